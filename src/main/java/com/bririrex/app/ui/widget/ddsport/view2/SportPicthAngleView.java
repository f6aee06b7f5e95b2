/*
 * Draws a round gauge: a background drawable, white and blue arc rings, a thick progress arc whose
 * start angle follows the current angle value, the angle and pitch readouts, and a small pitch
 * chart at the centre. Nothing is drawn until setMaxWScale supplies a scale, and that call also
 * fixes the gauge size and the circle centre the chart is clipped to. drawBlueCircleRound records
 * the square that the chart, the pitch texts and the hatch lines are laid out in, so onDraw must
 * call it before those. setPointList feeds the chart, and setProgress sets the readouts and which
 * plotted point carries the ball marker.
 */
package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SportPicthAngleView extends View{
	
	@SuppressWarnings("unused")
	private static final String TAG = "SportPicthAngleView";

	private Paint whitePaint;
	private Paint titlePaint;
	private Paint prossPaint;
	private Paint valuePaint;
	private Paint unitPaint;
	private Paint bluePaint;
	private Paint pitchPaint;
	private Drawable bigBackgroundImg;
	private Drawable smallBackgroundImg;
	private Path pitchPath;
	private Path clipPitchPath;
	/**
	 * True once pitchPath and clipPitchPath have been built from mPoints; later draws reuse them
	 * instead of rebuilding.
	 */
	boolean pitchPathDrawn;

	/**
	 * Top and left in pixels of the square inside the blue ring, written by drawBlueCircleRound on
	 * every draw.
	 */
	private int pitchUnitTop;
	private int pitchUnitLeft;
	/**
	 * Holds right minus left of that square, the full side, so the chart circle uses half of it as
	 * its radius.
	 */
	private int pitchCircleRadius;
	private DecimalFormat decimalFormat;
	private String titleText = "DEVIATION";
	private String pitchText = "SLOPE";
	
	/**
	 * Side of the square drawing area in pixels, 118 dp times the scale; half of it is the
	 * horizontal centre used by all the text.
	 */
	private int bigBacgroundRadius = 0;
	private int titleSize = 10;
	private int valueSize = 12;
	private int unitSize = 8;
    private int whiteLine = 2;
    private int valueLine = 24;
    private float curAngleValue;
    private float curPitchValue;
    private float angleValueMax = 360;


	
	/**
	 * -1 means no scale yet: onDraw draws nothing and getScale returns sizes unscaled.
	 */
	private float maxWScale = -1;
	/**
	 * Centre of the chart clip circle, 59 dp times the scale on both axes, set in setMaxWScale.
	 */
	private PointF mCircle;
	
	//小球图片
	private Drawable ballImg;
	/**
	 * Pixel positions of the chart points that fell inside the circle and the square, filled only
	 * while the chart path is rebuilt; mBallCur indexes into it.
	 */
	private List<PointF> mBallPts = new ArrayList<PointF>();
	private int mBallCur = 0;
	private int mBallRadius = 6;
	private List<PointF> mPoints = new ArrayList<PointF>();
	//pitchPaint线宽
	private int picthLine = 3;
	//偏移量
	private float mPitchOffset = 0;
    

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
		prossPaint.setColor(getResources().getColor(R.color.color_sr_classic_primary));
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
		bluePaint = new Paint();
		bluePaint.setColor(getResources().getColor(R.color.color_sr_classic_primary));
		bluePaint.setStyle(Paint.Style.STROKE);
		bluePaint.setAntiAlias(true);
		bluePaint.setStrokeWidth(whiteLine);

		pitchPaint = new Paint();
		pitchPaint.setAntiAlias(true);
		pitchPaint.setDither(true);
		pitchPaint.setColor(getResources().getColor(R.color.color_sr_classic_primary));
		pitchPaint.setStyle(Paint.Style.STROKE);
		pitchPaint.setAntiAlias(true);
		pitchPaint.setStrokeWidth(picthLine);
		ballImg = getResources().getDrawable(R.drawable.sr_pitch_ball);
		//背景图初始化
		bigBackgroundImg = getResources().getDrawable(R.drawable.sport_view_big_bg);
		smallBackgroundImg = getResources().getDrawable(R.drawable.sport_view_small_bg);

		
		decimalFormat = LatinNumberUtils.newDecimalFormat("0.0");
	}


	public SportPicthAngleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public SportPicthAngleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SportPicthAngleView(Context context) {
		super(context);
		init();
	}

   
    private float getScale(float defaultSize){
    	if(maxWScale == -1){
    		return defaultSize;
    	}else {
    		return  defaultSize * maxWScale;
		}

    }

    private void drawBigCircleRound(Canvas canvas){
    	bigBackgroundImg.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()- getPaddingBottom());
    	bigBackgroundImg.draw(canvas);
    }
    
    private void drawSmallCircleRound(Canvas canvas){
    	float scale = 22;
    	int left = DisplayUtils.dip2px(getContext(), getScale(scale));
    	int top = DisplayUtils.dip2px(getContext(), getScale(scale));
    	// Each ring is inset by a scaled dp amount on left and top and by the same amount back
    	// from bigBacgroundRadius on right and bottom, so all rings stay concentric; this one uses
    	// 22 dp.
    	int right = bigBacgroundRadius - DisplayUtils.dip2px(getContext(), getScale(scale));
    	int bottom = bigBacgroundRadius - DisplayUtils.dip2px(getContext(), getScale(scale));
    	smallBackgroundImg.setBounds(left, top, right, bottom);
    	smallBackgroundImg.draw(canvas);
    }
    /**
     * Draws the slanted hatch lines inside the pitch area.
     */
    private void drawPitchLine(Canvas canvas, Paint pitchPaint){
//        每根线间距
        float wLien = maxWScale*20;
		// Spacing is 20 times the scale, and atan of four times that is near 1.55 for usual
		// scales, so ff, each line's horizontal run across the square, is about 1.55 times the
		// side.
		double angle = Math.atan(wLien * 4);
        float ff = (float) (angle*pitchCircleRadius);
        float ww = pitchCircleRadius+ff;
        // Enough lines to cover the side plus the run; e.g. side 200, spacing 20 and ff about 312
        // give about 25.6, so the loop draws 26 lines.
        float count = ww/wLien;

        float sx = pitchUnitLeft+mPitchOffset;
        float xww = sx-ff;
        for (int i= 0; i<count;i++){
            // Each line runs from the top edge at sx down to the bottom edge ff further left; the
            // caller's clip cuts it to the chart area.
            canvas.drawLine(sx,pitchUnitTop,xww, pitchUnitTop+pitchCircleRadius, pitchPaint);
            sx = sx+wLien;
            xww = xww+wLien;
        }
        // Advances the shift after each draw, so successive redraws move the hatch sideways.
        setOffset(wLien);
    }
	/**
	 * Hatches the area under the point curve inside the centre circle and then strokes the curve;
	 * with no points it draws nothing.
	 */
	public void drawPitchView(Canvas canvas, Paint pathPaint){
		if(mPoints == null || mPoints.isEmpty()){
			return ;
		}
		// The cache is reused until setPointList, resetPicth or setMaxWScale clears pitchPathDrawn.
		if(pitchPathDrawn && pitchPath!=null){
			canvas.save();
			Path tmpPath = new Path();
			tmpPath.addCircle(mCircle.x, mCircle.y, pitchCircleRadius/2, Path.Direction.CW);
			// Clip to the area under the curve, then intersect with the circle of half the side
			// around mCircle.
			canvas.clipPath(clipPitchPath);
			canvas.clipPath(tmpPath,Region.Op.INTERSECT);
			drawPitchLine(canvas, pathPaint);

			canvas.drawPath(pitchPath, pathPaint);
			canvas.restore();
			return;
		}
		pitchPath = new Path();
		clipPitchPath = new Path();
		// dx spreads the points over the side by index; dy, the pixel height given to 90 units, is
		// radius/2 - radius/10 in integer maths, e.g. 100 - 20 = 80 for a side of 200.
		float dx = (float) pitchCircleRadius/mPoints.size();//X
		float dy = pitchCircleRadius/2 - pitchCircleRadius/10;//Y
		clipPitchPath.moveTo(pitchUnitLeft, pitchUnitTop+pitchCircleRadius);
		boolean isfirst = true;
		for (PointF pt:mPoints) {
			float x = pt.x*dx + pitchUnitLeft;
			// A y of 90 lands dy above the square's middle and -90 lands dy below; e.g. side 200
			// and y 45 give top + 100 - 40 = top + 60.
			float y = pitchUnitTop+pitchCircleRadius/2.0f - pt.y*dy/90;
			// Every point extends the clip outline, even ones skipped below, so the hatched area
			// follows the whole curve.
			clipPitchPath.lineTo(x,y);
			float ldx = Math.abs(x-pitchUnitLeft-pitchCircleRadius/2);
			float ldy = Math.abs(pitchCircleRadius/2+pitchUnitTop-y);
			float len = (float) Math.sqrt(ldx*ldx+ldy*ldy);
			// Points farther than half the side from the square's centre lie outside the circle
			// and get no curve segment and no ball position.
			if(len>pitchCircleRadius/2){
				continue;
			}
			if(y<pitchUnitTop || y>pitchUnitTop+pitchCircleRadius){
				continue;
			}
			// The first kept point starts the curve and later kept points join it, so skipped
			// points are bridged by straight segments.
			if(isfirst){
				pitchPath.moveTo(x,y);
			}else{
				pitchPath.lineTo(x,y);
			}
			clipPitchPath.lineTo(x,y);
			mBallPts.add(new PointF(x,y));
			isfirst = false;
		}
		// Closing along the bottom edge back to the bottom-left start turns the outline into a
		// region under the curve.
		clipPitchPath.lineTo(pitchUnitLeft+pitchCircleRadius,pitchUnitTop+pitchCircleRadius);
		clipPitchPath.close();

		canvas.save();
		Path tmpPath = new Path();
		tmpPath.addCircle(mCircle.x, mCircle.y, pitchCircleRadius/2, Path.Direction.CW);
		canvas.clipPath(clipPitchPath);
		canvas.clipPath(tmpPath,Region.Op.INTERSECT);

		drawPitchLine(canvas, pathPaint);
		canvas.drawPath(pitchPath, pathPaint);
		canvas.restore();
		// Later draws take the cached branch, which does not refill mBallPts.
		pitchPathDrawn = true;
	}
    public void setOffset(float offset){
        // Moves the hatch left by 5 times the scale per call and wraps with Java's remainder,
        // which keeps the sign; e.g. scale 1 and spacing 20 give 0, -5, -10, -15, then -20 % 20 =
        // 0.
        mPitchOffset = (mPitchOffset - (5*maxWScale))%offset;
    }
    
    private void drawBlueCircleRound(Canvas canvas, Paint pathPaint){
    	float scale = 32;
    	int left = DisplayUtils.dip2px(getContext(), getScale(scale));
    	int top = DisplayUtils.dip2px(getContext(), getScale(scale));
    	int right = bigBacgroundRadius - DisplayUtils.dip2px(getContext(), getScale(scale));
    	int bottom = bigBacgroundRadius - DisplayUtils.dip2px(getContext(), getScale(scale));
    	RectF f1 = new RectF(left, top, right, bottom);
		// From 300° sweeping 300° leaves a 60° gap centred on the top, 270° in Android's
		// clockwise-from-right angles.
		int startAngle = 300;
		int sweepAngle = 300;
		canvas.drawArc(f1, startAngle, sweepAngle, false, pathPaint);
		// The pitch texts and the chart read these values, so this must run earlier in the same
		// draw.
		pitchUnitTop = top;
        pitchUnitLeft = left;
        pitchCircleRadius = right - left;
    }

    private void drawWhiteCircleRound(Canvas canvas, Paint pathPaint){
    	float scale = 7;
    	int left = DisplayUtils.dip2px(getContext(), getScale(scale));
    	int top = DisplayUtils.dip2px(getContext(), getScale(scale)) ;
    	int right = bigBacgroundRadius - DisplayUtils.dip2px(getContext(), getScale(scale));
    	int bottom = bigBacgroundRadius - DisplayUtils.dip2px(getContext(), getScale(scale));
    	RectF f1 = new RectF(left, top, right, bottom);
		// Two 130° arcs, 120° to 250° and 290° to 60°, leave 40° gaps centred on the top and the
		// bottom, where the angle value and the title are placed.
		int startAngle = 120;
		int sweepAngle = 130;
		canvas.drawArc(f1, startAngle, sweepAngle, false, pathPaint);
    	startAngle = 290;
    	sweepAngle = 130;
    	canvas.drawArc(f1, startAngle, sweepAngle, false, pathPaint);

    }

    private void drawProssCircleRound(Canvas canvas, Paint pathPaint){
    	float scale = 16;
    	int left = DisplayUtils.dip2px(getContext(), getScale(scale));
    	int top = DisplayUtils.dip2px(getContext(), getScale(scale));
    	int right = bigBacgroundRadius - DisplayUtils.dip2px(getContext(), getScale(scale));
    	int bottom = bigBacgroundRadius - DisplayUtils.dip2px(getContext(), getScale(scale));
    	RectF f1 = new RectF(left, top, right, bottom);
		// The value becomes a fraction of a full turn; e.g. max 360 and value 90 give -270 % 360 =
		// -270, the same direction as 90° (bottom), and the arc sweeps 180° clockwise from there;
		// value 0 starts at the right.
		float startAngle = -(360- (curAngleValue*360)/angleValueMax)%360;
		float sweepAngle = 180;
		canvas.drawArc(f1, startAngle, sweepAngle, false, pathPaint);
    }
    
    private void drawTitleTextView(String titleText,Canvas canvas, Paint textPaint){
    	// Baseline half a title-text height above the bottom of the square, centred horizontally.
    	float baseY = bigBacgroundRadius - DisplayUtils.dip2px(getContext(),titleSize)/2;
    	canvas.drawText(titleText, bigBacgroundRadius/2, baseY, textPaint);
    }
    private void drawAngleValueTextView(String value,Canvas canvas, Paint textPaint){
        float scale = 7;
        // Baseline below the 7 dp white ring inset by half the value text size, which puts the
        // angle value in the top gap.
        float baseY = DisplayUtils.dip2px(getContext(), getScale(scale)) + DisplayUtils.dip2px(getContext(),valueSize)/2;
        canvas.drawText(value, bigBacgroundRadius/2, baseY, textPaint);
    }
    private void drawPitchValueTextView(String value,Canvas canvas, Paint textPaint){
    	// Skipped while pitchUnitTop is still 0, that is before drawBlueCircleRound has recorded
    	// the chart square.
    	if (pitchUnitTop==0)return;
    	float baseY = pitchUnitTop+DisplayUtils.dip2px(getContext(),unitSize)*2;
		canvas.drawText(value, bigBacgroundRadius/2, baseY, textPaint);
	}
    private void drawPitchUnitTextView(String uintText,Canvas canvas, Paint textPaint){
    	// Unit label baseline two-thirds of a unit-text height below the chart top, above the
    	// pitch value, whose baseline is two such heights down.
    	float baseY = pitchUnitTop+DisplayUtils.dip2px(getContext(),unitSize)*2/3;
		canvas.drawText(uintText, bigBacgroundRadius/2, baseY, textPaint);
	}
    

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a scale there are no sizes or centre to draw with.
		if(maxWScale==-1){
			return ;
		}
		// Background and rings first, texts over them, then the chart and the ball on top;
		// drawBlueCircleRound must come before the pitch texts and the chart because it sets their
		// square.
		drawBigCircleRound(canvas);
        drawWhiteCircleRound(canvas, whitePaint);
        drawSmallCircleRound(canvas);
        drawBlueCircleRound(canvas, bluePaint);
        drawProssCircleRound(canvas, prossPaint);
        drawTitleTextView(getContext().getString(R.string.sr_deviation),canvas, titlePaint);
        drawAngleValueTextView(decimalFormat.format(curAngleValue)+"°",canvas, valuePaint);
        drawPitchValueTextView(decimalFormat.format(curPitchValue)+"°",canvas, valuePaint);
		drawPitchUnitTextView(getContext().getString(R.string.sr_slope),canvas, unitPaint);
        drawPitchView(canvas, pitchPaint);
		drawBall(canvas);
	}
	
	private void drawBall(Canvas canvas) {
		if(mBallPts.isEmpty()){
			return ;
		}
		// An index past the end falls back to the last kept point; e.g. process 50 with 30 kept
		// points shows point 29.
		if(mBallCur > mBallPts.size()-1){
			mBallCur = mBallPts.size()-1;
		}
		// The ball drawable is centred on the point in a square 2 × mBallRadius pixels wide.
		ballImg.setBounds((int)(mBallPts.get(mBallCur).x-mBallRadius), (int)(mBallPts.get(mBallCur).y-mBallRadius), 
				(int)(mBallPts.get(mBallCur).x+mBallRadius), (int)(mBallPts.get(mBallCur).y+mBallRadius));
		ballImg.draw(canvas);
	}

	/**
	 * process is the index of the ball position in mBallPts; postInvalidate lets callers update
	 * from any thread.
	 */
	public void setProgress(float value, float pitchValue, int process){
        this.curAngleValue = value;
        this.curPitchValue = pitchValue;
		this.mBallCur = process;
		this.postInvalidate();
	}
	
	/**
	 * Copies the list and drops the cached paths and ball positions so the next draw rebuilds
	 * them.
	 */
	public void setPointList(List<PointF> ptlist){
		pitchPathDrawn = false;
		mPoints.clear();
		mBallPts.clear();
		mPoints.addAll(ptlist);
		this.postInvalidate();
	}
	
	/**
	 * After this, drawPitchView returns early and drawBall finds no points.
	 */
	public void resetPicth(){
		mBallPts.clear();
		mPoints.clear();
		pitchPathDrawn = false;
		this.postInvalidate();
	}
	
	/**
	 * The square side becomes 118 dp and the circle centre 59 dp on each axis, both times the
	 * scale; clearing the cache rebuilds the chart at the new size.
	 */
	public void  setMaxWScale(float maxWScale){
		this.maxWScale = maxWScale;
		pitchPathDrawn = false;
		mBallPts.clear();
		mCircle = new PointF(maxWScale*DisplayUtils.dip2px(getContext(), 59), maxWScale*DisplayUtils.dip2px(getContext(), 59));
		bigBacgroundRadius = (int)(maxWScale * DisplayUtils.dip2px(getContext(), 118));
		if(maxWScale!=-1){
			whitePaint.setStrokeWidth(whiteLine * maxWScale);
			bluePaint.setStrokeWidth(whiteLine * maxWScale);
			
			// Text sizes are multiplied in place and cut to int, so each call scales the previous
			// result; e.g. 10 at 1.5 gives 15, and a second 1.5 call gives 22.
			titleSize = (int)(titleSize * maxWScale);
			titlePaint.setTextSize(DisplayUtils.dip2px(getContext(), titleSize));
			valueSize = (int)(valueSize * maxWScale);
			valuePaint.setTextSize(DisplayUtils.dip2px(getContext(), valueSize));
			prossPaint.setStrokeWidth(valueLine * maxWScale);
			unitSize = (int)(unitSize * maxWScale);
			unitPaint.setTextSize(DisplayUtils.dip2px(getContext(), unitSize));
		}
		this.postInvalidate();
	}
	
}
