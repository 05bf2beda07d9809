// Stand-in for the outside ShareSDK service's Platform: it shares nowhere, it only answers the
// share through the listener the app hands in.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {
	public static final int SHARE_TEXT = 1;
	public static final int SHARE_WEBPAGE = 4;
	/** The action passed to the listener for a share. */
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Sends nothing anywhere; reports the share as done to the listener, if one is set. */
	public void share(ShareParams params) {
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		private String title, titleUrl, text, url;
		private int shareType;
		private Bitmap imageData;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
