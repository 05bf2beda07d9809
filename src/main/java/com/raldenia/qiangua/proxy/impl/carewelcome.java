/*
 * Binds rows of view type 7, a welcome card with two forms chosen by the item's content. When the
 * content equals the welcome-back literal, only the title, time and fixed avatar show. Otherwise
 * the body and a thumbnail show, the thumbnail being the sunrise drawable cropped to a square on
 * every bind. Both forms get a long-press DeleteDialog for the item, and getView depends on
 * newView having stored the holder as the row's tag.
 */
package com.raldenia.qiangua.proxy.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.mylayout.DeleteDialog;
import com.raldenia.qiangua.proxy.EditActionService;
import com.raldenia.qiangua.util.DateFormatUtil;
import com.raldenia.qiangua.util.DensityUtil;

public class carewelcome extends EditActionService {

    /**
     * Size of the last loaded thumbnail bitmap, overwritten on each bind of the second form.
     */
    private float bitmapWidth;
    private float bitmapHeight;

    /**
     * Holder of the row most recently created or bound.
     */
    private WelcomeViewHolder holder;

    @Override
    public int getItemViewType(Data data) {
        return 7;
    }

    @Override
    public View getView(final Context context, BitmapUtils bitmapUtils,
                        View convertView, Data data, int position) {
        holder = (WelcomeViewHolder) convertView.getTag();
        // equals is called on the literal, so a null content falls through to the second form.
        if ("欢迎回来".equals(data.getContent())) {
            // Visibility is set in both branches because a recycled row may come from the other
            // form.
            holder.bodyText.setVisibility(View.GONE);
            holder.titleText.setText("欢迎回来");
            holder.timeText.setText(DateFormatUtil.formatRelativeTime(data.getSendTime(), position));
            holder.avatar.setImageResource(R.drawable.careuser);
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            holder.bodyText.setVisibility(View.VISIBLE);
            holder.titleText.setText("欢迎加入");
            holder.timeText.setText(DateFormatUtil.formatRelativeTime(data.getSendTime(), position));
            holder.avatar.setImageResource(R.drawable.careuser);

            holder.thumbnail.setVisibility(View.VISIBLE);
            // The drawable is reloaded and cropped again on every bind of this form.
            Bitmap bitmap = DensityUtil.loadBitmap(context, R.drawable.sunrise);
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
            // Portrait: the width is kept and the excess height is cut, one third above and two
            // thirds below; a 600x900 drawable gives y = 100 and h = 700 - 100 = 600.
            if (bitmapHeight / bitmapWidth > 1) {
                int cutpx = (int) ((bitmapHeight - bitmapWidth) / 3);
                int x = 0;
                int y = cutpx;
                int w = (int) bitmapWidth - x;
                int h = (int) (bitmapHeight - (2 * (bitmapHeight - bitmapWidth) / 3)) - y;
                bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
                bitmapHeight = bitmap.getHeight();
            } else if (bitmapHeight / bitmapWidth < 1) {
                // 保留高度，截取宽度
                int cutpx = (int) ((bitmapWidth - bitmapHeight) / 2);
                // Landscape: trimmed equally on both sides; 1000x600 gives x = 200 and w = 800 -
                // 200 = 600.
                int x = cutpx;
                int y = 0;
                int w = (int) (bitmapWidth - (bitmapWidth - bitmapHeight) / 2) - x;
                int h = (int) bitmapHeight - y;
                bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
            }

            // A square drawable skips both branches and is shown as loaded; unlike the send-edit
            // row, no size is forced on the thumbnail.
            holder.thumbnail.setAdjustViewBounds(true);
            holder.thumbnail.setImageBitmap(bitmap);
        }
        // Built after either branch, so both forms get the long press; the literal sys is passed
        // where the send-edit row passes a photo path.
        final DeleteDialog dialog = new DeleteDialog(context, R.style.AlertDialogCustom, "sys", data);
        convertView.setOnLongClickListener(new WelcomeLongClickListener(this, dialog));

        return convertView;
    }

    @Override
    public View newView(LayoutInflater inflater, View convertView) {
        // The convertView argument is ignored; a fresh view is always inflated.
        View view = inflater.inflate(R.layout.welcome_list_text, null);
        holder = new WelcomeViewHolder(this);
        holder.avatar = (ImageView) view.findViewById(R.id.welcome_avatar);
        holder.titleText = (TextView) view.findViewById(R.id.welcome_title);
        holder.timeText = (TextView) view.findViewById(R.id.welcome_time);
        holder.bodyText = (TextView) view.findViewById(R.id.welcome_body);
        holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        view.setTag(holder);
        return view;
    }

}
