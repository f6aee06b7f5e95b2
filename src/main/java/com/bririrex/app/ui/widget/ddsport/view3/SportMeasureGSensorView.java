/*
 * Draws a G-force readout: a two-decimal value with a "G" unit at the top centre, and a trail of
 * five circles moving toward a point set by the x and y acceleration components. setProgress
 * clamps each component to ±1000, turns their magnitude into a G value capped at 1, and hands the
 * target to each Point. It restarts the shared AnimationSet only if every Point accepts. Each
 * Point's animation starts 10 ms later per index, interpolates its position and posts a redraw.
 * setMaxWScale, also run on each size change, derives the radii, centre and text sizes that
 * drawing reads.
 */
package com.bririrex.app.ui.widget.ddsport.view3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.ui.util.DisplayUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SportMeasureGSensorView extends View {

    // GFORCE字符串
    private String titleText = "GFORCE";
    // 外部大圆半径
    private float bigBackgroundRadius = 0f;
    /**
     * Half of bigBackgroundRadius; used only to size the head circle.
     */
    private float centerRadius;

    // 圆心坐标
    private float centerX;
    /**
     * Both centre coordinates equal bigBackgroundRadius, so the centre sits at (r, r) of the
     * square drawing area.
     */
    private float centerY;

    // 中间开圆
    private float centerGRadiusMax;

    /**
     * Reused for every trail segment, holding one line at a time.
     */
    private Path tailPath = new Path();
    /**
     * Start and end colours of the gradient that each trail segment fades through, from the point
     * nearer the head to the next one.
     */
    private int[] tailGradientColor = new int[]{Color.parseColor("#FF00f6ff"), Color.parseColor("#1000f6ff")};

    // 数字大小
    private int valueSize = 16;
    /**
     * Base sizes in dp; setMaxWScale multiplies them by the scale on each call, and the fields
     * themselves are never reassigned.
     */
    private int unitSize = 12;

    // 白线宽
    private int whiteLine = 4;

    // max值
    private final float maxValue = 1000;

    // 当前加速度值
    private float gValue;

    // 当前X轴分量
    private float xValue;

    // 当前Y轴分量
    private float yValue;

    // 最大的x/y值（用来按比例画圈～）
    private float radiusMaxValue = (float) Math.sqrt(2 * Math.pow(maxValue, 2));

    // 小圆
    private Paint progressPaint;
    // 白色线条
    private Paint strokePaint;

    // 悬浮框内G文字
    private Paint unitPaint;
    // 悬浮框数字
    private Paint valuePaint;

    /**
     * Stroke for the trail; setMaxWScale sets its width to the head circle's diameter, so with
     * round caps each segment is as thick as the circles.
     */
    private Paint circleTailPaint;

    /**
     * Two fixed decimals, for example 0.5 becomes "0.50".
     */
    private DecimalFormat decimalFormat;

    /**
     * Hiding the view also stops the trail animation; TailAnim separately skips redraw requests
     * while the view is not visible.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            clearAnimation();
        }
    }

    /**
     * Each constructor runs init, which builds the paints and the five trail points.
     */
    public SportMeasureGSensorView(Context context) {
        super(context);
        init();
    }

    public SportMeasureGSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportMeasureGSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** 绘制G力值数字 */
    private void drawValueTextView(String value, Canvas canvas) {
        // Right-aligned so the number ends at the horizontal centre, with its baseline one text
        // size below the top edge.
        float textSize = valuePaint.getTextSize();
        canvas.drawText(value, bigBackgroundRadius, textSize, valuePaint);
    }

    /** 绘制G单位 */
    private void drawUnitTextView(String value, Canvas canvas) {
        // Uses the value paint's size for the baseline, so the unit, left-aligned from the same x,
        // shares the number's baseline and reads as "0.50G".
        float textSize = valuePaint.getTextSize();
        //画单位
        canvas.drawText(value, bigBackgroundRadius, textSize, unitPaint);
    }

    /** 绘制运动轨迹5个小球 */
    private void drawProgressCircleRound(Canvas canvas) {
        float lastX = 0f;
        float lastY = 0f;

        // Cleared first so nothing from the previous frame leaks into the first segment.
        tailPath.reset();

        int len = points.size();
        for (int i = 0; i < len; i++) {
            Point point = points.get(i);

            final float x = point.getX();
            final float y = point.getY();

            // Point 0 is the head: a filled circle ringed in white, painted before any segment, so
            // the first segment (as wide as the head) is drawn over part of it.
            if (i == 0) {
                lastX = x;
                lastY = y;
                // 实心圆
                canvas.drawCircle(x, y, centerGRadiusMax, progressPaint);
                // 白线圈
                canvas.drawCircle(x, y, centerGRadiusMax, strokePaint);
                tailPath.moveTo(lastX, lastY);
            } else {
                // Each segment gets its own shader and is drawn on its own, so every segment fades
                // from its start point to its end point.
                circleTailPaint.setShader(new LinearGradient(lastX, lastY, x, y, tailGradientColor, null, Shader.TileMode.CLAMP));
                tailPath.lineTo(x, y);
                canvas.drawPath(tailPath, circleTailPaint);
                // Starting a fresh path at the current point keeps each drawPath call to one
                // segment, so each shader covers only its own segment.
                tailPath.reset();
                tailPath.moveTo(x, y);
                lastX = x;
                lastY = y;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // values holds the last formatted reading, "0.00" until setProgress runs.
        drawValueTextView(values, canvas);
        drawUnitTextView("G", canvas);
        drawProgressCircleRound(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reapplies the current scale so the geometry follows the new size.
        setMaxWScale(maxWScale);
    }

    // 计算画布正方形边长
    public void setMaxWScale(float maxWScale) {
        // Example for a 200×300 view with no padding and scale 1: side 200, bigBackgroundRadius
        // 100, centerRadius 50, head radius 18.75, trail stroke 37.5, centre (100, 100).
        this.maxWScale = maxWScale;
        int width = getWidth() - getPaddingRight() - getPaddingLeft();
        int height = getHeight() - getPaddingBottom() - getPaddingTop();
        bigBackgroundRadius = Math.min(width, height) / 2f;
        centerRadius = bigBackgroundRadius / 2f;

        // 3/8 of centerRadius, that is 3/16 of bigBackgroundRadius.
        centerGRadiusMax = centerRadius * 3 / 8;

        circleTailPaint.setStrokeWidth(centerGRadiusMax * 2);

        centerX = bigBackgroundRadius;
        centerY = bigBackgroundRadius;

        // These scale the base sizes, so repeated calls do not compound; int truncation also
        // applies, for example 16 times 1.5 gives 24.
        int scaledValueSize = (int) (valueSize * maxWScale);
        int scaledUnitSize = (int) (unitSize * maxWScale);
        valuePaint.setTextSize(DisplayUtils.dip2px(getContext(), scaledValueSize));
        unitPaint.setTextSize(DisplayUtils.dip2px(getContext(), scaledUnitSize));

        // 找到比例计算的边最大长度
        // 得到最大值的对角线长，而画布的四分之一宽度是max比例
        radiusMaxValue = (float) Math.sqrt(2 * Math.pow(maxValue, 2));
        postInvalidate();
    }

    private void init() {
        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#00f6ff"));
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#ffffff"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(whiteLine);

        // The unit is left-aligned and the value right-aligned, so both meet at the centre x they
        // are drawn at.
        unitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(Color.parseColor("#ffffff"));
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setAntiAlias(true);
        unitPaint.setFakeBoldText(true);
        unitPaint.setTextAlign(Paint.Align.LEFT);
        unitPaint.setTextSize(DisplayUtils.dip2px(getContext(), unitSize));

        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(Color.parseColor("#ffffff"));
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setAntiAlias(true);
        valuePaint.setFakeBoldText(true);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint.setTextSize(DisplayUtils.dip2px(getContext(), valueSize));

        circleTailPaint = new Paint();
        circleTailPaint.setStyle(Paint.Style.STROKE);
        //设置圆角
        circleTailPaint.setStrokeCap(Paint.Cap.ROUND);
        //设置转角
        circleTailPaint.setStrokeJoin(Paint.Join.ROUND);

        decimalFormat = LatinNumberUtils.newDecimalFormat("0.00");

        // Creates the points in order, index 0 being the head; each point's animation joins the
        // shared set, so one startAnimation call runs all five.
        for (int i = 0; i < 5; i++) {
            Point point = new Point(i, this);
            animationSet.addAnimation(point.getAnim());
            points.add(point);
        }
    }

    /**
     * Example: x = 600, y = 800 gives sqrt(1,000,000) / 1000 = 1.0; after clamping, the largest
     * result is about 1.414.
     */
    public float getGValue() {
        // 换算为G值
        return (float) Math.sqrt(xValue * xValue + yValue * yValue) / 1000;
    }

    /**
     * Example with bigBackgroundRadius 100: x = 1000 gives 100 + 1000 / 1414.21 * 100 / 4 ≈ 117.7.
     */
    private float getCurrentCx() {
        // 计算x轴方向的比例
        return centerX + xValue / radiusMaxValue * bigBackgroundRadius / 4;
    }

    /**
     * Example with bigBackgroundRadius 100: y = 1000 gives about 82.3, above the centre.
     */
    private float getCurrentCy() {
        // 计算y轴方向的比例，因为y轴方向上的数值越大，越是向下，但是座标系是坐标上的绝大值越大，第一象限越在上，所以y轴方向上的反方向
        return centerY - yValue / radiusMaxValue * bigBackgroundRadius / 4;
    }

    public void setProgress(float x, float y) {
        // 根据x,y计算g值
        this.xValue = x;
        this.yValue = y;

        // Each component is clamped on its own, so the target stays within a square around the
        // centre.
        if (x > 1000) {
            this.xValue = 1000;
        } else if (x < -1000) {
            this.xValue = -1000;
        }

        if (y > 1000) {
            this.yValue = 1000;
        } else if (y < -1000) {
            this.yValue = -1000;
        }

        this.gValue = getGValue();
        // Clamped corners can reach about 1.414, so the shown value is capped at 1.00.
        this.gValue = Math.min(gValue, 1f);

        values = decimalFormat.format(gValue);
        // Points are asked in order; if one is still moving the method returns without starting
        // the animation, and the points before it keep the new target they already took.
        for (Point point : points) {
            if (!point.updateXY(getCurrentCx(), getCurrentCy())) {
                return;
            }
        }

        // Restarts all five point animations at once; their start offsets stagger them.
        startAnimation(animationSet);
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
        postInvalidate();
    }

    private float maxWScale = 1f;
    private String values = "0.00";
    private int sportType = 0; //运动类型

    /**
     * With true, the child animations share the set's interpolator.
     */
    private final AnimationSet animationSet = new AnimationSet(true);
    /**
     * Trail points, head first, built once in init.
     */
    private final List<Point> points = new ArrayList<>();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        // Points are kept, since init does not run again, so the trail still draws after the view
        // is reattached.
    }

    /**
     * One circle of the trail: it keeps its drawn position plus the start and delta of its current
     * move, and its TailAnim writes the position as it runs.
     */
    private static class Point {
        /**
         * Start delay per index in ms: point 3 starts 30 ms after the set starts.
         */
        private final long singleOffset = 10;

        private final int index;
        private float pointX;
        private float pointY;

        private float xDiff;
        private float yDiff;

        private float lastX;
        private float lastY;

        private final View view;

        /**
         * The head moves in a single step; the other points take 100 ms to follow.
         */
        private final long headAnimDuration = 0;
        private final long tailAnimDuration = 100;

        public Point(int index, View view) {
            this.index = index;
            this.view = view;
            tailAnim = new TailAnim();
            tailAnim.setStartOffset(singleOffset * index);
            tailAnim.setDuration(index == 0 ? headAnimDuration : tailAnimDuration);
        }

        public Animation getAnim() {
            return tailAnim;
        }

        public int getIndex() {
            return index;
        }

        public float getX() {
            return pointX;
        }

        public float getY() {
            return pointY;
        }

        /**
         * On success the move is measured from the current drawn position: at (100, 100) with
         * target (117.7, 100), xDiff becomes 17.7 and lastX 100.
         */
        public boolean updateXY(float cx, float cy) {
            // Returns false until the previous animation has reached its target or been stopped,
            // which keeps the targets from moving while a point is in flight.
            if ((pointX != lastX + xDiff || pointY != lastY + yDiff) && view.getAnimation() != null) return false;
            xDiff = cx - pointX;
            yDiff = cy - pointY;

            lastX = pointX;
            lastY = pointY;
            return true;
        }

        /**
         * Interpolates from the stored start by interpolatedTime in 0..1; for example lastX 100
         * and xDiff 20 at 0.5 give 110.
         */
        private class TailAnim extends Animation {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                pointX = lastX + xDiff * interpolatedTime;
                pointY = lastY + yDiff * interpolatedTime;
                // The position is still updated while hidden; only the redraw request is skipped.
                if (view.getVisibility() != View.VISIBLE) return;
                view.postInvalidate();
            }
        }

        /**
         * Created in the constructor with the point's offset and duration.
         */
        private final TailAnim tailAnim;
    }
}
