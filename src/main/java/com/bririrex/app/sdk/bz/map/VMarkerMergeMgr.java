/*
 * Clusters map points whose marker icons would overlap on screen, then shows one marker per
 * cluster on a Google or Baidu map through a pluggable MarkerAdapter. notifyPointsData and
 * onMapStatusChangeFinish build a VMergeTask from the current viewport and queue it. A single
 * worker thread then clusters the point snapshot and hands the result to AppLib's globalHandler.
 * An AdapterTask then releases stale markers and creates or updates markers, in batches for
 * Google. The worker and the display pass coordinate through the VMergeTask.active flag, the
 * AdapterTask.cancelled flag, and locks on taskList and markerMap.
 */
package com.bririrex.app.sdk.bz.map;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.map.modle.VMarkerInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * marker图标合并管理
 */

public class VMarkerMergeMgr {

    private static final String TAG = "VMarkerMergeMgr";

    /**
     * 图标的合并比率
     */
    private float MERGE_RATE = 0.66F;

    /**
     * 锚点位置（百分比）
     */
    private float[] anchorXY = {0.5F, 1.0F};

    /**
     * 地度选择(缩放比率)
     */
    private final static HashMap<Integer, Float> scale = new HashMap<>();

    static {
        // Keys are the map zoom truncated to int; at zoom 3 a 66 px footprint becomes 92.4 px, and
        // zooms outside 3 to 5 keep markerW and markerH unchanged.
        scale.put(3, 1.4F);
        scale.put(4, 1.2F);
        scale.put(5, 1.1F);
    }

    /**
     * Key of the marker extra info that holds the anchor's flag, which onMarkerClick uses to find
     * the cluster again.
     */
    private static final String ANCHOR_KEY = "anchor_key";

    private AbsMapAdapter mapCtrl;

    /**
     * Merge footprint in pixels, for example a 100 px wide icon gives 66.
     */
    private int markerW;

    private int markerH;

    /**
     * Pending merge tasks; each startMergeTask call leaves only the newest task queued.
     */
    private LinkedList<VMergeTask> taskList = new LinkedList<>();

    private boolean isMerging = false;

    /**
     * Snapshot of the caller's points, replaced as a whole by notifyPointsData and read by merges
     * on the worker thread.
     */
    private List<VLatLng> points = new ArrayList<>();

    /**
     * Map status at the last merge, used as the baseline for the zoom change test.
     */
    private VMapStatus lastMapStatus;

    /**
     * Latest merge task, reused for redisplay when the map is only panned.
     */
    private VMergeTask curTask;

    /**
     * Views of released markers, kept for reuse as convertView.
     */
    private LinkedList<View> idleView = new LinkedList<>();

    /**
     * 锚点位置的视图
     */
    private HashMap<VLatLng, View> viewMap = new HashMap<VLatLng, View>();

    /**
     * Markers currently on the map, keyed by cluster anchor; also used as the lock between display
     * passes and releases.
     */
    private HashMap<VLatLng, VMapMarker> markerMap = new HashMap<VLatLng, VMapMarker>();

    /**
     * Keyed by the anchor's flag, not by the anchor object.
     */
    private HashMap<String, VMarkerInfo> infoMap = new HashMap<String, VMarkerInfo>();

    /**
     * Anchors already rendered in the current pass; replacing the set forces every cluster to be
     * rendered again.
     */
    private HashSet<VLatLng> currAnchors = new HashSet<VLatLng>();

    private MarkerAdapter adapter;

    /**
     * Last status passed to onMapStatusChangeFinish, used to skip repeats and to measure pans.
     */
    private VMapStatus mStatus;

    /**
     * Current display pass; the merge worker waits until it is marked cancelled.
     */
    private AdapterTask adapterTask;

    public VMarkerMergeMgr(AbsMapAdapter ctrl, int w, int h) {
        this.mapCtrl = ctrl;
        markerW = (int) (w * MERGE_RATE);
        markerH = (int) (h * MERGE_RATE);
        if (ctrl.getMapStatus() != null) {
            lastMapStatus = ctrl.getMapStatus().cloneSelf();
            mStatus = ctrl.getMapStatus().cloneSelf();
        }
    }

    /**
     * Shows or removes the marker for one cluster; hiding delegates to releasePoint, so the view
     * returns to idleView.
     */
    private void adapterView(boolean isShow, VMarkerInfo info) {
        VMapMarker marker = markerMap.get(info.anchor);
        View view = viewMap.get(info.anchor);
        if (isShow) {
            // Each anchor is rendered at most once until currAnchors is replaced.
            if (currAnchors.contains(info.anchor)) {
                return;
            }
            currAnchors.add(info.anchor);
            // Prefer the anchor's own view, else recycle one; convertView passed to the adapter
            // may still be null.
            if (view == null && !idleView.isEmpty()) {
                view = idleView.removeFirst();
            }
            view = adapter.getView(view, info, info.anchor);
            infoMap.put(obtainKey(info.anchor), info);
            viewMap.put(info.anchor, view);
            // An existing marker only gets a new icon, so anchorXY changes do not reach it.
            if (marker != null) {
                marker.putExtraInfoString(ANCHOR_KEY, obtainKey(info.anchor));
                marker.setIcon(view);
            } else {
                // 创建一个Marker
                Object option;
                // Google needs a bitmap copy of the view, while Baidu builds the descriptor from
                // the view directly.
                if (GlobalConfig.IS_GOOGLE_MAP) {
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(view));
                    option =
                            new MarkerOptions().position(info.anchor.getGoogle()).anchor(anchorXY[0], anchorXY[1]).icon(descriptor);
                } else {
                    com.baidu.mapapi.map.BitmapDescriptor descriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(view);
                    option =
                            new com.baidu.mapapi.map.MarkerOptions().position(info.anchor.getBaidu()).anchor(anchorXY[0], anchorXY[1]).icon(descriptor);

                }
                marker = new VMapMarker(mapCtrl.addOverlay(option));
                marker.setMarkerExtraInfo(ANCHOR_KEY, obtainKey(info.anchor));
                markerMap.put(info.anchor, marker);
            }
        } else {
            releasePoint(info.anchor);
        }
    }

    /**
     * The map controller only counts as ready when its UI settings are available.
     */
    private boolean isPointMgrOk() {
        if (mapCtrl == null) {
            return false;
        }
        if (mapCtrl.getUiSettings() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 合并规则计算
     */
    private HashMap<VLatLng, VMarkerInfo> merges(VMergeTask task) {
        // Greedy clustering: each point joins the first cluster whose key point is within both
        // thresholds, otherwise it starts a new cluster with itself as key. The result therefore
        // depends on point order and HashMap iteration order.
        HashMap<VLatLng, VMarkerInfo> clusMap = new HashMap<VLatLng, VMarkerInfo>();
        for (VLatLng latLng : points) {
            // A superseded task stops early and keeps only partial clusters; such a task is never
            // displayed because it is no longer active.
            if (!task.active) {
                break;
            }
            boolean needPut = true;
            for (Map.Entry<VLatLng, VMarkerInfo> entry : clusMap.entrySet()) {
                if (task.isOverlap(latLng, entry.getKey())) {
                    entry.getValue().add(latLng);
                    needPut = false;
                    break;
                }
            }
            if (needPut) {
                clusMap.put(latLng, new VMarkerInfo(latLng));
            }
        }
        VLog.v(TAG, points.size() + " " + clusMap.size() + " " + task.latThreshold + " " + task.lngThreshold);
        // Stored on the task so that AdapterTask and later pans can reuse the clusters without
        // merging again.
        task.clusters = clusMap;
        return clusMap;
    }

    /**
     * The flag links infoMap entries and the marker extra info to an anchor.
     */
    private String obtainKey(VLatLng latLng) {
        return latLng.flag;
    }

    /**
     * 获取当前地图的星点合并条件
     */
    private VMergeTask obtainMergeTask() {
        // Returns null when the map, its status or the screen corners are not available, and
        // startMergeTask ignores a null task.
        if (!isPointMgrOk()) {
            return null;
        }

        float w = markerW;
        float h = markerH;
        if (mapCtrl.getMapStatus() == null) {
            return null;
        }

        int zoom = (int) mapCtrl.getMapStatus().getZoom();
        if (scale.containsKey(zoom)) {
            w = markerW * scale.get(zoom);
            h = markerH * scale.get(zoom);
        }

        VMergeTask task = new VMergeTask();
        int width = mapCtrl.getMapView().getWidth();
        int height = mapCtrl.getMapView().getHeight();
        VLatLng ne =
                mapCtrl.fromScreenLocation(new Point(width,
                        0));
        VLatLng sw =
                mapCtrl.fromScreenLocation(new Point(0,
                        height));
        if (ne == null || sw == null) {
            return null;
        }
        // Converts the footprint in pixels to degrees: a 10 degree visible latitude span on a 1000
        // px high view with h=66 gives a threshold of 0.66 degrees.
        task.latThreshold = (ne.latitude - sw.latitude) * h / height;
        task.lngThreshold = (ne.longitude - sw.longitude) * w / width;
        task.center = mapCtrl.getMapStatus().getLatlng();
        // Full visible span, which isNeedShow uses as the half-width of the box around center.
        task.latSpan = ne.latitude - sw.latitude;
        task.lngSpan = ne.longitude - sw.longitude;
        return task;
    }

    /**
     * Removes every trace of an anchor; a missing marker or view is skipped, and the view is kept
     * for reuse.
     */
    private void releasePoint(VLatLng point) {
        currAnchors.remove(point);
        infoMap.remove(obtainKey(point));
        if (markerMap.containsKey(point)) {
            markerMap.remove(point).remove();
        }
        if (viewMap.containsKey(point)) {
            idleView.add(viewMap.remove(point));
        }
    }

    /**
     * Silently does nothing unless an adapter is set, the map is ready, and the task is active and
     * already merged.
     */
    private void startAdapterTask(VMergeTask task) {
        if (adapter == null) {
            return;
        }
        if (!isPointMgrOk()) {
            return;
        }
        if (!task.active) {
            return;
        }
        if (task.clusters == null) {
            return;
        }
        // Stops the previous pass at its next check before starting a new one for the same
        // markers.
        if(adapterTask != null) {
            adapterTask.cancelled = true;
        }
        adapterTask = new AdapterTask(task);
        adapterTask.doTask();
    }


    /**
     * Marks all queued tasks inactive so only the newest merge is processed; a worker that is
     * already merging an old task sees active=false and stops.
     */
    private void startMergeTask(final VMergeTask task) {
        if (task == null) {
            return;
        }
        final boolean startWorker;
        synchronized (taskList) {
            for (Iterator<VMergeTask> i = taskList.iterator(); i.hasNext(); ) {
                i.next().active = false;
            }
            taskList.clear();
            taskList.add(task);
            startWorker = !isMerging;
            isMerging = true;
        }
        // isMerging is read and written under the taskList lock, and a single worker thread
        // drains the queue until it is empty.
        if (startWorker) {
            new VRunnable("VMarkerMergeMgr.startMergeTask") {
                private boolean released = false;

                // The loop only ends with released still false when vrun throws, and clearing
                // isMerging then lets a later call start a new worker.
                @Override
                protected void onFinished() {
                    super.onFinished();
                    synchronized (taskList) {
                        if (!released) {
                            isMerging = false;
                        }
                    }
                }

                @Override
                public void vrun() {
                    while (!released) {
                        final VMergeTask task;
                        synchronized (taskList) {
                            if (!taskList.isEmpty())
                                task = taskList.removeFirst();
                            else {
                                task = null;
                                isMerging = false;
                                released = true;
                            }
                        }
                        if (task != null) {
                            // Tasks superseded while they waited in the queue are dropped without
                            // merging.
                            if (!task.active) {
                                continue;
                            }
                            //1.合并
                            merges(task);

                            // 等待上一次刷新流程完毕
                            while (adapterTask != null && !adapterTask.cancelled) {
                                // A pass also sets cancelled when it finishes, so this polls every
                                // 200 ms until the previous pass ends or this task is superseded.
                                TimeUtils.sleep(200);
                                if (!task.active) {
                                    break;
                                }
                            }

                            //2.显示
                            if (task.active) {
                                // startAdapterTask runs through globalHandler, so adapter views
                                // and markers are created there rather than on this worker.
                                AppLib.getInstance().globalHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            startAdapterTask(task);
                                        } catch (Exception e) {
                                            VLog.e(TAG, "startMergeTask " + e);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Lets an adapter push a view it changed back onto the marker; it does nothing for anchors
     * that are not shown.
     */
    private void updateIcon2Map(VLatLng anchor) {
        View view = viewMap.get(anchor);
        if (view == null) {
            return;
        }
        VMapMarker marker = markerMap.get(anchor);
        if (marker == null) {
            return;
        }

        marker.setIcon(view);
    }


    /**
     * 监听星点变化
     */
    public void notifyPointsData(List<VLatLng> points) {
        // Copying means later changes to the caller's list cannot affect merges running on the
        // worker thread; null becomes an empty list.
        List<VLatLng> copyList = new ArrayList<>();
        if (points != null) {
            copyList.addAll(points);
        }
        this.points = copyList;
        this.curTask = obtainMergeTask();
        // Anchors from the previous data would otherwise be skipped in adapterView and keep their
        // old cluster info.
        currAnchors = new HashSet<>();
        if (mapCtrl.getMapStatus() != null) {
            // A new zoom baseline means later zoom tests measure from this merge.
            lastMapStatus = mapCtrl.getMapStatus().cloneSelf();
        }
        startMergeTask(curTask);
    }

    /**
     * 地图状态变化
     */
    public void onMapStatusChangeFinish(VMapStatus nextStatus) {
        // Repeated identical statuses cause no work.
        if (MapUtils.isMapStatusEquals(mStatus, nextStatus)) {
            return;
        }
        // mStatus is updated before the pan checks below, so those compare nextStatus with the
        // previous status.
        VMapStatus prevStatus = mStatus;
        mStatus = nextStatus.cloneSelf();
        // Only a zoom change of more than 0.3 from the last merge, for example 12.0 to 12.4,
        // rebuilds the clusters.
        float zoom = Math.abs(lastMapStatus.getZoom() - nextStatus.getZoom());
        if (zoom > 0.3F) {
            // 因为要合并的星点重新刷新所以需要重新计算
            this.curTask = obtainMergeTask();
            currAnchors = new HashSet<>();
            lastMapStatus = nextStatus.cloneSelf();
            startMergeTask(curTask);
        } else {
            if (this.curTask != null && prevStatus != null) {
                // With a 10 degree visible latitude span, a centre move of 6 degrees exceeds 5 and
                // triggers a redisplay with the existing clusters.
                double latSpan = Math.abs(prevStatus.getLatlng().latitude - nextStatus.getLatlng().latitude);
                if (latSpan > this.curTask.latSpan / 2) {
                    startAdapterTask(this.curTask);
                } else {
                    double lngSpan = Math.abs(prevStatus.getLatlng().longitude - nextStatus.getLatlng().longitude);
                    if (lngSpan > this.curTask.lngSpan / 2) {
                        startAdapterTask(this.curTask);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when an adapter is set and the marker's anchor key matches a shown
     * cluster.
     */
    public boolean onMarkerClick(VMapMarker marker) {

        String key = marker.getExtraInfoString(ANCHOR_KEY);
        VMarkerInfo info = infoMap.get(key);
        if (adapter != null && info != null) {
            adapter.onClickView(viewMap.get(info.anchor), info, info.anchor);
            return true;
        }
        return false;
    }

    /**
     * 设置图标的锚点位置（百分比）
     */
    public void setAnchorXY(float anchorX, float anchorY) {
        // Values are clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        anchorXY[0] = anchorX > 1F ? 1F : (anchorX < 0F ? 0F : anchorX);
        anchorXY[1] = anchorY > 1F ? 1F : (anchorY < 0F ? 0F : anchorY);
    }

    public void setMarkerAdapter(MarkerAdapter adapter) {
        // A null adapter is ignored; the back-reference lets updateMarkerView reach this manager.
        if (adapter != null) {
            this.adapter = adapter;
            adapter.manager = this;
        }
    }

    /**
     * One display pass over a task's clusters; cancelled is set both when the pass is replaced and
     * when it has finished.
     */
    class AdapterTask {
        boolean cancelled = false;
        VMergeTask task;

        AdapterTask(VMergeTask task) {
            this.task = task;
        }

        VRunnable buildRunnable() {
            return new VRunnable("AdapterTask.doAdapterTask") {
                // Batch buffer shared with globalHandler runnables; a runnable clears it to signal
                // that the batch is done.
                private ArrayList list = new ArrayList();

                @Override
                protected void onFinished() {
                    super.onFinished();
                    // Posts whatever is left in the last batch once the loop ends, then marks the
                    // pass as done.
                    AppLib.getInstance().globalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressUpdate(list);
                            cancelled = true;
                        }
                    });
                }

                @Override
                public void vrun() {
                    // Google markers are handed to globalHandler in batches, while Baidu markers
                    // are handled directly on this thread.
                    boolean jumpThread = GlobalConfig.IS_GOOGLE_MAP;
                    for (Iterator<Map.Entry<VLatLng, VMarkerInfo>> i = task.clusters.entrySet().iterator(); i.hasNext(); ) {
                        if (cancelled || !task.active) {
                            break;
                        }

                        Map.Entry<VLatLng, VMarkerInfo> entry = i.next();
                        if (!jumpThread) {
                            // The markerMap lock keeps this loop from running during the release
                            // step of another pass's doTask.
                            synchronized (markerMap) {
                                adapterView(task.isNeedShow(entry.getValue().anchor), entry.getValue());
                            }
                            continue;
                        }
                        list.add(entry);
                        // A batch is sent once it reaches 9 entries; fewer remaining entries are
                        // sent from onFinished.
                        if (list.size() > 8) {
                            AppLib.getInstance().globalHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressUpdate(list);
                                }
                            });
                            // Waits until progressUpdate has cleared the list before refilling it,
                            // then pauses 80 ms between batches.
                            while (!list.isEmpty()) {
                                TimeUtils.sleep(20);
                            }
                            TimeUtils.sleep(80);
                        }
                    }
                }
            };
        }

        /**
         * Applies a batch of cluster entries, stopping when the pass is cancelled or the task is
         * no longer active.
         */
        void progressUpdate(ArrayList list) {
            try {
                for (Iterator<Map.Entry<VLatLng, VMarkerInfo>> j = list.iterator(); j.hasNext(); ) {
                    if (cancelled) {
                        break;
                    }
                    Map.Entry<VLatLng, VMarkerInfo> entry = j.next();
                    if (!task.active) {
                        break;
                    }
                    adapterView(task.isNeedShow(entry.getValue().anchor), entry.getValue());
                }
            } catch (Exception e) {
                VLog.e(TAG, "progressUpdate " + e);
            }
            // Runs even after an exception, so the thread waiting for an empty list is always
            // released.
            list.clear();
        }

        /**
         * 释放不在合并结果中的marker，再分批显示
         */
        public void doTask() {
            try {
                if (cancelled) {
                    return;
                }
                // The viewport and centre are read again because the map may have moved since the
                // merge, and isNeedShow depends on them.
                VLatLng ne =
                        mapCtrl.fromScreenLocation(new Point(mapCtrl.getMapView().getWidth(),
                                0));
                VLatLng sw =
                        mapCtrl.fromScreenLocation(new Point(0,
                                mapCtrl.getMapView().getHeight()));
                task.center = mapCtrl.getMapStatus().getLatlng();

                if(ne != null && sw != null && task.center != null) {
                    task.latSpan = ne.latitude - sw.latitude;
                    task.lngSpan = ne.longitude - sw.longitude;

                    Set<VLatLng> releaseSet = new HashSet<VLatLng>();
                    // Markers whose anchors are no longer cluster keys are removed before any new
                    // marker is shown.
                    synchronized (markerMap) {
                        releaseSet.addAll(markerMap.keySet());

                        for (VLatLng point : releaseSet) {
                            if (!task.clusters.containsKey(point)) {
                                releasePoint(point);
                            }
                        }
                    }
                } else {
                    // Marking the pass cancelled right away keeps the merge worker from waiting on
                    // it.
                    cancelled = true;
                    return;
                }

                buildRunnable().start();

            } catch (Exception e) {
                cancelled = true;
                VLog.e(TAG, "AdapterTask.doTask");
            }
        }
    }

    /**
     * One clustering request, with thresholds in degrees taken from the viewport when it was
     * created.
     */
    static class VMergeTask {

        /**
         * Maps each cluster's key point to its VMarkerInfo; it is null until merges has run.
         */
        HashMap clusters;

        double latThreshold;

        double lngThreshold;

        double latSpan;

        double lngSpan;

        VLatLng center;

        /**
         * Set to false once a newer task is queued, which stops merging, waiting and display.
         */
        boolean active = true;

        private VMergeTask() {
        }

        /**
         * True when the point lies strictly inside a box that extends one full visible span on
         * each side of center, twice the visible size in each direction.
         */
        public boolean isNeedShow(VLatLng point) {
            double lat, lng;
            if (GlobalConfig.IS_GOOGLE_MAP) {
                LatLng g = point.getGoogle();
                lat = g.latitude;
                lng = g.longitude;
            } else {
                com.baidu.mapapi.model.LatLng b = point.getBaidu();
                lat = b.latitude;
                lng = b.longitude;
            }
            return center.latitude - latSpan < lat && lat < center.latitude + latSpan && center.longitude - lngSpan < lng && lng < center.longitude + lngSpan;
        }

        /**
         * Both differences must be strictly below the thresholds: with a latThreshold of 0.66,
         * points 0.5 degrees apart in latitude can merge, but points exactly 0.66 apart cannot.
         */
        public boolean isOverlap(VLatLng point, VLatLng merge) {
            double latSpace = Math.max(point.latitude, merge.latitude) - Math.min(point.latitude, merge.latitude);
            if (!(latThreshold - latSpace > 0)) {
                return false;
            }
            double lngSpace = Math.max(point.longitude, merge.longitude) - Math.min(point.longitude, merge.longitude);
            if (!(lngThreshold - lngSpace > 0)) {
                return false;
            }
            return true;
        }

    }

    /**
     * Supplies and handles the views that are used as marker icons for each cluster.
     */
    public static abstract class MarkerAdapter {
        private VMarkerMergeMgr manager;

        /**
         * convertView may be null, the anchor's previous view, or a view recycled from another
         * anchor.
         */
        public abstract View getView(View convertView, VMarkerInfo clusters, VLatLng anchor);

        public abstract void onClickView(View convertView, VMarkerInfo clusters, VLatLng anchor);

        /**
         * Does nothing until setMarkerAdapter has attached this adapter to a manager.
         */
        public void updateMarkerView(VLatLng anchor) {
            if (manager != null) {
                manager.updateIcon2Map(anchor);
            }
        }
    }
}
