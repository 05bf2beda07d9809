/*
 * Lists the current user's relatives, each row with a name label, an avatar bound through
 * UserClickBinder, a delete icon and a row click handler built from the phone number. Delete taps
 * go through RelativeDeleteListener and an UnbindDialog. deleteRelative sends the unbind request,
 * and RelativeDeleteCallBack removes the user from users and redraws when the server reports
 * success. The users list is shared with that callback and changed in place.
 */
package com.raldenia.qiangua.adapter;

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
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.util.UserClickBinder;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class RelativeListAdapter extends BaseAdapter {

    Context context;
    private BitmapUtils bitmapUtils;
    private LayoutInflater inflater;
    /**
     * Package-visible so RelativeDeleteCallBack can remove entries. Items are cast to User.
     */
    List users;
    private String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public RelativeListAdapter(Context context, List users) {
        this.users = users;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bitmapUtils = MyApplication.getBitmapUtils();
    }

    /**
     * Posts the current user id and the target id to the unbind endpoint. The list is not changed
     * here; the row goes away only in RelativeDeleteCallBack on success.
     */
    public void deleteRelative(String targetUserId, int position, String phoneNumber) {
        AjaxParams params = new AjaxParams();
        params.put("userId", MyApplication.userId);
        params.put("targetUserId", targetUserId);
        ApiClient.getInstance().post("userrela/reliveRelatives", params, new RelativeDeleteCallBack(this, position, targetUserId));
        // Redraws with the list as it stands; the deleted row disappears on the callback's own
        // notify.
        notifyDataSetChanged();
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
        String phoneNumber = user.getPhoneNumber();
        String targetUserId = user.getUserId();
        // A new row is inflated each time, ignoring convertView, so no state carries over between
        // rows.
        View item = inflater.inflate(R.layout.item_relative, null);
        TextView nameView = (TextView) item.findViewById(R.id.tv_relative_name);
        ImageView avatarView = (ImageView) item.findViewById(R.id.iv_relative_photo);
        ImageView deleteView = (ImageView) item.findViewById(R.id.iv_iv_relative_delete);

        // Example: name "Ann" with phone "555" shows "Ann(555)". A null name, or a name equal to
        // the phone number, shows just the number. The phone number must not be null when a name
        // is set.
        if (user.getName() != null && !user.getPhoneNumber().equals(user.getName())) {
            nameView.setText(user.getName() + "(" + user.getPhoneNumber() + ")");
        } else {
            nameView.setText(user.getPhoneNumber());
        }
        BitmapDisplayConfig cfg = new BitmapDisplayConfig();
        // The placeholder shows until the remote photo finishes loading.
        cfg.setLoadingDrawable(context.getResources().getDrawable(R.drawable.ph_user_photo_n));
        bitmapUtils.display(avatarView, user.getPhotoPath(), cfg);
        // The tag is set before UserClickBinder binds the view.
        avatarView.setTag(user.getUserId());
        UserClickBinder.bindClickListener(context, avatarView);
        // The listener captures the position at bind time. The success callback later removes the
        // row of that user.
        deleteView.setOnClickListener(new RelativeDeleteListener(this, targetUserId, position, phoneNumber));
        item.setOnClickListener(new RelativeChatListener(context, phoneNumber));
        return item;
    }
}
