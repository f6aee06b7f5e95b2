/*
 * Resolves the camera from devUuid and bssid, falling back to extra_uuid and extra_bssid when
 * devUuid is absent, and finishes if no camera matches. It shows the time of the last stored
 * device-network status when that status is an off state. On a background thread it then asks for
 * the event list by uuid and camId, formatting each entry as its datetime followed by its name.
 * Results are swapped into the adapter's backing list on the UI thread, and the empty text tells
 * an answered empty list apart from no answer.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The events that a networked camera recorded while away (extras devUuid and bssid, or
 * extra_uuid and extra_bssid), asked from the camera through the device network, and the time of
 * its last status while it was off.
 */
public class DevRemoteEventDetailShowActivity extends AbsActionbarActivity {
    private static final String TAG = "DevRemoteEventDetailShowActivity";

    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private String devUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_remote_event_detail_show_layout);
        devUuid = getIntent().getStringExtra("devUuid");
        String bssid = getIntent().getStringExtra("bssid");
        // The fallback pair is used only when devUuid is missing, and both values are replaced
        // together.
        if (devUuid == null) {
            devUuid = getIntent().getStringExtra("extra_uuid");
            bssid = getIntent().getStringExtra("extra_bssid");
        }
        Device device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
        if (device == null) {
            VLog.e(TAG, "no device " + devUuid);
            finish();
            return;
        }
        ListView listView = findViewById(R.id.data_lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_empty);
        listView.setEmptyView(emptyView);
        showLastOffTime();
        queryEvents(device);
    }

    private void showLastOffTime() {
        TextView offTimeView = findViewById(R.id.last_poweroff_time_tv);
        DevnetStatus status = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(devUuid);
        // The time is shown only for a stored status with a positive time whose state is neither
        // normal nor unknown.
        boolean isOff = status != null && status.currentTime > 0 && status.status != DevnetStatus.STATUS_NORMAL
                && status.status != DevnetStatus.STATUS_UNKNOWN;
        offTimeView.setVisibility(isOff ? View.VISIBLE : View.GONE);
        if (isOff) {
            offTimeView.setText(TimeUtils.format(status.currentTime, true));
        }
    }

    private void queryEvents(Device device) {
        showWaiting(true);
        String camId = String.valueOf(device.camId);
        AsyncUtils.runOnBg(() -> {
            MqttResponse response = AppLib.getInstance().devnetMgr.getEventList(devUuid, camId);
            List<String> found = new ArrayList<>();
            // A successful answer whose data is not a list still counts as answered. It leaves the
            // rows empty and shows the empty-data text, not the offline text.
            boolean answered = response != null && response.isSuccess();
            if (answered && response.myData instanceof List) {
                for (Object item : (List<?>) response.myData) {
                    // Each item must be a VBaseFile for this cast to succeed.
                    VBaseFile file = (VBaseFile) item;
                    // A file with a datetime shows that datetime, two spaces and then the name;
                    // with an empty datetime it shows only the name.
                    String time = StringUtils.isEmpty(file.datetime) ? "" : file.datetime + "  ";
                    found.add(time + file.name);
                }
            } else {
                VLog.w(TAG, "event list not answered: " + response);
            }
            AsyncUtils.runOnUiThread(() -> {
                // The page may be gone by the time the answer arrives.
                if (isDestroy()) {
                    return;
                }
                showWaiting(false);
                // rows is the adapter's backing list, so it is changed only here on the UI thread,
                // just before the adapter is notified.
                rows.clear();
                rows.addAll(found);
                adapter.notifyDataSetChanged();
                // An answered query with no rows shows the empty-data text; no answer or a failed
                // one shows the device-offline text.
                emptyView.setText(answered ? R.string.string_empty_data : R.string.vod_device_not_online_text);
            });
        });
    }
}
