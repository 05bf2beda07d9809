/*
 * Registers a receiver for the close-system-dialogs broadcast and gives it the HomeKeyListener.
 * setListener must run before register, because the receiver is built only there; until then,
 * register and unregister do nothing.
 */
package com.raldenia.lockscreen.listener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemDialogWatcher {

    private Context context = null;
    private IntentFilter filter = null;
    HomeKeyListener listener = null;
    private SystemDialogReceiver receiver = null;

    public SystemDialogWatcher(Context ctx) {
        super();
        context = ctx;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void register() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }
    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        // Each call replaces the receiver, and unregister removes only the current one. Set the
        // listener once, before register.
        receiver = new SystemDialogReceiver(this);
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

}
