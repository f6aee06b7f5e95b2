/*
 * Draws recorded levels as vertical bars that scroll in from the right edge, plus an optional
 * black cursor line that sweeps across them. startDraw animates the scroll offset dx over five
 * seconds while refreshData appends bars. stopDraw cancels the scroll, shifts dx and computes the
 * cursor span; startBlackLineAnim then sweeps that span, and the pause, resume and cancel methods
 * control the sweep. All sizes come from onSizeChanged, so the animations need the view laid out
 * first.
 */
package com.bririrex.app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频数据绘制类
 */
public class RecordView extends View {
    private ValueAnimator animator, blackLineAnimator;
    public static final int BOOT_TONE_MAX_TIME_MS = 5000;
    public static final int BOOT_TONE_REFRESH_TIME_MS = 100;

    /**
     * Bar heights in pixels; index 0 is the oldest bar and is drawn leftmost.
     */
    private List<Integer> mRecordDBList = new ArrayList<>();
    private Paint mPaint = new Paint();
    private float mRecordViewHeight;
    private float mRecordViewWidth;
    private float mRecordViewWidth50;
    /**
     * Scroll offset in pixels, subtracted from every bar's x.
     */
    private int dx;
    private float paintWidth;
    private Paint mBlackPaint;
    private boolean isVisibilityBlackLine;
    private int blackPaintX;
    private float totalWidth;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(R.color.color_e60a14));
        mPaint.setStyle(Paint.Style.FILL);

        mBlackPaint = new Paint();
        mBlackPaint.setAntiAlias(true);
        mBlackPaint.setColor(context.getResources().getColor(R.color.black_full));
        mBlackPaint.setStyle(Paint.Style.FILL);
    }

    public void clearDataAndRefreshView() {
        mRecordDBList.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mRecordDBList.size(); i++) {
            // Bar i sits at width + i * width/50 - dx, so bars start just past the right edge and
            // slide left as dx grows; the level is halved with integer division, so a level of 41
            // spans 20 pixels above and below the centre.
            canvas.drawLine(mRecordViewWidth + mRecordViewWidth50 * i - dx, mRecordViewHeight / 2f - mRecordDBList.get(i) / 2, mRecordViewWidth + mRecordViewWidth50 * i - dx, mRecordViewHeight / 2f + mRecordDBList.get(i) / 2, mPaint);
        }
        if (isVisibilityBlackLine) {
            canvas.drawLine(blackPaintX, 0, blackPaintX, mRecordViewHeight, mBlackPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRecordViewWidth = w;
        mRecordViewHeight = h;
        mRecordViewWidth50 = mRecordViewWidth / 50f;
        // Stroke is two ninths of the bar spacing: width 450 gives spacing 9 and stroke 2.
        paintWidth = (2f * mRecordViewWidth50 / 9f);
        mPaint.setStrokeWidth(paintWidth);
        mBlackPaint.setStrokeWidth(paintWidth);
    }

    public int refreshBlackLineX(float animPer) {
        // The cursor span runs from the first bar's x (width - dx) to dx: width 500 and dx 400
        // give start 100, totalWidth 300 and end 400, so animPer 0..1 moves across that span.
        totalWidth = mRecordViewWidth - (mRecordViewWidth - dx) * 2;
        blackPaintX = (int) (mRecordViewWidth - dx + totalWidth * animPer);
        invalidate();
        return blackPaintX;
    }

    public void refreshData(int vad) {
        // A level of 60 becomes a 40-pixel bar.
        mRecordDBList.add((vad - 40) * 2);
        invalidate();
    }

    public void setBlackLineVisibility(boolean visibility) {
        // Only stored; the change shows on the next redraw.
        isVisibilityBlackLine = visibility;
    }

    public void startAnim() {
        // Scrolls until the first bar is about one stroke width from the left edge.
        animator = ValueAnimator.ofInt(0, (int) (mRecordViewWidth - paintWidth));
        animator.setDuration(BOOT_TONE_MAX_TIME_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void startBlackLineAnim(int bootTractTurnTimeMs) {
        // Uses totalWidth from the last refreshBlackLineX call, so stopDraw or refreshBlackLineX
        // must run first; the pause, resume and cancel methods below also need this animator to
        // exist.
        blackLineAnimator = ValueAnimator.ofInt(blackPaintX, blackPaintX + (int) totalWidth);
        blackLineAnimator.setDuration(bootTractTurnTimeMs);
        blackLineAnimator.setInterpolator(new LinearInterpolator());
        blackLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                blackPaintX = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        blackLineAnimator.start();
    }

    public void startBlackLineAnimOnPause() {
        blackLineAnimator.resume();
    }

    public void startBlackLineCancel() {
        blackLineAnimator.cancel();
        refreshBlackLineX(0);
    }

    public void startBlackLinePause() {
        blackLineAnimator.pause();
    }

    public void startDraw() {
        startAnim();
    }

    public void stopDraw() {
        animator.cancel();
        // Moves dx halfway toward the full width, pushing the bars further left, before
        // refreshBlackLineX recomputes the cursor span from the new dx.
        dx += (mRecordViewWidth - dx)/2f;
        refreshBlackLineX(0);
    }
}
