/*
 * Adapts the Baidu map SDK's MapView and BaiduMap to the app's generic map adapter by converting
 * the wrapper types (VLatLng, VMapStatus, the Option and Overlay models) to Baidu objects and
 * back. initMap stores the view, map and UI settings, marks the adapter inited and then registers
 * the load, status-change and gesture listeners. Most other methods do nothing, or return null,
 * until bdMap or uiSettings is set. Fling, pinch and scroll gestures raise a user-operation flag
 * through a short countdown job; while it is raised, animateMapStatus drops calls not marked as
 * user-initiated. snapshot waits on a background thread for layout and for the caller's
 * pre-snapshot hook before asking Baidu for the bitmap.
 */
package com.bririrex.app.sdk.bz.map.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.GroundOverlay;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.MapConsts;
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

import kotlin.Unit;

import kotlinx.coroutines.Job;

/**
 * baidu map adapter
 */

public class BaiduMapAdapter extends AbsMapAdapter<MapView,BaiduMap,UiSettings> {

    /**
     * Null until initMap gets a map from the view; nearly every method checks it first and then
     * does nothing.
     */
    private BaiduMap bdMap;
    private MapView mapView;
    private UiSettings uiSettings;
    /**
     * Pending countdown that clears isOperateByUserFlag; kept so that a new gesture can cancel it
     * and start the window again.
     */
    private Job opreateReleaseJob;
    /**
     * True from a map gesture or a user-initiated animateMapStatus until the countdown reports 0;
     * while true, programmatic animateMapStatus calls are dropped.
     */
    private boolean isOperateByUserFlag = false;
    private static String TAG = "BaiduMapAdapter";

    /**
     * Java runs this class's field initializers after super(...) returns, so an explicit
     * initializer on bdMap, mapView or uiSettings would overwrite anything assigned to them during
     * the superclass constructor.
     */
    public BaiduMapAdapter(Context context, MapView mapView, Bundle savedInstanceState,boolean levelHigh) {
        super(context, mapView, savedInstanceState,levelHigh);
    }

    /**
     * Depends on initMap having set inited and bdMap first; otherwise checkStatus fails and no
     * listener is registered.
     */
    private void initListener() {
        if(!checkStatus()){
            return;
        }
        // After the external load callback runs, the map zooms to level 14; the 0 duration becomes
        // 1 ms inside zoomTo, so the jump is effectively instant.
        bdMap.setOnMapLoadedCallback(()-> {
                if (mapLoadedCallback != null) {
                    mapLoadedCallback.onMapLoaded();
                }
                zoomTo(14.0F, 0);
            }
        );

        bdMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onMapStatusChangeStart(new VMapStatus<>(mapStatus));
                }
            }

            // Only the one-argument start overload forwards to mapStatusChangeListener; this
            // overload with a reason code is ignored.
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

                // The zoom bound is rebuilt only when none exists yet or the zoom level has
                // changed, so panning at a fixed zoom reuses the cached bound.
                if (zoomBound == null || zoomBound.zoom != mapStatus.zoom) {
                    int w = mapView.getWidth();
                    int h = mapView.getHeight();
                    // A view that has not been laid out reports 0 for width or height, and
                    // screen-to-map projection would be meaningless, so the bound is left as it
                    // was.
                    if (w > 0 && h > 0) {
                        // Three corners are enough: top-left to top-right gives the ground width
                        // and top-left to bottom-left gives the ground height. On a 1080x1920 view
                        // the points are (0,0), (1080,0) and (0,1920).
                        VLatLng leftTop = fromScreenLocation(new Point(0, 0));
                        VLatLng rightTop = fromScreenLocation(new Point(w, 0));
                        VLatLng leftBottom = fromScreenLocation(new Point(0, h));
                        if (leftTop != null && rightTop != null && leftBottom != null) {
                            double pixWidth = PositionUtil.getDistance(leftTop, rightTop);
                            double pixHight = PositionUtil.getDistance(leftTop, leftBottom);
                            // swidth takes the latitude span of the left edge and sheithg takes
                            // the longitude span of the top edge, both in degrees.
                            double swidth = Math.abs(leftTop.latitude - leftBottom.latitude);
                            double sheithg = Math.abs(leftTop.longitude - rightTop.longitude);
                            zoomBound = new VMapZoomBound(mapStatus.zoom, w, h, pixWidth, pixHight, swidth, sheithg);
                        }
                    }
                }

                // The listener runs after zoomBound is refreshed, so code in it sees the bound for
                // the new zoom.
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onMapStatusChange(new VMapStatus<>(mapStatus));
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onMapStatusChangeFinish(new VMapStatus<>(mapStatus));
                }
            }
        });

        bdMap.setOnMapGestureListener(new BaiduMap.onMapGestureListener() {

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }

            @Override
            public boolean onMapFling(MotionEvent motionEvent, float v, float v1, MapStatus mapStatus) {
                // Fling, kneading and scroll are the only gestures here that mark the map as moved
                // by the user; overlooking, two-finger click and double touch leave the flag
                // alone.
                setOperateByByUserFlag();
                return false;
            }

            @Override
            public boolean onMapKneading(Point point, Point point1, MapStatus mapStatus) {
                setOperateByByUserFlag();
                return false;
            }

            @Override
            public boolean onMapScroll(Point point, Point point1, MapStatus mapStatus) {
                setOperateByByUserFlag();
                return false;
            }

            @Override
            public boolean onMapOverLooking(Point point, Point point1, MapStatus mapStatus) {
                return false;
            }

            @Override
            public boolean onMapTwoClick(Point point, Point point1, MapStatus mapStatus) {
                return false;
            }

            @Override
            public boolean onMapDoubleTouch(Point point, MapStatus mapStatus) {
                return false;
            }

        });
    }

    /**
     * Each call cancels the previous countdown and starts a new one, so gestures in quick
     * succession keep the flag raised until the last countdown reaches 0.
     */
    private void setOperateByByUserFlag() {
        if (opreateReleaseJob != null) {
            opreateReleaseJob.cancel(null);
        }
        opreateReleaseJob = null;
        isOperateByUserFlag = true;
        // The countdown starts at 1 and clears the flag only when it reports 0; the error callback
        // ignores failures, and the null returns satisfy the Kotlin function types.
        opreateReleaseJob = TimeKtUtils.countDown(1,(v)->{
            if(v == 0){
                isOperateByUserFlag = false;
            }
            return null;
        },(e)-> null);
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (bdMap != null) {
            bdMap.setMyLocationEnabled(enabled);
        }
    }

    @Override
    public void setMyLocationConfigeration(MapConsts.VlocationMode mode, boolean enableDirection, Object custom){
        if(bdMap == null){
            return;
        }
        // Any mode other than FOLLOWING or COMPASS, including null, falls back to NORMAL.
        MyLocationConfiguration.LocationMode baiduMode = MyLocationConfiguration.LocationMode.NORMAL;
        if(mode == MapConsts.VlocationMode.FOLLOWING){
            baiduMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        } else if(mode == MapConsts.VlocationMode.COMPASS){
            baiduMode = MyLocationConfiguration.LocationMode.COMPASS;
        }
        if(custom == null){
            bdMap.setMyLocationConfiguration(new MyLocationConfiguration(baiduMode, enableDirection,null));
        } else {
            // A non-null custom value must be a Baidu BitmapDescriptor; any other type throws
            // ClassCastException here.
            BitmapDescriptor descriptor = (BitmapDescriptor) custom;
            bdMap.setMyLocationConfiguration(new MyLocationConfiguration(baiduMode, enableDirection, descriptor));
        }
    }

    @Override
    public void setMyLocationData(float lat, VLatLng position, float direction){
        // The lat argument is passed to accuracy, not to latitude; latitude and longitude both
        // come from position.
        if (bdMap != null  && position != null) {
            LatLng latLng = position.getBaidu();
            MyLocationData myLocationData = new MyLocationData.Builder()
                    .accuracy(lat)
                    .direction(direction)
                    .latitude(latLng.latitude)
                    .longitude(latLng.longitude)
                    .build();
            bdMap.setMyLocationData(myLocationData);
            // Each location update also re-centres the map on the position with the SDK's default
            // animation, and this is not gated by isOperateByUserFlag.
            bdMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position.getBaidu()));
        }
    }

    /**
     * Has no effect with this adapter.
     */
    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {

    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setAllGesturesEnabled(enabled);
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(enabled);
        }
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setCompassEnabled(enabled);
        }
    }

    @Override
    public void setOverlookingGesturesEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setOverlookingGesturesEnabled(enabled);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setScrollGesturesEnabled(enabled);
        }
    }

    @Override
    public void setMapType(MapConsts.MapViewType viewType) {
        if(bdMap == null){
            return;
        }
        // Switching on a null viewType throws NullPointerException; enum values with no case leave
        // the map type unchanged.
        switch (viewType) {
            case NORMAL:
                bdMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
            case SATELLITE:
                bdMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                break;
            case NOE:
                bdMap.setMapType(BaiduMap.MAP_TYPE_NONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void animateMapStatus(VMapStatus mapStatus, int timeMs, boolean isOperateByUser) {
        if(mapStatus == null || bdMap == null){
            return;
        }
        // A full MapStatus is preferred; the wrapper's MapStatusUpdate is used only when it has
        // none, and if both are null nothing happens.
        MapStatus bdStatus = mapStatus.getBaidu();
        MapStatusUpdate update;
        if (bdStatus != null) {
            update = MapStatusUpdateFactory.newMapStatus(bdStatus);
        } else {
            update = mapStatus.getBaiduMapStatusUpdate();
        }
        if (update != null) {
            // Non-positive durations become 1 ms, so 0 still goes through animateMapStatus and
            // keeps the SDK's animation path.
            int _timeMs  = timeMs > 0? timeMs :1;
            // User-initiated moves always run and open a new flag window. Programmatic moves are
            // skipped while the window is open. For example, an automatic re-centre that arrives
            // just after a scroll gesture is ignored.
            if(isOperateByUser){
                bdMap.animateMapStatus(update, _timeMs);
                setOperateByByUserFlag();
            } else if(!isOperateByUserFlag) {
                bdMap.animateMapStatus(update, _timeMs);
            }
        }
    }

    /**
     * Takes the snapshot directly on the calling thread, without the layout wait or the
     * onSnapshotPre step used by snapshot.
     */
    @Override
    public void snapshotSyn(IMapAdapter.VSnapshotReadyCallback readyCallback) {
        if(bdMap == null || readyCallback == null) {
            return;
        }
        bdMap.snapshot(bitmap -> {
            readyCallback.onSnapshotReady(bitmap);
        });
    }

    @Override
    public void snapshot(IMapAdapter.VSnapshotReadyCallback readyCallback) {
        if(bdMap == null || readyCallback == null) {
            return;
        }
        // All waiting happens on the VRunnable's own thread; the Baidu snapshot itself is posted
        // back through globalHandler.
        new VRunnable("baidu_snapshot") {
            long startTime;
            volatile boolean preReady = false;
            @Override
            public void vrun() {
                startTime = System.currentTimeMillis();
                int count = 0;
                //等地图view布局拉起来才拍，不然底图会异常
                while(true) {
                    // The wait continues only while both dimensions are below 1; if either one is
                    // laid out, it stops. Traced, count reaches 4 on the fifth pass, so it sleeps
                    // at most five times, about five seconds.
                    if(mapView.getWidth() <1 && mapView.getHeight() < 1) {
                        TimeUtils.sleep(1000);
                    } else {
                        break;
                    }
                    if(count ++ > 3) {
                        break;
                    }
                }
                VLog.v(TAG, "baidu_snapshot wait mapview layout time: " + (System.currentTimeMillis() - startTime));
                //回调通知，地图拍快照前布局发生变化
                AppLib.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        readyCallback.onSnapshotPre();
                        // preReady is volatile so the waiting thread sees the write made on the
                        // handler's thread.
                        preReady = true;
                    }
                });
                //等到预布局结束，再去拍地图快照
                while(!preReady) {
                    TimeUtils.sleep(10);
                }
                VLog.v(TAG, "baidu_snapshot wait onSnapshotPre() time: " + (System.currentTimeMillis() - startTime));
                AppLib.getInstance().globalHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            VLog.v(TAG, "baidu_snapshot start snapshot() time: " + (System.currentTimeMillis() - startTime));
                            // If snapshot throws, the exception is logged and
                            // readyCallback.onSnapshotReady is never called.
                            bdMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                                @Override
                                public void onSnapshotReady(Bitmap bitmap) {
                                    VLog.v(TAG, "baidu_snapshot start onSnapshotReady() time: " + (System.currentTimeMillis() - startTime));
                                    readyCallback.onSnapshotReady(bitmap);
                                }
                            });
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                        }
                    }
                }, 1800);
                //放延时队列去拍，有利于地图底图拍全
            }
        }.start();
    }

    /**
     * Accepts only Baidu OverlayOptions and returns the created Baidu Overlay; other objects are
     * logged and give null, as does a null argument or an uninitialised map.
     */
    @Override
    public Object addOverlay(Object obj) {
        if(obj != null && bdMap != null) {
            if(obj instanceof OverlayOptions) {
                return bdMap.addOverlay((OverlayOptions) obj);
            } else {
                VLog.i(TAG, "baidu map addOverlay fail");
            }
        }
        return null;
    }

    @Override
    public void clearOverlay() {
        if (bdMap != null) {
            // Removes every overlay on the map, including those added through addOption.
            bdMap.clear();
        }
    }

    @Override
    public void removeOverlay(Object obj) {
        if(obj == null) {
            return;
        }
        // Only Baidu Overlay instances are removed; any other object is ignored without logging.
        if(obj instanceof Overlay) {
            ((Overlay)obj).remove();
        }
    }

    @Override
    protected void initMap(Context context,MapView mapView, Bundle savedInstanceState,boolean levelHigh){
        // With a null view, inited stays false and supportMap is not touched, so later checkStatus
        // calls fail.
        if(mapView == null) {
            VLog.i(TAG, "initbuMap invalid error");
            return;
        }
        myType = MapConsts.VMapType.Baidu;
        this.mapView = mapView;
        bdMap = mapView.getMap();
        if(bdMap == null) {
            VLog.i(TAG, "get baiduMap is null by mapView");
            // With no map from the view, supportMap is set false and the listener methods below
            // stop registering callbacks.
            supportMap = false;
            return;
        }
        try{
            if(context instanceof Activity){
                // 2 = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                ((Activity) context).getWindow().clearFlags(2);
            }
        }catch ( Exception e){
            VLog.e(TAG,e);
        }

        // BAIDU_MAPZOOM is read with index 1 as the maximum and index 0 as the minimum, matching
        // the (max, min) order of setMaxAndMinZoomLevel.
        bdMap.setMaxAndMinZoomLevel(MapConsts.BAIDU_MAPZOOM[1],MapConsts.BAIDU_MAPZOOM[0]);
        supportMap = true;
        uiSettings = bdMap.getUiSettings();
        // inited must be set before initListener, which returns early through checkStatus
        // otherwise.
        inited = true;
        initListener();
    }

    /**
     * Calls the callback immediately on the caller's thread; there is no asynchronous setup to
     * wait for.
     */
    @Override
    public void initData(IMapAdapter.OnVMapInitedCallback callback) {
        if(callback != null ) {
            callback.onMapInited();
        }
    }

    @Override
    public void zoomIn(int timeMs){
        if(bdMap != null) {
            // As in animateMapStatus, a non-positive duration is turned into 1 ms; zoomIn, zoomOut
            // and zoomTo are not gated by the user-operation flag.
            int _timeMs = timeMs > 0? timeMs :1;
            bdMap.animateMapStatus(MapStatusUpdateFactory.zoomIn(), _timeMs);
        }
    }

    @Override
    public void zoomOut(int timeMs){
        if(bdMap != null) {
            int _timeMs = timeMs > 0? timeMs :1;
            bdMap.animateMapStatus(MapStatusUpdateFactory.zoomOut(), _timeMs);
        }
    }

    @Override
    public void zoomTo(float level, int timeMs){
        if(bdMap != null) {
            int _timeMs = timeMs > 0? timeMs :1;
            bdMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(level), _timeMs);
        }
    }

    @Override
    public boolean checkStatus() {
        if (!inited || bdMap == null) {
            VLog.i(TAG, "BaiduMap is not been inited!");
            return false;
        }
        return true;
    }

    @Override
    public void setMapCustomStylePath(@Nullable String customStyleFilePath){
        if (null != mapView) {
            // A null or empty path turns custom styling off; otherwise the path is set before
            // styling is enabled.
            if(TextUtils.isEmpty(customStyleFilePath)){
                mapView.setMapCustomStyleEnable(false);
            }else {
                mapView.setMapCustomStylePath(customStyleFilePath);
                mapView.setMapCustomStyleEnable(true);
            }
        }
    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Returns 0 when either point is null, so a 0 result can also mean missing input.
     */
    @Override
    public double getDistance(VLatLng latLng1, VLatLng latLng2) {
        if(latLng1 == null || latLng2 == null) {
            return 0;
        }
        return DistanceUtil.getDistance(latLng1.getBaidu(),latLng2.getBaidu());
    }

    @Override
    public void setMapZoomMaxAndMin(float max,float min){
        if (null != bdMap){
            bdMap.setMaxAndMinZoomLevel(max,min);
        }
    }

    @Override
    public boolean isNeedZoomOut() {
        if(bdMap == null) {
            return false;
        }
        // True while the current zoom is above the minimum, meaning zooming out is still possible.
        return bdMap.getMapStatus().zoom > bdMap.getMinZoomLevel();
    }

    @Override
    public boolean isNeedZoomIn() {
        if(bdMap == null) {
            return false;
        }
        // Keeps one level of margin below the maximum: with a maximum of 21, a zoom of 20.5 gives
        // 20 > 20.5, which is false, so no further zoom-in is suggested.
        return (bdMap.getMaxZoomLevel() - 1.0f) > bdMap.getMapStatus().zoom;
    }

    /**
     * Unlike most methods here, it requires bdMap to be set; before initMap the getProjection call
     * throws. A null projection is logged and gives null.
     */
    @Override
    public Point toScreenLocation(VLatLng position) {
        if(position == null) {
            return null;
        }
        Projection projection = bdMap.getProjection();
        if(null ==  projection){
            VLog.v(TAG,"toScreenLocation fail : bdMap.getProjection == null");
            return null;
        }
        return projection.toScreenLocation(position.getBaidu());
    }

    /**
     * Used by the status listener to sample screen corners; a null projection returns null, and
     * that caller then skips the zoom-bound update.
     */
    @Override
    public VLatLng fromScreenLocation(Point position) {
        if(position == null) {
            return null;
        }
        Projection projection = bdMap.getProjection();
        if(null ==  projection){
            VLog.v(TAG,"fromScreenLocation fail : bdMap.getProjection == null");
            return null;
        }
        return new VLatLng(projection.fromScreenLocation(position));
    }

    @Override
    public VMapStatus getMapStatus() {
        if (bdMap == null) {
            return null;
        }
        return new VMapStatus(bdMap.getMapStatus());
    }

    @Override
    public void showMapPoi(boolean isShow){
        if (bdMap == null) {
            return;
        }
        bdMap.showMapPoi(isShow);
    }

    /**
     * Requires a non-null position and an initialised map; neither is checked.
     */
    @Override
    public void showInfoWindow(View view, VLatLng position, int yOffset){
        InfoWindow infoWindow = new InfoWindow(view, position.getBaidu(), yOffset);
        bdMap.showInfoWindow(infoWindow);
    }

    @Override
    public void hideInfoWindow(){
        if (bdMap == null) {
            return;
        }
        bdMap.hideInfoWindow();
    }

    @Override
    public void showZoomControls(boolean isShow){
        if (mapView != null ){
            mapView.showZoomControls(isShow);
        }
    }

    @Override
    public void showScaleControl(boolean isShow){
        if (mapView != null ){
            mapView.showScaleControl(isShow);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Each addOption casts the Baidu overlay to the subtype that matches the option, then wraps
     * it; null input or an uninitialised map gives null.
     */
    @Override
    public OverlayMarker addOption(OptionMarker optionMarker) {
        if (optionMarker != null && bdMap != null) {
            return new OverlayMarker((Marker)bdMap.addOverlay(optionMarker.getBaidu()));
        }
        return null;
    }

    @Override
    public OverlayCircle addOption(OptionCircle optionCircle) {
        if (optionCircle != null && bdMap != null) {
            return new OverlayCircle((Circle) bdMap.addOverlay(optionCircle.getBaidu()));
        }
        return null;
    }

    @Override
    public OverlayLine addOption(OptionLine optionLine) {
        if (optionLine != null && bdMap != null) {
            // The line wrapper also keeps the option's original point list alongside the Baidu
            // Polyline.
            return new OverlayLine((Polyline) bdMap.addOverlay(optionLine.getBaidu()), optionLine.getPoints());
        }
        return null;
    }

    @Override
    public OverlayGround addOption(OptionGround optionGround){
        if (optionGround != null && bdMap != null) {
            return new OverlayGround((GroundOverlay) bdMap.addOverlay(optionGround.getBaidu()));
        }
        return null;
    }

    @Override
    public OverlayPolygon addOption(OptionPolygon optionPolygon){
        if(optionPolygon != null && bdMap != null) {
            return  new OverlayPolygon((Polygon)bdMap.addOverlay(optionPolygon.getBaidu()));
        }
        return null;
    }

    @Override
    public OverlayText addOption(OptionText optionText){
        if(optionText != null && bdMap != null) {
            return  new OverlayText((Text)bdMap.addOverlay(optionText.getBaidu()));
        }
        return null;
    }

    /**
     * Registration happens only for a non-null listener on a supported map; passing null does not
     * remove a previously registered callback.
     */
    @Override
    public void setOnMapClickListener(final IMapAdapter.VMapClickListener listener) {
        if (listener != null && isSupportMap()) {
            bdMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // A new VLatLng wrapper is built for every event; wrappers are not cached
                    // between events.
                    listener.onMapClick(new VLatLng(latLng));
                }

                @Override
                public void onMapPoiClick(MapPoi mapPoi) {
                    listener.onMapPoiClick(mapPoi);
                }
            });
        }
    }

    @Override
    public void setOnMapLongClickListener(final IMapAdapter.VMapLongClickListener listener) {
        if (listener != null && isSupportMap()) {
            bdMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    listener.onMapLongClick(new VLatLng(latLng));
                }
            });
        }
    }

    @Override
    public void setOnMapDoubleClickListener(final IMapAdapter.VMapDoubleClickListener listener) {
        if (listener != null && isSupportMap()) {
            bdMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {

                @Override
                public void onMapDoubleClick(LatLng latLng) {
                    listener.onMapDoubleClick(new VLatLng(latLng));
                }
            });
        }
    }

    @Override
    public void setOnMarkerClickListener(final IMapAdapter.VMarkerClickListener listener) {
        if (listener != null && isSupportMap()) {
            bdMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // The caller's boolean is returned to the SDK unchanged.
                    return listener.onMarkerClick(new VMapMarker(marker));
                }
            });
        }
    }

    @Override
    public void setOnMarkerDragListener(final IMapAdapter.VMarkerDragListener listener) {
        if (listener != null && isSupportMap()) {
            bdMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDrag(Marker marker) {
                    // Drag events wrap the marker as OverlayMarker, while click events use
                    // VMapMarker.
                    listener.onMarkerDrag(new OverlayMarker(marker));
                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    listener.onMarkerDragEnd(new OverlayMarker(marker));
                }

                @Override
                public void onMarkerDragStart(Marker marker) {
                    listener.onMarkerDragStart(new OverlayMarker(marker));
                }
            });
        }
    }

    /**
     * These getters return null until initMap has stored the view, map and settings.
     */
    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public BaiduMap getMap() {
        return bdMap;
    }

    @Override
    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
