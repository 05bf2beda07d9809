/*
 * A click handler tied to one lock-screen photo: the loader, photo and flag are fixed at
 * construction, and each click builds a fresh intent and starts it through the loader's activity,
 * so the result arrives in that activity's onActivityResult.
 */
package com.raldenia.lockscreen.loader;

import android.content.Intent;
import android.view.View;

import com.raldenia.lockscreen.activity.SmallShowActivity;
import com.raldenia.qiangua.bean.ImagesData;

/**
 * Opens SmallShowActivity for the photo on the lock screen, for request 1, with the extras it
 * reads: the photo under the ImagesData class name and "hasSetting".
 */
class SmallShowListener implements View.OnClickListener {

    final ContentLoader owner;
    private final ImagesData image;
    private final boolean hasSetting;

    SmallShowListener(ContentLoader owner, ImagesData image, boolean hasSetting) {
        this.owner = owner;
        this.image = image;
        this.hasSetting = hasSetting;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, SmallShowActivity.class);
        // ImagesData is Serializable, so the whole photo object travels in the extra.
        intent.putExtra(ImagesData.class.getName(), image);
        intent.putExtra("hasSetting", hasSetting);
        owner.activity.startActivityForResult(intent, 1);
    }
}
