/*
 * A speed gauge whose ticks run along a 270-degree arc from angle 135 to 405. Speed maps to an
 * angle counted back from 405, one degree per unit, so 0 sits at 405 and 270 or more at 135.
 * setSpeed sets a target angle and step. A pooled worker posts a message every 40 ms to uiHandler,
 * which steps curDegrees toward the target on the UI thread and invalidates. onDraw then redraws
 * ticks and pointer from curDegrees, using the center and br set in onLayout.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.vcameraclient.R;

/**
 * 仪表盘：刻度线与三角形指针
 */
public class VSimpleDialView extends View {
	private final static int HANDLER_ID = 6688;
	/**
	 * With x = center.x - cos(a)*br and y = center.y + sin(a)*br, angle 135 lands bottom right,
	 * 270 at the top and 405 bottom left.
	 */
	private final static int[] degree = new int[]{135,405}; 
	/**
	 * Used both as the tick delay in milliseconds and as the number of steps per move, so a move
	 * takes about 40 ticks of 40 ms.
	 */
	private final static int UPDATE_RATE = 40;
	/**
	 * A tick is drawn at every angle divisible by 3.
	 */
	private final static int sample = 3;
	private float aimDegress;
	private float updateDegress;
	private float curDegrees;
	private int br;
	private int width,height;
	private Point center;

	private Paint paintTheme = new Paint();
	private Paint paintBlack = new Paint();
	private boolean isUpdating = false;
   
	/**UI控件计时器**/
    public WeakHandler<VSimpleDialView> uiHandler = new WeakHandler<VSimpleDialView>(this) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_ID) {
				// A zero step snaps to the target, and the clamps stop overshoot in either
				// direction.
				curDegrees  = curDegrees  +updateDegress;
				if (updateDegress == 0) {
					curDegrees = aimDegress;
		        }
		    	if (updateDegress > 0) {
		    		if (curDegrees > aimDegress) {
		    			curDegrees = aimDegress;
				    }
			    } else {
			    	if (curDegrees < aimDegress) {
			    		curDegrees = aimDegress;
				    }
			    }
				invalidate();
			}
		}
	};
	
	{
    	// Starts at the zero-speed end of the arc.
    	aimDegress = curDegrees = degree[1];
    }
	
	public VSimpleDialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int theme = context.getResources().getColor(R.color.widget_trackmap_dial_speed);
		int black= context.getResources().getColor(R.color.widget_trackmap_dial_normal);
		paintTheme.setColor(theme);
		paintTheme.setStrokeWidth(2);
		paintTheme.setAntiAlias(true);
		paintTheme.setStyle(Paint.Style.FILL);
		paintBlack.setColor(black);
		paintBlack.setStrokeWidth(2);
		paintBlack.setAntiAlias(true);
		paintBlack.setStyle(Paint.Style.FILL);
	}

	private void drawDial(Canvas canvas) {
		for (int i = degree[0]; i <= degree[1]; i++) {
			// Each tick runs from the full radius inward to 0.9 of it.
			if (i % sample == 0) {
				float y = (float) Math.sin(Math.toRadians(i)) * br;
				float x = (float) Math.cos(Math.toRadians(i)) * br;
				float y1 = y * 0.9f;
				float x1 = x * 0.9f;
				// Ticks from the current angle up to 405 get the theme colour, so the lit part
				// grows from the bottom-left end as speed rises.
				if (i >= curDegrees) {
					canvas.drawLine(center.x - x, center.y + y, center.x - x1, center.y + y1, paintTheme);
				} else {
					canvas.drawLine(center.x - x, center.y + y, center.x - x1, center.y + y1, paintBlack);
				}
			}
		}
		// Using 90 minus curDegrees turns these sin and cos terms into cos and sin of curDegrees,
		// matching the tick placement. The tip sits at 0.89 of the radius, just inside the ticks,
		// and the two base corners sit 5 degrees to either side at 0.81.
		float currdeg = -curDegrees + 90;
		float indicatorY1 = (float) Math.cos(Math.toRadians(currdeg)) * br * 0.89f;
		float indicatorX1 = (float) Math.sin(Math.toRadians(currdeg)) * br * 0.89f;
		float indicatorY2 = (float) Math.cos(Math.toRadians(currdeg - 5)) * br * 0.81f;
		float indicatorX2 = (float) Math.sin(Math.toRadians(currdeg - 5)) * br * 0.81f;
		float indicatorY3 = (float) Math.cos(Math.toRadians(currdeg + 5)) * br * 0.81f;
		float indicatorX3 = (float) Math.sin(Math.toRadians(currdeg + 5)) * br * 0.81f;
		Path mPath = new Path();
		mPath.moveTo(center.x - indicatorX1, center.y + indicatorY1);
		mPath.lineTo(center.x - indicatorX2, center.y + indicatorY2);
		mPath.lineTo(center.x - indicatorX3, center.y + indicatorY3);
		mPath.close();
		canvas.drawPath(mPath, paintTheme);
	}

	public void setSpeed(float speed) {
		// Speed is capped at the arc span of 270, subtracted from 405 and truncated; e.g. 100
		// gives 305 and 300 gives 135. Repeating the current target does nothing.
		float aimspd = (int) (degree[1] - Math.min(speed, (degree[1]-degree[0])));
		if(aimDegress == aimspd)return;

		aimDegress = aimspd;
		// Example: moving from 405 to 305 gives a step of -2.5, reaching the target after 40
		// handler messages.
		updateDegress = (aimDegress - curDegrees) / UPDATE_RATE;
		startUpdateThread();
	}
 
	/**
	 * Holds the view's lock and clears isUpdating only when the pointer is at its target. A
	 * setSpeed racing with the exit either finds the worker still running or starts a new one.
	 */
	private synchronized boolean finishUpdating() {
		if (curDegrees != aimDegress)
			return false;
		isUpdating = false;
		return true;
	}

	private synchronized void startUpdateThread() {
		if (isUpdating)
			return;
        
		isUpdating = true;
		VThreadPool.start(new VRunnable("view_speed") {
			 int loopLimit = 10 * 1000;
		    	int idleCount = 0;
				@Override
				public void vrun() {
				//make nouse cpu thread can quit
				while (idleCount < loopLimit || !finishUpdating()) {
						while (curDegrees != aimDegress) {
							uiHandler.sendEmptyMessage(HANDLER_ID);
							TimeUtils.sleep(UPDATE_RATE);
							idleCount = 0;
						}
						idleCount += 200;
						TimeUtils.sleep(200);
					}
				}
			});
		}
    
    @Override
    protected void onDraw(Canvas canvas) {
    	drawDial(canvas);
    	super.onDraw(canvas);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
    		int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	// Centre and radius are recomputed only when the size changes; the radius is half the
    	// shorter side.
    	if(width != getWidth() || height != getHeight()){
    		width = getWidth();
    		height = getHeight();
    		center = new Point(width/2, height/2);
    		br = Math.min(width, height) / 2;//半径
    	}
    }
}
