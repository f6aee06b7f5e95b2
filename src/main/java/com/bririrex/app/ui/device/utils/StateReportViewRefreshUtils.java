/*
 * Maps a device's StateReport onto the status icons and labels of a device screen, and turns the
 * report's recording-time codes into dialogs. refreshStateReport sets the recording, Bluetooth,
 * Wi-Fi, GPS and radar icons itself. It hands the SD-card label to updateTfTip and the battery
 * icon to updateBattery. sdcardErrorTip is a separate entry point that reads the device's stored
 * report instead of a passed one. Both paths treat recTime the same way: -1, -2 and -3 are error
 * codes, and a value from 0 to TF_DURATION_LESS_THAN counts as nearly full. updateTfTip also shows
 * any other negative value as a general TF error.
 */
package com.bririrex.app.ui.device.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.vcameraclient.R;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * StateReport 数据 UI 刷新工具类
 *
 */
public class StateReportViewRefreshUtils {

    /**
     * SD卡剩余可录制时长（小时）的告警阈值。<br />
     *
     * 10.8min => 0.18h => 不超过 0.18h 就提示告警
     *
     */
    public static final float TF_DURATION_LESS_THAN = 0.18f;

    /**
     * 刷新设备通用状态数据
     *
     * @param report 原始数据
     * @param bleIcon 蓝牙状态位图
     * @param recIcon 录像状态位图
     */
    public static void refreshStateReport(StateReport report, Device device, ImageView bleIcon, ImageView recIcon, ImageView wifiIcon, ImageView gpsIcon, ImageView tfIcon, TextView tfText, ImageView batteryIcon, TextView batteryText, ImageView radarIcon) {
        // With no report, only the SD-card views are hidden; every other icon keeps what it showed
        // before.
        if (report == null) {
            ViewUtils.fillVisibleOrGone(false, tfIcon, tfText);
            return;
        }
        // When report is non-null, device, recIcon, bleIcon, wifiIcon and gpsIcon are used without
        // null checks, so callers must pass them. Recording state comes from the report, but the
        // Bluetooth and Wi-Fi icons come from the Device's own connection flags.
        recIcon.setImageResource(report.getRec() == 0 ? R.drawable.bg_ffbababa_round_8 : R.drawable.bg_red_round_9999);
        bleIcon.setImageResource(device.isConnectedBle ? R.drawable.connected_tip_ble : R.drawable.connected_tip_ble_not);
        wifiIcon.setImageResource(device.isConnected() ? R.drawable.connected_tip_wifi : R.drawable.connected_tip_wifi_not);

        final int gpsState = report.getGps();
        // A GPS value of -1 hides the icon, but an image is still chosen below.
        ViewUtils.fillVisibleOrGone(gpsState != -1, gpsIcon);
        if (gpsState == 0) {
            gpsIcon.setImageResource(R.drawable.connected_tip_gps_0);
        } else {
            // For any GPS value other than 0, the bar count comes from the shared track manager
            // rather than from the report. A signal outside 0 to 3 leaves the current image in
            // place.
            int signal = AppLib.getInstance().trackMgr.gpsStateInfo.signal;
            switch (signal) {
                case 0:
                    gpsIcon.setImageResource(R.drawable.connected_tip_gps_0);
                    break;
                case 1:
                    gpsIcon.setImageResource(R.drawable.connected_tip_gps_1);
                    break;
                case 2:
                    gpsIcon.setImageResource(R.drawable.connected_tip_gps_2);
                    break;
                case 3:
                    gpsIcon.setImageResource(R.drawable.connected_tip_gps_3);
                    break;
            }
        }

        // radarIcon, tfText and batteryIcon are optional, and passing null skips that part of the
        // refresh. The radar icon shows only for the value 1.
        if (radarIcon != null) {
            ViewUtils.fillVisibleOrGone((report.getRadar() == 1), radarIcon);
        }
        if (tfText != null) {
            updateTfTip(device, report, tfIcon, tfText);
        }
        if (batteryIcon != null) {
            updateBattery(device, report, batteryIcon, batteryText);
        }
    }

    /**
     * 提示SD卡错误
     */
    public static void sdcardErrorTip(Device device, final Context context) {
        // Loop recording with time left needs no warning. With recMode 1 and recTime 0 this check
        // fails, so the "full" dialog below still appears.
        if (device.params.stateReport.getRecMode() == 1 && device.params.stateReport.getRecTime() > 0) {
            //循环录制且仍有剩余时长时不提示
            return;
        }
        float recTime = device.params.stateReport.getRecTime();
        // Any negative value other than -1, -2 or -3, and any value above TF_DURATION_LESS_THAN,
        // shows no dialog.
        if (recTime == -1) {
            // When emmc is 0, the wording puts the device name in front of the title. In every -1
            // case, confirming opens this device's storage settings and cancelling does nothing.
            if (device.params.stateReport.getEmmc() == 0) {
                XPopupCommonUtils.showConfirm(context, context.getString(R.string.device) + context.getString(R.string.tf_error), context.getString(R.string.dialog_device_in_exception_content), context.getString(R.string.dialog_device_exception_confirm), context.getString(R.string.comm_btn_cancel), () -> {
                    DeviceIntents.routeToCameraStorageSetting(context, device);
                    return null;
                }, () -> null);
            } else {
                if (device.params.stateReport.getTf() == 0) {
                    XPopupCommonUtils.showConfirm(context, context.getString(R.string.tf_error), context.getString(R.string.dialog_device_out_exception_content), context.getString(R.string.dialog_device_exception_confirm), context.getString(R.string.comm_btn_cancel), () -> {
                        DeviceIntents.routeToCameraStorageSetting(context, device);
                        return null;
                    }, () -> null);
                } else {
                    XPopupCommonUtils.showConfirm(context, context.getString(R.string.tf_error), context.getString(R.string.dialog_device_out_exception_content), context.getString(R.string.dialog_device_exception_confirm), context.getString(R.string.comm_btn_cancel), () -> {
                        DeviceIntents.routeToCameraStorageSetting(context, device);
                        return null;
                    }, () -> null);
                }

            }
        } else if (recTime == -2) {
            // Code -2 shows a single-button dialog whose confirm only dismisses it.
            SimpleDialog simpleDialog = new SimpleDialog(context);
            simpleDialog.setSimpleTitleBig(context.getString(R.string.check_tf_insert_error_title));
            simpleDialog.setSimpleDes(context.getString(R.string.check_tf_insert_error_des));
            simpleDialog.setSimpleConfirmTxt(R.string.comm_btn_confirm1);
            simpleDialog.setSimpleCancelVisible(false);
            simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                @Override
                public void onConfirm(SimpleDialog dialog) {
                    super.onConfirm(dialog);
                    dialog.dismiss();
                }
            });
            simpleDialog.show();
        } else if (recTime == -3) {
            XPopupCommonUtils.showSingleConfirm(context, context.getString(R.string.low_speed_storage_title), context.getString(R.string.low_speed_storage_content), context.getString(R.string.comm_btn_confirm1));
        } else if (recTime >= 0 && recTime <= TF_DURATION_LESS_THAN) {
            // A recTime of exactly 0 picks the "full" title and text; a value such as 0.1 picks
            // the "lack" ones.
            boolean isTfFull = recTime == 0;
            XPopupCommonUtils.showLongOptions(context, context.getString(isTfFull ? R.string.tf_duration_less_than_10_min_title_full : R.string.tf_duration_less_than_10_min_title_lack), context.getString(isTfFull ? R.string.tf_duration_less_than_10_min_content_full : R.string.tf_duration_less_than_10_min_content_lack), context.getString(R.string.tf_duration_less_than_10_min_sub_content), Arrays.asList(
                            new Pair<>(context.getString(R.string.share_goto_album), (Function0<Unit>) () -> {
                                DeviceIntents.routeDeviceAlbumList(context, device);
                                return null;
                            }),
                            new Pair<>(context.getString(R.string.tf_duration_less_than_10_min_confirm), (Function0<Unit>) () -> {
                                // The cached report is switched to loop mode and posted on the
                                // device_state_report event, so listeners see loop mode at once.
                                // ctrlState then asks the device to set recMode to loop.
                                device.params.stateReport.setRecMode(1);
                                LiveEventBusUtils.postEvent("device_state_report", StateReport.class, device.params.stateReport);
                                AppLib.getInstance().devMgr.ctrlState(device, "recMode", "loop");
                                return null;
                            })
                    )
            );

        }
    }

    private static void updateBattery(Device device, StateReport report, ImageView batteryIcon, TextView batteryText) {
        // Any charging value other than 1 counts as not charging.
        int isCharing = report.getCharging() == 1 ? 1 : 0;
        int battery = report.getBat();
        // The icon shows only when the device is connected over Wi-Fi or BLE and supports status
        // icons. A level of -1 then overrides this and hides it.
        ViewUtils.fillVisibleOrGone(device.isConnectedWifiOrBle() && device.isSupportShowStatusIcon(), batteryIcon);
        if (-1 == battery) {
            batteryIcon.setVisibility(View.GONE);
        }
        // Levels fall into five bands: 0-10, 11-30, 31-60, 61-80 and above 80. For example, 45
        // with charging 1 gives the charging_60 image. A level below 0 matches no band and keeps
        // the previous image. The lowest band also turns the label red when the device is not
        // charging.
        if (battery >= 0 && battery <= 10) {
            batteryIcon
                    .setImageResource(isCharing != 0 ? R.drawable.connected_tip_battery_charging_20
                            : R.drawable.connected_tip_battery_20);
            batteryText.setTextColor(batteryIcon.getContext().getResources()
                    .getColor(isCharing != 0 ? R.color.black_70 : R.color.color_E60A14));
            batteryText
                    .setText(isCharing != 0 ? batteryIcon.getContext().getString(R.string.charging)
                            : batteryIcon.getContext().getString(R.string.insufficient));
        } else if (10 < battery && battery <= 30) {
            batteryIcon
                    .setImageResource(isCharing != 0 ? R.drawable.connected_tip_battery_charging_40
                            : R.drawable.connected_tip_battery_40);
            batteryText.setTextColor(
                    batteryIcon.getContext().getResources().getColor(R.color.black_70));
            batteryText.setText(isCharing != 0 ? batteryIcon.getContext().getString(R.string.charging)
                    : batteryIcon.getContext().getString(R.string.using));
        } else if (30 < battery && battery <= 60) {
            batteryIcon
                    .setImageResource(isCharing != 0 ? R.drawable.connected_tip_battery_charging_60
                            : R.drawable.connected_tip_battery_60);
            batteryText.setText(isCharing != 0 ? batteryIcon.getContext().getString(R.string.charging)
                    : batteryIcon.getContext().getString(R.string.using));
        } else if (60 < battery && battery <= 80) {
            batteryIcon
                    .setImageResource(isCharing != 0 ? R.drawable.connected_tip_battery_charging_80
                            : R.drawable.connected_tip_battery_80);
            batteryText.setText(isCharing != 0 ? batteryIcon.getContext().getString(R.string.charging)
                    : batteryIcon.getContext().getString(R.string.using));
        } else if (80 < battery) {
            batteryIcon.setImageResource(
                    isCharing != 0 ? R.drawable.connected_tip_battery_charging : R.drawable.connected_tip_battery);
            batteryText.setText(isCharing != 0 ? batteryIcon.getContext().getString(R.string.charging)
                    : batteryIcon.getContext().getString(R.string.adequate));
        }
        // The label is hidden on every call, after its text and colour have been set.
        batteryText.setVisibility(View.GONE);
    }

    /**
     * 刷新SD卡使用状态
     */
    private static void updateTfTip(Device device, StateReport report, ImageView tfIcon, TextView tfText) {
        //显示
        ViewUtils.fillVisibleOrGone(device.isConnectedWifiOrBle() && device.isSupportShowStatusIcon(), tfIcon, tfText);
        // Error codes are handled first. -3 is shown in orange, while -2 and every other negative
        // value are shown in red, all with the error_tf icon on the right.
        if (report.getRecTime() < 0) {
            if (report.getRecTime() == -3) {
                tfText.setTextColor(tfText.getContext().getResources().getColor(R.color.color_F7B063));
                tfText.setText(R.string.low_speed_storage);
                DrawableUtils.updateRightDrawable(tfText.getContext(), tfText, R.drawable.error_tf);
            } else if (report.getRecTime() == -2) {
                tfText.setTextColor(tfText.getContext().getResources().getColor(R.color.color_E60A14));
                tfText.setText(R.string.check_tf_insert_error_title);
                DrawableUtils.updateRightDrawable(tfText.getContext(), tfText, R.drawable.error_tf);
            } else { //其他错误码都显示TF卡错误
                tfText.setTextColor(tfText.getContext().getResources().getColor(R.color.color_E60A14));
                tfText.setText(R.string.tf_error);
                DrawableUtils.updateRightDrawable(tfText.getContext(), tfText, R.drawable.error_tf);
            }
        } else {
            // recMode -1 hides both views, but the branch below still writes the label.
            if (report.getRecMode() == -1) {
                tfIcon.setVisibility(View.GONE);
                tfText.setVisibility(View.GONE);
            }
            if (report.getRecMode() == 1) {
                // In loop mode the label is fixed, whatever time is left.
                tfText.setText(R.string.automatic_loop_recording);
                tfText.setTextColor(tfText.getContext().getResources().getColor(R.color.black_70));
                DrawableUtils.updateRightDrawable(tfText.getContext(), tfText, 0);
            } else {
                // Time at or under the threshold is shown as whole minutes, truncated. For
                // example, 0.15 h gives (int) 9.0, which is "9min", and 0.18 gives "10min"; both
                // appear in red with the error icon. Larger values are shown as hours, formatted
                // by NumUtil.getScaleFloat with scale 1 plus "h", in black text.
                tfText.setText(report.getRecTime() <= TF_DURATION_LESS_THAN ? ((int) (report.getRecTime() * 60) + "min") : (NumUtil.getScaleFloat(1, report.getRecTime()) + "h"));
                tfText.setTextColor(tfText.getContext().getResources().getColor(report.getRecTime() <= TF_DURATION_LESS_THAN ? R.color.color_E60A14 : R.color.black_70));
                DrawableUtils.updateRightDrawable(tfText.getContext(), tfText, report.getRecTime() <= TF_DURATION_LESS_THAN ? R.drawable.error_tf : 0);
            }
        }
    }
}
