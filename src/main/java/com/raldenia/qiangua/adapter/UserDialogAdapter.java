/*
 * Lists users inside a dialog, one row per user with name and avatar. Each row stores the user id
 * in its tag. On tap, UserClickListener closes the dialog and starts UserinfoActivity for that
 * user. Rows are inflated fresh on every getView, so a per-row change such as the hidden divider
 * never reaches other rows.
 */
package com.raldenia.qiangua.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;

import java.util.List;

public class UserDialogAdapter extends BaseAdapter {

    Context context;
    private BitmapUtils bitmapUtils;
    private LayoutInflater inflater;
    private List users;
    private String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Package-visible so UserClickListener can dismiss it before starting the next screen.
     */
    Dialog dialog;

    public UserDialogAdapter(Context context, Dialog dialog, List users) {
        this.users = users;
        this.context = context;
        this.dialog = dialog;
        this.inflater = LayoutInflater.from(context);
        this.bitmapUtils = MyApplication.getBitmapUtils();
    }

    @Override
    public int getCount() {
        return users.size();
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
        User user = (User) users.get(position);
        View item = inflater.inflate(R.layout.item_user_dialog, null);
        TextView nameView = (TextView) item.findViewById(R.id.tv_dialog_userName);
        ImageView avatarView = (ImageView) item.findViewById(R.id.iv_dialog_avatar);
        //最后一条没有分割线
        if (position == users.size() - 1) {
            ViewGroup parentView = (ViewGroup) item;
            View devider = parentView.getChildAt(1);
            devider.setVisibility(View.GONE);
        }
        nameView.setText(user.getName());
        BitmapDisplayConfig cfg = new BitmapDisplayConfig();
        // The placeholder stays until the remote photo loads.
        cfg.setLoadingDrawable(context.getResources().getDrawable(R.drawable.ph_user_photo_n));
        bitmapUtils.display(avatarView, user.getPhotoPath(), cfg);
        item.setTag(user.getUserId());
        item.setOnClickListener(new UserClickListener(this, user));
        return item;
    }
}
