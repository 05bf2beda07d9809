// Stand-in replacement for the xUtils library's HttpUtils (com.lidroid.xutils), written for this app.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File downloads on a worker thread, with the callback on the main thread.
 */
public class HttpUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into the file target (creating its folder). With autoResume, an existing
     * file is continued with a Range request when the server answers 206, else rewritten. The
     * file always keeps the name target: autoRename is accepted and not acted on. On success the
     * callback gets the File as ResponseInfo.result.
     */
    public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
            final RequestCallBack<File> callBack) {
        // Only onSuccess or onFailure is ever called. xUtils also calls onStart, reports progress
        // through onLoading and returns an HttpHandler for cancelling, while this method returns
        // nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    file.getAbsoluteFile().getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    try {
                        if (autoResume && file.length() > 0) {
                            connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                        }
                        int code = connection.getResponseCode();
                        if (code / 100 != 2) {
                            throw new HttpException("HTTP " + code + " " + connection.getResponseMessage());
                        }
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(file, code == HttpURLConnection.HTTP_PARTIAL);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (final HttpException e) {
                    fail(callBack, e);
                } catch (final IOException e) {
                    fail(callBack, new HttpException(e));
                }
            }
        }, "HttpUtils").start();
    }

    private void fail(final RequestCallBack<File> callBack, final HttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
