/*
 * Draws each GPS track onto a hidden map and saves the map snapshot as that track's thumbnail. It
 * handles two kinds of track that lack one: legacy MotionTrack records and newer
 * TrackDetailNewBean records. On resume, doCreateThumb runs init once, then queryTracks loads both
 * lists off the main thread. Its onPostExecute either hides the view when nothing needs a
 * thumbnail, or shows it and starts ThumbWorker. For each track, the worker redraws a shared line
 * overlay and two shared markers, polls for the snapshot, saves it to a file and records the path.
 * The isTrackThumbCreating flag and the two list fields are shared between these steps and are
 * reset in onFinished.
 */
package com.bririrex.app.ui.handlerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.MapConsts;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.modle.OverlayLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.activity.BaseMainActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * gps轨迹略缩图生成界面,在内部生成每条轨迹的略缩图
 */
public class TrackThumbGenerateView extends AbsHandlerView {

    private static final String TAG = "TrackThumbGenerateView";
    /**
     * Upper bound in milliseconds on how long startSnapshot polls for a single bitmap before
     * giving up; 10 s at 200 ms per poll is about 50 polls.
     */
    private static final long SNAPSHOT_TIME_SPAN = 10 * 1000;
    /**
     * Keeps a second run from starting while one is in progress. doCreateThumb sets it from init's
     * result, and it is cleared in onFinished or when the query finds nothing to do.
     */
    private boolean isTrackThumbCreating = false;
    /**
     * The first query scans every legacy track and may restore GPS files from the cache; later
     * queries only fetch tracks whose thumbnail is null.
     */
    private boolean isFirstCreateThumb = true;
    private boolean isInit = false;
    
    private final AbsMapAdapter<?, ?, ?> mapAdapter;
    /**
     * The single track line on the map; it is removed before each new line is added, so a snapshot
     * shows only the current track.
     */
    private OverlayLine<?, ?> trackLineOverlays;
    /**
     * The start and end markers are created once in initBasePoint and only moved for each
     * snapshot; onSnapshotPre skips drawing while either is still null.
     */
    private OverlayMarker<?, ?> markerStart;
    private OverlayMarker<?, ?> markerEnd;
    private final LocalStoryService storyService;
    /**
     * The query task's background thread writes both lists and the worker reads them; onFinished
     * sets both to null.
     */
    private List<MotionTrack> tracks;
    private List<TrackDetailNewBean> trackDetails;
    private final BaseMainActivity activity;
    
    public TrackThumbGenerateView(Context context) {
        super(context);
        // The context must be a BaseMainActivity whose layout contains track_thumb_mapview, or the
        // cast and the lookup fail here.
        this.activity = (BaseMainActivity) context;
        storyService = AppLib.getInstance().storyMgr;
        mapAdapter = ((VMapView)activity.findViewById(R.id.track_thumb_mapview)).getAdapter();
        // init runs once the map data is ready; doCreateThumb can also trigger it, and the isInit
        // check makes the second call return at once.
        mapAdapter.initData(()->{
            init();
        });
    }

    /**
     * Synchronized because the initData callback and doCreateThumb can both call it. It returns
     * false if the device lacks GPS support or initBasePoint throws; isInit then stays false, so a
     * later call tries again.
     */
    private synchronized boolean init(){
        if(isInit) {
            return true;
        }
        try {
            if (!AppLib.getInstance().devMgr.isSupportGps()){
                return isInit;
            }
            initBasePoint();
            isInit = true;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return isInit;
    }

    /**
     * Hides the map controls and places both markers at a fixed placeholder position, centred on
     * their icons through the 0.5/0.5 anchor, until a snapshot moves them.
     */
    private void initBasePoint(){
        mapAdapter.showScaleControl(false);
        mapAdapter.showZoomControls(false);
        final View startTrackMaker = View.inflate(getContext(), R.layout.track_maker_start, null);
        final View endTrackMaker = View.inflate(getContext(), R.layout.track_maker_end, null);
        OptionMarker options1 = new OptionMarker().position(MapConsts.VYOU_BD_LOCATION).iconView(startTrackMaker).anchor(0.5f, 0.5f);
        OptionMarker options2 = new OptionMarker().position(MapConsts.VYOU_BD_LOCATION).iconView(endTrackMaker).anchor(0.5f, 0.5f);
        markerStart = mapAdapter.addOption(options1);
        markerEnd = mapAdapter.addOption(options2);
        //添加模糊多边形
        mapAdapter.addOverlay(OverlayFactory.getFuzzyBoundsPolygonOverlay(1));
    }

    private void afterQueryTrackDo(){
        // 只指定缩放比例，不指定中心点
        mapAdapter.animateMapStatus(null, 3.5f, 1, false);
        DisplayMetrics dm = DisplayUtils.getDisplaySize(getContext());
        // Uses the shorter screen side as the thumbnail width, so the size does not depend on
        // orientation. If the width or the dimension resource is 0, no worker starts.
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        int height = getResources().getDimensionPixelSize(R.dimen.track_mapview_height);
        if (width == 0 || height == 0){
            return;
        }
        new ThumbWorker("TrackThumbGenerateView_work", width, height).start();
    }

    public void doCreateThumb(){
        // A run needs an internet connection and a visible activity, and it is skipped while a
        // previous run is still active.
        if(!NetworkUtils.isInternetConnected() || !activity.isActivityShow()){
            return;
        }
        if(isTrackThumbCreating){
            return;
        }

        // If init fails, the flag stays false, so no query runs and a later resume can retry.
        isTrackThumbCreating = init();
        if (isTrackThumbCreating){
            queryTracks();
        }
    }

    /**
     * Builds and saves the snapshots for both lists in turn, sizing the map zoom to fit thumbWidth
     * by thumbHeight.
     */
    private class ThumbWorker extends VRunnable {

        final int thumbWidth;
        final int thumbHeight;

        ThumbWorker(final String name, final int width, final int height) {
            super(name);
            thumbWidth = width;
            thumbHeight = height;
        }

        @Override
        public void vrun() {
            // Legacy tracks without a GPS path are skipped. A thumbnail is made only when thumbUrl
            // is empty or its file no longer exists. Breaking out when the activity is hidden
            // still reaches the second loop, which then returns on its first check.
            if (!CollectionUtils.isNullOrEmpty(tracks)){
                for (final MotionTrack track : tracks) {
                    if(!activity.isActivityShow()){
                        break;
                    }
                    long begin = System.currentTimeMillis();
                    if (StringUtils.isEmpty(track.gpsDataPath)){
                        continue;
                    }
                    if (StringUtils.isEmpty(track.thumbUrl) || !new File(track.thumbUrl).exists()){
                        File gpsFile = new File(track.gpsDataPath);
                        List<VLatLng> trackPoints = MapUtils.getLatlngs(gpsFile);
                        Bitmap snapshotBitmap = startSnapshot(trackPoints);
                        VLog.i(TAG, "tracksOld " + track.gpsDataPath + " snapshot time:" + (System.currentTimeMillis() - begin) + " result:" + (snapshotBitmap != null));
                        onSnapshotReady(track, snapshotBitmap);
                    }
                }
            }
            // Every new-format entry is snapshotted without a check for an existing file, and the
            // loop returns as soon as the activity is hidden.
            if (!CollectionUtils.isNullOrEmpty(trackDetails)){
                for (TrackDetailNewBean trackDetail: trackDetails){
                    if(!activity.isActivityShow()){
                        return;
                    }
                    long begin = System.currentTimeMillis();
                    String path = GpxTrackMappingUtils.getLocalGpxPath(trackDetail.gpxName);
                    List<VLatLng> trackPoints = GpxTrackMappingUtils.getLatLngList(path);
                    Bitmap snapshotBitmap = startSnapshot(trackPoints);
                    VLog.i(TAG, "trackDetailNews" + path + " snapshot time:" + (System.currentTimeMillis() - begin) + " result:" + (snapshotBitmap != null));
                    onSnapshotReady(trackDetail, snapshotBitmap);
                }
            }

        }

        @Nullable
        private Bitmap startSnapshot(List<VLatLng> trackPoints) {
            // A line needs at least two points; null comes back and onSnapshotReady ignores it.
            if (trackPoints.size() < 2){
                VLog.v(TAG, "startSnapshot not find valid latLng points");
                return null;
            }
            // Caps the number of points drawn: a track of 12000 points keeps indices 0 to 9998.
            // The bounds and the end marker then come from the last point kept, not the true end.
            if (trackPoints.size() >= 10000){
                trackPoints = trackPoints.subList(0, 9999);
            }
            VLatLngBounds bounds = new VLatLngBounds();
            for (VLatLng vLatLng : trackPoints) {
                bounds.putLagLng(vLatLng);
            }
            final VLatLng start = trackPoints.get(0);
            final VLatLng end = trackPoints.get(trackPoints.size() - 1);
            final OptionLine options3 = new OptionLine().width(6).color(OverlayFactory.getTrackColor()).points(trackPoints).visible(true);
            VLog.v(TAG, "doCreateThumb() generate point and line ok, pointSize:" + trackPoints.size());
            // onSnapshotPre swaps in this track's line, moves both markers to its first and last
            // points, and centres the map on the bounds. The zoom comes from zoomLevel for the
            // thumbnail size.
            VSnapshot snapshotReady = new VSnapshot() {
                @Override
                public void onSnapshotPre() {
                    if (markerStart == null || markerEnd == null){
                        return;
                    }
                    if(trackLineOverlays != null){
                        trackLineOverlays.remove();
                    }
                    trackLineOverlays = mapAdapter.addOption(options3);
                    markerStart.setPosition(start);
                    markerEnd.setPosition(end);
                    VLatLng centerPoi = bounds.getCenter();
                    float zoom = VLatLngBounds.zoomLevel(thumbWidth, thumbHeight, bounds);
                    mapAdapter.animateMapStatus(centerPoi, zoom, 1, false);
                }
            };
            // The bitmap arrives through the callback. The loop polls every 200 ms until a bitmap
            // appears, the activity is hidden, or SNAPSHOT_TIME_SPAN has passed, and the result
            // may still be null.
            mapAdapter.snapshot(snapshotReady);

            Bitmap bitmap = snapshotReady.getBitmap();
            long beginSnapshot = System.currentTimeMillis();
            while (bitmap == null) {
                TimeUtils.sleep(200);
                bitmap = snapshotReady.getBitmap();
                if(!activity.isActivityShow()){
                    break;
                }
                if((System.currentTimeMillis() - beginSnapshot) > SNAPSHOT_TIME_SPAN){
                    break;
                }
            }
            return snapshotReady.getBitmap();
        }

        @Override
        protected void onFinished() {
            storyService.updateServiceTrackThumb();
            isTrackThumbCreating = false;
            tracks = null;
            trackDetails = null;
            AppLib.getInstance().devMgr.notifyMessage(143431, null);
        }

        /**
         * The file name is the thumbnail directory derived from gpsDataPath, then "MotionTrack_",
         * the formatted createTime and "_thumb.JPG". The DAO is updated only if the save reports
         * success and the file exists; any exception is logged and the track is left unchanged.
         */
        private void onSnapshotReady(MotionTrack track, final Bitmap bitmap) {
            if (bitmap == null){
                return;
            }
            try {
                String path = StorageMgr.getThumbPathByGpsDataPath(track.gpsDataPath) + "MotionTrack_" +
                        MapUtils.formatCameraTimeStr(track.createTime, false) + "_thumb.JPG";
                if(FileUtils.saveBitmapToFile(bitmap, 0, path) && new File(path).exists()){
                    track.thumbUrl = path;
                    storyService.trackDao.updateThumeb(track.id, track.thumbUrl);
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }

        }

        /**
         * The path comes from gpxName and startTime. localRemoteThumbUrl is set and stored only
         * after a save that succeeds and leaves a file behind.
         */
        private void onSnapshotReady(TrackDetailNewBean trackDetail, final Bitmap bitmap) {
            if (bitmap == null){
                return;
            }
            try {
                String path = GpxTrackMappingUtils.getTrackThumbPath(trackDetail.gpxName, trackDetail.startTime);
                VLog.v(TAG, "onSnapshotReady path:" + path);
                if(FileUtils.saveBitmapToFile(bitmap, 0, path) && new File(path).exists()){
                    trackDetail.localRemoteThumbUrl = path;
                    storyService.updateTrackDetail(trackDetail);
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    }

    /**
     * Holds the bitmap delivered by the map's snapshot callback. The field is volatile so a write
     * from the callback is seen by the polling loop on the worker's thread.
     */
    static class VSnapshot implements IMapAdapter.VSnapshotReadyCallback {

        private volatile Bitmap bitmap;

        private Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public void onSnapshotReady(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onSnapshotPre() {
            
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void queryTracks(){
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {
                //新版本格式的信息
                trackDetails = storyService.queryNeedCreateTrackThumb();
                if (!isFirstCreateThumb) {
                    tracks = storyService.trackDao.queryThumbNullTracks();
                }else{
                    isFirstCreateThumb = false;
                    //所有的轨迹数据
                    tracks = storyService.trackDao.queryTracks();
                    Iterator<MotionTrack> ite = tracks.iterator();
                    while (ite.hasNext()){
                        MotionTrack track = ite.next();
                        // Legacy tracks with no GPS path are dropped from the first-run list.
                        if (track.gpsDataPath == null){
                            ite.remove();
                            continue;
                        }
                        File gpsFile = new File(track.gpsDataPath);
                        // For a missing file named like GPS_ + 14 digits + _ + 1 to 8 digits, with
                        // an optional two more digit groups, then .txt, groups 1 and 2 form a
                        // folder name. With a parent such as "/a/b.xyz", the split gives "xyz", so
                        // the cached file under CACHE_PATH_TRACK + "xyz/" + prefix + "/" +
                        // fileName is renamed back to the expected path.
                        if (!gpsFile.exists()){
                            String fileName = gpsFile.getName();
                            Pattern pattern = Pattern
                                    .compile("GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt");
                            Matcher matcher = pattern.matcher(fileName);
                            if (matcher.matches()) {
                                String prefixName = matcher.group(1) + "_" + matcher.group(2);
                                String[] array = gpsFile.getParent().split("\\.");
                                if (array.length > 1){
                                    File cache = new File(StorageMgr.CACHE_PATH_TRACK + array[array.length - 1] + "/" + prefixName + "/" + fileName);
                                    VLog.d(TAG,"find cache gps file " + cache.renameTo(gpsFile));
                                }
                            }
                        }
                        File thumFile = track.thumbUrl == null ? null : new File(track.thumbUrl);
                        // Tracks whose thumbnail file already exists are dropped, so only tracks
                        // that need a thumbnail remain.
                        if (thumFile != null && thumFile.exists()){
                            ite.remove();
                        }
                    }
                }
                return true;
            }

            /*
             * 没有需要生成缩略图的轨迹时隐藏界面
             * 否则显示界面并开始生成缩略图
             */
            @Override
            protected void onPostExecute(Boolean success) {
                // When both lists are empty, the view hides and the in-progress flag is cleared
                // here, because no worker will run onFinished.
                if (success) {
                    if(tracks.isEmpty() && trackDetails.isEmpty()){
                        setVisibility(View.GONE);
                        storyService.updateServiceTrackThumb();
                        isTrackThumbCreating = false;
                    }else{
                        setVisibility(View.VISIBLE);
                        afterQueryTrackDo();
                    }
                }
            }
        });
    }

    @Override
    public void refreshUI() {
        
    }
    
    @Override
    public void onResume() {
        // Every resume forwards the lifecycle event to the map and attempts a thumbnail run;
        // exceptions are logged rather than thrown out of the lifecycle callback.
        try{
            super.onResume();
            mapAdapter.onResume();
            doCreateThumb();
        }catch(Exception e){
            VLog.e(TAG, e);
        }
        
    }
    
    @Override
    public void onPause() {
        try{
            // Pauses the map along with the view; any exception is logged.
            super.onPause();
            mapAdapter.onPause();
        }catch(Exception e){
            VLog.e(TAG, e);
        }
    }
    
    @Override
    public void onDestroy() {
        try{
            // Releases the map adapter; any exception is logged.
            mapAdapter.onDestroy();
        }catch(Exception e){
            VLog.e(TAG, e);
        }
    }
    
    @Override
    public void onLowMemory() {
        try{
            // Passes the low-memory signal on to the map adapter, logging any exception.
            mapAdapter.onLowMemory();
        }catch(Exception e){
            VLog.e(TAG, e);
        }
    }
}
