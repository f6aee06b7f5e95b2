/*
 * Settings screen for one dashcam device: it loads the device's parameters, shows them as groups
 * of selectable buttons and switches, and saves each change back to the device. onCreate binds the
 * views, sizes them for the screen shape, then finds the device from the intent extras and queries
 * its parameters in the background; the query result fills the shared params object and
 * updateViews draws it. A tap first redraws the buttons, then modifyDeviceParam saves the change
 * and paramsCallBack either commits the new value into params or redraws the old one. Storage
 * formatting uses a confirm dialog, a background format call, a progress timer and device messages
 * that report success or failure.
 */
package com.bririrex.app.ui.hicar.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.hicar.model.HicarConfig;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.resupdate.ResourceUpdateMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;

import org.json.JSONObject;

/**
 * 华为手车互联，设备设置
 */
public class HicarSettingDeviceActivity extends HicarAbsActivity implements View.OnClickListener,
		IDeviceStateListener,NetworkSwitchListener, IMsgObserver {
	private final static String TAG = "HicarSettingDeviceActivity";
	/**
	 * Device found in initData from the "devUuid" and "bssid" extras; null when no match, in which
	 * case the device tabs are hidden and no query is made.
	 */
	private Device mDevice;
	/**
	 * Shared config object from HicarServiceMgr; the auto-connect switch edits its isAutoConnect
	 * in place and then passes it back through updateHicarConfig.
	 */
	private HicarConfig hicarConfig;
	private DeviceService mDevMgr;

	private LinearLayout allLayout;

	private LinearLayout recordLayout1, recordLayout2;
	private View tabCommonLayout, tabParkLayout;
	private TextView tabApp, tabCommon, tabPark;
	private TextView mTvAlbumTitle;
	private RelativeLayout autoconnectLayout, microLayout, aboutLayout,
			formatLayout, devicesLayout;
	private TextView autoconnectTitle, microTitle, aboutTitle, algorithmTitle,
			gsensorTitle, formatTitle, parking15Title,videoDurationTitle,batteryTitle;
	private ImageView micaroImg, wifiImgBtn;
	private TextView devicesTitle;
	private TextView algorithmInfo, gsensorInfo,videoDurationInfo,batteryInfo;
	private ImageView arrowDev, arrowAbout, arrowFormat;
	
	private View aiInstallLayout;
	private TextView aiAlgorithmHight,aiAlgorithmLow,aiAlgorithmOff;
	private TextView sensorHight,sensorMiddle,sensorLow,sensorOff;
	private TextView carStallSuoshi,carStallNormal,carStallSleep;
	private TextView powerMode15min,powerMode1h,powerMode6h,powerMode24h,powerModeOff;
	private View recordDurationLayout,batteryProtectLayout;
	private TextView batteryProtectHigth,batteryProtectMiddle,batteryProtectLow;
	
	/**
	 * Same object as mDevice.params, which QueryDeviceParamTask fills in. It holds the last value
	 * the device confirmed: clicks redraw the UI first, but a field here changes only when a save
	 * succeeds, so a failed save can redraw from it. Stays null while the device is disconnected.
	 */
	private DeviceParamInfo params;
	
	/**
	 * Action codes passed to modifyDeviceParam and returned through SaveParamsCallBack, so the
	 * callback knows which params field to commit or which button group to redraw.
	 */
	public final static int CAR_STATIC_PARKING = 6;
	//录制时长模式
	public final static int RECORD_DURATION = 7;
	//电池保护模式
	public final static int BATTERY_PROTECT = 8;
	//碰撞灵敏度调整
	public final static int COLLISION_SENSITIVITY_ADJUST = 9;
	//AI算法
	public final static int AI_ALGORITHM = 15;
	/**
	 * Private action code for the microphone switch. Its save passes value -1, because the
	 * callback flips isOpenMIC rather than storing a value.
	 */
	private static final int ACTION_MICRO = 13;
	/**
	 * Set in showParkingLayout from the device when parking_status is reported, and false
	 * otherwise; updateRecord and showParkingLayout use it to pick the ACC labels.
	 */
	private boolean isConnectACC = false;
	
	/**
	 * Receives the result of a parameter save: the action code, the device faultNo (0 means saved)
	 * and the value that was requested.
	 */
	public interface SaveParamsCallBack{
		void saveParamsCallBack(int action, int faultNo, int value);
	}
	
	/**
	 * Completes the optimistic update started in onClick. On success it writes the requested value
	 * into params; on failure the UI already shows the new choice, so it redraws each group from
	 * params, which still holds the previous value.
	 */
	private SaveParamsCallBack paramsCallBack = new SaveParamsCallBack() {
		
		@Override
		public void saveParamsCallBack(int action, int faultNo, int value) {
			// Success branch: params is updated only here, so a click that matches the stored
			// value returns early in onClick instead of sending a save again.
			if(faultNo == 0){
				switch (action) {
				// With no parking_status (non-ACC), value is 1 for "on" or 2 for "off" and goes
				// into parkingMode. With parking_status, value 0, 1 or 2 is turned back into the
				// status string, and the record-duration row is re-evaluated because hibernate
				// hides it.
				case CAR_STATIC_PARKING:
					if(StringUtils.isEmpty(params.parkingModeACC)){
						params.parkingMode = value;
					}else{
						updateCarStallMode(value);
						showRecordDurationLayout();
					}
					break;
					
				// Each case stores the same index that onClick sent and selected, for example
				// parking_power_mgr 3 selects the 24h button and saves parkingPower = 3.
				case RECORD_DURATION:
					params.parkingPower = value;
					break;
					
				case BATTERY_PROTECT:
					//电池防护
					params.powerGuardValue = value;
					break;
					
				case COLLISION_SENSITIVITY_ADJUST:
					params.gSensor = value;
					break;
					
				case AI_ALGORITHM:
					params.aiAlgorithmSensitivity = value;
					break;
					
				// Flipping works because the save sent the opposite of the current isOpenMIC;
				// value is -1 here and not used.
				case ACTION_MICRO:
					params.isOpenMIC = !params.isOpenMIC;
					break;

				default:
					break;
				}
			}else{
				// 保存失败，恢复界面状态
				switch (action) {
				// Failure branch, redraws the old state. For non-ACC parking, the stored
				// parkingMode 1 ("on") maps to button 0 and any other value to button 1, matching
				// showParkingLayout.
				case CAR_STATIC_PARKING:
					if(StringUtils.isEmpty(params.parkingModeACC)){
						updateParking(params.parkingMode == 1 ? 0 : 1);
					}else{
						updateParking(getCarStallMode());
					}
					break;
					
				case RECORD_DURATION:
					//录制时长
					updateRecord(params.parkingPower);
					break;
					
				case BATTERY_PROTECT:
					// powerGuardValue is cast to int for the button index; a voltage value of 5 or
					// more is handled inside updatepower, which reads params directly.
					int batValue = (int) params.powerGuardValue;
					updatepower(batValue);
					break;
					
				case COLLISION_SENSITIVITY_ADJUST:
					updateSensor(params.gSensor);
					break;
					
				case AI_ALGORITHM:
					updateAialgorithm(params.aiAlgorithmSensitivity);
					break;
					
				// Redraws the switch from the unchanged isOpenMIC, undoing the image that onClick
				// set before saving.
				case ACTION_MICRO:
					micaroImg.setImageResource(params.isOpenMIC ? R.drawable.hicar_switch_on : R.drawable.hicar_switch_off);
					break;

				default:
					break;
				}
			}
		}
	};
	
	/**
	 * Total length of the simulated format progress in milliseconds; startFormatTimer ticks every
	 * 50000 / 100 = 500 ms, so 100 steps take about 50 seconds.
	 */
	private static final int STORAGE_FORMAT_PROGRESS_DURATION = 50000;
	
	/**
	 * Timer that drives the progress dialog while the device formats; created in startFormatTimer
	 * and cancelled and cleared in stopFormatTimer.
	 */
	private VTimer mStorageFormatTimer;
	/**
	 * Progress dialog for the running format. It is created in showStorageFormatDialog, and the
	 * dismiss callbacks in handleFormatSuccess and handleFormatFailure set it back to null.
	 */
	private FileOperateProgressDialog mStorageFormatDialog;
	/**
	 * Progress step counter, advanced by StorageFormatTimerTask on each tick and reset to 0 by
	 * stopFormatTimer.
	 */
	private int mFormatProgress;
	/**
	 * Reset to false in onPreExecute of storageFormat and set true only by the success message in
	 * msgArrival; the timer checks it once progress reaches 100.
	 */
	private boolean mIsFormatSuccess;

	/**
	 * init must run first because initScreen and initData use the view fields it assigns; initData
	 * comes last so the parameter query starts only after every view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hicar_setting_device_activity_layout);
		init();
		initScreen();
		initData();
	}

	/**
	 * Looks up every view, attaches this activity as the click listener, and registers for device
	 * messages, device state and network switches; onDestroy undoes all four registrations.
	 */
	private void init() {
		AdaptiveMgr.getInstance().initTitleScreen((ViewGroup) findViewById(R.id.title_back_layout));
		findViewById(R.id.title_back_layout).setOnClickListener(this);
		allLayout = (LinearLayout) findViewById(R.id.all_layout);
		tabCommonLayout = findViewById(R.id.tab_commont_layout);
		tabParkLayout = findViewById(R.id.tab_parking_layout);
		tabApp = (TextView) findViewById(R.id.app_tab_text);
		tabCommon = (TextView) findViewById(R.id.baseset_tab_text);
		tabPark = (TextView) findViewById(R.id.park_tab_text);
		autoconnectLayout = (RelativeLayout) findViewById(R.id.hicar_auto_layout);
		devicesLayout = (RelativeLayout) findViewById(R.id.connect_layout);
		// The connected-devices row is hidden whatever the screen shape; the adapt methods still
		// size it.
		devicesLayout.setVisibility(View.GONE);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		microLayout = (RelativeLayout) findViewById(R.id.micro_layout);
		formatLayout = (RelativeLayout) findViewById(R.id.format_layout);
		autoconnectTitle = (TextView) findViewById(R.id.auto_connect);
		devicesTitle = (TextView) findViewById(R.id.device_text);
		aboutTitle = (TextView) findViewById(R.id.about_text);
		microTitle = (TextView) findViewById(R.id.micro_text);
		algorithmTitle = (TextView) findViewById(R.id.algorithm_text);
		gsensorTitle = (TextView) findViewById(R.id.gsensor_text);
		algorithmInfo = (TextView) findViewById(R.id.algorithm_info);
		gsensorInfo = (TextView) findViewById(R.id.gsensor_info);
		formatTitle = (TextView) findViewById(R.id.format_text);
		parking15Title = (TextView) findViewById(R.id.parking_video_text);
		videoDurationTitle = (TextView) findViewById(R.id.video_duration_text);
		videoDurationInfo = (TextView) findViewById(R.id.video_duration_info);
		batteryTitle = (TextView) findViewById(R.id.battery_text);
		batteryInfo = (TextView) findViewById(R.id.battery_info);
		
		arrowDev = (ImageView) findViewById(R.id.device_arrow);
		arrowAbout = (ImageView) findViewById(R.id.about_arrow);
		arrowFormat = (ImageView) findViewById(R.id.format_arrow);
		
		aiInstallLayout = findViewById(R.id.algorithm_layout);
		aiAlgorithmHight = (TextView) findViewById(R.id.ai_algorithm_hight);
		aiAlgorithmLow = (TextView) findViewById(R.id.ai_algorithm_low);
		aiAlgorithmOff = (TextView) findViewById(R.id.ai_algorithm_off);
		sensorHight = (TextView) findViewById(R.id.sensor_hight);
		sensorMiddle = (TextView) findViewById(R.id.sensor_middle);
		sensorLow = (TextView) findViewById(R.id.sensor_low);
		sensorOff = (TextView) findViewById(R.id.sensor_off);
		
		wifiImgBtn = (ImageView) findViewById(R.id.wifi_btn);
		micaroImg = (ImageView) findViewById(R.id.micro_img);
		
		carStallSuoshi = (TextView) findViewById(R.id.parking_video_mode_suoshi);
		carStallNormal = (TextView) findViewById(R.id.parking_video_mode_normal);
		carStallSleep = (TextView) findViewById(R.id.parking_video_mode_sleep);
		
		powerMode15min = (TextView) findViewById(R.id.record_video_mode_15);
		powerMode1h = (TextView) findViewById(R.id.record_video_mode_1);
		powerMode6h = (TextView) findViewById(R.id.record_video_mode_6);
		powerMode24h = (TextView) findViewById(R.id.record_video_mode_24);
		powerModeOff = (TextView) findViewById(R.id.record_video_mode_off);
		recordDurationLayout = findViewById(R.id.record_video_mode_layout);
		
		batteryProtectHigth = (TextView) findViewById(R.id.power_video_mode_hight);
		batteryProtectMiddle = (TextView) findViewById(R.id.power_video_mode_middle);
		batteryProtectLow = (TextView) findViewById(R.id.power_video_mode_low);
		batteryProtectLayout = findViewById(R.id.power_video_mode_layout);
		
		recordLayout1 = (LinearLayout) findViewById(R.id.record_layout1);
		recordLayout2 = (LinearLayout) findViewById(R.id.record_layout2);
		
		mTvAlbumTitle = (TextView) findViewById(R.id.tv_title);
		// Reuses the shared title bar's text view for this screen's title.
		mTvAlbumTitle.setText(R.string.activity_title_setting);
		
		aiAlgorithmHight.setOnClickListener(this);
		aiAlgorithmLow.setOnClickListener(this);
		aiAlgorithmOff.setOnClickListener(this);
		sensorHight.setOnClickListener(this);
		sensorMiddle.setOnClickListener(this);
		sensorLow.setOnClickListener(this);
		sensorOff.setOnClickListener(this);
		
		autoconnectLayout.setOnClickListener(this);
		microLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		formatLayout.setOnClickListener(this);
		
		carStallSuoshi.setOnClickListener(this);
		carStallNormal.setOnClickListener(this);
		carStallSleep.setOnClickListener(this);
		
		powerMode15min.setOnClickListener(this);
		powerMode1h.setOnClickListener(this);
		powerMode6h.setOnClickListener(this);
		powerMode24h.setOnClickListener(this);
		powerModeOff.setOnClickListener(this);
		
		batteryProtectHigth.setOnClickListener(this);
		batteryProtectMiddle.setOnClickListener(this);
		batteryProtectLow.setOnClickListener(this);
		
		// These two message IDs are the ones msgArrival handles: 263171 leads to
		// handleFormatSuccess and 263170 to handleFormatFailure.
		AppLib.getInstance().devMgr.register(263171, this);
		AppLib.getInstance().devMgr.register(263170, this);
		AppLib.getInstance().devMgr.registerDeviceStateListener(this);
		AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
	}

	/**
	 * Reads the device and the HiCar config; the parameter query starts only when the device is
	 * found and connected, so params stays null otherwise.
	 */
	private void initData() {
		String bssid = getIntent().getStringExtra("bssid");
		String devUuid = getIntent().getStringExtra("devUuid");
		mDevMgr = AppLib.getInstance().devMgr;
		mDevice = mDevMgr.getDevByUuidAndBssid(devUuid, bssid);
		// No connected device: both settings tabs are hidden, so their buttons cannot be tapped
		// while params is null.
		if (mDevice == null || !mDevice.isConnected) {
			tabCommonLayout.setVisibility(View.GONE);
			tabParkLayout.setVisibility(View.GONE);
		}else {
			// Binds params before the query runs; the task rebinds it to the same mDevice.params
			// once it has data.
			params = mDevice.params;
			//处于连接状态，请求参数
			SystemUtils.asyncTaskExec(new QueryDeviceParamTask(this));
		}
		// The auto-connect switch does not depend on the device, so it is drawn whether or not a
		// device was found.
		hicarConfig = HicarServiceMgr.getInstance().getHicarConfig();
		wifiImgBtn.setImageResource(hicarConfig.isAutoConnect ? R.drawable.hicar_switch_on:R.drawable.hicar_switch_off);
	}

	/**
	 * 屏幕适配
	 */
	private void initScreen() {
		// Exactly one adapt method runs, in this order of checks; if no ratio matches, the sizes
		// from the layout XML stay as they are.
		if (AdaptiveMgr.getInstance().isScreen3_4()) {
			adapt3_4();
		} else if (AdaptiveMgr.getInstance().isScreen4_3()) {
			adapt4_3();
		} else if (AdaptiveMgr.getInstance().isScreen16_9()) {
			adapt16_9();
		} else if (AdaptiveMgr.getInstance().isScreen24_9()) {
			adapt24_9();
		}

	}

	/**
	 * Layout for the widest screen shape. Text sizes and heights go through getScaleheigth and
	 * gaps and padding through getScaleWight, and all five record-duration buttons are placed in
	 * one row.
	 */
	private void adapt24_9() {
		int tabTextSize = AdaptiveMgr.getInstance().getScaleheigth(36);
		tabApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tabCommon.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tabPark.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);

		int padding = AdaptiveMgr.getInstance().getScaleWight(62);
		// Bottom padding is half the side padding, for example 62 scaled to 62 pixels gives 31
		// pixels at the bottom.
		allLayout.setPadding(padding, 0, padding, padding / 2);

		// Row height passed as an unscaled number; each adapt method uses its own height, here 144
		// against 200, 120 and 128 in the others.
		int baoVipLayoutHeigth = 144;
		AdaptiveMgr.setOldLinearParamsSite(autoconnectLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(devicesLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(aboutLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(microLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(formatLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);

		// Three text tiers: section titles, the smaller description lines, and the larger
		// option-button text.
		int titleFont = AdaptiveMgr.getInstance().getScaleheigth(48.0f);
		autoconnectTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		devicesTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		autoconnectTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		aboutTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		microTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		algorithmTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		gsensorTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		formatTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		parking15Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		videoDurationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		batteryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);

		int sumFont = AdaptiveMgr.getInstance().getScaleheigth(42.0f);
		gsensorInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sumFont);
		algorithmInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sumFont);
		videoDurationInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sumFont);
		batteryInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sumFont);
		
		int font = AdaptiveMgr.getInstance().getScaleheigth(50.0f);
		aiAlgorithmHight.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		aiAlgorithmLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		aiAlgorithmOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		carStallSuoshi.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		carStallNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		carStallSleep.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		batteryProtectHigth.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		batteryProtectMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		batteryProtectLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		sensorHight.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		powerMode15min.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode1h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode6h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode24h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerModeOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);

		AdaptiveMgr.setOldRelativeParamsSite(arrowDev, 110, 110);
		AdaptiveMgr.setOldRelativeParamsSite(arrowAbout, 110, 110);
		AdaptiveMgr.setOldRelativeParamsSite(arrowFormat, 110, 110);
		
		// Three equal buttons per row: the middle one gets interval as both side margins, so three
		// widths plus two gaps add up to screen_w. For example, with screen_w 1200 and interval
		// 30, width is (1200 - 60) / 3 = 380.
		int interval = AdaptiveMgr.getInstance().getScaleWight(23);
		int height = AdaptiveMgr.getInstance().getScaleheigth(88);
		// The same width is used for the AI, parking and battery rows because each has three
		// buttons.
		int width = (AdaptiveMgr.getInstance().screen_w - interval * 2)/3;
		LinearLayout.LayoutParams param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmHight, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmLow, width, height);
		// Only the middle button's params get margins; the outer buttons stay flush with the row
		// edges.
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmOff, width, height);
		
		param = AdaptiveMgr.setNowLinearParamsSite(carStallSuoshi, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(carStallNormal, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(carStallSleep, width, height);
		
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectHigth, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectMiddle, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectLow, width, height);
		
		// Four sensor buttons share three gaps: the second button gets both margins and the third
		// a right margin, so width is (screen_w - 3 * interval) / 4.
		width = (AdaptiveMgr.getInstance().screen_w - interval * 3)/4;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorHight, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(sensorMiddle, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorLow, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(sensorLow, width, height);
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorOff, width, height);
		
		// Five record buttons in one row need four gaps, supplied as left and right margins on the
		// second and fourth buttons.
		width = (AdaptiveMgr.getInstance().screen_w - interval * 4)/5;
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode15min, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode1h, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode6h, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode24h, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(powerModeOff, width, height);
		// The 24h and off buttons are moved out of the second record row into the first at
		// positions 3 and 4, and the emptied second row is hidden, so the five options appear in
		// one line.
		recordLayout2.setVisibility(View.GONE);
		recordLayout2.removeView(powerMode24h);
		recordLayout1.addView(powerMode24h,3);
		recordLayout2.removeView(powerModeOff);
		recordLayout1.addView(powerModeOff,4);
		
		// Spacing above the common and parking tab headers, scaled by height.
		int topMargin = AdaptiveMgr.getInstance().getScaleheigth(36);
		AdaptiveMgr.setOldLinearParamsSite(tabCommon,AdaptiveMgr.MATCH_PARENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
		AdaptiveMgr.setOldLinearParamsSite(tabPark,AdaptiveMgr.MATCH_PARENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
		
		topMargin = AdaptiveMgr.getInstance().getScaleheigth(20);
		AdaptiveMgr.setOldLinearParamsSite(algorithmInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
		AdaptiveMgr.setOldLinearParamsSite(gsensorInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
		AdaptiveMgr.setOldLinearParamsSite(videoDurationInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
		AdaptiveMgr.setOldLinearParamsSite(batteryInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
	}
	
	/**
	 * Same structure as adapt24_9 with larger sizes, but the record-duration buttons stay in two
	 * rows of three.
	 */
	private void adapt16_9() {
		int tabTextSize = AdaptiveMgr.getInstance().getScaleheigth(52);
		tabApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tabCommon.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tabPark.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);

		int padding = AdaptiveMgr.getInstance().getScaleWight(80);
		allLayout.setPadding(padding, 0, padding, padding / 2);

		int baoVipLayoutHeigth = 200;
		AdaptiveMgr.setOldLinearParamsSite(autoconnectLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(devicesLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(aboutLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(microLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(formatLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);

		int titleFont = AdaptiveMgr.getInstance().getScaleheigth(60.0f);
		autoconnectTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		devicesTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		autoconnectTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		aboutTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		microTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		algorithmTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		gsensorTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		formatTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		parking15Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		videoDurationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		batteryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);

		int infoFont = AdaptiveMgr.getInstance().getScaleheigth(54.0f);
		gsensorInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoFont);
		algorithmInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoFont);
		videoDurationInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoFont);
		batteryInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoFont);

		int font = AdaptiveMgr.getInstance().getScaleheigth(60.0f);
		aiAlgorithmHight.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		aiAlgorithmLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		aiAlgorithmOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		carStallSuoshi.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		carStallNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		carStallSleep.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		batteryProtectHigth.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		batteryProtectMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		batteryProtectLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		sensorHight.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		powerMode15min.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode1h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode6h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode24h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerModeOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		AdaptiveMgr.setOldRelativeParamsSite(arrowDev, 170, 170);
		AdaptiveMgr.setOldRelativeParamsSite(arrowAbout, 170, 170);
		AdaptiveMgr.setOldRelativeParamsSite(arrowFormat, 170, 170);
		
		int interval = AdaptiveMgr.getInstance().getScaleWight(33);
		int height = AdaptiveMgr.getInstance().getScaleheigth(130);
		// Three buttons and two gaps fill the row, as in adapt24_9.
		int width = (AdaptiveMgr.getInstance().screen_w - interval * 2)/3;
		LinearLayout.LayoutParams param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmHight, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmLow, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmOff, width, height);
		
		param = AdaptiveMgr.setNowLinearParamsSite(carStallSuoshi, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(carStallNormal, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(carStallSleep, width, height);
		
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectHigth, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectMiddle, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectLow, width, height);
		width = (AdaptiveMgr.getInstance().screen_w - interval * 3)/4;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorHight, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(sensorMiddle, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorLow, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(sensorLow, width, height);
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorOff, width, height);
		
		// Record-duration buttons also use three per row here: 15min, 1h and 6h above, then 24h,
		// off and the record_video_none filler below.
		width = (AdaptiveMgr.getInstance().screen_w - interval * 2)/3;
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode15min, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode1h, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode6h, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode24h, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(powerModeOff, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		// The filler view in the second record row takes the third slot, so 24h and off line up
		// with the buttons above.
		param = AdaptiveMgr.setNowLinearParamsSite(findViewById(R.id.record_video_none), width, height + 20);
		
		int topMargin = AdaptiveMgr.getInstance().getScaleheigth(30);
		// Space between the two record-duration rows.
		AdaptiveMgr.setOldLinearParamsSite(recordLayout2, AdaptiveMgr.MATCH_PARENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
		
		topMargin = AdaptiveMgr.getInstance().getScaleheigth(40);
		AdaptiveMgr.setOldLinearParamsSite(tabCommon,AdaptiveMgr.MATCH_PARENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
		AdaptiveMgr.setOldLinearParamsSite(tabPark,AdaptiveMgr.MATCH_PARENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
		
		topMargin = AdaptiveMgr.getInstance().getScaleheigth(30);
		AdaptiveMgr.setOldLinearParamsSite(algorithmInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
		AdaptiveMgr.setOldLinearParamsSite(gsensorInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
		AdaptiveMgr.setOldLinearParamsSite(videoDurationInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
		AdaptiveMgr.setOldLinearParamsSite(batteryInfo, AdaptiveMgr.WRAP_CONTENT, AdaptiveMgr.WRAP_CONTENT).topMargin = topMargin;
	}

	/**
	 * Layout for 3:4 screens; same two-row record layout as adapt16_9, with smaller sizes.
	 */
	private void adapt3_4() {
		int tabTextSize = AdaptiveMgr.getInstance().getScaleheigth(30);
		tabApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tabCommon.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tabPark.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);

		int padding = AdaptiveMgr.getInstance().getScaleWight(37);
		allLayout.setPadding(padding, 0, padding, padding / 2);

		int baoVipLayoutHeigth = 120;
		AdaptiveMgr.setOldLinearParamsSite(autoconnectLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(devicesLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(aboutLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(microLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr.setOldLinearParamsSite(formatLayout,
				AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		
		int titleFont = AdaptiveMgr.getInstance().getScaleheigth(38.0f);
		autoconnectTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		devicesTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		autoconnectTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		aboutTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		microTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		algorithmTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		gsensorTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		formatTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		parking15Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		videoDurationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		batteryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		
		int sumFont = AdaptiveMgr.getInstance().getScaleheigth(34.0f);
		gsensorInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sumFont);
		algorithmInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sumFont);
		videoDurationInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sumFont);
		batteryInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sumFont);
		
		int font = AdaptiveMgr.getInstance().getScaleheigth(40.0f);
		aiAlgorithmHight.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		aiAlgorithmLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		aiAlgorithmOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		carStallSuoshi.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		carStallNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		carStallSleep.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		batteryProtectHigth.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		batteryProtectMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		batteryProtectLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		sensorHight.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		powerMode15min.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode1h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode6h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode24h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerModeOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);

		AdaptiveMgr.setOldRelativeParamsSite(arrowDev, 100, 100);
		AdaptiveMgr.setOldRelativeParamsSite(arrowAbout, 100, 100);
		AdaptiveMgr.setOldRelativeParamsSite(arrowFormat, 100, 100);
		
		int interval = AdaptiveMgr.getInstance().getScaleWight(20);
		int height = AdaptiveMgr.getInstance().getScaleheigth(76);
		int width = (AdaptiveMgr.getInstance().screen_w - interval * 2)/3;
		LinearLayout.LayoutParams param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmHight, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmLow, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmOff, width, height);
		
		param = AdaptiveMgr.setNowLinearParamsSite(carStallSuoshi, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(carStallNormal, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(carStallSleep, width, height);
		
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectHigth, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectMiddle, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectLow, width, height);
		
		width = (AdaptiveMgr.getInstance().screen_w - interval * 3)/4;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorHight, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(sensorMiddle, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorLow, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(sensorLow, width, height);
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorOff, width, height);
		
		width = (AdaptiveMgr.getInstance().screen_w - interval * 2)/3;
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode15min, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode1h, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode6h, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode24h, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(powerModeOff, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(findViewById(R.id.record_video_none), width, height);
		
		int topMargin = AdaptiveMgr.getInstance().getScaleheigth(18);
		// Fixes the second record row at an unscaled height of 100 with a scaled top gap.
		AdaptiveMgr.setOldLinearParamsSite(recordLayout2, AdaptiveMgr.MATCH_PARENT, 100).topMargin = topMargin;
	}
	
	/**
	 * Layout for 4:3 screens; same values as adapt3_4 except the row height and the title and
	 * description fonts.
	 */
	private void adapt4_3() {
		int tabTextSize = AdaptiveMgr.getInstance().getScaleheigth(30);
		tabApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tabCommon.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tabPark.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);

		int padding = AdaptiveMgr.getInstance().getScaleWight(37);
		allLayout.setPadding(padding, 0, padding, padding / 2);

		int baoVipLayoutHeigth = 128;
		
		AdaptiveMgr
				.setOldLinearParamsSite(autoconnectLayout,
						AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr
				.setOldLinearParamsSite(devicesLayout,
						AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr
				.setOldLinearParamsSite(aboutLayout,
						AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr
				.setOldLinearParamsSite(microLayout,
						AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);
		AdaptiveMgr
				.setOldLinearParamsSite(formatLayout,
						AdaptiveMgr.MATCH_PARENT, baoVipLayoutHeigth);

		int titleFont = AdaptiveMgr.getInstance().getScaleheigth(40);
		autoconnectTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		devicesTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		autoconnectTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		aboutTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		microTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		algorithmTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		gsensorTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		formatTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		parking15Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		videoDurationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);
		batteryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFont);

		int infoFont = AdaptiveMgr.getInstance().getScaleheigth(36);
		gsensorInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoFont);
		algorithmInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoFont);
		videoDurationInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoFont);
		batteryInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoFont);
		
		int font = AdaptiveMgr.getInstance().getScaleheigth(40.0f);
		aiAlgorithmHight.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		aiAlgorithmLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		aiAlgorithmOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		carStallSuoshi.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		carStallNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		carStallSleep.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		batteryProtectHigth.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		batteryProtectMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		batteryProtectLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		sensorHight.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		sensorOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		
		powerMode15min.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode1h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode6h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerMode24h.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		powerModeOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);

		AdaptiveMgr.setOldRelativeParamsSite(arrowDev, 110, 110);
		AdaptiveMgr.setOldRelativeParamsSite(arrowAbout, 110, 110);
		AdaptiveMgr.setOldRelativeParamsSite(arrowFormat, 110, 110);
		
		int interval = AdaptiveMgr.getInstance().getScaleWight(20);
		int height = AdaptiveMgr.getInstance().getScaleheigth(76);
		int width = (AdaptiveMgr.getInstance().screen_w - interval * 2)/3;
		LinearLayout.LayoutParams param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmHight, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmLow, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(aiAlgorithmOff, width, height);
		
		param = AdaptiveMgr.setNowLinearParamsSite(carStallSuoshi, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(carStallNormal, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(carStallSleep, width, height);
		
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectHigth, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectMiddle, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(batteryProtectLow, width, height);
		
		width = (AdaptiveMgr.getInstance().screen_w - interval * 3)/4;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorHight, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(sensorMiddle, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorLow, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(sensorLow, width, height);
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(sensorOff, width, height);
		
		width = (AdaptiveMgr.getInstance().screen_w - interval * 2)/3;
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode15min, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode1h, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode6h, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(powerMode24h, width, height);
		param = AdaptiveMgr.setNowLinearParamsSite(powerModeOff, width, height);
		param.leftMargin = interval;
		param.rightMargin = interval;
		param = AdaptiveMgr.setNowLinearParamsSite(findViewById(R.id.record_video_none), width, height);
		
		int topMargin = AdaptiveMgr.getInstance().getScaleheigth(18);
		AdaptiveMgr.setOldLinearParamsSite(recordLayout2, AdaptiveMgr.MATCH_PARENT, 100).topMargin = topMargin;
	}
	
	/**
	 * Handles every tap. A setting button returns early when params already holds its value;
	 * otherwise it redraws its group at once, then calls modifyDeviceParam with the device key and
	 * the index that paramsCallBack commits or rolls back.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_back_layout) {
			finish();
		} else if (id == R.id.hicar_auto_layout) {// 自动连接开关
			// The switch image is chosen from the old value, so true shows the off drawable; the
			// changed config is then passed to updateHicarConfig.
			boolean auto = hicarConfig.isAutoConnect;
			hicarConfig.isAutoConnect = !auto;
			wifiImgBtn.setImageResource(auto ? R.drawable.hicar_switch_off:R.drawable.hicar_switch_on);
			HicarServiceMgr.getInstance().updateHicarConfig(hicarConfig);
		}else if (id == R.id.micro_layout) {//声消除
			// Sends the opposite of the stored state, for example "off" when isOpenMIC is true,
			// and shows that new state before the save completes.
			GeneralParam mParam = new GeneralParam.Builder().param("mic_switch", params.isOpenMIC ? "off" : "on").build();
			micaroImg.setImageResource(params.isOpenMIC ? R.drawable.hicar_switch_off : R.drawable.hicar_switch_on);
			modifyDeviceParam(ACTION_MICRO, mParam, -1);
		}else if (id == R.id.about_layout) {
			Intent aboutIntent = new Intent(HicarSettingDeviceActivity.this, HicarAboutActivity.class);
			if (mDevice != null) {
				aboutIntent.putExtra("devUuid", mDevice.devUuid);
				aboutIntent.putExtra("bssid", mDevice.bssid);
			}
			startActivity(aboutIntent);
		}else if (id == R.id.ai_algorithm_hight) {//AI算法灵敏度
			// AI sensitivity indexes follow the query mapping: high is 2, low is 1 and off is 0.
			if(params.aiAlgorithmSensitivity == 2){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("ai_algorithm_sensitivity", "high").build();
			updateAialgorithm(2);
			modifyDeviceParam(AI_ALGORITHM, mParam, 2);
		}else if (id == R.id.ai_algorithm_low) {
			if(params.aiAlgorithmSensitivity == 1){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("ai_algorithm_sensitivity", "low").build();
			updateAialgorithm(1);
			modifyDeviceParam(AI_ALGORITHM, mParam, 1);
		}else if (id == R.id.ai_algorithm_off) {
			if(params.aiAlgorithmSensitivity == 0){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("ai_algorithm_sensitivity", "off").build();
			updateAialgorithm(0);
			modifyDeviceParam(AI_ALGORITHM, mParam, 0);
		}else if (id == R.id.sensor_hight) {//碰撞灵敏度
			if(params.gSensor == 0){
				return;
			}
			// gsensor_mode is sent as an int that is also the index: high 0, middle 1, low 2 and
			// off 3.
			GeneralParam mParam = new GeneralParam.Builder().param("gsensor_mode", 0).build();
			updateSensor(0);
			modifyDeviceParam(COLLISION_SENSITIVITY_ADJUST, mParam, 0);
		}else if (id == R.id.sensor_middle) {
			if(params.gSensor == 1){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("gsensor_mode", 1).build();
			updateSensor(1);
			modifyDeviceParam(COLLISION_SENSITIVITY_ADJUST, mParam, 1);
		}else if (id == R.id.sensor_low) {
			if(params.gSensor == 2){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("gsensor_mode", 2).build();
			updateSensor(2);
			modifyDeviceParam(COLLISION_SENSITIVITY_ADJUST, mParam, 2);
		}else if (id == R.id.sensor_off) {
			if(params.gSensor == 3){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("gsensor_mode", 3).build();
			updateSensor(3);
			modifyDeviceParam(COLLISION_SENSITIVITY_ADJUST, mParam, 3);
		}else if (id == R.id.format_layout) {//格式化
			// Formatting needs a connected device; the check is repeated here because this row
			// stays visible when the tabs are hidden.
			if (mDevice == null || !mDevice.isConnected) {
				VToast.makeLong(R.string.comm_msg_device_connect);
				return;
			}
			// A format that is already running shows the failure toast instead of starting another
			// one.
			if(!mDevice.resStatis.isSDcardFormating){
				if(ResourceUpdateMgr.getInstance().isUpdatingResource()) {
					VToast.makeLong(R.string.tf_card_format_later);
				}else{
					// stopUpdating is called only when isUpdatingResource is false, just before
					// the confirmation dialog is shown.
					ResourceUpdateMgr.getInstance().stopUpdating();
					handleFormatSDCard();
				}
			}else{
				VToast.makeLong(R.string.storage_msg_dev_sdcard_format_fail);
			}
		}else if (id == R.id.parking_video_mode_suoshi) {//静止模式
			// Without parking_status the button switches parking_mode_switch: "on" is saved as
			// parkingMode 1 while button 0 is selected. With parking_status it sets "timelapse",
			// index 0.
			if(StringUtils.isEmpty(params.parkingModeACC)){
				if(params.parkingMode == 1){
					return;
				}
				GeneralParam mParam = new GeneralParam.Builder().param("parking_mode_switch", "on").build();
				updateParking(0);
				// The saved value (1) differs from the button index (0); the callback stores it
				// into parkingMode on success.
				modifyDeviceParam(CAR_STATIC_PARKING, mParam, 1);
			}else{
				// ACC path: getCarStallMode turns the stored status string into the button index,
				// for example "normal" gives 1.
				if(getCarStallMode() == 0){
					return;
				}
				GeneralParam mParam = new GeneralParam.Builder().param("parking_status", "timelapse").build();
				updateParking(0);
				modifyDeviceParam(CAR_STATIC_PARKING, mParam, 0);
			}
		}else if (id == R.id.parking_video_mode_normal) {
			if(StringUtils.isEmpty(params.parkingModeACC)){
				if(params.parkingMode == 2){
					return;
				}
				GeneralParam mParam = new GeneralParam.Builder().param("parking_mode_switch", "off").build();
				updateParking(1);
				modifyDeviceParam(CAR_STATIC_PARKING, mParam, 2);
			}else{
				if(getCarStallMode() == 1){
					return;
				}
				GeneralParam mParam = new GeneralParam.Builder().param("parking_status", "normal").build();
				updateParking(1);
				modifyDeviceParam(CAR_STATIC_PARKING, mParam, 1);
			}
			
		}else if (id == R.id.parking_video_mode_sleep) {
			// No non-ACC branch is needed: showParkingLayout hides the sleep button on that path,
			// so this tap only comes from the ACC layout.
			if(getCarStallMode() == 2){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("parking_status", "hibernate").build();
			updateParking(2);
			modifyDeviceParam(CAR_STATIC_PARKING, mParam, 2);
		}else if (id == R.id.record_video_mode_15) {//录制时长
			// parking_power_mgr index order matches the buttons: 0 is 15 min, 1 is 1 h, 2 is 6 h,
			// 3 is 24 h and 4 is off.
			if(params.parkingPower == 0){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("parking_power_mgr", 0).build();
			updateRecord(0);
			modifyDeviceParam(RECORD_DURATION, mParam, 0);
		}else if (id == R.id.record_video_mode_1) {
			if(params.parkingPower == 1){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("parking_power_mgr", 1).build();
			updateRecord(1);
			modifyDeviceParam(RECORD_DURATION, mParam, 1);
		}else if (id == R.id.record_video_mode_6) {
			if(params.parkingPower == 2){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("parking_power_mgr", 2).build();
			updateRecord(2);
			modifyDeviceParam(RECORD_DURATION, mParam, 2);
		}else if (id == R.id.record_video_mode_24) {
			if(params.parkingPower == 3){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("parking_power_mgr", 3).build();
			updateRecord(3);
			modifyDeviceParam(RECORD_DURATION, mParam, 3);
		}else if (id == R.id.record_video_mode_off) {
			if(params.parkingPower == 4){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("parking_power_mgr", 4).build();
			updateRecord(4);
			modifyDeviceParam(RECORD_DURATION, mParam, 4);
		}else if (id == R.id.power_video_mode_hight) {//电池
			// Battery guard levels are sent as "high", "mid" and "low" and stored as 0, 1 and 2,
			// the same pairs QueryDeviceParamTask uses to read them.
			if(params.powerGuardValue == 0){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("power_guard_value", "high").build();
			updatepower(0);
			modifyDeviceParam(BATTERY_PROTECT, mParam, 0);
		}else if (id == R.id.power_video_mode_middle) {
			if(params.powerGuardValue == 1){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("power_guard_value", "mid").build();
			updatepower(1);
			modifyDeviceParam(BATTERY_PROTECT, mParam, 1);
		}else if (id == R.id.power_video_mode_low) {
			if(params.powerGuardValue == 2){
				return;
			}
			GeneralParam mParam = new GeneralParam.Builder().param("power_guard_value", "low").build();
			updatepower(2);
			modifyDeviceParam(BATTERY_PROTECT, mParam, 2);
		}
		
	}
	
	
	/**
	 * Saves one parameter: doBackground runs generalSaveParams on mDevice and returns its faultNo,
	 * and doPost shows a toast when it is not 0, then passes action, faultNo and value to
	 * paramsCallBack.
	 */
	public void modifyDeviceParam(final int action,final GeneralParam param,final int value){
		new VTask<Void, Integer>() {
			@Override
			protected Integer doBackground(Void para) {
				// Only faultNo is kept from the save response; any non-zero code counts as a
				// failure in doPost and the callback.
				return AppLib.getInstance().devMgr.generalSaveParams(mDevice, param).faultNo;
			}
			
			@Override
			protected void doPost(final Integer result) {
				// The toast is shown first; the callback then either commits the value or redraws
				// the previous one.
				if (result != 0) {
					VToast.makeShort(R.string.comm_msg_save_failed);
				}
				// paramsCallBack is a final-looking field set at construction, so this check only
				// guards the call.
				if (paramsCallBack != null) {
					paramsCallBack.saveParamsCallBack(action, result, value);
				}
			}
		};
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Marks this activity as the application's current activity each time it comes to the
		// front.
		VApplication.getApplication().setCurActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a format dialog that is still open so it does not outlive the activity.
		if (mStorageFormatDialog != null && mStorageFormatDialog.isShowing()) {
			mStorageFormatDialog.dismiss();
		}
		// Removes the message, device-state and network registrations made in init.
		AppLib.getInstance().devMgr.unRegister(this);
		AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
		AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(this);
	}
	
	@Override
	public void connected(Device device) {
		
	}

	@Override
	public void disconnected(Device device) {
		// Reacts only when the disconnected device has the same devUuid as this screen's device,
		// compared ignoring case.
		if (mDevice != null && device != null && device.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
			// Posted to the global handler because the view changes and toast must run there; the
			// tabs are hidden so no setting can be sent to the gone device.
			AppLib.getInstance().globalHandler.post(new Runnable() {

				@Override
				public void run() {
					VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet),device.getName()));
					tabCommonLayout.setVisibility(View.GONE);
					tabParkLayout.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public boolean msgArrival(int globalMsgID, final Object obj) {
		VLog.v(TAG, "msgArrival;globalMsgID:" + globalMsgID);
		switch (globalMsgID) {
		// Setting mIsFormatSuccess before posting lets the timer read the result too if it reaches
		// 100 before the posted handler runs.
		case 263171:
			mIsFormatSuccess = true;
			VApplication.getApplication().globalUiHanlder.post(new Runnable() {

				@Override
				public void run() {
					handleFormatSuccess();
				}
			});
			break;
		// Failure message: ends the format through handleFormatFailure, which clears the device's
		// formatting flag.
		case 263170:
			VApplication.getApplication().globalUiHanlder.post(new Runnable() {

				@Override
				public void run() {
					handleFormatFailure();
				}
			});
			break;
		}
		return false;
	}
	
	/**
	 * 格式化提示框
	 */
	private void handleFormatSDCard() {
		// The confirmation text depends on VerConstant.supportFormatReboot for this device,
		// choosing the "emmc" message when it returns true.
		boolean isEmmc = VerConstant.supportFormatReboot(mDevice);
		String msg = isEmmc ? getString(R.string.storage_con_dev_sdcard_format_confirm_emmc)
				: getString(R.string.storage_con_dev_sdcard_format_confirm);
		SimpleDialog mFormatDialog = new SimpleDialog(HicarSettingDeviceActivity.this);
		mFormatDialog.setSimpleDes(msg);
		mFormatDialog.setSimpleConfirmColor(getResources().getColor(R.color.color_C52524));
		// isBackCancel is set so the back key cancels the dialog; nothing is sent to the device
		// unless the user confirms.
		mFormatDialog.isBackCancel = true;
		mFormatDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
			@Override
			public void onConfirm(SimpleDialog dialog) {
				super.onConfirm(dialog);
				// Formatting starts only from the confirm button.
				storageFormat();
			}
		});
		mFormatDialog.show();
	}

	/**
	 * Runs the format request off the UI thread. onPreExecute clears the result flag and opens the
	 * progress dialog, doInBackground sends formatDeviceSDCard, and onPostExecute either starts
	 * the progress timer or ends with failure at once.
	 */
	private void storageFormat() {
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

			@Override
			protected Integer doInBackground(Object... args) {
				return AppLib.getInstance().devMgr.formatDeviceSDCard(mDevice).faultNo;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// faultNo 0 only means the device accepted the request; the outcome comes later
				// from msgArrival or from the timer reaching 100.
				if (result == 0) {
					mDevice.resStatis.isSDcardFormating = true;
					startFormatTimer();
				} else {
					handleFormatFailure();
					VToast.makeLong(R.string.storage_msg_dev_sdcard_format_fail);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mIsFormatSuccess = false;
				showStorageFormatDialog();
			}
			
		});
	}
	
	/**
	 * Stops the timer and, if the dialog is still showing, replaces the progress with the success
	 * text and dismisses it after a timeout of 3.
	 */
	private void handleFormatSuccess() {
		stopFormatTimer();
		if (mStorageFormatDialog != null && mStorageFormatDialog.isShowing()) {
			mStorageFormatDialog.setProgressTitleVisible(false);
			mStorageFormatDialog.setProgressVisible(false);
			mStorageFormatDialog.setProgressDesGravity(Gravity.CENTER);
			mStorageFormatDialog.setProgressDes(R.string.storage_msg_dev_sdcard_format_and_reset_ok_emmc);
			// The dismissal callback also calls deviceDisconnected for mDevice, which clears the
			// device's data, so the device is treated as disconnected after a successful format.
			mStorageFormatDialog.setDismissTimeOut(3);
			mStorageFormatDialog.dismissTimeOut(new VCallBack() {

				@Override
				public Object callBack(Object obj) {
					// Clearing the field makes updateStorageFormatDialog skip later ticks and lets
					// a new format create a fresh dialog.
					mStorageFormatDialog = null;
					//清除设备数据
					AppLib.getInstance().devMgr.deviceDisconnected(mDevice);
					return null;
				}
			});
		}
	}

	/**
	 * Ends a failed or timed-out format: clears the device's formatting flag so the format row
	 * works again, stops the timer, and shows the failure text in the dialog before a timed
	 * dismissal.
	 */
	private void handleFormatFailure() {
		// Cleared before the dialog check so the flag resets even when the dialog is already
		// closed.
		mDevice.resStatis.isSDcardFormating = false;
		stopFormatTimer();
		if (mStorageFormatDialog != null && mStorageFormatDialog.isShowing()) {
			mStorageFormatDialog.setProgressTitleVisible(false);
			mStorageFormatDialog.setProgressVisible(false);
			mStorageFormatDialog.setProgressDesGravity(Gravity.CENTER);
			mStorageFormatDialog.setProgressDes(R.string.storage_msg_dev_sdcard_format_fail);
			mStorageFormatDialog.setDismissTimeOut(3);
			mStorageFormatDialog.dismissTimeOut(new VCallBack() {

				@Override
				public Object callBack(Object obj) {
					mStorageFormatDialog = null;
					return null;
				}
			});
		}
	}
	
	/**
	 * Creates a new timer for each format; the first tick runs at once and later ones every 500
	 * ms.
	 */
	private void startFormatTimer() {
		mStorageFormatTimer = new VTimer("storage_format_timer");
		// 50000 / 100 gives a 500 ms period, so progress moves one percent per tick.
		mStorageFormatTimer.schedule(new StorageFormatTimerTask(HicarSettingDeviceActivity.this), 0,STORAGE_FORMAT_PROGRESS_DURATION / 100);
	}

	/**
	 * Safe to call twice: the second call finds no timer and leaves mFormatProgress alone.
	 */
	private void stopFormatTimer() {
		if (mStorageFormatTimer != null) {
			mStorageFormatTimer.cancel();
			mStorageFormatTimer = null;
			mFormatProgress = 0;
		}
	}

	@Override
	public void onInternetConnected(WifiHandler info) {

	}

	@Override
	public void onCameraWifiConnected(Device dev) {

	}

	@Override
	public void onCameraWifiDisconnected(boolean isCurrentSsidReleate) {
		// Hides the device tabs when the flag is false and the activity is not already finishing.
		if (!isCurrentSsidReleate && !isFinishing()) {
			tabCommonLayout.setVisibility(View.GONE);
			tabParkLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Turns a parking button index back into the parking_status string stored in params: 0
	 * timelapse, 1 normal, 2 hibernate; the reverse of getCarStallMode.
	 */
	private void updateCarStallMode(int value) {
		switch (value) {
		case 0:
			params.parkingModeACC = "timelapse";
			break;
		case 1:
			params.parkingModeACC = "normal";
			break;
		case 2:
			params.parkingModeACC = "hibernate";
			break;

		default:
			break;
		}
	}
	
	/**
	 * Clears all three parking buttons and selects the one at value; a negative value leaves none
	 * selected.
	 */
	private void updateParking(int value) {
		carStallSuoshi.setSelected(false);
		carStallNormal.setSelected(false);
		carStallSleep.setSelected(false);
		// The early return comes after the clearing so that a negative value shows no selection.
		if(value < 0){
			return;
		}
		if(value == 0){
			carStallSuoshi.setSelected(true);
		}else if(value == 1){
			carStallNormal.setSelected(true);
		}else if(value == 2){
			carStallSleep.setSelected(true);
		}
	}
	
	/**
	 * Selects one of the five record-duration buttons by parkingPower index; a negative value
	 * clears them all.
	 */
	private void updateRecord(int value) {
		powerMode15min.setSelected(false);
		powerMode1h.setSelected(false);
		powerMode6h.setSelected(false);
		powerMode24h.setSelected(false);
		powerModeOff.setSelected(false);
		if(value < 0){
			return;
		}
		
		if(value == 0){
			powerMode15min.setSelected(true);
		}else if(value == 1){
			powerMode1h.setSelected(true);
		}else if(value == 2){
			powerMode6h.setSelected(true);
		}else if(value == 3){
			powerMode24h.setSelected(true);
		}else if(value == 4){
			powerModeOff.setSelected(true);
		}
		// When the device is ACC-connected, the last button's label is replaced by the 48h text.
		if(isConnectACC){
			powerModeOff.setText(R.string.hicar_record_video_mode_48h);
		}
	}
	
	/**
	 * Draws the battery guard row. For the three listed models the first button shows a fixed,
	 * disabled "12V" and the other two are hidden; otherwise the level buttons are selected by
	 * value.
	 */
	private void updatepower(int value) {
		// For these models value is not used at all.
		if (VerConstant.isModelsMatch(mDevice, "BelteTix mola_E5", "BelteTix mola_E3", "BelteTix mola_Q5")) {
			batteryProtectHigth.setText("12V");
			batteryProtectHigth.setEnabled(false);
			batteryProtectMiddle.setVisibility(View.GONE);
			batteryProtectLow.setVisibility(View.GONE);
		}else{
			// A guard value of 5 or more came from a numeric power_guard_value and is shown as a
			// voltage, for example "11.8" becomes "11.8V" on a disabled button, with the level
			// buttons hidden.
			if(params.powerGuardValue >= 5){
				batteryProtectHigth.setText(params.powerGuardValue + "V");
				batteryProtectHigth.setEnabled(false);
				batteryProtectMiddle.setVisibility(View.GONE);
				batteryProtectLow.setVisibility(View.GONE);
				return;
			}else{
				batteryProtectHigth.setSelected(false);
				batteryProtectMiddle.setSelected(false);
				batteryProtectLow.setSelected(false);
			}
			// Below 5 the buttons are cleared first, so a negative value leaves none selected.
			if(value < 0){
				return;
			}
			if(value == 0){
				batteryProtectHigth.setSelected(true);
			}else if(value == 1){
				batteryProtectMiddle.setSelected(true);
			}else if(value == 2){
				batteryProtectLow.setSelected(true);
			}
		}
	}
	
	private void updateSensor(int value) {
		sensorHight.setSelected(false);
		sensorMiddle.setSelected(false);
		sensorLow.setSelected(false);
		sensorOff.setSelected(false);
		if(value < 0){
			return;
		}
		if(value == 0){
			sensorHight.setSelected(true);
		}else if(value == 1){
			sensorMiddle.setSelected(true);
		}else if(value == 2){
			sensorLow.setSelected(true);
		}else if(value == 3){
			sensorOff.setSelected(true);
		}
	}
	
	/**
	 * Selects the AI sensitivity button (2 high, 1 low, 0 off); a negative value, which the query
	 * gives for "na", hides the whole AI row instead.
	 */
	private void updateAialgorithm(int value) {
		aiAlgorithmHight.setSelected(false);
		aiAlgorithmLow.setSelected(false);
		aiAlgorithmOff.setSelected(false);
		// The row is only hidden here, never shown again in this method.
		if(value < 0){
			aiInstallLayout.setVisibility(View.GONE);
			return;
		}
		if(value == 2){
			aiAlgorithmHight.setSelected(true);
		}else if(value == 1){
			aiAlgorithmLow.setSelected(true);
		}else if(value == 0){
			aiAlgorithmOff.setSelected(true);
		}
	}
	
	/**
	 * Draws every device setting from params after a successful query. showParkingLayout runs
	 * before showRecordDurationLayout because it sets isConnectACC, which updateRecord uses for
	 * the last button's label.
	 */
	private void updateViews(){
		micaroImg.setImageResource(params.isOpenMIC ? R.drawable.hicar_switch_on : R.drawable.hicar_switch_off);
		//ai算法
		updateAialgorithm(params.aiAlgorithmSensitivity);
		//敏感度
		updateSensor(params.gSensor);
		//停车监控
		showParkingLayout();
		//定时开启
		showRecordDurationLayout();
		//电池保护
		showBatteryProtectLayout();
		
	}
	
	/**
	 * 显示录影设置布局
	 */
	private void showRecordDurationLayout() {
		// Hibernate parking hides the record-duration row whatever parkingPower is. Without
		// parking_status the query stores "", so this test is false.
		if(params.parkingModeACC.equals("hibernate")){
			recordDurationLayout.setVisibility(View.GONE);
			return;
		}
		// -1 is the query's default when parking_power_mgr is absent, so devices without it do not
		// show the row.
		if(params.parkingPower < 0) {
			recordDurationLayout.setVisibility(View.GONE);
		} else {
			recordDurationLayout.setVisibility(View.VISIBLE);
			updateRecord(params.parkingPower);
		}
	}
	
	/**
	 * 显示停车监控布局
	 */
	private void showParkingLayout() {
		// An empty parking_status means the device uses the older parking_mode_switch model, so
		// isConnectACC is forced off.
		if(StringUtils.isEmpty(params.parkingModeACC)){
			isConnectACC = false;
			// On the non-ACC path, the parking tab is hidden when both parkingPower and the
			// battery guard value are missing (< 0).
			if(params.parkingPower < 0 && params.powerGuardValue < 0) {
				tabParkLayout.setVisibility(View.GONE);
				return;
			}
			// The older model has only on and off, so the third (hibernate) button is hidden and
			// parkingMode 1 selects button 0, anything else button 1.
			carStallSleep.setVisibility(View.GONE);
			updateParking(params.parkingMode == 1 ? 0 : 1);
		}else{
			// With parking_status the ACC flag comes from the device, and the selection follows
			// the status string.
			isConnectACC = mDevice.isConnectACC;
			updateParking(getCarStallMode());
		}
		// ACC-connected devices show a different title for the parking row.
		if(isConnectACC){
			parking15Title.setText(R.string.device_setting_car_stall);
		}
	}
	
	/**
	 * 显示电池保护布局
	 */
	private void showBatteryProtectLayout() {
		// && binds tighter than ||: the row shows when a non-ACC device reports a guard value of 0
		// or more, or when an ACC-connected device reports parking_status.
		if (params.powerGuardValue >= 0 && TextUtils.isEmpty(params.parkingModeACC) 
				|| mDevice.isConnectACC && !TextUtils.isEmpty(params.parkingModeACC)) {
			batteryProtectLayout.setVisibility(View.VISIBLE);
			updatepower((int) params.powerGuardValue);
		} else {
			batteryProtectLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示存储格式化对话框
	 */
	private void showStorageFormatDialog() {
		// A new dialog is built for every format; the close control is hidden and the title starts
		// at 0 percent.
		mStorageFormatDialog = new FileOperateProgressDialog(HicarSettingDeviceActivity.this);
		mStorageFormatDialog.setCloseVisible(false);
		mStorageFormatDialog.setProgressTitle(MessageFormat.format(getString(R.string.operate_file_percent), 0));
		mStorageFormatDialog.setProgressDes(R.string.dialog_operate_storage_format);
		mStorageFormatDialog.show();
	}

	/**
	 * Does nothing once a result handler has cleared the dialog, so a late tick cannot touch a
	 * dismissed dialog.
	 */
	private void updateStorageFormatDialog(int progress) {
		if (mStorageFormatDialog != null) {
			mStorageFormatDialog.setProgress(progress, MessageFormat.format(getString(R.string.operate_file_percent),progress));
		}
	}
	
	/**
	 * Turns the stored parking_status string into a button index: timelapse 0, normal 1, hibernate
	 * 2.
	 */
	private int getCarStallMode() {
		switch (params.parkingModeACC) {
		case "timelapse":
			return 0;
		case "normal":
			return 1;
		case "hibernate":
			return 2;
		}
		// Any other status string falls back to index 0, the timelapse button.
		return 0;
	}

	/**
	 * Background query of the device's parameters. doInBackground asks for the listed keys, writes
	 * the parsed values into mDevice.params and returns 0 or -1; onQueryResult then draws the
	 * screen or closes it.
	 */
	private static final class QueryDeviceParamTask extends WAysnTask<HicarSettingDeviceActivity> {

		QueryDeviceParamTask(HicarSettingDeviceActivity target) {
			super(target);
		}

		@Override
		protected void onQueryResult(Object result) {
			// Only an Integer result is acted on; 0 draws all settings, anything else finishes the
			// activity, since the screen cannot show settings it could not read.
			if (result instanceof Integer) {
				Integer code = (Integer) result;
				HicarSettingDeviceActivity target = getT();
				if (code == 0) {
					target.updateViews();
				} else {
					VLog.v(TAG, "query device param failed");
					target.finish();
				}
			}
		}

		/**
		 * Returns -1 when both query attempts fail or the reply has no osd_switch key, and 0 once
		 * params is filled.
		 */
		@Override
		protected Integer doInBackground(Object... args) {
			HicarSettingDeviceActivity target = getT();
			String[] keys =  {"osd_switch",
					"default_user",
					"parking_power_mgr",
					"power_guard_value",
					"gsensor_mode",
					"mic_switch",
					"parking_mode_switch",
					"parking_status",
					"ai_algorithm_switch",
					"ai_algorithm_sensitivity",
					"timelapse_rec_switch"};
			// One request carries all eleven keys.
			JsonRspMsg msg = target.mDevMgr.generalQueryParams(target.mDevice, keys);
			
			// A failed query is retried once; the second result is used whatever its faultNo.
			if(msg.faultNo != 0){
				msg = target.mDevMgr.generalQueryParams(target.mDevice, keys);
			}
			
			if (msg.faultNo == 0) {
				JSONObject jsonObj = JsonUtils.unpackGeneralRes2Comm(msg.jsonRstData);
				VLog.v(TAG, "QueryDeviceParamTask" + jsonObj.toString());
				// osd_switch is used as a marker that the reply holds real parameter data; without
				// it the query counts as failed.
				if (StringUtils.isEmpty(jsonObj.toString()) || !jsonObj.has("osd_switch")) {
					return -1;
				}
				// Rebinds the activity's params to the device's object so both are the same object
				// that the setters below fill in.
				target.params = target.mDevice.params;
				// check which phone the device is bound to
				String usrIdInfo = jsonObj.optString("default_user", " ");
				// A changed default_user value is stored on the device and broadcast with message
				// 262401; a missing key gives " ", which is compared the same way.
				if (!usrIdInfo.equals(target.mDevice.bindedPhoneFlag)) {
					target.mDevice.bindedPhoneFlag = usrIdInfo;
					// notifyMessage ui refresh
					target.mDevMgr.notifyMessage(262401, target.mDevice);
				}
				// isOpenMIC is true only when mic_switch is "on".
				target.params.isOpenMIC = JsonUtils.turn2Boolean(jsonObj, "mic_switch", "on");
				// The parallel arrays pair each reply string with the int at the same position,
				// for example "off" with 2.
				target.params.aiAlgorithmSwitch = JsonUtils.turnString2Int(jsonObj, "ai_algorithm_switch",
						new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
				// "na" maps to -1, which later hides the AI row in updateAialgorithm.
				target.params.aiAlgorithmSensitivity = JsonUtils.turnString2Int(jsonObj, "ai_algorithm_sensitivity",
						new String[] { "na", "off", "low", "high" }, new int[] { -1, 0, 1, 2 });
				// Missing int keys default to -1, which the update methods treat as no selection
				// or a hidden row.
				target.params.gSensor = jsonObj.optInt("gsensor_mode", -1);
				target.params.parkingPower = jsonObj.optInt("parking_power_mgr", -1);
				target.params.parkingMode = JsonUtils.turnString2Int(jsonObj, "parking_mode_switch",
						new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });// "na":0,"on":1,"off":2
				target.params.timelapseRecMode = JsonUtils.turnString2Int(jsonObj, "timelapse_rec_switch",
						new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
				
				// Empty when the device does not report parking_status; that empty string selects
				// the non-ACC path throughout the activity.
				target.params.parkingModeACC = jsonObj.optString("parking_status", "");
				
				// power_guard_value may be a level name or a number. Level names map to 0, 1, 2 or
				// -1 and return; any other non-empty text is parsed as a float, such as "11.8"
				// giving 11.8.
				String guard = jsonObj.optString("power_guard_value");
				if(!StringUtils.isEmpty(guard)){
					target.params.powerGuardValue = JsonUtils.turnString2Int(jsonObj, "power_guard_value",
							new String[]{"high","mid","low","na"},new int[]{0,1,2,-1});
					// The level mapping above already set the field, so returning here keeps it
					// from being overwritten by the float parse.
					if (guard.equals("high") || guard.equals("mid") || guard.equals("low") || guard.equals("na")) {
						return 0;
					}
					// A value that is not a number makes Float.valueOf throw
					// NumberFormatException.
					target.params.powerGuardValue = Float.valueOf(guard);
				}
				return 0;
			} else {
				return -1;
			}
		}

	}
	
	/**
	 * Timer task that advances the format progress dialog by one percent per tick and settles the
	 * format once progress reaches 100.
	 */
	private static final class StorageFormatTimerTask extends WeakTimerTask<HicarSettingDeviceActivity> {

		StorageFormatTimerTask(HicarSettingDeviceActivity activity) {
			super(activity);
		}

		/**
		 * Each tick is posted to the UI handler, so progress, the dialog and the result handlers
		 * are all touched on that thread.
		 */
		@Override
		protected void onTimerTick(final HicarSettingDeviceActivity target) {
			VApplication.getApplication().globalUiHanlder.post(new Runnable() {
				@Override
				public void run() {
					// Progress is read before the increment, so the dialog shows 0 through 99 on
					// the first hundred ticks and the next tick settles the format, about 50
					// seconds after the start.
					int progress = target.mFormatProgress;
					
					target.mFormatProgress = progress + 1;
					// At 100 the outcome depends on mIsFormatSuccess: it is true only if the
					// success message arrived, so otherwise the format ends as a failure.
					if(progress>=100){
						if(target.mIsFormatSuccess) {
							target.handleFormatSuccess();
						}else{
							target.handleFormatFailure();
						}
					}else {
						// Shows the value read before the increment, for example 0 on the first
						// tick.
						target.updateStorageFormatDialog(progress);
					}
				}
			});
		}
	}
	
}
