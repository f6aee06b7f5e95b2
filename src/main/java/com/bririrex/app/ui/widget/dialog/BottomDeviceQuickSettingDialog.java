/*
 * Shows a bottom sheet of quick-setting tiles for one camera and keeps the tiles in step with that
 * camera's parameters. The full constructor builds a three-column grid and seeds it with the
 * G-sensor, mic and more tiles. It then queries the device on a background thread, writes the
 * answers into the shared mDevice.params object, and lets updateViews add or remove the speaker,
 * parking and FM tiles and sort them. QuickSettingAdapter draws each tile from mDevice.params and
 * either toggles a switch in place, opens a second bottom dialog for a multi-value parameter, or
 * starts the settings activity. Losing the camera Wi-Fi link closes this dialog and any open
 * parameter dialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.device.config.DeviceConfig;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.callback.ResultCallback;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.device.utils.SettingUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.widget.DeviceSettingParamView;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Description：底部弹出相机快捷 设置页面
 */
public class BottomDeviceQuickSettingDialog extends BottomDialog
        implements View.OnClickListener, NetworkSwitchListener {
    /**
     * Tile identifiers whose values also fix display order, because updateViews sorts the list
     * ascending: the loud speaker tile (0) comes first and more (5) comes last.
     */
    public final static int DEIVCE_QUICK_SETTING_MIC = 3;
    public final static int DEVICE_QUICK_SETTING_FM = 4;
    public final static int DEVICE_QUICK_SETTING_GSENSOR = 1;
    public final static int DEVICE_QUICK_SETTING_LOUD_SPEAKER = 0;
    public final static int DEVICE_QUICK_SETTING_MORE = 5;
    public final static int DEVICE_QUICK_SETTING_PARKING_MODE = 2;
    private Activity activity;
    private BottomDialog bottomDeviceQuickSettingParametersDialog;
    private Device mDevice;
    private TextView tvQuickSettingDeviceName;
    private RecyclerView rvQuickSetting;
    private QuickSettingAdapter listAdapter;
    /**
     * Backing list handed to listAdapter by reference, so changes here appear after
     * notifyDataSetChanged; addToList keeps each id in it at most once.
     */
    private List<Integer> quickSettingList = new ArrayList<>();
    private VCallBack deleteDeviceCallBack;
    /**
     * Model-specific configuration that decides whether auto static shutdown is offered and which
     * duration lists describe parking power.
     */
    private DeviceConfig deviceConfig;

    public BottomDeviceQuickSettingDialog(Activity activity, View dialogView) {
        super(activity, dialogView);
    }

    public BottomDeviceQuickSettingDialog(Activity activity, View dialogView, boolean isBottom) {
        super(activity, dialogView, isBottom);
    }

    public BottomDeviceQuickSettingDialog(Activity activity, View dialogView, boolean isBottom,
                                          Device mDevice) {
        super(activity, dialogView, isBottom);
        this.mDevice = mDevice;
        deviceConfig = DeviceConfigFactory.getConfig(mDevice);
        this.activity = activity;
        // Registered here and again when a parameter dialog opens, and unregistered in dismiss(),
        // so a dropped camera Wi-Fi link closes
        // this dialog and any open parameter dialog.
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
        tvQuickSettingDeviceName = (TextView) dialogView.findViewById(R.id.tv_device_name);
        rvQuickSetting = (RecyclerView) dialogView.findViewById(R.id.rv_quick_setting);

        // These three tiles are shown regardless of the query result; the other three depend on
        // the parameters the device reports.
        quickSettingList.add(DEVICE_QUICK_SETTING_GSENSOR);
        quickSettingList.add(DEIVCE_QUICK_SETTING_MIC);
        quickSettingList.add(DEVICE_QUICK_SETTING_MORE);
        listAdapter =
                new QuickSettingAdapter(activity);
        rvQuickSetting.setLayoutManager(new GridLayoutManager(activity, 3));
        rvQuickSetting.setAdapter(listAdapter);

        dialogView.findViewById(R.id.tv_quick_setting_delete_device)
                .setOnClickListener(this);
        dialogView.findViewById(R.id.iv_dismiss_bottom_dialog)
                .setOnClickListener(this);

        tvQuickSettingDeviceName.setText(String.format(activity.getString(R.string.title_device_quicksetting),
                mDevice.deviceName));

        // Runs after the adapter is attached, so the updateViews call at the end of the query has
        // an adapter to notify.
        fetchDeviceQuickSettingData();
    }

    private void fetchDeviceQuickSettingData() {
        // The blocking parameter query runs off the UI thread; the second lambda receives the
        // returned value after it finishes.
        AsyncUtils.execute(() -> {
            String[] searchparam =
                    new String[]{"mic_switch", "speaker_turn", "gsensor_mode", "parking_power_mgr",
                            "parking_status", "fm_channel", "fm_enable", "autoStaticShutdown"};
            RspMsg rspMsg = AppLib.getInstance().devMgr.generalQueryParams(mDevice, searchparam);
            // retry the query once before giving up
            if (rspMsg.faultNo != 0) {
                rspMsg = AppLib.getInstance().devMgr.generalQueryParams(mDevice, searchparam);
            }
            // Only a successful response overwrites params; if both attempts fail, params keep
            // their earlier values and updateViews still runs with them.
            if (rspMsg.faultNo == 0) {
                JSONObject result =
                        JsonUtils.unpackGeneralRes2Comm(((JsonRspMsg) rspMsg).jsonRstData);
                DeviceParamInfo params = mDevice.params;
                params.isOpenMIC = JsonUtils.turn2Boolean(result, "mic_switch", "on");
                // The -1 defaults mark a parameter the device did not return; updateViews hides
                // the speaker tile for -1 and the parking tile for negative parking power.
                params.sound = result.optInt("speaker_turn", -1);
                params.gSensor = result.optInt("gsensor_mode", -1);
                params.autoStaticShutdown = SettingUtils.getCommonStatus(result, "autoStaticShutdown");
                params.parkingPower = result.optInt("parking_power_mgr", -1);
                params.parkingModeACC = result.optString("parking_status", "");
                // The device reports the channel in tenths, so 1015 becomes 101.5; a missing key
                // gives -1 / 10 = -0.1, which is still negative and hides the FM tile.
                params.fmChannel = result.optInt("fm_channel", -1) / 10f;
                params.fmEnable = JsonUtils.turn2Boolean(result, "fm_enable", "on");
            }
            return 0;
        }, result -> {
            if (result == 0) {
                updateViews();
            } else {
                dismiss();
            }
        });
    }

    /**
     * Recomputes which optional tiles belong in quickSettingList from mDevice.params, then sorts
     * the list and refreshes the grid; it is also called when returning from a parameter dialog.
     */
    private void updateViews() {
        DeviceParamInfo params = mDevice.params;
        if (params.fmChannel < 0) {
            removeFromList(quickSettingList, DEVICE_QUICK_SETTING_FM);
        } else {
            addToList(quickSettingList, DEVICE_QUICK_SETTING_FM);
        }
        /**停车模式显示*/
        if (SettingUtils.isSupport(params.autoStaticShutdown) && deviceConfig.autoStaticShutdownEnable()) {
            addToList(quickSettingList, DEVICE_QUICK_SETTING_PARKING_MODE);
        }else{
            if (StringUtils.isEmpty(params.parkingModeACC)) {
                if (params.parkingPower >= 0) {
                    addToList(quickSettingList, DEVICE_QUICK_SETTING_PARKING_MODE);
                }else{
                    removeFromList(quickSettingList, DEVICE_QUICK_SETTING_PARKING_MODE);
                }
            } else if (!params.parkingModeACC.equals("hibernate") && params.parkingPower >= 0) {
                addToList(quickSettingList, DEVICE_QUICK_SETTING_PARKING_MODE);
            } else {
                removeFromList(quickSettingList, DEVICE_QUICK_SETTING_PARKING_MODE);
            }
        }

        /**扬声器模式显示*/
        if (params.sound == -1) {
            removeFromList(quickSettingList, DEVICE_QUICK_SETTING_LOUD_SPEAKER);
        } else {
            addToList(quickSettingList, DEVICE_QUICK_SETTING_LOUD_SPEAKER);
        }
        // Sorting by id gives a stable order whatever order the tiles were added in; for example,
        // [1, 3, 5, 4, 2, 0] becomes [0, 1, 2, 3, 4, 5].
        Collections.sort(quickSettingList);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the list free of duplicates, so repeated calls to updateViews never show a tile twice.
     */
    private <T> void addToList(List<T> list, T data) {
        if (!list.contains(data)) {
            list.add(data);
        }
    }

    /**
     * Because the parameter type is the generic T (Integer here), the remove(Object) overload is
     * chosen, so this removes the matching value rather than the element at that index.
     */
    private <T> void removeFromList(List<T> list, T data) {
        list.remove(data);
    }

    /**
     * Follows the same branch conditions as the parking case in updateViews and turns parkingPower
     * into a duration label. The ACC duration list is used only when a parking status is present
     * and the device is connected to ACC; if neither branch applies, the fixed literal at the end
     * is returned.
     */
    private String getParkingString() {
        DeviceParamInfo params = mDevice.params;
        if (StringUtils.isEmpty(params.parkingModeACC)) {
            if (params.parkingPower >= 0) {
                return deviceConfig.getIntParamsDes(params.parkingPower,
                        deviceConfig.getRecordDurationList(activity));
            }
        } else if (!params.parkingModeACC.equals("hibernate") && params.parkingPower >= 0) {
            return deviceConfig.getIntParamsDes(params.parkingPower, mDevice.isConnectACC ?
                    deviceConfig.getACCRecordDurationList(activity) : deviceConfig.getRecordDurationList(activity));
        }
        return "停车监控判断找开发定位";
    }

    private String getGSensorString() {
        String[] gsensorArr = activity.getResources().getStringArray(R.array.gravity_sensor_mode);
        // Clamps the -1 "absent" value to 0 so the index into the string array is never negative.
        int gsensor = Math.max(mDevice.params.gSensor, 0);
        return String.format(activity.getString(R.string.quick_setting_gsensor), gsensorArr[gsensor]);
    }

    private String getLoudSpeaker() {
        String[] gsensorArr = activity.getResources().getStringArray(R.array.gravity_sensor_mode_car);
        int sound = mDevice.params.sound;
        /**汽车描述*/
        boolean isS5 = VerConstant.isModelsMatch(mDevice, "BelteTix Z40",
                "BelteTix S5", "BELTETIX S50");
        // Volume thresholds depend on the model: for the listed models, sound 50 is at most 60 and
        // maps to index 2; for other models, 50 falls between 33 and 66 and maps to index 1.
        int leve1 = isS5 ? 60 : 33;
        int leve2 = isS5 ? 80 : 66;
        String soundDes;
        // The array is indexed in reverse of loudness: 0 gives index 3, the low band gives 2, the
        // middle band gives 1, and anything above the upper threshold gives 0.
        if (sound == 0) {
            soundDes = gsensorArr[3];
        } else if (sound > 0 && sound <= leve1) {
            soundDes = gsensorArr[2];
        } else if (sound > leve1 && sound <= leve2) {
            soundDes = gsensorArr[1];
        } else {
            soundDes = gsensorArr[0];
        }
        return String.format(activity.getString(R.string.quick_setting_sound), soundDes);
    }

    /**
     * Must be set before the delete button is tapped, because onClick calls it directly and passes
     * null.
     */
    public void setDeleteDeviceCallBack(VCallBack deleteDeviceCallBack) {
        this.deleteDeviceCallBack = deleteDeviceCallBack;
    }

    /**
     * Redraws the tiles from the current params first when asked, so values changed in a parameter
     * dialog appear as this dialog reappears.
     */
    private void show(boolean needRefresh) {
        if (needRefresh) {
            updateViews();
        }
        show();
    }

    /**
     * 底部弹出 相机 快捷设置 页面
     */
    private void showBottomDeviceQuickSettingParametersDialog(int deviceDialogType) {
        // Tile clicks dismiss this dialog before calling here, and that dismiss unregisters the
        // listener, so registering again keeps disconnect handling active while the parameter
        // dialog is open.
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_quick_setting_param_complete:
                        // Refreshes and reshows this dialog before closing the parameter dialog,
                        // so the user returns to updated tiles.
                        BottomDeviceQuickSettingDialog.this.show(true);
                        bottomDeviceQuickSettingParametersDialog.dismiss();
                    default:
                        break;
                }
            }
        };
        View bottomDeviceQuickSettingParametersDialogView = View.inflate(activity,
                R.layout.device_quick_setting_parameters_dlg_layout, null);
        TextView tvQuickSettingParamTitle =
                (TextView) bottomDeviceQuickSettingParametersDialogView
                .findViewById(R.id.tv_quick_setting_param_title);
        DeviceSettingParamView deviceSettingParamViewList =
                (DeviceSettingParamView) bottomDeviceQuickSettingParametersDialogView
                .findViewById(R.id.dspv_quick_setting);

        bottomDeviceQuickSettingParametersDialogView
                .findViewById(R.id.tv_quick_setting_param_complete)
                .setOnClickListener(onClickListener);
        bottomDeviceQuickSettingParametersDialogView.findViewById(R.id.dspv_quick_setting)
                .setOnClickListener(onClickListener);

        // Held in a field so onCameraWifiDisconnected and the Complete handler can reach the
        // dialog that is currently open.
        bottomDeviceQuickSettingParametersDialog =
                new BottomDeviceQuickSettingParametersDialog(
                        activity,
                        bottomDeviceQuickSettingParametersDialogView, true,
                        mDevice,deviceDialogType) {

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };

        bottomDeviceQuickSettingParametersDialog.setOutsideTouchDismiss(true);
        bottomDeviceQuickSettingParametersDialog.setFocusable(true);
        // The same type id is passed to both the dialog and its parameter view, so the title and
        // the option list describe the same setting.
        deviceSettingParamViewList.setParameters(mDevice, deviceDialogType);
        tvQuickSettingParamTitle.setText(deviceSettingParamViewList.getTitle());
        bottomDeviceQuickSettingParametersDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quick_setting_delete_device:
                // Deleting is delegated to the caller's callback; this dialog does not dismiss
                // itself here.
                deleteDeviceCallBack.callBack(null);
                break;
            case R.id.iv_dismiss_bottom_dialog:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters after the dialog closes, so no disconnect event reaches a dismissed dialog.
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(this);
    }

    @Override
    public void onCameraWifiDisconnected(boolean isAutoDisconnect) {
        // Network callbacks may arrive off the main thread, and dismissing dialogs has to happen
        // on the UI thread, so both dismissals are posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BottomDeviceQuickSettingDialog.this.dismiss();
                if (null != bottomDeviceQuickSettingParametersDialog) {
                    bottomDeviceQuickSettingParametersDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onCameraWifiConnected(Device device) {
    }

    @Override
    public void onInternetConnected(WifiHandler handler) {
    }

    private class QuickSettingAdapter extends BaseRecyclerAdapter<Integer> {
        public QuickSettingAdapter(Context context) {
            super(context, R.layout.item_quick_setting,
                    quickSettingList);
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, int position, Integer quickSetting) {
            TextView textView = (TextView) holder.getView(R.id.tv_device_quick_setting);
            DeviceParamInfo params = mDevice.params;
            switch (quickSetting) {
                case 0://扬声器
                    DrawableUtils.updateTopDrawable(activity, textView, R.drawable.device_quick_setting_loud_speaker);
                    textView.setText(getLoudSpeaker());
                    // Hides this dialog, then opens the parameter dialog for type 16; the same
                    // pattern with types 9 and 12 serves the G-sensor tile and the non-toggle
                    // parking tile.
                    textView.setOnClickListener(v -> {
                        getDialog().dismiss();
                        getDialog().showBottomDeviceQuickSettingParametersDialog(16);
                    });
                    break;
                case DEVICE_QUICK_SETTING_GSENSOR://碰撞感应器
                    DrawableUtils.updateTopDrawable(activity, textView, R.drawable.device_quick_setting_gsensor);
                    textView.setText(getGSensorString());
                    textView.setOnClickListener(v -> {
                        getDialog().dismiss();
                        getDialog().showBottomDeviceQuickSettingParametersDialog(9);
                    });
                    break;
                case DEVICE_QUICK_SETTING_PARKING_MODE://停车模式
                    if (SettingUtils.isSupport(params.autoStaticShutdown)
                            && deviceConfig.autoStaticShutdownEnable()) {
                        // The value 1 is read as "shutdown on". The click sends the opposite
                        // state, and on success it stores 2 if the value was 1 and 1 otherwise, so
                        // the next click flips it back.
                        final boolean modifyShutdown = params.autoStaticShutdown == 1;
                        DrawableUtils.updateTopDrawable(activity, textView, R.drawable.device_quick_setting_parking_mode);
                        textView.setText(String.format(activity.getString(R.string.quick_setting_after_parking),
                                activity.getString(modifyShutdown ? R.string.quick_setting_after_parking_shutdown
                                        : R.string.quick_setting_after_parking_not_shutdown)));
                        textView.setOnClickListener(v -> SettingUtils.modifyDeviceParamSwitch(getDialog().mDevice,
                                "autoStaticShutdown", !modifyShutdown, new ResultCallback<Object, Object>() {
                                    @Override
                                    public void onSuccess(Object value) {
                                        params.autoStaticShutdown = modifyShutdown ? 2 : 1;
                                        // Only the label changes, so notifying the adapter is
                                        // enough and the tile list is left alone.
                                        listAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(Object errCode) {
                                    }
                                }));
                    }else{
                        DrawableUtils.updateTopDrawable(activity, textView, R.drawable.device_quick_setting_parking_mode);
                        textView.setText(String.format(activity.getString(R.string.quick_setting_parking_mode), getParkingString()));
                        textView.setOnClickListener(v -> {
                            getDialog().dismiss();
                            getDialog().showBottomDeviceQuickSettingParametersDialog(12);
                        });
                    }
                    break;
                case DEIVCE_QUICK_SETTING_MIC://麦克风
                    textView.setText(String.format(activity.getString(R.string.quick_setting_mic),
                            activity.getString(params.isOpenMIC ? R.string.common_on : R.string.common_off)));
                    DrawableUtils.updateTopDrawable(activity, textView, params.isOpenMIC ?
                            R.drawable.ic_mic_open : R.drawable.ic_mic_close);
                    // Flips the local value and redraws before the device answers, so the tile
                    // responds at once; the failure callback flips it back.
                    textView.setOnClickListener(v -> {
                        params.isOpenMIC = !params.isOpenMIC;
                        getDialog().listAdapter.notifyDataSetChanged();
                        SettingUtils.modifyDeviceParamSwitch(getDialog().mDevice, "mic_switch", params.isOpenMIC, new ResultCallback<Object, Object>() {
                            @Override
                            public void onSuccess(Object value) {
                            }

                            @Override
                            public void onFailure(Object errCode) {
                                // Reverts the optimistic toggle through the same shared params
                                // object and redraws the tile.
                                getDialog().mDevice.params.isOpenMIC = !getDialog().mDevice.params.isOpenMIC;
                                getDialog().listAdapter.notifyDataSetChanged();
                            }
                        });
                    });
                    break;
                case DEVICE_QUICK_SETTING_FM://FM广播
                    DrawableUtils.updateTopDrawable(activity, textView, R.drawable.device_quick_setting_fm);
                    textView.setText(String.format(activity.getString(R.string.quick_setting_fm),
                            (params.fmEnable ? "开/" : "关"), (params.fmEnable ? params.fmChannel : "")));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the settings activity for this device by uuid and bssid, with
                            // the FM flag set, then closes this dialog.
                            Intent intent = new Intent(activity, DeviceSettingNewActivity.class);
                            intent.putExtra("extra_uuid", mDevice.devUuid);
                            intent.putExtra("extra_bssid", mDevice.bssid);
                            intent.putExtra("key_device_fm", true);
                            activity.startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case DEVICE_QUICK_SETTING_MORE://更多
                    DrawableUtils.updateTopDrawable(activity, textView, R.drawable.device_quick_setting_more);
                    textView.setText(R.string.quick_setting_more);
                    textView.setOnClickListener(v -> {
                        // Same activity and extras as the FM tile, but without the FM flag.
                        Intent intent = new Intent(getDialog().activity, DeviceSettingNewActivity.class);
                        intent.putExtra("extra_uuid", getDialog().mDevice.devUuid);
                        intent.putExtra("extra_bssid", getDialog().mDevice.bssid);
                        getDialog().activity.startActivity(intent);
                        getDialog().dismiss();
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * Gives the lambdas an explicit reference to the enclosing dialog, so they can use its
         * fields and call its private methods.
         */
        private BottomDeviceQuickSettingDialog getDialog() {
            return BottomDeviceQuickSettingDialog.this;
        }
    }
}
