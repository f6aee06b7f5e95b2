/*
 * Shows a track's peak speed, average speed and total time, and plots speed against time from GPS
 * samples with a playback indicator. The constructor inflates the layout, sets the metric or
 * English unit labels in initView, and writes the figures in initData. setData refreshes only
 * these figures. setGpsInfos builds the chart data and stores the sample list, which
 * setLineChartViewTranween later reads, so it must be called first.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.widget.SimpleLineChartView;
import com.bririrex.app.ui.widget.TrackPlayIndicatorView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class TrackDetailSpeedView extends AbsHandler {

	private TextView maxSpeedTv, averageSpeedTv, totalTimeTv;
	private MotionTrack motionTrack;

	private SimpleLineChartView lineChartView;
	private TrackPlayIndicatorView palyView;
	private List<GpsRmcInfo> gpsInfos;
	public TrackDetailSpeedView(Context context, Resfrag res) {
		super(context, View.inflate(context, R.layout.view_track_detail_speed, null));
		this.context = context;
		motionTrack = res.track;
		initView();
		initData();
	}

	private void initData() {
		// peakSpeed is converted as it is, but avgSpeed is divided by 1000 first, so the two
		// fields are on different scales. For example, an avgSpeed of 50000 reaches getKmOrMile as
		// 50.0.
		maxSpeedTv.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile(motionTrack.peakSpeed)));
		averageSpeedTv.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile(motionTrack.avgSpeed / 1000.0f)));
		// The long literal 1000L makes the product long; a totalTime of 90 is passed as 90000.
		totalTimeTv.setText(TimeUtils.formatDurationFHour(motionTrack.totalTime * 1000L));
		lineChartView.setType(0);
	}

	private void initView() {
		maxSpeedTv = (TextView) findViewById(R.id.max_speed);
		averageSpeedTv = (TextView) findViewById(R.id.average_speed);
		totalTimeTv = (TextView) findViewById(R.id.tv_total_time);
		lineChartView = (SimpleLineChartView) findViewById(R.id.speed_chart_view);
		palyView = (TrackPlayIndicatorView)findViewById(R.id.speed_chart_translate_indicator);
		TextView maxSpeedUnit = (TextView) findViewById(R.id.max_speed_unit);
		
		// Each pair of resources holds a metric and an English string, and LengthUtils picks one
		// of them.
		maxSpeedUnit.setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.track_detail_speed_max_description,R.string.track_detail_speed_max_description_english));
		TextView averageSpeedUnit = (TextView) findViewById(R.id.average_speed_unit);
		averageSpeedUnit.setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.track_detail_speed_average_description,R.string.track_detail_speed_average_description_english));

		TextView speedDec = (TextView) findViewById(R.id.speed_description);
		speedDec.setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.track_detail_speed_description,R.string.track_detail_speed_description_english));
		
	}

	@Override
	public void refreshUI() {

	}

	public void setData(Resfrag res) {
		motionTrack = res.track;
		initData();
	}

	/**
	 * A null list throws. Samples flagged with an invalid speed, and samples timed before the
	 * track's createTime, are dropped. Samples after the track's end are kept.
	 */
	public void setGpsInfos(List<GpsRmcInfo> gpsRmcInfos) {
		this.gpsInfos = gpsRmcInfos;
		List<Pair<Long, Double>> speedList = new ArrayList<>();
		for (GpsRmcInfo info : gpsRmcInfos) {
			if (!info.isValidSpeed) {
				continue;
			}
			if (info.time < motionTrack.createTime) {
				continue;
			}
			// Math.ceil rounds each converted speed up, so 42.1 is plotted as 43.0.
			speedList.add(Pair.create(info.time, Math.ceil(LengthUtils.getKmOrMile(info.speed()))));
		}
		// The chart spans from createTime for totalTime × 1000, using the same scaling as the
		// total-time label.
		lineChartView.setValue(motionTrack.createTime, motionTrack.totalTime * 1000L, motionTrack.peakSpeed, 0, 0, speedList);
	}

	/**
	 * The indicator is reloaded with the stored samples on every call, then moved to the position.
	 * gpsInfos is null until setGpsInfos has run.
	 */
	public void setLineChartViewTranween(int position) {
		palyView.setValue(gpsInfos, 0);
		palyView.setCurNedTranIndex(position);
	}

	public void stopTranslate() {
		palyView.stopTranslate();
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onDestroy() {
		
	}
}
