/*
 * Drives a camera ride-control tab with a photo button, a record toggle with an elapsed-time
 * label, and a resolution label that opens a bottom sheet. Taps send "photo" or "rec" commands
 * through the device manager and update the local StateReport. Reports arriving on the
 * "device_state_report" event replace that StateReport and redraw the record controls. A photo
 * starts a progress bar of about ten seconds owned by the host PiRideControlActivity, and until it
 * ends isCaptureFinish blocks both buttons and record redraws. Two java.util.Timer instances post
 * UI work to the application handler and are cancelled in onDestroy; setDevice must be called
 * before the view is created.
 */
package com.bririrex.app.ui.fragment;

import android.animation.Animator;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.PiRideControlActivity;
import com.bririrex.app.ui.device.utils.StateReportViewRefreshUtils;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.TypefaceMgr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.widget.RidingResolutionView;
import com.bririrex.app.ui.widget.VerticalAlignTextSpan;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.vcameraclient.R;

import java.util.Timer;
import java.util.TimerTask;

public class PiRideControlVideoFragment extends AbsTabFragment {
    private View view;
    private Device device;
    private StateReport stateReport;
    private LottieAnimationView lavCapture;
    private TextView tvVideoTime;
    private ImageView ivStartVideo;
    private TextView tvSettingResolution;
    private Timer progressTimer;
    private Timer videoRecordTimer;
    private BottomDialog bottomDeviceQuickSettingDialog;
    /**
     * Photo progress in percent, raised by 0.2 on each 20 ms tick and handed to the progress bar
     * cast to int.
     */
    float progress = 0;
    // 拍照是否已完成
    private boolean isCaptureFinish = true;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_pi_ride_control_video, container, false);
        // Views are looked up before listeners are attached to them, and data is loaded last
        // because initData redraws those same views from the device's state report.
        initView();
        initListener();
        initData();
        return view;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private void initData() {
        // device must already be set through setDevice, otherwise reading device.params throws a
        // NullPointerException.
        stateReport = device.params.stateReport;
        setSettingResolutionText();
        refreshRecordStatus();
    }

    private void initListener() {
        lavCapture.setOnClickListener(v -> {
            // Taps are ignored while a photo's progress bar is still running.
            if (!isCaptureFinish) {
                return;
            }
            // In recMode 0, a record time at or below 0.18 shows the sdcard tip and sends nothing;
            // other modes skip this check.
            if (stateReport.getRecMode() == 0 && stateReport.getRecTime() <= 0.18F) {
                StateReportViewRefreshUtils.sdcardErrorTip(device, getActivity());
                return;
            }
            lavCapture.playAnimation();
            startProgressTimer();
            AppLib.getInstance().devMgr.ctrlState(device, "photo", "");
        });
        lavCapture.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // Rewinds the Lottie view to its first frame so the button looks idle and replays
                // from the start on the next tap.
                lavCapture.setProgress(0);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
        ivStartVideo.setOnClickListener(v -> {
            if (!isCaptureFinish) {
                return;
            }
            // In recMode 1, manual recording is refused with a toast and no command is sent.
            if (stateReport.getRecMode() == 1) {
                VToast.makeLong(getString(R.string.auto_rec_mode_pause_tip));
                return;
            }
            if (stateReport.getRec() == 0) {
                if (stateReport.getRecTime() <= 0.18F) {
                    StateReportViewRefreshUtils.sdcardErrorTip(device, getActivity());
                    return;
                }
                // The state is changed locally before the command, so refreshRecordStatus below
                // already draws the new state; HandRecTime keeps the start in whole seconds.
                stateReport.setRec(1);
                stateReport.setHandRecTime(System.currentTimeMillis() / 1000L);
                VToast.makeShort(getString(R.string.recording_is_on));
            } else {
                // HandRecTime is in seconds, so it is scaled to milliseconds before comparing; a
                // start at 1000 s and a tap at 1,005,000 ms gives 5000 < 6000, and the stop is
                // refused.
                if (System.currentTimeMillis() - (stateReport.getHandRecTime() * 1000L) < 6000) {
                    VToast.makeShort(getString(R.string.recording_time_is_too_short));
                    return;
                }
                stateReport.setRec(0);
                VToast.makeShort(getString(R.string.recording_is_off));
            }
            // Sends "1" to start or "0" to stop, taken from the value just set above.
            AppLib.getInstance().devMgr.ctrlState(device,
                    "rec", String.valueOf(stateReport.getRec()));
            refreshRecordStatus();
        });
        view.findViewById(R.id.iv_album).setOnClickListener(v -> {
            DeviceIntents.routeDeviceAlbumList(getActivity(), device);
        });
        view.findViewById(R.id.tv_pr_ride_control_setting).setOnClickListener(v -> {
            DeviceIntents.routeToCameraSetting(getActivity(), device);
        });
        view.findViewById(R.id.tv_setting_resolution).setOnClickListener(v -> {
            showBottomSearchBleDeviceDialog();
        });
        // A pushed report replaces the local copy even during a photo; the redraw is then skipped,
        // but it runs again when the photo progress ends.
        LiveEventBusUtils.observeEvent(this, "device_state_report", StateReport.class, (state) -> {
            if (null != state) {
                VLog. v(TAG, state.toString());
                stateReport = state;
                refreshRecordStatus();
            }
        });
        // Redraws the resolution label when a resolution query reports success.
        LiveEventBusUtils.observe(this, "query_res_success", (state) -> {
            setSettingResolutionText();
        });
    }

    private void initView() {
        lavCapture = view.findViewById(R.id.lav_capture);
        ivStartVideo = view.findViewById(R.id.iv_start_video);
        tvVideoTime = view.findViewById(R.id.tv_video_time);
        tvSettingResolution = view.findViewById(R.id.tv_setting_resolution);
    }

    /**
     * 刷新录制状态
     */
    private void refreshRecordStatus() {
        // While a photo is in progress, the record controls are left untouched.
        if (!isCaptureFinish) {
            return;
        }
        ivStartVideo.setImageResource(stateReport.getRec() == 0 ? R.drawable.ride_video_start : R.drawable.ride_video_end);
        // The elapsed-time label shows only while recording in a recMode other than 1.
        ViewUtils.fillVisibleOrGone(stateReport.getRec() == 1 && stateReport.getRecMode() != 1, tvVideoTime);
        if (stateReport.getRec() == 1) {
            startTimerRefreshTime();
        } else {
            ((PiRideControlActivity)getActivity()).pbRideControl.setVisibility(View.INVISIBLE);
            ((PiRideControlActivity)getActivity()).tvRideControlTip.setVisibility(View.INVISIBLE);
            // When not recording, the host activity's shared progress bar and tip are hidden and
            // the elapsed-time timer is cancelled.
            stopTimerRefreshTime();
        }
    }

    private void setSettingResolutionText() {
        String resolutionString = device.params.getRideResolutionString();
        if (!TextUtils.isEmpty(resolutionString)) {
            int kPosition = resolutionString.indexOf("K");
            if (kPosition != -1) {
                // A space is inserted after the K and the two parts are styled apart; "4K30" gives
                // kPosition 1 and "4K 30", with "4K" bold at 23 dp and " 30" in
                // VerticalAlignTextSpan(14).
                resolutionString = resolutionString.substring(0, kPosition + 1) + " " + resolutionString.substring(kPosition + 1);
                SpannableString spanString = new SpannableString(resolutionString);
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), TypefaceMgr.D_DIN_CONDENSED_BOLD);
                // TypefaceSpan taking a Typeface exists only from API 28, so older versions get
                // bold and size but keep the default face.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    spanString.setSpan(new TypefaceSpan(typeface), 0, kPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, kPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan(23, true), 0, kPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new VerticalAlignTextSpan(14), kPosition + 1, resolutionString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSettingResolution.setText(spanString);
            } else {
                // A string without a K is shown unstyled.
                tvSettingResolution.setText(resolutionString);
            }
        } else {
            // No resolution known: the label keeps its word, so a finger can still open the resolution sheet.
            tvSettingResolution.setText(R.string.tv_setting_resolution);
        }
    }

    /**
     * 录制参数bottom dialog
     */
    private void showBottomSearchBleDeviceDialog() {
        ((PiRideControlActivity)activity).refreshViewVisible(1);
        // A sheet already open is dismissed first so only one is shown; its dismiss override also
        // redraws the label.
        if (bottomDeviceQuickSettingDialog != null) {
            bottomDeviceQuickSettingDialog.dismiss();
        }
        View.OnClickListener onClickListener = v -> {
            if (v.getId() == R.id.iv_search_ble_device_close) {
                // When live play is on, closing the sheet also clicks the activity's live-play
                // button.
                if (((PiRideControlActivity)activity).isPlayLive) {
                    ((PiRideControlActivity)activity).tvRideStartLivePlay.performClick();
                }
                bottomDeviceQuickSettingDialog.dismiss();
            }
        };
        View contentView = VViewInflate.inflate(R.layout.dialog_bottom_setting_resolution, null);
        contentView.findViewById(R.id.iv_search_ble_device_close).setOnClickListener(onClickListener);
        RidingResolutionView ridingResolutionView = contentView.findViewById(R.id.rrv_ride_control);
        ridingResolutionView.init(device);
        // dismiss is overridden so both the close button and a replacing sheet redraw the
        // resolution label from device.params.
        bottomDeviceQuickSettingDialog = new BottomDialog(getActivity(), contentView, true) {
            @Override
            public void dismiss() {
                super.dismiss();
                setSettingResolutionText();
            }
        };
        // Touches outside the sheet don't dismiss it.
        bottomDeviceQuickSettingDialog.setOutsideTouchDismiss(false);
        bottomDeviceQuickSettingDialog.setFocusable(true);
        bottomDeviceQuickSettingDialog.show();
    }

    /**
     * 拍照进度timer
     */
    private void startProgressTimer() {
        // Clearing isCaptureFinish blocks both buttons and record redraws until the tick that
        // passes 100.
        isCaptureFinish = false;
        progress = 0;
        // An existing timer is reused; stopProgressTimer nulls it when the capture completes.
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        ((PiRideControlActivity)getActivity()).pbRideControl.setVisibility(View.VISIBLE);
        ((PiRideControlActivity)getActivity()).tvRideControlTip.setVisibility(View.VISIBLE);
        // Each 20 ms tick adds 0.2, so the bar passes 100 after about 500 ticks, roughly ten
        // seconds; TimerTask runs off the main thread, so view work is posted to the UI handler.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tick does nothing once the fragment is detached and getActivity()
                        // returns null.
                        if (getActivity() != null && ((PiRideControlActivity)getActivity()).pbRideControl != null) {
                            // While the activity's position is 1, the bar and tip are shown again
                            // on every tick.
                            if (((PiRideControlActivity) activity).position == 1) {
                                ((PiRideControlActivity) getActivity()).pbRideControl.setVisibility(View.VISIBLE);
                                ((PiRideControlActivity) getActivity()).tvRideControlTip.setVisibility(View.VISIBLE);
                            }
                            progress += 0.2;
                            VLog. v(TAG, "progress:" + progress);
                            ((PiRideControlActivity)getActivity()).pbRideControl.setProgress((int)progress, true);
                            if (progress > 100.0f) {
                                ((PiRideControlActivity) getActivity()).pbRideControl.setProgress(0);
                                // Completion resets the bar, reopens the buttons, cancels the
                                // timer and then redraws the record state, applying any report
                                // that arrived during the capture.
                                isCaptureFinish = true;
                                ((PiRideControlActivity)getActivity()).pbRideControl.setVisibility(View.INVISIBLE);
                                ((PiRideControlActivity)getActivity()).tvRideControlTip.setVisibility(View.INVISIBLE);
                                stopProgressTimer();
                                refreshRecordStatus();
                            }
                        }
                    }
                });
            }
        }, 0, 20);
    }

    /**
     * 录影开始计时
     */
    private void startTimerRefreshTime() {
        // a running timer would otherwise be replaced without being cancelled
        stopTimerRefreshTime();
        // Ticks every second starting now and shows the time since HandRecTime scaled to
        // milliseconds; a start 75 s ago formats 75,000 ms.
        videoRecordTimer = new Timer();
        videoRecordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        tvVideoTime.setText(TimeUtils.getFormatDuration(System.currentTimeMillis() - stateReport.getHandRecTime() * 1000L));
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both timers so no further ticks post work against this fragment's views.
        stopTimerRefreshTime();
        stopProgressTimer();
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            // Nulled so that startProgressTimer builds a fresh Timer, because a cancelled Timer
            // can't schedule new tasks.
            progressTimer = null;
        }
    }

    public void stopTimerRefreshTime() {
        if (videoRecordTimer != null) {
            videoRecordTimer.cancel();
            // Nulled so that the next start creates a new Timer instead of touching the cancelled
            // one.
            videoRecordTimer = null;
        }
    }

    @Override
    public void tabFragmentAppear(boolean isFront) {}
}
