/*
 * Shows a speedometer whose pointer image is turned by the speed value, plus a speed label, total
 * drive time and distance, and, in one app mode, latitude and longitude. setDriveSpeed sets a
 * target angle and a per-step increment. A pooled worker thread then posts a message every 10 ms
 * to uiHandler. On the UI thread, the handler moves curDegrees one step toward the target and
 * redraws through updateDial. The volatile degree fields are shared by caller, worker and handler,
 * and isUpdating, guarded by the view's monitor, keeps one worker at a time.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.vcameraclient.R;

public class VDriveDialView extends LinearLayout {
	private final static int HANDLER_ID = 6688;
	private final static int UPDATE_RATE = 10;
	/**
	 * Upper bound on the target angle; the pointer turns one degree per speed unit, so faster
	 * speeds pin it here.
	 */
	private final static float MAX_SPEED = 260.0f;
	/**
	 * Converted speed from the last setDriveSpeed, shown in the label once the pointer has reached
	 * its target.
	 */
	private float aimSpeed = 0;
	/**
	 * Amount added per animation tick: one tenth of the gap when the target was set, so a move
	 * takes about ten ticks.
	 */
	private volatile float updateDegress = 0;
	private volatile float aimDegress = 0;
	private volatile float curDegrees = 0;
	private Context mContext;
	private ImageView pointer;
	private ImageView dial;
	private TextView speedText;
	public TextView runTimeText;
	public TextView runTimeUnit;
	public TextView totalOdographText;
	public TextView latitudeText;
	public TextView longitudeText;
	private boolean isUpdating = false;
	/**
	 * Last length-unit setting seen, starting at 0; the dial background is swapped only when
	 * GlobalConfig reports a different value.
	 */
	private int lengthUnit = 0;
	
	public WeakHandler<VDriveDialView> uiHandler = new WeakHandler<VDriveDialView>(this) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_ID) {
				// Steps toward the target; a zero step snaps straight to it, and the clamps stop
				// the last step from overshooting. Example: from 0 toward 50 the step is 5,
				// reaching 50 after ten messages.
				curDegrees  = curDegrees + updateDegress;
				if (updateDegress == 0)
					curDegrees = aimDegress;
				if (updateDegress > 0) {
					if (curDegrees > aimDegress) 
						curDegrees = aimDegress;
				} else {
					if (curDegrees < aimDegress)
						curDegrees = aimDegress;
				}
				updateDial();
			}
		}
	};
    
	public VDriveDialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		// Only the Custom_roadeyes layout has latitude, longitude and time-unit views; with the
		// other layout those fields stay null, which setDriveLocation and setDriveTotalInfo test
		// for.
		if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_roadeyes){
			View.inflate(context, R.layout.widget_drive_dial_layout_re, this);
			latitudeText = (TextView) findViewById(R.id.latitude_text);
			longitudeText = (TextView) findViewById(R.id.longitude_text);
			runTimeUnit = (TextView) findViewById(R.id.total_run_time_unit_text);
		}else{
			View.inflate(context, R.layout.widget_drive_dial_layout, this);
		}
		pointer = (ImageView) findViewById(R.id.pointer_img);
		dial = (ImageView) findViewById(R.id.dial_img);
		speedText = (TextView) findViewById(R.id.speed_text);
		runTimeText = (TextView) findViewById(R.id.total_run_text);
		totalOdographText = (TextView) findViewById(R.id.total_odograph_text);
		updateDial();
	}
	
	/**
	 * Synchronized with onFinished so the flag check and set cannot interleave with the worker's
	 * exit.
	 */
	private synchronized void startUpdateThread() {
		if (isUpdating)
			return;
        
		isUpdating = true;
		VThreadPool.start(new VRunnable("view_drive") {
		    int loopLimit = 10 * 1000;
			int idleCount = 0;
			@Override
			public void vrun() {
				//make nouse cpu thread can quit
				while (idleCount < loopLimit) {
					// Posts one step every 10 ms until the handler reaches the target, resetting
					// the idle counter each time.
					while (curDegrees != aimDegress) {
						uiHandler.sendEmptyMessage(HANDLER_ID);
						TimeUtils.sleep(UPDATE_RATE);
						idleCount = 0;
					}
					// Each idle poll adds 200 toward the 10000 limit, so the worker quits after
					// about ten seconds with no speed change.
					idleCount += 200;
					TimeUtils.sleep(200);
				}
			}
			@Override
			protected void onFinished() {
				super.onFinished();
		    	synchronized (VDriveDialView.this) {
		    		isUpdating = false;
		    		// A target set between the loop's last check and its exit would otherwise
		    		// never be animated, so a fresh worker is started.
		    		if (curDegrees != aimDegress)
		    			startUpdateThread();
		    	}
		    }
		});
	}
	
	private void updateDial() {
		if(null == pointer) return;
		pointer.setRotation(curDegrees);
		float displaySpeed = aimSpeed;
		// While animating, the label follows the pointer angle, which equals the capped speed, so
		// the number rises with the needle; at rest it shows the uncapped speed.
		if (curDegrees != aimDegress) {
			displaySpeed = curDegrees;
	    }
		// The value is scaled by 1000 and truncated to an int before formatting.
		String speed = MapUtils.formatSpeed((int) (displaySpeed * 1000), true);
		speedText.setText(speed);
	}
	
	private void updateDialBg() {
		if(GlobalConfig.isUseMetricUnit())
			dial.setImageResource(R.drawable.widget_drive_dial);
		else if(GlobalConfig.isUseEnglishUnit())
			dial.setImageResource(R.drawable.widget_drive_dial_english);
	}
	
	public void setDriveLocation(String gps) {
		if (StringUtils.isEmpty(gps)) 
			return;
		
		// The string is parsed as GpsRmcInfo; an invalid fix leaves the old text.
		if (latitudeText != null) {
			 GpsRmcInfo gpsRmcinfo = new GpsRmcInfo(gps);
			 if (gpsRmcinfo.isValid) {
				 latitudeText.setText(gpsRmcinfo.latitudeDes);
				 longitudeText.setText(gpsRmcinfo.longitudeDes);
			 }
		}
	}
	
	public void setDriveSpeed(float speed, boolean isRun) {
		aimSpeed = (float) LengthUtils.getKmOrMile(speed);
		
		// Example: a converted speed of 300 gives a target angle of 260.
		aimDegress = Math.min(aimSpeed, MAX_SPEED);
		updateDegress = (aimDegress - curDegrees) / 10;
		// With isRun the pointer animates; otherwise it jumps and redraws at once.
		if (isRun) {
			startUpdateThread();
	    } else {
	    	curDegrees = aimDegress;
	    	updateDial();
	    }
		
		if (lengthUnit != GlobalConfig.getLengthMetric()) {
			lengthUnit = GlobalConfig.getLengthMetric();
			updateDialBg();
	    }
	}
	/**
	 * Shows the total drive time and total mileage.
	 * @param totalDriveTime
	 * @param totalOdograph
	 */
	public void setDriveTotalInfo(long totalDriveTime, long totalOdograph) {
		// The default layout shows the duration multiplied by 1000 before formatting and appends
		// the unit name to the mileage; the Custom_roadeyes layout splits the duration into a
		// value and a unit string.
		if (runTimeUnit == null) {
			runTimeText.setText(TimeUtils.formatDurationTime(totalDriveTime * 1000));
			String odograph = MapUtils.formatMileage(totalOdograph)
					+ " "
					+ getContext().getResources().getString(LengthUtils.getKmOrMileUnit());
			totalOdographText.setText(odograph);
		} else {
			String[] times = TimeUtils.formatDuration(totalDriveTime);
			runTimeText.setText(times[0]);
			runTimeUnit.setText(times[1]);
			totalOdographText.setText(MapUtils.formatMileage(totalOdograph));
		}
	}
}
