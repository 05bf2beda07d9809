/*
 * Returns the shown image to the calling activity with result code 1 and closes SmallShowActivity.
 */
package com.raldenia.lockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldenia.qiangua.bean.ImagesData;

import java.io.Serializable;

class ResultClickListener implements View.OnClickListener
{
    private final Serializable data;
    private final boolean hasSetting;
    final SmallShowActivity activity;
    
    ResultClickListener(SmallShowActivity activity, Serializable data, boolean hasSetting)
    {
        this.activity = activity;
        this.data = data;
        this.hasSetting = hasSetting;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The data goes under the ImagesData class name key, the same key SmallShowActivity read
        // it from, along with the hasSetting flag.
        bundle.putSerializable(ImagesData.class.getName(), this.data);
        intent.putExtras(bundle);
        intent.putExtra("hasSetting", this.hasSetting);
        this.activity.setResult(1, intent);
        this.activity.finish();
    }
}
