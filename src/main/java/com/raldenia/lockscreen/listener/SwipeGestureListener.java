/*
 * Turns touch gestures on the lock screen into actions. Dragging shifts the time, week and name
 * texts at different rates, and a horizontal fling of at least a third of the screen width either
 * unlocks (rightward) or opens ImageGridActivity (leftward). A single tap clicks the avatar image.
 * Screen metrics read once in the constructor set every threshold.
 */
package com.raldenia.lockscreen.listener;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.raldenia.lockscreen.activity.ImageGridActivity;
import com.raldenia.lockscreen.activity.LockScreenActivity;
import com.raldenia.qiangua.bean.MyApplication;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SwipeGestureListener implements GestureDetector.OnGestureListener {

    private LockScreenActivity activity;
    private List views;
    private DisplayMetrics metrics = new DisplayMetrics();

    private boolean vibrating = false;

    public SwipeGestureListener(LockScreenActivity activity) {
        this.activity = activity;
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Order matters: onScroll reads index 0 as the time text, 1 as the week text and 2 as the
        // name text.
        views = Arrays.asList(activity.timeText, activity.weekText, activity.nameText);
    }


    private void finishLockScreen() {
        // Disabling the LockScreenActivity component stops it from launching again until it is
        // re-enabled, and DONT_KILL_APP keeps the process running.
        activity.getPackageManager().setComponentEnabledSetting(
                new ComponentName(activity,
                        LockScreenActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);


        // Without a true "is_back" extra, MyApplication.exit runs before the activity finishes.
        boolean is_back = activity.getIntent().getBooleanExtra("is_back",false);
        if(!is_back){
            ((MyApplication)activity.getApplication()).exit();
        }

        activity.finish();
    }

    public void resetPosition() {
        // setX exists only from API 11, so on older versions the texts never move.
        if (Build.VERSION.SDK_INT > 10) {
            for (Iterator<TextView> it = views.iterator(); it.hasNext(); ) {
                TextView view = it.next();
                // Integer division sets the start position: on a 1080-pixel-wide screen each text
                // returns to x = 60.
                view.setX(metrics.widthPixels / 18);
                view.invalidate();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Every new touch snaps the texts back to the start position before any scroll moves them.
        resetPosition();
        return false;

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // The sign of velocityX picks the direction, but unlocking also needs the finger to end at
        // least a third of the width to the right of where it went down. On a 720-pixel screen
        // that is 240 pixels.
        if (velocityX > 0) {
            if (e2.getX() - e1.getX() >= metrics.widthPixels / 3) {
                this.finishLockScreen();
            } else {
                resetPosition();
            }

        } else if (velocityX <= 0) {
            // A leftward fling of the same distance opens the image grid in a new task without
            // finishing the lock screen. Shorter flings in either direction only snap the texts
            // back.
            if (e1.getX() - e2.getX() >= metrics.widthPixels / 3) {
                Intent intent = new Intent(activity, ImageGridActivity.class);
                //new  Task
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                resetPosition();
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        final TextView timeText = (TextView) views.get(0);
        final TextView weekText = (TextView) views.get(1);
        final TextView nameText = (TextView) views.get(2);
        if (Build.VERSION.SDK_INT > 10) {
            // Each text follows a different share of the drag, so a 40-pixel step moves the name
            // 20, the week 30 and the time 40 pixels.
            nameText.setX(nameText.getX() - distanceX / 2);
            weekText.setX(weekText.getX() - (3 * distanceX) / 4);
            timeText.setX(timeText.getX() - distanceX);
        }

        // vibrating latches after the first 50 ms buzz once the drag passes a third of the width
        // in either direction. It clears when the drag falls back inside, so each crossing
        // vibrates once.
        if (e2.getX() - e1.getX() >= metrics.widthPixels / 3 ||
                e1.getX() - e2.getX() >= metrics.widthPixels / 3) {
            if (!vibrating) {
                //do the vibration
                ((Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(50);
                vibrating = true;
            }
        } else {
            vibrating = false;
        }

        // A vertical drag of more than a tenth of the screen height collapses the name text to one
        // ellipsized line when it goes upward and expands it when it goes downward.
        if (e1.getY() - e2.getY() > metrics.heightPixels / 10) {
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            nameText.setSingleLine(true);
        } else if (e2.getY() - e1.getY() > metrics.heightPixels / 10) {
            nameText.setEllipsize(null);
            nameText.setSingleLine(false);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps reach the avatar only through here, because ContentLoader makes it unclickable. The
        // result tells whether a click listener ran.
        return activity.avatarImage.performClick();
    }

}
