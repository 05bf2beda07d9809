/*
 * Receives the close-system-dialogs broadcast and routes it by its "reason" extra to the owning
 * watcher's HomeKeyListener. "recentapps" calls onRecentApps, "homekey" calls onHomeKey, and any
 * other reason, such as "globalactions", is ignored.
 */
package com.raldenia.lockscreen.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SystemDialogReceiver extends BroadcastReceiver {
    final SystemDialogWatcher owner;
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    SystemDialogReceiver(SystemDialogWatcher watcher) {
        owner = watcher;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Broadcasts with no reason, or arriving while the watcher has no listener, are
            // dropped.
            if (reason == null) {
                return;
            }
            // The listener is read from the watcher on every broadcast, not copied at
            // construction.
            if (owner.listener == null) {
                return;
            }
            if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                owner.listener.onRecentApps();
            } else if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                owner.listener.onHomeKey();
            }
        }
    }
}
