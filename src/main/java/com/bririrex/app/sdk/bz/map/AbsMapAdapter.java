/*
 * Provides the shared base for a map wrapper that works over either a Google or a Baidu map view.
 * The constructor stores the context and saved state, picks a lifecycle handler by the concrete
 * view class, then hands control to the subclass through initMap. After that, onPause, onResume
 * and onDestroy go to that handler, while every drawing, camera, gesture and listener operation is
 * left to the subclass. The class itself keeps the location mode with its change listener, the
 * cached zoom bound and a few flags, and builds the two convenience animateMapStatus overloads on
 * the abstract one.
 */
package com.bririrex.app.sdk.bz.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.MapView;
import com.bririrex.app.sdk.bz.map.modle.OptionCircle;
import com.bririrex.app.sdk.bz.map.modle.OptionGround;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.OptionPolygon;
import com.bririrex.app.sdk.bz.map.modle.OptionText;
import com.bririrex.app.sdk.bz.map.modle.OverlayCircle;
import com.bririrex.app.sdk.bz.map.modle.OverlayGround;
import com.bririrex.app.sdk.bz.map.modle.OverlayLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayMarker;
import com.bririrex.app.sdk.bz.map.modle.OverlayPolygon;
import com.bririrex.app.sdk.bz.map.modle.OverlayText;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.map.modle.VMapZoomBound;

/**
 * VMapView is bound to an Android View, while VMap and VUiSettings stay open so each subclass can
 * return its own map and settings objects through getMap and getUiSettings.
 */
public abstract class AbsMapAdapter<VMapView extends View, VMap, VUiSettings> implements IMapAdapter<VMapView, VMap, VUiSettings> {
    /**
     * Public and never written in this class, so its value depends entirely on code outside it.
     */
    public boolean inited = false;
    protected Context context;
    protected Bundle mapBundle;
    /**
     * Starts true and is only reported here through isSupportMap.
     */
    protected boolean supportMap = true;
    protected MapConsts.VlocationMode locationMode = MapConsts.VlocationMode.NORMAL;
    /**
     * Null until something outside this class assigns it; nothing here reads it.
     */
    public MapConsts.VMapType myType = null;
    protected IMapAdapter.VlocationModeChangeLisenter locationModeListener;
    protected OnVMapLoadedCallback mapLoadedCallback;
    /**
     * Filled lazily by getZoomBound and reused after that.
     */
    protected VMapZoomBound zoomBound;
    protected IMapAdapter.VMapStatusChangeListener mapStatusChangeListener;
    /**
     * Assigned only in the constructor and only when the view is a Google or Baidu MapView; the
     * lifecycle forwards below dereference it, so the view passed in must be one of those two
     * classes.
     */
    private MapAdapterHandler adapter;

    public AbsMapAdapter(Context context, VMapView mapView, Bundle savedInstanceState, boolean useGoogle) {
        this.context = context;
        this.mapBundle = savedInstanceState;
        // The Baidu class is written fully qualified because both classes share the simple name
        // MapView.
        if (mapView instanceof MapView) {
            adapter = new MapAdapterHandler<>((MapView) mapView);
        } else if (mapView instanceof com.baidu.mapapi.map.MapView) {
            adapter = new MapAdapterHandler<>((com.baidu.mapapi.map.MapView) mapView);
        }
        // initMap runs inside this constructor, before the subclass's own field initializers have
        // run, so an override cannot rely on values set in those field declarations.
        initMap(context, mapView, savedInstanceState, useGoogle);
    }

    /**
     * Packs point and zoom into one VMapStatus and defers to the abstract overload; for example
     * (p, 16f, 300, true) asks for p at zoom 16 with duration 300 and animation on.
     */
    public void animateMapStatus(VLatLng point, float zoomLevel, int animationDuration, boolean useAnimation) {
        animateMapStatus(new VMapStatus(point, zoomLevel), animationDuration, useAnimation);
    }

    /**
     * Called from setLocationMode; with no listener set, the change only updates the field.
     */
    protected void notifyLocationModeChange(MapConsts.VlocationMode mode) {
        if (this.locationModeListener != null) {
            this.locationModeListener.onLocationModeChange(mode);
        }
    }

    public MapConsts.VlocationMode getLocationMode() {
        return this.locationMode;
    }

    /**
     * Computed once: with no status the zoom is 0, otherwise it is cut to a whole level, so 15.7
     * becomes 15.0 before VMapZoomBound.getBoundByZoom maps it. Later zoom changes do not refresh
     * the cached bound unless a subclass resets the field.
     */
    public VMapZoomBound getZoomBound() {
        if (this.zoomBound == null) {
            VMapStatus status = getMapStatus();
            float currentZoom = status == null ? 0.0f : (int) status.getZoom();
            this.zoomBound = VMapZoomBound.getBoundByZoom(currentZoom);
        }
        return this.zoomBound;
    }

    protected abstract void initMap(Context context, VMapView view, Bundle bundle, boolean z);

    public boolean isSupportMap() {
        return this.supportMap;
    }

    @Override
    public void onDestroy() {
        // Relies on the handler chosen in the constructor; the same holds for onPause and
        // onResume.
        this.adapter.onDestroy();
    }

    @Override
    public void onPause() {
        this.adapter.onPause();
    }

    @Override
    public void onResume() {
        this.adapter.onResume();
    }

    /**
     * The field is stored before notifying, so a listener that calls getLocationMode already sees
     * the new mode.
     */
    public void setLocationMode(MapConsts.VlocationMode locationMode) {
        this.locationMode = locationMode;
        notifyLocationModeChange(locationMode);
    }

    public void setOnMapStatusChangeListener(IMapAdapter.VMapStatusChangeListener listener) {
        this.mapStatusChangeListener = listener;
    }

    public void setOnVMapLoadedCallback(OnVMapLoadedCallback callback) {
        this.mapLoadedCallback = callback;
    }

    public void animateMapStatus(VLatLng point, int animationDuration, boolean useAnimation) {
        // Keeps the current zoom and moves only the centre. Unlike getZoomBound, this does not
        // handle a null status, so getMapStatus must return one here.
        animateMapStatus(new VMapStatus(point, getMapStatus().getZoom()), animationDuration, useAnimation);
    }

    public abstract OverlayCircle addOption(OptionCircle optionCircle);

    public abstract OverlayGround addOption(OptionGround optionGround);

    public abstract OverlayLine addOption(OptionLine optionLine);

    public abstract OverlayMarker addOption(OptionMarker optionMarker);

    public abstract OverlayPolygon addOption(OptionPolygon optionPolygon);

    public abstract OverlayText addOption(OptionText optionText);

    public abstract Object addOverlay(Object objectOption);

    public abstract void animateMapStatus(VMapStatus targetStatus, int animationDuration, boolean useAnimation);

    public abstract void clearOverlay();

    public abstract VLatLng fromScreenLocation(Point point);

    public abstract double getDistance(VLatLng from, VLatLng to);

    public abstract VMapStatus getMapStatus();

    public abstract void hideInfoWindow();

    public abstract void initData(OnVMapInitedCallback callback);

    public abstract boolean isNeedZoomIn();

    public abstract boolean isNeedZoomOut();

    public abstract void onLowMemory();

    public abstract void onSaveInstanceState(Bundle bundle);

    public abstract void removeOverlay(Object obj);

    public abstract void setAllGesturesEnabled(boolean enabled);

    public abstract void setCompassEnabled(boolean enabled);

    public abstract void setMapCustomStylePath(@Nullable String path);

    public abstract void setMapType(MapConsts.MapViewType gd_mapType);

    public abstract void setMapZoomMaxAndMin(float maxZoom, float minZoom);

    public abstract void setMyLocationButtonEnabled(boolean enabled);

    public abstract void setMyLocationConfigeration(MapConsts.VlocationMode model, boolean enableDirection, Object markerIcon);

    public abstract void setMyLocationData(float direction, VLatLng VLatLng, float radius);

    public abstract void setMyLocationEnabled(boolean enabled);

    public abstract void setOnMapClickListener(IMapAdapter.VMapClickListener listener);

    public abstract void setOnMapDoubleClickListener(IMapAdapter.VMapDoubleClickListener listener);

    public abstract void setOnMapLongClickListener(IMapAdapter.VMapLongClickListener listener);

    public abstract void setOnMarkerClickListener(IMapAdapter.VMarkerClickListener listener);

    public abstract void setOnMarkerDragListener(IMapAdapter.VMarkerDragListener listener);

    public abstract void setOverlookingGesturesEnabled(boolean enabled);

    public abstract void setRotateGesturesEnabled(boolean enabled);

    public abstract void setScrollGesturesEnabled(boolean enabled);

    public abstract void setZoomGesturesEnabled(boolean enabled);

    public abstract void showInfoWindow(View view, VLatLng VLatLng, int yOffset);

    public abstract void showMapPoi(boolean enabled);

    public abstract void showScaleControl(boolean enabled);

    public abstract void showZoomControls(boolean enabled);

    public abstract void snapshot(IMapAdapter.VSnapshotReadyCallback callback);

    public abstract void snapshotSyn(IMapAdapter.VSnapshotReadyCallback callback);

    public abstract Point toScreenLocation(VLatLng VLatLng);

    public abstract void zoomIn(int duration);

    public abstract void zoomOut(int duration);

    public abstract void zoomTo(float zoom, int duration);
}
