/*
 * Shows the receivers of an action as a grid of photos. Each photo has a check mark when DbManager
 * records a praise from that receiver for the item's action. Each ReceiverData supplies a user id
 * that is looked up in the local database. Users not stored yet get the placeholder photo and a
 * fetch request through CommentHelper. Views are recycled through a ReceiverViewHolder kept in the
 * view's tag.
 */
package com.raldenia.qiangua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.ReceiverData;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.util.CommentHelper;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.UserClickBinder;

import java.util.List;

/**
 * 接受者列表
 */
public class ReceiverListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Scratch holder overwritten on each getView; the row's own holder lives in its tag.
     */
    private ReceiverViewHolder holder;
    /**
     * Items are cast to ReceiverData.
     */
    private List data;

    public ReceiverListAdapter(Context context, List data) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView != null) {
            holder = (ReceiverViewHolder) convertView.getTag();
        } else {
            holder = new ReceiverViewHolder(this);
            convertView = inflater.inflate(R.layout.item_user_grid, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_receiver_photo);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_receiver_checked);
            convertView.setTag(holder);
        }

        String receiverId = ((ReceiverData) data.get(position)).getUserId();
        User user = DbManager.findUser(receiverId);
        // The tag is reset on every bind, including recycled views, so it always names the current
        // receiver. It is set before UserClickBinder binds the view.
        holder.photoView.setTag(receiverId);
        UserClickBinder.bindClickListener(context, holder.photoView);
        if (user == null) {
            holder.photoView.setImageResource(R.drawable.ph_user_photo_n);
            // This call does not redraw the cell; the real photo appears only when getView runs
            // again and finds the user.
            CommentHelper.fetchUser(context, receiverId);
        } else {
            MyApplication.getBitmapUtils().display(holder.photoView, user.getPhotoPath());
        }
        // Visibility is set both ways because a recycled view may carry the previous cell's check
        // mark.
        if (DbManager.hasPraise(((ReceiverData) data.get(position)).getBusiActionId(), receiverId)) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
