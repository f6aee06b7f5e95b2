/*
 * Drives pairing of a remote control with a device: a background request puts the device into
 * button-pair mode, then a repeating timer counts down the wait time the device returned.
 * Meanwhile the fragment listens for a pairing message from the device manager. setParameters must
 * run first, because it supplies the manager and device that onViewCreated and the request use.
 * The countdown and the message race each other: a true message marks the pairing as done and
 * stops the timer, while a count reaching zero shows the fail state and the re-pair control.
 * mPaired and mDestroyed are shared between these paths so that a late request result does not
 * start a timer.
 */
package com.bririrex.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.vcameraclient.R;

public class RemoteCtrlPairingFragment extends SingleCancelFragment<Boolean> implements IMsgObserver {

    private DeviceService mDevMgr;
    private Device mDevice;

    private TextView tvPairing;
    private TextView tvRePair;

    private VTimer mRemoteCtrlPairTimer;

    /**
     * Set only by a true pairing message and cleared when a new request starts; a success that
     * arrives before the request returns keeps its countdown from starting.
     */
    private boolean mPaired;
    /**
     * Set in onDestroy so that a request finishing after teardown does not start a new timer.
     */
    private boolean mDestroyed;

    @SuppressLint("StaticFieldLeak")
    private void remoteCtrlPair() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                mPaired = false;
                updateBtnStatus(true);
            }

            @Override
            protected Integer doInBackground(Object[] params) {
                RspMsg rspMsg = mDevMgr.enableButtonPairMode(mDevice);
                if (rspMsg instanceof JsonRspMsg) {
                    // Only a JSON response carries the wait time; a missing waittime falls back to
                    // 30, and other response types leave the device's previous matchTime in place.
                    mDevice.matchTime = ((JsonRspMsg)rspMsg).jsonRstData.optInt("waittime", 30);
                }

                return rspMsg.faultNo;
            }

            @Override
            protected void onPostExecute(Integer faultNo) {
                super.onPostExecute(faultNo);

                // Zero is the only fault number treated as success.
                if (faultNo == 0) {
                    if (!mPaired && !mDestroyed) {
                        startRemoteCtrlPairTimer();
                    }
                } else {
                    updateBtnStatus(false);
                    VToast.makeShort(R.string.setting_msg_camera_match_pair_fail);
                }
            }
        });

    }

    private void startRemoteCtrlPairTimer() {
        mRemoteCtrlPairTimer = new VTimer("remote_ctrl_pair_timer");
        // The first tick runs at once, then one runs every 1200 ms; each tick takes one off the
        // count, so a matchTime of 30 shows 29 immediately and fails on the thirtieth tick.
        mRemoteCtrlPairTimer.schedule(new RemoteCtrlPairTimerTask(this, mDevice.matchTime),
                                                                    0L,
                                                                    1200L);
    }

    private void stopRemoteCtrlPairTimer() {
        // Nulling after cancel makes repeated stops harmless, whether they come from success,
        // timeout or onDestroy.
        if (mRemoteCtrlPairTimer != null) {
            mRemoteCtrlPairTimer.cancel();
            mRemoteCtrlPairTimer = null;
        }
    }

    /**
     * true shows the pairing text and hides re-pair, and false does the reverse, so exactly one of
     * the two is visible.
     */
    private void updateBtnStatus(boolean startPair) {
        tvPairing.setVisibility(startPair ? View.VISIBLE : View.GONE);
        tvRePair.setVisibility(startPair ? View.GONE : View.VISIBLE);
    }

    private void updatePairTime(int time) {
        Context context = getContext();
        // Skips the update once the fragment is detached, since a posted tick can still arrive
        // after that.
        if (context == null) {
            return;
        }

        tvPairing.setText(context.getResources().getString(R.string.setting_remote_ctrl_pair_time, String.valueOf(time)));
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_remote_ctrl_pair, null);

        tvPairing = contentView.findViewById(R.id.tv_remote_ctrl_pair_pairing);
        tvRePair = contentView.findViewById(R.id.tv_remote_ctrl_pair_re_pair);

        return contentView;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // pairing result notification
        if (what == 262146) {
            post(() -> {
                // Anything but a Boolean true is ignored, so a false result leaves the countdown
                // running to its own timeout.
                if (!(obj instanceof Boolean) || !(boolean)obj) {
                    return;
                }

                mPaired = true;
                stopRemoteCtrlPairTimer();
                VToast.makeShort(R.string.setting_msg_camera_match_pair_success);
                // Hands true back through the inherited result action, matching the fragment's
                // Boolean result type.
                resultAction.invoke(true);
            });
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mDestroyed = true;
        stopRemoteCtrlPairTimer();
        // Pairs with the register in onViewCreated, so the manager stops calling back into a
        // destroyed fragment.
        mDevMgr.unRegister(262146, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();
        if (context == null) {
            // Without a context, no listener is set and no pairing starts.
            return;
        }

        tvRePair.setOnClickListener(view1 -> remoteCtrlPair());

        // Registers before the first request so that a pairing message sent soon after pair mode
        // opens is not missed.
        mDevMgr.register(262146, this);
        remoteCtrlPair();
    }

    @Override
    public void setParameters(Object params) {
        mDevMgr = AppLib.getInstance().devMgr;

        if (params instanceof Device) {
            mDevice = (Device) params;
        }
    }

    /**
     * Holds the fragment through WeakTimerTask and keeps its own countdown, starting from the
     * device's matchTime.
     */
    private static final class RemoteCtrlPairTimerTask extends WeakTimerTask<RemoteCtrlPairingFragment> {

        int remainingSeconds;

        RemoteCtrlPairTimerTask(RemoteCtrlPairingFragment fragment, int remainingSeconds) {
            super(fragment);
            this.remainingSeconds = remainingSeconds;
        }

        @Override
        protected void weakRun(RemoteCtrlPairingFragment fragment) {
            get().post(() -> {
                // The decrement and the UI changes happen inside the posted block rather than on
                // the timer thread.
                remainingSeconds --;
                if (remainingSeconds <= 0) {
                    fragment.stopRemoteCtrlPairTimer();
                    fragment.updateBtnStatus(false);
                    VToast.makeShort(R.string.setting_msg_camera_match_pair_fail);
                } else {
                    fragment.updatePairTime(remainingSeconds);
                }
            });
        }

    }

}
