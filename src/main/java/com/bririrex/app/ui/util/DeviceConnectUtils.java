/*
 * Drives the phone's connection to a camera device and recovers from failed attempts, keeping all
 * of its state in static fields shared by every caller. A request enters at connAndCallback or
 * connAndIntoPlayer. It then picks a path: USB, a login step first, Bluetooth LE that switches on
 * the camera's Wi-Fi, or direct Wi-Fi. Each non-USB path ends in doConnect, which hands a
 * ConfirmCallback to NetworkUtils.doNetworkActivate. That callback either runs the caller's
 * VCallBack or passes the error through onConnNetFailed and errorStati, which count failures per
 * devUuid in errMap and redirect to guide, search or system Wi-Fi settings screens. Flows that
 * leave the app park their continuation in lastCallback and lastSystemConnectDevice, for
 * onResumeSystemConnect or searchDeviceCallback to resume, and deviceStateListener starts or stops
 * ShakeHandsService as links come and go.
 */
package com.bririrex.app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.github.symevik.BleManager;
import com.github.symevik.BluetoothBleMgr;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.UCode;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.BleDevice;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.router.IBaseDeviceRouter;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.callback.ResultCallback;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.UiMsgId;
import com.bririrex.app.ui.activity.CameraGuideActivity;
import com.bririrex.app.ui.activity.SearchDeviceActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.common.ActivityLifecycleHandler;
import com.bririrex.app.ui.hicar.HicarUtils;
import com.bririrex.app.ui.hicar.activity.HicarSearchDeviceActivity;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.asynctask.ConnectDeviceWithWiFiAsyncTask;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.util.widget.popup.ConnectWifiFailPopupView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.DlgCallBack;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.dialog.WaittingCancelDlg;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import static com.bririrex.app.VApplication.getApplication;
import static com.bririrex.app.VApplication.getContext;

/**
 * Holds no instance state. isConnecting, errMap, lastCallback, lastSystemConnectDevice and
 * isTryOpenSystemWifiView are process-wide, so overlapping connection flows read and overwrite the
 * same values.
 */
public class DeviceConnectUtils {

    public static Device connectDevice;

    /**
     * Set true by doConnect just before network activation and reset by ConfirmCallback, in
     * isCancel and in the finally of numCallBack. While it is true, connAndCallbackInner drops new
     * requests, so only one activation runs at a time.
     */
    public static boolean isConnecting = false;
    private final static String TAG = "DeviceConnectUtils";
    /**
     * Counts failed Wi-Fi connection attempts per devUuid. errorStati adds one per failure,
     * starting from 1 when the key is absent, and errorClean removes the key. Once the count
     * reaches 2, errorCheck diverts the next doConnect. For example, after two failures the third
     * attempt opens the guide or settings screen instead of reconnecting.
     */
    private final static HashMap<String, Integer> errMap = new HashMap<>();
    /**
     * Replaced by each USB connect in connAndCallback, and read back through getWaitCancelDlg from
     * the background runnable and the timeout listener. A second USB connect started before the
     * first ends makes both use the newest dialog.
     */
    private static WaittingCancelDlg waitCancelDlg;
    private static WaitingDialog mWaitingDialog;

    /**
     * Installed as devMgr.firstListener by resetFirstListener. Both callbacks post to the global
     * UI handler, so service start and stop run on the main thread whatever thread reports the
     * state change.
     */
    private static final IDeviceStateListener deviceStateListener = new IDeviceStateListener() {
        @Override
        public void connected(final Device curConnectDev) {
            VLog.v(TAG, "connected");
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    startShakeHandsService(curConnectDev);
                }
            });
        }

        @Override
        public void disconnected(Device device) {
            VLog.v(TAG, "disconnected");
            // Uses the same guard as startShakeHandsService: a networking device that is not the
            // main one never started the handshake service, so its disconnect must not stop the
            // service that belongs to the main device.
            if (device.isNetworking() && !device.isMainNetworking()) {
                return;
            }
            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                @Override
                public void run() {
                    // Clears the enable flag before stopping, so the service can see it has been
                    // disabled.
                    ShakeHandsService.setEnable(false);
                    Intent intent = new Intent(getContext(), ShakeHandsService.class);
                    getContext().stopService(intent);
                }
            });
        }
    };

    /**
     * Only the USB branch runs without the permission request in connAndCallbackInner; every other
     * branch ends there, directly or after a login. A null device is only logged, and the callback
     * is never called.
     */
    public static synchronized void connAndCallback(Device device, VCallBack callback) {
        if(device == null) {
            VLog.v(TAG,"连接设备，connAndCallback，device == null");
            return;
        }
        //usb连接
        if (device.isUSBConnect) {
            // The cancel action resets the whole VThreadPool, which also hits any other work
            // queued on that pool, not just this connect.
            waitCancelDlg = new WaittingCancelDlg((VApplication.getApplication()).curActivity, getApplication().curActivity.getString(R.string.comm_waiting), device) {
                @Override
                public void onCancel() {
                    VThreadPool.getInstance().reset();
                }
            };

            waitCancelDlg.setDialogListener(new VDialog.AbsVDialogListener() {
                @Override
                public void showTimeOut() {
                    // 超时
                    getWaitCancelDlg().onCancel();
                }
            });
            // Gives the USB connect 60 seconds. On timeout, showTimeOut calls the dialog's
            // onCancel, so a timeout behaves exactly like the user pressing cancel.
            waitCancelDlg.show(60);

            // Copied into a final local because device is reassigned later in this method, so the
            // anonymous runnable cannot capture it directly.
            final Device usbDevice = device;
            new VRunnable("usb connect") {
                @Override
                public void vrun() {
                    DeviceService devMgr = AppLib.getInstance().devMgr;
                    // Runs on the VRunnable thread. A return code of 0 counts as success, and the
                    // callback is then invoked on this background thread, not posted to the UI.
                    // Any other code only dismisses the dialog, and the caller gets no callback.
                    int code = devMgr.connectToDev(usbDevice, usbDevice.loginLevel, false);
                    if (code == 0) {
                        getWaitCancelDlg().dismiss();
                        callback.callBack(usbDevice);
                    } else {
                        getWaitCancelDlg().dismiss();
                    }
                }
            }.start();
            return;
        }
        // Returns false, after showing the error dialog, only for a networking child whose main
        // device is connected but whose own IP or data channel is unusable.
        if(!isNetworkingChildConnected(device)) {
            return;
        }
        // Connects through the device that owns the link: the main device of a networking group,
        // or the parent of an associated child. The callback then receives that device, not the
        // one passed in.
        if(device.isNetworking()) {
            device = device.networkingMainDevice();
        }else if(device.isAssociaChildSelf()) {
            device = device.getParentDev();
        }

        // When the phone is already on this camera's Wi-Fi, the timezone and login checks are
        // skipped.
        if(AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(device)) {
            connAndCallbackInner(device, callback);
            return;
        }

       //海外
       if (GlobalConfig.IS_ABROAD_TIMEZONE) {
           boolean needLogin;
           if(AppLib.getInstance().userMgr.isLogon()) {
               needLogin = false;
               VLog.v(TAG,"连接设备，connAndCallback，海外时区，已经登录过，不需要登录");
           }else {
               needLogin = DeviceKtUtils.judgeNeedLogin(device);
               VLog.v(TAG,"连接设备，connAndCallback，海外时区，未登录，needLoginAfterAdd = " + needLogin);
           }
           if (needLogin) {
               final Device target = device;
               // target is needed for the same reason as usbDevice: the lambda cannot capture the
               // reassigned device. The connection goes ahead only through the logon callback.
               ServerUiUtils.checkLogonAndDoSomething(getApplication().curActivity, logon ->
               {
                   connAndCallbackAfterLogin(target, callback);
               }, true);
           } else {
               connAndCallbackInner(device, callback);
           }
       } else {
           VLog.v(TAG,"连接设备，connAndCallback，中国时区内，直接连接");
           connAndCallbackInner(device, callback);
       }
    }

    static void connAndCallbackAfterLogin(Device device, VCallBack callback) {
        connAndCallbackInner(device, callback);
    }

    /**
     * Every step below runs inside the connect-device permission callback, so nothing happens if
     * permission is not granted. The checks run in a fixed order: a connect already running, a
     * null device, an already connected device, the Wi-Fi password retry limit, and only then the
     * choice between the Bluetooth LE path and the Wi-Fi path.
     */
    private static void connAndCallbackInner(Device device, VCallBack afterConnectedCallback) {
        LogcatUtils.printStack(TAG, "connAndCallbackInner:" + String.valueOf(device));
        Context context = getApplication().curActivity;
        PermissionUtils.requestConnectDevicePermission(context, () -> {
            if (isConnecting) {
                VLog.v(TAG, "device isConnecting, can not reconn.");
                return null;
            }
            if (device == null) {
                VLog.v(TAG, "device == null");
                return null;
            }
            // An already connected device short-circuits straight to the callback, with no network
            // activation and no change to isConnecting.
            if (device.isConnected) {
                //已连接
                afterConnectedCallback.callBack(device);
                return null;
            }
            // 如果连接无线网络密码错误次数已达上限
            boolean isPasswordErrorNumberOfReach = AppLib.getInstance().phoneMgr.netMgr.wifiHandler
                    .isPasswordErrorNumberOfReach(device.bssid);

            // Once too many wrong passwords have been recorded for this BSSID, no attempt is made.
            // The failure options popup is shown instead.
            if (isPasswordErrorNumberOfReach) {
                showSettingWiFiDialog(getApplication().curActivity,
                        getApplication().curActivity.getString(R.string.tips_go_setting_wifi_dialog_conent2), device);
                return null;
            }

            // Even a device that needs Bluetooth LE is connected over plain Wi-Fi when the phone
            // is already on the camera's network, so Bluetooth is never switched on in that case.
            if (device.isNeedConnectBle()) {
                //连接蓝牙
                boolean isConnectedWiFi = AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(device);
                if (isConnectedWiFi) {
                    //如果设备已连上wifi，直连不开蓝牙
                    doConnect(device, afterConnectedCallback);
                    return null;
                }
                //判断蓝牙是否打开
                if (!BleManager.getInstance().isBlueEnable()) {
                    // Whether the user enables Bluetooth or refuses, the same device-manager
                    // message is posted and the connect is not resumed here. The caller has to
                    // start it again.
                    PermissionUtils.enableBluetooth(context, () -> {
                        AppLib.getInstance().devMgr.notifyMessage(143427, null);
                        return null;
                    }, () -> {
                        AppLib.getInstance().devMgr.notifyMessage(143427, null);
                        return null;
                    });
                    return null;
                }
                //判断蓝牙是否连接
                if (!device.isConnectedBle) {
                    // Bluetooth is connected first, and the camera's Wi-Fi is opened over that
                    // link afterwards. connectBle calls the observer only after a matching
                    // base-info event, and only if its dialog was not cancelled.
                    connectBle((FragmentActivity) getApplication().curActivity, device, o -> {
                            connectWiFiByBle(device, afterConnectedCallback);
                    });
                } else {
                    connectWiFiByBle(device, afterConnectedCallback);
                }
            } else {
                // Drops any continuation parked by an earlier settings or search flow, so
                // onResumeSystemConnect or searchDeviceCallback cannot replay it for this new
                // Wi-Fi connect.
                lastCallback = null;
                if(VerConstant.isHiCarDevice(device)){
                    VLog.d(HicarUtils.TAG_HICAR_CONNECT,"connAndIntoPlayer 触发连接 Hicar");
                    HicarUtils.handleHicarConnect(getApplication().curActivity,device,() -> {
                        DeviceConnectUtils.doConnect(device, afterConnectedCallback);
                    });
                }else if(!TextUtils.isEmpty(device.bleMac) && "BelteTix Mini5".equals(VerConstant.modeMatchMethod(device))){
                    Device curDevice = AppLib.getInstance().devMgr.getCurConnectDev();
                    // macAddr is compared by value, so this branch is taken when both fields hold
                    // the same MAC string.
                    if((curDevice != null &&  TextUtils.equals(curDevice.macAddr, device.macAddr) )|| AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(device)){
                        doConnect(device, afterConnectedCallback);
                        return null;
                    }

                    // With the Bluetooth LE link already up, the Wi-Fi open command goes out
                    // immediately. Otherwise the failure counter is zeroed and the link is made
                    // first.
                    if (BleManager.getInstance().isConnected(device.bleMac)) {
                        openMini5WiFiByBle(getApplication().curActivity, device, device.bleMac, afterConnectedCallback);
                    } else {
                        //重置打开WiFi指令失败次数后连接蓝牙
                        BluetoothBleMgr.getInstance().sendOpenWifiCommandFailCount = 0;
                        BluetoothBleMgr.getInstance().connectBleByAddr(getApplication().curActivity, device, device.bleMac, true, new VCallBack() {
                            @Override
                            public Object callBack(Object object) {
                                VLog.v(TAG, "conect mini5 " + object);
                                BleDevice bleDevice = (BleDevice) object;
                                // A null result means the Bluetooth LE connect failed. The code
                                // still tries doConnect over Wi-Fi after the toast, in case the
                                // camera's network is already reachable.
                                if(bleDevice != null){
                                    openMini5WiFiByBle(getApplication().curActivity, device, bleDevice.getMac(), afterConnectedCallback);
                                }else{
                                    VToast.makeShort(AppLib.getInstance().appContext.getString(R.string.connect_ble_fail));
                                    doConnect(device, afterConnectedCallback);
                                }
                                return null;
                            }
                        });
                    }
                }else {
                    doConnect(device, afterConnectedCallback);
                }
            }
            return null;
        });
    }


    /**
     * The activity is captured in a field initializer when the callback is created. The message is
     * therefore delivered to the activity that was current when connecting began, and nothing is
     * sent if that activity does not implement UiMsgId.
     */
    public static void connectDeviceWithMsg(Device device, int msg) {
        VLog.v(TAG, "connectDevice" + device);
        connAndCallback(device, new VCallBack() {
            final Activity mActivity = getApplication().curActivity;

            @Override
            public Object callBack(Object object) {
                lastCallback = null;
                if (mActivity instanceof UiMsgId) {
                    VLog.v(TAG, "connectDeviceWithMsg onMsg:" + msg + "  device:" + String.valueOf(device));
                    mActivity.runOnUiThread(() -> {
                        ((UiMsgId) mActivity).onMsg(msg, device);
                    });
                }

                return null;
            }
        });
    }

    /**
     * 连接设备并播放视频
     *
     * @param device 设备
     */
    public static synchronized void connAndIntoPlayer(Device device, Context context) {
           // 如果wifi关闭
        if (!AppLib.getInstance().phoneMgr.netMgr.isWifiEnabledOrAndroidQBefore() && !device.isUSBConnect) {
            showSettingWiFiOpenWifDialog(device, context);
        } else {
            if (PermissionUtils.checkLocServiceEnable(context)) {
                if (context instanceof FragmentActivity) {
                    PermissionUtils.requestConnectDevicePermission(context, () -> {
                        connAndIntoPlayer(device, context, android.R.id.checkbox);
                        return null;
                    });
                } else {
                    connAndIntoPlayer(device, context, android.R.id.checkbox);
                }
            }
        }
    }

    /**
     * Calls the observer with null as soon as the Bluetooth LE link is ready. If Bluetooth is off,
     * it only requests enabling, and the observer is never called. The dialog's show registers the
     * event observer before startConnect begins, so an early base-info event is not missed.
     */
    public static void connectBle(FragmentActivity activity, Device device, @NonNull Observer<Object> observer) {
        if(!BleManager.getInstance().isBlueEnable()) {
            PermissionUtils.enableBluetooth(activity);
            return;
        }
        if (device.isConnectedBle) {
            observer.onChanged(null);
            return;
        }
        //等待20s，如果没有响应，判断
        WaittingCancelDlg waittingCancelDlg = new WaittingCancelDlg(activity, activity.getString(R.string.title_init_connect_dev)) {
            Observer<Object> c = new Observer<Object>() {
                @Override
                public void onChanged(Object o) {
                    // Ignores base-info events for other devices by comparing bleMac. The dialog
                    // is dismissed before the observer runs, so a dismiss triggered by a success
                    // never shows the help page.
                    if (!StringUtils.isEmpty(device.bleMac) && device.bleMac.equals(((Device) o).bleMac)) {
                        dismiss();
                        if (!isCancel()) {
                            VLog.v(TAG, "bleConnectObserver:" + String.valueOf(this) + "   observer:" + String.valueOf(observer));
                            observer.onChanged(null);
                        }
                    }
                }
            };

            @Override
            public void dismiss() {
                super.dismiss();
                VLog.v(TAG, "dismiss unregisterObserve:" + c);
                LiveEventBusUtils.unregisterObserveForever("bluetooth_get_base_info_success", c);
                if (!isCancel() && !BleManager.getInstance().isConnected(device.bleMac)) {
                    CommonIntents.intentBleHelp(activity);
                    BluetoothBleMgr.getInstance().isPilinkBtnClick = false;
                    VLog.e("VDialog", "超时了那么就提示用户不在附近什么的弹窗");
                }
            }

            @Override
            public void show(int timeout) {
                VLog.v(TAG, "observe:" + c);
                LiveEventBusUtils.registerObserveForever("bluetooth_get_base_info_success", c);
                super.show(timeout);
            }
        };
        waittingCancelDlg.show(20);
        BluetoothBleMgr.getInstance().startConnect(device, true);
    }

    /**
     * Copies the device's SSID, BSSID and password into a VWifi and joins that network on an async
     * task. The outcome is reported only through onConnectComplete.
     */
    public static void connectToDeviceByWiFi(@NonNull Context context, @NonNull Device device,
                                             @NonNull ResultCallback<Device, Object> onConnectComplete) {
        WifiHandler.VWifi vWifi = new WifiHandler.VWifi();
        vWifi.setSSID(device.ssid);
        vWifi.setBSSID(device.bssid);
        vWifi.setWifiPwd(device.wifiPwd);
        SystemUtils.asyncTaskExec(new ConnectDeviceWithWiFiAsyncTask(context, vWifi, onConnectComplete));
    }

    /**
     * Registers the Wi-Fi switch callback before sending openWifi, so a fast reply is not lost.
     * The dismiss override clears that callback, so a reply arriving after a timeout or cancel
     * does nothing.
     */
    private static void connectWiFiByBle(Device device, VCallBack afterConnectedCallback) {
        WaittingCancelDlg mWaitingDialog = new WaittingCancelDlg((FragmentActivity) (getApplication().curActivity),
                getApplication().curActivity.getString(R.string.title_mini5_wifi_opening)) {
            @Override
            public void dismiss() {
                super.dismiss();
                BluetoothBleMgr.getInstance().setAfterWifiSwitchCallback(null);
            }
        };
        mWaitingDialog.show(20);

        BluetoothBleMgr.getInstance().setAfterWifiSwitchCallback(openSuccess -> {
            mWaitingDialog.dismiss();
            // A successful switch continues into doConnect. A failure only posts the
            // high-temperature event with false, and the caller's callback is never called.
            if (openSuccess) {
                doConnect(device, afterConnectedCallback);
            } else {
                // 没开启成功，发送高温下开启WiFi失败事件
                LiveEventBusUtils.postEvent("failed_to_turn_on_wifi_at_high_temperature", Boolean.class, openSuccess);
            }
        });

        AppLib.getInstance().devMgr.openWifi(device);
    }

    /**
     * Keeps the last failure options popup, so showSettingWiFiDialog will not stack a second one
     * and dismissSettingWiFiDialog can close it.
     */
    private static ConnectWifiFailPopupView connectWifiFailPopupView;
    public static void dismissSettingWiFiDialog() {
        if (connectWifiFailPopupView != null) {
            connectWifiFailPopupView.dismiss();
        }
    }
    /**
     * Guards apply only when the phone is not yet on the camera's Wi-Fi. The options popup is
     * shown either for a system-connect device outside HiCar mode, or whenever
     * connectWifiFailCount equals 2. Either way, the device and callback are parked for
     * onResumeSystemConnect to retry. errorCheck may then take over the attempt.
     */
    public static void doConnect(Device device, VCallBack afterConnectedCallback) {
        if (!AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(device)) {
            boolean isSystemConnectDevice = isSystemConnectDevice(device);
            if(device !=null && isSystemConnectDevice && !HicarServiceMgr.isHiCarMode || device.connectWifiFailCount == 2){
                //弹窗，需要用户去自己设置wifi
                DeviceConnectUtils.lastSystemConnectDevice = device;
                DeviceConnectUtils.lastCallback = afterConnectedCallback;
                showSettingWiFiDialog(getApplication().curActivity,
                        getApplication().curActivity.getString(R.string.tips_go_setting_wifi_dialog_conent2), device);
                return;
            }

            if(errorCheck(device, afterConnectedCallback))return;
        }

        boolean enable = AppLib.getInstance().phoneMgr.netMgr.isWifiEnabledOrAndroidQBefore();
        if (enable) {
            // Cleared here so that, from this point on, isSystemConnectDevice(Device) depends only
            // on the per-BSSID flag stored in VParams.
            isTryOpenSystemWifiView = false;
            VLog.v(TAG, "doConnect isTryOpenSystemWifiView1:" + isTryOpenSystemWifiView);
            isConnecting = true;
            Activity activity = getApplication().curActivity;
            // ConfirmCallback receives the activity that is current at this moment and later uses
            // it for dialogs and failure handling.
            NetworkUtils.doNetworkActivate(activity, device, new ConfirmCallback(device, afterConnectedCallback, activity), true);
        } else {
            VLog.v(TAG, "doConnect isTryOpenSystemWifiView2:" + isTryOpenSystemWifiView);
            //系统wifi没打开，取消连接，提示打开系统wifi
            DeviceConnectUtils.showSettingWiFiOpenWifDialog(device, getApplication().curActivity);
        }
    }

    /**
     * Returns true when it has taken over the attempt, so doConnect stops. The threshold is two
     * recorded failures for this devUuid: a system-connect device, outside HiCar mode, gets the
     * Wi-Fi settings screen, and any other device gets a guide or search screen. The UDP IP error
     * only shows the unpair prompt and returns false, so the connect continues.
     */
    private static boolean errorCheck(Device device, VCallBack afterConnectedCallback) {
        Integer failCount = errMap.get(device.devUuid);
        if(failCount != null && failCount >=2){
            if(isSystemConnectDevice(device) && !HicarServiceMgr.isHiCarMode) {
                //系统连接的wifi设备，连接失败两次及以上时打开系统wifi设置
                DeviceConnectUtils.lastSystemConnectDevice = device;
                DeviceConnectUtils.lastCallback = afterConnectedCallback;
                tryOpenSystemWifiView();
            }else {
                //跳转引导界面重新连接
                    DeviceConnectUtils.lastCallback = afterConnectedCallback;
                    Intent guide;
                    if(HicarServiceMgr.isHiCarMode){
                        guide = new Intent(getApplication().curActivity, HicarSearchDeviceActivity.class);
                        guide.putExtra("mode_special_one_connect", true);
                    }else if(VerConstant.modeMatchMethod(device).equals("BelteTix Mini5")){
                        guide = new Intent(getApplication().curActivity, CameraGuideActivity.class);
                        guide.putExtra("guide_easy_mode", true);
                        guide.putExtra("mode_from_conn_handle", true);
                        if(CommonUtil.versionCompare(device.version,"v7.0.0.30") >= 0) {
                            guide.putExtra("guide_device_series", VerConstant.isHiLinkDevice(device)?21:20);
                        }else{
                            guide.putExtra("guide_device_series", VerConstant.getDeviceSeriesType(device.model));
                        }
                    }else {
                        guide = new Intent(getApplication().curActivity, CameraGuideActivity.class);
                        guide.putExtra("guide_easy_mode", true);
                        guide.putExtra("guide_device_series", VerConstant.getDeviceSeriesType(device.model));
                        guide.putExtra("mode_from_conn_handle", true);
                    }
                    // The target screen gets devUuid and bssid, so it can reconnect the same
                    // device and report through searchDeviceCallback.
                    guide.putExtra("devUuid", device.devUuid);
                    guide.putExtra("bssid", device.bssid);
                    (getApplication().curActivity).startActivity(guide);
                return true;
            }
            return true;
        } else if(device.uCode == ErrCode.IOV_DEVICE_UDP_GET_IP_FAIL){//解除配对提示框
            if(!HicarServiceMgr.isHiCarMode) {
                NetworkUtils.showRelievePairingDialog(getApplication().curActivity,device);
            }
        }
        return false;
    }

    /**
     * Resets the failure count, so the next failure starts counting again from 1.
     */
    public static void errorClean(Device device){
        errMap.remove(device.devUuid);
    }

    /**
     * Returns true when the failure has been handed to a screen or dialog. A first connection to a
     * single camera goes straight to the search screen, with the count cleared. Otherwise the
     * count goes up, and the device is checked for being nearby without showing that check's own
     * dialog.
     */
    private static boolean errorStati(Device device, boolean firstConnentOneCamera,VCallBack afterConnectedCallback) {
        if(firstConnentOneCamera){
            //跳转搜索设备界面重新连接
            errorClean(device);
            DeviceConnectUtils.lastCallback = afterConnectedCallback;
            Intent guide = new Intent(getApplication().curActivity, SearchDeviceActivity.class);
            guide.putExtra("mode_special_one_connect", true);
            guide.putExtra("mode_from_conn_handle", true);
            guide.putExtra("devUuid", device.devUuid);
            guide.putExtra("bssid", device.bssid);
            (getApplication().curActivity).startActivity(guide);
            return true;
        }
        Integer failCount = errMap.get(device.devUuid);
        // Goes from absent to 1, then to 2. On the second failure errorCheck starts diverting
        // doConnect.
        errMap.put(device.devUuid, failCount == null ? 1 : failCount + 1);
        //不能连接时，先进行周围是否存在检测
        boolean nearby = isNotAlreadyConnectedAndNearBy(device, false);
        // The nearby check is true only when the camera's BSSID is in the scanned list and the
        // phone is not already on it. If the camera is not nearby, that check shows a toast, and
        // false is returned, so the caller may still try a slave device or show an error toast.
        if(nearby){
            //设备还在附近，却不能连接上，再弹窗，跳转设备无法连接/连接帮助界面
            if(isSystemConnectDevice(device)) {
                    showConnectErrorDialog(getApplication().curActivity, device);
            }else{
                DeviceConnectUtils.lastSystemConnectDevice = device;
                DeviceConnectUtils.lastCallback = afterConnectedCallback;
                showSettingWiFiDialog(getApplication().curActivity,
                        getApplication().curActivity.getString(R.string.tips_go_setting_wifi_dialog_conent2), device);
            }
            return true;
        }
        return false;
    }

    /**
     * Called when a search or guide screen finishes. The parked callback receives errorCode, an
     * int, not a Device. It is posted 10 ms later on the UI handler and then cleared, so it runs
     * at most once.
     */
    public static synchronized void searchDeviceCallback(Device device, int errorCode){
        errorClean(device);
        if(lastCallback != null){
            getApplication().globalUiHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastCallback.callBack(errorCode);
                    lastCallback = null;
                }
            }, 10);
        }
    }

    /**
     * The continuation parked while the user is sent to settings, guide or search screens. It is
     * set by doConnect, errorCheck and errorStati, and cleared by the non-BLE branch of
     * connAndCallbackInner, by connectDeviceWithMsg's callback and by searchDeviceCallback.
     */
    public static VCallBack lastCallback;

    /**
     * Retries the parked device when the user comes back. isSystemConnectDevice returns false for
     * a null device, so nothing happens unless a device was stored.
     */
    public static synchronized void onResumeSystemConnect() {
        if (isSystemConnectDevice(lastSystemConnectDevice)) {
            doConnect(lastSystemConnectDevice, lastCallback);
        }
    }

    /**
     * Opens the camera's Wi-Fi over Bluetooth LE and then connects to it. A null reply ends the
     * flow with a toast. A JSONObject reply overwrites the device's SSID and password, but only
     * with non-empty values, before doConnect. Any other reply type is ignored.
     */
    public static void openMini5WiFiByBle(Context context, Device connectingDevice, String bleMac, VCallBack afterConnectedCallback) {
        BluetoothBleMgr.getInstance().openMini5WifibyBle(context, new VCallBack() {
            @Override
            public Object callBack(Object object) {
                if (object == null) {
                    VToast.makeShort(AppLib.getInstance().appContext.getString(R.string.connect_device_fail));
                    return null;
                }
                if (object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    String ssid = jsonObject.optString("ssid");
                    String pwd = jsonObject.optString("pwd");
                    if (!TextUtils.isEmpty(ssid)) {
                        connectingDevice.ssid = ssid;
                    }
                    if (!TextUtils.isEmpty(pwd)) {
                        connectingDevice.wifiPwd = pwd;
                    }
                    doConnect(connectingDevice, afterConnectedCallback);
                }
                return null;
            }
        });
    }

    /**
     * 当前想要连接的是否为系统wifi连接的设备
     */
    private static boolean isSystemConnectDevice(Device device) {
        // True when the BSSID has the per-device flag stored in VParams, or while
        // isTryOpenSystemWifiView is set. The latter makes every device count as system-connect
        // until doConnect clears the flag.
        VLog.v(TAG, "isSystemConnectDevice:" + String.valueOf(device));
        return device != null && (isSystemConnectDevice(device.bssid) || isTryOpenSystemWifiView);
    }

    /**
     * Does nothing while devMgr is null, so callers must invoke it again once the device manager
     * exists.
     */
    public static void resetFirstListener() {
        if (AppLib.getInstance().devMgr != null) {
            AppLib.getInstance().devMgr.firstListener = deviceStateListener;
        }
    }

    /**
     * 显示连接失败界面
     */
    public static void showConnectErrorDialog(Context context, Device device) {
        // Only the first action lambda does any work, opening the connection help page. The other
        // three just return null.
        XPopupCommonUtils.showConfirm(context, context.getString(R.string.device_title_nearby_nofound_device), context.getString(R.string.dialog_content_connect_help), context.getString(R.string.device_search_connected_help_text),
            context.getString(R.string.dialog_cancel_try_again), () -> {
                intoConnectHelp(context, device);
                return null;
            }, () -> {
            return null;
        }, () -> {
            return null;
        }, () -> {
            return null;
        }, true);
    }


    public static void intoConnectHelp(Context context, Device device) {
        // Starts the internet connect task before opening the help page. The URL depends only on
        // whether the device has a Bluetooth MAC; a null device uses the plain connect URL.
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);
        Intent intent = new Intent(context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("web_url", device != null && !StringUtils.isEmpty(device.bleMac) ? context.getString(R.string.device_connect_ble_url) : context.getString(R.string.device_connect_url));
        intent.putExtra("title", context.getString(R.string.device_search_connected_help_text));
        context.startActivity(intent);
    }

    /**
     * 显示手动连接相机WiFi界面
     */
    public static void showSettingWiFiDialog(Context context, Device device) {
        // The device's SSID is passed as the first MessageFormat argument of the help text.
        // Confirming opens system Wi-Fi settings with the system-connect flag set. The cancel
        // button is rewired to open a web page.
        SimpleDialog simpleDialog = new SimpleDialog(context);
        simpleDialog.setSimpleTitleBig(R.string.connect_android_10_wifi_help_title);
        simpleDialog.setSimpleDes(MessageFormat.format(context.getString(R.string.use_mobile_traffic_method_tip_dialog_content),
                device.ssid));
        simpleDialog.getSimpleDes().setTextSize(13);
        simpleDialog.getSimpleDes().setGravity(Gravity.START);
        simpleDialog.setSimpleCancelTxt(context.getString(R.string.camera_alarm_msg_show_detail_tip));
        simpleDialog.setSimpleConfirmTxt(context.getString(R.string.h265_warn_setting));
        simpleDialog.setSimpleCancelVisible(true);
        simpleDialog.setSimpleCloseVisible(true);
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {

            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                tryOpenSystemWifiView(true);
            }
        });
        simpleDialog.getSimpleCancelButton().setOnClickListener((view) -> {
            CommonIntents.toWeb(context, context.getString(R.string.use_mobile_traffic_method_url));
        });
        simpleDialog.show();
    }

    private static SimpleDialog dialogConnectErrorDialog;

    /**
     * 打开WiFi的提示界面
     *
     * @param context
     */
    public static void showSettingWiFiOpenWifDialog(Device device, Context context) {
        // Confirming stores the device and opens Wi-Fi settings without setting
        // isTryOpenSystemWifiView, so onResumeSystemConnect retries only if the per-BSSID flag is
        // already stored. Cancelling posts the same device-manager message used when enabling
        // Bluetooth.
        SimpleDialog simpleDialog = new SimpleDialog(context);
        simpleDialog.setSimpleDes(context.getString(R.string.camera_guide_rear_des) + context.getString(R.string.camera_guide_suffix));
        simpleDialog.setSimpleConfirmTxt(com.bririrex.beltetix.app.sdk.R.string.common_go_setting);
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {

            @Override
            public void onCancel(SimpleDialog dialog) {
                super.onCancel(dialog);
                AppLib.getInstance().devMgr.notifyMessage(143427, null);
            }

            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                DeviceConnectUtils.lastSystemConnectDevice = device;
                DeviceConnectUtils.tryOpenSystemWifiView(false);
            }
        });
        simpleDialog.show();
    }

    public static void startShakeHandsService(Device connectDevice) {
        // Networking devices that are not the main device never get a handshake service.
        if (connectDevice.isNetworking() && !connectDevice.isMainNetworking()) {
            return;
        }
        //开启握手服务
        ShakeHandsService.setEnable(true);
        Intent intent = new Intent(getContext(), ShakeHandsService.class);
        intent.putExtra("devUuid", connectDevice.devUuid);
        intent.putExtra("bssid", connectDevice.bssid);
        // Any running instance is stopped first, so the service starts fresh with this device's
        // devUuid and bssid extras.
        getContext().stopService(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 在安卓8.0版本上，如果想通过startForegroundService启动后台服务的话，就必须在服务的onCreate或者onStartCommond中调用startForeground或者startForeround方法，
            // 否则系统在约5秒时间后，会主动中止app并报出ANR。
            // 但是安卓12要求后台不能启动前台服务。
            if (ActivityLifecycleHandler.state != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return;
            }
            getContext().startForegroundService(intent);
        } else {
            getContext().startService(intent);
        }
    }

    /**
     * Lets the anonymous USB runnable and the timeout listener read the dialog through the current
     * static value.
     */
    static WaittingCancelDlg getWaitCancelDlg() {
        return waitCancelDlg;
    }

    /**
     * Package-level entry to the failure handling. A true result tells ConfirmCallback to show an
     * error toast, and false means a dialog, screen or retry has already taken over.
     */
    static boolean handleConnNetFailed(
            Device device,
            int errcode,
            boolean firstConnentOneCamera,
            VCallBack afterConnectedCallback,
            Context context
    ) {
       return onConnNetFailed(device, errcode,firstConnentOneCamera ,afterConnectedCallback, context);
    }

    /**
     * Tries, in order: a slave-device connect, the auto-connection tips, and the errorStati
     * redirect. Any of these that acts returns false. When the tips check applied, the final
     * expression short-circuits, so the slave connect is not tried a second time. Otherwise it is
     * tried here, and true comes back only when no slave was found.
     */
    private static boolean onConnNetFailed(
            Device device,
            int errcode,
            boolean firstConnentOneCamera,
            VCallBack afterConnectedCallback,
            Context context
    ) {
        boolean isJustShowAndroid10Tips = false;
        if (!firstConnentOneCamera && AndroidAutoConnectionTips.shouldShow(context, device, errcode)) {
            isJustShowAndroid10Tips = true;
            if (tryConnectSlaveDevice(device, afterConnectedCallback, context)) {
                return false;
            }
            if (AndroidAutoConnectionTips.showIfNeeded(context, device, errcode)) {
                return false;
            }
        }
        //失败，引导
        if (errorStati(device, firstConnentOneCamera, afterConnectedCallback)) {
            return false;
        }
        return isJustShowAndroid10Tips || !tryConnectSlaveDevice(device, afterConnectedCallback, context);
    }

    /**
     * Returns false unless WifiHandler uses a network specifier. Otherwise it is true only when
     * the current connection's BSSID equals the given one and the connection has a non-zero IP,
     * which means an address has been assigned.
     */
    public static boolean isAlreadyConnected(@Nullable WifiManager wifiManager, @Nullable final String bssid) {
        if (!WifiHandler.isUseWifiNetworkSpecifier()) {
            return false;
        }
        if (bssid != null && wifiManager != null
                && wifiManager.getConnectionInfo() != null
                && wifiManager.getConnectionInfo().getBSSID() != null
                && wifiManager.getConnectionInfo().getIpAddress() != 0
                && bssid.equals(wifiManager.getConnectionInfo().getBSSID())) {
            VLog.v(TAG, "Already connected to: " + wifiManager.getConnectionInfo().getSSID()+"  BSSID: "+wifiManager.getConnectionInfo().getBSSID());
            return true;
        }
        VLog.v(TAG,"isAlreadyConnected false");
        return false;
    }

    /**
     * 组网子设备是否已连接
     */
    public static boolean isNetworkingChildConnected(Device device) {
        // A null device is false. Every device that is not a connected networking child is true. A
        // child whose main device is connected must have a non-default IP and either its own
        // connection or a live Bluetooth LE link, or the error dialog is shown and false is
        // returned.
        if(device == null){
            return false;
        }
        if (device.isNetworking() && device.networkingMainDevice().isConnected && !device.isMainNetworking()) {
            boolean connected = !StringUtils.isEmpty(device.ipAddrStr) && !device.ipAddrStr.equals(NetworkContast.VYOU_DFT_IPADDR);
            boolean dataConnected = device.isConnected || isBleConnected(device);
            // 判断IP地址是否有效且数据通道已连接
            if (connected && dataConnected) {
            } else {
                // 不可用，显示当前设备连接失败弹窗
                showConnectErrorDialog(getApplication().curActivity, device);
                return false;
            }
        }
        return true;
    }

    private static boolean isBleConnected(Device device) {
        // Requires all three: the device flag, a non-empty MAC, and BleManager confirming the
        // link. A stale isConnectedBle alone is not enough.
        return device.isConnectedBle && !StringUtils.isEmpty(device.bleMac) && BleManager.getInstance().isConnected(device.bleMac);
    }


    public static boolean isNotAlreadyConnectedAndNearBy(@NonNull Device device) {
        return isNotAlreadyConnectedAndNearBy(device,true);
    }

    /**
     * 是否没有连接上，并且是否在附近
     *
     * @param device
     */
    public static boolean isNotAlreadyConnectedAndNearBy(@NonNull Device device,boolean showDialog) {
        // The scan is started in the background, and the camera list is read right away without
        // waiting for it. Returns true only when the BSSID is listed and the phone is not on it.
        // Returns false when it is listed but already connected, and false with a toast when it is
        // not listed.
        if (device == null) {
            return false;
        }
        new VRunnable("") {
            @Override
            public void vrun() {
                AppLib.getInstance().phoneMgr.netMgr.wifiHandler.startScan();
            }
        }.start();
        VLog.v(TAG, device.toString());
        WifiHandler wifiHandler = AppLib.getInstance().phoneMgr.netMgr.wifiHandler;
        List<WifiHandler.VWifi> nearbyWifis = wifiHandler.getCameraWifiList();
        VLog.v(TAG, "cameraWifiList:" + nearbyWifis.toString());
        for (WifiHandler.VWifi w : nearbyWifis) {//w 为附近设备信息
            if (w.BSSID.equals(device.bssid)) {
                // 判断WiFi是否可用，系统wifi是否已存在
                if (!isAlreadyConnected(wifiHandler.wifiMgr, device.bssid)) {
                    //未连接上
                    if(showDialog) {
                        // Parked so that onResumeSystemConnect can retry once the user returns
                        // from joining the network manually.
                        DeviceConnectUtils.lastSystemConnectDevice = device;
                        // 设备还存在，提示手动连接
                        showSettingWiFiDialog(getApplication().curActivity, device);
                    }
                    return true;
                }
                return false;
            }
        }
        VToast.makeLong(getApplication().curActivity.getResources().getStringArray(R.array.update_failed_for_conn)[0]);
        return false;
    }

    /**
     * context is not passed on. msg is delivered through onMsg once the device is connected.
     */
    public static synchronized void connAndIntoPlayer(Device device,  Context context,int msg) {
        VLog.v(TAG, "connAndIntoPlayer" + device);
        connectDeviceWithMsg(device, msg);
    }
    /**
     * Applies only to master devices. A nearby network matches the slave when either its BSSID or
     * its SSID matches. On a match, the slave is reset to the default IP, its transport is
     * rebuilt, it is made the current operating device on both devices, and it is activated with
     * its own ConfirmCallback. With no match, a scan is started so that a later call can find it.
     */
    private static boolean tryConnectSlaveDevice(Device device, VCallBack afterConnectedCallback, Context context) {
        if (!device.isMasterDev()){
            return false;
        }
        Device slaveDev = device.getSlaveDev();
        boolean found = false;
        List<WifiHandler.VWifi> list = AppLib.getInstance().phoneMgr.netMgr.wifiHandler.getNearbyWifis();
        for (WifiHandler.VWifi vWifi : list) {
            if (!vWifi.BSSID.equals(slaveDev.bssid) && !vWifi.SSID.equals(slaveDev.ssid)) {
                continue;
            }

            found = true;
            slaveDev.setIpAddr(NetworkContast.VYOU_DFT_IPADDR);
            try {
                // A transport rebuild failure is only printed, and activation continues with the
                // slave anyway.
                slaveDev.reInitTransportLayout(Device.CMD_TP);
            } catch (TransportUnInitiallizedException e) {
                e.printStackTrace();
            }
            device.setCurOprDev(slaveDev);
            slaveDev.setCurOprDev(slaveDev);
            NetworkUtils.doNetworkActivate(context, slaveDev, new ConfirmCallback(slaveDev, afterConnectedCallback, context), true);
            break;
        }

        if (!found) {
            AppLib.getInstance().phoneMgr.netMgr.wifiHandler.startScan();
        }
        return found;
    }

    /**
     * Callers in this document pass device.bssid. The key embeds the value, so a BSSID X reads
     * try_system_wifi_connect_deviceX_tagboolean, which defaults to false. An empty value is
     * always false.
     */
    public static boolean isSystemConnectDevice(String sSSID) {
        return !StringUtils.isEmpty(sSSID) &&
                (boolean) VParams.getParam(String.format("try_system_wifi_connect_device%s_tagboolean", sSSID), false);
    }

    /**
     * Sets isTryOpenSystemWifiView as well as opening settings.
     */
    public static boolean tryOpenSystemWifiView() {
        return tryOpenSystemWifiView(true);
    }

    /**
     * While set, every device counts as system-connect in isSystemConnectDevice(Device). doConnect
     * clears it when Wi-Fi is enabled.
     */
    public static boolean isTryOpenSystemWifiView;
    public static Device lastSystemConnectDevice;
    /**
     * Returns false in HiCar mode before changing anything. The flag is set and requestNetwork
     * runs even when no settings activity resolves. The result is true only when the Wi-Fi
     * settings activity was actually started, and an exception is logged and gives false.
     */
    public static boolean tryOpenSystemWifiView(boolean isSystemConnectDevice) {
        if(HicarServiceMgr.isHiCarMode){
            return false;
        }
        if (isSystemConnectDevice) {
            isTryOpenSystemWifiView = true;
            VLog.v(TAG, "isTryOpenSystemWifiView:" + isTryOpenSystemWifiView);
        }
        AppLib.getInstance().phoneMgr.netMgr.wifiHandler.requestNetwork();
        try {
            Activity activity = getApplication().curActivity;
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
            List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
            if (activities == null || activities.isEmpty()) {
                return false;
            }
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            VLog.e("DeviceConnectUtils", e);
        }
        return false;
    }

    /**
     * With a device connected, the action and the internet connect task run only after the user
     * confirms the tips dialog. With no device connected, the action runs immediately, with no
     * internet task.
     */
    public static void showDisconnectAndUse4GDialog(VoidAction voidAction) {
        if (AppLib.getInstance().devMgr.isConnectDevice()) {
            Context context = getApplication().curActivity;

            Device curConnectDev = AppLib.getInstance().devMgr.getCurConnectDev();
            XPopupUtils.showDeviceTips(context, curConnectDev, "device_never_show_disconnect"
                    , context.getString(R.string.disconnect_device_connect_4g_tip),
                    context.getString(R.string.disconnect_device),
                    context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), () -> {
                        voidAction.invoke();
                        AppLib.getInstance().phoneMgr.netMgr.doInternetConnectTask(null);
                        return null;
                    });
        } else {
            voidAction.invoke();
        }
    }

    /**
     * The action is run through NetworkUtils.doNetworkActivate in both branches. The tips dialog
     * is shown first only while a device is connected.
     */
    public static void showDisconnectAndUse4GDialogAndDisconnect(VoidAction voidAction) {
        if (AppLib.getInstance().devMgr.isConnectDevice()) {
            Context context = getApplication().curActivity;
            Device curConnectDev = AppLib.getInstance().devMgr.getCurConnectDev();
            XPopupUtils.showDeviceTips(context, curConnectDev, "device_never_show_disconnect"
                    , context.getString(R.string.disconnect_device_connect_4g_tip),
                    context.getString(R.string.disconnect_device),
                    context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), () -> {
                        NetworkUtils.doNetworkActivate(voidAction);
                        return null;
                    });
        } else {
            NetworkUtils.doNetworkActivate(voidAction);
        }
    }

    /**
     * The DlgCallBack given to doNetworkActivate. It carries the device, the caller's continuation
     * and the context needed for the success call and for failure handling.
     */
    public static final class ConfirmCallback implements DlgCallBack {
        private Device device;
        private Context context;

        public VCallBack afterConnectedCallback;

        ConfirmCallback(Device aDevice , VCallBack call, Context ctx) {
            device = aDevice;
            afterConnectedCallback = call;
            context = ctx;
        }

        @Override
        public void isCancel() {
            // Clearing isConnecting lets connAndCallbackInner accept a new request after the wait
            // dialog is cancelled.
            VLog.v(TAG, "connect" + " waitDialog is cancel");
            //如没连成功, waitDialog 取消时把连接状态重置为非连接中
            isConnecting = false;
        }

        @Override
        public boolean numCallBack(Object dto, boolean cancel) {
            try {
                int ret = (int) dto;
                VLog.v(TAG,"DeviceFragment.ConfirmCallBack.numCallBack "+ Integer.toHexString(ret)+" "+cancel);
                if (!cancel) {
                    IBaseDeviceRouter router = DeviceRouterService.getInstance().deviceRouter;
                    if (router != null) {
                        router.isCancel(device);
                    }
                } else {
                    if (ret == 0) {
                        errorClean(device);
                        if(afterConnectedCallback != null){
                            afterConnectedCallback.callBack(device);
                        }
                    } else {
                        String toastErrorMessage;

                        // 连接失败按最近一次连接详情来做判断
                        int wifiLastDetails = AppLib.getInstance().phoneMgr.netMgr.wifiHandler.getWifiLastConnDetailsBySsid
                                (device.ssid);
                        // The comparison with 3 decides whether the failure is handled as a first
                        // connection to a single camera, which errorStati sends to the search
                        // screen.
                        boolean firstConnentOneCamera = wifiLastDetails == 3;

                        if(handleConnNetFailed(device, ret, firstConnentOneCamera, afterConnectedCallback, context)){
                            // The two specific codes are checked before the range test. For
                            // example, a code of 70000 that matches neither gets the
                            // device_connect_failed text because it is above 65808, while a code
                            // at or below 65808 gets the network-failed text. The cannot-connect
                            // case shows its dialog only for appType 1 or 2, and the toast text is
                            // then empty.
                            if (ret == ErrCode.DEV_ONLY_SINGLE_USER_CONNECT) {
                                toastErrorMessage = VApplication.getContext().getString(R.string.device_msg_login_rejectee);
                            } else if(ret == UCode.DEV_CANNOT_CONNECT_WITH_THIS_APP) {
                                if (device.appType == 2 || device.appType == 1) {
                                    XPopupCommonUtils.showSingleConfirm(context, "", context.getString(R.string.device_connect_failed_main), context.getString(com.bririrex.beltetix.app.sdk.R.string.common_i_know));
                                }
                                toastErrorMessage = "";
                            }else if (ret > 65808) {
                                toastErrorMessage = VApplication.getContext().getString(R.string.device_connect_failed);
                            } else {
                                toastErrorMessage = VApplication.getContext().getString(R.string.device_network_conncet_failed);
                            }
                            if (GlobalConfig.IS_PRINTF_VLOG_MODE) {
                                VLog.d(TAG, "错误码：" + Integer.toHexString(ret));
                            }
                            VToast.makeShort(toastErrorMessage);
                        }
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            } finally {
                isConnecting = false;
            }

            return true;
        }
    }

    /**
     * Incremented once for each showSettingWiFiDialog call that gets past the already-showing
     * check.
     */
    public static int showConnectWifiFailOptionsCount = 0;
    /**
     * 显示连接WiFi失败的选项弹窗
     * @param context
     */
    public static void showSettingWiFiDialog(Context context, String title,Device device) {
        // While a popup is showing, the call is ignored completely and the counter is not
        // incremented.
        if(connectWifiFailPopupView != null && connectWifiFailPopupView.isShow()){
            return;
        }
        //第 4 次及之后，同时打开连接帮助
        if(++showConnectWifiFailOptionsCount > 3 &&
            (StringUtils.isEmpty(device.bleMac) || !device.isConnectedBle)){

            intoConnectHelp(context, device);
        }
        connectWifiFailPopupView = XPopupCommonUtils.showConnectWifiFailOptions(context, device);
    }

    public static void showUseBELTETIXDialog(Context context) {
       // A confirm-only dialog: the cancel button is hidden, and confirm just dismisses it.
       InfoSimpleDlg dialog = DialogUitls.createConfirmDlg(context, context.getString(R.string.tip_connect_with_beltetix_app
               ));
        dialog.setConfirmListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        dialog.setCancelVisible(false);
        dialog.show();
    }
}
