// Stand-in replacement for the xUtils library's ResponseInfo (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.http;

/**
 * The result of a finished request; for HttpUtils.download, the downloaded File.
 */
public class ResponseInfo<T> {
    /**
     * Only the result is kept; xUtils's ResponseInfo also carries status code and headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
