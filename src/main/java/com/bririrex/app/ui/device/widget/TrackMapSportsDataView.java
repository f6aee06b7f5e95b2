/*
 * Portrait sports-data panel that swaps between a ride summary card and a live playback readout
 * stacked in one layout. updateData fills both parts: the summary (user, start time, distance,
 * duration, speed, climb, energy, lean angle) and the playback part (chart, ride icon, zeroed
 * readouts). startPlay slides and fades the summary out, and when that animation ends it hides the
 * summary by alpha and reveals the process panel; stopPlay reverses this. During playback,
 * updateProgress scales the distance and picks a speed sample from the same list that was given to
 * updateData.
 */
package com.bririrex.app.ui.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.app.ui.widget.TrackPlayLineChartView;
import com.bririrex.vcameraclient.R;

import java.util.List;

import kotlin.Pair;

/**
 * @Description 运动数据
 */
public class TrackMapSportsDataView extends BaseCustomView {
    /**
     * At most one of these groups is visible, chosen from the ride type in updateData.
     */
    private Group groupBicycle, groupMotorcycle;

    private ViewGroup clSummaryData; //骑行摘要数据
    private AvatarView avatarView;
    private TextView tvNickname;
    private TextView tvTime;
    private TextView tvMileageUnit;
    private TextView tvMileage;
    private TextView tvTotalDuration;
    private TextView tvAddAltitude;
    private TextView tvAverageSpeed;
    private TextView tvCalories;
    private TextView tvMaxAngle;
    private TextView tvMaxAngleLeftRight;

    private ViewGroup clProcessData; //骑行过程数据
    private TextView tvRideMileage; //行驶里程

    private ImageView ivRideMode; // 骑行模式图标
    private TextView tvRideSpeed; //骑行过程 实时速度

    private TrackPlayLineChartView chartView;

    public TrackMapSportsDataView(@NonNull Context context) {
        super(context);
    }

    public TrackMapSportsDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackMapSportsDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_track_sport_data;
    }

    @Override
    protected void initView() {
        groupBicycle = findViewById(R.id.group_bicycle);
        groupMotorcycle = findViewById(R.id.group_motorcycle);

        clSummaryData = findViewById(R.id.cl_summary_data);
        avatarView = findViewById(R.id.personal_head_img);
        tvNickname = findViewById(R.id.tv_nickname);
        tvTime = findViewById(R.id.tv_time);
        tvMileageUnit = findViewById(R.id.tv_mileage_unit);
        tvMileage = findViewById(R.id.tv_mileage);
        tvTotalDuration = findViewById(R.id.tv_total_duration);
        tvAddAltitude = findViewById(R.id.tv_add_altitude);
        tvAverageSpeed = findViewById(R.id.tv_average_speed);
        tvCalories = findViewById(R.id.tv_calories);
        tvMaxAngle = findViewById(R.id.tv_max_angle);
        tvMaxAngleLeftRight = findViewById(R.id.tv_max_angle_left_right);

        clProcessData = findViewById(R.id.cl_process_data);
        tvRideMileage = findViewById(R.id.tv_ride_mileage);

        ivRideMode = findViewById(R.id.iv_ride_mode);
        tvRideSpeed = findViewById(R.id.tv_ride_speed);

        chartView = findViewById(R.id.line_chart_view);

        // The condensed bold typeface is applied once, here, to the large numeric readouts.
        TypefaceMgr.getInstance(context, TypefaceMgr.D_DIN_CONDENSED_BOLD).initView(tvMileage, tvTotalDuration, tvAddAltitude, tvCalories, tvMaxAngle);
    }

    public void startPlay() {
        // With true, both child animations share the set's interpolator. The translation moves the
        // summary left by its own width while its alpha drops to 0, both over 600 ms.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0));
        animationSet.addAnimation(new AlphaAnimation(1.0f, 0f));
        animationSet.setDuration(600);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // No fill-after is set, so the animated offset and fade are dropped once the set
                // ends. Setting the view alpha here is what keeps the summary hidden and brings
                // the process panel forward.
                switchView(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        clSummaryData.startAnimation(animationSet);
    }

    public void stopPlay() {
        // The summary's view alpha goes back to 1 before the fade starts, so only the animation's
        // 0→1 alpha dims it; the process panel turns transparent at once instead of fading.
        // Fill-after keeps the fully opaque end state.
        switchView(true);
        Animation animationSet = new AlphaAnimation(0f, 1.0f);
        animationSet.setFillAfter(true);
        animationSet.setDuration(1500);
        clSummaryData.startAnimation(animationSet);
    }

    /**
     * 数据更新
     * @param user 用户信息
     * @param detailNewBean
     * @param locationDeviationList 图表数据（时间, 数值）
     */
    public void updateData(User user, TrackDetailNewBean detailNewBean, List<Pair<Long, Double>> locationDeviationList) {
        // 填充用户信息
        avatarView.update(user);
        // The user must be non-null; the shown name is derived from both the nickname and the id.
        tvNickname.setText(StringUtils.getAnonymousName(user.getShowNickName(), user.id));
        // 骑行起始时间
        tvTime.setText(TimeUtils.formatCommonData(detailNewBean.startTime));

        boolean motorcycle = detailNewBean.type == TrackConstant.PiRideType.TYPE_MOTORCYCLE;

        // The unit label's top drawable shows the ride type next to the total distance.
        DrawableUtils.updateTopDrawable(context, tvMileageUnit, motorcycle ? R.drawable.ic_track_sport_motocycle : R.drawable.ic_track_sport_bicycle);
        // 更新骑行总里程数据
        tvMileage.setText(LatinNumberUtils.formatDecimal("#0.0", LengthUtils.getKmOrMile(detailNewBean.distance / 1000.0f)));
        // 时分秒
        String[] timeArray = TimeUtils.getTimeHMS(detailNewBean.duration);
        // getTimeHMS returns hours, minutes and seconds as separate strings, which are joined here
        // as H:M:S.
        tvTotalDuration.setText(timeArray[0] + ":" + timeArray[1] + ":" + timeArray[2]);
        // The average speed is divided by 1000 and shown with at most one decimal, so 25400
        // displays as 25.4 and 25000 as 25.
        tvAverageSpeed.setText(LatinNumberUtils.formatDecimal("#0.#", detailNewBean.speedAvg / 1000f));
        // 累计上升
        tvAddAltitude.setText(String.valueOf(detailNewBean.elevationClimb));
        // 消耗能量
        double energyConsumption = detailNewBean.energyConsumption / 1000.0;
        // Zero or negative energy shows a dash instead of a number; otherwise 312500 becomes 312.5
        // after the division by 1000.
        String calories = energyConsumption <= 0 ? "—" : LatinNumberUtils.formatDecimal("#0.#", energyConsumption);
        tvCalories.setText(calories);
        // 最大角度 和 方向
        double rideAngle = detailNewBean.getLimitRideAngle();
        // The sign carries the direction and the magnitude is shown on its own: -35.5 displays
        // 35.5° with 左 and 35.5 displays 35.5° with 右, while exactly 0 falls to 左.
        tvMaxAngle.setText(Math.abs(rideAngle) + "°");
        tvMaxAngleLeftRight.setText(rideAngle > 0 ? "右" : "左");

        // Exactly one of the two groups ends up shown, matching the ride type.
        ViewUtils.fillVisibleOrGone(motorcycle, groupMotorcycle);
        ViewUtils.fillVisibleOrGone(!motorcycle, groupBicycle);

        // 根据骑行类型判断设置底部图标
        ivRideMode.setImageResource(motorcycle ? R.drawable.ic_track_sport_motocycle : R.drawable.ic_track_sport_bicycle);

        chartView.setType(0);
        // As in the landscape view, the list must be non-null. The chart range is set only when
        // there are samples, using the first time as the start and last minus first as the span.
        if (!locationDeviationList.isEmpty()) {
            Long startTime = locationDeviationList.get(0).getFirst();
            Long endTime = locationDeviationList.get(locationDeviationList.size() - 1).getFirst();
            chartView.setValue(startTime, endTime - startTime, detailNewBean.speedPeak / 1000, detailNewBean.elevationLowest, detailNewBean.elevationHighest, locationDeviationList);
        }

        // The playback readouts stay at zero until updateProgress fills them.
        tvRideSpeed.setText("0.0");
        tvRideMileage.setText("0.0");
    }

    /**
     * 更新播放进度数据
     * @param progress 骑行进度 [0, 100]
     * @param trackDetailNewBean PI轨迹信息
     */
    public void updateProgress(final int progress, TrackDetailNewBean trackDetailNewBean, List<Pair<Long, Double>> locationDeviationList) {
        chartView.updateProgress(progress);

        // Progress 25 gives factor 0.25, so the mileage shown is a quarter of the converted total.
        float factor = progress / 100.0f;
        if (trackDetailNewBean != null) {
            // 更新骑行总里程数据
            tvRideMileage.setText(LatinNumberUtils.format("%.2f", LengthUtils.getKmOrMile(trackDetailNewBean.distance / 1000.0f) * factor));
        }

        // 骑行开始，更新实时数据
        if (!CollectionUtils.isNullOrEmpty(locationDeviationList)) {
            // The index is chosen by position: 9 samples at progress 25 gives (int)(8 * 0.25) = 2.
            // Progress must stay within [0, 100] to keep idx in range.
            int idx = (int) ((locationDeviationList.size() - 1) * factor);
            tvRideSpeed.setText(LatinNumberUtils.format("%.2f", locationDeviationList.get(idx).getSecond()));
        }
    }

    /**
     * The switch uses alpha only, so both panels stay in the layout. true shows the summary and
     * hides the process panel, and false does the reverse.
     */
    private void switchView(boolean visible) {
        clSummaryData.setAlpha(visible ? 1.0f : 0.0f);
        clProcessData.setAlpha(visible ? 0.0f : 1.0f);
    }

}
