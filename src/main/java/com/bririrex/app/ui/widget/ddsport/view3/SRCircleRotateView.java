/*
 * Draws a square badge: a translucent dark disc, two opposite 64° arcs that spin continuously, an
 * optional top image and bottom label from XML attributes, and a centered text set at runtime.
 * onMeasure fixes the square side in currentSize. onSizeChanged turns it into the arc box, image
 * box, text sizes and baselines, then starts the animation. ArcRotateAnim moves startAngle each
 * frame and requests a redraw, and stopAnim halts it and restores the starting angle.
 */
package com.bririrex.app.ui.widget.ddsport.view3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

/***
 * 圆弧旋转
 * 
 *
 */
public class SRCircleRotateView extends View{
	private final int bgColor = Color.parseColor("#20000000");
	private final float defaultAngle = -32;
	/**
	 * Angle of the first arc; the second is drawn 180° after it.
	 */
	private float startAngle;
    private float arcRadius;
	private Context context;
	/**
	 * Fallback side of 100 dp in pixels, used when the parent does not fix a size.
	 */
	private int defaultSize;
	private String contentText = "";
	private String bottomText = "";
	private final RectF viewRectF = new RectF();
	private final RectF arcRectF = new RectF();
	private final Rect destRect = new Rect();
	private final Paint commonPaint = new Paint();
	private Paint arcPaint;
	private Paint bgPaint;
	private Paint contentTextPaint;
	private Paint bottomTextPaint;
	private Bitmap bitmap;
	//当前view尺寸
	private int currentSize;
	private float centerX;
	private float centerY;
	private float bottomTextY;
	private float contentTextY;
	private final ArcRotateAnim anim = new ArcRotateAnim();
	
	public SRCircleRotateView(Context context){
		super(context);
		init(context);
	}
	
	public SRCircleRotateView(Context context, @Nullable AttributeSet attrs){
		super(context, attrs);
		init(context);
		initAttrs(attrs);
	}
	
	public SRCircleRotateView(Context context, @Nullable AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
		initAttrs(attrs);
	}
	
	private void init(Context context){
		this.context = context;
		defaultSize = DisplayUtils.dip2px(context, 100);
		commonPaint.setAntiAlias(true);
		commonPaint.setColor(Color.WHITE);
		arcPaint = new Paint(commonPaint);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(context.getResources().getColor(R.color.color_app_blue_tip));
		bgPaint = new Paint(commonPaint);
		bgPaint.setColor(bgColor);
		contentTextPaint = new Paint(commonPaint);
		contentTextPaint.setTextAlign(Paint.Align.CENTER);
		bottomTextPaint = new Paint(commonPaint);
		bottomTextPaint.setTextAlign(Paint.Align.CENTER);
		startAngle = defaultAngle;
	}
	
	/**
	 * Reads the context field set by init, so init must run first. The drawable must be a
	 * BitmapDrawable, or the cast throws ClassCastException. bottomText stays null when the
	 * attribute is absent, which onDraw checks. The one-argument constructor skips this method, so
	 * such views have no image or bottom label.
	 */
	private void initAttrs(@Nullable AttributeSet attrs){
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SRCircleRotateView, 0,0);
		Drawable drawable = typedArray.getDrawable(R.styleable.SRCircleRotateView_topDrawableId);
		bottomText = typedArray.getString(R.styleable.SRCircleRotateView_bottomText);
		if(drawable != null){
			bitmap = ((BitmapDrawable)drawable).getBitmap();
		}
		typedArray.recycle();
	}
	
	/**
	 * EXACTLY takes the given size, AT_MOST caps the default by it, and UNSPECIFIED keeps the
	 * default.
	 */
	private int measureSize(int defaultSize, int measureSpec) {
		int targetSize = defaultSize;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			targetSize = size;
		} else if (mode == MeasureSpec.AT_MOST) {
			targetSize = Math.min(defaultSize, size);
		}
		return targetSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(getVisibility() == View.INVISIBLE){
			return;
		}
		

		// Drawn in stacking order: disc, arcs, image, then labels on top.
		canvas.drawCircle(centerX, centerY, arcRadius, bgPaint);
		//圈
		drawArc(canvas, startAngle);
		
		if(bitmap != null){
			canvas.drawBitmap(bitmap, null, destRect, commonPaint);
		}
		if(bottomText != null && !bottomText.isEmpty()){
			canvas.drawText(bottomText, centerX, bottomTextY, bottomTextPaint);
		}
		if(!contentText.isEmpty()){
			canvas.drawText(contentText, centerX, contentTextY, contentTextPaint);
		}
	}
	
	private void drawArc(Canvas canvas, float startAngle){
		drawArc(canvas, startAngle, 64);
		drawArc(canvas, 180+startAngle, 64);
	}
	
	private void drawArc(Canvas canvas, float startAngle, float sweepAngle){
		canvas.drawArc(arcRectF, startAngle, sweepAngle, false, arcPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example at density 2: the default is 200 px, and width EXACTLY 300 with height AT_MOST
		// 500 yields 300 and 200, so the view measures 200 x 200.
		int height = measureSize(defaultSize, heightMeasureSpec);
		int width = measureSize(defaultSize, widthMeasureSpec);
		int size = Math.min(width, height);
		//强制为正
		setMeasuredDimension(size, size);
		currentSize = size;
		viewRectF.set(0,0,size,size);
		centerX = viewRectF.centerX();
		centerY = viewRectF.centerY();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// All geometry is a fraction of currentSize from onMeasure. For 200 px this gives arcs on
		// a 10..190 box with a 2 px stroke and a disc radius of 90 matching the arc, plus an image
		// box from 78,30 to 122,74. The bottom label is 40 px at baseline 190, and the content is
		// 50 px at baseline 130.
		arcRectF.set(currentSize*0.05f, currentSize*0.05f, currentSize*0.95f, currentSize*0.95f);
		// The stroke is 1% of the pixel size.
		arcPaint.setStrokeWidth(currentSize*0.01f);
		
		arcRadius = currentSize/2f - currentSize*0.05f;
		
		//受view宽/高限制
		float imageWidth = currentSize * 0.22f;
		int imageLeft = (int)(centerX - imageWidth/2);
		int imageTop = (int) (currentSize*0.15);
		destRect.set(imageLeft, imageTop, (int)(imageLeft+imageWidth), (int)(imageTop+imageWidth));
		bottomTextPaint.setTextSize(currentSize*0.20f);
		contentTextPaint.setTextSize(currentSize*0.25f);
		bottomTextY = currentSize*0.95f;
		contentTextY = currentSize*0.65f;
		
		// Each size change restarts the shared animation from its beginning.
		startAnim();
	}
	
	/**
	 * text must not be null, since onDraw calls isEmpty on it directly.
	 */
	public void setContentText(String text){
		contentText = text;
		invalidate();
	}
	
	public void startAnim(){
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		// One full turn every 7.2 s at constant speed, repeated forever.
		anim.setDuration(7200);
		startAnimation(anim);
	}
	
	public void stopAnim(){
		clearAnimation();
		startAngle = defaultAngle;
		invalidate();
	}
	
	/**
	 * Serves only as a clock: each frame maps interpolatedTime 0..1 to startAngle -32..328 (0.5
	 * gives 148) and posts a redraw, leaving the Transformation unchanged.
	 */
	private class ArcRotateAnim extends Animation{

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			startAngle = defaultAngle + interpolatedTime*360;
			postInvalidate();
		}		
	}

}
