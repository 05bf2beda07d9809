/*
 * Refreshes the LockScreenActivity controller on every broadcast it receives, whatever the intent
 * carries.
 */
package com.raldenia.lockscreen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LockScreenReceiver extends BroadcastReceiver
{
    final LockScreenActivity activity;
    
    LockScreenReceiver(LockScreenActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.activity.controller.refresh();
    }
}
