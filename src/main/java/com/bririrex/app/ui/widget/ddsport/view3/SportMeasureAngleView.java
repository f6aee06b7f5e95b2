/*
 * Draws a circular deviation gauge: a translucent disc, a gradient half-ring with a dot at each
 * end turned by the current angle, and the angle in whole degrees with a fixed label.
 * onSizeChanged derives every size from the view's width and must run before drawing. updateAngle
 * stores a new angle and requests a redraw.
 */
package com.bririrex.app.ui.widget.ddsport.view3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.ui.util.DisplayUtils;

public class SportMeasureAngleView extends View {
    private final int bgColor = Color.parseColor("#20000000");
    private final Rect textRect = new Rect();

    private Paint bgPaint, anglePaint, pointPaint;
    private TextPaint topTextPaint, bottomTextPaint;

    private int defaultSize;
    private float centerX;
    private float centerY;
    private RectF viewRectF, angleRectF;
    private float pointRadius;
    /**
     * Rotation in degrees, applied clockwise about the center.
     */
    private float angle = 0;

    public SportMeasureAngleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square, using the smaller of the two measured sides.
        int size = Math.min(measureSize(defaultSize, widthMeasureSpec), measureSize(defaultSize, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewRectF.set(0, 0, w, h);
        centerX = viewRectF.centerX();
        centerY = viewRectF.centerY();
        // Dot radius is 2.5% of the side, and the drawing rect is inset by 1.5 dot radii so the
        // dots fit; e.g. side 200 gives radius 5, inset 7.5 and inner width 185.
        pointRadius = viewRectF.width() * 0.05f / 2;
        final float offset = pointRadius * 3 / 2;
        viewRectF.left += offset;
        viewRectF.top += offset;
        viewRectF.right -= offset;
        viewRectF.bottom -= offset;
        topTextPaint.setTextSize(viewRectF.height() * 0.12f);
        bottomTextPaint.setTextSize(viewRectF.height() * 0.05f);
        // Stroke is 11% of the inset width (about 20.35 px at 185); the arc rect is inset by half
        // of it so the stroke's outer edge touches viewRectF.
        anglePaint.setStrokeWidth(viewRectF.width() * 0.11f);
        final float arcRadius = anglePaint.getStrokeWidth() / 2;
        angleRectF.set(viewRectF.left + arcRadius, viewRectF.top + arcRadius, viewRectF.right - arcRadius, viewRectF.bottom - arcRadius);

        // The gradient runs along x in canvas coordinates, so it turns with the canvas rotation in
        // drawAngle.
        Shader shader = new LinearGradient(0, 0, viewRectF.width(), 0,
                new int[]{Color.parseColor("#125EE3"), Color.parseColor("#00FFC7")},
                null, Shader.TileMode.CLAMP);
        anglePaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景
        canvas.drawCircle(centerX, centerY, viewRectF.width() / 2, bgPaint);
        // 角度，以及点
        drawAngle(canvas);
        // 文字
        drawText(canvas);
    }

    /**
     * Calls invalidate, so it must run on the UI thread.
     */
    public void updateAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    private void drawAngle(Canvas canvas) {
        // save and restoreToCount keep the rotation from reaching the text drawn afterward.
        int sc = canvas.save();
        // Sweeping 180 degrees from 0 draws the lower half-ring; at angle 0 its ends are at 3 and
        // 9 o'clock, beside the two dots.
        canvas.rotate(angle, centerX, centerY);
        // 圆弧
        canvas.drawArc(angleRectF, 0, 180, false, anglePaint);
        // 点
        canvas.drawCircle(viewRectF.left - pointRadius / 2, centerY, pointRadius, pointPaint);
        // Both dots sit on the horizontal center line, half a dot radius outside viewRectF.
        canvas.drawCircle(viewRectF.right + pointRadius / 2, centerY, pointRadius, pointPaint);
        canvas.restoreToCount(sc);
    }

    private void drawText(Canvas canvas) {
        String topText = NumUtil.roundDecimalStr(angle, 0) + "°";
        topTextPaint.getTextBounds(topText, 0, topText.length(), textRect);
        // Baseline is one text height plus 2% of the height below the inset top, so the number
        // hangs from the top.
        canvas.drawText(topText, centerX, viewRectF.top + textRect.height() + viewRectF.height() * 0.02f, topTextPaint);
        // The label's baseline is at 22.5% of the inset height, measured from the view's top edge.
        canvas.drawText("DEVIATION", centerX, viewRectF.height() * 0.45f / 2, bottomTextPaint);
    }

    private void init(Context context) {
        defaultSize = DisplayUtils.dip2px(context, 100);

        Paint whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);

        bgPaint = new Paint(whitePaint);
        bgPaint.setColor(bgColor);

        anglePaint = new Paint(whitePaint);
        anglePaint.setStyle(Paint.Style.STROKE);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        topTextPaint = new TextPaint(textPaint);
        topTextPaint.setFakeBoldText(true);
        bottomTextPaint = new TextPaint(textPaint);

        pointPaint = new Paint(whitePaint);
        pointPaint.setColor(Color.parseColor("#00FFC7"));

        viewRectF = new RectF();
        angleRectF = new RectF();
    }

    /**
     * Same rule as the dial's sizing: EXACTLY takes the spec, AT_MOST caps the default, and
     * UNSPECIFIED keeps the default.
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
}
