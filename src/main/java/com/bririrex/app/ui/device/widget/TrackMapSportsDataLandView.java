/*
 * Landscape panel for track playback. updateData sets the ride-type icon, loads the chart and
 * zeroes the live readouts. After that, updateProgress is called repeatedly with a 0–100 progress
 * to move the chart and scale the mileage and speed readouts. Both methods read the same list of
 * (time, value) pairs, so the caller should pass the same list to each, and updateData should run
 * first so the chart has its range before progress moves it.
 */
package com.bririrex.app.ui.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.app.ui.widget.TrackPlayLineChartView;
import com.bririrex.vcameraclient.R;

import java.util.List;

import kotlin.Pair;

/**
 * @Description 运动数据--横屏
 */
public class TrackMapSportsDataLandView extends BaseCustomView {
    private TextView tvRideMileage; //行驶里程

    private ImageView ivRideMode; // 骑行模式图标
    private TextView tvRideSpeed; //骑行过程 实时速度

    private TrackPlayLineChartView chartView;

    public TrackMapSportsDataLandView(@NonNull Context context) {
        super(context);
    }

    public TrackMapSportsDataLandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackMapSportsDataLandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_track_sport_data_land;
    }

    @Override
    protected void initView() {
        tvRideMileage = findViewById(R.id.tv_ride_mileage);

        ivRideMode = findViewById(R.id.iv_ride_mode);
        tvRideSpeed = findViewById(R.id.tv_ride_speed);

        chartView = findViewById(R.id.line_chart_view);
    }

    /**
     * 数据更新
     * @param detailNewBean
     * @param locationDeviationList 图表数据（时间, 数值）
     */
    public void updateData(TrackDetailNewBean detailNewBean, List<Pair<Long, Double>> locationDeviationList) {
        // The bean must be non-null here; any type other than the motorcycle constant falls
        // through to the bicycle icon.
        boolean motorcycle = detailNewBean.type == TrackConstant.PiRideType.TYPE_MOTORCYCLE;
        // 根据骑行类型判断设置底部图标
        ivRideMode.setImageResource(motorcycle ? R.drawable.ic_track_sport_motocycle : R.drawable.ic_track_sport_bicycle);

        chartView.setType(0);
        // The list itself must be non-null here, unlike in updateProgress. The chart's time range
        // comes from the first and last pairs: times 1000 and 61000 give start 1000 and span
        // 60000. With an empty list setValue is skipped entirely.
        if (!locationDeviationList.isEmpty()) {
            Long startTime = locationDeviationList.get(0).getFirst();
            Long endTime = locationDeviationList.get(locationDeviationList.size() - 1).getFirst();
            chartView.setValue(startTime, endTime - startTime, detailNewBean.speedPeak / 1000, detailNewBean.elevationLowest, detailNewBean.elevationHighest, locationDeviationList);
        }

        // Both readouts start at zero and are only filled in by updateProgress.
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

        // Progress 50 gives factor 0.5, so the mileage shown is half the converted total distance;
        // a total of 12.4 displays as 6.20.
        float factor = progress / 100.0f;
        if (trackDetailNewBean != null) {
            // 更新骑行总里程数据
            tvRideMileage.setText(LatinNumberUtils.format("%.2f", LengthUtils.getKmOrMile(trackDetailNewBean.distance / 1000.0f) * factor));
        }

        // 骑行开始，更新实时数据
        if (!CollectionUtils.isNullOrEmpty(locationDeviationList)) {
            // The factor picks a sample by position in the list, not by time. With 11 samples and
            // progress 50, idx = (int)(10 * 0.5) = 5, and progress 100 gives the last index 10.
            // Progress is expected within [0, 100] so idx stays inside the list.
            int idx = (int) ((locationDeviationList.size() - 1) * factor);
            tvRideSpeed.setText(LatinNumberUtils.format("%.2f", locationDeviationList.get(idx).getSecond()));
        }
    }
}
