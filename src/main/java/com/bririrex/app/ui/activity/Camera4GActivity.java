/*
 * Hosts a DeviceSingleContainView for one device found by uuid and bssid, and forwards the
 * activity's resume, pause and destroy to it. onCreate sets the title and adds the view; onResume
 * looks the device up again, so the view gets current data after each return.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.device.home.piride.DeviceSingleContainView;
import com.bririrex.vcameraclient.databinding.ActivityCamera4gBinding;

/**
 * One camera's home page, opened from the device list (extras devUuid and bssid): the single
 * device view for it. The view closes this page once the device is gone.
 */
public class Camera4GActivity extends AbsActionbarActivity {
    private static final String TAG = "Camera4GActivity";

    private DeviceSingleContainView deviceSingleView;
    private String devUuid;
    private String bssid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCamera4gBinding binding = ActivityCamera4gBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The action bar is hidden because the layout brings its own title bar with a back button.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        devUuid = getIntent().getStringExtra("devUuid");
        bssid = getIntent().getStringExtra("bssid");
        binding.includeTitleBack.commonBack.setOnClickListener(v -> onBackPressed());
        // May be null when no device matches. The title then keeps the layout's text, and the view
        // is still given null.
        Device device = findDevice();
        if (device != null) {
            binding.includeTitleBack.commonTitle.setText(device.getName());
        }
        deviceSingleView = new DeviceSingleContainView(this);
        binding.flContainer.addView(deviceSingleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        deviceSingleView.updateDevice(device);
    }

    private Device findDevice() {
        Device device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
        VLog.v(TAG, "devUuid = " + devUuid + ", bssid = " + bssid + ", device = " + device);
        return device;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A networked group shows the device that the main device operates now.
        Device device = findDevice();
        // The lookup repeats on every resume, so changes made while paused, such as a removed
        // device, reach the view. A device outside a networked group is passed as found.
        if (device != null && device.isNetworking() && device.networkingMainDevice() != null) {
            device = device.networkingMainDevice().getNetworkingCurOprDev();
        }
        deviceSingleView.updateDevice(device);
        deviceSingleView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        deviceSingleView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceSingleView != null) {
            deviceSingleView.onDestroy();
        }
    }
}
