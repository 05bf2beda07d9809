/*
 * Binds plain system-notice rows. newView inflates edit_item_system and tags it with a
 * SystemSimpleViewHolder, and getView reads that holder back to fill the avatar, title, body and
 * relative time. Every item is view type 0, and every bound row gets a long press that shows a
 * DeleteDialog made for that item.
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

public class careSystemEditActionServiceImpl extends EditActionService {

	/**
	 * Overwritten by each newView and getView call, so it only refers to the row handled last.
	 */
	private SystemSimpleViewHolder holder;

	@Override
	public View getView(Context context, BitmapUtils bitmapUtils,
			View convertView, Data data, int position) {
		final DeleteDialog deleteDialog = new DeleteDialog(context,
				R.style.dialog, "sys", data);
		// convertView must come from newView, so that its tag is a SystemSimpleViewHolder.
		holder = (SystemSimpleViewHolder) convertView.getTag();
		holder.avatar.setImageResource(R.drawable.avatar_system);
		holder.titleText.setText(data.getTitle());
		holder.bodyText.setText(ContactUtils.replacePhonesWithNames(data
				.getContent()));

		holder.timeText.setText(DateFormatUtil.formatRelativeTime(
				data.getSendTime(), position));
		convertView
				.setOnLongClickListener(new SystemEditLongClickListener(this, deleteDialog));
		return convertView;
	}

	@Override
	public View newView(LayoutInflater infla, View convertView) {
		convertView = infla.inflate(R.layout.edit_item_system, null);
		holder = new SystemSimpleViewHolder(this);

		holder.avatar = (ImageView) convertView.findViewById(R.id.imageView_timeLine_avatar);

		holder.titleText = (TextView) convertView.findViewById(R.id.textView_timeLine_title);
		holder.timeText = (TextView) convertView.findViewById(R.id.textView_timeLine_time);

		holder.bodyText = (TextView) convertView.findViewById(R.id.textView_timeLine_body);

		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public int getItemViewType(Data data) {
		return 0;
	}
}
