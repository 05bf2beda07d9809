/*
 * Displays a bitmap that can be pinch-zoomed and dragged, drawing it through its own Matrix rather
 * than ImageView's drawable. setImageBitmap stores the bitmap and onLayout records the view size.
 * onTouchEvent turns gestures into a mode plus scale, midpoint or drag offsets, then calls
 * invalidate. onDraw dispatches on the mode to drawInitial, drawClamped or drawDrag, which share
 * transX, transY, imageWidth, imageHeight and scale, each reading what the previous draw left. The
 * host context must be an ImageDetailsActivity, which receives taps through toggleBars.
 */
package com.raldenia.lockscreen.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView
{
    // Drawing modes
    private static final int MODE_INITIAL = 1;
    /**
     * These modes are set by onTouchEvent and read by onDraw; zoom in and zoom out are drawn the
     * same way, through drawClamped.
     */
    private static final int MODE_ZOOM_IN = 2;
    private static final int MODE_ZOOM_OUT = 3;
    private static final int MODE_DRAG = 4;
    
    private Matrix matrix;

    private ImageDetailsActivity activity;
    /**
     * Last pointer position for single-finger drags; -1 in both means no drag is under way.
     */
    private float lastX;
    private float lastY;
    /**
     * Starts at MODE_INITIAL so the first draw fits the bitmap; nothing in this class sets it back
     * to that mode.
     */
    private int mode;
    private int viewWidth;
    private int viewHeight;
    private float viewRatio;
    /**
     * The fit-to-view scale set by drawInitial; pinch zoom is clamped between this value and four
     * times it.
     */
    private float baseScale;
    private float scale;
    /**
     * Scaled bitmap size as of the last draw, read by drawClamped and by the drag clamps.
     */
    private float imageWidth;
    private float imageHeight;
    /**
     * Screen offset of the scaled bitmap's top-left corner, carried from one draw to the next.
     */
    private float transX;
    private float transY;
    private Bitmap bitmap;
    /**
     * Drag offset for the next drawDrag, already clamped in onTouchEvent.
     */
    private float dx;
    private float dy;
    private double lastDistance;
    private float midX;
    private float midY;
    /**
     * Ratio of new to previous finger spacing for the latest pinch step, applied around midX and
     * midY.
     */
    private float scaleStep;

    public ZoomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.matrix = new Matrix();
        this.lastX = -1;
        this.lastY = -1;
        this.mode = ZoomImageView.MODE_INITIAL;
        // The cast throws ClassCastException if the view is inflated under any other context.
        this.activity = (ImageDetailsActivity) context;
    }

    /**
     * Get two fingers distance
     */
    private double spacing(MotionEvent event)
    {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        // Straight-line distance between pointers 0 and 1; the caller must ensure two pointers
        // exist.
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Draw the scaled image, centred or clamped to the view edges
     */
    private void drawClamped(Canvas canvas)
    {
        // Reset the matrix
        this.matrix.reset();
        
        // set zoom scale
        this.matrix.postScale(this.scale, this.scale);

        // calculate width and height
        float newWidth = this.bitmap.getWidth() * scale;
        float newHeight = this.bitmap.getHeight() * scale;

        float newTransX = 0;
        float newTransY = 0;
        // imageWidth still holds the width from the previous draw. If that was narrower than the
        // view, the image is centred; for example, a view 1080 wide and a new width of 900 gives
        // an offset of 90.
        if (this.imageWidth < this.viewWidth)
        {
            newTransX = (this.viewWidth - newWidth) / 2.0f;
        }
        else
        {
            // Zoom in / out style
            newTransX = this.transX * this.scaleStep + this.midX * (1.0f - this.scaleStep);
            // The formula keeps the pinch midpoint fixed on screen. For example, transX -100, step
            // 1.5 and midX 300 give -150 - 150 = -300. The image point at offset 400 moves to
            // offset 600 and stays at screen x 300. The result is then clamped to between
            // viewWidth - newWidth and 0, so no empty border shows.
            if (newTransX > 0.0f)
            {
                newTransX = 0.0f;
            }
            else if (this.viewWidth - newTransX > newWidth)
            {
                newTransX = this.viewWidth - newWidth;
            }
        }
        if (this.imageHeight < this.viewHeight)
        {
            newTransY = (this.viewHeight - newHeight) / 2.0f;
        }
        else
        {
            // Zoom in / out style
            newTransY = this.transY * this.scaleStep + this.midY * (1.0f - this.scaleStep);
            // The vertical offset is clamped the same way against the view height.
            if (newTransY > 0.0f)
            {
                newTransY = 0.0f;
            }
            else if (this.viewHeight - newTransY > newHeight)
            {
                newTransY = this.viewHeight - newHeight;
            }
        }

        this.matrix.postTranslate(newTransX, newTransY);

        // The results are stored so the next zoom step, drag or clamp starts from this state.
        this.transX = newTransX;
        this.transY = newTransY;
        this.imageWidth = newWidth;
        this.imageHeight = newHeight;
        canvas.drawBitmap(this.bitmap, this.matrix, null);
    }

    /**
     * Draw with the new drag offset
     */
    private void drawDrag(Canvas canvas)
    {
        // Apply the drag offset to the location, and draw bitmap with matrix
        this.matrix.reset();
        
        // dx and dy were already checked against the stored offsets in onTouchEvent, so adding
        // them keeps the edges inside the limits tested there.
        float newTransX = this.transX + this.dx;
        float newTransY = this.transY + this.dy;
        this.matrix.postScale(this.scale, this.scale);
        this.matrix.postTranslate(newTransX, newTransY);
        this.transX = newTransX;
        this.transY = newTransY;
        
        canvas.drawBitmap(this.bitmap, this.matrix, null);
    }

    /**
     * Update middle point location
     */
    private void updateMidPoint(MotionEvent event)
    {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        
        // The pinch centre is the midpoint of the two fingers, used by drawClamped as the fixed
        // point of the zoom.
        this.midX = (x0 + x1) / 2;
        this.midY = (y0 + y1) / 2;
    }

    /**
     * Load image with initial size
     */
    private void drawInitial(Canvas canvas)
    {
        if (this.bitmap == null)
        {
            return;
        }

        // Reset matrix
        this.matrix.reset();
        int bitmapWidth = this.bitmap.getWidth();
        int bitmapHeight = this.bitmap.getHeight();

        // viewRatio is height over width, so this is true when the bitmap is relatively wider than
        // the view and is fitted by width. For example, a 1080x1920 view (ratio about 1.78) and a
        // 1000x1000 bitmap give 1778 > 1000. That makes ratio 1.08, a scaled height of 1080 and
        // transY (1920 - 1080) / 2 = 420.
        if (bitmapWidth * this.viewRatio > bitmapHeight)
        {
            float ratio = this.viewWidth / (bitmapWidth * 1.0f);
            this.matrix.postScale(ratio, ratio);
            float transY = (this.viewHeight - bitmapHeight * ratio) / 2;
            this.matrix.postTranslate(0, transY);
            this.transY = transY;
            this.baseScale = this.scale = ratio;
        }
        else
        {
            float ratio = this.viewHeight / (bitmapHeight * 1.0f);
            this.matrix.postScale(ratio, ratio);
            float transX = (this.viewWidth - bitmapWidth * ratio) / 2;
            this.matrix.postTranslate(transX, 0);
            this.transX = transX;
            this.baseScale = this.scale = ratio;
        }
        // The fitted size becomes the starting point for the zoom and drag clamps.
        this.imageWidth = bitmapWidth * this.baseScale;
        this.imageHeight = bitmapHeight * this.baseScale;
        canvas.drawBitmap(this.bitmap, this.matrix, null);
    }

    /**
     * Override draw function
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        switch (this.mode)
        {
        case MODE_INITIAL:
            this.drawInitial(canvas);
        // MODE_INITIAL has no break and falls through to here, drawing the bitmap again with the
        // matrix drawInitial just set.
        default:
            if (bitmap != null)
            {
                canvas.drawBitmap(this.bitmap, this.matrix, null);
            }
            break;
        case MODE_ZOOM_IN:
        case MODE_ZOOM_OUT:
            this.drawClamped(canvas);
            break;
        case MODE_DRAG:
            this.drawDrag(canvas);
            break;
        }
    }

    /**
     * Override onLayout
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (changed)
        {
            this.viewWidth = this.getWidth();
            this.viewHeight = this.getHeight();
            // Recomputed only when the bounds change. drawInitial divides by these values, and
            // layout runs before the first draw.
            this.viewRatio = (float) this.viewHeight / this.viewWidth;
        }
    }

    private float downX;
    
    /**
     * Override onTouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Let the parent intercept unless zoomed; a tap at base scale toggles the bars
        if (this.baseScale == this.scale)
        {
            // At base scale, ancestors may intercept, so horizontal swipes can move between pages.
            this.getParent().requestDisallowInterceptTouchEvent(false);
            
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                this.downX = event.getRawX();
            }
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // Uses raw screen X. A release within 50 px of the press counts as a tap: pressing
                // at 300 and releasing at 340 toggles the bars, while releasing at 360 does not.
                if (event.getRawX() - this.downX > -50 && event.getRawX() - downX < 50)
                {
                    this.activity.toggleBars();
                }
            }
        }
        else
        {
            // When zoomed, ancestors may not intercept, so a drag pans the image.
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        switch (event.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // The count includes the new finger, so this runs when the second finger lands and
            // seeds the spacing for the pinch.
            if (event.getPointerCount() == 2)
            {
                this.lastDistance = this.spacing(event);
            }
            break;
        case MotionEvent.ACTION_MOVE:
        // ACTION_CANCEL is treated the same as a move.
        case MotionEvent.ACTION_CANCEL:
            if (event.getPointerCount() == 1)
            {
                // Drag a single finger
                float newX = event.getX();
                float newY = event.getY();

                // After a reset, the first move uses its own position as the last one, so dx and
                // dy start at 0 instead of jumping.
                if (this.lastX == -1 && this.lastY == -1)
                {
                    this.lastX = newX;
                    this.lastY = newY;
                }
                // MODE_DRAG makes onDraw call drawDrag, which applies dx and dy.
                this.mode = MODE_DRAG;
                this.dx = newX - this.lastX;
                this.dy = newY - this.lastY;
                
                this.lastX = newX;
                this.lastY = newY;

                // Prevent from dragging off-screen
                if (this.transX + this.dx > 0)
                {
                    this.dx = 0;
                }
                else if (this.viewWidth - (this.transX + this.dx) > this.imageWidth)
                {
                    this.dx = 0;
                }

                // The vertical check matches the horizontal one: the top edge may not drop below
                // the view's top, nor the bottom edge rise above its bottom. An offending step is
                // dropped whole, not cut short.
                if (this.transY + this.dy > 0)
                {
                    this.dy = 0;
                }
                else if (this.viewHeight - (this.transY + this.dy) > this.imageHeight)
                {
                    this.dy = 0;
                }

                this.invalidate();
            }
            else if (event.getPointerCount() == 2)
            {
                // Two fingers
                this.updateMidPoint(event);
                double distance = this.spacing(event);
                
                // Spacing that has grown means zoom in; equal or smaller spacing means zoom out.
                if (distance > this.lastDistance)
                {
                    this.mode = ZoomImageView.MODE_ZOOM_IN;
                }
                else
                {
                    this.mode = ZoomImageView.MODE_ZOOM_OUT;
                }

                // A step that pushes past a limit already reached is skipped, and lastDistance is
                // not updated, so the next step is measured from the last applied spacing.
                if (!(this.mode == ZoomImageView.MODE_ZOOM_IN && this.scale >= baseScale * 4) && !(this.mode == ZoomImageView.MODE_ZOOM_OUT && this.scale <= this.baseScale))
                {
                    // For example, lastDistance 200 and distance 250 give a step of 1.25, so scale
                    // 1.08 becomes 1.35. The result is then clamped between baseScale and 4 *
                    // baseScale.
                    this.scaleStep = (float) (distance / this.lastDistance);
                    this.scale *= this.scaleStep;

                    if (this.scale > this.baseScale * 4)
                    {
                        this.scale = this.baseScale * 4;
                    }
                    else if (this.scale < this.baseScale)
                    {
                        this.scale = this.baseScale;
                    }

                    this.invalidate();
                    this.lastDistance = distance;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            this.lastX = -1;
            this.lastY = -1;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // The count still includes the lifting finger, so 2 means one finger remains. Clearing
            // lastX and lastY stops that finger's next move from jumping by the gap between the
            // fingers.
            if (event.getPointerCount() == 2)
            {
                this.lastX = -1;
                this.lastY = -1;
            }
            break;
        default:
            break;
        }
        // Every event is consumed, so the moves and ups that follow keep arriving here.
        return true;
    }

    /**
     * Override setImageBitmap
     */
    @Override
    public void setImageBitmap(Bitmap bm)
    {
        // super is not called, so this bitmap is drawn only by onDraw's own drawBitmap calls;
        // invalidate schedules that draw.
        this.bitmap = bm;
        this.invalidate();
    }
}
