/*
 * Bottom popup dialog that adds a device and an action code to the BottomDialog behaviour. The
 * first two constructors leave mDevice null and mActionCode 0.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.view.View;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.fragment.DeviceSettingParamFragment;

public class BottomDeviceQuickSettingParametersDialog extends BottomDialog {
    private DeviceSettingParamFragment paramFragment;
    private Device mDevice;
    private int mActionCode;

    public BottomDeviceQuickSettingParametersDialog(Activity activity, View showView) {
        super(activity, showView);
    }

    public BottomDeviceQuickSettingParametersDialog(Activity activity, View showView, boolean fullScreen) {
        super(activity, showView, fullScreen);
    }

    /**
     * Only this constructor stores the device and action code, after the base class has set up the
     * content view.
     */
    public BottomDeviceQuickSettingParametersDialog(Activity activity, View showView, boolean fullScreen, Device mDevice, int mActionCode) {
        super(activity, showView, fullScreen);
        this.mDevice = mDevice;
        this.mActionCode = mActionCode;
    }

}
