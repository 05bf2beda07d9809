// Stand-in replacement for the xUtils library's BitmapLoadFrom (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.bitmap.callback;

/**
 * Where BitmapUtils found a bitmap: its memory cache, its disk cache, or the uri itself (a
 * download or a local file).
 */
public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
