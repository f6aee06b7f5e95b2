/*
 * Draws a 40dp loading spinner made of a stroked ring of radius 18dp, centred in the view, and a
 * small solid dot near the top-left, while an endless ObjectAnimator rotates the whole view.
 * Drawing and animation happen only when GlobalConfig enables the paints in the constructor. The
 * animator is created on the first onDraw and cancelled in onDetachedFromWindow, so a reattached
 * view starts it again on its next draw.
 */
package com.bririrex.app.ui.hicar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.ui.util.DisplayUtils;

public class HicarLoadingView extends View {

    private Paint mPaint;
    private Paint mCriclePaint;
    private ObjectAnimator rotateAnim;

    public HicarLoadingView(Context context) {
        this(context, null);
    }

    public HicarLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Paints are created only when isSupportBeltetixCommunity returns true; otherwise both stay
        // null and onDraw draws nothing.
        if(GlobalConfig.isSupportBeltetixCommunity()) {
            mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp2px(1));

            mCriclePaint = new Paint();
            mCriclePaint.setColor(Color.WHITE);
            mCriclePaint.setAntiAlias(true);
            mCriclePaint.setStyle(Paint.Style.STROKE);
            mCriclePaint.setStrokeWidth(dp2px(1));
            // FILL_AND_STROKE replaces the STROKE style set two lines earlier, which makes the dot
            // solid rather than a ring.
            mCriclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    private int dp2px(float dp) {
        return DisplayUtils.dip2px(getContext(), dp);
    }

    private void startRotationAnim() {
        // Animates the View rotation property from 0 to 360 degrees, one full turn every 834 ms,
        // repeating without end.
        rotateAnim = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        rotateAnim.setDuration(834);
        rotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mPaint == null) {
            return;
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, dp2px(18), mPaint);
        // The dot sits at fixed dp offsets from the top-left corner rather than the centre, so it
        // travels around as the view rotates.
        canvas.drawCircle(dp2px(16), dp2px(9), dp2px(4), mCriclePaint);

        // The animation starts lazily on the first draw after the view is attached; rotateAnim is
        // cleared when the view is detached.
        if(rotateAnim == null) {
            startRotationAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(rotateAnim != null) {
            rotateAnim.cancel();
            rotateAnim = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are overridden, so the view is 40dp square whatever size the
        // layout requests.
        setMeasuredDimension(dp2px(40), dp2px(40));
    }
}
