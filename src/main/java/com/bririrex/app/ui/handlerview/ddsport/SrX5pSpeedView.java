/*
 * Drives a speed-measurement overlay built only from GPS samples and the G-sensor values of SR
 * feature frames. It uses the same speed layout but binds only the dashboard widgets: speed dial,
 * G-sensor tail, average/max circles, GPS track and the time, mileage, elevation, temperature and
 * type texts. Callers first let initView bind the widgets, then push totals, per-sample GPS data,
 * weather, turn events and timing text. updateGpsData and updateSrData both write to the one
 * G-sensor view, so the later call wins. onSizeChangedAllView rescales the bound text sizes and
 * margins by a single width factor.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.animation.ObjectAnimator;
import android.content.Context;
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
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.app.ui.widget.ddsport.SRGPSTrackView;
import com.bririrex.app.ui.widget.ddsport.view3.SRCircleRotateView;
import com.bririrex.app.ui.widget.ddsport.view3.SRGSensorTailView;
import com.bririrex.app.ui.widget.ddsport.view3.SportMeasureSpeedView;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * 量测速度视图
 *
 */
public class SrX5pSpeedView extends SrBaseView {
    private static final String TAG = "SrView_X5PSpeed";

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

    public SrX5pSpeedView(@NonNull Context context) {
        super(context);
    }

    public SrX5pSpeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SrX5pSpeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.sr_sport_measure_speed_layout;
    }

    /**
     * Binds each child by id once the layout is inflated. Every update method below reads these
     * fields without null checks, so none of them may run before this.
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

    }

    /**
     * Only turn and shift codes 3, 4, 7, 8, 9 and 10 get a mid-speed arrow drawable. Any other
     * code yields 0, which updateTurn hands straight to the image view.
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
     * The speed dial takes the width factor as its max scale. The base class helpers scale the
     * listed text sizes and constraint margins, and views not listed keep their layout sizes.
     */
    public void onSizeChangedAllView(float wScale) {
        measureSpeedView.setMaxWScale(wScale);
        scaleTextSize(wScale, tvMeasureTime, tvMeasureTotalTime, tvMeasureTotalTimeDes, tvMeasureTemperature, tvMeasureType, tvMeasureElevation,
                tvMeasureElevationDiff, tvMeasureElevationDes, tvMeasureMileage, tvMeasureMileageDes, tvSpeedTime, tvSpeedNode);
        scaleConstraintMargins(wScale, tvMeasureTime, ivMeasureTurn, measureSpeedView, measureGSensorView, measureAverageSpeedView, measureMaxSpeedView, measureGPSTrackView);
    }

    /**
     * Clears only the G-sensor tail. Texts, dial and track keep showing the last data until new
     * updates arrive.
     */
    public void resetData() {
        measureGSensorView.reset();
    }

    /**
     * @param duration 视频持续时间，单位毫秒
     */
    public void setVideoDuration(long duration) {
        // Integer division truncates milliseconds, so 1999 ms shows "1s".
        tvMeasureTotalTime.setText(duration / 1000 + "s");
    }

    /**
     * Speeds use "#0.0", so a value of 12 shows as "12.0". The elevation difference is written
     * without a unit.
     */
    public void updateData(double averageSpeed, double maxSpeed, double totalDistance, double totalElevationDiff) {
        measureAverageSpeedView.setContentText(LatinNumberUtils.formatDecimal("#0.0", averageSpeed));
        measureMaxSpeedView.setContentText(LatinNumberUtils.formatDecimal("#0.0", maxSpeed));
        // Metres are divided by 1000 and converted to km or miles, labelled with that unit; for
        // example, 1200 becomes "1.2km".
        totalDistance = LengthUtils.getKmOrMile(totalDistance / (1.0 * 1000));
        tvMeasureMileage.setText(LatinNumberUtils.formatDecimal("#0.0", totalDistance) + context.getString(LengthUtils.getKmOrMileUnit()));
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
        // curMillSec indexes the list, and list.get throws IndexOutOfBoundsException if it is out
        // of range. The same index moves the track marker, keeping the dial and track in step.
        GpsRmcInfo gpsRmcInfo = list.get(curMillSec);
        SensorDatas sensorDatas = gpsRmcInfo.sensorDatas;
        measureGPSTrackView.updateIndex(curMillSec);
        measureSpeedView.setSpeedValue(gpsRmcInfo.floorSpeed);
        measureSpeedView.setAngleValue(gpsRmcInfo.floorDirec);
        tvMeasureElevation.setText(NumUtil.roundDecimalStr(list.get(curMillSec).elevation, 1) + "m");
        // Without sensor data the G-sensor view keeps its earlier position.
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
        // A null info is ignored. Temperature text and weather icon are set independently, so
        // either may change alone.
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
                    DrawableUtils.updateLeftDrawable(context, tvMeasureTemperature, getWeatherSrcId(weather));
                }
            }
        }
    }

    /**
     * A recognised weather string becomes an index, and the index picks the drawable. Index 3 and
     * the unmatched -1 both fall to the sunny default. A null string would throw
     * NullPointerException in the switch, so updateSpeedInfo checks it first.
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
        // Each call starts a fresh 800 ms slide from 400 px right of the rest position back to 0,
        // restarting from 400 even mid-animation.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(tvSpeedNode, "translationX", 400f, 0f);
        mAnimator.setDuration(800L);
        mAnimator.start();
    }

    /**
     * 更新测速记录结果时间
     */
    public void updateSpeedTime(double duration) {
        // The formatted duration gets an "s" suffix.
        String valueStr = NumUtil.roundDecimalStr(duration, 1);
        tvSpeedTime.setText(valueStr + "s");
    }

    public void updateSrData(SR_S_FEATURE_INFO srInfo, int millisecond) {
        // gx and gy must be longer than millisecond. Both are scaled by the base class coordScale,
        // and of the SR frame only these two values are shown.
        float xVal = srInfo.gx[millisecond] * coordScale;
        float yVal = srInfo.gy[millisecond] * coordScale;
        measureGSensorView.setProgress(xVal, yVal);
    }


    public void updateTurn(@SrMsg int turnMsg) {
        // An unrecognised code sets resource 0 on the turn image.
        ivMeasureTurn.setImageResource(getTurnDrawableId(turnMsg));
    }

}
