/*
 * Shows one camera's settings as a list of rows, and most rows open that setting's page in the
 * fragment area while the list is hidden. onCreate finds the device from the uuid and bssid extras
 * and closes the screen if there is none. It then wires the row clicks, binds the camera switches
 * from SWITCHES and fills the summary texts, and last lets openRoutePage open a page named by an
 * intent flag. Pages stack on the fragment back stack, and backAction unwinds them one at a time.
 * Switch changes are saved to the camera on a background thread and copied into mDevice.params on
 * the UI thread only after a successful save.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.fragment.AboutDeviceFragment;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.DeviceGSensorListFragment;
import com.bririrex.app.ui.fragment.DeviceSettingParamFragment;
import com.bririrex.app.ui.fragment.DeviceStorageContainerFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAccountFragment;
import com.bririrex.app.ui.router.device.DeviceExtras;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.widget.DeviceSettingParamView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import java.util.Arrays;
import java.util.List;
import java.util.function.ObjIntConsumer;
import java.util.function.ToIntFunction;

/**
 * A camera's settings: the list of setting rows, each opening its page in the fragment area. The
 * routes that open one setting directly (key_device_about, key_device_storage, key_g_sensor,
 * key_modify_name, key_modify_password / key_force_modify_password, key_record_resolution,
 * key_jump_ai_radar, key_test_4g) open that page, and leaving it closes the screen.
 */
public class DeviceSettingNewActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "DeviceSettingNewActivity";
    /**
     * The only screen dormant value that getScreenDormantText maps to position 0; every other
     * value, zero included, maps to position 1.
     */
    private static final int SCREEN_DORMANT_SECONDS = 60;

    /**
     * Set once in onCreate, and the screen finishes if it is null, so every later method can use
     * it. Its params are read by bindSwitch, updateViews and onClick, and written by successful
     * switch saves.
     */
    private Device mDevice;
    /**
     * switchFragmentInFragment hides this list and shows fragmentArea; backAction's return to the
     * list swaps them back.
     */
    private View scrollView;
    private View fragmentArea;
    /** Opened on one setting page by a route: leaving that page closes the screen. */
    private boolean openedOnPage = false;

    /**
     * The layout's switches whose camera key DeviceService reads on connecting (queryBaseParams), with the field
     * that keeps it: 1 on, 2 off, else (na, or not reported) the camera has no such setting. The layout's other
     * switches stay hidden.
     */
    private static final List<CameraSwitch> SWITCHES = Arrays.asList(
            new CameraSwitch(R.id.switch_micro, R.id.switch_micro_label, "mic_switch", "on", "off",
                    p -> p.isOpenMIC ? 1 : 2, (p, v) -> p.isOpenMIC = v == 1),
            new CameraSwitch(R.id.switch_boot, R.id.switch_boot_label, "start_sound_switch", "on", "off",
                    p -> p.bootSound, (p, v) -> p.bootSound = v),
            new CameraSwitch(R.id.switch_cloud_album, R.id.switch_cloud_album_label, "auto_upload", "on", "off",
                    p -> p.cloudAlbumMode, (p, v) -> p.cloudAlbumMode = v),
            new CameraSwitch(R.id.switch_date_watermark, R.id.switch_date_watermark_label, "osd_switch", "on", "off",
                    p -> p.videoOsd, (p, v) -> p.videoOsd = v),
            new CameraSwitch(R.id.switch_h265_codec, R.id.switch_h265_codec_label, "video_codec", "h265", "h264",
                    p -> p.video_codec, (p, v) -> p.video_codec = v),
            new CameraSwitch(R.id.switch_urgent_video_push, R.id.switch_urgent_video_push_label, "emervideo_upload",
                    "on", "off", p -> p.pushVideo, (p, v) -> p.pushVideo = v));

    /** A switch of the list, its label, the camera's key with its on and off values, and the field that keeps it. */
    private static final class CameraSwitch {
        final int id;
        final int labelId;
        final String settingKey;
        final String onValue;
        final String offValue;
        /**
         * Returns 1 for on and 2 for off; any other value hides the switch. The mic entry turns
         * its boolean into 1 or 2, so that switch is always shown.
         */
        final ToIntFunction<DeviceParamInfo> valueGetter;
        /**
         * Called with 1 or 2 only after the camera saved the change; the mic entry stores true
         * only for 1.
         */
        final ObjIntConsumer<DeviceParamInfo> valueSetter;

        CameraSwitch(int id, int labelId, String settingKey, String onValue, String offValue,
                     ToIntFunction<DeviceParamInfo> valueGetter, ObjIntConsumer<DeviceParamInfo> valueSetter) {
            this.id = id;
            this.labelId = labelId;
            this.settingKey = settingKey;
            this.onValue = onValue;
            this.offValue = offValue;
            this.valueGetter = valueGetter;
            this.valueSetter = valueSetter;
        }
    }

    /** Position in R.array.screen_dormant_level of the camera's screen dormant value. */
    public static int getScreenDormantText(DeviceParamInfo info) {
        // The inverse of DeviceSettingParamView.screenDormantPositionToInt: 60 s is the first item.
        return info != null && info.screenDormantS == SCREEN_DORMANT_SECONDS ? 0 : 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class already finished the activity inside super.onCreate, nothing else is
        // set up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_device_setting_new);
        Intent intent = getIntent();
        String uuid = intent.getStringExtra(DeviceExtras.DEV_UUID);
        String bssid = intent.getStringExtra(DeviceExtras.BSSID);
        // The device is matched on both uuid and bssid; a null result closes the screen just
        // below.
        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        VLog.v(TAG, "uuid = " + uuid + ", bssid = " + bssid + ", device = " + mDevice);
        if (mDevice == null) {
            finish();
            return;
        }
        // The action bar can be absent, so the title is set only when there is one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.activity_title_setting_device);
        }
        scrollView = findViewById(R.id.device_setting_scroll_view);
        fragmentArea = findViewById(R.id.fl_device_setting_fragment_container);
        // Each of these ids gets this activity as its click listener, and onClick picks the action
        // by id. Every id must exist in the layout, since findViewById is used without a null
        // check. A new row has to be added both here and in onClick.
        int[] rows = {R.id.device_about_layout, R.id.device_storage_manage_layout, R.id.device_wifi_name_layout,
                R.id.device_wifi_password_layout, R.id.record_resolution_layout, R.id.screen_dormant_level_layout,
                R.id.ai_radar_layout, R.id.rl_4gnet_test, R.id.battery_protect_layout, R.id.car_static_parking_layout,
                R.id.collision_sensitivity_adjust_layout, R.id.record_duration_layout, R.id.div_restart_dev_and_net,
                R.id.btn_delete_device};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
        // The camera's restart with its 4G network, where the camera offers it (as the 4G test page does).
        findViewById(R.id.div_restart_dev_and_net).setVisibility(mDevice.params.support4GReset ? View.VISIBLE : View.GONE);
        // The initial state of every switch is set before the route page can cover the list.
        for (CameraSwitch item : SWITCHES) {
            bindSwitch(item);
        }
        updateViews();
        // This runs last, so the list is fully bound before a route page hides it.
        openRoutePage(intent);
    }

    /**
     * A switch of the camera's own: shown with the camera's value while the camera has the setting (else hidden
     * with its label); switched, it is kept once the camera saved it, else it turns back.
     */
    private void bindSwitch(CameraSwitch item) {
        SwitchButton button = findViewById(item.id);
        int value = item.valueGetter.applyAsInt(mDevice.params);
        // Worked values: a camera that reports 1 shows the switch checked, 2 shows it unchecked,
        // and 0 or -1 hides both the switch and its label.
        button.setVisibility(value == 1 || value == 2 ? View.VISIBLE : View.GONE);
        findViewById(item.labelId).setVisibility(button.getVisibility());
        // The starting state is set before the listener below is attached, so it does not send a
        // save to the camera.
        button.setCheckedImmediatelyNoEvent(value == 1);
        // The save call runs on a background thread. Its result is handled back on the UI thread,
        // because it touches the button and mDevice.params.
        button.setOnCheckedChangeListener((b, on) -> AsyncUtils.runOnBg(() -> {
            // The key is sent with the entry's on or off string; for example, turning the codec
            // switch on sends video_codec=h265. A faultNo of 0 counts as saved.
            boolean saved = AppLib.getInstance().devMgr.generalSaveParams(mDevice, new GeneralParam.Builder()
                    .param(item.settingKey, on ? item.onValue : item.offValue).build()).faultNo == 0;
            AsyncUtils.runOnUiThread(() -> {
                if (saved) {
                    // The local copy is updated only on success, so a failed save leaves params at
                    // the camera's last known value.
                    item.valueSetter.accept(mDevice.params, on ? 1 : 2);
                } else {
                    // On failure the switch goes back to its state before the tap and a toast
                    // reports it.
                    button.setCheckedImmediatelyNoEvent(!on);
                    VToast.makeShort(R.string.comm_msg_save_failed);
                }
            });
        }));
    }

    /**
     * Called at creation and each time backAction returns to the list, so a value changed on a
     * page shows up in the summary texts.
     */
    private void updateViews() {
        TextView wifiName = findViewById(R.id.tv_device_wifi_name);
        wifiName.setText(mDevice.getName());
        // With no params, only the name is filled; the dormant and radar texts stay as the layout
        // set them.
        if (mDevice.params != null) {
            String[] levels = getResources().getStringArray(R.array.screen_dormant_level);
            // The bounds check below leaves the text empty if the string array has fewer items
            // than the position.
            int pos = getScreenDormantText(mDevice.params);
            ((TextView) findViewById(R.id.tv_screen_dormant_level)).setText(pos < levels.length ? levels[pos] : "");
            // The AI radar's level as the camera reported it (radar_mode, -1 when it has none).
            String[] radarLevels = getResources().getStringArray(R.array.ai_radar_level);
            // Worked case: radar 2 with a three-item array shows the third item; -1, or any index
            // past the array, shows an empty text.
            int radar = mDevice.params.radarMode;
            ((TextView) findViewById(R.id.tv_ai_radar_level)).setText(radar >= 0 && radar < radarLevels.length ? radarLevels[radar] : "");
        }
    }

    /**
     * Only the first flag found, in this order, is used; with no flag set, the list stays shown.
     */
    private void openRoutePage(Intent intent) {
        AbsFragment page = null;
        if (intent.getBooleanExtra("key_device_about", false)) {
            page = aboutPage();
        } else if (intent.getBooleanExtra("key_device_storage", false)) {
            page = storagePage();
        } else if (intent.getBooleanExtra(DeviceExtras.KEY_G_SENSOR, false)) {
            page = gSensorPage();
        } else if (intent.getBooleanExtra(DeviceExtras.KEY_MODIFY_NAME, false)) {
            page = accountPage(SettingDeviceAccountFragment.SETTING_NAME);
        } else if (intent.getBooleanExtra(DeviceExtras.KEY_MODIFY_PASSWORD, false)
                || intent.getBooleanExtra("key_force_modify_password", false)) {
            page = accountPage(SettingDeviceAccountFragment.SETTING_PASSWORD);
        } else if (intent.getBooleanExtra("key_record_resolution", false)) {
            page = paramPage(DeviceSettingParamView.RECORD_RESOLUTION);
        } else if (intent.getBooleanExtra(DeviceExtras.KEY_JUMP_AI_RADAR, false)) {
            page = paramPage(DeviceSettingParamView.AI_RADAR);
        } else if (intent.getBooleanExtra(DeviceExtras.KEY_TEST_4G, false)) {
            // The 4G test route only starts Test4GActivity and closes this screen at once, so the
            // list is never shown.
            startTest4G();
            finish();
            return;
        }
        if (page != null) {
            // Set before the page is pushed; backAction uses it to close the screen instead of
            // returning to a list the user never saw.
            openedOnPage = true;
            switchFragmentInFragment(page);
        }
    }

    /**
     * Each builder returns a new fragment bound to mDevice. The account page also takes the name
     * or password mode, and the param page a DeviceSettingParamView action code.
     */
    private AbsFragment aboutPage() {
        AboutDeviceFragment fragment = new AboutDeviceFragment();
        fragment.setParameter(mDevice);
        return fragment;
    }

    private AbsFragment storagePage() {
        DeviceStorageContainerFragment fragment = new DeviceStorageContainerFragment();
        fragment.setParameters(mDevice);
        return fragment;
    }

    private AbsFragment gSensorPage() {
        DeviceGSensorListFragment fragment = new DeviceGSensorListFragment();
        fragment.setParameters(mDevice);
        return fragment;
    }

    private AbsFragment accountPage(String settingView) {
        SettingDeviceAccountFragment fragment = new SettingDeviceAccountFragment();
        fragment.setParameters(mDevice, settingView);
        return fragment;
    }

    private AbsFragment paramPage(int actionCode) {
        DeviceSettingParamFragment fragment = new DeviceSettingParamFragment();
        fragment.setParameters(mDevice, actionCode);
        return fragment;
    }

    private void startTest4G() {
        // The device's uuid and bssid go under the same extras keys that onCreate reads.
        Intent intent = new Intent(this, Test4GActivity.class);
        intent.putExtra(DeviceExtras.DEV_UUID, mDevice.devUuid);
        intent.putExtra(DeviceExtras.BSSID, mDevice.bssid);
        startActivity(intent);
    }

    /** Opens the page of one setting (a DeviceSettingParamView action code) over the list. */
    public void switchToParamFragment(int actionCode) {
        switchFragmentInFragment(paramPage(actionCode));
    }

    /** Shows a setting page over the list; back returns to the page before it. */
    public void switchFragmentInFragment(AbsFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace plus addToBackStack makes each page exactly one back stack entry, and backAction
        // relies on that count.
        ft.replace(R.id.fl_device_setting_fragment_container, fragment);
        ft.addToBackStack(null);
        // Commits even after the activity state was saved; the transaction can then be lost if the
        // activity is recreated.
        ft.commitAllowingStateLoss();
        // The visibility swap happens at once and does not wait for the commit to run.
        fragmentArea.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_about_layout) {
            switchFragmentInFragment(aboutPage());
        } else if (id == R.id.device_storage_manage_layout) {
            switchFragmentInFragment(storagePage());
        } else if (id == R.id.device_wifi_name_layout) {
            switchFragmentInFragment(accountPage(SettingDeviceAccountFragment.SETTING_NAME));
        } else if (id == R.id.device_wifi_password_layout) {
            switchFragmentInFragment(accountPage(SettingDeviceAccountFragment.SETTING_PASSWORD));
        } else if (id == R.id.record_resolution_layout) {
            switchFragmentInFragment(paramPage(DeviceSettingParamView.RECORD_RESOLUTION));
        } else if (id == R.id.screen_dormant_level_layout) {
            switchFragmentInFragment(paramPage(DeviceSettingParamView.SCREEN_DORMANT));
        } else if (id == R.id.ai_radar_layout) {
            switchFragmentInFragment(paramPage(DeviceSettingParamView.AI_RADAR));
        } else if (id == R.id.rl_4gnet_test) {
            // From a row tap the screen stays open under the test screen, unlike the 4G test
            // route.
            startTest4G();
        } else if (id == R.id.battery_protect_layout) {
            switchFragmentInFragment(paramPage(DeviceSettingParamView.BATTERY_PROTECT));
        } else if (id == R.id.car_static_parking_layout) {
            switchFragmentInFragment(paramPage(DeviceSettingParamView.CAR_STATIC_PARKING));
        } else if (id == R.id.collision_sensitivity_adjust_layout) {
            // A camera of 100 levels has the g-sensor page (driving and parking), an older one its four levels.
            switchFragmentInFragment(mDevice.params.gSensor100Level >= 0 ? gSensorPage()
                    : paramPage(DeviceSettingParamView.COLLISION_SENSITIVITY_ADJUST));
        } else if (id == R.id.record_duration_layout) {
            switchFragmentInFragment(paramPage(DeviceSettingParamView.RECORD_DURATION));
        } else if (id == R.id.div_restart_dev_and_net) {
            // The popup's callback closes this screen.
            XPopupUtils.showReset4GPopup(this, mDevice, () -> {
                finish();
                return null;
            });
        } else if (id == R.id.btn_delete_device) {
            // The card's delete: the cameras tab removes the camera (disconnected first).
            XPopupCommonUtils.showConfirm(this, "", getString(R.string.setting_con_confirm_delete_device),
                    getString(R.string.comm_confirm), getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), () -> {
                        // This screen does not delete the device itself; it only sends the message
                        // with the device and closes.
                        AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_DELETED_UPDATE, mDevice);
                        finish();
                        return null;
                    });
        }
    }

    @Override
    public void backAction() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 1) {
            fm.popBackStack();
        } else if (count == 1 && !openedOnPage) {
            fm.popBackStack();
            // popBackStack is asynchronous, so the list is shown before the page is actually
            // removed.
            fragmentArea.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(R.string.activity_title_setting_device);
            updateViews();
        } else {
            finish();
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return true;
    }
}
