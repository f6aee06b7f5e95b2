/*
 * Hosts a DeviceSettingParamView that holds the actual settings UI, and passes lifecycle events to
 * it. setParameters creates that view on its first call, using the application's current activity,
 * and passes it the device, action code and optional infrared position. onCreateView returns that
 * same view without inflating anything, so setParameters must run first. When this fragment's view
 * is torn down, a DeviceGSensorListFragment found by tag is told to refresh.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.widget.DeviceSettingParamView;

public class DeviceSettingParamFragment extends AbsTabFragment {

    private static final String TAG = "DeviceSettingParamFragment";

    private DeviceSettingParamView deviceSettingParamView;

    private Device mDevice;
    private String mInfraredPosition;
    private int mActionCode;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        if (mDevice != null && mDevice.devType == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getTitle() {
        // Before setParameters has built the view, the title is an empty string.
        if (deviceSettingParamView == null) {
            return "";
        }
        return deviceSettingParamView.getTitle();
    }

    public int getmActionCode() {
        return mActionCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Returns the view built in setParameters; it is null if setParameters was never called.
        return deviceSettingParamView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (deviceSettingParamView != null) {
            deviceSettingParamView.refreshOnResume();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (deviceSettingParamView != null) {
            deviceSettingParamView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        if(activity != null){
            // The lookup uses the tag string; nothing happens if there is no activity, or if the
            // tag is missing or belongs to another type.
            Fragment gSensorFragment
                    = activity.getSupportFragmentManager().findFragmentByTag("DeviceGSensorListFragment");
            if(gSensorFragment instanceof DeviceGSensorListFragment){
                ((DeviceGSensorListFragment)gSensorFragment).refreshView();
            }
        }
    }

    @Override
    public void tabFragmentAppear(boolean firstTimeAppear) {

    }

    public void setParameters(Device device, int actionCode) {
        // Same as the three-argument form with no infrared position.
        setParameters(device, actionCode, null);
    }

    public void showAiFeatureGuide(){
        if (deviceSettingParamView != null) {
            deviceSettingParamView.showAiFeatureGuide();
        }
    }

    public void setParameters(Device device, int actionCode, String infraredPosition) {
        mDevice = device;
        mActionCode = actionCode;
        mInfraredPosition = infraredPosition;
        // The view is built once and reused; later calls only push new parameters into it.
        if (deviceSettingParamView == null){
            deviceSettingParamView = new DeviceSettingParamView(VApplication.getApplication().curActivity);
        }
        deviceSettingParamView.setParameters(mDevice, mActionCode, mInfraredPosition);
    }
}
