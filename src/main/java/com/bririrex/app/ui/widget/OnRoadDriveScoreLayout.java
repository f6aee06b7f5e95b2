/*
 * Vertical compound view that inflates on_road_drive_score_layout into itself and shows one trip's
 * summary: start and end time with place, average speed, mileage, duration and a score on a
 * CommonArcProgressView. All constructors lead to the three-argument one, which finds and keeps
 * the child views once. updateData then fills them from a Resfrag's MotionTrack and returns
 * without changes when either is null. The arc view gets the score TextView and a formatter lambda
 * that turns its progress into the number shown there.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.utils.JourneyUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;

public class OnRoadDriveScoreLayout extends LinearLayout {
    private TextView tvStartTimePosition;
    private TextView tvAverageSpeed;
    private TextView tvTime;
    private TextView tvTimeDescription;
    private TextView tvMileage;
    private TextView tvEndTimePosition;
    private CommonArcProgressView tapvScore;
    private TextView tvDriveScore;
    private View mRootView;
    /**
     * Kept for the getString calls in updateData.
     */
    private Context context;

    public OnRoadDriveScoreLayout(Context context) {
        this(context, null, 0);
    }

    public OnRoadDriveScoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OnRoadDriveScoreLayout(Context context, AttributeSet attrs, int defStyleAttr)  {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        // With this as root, the layout's views are attached to this LinearLayout and inflate
        // returns it, so mRootView.findViewById and the plain findViewById on the time description
        // find the same children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.on_road_drive_score_layout, this);
        tvStartTimePosition = (TextView)mRootView.findViewById(R.id.tv_start_time_position);
        tvMileage = (TextView)mRootView.findViewById(R.id.tv_mileage);
        tvTime = (TextView)mRootView.findViewById(R.id.tv_time);
        tvTimeDescription = (TextView)findViewById(R.id.tv_time_description);
        tvAverageSpeed = (TextView)mRootView.findViewById(R.id.tv_max_speed);
        tvDriveScore = (TextView)mRootView.findViewById(R.id.tv_drive_score);
        tvEndTimePosition = (TextView)mRootView.findViewById(R.id.tv_end_time_position);
        tapvScore = mRootView.findViewById(R.id.tapv_score);
        tapvScore.setTextView(tvDriveScore);
        // Text for the score view: progress * maxSweepRadio / progressNum * 100, written by the
        // "0" pattern with no decimal places.
        tapvScore.setOnProgressListener((progress, maxSweepRadio, progressNum) -> {
            DecimalFormat df = new DecimalFormat("0");
            return df.format(progress*maxSweepRadio/progressNum * 100);
        });
    }

    public void updateData(Resfrag resfrag) {
        if (resfrag == null || resfrag.track == null) {
            return;
        }
        MotionTrack track = resfrag.track;
        tvStartTimePosition.setText(context.getString(R.string.my_journey_time_and_pos, TimeUtils.format(track.createTime, DateFormateConstant.getFull(), true), track.getLocationStart(false)));
        // totalTime is handled as seconds, so the end time is createTime plus totalTime * 1000 ms;
        // for example, 90 seconds adds 90,000 ms.
        tvEndTimePosition.setText(context.getString(R.string.my_journey_time_and_pos, TimeUtils.format(track.createTime + track.totalTime*1000L, DateFormateConstant.getFull(), true), track.getLocationEnd(false)));
        tapvScore.setProgressNum(track.score, 2000);
        tvAverageSpeed.setText(JourneyUtils.formatSpeed(track.avgSpeed));
        // The unit views are looked up on every update rather than kept in fields. LengthUtils
        // picks the metric or the English label string.
        TextView tvAverageSpeedUnit = (TextView)mRootView.findViewById(R.id.tv_average_speed_unit);
        tvAverageSpeedUnit.setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.track_detail_speed_average_description, R.string.track_detail_speed_average_description_english));

        tvMileage.setText(JourneyUtils.formatMileage(track.totalMileage));
        TextView tvMileageUnit = (TextView)mRootView.findViewById(R.id.tv_mileage_unit);
        tvMileageUnit.setText(LengthUtils.getMetricUnitOrEnglishUnit(R.string.my_journey_mileage, R.string.my_journey_mileage_english));
        // Like the end time, the duration is passed in milliseconds. Index 0 is the value shown
        // large, and index 1 is put into the my_journey_time string.
        String[] times = TimeUtils.formatDuration(track.totalTime * 1000L);
        tvTime.setText(times[0]);
        tvTimeDescription.setText(context.getString(R.string.my_journey_time, times[1]));
    }
}
