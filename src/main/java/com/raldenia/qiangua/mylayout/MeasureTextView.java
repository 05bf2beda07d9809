/*
 * onMeasure lets TextView measure first, then replaces the height with line count times line
 * height, plus compound padding and 2dp, keeping the measured width. The context must be an
 * Activity and the parent a LinearLayout, since both are cast without checks.
 */
package com.raldenia.qiangua.mylayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenia.qiangua.util.DensityUtil;

/**
 * 按屏幕宽度计算文字行数，重新测量高度
 */
public class MeasureTextView extends TextView {
    private Context context;

    public MeasureTextView(Context context) {
        super(context);
        this.context = context;
    }

    public MeasureTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    /**
     * Available width is the full display width minus the parent's horizontal padding. Example:
     * 900px of text on a 720px display with 40px padding gives 900/680, which rounds up to 2
     * lines. With ascent -30 and descent 10, each line is 40px, so the height is 80.
     */
    private float measureTextHeight(String text) {
        Activity activity = (Activity) context;
        float width = activity.getWindowManager().getDefaultDisplay().getWidth();

        LinearLayout linearLayout = (LinearLayout) getParent();
        float extraPadding = linearLayout.getPaddingLeft() + linearLayout.getPaddingRight();
        // 计算行数
        int lines = (int) Math.ceil(getPaint().measureText(text) / (width - extraPadding));
        return (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent) * lines;

    }

    @SuppressLint("FloatMath")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            int height = (int) Math.ceil(measureTextHeight(getText().toString()));
            height += getCompoundPaddingTop() + getCompoundPaddingBottom()
                    + DensityUtil.dip2px(getContext(), 2.0F);

            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

}
