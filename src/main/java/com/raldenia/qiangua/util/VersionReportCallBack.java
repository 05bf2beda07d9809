/*
 * Adds nothing to AjaxCallBack, so the reply to the version report gets the base class defaults.
 */
package com.raldenia.qiangua.util;

import net.tsz.afinal.http.AjaxCallBack;

class VersionReportCallBack extends AjaxCallBack {
}
