/*
 * Keeps the playback map's GPS track in step with the track service for one device, both in live
 * preview and when playing back recorded video. The constructor registers for location and track
 * messages with the shared TrackService and loads the live track. msgArrival reposts each message
 * to the main thread, where it draws track lines, live points and events through
 * PlaybackMapviewHandler and reports changes through TrackCallback. updatePlaytime picks the track
 * covering a playback time and reports it with the point found for that time. destroy stops
 * message handling and unregisters the observer.
 */
package com.bririrex.app.ui.handlerbean;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsLiveCacheTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.modle.OverlayLine;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;
import java.util.TimeZone;

public class PlaybackTrackHandler implements IMsgObserver {
    private final static String TAG = "PlaybackTrackHandler";
    /**
     * Raw offset of the default time zone in milliseconds, read once when the class loads. It
     * leaves out daylight saving.
     */
    private final static long TIMEZONE_OFFSET = TimeZone.getDefault().getRawOffset();
    private GpsTrack playTrack;
    private final TrackService trackMgr = AppLib.getInstance().trackMgr;
    private Device device;
    private TrackCallback callback;
    private PlaybackMapviewHandler mapHandler;
    private boolean isFinish = false;
    /**
     * Messages and overlay updates are posted here so that map and callback work runs on the main
     * thread.
     */
    private Handler uiHandler=new Handler(Looper.getMainLooper());

    public PlaybackTrackHandler(Device device, PlaybackMapviewHandler mapHandler,
            TrackCallback callback) {
        this.device = device;
        this.mapHandler = mapHandler;
        this.callback = callback;
        // Five message IDs are registered here. destroy removes this observer from all of them in
        // one call.
        trackMgr.register(GlobalMsgID.GPS_LOCATION_CHANGE, this);
        trackMgr.register(721153, this);
        trackMgr.register(721154, this);
        trackMgr.register(721155, this);
        trackMgr.register(721157, this);
        // Runs after the fields are set, because it uses mapHandler and calls callback.
        initData();
    }


    private void initData() {
        /** 获取一个直播轨迹 */
        playTrack = trackMgr.findTrackByTime(2147483647000L);
        updateOverlayLiveCache();
        callback.onReinitPreviewTrack(playTrack);

    }
    /**
     * True when there is no track or no callback, in preview, or when the current track is live.
     * Its value is passed to the map as the live overlay's visibility, so the overlay hides only
     * while a recorded track plays.
     */
    private boolean isTrackLiveShow() {
        if (playTrack == null || callback == null || callback.isPreview()
                || playTrack.isLive()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean msgArrival(int msgId, Object obj) {
        if (isFinish) {
            return false;
        }
        // msgId and obj are captured by the lambda. Each message is handled later on the main
        // thread, in the order it was posted.
        uiHandler.post(() -> {
            switch (msgId) {
                case GlobalMsgID.GPS_LOCATION_CHANGE:
                    // Location updates reach the callback only in preview.
                    if (callback.isPreview()) {
                        GpsRmcInfo cur = (GpsRmcInfo) obj;
                        callback.onCurrGprmcinfo(cur);
                    }

                    break;
                case 721153:
                    if (playTrack != null) {
                        // Redraws only when the message carries the track now shown. The line and
                        // event markers are rebuilt from it, and the callback gets the updated
                        // track.
                        if (obj != null && obj.equals(playTrack)) {

                            OptionLine optionLine = this.playTrack != null
                                    ? OverlayFactory.getOptionLine(this.playTrack) : null;
                            List<TrackPointData> events = playTrack != null ? playTrack.getEventDatas(device) : null;
                            if (playTrack != null) {
                                mapHandler.setTrackByFile(optionLine, events, playTrack.isLive());
                            }

                            if (playTrack != null) {
                                callback.onUpdateTrack(playTrack);
                            }
                        }
                    } else if (callback.isPreview()) {
                        playTrack = trackMgr.findTrackByTime(2147483647000L);
                        updateOverlayLiveCache();
                        callback.onReinitPreviewTrack(playTrack);
                    }

                    break;
                case 721154:
                    GpsLiveCacheTrack gTrack=(GpsLiveCacheTrack) obj;
                    // Adds the newest cached point to the live line. When that returns false, the
                    // whole live line is rebuilt from the cache instead.
                    boolean trackLive = (mapHandler.addTrackLivePoint(gTrack.getLast(), isTrackLiveShow()));
                    if (!trackLive) {
                        updateOverlayLiveCache();
                    }
                    break;
                case 721155:
                    updateOverlayLiveCache();
                    break;
                case 721157:
                    // Adds a single live event point, shown or hidden by the same visibility rule
                    // as the live line.
                    mapHandler.addTrackLiveData((TrackPointData) obj, isTrackLiveShow());
                    break;
                default:
                    break;
            }
        });

        return false;
    }

    /**
     * Stops further messages from being posted and unregisters this observer from every ID.
     */
    public void destroy() {
        isFinish = true;
        trackMgr.unRegister(this);
    }


    /**
     * The device is read by the GPS check in updatePlaytime and for event lookups on track
     * updates.
     */
    public void setDevice(Device device) {
        this.device = device;

    }


    /**
     * Posted to the main thread. Does nothing until the cache holds at least two points. On the
     * first call it creates the live overlay with its events; on later calls it only replaces the
     * points and the visibility.
     */
    public void updateOverlayLiveCache() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {

            List<GpsRmcInfo> rmcInfos = trackMgr.getLiveCacheTrack().getCache();
            if (rmcInfos.size() < 2) {
                return;
            }
            OverlayLine overLineTrack = mapHandler.getTrackLiveCache();
            if (overLineTrack == null) {
                List<TrackPointData> events = trackMgr.getLiveCacheTrack().getEventDatas();
                mapHandler.setTrackByLiveCache(OverlayFactory.getOptionLine(rmcInfos), events,
                        isTrackLiveShow());
            } else {
                try {
                    overLineTrack.setPoints(
                            MapUtils
                                    .getLatlngs(rmcInfos));
                    overLineTrack.setVisible(isTrackLiveShow());
                } catch (Exception e) {
                    // Failures while updating the existing line are only logged.
                    VLog.v(TAG, e.toString());
                }
           
            }

            }
        });
        
    }

    /** 回放 */
    public void updatePlaytime(long vtime) {
        // Devices without GPS get no track lookup and no callback.
        if (!device.isSupportGps) {
            return;
        }
        // Integer.MAX_VALUE is the caller's marker for live playback.
        final boolean toLive = vtime == Integer.MAX_VALUE;
        // Live uses the live track key. Other times are shifted and truncated to whole seconds.
        // For example, 1500 ms with a zero offset gives 1000.
        vtime = toLive ? 2147483647000L : ((vtime - TIMEZONE_OFFSET) / 1000) * 1000;
        // The track is looked up again when there is none, when switching between live and
        // recorded, or when the time falls outside [start, start + duration]. For example, start
        // 1000 with duration 500 keeps the track for 1400 but replaces it for 1600.
        if (playTrack == null) {
            playTrack = trackMgr.findTrackByTime(vtime);
        } else {
            boolean samePlayType = toLive == playTrack.isLive();
            if (!samePlayType) {
                playTrack = trackMgr.findTrackByTime(vtime);
            } else {
                if (vtime < playTrack.start
                        || (playTrack.start + playTrack.duration) < vtime) {
                    playTrack = trackMgr.findTrackByTime(vtime);
                }
            }
        }
        GpsRmcInfo pointData = trackMgr.findPointByTime(vtime);
        // The callback receives whatever the lookups return, so the track or point may be null.
        callback.updatePlaytime(playTrack, pointData, toLive, vtime);

    }

    /**
     * The owner implements this. isPreview decides which messages reach the callback and whether
     * live overlays show.
     */
    public static abstract class TrackCallback {
        public abstract void updatePlaytime(GpsTrack track, GpsRmcInfo gpsRmcInfo,
                boolean toLive, long vtime);

        public abstract void onReinitPreviewTrack(GpsTrack track);

        public abstract void onCurrGprmcinfo(GpsRmcInfo cur);

        public abstract boolean isPreview();

        public abstract void onUpdateTrack(GpsTrack track);

    }


}
