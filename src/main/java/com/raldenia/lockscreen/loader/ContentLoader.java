/*
 * Fills the lock screen from BusinessDataDao with the background photo, the new-photo count and
 * the pending-comment count, each with the click listener that acts on it. loadBackground prefers
 * the selected image, then the first image from listImagesByYdzpState, then a bundled default. It
 * uses activity.shownPath to skip redisplaying what is already shown. Each displayed image gets an
 * ImageLoadCallback for its caption or audio and a SmallShowListener for taps.
 */
package com.raldenia.lockscreen.loader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import com.raldenia.lockscreen.activity.LockScreeListView;
import com.raldenia.lockscreen.activity.LockScreenActivity;
import com.raldenia.lockscreen.control.BusinessDataDao;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.ImagesData;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.DensityUtil;

import java.util.List;

public class ContentLoader {

    LockScreenActivity activity;
    /**
     * Set only by loadBackground and never cleared here. It is handed to the listeners built
     * afterwards.
     */
    private boolean hasSelectedImage = false;
    public ContentLoader(LockScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * loadBackground runs before loadNewPhotos so hasSelectedImage is current when the grid
     * listener is built.
     */
    public void refresh() {
        loadBackground();
        loadNewPhotos();
        loadComments();
    }

    public void loadFromIntent(Intent intent) {
        if (intent != null) {
            // The intent may carry an ImagesData under its class name. When hasSetting is false,
            // that image becomes the background immediately.
            final ImagesData data = (ImagesData) intent.getSerializableExtra(ImagesData.class.getName());
            boolean hasSetting = intent.getBooleanExtra("hasSetting", false);
            if (!hasSetting) {
                this.displayImage(activity.avatarImage, data);
            }
        }
    }

    @SuppressLint("ShowToast")
    public void displayImage(ImageView avatarImage, final ImagesData data) {
        // Loads the image URL into the view through xUtils and reports the outcome to
        // ImageLoadCallback, which sets up the caption or audio overlay.
        MyApplication.getBitmapUtils()
                     .display(avatarImage, data.getUrl(), new ImageLoadCallback(this,data));
        // The swipe detector gets every touch, so the photo stays unclickable and a tap on it
        // (SwipeGestureListener.onSingleTapUp) runs this listener.
        avatarImage.setOnClickListener(new SmallShowListener(this, data, hasSelectedImage));
        avatarImage.setClickable(false);

    }

    public void loadBackground() {
        //check for choosing
        final ImagesData choosedImage = BusinessDataDao.findSelectedImage();
        if (choosedImage != null) {
            hasSelectedImage = true;
            // shownPath holds the URL already shown; a match skips reloading, so refresh can run
            // repeatedly.
            if (!choosedImage.getUrl()
                             .equals(activity.shownPath)) {
                activity.shownPath = choosedImage.getUrl();
                displayImage(activity.avatarImage, choosedImage);
            }

        } else {
            // check for ydzp_state
            final List<ImagesData> data = BusinessDataDao.listImagesByYdzpState();
            // Only the first listed image is shown. A null or empty list falls through to the
            // default picture.
            if ((null != data) && !data.isEmpty()) {

                final ImagesData lastData = data.get(0);
                if (!lastData.getUrl()
                             .equals(activity.shownPath)) {
                    activity.shownPath = lastData.getUrl();
                    displayImage(activity.avatarImage, lastData);
                }
            } else {
                // local ,default
                if ((activity.shownPath == null)) {
                    // The default is set only while nothing has been shown yet. Once shownPath
                    // holds a URL or "default", refreshes with no images keep the current picture.
                    final Bitmap defImg = DensityUtil.getBitmap(activity,
                            R.drawable.lock_screen_default5);
                    activity.avatarImage.setImageBitmap(defImg);

                    activity.nameText.setVisibility(View.VISIBLE);
                    activity.nameText.setText("家是最温暖的港湾");

                    // The "default" marker differs from a real image URL, so a later selected or
                    // listed image still replaces it.
                    activity.shownPath = "default";
                }
            }
        }

    }

    public void loadNewPhotos() {
        final List<ImagesData> data = BusinessDataDao.listImagesBySdzpState();
        if (!data.isEmpty()) {
            int size = data.size();
            activity.messageHeader.setVisibility(View.VISIBLE);
            // Counts above 99 display as 99; for 150 new photos the orange number reads 99,
            // followed by the light-grey label.
            Spanned sp = Html.fromHtml(String.format(
                    "<font color='#ef6c00' >%s</font>  <font color='#eeeeee' >%s</font>",
                    size <= 99 ? size : 99, " 张新照片"
            ));
            activity.dateText.setText(sp);
            ImagesData firstData = data.get(0);
            activity.leftPanel.setClickable(true);
            // The listener keeps the first new photo and hasSelectedImage as they are at this refresh.
            activity.leftPanel.setOnClickListener(new GridOpenListener(this, firstData, hasSelectedImage));

        } else {
            Spanned sp = Html.fromHtml(String.format(
                    "<font color='#ef6c00' >%s</font>  <font color='#eeeeee' >%s</font>",
                    0, " 张新照片"
            ));
            activity.dateText.setText(sp);
            // With no new photos the panel stops taking clicks, but any listener set by an earlier
            // refresh stays attached.
            activity.leftPanel.setClickable(false);
        }
    }

    public void loadComments() {
        // getPendingActions drives both the comment count, capped at 99 like the photos, and the
        // message list.
        List data = BusinessDataDao.getPendingActions();

        if (!data.isEmpty()) {
            // messageHeader is only ever made visible here and in loadNewPhotos, so it stays up
            // after both counts drop to zero.
            activity.messageHeader.setVisibility(View.VISIBLE);
            int size = data.size();
            Spanned sp = Html.fromHtml(String.format(
                    "<font color='#ef6c00' >%s</font>  <font color='#eeeeee' >%s</font>",
                    size <= 99 ? size : 99, " 条新评论"
            ));
            activity.statusText.setText(sp);

            LockScreeListView listView = activity.messageList;
            // The full list goes to the message view, not just the capped count.
            listView.setMessageData(data);
            activity.rightPanel.setClickable(true);
            // Tapping the right panel shows or hides the bottom panel through ListToggleListener.
            activity.rightPanel.setOnClickListener(new ListToggleListener(this, listView));

        } else {
            Spanned sp = Html.fromHtml(String.format(
                    "<font color='#ef6c00' >%s</font>  <font color='#eeeeee' >%s</font>",
                    0, " 条新评论"
            ));
            activity.statusText.setText(sp);
            activity.rightPanel.setClickable(false);
        }
    }

}
