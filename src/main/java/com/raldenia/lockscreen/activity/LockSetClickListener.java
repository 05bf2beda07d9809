/*
 * Applies the current image as the lock-screen picture. It records the selection, saves the notify
 * preference as true for the current user and forces the keyguard off.
 */
package com.raldenia.lockscreen.activity;

import android.view.View;
import android.widget.Toast;

import com.raldenia.lockscreen.control.BusinessDataDao;
import com.raldenia.lockscreen.control.LockScreenManager;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.PrefsUtil;

class LockSetClickListener implements View.OnClickListener
{
    final ImageDetailsActivity activity;
    
    LockSetClickListener(ImageDetailsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        // Selection is stored before the preference and keyguard change, so the lock screen has an
        // image to show once enabled.
        BusinessDataDao.selectImage(this.activity.currentImage);

        PrefsUtil.savePrefCopy(MyApplication.userId, "notify", "true", this.activity);
        LockScreenManager.getInstance().forceDisableKeyguard(this.activity.getApplicationContext());

        // Both branches disable the notify button and record currentImage as notifyImage. They
        // differ only in the toast, which mentions the settings page when the intent carries a
        // class extra.
        if (this.activity.getIntent().hasExtra("class"))
        { 
            Toast.makeText(this.activity, "锁屏设置成功，可进设置页关闭", Toast.LENGTH_LONG).show();
            this.activity.notifyButton.setImageResource(R.drawable.notify);
            this.activity.notifyButton.setClickable(false);
            this.activity.notifyImage = this.activity.currentImage;
        }
        else
        {
            Toast.makeText(this.activity, "锁屏设置成功", Toast.LENGTH_LONG).show();
            this.activity.notifyButton.setImageResource(R.drawable.notify);
            this.activity.notifyButton.setClickable(false);
            this.activity.notifyImage = this.activity.currentImage;
        }
    }  
}
