/*
 * Draws a speed readout: a background bitmap chosen by the scale, a title near the top, the
 * current speed at the centre and its unit below. Nothing is drawn until setMaxWScale supplies a
 * scale. Text sizes, stroke widths and the drawing size are recomputed from the default fields in
 * onSizeChanged, and only if the scale is already set by then. setProgress stores the speed and
 * requests a redraw, and the value is converted through LengthUtils before it is formatted with no
 * decimals.
 */
package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

public class SportSpeedView extends View{
        private Paint whitePaint;
    	private Paint titlePaint;
    	private Paint prossPaint;
    	private Paint valuePaint;
    	private Paint unitPaint;
    	private Drawable bigBackgroundImg;
    	private Drawable smallBackgroundImg;
    	private String titleText = "SPEED";
    	/**
    	 * Side of the drawing area in pixels, 118 dp times the scale; its half is the x of all
    	 * text and the value baseline.
    	 */
    	private float bigBacgroundRadius = 0;
    	private float bigBacgroundRadiusDefault = 118;//118
    	private float titleSize = 10;
    	private float titleSizeDefault = 10;
    	private float valueSize = 16;
    	private float valueSizeDefault = 16;
    	private float unitSize = 8;
    	private float unitSizeDefault = 8;
        private int whiteLine = 2;
        private int whiteLineDefault = 2;
        private int valueLine = 24;
        private int valueLineDefault = 24;
        private float curSpeedValue;
        private float speedValueMax = 240;
        
        /**
         * -1 until setMaxWScale runs; while it holds, onDraw draws nothing and onSizeChanged
         * leaves the sizes unscaled.
         */
        private float maxWScale = -1;
        private int maxValueColor = 100;
        

        private Bitmap bitmapLandscape;
        private Bitmap bitmapPortrait;
        private Bitmap bitmap;

        /**
         * Ascending choices for the speed maximum; setInitData takes the first entry not below the
         * requested maximum.
         */
        private int[] speedMaxSection = new int[]{60,90,120,180,240,300};


		private Shader mShader;
		private void init(){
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
    		prossPaint.setColor(Color.parseColor("#00f6ff"));
    		prossPaint.setStyle(Paint.Style.STROKE);
    		prossPaint.setAntiAlias(true);
    		prossPaint.setStrokeWidth(valueLine);
    		valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    		valuePaint.setColor(Color.parseColor("#ffffff"));
    		valuePaint.setStyle(Paint.Style.FILL);
    		valuePaint.setAntiAlias(true);
    		valuePaint.setTextAlign(Paint.Align.CENTER);
    		valuePaint.setTextSize(DisplayUtils.dip2px(getContext(), valueSize));
    		unitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    		unitPaint.setColor(Color.parseColor("#ffffff"));
    		unitPaint.setStyle(Paint.Style.FILL);
    		unitPaint.setAntiAlias(true);
    		unitPaint.setTextAlign(Paint.Align.CENTER);
    		unitPaint.setTextSize(DisplayUtils.dip2px(getContext(), unitSize));
    		//背景图初始化
    		bigBackgroundImg = getResources().getDrawable(R.drawable.sport_view_big_bg);
    		smallBackgroundImg = getResources().getDrawable(R.drawable.sport_view_small_bg);


            bitmapLandscape = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sport_speed_view_bg);
            bitmapPortrait = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.sport_speed_view_portrait_bg);
            
            // Landscape until setMaxWScale picks otherwise.
            bitmap = bitmapLandscape;//默认横屏
	    }


	public void  setMaxWScale(float maxWScale){
		this.maxWScale = maxWScale;

		// A scale below 1 selects the portrait background and above 1 the landscape one; exactly 1
		// keeps the current bitmap.
		if(maxWScale < 1.0f){
			bitmap = bitmapPortrait;
		}else if(maxWScale > 1.0f){
			bitmap = bitmapLandscape;
		}
		
		// Only the bitmap changes here; paint sizes follow the scale in onSizeChanged.
		this.postInvalidate();
	}
	
	public void  setInitData(int speedMax){
		for (int i = 0; i < speedMaxSection.length; i++) {
			// E.g. 100 selects 120 and 60 selects 60; above 300 no entry matches and speedValueMax
			// keeps its previous value.
			if(speedMax <= speedMaxSection[i]){
				speedValueMax = speedMaxSection[i];
				break;
			}
		}
	}
	
	
    public void setProgress(float value){
        this.curSpeedValue = value;
        this.postInvalidate();
    }
    
    private void drawTitleTextView(String titleText,Canvas canvas, Paint textPaint){
    	// Baseline 1.5 title-text heights from the top, centred horizontally.
    	float baseY = DisplayUtils.dip2px(getContext(),titleSize)*3/2;
    	canvas.drawText(titleText, bigBacgroundRadius/2, baseY, textPaint);
    }
    private void drawValueTextView(String value,Canvas canvas, Paint textPaint){
    	// The value baseline sits on the centre point, so the number stands just above the middle.
    	canvas.drawText(value, bigBacgroundRadius/2, bigBacgroundRadius/2, textPaint);
    }
    private void drawUnitTextView(String unitText,Canvas canvas, Paint textPaint){
    	// Unit baseline two unit-text heights below the centre.
    	float baseY = bigBacgroundRadius/2+DisplayUtils.dip2px(getContext(),unitSize)*2;
    	canvas.drawText(unitText, bigBacgroundRadius/2, baseY, textPaint);
    }
    
    
    public SportSpeedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SportSpeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SportSpeedView(Context context) {
		super(context);
		init();
	}
    
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(maxWScale == -1){
			return ;
		}
		if (bitmap!=null){
			// The bitmap is drawn at its own pixel size from the top-left corner, not scaled to
			// the view.
			canvas.drawBitmap(bitmap, 0, 0, new Paint());
		}
        drawTitleTextView(getContext().getString(R.string.speed_sr),canvas, titlePaint);
        // The speed is converted by LengthUtils and then formatted with pattern 0, so no decimal
        // digits are shown.
        String speed = LatinNumberUtils.formatDecimal("0", LengthUtils.getKmOrMile(curSpeedValue));
        drawValueTextView(speed, canvas, valuePaint);
        drawUnitTextView(getResources().getString(LengthUtils.getKmhOrMilehUnit()),canvas, unitPaint);
	}
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
		// Each size is its default times the scale, so repeated size changes do not compound; e.g.
		// 118 dp at scale 0.8 gives 94.4 dp.
		if(this.maxWScale!=-1){
			bigBacgroundRadius = DisplayUtils.dip2pxReturnFloat(getContext(), bigBacgroundRadiusDefault) * maxWScale;
			whitePaint.setStrokeWidth(whiteLineDefault * maxWScale);
			
			prossPaint.setStrokeWidth(valueLineDefault * maxWScale );

			titleSize = titleSizeDefault * maxWScale;
			titlePaint.setTextSize(DisplayUtils.dip2px(getContext(), titleSize));
			valueSize = valueSizeDefault * maxWScale;
			valuePaint.setTextSize(DisplayUtils.dip2px(getContext(), valueSize));
			unitSize = unitSizeDefault * maxWScale;
			unitPaint.setTextSize(DisplayUtils.dip2px(getContext(), unitSize));
    	}
    }
}
