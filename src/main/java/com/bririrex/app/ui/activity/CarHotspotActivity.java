/*
 * Shows the camera's hotspot name and password and a switch bound to device.params.hotspotSwitch,
 * where 1 means on; the page finishes at once when the uuid and bssid name no known device. When
 * the phone is not connected to the camera, the switch is refreshed from a device-network query on
 * a background thread. Toggling runs setHotspot in the background, through devMgr when connected
 * and through devnetMgr otherwise. On failure it sets the switch back without firing its listener
 * and shows a network error.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

/**
 * The 4G camera's Wi-Fi hotspot for the car (extras devUuid and bssid): its name and password,
 * and the switch. The switch is set on the camera directly when the phone is connected to it,
 * else through the device network.
 */
public class CarHotspotActivity extends AbsActionbarActivity {
    private static final String TAG = "CarHotspotActivity";

    private Device device;
    private SwitchButton switchHotspot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_hotspot);
        device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(getIntent().getStringExtra("devUuid"),
                getIntent().getStringExtra("bssid"));
        if (device == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_hotspot_name)).setText(device.ssid);
        ((TextView) findViewById(R.id.tv_hotspot_pwd)).setText(device.wifiPwd);
        findViewById(R.id.tv_business_handling).setVisibility(View.GONE);
        switchHotspot = findViewById(R.id.switch_hotspot);
        // Setting the switch with no event keeps the initial state from calling setHotspot.
        switchHotspot.setCheckedImmediatelyNoEvent(device.params.hotspotSwitch == 1);
        switchHotspot.setOnCheckedChangeListener((button, checked) -> setHotspot(checked));
        // Only a camera the phone is not connected to is asked through the device network.
        if (!device.isConnected) {
            queryRemoteStatus();
        }
    }

    private void queryRemoteStatus() {
        AsyncUtils.runOnBg(() -> {
            MqttResponse rsp = AppLib.getInstance().devnetMgr.queryHotspotStatus(device.devUuid);
            // The answer is used only when it succeeded and carries an Integer. Otherwise the
            // switch keeps the stored state.
            if (rsp != null && rsp.isSuccess() && rsp.myData instanceof Integer) {
                int on = (Integer) rsp.myData;
                device.params.hotspotSwitch = on;
                AsyncUtils.runOnUiThread(() -> {
                    // The activity may be gone by the time the answer arrives.
                    if (!isDestroy()) {
                        switchHotspot.setCheckedImmediatelyNoEvent(on == 1);
                    }
                });
            }
        });
    }

    private void setHotspot(boolean open) {
        showWaiting(true);
        AsyncUtils.runOnBg(() -> {
            boolean ok;
            if (device.isConnected) {
                ok = AppLib.getInstance().devMgr.switchHotspot(device, open);
            } else {
                MqttResponse rsp = AppLib.getInstance().devnetMgr.setHotspotStatus(device.devUuid, open);
                // The remote set counts as done only when the data equals Integer 0. A null
                // response, a failure or any other value is treated as a failure.
                ok = rsp != null && rsp.isSuccess() && Integer.valueOf(0).equals(rsp.myData);
                if (ok) {
                    // Only the remote path writes the stored state here.
                    device.params.hotspotSwitch = open ? 1 : 0;
                }
            }
            VLog.v(TAG, "hotspot " + open + " set: " + ok);
            AsyncUtils.runOnUiThread(() -> {
                if (isDestroy()) {
                    return;
                }
                showWaiting(false);
                if (!ok) {
                    // The switch goes back to its previous state with no event, so the revert does
                    // not start another set.
                    switchHotspot.setCheckedImmediatelyNoEvent(!open);
                    VToast.makeShort(R.string.svr_network_err);
                }
            });
        });
    }
}
