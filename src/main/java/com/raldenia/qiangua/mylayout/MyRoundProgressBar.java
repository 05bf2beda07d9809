/*
 * Draws a fixed-position ring: a gray 10px circle as the track and a green arc over it showing
 * progress out of max. setProgress stores the value and invalidates so onDraw repaints; setMax
 * does not trigger a redraw by itself.
 */
package com.raldenia.qiangua.mylayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyRoundProgressBar extends View {

    private Paint paint = new Paint();

    private int max = 100;
    private int progress;
    /** The ring's bounds: center 100,100, radius 55. */
    private RectF arcRect = new RectF(45, 45, 155, 155);

    public MyRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);  //消除锯齿
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(10f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(100, 100, 55, paint);

        paint.setColor(Color.GREEN);
        // The arc starts at -90 degrees (the top) and sweeps clockwise 360 × progress/max. With
        // progress 25 and max 100 it covers 90 degrees, a quarter ring. The float cast keeps the
        // ratio from truncating to 0.
        canvas.drawArc(arcRect, -90, 360 * ((float) progress / max), false,
                paint);

        paint.reset();
        paint.setStrokeWidth(3);
        paint.setTextSize(35);
        paint.setColor(Color.BLACK);

    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
