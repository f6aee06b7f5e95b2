/*
 * This screen lets the user switch an opt-in on or off for each device that the device service
 * returns, and pick a reminder period of 0, 60 or 365 days. Both controls build a JSON array with
 * one entry per device and post it to the same endpoint. On success the cached authorization
 * entries in devMgr are updated. On network error the control is reset from the device service
 * with its listener detached, so the reset sends nothing. Turning the toggle off may first show a
 * confirmation built from the points view model's task list, which initData starts loading. The
 * advanced row shows only while authorized, and clicking it expands or collapses the radio group.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.MapugcCheckAuthorized;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.pistore.bean.DurationTaskBean;
import com.bririrex.app.ui.pistore.viewmodel.PointsViewModel;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.span.SpanKtUtils;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TushangSettingActivity extends AbsActionbarActivity {
    public static final String TAG = "TushangSettingActivity";

    private PointsViewModel pointsViewModel;
    private DeviceService deviceService;
    /**
     * Set by radioCheckListener before each request and read again in that request's success
     * callback to update the cached entries.
     */
    long mapugcRemindDays = 0;

    private SwitchButton sbTushangToggle;
    private LinearLayout llTushangAdvancedSettings;
    private RadioGroup rgTushangAdvancedSettings;
    private TextView tvTushangAdvancedSettingsArrow;
    private TextView tvTushangBottomPrivacyTip;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tushang_setting);

        getSupportActionBar().setTitle(R.string.join_the_urban_transport_improvement_programme);

        // initView must run first, because initData uses the views it looks up.
        initView();
        initData();

    }

    private void initView() {
        sbTushangToggle = findViewById(R.id.sb_tushang_toggle);
        llTushangAdvancedSettings = findViewById(R.id.ll_tushang_advanced_settings);
        rgTushangAdvancedSettings = findViewById(R.id.rg_tushang_advanced_settings);
        tvTushangAdvancedSettingsArrow = findViewById(R.id.tv_tushang_advanced_settings_arrow);
        tvTushangBottomPrivacyTip = findViewById(R.id.tv_tushang_bottom_privacy_tip);

        // The arrow is chosen from the visibility before the toggle: a GONE group gets the up
        // arrow and then becomes VISIBLE, and the reverse when collapsing.
        llTushangAdvancedSettings.setOnClickListener(v -> {
            DrawableUtils.updateRightDrawable(tvTushangAdvancedSettingsArrow,
                    getDrawable(rgTushangAdvancedSettings.getVisibility() == View.GONE ? R.drawable.icon_arrow_up_2 : R.drawable.icon_arrow_down_2));
            rgTushangAdvancedSettings.setVisibility(rgTushangAdvancedSettings.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        });

    }

    private void initData() {
        deviceService = AppLib.getInstance().devMgr;
        // The row and the toggle are both set from the stored authorization before any listener is
        // attached, so restoring the screen posts nothing.
        llTushangAdvancedSettingsSetVisible(deviceService.isCheckAuthorizedMapugc());
        sbTushangToggle.setChecked(deviceService.isCheckAuthorizedMapugc());
        sbTushangToggle.setOnCheckedChangeListener(toggleCheckListener);
        // The group is checked before radioCheckListener is attached at the next step, so the
        // initial selection does not post a request.
        rgTushangAdvancedSettings.check(getRadioButtonId());

        rgTushangAdvancedSettings.setOnCheckedChangeListener(radioCheckListener);

        SpanKtUtils.spanServiceAndPrivacy(this, tvTushangBottomPrivacyTip, getString(R.string.tushang_bottom_privacy_tip));

        pointsViewModel = ViewModelUtils.getViewModel(TushangSettingActivity.this, PointsViewModel.class);
        // Starts loading the task list that showCloseAuthorizedDialog reads; until it arrives,
        // turning the toggle off posts at once with no dialog.
        pointsViewModel.queryDurationTask();
    }

    /**
     * If the toggle is switched off and a dialog is shown, the request waits for the dialog's
     * choice. Otherwise the new state is posted directly.
     */
    CompoundButton.OnCheckedChangeListener toggleCheckListener = (buttonView, isChecked) -> {
        if (!isChecked && showCloseAuthorizedDialog()) {
            return;
        }
        authorized(isChecked);
    };

    /**
     * Sends status 2 for on and 3 for off for each device. The remind value comes from the stored
     * setting day, not from mapugcRemindDays.
     */
    private void authorized(boolean isChecked) {
        // 构建请求参数
        JSONArray data = new JSONArray();
        DeviceService deviceService = AppLib.getInstance().devMgr;
        for (Device device : deviceService.getDevs()) {
            // A JSONException drops only that device's entry; the request is still sent, even with
            // an empty array.
            try {
                JSONObject param = new JSONObject();
                param.put("uuid", device.devUuid);
                if (isChecked) {
                    // 授权
                    param.put("status", 2);
                } else {
                    // 取消授权
                    param.put("status", 3);
                }
                param.put("remind", AppLib.getInstance().devMgr.getMapugcSettingDay());
                data.put(param);
            } catch (JSONException e) {
                VLog.e(TAG, "checkMapugcAuthorized  " + e);
            }
        }
        // 发送请求
        HttpHelper.getInstance().post(TAG, ServerApiV1.MAP_UGC_SET_AUTHORIZED,
                NetRequestUtils.getPostParams(true).setParams("data", data), new RawStringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // Each cached entry gets the new status and a remind of 0, whatever remind
                        // value was just sent.
                        for (MapugcCheckAuthorized mapugcCheckAuthorized : AppLib.getInstance().devMgr.mMapugcCheckAuthorizedList) {
                            mapugcCheckAuthorized.status = isChecked ? 2 : 3;
                            mapugcCheckAuthorized.remind = 0;
                        }
                        llTushangAdvancedSettingsSetVisible(isChecked);
                        AppLib.getInstance().phoneMgr.notifyMessage(655622, null);

                    }

                    @Override
                    public void onNetworkError(String e) {
                        super.onNetworkError(e);
                        // The listener is detached so that reverting the toggle does not re-enter
                        // toggleCheckListener and post again. The state comes from the device
                        // service, which this failed request left unchanged.
                        sbTushangToggle.setOnCheckedChangeListener(null);
                        sbTushangToggle.setChecked(deviceService.isCheckAuthorizedMapugc());
                        sbTushangToggle.setOnCheckedChangeListener(toggleCheckListener);
                    }

                });
    }


    RadioGroup.OnCheckedChangeListener radioCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Example: choosing the 60 button stores 60, then posts status 2 with remind 60 for
            // each device.
            if (checkedId == R.id.rb_tushang_advanced_settings_0) {
                mapugcRemindDays = 0;
            } else if (checkedId == R.id.rb_tushang_advanced_settings_60) {
                mapugcRemindDays = 60;
            } else if (checkedId == R.id.rb_tushang_advanced_settings_365) {
                mapugcRemindDays = 365;
            } else if (checkedId == R.id.rb_tushang_advanced_settings_tips) {
                // The stored option is restored with the listener detached, so no request is
                // sent. If getRadioButtonId returns 0, the group is cleared instead.
                rgTushangAdvancedSettings.setOnCheckedChangeListener(null);
                rgTushangAdvancedSettings.check(getRadioButtonId());
                rgTushangAdvancedSettings.setOnCheckedChangeListener(radioCheckListener);
                VToast.makeShort(getString(R.string.device_authorized_limit));
                return;
            }

            // 构建请求参数
            JSONArray data = new JSONArray();
            for (Device device : deviceService.getDevs()) {
                try {
                    JSONObject param = new JSONObject();
                    param.put("uuid", device.devUuid);
                    // 授权
                    param.put("status", 2);
                    param.put("remind", mapugcRemindDays);
                    data.put(param);
                } catch (JSONException e) {
                    VLog.e(TAG, "checkMapugcAuthorized  " + e.toString());
                }
            }
            // 发送请求
            HttpHelper.getInstance().post(TAG, ServerApiV1.MAP_UGC_SET_AUTHORIZED,
                    NetRequestUtils.getPostParams(true).setParams("data", data), new RawStringCallback() {
                        @Override
                        public void onSuccess(String s) {
                            for (MapugcCheckAuthorized mapugcCheckAuthorized : AppLib.getInstance().devMgr.mMapugcCheckAuthorizedList) {
                                // Only the remind field changes; the status in the cached entries
                                // is left as it was.
                                mapugcCheckAuthorized.remind = mapugcRemindDays;
                            }
                        }

                        @Override
                        public void onNetworkError(String e) {
                            super.onNetworkError(e);
                            // Puts back the selection derived from the stored day, with the
                            // listener detached so no request follows.
                            rgTushangAdvancedSettings.setOnCheckedChangeListener(null);
                            rgTushangAdvancedSettings.check(getRadioButtonId());
                            rgTushangAdvancedSettings.setOnCheckedChangeListener(radioCheckListener);
                        }
                    });
        }
    };

    /**
     * Maps the stored day to a button: 0, 60 and 365 map to their buttons. Any other value, for
     * example 30, yields 0, so none of the three buttons is selected.
     */
    private int getRadioButtonId() {
        return switch (deviceService.getMapugcSettingDay()) {
            case 0 -> R.id.rb_tushang_advanced_settings_0;
            case 60 -> R.id.rb_tushang_advanced_settings_60;
            case 365 -> R.id.rb_tushang_advanced_settings_365;
            default -> 0;
        };
    }

    /**
     * Returns true when a dialog was shown and the caller must not post yet. Returns false when
     * the task list is null or empty, so the caller posts immediately.
     */
    private boolean showCloseAuthorizedDialog() {
        List<DurationTaskBean> durationTaskList = pointsViewModel.durationTaskList.getValue();
        if (CollectionUtils.isNullOrEmpty(durationTaskList)) {
            return false;
        }

        // Looks for the task whose code is "252"; the message depends on whether it is found.
        DurationTaskBean durationTaskBean = CollectionUtils.findOrNull(durationTaskList, item -> item.getTaskCode().equals("252"));

        String leftTime;
        if (durationTaskBean != null) {
            long milliseconds = durationTaskBean.getLeftTime();
            // Converts milliseconds to whole days by truncation: 180,000,000 ms / 86,400,000 gives
            // 2. Anything under one day gives 0 and the second message.
            int day = (int) (milliseconds / (24 * 60 * 60 * 1000L));

            if (day > 0) {
                leftTime = String.format(Locale.getDefault(), "您还有%d天即可获得《加入城市交通改善计划》累计天数盯豆，是否关闭且放弃领取盯豆？\n*您可前往【我】-【领盯豆】查看累计盯豆规则", day);
            } else {
                leftTime = "您即将可获得《加入城市交通改善计划》累计天数盯豆，是否关闭且放弃领取盯豆？\n*您可前往【我】-【领盯豆】查看累计盯豆规则";
            }
        } else {
            leftTime = "是否关闭《加入城市交通改善计划》";
        }

        // The first callback resets the toggle to the stored state without posting; the second
        // posts status 3 through authorized(false).
        XPopupCommonUtils.showConfirm(this, "", leftTime, "再想想", getString(R.string.comm_close), () -> {
            sbTushangToggle.setOnCheckedChangeListener(null);
            sbTushangToggle.setChecked(deviceService.isCheckAuthorizedMapugc());
            sbTushangToggle.setOnCheckedChangeListener(toggleCheckListener);
            return null;
        }, () -> {
            authorized(false);
            return null;
        });
        return true;
    }

    /**
     * Shows or hides the row and its companion view together. It always collapses the radio group,
     * so the arrow picked below is always the down arrow.
     */
    private void llTushangAdvancedSettingsSetVisible(boolean visible) {
        llTushangAdvancedSettings.setVisibility(visible ? View.VISIBLE : View.GONE);
        rgTushangAdvancedSettings.setVisibility(View.GONE);
        DrawableUtils.updateRightDrawable(tvTushangAdvancedSettingsArrow, getDrawable(rgTushangAdvancedSettings.getVisibility() == View.GONE ? R.drawable.icon_arrow_down_2 : R.drawable.icon_arrow_up_2));
        View view_rv_tushang_setting = findViewById(R.id.view_rv_tushang_setting);
        view_rv_tushang_setting.setVisibility(llTushangAdvancedSettings.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    // ActionBar处理
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: // 返回
                finish();
                return true;
            default: // 其他菜单
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
