/*
 * Settings block for a device without an AI master switch. A device reporting
 * aiAlgorithmSensitivity of 0 or more is driven by level (off, low, high) through sendSensitivity;
 * otherwise the main switch sends the on/off switch parameter. updateView refills every control
 * with listeners muted and decides which rows appear. The fatigue and front-car switches send
 * under their own action codes rather than this block's.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.device.utils.SettingUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

/**
 * ADAS 智能设置(设备没有 AI 总开关时): AI 算法开关或灵敏度(关/低/高), 前车起步与疲劳驾驶提醒开关,
 * 安装校准入口。修改经设置页 modifyDeviceParam 发给设备, 保存后设置页调 updateView 刷新。
 */
public class AdasSmartSettingView extends AbstractDeviceSettingView {
    /** aiAlgorithmSensitivity: 0 关, 1 低, 2 高; aiAlgorithmSwitch: 1 开, 2 关 */
    private static final int SENSITIVITY_OFF = 0, SENSITIVITY_LOW = 1, SENSITIVITY_HIGH = 2;

    private SwitchButton sbAdas;
    private CheckBox cbHigh;
    private CheckBox cbLow;
    private View clSensitivity;
    private View clAdvanced;
    private SwitchButton sbFatigue;
    private SwitchButton sbFrontCarStart;
    /** updateView 回填控件时不发参数 */
    private boolean suppressListener;

    /**
     * Blocks built from XML keep action code 0 until setActionCode is called.
     */
    public AdasSmartSettingView(@NonNull Context context, int actionCode) {
        super(context);
        setActionCode(actionCode);
    }

    public AdasSmartSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdasSmartSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adas_smart_setting_layout;
    }

    @Override
    protected void initView() {
        sbAdas = findViewById(R.id.adas_switch);
        cbHigh = findViewById(R.id.cb_adas_high);
        cbLow = findViewById(R.id.cb_adas_low);
        clSensitivity = findViewById(R.id.cl_sensitivity);
        clAdvanced = findViewById(R.id.cl_adas_advanced_settings);
        // The advanced rows are inflated into their container here, before the findViewById calls
        // below that need them.
        if (clAdvanced instanceof ViewGroup) {
            LayoutInflater.from(getContext()).inflate(R.layout.adas_advanced_item_layout, (ViewGroup) clAdvanced, true);
        }
        sbFatigue = findViewById(R.id.sb_adas_fatigue_driving);
        sbFrontCarStart = findViewById(R.id.sb_adas_front_car_start);

        sbAdas.setOnCheckedChangeListener((b, isChecked) -> {
            if (suppressListener || device == null) {
                return;
            }
            // A negative sensitivity marks a device without levels, which uses the on/off switch
            // parameter instead.
            if (device.params.aiAlgorithmSensitivity >= 0) {
                // Turning on starts at low sensitivity.
                sendSensitivity(isChecked ? SENSITIVITY_LOW : SENSITIVITY_OFF);
            } else {
                send(getActionCode(), new GeneralParam.Builder().param("ai_algorithm_switch", isChecked ? "on" : "off").build(), isChecked ? 1 : 2);
            }
        });
        // Both the row and its check box send the level, so a tap on either works.
        findViewById(R.id.cl_adas_high).setOnClickListener(v -> sendSensitivity(SENSITIVITY_HIGH));
        findViewById(R.id.cl_adas_low).setOnClickListener(v -> sendSensitivity(SENSITIVITY_LOW));
        // Clicking a CheckBox toggles it before this runs; sendSensitivity then either sends the
        // level or restores the marks.
        cbHigh.setOnClickListener(v -> sendSensitivity(SENSITIVITY_HIGH));
        cbLow.setOnClickListener(v -> sendSensitivity(SENSITIVITY_LOW));
        sbFatigue.setOnCheckedChangeListener((b, isChecked) -> {
            if (!suppressListener) {
                // These use fixed action codes from DeviceSettingParamView, so the page can tell
                // them apart from the main switch.
                send(DeviceSettingParamView.FATIGUE_DRIVING_REMIND_SWITCH, new GeneralParam.Builder()
                        .param("fatigue_driving_remind_switch", isChecked ? "on" : "off").build(), isChecked ? 1 : 2);
            }
        });
        sbFrontCarStart.setOnCheckedChangeListener((b, isChecked) -> {
            if (!suppressListener) {
                send(DeviceSettingParamView.FRONT_CAR_START_SWITCH, new GeneralParam.Builder()
                        .param("front_car_start_switch", isChecked ? "on" : "off").build(), isChecked ? 1 : 2);
            }
        });
        findViewById(R.id.cl_guide_install).setOnClickListener(v -> {
            if (device != null) {
                XPopupUtils.showAdasInstallValidate(getContext(), device.bssid, device.devUuid);
            }
        });
    }

    private void sendSensitivity(int level) {
        // Example: with sensitivity 1 stored, tapping low only re-checks the low box; tapping high
        // sends "high" with position 2.
        if (device == null || device.params.aiAlgorithmSensitivity == level) {
            // The chosen level is already set: only the check marks are put back.
            fillSensitivity(device == null ? SENSITIVITY_OFF : device.params.aiAlgorithmSensitivity);
            return;
        }
        // Any level other than 1 or 2 is sent as off.
        String value = level == SENSITIVITY_HIGH ? "high" : level == SENSITIVITY_LOW ? "low" : "off";
        // The level doubles as the position, so off is 0, low 1 and high 2.
        send(getActionCode(), new GeneralParam.Builder().param("ai_algorithm_sensitivity", value).build(), level);
    }

    /**
     * Changes are dropped while no callback is set, such as after onDestroy or detach.
     */
    private void send(int actionCode, GeneralParam param, int position) {
        DeviceSettingCallBack callBack = getSettingCallBack();
        if (callBack != null) {
            callBack.modifyDeviceParam(actionCode, param, position);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners stay attached; only the callback is dropped, so later taps send nothing.
        setSettingCallBack(null);
    }

    @Override
    public void updateView(@NonNull Device device) {
        super.updateView(device);
        DeviceParamInfo p = device.params;
        // The guard stays on until the end, since setChecked and fillChecked below can fire the
        // switch listeners.
        suppressListener = true;
        boolean bySensitivity = p.aiAlgorithmSensitivity >= 0;
        // Example: sensitivity 2 reads as on; sensitivity -1 with aiAlgorithmSwitch 1 reads as on,
        // and with 2 as off.
        boolean on = bySensitivity ? p.aiAlgorithmSensitivity != SENSITIVITY_OFF : p.aiAlgorithmSwitch == 1;
        sbAdas.setChecked(on);
        // Level choices show only for level-based devices that are on.
        clSensitivity.setVisibility(bySensitivity && on ? VISIBLE : GONE);
        fillSensitivity(p.aiAlgorithmSensitivity);

        boolean fatigue = SettingUtils.isSupport(p.fatigueDrivingRemindSwitch);
        boolean frontCar = SettingUtils.isSupport(p.frontCarStartSwitch);
        ViewUtils.fillVisibleOrGone(fatigue, findViewById(R.id.fl_fatigue_driving));
        ViewUtils.fillVisibleOrGone(frontCar, findViewById(R.id.fl_front_car_start));
        // The advanced container hides when neither sub-item is supported.
        ViewUtils.fillVisibleOrGone(fatigue || frontCar, clAdvanced);
        if (fatigue) {
            SettingUtils.fillChecked(p.fatigueDrivingRemindSwitch, sbFatigue);
        }
        if (frontCar) {
            SettingUtils.fillChecked(p.frontCarStartSwitch, sbFrontCarStart);
        }
        suppressListener = false;
    }

    /**
     * Off, or any unknown level, clears both check marks.
     */
    private void fillSensitivity(int level) {
        cbHigh.setChecked(level == SENSITIVITY_HIGH);
        cbLow.setChecked(level == SENSITIVITY_LOW);
    }
}
