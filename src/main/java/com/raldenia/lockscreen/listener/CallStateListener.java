/*
 * Passes phone call state changes to LockScreenService. When the phone goes idle the service
 * starts with "idle" set to true, and when it goes off-hook the service starts with
 * "IS_FORCE_DISABLE_KEYGUARD" set to false.
 */
package com.raldenia.lockscreen.listener;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.raldenia.lockscreen.service.LockScreenService;

public class CallStateListener extends PhoneStateListener {

    private Context context;

    public CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Intent intent = null;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                /* 手机空闲了 */
                intent = new Intent(context, LockScreenService.class);
                intent.putExtra("idle",true);
                context.startService(intent);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                intent = new Intent(context, LockScreenService.class);
                intent.putExtra("IS_FORCE_DISABLE_KEYGUARD", false);
                context.startService(intent);
                break;
            // Ringing starts no service, so only the idle and off-hook states reach
            // LockScreenService.
            case TelephonyManager.CALL_STATE_RINGING:
                break;
        }

    }
}
