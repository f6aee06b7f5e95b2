/*
 * Draws a circular acceleration gauge with a crosshair, a G-magnitude label and a five-point tail
 * that chases the latest X/Y reading. setProgress clamps each axis to ±maxValue, formats the
 * magnitude and maps the reading to a pixel target. It hands that target to each Point, then
 * starts the shared AnimationSet. Each Point's animation moves its coordinates and posts a redraw
 * of this view. onDraw joins the points into a head circle and fading segments. Points check this
 * view's current animation to decide whether to take a new target, so clearing the animation on
 * hide or detach lets the next reading restart motion. onSizeChanged resets every point to the
 * centre.
 */
package com.bririrex.app.ui.widget.ddsport.view3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 智跑 加速度
 */

public class SRAnimeGSensorTailView extends View {
    private final Path tailPath;//拖尾折线

    /**
     * Holds one animation per Point. Point 0 runs for 0ms, and each later point runs 100ms after a
     * delay of index × 10ms, so the tail lags behind the head.
     */
    private final AnimationSet animationSet;//拖尾组动画

    private final List<Point> points;//拖尾折线的点数集合

    /**
     * The start and end colours of each segment's gradient. setAccentColor overwrites them in
     * place, and the next draw builds its shaders from the new values.
     */
    private final int[] tailGradientColor;//拖尾折线的线段渐层颜色

    private final int bgColor = Color.parseColor("#20000000");

    private final RectF viewRectF;//当前view的大小
    private int currentSize;    //当前尺寸
    private int defaultSize;//默认尺寸
    private float centerX;      //圆心坐标x
    private float centerY;      //圆心坐标y

    private float innerPadding;  //内圈距边缘的间距
    private final Paint commonPaint;
    private Paint bgPaint;
    private Paint innerPaint;
    private TextPaint topTextPaint;
    private float topTextY; //上方文本的Y坐标
    private float whiteCircleRadius;//白色圈圈的半径
    private float blueCircleRadius; //蓝色原点的半径
    private Paint pointOutPaint; //拖尾头 点的外圆paint
    private Paint pointInnerPaint;//拖尾头 点的内圆paint
    private Paint circleTailPaint;//拖尾折线paint
    private String values = "0.00";

    private float xValue;//X轴数值
    private float yValue;//Y轴数值
    /**
     * Clamp bound for each axis, and the divisor that turns the magnitude into a G value.
     */
    private final float maxValue = 1000;

    private float gValue;
    private DecimalFormat decimalFormat;
    /**
     * Diagonal of the clamp square, sqrt(2) × 1000 ≈ 1414.2, set in onSizeChanged.
     */
    private float radiusMaxValue = 0f;

    /**
     * The final fields must be assigned before init, which configures commonPaint and fills points
     * and animationSet.
     */
    public SRAnimeGSensorTailView(Context context) {
        super(context);
        this.viewRectF = new RectF();
        this.commonPaint = new Paint();
        this.animationSet = new AnimationSet(true);
        this.points = new ArrayList<>();
        this.tailPath = new Path();
        this.tailGradientColor = new int[]{Color.parseColor("#FFFFFC13"), Color.parseColor("#10FFFC13")};
        init(context);
    }

    public SRAnimeGSensorTailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.viewRectF = new RectF();
        this.commonPaint = new Paint();
        this.animationSet = new AnimationSet(true);
        this.points = new ArrayList<>();
        this.tailPath = new Path();
        this.tailGradientColor = new int[]{Color.parseColor("#FFFFFC13"), Color.parseColor("#10FFFC13")};
        init(context);
    }

    public SRAnimeGSensorTailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewRectF = new RectF();
        this.commonPaint = new Paint();
        this.animationSet = new AnimationSet(true);
        this.points = new ArrayList<>();
        this.tailPath = new Path();
        this.tailGradientColor = new int[]{Color.parseColor("#FFFFFC13"), Color.parseColor("#10FFFC13")};
        init(context);
    }

    private void init(Context context) {
        defaultSize = DisplayUtils.dip2px(context, 100);
        commonPaint.setAntiAlias(true);
        commonPaint.setColor(0xFFFFFFFF);

        bgPaint = new Paint(commonPaint);
        bgPaint.setColor(bgColor);

        innerPaint = new Paint(commonPaint);
        innerPaint.setColor(bgColor);
        innerPaint.setColor(ContextCompat.getColor(context, R.color.white_alpha60));
        innerPaint.setStyle(Paint.Style.STROKE);

        pointOutPaint = new Paint(commonPaint);
        pointOutPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointOutPaint.setColor(ContextCompat.getColor(context, R.color.yellow_fffc13));

        pointInnerPaint = new Paint(commonPaint);
        pointInnerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointInnerPaint.setColor(0xFF000000);

        topTextPaint = new TextPaint(commonPaint);
        topTextPaint.setTextAlign(Paint.Align.CENTER);

        circleTailPaint = new Paint();
        circleTailPaint.setStyle(Paint.Style.STROKE);
        circleTailPaint.setStrokeCap(Paint.Cap.ROUND);
        circleTailPaint.setStrokeJoin(Paint.Join.ROUND);

        // Five points; index 0 is the head and the others form the tail.
        for (int i = 0; i < 5; i++) {
            Point pointF = new Point(i, this);
            animationSet.addAnimation(pointF.getAnim());
            points.add(pointF);
        }

        // Two fixed decimals, e.g. 0.5 is shown as "0.50".
        decimalFormat = LatinNumberUtils.newDecimalFormat("0.00");
    }

    //绘制中心线
    private void drawLine(Canvas canvas) {
        final float centerW = viewRectF.centerX();
        final float centerH = viewRectF.centerY();
        // At size 300, the padding is 30, so the ring has radius 120 and both axis lines run from
        // 30 to 270.
        canvas.drawCircle(centerW, centerH, centerW - innerPadding, innerPaint);
        //Y轴 内层大区域竖线
        canvas.drawLine(centerW, innerPadding, centerW, viewRectF.bottom - innerPadding, innerPaint);
        //X轴 内层大区域横线
        canvas.drawLine(innerPadding, centerH, viewRectF.right - innerPadding, centerH, innerPaint);
    }

    private float getCurrentCx() {
        // Scales the reading so that a full diagonal reaches a quarter of centerX. At centerX 150
        // and x 1000: 150 + 1000 / 1414.2 × 150 / 4 ≈ 176.5.
        return centerX + (xValue / radiusMaxValue * centerX / 4);
    }

    private float getCurrentCy() {
        // Subtracted because screen Y grows downward, so a positive reading moves the point up. It
        // scales by centerX, which equals centerY in this square view.
        return centerY - (yValue / radiusMaxValue * centerX / 4);
    }

    private void drawProgressCircleRound(Canvas canvas) {
        // The path is rebuilt each frame from the points' animated coordinates.
        tailPath.reset();
        float xFrom = 0f, yFrom = 0f;
        final int count = points.size();

        for (int i = 0; i < count; i++) {
            Point pointF = points.get(i);
            float xTo = pointF.getX();
            float yTo = pointF.getY();
            if (i == 0) {
                //绘制头部白色圈
                canvas.drawCircle(xTo, yTo, whiteCircleRadius, pointOutPaint);
                //绘制头部蓝色圈
                canvas.drawCircle(xTo, yTo, blueCircleRadius, pointInnerPaint);
                // The head only sets the first segment's start. The segments are drawn after the
                // head, so they paint over it.
                tailPath.moveTo(xTo, yTo);
                xFrom = xTo;
                yFrom = yTo;
            } else {
                // Each segment is drawn with its own shader.
                circleTailPaint.setShader(new LinearGradient(xFrom, yFrom, xTo, yTo, tailGradientColor, null, Shader.TileMode.CLAMP));
                // Each segment gets its own path and its own gradient from its start point to its
                // end point, so the fade repeats along every link.
                tailPath.reset();
                tailPath.moveTo(xFrom, yFrom);
                tailPath.lineTo(xTo, yTo);
                canvas.drawPath(tailPath, circleTailPaint);
                xFrom = xTo;
                yFrom = yTo;
            }
        }
    }

    //取得G倍值
    public float getGValue() {
        // Vector length over maxValue. x 600 and y 800 give 1000 / 1000 = 1.0. After clamping, the
        // most it can reach is about 1.414.
        float value = (float) Math.sqrt((xValue) * (xValue) + (yValue) * (yValue));
        value /= maxValue;
        return value;
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the 100dp default by it, and UNSPECIFIED keeps
     * the default.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //match_parent 或者直接明确的值
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                //wrap_content
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the AnimationSet, so the points no longer post redraws for a detached view.
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制背景
        canvas.drawCircle(centerX, centerY, centerX, bgPaint);

        //绘制中心线
        this.drawLine(canvas);

        //绘制G值文本
        canvas.drawText(values + "G", centerX, topTextY, topTextPaint);

        //绘制拖尾折线
        this.drawProgressCircleRound(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = measureSize(defaultSize, heightMeasureSpec);
        int width = measureSize(defaultSize, widthMeasureSpec);

        int miniSize = Math.min(width, height);
        // Square on the shorter side. The centre is read by onDraw, the mapping helpers and
        // onSizeChanged.
        setMeasuredDimension(miniSize, miniSize);
        currentSize = miniSize;
        viewRectF.set(0f, 0f, currentSize, currentSize);
        centerX = viewRectF.centerX();
        centerY = viewRectF.centerY();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes below scale with the view. At size 300: text 60px, white radius 24, inner radius
        // 18, tail stroke 36 (the inner dot's diameter), text baseline 45, padding 30.
        radiusMaxValue = (float) Math.sqrt(Math.pow(maxValue, 2) * 2);
        //设置文本尺寸大小
        float textSize = currentSize * 0.20f;
        topTextPaint.setTextSize(textSize);
        //设置圆点的半径大小
        whiteCircleRadius = currentSize * 0.08f;
        blueCircleRadius = currentSize * 0.06f;
        circleTailPaint.setStrokeWidth(blueCircleRadius * 2);

        topTextY = currentSize * 0.15f;//设置上方文字高度
        innerPadding = currentSize * 0.10f;

        for (Point point : points) {
            // Puts every point back at the centre with a zero offset, so the first animation
            // starts from the middle.
            point.setStartPos(centerX, centerY);
        }
    }

    /**
     * 设置主题颜色
     *
     * @param color
     */
    public void setAccentColor(@ColorInt int color) {
        pointOutPaint.setColor(0xFFFFFFFF);
        pointInnerPaint.setColor(color);
        // 255 × 0.2 truncates to an alpha of 51. Both gradient stops get the same colour, so each
        // segment becomes a single colour.
        int tempColor = ColorUtils.setAlphaComponent(color, (int) (255 * 0.2));
        tailGradientColor[0] = tempColor;
        tailGradientColor[1] = tempColor;
        this.invalidate();
    }

    /**
     * 设置X、Y轴数值，超出±maxValue时截断
     *
     * @param x
     * @param y
     */
    public void setProgress(float x, float y) {
        xValue = x;
        yValue = y;
        //进行对最大值的限制
        if (xValue > maxValue) {
            xValue = maxValue;
        } else if (xValue < -maxValue) {
            xValue = -maxValue;
        }
        if (yValue > maxValue) {
            yValue = maxValue;
        } else if (yValue < -maxValue) {
            yValue = -maxValue;
        }
        // Capped at 1, so a clamped diagonal reading such as (1000, 1000) still shows "1.00".
        gValue = Math.min(getGValue(), 1);
        //格式化数值
        values = decimalFormat.format(gValue);

        for (Point point : points) {
            // Stops at the first Point whose animation is still running and has not reached its
            // end. Points before it have already taken the new target, and the set is not
            // restarted.
            if (!point.updateXY(getCurrentCx(), getCurrentCy())) {
                return;
            }
        }
        // Started only when visible. setVisibility clears the animation when the view is hidden,
        // which also lets every Point accept the next target.
        if (getVisibility() == View.VISIBLE) {
            startAnimation(animationSet);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            // Clearing makes getAnimation() return null, which Point.updateXY treats as ready for
            // a new target.
            clearAnimation();
        }
    }
}
