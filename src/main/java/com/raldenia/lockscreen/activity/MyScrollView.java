/*
 * Scroll view that lays out image thumbnails in two columns, loading eight at a time from the list
 * that BusinessDataDao.getAllImages returns. On its first changed layout it stores the screen
 * height and content child in static fields, finds both columns, loads the first page and creates
 * a ScrollHandler. From then on each finger lift posts a message to that handler. addToColumn puts
 * a view in the shorter column. refreshImages rebuilds the grid from the first page when any image
 * is still in the USERSDZP state.
 */
package com.raldenia.lockscreen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.raldenia.lockscreen.control.BusinessDataDao;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.ImagesData;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.MessageState;
import com.raldenia.qiangua.util.StorageUtil;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("ClickableViewAccessibility")
public class MyScrollView extends ScrollView implements View.OnTouchListener {

	/**
	 * 主要用于用户手指离开屏幕后，View中的内容还在滑动，会判断内容是否还在滑动
	 */
	Handler touchHandler;
	/**
	 * 记录滚动停止的最后一个位置
	 */
	static int lastScrollY = -1;
	// 两列的LinearLayout
	private LinearLayout leftColumn, rightColumn;

	/**
	 * Number of pages already requested; the next page starts at index pageIndex * 8.
	 */
	private int pageIndex;
	
	/**
	 * Summed heights of the views assigned to each column so far; refreshImages sets both back to
	 * zero.
	 */
	private int leftHeight;
	
	private int rightHeight;
	/**
	 * 每一列的宽度
	 */
	int columnWidth;
	/**
	 * 屏幕的高度
	 */
	static int screenHeight;
	/**
	 * 第一个子元素
	 */
	static View contentView;
	/**
	 * 判断onLayout是否完成初始化
	 */
	boolean laidOut = false;
	/**
	 * 主圈
	 */
	ArrayList imageList = null;

	@SuppressLint("ClickableViewAccessibility")
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
		// The list is read once here; only a reset in refreshImages reads it again.
		imageList = BusinessDataDao.getAllImages();

	}

	/**
	 * 添加在View到控件的某一列中
	 */
	final LinearLayout addToColumn(View view, int height) {
		// Ties go to the left column. The two tags record the view's top offset and the column
		// height after adding it. For example, with left at 300 and right at 250, a 200-high view
		// goes right with tags 250 and 450. Only the column is chosen here; the view is not added
		// to it.
		LinearLayout target = null;
		if (leftHeight <= rightHeight) {
			// 记录view的位置
			view.setTag(2131230889, leftHeight);
			leftHeight += height;
			// 记录view所在栏的总高度
			view.setTag(2131230890, leftHeight);
			target = leftColumn;
		} else {
			view.setTag(2131230889, rightHeight);
			rightHeight += height;
			view.setTag(2131230890, rightHeight);
			target = rightColumn;
		}
		return target;
	}

	/**
	 * 加载缩略图
	 * 
	 * @param viewIndex
	 * @return
	 */
	public ImageView loadThumbnail(final Integer viewIndex) {
		final int index = viewIndex.intValue();
		final String imagePath = ((ImagesData) imageList.get(viewIndex))
				.getUrl();
		// The view is not placed in a column here. GridImageLoadCallback receives the grid, the
		// view, the URL and the index, and viewIndex must be valid for imageList.
		final ImageView view = new ImageView(getContext());
		// 使用Bitmaputils加载图片
		MyApplication.getBitmapUtils().display(view, imagePath,
				new GridImageLoadCallback(this,view, imagePath, index));
		return view;
	}

	/**
	 * 每次读取8条数据
	 */
	public void loadNextPage() {
		if (imageList != null) {
			// SD卡挂载时才加载
			if (StorageUtil.isExternalStorageMounted()) {
				// Page n covers indexes n*8 to n*8+7, cut off at the end of the list. With 19
				// images, the third call loads indexes 16 to 18, and a fourth call shows the
				// no-more toast without advancing pageIndex. When storage is not mounted,
				// pageIndex also stays put, so a later call retries the same page.
				int start = pageIndex * 8, end = pageIndex * 8 + 8;
				if (start >= imageList.size()) {
					Toast.makeText(getContext(), "已没有更多图片",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(getContext(), "正在加载...", Toast.LENGTH_SHORT)
						.show();
				// 加载的数量不足8个，以实际长度为尺度
				if (end > imageList.size()) {
					end = imageList.size();
				}
				for (int i = start; i < end; i++) {
					this.loadThumbnail(i);
				}
				pageIndex++;
			} else {
				Toast.makeText(getContext(), "未发现SD卡", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 重新调用必要的方法去刷新图片列表
	 */
	public void refreshImages() {
		boolean unread = false;
		// Scans the current list for an image still in USERSDZP. Only then are both columns
		// cleared, the heights and page reset, and the list read again; otherwise the loaded
		// thumbnails stay as they are.
		for (Iterator it = imageList.iterator(); it.hasNext();) {
			ImagesData image = (ImagesData) it.next();
			if (image.getState().equals(MessageState.USERSDZP.getCode())) {
				unread = true;
				break;
			}
		}
		if (unread) {
			leftColumn.removeAllViews();
			rightColumn.removeAllViews();
			leftHeight = 0;
			rightHeight = 0;
			pageIndex = 0;

			imageList = BusinessDataDao.getAllImages();
			this.loadNextPage();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The setup runs once, because laidOut blocks later layouts. columnWidth comes from the
		// left column's width as measured in this pass, and touchHandler exists only from this
		// point on.
		if (changed && !laidOut) {
			MyScrollView.screenHeight = this.getHeight();
			MyScrollView.contentView = this.getChildAt(0);
			leftColumn = (LinearLayout) findViewById(R.id.first_column);
			rightColumn = (LinearLayout) findViewById(R.id.second_column);
			columnWidth = leftColumn.getWidth();
			laidOut = true;
			this.loadNextPage();
			touchHandler = new ScrollHandler(this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On finger lift a message carrying this view is posted to ScrollHandler with a 5 ms
		// delay. Returning false leaves the event to normal ScrollView scrolling.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 仅分别在手指松开的时候进行
			Message scrollMessage = new Message();
			scrollMessage.obj = this;
			touchHandler.sendMessageDelayed(scrollMessage, 5);
		}
		return false;
	}

}
