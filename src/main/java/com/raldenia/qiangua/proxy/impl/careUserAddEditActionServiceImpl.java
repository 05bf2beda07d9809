/*
 * Renders friend-relation rows in two layouts. Subtypes USERHYJS, USERHYJJ and USERHUJC use the
 * system-notice layout, and USERHHYYQ uses the contact-request layout with two buttons. The static
 * subType is written by getItemViewType and then read by newView and getView, so getItemViewType
 * must run for the same item just before them. Because the field is static, every instance shares
 * it. getView needs a row that newView built for the same subType.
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
import com.raldenia.qiangua.common.MessageType;
import com.raldenia.qiangua.mylayout.DeleteDialog;
import com.raldenia.qiangua.proxy.EditActionService;
import com.raldenia.qiangua.util.ContactUtils;
import com.raldenia.qiangua.util.DateFormatUtil;

public class careUserAddEditActionServiceImpl extends EditActionService  {
	
	private static String subType;
	private AddViewHolder systemHolder;
	private RelationViewHolder relationHolder = null;
	@Override
	public int getItemViewType(Data data) {
		// Returns 1 for the three notice subtypes, 2 for USERHHYYQ and -1 for any other value. A
		// null subType throws NullPointerException at the first equals.
		subType = data.getSubType();
			if(subType.equals(MessageType.USERHYJS.getCode())||
					subType.equals(MessageType.USERHYJJ.getCode())||
					subType.equals(MessageType.USERHUJC.getCode())){				//辅助信息，系统通知
				return 1;//辅助信息类型
			}else if(subType.equals(MessageType.USERHHYYQ.getCode())){				//好友邀请
				return 2;//好友邀请视图
			}
		return -1;
	}
	
	@Override
	public View getView(Context context,BitmapUtils bitmapUtils, View convertView, 
			Data data, int position) {
		// A new DeleteDialog with the sys type string is made on every bind and handed to
		// DialogLongClickListener for the row's long press.
		final DeleteDialog deleteDialog = new DeleteDialog(context,
				R.style.dialog, "sys", data);
		
		if(MessageType.USERHYJS.getCode().equals(subType)||
				MessageType.USERHYJJ.getCode().equals(subType)||
				MessageType.USERHUJC.getCode().equals(subType)){//辅助信息，系统通知
			// Notice rows fill the same four views as a system row and always show the system
			// avatar.
			systemHolder = (AddViewHolder) convertView.getTag();
			systemHolder.avatarView.setImageResource(R.drawable.avatar_system);
			systemHolder.titleView.setText(data.getTitle());
			systemHolder.contentView.setText(ContactUtils.replacePhonesWithNames(data.getContent()));
			systemHolder.timeView.setText(DateFormatUtil.formatRelativeTime(
					data.getSendTime(), position));
		}else if(subType.equals(MessageType.USERHHYYQ.getCode())){//好友邀请
			// The tag must be a RelationViewHolder; a row inflated for another subType throws
			// ClassCastException here.
			relationHolder =  (RelationViewHolder) convertView.getTag();
			relationHolder.avatarView.setImageResource(R.drawable.avatar_system);
			relationHolder.titleView.setText(data.getTitle());
			relationHolder.contentView.setText(ContactUtils.replacePhonesWithNames(data.getContent()));
			String time = data.getSendTime();
			relationHolder.timeView.setText(DateFormatUtil.formatRelativeTime(time, position));
			
			// Both buttons get listeners built from the item's user id and target user id.
			// infoView gets AcceptRelaClickListener, and statusView gets RefuseRelaClickListener.
			final String userid = data.getUserId();
			final String targetUserId =data.getTargetUserId();
			relationHolder.infoView.setOnClickListener(new AcceptRelaClickListener(this,userid,targetUserId,context,data));
			relationHolder.statusView.setOnClickListener(new RefuseRelaClickListener(this,userid,targetUserId,context,data));
		}
		// Every subtype gets the long-press listener, and an unmatched subtype gets nothing else.
		convertView.setOnLongClickListener(new DialogLongClickListener(this, deleteDialog));
		return convertView;
	}
	@Override
	public View newView(LayoutInflater infla, View convertView) {
		// For an unmatched subtype, the convertView passed in is returned unchanged.
		if(MessageType.USERHYJS.getCode().equals(subType)||
				MessageType.USERHYJJ.getCode().equals(subType)||
				MessageType.USERHUJC.getCode().equals(subType)){//辅助信息，系统通知
			convertView = infla.inflate(R.layout.edit_item_system, null);
			systemHolder = new AddViewHolder(this);
			systemHolder.avatarView = (ImageView) convertView.findViewById(R.id.imageView_timeLine_avatar);
			systemHolder.titleView = (TextView) convertView.findViewById(R.id.textView_timeLine_title);
			systemHolder.timeView = (TextView) convertView.findViewById(R.id.textView_timeLine_time);
			systemHolder.contentView = (TextView) convertView.findViewById(R.id.textView_timeLine_body);
			convertView.setTag(systemHolder);
		}else if(MessageType.USERHHYYQ.getCode().equals(subType)){//好友邀请
			// Invitation rows inflate edit_item_contact_request and also keep infoView and
			// statusView, the two button views.
			convertView = infla.inflate(R.layout.edit_item_contact_request, null);
			relationHolder = new RelationViewHolder(this);
			relationHolder.avatarView = (ImageView) convertView.findViewById(R.id.relation_avatar);
			relationHolder.titleView = (TextView) convertView.findViewById(R.id.relation_title);
			relationHolder.timeView = (TextView) convertView.findViewById(R.id.relation_time);
			relationHolder.contentView = (TextView) convertView.findViewById(R.id.relation_content);
			relationHolder.infoView = (TextView) convertView.findViewById(R.id.contact_add_info);
			relationHolder.statusView = (TextView) convertView.findViewById(R.id.contact_add_status);
			convertView.setTag(relationHolder);
		}
		return convertView;
	}

}
