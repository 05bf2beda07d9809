/*
 * Binds rows of view type 6, an invitation card whose body text depends on the current user's
 * role. The user's role id is compared with the value of ROLE_FUMU as text to choose between two
 * fixed messages. The avatar is a fixed drawable and the time is the item's send time. A tap on
 * summaryText goes to an InviteFriendsClickListener, and a long press on the row is wired to a
 * DeleteDialog for the item.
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
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.common.UserAttribute;
import com.raldenia.qiangua.mylayout.DeleteDialog;
import com.raldenia.qiangua.proxy.EditActionService;
import com.raldenia.qiangua.util.DateFormatUtil;
import com.raldenia.qiangua.util.DbManager;

public class careinvitefriends extends EditActionService {
    /**
     * Holder of the row most recently created or bound.
     */
    private InviteFriendsViewHolder holder;

    @Override
    public int getItemViewType(Data data) {
        return 6;
    }

    @Override
    public View getView(final Context context, BitmapUtils bitmapUtils,
                        View convertView, final Data data, int position) {

        final DeleteDialog dialog = new DeleteDialog(context,
                R.style.AlertDialogCustom, "sys", data);

        holder = (InviteFriendsViewHolder) convertView.getTag();

        holder.avatar.setImageResource(R.drawable.careuser);

        // findUser must return a user here, because getRoleId is called on it.
        User user = DbManager.findUser(MyApplication.userId);
        //如果是父母角色
        if (UserAttribute.ROLE_FUMU.getValue().toString().equals(user.getRoleId())) {
            // ROLE_FUMU's value is turned into a string and equals is called with getRoleId, so a
            // null role id selects the other message.
            holder.bodyText.setText("不用复杂操作，就能看到子女分享的生活点滴。现在就让孩子加入吧！");
        } else {
            holder.bodyText.setText("让爸妈“看”到你生活中的喜悦与收获，不再让分享成为一种“奢望”！现在就邀请爸妈加入吧！");
        }
        holder.timeText.setText(DateFormatUtil.formatRelativeTime(data.getSendTime(), position));

        // A new listener on each bind, carrying this row's context.
        holder.summaryText.setOnClickListener(new InviteFriendsClickListener(this, context));

        // Set on the whole row, replacing any listener left on a recycled view.
        convertView.setOnLongClickListener(new InviteFriendsLongClickListener(this, dialog));

        return convertView;
    }

    @Override
    public View newView(LayoutInflater inflater, View convertView) {
        // The convertView argument is ignored; a fresh view is always inflated.
        View view = inflater.inflate(R.layout.invite_friends_list_text, null);
        holder = new InviteFriendsViewHolder(this);
        holder.avatar = (ImageView) view.findViewById(R.id.invite_avatar);
        holder.titleText = (TextView) view.findViewById(R.id.invite_title);
        holder.timeText = (TextView) view.findViewById(R.id.invite_time);
        holder.bodyText = (TextView) view.findViewById(R.id.invite_body);
        holder.summaryText = (TextView) view.findViewById(R.id.summary_text);
        // The tag is how getView recovers these views on later binds.
        view.setTag(holder);
        return view;
    }


}
