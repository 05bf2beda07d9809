/*
 * Binds rows of view type 5: a fixed avatar, the item title, its content rewritten by
 * ContactUtils.replacePhonesWithNames, and a relative send time. newView inflates the row and
 * stores its holder as the tag, which getView reads back. A long press anywhere on the row is
 * wired to a DeleteDialog for the item.
 */
package com.raldenia.qiangua.proxy.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.mylayout.DeleteDialog;
import com.raldenia.qiangua.proxy.EditActionService;
import com.raldenia.qiangua.util.ContactUtils;
import com.raldenia.qiangua.util.DateFormatUtil;

public class careaddrequestEditActionServiceImpl extends EditActionService {
    /**
     * Holder of the row most recently created or bound.
     */
    private AddRequestViewHolder holder;

    @Override
    public int getItemViewType(Data data) {
        return 5;
    }

    @Override
    public View getView(final Context context, BitmapUtils bitmapUtils,
                        View convertView, final Data data, final int position) {

        // A dialog is built on every bind; where the send-edit row passes the user's photo path,
        // this row passes the literal sys.
        final DeleteDialog deleteDialog = new DeleteDialog(context,
                R.style.AlertDialogCustom, "sys", data);

        holder = (AddRequestViewHolder) convertView.getTag();

        holder.avatarImage.setImageResource(R.drawable.careuser);
        holder.nameText.setText(data.getTitle());

        holder.contentText.setText(ContactUtils.replacePhonesWithNames(data.getContent()));

        // The time comes from the item's send time, unlike the send-edit row, which uses the
        // current clock.
        holder.timeText.setText(DateFormatUtil.formatRelativeTime(data.getSendTime(), position));


        // Set on the whole row, replacing any listener a recycled view still carries.
        convertView.setOnLongClickListener(new AddRequestLongClickListener(this, deleteDialog));
        return convertView;
    }

    @Override
    public View newView(LayoutInflater inflater, View convertView) {
        // The convertView argument is ignored; a fresh view is always inflated.
        View view = inflater.inflate(R.layout.add_request_list_text, null);
        holder = new AddRequestViewHolder(this);
        holder.avatarImage = (ImageView) view.findViewById(R.id.request_avatar);
        holder.nameText = (TextView) view.findViewById(R.id.request_name);
        holder.timeText = (TextView) view.findViewById(R.id.request_time);
        holder.contentText = (TextView) view.findViewById(R.id.request_content);

        view.setTag(holder);
        return view;
    }


}
