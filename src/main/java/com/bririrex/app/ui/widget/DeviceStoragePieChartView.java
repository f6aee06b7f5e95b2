/*
 * Draws a pie chart of image, video and remaining space as three filled wedges inside an oval that
 * fills the whole view, each angle being its size divided by mMax times 360 degrees. Callers set
 * the sizes and maximum through the setters, then call playAnimation; onDraw only ever paints the
 * animated values, so the chart shows nothing until playAnimation has run. The animation task
 * ticks on a timer, moves each tick onto the main thread and grows both animated values from zero
 * toward the targets. Only one animation runs at a time, since starting another finishes the
 * previous one.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.vcameraclient.R;

import java.util.TimerTask;

public class DeviceStoragePieChartView  extends View {
    private long mImageSize ;
    private long mVideoSize ;
    /**
     * Denominator for every angle; with mMax 100, a size of 25 covers 90 degrees.
     */
    private long mMax = 100;
    private Paint mImageSpacePaint;
    private Paint mVideoSpacePaint;
    private Paint mResidualSpacePaint;
    private int mImageSpaceColor;
    private int mVideoSpaceColor;
    private int mResidualSpaceColor;
    private RectF mPieChartRectF;
    private final String TAG = "DeviceStoragePieChartView";
    //当前应该显示的值
    private long animImageSize;
    private long animVidoeSize;
    private MyAnimation animation;

    public DeviceStoragePieChartView(Context context) {
        this(context , null);
    }
    public DeviceStoragePieChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public DeviceStoragePieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = null;
        try {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeviceStoragePieChartView);
            mImageSize = typedArray.getInteger(R.styleable.DeviceStoragePieChartView_imageSize,0);
            mVideoSize = typedArray.getInteger(R.styleable.DeviceStoragePieChartView_videoSize,0);
            mImageSpaceColor = typedArray.getColor(R.styleable.DeviceStoragePieChartView_imageSpaceColor,-65536);
            mVideoSpaceColor = typedArray.getColor(R.styleable.DeviceStoragePieChartView_videoSpaceColor,-16776961);
            mResidualSpaceColor = typedArray.getColor(R.styleable.DeviceStoragePieChartView_residualSpaceColor,-16711936);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        //画笔对象
        mImageSpacePaint = new Paint();
        mImageSpacePaint.setAntiAlias(true);
        mImageSpacePaint.setStyle(Paint.Style.FILL);

        mVideoSpacePaint = new Paint();
        mVideoSpacePaint.setAntiAlias(true);
        mVideoSpacePaint.setStyle(Paint.Style.FILL);

        mResidualSpacePaint = new Paint();
        mResidualSpacePaint.setAntiAlias(true);
        mResidualSpacePaint.setStyle(Paint.Style.FILL);
    }
    /**
     * Image wedge always starts at 0 degrees; with mMax 100 and an image size of 25 it sweeps 90
     * degrees.
     */
    private void drawImageSpace(Canvas canvas ,long  imageSpaceSize, long videoSpaceSize){
        mImageSpacePaint.setColor(mImageSpaceColor);
        float imageAngle = 0;
        if(imageSpaceSize != 0)
            imageAngle = imageSpaceSize * 1F/mMax *360F;
        canvas.drawArc(mPieChartRectF , 0, imageAngle , true,mImageSpacePaint);
    }
    /**
     * Video wedge starts where the image wedge ends; with image 25, video 50 and mMax 100 it
     * starts at 90 and sweeps 180.
     */
    private void drawVideoSpace(Canvas canvas ,long  imageSpaceSize, long videoSpaceSize){
        float startAngle = 0;
        float videoAngle = 0;
        mVideoSpacePaint.setColor(mVideoSpaceColor);
        if(imageSpaceSize != 0)
            startAngle = imageSpaceSize * 1F / mMax * 360F;
        if(videoSpaceSize != 0)
            videoAngle = videoSpaceSize * 1F / mMax * 360F;
        canvas.drawArc(mPieChartRectF, startAngle, videoAngle,true, mVideoSpacePaint);

    }
    /**
     * Remaining wedge covers whatever the other two leave: with image 25, video 50 and mMax 100 it
     * starts at 270 and sweeps 90.
     */
    private void drawResidualSpace(Canvas canvas ,long  imageSpaceSize, long videoSpaceSize){
        float startAngle = 0;
        float videoAngle = 0;
        float imgAngle = 0;
        mResidualSpacePaint.setColor(mResidualSpaceColor);
        if(imageSpaceSize != 0)
            imgAngle = imageSpaceSize * 1F / mMax * 360F;
        if(videoSpaceSize != 0)
            videoAngle = videoSpaceSize * 1F / mMax * 360F;
        startAngle = imgAngle + videoAngle;
        videoAngle = 360- startAngle;
        canvas.drawArc(mPieChartRectF, startAngle, videoAngle, true, mResidualSpacePaint);
        VLog.v(TAG ,"startAngle"+startAngle +"sweepAngle"+videoAngle +"imageSize"+imageSpaceSize+"videoSize"+videoSpaceSize);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: each later wedge starts where the earlier ones end, so all three read the
        // same animated pair.
        drawImageSpace(canvas , animImageSize, animVidoeSize);
        drawVideoSpace(canvas , animImageSize, animVidoeSize);
        drawResidualSpace(canvas ,  animImageSize, animVidoeSize);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Oval bounds track the full view size, so a non-square view draws an elliptical chart.
        mPieChartRectF = new RectF(0f, 0f, w, h);
    }

    private class MyAnimation extends TimerTask {
        VTimer timer;
        boolean cancelled = false;
        int frame;
        float stepScale;

        /**
         * Resets the drawn values to zero so the chart restarts empty. stepScale is the fraction
         * of the target added per 16 ms tick: a 1000 ms duration gives 0.016, so frame 63 reaches
         * 1.008 and is clamped to the target.
         */
        MyAnimation(long during) {
            animImageSize = animVidoeSize = 0;
            invalidate();
            stepScale = 16F/during;
            timer = new VTimer("Chart_View_Animation");
            timer.schedule(this, 16, 16);
        }

        /**
         * The cancelled flag makes repeat calls harmless; finishing stops the timer and jumps
         * straight to the final sizes.
         */
        void finish() {
            if (cancelled)
                return;
            cancelled = true;
            timer.cancel();
            animImageSize = getImageSize();
            animVidoeSize = getVideoSize();
            invalidate();
        }

        @Override
        public void run() {
            if (cancelled)
                return;
            // Timer ticks arrive off the main thread, so the task reposts itself to the UI handler
            // and does the frame work only there, where invalidate and the shared fields are
            // touched.
            if (!SystemUtils.isInMainThread()) {
                VApplication.getApplication().globalUiHanlder.post(this);
                return;
            }
            frame ++;
            animImageSize = (long) (getImageSize() * frame * stepScale);
            animVidoeSize = (long) (getVideoSize() * frame * stepScale);
            // Clamping stops overshoot once frame times stepScale passes 1.
            if (animImageSize >= getImageSize()) {
                animImageSize = getImageSize();
            }
            if (animVidoeSize >= getVideoSize()) {
                animVidoeSize= getVideoSize();
            }
            // Ends once both values reach their targets; a zero target is reached on the first
            // frame.
            if (animImageSize == getImageSize() && animVidoeSize == getVideoSize()) {
                finish();
                return;
            }
            invalidate();
        }
    }
    /**
     * Durations under 200 ms skip animation and show the final sizes at once; otherwise stepScale
     * is at most 0.08, so at least 13 frames run.
     */
    public void playAnimation(long during) {
        if (animation != null) {
            animation.finish();
        }
        if (during < 200) {
            animImageSize  = getImageSize();
            animVidoeSize = getVideoSize();
            invalidate();
            return;
        }

       animation = new MyAnimation(during);
    }

    /**
     * Changing a size does not redraw; call playAnimation to show it.
     */
    public void setImageSize(long mImageSize) {
        this.mImageSize = mImageSize;
    }

    public void setVideoSize(long mVideoSize) {
        this.mVideoSize = mVideoSize;
    }

    public void setMax(long mMax) {
        this.mMax = mMax;
    }

    private long getImageSize(){
        return this.mImageSize;
    }
    private long getVideoSize(){
        return this.mVideoSize;
    }

}
