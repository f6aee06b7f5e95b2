/*
 * Shows either the leave-detection switch or the sentry-mode settings, chosen by the action code,
 * and turns each user change into a GeneralParam sent through the setting callback. initView binds
 * each of the four switches to its param key and the time-range row to a picker. updateView fills
 * the switches from the device's params while suppressListener is set, so filling them sends
 * nothing back. The picker reads the stored "start-end" range and sends a new one only when it
 * differs. Sends are dropped when no callback is set, and onDestroy clears it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.device.utils.SettingUtils;
import com.bririrex.app.ui.util.widget.popup.AiFeatureGuidePopup;
import com.bririrex.app.ui.util.widget.popup.AiSentryTimeRangePopup;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;
import com.lxj.xpopup.XPopup;

import java.util.Collections;
import java.util.Locale;

import kotlin.Unit;

/**
 * AI 设备设置: 离岗检测(AI_LEAVE_DETECT)只有总开关; 哨兵模式(AI_SENTRY_MODE)有总开关, 开启后可设
 * 生效时段、发现人形灯光预警与震动声音预警。修改经设置页 modifyDeviceParam 发给设备。
 */
public class AiDeviceSettingView extends AbstractDeviceSettingView {
    /**
     * Exclusive upper bound for a parsed time of day, 1440; "24:00" is rejected.
     */
    private static final int MINUTES_PER_DAY = 24 * 60;

    private View llLeaveContainer;
    private SwitchButton sbLeaveMaster;
    private View llSentryContainer;
    private SwitchButton sbSentryMaster;
    private View llSentryDetails;
    private TextView tvTimeRangeValue;
    private SwitchButton sbSentryHuman;
    private SwitchButton sbSentryVibration;
    /** updateView 回填开关时不发参数 */
    private boolean suppressListener;

    /**
     * The action code picks the feature this panel shows (see isSentry) and goes out with every
     * modifyDeviceParam call.
     */
    public AiDeviceSettingView(@NonNull Context context, int actionCode) {
        super(context);
        setActionCode(actionCode);
    }

    public AiDeviceSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AiDeviceSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_device_setting_layout;
    }

    @Override
    protected void initView() {
        llLeaveContainer = findViewById(R.id.ll_ai_leave_container);
        sbLeaveMaster = findViewById(R.id.sb_ai_leave_master);
        llSentryContainer = findViewById(R.id.ll_ai_sentry_container);
        sbSentryMaster = findViewById(R.id.sb_ai_sentry_master);
        llSentryDetails = findViewById(R.id.ll_ai_sentry_details);
        tvTimeRangeValue = findViewById(R.id.tv_ai_sentry_time_range_value);
        sbSentryHuman = findViewById(R.id.sb_ai_sentry_human);
        sbSentryVibration = findViewById(R.id.sb_ai_sentry_vibration);

        // These strings are the device param keys that each switch writes.
        bindSwitch(sbLeaveMaster, "aiLeaveDetect");
        bindSwitch(sbSentryMaster, "aiSentryMode");
        bindSwitch(sbSentryHuman, "aiSentryHumanLightWarning");
        bindSwitch(sbSentryVibration, "aiSentryVibrationSoundWarning");
        findViewById(R.id.ll_ai_sentry_time_range).setOnClickListener(v -> showTimeRangePicker());
    }

    /**
     * Each toggle sends its key as "on" with position 1 or "off" with position 2. While updateView
     * is filling the switches, suppressListener is set, so programmatic changes do not reach the
     * device.
     */
    private void bindSwitch(SwitchButton sb, String key) {
        sb.setOnCheckedChangeListener((b, isChecked) -> {
            if (!suppressListener) {
                send(new GeneralParam.Builder().param(key, isChecked ? "on" : "off").build(), isChecked ? 1 : 2);
            }
        });
    }

    /**
     * The position is passed through unchanged: 1 or 2 for switches, 0 for the time range. Without
     * a callback the change is simply dropped.
     */
    private void send(GeneralParam param, int position) {
        DeviceSettingCallBack callBack = getSettingCallBack();
        if (callBack != null) {
            callBack.modifyDeviceParam(getActionCode(), param, position);
        }
    }

    private boolean isSentry() {
        return getActionCode() == DeviceSettingParamView.AI_SENTRY_MODE;
    }

    /** "HH:mm" -> 当天分钟数; 读不出时为 -1 */
    private static int parseMinutes(String hhmm) {
        // "07:30" gives 7*60+30 = 450. A missing part, a non-number or null text throws a
        // RuntimeException, and that becomes -1.
        try {
            String[] parts = hhmm.trim().split(":");
            int minutes = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
            // Totals outside 0..1439, such as "24:00" = 1440, also give -1.
            return minutes >= 0 && minutes < MINUTES_PER_DAY ? minutes : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String formatMinutes(int minutes) {
        // 450 becomes "07:30". Locale.US keeps the digits ASCII whatever the phone's language.
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private void showTimeRangePicker() {
        if (device == null) {
            return;
        }
        // The range is "start-end"; the device default 23:00-07:00 stands in for one that can't be read.
        String range = device.params.aiSentryTimeRange;
        String[] ends = range != null ? range.split("-") : new String[0];
        // A range that does not split into exactly two pieces, such as "23:00" alone, leaves both
        // ends at -1.
        int start = ends.length == 2 ? parseMinutes(ends[0]) : -1;
        int end = ends.length == 2 ? parseMinutes(ends[1]) : -1;
        // If either end is unreadable, both ends are replaced, so the picker never gets one stored
        // end mixed with one default end.
        if (start < 0 || end < 0) {
            start = 23 * 60;
            end = 7 * 60;
        }
        // The picker returns minutes; for example 1380 and 420 become "23:00-07:00". The value is
        // sent only when it differs from the stored string, so confirming an unchanged range sends
        // nothing. Unit is returned because the callback is a Kotlin function type.
        AiSentryTimeRangePopup popup = new AiSentryTimeRangePopup(getContext()).init(start, end, (s, e) -> {
            String value = formatMinutes(s) + "-" + formatMinutes(e);
            if (!value.equals(device.params.aiSentryTimeRange)) {
                send(new GeneralParam.Builder().param("aiSentryTimeRange", value).build(), 0);
            }
            return Unit.INSTANCE;
        });
        // A new popup is built on each tap, and isDestroyOnDismiss lets XPopup release it when it
        // closes.
        new XPopup.Builder(getContext()).isDestroyOnDismiss(true).asCustom(popup).show();
    }

    /** 当前功能(离岗检测或哨兵模式)的说明 */
    public void showFeatureGuide() {
        // The title follows the mode held in the action code.
        int titleRes = isSentry() ? R.string.ai_sentry_mode_title : R.string.ai_leave_detect_title;
        AiFeatureGuidePopup popup = new AiFeatureGuidePopup(getContext())
                .init(titleRes, R.string.ai_leave_detect_desc, Collections.emptyList());
        new XPopup.Builder(getContext()).isDestroyOnDismiss(true).asCustom(popup).show();
    }

    @Override
    public void onDestroy() {
        // Dropping the callback makes any later toggle a no-op in send.
        setSettingCallBack(null);
    }

    @Override
    public void updateView(@NonNull Device device) {
        super.updateView(device);
        DeviceParamInfo p = device.params;
        boolean sentry = isSentry();
        // Exactly one of the two containers is visible, according to the action code.
        ViewUtils.fillVisibleOrGone(!sentry, llLeaveContainer);
        ViewUtils.fillVisibleOrGone(sentry, llSentryContainer);
        // Kept true across every fillChecked below so the checked listeners skip send; it is
        // cleared at the end.
        suppressListener = true;
        if (sentry) {
            SettingUtils.fillChecked(p.aiSentryMode, sbSentryMaster);
            boolean on = "on".equals(p.aiSentryMode);
            // The detail rows show only when the master value is exactly "on".
            ViewUtils.fillVisibleOrGone(on, llSentryDetails);
            tvTimeRangeValue.setText(p.aiSentryTimeRange);
            // Rows the device does not support are hidden together with their dividers, and their
            // switches are not filled.
            boolean human = SettingUtils.isSupport(p.aiSentryHumanLightWarning);
            boolean vibration = SettingUtils.isSupport(p.aiSentryVibrationSoundWarning);
            ViewUtils.fillVisibleOrGone(human, findViewById(R.id.fl_ai_sentry_human), findViewById(R.id.divider_ai_sentry_human));
            ViewUtils.fillVisibleOrGone(vibration, findViewById(R.id.fl_ai_sentry_vibration), findViewById(R.id.divider_ai_sentry_vibration));
            if (human) {
                SettingUtils.fillChecked(p.aiSentryHumanLightWarning, sbSentryHuman);
            }
            if (vibration) {
                SettingUtils.fillChecked(p.aiSentryVibrationSoundWarning, sbSentryVibration);
            }
        } else {
            SettingUtils.fillChecked(p.aiLeaveDetect, sbLeaveMaster);
        }
        // From here on, user taps send again.
        suppressListener = false;
    }
}
