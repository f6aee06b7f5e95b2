/*
 * Coordinates joining a device's Wi-Fi hotspot, authenticating to the device over it, and
 * switching the phone to an internet connection, showing waiting dialogs along the way. The
 * five-argument doNetworkActivate starts a network connect task. Its listener shows a cancellable
 * or plain waiting dialog in onPreConn, then in onConnectResult either reports at once or runs
 * connectToDev on a background VRunnable and posts the outcome to the UI handler. The static
 * isConnecting flag is raised when a hotspot connection starts and lowered when onConnectResult
 * reports. mWaitingDialog is shared between the static accessors and the VoidAction variant.
 */
package com.bririrex.app.ui.util;

import android.content.Context;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.activity.SearchDeviceActivity;
import com.bririrex.app.ui.widget.dialog.DlgCallBack;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.dialog.WaittingCancelDlg;
import com.bririrex.vcameraclient.R;

// WiFi热点连接流程集中类
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";
    /**
     * Shared by the static accessors and the VoidAction variant of doNetworkActivate; it is set
     * back to null after dismissal, so the next loading state creates a fresh dialog.
     */
    private static WaitingDialog mWaitingDialog;
    /**
     * True while a hotspot connection started by the five-argument doNetworkActivate is in
     * progress; read through isConnecting().
     */
    private static boolean isConnecting = false;

    static WaitingDialog getWaitingDialog() {
        return mWaitingDialog;
    }

    static void setConnecting(boolean isConnect) {
        isConnecting = isConnect;
    }

    static void setWaitingDialog(WaitingDialog dialog) {
        mWaitingDialog = dialog;
    }

    // 立即关闭对话框
    static void dismissDialogNow() {
        dismissDialog();
    }

    // 关闭等待对话框
    private static void dismissDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    // 从手机转到外网连接，并检测外网的可联通性
    public static void doInternetActivate(final NetworkConnectListener connectListener) {
        // When phoneMgr is not yet available nothing starts, so the listener is never called.
        if (AppLib.getInstance().phoneMgr != null) {
            AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(connectListener);
        }
    }

    public static void doNetworkActivate(final Context context, final Device dev, final DlgCallBack back, boolean isCancel) {
        // Delegates with isSendBroadcast false; only the retry inside the connect listener passes
        // true.
        doNetworkActivate(context, false, dev, back, isCancel);
    }

    public static boolean isConnecting() {
        return isConnecting;
    }

    public static boolean isInternetConnected() {
        return AppLib.getInstance().phoneMgr.netMgr.isInternetConnected();
    }

    public static void showRelievePairingDialog(final Context context, final Device device) {
        SimpleDialog relievePairingDialog = new SimpleDialog(context);
        relievePairingDialog.setSimpleTitleBig(R.string.connect_device_fail);

        String deviceName = null;
        // Chooses a label by SSID prefix, using entries 0 and 3 of IOVWifiUtils.isSpourtHot; any
        // other prefix leaves deviceName null for both format placeholders.
        if (device.ssid.startsWith(IOVWifiUtils.isSpourtHot[0])) {
            deviceName = context.getString(R.string.banma_car_machine);
        } else if (device.ssid.startsWith(IOVWifiUtils.isSpourtHot[3])) {
            deviceName = context.getString(R.string.amap_car_box);
        }

        relievePairingDialog.setSimpleDes(String.format(context.getString(R.string.connect_device_fail_info), deviceName, deviceName));
        relievePairingDialog.getSimpleDes().setTextSize(14f);
        relievePairingDialog.setSimpleCancelTxt(R.string.comm_btn_cancel);
        relievePairingDialog.setSimpleConfirmTxt(R.string.connect_device);
        relievePairingDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                dialog.dismiss();
                // When shown from SearchDeviceActivity, confirming only closes the dialog;
                // anywhere else it reconnects and opens the player.
                if(context instanceof SearchDeviceActivity){
                    return;
                }
                DeviceConnectUtils.connAndIntoPlayer(device, context);
            }
        });
        relievePairingDialog.show();
    }

    // 连接Wifi热点
    public static void doNetworkActivate(final Context context, final boolean isSendBroadcast, final Device device, final DlgCallBack back, final boolean isCancel) {
        AndroidAutoConnectionTips.observe(context);
        device.loginLevel = 0;  // 进行账号连接认证
        IOVWifiUtils.wifiIsNearby(device);

        // Raised before the task starts so isConnecting() reads true while waiting; it is lowered
        // in onConnectResult's early-report branch or in the runnable posted after authentication.
        isConnecting = true;
        final NetworkMgr netMgr = AppLib.getInstance().phoneMgr.netMgr;
        device.isOnline();
        // The anonymous listener owns cancelDlg, which decides both which dialog dismissDlg closes
        // and whether isCancel() can return true.
        netMgr.startNetworkConnectTask(device, isSendBroadcast, 50 * 1000, new NetworkConnectListener() {
            WaittingCancelDlg cancelDlg;

            /**
             * @param isConnResultOk wifi连接结果
             */
            @Override
            public void onConnectResult(final boolean isConnResultOk, boolean isLeave) {
                VLog.d(TAG, "isConnResultOk = " + isConnResultOk + ", isCancel() = " + isCancel()+", device.isConnected = "+device.isConnected);

                // 已连接上设备wifi,进行账号认证连接, 不用再来一次认证
                if (!isConnResultOk || isCancel() || device.isConnected) {
                    isConnecting = false;
                    // 手动取消 / 连接设备wifi热点失败 / 进行普通账号认证连接
                    if (back != null) {
                        // Code 0 is reported only when the join succeeded and the device is
                        // connected; every other case sends the listener's getUCode value.
                        int ucode = (isConnResultOk && device.isConnected)? 0:getUCode();
                        VLog.d(TAG, "onConnectResult -> errorCode = " + ucode + ", isCancel() = " + isCancel());
                        // The second argument is true unless the user cancelled through the
                        // cancellable dialog.
                        back.numCallBack(ucode, !isCancel());
                    }
                    dismissDlg();
                } else {
                    // 账号认证连接
                    new VRunnable("devMgr_connectToDev") {
                        // Written on the worker thread in vrun and read later in the runnable that
                        // onFinished posts.
                        int connectResult = -1;  // 账号认证结果

                        @Override
                        public void vrun() {
                            /** 认证连接 */
                            connectResult = AppLib.getInstance().devMgr.connectToDev(device, device.loginLevel, false);

                            if (connectResult == ErrCode.DEV_LEGAL_ERR) {
                                AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_ILLEGAL, device);
                            } else if (connectResult == ErrCode.BINDING_LOGIN_SERVER_REJECTEE_OTHER) {
                                VToast.makeShort(R.string.device_msg_login_rejectee);
                            } else if (connectResult == ErrCode.DEV_CONNECT_ERROR) {
                                // DEV_CONNECT_ERROR is retried once, and only while the phone is
                                // still joined to this device's SSID; otherwise a toast is shown
                                // and the error stands.
                                if (netMgr.wifiHandler.isConnectedWifi()) {
                                    if (netMgr.wifiHandler.isConnected2Wifi(device.ssid)) {
                                        connectResult = AppLib.getInstance().devMgr.connectToDev(device, device.loginLevel, false);
                                    } else {
                                        VToast.makeShort(R.string.device_connect_error);
                                    }
                                } else {
                                    VToast.makeShort(R.string.device_connect_error);
                                }
                            }
                        }

                        @Override
                        protected void onFinished() {
                            // Posting through globalUiHanlder moves the flag update, the callback
                            // and the dialog dismissal off the worker thread.
                            VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    isConnecting = false;
                                    // DEV_NOT_CONNECT_NETWORK restarts the whole flow with
                                    // isSendBroadcast true, and each such result triggers another
                                    // full attempt.
                                    if (connectResult == ErrCode.DEV_NOT_CONNECT_NETWORK) {
                                        doNetworkActivate(context, true, device, back, isCancel);
                                    } else if (back != null) {
                                        VLog.d(TAG, "onEnd -> device.uCode = " + device.uCode + ", isCancel()" + isCancel());
                                        // Unlike the early-report branch, this path reports
                                        // device.uCode rather than getUCode.
                                        back.numCallBack(device.uCode, !isCancel());
                                    }
                                    dismissDlg();
                                }
                            });
                        }
                    }.start();
                }
            }

            @Override
            public boolean onPreConn(boolean isWifiConnResultOk, boolean isConnFastWifi) {
                // A waiting dialog is shown when the join failed or the device is not yet
                // connected. The isCancel parameter picks the cancellable variant, and only that
                // variant lets isCancel() return true.
                if (!isWifiConnResultOk || !device.isConnected) { // 显示等待界面
                    final String text = context.getString(R.string.comm_con_wait_camera_network_switch);
                    if (isCancel) {
                        cancelDlg = new WaittingCancelDlg(context, text, device) {
                            @Override
                            public void onCancel() {
                                // back is called without a null check here, so a cancellable flow
                                // needs a non-null callback.
                                back.isCancel();
                                //这边要重置线程池
                                VThreadPool.getInstance().reset();
                            }
                        };
                        cancelDlg.setDialogListener(new VDialog.AbsVDialogListener() {

                            @Override
                            public void showTimeOut() {
                                // When the dialog's show timeout fires, it goes through the same
                                // onCancel path as a user cancel.
                                cancelDlg.onCancel();
                            }
                        });
                        cancelDlg.show(60);
                    } else {
                        WaitingDialog.createGeneralDialog(context, text).show(60);
                    }
                }
                // wifi连接成功是必要条件，否则不进行Wifi账号认证操作
                if (isWifiConnResultOk) {
                    // On success, onPreConn calls onConnectResult directly, passing isConnFastWifi
                    // as the isLeave argument.
                    onConnectResult(isWifiConnResultOk, isConnFastWifi);
                }
                return isWifiConnResultOk;
            }

            @Override
            public boolean onConnecting() {
                // Lets the connect task poll for cancellation; without a cancellable dialog this
                // returns false.
                return isCancel();
            }

            @Override
            public void onException(int socketCode) {
                // Only logged; neither isConnecting nor any dialog is changed here.
                VLog.i(TAG, "networkListener errorCode = " + socketCode);
            }

            private void dismissDlg() {
                // A null cancelDlg means the general dialog was used or none was shown, so the
                // shared general dialog is dismissed instead.
                if (cancelDlg != null) {
                    cancelDlg.dismiss();
                } else {
                    WaitingDialog.dismissGeneralDialog();
                }
            }

            private boolean isCancel() {
                if (cancelDlg != null) {
                    return cancelDlg.isCancel();
                }
                return false;
            }
        });
    }

    /**
     * 连接上热点，从手机转到外网连接，并检测外网的可联通性
     */
    public static void doNetworkActivate(final VoidAction action) {
        // This variant only runs the internet connect task; no device or hotspot authentication is
        // involved.
        final NetworkMgr netMgr = AppLib.getInstance().phoneMgr.netMgr;
        netMgr.startInternetConnectTask(new NetworkConnectListener() {

            @Override
            public boolean onPreConn(boolean isWifiConnResultOk, boolean isConnFastWifi) {
                if (isWifiConnResultOk) {
                    // 回调对外通知
                    action.invoke();
                } else {
                    // Creates the shared loading dialog on the current activity only if none is
                    // held, so repeated failures reuse one dialog.
                    if (getWaitingDialog() == null) {
                        setWaitingDialog(WaitingDialog.createGeneralDialog(VApplication.getApplication().curActivity, VApplication.getApplication().curActivity.getString(R.string.comm_loading)));
                        getWaitingDialog().show();
                    }
                }
                return isWifiConnResultOk;
            }

            @Override
            public boolean onConnecting() {
                // This flow offers no cancellation.
                return false;
            }

            @Override
            public void onConnectResult(boolean isConnResultOk, boolean isLeave) {
                // action is invoked on success both here and in onPreConn.
                if (isConnResultOk) {
                    // 回调对外通知
                    action.invoke();
                } else {
                    VToast.makeShort(R.string.svr_network_err);
                }
                // The result path and the exception path both clear the shared dialog through
                // dismissDialogNow.
                dismissDialogNow();
            }

            @Override
            public void onException(int errorCode) {
                dismissDialogNow();
            }
        });
    }

}
