/*
 * Binds rows of view type 4 that show a picture decoded from the item's imgpath, cropped to a
 * square and sized to the screen width. The row also shows the current user's avatar, the item
 * title, optional content and an upload control. newView must build the row first, because getView
 * reads the holder back from the view's tag. A title equal to the uploading literal shows the
 * upload indicator; any other title gives the send button an UploadClickListener for this item and
 * path. A long press on the photo is wired to a DeleteDialog built for the item.
 */
package com.raldenia.qiangua.proxy.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.mylayout.DeleteDialog;
import com.raldenia.qiangua.proxy.EditActionService;
import com.raldenia.qiangua.util.DateFormatUtil;
import com.raldenia.qiangua.util.DbManager;

public class careUserSendEditActionServiceImpl extends EditActionService {

    /**
     * Screen width in pixels, refreshed on every bind and used for both sides of the photo.
     */
    private float screenWidth;
    /**
     * Size of the most recently decoded image, overwritten on each bind that decodes one.
     */
    private float bitmapHeight;
    private float bitmapWidth;

    /**
     * Holder of the row most recently created or bound; newView and getView both reassign it.
     */
    SendEditViewHolder holder;

    @Override
    public int getItemViewType(Data data) {
        return 4;
    }

    @Override
    public View getView(final Context context, BitmapUtils bitmapUtils,
                        View convertView, final Data data, final int position) {


        // The current user must exist in the local database, since user is dereferenced for the
        // dialog and the avatar.
        final User user = DbManager.findUser(MyApplication.userId);
        final DeleteDialog deleteDialog = new DeleteDialog(context,
                R.style.AlertDialogCustom, user.getPhotoPath(), data);
        // context must be a ParentsMainActivity, both for the display metrics and for
        // UploadClickListener.
        ParentsMainActivity activity = (ParentsMainActivity) context;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 宽度赋值
        screenWidth = metrics.widthPixels;

        String title = data.getTitle();

        // The tag comes from newView; a view not built there fails this cast.
        holder = (SendEditViewHolder) convertView.getTag();

        String path = data.getImgpath();

        // A null or unreadable path gives a null bitmap; the image is then cleared, so a recycled
        // row shows no other row's picture, and the square size below still applies.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {

            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
            // Portrait: the full width is kept and the excess height is trimmed, one third above
            // and two thirds below; 600x900 gives y = 100 and h = 700 - 100 = 600.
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
                int x = cutpx;
                int y = 0;
                // Landscape: a centred square; 1000x600 gives x = 200 and w = 800 - 200 = 600.
                int w = (int) (bitmapWidth - (bitmapWidth - bitmapHeight) / 2) - x;
                int h = (int) bitmapHeight - y;
                bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
            }

            holder.photoImage.setAdjustViewBounds(true);
            holder.photoImage.setImageBitmap(bitmap);
        } else {
            holder.photoImage.setImageBitmap(null);
        }
        // The cast requires the photo's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.photoImage.getLayoutParams();
        linearParams.width = (int) screenWidth;
        linearParams.height = (int) screenWidth;
        // setLayoutParams is what makes the new square size take effect.
        holder.photoImage.setLayoutParams(linearParams);

        // The relative time is built from the current clock rather than from the item, with the
        // row position passed along.
        holder.timeText.setText(DateFormatUtil.formatRelativeTime(System.currentTimeMillis() + "", position));

        String content = data.getContent();
        if (content == null || "".equals(content) || "null".equals(content)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled row may carry either state.
            holder.contentText.setText(content);
            holder.contentText.setVisibility(View.VISIBLE);

        }

        bitmapUtils.display(holder.avatarImage, user.getPhotoPath());
        holder.nameText.setText(title);


        //是否是上传状态
        if (title.equals("正在上传")) {
            // Only a title equal to the uploading literal reaches here; a null title would already
            // throw at the equals call.
            holder.uploadingView.setVisibility(View.VISIBLE);
            holder.sendButton.setVisibility(View.GONE);
        } else {
            holder.sendButton.setVisibility(View.VISIBLE);
            holder.uploadingView.setVisibility(View.GONE);
            // A new listener on each bind carries this row's data and path, so a recycled row
            // never acts on an earlier item.
            holder.sendButton.setOnClickListener(new UploadClickListener(this, activity, data, path));
        }

        // Replaced on every bind for the same reason, so the dialog always refers to the item now
        // shown.
        holder.photoImage.setOnLongClickListener(new SendEditLongClickListener(this, deleteDialog));
        return convertView;

    }


    @Override
    public View newView(LayoutInflater inflater, View convertView) {
        holder = new SendEditViewHolder(this);
        // Inflated without a parent, so the root's own XML layout attributes are not applied at
        // this point.
        convertView = inflater.inflate(R.layout.listen_me_list_image, null);
        holder.avatarImage = (ImageView) convertView.findViewById(R.id.send_avatar);
        holder.nameText = (TextView) convertView.findViewById(R.id.send_name);
        holder.timeText = (TextView) convertView.findViewById(R.id.send_time);

        holder.contentText = (TextView) convertView.findViewById(R.id.send_content);
        holder.photoImage = (ImageView) convertView.findViewById(R.id.like_image);

        //是否正在上传
        holder.uploadingView = convertView.findViewById(R.id.upload_item);
        holder.sendButton = (ImageView) convertView.findViewById(R.id.comment_btn);

        // The tag is how getView recovers these views on later binds.
        convertView.setTag(holder);
        return convertView;
    }


}
