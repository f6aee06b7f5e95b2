package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.MapConsts;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

/**
 * Offline maps where the map is Google's: the map keeps the areas that were shown, so this page
 * shows the map around the phone for the user to look over the region wanted. The location button
 * moves the map back to the phone.
 */
public class GoogleMapOfflineActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "GoogleMapOfflineActivity";
    private static final float LOCATION_ZOOM = 14f;

    private AbsMapAdapter mapAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_map_offline_view_layout);
        VMapView mapView = findViewById(R.id.mapview);
        mapAdapter = mapView.getAdapter();
        mapAdapter.initData(() -> {
            mapAdapter.setMyLocationEnabled(true);
            mapAdapter.setMyLocationButtonEnabled(false);
            moveToPhoneLocation();
        });
        findViewById(R.id.location_mode_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.location_mode_btn) {
            moveToPhoneLocation();
        }
    }

    /** The phone's position is read off the main thread; without one the user is told. */
    private void moveToPhoneLocation() {
        AsyncUtils.runOnBg(() -> {
            VLocationInfo location = AppLib.getInstance().gpsMgr.getLocation(3);
            AsyncUtils.runOnUiThread(() -> {
                if (isDestroy()) {
                    return;
                }
                if (location == null || (location.latitude == 0 && location.longitude == 0)) {
                    VLog.w(TAG, "no phone location");
                    VToast.makeShort(R.string.mine_userinfo_open_gsp);
                    return;
                }
                mapAdapter.setLocationMode(MapConsts.VlocationMode.NORMAL);
                mapAdapter.animateMapStatus(location.getLatLng(), LOCATION_ZOOM, 1, true);
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapAdapter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapAdapter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapAdapter.onDestroy();
    }
}
