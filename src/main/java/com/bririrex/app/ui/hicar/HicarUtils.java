/*
 * Connects the app to a camera device over a HiCar car link. It checks whether the HiCar remote
 * service is alive, probes whether the car channel can reach the device, and asks the car for the
 * device's Wi-Fi details. Depending on the result it validates a privacy password, shows a dialog,
 * or falls back to a caller-supplied action. The entry points handleHicarConnect and
 * handleHicarConnectFirst branch on EMUI version, and the version helpers chain
 * judgeHicarChannelEnable, then getHicarDevice, then a dialog or validatePrivacyPassword.
 * initHicar and initMgr write static flags on HicarServiceMgr and HicarConnectService and bind
 * several singleton managers to a context.
 */
package com.bririrex.app.ui.hicar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import com.huawei.hicarsdk.capability.carservice.CarCommandMgr;
import com.huawei.hicarsdk.capability.carservice.CarDataReport;
import com.huawei.hicarsdk.capability.carservice.ConnectResponse;
import com.huawei.hicarsdk.capability.carservice.OpenChannelResponse;
import com.huawei.hicarsdk.capability.response.CarEventListener;
import com.huawei.hicarsdk.capability.response.RequestCallBack;
import com.huawei.hicarsdk.capability.response.Response;
import com.huawei.hicarsdk.util.CommonUtils;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.hicar.HicarBgService;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.hicar.HicarWifiHandler;
import com.bririrex.app.sdk.bz.hicar.HicarWifiMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.AESCrypt;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.OSUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.CommonBaseDialog;
import com.bririrex.app.ui.widget.dialog.CommonDialog;
import com.bririrex.app.ui.widget.dialog.DeviceConnectLittleDialogFragment;
import com.bririrex.app.ui.widget.dialog.PrivacyPasswordDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

public class HicarUtils {
    public static String TAG = "HicarUtils";
    public static String TAG_HICAR_CONNECT = "hicarConnect";

    /**
     * Gets the car's device asynchronously. It registers the car-report listener first and only
     * then sends get_wifiInfo, so the reply has a listener waiting. resultAction receives null
     * when the HiCar service is not alive, when a report is empty or malformed, on disconnect, or
     * when the command fails.
     */
    public static void getHicarDevice(ResultAction<Device> resultAction) {
        final Context context = VApplication.getContext();
        // With a null context or a null resultAction the method returns without ever calling back,
        // so a caller waiting on the result gets nothing.
        if (context == null || resultAction == null) return;

        if (!isHicarConnecting(context)) {
            // This early null is delivered synchronously on the calling thread, unlike every later
            // result, which goes through finishHicarDevice.
            resultAction.invoke(null);
            return;
        }

        // Shared by the listener, the disconnect callback and the failed-command callback so that
        // whichever finishes first is the only one that delivers.
        final AtomicBoolean delivered = new AtomicBoolean(false);
        CarCommandMgr.getInstance().listenCarReportData(context, new RequestCallBack<Response>() {
            @Override
            public void onResult(Response response) {
                VLog.v(TAG, "listenCarReportData call:" + response.getErrorCode());
            }
        }, new CarEventListener<CarDataReport>() {
            @Override
            public void onDisconnect() {
                dismissWithDevice(null);
            }

            @Override
            public void onListener(CarDataReport event) {
                if (event == null) {
                    dismissWithDevice(null);
                    return;
                }
                String carData = event.getCarReportData();
                if (TextUtils.isEmpty(carData)) {
                    dismissWithDevice(null);
                    return;
                }
                // Reports without the "WifiInfo:" prefix are ignored and the listener stays
                // registered, so resultAction fires only once a WifiInfo report or an empty or
                // null event arrives, the car disconnects or the command fails.
                if (carData.startsWith("WifiInfo:")) {
                    // String.replace removes every occurrence of the prefix, not just the leading
                    // one.
                    String wifiInfo = carData.replace("WifiInfo:", "");
                    // Fields are positional: ssid, password, model, encrypted MAC, UUID, serial,
                    // version, optional newest package version. split drops trailing empty
                    // strings, so "WifiInfo:cam,pw,,,," yields two elements and only ssid and
                    // password are filled.
                    String array[] = wifiInfo.split(",");
                    VLog.v(TAG, "listenCarReportData carData->" + carData + " size:" + array.length);
                    if (array.length < 2) {
                        dismissWithDevice(null);
                        return;
                    }
                    Device device = new Device();
                    device.ssid = array[0];
                    device.wifiPwd = array[1];

                    // With three to six fields the extras are ignored and only ssid and wifiPwd
                    // are set.
                    if (array.length >= 7) {
                        device.model = array[2];
                        // The fourth field is decrypted once and the same value is stored as both
                        // bssid and macAddr.
                        device.bssid = device.macAddr = AESCrypt.decrypt(array[3]);

                        device.devUuid = array[4];
                        // An empty UUID falls back to the decrypted bssid, so the device still
                        // gets an identifier.
                        if (StringUtils.isEmpty(device.devUuid)) {
                            device.devUuid = device.bssid;
                        }
                        device.sn = array[5];
                        device.version = array[6];
                        if (array.length > 7) {
                            device.newestUpdPkgVer = array[7];
                        }
                    }

                    dismissWithDevice(device);
                }
            }

            // Every terminal path funnels through finishHicarDevice so the car-data listener is
            // removed before the result is delivered. resultAction is invoked on the UI thread
            // because callers show dialogs and toasts from it.
            private void dismissWithDevice(@Nullable Device device) {
                finishHicarDevice(context, delivered, resultAction, device);
            }
        });

        // A non-zero error code ends the request with null. On success nothing is delivered here;
        // the answer arrives through the report listener registered above.
        CarCommandMgr.getInstance().sendCommand(context, "get_wifiInfo", new RequestCallBack<Response>() {
            @Override
            public void onResult(Response response) {
                VLog.i(TAG, "sendCommand:" + response.getErrorCode() + " " + response.getErrorDesc());
                if (response.getErrorCode() != 0) {
                    finishHicarDevice(context, delivered, resultAction, null);
                }
             }
        });

    }

    /**
     * compareAndSet lets only the first caller through. Later calls return before unregistering
     * again, so unListenCarReportData is sent once per getHicarDevice request.
     */
    private static void finishHicarDevice(Context context, AtomicBoolean delivered,
                                          ResultAction<Device> resultAction, @Nullable Device device) {
        if (!delivered.compareAndSet(false, true)) return;
        CarCommandMgr.getInstance().unListenCarReportData(context, new RequestCallBack<Response>() {
            @Override
            public void onResult(Response response) {
                VLog.v(TAG, "unListenCarReportData call:" + response.getErrorCode());
            }
        });
        AsyncUtils.runOnUiThread(() -> resultAction.invoke(device));
    }

    /**
     * Reconnects to a device that is already known. The above-11 check comes first because a phone
     * above 11 would also pass the above-10 check. Other phones skip HiCar entirely and just run
     * voidAction.
     */
    public static void handleHicarConnect(Context context, Device device, VoidAction voidAction) {
        if (OSUtils.isEMUIHigherThan(11)) {
            handleHicarConnectHigherThan11(context, device, voidAction);
        } else if (OSUtils.isEMUIHigherThan(10)) {
            handleHicarConnectHigherThan10(context, device, voidAction);
        } else {
            VLog.d(TAG_HICAR_CONNECT, "非初次连接 Hicar 设备，其他手机");
            voidAction.invoke();
        }
    }

    /**
     * First-time connection. The version branch runs only from inside the location-permission
     * callback, so nothing below happens until that callback fires.
     */
    public static void handleHicarConnectFirst(FragmentActivity context, VoidAction voidAction, int requestCode) {
        PermissionUtils.requestLocationPermission(context, () -> {
            if (OSUtils.isEMUIHigherThan(11)) {
                handleHicarConnectFirstHigherThan11(context, voidAction, requestCode);
            } else if (OSUtils.isEMUIHigherThan(10)) {
                handleHicarConnectFirstHigherThan10(context, voidAction);
            } else {
                VLog.d(TAG_HICAR_CONNECT, "初次连接 Hicar 设备，其他手机");
                voidAction.invoke();
            }
            return null;
        });

    }

    /**
     * On 10.x there is no channel probe. A live HiCar service leads straight to the device dialog.
     * If the car reports no device, showDeviceConnectBottomDialog returns and voidAction is not
     * run either.
     */
    private static void handleHicarConnectFirstHigherThan10(FragmentActivity context, VoidAction voidAction) {
        VLog.d(TAG_HICAR_CONNECT, "初次连接 Hicar 设备，华为 10.x 手机");
        if (isHicarConnecting(context)) {
            getHicarDevice(device -> {
                showDeviceConnectBottomDialog(device, context);
            });
        } else {
            // 没有 Hicar 连接
            voidAction.invoke();
        }
    }

    /**
     * On 11.x the channel is probed first. When it is reachable the device dialog is shown;
     * otherwise voidAction takes over. Without HiCar, request code 23 runs voidAction and any
     * other code shows the help dialog.
     */
    private static void handleHicarConnectFirstHigherThan11(FragmentActivity context, VoidAction voidAction, int requestCode) {
        VLog.d(TAG_HICAR_CONNECT, "初次连接 Hicar 设备，华为 11.x 手机");
        if (isHicarConnecting(context)) {
            judgeHicarChannelEnable(context, () -> {
                getHicarDevice(device -> {
                    showDeviceConnectBottomDialog(device, context);
                });
            }, () -> {
                // 不可通, 非同台 Hicar ，走 wifi 连接
                voidAction.invoke();
            });
        } else {
            VLog.d(TAG_HICAR_CONNECT, "没有连上 Hicar");
            if (requestCode == 23) {
                voidAction.invoke();
            } else {
                showConnectHicar(context);
            }
        }
    }

    /**
     * The device reported by the car must equal the given one. With a usable channel, a match
     * marks the device as HiCar-connected and checks its privacy password, while a mismatch only
     * shows a toast and voidAction is not run. With an unusable channel, a mismatch runs
     * voidAction and toasts, and a match asks the user to confirm the disconnect, running
     * voidAction on the positive click.
     */
    private static void handleHicarConnectHigherThan10(Context context, Device device, VoidAction voidAction) {
        VLog.d(TAG_HICAR_CONNECT, "非初次连接 Hicar 设备，华为 10.x 手机");
        if (isHicarConnecting(context)) {
            judgeHicarChannelEnable(context, () -> {
                // 可通
                getHicarDevice(hicarDevice -> {
                    if (hicarDevice == null || !(hicarDevice.equals(device))) {
                        VLog.d(TAG_HICAR_CONNECT, "不是同一台设备");
                        VToast.makeShort(R.string.hicar_not_same_device);
                    } else {
                        VLog.d(TAG_HICAR_CONNECT, "是同一台设备");
                        device.setConnectByHicar(true);
                        validatePrivacyPassword(context, device, voidAction);
                    }
                });

            }, () -> {
                // 不可通, 非同台 Hicar 就直接走 wifi 连接
                getHicarDevice(hicarDevice -> {
                    if (hicarDevice == null || !(hicarDevice.equals(device))) {
                        VLog.d(TAG_HICAR_CONNECT, "不是同一台设备");
                        voidAction.invoke();
                        VToast.makeShort(R.string.hicar_not_same_device);
                    } else {
                        VLog.d(TAG_HICAR_CONNECT, "是同一台设备");

                        showDisconnectHicar(context, device.getName(), () -> {
                            voidAction.invoke();
                            return true;
                        });

                    }
                });
            });
        } else {
            VLog.d(TAG_HICAR_CONNECT, "没有连上 Hicar");
            voidAction.invoke();
        }
    }

    /**
     * This differs from the 10.x path in two places. An unusable channel shows the wrong-device
     * dialog instead of offering Wi-Fi, and a missing HiCar connection shows the help dialog; in
     * neither case is voidAction run.
     */
    private static void handleHicarConnectHigherThan11(Context context, Device device, VoidAction voidAction) {
        VLog.d(TAG_HICAR_CONNECT, "非初次连接 Hicar 设备，华为 11.x 手机");
        if (isHicarConnecting(context)) {
            judgeHicarChannelEnable(context, () -> {
                // 可通
                getHicarDevice(hicarDevice -> {
                    if (hicarDevice == null || !(hicarDevice.equals(device))) {
                        VLog.d(TAG_HICAR_CONNECT, "不是同一台设备");
                        VToast.makeShort(R.string.hicar_not_same_device);
                    } else {
                        VLog.d(TAG_HICAR_CONNECT, "是同一台设备");
                        device.setConnectByHicar(true);
                        validatePrivacyPassword(context, device, voidAction);
                    }
                });

            }, () -> {
                // 不可通, 非同台 Hicar ，无法走 wifi 连接
                showWrongHicarDeviceConnect(context, device.getName());
            });
        } else {
            // 没有 Hicar 连接
            showConnectHicar(context);
            VLog.d(TAG_HICAR_CONNECT, "没有连上 Hicar");
        }
    }

    /**
     * Reads the isHiCarMode intent extra and records whether the remote service is alive.
     * Exceptions are logged and swallowed, so any flags set before the failure stay set.
     */
    public static void initHicar(Activity mContext) {
        try {
            HicarServiceMgr.isHiCarMode = mContext.getIntent().getBooleanExtra("isHiCarMode", false);

            HicarServiceMgr.isHicarRunning = CommonUtils.checkRemoteServiceAlive(mContext);
            VLog.v(TAG, "initHicar: isHiCarMode=" + HicarServiceMgr.isHiCarMode + " isHicarRunning:" + HicarServiceMgr.isHicarRunning);
            if (HicarServiceMgr.isHicarRunning) {
                // The card manager gets the activity here, but initMgr below overwrites it with
                // the application context whenever that branch also runs.
                HicarCardMgr.getInstance().mContext = mContext;
            }
            // Once true, isHicarConnectService stays true for later calls. The managers are
            // initialised with the application context and without restarting the background
            // service.
            if (HicarConnectService.isHicarConnectService || HicarServiceMgr.isHiCarMode) {
                HicarConnectService.isHicarConnectService = true;
                initMgr(VApplication.getContext(),false);
            } else {
                // hicar已断开，重新设置下快传
                HicarBgService.setQuickTransportEnable(false);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * Each manager gets its context before HicarWifiHandler.init runs, and the card manager is
     * registered as the Wi-Fi manager's state listener. When restartBgService is true the service
     * is stopped and then started, giving a fresh instance.
     */
    public static void initMgr(Context mContext, boolean restartBgService) {
        HicarCardMgr.getInstance().mContext = mContext;
        HicarWifiMgr.getInstance().mContext = mContext;
        HicarWifiHandler.getInstance().mContext = mContext;
        HicarWifiHandler.getInstance().init();
        HicarWifiMgr.getInstance().fistHicarStateListener = HicarCardMgr.getInstance();

        AdaptiveMgr.getInstance().initScreen(mContext);

        if(restartBgService) {
            HicarConnectService.stopBgService(mContext);
            HicarConnectService.startBgService(mContext);
        }
    }

    /**
     * Here "connecting" means only that the HiCar remote service is alive, not that the device
     * channel works.
     */
    public static boolean isHicarConnecting(Context context) {
        return CommonUtils.checkRemoteServiceAlive(context);
    }

    /**
     * @param canUseAction 通道可用 runnable
     * @param noUseAction 通道不可用 runnable
     */
    public static void judgeHicarChannelEnable(Context context, VoidAction canUseAction, VoidAction noUseAction) {
        WaitingDialog waitingDialog =
            WaitingDialog.createGeneralDialog(
                context,
                context.getResources().getString(R.string.comm_waiting));
        // Every callback path below dismisses this dialog through dismissGeneralDialog before
        // posting its action.
        waitingDialog.show(20);

        CarCommandMgr.getInstance().connectCar(context, new RequestCallBack<ConnectResponse>() {
            @Override
            public void onResult(ConnectResponse response) {
                if (response.getErrorCode() == 0) {
                    CarCommandMgr.getInstance().openChannel(context,
                        "request car service", new RequestCallBack<OpenChannelResponse>() {
                            @Override
                            public void onResult(OpenChannelResponse response) {
                                WaitingDialog.dismissGeneralDialog();
                                if (response.getErrorCode() == 0) {
                                    VLog.i(TAG, "OpenChannelResponse ok");
                                    String channelInfo = response.getChannelInfo().replace(":80", "");
                                    VLog.i(TAG, "channelInfo:" + channelInfo);
                                    WifiHandler wifiHandler = AppLib.getInstance().phoneMgr.netMgr.wifiHandler;
                                    wifiHandler.unbindProcessToNetwork();

                                    // The global default device address is overwritten here, and
                                    // validatePrivacyPassword later copies it into the device as
                                    // its IP.
                                    NetworkContast.VYOU_DFT_IPADDR = "192.168.43.1";
                                    if (AppLib.getInstance().phoneMgr.netMgr.pingHostByQueryInfo(NetworkContast.VYOU_DFT_IPADDR, null)) {
                                        VLog.d(TAG_HICAR_CONNECT, "Hicar 通道可用");

                                        // 表示 Hicar 连接，并可用
                                        AsyncUtils.runOnUiThread(canUseAction::invoke);
                                    } else {
                                        VLog.d(TAG_HICAR_CONNECT, "Hicar 通道不可用：" + response.getErrorCode());
                                        // 表示 Hicar 连接不可用
                                        AsyncUtils.runOnUiThread(noUseAction::invoke);

                                        // After the no-use action is queued, requests are switched
                                        // back to Wi-Fi.
                                        wifiHandler.forceUseWifiSendRequest();
                                    }

                                } else {
                                    VLog.d(TAG_HICAR_CONNECT, "Hicar 通道不可用：" + response.getErrorCode());
                                    // 表示 Hicar 连接不可用
                                    AsyncUtils.runOnUiThread(noUseAction::invoke);
                                }
                            }
                        });

                } else {
                    WaitingDialog.dismissGeneralDialog();
                    VLog.d(TAG_HICAR_CONNECT, "Hicar 通道不可用 connectCar：" + response.getErrorCode());
                    // 表示 Hicar 连接不可用
                    AsyncUtils.runOnUiThread(noUseAction::invoke);
                }
            }
        });

    }

    /**
     * The positive button opens the HiCar pairing help page in a web view. The negative button
     * only carries the OK label.
     */
    public static void showConnectHicar(Context context) {
        String content = context.getString(R.string.hicar_not_connected_please_connect_first);

        CommonDialog dialog = new CommonDialog.Builder(context)
            .setPositiveClickListener(() -> {
                RouterHelper.routeToWebActivity(context,
                    context.getString(R.string.app_hicar_help_url),
                    context.getString(R.string.hicar_huawei_smart_pairing),
                    true);
                return true;
            })
            .setPositiveStr(R.string.activity_title_onlinehelp)
            .setNegativeStr(R.string.common_ok)
            .setContentStr(content).build();
        dialog.show();
    }

    // 连接设备前，显示 Hicar 设备连接弹出框
    @MainThread
    public static void showDeviceConnectBottomDialog(@Nullable Device device, FragmentActivity activity) {
        // A null device returns silently, so the first-connection flows show nothing when the car
        // reports no device.
        if (device == null) return;
        // Location permission is requested again here, even on paths where handleHicarConnectFirst
        // has already requested it.
        PermissionUtils.requestLocationPermission(activity, () -> {
            DeviceConnectLittleDialogFragment dialog = new DeviceConnectLittleDialogFragment();
            dialog.setParameters(device);
            dialog.show(activity.getSupportFragmentManager(), "device_connect_little");
            return null;
        });
    }

    public static void showDisconnectHicar(Context context, String phoneName, CommonBaseDialog.OnClickListener listener) {
        // The parameter is reused to hold the formatted message. Only a positive listener is
        // attached to the dialog.
        phoneName = context.getString(R.string.hicar_this_step_will_disconnect, phoneName);
        CommonDialog dialog = new CommonDialog.Builder(context)
            .setPositiveClickListener(listener)
            .setContentStr(phoneName)
            .build();
        dialog.show();
    }

    public static void showNoHicarDeviceToConnect(Context context) {
        String content = context.getString(R.string.hicar_no_hicar_device_to_connect);

        // Single-button dialog: the negative text is hidden, leaving only the confirm button.
        CommonDialog dialog = new CommonDialog.Builder(context)
            .setContentStr(content)
            .setPositiveStr(R.string.comm_btn_confirm1)
            .setNegativeTextVisible(false).build();
        dialog.show();
    }

    public static void showWrongHicarDeviceConnect(Context context, String phoneName) {
        // The phone name is passed twice to fill both placeholders in the message.
        String content = context.getString(R.string.hicar_not_connected_device_please_connect_first, phoneName, phoneName);

        CommonDialog dialog = new CommonDialog.Builder(context)
            .setContentStr(content)
            .setPositiveStr(R.string.comm_btn_confirm1)
            .setNegativeTextVisible(false).build();
        dialog.show();
    }

    /**
     * Points the device at the current default address, runs privacyValidate through
     * AsyncUtils.execute, then branches on the device's privacy-pass state. If it passes, action
     * runs; otherwise the password dialog is shown and receives the same action.
     */
    private static void validatePrivacyPassword(Context context, Device device, VoidAction action) {
        device.setIpAddr(NetworkContast.VYOU_DFT_IPADDR);

        AsyncUtils.execute(() -> {
            return AppLib.getInstance().devMgr.privacyValidate(device);
        }, valid -> {
            if (device.isPrivacyModePass()) {
                action.invoke();
            } else {
                PrivacyPasswordDialog dialog = new PrivacyPasswordDialog(context, device, action);
                dialog.show();
            }
        });
    }

}
