/*
 * Drives a speed-measurement overlay that combines two kinds of data: GPS samples and SR feature
 * arrays. initView binds every child widget once. After that, callers push summary totals, single
 * GPS samples, SR feature frames, weather, turn events and timing text, and each is formatted or
 * handed to a custom widget. updateGpsData and updateSrData both feed the same G-sensor tail view,
 * so the last caller decides its position. fillVisible switches the lane-track/pitch group and the
 * speed/GPS dashboard group on or off. onSizeChangedAllView rescales text and margins by one width
 * factor. Every update method dereferences fields set in initView, so that method must run first.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.WeatherInfo;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.app.ui.widget.ddsport.SRGPSTrackView;
import com.bririrex.app.ui.widget.ddsport.view2.SportTrackView;
import com.bririrex.app.ui.widget.ddsport.view3.SRCircleRotateView;
import com.bririrex.app.ui.widget.ddsport.view3.SRGSensorTailView;
import com.bririrex.app.ui.widget.ddsport.view3.SportMeasureAngleView;
import com.bririrex.app.ui.widget.ddsport.view3.SportMeasureSpeedView;
import com.bririrex.vcameraclient.R;

import java.text.DecimalFormat;
import java.util.List;

public class SrSpeedView extends SrBaseView {
    private static final String TAG = "SrView_Speed";

    /**
     * Created in initView with the "0.0" pattern and used only for the slope texts in
     * updateSrData, so it is null until initView has run.
     */
    private DecimalFormat decimalFormat;

    private ImageView ivMeasureTurn;
    private TextView tvSpeedNode;

    private SportMeasureSpeedView measureSpeedView;
    private SRGSensorTailView measureGSensorView;
    private SRCircleRotateView measureAverageSpeedView;
    private SRCircleRotateView measureMaxSpeedView;
    private SRGPSTrackView measureGPSTrackView;

    private TextView tvMeasureTime;
    private TextView tvMeasureMileage;
    private TextView tvMeasureMileageDes;
    private TextView tvMeasureElevation;
    private TextView tvMeasureElevationDiff;
    private TextView tvMeasureElevationDes;
    private TextView tvMeasureTotalTime;
    private TextView tvMeasureTotalTimeDes;
    private TextView tvMeasureTemperature;
    private TextView tvMeasureType;
    private TextView tvSpeedTime;

    private SportTrackView sportTrackView;
    private SportMeasureAngleView sportPitchAngleView;
    private SRGSensorTailView sportPitchGSensorTailView;
    private TextView tvSlope;
    private TextView tvSlopeDiff;
    private TextView tvSlopeDes;

    public SrSpeedView(@NonNull Context context) {
        super(context);
    }

    public SrSpeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SrSpeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sr_sport_measure_speed_layout;
    }

    /**
     * Looks up each child by id, so it only works once the layout is inflated. The update methods
     * later read every field set here without null checks. The track view gets setSrInfo(3) here,
     * before any data reaches it.
     */
    @Override
    protected void initView() {
        tvSpeedNode = findViewById(R.id.tv_speed_node);
        tvMeasureTime = findViewById(R.id.tv_measure_time);
        tvMeasureTotalTime = findViewById(R.id.tv_measure_total_time);
        tvMeasureTotalTimeDes = findViewById(R.id.tv_measure_total_time_des);
        tvMeasureTemperature = findViewById(R.id.tv_measure_temperature);
        tvMeasureType = findViewById(R.id.tv_measure_type);
        tvMeasureElevation = findViewById(R.id.tv_measure_elevation);
        tvMeasureElevationDiff = findViewById(R.id.tv_measure_elevation_diff);
        tvMeasureElevationDes = findViewById(R.id.tv_measure_elevation_des);
        tvMeasureMileage = findViewById(R.id.tv_measure_mileage);
        tvMeasureMileageDes = findViewById(R.id.tv_measure_mileage_des);
        tvSpeedTime = findViewById(R.id.tv_speed_time);

        ivMeasureTurn = findViewById(R.id.iv_sr_measure_turn);
        measureSpeedView = findViewById(R.id.sr_measure_speed_view);
        measureGSensorView = findViewById(R.id.sr_measure_gsensor_view);
        measureAverageSpeedView = findViewById(R.id.sr_measure_average_speed_view);
        measureMaxSpeedView = findViewById(R.id.sr_measure_max_speed_view);
        measureGPSTrackView = findViewById(R.id.sr_measure_gps_view);

        sportTrackView = findViewById(R.id.sport_track_view);
        sportTrackView.setSrInfo(3);
        sportPitchAngleView = findViewById(R.id.sport_pitch_view);
        sportPitchGSensorTailView = findViewById(R.id.sport_tail);
        tvSlope = findViewById(R.id.tv_slope);
        tvSlopeDiff = findViewById(R.id.tv_slope_diff);
        tvSlopeDes = findViewById(R.id.tv_slope_des);

        decimalFormat = LatinNumberUtils.newDecimalFormat("0.0");
    }

    /**
     * Maps an SrMsg turn or lane-shift code to its mid-speed arrow drawable. Only 3, 4, 7, 8, 9
     * and 10 are recognised. Any other code returns 0, and updateTurn passes that 0 on as the
     * image resource.
     */
    protected int getTurnDrawableId(@SrMsg int srMsg) {
        int result = 0;
        switch (srMsg) {
            case 3:
                result = R.drawable.sport_event_turn_right_mid_speed;
                break;
            case 4:
                result = R.drawable.sport_event_turn_left_mid_speed;
                break;
            case 7:
                result = R.drawable.sport_event_shift_right_mid_speed;
                break;
            case 8:
                result = R.drawable.sport_event_shift_left_mid_speed;
                break;
            case 9:
                result = R.drawable.sport_event_turn_round_right_mid_speed;
                break;
            case 10:
                result = R.drawable.sport_event_turn_round_left_mid_speed;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 设置显示或隐藏的视图，两者都显示时隐藏车道偏移和俯仰角视图
     * @param isSportTrack 车道偏移、俯仰角
     * @param isSpeedDash 车速、GPS
     */
    public void fillVisible(boolean isSportTrack, boolean isSpeedDash) {
        // The first call covers the lane-track, turn arrow, pitch and slope views. The second
        // covers the GPS track, speed dial, G-sensor, average/max circles, mileage and elevation
        // views.
        ViewUtils.fillVisibleOrInvisible(isSportTrack, sportTrackView, ivMeasureTurn, sportPitchAngleView, sportPitchGSensorTailView, tvSlope, tvSlopeDiff, tvSlopeDes);
        ViewUtils.fillVisibleOrInvisible(isSpeedDash, measureGPSTrackView, measureSpeedView, measureGSensorView, measureAverageSpeedView, measureMaxSpeedView, tvMeasureMileage, tvMeasureMileageDes, tvMeasureElevation, tvMeasureElevationDiff, tvMeasureElevationDes);
        // This block comes after both calls so that it overrides the first one. With both flags
        // true, the track, pitch and slope views end up INVISIBLE, while ivMeasureTurn keeps
        // whatever the first call set.
        if (isSpeedDash && isSportTrack) {
            sportTrackView.setVisibility(INVISIBLE);
            sportPitchAngleView.setVisibility(INVISIBLE);
            sportPitchGSensorTailView.setVisibility(INVISIBLE);
            tvSlope.setVisibility(INVISIBLE);
            tvSlopeDiff.setVisibility(INVISIBLE);
            tvSlopeDes.setVisibility(INVISIBLE);
        }
    }

    /**
     * One width factor is applied everywhere. The speed dial and track view take it as their max
     * scale, and the base class helpers scale the listed text sizes and constraint margins. A view
     * left out of these lists keeps its layout size.
     */
    public void onSizeChangedAllView(float wScale) {
        measureSpeedView.setMaxWScale(wScale);
        sportTrackView.setMaxWScale(wScale);
        scaleTextSize(wScale, tvMeasureTime, tvMeasureTotalTime, tvMeasureTotalTimeDes, tvMeasureTemperature, tvMeasureType,
                tvMeasureElevation, tvMeasureElevationDiff, tvMeasureElevationDes, tvMeasureMileage, tvMeasureMileageDes,
                tvSpeedTime, tvSpeedNode, tvSlope, tvSlopeDiff, tvSlopeDes);
        scaleConstraintMargins(wScale, tvMeasureTime, ivMeasureTurn, measureSpeedView, sportTrackView, sportPitchAngleView,
                sportPitchGSensorTailView, measureGSensorView, measureAverageSpeedView, measureMaxSpeedView, measureGPSTrackView);
    }

    public void resetData() {
        // Zeroes the pitch angle and clears both tail views. Text fields keep their last values
        // until the next update.
        sportPitchAngleView.updateAngle(0);
        measureGSensorView.reset();
        sportPitchGSensorTailView.reset();

    }

    /**
     * @param duration 视频持续时间，单位毫秒
     */
    public void setVideoDuration(long duration) {
        // Integer division drops the remainder, so 2999 ms shows "2s" and anything under 1000 ms
        // shows "0s".
        tvMeasureTotalTime.setText(duration / 1000 + "s");
    }

    public void updateData(double averageSpeed, double maxSpeed, double totalDistance, double totalElevationDiff) {
        // The "#0.0" pattern always keeps one decimal and at least one integer digit, so a speed
        // of 7 shows as "7.0".
        measureAverageSpeedView.setContentText(LatinNumberUtils.formatDecimal("#0.0", averageSpeed));
        measureMaxSpeedView.setContentText(LatinNumberUtils.formatDecimal("#0.0", maxSpeed));
        // The input is taken as metres, divided by 1000 and then converted to km or miles, with
        // the matching suffix. For example, 2500 gives 2.5 and the text "2.5km" in metric.
        totalDistance = LengthUtils.getKmOrMile(totalDistance / (1.0 * 1000));
        tvMeasureMileage.setText(LatinNumberUtils.formatDecimal("#0.0", totalDistance) + context.getString(LengthUtils.getKmOrMileUnit()));
        // The elevation difference gets no unit suffix, unlike the current elevation in
        // updateGpsData.
        tvMeasureElevationDiff.setText(NumUtil.roundDecimalStr(totalElevationDiff, 2));
    }

    public void updateGPSTrackView(List<GpsRmcInfo> list) {
        measureGPSTrackView.updateTrackData(list);
    }

    /**
     * 更新对应位置的gps数据
     *
     * @param list       gps数据
     * @param curMillSec 当前数据在 list 中的下标
     */
    public void updateGpsData(List<GpsRmcInfo> list, int curMillSec) {
        // curMillSec is used as a list index, so list.get throws IndexOutOfBoundsException outside
        // 0..size-1. The same index moves the GPS track marker, which keeps the track and the
        // speed dial on the same sample.
        GpsRmcInfo gpsRmcInfo = list.get(curMillSec);
        SensorDatas sensorDatas = gpsRmcInfo.sensorDatas;
        measureGPSTrackView.updateIndex(curMillSec);
        measureSpeedView.setSpeedValue(gpsRmcInfo.floorSpeed);
        measureSpeedView.setAngleValue(gpsRmcInfo.floorDirec);
        // Reads the same element a second time through list.get and appends "m".
        tvMeasureElevation.setText(NumUtil.roundDecimalStr(list.get(curMillSec).elevation, 1) + "m");
        // A sample without sensor data leaves the G-sensor view at its previous position rather
        // than resetting it.
        if (sensorDatas != null) {
            measureGSensorView.setProgress(sensorDatas.x, sensorDatas.y);
        }
    }

    /**
     * 更新 measure time
     */
    public void updateMeasureTime(long ts) {
        tvMeasureTime.setText(TimeUtils.formatFull(ts, true));
    }

    public void updateSpeedInfo(MeasureSpeedInfo m) {
        // A null info changes nothing. Temperature and weather are checked separately, so the icon
        // can change while the temperature text stays as it was.
        if (m != null) {
            tvMeasureType.setText(MeasureSpeedUtils.getMeasureSpeedString(m.getMeasureType()));
            WeatherInfo windInfo = m.getWeatherInfo();
            if (windInfo != null) {
                String temperature = windInfo.getTemperature();
                if (temperature != null) {
                    tvMeasureTemperature.setText(temperature);
                }
                String weather = windInfo.getWeather();
                if (weather != null) {
                    // The weather icon is placed as the left drawable of the temperature text, not
                    // in a view of its own.
                    DrawableUtils.updateLeftDrawable(context, tvMeasureTemperature, getWeatherSrcId(weather));
                }
            }
        }
    }

    /**
     * Works in two steps: a recognised weather string becomes an index, and the index picks a
     * drawable. Only four strings are matched. Index 3 and the unmatched -1 both reach the default
     * sunny drawable. A switch on a null String throws NullPointerException, which is why
     * updateSpeedInfo checks for null first.
     */
    private int getWeatherSrcId(String idx) {
        int weatherIdx = -1;
        switch (idx) {
            case "晴天":
                weatherIdx = 3;
                break;
            case "暴雨":
                weatherIdx = 2;
                break;
            case "多云":
                weatherIdx = 0;
                break;
            case "阵雨":
                weatherIdx = 1;
                break;
        }
        switch (weatherIdx) {
            case 0:
                return R.drawable.ic_weather_cloudy;
            case 1:
                return R.drawable.ic_weather_shower;
            case 2:
                return R.drawable.ic_weather_rainstorm;
            default:
                return R.drawable.ic_weather_sunny;  //晴天
        }
    }

    public void updateSpeedNode(String text) {
        tvSpeedNode.setText(text);
        // Slides the new text in from 400 px to the right of its resting place over 800 ms. Each
        // call makes a fresh animator that starts again at 400, even if the previous slide has not
        // finished.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(tvSpeedNode, "translationX", 400f, 0f);
        mAnimator.setDuration(800L);
        mAnimator.start();
    }

    /**
     * 更新测速记录结果时间
     */
    public void updateSpeedTime(double duration) {
        String valueStr = NumUtil.roundDecimalStr(duration, 1);
        tvSpeedTime.setText(valueStr + "s");
    }

    public void updateSrData(SR_S_FEATURE_INFO srInfo, int millisecond) {
        // All six arrays of srInfo are read at the same index, so each must be longer than
        // millisecond. gx and gy are multiplied by the base class coordScale before use.
        float xVal = srInfo.gx[millisecond] * coordScale;
        float yVal = srInfo.gy[millisecond] * coordScale;
        measureGSensorView.setProgress(xVal, yVal);
        PointF location = new PointF(srInfo.sx[millisecond], srInfo.sy[millisecond]);
        sportTrackView.updateLocation(location);
        sportPitchAngleView.updateAngle(srInfo.bend[millisecond]);
        // The same scaled pair drives both tail views, so they always show the same point for a
        // frame.
        sportPitchGSensorTailView.setProgress(xVal, yVal);
        // bend feeds both the angle view and the slope text, while pitch feeds the
        // slope-difference text. The "0.0" pattern always keeps one decimal, so 5 shows as "5.0°".
        tvSlope.setText(decimalFormat.format(srInfo.bend[millisecond]) + "°");
        tvSlopeDiff.setText(decimalFormat.format(srInfo.pitch[millisecond]) + "°");
    }

    public void updateSrData(List<PointF> list) {
        // Replaces the lane-track point list in one call, separate from the per-frame location set
        // by the other overload.
        sportTrackView.setTrackData(list, true);
    }

    public void updateTurn(@SrMsg int turnMsg) {
        // An unrecognised code sets resource 0 here, because getTurnDrawableId falls through to 0.
        ivMeasureTurn.setImageResource(getTurnDrawableId(turnMsg));
    }

}
