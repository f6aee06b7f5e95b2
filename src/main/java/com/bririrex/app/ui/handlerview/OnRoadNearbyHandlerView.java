/*
 * Shows a map of nearby items for one of several list modes: resource locations, shops, traffic
 * events or video devices. Each map move is checked against the last loaded viewport, and a new
 * query is queued only when the zoom level rounds differently or the overlap gets too small. A
 * background task rebuilds overlayItems under its own lock. MarkerCache then clusters those items
 * at the current zoom and adds, rebinds or removes map markers by anchor key. Marker clicks look
 * the cluster up again by that key and open a detail screen, a list, a popup, a dialog or a zoom
 * step.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.beltetix.filecache.widget.VNetworkImageView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.location.model.AddressResult;
import com.bririrex.app.sdk.bz.map.MapAdapter;
import com.bririrex.app.sdk.bz.map.listener.MapEventListener;
import com.bririrex.app.sdk.bz.map.listener.MapStateListener;
import com.bririrex.app.sdk.bz.map.listener.MarkerClickListener;
import com.bririrex.app.sdk.bz.map.model.GpsPoint;
import com.bririrex.app.sdk.bz.map.model.MapMarker;
import com.bririrex.app.sdk.bz.map.model.MapState;
import com.bririrex.app.sdk.bz.map.model.MapOverlayItem;
import com.bririrex.app.sdk.bz.map.model.MapOverlayItem.ClusterItem;
import com.bririrex.app.sdk.bz.map.util.MapStatusUtils;
import com.bririrex.app.sdk.bz.map.util.CoordinateUtils;
import com.bririrex.app.sdk.bz.network.NetworkCheckCallback;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqService;
import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.VShopLocation;
import com.bririrex.app.sdk.bz.report.service.CarManager;
import com.bririrex.app.sdk.bz.report.model.ReportTypeCode;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.report.model.VTraEventLocation;
import com.bririrex.app.sdk.bz.usermgr.UserManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.bz.vod.model.VodDevShareInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.common.state.AppStateUtils;
import com.bririrex.app.sdk.store.SettingsStore;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.utils.CoordConverter;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.task.BaseAsyncTask;
import com.bririrex.app.ui.activity.OnroadDetailActivityVideo;
import com.bririrex.app.ui.activity.OnroadTravelDetailActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ReportTextUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.VHorizontalListView;
import com.bririrex.app.ui.widget.VHorizontalListView.HorizontalListAdapter;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OnRoadNearbyHandlerView extends AbsHandlerView implements VNetworkImageView.OnImageLoadedListener {
    private final static String TAG = "OnRoadNearbyHandlerView";
    View mapView;
    MapAdapter mapAdapter;
    /**
     * Map status at the last reload, or the restored status before the first load; it is replaced
     * only when a reload is queued, so small pans are all measured against this same reference.
     */
    MapState lastMapStatus;
    /**
     * Corners of the loaded viewport: start comes from the screen point (width, 0), end from (0,
     * height); both are updated together with lastMapStatus.
     */
    GpsPoint viewportStart, viewportEnd;
    private PaiyouqService paiyouqService;
    private CarManager reportService;
    VodService vodService;
    Activity activity;
    // 附近列表附件
    private VHorizontalListView nearbyList;
    /**
     * thumbLayoutWidth is scaled to 66% in initViews after the marker anchor is derived from it;
     * shopThumbWidth sizes shop, traffic and video overlays.
     */
    private int thumbLayoutWidth,thumbImageWidth,shopThumbWidth;
    private View nearbyListLayout, waitView,serverTagLayout;
    private View trafficLayout;
    private NearbyListAdapter nearbyAdapter;
    private ShopGuideDialog shopGuideDialog;
    private TrafficEventHolder trafficEventHolder;
    private MapMarker selectedMarker;
    /**
     * Selects the query branch in fetchNearbyData: 0 (and any unlisted value) resources, 1 shops,
     * 2 traffic events, 3 video devices; the filter buttons set 0 or 2.
     */
    private int listMode = 0;
    private FrameLayout rootView;
    /**
     * Marker anchor as fractions of the icon size; y = 1 pins the icon's bottom edge to the point,
     * and x is recomputed in initViews.
     */
    private float[] markerAnchor = new float[] { 0.5f, 1f };
    /**
     * Holds at most the newest requested viewport, because queueViewport clears it before each
     * add.
     */
    private LinkedList<ViewportRange> pendingViewports = new LinkedList<ViewportRange>();
    /**
     * Set while queueViewport drains pendingViewports, so a nested call only swaps the pending
     * entry and returns.
     */
    private boolean loadingViewports = false;
    /**
     * Token queue for marker refreshes: each request clears it and adds one token, so bursts
     * collapse into a single pending refresh.
     */
    private LinkedList<Object> pendingUpdates = new LinkedList<Object>();
    /**
     * Guards flushMarkerUpdates against nesting; a nested call leaves its token for the running
     * loop.
     */
    private boolean refreshingMarkers = false;
    /**
     * Marker state is read by the click listener and changed by refreshMarkers, both while holding
     * this object's monitor.
     */
    private MarkerCache markerCache = new MarkerCache();
    /**
     * Overlays for the current mode, rebuilt by fetchNearbyData and read by refreshMarkers, both
     * while holding this list's monitor.
     */
    private List<MapOverlayItem> overlayItems = new ArrayList<MapOverlayItem>();
    /**
     * Cleared on the first onShow so that the saved map status is loaded only once.
     */
    private boolean firstShow = true;
    /**
     * Accumulated results per mode, capped at about 100 entries by fetchNearbyData and kept sorted
     * by its comparators.
     */
    private ArrayList<ResLocation> resLocations = new ArrayList<ResLocation>();
    private ArrayList<VShopLocation> shopLocations = new ArrayList<VShopLocation>();
    private ArrayList<VTraEventLocation> trafficLocations = new ArrayList<VTraEventLocation>();
    private ArrayList<VodDevice> vodDevices = new ArrayList<>();
    /**
     * Backing data of the horizontal list, replaced by a cluster's items when a multi-item
     * resource marker is tapped.
     */
    private ArrayList<Object> listItems = new ArrayList<Object>();
    private List<Resfrag> resfrags = new ArrayList<Resfrag>();
    /**
     * Set from the phone brand in initViews; when true, tapping a resource cluster opens the
     * detail screen instead of the list.
     */
    private boolean isMeizu = false;
    private TextView serverTagText;
    private TextView illegalTrafficText;
    private TextView shareText;
    private ImageView illegalTrafficIcon;
    private ImageView shareIcon;
    private View livebroadcastView;
    private CircleNetworkImageView livebroadcastHead;
    private EmojiconTextView livebroadcastNickname;
    private TextView watchNumText;
    private TextView speedText;
    private TextView addressText;
    TextView statusText;
    Button actionButton;
    /**
     * Size in pixels of the owner avatar thumbnail, computed once from 38 dp in
     * loadLiveBroadcastInfo.
     */
    private int coverWidth;
    private int coverHeight;
    private BaseDialog liveDialog;

    public OnRoadNearbyHandlerView(Activity act, Bundle savedInstanceState) {
        // Services are taken from SdkManager before the layout is inflated, because initViews and
        // initMap bind listeners that use them.
        super(act);
        activity = act;
        paiyouqService = SdkManager.get().userService.paiyouqService;
        reportService = SdkManager.get().reportService;
        vodService = SdkManager.get().vodService;
        inflate(act, R.layout.onroad_nearby_details_view, this);
        initViews(savedInstanceState);
        // In limited mode both filter tabs are hidden, so listMode keeps its initial value of 0
        // (resources).
        if(UserManager.isLimitedMode()) {
            findViewById(R.id.illgeal_traffic_ly).setVisibility(View.GONE);
            findViewById(R.id.share_ly).setVisibility(View.GONE);
        }
    }

    /*
     * 初始化界面
     */
    private void initViews(Bundle savedInstanceState) {
        rootView = (FrameLayout) findViewById(R.id.root_view);
        // This tag records whether mapView is attached to rootView; setMapActive reads it as a
        // Boolean, so it must be set before that method runs.
        rootView.setTag(true);
        nearbyListLayout = findViewById(R.id.hlist_view_layout);
        nearbyList = (VHorizontalListView) findViewById(R.id.horizontal_list_view_nearby);
        waitView = findViewById(R.id.wait_view_layout);
        serverTagLayout = findViewById(R.id.server_tag_new_ly);
        serverTagText = (TextView)findViewById(R.id.server_tag_tv);
        illegalTrafficText = (TextView)findViewById(R.id.illgeal_traffic_tv);
        shareText = (TextView)findViewById(R.id.share_tv);

        nearbyList.listView.setVerticalScrollBarEnabled(false);
        nearbyList.listView.setHorizontalScrollBarEnabled(false);
        // Dimensions are read as pixel sizes, so marker thumbnails follow screen density.
        thumbLayoutWidth = context.getResources().getDimensionPixelSize(R.dimen.onroad_nearby_map_thumb_layout_w);
        thumbImageWidth = context.getResources().getDimensionPixelSize(R.dimen.onroad_nearby_map_thumb_img_w);
        // Anchor x puts the point under the image's centre within the wider layout; for example,
        // with an image 40 px and a layout 60 px wide, x = 20 / 60 ≈ 0.33.
        markerAnchor[0] = (float) thumbImageWidth / 2 / thumbLayoutWidth;
        // The layout width is shrunk only after the anchor is computed, so the anchor still uses
        // the full width; 60 px becomes 39 px here.
        thumbLayoutWidth = (int) (thumbLayoutWidth * 0.66f);
        shopThumbWidth = context.getResources().getDimensionPixelSize(R.dimen.onroad_shop_map_thumb_img_w);
        trafficLayout = findViewById(R.id.traffic_view_layout);
        nearbyAdapter = new NearbyListAdapter();
        nearbyList.setAdapter(nearbyAdapter);
        initMap(savedInstanceState);
        // A listener that always returns true makes the wait overlay consume every touch, so
        // nothing underneath reacts while navigation is being prepared.
        waitView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        initFilterButtons();
        // AppStateUtils is asked with a null argument; a false answer hides the server tag strip.
        if(!AppStateUtils.isShowServerTag(null))
            serverTagLayout.setVisibility(View.GONE);
        // The brand is lowercased before the prefix test, so any casing of the brand name matches.
        isMeizu = SdkManager.get().phoneInfo.getBrand().toLowerCase().startsWith("meizu");
    }

    /*
     * 是否是魅族等特殊手机
     */
    private boolean isMeizuDevice() {
        return isMeizu;
    }

    /*
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        VMapView mapview = (VMapView) findViewById(R.id.map_view);
        mapAdapter = mapview.getAdapter();
        mapView = mapAdapter.getMapView();
        // The map is made non-interactive: popups, compass, controls, scroll and zoom gestures are
        // all off, and the view moves only through setMapStatus and zoomIn calls made in this
        // class.
        mapAdapter.setPopupClickEnabled(false);
        mapAdapter.setCompassEnabled(false);
        mapAdapter.setControlsEnabled(false);
        mapAdapter.setScrollGesturesEnabled(false);
        mapAdapter.setZoomGesturesEnabled(false);
        findViewById(R.id.location_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the map adapter reports that it is available.
                if(!mapAdapter.isAvailable())
                    return;
                // 定位到当前位置
                TaskUtils.execute(new AsyncTask<Object, Object, AddressResult>() {
                    @Override
                    protected AddressResult doInBackground(Object... params) {
                        // The location lookup blocks, so it runs in doInBackground; the argument 3
                        // is passed through unchanged.
                        return SdkManager.get().locationService.getLocation(3);
                    }

                    @Override
                    protected void onPostExecute(AddressResult result) {
                        MapState state = mapAdapter.getMapStatus();
                        // Recentres only with a valid fix, a known current status and the view
                        // still on screen, because the task can finish after the view has been
                        // hidden.
                        if (result != null && result.getPoint().isValid() && state != null && isShown()) {
                            // withTarget keeps the zoom of the current status and moves only the
                            // centre.
                            mapAdapter.setMapStatus(state.withTarget(result.getPoint()), 1);
                        }
                    }
                });
            }
        });
        // 设置标记点点击监听
        mapAdapter.setOnMarkerClickListener(new MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker marker) {
                // Returning false leaves the click to the map when the view is hidden or the
                // marker is invisible.
                if (!isShown() || !marker.isVisible())
                    return false;
                ClusterItem item;
                // Locks markerCache because refreshMarkers replaces cluster entries under the same
                // lock.
                synchronized (markerCache) {
                    // The anchor_key extra is written on every marker that refreshMarkers creates
                    // or rebinds, linking the tapped marker to its current cluster.
                    item = markerCache.getClusterItem(marker.getExtra("anchor_key"));
                }
                if (item == null)
                    return false;
                if (item.getData() instanceof ResLocation) {
                    // 魅族手机直接进入详情
                    if (isMeizuDevice() || item.count == 1) {
                        ResLocation loc = (ResLocation) item.getData();
                        openDetail(loc);
                    } else if (item.count > 1) {
                        // The adapter is invalidated before listItems is swapped and notified
                        // after, so the list never binds the old views to the new data.
                        nearbyAdapter.notifyDataSetInvalidated();
                        nearbyListLayout.setVisibility(View.VISIBLE);
                        listItems = item.items;
                        nearbyAdapter.notifyDataSetChanged();
                    }
                } else if (item.getData() instanceof VShopLocation) {
                    if (item.count == 1) {// 点击选中
                        // The marker is selected and the markers refreshed before the popup opens,
                        // so bindMarker draws the selected background and the info window is shown
                        // after any clearSelection the refresh runs.
                        selectedMarker = marker;
                        flushMarkerUpdates();
                        showShopPopup(marker, (VShopLocation) item.getData());
                    } else if (item.count > 1) {
                        // A shop cluster is split by zooming in one step; the next status change
                        // re-clusters at the new zoom.
                        mapAdapter.zoomIn(300);
                    }
                    } else if(item.getData() instanceof VodDevice) {
                            // A single video device is selected the same way as a shop, then the
                            // live dialog opens for it.
                            if(item.count == 1) { //点击选中
                                selectedMarker = marker;
                                flushMarkerUpdates();
                                VodDevice vodDev = (VodDevice) item.getData();
                                showLiveBroadcast(marker, vodDev);
                            } else if(item.count > 1) {
                                mapAdapter.zoomIn(300);
                            }
                    } else if(item.getData() instanceof VTraEventLocation) {
                            if(item.count == 1) { //点击选中
                                selectedMarker = marker;
                                flushMarkerUpdates();
                                VTraEventLocation loc = (VTraEventLocation) item.getData();
                                showTrafficEvent(true, loc);
                            } else if(item.count > 1) { //合并点显示
                                // A traffic cluster zooms in while it can; at the closest zoom the
                                // cluster's representative event is shown instead.
                                if(mapAdapter.canZoomIn()) {
                                    mapAdapter.zoomIn(300);
                                } else {
                                    VTraEventLocation loc = (VTraEventLocation) item.getData();
                                    showTrafficEvent(true, loc);
                                }
                            }
                    }
                // Any click that reaches a known cluster is consumed, even when no branch matches
                // its data type.
                return true;
            }
        });

        mapAdapter.setOnMapClickListener(new MapEventListener() {
            @Override
            public boolean onMapPoiClick(Object e) {
                // A tap on a map point of interest resets the view like a plain map tap: the list
                // and traffic panel are hidden and the selection is cleared; returning false
                // leaves the event unconsumed.
                if (isShown()) {
                    nearbyListLayout.setVisibility(View.GONE);
                    showTrafficEvent(false, null);
                    if (selectedMarker != null) {
                        selectedMarker = null;
                        flushMarkerUpdates();
                    }
                    clearSelection();
                }
                return false;
            }

            @Override
            public void onMapClick(GpsPoint point) {
                // A tap on empty map closes the list and the traffic panel and clears the selected
                // marker and its info window.
                if (isShown()) {
                    nearbyListLayout.setVisibility(View.GONE);
                    showTrafficEvent(false, null);
                    if (selectedMarker != null) {
                        selectedMarker = null;
                        flushMarkerUpdates();
                    }
                    clearSelection();
                }
            }
        });

        mapAdapter.setOnMapStatusChangeListener(new MapStateListener() {
            @Override
            public void onMapStatusChangeStart(MapState status) {
            }

            @Override
            public void onMapStatusChangeFinish(MapState state) {
                try {
                    // Skips work when hidden or when MapStatusUtils reports that the status has
                    // not changed since the last reload.
                    if (!isShown() || MapStatusUtils.isSameStatus(lastMapStatus, state))
                        return;
                    // The first corner comes from the top-right pixel and the second from the
                    // bottom-left pixel; the overlap test below assumes this ordering.
                    GpsPoint leftTop = mapAdapter.fromScreenLocation(new Point(mapView.getWidth(), 0));
                    GpsPoint rightBottom = mapAdapter.fromScreenLocation(new Point(0, mapView.getHeight()));
                    if(leftTop == null || rightBottom == null)
                        return;

                        boolean needLoad = false;
                        // zoomed flags a zoom change above 0.3 that does not cross a rounding
                        // boundary; that case only re-clusters the markers.
                        boolean zoomed = Math.abs(lastMapStatus.getZoom() - state.getZoom()) > 0.3f;
                        // Zoom levels are compared after rounding, for example 14.4 to 14.6 gives
                        // 14 and 15 and forces a reload, while 14.6 to 15.4 rounds to 15 both
                        // times and falls through to the overlap test.
                        if (Math.round(lastMapStatus.getZoom()) != Math.round(state.getZoom())) {
                            needLoad = true;
                        } else {
                            // Each overlap is span A plus span B minus the span of their union.
                            // With latitudes 10..0 and 12..2, that is 10 + 10 − 12 = 8; a value of
                            // zero or less means the two ranges do not overlap.
                            double overlapLat = viewportStart.latitude - viewportEnd.latitude + (leftTop.latitude - rightBottom.latitude)
                                    - (Math.max(viewportStart.latitude, leftTop.latitude) - Math.min(viewportEnd.latitude, rightBottom.latitude));
                            double overlapLng = viewportStart.longitude - viewportEnd.longitude + (leftTop.longitude - rightBottom.longitude)
                                    - (Math.max(viewportStart.longitude, leftTop.longitude) - Math.min(viewportEnd.longitude, rightBottom.longitude));
                            // With both areas 100, the threshold is (100 + 100) / 2 / 3 ≈ 33.3.
                            // Overlap spans of 8 × 10 = 80 keep the data; a shift to 18..8 gives 2
                            // × 10 = 20 and triggers a reload.
                            double viewAreaA = (viewportStart.latitude - viewportEnd.latitude) * (viewportStart.longitude - viewportEnd.longitude);
                            double viewAreaB = (leftTop.latitude - rightBottom.latitude) * (leftTop.longitude - rightBottom.longitude);
                            // 重叠面积小于两视区平均面积的三分之一时重新加载
                            if (overlapLat <= 0 || overlapLng <= 0 || overlapLat * overlapLng < (viewAreaA + viewAreaB) / 2 / 3)
                                needLoad = true;
                        }
    
                        // No reload: a noticeable zoom still re-clusters the existing overlays so
                        // that cluster sizes match the new scale.
                        if (!needLoad) {
                            if (zoomed) {
                                flushMarkerUpdates();
                            }
                        } else {
                            // 放入队列
                            loadDataForViewport(leftTop, rightBottom, false);
                            // The reference status and viewport move only on reload, so successive
                            // small pans add up until the overlap test fails.
                            lastMapStatus = state.copy();
                            viewportStart = leftTop;
                            viewportEnd = rightBottom;
                            // 记住当前位置和缩放级别
                            SettingsStore.put("onroad_nearby_last_map_status_tagstring", MapStatusUtils.toTagString(state));
                        }              
                } catch (Exception e) {
                    Logger.w(TAG, e);
                }
            }

            @Override
            public void onMapStatusChange(MapState status) {
            }
        });
    }

    /*
     * 加载最后一次地图位置
     */
    private void loadLastMapStatus() {
        new BaseAsyncTask<Object, Object>() {
            @Override
            protected void onStart() {
                // Reads the status saved on each reload; an empty string means nothing was saved,
                // so the map's current status is used instead.
                String lastStateString = (String) SettingsStore.get("onroad_nearby_last_map_status_tagstring", "");
                if (lastStateString.equals("")) {
                    lastMapStatus = mapAdapter.getMapStatus();
                } else {
                    lastMapStatus = MapStatusUtils.fromTagString(lastStateString);
                }
            }

            @Override
            protected Object doWork(Object p1) {
                // Only the target of a known status is replaced with the current location fix, and
                // that new status is saved at once.
                if (lastMapStatus != null) {
                    // 加载当前位置
                    AddressResult ar = SdkManager.get().locationService.getLocation(3);
                    if (ar != null && ar.getPoint().isValid()) {
                        lastMapStatus = lastMapStatus.withTarget(ar.getPoint());
                        // 记住当前位置
                        SettingsStore.put("onroad_nearby_last_map_status_tagstring",
                                MapStatusUtils.toTagString(lastMapStatus));
                    }
                    // Pauses 1.2 s before onFinish applies the status.
                    TimeUtils.sleep(1200L);
                }
                return null;
            }

            @Override
            protected void onFinish(Object result) {
                if (isShown()) {
                    // The status is applied first so that fromScreenLocation converts the corners
                    // against the new position.
                    mapAdapter.setMapStatus(lastMapStatus, 1);
                    GpsPoint leftTop = mapAdapter.fromScreenLocation(new Point(mapView.getWidth(), 0));
                    GpsPoint rightBottom = mapAdapter.fromScreenLocation(new Point(0, mapView.getHeight()));                 
                    if(leftTop == null || rightBottom == null)
                        return;
                    viewportStart = leftTop;
                    viewportEnd = rightBottom;
                    // The first load is not forced, so an empty result leaves the markers
                    // untouched.
                    loadDataForViewport(viewportStart, viewportEnd, false);
                }
            }
        };
    }

    /*
     * 视区发生变化\正在修改标记
     */
    private void flushMarkerUpdates() {
        // Clears and re-adds one token so that any number of requests made during a refresh cause
        // at most one more pass.
        synchronized (pendingUpdates) {
            pendingUpdates.clear();
            pendingUpdates.add(new Object());
        }
        // A nested call, for example from a listener fired during refreshMarkers, returns here and
        // the outer loop handles its token.
        if (refreshingMarkers) {
            return;
        }
        refreshingMarkers = true;
        // Each pass consumes one token, then re-clusters and rebinds all markers under the
        // markerCache lock.
        while (!pendingUpdates.isEmpty()) {
            synchronized (pendingUpdates) {
                if (pendingUpdates.isEmpty()) {
                    break;
                }
                pendingUpdates.removeFirst();
            }
            synchronized (markerCache) {
                markerCache.refreshMarkers();
            }
        }
        refreshingMarkers = false;
    }

    /*
     * 加载数据
     */
    private void loadDataForViewport(final GpsPoint start, final GpsPoint end, final boolean forceLoad) {
        // Returns early until the map adapter is available.
        if(!mapAdapter.isAvailable())
            return;
        // The list and traffic panel are hidden through uiHandler, because this method can run
        // inside a network-check callback.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                nearbyListLayout.setVisibility(View.GONE);
                showTrafficEvent(false, null);
            }
        });
        // When offline, the load waits for the network check; a failed check shows a toast and
        // drops the viewport.
        if (!networkChecker.isConnected()) {
            networkChecker.checkNetwork(new NetworkCheckCallback() {
                @Override
                public void onResult(boolean result,boolean isAutoSchedule) {
                    if (result) {
                        queueViewport(start, end, forceLoad);
                    } else {
                        ToastUtils.show(R.string.svr_network_err);
                    }
                }
            });            
            return;
        }
        queueViewport(start, end, forceLoad);        
    }

    /*
     * 异步加载
     */
    private void loadNearbyAsync(final ViewportRange viewport, final boolean forceLoad) {
        TaskUtils.execute(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected void onPreExecute() {
                // The refresh before the fetch re-clusters the markers that are already loaded at
                // the current zoom.
                flushMarkerUpdates();
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Object... args) {
                // The mode is read when the task runs in the background, so a tab switch made
                // before that point is honoured.
                return fetchNearbyData(viewport, listMode, forceLoad);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);           
                // Markers are refreshed only when the overlays were replaced and the view is still
                // visible.
                if (result && isShown()) {
                    flushMarkerUpdates();
                }
            }
        });
    }

    /*
     * 添加视区
     */
    private void queueViewport(GpsPoint start, GpsPoint end, boolean forceLoad) {
        // Only the latest viewport is kept, so rapid map moves collapse into one query.
        synchronized (pendingViewports) {
            pendingViewports.clear();
            pendingViewports.add(new ViewportRange(start, end));
        }
        // A nested call has already replaced the pending range and leaves the running loop to
        // start it.
        if (loadingViewports) {
            return;
        }
        loadingViewports = true;
        // Each removed range starts an asynchronous load; the loop itself does not wait for the
        // network.
        while (!pendingViewports.isEmpty()) {
            ViewportRange r = null;
            synchronized (pendingViewports) {
                if (!pendingViewports.isEmpty()) {
                    r = pendingViewports.removeFirst();
                }
            }
            if (r != null) {
                loadNearbyAsync(r, forceLoad);
            }
        }
        loadingViewports = false;
    }

    /*
     * 查询附近
     */
    private boolean fetchNearbyData(ViewportRange viewport, int listMode, boolean forceLoad) {
        try {
            // The default branch also covers mode 0 and any value not listed below.
            switch (listMode) {
            default:
                // 查询附近资源
                List<ResLocation> nearbyRessLsit = paiyouqService.resLocationDao.queryNearby(viewport.start.latitude, viewport.start.longitude, viewport.end.latitude,
                        viewport.end.longitude, 30);
                // An empty query ends the update without touching the overlays, unless forceLoad
                // asks for a rebuild.
                if (nearbyRessLsit == null || nearbyRessLsit.isEmpty()) {
                    if (!forceLoad) {
                        return false;
                    }
                }
                // Holds the overlayItems monitor while rebuilding so that refreshMarkers never
                // clusters a half-filled list.
                synchronized (overlayItems) {
                HashSet<ResLocation> locsSet = new HashSet<ResLocation>();
                locsSet.addAll(resLocations);
                locsSet.addAll(nearbyRessLsit);
                // resLocations has no duplicates, so an unchanged union size means that every
                // fetched item was already shown.
                if (locsSet.size() == resLocations.size()) {
                    if (!forceLoad) {
                        return false;
                    }
                }
                resLocations.clear();
                // Above the cap, fresh results go first and older ones fill up to 100. For
                // example, with 90 held and 30 fetched, 20 of them new, the 30 are kept and 70
                // older ones are added.
                if (locsSet.size() >= 100) {
                    // 优先显示最新的100个点
                    resLocations.addAll(nearbyRessLsit);
                    for (ResLocation r : locsSet) {
                        if (!resLocations.contains(r)) {
                            resLocations.add(r);
                            if (resLocations.size() >= 100)
                                break;
                        }
                    }
                } else {
                    resLocations.addAll(locsSet);
                }
                overlayItems.clear();
                // Sorting by id, highest first, gives the clusterer a stable input order.
                Collections.sort(resLocations, resLocationComparator);
                for (ResLocation r : resLocations) {
                    // contentType 1 gets the video overlay type, so its marker thumbnail shows the
                    // video tag.
                    if(r.contentType == 1) 
                        overlayItems.add(new MapOverlayItem(MapOverlayItem.TYPE_RES_VIDEO, r.getLatlng(),
                                thumbLayoutWidth, thumbLayoutWidth).setData(r));
                    else 
                        overlayItems.add(new MapOverlayItem(MapOverlayItem.TYPE_RES, r.getLatlng(),
                                thumbLayoutWidth, thumbLayoutWidth).setData(r));
                }
                }
                break;
            case 1:// 附近店铺
                // The shop branch follows the same merge, skip and cap rules as resources, but
                // uses the shop's own gpsType for its points.
                List<VShopLocation> nearbyShopList = paiyouqService.shopLocationDao.queryNearby(viewport.start.latitude, viewport.start.longitude, viewport.end.latitude,
                        viewport.end.longitude, 30);
                if (nearbyShopList == null || nearbyShopList.isEmpty()) {
                    if (!forceLoad) {
                        return false;
                    }
                }
                synchronized (overlayItems) {
                HashSet<VShopLocation> shops = new HashSet<VShopLocation>();
                shops.addAll(shopLocations);
                shops.addAll(nearbyShopList);
                if (shops.size() == shopLocations.size()) {
                    if (!forceLoad) {// 没有变化直接跳过
                        return false;
                    }
                }
                shopLocations.clear();
                if (shops.size() >= 100) {
                    shopLocations.addAll(nearbyShopList);
                    for (VShopLocation loc : shops) {
                        if (!shopLocations.contains(loc)) {
                            shopLocations.add(loc);
                            if (shopLocations.size() >= 100) {// 优先显示最新的100个点
                                break;
                            }
                        }
                    }
                } else {
                    shopLocations.addAll(shops);
                }
                overlayItems.clear();
                Collections.sort(shopLocations, shopComparator);
                for (VShopLocation r : shopLocations) {
                    // Shop overlays use the square shopThumbWidth size and the location's own
                    // coordinate type.
                    overlayItems.add(new MapOverlayItem(MapOverlayItem.TYPE_SHOP, new GpsPoint(r.latitude, r.longitude,r.gpsType),
                            shopThumbWidth, shopThumbWidth).setData(r));
                }
                }
                break;
            case 2:// 违章点模式
                // Traffic events come from reportService but are merged, capped and sorted like
                // the other modes.
                List<VTraEventLocation> trafficList = reportService.queryNearbyEvents(viewport.start.latitude, viewport.start.longitude, viewport.end.latitude,
                        viewport.end.longitude, 30);
                if (trafficList == null || trafficList.isEmpty()) {
                    if (!forceLoad) {// 没有变化直接跳过
                        return false;
                    }
                }
                synchronized (overlayItems) {
                HashSet<VTraEventLocation> trafficsSet = new HashSet<VTraEventLocation>();
                trafficsSet.addAll(trafficLocations);
                trafficsSet.addAll(trafficList);
                if (trafficsSet.size() == trafficLocations.size()) {
                    if (!forceLoad) {// 没有变化直接跳过
                        return false;
                    }
                }
                trafficLocations.clear();
                if (trafficsSet.size() >= 100) {
                    trafficLocations.addAll(trafficList);
                    for (VTraEventLocation loc : trafficsSet) {
                        if (!trafficLocations.contains(loc)) {
                            trafficLocations.add(loc);
                            if (trafficLocations.size() >= 100) {// 优先显示最新的100个点
                                break;
                            }
                        }
                    }
                } else {
                    trafficLocations.addAll(trafficsSet);
                }
                overlayItems.clear();
                Collections.sort(trafficLocations, trafficComparator);
                for (VTraEventLocation r : trafficLocations) {
                    overlayItems.add(new MapOverlayItem(MapOverlayItem.TYPE_TRAFFIC, new GpsPoint(r.latitude, r.longitude,r.gpsType),
                            shopThumbWidth, shopThumbWidth).setData(r));
                }
                }
                break;
            case 3:
                List<VodDevice> origDevList;
                // The viewport corners are converted from coordinate type 1 to type 0, then
                // formatted and parsed back to doubles before the device query.
                double[] gpsStartPoint = CoordinateUtils.convert(viewport.start.latitude, viewport.start.longitude, 1, 0);
                double[] gpsEndPoint = CoordinateUtils.convert(viewport.end.latitude, viewport.end.longitude, 1, 0);
                String[] startPointArr = CoordinateUtils.format(gpsStartPoint, null);
                String[] endPointArr = CoordinateUtils.format(gpsEndPoint, null);
                // Device queries pass 50 instead of 30 and use coordinate type 0 for both corners.
                origDevList = vodService.queryNearbyDevices(
                        new GpsPoint(Double.parseDouble(startPointArr[0]), Double.parseDouble(startPointArr[1]), 0),
                        new GpsPoint(Double.parseDouble(endPointArr[0]), Double.parseDouble(endPointArr[1]), 0),
                        50);
                Logger.w(TAG, "before filter : VodDevice:"+origDevList.toString());
                //如果获取的列表不为空，则过滤掉我的设备
                if (origDevList != null && !origDevList.isEmpty() || forceLoad){
                    List<VodDevice> myVodDevList = vodService.getMyDevices();
                    Iterator<VodDevice> devIter = null;
                    if (myVodDevList != null && !myVodDevList.isEmpty()){
                        Logger.w(TAG, "myVodDevList :" +myVodDevList.toString());
                        devIter = origDevList.iterator();
                        while(null != devIter && devIter.hasNext()){
                            if(myVodDevList.contains(devIter.next())){
                                devIter.remove();
                            }
                        }
                    }
                    Logger.w(TAG, "after filter : VodDevice:"+origDevList.toString());
                } else {//如果原始列表为空并且不强制加载
                    return false;
                }
                
                synchronized (overlayItems) {
                // Unlike the other modes there is no unchanged check here, so every successful
                // query rebuilds the device overlays.
                HashSet<VodDevice> vodSet = new HashSet<>();
                vodSet.addAll(vodDevices);
                vodSet.addAll(origDevList);
                vodDevices.clear();
                if (vodSet.size() >= 100) {
                    vodDevices.addAll(origDevList);
                    for (VodDevice dev : vodSet) {
                        if (!vodDevices.contains(dev)) {
                            vodDevices.add(dev);
                            if (vodDevices.size() >= 100) {// 优先显示最新的100个点
                                break;
                            }
                        }
                    }
                } else {
                    vodDevices.addAll(vodSet);
                }
                overlayItems.clear();
                // vodComparator ties all non-null devices, so the order is left as the merge
                // produced it.
                Collections.sort(vodDevices, vodComparator);
                for(VodDevice dev:vodDevices){
                    // Device coordinates are parsed from their string forms and converted from
                    // type 0 back to type 1, the type given to the marker point.
                    double[] gps = CoordinateUtils.parse(
                            new String[]{ String.valueOf(dev.latitude), String.valueOf(dev.longitude) },
                            null);
                    double[] bd = CoordinateUtils.convert(gps[0], gps[1], 0, 1);
                    overlayItems.add(new MapOverlayItem(MapOverlayItem.TYPE_VOD, new GpsPoint(bd[0], bd[1],
                            1),shopThumbWidth, shopThumbWidth).setData(dev));
                }
                }
                break;
            }
            // True tells loadNearbyAsync that the overlays were replaced and the markers need a
            // refresh.
            return true;
        } catch (Exception e) {
            Logger.w(TAG, e);
            ToastUtils.show(R.string.svr_network_err);
            return false;
        }
    }

    @Override
    public void onImageLoaded(VNetworkImageView image) {
        try {
            if(image.getTag() == null)
                return;
            // The image tag holds the thumb root view (set in obtainThumb), and that view's tag
            // holds its MapMarker (set in refreshMarkers).
            final View parent = (View) image.getTag();
            if(parent.getTag() == null)
                return;
            // The 30 ms delay posts the icon update after the loaded image has been applied to the
            // view.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((MapMarker) parent.getTag()).updateIcon(parent);
                    } catch(Exception e) {
                        Logger.w(TAG, e);
                    }
                }
            }, 30);
        } catch(Exception e) {
            Logger.w(TAG, e);
        }
    }

    @Override
    public void onShow() {
        // Every show closes the list and the traffic panel; only the first show restores the saved
        // map status and loads data.
        nearbyListLayout.setVisibility(View.GONE);
        showTrafficEvent(false, null);
        // 他模块切换回来不做任何处理
        if (firstShow) {
            firstShow = false;
            loadLastMapStatus();
        }
    }

    public void hideNearbyList(boolean animated) {
        // Hides the nearby list and the traffic panel; the animated argument does not change this.
        nearbyListLayout.setVisibility(View.GONE);
        showTrafficEvent(false, null);
    }

    public void setMapActive(boolean active) {
        if (active) {
            // Re-adds mapView at index 0, below the overlay controls, only when the tag says it is
            // detached.
            if (!(Boolean) rootView.getTag()) {
                rootView.setTag(true);
                rootView.addView(mapView, 0);
            }
            mapAdapter.onResume();
            // A delayed click on the location button recentres the map once the adapter has
            // resumed.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.location_btn).performClick();
                }
            }, 20);
        } else {
            // Hiding pauses the map adapter but leaves mapView attached.
            mapAdapter.onHide();
            if ((Boolean) rootView.getTag()) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMapActive(true);
    }

    /*
     * 消失
     */
    @Override
    public void onHidden() {
        super.onHidden();
        // Deactivation is delayed by 50 ms through uiHandler, which onDestroy releases.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setMapActive(false);
            }
        }, 50);
     }

    @Override
    public void onDestroy() {
        try {
            // Errors from the map teardown are ignored so that uiHandler is still released.
            mapAdapter.onDestroy();
        } catch(Exception e) {
        }
        uiHandler.release();
    }

    /**
     * Field initializers run before the constructor body, so uiHandler already exists when
     * initViews and initMap run.
     */
    private WeakHandler<OnRoadNearbyHandlerView> uiHandler = new WeakHandler<OnRoadNearbyHandlerView>(this) {
    };

    private Comparator<ResLocation> resLocationComparator = new Comparator<ResLocation>() {
        @Override
        public int compare(ResLocation o1, ResLocation o2) {
            return compareResLocations(o1, o2);
        }

        // Sorts by id in descending order and puts null entries first.
        public int compareResLocations(ResLocation o1, ResLocation o2) {
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            if (o1.id > o2.id) {
                return -1;
            }
            if (o1.id < o2.id) {
                return 1;
            }
            return 0;
        }
    };

    private Comparator<VShopLocation> shopComparator = new Comparator<VShopLocation>() {
        @Override
        public int compare(VShopLocation o1, VShopLocation o2) {
            return compareShops(o1, o2);
        }

        public int compareShops(VShopLocation o1, VShopLocation o2) {
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            if (o1.id > o2.id) {
                return -1;
            }
            if (o1.id < o2.id) {
                return 1;
            }
            return 0;
        }
    };

    private Comparator<VodDevice> vodComparator = new Comparator<VodDevice>() {
        @Override
        public int compare(VodDevice o1, VodDevice o2) {
            return compareVods(o1, o2);
        }

        // Orders null entries first and treats every other pair as equal.
        public int compareVods(VodDevice o1, VodDevice o2) {
            if(o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            return 0;
        }
    };

    private Comparator<VTraEventLocation> trafficComparator = new Comparator<VTraEventLocation>() {
        @Override
        public int compare(VTraEventLocation o1, VTraEventLocation o2) {
            return compareTraffic(o1, o2);
        }

        // Uses the same id-descending, null-first rule as the other comparators.
        public int compareTraffic(VTraEventLocation o1, VTraEventLocation o2) {
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            if (o1.id > o2.id) {
                return -1;
            }
            if (o1.id < o2.id) {
                return 1;
            }
            return 0;
        }
    };

    /*
     * 初始化按钮组件
     */
    private void initFilterButtons() {
        OnClickListener lsn = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tabs drop the selected marker and info window, then force a reload of the
                // stored viewport in the new mode.
                switch (v.getId()) {
                case R.id.icon_illgeal_traffic://点击进入违章查看模式
                    if (selectedMarker != null) {
                        selectedMarker = null;
                        flushMarkerUpdates();
                    }
                    clearSelection();
                    //点击图标，将listModle设为2，强制加载
                    listMode = 2;
                    // forceLoad makes the fetch rebuild overlays even when the new mode's query is
                    // empty or unchanged.
                    loadDataForViewport(viewportStart, viewportEnd, true);           
                    updateFilterTabs(R.id.icon_illgeal_traffic);
                    break;
                case R.id.icon_share:
                    if (selectedMarker != null) {
                        selectedMarker = null;
                        flushMarkerUpdates();
                    }
                    clearSelection();
                    listMode = 0;
                    // Switching back to resources also forces a rebuild so the traffic markers are
                    // replaced.
                    loadDataForViewport(viewportStart, viewportEnd, true);
                    updateFilterTabs(R.id.icon_share);
                    break;
                }
            }
        };
        illegalTrafficIcon = (ImageView) findViewById(R.id.icon_illgeal_traffic);
        illegalTrafficIcon.setOnClickListener(lsn);
        shareIcon = (ImageView) findViewById(R.id.icon_share);
        shareIcon.setOnClickListener(lsn);
        // The initial icons match the state that updateFilterTabs sets for the share tab, which is
        // the mode 0 tab.
        if(listMode == 0){
            illegalTrafficIcon.setImageResource(R.drawable.icon_see_illgeal_traffic_pre);
            shareIcon.setImageResource(R.drawable.icon_see_share_nor);
        }else{
            illegalTrafficIcon.setImageResource(R.drawable.icon_see_illgeal_traffic_nor);
            shareIcon.setImageResource(R.drawable.icon_see_share_pre);
        }
    }

    /*
     * 更新tab标志
     */
    private void updateFilterTabs(int type){
        // Swaps the icon pair and tints the chosen tab's text with the theme colour and the other
        // in black.
        switch(type) {
        case R.id.icon_illgeal_traffic:
            illegalTrafficIcon.setImageResource(R.drawable.icon_see_illgeal_traffic_nor);
            illegalTrafficText.setTextColor(getResources().getColor(R.color.comm_theme_color));
            shareIcon.setImageResource(R.drawable.icon_see_share_pre);
            shareText.setTextColor(getResources().getColor(R.color.comm_text_color_black));
            break;
        case R.id.icon_share:
            illegalTrafficIcon.setImageResource(R.drawable.icon_see_illgeal_traffic_pre);
            illegalTrafficText.setTextColor(getResources().getColor(R.color.comm_text_color_black));
            shareIcon.setImageResource(R.drawable.icon_see_share_nor);
            shareText.setTextColor(getResources().getColor(R.color.comm_theme_color));
            break;
        }
    }

    /*
     * 打开详情
     */
    private void openDetail(Object item) {
        // Resolves a Resfrag for the item: it is used directly, matched by id in resfrags, or else
        // built from the ResLocation.
        Resfrag resfrag = null;
        if (item instanceof Resfrag) {
            resfrag = (Resfrag) item;
        } else if (item instanceof ResLocation) {
            ResLocation resLoc = (ResLocation) item;
            // resfrags is locked during the search so the list cannot change while it is scanned.
            synchronized (resfrags) {
                for (Resfrag r : resfrags) {
                    if (resLoc.id == r.id) {
                        resfrag = r;
                        break;
                    }
                }
            }
            if (resfrag == null) {
                resfrag = Resfrag.createFragByResLocation(resLoc);
            }
        }
        Intent intent;
        // storyShowType 2 opens the travel detail screen; every other value opens the video detail
        // screen; both use show mode 7.
        switch (resfrag.storyShowType) {
        case 2:
            intent = new Intent(activity, OnroadTravelDetailActivity.class);
            intent.putExtra("extra_show_mode", 7);
            break;
        default:
            intent = new Intent(activity, OnroadDetailActivityVideo.class);
            intent.putExtra("extra_show_mode", 7);
        }
        intent.putExtra("extra_resfrag", (Parcelable) resfrag);
        // SINGLE_TOP with request code 5 reuses a detail activity that is already on top instead
        // of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 5);
    }

    /**
     * 显示违章点弹窗
     */
    private void showTrafficEvent(boolean show, VTraEventLocation event) {
        // The panel is shown only with an event; any other call hides it.
        if (show && event != null) {
            // The holder and its click listener are created once and reused for every later event.
            if (trafficEventHolder == null) {
                trafficEventHolder = new TrafficEventHolder();
                trafficEventHolder.image = (com.bririrex.app.ui.widget.VNetworkImageView) trafficLayout
                        .findViewById(R.id.content_img);
                trafficEventHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                trafficEventHolder.eventLayout = trafficLayout.findViewById(R.id.traffic_event_ly);
                trafficEventHolder.plateText = (TextView) trafficLayout.findViewById(R.id.traffic_car_plate);
                trafficEventHolder.typeText = (TextView) trafficLayout.findViewById(R.id.traffic_violation_type);
                trafficEventHolder.siteText = (TextView) trafficLayout.findViewById(R.id.traffic_violation_site);
                trafficEventHolder.timeText = (TextView) trafficLayout.findViewById(R.id.traffic_violation_time);
                trafficEventHolder.statusImage = (ImageView) trafficLayout.findViewById(R.id.traffic_violation_status);
                trafficEventHolder.sealImage = (ImageView) trafficLayout.findViewById(R.id.traffic_seal_img);
                // 点击图片查看详情
                trafficLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 从服务器上获取详情
                        TaskUtils.execute(new AsyncTask<Object, Object, TrafficEvent>() {
                            // The event id is captured when the task is created, so a panel
                            // switched to another event in the meantime is detected.
                            long eventId = trafficEventHolder.location.id;

                            @Override
                            protected TrafficEvent doInBackground(Object... args) {
                                TrafficEvent event = null;
                                // Uses the cached detail when its id matches; otherwise fetches it
                                // from reportService, and returns null if the panel has moved on.
                                if (trafficEventHolder != null && trafficEventHolder.location.id == eventId) {
                                    if (trafficEventHolder.event == null || trafficEventHolder.event.id != eventId) {
                                        // 服务器获取违章详情
                                        event = (TrafficEvent) reportService.queryEvent(Long.valueOf(eventId)).data;
                                    } else {
                                        // 先从缓存中获取
                                        event = trafficEventHolder.event;
                                    }
                                } // else:事件已经切换, 不播放
                                return event;
                            }

                            @Override
                            protected void onPostExecute(TrafficEvent result) {
                                if (result != null && isShown()) {
                                    // The result is cached in the holder so that a second tap on
                                    // the same event skips the server query.
                                    trafficEventHolder.event = result;
                                    if (result.story != null) {
                                        // 完成信息
                                        result.story.trafficEvt = result.copyNoStory();
                                        openDetail(result.story);
                                    }// else:不播放
                                } // else:网络出错, 不播放
                            }
                        });
                    }
                });
            }
            // A different event invalidates the cached detail so that the next tap fetches the
            // right one.
            if (trafficEventHolder.location == null || trafficEventHolder.location.id != event.id) {
                trafficEventHolder.event = null;
            }
            trafficEventHolder.location = event;
            // 设置牌照
            trafficEventHolder.plateText.setBackgroundResource(event.carType == 0 ? R.drawable.traffic_car_plate_small
                    : R.drawable.traffic_car_plate_big);
            trafficEventHolder.plateText.setText(event.plate);
            // 设置内容
            String wzdes = event.wzdes;
            if (StringUtils.isEmpty(wzdes)) {
                // 没有描述时本地生成
                wzdes = ReportTextUtils.getViolationDesc(
                        ReportTextUtils.getAreaDesc(event.areaCode, true, ReportTypeCode.getKeyByTypeCode(event.wgType)),
                        ReportTypeCode.getKeyByTypeCode(event.wgType));
            }
            trafficEventHolder.typeText.setText(wzdes);
            trafficEventHolder.siteText.setText(TrafficEvent.getShowAdress(event.location));
            trafficEventHolder.timeText.setText(TimeUtils.formatTime(event.commitDate, true));
            // 图标状态
            if (event.isStatusSupportShow()) {
                trafficEventHolder.statusImage.setVisibility(View.VISIBLE);
                // The status icon is chosen by getStatusIconRes and shown only when the event
                // supports showing its status.
                trafficEventHolder.statusImage.setImageResource(getStatusIconRes(event.status));
            }else{
                trafficEventHolder.statusImage.setVisibility(View.GONE);
            }
            if (event.isHandleStatus()) {
                trafficEventHolder.sealImage.setVisibility(View.VISIBLE);
            } else {
                trafficEventHolder.sealImage.setVisibility(View.GONE);
            }
            
            // The cover is requested as a square thumbnail sized thumbImageWidth.
            trafficEventHolder.image.setImageUrl(ImageUrlUtils.getThumbUrl(event.coverImg, thumbImageWidth, thumbImageWidth));
            trafficLayout.setVisibility(View.VISIBLE);
        } else {
            trafficLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 违章状态图标
     */
    private int getStatusIconRes(int status) {
    	//默认未受理，图标提交中
        int res = R.drawable.traffic_status_submiited;
        // Statuses 3, 7 and 8 share the accepted icon, 4 shows rejected, and anything else keeps
        // the submitted default.
        switch(status) {
        case 3:
            res = R.drawable.traffic_status_accepted;
            break;
        case 4:
            res = R.drawable.traffic_status_rejected;
            break;
        case 7:
        case 8:
            res = R.drawable.traffic_status_accepted;
            break;
        default:
            break;            
        }
        return res;
    }

    private void navigateToShop(int navType, VShopLocation shop) {
        // 0 opens app navigation, 1 calls openAmapNavi, and every other value, including 2, 3 and
        // −1 from ShopGuideDialog, falls to web navigation.
        switch(navType) {
        case 0:
            startBaiduNavi(VApplication.getApp(), shop, waitView, getString(R.string.onroad_navi_start));
            break;
        case 1: 
            openAmapNavi(VApplication.getApp(), shop);
            break;
        default:
            startBaiduWebNavi(VApplication.getApp(), shop, waitView, getString(R.string.onroad_navi_start));
            break;
        }
    }

    public void startBaiduNavi(final Context context, final VShopLocation shop, final View loadView, final String name) {
        // A null shop returns before the wait view is shown.
        if (shop == null) {
            return;
        }
        // The wait view stays visible while the location fix is fetched in the background.
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
        }
        TaskUtils.execute(new AsyncTask<Object, Object, AddressResult>() {
            @Override
            protected AddressResult doInBackground(Object... params) {
                return SdkManager.get().locationService.getLocation(3);
            }

            @Override
            protected void onPostExecute(AddressResult result) {
                // If the view was hidden meanwhile, nothing further happens.
                if (!isShown()) {
                    return;// 隐藏后不处理
                }
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }
                // The route starts at the current fix and ends at the shop, with the given name as
                // the start label.
                if (result != null) {
                    NaviParaOption para = new NaviParaOption();
                    para.startPoint(new LatLng(result.latitude, result.longitude));
                    para.endPoint(new LatLng(shop.latitude, shop.longitude));
                    para.startName(name);
                    para.endName(shop.name);
                    // If the app does not support navigation, the exception is ignored and nothing
                    // opens.
                    try {
                        BaiduMapNavigation.openBaiduMapNavi(para, context);
                    } catch (BaiduMapAppNotSupportNaviException e) {
                    }
                } else {
                    ToastUtils.show(R.string.onroad_navi_no_source);
                }
            }
        });
    }

    public void startBaiduWebNavi(final Context context, final VShopLocation shop, final View loadView, final String name) {
        // Same flow as startBaiduNavi, except that it opens the web navigation call.
        if (shop == null) {
            return;
        }
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
        }
        TaskUtils.execute(new AsyncTask<Object, Object, AddressResult>() {
            @Override
            protected AddressResult doInBackground(Object... params) {
                return SdkManager.get().locationService.getLocation(3);
            }

            @Override
            protected void onPostExecute(AddressResult result) {
                if (!isShown()) {
                    return;// 隐藏后不处理
                }
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }
                if (result != null) {
                    NaviParaOption para = new NaviParaOption();
                    para.startPoint(new LatLng(result.latitude, result.longitude));
                    para.endPoint(new LatLng(shop.latitude, shop.longitude));
                    para.startName(name);
                    para.endName(shop.name);
                    try {
                        BaiduMapNavigation.openWebBaiduMapNavi(para, context);
                    } catch (BaiduMapAppNotSupportNaviException e) {
                    }
                } else {
                    ToastUtils.show(R.string.onroad_navi_no_source);
                }
            }
        });
    }

    public static void openAmapNavi(Context context, VShopLocation shop) {
        // A null shop does nothing; otherwise no location fix is needed because only the
        // destination goes into the URI.
        if (null != shop) {
            com.google.android.gms.maps.model.LatLng al = shop.getLatLng().toGoogleLatLng();
            // The shop name and its coordinates converted by toGoogleLatLng fill the query; dev 0
            // and style 2 are fixed.
            String uri = String.format("androidamap://navi?sourceApplication=DashCamApp&poiname=%s&lat=%s&lon=%s&dev=%s&style=%s", shop.name,al.latitude,al.longitude,
                    0, 2);
            Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(uri)); 
            // setPackage limits the VIEW intent to that one package.
            intent.setPackage("com.autonavi.minimap"); 
            context.startActivity(intent);
        }
    }
    
    private void setWaitText(boolean forOpen) {
        // forOpen true shows the tap-to-watch text; false shows the request-wait text.
        statusText.setText(forOpen ? R.string.onroad_nearby_click_watch_text
                : R.string.vod_request_wait_text);
    }

    private void showLiveBroadcast(MapMarker marker, VodDevice vodDevice) {
        // The popup view is built and filled first, then handed to the shared dialog.
        showLiveBroadcastPopup(vodDevice);
        showLiveDialog(livebroadcastView);
    }

    /**
     * 缩略图弹层
     */
    private void showLiveBroadcastPopup(final VodDevice vodDevice) {
        // A fresh view is inflated on each call, and the class fields are repointed to its
        // widgets, which the loading tasks later write into.
        this.livebroadcastView = View.inflate(context, R.layout.nearby_livebroadcast_popview_layout, null);
        livebroadcastHead = (CircleNetworkImageView) livebroadcastView.findViewById(R.id.livebroadcast_head_img);
        livebroadcastNickname = (EmojiconTextView) livebroadcastView.findViewById(R.id.livebroadcast_nickname_tv);
        speedText = (TextView) livebroadcastView.findViewById(R.id.live_broadcaster_speed_tv);
        watchNumText = (TextView) livebroadcastView.findViewById(R.id.livebroadcast_watch_num_tv);
        addressText = (TextView) livebroadcastView.findViewById(R.id.livebroadcast_address_tv);
        statusText = (TextView) livebroadcastView.findViewById(R.id.livebroadcast_status_tv);
        actionButton = (Button) livebroadcastView.findViewById(R.id.livebroadcast_btn);
        //获取附近-车主的信息
        loadLiveBroadcastInfo(vodDevice);
        // When the device is sharing, the button closes the dialog; otherwise it switches the
        // status text to the wait message.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vodDevice.isSharing()){
                    dismissLiveDialog(vodDevice);
                }else{
                    setWaitText(false);
                }
            }
        });
    }

    
    /**
     * 加载车主信息
     */
    private void loadLiveBroadcastInfo(final VodDevice vodDevice) {
        // The avatar size is computed on first use and reused afterwards.
        coverWidth = coverWidth != 0 ? coverWidth : DisplayUtils.dip2px(VApplication.getApp(), 38);
        coverHeight = coverHeight != 0 ? coverHeight : DisplayUtils.dip2px(VApplication.getApp(), 38);
        //从后台拿观看人数和车速
        TaskUtils.execute(new AsyncTask<Object, Object, VodDevShareInfo>() {
            @Override
            protected VodDevShareInfo doInBackground(Object... params) {
                return vodService.querySharedInfoByCid(vodDevice);
            }

            @Override
            protected void onPostExecute(VodDevShareInfo result) {
                if(result != null){
                    vodDevice.shareInfo = result;
                }else{
                    Logger.e(TAG, "querySharedInfoByCid return null");
                }
                // Without a fresh result, the device's existing shareInfo supplies the watch
                // count.
                int watchNum = vodDevice.shareInfo.getShareUserList().size();
                watchNumText.setText(""+watchNum);
                speedText.setText(""+vodDevice.speed);
                // The button text shows the watch-request label or the watch-now label, depending
                // on isSharing.
                actionButton.setText(!vodDevice.isSharing() ? R.string.vod_request_watch_text : R.string.vod_watch_now_text);
            }
        });
        //根据绑定用户信息，后台拿车主信息
        TaskUtils.execute(new AsyncTask<Object, Object, User>() {
            @Override
            protected User doInBackground(Object... params) {
                User u = new User();
                u.id = vodDevice.bindUserId;
                try {
                    // Any failure of the user query yields null, and the nickname and avatar then
                    // stay unset.
                    u = SdkManager.get().userService.queryUserInfo(u);
                } catch (Exception e) {
                    u = null;
                    e.printStackTrace();
                }
                return u;
            }

            @Override
            protected void onPostExecute(User result) {
                if(result != null){
                    //更新缩略图
                    if(!StringUtils.isEmpty(result.coverPath)){
                        vodDevice.coverUrl = result.coverPath;
                        livebroadcastHead.setImageUrl(ImageUrlUtils.getThumbUrl(vodDevice.coverUrl,coverWidth,coverHeight));
                    }
                    //更新昵称
                    if(!StringUtils.isEmpty(result.nickName)){
                        vodDevice.bindvyouUserName = result.nickName;
                        livebroadcastNickname.setString(vodDevice.bindvyouUserName);
                    }
                }
            }
        });
        //设置下地址
        TaskUtils.execute(new AsyncTask<Object, Object, AddressResult>() {
            @Override
            protected AddressResult doInBackground(Object... params) {
                // The address lookup uses the device's own coordinate type.
                AddressResult result = CoordConverter.queryAddress(new GpsPoint(vodDevice.latitude, vodDevice.longitude, vodDevice.gpsType));
                return result;
            }
            
            @Override
            protected void onPostExecute(AddressResult result) {
                if(result !=null){
                    vodDevice.addrinfo = result.getAddress();
                    addressText.setText(vodDevice.addrinfo);
                }
            }
            
        });

    }
    
    private void dismissLiveDialog(VodDevice device) {
        // Closes the shared live dialog; the device argument is not used.
        liveDialog.dismiss();
    }

    private void showLiveDialog(View view) {
        // A single dialog is created once and reused, with only its content replaced.
        liveDialog = liveDialog == null ? new BaseDialog(activity, "live_broadcast_dialog") : liveDialog;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example in portrait 1080×1920: width 864 and height 864; in landscape 1920×1080: width
        // 1536 and height 864.
        int width = (int) (dm.widthPixels * 0.8);
        int height = 0;
        if (dm.widthPixels > dm.heightPixels) {
            height = (int) (dm.heightPixels * 0.8);
        } else {
            height = width;
        }

        // The computed height is used as the content width and the height is wrap-content (−2), so
        // landscape dialogs are capped by screen height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, -2);
        liveDialog.setContentView(view, params);
        liveDialog.customSize = true;
        liveDialog.show();
        // Tapping outside the dialog closes it; this is set after show.
        liveDialog.setCanceledOnTouchOutside(true);
    }
    
    /**
     * 缩略图弹层
     */
    private void showShopPopup(MapMarker marker, final VShopLocation shop) {
        // A new popup view is built on each tap and filled straight from the shop fields.
        View shopView = View.inflate(this.context, R.layout.nearby_shop_popview_layout, null);
        com.bririrex.app.ui.widget.VNetworkImageView iconImg = (com.bririrex.app.ui.widget.VNetworkImageView) shopView.findViewById(R.id.nearby_shop_icon);
        TextView shopname = (TextView)shopView.findViewById(R.id.nearby_shop_name);
        TextView location = (TextView)shopView.findViewById(R.id.nearby_shop_location);
        TextView call = (TextView)shopView.findViewById(R.id.nearby_shop_phone);
        View guideLayout = shopView.findViewById(R.id.nearby_shop_guide_layout);
        // The cover thumbnail is requested at 67×38 dp in pixels and centre-cropped.
        int shopImgW = DisplayUtils.dip2px(VApplication.getApp(), 67);
        int shopImgH = DisplayUtils.dip2px(VApplication.getApp(), 38);
        iconImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconImg.setImageUrl(ImageUrlUtils.getThumbUrl(shop.coverPath,shopImgW,shopImgH));
        shopname.setText(shop.name);
        location.setText(shop.address);
        call.setText(shop.phone1);
        guideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG,"guideLsn onclick");
                // The guide dialog lists only the map apps that MapStatusUtils reports as
                // installed; the web item is always shown.
                shopGuideDialog = new ShopGuideDialog(getContext(), MapStatusUtils.getInstalledMaps(), shop);
                shopGuideDialog.show();
                shopGuideDialog.setCanceledOnTouchOutside(true);
                shopGuideDialog.setCancelable(true);
            }
        });
        GpsPoint gps = marker.getPosition();
        // The negated thumb size plus 3 px is passed as the offset so the window clears the marker
        // icon.
        int titleImgSize = (int) (getContext().getResources().getDimension(R.dimen.onroad_shop_map_thumb_img_w) + 3);
        mapAdapter.showInfoWindow(shopView, gps, -titleImgSize);
    }

    /**
     * 清除选中标记
     */
    private void clearSelection() {
        // Hides the info window and drops the selection; markers keep their look until the next
        // refresh rebinds them.
        mapAdapter.hideInfoWindow();
        selectedMarker = null;
    }

    class NearbyListAdapter extends HorizontalListAdapter implements View.OnClickListener {
        /**
         * Tag object for each recycled list row, holding its widgets and bound location.
         */
        class ListItemHolder {
            int position;
            com.bririrex.app.ui.widget.VNetworkImageView image;
            View videoTag;
            ResLocation location;
        }

        @Override
        public int getCount() {
            // Reads the listItems field on every call, so a swapped list is picked up at the next
            // notify.
            return listItems.size();
        }

        @Override
        public Object getItem(int p) {
            // Returns null for an empty list instead of throwing.
            return listItems.isEmpty() ? null : listItems.get(p);
        }

        @Override
        public View getView(int p, View v) {
            ListItemHolder h;
            // Rows are recycled: a new view is inflated only when none is passed, and its holder
            // is kept in the view tag.
            if (v == null) {
                v = View.inflate(activity, R.layout.onroad_nearby_listitem_thumb, null);
                h = new ListItemHolder();
                v.setTag(h);
                v.setOnClickListener(this);
                h.image = (com.bririrex.app.ui.widget.VNetworkImageView) v.findViewById(R.id.content_img);
                h.videoTag = v.findViewById(R.id.video_tag_view);
                h.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                h = (ListItemHolder) v.getTag();
            }
            h.position = p;
            // Each list entry is cast to ResLocation, so only resource clusters may fill
            // listItems.
            h.location = (ResLocation) getItem(p);
            h.videoTag.setVisibility(h.location.contentType == 1 ? View.VISIBLE
                    : View.GONE);
            h.image.setImageUrl(ImageUrlUtils.getThumbUrl(h.location.coverPath, thumbImageWidth, thumbImageWidth));
            return v;
        }

        @Override
        public void onClick(View v) {
            // The holder stored as the row's tag supplies the location bound at the last getView.
            ListItemHolder holder = (ListItemHolder) v.getTag();
            openDetail(holder.location);
        }
    }

    /**
     * Keeps the markers on the map in step with the clusters, keyed by an anchor string built from
     * point and type.
     */
    class MarkerCache {
        /**
         * Key to cluster, read by the marker click listener.
         */
        private HashMap<String, ClusterItem> clusterItems = new HashMap<String, ClusterItem>();
        /**
         * Key to marker currently on the map.
         */
        private HashMap<String, MapMarker> markers = new HashMap<String, MapMarker>();
        /**
         * Key to the thumb view rendered into that marker.
         */
        private HashMap<String, MarkerThumbHolder> thumbs = new HashMap<String, MarkerThumbHolder>();
        /**
         * Thumbs of removed markers, reused by recycleThumb.
         */
        private LinkedList<MarkerThumbHolder> recycledThumbs = new LinkedList<MarkerThumbHolder>();

        public ClusterItem getClusterItem(String key) {
            return clusterItems.get(key);
        }

        private MarkerThumbHolder obtainThumb(int type) {
            // A pooled holder of the same type is preferred; otherwise a new view is inflated for
            // that type.
            MarkerThumbHolder holder = recycleThumb(type);
            if (holder == null) {
                holder = new MarkerThumbHolder();
                // Shop, traffic and video markers use the static shop layout; resources use the
                // layout with a network image and a video tag.
                if(type == MapOverlayItem.TYPE_SHOP || type == MapOverlayItem.TYPE_TRAFFIC || type == MapOverlayItem.TYPE_VOD) {//店家、违章、直播
                    holder.view = View.inflate(activity, R.layout.onroad_shop_marker_thumb, null);
                    holder.image = (ImageView) holder.view.findViewById(R.id.content_img);
                    holder.rootView = holder.view.findViewById(R.id.root_view);
                } else {//res resloc
                    holder.view = View.inflate(activity, R.layout.onroad_nearby_marker_thumb, null);
                    holder.image = (com.bririrex.app.ui.widget.VNetworkImageView) holder.view.findViewById(R.id.content_img);
                    // Resource images report each load back to onImageLoaded so the marker icon
                    // can be redrawn.
                    holder.videoTag = holder.view.findViewById(R.id.video_tag_view);                    
                    ((com.bririrex.app.ui.widget.VNetworkImageView) holder.image).setOnLoadedListener(OnRoadNearbyHandlerView.this);
                }
                holder.type = type;
                holder.countText = (TextView) holder.view.findViewById(R.id.num_text);
                holder.countLayout = holder.view.findViewById(R.id.num_text_layout);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image's tag points at its root view, the first link onImageLoaded follows to
                // reach the marker.
                holder.image.setTag(holder.view);
            }
            return holder;
        }

        private MarkerThumbHolder recycleThumb(int type) {
            MarkerThumbHolder holder = null;
            // 回收3个后直接使用同类型的
            if (recycledThumbs.size() > 2) {
                int count = 0;
                for (MarkerThumbHolder h : recycledThumbs) {
                    if (h.type == type) {
                        count++;
                        if (holder == null) {
                            holder = h;
                        }
                    }
                }
                if (count < 3) {// 没办法找到相同类型的，就生成新的
                    holder = null;
                }
            }
            if (holder != null) {
                // The chosen holder is taken out of the pool so that two markers never share one
                // view.
                recycledThumbs.remove(holder);
            }
            return holder;
        }

        /**
         * 刷新标注，添加显示新增的标记，移除不显示的标记，不改变仍显示的标记
         */
        public void refreshMarkers() {
            HashMap<MapOverlayItem, ClusterItem> addMap;
            synchronized (overlayItems) {
                // Clustering runs under the overlayItems lock so that a background rebuild cannot
                // change the list while it is read.
                addMap = MapOverlayItem.cluster(mapAdapter.getZoom(),
                        overlayItems);
            }
            HashSet<String> newMarkerKeys = new HashSet<String>();
            boolean selected = false;
            MapMarker selectedNewMarker = null;
                for (Map.Entry<MapOverlayItem, ClusterItem> newItem : addMap.entrySet()) {
                    MapOverlayItem o = newItem.getKey();
                    int size = newItem.getValue().count;
                    GpsPoint point = o.point;
                    // The key combines exact coordinates with the type, so the same point in
                    // another mode gets a different marker.
                    String anchorKey = point.latitude + "/" + point.longitude + "-" + o.type;
                    newMarkerKeys.add(anchorKey);
                    clusterItems.put(anchorKey, newItem.getValue());
                    MarkerThumbHolder th = thumbs.get(anchorKey);
                    // A key already on the map keeps its marker; only its extra, its binding and
                    // its icon bitmap are refreshed.
                    if (th != null) {
                        selectedNewMarker = markers.get(anchorKey);
                        selectedNewMarker.setExtra("anchor_key", anchorKey);
                        // selected stays true once any bound marker matches the selection.
                        selected |= bindMarker(th, o, size, selectedNewMarker);
                        // The icon is re-rendered from the rebound view because the map holds a
                        // bitmap copy.
                        selectedNewMarker.updateIcon(th.view);
                    } else {
                        // The Baidu marker options carry the key in this Bundle; Google markers
                        // get it through saveExtra instead.
                        Bundle extras = new Bundle();
                        extras.putString("anchor_key", anchorKey);
                        MarkerThumbHolder nth = obtainThumb(o.type);
                        // A new key has no marker yet, so it cannot match the current selection.
                        selected |= bindMarker(nth, o, size, null);
                        // Shop, traffic and video markers use the default anchor; resource markers
                        // use markerAnchor.
                        if(o.type == MapOverlayItem.TYPE_SHOP || o.type == MapOverlayItem.TYPE_TRAFFIC || o.type == MapOverlayItem.TYPE_VOD) {
                            // SdkConfig.useGoogleMap chooses which map library builds the marker.
                            if(SdkConfig.useGoogleMap) {
                                    BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(MapStatusUtils.viewToBitmap(nth.view));
                                    MarkerOptions options = new MarkerOptions().position(point.toGoogleLatLng()).icon(des);
                                    selectedNewMarker = new MapMarker((Object) mapAdapter.addGoogleMarker(options));
                                    selectedNewMarker.saveExtra("anchor_key", anchorKey);
                            } else {
                                com.baidu.mapapi.map.BitmapDescriptor des = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(nth.view);
                                com.baidu.mapapi.map.MarkerOptions options = new com.baidu.mapapi.map.MarkerOptions().position(point.toBaiduLatLng())
                                                .icon(des).extraInfo(extras);
                                selectedNewMarker = new MapMarker((Object) mapAdapter.addBaiduMarker(options));
                            }
                        } else {
                            if(o.type == MapOverlayItem.TYPE_RES_VIDEO) {
                                nth.videoTag.setVisibility(View.VISIBLE);
                            } else {
                                nth.videoTag.setVisibility(View.GONE);
                            }
                            if(SdkConfig.useGoogleMap) {
                                    BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(MapStatusUtils.viewToBitmap(nth.view));
                                    MarkerOptions options = new MarkerOptions().position(point.toGoogleLatLng())
                                                    .anchor(markerAnchor[0], markerAnchor[1]).icon(des);
                                    selectedNewMarker = new MapMarker((Object) mapAdapter.addGoogleMarker(options));
                                    selectedNewMarker.saveExtra("anchor_key", anchorKey);
                            } else {
                                com.baidu.mapapi.map.BitmapDescriptor des = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(nth.view);
                                com.baidu.mapapi.map.MarkerOptions options = new com.baidu.mapapi.map.MarkerOptions().position(point.toBaiduLatLng())
                                                .anchor(markerAnchor[0], markerAnchor[1]).icon(des).extraInfo(extras);
                                selectedNewMarker = new MapMarker((Object) mapAdapter.addBaiduMarker(options));
                            }
                        }
                        // The marker and thumb are stored under the key, and the view tag links
                        // back to the marker for onImageLoaded.
                        markers.put(anchorKey, selectedNewMarker);
                        thumbs.put(anchorKey, nth);
                        nth.view.setTag(selectedNewMarker);
                        if(nth.type == MapOverlayItem.TYPE_SHOP || nth.type == MapOverlayItem.TYPE_TRAFFIC || nth.type == MapOverlayItem.TYPE_VOD) {
                            // 商家使用静态图标
                        } else {
                            // Only resource markers load a cover image, taken from the cluster's
                            // representative ResLocation.
                            String coverPath = ((ResLocation) (newItem.getValue()).getData()).coverPath;
                            ((com.bririrex.app.ui.widget.VNetworkImageView) nth.image).setImageUrl(ImageUrlUtils.getThumbUrl(coverPath,thumbImageWidth,thumbImageWidth));
                        }
                    }
                }
            // 商家点击选中
            if (!selected) {
                // When no bound marker matched the selection, the info window is hidden and the
                // selection dropped.
                clearSelection();
            }
            // Anything not produced by this pass is removed after all current keys are collected.
            removeStaleMarkers(newMarkerKeys);
        }

        void removeStaleMarkers(HashSet<String> newMarkerKeys) {
            ArrayList<String> removedKeys = new ArrayList<String>();
            // Keys are gathered first and removed afterwards, so the map is not changed while it
            // is being iterated.
            for (Map.Entry<String, MapMarker> e : markers.entrySet()) {
                Logger.d(TAG, "Key=" + e.getKey());
                if (!newMarkerKeys.contains(e.getKey())) {
                    Logger.d(TAG, "empty Key=" + e.getKey());
                    removedKeys.add(e.getKey());
                }
            }
            for (String key : removedKeys) {
                // Each stale marker is taken off the map, and its thumb returns to the pool for
                // reuse.
                markers.remove(key).remove();
                recycledThumbs.add(thumbs.remove(key));
            }
        }

        /*
         * 绑定标记
         */
        boolean bindMarker(MarkerThumbHolder holder, MapOverlayItem item, int size, MapMarker selectedMarker) {
            // Returns true only for a single shop or traffic item whose marker equals the selected
            // one; clusters are never selected.
            boolean selected = false;
            // A cluster shows its count; shop, video and traffic clusters hide the image and use a
            // background that marks several items.
            if (size > 1) {
                holder.countText.setText("" + size);
                holder.countLayout.setVisibility(View.VISIBLE);
                if(holder.type == MapOverlayItem.TYPE_SHOP) {//商家多个
                    holder.image.setVisibility(View.GONE);
                    holder.rootView.setBackgroundResource(R.drawable.onroad_shop_bg_nor);
                } else if(holder.type == MapOverlayItem.TYPE_VOD) {//直播多个
                    holder.image.setVisibility(View.GONE);
                    holder.rootView.setBackgroundResource(R.drawable.nearby_vod_bg_more);
                } else if(holder.type == MapOverlayItem.TYPE_TRAFFIC) {//违章多个
                    holder.image.setVisibility(View.GONE);
                    holder.rootView.setBackgroundResource(R.drawable.nearby_traevent_bg_more);
                } else {
                    // Resource clusters keep the cover image and show the video tag only for the
                    // video type.
                    holder.image.setVisibility(View.VISIBLE);
                    if(holder.type == MapOverlayItem.TYPE_RES_VIDEO) {//视频图标
                        holder.videoTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoTag.setVisibility(View.GONE);
                    }
                }
            } else {
                // Single items hide the count badge; a reused holder may still show one from a
                // cluster.
                holder.countLayout.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                if(item.type == MapOverlayItem.TYPE_SHOP) {// 点选中的状态换图标
                    // equals is checked against the marker passed in, which is null for new
                    // markers, so those never match.
                    if (OnRoadNearbyHandlerView.this.selectedMarker != null && OnRoadNearbyHandlerView.this.selectedMarker.equals(selectedMarker)) {
                        selected = true;
                        holder.rootView.setBackgroundResource(R.drawable.onroad_shop_bg_nor_sel);
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.rootView.setBackgroundResource(R.drawable.onroad_shop_bg_nor);
                        holder.image.setVisibility(View.VISIBLE);
                    }
                }
                // A single video device shows a background for sharing or not sharing, with no
                // image.
                if(item.type == MapOverlayItem.TYPE_VOD && item.data != null && item.data instanceof VodDevice) {
                    if(((VodDevice)item.data).isSharing()) {
                        holder.rootView.setBackgroundResource(R.drawable.nearby_vod_enable_bg);                        
                    } else {
                        holder.rootView.setBackgroundResource(R.drawable.nearby_vod_disable_bg);
                    }
                    holder.image.setVisibility(View.GONE);
                }
                // A single traffic event always hides the image and uses the select or unselect
                // background.
                if(item.type == MapOverlayItem.TYPE_TRAFFIC) {
                    holder.image.setVisibility(View.GONE);
                    if (OnRoadNearbyHandlerView.this.selectedMarker != null && OnRoadNearbyHandlerView.this.selectedMarker.equals(selectedMarker)) {
                        selected = true;
                        holder.rootView.setBackgroundResource(R.drawable.nearby_traevent_bg_select);
                    } else {
                        holder.rootView.setBackgroundResource(R.drawable.nearby_traevent_bg_unselect);
                    }
                }
            }
            return selected;
        }
    }

    /**
     * Reusable marker thumb: the root view rendered into the icon plus the widgets bindMarker
     * changes.
     */
    static class MarkerThumbHolder {
        View view;
        ImageView image;
        View videoTag;
        TextView countText;
        View countLayout;
        int type;
        /**
         * rootView is looked up only for the shop layout; resource thumbs leave it null and
         * bindMarker does not touch it for them.
         */
        View rootView;// 凸起背景布局
    }

    static class ViewportRange {
        /**
         * Two corners as taken from the screen: start from the top-right pixel, end from the
         * bottom-left pixel.
         */
        GpsPoint start, end;

        ViewportRange(GpsPoint s, GpsPoint e) {
            start = s;
            end = e;
        }
    }

    /**
     * Lets the user pick a navigation target for one shop; each choice maps to a navType for
     * navigateToShop and then closes the dialog.
     */
    class ShopGuideDialog extends BaseDialog {
        private View contentView;
        private View baiduItem;
        private View gaodeItem;
        private View googleItem;
        private View qqItem;
        private View webItem;
        /**
         * Indexes 0 to 3 match the first four items in layout order; the web item has no flag.
         */
        private boolean[] mapAvailable;
        private VShopLocation shop;

        public ShopGuideDialog(Context context, boolean[] mapAvailable, VShopLocation shop) {
            super(context,"NearbyShopGuideDialog");
            this.mapAvailable = mapAvailable;
            this.shop = shop;
            init();
        }

        private void init() {
            initViews();
            bindClicks();
            // Measuring with UNSPECIFIED gives the content's natural height, and the dialog uses
            // that height with a fixed 230 dp width.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            setDialogSize(DisplayUtils.dip2px(getContext(), 230),
                    contentView.getMeasuredHeight());
        }

        private void initViews() {
            contentView = getLayoutInflater().inflate(R.layout.nearby_shop_guide_layout, null);
            baiduItem = contentView.findViewById(R.id.map_baidu_layout);
            gaodeItem = contentView.findViewById(R.id.map_gaode_layout);
            googleItem = contentView.findViewById(R.id.map_google_layout);
            qqItem = contentView.findViewById(R.id.map_qq_layout);
            webItem = contentView.findViewById(R.id.map_web_layout);
        }

        private void bindClicks() {
            // Items for unavailable apps are removed from the layout, which the measured height
            // then reflects.
            baiduItem.setVisibility(mapAvailable[0] ? View.VISIBLE : View.GONE);
            gaodeItem.setVisibility(mapAvailable[1] ? View.VISIBLE : View.GONE);
            googleItem.setVisibility(mapAvailable[2] ? View.VISIBLE : View.GONE);
            qqItem.setVisibility(mapAvailable[3] ? View.VISIBLE : View.GONE);
            View.OnClickListener lsn = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                    case R.id.map_baidu_layout:
                        navigateToShop(0, shop);
                        dismiss();
                        break;
                    case R.id.map_gaode_layout:
                        navigateToShop(1, shop);
                        dismiss();
                        break;
                    case R.id.map_google_layout:
                        navigateToShop(2, shop);
                        dismiss();
                        break;
                    case R.id.map_qq_layout:
                        navigateToShop(3, shop);
                        dismiss();
                        break;
                    case R.id.map_web_layout:
                        // The web item passes −1, which navigateToShop sends to its default web
                        // branch.
                        navigateToShop(-1, shop);
                        dismiss();
                        break;
                    }
                }
            };
            baiduItem.setOnClickListener(lsn);
            gaodeItem.setOnClickListener(lsn);
            googleItem.setOnClickListener(lsn);
            qqItem.setOnClickListener(lsn);
            webItem.setOnClickListener(lsn);
        }

        public void setDialogSize(int width, int height) {
            // Replaces the dialog content with fixed layout params instead of wrapping.
            setContentView(contentView, new ViewGroup.LayoutParams(width, height));
        }
    }

    /**
     * Cached views of the traffic panel plus the shown location and its last fetched detail, which
     * the click task compares by id.
     */
    static class TrafficEventHolder {
        VTraEventLocation location;
        com.bririrex.app.ui.widget.VNetworkImageView image;
        TrafficEvent event;
        public View eventLayout;
        public TextView plateText;
        public TextView typeText;
        public TextView siteText;
        public TextView timeText;
        public ImageView statusImage;
        public ImageView sealImage;
    }

    /* (non-Javadoc)
     * @see com.bririrex.app.ui.handlerview.AbsHandlerView#onPause()
     */
    @Override
    public void onPause() {
        // Only forwards the pause to the map adapter.
        mapAdapter.onPause();
    }

    /* (non-Javadoc)
     * @see com.bririrex.app.ui.handlerview.AbsHandlerView#restoreMapState(android.os.Bundle)
     */
    @Override
    public void restoreMapState(Bundle state) {
        // Map state restoration is handed to the adapter as is.
        mapAdapter.restoreState(state);
    }
}
