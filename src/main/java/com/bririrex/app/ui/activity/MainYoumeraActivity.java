/*
 * Fills the base main screen's content with a container for YoumeraDeviceFragment and hooks up the
 * album and settings buttons. Both buttons go through connectedDevice, which shows a toast and
 * returns null when no camera is connected, so no page is opened then.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.fragment.YoumeraDeviceFragment;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

/**
 * The main screen of the Youmera build (GlobalConfig.isYoumeraCustom()): the device page with two
 * entries, the connected camera's album and its settings.
 */
public class MainYoumeraActivity extends BaseMainActivity {

    private static final String DEVICE_FRAGMENT_TAG = "youmera_device_fragment";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_content_youmera;
    }

    @Override
    protected void initContentView(ViewGroup contentView) {
        FrameLayout deviceContainer = new FrameLayout(this);
        // After the screen is recreated, the fragment manager already holds the fragment under
        // this tag.
        YoumeraDeviceFragment restored = (YoumeraDeviceFragment) getSupportFragmentManager()
                .findFragmentByTag(DEVICE_FRAGMENT_TAG);
        // Reusing the restored fragment's container id lets it reattach to the new container; a
        // new id is made only for a fresh start.
        deviceContainer.setId(restored != null ? restored.getId() : View.generateViewId());
        // Index 0 puts the device page under the content view's other children, such as the two
        // buttons.
        contentView.addView(deviceContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A fragment is added only on a fresh start, so recreation never stacks a second copy.
        if (restored == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(deviceContainer.getId(), new YoumeraDeviceFragment(), DEVICE_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
        contentView.findViewById(R.id.iv_into_device_album).setOnClickListener(v -> {
            Device device = connectedDevice();
            if (device != null) {
                DeviceIntents.routeDeviceAlbumList(this, device);
            }
        });
        contentView.findViewById(R.id.iv_into_device_setting).setOnClickListener(v -> {
            Device device = connectedDevice();
            if (device != null) {
                DeviceIntents.routeToCameraSetting(this, device);
            }
        });
    }

    private Device connectedDevice() {
        Device device = AppLib.getInstance().devMgr.getCurConnectDev();
        // A device that exists but is not connected counts as offline as well.
        if (device == null || !device.isConnected) {
            VToast.makeShort(R.string.device_connect_offline_content);
            return null;
        }
        return device;
    }
}
