/*
 * Static helpers that turn a Device's storage, connection and 4G network state into UI: text and
 * colours on status views, and what happens when the user taps an exception hint. Every check
 * reads shared state from the AppLib singleton: login state from userMgr, and the last stored SIM
 * info and remote-network status from the devnetMgr DAOs. In both deviceExceptionClick and
 * refreshDeviceErrorView the storage check runs before any 4G check, so a storage fault hides any
 * SIM or binding problem. showDeviceNetConfirmDlg is reached from deviceExceptionClick after a
 * login check, and it re-reads the same DAO data before deciding whether to show anything.
 */
package com.bririrex.app.ui.device.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.DeviceStatusUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.SimManage4UcpaasActivity;
import com.bririrex.app.ui.activity.SimManageActivity;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.vcameraclient.R;

public class DeviceViewRefreshUtils {
    public static final String TAG = "DeviceViewRefreshUtils";

    /**
     * Routes a tap on the device exception hint to one follow-up. The device must be non-null
     * because it is dereferenced straight away. If no branch matches, the tap does nothing.
     */
    public static void deviceExceptionClick(final VCallBack callback,
                                            final Activity activity, Device device) {
        // A storage fault only counts while the device is connected, and it wins over every 4G
        // case below.
        if (device.isConnected && !device.isSdcardStatsOK()) {

            deviceTFException(activity, device);

        } else if (device.isSupport4G() && AppLib.getInstance().userMgr.isLogon()) {
            SimBaseinfo info = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device);

            // With no stored SIM info there is nothing to act on, so the tap does nothing.
            if (info != null) {
                if (info.isNeedActivate()) {
                    // The login callback's flag isn't consulted. showDeviceNetConfirmDlg reloads
                    // status and SIM info itself and returns early when there is nothing to
                    // authorize or activate.
                    ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                        @Override
                        public void onLogon(boolean hasLogon) {
                            showDeviceNetConfirmDlg(callback, device, activity);
                        }
                    });
                } else {
                    DevnetStatus devnetStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);

                    // Both "bound to nobody" and "bound to someone other than me" lead to the same
                    // authorization dialog. A null status skips both checks and falls through to
                    // the SIM plan checks.
                    if (devnetStatus != null && devnetStatus.isBindedNone()) {
                        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                            @Override
                            public void onLogon(boolean hasLogon) {
                                showDeviceNetConfirmDlg(callback, device, activity);
                            }
                        });

                    } else if (devnetStatus != null && !devnetStatus.isBindedMyself()) {
                        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                            @Override
                            public void onLogon(boolean hasLogon) {
                                showDeviceNetConfirmDlg(callback, device, activity);
                            }
                        });

                    } else if (info.isCustomH5()) {
                        // Custom H5 cards are handed to XPopupUtils.judgeCustomH5 with a callback
                        // that does nothing.
                        XPopupUtils.judgeCustomH5(activity, info, true,
                                () -> null);

                    } else if (info.isFlowExpired()) {
                        Intent simIntent = new Intent(activity, SimManage4UcpaasActivity.class);
                        simIntent.putExtra("devUuid", device.devUuid);
                        simIntent.putExtra("bssid", device.bssid);
                        activity.startActivity(simIntent);
                    } else if (info.isFlowFinish()) {
                        Intent simIntent = new Intent(activity, SimManage4UcpaasActivity.class);
                        simIntent.putExtra("devUuid", device.devUuid);
                        simIntent.putExtra("bssid", device.bssid);
                        activity.startActivity(simIntent);
                    }
                }
            }
        }
    }

    /**
     * Shows one of three storage dialogs. An sdcardState of 2 on the device currently being
     * operated gets the insert-error dialog and returns early. Otherwise the wording depends on
     * whether the fault is in internal storage or on the card.
     */
    public static void deviceTFException(Activity activity, Device device) {
        if(device.getCurOprDev().sdcardState == 2) {
            SimpleDialog simpleDialog = new SimpleDialog(activity);
            simpleDialog.setSimpleTitleBig(activity.getString(R.string.check_tf_insert_error_title));
            simpleDialog.setSimpleDes(activity.getString(R.string.check_tf_insert_error_des));
            simpleDialog.setSimpleConfirmTxt(R.string.comm_btn_confirm1);
            simpleDialog.setSimpleCancelVisible(false);
            // This dialog has a single button because cancel is hidden, and confirm only dismisses
            // it.
            simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter(){
                @Override
                public void onConfirm(SimpleDialog dialog) {
                    super.onConfirm(dialog);
                    dialog.dismiss();
                }
            });
            simpleDialog.show();
            return;
        }
        // The internal-storage wording is chosen when a state report says emmc is 0, or when the
        // device supports emmc with its own sdcardState above 0 and the operated device's state
        // below 20. For example, with no report, emmc support, device.sdcardState 3 and an
        // operated state of 5, the internal wording is used. A state of 25 falls to the
        // external-card wording.
        StateReport stateReport = device.params.stateReport;
        if((stateReport != null && stateReport.getEmmc() == 0) || (device.isSupportEmmc() && device.sdcardState > 0 && device.getCurOprDev().sdcardState < 20)) {
            // The title joins the "device" and "tf_error" strings. Confirm routes to the camera
            // storage settings, and cancel does nothing.
            XPopupCommonUtils.showConfirm(activity, activity.getString(R.string.device) + activity.getString(R.string.tf_error),
                    activity.getString(R.string.dialog_device_in_exception_content),
                    activity.getString(R.string.dialog_device_exception_confirm),
                    activity.getString(R.string.comm_btn_cancel),
                    () -> {
                        DeviceIntents.routeToCameraStorageSetting(activity, device);
                        return null;
                    },
                    () -> null);
        } else {
            // External-card wording with the same two buttons and the same confirm action.
            XPopupCommonUtils.showConfirm(activity, activity.getString(R.string.tf_error),
                    activity.getString(R.string.dialog_device_out_exception_content),
                    activity.getString(R.string.dialog_device_exception_confirm),
                    activity.getString(R.string.comm_btn_cancel),
                    () -> {
                        DeviceIntents.routeToCameraStorageSetting(activity, device);
                        return null;
                    },
                    () -> null);
        }
    }

    /**
     * 设备连接状态视图刷新
     *
     * @param rootView   根视图
     * @param textView   状态显示控件
     * @param device     当前设备信息
     * @param alphaBg    是否背景色透明
     */
    public static void refreshDeviceConnectView(View rootView, TextView textView,
                                                Device device, boolean alphaBg) {
        // Logs a stack trace with the login state on every refresh.
        LogcatUtils.printStack(TAG, "refreshDeviceConnectView  isLogon" +
                AppLib.getInstance().userMgr.isLogon() + device);
        
        // DeviceStatusUtils reduces the device and login state to a string key. The switch matches
        // these literal keys, and any unknown key is styled as disconnected.
        String devStatus = DeviceStatusUtils.determineStatusType(device, AppLib.getInstance().userMgr.isLogon());
        
        switch (devStatus) {
            // "connected" and "ar_navigation" share their colour and background, and only the text
            // differs.
            case "connected":
            case "ar_navigation":
                textView.setText(devStatus.equals("ar_navigation") ? 
                    R.string.ar_navigation : R.string.device_connected);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black_70));
                // With alphaBg true the root background is never touched, so callers that use a
                // transparent background keep it. The active states use the white rounded
                // drawable.
                if (!alphaBg) {
                    rootView.setBackgroundResource(R.drawable.bg_ffffff_round_9999);
                }
                break;
                
            // Remote, parking and standby all use orange text on the white background. Only the
            // string differs.
            case "remote":
                textView.setText(R.string.g4_dev_status_online);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_ff6900));
                if (!alphaBg) {
                    rootView.setBackgroundResource(R.drawable.bg_ffffff_round_9999);
                }
                break;
                
            case "parking":
                textView.setText(R.string.parking_monitor);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_ff6900));
                if (!alphaBg) {
                    rootView.setBackgroundResource(R.drawable.bg_ffffff_round_9999);
                }
                break;
                
            case "standby":
                textView.setText(R.string.g4_dev_status_standby);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_ff6900));
                if (!alphaBg) {
                    rootView.setBackgroundResource(R.drawable.bg_ffffff_round_9999);
                }
                break;
                
            // Offline and disconnected use black_70 text on the translucent rounded background.
            case "offline":
                textView.setText(R.string.g4_dev_status_onffline);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black_70));
                if (!alphaBg) {
                    rootView.setBackgroundResource(R.drawable.bg_08000000_round_9999);
                }
                break;
                
            case "disconnected":
            default:
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black_70));
                textView.setText(R.string.device_disconnected);
                if (!alphaBg) {
                    rootView.setBackgroundResource(R.drawable.bg_08000000_round_9999);
                }
                break;
        }
    }

    /**
     * 设备内部存储异常
     *
     * @param tvError    异常提示控件
     * @param appContext 异常信息保留位置
     */
    public static void refreshDeviceErrorView(TextView tvError, Device device,
                                              boolean saaSdcard, String appContext) {
        // These are assigned only in the 4G branch below.
        DevnetStatus devnetStatus;
        SimBaseinfo info;

        // A storage error is shown in two cases. One is a connected device with a bad card and no
        // state report. The other is a state report whose recTime is negative while saaSdcard is
        // true. Once a report exists, only recTime decides, and the card flags are ignored.
        if ((device.isConnected && !device.isSdcardStatsOK() && device.params.stateReport == null) || (device.params.stateReport != null && device.params.stateReport.getRecTime() < 0F && saaSdcard)) {
            tvError.setVisibility(View.VISIBLE);
            // The message is prefixed with appContext. With saaSdcard false the report must be
            // null, so only the emmc-unplugged or generic tf_error text can appear. With saaSdcard
            // true, a recTime of -3 gives low_speed_storage, -2 gives the insert error, and any
            // other negative value gives tf_error.
            tvError.setText(appContext + tvError.getContext().getString(!saaSdcard && device.isExtEmmc() && device.isSdcardUnPlugin() ? R.string.tf_error_tips_emmc_un_plugin : (device.params.stateReport != null && device.params.stateReport.getRecTime() == -3f) ? R.string.low_speed_storage : (device.params.stateReport != null && device.params.stateReport.getRecTime() == -2f) ? R.string.check_tf_insert_error_title : R.string.tf_error));
            // Only the low-speed case (recTime -3) uses color_F7B063. Every other storage error is
            // color_E60A14.
            tvError.setTextColor(tvError.getContext().getResources().getColor(device.params.stateReport != null && device.params.stateReport.getRecTime() == -3f ? R.color.color_F7B063 : R.color.color_E60A14));

        } else if (device.isSupport4G() && (!device.isConnected || (device.simCardParamInfo.plugstatus == 1)) && AppLib.getInstance().userMgr.isLogon()) {
            info = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device);

            if (info != null) {
                // A card that needs activation is reported ahead of any binding or plan state.
                if (info.isNeedActivate()) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(appContext + tvError.getContext().getString(R.string.onekey_report_4g_simcard_not_activate));
                } else {
                    devnetStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
                    VLog.v(TAG, "devnetStatus:" + devnetStatus + "    info:" + info);

                    // "Bound to nobody" returns early. Unlike deviceExceptionClick, being bound to
                    // another user is not reported here.
                    if (devnetStatus != null && devnetStatus.isBindedNone()) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(appContext + tvError.getContext().getString(R.string.devnet_exp_not_bind));
                        return;
                    }

                    // For custom H5 cards, appContext is not prefixed, and the text replaces
                    // anything set before. If none of the four link states match, the view is
                    // hidden and its text is set to empty.
                    if (info.isCustomH5()) {
                        Context context = tvError.getContext();

                        tvError.setVisibility(View.VISIBLE);

                        String errorText = "";

                        if (info.isSimHalt()) {
                            errorText = context.getString(R.string.link_card_halt_des);

                        } else if (info.isDestroy()) {
                            errorText = context.getString(R.string.link_card_destroy_des);

                        } else if (info.isLinkFlowLess()) {
                            errorText = context.getString(R.string.link_card_less_than_des);

                        } else if (info.isLinkFlowExhausted()) {
                            errorText = context.getString(R.string.link_card_exhausted_des);

                        } else {
                            tvError.setVisibility(View.GONE);
                        }

                        tvError.setText(errorText);

                    } else if (info.isCustom() || !StringUtils.isEmpty(appContext)) {
                        if (info.isFlowExpired()) {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(appContext + tvError.getContext().getString(R.string.flow_expired));
                        } else if (info.isFlowFinish()) {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(appContext + tvError.getContext().getString(R.string.flow_finish));
                        } else {
                            // When appContext is non-empty the view keeps its current visibility
                            // and text, rather than being hidden.
                            if (StringUtils.isEmpty(appContext)) {
                                tvError.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        tvError.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no SIM info the hint is hidden only when there is no appContext. Otherwise
                // it is left as it was.
                if (StringUtils.isEmpty(appContext)) {
                    tvError.setVisibility(View.GONE);
                }
            }
        } else {
            // Same rule for a device with no storage or 4G problem: an empty appContext hides the
            // hint, and a non-empty one leaves the view unchanged.
            if (StringUtils.isEmpty(appContext)) {
                tvError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 弹框显示当前用户是否授权远程访问
     */
    public static void showDeviceNetConfirmDlg(VCallBack callback,
                                               final Device device, final Context context) {
        // Returns silently for a null device or one without 4G.
        if (device == null || !device.isSupport4G()) return;

        final DevnetStatus status = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
        final SimBaseinfo info = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device);

        // Both the devnet status and the SIM info are needed to build the dialog, so a missing one
        // only logs an error.
        if (status == null || info == null) {
            VLog.e(TAG, "DevnetStatus SimBaseinfo last info" + " " + "is null");
            return;
        }

        // The dialog is shown only when the card needs activation or the device isn't bound to the
        // current user.
        if (!info.isNeedActivate() && status.isBindedMyself()) return;

        // getUser() is dereferenced, so this expects a logged-in user.
        VLog.v(TAG, "authorization dialog show" + " " + "status.bindNickname = " + status.bindNickname
                + "，loginUserName = " + AppLib.getInstance().userMgr.getUser().loginName);

        SimpleDialog dialog = DialogUitls.createDevnetDialog(context, status, info);

        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {

            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);

                // Re-read at click time from the info captured when the dialog was built.
                // Activation takes priority over binding.
                boolean isNeedActivate = info.isNeedActivate();

                if (isNeedActivate) {
                    Intent it;
                    // Unicom custom cards open SimManageActivity, and other cards open
                    // SimManage4UcpaasActivity. The extras come from getCurConnectDev(), not from
                    // the device itself. SINGLE_TOP reuses the screen if it is already on top.
                    if (info.isCustomUnicom()) { //联通卡跳转联通的激活页面
                        it = new Intent(context, SimManageActivity.class);
                    } else {
                        it = new Intent(context, SimManage4UcpaasActivity.class);
                    }
                    it.putExtra("devUuid", device.getCurConnectDev().devUuid);
                    it.putExtra("bssid", device.getCurConnectDev().bssid);
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(it);

                } else if (!status.isBindedMyself()) {
                    // Connects to the device, then in the callback binds remote authority for its
                    // devUuid and shows a success toast. The connection result is passed on to the
                    // optional callback.
                    DeviceConnectUtils.connAndCallback(device, result -> {
                        AppLib.getInstance().devnetMgr.bindAuthority(device.devUuid);
                        VToast.makeLong(R.string.account_authorization_success);

                        if (callback != null) {
                            callback.callBack(result);
                        }
                        return null;
                    });
                }
            }
        });

        dialog.show();
    }
    
    /**
     * 设备连接状态视图刷新
     *
     * @param textView   状态显示控件
     * @param device     当前设备信息
     */
    public static void refreshDeviceConnectView(TextView textView, Device device) {
        // Text and colour only, with no background handling. The 4G states are read only when the
        // device is on Wi-Fi or BLE, supports the status icon and 4G, and the user is logged in.
        LogcatUtils.printStack(TAG, "refreshDeviceConnectView  isLogon" +
                AppLib.getInstance().userMgr.isLogon() + device);
        
        if(device.isConnectedWifiOrBle() && device.isSupportShowStatusIcon() && device.isSupport4G() && AppLib.getInstance().userMgr.isLogon()) {
            DevnetStatus status4g = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
            // A null devnet status leaves the text view unchanged. Otherwise the priority is
            // remote, then parking monitoring, then standby, then connected.
            if(status4g != null) {
                if (status4g.isRemoteConnect()) {
                    textView.setText(R.string.g4_dev_status_online);
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_ff6900));
                } else if (status4g.isRemoteParkingMonitoring()) {
                    textView.setText(R.string.parking_monitor);
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_ff6900));
                } else if (status4g.isSupportWakenByBox()) {
                    textView.setText(R.string.g4_dev_status_standby);
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_ff6900));
                } else {
                    textView.setText(R.string.device_connected);
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black_70));
                }
            }
        }else {
            // Every other case falls back to device_connected in black_70.
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black_70));
            textView.setText(R.string.device_connected);
        }
    }
}
