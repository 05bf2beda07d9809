// Stand-in replacement for the afinal library's AjaxCallBack (net.tsz.afinal.http), written for this app.
package net.tsz.afinal.http;

/**
 * Callbacks of one request, all called on the main thread. onSuccess gets the body as a String
 * for a post and the written File for a download; onFailure gets the HTTP status (>= 300) or 0.
 * progress(false, ...) stops onLoading; rate is the least time in ms between two onLoading calls.
 */
public abstract class AjaxCallBack<T> {
	boolean progress = true;
	int rate = 1000;

	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
