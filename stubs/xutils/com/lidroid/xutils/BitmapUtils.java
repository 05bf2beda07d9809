// Stand-in replacement for the xUtils library's BitmapUtils (com.lidroid.xutils), written for this app.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images into views. The uri is an http(s) URL, downloaded once into a disk cache under the
 * given path, or a local file path (an optional file:// prefix is dropped). Files are decoded off
 * the main thread, scaled down by powers of two to the screen size, and kept in a memory cache.
 * Results come back on the main thread: without a callback an ImageView gets setImageBitmap and
 * any other view a background; with a callback the callback sets the bitmap itself. If the view
 * has been handed another uri meanwhile, the older result is dropped.
 */
public class BitmapUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BitmapUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final File cacheDir;
    private final int maxSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<View, String> currentUris = Collections.synchronizedMap(new WeakHashMap<View, String>());
    private final LruCache<String, Bitmap> memoryCache;

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context;
        this.cacheDir = new File(diskCachePath, "bitmapcache");
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.maxSize = Math.max(1, Math.max(metrics.widthPixels, metrics.heightPixels));
        this.memoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public void display(View container, String uri) {
        load(container, uri, new BitmapDisplayConfig(), null);
    }

    public void display(View container, String uri, BitmapDisplayConfig displayConfig) {
        load(container, uri, displayConfig, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        load(container, uri, new BitmapDisplayConfig(), callBack);
    }

    /**
     * Nothing is pending: a downloaded file enters the disk cache only once it is complete.
     */
    public void flushCache() {
    }

    private <T extends View> void load(final T container, final String uri, final BitmapDisplayConfig config,
            final BitmapLoadCallBack<T> callBack) {
        currentUris.put(container, uri);
        Bitmap cached = uri == null ? null : memoryCache.get(uri);
        if (cached != null) {
            deliver(container, uri, config, callBack, cached, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        if (callBack != null) {
            callBack.onLoadStarted(container, uri, config);
        } else if (config.getLoadingDrawable() != null) {
            show(container, config.getLoadingDrawable());
        }
        if (TextUtils.isEmpty(uri)) {
            finish(container, uri, config, callBack, null, BitmapLoadFrom.URI);
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                try {
                    File file;
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        file = new File(cacheDir, md5(uri));
                        if (file.exists()) {
                            from = BitmapLoadFrom.DISK_CACHE;
                        } else {
                            download(uri, file, container, config, callBack);
                        }
                    } else {
                        file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
                    }
                    bitmap = decode(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    memoryCache.put(uri, bitmap);
                }
                finish(container, uri, config, callBack, bitmap, from);
            }
        });
    }

    /** Hands the result to the view on the main thread, unless the view now shows another uri. */
    private <T extends View> void finish(final T container, final String uri, final BitmapDisplayConfig config,
            final BitmapLoadCallBack<T> callBack, final Bitmap bitmap, final BitmapLoadFrom from) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals(uri, currentUris.get(container))) {
                    return;
                }
                currentUris.remove(container);
                if (bitmap != null) {
                    deliver(container, uri, config, callBack, bitmap, from);
                } else if (callBack != null) {
                    callBack.onLoadFailed(container, uri, null);
                }
            }
        });
    }

    private <T extends View> void deliver(T container, String uri, BitmapDisplayConfig config,
            BitmapLoadCallBack<T> callBack, Bitmap bitmap, BitmapLoadFrom from) {
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private static void show(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }

    /** Downloads into a temporary file and renames it to target when complete. */
    private <T extends View> void download(final String uri, File target, final T container,
            final BitmapDisplayConfig config, final BitmapLoadCallBack<T> callBack) throws IOException {
        cacheDir.mkdirs();
        File part = File.createTempFile("part", null, cacheDir);
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            final long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                long reported = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (callBack != null && total > 0 && current * 100 / total != reported) {
                        reported = current * 100 / total;
                        final long done = current;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(container, uri, config, total, done);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
        } finally {
            connection.disconnect();
            part.delete();
        }
    }

    private Bitmap decode(File file) {
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
