/*
 * Shows and edits the settings of one connected car camera, and can move between a main camera and
 * its first associated sub camera. onCreate looks up the device from the intent's uuid and bssid,
 * binds the views and registers for device events. It then runs updateLayouts, initClickListeners
 * and loadDeviceParams; the last queries the device on a background task and calls refreshView to
 * paint the cached values. Each edit sends a command off the UI thread; on success it updates the
 * shared deviceParams cache, and on failure it shows a toast or flips the switch back. Detail rows
 * open fragments in a panel that replaces the list, and backAction closes them, returns to the
 * main device or finishes. The fields device and deviceParams are shared state: switchToSubDevice
 * and backAction swap them and then reload.
 */
package com.bririrex.app.ui.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.util.DeviceUtils;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.device.model.CameraStorage;
import com.bririrex.app.sdk.bz.device.model.DeviceCommand;
import com.bririrex.app.sdk.bz.device.service.DeviceManager;
import com.bririrex.app.sdk.common.DeviceNameUtils;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.transport.result.CommandResult;
import com.bririrex.app.sdk.transport.result.DataResult;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.activity.AwsS3Activity;
import com.bririrex.app.ui.activity.DeviceAssociationActivity;
import com.bririrex.app.ui.activity.DeviceInfoActivity;
import com.bririrex.app.ui.activity.RouterCfgActivity;
import com.bririrex.app.ui.util.DeviceDialogs;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.CurrentCameraSetFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAccountFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAdvancedFragment;
import com.bririrex.app.ui.fragment.SettingDeviceParamsFragment;
import com.bririrex.app.ui.fragment.SettingDeviceStorageNewFrament;
import com.bririrex.app.ui.fragment.SettingDeviceVoiceFragment4Car;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.switcher.Switch;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 摄像机基本设置界面
 */
public class DeviceBaseSettingActivity extends DeviceAssociationActivity implements DeviceListener,IMsgObserver {
    private static final String TAG = "DeviceBaseSettingActivity";

    private View rootView;
    private TextView deviceNameText;
    private Switch defaultSwitch;
    private TextView voiceDescText;
    private Switch autoRecSwitch;
    private Switch edogSwitch;
    private TextView recSizeDesText;
    private TextView graphicDesText;
    private TextView videoModeDesText;
    private Switch micSwitch;
    private Switch openMusicSwitch;
    private Switch imgFetchVideoSwitch;
    private ImageView storageWarnImg;
    private RelativeLayout currentFrontCameraLayout;
    private TextView currentFrontCameraText;
    private RelativeLayout associationCameraLayout;
    private TextView associationCameraText;
    private RelativeLayout releaseAssociationLayout;
    private ViewGroup fragmentArea;
    private View tableListScroll;
    private Context context;

    protected View.OnClickListener clickListener;
    private AbsFragment currentFragment;
    /**
     * Guards showFragment against a second fragment opening before the first has been dealt with;
     * showFragment sets it to true and only refreshView sets it back to false.
     */
    private boolean fragmentSwitching = false;

    private DeviceManager deviceManager;
    /**
     * Points to device.params, so it must be reassigned whenever device is replaced, or edits
     * would land on the previous device's cache.
     */
    private CameraStorage deviceParams;
    /**
     * The device being edited; it starts as the intent's device and is replaced by the first sub
     * device or by the main device as the user moves between them.
     */
    private CameraDevice device;
    private ActionBar actionBar = null;
    //父设备是否切换了
    private boolean parentSwitched = false;

    //画质对应的固定位置
    private int [] graphicNormalIcons;
    /**
     * Filled by refreshView according to the device resolution and indexed by graphicQC (0 high, 1
     * middle, 2 low); updateDisplayQualityView reads these arrays, so they must be set before it
     * runs.
     */
    private int [] graphicPressedIcons;
    //画面显示模式图标位置
    private int [] displayModeNormalIcons;
    /**
     * Indexed by displayMode (0 for 16:9, 1 for the wide mode); refreshView assigns both arrays
     * before it calls updateDisplayModeView.
     */
    private int [] displayModePressedIcons;
    private ImageView highImageView;
    private ImageView middleImageView;
    private ImageView lowImageView;
    private TextView highText;
    private TextView middleText;
    private TextView lowText;
    private ImageView image16to9View;
    private ImageView image24to1View;
    private TextView text16to9;
    private TextView text24to1;

    
    
    //消息Handler
    public WeakHandler<DeviceBaseSettingActivity> messageHandler = new WeakHandler<DeviceBaseSettingActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            // No message ID has a case here, so every message that reaches this handler is
            // ignored.
            switch (msg.what) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be set before any findViewById call below, because each of those looks
        // up views in this content.
        setContentView(R.layout.setting_base_activity_camera_layout_4car);
        rootView = findViewById(R.id.root);
        setDarkContent(true);

        deviceManager = SdkManager.getInstance().deviceManager;
        // The same two extra keys identify the device when this screen later opens the router, S3
        // and device info activities.
        String uuid = getIntent().getStringExtra("extra_uuid");
        String bssid = getIntent().getStringExtra("extra_bssid");
        device = deviceManager.getDevice(uuid, bssid);
        Logger.v(TAG, "uuid:" + uuid + ",bssid" + bssid + ",device:" + device);
        // Leaving at this point goes through the overridden finish; because device is null or
        // disconnected, that opens MainActivity4Car with CLEAR_TOP instead of simply closing the
        // activity.
        if (device == null || !device.isConnected) {
            finish();
            return;
        }
        // deviceParams shares its object with the device, so the values written here by
        // loadDeviceParams and applySetting are visible to any other code that holds the same
        // CameraDevice.
        deviceParams = device.params;
        actionBar = getSupportActionBar();
        // 隐藏系统actionbar，用自定义的titlebar
        actionBar.hide();

        fragmentArea = (ViewGroup)findViewById(R.id.fragment_area_layout);
        tableListScroll = findViewById(R.id.table_list_scorll);
        deviceNameText = (TextView)findViewById(R.id.device_name_text);
        defaultSwitch = (Switch)findViewById(R.id.setting_default_switch);
        voiceDescText = (TextView)findViewById(R.id.voice_desc_text);
        autoRecSwitch = (Switch)findViewById(R.id.setting_auto_rec_switch);
        edogSwitch = (Switch)findViewById(R.id.setting_edog_switch);
        recSizeDesText = (TextView)findViewById(R.id.rec_size_des_text);
        graphicDesText = (TextView)findViewById(R.id.graphic_des_text);
        videoModeDesText = (TextView)findViewById(R.id.video_mode_des_text);
        micSwitch = (Switch)findViewById(R.id.setting_mic_switch);
        openMusicSwitch = (Switch)findViewById(R.id.setting_openmusic_switch);
        imgFetchVideoSwitch = (Switch)findViewById(R.id.setting_img_fetch_video_switch);
        storageWarnImg = (ImageView)findViewById(R.id.storage_warn_img);
        associationCameraLayout = (RelativeLayout)findViewById(R.id.setting_Association_carmera_layout);
        associationCameraText = (TextView)findViewById(R.id.Association_carmera);
        currentFrontCameraLayout = (RelativeLayout)findViewById(R.id.setting_current_front_carmera_layout);
        currentFrontCameraText =  (TextView)findViewById(R.id.current_front_carmera);
        releaseAssociationLayout = (RelativeLayout)findViewById(R.id.setting_release_association_layout);
        highImageView = (ImageView)findViewById(R.id.setting_image_high_img);
        middleImageView = (ImageView)findViewById(R.id.setting_image_middle_img);
        lowImageView = (ImageView)findViewById(R.id.setting_image_low_img);
        highText = (TextView)findViewById(R.id.setting_image_high_txt);
        middleText = (TextView)findViewById(R.id.setting_image_middle_txt);
        lowText = (TextView)findViewById(R.id.setting_image_low_txt);
        image16to9View = (ImageView)findViewById(R.id.setting_img_16to9_img);
        image24to1View = (ImageView)findViewById(R.id.setting_img_24to1_img);
        text16to9 = (TextView)findViewById(R.id.setting_img_16to9_txt);
        text24to1 = (TextView)findViewById(R.id.setting_img_24to1_txt);

        // 265218: 设备wifi网络信息变化消息
        deviceManager.registerMsgListener(265218, this);
        // Both registrations are undone in onDestroy; while they are active, msgArrival and the
        // onDevice callbacks can run for as long as the activity lives.
        deviceManager.addDeviceListener(this);
        // updateLayouts runs before the query finishes, so its edog check uses the cached
        // edogSwitch value; refreshView decides that row's visibility again once fresh values
        // arrive.
        updateLayouts();
        initClickListeners();
        // The query runs in the background; the rows show stale or default values until its
        // onPostExecute calls refreshView.
        loadDeviceParams();
    }

    /**
     * Sets the title and shows or hides rows based on the product type, the device protocol and
     * the cached edog value; switchToSubDevice, backAction and onDeviceUpdated call it again after
     * the device changes.
     */
    public void updateLayouts() {
        int tipId =  device.isSubDevice() ? R.string.activity_title_setting_device_for_subdevice : R.string.activity_title_setting_device;
        getSupportActionBar().setTitle(tipId);
        
        findViewById(R.id.setting_autorecord_layout).setVisibility(View.GONE);
        findViewById(R.id.setting_record_size_layout).setVisibility(View.GONE);
        // The router and S3 rows appear only for one product type, and the voice row is hidden
        // only for another; the remaining rows in this block are hidden for every device.
        findViewById(R.id.setting_router_layout).setVisibility(SdkConfig.productType == SdkConfig.ProductType.Custom_eroad ? View.VISIBLE : View.GONE);
        findViewById(R.id.setting_awss3_layout).setVisibility(SdkConfig.productType == SdkConfig.ProductType.Custom_eroad ? View.VISIBLE : View.GONE);
        findViewById(R.id.setting_voice_layout).setVisibility(SdkConfig.productType == SdkConfig.ProductType.Custom_NE ? View.GONE : View.VISIBLE);
        findViewById(R.id.setting_delete_layout).setVisibility(View.GONE);
        // edogSwitch uses the mapping from loadDeviceParams (na=0, on=1, off=2), so a device that
        // reports "na" (or a value of 0 or less) gets no edog row.
        findViewById(R.id.setting_edog_layout).setVisibility(deviceParams.edogSwitch <= 0 ? View.GONE : View.VISIBLE);
        // For protocol 0 devices, only one product type loses the graphic, video mode, event
        // capture and advanced rows; devices with any other protocol lose only the video mode row.
        if (device.protocolType == 0) {
            if(SdkConfig.productType == SdkConfig.ProductType.Custom_NE) {
                findViewById(R.id.setting_graphic_layout).setVisibility(View.GONE);
                findViewById(R.id.setting_video_mode_layout).setVisibility(View.GONE);
                findViewById(R.id.setting_img_fetch_video_layout).setVisibility(View.GONE);
                findViewById(R.id.setting_advanced_layout).setVisibility(View.GONE);
            }
        }
        else {
            findViewById(R.id.setting_video_mode_layout).setVisibility(View.GONE);
        }
    }
    
    /**
     * The association count, the current front camera and the unbind rows are shown or hidden
     * together, so the three of them always match.
     */
    private void setAssociationLayoutsVisible(boolean visible) {
        if(visible){
            associationCameraLayout.setVisibility(View.VISIBLE);
            currentFrontCameraLayout.setVisibility(View.VISIBLE);
            releaseAssociationLayout.setVisibility(View.VISIBLE);
        }else {
            associationCameraLayout.setVisibility(View.GONE);
            currentFrontCameraLayout.setVisibility(View.GONE);
            releaseAssociationLayout.setVisibility(View.GONE);
        }
    }

    private void hideBorders() {
        // The borders exist only when SdkConfig.hasSideBorder is true; they are hidden while some
        // fragments are open, and backAction restores them through showBorders.
        if (SdkConfig.hasSideBorder()) {
            findViewById(R.id.left_border).setVisibility(View.GONE);
            findViewById(R.id.right_border).setVisibility(View.GONE);
        }
    }

    private void showBorders() {
        if (SdkConfig.hasSideBorder()) {
            findViewById(R.id.left_border).setVisibility(View.VISIBLE);
            findViewById(R.id.right_border).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化点击监听器
     */
    protected void initClickListeners() {
        // One listener serves every row and switch and dispatches on the id of the clicked view; a
        // view gets a reaction only if it is registered below and also has a case here.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back_btn:
                        goBack();
                        break;
                    // Pre and next buttons scroll the settings list up or down by one page.
                    case R.id.pre_btn: {
                        ((ScrollView)findViewById(R.id.table_list_scorll)).pageScroll(View.FOCUS_UP);
                        break;
                    }
                    case R.id.next_btn: {
                        ((ScrollView)findViewById(R.id.table_list_scorll)).pageScroll(View.FOCUS_DOWN);
                        break;
                    }
                    // Only the first sub device is examined; if it is present but disconnected, a
                    // toast is shown and the device is not switched.
                    case R.id.setting_Association_carmera_layout: {
                        if (device.subDevices.size() > 0) {
                            if(null != device.subDevices.get(0) && !device.subDevices.get(0).isConnected) {
                                ToastUtils.showShort(R.string.setting_double_sub_device_not_connect);
                                break;
                            }
                            switchToSubDevice();
                        }
                      break;
                    }
                    // Uses the same connection check on the first sub device, then opens the
                    // fragment that selects the current front camera.
                    case R.id.setting_current_front_carmera_layout: {
                        if (device.subDevices.size() > 0) {
                            if(null != device.subDevices.get(0) && !device.subDevices.get(0).isConnected) {
                                ToastUtils.showShort(R.string.setting_double_sub_device_not_connect);
                                break;
                            }
                            currentFragment = new CurrentCameraSetFragment();
                            showFragment(currentFragment);
                        }
                      break;
                    }
                    case R.id.setting_release_association_layout: {
                      releaseAssociation();
                      break;
                    }
                    // The name and password rows share one account fragment, and the key passed to
                    // init tells them apart.
                    case R.id.setting_name_layout: {
                        SettingDeviceAccountFragment fragment = new SettingDeviceAccountFragment();
                        fragment.init(device, "setting_username");
                        currentFragment = fragment;
                        showFragment(currentFragment);
                        hideBorders();
                        break;
                    }
                    case R.id.setting_password_layout: {
                        SettingDeviceAccountFragment fragment = new SettingDeviceAccountFragment();
                        fragment.init(device, "setting_password");
                        currentFragment = fragment;
                        showFragment(currentFragment);
                        hideBorders();
                        break;
                    }
                    // The code reads isChecked as the state the user has just chosen. Turning the
                    // switch on sends the signed-in user's id; turning it off sends the literal
                    // string "null". applySetting writes the same value to the device model once
                    // the command succeeds.
                    case R.id.setting_default_switch: {
                        String defaultUser = "null";
                        if (defaultSwitch.isChecked()) {
                            defaultUser = accountInfo.getUserId();
                        }
                        applySetting(1, defaultSwitch, null, "default_user", defaultUser);
                        break;
                    }
                    case R.id.setting_router_layout: {
                        // The callback receives the connection outcome in args; 0 opens
                        // RouterCfgActivity for this device and any other value shows a connection
                        // failure toast. Returning true is the callback's result in both cases.
                        ConfirmCallback cb = new ConfirmCallback() {
                            @Override
                            public boolean onResult(Object args, boolean confirm) {
                                if((int)args == 0) {
                                    Intent i = new Intent(DeviceBaseSettingActivity.this, RouterCfgActivity.class);
                                    i.putExtra("extra_uuid", device.uuid);
                                    i.putExtra("extra_bssid", device.bssid);
                                    startActivity(i);                        
                                }else {
                                    ToastUtils.showShort(R.string.device_conncet_failed);
                                }
                                return true;
                            }
                        };
                        DeviceDialogs.connectDevice(DeviceBaseSettingActivity.this, device, cb, true);
                        break;
                    }
                    case R.id.setting_awss3_layout: {
                         Intent s3Intent = new Intent(DeviceBaseSettingActivity.this, AwsS3Activity.class);
                        s3Intent.putExtra("extra_uuid", device.uuid);
                        s3Intent.putExtra("extra_bssid", device.bssid);
                        startActivity(s3Intent);
                        break;
                    }
                    case R.id.setting_voice_layout: {
                        // The voice fragment gets a mode of 0 along with the current device, and
                        // the side borders are hidden while it is open.
                        currentFragment = new SettingDeviceVoiceFragment4Car(0,device);
                        showFragment(currentFragment);
                        hideBorders();
                        break;
                    }
                    case R.id.setting_mic_switch: {
                        DeviceCommand cmd = new DeviceCommand();
                        // The value sent comes from the cached micSwitch rather than from the
                        // switch; for example, a cached true sends "off". On success applySetting
                        // stores the switch's checked state in the cache.
                        cmd.strParams.put("mic_switch", deviceParams.micSwitch ? "off" : "on");
                        applySetting(3, micSwitch, cmd, null, null);
                        break;
                    }
                    case R.id.setting_img_fetch_video_switch: {
                        DeviceCommand cmd = new DeviceCommand();
                        // The command follows the switch's new checked state: on sends 5/5 and
                        // off sends 0/0.
                        if(imgFetchVideoSwitch.isChecked()) {
                            cmd.intParams.put("event_before_time", 5);
                            cmd.intParams.put("event_after_time", 5);
                        }else {
                            cmd.intParams.put("event_before_time", 0);
                            cmd.intParams.put("event_after_time", 0);
                        }
                        // Item 4 on success stores 5/5 or 0/0 in the cache, and refreshView treats
                        // the switch as on only when both stored times are exactly 5.
                        applySetting(4, imgFetchVideoSwitch, cmd, null, null);
                        break;
                    }
                    case R.id.setting_auto_rec_switch: {
                        // The parameter name is empty: a protocol 0 device receives key "" with
                        // "1" or "0", while any other protocol sends paramVal through
                        // setAutoRecord.
                        applySetting(2, autoRecSwitch,
                                     null, "", autoRecSwitch.isChecked() ? "1" : "0");
                        break;
                    }
                    case R.id.setting_edog_switch: {
                        // On success, item 5 stores 1 for on or 2 for off, which matches the
                        // na/on/off codes that loadDeviceParams produces.
                        applySetting(5, edogSwitch,
                                     null, "edog_switch", edogSwitch.isChecked() ? "on" : "off");
                        break;
                    }
                    case R.id.setting_record_size_layout: {
                        // The record size, graphic and video mode rows each open the same params
                        // fragment with a different mode code (1, 4 and 3).
                        SettingDeviceParamsFragment fragment = new SettingDeviceParamsFragment();
                        fragment.init(device, 1);
                        currentFragment = fragment;
                        showFragment(currentFragment);
                        break;
                    }
                    case R.id.setting_graphic_layout: {
                        SettingDeviceParamsFragment fragment = new SettingDeviceParamsFragment();
                        fragment.init(device, 4);
                        currentFragment = fragment;
                        showFragment(currentFragment);
                        break;
                    }
                    case R.id.setting_video_mode_layout: {
                        SettingDeviceParamsFragment fragment = new SettingDeviceParamsFragment();
                        fragment.init(device, 3);
                        currentFragment = fragment;
                        showFragment(currentFragment);
                        break;
                    }
                    case R.id.setting_advanced_layout: {
                        // The advanced and storage fragments take the device through setDevice
                        // instead of an init call.
                        currentFragment = new SettingDeviceAdvancedFragment();
                        currentFragment.setDevice(device);
                        showFragment(currentFragment);
                        break;
                    }
                    case R.id.setting_storage_layout: {
                        currentFragment = new SettingDeviceStorageNewFrament();
                        currentFragment.setDevice(device);
                        showFragment(currentFragment);
                        break;
                    }
                    case R.id.setting_info_layout: {
                        Intent i = new Intent(context, DeviceInfoActivity.class);
                        i.putExtra("extra_uuid", device.uuid);
                        i.putExtra("extra_bssid", device.bssid);
                        startActivity(i);
                        break;
                    }
                    case R.id.setting_delete_layout: {
                        // The delete row is set to GONE in updateLayouts and refreshView, so this
                        // case is reached only if something else makes the row visible.
                        deleteDevice();
                        break;
                    }
                    case R.id.setting_openmusic_switch: {
                        DeviceCommand cmd = new DeviceCommand();
                        // Setting item 6 has no branch in applySetting's success switch, so the
                        // cached startSoundSwitch keeps its old value until the next
                        // loadDeviceParams.
                        cmd.strParams.put("start_sound_switch", openMusicSwitch.isChecked() ? "on" : "off");
                        applySetting(6, openMusicSwitch, cmd, null, null);
                        break;
                    }
                        
                    case R.id.setting_image_high_layout:
                    case R.id.setting_image_middle_layout:
                    case R.id.setting_image_low_layout: {
                        // Tile order maps to quality codes: high 0, middle 1, low 2. These are the
                        // same indices that setImageQuality sends and that
                        // updateDisplayQualityView highlights.
                        int graphicQC;
                        if (v.getId() == R.id.setting_image_high_layout) {
                            graphicQC = 0;
                        } else if (v.getId() == R.id.setting_image_middle_layout) {
                            graphicQC = 1;
                        } else {
                            graphicQC = 2;
                        }
                        setImageQuality(graphicQC);
                        break;
                    }
                    case R.id.setting_image_16to9_layout:
                    case R.id.setting_image_24to1_layout: {
                        // The 16:9 tile maps to display mode 0 and the other tile maps to 1.
                        int displayMode;
                        if (v.getId() == R.id.setting_image_16to9_layout) {
                            displayMode = 0;
                        } else {
                            displayMode = 1;
                        }
                        setDisplayMode(displayMode);
                        break;
                    }
                }
            }
        };
        // Attaches the shared listener; a row that is hidden can still be registered, but it
        // cannot receive clicks while it is GONE.
        findViewById(R.id.setting_name_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_password_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_default_switch).setOnClickListener(clickListener);
        findViewById(R.id.setting_voice_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_router_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_awss3_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_auto_rec_switch).setOnClickListener(clickListener);
        findViewById(R.id.setting_record_size_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_advanced_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_storage_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_info_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_update_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_mic_switch).setOnClickListener(clickListener);
        findViewById(R.id.setting_img_fetch_video_switch).setOnClickListener(clickListener);
        findViewById(R.id.setting_graphic_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_video_mode_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_edog_switch).setOnClickListener(clickListener);
        findViewById(R.id.setting_openmusic_switch).setOnClickListener(clickListener);
        findViewById(R.id.setting_image_16to9_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_image_24to1_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_image_high_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_image_middle_layout).setOnClickListener(clickListener);
        findViewById(R.id.setting_image_low_layout).setOnClickListener(clickListener);
        findViewById(R.id.back_btn).setOnClickListener(clickListener);
        findViewById(R.id.pre_btn).setOnClickListener(clickListener);
        findViewById(R.id.next_btn).setOnClickListener(clickListener);
        // The association rows are registered through their fields because
        // setAssociationLayoutsVisible toggles the same views.
        associationCameraLayout.setOnClickListener(clickListener);
        currentFrontCameraLayout.setOnClickListener(clickListener);
        releaseAssociationLayout.setOnClickListener(clickListener);
    }
    
    /**
     * 设置显示模式
     */
    private void setDisplayMode(final int fDisplayMode) {
        // Clicking the tile that is already selected does nothing, so no command is sent.
        if (deviceParams.displayMode == fDisplayMode) {
            return;
        }

        // The device command runs off the UI thread; the cache and the view change only after the
        // device accepts the command.
        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... args) {
                DeviceCommand cmd = new DeviceCommand();
                cmd.intParams.put("display_mode", fDisplayMode);
                CommandResult rsp = deviceManager.setParams(device, cmd);
                return rsp.errorCode;
            }
            @Override
            protected void onPostExecute(Integer result) {
                // Stops once the activity is closing, so the view is not updated after the user
                // has left the screen.
                if (isFinishing()) {
                    return;
                }
                if(null == deviceParams){
                    return;
                }
                // An errorCode of 0 is the only success; any other code leaves the cached
                // displayMode unchanged and shows a save failure toast.
                if (result == 0) {
                    deviceParams.displayMode = fDisplayMode;
                    updateDisplayModeView();
                } else {
                    ToastUtils.showShort(R.string.comm_msg_save_failed);
                }
            }
        });
    }
    /**
     * 设置画质
     */
    private void setImageQuality(final int fGraphicQC) {
        // Selecting the quality that is already active returns at once, so no frequency check or
        // command takes place.
        if (deviceParams.graphicQC == fGraphicQC) {
            return;
        }
        
        // When DeviceNameUtils says the device may not switch now, only a long toast is shown and
        // the quality stays as it is.
        if (!DeviceNameUtils.canSwitchFrequency(device)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(R.string.not_switch_frequency);
                }
            });
            return;
        }
        // The switch time is recorded before the command is sent, so it is stored even if the
        // device later rejects the change.
        if (DeviceNameUtils.needRecordSwitchTime(device)) {
            DeviceNameUtils.setLastSwitchTime(System.currentTimeMillis());
         }
        
        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... args) {
                int result = -1;

                DeviceCommand cmd = new DeviceCommand();
                // The parallel arrays pair each index with a name, so for example 1 is sent as
                // "middle".
                String value = JsonUtils.mapIntToString(fGraphicQC, new int[]{
                    0, 
                    1, 
                    2}, new String[]{
                    "high",
                    "middle", 
                    "low"});
                cmd.strParams.put("image_quality", value);
                CommandResult rsp = deviceManager.setParams(device, cmd);

                if (rsp.errorCode == 0) {
                    // The local setting is saved on the background thread and only after the
                    // device reports success, so it matches what the device accepted.
                    SdkManager.getInstance().localSetting.setGraphicQC(fGraphicQC);
                    result = 0;
                }else{
                    result = rsp.errorCode;
                }
                return result;
            }
            @Override
            protected void onPostExecute(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if(null == deviceParams){
                    return;
                }
                if (result == 0) {
                    // The cache is updated here on the UI thread, and updateDisplayQualityView
                    // then moves the highlight to the chosen tile.
                    deviceParams.graphicQC = fGraphicQC;
                    updateDisplayQualityView();
                } else {
                    ToastUtils.showShort(R.string.comm_msg_save_failed);
                }
            }
        });
    }

/**
 * Replaces the current device with its first sub device and sets parentSwitched, which lets
 * backAction return to the main device instead of finishing. deviceParams must follow device
 * before the layout is rebuilt and the parameters reloaded.
 */
private void switchToSubDevice() {
    device = device.subDevices.get(0);
    deviceParams = device.params;
    parentSwitched = true;
    updateLayouts();
    loadDeviceParams();
}

/**
 * Asks for confirmation first; after confirmation, unbinding runs in the background and the local
 * association state is cleared only if unbinding the current device succeeds.
 */
private void releaseAssociation() {
    ConfirmDialog dialog = DialogFactory
            .createConfirmDialog(context,getResources().getString(R.string.setting_double_device_unbind_confirm));
    dialog.showCancel = true;
    dialog.setConfirmListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The task is started and the dialog is dismissed at once, so the user sees nothing
            // until the toast in onPostExecute.
            TaskUtils.execute(new AsyncTask<Object, Void, Boolean>(){
            @Override
            protected Boolean doInBackground(Object... args) {
                boolean rsp = false;
                // Every sub device is unbound in turn, but rsp keeps only the last result and is
                // only logged; the outcome depends solely on unbinding the device itself.
                for (CameraDevice onesubCam : device.subDevices) {
                    rsp = deviceManager.unbindDevice(onesubCam);
                }
                boolean rsp1 = false;
                rsp1 = deviceManager.unbindDevice(device);
                Logger.i(TAG, "rsp:" + rsp + " rsp1:" + rsp1);
                if (rsp1) {
                    return true;
                } else {
                        return false;
                }
            }
            
            @Override
            protected void onPostExecute(Boolean result) {
                if(result) {
                // The cleanup acts on the manager's main device, which may differ from the device
                // this screen is showing when the user has switched to a sub camera.
                CameraDevice front =  deviceManager.getMainDevice();
                if(null != front && front.isAssociated() && front.subDevices != null) {
                    // The list is copied before the loop because front.subDevices is cleared
                    // afterwards, and each sub device is detached while it is processed.
                    ArrayList<CameraDevice> todel = new ArrayList<CameraDevice>();
                    todel.addAll(front.subDevices);
                    for(CameraDevice todelItem : todel) {
                        if (todelItem.isActive) {
                            todelItem.isActive = false;
                        }
                        // A connected sub device is marked disconnected, notified through
                        // onDisconnected and reported with message 265220, and its active device
                        // is reset if it points to itself.
                        if(todelItem.isConnected) {
                            todelItem.isConnected = false;
                            todelItem.onDisconnected();
                            deviceManager.notifyMessage(265220, front.getParentDev());
                            if (todelItem.getActiveDev() == todelItem) {
                                todelItem.resetActiveDev();
                            }
                        }
                        
                        // The parent link is removed and the change is written to the DAO, so the
                        // stored record no longer shows the association.
                        todelItem.setParentDev((CameraDevice) null);
                        deviceManager.deviceDao.update(todelItem);
                    }
                    front.subDevices.clear();
                    SdkManager.getInstance().assocService.syncHandler.deviceCache.refresh();
                    // This broadcasts the wifi network info change ID that onCreate subscribed to,
                    // so msgArrival on this screen can run as well.
                    deviceManager.notifyMessage(265218, front);
                }
                    setAssociationLayoutsVisible(false);
                    ToastUtils.showShort(R.string.setting_release_association_success_tip);
                } else {
                    ToastUtils.showShort(R.string.setting_release_association_failed_tip);
                }
            }
            }); 
            dialog.dismiss();
        }
    });
    dialog.show();
}

/**
     * 加载这个界面中所有设置项的值
     */
    private void loadDeviceParams() {
        // Queries every value the screen shows and stores the answers in deviceParams; a result of
        // 0 refreshes the view and anything else closes the activity.
        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... args) {
                int result = 0;
                
                Logger.i(TAG, "device.isConnected:"+device.isConnected+ "device:"+device.toString());
                // A disconnected device skips the query and keeps result 0, so refreshView still
                // runs and shows the disconnected layout.
                if (device.isConnected) {
                    String[] keys = new String[] {
                        "wdr_enable",
                        "gsensor_mode",
                        "cycle_record_space",
                        "speaker_turn",
                        "default_user",
                        "ldc_switch",
                        "anti_fog",
                        "is_need_update",
                        "event_after_time",
                        "event_before_time",
                        "mic_switch",
                        "image_quality",
                        "display_mode",
                        "osd_switch",
                        "osd_speedswitch",
                        "start_sound_switch",
                        "delay_poweroff_time",
                        "edog_switch",
                        "parking_mode_switch",
                        "timelapse_rec_switch",
                        "video_codec"
                    };
                    CommandResult rsp = deviceManager.queryParams(device, keys);
                    // A failed query is retried once; only if the second attempt also fails does
                    // result become -1.
                    if (rsp.errorCode != 0) {
                        rsp = deviceManager.queryParams(device, keys);
                    }
                    if (rsp.errorCode == 0) {
                        // When the errorCode is 0, rsp is treated as a DataResult whose data holds
                        // the JSON reply.
                        JSONObject weatherObj = JsonUtils.parseJson(((DataResult)rsp).data);
                        deviceParams.speakerTurn = weatherObj.optInt("speaker_turn");
                        deviceParams.wdrEnable = JsonUtils.optSwitch(weatherObj, "wdr_enable", "on");
                        // An absent gsensor_mode is stored as -1; optInt without a default gives 0
                        // for the other absent numeric keys.
                        deviceParams.gsensorMode = weatherObj.optInt("gsensor_mode", -1);
                        deviceParams.cycleRecordSpace = weatherObj.optInt("cycle_record_space");
                        deviceParams.antiFog = weatherObj.optInt("anti_fog");
                        // These switch-like keys map "na", "on" and "off" to 0, 1 and 2, and
                        // refreshView and updateLayouts read those codes; for example, an
                        // edog_switch of "off" becomes 2.
                        deviceParams.ldcSwitch = JsonUtils.optMappedInt(weatherObj, "ldc_switch",
                                                     new String[]{"na", "on",
                                                              "off"},
                                                     new int[]{0, 1, 2});
                        deviceParams.osdSwitch =
                            JsonUtils.optMappedInt(weatherObj, "osd_switch",
                                        new String[]{"na","on", "off"},
                                        new int[]{0, 1, 2});
                        deviceParams.osdSpeedSwitch =
                            JsonUtils.optMappedInt(weatherObj, "osd_speedswitch",
                                        new String[]{"na","on", "off"},
                                        new int[]{0,1, 2});
                        deviceParams.startSoundSwitch =
                            JsonUtils.optMappedInt(weatherObj, "start_sound_switch",
                                        new String[]{"na","on", "off"},
                                        new int[]{0,1, 2});
                        deviceParams.edogSwitch =
                            JsonUtils.optMappedInt(weatherObj, "edog_switch",
                                        new String[]{"na","on", "off"},
                                        new int[]{0,1, 2});
                        deviceParams.parkingMode =
                            JsonUtils.optMappedInt(weatherObj, "parking_mode_switch",
                                        new String[]{"na","on", "off"},
                                        new int[]{0,1, 2});
                        deviceParams.timelapseRec =
                            JsonUtils.optMappedInt(weatherObj, "timelapse_rec_switch",
                                        new String[]{"na","on", "off"},
                                        new int[]{0,1, 2});
                                           deviceParams.startSoundSwitch =
                                JsonUtils.optMappedInt(weatherObj, "start_sound_switch",
                                            new String[]{"na","on", "off"},
                                            new int[]{0,1, 2});

                        // An absent default_user is read as a single space; a value that differs
                        // from the device's is stored and broadcast with message 262401.
                        String defaultUser = weatherObj.optString("default_user"," ");
                        if (!defaultUser.equals(device.defaultUser)) {
                            device.defaultUser = defaultUser;
                            deviceManager.notifyMessage(262401, device);
                        }
                        deviceParams.eventBeforeTime = weatherObj.optInt("event_before_time");
                        deviceParams.eventAfterTime = weatherObj.optInt("event_after_time");
                        deviceParams.micSwitch = JsonUtils.optSwitch(weatherObj, "mic_switch","on");
                        deviceParams.displayMode = weatherObj.optInt("display_mode");
                        // The quality names map back to the same 0/1/2 indices that
                        // setImageQuality sends, so "low" becomes 2.
                        deviceParams.graphicQC =
                            JsonUtils.optMappedInt(weatherObj, "image_quality",
                                        new String[]{"high", "middle",
                                                     "low" },
                                        new int[]{0, 1,
                                                   2 });
                        deviceParams.videoCodec =
                            JsonUtils.optMappedInt(weatherObj, "video_codec",
                                        new String[]{"na", "h265",
                                            "h264" },
                                        new int[]{0, 1, 2 });
                        deviceParams.ifCanSetEventTime = weatherObj.optInt("ifcan_set_eventTime");
                        // The delay is bucketed into levels: a missing or negative value gives -1,
                        // up to 10 gives 0, up to 30 gives 1, up to 60 gives 2, up to 180 gives 3
                        // and up to 300 gives 4. For example, 45 gives level 2. A value above 300
                        // leaves the previous level unchanged.
                        int delayOffTime = weatherObj.optInt("delay_poweroff_time", -1);
                        if(delayOffTime < 0) {
                            deviceParams.delayPowerOffLevel = -1;
                        }else if(delayOffTime <= 10) {
                            deviceParams.delayPowerOffLevel = 0;
                        }else if(delayOffTime <= 30) {
                            deviceParams.delayPowerOffLevel = 1;
                        }else if(delayOffTime <= 60) {
                            deviceParams.delayPowerOffLevel = 2;
                        }else if(delayOffTime <= 180) {
                            deviceParams.delayPowerOffLevel = 3;
                        }else if(delayOffTime <= 300) {
                            deviceParams.delayPowerOffLevel = 4;
                        }
                    } 
                    else {
                        result = -1;
                    }
                }
                
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // On the UI thread, success repaints from the cache; after two failed queries the
                // screen closes through the overridden finish.
                if (result == 0) {
                    Logger.v(TAG, "onPostExecute refreshView");
                    refreshView();
                }
                else {
                    finish();
                }
            }
        });
    }

    /**
     * After confirmation, the main activity is brought to the front first; the device is then
     * removed from the manager's list and its stored row is deleted by bssid.
     */
    private void deleteDevice() {
        ConfirmDialog dialog = DialogFactory.createConfirmDialog(this, getString(R.string.setting_con_confirm_delete_device));
        dialog.showCancel = true;
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(DeviceBaseSettingActivity.this, MainActivity4Car.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                SdkManager.getInstance().deviceManager.getDevices().remove(device);
                SdkManager.getInstance().deviceManager.deviceDao.deleteByBssid(device.bssid);
            }
        });
        dialog.show();
    }

    /**
     * Repaints every row from device and deviceParams without querying the device; it also sets
     * fragmentSwitching back to false, which lets showFragment open a fragment again.
     */
    private void refreshView() {
        fragmentSwitching = false;
        findViewById(R.id.setting_update_layout).setVisibility(View.GONE);

        // A disconnected device shows only the disconnected layout and hides the connected
        // settings.
        if (!device.isConnected) {
            findViewById(R.id.setting_delete_layout).setVisibility(View.GONE);
            findViewById(R.id.device_connect_layout).setVisibility(View.GONE);
            findViewById(R.id.device_disconnect_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.device_connect_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.device_disconnect_layout).setVisibility(View.GONE);

            // Account devices show the password row for every product type except one, and also
            // hide the default device row when default devices are not supported; devices without
            // an account lose the account section.
            if (!device.isNoAccountDevice()) {
            		if(SdkConfig.productType == SdkConfig.ProductType.Custom_NE){
            			findViewById(R.id.setting_password_layout).setVisibility(View.GONE);
            		}else{
            			findViewById(R.id.setting_password_layout).setVisibility(View.VISIBLE);
            		}
                if(!DeviceUtils.isDefaultDevSupported()){
                   findViewById(R.id.dev_default_layout).setVisibility(View.GONE);
                }
            } 
            else {
                findViewById(R.id.vertical_padding_layout).setVisibility(View.GONE);
                findViewById(R.id.binded_phone_content_layout).setVisibility(View.GONE);
            }
            Logger.i(TAG, "before set deviceName: device.ssid:" + device.ssid +" device:"+device);
            Logger.i(TAG, "VerConstant.getShowWifiName(device.ssid, device):" + DeviceNameUtils.getShowWifiName(device.ssid, device));
            deviceNameText.setText(DeviceNameUtils.getShowWifiName(device.ssid, device));
            defaultSwitch.setChecked(device.isDefaultUser());
            voiceDescText.setText(deviceParams.speakerTurn + "%");

            micSwitch.setChecked(deviceParams.micSwitch);
            // Start sound code 1 means on; code 0 ("na") makes the row INVISIBLE, which keeps its
            // space in the layout, whereas GONE is used elsewhere.
            openMusicSwitch.setChecked(deviceParams.startSoundSwitch == 1);
            findViewById(R.id.setting_openmusic_layout).setVisibility(deviceParams.startSoundSwitch != 0 ? View.VISIBLE : View.INVISIBLE);
            // The event switch counts as on only when both times are exactly 5, the values the
            // click handler sends.
            imgFetchVideoSwitch.setChecked(deviceParams.eventBeforeTime == 5 && deviceParams.eventAfterTime == 5);

            // The summary text is indexed by graphicQC and taken from the array for the device
            // resolution; for example, graphicQC 1 on a 2K device shows the second entry of
            // graphic_level_2k.
            String graphicDesTexts [] = getResources().getStringArray(R.array.graphic_level_hd);
            if (device.is2K()) {
                graphicDesTexts = getResources().getStringArray(R.array.graphic_level_2k);
            } else if (device.is2KPlus()) {
                graphicDesTexts = getResources().getStringArray(R.array.graphic_level_2kplus);
            }
            graphicDesText.setText(graphicDesTexts[deviceParams.graphicQC]);
            // The tile labels and icons are chosen separately from the summary; 2KPlus is checked
            // after 2K, so its arrays take over when both checks are true.
            graphicDesTexts = getResources().getStringArray(R.array.graphic_level_hd_car);
            graphicNormalIcons = new int[]{R.drawable.setting_fhd_nor, R.drawable.setting_hd_nor, R.drawable.setting_sd_nor};
            graphicPressedIcons = new int[]{R.drawable.setting_fhd_pre, R.drawable.setting_hd_pre, R.drawable.setting_sd_pre};
            if (device.is2K()) {
                graphicDesTexts = getResources().getStringArray(R.array.graphic_level_2k_car);
                graphicNormalIcons = new int[]{R.drawable.setting_2k_nor, R.drawable.setting_fhd_nor, R.drawable.setting_hd_nor};
                graphicPressedIcons = new int[]{R.drawable.setting_2k_pre, R.drawable.setting_fhd_pre, R.drawable.setting_hd_pre};
            }
            if (device.is2KPlus()) {
                graphicDesTexts = getResources().getStringArray(R.array.graphic_level_2k_plus);
                graphicNormalIcons = new int[]{R.drawable.setting_2k_plus_nor, R.drawable.setting_2k_nor, R.drawable.setting_fhd_nor};
                graphicPressedIcons = new int[]{R.drawable.setting_2k_plus_pre, R.drawable.setting_2k_pre, R.drawable.setting_fhd_pre};
            }
            
            highImageView.setImageResource(graphicNormalIcons[0]);
            middleImageView.setImageResource(graphicNormalIcons[1]);
            lowImageView.setImageResource(graphicNormalIcons[2]);
            highText.setText(graphicDesTexts[0]);
            middleText.setText(graphicDesTexts[1]);
            lowText.setText(graphicDesTexts[2]);

            // Must run after the icon arrays above are assigned, because it reads
            // graphicNormalIcons and graphicPressedIcons.
            updateDisplayQualityView();
            
            String [] videoModeDesTexts = getResources().getStringArray(R.array.display_modes);
            // displayMode is used directly as an index into display_modes.
            videoModeDesText.setText(videoModeDesTexts[deviceParams.displayMode]);
            
            displayModeNormalIcons = new int[]{R.drawable.player_dismode_16_9_nor_car, R.drawable.player_dismode_24_10_nor_car};
            displayModePressedIcons = new int[]{R.drawable.player_dismode_16_9_pre_car, R.drawable.player_dismode_24_10_pre_car};

            updateDisplayModeView();

            // Edog code 1 checks the switch and 2 leaves it unchecked; 0 or less hides the row,
            // which matches updateLayouts.
            if (deviceParams.edogSwitch > 0) {
                findViewById(R.id.setting_edog_layout).setVisibility(View.VISIBLE);
                edogSwitch.setChecked(deviceParams.edogSwitch == 1);
            }
            else {
                findViewById(R.id.setting_edog_layout).setVisibility(View.GONE);
            }
            // Notice 1281 from the notice service decides whether the storage warning icon is
            // shown next to the storage row.
            if(SdkManager.getInstance().noticeService.hasNotice(1281)) {
                storageWarnImg.setVisibility(View.VISIBLE);
            }else {
                storageWarnImg.setVisibility(View.INVISIBLE);
            }
            
            // The association rows are shown only for a main device that is associated and
            // supports association; sub devices and all other devices hide them.
            if(!device.isSubDevice() && device.isAssociated()){
                //副设备不显示关联选项；
                if(device.isSupportAssociation()){
                    //支持双摄关联的设备设备才显示关联选项；
                    setAssociationLayoutsVisible(true);
                    int cameraNum = device.subDevices.size();
                    associationCameraText.setText(String.valueOf(cameraNum));
                    // The current front camera label shows the manager's showing device, or this
                    // device when none is set.
                    CameraDevice showDev = deviceManager.getShowingDevice();
                    if(showDev == null) {
                        showDev = device;
                    }
                    currentFrontCameraText.setText(DeviceNameUtils.getShowWifiName(showDev.ssid,showDev)); 
                }else {
                    setAssociationLayoutsVisible(false);
                }
            }else {
                setAssociationLayoutsVisible(false);
            }
        }
    }
    
    /**
     * 更新画面显示模式显示
     */
    private void updateDisplayModeView() {
        // Resets both tiles to normal and then highlights the one matching displayMode; any value
        // other than 0 or 1 leaves both tiles unselected.
        Logger.v(TAG, "updateDisplayModeView devParams.displayMode = "+deviceParams.displayMode);
        findViewById(R.id.setting_image_16to9_layout).setBackgroundResource(R.drawable.car_setting_bg_nor);
        findViewById(R.id.setting_image_24to1_layout).setBackgroundResource(R.drawable.car_setting_bg_nor);
        image16to9View.setImageResource(displayModeNormalIcons[0]);
        image24to1View.setImageResource(displayModeNormalIcons[1]);
        text16to9.setTextColor(getResources().getColor(R.color.gray_8d959d));
        text24to1.setTextColor(getResources().getColor(R.color.gray_8d959d));
        switch (deviceParams.displayMode) {
        case 0:
            findViewById(R.id.setting_image_16to9_layout).setBackgroundResource(R.drawable.car_setting_bg_pre);
            image16to9View.setImageResource(displayModePressedIcons[0]);
            text16to9.setTextColor(getResources().getColor(R.color.white_e6ecf2));
            break;
        case 1:
            findViewById(R.id.setting_image_24to1_layout).setBackgroundResource(R.drawable.car_setting_bg_pre);
            image24to1View.setImageResource(displayModePressedIcons[1]);
            text24to1.setTextColor(getResources().getColor(R.color.white_e6ecf2));
            break;
        default:
            break;
        }
    }

    /**
     * 更新画质显示
     */
    private void updateDisplayQualityView() {
        // Works like updateDisplayModeView over three tiles: all of them are reset first so that
        // only the tile for graphicQC 0, 1 or 2 ends up highlighted.
        Logger.v(TAG, "updateDisplayQurityView devParams.graphicQC = "+deviceParams.graphicQC);
        findViewById(R.id.setting_image_high_layout).setBackgroundResource(R.drawable.car_setting_bg_nor);
        findViewById(R.id.setting_image_middle_layout).setBackgroundResource(R.drawable.car_setting_bg_nor);
        findViewById(R.id.setting_image_low_layout).setBackgroundResource(R.drawable.car_setting_bg_nor);
        highImageView.setImageResource(graphicNormalIcons[0]);
        middleImageView.setImageResource(graphicNormalIcons[1]);
        lowImageView.setImageResource(graphicNormalIcons[2]);
        highText.setTextColor(getResources().getColor(R.color.gray_8d959d));
        middleText.setTextColor(getResources().getColor(R.color.gray_8d959d));
        lowText.setTextColor(getResources().getColor(R.color.gray_8d959d));
        switch (deviceParams.graphicQC) {
        case 0:
            findViewById(R.id.setting_image_high_layout).setBackgroundResource(R.drawable.car_setting_bg_pre);
            highImageView.setImageResource(graphicPressedIcons[0]);
            highText.setTextColor(getResources().getColor(R.color.white_e6ecf2));
            break;
        case 1:
            findViewById(R.id.setting_image_middle_layout).setBackgroundResource(R.drawable.car_setting_bg_pre);
            middleImageView.setImageResource(graphicPressedIcons[1]);
            middleText.setTextColor(getResources().getColor(R.color.white_e6ecf2));
            break;
        case 2:
            findViewById(R.id.setting_image_low_layout).setBackgroundResource(R.drawable.car_setting_bg_pre);
            lowImageView.setImageResource(graphicPressedIcons[2]);
            lowText.setTextColor(getResources().getColor(R.color.white_e6ecf2));
        break;
        default:
            break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Repaints from the cache without querying the device; a disconnected device skips the
        // repaint.
        if(device != null && device.isConnected){
            Logger.v(TAG, "onResume refreshView");
            refreshView();
        }
    }

    /**
     * Sends one setting and updates the cache by settingItem. Either cmd is sent as given, or a
     * single paramName/paramVal pair is built. On failure the switch is flipped back, since the
     * switch has already changed on click.
     */
    private void applySetting(final int settingItem,
                              final Switch settingSwitch,
                              final DeviceCommand cmd,
                              final String paramName,
                              final String paramVal) {
        TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... args) {
                int result = -1;
                CommandResult rsp = null;

                // Protocol 0 devices take any command through setParams. For other protocols only
                // item 2 has a dedicated call; any other item leaves rsp null and result -1, so it
                // takes the failure path.
                if (device.protocolType == 0) {
                    DeviceCommand setCmd = cmd;
                    if (setCmd == null) {
                        setCmd = new DeviceCommand();
                        setCmd.strParams.put(paramName, paramVal);
                    }
                    rsp = deviceManager.setParams(device, setCmd);
                    result = rsp.errorCode;
                } else {
                    switch (settingItem) {
                        case 2:
                            rsp = deviceManager.setAutoRecord(device, paramVal);
                        break;
                    default:
                        break;
                }
                    if (rsp != null) {
                        result = rsp.errorCode;
                    }
                }

                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Runs on the UI thread and only for errorCode 0; each item writes the switch's
                // checked state into its own cached field.
                if (result == 0) {
                    switch (settingItem) {
                        case 1: {
                            // The default user is set again from the switch and the account, saved
                            // in the DAO by bssid, and broadcast with message 262401.
                            device.defaultUser = "null";
                            if (defaultSwitch.isChecked()) {
                                device.defaultUser = accountInfo.getUserId();
                            }
                            deviceManager.deviceDao.updateDefaultUser(device.defaultUser, device.bssid);
                            deviceManager.notifyMessage(262401, device);
                            break;
                        }
                        case 2:
                            deviceParams.autoRecord = settingSwitch.isChecked();
                        break;
                        case 3:
                            deviceParams.micSwitch = settingSwitch.isChecked();
                        break;
                        case 4:
                            deviceParams.eventBeforeTime = settingSwitch.isChecked() ? 5 : 0;
                            deviceParams.eventAfterTime = settingSwitch.isChecked() ? 5 : 0;
                        break;
                        case 5:
                            deviceParams.edogSwitch = settingSwitch.isChecked() ? 1 : 2;
                        break;
                        default:
                        break;
                    }
                } else if(!isFinishing()){
                    // The switch is returned to its state before the click because the device
                    // rejected the change; this is skipped while the activity is finishing.
                    settingSwitch.setChecked(settingSwitch.isChecked() ? false : true);
                    ToastUtils.showShort(R.string.comm_msg_save_failed);
                }
            }
        });
    }

    /**
     * Opens one fragment in the panel above the list. Requests are ignored while fragmentSwitching
     * is true, and the flag stays set until refreshView clears it.
     */
    public void showFragment(AbsFragment f) {
        if (f == null || fragmentSwitching) {
            return;
        }
        fragmentSwitching = true;
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(R.id.fragment_area_layout, f);
        // The back stack entry lets backAction count the open fragments and pop them one by one.
        tran.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction go through even when it is requested after
        // the activity state has been saved.
        tran.commitAllowingStateLoss();

        // The slide animations run only when the panel first appears; a fragment replaced inside
        // the open panel is not animated.
        if (fragmentArea.getVisibility() != View.VISIBLE) {
            fragmentArea.setAnimation(AnimationUtils.loadAnimation(this, getFragmentInAnim()));
            fragmentArea.setVisibility(View.VISIBLE);
            tableListScroll.setAnimation(AnimationUtils.loadAnimation(this, getListOutAnim()));
            tableListScroll.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button forces the back action, which skips the current fragment's own back
        // handling.
        boolean consume = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                backAction(true);
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }
        return consume;
    }

    /**
     * force set to true skips the fragment's handleBack, and any exception logs and closes the
     * screen.
     */
    private void backAction(boolean force) {
        Logger.v(TAG, "backActionInner isForceOuter : " + force);
        try {
            // With a fragment open, the view is repainted first so that values changed inside the
            // fragment show and fragmentSwitching is cleared.
            if(fragmentArea.getVisibility() == View.VISIBLE){
                Logger.v(TAG, "backActionInner refreshView");        
                refreshView();
            FragmentManager fragmentMng = getSupportFragmentManager();
            int size = fragmentMng.getBackStackEntryCount();
            // A fragment that returns true from handleBack consumes the back action and stays
            // open.
            if(currentFragment != null && !force && currentFragment.handleBack()){
                // 由当前fragment处理
            }
            else {
                // With more than one back stack entry, one is popped; otherwise the list slides
                // back in and the listener removes the fragment once the out animation ends.
                if(size > 1){
                    fragmentMng.popBackStack();
                }
                else{
                        currentFragment = null;
                    tableListScroll.setAnimation(AnimationUtils.loadAnimation(this, getListInAnim()));
                    tableListScroll.setVisibility(View.VISIBLE);
                    Animation out = AnimationUtils.loadAnimation(this, getFragmentOutAnim());
                    AbsFragment.FragmentAnimationListener listener = new AbsFragment.FragmentAnimationListener(fragmentMng, fragmentArea);
                    out.setAnimationListener(listener);
                    fragmentArea.setAnimation(out);
                    // The title is reset to the main device string even when a sub device is being
                    // shown.
                    actionBar.setTitle(getString(R.string.activity_title_setting_device));
                    showBorders();
                }
            }
            }
            else {
                // From the list, back returns to the main device only if this screen switched to a
                // sub device and its parent is still connected; otherwise the activity finishes.
                if (device.isSubDevice() && device.getParentDev().isConnected && parentSwitched) {
                    Logger.i(TAG, "device.getParentDev().isConnected:"+device.getParentDev().isConnected);
                device = deviceManager.getMainDevice();
                deviceParams = device.params;
                updateLayouts();
                loadDeviceParams();
                }
                else {
                    finish();
                }
            }
        }
        catch (Exception e) {
            Logger.e(TAG,e);
            finish();
        }
    }
    
    @Override
    public void finish() {
        // For a missing or disconnected device, the activity is not finished normally;
        // MainActivity4Car is opened with CLEAR_TOP instead, and the activity stack above it is
        // cleared.
        if (device == null || !device.isConnected) {
            Intent i = new Intent(this, MainActivity4Car.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }else {
            super.finish();
        }
    }

    @Override
    public void goBack() {
        // The back button and goBack both let the current fragment handle back first, because
        // force is false.
        backAction(false);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected boolean isSpecialDevice() {
        // devType 1 marks the special device case for the parent class.
        return (device != null && device.devType == 1);
    }

    @Override
    public boolean onHorizontalSlide(boolean leftToRight, int count) {
        Logger.i(TAG,"onHorizentalSlide");
        boolean allow = false;
        // A left-to-right slide acts as back and is reported as handled; a slide in the other
        // direction is not handled.
        if (leftToRight) {
            backAction(false);
            allow = true;
        }
        return allow;
    }

    @Override
    public void onDeviceUpdated(CameraDevice udevice) {
        // Only updates to the device on screen are acted on, and the reload is posted to the
        // application handler so that the views are changed on its thread.
        if(udevice.equals(device)) {
            super.onDeviceUpdated(device);
            VApplication.getApp().handler.post(new Runnable() {
                @Override
                public void run() {
                    updateLayouts();
                    loadDeviceParams();
                }
            });
        }
    }

    @Override
    public void onDeviceConnected(CameraDevice device) {
        super.onDeviceConnected(device);
        // When any sub device connects, the association rows are hidden, and the hiding is posted
        // to the application handler.
        if (device.isSubDevice()) {
            VApplication.getApp().handler.post(new Runnable() {
                @Override
                public void run() {
                    setAssociationLayoutsVisible(false);
                }
            });
        }
    }

    @Override
    public CameraDevice getCurrentDevice() {
        return device;
    }
    
    @Override
    public boolean msgArrival(int globalMsgID, Object object) {
        // For the wifi network info change message, the association rows are hidden if the device
        // is no longer associated; this method returns false for every message.
        if(globalMsgID ==  265218){
            Logger.i(TAG, "globalMsgID == GlobalMsgID.DEVICE_WIFI_NETWORK_INFO_CHANGE:" + "device.isAssociated():" +device.isAssociated() );
            if (device.isAssociated() == false) {
                ToastUtils.showShort(R.string.setting_release_association_success_tip);
                setAssociationLayoutsVisible(false);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate and releases the weak handler, so that no
        // callbacks reach the destroyed activity.
        super.onDestroy();
        deviceManager.unregisterMsgListener(this);
        deviceManager.removeDeviceListener(this);
        messageHandler.release();
    }
}
