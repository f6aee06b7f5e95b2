/*
 * Base for pages tied to one device: it listens to devMgr for device state from creation until
 * destruction. When a disconnected device's devUuid matches the subclass's associated device,
 * ignoring case, the page shows a toast naming the device and closes.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;

/**
 * 设备关联父类，用于需要与设备关联的页面。
 *
 */
public abstract class DeviceAssociationActivity extends AbsActionbarActivity implements IDeviceStateListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
    }

    @Override
    public void connected(Device device) {
    }

    @Override
    public void disconnected(final Device device) {
        // A null device or no associated device means the event is ignored.
        if (device == null || getAssociationDevice() == null) {
            return;
        }
        if (device.devUuid.equalsIgnoreCase(getAssociationDevice().devUuid)) {
            // runOnUiThread keeps the toast and finish on the main thread whatever thread reports
            // the event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet),
                            device.getName()));
                    // 关闭界面？否则界面无意义
                    finish();
                }
            });

        }
    }

    /**
     * Subclasses return the device this page depends on; returning null disables the automatic
     * close.
     */
    public abstract Device getAssociationDevice();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
    }
}
