/*
 * Shows seven toggles that mirror ride-event flags held in the device's parameter info. Each
 * toggle writes its flag back into that shared object and, on a background VRunnable, saves a
 * "ride_event_switch" value such as "brake_on" to the device. The master switch also sets the six
 * child switches to its own state, and their listeners can then fire too, so one master change may
 * send up to seven saves. setParameters must receive a Device before onCreateView, because
 * initData reads deviceParamInfo directly.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public class DeviceRideEventSwitchFragment extends AbsFragment {

    public static final String TAG = "DeviceRideEventSwitchFragment";
    private Device mDevice;
    /**
     * Same object as mDevice.params, so listener edits change the device model in memory before
     * any save completes.
     */
    private DeviceParamInfo deviceParamInfo;
    private SwitchButton switchAutoRecognition;
    private SwitchButton switchPitch;
    private SwitchButton switchUpSlope;
    private SwitchButton switchDownSlope;
    private SwitchButton switchBrake;
    private SwitchButton switchWheel;
    private SwitchButton switchAccelerate;

    @Override
    public String getTitle() {
        return getString(R.string.automatic_identification_of_scene_settings);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_ride_event_switch, container, false);
        switchAutoRecognition = view.findViewById(R.id.switch_auto_recognition);
        switchPitch = view.findViewById(R.id.switch_pitch);
        switchUpSlope = view.findViewById(R.id.switch_up_slope);
        switchDownSlope = view.findViewById(R.id.switch_down_slope);
        switchBrake = view.findViewById(R.id.switch_brake);
        switchWheel = view.findViewById(R.id.switch_wheel);
        switchAccelerate = view.findViewById(R.id.switch_accelerate);
        // initData runs before initListener, so restoring the stored states sends nothing to the
        // device.
        initData();
        initListener();
        return view;
    }

    private void initData() {
        // autoRecognition is an int flag: only 1 counts as on, any other value shows off.
        switchAutoRecognition.setChecked(deviceParamInfo.autoRecognition == 1);
        switchPitch.setChecked(deviceParamInfo.isPitch);
        switchUpSlope.setChecked(deviceParamInfo.isUpSlope);
        switchDownSlope.setChecked(deviceParamInfo.isDownSlope);
        switchBrake.setChecked(deviceParamInfo.isBrake);
        switchWheel.setChecked(deviceParamInfo.isWheel);
        switchAccelerate.setChecked(deviceParamInfo.isAccelerate);
    }

    private void initListener() {
        switchAutoRecognition.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Stored as 1 or 0 to match the int form that initData reads.
            deviceParamInfo.autoRecognition = isChecked ? 1 : 0;
            setRideEventSwitch("mainswitch", isChecked);

            // Children are set after the main save is queued; each child whose state changes goes
            // through its own listener and queues its own save.
            switchPitch.setChecked(isChecked);
            switchUpSlope.setChecked(isChecked);
            switchDownSlope.setChecked(isChecked);
            switchBrake.setChecked(isChecked);
            switchWheel.setChecked(isChecked);
            switchAccelerate.setChecked(isChecked);
        });

        // Every child listener follows one pattern: update the matching boolean in
        // deviceParamInfo, then send its item name with the new state.
        switchPitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deviceParamInfo.isPitch = isChecked;
                setRideEventSwitch("pitch", isChecked);
            }
        });

        switchUpSlope.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deviceParamInfo.isUpSlope = isChecked;
                setRideEventSwitch("upslope", isChecked);
            }
        });

        switchDownSlope.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deviceParamInfo.isDownSlope = isChecked;
                setRideEventSwitch("downslope", isChecked);
            }
        });

        switchBrake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deviceParamInfo.isBrake = isChecked;
                setRideEventSwitch("brake", isChecked);
            }
        });

        switchWheel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deviceParamInfo.isWheel = isChecked;
                setRideEventSwitch("wheel", isChecked);
            }
        });

        switchAccelerate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deviceParamInfo.isAccelerate = isChecked;
                setRideEventSwitch("accelerate", isChecked);
            }
        });
    }

    @Override
    public void setParameters(Object o) {
        // The cast is unchecked: a non-Device throws ClassCastException, and null fails with
        // NullPointerException when params is read.
        mDevice = (Device) o;
        deviceParamInfo = mDevice.params;
    }

    private void setRideEventSwitch(String item, final boolean isOpen) {
        // 设置事件开关
        new VRunnable("setRideEventSwitch") {
            @Override
            public void vrun() {
                // The value joins item and state with an underscore, e.g. "pitch" with true gives
                // "pitch_on".
                GeneralParam param = new GeneralParam.Builder().param("ride_event_switch",
                        item + "_" + (isOpen ? "on" : "off")).build();
                // Runs on the VRunnable's thread; the save's return value is not checked and the
                // switch is not rolled back.
                AppLib.getInstance().devMgr.generalSaveParams(mDevice, param);
            }
        }.start();
    }
}
