/*
 * Draws a circular speed gauge: a dashed 270° track, a dashed gradient progress arc covering
 * curSpeedValue / maxSpeedValue of it, fixed scale labels, the speed with its unit, and a compass
 * ring turned by the heading, with the heading value in the centre. onSizeChanged builds the arc
 * rectangle, both paths, the dash effect and the gradient, and scales the paints. The draw helpers
 * read tableRectF, so drawing relies on a size change having run first. setSpeedValue rebuilds
 * only the progress arc, and setAngleValue stores the heading and redraws.
 */
package com.bririrex.app.ui.widget.ddsport.view3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;

public class SportMeasureSpeedView extends View {

    public static final int DEFAULT_MAX_SPEED_VALUE = 200;
    /**
     * Start angle and sweep in degrees, clockwise from 3 o'clock: the arc runs from 135° (lower
     * left) over the top to 45° (lower right), leaving a 90° gap at the bottom.
     */
    private final float[] speedAngle = {135f, 270f};
    /**
     * Colours for the progress arc's SweepGradient, which starts at 0° (3 o'clock) and turns
     * clockwise.
     */
    public static final int[] SWEEP_GRADIENT_COLORS = new int[]{Color.parseColor("#FF125fdd"), Color.parseColor("#10125fdd")};
    /**
     * Null until onSizeChanged first runs.
     */
    private RectF tableRectF;
    // 大圆默认直径
    private int mBigBackgroundWidth = 0;
    /**
     * Default line width; init replaces it before any use, and later scaling goes to the paints,
     * not this field.
     */
    private float strokeWidth = 10f;

    // 速度刻度字体
    private int speedScaleSize = 6;
    // 速度值字体大小
    private int valueSize = 14;
    // 速度单位字体大小
    private int unitSize = 8;

    private float curSpeedValue = 0f;
    private float curMileageValue = 0f;
    /**
     * Heading in degrees; it turns the compass ring.
     */
    private float curAngleValue = 0f;
    /**
     * Speed that fills the whole 270° sweep.
     */
    private float maxSpeedValue = DEFAULT_MAX_SPEED_VALUE;
    /**
     * -1 turns off paint scaling in onSizeChanged.
     */
    private float maxWScale = 1f;

    private Paint progressPaint;
    private Paint secondProgressPaint;
    private Paint speedScaleTextPaint;
    private Paint unitPaint;
    private Paint valuePaint;
    private Paint directionCirPaint;

    /**
     * Full track; path holds the progress arc drawn over it.
     */
    private Path secondPath;
    private Path path;

    private DecimalFormat decimalFormat;

    public SportMeasureSpeedView(Context context) {
        super(context);
        init();
    }

    public SportMeasureSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportMeasureSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();
        // Normal tint for the progress arc and text, pressed tint for the track and compass ring.
        int normalTintColor = context.getResources().getColor(R.color.white_full);
        int pressedTintColor = context.getResources().getColor(R.color.gray_b1_alpha50);

        strokeWidth = DisplayUtils.dip2pxReturnFloat(context, 3f);
        directionCirPaint = new Paint();
        directionCirPaint.setColor(pressedTintColor);
        directionCirPaint.setStyle(Paint.Style.STROKE);
        directionCirPaint.setStrokeWidth(DisplayUtils.dip2pxReturnFloat(context, 1f));
        directionCirPaint.setAntiAlias(true);

        speedScaleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        speedScaleTextPaint.setColor(normalTintColor);
        speedScaleTextPaint.setStyle(Paint.Style.FILL);
        speedScaleTextPaint.setAntiAlias(true);
        speedScaleTextPaint.setTextAlign(Paint.Align.CENTER);
        speedScaleTextPaint.setTextSize(DisplayUtils.dip2px(getContext(), speedScaleSize));

        secondProgressPaint = new Paint();
        secondProgressPaint.setColor(pressedTintColor);
        secondProgressPaint.setStyle(Paint.Style.STROKE);
        secondProgressPaint.setAntiAlias(true);
        secondProgressPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(normalTintColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);

        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(normalTintColor);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        valuePaint.setTextSize(DisplayUtils.dip2px(getContext(), valueSize));

        unitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(normalTintColor);
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setTextSize(DisplayUtils.dip2px(getContext(), unitSize));

        secondPath = new Path();
        path = new Path();
        decimalFormat = LatinNumberUtils.newDecimalFormat("0.0");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track first, so the progress arc paints over it.
        canvas.drawPath(secondPath, secondProgressPaint);
        canvas.drawPath(path, progressPaint);

        drawSpeedText(canvas);
        drawDirectionCir(canvas);
        drawAngleText(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 内边距
        mBigBackgroundWidth = Math.min(getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        // Text sizes are derived from the base sizes on every size change, so the scale is applied once.
        if (maxWScale != -1f) {
            // Stroke widths follow the same rule as the text sizes, while the rectangle inset
            // below uses the unscaled strokeWidth.
            progressPaint.setStrokeWidth(strokeWidth * maxWScale);
            secondProgressPaint.setStrokeWidth(strokeWidth * maxWScale);

            speedScaleTextPaint.setTextSize(DisplayUtils.dip2px(getContext(), (int) (speedScaleSize * maxWScale)));

            valuePaint.setTextSize(DisplayUtils.dip2px(getContext(), (int) (valueSize * maxWScale)));

            unitPaint.setTextSize(DisplayUtils.dip2px(getContext(), (int) (unitSize * maxWScale)));
        }

        path.reset();
        secondPath.reset();
        // 向内边距偏移一个线宽
        tableRectF = new RectF(strokeWidth, strokeWidth, mBigBackgroundWidth - strokeWidth,
                mBigBackgroundWidth - strokeWidth);
        // For example a side of 250 and strokeWidth 9 give a rectangle from 9 to 241, a diameter
        // of 232.
        secondPath.addArc(tableRectF, speedAngle[0], speedAngle[1]);
        // Capped at the full sweep; speed 100 with max 200 gives 135°.
        path.addArc(tableRectF, speedAngle[0],
                Math.min((curSpeedValue / maxSpeedValue) * speedAngle[1], speedAngle[1]));

        PathMeasure measure = new PathMeasure(secondPath, false);
        float length = measure.getLength() - 57;
        // With arc length L, 20 dashes of (L − 57) / 20 plus 19 gaps of 3 px add up to exactly L,
        // so the track shows 20 segments; for diameter 232, L ≈ 546.6 and each dash is about 24.5
        // px.
        float scaleLength = length / 20f;
        DashPathEffect effect = new DashPathEffect(new float[]{scaleLength, 3}, 0);

        // Centre of the square, around which the sweep gradient turns.
        float xv = mBigBackgroundWidth / 2f;
        SweepGradient mSweepGradient = new SweepGradient(xv, xv, SWEEP_GRADIENT_COLORS, null);

        // Both paints get the same effect, and both arcs share rectangle and start angle, so
        // progress dashes line up with track dashes.
        secondProgressPaint.setPathEffect(effect);
        progressPaint.setPathEffect(effect);
        progressPaint.setShader(mSweepGradient);
    }

    /** 画方向圆盘 */
    private void drawDirectionCir(Canvas canvas) {
        // Half of mBigBackgroundWidth, since the rectangle is inset by strokeWidth on each side,
        // so this is the gauge centre; the ring gets half that radius.
        float radius = tableRectF.width() / 2f + strokeWidth;
        float drawRads = radius / 2f;
        canvas.drawCircle(radius, radius, drawRads, directionCirPaint);

        canvas.save();
        // Baseline 4 px below the ring's top edge, so each letter sits just inside the ring.
        float offset = drawRads + 4f;
        // Turns the ring against the heading: at 90° N lands on the left and E at the top; each
        // later 90° step puts the next letter one quarter further clockwise.
        canvas.rotate(360 - curAngleValue, radius, radius);
        canvas.drawText("N", radius, offset, speedScaleTextPaint);
        canvas.rotate(90, radius, radius);
        canvas.drawText("E", radius, offset, speedScaleTextPaint);
        canvas.rotate(90, radius, radius);
        canvas.drawText("S", radius, offset, speedScaleTextPaint);
        canvas.rotate(90, radius, radius);
        canvas.drawText("W", radius, offset, speedScaleTextPaint);
        canvas.rotate(90, radius, radius);
        // Undoes the rotations for anything drawn afterwards.
        canvas.restore();
    }

    /**
     * Reused bounds buffer for the heading text.
     */
    private Rect numRect = new Rect();
    /**
     * 画当前角度值
     *
     * @param canvas
     */
    private void drawAngleText(Canvas canvas) {
        float radius = tableRectF.width() / 2f + strokeWidth;
        String start = decimalFormat.format(curAngleValue) + "°";
        TextUtils.getTextBounds(valuePaint, start, numRect, radius, radius);
        // Baseline sits half the text height in numRect below the centre, which centres text such
        // as "90.0°" vertically.
        canvas.drawText(start, radius, (numRect.bottom - numRect.top) / 2f + radius, valuePaint);
    }

    /**
     * 画速度
     *
     * @param canvas
     */
    private void drawSpeedText(Canvas canvas) {
        // For example a side of 200 gives radius 100, drawX 50 and drawY 150.
        float radius = tableRectF.width() / 2f + strokeWidth;

        float drawX = radius / 2f;
        float drawY = radius + radius / 2f;

        // Labels are fixed text at fixed spots: "0" at (50, 150) lower left, "200" at (150, 150)
        // lower right, "100" top centre, "50" and "160" at the sides; they do not follow
        // maxSpeedValue.
        canvas.drawText("0", radius - drawX, drawY, speedScaleTextPaint);
        canvas.drawText("50", strokeWidth * 3f, radius * 0.8f, speedScaleTextPaint);
        canvas.drawText("100", radius, strokeWidth * 3f, speedScaleTextPaint);
        canvas.drawText("160", 2 * radius - strokeWidth * 3f, radius, speedScaleTextPaint);
        canvas.drawText("200", drawY, drawY, speedScaleTextPaint);

        // Speed passes through LengthUtils, gets one decimal and the unit string, and sits
        // strokeWidth above the bottom, inside the arc's gap.
        canvas.drawText(decimalFormat.format(LengthUtils.getKmOrMile(curSpeedValue)) + getResources().getString(
                LengthUtils.getKmhOrMilehUnit()), radius, 2 * radius - strokeWidth, valuePaint);
    }

    /**
     * 设置最大运动速度值
     *
     * @param maxSpeedValue
     */
    public void setMaxSpeedValue(float maxSpeedValue) {
        // Takes effect on the next setSpeedValue or size change, since the progress path is not
        // rebuilt here.
        this.maxSpeedValue = maxSpeedValue;
    }

    /**
     * 设置按比例显示的控件尺寸
     *
     * @param maxWScale —— 最大尺寸的比例
     */
    public void setMaxWScale(float maxWScale) {
        // Only redraws; the paints are rescaled in onSizeChanged, so the new scale shows after the
        // next size change.
        this.maxWScale = maxWScale;
        invalidate();
    }

    public void setSpeedValue(float curSpeedValue) {
        this.curSpeedValue = curSpeedValue;
        path.reset();
        // For example 50 with max 200 gives 67.5°; speeds above the maximum are capped at 270.
        float value = (curSpeedValue / maxSpeedValue) * speedAngle[1];
        // Before the first layout the rectangle is null, so the arc stays empty until the view
        // is laid out.
        if (tableRectF != null) {
            path.addArc(tableRectF, speedAngle[0], Math.min(value, speedAngle[1]));
        }
        invalidate();
    }

    public void setAngleValue(float curAngleValue) {
        // Degrees; turns the compass ring and appears in the centre with one decimal.
        this.curAngleValue = curAngleValue;
        invalidate();
    }

}
