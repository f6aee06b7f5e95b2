/*
 * Bottom dialog fragment that hosts DeviceConnectLittleFragment for the Device given through
 * setParameters. When the inner fragment reports a result, the dialog dismisses itself, and a true
 * result also clears the activities held by ActivityCollector.
 */
package com.bririrex.app.ui.widget.dialog;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.fragment.DeviceConnectLittleFragment;
import com.bririrex.app.ui.util.ActivityCollector;

/**
 * 设备连接的小弹窗
 */
public class DeviceConnectLittleDialogFragment extends CommonBottomDialogFragment<Boolean> {

    private Device mDevice;

    @Override
    CommonResultActionFragment createFragment() {
        setResultAction((result) -> {
            dismiss();
            if (result != null && result) {
                //清空界面
                ActivityCollector.removeAllActivity();
            }
        });
        DeviceConnectLittleFragment fragment = new DeviceConnectLittleFragment();
        fragment.setParameters(mDevice);
        return fragment;
    }

    @Override
    boolean isActionEnabled() {
        return true;
    }

    /**
     * Must be called before createFragment, which passes the device to the fragment. Values that
     * are not a Device are ignored and the previous device is kept.
     */
    public void setParameters(Object parameter) {
        if (parameter instanceof Device) {
            this.mDevice = (Device) parameter;
        }
    }
}
