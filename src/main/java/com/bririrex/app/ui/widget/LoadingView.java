/*
 * Draws an animated loading indicator in one of two styles. In ring mode it strokes a centred ring
 * with a small filled dot and spins the whole view. In wave mode it draws a background image, then
 * shows a white image only below a moving wave, so the white appears to fill upward. Animators are
 * started lazily from onDraw, write dx and dy, and trigger redraws. onDetachedFromWindow cancels
 * and clears them so that the next draw starts new ones.
 */
package com.bririrex.app.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

/**
 * Two drawing modes chosen by GlobalConfig.isSupportBeltetixCommunity(): a rotating ring with a dot,
 * or a wave masking a background image. The same flag is checked in the constructor, onDraw and
 * onMeasure, so it must not change over the view's life.
 */
public class LoadingView extends View {
    /**
     * In ring mode this paint strokes the ring. In wave mode it is the paint of the offscreen
     * layer, and it carries the DST_OUT transfer mode while the wave is drawn.
     */
    private Paint mPaint;
    private Paint mCriclePaint;
    private Path mPath;

    /**
     * Wave geometry in pixels, set only in wave mode. One wavelength is 32dp, halfWaveLen is the
     * horizontal control-point offset of each quadratic segment, and originY (7dp) is how far each
     * control point sits above or below the baseline.
     */
    private int mItemWaveLength;
    private int halfWaveLen;
    /**
     * The animator listeners write dx and dy, and makeWave reads them on the next draw. dx slides
     * the wave to the right and dy raises its baseline.
     */
    private int dx, dy, originY;
    private ValueAnimator animatorX, animatorY;
    private ObjectAnimator rotateAnim;
    private int loadingColor = Color.WHITE;


    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes the colour stays white.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
            loadingColor = typedArray.getColor(R.styleable.LoadingView_loadingColor, Color.WHITE);
            typedArray.recycle();
        }
        if (GlobalConfig.isSupportBeltetixCommunity()) {
            mPaint = new Paint();
            mPaint.setColor(loadingColor);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp2px(1));
            mCriclePaint = new Paint();
            mCriclePaint.setColor(loadingColor);
            mCriclePaint.setAntiAlias(true);
            mCriclePaint.setStyle(Paint.Style.STROKE);
            mCriclePaint.setStrokeWidth(dp2px(1));
            // The style is set twice, and the later FILL_AND_STROKE wins, so the dot is filled.
            mCriclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            mPath = new Path();
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mItemWaveLength = dp2px(32);
            originY = dp2px(7);
            halfWaveLen = mItemWaveLength / 2;
        }
    }

    private int dp2px(float dpValue) {
        return DisplayUtils.dip2px(getContext(), dpValue);
    }

    private Bitmap makeCircle() {
        Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp2px(1));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(0, 0, dp2px(12), dp2px(7), paint);
        return bm;
    }

    /**
     * Builds a closed shape that runs along a six-segment wave and back across the top edge, so it
     * covers everything above the wave. At 2x density a wavelength is 64 px, the start is x =
     * -160+dx and y = 56-dy, and each rQuadTo advances 64 px with its control point 14 px up or
     * down, alternating. mPath is reused, so it is reset first.
     */
    private Bitmap makeWave() {
        Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath.reset();
        mPath.moveTo(-2 * mItemWaveLength - halfWaveLen + dx, dp2px(28) - dy);
        mPath.rQuadTo(halfWaveLen, -originY, mItemWaveLength, 0);
        mPath.rQuadTo(halfWaveLen, originY, mItemWaveLength, 0);
        mPath.rQuadTo(halfWaveLen, -originY, mItemWaveLength, 0);
        mPath.rQuadTo(halfWaveLen, originY, mItemWaveLength, 0);
        mPath.rQuadTo(halfWaveLen, -originY, mItemWaveLength, 0);
        mPath.rQuadTo(halfWaveLen, originY, mItemWaveLength, 0);
        mPath.lineTo(getWidth(), 0);
        mPath.lineTo(0, 0);
        mPath.close();
        canvas.drawPath(mPath, paint);
        return bm;
    }

    private Bitmap makeWhiteBg() {
        Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loading_bg_white), 0, 0, paint);
        return bm;
    }

    /**
     * Spins the whole view through its rotation property, one turn per 834 ms, repeating forever.
     * Rotation pivots on the view centre by default, so the dot drawn off-centre orbits.
     */
    private void startRotationAnim() {
        //旋转动画
        rotateAnim = ObjectAnimator.ofFloat(this,"rotation", 0, 360);
        rotateAnim.setDuration(834);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each animator is cancelled and set to null, because onDraw tests for null to decide
        // whether to start a new one after the view is reattached.
        super.onDetachedFromWindow();
        if (animatorX != null) {
            animatorX.cancel();
            animatorX.removeAllUpdateListeners();
            animatorX = null;
        }

        if (animatorY != null) {
            animatorY.cancel();
            animatorY.removeAllUpdateListeners();
            animatorY = null;
        }

        if (rotateAnim != null) {
            rotateAnim.cancel();
            rotateAnim.removeAllUpdateListeners();
            rotateAnim = null;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (GlobalConfig.isSupportBeltetixCommunity()) {
            // The ring is centred on the view with a 12dp radius, and the dot is drawn at the
            // fixed point (12dp, 7dp).
            canvas.drawCircle(getWidth()/2, getHeight()/2, dp2px(12), mPaint);
            canvas.drawCircle(dp2px(12), dp2px(7), dp2px(2), mCriclePaint);
            // Animation starts on the first draw, and the null check keeps later frames from
            // starting another one.
            if (rotateAnim == null) {
                startRotationAnim();
            }
        }else {
            // The background is drawn outside the layer, so the DST_OUT step below cannot erase
            // it.
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loading_bg), 0, 0, null);
            // saveLayer isolates the white image. On restore, the layer is composited using
            // mPaint, so its alpha follows the colour given to setLoadingColor.
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);{
                canvas.drawBitmap(makeWhiteBg(), 0, 0, mPaint);
                // DST_OUT removes the white image wherever the wave shape is opaque, which is
                // above the wave, leaving white only below it. Clearing the mode afterwards keeps
                // the next frame's saveLayer and white draw from using it.
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(makeWave(), 0, 0, mPaint);
                mPaint.setXfermode(null);
            }
            canvas.restoreToCount(sc);

            // Checking animatorX alone guards both animators, because they are created and cleared
            // together.
            if (animatorX == null) {
                startAnimX();
                startAnimY();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (GlobalConfig.isSupportBeltetixCommunity()) {
            // Only ring mode forces a 26dp square, which fits the 12dp-radius ring and its stroke.
            // Wave mode keeps the size that super.onMeasure computed from the layout.
            setMeasuredDimension(dp2px(26), dp2px(26));
        }
    }

    public void setLoadingColor(int color) {
        this.loadingColor = color;
        // Which paints exist depends on the mode, hence the null checks. invalidate then redraws
        // with the new colour.
        if (mPaint != null) {
            mPaint.setColor(loadingColor);
        }
        if (mCriclePaint != null) {
            mCriclePaint.setColor(loadingColor);
        }
        invalidate();
    }

    public void startAnimX() {
        // The X offset runs linearly from 0 to 2.5 wavelengths over 1030 ms, for example 0 to 160
        // px when a wavelength is 64 px, and then starts again at 0.
        animatorX = ValueAnimator.ofInt(0, mItemWaveLength * 5 / 2);

        animatorX.setDuration(1030);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.setInterpolator(new LinearInterpolator());
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animatorX.start();
    }

    public void startAnimY() {
        // The baseline rises from 28dp to originY above the top edge, so by the end of each cycle
        // all of the white image shows. Both animators last 1030 ms, so the fill and the slide
        // restart together.
        animatorY = ValueAnimator.ofInt(0, dp2px(28) + originY);

        animatorY.setDuration(1030);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setInterpolator(new LinearInterpolator());
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dy = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animatorY.start();
    }

}
