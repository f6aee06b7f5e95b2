/*
 * Drives the ride-control tab for one device, whose ride state is 0 (ended), 1 (riding) or 2
 * (paused). setDevice must run before the view is created, because initData reads the device's
 * state report and the start and stop actions send commands to that device. Touch gestures, a
 * start animation and "device_state_report" events all change the shared stateReport, and
 * refreshStatus then redraws the three layouts and switches GPS reporting. Bluetooth GPS events
 * fill the speed, distance and time fields and compute calories from a weight fetched by
 * setDevice. A lock mode moves views through constraint changes and holds the activity's wake lock
 * until a long press unlocks it.
 */
package com.bririrex.app.ui.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.PiRideControlActivity;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import org.json.JSONObject;

public class PiRideControlRecordFragment extends AbsTabFragment {

    public static final int LOCK_STATUS_UNLOCK = 0;
    public static final int LOCK_STATUS_LOCK = 1;
    /**
     * Toggled only by intoLock and intoUnLock; groupRidingVisibility and onBack read it to keep
     * the lock layout or to report the lock.
     */
    private int lockStatus = LOCK_STATUS_UNLOCK;

    private View view;
    private View groupStart;
    private View groupStartHasTrack;
    private ImageView ivStartStop;
    private LottieAnimationView lavStartStop;
    private LottieAnimationView lavLock;
    private View ivStart;
    private View ivStartTripBg;
    private TextView tvRidingTag;
    private TextView tvRidingAddress;
    private TextView tvTopRightTitle;
    private TextView tvTopRightContent;
    private TextView tvTripMileageContent;
    private TextView tvSpeedContent;
    private TextView tvTravelTimeContent;
    private ConstraintLayout clDataContainer;
    private ImageView ivLock;
    private TextView tvLockTip;
    private Device device;
    private StateReport stateReport;
    /**
     * Alpha 0.8 to 0 plus scale 0.3 to 1 over 333 ms; its listener starts the ride on start and
     * shows the riding layout on end.
     */
    private AnimationSet animationSet;
    /**
     * Same scale as the one in the set, but with no duration until tripStatusPause sets 125 ms
     * before playing it on the pause and start buttons.
     */
    private ScaleAnimation scaleAnimation;
    private TripStatusListener tripStatusListener;
    private boolean isTripStatusEnd;
    /**
     * True while the start/stop button is held, so the delayed runnable from ACTION_DOWN plays the
     * long-press animation only if no release came within ACTION_UP_TIMES.
     */
    private boolean ivStartStopDowning = false;
    /**
     * Time of the last press, shared by the start/stop button and the lock button, to tell a short
     * tap from a long press.
     */
    private long ivStartStopDowningMS;
    /**
     * Threshold in milliseconds: a shorter tap on the riding button pauses, and a longer hold
     * starts the long-press animations.
     */
    private static final int ACTION_UP_TIMES = 1000;
    /**
     * Rider weight used for calories; 0 means unknown, and then the calories field shows a dash.
     */
    private final MutableLiveData<Double> weightLiveData = new MutableLiveData<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and the three init steps run in this order because initData and
        // initListener read the views that initView finds.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_pi_ride_control_record, container, false);
        // 1 初始化控件
        initView();

        // 2 初始化数据
        initData();

        // 3 初始化监听器
        initListener();

        return view;
    }

    private void initView() {
        groupStart = view.findViewById(R.id.group_start);
        groupStartHasTrack = view.findViewById(R.id.group_start_has_track);
        ivStartTripBg = view.findViewById(R.id.iv_start_trip_bg);
        ivStartStop = view.findViewById(R.id.iv_start_stop);
        lavStartStop = view.findViewById(R.id.lav_start_stop);
        lavLock = view.findViewById(R.id.lav_lock);
        ivStart = view.findViewById(R.id.iv_start);
        tvRidingTag = view.findViewById(R.id.tv_riding_tag);
        tvRidingAddress = view.findViewById(R.id.tv_riding_address);
        tvTripMileageContent = view.findViewById(R.id.tv_trip_mileage_content);
        tvTopRightContent = view.findViewById(R.id.tv_top_right_content);
        tvTopRightTitle = view.findViewById(R.id.tv_top_right_title);
        tvSpeedContent = view.findViewById(R.id.tv_speed_content);
        tvTravelTimeContent = view.findViewById(R.id.tv_travel_time_content);
        clDataContainer = view.findViewById(R.id.cl_data_container);
        ivLock = view.findViewById(R.id.iv_lock);
        tvLockTip = view.findViewById(R.id.tv_lock_tip);
    }

    public void setDevice(Device device) {
        this.device = device;

        // Reset to 0 first, so calories show a dash until the request below returns a weight for
        // this device.
        weightLiveData.setValue(0D);
        // The query carries the device uuid and the current year and month, for example "202401".
        String dateStr = TimeUtils.format(System.currentTimeMillis(), "yyyyMM");
        PostRequestParams requestParams = NetRequestUtils.getPostParams(true).setParams("uuid", device.devUuid).setParams("dateStr", dateStr);
        HttpHelper.getInstance().post(TAG, ServerApiV1.PI_RIDE_QUERY_USER_INFORMATION, requestParams, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject errorInfo = jsonObject.optJSONObject("error_info");
                // The weight is taken only when error_code is 0 and an error_info object exists;
                // optDouble gives NaN if the key is absent.
                if (jsonObject.optInt("error_code") == 0 && errorInfo != null){
                    double weight = errorInfo.optDouble("weight");
                    VLog.d(TAG, "请求体重成功，weight = " + weight);
                    // postValue is used because it is safe from any thread, but the value appears
                    // on the main thread later, so an early GPS event may still read 0.
                    weightLiveData.postValue(weight);
                }
            }
        });
    }

    @SuppressLint("InvalidWakeLockTag")
    private void initData() {
        // Throws if setDevice has not run yet, since device is still null here.
        stateReport = device.params.stateReport;

        // Kept in the field for the pause effect; the local of the same name below goes into
        // animationSet, so the two animations are separate objects.
        scaleAnimation = new ScaleAnimation(
                0.3f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.0f);
        alphaAnimation.setDuration(333);

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.3f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(333);

        // With true the child animations share the set's interpolator; both children last 333 ms,
        // so the set ends after 333 ms.
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);

        // Draws the layout for the ride state the device already reports when the view is created.
        refreshStatus();
    }

    private void initListener() {
        ivStartStop.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    VLog.v(TAG, "MotionEvent.ACTION_DOWN");
                    ivStartStopDowning = true;
                    ivStartStopDowningMS = System.currentTimeMillis();
                    // While paused, pressing starts the long-press end animation at once; in any
                    // other state the press must be held ACTION_UP_TIMES before it starts.
                    if (stateReport.getRide() == 2) {
                        playAnimation();
                    } else {
                        postDelayed(() -> {
                            if (ivStartStopDowning) {
                                playAnimation();
                            }
                        }, ACTION_UP_TIMES);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    VLog.v(TAG, "MotionEvent.ACTION_UP ivStartStop.isAnimating():" + lavStartStop.isAnimating());
                    ivStartStopDowning = false;
                    // Releasing during the animation cancels it, which shows the "long click to
                    // stop" toast through the listener, and restores the pause icon that fits the
                    // current state.
                    if (lavStartStop.isAnimating()) {
                        lavStartStop.cancelAnimation();
                        lavStartStop.setVisibility(View.GONE);
                        if (stateReport.getRide() == 1) {
                            ivStartStop.setImageResource(R.drawable.ride_pause);
                        } else {
                            ivStartStop.setImageResource(R.drawable.ride_pause_red);
                        }
                    } else {
                        // 必须是在骑行中，并且按下和抬起时间不超过 1000ms
                        if (event.getAction() == MotionEvent.ACTION_UP && stateReport.getRide() == 1
                                && System.currentTimeMillis() - ivStartStopDowningMS < ACTION_UP_TIMES) {
                            tripStatusPause();
                        }
                    }
                    break;
            }
            // The touch is always consumed, so no click listener on this view gets the gesture.
            return true;
        });

        lavStartStop.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                VLog.v(TAG, "ivStartStop onAnimationEnd");
                // Only a fully played long-press animation ends the trip; a cancelled one never
                // reaches this callback.
                tripStatusEnd();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                VLog.v(TAG, "ivStartStop onAnimationCancel");
                VToast.makeShort(getString(R.string.long_click_stop_trip));
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
            }
        });

        // The start button plays the overlay animation on the activity's ivPiRideControl, and the
        // trip starts through the set's listener rather than here.
        ivStartTripBg.setOnClickListener(v -> {
            ((PiRideControlActivity) getActivity()).ivPiRideControl.setVisibility(View.VISIBLE);
            ((PiRideControlActivity) getActivity()).ivPiRideControl.startAnimation(animationSet);
        });
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 开始动画后调用启动骑行接口
                tripStatusStart(device);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((PiRideControlActivity) getActivity()).ivPiRideControl.setVisibility(View.GONE);
                // The start group is hidden and the riding views shown only after the 333 ms
                // animation, while tripStatusStart has already run at its start.
                groupStart.setVisibility(View.GONE);
                groupRidingVisibility(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 设备状态变更
        LiveEventBusUtils.observeEvent(this, "device_state_report", StateReport.class, state -> {
            if (state != null) {
                VLog.v(TAG, "refreshStatus:" + state.toString());
                // The device's report replaces any local change made by the start, pause or end
                // actions.
                stateReport = state;

                // The refresh is posted to the view's message queue so the views are updated on
                // the main thread after the event returns.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshStatus();
                    }
                });
            }
        });

        // The play button shown while paused resumes the ride directly, without the overlay
        // animation.
        ivStart.setOnClickListener(v -> tripStatusStart(device));

        view.findViewById(R.id.iv_snapshot_video_left_bg).setOnClickListener(v -> gotoSnapshot());
        view.findViewById(R.id.tv_snapshot_video).setOnClickListener(v -> gotoSnapshot());
        view.findViewById(R.id.iv_check_track).setOnClickListener(v -> DeviceIntents.routeTrackDetailFirst(getActivity()));
        view.findViewById(R.id.tv_check_track).setOnClickListener(v -> DeviceIntents.routeTrackDetailFirst(getActivity()));

        // 添加蓝牙gps上报事件
        LiveEventBusUtils.observeEvent(this, "bluetooth_gps_report", JSONObject.class, jsonObject -> {
            String ext = jsonObject.optString("ext");

            // ext is a comma-separated list; index 1 is shown as speed, 2 as distance, 6 as the
            // top-right value for other types, and 8 as elapsed seconds, so fewer than nine fields
            // makes this throw.
            String[] arr = ext.split(",");
            String distance = arr[2];
            int type = stateReport.getType();
            boolean isBicycle = type == TrackConstant.PiRideType.TYPE_BICYCLE;
            // Seconds become milliseconds; for example "1800" gives 1800000.
            long setTime = Long.parseLong(arr[8]) * 1000;

            tvSpeedContent.setText(arr[1]);
            tvTripMileageContent.setText(distance);
            tvTravelTimeContent.setText(TimeUtils.getFormatDuration(setTime));

            Double userWeight = weightLiveData.getValue();
            if (userWeight == null) {
                userWeight = 0D;
            }
            double cal = 0D;
            // Calories are computed only with a known weight; for example distance "5" and 1800 s
            // give 5000 m over 0.5 h, so speedAvg is 10000, which getCalories takes together with
            // the weight and the milliseconds.
            if (userWeight != 0D) {
                double mileageMeter = Double.parseDouble(distance) * 1000D;
                double hour = setTime / 3600000d;
                // saveDiv is used for the division because hour is 0 when the elapsed time is 0.
                int speedAvg = (int) NumUtil.saveDiv(mileageMeter, hour);
                cal = GpxTrackMappingUtils.getCalories(userWeight, speedAvg, setTime);
                VLog.d(TAG, "计算卡路里中：speedAvg = " + speedAvg + "，mileageMeter = " + mileageMeter + "，hour = " + hour);
            }

            // A result of exactly 0 shows a dash; otherwise one decimal is kept through
            // roundingZeros.
            String calories = cal == 0D ? "—" : NumUtil.roundingZeros(cal, 1);
            // The top-right field shows calories only for the bicycle type; other types show the
            // sixth ext field, matching the title that refreshStatus sets.
            tvTopRightContent.setText(isBicycle ? calories : arr[6]);
        });

        ivLock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        VLog.v(TAG, "ivLock MotionEvent.ACTION_DOWN");
                        // While unlocked, a press locks at once and returns false, so this gesture
                        // delivers no further events and the up below cannot start an unlock.
                        if (lockStatus == LOCK_STATUS_UNLOCK) {
                            intoLock();
                            return false;
                        } else {
                            // While locked, unlocking needs a long press: the lock animation plays
                            // and unlocks on its end unless it is cancelled first.
                            ivStartStopDowningMS = System.currentTimeMillis();
                            lavLock.setVisibility(View.VISIBLE);
                            lavLock.playAnimation();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a release within ACTION_UP_TIMES cancels the unlock; after that the
                        // animation keeps running to its end even though the finger is up.
                        if (System.currentTimeMillis() - ivStartStopDowningMS < ACTION_UP_TIMES) {
                            lavLock.setVisibility(View.GONE);
                            lavLock.cancelAnimation();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        lavLock.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // Reached only when the lock animation completes, since a cancelled Lottie
                // animation does not count as ended here.
                intoUnLock();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
            }
        });
    }

    private void gotoSnapshot() {
        DeviceIntents.routeToImageAndVideo(getActivity(), device);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Reconnecting to the device's AP Wi-Fi is turned off for this tab.
        return false;
    }

    private void playAnimation() {
        lavStartStop.setVisibility(View.VISIBLE);
        lavStartStop.playAnimation();
    }

    @Override
    public void onDestroy() {
        // Stops the pause scale effect and removes both animation listeners before the fragment
        // goes away.
        ivStartStop.clearAnimation();
        ivStart.clearAnimation();
        animationSet.setAnimationListener(null);
        scaleAnimation.setAnimationListener(null);
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void tabFragmentAppear(boolean appear) {
    }

    private void refreshStatus() {
        // Nothing is drawn until a state report exists.
        if (stateReport == null) {
            return;
        }

        if (tripStatusListener != null) {
            // The listener is told "riding" only for state 1; paused and ended both report false.
            tripStatusListener.updateTripStatus(this.stateReport.getRide() == 1);
        }

        if (this.stateReport.getRide() == 1) {
            // Riding keeps GPS reporting on; ended leaves it as tripStatusEnd set it.
            AppLib.getInstance().devMgr.setGpsReport(device, true);
        } else if (this.stateReport.getRide() == 2) {
            AppLib.getInstance().devMgr.setGpsReport(device, true);
            // Paused turns reporting on, then off after 3000 ms only if the state is still 2, so a
            // resume within 3 s keeps it running.
            postDelayed(() -> {
                // 距离停留三秒才取消上报
                if (this.stateReport.getRide() == 2) {
                    AppLib.getInstance().devMgr.setGpsReport(device, false);
                }
            }, 3000);
        }

        // Type 1 shows a calories title in kcal, and any other type shows real-time inclination.
        tvTopRightTitle.setText(this.stateReport.getType() == 1
                ? getString(R.string.label_calories_unit_format, "kcal")
                : getString(R.string.real_time_inclination));

        // Ride states other than 0, 1 and 2 leave the layout as it is.
        switch (this.stateReport.getRide()) {
            case 0:
                refreshStatusEnd();
                break;
            case 1:
                refreshStatusStart();
                break;
            case 2:
                refreshStatusPause();
                break;
        }
    }

    private void refreshStatusEnd() {
        groupStart.setVisibility(View.VISIBLE);

        ViewUtils.fillVisibleOrGone(false, groupStartHasTrack);

        ivStart.setVisibility(View.GONE);

        // Hiding the riding views also ends lock mode if it was on, through groupRidingVisibility.
        groupRidingVisibility(false);
    }

    private void refreshStatusPause() {
        ivStartStop.setImageResource(R.drawable.ride_pause_red);
        tvRidingTag.setBackgroundResource(R.drawable.bg_riding_tag_pause);
        tvRidingTag.setText(R.string.ride_live_riding_pause);

        // Paused shows the play button that resumes the ride, unlike the riding layout.
        ivStart.setVisibility(View.VISIBLE);

        groupStart.setVisibility(View.GONE);
        groupStartHasTrack.setVisibility(View.GONE);

        groupRidingVisibility(true);
    }

    private void refreshStatusStart() {
        ivStartStop.setImageResource(R.drawable.ride_pause);
        tvRidingTag.setBackgroundResource(R.drawable.bg_riding_tag);
        tvRidingTag.setText(R.string.ride_live_riding);

        groupStart.setVisibility(View.GONE);
        groupStartHasTrack.setVisibility(View.GONE);

        ivStart.setVisibility(View.GONE);

        groupRidingVisibility(true);
    }

    private void groupRidingVisibility(boolean visible) {
        VLog.v(TAG, "groupRidingVisibility:" + visible);
        LogcatUtils.printStack(TAG, "groupRidingVisibility");
        ViewUtils.fillVisibleOrGone(visible,
                tvRidingTag,
                tvRidingAddress,
                ivStartStop,
                ivLock,
                clDataContainer
        );
        // When locked, showing the riding views reapplies the lock layout and hiding them unlocks;
        // intoUnLock then calls refreshStatus with the lock already cleared, so it does not come
        // back here.
        if (lockStatus == LOCK_STATUS_LOCK) {
            if (visible) {
                intoLock();
            } else {
                intoUnLock();
            }
        }
    }

    public void setLocationAddress(VLocationInfo vLocationInfo) {
        // gps地址
        tvRidingAddress.setText(vLocationInfo == null ? "" : vLocationInfo.getAddress());
    }

    private void tripStatusEnd() {
        isTripStatusEnd = true;

        lavStartStop.setVisibility(View.GONE);

        refreshStatusEnd();

        // The local state is set to 0 before the command, so the device receives "0" and GPS
        // reporting is turned off right away.
        stateReport.setRide(0);

        VToast.makeShort(getString(R.string.ride_is_over));
        AppLib.getInstance().devMgr.ctrlState(device, "ride", String.valueOf(stateReport.getRide()));
        AppLib.getInstance().devMgr.setGpsReport(device, false);
    }

    private void tripStatusPause() {
        refreshStatusPause();

        // The shared scale animation gets its 125 ms duration here and plays on both buttons as
        // the pause layout appears.
        scaleAnimation.setDuration(125);
        ivStart.startAnimation(scaleAnimation);
        ivStartStop.startAnimation(scaleAnimation);

        // State 2 is sent to the device and the listener gets false; GPS reporting is left on
        // until the next refresh's 3-second check.
        stateReport.setRide(2);

        VToast.makeShort(getString(R.string.ride_records_pause));
        AppLib.getInstance().devMgr.ctrlState(device, "ride", String.valueOf(stateReport.getRide()));
        if (tripStatusListener != null) {
            tripStatusListener.updateTripStatus(false);
        }
    }

    private void tripStatusStart(Device device) {
        // The riding layout is drawn before the state changes, then "1" is sent and GPS reporting
        // turned on without waiting for the device's reply.
        refreshStatusStart();
        stateReport.setRide(1);
        AppLib.getInstance().devMgr.ctrlState(device, "ride", String.valueOf(stateReport.getRide()));
        AppLib.getInstance().devMgr.setGpsReport(device, true);

        if (tripStatusListener != null) {
            tripStatusListener.updateTripStatus(true);
        }
    }

    public void setTripStatusListener(TripStatusListener tripStatusListener) {
        this.tripStatusListener = tripStatusListener;
    }

    /**
     * Told whether the ride is in state 1, on each refresh and on local start and pause.
     */
    public interface TripStatusListener {
        void updateTripStatus(boolean start);
    }

    private void intoLock() {
        lockStatus = LOCK_STATUS_LOCK;
        // The activity's wake lock is acquired only if not already held, so the repeated intoLock
        // calls from groupRidingVisibility never stack.
        if (!((PiRideControlActivity) activity).myWakeLockTag.isHeld()) {
            ((PiRideControlActivity) activity).myWakeLockTag.acquire();
        }
        // The start/stop and play buttons are hidden in lock mode, leaving the lock button as the
        // only control.
        ivStartStop.setVisibility(View.GONE);
        ivStart.setVisibility(View.GONE);
        ((PiRideControlActivity) getActivity()).titleGone();

        ConstraintLayout.LayoutParams paramsLock = (ConstraintLayout.LayoutParams) ivLock.getLayoutParams();
        paramsLock.leftToRight = ConstraintLayout.LayoutParams.UNSET;
        paramsLock.startToEnd = ConstraintLayout.LayoutParams.UNSET;
        paramsLock.endToEnd = ConstraintLayout.LayoutParams.UNSET;
        // A value of 0 points at the parent, so the lock is centered horizontally and pinned to
        // the bottom with a 34 dp margin, after its links to other views are cleared.
        paramsLock.leftToLeft = 0;
        paramsLock.rightToRight = 0;
        paramsLock.bottomToBottom = 0;
        paramsLock.topToTop = ConstraintLayout.LayoutParams.UNSET;
        paramsLock.bottomMargin = DisplayUtils.dip2px(ivLock.getContext(), 34);
        ivLock.setLayoutParams(paramsLock);

        ConstraintLayout.LayoutParams paramsData = (ConstraintLayout.LayoutParams) clDataContainer.getLayoutParams();
        // The data panel sits above the lock button in lock mode instead of above the start/stop
        // button.
        paramsData.bottomToTop = R.id.iv_lock;
        clDataContainer.setLayoutParams(paramsData);

        View llReportStatus = ((PiRideControlActivity) getActivity()).llReportStatus;
        ConstraintLayout.LayoutParams paramsLlReportStatus = (ConstraintLayout.LayoutParams) llReportStatus.getLayoutParams();
        paramsLlReportStatus.topToBottom = ConstraintLayout.LayoutParams.UNSET;
        // The activity's report-status bar moves to the top of the tab container with a 14 dp
        // margin, since the title is hidden.
        paramsLlReportStatus.topToTop = R.id.rl_ride_tab_container;
        paramsLlReportStatus.topMargin = DisplayUtils.dip2px(getActivity(), 14);
        llReportStatus.setLayoutParams(paramsLlReportStatus);

        ivLock.setImageResource(R.drawable.ride_lock_big);

        // Address and ride tag are replaced by the lock tip while locked.
        ViewUtils.fillVisibleOrGone(false, tvRidingTag, tvRidingAddress);
        ViewUtils.fillVisibleOrGone(true, tvLockTip);
    }

    private void intoUnLock() {
        lockStatus = LOCK_STATUS_UNLOCK;
        // The wake lock is released only if held, so unlocking twice does not throw.
        if (((PiRideControlActivity) activity).myWakeLockTag.isHeld()) {
            ((PiRideControlActivity) activity).myWakeLockTag.release();
        }
        // 显示标题
        ((PiRideControlActivity) getActivity()).getTitleLayout();
        ((PiRideControlActivity) getActivity()).titleVisible();

        ConstraintLayout.LayoutParams paramsLock = (ConstraintLayout.LayoutParams) ivLock.getLayoutParams();
        // The lock is put back beside the play button and vertically centered on the start/stop
        // button, undoing the constraints from intoLock.
        paramsLock.leftToRight = R.id.iv_start;
        paramsLock.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        paramsLock.topToTop = paramsLock.bottomToBottom = R.id.iv_start_stop;
        paramsLock.rightToRight = 0;
        paramsLock.bottomMargin = DisplayUtils.dip2px(ivLock.getContext(), 0);
        ivLock.setLayoutParams(paramsLock);

        ConstraintLayout.LayoutParams paramsData = (ConstraintLayout.LayoutParams) clDataContainer.getLayoutParams();
        paramsData.bottomToTop = R.id.iv_start_stop;
        clDataContainer.setLayoutParams(paramsData);

        View llReportStatus = ((PiRideControlActivity) getActivity()).llReportStatus;
        ConstraintLayout.LayoutParams paramsLlReportStatus = (ConstraintLayout.LayoutParams) llReportStatus.getLayoutParams();
        // The report-status bar goes back under the title bar with no margin.
        paramsLlReportStatus.topToBottom = R.id.include_title_back;
        paramsLlReportStatus.topToTop = ConstraintLayout.LayoutParams.UNSET;
        paramsLlReportStatus.topMargin = DisplayUtils.dip2px(getActivity(), 0);
        llReportStatus.setLayoutParams(paramsLlReportStatus);

        ivLock.setImageResource(R.drawable.ride_lock);

        // The lock animation view is hidden here, because it stays visible after a completed
        // unlock.
        ViewUtils.fillVisibleOrGone(false, lavLock, tvLockTip);
        ViewUtils.fillVisibleOrGone(true, tvRidingTag, tvRidingAddress);

        // Redraws the ride state, which shows again the buttons that intoLock hid.
        refreshStatus();
    }

    @Override
    public boolean onBack() {
        // Returns true only while locked and false otherwise.
        return lockStatus == LOCK_STATUS_LOCK;
    }
}
