/*
 * Scans for camera Wi-Fi networks and connects to the one the user picks. Once location permission
 * is granted, SearchDeviceAsyncTask polls the scan results into its own list. On each progress
 * update it sorts and filters them into mDeviceWifiList, which the adapter shows. A row's connect
 * button saves any typed password into that network and calls connectDevice. Unless an attempt is
 * already running, connectDevice starts ConnectDeviceAsyncTask, which joins the network, waits for
 * the device to answer discovery, connects, and passes the result code to onConnectResult.
 * mIsConnecting guards against overlapping attempts.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler.VWifi;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.dialog.WaittingCancelDlg;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Searches the cameras' Wi-Fi nearby and connects the one picked (phone twin of the car screen's
 * search). Extras: mode_special_one_connect with bssid (only that device is listed and reconnected),
 * mode_from_conn_handle (the result goes back to DeviceConnectUtils.searchDeviceCallback).
 */
public class SearchDeviceActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "SearchDeviceActivity";
    /**
     * Limit in ms for discovering the device, counted from just before the join request, so the
     * 3.5 s head start is part of it.
     */
    private static final int CONNECT_TIME_OUT = 10000;
    /**
     * Limit in ms for the whole scan poll loop, which can also end earlier on cancel or when no
     * new networks appear.
     */
    private static final int SEARCH_TIME_OUT = 15000;

    /**
     * Networks the list shows, already filtered and sorted; it is replaced only on the UI thread
     * by the search task's progress updates.
     */
    private final List<VWifi> mDeviceWifiList = new ArrayList<>();
    private DeviceWifiAdapter mAdapter;
    /**
     * Dialog of the latest connect attempt; a finishing task compares it with its own dialog to
     * tell whether it is still the latest.
     */
    private WaittingCancelDlg mWaitingDialog;
    /**
     * True while a connect attempt runs, so repeated taps start only one task.
     */
    private boolean mIsConnecting;
    private boolean mIsFromConnHandle;
    /**
     * With a bssid that matches a known device, only that device's network is listed, and that
     * Device object is reconnected.
     */
    private boolean mIsSpecialOneConnect;
    private Device mSpecialDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        mIsFromConnHandle = getIntent().getBooleanExtra("mode_from_conn_handle", false);
        mIsSpecialOneConnect = getIntent().getBooleanExtra("mode_special_one_connect", false);
        String bssid = getIntent().getStringExtra("bssid");
        if (!StringUtils.isEmpty(bssid)) {
            mSpecialDev = AppLib.getInstance().devMgr.getDevByBSSID(bssid);
        }
        VLog.v(TAG, "special one connect = " + mIsSpecialOneConnect + ", dev = " + mSpecialDev);
        ListView listView = findViewById(R.id.lv_device_wifi);
        mAdapter = new DeviceWifiAdapter(this);
        listView.setAdapter(mAdapter);
        findViewById(R.id.tv_connect_help).setOnClickListener(this);
        // Scanning for nearby Wi-Fi needs location permission, so the search starts only in the
        // granted callback.
        PermissionUtils.requestLocationPermission(this, () -> {
            SystemUtils.asyncTaskExec(new SearchDeviceAsyncTask(this));
            return null;
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_connect_help) {
            DeviceConnectUtils.intoConnectHelp(this, mSpecialDev);
        }
    }

    /** Camera Wi-Fi only; in special mode only the device's own network. */
    private List<VWifi> filterWifi(List<VWifi> wifiList) {
        List<VWifi> realList = new ArrayList<>();
        for (VWifi wifi : wifiList) {
            // A null from VerConstant.getVyouWifi drops a network that is not a camera's;
            // duplicates by VWifi.equals are dropped too.
            if (VerConstant.getVyouWifi(wifi.SSID, null) == null || realList.contains(wifi)) {
                continue;
            }
            // In special mode a network is kept only if its BSSID equals the device's bssid or
            // thirdDeviceBssid, and a null BSSID never matches. With no known device, no network
            // is filtered out by BSSID.
            if (mIsSpecialOneConnect && mSpecialDev != null
                    && !(wifi.BSSID != null && (wifi.BSSID.equals(mSpecialDev.bssid) || wifi.BSSID.equals(mSpecialDev.thirdDeviceBssid)))) {
                continue;
            }
            realList.add(wifi);
        }
        return realList;
    }

    private void connectDevice(VWifi wifi) {
        if (mIsConnecting) {
            return;
        }
        mIsConnecting = true;
        SystemUtils.asyncTaskExec(new ConnectDeviceAsyncTask(this, wifi));
    }

    private void onConnectResult(Device device, int result) {
        mIsConnecting = false;
        // The first value opens the dialog to release an existing pairing, and the second shows
        // the illegal-device toast. Any other non-zero code shows the connect error dialog. Only
        // zero reaches the success branches below.
        if (result == 1996488790) {
            NetworkUtils.showRelievePairingDialog(this, device);
        } else if (result == 131841) {
            VToast.makeShort(R.string.repair_illegal_device);
        } else if (result != 0) {
            DeviceConnectUtils.showConnectErrorDialog(this, device);
        } else if (mIsFromConnHandle) {
            // The screen finishes first, then the device and the result go to DeviceConnectUtils
            // for the flow that opened it.
            finish();
            DeviceConnectUtils.searchDeviceCallback(device, result);
        } else {
            // Reconnecting a known device is not an add, so the success toast is skipped in
            // special mode.
            if (!mIsSpecialOneConnect) {
                VToast.makeLong(R.string.device_add_success);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    private static class SearchDeviceAsyncTask extends WAysnTask<SearchDeviceActivity> {
        private final List<VWifi> found = new ArrayList<>();
        private WifiHandler wifiHandler;
        private WaittingCancelDlg waitingDialog;

        SearchDeviceAsyncTask(SearchDeviceActivity t) {
            super(t);
        }

        @Override
        protected void onPreExecute() {
            SearchDeviceActivity t = getT();
            if (t != null) {
                wifiHandler = AppLib.getInstance().phoneMgr.netMgr.wifiHandler;
                waitingDialog = new WaittingCancelDlg(t, t.getString(R.string.device_con_devcice_searching));
                waitingDialog.show(35);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // With no handler, the task returns null; doPost ignores the result anyway and
            // refreshes from found.
            if (wifiHandler == null) {
                return null;
            }
            wifiHandler.startScan();
            long beginTime = System.currentTimeMillis();
            // Counts polls in a row that added nothing. For example, if new networks appear at
            // polls 1 and 3, the count resets at 3, reaches 5 at poll 8 and ends the loop after
            // about 2.5 s more of sleeps.
            int unchanged = 0;
            // Stops after 5 polls in a row without a new network, on cancel or after 15 s.
            while (System.currentTimeMillis() - beginTime < SEARCH_TIME_OUT && !waitingDialog.isCancel()) {
                boolean isAdd = false;
                for (VWifi wifi : wifiHandler.getCameraWifiList(false)) {
                    if (!found.contains(wifi)) {
                        // found is copied on the UI thread in onProgressUpdate, so additions lock
                        // it; this loop is its only writer, which lets the contains check run
                        // unlocked.
                        synchronized (found) {
                            found.add(wifi);
                        }
                        isAdd = true;
                    }
                }
                // Every poll refreshes the list, even when nothing was added.
                publishProgress(0);
                unchanged = isAdd ? 0 : unchanged + 1;
                if (unchanged >= 5) {
                    break;
                }
                TimeUtils.sleep(500);
            }
            return found;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            SearchDeviceActivity t = getT();
            if (t == null) {
                return;
            }
            List<VWifi> sorted;
            synchronized (found) {
                // Copies under the lock, so sorting by VWifi's natural order and filtering work on
                // a snapshot while the loop keeps adding.
                sorted = new ArrayList<>(found);
            }
            Collections.sort(sorted);
            t.mDeviceWifiList.clear();
            t.mDeviceWifiList.addAll(t.filterWifi(sorted));
            t.mAdapter.notifyDataSetChanged();
        }

        @Override
        protected void doPost(Object result) {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            // A last refresh after the loop shows additions that no progress update shown yet has
            // covered. Only in special mode is an empty result reported, as the device not being
            // online.
            onProgressUpdate(null);
            SearchDeviceActivity t = getT();
            if (t != null && t.mDeviceWifiList.isEmpty() && t.mIsSpecialOneConnect) {
                VToast.makeShort(t.getString(R.string.vod_device_not_online_text));
            }
        }
    }

    private static class ConnectDeviceAsyncTask extends WAysnTask<SearchDeviceActivity> {
        private final VWifi wifi;
        private Device device;
        private WaittingCancelDlg waitingDialog;

        ConnectDeviceAsyncTask(SearchDeviceActivity t, VWifi wifi) {
            super(t);
            this.wifi = wifi;
        }

        @Override
        protected void onPreExecute() {
            SearchDeviceActivity t = getT();
            if (t != null) {
                // The dialog is kept both on the task and on the activity; doPost compares the two
                // to see whether a newer attempt has replaced this one.
                waitingDialog = t.mWaitingDialog = new WaittingCancelDlg(t, t.getString(R.string.device_con_network_init));
                t.mWaitingDialog.show(60);
                // Any dismissal of the dialog clears the guard, so another network can be tried.
                t.mWaitingDialog.setOnDismissListener(dialog -> t.mIsConnecting = false);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            SearchDeviceActivity t = getT();
            if (t == null) {
                return null;
            }
            // In special mode the known Device object itself is updated and reconnected; otherwise
            // a new Device is filled from the scan result.
            device = t.mIsSpecialOneConnect && t.mSpecialDev != null ? t.mSpecialDev : new Device();
            // The network's BSSID serves as both the MAC address and the bssid.
            device.macAddr = device.bssid = wifi.BSSID;
            device.wifiPwd = wifi.wifiPwd;
            device.ssid = wifi.SSID;
            AppLib.getInstance().phoneMgr.setTempDeviceWifiInfo(wifi.BSSID, wifi.SSID);
            AppLib.getInstance().phoneMgr.netMgr.wifiHandler.connectToWifi(wifi.SSID, wifi.wifiPwd, wifi.BSSID);
            long begin = System.currentTimeMillis();
            boolean found = false;
            // The system join gets a head start before the device is looked for every 1.5 s.
            TimeUtils.sleep(3500);
            // begin is taken before the 3.5 s sleep, so if each try returns at once, discovery
            // runs about five times, near 3.5, 5, 6.5, 8 and 9.5 s. A cancel returns 65801, which
            // doPost skips because the dialog reports cancel. Running out of time returns 65796, a
            // non-zero code that onConnectResult shows as a connect error.
            while (!found && System.currentTimeMillis() - begin < CONNECT_TIME_OUT) {
                if (waitingDialog.isCancel()) {
                    return 65801;
                }
                found = DeviceRouterService.getInstance().deviceDiscovery(device);
                if (!found) {
                    TimeUtils.sleep(1500);
                }
            }
            if (!found) {
                return 65796;
            }
            // Once the device is found, the attempt can no longer be cancelled from the dialog.
            waitingDialog.setCancelButtonEnable(false);
            DeviceRouterService.getInstance().getDeviceRouter(device);
            // The currently connected device is disconnected before the new one is connected.
            AppLib.getInstance().devMgr.deviceDisconnected(AppLib.getInstance().devMgr.getCurConnectDev());
            // Special mode reconnects through devMgr with loginLevel reset to 0; a newly found
            // device goes through the router's add flow instead.
            if (t.mIsSpecialOneConnect && t.mSpecialDev != null) {
                device.loginLevel = 0;
                AppLib.getInstance().devMgr.connectToDev(device, 0, false);
            } else {
                DeviceRouterService.getInstance().connectToDevWhenAdd(device);
            }
            // device.uCode becomes the code onConnectResult branches on, where 0 means success.
            return device.uCode;
        }

        @Override
        protected void doPost(Object rst) {
            SearchDeviceActivity t = getT();
            // A null result means the activity was gone when the background work began, so nothing
            // is left to update.
            if (rst == null || t == null) {
                return;
            }
            // A cancelled attempt ends quietly: the dialog is closed and no result dialog or toast
            // follows.
            boolean cancelled = waitingDialog != null && waitingDialog.isCancel();
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            // Only the task whose dialog is still the activity's current one clears the guard, so
            // an older task can't release it during a newer attempt.
            if (t.mWaitingDialog == waitingDialog) {
                t.mIsConnecting = false;
            }
            if (!cancelled) {
                t.onConnectResult(device, (Integer) rst);
            }
        }
    }

    private final class DeviceWifiAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        DeviceWifiAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDeviceWifiList.size();
        }

        @Override
        public VWifi getItem(int position) {
            return mDeviceWifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.hicar_device_wifi_list_item, parent, false);
            }
            VWifi wifi = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_device_name)).setText(wifi.SSID);
            EditText pwdText = convertView.findViewById(R.id.et_device_pwd);
            // A saved password is filled in; an open camera network needs none.
            if (!wifi.equals(pwdText.getTag())) {
                pwdText.setTag(wifi);
                pwdText.setText(wifi.wifiPwd);
            }
            convertView.findViewById(R.id.btn_connect_device).setOnClickListener(v -> {
                String pwd = pwdText.getText().toString();
                // An empty field keeps the network's saved password rather than clearing it.
                if (!StringUtils.isEmpty(pwd)) {
                    wifi.wifiPwd = pwd;
                }
                connectDevice(wifi);
            });
            return convertView;
        }
    }
}
