/*
 * Finds where a non-P2P camera's car is. onCreate resolves the device from the devUuid and bssid
 * extras and quits if none matches. It then starts the map and a background query of the device's
 * last network status. The map's initData callback and the query's UI callback both call showCar,
 * which draws only once the adapter exists and a position is known, so whichever finishes last
 * places the marker. carLatLng, set by the query, is shared by the marker, the map move and
 * navigation.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.OverlayMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.RemoteHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.ActivitySearchCarBinding;

/**
 * 寻车（非 P2P 设备）：extras devUuid、bssid。向服务器取车机最后的联网状态，在地图上标出车的位置和地址，
 * 可进入远程查看或用外部地图导航到车。
 */
public class SearchCarActivity extends AbsActionbarActivity {
    private static final String TAG = "SearchCarActivity";

    private ActivitySearchCarBinding binding;
    private AbsMapAdapter mapAdapter;
    /**
     * The one car marker on the map; showCar removes the previous marker before it adds a new one.
     */
    private OverlayMarker carMarker;
    private Device device;
    /**
     * Null until the status query returns a position; while it is null, showCar draws nothing and
     * navigation only shows a toast.
     */
    private VLatLng carLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.car_title_search);
        String uuid = getIntent().getStringExtra("devUuid");
        String bssid = getIntent().getStringExtra("bssid");
        device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        if (device == null) {
            VLog.e(TAG, "no device, uuid = " + uuid + ", bssid = " + bssid);
            finish();
            return;
        }
        mapAdapter = binding.vmapview.getAdapter();
        if (mapAdapter != null) {
            // Map setup is asynchronous; calling showCar here covers a location that arrived
            // before the map was ready.
            mapAdapter.initData(() -> {
                mapAdapter.showZoomControls(false);
                mapAdapter.setRotateGesturesEnabled(false);
                showCar();
            });
        }
        binding.btnMonitoring.setOnClickListener(v -> RemoteHelper.startRemote(this, device));
        binding.btnNavigation.setOnClickListener(v -> navigateToCar());
        refreshLocation();
    }

    /** 联网查询车机最后状态，得到位置后翻译成地址 */
    private void refreshLocation() {
        showWaiting(true);
        AsyncUtils.runOnBg(() -> {
            // Runs off the UI thread. Each step yields null when the one before it did, so a
            // missing status ends as an unknown address and no marker.
            DevnetStatus status = device.lastDevnetStatus(true);
            VLatLng latLng = status != null ? status.getTransLastLatlng() : null;
            VLocationInfo info = latLng != null ? GpsUtils.transLocation(latLng) : null;
            VLog.v(TAG, "status = " + status + ", info = " + info);
            AsyncUtils.runOnUiThread(() -> {
                // The activity may be destroyed before the query returns; its views are then left
                // alone.
                if (isDestroy()) {
                    return;
                }
                showWaiting(false);
                carLatLng = latLng;
                showAddress(info);
                showCar();
            });
        });
    }

    /**
     * With a POI, the POI is the main line and the address the second line. Without one, the
     * address is the main line. With no info at all, the main line reads unknown. The second line
     * is made INVISIBLE rather than GONE, so the layout keeps its space.
     */
    private void showAddress(VLocationInfo info) {
        if (info == null) {
            binding.tvAddressDetail.setText(R.string.comm_unknown);
            binding.tvAddressRange.setVisibility(View.INVISIBLE);
        } else if (StringUtils.isEmpty(info.poi)) {
            binding.tvAddressDetail.setText(info.address);
            binding.tvAddressRange.setVisibility(View.INVISIBLE);
        } else {
            binding.tvAddressDetail.setText(info.poi);
            binding.tvAddressRange.setText(info.address);
            binding.tvAddressRange.setVisibility(View.VISIBLE);
        }
    }

    private void showCar() {
        if (mapAdapter == null || carLatLng == null) {
            return;
        }
        if (carMarker != null) {
            carMarker.remove();
        }
        OptionMarker option = new OptionMarker();
        option.iconDrawable(R.drawable.map_icon_mycar);
        option.index(100);
        option.position(carLatLng);
        carMarker = mapAdapter.addOption(option);
        mapAdapter.animateMapStatus(carLatLng, 300, false);
    }

    /** 交给系统中能处理 geo 地址的地图应用导航到车的位置 */
    private void navigateToCar() {
        if (carLatLng == null) {
            VToast.makeShort(R.string.onroad_navi_no_source);
            return;
        }
        // Puts the point in the query as well; for example, latitude 31.2 and longitude 121.5 give
        // geo:31.2,121.5?q=31.2,121.5.
        Uri uri = Uri.parse("geo:" + carLatLng.latitude + "," + carLatLng.longitude
                + "?q=" + carLatLng.latitude + "," + carLatLng.longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With no app for this URI, startActivity would throw ActivityNotFoundException, so the
        // same toast as for a missing position is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            VToast.makeShort(R.string.onroad_navi_no_source);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapAdapter stays null when the map view has no adapter or onCreate returned early for a
        // missing device, so each lifecycle forward checks it.
        if (mapAdapter != null) {
            mapAdapter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapAdapter != null) {
            mapAdapter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapAdapter != null) {
            mapAdapter.onDestroy();
        }
    }
}
