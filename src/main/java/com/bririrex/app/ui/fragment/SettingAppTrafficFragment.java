/*
 * Supplies the title of the app traffic settings screen from a string resource and turns off the
 * action bar.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.vcameraclient.R;

/**
 * app流量统计
 * 
 *
 */
public class SettingAppTrafficFragment extends AbsFragment{
    
    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

    @Override
    public String getTitle() {
        return getResString(R.string.setting_title_app_traffic);
    }

}
