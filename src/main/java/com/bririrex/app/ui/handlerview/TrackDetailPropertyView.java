/*
 * Fills a track's four best performance results into text views: two acceleration durations, and
 * two braking durations each with a distance and a unit label. The constructor inflates the
 * layout, binds the text views in initView, then writes the values in refreshData. setData swaps
 * in another track and writes the values again. A duration equal to Float.MAX_VALUE marks a
 * missing result and is shown as "---.-"; the lifecycle hooks and refreshUI do nothing.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData.CarPropertyData;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class TrackDetailPropertyView extends AbsHandler {

	/**
	 * Positions in the list from getBestPropertyData(): entries 0 and 1 are read as acceleration
	 * results, and entries 2 and 3 as braking results that also carry a distance.
	 */
	private static final int BEST_ACCEL_POINT_INDEX = 0;
	
	private static final int BEST_SECOND_TYPE_ACCEL_POINT_INDEX = 1;

	private MotionTrack motionTrack;
	
	private TextView accelFirstTypeTv, accelSecondTypeTv, brakeFirstTypeTv, brakeFirDisTv, brakeSecondTypeTv, brakeSecDisTv;

	public TrackDetailPropertyView(Context context, MotionTrack motionTrack) {
		super(context, View.inflate(context, R.layout.track_detail_point_property_view, null));
		this.motionTrack = motionTrack;
		// initView must run before refreshData, because refreshData writes to the fields that
		// initView binds.
		initView();
		refreshData();
	}

	private void initView() {
		accelFirstTypeTv = (TextView) findViewById(R.id.acceleration_second_value);
		accelSecondTypeTv = (TextView) findViewById(R.id.acceleration_type_two_value);
		brakeFirstTypeTv = (TextView) findViewById(R.id.brake_second_value);
		brakeFirDisTv = (TextView) findViewById(R.id.brake_distance_value);
		brakeSecondTypeTv = (TextView) findViewById(R.id.brake_type_two_value);
		brakeSecDisTv = (TextView) findViewById(R.id.brake_second_distance_value);
		
	}

	@Override
	public void refreshUI() {
	}

	/**
	 * The list must hold at least four entries, or get throws IndexOutOfBoundsException. No entry
	 * may be null.
	 */
	private void refreshData() {
		List<CarPropertyData> bestPointDatas = motionTrack.getBestPropertyData();
		CarPropertyData bestAccelPoint = bestPointDatas.get(BEST_ACCEL_POINT_INDEX);
		CarPropertyData bestSecondAccelPoint = bestPointDatas.get(BEST_SECOND_TYPE_ACCEL_POINT_INDEX);
		
		// The placeholder is used only when the duration is exactly Float.MAX_VALUE; any other
		// value, including zero, is formatted to one decimal place.
		if(bestAccelPoint.duration != Float.MAX_VALUE){
			accelFirstTypeTv.setText(StringUtils.getOnePointNum(bestAccelPoint.duration));
		}else{
			accelFirstTypeTv.setText("---.-");
		}
		if (bestSecondAccelPoint.duration != Float.MAX_VALUE) {
			accelSecondTypeTv.setText(StringUtils.getOnePointNum(bestSecondAccelPoint.duration));
		} else {
			accelSecondTypeTv.setText("---.-");
		}
		CarPropertyData firstBrakePoint = bestPointDatas.get(2);
		if (firstBrakePoint.duration != Float.MAX_VALUE) {
			brakeFirstTypeTv.setText(StringUtils.getOnePointNum(firstBrakePoint.duration));
			// The duration and the distance are set or blanked together, and duration alone
			// decides which. A missing distance with a valid duration is therefore still
			// formatted.
			brakeFirDisTv.setText(StringUtils.getOnePointNum(LengthUtils.getMeterOrFoot(firstBrakePoint.distance)));
		} else {
			brakeFirstTypeTv.setText("---.-");
			brakeFirDisTv.setText("---.-");
		}
		// The unit label is set on every refresh, even when no braking result exists.
		TextView brakeDisUnitTv = (TextView) findViewById(R.id.brake_distance_value_unit);
		brakeDisUnitTv.setText(LengthUtils.getMeterOrFootUnit());
		
		CarPropertyData seconedBrakePoint = bestPointDatas.get(3);
		if (seconedBrakePoint.duration != Float.MAX_VALUE) {
			brakeSecondTypeTv.setText(StringUtils.getOnePointNum(seconedBrakePoint.duration));
			brakeSecDisTv.setText(StringUtils.getOnePointNum(LengthUtils.getMeterOrFoot(seconedBrakePoint.distance)));
		} else {
			brakeSecondTypeTv.setText("---.-");
			brakeSecDisTv.setText("---.-");
		}
		brakeDisUnitTv = (TextView) findViewById(R.id.brake_second_distance_value_unit);
		brakeDisUnitTv.setText(LengthUtils.getMeterOrFootUnit());
	}
	
	/**
	 * Replaces the track and redraws at once; a null track throws in refreshData.
	 */
	public void setData(MotionTrack track) {
		this.motionTrack = track;
		refreshData();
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
