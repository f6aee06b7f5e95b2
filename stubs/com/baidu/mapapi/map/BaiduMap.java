// Stand-in for the Baidu map SDK's BaiduMap (not served): no tiles; keeps the camera, overlays, settings and listeners,
// and draws its lines and markers through its projection.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface onMapGestureListener {
        boolean onMapDoubleTouch(Point point, MapStatus status);

        boolean onMapTwoClick(Point p1, Point p2, MapStatus status);

        boolean onMapKneading(Point p1, Point p2, MapStatus status);

        boolean onMapOverLooking(Point p1, Point p2, MapStatus status);

        boolean onMapScroll(Point p1, Point p2, MapStatus status);

        boolean onMapFling(MotionEvent event, float vx, float vy, MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus.Builder().target(new LatLng(39.915, 116.404)).build();
    private float maxZoom = 21f, minZoom = 4f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean showPoi = true;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private boolean loaded;

    OnMapLoadedCallback loadedCallback;
    OnMapStatusChangeListener statusChangeListener;
    onMapGestureListener gestureListener;
    OnMapClickListener clickListener;
    OnMapLongClickListener longClickListener;
    OnMapDoubleClickListener doubleClickListener;
    OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** Called by the MapView once it is laid out: there is no tile rendering to wait for. */
    void onViewLaidOut() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            handler.post(callback::onMapLoaded);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapGestureListener(onMapGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        animateMapStatus(update, 300);
    }

    /** Applies the change at once (no animation is drawn) and reports it to the listener as a finished move. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        if (update == null) {
            return;
        }
        MapStatus next = update.applyTo(status);
        if (next == null) {
            return;
        }
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        status = new MapStatus.Builder(next).zoom(zoom).build();
        mapView.invalidate();
        final MapStatus reported = status;
        final OnMapStatusChangeListener l = statusChangeListener;
        if (l != null) {
            // Only the one-argument onMapStatusChangeStart is called here, never the overload with
            // a reason, and the gesture listener is never called, unlike the SDK, which reports
            // gestures and reasons.
            handler.post(() -> {
                l.onMapStatusChangeStart(reported);
                l.onMapStatusChange(reported);
                l.onMapStatusChangeFinish(reported);
            });
        }
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(status, mapView.getWidth(), mapView.getHeight());
    }

    /**
     * The type is stored, but draw never reads it, so satellite and none look the same as normal
     * here; the SDK switches the tile layer.
     */
    public void setMapType(int type) {
        mapType = type;
        mapView.invalidate();
    }

    public void showMapPoi(boolean show) {
        showPoi = show;
    }

    /**
     * The POI flag, my-location state, configuration and data are only stored; this stub draws no
     * location marker, unlike the SDK when it is enabled.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    /**
     * The trace overlay is never added to the overlay list, so draw, onTap and clear never see it;
     * the SDK shows the trace on the map.
     */
    public TraceOverlay addTraceOverlay(TraceOptions options, TraceAnimationListener listener) {
        if (options == null) {
            return null;
        }
        TraceOverlay overlay = new TraceOverlay(options, listener);
        handler.post(overlay::start);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        mapView.invalidate();
    }

    /** Draws the shown lines and markers where the projection puts them; there are no tiles under them. */
    void draw(Canvas canvas) {
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        for (Overlay o : overlays) {
            if (o instanceof Polyline && o.visible) {
                Path path = new Path();
                for (LatLng p : ((Polyline) o).points) {
                    Point at = projection.toScreenLocation(p);
                    if (path.isEmpty()) {
                        path.moveTo(at.x, at.y);
                    } else {
                        path.lineTo(at.x, at.y);
                    }
                }
                paint.setColor(((Polyline) o).color);
                paint.setStrokeWidth(((Polyline) o).width);
                canvas.drawPath(path, paint);
            } else if (drawn(o)) {
                canvas.drawBitmap(((Marker) o).icon.getBitmap(), null, iconRect(projection, (Marker) o), null);
            }
        }
    }

    /** A tap at (x, y): the topmost shown marker whose drawn icon holds the point goes to the marker click listener, else the place to the map click listener. */
    void onTap(int x, int y) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (drawn(o)) {
                if (iconRect(projection, (Marker) o).contains(x, y)) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) o);
                    }
                    return;
                }
            }
        }
        if (clickListener != null) {
            clickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    /** A shown marker with an icon and a place: the ones drawn and touched. */
    private static boolean drawn(Overlay o) {
        return o instanceof Marker && o.visible && ((Marker) o).icon != null && ((Marker) o).position != null;
    }

    /** Where a marker's icon is drawn: its anchor on the marker's place. */
    private static RectF iconRect(Projection projection, Marker m) {
        Bitmap icon = m.icon.getBitmap();
        Point at = projection.toScreenLocation(m.position);
        float left = at.x - icon.getWidth() * m.anchorX, top = at.y - icon.getHeight() * m.anchorY;
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    /**
     * The window is only stored and nothing draws it, unlike the SDK, which shows it above the
     * map.
     */
    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** Draws the map view (no tiles here) into a bitmap and hands it on from the main thread. */
    public void snapshot(SnapshotReadyCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mapView.getWidth()), Math.max(1, mapView.getHeight()),
                    Bitmap.Config.ARGB_8888);
            mapView.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }
}
