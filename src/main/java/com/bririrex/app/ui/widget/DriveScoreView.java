/*
 * Draws a driving score as a gauge: a row of dots along a 250-degree arc, the leading share of
 * them in the score colour, with the rounded score and a title centred in the view. Styling and
 * defaults come from the DriveScoreView XML attributes in the constructor, and the drawing size
 * comes from onSizeChanged. setDriveScore redraws at once. setDriveScoreAnimate, when a duration
 * of 500 to 2000 ms has been set, instead steps the shown score toward the target in tenths from a
 * java.util.Timer task. Most other setters only store values, which appear on the next redraw.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;
import java.util.Timer;

public class DriveScoreView extends View {
    private static final String TAG = "DriveScoreView";
    private int mDriveScoreColor;
    private int mUnDriveScoreColor;//默认蓝色和灰色

    private int mDriveScoreTextColor;
    private int mDriveScoreTitleTextColor;// 默认黑色

    private float mDrivePointSize;//默认3
    private float mDriveScoreTextSize;
    private float mDriveScoreTitleTextSize;//默认20/14
    /**
     * Score currently shown; onDraw draws nothing, text included, while it exceeds mMax.
     */
    private float mDriveScore;
    private float mMax;

    private Paint mDriveScorePointPaint;
    private Paint mDriveScoreTextPaint;

    /**
     * Number of arc steps; onDraw draws mCount + 1 dots, with one at each end of the arc.
     */
    private int mCount;
    /**
     * Timer of the running animation, or null. It is replaced on each animated set and cleared
     * when its own task stops it.
     */
    private Timer mAnimateTimer;//定时器
    /**
     * Animation length in ms. It is 0 until setAnimateDuration is called, and 0 makes
     * setDriveScoreAnimate fall back to an immediate set.
     */
    private int mDuration;
    /**
     * View size in pixels, recorded by onSizeChanged; both values are 0 before the first layout
     * pass.
     */
    private float mWidth;
    private float mHeight;

    /**
     * Pattern "#" prints no decimals and rounds half-even by DecimalFormat's default, so 73.6
     * shows as 74 and 72.5 as 72.
     */
    private DecimalFormat mFormat = new DecimalFormat("#");

    public DriveScoreView(Context context) {
        this(context, null);
    }

    public DriveScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriveScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        TypedArray typedArray = null;
        try {
            // Attributes missing from XML, or the null attrs passed by the one-argument
            // constructor, fall back to the defaults given in each read.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.DriveScoreView);
            mCount = typedArray.getInt(R.styleable.DriveScoreView_count, 50);
            mDrivePointSize = typedArray.getDimension(R.styleable.DriveScoreView_drivePointSize, 3);//默认3px

            mMax = typedArray.getInt(R.styleable.DriveScoreView_driveScoreMax, 100);//100
            mDriveScore = typedArray.getFloat(R.styleable.DriveScoreView_driveScore, 0);//0

            mDriveScoreColor = typedArray.getColor(R.styleable.DriveScoreView_driveScoreColor, Color.BLUE);//blue
            mUnDriveScoreColor = typedArray.getColor(R.styleable.DriveScoreView_unDriveScoreColor, Color.GRAY);//grey
            mDriveScoreTextColor = typedArray.getColor(R.styleable.DriveScoreView_driveScoreTextColor, Color.BLACK);//黑色
            mDriveScoreTitleTextColor = typedArray.getColor(R.styleable.DriveScoreView_driveScoreTitleTextColor, Color.BLACK);//黑色

            // The 20sp and 14sp defaults are converted to pixels with the screen metrics, because
            // Paint.setTextSize takes pixels.
            mDriveScoreTextSize = typedArray.getDimension(R.styleable.DriveScoreView_driveScoreTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, displayMetrics));//20sp

            mDriveScoreTitleTextSize = typedArray.getDimension(R.styleable.DriveScoreView_driveScoreTitleTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics));//14sp

        } finally {
            if (typedArray != null) {
                // Recycled in finally, so the TypedArray is returned even if a read throws.
                typedArray.recycle();
            }
        }

        mDriveScorePointPaint = new Paint();
        // The point size is stored as the stroke width, and onDraw reads the dot radius back from
        // it.
        mDriveScorePointPaint.setStrokeWidth(mDrivePointSize);
        mDriveScorePointPaint.setAntiAlias(true);
        mDriveScorePointPaint.setStyle(Paint.Style.FILL);//FILL

        mDriveScoreTextPaint = new Paint();
        mDriveScoreTextPaint.setStrokeWidth(15);
        mDriveScoreTextPaint.setAntiAlias(true);
        mDriveScoreTextPaint.setStyle(Paint.Style.FILL);
    }

    /** 判断数据有效性,安全性检查 */
    private boolean isDataValid() {
        boolean isDataValid = false;
        // mCount divides 250 for the step angle and mMax divides the score for the highlight
        // count, so both must be positive. A score above mMax also fails this check.
        if (mCount > 0 && mMax > 0 && mMax >= mDriveScore) {
            isDataValid = true;
        }
        return isDataValid;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDataValid())
            return;
        // With the default 50 dots the step is 5 degrees, so dot i sits at -125 + 5i degrees,
        // running from -125 to +125.
        float rotate   = 250.0f / mCount;//每次旋转的角度
        float drivePointSize = mDriveScorePointPaint.getStrokeWidth();
        // Truncated: with 50 dots, a max of 100 and a score of 73 this is (int)36.5 = 36. The loop
        // colours i <= 36, so dots 0 to 36, 37 in all, get the score colour.
        int highlightPointSize = (int)(mCount * (mDriveScore/mMax));//需要获取真实值与最大值的占比，然后根据数量确定突出显示点的数量

        // A zero score goes to the all-grey branch; otherwise the i <= 0 test would still
        // highlight the first dot.
        if (mDriveScore > 0) {//高亮颜色的点
            for (int i = 0; i < mCount + 1; i++) {
                mDriveScorePointPaint.setColor(i <= highlightPointSize ? mDriveScoreColor : mUnDriveScoreColor);//蓝色或灰色
                // Rotates about the view centre so the dot drawn at top centre lands on its arc
                // position. The following rotate undoes it, leaving the canvas unrotated for the
                // next dot.
                canvas.rotate(-125.0f + i * rotate, mWidth / 2, mHeight / 2);//-125为起始角度
                // The dot centre sits one radius below the top edge, so the dot at the top stays
                // inside the view.
                canvas.drawCircle(mWidth / 2, drivePointSize, drivePointSize, mDriveScorePointPaint);//画圆形的点
                canvas.rotate(125.0f - ( i * rotate), mWidth / 2, mHeight / 2);
            }
        } else {
            mDriveScorePointPaint.setColor(mUnDriveScoreColor);
            for (int i = 0; i < mCount + 1; i++) {
                canvas.rotate(-125.0f + i * rotate, mWidth / 2, mHeight / 2);
                canvas.drawCircle(mWidth / 2, drivePointSize, drivePointSize, mDriveScorePointPaint);
                canvas.rotate(125.0f - (i * rotate), mWidth / 2, mHeight / 2);
            }
        }

        //画分数
        mDriveScoreTextPaint.setColor(mDriveScoreTextColor);
        mDriveScoreTextPaint.setTextSize(mDriveScoreTextSize);
        mDriveScoreTextPaint.setFakeBoldText(true);
        String driveScoreText = mFormat.format(mDriveScore);//取整
        float driveScoreTextLength = mDriveScoreTextPaint.measureText(driveScoreText);
        // Centred by subtracting half the measured width; the baseline sits 20 px below the
        // vertical centre.
        canvas.drawText(driveScoreText, mWidth / 2 - driveScoreTextLength / 2, mHeight / 2 + 20, mDriveScoreTextPaint);

        //画评分标题
        mDriveScoreTextPaint.setColor(mDriveScoreTitleTextColor);
        mDriveScoreTextPaint.setTextSize(mDriveScoreTitleTextSize);
        // Bold is switched off again because the same paint is reused for the title.
        mDriveScoreTextPaint.setFakeBoldText(false);
        String scoreTitleText = getContext().getResources().getString(R.string.my_journey_drive_score);
        float scoreTitleLength = mDriveScoreTextPaint.measureText(scoreTitleText);
        canvas.drawText(scoreTitleText,mWidth / 2 - scoreTitleLength / 2,mHeight - 30,mDriveScoreTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    /**
     * 设置动画总时长，时间长慢一点，短的话快
     */
    public void setAnimateDuration(@IntRange(from = 500, to = 2000) int duration) {
        // Only stored. Values outside 500 to 2000 are accepted, but they make setDriveScoreAnimate
        // skip the animation.
        mDuration = duration;
    }

    /**
     * 设置圆点数量
     */
    public void setCount(int count) {
        // No redraw here; a count of 0 or less makes onDraw draw nothing.
        mCount = count;
    }

    /**
     * 设置每个点的大小
     */
    public void setDrivePointSize(float size) {
        // The paint stroke width read in onDraw is updated along with the stored size.
        this.mDrivePointSize = size;
        mDriveScorePointPaint.setStrokeWidth(size);
    }

    /**
     * 设置驾驶分
     */
    public void setDriveScore(float score) {
        // postInvalidate may be called from any thread, which lets the timer task use this method.
        mDriveScore = score;
        postInvalidate();

    }

    /**
     * 设置有动画效果的驾驶分
     */
    public void setDriveScoreAnimate(float driveScore) {
        // Any running animation is stopped first, so at most one timer drives the score.
        if (mDuration >= 500 && mDuration <= 2000) {
            stopDriveScoreTimer();
            startDriveScoreAnimate(driveScore);
        } else {
            setDriveScore(driveScore);
        }
    }

    /**
     * Raises the shown score from 0 toward the target by a tenth of the target per tick, and ends
     * by setting the exact target.
     */
    private static final class DriveScoreTimerTask extends WeakTimerTask<DriveScoreView> {

        private float driveScore;
        private float splitDriveScore;
        /**
         * The timer that scheduled this task, set by startDriveScoreAnimate, so the task stops its
         * own timer and not a newer one.
         */
        private Timer timer;

        DriveScoreTimerTask(DriveScoreView wf, float driveScore) {
            super(wf);
            this.driveScore = driveScore;
        }

        @Override
        protected void onTick(DriveScoreView driveScoreView) {
            // A target of 80 steps by 8 (8, 16, … 80) and ends on about the tenth tick. A target
            // of 0 or below ends on the first tick, since the first step is already at or past it.
            splitDriveScore += driveScore / 10;
            VLog.v(TAG, "splitDriveScore = " + splitDriveScore + ", driveScore = " + driveScore);
            // Past the maximum or on reaching the target, the exact target is set.
            if (splitDriveScore > driveScoreView.mMax) {
                driveScoreView.setDriveScore(driveScore);
                driveScoreView.stopDriveScoreTimer(timer);
            } else if (splitDriveScore >= driveScore) {
                driveScoreView.setDriveScore(driveScore);
                driveScoreView.stopDriveScoreTimer(timer);
            } else {
                driveScoreView.setDriveScore(splitDriveScore);
            }
        }
    }

    private void startDriveScoreAnimate(float driveScore) {
        // A new Timer is made for each animation, because a cancelled java.util.Timer cannot be
        // scheduled again.
        mAnimateTimer = new Timer("drive_score_timer");
        DriveScoreTimerTask driveScoreTimerTask = new DriveScoreTimerTask(this, driveScore);
        driveScoreTimerTask.timer = mAnimateTimer;
        // The first tick runs at once, then every mDuration / 10 ms using integer division. For
        // example, 1000 gives 100 ms, so the ten steps span about the set duration.
        mAnimateTimer.schedule(driveScoreTimerTask, 0, mDuration / 10);
    }

    private void stopDriveScoreTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
        // The field is cleared only if it still holds this timer, so an old task finishing cannot
        // null out a newer animation's timer.
        if (mAnimateTimer == timer) {
            mAnimateTimer = null;
        }
    }

    private void stopDriveScoreTimer() {
        stopDriveScoreTimer(mAnimateTimer);
    }


    /**
     * 设置评分最大值
     */
    public void setDriveScoreMax(float max) {
        // No redraw here; the value must stay positive and at least the current score for onDraw
        // to draw.
        mMax = max;
    }

    /**
     * 设置已得分点的颜色
     */
    public void setDriveScoreColor(@ColorInt int color) {
        // None of the colour and text setters calls invalidate, so their values appear on the next
        // redraw.
        mDriveScoreColor = color;
    }

    /**
     * 设置未得分点的颜色
     */
    public void setUnDriveScoreColor(@ColorInt int color) {
        mUnDriveScoreColor = color;
    }

    public void setDriveScoreTextSize(float size) {
        mDriveScoreTextSize = size;
    }

    /**
     * 设置评分标题字体大小
     */
    public void setDriveScoreTitleTextSize(float size) {
        mDriveScoreTitleTextSize = size;
    }

    public void setDriveScoreTextColor(@ColorInt int color) {
        mDriveScoreTextColor = color;
    }

    /**
     * 设置评分标题颜色
     */
    public void setDriveScoreTitleTextColor(@ColorInt int color) {
        mDriveScoreTitleTextColor = color;
    }

    public int getCount() {
        return mCount;
    }

    public float getDrivePointSize() {
        return mDrivePointSize;
    }

    public float getDriveScoreMax() {
        return mMax;
    }

    public float getDriveScore() {
        return mDriveScore;
    }

    public int getDriveScoreColor() {
        return mDriveScoreColor;
    }

    public int getUnDriveScoreColor() {
        return mUnDriveScoreColor;
    }

    public float getDriveScoreTextSize() {
        return mDriveScoreTextSize;
    }

    /**
     * 获取分数标题的大小
     */
    public float getDriveScoreTItleTextSize() {
        return mDriveScoreTitleTextSize;
    }

    public int getDriveScoreTextColor() {
        return mDriveScoreTextColor;
    }

    /**
     * 获取分数标题颜色
     */
    public int getDriveScoreTitleTextColor() {
        return mDriveScoreTitleTextColor;
    }
}
