/*
 * Shows two automatic-download switches, one for Wi-Fi and one for background, backed by the
 * shared app settings config. Both switches start from the stored values. Each click writes the
 * switch state into the config, saves the whole config through configDao and sends a notification
 * with a message code and the new value. The background row is visible only when sync is enabled
 * and the Wi-Fi switch is on, and this is checked at creation and after each Wi-Fi click.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.setting.service.AppSettingsManager;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.ui.widget.switcher.Switch;
import com.bririrex.vcameraclient.R;

public class SettingAppGeneralFragment extends AbsFragment{

    private View rootView;
    private AppSettingsManager settings;
    private Switch wifiSwitch;
    private Switch bgSwitch;
    private View bgLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        settings = SdkManager.getInstance().appSettingsManager;
        rootView = inflater.inflate(R.layout.setting_fragment_app_general_layout, null);
        wifiSwitch = (Switch)rootView.findViewById(R.id.autodown_onwifi_switch);
        bgSwitch = (Switch)rootView.findViewById(R.id.autodown_onbg_switch);
        bgLayout = rootView.findViewById(R.id.autodown_onbg_layout);
        syncSwitches();
        bindListeners();
        // Visibility reads the Wi-Fi switch state, so it has to run after syncSwitches has loaded
        // the stored values.
        updateBgLayoutVisibility();
        return rootView;
    }

    private void syncSwitches() {
        wifiSwitch.setChecked(settings.config.autoDownloadOnWifi);
        bgSwitch.setChecked(settings.config.autoDownloadOnBg);
    }

    private void bindListeners() {
        //自动下载交界相关
        wifiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config is saved before the visibility update and the notification, so
                // listeners receiving the message can read the stored value.
                settings.config.autoDownloadOnWifi = wifiSwitch.isChecked();
                settings.configDao.save(settings.config);
                updateBgLayoutVisibility();
                settings.notifyMessage(393473, settings.config.autoDownloadOnWifi);
            }
        });
        bgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.config.autoDownloadOnBg = bgSwitch.isChecked();
                settings.configDao.save(settings.config);
                settings.notifyMessage(393474, settings.config.autoDownloadOnBg);
            }
        });
    }

    private void updateBgLayoutVisibility() {
        // For example, sync enabled with Wi-Fi off gives GONE; hiding the row leaves the stored
        // background value unchanged.
        boolean visible = SyncConfig.enabled && wifiSwitch.isChecked();
        bgLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean allowsBack() {
        return false;
    }

    @Override
    public String getTitle() {
        return getResString(R.string.setting_title_app_general);
    }
}
