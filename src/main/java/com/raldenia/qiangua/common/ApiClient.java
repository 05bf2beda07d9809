/*
 * Single entry point for posting to the app's JSON API. post builds the URL and adds three common
 * fields to every request. It then sends the request with FinalHttp, wrapping the caller's
 * callback in ApiCallback so the shared error handling runs first.
 */
package com.raldenia.qiangua.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.raldenia.qiangua.bean.MyApplication;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Description:interface 调用工具类 :单例模式
 */
public final class ApiClient {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile ApiClient instance = null;

    /**
     * 不允许实例化
     */
    private ApiClient() {}

    /**
     * get ApiClient instance
     *
     * @return instance
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * get interface url
     * @param apihost
     * @return
     */
    public String buildUrl(String apihost) {
        // Example: api "user/login" gives apiBaseUrl + "user/login.json", so callers pass the name
        // without the suffix.
        return MyApplication.apiBaseUrl + apihost + ".json";
    }

    /**
     * 执行interface调用, 执行超时10秒
     *
     * @param api
     *            接口名称
     * @param params
     *            参数
     * @param callBack
     *            回调函数
     */
    public void post(String api , AjaxParams params , AjaxCallBack callBack){
        this.post(api, params, 10000, callBack);
    }

    /**
     * 以post方式调用 interface 通讯, 使用指定的超时时间
     *
     * @param api
     *            接口名称
     * @param params
     *            参数
     * @param outTime
     *            超时时间(毫秒)
     * @param callBack
     *            回调函数
     */
    public void post(String api , AjaxParams params , int outTime , AjaxCallBack callBack) {
        if(params == null){
            // A null params is allowed; a fresh set is made so the common fields can still be
            // added. A non-null params is changed in place.
            params = new AjaxParams();
        }
        // The current time in milliseconds as "rdm" gives each request a different value.
        params.put("rdm", String.valueOf(System.currentTimeMillis()));
        params.put("basimei",((TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        params.put("basuserId", MyApplication.userId);
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(outTime);
        fh.post(getInstance().buildUrl(api), params,new ApiCallback(this,callBack));
    }
}
