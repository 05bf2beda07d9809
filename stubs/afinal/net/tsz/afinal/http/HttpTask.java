// Part of the stand-in replacement for the afinal library (net.tsz.afinal): the worker behind FinalHttp.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs one request on a worker thread over HttpURLConnection and hands each callback to the main thread.
 */
public final class HttpTask implements Runnable {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "afinal-http");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final String url;
	private final AjaxParams params;
	private final String target;
	private final boolean resume;
	private final int timeout;
	private final AjaxCallBack<Object> callBack;
	private final Handler handler = new Handler(Looper.getMainLooper());

	@SuppressWarnings("unchecked")
	private HttpTask(String url, AjaxParams params, String target, boolean resume, int timeout, AjaxCallBack<?> callBack) {
		this.url = url;
		this.params = params != null ? params : new AjaxParams();
		this.target = target;
		this.resume = resume;
		this.timeout = timeout;
		this.callBack = (AjaxCallBack<Object>) callBack;
	}

	/** A form POST, or a multipart POST when params hold a file part; onSuccess gets the body as a String. */
	public static void post(String url, AjaxParams params, int timeout, AjaxCallBack<?> callBack) {
		new HttpTask(url, params, null, false, timeout, callBack).start();
	}

	/** A GET written to target (continued from its length when resume is set); onSuccess gets the File. */
	public static void download(String url, String target, boolean resume, int timeout, AjaxCallBack<?> callBack) {
		new HttpTask(url, null, target, resume, timeout, callBack).start();
	}

	private void start() {
		handler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(this);
	}

	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			final Object result = target == null ? doPost(conn) : doDownload(conn);
			if (result != null) {
				deliver(new Runnable() {
					public void run() {
						callBack.onSuccess(result);
					}
				});
			}
		} catch (final IOException e) {
			deliver(new Runnable() {
				public void run() {
					callBack.onFailure(e, 0, e.getMessage());
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String doPost(HttpURLConnection conn) throws IOException {
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		byte[] body;
		if (params.fileParams.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			body = form.toString().getBytes("UTF-8");
		} else {
			String boundary = "----afinal" + Long.toHexString(System.nanoTime());
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, AjaxParams.FilePart> entry : params.fileParams.entrySet()) {
				AjaxParams.FilePart part = entry.getValue();
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.contentType + "\r\n\r\n").getBytes("UTF-8"));
				try {
					copy(part.stream, out, -1, 0);
				} finally {
					part.stream.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			body = out.toByteArray();
		}
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream os = conn.getOutputStream();
		try {
			os.write(body);
		} finally {
			os.close();
		}
		if (failed(conn)) {
			return null;
		}
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		InputStream in = conn.getInputStream();
		try {
			copy(in, text, -1, 0);
		} finally {
			in.close();
		}
		return text.toString("UTF-8");
	}

	private File doDownload(HttpURLConnection conn) throws IOException {
		File file = new File(target);
		long start = resume && file.exists() ? file.length() : 0;
		if (start > 0) {
			conn.setRequestProperty("Range", "bytes=" + start + "-");
		}
		if (failed(conn)) {
			return null;
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			start = 0;
		}
		long length = conn.getContentLength();
		long total = length < 0 ? -1 : start + length;
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file, start > 0);
		try {
			copy(in, out, total, start);
		} finally {
			out.close();
			in.close();
		}
		return file;
	}

	/** Sends onFailure with the status when it is 300 or more. */
	private boolean failed(HttpURLConnection conn) throws IOException {
		final int status = conn.getResponseCode();
		if (status < 300) {
			return false;
		}
		final String message = conn.getResponseMessage();
		deliver(new Runnable() {
			public void run() {
				callBack.onFailure(new IOException("HTTP " + status + " " + message), status, message);
			}
		});
		return true;
	}

	/** Copies in to out; with total >= 0 (a download) it reports onLoading at most once per rate ms and at the end. */
	private void copy(InputStream in, OutputStream out, final long total, long current) throws IOException {
		byte[] buffer = new byte[8192];
		long last = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			current += n;
			long now = System.currentTimeMillis();
			if (target != null && now - last >= callBack.rate) {
				last = now;
				loading(total, current);
			}
		}
		if (target != null) {
			loading(total, current);
		}
	}

	private void loading(final long total, final long current) {
		if (callBack.progress) {
			deliver(new Runnable() {
				public void run() {
					callBack.onLoading(total, current);
				}
			});
		}
	}

	private void deliver(Runnable runnable) {
		handler.post(runnable);
	}
}
