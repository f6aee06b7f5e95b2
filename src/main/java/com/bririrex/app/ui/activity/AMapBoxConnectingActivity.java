/*
 * Shows a recorder's connecting screen for the device named by the devUuid and bssid extras,
 * falling back to the service's current device and closing when neither exists. It listens to the
 * device service from onCreate to onDestroy and closes with a toast when that device disconnects.
 * The menu opens device settings for the same device.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;

/**
 * 记录仪 连接中页面
 */
public class AMapBoxConnectingActivity extends AbsActionbarActivity implements IDeviceStateListener {
    private static final String TAG = "AMapBoxConnectingActivity";
    // 设备管理服务
    private DeviceService mDevMgr;
    // 当前操作设备信息
    private Device mDevice;
    private TextView mTvLiveTitle;

    private void initData() {
        Intent intent = getIntent();
        String uuid = intent.getStringExtra("devUuid");
        String bssid = intent.getStringExtra("bssid");

        // Needs mDevMgr and mTvLiveTitle, which onCreate sets before calling this.
        mDevice = mDevMgr.getDevByUuidAndBssid(uuid, bssid);
        VLog.v(TAG, "deviceList = " + mDevMgr.getDevs());
        VLog.v(TAG, "uuid = " + uuid + ", bssid = " + bssid);
        if (mDevice == null) {
            VLog.v(TAG, "device is null");
            // Fallback when the extras match no device.
            mDevice = mDevMgr.getCurConnectDev();
            if (mDevice == null) {
                VLog.v(TAG, "device service curConnectDev is null");
                // With no device to show, the activity closes, though onCreate still registers the
                // listener, which onDestroy removes.
                finish();
                return;
            } else {
                VLog.v(TAG, "device = " + mDevice);
            }
        }
        if (!mDevice.isConnected) {
            // Uses the ids of the device actually shown here.
            mDevMgr.forceUpdateDeviceConnected(mDevice.devUuid, mDevice.bssid);
        }
        mTvLiveTitle.setText(mDevice.getName());
    }

    private void initListener() {
        mDevMgr.registerDeviceStateListener(this);
    }

    @Override
    public void connected(Device device) {
    }

    @Override
    public void disconnected(Device device) {
        // Ignored while closing, so the toast and finish happen at most once.
        if (isFinishing()) {
            return;
        }
        // Matches on devUuid alone, ignoring case and bssid.
        if (mDevice != null && device.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet),
                        device.getName()));
            finish();
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Only devType 1 returns true; any other type, or no device, returns false.
        if (mDevice != null && mDevice.devType == 1) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap_box_connecting);
        getSupportActionBar().hide();

        // The service must be taken before initData, which looks the device up in it.
        mDevMgr = AppLib.getInstance().devMgr;
        mTvLiveTitle = (TextView) findViewById(R.id.tv_live_title);

        initData();
        initListener();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDevMgr.unRegisterDeviceStateListener(this);
    }

    /**
     * 菜单点击
     * @param view
     */
    public void onMenuClick(View view) {
        Intent intent = new Intent(this, DeviceSettingNewActivity.class);
        // Passes the device ids under the same keys that initData reads.
        intent.putExtra("devUuid", mDevice.devUuid);
        intent.putExtra("bssid", mDevice.bssid);
        startActivity(intent);
    }

    /**
     * 返回
     * @param view
     */
    public void quit(View view) {
        finish();
    }
}
