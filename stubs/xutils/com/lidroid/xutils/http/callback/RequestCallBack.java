// Stand-in replacement for the xUtils library's RequestCallBack (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the outcome of an HttpUtils request on the main thread.
 */
public abstract class RequestCallBack<T> {

    /**
     * Only two callbacks exist; xUtils's RequestCallBack also offers onStart, onLoading and
     * onCancelled hooks.
     */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
