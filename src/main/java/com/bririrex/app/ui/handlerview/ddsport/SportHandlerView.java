/*
 * Holds one SR data view as its only child, chosen in chooseView by the panorama SR2 flag, then
 * srInfo, then the app's SR style setting. Each setter stores its value in a field before
 * forwarding it to the child types that accept it. When the style changes and a new child is
 * built, chooseView replays those values into it. No child exists until setSRInfo or
 * setPanoramaSr2Enabled first runs; setters called before that only store. During playback,
 * updateSrView turns a sample index into seconds and milliseconds with frameRate and feeds GPS, SR
 * and ride data to the child.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ddsport.model.SRCarData;
import com.bririrex.app.sdk.bz.ddsport.model.SRLoadData;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Track;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackSegment;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.video.SrPlayerWrapper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the one SR data view that the video's SR style (srInfo) or the panorama SR2 switch picks,
 * and hands the sport data and the playback position on to it.
 */
public class SportHandlerView extends FrameLayout {
    private static final String TAG = "SportHandlerView";
    /** Same value as SRInfo.EMPTY: the style then comes from the app's SR style setting. */
    private static final int SR_INFO_EMPTY = -200;

    private View srView;
    /**
     * Starts at the empty value, so the app's SR style decides until setSRInfo is called.
     */
    private int srInfo = SR_INFO_EMPTY;
    private boolean panoramaSr2Enabled;
    private boolean fixationView;
    private boolean useToSynthesis;
    private boolean needShowTrack = true;
    private int sportType = SportHandlerMgr.TYPE_SPORT_NORMAL;
    /**
     * Samples per second; setFrameRate keeps it at least 1 because updateSrView divides by it.
     */
    private int frameRate = 1;
    private long createTime;
    private long duration;
    /**
     * Kept with duration only to pass back into setVideoDuration when the child is rebuilt.
     */
    private int dataSizes;
    private List<GpsRmcInfo> gpsList;
    private SR_S_FEATURE_INFO srData;
    private Gpx rideGpx;
    /**
     * Ride points keyed by their time in ms; the tree map keeps them in time order, and a later
     * point with the same time replaces the earlier one.
     */
    private final Map<Long, TrackPoint> rideMap = new TreeMap<>();
    private Map<Integer, SRLoadData> loadDataMap;
    private Map<Integer, List<SRCarData>> carDataMap;
    private MeasureSpeedInfo measureSpeedInfo;
    /**
     * Index of the last updateSrView call; -1 before any call and after resetPlaybackIndex.
     */
    private int playbackIndex = -1;
    private final SportInfo sportInfo = new SportInfo();

    public SportHandlerView(@NonNull Context context) {
        this(context, null);
    }

    public SportHandlerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportHandlerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Setting the same style again keeps the current child and its state, because chooseView
     * returns early when the class matches.
     */
    public void setSRInfo(int srInfo) {
        this.srInfo = srInfo;
        chooseView();
    }

    public void setPanoramaSr2Enabled(boolean enabled) {
        // When enabled, this overrides any srInfo; when disabled, the style decides again.
        this.panoramaSr2Enabled = enabled;
        chooseView();
    }

    public boolean isPanoramaSr2Enabled() {
        return panoramaSr2Enabled;
    }

    /** Replaces the SR data view when the style changed; the kept data is handed to the new one. */
    private void chooseView() {
        // -200 means the video has no style of its own: with srInfo -200 and an app SRStyle of 3,
        // the result is SrSpeedView.
        int style = srInfo == SR_INFO_EMPTY ? AppLib.getInstance().localResMgr.SRStyle : srInfo;
        Class<?> want;
        // Any style outside 1 to 7 gets the classic view.
        if (panoramaSr2Enabled) {
            want = SrPanoramaSr2View.class;
        } else if (style == 1) {
            want = SrNewYearView.class;
        } else if (style == 2) {
            want = SrX5pSpeedView.class;
        } else if (style == 3) {
            want = SrSpeedView.class;
        } else if (style == 4) {
            want = SrAnimeView.class;
        } else if (style == 6) {
            want = SrRide2View.class;
        } else if (style == 5 || style == 7) {
            want = SrRideView.class;
        } else {
            want = SrClassicView.class;
        }
        // Exact class comparison, so only a different class rebuilds the child.
        if (srView != null && srView.getClass() == want) {
            return;
        }
        VLog.v(TAG, "chooseView srInfo:" + srInfo + " style:" + style + " -> " + want.getSimpleName());
        // The old child and all the state inside it are dropped; only what this class keeps in its
        // fields survives.
        removeAllViews();
        Context ctx = getContext();
        if (want == SrPanoramaSr2View.class) srView = new SrPanoramaSr2View(ctx);
        else if (want == SrNewYearView.class) srView = new SrNewYearView(ctx);
        else if (want == SrX5pSpeedView.class) srView = new SrX5pSpeedView(ctx);
        else if (want == SrSpeedView.class) srView = new SrSpeedView(ctx);
        else if (want == SrAnimeView.class) srView = new SrAnimeView(ctx);
        else if (want == SrRide2View.class) srView = new SrRide2View(ctx);
        else if (want == SrRideView.class) srView = new SrRideView(ctx);
        else srView = new SrClassicView(ctx);
        addView(srView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Replays the stored settings into the new child. A duration or create time of 0 means not
        // set yet and is not passed on. SR samples and car data are not pushed here, because the
        // update methods read them from the fields on each call.
        setSportType(sportType);
        setNeedShowTrack(needShowTrack);
        setMeasureSpeedInfo(measureSpeedInfo);
        if (duration > 0) setVideoDuration(duration, dataSizes);
        if (createTime > 0) setCreateTime(createTime);
        pushTrack();
    }

    public void setMeasureSpeedInfo(MeasureSpeedInfo info) {
        this.measureSpeedInfo = info;
        // A null clears the stored info but is not forwarded, so the current child keeps the last
        // info it received.
        if (info == null) return;
        if (srView instanceof SrSpeedView) ((SrSpeedView) srView).updateSpeedInfo(info);
        else if (srView instanceof SrX5pSpeedView) ((SrX5pSpeedView) srView).updateSpeedInfo(info);
    }

    public void setSuperLayoutParams(ViewGroup.LayoutParams params) {
        // Applies params as given, without the side filling or child rescaling of the two-argument
        // form.
        super.setLayoutParams(params);
    }

    /**
     * Lays this view over the video at params' size; videoScale is the video's height / width and
     * fills in a side that params leave open. Unless the view is fixed, the data view is rescaled
     * by the width change, as setViewWidthAndHeight does.
     */
    public void setLayoutParams(ViewGroup.LayoutParams params, double videoScale) {
        if (videoScale > 0) {
            // A side of 0 or below, which includes MATCH_PARENT and WRAP_CONTENT, is computed from
            // the other side: width 1080 with videoScale 0.5625 gives height 607, since the int
            // cast drops the .5. The caller's params object is changed in place.
            if (params.width > 0 && params.height <= 0) params.height = (int) (params.width * videoScale);
            else if (params.height > 0 && params.width <= 0) params.width = (int) (params.height / videoScale);
        }
        // The width before the change; it is 0 before the first layout, so the first call never
        // rescales.
        int oldWidth = getWidth();
        super.setLayoutParams(params);
        // Going from 1080 to 540 wide scales the child by 0.5.
        if (!fixationView && oldWidth > 0 && params.width > 0 && params.width != oldWidth) {
            scaleChildren((float) params.width / oldWidth);
        }
    }

    /** The export info of this view; recordTimes holds the speed runs of the loaded track. */
    public SportInfo getSportInfo() {
        return sportInfo;
    }

    /** A fixed view keeps its size; otherwise setViewWidthAndHeight resizes and rescales it. */
    public void setFixationView(boolean fixation) {
        this.fixationView = fixation;
    }

    /** Marks the view that is drawn into the exported video frames. */
    public void setUseToSynthesis(boolean useToSynthesis) {
        this.useToSynthesis = useToSynthesis;
    }

    /**
     * Sizes this view to width x height; ratio > 0 scales the data view's children by it, otherwise
     * by width against the width the view had before.
     */
    public void setViewWidthAndHeight(int width, int height, double ratio) {
        if (fixationView) return;
        int oldWidth = getWidth();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params, as before the view has a parent, the size is left alone but the
        // scale step below still runs.
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            // This is View's one-argument setLayoutParams, not the two-argument form above, so no
            // second rescale happens here.
            setLayoutParams(lp);
        }
        // An explicit ratio wins, so ratio 1.5 scales by 1.5. Otherwise 720 to 1440 wide gives
        // 2.0, and an old width of 0 gives 1, which skips scaling.
        float scale = ratio > 0 ? (float) ratio : (oldWidth > 0 ? (float) width / oldWidth : 1f);
        if (scale != 1f) scaleChildren(scale);
    }

    private void scaleChildren(float scale) {
        // The New Year view and SrRideView are not rescaled.
        if (srView instanceof SrClassicView) ((SrClassicView) srView).onSizeChangedAllView(scale);
        else if (srView instanceof SrAnimeView) ((SrAnimeView) srView).onSizeChangedAllView(scale);
        else if (srView instanceof SrSpeedView) ((SrSpeedView) srView).onSizeChangedAllView(scale);
        else if (srView instanceof SrX5pSpeedView) ((SrX5pSpeedView) srView).onSizeChangedAllView(scale);
        else if (srView instanceof SrRide2View) ((SrRide2View) srView).onSizeChangedAllView(scale);
        else if (srView instanceof SrPanoramaSr2View) ((SrPanoramaSr2View) srView).onSizeChangedAllView(scale);
    }

    public void setTitleLayout(int topMargin) {
        // Margins are not stored, so they reach only the current child and are not replayed after
        // a rebuild.
        if (srView instanceof SrClassicView) ((SrClassicView) srView).setTitleLayout(topMargin);
    }

    public void setRightLayout(int rightMargin) {
        if (srView instanceof SrClassicView) ((SrClassicView) srView).setRightLayout(rightMargin);
        else if (srView instanceof SrAnimeView) ((SrAnimeView) srView).setRightLayout(rightMargin);
    }

    public void setSportType(int type) {
        // Only the classic view takes the sport type; it is stored so that it can be replayed.
        this.sportType = type;
        if (srView instanceof SrClassicView) ((SrClassicView) srView).setSportType(type);
    }

    public void setNeedShowTrack(boolean needShow) {
        this.needShowTrack = needShow;
        if (srView instanceof SrClassicView) ((SrClassicView) srView).setNeedShowTrack(needShow);
        else if (srView instanceof SrAnimeView) ((SrAnimeView) srView).setNeedShowTrack(needShow);
    }

    public void setCreateTime(long createTime) {
        // createTime is also the base of the absolute time that updateSrView gives the anime view.
        this.createTime = createTime;
        if (srView instanceof SrRideView) ((SrRideView) srView).updateDate(createTime);
        else if (srView instanceof SrRide2View) ((SrRide2View) srView).updateDate(createTime);
    }

    public void setFrameRate(int frameRate) {
        // 0 or a negative value becomes 1.
        this.frameRate = Math.max(1, frameRate);
    }

    public void setVideoDuration(long duration, int dataSizes) {
        this.duration = duration;
        this.dataSizes = dataSizes;
        if (srView instanceof SrSpeedView) ((SrSpeedView) srView).setVideoDuration(duration);
        else if (srView instanceof SrX5pSpeedView) ((SrX5pSpeedView) srView).setVideoDuration(duration);
    }

    public void setNormalData(List<GpsRmcInfo> gpsRmcInfos, long createTime) {
        // The whole track goes to the child now; positions along it follow through updateSrView.
        this.gpsList = gpsRmcInfos;
        setCreateTime(createTime);
        pushTrack();
    }

    public void setSrData(SR_S_FEATURE_INFO srInfo, long createTime) {
        // Nothing reaches the child yet; updateSrView and updatePanoramaSr2Frame read srData on
        // each call.
        this.srData = srInfo;
        setCreateTime(createTime);
    }

    public void setRideData(Gpx gpx, long createTime) {
        this.rideGpx = gpx;
        // Points from every track and segment are merged; a null gpx or track list leaves the map
        // empty.
        rideMap.clear();
        if (gpx != null && gpx.getTracks() != null) {
            for (Track track : gpx.getTracks()) {
                for (TrackSegment segment : track.getTrackSegments()) {
                    for (TrackPoint point : segment.getTrackPoints()) {
                        rideMap.put(point.getMillis(), point);
                    }
                }
            }
        }
        setCreateTime(createTime);
        pushTrack();
    }

    public void setCarInfoData(Map<Integer, SRLoadData> loadDataMap, Map<Integer, List<SRCarData>> carDataMap) {
        this.loadDataMap = loadDataMap;
        this.carDataMap = carDataMap;
    }

    /** Gives the whole track to the data view, for the views that draw it. */
    private void pushTrack() {
        if (gpsList != null) {
            if (srView instanceof SrClassicView) ((SrClassicView) srView).updateTrackAndAltitude(gpsList);
            else if (srView instanceof SrAnimeView) ((SrAnimeView) srView).updateGPSTrackView(gpsList);
            else if (srView instanceof SrSpeedView) ((SrSpeedView) srView).updateGPSTrackView(gpsList);
            else if (srView instanceof SrX5pSpeedView) ((SrX5pSpeedView) srView).updateGPSTrackView(gpsList);
            else if (srView instanceof SrPanoramaSr2View) ((SrPanoramaSr2View) srView).updateGPSTrackView(gpsList);
        }
        if (rideGpx != null) {
            if (srView instanceof SrRideView) ((SrRideView) srView).updateGPSTrackView(rideGpx);
            else if (srView instanceof SrRide2View) ((SrRide2View) srView).updateGPSTrackView(rideGpx);
        }
    }

    /** Shows the data of sample index (frameRate samples a second) in the data view. */
    public void updateSrView(SportHandlerMgr mgr, int index) {
        playbackIndex = index;
        // At frameRate 10, index 25 gives second 2 and millis 2500; the long multiply keeps index
        // * 1000 from overflowing int.
        int second = index / frameRate;
        int millis = (int) (index * 1000L / frameRate);
        // The speed views take the time in ms; the others take an index into the list by second.
        if (gpsList != null && !gpsList.isEmpty()) {
            // Past the end, the last point is used: second 40 on a 30-point list gives index 29.
            int gpsIndex = Math.min(second, gpsList.size() - 1);
            if (srView instanceof SrClassicView) ((SrClassicView) srView).updateGpsData(gpsList, gpsIndex);
            else if (srView instanceof SrAnimeView) ((SrAnimeView) srView).updateGpsData(gpsList, gpsIndex);
            else if (srView instanceof SrSpeedView) ((SrSpeedView) srView).updateGpsData(gpsList, millis);
            else if (srView instanceof SrX5pSpeedView) ((SrX5pSpeedView) srView).updateGpsData(gpsList, millis);
            else if (srView instanceof SrPanoramaSr2View) ((SrPanoramaSr2View) srView).updateGpsData(gpsList, gpsIndex);
        }
        // SR samples use the raw sample index, not the second; an index outside the array is
        // skipped. The anime view also receives the absolute time, createTime plus millis.
        if (srData != null && index >= 0 && index < srData.length) {
            if (srView instanceof SrClassicView) ((SrClassicView) srView).updateSrData(srData, index);
            else if (srView instanceof SrAnimeView) ((SrAnimeView) srView).updateSrData(srData, createTime + millis, index);
            else if (srView instanceof SrSpeedView) ((SrSpeedView) srView).updateSrData(srData, millis);
            else if (srView instanceof SrX5pSpeedView) ((SrX5pSpeedView) srView).updateSrData(srData, millis);
            else if (srView instanceof SrPanoramaSr2View) ((SrPanoramaSr2View) srView).updateSrData(srData, index);
        }
        if (!rideMap.isEmpty()) {
            // Ride views look up the sorted map by second; SrRideView also receives the create
            // time, and SrRide2View the duration.
            if (srView instanceof SrRideView) ((SrRideView) srView).updateGpsData(rideMap, second, createTime);
            else if (srView instanceof SrRide2View) ((SrRide2View) srView).updateGpsData(rideMap, second, duration);
        }
    }

    /** Called on every player tick with the play time in ms. */
    public void updateDataPerMsg(long curTime) {
        // Only the speed views use the raw player time.
        if (srView instanceof SrSpeedView) ((SrSpeedView) srView).updateMeasureTime(curTime);
        else if (srView instanceof SrX5pSpeedView) ((SrX5pSpeedView) srView).updateMeasureTime(curTime);
    }

    /** Panorama SR2 draws its SR sample at the car/road frame (100 ms steps). */
    public void updatePanoramaSr2Frame(int carAndRoadIndex) {
        if (!(srView instanceof SrPanoramaSr2View) || srData == null) return;
        // Car/road frames come 10 a second, so at frameRate 30, frame 15 (1.5 s) maps to SR sample
        // 45; the long literal keeps the multiply in long.
        int index = (int) (carAndRoadIndex * frameRate / 10L);
        if (index >= 0 && index < srData.length) {
            ((SrPanoramaSr2View) srView).updateSrData(srData, index);
        }
    }

    /** The car/road frame drives the New Year view's frame animation. */
    public void updateCarRoadData(int carAndRoadIndex, SrPlayerWrapper srPlayerWrapper, SportHandlerMgr mgr) {
        // Only frames that are keys in carDataMap refresh the New Year view; others are skipped.
        if (srView instanceof SrNewYearView && carDataMap != null && carDataMap.containsKey(carAndRoadIndex)) {
            ((SrNewYearView) srView).reFreshCurrentSR3Frame(carAndRoadIndex);
        }
    }

    /** Lays out the data of index for a watermark frame, then calls back once it is drawn. */
    public void updateBackData(SportHandlerMgr mgr, int index, int refreshCount, VCallBack callBack) {
        // refreshCount stays as the frame rate for later updates as well, not only for this one.
        setFrameRate(refreshCount);
        updateSrView(mgr, index);
        if (callBack != null) {
            // post queues the callback on the view's message queue, so it runs after this call
            // returns, with the same index.
            post(() -> callBack.callBack(index));
        }
    }

    public void totalDlgShow() {
        // Only SrRideView shows a total, and only when ride data is loaded.
        if (rideGpx != null) {
            if (srView instanceof SrRideView) ((SrRideView) srView).showTotal(rideGpx, duration);
        }
    }

    public void totalDlgHide() {
        if (srView instanceof SrClassicView) ((SrClassicView) srView).hideTotalDlg();
        else if (srView instanceof SrAnimeView) ((SrAnimeView) srView).hideTotalDlg();
        else if (srView instanceof SrRideView) ((SrRideView) srView).hideTotal();
    }

    public void resetData() {
        // The classic view has no step here; clearData calls its own clearData instead.
        if (srView instanceof SrAnimeView) ((SrAnimeView) srView).resetData();
        else if (srView instanceof SrRideView) ((SrRideView) srView).resetData();
        else if (srView instanceof SrSpeedView) ((SrSpeedView) srView).resetData();
        else if (srView instanceof SrX5pSpeedView) ((SrX5pSpeedView) srView).resetData();
        else if (srView instanceof SrNewYearView) ((SrNewYearView) srView).resetData();
        else if (srView instanceof SrPanoramaSr2View) ((SrPanoramaSr2View) srView).resetData();
    }

    public void resetPlaybackIndex() {
        playbackIndex = -1;
        if (srView instanceof SrPanoramaSr2View) ((SrPanoramaSr2View) srView).resetPlaybackData();
    }

    public void clearData() {
        // Drops all loaded data but keeps the style, sport type, duration, create time and frame
        // rate, so new data can follow without setting them again.
        gpsList = null;
        srData = null;
        rideGpx = null;
        rideMap.clear();
        loadDataMap = null;
        carDataMap = null;
        sportInfo.recordTimes = null;
        if (srView instanceof SrClassicView) ((SrClassicView) srView).clearData();
        else resetData();
    }

    public void onDestroy() {
        clearData();
        removeAllViews();
        // After this there is no child; a later setSRInfo or setPanoramaSr2Enabled builds a new
        // one.
        srView = null;
    }
}
