/*
 * Binds one business post row: author avatar and name, relative time, a square-cropped photo, text
 * or voice content, viewers, discussions and the like button. newView inflates edit_item_business
 * and stores a BusinessViewHolder as the tag, and getView casts that tag back, so getView must
 * only receive rows built by newView. Binding also writes to storage: it marks the action read,
 * and it moves a new image's state to USERYDZP. screenWidth, holder, bitmapHeight and bitmapWidth
 * are overwritten on each call and only describe the row being bound.
 */
package com.raldenia.qiangua.proxy.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.raldenia.lockscreen.control.BusinessDataDao;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.ImagesData;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.common.MessageState;
import com.raldenia.qiangua.mylayout.MyDiscussListView;
import com.raldenia.qiangua.mylayout.DeleteDialog;
import com.raldenia.qiangua.proxy.EditActionService;
import com.raldenia.qiangua.util.CommentHelper;
import com.raldenia.qiangua.util.CommentViewBinder;
import com.raldenia.qiangua.util.DateFormatUtil;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.DiscussViewBinder;
import com.raldenia.qiangua.util.ListSizeUtil;
import com.raldenia.qiangua.util.MyProgressBar;
import com.raldenia.qiangua.util.UserClickBinder;
import com.raldenia.qiangua.util.VoicePlayerBinder;

import java.io.File;
import java.util.List;

public class careUserBusiEditActionServiceImpl extends EditActionService {
	float screenWidth = 0;
	BusinessViewHolder holder;
	float bitmapHeight;
	float bitmapWidth;
	View contentView;

	@Override
	public int getItemViewType(Data data) {
		// Every item is view type 3, whatever its data.
		return 3;// 商业信息
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(Context context, BitmapUtils bitmapUtils,
			View convertView, Data data, int position) {
		// Starts as the current user and is replaced by the author's record further down when the
		// post is by someone else.
		User user = DbManager.findUser(MyApplication.userId);
		String busiId = data.getActionId();
		holder = (BusinessViewHolder) convertView.getTag();
		// The cast needs context to be an Activity, or it throws ClassCastException. The width is
		// in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels;
		// The action id must be a decimal number, otherwise Long.parseLong throws
		// NumberFormatException.
		BusinessDataDao.markActionsRead(Long.parseLong(data.getActionId()));// 商业信息在显示时，将状态置为已读
		String targetUserId = data.getTargetUserId();
		// 查看明细
		List<User> userList = DbManager.findReceiversByBusiId(busiId);

		// 查看明细列表
		if (userList != null && userList.size() > 0) {
			holder.viewersContainer.setVisibility(View.VISIBLE);
			// The grid is hidden on every bind, and only the avatar row is filled here.
			holder.viewerGrid.setVisibility(View.GONE);
			CommentViewBinder.bindCommentList(holder.viewerList, userList);
			// 展开/收缩操作
			if (userList.size() > 4) {
				// With more than four viewers, say 6, the expand button gets a toggle listener
				// holding the full list, and the grid is sized by ListSizeUtil with 4. With 1 to 4
				// viewers it gets a no-op listener instead, which replaces any listener left on a
				// recycled row.
				holder.expandButton.setOnClickListener(new ToggleMenuClickListener(this, context, userList));
				ListSizeUtil.setGridHeight(holder.viewerGrid, 4);
			} else {
				holder.expandButton.setOnClickListener(new NoopClickListener(this));
			}
			// The count is followed by 人看过; six viewers show as 6人看过.
			holder.viewCountText.setText(userList.size() + "人看过");
		} else {
			// A null or empty receiver list hides the whole viewer section.
			holder.viewersContainer.setVisibility(View.GONE);
		}

		String userName = "";
		// A target user id of -1 marks the current user's own post. The name becomes 我, the avatar
		// is the current user's photo, and the avatar tag carries the user id for UserClickBinder.
		if ("-1".equals(targetUserId)) {
			userName = "我";
			bitmapUtils.display(holder.avatarView, user.getPhotoPath());
			holder.avatarView.setTag(MyApplication.userId);
			UserClickBinder.bindClickListener(context, holder.avatarView);
		} else {// 用户信息
			user = DbManager.findUser(targetUserId);
			// For an author missing from the database, CommentHelper.fetchUser is called, the
			// default avatar is shown and the name stays empty.
			if (user == null) {
				CommentHelper.fetchUser(context, targetUserId);
				holder.avatarView
						.setImageResource(R.drawable.default_avatar_male);
			} else {
				userName = user.getName();
				// The default avatar is the loading placeholder while the author's photo loads.
				BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
				bitmapDisplayConfig.setLoadingDrawable(context.getResources()
						.getDrawable(R.drawable.default_avatar_male));
				bitmapUtils.display(holder.avatarView, user.getPhotoPath(),
						bitmapDisplayConfig);
				holder.avatarView.setTag(targetUserId);
				UserClickBinder.bindClickListener(context, holder.avatarView);
			}
		}

		// 用户名
		holder.nameText.setText(userName);
		// 相对时间
		holder.timeText.setText(DateFormatUtil.formatRelativeTime(
				data.getSendTime(), position));
		// 图片检索
		ImagesData imageData = DbManager.findImageByActionId(data.getId() + "");
		// 更新状态
		if (imageData.getState().equals(MessageState.USERSDZP.getCode())) {
			// The image is looked up by data.getId(), not by the action id. A USERSDZP image is
			// switched to USERYDZP and saved, so showing it changes its stored state.
			imageData.setState(MessageState.USERYDZP.getCode());
			BusinessDataDao.updateImageState(imageData);
		}

		// Concatenating with an empty string turns a null url into the text null.
		String url = imageData.getUrl() + "";
		holder.progressBar.setVisibility(View.GONE);
		String path = data.getLocalpath();
		// A local copy is used when the path is non-empty and the file exists. Otherwise the image
		// is loaded from the url.
		if (!"".equals(path) && new File(path).exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			// The bitmap is cropped to a square whose side is the shorter of its width and height,
			// and a square bitmap is left as it is.
			bitmapHeight = bitmap.getHeight();
			bitmapWidth = bitmap.getWidth();
			// 裁剪为正方形
			if (bitmapHeight / bitmapWidth > 1.0f) {
				// Tall image, e.g. 600x900: capHeight is 300, startY is 100 and bitmapHeight
				// becomes 700. Rows 100 to 699 are kept, giving a 600x600 square that drops a
				// third of the excess from the top and two thirds from the bottom.
				float capHeight = bitmapHeight - bitmapWidth;
				int startY = (int) (capHeight / 3.0f);
				int bitmapEndWidth = (int) bitmapWidth;
				bitmapHeight = (int) (bitmapHeight - capHeight * 2 / 3.0f);
				bitmap = Bitmap.createBitmap(bitmap, 0, startY, bitmapEndWidth
						- 0, (int) bitmapHeight - startY);
			} else if (bitmapHeight / bitmapWidth < 1.0f) {
				// Wide image, e.g. 900x600: capWidth is 300, startX is 150 and bitmapWidth becomes
				// 750. Columns 150 to 749 are kept, giving a centred 600x600 square.
				float capWidth = (bitmapWidth - bitmapHeight);
				int startX = (int) (capWidth / 2.0f);
				bitmapWidth = (int) (bitmapWidth - capWidth / 2.0f);
				int bitmapEndHeight = (int) bitmapHeight;
				bitmap = Bitmap.createBitmap(bitmap, startX, 0, (int) bitmapWidth
						- startX, bitmapEndHeight);
			}
			holder.contentImage.setAdjustViewBounds(true);
			holder.contentImage.setImageBitmap(bitmap);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.contentImage
					.getLayoutParams();
			// The cast needs contentImage's layout params to be RelativeLayout.LayoutParams. The
			// existing params object is changed in place to a screenWidth square.
			lp.width = (int) screenWidth;
			lp.height = (int) screenWidth;
			// The remote image is also loaded into a new ImageView that is not added to any layout
			// here. The result goes to LocalPathLoadCallBack with this row's data.
			ImageView oneImage = new ImageView(context);
			bitmapUtils.display(oneImage, url, new LocalPathLoadCallBack(this, data,
					context));
		} else {
			// Without a local file, the url is displayed straight into contentImage through
			// ImageResizeLoadCallBack.
			bitmapUtils.display(holder.contentImage, url,
					new ImageResizeLoadCallBack(this));
		}

		String contentText = data.getContent();
		// Both content views are hidden first, so a recycled row does not keep the previous post's
		// text or voice view.
		holder.contentText.setVisibility(View.GONE);
		holder.voiceView.setVisibility(View.GONE);
		// Text shows only when it is non-null, non-empty, not the literal string null, and the
		// content type is not 2. Type 2 shows the voice view instead, whatever the text.
		if (contentText != null && !"".equals(contentText)
				&& !"null".equals(contentText)
				&& !"2".equals(data.getContentType())) {
			
			holder.contentText.setText(contentText);
			holder.contentText.setVisibility(View.VISIBLE);
		}else if("2".equals(data.getContentType())){
			holder.voiceView.setVisibility(View.VISIBLE);	
			VoicePlayerBinder.bindVoicePlayerData(holder.voiceView,data);
		}
		// Clicking the photo passes the remote url, even when the photo came from the local file.
		holder.contentImage.setOnClickListener(new ImagePathClickListener(this,
				context, url));
		// 长按删除
		if ("-1".equals(data.getTargetUserId())) {
			// Only the current user's own posts get a delete dialog on long press, and at this
			// point user is still the current user. Other posts get a listener that replaces any
			// earlier one.
			final DeleteDialog deleteDialog = new DeleteDialog(context,
					R.style.dialog, user.getPhotoPath(), data);
			holder.contentImage
					.setOnLongClickListener(new BusiEditLongClickListener(this, deleteDialog));
		} else {
			holder.contentImage
					.setOnLongClickListener(new NoopBusiEditLongClickListener(this));
		}

		// 评论
		// 查看讨论
		List discussList = DbManager.findDiscussByBusiId(busiId);
		// Discussions are bound into discussContainer together with the comment button, and when
		// there are none the container is hidden.
		if (discussList != null && discussList.size() > 0) {
			holder.discussContainer.setVisibility(View.VISIBLE);
			DiscussViewBinder.bindDiscussList(holder.discussContainer,
					discussList, holder.commentButton);
		} else {
			holder.discussContainer.setVisibility(View.GONE);
		}
		// 点赞
		// 判断是否已赞
		boolean hasPraise = DbManager.hasPraise(data.getActionId(),
				MyApplication.userId);
		// An already-liked post shows the liked icon and orange 喜欢 text, and its button is made
		// unclickable while its existing listener stays in place. Otherwise the text is grey and a
		// new LikeClickListener is set.
		if (hasPraise) {
			holder.likeIcon.setImageResource(R.drawable.liked_icon);
			holder.likeButton.setClickable(false);
			holder.likeText.setText(Html
					.fromHtml("<font color=#ef6c00>喜欢</font>"));
		} else {
			holder.likeIcon.setImageResource(R.drawable.like_icon);
			holder.likeButton.setClickable(true);
			holder.likeText.setText(Html
					.fromHtml("<font color=#747474>喜欢</font>"));
			holder.likeButton.setOnClickListener(new LikeClickListener(this, context, data));
		}

		// The button's tag holds the action id, and its listener gets busiId, which is that same
		// action id.
		holder.commentButton.setTag(data.getActionId());
		holder.commentButton.setOnClickListener(new CommentFocusClickListener(this, context, busiId));

		return convertView;
	}

	@Override
	public View newView(LayoutInflater infla, View convertView) {
		// Each call creates a fresh holder and row, looks up every child view once, and stores the
		// holder as the tag that getView casts back.
		holder = new BusinessViewHolder(this);
		convertView = infla.inflate(R.layout.edit_item_business, null);
		holder.avatarView = (ImageView) convertView
				.findViewById(R.id.busi_avatar);
		holder.nameText = (TextView) convertView
				.findViewById(R.id.textView_timeLine_name);
		holder.timeText = (TextView) convertView
				.findViewById(R.id.busi_time);
		holder.progressBar = (MyProgressBar) convertView
				.findViewById(R.id.content_image_progressbar);
		holder.contentText = (TextView) convertView
				.findViewById(R.id.textView_timeLine_content_text);
		holder.contentImage = (ImageView) convertView
				.findViewById(R.id.imageView_timeLine_image);
		holder.viewersContainer = (LinearLayout) convertView
				.findViewById(R.id.list1);
		holder.viewerList = (LinearLayout) convertView
				.findViewById(R.id.lin_head);
		// expandButton is kept as a plain View, so any view type may carry that id.
		holder.expandButton = convertView.findViewById(R.id.viewmenu_button);
		holder.discussContainer = (LinearLayout) convertView
				.findViewById(R.id.discussContainer);
		holder.commentButton = (LinearLayout) convertView
				.findViewById(R.id.ly2);
		holder.likeButton = (LinearLayout) convertView.findViewById(R.id.ly1);
		holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_contact);
		holder.discussListView = (MyDiscussListView) convertView
				.findViewById(R.id.periscopeListView);
		holder.voiceView = (ImageView)convertView
				.findViewById(R.id.imageView_timeLine_voice);
		holder.viewCountText = (TextView)convertView.findViewById(R.id.discussCount);
		holder.likeText = (TextView)convertView.findViewById(R.id.textView1);
		holder.viewerGrid = (GridView)convertView.findViewById(R.id.gv_user_grid);
		
		convertView.setTag(holder);
		return convertView;
	}
}
