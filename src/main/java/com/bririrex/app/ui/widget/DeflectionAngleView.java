/*
 * Shows a signed tilt angle on an upper half ring centred at the bottom middle of the view. Each
 * side holds six colour bands of 30, 10, 5, 5, 10 and 30 degrees, running from top centre down to
 * horizontal. Positive angles fill the right side and negative angles the left. Each band is drawn
 * faint at 30% alpha and solid over the part the angle covers. An inner wedge takes the colour of
 * the band holding the magnitude, and the magnitude is printed at the bottom. onSizeChanged builds
 * the arc rects, and updateAngle stores the angle and redraws.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.Locale;

public class DeflectionAngleView extends View {

    /**
     * Raw pixels, not dp; used both as the ring's stroke width and as the inset of the ring from
     * the view bounds.
     */
    public static final int STROKE_WIDTH = 40;
    /**
     * 数组-对应角度范围
     */
    private final float[] angleRange = {30, 10, 5, 5, 10, 30};
    /**
     * 数组-对应角度范围颜色
     */
    private final String[] angleRangeColor = {"#4BF587", "#FFE324", "#FEAB4F", "#FEAB4F", "#FF8844", "#BF0017"};
    /**
     * Degrees from top centre: the sign picks the side and the magnitude the sweep. The bands add
     * up to 90 per side.
     */
    private int angle = 0;

    private Paint linePaint;
    private Paint solidPaint;
    private Paint centerTextPaint;
    private RectF lineRect;
    private RectF solidRect;

    public DeflectionAngleView(Context context) {
        this(context, null);
    }

    public DeflectionAngleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeflectionAngleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        //半圆环空心画笔
        linePaint = new Paint();
        linePaint.setStrokeWidth(STROKE_WIDTH);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        //半圆环实心画笔
        solidPaint = new Paint();
        solidPaint.setStyle(Paint.Style.FILL);
        solidPaint.setAntiAlias(true);
        //内部角度值的画笔
        centerTextPaint = new Paint();
        centerTextPaint.setColor(ContextCompat.getColor(ctx, R.color.black_full));
        centerTextPaint.setTextSize(DisplayUtils.sp2px(ctx, 42));
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawExternalArc(canvas);
        drawInnerArc(canvas);
        drawAngleText(canvas);
    }

    /**
     * 绘制外部背景半圆环
     */
    private void drawExternalArc(Canvas canvas) {
        // Degrees still to fill solid; after each band it drops by that band's full size.
        float drawArced = Math.abs(angle);//已经绘制过的角度
        // Starting half a degree either side of -90 leaves a 1-degree gap at top centre. Each band
        // is drawn 1 degree short, so the first right band spans -89.5 to -60.5 and the next
        // starts at -59.5.
        float rightStartAngle = -89.5f;//右边圆弧 每次起始的角度
        float leftStartAngle = -90.5f;//左边圆弧 结束时的角度
        for (int i = 0; i < angleRange.length; i++) {
            float needArced = angleRange[i] - 1;//每个区域需要绘制的角度
            float needDraw = -angleRange[i] + 1;
            int color = Color.parseColor(angleRangeColor[i]);
            linePaint.setColor(Color.argb(Math.round(255 * 0.3f), Color.red(color), Color.green(color), Color.blue(color)));
            // 右边绘制(弧度从 start 开始到 angleRange[i]结束)
            canvas.drawArc(lineRect, rightStartAngle, needArced, false, linePaint);
            // 左边绘制(弧度从 start 开始到 angleRange[i]结束)
            canvas.drawArc(lineRect, leftStartAngle, needDraw, false, linePaint);
            // For angle 35: band 0 fills min(35, 29) = 29, leaving 5; band 1 fills min(5, 9) = 5,
            // leaving -5, so later bands stay faint.
            if (drawArced > 0) {
                // 绘制实色
                linePaint.setColor(color);
                float realDraw = Math.min(drawArced, needArced);
                if (angle >= 0) {
                    canvas.drawArc(lineRect, rightStartAngle, realDraw, false, linePaint);
                } else {
                    canvas.drawArc(lineRect, leftStartAngle, -realDraw, false, linePaint);
                }
                drawArced = drawArced - angleRange[i];
            }
            rightStartAngle = rightStartAngle + needArced + 1;
            // The left start moves counter-clockwise by the band's sweep plus the 1-degree gap.
            leftStartAngle = leftStartAngle + needDraw - 1;
        }
    }

    /**
     * 绘制内部前景半圆环
     */
    private void drawInnerArc(Canvas canvas) {
        // Picks the first band whose running total reaches the magnitude. For 42 the totals are
        // 30, 40, 45, so index 2 is chosen; 0 matches band 0.
        int calculation = 0;
        for (int i = 0; i < angleRange.length; i++) {
            calculation += angleRange[i];
            if (calculation >= Math.abs(angle)) {
                solidPaint.setColor(Color.parseColor(angleRangeColor[i]));
                break;
            }
        }
        // useCenter true draws a pie wedge from top centre; a negative sweep runs
        // counter-clockwise, to the left.
        canvas.drawArc(solidRect, -90, angle, true, solidPaint);
    }

    private void drawAngleText(Canvas canvas) {
        int absAngle = Math.abs(angle);
        // The baseline sits 6 pixels above the bottom edge, just above the ring's centre line.
        int textWidth = (int) centerTextPaint.measureText(String.valueOf(absAngle));
        canvas.drawText(String.format(Locale.getDefault(), "%s°", absAngle),
                (getWidth() - textWidth) / 2f, getHeight() - 6, centerTextPaint);
    }

    /**
     * 改变View的大小
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radius is half the larger side and the centre is the bottom middle, so only the upper
        // half is visible. For 400x200 the rect is (40, 40, 360, 360), giving radius 160.
        float rx = Math.max(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        lineRect = new RectF(cx - rx + STROKE_WIDTH, getHeight() - rx + STROKE_WIDTH,
                cx + rx - STROKE_WIDTH, getHeight() + rx - STROKE_WIDTH);
        solidRect = new RectF(lineRect);
        // The extra inset of half a stroke plus 4 leaves the wedge 4 pixels inside the ring's
        // inner edge; in the 400x200 case its radius is 136 against an inner edge at 140.
        solidRect.inset(STROKE_WIDTH / 2f + 4, STROKE_WIDTH / 2f + 4);
    }

    /**
     * 刷新角度
     */
    public void updateAngle(int angle) {
        // Only stores the angle and requests a redraw; all geometry is worked out in onDraw.
        this.angle = angle;
        invalidate();
    }
}
