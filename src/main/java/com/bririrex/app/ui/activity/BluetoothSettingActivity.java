/*
 * Settings screen for one Bluetooth device that shows its firmware version and name and lets the
 * user start a firmware version check. onCreate finds the device by the uuid and bssid extras and
 * reads the version from stored params. It also wires the version row to UpdateCheckHandler and
 * shows a marker when the update list holds the matching model. Message 143397 closes the screen.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.ui.handlerview.UpdateCheckHandler;
import com.bririrex.vcameraclient.R;

/**
 * 基本设置
 *
 */
public class BluetoothSettingActivity extends AbsActionbarActivity implements IMsgObserver {

    private static final String TAG = BluetoothSettingActivity.class.getSimpleName();
    private TextView versionTv;
    private TextView bleName;
    private RelativeLayout versionLayout;
    private UpdateCheckHandler updateCheckHandler;
    private Device curDevice;
    private ImageView newVersionIv;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_setting);
        setTitle(getString(R.string.activity_title_setting));
        
        versionTv = (TextView) findViewById(R.id.tv_version);
        versionLayout = (RelativeLayout) findViewById(R.id.rl_version);
        newVersionIv = (ImageView) findViewById(R.id.iv_app_new_version);
        bleName = (TextView) findViewById(R.id.tv_ble_name);
        final String curDevbssid = getIntent().getStringExtra("bssid");
        String curDevUuid = getIntent().getStringExtra("uuid");
        curDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(curDevUuid, curDevbssid);
        // Falls back to the given default when no version was stored; the check below skips an
        // empty stored value and leaves the layout's text.
        String vesrion = (String) VParams.getParam("ble_version_tagstring", "0.0.0.1.0.0");
        updateCheckHandler = new UpdateCheckHandler(this, null);
        // Registered for the message handled in msgArrival.
        AppLib.getInstance().devMgr.register(143397, this);
        
        if(!TextUtils.isEmpty(vesrion)){
            versionTv.setText("v" + vesrion);
        }
        bleName.setText(curDevice.deviceName);
        versionLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Each tap runs a new check for the device looked up in onCreate.
            	updateCheckHandler.doVersionCheck(true, curDevice);
            }
        });
        //检测是否有固件更新
        updateVersionTips();
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
    
    private void updateVersionTips(){
        boolean hasNew = false;
        // Scans the pending-download list and stops at the first entry whose model equals the
        // literal; an empty list hides the marker.
        for(UpdateInfo info : AppLib.getInstance().updateMgr.allNeedDownInfos){
            if(info.model.equals("8008C-NNNB")){
                hasNew = true;
                break;
            }
        }
        newVersionIv.setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Finishes on the home item but still returns the superclass result.
        case android.R.id.home:
            finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    
    @Override
    public boolean msgArrival(int what,Object arg) {
        // Finishes for any such message, whatever its argument.
        if (what == 143397) {
            finish();
        }
        return super.msgArrival(what, arg);
    }

}
