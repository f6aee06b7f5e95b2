/*
 * Shows and edits the settings of one connected camera device. onCreate registers the activity as
 * a device state listener, binds the views, resolves the device from intent extras, queries its
 * settings, and fills the rows from the values it gets back. Setting values live in device.params,
 * which refreshView reads and which the sub-screen fragments also receive through the same Device.
 * Tapping a row slides a fragment in over the scroll view, and back slides it out again. Speaker
 * and mic toggles send set commands. Reset and SD format ask for confirmation, send a command,
 * then wait four seconds and disconnect the device. When this device disconnects, the activity
 * closes.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.third.npd.MStarUtil;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.fragment.AboutDeviceFragment;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.DeviceSettingParamFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAccountFragment;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.Map;

/**
 * 设备设置
 */
public class DeviceSettingUI6S3Activity extends AbsActionbarActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, IDeviceStateListener {

    private static final String         TAG                = "DeviceSettingUI6S3Activity";
    /**
     * Resolved in initData from the devUuid and bssid extras. Every remote command targets it, and
     * the fragments opened from here receive the same instance.
     */
    private Device                      device;
    public static final String          KEY_MODIFY_PASSWORD = "key_modify_password";
    public static final String          KEY_DEVICE_STORAGE  = "key_device_storage";
    /**
     * Setting keys sent together in the query in fetchDeviceSetting and, for the two switches, in
     * setDeviceSetting.
     */
    public static final String          PARAM_AUTO_OFF_SCREEN = "Camera.Menu.LCDPower";
    public static final String          PARAM_BATTERY_VOLTAGE = "Camera.Menu.BatteryVoltage";
    public static final String          PARAM_GSENSOR = "Camera.Menu.GSensor";
    public static final String          PARAM_MIC = "Camera.Menu.DDP_MIC";
    public static final String          PARAM_PARK_MODE = "Camera.Menu.DDP_Stationary_15min";
    public static final String          PARAM_PARK_RECORD_DURATION = "Camera.Menu.DDP_Duration";
    public static final String          PARAM_SPEAKER = "Camera.Menu.DDP_Speaker";
    /**
     * A reply string's position in this array becomes the int stored in device.params; for example
     * "LEVEL0" maps to 2.
     */
    public static final String[]        VALUE_GSENSOR = { "LEVEL2", "LEVEL1", "LEVEL0", "OFF" };
    /**
     * A reply of "Dormancy_On" maps to index 2, and refreshView hides the record-duration row for
     * that mode.
     */
    public static final String[]        VALUE_PARK_MODE = { "Timelapse_On", "general_On", "Dormancy_On" };
    /**
     * Positions 0 to 4 map to the int stored in device.params.parkingPower.
     */
    public static final String[]        VALUE_PARK_RECORD_DURATION = { "Duration_15min", "Duration_1h", "Duration_6h",
            "Duration_24", "Duration_48" };
    /**
     * "high", "mid" and "low" map to 0, 1 and 2 in device.params.powerGuardValue.
     */
    public static final String[]        VALUE_BATTERY_VOLTAGE = { "high", "mid", "low" };
    private ActionBar                   mActionBar;
    private ScrollView                  mScrollView;
    /**
     * Set to whichever fragment is currently open, and cleared by doBack when the fragment
     * container closes.
     */
    private AbsFragment                 mCurFragment;
    private FrameLayout                 mFragmentContainer;
    private DeviceService               devMgr;

    private View                        screenTitleView;
    private ViewGroup                   breathScreenContainer;
    private TextView                    tvAutomaticBreathScreen;
    private View                        screenDivideView;

    private View                        volumeTitleView;
    private SwitchButton                switchSpeakerS601;
    private SwitchButton                switchMicroS601;
    private View                        volumeDivideView;

    private View                        photoTitleView;
    
    private ViewGroup                   collisionSensitivityContainer;
    private TextView                    tvSensitivityDegree;
    private View                        photoDivideView;

    private View                        parkTitleView;
    private ViewGroup                   parkModeContainer;
    private TextView                    tvCarStaticParkingMode;
    private ViewGroup                   parkRecordDurationContainer;
    private TextView                    tvRecordDuration;
    private ViewGroup                   batterVoltageContainer;
    private TextView                    tvBatterVoltage;
    private View                        parkDivideView;

    private TextView                    tvS3DeviceSettingWifiName;
    private TextView                    tvDevicePsw;
    private ViewGroup                   wifiPwdContainer;
    private ViewGroup                   sdFormatContainer;
    private ViewGroup                   resetContainer;
    
    /**
     * The first onResume comes right after onCreate, before the settings query has finished. The
     * query's doPost refreshes the rows itself, so only later resumes call refreshView.
     */
    private boolean                     isFirstResume      = true;
    /**
     * Shared by every task in this class. Each doPre replaces it with a new dialog, and each
     * doPost dismisses or reuses whichever dialog was created most recently.
     */
    private WaitingDialog               generalDialog;


    /**
     * When a fragment is showing, this closes it instead of the activity. It first refreshes the
     * rows from device.params, because the fragment may have changed them, and re-reads the SSID,
     * because the account fragment may have renamed it. The scroll view animates back in, and the
     * fragment-close listener receives the manager and container for the exit animation.
     */
    private void doBack(boolean isOnBackKey) {
        try {
            if (mFragmentContainer.getVisibility() == View.VISIBLE) {
                refreshView();
                mActionBar.setTitle(getString(R.string.activity_title_setting_device));
                tvS3DeviceSettingWifiName.setText(device.ssid);
                FragmentManager fm = getSupportFragmentManager();
                mCurFragment = null;
                mScrollView.setAnimation(AnimationUtils.loadAnimation(this, getCloseEnter()));
                mScrollView.setVisibility(View.VISIBLE);
                Animation outAnim = AnimationUtils.loadAnimation(this, getCloseExit());
                AbsFragment.FragmentCloseExitAnimListener listener = new AbsFragment.FragmentCloseExitAnimListener(fm,
                        mFragmentContainer);
                outAnim.setAnimationListener(listener);
                mFragmentContainer.setAnimation(outAnim);
                mFragmentContainer.setVisibility(View.GONE);

                // When the screen was opened only to change the Wi-Fi password, closing that
                // editor also ends the activity.
                if (getIntent().getBooleanExtra(KEY_MODIFY_PASSWORD, false)) {
                    finish();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Queries every setting shown on this screen and copies the results into device.params, with a
     * waiting dialog shown from doPre until doPost.
     */
    private void fetchDeviceSetting() {
        new VTask<Object, Integer>() {

            @Override
            protected void doPre() {
                super.doPre();
                generalDialog = WaitingDialog.createGeneralDialog(DeviceSettingUI6S3Activity.this, getString(R.string.comm_waiting));
                generalDialog.show();
            }

            @Override
            protected Integer doBackground(Object data) {
                // The accessory-status command is sent first. Its response is ignored, so only the
                // settings query that follows determines success.
                RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_ACC_STATUS, null);
                String[] keys = new String[] { PARAM_SPEAKER, PARAM_MIC, PARAM_GSENSOR, PARAM_PARK_MODE,
                PARAM_PARK_RECORD_DURATION, PARAM_BATTERY_VOLTAGE, PARAM_AUTO_OFF_SCREEN };
                RspMsg result = RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_QUERY_SETTING, keys);

                // dataStr is parsed into a key-to-value map. MStarUtil.getInt then maps a key's
                // string to the int at the same position, so a reply of "3MIN" for the screen key
                // becomes 1.
                Map<String, String> settingMap = MStarUtil.parseResult(result.dataStr);
                // 亮屏灭屏
                int autoOffScreen = MStarUtil.getInt(settingMap, PARAM_AUTO_OFF_SCREEN, new String[] { "30SEC", "3MIN", "OFF" },
                        new int[] { 0, 1, 2 });
                // refreshView treats -1 in these fields as unsupported and hides the matching row.
                device.params.automaticScreenTime = autoOffScreen;
                boolean speakerSwitch = MStarUtil.getBoolean(settingMap, PARAM_SPEAKER, "ON");
                device.params.speakerSwitch = speakerSwitch;
                boolean isOpenMIC = MStarUtil.getBoolean(settingMap, PARAM_MIC, "ON");
                device.params.isOpenMIC = isOpenMIC;
                int parkingMode = MStarUtil.getInt(settingMap, PARAM_PARK_MODE, VALUE_PARK_MODE, new int[] { 0, 1, 2 });
                device.params.parkingModeS601 = parkingMode;
                int parkingTime = MStarUtil.getInt(settingMap, PARAM_PARK_RECORD_DURATION, VALUE_PARK_RECORD_DURATION, new int[] { 0,
                        1, 2, 3, 4 });
                device.params.parkingPower = parkingTime;
                int gsensorValue = MStarUtil.getInt(settingMap, PARAM_GSENSOR, VALUE_GSENSOR, new int[] { 0, 1, 2, 3 });
                device.params.gSensor = gsensorValue;
                int batteryVoltage = MStarUtil.getInt(settingMap, PARAM_BATTERY_VOLTAGE, VALUE_BATTERY_VOLTAGE, new int[] { 0,
                        1, 2 });
                device.params.powerGuardValue = batteryVoltage;
                // A faultNo of 0 means success in doPost. Any other value closes the screen.
                return result.faultNo;
            }

            @Override
            protected void doPost(Integer result) {
                generalDialog.dismiss();
                if (result == 0) {
                    try {
                        // An exception while filling rows, for example an index beyond a resource
                        // array, also ends the activity.
                        refreshView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                } else {
                    finish();
                }
            }

        };
    }

    /**
     * type is either "setting_username" or "setting_password", from the Wi-Fi name and password
     * rows. The fragment is stored both as the current fragment and in accountFragment.
     */
    private void gotoSettingDeviceAccountFragment(String type) {
        SettingDeviceAccountFragment fragment = new SettingDeviceAccountFragment();
        fragment.setParameters(device, type);
        switchFragment(fragment);
        mCurFragment = fragment;
        accountFragment = fragment;

    }

    private SettingDeviceAccountFragment accountFragment;

    /**
     * performClick runs onClick, so these shortcuts take the same path as a user's tap. That
     * requires initView to have attached the listeners and initData to have loaded the device.
     */
    private void handleIntent() {
        if (getIntent().getBooleanExtra(KEY_MODIFY_PASSWORD, false)) {
            // 直接进入Wi-Fi密码修改
            wifiPwdContainer.performClick();
        } else if (getIntent().getBooleanExtra(KEY_DEVICE_STORAGE, false)) {
            sdFormatContainer.performClick();
        }
    }

    /**
     * Looks up the device by the devUuid and bssid extras through the device manager. It writes
     * into views, so it must run after initView.
     */
    private void initData() {
        devMgr = AppLib.getInstance().devMgr;
        String devUuid = getIntent().getStringExtra("devUuid");
        String bssid = getIntent().getStringExtra("bssid");
        device = devMgr.getDevByUuidAndBssid(devUuid, bssid);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(getString(R.string.activity_title_setting_device));

        // 该型号设备不显示wifi名称
        if (VerConstant.isModelMatch("9Eagles_tianyu100Pro", device)) {
            findViewById(R.id.ll_s3_device_wifi_name).setVisibility(View.GONE);
        } else {
            tvS3DeviceSettingWifiName.setText(device.ssid);
        }

        // For this model, the name and password rows are drawn without their drawable and the
        // password is shown as text; onClick also ignores taps on both rows for the same model, so
        // they are read-only.
        if (device != null && device.model.equals("BelteTix S601")) {
            DrawableUtils.updateNonDrawable(this, tvS3DeviceSettingWifiName);
            DrawableUtils.updateNonDrawable(this, tvDevicePsw);
            tvDevicePsw.setText(device.wifiPwd);
        }

        // Runs last, once both the device and every view are in place, because its doPost calls
        // refreshView.
        fetchDeviceSetting();
    }

    /**
     * Binds the rows and attaches this activity as the click and checked-change listener, so every
     * tap is dispatched through onClick and onCheckedChanged.
     */
    private void initView() {
        mFragmentContainer = (FrameLayout) findViewById(R.id.fl_device_setting_fragment_container);
        mScrollView = (ScrollView) findViewById(R.id.device_setting_scroll_view);

        // 亮屏设置
        screenTitleView = findViewById(R.id.title_screen);
        breathScreenContainer = (ViewGroup) findViewById(R.id.ll_automatic_breath_screen);
        tvAutomaticBreathScreen = (TextView) findViewById(R.id.tv_automatic_breath_screen);
        screenDivideView = findViewById(R.id.divide_screen);

        volumeTitleView = findViewById(R.id.title_volume);
        switchSpeakerS601 = (SwitchButton) findViewById(R.id.switch_speaker_s601);
        switchMicroS601 = (SwitchButton) findViewById(R.id.switch_micro_s601);
        volumeDivideView = findViewById(R.id.divide_volume);

        photoTitleView = findViewById(R.id.title_photo);
        // 碰撞敏感度
        collisionSensitivityContainer = (ViewGroup) findViewById(R.id.collision_sensitivity_adjust_layout);
        tvSensitivityDegree = (TextView) findViewById(R.id.tv_sensitivity_degree);

        photoDivideView = findViewById(R.id.divide_photo);

        parkTitleView = findViewById(R.id.title_park);
        // 停车模式
        parkModeContainer = (ViewGroup) findViewById(R.id.car_static_parking_layout);
        tvCarStaticParkingMode = (TextView) findViewById(R.id.tv_car_static_parking_mode);
        // 停车录制时长
        parkRecordDurationContainer = (ViewGroup) findViewById(R.id.record_duration_layout);
        tvRecordDuration = (TextView) findViewById(R.id.tv_record_duration);
        // 电瓶保护电压
        batterVoltageContainer = (ViewGroup) findViewById(R.id.battery_protect_layout);
        tvBatterVoltage = (TextView) findViewById(R.id.tv_battery_protect_level);

        parkDivideView = findViewById(R.id.divide_park);

        tvS3DeviceSettingWifiName = (TextView) findViewById(R.id.tv_s3_device_wifi_name);
        tvDevicePsw = (TextView) findViewById(R.id.tv_device_wifi_psw);
        sdFormatContainer = (ViewGroup) findViewById(R.id.ll_s3_device_sd_format);
        resetContainer = (ViewGroup) findViewById(R.id.ll_s3_device_reset);

        switchSpeakerS601.setOnCheckedChangeListener(this);
        switchMicroS601.setOnCheckedChangeListener(this);
        collisionSensitivityContainer.setOnClickListener(this);
        parkModeContainer.setOnClickListener(this);
        parkRecordDurationContainer.setOnClickListener(this);
        batterVoltageContainer.setOnClickListener(this);
        breathScreenContainer.setOnClickListener(this);
        findViewById(R.id.ll_s3_device_wifi_name).setOnClickListener(this);
        // Bound here because handleIntent can call performClick on this container.
        wifiPwdContainer = (ViewGroup) findViewById(R.id.ll_s3_device_wifi_password);
        wifiPwdContainer.setOnClickListener(this);
        sdFormatContainer.setOnClickListener(this);
        resetContainer.setOnClickListener(this);
        findViewById(R.id.device_about_layout).setOnClickListener(this);
    }

    /**
     * Redraws every row from device.params. A value of -1 hides a row together with its section
     * title and divider; any other value indexes a string-array resource to get the label.
     */
    private void refreshView() {
        // 亮屏时长
        if(device.params.automaticScreenTime == -1){
            breathScreenContainer.setVisibility(View.GONE);
            screenTitleView.setVisibility(View.GONE);
            screenDivideView.setVisibility(View.GONE);
        }else{
            breathScreenContainer.setVisibility(View.VISIBLE);
            String[] screenTimeUnits = getResources().getStringArray(R.array.automatic_screen_time);
            // Indexed without bounds clamping, so the value must stay below the length of the
            // resource array.
            tvAutomaticBreathScreen.setText(screenTimeUnits[device.params.automaticScreenTime]);
            screenTitleView.setVisibility(View.VISIBLE);
            screenDivideView.setVisibility(View.VISIBLE);
        }

        // 扬声器和麦克风
        volumeTitleView.setVisibility(View.VISIBLE);
        volumeDivideView.setVisibility(View.VISIBLE);
        // The no-event setter keeps a refresh from firing onCheckedChanged and re-sending the
        // command to the device.
        switchSpeakerS601.setCheckedImmediatelyNoEvent(device.params.speakerSwitch);
        switchMicroS601.setCheckedImmediatelyNoEvent(device.params.isOpenMIC);

        // 碰撞敏感度
        if(device.params.gSensor == -1){
            collisionSensitivityContainer.setVisibility(View.GONE);
            photoTitleView.setVisibility(View.GONE);
            photoDivideView.setVisibility(View.GONE);
        }else{
            collisionSensitivityContainer.setVisibility(View.VISIBLE);
            String[] gravities = getResources().getStringArray(R.array.gravity_sensor_mode);
            tvSensitivityDegree.setText(gravities[device.params.gSensor]);
            photoTitleView.setVisibility(View.VISIBLE);
            photoDivideView.setVisibility(View.VISIBLE);
        }
        
        // 停车模式和录制时长
        int isParkingView = 0;
        // The two parking rows are shown or hidden together. Either value being -1 hides both.
        if (device.params.parkingModeS601 == -1 || device.params.parkingPower == -1) {
            parkModeContainer.setVisibility(View.GONE);
            parkRecordDurationContainer.setVisibility(View.GONE);
        } else {
            isParkingView++;
            parkModeContainer.setVisibility(View.VISIBLE);
            String[] parkingSets = getResources().getStringArray(R.array.parking_video_mode_acc);
            // Out-of-range indexes are clamped to the last entry. For example, a mode of 5 with a
            // three-entry array shows entry 2.
            int parkingSetIndex = device.params.parkingModeS601 >= parkingSets.length ? parkingSets.length - 1
                    : device.params.parkingModeS601;
            tvCarStaticParkingMode.setText(parkingSets[parkingSetIndex]);
            int parkingTimeIndex = device.params.parkingPower;
            // Mode 2, the third parking mode, has no record duration, so that row is hidden.
            if(parkingSetIndex == 2){
                parkRecordDurationContainer.setVisibility(View.GONE);
            }else{
                parkRecordDurationContainer.setVisibility(View.VISIBLE);
                String[] recordDurations = getResources()
                        .getStringArray(com.bririrex.beltetix.app.sdk.R.array.parking_record_duration_acc_connect);
                // The same clamping is applied here, so with five duration labels a stored value
                // of 7 shows entry 4.
                parkingTimeIndex = parkingTimeIndex >= recordDurations.length ? recordDurations.length - 1
                        : parkingTimeIndex;
                tvRecordDuration.setText(recordDurations[parkingTimeIndex]);
            }
        }

        // 电瓶保护电压
        if (device.params.powerGuardValue < 0) {
            batterVoltageContainer.setVisibility(View.GONE);
        } else {
            isParkingView++;
            batterVoltageContainer.setVisibility(View.VISIBLE);
            String[] batteryVoltages = getResources().getStringArray(R.array.power_guard_mode);
            tvBatterVoltage.setText(batteryVoltages[(int) device.params.powerGuardValue]);
        }
        // isParkingView counts the visible parking-related groups: the mode/duration pair and the
        // battery row. The parking title and divider appear when at least one is visible.
        if (isParkingView > 0) {
            parkTitleView.setVisibility(View.VISIBLE);
            parkDivideView.setVisibility(View.VISIBLE);
        } else {
            parkTitleView.setVisibility(View.GONE);
            parkDivideView.setVisibility(View.GONE);
        }

    }

    /**重置镜头*/
    private void resetDevice(final Device device) {
        if (device == null) {
            VLog.v(TAG, "delete device is null");
            return;
        }
        final InfoSimpleDlg dlg = DialogUitls.createConfirmDlg(getContext(),
                getString(R.string.reset_system_cfg_confirm));
        dlg.setCancelBtnText(getString(R.string.comm_btn_switch_off));
        dlg.setConfirmBtnText(getString(R.string.comm_btn_switch_on));
        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                setDeviceSetting(device, AbsApi.DEV_RESET_SETTING);
            }
        });
        dlg.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    @NonNull
    private String parseS601SettingData(String info) {
        String temp = info.substring(info.indexOf("=") + 1).trim();
        return temp;
    }

    /**
     * Asks for confirmation before formatting storage. The confirmation text depends on
     * VerConstant.supportFormatReboot for this device, and only confirm sends
     * DEV_SD_FORMAT_SETTING.
     */
    private void sdformatDevice(final Device device) {
        if (device == null) {
            VLog.v(TAG, "delete device is null");
            return;
        }
        final InfoSimpleDlg dlg = DialogUitls.createConfirmDlg(getContext(),
                (VerConstant.supportFormatReboot(device)?getString(R.string.storage_con_dev_sdcard_format_confirm_emmc):getString(R.string.storage_con_dev_sdcard_format_confirm)));
        dlg.setCancelBtnText(getString(R.string.comm_btn_switch_off));
        dlg.setConfirmBtnText(getString(R.string.comm_btn_switch_on));
        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                setDeviceSetting(device, AbsApi.DEV_SD_FORMAT_SETTING);
            }
        });
        dlg.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    /**
     * Sends one ON/OFF switch value to the device. The switch has already been flipped by the
     * user, so isChecked is the requested new state.
     */
    private void setDeviceSetting(final SwitchButton switchButton, final String option) {
        new VTask<Object, Integer>() {

            @Override
            protected void doPre() {
                super.doPre();
                generalDialog = WaitingDialog.createGeneralDialog(DeviceSettingUI6S3Activity.this, getString(R.string.comm_waiting));
                generalDialog.show();
            }

            @Override
            protected Integer doBackground(Object data) {
                RspMsg result = RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_SET_SETTING,
                        new String[] { option, switchButton.isChecked() ? "ON" : "OFF" });
                return result.faultNo;
            }

            @Override
            protected void doPost(Integer result) {
                generalDialog.dismiss();
                // On success the new value is copied into device.params. On failure the switch is
                // flipped back without firing an event, so the screen keeps matching the device.
                if (result == 0) {
                    switch (option) {
                    case PARAM_SPEAKER:
                        device.params.speakerSwitch = switchButton.isChecked();
                        break;
                    case PARAM_MIC:
                        device.params.isOpenMIC = switchButton.isChecked();
                        break;
                    }
                } else {
                    VToast.makeLong(R.string.comm_msg_save_failed);
                    switchButton.setCheckedImmediatelyNoEvent(!switchButton.isChecked());
                }
            }
        };
    }

    /**
     * Sends a command with no arguments. Reset and SD format both end with a delayed disconnect
     * from a separate runnable.
     */
    private void setDeviceSetting(final Device device, final AbsApi option) {
        new VTask<Object, Integer>() {

            @Override
            protected void doPre() {
                super.doPre();
                generalDialog = WaitingDialog.createGeneralDialog(DeviceSettingUI6S3Activity.this, getString(R.string.comm_waiting));
                generalDialog.show();
            }

            @Override
            protected Integer doBackground(Object data) {
                RspMsg result = RemoteOptor.synSendCtrlCmd(device, option, null);
                return result.faultNo;
            }

            @Override
            protected void doPost(Integer result) {
                // A reset disconnects the device whatever faultNo came back: the dialog stays up
                // and a runnable sleeps four seconds, marks the device disconnected, then sends a
                // notify message.
                if (option == AbsApi.DEV_RESET_SETTING) {
                    // 不论结果如何，提示后断开设备
                    generalDialog.show(4);
                    new VRunnable("MStar Reset") {
                        @Override
                        public void vrun() {
                            // 休眠4秒，然后断开设备
                            TimeUtils.sleep(4000);
                            AppLib.getInstance().devMgr.deviceDisconnected(device);
                            AppLib.getInstance().devMgr.notifyMessage(327952, device);
                        }
                    }.start();
                } else {
                    // On success, only SD format triggers the timed disconnect. The switch has no
                    // case for any other option, so for those the dialog is left shown.
                    if (result == 0) {
                        generalDialog.show(4);
                        new VRunnable("S601 SETTING") {
                            @Override
                            public void vrun() {
                                switch (option) {
                                case DEV_SD_FORMAT_SETTING:
                                    // 休眠4秒，然后断开设备
                                    TimeUtils.sleep(4000);
                                    AppLib.getInstance().devMgr.deviceDisconnected(device);
                                    AppLib.getInstance().devMgr.notifyMessage(327945, device);
                                    break;
                                }
                            }
                        }.start();
                    } else {
                        // On failure the waiting dialog is closed and a save-failed toast is
                        // shown. The device stays connected.
                        generalDialog.dismiss();
                        VToast.makeLong(R.string.comm_msg_save_failed);
                    }
                }
            }

        };
    }

    /**
     * Replaces the container's content and adds the transaction to the back stack.
     * commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    private void switchFragment(@NonNull AbsFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_device_setting_fragment_container, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        // The slide animation and the swap from scroll view to container happen only when the
        // container is hidden, so switching fragments while one is already showing just replaces
        // it.
        if (mFragmentContainer.getVisibility() != View.VISIBLE) {
            mFragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, getOpenEnter()));
            mFragmentContainer.setVisibility(View.VISIBLE);
            mScrollView.setAnimation(AnimationUtils.loadAnimation(this, getOpenExit()));
            mScrollView.setVisibility(View.GONE);
        }

    }

    /**
     * Back key, action-bar home and system back all end up in doBack.
     */
    @Override
    public void backAction() {
        doBack(false);
        return;
    }

    @Override
    public void onBackPressed() {
        backAction();
        return;
    }

    /**
     * Fires only on user toggles, because refreshView sets both switches with the no-event setter.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switch_speaker_s601) {
            setDeviceSetting(switchSpeakerS601, PARAM_SPEAKER);
        } else if (id == R.id.switch_micro_s601) {
            setDeviceSetting(switchMicroS601, PARAM_MIC);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_s3_device_wifi_name) {
            // For this model the tap does nothing, which matches the read-only display set up in
            // initData.
            if (device != null && device.model.equals("BelteTix S601")) {
                //disable
            }else{
                gotoSettingDeviceAccountFragment("setting_username");
            }
        } else if (id == R.id.ll_s3_device_wifi_password) {
            if (device != null && device.model.equals("BelteTix S601")) {
                //disable
            }else{
                gotoSettingDeviceAccountFragment("setting_password");
            }
        } else if (id == R.id.collision_sensitivity_adjust_layout) {
            // 碰撞敏感度调节，从0-3分别为高、中、低、关闭
            DeviceSettingParamFragment sensitivityFragment = new DeviceSettingParamFragment();
            sensitivityFragment.setParameters(device, 3);
            mCurFragment = sensitivityFragment;
            switchFragment(sensitivityFragment);
        } else if (id == R.id.car_static_parking_layout) {
            // 停车模式
            DeviceSettingParamFragment carStaticParkingModeFragment = new DeviceSettingParamFragment();
            carStaticParkingModeFragment.setParameters(device, 5);
            mCurFragment = carStaticParkingModeFragment;
            switchFragment(carStaticParkingModeFragment);
        } else if (id == R.id.record_duration_layout) {
            // 停车录制时长
            DeviceSettingParamFragment recordDurationFragment = new DeviceSettingParamFragment();
            recordDurationFragment.setParameters(device, 6);
            mCurFragment = recordDurationFragment;
            switchFragment(recordDurationFragment);
        } else if (id == R.id.battery_protect_layout) {
            // 电瓶保护
            DeviceSettingParamFragment batterProtectFragment = new DeviceSettingParamFragment();
            batterProtectFragment.setParameters(device, 19);
            mCurFragment = batterProtectFragment;
            switchFragment(batterProtectFragment);
        } else if (id == R.id.ll_automatic_breath_screen) {
            // 亮屏设置
            DeviceSettingParamFragment breathScreenFragment = new DeviceSettingParamFragment();
            breathScreenFragment.setParameters(device, 7);
            mCurFragment = breathScreenFragment;
            switchFragment(breathScreenFragment);
        } else if (id == R.id.device_about_layout) {
            AboutDeviceFragment aboutFragment = new AboutDeviceFragment();
            aboutFragment.setParameter(device);
            mCurFragment = aboutFragment;
            switchFragment(aboutFragment);
        } else if (id == R.id.ll_s3_device_reset) {
            resetDevice(device);
        } else if (id == R.id.ll_s3_device_sd_format) {
            sdformatDevice(device);
        }
    }

    /**
     * Order matters: the layout must exist before initView, views before initData, and the device
     * and listeners before handleIntent replays a click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        setContentView(R.layout.activity_device_setting_ui6_s3);
        initView();
        initData();
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener that was registered in onCreate, so the device manager drops
        // its reference to this activity.
        super.onDestroy();
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        // The action-bar home button behaves like back. The base class still receives the item
        // afterwards.
        if (mi.getItemId() == android.R.id.home) {
            backAction();
        }
        return super.onOptionsItemSelected(mi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume because the settings query refreshes the rows when it
        // completes.
        if (!isFirstResume) {
            refreshView();
        }
        isFirstResume = false;
    }
    
    /**
     * Returns the device resolved in initData. It may be null if the lookup failed.
     */
    public Device getAssociationDevice() {
        return device;
    }

    @Override
    public void connected(Device connDev) {

    }

    @Override
    public void disconnected(final Device disDev) {
        if (disDev != null && getAssociationDevice() != null
                && disDev.devUuid.equalsIgnoreCase(getAssociationDevice().devUuid)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), disDev.getName()));
                    finish();
                }
            });
        }
    }
    
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        boolean result = false;
        if(device != null){
            if(device.devType == 1){
                result = true;
            }
        }
        return result;
    }

}
