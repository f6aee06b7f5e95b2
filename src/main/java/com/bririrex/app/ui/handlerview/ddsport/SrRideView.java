/*
 * Drives a ride-playback screen from a parsed GPX track. updateGPSTrackView runs once per track:
 * it picks motorcycle or other mode, loads the route, records the peak speed and sets up calories.
 * updateGpsData then runs once per playback second and pushes the matching track point's extension
 * values into the gauges, and it also shows a short peak-speed tip. The threshold fields and
 * maxTrackSpeed are set by updateGPSTrackView and read by updateGpsData, so the tip only reflects
 * the current track when the track call comes first. showTotal and hideTotal toggle a summary
 * panel over the gauges.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import static com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Extensions.INDEX_DIP_ANGLE;
import static com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Extensions.INDEX_DIRECTION;
import static com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Extensions.INDEX_G_VALUE;
import static com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Extensions.INDEX_MILEAGE;
import static com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Extensions.INDEX_SLOPE;
import static com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Extensions.INDEX_SPEED;
import static com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Extensions.INDEX_TEMPERATURE;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.widget.ddsport.ride.BendingAngleStyle1Dial;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideAccelerateView;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideCalorieView;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideProgressView;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideSlopeView;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideSpeedView;
import com.bririrex.app.ui.widget.ddsport.ride.SRRideTrackView;
import com.bririrex.vcameraclient.R;

import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SrRideView extends SrBaseView{

    private View topBg;

    private TextView dateTv;
    private TextView temperatureTv;
    private TextView altitudeTv;
    private SRRideTrackView trackView;
    private SRRideSpeedView speedView;
    private SRRideSlopeView slopeView;
    private BendingAngleStyle1Dial bendingAngleStyle1Dial;
    private SRRideProgressView progressView;
    private SRRideAccelerateView accelerateView;
    private SRRideCalorieView calorieView;
    private ViewGroup maxSpeedTipContainer;
    private ImageView maxSpeedIv;
    private TextView maxSpeedTv;
    private TextView maxSpeedUnitTv;

    private ViewGroup totalContainer;

    private View divideLine1Column1;
    private View divideLine1Column2;
    private View divideLine2Column1;
    private View divideLine2Column2;
    private TextView mileageTitle;
    private TextView mileage;
    private TextView maxSpeedTitle;
    private TextView tvMaxSpeed;
    private TextView averageSpeedTitle;
    private TextView averageSpeed;
    private TextView timeTitle;
    private TextView time;
    private TextView maxBendTitle;
    private TextView maxBend;

    /**
     * Speed thresholds start at the motorcycle values; showMode overwrites all three for every
     * track that has summary data.
     */
    private float maxSpeed = 120;
    private float level2MaxSpeed = 80;
    private float level1MaxSpeed = 40;
    /**
     * Track peak speed, the summary's speedPeak divided by 1000, which the tip check compares
     * against the live speed.
     */
    private float maxTrackSpeed;
    /**
     * Tip state: -1 means not shown yet, a value of 0 or more is the second the tip appeared, and
     * -2 means it was hidden. Nothing in this class sets it back to -1.
     */
    private int maxSpeedTipShowIndex = -1;

    public SrRideView(@NonNull Context context) {
        super(context);
    }

    public SrRideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SrRideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sr_sport_ride_layout;
    }

    /**
     * Builds "value unit" and shrinks only the unit to 0.428 of the text size. The span covers the
     * last unit.length() characters; for example, in "12.3 km" it covers indices 5 to 7.
     */
    private CharSequence getTotalSpanStr(String value, String unit) {
        SpannableString spannableString = new SpannableString(value+" "+unit);
        spannableString.setSpan(new RelativeSizeSpan(0.428f), spannableString.length() - unit.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void initView() {
        topBg = findViewById(R.id.bg_top);
        dateTv = findViewById(R.id.tv_date);
        temperatureTv = findViewById(R.id.tv_temperature);
        altitudeTv = findViewById(R.id.tv_altitude);
        trackView = findViewById(R.id.ride_track_view);
        speedView = findViewById(R.id.ride_speed_view);
        bendingAngleStyle1Dial = findViewById(R.id.bending_angle_style_1_dial);
        slopeView = findViewById(R.id.ride_slope_view);
        progressView = findViewById(R.id.ride_progress_view);
        accelerateView = findViewById(R.id.ride_accelerate_view);
        calorieView = findViewById(R.id.ride_calorie_view);
        maxSpeedTipContainer = findViewById(R.id.container_max_speed_tip);
        maxSpeedIv = findViewById(R.id.iv_max_speed);
        maxSpeedTv = findViewById(R.id.tv_max_speed_value);
        maxSpeedUnitTv = findViewById(R.id.tv_max_speed_unit);

        totalContainer = findViewById(R.id.container_sr_ride_total_dialog);
        divideLine1Column1 = findViewById(R.id.divide_line1_column1);
        divideLine1Column2 = findViewById(R.id.divide_line1_column2);
        divideLine2Column1 = findViewById(R.id.divide_line2_column1);
        divideLine2Column2 = findViewById(R.id.divide_line2_column2);
        mileageTitle = findViewById(R.id.tv_title_mileage);
        mileage = findViewById(R.id.tv_mileage);
        timeTitle = findViewById(R.id.tv_title_time);
        time = findViewById(R.id.tv_time);
        maxSpeedTitle = findViewById(R.id.tv_title_max_speed);
        tvMaxSpeed = findViewById(R.id.tv_max_speed);
        averageSpeedTitle = findViewById(R.id.tv_title_average_speed);
        averageSpeed = findViewById(R.id.tv_average_speed);
        maxBendTitle = findViewById(R.id.tv_title_max_bend);
        maxBend = findViewById(R.id.tv_max_bend);
    }

    public boolean isTotalVisible() {
        return totalContainer.getVisibility() == VISIBLE;
    }

    /**
     * Rescales margins, layout params, padding and text sizes of the bound views by newMinValue.
     * The figure TextViews of the summary get both a text-size and a margin rescale.
     */
    protected void onSizeChangedAllView(float newMinValue) {
        scaleConstraintMargins(newMinValue, topBg, dateTv, temperatureTv, altitudeTv,
                trackView, speedView, bendingAngleStyle1Dial, progressView,
                accelerateView, slopeView, calorieView, maxSpeedTipContainer);
        scaleLinearLayoutParams(newMinValue, maxSpeedIv);
        scalePadding(newMinValue, speedView);

        scaleFrameLayoutParams(newMinValue, totalContainer);
        scaleTextSize(newMinValue, dateTv, temperatureTv, altitudeTv, maxSpeedTv, maxSpeedUnitTv,
                mileageTitle, mileage, timeTitle, time,maxSpeedTitle,tvMaxSpeed,averageSpeedTitle,averageSpeed,maxBendTitle,maxBend);
        scaleConstraintMargins(newMinValue, divideLine1Column1, divideLine1Column2, divideLine2Column1,
                divideLine2Column2, mileage, time, tvMaxSpeed, averageSpeed, maxBend);
    }

    public void updateDate(long startTime) {
        dateTv.setText(TimeUtils.format(startTime, "yyyy/MM/dd", true));
    }

    /**
     * With no summary data this returns before touching anything, so the mode, thresholds and
     * maxTrackSpeed keep their previous values.
     */
    public void updateGPSTrackView(Gpx gpx) {
        TrackDetailNewBean detailNewBean = gpx.getSummarizeData();
        if (detailNewBean == null) {
            return;
        }

        boolean isMotorcycle = detailNewBean.type == TrackConstant.PiRideType.TYPE_MOTORCYCLE;
        showMode(isMotorcycle);

        trackView.updateTrackData(GpxTrackMappingUtils.getLatLngList(gpx));

        // For example, a speedPeak of 45000 gives a maxTrackSpeed of 45.0, which is passed to the
        // speed gauge and later to the tip check.
        maxTrackSpeed = detailNewBean.speedPeak / 1000f;
        speedView.setMaxTrackSpeed(maxTrackSpeed);


        double calories = gpx.getCalories();
        // Calories are handled only outside motorcycle mode; in motorcycle mode showMode hides the
        // calorie view and it is left untouched.
        if (!isMotorcycle) {
            // No stored calories: fetch the user's weight and compute them
            if (calories == 0) {
                // The request carries the ride's uuid and its start month as yyyyMM, presumably to
                // look up the user's profile for that period.
                String dateStr = TimeUtils.format(detailNewBean.startTime, "yyyyMM");
                PostRequestParams params = NetRequestUtils.getPostParams(true)
                        .setParams("uuid", detailNewBean.uuid)
                        .setParams("dateStr", dateStr);
                HttpHelper.getInstance()
                        .post("SrRideView", ServerApiV1.PI_RIDE_QUERY_USER_INFORMATION, params, new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject obj) {
                                // The profile values come from the "error_info" object. The
                                // request counts as successful only when error_code is 0 and that
                                // object is present; otherwise the total is set to 0.
                                JSONObject errorInfo = obj.optJSONObject("error_info");
                                if (obj.optInt("error_code") == 0 && errorInfo != null) {
                                    double height = errorInfo.optDouble("height");
                                    double userWeight = errorInfo.optDouble("weight");
                                    // Height is packed into the pair, but only the second element,
                                    // the weight, feeds the calorie formula.
                                    Pair<Double, Double> pair = Pair.create(height, userWeight);
                                    double weightDouble = pair.second;
                                    // Calories are computed from the weight, average speed and
                                    // duration, then rounded to an int. They are shown and written
                                    // back into the GPX at its own path.
                                    int calories = (int) Math.round(GpxTrackMappingUtils.getCalories(weightDouble, detailNewBean.speedAvg, detailNewBean.duration));
                                    calorieView.setTotalCalorie(calories);
                                    GpxTrackMappingUtils.updateGpxCalories(gpx, calories, gpx.getGpxPath());
                                } else {
                                    calorieView.setTotalCalorie(0);
                                }
                            }
                        });
            } else {
                // A nonzero stored value is shown directly with no network call.
                calorieView.setTotalCalorie(calories);
            }
        }
    }

    public void updateGpsData(Map<Long, TrackPoint> trackPointMap, int secondsIndex, long startTime) {
        if (trackPointMap == null || trackPointMap.isEmpty()) {
            return;
        }

        // The tip stays up for three playback seconds: if it was shown at second 10, it is hidden
        // at second 13. Setting -2 stops the check at the end of this method from showing it
        // again.
        if (maxSpeedTipShowIndex >= 0 && secondsIndex - maxSpeedTipShowIndex >= 3) {
            maxSpeedTipShowIndex = -2;
            maxSpeedTipContainer.setVisibility(GONE);
        }

        // A single pass over the keys finds the smallest and second-smallest timestamps, which
        // give the sampling interval.
        long minKey = Long.MAX_VALUE;
        long cur1stKey = Long.MAX_VALUE;
        long cur2ndKey = Long.MAX_VALUE;
        for (Long key : trackPointMap.keySet()) {
            if (key < cur1stKey) {
                cur2ndKey = cur1stKey;
                cur1stKey = key;
            } else if (key < cur2ndKey) {
                cur2ndKey = key;
            }

            if (key < minKey) {
                minKey = key;
            }
        }
        // Seconds between the two earliest points; 1 when there are fewer than two
        int multiple = 1;
        if (trackPointMap.size() >= 2) {
            // Keys are milliseconds. For example, keys 1000 and 3000 give 2000/1000 = 2. A
            // sub-second gap gives 0, which is raised to 1 so the lookup below still advances.
            multiple = Math.max(((int)(cur2ndKey - cur1stKey) / 1000), 1);
        }
        // The lookup assumes evenly spaced points. With minKey 1000, secondsIndex 5 and multiple
        // 2, the key is 1000 + 5000*2 = 11000.
        TrackPoint trackPoint = trackPointMap.get(minKey + (secondsIndex * 1000L) * multiple);
        if (trackPoint == null) {
            // When no point sits at the computed key, an empty point is used so every read below
            // still has an object.
            trackPoint = new TrackPoint.Builder().build();
        }
        float speed = (float) NumberUtil.str2Double(trackPoint.getExtensionValue(INDEX_SPEED));
        double mileage = NumberUtil.str2Double(trackPoint.getExtensionValue(INDEX_MILEAGE));
        float slope = (float) NumberUtil.str2Double(trackPoint.getExtensionValue(INDEX_SLOPE));
        float angle = (float) NumberUtil.str2Double(trackPoint.getExtensionValue(INDEX_DIP_ANGLE));
        float heading = (float) NumberUtil.str2Double(trackPoint.getExtensionValue(INDEX_DIRECTION));
        float temperature = (float) NumberUtil.str2Double(trackPoint.getExtensionValue(INDEX_TEMPERATURE));
        float accelerate = (float) NumberUtil.str2Double(trackPoint.getExtensionValue(INDEX_G_VALUE));
        // A point without elevation shows an altitude of 0.
        double altitude = trackPoint.getElevation() != null ? trackPoint.getElevation() : 0;

        // The lean angle is clamped by limitRideAngle and then truncated to an int for the dial.
        bendingAngleStyle1Dial.setAngle((int) GpxTrackMappingUtils.limitRideAngle(angle));
        speedView.setSpeed(speed);
        slopeView.setSlope(slope);
        trackView.updateIndex(secondsIndex, heading);
        progressView.updateIndex(secondsIndex, startTime, mileage);
        accelerateView.setCurrentAccelerate(accelerate, speed);
        // The calorie view gets the playback position and start time rather than a value from the
        // track point.
        calorieView.setCurrentCalorie(secondsIndex, startTime);
        temperatureTv.setText(LatinNumberUtils.format("%.1f℃", temperature));
        altitudeTv.setText(context.getString(R.string.sr_altitude) + LatinNumberUtils.format("%.0fM", altitude));

        // The tip appears the first time the live speed reaches both the level-1 threshold and the
        // track's peak. For example, on a non-motorcycle ride with a threshold of 20 and a peak of
        // 35, a speed of 35 at second 42 shows the tip, and it hides at second 45.
        if (maxSpeedTipShowIndex == -1 && speed >= level1MaxSpeed && speed >= maxTrackSpeed) {
            showMaxSpeedTip(secondsIndex);
        }
    }

    /**
     * Records the second the tip appeared for the three-second timeout, and fills in the peak
     * converted to km or miles with at most one decimal.
     */
    private void showMaxSpeedTip(int showIndex) {
        maxSpeedTipShowIndex = showIndex;
        maxSpeedTipContainer.setVisibility(VISIBLE);
        maxSpeedTv.setText(LatinNumberUtils.formatDecimal("#0.#", LengthUtils.getKmOrMile(maxTrackSpeed)));
        maxSpeedUnitTv.setText(LengthUtils.getKmhOrMilehUnit());
        // The background follows the peak's band. In motorcycle mode, a peak of 80 or more picks
        // level 3, 40 to 80 picks level 2, and anything lower picks level 1.
        if (maxTrackSpeed >= level2MaxSpeed) {
            maxSpeedTipContainer.setBackgroundResource(R.drawable.bg_sr_ride_tip_max_speed_level3);
        } else if (maxTrackSpeed >= level1MaxSpeed) {
            maxSpeedTipContainer.setBackgroundResource(R.drawable.bg_sr_ride_tip_max_speed_level2);
        } else {
            maxSpeedTipContainer.setBackgroundResource(R.drawable.bg_sr_ride_tip_max_speed_level1);
        }
    }

    /**
     * Motorcycle mode shows the lean dial and the acceleration view, while other modes show the
     * slope and calorie views instead. The matching thresholds (40/80/120 or 20/40/80) are copied
     * into the fields and the speed gauge.
     */
    private void showMode(boolean isMotorcycle) {
        progressView.setShowMotorcycle(isMotorcycle);
        ViewUtils.fillVisibleOrGone(isMotorcycle, bendingAngleStyle1Dial, accelerateView);
        ViewUtils.fillVisibleOrGone(!isMotorcycle, slopeView, calorieView);

        level1MaxSpeed = isMotorcycle ? 40 : 20;
        level2MaxSpeed = isMotorcycle ? 80 : 40;
        maxSpeed = isMotorcycle ? 120 : 80;
        speedView.setLevel1MaxSpeed(level1MaxSpeed);
        speedView.setLevel2MaxSpeed(level2MaxSpeed);
        speedView.setMaxSpeed(maxSpeed);
    }

    public void showTotal(Gpx gpx, long duration) {
        TrackDetailNewBean detailNewBean = gpx.getSummarizeData();
        if (detailNewBean == null) {
            return;
        }
        // Duration in milliseconds becomes a point index clamped to the last point. For example,
        // 125500 ms gives second 125, and with 100 points index 99 is used.
        int second = (int) (duration / 1000);
        List<TrackPoint> trackPoints = gpx.findFirstTrackPoints();
        TrackPoint trackPoint = trackPoints.get(Math.min(second, trackPoints.size() - 1));
        float mileageValue = (float) LengthUtils.getKmOrMile((float) NumberUtil.str2Double(trackPoint.getExtensionValue(INDEX_MILEAGE)));
        // Mileage is rounded down, so 12.39 is shown as "12.3".
        String mileageStr = LatinNumberUtils.formatDecimal("#0.#", mileageValue, RoundingMode.DOWN);
        String mileageUnit = context.getString(LengthUtils.getKmOrMileUnit());
        mileage.setText(getTotalSpanStr(mileageStr, mileageUnit));

        double maxSpeedVal = detailNewBean.speedPeak / 1000.0;
        double averageSpeedVal = detailNewBean.speedAvg / 1000.0;
        double maxAngle = detailNewBean.getLimitRideAngle();
        // -1 marks a motorcycle ride; the last summary cell then shows the maximum lean angle
        // instead of calories.
        final double calorieValue = detailNewBean.type == TrackConstant.PiRideType.TYPE_MOTORCYCLE ? -1 : gpx.getCalories();

        String speedUnitStr = context.getString(LengthUtils.getKmhOrMilehUnit());

        totalContainer.setVisibility(VISIBLE);
        time.setText(TimeUtils.getFormatDuration(duration));
        tvMaxSpeed.setText(getTotalSpanStr(LatinNumberUtils.formatDecimal("#0.#", maxSpeedVal), speedUnitStr));
        averageSpeed.setText(getTotalSpanStr(LatinNumberUtils.formatDecimal("#0.#", averageSpeedVal), speedUnitStr));
        // A non-motorcycle ride with no stored calories still takes this branch and shows 0 Kcal.
        if (calorieValue >= 0) {
            maxBendTitle.setText(context.getString(R.string.label_calories_unit));
            maxBend.setText(getTotalSpanStr(String.valueOf(NumUtil.roundDecimal(calorieValue, 1)), "Kcal"));
        } else {
            maxBendTitle.setText(context.getString(R.string.maximum_bending_angle));
            // Only the magnitude of the angle is shown, so a lean of -32.5 and one of 32.5 both
            // read "32.5°".
            maxBend.setText(LatinNumberUtils.formatDecimal("#0.#", Math.abs(maxAngle)) + "°");
        }
        // Switches the calorie view into its full state while the summary is up; hideTotal
        // switches it back before hiding the panel.
        calorieView.updateFull(true);
    }

    public void hideTotal() {
        calorieView.updateFull(false);
        totalContainer.setVisibility(GONE);
    }

    public void resetData() {
    }
}
