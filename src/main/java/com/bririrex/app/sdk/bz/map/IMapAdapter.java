/*
 * Declares the map contract that AbsMapAdapter implements. It has accessors for the underlying
 * view, map and settings objects, the three lifecycle calls, and nested callback interfaces.
 * Clicks, drags, camera moves, location-mode changes and snapshots come back through those
 * callbacks as the wrapper's own VLatLng, VMapStatus and marker types.
 */
package com.bririrex.app.sdk.bz.map;

import android.graphics.Bitmap;
import android.view.View;

import com.bririrex.app.sdk.bz.map.modle.OverlayMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;

public interface IMapAdapter<VMapView extends View, VMap, VUiSettings> {
    boolean checkStatus();

    VMap getMap();

    VMapView getMapView();

    VUiSettings getUiSettings();

    void onDestroy();

    void onPause();

    void onResume();

    interface OnVMapInitedCallback {
        void onMapInited();
    }

    interface OnVMapLoadedCallback {
        void onMapLoaded();
    }

    interface VMapClickListener {
        void onMapClick(VLatLng VLatLng);

        /**
         * Returns a boolean to the caller, unlike onMapClick, which returns nothing.
         */
        boolean onMapPoiClick(Object mapPoi);
    }

    interface VMapDoubleClickListener {
        void onMapDoubleClick(VLatLng VLatLng);
    }

    interface VMapLongClickListener {
        void onMapLongClick(VLatLng VLatLng);
    }

    interface VlocationModeChangeLisenter {
        void onLocationModeChange(MapConsts.VlocationMode locationMode);
    }

    /**
     * The status type arguments are wildcards, so a status from any platform can be passed to all
     * three callbacks.
     */
    interface VMapStatusChangeListener {
        void onMapStatusChangeFinish(VMapStatus<?, ?> mapStatus);

        void onMapStatusChangeStart(VMapStatus<?, ?> mapStatus);

        void onMapStatusChange(VMapStatus<?, ?> mapStatus);
    }

    interface VMarkerClickListener {
        boolean onMarkerClick(VMapMarker marker);
    }

    /**
     * Drag callbacks receive the OverlayMarker wrapper, while VMarkerClickListener receives a
     * VMapMarker.
     */
    interface VMarkerDragListener {
        void onMarkerDragEnd(OverlayMarker<?, ?> marker);

        void onMarkerDrag(OverlayMarker<?, ?> marker);

        void onMarkerDragStart(OverlayMarker<?, ?> marker);
    }

    interface VSnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);

        void onSnapshotPre();
    }
}
