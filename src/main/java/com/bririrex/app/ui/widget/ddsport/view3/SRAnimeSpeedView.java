/*
 * Draws a speedometer gauge with a built-in compass. It shows a gray 270° track, an accent-colored
 * arc proportional to speed, 51 ticks, and the speed with its unit near the bottom. An inner ring
 * carries N/E/S/W labels that turn with the heading, and the heading value is printed in the
 * center. onSizeChanged derives the square side, the arc rectangles and the scaled paint sizes,
 * and it must run before onDraw, because the drawing helpers read tableRectF without a null check.
 * setSpeedValue rebuilds the foreground path, setAngleValue only stores the heading, and both
 * request a redraw.
 */
package com.bririrex.app.ui.widget.ddsport.view3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;

public class SRAnimeSpeedView extends View  {
	/** 最大速度值(km/h) */
    public static final int DEFAULT_MAX_SPEED_VALUE = 200;

    /** 中间弧线的起始角度*/
    private final float startAngle = 135;
    /** 弧线的总角度*/
    private final float sweepAngle = 270;

    /** 控件自适应后的大小*/
    private int mBigBackgroundWidth = 0;
    /**
     * Base arc stroke width; init replaces it with 3 dp in pixels, and onSizeChanged multiplies it
     * by maxWScale for the paints, while the arc rectangles are inset by the unscaled value.
     */
    private float strokeWidth = 10f;
    /**
     * Compass letter size in dp; like valueSize and unitSize, onSizeChanged multiplies it by
     * maxWScale before converting it to pixels.
     */
    private int speedScaleSize = 6;

    private int valueSize = 14;
    private int unitSize = 8;

    /**
     * Tick lengths in pixels, not dp; drawScale multiplies them by maxWScale and truncates the
     * result to int.
     */
    private int smallScaleLength = 6;
    private int bigScaleLength = 10;


    /** 当前车速值*/
    private float curSpeedValue = 0;
    /** 当前总里程*/
    private float curMileageValue = 0;
    /** 当前角度*/
    private float curAngleValue = 0;

    /** 车速最大值(km/h)*/
    private float maxSpeedValue = DEFAULT_MAX_SPEED_VALUE;
    /**
     * Size multiplier for strokes, text and ticks; -1 means no scaling, which keeps the init paint
     * sizes and uses a factor of 1 for ticks.
     */
    private float maxWScale = 1f;

    /** 速度指示弧线画笔*/
	private Paint progressPaint;
    /** 背景弧线画笔*/
    private Paint secondProgressPaint;
    /** 速度值画笔*/
    private Paint valuePaint;
    /** 单位画笔*/
    private Paint unitPaint;
    /** 速度刻度画笔*/
    private Paint speedScaleTextPaint;
    private Paint directionCirPaint;
    private Paint smallScalePaint;
    private Paint bigScalePaint;

    /** 比例尺起始圆弧*/
    private RectF tableRectF;
    /** 计算速度表内圈的半径*/
    private RectF innerRectF;
    /** 前景表盘绘制轨迹，指示目前的车速值*/
    private Path path;
    /** 背景表盘绘制轨迹，指定常显示*/
    private Path secondPath;

    /** 格式化小数*/
    private DecimalFormat decimalFormat;
    private final Paint testPaint = new Paint();
    
    /**
     * Scratch rectangle reused by the text helpers to hold measured text bounds, so no Rect is
     * allocated per frame.
     */
    private final Rect textRect = new Rect();
    
    public SRAnimeSpeedView(Context context) {
        super(context);
        init();
    }

    public SRAnimeSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SRAnimeSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * centerX also serves as the vertical center because the gauge is square; half the measured
     * text height is added to the baseline so the glyphs sit centered.
     */
    private void drawAngleText(Canvas canvas){
    	float centerX = tableRectF.centerX();
		String angle = decimalFormat.format(curAngleValue) +"°";
		TextUtils.getTextBounds(valuePaint, angle, textRect, centerX, centerX);
		canvas.drawText(angle, centerX, centerX+textRect.height()/2f, valuePaint);
    }
    
    /**
     * Four 74° arcs on innerRectF each start 8° past a multiple of 90°, leaving 16° gaps centered
     * on 0°, 90°, 180° and 270° of arc angle; the whole set is offset by 360 minus the heading.
     */
    private void drawDirectionCir(Canvas canvas){
		float centerX = tableRectF.centerX();
		float radius = centerX/2;
    	for(int i = 0; i < 4; i++){
    		canvas.drawArc(innerRectF, 360-curAngleValue+i*90+8,74, false, directionCirPaint);
    	}
    	// Each letter is drawn at the top of the inner circle (centerX/2 down from the top edge,
    	// plus 4 px). The canvas turns 90° clockwise between letters, so N, E, S and W land in the
    	// top, right, bottom and left gaps. Rotating by 360 minus the heading turns the ring
    	// against it: at heading 90, N sits on the left.
    	canvas.save();
    	float offset = 4f;
    	canvas.rotate(360-curAngleValue, centerX, centerX);
    	canvas.drawText("N", centerX, radius+offset, speedScaleTextPaint);
    	canvas.rotate(90, centerX, centerX);
    	canvas.drawText("E",centerX, radius+offset, speedScaleTextPaint);
    	canvas.rotate(90, centerX, centerX);
    	canvas.drawText("S",centerX, radius+offset, speedScaleTextPaint);
    	canvas.rotate(90, centerX, centerX);
    	canvas.drawText("W", centerX, radius+offset, speedScaleTextPaint);
    	canvas.rotate(90, centerX, centerX);
    	
    	// restore drops every rotation, including the trailing 90° turn, so later drawing is
    	// unaffected.
    	canvas.restore();
    }
    
    /**
     * 画刻度
     *
     */
    private void drawScale(Canvas canvas) {
    	// Ticks start at 70% of the half side from the center, inside the arcs, and extend
    	// outward. With scale 1, big ticks run from startX-2 to startX+10 and small ones from
    	// startX to startX+6, so a big tick sticks out 2 px inward and 4 px outward.
    	float startX = mBigBackgroundWidth/2f * 0.7f;
    	float tickScale = maxWScale != -1 ? maxWScale : 1f;
    	int mbs = (int) (bigScaleLength * tickScale);
    	int mss = (int) (smallScaleLength * tickScale);
    	int offset = mbs - mss;
    	canvas.save();
		// With the origin at the center and the canvas rotated to 135°, each tick is drawn along
		// the x axis, and the canvas then turns by step = 270/51 ≈ 5.29°. Indices 0, 5 … 50 also
		// get a big tick beneath the small one, giving 11 big ticks.
		canvas.translate(tableRectF.centerX(), tableRectF.centerY());
		canvas.rotate(startAngle);
		int numbers = 51;
		float step = sweepAngle / (numbers);
		for (int i = 0; i < numbers; i++) {
			if (i % 5 == 0) {
				canvas.drawLine(startX-offset/2f,  0, startX+ mbs, 0, bigScalePaint);
			}
			canvas.drawLine(startX,  0, startX+ mss, 0, smallScalePaint);
			 canvas.rotate(step);
		}
		
		canvas.restore();
    }

    /**
     * 画表盘中间的速度和单位文字
     *
     */
    private void drawSpeedText(Canvas canvas) {
    	// The unit baseline sits 2 px above the gauge bottom, since 2*centerX equals the side. Its
    	// measured height plus 4 px then lifts the speed baseline above it. The stored km/h value
    	// passes through LengthUtils.getKmOrMile, alongside the unit string chosen by
    	// getKmhOrMilehUnit.
    	float centerX = tableRectF.centerX();
    	float y = 2*centerX-2;

    	String unitStr = getResources().getString(LengthUtils.getKmhOrMilehUnit());
        canvas.drawText(unitStr, centerX, y, unitPaint);
        TextUtils.getTextBounds(unitPaint, unitStr, textRect, centerX, y);
        
        float value = (float) LengthUtils.getKmOrMile(curSpeedValue);
        canvas.drawText(decimalFormat.format(value), centerX, y-textRect.height() - 4, valuePaint);
    }

    /**
     * Text sizes set here ignore maxWScale until onSizeChanged rescales them. decimalFormat gives
     * one decimal for both the speed and the heading text.
     */
    private void init() {
        Context context = getContext();
        int white = context.getResources().getColor(R.color.white_full);
        int gray = context.getResources().getColor(R.color.gray_b1_alpha50);
 
        strokeWidth = DisplayUtils.dip2pxReturnFloat(context, 3);
        directionCirPaint = new Paint();
        directionCirPaint.setColor(gray);
        directionCirPaint.setStyle(Paint.Style.STROKE);
        directionCirPaint.setStrokeWidth(1);
        //将图片突变的部分进行修正
        directionCirPaint.setAntiAlias(true);

        speedScaleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        speedScaleTextPaint.setColor(white);

        speedScaleTextPaint.setStyle(Paint.Style.FILL);
        speedScaleTextPaint.setAntiAlias(true);
        speedScaleTextPaint.setTextAlign(Paint.Align.CENTER);
        speedScaleTextPaint.setTextSize(DisplayUtils.dip2px(getContext(), speedScaleSize));

        secondProgressPaint = new Paint();
        secondProgressPaint.setColor(gray);
        secondProgressPaint.setStyle(Paint.Style.STROKE);
        secondProgressPaint.setAntiAlias(true);
        secondProgressPaint.setStrokeWidth(strokeWidth);
        progressPaint = new Paint();
        progressPaint.setColor(ContextCompat.getColor(context, R.color.yellow_fffc13));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        
        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(white);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        valuePaint.setTextSize(DisplayUtils.dip2px(getContext(), valueSize));

        unitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(white);
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setTextSize(DisplayUtils.dip2px(getContext(), unitSize));


        secondPath = new Path();
        path = new Path();
        decimalFormat = LatinNumberUtils.newDecimalFormat("0.0");
        testPaint.setColor(Color.parseColor("#22FFFFFF"));
        
        smallScalePaint = new Paint();
        smallScalePaint.setAntiAlias(true);
        smallScalePaint.setColor(ContextCompat.getColor(context, R.color.white_alpha40));
        smallScalePaint.setStrokeWidth(1);
        
        bigScalePaint = new Paint();
        bigScalePaint.setAntiAlias(true);
        bigScalePaint.setColor(ContextCompat.getColor(context, R.color.white_full));
        bigScalePaint.setStrokeWidth(2);
    }
    
    /**
     * 更新表盘车速弧线进度
     *
     * @param value 速度值(km/h)
     */
    private void updateSpeedArc(float value) {
        // Maps speed linearly over 0..maxSpeedValue: with max 200, speed 50 gives 50/200*270 =
        // 67.5°, and 250 gives 337.5°, clamped to 270°. Before the first size change tableRectF is
        // null, so the path is only cleared, and onSizeChanged rebuilds it later from
        // curSpeedValue.
        path.reset();
        float target = (value / maxSpeedValue) * 270;
        if (tableRectF != null) {
            path.addArc(tableRectF, startAngle, Math.min(target, sweepAngle));
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order sets stacking: track, then speed arc over it, ticks, speed text, compass
        // ring and finally heading text.
        super.onDraw(canvas);
        /**绘制背景轨迹*/
        canvas.drawPath(secondPath, secondProgressPaint);
        /**绘制前景的进度*/
        canvas.drawPath(path, progressPaint);

        drawScale(canvas);
        drawSpeedText(canvas);
        drawDirectionCir(canvas);
        drawAngleText(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // The gauge side is the smaller of width minus right padding and height minus bottom
        // padding, with drawing anchored at the view origin.
        super.onSizeChanged(w, h, oldW, oldH);
        /**获取控件实际的大小*/
        mBigBackgroundWidth = Math.min(getWidth() - getPaddingRight(), getHeight()
                - getPaddingBottom());

        // Sizes are recomputed from the base values, so repeated size changes never compound. A
        // later setMaxWScale reaches the paints only at the next size change, though drawScale
        // reads it on every draw.
        if(maxWScale != -1) {
        	progressPaint.setStrokeWidth(strokeWidth * maxWScale);
        	secondProgressPaint.setStrokeWidth(strokeWidth * maxWScale);
        	speedScaleTextPaint.setTextSize(DisplayUtils.dip2px(getContext(), speedScaleSize * maxWScale));
        	
        	valuePaint.setTextSize(DisplayUtils.dip2px(getContext(), valueSize * maxWScale));
        	unitPaint.setTextSize(DisplayUtils.dip2px(getContext(), unitSize * maxWScale));
        }

        /**计算表盘弧形轨迹所在矩形*/
        tableRectF = new RectF(strokeWidth, strokeWidth, mBigBackgroundWidth - strokeWidth,
        		mBigBackgroundWidth - strokeWidth);
        
        /**计算表盘内圈半径*/
        float temp = tableRectF.centerX();
        // Example: a 200 px side with a 6 px stroke gives tableRectF 6..194 (center 100) and an
        // inner circle of radius 50 spanning 50..150, which is where the compass ring is drawn.
        float r = temp / 2f;
        /**计算速度表内圈的半径*/
        innerRectF = new RectF(tableRectF.centerX() - r, tableRectF.centerY()
                - r, tableRectF.centerX() + r, tableRectF.centerY() + r);
        
        // A zero speed keeps the current path; any other speed redraws its arc against the new
        // rectangle.
        if(curSpeedValue != 0){
        	updateSpeedArc(curSpeedValue);
        }

        /**依据计算出来的表盘大小绘制弧形轨迹*/
        secondPath.reset();
        secondPath.addArc(tableRectF, startAngle, sweepAngle);
    }

    public void setAccentColor(@ColorInt int accentColor) {
        progressPaint.setColor(accentColor);
        invalidate();
    }

    public void setAngleValue(float angle) {
    	curAngleValue = angle;
    	invalidate();
    }
    
    /**
     * Only stores the maximum; the arc changes at the next setSpeedValue or size change.
     */
    public void setMaxSpeedValue(float maxValue){
    	this.maxSpeedValue = maxValue;
    }
    
    public void setMaxWScale(float maxWScale){
    	this.maxWScale = maxWScale;
    	invalidate();
    }
    
    public void setSpeedValue(float speedValue){
    	/**kmh*/
    	this.curSpeedValue = speedValue;
    	// The path is rebuilt immediately so the next draw shows the new speed.
    	updateSpeedArc(curSpeedValue);
    	invalidate();
    }
}
