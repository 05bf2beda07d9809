package com.raldenia.qiangua.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.qiangua.R;

public class GuideFragment extends Fragment {
	
	private View rootView;
	private ImageView imageView;
	private TextView titleView;
	private TextView descView;
	private int pageType;
	
	/**
	 * pageType picks guide page 1 to 4. Any other value leaves the layout's own image and text.
	 * It is kept in the arguments, so a page that the system restores shows the same guide.
	 */
	public GuideFragment(int pageType) {
		Bundle args = new Bundle();
		args.putInt("pageType", pageType);
		setArguments(args);
	}

	/** For the system, which restores a page through this constructor and its arguments. */
	public GuideFragment() {
	}
	
	private void bindPage() {
		switch (pageType) {
			case 1:
				imageView.setImageResource(R.drawable.phone);
				titleView.setText("家庭相册");
				descView.setText("和家人一起记录美好的瞬间，为家庭留下专属的回忆");
				break;
			case 2:
				imageView.setImageResource(R.drawable.bg);
				titleView.setText("「锁」定美好");
				descView.setText("手机锁屏就是照片墙！点亮屏幕即可看到家人分享的照片");
				break;
			case 3:
				imageView.setImageResource(R.drawable.bubble_1);
				titleView.setText("尽情互动");
				descView.setText("语音、图片、文字...丰富的互动方式，让沟通更有趣");
				break;
			case 4:
				imageView.setImageResource(R.drawable.video);
				titleView.setText("全家分享");
				descView.setText("无论距离远近，分享的照片和评论，家人都能看到");
				break;
	
			default:
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.view_guide, null);
		imageView = (ImageView)rootView.findViewById(R.id.imageView);
		titleView = (TextView)rootView.findViewById(R.id.title);
		descView = (TextView)rootView.findViewById(R.id.desc);	
		
		// Must run after the three views are found, since bindPage writes to them.
		pageType = getArguments().getInt("pageType");
		bindPage();
		
		return rootView;
	}

}
