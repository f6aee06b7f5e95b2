/*
 * Supplies the title of the device information settings screen from a string resource and turns
 * off the action bar.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.vcameraclient.R;

/**
 * 设备信息
 * 
 * 
 */
public class SettingDeviceInfoFragment extends AbsFragment{
    
    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

    @Override
    public String getTitle() {
        return getResString(R.string.setting_title_device_info);
    }
}
