/*
 * Handles the result of the WiFi connection that DeviceConnectLittleFragment starts when
 * HicarUtils reports its channel unavailable. On success it opens CameraLiveActivity for the
 * fragment's device and closes the fragment with a true result. It reaches the fragment's private
 * device and close logic through the fragment's static accessors.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultCallback;
import com.bririrex.app.ui.activity.CameraLiveActivity;
import com.bririrex.app.ui.hicar.HicarUtils;

class DeviceConnectLittleFragment$1 implements ResultCallback<Device, Object> {
    final DeviceConnectLittleFragment fragment;
    final Context context;

    DeviceConnectLittleFragment$1(DeviceConnectLittleFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onSuccess(Device param) {
        VLog.d(HicarUtils.TAG_HICAR_CONNECT, "通过 WiFi 直接连接 Hicar");

        Intent intent = new Intent(context, CameraLiveActivity.class);
        // Reads the device from the fragment rather than the callback's param, then takes its
        // getCurConnectDev() for the extras; unlike stepConnect, null uuid or bssid values are
        // passed through unchanged.
        Device curDev = DeviceConnectLittleFragment.getDevice(fragment).getCurConnectDev();
        intent.putExtra("devUuid", curDev.devUuid);
        intent.putExtra("bssid", curDev.bssid);
        intent.putExtra("is_from_device_search", true);
        // SINGLE_TOP reuses a CameraLiveActivity already on top of the task instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

        DeviceConnectLittleFragment.dismissFragment(fragment, true);
    }

    @Override
    public void onFailure(Object o) {
    }
}
