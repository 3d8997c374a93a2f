/*
 * Image view the user can drag within the screen bounds; it snaps to the nearer side edge on
 * release and treats a short tap as a click. ACTION_DOWN records where the finger landed inside
 * the view and its raw start point. ACTION_MOVE places the view so that inner point stays under
 * the finger, clamped to the screen size. ACTION_UP either performs a click or animates X to an
 * edge. onDraw caches the view's width and height, which the touch code uses for clamping and
 * snapping, and paints a red dot in the top-right corner when enabled.
 */
package com.minovex.ui.business.award.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.minovex.common.utils.DimenUtils;
import com.minovex.library.base.ScreenUtil;

public class DraggableImageView extends androidx.appcompat.widget.AppCompatImageView {

    private float touchX;
    private float touchY;
    // 起始点击坐标
    private float mTouchStartY;
    private float mTouchStartX;
    /**
     * Maximum raw travel in pixels on each axis, exclusive, for a release to still count as a
     * click: a move of 17 px clicks, a move of 18 px does not.
     */
    private static final float TOLERANCE_RANGE = 18;

    /**
     * Cached in onDraw rather than read at touch time; both stay 0 until the first draw, so a drag
     * before then clamps as if the view had no size.
     */
    private int width;
    private int height;
    /**
     * Drag bounds, taken from the display size at construction and replaceable through the
     * setters.
     */
    private int screenHeight;
    private int screenWidth;

    private boolean showRedDot;
    private Paint paint;
    /**
     * Offsets subtracted from the raw finger position when computing the new X and Y during a
     * move; they stay 0 unless a caller sets them.
     */
    int xCorrection = 0;
    int yCorrection = 0;

    public DraggableImageView(Context context) {
        super(context);
        init(context);
    }

    public DraggableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DraggableImageView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        screenHeight = ScreenUtil.getDisplayHeight(context);
        screenWidth = ScreenUtil.getDisplayWidth(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();

        if (showRedDot) {
            // Radius is 5 dp, and centring the circle at (width - radius, radius) makes it touch
            // the top and right edges.
            int radius = DimenUtils.dpToPx(getContext(), 5.0F);
            canvas.drawCircle(getWidth() - radius, radius, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // Raw screen coordinates are kept apart from the in-view ones so the release can
                // measure total finger travel, however far the view itself has moved.
                mTouchStartX = event.getRawX();
                mTouchStartY = event.getRawY();
                // Returning true claims the gesture so the following MOVE and UP events are
                // delivered here.
                return true;
            case MotionEvent.ACTION_UP:
                touchX = 0;
                touchY = 0;
                // 如果x轴或者y轴的位移大于类内的常量
                // 那么我们就不触发点击事件了
                float mTouchMoveX = event.getRawX();
                float mTouchMoveY = event.getRawY();
                // Both axes must stay under the tolerance: moving 10 px right and 20 px down fails
                // on Y, so the view snaps instead of clicking.
                if ((Math.abs(mTouchMoveX - mTouchStartX) < TOLERANCE_RANGE) &&
                        (Math.abs(mTouchMoveY - mTouchStartY) < TOLERANCE_RANGE)) {
                    performClick();
                    return true;
                }
                // Compares the view's centre with the screen's centre using integer halving of the
                // screen width; with screenWidth 1080 and width 200, a view at x 450 has centre
                // 550 > 540 and slides to 880, while one at x 300 slides to 0.
                if (getX() + width / 2.0f > screenWidth / 2) {
                    ObjectAnimator translationX = ObjectAnimator
                            .ofFloat(this, View.X, getX(), screenWidth - width);
                    translationX.setDuration(250);
                    translationX.start();
                } else {
                    ObjectAnimator translationX = ObjectAnimator
                            .ofFloat(this, View.X, getX(), 0);
                    translationX.setDuration(250);
                    translationX.start();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Subtracting the in-view touch offset keeps the point first touched under the
                // finger; for example rawX 500 with touchX 40 gives x 460.
                float y = event.getRawY() - touchY - yCorrection;
                float x = event.getRawX() - touchX - xCorrection;
                // Clamp so the view stays fully on screen; with screenWidth 1080 and width 200, an
                // x of 950 becomes 880 and an x of -30 becomes 0.
                if (x < 0) {
                    x = 0;
                } else if (x + width > screenWidth) {
                    x = screenWidth - width;
                }

                if (y < 0) {
                    y = 0;
                } else if (y + height > screenHeight) {
                    y = screenHeight - height;
                }
                setY(y);
                setX(x);
                invalidate();
                return true;
            default:
                break;
        }
        // Other actions, such as ACTION_CANCEL, go to default handling and leave the view where
        // the last move put it.
        return super.onTouchEvent(event);
    }

    /**
     * Redraws at once so the dot appears or disappears without waiting for another draw.
     */
    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
        invalidate();
    }

    /**
     * These affect only later drags and snaps; the current position is not clamped again.
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setxCorrection(int xCorrection) {
        this.xCorrection = xCorrection;
    }

    public void setyCorrection(int yCorrection) {
        this.yCorrection = yCorrection;
    }
}
