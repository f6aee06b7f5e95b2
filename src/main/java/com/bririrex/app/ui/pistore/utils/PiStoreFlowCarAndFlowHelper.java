/*
 * Decides what a device needs before a purchase flow can go on, using two local records: the
 * device's last devnet status and its last SIM base info. startHandle checks login and then
 * branches on binding and activation. It can open the SIM activation screen after connecting to
 * the device, show the device-net confirm dialog, or run the successAction set by the caller. If
 * either record is missing, doRefreshDevNetStatus connects to the internet and refreshes the
 * devnet status. It then re-reads both records and calls startHandle again only when both exist,
 * so each missing-data path re-enters startHandle at most once.
 */
package com.bririrex.app.ui.pistore.utils;

import android.app.Activity;
import android.content.Intent;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.dao.DevnetDao;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.activity.SimHintActivateActivity;
import com.bririrex.app.ui.device.utils.DeviceViewRefreshUtils;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

public class PiStoreFlowCarAndFlowHelper {
    private static final String TAG = "FlowCarAndFlowHelper";

    private final Activity activity;
    private final Device device;
    private final DevnetDao devnetDao;
    private final SimflowDao simflowDao;
    /**
     * Optional follow-up that runs only once the device is activated and bound to this user,
     * either directly or through the confirm dialog's callback; null means nothing further
     * happens.
     */
    private VoidAction successAction;

    public PiStoreFlowCarAndFlowHelper(Activity activity, Device device) {
        this.activity = activity;
        this.device = device;
        this.devnetDao = AppLib.getInstance().devnetMgr.devnetDao;
        this.simflowDao = AppLib.getInstance().devnetMgr.simflowDao;
    }

    /**
     * Reached only from startHandle when a record is missing.
     */
    private void doRefreshDevNetStatus() {
        //联网后重新刷新SIM网络信息。
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
            @Override
            public void onException(int exception) {
            }

            @Override
            public boolean onPreConn(boolean isConnted, boolean isAppChanged) {
                return false;
            }

            @Override
            public void onConnectResult(boolean success, final boolean isAppChanged) {
                // A failed connection ends the flow with a network-error toast and no retry.
                if (!success) {
                    VToast.makeShort(R.string.svr_network_err);
                    return;
                }
                new VTask<Object, Object>() {
                    @Override
                    protected Object doBackground(Object obj) {
                        //重新刷新SIM网络信息。
                        AppLib.getInstance().devnetMgr.refreshDevnetStatus(false);
                        return null;
                    }

                    @Override
                    protected void doPost(Object result) {
                        // These are the same two lookups startHandle makes. Requiring both here
                        // keeps startHandle from calling back into this method.
                        DevnetStatus devnetStatus = devnetDao.getLastStatus(device.devUuid);
                        SimBaseinfo lastSimBaseinfo = simflowDao.getLastSimBaseinfo(device);
                        //如果刷新后仍无状态信息,则提示。
                        if (devnetStatus == null || lastSimBaseinfo == null) {
                            VToast.makeShort(R.string.svr_network_err);
                        } else {
                            startHandle();
                        }
                    }
                };
            }

            @Override
            public boolean onConnecting() {
                return false;
            }
        });
    }

    public PiStoreFlowCarAndFlowHelper setSuccessAction(VoidAction successAction) {
        this.successAction = successAction;
        return this;
    }

    /**
     * Public entry point; set successAction first if anything should run at the end. The order of
     * the branches matters: "unbound and needs activation" must be tested before "needs
     * activation" alone, because the first case also matches the second.
     */
    public void startHandle() {
        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean success) {
                DevnetStatus lastStatus = devnetDao.getLastStatus(device.devUuid);
                SimBaseinfo lastSimBaseinfo = simflowDao.getLastSimBaseinfo(device);
                VLog.v(TAG, "DevNetStatus info" + lastStatus + "SimBaseInfo" + lastSimBaseinfo);
                // The null check comes first so that every later branch can call methods on both
                // records.
                if (lastStatus == null || lastSimBaseinfo == null) {
                    doRefreshDevNetStatus();
                } else if (lastStatus.isBindedNone() && lastSimBaseinfo.isNeedActivate()) {
                    //未绑定且需要激活，连接设备后进入激活页
                    DeviceConnectUtils.connAndCallback(device, aVoid -> {
                        Intent intent = new Intent(activity, SimHintActivateActivity.class);
                        intent.putExtra("devUuid", device.getCurConnectDev().devUuid);
                        intent.putExtra("bssid", device.getCurConnectDev().bssid);
                        // SINGLE_TOP reuses an activation screen already on top instead of
                        // stacking a second one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent);
                        return null;
                    });
                } else if (lastSimBaseinfo.isNeedActivate()) {
                    //需要激活
                    DeviceViewRefreshUtils.showDeviceNetConfirmDlg(null, device, activity);
                } else if (!lastStatus.isBindedMyself()) {
                    //已激活，但未绑定到自己
                    DeviceViewRefreshUtils.showDeviceNetConfirmDlg(aVoid -> {
                        if (successAction != null) {
                            successAction.invoke();
                        }
                        return null;
                    }, device, activity);
                } else if (successAction != null) {
                    successAction.invoke();
                }
            }
        });
    }
}
