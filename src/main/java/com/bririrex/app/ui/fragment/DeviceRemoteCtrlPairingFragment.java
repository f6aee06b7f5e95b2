/*
 * Runs remote-control button pairing for a connected device. A click sends an enable-pair-mode
 * request on a background task. When the reply's fault number is 0, it shows a tip dialog and
 * starts a one-second countdown seeded from the device's wait time. The fragment observes message
 * code 262146 on the device service; a Boolean result there stops the countdown and either puts
 * success text in the dialog or closes it with a failure toast. setParameters must run before
 * onCreateView, because initData and initListener read mDevice and mDevMgr.
 */
package com.bririrex.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.app.ui.widget.dialog.SimpleTipDialog;
import com.bririrex.vcameraclient.R;

/**
 * 遥控器配对
 */
public class DeviceRemoteCtrlPairingFragment extends AbsTabFragment implements IMsgObserver {

    private static final String TAG = "DeviceRemoteCtrlPairingFragment";

    /**
     * Set only by setParameters; its matchTime is overwritten by each pairing reply that carries
     * JSON data.
     */
    private Device mDevice;
    /**
     * Stays null when setParameters gets something other than a Device, and then observer
     * registration is skipped.
     */
    private DeviceService mDevMgr;


    private TextView mBtnRemoteCtrlPair;
    private SimpleTipDialog mRemoteCtrlPairDialog;
    /**
     * Non-null only while a countdown runs; stopRemoteCtrlPairTimer nulls it, so calling stop
     * twice does nothing the second time.
     */
    private VTimer mRemoteCtrlPairTimer;

    @Override
    public String getTitle() {
        return getStrings(R.string.setting_lable_camera_remote_ctrl_pair);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        if (mDevice != null && mDevice.devType == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setParameters(Object o) {
        // Any non-Device argument is ignored and both fields stay null, so initData later finishes
        // the fragment.
        if (o instanceof Device) {
            mDevice = (Device) o;
            mDevMgr = AppLib.getInstance().devMgr;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_device_remote_ctrl_pairing, container, false);

        mBtnRemoteCtrlPair = view.findViewById(R.id.btn_remote_ctrl_pair);
        initData();
        initListener();
        return view;
    }

    @Override
    public boolean msgArrival(final int what, final Object msg) {
        switch (what) {
            case 262146:
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or non-Boolean payload is ignored, and the countdown keeps
                        // running.
                        if (msg == null || !(msg instanceof Boolean)) {
                        } else {
                            boolean success = (Boolean) msg;
                            // The countdown is stopped before either branch, so a later tick
                            // cannot raise a second failure toast after a result has arrived.
                            stopRemoteCtrlPairTimer();
                            if (success) {
                                remoteCtrlPairSuccess();
                            } else {
                                dismissRemoteCtrlPairDialog();
                                VToast.makeShort(R.string.setting_msg_camera_match_pair_fail);
                            }
                        }
                    }
                });
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing drops the countdown and the dialog; a result that arrives later finds no dialog,
        // so success is silent and only failure shows a toast.
        stopRemoteCtrlPairTimer();
        dismissRemoteCtrlPairDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevMgr != null) {
            // Undoes the registration from initListener; it is tied to onDestroy, not to
            // onDestroyView.
            mDevMgr.unRegister(262146, this);
        }
    }

    @Override
    public void tabFragmentAppear(boolean firstTimeAppear) {

    }

    private void initData(){
        // Finishing here returns before the click listener is set, but onCreateView still calls
        // initListener afterwards.
        if (mDevice == null || !mDevice.isConnected) {
            VLog.v(TAG, "device is null or disconnected");
            finish();
            return;
        }

        mBtnRemoteCtrlPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remoteCtrlPair();
            }
        });
    }

    private void initListener(){
        if (mDevMgr != null) {
            mDevMgr.register(262146, this);
        }
    }

    /**
     * 遥控器配对请求
     */
    @SuppressLint("StaticFieldLeak")
    private void remoteCtrlPair() {

        // onPreExecute disables the button so a second request cannot start while one is in
        // flight; onPostExecute enables it again on both outcomes.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object[] objects) {
                RspMsg rspMsg = mDevMgr.enableButtonPairMode(mDevice);
                if (rspMsg instanceof JsonRspMsg) {
                    JsonRspMsg jsonRspMsg = (JsonRspMsg) rspMsg;
                    // The wait time falls back to 30 when the key is absent; a reply that is not
                    // JSON leaves the previous matchTime in place.
                    mDevice.matchTime = jsonRspMsg.jsonRstData.optInt("waittime", 30);
                }
                return rspMsg.faultNo;
            }

            @Override
            protected void onPostExecute(Integer faultNo) {
                super.onPostExecute(faultNo);
                if (faultNo == 0) {
                    // The dialog is only created while the fragment is not destroyed.
                    if (!isDestroy()) {
                        showRemoteCtrlPairDialog();
                    }

                    startRemoteCtrlPairTimer();
                } else {
                    // A failed request closes any dialog still open from an earlier attempt before
                    // the toast.
                    dismissRemoteCtrlPairDialog();
                    VToast.makeShort(R.string.setting_msg_camera_match_pair_fail);
                }
                mBtnRemoteCtrlPair.setClickable(true);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mBtnRemoteCtrlPair.setClickable(false);
            }
        });
    }

    /**
     * 遥控器配对成功
     */
    private void remoteCtrlPairSuccess() {
        // If the dialog has already been closed, for example by onPause, success produces no
        // visible change.
        if (mRemoteCtrlPairDialog != null && mRemoteCtrlPairDialog.isShowing()) {
            mRemoteCtrlPairDialog.setSimpleTipText(R.string.setting_msg_camera_match_pair_success);
            mRemoteCtrlPairDialog.dismissTimeOut();
        }
    }

    private void showRemoteCtrlPairDialog() {
        // Size comes from the screen width: width is half of it and height is 14 % of it, e.g.
        // 1080 px gives 540 × 151 (151.2 truncated).
        int screenW = getResources().getDisplayMetrics().widthPixels;

        // Each call builds a new dialog and replaces the stored reference.
        mRemoteCtrlPairDialog = new SimpleTipDialog(activity);
        mRemoteCtrlPairDialog.setViewLayoutParams((int) (screenW * 0.5), (int) (screenW * 0.14));
        mRemoteCtrlPairDialog.show();
    }

    private void dismissRemoteCtrlPairDialog() {
        // The reference is cleared only when the dialog was showing; a hidden dialog keeps its
        // reference.
        if (mRemoteCtrlPairDialog != null && mRemoteCtrlPairDialog.isShowing()) {
            mRemoteCtrlPairDialog.dismiss();
            mRemoteCtrlPairDialog = null;
        }
    }

    /**
     * 开启遥控器配对的定时器
     */
    private void startRemoteCtrlPairTimer() {
        mRemoteCtrlPairTimer = new VTimer("remote_ctrl_pair_timer");
        // Delay 0 and period 1000 ms: with matchTime 30 the first tick shows 29 at once, and the
        // tick that reaches 0 comes about 29 s later and reports failure.
        mRemoteCtrlPairTimer.schedule(new RemoteCtrlPairTimerTask(this, mDevice.matchTime), 0, 1000);
    }

    /**
     * 更新遥控器配对对话框
     */
    private void updateRemoteCtrlPairDialog(int remainingSeconds) {
        if (mRemoteCtrlPairDialog != null && mRemoteCtrlPairDialog.isShowing()) {
            // The format string takes the remaining seconds as its single integer argument.
            mRemoteCtrlPairDialog.setSimpleTipText(
                    String.format(getStrings(R.string.setting_con_camera_remote_ctrl_pair_time), remainingSeconds));
        }
    }

    private void stopRemoteCtrlPairTimer() {
        if (mRemoteCtrlPairTimer != null) {
            mRemoteCtrlPairTimer.cancel();
            mRemoteCtrlPairTimer = null;
        }
    }

    /**
     * Being static, it holds no implicit reference to the fragment; the fragment is handed to
     * WeakTimerTask and arrives as target.
     */
    private static final class RemoteCtrlPairTimerTask extends WeakTimerTask<DeviceRemoteCtrlPairingFragment> {

        /**
         * Changed only inside the posted runnable, never directly on the timer's thread.
         */
        int remainingSeconds;

        RemoteCtrlPairTimerTask(DeviceRemoteCtrlPairingFragment target, int remainingSeconds) {
            super(target);
            this.remainingSeconds = remainingSeconds;
        }

        @Override
        protected void runWithTarget(final DeviceRemoteCtrlPairingFragment target) {

            get().post(new Runnable() {
                @Override
                public void run() {
                    // The decrement happens before the check, so the displayed count is always one
                    // less than the previous value. Reaching zero stops the timer, closes the
                    // dialog and shows the failure toast.
                    remainingSeconds--;
                    if (remainingSeconds <= 0) {
                        target.stopRemoteCtrlPairTimer();
                        target.dismissRemoteCtrlPairDialog();
                        VToast.makeShort(R.string.setting_msg_camera_match_pair_fail);
                    } else {
                        target.updateRemoteCtrlPairDialog(remainingSeconds);
                    }
                }
            });
        }
    }
}
