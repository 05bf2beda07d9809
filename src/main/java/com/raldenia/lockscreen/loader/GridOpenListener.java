/*
 * Handles a tap on the new-photos panel. It builds an ImageGridActivity intent carrying the first
 * new photo, the hasSetting flag and the photo URL as "path". It then refreshes the background and
 * photo count through the owning ContentLoader and starts the grid.
 */
package com.raldenia.lockscreen.loader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldenia.lockscreen.activity.ImageGridActivity;
import com.raldenia.qiangua.bean.ImagesData;

public class GridOpenListener implements View.OnClickListener {

    final ContentLoader owner;

    private ImagesData image = null;
    private boolean hasSettings = false;

    public GridOpenListener(ContentLoader owner, ImagesData image, boolean hasSettings) {
        this.owner = owner;
        this.image = image;
        this.hasSettings = hasSettings;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, ImageGridActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable(ImagesData.class.getName(), image);
        intent.putExtras(extras);
        intent.putExtra("hasSetting", hasSettings);
        intent.putExtra("path", image.getUrl());
        // loadFromIntent shows this photo as the background only when hasSetting is false, that
        // is, when no image was selected when the listener was built.
        owner.loadFromIntent(intent);
        owner.loadNewPhotos();
        owner.activity.startActivity(intent);
    }
}
