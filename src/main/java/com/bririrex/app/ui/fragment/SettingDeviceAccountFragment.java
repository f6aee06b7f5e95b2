/*
 * Edits either a device's Wi-Fi name or its password, depending on which of two modes
 * setParameters selects, and sends the change to the device in the background. setParameters must
 * run before the view is created: it stores the Device and the device service, and sets the shared
 * SSID length limit that the name watcher, initView and doSave all read. initView fills and
 * reveals only the section for the chosen mode, while text watchers and focus listeners recolor
 * and update the length counters as the user types. doSave validates the input, handleSave asks
 * for confirmation on networked devices, and handleSaveCMD sends the command, updates local
 * records and restarts Wi-Fi before closing the screen.
 */
package com.bririrex.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticStatusInfo;
import com.bririrex.app.sdk.contast.UiConst;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.input_filter.InputFilterUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.List;

/**
 * 设备名称和密码修改界面
 *
 */
public class SettingDeviceAccountFragment extends AbsFragment {

    private final static String TAG = "SettingDeviceAccountFragment";

    /**
     * Mode keys passed to setParameters. currSettingView holds one of them, and every branch
     * compares against them with equals, so any other value shows neither section and makes
     * getTitle return null.
     */
    public static final String SETTING_NAME = "setting_username";
    public static final String SETTING_PASSWORD = "setting_password";

    /**
     * The device being edited. setParameters sets it and nearly every method reads it, so it must
     * be set before the view is created.
     */
    private Device device;
    /**
     * Value of device.isNetworking() taken in setParameters. onPostExecute uses this stored value
     * for its success toast, while handleSave and doInBackground ask the device again.
     */
    private boolean isNetworking;
    //显示的设备名称(设备wifi前缀和wifi名去除前缀)
    private String lastWifiName;
    private View mView;
    private TextView tvModifyTips;
    private TextView tvEditNamePrefix;
    private EditText editName;
    private TextView tvEditNameLimit;
    private EditText editNewPwd;
    private TextView tvEditNewPwdLimit;
    private EditText editconfirmPwd;
    private TextView tvEditConfirmPwdLimit;
    private String currSettingView = SETTING_NAME;
    private DeviceService devService;
    /**
     * Optional presets from setDefaultNamePwd. In password mode a non-empty defaultPwd makes
     * onCreateView fill both fields and save on its own, and a non-empty defaultName replaces the
     * SSID sent with a password change.
     */
    private String defaultName;
    private String defaultPwd;
    /**
     * Controls whether onPrepareOptionsMenu shows the done item. onDestroy clears it so the
     * rebuilt menu hides the item.
     */
    private boolean isShowing = true;

    /**
     * Must be called before onCreateView, which is where the automatic password save is decided.
     */
    public void setDefaultNamePwd(String name, String pwd){
        this.defaultName = name;
        this.defaultPwd = pwd;
    }
    /**
     * Keeps the prefix plus the typed name within UiConst.WIFI_SSID_MAX_LENGTH and refuses edits
     * that StringUtils.isAscallChars rejects. content holds the last text that passed that check,
     * so a refused edit can be rolled back to it.
     */
    private TextWatcher editNameTW = new TextWatcher() {
        String content = "";
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {        
             //update ui
            Boolean isActive = (s.length() == 0);
            tvEditNamePrefix.setTextColor(ContextCompat.getColor(activity, isActive ? R.color.color_6d6d6d : R.color.black_full));
            int prefixLength = tvEditNamePrefix.getText().length();
            int length = prefixLength+s.length();
            // Fewer than 2 characters turns the counter red. This is the same minimum doSave
            // enforces before saving.
            if(s.length() < 2){
                tvEditNameLimit.setTextColor(ContextCompat.getColor(activity, R.color.color_FF4B53));
            }else if(length > UiConst.WIFI_SSID_MAX_LENGTH){
                // Example: with a limit of 24 and a 6-character prefix, 18 characters are left, so
                // 20 typed characters are cut to the first 18. The setText call runs this watcher
                // again with the shorter text.
                String newContent = s.toString().substring(0, UiConst.WIFI_SSID_MAX_LENGTH -prefixLength);
                editName.setText(newContent);
                if(newContent.length() > 0){
                    editName.setSelection(newContent.length());
                }
                // The text was just cut to fill the limit, so the counter shows the limit itself.
                length = UiConst.WIFI_SSID_MAX_LENGTH;
            }else{
                tvEditNameLimit.setTextColor(ContextCompat.getColor(activity, R.color.color_afafaf));
            }
            tvEditNameLimit.setText(getWiFiNameFormat(length));
            // A refused edit is replaced by the last accepted text, with the cursor at its end,
            // but only if that text itself passes. Otherwise the new text becomes the accepted
            // copy.
            if (!StringUtils.isAscallChars(s.toString())) {
                if (StringUtils.isAscallChars(content)) {
                    editName.setText(content);
                    if (content.length() > 0) {
                        editName.setSelection(content.length());
                    }
                }
            }else
                content = s.toString();
        }
    };
    /**
     * Updates the new-password counter against a fixed maximum of 24. Lengths 8 to 23 reset the
     * counter to grey; shorter or longer text keeps whatever color the focus listener last set.
     */
    private TextWatcher editNewPwdTW = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {        
            if(s.length() >= 8 && s.length() < 24){
                tvEditNewPwdLimit.setTextColor(ContextCompat.getColor(activity, R.color.color_afafaf));
            }
            tvEditNewPwdLimit.setText(getWiFiPwdFormat(s.length()));
        }
    };

    /**
     * The counter turns red only when the field loses focus with fewer than 8 characters.
     * Regaining focus always resets it to grey, so the warning appears only after the user leaves
     * the field.
     */
    private View.OnFocusChangeListener editPwdFocusChange = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus){
                if(editNewPwd.getText().length() < 8){
                    tvEditNewPwdLimit.setTextColor(ContextCompat.getColor(activity, R.color.color_FF4B53));
                }
            }else{
                tvEditNewPwdLimit.setTextColor(ContextCompat.getColor(activity, R.color.color_afafaf));
            }
        }
    };

    /**
     * Same counter logic as editNewPwdTW, applied to the confirm field.
     */
    private TextWatcher editConfirmPwdTW = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {        
            if(s.length() >= 8 && s.length() < 24){
                tvEditConfirmPwdLimit.setTextColor(ContextCompat.getColor(activity, R.color.color_afafaf));
            }
            tvEditConfirmPwdLimit.setText(getWiFiPwdFormat(s.length()));
        }
    };

    /**
     * Same focus coloring as editPwdFocusChange, applied to the confirm field.
     */
    private View.OnFocusChangeListener editConfirmPwdFocusChange = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus){
                if(editconfirmPwd.getText().length() < 8){
                    tvEditConfirmPwdLimit.setTextColor(ContextCompat.getColor(activity, R.color.color_FF4B53));
                }
            }else{
                tvEditConfirmPwdLimit.setTextColor(ContextCompat.getColor(activity, R.color.color_afafaf));
            }
        }
    };

    /**
     * Writes the static UiConst.WIFI_SSID_MAX_LENGTH: 22 when isAutoConnectBle is true, 24
     * otherwise. The value stays as last set for every other reader until the next call.
     */
    public void setParameters(Device device, String currSettingView){
        this.devService = AppLib.getInstance().devMgr;
        this.device = device;
        this.isNetworking = device.isNetworking();
        UiConst.WIFI_SSID_MAX_LENGTH = this.device.isAutoConnectBle()? 22: 24;
        this.currSettingView = currSettingView;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Returns the title for the current mode, or null for an unknown mode.
     */
    @Override
    public String getTitle() {
        if(currSettingView.equals(SETTING_NAME)){
            return getStrings(R.string.device_setting_wifi_name);
        }else if(currSettingView.equals(SETTING_PASSWORD)){
            return getStrings(R.string.device_setting_wifi_password);
        }
        return null;
    }

    /**
     * Formats the current length together with the device-dependent SSID limit using
     * common_input_limit_num.
     */
    private String getWiFiNameFormat(int length){
        return getString(R.string.common_input_limit_num, length, UiConst.WIFI_SSID_MAX_LENGTH);
    }

    /**
     * Password counters always use 24 as their maximum, whatever the device.
     */
    private String getWiFiPwdFormat(int length){
        return getString(R.string.common_input_limit_num, length, 24);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so root layout attributes that need a parent
        // are not applied.
        mView = inflater.inflate(R.layout.setting_fragment_device_account_layout, null);
        initView();
        initListener();
        // With a preset password in password mode, both fields are filled and doSave runs 500 ms
        // later through runOnUiDelayed. The usual validation still applies, so a preset shorter
        // than 8 characters shows the error instead of saving.
        if(SETTING_PASSWORD.equals(currSettingView) && !TextUtils.isEmpty(defaultPwd)) {
            runOnUiDelayed(() -> {
                editNewPwd.setText(defaultPwd);
                editconfirmPwd.setText(defaultPwd);
                doSave();
            }, 500);
        }
        return mView;
    }

    /**
     * Looks up every view, then configures and reveals only the section for the current mode.
     */
    private void initView() {
        tvModifyTips = (TextView) mView.findViewById(R.id.tv_modify_tips);
        tvEditNamePrefix = (TextView) mView.findViewById(R.id.tv_device_name_prefix);
        editName = (EditText) mView.findViewById(R.id.edit_name);
        tvEditNameLimit = (TextView) mView.findViewById(R.id.tv_device_name_limit);
        editNewPwd = (EditText) mView.findViewById(R.id.edit_new_password);
        tvEditNewPwdLimit = (TextView) mView.findViewById(R.id.tv_device_new_password_limit);
        editconfirmPwd = (EditText) mView.findViewById(R.id.edit_confire_password);
        tvEditConfirmPwdLimit = (TextView) mView.findViewById(R.id.tv_device_confirm_password_limit);
        if (currSettingView.equals(SETTING_NAME)) {
            mView.findViewById(R.id.setting_device_name_layout).setVisibility(View.VISIBLE);
            String filtedWifiHead;
            String name;
            // For devices matched by IOVWifiUtils.isSsidStartsWithIOV, the prefix is whatever the
            // prefix view already shows and the name comes from the third-party SSID. For other
            // devices, both the prefix and the name come from the Device.
            if(IOVWifiUtils.isSsidStartsWithIOV(device)) {
               filtedWifiHead = tvEditNamePrefix.getText().toString();
               String thirdDeviceSsid = device.thirdDeviceSsid;
               name = VerConstant.getShowWifiName(thirdDeviceSsid, device);
            }else {
                filtedWifiHead = device.filtedWifiHead;
               name = device.getName();
            }
            // Stored so that doSave can close the page without sending anything when the name is
            // unchanged.
            this.lastWifiName = name;
            // A missing prefix becomes "" so its length can be counted. Example: a 5-character
            // prefix and a 7-character name show 12 on the counter.
            if(StringUtils.isEmpty(filtedWifiHead)) filtedWifiHead = "";
            if (StringUtils.isEmpty(name)){
                tvEditNameLimit.setText(getWiFiNameFormat(filtedWifiHead.length()));
            }else{
                tvEditNameLimit.setText(getWiFiNameFormat(filtedWifiHead.length() + name.length()));
            }
            tvEditNamePrefix.setText(filtedWifiHead);
            // editNameTW is attached only in initListener, which runs after initView, so filling
            // the field here does not trigger the watcher.
            editName.setText(name);
            // The tip states the allowed range, from 2 up to the current SSID limit.
            tvModifyTips.setText(getString(R.string.modify_device_wifi_name_tips, String.valueOf(2), String.valueOf(UiConst.WIFI_SSID_MAX_LENGTH)));
        }else if (currSettingView.equals(SETTING_PASSWORD)) {
            // Both password fields share the same three filters from InputFilterUtils.
            InputFilter[] emojiFilter = InputFilterUtils.getFilters(new String[]{"space", "emoji", "device_pwd_length"});
            editNewPwd.setFilters(emojiFilter);
            editconfirmPwd.setFilters(emojiFilter);
            mView.findViewById(R.id.setting_device_password_layout).setVisibility(View.VISIBLE);
            tvModifyTips.setText(getString(R.string.modify_device_wifi_password_tips));
            tvEditNewPwdLimit.setText(getWiFiPwdFormat(0));
            tvEditConfirmPwdLimit.setText(getWiFiPwdFormat(0));
        }
    }

    /**
     * All watchers are attached whichever mode is active; the fields of the hidden section simply
     * stay untouched.
     */
    private void initListener() {
        editName.addTextChangedListener(editNameTW);
        editNewPwd.addTextChangedListener(editNewPwdTW);
        editNewPwd.setOnFocusChangeListener(editPwdFocusChange);
        editconfirmPwd.addTextChangedListener(editConfirmPwdTW);
        editconfirmPwd.setOnFocusChangeListener(editConfirmPwdFocusChange);
        // Enter on the confirm field hides the keyboard. Returning false lets the key also reach
        // the default handling.
        editconfirmPwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideSoftInput();
                }
                return false;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_done);
        // isShowing is false only after onDestroy, which is when the done item disappears.
        menuItem.setVisible(isShowing);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
        MenuItem menuItem = menu.findItem(R.id.action_done);
        // The done item is always shown in the action bar rather than in the overflow menu.
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // Done always goes through doSave, so its validation runs before anything is sent.
            doSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Detaches the watchers, then clears isShowing before invalidateOptionsMenu, so the host
     * activity rebuilds its menu without the done item.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (editName != null) {
            editName.removeTextChangedListener(editNameTW);
        }
        if (editNewPwd != null) {
            editNewPwd.removeTextChangedListener(editNewPwdTW);
        }
        if (editconfirmPwd != null) {
            editconfirmPwd.removeTextChangedListener(editConfirmPwdTW);
        }
        isShowing = false;
        activity.invalidateOptionsMenu();
    }

    /**
     * Validates the fields of the current mode. On bad input it returns early, showing an inline
     * error and focusing the faulty field. Otherwise it hides the keyboard and passes a name and
     * password pair to handleSave; whichever value is not being edited is taken from the Device.
     */
    protected void doSave() {
        String content = "";
        if (currSettingView.equals(SETTING_NAME)) {
            // The name is trimmed before the checks, so leading and trailing spaces that the
            // watcher counted are not counted here.
            content = editName.getText().toString().trim();
            String newName = VerConstant.saveWifiName(content, device);
            if(content.length() < 2){
                setEditTextError(editName, MessageFormat.format(getStrings(R.string.setting_other_camera_name_error), 2));
                editName.requestFocus();
                return;
            }else if(content.length() + tvEditNamePrefix.getText().length() > UiConst.WIFI_SSID_MAX_LENGTH){
                setEditTextError(editName, MessageFormat.format(getStrings(R.string.setting_other_camera_name_length_longer_than_max), UiConst.WIFI_SSID_MAX_LENGTH));
                editName.requestFocus();
                return;
            }
            hideSoftInput();
            // Whether or not the device matches isSsidStartsWithIOV, an unchanged name closes the
            // page without sending a command.
            if(!IOVWifiUtils.isSsidStartsWithIOV(device)) {
                if (newName.equals(lastWifiName)) {
                    finish();
                    return;
                }
            } else if (newName.equals(lastWifiName)) {
                finish();
                return;
            }
            // The stored password for the matching SSID type is sent again, unchanged, together
            // with the new name.
            if(!IOVWifiUtils.isSsidStartsWithIOV(device)) {
                handleSave(newName, device.wifiPwd);
            }else {
                handleSave(newName, device.thirdDevicePwd);
            }
        
        } else if (currSettingView.equals(SETTING_PASSWORD)) {
            String newPwd = "";
            // Unlike the name, the passwords are not trimmed.
            newPwd = editNewPwd.getText().toString();
            if(StringUtils.isEmpty(newPwd)){
                newPwd = "";
            }
            String confirmPwd = "";
            confirmPwd = editconfirmPwd.getText().toString();
            if(StringUtils.isEmpty(confirmPwd)){
                confirmPwd = "";
            }
            // Only the new password's length is checked. The confirm field just has to equal it,
            // so a mismatch is reported on the confirm field.
            if(newPwd.length() < 8 ){
                setEditTextError(editNewPwd, MessageFormat.format(getStrings(R.string.wifi_pwd_noblank), 8));
                editNewPwd.requestFocus();
                return;
            }else if(!newPwd.equals(confirmPwd)){
                setEditTextError(editconfirmPwd, getStrings(R.string.setting_other_camera_confirm_pwd_error));
                editconfirmPwd.requestFocus();
                return;
            }
            hideSoftInput();
            // The flag is keyed by the device's bssid and set to true before the command runs, so
            // it stays set even if the change later fails.
            VParams.putParam(String.format("app_reset_ssid_password%s_tagboolean",device.bssid),true);
            // The SSID sent with the new password is picked in this order: a preset defaultName,
            // then the third-party SSID for matched devices, then device.ssid.
            if(!TextUtils.isEmpty(defaultName)) {
                handleSave(defaultName, confirmPwd);
            }else if(IOVWifiUtils.isSsidStartsWithIOV(device)){
                handleSave(device.thirdDeviceSsid, confirmPwd);
            }else {
                handleSave(device.ssid, confirmPwd);
            }
        }

    }

    /**
     * Under one GlobalConfig build flag the error uses a custom drawable; otherwise the platform's
     * default error icon is shown.
     */
    private void setEditTextError(EditText edit, String errorHint){
        if (GlobalConfig.isFanttikVersion()) {
            edit.setError(errorHint, getResources().getDrawable(R.drawable.error_edittext));
        }else {
            edit.setError(errorHint);
        }
    }

    /**
     * Hides the keyboard for the window of each field in turn.
     */
    public void hideSoftInput() {
        imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editNewPwd.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editconfirmPwd.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the page is paused so it does not stay open over the next
        // screen.
        hideSoftInput();
        super.onPause();
    }

    @SuppressLint("StaticFieldLeak")
    private void handleSave(String deviceName, String password){
        // For networked devices the command is sent only from the popup's confirm callback, and
        // the popup text depends on the mode. Cancelling sends nothing. Other devices send at
        // once.
        if (device.isNetworking()) {//联网设备需要提示
            //弹框确认
            XPopupCommonUtils.showConfirm(getActivity(), "",
                    getActivity().getString(currSettingView.equals(SETTING_NAME) ? R.string.device_group_name_modify_des : R.string.device_group_password_modify_des), getActivity().getString(R.string.label_modify), getActivity().getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), ()-> {
                        handleSaveCMD(deviceName, password);
                        return null;
                    });
        }else {
            handleSaveCMD(deviceName, password);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void handleSaveCMD(String deviceName, String password){
        // onPreExecute shows a waiting dialog, turns off the heartbeat and sets isChangingDevName.
        // onPostExecute undoes all three whatever the result.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            final int NETWORKTYPEMD = 13579;
            final int NETWORKTYPESD = 24680;
            final int NODEVICECONNECTWIFI = 12345;
            @Override
            protected Integer doInBackground(Object... params) {
                try {
                    // A result of zero means the device accepted the new name and password.
                    int faultNo = DeviceRouterService.getInstance().deviceRouter.setDeviceWifiAccount(device, deviceName, password);
                    // A refused command returns its fault number and leaves the local records as
                    // they were.
                    if (faultNo != 0) return faultNo;
                    // After success, networked devices are also unbound through unbindPiLinkS.
                    if(device.isNetworking()){
                        devService.unbindPiLinkS(device);
                    }
                    // The password-change statistic is recorded only when the password differs
                    // from the stored one. The comparison must run before the stored fields are
                    // overwritten below.
                    if(!IOVWifiUtils.isSsidStartsWithIOV(device)) {
                        if (!device.wifiPwd.equals(password))
                            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_UPDATE_PASSWORD, device.devUuid, StatisticConstant.STATUS_CAMERA_PASSWORD.CHANGE.value), true);
                    }else {
                        if (!device.thirdDevicePwd.equals(password))
                            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_UPDATE_PASSWORD, device.devUuid, StatisticConstant.STATUS_CAMERA_PASSWORD.CHANGE.value), true);
                    }
                    // The local Device fields are changed only after setDeviceWifiAccount succeeds,
                    // so a failed command leaves the stored SSID and password as they were.
                    if(!IOVWifiUtils.isSsidStartsWithIOV(device)) {
                        device.ssid = deviceName;
                        device.wifiPwd = password;
                    }else {
                        device.thirdDeviceSsid = deviceName;
                        device.thirdDevicePwd = password;
                    }
                    // deviceName is updated for both SSID types, then the Device is saved by its
                    // bssid.
                    device.deviceName = deviceName;
                    devService.devDao.updateByBssid(device);
                    // Albums are looked up with the device's bssid, and only the first match is
                    // renamed, using a display name built from device.ssid.
                    List<VAlbum> albums = AppLib.getInstance().localResMgr.albumDao.queryByDevName(device.bssid);
                    if (!albums.isEmpty()){
                        VAlbum album = albums.get(0);
                        album.name = VerConstant.getShowWifiName(device.ssid,device);
                        AppLib.getInstance().localResMgr.albumDao.update(album);
                    }
                    // Matched third-party devices report success here, skipping both the restart
                    // and the 8-second wait.
                    if (IOVWifiUtils.isSsidStartsWithIOV(device)) return 0;
                    if (!VerConstant.modeMatchMethod(device.model).equalsIgnoreCase("BelteTix X720")) {
                        // A non-zero result from reBootWIFI falls back to rebooting the whole
                        // camera; a model matching "BelteTix X720" skips both and only waits.
                        if (DeviceRouterService.getInstance().deviceRouter.reBootWIFI(device) != 0) {
                            devService.reBootCamera(device);
                        }
                    }
                    // Waits 8000 ms on the background thread before reporting success, so the
                    // waiting dialog stays up while the device restarts.
                    TimeUtils.sleep(8000);
                    return 0;
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    // Any exception yields -1, which onPostExecute shows as a failure.
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer faultNo) {
                VLog.v(TAG, "faultNo:"+faultNo);
                // The success toast uses the isNetworking value stored in setParameters.
                if(isNetworking && faultNo == 0){
                    VToast.makeShort(R.string.networking_setting_device_account_tips);
                }
                // These resets come before the failure check, so they run on every outcome.
                ShakeHandsService.setEnable(true);
                devService.isChangingDevName = false;
                WaitingDialog.dismissGeneralDialog();
                // A failed change is shown and the page stays open, so the user can try again.
                if (faultNo != 0) {
                    VToast.makeShort(R.string.comm_msg_set_failed);
                    return;
                }
                // The activity may already be gone by the time the task ends, hence the null
                // check.
                if (getActivity() != null) {
                    getActivity().finish();
                }

                // Posted only on success, after the page has been asked to finish.
                LiveEventBusUtils.post("device_wifi_reboot_start");
            }

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before doInBackground, so the dialog and flags are in
                // place before the command is sent.
                WaitingDialog.createGeneralDialog(getActivity(), getStrings(R.string.comm_waiting)).show();
                //重启期间不进行心跳
                ShakeHandsService.setEnable(false);
                devService.isChangingDevName = true;
            }
        });
    }

}
