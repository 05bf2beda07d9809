/*
 * Two-column image timeline inside a ScrollView, hosted by UserinfoActivity. The constructor reads
 * the owner's image list. The first changed layout finds both columns and loads the first page of
 * six images, and later loadNextPage calls add further pages. Each image is requested through
 * TimeLineImageCallback, while addToColumn picks the shorter column and tracks both column
 * heights. When a touch is released, the activity's header bar is shown or hidden by scroll
 * offset, and a delayed message goes to a ScrollHandler.
 */
package com.raldenia.qiangua.mylayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.raldenia.lockscreen.control.BusinessDataDao;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.UserinfoActivity;
import com.raldenia.qiangua.bean.ImagesData;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.MessageState;
import com.raldenia.qiangua.util.StorageUtil;

import java.util.ArrayList;

public class MyTimeLineScrollView extends ScrollView implements OnTouchListener {
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    private int leftColumnHeight;
    private int rightColumnHeight;
    private int pageIndex;
    public boolean loaded = false;
    /**
     * contentHeight and lastScrollY are static, so all instances share them; contentView is each
     * view's own, so a finished screen's views are not kept.
     */
    View contentView;
    static int contentHeight;
    static int lastScrollY = -1;
    int columnWidth;
    Handler handler;
    ArrayList images = null;
    String ownerId;
    View floatingBar;

    @SuppressLint("ClickableViewAccessibility")
    public MyTimeLineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        // The context must be a UserinfoActivity; its header view and user id are read here.
        // Viewing one's own timeline queries with the key "-1"; any other user is queried with
        // their id.
        floatingBar = ((UserinfoActivity) context).headerView;
        ownerId = ((UserinfoActivity) context).userId;
        if (ownerId.equals(MyApplication.userId)) {
            images = BusinessDataDao.getImagesByTargetUser("-1");
        } else {
            images = BusinessDataDao.getImagesByTargetUser(ownerId);
        }
    }

    /**
     * Picks the shorter column, with ties going left. Before growing that column's height, it
     * records the item's start and end offsets in the column as tags. Example: with left at 300,
     * right at 250 and an item height of 200, the item goes right with tags 250 and 450, and right
     * becomes 450.
     */
    final LinearLayout addToColumn(View item, int height) {

        LinearLayout toAdd = null;
        //选择加入的列
        if (leftColumnHeight <= rightColumnHeight) {
            item.setTag(2131230889, leftColumnHeight);
            leftColumnHeight += height;
            item.setTag(2131230890, leftColumnHeight);
            toAdd = this.leftColumn;
        } else {
            item.setTag(2131230889, rightColumnHeight);
            rightColumnHeight += height;
            item.setTag(2131230890, rightColumnHeight);
            toAdd = this.rightColumn;
        }
        return toAdd;
    }

    /*
     *
     * 生成图片内容
     */
    public ImageView createImageView(final Integer num) {
        ImagesData imageData = (ImagesData) images.get(num);
        final String path = imageData.getUrl();
        ImageView item = new ImageView(getContext());
        // The view is passed to the callback along with its path and index; loadNextPage ignores
        // the returned view.
        MyApplication.getBitmapUtils().display(item, path, new TimeLineImageCallback(
                this, item, path, num));
        return item;

    }

    /**
     * 加载下一页的图片
     */
    public void loadNextPage() {

        if (null != images) {
            // Without mounted external storage nothing loads and pageIndex stays the same, so a
            // later call retries the same page.
            if (!StorageUtil.isExternalStorageMounted()) {
                Toast.makeText(getContext(), "未发现SD卡", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            // Pages hold six images. With 14 images, page 0 takes 0–5 and page 1 takes 6–11 with a
            // loading notice. Page 2 takes 12–13 after endIndex is clamped to 14. Page 3 starts at
            // 18 and only shows the no-more notice.
            int initIndex = pageIndex * 6;
            int endIndex = pageIndex * 6 + 6;
            if (initIndex >= images.size()) {
                Toast.makeText(getContext(), "已没有更多图片", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (0 != initIndex) {
                Toast.makeText(getContext(), "正在加载...", Toast.LENGTH_SHORT)
                        .show();
            }
            //处理结尾
            if (endIndex > images.size()) {
                endIndex = images.size();
            }

            for (int i = initIndex; i < endIndex; i++) {
                createImageView(i);
            }
            pageIndex++;

        }

    }

    @SuppressWarnings("unchecked")
    public void reload() {
        // Any image in USERSDZP state clears both columns and counters. The list is then read
        // again for the same owner, as the constructor reads it, and the first page reloads.
        // Returning after the first match keeps the reset from running once per matching image.
        for (ImagesData data : (ArrayList<ImagesData>) images) {
            if (data.getState().equals(MessageState.USERSDZP.getCode())) {
                leftColumn.removeAllViews();
                rightColumn.removeAllViews();
                leftColumnHeight = 0;
                rightColumnHeight = 0;
                pageIndex = 0;
                images = BusinessDataDao.getImagesByTargetUser(ownerId.equals(MyApplication.userId) ? "-1" : ownerId);
                loadNextPage();
                return;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
        // Setup runs only once, on the first layout that reports a change; loaded keeps later
        // layouts from reloading. Column width is read after super.onLayout, so the column already
        // has its size.
        if (changed && !this.loaded) {
            contentHeight = getHeight();
            contentView = getChildAt(0);
            this.leftColumn = (LinearLayout) findViewById(R.id.left_column);
            this.rightColumn = (LinearLayout) findViewById(R.id.right_column);
            columnWidth = leftColumn.getWidth();
            loadNextPage();
            loaded = true;
            // handler exists only from here on, so onTouch's message sending depends on this first
            // layout having run.
            handler = new ScrollHandler(this);

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //获取纵坐标
        int scrollY = getScrollY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //偏移高度小于等于此值，一直显示
            if (scrollY <= 100 && !floatingBar.isShown()) {
                floatingBar.setVisibility(View.VISIBLE);
            } else if (scrollY > 100 && floatingBar.isShown()) {
                floatingBar.setVisibility(View.GONE);
            }

            //滚动后重新异步获取scrollY值
            Message message = new Message();
            message.obj = this;
            // The message carries this view as obj and is delivered 5 ms later to the
            // ScrollHandler created in onLayout.
            handler.sendMessageDelayed(message, 5);

        }
        // Returning false lets ScrollView still handle the touch itself, so scrolling keeps
        // working.
        return false;
    }


}
