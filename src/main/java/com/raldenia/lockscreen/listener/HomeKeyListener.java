/*
 * Callbacks for home-key and recent-apps presses reported by SystemDialogReceiver.
 */
package com.raldenia.lockscreen.listener;

public interface HomeKeyListener {

    void onHomeKey();

    void onRecentApps();
}
