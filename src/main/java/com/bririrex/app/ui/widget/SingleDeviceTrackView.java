/*
 * Shows the most recent ride track for one device: a thumbnail, date, distance, duration and peak
 * speed, or a placeholder message. init inflates the layout, looks up the child views and applies
 * a custom typeface to the three value fields. updateView picks a track in a background task, then
 * hands the result to a second callback that sets the click action and fills or hides the fields.
 * The thumbnail, background and text are reset for each outcome, so the view can be updated again
 * for another state.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackCurrentMonthBean;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.RideUnitUtils;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.csdn.roundview.RoundImageView;

/**
 * 一个关联设备中的 最新上一次行程轨迹 展示控件
 */
public class SingleDeviceTrackView extends FrameLayout {

    public static final String TAG = "SingleDeviceTrackView";
    private TextView tvTime;
    private TextView tvMileage;
    private TextView tvDuration;
    private TextView tvPeekSpeed;
    private TextView tvMileageTitle;
    private TextView tvDurationTitle;
    private TextView tvPeekSpeedTitle;
    private TextView tvLogonCheckData;
    private RoundImageView ivTrack;
    private ConstraintLayout clDataContainer;

    private final Context context;

    public SingleDeviceTrackView(@NonNull Context context) {
        this(context, null);
    }

    public SingleDeviceTrackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleDeviceTrackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();
    }

    private void init(){
        inflate(context, R.layout.part_single_device_track, this);

        ivTrack = findViewById(R.id.iv_track);
        clDataContainer = findViewById(R.id.cl_data_container);
        tvTime = findViewById(R.id.tv_track_time);
        tvMileage = findViewById(R.id.tv_mileage);
        tvDuration = findViewById(R.id.tv_duration);
        tvPeekSpeed = findViewById(R.id.tv_peek_speed);
        tvMileageTitle = findViewById(R.id.tv_mileage_title);
        tvDurationTitle = findViewById(R.id.tv_duration_title);
        tvPeekSpeedTitle = findViewById(R.id.tv_peek_speed_title);
        tvLogonCheckData = findViewById(R.id.tv_logon_check_data);

        // Only the three value fields get the custom typeface; the titles keep the default font.
        TypefaceMgr.getInstance(getContext(), TypefaceMgr.BEBAS_REGULAR).initView(tvMileage, tvDuration, tvPeekSpeed);
    }

    /**
     * The first lambda runs the storage query and returns the chosen track; the second receives
     * that track, which may be null, and updates the views.
     */
    public void updateView(final Device device) {
        AsyncUtils.execute(() -> {
            TrackDetailNewBean lastTrackBean = AppLib.getInstance().storyMgr.queryLastByUUID(device.devUuid);
            TrackCurrentMonthBean trackCurrentMonthBean = device.trackCurrentMonth;
            // The last locally stored track is preferred only if it is valid and started after the
            // current month's track. Otherwise the month's track is used even if it is not valid,
            // and a valid local track is the last fallback.
            if (trackCurrentMonthBean != null
                    && trackCurrentMonthBean.track != null
                    && lastTrackBean != null
                    && lastTrackBean.isValid() && lastTrackBean.startTime > trackCurrentMonthBean.track.startTime){
                // 展示上次结束的行程
                return lastTrackBean;
            }else if (trackCurrentMonthBean != null && trackCurrentMonthBean.track != null){
                // 使用本月行程记录
                return trackCurrentMonthBean.track;
            }else if (lastTrackBean != null && lastTrackBean.isValid()){
                return lastTrackBean;
            }
            return null;
        }, track -> {
            // Login state and live status are read once when the result arrives; the click
            // listener uses these captured values, not the state at click time.
            boolean hasLogin = AppLib.getInstance().userMgr.isLogon();
            boolean livePiRide = device.isLivePiRide();
            setOnClickListener(v -> {
                if (livePiRide){
                    DeviceIntents.routeLiveTrackNew(context, device);
                } else if (!hasLogin){
                    CommonIntents.toAppLogin(context);
                }else {
                    if (track == null) {
                        VToast.makeLong("暂无数据");
                    } else if (!track.isValid()){
                        VToast.makeLong("没有轨迹行程");
                    }else {
                        DeviceIntents.routeTrackDetailNew(context, track);
                    }
                }
            });
            // Data fields are shown only for a logged-in user with a track on a device that is not
            // in a live ride; in every other case the single message line is shown instead.
            boolean hasTrack = hasLogin && track != null && !livePiRide;
            ViewUtils.fillVisibleOrGone(hasTrack, tvMileage, tvDuration, tvPeekSpeed, tvMileageTitle, tvDurationTitle, tvPeekSpeedTitle);
            ViewUtils.fillVisibleOrGone(!hasTrack, tvLogonCheckData);
            // The message size is reset to 13sp on each update because the no-track case below
            // shrinks it to 11sp.
            tvLogonCheckData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if (!hasTrack){
                clDataContainer.setBackground(null);
                GlideUtils.loadImage(context, null, R.drawable.pic_device_single_track, ivTrack);
            }
            if (livePiRide){
                tvTime.setText(R.string.title_trip_track);
                tvLogonCheckData.setText(R.string.label_has_track_record);
            }else if (!hasLogin){
                tvTime.setText(R.string.title_trip_track);
                tvLogonCheckData.setText(R.string.label_logon_check_data);
            }else if (track == null){
                tvTime.setText(R.string.title_trip_track);
                tvLogonCheckData.setText(R.string.label_last_ride_track_empty);
                tvLogonCheckData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }else {
                // Background and thumbnail are set here and cleared above when there is no track
                // to show.
                clDataContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white_alpha50));
                // A non-empty local copy of the thumbnail URL is preferred over the remote
                // thumbUrl.
                String imgUrl = StringUtils.isEmpty(track.localRemoteThumbUrl) ? track.thumbUrl : track.localRemoteThumbUrl;
                GlideUtils.loadImage(context, imgUrl, R.drawable.pic_device_single_track, ivTrack);
                SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.month_day_format), Locale.getDefault());
                tvTime.setText(format.format(track.startTime));

                // 数据信息
                tvMileage.setText(RideUnitUtils.getRideMillageNum(track.distance));
                tvMileageTitle.setText(context.getString(R.string.label_mileage_format, RideUnitUtils.getRideMillageUnit(track.distance)));
                // The duration is split into hour, minute and second parts and joined with colons.
                String[] timeArray = TimeUtils.getTimeHMS(track.duration);
                tvDuration.setText(timeArray[0] + ":" + timeArray[1] + ":" +timeArray[2]);
                // The peak speed is divided by 1000 and formatted with one decimal place.
                String speed = NumUtil.roundingZeros(track.speedPeak / 1000f, 1);
                tvPeekSpeed.setText(speed);
            }
        });
    }

}
