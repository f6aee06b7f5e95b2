/*
 * Forwards the host's resume, pause and destroy calls to the wrapped map view, checking its type
 * at each call. The Google MapView and the Baidu MapView each receive the matching call, and any
 * other View is ignored.
 */
package com.bririrex.app.sdk.bz.map;

import android.view.View;

import com.google.android.gms.maps.MapView;

/**
 * Hands the hosting screen's lifecycle to the map view of either SDK (Google or Baidu MapView).
 */
public class MapAdapterHandler<V extends View> {

    private final V mapView;

    public MapAdapterHandler(V mapView) {
        this.mapView = mapView;
    }

    /**
     * The host has to call these methods from its own matching lifecycle methods, because the map
     * views do not receive these calls otherwise.
     */
    public void onResume() {
        if (mapView instanceof MapView) {
            ((MapView) mapView).onResume();
        } else if (mapView instanceof com.baidu.mapapi.map.MapView) {
            ((com.baidu.mapapi.map.MapView) mapView).onResume();
        }
    }

    public void onPause() {
        if (mapView instanceof MapView) {
            ((MapView) mapView).onPause();
        } else if (mapView instanceof com.baidu.mapapi.map.MapView) {
            ((com.baidu.mapapi.map.MapView) mapView).onPause();
        }
    }

    public void onDestroy() {
        if (mapView instanceof MapView) {
            ((MapView) mapView).onDestroy();
        } else if (mapView instanceof com.baidu.mapapi.map.MapView) {
            ((com.baidu.mapapi.map.MapView) mapView).onDestroy();
        }
    }
}
