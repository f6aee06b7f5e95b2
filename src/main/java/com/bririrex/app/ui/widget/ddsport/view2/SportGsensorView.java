/*
 * Draws a round G-force gauge in layers: an outer image, a white ring, an inner image, a disc that
 * shifts and grows with the force, a dark center disc, and text for value, unit and, optionally,
 * title. setMaxWScale sets the geometry from a 40 dp base radius. The center, radius and
 * full-scale value all start at 0, so disc positions mean nothing until it runs. setProgress
 * clamps the two axis readings, derives and formats the G value, and requests a redraw.
 * setSportType switches between an open arc with a title and a full ring without one.
 */
package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;

public class SportGsensorView extends View {

    /**
     * Base radius R in pixels. The gauge fills a 2R square from the view origin, and the center,
     * the center disc and the text positions all derive from R.
     */
    private float bigBacgroundRadius = 0;
    private float centerX;
    private float centerY;
    private float centerRadius;
    /**
     * The most the force disc can grow beyond centerRadius, set to 3/8 of it.
     */
    private float centerGRadiusMax;

    private Paint prossPaint;;
    private Paint centerPaint;
    private Paint titlePaint;
    private Paint valuePaint;
    private Paint unitPaint;
    private Paint whitePaint;

    private String titleText = "GFORCE";
    /**
     * Sizes in dp that setMaxWScale multiplies in place.
     */
    private int titleSize = 10;
    private int valueSize = 14;
    private int unitSize = 12;
    private int whiteLine = 2;

    private float maxWScale = 1;

    private Drawable bigBackgroundImg;
    private Drawable smallBackgroundImg;

    private float xValue;
    private float yValue;
    private float gValue;
    private String values = "0.00";
    /**
     * Full-scale reading on each axis. radiusMaxValue becomes its diagonal, about 1414.2.
     */
    private float maxValue = 1000;
    private float radiusMaxValue = 0;
    private int sportType = 0;
    private DecimalFormat decimalFormat;

    public SportGsensorView(Context context) {
        super(context);
        init();
    }

    public SportGsensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportGsensorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private  void init(){
        whitePaint = new Paint();
        whitePaint.setColor(Color.parseColor("#ffffff"));
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setAntiAlias(true);
        whitePaint.setStrokeWidth(whiteLine);

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.parseColor("#ffffff"));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(DisplayUtils.dip2px(getContext(), titleSize));

        prossPaint = new Paint();
        prossPaint.setColor(getResources().getColor(R.color.color_sr_classic_primary));
        prossPaint.setStyle(Paint.Style.FILL);
        prossPaint.setAntiAlias(true);

        unitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(Color.parseColor("#ffffff"));
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setAntiAlias(true);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setTextSize(DisplayUtils.dip2px(getContext(), unitSize));

        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(Color.parseColor("#ffffff"));
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setAntiAlias(true);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(DisplayUtils.dip2px(getContext(), valueSize));

        centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.parseColor("#313642"));
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);

        bigBackgroundImg = getResources().getDrawable(R.drawable.sport_view_big_bg);
        smallBackgroundImg = getResources().getDrawable(R.drawable.sport_view_small_bg);
        decimalFormat = LatinNumberUtils.newDecimalFormat("0.00");
    }

    /**
     * Shifts the disc from the center by at most a quarter of R per axis, scaled against the
     * diagonal. With x 1000 and R 120, the shift is about 1000/1414.2 × 30 ≈ 21.2 px.
     */
    private float getCurrentCx(){
        return centerX + xValue / radiusMaxValue * bigBacgroundRadius / 4;
    }

    private float getCurrentCy(){
        return centerY - yValue / radiusMaxValue * bigBacgroundRadius / 4;
    }
    /**
     * The factor g(2 - g) rises fast and then flattens, reaching the full extra radius at g = 1.
     * With centerRadius 60, max 22.5 and g 0.5, the radius is 60 + 22.5 × 0.75 ≈ 76.9.
     */
    private float getCurrentRadius(){
        return  centerRadius + centerGRadiusMax * gValue * (2 - gValue);
    }

    /**
     * Get current G value
     * @return current G value
     */
    public float getGValue(){
        // Length of the two-axis vector divided by 1000, so 1000 on one axis gives 1.0. On a
        // diagonal it can exceed 1, which setProgress caps.
        return (float) Math.sqrt(xValue * xValue + yValue * yValue) / 1000f;
    }
    private void drawBigCircleRound(Canvas canvas){
        // Only the outer image uses padding; the other layers are placed in the 0 to 2R box.
        bigBackgroundImg.setBounds(getPaddingLeft(),getPaddingTop(),getWidth() - getPaddingRight(),getHeight() - getPaddingBottom());
        bigBackgroundImg.draw(canvas);
    }

    private void drawSmallCircleRound(Canvas canvas){
        float left = DisplayUtils.dip2px(getContext(),16 * maxWScale);
        float top = DisplayUtils.dip2px(getContext(),16 * maxWScale);
        // The inner image is inset 16 dp, times the scale, on every side of the 2R box.
        float right = bigBacgroundRadius * 2 - DisplayUtils.dip2px(getContext(),16 * maxWScale);
        float bottom = bigBacgroundRadius * 2 - DisplayUtils.dip2px(getContext(),16 * maxWScale);
        smallBackgroundImg.setBounds((int)left, (int)top, (int)right, (int)bottom);
        smallBackgroundImg.draw(canvas);
    }

    private void drawWhiteCircleRound(int startAngle,int sweepAngle,Canvas canvas,Paint paint){
        float left = DisplayUtils.dip2px(getContext(), 7 * maxWScale);
        float top = DisplayUtils.dip2px(getContext(), 7 * maxWScale);
        float right = bigBacgroundRadius * 2 - DisplayUtils.dip2px(getContext(), 7 * maxWScale);
        float bottom = bigBacgroundRadius * 2 - DisplayUtils.dip2px(getContext(), 7 * maxWScale);
        // Type 1 gets an arc from 120° sweeping 300° clockwise from three o'clock, which leaves a
        // 60° gap centered at the bottom for the title. Any other type gets a full circle with the
        // same 7 dp inset.
        if(sportType == 1) {
            canvas.drawArc(new RectF(left, top, right, bottom), startAngle, sweepAngle, false, paint);
        }else {
            canvas.drawCircle(centerX,centerY,(right - left) / 2,paint);
        }
    }

    private void drawTitleTextView(String title, Canvas canvas, Paint paint){
        // The title's baseline sits half the title size above the bottom of the 2R box, inside the
        // arc's gap.
        if(sportType == 1)
            canvas.drawText(title, bigBacgroundRadius, bigBacgroundRadius * 2 - DisplayUtils.dip2px(getContext(),titleSize) / 2, paint);
    }

    private void drawValueTextView(String value, Canvas canvas, Paint paint){
        // The value's baseline is at the gauge center, and the unit is drawn one unit size below
        // it.
        canvas.drawText(value, bigBacgroundRadius, bigBacgroundRadius, paint);
    }


    private void drawUnitTextView(String unitText, Canvas canvas, Paint paint){
        canvas.drawText(unitText, bigBacgroundRadius, bigBacgroundRadius + DisplayUtils.dip2px(getContext(),unitSize), paint);
    }

    private void drawProssCircleRound(Canvas canvas,Paint prossPaint,Paint centerPaint){
        // The center disc is drawn after the moving disc, so only the part of the moving disc
        // outside it stays visible.
        canvas.drawCircle(getCurrentCx(),getCurrentCy(),getCurrentRadius(),prossPaint);
        canvas.drawCircle(centerX,centerY,centerRadius,centerPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Order sets the layering: later calls paint over earlier ones, and the text is drawn
        // last.
        drawBigCircleRound(canvas);
        drawWhiteCircleRound(120,300,canvas,whitePaint);
        drawSmallCircleRound(canvas);
        drawProssCircleRound(canvas,prossPaint,centerPaint);
        drawTitleTextView(getContext().getString(R.string.sr_gforce),canvas,titlePaint);
        drawUnitTextView("G",canvas,unitPaint);
        drawValueTextView(values,canvas,valuePaint);
    }

    public void setMaxWScale(float maxWScale){
        this.maxWScale = maxWScale;
        // R is 40 dp times the scale; centerRadius is half of R and the center sits at (R, R).
        bigBacgroundRadius = DisplayUtils.dip2px(getContext(),40) * maxWScale;
        whitePaint.setStrokeWidth(whiteLine * maxWScale);
        // The sizes are ints, so the compound assignment truncates: 10 × 1.25 = 12.5 is stored as
        // 12.
        titleSize *= maxWScale;
        titlePaint.setTextSize(DisplayUtils.dip2px(getContext(), titleSize));
        valueSize *= maxWScale;
        valuePaint.setTextSize(DisplayUtils.dip2px(getContext(), valueSize));
        unitSize *= maxWScale;
        unitPaint.setTextSize(DisplayUtils.dip2px(getContext(), unitSize));
        centerRadius = bigBacgroundRadius / 2;
        centerX = bigBacgroundRadius;
        centerY = bigBacgroundRadius;
        centerGRadiusMax = centerRadius * 3 / 8;
        radiusMaxValue = (float) Math.sqrt(Math.pow(maxValue,2) * 2);
        postInvalidate();
    }

    public void setProgress(float xValue, float yValue) {
        this.yValue = yValue;
        this.xValue = xValue;
        // Each axis is clamped to ±1000 before the G value is computed.
        if(xValue > 1000){
            this.xValue = 1000;
        }else if(xValue < -1000){
            this.xValue = -1000;
        }
        if(yValue > 1000){
            this.yValue = 1000;
        }else if(yValue < -1000){
            this.yValue = -1000;
        }
        gValue = getGValue();
        // Capped at 1 because two axes near full scale give up to about 1.414. For example, x = y
        // = 800 gives 1.131, which is shown as 1.00.
        if(gValue > 1){
            gValue = 1;
        }
        values = decimalFormat.format(gValue);
        postInvalidate();
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
        this.postInvalidate();
    }
}
