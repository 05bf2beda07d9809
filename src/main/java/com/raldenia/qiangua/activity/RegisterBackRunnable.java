/*
 * Runs the registration activity's readSmsIfNotLogged on whichever thread executes this runnable.
 */
package com.raldenia.qiangua.activity;

/**
 * 注册后台线程逻辑
 */
class RegisterBackRunnable implements Runnable {
    final RegisterActivity1 activity;
    RegisterBackRunnable(RegisterActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.readSmsIfNotLogged();
    }
}
