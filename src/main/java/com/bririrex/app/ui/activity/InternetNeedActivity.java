package com.bririrex.app.ui.activity;

import android.os.Bundle;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

/**
 * Screen that needs the internet: once created it switches the phone back to the internet (away
 * from a camera hotspot) and reports the outcome to onInternetResult.
 */
public abstract class InternetNeedActivity extends AbsActionbarActivity {
    private boolean isShowNetworkWaitDlg = false;
    private boolean networkChecked = false;
    private WaitingDialog connectWaitDlg;

    /** Whether a waiting dialog is shown while the phone switches to the internet. */
    protected void showNetworkWaitDlg(boolean show) {
        this.isShowNetworkWaitDlg = show;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!networkChecked && !isFinishing() && netMgr != null) {
            checkNetwork(isShowNetworkWaitDlg);
        }
    }

    /** Starts the internet check now; the result comes to onInternetResult. */
    protected void checkNetwork(boolean showWaitDlg) {
        networkChecked = true;
        isShowNetworkWaitDlg = showWaitDlg;
        if (netMgr.isInternetConnected() && !AppLib.getInstance().devMgr.isConnectDevice()) {
            onInternetResult(true);
            return;
        }
        netMgr.startInternetConnectTask(new NetworkConnectListener() {
            @Override
            public void onException(int code) {
                VLog.w(TAG, "internet connect exception " + code);
            }

            @Override
            public boolean onPreConn(boolean connected, boolean extra) {
                if (!connected && isShowNetworkWaitDlg && !isFinishing()) {
                    connectWaitDlg = WaitingDialog.createGeneralDialog(InternetNeedActivity.this,
                            getString(R.string.comm_con_wait_internet_switch));
                    connectWaitDlg.show(10);
                }
                return connected;
            }

            @Override
            public boolean onConnecting() {
                // Stops the task once the screen is gone.
                return isDestroy() || isFinishing();
            }

            @Override
            public void onConnectResult(boolean connected, boolean extra) {
                if (connectWaitDlg != null) {
                    connectWaitDlg.dismiss();
                    connectWaitDlg = null;
                }
                if (!isDestroy()) {
                    onInternetResult(connected);
                }
            }
        });
    }

    /** The internet check's outcome; without internet the screen closes. */
    protected void onInternetResult(boolean success) {
        if (!success) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (connectWaitDlg != null) {
            connectWaitDlg.dismiss();
            connectWaitDlg = null;
        }
        super.onDestroy();
    }
}
