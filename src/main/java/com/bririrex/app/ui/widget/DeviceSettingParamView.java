/*
 * Shows one camera setting, chosen by an action code, as a selectable list and saves the user's
 * pick to the device. setParameters stores the device and code, and refreshData then fills
 * mDeviceParamList and builds a DeviceParamAdapter, or hosts a child settings view in
 * contentLayout. A row tap reaches mOnItemClickListener, which maps the row to a key and value for
 * modifyDeviceParam, or for the S601 codes to setDeviceSetting. Both save in the background, then
 * write the value into mDevice.params, or move the highlight back on failure. The shared
 * DeviceSettingViewModel supplies option lists and records initial and saved values.
 */
package com.bririrex.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParkMode;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.model.InfraredLampConfig;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.SettingConst;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.device.bean.P2PResponse;
import com.bririrex.app.sdk.device.config.DeviceConfig;
import com.bririrex.app.sdk.device.param.DeviceIntParam;
import com.bririrex.app.sdk.device.param.DeviceStringParam;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.KYCameraMgr;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.activity.DeviceSettingUI6S3Activity;
import com.bririrex.app.ui.device.utils.SettingUtils;
import com.bririrex.app.ui.util.DeviceUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.QuickClickUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.viewmodel.DeviceSettingViewModel;
import com.bririrex.app.ui.widget.dialog.PicSelectAndCropDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.DividerItemDecoration;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * @Description: 设备参数设置界面
 */
public class DeviceSettingParamView extends FrameLayout implements AbstractDeviceSettingView.DeviceSettingCallBack {
	// TAG
	private static final String TAG = "DeviceSettingParamFragment";

	// 设备ID设备模式
	public static final int RECORD_RESOLUTION = 1; // 录像分辨率
	/**
	 * Each action code picks the rows built in refreshData, the title from getTitle, the branch in
	 * mOnItemClickListener and the write-back after a save. The codes with the S601 suffix save
	 * through setDeviceSetting instead of modifyDeviceParam.
	 */
	public static final int COLLISION_SENSITIVITY_ADJUST_S601 = 3; // 碰撞灵敏度调节
	public static final int RECORD_FRAME = 4; // 录像帧率设置
	public static final int CAR_STATIC_PARKING_S601 = 5; // 驻车参数
	public static final int RECORD_DURATION_S601 = 6; // 录像时长
	public static final int AUTOMATIC_BREATH_SCREEN_S601 = 7; // 设置屏幕手动设置
	public static final int CAPTURE_RELATION_VIDEO = 8;    //抓拍关联录像
	public static final int COLLISION_SENSITIVITY_ADJUST = 9;  // 碰撞灵敏度调节
	public static final int POWER_OFF_SHUTDOWN=10;      //断电延时关机
	public static final int CAR_STATIC_PARKING=11;  //停车录像
	public static final int RECORD_DURATION=12;  //录像时长
	public static final int CAR_STALL=13;  //车辆熄火录像模式, 车辆点火录像模式
	public static final int BATTERY_PROTECT = 14; //电压保护
	public static final int AI_ALGORITHM = 15;
	public static final int SOUND = 16; // 音量开关设置
	public static final int BRIGHTNESS = 17; // 屏幕亮度设置
	public static final int SCREE_SAVER = 18; // 屏保界面
	public static final int BATTERY_PROTECT_S601 = 19;  //电压保护设置
	public static final int FORMAT_PERIODICALLY = 20;  //定时格式化
	public static final int COLLISION_SENSITIVITY_ADJUST_100LEVEL = 21;// 碰撞灵敏度调节100级
	public static final int DRIVING_COLLISION_SENSITIVITY_ADJUST_100LEVEL=22; //行车碰撞灵敏度调节
	public static final int PARKING_COLLISION_SENSITIVITY_ADJUST_100LEVEL=23; //停车碰撞灵敏度调节
	public static final int RECORD_MODE=24; //录像模式设置
	public static final int SCREEN_DORMANT=25; //屏幕休眠调整
	public static final int LANGUAGE = 26; //语言调整
	public static final int RIDE_MODE = 27; // 骑行模式
	public static final int RECORD_RIDE_RESOLUTION = 28; // 录像分辨率
    public static final int AI_RADAR = 29;
    public static final int FRONT_CAR_START_SWITCH = 30; //前车起步开关
    public static final int FATIGUE_DRIVING_REMIND_SWITCH = 31; // 疲劳驾驶提醒开关
	public static final int PARK_TIME_LAPSE_DUR = 32; // 停车延时摄影数值设置
	public static final int PARK_NORM_DUR = 33; // 停车普通录制视频时长
	public static final int ANTI_FLICKER = 34; // 反闪烁
	public static final int DRC_PARKING_SENSITIVITY = 35; // DRC停车灵敏度
	public static final int PARK_AOV_TIME_LAPSE_DUR = 36; // 停车灵敏哨兵，延时录像时长
	//wifi模式
	public static final int WIFI_MODE = 37;
	public static final int REC_SPLIT_TIME = 38; // 录制分段时长
	//红外设置页面
	public static final int INFRARED_LAMP = 39;
	public static final int AOD_ANIMATION = 40;
	//紧急上传设置
	public static final int EMER_MEDIA_UPLOAD = 41;
	//ai离岗检测
	public static final int AI_LEAVE_DETECT = 42;
	//ai哨兵模式
	public static final int AI_SENTRY_MODE = 43;

	/**
	 * Rows of the current page. The adapter holds this same list, so a click position indexes it
	 * directly, and the init methods only append to it.
	 */
	private List<AbstractParam> mDeviceParamList = new ArrayList<>();
	private TextView mTvDeviceParamDes;
	private ImageView ivTips;
	private RecyclerView mRecyclerView;
	private Device mDevice;
	private int mActionCode;
	private boolean mIsModify = false;
	private DeviceParamAdapter mAdapter;
	private DeviceService mDevMgr;
	/**
	 * Same object as mDevice.params, set in setParameters, so an update through either name is
	 * seen by both.
	 */
	private DeviceParamInfo mInfo;
	/**
	 * Row of the last accepted selection, set by initRecyclerView, setParams and the resume
	 * refreshes. The 100-level cases copy the custom level from this row, and the resolution
	 * notice's cancel restores it.
	 */
	private int lastPosition = -1;
	private DeviceConfig deviceConfig;
	/**
	 * Kept so that refreshOnResume can call refreshFromMemory again on the riding resolution page.
	 */
	private RidingResolutionView mRidingResolutionView;
	private DeviceSettingViewModel deviceSettingViewModel;
	/**
	 * The ADAS or AI child view, when one is hosted. It is refreshed on resume and after AI saves,
	 * and it receives onDestroy.
	 */
	private AbstractDeviceSettingView deviceSettingView;
	/**
	 * Waiting dialog shared by both save paths. It is dismissed in their onPostExecute and again
	 * in onDetachedFromWindow.
	 */
	private WaitingDialog generalDialog;
	private LinearLayout contentLayout;
	/**
	 * When non-null, the infrared page edits a single channel of infraredLampCfg instead of the
	 * single infrared value. It is compared with "left" in getTitle.
	 */
	private String mInfraredPosition;
	/**
	 * Kept so that a failed save can roll the emergency upload switches back and a resume can
	 * refresh them.
	 */
	private EmerMediaSettingView mEmerMediaSettingView;

	/**
	 * Turns a tapped row into a save request. A tap on the row that is already highlighted is
	 * ignored. A call that comes from the seek bar skips that check, so a dragged custom level on
	 * the selected row can still be sent. Each case builds generalParam and breaks to the shared
	 * setParams call at the end, returns early when the value is unchanged or refused, or saves
	 * through its own path. When a case leaves generalParam null, setParams does nothing.
	 */
	private final DeviceParamAdapter.OnItemClickListener mOnItemClickListener = (view, position) -> {
		if (mAdapter != null && !(view instanceof SeekBar)) {
			if (mAdapter.lastSelectedPosition == position) {
				return;
			}
		}
		GeneralParam generalParam = null;
		SimpleDialog simpleDialog = null;
		switch (mActionCode) {
			case RECORD_RESOLUTION:
				// graphicQC holds the row index of the current quality, so an equal position means
				// no change.
				if (position == mDevice.params.graphicQC) {
					return;
				}
				// VerConstant decides whether a switch is allowed now. The current time is then
				// stored as the last switch before the pairing checks below run, so a pick those
				// checks refuse is still recorded as a switch.
				if (!VerConstant.isAllowSwitchImageQualityNow(mDevice)) {
					VToast.makeLong(R.string.not_switch_frequency);
					return;
				}
				VerConstant.setLastSwitchImageQuality(System.currentTimeMillis());
				String quality2160Title = getContext().getString(R.string.video_record_quality_2160);
				AbstractParam deviceParam = mDeviceParamList.get(position);
				// The pick is refused with the toast further down only when the 2160 row is
				// chosen, pairInfo reports the bind tested here, and the car-type and bind
				// condition on the first line is false. Any other pick goes ahead.
				if ((!mDevice.params.banMaCarType() && (mDevice.params.carBindType != -1 || mDevice.params.iovBind == -1))
						|| !mDevice.params.pairInfo.isBanMaBind() || !deviceParam.title.equals(quality2160Title)) {
					// Even when allowed, the 2160 row is refused on the two AR car types while
					// mapARNavigationState is 1.
					if ((mDevice.params.gaoDePhoneARCarType() || mDevice.params.gaoDeAutoARCarType()) && mDevice.params.mapARNavigationState == 1 && deviceParam.title.equals(quality2160Title)) {
						VToast.makeLong(R.string.tips_device_pair_not_switch_4k);
						return;
					}
					// For one model, picking a row whose title contains "1080P 60" also shows a
					// notice. Its cancel button moves the highlight back to lastPosition, which
					// setParams leaves untouched because a dialog is passed to it.
					if ("BelteTix Mini3Pro".equals(mDevice.model)) {
						if (deviceParam.title.contains("1080P 60")) {
							//mini3pro setting cb
							simpleDialog = new SimpleDialog(getContext());
							simpleDialog.setSimpleDes(getContext().getString(R.string.title_mini3_pro_select_1080_tips));
							simpleDialog.setSimpleConfirmTxt(getContext().getString(R.string.title_open));
							simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListener() {
								@Override
								public void onClose(SimpleDialog dialog) {
									dialog.dismiss();
								}

								@Override
								public void onConfirm(SimpleDialog dialog) {
									dialog.dismiss();
								}

								@Override
								public void onCancel(SimpleDialog dialog) {
									dialog.dismiss();
									mAdapter.updateSelectedPosition(lastPosition);
								}
							});
							simpleDialog.show();
						}
					}
					// Positions 0, 1 and 2 map to high, middle and low; for example, the second
					// row sends image_quality = middle. The save starts at once and does not wait
					// for the notice dialog.
					String[] HI50 = {"high", "middle", "low"};
					generalParam = new GeneralParam.Builder().param("image_quality", JsonUtils.turnInt2String(position, new int[]{0, 1, 2}, HI50)).build();
					setParams(view, position, generalParam, simpleDialog);
					return;
				}
				VToast.makeLong(R.string.tips_device_pair_not_switch_4k);
				return;
			// display_mode is sent as the row index, and on success modifyDeviceParam stores the
			// same index in displayMode.
			case RECORD_FRAME:
				if (mDevice.params.displayMode == position) {
					return;
				}
				generalParam = new GeneralParam.Builder().param("display_mode", position).build();
				break;
			// The S601 branches send a raw key and value through setDeviceSetting, which stores
			// the position itself on success. None of them passes a param to setParams.
			case COLLISION_SENSITIVITY_ADJUST_S601:
				if (position == mInfo.gSensor) {
					return;
				}
				String[] gSensorValues = DeviceSettingUI6S3Activity.VALUE_GSENSOR;
				String gSensorKey = "Camera.Menu.GSensor";
				// A position past the end of the value array falls back to index 3. That index,
				// not the tapped row, is what setDeviceSetting stores and highlights.
				int gSensorPosition = position >= gSensorValues.length ? 3 : position;
				setDeviceSetting(new String[]{gSensorKey, gSensorValues[gSensorPosition]}, gSensorPosition);
				return;
			case CAR_STATIC_PARKING_S601:
				if (mInfo.parkingModeS601 == position) {
					return;
				}
				String[] value0 = DeviceSettingUI6S3Activity.VALUE_PARK_MODE;
				String key0 = "Camera.Menu.DDP_Stationary_15min";
				// Out-of-range rows fall back to index 2 here. The case then breaks with
				// generalParam still null, so the closing setParams call does nothing.
				int selectedPosition = position >= value0.length ? 2 : position;
				String strValue = value0[selectedPosition];
				setDeviceSetting(new String[]{key0, strValue}, selectedPosition);
				break;
			case RECORD_DURATION_S601:
				if (mInfo.parkingPower == position) {
					return;
				}
				String[] value1 = DeviceSettingUI6S3Activity.VALUE_PARK_RECORD_DURATION;
				String key1 = "Camera.Menu.DDP_Duration";
				// Out-of-range rows fall back to index 0, and the chosen index is what gets stored
				// in parkingPower on success.
				selectedPosition = position >= value1.length ? 0 : position;
				strValue = value1[selectedPosition];
				setDeviceSetting(new String[]{key1, strValue}, selectedPosition);
				break;
			case AUTOMATIC_BREATH_SCREEN_S601:
				if (mInfo.automaticScreenTime == position) {
					return;
				}
				String key2 = "Camera.Menu.LCDPower";
				String strValue2;
				// Row 1 sends 3MIN, row 2 sends OFF, and every other row, row 0 included, sends
				// 30SEC. The row index itself is stored in automaticScreenTime.
				switch (position) {
					case 1:
						strValue2 = "3MIN";
						break;
					case 2:
						strValue2 = "OFF";
						break;
					default:
						strValue2 = "30SEC";
						break;
				}
				setDeviceSetting(new String[]{key2, strValue2}, position);
				break;
			// This code shows RidingResolutionView instead of a list, so no param is built here.
			case RECORD_RIDE_RESOLUTION:
				break;
			case CAPTURE_RELATION_VIDEO:
				// Both event keys receive the same value. With view-model options, the chosen
				// duration goes to event_before_time and event_after_time alike, and the current
				// value is read from eventBefore alone.
				String ldSnapVideo = "event_before_time,event_after_time";
				String[] split = ldSnapVideo.split(",");
				if (deviceSettingViewModel != null) {
					List<String> durationList = deviceSettingViewModel.getLdSnapVideoDurationOpList().getValue();
					if (durationList != null && !durationList.isEmpty()) {
						VLog.v(TAG, "SNAP_VIDEO_DURATION List:" + durationList + " position:" + position);
						int before = mDevice.params.eventBefore;
						int selectBefore = SettingUtils.getSnapVideoDurationValueInt(durationList.get(position));
						if (before == selectBefore) {
							return;
						}
						generalParam = new GeneralParam.Builder().params(split, new Integer[]{selectBefore, selectBefore}).build();
						break;
					}
				}
				//ld = null
				if (position == NumUtil.initFetchVideoModeNew(mDevice.params)) {
					return;
				}
				int[] values = NumUtil.getFetchVideoModeValueNew(position);
				generalParam = new GeneralParam.Builder().params(split, new Integer[]{values[0], values[1]}).build();
				break;
			case COLLISION_SENSITIVITY_ADJUST:
				if (position == mDevice.params.gSensor) {
					return;
				}
				generalParam = new GeneralParam.Builder().param("gsensor_mode", position).build();
				break;
			// The string-option cases send the tapped list entry unchanged under its key. An empty
			// entry, or one equal to the stored value, leaves generalParam null, so nothing is
			// saved. The row index equals the option index because the init methods build one row
			// per option in list order.
			case PARK_TIME_LAPSE_DUR:
				if (deviceSettingViewModel != null) {
					List<String> durationList = deviceSettingViewModel.getLdParkTimeLapseDurOp().getValue();
					if (durationList != null && !durationList.isEmpty()) {
						VLog.v(TAG, "PARK_TIME_LAPSE_DUR List:" + durationList + "   position:" + position);
						String selectParkTimeLapseDur = mDevice.params.parkTimeLapseDur;
						String wantSetParkTimeLapseDur = durationList.get(position);
						if (!StringUtils.isEmpty(wantSetParkTimeLapseDur) && !wantSetParkTimeLapseDur.equals(selectParkTimeLapseDur)) {
							generalParam = new GeneralParam.Builder().param("parkTimeLapseDur", wantSetParkTimeLapseDur).build();
						}
					}
				}
				break;
			case PARK_NORM_DUR:
				if (deviceSettingViewModel != null) {
					List<String> normDurList = deviceSettingViewModel.getLdParkNormDurOp().getValue();
					if (normDurList != null && !normDurList.isEmpty()) {
						VLog.v(TAG, "PARK_NORM_DUR List:" + normDurList.toString() + "   position:" + position);
						String selectParkNormDur = mDevice.params.parkNormDur;
						String wantSetParkNormDur = normDurList.get(position);
						if (!StringUtils.isEmpty(wantSetParkNormDur) && !wantSetParkNormDur.equals(selectParkNormDur)) {
							generalParam = new GeneralParam.Builder().param("parkNormDur", wantSetParkNormDur).build();
						}
					}
				}
				break;
			case ANTI_FLICKER:
				if (deviceSettingViewModel != null) {
					List<String> durationList = deviceSettingViewModel.getLdAntiFlickerOpList().getValue();
					if (durationList != null && !durationList.isEmpty()) {
						VLog.v(TAG, "ANTI_FLICKER List:" + durationList + "   position:" + position);
						String selectParkTimeLapseDur = mDevice.params.antiFlicker;
						String wantSetParkTimeLapseDur = durationList.get(position);
						if (!StringUtils.isEmpty(wantSetParkTimeLapseDur) && !wantSetParkTimeLapseDur.equals(selectParkTimeLapseDur)) {
							generalParam = new GeneralParam.Builder().param("antiFlicker", wantSetParkTimeLapseDur).build();
						}
					}
				}
				break;
			case PARK_AOV_TIME_LAPSE_DUR:
				if (deviceSettingViewModel != null) {
					List<String> durationList = deviceSettingViewModel.getLdParkAOVTimeLapseDurOp().getValue();
					if (durationList != null && !durationList.isEmpty()) {
						VLog.v(TAG, "PARK_TIME_LAPSE_DUR List:" + durationList + "   position:" + position);
						String selectParkTimeLapseDur = mDevice.params.parkAOVTimeLapseDur;
						String wantSetParkTimeLapseDur = durationList.get(position);
						if (!StringUtils.isEmpty(wantSetParkTimeLapseDur) && !wantSetParkTimeLapseDur.equals(selectParkTimeLapseDur)) {
							generalParam = new GeneralParam.Builder().param("parkAovTimeLapseDur", wantSetParkTimeLapseDur).build();
						}
					}
				}
				break;
			case REC_SPLIT_TIME:
				if (deviceSettingViewModel != null) {
					List<String> recSplitTimeOpList = deviceSettingViewModel.getLdRecSplitTimeOp().getValue();
					if (recSplitTimeOpList != null && !recSplitTimeOpList.isEmpty()) {
						String selectRecSplitTime = mDevice.params.recSplitTime;
						String wantSetRecSplitTime = recSplitTimeOpList.get(position);
						if (!StringUtils.isEmpty(wantSetRecSplitTime) && !wantSetRecSplitTime.equals(selectRecSplitTime)) {
							generalParam = new GeneralParam.Builder().param("recSplitTime", wantSetRecSplitTime).build();
						}
					}
				}
				break;
			// powerTime holds the row index, so the comparison is by row. The row is then turned
			// into the value sent: row 0 gives 10, 1 gives 30, 2 gives 60, 3 gives 180, 4 gives
			// 300, and any other row gives 0.
			case POWER_OFF_SHUTDOWN:
				if (position == mInfo.powerTime) {
					return;
				}
				int turnPosition;
				if (position == 0) {
					turnPosition = 10;
				} else if (position == 1) {
					turnPosition = 30;
				} else if (position == 2) {
					turnPosition = 60;
				} else if (position == 3) {
					turnPosition = 180;
				} else if (position == 4) {
					turnPosition = 300;
				} else {
					turnPosition = 0;
				}
				generalParam = new GeneralParam.Builder().param("delay_poweroff_time", turnPosition).build();
				break;
			// The form depends on parkingModeACC. When it is empty, the page is an on/off switch;
			// otherwise the rows carry parking_status keys, as built by initCarStall.
			case CAR_STATIC_PARKING:
				if (StringUtils.isEmpty(mInfo.parkingModeACC)) {
					// After row 0 is saved, parkingMode is stored as 2 and row 0 stays
					// highlighted. A repeat tap on row 0 in that state therefore sends nothing.
					if (mAdapter != null && position == 0 && mAdapter.lastSelectedPosition == 0) {
						if (position == 0) {
							if (mDevice.params.parkingMode == 2) {
								return;
							}
						}
					}
					if (mAdapter != null && position == mAdapter.lastSelectedPosition) {
						return;
					}
					String turnPosition0;
					// Row 1 sends on; every other row sends off.
					if (position == 0) {
						turnPosition0 = "off";
					} else if (position == 1) {
						turnPosition0 = "on";
					} else {
						turnPosition0 = "off";
					}
					generalParam = new GeneralParam.Builder().param("parking_mode_switch", turnPosition0).build();
				} else {
					// The row's key is sent as parking_status unless it already equals the stored
					// parkingModeACC.
					AbstractParam selectParam = mDeviceParamList.get(position);
					if (!StringUtils.isEmpty(selectParam.key)) {
						if (selectParam.key.equals(mDevice.params.parkingModeACC)) {
							return;
						}
					}
					generalParam = new GeneralParam.Builder().param("parking_status", selectParam.key).build();
				}
				break;
			// These codes hide the list and show a child view, so a row tap builds nothing here.
			// This view is registered as their DeviceSettingCallBack, and its modifyDeviceParam
			// method performs the save.
			case AI_LEAVE_DETECT:
			case AI_SENTRY_MODE:
			case AI_ALGORITHM:
			case FRONT_CAR_START_SWITCH: // 前车起步提醒设置
			case FATIGUE_DRIVING_REMIND_SWITCH: // 疲劳驾驶提醒设置
				break;
			case RECORD_DURATION:
				// Rows carry the device value in intValue, so both the comparison and the value
				// sent use intValue, not the position.
				AbstractParam durationParam = mDeviceParamList.get(position);
				if (durationParam.intValue == mDevice.params.parkingPower) {
					return;
				}
				generalParam = new GeneralParam.Builder().param("parking_power_mgr", durationParam.intValue).build();
				break;
			case CAR_STALL:
				AbstractParam selectParam = mDeviceParamList.get(position);
				if (!StringUtils.isEmpty(selectParam.key)) {
					if (selectParam.key.equals(mDevice.params.parkingModeACC)) {
						return;
					}
				}
				generalParam = new GeneralParam.Builder().param("parking_status", selectParam.key).build();
				break;
			case BATTERY_PROTECT:
				// With low power voltage support, the rows are the view model's value list, in
				// hundredths of a volt as initBatteryProtect shows. SettingUtils finds the current
				// row from lowPowerVoltage.
				if (deviceSettingViewModel.isSupportLowPowerVoltage()) {
					int selectedPositionLowPowerVoltage = SettingUtils.getSelectedPositionLowPowerVoltage(mInfo.lowPowerVoltage, deviceSettingViewModel.getLdLowPowerVoltageValue(mDevice));
					if (position == selectedPositionLowPowerVoltage) {
						return;
					}
					generalParam = new GeneralParam.Builder().param("lowPowerVoltage", deviceSettingViewModel.getLdLowPowerVoltageValue(mDevice).get(position)).build();

					final int finalPosition = position;
					final GeneralParam finalParam = generalParam;
					// Dividing by 100 gives volts. For example, an entry of 1150 gives 11.5, which
					// is under 11.6 and so asks for confirmation.
					Float value = Float.valueOf(deviceSettingViewModel.getLdLowPowerVoltageValue(mDevice).get(position)) / 100;
					//校验值是否小于11.6
					if (value < 11.6f) {
						// Below 11.6 V the save waits for a confirm dialog with a checkbox. Only
						// its confirm callback calls setParams, and the return below skips the
						// immediate save.
						XPopupCommonUtils.showConfirmWithCheckBoxAndClose(getContext(), getResources().getString(R.string.voltage_protection_low),
								getResources().getString(R.string.read_acknowledgment), getResources().getString(R.string.comm_btn_confirm),
								() -> {
									setParams(view, finalPosition, finalParam, null);
									return null;
								});
						return;
					}
				} else {
					// Without that support, powerGuardValue holds the row index. Rows 0, 1 and 2
					// send high, mid and low, and any other row falls back to mid.
					if (position == mDevice.params.powerGuardValue) {
						return;
					}
					String power_guard_value = "mid";
					if (position == 0) {
						power_guard_value = "high";
					} else if (position == 1) {
						power_guard_value = "mid";
					} else if (position == 2) {
						power_guard_value = "low";
					}
					generalParam = new GeneralParam.Builder().param("power_guard_value", power_guard_value).build();
				}
				break;
			case BATTERY_PROTECT_S601:
				if (mInfo.powerGuardValue == position) {
					return;
				}
				String[] value3 = DeviceSettingUI6S3Activity.VALUE_BATTERY_VOLTAGE;
				String key31 = "Camera.Menu.BatteryVoltage";
				selectedPosition = position >= value3.length ? 1 : position;
				strValue = value3[selectedPosition];
				setDeviceSetting(new String[]{key31, strValue}, selectedPosition);
				break;
			// The last row is the custom level with a seek bar. A plain tap on it copies the level
			// from the previously selected row, or uses 50 when that level is 0 or less; for
			// example, moving from a row worth 75 gives the custom row 75. A seek bar call arrives
			// with intValue already set from the bar.
			case DRIVING_COLLISION_SENSITIVITY_ADJUST_100LEVEL:
			case COLLISION_SENSITIVITY_ADJUST_100LEVEL:
				AbstractParam deviceParam1 = mDeviceParamList.get(position);
				if (!(view instanceof SeekBar) && position == mDeviceParamList.size() - 1) {
					deviceParam1.intValue = mDeviceParamList.get(lastPosition).intValue;
					if (deviceParam1.intValue <= 0) {
						//默认50
						deviceParam1.intValue = 50;
					}
				}
				// An unchanged level sends nothing. A plain tap still moves the highlight, so
				// choosing custom with the same level just reveals the seek bar.
				if (deviceParam1.intValue == mDevice.params.gSensor100Level) {
					//选中上次选的级别
					if (!(view instanceof SeekBar)) {
						mAdapter.updateSelectedPosition(position);
					}
					return;
				}
				generalParam = new GeneralParam.Builder().param("gsensor_mode_100level", deviceParam1.intValue).build();
				break;
			// Works like the driving case above, but compares against and saves to the parking
			// level, for both the 100-level and DRC parking pages.
			case PARKING_COLLISION_SENSITIVITY_ADJUST_100LEVEL:
			case DRC_PARKING_SENSITIVITY:
				AbstractParam collisionSensitivity = mDeviceParamList.get(position);
				if (!(view instanceof SeekBar) && position == mDeviceParamList.size() - 1) {
					collisionSensitivity.intValue = mDeviceParamList.get(lastPosition).intValue;
					if (collisionSensitivity.intValue <= 0) {
						//默认50
						collisionSensitivity.intValue = 50;
					}
				}
				if (collisionSensitivity.intValue == mDevice.params.gSensorParking100Level) {
					//选中上次选的级别
					if (!(view instanceof SeekBar)) {
						mAdapter.updateSelectedPosition(position);
					}
					return;
				}
				String keyCollision = "gsensor_mode_parking_100level";
				generalParam = new GeneralParam.Builder().param(keyCollision, collisionSensitivity.intValue).build();
				break;
			case SOUND:
				// The stored volume is compared by bucket, so any value inside the tapped row's
				// range counts as unchanged.
				if (position == getLoudSpeakerPosition()) {
					return;
				}
				// getLoudSpeakerWithPosition turns the row into a volume value that reads back as
				// the same row.
				generalParam = new GeneralParam.Builder().param("speaker_turn",
						getLoudSpeakerWithPosition(position)).build();
				break;
			case BRIGHTNESS:
				if (position == mDevice.params.screenBrightnessLevel) {
					return;
				}
				// Rows 0 to 3 pair with high, mid, low and auto through DeviceUtils.getParams.
				// screenBrightnessLevel keeps the row index.
				int[] screenSizeRatio = new int[]{0, 1, 2, 3};
				String[] screenSizeStrings = new String[]{"high", "mid", "low", "auto"};
				generalParam = DeviceUtils.getParams("screen_brightness_level", position, screenSizeRatio, screenSizeStrings);
				break;
			case SCREEN_DORMANT:
				// The row is converted before both the comparison and the send: row 0 gives 60 and
				// any other row gives 0.
				if (screenDormantPositionToInt(position) == mDevice.params.screenDormantS) {
					return;
				}
				generalParam = new GeneralParam.Builder().param("screen_dormant", screenDormantPositionToInt(position)).build();
				break;
			case SCREE_SAVER:
			    break;
			case LANGUAGE:
				if (position == mDevice.params.language) {
					return;
				}
				generalParam = new GeneralParam.Builder().param("language", position).build();
				break;
			case FORMAT_PERIODICALLY:
				// Rows hold the option value from format_periodically_opt in intValue, so a row
				// built from 7 sends 7.
				AbstractParam deviceParam2 = mDeviceParamList.get(position);
				if (deviceParam2.intValue == mDevice.params.format_periodically) {
					return;
				}
				generalParam = new GeneralParam.Builder().param("format_periodically", deviceParam2.intValue).build();
				break;
			case RECORD_MODE:
				if (position == mDevice.params.recMode) {
					return;
				}
				// Rows 0 and 1 pair with normal and loop; recMode keeps the row index.
				int[] ints = new int[]{0, 1};
				String[] strings = new String[]{"normal", "loop"};
				generalParam = DeviceUtils.getParams("rec_mode", position, ints, strings);
				break;
			case RIDE_MODE:
				// rideMode is 1-based while rows are 0-based, so row 0 sends ride_mode 1.
				if (position == mDevice.rideMode-1) {
					return;
				}
				generalParam = new GeneralParam.Builder().param("ride_mode", position+1).build();
				break;
			case AI_RADAR:
				// The rows list radar levels in reverse, so the level is the last index minus the
				// row. With 3 rows, row 0 sends level 2 and row 2 sends level 0.
				int size = mAdapter.getItemCount() - 1;
				int curSetLevel = size - position; // 设备UI 为 0高 2低 与app逻辑完全相反
				if (mDevice.params.radarMode == curSetLevel) {
					return;
				}
				generalParam = new GeneralParam.Builder().param("radar_mode", curSetLevel).build();
                break;
			case WIFI_MODE:
				if (position == mDevice.params.wifiMode) {
					return;
				}
				generalParam = new GeneralParam.Builder().param("wifi_mode", position).build();
				break;
			// In the per-channel form, the row's intValue is one of that channel's supported
			// modes. Nothing is sent when the channel cannot be found or already uses that mode.
			// The payload comes from InfraredLampConfig.toSaveJson with the channel name and mode.
			case INFRARED_LAMP:
				if (mInfraredPosition != null) {
					final AbstractParam mode = mDeviceParamList.get(position);
					InfraredLampConfig.Channel ch = mInfo.infraredLampCfg == null ? null : mInfo.infraredLampCfg.findChannel(mInfraredPosition);
					if (ch == null || mode.intValue == ch.mode) {
						return;
					}
					generalParam = new GeneralParam.Builder().param("infraredLamp_cfg", InfraredLampConfig.toSaveJson(mInfraredPosition, mode.intValue)).build();
				} else {
					// In the single-value form, the row index is the infrared value.
					if (position == mDevice.params.infrared) {
						return;
					}
					generalParam = new GeneralParam.Builder().param("infraredLamp", position).build();
				}
				break;
			case AOD_ANIMATION:
				if (position == mDevice.params.aodAnimation) {
					return;
				}
				generalParam = new GeneralParam.Builder().param("aodAnimation", position).build();
				break;
		}
		// Shared end for the cases that break; setParams ignores a null param.
		setParams(view, position, generalParam, simpleDialog);
	};

	public DeviceSettingParamView(@NonNull Context context) {
		this(context, null);
	}

	public DeviceSettingParamView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates the layout into this view and caches its parts. Nothing is shown until
	 * setParameters supplies a device.
	 */
	public DeviceSettingParamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View rootView = View.inflate(context, R.layout.framelayout_device_setting_param, this);
		mTvDeviceParamDes = rootView.findViewById(R.id.tv_device_param_des);
		ivTips = rootView.findViewById(R.id.iv_image_tips);
		mRecyclerView = rootView.findViewById(R.id.device_setting_recycler_view);
		contentLayout = rootView.findViewById(R.id.content);
		mRecyclerView.setHasFixedSize(true);
	}

	public void setParameters(Device device, int actionCode) {
		setParameters(device, actionCode, null);
	}

	/**
	 * Call this before the other public methods. It sets mDevice, mInfo and the action code, and
	 * gets the view model from the hosting activity, which is cast to FragmentActivity, so every
	 * setting view of that activity shares it. refreshData then builds the page.
	 */
	public void setParameters(Device device, int actionCode, String infraredPosition) {
		this.mDevice = device;
		this.mInfo = mDevice.params;
		this.mActionCode = actionCode;
		this.mInfraredPosition = infraredPosition;
		deviceConfig = DeviceConfigFactory.getConfig(device);
		mDevMgr = AppLib.getInstance().devMgr;
		if(getContext() != null) {
			deviceSettingViewModel = ViewModelUtils.getViewModel((FragmentActivity) getContext(), DeviceSettingViewModel.class);
		}
		refreshData();
	}

	/**
	 * Returns the page title for the current action code, or null for the two switch codes and for
	 * any code not listed. CAR_STALL picks its wording by whether powerGuardValue is -1.
	 */
	public String getTitle() {
		switch (mActionCode) {
			case RECORD_RESOLUTION:
				return getContext().getString(R.string.device_setting_record_resolution);
			case RECORD_FRAME:
				return getContext().getString(R.string.device_setting_record_frame);
			case CAR_STATIC_PARKING_S601:
				return getContext().getString(R.string.device_setting_car_stall);
			case CAPTURE_RELATION_VIDEO:
				return getContext().getString(R.string.device_setting_capture_relation_video);
			case CAR_STATIC_PARKING:
				return getContext().getString(R.string.device_setting_car_static_parking);
			case CAR_STALL:
				return getContext().getString(mDevice.params.powerGuardValue == -1f ? R.string.device_setting_car_stall : R.string.device_setting_car_flame_out);
			case POWER_OFF_SHUTDOWN:
				return getContext().getString(R.string.setting_lable_camera_power_time);
			case RECORD_DURATION:
			case RECORD_DURATION_S601:
				return getContext().getString(R.string.device_setting_record_duration);
			case PARK_TIME_LAPSE_DUR:
			case PARK_NORM_DUR:
			case PARK_AOV_TIME_LAPSE_DUR:
				return getContext().getString(R.string.device_setting_parking_monitoring_duration);
			case COLLISION_SENSITIVITY_ADJUST:
			case COLLISION_SENSITIVITY_ADJUST_S601:
			case COLLISION_SENSITIVITY_ADJUST_100LEVEL:
				return getContext().getString(R.string.device_setting_collision_sensitivity_adjust);
			case BATTERY_PROTECT:
			case BATTERY_PROTECT_S601:
				return getContext().getString(R.string.device_setting_battery_protect);
			case AI_ALGORITHM:
				return getContext().getString(R.string.title_aigorithm_tips);
			case SOUND:
				return getContext().getString(R.string.device_setting_speaker_volume);
			case BRIGHTNESS:
				return getContext().getString(R.string.device_setting_screen_brightness_level);
			case SCREEN_DORMANT:
				return getContext().getString(R.string.device_setting_screen_dormant_level);
			case AUTOMATIC_BREATH_SCREEN_S601:
				return getContext().getString(R.string.automatic_screen_time);
			case FORMAT_PERIODICALLY:
				return getContext().getString(R.string.device_setting_format_sd_card_periodically);
			case DRIVING_COLLISION_SENSITIVITY_ADJUST_100LEVEL:
				return getContext().getString(R.string.title_driving);
			case PARKING_COLLISION_SENSITIVITY_ADJUST_100LEVEL:
			case DRC_PARKING_SENSITIVITY:
				return getContext().getString(R.string.title_parking);
			case LANGUAGE:
				return getContext().getString(R.string.setting_lable_app_language);
			case RECORD_MODE:
				return getContext().getString(R.string.device_setting_record_mode);
			case RIDE_MODE:
				return getContext().getString(R.string.ride_mode);
			case RECORD_RIDE_RESOLUTION:
				return getContext().getString(R.string.resolution_setting);
			case AI_RADAR:
				return getContext().getString(R.string.device_setting_ai_radar);
			case ANTI_FLICKER:
				return getContext().getString(R.string.device_setting_anti_flicker);
			case WIFI_MODE:
				return getContext().getString(R.string.wifi_setting);
			case REC_SPLIT_TIME:
				return getContext().getString(R.string.rec_split_time);
			case INFRARED_LAMP:
				if(mInfraredPosition != null) {
					// Per-channel titles: the left title for "left" and the right title for any
					// other channel name.
					return "left".equals(mInfraredPosition) ? getContext().getString(R.string.infrared_setting_left) : getContext().getString(R.string.infrared_setting_right);
				}
				return getContext().getString(R.string.infrared_setting);
			case AOD_ANIMATION:
				return getContext().getString(R.string.aod_animation);
			case EMER_MEDIA_UPLOAD:
				return getContext().getString(R.string.emer_media_upload_title);
			case AI_LEAVE_DETECT:
				return getContext().getString(R.string.ai_leave_detect_title);
			case AI_SENTRY_MODE:
				return getContext().getString(R.string.ai_sentry_mode_title);
            case FRONT_CAR_START_SWITCH:
	            break;
			case FATIGUE_DRIVING_REMIND_SWITCH:
				break;
		}
		return null;
	}

	/**
	 * 初始化S601停车录像模式选项
	 */
	private void initCarStaticParkingS601() {
		// Titles and descriptions are read from two arrays in step, so both need the same length.
		// The highlighted row is the stored parkingModeS601.
		String[] mswitchParkArray = getContext().getResources().getStringArray(R.array.parking_video_mode_acc);
		String[] mswitchParkDesArray = getContext().getResources().getStringArray(R.array.parking_video_mode_acc_des);
		for (int i = 0; i < mswitchParkArray.length; i++) {
			String item = mswitchParkArray[i];
			String des = mswitchParkDesArray[i];
			DeviceParam param = new DeviceParam();
			param.title = item;
			param.description = des;
			mDeviceParamList.add(param);
		}
		initRecyclerView(mInfo.parkingModeS601);
	}

	/**
	 * 获取要设置的录像时长
	 */
	private void initRecordDuration() {
		// A device connected by ACC uses a separate duration list. Each row keeps the device value
		// in intValue, and DeviceConfig.getPosition finds the row that holds parkingPower.
		// initVariablePartOp also falls back to this method.
		List<DeviceIntParam> durationList;
		if (isAAC()) {
			durationList = deviceConfig.getACCRecordDurationList(getContext());
		} else {
			durationList = deviceConfig.getRecordDurationList(getContext());
		}

		for (DeviceIntParam deviceIntParam : durationList) {
			AbstractParam param = new AbstractParam();
			param.title = deviceIntParam.getDes();
			param.intValue = deviceIntParam.getOriginValue();
			mDeviceParamList.add(param);
		}
		int position = deviceConfig.getPosition(mInfo.parkingPower, durationList);
		initRecyclerView(position);
	}

	/**
	 * Maps the stored volume into one of four rows. 0 gives row 3, values up to lowMax give row 2,
	 * values up to highMax give row 1, and anything higher, or a negative value, gives row 0. With
	 * the old range a volume of 50 falls in row 1; with the newer limits of 60 and 80 it falls in
	 * row 2.
	 */
	private int getLoudSpeakerPosition() {
		int sound = mDevice.params.sound;
		int lowMax = 33;
		int highMax = 66;
		if (VerConstant.isNewSpeakerSettingRange(mDevice)) {
			lowMax = 60;
			highMax = 80;
		}
		int position;
		if (sound == 0) {
			position = 3;
		} else if (sound > 0 && sound <= lowMax) {
			position = 2;
		} else if (sound > lowMax && sound <= highMax) {
			position = 1;
		} else {
			position = 0;
		}

		return position;
	}

	/**
	 * Inverse of getLoudSpeakerPosition: each value lies inside its row's range. For example, 70
	 * on the newer range is above 60 and at most 80, so it reads back as row 1. Rows past 2 give
	 * 0, which reads back as row 3.
	 */
	private int getLoudSpeakerWithPosition(int position) {
		int sound;
		boolean isNewSpeakerRange = VerConstant.isNewSpeakerSettingRange(mDevice);
		if (position == 0) {
			sound = isNewSpeakerRange ? 90 : 99;
		} else if (position == 1) {
			sound = isNewSpeakerRange ? 70 : 66;
		} else if (position == 2) {
			sound = isNewSpeakerRange ? 50 : 33;
		} else {
			sound = 0;
		}
		return sound;
	}

	private void initBrightness() {
		Resources resources = getContext().getResources();
		// The array depends on whether the device supports time-based auto brightness, and only
		// then does row 3 get its explanatory description.
		String[] stringArray = resources.getStringArray(deviceConfig.isTimeAutoBrightness() ? R.array.screen_brightness_level : R.array.screen_brightness_level_s50);
		for (int i = 0; i < stringArray.length; i++) {
			DeviceParam param = new DeviceParam();
			param.title = stringArray[i];
			String splitLine = null;
			//自动模式（时间模式）下方添加说明文字
			if (i == 3 && deviceConfig.isTimeAutoBrightness()) {
				splitLine = resources.getString(R.string.device_setting_brightness_auto_des);
				param.description = splitLine;
			}
			mDeviceParamList.add(param);
		}
		initRecyclerView(mInfo.screenBrightnessLevel);
	}

	private void initSound() {
		// The highlighted row comes from getLoudSpeakerPosition, so row 3 stands for muted and row
		// 0 for the loudest bucket.
		String[] stringArray = getContext().getResources().getStringArray(R.array.gravity_sensor_mode);
		for (String item : stringArray) {
			AbstractParam param = new AbstractParam();
			param.title = item;
			mDeviceParamList.add(param);
		}
		int loudSpeakerPosition = getLoudSpeakerPosition();
		initRecyclerView(loudSpeakerPosition);
	}

	private void initCollisionSensitivityAdjust() {
		String[] stringArray = getContext().getResources().getStringArray(R.array.gravity_sensor_mode);
		for (String item : stringArray) {
			AbstractParam param = new AbstractParam();
			param.title = item;
			mDeviceParamList.add(param);
		}
		// gSensor is used directly as the row index, here and on save.
		initRecyclerView(mInfo.gSensor);
	}

	/**
	 * Re-highlights the stored gSensor row after a resume, clamped into the list. With 4 rows, a
	 * stored 7 selects row 3 and -1 selects row 0.
	 */
	private void refreshCollisionSensitivitySelection() {
		if (mAdapter == null || mDeviceParamList.isEmpty()) {
			return;
		}
		lastPosition = Math.max(0, Math.min(mInfo.gSensor, mDeviceParamList.size() - 1));
		mAdapter.updateSelectedPosition(lastPosition);
	}

	//flag true 停车
	private void initCollisionSensitivityAdjust100Level(boolean flag) {
		// Builds the 100-level rows from DeviceConfig and selects the first row whose value equals
		// the stored level. When no preset matches, the last row, the custom one, takes the stored
		// level; for example, 37 selects custom with the seek bar at 37. The list height matches
		// its parent.
		List<DeviceIntParam> list = deviceConfig.getNewGSensorLevelList(getContext(), flag);
		int level = flag ? mInfo.gSensorParking100Level : mInfo.gSensor100Level;
		int position = -1;
		for (int i = 0; i < list.size(); i++) {
			int value = list.get(i).getOriginValue();
			DeviceParam param = new DeviceParam();
			param.title = list.get(i).getDes();
			param.description = list.get(i).getSubDesc();
			param.intValue = value;
			if (position == -1 && value == level) {
				position = i;
			}
			mDeviceParamList.add(param);
		}
		if (position == -1) {
			position = list.size() - 1;
			mDeviceParamList.get(position).intValue = level;
		}
		initRecyclerView(position, true, true);
	}

	private void initDRCParams() {
		// Without an ACC connection, only the close row is offered and a note is shown. With one,
		// six presets and a custom row worth 50 are listed.
		boolean drcEnable = mDevice.isConnectACC;
		Context context = getContext();
		ViewUtils.fillVisibleOrGone(!drcEnable, mTvDeviceParamDes);
		mTvDeviceParamDes.setText(context.getString(R.string.device_setting_park_mode_no_acc_tips));
		List<DeviceIntParam> list = new ArrayList<>();
		if (drcEnable) {
			list.add(new DeviceIntParam(100, context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_level_high), context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_parking_level_high_desc_drc)));
			list.add(new DeviceIntParam(75, context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_level_middle_high), context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_parking_level_middle_high_desc_drc)));
			list.add(new DeviceIntParam(50, context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_level_middle), context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_parking_level_middle_desc_drc)));
			list.add(new DeviceIntParam(25, context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_level_middle_low), context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_parking_level_middle_low_desc)));
			list.add(new DeviceIntParam(1, context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_level_low), context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_parking_level_low_desc)));
			list.add(new DeviceIntParam(0, context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_level_close), context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_level_close_desc)));
			list.add(new DeviceIntParam(50, context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_level_custom)));
		} else {
			list.add(new DeviceIntParam(0, context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_level_close), context.getString(com.bririrex.beltetix.app.sdk.R.string.gsensor_level_close_desc)));
		}
		// Matching keeps the first hit, so a stored 50 selects the middle preset rather than the
		// custom row. An unmatched level is written into the last row. supportGSensorCustomLevel
		// gives a one-row list no seek bar.
		int level = mInfo.gSensorParking100Level;
		int position = -1;
		for (int i = 0; i < list.size(); i++) {
			int value = list.get(i).getOriginValue();
			DeviceParam param = new DeviceParam();
			param.title = list.get(i).getDes();
			param.description = list.get(i).getSubDesc();
			param.intValue = value;
			if (position == -1 && value == level) {
				position = i;
			}
			mDeviceParamList.add(param);
		}
		if (position == -1) {
			position = list.size() - 1;
			mDeviceParamList.get(position).intValue = level;
		}
		initRecyclerView(position, true, true);
	}

	/**
	 * Repeats the level matching of initCollisionSensitivityAdjust100Level on the existing rows
	 * after a resume, reading the parking level only for the parking code. It updates lastPosition
	 * so that a later custom tap copies from the right row.
	 */
	private void refreshGSensor100LevelSelection() {
		if (mAdapter == null || mDeviceParamList.isEmpty()) {
			return;
		}
		int level = mActionCode == PARKING_COLLISION_SENSITIVITY_ADJUST_100LEVEL ? mInfo.gSensorParking100Level : mInfo.gSensor100Level;
		int position = -1;
		for (int i = 0; i < mDeviceParamList.size(); i++) {
			int value = mDeviceParamList.get(i).intValue;
			if (position == -1 && value == level) {
				position = i;
			}
		}
		if (position == -1) {
			position = mDeviceParamList.size() - 1;
			mDeviceParamList.get(position).intValue = level;
		}
		lastPosition = position;
		mAdapter.updateSelectedPosition(position);
	}

	/**
	 * powerTime is used directly as the row index.
	 */
	private void initPowerOffShutdown() {
		String[] stringArray = getContext().getResources().getStringArray(R.array.power_time_mode);
		for (String item : stringArray) {
			AbstractParam param = new AbstractParam();
			param.title = item;
			mDeviceParamList.add(param);
		}
		initRecyclerView(mInfo.powerTime);
	}

	/**
	 * Lists the engine-off parking modes, from the view model's mode names when supported or from
	 * DeviceConfig otherwise. It selects the row whose key equals parkingModeACC, and
	 * selectedPosition stays -1 when none matches. Any exception is logged, and the rows added
	 * before it stay in the list.
	 */
	private void initCarStall() {
		int selectedPosition = -1;
		String parkingModeACC = mInfo.parkingModeACC;
		Context context = getContext();
		try {
			// Separate counter of the rows added, used for the selected row.
			int position = 0;
			if (deviceSettingViewModel != null && deviceSettingViewModel.isSupportParkModeOp()) {
				List<String> parkModeOpList = deviceSettingViewModel.getLdParkModeOpList().getValue();
				for (int i = 0; i < parkModeOpList.size(); i++) {
					// A mode name that this version does not know is skipped.
					DeviceParkMode mode;
					try {
						mode = DeviceParkMode.valueOf(parkModeOpList.get(i));
					} catch (IllegalArgumentException e) {
						continue;
					}
					DeviceParam param = new DeviceParam();
					param.title = context.getString(mode.getNameResId());
					param.description = context.getString(mode.getDescResId());
					param.key = mode.getKey();
					if (!StringUtils.isEmpty(param.key) && param.key.equals(parkingModeACC)) {
						selectedPosition = position;
					}
					mDeviceParamList.add(param);
					position++;
				}
			} else {
				List<DeviceStringParam> carStallModeList = deviceConfig.getCarStallModeList(getContext());
				for (int i = 0; i < carStallModeList.size(); i++) {
					DeviceParam param = new DeviceParam();
					param.title = carStallModeList.get(i).getDes();
					param.description = carStallModeList.get(i).getSubDesc();
					param.key = carStallModeList.get(i).getOriginValue();
					if (!StringUtils.isEmpty(param.key)) {
						if (param.key.equals(parkingModeACC)) {
							selectedPosition = position;
						}
					}
					mDeviceParamList.add(param);
					position++;
				}
			}
		} catch (Exception e) {
			VLog.e(TAG, "初始化车辆熄火录像模式错误 " + e.getMessage());
		}

		initRecyclerView(selectedPosition);
	}

	/**
	 * Rows follow parallel title and description arrays, and for one model string the loop stops
	 * after the first row. Row 1 is selected only when parkingMode is 1, so both 0 and the 2
	 * stored after saving row 0 select row 0.
	 */
	private void initCarStaticParking() {
		String[] stringArray = getContext().getResources().getStringArray(R.array.parking_video_mode);
		String[] desArray = getContext().getResources().getStringArray(R.array.parking_video_mode_des);
		for (int i = 0; i < stringArray.length; i++) {
			String item = stringArray[i];
			String des = desArray[i];
			DeviceParam param = new DeviceParam();
			param.title = item;
			param.description = des;
			mDeviceParamList.add(param);

			if (mDevice.model.equals("BelteTix miniONE_BAOJUN")) {
				break; // 该型号只显示第一项
			}
		}
		initRecyclerView(mDevice.params.parkingMode == 1 ? 1 : 0);
	}

	/**
	 * View-model durations are preferred: their titles come from SettingUtils and the selected row
	 * comes from eventBefore. Otherwise a fixed array is used, and NumUtil derives the row from
	 * the stored pair.
	 */
	private void initCaptureRelationVideo() {
		Context context = getContext();
		if(deviceSettingViewModel != null) {
			List<String> durationList = deviceSettingViewModel.getLdSnapVideoDurationOpList().getValue();
			if(!CollectionUtils.isNullOrEmpty(durationList)) {
				for(String item : durationList) {
					String title = SettingUtils.getSnapVideoDurationDisplay(context, item);
					AbstractParam param = new AbstractParam();
					param.title = title;
					mDeviceParamList.add(param);
				}
				initRecyclerView(SettingUtils.getSnapVideoDurationPosition(durationList, mInfo.eventBefore));
				return;
			}
		}
		String[] stringArray = context.getResources().getStringArray(R.array.fetch_video_modes);
		for (String item : stringArray) {
			AbstractParam param = new AbstractParam();
			param.title = item;
			mDeviceParamList.add(param);
		}
		int position = NumUtil.initFetchVideoModeNew(mInfo);
		initRecyclerView(position);
	}

	/**
	 * An out-of-range displayMode is reset to the default before the rows are built, so the
	 * selection points at a real row. Each row carries a preview size in pixels converted from dp:
	 * row 0 is 138 by 71 dp and the rest are 138 by 57 dp. No divider is drawn.
	 */
	private void initRecordFrame() {
		//录像帧显示模式设置
		String[] displayModes = getContext().getResources().getStringArray(R.array.display_modes);
		DisplayMetrics dm = getResources().getDisplayMetrics();

		//异常值矫正
		int def = DeviceParamInfo.DEFUALT_MODE;
		int curMode = mInfo.displayMode;
		if(curMode < 0 || curMode>=displayModes.length){
			mInfo.displayMode = def;
		}

		for (int i = 0; i < displayModes.length; i++) {
			String item = displayModes[i];
			RecordFrameParam param = new RecordFrameParam();
			param.title = item;

			int s1Width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 138, dm);//最终的像素
			int s2Width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71, dm);//最终的像素
			int s3Width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 57, dm);//最终的像素

			if(i ==0){
				param.width = s1Width;
				param.height = s2Width;
			}else {
				param.width = s1Width;
				param.height = s3Width;
			}

			mDeviceParamList.add(param);
		}
		initRecyclerView(mInfo.displayMode, false);
	}

	/**
	 * Replaces the content area with a RidingResolutionView, which is initialised with the device
	 * and then refreshed through refreshFromMemory, the same call that refreshOnResume repeats.
	 */
	private void initRidingResolutionView() {
		contentLayout.removeAllViews();
		mRidingResolutionView = new RidingResolutionView(getContext());
		contentLayout.addView(mRidingResolutionView);
		mRidingResolutionView.init(mDevice);
		mRidingResolutionView.refreshFromMemory();
	}

	/**
	 * Hides the list but still builds an adapter for it. The child is the newer ADAS view when
	 * aiMasterSwitch is supported and the older one otherwise, and this view registers as its
	 * callback.
	 */
	private void initAdasSmartSettingView() {
		mRecyclerView.setVisibility(GONE);
		mTvDeviceParamDes.setVisibility(GONE);
		findViewById(R.id.v_hor_line).setVisibility(GONE);
		initRecyclerView(mInfo.aiAlgorithmSensitivity);
		contentLayout.removeAllViews();
		if (SettingUtils.isSupport(mDevice.params.aiMasterSwitch)) {
			deviceSettingView = new AdasSmartSettingNewView(getContext(), mActionCode);
		} else {
			deviceSettingView = new AdasSmartSettingView(getContext(), mActionCode);
		}
		contentLayout.addView(deviceSettingView);
		deviceSettingView.updateView(mDevice);
		deviceSettingView.setSettingCallBack(this);
	}

	/**
	 * Fills the page for mActionCode. Locally, the device must be present and connected; a remote
	 * session builds the page regardless. The tip image is hidden first, and only the AOD page
	 * shows it again.
	 */
	public void refreshData() {
		if ((mDevice == null || !mDevice.isConnected) && !deviceSettingViewModel.isRemote()) {
			VLog.v(TAG, "device is null or disconnected");
			return;
		}
		ivTips.setVisibility(GONE);
		switch (mActionCode) {
			case RECORD_RESOLUTION:
				initRecordResolution();
				break;
			case RECORD_FRAME:
				mTvDeviceParamDes.setVisibility(VISIBLE);
				mTvDeviceParamDes.setText(getContext().getString(R.string.record_frame_des));
				initRecordFrame();
				break;
			case CAR_STATIC_PARKING_S601:
				initCarStaticParkingS601();
				break;
			case CAPTURE_RELATION_VIDEO:
				mTvDeviceParamDes.setVisibility(VISIBLE);
				mTvDeviceParamDes.setText(getContext().getString(R.string.capture_relation_video_des));
				initCaptureRelationVideo();
				break;
			case CAR_STATIC_PARKING:
				// When an ACC parking mode value is present, the static parking page shows the
				// engine-off mode list, which matches the parking_status branch of the click
				// handler.
				if (!StringUtils.isEmpty(mInfo.parkingModeACC)) {
					initCarStall();
				} else {
					initCarStaticParking();
				}
				break;
			case CAR_STALL:
				initCarStall();
				break;
			case POWER_OFF_SHUTDOWN:
				initPowerOffShutdown();
				break;
			case RECORD_DURATION:
			case RECORD_DURATION_S601:
				initRecordDuration();
				break;
			case COLLISION_SENSITIVITY_ADJUST:
			case COLLISION_SENSITIVITY_ADJUST_S601:
				initCollisionSensitivityAdjust();
				break;
			case BATTERY_PROTECT:
			case BATTERY_PROTECT_S601:
				initBatteryProtect();
				break;
			case AI_ALGORITHM:
			case FRONT_CAR_START_SWITCH: // 前车起步提醒设置
			case FATIGUE_DRIVING_REMIND_SWITCH:
				initAdasSmartSettingView();
				break;
			case SOUND:
				initSound();
				break;
			case BRIGHTNESS:
				initBrightness();
				break;
			case SCREEN_DORMANT:
				initScreenDormant();
				break;
			case AUTOMATIC_BREATH_SCREEN_S601:
				initAutomaticBreathScreen();
				break;
			case FORMAT_PERIODICALLY:
				initFormatPeriodically();
				break;
			case COLLISION_SENSITIVITY_ADJUST_100LEVEL:
			case DRIVING_COLLISION_SENSITIVITY_ADJUST_100LEVEL:
				initCollisionSensitivityAdjust100Level(false);
				break;
			case PARKING_COLLISION_SENSITIVITY_ADJUST_100LEVEL:
				initCollisionSensitivityAdjust100Level(true);
				break;
			case DRC_PARKING_SENSITIVITY:
				initDRCParams();
				break;
			case LANGUAGE:
				initLanguage();
				break;
			case SCREE_SAVER:
				initScreenSaver();
				break;
			case RECORD_MODE:
				initRecordMode();
				break;
			case RIDE_MODE:
				mTvDeviceParamDes.setVisibility(VISIBLE);
				mTvDeviceParamDes.setText(getContext().getString(R.string.ride_mode_hint));
				initRideMode();
				break;
			case RECORD_RIDE_RESOLUTION:
				initRidingResolutionView();
				break;
			case AI_RADAR:
				mTvDeviceParamDes.setVisibility(VISIBLE);
				mTvDeviceParamDes.setText(getContext().getString(R.string.device_setting_ai_radar_setting));
				initAiRadar();
				break;
			case PARK_TIME_LAPSE_DUR:
			case PARK_NORM_DUR:
			case PARK_AOV_TIME_LAPSE_DUR:
				mTvDeviceParamDes.setVisibility(GONE);
				initVariablePartOp();
				break;
			case ANTI_FLICKER:
				mTvDeviceParamDes.setVisibility(GONE);
				initAntiFlicker();
				break;
			case WIFI_MODE:
				initWifiMode();
				break;
			case REC_SPLIT_TIME:
				initRecSplitTime();
				break;
			case INFRARED_LAMP:
				if(mInfraredPosition != null) {
					initInfraredCfgChannel();
				} else {
					initInfrared();
				}
				break;
			case AOD_ANIMATION:
				initAodAnimation();
				break;
			case EMER_MEDIA_UPLOAD:
				initEmerMediaSettingView();
				break;
			case AI_LEAVE_DETECT: //ai离岗检测
			case AI_SENTRY_MODE: //ai哨兵模式
				initAiDeviceSettingView();
				break;
		}
	}

	/**
	 * Called on resume to re-sync the highlight or the child views with values that may have
	 * changed. It does not rebuild rows, and codes not listed keep their state.
	 */
	public void refreshOnResume() {
		if (mDevice == null) {
			return;
		}
		switch (mActionCode) {
			case COLLISION_SENSITIVITY_ADJUST_S601:
			case COLLISION_SENSITIVITY_ADJUST:
				refreshCollisionSensitivitySelection();
				break;
			case AI_ALGORITHM:
			case FRONT_CAR_START_SWITCH:
			case FATIGUE_DRIVING_REMIND_SWITCH:
				if (deviceSettingView != null) {
					deviceSettingView.updateView(mDevice);
				}
				break;
			case RECORD_RIDE_RESOLUTION:
				if (mRidingResolutionView != null) {
					mRidingResolutionView.refreshFromMemory();
				}
				break;
			case EMER_MEDIA_UPLOAD:
				if (mEmerMediaSettingView != null) {
					mEmerMediaSettingView.updateView(mDevice);
				}
				break;
			case COLLISION_SENSITIVITY_ADJUST_100LEVEL:
			case DRIVING_COLLISION_SENSITIVITY_ADJUST_100LEVEL:
			case PARKING_COLLISION_SENSITIVITY_ADJUST_100LEVEL:
				refreshGSensor100LevelSelection();
				break;
			default:
				break;
		}
	}

	/**
	 * Skipped when radarMode is negative, leaving no list. Titles are added in reverse, so row 0
	 * shows the last array title. The row is the last index minus radarMode; for example, 3 titles
	 * with radarMode 0 select row 2, matching the reversal in the click handler.
	 */
	private void initAiRadar() {
		if(mInfo.radarMode<0){
			return;
		}
		Resources resources = getContext().getResources();
		String[] titles = resources.getStringArray(R.array.ai_radar_level);
		resources.getStringArray(R.array.ai_radar_level_des);
		int len = titles.length;
		for (int i = 0; i < len; i++) {
			DeviceParam param = new DeviceParam();
			param.title = titles[len - 1 - i];//UI 上为 0高 2低
			mDeviceParamList.add(param);
		}
		int position = len - 1;
		int select = position - mInfo.radarMode;
		initRecyclerView(select);
	}

	/**
	 * Hides the list and hosts an EmerMediaSettingView, kept in mEmerMediaSettingView so that a
	 * failed save can roll it back and a resume can refresh it.
	 */
	private void initEmerMediaSettingView() {
		mRecyclerView.setVisibility(GONE);
		mTvDeviceParamDes.setVisibility(GONE);
		findViewById(R.id.v_hor_line).setVisibility(GONE);
		contentLayout.removeAllViews();
		EmerMediaSettingView emerMediaSettingView = new EmerMediaSettingView(getContext(), mActionCode);
		contentLayout.addView(emerMediaSettingView);
		emerMediaSettingView.updateView(mDevice);
		emerMediaSettingView.setSettingCallBack(this);
		mEmerMediaSettingView = emerMediaSettingView;
	}

	/**
	 * Same layout as the emergency page, but with an AiDeviceSettingView stored in
	 * deviceSettingView for refresh, the feature guide and onDestroy. No adapter is built for
	 * these codes.
	 */
	private void initAiDeviceSettingView() {
		mRecyclerView.setVisibility(GONE);
		mTvDeviceParamDes.setVisibility(GONE);
		findViewById(R.id.v_hor_line).setVisibility(GONE);
		contentLayout.removeAllViews();
		AiDeviceSettingView aiDeviceSettingView = new AiDeviceSettingView(getContext(), mActionCode);
		deviceSettingView = aiDeviceSettingView;
		contentLayout.addView(aiDeviceSettingView);
		aiDeviceSettingView.updateView(mDevice);
		aiDeviceSettingView.setSettingCallBack(this);
	}

	/**
	 * Row 0 gets the bike icon and row 1 the motorcycle icon. The 1-based rideMode is shifted to a
	 * row index.
	 */
	private void initRideMode() {
		String[] rideModeArray = getContext().getResources().getStringArray(R.array.ride_mode);
		for (int i = 0; i < rideModeArray.length; i++) {
			String item = rideModeArray[i];
			AbstractParam param = new AbstractParam();
			param.title = item;
			if (i == 0) {
				param.iconResId = R.drawable.ride_mode_bike;
			} else if (i == 1) {
				param.iconResId = R.drawable.ride_mode_motorcycle;
			}
			mDeviceParamList.add(param);
		}

		initRecyclerView(mDevice.rideMode-1);
	}

	private void initRecordMode() {
		String[] recordModeArray = getContext().getResources().getStringArray(R.array.item_record_mode);
		for (String item : recordModeArray) {
			AbstractParam param = new AbstractParam();
			param.title = item;
			mDeviceParamList.add(param);
		}
		initRecyclerView(mInfo.recMode);
	}

	private void initLanguage() {
		String[] stringArray = getContext().getResources().getStringArray(R.array.language);
		for (String item : stringArray) {
			AbstractParam param = new AbstractParam();
			param.title = item;
			mDeviceParamList.add(param);
		}
		initRecyclerView(mInfo.language);
	}

	/**
	 * Builds three fixed rows with row 0 selected: a standby row, an untitled row and a
	 * customizable row whose image opens the picture selector. The click handler builds no param
	 * for this code, so tapping a row sends nothing.
	 */
	private void initScreenSaver() {
		mTvDeviceParamDes.setVisibility(VISIBLE);
		mTvDeviceParamDes.setText(R.string.tips_not_connect_hicar_in_screen_saver);
		ScreenSaverParam standbyScreen = new ScreenSaverParam();
		standbyScreen.title = "熄屏界面";
		ScreenSaverParam screenSaverParam = new ScreenSaverParam();

		ScreenSaverParam customScreeSaver = new ScreenSaverParam();
		customScreeSaver.title = "个性化屏保界面";
		customScreeSaver.bottomDesc = "设置自定义屏保显示界面";
		customScreeSaver.customizable = true;
		mDeviceParamList.add(standbyScreen);
		mDeviceParamList.add(screenSaverParam);
		mDeviceParamList.add(customScreeSaver);

		initRecyclerView(0);
	}

	/**
	 * Options come from the device's format_periodically_opt; without them no list is shown. A 0
	 * option is the close row with its own tip, other options show a day count, and each row keeps
	 * its value in intValue. The selection stays -1 when the stored value is not among the
	 * options.
	 */
	private void initFormatPeriodically() {
		int[] format_periodically_opt = mInfo.format_periodically_opt;
		if (format_periodically_opt == null) {
			return;
		}
		int position = -1;
		for (int i = 0; i < format_periodically_opt.length; i++) {
			DeviceParam param = new DeviceParam();
			if (format_periodically_opt[i] == 0) {
				param.title = getContext().getResources().getString(R.string.comm_close);
				param.description = getContext().getResources().getString(R.string.format_periodically_close_tip);
			} else {
				param.title = getContext().getResources().getString(R.string.comm_day_p, format_periodically_opt[i]);
			}
			param.intValue = format_periodically_opt[i];
			if (param.intValue == mInfo.format_periodically) {
				position = i;
			}
			mDeviceParamList.add(param);
		}
		initRecyclerView(position);
		findViewById(R.id.tv_format_periodically_tips).setVisibility(VISIBLE);
	}


	/**
	 * When the device can report qualities, one row is added for each resolution whose second slot
	 * is non-empty, from highest to lowest, so the list varies by device. Otherwise a fixed array
	 * is chosen from the device's support flags. One model string replaces either list. A stored
	 * graphicQC outside the list is reset to the default before the rows are built.
	 */
	private void initRecordResolution() {
		Context context = getContext();
		List<String> resList = new ArrayList<>();
		if (mInfo.support_query_quality) {
			if (!StringUtils.isEmpty(mInfo.P_2160[1])) {//显示2160
				resList.add(context.getString(R.string.video_record_quality_2160));
			}
			if (!StringUtils.isEmpty(mInfo.P_1944[1])) {//显示1944
				resList.add(context.getString(R.string.video_record_quality_1944));
			}
			if (!StringUtils.isEmpty(mInfo.P_1660[1])) {//显示1660
				resList.add(context.getString(R.string.video_record_quality_1660));
			}
			if (!StringUtils.isEmpty(mInfo.P_1620[1])) {//显示1620
				resList.add(context.getString(R.string.video_record_quality_1620));
			}
			if (!StringUtils.isEmpty(mInfo.P_1600[1])) {//显示1600
				resList.add(context.getString(R.string.video_record_quality_1600));
			}
			if (!StringUtils.isEmpty(mInfo.P_1440[1])) {//显示1440
				resList.add(context.getString(R.string.video_record_quality_1440));
			}
			if (!StringUtils.isEmpty(mInfo.P_1296[1])) {//显示1296
				resList.add(context.getString(R.string.video_record_quality_1296));
			}
			if (!StringUtils.isEmpty(mInfo.P_1080[1])) {//显示1080
				resList.add(context.getString(R.string.video_record_quality_1080));
			}
			if (!StringUtils.isEmpty(mInfo.P_720[1])) {//显示720
				resList.add(context.getString(R.string.video_record_quality_720));
			}
			if (!StringUtils.isEmpty(mInfo.P_480[1])) {//显示480
				resList.add(context.getString(R.string.video_record_quality_480));
			}
		} else {
			if (mDevice.isSuport2K()) {
				resList = Arrays.asList(getContext().getResources().getStringArray(R.array.graphic_level_2k));
			} else if (mDevice.isSuport1296P()) {
				resList = Arrays.asList(getContext().getResources().getStringArray(R.array.graphic_level_1296p));
			} else if (mDevice.isSuport2KPlus()) {
				resList = Arrays.asList(getContext().getResources().getStringArray(R.array.graphic_level_2kplus));
			} else {
				resList = Arrays.asList(getContext().getResources().getStringArray(R.array.graphic_level_hd));
			}
		}
		// mini3pro 支持1080p60
		if ("BelteTix Mini3Pro".equals(mDevice.model)) {
			resList = Arrays.asList(getResources().getStringArray(R.array.graphic_level_1080p60));
		}

		int curQc = mInfo.graphicQC;
		if (curQc < 0 || curQc >= resList.size()) {
			mInfo.graphicQC = DeviceParamInfo.DEFUALT_QC;
		}
		for (int i = 0; i < resList.size(); i++) {
			String item = resList.get(i);
			AbstractParam param = new AbstractParam();
			param.title = item;
			mDeviceParamList.add(param);
		}
		initRecyclerView(mInfo.graphicQC, true);
	}

	/**
	 * Defaults: a divider is shown and the height is left as set in the layout.
	 */
	private void initRecyclerView(int position) {
		initRecyclerView(position, true);
	}

	private void initRecyclerView(int position, boolean showDivider) {
		initRecyclerView(position, showDivider, false);
	}

	/**
	 * Each call makes a new adapter over mDeviceParamList with the given row highlighted, and
	 * resets lastPosition to that row. The match-parent height is used by the 100-level lists,
	 * whose seek bar row follows the presets.
	 */
	private void initRecyclerView(int position, boolean showDivider, boolean matchParentHeight) {
		lastPosition = position;
		mAdapter = new DeviceParamAdapter(getContext(), mDeviceParamList, mActionCode, position);
		mAdapter.setOnItemClickListener(mOnItemClickListener);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		if (matchParentHeight) {
			ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mRecyclerView.setLayoutParams(layoutParams);
		}
		if (showDivider) {
			mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.list_view_divider_padding_line));
		}
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * 初始化录像分段时间选项
	 */
	private void initRecSplitTime() {
		// Builds rows from the view model's split-time options, and with no options the page stays
		// empty. The row whose option equals recSplitTime is selected, or row 0 if none does.
		mTvDeviceParamDes.setVisibility(GONE);
		if (deviceSettingViewModel != null) {
			List<String> recSplitTimeOpList = deviceSettingViewModel.getLdRecSplitTimeOp().getValue();
			if (recSplitTimeOpList == null || recSplitTimeOpList.isEmpty()) {
				return;
			}
			for (String anInt : recSplitTimeOpList) {
				AbstractParam param = new AbstractParam();
				param.title = SettingUtils.getParkingTimeStr(getContext(), recSplitTimeOpList, anInt);
				mDeviceParamList.add(param);
			}
			int position = 0;
			if (mInfo != null && mInfo.recSplitTime != null) {
				for (int i = 0; i < recSplitTimeOpList.size(); i++) {
					if (recSplitTimeOpList.get(i).equals(mInfo.recSplitTime)) {
						position = i;
						break;
					}
				}
			}
			initRecyclerView(position);
		}

	}

	/**
	 * 初始化可变录像时长设置项
	 */
	private void initVariablePartOp() {
		// Chooses the option list by the current ACC parking mode: time lapse first, then normal
		// recording, then the AOV form, each only when the view model supports that list. indexOf
		// finds the current value of the same kind. Without a usable list and value, it falls back
		// to initRecordDuration.
		if (deviceSettingViewModel != null) {
			boolean aovTl = mInfo.isParkingModeAccAOVTimeLapse();
			boolean isTimeLapse = mInfo.isParkingModeAccTimeLapse();
			boolean isNormRec = mInfo.isParkingModeAccNormal();
			String selectParkTimeLapseDur = null;
			List<String> durationList = null;
			if(isTimeLapse) {
				if(deviceSettingViewModel.isSupportTimeLapseDurOp()) {
					selectParkTimeLapseDur = mInfo.parkTimeLapseDur;
					durationList = deviceSettingViewModel.getLdParkTimeLapseDurOp().getValue();
				}
			} else if(isNormRec) {
				if(deviceSettingViewModel.isSupportNormDurOp()) {
					selectParkTimeLapseDur = mInfo.parkNormDur;
					durationList = deviceSettingViewModel.getLdParkNormDurOp().getValue();
				}
			} else if(aovTl) {
				if(deviceSettingViewModel.isSupportAOVTimeLapseDurOp()) {
					selectParkTimeLapseDur = mInfo.parkAOVTimeLapseDur;
					durationList = deviceSettingViewModel.getLdParkAOVTimeLapseDurOp().getValue();
				}
			}
			if(durationList != null && !durationList.isEmpty() && !StringUtils.isEmpty(selectParkTimeLapseDur)) {
				int position = durationList.indexOf(selectParkTimeLapseDur);
				List<String> finalDurationList = durationList;
				CollectionUtils.foreach(durationList, item-> {
					AbstractParam param = new DeviceParam();
					param.title = SettingUtils.getParkingTimeStr(getContext(), finalDurationList, item);
					mDeviceParamList.add(param);
				});
				initRecyclerView(position);
				return;
			}
		}
		initRecordDuration();
	}

	/**
	 * 初始化抗闪烁设置项
	 */
	private void initAntiFlicker() {
		// Nothing is shown when the device reports no anti-flicker value. With view-model options,
		// the selected row is the index of the stored option; otherwise the list stays empty with
		// row 0 highlighted.
		String antiFlicker = mInfo.antiFlicker;
		if(antiFlicker == null || antiFlicker.isEmpty()) {
			return;
		}
		int position = 0;
		if(deviceSettingViewModel != null) {
			List<String> antiFlickerOpList = deviceSettingViewModel.getLdAntiFlickerOpList().getValue();
			if(antiFlickerOpList != null && !antiFlickerOpList.isEmpty()) {
				position = antiFlickerOpList.indexOf(antiFlicker);
				CollectionUtils.foreach(antiFlickerOpList, item -> {
					AbstractParam param = new DeviceParam();
					param.title = SettingUtils.getAntiFlickerDisplay(getContext(), item);
					mDeviceParamList.add(param);
				});
			}
		}
		initRecyclerView(position);
	}

	/**
	 * Titles and tips are read from two arrays in step, and wifiMode is the row index.
	 */
	private void initWifiMode() {
		Resources resources = getContext().getResources();
		String[] stringArray = resources.getStringArray(R.array.wifi_mode);
		String[] descArr = resources.getStringArray(R.array.wifi_mode_tips);
		for (int i = 0; i < stringArray.length; i++) {
			DeviceParam param = new DeviceParam();
			param.title = stringArray[i];
			param.description = descArr[i];
			mDeviceParamList.add(param);
		}
		initRecyclerView(mInfo.wifiMode);
	}

	/**
	 * Titles and tips are read from two arrays in step, and the single infrared value is the row
	 * index.
	 */
	private void initInfrared() {
		Resources resources = getContext().getResources();
		String[] stringArray = resources.getStringArray(R.array.infrared);
		String[] descArr = resources.getStringArray(R.array.infrared_tips);
		for (int i = 0; i < stringArray.length; i++) {
			DeviceParam param = new DeviceParam();
			param.title = stringArray[i];
			param.description = descArr[i];
			mDeviceParamList.add(param);
		}
		initRecyclerView(mInfo.infrared);
	}

	/**
	 * Only the channel's supported modes that fall inside the title array become rows, so a row
	 * index can differ from the mode it holds. For example, supported modes 0 and 2 give rows 0
	 * and 1, with intValue 2 on row 1. The row holding the channel's current mode is selected, and
	 * without a matching channel the list stays empty.
	 */
	private void initInfraredCfgChannel() {
		Resources resources = getContext().getResources();
		String[] stringArray = resources.getStringArray(R.array.infrared);
		String[] descArr = resources.getStringArray(R.array.infrared_tips);

		InfraredLampConfig.Channel ch = mInfo.infraredLampCfg == null ? null : mInfo.infraredLampCfg.findChannel(mInfraredPosition);
		if(ch == null) {
			initRecyclerView(0);
			return;
		}
		int selectMode = 0;
		for(int i=0;i<ch.supportModes.size();i++) {
			int value = ch.supportModes.get(i);
			if(value <0 || value>=stringArray.length)
				continue;
			DeviceParam param = new DeviceParam();
			param.title = stringArray[value];
			param.description = descArr[value];
			param.intValue = value;
			mDeviceParamList.add(param);
			if(value == ch.mode) {
				selectMode = mDeviceParamList.size() - 1;
			}
		}
		initRecyclerView(selectMode);
	}

	/**
	 * 初始化自定义桌面设置
	 */
	private void initAodAnimation() {
		//显示图片
		ivTips.setVisibility(VISIBLE);
		// The preview image follows the stored aodAnimation and is reloaded after a successful
		// save.
		GlideUtils.loadImage(getTipUrl(), ivTips);

		Resources resources = getContext().getResources();
		String[] stringArray = resources.getStringArray(R.array.aod_animation);
		String[] descArr = resources.getStringArray(R.array.aod_animation_tips);
		for (int i = 0; i < stringArray.length; i++) {
			DeviceParam param = new DeviceParam();
			param.title = stringArray[i];
			param.description = descArr[i];
			mDeviceParamList.add(param);
		}
		initRecyclerView(mInfo.aodAnimation);

	}

	/**
	 * Returns a drawable id for animation values 0 to 3, and 0 for any other value.
	 */
	private int getTipUrl() {
		int urlId = 0;
		switch (mInfo.aodAnimation) {
			case 0:
				urlId = R.drawable.aod_animation_0;
				break;
			case 1:
				urlId = R.drawable.aod_animation_1;
				break;
			case 2:
				urlId = R.drawable.aod_animation_2;
				break;
			case 3:
				urlId = R.drawable.aod_animation_3;
				break;
		}
		return urlId;
	}

	/**
	 * 自动息屏初始化
	 */
	private void initAutomaticBreathScreen() {
		String[] stringArray = getContext().getResources().getStringArray(R.array.automatic_screen_time);
		for (String item : stringArray) {

			AbstractParam param = new AbstractParam();
			param.title = item;

			mDeviceParamList.add(param);
		}
		// automaticScreenTime is the row index, here and in setDeviceSetting.
		initRecyclerView(mInfo.automaticScreenTime);
	}



	private void initScreenDormant() {
		String[] screenDormantLevelArray = getContext().getResources().getStringArray(R.array.screen_dormant_level);
		for (String level : screenDormantLevelArray) {
			AbstractParam param = new AbstractParam();
			param.title = level;
			mDeviceParamList.add(param);
		}
		// The highlighted row comes from DeviceSettingNewActivity.getScreenDormantText rather than
		// from screenDormantPositionToInt.
		int position = DeviceSettingNewActivity.getScreenDormantText(mInfo);
		initRecyclerView(position);
	}

	/**
	 * Shows the voltage tip, then lists either the view model's voltage values or the fixed guard
	 * levels. Voltage titles divide the value by 100, so 1160 becomes 11.6V. It then starts the
	 * IPS record download and reports a view event tagged remote_setting or wifi_setting.
	 */
	private void initBatteryProtect() {
		findViewById(R.id.tv_low_power_voltage_value_tips).setVisibility(VISIBLE);
		if(deviceSettingViewModel.isSupportLowPowerVoltage()) {
			String title;
			for(int i=0;i<deviceSettingViewModel.getLdLowPowerVoltageValue(mDevice).size();i++) {
				AbstractParam param = new AbstractParam();
				title = Float.valueOf(deviceSettingViewModel.getLdLowPowerVoltageValue(mDevice).get(i)) / 100 + "V";
				param.title = title;
				mDeviceParamList.add(param);
			}
			int position = SettingUtils.getSelectedPositionLowPowerVoltage(mInfo.lowPowerVoltage, deviceSettingViewModel.getLdLowPowerVoltageValue(mDevice));
			initRecyclerView(position);
		} else {
			String[] power_guard_mode = getContext().getResources().getStringArray(R.array.power_guard_mode);
			for (String mode : power_guard_mode) {
				AbstractParam param = new AbstractParam();
				param.title = mode;
				mDeviceParamList.add(param);
			}
			// powerGuardValue is a float holding the row index, and it is truncated to int here.
			int powerGuardValue = (int) mInfo.powerGuardValue;
			initRecyclerView(powerGuardValue);
		}
		downloadIpsData(mDevice);
		String source = deviceSettingViewModel.isRemote() ? "remote_setting" : "wifi_setting";
		AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(mDevice.devUuid, new CollectionEvent.ViewBatteryProtection(source)));
	}

	/**
	 * 初始化电压保护板IPS事件日志
	 */
	private void initIpsView() {
		// Creates the IPS view in every case, so that a BATTERY_PROTECT save can reset it, but
		// adds it to the page only when supportIpsShow is 1.
		ipsDataView = new IpsDataView(getContext());
		ipsDataView.init(mDevice);
		if(mDevice.supportIpsShow == 1) {
			contentLayout.addView(ipsDataView);
		}
	}

	private IpsDataView ipsDataView = null;

	/**
	 * Skipped for remote sessions. On a background thread it deletes any earlier local copy of the
	 * device's IPS file, named from its bssid, and downloads a new one over the file transport;
	 * download errors are only logged. initIpsView then runs on the main thread whether or not the
	 * file arrived.
	 */
	@SuppressLint("StaticFieldLeak")
	public void downloadIpsData(Device device) {
		if (device == null || deviceSettingViewModel.isRemote()) {
			return;
		}
		SystemUtils.asyncTaskExec(new AsyncTask() {

			@Override
			protected Object doInBackground(Object[] objects) {
				String ipsFile = StorageMgr.IPS_DATA_FILE + FileUtils.forceTrimFileName(device.bssid) + ".txt";
				File file = new File(ipsFile);
				if (file.exists()) {
					FileUtils.deleteFile(ipsFile);
				}
				try {
					device.getTransportLayer(Device.FILE_TP).download("IPSRecord.txt", file, null, device.isUnLimitBrandWidth());
				} catch (Exception e) {
					VLog.v(TAG, e.getMessage());
				}
				if (file.exists()) {
					VLog.v(TAG, "download ipsFile success!");
				} else {
					VLog.v(TAG, "download ipsFile fail!");
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object o) {
				initIpsView();

			}
		});

	}

	/**
	 * Saves one GeneralParam for the given action code and row, and also serves as the callback
	 * that child views use. Before the save, the value each key had is recorded in the view model.
	 * previousSelectedPosition is read here because setParams calls this method before it moves
	 * the highlight, so it still names the old row.
	 */
	@SuppressLint("StaticFieldLeak")
	@Override
	public void modifyDeviceParam(final int actionCode, final GeneralParam param, final int position) {
		final int previousSelectedPosition = mAdapter != null ? mAdapter.lastSelectedPosition : 0;
		if (deviceSettingViewModel != null) {
			if (param.strParam != null) {
				Set<String> params = param.strParam.keySet();
				for (String key : params) {
					deviceSettingViewModel.recordInitialSetting(key, getInitialValue(key));
				}
			}
			if (param.intParam != null) {
				Set<String> params = param.intParam.keySet();
				for (String key : params) {
					deviceSettingViewModel.recordInitialSetting(key, getInitialValue(key));
				}
			}
		}
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Only the listed codes show a waiting dialog; the other codes save without one.
				if (actionCode == RECORD_RESOLUTION
						|| actionCode == COLLISION_SENSITIVITY_ADJUST//碰撞灵敏度
						|| actionCode == SOUND
						|| actionCode == BRIGHTNESS
						|| actionCode == AI_RADAR //ai 雷达开关
						|| actionCode == RECORD_DURATION
						|| actionCode == PARK_TIME_LAPSE_DUR
						|| actionCode == PARK_AOV_TIME_LAPSE_DUR
						|| actionCode == PARK_NORM_DUR
						|| actionCode == ANTI_FLICKER) {
					generalDialog = WaitingDialog.createGeneralDialog(getContext(), getContext().getString(R.string.comm_waiting));
					generalDialog.show();
				}
				mIsModify = true;
			}

			@Override
			protected Integer doInBackground(Object[] objects) {
				int result = 0;
				// Remote sessions merge string and int values into one map, ints last so they win
				// on a shared key, and send it with a 5000 ms timeout; only result code 0 counts
				// as success. Local sessions use the device manager's faultNo, where 0 also means
				// success.
				if (deviceSettingViewModel.isRemote()) {
					Map<String, Object> params = new HashMap<>();
					if (param.strParam != null) {
						params.putAll(param.strParam);
					}
					if (param.intParam != null) {
						params.putAll(param.intParam);
					}
					P2PResponse<JsonObject> response = KYCameraMgr.getInstance().saveSettingsJava(params, 5000L);
					if(response != null && response.getResultCode() != null && response.getResultCode() == 0) {
						result = 0;
					} else {
						result = -1;
					}
				} else {
					RspMsg rspMsg = mDevMgr.generalSaveParams(mDevice, param);
					result = rspMsg.faultNo;
					VLog.v(TAG, "modifyDeviceParam;result:" + result + "data:" + rspMsg.dataStr);
				}
				// A successful resolution change is announced to the live manager with the new
				// row.
				if (result == 0) {
					if (mActionCode == RECORD_RESOLUTION) {
						AppLib.getInstance().liveMgr.notifyResRatioChanged(position);
					}
				}
				//ai硬件同步信息
				if (result == 0 && mActionCode == AI_ALGORITHM) {
					// When the AI master switch was among the sent keys, the individual ADAS
					// states are queried again on this background thread and written into mInfo. A
					// key missing from the answer keeps its old value.
					if (SettingUtils.isSupport(mDevice.params.aiMasterSwitch)) {
						if (param.strParam.containsKey("aiMasterSwitch")) {
							String[] ADAS_QUERY = new String[]{
									"frontCarStartDetect", // 前车起步提醒
									"laneDepartureDetect",
									"carWarningDetect",
									"humanWarningDetect",
									"fatigue_driving_remind_switch",
							};
							JsonRspMsg jsonRspMsg = mDevMgr.generalQueryParams(mDevice, ADAS_QUERY);
							if (jsonRspMsg.faultNo == 0) {
								JSONObject jsonObject = JsonUtils.unpackGeneralRes2Comm(jsonRspMsg.jsonRstData);
								if (jsonObject.has("frontCarStartDetect")) {
									mInfo.frontCarStartDetect = jsonObject.optString("frontCarStartDetect", SettingConst.AdasState.UN_SUPPORT.getValue());
								}
								if (jsonObject.has("laneDepartureDetect")) {
									mInfo.laneDepartureDetect = jsonObject.optString("laneDepartureDetect", SettingConst.AdasState.UN_SUPPORT.getValue());
								}
								if (jsonObject.has("carWarningDetect")) {
									mInfo.carWarningDetect = jsonObject.optString("carWarningDetect", SettingConst.AdasState.UN_SUPPORT.getValue());
								}
								if (jsonObject.has("humanWarningDetect")) {
									mInfo.humanWarningDetect = jsonObject.optString("humanWarningDetect", SettingConst.AdasState.UN_SUPPORT.getValue());
								}
								if (jsonObject.has("fatigue_driving_remind_switch")) {
									mInfo.fatigueDrivingRemindSwitch = jsonObject.optString("fatigue_driving_remind_switch", SettingConst.AdasState.UN_SUPPORT.getValue());
								}
							}
						}
					}
				}
				return result;
			}

			// Back on the main thread: on success, the stored parameter for the code is updated,
			// mostly with the row index, the row's intValue or the sent string, and every sent key
			// is then recorded as saved in the view model.
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (generalDialog != null) {
					generalDialog.dismiss();
				}
				mIsModify = false;
				if (result == 0) {
					switch (actionCode) {
						case RECORD_RESOLUTION:
							// graphicQC keeps the row index, which initRecordResolution later uses
							// as the selection.
							mDevice.params.graphicQC = position;
							break;
						case AI_ALGORITHM:
							// With master switch support, each sent ADAS key is copied. Otherwise
							// the row index goes to whichever of sensitivity or switch the device
							// reports.
							if (SettingUtils.isSupport(mDevice.params.aiMasterSwitch)) {
								if (param.strParam.containsKey("aiMasterSwitch")) {
									mDevice.params.aiMasterSwitch = param.strParam.get("aiMasterSwitch");
								}
								if (param.strParam.containsKey("carWarningDetect")) {
									mDevice.params.carWarningDetect = param.strParam.get("carWarningDetect");
								}
								if (param.strParam.containsKey("laneDepartureDetect")) {
									mDevice.params.laneDepartureDetect = param.strParam.get("laneDepartureDetect");
								}
								if (param.strParam.containsKey("frontCarStartDetect")) {
									mDevice.params.frontCarStartDetect = param.strParam.get("frontCarStartDetect");
								}
								if (param.strParam.containsKey("humanWarningDetect")) {
									mDevice.params.humanWarningDetect = param.strParam.get("humanWarningDetect");
								}
								if (param.strParam.containsKey("fatigue_driving_remind_switch")) {
									mDevice.params.fatigueDrivingRemindSwitch = param.strParam.get("fatigue_driving_remind_switch");
								}
							} else if (mDevice.params.aiAlgorithmSensitivity >= 0) {
								mDevice.params.aiAlgorithmSensitivity = position;
							} else if (mDevice.params.aiAlgorithmSwitch > 0) {
								mDevice.params.aiAlgorithmSwitch = position;
							}
							break;
						case AI_LEAVE_DETECT:
						case AI_SENTRY_MODE: // 离岗模式和哨兵模式
							updateAiDeviceParams(param);
							break;
						case COLLISION_SENSITIVITY_ADJUST:
							mDevice.params.gSensor = position;
							break;
						case RECORD_DURATION:
							// Rows hold device values, so the row's intValue is stored rather than
							// the position.
							mDevice.params.parkingPower = mDeviceParamList.get(position).intValue;
							break;
						case POWER_OFF_SHUTDOWN:
							mDevice.params.powerTime = position;
							break;
						case PARK_TIME_LAPSE_DUR:
							if(deviceSettingViewModel != null) {
								List<String> parkTimeLapseDurOptList = deviceSettingViewModel.getLdParkTimeLapseDurOp().getValue();
								if(parkTimeLapseDurOptList != null && !parkTimeLapseDurOptList.isEmpty()) {
									mDevice.params.parkTimeLapseDur = parkTimeLapseDurOptList.get(position);
								}
							}
							break;
						case PARK_NORM_DUR:
							if(deviceSettingViewModel != null) {
								List<String> ldParkNormDurOp = deviceSettingViewModel.getLdParkNormDurOp().getValue();
								if(ldParkNormDurOp != null && !ldParkNormDurOp.isEmpty()) {
									mDevice.params.parkNormDur = ldParkNormDurOp.get(position);
								}
							}
							break;
						case PARK_AOV_TIME_LAPSE_DUR:
							if(deviceSettingViewModel != null) {
								List<String> ldParkAovTimeLapseDurOp = deviceSettingViewModel.getLdParkAOVTimeLapseDurOp().getValue();
								if(ldParkAovTimeLapseDurOp != null && !ldParkAovTimeLapseDurOp.isEmpty()) {
									mDevice.params.parkAOVTimeLapseDur = ldParkAovTimeLapseDurOp.get(position);
								}
							}
							break;
						case BATTERY_PROTECT:
							// The stored field mirrors the branch taken in the click handler. The
							// IPS view is then told the new row.
							if (deviceSettingViewModel.isSupportLowPowerVoltage()) {
								mDevice.params.lowPowerVoltage = deviceSettingViewModel.getLdLowPowerVoltageValue(mDevice).get(position);
							} else {
								mDevice.params.powerGuardValue = position;
							}
							if(ipsDataView != null) {
								ipsDataView.resetView(position);
							}
							break;
						case CAR_STATIC_PARKING:
							if (StringUtils.isEmpty(mInfo.parkingModeACC)) {
								// Row 0 is stored as 2, so the stored switch mode is 2 for off and
								// 1 for on.
								mDevice.params.parkingMode = position == 0 ? 2 : position;
							} else {
								mDevice.params.parkingModeACC = param.strParam.get("parking_status");
							}
							break;
						case CAR_STALL:
							mDevice.params.parkingModeACC = param.strParam.get("parking_status");
							break;
						case COLLISION_SENSITIVITY_ADJUST_100LEVEL:
						case DRIVING_COLLISION_SENSITIVITY_ADJUST_100LEVEL:
							mDevice.params.gSensor100Level = mDeviceParamList.get(position).intValue;
							break;
						case DRC_PARKING_SENSITIVITY:
						case PARKING_COLLISION_SENSITIVITY_ADJUST_100LEVEL:
							mDevice.params.gSensorParking100Level = mDeviceParamList.get(position).intValue;
							break;
						case RECORD_MODE:
							mDevice.params.recMode = position;
							break;
						case RECORD_FRAME:
							mDevice.params.displayMode = position;
							break;
						case SOUND:
							mDevice.params.sound = getLoudSpeakerWithPosition(position);
							break;
						case BRIGHTNESS:
							mDevice.params.screenBrightnessLevel = position;
							break;
						case SCREEN_DORMANT:
							mDevice.params.screenDormantS = screenDormantPositionToInt(position);
							break;
						case FORMAT_PERIODICALLY:
							mDevice.params.format_periodically = mDeviceParamList.get(position).intValue;
							break;
						case LANGUAGE:
							mDevice.params.language = position;
							break;
						case CAPTURE_RELATION_VIDEO:
							// Mirrors the click handler: both stored event values get the same
							// duration with view-model options, or NumUtil's pair otherwise.
							List<String> snapDurationList = deviceSettingViewModel != null ? deviceSettingViewModel.getLdSnapVideoDurationOpList().getValue() : null;
							if (snapDurationList != null && !snapDurationList.isEmpty()) {
								int snapValue = SettingUtils.getSnapVideoDurationValueInt(snapDurationList.get(position));
								mDevice.params.eventBefore = snapValue;
								mDevice.params.eventAfter = snapValue;
								break;
							}
							//ld = null
							int[] intVideoBeforeAndAfter = NumUtil.getFetchVideoModeValueNew(position);
							mDevice.params.eventBefore = intVideoBeforeAndAfter[0];
							mDevice.params.eventAfter = intVideoBeforeAndAfter[1];
							break;
						case SCREE_SAVER:
							break;
						case RIDE_MODE:
							// The 1-based ride mode is also pushed into the state report, which is
							// posted on the event bus.
							mDevice.rideMode = position+1;
							mDevice.params.stateReport.setType(mDevice.rideMode);
							LiveEventBusUtils.postEvent("device_state_report", StateReport.class, mDevice.params.stateReport);
							break;
						case AI_RADAR:
							// Reverses the row into a radar level, as the click handler did.
							int size = mAdapter.getItemCount() - 1;
							int curSetLevel = size - position; // 设备UI 为 0高 2低 与app逻辑完全相反
							mDevice.params.radarMode = curSetLevel;
							break;
						case FRONT_CAR_START_SWITCH: // 前车起步提醒
							mDevice.params.frontCarStartSwitch = param.strParam.get("front_car_start_switch");
							break;
						case FATIGUE_DRIVING_REMIND_SWITCH:
							mDevice.params.fatigueDrivingRemindSwitch = param.strParam.get("fatigue_driving_remind_switch");
							break;
						case ANTI_FLICKER:
							if (deviceSettingViewModel != null) {
								List<String> list = deviceSettingViewModel.getLdAntiFlickerOpList().getValue();
								if (list != null && !list.isEmpty()) {
									mDevice.params.antiFlicker = list.get(position);
								}
							}
							break;
						case RECORD_RIDE_RESOLUTION:
							break;
						case WIFI_MODE:
							mDevice.params.wifiMode = position;
							break;
						case REC_SPLIT_TIME:
							if (deviceSettingViewModel != null) {
								List<String> recSplitTimeVal = deviceSettingViewModel.getLdRecSplitTimeOp().getValue();
								if (recSplitTimeVal != null && !recSplitTimeVal.isEmpty()) {
									mDevice.params.recSplitTime = recSplitTimeVal.get(position);
								}
							}
							break;
						case INFRARED_LAMP:
							if(mInfraredPosition != null) {
								if(position < 0 || position >= mDeviceParamList.size()) {
									break;
								}
								// The channel object inside infraredLampCfg is updated in place,
								// so the later toFullJson call carries the new mode.
								InfraredLampConfig.Channel channel = mInfo.infraredLampCfg == null ? null : mInfo.infraredLampCfg.findChannel(mInfraredPosition);
								if(channel != null)
									channel.mode = mDeviceParamList.get(position).intValue;
							} else {
								mDevice.params.infrared = position;
							}
							break;
						case AOD_ANIMATION:
							mDevice.params.aodAnimation = position;
							// The preview image is reloaded for the new animation value.
							GlideUtils.loadImage(getTipUrl(), ivTips);
							break;
						case EMER_MEDIA_UPLOAD:
							// SettingUtils.getStatus converts the sent on/off strings into the int
							// form, which getInitialValue reads back as 1 for on and 2 for off.
							if (param.strParam != null) {
								if (param.strParam.containsKey("emerFrontVideoUpload")) {
									mDevice.params.emerfrontvideoupload = SettingUtils.getStatus(param.strParam.get("emerFrontVideoUpload"));
								}
								if (param.strParam.containsKey("emerInsideVideoUpload")) {
									mDevice.params.emerinsidevideoupload = SettingUtils.getStatus(param.strParam.get("emerInsideVideoUpload"));
								}
								if (param.strParam.containsKey("emerRearVideoUpload")) {
									mDevice.params.emerrearvideoupload = SettingUtils.getStatus(param.strParam.get("emerRearVideoUpload"));
								}
								if (param.strParam.containsKey("emerFrontPhotoUpload")) {
									mDevice.params.emerfrontphotoupload = SettingUtils.getStatus(param.strParam.get("emerFrontPhotoUpload"));
								}
								if (param.strParam.containsKey("emerInsidePhotoUpload")) {
									mDevice.params.emerinsidephotoupload = SettingUtils.getStatus(param.strParam.get("emerInsidePhotoUpload"));
								}
								if (param.strParam.containsKey("emerRearPhotoUpload")) {
									mDevice.params.emerrearphotoupload = SettingUtils.getStatus(param.strParam.get("emerRearPhotoUpload"));
								}
								if (param.strParam.containsKey("drivingCollisionUpload")) {
									mDevice.params.drivingCollisionUpload = SettingUtils.getStatus(param.strParam.get("drivingCollisionUpload"));
								}
							}
							break;
						default:
							break;
					}
					// Records each sent key and value as saved. For per-channel infrared, the
					// whole updated config is recorded too.
					if (deviceSettingViewModel != null) {
						if (param.strParam != null) {
							Set<String> params = param.strParam.keySet();
							for (String key : params) {
								deviceSettingViewModel.recordSavedSetting(key, param.strParam.get(key));
							}
						}
						if (param.intParam != null) {
							Set<String> params = param.intParam.keySet();
							for (String key : params) {
								deviceSettingViewModel.recordSavedSetting(key, param.intParam.get(key));
							}
						}
						if(mInfraredPosition != null && mInfo.infraredLampCfg != null) {
							deviceSettingViewModel.recordSavedSetting("infraredLamp_cfg", mInfo.infraredLampCfg.toFullJson());
						}
					}
				} else {
					// Moves the highlight back to the row selected before this save.
					if (mAdapter != null) {
						mAdapter.updateSelectedPosition(previousSelectedPosition);
					}
					// The emergency view restores its switches from mDevice.params, which still
					// hold the values from before the save.
					if(actionCode == EMER_MEDIA_UPLOAD && mEmerMediaSettingView != null) {
						mEmerMediaSettingView.rollbackFromParams(mDevice);
					}
					VToast.makeShort(R.string.comm_msg_save_failed);
				}
				// The AI child views are refreshed after both success and failure.
				if (actionCode == AI_ALGORITHM || actionCode == AI_LEAVE_DETECT || actionCode == AI_SENTRY_MODE) {
					if (deviceSettingView != null) {
						deviceSettingView.updateView(mDevice);
					}
				}
			}
		});
	}

	/**
	 * Returns the stored value for a device key, read before a save so that the view model keeps
	 * the starting value. Unknown keys, or a missing device or params, give null. The upload flags
	 * are turned back into on or off, and any value other than 1 or 2 gives null.
	 */
	private Object getInitialValue(String key) {
		if (mDevice != null && mDevice.params != null) {
			switch (key) {
				case "image_quality":
					return mDevice.params.graphicQC;
				case "gsensor_mode":
					return mDevice.params.gSensor;
				case "delay_poweroff_time":
					return mDevice.params.powerTime;
				case "speaker_turn":
					return mDevice.params.sound;
				case "screen_brightness_level":
					return mDevice.params.screenBrightnessLevel;
				case "display_mode":
					return mDevice.params.displayMode;
				case "rec_mode":
					return mDevice.params.recMode;
				case "parking_mode_switch":
					return mDevice.params.parkingMode;
				case "format_periodically":
					return mDevice.params.format_periodically;
				case "parking_status":
					return mDevice.params.parkingModeACC;
				case "power_guard_value":
					return mDevice.params.powerGuardValue;
				case "gsensor_mode_100level":
					return mDevice.params.gSensor100Level;
				case "parking_power_mgr":
					return mDevice.params.parkingPower;
				case "gsensor_mode_parking_100level":
					return mDevice.params.gSensorParking100Level;
				case "language":
					return mDevice.params.language;
				case "screen_dormant":
					return mDevice.params.screenDormantS;
				case "res_cur_lvl":
					return mDevice.params.resCurLvl;
				case "radar_mode":
					return mDevice.params.radarMode;
				case "wifi_mode":
					return mDevice.params.wifiMode;
				case "parkTimeLapseDur":
					return mDevice.params.parkTimeLapseDur;
				case "parkNormDur":
					return mDevice.params.parkNormDur;
				case "parkAovTimeLapseDur":
					return mDevice.params.parkAOVTimeLapseDur;
				case "antiFlicker":
					return mDevice.params.antiFlicker;
				case "recSplitTime":
					return mDevice.params.recSplitTime;
				case "infraredLamp":
					return mDevice.params.infrared;
				case "aodAnimation":
					return mDevice.params.aodAnimation;
				case "emerFrontVideoUpload":
					return mDevice.params.emerfrontvideoupload == 1 ? "on" : (mDevice.params.emerfrontvideoupload == 2 ? "off" : null);
				case "emerInsideVideoUpload":
					return mDevice.params.emerinsidevideoupload == 1 ? "on" : (mDevice.params.emerinsidevideoupload == 2 ? "off" : null);
				case "emerRearVideoUpload":
					return mDevice.params.emerrearvideoupload == 1 ? "on" : (mDevice.params.emerrearvideoupload == 2 ? "off" : null);
				case "emerFrontPhotoUpload":
					return mDevice.params.emerfrontphotoupload == 1 ? "on" : (mDevice.params.emerfrontphotoupload == 2 ? "off" : null);
				case "emerInsidePhotoUpload":
					return mDevice.params.emerinsidephotoupload == 1 ? "on" : (mDevice.params.emerinsidephotoupload == 2 ? "off" : null);
				case "emerRearPhotoUpload":
					return mDevice.params.emerrearphotoupload == 1 ? "on" : (mDevice.params.emerrearphotoupload == 2 ? "off" : null);
				case "drivingCollisionUpload":
					return mDevice.params.drivingCollisionUpload == 1 ? "on" : (mDevice.params.drivingCollisionUpload == 2 ? "off" : null);
				case "aiLeaveDetect":
					return mInfo.aiLeaveDetect;
				case "infraredLamp_cfg":
					return mInfo.infraredLampCfg != null ? mInfo.infraredLampCfg.toFullJson() : null;
				case "lowPowerVoltage":
					return mInfo.lowPowerVoltage;
				case "aiSentryMode":
					return mInfo.aiSentryMode;
				case "aiSentryTimeRange":
					return mInfo.aiSentryTimeRange;
				case "aiSentryHumanLightWarning":
					return mInfo.aiSentryHumanLightWarning;
				case "aiSentryVibrationSoundWarning":
					return mInfo.aiSentryVibrationSoundWarning;

				default:
					return null;
			}

		}
		return null;
	}

	/**
	 * Only the AI detection pages have a feature guide; on other pages the call does nothing.
	 */
	public void showAiFeatureGuide() {
		if (deviceSettingView instanceof AiDeviceSettingView) {
			((AiDeviceSettingView) deviceSettingView).showFeatureGuide();
		}
	}

	/**
	 * Dismisses a waiting dialog left open when the view leaves the window, so the dialog does not
	 * stay up after the page is gone.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (generalDialog != null) {
			generalDialog.dismiss();
			generalDialog = null;
		}
	}

	/**
	 * Forwards destruction to the ADAS or AI child view, if one was created.
	 */
	public void onDestroy() {
		if (deviceSettingView != null) {
			deviceSettingView.onDestroy();
		}
	}

	/**
	 * Row with an optional description line, shown by DeviceParamViewHolder.
	 */
	private static class DeviceParam extends AbstractParam{
		String description;
	}

	/**
	 * Preview size of a record frame row, in pixels.
	 */
	private static class RecordFrameParam extends AbstractParam{
		int width;
		int height;
	}

	/**
	 * Screen saver row; customizable rows open the picture selector when their image is tapped.
	 */
	private static class ScreenSaverParam extends AbstractParam{
		String imagePath;
		String bottomDesc;
		boolean customizable;
	}

	/**
	 * Base row. title is the text; intValue holds the device value for lists whose rows are not
	 * the value itself; iconResId 0 means no icon; key holds a string device value for parking
	 * mode rows.
	 */
	private static class AbstractParam {
		String title;
		int intValue;
		int iconResId;
		String key;
	}

	/**
	 * Binds rows to view holders and keeps the highlight: itemSelectedMap marks the highlighted
	 * row and lastSelectedPosition names it. The row list is the outer mDeviceParamList itself.
	 */
	private final class DeviceParamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private final int TYPE_RECORD_FRAME = 0;
		private final int TYPE_DEVICE_PARAM = 1;
		private final int TYPE_SCREE_SAVER = 2;
		private final int TYPE_GSENSOR_LEVEL = 3;
		private int actionCode;
		private final LayoutInflater inflater;
		private List<AbstractParam> deviceParamList;
		private SparseBooleanArray itemSelectedMap = new SparseBooleanArray();
		private int lastSelectedPosition = 0;

		private OnItemClickListener onItemClickListener;

		DeviceParamAdapter(Context context, List<AbstractParam> deviceParamList, int actionCode,int lastSelectedPosition) {
			this.deviceParamList = deviceParamList;
			this.actionCode = actionCode;
			inflater = LayoutInflater.from(context);
			itemSelectedMap.put(lastSelectedPosition, true);
			this.lastSelectedPosition = lastSelectedPosition;
		}

		private AbstractParam getItem(int position) {
			return deviceParamList.get(position);
		}


		/**
		 * Tells whether the last row is the custom seek bar row. For DRC that holds only when
		 * there is more than one row, for the three 100-level codes it always holds, and for other
		 * codes it does not.
		 */
		private boolean supportGSensorCustomLevel() {
			return actionCode == DRC_PARKING_SENSITIVITY ? deviceParamList.size() > 1 : (actionCode == DRIVING_COLLISION_SENSITIVITY_ADJUST_100LEVEL ||
					actionCode == COLLISION_SENSITIVITY_ADJUST_100LEVEL ||
					actionCode == PARKING_COLLISION_SENSITIVITY_ADJUST_100LEVEL);
		}

		/**
		 * Moves the highlight. The same row is only re-bound; otherwise the old row is cleared and
		 * the new one set. For example, going from 2 to 4 re-binds both rows and sets
		 * lastSelectedPosition to 4. Both save paths call it to undo a tap after a failed save.
		 */
		void updateSelectedPosition(int newSelectedPosition) {
			mRecyclerView.requestLayout();
			if (newSelectedPosition == lastSelectedPosition) {
				itemSelectedMap.put(newSelectedPosition, true);
				notifyItemChanged(newSelectedPosition);
				return;
			}
			itemSelectedMap.put(newSelectedPosition, true);
			itemSelectedMap.put(lastSelectedPosition, false);
			notifyItemChanged(newSelectedPosition);
			notifyItemChanged(lastSelectedPosition);
			lastSelectedPosition = newSelectedPosition;
		}

		@Override
		public int getItemCount() {
			return deviceParamList.size();
		}

		/**
		 * RECORD_FRAME and SCREE_SAVER use their own layout for every row. Otherwise, the last row
		 * of a custom-level list gets the seek bar layout.
		 */
		@Override
		public int getItemViewType(int position) {
			if (actionCode == RECORD_FRAME) {
				return TYPE_RECORD_FRAME;
			} else if (actionCode == SCREE_SAVER) {
				return TYPE_SCREE_SAVER;
			}
			if (supportGSensorCustomLevel() && position == getItemCount() - 1) {
				return TYPE_GSENSOR_LEVEL;
			}
			return TYPE_DEVICE_PARAM;
		}

		/**
		 * The holder's own bind runs first, then the shared title, icon and checkbox are set from
		 * the row and its highlight flag. An icon is applied only when iconResId is non-zero.
		 */
		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			AbstractParam item = getItem(position);

			if (holder instanceof BaseDeviceParamViewHolder) {
				BaseDeviceParamViewHolder deviceParamViewHolder = (BaseDeviceParamViewHolder) holder;
				deviceParamViewHolder.bindParamWithSelection(item, itemSelectedMap.get(position));
				deviceParamViewHolder.titleView.setText(item.title);
				if (item.iconResId != 0) {
					DrawableUtils.updateLeftDrawable(deviceParamViewHolder.titleView, item.iconResId);
				}
				deviceParamViewHolder.checkBox.setChecked(itemSelectedMap.get(position));
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			switch (viewType) {
				case TYPE_RECORD_FRAME:
					View recordFrameView = inflater.inflate(R.layout.device_setting_record_frame_list_item, parent, false);
					return new RecordFrameViewHolder(recordFrameView);
				case TYPE_SCREE_SAVER:
					View screenSaverView = inflater.inflate(R.layout.device_setting_screen_saver_list_item, parent, false);
					return new ScreenSaverViewHolder(screenSaverView);
				case TYPE_GSENSOR_LEVEL:
					View gsensorView = inflater.inflate(R.layout.device_setting_gsensor_level_list_item, parent, false);
					return new GSensorLevelViewHolder(gsensorView);
				case TYPE_DEVICE_PARAM:
				default:
					View view = inflater.inflate(R.layout.device_setting_param_list_item, parent, false);
					return new DeviceParamViewHolder(view);
			}

		}

		public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}


		/**
		 * Base holder: finds the title and checkbox by id and reports taps on the whole row with
		 * the holder's current adapter position.
		 */
		abstract class BaseDeviceParamViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
			TextView titleView;
			CheckBox checkBox;

			BaseDeviceParamViewHolder(View itemView) {
				super(itemView);
				titleView = itemView.findViewById(R.id.tv_param_title);
				checkBox = itemView.findViewById(R.id.cb_change_param);
				itemView.setOnClickListener(this);
			}

			void bindParam(AbstractParam abstractParam) {
			}

			void bindParamWithSelection(AbstractParam abstractParam, boolean selected) {
				bindParam(abstractParam);
			}

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, getAdapterPosition());
				}
			}
		}

		private class ScreenSaverViewHolder extends BaseDeviceParamViewHolder {

			ImageView imageView;
			TextView descView;
			ScreenSaverParam param;

			ScreenSaverViewHolder(View view) {
				super(view);
				imageView = view.findViewById(R.id.iv_screen_save);
				descView = view.findViewById(R.id.tv_bottom_desc);
				// Tapping the image opens the picture selector only for customizable rows; the
				// activity is taken from the image's context.
				imageView.setOnClickListener(view1 -> {
					if (param != null && param.customizable) {
						PicSelectAndCropDialog picSelectAndCropDialog = new PicSelectAndCropDialog((FragmentActivity) imageView.getContext());
						picSelectAndCropDialog.show();
					}
				});
			}

			/**
			 * Shows the row's image path when it is set, or a default image otherwise, and hides
			 * the title or bottom line when empty. This runs before onBindViewHolder sets the
			 * title again.
			 */
			@Override
			void bindParam(AbstractParam abstractParam) {
				param = (ScreenSaverParam) abstractParam;
				if (!TextUtils.isEmpty(param.imagePath)) {
					GlideUtils.loadImage(imageView.getContext(), param.imagePath, imageView);
				} else {
					imageView.setImageResource(R.drawable.bg_custom_scree_save);
				}
				titleView.setText(param.title);
				descView.setText(param.bottomDesc);
				ViewUtils.fillVisibleOrGone(!TextUtils.isEmpty(param.title), titleView);
				ViewUtils.fillVisibleOrGone(!TextUtils.isEmpty(param.bottomDesc), descView);
			}
		}

		private class DeviceParamViewHolder extends BaseDeviceParamViewHolder {
			TextView descView;

			DeviceParamViewHolder(View view) {
				super(view);
				descView = view.findViewById(R.id.tv_param_des);
			}

			/**
			 * The description line is shown only for DeviceParam rows with text; other rows leave
			 * it as laid out.
			 */
			@Override
			void bindParam(AbstractParam abstractParam) {
				if (abstractParam instanceof DeviceParam) {
					String description = ((DeviceParam) abstractParam).description;
					if (description != null && !description.isEmpty()) {
						ViewUtils.fillVisibleOrGone(true, descView);
						descView.setText(description);
					} else {
						ViewUtils.fillVisibleOrGone(false, descView);
					}
				}
			}
		}

		private class GSensorLevelViewHolder extends BaseDeviceParamViewHolder {

			GSensorSeekBar seekBar;

			/**
			 * The bar runs from 0 to 99 and stands for levels 1 to 100. Only the end of a drag
			 * acts: it writes progress plus one into the row and reports the SeekBar itself. The
			 * click handler then sends the level without its already-selected check and without
			 * moving the highlight.
			 */
			GSensorLevelViewHolder(View itemView) {
				super(itemView);
				GSensorSeekBar gsensor_seek_bar = (GSensorSeekBar) itemView.findViewById(R.id.gsensor_seek_bar);
				seekBar = gsensor_seek_bar;
				seekBar.setMax(99);
				seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {

					}

					@Override
					public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
						if (seekBar.getVisibility() == VISIBLE) {
							int position = getAdapterPosition();
							getItem(position).intValue = seekBar.getProgress() + 1;
							if (onItemClickListener != null) {
								onItemClickListener.onItemClick(seekBar, position);
							}
						}
					}
				});
			}


			/**
			 * The bar appears only on the highlighted custom row and is set to the level minus
			 * one, so level 37 shows progress 36.
			 */
			@Override
			void bindParamWithSelection(AbstractParam abstractParam, boolean selected) {
				if (selected) {
					seekBar.setVisibility(VISIBLE);
					seekBar.setProgress(abstractParam.intValue - 1);//级别从1开始，ui显示0开始
				} else {
					seekBar.setVisibility(GONE);
				}
			}
		}

		private class RecordFrameViewHolder extends BaseDeviceParamViewHolder {
			View frameView;

			RecordFrameViewHolder(View view) {
				super(view);
				frameView = view.findViewById(R.id.record_frame_view);
			}

			/**
			 * Sizes the preview frame to the row's pixel width and height.
			 */
			@Override
			void bindParam(AbstractParam abstractParam) {
				RecordFrameParam param = (RecordFrameParam) abstractParam;
				ViewGroup.LayoutParams layoutParams = frameView.getLayoutParams();
				layoutParams.width = param.width;
				layoutParams.height = param.height;
				frameView.setLayoutParams(layoutParams);
			}
		}

		interface OnItemClickListener {
			/**
			 * 回调方法
			 *
			 * @param view     点击的item
			 * @param position 点击item的位置
			 */
			void onItemClick(View view, int position);
		}
	}

	/**
	 * Converts a screen dormant row into its device value: row 0 gives 60 and any other row gives
	 * 0. It is used both for the comparison and for the saved value.
	 */
	public int screenDormantPositionToInt(int position) {
		if (position != 0) {
			return 0;
		}
		return 60;
	}

	/**
	 * True only for a present device that reports an ACC connection. It picks the ACC duration
	 * list.
	 */
	private boolean isAAC() {
		return mDevice != null && mDevice.isConnectACC;
	}

	/**
	 * Starts a save for a non-null param unless QuickClickUtils rejects the tap as too quick.
	 * lastPosition moves to the row only when no dialog was opened, so a dialog's cancel can
	 * restore it. The save begins before the highlight moves, which lets modifyDeviceParam capture
	 * the old row. Seek bar calls leave the highlight where it is.
	 */
	private void setParams(View v, int position, GeneralParam param, SimpleDialog simpleDialog) {
		if (param != null && QuickClickUtils.isClickable()) {
			if (simpleDialog == null) {
				lastPosition = position;
			}
			modifyDeviceParam(mActionCode, param, position);
			if (!(v instanceof SeekBar)) {
				mAdapter.updateSelectedPosition(position);
			}
		}
	}


	/**
	 * Sends one key and value to the device with DEV_SET_SETTING behind a waiting dialog. On
	 * success, the row is highlighted and its index is stored in the field for the current S601
	 * code. On failure, a toast is shown and the unchanged highlight is re-bound, since this path
	 * has not moved it yet.
	 */
	private void setDeviceSetting(final String[] params, final int position) {
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				generalDialog = WaitingDialog.createGeneralDialog(getContext(), getContext().getString(R.string.comm_waiting));
				generalDialog.show();
			}

			@Override
			protected Integer doInBackground(Object[] objects) {
				RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(mDevice, AbsApi.DEV_SET_SETTING, params);
				return rspMsg.faultNo;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (generalDialog != null) {
					generalDialog.dismiss();
				}
				if (result == 0) {
					if (mAdapter != null) {
						mAdapter.updateSelectedPosition(position);
					}
					switch (mActionCode) {
						case CAR_STATIC_PARKING_S601:
							mInfo.parkingModeS601 = position;
							break;
						case RECORD_DURATION_S601:
							mInfo.parkingPower = position;
							break;
						case AUTOMATIC_BREATH_SCREEN_S601:
							mInfo.automaticScreenTime = position;
							break;
						case COLLISION_SENSITIVITY_ADJUST_S601:
							mInfo.gSensor = position;
							break;
						case BATTERY_PROTECT_S601:
							mInfo.powerGuardValue = position;
							break;
					}
				} else {
					VToast.makeLong(R.string.comm_msg_save_failed);
					if (mAdapter != null) {
						mAdapter.updateSelectedPosition(mAdapter.lastSelectedPosition);
					}
				}
			}
		});

	}

	/**
	 * Copies each AI detection key present in the sent strings into mDevice.params; absent keys
	 * keep their values.
	 */
	private void updateAiDeviceParams(GeneralParam param) {
		if (param != null && param.strParam != null) {
			if (param.strParam.containsKey("aiLeaveDetect")) {
				mDevice.params.aiLeaveDetect = param.strParam.get("aiLeaveDetect");
			}
			if (param.strParam.containsKey("aiSentryMode")) {
				mDevice.params.aiSentryMode = param.strParam.get("aiSentryMode");
			}
			if (param.strParam.containsKey("aiSentryTimeRange")) {
				mDevice.params.aiSentryTimeRange = param.strParam.get("aiSentryTimeRange");
			}
			if (param.strParam.containsKey("aiSentryHumanLightWarning")) {
				mDevice.params.aiSentryHumanLightWarning = param.strParam.get("aiSentryHumanLightWarning");
			}
			if (param.strParam.containsKey("aiSentryVibrationSoundWarning")) {
				mDevice.params.aiSentryVibrationSoundWarning = param.strParam.get("aiSentryVibrationSoundWarning");
			}
		}
	}

}
