/*
 * Mirrors a camera's advanced settings into switches, spinners and a seek bar, and writes the
 * user's changes back to the camera. After setDevice supplies the device, onCreateView binds the
 * views, fills them from the cached storage object and attaches click listeners. It then starts a
 * background parameter query; a successful query rewrites the storage, redraws the screen and only
 * then attaches the spinner listeners. Each user change becomes a DeviceCommand that sendSetting
 * sends in the background, with an integer type that picks the storage field to update on success
 * or the switch to flip back on failure. SDK messages close the remote-pairing countdown and
 * reveal the video-region row.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.callback.ActionCallback;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.device.model.CameraStorage;
import com.bririrex.app.sdk.bz.device.model.DeviceCommand;
import com.bririrex.app.sdk.bz.device.service.DeviceManager;
import com.bririrex.app.sdk.bz.sync.DevSyncTask;
import com.bririrex.app.sdk.helper.DeviceNameUtils;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.response.CommandResult;
import com.bririrex.app.sdk.transport.response.DataResult;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.H265PreviewActivity;
import com.bririrex.app.ui.activity.VideoRegionChooseActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.CountdownDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.switcher.Switch;
import com.bririrex.vcameraclient.R;

import org.json.JSONObject;

/**
 * Implements IMsgObserver so that the device manager and the SDK message center can call
 * msgArrival. Registration happens at the end of bindListeners, and onDestroy undoes it.
 */
public class SettingDeviceAdvancedFragment extends AbsFragment implements IMsgObserver{
	private View rootView;
	private Button pairEnableButton;
	private TextView pairExpText;
	/**
	 * Format strings loaded in bindViews. pairTimeFormat takes the number of seconds left in the
	 * pairing countdown, and fogIntensityFormat takes the seek bar progress.
	 */
	private String pairTimeFormat;
	private String fogIntensityFormat;
	//配对等待进度条，进度框
	private CountdownDialog pairDialog;
	private Spinner gsensorSpinner;
	private SeekBar fogIntensitySeekBar;
	private TextView fogIntensityText;
	private Switch h265Switch;
	private Switch fetchDeformitySwitch;
	private Switch videoOsdSwitch;
	private Switch bootSoundSwitch;
	private Switch speedOsdSwitch;
	private Switch parkingSwitch;
	private Switch onekeyTrafficSwitch;
	private Spinner parkingPowerSpinner;
	private Spinner parkingVideoSpinner;
	private Spinner splitTimeSpinner;
	private Spinner powerTimeSpinner;
	private Spinner powerGuardSpinner;
	private Switch timerecSwitch;
	private View h265Layout;
	private View deformityIntensityLayout;
	private View speedOsdLayout;
	private View gsensorLayout;
	private View parkingLayout;
	private View onekeyTrafficLayout;
	private LinearLayout parkingPowerLayout;
	private View parkingVideoLayout;
	private View splitTimeLayout;
	private View powerTimeLayout;
    private View powerGuardLayout;
	private View timerecLayout;
	private View videoRegionLayout;
	/**
	 * Set only by setDevice. settings is the same object as device.storage, so writes through
	 * either name are seen by refreshSettings and by the other methods.
	 */
	private DeviceManager deviceClient;
	private CameraDevice device;
	private CameraStorage settings;
	private Switch verticalMirrorSwitch;
	private View verticalMirrorLayout;
	private Switch horizontalMirrorSwitch;
	private View horizontalMirrorLayout;
	private Switch realVerticalMirrorSwitch;
	private View realVerticalMirrorLayout;
	private Switch realHorizontalMirrorSwitch;
	private View realHorizontalMirrorLayout;

	/**
	 * All four stay -1 until msgArrival receives a region that passes isRegionValid. They are
	 * passed as defaults to VideoRegionChooseActivity, so that screen gets -1 values if no region
	 * has arrived yet.
	 */
	private int regionPx = -1;
	private int regionPy = -1;
	private int regionW = -1;
	private int regionH = -1;
	/**
	 * One listener serves every switch, the pair button and the video-region row, and it
	 * dispatches on the clicked view's id.
	 */
	private View.OnClickListener clickListener;

	@Override
	public void setDevice(Object object) {
		deviceClient = SdkManager.getInstance().deviceManager;
		device = (CameraDevice) object;
		settings = device.storage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.setting_fragment_device_advanced_layout, null);
		
		// initView is protected and empty here, so a subclass can add its own setup, which runs
		// before bindViews.
		initView(inflater,rootView);
		
		bindViews();
		return rootView;
	}

	protected void initView(LayoutInflater inflater, View rootView) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Looks up every view and sets each spinner's adapter and first selection from the cached
	 * settings. No selection listener exists yet, so these setSelection calls send nothing to the
	 * camera.
	 */
	private void bindViews() {
		pairEnableButton = (Button)rootView.findViewById(R.id.remote_ctrl_pair_enable_btn);
		pairExpText = (TextView)rootView.findViewById(R.id.remote_ctrl_pair_exp_text);
		pairTimeFormat = loadString(R.string.setting_con_camera_remote_ctrl_pair_time);
		fogIntensityFormat = loadString(R.string.setting_lable_camera_rid_fog_intensity);
		fogIntensityText = (TextView)rootView.findViewById(R.id.rid_fog_intensity_text);
		fogIntensitySeekBar = (SeekBar)rootView.findViewById(R.id.rid_fog_seekbar);
		// The bar covers 0..255. onStopTrackingTouch sends the progress as anti_fog, and a
		// successful send stores it as settings.antiFog.
		fogIntensitySeekBar.setMax(0xFF);
		h265Layout = rootView.findViewById(R.id.h265_layout);
		h265Switch = (Switch)rootView.findViewById(R.id.h265_switch);
		deformityIntensityLayout = rootView.findViewById(R.id.deformity_intensity_layout);
		fetchDeformitySwitch = (Switch)rootView.findViewById(R.id.fetch_deformity_intensity_switch);
		videoOsdSwitch = (Switch)rootView.findViewById(R.id.video_osd_switch);
		bootSoundSwitch = (Switch)rootView.findViewById(R.id.boot_sound_switch);
		speedOsdLayout = rootView.findViewById(R.id.speed_osd_layout);
		speedOsdSwitch = (Switch)rootView.findViewById(R.id.speed_osd_switch);
		// Spinner positions are used directly as stored codes: position n of gravity_sensor_mode
		// is gsensorMode n. The same holds for parking power, split time and power guard.
		String[] gsensorMode = getRes().getStringArray(R.array.gravity_sensor_mode);
		ArrayAdapter<String> geadapter = new ArrayAdapter<String>(getActivity(),R.layout.comm_spinner_simple_item,gsensorMode);
		geadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gsensorLayout = rootView.findViewById(R.id.setting_gsensor_layout);
		gsensorSpinner  = (Spinner)rootView.findViewById(R.id.gsensor_spinner_model);
		gsensorSpinner.setAdapter(geadapter);
		gsensorSpinner.setSelection(settings.gsensorMode);

		String[] ppmMode = getRes().getStringArray(R.array.parking_power_mode);
		ArrayAdapter<String> ppmadapter = new ArrayAdapter<String>(getActivity(),R.layout.comm_spinner_simple_item,ppmMode);
		ppmadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		parkingPowerLayout = (LinearLayout)rootView.findViewById(R.id.setting_parking_power_layout);
		parkingPowerSpinner  = (Spinner)rootView.findViewById(R.id.parking_power_spinner_model);
		parkingPowerSpinner.setAdapter(ppmadapter);
		parkingPowerSpinner.setSelection(settings.parkingPowerMgr);

		String[] pvMode = getRes().getStringArray(R.array.parking_video_mode);
		ArrayAdapter<String> pvmadapter = new ArrayAdapter<String>(getActivity(),R.layout.comm_spinner_simple_item,pvMode);
		pvmadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		parkingVideoLayout = rootView.findViewById(R.id.setting_parking_video_layout);
		parkingVideoSpinner  = (Spinner)rootView.findViewById(R.id.parking_video_spinner_model);
		parkingVideoSpinner.setAdapter(pvmadapter);
		// The parking video spinner is not backed by a field of its own. Its position comes from
		// parkingModeSwitch, through getParkingVideoPosition.
		parkingVideoSpinner.setSelection(getParkingVideoPosition());

		String[] rstMode = getRes().getStringArray(R.array.record_split_time_mode);
		ArrayAdapter<String> rstmadapter = new ArrayAdapter<String>(getActivity(),R.layout.comm_spinner_simple_item,rstMode);
		rstmadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		splitTimeLayout = rootView.findViewById(R.id.setting_split_time_layout);
		splitTimeSpinner  = (Spinner)rootView.findViewById(R.id.split_time_spinner_model);
		splitTimeSpinner.setAdapter(rstmadapter);
		splitTimeSpinner.setSelection(settings.recordSplitTime);
		
		String[] ptMode = getRes().getStringArray(R.array.power_time_mode);
		ArrayAdapter<String> padapter = new ArrayAdapter<String>(getActivity(),R.layout.comm_spinner_simple_item,ptMode);
		padapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		powerTimeLayout = rootView.findViewById(R.id.setting_power_time_layout);
		powerTimeSpinner  = (Spinner)rootView.findViewById(R.id.power_time_spinner_model);
		powerTimeSpinner.setAdapter(padapter);
		// delayPoweroffTime holds a bucket index from 0 to 4, not the raw device value.
		// fetchSettings and the spinner listener convert between the two.
		powerTimeSpinner.setSelection(settings.delayPoweroffTime);

        String[] pgMode = getRes().getStringArray(R.array.power_guard_mode);
        ArrayAdapter<String> pgadapter = new ArrayAdapter<String>(getActivity(),R.layout.comm_spinner_simple_item,pgMode);
        pgadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        powerGuardLayout = rootView.findViewById(R.id.setting_power_guard);
        powerGuardSpinner  = (Spinner)rootView.findViewById(R.id.power_guard_spinner_model);
        // No first selection is set here. refreshSettings selects powerGuardValue only when it is
        // 0 or more.
        powerGuardSpinner.setAdapter(pgadapter);

		parkingLayout = rootView.findViewById(R.id.setting_parking_layout);
		parkingSwitch = (Switch)rootView.findViewById(R.id.parking_switch);
		verticalMirrorLayout = rootView.findViewById(R.id.setting_vertical_mirror_layout);
		verticalMirrorSwitch = (Switch)rootView.findViewById(R.id.vertical_mirror_switch);
		horizontalMirrorLayout = rootView.findViewById(R.id.setting_horizontal_mirror_layout);
		horizontalMirrorSwitch = (Switch)rootView.findViewById(R.id.horizontal_mirror_switch);
		realVerticalMirrorLayout = rootView.findViewById(R.id.setting_real_vertical_mirror_layout);
		realVerticalMirrorSwitch = (Switch)rootView.findViewById(R.id.real_vertical_mirror_switch);
		realHorizontalMirrorLayout = rootView.findViewById(R.id.setting_real_horizontal_mirror_layout);
		realHorizontalMirrorSwitch = (Switch)rootView.findViewById(R.id.real_horizontal_mirror_switch);
		onekeyTrafficLayout = rootView.findViewById(R.id.setting_onekey_traffic_report_layout);
		onekeyTrafficSwitch = (Switch)rootView.findViewById(R.id.onekey_traffic_report_switch);
		timerecLayout = rootView.findViewById(R.id.setting_timerec_layout);
		timerecSwitch = (Switch)rootView.findViewById(R.id.timerec_switch);
		videoRegionLayout = rootView.findViewById(R.id.setting_lable_device_video_region_layout);
		
		// The order matters: the views are filled before listeners exist, and the camera is
		// queried last. The query's result calls refreshSettings again on top of this first,
		// cached pass.
		refreshSettings();

		bindListeners();
		
		fetchSettings();
	}
	
	/**
	 * Recomputes every row's visibility and value from settings, and can run any number of times.
	 * On/off fields use 0 for "na" (row hidden), 1 for on and 2 for off. Integer fields use -1
	 * when the camera did not report them.
	 */
	private void refreshSettings() {
		// The remote-pairing section shows only when buttonMatch is 1. Both 0 and 2 hide it.
		if(settings.buttonMatch == 1) {
			rootView.findViewById(R.id.setting_remote_ctrl_layout).setVisibility(View.VISIBLE);
		}else {
			rootView.findViewById(R.id.setting_remote_ctrl_layout).setVisibility(View.GONE);
		}

		fogIntensitySeekBar.setProgress(settings.antiFog);
		fogIntensityText.setText(String.format(fogIntensityFormat, settings.antiFog));
		// The fog intensity row is always hidden here, even though its bar and text are filled
		// just above.
		rootView.findViewById(R.id.setting_rid_fog_intensity_layout).setVisibility(View.GONE);
		h265Switch.setChecked(settings.videoCodec == 1 ? true:false);
		// The codec row hides only for 0 ("na"). The switch is checked for 1 (h265) and unchecked
		// for 2 (h264).
		if(settings.videoCodec == 0){
			h265Layout.setVisibility(View.GONE);
		}else{
			h265Layout.setVisibility(View.VISIBLE);
		}
		fetchDeformitySwitch.setChecked(settings.ldcSwitch == 1 ? true:false);
		if(settings.ldcSwitch == 0){
			deformityIntensityLayout.setVisibility(View.GONE);
		}else{
			deformityIntensityLayout.setVisibility(View.VISIBLE);
		}
		videoOsdSwitch.setChecked(settings.osdSwitch == 1 ? true:false);
		// Speed OSD is nested under OSD. osdSwitch 0 hides both rows. With osdSwitch 2, the OSD
		// row shows but the speed row hides. With osdSwitch 1 and osdSpeedSwitch 2, both rows show
		// and the speed switch is unchecked.
		if(settings.osdSwitch == 0){
			rootView.findViewById(R.id.video_osd_layout).setVisibility(View.GONE);
			speedOsdLayout.setVisibility(View.GONE);
		}else{
			rootView.findViewById(R.id.video_osd_layout).setVisibility(View.VISIBLE);

			speedOsdSwitch.setChecked(settings.osdSpeedSwitch == 1 ? true:false);
			if(settings.osdSpeedSwitch == 0 || settings.osdSwitch != 1) {
				speedOsdLayout.setVisibility(View.GONE);
			} else {
				speedOsdLayout.setVisibility(View.VISIBLE);
			}
		}
		bootSoundSwitch.setChecked(settings.startSoundSwitch == 1 ? true:false);
		rootView.findViewById(R.id.boot_sound_layout).setVisibility(settings.startSoundSwitch == 0 ? View.GONE : View.VISIBLE);

		// fetchSettings stores -1 when gsensor_mode is missing, which hides the row.
		if(settings.gsensorMode < 0){
			gsensorLayout.setVisibility(View.GONE);
		}else{
			gsensorLayout.setVisibility(View.VISIBLE);
			gsensorSpinner.setSelection(settings.gsensorMode);
		}

		// A value above 0 means parking was reported as on or off. The time-lapse row needs both a
		// reported time-lapse value and parking on. For example, parking 2 with time-lapse 1 hides
		// it.
		if(settings.parkingModeSwitch > 0) {
			parkingLayout.setVisibility(View.VISIBLE);
			parkingSwitch.setChecked(settings.parkingModeSwitch == 1 ? true : false);
			timerecSwitch.setChecked(settings.timelapseRecSwitch == 1 ? true : false);
			if(settings.timelapseRecSwitch > 0 && settings.parkingModeSwitch == 1) {
				timerecLayout.setVisibility(View.VISIBLE);
			}else {
				timerecLayout.setVisibility(View.GONE);
			}
		}else{
			parkingLayout.setVisibility(View.GONE);
			timerecLayout.setVisibility(View.GONE);
		}
		// This block must stay after the parking block, because it can hide the parking row shown
		// above. When power management and parking are both reported, the parking switch is
		// replaced by the parking video spinner. The power row then gets a 20 dip bottom margin,
		// converted by DisplayUtils.dip2px.
		if(settings.parkingPowerMgr < 0) {
			parkingPowerLayout.setVisibility(View.GONE);
			parkingVideoLayout.setVisibility(View.GONE);
		}else {
			if(settings.parkingModeSwitch > 0) {
				parkingLayout.setVisibility(View.GONE);
				parkingVideoLayout.setVisibility(View.VISIBLE);
				parkingVideoSpinner.setSelection(getParkingVideoPosition());
				LinearLayout.LayoutParams ppParams = (LinearLayout.LayoutParams)parkingPowerLayout.getLayoutParams();
				ppParams.bottomMargin = DisplayUtils.dip2px(context, 20.0F);
				parkingPowerLayout.setLayoutParams(ppParams);
			}else{
				parkingVideoLayout.setVisibility(View.GONE);
			}
			parkingPowerLayout.setVisibility(View.VISIBLE);
			parkingPowerSpinner.setSelection(settings.parkingPowerMgr);
		}

		// Split time is hidden when it was not reported, and also for the Custom_NE app build
		// whatever the camera reports.
		if(settings.recordSplitTime < 0 || SdkConfig.appCustom == SdkConfig.AppCustom.Custom_NE) {
			splitTimeLayout.setVisibility(View.GONE);
		}else {
			splitTimeLayout.setVisibility(View.VISIBLE);
			splitTimeSpinner.setSelection(settings.recordSplitTime);
		}
		
		// The selection is the bucket index made in fetchSettings, so it lines up with
		// power_time_mode positions 0 to 4.
		if(settings.delayPoweroffTime < 0) {
			powerTimeLayout.setVisibility(View.GONE);
		}else {
			powerTimeLayout.setVisibility(View.VISIBLE);
			powerTimeSpinner.setSelection(settings.delayPoweroffTime);
		}

		// Like the mirror rows below, this uses greater than 0 to show the row, since 0 means
		// "na". Only 1 checks the switch.
		if(settings.quickReport > 0) {
			onekeyTrafficLayout.setVisibility(View.VISIBLE);
			onekeyTrafficSwitch.setChecked(settings.quickReport == 1 ? true : false);
		}else{
			onekeyTrafficLayout.setVisibility(View.GONE);
		}

		if(settings.verticalMirror > 0) {
			verticalMirrorLayout.setVisibility(View.VISIBLE);
			verticalMirrorSwitch.setChecked(settings.verticalMirror == 1 ? true : false);
		}else{
			verticalMirrorLayout.setVisibility(View.GONE);
		}

		if(settings.horizontalMirror > 0) {
			horizontalMirrorLayout.setVisibility(View.VISIBLE);
			horizontalMirrorSwitch.setChecked(settings.horizontalMirror == 1 ? true : false);
		}else{
			horizontalMirrorLayout.setVisibility(View.GONE);
		}

		if(settings.scamVerticalMirror > 0) {
			realVerticalMirrorLayout.setVisibility(View.VISIBLE);
			realVerticalMirrorSwitch.setChecked(settings.scamVerticalMirror == 1 ? true : false);
		}else{
			realVerticalMirrorLayout.setVisibility(View.GONE);
		}

		if(settings.scamHorizontalMirror > 0) {
			realHorizontalMirrorLayout.setVisibility(View.VISIBLE);
			realHorizontalMirrorSwitch.setChecked(settings.scamHorizontalMirror == 1 ? true : false);
		}else{
			realHorizontalMirrorLayout.setVisibility(View.GONE);
		}

        // The test here is 0 or more, because 0 stands for "high", a real value. Only the -1
        // mapped from "na" hides the row.
        if(settings.powerGuardValue >= 0) {
            powerGuardLayout.setVisibility(View.VISIBLE);
            powerGuardSpinner.setSelection(settings.powerGuardValue);
        }else{
            powerGuardLayout.setVisibility(View.GONE);
        }
	}

	/**
	 * Returns 1 only when parking is on (1), and 0 for "na" or off. It is used both for the
	 * spinner's selection and to detect whether the user picked something new.
	 */
	private int getParkingVideoPosition() {
		int videoMode= 0;
		if(settings.parkingModeSwitch == 1) {
			videoMode = 1;
		}
		return videoMode;
	}

	/**
	 * Turns a parking video spinner position back into an on/off code: position 1 gives 1 (on),
	 * and any other position gives 2 (off). After a type 18 send succeeds, the result is stored in
	 * parkingModeSwitch.
	 */
	private int toParkingVideoValue(int parkingVideoPosition) {
		int videoValue= 2;
		switch(parkingVideoPosition) {
			case 1:
				videoValue = 1;
				break;
		}
		return videoValue;
	}

	/**
	 * 1 maps to "on". 0 and any other value map to "off". The parking video spinner sends
	 * toOnOff(position) as parking_mode_switch.
	 */
	private String toOnOff(int value) {
		String onOff = "off";
		switch(value) {
			case 0:
				onOff = "off";
				break;
			case 1:
				onOff = "on";
				break;
		}
		return onOff;
	}
	
	/**
	 * Asks the camera to start remote pairing in the background. On success it opens a countdown
	 * dialog for the wait time the camera returned. msgArrival stops that dialog when message
	 * 262146 arrives.
	 */
	private void startRemotePair() {
		TaskUtils.execute(new AsyncTask<Object,Object,Integer>()
		{
			@Override
			protected void onPreExecute() {
				// Disabling the button keeps a second pair request from starting while one is in
				// flight. onPairResult enables it again.
				pairEnableButton.setEnabled(false);
			}
			
			@Override
			protected Integer doInBackground(
					Object... params) {
				CommandResult ret = deviceClient.requestRemotePair(device);
				if(ret instanceof DataResult) {
					// optInt gives 0 when waittime is missing. The value is kept on the device
					// because onPairResult reads it later, on the UI side.
					int second = ((DataResult)ret).json.optInt("waittime");
					device.pairWaitSeconds = second;
				}
				return ret.code;
			}
			
			@Override
			protected void onPostExecute(Integer retCode) {
				onPairResult(retCode);
			}
			
			protected void onPairResult(Integer retCode) {
				pairEnableButton.setEnabled(true);
				// The button is enabled again even when the fragment is no longer visible. Only
				// the dialog and toast are skipped.
				if(!isVisible()) 
					return;
				if(retCode == 0) {
					// For example, a waittime of 30 shows the message formatted with 30, and each
					// tick reformats it with the seconds left. onTick checks pairDialog for null
					// because msgArrival may have stopped and cleared it.
					pairDialog = new CountdownDialog(getActivity(), String.format(pairTimeFormat, device.pairWaitSeconds)) {
						@Override
						public void onTick(int second) {
							if(pairDialog != null)
								pairDialog.updateMessage(String.format(pairTimeFormat, second));
						}
					};
					pairDialog.start(device.pairWaitSeconds);
				}else {
					ToastUtils.showLong(R.string.setting_msg_camera_match_pair_fail);
				}
				pairEnableButton.setEnabled(true);
			}
		});
	}

	/**
	 * Queries all advanced parameters in one request. Returns 0 only when the response was parsed
	 * into settings, and -1 when the camera is disconnected, the query fails or the response lacks
	 * the key fields.
	 */
	private void fetchSettings() {
		TaskUtils.execute(new AsyncTask<Object,Object,Integer>()
		{
			@Override
			protected Integer doInBackground(
					Object... params) {
				int ret = -1;
				if(!device.isConnected)
					return ret;
				// Each name here must match a key read below. A key the camera omits falls back to
				// the defaults of optInt or mapValue.
				String[] attrName ={"ldc_switch", "anti_fog","gsensor_mode", "parking_power_mgr", "button_match",
						"record_split_time", "osd_switch", "osd_speedswitch", "start_sound_switch", "delay_poweroff_time", "parking_mode_switch",
						"timelapse_rec_switch","vertical_mirror", "horizontal_mirror", "quick_report", "power_guard_value",
						"scam_vertical_mirror", "scam_horizontal_mirror", "video_codec"};
				CommandResult result = deviceClient.queryParams(device, attrName);
				// A non-zero code, or a result that carries no data, leaves ret at -1 and settings
				// untouched.
				if(result.code != 0 || !(result instanceof DataResult)) {
				}else {
					DataResult dataRet = (DataResult)result;
					JSONObject obj = JsonUtils.normalize(dataRet.json);
					if(StringUtils.isEmpty(obj.toString())) {
					}else {
						// The response is accepted only if it has at least one of these three
						// keys. Once accepted, every field below is overwritten, including those
						// for keys that are absent.
						if(obj.has("anti_fog") || obj.has("ldc_switch") || obj.has("osd_switch")) {
							settings.antiFog = obj.optInt("anti_fog");
							// The paired arrays give "na", "on" and "off" the codes 0, 1 and 2.
							// That matches how refreshSettings reads them: 0 hides the row, and 1
							// checks the switch.
							settings.ldcSwitch = JsonUtils.mapValue(obj,"ldc_switch", new String[] {"na","on","off"}, new int[] {0,1,2});
							settings.osdSwitch = JsonUtils.mapValue(obj,"osd_switch", new String[] {"na","on","off"}, new int[] {0,1,2});
							settings.osdSpeedSwitch = JsonUtils.mapValue(obj,"osd_speedswitch", new String[] {"na","on","off"}, new int[] {0,1,2});
							settings.startSoundSwitch = JsonUtils.mapValue(obj,"start_sound_switch", new String[] {"na","on","off"}, new int[] {0,1,2});
							// "h265" maps to 1 and "h264" maps to 2. h265Switch is checked only
							// for 1.
							settings.videoCodec = JsonUtils.mapValue(obj,"video_codec", new String[] {"na","h265","h264"}, new int[] {0,1,2});
							settings.buttonMatch = JsonUtils.mapValue(obj,"button_match", new String[] {"na","on","off"}, new int[] {0,1,2});
							settings.parkingModeSwitch = JsonUtils.mapValue(obj,"parking_mode_switch", new String[] {"na","on","off"}, new int[] {0,1,2});
							settings.timelapseRecSwitch = JsonUtils.mapValue(obj,"timelapse_rec_switch", new String[] {"na","on","off"}, new int[] {0,1,2});
							settings.quickReport = JsonUtils.mapValue(obj,"quick_report", new String[] {"na","on","off"}, new int[] {0,1,2});
							settings.verticalMirror = JsonUtils.mapValue(obj,"vertical_mirror", new String[] {"na","on","off"}, new int[] {0,1,2});
							settings.horizontalMirror = JsonUtils.mapValue(obj,"horizontal_mirror", new String[] {"na","on","off"}, new int[] {0,1,2});
							settings.scamVerticalMirror = JsonUtils.mapValue(obj,"scam_vertical_mirror", new String[] {"na","on","off"}, new int[] {0,1,2});
							settings.scamHorizontalMirror = JsonUtils.mapValue(obj,"scam_horizontal_mirror", new String[] {"na","on","off"}, new int[] {0,1,2});
							// -1 is the "not reported" value that refreshSettings uses to hide
							// these spinner rows.
							settings.gsensorMode = obj.optInt("gsensor_mode", -1);
							settings.parkingPowerMgr = obj.optInt("parking_power_mgr", -1);
							settings.recordSplitTime = obj.optInt("record_split_time", -1);
							// Buckets the raw value into a spinner index. For example, 45 falls in
							// the 60 or less range, giving index 2, and 300 gives 4. A value above
							// 300 matches no branch, so the index already stored is kept.
							int power = obj.optInt("delay_poweroff_time", -1);
							if(power < 0)
								settings.delayPoweroffTime = -1;
							else if (power <= 10) {
								settings.delayPoweroffTime = 0;
							} else if (power <= 30) {
								settings.delayPoweroffTime = 1;
							} else if (power <= 60) {
								settings.delayPoweroffTime = 2;
							} else if (power <= 180) {
								settings.delayPoweroffTime = 3;
							} else if (power <= 300) {
								settings.delayPoweroffTime = 4;
							}
							// Overwritten only when the key has a non-empty string. "high", "mid"
							// and "low" become spinner positions 0, 1 and 2, and "na" becomes -1,
							// which hides the row.
							if(!StringUtils.isEmpty(obj.optString("power_guard_value"))) {
                                settings.powerGuardValue = JsonUtils.mapValue(obj, "power_guard_value", new String[]{"high", "mid", "low", "na"}, new int[]{0, 1, 2, -1});
							}
							// result.code is 0 here, because non-zero codes were excluded above.
							ret = result.code;
						}
					}
				}
				return ret;
			}
			
			@Override
			protected void onPostExecute(Integer retCode) {
				onFetchResult(retCode);
			}
			
			protected void onFetchResult(Integer retCode) {
				// The task can finish after the fragment has left the screen. In that case no view
				// is touched.
				if(!isVisible() || settings == null) 
					return;
				if(retCode != 0) {
					onLoadFailed();
				} else {
					// The pair type picks the explanation text. A type of 0 or less leaves the
					// text as it is in the layout.
					if(device.pairType == 1){
						pairExpText.setText(loadString(R.string.setting_exp_camera_remote_ctrl_pair_1));
					}else if(device.pairType >= 2){
						pairExpText.setText(loadString(R.string.setting_exp_camera_remote_ctrl_pair_2));
					}
					refreshSettings();
					// Spinner listeners are attached only after a successful fetch and redraw, so
					// after a failed fetch no spinner change reaches the camera. Each listener
					// compares the position with the stored value, so a callback for the position
					// already stored sends nothing.
					bindSpinnerListeners();
				}
			}
		});
	}
	
	/**
	 * Attaches the seek bar and click listeners, then registers this fragment for SDK messages.
	 */
	private void bindListeners() {
		fogIntensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The value is sent once, when the finger lifts. onProgressChanged only updates
				// the label while dragging.
				DeviceCommand command = new DeviceCommand();
				command.intParams.put("anti_fog", seekBar.getProgress());
				sendSetting(1, command);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				fogIntensityText.setText(String.format(fogIntensityFormat, progress));
			}
		});
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.remote_ctrl_pair_enable_btn:
						startRemotePair();
						break;
					case R.id.h265_switch:
						// With no preview running, the codec is switched at once. Turning h265 off
						// also switches at once. Turning it on while previewing first opens
						// H265PreviewActivity.
						if(DevSyncTask.currentMode == DevSyncTask.noPreviewMode){
							toggleH265();
						}else if(!h265Switch.isChecked()){
							toggleH265();
						}else{
							// The switch is unchecked until the preview screen confirms.
							// onActivityResult matches request code 0 and checks it again.
							h265Switch.setChecked(false);
							Intent intent = new Intent(getActivity(), H265PreviewActivity.class);
							startActivityForResult(intent, 0);
						}
						break;
					case R.id.fetch_deformity_intensity_switch:
						DeviceCommand command = new DeviceCommand();
						// The click has already toggled the switch, so isChecked gives the new
						// value. The same is true for every switch case below.
						command.strParams.put("ldc_switch",fetchDeformitySwitch.isChecked() ? "on" : "off");
						sendSetting(0, command);
						break;
					case R.id.video_osd_switch:
						DeviceCommand command4 = new DeviceCommand();
						command4.strParams.put("osd_switch",videoOsdSwitch.isChecked() ? "on" : "off");
						sendSetting(4, command4);
						break;
					case R.id.speed_osd_switch:
						DeviceCommand command5 = new DeviceCommand();
						command5.strParams.put("osd_speedswitch",speedOsdSwitch.isChecked() ? "on" : "off");
						sendSetting(9, command5);
						break;
					case R.id.boot_sound_switch:
						DeviceCommand command2 = new DeviceCommand();
						command2.strParams.put("start_sound_switch",bootSoundSwitch.isChecked() ? "on" : "off");
						sendSetting(5, command2);
						break;
					case R.id.parking_switch:
						// Turning parking on needs a confirmation. Confirming sends the command,
						// and cancelling flips the switch back, so no command is sent. Turning it
						// off sends at once.
						if(parkingSwitch.isChecked()) {
							final ConfirmDialog dialog = DialogFactory.createConfirmDialog(getActivity(), loadString(R.string.setting_lable_camera_parking_mode_tip));
							dialog.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									sendParkingMode();
									dialog.dismiss();
								}
							});
							dialog.setOnCancelCallback(new ActionCallback() {
								@Override
								public Object onAction(Object value) {
									parkingSwitch.setChecked(!parkingSwitch.isChecked());
									return null;
								}
							});
							dialog.cancelCallbackEnabled = true;
							dialog.show();
						}else {
							sendParkingMode();
						}
						break;
					case R.id.timerec_switch:
						DeviceCommand command6 = new DeviceCommand();
						command6.strParams.put("timelapse_rec_switch",timerecSwitch.isChecked() ? "on" : "off");
						sendSetting(8, command6);
						break;
					case R.id.onekey_traffic_report_switch:
						DeviceCommand command9 = new DeviceCommand();
						command9.strParams.put("quick_report",onekeyTrafficSwitch.isChecked() ? "on" : "off");
						sendSetting(13, command9);
						break;
					case R.id.vertical_mirror_switch:
						DeviceCommand command10 = new DeviceCommand();
						command10.strParams.put("vertical_mirror",verticalMirrorSwitch.isChecked() ? "on" : "off");
						sendSetting(10, command10);
						break;
					case R.id.horizontal_mirror_switch:
						DeviceCommand command111 = new DeviceCommand();
						command111.strParams.put("horizontal_mirror",horizontalMirrorSwitch.isChecked() ? "on" : "off");
						sendSetting(11, command111);
						break;
					case R.id.real_vertical_mirror_switch:
						DeviceCommand command12 = new DeviceCommand();
						command12.strParams.put("scam_vertical_mirror",realVerticalMirrorSwitch.isChecked() ? "on" : "off");
						sendSetting(16, command12);
						break;
					case R.id.real_horizontal_mirror_switch:
						DeviceCommand command13 = new DeviceCommand();
						command13.strParams.put("scam_horizontal_mirror",realHorizontalMirrorSwitch.isChecked() ? "on" : "off");
						sendSetting(17, command13);
						break;
					// The region screen is started without asking for a result, so nothing in this
					// fragment changes when it closes.
					case R.id.setting_lable_device_video_region_layout:
						// 打开视频区域设置界面
						Intent intent_vr = new Intent(getContext(), VideoRegionChooseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("video_region_default_px", regionPx);
						bundle.putInt("video_region_default_py", regionPy);
						bundle.putInt("video_region_default_w", regionW);
						bundle.putInt("video_region_default_h", regionH);
						intent_vr.putExtras(bundle);
						startActivity(intent_vr);
						break;
					}
			}
		};
		pairEnableButton.setOnClickListener(clickListener);
		fetchDeformitySwitch.setOnClickListener(clickListener);
		h265Switch.setOnClickListener(clickListener);
		videoOsdSwitch.setOnClickListener(clickListener);
		speedOsdSwitch.setOnClickListener(clickListener);
		bootSoundSwitch.setOnClickListener(clickListener);
		videoRegionLayout.setOnClickListener(clickListener);
		parkingSwitch.setOnClickListener(clickListener);
		onekeyTrafficSwitch.setOnClickListener(clickListener);
		timerecSwitch.setOnClickListener(clickListener);
		verticalMirrorSwitch.setOnClickListener(clickListener);
		horizontalMirrorSwitch.setOnClickListener(clickListener);
		realVerticalMirrorSwitch.setOnClickListener(clickListener);
		realHorizontalMirrorSwitch.setOnClickListener(clickListener);
		// Subscribes to message 262146 through the device manager and 262151 through the message
		// center. Both reach msgArrival, and onDestroy removes both subscriptions.
		deviceClient.register(262146, this);
		SdkManager.getInstance().msgCenter.register(262151, this);
	}

	/**
	 * Each listener sends only when the chosen position differs from the value stored in settings.
	 * A successful send then records the spinner's position in onSendResult.
	 */
	private void bindSpinnerListeners(){
		gsensorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				if(settings.gsensorMode != position) {
					DeviceCommand command = new DeviceCommand();
					command.intParams.put("gsensor_mode", position);
					sendSetting(2, command);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		parkingPowerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				if(settings.parkingPowerMgr != position) {
					DeviceCommand command = new DeviceCommand();
					command.intParams.put("parking_power_mgr", position);
					sendSetting(14, command);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		parkingVideoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Compares against the position derived from parkingModeSwitch, since no separate
				// field exists. For example, with parking on (1), choosing position 0 sends "off".
				int videoMode = getParkingVideoPosition();
				if(videoMode != position) {
					DeviceCommand command = new DeviceCommand();
					command.strParams.put("parking_mode_switch", toOnOff(position));
					sendSetting(18, command);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		splitTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				if(settings.recordSplitTime != position) {
					DeviceCommand command = new DeviceCommand();
					command.intParams.put("record_split_time", position);
					sendSetting(3, command);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		powerTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Turns an index back into a device value: 0, 1, 2, 3 and 4 send 10, 30, 60, 180
				// and 300. For example, position 3 sends 180, and fetchSettings buckets 180 back
				// to index 3. Any other position sends 0.
				if(settings.delayPoweroffTime != position) {
					int time = 0;
					if(position == 0) {
						time = 10;
					}else if(position == 1) {
						time = 30;
					}else if(position == 2) {
						time = 60;
					}else if(position == 3) {
						time = 180;
					}else if(position == 4) {
						time = 300;
					}
					DeviceCommand command = new DeviceCommand();
					command.intParams.put("delay_poweroff_time", time);
					sendSetting(6, command);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

        powerGuardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Positions 0, 1 and 2 send "high", "mid" and "low". Any other position sends
                // "mid". The comparison works because the stored codes equal the spinner
                // positions.
                if(settings.powerGuardValue != position) {
                    String value = "mid";
                    if(position == 0) {
                        value = "high";
                    }else if(position == 1) {
                        value = "mid";
                    }else if(position == 2) {
                        value = "low";
                    }
                    DeviceCommand command = new DeviceCommand();
                    command.strParams.put("power_guard_value", value);
                    sendSetting(15, command);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
	}

	/**
	 * Sends the parking switch's current state with type 7. onSendResult then updates
	 * parkingModeSwitch and the time-lapse row, or flips the switch back.
	 */
	private void sendParkingMode() {
		DeviceCommand command = new DeviceCommand();
		command.strParams.put("parking_mode_switch", parkingSwitch.isChecked() ? "on" : "off");
		sendSetting(7, command);
	}

	/**
	 * Callers set h265Switch to the wanted state before calling. When switching is not allowed, a
	 * toast is shown, the switch is reversed through runOnUi, and no command is sent.
	 */
	private void toggleH265() {
		if(!DeviceNameUtils.canSwitchFrequency(device)) {
			runOnUi(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showShort(R.string.not_switch_frequency);
					h265Switch.setChecked(!h265Switch.isChecked());
				}
			});
		}else {
			// The switch time is recorded only for devices that DeviceNameUtils says need it.
			if(DeviceNameUtils.needRecordSwitchTime(device)) {
				DeviceNameUtils.setLastSwitchTime(System.currentTimeMillis());
			}
			// The codec is written to storage before the command is sent. A failed send then
			// restores it from the reverted switch before broadcasting it.
			device.storage.videoCodec = h265Switch.isChecked() ? 1 : 2;
			DeviceCommand command = new DeviceCommand();
			command.strParams.put("video_codec", h265Switch.isChecked() ? "h265" : "h264");
			sendSetting(19, command);
		}
	}

	/**
	 * Only request code 0, with key_open_h265 set to true in the returned data, checks the switch
	 * and sends h265. Without it, the switch stays unchecked as the click handler left it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0 && data != null && data.getBooleanExtra("key_open_h265", false)){
			h265Switch.setChecked(true);
			toggleH265();
		}
	}

	/**
	 * Sends one command in the background. type is a tag that onSendResult matches to choose what
	 * to update: 0 ldc, 1 anti-fog, 2 gsensor, 3 split time, 4 OSD, 5 boot sound, 6 power-off
	 * delay, 7 parking, 8 time-lapse, 9 speed OSD, 10 and 11 mirrors, 13 quick report, 14 parking
	 * power, 15 power guard, 16 and 17 real mirrors, 18 parking video, 19 codec.
	 */
	private void sendSetting(final int type, final DeviceCommand command) {
		TaskUtils.execute(new AsyncTask<Object,Object,Integer>() {
			@Override
			protected Integer doInBackground(Object... params) {
				CommandResult ret = deviceClient.sendCommand(device, command);
				return ret.code;
			}
			
			@Override
			protected void onPostExecute(Integer retCode) {
				onSendResult(retCode);
			}
			
			protected void onSendResult(Integer retCode) {
				// When the fragment is gone, neither the storage nor the controls are updated,
				// whatever the result.
				if(!isVisible() || settings == null) 
					return;
				// On success, each control's current state is copied into settings. Switches store
				// 1 for checked and 2 for unchecked, and spinners store their selected position.
				if(retCode == 0) {
					if(type == 0) {
						settings.ldcSwitch = fetchDeformitySwitch.isChecked() ? 1 : 2;
					}else if(type == 4) {
						settings.osdSwitch = videoOsdSwitch.isChecked() ? 1 : 2;
						// Changing OSD can show or hide the speed OSD row, so the row's visibility
						// is recomputed here.
						if(settings.osdSpeedSwitch == 0 || settings.osdSwitch != 1) {
							speedOsdLayout.setVisibility(View.GONE);
						}else {
							speedOsdLayout.setVisibility(View.VISIBLE);
						}
					}else if(type == 19) {
						settings.videoCodec = h265Switch.isChecked() ? 1 : 2;
						// The new codec, 1 or 2, is broadcast as message 53252.
						SdkManager.getInstance().msgCenter.sendMessage(53252, Integer.valueOf(settings.videoCodec));
					}else if(type == 9) {
						settings.osdSpeedSwitch = speedOsdSwitch.isChecked() ? 1 : 2;
					}else if(type == 5) {
						settings.startSoundSwitch = bootSoundSwitch.isChecked() ? 1 : 2;
					}else if(type == 1) {
						settings.antiFog = fogIntensitySeekBar.getProgress();
					}else if(type == 2) {
						settings.gsensorMode = gsensorSpinner.getSelectedItemPosition();
					}else if(type == 14) {
						settings.parkingPowerMgr = parkingPowerSpinner.getSelectedItemPosition();
					}else if(type == 18) {
						settings.parkingModeSwitch = toParkingVideoValue(parkingVideoSpinner.getSelectedItemPosition());
					}else if(type == 3) {
						settings.recordSplitTime = splitTimeSpinner.getSelectedItemPosition();
					}else if(type == 6) {
						settings.delayPoweroffTime = powerTimeSpinner.getSelectedItemPosition();
					}else if(type == 13) {
						settings.quickReport = onekeyTrafficSwitch.isChecked() ? 1 : 2;
					}else if(type == 7) {
						settings.parkingModeSwitch = parkingSwitch.isChecked() ? 1 : 2;
						// The time-lapse row depends on parking being on, so it is recomputed
						// after the parking state changes.
						if(settings.timelapseRecSwitch > 0 && settings.parkingModeSwitch == 1) {
							timerecLayout.setVisibility(View.VISIBLE);
						}else {
							timerecLayout.setVisibility(View.GONE);
						}
					}else if(type == 10) {
						settings.verticalMirror = verticalMirrorSwitch.isChecked() ? 1 : 2;
					}else if(type == 11) {
						settings.horizontalMirror = horizontalMirrorSwitch.isChecked() ? 1 : 2;
					}else if(type == 16) {
						settings.scamVerticalMirror = realVerticalMirrorSwitch.isChecked() ? 1 : 2;
					}else if(type == 17) {
						settings.scamHorizontalMirror = realHorizontalMirrorSwitch.isChecked() ? 1 : 2;
					}else if(type == 8) {
						settings.timelapseRecSwitch = timerecSwitch.isChecked() ? 1 : 2;
					}else if(type == 15) {
						settings.powerGuardValue = powerGuardSpinner.getSelectedItemPosition();
					}
				}else {
					// On failure, each switch is flipped back, since the click had already toggled
					// it. The seek bar and the spinners keep the user's new position while
					// settings keeps the old value.
					ToastUtils.showLong(R.string.comm_msg_save_failed);
					if(type == 0) {
						fetchDeformitySwitch.setChecked(fetchDeformitySwitch.isChecked() ? false : true );
					}else if(type == 4) {
						videoOsdSwitch.setChecked(videoOsdSwitch.isChecked() ? false : true );
					}else if(type == 19) {
						h265Switch.setChecked(h265Switch.isChecked() ? false : true );
						settings.videoCodec = h265Switch.isChecked() ? 1 : 2;
						SdkManager.getInstance().msgCenter.sendMessage(53252, Integer.valueOf(settings.videoCodec));
					}else if(type == 9) {
						speedOsdSwitch.setChecked(speedOsdSwitch.isChecked() ? false : true );
					}else if(type == 5) {
						bootSoundSwitch.setChecked(bootSoundSwitch.isChecked() ? false : true );
					}else if(type == 7) {
						parkingSwitch.setChecked(parkingSwitch.isChecked() ? false : true );
					}else if(type == 13) {
						onekeyTrafficSwitch.setChecked(onekeyTrafficSwitch.isChecked() ? false : true);
					}else if(type == 10) {
						verticalMirrorSwitch.setChecked(verticalMirrorSwitch.isChecked() ? false : true);
					}else if(type == 11) {
						horizontalMirrorSwitch.setChecked(horizontalMirrorSwitch.isChecked() ? false : true);
					}else if(type == 16) {
						realVerticalMirrorSwitch.setChecked(realVerticalMirrorSwitch.isChecked() ? false : true);
					}else if(type == 17) {
						realHorizontalMirrorSwitch.setChecked(realHorizontalMirrorSwitch.isChecked() ? false : true);
					}else if(type == 8) {
						timerecSwitch.setChecked(timerecSwitch.isChecked() ? false : true);
					}else if(type == 1) {
					}else if(type == 2) {
					}else if(type == 14) {
					}else if(type == 18) {
					}else if(type == 3) {
					}else if(type == 6) {
					}else if(type == 15) {
					}
				}
			}
		});
	}
	
	/**
	 * The page is enabled only when the device reports advancedSupport equal to 1.
	 */
	@Override
	protected boolean isFeatureEnabled() {
		if(device.advancedSupport == 1)
			return true;
		return false;
	}

	@Override
	public String getTitle() {
		return loadString(R.string.setting_title_advanced);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the subscriptions made in bindListeners, so no message reaches a destroyed
		// fragment.
		deviceClient.unregister(this);
		SdkManager.getInstance().msgCenter.unregister(this);

	}

	/**
	 * Always returns false, because consumed is never set.
	 */
	@Override
	public boolean msgArrival(int what, final Object data) {
		boolean consumed = false;
		switch (what) {
			case 262146:
				// close the pairing countdown
				if(pairDialog != null) {
					pairDialog.stop();
					// Clearing the field also stops onTick from updating a stopped dialog.
					pairDialog = null;
				}
				break;
			case 262151:
				Logger.log("SettingDeviceAdvancedFragment", "GlobalMsgID.DEVICE_VIDEO_REGION_GET_STATUS msgData = " + data.toString());
				// The view work is posted to the application's handler. The row is hidden first
				// and shown again only when the data holds a region that passes the check.
				VApplication.getApp().handler.post(new Runnable() {
					@Override
					public void run() {
						videoRegionLayout.setVisibility(View.GONE);
						if (data instanceof DataResult) {
							DataResult result = (DataResult) data;
							JSONObject jsonObject = result.json;
							// optInt gives 0 for a missing key, and 0 passes isRegionValid, so a
							// response with no coordinates still shows the row.
							int px = jsonObject.optInt("px");
							int py = jsonObject.optInt("py");
							int w = jsonObject.optInt("w");
							int h = jsonObject.optInt("h");
							if (isRegionValid(px, py, w, h)) {
								regionPx = px;
								regionPy = py;
								regionW = w;
								regionH = h;
								videoRegionLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				});
				break;
			default:
				break;
		}
		return consumed;
	}

	/**
	 * Each of the four values must lie between 0 and 10000, inclusive. For example, w = 10000
	 * passes, but px = -1 or h = 10001 fails.
	 */
	private boolean isRegionValid(int px, int py, int w, int h) {
		if (px < 0 || px > 10000
			|| py < 0 || py > 10000
			|| w < 0 || w > 10000
			|| h < 0 || h > 10000) {
			return false;
		}
		return true;
	}
}
