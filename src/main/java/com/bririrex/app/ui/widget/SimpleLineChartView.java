/*
 * Draws a line chart of timed values over a set of horizontal gridlines, for either speed or
 * elevation. Callers pick the mode with setType, which sets the line colour and drops the cached
 * gradient, then pass data to setValue. setValue copies the points, picks the Y-axis top and
 * bottom for the current type, works out the label step and value span in initYMaxValue, and asks
 * for a redraw. onDraw lays out the gridlines and labels, builds the gradient on first use, and
 * maps each point's time to X and its value to Y to trace the line and the filled shade below it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleLineChartView extends View{
    /**
     * The type decides the line and gradient colours and which of setValue's maximum arguments
     * sets the Y axis.
     */
    public static final int TYPE_FOR_SPEED = 0;
    public static final int TYPE_FOR_ELEVATION = 1;
    private int type;
    /**
     * Each pair is a timestamp (first) and a value (second); setValue clears this list and refills
     * it, so callers can reuse their own list.
     */
    private final List<Pair<Long, Double>> lineValues = new ArrayList<>();
    //X轴参数
    private int lineNum;//线的总数
    private int marginLeft;//左边距
    private int marginRight;//距离右边距
    private int xFirstMarginTop;//X轴第一条线顶部距离
    private int xLineColor;//X轴线的颜色
    private int xLineHeight;//X轴的线高度
    private int xLineDistance;//X轴每条线的间距
    private int yValueColor;//Y轴值的颜色
    private int textSize;//字体大小

    //颜色参数
    private int lineColor;//线颜色
    private int lineShadeColor;//背部阴影部分颜色
    private int lineHeight;//线宽度
    private Paint xLinePaint, yVlePaint, linePaint, LineShadePaint;
    private Path linePath, shadePath;
    private final Context context;
    /**
     * Integer step between gridline labels; because it is truncated, for example 100 / 3 = 33
     * gives labels 100, 67, 34.
     */
    private int gapValue;//Y轴值的间隔值
    private int yMaxValue;//Y轴的值最大值
    private int yMinValue;
    /**
     * Value span mapped onto the full height between the top and bottom gridlines; it is the
     * divisor when values are turned into Y positions.
     */
    private int yValueRanger;
    private int xWidth, yHeight;//高宽
    private Shader mShader;
    /**
     * startTime is the time mapped to the left edge; totalTime is the duration that spans the plot
     * width.
     */
    private long startTime, totalTime;

    public SimpleLineChartView(Context context) {
        this(context, null);
    }

    public SimpleLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SimpleLineChartAttrsStyle);
    }

    public SimpleLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Order matters: context must be assigned before intDefValue, which passes it to dip2px;
        // defaults come before the attributes, which fall back to them; paints are built last from
        // the final values.
        intDefValue();

        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.SimpleLineChartAttrs, defStyleAttr, defStyleAttr);

        initAttribute(typedArray);
        typedArray.recycle();

        initPaint();
    }

    /**
     * Draws the label for gridline i, counting down from yMaxValue by gapValue; the bottom line is
     * always labelled "0".
     */
    private void drawLineText(int i, Canvas canvas){
        String yValue = String.valueOf(yMaxValue - gapValue * i);
        // Labels above the bottom line sit half the top margin below their line; the bottom label
        // sits on its line.
        if (i < lineNum - 1) {
            // 绘制线上的文字
            canvas.drawText(yValue, marginLeft / 2f, xFirstMarginTop + xLineDistance * i + xFirstMarginTop / 2f, yVlePaint);
        } else {
            canvas.drawText("0", marginLeft / 2f, xFirstMarginTop + xLineDistance * i, yVlePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();

        // Plot width between the margins, and height from the top gridline to the bottom one,
        // recomputed on every draw so the chart follows size changes.
        xWidth = width - marginRight - marginLeft;
        yHeight = xLineDistance*(lineNum -1);

        // The gradient is built here, not in setType, because it needs xWidth and yHeight; it is
        // only rebuilt after setType clears it.
        setShader();
        LineShadePaint.setShader(mShader);

        for (int i = 0; i < lineNum; i++) {
            // 绘制横线
            canvas.drawLine(marginLeft, xFirstMarginTop + xLineDistance * i, width - marginRight, xFirstMarginTop + xLineDistance * i, xLinePaint);
            if (type == TYPE_FOR_ELEVATION) {
                // With a positive minimum elevation the axis still runs from zero, so it uses the
                // same labels as speed.
                if (yMinValue > 0){
                    drawLineText(i, canvas);
                }else {
                    String yValue = String.valueOf(yMaxValue - gapValue * i);
                    if (i < lineNum - 1) {
                        // 绘制线上的文字
                        canvas.drawText(yValue, marginLeft / 2f, xFirstMarginTop + xLineDistance * i + xFirstMarginTop / 2f, yVlePaint);
                    } else {
                        // When the minimum is zero or below, the bottom line shows that minimum
                        // instead of "0", matching yValueRanger = max - min.
                        canvas.drawText(String.valueOf(yMinValue), marginLeft / 2f, xFirstMarginTop + xLineDistance * i, yVlePaint);
                    }
                }
            }else {
                drawLineText(i, canvas);
            }
        }
        if (lineValues.size() > 0){
            // Value to Y: with yMaxValue 100, range 120, a value of 40, yHeight 300 and top margin
            // 20, Y = (100 - 40) / 120 * 300 + 20 = 170.
            int firstYValue = (int) ((yMaxValue - lineValues.get(0).second) / yValueRanger * yHeight + xFirstMarginTop);
            linePath.reset();
            shadePath.reset();
            linePath.moveTo(marginLeft, firstYValue);
            // The shade outline runs half a stroke width below the line, so its fill starts under
            // the drawn stroke.
            shadePath.moveTo(marginLeft, firstYValue + lineHeight /2f);
            for (int i = 1; i < lineValues.size(); i++){
                // Time to X: with startTime 1000, totalTime 4000, a point at 3000 and xWidth 400,
                // X = marginLeft + 200. The first point is placed at the left margin whatever its
                // time.
                int itemXValue = (int) (marginLeft + ((double)(lineValues.get(i).first - startTime) / totalTime * xWidth));
                int itemYValue = (int) ((yMaxValue - lineValues.get(i).second) / yValueRanger * yHeight + xFirstMarginTop);
                linePath.lineTo(itemXValue, itemYValue);
                shadePath.lineTo(itemXValue, itemYValue + lineHeight /2f);

            }
            // Closes the shade along the bottom gridline to the right edge, back to the left
            // margin and up to the starting point.
            shadePath.lineTo(width - marginRight, yHeight + xFirstMarginTop);
            shadePath.lineTo(marginLeft, yHeight + xFirstMarginTop);
            shadePath.lineTo(marginLeft, firstYValue + lineHeight /2f);

            // The paths are reset at the start of each redraw, so only the current data is drawn.
            canvas.drawPath(linePath, linePaint);
            canvas.drawPath(shadePath, LineShadePaint);
        }
    }

    /**
     * Only the gridline count, side margins and gridline spacing can be set from XML; everything
     * else keeps its default from intDefValue.
     */
    private void initAttribute(TypedArray typedArray) {
        //X轴的属性
        lineNum = typedArray.getInt(R.styleable.SimpleLineChartAttrs_line_num, lineNum);
        marginLeft = typedArray.getDimensionPixelSize(R.styleable.SimpleLineChartAttrs_margin_left, marginLeft);
        marginRight = typedArray.getDimensionPixelSize(R.styleable.SimpleLineChartAttrs_margin_right, marginRight);
        xLineDistance = typedArray.getDimensionPixelSize(R.styleable.SimpleLineChartAttrs_line_distan, xLineDistance);
    }

    private void initPaint(){
        //X轴绘制线的画笔
        xLinePaint = new Paint();
        xLinePaint.setAntiAlias(true);
        xLinePaint.setColor(xLineColor);
        xLinePaint.setStyle(Paint.Style.STROKE);//镂空
        xLinePaint.setStrokeWidth(xLineHeight);

        //Y轴值绘制的画笔
        yVlePaint = new Paint();
        yVlePaint.setAntiAlias(true);
        yVlePaint.setColor(yValueColor);
        yVlePaint.setTextSize(textSize);
        yVlePaint.setTextAlign(Paint.Align.CENTER);//居中对齐

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineHeight);
        linePaint.setColor(lineColor);

        LineShadePaint = new Paint();
        LineShadePaint.setAntiAlias(true);
        LineShadePaint.setStyle(Paint.Style.FILL);
        LineShadePaint.setColor(lineShadeColor);

        linePath = new Path();
        shadePath = new Path();

    }

    /**
     * Builds the gradient once per type: it runs vertically from the top gridline to the bottom
     * one in the type's colours. For any other type no shader is made and the shade falls back to
     * lineShadeColor.
     */
    private void setShader(){
        if (mShader != null){
            return;
        }
        if (type == TYPE_FOR_SPEED){
            mShader = new LinearGradient(marginLeft + xWidth / 2f, xFirstMarginTop,marginLeft + xWidth / 2f, xFirstMarginTop+ yHeight,
                    new int[]{getResources().getColor(R.color.color_blue_660bd5fe), getResources().getColor(R.color.color_blue_000bd5fe)}
                    ,null, Shader.TileMode.CLAMP);
        }else if (type == TYPE_FOR_ELEVATION){
            mShader = new LinearGradient(marginLeft + xWidth / 2f, xFirstMarginTop,marginLeft + xWidth / 2f, xFirstMarginTop+ yHeight,
                    new int[]{getResources().getColor(R.color.color_green_6616e09b), getResources().getColor(R.color.color_green_0016e09b)}
                    ,null, Shader.TileMode.CLAMP);
        }
    }

    /**
     * 设置数据类型，需要调用 setValue 更新数值
     * @param type 数据类型
     */
    public void setType(int type){
        this.type = type;
        if (type == TYPE_FOR_SPEED){
            lineColor = getResources().getColor(R.color.color_blue_0bd5fe);
        }else if (type == TYPE_FOR_ELEVATION){
            lineColor = getResources().getColor(R.color.color_green_16e09b);
        }
        linePaint.setColor(lineColor);
        // Clearing the cached gradient makes the next onDraw rebuild it in the new type's colours.
        // The Y-axis range is not recomputed until setValue is called.
        mShader = null;
    }

    /**
     * 设置时间和数据值，并更新视图
     * @param startTime 开始时间
     * @param totalTime 总的时间
     * @param yMaxValue0 速度最大值
     * @param yMinValue 海拔最低值
     * @param yMaxValue1 海拔最大值
     * @param lineValues 每个点的值
     */
    public void setValue(long startTime, long totalTime, int yMaxValue0, int yMinValue, int yMaxValue1, List<Pair<Long, Double>> lineValues){
        this.startTime = startTime;
        this.totalTime = totalTime;
        // If no duration is given, the span of the data is used, but only when there are at least
        // two points. Otherwise totalTime stays non-positive.
        if (totalTime <= 0 && lineValues.size() >= 2){
            this.totalTime = lineValues.get(lineValues.size() - 1).first - lineValues.get(0).first;
        }
        this.lineValues.clear();
        this.lineValues.addAll(lineValues);
        int maxValue, minValue ;
        // Speed always starts at 0; with no points the axis defaults to 126, giving labels 126,
        // 84, 42, 0 with four lines.
        if (type == TYPE_FOR_SPEED){
            maxValue = yMaxValue0;
            minValue = 0;
            if (this.lineValues.isEmpty()){
                maxValue = 126;
            }
        }else if (type == TYPE_FOR_ELEVATION){
            maxValue = yMaxValue1;
            minValue = yMinValue;
            // With no elevation points the axis defaults to 10000 at the top.
            if (this.lineValues.isEmpty()){
                maxValue = 10000;
            }
        }else {
            maxValue = Integer.MIN_VALUE;
            minValue = Integer.MAX_VALUE;
        }
        initYMaxValue(maxValue, minValue);
        postInvalidate(); // 刷新界面
    }

    /*** 根据最大值和最小值计算Y轴的间隔和范围*/
    private void initYMaxValue(int maxValue, int minValue) {

        yMaxValue = maxValue;

        // An all-zero range would divide by zero when values are placed, so a fixed 0 to 3 axis
        // with step 1 is used instead.
        if (yMaxValue == 0 && minValue == 0){
            gapValue = 1;
            this.yMinValue = 0;
            yMaxValue = 3;
            yValueRanger = 3;
            return;
        }

        // lineNum must be at least 2, because the step divides by lineNum - 1.
        if (type != TYPE_FOR_ELEVATION){
            gapValue = yMaxValue / (lineNum -1);
            yValueRanger = yMaxValue;
        }else {
            this.yMinValue = minValue;
            if (yMinValue > 0){
                gapValue = yMaxValue / (lineNum -1);
                yValueRanger = yMaxValue;
            }else {
                // Example: max 100 and min -20 give range 120 and step 40, so the labels read 100,
                // 60, 20 and then -20 on the bottom line.
                yValueRanger = yMaxValue - yMinValue;
                gapValue = yValueRanger / (lineNum -1);
            }
        }
    }

    // 初始化默认值
    private void intDefValue() {
        // Four gridlines and a top of 100 give a default step of 33 until setValue replaces them.
        lineNum = 4;
        yMaxValue = 100;
        gapValue = yMaxValue / (lineNum -1);
        marginLeft = getResources().getDimensionPixelSize(R.dimen.track_point_statics_margin_left);
        marginRight = getResources().getDimensionPixelSize(R.dimen.track_point_statics_margin_right);
        xLineHeight = 1;
        xLineColor = getResources().getColor(R.color.color_gray_cc9ca8b6);
        xLineDistance =  getResources().getDimensionPixelSize(R.dimen.track_point_statics_line_distance);
        xFirstMarginTop = getResources().getDimensionPixelSize(R.dimen.track_point_statics_first_line_margin_top);
        textSize =  getResources().getDimensionPixelSize(R.dimen.font_size_10);
        yValueColor = getResources().getColor(R.color.color_gray_9ca8b6);

        lineHeight = DisplayUtils.dip2px(context, 1f);
        lineColor = getResources().getColor(R.color.color_blue_0bd5fe);
        lineShadeColor = getResources().getColor(R.color.color_green_16e09b);
    }
}
