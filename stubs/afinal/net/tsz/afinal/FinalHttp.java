// Stand-in replacement for the afinal library's FinalHttp (net.tsz.afinal), written for this app.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpTask;

/**
 * Asynchronous HTTP: the request runs on a worker thread, the callback methods on the main thread.
 */
public class FinalHttp {
	private int timeout = 30000;

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		HttpTask.post(url, params, timeout, callBack);
	}

	public void download(String url, String target, boolean isResume, AjaxCallBack<?> callBack) {
		HttpTask.download(url, target, isResume, timeout, callBack);
	}
}
