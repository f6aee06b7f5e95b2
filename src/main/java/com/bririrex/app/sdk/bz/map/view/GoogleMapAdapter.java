/*
 * Bridges the Google Maps SDK to the app's generic map adapter, translating the app's option,
 * status and coordinate wrappers into GoogleMap calls and back. initMap checks Play services,
 * keeps the MapView and forwards onCreate. initData then receives the GoogleMap asynchronously,
 * marks the adapter ready, installs camera listeners and reports to the caller. Nearly every
 * operation returns early while ggMap is still null. Camera gestures and animateMapStatus share a
 * short-lived "user is operating" flag, which blocks programmatic camera moves for a moment after
 * the user touches the map. snapshot coordinates a worker thread with the main-thread handler so
 * that a pre-snapshot hook finishes before the image is taken.
 */
package com.bririrex.app.sdk.bz.map.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.hjq.permissions.XXPermissions;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.MapConsts;
import com.bririrex.app.sdk.bz.map.listener.MyLocationSource;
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
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.map.modle.VMapZoomBound;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.utils.TimeKtUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import kotlinx.coroutines.Job;

/**   
 * @Description: 谷歌地图适配器
 */
public class GoogleMapAdapter extends AbsMapAdapter<MapView, GoogleMap, UiSettings> {

    private static String            TAG                      = "GoogleMapAdapter";
    /**
     * Stored only when Play services report success, so a failed initMap leaves it null and
     * initData then does nothing.
     */
    private MapView                  mapView;
    /**
     * Null until onMapReady delivers a non-null map; most methods use this as their readiness
     * check.
     */
    private GoogleMap                ggMap;
    //初始化失败的提示对话框
    private Dialog                   googleServicesDialog;
    /**
     * Obtained from ggMap once the map is ready; the gesture and control setters do nothing until
     * then.
     */
    private UiSettings               uiSettings;
    /**
     * Last position given to setMyLocationData; if it is still null, updateMyLocation seeds it
     * from the current camera target.
     */
    private VLatLng                  mLocationLatlng;
    /**
     * Created in setMyLocationEnabled, receives locations from setMyLocationData, follows
     * pause/resume and is dropped in onDestroy.
     */
    private MyLocationSource         mLocationSource;
    /**
     * Mode last passed to setMyLocationConfigeration.
     */
    private MapConsts.VlocationMode  mLocationMode            = MapConsts.VlocationMode.NORMAL;
    /**
     * Countdown that clears isOperateByUserFlag; it is cancelled and replaced on every new user
     * operation, so only the latest timer can clear the flag.
     */
    private Job opreateReleaseJob;
    /**
     * True for a short time after a gesture move or an extendFlag animation; animateMapStatus with
     * extendFlag false makes no camera move while it is set.
     */
    private boolean                  isOperateByUserFlag  = false;
    /**
     * Whether the most recent camera move was started by a user gesture; each new move start
     * overwrites it.
     */
    private boolean                  isGestureMove        = false;
    
    /**
     * Passes everything to AbsMapAdapter, which owns the context and the shared state fields used
     * here.
     */
    public GoogleMapAdapter(Context context, MapView mapView, Bundle savedInstanceState, boolean isShowDilog) {
        super(context, mapView, savedInstanceState, isShowDilog);
    }

    /**
     * Precondition: when isShowDilog is true, context must be an Activity, because the Play
     * services error dialog is built from it.
     */
    @Override
    protected void initMap(Context context, MapView mapView, Bundle savedInstanceState,boolean isShowDilog) {
        if(mapView == null) {
            VLog.i(TAG, "initgoogleMap invalid error");
            return;
        }
        //隐藏之前的对话框
        if(googleServicesDialog!=null) {
            googleServicesDialog.dismiss();
            googleServicesDialog = null;
        }
        // Reset first so the adapter reports no support until onMapReady later confirms a real
        // map.
        supportMap = false;
		// 检测谷歌服务
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS stops setup here, leaving mapView unset and myType
        // unchanged.
        if(status != ConnectionResult.SUCCESS) {
        	supportMap = false;
            if(isShowDilog) {
                googleServicesDialog = GooglePlayServicesUtil.getErrorDialog(status, (Activity)context, 10);
                googleServicesDialog.show();
            }
            return;
        }

        // The map type is only recorded once the Google services check has passed.
        myType = MapConsts.VMapType.Google;

        this.mapView = mapView;
        // The MapView must receive onCreate with the saved state before getMapAsync or any other
        // lifecycle call is forwarded to it.
        this.mapView.onCreate(savedInstanceState);
        // Initializes the Maps SDK so that factories such as CameraUpdateFactory can be used.
        MapsInitializer.initialize(context);
    }

    /**
     * Does nothing if initMap did not keep a MapView; the callback fires only after a non-null map
     * arrives, and never when the SDK delivers null.
     */
    @Override
    public void initData(IMapAdapter.OnVMapInitedCallback initedCallback) {
        if(mapView!=null){
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    VLog.v(TAG, "onMapReady:"+googleMap);
                    ggMap = googleMap;
                    if(ggMap == null){
                        VLog.i(TAG, "get googleMap is null by mapView");
                        supportMap = false;
                        return;
                    }else{
                        supportMap = true;
                    }
                    uiSettings = ggMap.getUiSettings();
                    // inited must be true before initListener runs, because checkStatus inside it
                    // requires both inited and ggMap.
                    inited = true;
                    initListener();

                    // Called last, so the caller sees the map with its camera listeners already
                    // installed.
                    if(initedCallback != null) {
                        initedCallback.onMapInited();
                    }
                }
            });
        }
    }

    /**
     * Registers a camera-change listener that caps the zoom, refreshes zoomBound and relays
     * status, plus a load callback that adds gesture tracking and sets the starting zoom.
     */
    private void initListener() {
        if(!checkStatus()) {
            return;
        }
        ggMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener(){
            @Override
            public void onCameraChange(final CameraPosition position) {
                // Index 1 of GOOGLE_MAPZOOM serves as the zoom ceiling; a camera zoomed past it is
                // snapped back with the same target, tilt and bearing.
                float gmaxZoom = MapConsts.GOOGLE_MAPZOOM[1];
                if(position.zoom > gmaxZoom) {
                    resetStatus(position,gmaxZoom);
                }
                // zoomBound is rebuilt only the first time or when the zoom changes, so panning at
                // a fixed zoom keeps the previous measurement.
                if(zoomBound == null || zoomBound.zoom != position.zoom ) {
                    int width = mapView.getWidth();
                    int height = mapView.getHeight();
                    // Before layout the view is 0x0 and nothing is measured; zoomBound stays
                    // unchanged, so the next camera change tries again.
                    if(width > 0 && height > 0){
                        VLatLng topLeft = fromScreenLocation(new Point(0,0));
                        VLatLng topRight = fromScreenLocation(new Point(width,0));
                        VLatLng bottomLeft = fromScreenLocation(new Point(0,height));
                        if(topRight!=null&&topLeft!=null&&bottomLeft!=null) {
                            // The top edge gives the width distance and the left edge the height
                            // distance; the degree spans use the same edges, e.g. topLeft (10.0,
                            // 20.0), topRight (10.0, 20.5), bottomLeft (9.6, 20.0) give a latitude
                            // span of 0.4 and a longitude span of 0.5.
                            double widthMapDistance = PositionUtil.getDistance(topLeft,topRight);
                            double heightMapDistance = PositionUtil.getDistance(topLeft,bottomLeft);
                            double widthMapLatDis = Math.abs(topLeft.latitude - bottomLeft.latitude);
                            double widthMapLngDis = Math.abs(topLeft.longitude - topRight.longitude);
                            zoomBound = new VMapZoomBound(position.zoom, width, height, widthMapDistance, heightMapDistance, widthMapLatDis, widthMapLngDis);
                        }
                    }
                }
                // The single camera-change event is reported as start, change and finish at once,
                // each with its own VMapStatus built from the same position.
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onMapStatusChangeStart(new VMapStatus<>(position));
                    mapStatusChangeListener.onMapStatusChange(new VMapStatus<>(position));
                    mapStatusChangeListener.onMapStatusChangeFinish(new VMapStatus<>(position));
                }
            }
        });

        // Gesture listeners are installed only after the map has loaded, and the camera is then
        // zoomed to level 14; the duration of 0 is raised to 1 ms inside zoomTo.
        ggMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (mapLoadedCallback != null) {
                    mapLoadedCallback.onMapLoaded();
                }
                //增加手势交互
                ggMap.setOnCameraMoveStartedListener(reason -> {
                    // Programmatic moves report a non-gesture reason, which resets the flag so
                    // they do not count as user activity.
                    isGestureMove = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE;
                });
                ggMap.setOnCameraMoveListener(()->{
                    // Every camera frame of a gesture restarts the release timer, so the flag
                    // stays set for the whole drag and a short time after it.
                    if(isGestureMove) {
                        setOperateByByUserFlag();
                    }
                });
                zoomTo(14.0F,0);
            }
        });
    }

    /**
     * Sets the user-operation flag and restarts its release timer; any earlier countdown is
     * cancelled first, so an old timer cannot clear the flag during a newer interaction.
     */
    private void setOperateByByUserFlag() {
        if(opreateReleaseJob != null){
            opreateReleaseJob.cancel(null);
        }
        opreateReleaseJob = null;
        isOperateByUserFlag = true;
        //延时释放用户操作标志
        opreateReleaseJob = TimeKtUtils.countDown(1, integer -> {
            // The flag is cleared only when the countdown reports 0; earlier ticks leave it set.
            if(integer == 0) {
                isOperateByUserFlag = false;
            }
            return null;
        }, throwable -> {
            return null;
        });
    }

    /**
     * Moves the camera without animation to mLocationLatlng; when no location has been recorded
     * yet, the current camera target is stored and the camera stays where it is.
     */
    private void updateMyLocation(boolean isFirst,Object isDirection) {
        if (ggMap == null) {
            return;
        }
        if(mLocationLatlng == null) {
            mLocationLatlng = new VLatLng(ggMap.getCameraPosition().target);
        }
        LatLng l = mLocationLatlng.getGoogle();
        ggMap.moveCamera(CameraUpdateFactory.newLatLng(l));
    }
    
    @Override
    public boolean checkStatus() {
        // Both conditions are needed: inited is set only in onMapReady, after ggMap has been
        // assigned and found non-null.
        if (inited && ggMap != null){
            return true;
        } else {
            VLog.i(TAG, "GoogleMap is not been inited!");
            return false;
        }
    }

    @Override
    public void setMapCustomStylePath(@Nullable String path) {

    }

    @Override
    public VMapStatus getMapStatus() {
        // Returns null until the map is ready; afterwards it wraps the current camera position.
        if (ggMap == null){
            return null;
        }
        return new VMapStatus<>(ggMap.getCameraPosition());
    }

    /**
     * Keeps the target, tilt and bearing of position and replaces only the zoom; the jump is
     * immediate and fires the camera-change listener again.
     */
    public void resetStatus(CameraPosition position , float zoom) {
        if (position == null || ggMap == null) {
            return;
        }
        CameraPosition cameraPosition = new CameraPosition.Builder(position).zoom(zoom).build();
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
        if (update != null) {
            ggMap.moveCamera(update);
        }
    }
    
    @Override
    public void hideInfoWindow() {

    }

    @Override
    public void showInfoWindow(View viewToDraw, VLatLng latlng, int yOffset) {
        
    }

    @Override
    public void setMapZoomMaxAndMin(float maxZoom, float minZoom) {

    }

    @Override
    public boolean isNeedZoomIn() {
        if (ggMap == null){
            return false;
        }
        // True while the current zoom is below the ceiling in GOOGLE_MAPZOOM[1]; at or above it,
        // no further zoom-in is reported.
        return MapConsts.GOOGLE_MAPZOOM[1] > ggMap.getCameraPosition().zoom;
    }
    
    @Override
    public boolean isNeedZoomOut() {
        if (ggMap == null){
            return false;
        }
        // The lower limit comes from the SDK's own minimum zoom, not from MapConsts.
        return ggMap.getCameraPosition().zoom > ggMap.getMinZoomLevel();
    }

    @Override
    public void onPause() {
        // The base class handles its own pause first, then the custom location source is paused.
        super.onPause();
        if (mLocationSource != null) {
            mLocationSource.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLocationSource != null) {
            mLocationSource.onResume();
        }
    }

    @Override
    public void onLowMemory() {
        // Forwarded only once the map is ready.
        if (mapView != null && ggMap != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped after the base class has torn down, so the pause/resume forwarding then does
        // nothing.
        mLocationSource = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null && ggMap != null) {
            // An exception while saving the map state is logged and not passed on, so the host's
            // state saving continues.
            try {
                mapView.onSaveInstanceState(outState);
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    }

    @Override
    public void setAllGesturesEnabled(boolean all) {
        // Like the other gesture and control setters, this is silently ignored until onMapReady
        // has provided uiSettings.
        if (uiSettings != null)
            uiSettings.setAllGesturesEnabled(all);
    }
    
    @Override
    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        if (uiSettings != null)
            uiSettings.setZoomGesturesEnabled(zoomGesturesEnabled);
    }
    
    @Override
    public void setOverlookingGesturesEnabled(boolean overlookingGesturesEnabled) {
        // The SDK has no overlooking gesture of its own; tilt is its counterpart.
        if (uiSettings != null)
            uiSettings.setTiltGesturesEnabled(overlookingGesturesEnabled);
    }
    
    @Override
    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        if (uiSettings != null)
            uiSettings.setRotateGesturesEnabled(rotateGesturesEnabled);
    }
    
    @Override
    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        if (uiSettings != null)
            uiSettings.setScrollGesturesEnabled(scrollGesturesEnabled);
    }
    
    @Override
    public void setMapType(MapConsts.MapViewType mapType) {
        if (ggMap == null)
            return;
        // NOE selects MAP_TYPE_NONE; any other enum value leaves the current map type unchanged.
        switch (mapType) {
            case NORMAL:
                ggMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case SATELLITE:
                ggMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case NOE:
                ggMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void setCompassEnabled(boolean compassEnabled) {
        if (uiSettings != null) {
            uiSettings.setCompassEnabled(compassEnabled);
        }
    }

    @Override
    public void showZoomControls(boolean zoomBtnsVisible) {
        if (uiSettings != null)
            uiSettings.setZoomControlsEnabled(zoomBtnsVisible);
    }

    @Override
    public void showScaleControl(boolean scaleControlVisible) {

    }

    /**
     * When enabling while the SDK's my-location layer is off, a MyLocationSource is installed so
     * the blue dot follows positions pushed through setMyLocationData; without both location
     * permissions the method returns after that step, leaving the layer unchanged.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (ggMap != null) {
            if (!ggMap.isMyLocationEnabled() && enabled) {
                mLocationSource = new MyLocationSource();
                ggMap.setLocationSource(mLocationSource);
            }
            if (!XXPermissions.isGranted(context,"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION")) {
                return;
            }
            ggMap.setMyLocationEnabled(enabled);
        }
    }

    /**
     * Null map or location is ignored; otherwise the point and accuracy go into an android
     * Location, are pushed to the location source if one exists, and the camera jumps to the new
     * point.
     */
    @Override
    public void setMyLocationData(float gpsAccuracies, VLatLng bdLocation,float direction) {
        if(ggMap == null) {
            return;
        }
        if(bdLocation==null) {
            return;
        }
        mLocationLatlng = bdLocation;
        // The provider string only labels the Location object.
        Location gl = new Location("setMyLocationData");
        gl.setLatitude(mLocationLatlng.latitude);
        gl.setLongitude(mLocationLatlng.longitude);
        gl.setAccuracy(gpsAccuracies);
        if (mLocationSource != null) {
            mLocationSource.setLocation(gl);
        }
        updateMyLocation(false,null);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setMyLocationButtonEnabled(enabled);
        }
    }

    @Override
    public void setMyLocationConfigeration(MapConsts.VlocationMode mode, boolean isFollow, Object customMarker) {
        if(ggMap == null || mode == null) {
            return;
        }
        // The mode is stored before the camera recenters on the last known location.
        mLocationMode = mode;
        updateMyLocation(isFollow,customMarker);
    }

    /**
     * Accepts raw SDK option objects and returns the matching SDK overlay; an unrecognized type is
     * logged and yields null, the same result as a null argument.
     */
    @Override
    public Object addOverlay(Object options) {
        Object result = null;
        if(options == null || ggMap == null) {
            return null;
        }
        if(options instanceof CircleOptions) {
            result = ggMap.addCircle((CircleOptions)options);
        } else if(options instanceof MarkerOptions) {
            result = ggMap.addMarker((MarkerOptions)options);
        } else if(options instanceof GroundOverlayOptions) {
            result = ggMap.addGroundOverlay((GroundOverlayOptions)options);
        } else if(options instanceof PolygonOptions) {
            result = ggMap.addPolygon((PolygonOptions)options);
        } else if(options instanceof PolylineOptions) {
            result = ggMap.addPolyline((PolylineOptions)options);
        } else if(options instanceof TileOverlayOptions) {
            result = ggMap.addTileOverlay((TileOverlayOptions)options);
        } else {
            VLog.i(TAG, "google map addOverlay fail");
        }
        return result;
    }

    @Override
    public void removeOverlay(Object o) {
        if(o == null || ggMap == null) {
            return;
        }
        // Each SDK overlay type has its own remove(); an object of any other type is ignored
        // without a log.
        if(o instanceof Circle) {
            ((Circle) o).remove();
        } else if(o instanceof Marker) {
            ((Marker) o).remove();
        } else if(o instanceof GroundOverlay) {
            ((GroundOverlay) o).remove();
        } else if(o instanceof Polygon) {
            ((Polygon) o).remove();
        } else if(o instanceof Polyline) {
            ((Polyline) o).remove();
        } else if(o instanceof TileOverlay) {
            ((TileOverlay) o).remove();
        }
    }

    @Override
    public void clearOverlay() {
        if(ggMap != null) {
            // Removes every overlay on the map, including ones added outside this adapter.
            ggMap.clear();
        }
    }

    @Override
    public void zoomIn(int animationTime) {
        if(ggMap == null) {
            return;
        }
        // The duration is in milliseconds and is raised to at least 1, e.g. zoomIn(0) animates
        // over 1 ms; zoomOut and zoomTo use the same rule.
        if(animationTime < 1) {
            animationTime = 1;
        }
        ggMap.animateCamera(CameraUpdateFactory.zoomIn(), animationTime, null);
    }

    @Override
    public void zoomOut(int animationTime) {
        if(ggMap == null) {
            return;
        }
        if(animationTime < 1) {
            animationTime = 1;
        }
        ggMap.animateCamera(CameraUpdateFactory.zoomOut(), animationTime, null);
    }

    @Override
    public void zoomTo(float zoomLevel, int animationTime) {
        if(ggMap == null) {
            return;
        }
        if(animationTime < 1) {
            animationTime = 1;
        }
        ggMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), animationTime, null);
    }

    /**
     * 移动地图中心(可带动画)，extendFlag 为 true 时同时标记为用户操作
     */
    @Override
    public void animateMapStatus(VMapStatus mapStatus, int animationTime, boolean extendFlag) {
    	// A CameraPosition from mapStatus is preferred, with its CameraUpdate as the fallback.
    	// Durations under 50 ms jump instantly, e.g. 30 moves at once while 300 animates over 300
    	// ms. With extendFlag the move always happens and then counts as a user operation; without
    	// it, the move is skipped while that flag is set.
    	if(mapStatus == null || ggMap == null) {
            return;
        }
    	CameraPosition gm = mapStatus.getGoogle();
    	CameraUpdate cu = null;
    	if(gm != null) {
    		cu = CameraUpdateFactory.newCameraPosition(gm);
    	} else {
    		cu = mapStatus.getGoogleCameraUpdate();
    	}
    	if(cu != null) {
    	    if(extendFlag) {
                if (animationTime < 50) {
                    ggMap.moveCamera(cu);
                } else {
                    ggMap.animateCamera(cu, animationTime, null);
                }
                setOperateByByUserFlag();
            } else {
                //用户操作期间不移动地图
                if(!isOperateByUserFlag) {
                    if (animationTime < 50) {
                        ggMap.moveCamera(cu);
                    } else {
                        ggMap.animateCamera(cu, animationTime, null);
                    }
                }
            }
    	}
    }

    @Override
    public void snapshot(final IMapAdapter.VSnapshotReadyCallback callback) {
        // A null map or callback returns at once and the callback is never called.
        if (ggMap == null || callback == null) {
            return;
        }
        new VRunnable("google_snapshot") {
            // Written on the main thread and read by the polling worker thread.
            volatile boolean snapshotPreDone = false;
            // Start of the whole sequence, used only for the timing logs.
            long startTime;
            @Override
            public void vrun() {
                startTime = System.currentTimeMillis();
                //等待mapView被布局
                int i = 0;
                // Waits while the view is unlaid out, sleeping 1 s per pass; the check happens
                // after each sleep, so i runs 0 to 4 and the wait ends after at most five sleeps,
                // about 5 s.
                while (mapView.getWidth() < 1
                        && mapView.getHeight() < 1) {
                    TimeUtils.sleep(1000);
                    if(i > 3){
                        break;
                    }
                    i++;
                }
                VLog.v(TAG, "google_snapshot wait mapview layout time: " + (System.currentTimeMillis() - startTime));
                //等待snapshotPre完成后再执行 snapshot
                AppLib.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSnapshotPre();
                        snapshotPreDone = true;
                    }
                });
                // Polls every 10 ms; snapshotPreDone is set only after onSnapshotPre returns, so
                // the hook's view changes are made before the delayed snapshot.
                while (!snapshotPreDone) {
                    TimeUtils.sleep(10);
                }
                VLog.v(TAG, "google_snapshot wait onSnapshotPre() time: " + (System.currentTimeMillis() - startTime));
                //略微延时待渲染
                AppLib.getInstance().globalHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VLog.v(TAG, "google_snapshot start snapshot() time: "+(System.currentTimeMillis() - startTime));
                        // Runs on the main thread 1800 ms after the hook; the SDK delivers the
                        // bitmap later in its own callback, which passes it straight to the
                        // caller.
                        ggMap.snapshot(new GoogleMap.SnapshotReadyCallback(){

                            @Override
                            public void onSnapshotReady(Bitmap bitmap) {
                                VLog.v(TAG, "google_snapshot start onSnapshotReady() time: "+(System.currentTimeMillis() - startTime));
                                callback.onSnapshotReady(bitmap);
                            }
                        });
                    }
                },1800);
            }
        }.start();
    }
    
    @Override
    public void snapshotSyn(final IMapAdapter.VSnapshotReadyCallback callback) {
        if (ggMap == null || callback == null) {
            return;
        }
        // No layout wait, pre-hook or delay; despite the name, the bitmap still arrives through
        // the SDK's asynchronous callback.
        ggMap.snapshot(bitmap -> callback.onSnapshotReady(bitmap));
    }

    @Override
    public void setOnMapClickListener(final IMapAdapter.VMapClickListener listener) {
        // A null listener or an unsupported map returns without touching any listener already
        // installed; the other listener setters follow the same rule.
        if(listener == null || !isSupportMap()) {
            return;
        }
        ggMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng latLng) {
				// Each click converts the SDK LatLng into a new VLatLng before it reaches the
				// listener.
				listener.onMapClick(new VLatLng(latLng));
			}
		});
    }

    @Override
    public void setOnMapDoubleClickListener(IMapAdapter.VMapDoubleClickListener l) {
        //此地图未提供响应, 这里空实现
    }

    @Override
    public void setOnMapLongClickListener(final IMapAdapter.VMapLongClickListener listener) {
        if(listener == null || !isSupportMap()) {
            return;
        }
        ggMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
			
			@Override
			public void onMapLongClick(LatLng latLng) {
				listener.onMapLongClick(new VLatLng(latLng));
			}
		});
    }

    @Override
    public void setOnMarkerClickListener(final IMapAdapter.VMarkerClickListener listener) {
        if(listener == null || !isSupportMap()) {
            return;
        }
        ggMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker maker) {
				// The listener's return value goes back to the SDK, where true consumes the click
				// and suppresses the default centering and info window.
				return listener.onMarkerClick(new VMapMarker(maker));
			}
		});
    }
    
    
    @Override
    public void setOnMarkerDragListener(final IMapAdapter.VMarkerDragListener listener) {
        if(listener == null || !isSupportMap()) {
            return;
        }
        ggMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
			
			@Override
			public void onMarkerDragStart(Marker marker) {
				// Each drag event wraps the marker in a new OverlayMarker, so wrappers from
				// different events are separate objects.
				listener.onMarkerDragStart(new OverlayMarker(marker));
			}
			
			@Override
			public void onMarkerDrag(Marker marker) {
				listener.onMarkerDrag(new OverlayMarker(marker));
			}
			
			@Override
			public void onMarkerDragEnd(Marker marker) {
				listener.onMarkerDragEnd(new OverlayMarker(marker));
			}
		});
    }

    @Override
    public Point toScreenLocation(VLatLng coordinate) {
        // Null when the coordinate is null, the map is not ready or the projection is missing;
        // fromScreenLocation follows the same rules.
        Point result = null;
        if(coordinate != null && ggMap != null) {
            Projection projection = ggMap.getProjection();
            if(projection != null) {
                result =  projection.toScreenLocation(coordinate.getGoogle());
            } else {
                VLog.i(TAG, "toScreenLocation fail : ggMap.getProjection == null");
            }
        }
        return result;
    }

    @Override
    public VLatLng fromScreenLocation(Point screenPoint) {
        VLatLng result = null;
        if(screenPoint != null && ggMap != null) {
            Projection projection = ggMap.getProjection();
            if(projection != null) {
                result = new VLatLng(projection.fromScreenLocation(screenPoint));
            } else {
                VLog.i(TAG, "fromScreenLocation fail : ggMap.getProjection == null");
            }
        }
        return result;
    }

    @Override
    public double getDistance(VLatLng startPoint, VLatLng endPoint) {
        // Returns 0 when either point is null; otherwise Location.distanceBetween writes the
        // distance in meters into results[0].
        double distance = 0;
        if(startPoint != null && endPoint != null) {
            float[] results = new float[1];
            LatLng start = startPoint.getGoogle();
            LatLng end = endPoint.getGoogle();
            Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
            distance = results[0];
        }
        return distance;
    }

    @Override
    public GoogleMap getMap() {
        // Null until onMapReady; getUiSettings likewise, while getMapView is null when initMap
        // stopped early.
        return ggMap;
    }

    @Override
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }
    
    @Override
    public OverlayCircle addOption(OptionCircle option) {
        // Each addOption converts the option with getGoogle, adds it to the map and wraps the SDK
        // object; a null option or an unready map returns null.
        if(option == null || ggMap == null) {
            return null;
        }
        return new OverlayCircle<>(ggMap.addCircle(option.getGoogle()));
    }

    @Override
    public OverlayGround addOption(OptionGround option) {
        if(option == null || ggMap == null) {
            return null;
        }
        return new OverlayGround<>(ggMap.addGroundOverlay(option.getGoogle()));
    }

    @Override
    public OverlayLine addOption(OptionLine option) {
        if(option == null || ggMap == null) {
            return null;
        }
        // The line wrapper also keeps the option's point list next to the SDK polyline.
        return new OverlayLine<>(ggMap.addPolyline(option.getGoogle()),option.getPoints());
    }

    @Override
    public OverlayMarker addOption(OptionMarker option) {
        if(option == null || ggMap == null) {
            return null;
        }
        return new OverlayMarker<>(ggMap.addMarker(option.getGoogle()));
    }

    @Override
    public OverlayPolygon addOption(OptionPolygon option) {
        if(option == null || ggMap == null) {
            return null;
        }
        return new OverlayPolygon<>(ggMap.addPolygon(option.getGoogle()));
    }

    @Override
    public OverlayText addOption(OptionText option) {
        if(option == null || ggMap == null) {
            return null;
        }
        // Text options become an SDK tile overlay, which OverlayText wraps.
        return new OverlayText<>(ggMap.addTileOverlay(option.getGoogle()));
    }

    @Override
    public void showMapPoi(boolean isShow) {
        //谷歌缺少该功能对应对象的接口.
    }
}
