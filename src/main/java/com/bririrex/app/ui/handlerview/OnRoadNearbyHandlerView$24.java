/*
 * Click handler for the map's my-location button. A click may request a fresh location fix; then,
 * if the map is ready and both a valid last location and a saved map status exist, it recenters
 * the map there, saves the new status, and draws or moves one location marker. Once 180000 ms have
 * passed since lastRefreshTime and the nearby data has loaded, it also reloads nearby data for the
 * visible viewport.
 */
package com.bririrex.app.ui.handlerview;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.location.model.AddressResult;
import com.bririrex.app.sdk.bz.map.model.GpsPoint;
import com.bririrex.app.sdk.bz.map.model.MapMarker;
import com.bririrex.app.sdk.bz.map.util.MapStatusUtils;
import com.bririrex.app.sdk.store.SettingsStore;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.vcameraclient.R;

/**
 * 我的位置
 */
class OnRoadNearbyHandlerView$24 implements View.OnClickListener {
        /**
         * Created on the first valid location and moved on later ones, so this listener keeps a
         * single marker on the map.
         */
        MapMarker marker;
        boolean canRefresh;
        /**
         * Set at construction, so the 180000 ms (3 minute) checks below count from when this
         * listener was made.
         */
        long lastRefreshTime;
        
        final OnRoadNearbyHandlerView this$0;

        OnRoadNearbyHandlerView$24(OnRoadNearbyHandlerView handlerView) {
            this$0 = handlerView;
            canRefresh = true;
            lastRefreshTime = System.currentTimeMillis();
        }
        
        void updateMyLocation(GpsPoint anchor) {
            // A null or invalid point is ignored and any existing marker stays where it is.
            if (anchor == null || !anchor.isValid()) {
                return;
            }
            if (marker != null) {
                Logger.verbose("OnRoadNearbyHandlerView", "updateMyLocation anchor = " + anchor.toString());
                marker.setPosition(anchor);
            } else {
                if(SdkConfig.isGoogleMap){
                    //Google
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.onroad_mylocation_marker);
                    // Anchor (0.5, 0.5) centers the icon on the point; the Baidu branch below does
                    // the same and adds zIndex 1000.
                    MarkerOptions option = new MarkerOptions().position(anchor.toGoogle()).icon(bd).anchor(0.5f, 0.5f);
                    Logger.verbose("OnRoadNearbyHandlerView", "updateMyLocation anchor.getGoogle() = " + anchor.toGoogle().toString());
                    marker = new MapMarker((Object) this$0.mapAdapter.addMarker(option));
                }else {
                  //Baidu
                    com.baidu.mapapi.map.BitmapDescriptor bd = com.baidu.mapapi.map.BitmapDescriptorFactory
                            .fromResource(R.drawable.onroad_mylocation_marker);
                    com.baidu.mapapi.map.MarkerOptions option = new com.baidu.mapapi.map.MarkerOptions().position(anchor.toBaidu())
                            .icon(bd).zIndex(1000).anchor(0.5f, 0.5f);
                    marker = new MapMarker((Object) this$0.mapAdapter.addMarker(option));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Both the flag and the elapsed time gate the request: a click 60000 ms after
            // construction fails the > 180000 test and only recenters on the last known location.
            if (canRefresh && (System.currentTimeMillis() - lastRefreshTime > 180000)) {
                canRefresh = false;
                new OnRoadNearbyHandlerView$24$1(this, "onRoadNearby_location");
                SdkManager.getInstance().mapManager.locator.requestLocation(3);
            }

            if (this$0.mapAdapter.isReady())
            {    
                AddressResult lastLocation = SdkManager.getInstance().mapManager.locator.getLastLocation(); //获取位置信息

                // Without a saved lastMapStatus there is nothing to recenter, so the click does
                // nothing more.
                if (lastLocation != null && lastLocation.getPoint().isValid() && this$0.lastMapStatus != null) {

                    this$0.lastMapStatus = this$0.lastMapStatus.withCenter(lastLocation.getPoint());
                    SettingsStore.putString("onroad_nearby_last_map_status_tagstring", MapStatusUtils.serialize(this$0.lastMapStatus));

                    updateMyLocation(lastLocation.getPoint());
                    this$0.mapAdapter.setStatus(this$0.lastMapStatus, 1);

                    if ((System.currentTimeMillis() - lastRefreshTime) >= 180000
                            && this$0.nearbyLoader.isLoaded()) {

                        // (width, 0) is the view's top-right corner and (0, height) its
                        // bottom-left; on a 1080 by 1920 view they are (1080, 0) and (0, 1920),
                        // turned into map points as the viewport corners.
                        GpsPoint start = this$0.mapAdapter.fromScreen(new Point(this$0.mapView.getWidth(), 0));
                        GpsPoint end = this$0.mapAdapter.fromScreen(new Point(0, this$0.mapView.getHeight()));

                        // The stored viewport and the reload change only when both corners convert
                        // to non-null points.
                        if (start != null && end != null) {
                            this$0.viewportStart = start;
                            this$0.viewportEnd = end;
                            this$0.loadDataForViewport(start, end, false);
                        }
                    }
                }
            }
        }
    }
