/*
 * Plots a two-axis reading as a dot inside a circular dial, with a fading tail of circles behind
 * it and a G magnitude label. setProgress clamps the reading and formats the label. It then either
 * places the dot at once or hands a target to a background AnimThread, which moves currentPoint 5
 * px every 50 ms toward destPoint, keeps at most one further target in nextPoint, and shifts the
 * tail after every step. The tail list is shared between that thread and onDraw under a
 * ReentrantLock. A point with -1 coordinates counts as unset.
 */
package com.bririrex.app.ui.widget.ddsport.view3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class SRGSensorTailView extends View {
    /**
     * Full scale for each axis: a reading this large on one axis reaches the dial edge, and a
     * magnitude this large shows as 1.00G.
     */
    private final float maxValue = 1000;
    private final RectF viewRectF = new RectF();
    private final Rect textBound = new Rect();
    private final DecimalFormat decimalFormat = LatinNumberUtils.newDecimalFormat("0.00");
    /**
     * Index 0 is the head drawn as the dot; each later entry holds where its predecessor was one
     * animation tick earlier.
     */
    private final List<TailPoint> tailPoints = new ArrayList<>();
    /**
     * Guards tailPoints between the animation thread, which blocks on it, and drawTail, which only
     * tries it.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Latest reading that arrived during a trip; a newer one overwrites it, so at most one target
     * waits.
     */
    private final Point nextPoint = new Point();
    private final Point currentPoint = new Point(-1, -1);
    private final Point destPoint = new Point();
    /**
     * True while no trip is running, so setProgress may start one directly instead of queueing
     * into nextPoint.
     */
    private final AtomicBoolean canSetPoint = new AtomicBoolean(true);
    private final int themeColor = Color.parseColor("#00f6ff");

    private Paint bgPaint, whitePaint, bluePaint, circleTailPaint;
    private TextPaint topTextPaint;

    private int defaultSize;
    private float centerX;
    private float centerY;
    private float blueCircleRadius;
    private float whiteCircleRadius;
    private float xValue;
    private float yValue;
    private String values = "0.00G";
    private boolean titleBottom;
    /**
     * Direction of the current trip in radians, from 0 to pi/2, built from absolute deltas; the
     * sign of each step comes from comparing destPoint with currentPoint.
     */
    private double angle;
    private AnimThread animThread;

    /**
     * A tail circle with a fixed alpha; it starts at -1, -1 and stays unset until the first layout
     * or a reading places it.
     */
    private static final class TailPoint extends Point {
        private final int alpha;

        TailPoint(int alpha) {
            super();
            this.alpha = alpha;
            set(-1, -1);
        }

        private void draw(Canvas canvas, Paint paint, float radius) {
            paint.setAlpha(this.alpha);
            canvas.drawCircle(x, y, radius, paint);
        }

        private void notifyTail(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public SRGSensorTailView(Context context) {
        super(context);
        init(context, null);
    }

    public SRGSensorTailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SRGSensorTailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(animThread != null) {
            animThread.stopAnim();
            animThread = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the largest square that fits, left-aligned and centered vertically; e.g. 300 x 200
        // gives a 200 px square moved 50 px down, with center (100, 150).
        final int realSize = Math.min(w, h);
        // 将view的绘制区域移到中间
        viewRectF.set(0, 0, realSize, realSize);
        viewRectF.offset(0, (h - realSize) / 2f);
        centerX = viewRectF.centerX();
        centerY = viewRectF.centerY();
        // Sizes scale with the square's side: text 24%, blue dot radius 10%, white ring radius
        // 14%.
        topTextPaint.setTextSize(viewRectF.width() * 0.24f);
        blueCircleRadius = viewRectF.width() * 0.1f;
        whiteCircleRadius = viewRectF.width() * 0.14f;

        // Only the first layout moves the unset dot to the center; later size changes keep its
        // pixel position.
        if(currentPoint.x == -1 && currentPoint.y == -1) {
            currentPoint.set((int) centerX, (int) centerY);
            resetTailPoint(currentPoint.x, currentPoint.y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(defaultSize, widthMeasureSpec), measureSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // centerX serves as the dial radius because the square starts at x = 0.
        canvas.drawCircle(centerX, centerY, centerX, bgPaint);
        drawTail(canvas);
        // Bottom mode puts the text baseline on the view's bottom edge; otherwise the baseline
        // sits one text height down, so the text hangs from the top.
        if(titleBottom) {
            canvas.drawText(values, centerX, getHeight(), topTextPaint);
        }else {
            topTextPaint.getTextBounds(values, 0, values.length(), textBound);
            canvas.drawText(values, centerX, textBound.height(), topTextPaint);
        }
    }

    /**
     * Zero on both axes maps to the center, so this parks the dot and collapses the tail there
     * without animation.
     */
    public void reset() {
        setProgress(0, 0, false);
    }

    public void setProgress(float xValue, float yValue) {
        setProgress(xValue, yValue, true);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility != View.VISIBLE && animThread != null) {
            animThread.stopAnim();
            animThread = null;
        }
    }

    public void setProgress(float xValue, float yValue, boolean needAnim) {
        // Readings are ignored while hidden or detached, the same states in which the animation
        // thread is stopped.
        if (getVisibility() != View.VISIBLE || !isAttachedToWindow()) return;

        this.xValue = Math.max(-maxValue, Math.min(xValue, maxValue));
        this.yValue = Math.max(-maxValue, Math.min(yValue, maxValue));
        // Magnitude is capped at 1 before formatting, so the label stays at 1.00G even with both
        // axes at 1000 (raw 1.41).
        final String gValueText = decimalFormat.format(Math.min(getGValue(), 1.0d));

        // 当G值为0时，重置角度，那么小蓝点就不会再动
        try {
            // A reading that rounds to 0.00, e.g. x = 3, y = 0 giving 0.003, is treated as exactly
            // zero, so the dot returns to the center.
            if(Float.parseFloat(gValueText) == 0) {
                this.xValue = 0;
                this.yValue = 0;
            }
        }catch (Exception e) {
            // 解析失败时忽略
        }
        values = gValueText + "G";
        // 开始传感器动画，小蓝点移动，数字跳动，白色拖尾
        if(needAnim) {
            // Without a running trip the reading becomes destPoint, and the travel angle is
            // measured from where the dot is now.
            if(canSetPoint.get()) {
                canSetPoint.set(false);
                nextPoint.set(-1, -1);
                calculationPoint(this.xValue, this.yValue, destPoint);
                calculationTrip(currentPoint, destPoint);
            }else {
                // 当处于动画状态，再接到xv，yv是,计算出新的点位
                calculationPoint(this.xValue, this.yValue, nextPoint);
            }
            // The thread is created lazily and keeps looping after arrival until stopAnim; a later
            // animated reading creates a new one.
            if(animThread == null) {
                animThread = new AnimThread();
                animThread.start();
            }
        }else {
            // 静态显示
            nextPoint.set(-1, -1);
            // Clearing destPoint stops a running thread from stepping, and canSetPoint lets the
            // next animated reading start a new trip.
            destPoint.set(-1, -1);
            canSetPoint.set(true);
            calculationPoint(this.xValue, this.yValue, currentPoint);
            resetTailPoint(currentPoint.x, currentPoint.y);
        }
    }

    /**
     * Maps a reading to a pixel inside a circle whose radius is half the side minus the white
     * ring. Each axis scales linearly, then both are clipped to that circle in the same direction.
     * E.g. side 200 gives radius 72; x = y = 1000 give 72 each, angle pi/4 caps both at about
     * 50.9, and the point lands at (150, 150) from center (100, 100) after int truncation.
     * Positive y moves down the screen.
     */
    private void calculationPoint(float xvalue, float yvalue, Point point) {
        double radius = viewRectF.width() / 2 - whiteCircleRadius;
        double xLen = Math.abs(xvalue) * radius / maxValue;
        double yLen = Math.abs(yvalue) * radius / maxValue;
        double angle = 0;
        if(xLen != 0) {
            // With xLen equal to 0 a nonzero reading lies on the y axis, so a pure-y reading such
            // as (0, 500) uses a right angle below.
            angle = Math.atan(yLen / xLen);
        }else if(yLen != 0) {
            angle = Math.PI / 2;
        }
        double tmpYLen = Math.sin(angle) * radius;
        double tmpXLen = Math.cos(angle) * radius;
        xLen = Math.min(xLen, tmpXLen);
        yLen = Math.min(yLen, tmpYLen);
        point.set((int)centerX, (int)centerY);
        if(xvalue > 0) {
            point.x += xLen;
        }else if(xvalue < 0) {
            point.x -= xLen;
        }
        if(yvalue > 0) {
            point.y += yLen;
        }else if(yvalue < 0) {
            point.y -= yLen;
        }
    }

    /**
     * Stores atan of |dy| / |dx|; equal x coordinates give pi/2, a purely vertical trip, including
     * when both points coincide.
     */
    private void calculationTrip(Point previous, Point next) {
        if(next.x == previous.x) {
            angle = Math.PI / 2;
        }else {
            angle = Math.atan(Math.abs(next.y - previous.y) * 1.0 / Math.abs(next.x - previous.x));
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SRGSensorTailView);
        // Any nonzero textGravity puts the label at the bottom; the background color defaults to
        // 0, which is fully transparent.
        titleBottom = typedArray.getInt(R.styleable.SRGSensorTailView_textGravity, 0) == 0 ? false : true;
        int bgColor = typedArray.getColor(R.styleable.SRGSensorTailView_backgroundColor, 0);
        typedArray.recycle();
        defaultSize = DisplayUtils.dip2px(context, 100);

        // Local template copied into each paint so all start white and antialiased; the field of
        // the same name is built from a copy below.
        Paint whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);

        bgPaint = new Paint(whitePaint);
        bgPaint.setColor(bgColor);

        this.whitePaint = new Paint(whitePaint);
        this.whitePaint.setStyle(Paint.Style.FILL);

        bluePaint = new Paint(whitePaint);
        bluePaint.setStyle(Paint.Style.FILL);
        bluePaint.setColor(themeColor);

        topTextPaint = new TextPaint(whitePaint);
        topTextPaint.setFakeBoldText(true);
        topTextPaint.setTextAlign(Paint.Align.CENTER);

        circleTailPaint = new Paint(whitePaint);
        circleTailPaint.setStyle(Paint.Style.FILL);
        circleTailPaint.setColor(themeColor);

        // Alpha falls from 255 at the head to 10 at the far end of the tail.
        tailPoints.add(new TailPoint(0xFF));
        tailPoints.add(new TailPoint(0xD2));
        tailPoints.add(new TailPoint(0xA0));
        tailPoints.add(new TailPoint(0x6E));
        tailPoints.add(new TailPoint(0x3C));
        tailPoints.add(new TailPoint(0x0A));
    }

    /**
     * Negative coordinates mark an unset point; -1, -1 is the marker used throughout.
     */
    private boolean isValid(Point point) {
        return point.x >= 0 && point.y >= 0;
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps the 100 dp default at it, and UNSPECIFIED keeps
     * the default.
     */
    private int measureSize(int defaultSize, int measureSize) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSize);
        int specSize = MeasureSpec.getSize(measureSize);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    private void resetTailPoint(int x, int y) {
        for(int i = tailPoints.size() - 1; i >= 0; --i) {
            tailPoints.get(i).set(x, y);
        }
    }

    /**
     * Euclidean magnitude over full scale, e.g. x = 600, y = 800 gives 1.0.
     */
    private double getGValue() {
        return Math.sqrt(xValue * xValue + yValue * yValue) / maxValue;
    }

    private void drawTail(Canvas canvas) {
        // While the animation thread is updating the tail, this frame skips it rather than block
        // the UI thread; tailFlick posts another redraw after unlocking.
        if(!lock.tryLock()) return;
        // 从后向前画
        for(int i = tailPoints.size() - 1; i >= 0; --i) {
            // Drawing from the end puts the fainter circles underneath; the head gets the white
            // ring, then the blue dot on top.
            if(i == 0) {
                tailPoints.get(i).draw(canvas, whitePaint, whiteCircleRadius);
                tailPoints.get(i).draw(canvas, bluePaint, blueCircleRadius);
            }else {
                tailPoints.get(i).draw(canvas, circleTailPaint, whiteCircleRadius);
            }
        }
        lock.unlock();
    }

    private class AnimThread extends Thread {
        private volatile boolean isAnimThreadRunning = true;

        public AnimThread() {
            super("AnimThread");
        }

        @Override
        public void run() {
            // Each 50 ms tick moves the dot by up to 5 px and shifts the tail once.
            while (isAnimThreadRunning) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // With no trip the dot holds still, and tailFlick runs only while the last tail
                // circle differs from currentPoint, so the tail catches up with the dot.
                if(!isValid(destPoint)) {
                    if(!tailPoints.get(tailPoints.size() - 1).equals(currentPoint)) {
                        tailFlick(); // 让尾巴动一动，有种在返回的式子
                    }
                    continue;
                }
                // Per-tick step split by the travel angle, e.g. pi/4 gives about 3.54 px on each
                // axis.
                double yOffsetTotal = Math.sin(angle) * 5;
                double xOffsetTotal = Math.cos(angle) * 5;
                if (isTripOver(xOffsetTotal, yOffsetTotal)) {
                    // 表示到达了指定位置，判断nextPoint是否已经指定；
                    if(isValid(nextPoint)) {
                        // A queued reading becomes the next target and the angle is measured from
                        // the arrival point, so a stream of readings chains trips.
                        destPoint.set(nextPoint.x, nextPoint.y);
                        nextPoint.set(-1, -1);
                        calculationTrip(currentPoint, destPoint);
                    }else {
                        // 说明是单次点击，不用连续动画
                        destPoint.set(-1, -1);
                        // Lets the next setProgress start a trip directly again.
                        canSetPoint.set(true);
                    }
                }
                // Runs on arrival ticks too, so the head takes the final position.
                tailFlick();
            }
        }

        /**
         * Reports arrival when every axis with a step of at least 1 px reaches its target, and
         * snaps each reached axis to the target. The int casts truncate the step, so with a step
         * below 1 px an axis never moves and can still be short.
         */
        private boolean isTripOver(double xOffsetTotal, double yOffsetTotal) {
            boolean isReached = (int) yOffsetTotal == 0;
            boolean xReached = (int) xOffsetTotal == 0;
            // y轴
            if(destPoint.y >= currentPoint.y) {
                // The compound assignment truncates to int, so a 3.54 px step moves y from 100 to
                // 103.
                currentPoint.y += yOffsetTotal;
                if(currentPoint.y >= destPoint.y) {
                    currentPoint.y = destPoint.y;
                    isReached = true;
                }
            }else {
                currentPoint.y -= yOffsetTotal;
                if(currentPoint.y <= destPoint.y) {
                    currentPoint.y = destPoint.y;
                    isReached = true;
                }
            }
            // x轴
            if(destPoint.x >= currentPoint.x) {
                currentPoint.x += xOffsetTotal;
                if(currentPoint.x >= destPoint.x){
                    currentPoint.x = destPoint.x;
                    xReached = true;
                }
            }else {
                currentPoint.x -= xOffsetTotal;
                if(currentPoint.x <= destPoint.x){
                    currentPoint.x = destPoint.x;
                    xReached = true;
                }
            }
            return isReached && xReached;
        }

        private void tailFlick() {
            lock.lock();
            // Walking from the end copies each predecessor before it is overwritten; the head
            // takes currentPoint.
            for(int i = tailPoints.size() - 1; i >= 0; --i) {
                final TailPoint originPoint = tailPoints.get(i);
                if(i == 0) {
                    originPoint.notifyTail(currentPoint.x, currentPoint.y);
                }else {
                    Point cPoint = tailPoints.get(i - 1);
                    originPoint.notifyTail(cPoint.x, cPoint.y);
                }
            }
            lock.unlock();
            // postInvalidate, because this runs off the UI thread.
            postInvalidate();
        }

        private void stopAnim() {
            // Only clears the flag; the loop exits after its current sleep and tick.
            this.isAnimThreadRunning = false;
        }
    }
}
