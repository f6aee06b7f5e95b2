/*
 * Binds ride-data pages into a banner. getViewType returns each item's type code, getLayoutId maps
 * that code to a layout, and createViewHolder picks a matching holder class. bindData then
 * dispatches on the holder's class to fill it. Detail pages read the detail bean, with speed and
 * elevation also reading the chart series. Live pages read the live bean and vary by whether the
 * type is motorcycle or bicycle.
 */
package com.bririrex.app.ui.device.track.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.model.RideGpsLiveTrack;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.device.track.widget.RideBaseDataView;
import com.bririrex.app.ui.device.track.widget.RideDeflectionAngleView;
import com.bririrex.app.ui.device.track.widget.RideElevationView;
import com.bririrex.app.ui.device.track.widget.RideSpeedView;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class TrackDataBannerAdapter extends BaseBannerAdapter<TrackBannerData> {


    @Override
    protected void bindData(BaseViewHolder holder, TrackBannerData data, int position, int pageSize) {
        // The instanceof chain needs a branch for each holder class that createViewHolder can
        // return. A holder from the fallback path matches no branch and is not bound.
        if (holder instanceof BaseDetailDataViewHolder) {
            ((BaseDetailDataViewHolder) holder).bindData(data);
        } else if (holder instanceof RideSpeedViewHolder) {
            ((RideSpeedViewHolder) holder).bindData(data);
        } else if (holder instanceof RideElevationViewHolder) {
            ((RideElevationViewHolder) holder).bindData(data);
        } else if (holder instanceof RideDeflectionAngleViewHolder) {
            ((RideDeflectionAngleViewHolder) holder).bindData(data);
        } else if (holder instanceof LiveTrackDataViewHolder) {
            ((LiveTrackDataViewHolder) holder).bindData(data);
        }
    }

    @Override
    public BaseViewHolder<TrackBannerData> createViewHolder(@NonNull ViewGroup parent, View itemView, int viewType) {
        switch (viewType) {
            case TrackBannerData.TYPE_BASE_DETAIL_DATA:
                return new BaseDetailDataViewHolder(itemView);
            case TrackBannerData.TYPE_RIDE_SPEED:
                return new RideSpeedViewHolder(itemView);
            case TrackBannerData.TYPE_RIDE_ELEVATION:
                return new RideElevationViewHolder(itemView);
            case TrackBannerData.TYPE_RIDE_DEFLECTION_ANGLE:
                return new RideDeflectionAngleViewHolder(itemView);
            // Types 1 and 2 share one holder, which reads the type again to tell motorcycle from
            // bicycle.
            case TrackBannerData.TYPE_MOTORCYCLE_LIVE:
            case TrackBannerData.TYPE_BICYCLE_LIVE:
                return new LiveTrackDataViewHolder(itemView);
        }
        // Codes outside 1 to 6 fall through to the base adapter's default holder.
        return super.createViewHolder(parent, itemView, viewType);
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case TrackBannerData.TYPE_BASE_DETAIL_DATA:
                return R.layout.item_ride_base_detail_data;
            case TrackBannerData.TYPE_RIDE_SPEED:
                return R.layout.item_ride_speed_data;
            case TrackBannerData.TYPE_RIDE_ELEVATION:
                return R.layout.item_ride_elevation_data;
            case TrackBannerData.TYPE_RIDE_DEFLECTION_ANGLE:
                return R.layout.item_ride_deflection_angle_data;
            case TrackBannerData.TYPE_MOTORCYCLE_LIVE:
            case TrackBannerData.TYPE_BICYCLE_LIVE:
                return R.layout.item_ride_live_track_detail;
        }
        // Any code other than 1 to 6 throws here, so every TrackBannerData must carry one of the
        // declared type constants.
        throw new IllegalArgumentException("viewType 不符合");
    }

    @Override
    protected int getViewType(int position) {
        // The view type is the item's own type code, so pages of different kinds in one list get
        // different layouts and holders.
        return mList.get(position).getDataType();
    }

    private static class BaseDetailDataViewHolder extends BaseViewHolder<TrackBannerData> {
        public BaseDetailDataViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindData(TrackBannerData data) {
            TrackDetailNewBean trackDetailNewBean = data.getTrackDetailNewBean();
            RideBaseDataView rideBaseDataView = findViewById(R.id.ride_base_data_view);
            // trackDetailNewBean is null for items built with the live constructor, so this holder
            // expects a detail-type item.
            rideBaseDataView.updateViewWithBean(trackDetailNewBean);
        }
    }

    private static class RideSpeedViewHolder extends BaseViewHolder<TrackBannerData> {
        public RideSpeedViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindData(TrackBannerData data) {
            TrackDetailNewBean trackDetailNewBean = data.getTrackDetailNewBean();
            RideSpeedView rideSpeedView = findViewById(R.id.ride_speed_view);
            // The chart series is whatever setTrackChartList stored, or null if it was never set.
            rideSpeedView.updateViewWithBean(trackDetailNewBean, data.getTrackChartList());
        }
    }

    private static class RideElevationViewHolder extends BaseViewHolder<TrackBannerData> {
        public RideElevationViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindData(TrackBannerData data) {
            TrackDetailNewBean trackDetailNewBean = data.getTrackDetailNewBean();
            RideElevationView rideElevationView = findViewById(R.id.ride_elevation_view);
            rideElevationView.updateViewWithBean(trackDetailNewBean, data.getTrackChartList());
        }
    }

    private static class RideDeflectionAngleViewHolder extends BaseViewHolder<TrackBannerData> {
        public RideDeflectionAngleViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindData(TrackBannerData data) {
            TrackDetailNewBean trackDetailNewBean = data.getTrackDetailNewBean();
            RideDeflectionAngleView rideDeflectionAngleView = findViewById(R.id.ride_deflection_angle_view);
            // Unlike the speed and elevation pages, this page uses only the detail bean and
            // ignores the chart series.
            rideDeflectionAngleView.updateViewWithBean(trackDetailNewBean);
        }
    }

    private static class LiveTrackDataViewHolder extends BaseViewHolder<TrackBannerData> {

        public LiveTrackDataViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindData(TrackBannerData data) {
            // Type 2 means motorcycle; any other type reaching this holder, here type 1, is
            // treated as bicycle.
            boolean isMotorcycle = data.getDataType() == TrackBannerData.TYPE_MOTORCYCLE_LIVE;
            // This bean is non-null only for items built with the live constructor or given one
            // through setLiveBean, and every call below dereferences it.
            RideGpsLiveTrack.RideGpsLiveBean liveBean = data.getLiveBean();
            TextView tvRideStatus = findViewById(R.id.tv_ride_status);
            TextView tvDistance = findViewById(R.id.tv_distance);
            TextView tvSpeed = findViewById(R.id.tv_speed);
            TextView tvDuration = findViewById(R.id.tv_duration);
            TextView tvCalories = findViewById(R.id.tv_calories);
            TextView tvCaloriesTitle = findViewById(R.id.tv_calories_title);

            tvRideStatus.setText(isMotorcycle ? tvRideStatus.getContext().getString(R.string.riding_a_motorcycle) :
                    tvRideStatus.getContext().getString(R.string.riding));
            DrawableUtils.updateLeftDrawable(tvRideStatus.getContext(), tvRideStatus, isMotorcycle ? R.drawable.ic_track_detail_motocycle : R.drawable.ic_track_detail_bicycle);
            // The mileage string is parsed to a double, converted by LengthUtils.getKmOrMile, then
            // formatted by StringUtils.getOnePointNum.
            tvDistance.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile(NumberUtil.str2Double(liveBean.getMileage()))));
            // Speed is parsed from its string and rounded to two decimal places.
            tvSpeed.setText(NumUtil.roundDecimalStr(NumberUtil.str2Double(liveBean.getSpeed()), 2));

            // Travel time is parsed as a whole number and multiplied by 1000 before getTimeHMS, so
            // "90" becomes 90000. The three returned parts are then joined with colons.
            String[] timeHMS = TimeUtils.getTimeHMS(NumberUtil.str2Long(liveBean.getTraveltime()) * 1000);
            tvDuration.setText(timeHMS[0] + ":" + timeHMS[1] + ":" + timeHMS[2]);
            // This one field shows different data by type. A motorcycle shows the absolute dip
            // angle, so -32 and 32 both appear as 32, while a bicycle shows calories. The title
            // below changes to match.
            tvCalories.setText(NumUtil.roundingZeros(isMotorcycle ? Math.abs(liveBean.getDipangle()) : liveBean.getCalorie(), !isMotorcycle));
            // For a motorcycle the title is the bending-angle label; for a bicycle it is the
            // calories label formatted with "kcal".
            tvCaloriesTitle.setText(isMotorcycle ? tvRideStatus.getContext().getString(R.string.label_optimum_bending_angle) :
                            tvRideStatus.getContext().getString(R.string.label_calories_unit_format, "kcal"));
        }
    }
}
