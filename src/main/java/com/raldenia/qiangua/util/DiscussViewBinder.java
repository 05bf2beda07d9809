/*
 * Fills a post's comment area, a LinearLayout whose children 0 to 3 are preview rows and child 4
 * is a full list view. bindDiscussList picks which rows to show from the comment count and binds
 * each one through bindDiscussItem. That method sets the author name and photo, the text or a
 * voice button, and a relative time. With four or more comments, the row at index 1 becomes a
 * "show all" row that hands over to DiscussExpandListener.
 */
package com.raldenia.qiangua.util;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.DiscussData;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.mylayout.MeasureTextView;
import com.raldenia.qiangua.mylayout.MyDiscussListView;

import java.util.List;

public class DiscussViewBinder {
	public static void bindDiscussItem(View convertView, DiscussData dis){
		MeasureTextView tv_discuss = (MeasureTextView) convertView.findViewById(R.id.tv_discuss);
		TextView tv_timestamp = (TextView) convertView.findViewById(R.id.tv_timestamp);
		ImageView iv_play_voice = (ImageView) convertView.findViewById(R.id.iv_play_voice);
		ImageView iv_user_photo = (ImageView) convertView.findViewById(R.id.iv_user_photo);
		String content = "";

		String type = dis.getContentType();
		// Type "1" is text. Type "2" is a voice comment whose text stays empty, leaving only the
		// name and colon, with a play button instead.
		if("1".equals(type)){
			iv_play_voice.setVisibility(View.GONE);
			content = dis.getContent();
		}else if("2".equals(type)){
			iv_play_voice.setVisibility(View.VISIBLE);
			iv_play_voice.setOnClickListener(new VoicePlayListener(dis, convertView));
		}

		User u = DbManager.findUser(dis.getUserId());
		String name = "";
		// An author with no stored record shows as 陌生人 with the default photo while CommentHelper
		// is asked to fetch the user.
		if(u == null){
			name = "陌生人";
			iv_user_photo.setImageResource(R.drawable.icon_user_default);
			CommentHelper.fetchUser(convertView.getContext(), dis.getUserId());
		}else{
			// Identity "0" is shown as 我, with the photo taken from the user record stored under
			// MyApplication.userId.
			if(u.getIdentity().equals("0")){
				name = "我";
				MyApplication.getBitmapUtils().display(iv_user_photo, DbManager.findUser(MyApplication.userId).getPhotoPath());
			}else{
				name = u.getName();
				MyApplication.getBitmapUtils().display(iv_user_photo, u.getPhotoPath());
			}
		}

		// The tag carries the author id for the click listener that UserClickBinder attaches.
		iv_user_photo.setTag(dis.getUserId());
		UserClickBinder.bindClickListener(convertView.getContext(), iv_user_photo);		
		
		tv_discuss.setText(Html.fromHtml(String.format("<font color='#ef6c00'>%s</font>  <font color='#414447'>%s</font>", name,"："+content)));
		tv_timestamp.setText(DateFormatUtil.formatRelativeTime(dis.getSendTime(), 1));
		
	}
	
	public static void bindDiscussList(LinearLayout view, List datalist, View parent){
		View first = view.getChildAt(0); 
		View second = view.getChildAt(1); 
		View third = view.getChildAt(2); 
		View fourth = view.getChildAt(3); 
		
		// Every row except index 1 forwards its clicks to the parent post view; index 1 gets its
		// own listener only in the four-or-more case.
		for(int i = 0; i < 4; i++){
			if(i != 1){
				view.getChildAt(i).setOnClickListener(new ViewClickForwarder(parent));				
			}
		}
		
		MyDiscussListView listview = (MyDiscussListView) view.getChildAt(4);
		
		// Size 0 also falls to default, where datalist.get(0) throws, so callers must pass at
		// least one comment.
		switch(datalist.size()){
			case 1:
				bindDiscussItem(first, (DiscussData) datalist.get(0));
				first.setVisibility(View.VISIBLE);
				second.setVisibility(View.GONE);
				third.setVisibility(View.GONE);
				fourth.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
				
				break;
			case 2:
				bindDiscussItem(first, (DiscussData) datalist.get(0));
				first.setVisibility(View.VISIBLE);
				second.setVisibility(View.GONE);
				bindDiscussItem(third, (DiscussData) datalist.get(1));
				third.setVisibility(View.VISIBLE);
				fourth.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
				break;
			case 3:
				bindDiscussItem(first, (DiscussData) datalist.get(0));
				first.setVisibility(View.VISIBLE);
				second.setVisibility(View.GONE);
				bindDiscussItem(third, (DiscussData) datalist.get(1));
				third.setVisibility(View.VISIBLE);
				bindDiscussItem(fourth, (DiscussData) datalist.get(2));
				fourth.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				
				break;
			default:
				// first, a "show all" row, and the last two comments
				bindDiscussItem(first, (DiscussData) datalist.get(0));
				first.setVisibility(View.VISIBLE);
				// Example: with 6 comments the visible rows show items 0, 4 and 5, and the label
				// reads 6.
				bindDiscussItem(third, (DiscussData) datalist.get(datalist.size() - 2));
				second.setVisibility(View.VISIBLE);
				third.setVisibility(View.VISIBLE);
				bindDiscussItem(fourth, (DiscussData) datalist.get(datalist.size() - 1));
				fourth.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				
				TextView tv = (TextView) second.findViewById(R.id.more_discuss);
				tv.setText("......点击查看全部" + datalist.size() + "条评论");
				second.setOnClickListener(new DiscussExpandListener(view, listview, datalist, parent));
				break;
		}
	}
	
}
