package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;

/**
 * A block of device settings shown inside the settings page: it shows a device's parameters
 * (updateView) and hands each change to the page as a parameter to send (DeviceSettingCallBack),
 * tagged with the action code the page gave it.
 */
public abstract class AbstractDeviceSettingView extends BaseCustomView {

    public interface DeviceSettingCallBack {
        /** Send param to the device; position tells which option was chosen (1 on, 2 off...). */
        void modifyDeviceParam(int actionCode, GeneralParam param, int position);
    }

    private int actionCode;
    private DeviceSettingCallBack settingCallBack;
    protected Device device;

    public AbstractDeviceSettingView(@NonNull Context context) {
        super(context);
    }

    public AbstractDeviceSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractDeviceSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onDestroy();

    /** Overrides call super, so the device stays current. */
    @CallSuper
    public void updateView(@NonNull Device device) {
        this.device = device;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public DeviceSettingCallBack getSettingCallBack() {
        return settingCallBack;
    }

    public void setSettingCallBack(DeviceSettingCallBack settingCallBack) {
        this.settingCallBack = settingCallBack;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // a detached block sends nothing more
        settingCallBack = null;
    }
}
