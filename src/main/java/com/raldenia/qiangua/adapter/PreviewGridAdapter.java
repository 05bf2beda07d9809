/*
 * Fills the small participant grid with at most three cells. It shows an add button when there are
 * no users and one photo per user for up to three. For more than three it shows two photos
 * followed by the subdue icon. Photos load through the shared BitmapUtils, and each is bound
 * through UserClickBinder with the user id as its tag.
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
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.util.UserClickBinder;

import java.util.List;

public class PreviewGridAdapter extends BaseAdapter {

    Context context;
    List users;

    public PreviewGridAdapter(Context context, List users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // Example: 0 users give 1 cell, 2 users give 2 cells, and 5 users give 3 cells.
        return users.size() == 0 ? 1 : users.size() <= 3 ? users.size() : users.size() > 3 ? 3 : 0;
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
        // A new view is inflated for every cell; convertView is not reused.
        View gridView = LayoutInflater.from(context).inflate(R.layout.item_preview_group, null);
        ImageView photoView = (ImageView) gridView.findViewById(R.id.iv_preview_user);

        if (users.size() == 0) {
            photoView.setImageResource(R.drawable.iv_add);
            photoView.setOnClickListener(new AddUserListener(this));
        } else if (users.size() > 3 && position == 2) {
            photoView.setImageResource(R.drawable.iv_user_subdue);
            photoView.setOnClickListener(new UserSubdueListener(this));
        } else {
            User user = (User) users.get(position);
            MyApplication.getBitmapUtils().display(photoView, user.getPhotoPath());
            photoView.setTag(user.getUserId());
            //绑定头像点击监听器
            UserClickBinder.bindClickListener(context, photoView);
        }
        return gridView;
    }
}
