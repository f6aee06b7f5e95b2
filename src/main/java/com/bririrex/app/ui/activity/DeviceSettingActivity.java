/*
 * Shows and edits the settings of one connected camera device, and can switch to its first
 * associated sub device and back. onCreate looks the device up from the uuid and bssid extras,
 * fills the rows through updateViews, and starts loadDeviceParams. That task queries the device's
 * parameters on a worker thread, stores them in devParams, and then calls refreshViews. Row clicks
 * either open a fragment in the fragment area or run applySwitchSetting, which sends one command
 * and then updates devParams or flips the switch back. Back navigation first closes fragments,
 * then leaves a selected sub device, and only then finishes the activity.
 */
package com.bririrex.app.ui.activity;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.cmd.CmdSender;
import com.bririrex.app.sdk.cmd.CmdType;
import com.bririrex.app.sdk.callback.Callback;
import com.bririrex.app.sdk.bz.devicemgr.DeviceListener;
import com.bririrex.app.sdk.bz.devicemgr.model.CameraDevice;
import com.bririrex.app.sdk.bz.devicemgr.model.CameraStorage;
import com.bririrex.app.sdk.bz.devicemgr.model.DeviceCommand;
import com.bririrex.app.sdk.bz.devicemgr.service.DeviceManager;
import com.bririrex.app.sdk.bz.sync.DevSyncTask;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.bz.vod.model.DevUserAuthorityModel;
import com.bririrex.app.sdk.bz.vod.model.LocalSaveUserOptBean;
import com.bririrex.app.sdk.common.DeviceNameUtils;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.transport.result.CommandResult;
import com.bririrex.app.sdk.transport.result.DataResult;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.device.DevUtils;
import com.bririrex.app.sdk.bz.devicemgr.util.DeviceUtils;
import com.bririrex.app.ui.util.DeviceDialogs;
import com.bririrex.app.ui.util.EventTimeUtil;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.CurrentCameraSetFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAccountFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAdvancedFragment;
import com.bririrex.app.ui.fragment.SettingDeviceBindIOVFragment;
import com.bririrex.app.ui.fragment.SettingDeviceFlowStatisticsFragment;
import com.bririrex.app.ui.fragment.SettingDeviceParamsFragment;
import com.bririrex.app.ui.fragment.SettingDeviceStorageNewFrament;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.switcher.Switch;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备设置
 */
public class DeviceSettingActivity extends DeviceAssociationActivity implements DeviceListener, IMsgObserver {
	/**
	 * Action bar whose title handleBackNavigation resets once the last fragment is closed.
	 */
	private ActionBar actionBar = null;
	/**
	 * Device whose settings are on screen. switchToSubDevice and handleBackNavigation replace it,
	 * and finish and isSlideEnabled read it.
	 */
	private CameraDevice currentDevice;
	/**
	 * Always the devParams of currentDevice. Every place that reassigns currentDevice must
	 * reassign this too, or the views and commands would use the old device's cached values.
	 */
	private CameraStorage devParams;
	private DeviceManager deviceManager;
	private VodService authorityManager;
	/**
	 * Single listener built in initClickListeners; it dispatches every registered row and switch
	 * by view id.
	 */
	protected View.OnClickListener clickListener;
	/**
	 * Set by showFragment and cleared by refreshViews. While it is true, further showFragment
	 * calls are ignored, so a quick second tap cannot stack a second fragment.
	 */
	private boolean fragmentShowing = false;
	/**
	 * Last fragment opened. handleBackNavigation asks it through allowsBack() whether the back key
	 * or a slide should be left to the fragment.
	 */
	private AbsFragment currentFragment;
	private TextView deviceNameText;
	private Switch defaultSwitch;
	private TextView voiceDescText;
	private TextView graphicDescText;
	private TextView videoModeDescText;
	private Switch micSwitch;
	private Switch fetchVideoSwitch;
	private TextView fetchVideoText;
	/**
	 * The fragment area and tableListView take turns on screen: showFragment hides the list, and
	 * handleBackNavigation shows it again.
	 */
	private ViewGroup fragmentArea;
	private View tableListView;
	private TextView spareFlowText;
	private View rootView;
	private Switch edogSwitch;
	private ImageView storageWarnImage;
	private RelativeLayout associationCameraLayout;
	private TextView associationCameraText;
	private RelativeLayout currentFrontCameraLayout;
	private TextView currentFrontCameraText;
	private RelativeLayout releaseAssociationLayout;
	private Context context;
	private RelativeLayout flowStatisticsLayout;
	private RelativeLayout devAuthorityLayout;
	private Button authorityStatusButton;
	private EmojiconTextView otherUserAuthorityText;
	/**
	 * Set only by switchToSubDevice. While it is true and the parent is connected, back navigation
	 * returns to the active device instead of finishing.
	 */
	private boolean subDeviceSelected = false;
	private TextView recSizeDescText;
	private Switch autoRecSwitch;
	private Switch iovBindSwitch;
	/**
	 * Handler that holds this activity through WeakHandler; onDestroy clears it.
	 */
	public WeakHandler<DeviceSettingActivity> messageHandler = new WeakHandler<DeviceSettingActivity>(this) {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	/**
	 * Resolves the device before building any view. If it is missing or disconnected, the
	 * overridden finish sends the user to MainActivity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.setting_activity_camera_layout);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		rootView = findViewById(R.id.root);
		initSlideBack(true);
		deviceManager = SdkManager.getInstance().deviceManager;
		authorityManager = SdkManager.getInstance().vodService;
		String uuid = getIntent().getStringExtra("extra_uuid");
		String bssid = getIntent().getStringExtra("extra_bssid");
		// Device lookup uses the same extra keys that this activity passes on when it starts
		// RouterCfgActivity, AwsS3Activity and DeviceInfoActivity.
		currentDevice = deviceManager.findDevice((uuid), (bssid));
		Logger.info("DeviceSettingActivity", "uuid:" + uuid + ",bssid" + bssid + ",device:" + currentDevice);
		// The return is needed because every later line dereferences currentDevice and devParams.
		if (currentDevice == null || !currentDevice.connected) {
			finish();
			return;
		}
		devParams = currentDevice.devParams;
		actionBar = getSupportActionBar();
		fragmentArea = (ViewGroup) findViewById(R.id.fragment_area_layout);
		tableListView = findViewById(R.id.table_list_scorll);
		deviceNameText = (TextView) findViewById(R.id.device_name_text);
		defaultSwitch = (Switch) findViewById(R.id.setting_default_switch);
		voiceDescText = (TextView) findViewById(R.id.voice_desc_text);
		autoRecSwitch = (Switch) findViewById(R.id.setting_auto_rec_switch);
		edogSwitch = (Switch) findViewById(R.id.setting_edog_switch);
		iovBindSwitch = (Switch) findViewById(R.id.switch_setting_iov_bind);
		recSizeDescText = (TextView) findViewById(R.id.rec_size_des_text);
		graphicDescText = (TextView) findViewById(R.id.graphic_des_text);
		videoModeDescText = (TextView) findViewById(R.id.video_mode_des_text);
		micSwitch = (Switch) findViewById(R.id.setting_mic_switch);
		fetchVideoSwitch = (Switch) findViewById(R.id.setting_img_fetch_video_switch);
		fetchVideoText = (TextView) findViewById(R.id.fetch_video_text);
		storageWarnImage = (ImageView) findViewById(R.id.storage_warn_img);

		associationCameraLayout = (RelativeLayout) findViewById(R.id.setting_Association_carmera_layout);
		associationCameraText = (TextView) findViewById(R.id.Association_carmera);
		currentFrontCameraLayout = (RelativeLayout) findViewById(R.id.setting_current_front_carmera_layout);
		currentFrontCameraText = (TextView) findViewById(R.id.current_front_carmera);
		releaseAssociationLayout = (RelativeLayout) findViewById(R.id.setting_release_association_layout);

		flowStatisticsLayout = (RelativeLayout) findViewById(R.id.setting_flow_statistics_layout);
		spareFlowText = (TextView) findViewById(R.id.spare_flow);
		devAuthorityLayout = (RelativeLayout) findViewById(R.id.g4_dev_authority_layout);
		authorityStatusButton = (Button) findViewById(R.id.authority_status_btn);
		otherUserAuthorityText = (EmojiconTextView) findViewById(R.id.other_user_authority);
		// Subscribes to messages 265218 and 1114115. msgArrival reacts only to 265218, and
		// onDestroy removes the subscription.
		deviceManager.registerMessageListener(265218, this);
		deviceManager.registerMessageListener(1114115, this);
		deviceManager.addDeviceListener((DeviceListener) this);
		// updateViews runs first on the devParams already cached for the device, for example to
		// decide the edog row. loadDeviceParams then refreshes those values in the background and
		// ends in refreshViews.
		updateViews();
		initClickListeners();
		loadDeviceParams();
		// When started with key_setting_h265 set, the advanced fragment opens over the list
		// straight away.
		boolean fromCameraHelper= getIntent().getBooleanExtra("key_setting_h265", false);
		if (fromCameraHelper) {
			currentFragment = new SettingDeviceAdvancedFragment();
			currentFragment.setDevice(currentDevice);
	        showFragment(currentFragment);
		}
	}

	/**
	 * Sets the title and which rows are visible from the product type, the device type and the
	 * cached devParams. onCreate, switchToSubDevice, handleBackNavigation and onDeviceUpdated call
	 * it, each time followed by loadDeviceParams.
	 */
	public void updateViews() {
		//如果是副设备,重新设置ActionBar Title的内容
		int titleRes = currentDevice.isSubDevice()?R.string.activity_title_setting_device_for_subdevice:R.string.activity_title_setting_device;
		getSupportActionBar().setTitle(titleRes);
		findViewById(R.id.setting_autorecord_layout).setVisibility(View.GONE);
		findViewById(R.id.setting_record_size_layout).setVisibility(View.GONE);
		// The router and AWS S3 rows appear only for the Custom_eroad product type; the voice row
		// is hidden only for Custom_NE.
		findViewById(R.id.setting_router_layout).setVisibility(SdkConfig.productType == SdkConfig.ProductType.Custom_eroad ? View.VISIBLE : View.GONE);
		findViewById(R.id.setting_awss3_layout).setVisibility(SdkConfig.productType == SdkConfig.ProductType.Custom_eroad ? View.VISIBLE : View.GONE);
		findViewById(R.id.setting_voice_layout).setVisibility(SdkConfig.productType != SdkConfig.ProductType.Custom_NE ? View.VISIBLE : View.GONE);
		findViewById(R.id.setting_delete_layout).setVisibility(View.GONE);
		// edogStatus uses the index mapping in loadDeviceParams, so 0 ("na" or unreported) hides
		// the row and 1 to 4 show it.
		findViewById(R.id.setting_edog_layout).setVisibility(devParams.edogStatus > 0 ? View.VISIBLE : View.GONE);
		updateFetchVideoLayout();
		// For deviceType 0, Custom_NE hides the graphic, video mode, fetch video and advanced
		// rows. For any other deviceType, only the video mode row is hidden here.
		if (currentDevice.deviceType == 0) {
			if (SdkConfig.productType == SdkConfig.ProductType.Custom_NE) {
				findViewById(R.id.setting_graphic_layout).setVisibility(View.GONE);
				findViewById(R.id.setting_video_mode_layout).setVisibility(View.GONE);
				findViewById(R.id.setting_img_fetch_video_layout).setVisibility(View.GONE);
				findViewById(R.id.setting_img_fetch_video_layout_2).setVisibility(View.GONE);
				findViewById(R.id.setting_advanced_layout).setVisibility(View.GONE);
			}
			// The video mode row is also hidden for camera type 1 and while a DevSyncTask is
			// running.
			if (DeviceNameUtils.getCameraType(currentDevice.cameraType) == 1 || DevSyncTask.running) {
				findViewById(R.id.setting_video_mode_layout).setVisibility(View.GONE);
			}
		}else {
			findViewById(R.id.setting_video_mode_layout).setVisibility(View.GONE);
		}
		//刷新流量统计部分:隐藏流量
        if(currentDevice.isFlowStatSupported()) {
			flowStatisticsLayout.setVisibility(View.GONE);
    	} else {
			flowStatisticsLayout.setVisibility(View.GONE);
    	}

		User user = SdkManager.getInstance().userManager.getCurrentUser();
		// The authority row needs an authorizable device and a logged-on current user; otherwise
		// it is hidden without querying the status.
		if (!currentDevice.isAuthorizable() || user == null || !user.isLogon) {
			this.devAuthorityLayout.setVisibility(View.GONE);
		} else {
			this.devAuthorityLayout.setVisibility(View.VISIBLE);
			int authorityStatus = SdkManager.getInstance().vodService.getAuthorityStatus(currentDevice);
			this.updateAuthorityButton(authorityStatus);
		}
	}

	/** 提前预览影像/单独拍摄的事件前后时间        (if_can_set_eventTime) */
	private void updateFetchVideoLayout() {
		//功能：根据标志位 显示单独设置 提前和延迟 或者显示统一设置 提前预览影像
		if (currentDevice.devParams.ifcanSetEventTime == 1) {//设备支持单独设置
			// ifcanSetEventTime comes from "ifcan_set_eventTime" in loadDeviceParams. A value of 1
			// shows the row that opens the params fragment with type 5. Any other value, including
			// 0 when the key is absent, shows the 5/5 on/off switch row instead.
			findViewById(R.id.setting_img_fetch_video_layout).setVisibility(View.GONE);
			findViewById(R.id.setting_img_fetch_video_layout_2).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.setting_img_fetch_video_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.setting_img_fetch_video_layout_2).setVisibility(View.GONE);
		}
	}

	/** 设置授权按钮状态 */
	private void updateAuthorityButton(int authorityStatus) {
		// Status 0 offers authorization, 1 shows it as already done, and 2 offers to authorize
		// again and names the other user. Any other value leaves the button as it was.
		if (authorityStatus == 0) {
			this.authorityStatusButton.setText(this.getString(R.string.g4_dev_authority_cur_user));
			this.authorityStatusButton.setBackgroundResource(R.drawable.comm_white_f9f9f9_rectangle);
			this.authorityStatusButton.setTextColor(this.getResources().getColor(R.color.comm_theme_color));
			this.otherUserAuthorityText.setVisibility(View.GONE);
		} else if (authorityStatus == 1) {//当前用户已经授权
			this.authorityStatusButton.setText(this.getString(R.string.g4_dev_has_authority_cur_user));
			this.authorityStatusButton.setBackgroundResource(R.drawable.comm_grey_dddddd_rectangle);
			this.authorityStatusButton.setTextColor(this.getResources().getColor(R.color.gray_c4c4c4));
			this.otherUserAuthorityText.setVisibility(View.GONE);
		} else if (authorityStatus == 2) {//其他用户已经授权
			this.authorityStatusButton.setText(this.getString(R.string.g4_dev_authority_again));
			this.authorityStatusButton.setBackgroundResource(R.drawable.comm_white_f9f9f9_rectangle);
			this.authorityStatusButton.setTextColor(this.getResources().getColor(R.color.comm_theme_color));
			this.otherUserAuthorityText.setVisibility(View.VISIBLE);
			// The other user's name comes from VodService and is formatted into the tip string.
			String otherUserName = SdkManager.getInstance().vodService.getOtherUserName(currentDevice);
			this.otherUserAuthorityText.setString(this.getString(R.string.g4_dev_cur_dev_authority_other_user_tip, otherUserName));
		}
	}

	/**
	 * 显示摄像头关联关系
	 */
	private void updateAssociationViews(boolean isDevType_AV240_OR_AV220) {
		// The association, front camera and release rows are always shown or hidden together.
		if (isDevType_AV240_OR_AV220) {
			associationCameraLayout.setVisibility(View.VISIBLE);
			currentFrontCameraLayout.setVisibility(View.VISIBLE);
			releaseAssociationLayout.setVisibility(View.VISIBLE);
		} else {
			associationCameraLayout.setVisibility(View.GONE);
			currentFrontCameraLayout.setVisibility(View.GONE);
			releaseAssociationLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after onCreate has found the views, because it reads the association layouts and
	 * the authority button fields. Only views registered at the end of this method reach the
	 * listener.
	 */
	protected void initClickListeners() {
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.setting_Association_carmera_layout:

						//切换到副设备
						if (currentDevice.subDevices.size() > 0) {
							if (currentDevice.subDevices.get(0) != null && !currentDevice.subDevices.get(0).connected) {
								ToastUtils.showToast(R.string.setting_double_sub_device_not_connect);
							} else {
								switchToSubDevice();
							}
						}
						break;
					case R.id.setting_current_front_carmera_layout:
						//切换到当前前置摄像头
						if (currentDevice.subDevices.size() > 0) {
							if (currentDevice.subDevices.get(0) != null && !currentDevice.subDevices.get(0).connected) {
								ToastUtils.showToast(R.string.setting_double_sub_device_not_connect);
							} else {
								// The front camera fragment is opened without setDevice, unlike
								// the other fragments here.
								currentFragment = new CurrentCameraSetFragment();
								showFragment(currentFragment);
							}
						}
						break;

					case R.id.setting_release_association_layout:
						confirmReleaseAssociation();
						break;

					case R.id.setting_name_layout:
						//设置WiFi账号/密码
						SettingDeviceAccountFragment fragment = new SettingDeviceAccountFragment();
						fragment.setDeviceAndOption(currentDevice, "setting_username");
						currentFragment = fragment;
						showFragment(currentFragment);
						break;
					case R.id.setting_password_layout:
						//设置wifi信息
						fragment = new SettingDeviceAccountFragment();
						fragment.setDeviceAndOption(currentDevice, "setting_password");
						currentFragment = fragment;
						showFragment(currentFragment);
						break;
					case R.id.setting_default_switch:
						// 设置默认用户
						String value = defaultSwitch.isChecked() ? localUser.getUserName() : "null";
						applySwitchSetting(TYPE_DEFAULT_USER, defaultSwitch, null, "default_user", value);
						break;
					case R.id.setting_router_layout:
						// The connect dialog reports an Integer. 0 opens RouterCfgActivity for
						// this device, and any other value shows a connection failure toast.
						final ConfirmCallback confirm =new ConfirmCallback(){
							@Override
							public boolean onResult(Object result, boolean hasInput) {
								Integer connStus=(Integer)result;
								if (connStus==0) {
									Intent intent = new Intent(DeviceSettingActivity.this, RouterCfgActivity.class);
									intent.putExtra("extra_uuid", currentDevice.uuid);
									intent.putExtra("extra_bssid", currentDevice.bssid);
									DeviceSettingActivity.this.startActivity(intent);
								} else {
									ToastUtils.showToast(R.string.device_conncet_failed);
								}
								return true;
							}
						};
						DeviceDialogs.showConnectDialog(DeviceSettingActivity.this, currentDevice, confirm, true);
					    break;
					case R.id.setting_awss3_layout:
						Intent intent = new Intent(DeviceSettingActivity.this, AwsS3Activity.class);
						intent.putExtra("extra_uuid", currentDevice.uuid);
						intent.putExtra("extra_bssid", currentDevice.bssid);
						DeviceSettingActivity.this.startActivity(intent);
						break;
					case R.id.setting_voice_layout:
						// 设置提示音
						SettingDeviceParamsFragment fragment1 = new SettingDeviceParamsFragment();
						fragment1.setDeviceAndType(currentDevice, 0);
						currentFragment = fragment1;
						showFragment(currentFragment);
						break;
					case R.id.setting_mic_switch:
						// 设置声音开关
						DeviceCommand cmd = new DeviceCommand();
						// The value sent is the opposite of the cached devParams.micOn, not the
						// switch state. For example, micOn true sends "off", and onPostExecute
						// then stores the switch state as micOn.
						cmd.params.put("mic_switch", devParams.micOn ? "off" : "on");
						applySwitchSetting(TYPE_MIC, micSwitch, cmd, null, null);
						break;
					case R.id.setting_img_fetch_video_switch:
						// 设置拍照获取视频
						DeviceCommand command = new DeviceCommand();
						// The switch toggles between 5/5 and 0/0. The new switch state picks the
						// pair, so any other pair, such as 3/0 set through layout_2, counts as off.
						if (fetchVideoSwitch.isChecked()) {
							command.eventParams.put("event_before_time", 5);
							command.eventParams.put("event_after_time", 5);
						} else {
							command.eventParams.put("event_before_time", 0);
							command.eventParams.put("event_after_time", 0);
						}
						applySwitchSetting(TYPE_FETCH_VIDEO, fetchVideoSwitch, command, null, null);
						break;
					case R.id.setting_img_fetch_video_layout_2:

						// 设置拍照获取视频
						SettingDeviceParamsFragment fragment3 = new SettingDeviceParamsFragment();
						fragment3.setDeviceAndType(currentDevice, 5);
						currentFragment = fragment3;
						showFragment(currentFragment);
						break;
					case R.id.setting_auto_rec_switch:
						// Sends "1" or "0" from the new switch state. For a deviceType other than
						// 0, applySwitchSetting routes this type to setAutoRecord.
						applySwitchSetting(TYPE_AUTORECORD, autoRecSwitch, null, "", autoRecSwitch.isChecked() ? "1" : "0");
						break;
					case R.id.setting_edog_switch:
						// The edog switch goes through handleEdogSwitch because the no-data states
						// may need the update dialog before any command is sent.
						handleEdogSwitch(edogSwitch);
						break;
					case R.id.switch_setting_iov_bind:
						// The IoV bind switch either opens the bind fragment or runs the unbind
						// request, depending on its new state.
						toggleIovBind();
						break;
					case R.id.setting_record_size_layout:
						// 记录仪设置录像大小
						SettingDeviceParamsFragment fragment2 = new SettingDeviceParamsFragment();
						fragment2.setDeviceAndType(currentDevice, 1);
						currentFragment = fragment2;
						showFragment(currentFragment);
						break;
					case R.id.setting_graphic_layout:
						// 记录仪设置画质
						SettingDeviceParamsFragment fragment5 = new SettingDeviceParamsFragment();
						fragment5.setDeviceAndType(currentDevice, 4);
						currentFragment = fragment5;
						showFragment(currentFragment);
						break;
					case R.id.setting_video_mode_layout:
						// 记录仪设置录像显示模式
						SettingDeviceParamsFragment fragment4 = new SettingDeviceParamsFragment();
						fragment4.setDeviceAndType(currentDevice, 3);
						currentFragment = fragment4;
						showFragment(currentFragment);
						break;
					case R.id.setting_flow_statistics_layout:
						// 记录仪流量统计
						currentFragment = new SettingDeviceFlowStatisticsFragment();
						currentFragment.setDevice(currentDevice);
						showFragment(currentFragment);
						break;
					case R.id.setting_advanced_layout:
						currentFragment = new SettingDeviceAdvancedFragment();
						currentFragment.setDevice(currentDevice);
						showFragment(currentFragment);
						break;
					case R.id.setting_storage_layout:
						currentFragment = new SettingDeviceStorageNewFrament();
						currentFragment.setDevice(currentDevice);
						showFragment(currentFragment);
						break;
					case R.id.setting_info_layout:
						Intent intent2 = new Intent(context, DeviceInfoActivity.class);
						intent2.putExtra("extra_uuid", currentDevice.uuid);
						intent2.putExtra("extra_bssid", currentDevice.bssid);
						DeviceSettingActivity.this.startActivity(intent2);
						break;
					case R.id.authority_status_btn:
						authorizeDeviceToCurrentUser();
						break;
					case R.id.setting_delete_layout:
						confirmDeleteDevice();

						break;
				}
			}
		};

		// The delete row is not registered here, so its listener case is reached only if another
		// view with that id is wired to this listener.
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
		findViewById(R.id.setting_img_fetch_video_layout_2).setOnClickListener(clickListener);
		findViewById(R.id.setting_graphic_layout).setOnClickListener(clickListener);
		findViewById(R.id.setting_video_mode_layout).setOnClickListener(clickListener);
		findViewById(R.id.setting_edog_switch).setOnClickListener(clickListener);
		findViewById(R.id.setting_flow_statistics_layout).setOnClickListener(clickListener);
		associationCameraLayout.setOnClickListener(clickListener);
		currentFrontCameraLayout.setOnClickListener(clickListener);
		releaseAssociationLayout.setOnClickListener(clickListener);
		authorityStatusButton.setOnClickListener(clickListener);
		iovBindSwitch.setOnClickListener(clickListener);
	}


	/**
	 * Checking the switch opens the bind fragment. Unchecking it sends DEV_GET_BANMAUNBIND in the
	 * background.
	 */
	private void toggleIovBind() {
		if (this.iovBindSwitch.isChecked()) {
			this.currentFragment = new SettingDeviceBindIOVFragment();
			this.currentFragment.setDevice(this.currentDevice);
			this.showFragment(this.currentFragment);
		} else {
			TaskUtils.execute(new AsyncTask<Object, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Object... params) {
					// A result code of 0 counts as success; any other code, or a failure to reach
					// the device, makes the task return false.
					return CmdSender.send(currentDevice, CmdType.DEV_GET_BANMAUNBIND, null).code == 0;
				}

				@Override
				protected void onPostExecute(Boolean enabled) {
					super.onPostExecute(enabled);
					// Success keeps the switch unchecked. Failure puts it back to checked so it
					// matches the binding that is still in place.
					if (enabled) {
						iovBindSwitch.setChecked(false);
					} else {
						iovBindSwitch.setChecked(true);
					}

				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The switch is shown unchecked while the request is running.
					iovBindSwitch.setChecked(false);
				}
			});
		}

	}

	/** 授权设备给当前用户 */
	private void authorizeDeviceToCurrentUser() {
		// Does nothing when the status is already 1 or no user is logged on. Otherwise it records
		// the user's choice and the authority locally through VodService, then shows status 1
		// without querying the status again.
		Logger.debug("DeviceSettingActivity", " authDevToCurUser()");
		User user = SdkManager.getInstance().userManager.getCurrentUser();
		if (1 != this.authorityManager.getAuthorityStatus(currentDevice) && user != null) {
			LocalSaveUserOptBean saveBean = new LocalSaveUserOptBean(user.serverUserId, currentDevice.uuid, 1, false);
			Logger.debug("DeviceSettingActivity", " authDevToCurUser() saveBean:" + saveBean.toString());
			authorityManager.saveUserOpt(saveBean);
			ToastUtils.showLongToast(R.string.g4_dev_authority_succ);
			DevUserAuthorityModel model = new DevUserAuthorityModel(currentDevice.uuid, user.serverUserId, user.nickName);
			authorityManager.saveAuthority(model);
			this.updateAuthorityButton(1);
		}
	}

	/**
	 * 切换到副设备
	 */
	private void switchToSubDevice() {
		//拿到关联车机
		CameraDevice topDev = currentDevice.subDevices.get(0);
		// Replaces the displayed device with its first sub device, then resets devParams and
		// reloads the views and parameters in the same order as onCreate.
		currentDevice = topDev;
		devParams = currentDevice.devParams;
		// Lets handleBackNavigation return to the active device instead of closing the screen.
		subDeviceSelected = true;
		updateViews();
		loadDeviceParams();
	}


	/**
	 * 解除关联确认对话框
	 */
	private void confirmReleaseAssociation() {
		// Asks for confirmation, then releases the association on a worker thread and tidies the
		// local device model on the UI thread.
		final ConfirmDialog dialog = DialogFactory.createConfirmDialog(context, getResources().getString(R.string.setting_double_device_unbind_confirm));
		dialog.cancelable = true;
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TaskUtils.execute(new AsyncTask<Object, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Object... params) {

						boolean rsp = false;
						// Each sub device is released first, then the current device. Only the
						// current device's result decides success; the sub device results are only
						// logged.
						for (CameraDevice dev : currentDevice.subDevices) {
							rsp = deviceManager.releaseAssociation(dev);
						}
						boolean rsp1 = deviceManager.releaseAssociation(currentDevice);
						Logger.debug("DeviceSettingActivity", "rsp:" + rsp + " rsp1:" + rsp1);
						if (rsp1) {
							return true;
						} else {
							return false;
						}

					}

					@Override
					protected void onPostExecute(Boolean result) {
						if (result) {
							// The teardown works on the active device from DeviceManager, which
							// may differ from currentDevice.
							CameraDevice currentDev = deviceManager.getActiveDevice();
							if (null != currentDev && currentDev.isAssociated() && currentDev.subDevices != null) {
								// The loop runs over a copy, so clearing and removing devices
								// cannot disturb the list being walked; the original list is
								// cleared after the loop.
								List<CameraDevice> copy = new ArrayList<CameraDevice>();
								copy.addAll(currentDev.subDevices);
								for (CameraDevice dev : copy) {
									// A selected sub device is deselected, and event 265219 is
									// posted for the parent.
									if (dev.subDeviceSelected) {
										dev.subDeviceSelected = false;
										deviceManager.postEvent(265219, currentDev.getParentDevice());
									}
									// A connected sub device is marked disconnected and
									// disconnected, and event 265220 is posted. Its parent is
									// cleared when it is its own setting device.
									if (dev.connected) {
										dev.connected =false;
										dev.disconnect();//清除连接信息
										deviceManager.postEvent(265220, currentDev.getParentDevice());
										if (dev.getSettingDevice() == dev) {
											dev.clearParent();
										}
									}
									dev.setParentDevice(null);
									//移除关联副设备
									deviceManager.deviceStore.removeDevice(dev);
								}
								currentDev.subDevices.clear();
								// Clears the cached data, then posts 265218 for the active device.
								SdkManager.getInstance().dataHolder.cacheManager.cacheStore.clearCache();
								deviceManager.postEvent(265218, currentDev);
							}

							updateAssociationViews(false);
							ToastUtils.showToast(R.string.setting_release_association_success_tip);
						} else {
							ToastUtils.showToast(R.string.setting_release_association_failed_tip);
						}
					}
				});
				// The dialog closes at once; the result is reported later by toast.
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/** 加载设备参数设置 */
	private void loadDeviceParams() {
		// Queries all parameters this screen shows. Result 0 leads to refreshViews and -1 to
		// finish. A disconnected device also returns 0, so refreshViews shows the disconnected
		// layout.
		TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {

			@Override
			protected Integer doInBackground(Object... params) {
				Logger.debug("DeviceSettingActivity", "device.isConnected:" + currentDevice.connected + "device:" + currentDevice.toString());
				if (!currentDevice.connected) {
					return 0;
				}
				// Keys requested in one query; each value parsed below is read back by the same
				// name.
				String[] keys = new String[] { "wdr_enable", "gsensor_mode", "cycle_record_space", "speaker_turn",
						"default_user", "ldc_switch", "anti_fog", "is_need_update", "event_after_time",
						"event_before_time", "mic_switch", "image_quality", "display_mode", "osd_switch", "osd_speedswitch", "start_sound_switch", "delay_poweroff_time",
						"edog_switch", "parking_mode_switch", "timelapse_rec_switch", "quick_report", "ifcan_set_eventTime", "video_codec"
						, "iov_bind"};

				// A failed query is retried once; a second failure makes the task return -1 and
				// finish the activity.
				CommandResult rsp = deviceManager.queryParams(currentDevice, keys);
				if (rsp.code != 0) {
					//再试一次
					rsp = deviceManager.queryParams(currentDevice, keys);
				}
				if (rsp.code == 0) {
					// A successful result is cast to DataResult to read its data.
					JSONObject jobj = JsonUtils.parseObject(((DataResult) rsp).data);
					devParams.speakerTurn = (jobj.optInt("speaker_turn"));
					devParams.wdrEnable = JsonUtils.isOn(jobj, "wdr_enable", "on");
					// gsensor_mode defaults to -1 when absent. The other optInt fields default to
					// 0.
					devParams.gsensorMode = (jobj.optInt("gsensor_mode", -1));
					devParams.cycleRecordSpace = (jobj.optInt("cycle_record_space"));
					devParams.antiFog = (jobj.optInt("anti_fog"));
					// getIndex maps each text to the id at the same position: "na" to 0, "on" to
					// 1, "off" to 2.
					String[] switchValues1 = new String[] { "na", "on", "off" };
					int[] switchIds1 = new int[] { 0, 1, 2 };
					devParams.ldcSwitch = JsonUtils.getIndex(jobj, "ldc_switch", switchValues1, switchIds1);
					devParams.osdSwitch = JsonUtils.getIndex(jobj, "osd_switch", switchValues1, switchIds1);
					devParams.osdSpeedSwitch = JsonUtils.getIndex(jobj, "osd_speedswitch", switchValues1, switchIds1);
					devParams.startSoundSwitch = JsonUtils.getIndex(jobj, "start_sound_switch", switchValues1, switchIds1);

					// edog_switch has five states. handleEdogSwitch and applySwitchSetting treat 3
					// and 4 (on_no_data and off_no_data) apart from 1 and 2.
					String[] switchValues2 = new String[] { "na", "on", "off","on_no_data","off_no_data" };
					int[] switchIds2 = new int[] { 0, 1, 2, 3, 4 };
					devParams.edogStatus = JsonUtils.getIndex(jobj, "edog_switch", switchValues2, switchIds2);

					devParams.parkingModeSwitch = JsonUtils.getIndex(jobj, "parking_mode_switch", switchValues1, switchIds1);
					devParams.quickReport = JsonUtils.getIndex(jobj, "quick_report", switchValues1, switchIds1);
					devParams.timelapseRecSwitch = JsonUtils.getIndex(jobj, "timelapse_rec_switch", switchValues1, switchIds1);

					// Absent default_user becomes a single space. Event 262401 is posted only when
					// the value differs from what the device already holds.
					String defaultUser = jobj.optString("default_user", " ");
					if (!defaultUser.equals(currentDevice.defaultUser)) {
						currentDevice.defaultUser = defaultUser;
						deviceManager.postEvent(262401, currentDevice);
					}
					devParams.eventBeforeTime = (jobj.optInt("event_before_time"));
					devParams.eventAfterTime = (jobj.optInt("event_after_time"));
					devParams.micOn = JsonUtils.isOn(jobj, "mic_switch", "on");

					devParams.displayMode = (jobj.optInt("display_mode"));
					// image_quality maps "high", "middle" and "low" to 0, 1 and 2; refreshViews
					// clamps the index to the label array.
					String[] values = new String[] { "high", "middle", "low" };
					int[] ids = new int[] { 0, 1, 2 };
					devParams.imageQuality = JsonUtils.getIndex(jobj, "image_quality", values, ids);
					// 视频编码格式
					String[] values2 = new String[] { "na", "h265", "h264" };
					int[] ids2 = new int[] { 0, 1, 2 };
					devParams.videoCodec = JsonUtils.getIndex(jobj, "video_codec", values2, ids2);
					//提前预览影像/单独拍摄的事件前后时间
					devParams.ifcanSetEventTime = jobj.optInt("ifcan_set_eventTime");
					devParams.iovBind = jobj.optInt("iov_bind") == 1;
					// Seconds are bucketed into levels: absent or negative gives -1, 1–10 gives 0,
					// 11–30 gives 1, 31–60 gives 2, 61–180 gives 3, 181–300 gives 4. For example,
					// 45 gives level 2, and 301 or more leaves the previous level in place.
					int delayPoweroffTime = jobj.optInt("delay_poweroff_time", -1);
					if (delayPoweroffTime < 0) {
						devParams.delayPoweroffLevel = -1;
					} else if (delayPoweroffTime <= 10) {
						devParams.delayPoweroffLevel = 0;
					} else if (delayPoweroffTime <= 30) {
						devParams.delayPoweroffLevel = 1;
					} else if (delayPoweroffTime <= 60) {
						devParams.delayPoweroffLevel = 2;
					} else if (delayPoweroffTime <= 180) {
						devParams.delayPoweroffLevel = 3;
					} else if (delayPoweroffTime <= 300) {
						devParams.delayPoweroffLevel = 4;
					}
					return 0;
				} else {
					return -1;
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result == 0) {
					refreshViews();
				} else {
					finish();
				}
			}

		});
	}

	/** 确认删除设备 */
	private void confirmDeleteDevice() {
		// After confirmation, MainActivity is opened with CLEAR_TOP first, and then the device is
		// removed from the device list and from the store by its bssid.
		final ConfirmDialog dialog = DialogFactory.createConfirmDialog(this, getString(R.string.setting_con_confirm_delete_device));
		dialog.cancelable = true;
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(DeviceSettingActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				DeviceSettingActivity.this.startActivity(intent);
				/* 移除设备 */
				DeviceManager deviceMgr = SdkManager.getInstance().deviceManager;
				deviceMgr.getDeviceList().remove(currentDevice);
				deviceMgr.deviceStore.removeDeviceByBssid(currentDevice.bssid);
			}
		});
		dialog.show();
	}

	/**
	 * Fills the views from currentDevice and devParams. Clearing fragmentShowing here is what lets
	 * showFragment open a fragment again after a back step or resume.
	 */
	private void refreshViews() {
		fragmentShowing = false;
		updateFetchVideoLayout();
		findViewById(R.id.setting_update_layout).setVisibility(View.GONE);//关闭设置里的固件更新
		if (!currentDevice.connected) {
			findViewById(R.id.setting_delete_layout).setVisibility(View.GONE);
			findViewById(R.id.device_connect_layout).setVisibility(View.GONE);
			findViewById(R.id.device_disconnect_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.device_connect_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.device_disconnect_layout).setVisibility(View.GONE);
			// Shared devices hide the padding and bound phone sections. Other devices show the
			// password row unless the product is Custom_NE.
			if (!currentDevice.isSharedDevice()) {
				if (SdkConfig.productType == SdkConfig.ProductType.Custom_NE) {
					findViewById(R.id.setting_password_layout).setVisibility(View.GONE);
				} else {
					findViewById(R.id.setting_password_layout).setVisibility(View.VISIBLE);
				}
				if(!DeviceUtils.isDefaultSupported()){
					findViewById(R.id.dev_default_layout).setVisibility(View.GONE);
				}
			} else {
				findViewById(R.id.vertical_padding_layout).setVisibility(View.GONE);
				findViewById(R.id.binded_phone_content_layout).setVisibility(View.GONE);
			}
			Logger.debug("DeviceSettingActivity", "before set deviceName: device.ssid:" + currentDevice.ssid + " device:" + currentDevice);
			Logger.debug("DeviceSettingActivity", "VerConstant.getShowWifiName(device.ssid, device):" + DeviceNameUtils.getShowWifiName(currentDevice.ssid, currentDevice));
			// The shown name uses the custom name when DevUtils reports one, otherwise the SSID;
			// both go through getShowWifiName.
			if (DevUtils.isCustomName(currentDevice)) {
				deviceNameText.setText(DeviceNameUtils.getShowWifiName(currentDevice.customName, currentDevice));
			} else {
				deviceNameText.setText(DeviceNameUtils.getShowWifiName(currentDevice.ssid, currentDevice));
			}
			defaultSwitch.setChecked(currentDevice.isDefaultDevice());
			voiceDescText.setText(devParams.speakerTurn + "%");
			micSwitch.setChecked(devParams.micOn);
			// The switch is on only for exactly 5 s before and 5 s after. For example, 3/0 shows
			// it off.
			fetchVideoSwitch.setChecked(devParams.eventBeforeTime == 5 && devParams.eventAfterTime == 5);
			String[] graphicDescArray = getResources().getStringArray(R.array.graphic_level_hd);
			// With a quality list, labels are added from 1600 down to 480 for each quality entry
			// on the setting device whose second element is not empty. The array's order sets
			// which label each imageQuality index selects.
			if (currentDevice.devParams.hasQualityList) {
				List<String> graphicList = new ArrayList<String>();
				if (!StringUtils.isEmpty(currentDevice.getSettingDevice().devParams.quality1600[1])) {
					graphicList.add(getString(R.string.video_record_quality_1600));
				}
				if (!StringUtils.isEmpty(currentDevice.getSettingDevice().devParams.quality1440[1])) {
					graphicList.add(getString(R.string.video_record_quality_1440));
				}
				if (!StringUtils.isEmpty(currentDevice.getSettingDevice().devParams.quality1296[1])) {
					graphicList.add(getString(R.string.video_record_quality_1296));
				}
				if (!StringUtils.isEmpty(currentDevice.getSettingDevice().devParams.quality1080[1])) {
					graphicList.add(getString(R.string.video_record_quality_1080));
				}
				if (!StringUtils.isEmpty(currentDevice.getSettingDevice().devParams.quality720[1])) {
					graphicList.add(getString(R.string.video_record_quality_720));
				}
				if (!StringUtils.isEmpty(currentDevice.getSettingDevice().devParams.quality480[1])) {
					graphicList.add(getString(R.string.video_record_quality_480));
				}
				graphicDescArray = (String[]) graphicList.toArray(new String[graphicList.size()]);
			}
			// A 2K, 1296p or 2K-plus resolution replaces any list built above with that
			// resolution's fixed label array.
			if (currentDevice.isResolution2K()) {
				graphicDescArray = getResources().getStringArray(R.array.graphic_level_2k);
			} else if (currentDevice.isResolution1296p()) {
				graphicDescArray = getResources().getStringArray(R.array.graphic_level_1296p);
			} else if (currentDevice.isResolution2KPlus()) {
				graphicDescArray = getResources().getStringArray(R.array.graphic_level_2kplus);
			}
			// Negative or too-large indexes fall back to DEFAULT_QUALITY before the array is read.
			// For example, with two labels an imageQuality of 2 is reset.
			if (devParams.imageQuality < 0) {
				devParams.imageQuality = CameraStorage.DEFAULT_QUALITY;
			}
			if (devParams.imageQuality >= graphicDescArray.length) {
				devParams.imageQuality = CameraStorage.DEFAULT_QUALITY;
			}
			graphicDescText.setText(graphicDescArray[devParams.imageQuality]);
			String[] videoModeDescArray = getResources().getStringArray(R.array.display_modes);
			// displayMode is clamped against display_modes in the same way, using
			// DEFAULT_DISPLAY_MODE.
			if (devParams.displayMode < 0) {
				devParams.displayMode = CameraStorage.DEFAULT_DISPLAY_MODE;
			}
			if (devParams.displayMode >= videoModeDescArray.length) {
				devParams.displayMode = CameraStorage.DEFAULT_DISPLAY_MODE;
			}
			videoModeDescText.setText(videoModeDescArray[devParams.displayMode]);
			String[] fetchVideoModeDesArray = getResources().getStringArray(R.array.fetch_video_modes);
			fetchVideoText.setText(fetchVideoModeDesArray[EventTimeUtil.getTimeIndex(devParams)]);
			// Only status 1 checks the switch; statuses 2, 3 and 4 show the row unchecked, and 0
			// hides it.
			if (devParams.edogStatus > 0) {
				findViewById(R.id.setting_edog_layout).setVisibility(View.VISIBLE);
				edogSwitch.setChecked(devParams.edogStatus == 1);
			} else {
				findViewById(R.id.setting_edog_layout).setVisibility(View.GONE);
			}
			// When feature 1281 is off, the icon is made INVISIBLE, so its space in the layout is
			// kept.
			if (SdkManager.getInstance().featureManager.isFeatureEnabled(1281)) {
				storageWarnImage.setVisibility(View.VISIBLE);
			} else {
				storageWarnImage.setVisibility(View.INVISIBLE);
			}
			// Association rows appear only on a master device that is associated and is neither a
			// sub device nor a guest.
			if (!currentDevice.isSubDevice() && currentDevice.isAssociated() && !currentDevice.isGuest()) {
				if (currentDevice.isAssociationMaster()) {
					// 设备已有关联副设备,才显示关联信息，否则不显示
					updateAssociationViews(true);
					int subDevListSize = currentDevice.subDevices.size();
					// The association row shows the number of sub devices.
					associationCameraText.setText(subDevListSize + "");
					// With no main device known, the current device's name is shown as the front
					// camera.
					CameraDevice mainDevice = deviceManager.getMainDevice();//获取主设备，为空时当前设备作为主设备显示
					if (mainDevice == null)
						mainDevice = currentDevice;
					if (DevUtils.isCustomName(mainDevice)) {
						currentFrontCameraText.setText(DeviceNameUtils.getShowWifiName(mainDevice.customName, mainDevice));
					} else {
						currentFrontCameraText.setText(DeviceNameUtils.getShowWifiName(mainDevice.ssid, mainDevice));
					}
				} else {
					updateAssociationViews(false);
				}
			} else {
				updateAssociationViews(false);
			}

            // The switch mirrors iov_bind as read by loadDeviceParams (1 means bound).
            if (currentDevice.devParams.iovBind) {
				iovBindSwitch.setChecked(true);
			} else {
				iovBindSwitch.setChecked(false);
			}
		}
	}

	/**
	 * Skipped when there is no connected device. On first start this runs before loadDeviceParams
	 * returns, so the cached values are shown first.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (currentDevice == null || !currentDevice.connected) {
			return;
		}
		refreshViews();
	}

	/**
	 * Type codes choose the branch in applySwitchSetting; TYPE_EDOG is declared further down.
	 */
	private final static int TYPE_MIC = 3;
	private final static int TYPE_FETCH_VIDEO = 4;
	private final static int TYPE_DEFAULT_USER = 1;
	private final static int TYPE_AUTORECORD = 2;

	/**
	 * Sends one setting in the background. A deviceType of 0 sends cmdTmp, or a new command built
	 * from key and value. Other device types support only TYPE_AUTORECORD, and every other type
	 * returns -1, which counts as failure.
	 */
	private void applySwitchSetting(final int type, final Switch switchObj, final DeviceCommand cmdTmp, final String key, final String value) {
		TaskUtils.execute(new AsyncTask<Object, Void, Integer>() {

			@Override
			protected Integer doInBackground(Object... params) {
				if (currentDevice.deviceType == 0) {
					DeviceCommand cmd = cmdTmp;
					if (cmd == null) {
						cmd = new DeviceCommand();
						cmd.params.put(key, value);
					}
					return deviceManager.sendCommand(currentDevice, cmd).code;
				} else {
					CommandResult rsp = null;
					switch (type) {
						case TYPE_AUTORECORD:
							rsp = deviceManager.setAutoRecord(currentDevice, value);
							break;
						default:
							break;
					}
					return rsp != null ? rsp.code : -1;
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				// On code 0, the cache is updated from the switch state as it is when the task
				// finishes.
				if (result == 0) {
					switch (type) {
						case TYPE_AUTORECORD:
							devParams.autoRecord = (switchObj.isChecked());
							break;
						case TYPE_DEFAULT_USER:
							// Stores the local user's name when the switch is checked, otherwise
							// the string "null", saves it by bssid and posts event 262401.
							currentDevice.defaultUser = ("null");
							if (defaultSwitch.isChecked()) {
								currentDevice.defaultUser = (localUser.getUserName());
							}
							deviceManager.deviceStore.saveDefaultUser(currentDevice.defaultUser, currentDevice.bssid);
							deviceManager.postEvent(262401, currentDevice);
							break;
						case TYPE_MIC:
							devParams.micOn = (switchObj.isChecked());
							break;
						case TYPE_FETCH_VIDEO:
							devParams.eventBeforeTime = (switchObj.isChecked() ? 5 : 0);
							devParams.eventAfterTime = (switchObj.isChecked() ? 5 : 0);
							break;
						case TYPE_EDOG:
							// Keeps the no-data family: status 3 or 4 becomes 3 when checked and 4
							// when unchecked, and anything else becomes 1 or 2. For example,
							// status 4 with the switch checked becomes 3.
							if (devParams.edogStatus == 3 || devParams.edogStatus == 4) {
								devParams.edogStatus = switchObj.isChecked() ? 3 : 4;
							} else {
								devParams.edogStatus = switchObj.isChecked() ? 1 : 2;
							}
							break;
						default:
							break;
					}
				} else {
					// The click has already toggled the switch, so flipping it again restores the
					// previous state; this is skipped while the activity is finishing.
					if (!isFinishing()) {// 设置失败,保存都警告
						switchObj.setChecked(!switchObj.isChecked());
						ToastUtils.showToast(R.string.comm_msg_save_failed);
					}
				}
			}

		});
	}

	/**
	 * 显示fragment
	 */
	public void showFragment(AbsFragment fragment) {
		// Returns early while a fragment is showing. Each fragment replaces the content of
		// fragment_area_layout and is added to the back stack. commitAllowingStateLoss lets the
		// commit go through even after the state has been saved.
		if (fragment == null || fragmentShowing)
			return;
		fragmentShowing = true;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fragment_area_layout, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
		// Only the first fragment animates the swap from the list to the fragment area; later ones
		// replace the area in place.
		if (fragmentArea.getVisibility() != View.VISIBLE) {
			fragmentArea.setAnimation(AnimationUtils.loadAnimation(this, getEnterAnim()));
			fragmentArea.setVisibility(View.VISIBLE);
			tableListView.setAnimation(AnimationUtils.loadAnimation(this, getExitAnim()));
			tableListView.setVisibility(View.GONE);
		}
	}

	/**
	 * The Up button goes through the same back path with fromUp true, so the fragment's
	 * allowsBack() is not consulted.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean back = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				handleBackNavigation(true);
				break;

			default:
				back = super.onOptionsItemSelected(item);
				break;
		}
		return back;
	}

	/**
	 * fromUp is true for the action bar Up button, and false for the back key and right slides.
	 */
	private void handleBackNavigation(boolean fromUp) {
		try {
			if (fragmentArea.getVisibility() == View.VISIBLE) {
				// refreshViews runs before anything else, so fragmentShowing is cleared and edits
				// made in the fragment show up in the list.
				refreshViews();
				FragmentManager fm = getSupportFragmentManager();
				int count = fm.getBackStackEntryCount();
				// For back and slide, a current fragment whose allowsBack() returns true ends the
				// handling here, and the fragment stays on screen.
				if (currentFragment != null && !fromUp && currentFragment.allowsBack()) {
					return;
				} else {
					// With more than one back stack entry, one is popped. Otherwise the list
					// animates back in, and FragmentAnimationListener receives the fragment
					// manager and the area.
					if (count > 1) {
						fm.popBackStack();
					} else {
						currentFragment = null;
						tableListView.setAnimation(AnimationUtils.loadAnimation(this, getTableEnterAnim()));
						tableListView.setVisibility(View.VISIBLE);
						Animation menuAnimation = AnimationUtils.loadAnimation(this, getTableExitAnim());
						menuAnimation.setAnimationListener(new AbsFragment.FragmentAnimationListener(fm, fragmentArea));
						fragmentArea.setAnimation(menuAnimation);
						actionBar.setTitle(getString(currentDevice.isSubDevice() ? R.string.activity_title_setting_device_for_subdevice : R.string.activity_title_setting_device));
						// A screen started with key_is_from_camera closes as soon as its last
						// fragment is closed.
						if (getIntent().getBooleanExtra("key_is_from_camera", false)) {
							// 从摄像头跳转进来的，仍然在摄像头处理
							finish();
						}
					}
				}
			} else {
				// With the list visible, a selected sub device whose parent is connected goes back
				// to the active device; otherwise the activity finishes.
				if (currentDevice.isSubDevice() && currentDevice.getParentDevice().connected && subDeviceSelected) {
					Logger.debug("DeviceSettingActivity", "device.getParentDev().isConnected:" + currentDevice.getParentDevice().connected);
					currentDevice = deviceManager.getActiveDevice();
					devParams = currentDevice.devParams;
					updateViews();
					loadDeviceParams();

				} else {
					finish();
				}

			}
		} catch (Exception e) {
			// Any exception during navigation is logged and the activity finishes.
			Logger.debugException("DeviceSettingActivity", e);
			finish();
		}
	}

	@Override
	public void finish() {
		// A missing or disconnected device opens MainActivity with CLEAR_TOP, and super.finish is
		// not called. For example, loadDeviceParams failing twice on a connected device still
		// closes normally.
		if (currentDevice == null || !currentDevice.connected) {
			Intent homeIntent = new Intent(DeviceSettingActivity.this, MainActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			return;
		} else {
			super.finish();
		}
	}

	@Override
	public void goBack() {
		// Back key and goBack share handleBackNavigation with fromUp false.
		handleBackNavigation(false);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected boolean isSlideEnabled() {
		// Sliding is enabled only when the device's slideFlag equals 1.
		return currentDevice != null && currentDevice.slideFlag == 1;
	}

	@Override
	public boolean onHorizontalSlide(boolean toRight, int type) {
		Logger.debug("DeviceSettingActivity", "onHorizentalSlide");
		boolean slide = false;
		// Only a slide to the right counts; it returns true after going back, and any other slide
		// returns false.
		if (toRight) {
			handleBackNavigation(false);
			slide = true;
		}
		return slide;
	}

	@Override
	public void onDeviceUpdated(CameraDevice device) {
		// Reacts only to the displayed device. The refresh is posted to the app's uiHandler, so
		// updateViews and loadDeviceParams are started from that handler.
		if (device.equals(currentDevice)) {
			super.onDeviceUpdated(currentDevice);
			VApplication.getApp().uiHandler.post(new Runnable() {
				@Override
				public void run() {
					updateViews();
					loadDeviceParams();
				}
			});
		}
	}

	@Override
	public void onDeviceStateChanged(CameraDevice device) {
		super.onDeviceStateChanged(device);
		// Any state change of a sub device hides the association rows.
		if (device.isSubDevice()) {
			VApplication.getApp().uiHandler.post(new Runnable() {
				@Override
				public void run() {
					updateAssociationViews(false);
				}
			});
		}
	}

	@Override
	public CameraDevice getCurrentDevice() {
		return currentDevice;
	}

	@Override
	public boolean msgArrival(int globalMsgID, Object obj) {

		// Only 265218 is handled: when the device is no longer associated, a toast is shown and
		// the association rows are hidden. Returning false is the result for every message.
		if (globalMsgID == 265218) {
			Logger.debug("DeviceSettingActivity", "globalMsgID == GlobalMsgID.DEVICE_WIFI_NETWORK_INFO_CHANGE:device.isAssociated():" + currentDevice.isAssociated());
			if (!currentDevice.isAssociated()) {
				ToastUtils.showToast(R.string.setting_release_association_success_tip);
				updateAssociationViews(false);
			}

		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations made in onCreate and clears the handler.
		super.onDestroy();
		deviceManager.removeMessageListener((IMsgObserver) this);
		deviceManager.removeDeviceListener(this);
		messageHandler.clear();
	}


	/**
	 * Dialog for a no-data edog state: confirm sends the switch state and opens MainActivity with
	 * is_need_check_update. The neutral button sends the switch state and then flips the switch.
	 */
	private void showEdogUpdateDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(context, getResources().getString(R.string.update_edog_dlg_content_text), 2);
		dialog.setConfirmText(getResources().getString(R.string.comm_btn_confirm1));
		dialog.setNeutralText(getResources().getString(R.string.about_goto_update));
		dialog.setNeutralCallback(new Callback() {
			@Override
			public Object call(Object obj) {
				applySwitchSetting(TYPE_EDOG, edogSwitch, null, "edog_switch", edogSwitch.isChecked() ? "on" : "off");
				edogSwitch.setChecked(!edogSwitch.isChecked());
				return null;
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applySwitchSetting(TYPE_EDOG, edogSwitch, null, "edog_switch", edogSwitch.isChecked() ? "on" : "off");
				dialog.dismiss();
				Intent intent = new Intent(DeviceSettingActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("is_need_check_update", true);
				DeviceSettingActivity.this.startActivity(intent);
			}
		});
		dialog.show();

	}

	private static final int TYPE_EDOG = 5;

	/**
	 * Statuses 1 and 2 send the new state at once. Statuses 3 and 4 show the update dialog only
	 * when the switch was just checked. Otherwise no command is sent and the switch stays as
	 * clicked.
	 */
	private void handleEdogSwitch(Switch switchView) {
		boolean open;
		if (devParams.edogStatus == 1 || devParams.edogStatus == 2) {
			open = true;
		} else {
			open = false;
		}
		Logger.info("DeviceSettingActivity", " devParams.edogStatus = " + devParams.edogStatus);
		if (open) {
			applySwitchSetting(TYPE_EDOG, edogSwitch, null, "edog_switch", edogSwitch.isChecked() ? "on" : "off");
		} else {
			if ((devParams.edogStatus == 4 || devParams.edogStatus == 3) && switchView.isChecked()) {
				showEdogUpdateDialog();
			}
		}

	}
}
