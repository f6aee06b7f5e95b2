/*
 * Draws a line chart of timed values over evenly spaced horizontal grid lines, with y labels on
 * the left and a gradient shade under the line. The constructor loads defaults, overrides some of
 * them from styled attributes, then builds the paints. setType picks the colours and the y-label
 * scheme; setValue stores the points, fixes the y range through initYMaxValue and posts a redraw.
 * Call setType before setValue, because setValue and initYMaxValue branch on type. onDraw works
 * out the plot size from the view width and line spacing on each pass, then maps time to x and
 * value to y.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * 
 * 带阴影的简单的折线表视图
 * 
 *
 */
public class SimpleLineChartShadowView extends View {
    public static final int TYPE_FOR_SPEED = 0;
    public static final int TYPE_FOR_ELEVATION = 1;
    
    private int marginLeft ;//距离左边的距离
    private int marginRight ;//距离右边的距离
    private int xLineHeight;//x轴线的高度
    private int xLineDistance; //x直线间距(每条线之间的距离)
    private int xFirstMarginTop; //上距离第一条线的距离
    private int xLineColor; //x轴线颜色 
    private int yValueColor; //y轴值的颜色
    private int textSize; //字体大小 
    private int lineColor; //折线的颜色
    private int lineNum; //横线条数
    private int lineHeight; //线的高度
    private int gapValue;//差值
    private int yMaxValue; //y轴最大值
    private int yMinValue; //y轴最小值
    private int yValueRanger; //y轴值范围
    private int lineShadeColor; //线下面阴影颜色
    private int xWidth;  //x轴的宽
    private int yHeight;  //y轴的高
    
    /**
     * Starts as TYPE_FOR_SPEED. It selects the colours, the y maximum used when there is no data,
     * and the label scheme.
     */
    private int type = 0;
    
    private long totalTime;
    private long startTime;
    
    private Paint xLinePaint;
    private Paint yVlePaint;
    private Paint linePaint;
    private Paint LineShadePaint;
    
    private Path linePath;
    private Path shadePath;
    
    private Shader mShader;
    
    private Context context;
    
    /**
     * Each pair is a time and a value. The first point is always placed at marginLeft, whatever
     * its time.
     */
    private final List<Pair<Long, Double>> lineValus = new ArrayList<Pair<Long, Double>>();

    public SimpleLineChartShadowView(Context context) {
        this(context, (AttributeSet)null);
    }
    
    public SimpleLineChartShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SimpleLineChartAttrsStyle);
    }
    
    public SimpleLineChartShadowView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        // The order matters. context is assigned first because intDefValue passes it to
        // DisplayUtils.dip2px. The defaults are set before the attributes are read, so they act as
        // fallbacks. The paints are built last, from the final values.
        intDefValue();
        TypedArray lineView = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SimpleLineChartAttrs, defStyle, defStyle);
        initAttribute(lineView);
        lineView.recycle();
        initPaint();
    }
    
    private void initAttribute(TypedArray lineView){
        // Only these four settings can come from attributes; each falls back to the value set by
        // intDefValue.
        lineNum = lineView.getInt(R.styleable.SimpleLineChartAttrs_line_num, lineNum);  
        marginLeft = lineView.getDimensionPixelSize(R.styleable.SimpleLineChartAttrs_margin_left, marginLeft);  
        marginRight = lineView.getDimensionPixelSize(R.styleable.SimpleLineChartAttrs_margin_right, marginRight);  
        xLineDistance = lineView.getDimensionPixelSize(R.styleable.SimpleLineChartAttrs_line_distan, xLineDistance);  
    }
    
    private void initPaint(){
        xLinePaint = new Paint();
        xLinePaint.setAntiAlias(true);
        xLinePaint.setColor(xLineColor);
        xLinePaint.setStyle(Style.STROKE);
        xLinePaint.setStrokeWidth(xLineHeight);
        
        yVlePaint = new Paint();
        yVlePaint.setAntiAlias(true);
        yVlePaint.setColor(yValueColor);
        yVlePaint.setTextSize(textSize);
        yVlePaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Style.STROKE);
        linePaint.setStrokeWidth(lineHeight);
        linePaint.setColor(lineColor);
        
        LineShadePaint = new Paint();
        LineShadePaint.setAntiAlias(true);
        LineShadePaint.setStyle(Paint.Style.FILL);
        LineShadePaint.setColor(lineShadeColor);
        linePath = new Path();
        shadePath = new Path();
    }
    
   private void intDefValue(){
       lineNum = 4; 
       yMaxValue = 100 ; 
       // With 4 lines and a maximum of 100, the label step is 100 / 3 = 33 in integer arithmetic.
       gapValue = yMaxValue / (lineNum -1);
       marginLeft = getResources().getDimensionPixelSize(R.dimen.track_point_statics_margin_left);
       marginRight = getResources().getDimensionPixelSize(R.dimen.track_point_statics_margin_right);
       xLineHeight = 1;
       xLineColor = getResources().getColor(R.color.color_gray_cc9ca8b6);
       xLineDistance = getResources().getDimensionPixelSize(R.dimen.track_point_statics_line_distance);
       xFirstMarginTop = getResources().getDimensionPixelSize(R.dimen.track_point_statics_first_line_margin_top);
       textSize = getResources().getDimensionPixelSize(R.dimen.font_size_10);
       yValueColor = getResources().getColor(R.color.color_gray_9ca8b6);
       lineHeight = DisplayUtils.dip2px(context, 2);
       lineColor = getResources().getColor(R.color.color_4E9AFF);
       lineShadeColor = getResources().getColor(R.color.color_green_1fcc9e);
   }
    
   /**
    * yValueRanger is the value span mapped onto yHeight, and gapValue is the label step per grid
    * line. For elevation with a positive minimum, the scale still starts at 0. Otherwise the span
    * reaches down to the minimum: max 200 and min -100 give a span of 300 and, with 4 lines, a
    * step of 100.
    */
   private void initYMaxValue(int maxValue , int minValue){
       this.yMaxValue= maxValue;
       if(type == TYPE_FOR_ELEVATION){
           this.yMinValue= minValue;
           if(minValue > 0){
               gapValue = yMaxValue / (lineNum - 1);
               yValueRanger = yMaxValue - 0;
           }else{
               yValueRanger = yMaxValue - minValue; 
               gapValue = yValueRanger / (lineNum -1);
           }
       }else{ 
           gapValue = yMaxValue / (lineNum -1); 
           yValueRanger = yMaxValue;
       }  
    }
    
    private void setShader(){
        // The shader is built once per type, using the sizes from the onDraw that builds it. A
        // later change of width keeps that gradient.
        if(mShader != null)
            return;
        // Both gradients fade vertically from the top grid line to the bottom one, at the
        // horizontal centre of the plot. Any other type leaves mShader null, and the shade then
        // uses the flat lineShadeColor.
        if (type==TYPE_FOR_SPEED){
        mShader = new LinearGradient(marginLeft + xWidth / 2f, xFirstMarginTop, marginLeft + xWidth / 2f, xFirstMarginTop+yHeight,
                                    new int[] { getResources().getColor(R.color.color_4E9AFF),getResources().getColor(R.color.color_004E9AFF)},
                                    null, Shader.TileMode.CLAMP);
         }
        else if (type==TYPE_FOR_ELEVATION){
        mShader = new LinearGradient(marginLeft + xWidth / 2f, xFirstMarginTop, marginLeft + xWidth / 2f, xFirstMarginTop+yHeight,
                                    new int[] {getResources().getColor(R.color.color_green_6616e09b),getResources().getColor(R.color.color_green_0016e09b) },
                                    null, Shader.TileMode.CLAMP);  
         }
    }
    

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        xWidth = width - marginRight - marginLeft;
        yHeight = xLineDistance*(lineNum-1);
        setShader();
        LineShadePaint.setShader(mShader);
        
        for (int i = 0; i < lineNum; i++) { 
            canvas.drawLine(marginLeft, xFirstMarginTop+xLineDistance*i, width-marginRight, xFirstMarginTop+xLineDistance*i, xLinePaint); 
            if (type == TYPE_FOR_ELEVATION){
                // Elevation labels depend on yMinValue. A positive minimum uses the zero-based
                // labels; otherwise the labels step down from the maximum and the bottom line
                // shows yMinValue itself.
                if(yMinValue > 0){
                    drawLineText(i , canvas);
                }else{
                 // For example, max 200 with a gap of 100 gives labels 200, 100 and 0, and the
                 // bottom line shows -100.
                 String values =String.valueOf(yMaxValue - gapValue * i);
                 if(i < lineNum -1){
                    // Labels above the bottom line are placed half of xFirstMarginTop below their
                    // line; the bottom label sits on its line.
                    canvas.drawText(values,  marginLeft/2f, (xFirstMarginTop + xLineDistance * i + xFirstMarginTop/2f), yVlePaint );  
                  }else{
                      canvas.drawText(String.valueOf(yMinValue),  marginLeft/2f, (xFirstMarginTop + xLineDistance * i), yVlePaint );  
                  }
                }
            }else{
                drawLineText(i, canvas);
            }
        }
        if(lineValus.size() > 0){
            // The value is a Double, so the division is done in floating point: max 100, span 100,
            // yHeight 300 and top 20 put value 25 at 75 / 100 * 300 + 20 = 245.
            int start_y = (int) (((yMaxValue - lineValus.get(0).getSecond())/ yValueRanger ) * yHeight + xFirstMarginTop);
            // The paths are fields, so they are cleared before each redraw builds the geometry.
            linePath.reset();
            shadePath.reset();
            linePath.moveTo(marginLeft, start_y);
            // The shade's top edge runs half a line width below the line, so it starts under the
            // stroke.
            shadePath.moveTo(marginLeft,start_y + lineHeight/2f);
            for (int k = 1; k < lineValus.size(); k++) {
                // Time is scaled across the plot width: start 0, total 1000 and width 600 put time
                // 500 at marginLeft + 300.
                int end_x =  (int) (marginLeft + (double)(lineValus.get(k).getFirst()-startTime )/totalTime*xWidth);
                int end_y =  (int) (((yMaxValue - lineValus.get(k).getSecond())/ yValueRanger ) * yHeight + xFirstMarginTop);
                linePath.lineTo(end_x, end_y);
                shadePath.lineTo(end_x, end_y +lineHeight/2f);
                } 
            // Closes the shade along the bottom grid line, from the right margin back to the left
            // margin and up to the first point.
            shadePath.lineTo(width - marginRight, yHeight + xFirstMarginTop);
             shadePath.lineTo(marginLeft, yHeight + xFirstMarginTop);
              shadePath.lineTo(marginLeft, start_y + lineHeight/2f);
            canvas.drawPath(linePath, linePaint); //画线
            canvas.drawPath(shadePath, LineShadePaint); //画阴影
        }
    } 
    
    /**
     * Labels step down from yMaxValue by gapValue, and the bottom line is always labelled "0": a
     * maximum of 100 with a gap of 33 gives 100, 67, 34 and 0.
     */
    private void drawLineText(int i  , Canvas canvas ){
        String values =String.valueOf(yMaxValue - gapValue * i);
        if(i < lineNum -1){
            canvas.drawText(values,  marginLeft/2f, (xFirstMarginTop + xLineDistance * i + xFirstMarginTop/2f), yVlePaint );  
        }else{
            canvas.drawText("0",  marginLeft/2f, (xFirstMarginTop + xLineDistance * i), yVlePaint );  
        }
    }

    public void setType(int type){
        this.type = type;
        // Any other type value keeps the previous line colour.
        if(type == TYPE_FOR_SPEED){
            lineColor = getResources().getColor(R.color.color_4E9AFF);
        }else if (type == TYPE_FOR_ELEVATION){
            lineColor = getResources().getColor(R.color.color_green_1fcc9e);
        }
        // The line colour follows the type, and the shade gradient is rebuilt for it on the next
        // draw.
        linePaint.setColor(lineColor);
        mShader = null;
    }
    
    /**
     * 设置值
     * @param start 起始时间
     * @param end 总时长，不大于0时按点的时间计算
     * @param maxValue y轴最大值
     * @param minValue y轴最小值
     * @param maxvalue 海拔类型下y轴最大值
     * @param lineValus 线上的点的值 
     */
    public void setValue(long start, long end, int maxValue, int minValue, int maxvalue,
            List<Pair<Long, Double>> lineValus) {
        // end is the length of time across the plot width, not an end time.
        this.startTime = start ;
        this.totalTime = end;  
        // totalTime is derived from the points when there are at least two and end <= 0.
        if(this.totalTime <= 0 && lineValus.size()>1){
            totalTime = lineValus.get(lineValus.size()-1).getFirst() - lineValus.get(0).getFirst();
        }
        // The points are copied into the field's own list, so later changes to the caller's list
        // do not affect drawing.
        this.lineValus.clear(); 
        this.lineValus.addAll(lineValus);
        // Speed charts always start at 0 and use a maximum of 126 when empty. Elevation uses the
        // maxvalue argument in place of maxValue, or 10000 when empty.
        if(type==TYPE_FOR_SPEED) {
            if(lineValus.isEmpty()) {
                maxValue = 126;//空数据时的默认值
            }
            minValue = 0;
        } else if (type==TYPE_FOR_ELEVATION) {
            if(lineValus.isEmpty()) {
                maxValue = 10000;//空数据时的默认值
            }else {
                maxValue = maxvalue;
            }
        }else {
            maxValue = Integer.MIN_VALUE;
            minValue = Integer.MAX_VALUE;
        }
         initYMaxValue(maxValue,minValue);
        // postInvalidate allows this method to be called from a thread other than the UI thread.
        postInvalidate();
    }
}
