/*
 * Builds the driving-score panel for one trip in one of two layouts and fills it from a Resfrag's
 * MotionTrack. The constructor inflates the layout chosen by the type code and then looks up the
 * child views. setData later writes the score, event counts, start and end time and place,
 * distance, duration and average speed into those views. The type is fixed at construction and
 * also sets the date pattern and whether the last-drive label shows. The lifecycle and refresh
 * callbacks do nothing, so the panel changes only through setData.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.handlerview.AbsHandler;
import com.bririrex.vcameraclient.R;

/**
 * Description 驾驶评分布局
 */
public class DriveScoreLayout extends AbsHandler {
    /** 本人行车界面展示的布局 */
    public static final int TYPE_FOR_MINE = 0;
    /** 轨迹详情展示的布局 */
    public static final int TYPE_FOR_TRACK_DETAIL = 1;
    private DriveScoreCircleProgress mDriverScoreCircleProgress;
    private LinearLayout mDivider;
    private View mVerticalDivider;
    private TextView mTvEndTimeAndPosition;
    private TextView mTvStartTimeAndPosition;
    private TextView mTvSpeedUpTimes;
    private TextView mTvSpeedCutTimes;
    private TextView mTvSwerveTimes;
    private TextView mTvDriveDimension;
    private TextView mTvDriveDuration;
    private TextView mTvDriveSpeed;
    private TextView mTvLastTimeDrive;
    private LinearLayout centerLayout;
    /**
     * Layout type code, TYPE_FOR_MINE or TYPE_FOR_TRACK_DETAIL. It is read again in initView and
     * setData, so it is assigned before either runs.
     */
    private int type;

    public DriveScoreLayout(Context context, int type) {
        super(context, null);
        this.type = type;
        if (type == TYPE_FOR_MINE) {
            setContentView(View.inflate(context, R.layout.driver_score_layout, null));
        } else if (type == TYPE_FOR_TRACK_DETAIL) {
            setContentView(View.inflate(context, R.layout.drive_score_detail_layout, null));
        }
        // Runs after setContentView because each lookup in initView searches the layout just
        // inflated.
        initView();
    }

    private void initView() {
        mDriverScoreCircleProgress = (DriveScoreCircleProgress) findViewById(R.id.driver_score_circle_progress);
        centerLayout = (LinearLayout) findViewById(R.id.center_area);
        mTvLastTimeDrive = (TextView) findViewById(R.id.tv_last_time_drive);
        // The last-drive label shows only in the TYPE_FOR_MINE layout; every other type hides it.
        mTvLastTimeDrive.setVisibility(type == TYPE_FOR_MINE ? View.VISIBLE : View.GONE);
        mDivider = (LinearLayout) findViewById(R.id.divider);
        mVerticalDivider = findViewById(R.id.vertical_divider);
        mTvStartTimeAndPosition = (TextView) findViewById(R.id.tv_start_time_and_position);
        mTvEndTimeAndPosition = (TextView) findViewById(R.id.tv_end_time_and_position);
        mTvSpeedUpTimes = (TextView) findViewById(R.id.tv_speed_up_times);
        mTvSpeedCutTimes = (TextView) findViewById(R.id.tv_speed_cut_times);
        mTvSwerveTimes = (TextView) findViewById(R.id.tv_swerve_times);
        mTvDriveDimension = (TextView) findViewById(R.id.tv_drive_dimension);
        mTvDriveDuration = (TextView) findViewById(R.id.tv_drive_duration);
        mTvDriveSpeed = (TextView) findViewById(R.id.tv_drive_speed);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void refreshUI() {

    }

    /**
     * 显示驾驶信息
     */
    public void setData(Resfrag resfrag) {
        // A null Resfrag, or one without a track, leaves every view as it was.
        if (resfrag != null && resfrag.track != null) {
            MotionTrack track = resfrag.track;
            mDriverScoreCircleProgress.setScore(track.score);
            mTvSpeedUpTimes.setText(String.valueOf(track.accelerationNum));
            mTvSpeedCutTimes.setText(String.valueOf(track.brakesNum));
            mTvSwerveTimes.setText(String.valueOf(track.turnNum));
            // The start line formats the track's createTime. TYPE_FOR_MINE uses the getLessSecond
            // pattern and any other type uses getLessYearSecond; the place comes from
            // getLocationStart(false).
            mTvStartTimeAndPosition.setText(mContext.getString(R.string.my_journey_time_and_pos, TimeUtils.format(track.createTime, type == TYPE_FOR_MINE ? DateFormateConstant.getLessSecond() : DateFormateConstant.getLessYearSecond(), true), track.getLocationStart(false)));
            // End time is createTime plus totalTime times 1000, so a createTime of T with a
            // totalTime of 90 gives T + 90000. It uses the same pattern choice as the start line.
            mTvEndTimeAndPosition.setText(mContext.getString(R.string.my_journey_time_and_pos, TimeUtils.format(track.createTime + track.totalTime * 1000L, type == TYPE_FOR_MINE ? DateFormateConstant.getLessSecond() : DateFormateConstant.getLessYearSecond(), true), track.getLocationEnd(false)));
            // totalMileage is divided by 1000 before conversion, so 12500 becomes 12.5. The number
            // and its unit label both come from LengthUtils.
            mTvDriveDimension.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile(track.totalMileage / 1000.0f)) + mContext.getResources().getString(LengthUtils.getKmOrMileUnit()));
            // formatDuration gets totalTime in the same times-1000 scale as the end time, and its
            // first two entries are joined with no separator.
            String[] time = TimeUtils.formatDuration(track.totalTime * 1000L);
            mTvDriveDuration.setText(time[0] + time[1]);
            // Average speed gets the same divide-by-1000 step as distance, so 45000 becomes 45,
            // and is shown with a per-hour unit label.
            mTvDriveSpeed.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile(track.avgSpeed / 1000.0f)) + mContext.getResources().getString(LengthUtils.getKmhOrMilehUnit()));
            //若传感数据为0
            if (track.sensorStatus == 0) {
                mDriverScoreCircleProgress.setVisibility(View.GONE);
                centerLayout.setVisibility(View.GONE);
            } else {
                // Any nonzero sensor status shows the score ring and centre area again, which
                // matters when the same panel is refilled with another track.
                mDriverScoreCircleProgress.setVisibility(View.VISIBLE);
                centerLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
