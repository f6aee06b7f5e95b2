/*
 * Joins the phone to a device's Wi-Fi network and then logs in to the device, while a cancellable
 * waiting dialog is shown. onPreExecute shows the dialog. doInBackground runs tryConnectWifi,
 * which polls device discovery. A failure is mapped to a result code from the current Wi-Fi state;
 * on success tryLogin runs and the device's uCode is returned. onPostExecute closes the dialog and
 * acts on the code: it reports success through the callback, or shows a toast, a pairing dialog or
 * a one-time WLAN+ dialog. The worker reads waitingDialog to detect cancellation, and the UI
 * thread later reads the device it built.
 */
package com.bririrex.app.ui.util.asynctask;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.UCode;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.OSUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultCallback;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaittingCancelDlg;
import com.bririrex.vcameraclient.R;

import java.lang.ref.WeakReference;

/**
 * WiFi连接设备异步任务
 */
public class ConnectDeviceWithWiFiAsyncTask extends AsyncTask<Object, Void, Integer> {
    private static final String TAG = "ConnectDeviceAsync2Task";
    private final WifiHandler.VWifi wifi;
    private final WeakReference<Context> contextWeakReference;
    private final NetworkMgr netMgr;
    private final PhoneMgr phoneMgr;
    /**
     * Rebuilt on each discovery attempt. tryLogin and onPostExecute use the last one built.
     */
    private Device device;
    private WaittingCancelDlg waitingDialog;

    private final ResultCallback<Device, Object> resultCallback;

    public ConnectDeviceWithWiFiAsyncTask(Context context, WifiHandler.VWifi wifi, ResultCallback<Device, Object> resultCallback) {
        this.contextWeakReference = new WeakReference<>(context);
        this.wifi = wifi;
        phoneMgr = AppLib.getInstance().phoneMgr;
        netMgr = phoneMgr.netMgr;
        this.resultCallback = resultCallback;
    }

    /**
     * Builds a fresh Device from the wifi field, with the BSSID used as both bssid and MAC
     * address. It returns whether discovery found it. It reads the field, not tryConnectWifi's
     * argument; doInBackground passes the same object.
     */
    private boolean searchAndCheckDevice() {
        device = new Device();
        device.bssid = wifi.getBSSID();
        device.macAddr = wifi.getBSSID();
        device.wifiPwd = wifi.getWifiPwd();
        device.ssid = wifi.getSSID();

        return DeviceRouterService.getInstance().deviceDiscovery(device);
    }

    /**
     * A single-button dialog with a close icon. Confirming opens the system Wi-Fi view.
     */
    private void showCloseWLANPlusDialog(Context context) {
        //新建窗口
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setSimpleDes(context.getString(R.string.close_wlan_plus_dialog_conent));
        dialog.getSimpleDes().setTextSize(13);
        dialog.setSimpleConfirmTxt(context.getString(R.string.comm_btn_confirm1));
        dialog.setSimpleCancelVisible(false);
        dialog.setSimpleCloseVisible(true);
        //添加选择项
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog simpleDialog) {
                super.onConfirm(simpleDialog);
                DeviceConnectUtils.tryOpenSystemWifiView();
            }
        });
        dialog.show();
    }

    /**
     * Returns true as soon as discovery succeeds. It returns false on cancel or when waitDuration
     * ms pass.
     */
    private boolean tryConnectWifi(final WifiHandler.VWifi vdevice, final int waitDuration) {

        phoneMgr.setTempDeviceWifiInfo(vdevice.getBSSID(), vdevice.getSSID());

        // 连接设备
        netMgr.wifiHandler.connectToWifi(vdevice.getSSID(), vdevice.getWifiPwd(), vdevice.BSSID);

        long oldTime = System.currentTimeMillis();
        long oldSearchTime = oldTime;
        boolean onceWeakConn = true;
        while (true) {
            if (System.currentTimeMillis() - oldTime >= waitDuration) {
                break;
            }
            if (waitingDialog.isCancel()) {
                return false;
            }
            // Polls every 50 ms. No discovery runs in the first 3500 ms; after that, discovery
            // runs at most every 1500 ms. Because oldSearchTime starts equal to oldTime, the first
            // search happens at about 3.5 s.
            if (System.currentTimeMillis() - oldTime < 3500) {
                TimeUtils.sleep(50);
                continue;
            }
            if (System.currentTimeMillis() - oldSearchTime < 1500) {
                TimeUtils.sleep(50);
                continue;
            }

            oldSearchTime = System.currentTimeMillis();
            if (searchAndCheckDevice()) {
                VLog.v(TAG, "connect to ap " + vdevice.getSSID() + " success.");
                return true;
            }

            // 首次搜索不到设备时，尝试重连一次
            if (onceWeakConn) {//保证只会执行一次
                onceWeakConn = false;
                //如果是系统优选ssid 的暂不处理，只有用户可选择的连接不上再去处理
                if (!netMgr.wifiHandler.isSystemOptSsid(device.ssid)) {
                    netMgr.wifiHandler.weakConnToWifi(device);
                }
            }
        }

        return false;
    }

    /**
     * Gets the device route, marks the current device disconnected, then connects for adding. The
     * result is the uCode left on device, and onPostExecute treats 0 as success.
     */
    private int tryLogin() {
        // 获取设备端路由
        DeviceRouterService.getInstance().getDeviceRouter(device);
        AppLib.getInstance().devMgr.deviceDisconnected(AppLib.getInstance().devMgr.getCurConnectDev());
        // 连接设备
        DeviceRouterService.getInstance().connectToDevWhenAdd(device);

        return device.uCode;
    }

    @Override
    protected Integer doInBackground(Object[] params) {
        int rstCode;
        try {
            // Joining gets a 50 000 ms window.
            boolean connectSuccess = tryConnectWifi(wifi, 50 * 1000);
            // A cancelled dialog yields 65801. onPostExecute also returns early when the dialog is
            // cancelled, so nothing is shown.
            if (waitingDialog.isCancel()) {
                rstCode = 65801;
                return rstCode;
            }
            if (!connectSuccess) {

                // Failure codes are checked in order, and the first match wins: the IOV check,
                // then the AUTHENTICATING state, OBTAINING_IPADDR, a last-connection detail of 3,
                // and not nearby. Anything else gives 65796.
                NetworkInfo.DetailedState currentWifiState = netMgr.getCurrentWifiState();
                //IOV设备连接不上时，提示解除配对
                if (IOVWifiUtils.isSsidStartsWithIOV(device) && !(IOVWifiUtils.getBroadcastIpAddress().equals("0.0.0.255"))) {

                    rstCode = ErrCode.IOV_DEVICE_UDP_GET_IP_FAIL;

                } else if (currentWifiState == NetworkInfo.DetailedState.AUTHENTICATING) {

                    rstCode = 65793;

                } else if (currentWifiState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {

                    rstCode = 65795;

                } else if (netMgr.wifiHandler.getWifiLastConnDetailsBySsid(wifi.getSSID()) == 3) {

                    rstCode = 65794;

                } else if (!netMgr.wifiHandler.isNearby(wifi.getSSID(), wifi.getBSSID(), wifi.getBSSID(), null)) {

                    rstCode = 65797;

                } else {

                    rstCode = 65796;

                }
                return rstCode;
            }

            // Sleeps 300 ms, then checks cancellation again, so a cancel during the pause still
            // stops before login.
            TimeUtils.sleep(300);

            if (waitingDialog.isCancel()) {
                rstCode = 65801;
                return rstCode;
            }

            waitingDialog.updateContentText(contextWeakReference.get().getString(R.string.device_con_connect_device));
            // Once login begins, the cancel button is disabled.
            waitingDialog.setCancelButtonEnable(false);
            rstCode = tryLogin();
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            // Any exception becomes 131585, which falls into the default branch.
            rstCode = 131585;
        }

        return rstCode;
    }

    @Override
    protected void onPostExecute(Integer rstCode) {
        if (rstCode == null) return;

        Context context = contextWeakReference.get();
        VLog.v(TAG, "rstCode: " + rstCode + "   isCancel: " + waitingDialog.isCancel());
        //是否取消
        if (waitingDialog != null && waitingDialog.isCancel()) {
            return;
        }
        //关闭窗口
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }


        switch (rstCode) {
            case 0:
                VToast.makeLong(R.string.device_add_success);
                VLog.v(TAG, "intoPlayView ,device uuid : " + device.devUuid + "  bssid:" + device.bssid);
                // 连接成功后通知回调
                AsyncUtils.runOnUiThread(() -> resultCallback.onSuccess(device));
                break;

            case UCode.DEV_LEGAL_ERR:
                VToast.makeShort(R.string.repair_illegal_device);
                break;

            case 65809:
                //强制返回不处理
                break;

            case ErrCode.IOV_DEVICE_UDP_GET_IP_FAIL:
                if (context != null) {
                    NetworkUtils.showRelievePairingDialog(context, device);
                }
                break;

            default:
                // 支持WLAN+且未提示过时，弹出关闭WLAN+的提示
                boolean anew_popupwindow = (boolean) VParams.getParam("wlan_plus_close_dialog_tagboolean", false);
                if (context == null || !OSUtils.isSupportWLANPlus() || anew_popupwindow)
                    break;
                VParams.putParam("wlan_plus_close_dialog_tagboolean", true);
                showCloseWLANPlusDialog(context);
                break;
        }

    }

    @Override
    protected void onPreExecute() {
        // The dialog is created only while the context is still alive.
        Context context = contextWeakReference.get();
        if (context != null) {
            //弹出等待弹窗
            waitingDialog = new WaittingCancelDlg(context, context.getString(R.string.device_con_network_init));
            waitingDialog.show(60);
        }

    }
}
