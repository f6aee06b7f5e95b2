package com.bririrex.app.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

/**
 * Help for phones (Android 10, some makers) that can't join the camera's Wi-Fi from the app: shows
 * the camera's Wi-Fi name and password; confirm copies the password and opens the system Wi-Fi
 * settings to join by hand. Extras: ssid, pwd, bssid.
 */
public class ConnectWifiHelpOppoAndVivoActivity extends BaseAbsActivity {
    private String ssid;
    private String pwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_help_oppo_vivo;
    }

    @Override
    protected String genTitle() {
        return getString(R.string.connect_android_10_wifi_help_title);
    }

    @Override
    public boolean initVariants(@Nullable Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        ssid = bundle.getString("ssid");
        pwd = bundle.getString("pwd");
        return !StringUtils.isEmpty(ssid);
    }

    /** The phone is joining the camera's Wi-Fi here, so no internet is asked for. */
    @Override
    protected boolean initIsNeedIntent() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        TextView content = findViewById(R.id.tv_connect_help_oppo_vivo_tip_content);
        content.setText(ssid + "\n" + (pwd == null ? "" : pwd));
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_connect_help_oppo_vivo_confirm).setOnClickListener(v -> {
            if (!StringUtils.isEmpty(pwd)) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(ssid, pwd));
                VToast.makeShort(R.string.toast_copy_success);
            }
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            finish();
        });
    }
}
