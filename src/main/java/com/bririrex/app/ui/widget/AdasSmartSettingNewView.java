/*
 * Settings block for a device that has an AI master switch: a master toggle, five warning rows and
 * a calibration entry. initView wires each row to showItemPopup with its strings, picture,
 * parameter key and getters for the option list and current value. A chosen level goes through
 * send to the page's callback, tagged with this block's action code. updateView refills the switch
 * and rows from the device parameters, muting the switch listener while it does.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.contast.SettingConst;
import com.bririrex.app.ui.device.utils.SettingUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.util.widget.popup.AdasItemBottomPopupView;
import com.bririrex.app.ui.viewmodel.DeviceSettingViewModel;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.vcameraclient.R;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * ADAS 智能设置(设备有 AI 总开关时): 总开关, 各预警项的当前档位(点开底部弹窗选档), 安装校准入口。
 * 每次修改都交给设置页的 modifyDeviceParam 发给设备; 保存后设置页再调 updateView 刷新。
 */
public class AdasSmartSettingNewView extends AbstractDeviceSettingView {

    private SwitchButton sbMaster;
    private View sclAdasSetting;
    private AdasItemView aivCarWarning;
    private AdasItemView aivLaneDeparture;
    private AdasItemView aivFrontCarStart;
    private AdasItemView aivHumanWarning;
    private AdasItemView aivFatigue;
    /** updateView 回填开关时不发参数 */
    private boolean suppressListener;

    /**
     * Blocks inflated from XML keep action code 0 unless setActionCode is called.
     */
    public AdasSmartSettingNewView(@NonNull Context context, int actionCode) {
        super(context);
        setActionCode(actionCode);
    }

    public AdasSmartSettingNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdasSmartSettingNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adas_smart_setting_new_layout;
    }

    @Override
    protected void initView() {
        sbMaster = findViewById(R.id.adas_switch);
        sclAdasSetting = findViewById(R.id.scl_adas_setting);
        aivCarWarning = findViewById(R.id.aiv_car_warning_detect);
        aivLaneDeparture = findViewById(R.id.aiv_driving_on_the_line);
        aivFrontCarStart = findViewById(R.id.aiv_front_car_start);
        aivHumanWarning = findViewById(R.id.aiv_pedestrian_too_close);
        aivFatigue = findViewById(R.id.aiv_fatigue_driving);

        // A master change sends on or off with position 1 for on and 2 for off; the guard skips
        // the echo from updateView's refill.
        sbMaster.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!suppressListener) {
                send(new GeneralParam.Builder().param("aiMasterSwitch", isChecked ? "on" : "off").build(), isChecked ? 1 : 2);
            }
        });
        // The popup's parameter key, such as carWarningDetect, is also the key read back from the
        // chosen GeneralParam.
        aivCarWarning.setOnClickListener(v -> showItemPopup(R.string.adas_car_warning_detect_title,
                R.string.adas_car_warning_detect_des, R.drawable.adas_status_car_near_toast_16_9, "carWarningDetect",
                model -> model.getLdCarWarningDetectOpList().getValue(), p -> p.carWarningDetect));
        aivLaneDeparture.setOnClickListener(v -> showItemPopup(R.string.adas_lane_departure_detect_title,
                R.string.adas_lane_departure_detect_des, R.drawable.adas_status_line_ball_toast_16_9, "laneDepartureDetect",
                model -> model.getLdLaneDepartureDetectOpList().getValue(), p -> p.laneDepartureDetect));
        aivFrontCarStart.setOnClickListener(v -> showItemPopup(R.string.adas_front_car_start_detect_title,
                R.string.adas_front_car_start_detect_des, R.drawable.adas_status_car_start_toast_16_9, "frontCarStartDetect",
                model -> model.getLdFrontCarStartDetectOpList().getValue(), p -> p.frontCarStartDetect));
        aivHumanWarning.setOnClickListener(v -> showItemPopup(R.string.adas_human_warning_detect_title,
                R.string.adas_human_warning_detect_des, R.drawable.adas_status_pepole_near_toast_16_9, "humanWarningDetect",
                model -> model.getLdHumanWarningDetectOpList().getValue(), p -> p.humanWarningDetect));
        // Fatigue reminding has no option list from the device: it is on or off.
        aivFatigue.setOnClickListener(v -> showItemPopup(R.string.adas_fatigue_driving_remind_title,
                R.string.adas_fatigue_driving_remind_des, R.drawable.adas_status_green_lighton_toast_16_9, "fatigue_driving_remind_switch",
                model -> null, p -> p.fatigueDrivingRemindSwitch));
        View adjustment = findViewById(R.id.scl_adas_adjustment);
        adjustment.setOnClickListener(v -> {
            // Calibration needs the device's bssid and UUID, so taps before the first updateView
            // do nothing.
            if (device != null) {
                XPopupUtils.showAdasInstallValidate(getContext(), device.bssid, device.devUuid);
            }
        });
    }

    /**
     * Looks up a row's option list from the shared settings view model.
     */
    interface OpListGetter {
        List<String> get(DeviceSettingViewModel model);
    }

    /**
     * Reads a row's current value from the device parameters.
     */
    interface ValueGetter {
        String get(DeviceParamInfo params);
    }

    /** 设备报的可选档位; 没有时用开/关 */
    private List<String> options(OpListGetter getter) {
        List<String> list = null;
        // The view model can only be fetched from a FragmentActivity context; any other context
        // falls back to on/off.
        if (getContext() instanceof FragmentActivity) {
            DeviceSettingViewModel model = ViewModelUtils.getViewModel((FragmentActivity) getContext(), DeviceSettingViewModel.class);
            list = getter.get(model);
        }
        // An absent or empty list gives the two-state on/off list, which the fatigue row always
        // gets from its null getter.
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            list.add(SettingConst.AdasState.ON.getValue());
            list.add(SettingConst.AdasState.OFF.getValue());
        }
        return list;
    }

    private void showItemPopup(int titleRes, int desRes, int picRes, String key, OpListGetter opList, ValueGetter value) {
        // With no device yet, taps are ignored.
        if (device == null) {
            return;
        }
        // current is captured when the popup opens; the confirm callback compares against it, not
        // against later device values.
        String current = value.get(device.params);
        // Option strings are mapped to AdasState values, whose order gives the position sent.
        List<SettingConst.AdasState> states = SettingUtils.optionsToStrStatus(options(opList));
        AdasItemBottomPopupView popup = new AdasItemBottomPopupView(getContext()).init(
                getContext().getString(titleRes), getContext().getString(desRes), picRes, key, states, current,
                param -> {
                    // The popup returns the chosen value under the same key the row was opened
                    // with.
                    String chosen = param.strParam != null ? param.strParam.get(key) : null;
                    // Confirming the value already set sends nothing.
                    if (chosen != null && !chosen.equals(current)) {
                        // Position is the index of the chosen state in the list the popup offered,
                        // or -1 if indexOf finds no match.
                        send(param, states.indexOf(SettingConst.AdasState.Companion.getStrStatus(chosen)));
                    }
                    return Unit.INSTANCE;
                });
        // isDestroyOnDismiss frees the popup when it closes, so each tap builds a fresh one with
        // current values.
        new XPopup.Builder(getContext()).isDestroyOnDismiss(true).asCustom(popup).show();
    }

    private void send(GeneralParam param, int position) {
        // The callback is null after onDestroy or detach, and changes are then dropped without
        // notice.
        DeviceSettingCallBack callBack = getSettingCallBack();
        if (callBack != null) {
            callBack.modifyDeviceParam(getActionCode(), param, position);
        }
    }

    @Override
    public void onDestroy() {
        // Only the callback is released; the view keeps its device and listeners.
        setSettingCallBack(null);
    }

    @Override
    public void updateView(@NonNull Device device) {
        super.updateView(device);
        DeviceParamInfo p = device.params;
        // fillChecked may fire the switch listener; the flag keeps that refill from being sent
        // back to the device.
        suppressListener = true;
        SettingUtils.fillChecked(p.aiMasterSwitch, sbMaster);
        suppressListener = false;
        // Rows show only when the value equals the ON value; any other value, or null, hides them.
        boolean masterOn = SettingConst.AdasState.ON.getValue().equals(p.aiMasterSwitch);
        sclAdasSetting.setVisibility(masterOn ? VISIBLE : GONE);
        fillItem(aivCarWarning, p.carWarningDetect);
        fillItem(aivLaneDeparture, p.laneDepartureDetect);
        fillItem(aivFrontCarStart, p.frontCarStartDetect);
        fillItem(aivHumanWarning, p.humanWarningDetect);
        fillItem(aivFatigue, p.fatigueDrivingRemindSwitch);
    }

    /** 设备不支持的项隐藏; 其余显示当前档位 */
    private void fillItem(AdasItemView item, String value) {
        // Visibility is reset on every refresh, so a row hidden earlier reappears once the device
        // reports it.
        boolean support = SettingUtils.isSupport(value);
        item.setVisibility(support ? VISIBLE : GONE);
        if (support) {
            SettingConst.AdasState state = SettingConst.AdasState.Companion.getStrStatus(value);
            // Known states show their display string; an unknown value, or a state with resource
            // id 0, shows the raw value.
            item.setContent(state != null && state.getDisplayNameResId() != 0 ? getContext().getString(state.getDisplayNameResId()) : value);
        }
    }
}
