/*
 * Shows the locally stored trip tracks as a list, and uses the map at the top of the screen to
 * render missing track thumbnails. onCreate sets up that map and the list, then initData loads the
 * Resfrag records in the background, fills resFrags, and starts two passes: doCreateThumb and
 * queryTracksLocation. doCreateThumb walks tracks that have no thumbnail file, draws each one on
 * the top map and animates to its bounds. When the map settles at the computed zoom, mapListener
 * takes a snapshot, saves it as a JPG and stores its path through trackDao. curTrack and
 * isDoCreateTrackPre hand each track between the worker thread and these UI callbacks. Rows show
 * track statistics and either the saved thumbnail or the track drawn on a small map of their own.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.baidu.mapapi.model.LatLng;
import com.beltetix.filecache.VCacheBitmap;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.onroad.activity.OnroadDetailActivity;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹列表
 */
public class TrackListActivity extends AbsActionbarActivity {
    /**
     * Track list; onCreate adds a blank footer so there is spare space below the last row.
     */
    protected ListView listView;
    /**
     * TrackListAdapter backed by resFrags; every edit to resFrags is wrapped in
     * notifyDataSetInvalidated and notifyDataSetChanged.
     */
    BaseAdapter adapter;
    /**
     * Adapter of the top map. It draws each track for its thumbnail snapshot, and it receives the
     * activity's lifecycle calls.
     */
    private AbsMapAdapter mapCtrl;

    private VMapView trackMapView;
	private ActionBar actionBar;
    private View waitView;

    /**
     * True while a thumbnail pass runs. doCreateThumb sets it and the runnable's onFinished clears
     * it, and onResume starts a new pass only while it is false.
     */
    private boolean isDoCreateTrack = false;
    /**
     * Marks one track as in progress, from the start of its drawing task until its snapshot is
     * handled or it fails. The worker thread polls it together with curTrack, so it is volatile.
     */
    private volatile boolean isDoCreateTrackPre = false;
    /**
     * Track whose snapshot is awaited. It is set in the drawing task's onPostExecute and cleared
     * in the snapshot callback, which releases the worker's wait loop.
     */
    private volatile MotionTrack curTrack;
    private VLatLng curTrackCenter;
    /**
     * Zoom the top map is animated to for curTrack. onMapStatusChangeFinish acts only when the
     * reported zoom equals it exactly, so other status changes, such as the initial 3.5 zoom, are
     * ignored.
     */
    private float curTrackZoom;

    /**
     * Overlays drawn on the top map for the current thumbnail; they are removed before the next
     * track is drawn.
     */
    public ArrayList<Object> currTumbOverlays = new ArrayList<Object>();
    private static final String TAG = "TracesActivity";
    /**
     * Set in onCreate to the shorter screen side, with height at 9/16 of it. For a 1080x2340
     * screen: width 1080, height 1080*9/16 = 607. getView falls back to the parent's size when
     * either is 0.
     */
    int width = 0;
    int height = 0;
    /**
     * The list object returned by getLocalResFrags itself, which the thumbnail pass iterates.
     * Removals from resFrags do not affect it.
     */
    private List<Resfrag> allFrag;
    /**
     * Rows shown by the adapter. It is a copy of the loaded list, edited by deletes and by results
     * from the detail screen.
     */
    List<Resfrag> resFrags = new ArrayList<Resfrag>();
    private LocalStoryService storyService = null;
    /**
     * Every row map adapter created in getView, collected so onDestroy can destroy each of them.
     */
    List<AbsMapAdapter> trackMapAdapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Assumes the theme provides a support action bar; a null bar would throw here.
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.activity_title_drive_trace);

        View layout = View.inflate(this, R.layout.trace_activity_list, null);
        setContentView(layout);;
        setGestureEnable(true);

        //轨迹地图
        trackMapView = (VMapView) findViewById(R.id.trace_create_map);
        
        mapCtrl = trackMapView.getAdapter();
        // The callback runs once the map is ready. It hides the zoom controls, registers
        // mapListener (which drives the snapshots) and adds the bounds polygon overlay.
        mapCtrl.initData(() -> {
            mapCtrl.showZoomControls(false);
            mapCtrl.setOnMapStatusChangeListener(mapListener);
            mapCtrl.addOverlay(OverlayFactory.getFuzzyBoundsPolygonOverlay(1));
        });

        //轨迹列表
        listView = (ListView) findViewById(R.id.trace_list);
        // The empty footer only adds height; getCount still counts just resFrags.
        TextView footer = new TextView(this);
        int h = getResources().getDimensionPixelSize(R.dimen.track_list_footer_height);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h));
        listView.addFooterView(footer);
        // The Bundle is passed on, but the adapter constructor does not use it.
        adapter = new TrackListAdapter(savedInstanceState);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);

        //等待视图
        waitView = findViewById(R.id.wait_progress);

        DisplayMetrics displayMetrics = DisplayUtils.getDisplaySize(this);
        // Max and min make width the shorter side whatever the current orientation, so row sizing
        // does not depend on rotation.
        int max = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        displayMetrics.heightPixels = max;
        displayMetrics.widthPixels = min;
        width = displayMetrics.widthPixels;
        height = width * 9 / 16;
        // Loading starts only after the map, list and wait view exist, because its callbacks use
        // all three.
        initData();
    }

    private void initData() {
        storyService = AppLib.getInstance().storyMgr;
        // Loads the stored records off the UI thread, with the wait view shown until the result
        // arrives.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<Resfrag>>() {
            @Override
            protected void onPreExecute() {
                waitView.setVisibility(View.VISIBLE);
            }

            @Override
            protected List<Resfrag> doInBackground(Object... params) {
                return storyService.getLocalResFrags();
            }

            @Override
            protected void onPostExecute(List<Resfrag> result) {
                // The result is dropped only once the activity is finishing. While hidden, the
                // list is still filled, and onResume starts the thumbnail pass that doCreateThumb
                // skips here.
                if (isFinishing()) {
                    return;
                }
                waitView.setVisibility(View.GONE);
                // Invalidates the data, replaces the contents of resFrags in place (the adapter
                // keeps reading the same list), and then reports the change.
                adapter.notifyDataSetInvalidated();
                resFrags.clear();
                resFrags.addAll(result);
                adapter.notifyDataSetChanged();
                // allFrag keeps the result list itself, while resFrags holds a copy, so later row
                // edits do not change the set of tracks the thumbnail pass walks.
                allFrag = result;
                // Both passes need the filled lists, so they start only here.
                doCreateThumb();
                queryTracksLocation();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result is ignored, whatever its request code.
        if(resultCode == Activity.RESULT_CANCELED){
            return;
        }
        //详情页返回
        if(5 == requestCode){
            if(data != null){
                adapter.notifyDataSetInvalidated();
                // indexOf matches the returned record by equals. The old entry is removed and the
                // returned one is put back at the same index unless it is flagged deleted, so
                // edits replace the row and deletions drop it. With no match the list is
                // unchanged.
                Resfrag frag = data.getParcelableExtra("extra_resfrag");
                int index = resFrags.indexOf(frag);
                if(index >= 0){
                    resFrags.remove(index);
                    if(!frag.isDeleted){
                        resFrags.add(index, frag);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each row map is destroyed in its own try, so one failure does not skip the others or the
        // top map.
        for (AbsMapAdapter mapAdapter : trackMapAdapters) {
            try {
                mapAdapter.onDestroy();
            } catch (Exception e) {
            }
        }
        try {
            mapCtrl.onDestroy();
        } catch (Exception e) {
        }
        // Nulled only after the loop above has used the list.
        trackMapAdapters = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the top map is told; row maps get onLowMemory once, when their row is created.
        mapCtrl.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar's home button closes the screen.
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the top map; row maps receive no pause call here.
        mapCtrl.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapCtrl.onResume();
        // A pass that stopped because the activity was hidden is restarted on return. The check
        // avoids a second worker while one is still running.
        if (!isDoCreateTrack) {
            doCreateThumb();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the top map save its own state into the same Bundle.
        mapCtrl.onSaveInstanceState(outState);
    }

    /**
     * Turns the end of the top map's animation into a thumbnail snapshot. Only
     * onMapStatusChangeFinish acts.
     */
    private IMapAdapter.VMapStatusChangeListener mapListener = new IMapAdapter.VMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(VMapStatus status) {

        }

        @Override
        public void onMapStatusChangeFinish(VMapStatus status) {
            // A snapshot is taken only while a track is awaited, the flag is set and the zoom
            // equals curTrackZoom, so the 3.5 reset and stray moves produce no file.
            if (null == curTrack || status.getZoom() != curTrackZoom || !isDoCreateTrackPre) {
                return;
            }
            // 地图已移到当前轨迹后再截图作为缩略图
            try {
                // The snapshot arrives asynchronously, and curTrack is read again there because it
                // may have been cleared in between.
                mapCtrl.snapshot(new IMapAdapter.VSnapshotReadyCallback() {
                    @Override
                    public void onSnapshotPre() {
                    }

                    @Override
                    public void onSnapshotReady(Bitmap snapshot) {
                        try {
                            if(null == curTrack)
                                return;
                            // Nothing is saved while the activity is not shown; finally still
                            // clears the state, so the worker loop can end.
                            if (!isActivityShow()) {
                                return;
                            }
                            // If a thumbnail file already exists for the track, it is kept and not
                            // overwritten.
                            if (!StringUtils.isEmpty(curTrack.thumbUrl) && new File(curTrack.thumbUrl).exists()) {
                                return;
                            }

                            if (null != snapshot) {
                                String srcPath = StorageMgr.getThumbPathByGpsDataPath(curTrack.gpsDataPath);
                                // Thumbnail directory for the GPS data path, plus "MotionTrack_",
                                // the formatted create time and "_thumb.JPG". Tracks with the same
                                // create time string map to the same file.
                                String path = srcPath + "MotionTrack_" + MapUtils.formatCameraTimeStr(curTrack.createTime, false) + "_thumb.JPG";
                                boolean result = FileUtils.saveBitmapToFile(snapshot, 0, path);
                                // thumbUrl is set and stored only when saving reported success and
                                // the file exists. Later passes and getView then use the image and
                                // skip drawing.
                                if (result && new File(path).exists()) {
                                    curTrack.thumbUrl = path;
                                    storyService.trackDao.updateThumeb(curTrack.id, curTrack.thumbUrl);
                                }
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                        }finally {
                        	TrackListActivity.this.curTrack = null;
                            TrackListActivity.this.isDoCreateTrackPre = false;
                        }
                    }
                });
            } catch (Exception e) {
                // A snapshot call that throws must also clear both fields, or the worker would
                // keep waiting for this track.
                VLog.e(TAG, e);
            	TrackListActivity.this.curTrack = null;
                TrackListActivity.this.isDoCreateTrackPre = false;
            }
        }

        @Override
        public void onMapStatusChange(VMapStatus status) {
        }
    };

    /**
     * Needs loaded, non-empty data and a visible activity; otherwise it does nothing and leaves
     * isDoCreateTrack as it was.
     */
    private void doCreateThumb() {
        if (null == allFrag || allFrag.isEmpty() || !isActivityShow()) {
            return;
        }
        // Resets the hand-off state, then zooms the top map out to 3.5 with no center before the
        // first track.
        curTrack = null;
        isDoCreateTrack = true;
        mapCtrl.animateMapStatus(null, 3.5F, 1, false);
        final DisplayMetrics displayMetrics = DisplayUtils.getDisplaySize(getContext());
        // Zoom is fitted to the shorter screen side and the track map height from resources. If
        // either is 0, the pass stops before any work.
        final int mapViewWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int mapViewHeight = getResources().getDimensionPixelSize(R.dimen.track_mapview_height);
        if (mapViewWidth == 0 || mapViewHeight == 0) {
            return;
        }
        // vrun waits in a polling loop for UI-thread callbacks (onPostExecute, the snapshot), so
        // it must not run on the UI thread. Tracks are handled one at a time, in list order.
        VRunnable runnable = new VRunnable("do_create_map_thumb") {
            @Override
            public void vrun() {
                for (Resfrag f : allFrag) {
                    final MotionTrack track = f.track;
                    // Tracks without a record, or whose thumbnail file already exists, are skipped
                    // without drawing.
                    if (null == track || (!StringUtils.isEmpty(track.thumbUrl) && new File(f.track.thumbUrl).exists())) {
                        continue;
                    }
                    // Leaves the pass once the activity is hidden; onResume starts it again.
                    if (!isActivityShow()) {
                        break;
                    }
                    // Set before the task starts, so the wait loop below does not see an idle
                    // state and move on straight away.
                    isDoCreateTrackPre = true;
                    // Reads the track's points off the UI thread, collects their bounds, and
                    // returns them converted for the active map SDK.
                    AsyncTask<Object, Void, List> task = new AsyncTask<Object, Void, List>() {
                        MotionTrack track = f.track;
                        VLatLngBounds bounds = new VLatLngBounds();
                        @Override
                        protected List doInBackground(Object... params) {
                            try {
                                TimeUtils.sleep(300);
                                if (!StringUtils.isEmpty(track.gpsDataPath)) {
                                    File file = new File(track.gpsDataPath);
                                    List<VLatLng> list = MapUtils.getLatlngs(file);
                                    // At least two points are needed for the start and end
                                    // markers. Lists of 10000 or more are cut to the first 9999:
                                    // with 12000 points, the end marker and bounds use point 9999,
                                    // not the real end.
                                    if (null != list && list.size() >= 2) {
                                        if (list.size() >= 10000) {
                                            list = list.subList(0, 9999);
                                        }
                                        for (VLatLng point : list) {
                                            bounds.putLagLng(point);
                                        }
                                        // The element type depends on GlobalConfig.IS_GOOGLE_MAP,
                                        // and onPostExecute casts using the same flag.
                                        return GlobalConfig.IS_GOOGLE_MAP ? MapUtils.getGGLatlng(list) : MapUtils.getBDLatlng(list);
                                    }
                                }
                            } catch (Exception e) {
                                VLog.e(TAG, e);
                            }
                            // Null stands for a missing path, fewer than two points or a read
                            // error.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(List result) {
                            // With no points there is nothing to snapshot. Clearing the flag, with
                            // curTrack already null, lets the worker skip to the next track.
                            if (null == result) {
                                isDoCreateTrackPre = false;
                                return;
                            }

                            try {
                                // Start and end markers share one layout and differ only by
                                // background; they are turned into marker icons below.
                                View midStartView = View.inflate(getContext(), R.layout.track_marker_pup, null);
                                midStartView.setBackgroundResource(R.drawable.track_marker_start);
                                View midEndView = View.inflate(getContext(), R.layout.track_marker_pup, null);
                                midEndView.setBackgroundResource(R.drawable.track_marker_end);
                                Object polylineOptions;
                                Object markerOptions1;
                                Object markerOptions2;
                                // Builds the polyline and both markers as Google Maps or Baidu
                                // option objects to match the list's element type. The first and
                                // last points become the start and end markers.
                                if (GlobalConfig.IS_GOOGLE_MAP) {
                                    com.google.android.gms.maps.model.LatLng center1 = (com.google.android.gms.maps.model.LatLng) result.get(0);
                                    com.google.android.gms.maps.model.LatLng center2 = (com.google.android.gms.maps.model.LatLng) result.get(result.size() - 1);
                                    polylineOptions = new com.google.android.gms.maps.model.PolylineOptions().width(6).color(OverlayFactory.getTrackColor()).addAll(result).visible(true);
                                    com.google.android.gms.maps.model.BitmapDescriptor descriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(midStartView));
                                    markerOptions1 = new com.google.android.gms.maps.model.MarkerOptions().position(center1).icon(descriptor).visible(true);
                                    com.google.android.gms.maps.model.BitmapDescriptor descriptor2 = com.google.android.gms.maps.model.BitmapDescriptorFactory
                                            .fromBitmap(MapUtils.makeBitmapFromView(midEndView));
                                    markerOptions2 = new com.google.android.gms.maps.model.MarkerOptions().position(center2).icon(descriptor2).visible(true);
                                }
                                else {
                                    LatLng center1 = (LatLng) result.get(0);
                                    LatLng center2 = (LatLng) result.get(result.size() - 1);
                                    polylineOptions = new com.baidu.mapapi.map.PolylineOptions().width(6).color(OverlayFactory.getTrackColor()).points(result).visible(true);
                                    com.baidu.mapapi.map.BitmapDescriptor descriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(midStartView);
                                    markerOptions1 = new com.baidu.mapapi.map.MarkerOptions().position(center1).icon(descriptor).visible(true);
                                    com.baidu.mapapi.map.BitmapDescriptor descriptor2 = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(midEndView);
                                    markerOptions2 = new com.baidu.mapapi.map.MarkerOptions().position(center2).icon(descriptor2).visible(true);
                                }

                                // Shapes from the previous thumbnail are removed so each snapshot
                                // shows only one track.
                                for (Object obj : currTumbOverlays) {
                                    mapCtrl.removeOverlay(obj);
                                }
                                currTumbOverlays = new ArrayList<>();
                                currTumbOverlays.add(mapCtrl.addOverlay(polylineOptions));
                                currTumbOverlays.add(mapCtrl.addOverlay(markerOptions1));
                                currTumbOverlays.add(mapCtrl.addOverlay(markerOptions2));
                                // The bounds polygon is re-added on top of the track each time, as
                                // in onCreate.
                                currTumbOverlays.add(mapCtrl.addOverlay(OverlayFactory.getFuzzyBoundsPolygonOverlay(1)));
                                curTrackCenter = bounds.getCenter();
                                // The zoom that fits the bounds into the computed map size.
                                // onMapStatusChangeFinish compares against it exactly.
                                curTrackZoom = VLatLngBounds.zoomLevel(mapViewWidth, mapViewHeight, bounds);
                                // curTrack is set before the animation starts, so the listener
                                // finds it when the map settles at curTrackZoom.
                                curTrack = track;
                                mapCtrl.animateMapStatus(curTrackCenter, curTrackZoom, 1, false);
                            } catch (Exception e) {
                                VLog.e(TAG, e);
                                isDoCreateTrackPre = false;
                            }
                        }
                    };
                    // The task runs asynchronously; the loop below waits for its outcome.
                    SystemUtils.asyncTaskExec(task);
                    // 等待当前轨迹截图完成后再处理下一条
                    do {
                        // Waits in 100 ms steps until the snapshot callback or a failure clears
                        // both fields. It also ends when the activity stops being shown.
                        if (!isDoCreateTrackPre && null == curTrack) {
                            break;
                        }
                        TimeUtils.sleep(100);
                    } while (isActivityShow());
                }
            }

            @Override
            protected void onFinished() {
                // Lets onResume start another pass.
                isDoCreateTrack = false;
            };
        };
        runnable.start();
    }

    private void queryTracksLocation(){
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Void>(){
            // The list is copied on the UI thread and track fields are written back only in
            // onPostExecute, so the background pass never touches data the UI edits.
            private final List<Resfrag> frags = new ArrayList<Resfrag>(resFrags);
            private final List<MotionTrack> tracks = new ArrayList<MotionTrack>();
            private final List<String[]> locs = new ArrayList<String[]>();
            @Override
            protected Void doInBackground(Object... params) {
                // Any failure only skips that row.
                for (int i = 0; i < frags.size(); i++){
                    try {
                        Resfrag res = frags.get(i);
                        // Only rows whose startPos still holds raw "////"-separated coordinates
                        // are converted. Index 0 and 1 of each side go into a VLatLng with the
                        // track's gpsType.
                        if(res.track.startPos.contains("////")){
                            String[] startSpots = res.track.startPos.split("////");
                            String[] endSpots = res.track.endPos.split("////");
                            VLocationInfo startLoc = GpsUtils.transLocation(new VLatLng(startSpots[0],startSpots[1],res.track.gpsType));
                            VLocationInfo endLoc = GpsUtils.transLocation(new VLatLng(endSpots[0],endSpots[1],res.track.gpsType));
                            // A row is written back only if both ends resolve; otherwise it keeps
                            // its raw coordinates.
                            if(startLoc!=null&&endLoc!=null){
                            // tracks and locs are parallel lists; index i in one belongs to index
                            // i in the other.
                            tracks.add(res.track);
                            locs.add(new String[]{startLoc.toLocation(), endLoc.toLocation()});
                           }
                        }
                    } catch (Exception e){
                    	VLog.e(TAG,e.toString());
                    }
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                for (int i = 0; i < tracks.size(); i++) {
                    try {
                        MotionTrack track = tracks.get(i);
                        // Replaces the raw coordinates with the resolved location strings and
                        // persists the track. The next pass then skips it, because it no longer
                        // contains "////".
                        track.startPos = locs.get(i)[0];
                        track.endPos = locs.get(i)[1];
                        AppLib.getInstance().storyMgr.trackDao.update(track);
                    } catch (Exception e){
                        VLog.e(TAG,e.toString());
                    }
                }
            	// Redraws rows so titles built from startPos show the new text.
            	adapter.notifyDataSetChanged();
                super.onPostExecute(result);
            }
        });
    }


    /**
     * This screen returns false for the base activity's hook.
     */
    @Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	/**
	 * Per-row state, set as the tag of the row, the share view and the delete view, so clicks can
	 * find the row. position and track are rewritten on every getView; async tasks compare track
	 * to detect reuse.
	 */
	static class ViewHolder {
        public EmojiconTextView trackTitle;
        public TextView trackDate;
        public TextView trackLocTv;
        public View trackLocArea;
        public TextView avgSpeedTv;
        public TextView avgSpeedUntiTv;
        public TextView totalTimeTv;
        public TextView totalMileTv;
        public TextView totalMileUnitTv;
        public ImageView trackImg;
        public ImageView enshrineImg;
        public AbsMapAdapter trackMapCtrl;
        public View trackMapview;
        public int position;
        public MotionTrack track;
        /**
         * Shapes currently on this row's map. It is the same list object as the shown track's
         * overlays.
         */
        public List<Object> overlays;
    }

    /**
     * One listener serves the row, share and delete views, told apart by view id. The row is
     * looked up through holder.position at click time.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.root) {
                // 跳转到详情界面
                ViewHolder holder = (ViewHolder) v.getTag();
                Resfrag res = resFrags.get(holder.position);
                Intent intent = new Intent(getBaseContext(), OnroadDetailActivity.class);
                intent.putExtra("extra_resfrag", (Parcelable) res);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The detail screen gets the record and returns it under the same extra, handled
                // by request code 5 in onActivityResult.
                startActivityForResult(intent,5);
            } else if (i == R.id.share_area) {
                // 分享
                final ViewHolder holder = (ViewHolder) v.getTag();
                final Activity activity = TrackListActivity.this;
                // The share editor opens from the callback, which reads the row again at that
                // moment.
                ShareUtils.checkShareEnable(activity, new ServerUiUtils.OnLogonCallback() {
                    @Override
                    public void onLogon(boolean success) {
                        Resfrag res = resFrags.get(holder.position);
                        OnRoadIntents.routeToShareEditWithResFrag(activity, res);
                        VLog.v(TAG, "start to edit resfragment." + res.title);
                    }
                });
            } else if (i == R.id.delete_area) {
                // 删除
                final InfoSimpleDlg dlg = DialogUitls.createConfirmDlg(TrackListActivity.this, getString(R.string.album_con_confirm_delete_file));
                final ViewHolder holder = (ViewHolder) v.getTag();
                dlg.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes through storyService while the record is still in resFrags, then
                        // removes it. An empty list closes the screen.
                        dlg.dismiss();
                        adapter.notifyDataSetInvalidated();
                        storyService.doDelete(resFrags.get(holder.position));
                        resFrags.remove(holder.position);
                        if (resFrags.isEmpty()) {
                            finish();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                dlg.isBackCancel = true;
                dlg.show();
            }
        }
    };

    /**
     * Serves resFrags. The footer view is added by the ListView and is not counted here.
     */
    public class TrackListAdapter extends BaseAdapter {
        /**
         * Nothing is stored from the Bundle.
         */
        public TrackListAdapter(Bundle savedInstanceState) {
        }

        @Override
        public int getCount() {
            return resFrags.size();
        }

        @Override
        public Object getItem(int position) {
            return resFrags.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when rows are removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View layout;
            // A new row inflates the layout, caches its views and sets up its own map with
            // gestures and controls off. It registers that map in trackMapAdapters for onDestroy.
            if (null == convertView) {
                holder = new ViewHolder();
                layout = View.inflate(getBaseContext(), R.layout.track_listview_content_item, null);
                holder.avgSpeedTv = (TextView) layout.findViewById(R.id.avg_rate_text);
                holder.avgSpeedUntiTv = (TextView) layout.findViewById(R.id.avg_rate_unit_text);
                holder.totalTimeTv = (TextView) layout.findViewById(R.id.total_run_text);
                holder.totalMileTv = (TextView) layout.findViewById(R.id.total_odograph_text);
                holder.totalMileUnitTv = (TextView) layout.findViewById(R.id.total_odograph_unit_text);

                holder.trackTitle = (EmojiconTextView) layout.findViewById(R.id.track_title);
                holder.trackDate = (TextView) layout.findViewById(R.id.track_create_date);
                holder.trackLocArea = layout.findViewById(R.id.track_loc);
                holder.trackLocTv = (TextView) layout.findViewById(R.id.create_loc);
                holder.trackImg = (ImageView) layout.findViewById(R.id.track_img);
                VMapView mapView = (VMapView) layout.findViewById(R.id.map_view);
                holder.trackMapCtrl = mapView.getAdapter();
                holder.trackMapview = holder.trackMapCtrl.getMapView();
                holder.trackMapCtrl.initData(new IMapAdapter.OnVMapInitedCallback() {
                    @Override
                    public void onMapInited() {
                        holder.trackMapCtrl.showScaleControl(false);
                        holder.trackMapCtrl.showZoomControls(false);
                        holder.trackMapCtrl.setAllGesturesEnabled(false);
                        holder.trackMapCtrl.addOverlay(OverlayFactory.getFuzzyBoundsPolygonOverlay(1));
                    }
                });
                trackMapAdapters.add(holder.trackMapCtrl);
                holder.enshrineImg = (ImageView) layout.findViewById(R.id.enshrine_img);
                View shareView = layout.findViewById(R.id.share_area);
                shareView.setOnClickListener(onItemClickListener);
                shareView.setTag(holder);
                View deleteView = layout.findViewById(R.id.delete_area);
                deleteView.setOnClickListener(onItemClickListener);
                deleteView.setTag(holder);
                layout.setOnClickListener(onItemClickListener);
                holder.trackMapCtrl.onResume();
                holder.trackMapCtrl.onLowMemory();
                layout.setTag(holder);

                // In languages where the checker reports no track sharing, the share area and its
                // divider are hidden.
                if (!LanguageSupportChecker.isSupportTrackShare(null)) {
                    layout.findViewById(R.id.share_area).setVisibility(View.GONE);
                    layout.findViewById(R.id.enshrine_share_divider_line).setVisibility(View.GONE);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
                layout = convertView;
            }

            // Only fills the fields if onCreate left either at 0.
            if (width == 0 || height == 0) {
                width = parent.getWidth();
                height = parent.getHeight();
            }
            // position and track are set before any task starts, so tasks from an earlier binding
            // can tell the row was reused.
            holder.position = position;
            Resfrag res = (Resfrag) getItem(position);
            MotionTrack m = res.track;
            holder.track = m;
            holder.avgSpeedTv.setText(MapUtils.formatSpeed(m.avgSpeed));
            holder.avgSpeedUntiTv.setText(LengthUtils.getKmhOrMilehUnit());
            // Multiplies by 1000L in long arithmetic, so large totals do not overflow int:
            // 3,000,000 * 1000 exceeds 2,147,483,647.
            holder.totalTimeTv.setText(TimeUtils.formatDurationTime(m.totalTime * 1000L));
            holder.totalMileTv.setText(MapUtils.formatMileage(m.totalMileage));
            holder.totalMileUnitTv.setText(LengthUtils.getKmOrMileUnit());

            String title = res.title;
            // An empty title, or one still equal to startPos, is rebuilt from startPos. "////"
            // coordinates are formatted from their two parts; other text is parsed as a
            // VLocationInfo short position. Errors leave the title as the raw startPos string.
            if(StringUtils.isEmpty(title) || res.title.equals(res.track.startPos)){
                title = "";
                try {
                    title += res.track.startPos;
                    if(title.contains("////")){
                        String[] spots = title.split("////");
                        title = MapUtils.formatLocation(spots[0],spots[1]);
                    } else{
                        VLocationInfo locationInfo = new VLocationInfo(title);
                        title = locationInfo.getShortPosition();
                    }
                } catch (Exception e){}
            }

            holder.trackTitle.setString(title);
            holder.trackDate.setText(TimeUtils.formatSocailDateTime(getBaseContext(), res.commitDate));
            // INVISIBLE keeps the row height the same whether or not there is a location.
            if(StringUtils.isEmpty(res.location)){
                holder.trackLocArea.setVisibility(View.INVISIBLE);
            } else {
                holder.trackLocTv.setText(res.location);
                holder.trackLocArea.setVisibility(View.VISIBLE);
            }

            // The filled icon shows when enshrineCount is positive.
            if (res.enshrineCount > 0) {
                holder.enshrineImg.setImageResource(R.drawable.res_enshrine_on_btn);
            } else {
                holder.enshrineImg.setImageResource(R.drawable.res_enshrine_off_btn);
            }
            // If a thumbnail file exists, it is shown and the row map is hidden; the image is
            // decoded off the UI thread.
            if (!StringUtils.isEmpty(m.thumbUrl) && new File(m.thumbUrl).exists()) {
                holder.trackImg.setVisibility(View.VISIBLE);
                holder.trackMapview.setVisibility(View.GONE);
                AsyncTask<Object, Void, Bitmap> task = new AsyncTask<Object, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Object... params) {
                        try {
                            return BitmapFactory.decodeFile(m.thumbUrl);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            VCacheBitmap.getInstance().releaseImgCache();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        // 视图已被复用给其他轨迹时不再显示
                        if (null != result && m.equals(holder.track)) {
                            holder.trackImg.setImageBitmap(result);
                        }
                    }
                };
                SystemUtils.asyncTaskExec(task);
            } else {
                // With no thumbnail, the track is drawn on the row's own map instead.
                holder.trackImg.setVisibility(View.GONE);
                holder.trackMapview.setVisibility(View.VISIBLE);// 生成缩略图
                AsyncTask<Object, Void, List> task = new AsyncTask<Object, Void, List>() {
                    // Captured when the task is created, so later reuse of the holder cannot
                    // change which map this task draws on.
                    MotionTrack track = m;
                    View mapview = holder.trackMapview;
                    AbsMapAdapter mapCtrl = holder.trackMapCtrl;

                    @Override
                    protected List doInBackground(Object... params) {
                        try {
                            if (!StringUtils.isEmpty(track.gpsDataPath)) {
                                File file = new File(track.gpsDataPath);
                                List<VLatLng> list = MapUtils.getLatlngs(file);

                                if (null != list && list.size() >= 2) {
                                    // Bounds are stored on the track itself for onPostExecute,
                                    // with the same 2-point minimum and 9999-point cut as the
                                    // thumbnail pass.
                                    track.bounds = new VLatLngBounds();
                                    if (list.size() >= 10000) {
                                        list = list.subList(0, 9999);
                                    }
                                    for (VLatLng point : list) {
                                        track.bounds.putLagLng(point);
                                    }
                                    return GlobalConfig.IS_GOOGLE_MAP ? MapUtils.getGGLatlng(list) : MapUtils.getBDLatlng(list);
                                }
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(List result) {
                        if (null == result) {
                            return;
                        }
                        // 视图已被复用给其他轨迹时不再绘制
                        if (!track.equals(holder.track))
                            return;
                        try {
                            View midStartView = View.inflate(getContext(), R.layout.track_marker_pup, null);
                            midStartView.setBackgroundResource(R.drawable.track_marker_start);
                            View midEndView = View.inflate(getContext(), R.layout.track_marker_pup, null);
                            midEndView.setBackgroundResource(R.drawable.track_marker_end);
                            Object polylineOptions;
                            Object markerOptions1;
                            Object markerOptions2;
                            if (GlobalConfig.IS_GOOGLE_MAP) {
                                com.google.android.gms.maps.model.LatLng center1 = (com.google.android.gms.maps.model.LatLng) result.get(0);
                                com.google.android.gms.maps.model.LatLng center2 = (com.google.android.gms.maps.model.LatLng) result.get(result.size() - 1);
                                polylineOptions = new com.google.android.gms.maps.model.PolylineOptions().width(6).color(OverlayFactory.getTrackColor()).addAll(result).visible(true);
                                com.google.android.gms.maps.model.BitmapDescriptor descriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(midStartView));
                                markerOptions1 = new com.google.android.gms.maps.model.MarkerOptions().position(center1).icon(descriptor).visible(true);
                                com.google.android.gms.maps.model.BitmapDescriptor descriptor2 = com.google.android.gms.maps.model.BitmapDescriptorFactory
                                        .fromBitmap(MapUtils.makeBitmapFromView(midEndView));
                                markerOptions2 = new com.google.android.gms.maps.model.MarkerOptions().position(center2).icon(descriptor2).visible(true);
                            }
                            else {
                                LatLng center1 = (LatLng) result.get(0);
                                LatLng center2 = (LatLng) result.get(result.size() - 1);
                                polylineOptions = new com.baidu.mapapi.map.PolylineOptions().width(6).color(OverlayFactory.getTrackColor()).points(result).visible(true);
                                com.baidu.mapapi.map.BitmapDescriptor descriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(midStartView);
                                markerOptions1 = new com.baidu.mapapi.map.MarkerOptions().position(center1).icon(descriptor).visible(true);
                                com.baidu.mapapi.map.BitmapDescriptor descriptor2 = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(midEndView);
                                markerOptions2 = new com.baidu.mapapi.map.MarkerOptions().position(center2).icon(descriptor2).visible(true);
                            }

                            // Overlays are tracked per track, so drawing again removes the row's
                            // previous track and this track's earlier shapes from this row's map.
                            if (holder.overlays != null && holder.overlays != track.overlays) {
                                for (Object obj : holder.overlays) {
                                    mapCtrl.removeOverlay(obj);
                                }
                            }
                            if (track.overlays != null) {
                                for (Object obj : track.overlays) {
                                    mapCtrl.removeOverlay(obj);
                                }
                            }
                            track.overlays = new ArrayList<>();
                            track.overlays.add(mapCtrl.addOverlay(polylineOptions));
                            track.overlays.add(mapCtrl.addOverlay(markerOptions1));
                            track.overlays.add(mapCtrl.addOverlay(markerOptions2));
                            track.overlays.add(mapCtrl.addOverlay(OverlayFactory.getFuzzyBoundsPolygonOverlay(1)));
                            // The row now refers to this track's list, which the next draw on this
                            // row removes.
                            holder.overlays = track.overlays;

                            VLatLng center = track.bounds.getCenter();
                            // The zoom is fitted to the row map's size. If the map has not been
                            // laid out (width 0), the shorter screen side and the track map height
                            // from resources are used instead.
                            float zoomLevel = VLatLngBounds.zoomLevel(mapview.getWidth(), mapview.getHeight(), track.bounds);
                            if (mapview.getWidth() == 0) {
                                DisplayMetrics displayMetrics = DisplayUtils.getDisplaySize(getContext());
                                zoomLevel = VLatLngBounds.zoomLevel(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels),
                                        getResources().getDimensionPixelSize(R.dimen.track_mapview_height), track.bounds);
                            }
                            // Centers the row map on the track's bounds at the fitted zoom.
                            mapCtrl.animateMapStatus(center, zoomLevel, 1, false);
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                        }
                    }
                };

                SystemUtils.asyncTaskExec(task);
            }
            return layout;
        }
    }
}
