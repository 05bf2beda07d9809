/*
 * Overrides no AjaxCallBack hook, so a request given this callback gets only the base class's
 * handling of every result.
 */
package com.raldenia.qiangua.activity;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 空异步回调方法
 */
class ParentsMainEmptyCallBack extends AjaxCallBack{
    final ParentsMainActivity activity;

    ParentsMainEmptyCallBack(ParentsMainActivity activity) {
        this.activity = activity;
    }
}
