/*
 * Shows and edits advanced settings for one connected car camera, and exits through the overridden
 * finish() when the device from the intent is missing or offline. onCreate resolves the device,
 * binds views and registers listeners, then loadDeviceInfo reads the device settings on a
 * background task into the shared storage object and calls refreshViews on the main thread. One
 * click listener sends each user action out as a device command or a local settings save. G-sensor
 * mode, OSD, remote pairing and SD-card formatting each run as a background task whose
 * onPostExecute updates storage or the views. Device messages reload the settings or stop the
 * pairing countdown, and a timer with a handler animates the wait dialog while formatting.
 */
package com.bririrex.app.ui.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.d.c.AppSettingsManager;
import com.bririrex.app.sdk.bz.e.DeviceListener;
import com.bririrex.app.sdk.bz.e.c.CameraDevice;
import com.bririrex.app.sdk.bz.e.c.CameraStorage;
import com.bririrex.app.sdk.bz.e.c.DeviceCommand;
import com.bririrex.app.sdk.bz.e.c.SdcardStatus;
import com.bririrex.app.sdk.bz.e.d.DeviceManager;
import com.bririrex.app.sdk.bz.k.a.DeviceController;
import com.bririrex.app.sdk.bz.k.c.SdcardInfo;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.transport.e.CommandResult;
import com.bririrex.app.sdk.transport.e.DataResult;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.activity.DeviceAssociationActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.widget.GsensorModeAdapter;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.CountdownDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.FormatWaitDialog;
import com.bririrex.app.ui.widget.switcher.Switch;
import com.bririrex.vcameraclient.R;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 相机高级设置
 */
public class DeviceAdvancedSettingActivity extends DeviceAssociationActivity implements
        DeviceListener, IMsgObserver {
    /**
     * One listener is shared by every clickable view and chooses the action by view id. It is
     * created and attached in setupClickListeners.
     */
    protected View.OnClickListener clickListener;
    /**
     * The camera that every command targets. It is set in onCreate and can be replaced by the
     * active device in goBack.
     */
    private CameraDevice device;
    /**
     * Same object as device.storage, so fields written here change the device's cached settings.
     * loadDeviceInfo fills it and refreshViews reads it.
     */
    private CameraStorage storage;
    /**
     * Local storage info, refreshed in the background. Its total size caps the storage need value
     * in saveStorageNeed.
     */
    private SdcardInfo sdcardInfo;
    /**
     * Replaced on each load by getSdcardStatus. Its formatting flag decides whether the format
     * wait dialog and timer run.
     */
    private SdcardStatus sdcardStatus;
    private ActionBar actionBar = null;

    private AppSettingsManager appSettings;
    private DeviceManager deviceManager;
    private DeviceController controller;

    private ViewGroup fragmentArea;
    private AbsFragment fragment;
    private Context context;
    private boolean loading = false;
    private boolean reconnectOnBack = false;
    private View tableListView;
    protected InputMethodManager inputMethodManager;
    private TextView gsensorSetBtn;
    private Switch osdSwitch;
    private Switch dialSwitch;
    private TextView remotePairBtn;
    private EditText storageNeedEt;
    private TextView formatSdcardBtn;
    private TextView carSdVideoTv;
    private TextView carSdImageTv;
    /**
     * Built on the first g-sensor click and set back to null after each mode command finishes, so
     * the next click builds a new adapter from the current mode.
     */
    private BaseDialog gsensorDialog;
    /**
     * Labels indexed by storage.gsensorMode to show the current mode on the button.
     */
    private String[] gsensorModes;
    /**
     * Used as a format string, with the pairing wait time as its single argument.
     */
    private String pairWaitText;
    /**
     * Non-null only while a pairing countdown is running; message 262146 stops it and clears the
     * field.
     */
    private CountdownDialog countdownDialog;
    /**
     * Non-null while the format confirmation is open, so showFormatConfirm does not stack a second
     * one.
     */
    private ConfirmDialog formatConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Fetched before the layout is set because the storage need field's keyboard is hidden a
        // few lines below.
        inputMethodManager = (InputMethodManager) getActivityContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.setContentView(R.layout.setting_advanced_activity_camera_layout);
        this.setSwipeBackEnabled(true);
        deviceManager = SdkManager.getInstance().device;
        controller = SdkManager.getInstance().appModulesManager.controller;
        // The device is looked up by both extras. If it is not found or not connected, finish() is
        // called, and the override of finish() then opens MainActivity4Car instead of only
        // closing.
        String uuid = this.getIntent().getStringExtra("extra_uuid");
        String bssid = this.getIntent().getStringExtra("extra_bssid");
        device = deviceManager.findDevice(uuid, bssid);
        Logger.d("DeviceAdvancedSettingActivity","uuid:"+uuid+",bssid"+bssid+",device:"+device);
        if (device == null || !device.connected) {
            finish();
            return;
        }
        // These are taken only after the null check, because device may be null on the
        // early-return path.
        storage = device.storage;
        sdcardStatus = device.sdcard;
        sdcardInfo = new SdcardInfo();

        actionBar = this.getSupportActionBar();
        appSettings = SdkManager.getInstance().appSettings;

        actionBar.hide();
        fragmentArea = (ViewGroup) findViewById(R.id.fragment_area_layout);
        tableListView = findViewById(R.id.table_list_scorll);
        gsensorSetBtn = (TextView) findViewById(R.id.camera_gsensor_set_btn);
        osdSwitch = (Switch) findViewById(R.id.setting_video_osd_switch);
        dialSwitch = (Switch) findViewById(R.id.setting_player_dial_switch);
        remotePairBtn = (TextView) findViewById(R.id.remote_ctrl_pair_enable_btn);

        storageNeedEt = (EditText) findViewById(R.id.storage_need_et);
        // Hiding the keyboard and clearing focus keeps the numeric field from opening the keyboard
        // when the screen appears.
        inputMethodManager.hideSoftInputFromWindow(storageNeedEt.getWindowToken(), 0);
        storageNeedEt.clearFocus();

        formatSdcardBtn = (TextView) findViewById(R.id.format_sdcard_btn);
        carSdVideoTv = (TextView) findViewById(R.id.car_sd_storage_video_tv);
        carSdImageTv = (TextView) findViewById(R.id.car_sd_storage_image_tv);
        gsensorModes = getResources().getStringArray(R.array.gravity_sensor_mode_car);

        // 265218: GlobalMsgID.DEVICE_WIFI_NETWORK_INFO_CHANGE
        deviceManager.addMessageListener(265218, this);
        // Both of these IDs make msgArrival reload the settings. They are registered before
        // loadDeviceInfo so a change that arrives during the first load is not missed.
        deviceManager.addMessageListener(263171, this);
        deviceManager.addMessageListener(263170, this);
        deviceManager.addDeviceListener(this);
        // The pair text must be loaded before pairRemote formats it, and listeners are attached
        // before the background load can call refreshViews.
        loadPairTimeText();
        setupClickListeners();
        loadDeviceInfo();
    }
    
    /**
     * 设置配对等待时间
     */
    public void loadPairTimeText(){
        pairWaitText = getResources().getString(R.string.setting_con_camera_remote_ctrl_pair_time);
    }

    /**
     * Builds the shared click listener and attaches it to the navigation buttons and settings
     * controls. It also registers for message 262146, which stops the pairing countdown.
     */
    protected void setupClickListeners() {
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.back_btn:
                        onBack();
                        break;
                    case R.id.pre_btn:
                        // Pre and next scroll the settings list up or down by one page.
                        ScrollView scrollView01 = (ScrollView) findViewById(R.id.table_list_scorll);
                        scrollView01.pageScroll(View.FOCUS_UP);
                        break;
                    case R.id.next_btn:
                        ScrollView scrollView02 = (ScrollView) findViewById(R.id.table_list_scorll);
                        scrollView02.pageScroll(View.FOCUS_DOWN);
                        break;
                    case R.id.camera_gsensor_set_btn:
                        // The dialog is built only when the field is null, so repeated clicks
                        // reuse it until applyCommand clears it.
                        if (gsensorDialog == null) {
                            gsensorDialog = new BaseDialog(getActivityContext(), "car_setting_gsensor_dlg");
                            View contentView = View.inflate(context,
                                    R.layout.comm_gridview_layout_4car, null);
                            TextView titView = (TextView) contentView.findViewById(R.id.title);
                            titView.setText(R.string.setting_lable_camera_gsensor_mode);
                            contentView.findViewById(R.id.close_ly)
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            gsensorDialog.dismiss();
                                        }
                                    });
                            GridView itemsGridView = (GridView) contentView
                                    .findViewById(R.id.items_grid_view);
                            String[] values = getResources().getStringArray(
                                    R.array.gravity_sensor_mode_car);
                            // The adapter receives storage.gsensorMode so the current mode starts
                            // out highlighted.
                            final GsensorModeAdapter adapter = new GsensorModeAdapter(getActivityContext(), values,
                                    null, null, storage.gsensorMode);
                            itemsGridView.setAdapter(adapter);

                            // Spacing example: maxWidth 1920, 4 modes, iconWidth 200 gives
                            // (1920-800)/7 = 160. Margins are then 128 each, and the grid width is
                            // 4*200+3*160 = 1280.
                            int column = values.length;
                            int iconWidth = getResources().getDimensionPixelSize(
                                    R.dimen.com_grid_item_width);
                            DisplayMetrics displayMetrics = DisplayUtils.getDisplaySize(getActivityContext());
                            // Taking the larger side gives the same layout in portrait and
                            // landscape.
                            int maxWidth = Math.max(displayMetrics.widthPixels,
                                    displayMetrics.heightPixels);
                            int spaceItem = (maxWidth - column * iconWidth) / (column + 3);
                            itemsGridView.setNumColumns(column); // 设置列数量=列表集合数
                            itemsGridView.setHorizontalSpacing(spaceItem);

                            LinearLayout.LayoutParams itemsLL = (LinearLayout.LayoutParams) itemsGridView
                                    .getLayoutParams();
                            itemsLL.leftMargin = (int) (spaceItem * 0.8);
                            itemsLL.rightMargin = (int) (spaceItem * 0.8);
                            itemsLL.width = iconWidth * column + (column - 1) * spaceItem;// 设置宽度值：图标宽度乘列数加上水平间隔乘(列数-1)
                            itemsGridView.setLayoutParams(itemsLL);

                            itemsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                                    // Choosing the mode that is already current does nothing.
                                    // Otherwise the highlight moves at once, but storage changes
                                    // only after the device accepts the command in applyCommand.
                                    if (position != storage.gsensorMode) {
                                        adapter.setSelectedMode(position);
                                        applyCommand(0, position, null);
                                    }
                                }
                            });
                            gsensorDialog.setContentView(contentView, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                        gsensorDialog.show();
                        gsensorDialog.setCanceledOnTouchOutside(true);
                        break;
                    case R.id.setting_video_osd_switch:
                        // The switch has already toggled when the click arrives, so its new state
                        // is sent. sendSwitchCommand flips it back if the command fails.
                        DeviceCommand cmd = new DeviceCommand();
                        cmd.params.put("osd_switch", osdSwitch.isChecked() ? "on" : "off");
                        sendSwitchCommand(1, cmd);
                        break;
                    case R.id.setting_player_dial_switch:
                        // The dial setting is stored only in the app, not on the camera. It is
                        // saved, then broadcast with the new value.
                        appSettings.settings.playerDial = dialSwitch.isChecked();
                        appSettings.store.save(appSettings.settings);
                        appSettings.notifyChanged(393475,
                                Boolean.valueOf(appSettings.settings.playerDial));
                        break;
                    case R.id.remote_ctrl_pair_enable_btn:
                        pairRemote();
                        break;
                    case R.id.format_sdcard_btn:
                        // A second format request is refused while the card is formatting, and a
                        // progress toast is shown instead.
                        if(!sdcardStatus.formatting){
                            showFormatConfirm();
                        }else {
                            ToastUtils.show(R.string.storage_msg_dev_sdcard_format_process);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        findViewById(R.id.back_btn).setOnClickListener(clickListener);
        findViewById(R.id.pre_btn).setOnClickListener(clickListener);
        findViewById(R.id.next_btn).setOnClickListener(clickListener);
        gsensorSetBtn.setOnClickListener(clickListener);
        osdSwitch.setOnClickListener(clickListener);
        dialSwitch.setOnClickListener(clickListener);
        remotePairBtn.setOnClickListener(clickListener);
        formatSdcardBtn.setOnClickListener(clickListener);
        // Message 262146 is registered here as well as in onCreate, so msgArrival can stop the
        // pairing countdown.
        deviceManager.addMessageListener(262146, this);
    }

    /**
     * Refreshes local SD info, the controller and the card status, then requests all listed
     * settings in one call and copies them into storage. Returning -1 after a failed retry makes
     * onPostExecute finish the activity. Returning 0, whether the device is offline or the
     * settings were read, leads to refreshViews.
     */
    private void loadDeviceInfo() {
        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                sdcardInfo.refresh();// 刷新存储空间状态
                controller.refresh();
                int result = 0;
                sdcardStatus = deviceManager.getSdcardStatus(device);
                Logger.e("DeviceAdvancedSettingActivity","device.isConnected:"+device.connected+"device:"+device.toString());
                if (!device.connected) {
                    return 0;
                }
                // All keys go in one request. A key missing from the reply falls back to the
                // default of its optInt or JsonUtils call below.
                String[] keys = new String[] { "wdr_enable", "gsensor_mode",
                        "cycle_record_space", "speaker_turn", "default_user", "ldc_switch",
                        "anti_fog", "is_need_update", "event_after_time", "event_before_time",
                        "mic_switch", "image_quality", "display_mode", "osd_switch",
                        "osd_speedswitch", "start_sound_switch", "delay_poweroff_time",
                        "edog_switch", "parking_mode_switch","timelapse_rec_switch"};
                CommandResult r = deviceManager.getSettings(device, keys);
                if (r.code != 0) {
                    // A failed read is retried once. If the second read also fails, the result is
                    // -1.
                    r = deviceManager.getSettings(device, keys);// 再尝试一次
                }
                if (r.code == 0) {
                    JSONObject json = JsonUtils.parse(((DataResult) r).data);
                    int speakerTurn = json.optInt("speaker_turn");
                    storage.speakerTurn = speakerTurn;
                    String enable = JsonUtils.getString(json, "wdr_enable", "on");
                    storage.wdrEnable = enable;
                    // A default of -1 marks the mode as unknown, so refreshViews leaves the button
                    // label as it is.
                    int index = json.optInt("gsensor_mode", -1);
                    storage.gsensorMode = index;
                    int cycleRecordSpace = json.optInt("cycle_record_space");
                    storage.cycleRecordSpace = cycleRecordSpace;
                    int antiFog = json.optInt("anti_fog");
                    storage.antiFog = antiFog;
                    // The strings "na", "on" and "off" map to 0, 1 and 2 by position. Elsewhere 1
                    // is treated as on and 2 as off.
                    int ldcState = JsonUtils.getMappedInt(json, "ldc_switch", new String[] { "na",
                            "on", "off" }, new int[] { 0, 1, 2 });
                    storage.ldcSwitch = ldcState;
                    int osdState = JsonUtils.getMappedInt(json, "osd_switch",
                            new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    storage.osdSwitch = osdState;
                    int osdSpeedState = JsonUtils.getMappedInt(json, "osd_speedswitch",
                            new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    storage.osdSpeedSwitch = osdSpeedState;
                    int startSoundState = JsonUtils.getMappedInt(json, "start_sound_switch",
                            new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    storage.startSoundSwitch = startSoundState;
                    int edogSwitch = JsonUtils.getMappedInt(json, "edog_switch", new String[] {
                            "na", "on", "off" }, new int[] { 0, 1, 2 });
                    storage.edogSwitch = edogSwitch;
                    int parkingModeSwitch = JsonUtils.getMappedInt(json, "parking_mode_switch",
                            new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    storage.parkingModeSwitch = parkingModeSwitch;
                    int timlapseRecSwitch = JsonUtils.getMappedInt(json, "timelapse_rec_switch",
                            new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    storage.timelapseRecSwitch = timlapseRecSwitch;
                    startSoundState = JsonUtils.getMappedInt(json, "start_sound_switch",
                            new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    storage.startSoundSwitch = startSoundState;

                    // The device is changed, and its change is broadcast, only when the default
                    // user differs from the cached value.
                    String defUser = json.optString("default_user", " ");
                    if (!defUser.equals(device.defaultUser)) {
                        device.defaultUser = defUser;
                        deviceManager
                                .notifyChanged(262401, device);
                    }
                    int eventBeforeTime = json.optInt("event_before_time");
                    storage.eventBeforeTime = eventBeforeTime;
                    int eventAfterTime = json.optInt("event_after_time");
                    storage.eventAfterTime = eventAfterTime;
                    String micState = JsonUtils.getString(json, "mic_switch", "on");
                    storage.micSwitch = micState;
                    int mode = json.optInt("display_mode");
                    storage.displayMode = mode;

                    int quality = JsonUtils.getMappedInt(json, "image_quality", new String[] {
                            "high", "middle", "low" }, new int[] { 0, 1, 2 });
                    storage.imageQuality = quality;
                    // The seconds value is bucketed into an index: 45 gives 2 and 200 gives 4. A
                    // missing value gives -1. Values above 300 match no branch and leave the
                    // previous index in place.
                    int waitTime = json.optInt("delay_poweroff_time", -1);
                    if (waitTime < 0) {
                        storage.delayPoweroffIndex = -1;
                    } else if (waitTime <= 10) {
                        storage.delayPoweroffIndex = 0;
                    } else if (waitTime <= 30) {
                        storage.delayPoweroffIndex = 1;
                    } else if (waitTime <= 60) {
                        storage.delayPoweroffIndex = 2;
                    } else if (waitTime <= 180) {
                        storage.delayPoweroffIndex = 3;
                    } else if (waitTime <= 300) {
                        storage.delayPoweroffIndex = 4;
                    }
                }else {
                    result = -1;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // This runs whatever the result, so the format wait dialog matches the freshly
                // read status before the view refresh or the finish.
                updateFormatState();
                if (result == 0) {
                    refreshViews();
                } else {
                    finish();
                }
            }
        });
    }

    private void refreshViews() {
        // Views are filled only while the device is connected; otherwise the earlier values stay
        // on screen.
        loading = false;
        if (device.connected) {
            // The label is set only when gsensorMode is a valid index into gsensorModes.
            if (storage.gsensorMode >= 0 && storage.gsensorMode < gsensorModes.length) {
                gsensorSetBtn.setText(gsensorModes[storage.gsensorMode]);
            }
            // Only the value 1 ("on") checks the switch. The values 0 ("na") and 2 ("off") both
            // leave it unchecked.
            osdSwitch.setChecked(storage.osdSwitch == 1 ? true : false);
            dialSwitch.setChecked(appSettings.settings.playerDial);
            storageNeedEt.setText(String.valueOf(appSettings.settings.storageNeed));

            carSdVideoTv.setText(FileUtils.formatSize(sdcardStatus.getVideoSize()));
            // A negative image size is shown as zero.
            carSdImageTv.setText(FileUtils.formatSize(sdcardStatus.imageSize > 0 ? sdcardStatus.imageSize : 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate may have finished early with a null device, so refreshing here would fail.
        if (device == null || !device.connected) {
            return;
        }
        refreshViews();
        Logger.d("DeviceAdvancedSettingActivity","\t\timm.hideSoftInputFromWindow(needSpaceET.getWindowToken(), 0);\n");
        inputMethodManager.hideSoftInputFromWindow(storageNeedEt.getWindowToken(), 0);
        storageNeedEt.clearFocus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                goBack(true);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Handles back in two modes. If the fragment area is visible, it pops the fragment back stack
     * or animates back to the settings list. Otherwise it leaves the screen, saving the storage
     * need if the field changed. Any exception is logged and the activity finishes.
     */
    private void goBack(boolean isActionBarBack) {
        try {
            if (fragmentArea.getVisibility() == View.VISIBLE) {
                refreshViews();

                FragmentManager fr = this.getSupportFragmentManager();
                int count = fr.getBackStackEntryCount();

                // A fragment gets to handle back itself only when back does not come from the
                // action bar and the fragment reports that it can go back.
                if (fragment == null || isActionBarBack || !fragment.canGoBack()) {
                    // With more than one back-stack entry, only the top one is popped. With one or
                    // none, the list slides back in and the fragment area is animated out by the
                    // listener.
                    if (count > 1) {
                        fr.popBackStack();
                    } else {
                        fragment = null;
                        int animationResId = getEnterAnimResId();
                        tableListView.setAnimation(AnimationUtils.loadAnimation(this,
                                animationResId));
                        tableListView.setVisibility(View.VISIBLE);
                        animationResId = getExitAnimResId();
                        Animation anim = AnimationUtils.loadAnimation(this, animationResId);
                        anim.setAnimationListener(new AbsFragment.FragmentAnimationListener(fr,
                                fragmentArea));
                        fragmentArea.setAnimation(anim);
                        actionBar.setTitle(getString(R.string.activity_title_setting_device));
                    }
                }
            } else {
                // When reconnectOnBack is set and the parent device is connected, back switches to
                // the active device and reloads its settings instead of closing.
                if (device.hasParent() && device.getParentDevice().connected && reconnectOnBack) {
                    Logger.e("DeviceAdvancedSettingActivity","device.getParentDev().isConnected:"+device.getParentDevice().connected);
                    device = deviceManager.getActiveDevice();
                    storage = device.storage;
                    loadPairTimeText();
                    loadDeviceInfo();
                } else {
                    // 保存存储空间
                    long storageNeed = appSettings.settings.storageNeed;
                    // The field text is parsed directly. If parsing throws, the catch block below
                    // finishes without saving.
                    if (storageNeed != Long.parseLong(storageNeedEt.getText().toString())) {
                        saveStorageNeed();
                    }
                    finish();
                }
            }
        } catch (Exception e) {
            Logger.e("DeviceAdvancedSettingActivity",e);
            finish();
        }
    }

    // 保存存储空间
    protected void saveStorageNeed() {
        // Empty values and values under 50 are not saved at all.
        if (isStorageNeedValid()) {
            long storageNeed = Long.parseLong(storageNeedEt.getText().toString());

            if (sdcardInfo != null) {
                // Caps the value at the card's total size in MB. For example, 8589934592 bytes
                // gives 8192, so an entry of 10000 becomes 8192 and the field shows it.
                int maxMb = (int) (sdcardInfo.getTotalBytes() / 1024 / 1024);
                if (storageNeed > maxMb) {
                    storageNeed = maxMb;
                    storageNeedEt.setText(String.valueOf(storageNeed));
                }
            }

            appSettings.settings.storageNeed = storageNeed;
            appSettings.store.save(appSettings.settings);
        }
    }

    @Override
    public void finish() {
        // With no connected device, this starts MainActivity4Car with CLEAR_TOP and does not call
        // super.finish(). CLEAR_TOP closes the activities above an existing MainActivity4Car in
        // the task.
        if (device == null || !device.connected) {
            Intent intent = new Intent(this, MainActivity4Car.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            return;
        }
        super.finish();
    }

    @Override
    public void onBack() {
        goBack(false);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected boolean isDeviceReady() {
        return device != null && device.status == 1;
    }

    @Override
    public boolean onHorizontalSlide(boolean left, int flags) {
        Logger.e("DeviceAdvancedSettingActivity","onHorizentalSlide");
        // A left slide acts as back and consumes the gesture; other directions are passed on as
        // unhandled.
        if (left) {
            goBack(false);
            return true;
        }
        return false;
    }

    @Override
    public void onDeviceConnected(CameraDevice activeDEv) {
        // Only reconnects of this screen's device matter. The reload is posted to the application
        // handler instead of running inside the listener callback.
        if (activeDEv.equals(device)) {
            super.onDeviceConnected(device);
            VApplication.getApp().handler.post(new Runnable() {

                @Override
                public void run() {
                    loadPairTimeText();
                    loadDeviceInfo();
                }
            });
        }
    }

    @Override
    public void onDeviceDisconnected(CameraDevice activeDev) {
        super.onDeviceDisconnected(activeDev);
    }

    @Override
    public CameraDevice getDevice() {
        return device;
    }

    @Override
    public boolean msgArrival(int globalMsgID, Object obj) {
        // Every message is handled here and the method always returns false.
        switch (globalMsgID) {
            case 265218:
                Logger.e("DeviceAdvancedSettingActivity","globalMsgID == GlobalMsgID.DEVICE_WIFI_NETWORK_INFO_CHANGE:device.isAssociated():"+device.isAssociated());
                // After the Wi-Fi info change, a toast confirms the release when the device is no
                // longer associated.
                if (!device.isAssociated()) {
                    ToastUtils.showLong(R.string.setting_release_association_success_tip);
                }
                break;
            case 262146:
                // Stops the pairing countdown and clears the field, so onTick stops updating its
                // message.
                if(countdownDialog != null){
                    countdownDialog.stopCountdown();
                    countdownDialog = null;
                }
                break;
            case 263170:
            case 263171:
                // Either message triggers a full settings reload, posted through the application
                // handler.
                VApplication.getApp().handler.post(new Runnable() {

                    @Override
                    public void run() {
                        loadDeviceInfo();
                    }
                });
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed and the format timer stopped before the handler is released, so no
        // timer tick posts into a released handler.
        super.onDestroy();
        deviceManager.removeMessageListener(this);
        deviceManager.removeDeviceListener(this);
        stopFormatTimer();
        dismissFormatWait();
        messageHandler.release();
    }

    private boolean isStorageNeedValid() {
        String s = storageNeedEt.getText().toString();
        // Valid only when the text is non-empty and parses to at least 50. For example, "49" and
        // "" are both invalid.
        return !StringUtils.isEmpty(s) ? Long.parseLong(s) >= 50 : false;
    }

    /**
     * Sends a prepared command in the background. Type 1 is the OSD switch, whose stored value or
     * checked state is updated once the result arrives.
     */
    private void sendSwitchCommand(final int type, final DeviceCommand cmd) {
        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                CommandResult r = deviceManager.sendCommand(device, cmd);
                return r.code;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (isFinishing() || storage == null) {
                    return;
                }
                if (result == 0) {
                    if (type == 1) {
                        // On success, storage mirrors the switch using the 1 = on, 2 = off mapping
                        // used by loadDeviceInfo.
                        storage.osdSwitch = osdSwitch.isChecked() ? 1 : 2;
                    }
                } else {
                    ToastUtils.showLong(R.string.comm_msg_save_failed);
                    if (type == 1) {
                        // On failure, the switch is toggled back, because the click had already
                        // changed it before the command was sent.
                        osdSwitch.setChecked(osdSwitch.isChecked() ? false : true);
                    }
                }
            }
        });
    }

    /**
     * Runs a setting change on a background task. Only action 0 (g-sensor) sends a command, and it
     * puts the mode in command.values. Any other action returns 0 without contacting the device.
     */
    private void applyCommand(final int action, final int value, final DeviceCommand cmd) {
        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int result = 0;
                CommandResult r = null;
                switch (action) {
                    case 0:// gsensor
                        DeviceCommand command = new DeviceCommand();
                        command.values.put("gsensor_mode", value);
                        r = deviceManager.sendCommand(device, command);
                        result = r.code;
                        break;
                    default:
                        break;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // The dialog is dismissed and cleared whatever the result, so the next open builds
                // a fresh adapter.
                if (gsensorDialog != null) {
                    gsensorDialog.dismiss();
                    gsensorDialog = null;
                }
                int msgResId = -1;
                if (result == 0) {
                    if (action == 0) {
                        // storage.gsensorMode changes only after the device accepts the mode, and
                        // the button label follows it.
                        storage.gsensorMode = value;
                        gsensorSetBtn.setText(gsensorModes[storage.gsensorMode]);
                    }
                } else {
                    msgResId = R.string.comm_msg_set_failed;
                }
                if (msgResId != -1) {
                    ToastUtils.showLong(msgResId);
                }
            }
        });
    }

    /**
     * Opens at most one confirmation at a time. Confirming dismisses it, checks the connection
     * again and starts the format on a background task.
     */
    private void showFormatConfirm() {
        if (formatConfirmDialog == null || !formatConfirmDialog.isShowing()) {
            formatConfirmDialog = DialogFactory.createConfirm(getActivityContext(), getResources().getString(
                    R.string.storage_con_dev_sdcard_format_confirm));
            formatConfirmDialog.cancelable = true;
            formatConfirmDialog.setOnConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (formatConfirmDialog != null) {
                        formatConfirmDialog.dismiss();
                        formatConfirmDialog = null;
                        if (!device.connected) {
                            return;
                        }
                        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {

                            @Override
                            protected Integer doInBackground(Object... params) {
                                CommandResult r = deviceManager.formatSdcard(device);
                                return r.code;
                            }

                            @Override
                            protected void onPostExecute(Integer result) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (result == 0) {
                                    // The formatting flag is set locally on success, so
                                    // updateFormatState shows the wait dialog and starts the tick
                                    // timer without waiting for a status refresh.
                                    sdcardStatus.formatting = true;
                                    updateFormatState();
                                    ToastUtils.show(R.string.storage_msg_dev_sdcard_format_process);
                                } else {
                                    ToastUtils.show(R.string.storage_msg_dev_sdcard_format_fail);
                                }
                            }
                        });
                    }
                }
            });
            formatConfirmDialog.setOnCancelListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (formatConfirmDialog != null) {
                        formatConfirmDialog.dismiss();
                        formatConfirmDialog = null;
                    }
                }
            });
            formatConfirmDialog.cancelable = true;
            formatConfirmDialog.show();
        }
    }

    /**
     * formatTicks is incremented on the timer thread and read when the handler posts message 2,
     * and dismissFormatWait resets it.
     */
    private CountdownTimer formatTimer;
    private int formatTicks = 0;
    private FormatWaitDialog formatWaitDialog;
    /**
     * Message 2 from the format timer passes the current tick count to the wait dialog.
     */
    public WeakHandler<DeviceAdvancedSettingActivity> messageHandler = new WeakHandler<DeviceAdvancedSettingActivity>(
            this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:// 格式化计时
                    formatWaitDialog.updateTick(formatTicks);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新格式化状态
     */
    private void updateFormatState() {
        // 正在格式化且等待提示框已显示时不做处理
        if (sdcardStatus.formatting && formatWaitDialog != null && formatWaitDialog.isShowing()) {
            return;
        }
        dismissFormatWait();
        if (sdcardStatus.formatting) {
            showFormatWait();
            startFormatTimer();
        } else {
            stopFormatTimer();
        }
    }

    /*** 开启格式化计时器 */
    private void startFormatTimer() {
        // Any earlier timer is stopped first, so at most one timer posts ticks at a time.
        stopFormatTimer();
        formatTimer = new CountdownTimer("format_storage_timer");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                formatTicks++;
                Message msg = Message.obtain();
                msg.what = 2;
                messageHandler.sendMessage(msg);
            }
        };
        // Ticks start at once and repeat every 400 ms. After 4.8 s there have been 13 runs, at 0,
        // 400 and so on up to 4800 ms.
        formatTimer.schedule(task, 0, 400);
    }

    /*** 停止格式化计时器 */
    private void stopFormatTimer() {
        if (formatTimer != null) {
            // The timer is purged and cancelled, then cleared, so a later start builds a new
            // timer.
            formatTimer.purge();
            formatTimer.cancel();
            formatTimer = null;
        }
    }

    /*** 显示格式化等待框 */
    private void showFormatWait() {
        // A new dialog replaces any previous one, and its countdown is set to 60.
        formatWaitDialog = new FormatWaitDialog(context, "sdcard_storage_format_wait");
        formatWaitDialog.setCountdown(60);
    }

    /** 隐藏格式化等待框 */
    private void dismissFormatWait() {
        // The tick count is reset even when no dialog exists, so the next format starts counting
        // from zero.
        formatTicks = 0;
        if (formatWaitDialog != null) {
            formatWaitDialog.dismiss();
        }
    }

    /**
     * Requests pairing in the background and reads the wait time from the "waittime" field of a
     * data result. On success it shows a countdown whose message is re-rendered each tick. The
     * pair button is disabled before the request and enabled again after the result.
     */
    private void pairRemote() {
        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                CommandResult r = deviceManager.pairDevice(device);
                if(r instanceof DataResult){
                    // device.waitTime is updated only when the result carries data, so another
                    // kind of result leaves the previous wait time in place.
                    device.waitTime = ((DataResult)r).data.optInt("waittime");
                }
                return r.code;
            }

            @Override
            protected void onPreExecute() {
                remotePairBtn.setEnabled(false);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if(isFinishing()){
                    return;
                }
                if(result==0){
                    countdownDialog = new CountdownDialog(getActivityContext(), String.format(pairWaitText, device.waitTime)){

                        @Override
                        public void onTick(int tick) {
                            if(countdownDialog!=null){
                                countdownDialog.setMessage(String.format(pairWaitText, tick));
                            }
                        }
                    };
                    // The countdown starts from the wait time the device reported. Message 262146
                    // can stop it early through msgArrival.
                    countdownDialog.start(device.waitTime);
                }else {
                    ToastUtils.showLong(R.string.setting_msg_camera_match_pair_fail);
                }
                remotePairBtn.setEnabled(true);
            }
        });
    }
}
