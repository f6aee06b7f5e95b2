/*
 * Builds the advanced app-settings screen. It has switches for automatic Wi-Fi control, debug
 * logging, drive-data collection, community ads and time-zone sync, spinners for time format and
 * length unit, and a per-device one-key report section. onCreateView fetches the config and device
 * services, then runs initView, initData and initListener in that order. Views must exist before
 * their states are filled, and the general switch listeners are attached only after the initial
 * states are set. onResume re-syncs every control without firing listeners, and when exposure is
 * supported it queries each device's report status in the background and rebuilds the report
 * section. Message 655622 is observed from initListener until onDestroy and refreshes the
 * map-contribution label.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.confmgr.service.ConfigMgr;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.activity.OneKeyReportSettingActivity;
import com.bririrex.app.ui.activity.TushangSettingActivity;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.utils.InitUtils;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.listview.NoScrollListView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as the click listener for the rl_tushang row, the shared checked-change listener for the
 * five general switches (dispatched by view id in onCheckedChanged), and a message observer
 * registered with phoneMgr.
 */
public class SettingAppAdvancedFragment extends AbsFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IMsgObserver {
    private final static String TAG = "SettingAppAdvancedFragment";

    private View rootView;
    private SwitchButton autoWifiCtrlSwitch, debugModeSwitch, collectDataSwitch, communityAdSwitch, syncTimeZoneSwitch;
    private View waitInd;
    private Spinner timeFormatSpinner,unitSpinner;
    private ConfigMgr configMgr;
    private DeviceService devMgr;
    private RelativeLayout onekeyReportll;
    private SwitchButton oneDevReportSwitch;
    private NoScrollListView moreReportDevlv;
    /**
     * Both time-format lists get the automatic option inserted at index 0, so spinner positions
     * line up with indexes into timeFormats; unitParmas holds the two length-unit labels.
     */
    private List<String> timeFormats,timeFormatsRu,unitParmas;
    /**
     * Last accepted spinner positions. They let the item-selected listeners ignore events for the
     * position already in effect and roll back to it after a failed change.
     */
    private int timeFormatLastPos = 0,unitLastPos=0;

    private TextView tvTushangArrow;

    /**
     * Turns off automatic reporting for one device after the logon check, calling
     * updateDevAutoReportStatus with REPORT_STATUS_CLOSE on a background task; a result of 0
     * counts as success.
     */
    private void closeDevOnekeyReport(final Device device, final SwitchButton switchButton) {
        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean success) {
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

                    @Override
                    protected Integer doInBackground(Object... params) {
                        int retType = 0;
                        try {
                            retType = AppLib.getInstance().reportMgr.updateDevAutoReportStatus(device, Device.REPORT_STATUS_CLOSE);
                        } catch (Exception e) {
                            VLog.i(TAG, "updateDevAutoReportStatus", e);
                            // An exception becomes -1 so onPostExecute handles it the same way as
                            // a non-zero status.
                            retType = -1;
                            return retType;
                        }
                        return retType;
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        // Any non-zero result, including the -1 set when the call throws, is
                        // treated as failure; it shows a toast and restores the switch.
                        if (result != 0) {
                            VToast.makeLong(R.string.comm_msg_set_failed);
                            // The switch is only touched while the fragment is visible, so a task
                            // finishing after the user has left does not change a detached view.
                            if (isVisible()) {
                                switchButton.setChecked(true);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared by the single-device switch and every list row; the device comes from the switch's
     * tag, set in initDevOnekeyReport and getView.
     */
    CompoundButton.OnCheckedChangeListener onekeyReportSwitchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            Device device = (Device) buttonView.getTag();
            // Returns early when there is no device or the switch already matches the device's
            // stored state. Binding a row or restoring a switch to the current state therefore
            // sends no request.
            if (device == null || device.isOnekeyReportOpen() == isChecked) {
                return;
            }
            final SwitchButton switchButton = (SwitchButton) buttonView;
            // Both branches go through the connectivity check first; the checked state only picks
            // whether the report is opened or closed.
            if (switchButton.isChecked()) {
                doConnectInternetOperateReport(true, device, switchButton);
            } else {
                doConnectInternetOperateReport(false, device, switchButton);
            }
        }
    };

    /**
     * Makes sure the phone has internet before changing a device's report status, then dispatches
     * to openDevOnekeyReport or closeDevOnekeyReport.
     */
    private void doConnectInternetOperateReport(final boolean autoReport, final Device device, final SwitchButton switchButton) {
        netMgr.startInternetConnectTask(new NetworkConnectListener() {

            @Override
            public void onConnectResult(boolean success, boolean bindState) {
                // On success the chosen operation runs. On failure the switch is set back to
                // !autoReport, the state before the tap, and a network error toast is shown.
                // Dialogs are dismissed in both cases, which closes the waiting dialog opened in
                // onPreConn.
                if (success) {
                    if (autoReport) {
                        openDevOnekeyReport(device, switchButton);
                    } else {
                        closeDevOnekeyReport(device, switchButton);
                    }
                } else {
                    switchButton.setChecked(!autoReport);
                    VToast.makeShort(R.string.svr_network_err);
                }
                VDialog.dismissAll();
            }

            @Override
            public boolean onPreConn(boolean usePresetAp, boolean bindState) {
                // When the preset access point is in use, the operation runs at once; otherwise a
                // waiting dialog is shown while the switch happens. The method returns usePresetAp
                // unchanged.
                if (usePresetAp) {
                    if (autoReport) {
                        openDevOnekeyReport(device, switchButton);
                    } else {
                        closeDevOnekeyReport(device, switchButton);
                    }
                } else {
                    VDialog.dismissAll();
                    WaitingDialog.createGeneralDialog(getContext(), getString(R.string.comm_con_wait_internet_switch)).show(50);
                }
                return usePresetAp;
            }

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onException(int exceptionCode) {
            }
        });
    }

    /**
     * Opens the one-key report settings screen for a device, passing its devUuid and bssid as
     * extras; FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance on the back stack rather than
     * stacking another.
     */
    private void doGotoOnekeyReoprtSettingActvity(Device device) {
        Intent intent = new Intent(getActivity(), OneKeyReportSettingActivity.class);
        intent.putExtra("devUuid", device.devUuid);
        intent.putExtra("bssid", device.bssid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Builds a unit label by replacing any trailing parenthesised part of the string num with the
     * string uint. For example, "Metric (km)" with uint "km/h" gives lastIndexOf('(') = 7, and the
     * space before it keeps suffixSpace " ", giving "Metric (km/h)". "Metric" with no parentheses
     * gives "Metric(km/h)".
     */
    private String getUnitParamText(int num, int uint){
        String name = getStrings(num);
        int uintStart = name.lastIndexOf('(');
        String suffixSpace = "";
        if (uintStart >= 0 && name.endsWith(")")) {
            // Keeps one space before the new parenthesis only if the source had whitespace just
            // before its '(', so labels follow the spacing of the source string.
            if (uintStart > 0 && Character.isWhitespace(name.charAt(uintStart - 1))) {
                suffixSpace = " ";
            }
            name = name.substring(0, uintStart).trim();
        }
        return name+suffixSpace+"("+getStrings(uint)+")";
    }

    /**
     * Sets the initial state of every control from stored settings and wires the two spinners. It
     * runs before initListener, so the setChecked calls here don't reach onCheckedChanged.
     */
    private void initData() {
        autoWifiCtrlSwitch.setChecked(configMgr.config.autoWifiCtrl);
        debugModeSwitch.setChecked(GlobalConfig.IS_PRINTF_VLOG_MODE);
        collectDataSwitch.setChecked(configMgr.isAllowCollectDriveData());
        communityAdSwitch.setChecked((Boolean)VParams.getParam(
                "community_ad_recommend_tagboolean", true));

        timeFormats = VTimeFormat.getFulls();
        timeFormats.add(0, getStrings(R.string.setting_other_auto_time_format));

        timeFormatsRu = VTimeFormat.getFullsRu();
        timeFormatsRu.add(0, getStrings(R.string.setting_other_auto_time_format));

        // The Russian list is displayed when the app language is ru_RU, but indexOf and get below
        // always use timeFormats, so the two lists are matched purely by position.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.comm_spinner_simple_item,"ru_RU".equals(LanguageUtils.getAppLanStr())?timeFormatsRu:timeFormats);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeFormatSpinner.setAdapter(adapter);
        //获取用户选择的时间格式
        String userFullTemplate = VTimeFormat.getUserFull();
        //获取用户选择的格式对应的索引 -1 则当前为 自动格式 选项在列表中为第一个
        int index = timeFormats.indexOf(userFullTemplate);
        // indexOf returns -1 when the stored template is not in the list, and that falls back to
        // position 0, the automatic option; for example, -1 becomes 0 and 3 stays 3.
        timeFormatLastPos = index > 0 ? index : 0;
        timeFormatSpinner.setSelection(index > 0 ? index : 0);
        timeFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // setSelection above and the rollback below both raise onItemSelected; because the
                // last position was recorded first, these events return here without writing
                // anything.
                if (timeFormatLastPos == position) {
                    return;
                }
                // Position 0 passes null to setDefault, which selects the automatic format; any
                // other position passes that list entry's pattern.
                String pattern = position == 0 ? null : timeFormats.get(position);
                if(VTimeFormat.setDefault(pattern)){
                    timeFormatLastPos = position;
                    //格式修改广播发送出去
                    LanguageMgr.getInstance().notifyMessage(65538, VTimeFormat.getCurrent());
                }else{
                    // When setDefault rejects the pattern, the spinner goes back to the last
                    // accepted position; the event that follows equals timeFormatLastPos and is
                    // ignored.
                    timeFormatSpinner.setSelection(timeFormatLastPos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //初始化公英制下拉单位
        if (GlobalConfig.isSupportMulticLengthUnit()){
            // The unit row is shown only when multiple length units are supported; otherwise it is
            // hidden and unitSpinner is never given an adapter.
            rootView.findViewById(R.id.setting_unit_layout).setVisibility(View.VISIBLE);

            // Index 0 is metric and 1 is imperial. The spinner position is stored directly as the
            // length-metric value, so this order must match the values GlobalConfig uses.
            unitParmas = new ArrayList<>();
            unitParmas.add(getUnitParamText(R.string.setting_unit_metric, com.bririrex.beltetix.app.sdk.R.string.length_unit_metric_km_h));
            unitParmas.add(getUnitParamText(R.string.setting_unit_english, com.bririrex.beltetix.app.sdk.R.string.length_unit_english_mile_h));

            ArrayAdapter<String> unit_adapter = new ArrayAdapter<String>(getActivity(), R.layout.comm_spinner_simple_item,unitParmas){
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                    Drawable drawable = getRes().getDrawable(R.drawable.selector_white_to_theme);
                    view.setBackground(drawable);
                    return view;
                }
            };
            unit_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(unit_adapter);
            //获取已选择的单位 0 代表公制
            int unit = GlobalConfig.getLengthMetric();
            // A negative stored unit is treated as 0, metric.
            unitLastPos = unit > 0 ? unit : 0;
            unitSpinner.setSelection(unit > 0?unit:0);
            unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (unitLastPos == position) {
                        return;
                    }
                    // The new unit is stored both in VParams and in GlobalConfig. If a device is
                    // connected, it is also sent to that device on a background thread, because
                    // synUnit2Device talks to the device.
                    unitLastPos = position;
                    VParams.putParam("length_unit_tagint", position);
                    GlobalConfig.setLengthMetric(position);
                    Device d = AppLib.getInstance().devMgr.getCurConnectDev();
                    if (d != null && d.isConnected){
                        AsyncUtils.runOnBg(()->{
                            AppLib.getInstance().devMgr.synUnit2Device(d);
                        });
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }else {
            rootView.findViewById(R.id.setting_unit_layout).setVisibility(View.GONE);
        }


        // initData runs after initView, so this visibility for rl_tushang replaces the GONE set in
        // initView.
        rootView.findViewById(R.id.rl_tushang).setVisibility(devMgr.isShowMapugcSetting() ? View.VISIBLE : View.GONE);
        tvTushangArrow.setText(getStrings(devMgr.isCheckAuthorizedMapugc() ? R.string.common_on : R.string.common_off));
    }

    /**
     * Rebuilds the one-key report section from the devices that support it. The section is hidden
     * for none, shows the single switch for one, and shows a list with a fresh adapter for two or
     * more.
     */
    private void initDevOnekeyReport() {
        List<Device> devList = devMgr.getAllToShowDevList(devMgr.findSupportOneKeyReportDevs());
        if (devList.size() == 0) {
            onekeyReportll.setVisibility(View.GONE);
        } else if (devList.size() == 1) {
            onekeyReportll.setVisibility(View.VISIBLE);
            oneDevReportSwitch.setVisibility(View.VISIBLE);
            moreReportDevlv.setVisibility(View.GONE);
            oneReportDev = devList.get(0);
            // The stored state is applied before the listener and tag are attached.
            oneDevReportSwitch.setChecked(oneReportDev.isOnekeyReportOpen());
            oneDevReportSwitch.setOnCheckedChangeListener(onekeyReportSwitchListener);
            oneDevReportSwitch.setTag(oneReportDev);
        } else {
            onekeyReportll.setVisibility(View.VISIBLE);
            oneDevReportSwitch.setVisibility(View.GONE);
            moreReportDevlv.setVisibility(View.VISIBLE);
            oneKeyReportDevsAdapter = new OneKeyReportDevsAdapter(devList);
            moreReportDevlv.setAdapter(oneKeyReportDevsAdapter);
        }
    }

    /**
     * Attaches the switch listeners after initData has set their states and registers this
     * fragment for message 655622, which onDestroy unregisters.
     */
    private void initListener() {
        autoWifiCtrlSwitch.setOnCheckedChangeListener(this);
        debugModeSwitch.setOnCheckedChangeListener(this);
        collectDataSwitch.setOnCheckedChangeListener(this);
        communityAdSwitch.setOnCheckedChangeListener(this);
        syncTimeZoneSwitch.setOnCheckedChangeListener(this);
        rootView.findViewById(R.id.rl_tushang).setOnClickListener(this);
        getContext();
        AppLib.getInstance().phoneMgr.register(655622, this);
    }

    /**
     * Looks up views and sets visibility that depends only on build flags and Wi-Fi handling.
     */
    private void initView() {
        autoWifiCtrlSwitch = (SwitchButton) rootView.findViewById(R.id.auto_wifi_ctrl_switch);
        debugModeSwitch = (SwitchButton) rootView.findViewById(R.id.debug_mode_switch);
        collectDataSwitch = (SwitchButton) rootView.findViewById(R.id.collect_data_switch);
        communityAdSwitch = (SwitchButton) rootView.findViewById(R.id.community_ads_switch);
        syncTimeZoneSwitch = (SwitchButton) rootView.findViewById(R.id.sync_timezone_switch);
        String tz = (String) VParams.getParam("system_timezone_cache_tagstring", null);
        // A cached time-zone ID means sync is off, because onCheckedChanged stores one only when
        // the switch is turned off. The switch is therefore checked exactly when no ID is cached.
        syncTimeZoneSwitch.setChecked(tz == null);
        tvTushangArrow = (TextView) rootView.findViewById(R.id.tv_tushang_arrow);
        waitInd = rootView.findViewById(R.id.wait_progress);
        timeFormatSpinner = (Spinner) rootView.findViewById(R.id.time_format_spinner_model);
        unitSpinner = (Spinner) rootView.findViewById(R.id.unit_spinner_model);

        onekeyReportll = (RelativeLayout) rootView.findViewById(R.id.ll_reporter);
        oneDevReportSwitch = (SwitchButton) rootView.findViewById(R.id.onekey_report_switch);
        moreReportDevlv = (NoScrollListView) rootView.findViewById(R.id.more_dev_lv);
        // The collect-data row and the debug-mode explanation are shown only when both
        // GlobalConfig conditions here hold.
        if (GlobalConfig.isSupportBeltetixCommunity()&&!GlobalConfig.isFanttikVersion()) {
            rootView.findViewById(R.id.collect_data_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.debug_mode_exp).setVisibility(View.VISIBLE);
        }else {
            rootView.findViewById(R.id.collect_data_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.debug_mode_exp).setVisibility(View.GONE);
        }
        // The intelligent network-switching row is hidden when WifiHandler reports that the Wi-Fi
        // network specifier is in use.
        ViewUtils.fillVisibleOrGone(!WifiHandler.isUseWifiNetworkSpecifier(), rootView.findViewById(R.id.rl_intelligent_network_switching));

        // Both rows start hidden; rl_tushang is shown again by initData when devMgr allows it.
        ViewUtils.fillVisibleOrGone(false, rootView.findViewById(R.id.rl_community_ads), rootView.findViewById(R.id.rl_tushang));
    }

    /**
     * Turns on automatic reporting, after the logon check, only when the user has a temporary
     * contact and strictly valid secrecy info, and the device does not need the SIM-enable tip.
     * Otherwise it opens the one-key report settings screen instead.
     */
    private void openDevOnekeyReport(final Device device, final SwitchButton switchButton) {
        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean success) {
                User user = AppLib.getInstance().userMgr.getUser();
                if (!StringUtils.isEmpty(user.getTemporaryContact()) && user.secrecyInfo != null && user.secrecyInfo.isStrictValid()
                        && !device.simCardParamInfo.isNeedSimEnableTip()) {
                    SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Object... params) {
                            boolean isOpenSuccess = false;
                            try {
                                // Only a status of 0 counts as success; an exception is logged and
                                // leaves isOpenSuccess false.
                                int result = AppLib.getInstance().reportMgr.updateDevAutoReportStatus(device, Device.REPORT_STATUS_OPEND);
                                if (result == 0) {
                                    isOpenSuccess = true;
                                }
                            } catch (Exception e) {
                                VLog.i(TAG, "updateDevAutoReportStatus", e);
                            }
                            return isOpenSuccess;
                        }

                        @Override
                        protected void onPostExecute(Boolean isOpenSuccess) {
                            // On failure a toast is shown and, if the fragment is still visible,
                            // the switch goes back to off.
                            if (!isOpenSuccess) {
                                VToast.makeLong(R.string.comm_msg_set_failed);
                                if (SettingAppAdvancedFragment.this.isVisible()) {
                                    switchButton.setChecked(false);
                                }
                            }
                        }
                    });

                } else {
                    doGotoOnekeyReoprtSettingActvity(device);
                    return;
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.mine_advance_setting);
    }

    /**
     * Only message 655622 is handled, by re-reading whether map contribution is authorised and
     * updating the label; false is returned in every case.
     */
    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 655622:
                tvTushangArrow.setText(getStrings(devMgr.isCheckAuthorizedMapugc() ? R.string.common_on : R.string.common_off));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Each general switch writes its setting as soon as it changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.auto_wifi_ctrl_switch) {
            // Changes the shared config object in place and then persists it through configDao, so
            // other readers of configMgr.config see the new value at once.
            VConfig config = configMgr.config;
            config.autoWifiCtrl = isChecked;
            configMgr.configDao.update(config);

        } else if (id == R.id.debug_mode_switch) {
            // Debug mode updates the global flag, persists it under app_debug_mode_tagboolean, and
            // applies it to both the app log level and the video library log.
            GlobalConfig.IS_PRINTF_VLOG_MODE = isChecked;
            VParams.putParam("app_debug_mode_tagboolean", isChecked);
            VLog.updateLevel(GlobalConfig.IS_PRINTF_VLOG_MODE);
            VPlayerConfig.setVideoLibShowLog(GlobalConfig.IS_PRINTF_VLOG_MODE);
        } else if (id == R.id.collect_data_switch) {
            configMgr.setAllowCollectDriveData(isChecked);
        } else if (id == R.id.community_ads_switch) {
            VParams.putParam("community_ad_recommend_tagboolean", isChecked);
            InitUtils.setSupportPersonalized(isChecked);
        } else if (id == R.id.sync_timezone_switch) {
            // Turning sync on deletes the cached zone and, if a device is connected, syncs its
            // date. Turning it off stores the phone's current default zone ID, which initView and
            // refreshData read as off.
            if(isChecked){
                VParams.remove("system_timezone_cache_tagstring");
                Device d = devMgr.getCurConnectDev();
                if(d != null) {
                    devMgr.syncDate(d);
                }
            }else {
                VParams.putParam("system_timezone_cache_tagstring", TimeZone.getDefault().getID());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_tushang) {
            startActivity(new Intent(getActivity(), TushangSettingActivity.class));
        }
    }

    /**
     * Services must be fetched before initView and initData, which both use devMgr or configMgr.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        configMgr = AppLib.getInstance().configMgr;
        rootView = inflater.inflate(R.layout.setting_fragment_app_advanced_layout, null);
        devMgr = AppLib.getInstance().devMgr;
        initView();
        initData();
        initListener();
        return rootView;
    }

    /**
     * Removes the observer added in initListener so phoneMgr stops delivering messages to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().phoneMgr.unRegister(this);
    }

    /**
     * The device behind the single-device switch, and the adapter used when there are several;
     * initDevOnekeyReport sets both.
     */
    private Device oneReportDev;
    private OneKeyReportDevsAdapter oneKeyReportDevsAdapter;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        if (LanguageSupportChecker.isSupportExposure(null)) {
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    initDevOnekeyReport();
                }

                @Override
                protected Boolean doInBackground(Object... params) {
                    // Without internet, false is returned and onPostExecute skips the second
                    // rebuild.
                    if (!netMgr.isInternetConnected()) {
                        return false;
                    }
                    // Iterates over a copy of the device list while each device's report status is
                    // queried; initDevOnekeyReport then rebuilds from the updated devices.
                    List<Device> devs = new ArrayList<Device>(devMgr.findSupportOneKeyReportDevs());
                    VLog.w(TAG, "devs：" + devs);
                    for (Device device : devs) {
                        AppLib.getInstance().reportMgr.queryDevAutoReportStatus(device);
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        initDevOnekeyReport();
                    }
                }
            });

        }
    }

    /**
     * Lists one row per device with its name and a report switch, all sharing
     * onekeyReportSwitchListener.
     */
    private class OneKeyReportDevsAdapter extends BaseAdapter {

        private List<Device> devs;

        public OneKeyReportDevsAdapter(List<Device> devs) {
            this.devs = devs;
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return devs.size();
        }

        @Override
        public Object getItem(int position) {
            return devs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through ViewHolder, so the listener is attached only once per created view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.onekey_report_more_dev_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.device_name);
                holder.switchButton = (SwitchButton) convertView.findViewById(R.id.onekey_report_switch);
                convertView.setTag(holder);
                holder.switchButton.setOnCheckedChangeListener(onekeyReportSwitchListener);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Device device = devs.get(position);
            // The shown name comes from thirdDeviceSsid for devices whose SSID IOVWifiUtils
            // recognises, and from ssid otherwise.
            if (IOVWifiUtils.isSsidStartsWithIOV(device)) {
                holder.nameView.setText(VerConstant.getShowWifiName(device.thirdDeviceSsid, device));
            } else {
                holder.nameView.setText(VerConstant.getShowWifiName(device.ssid, device));
            }
            // The tag is updated before setChecked, so the shared listener compares against the
            // device now bound to this row; its early return then stops binding from sending a
            // request.
            holder.switchButton.setTag(device);
            holder.switchButton.setChecked(device.isOnekeyReportOpen());
            return convertView;
        }

    }

    static class ViewHolder {
        TextView nameView;
        SwitchButton switchButton;
    }

    /**
     * Re-applies stored settings using setCheckedImmediatelyNoEvent, so the listeners attached in
     * initListener do not write the same values back.
     */
    private void refreshData() {
        autoWifiCtrlSwitch.setCheckedImmediatelyNoEvent(configMgr.config.autoWifiCtrl);
        debugModeSwitch.setCheckedImmediatelyNoEvent(GlobalConfig.IS_PRINTF_VLOG_MODE);
        collectDataSwitch.setCheckedImmediatelyNoEvent(configMgr.isAllowCollectDriveData());
        communityAdSwitch.setCheckedImmediatelyNoEvent((Boolean)VParams.getParam(
                "community_ad_recommend_tagboolean", true));

        String tz = (String) VParams.getParam("system_timezone_cache_tagstring", null);
        syncTimeZoneSwitch.setCheckedImmediatelyNoEvent(tz == null);

        String userFullTemplate = VTimeFormat.getUserFull();
        //获取用户选择的格式对应的索引 -1 则当前为 自动格式 选项在列表中为第一个
        int index = timeFormats.indexOf(userFullTemplate);
        // The last position is set before setSelection, so the resulting onItemSelected event
        // returns early rather than calling setDefault again.
        timeFormatLastPos = index > 0 ? index : 0;
        timeFormatSpinner.setSelection(index > 0 ? index : 0);
        // The unit spinner is only re-synced when it was set up in initData.
        if (GlobalConfig.isSupportMulticLengthUnit()) {
            int unit = GlobalConfig.getLengthMetric();
            unitLastPos = unit > 0 ? unit : 0;
            unitSpinner.setSelection(unit > 0 ? unit:0);
        }

    }

}
