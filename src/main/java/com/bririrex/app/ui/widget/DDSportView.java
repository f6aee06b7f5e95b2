/*
 * Draws a sports dashboard overlay: speed dial, compass, g-sensor dial, average and maximum speed
 * circles, elevation, mileage and a time readout, all inflated from one layout and filled by push
 * updates. The constructor registers the view with the track manager for GPS-state and sensor
 * messages, and onDestroy must be called to unregister it. msgArrival reposts each message to the
 * UI thread. updateRmc feeds speed, heading, elevation and, outside preview, sensor values, then
 * re-applies the last track passed to updateGpsTrack. The callback decides preview mode, and
 * setMaxWScale rescales every child and label.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.ddsport.view2.DDSportGsensorView;
import com.bririrex.app.ui.widget.dial.LandscapeAverageSpeedCircleView;
import com.bririrex.app.ui.widget.dial.LandscapeCompassDialView;
import com.bririrex.app.ui.widget.dial.LandscapeDriveSpeedDialView;
import com.bririrex.app.ui.widget.dial.LandscapeMaxSpeedCircleView;
import com.bririrex.vcameraclient.R;

public class DDSportView extends FrameLayout implements IMsgObserver {
	private LandscapeMaxSpeedCircleView ddsportAverageMaxSpeedCircleView;
	private LandscapeAverageSpeedCircleView ddsportAverageSpeedCircleView;
	private LandscapeCompassDialView ddsportCompassdialView;
	private ImageView ddsportGpsStatus;
	private DDSportGsensorView ddsportSensorDialView;
	private LandscapeDriveSpeedDialView ddsportDriveSpeedView;
	private TextView tvDdsportTime;
	private TextView tvElevation;
	private TextView tvElevationUnit;
	private TextView tvMileage;
	private TextView tvMileageUnit;
	private ImageView ivElevation;
	private ImageView ivDdpsortTime;
	private ImageView ivMileage;
	private LinearLayout llElevation;
	private LinearLayout llMileage;

	/**
	 * Starts at 2, the full-size scale; because setMaxWScale returns early on an unchanged value,
	 * a first call with 2 leaves the inflated layout untouched.
	 */
	private float maxScale = 2.0f;
	// 当前轨迹
	private GpsTrack gpsTrack;
	/**
	 * Asked by isPreview; its callBack(null) result is unboxed to boolean, so it must return a
	 * non-null Boolean.
	 */
	private VCallBack callback;

	public DDSportView(Context context) {
		this(context, null);
	}

	public DDSportView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DDSportView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflation must come before initView, whose findViewById calls only find children once
		// the layout is attached to this view.
		View.inflate(getContext(), R.layout.layout_ddsport_view, this);
		initView();
		// Runs after initView because it writes to the unit labels found there.
		initData();
	}

	private void initView() {
		ddsportDriveSpeedView = findViewById(R.id.ddsport_drive_speed_view);
		ddsportCompassdialView = findViewById(R.id.ddsport_compass_dial_view);
		ddsportSensorDialView = findViewById(R.id.ddsport_sensor_dial_view);
		tvElevation = findViewById(R.id.tv_elevation);
		tvElevationUnit = findViewById(R.id.tv_elevation_unit);
		llElevation = findViewById(R.id.ll_elevation);
		ivElevation = findViewById(R.id.iv_elevation);
		tvDdsportTime = findViewById(R.id.tv_time);
		ivDdpsortTime = findViewById(R.id.iv_ddsport_time);
		tvMileage = findViewById(R.id.ddsport_tv_mileage);
		tvMileageUnit = findViewById(R.id.ddsport_tv_mileage_unit);
		llMileage = findViewById(R.id.ll_ddsport_tv_mileage);
		ivMileage = findViewById(R.id.iv_ddsport_tv_mileage);
		ddsportGpsStatus = findViewById(R.id.ddsport_gps_status_iv);
		ddsportAverageSpeedCircleView = findViewById(R.id.ddsport_average_speed_circle_view);
		ddsportAverageMaxSpeedCircleView = findViewById(R.id.ddsport_average_max_speed_circle_view);
	}

	private void initData() {
		// GPS 状态变化消息
		AppLib.getInstance().trackMgr.register(720897, this);
		// 传感器数据消息
		AppLib.getInstance().trackMgr.register(GlobalMsgID.TRACK_G_SENSOR_CHANGE, this);
		// Unit labels are set only here, so they keep the unit setting that applied when the view
		// was built.
		tvElevationUnit.setText(LengthUtils.getMeterOrFootUnit());
		tvMileageUnit.setText(LengthUtils.getKmOrMileUnit());
	}

	/**
	 * True when no callback is set or the callback answers true; sensor messages are then shown
	 * directly and the time readout follows the device boot time instead of the track.
	 */
	private boolean isPreview() {
		return callback == null || (boolean) callback.callBack(null);
	}

	/**
	 * Scale 2 gives full text sizes of 16 and 12; any other scale halves them to 8 and 6. For
	 * example, 1.5 gives percent 0.5.
	 */
	private void setLayoutParamsDDSportViewHeader(TextView totalValView, TextView unitView, LinearLayout withLL, ImageView iconIV,
			float scale) {
		DisplayUtils.setViewLinearLayoutLayoutParams(iconIV, scale);
		float percent = 1;
		if (scale == 2) {
			percent = 1;
		} else {
			percent = 0.5f;
		}
		totalValView.setTextSize(percent * 16);
		unitView.setTextSize(percent * 12);
		DisplayUtils.setViewLinearLayoutLayoutParams(withLL, scale);
	}

	/**
	 * Pushes the scale to every dial and resizes each child's layout params. The time text follows
	 * the same rule as the header rows: 2 gives 16, anything else gives 8.
	 */
	public void setMaxWScale(float maxScale) {
		if (maxScale == this.maxScale)
			return;
		this.maxScale = maxScale;
		ddsportDriveSpeedView.setMaxWScale(maxScale);
		ddsportCompassdialView.setMaxWScale(maxScale);
		ddsportSensorDialView.setMaxWScale(maxScale);
		ddsportAverageSpeedCircleView.setMaxWScale(maxScale);
		ddsportAverageMaxSpeedCircleView.setMaxWScale(maxScale);
		DisplayUtils.setViewRelativeLayoutParams(ddsportDriveSpeedView, maxScale);
		DisplayUtils.setViewRelativeLayoutParams(ddsportCompassdialView, maxScale);
		DisplayUtils.setViewRelativeLayoutParams(ddsportSensorDialView, maxScale);
		DisplayUtils.setViewRelativeLayoutParams(ddsportGpsStatus, maxScale);
		DisplayUtils.setViewLinearLayoutLayoutParams(ddsportAverageSpeedCircleView, maxScale);
		DisplayUtils.setViewLinearLayoutLayoutParams(ddsportAverageMaxSpeedCircleView, maxScale);
		setLayoutParamsDDSportViewHeader(tvElevation, tvElevationUnit, llElevation, ivElevation, maxScale);
		setLayoutParamsDDSportViewHeader(tvMileage, tvMileageUnit, llMileage, ivMileage, maxScale);

		DisplayUtils.setViewLinearLayoutLayoutParams(ivDdpsortTime, maxScale);
		float multiple = 1;
		if (maxScale == 2) {
			multiple = 1;
		} else {
			multiple = 0.5f;
		}
		tvDdsportTime.setTextSize(multiple * 16);
		DisplayUtils.setViewLinearLayoutLayoutParams(tvDdsportTime, maxScale);

	}

	/**
	 * Undoes the registration made in initData; without this call the track manager keeps a
	 * reference to a discarded view.
	 */
	public void onDestroy() {
		AppLib.getInstance().trackMgr.unRegister(this);
	}

	/**
	 * Messages may arrive off the UI thread, so the handling is posted to this view's queue and
	 * runs on the main thread after this method returns.
	 */
	@Override
	public boolean msgArrival(final int what, final Object data) {
		this.post(new Runnable() {
			@Override
			public void run() {
				switch (what) {
					case 720897:
						updateGPSStateChange(data == null ? null : (GpsStateInfo) data);
						break;
					case GlobalMsgID.TRACK_G_SENSOR_CHANGE:
						// Sensor messages are used only in preview; outside preview, sensor values
						// come through updateRmc instead.
						if (!isPreview())
							return;
						if (AppLib.getInstance().devMgr != null && AppLib.getInstance().devMgr.getCurConnectDev() != null) {
							// Elapsed time since the connected device's boot time, shown only
							// while a device is connected.
							tvDdsportTime.setText(TimeUtils.generateTime(System.currentTimeMillis() - AppLib.getInstance().devMgr.getCurConnectDev().params.devBootTime));
						}
						updateSensor((SensorDatas) data);
						break;
					default:
						break;
				}

			}
		});
		return false;
	}


	/**
	 * Null, 0 and 3 hide the icon, 1 shows the disabled icon and 2 the normal one; any other state
	 * leaves the icon unchanged.
	 */
	public void updateGPSStateChange(GpsStateInfo gpsState) {
		if (gpsState == null || gpsState.state == 0 || gpsState.state == 3) {
			ddsportGpsStatus.setVisibility(View.GONE);
			return;
		}

		if (gpsState.state == 1) {
			ddsportGpsStatus.setVisibility(View.VISIBLE);
			ddsportGpsStatus.setImageResource(R.drawable.gps_status_disable);
		} else if (gpsState.state == 2) {
			ddsportGpsStatus.setVisibility(View.VISIBLE);
			ddsportGpsStatus.setImageResource(R.drawable.gps_status_nor);
		}
	}

	/**
	 * Null or invalid readings are dropped, so the dial keeps its last x/y position.
	 */
	private void updateSensor(SensorDatas sensorDatas) {
		if (sensorDatas != null && sensorDatas.isValid) {
			if (ddsportSensorDialView != null) {
				ddsportSensorDialView.setProgress(sensorDatas.x, sensorDatas.y);
			}
		}
	}

	/**
	 * Mileage is divided by 1000 before unit conversion and formatted with one decimal, so a
	 * converted value of 12.345 shows as 12.3.
	 */
	public void updateGpsTrack(GpsTrack gpsTrack) {
		if (gpsTrack == null) {
			return;
		}
		// Kept so that each updateRmc call can re-apply the latest track.
		this.gpsTrack = gpsTrack;
		tvMileage.setText(LatinNumberUtils.formatDecimal("#0.0", LengthUtils.getKmOrMile(gpsTrack.totalMileage / 1000.0)));
		ddsportAverageSpeedCircleView.updateGpsTrack(gpsTrack);
		ddsportAverageMaxSpeedCircleView.updateGpsTrack(gpsTrack);

		// Outside preview, a live track shows the time from its start until now, and a finished
		// one shows its stored duration.
		if (!isPreview()) {
			if (gpsTrack.isLive()) {
				tvDdsportTime.setText(TimeUtils.formatTrackDuration(System.currentTimeMillis() - gpsTrack.start));
			} else {
				tvDdsportTime.setText(TimeUtils.formatTrackDuration(gpsTrack.duration));
			}
		}
	}

	public void updateRmc(GpsRmcInfo rmcInfo) {
		if (rmcInfo == null) {
			return;
		}
		if (rmcInfo.isValidSpeed) {
			ddsportDriveSpeedView.setSpeed(rmcInfo.floorSpeed);
		}
		if (rmcInfo.isValidDirec) {
			ddsportCompassdialView.setRotate(rmcInfo.floorDirec);
		}
		// An elevation of exactly 10000 is skipped, which leaves the previous value on screen.
		if (rmcInfo.elevation != 10000) {
			tvElevation.setText(LatinNumberUtils.formatDecimal("#0.0", LengthUtils.getMeterOrFoot(rmcInfo.elevation)));
		}
		if (!isPreview()) {
			updateSensor(rmcInfo.sensorDatas);
		}
		// Re-applies the stored track so a live track's duration advances with every RMC update;
		// before the first updateGpsTrack call the field is null, and the call returns at once.
		updateGpsTrack(gpsTrack);
	}

	/**
	 * Controls preview mode through isPreview; passing null makes the view count as preview.
	 */
	public void setCallback(VCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void setVisibility(int visibility) {
		// The requested visibility applies only when the player-dial setting is on and either no
		// device is connected or the connected device supports GPS; otherwise the view is forced
		// to GONE.
		super.setVisibility(
				(AppLib.getInstance().devMgr.getCurConnectDev() == null
						|| AppLib.getInstance().devMgr.getCurConnectDev().isSupportGps)
						&& AppLib.getInstance().configMgr.config.isShwoPlayerDial ? visibility : View.GONE);
	}
}
