/*
 * Prompts the user to activate a device's SIM card. Cancel closes the screen. Activate first goes
 * through ServerUiUtils.checkLogonAndDoSomething, and its callback opens a SIM management screen
 * for the device given by the devUuid and bssid extras, then finishes this screen.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.vcameraclient.R;

/**
 * 流量卡激活提示界面
 */
public class SimHintActivateActivity extends AbsActionbarActivity implements View.OnClickListener {
    
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_hint_activate_layout);

        findViewById(R.id.btn_activate).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_activate) {
            // The callback ignores islogon and carries on whatever value it receives.
            ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {

                @Override
                public void onLogon(boolean islogon) {
                    String uuid = SimHintActivateActivity.this.getIntent().getStringExtra("devUuid");
                    String bssid = SimHintActivateActivity.this.getIntent().getStringExtra("bssid");
                    DeviceService devMgr = AppLib.getInstance().devMgr;
                    Intent it;
                    Device dev = devMgr.getDevByUuidAndBssid(uuid, bssid);
                    // Custom cards open SimManageActivity; every other card opens
                    // SimManage4UcpaasActivity.
                    if(dev.simCardParamInfo.isBeltetixCustomSimCard()) {
                        it = new Intent(SimHintActivateActivity.this, SimManageActivity.class);
                    } else {
                        it = new Intent(SimHintActivateActivity.this, SimManage4UcpaasActivity.class);
                    }
                    // The same uuid and bssid extras are passed on unchanged.
                    it.putExtra("devUuid", uuid);
                    it.putExtra("bssid", bssid);
                    // SINGLE_TOP reuses the target activity if it is already at the top of the
                    // task instead of stacking a second copy.
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(it);
                    SimHintActivateActivity.this.finish();
                }
            });
        } else if (id == R.id.btn_cancel) {
            finish();
        }

    }

}
