/*
 * Upload callback for crash reports. It keeps the handler and leaves success and failure to
 * AjaxCallBack's default behaviour.
 */
package com.raldenia.qiangua.util;

import net.tsz.afinal.http.AjaxCallBack;

class CrashReportCallback extends AjaxCallBack {
	
    final CrashHandler handler;

      CrashReportCallback(CrashHandler handler) {
        this.handler = handler;
    }
	
}
