package com.bririrex.app.sdk.bz.paiyouq.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.db.MeasureSpeedLocalDao;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.RemoteTrackNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.StoryVoteRecord;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackMonthInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackOptResult;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackTotalInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.room.DatabaseManager;
import com.bririrex.app.sdk.room.dao.TrackDetailNewDao;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The phone's own store of the user's drives and stories: the local tracks and their points
 * (trackDao, pointDao, traceMgr), the track details of the camera's GPX files, the speed tests, and
 * the user's likes, collections and story votes.
 * Messages: 1052673 the track list changed (a deleted cloud drive comes with a TrackOptResult),
 * 1052674 the drive score should be read again.
 */
public class LocalStoryService extends AbsService {

    private static final String STORY_CACHE = "story_record.cache";

    private static LocalStoryService sInstance;

    public LocTrackDao trackDao;
    public TrackPointDao pointDao;
    public TraceManager traceMgr;
    public RemoteTrackNao remoteTrackDao;
    /** The journey list's newest drives (phone and cloud), kept while the app runs. */
    public List<Resfrag> newestTenTrackList;
    /** Cloud drives removed from the list whose deletion on the cloud is still to be done. */
    public List<Resfrag> needDeleteTrackList;
    /** The drive totals and day scores last shown. */
    public TrackTotalInfo halfYearTotalInfo;
    public TrackMonthInfo monthDayTotalInfo;
    private MeasureSpeedLocalDao measureDao;

    /**
     * The phone's record of each account's likes, collections and story votes (the screens send them
     * to the cloud themselves and then note them here), keyed "<account id>/<story id>"; kept in one
     * cache file.
     */
    private static class StoryRecord implements java.io.Serializable {
        private static final long serialVersionUID = 4127760389215L;
        final HashSet<String> liked = new HashSet<>();
        final HashSet<String> collected = new HashSet<>();
        final HashMap<String, Long> votes = new HashMap<>();
    }

    /** The record's key of the story for the account logged on. */
    private static String key(long storyId) {
        User user = AppLib.getInstance().userMgr == null ? null : AppLib.getInstance().userMgr.getUser();
        return (user == null ? 0 : user.id) + "/" + storyId;
    }

    private final Object recordLock = new Object();
    private StoryRecord record = new StoryRecord();

    public LocalStoryService(Context context) {
        super(context);
        sInstance = this;
    }

    public static LocalStoryService instance() {
        if (sInstance == null && AppLib.getInstance().storyMgr != null) {
            sInstance = AppLib.getInstance().storyMgr;
        }
        return sInstance;
    }

    @Override
    public void preInit() {
        trackDao = new LocTrackDao(mContext);
        pointDao = new TrackPointDao(mContext);
        traceMgr = new TraceManager(this, trackDao, pointDao);
        measureDao = new MeasureSpeedLocalDao(mContext);
        remoteTrackDao = new RemoteTrackNao();
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }

    private TrackDetailNewDao detailDao() {
        return DatabaseManager.provideDDPDatabase(mContext).trackDetailNewDao();
    }

    // ---- track details of the camera's GPX files

    public TrackDetailNewBean queryByLocalGpxName(String gpxName) {
        return detailDao().queryByLocalGpxName(gpxName);
    }

    public void insertAllTrackDetail(List<TrackDetailNewBean> details) {
        if (details == null || details.isEmpty()) {
            return;
        }
        detailDao().insertAll(details);
        notifyMessage(1052673, null);
        notifyMessage(1052674, null);
    }

    public void updateTrackDetail(TrackDetailNewBean detail) {
        if (detail != null) {
            detailDao().update(detail);
        }
    }

    public TrackDetailNewBean queryLast() {
        return detailDao().queryLast();
    }

    public TrackDetailNewBean queryLastByUUID(String uuid) {
        return detailDao().queryLastByUUID(uuid);
    }

    public List<TrackDetailNewBean> queryNeedCreateTrackThumb() {
        return detailDao().queryNeedCreateTrackThumb();
    }

    /**
     * Uploads the track details the cloud has not got yet (id 0 or less), one by one; each takes the
     * id the cloud gives it. Emits the uploaded details once, when all were tried.
     */
    public Observable<List<TrackDetailNewBean>> createUploadTrackNewObservable() {
        return Observable.fromCallable(() -> {
            List<TrackDetailNewBean> uploaded = new ArrayList<>();
            List<TrackDetailNewBean> pending = detailDao().queryNeedUploadService();
            if (pending == null) {
                return uploaded;
            }
            for (TrackDetailNewBean detail : pending) {
                PostRequestParams params = NetRequestUtils.getPostParams(GsonUtils.getGson().toJson(detail), true);
                BaseResponse<Long> rsp = HttpHelper.getInstance().postSyn(TAG, ServerApiV1.PI_RIDE_TRACK_SAVE, params, Long.class);
                if (rsp != null && rsp.isSuccess() && rsp.errorInfo != null) {
                    detail.id = rsp.errorInfo;
                    detailDao().update(detail);
                    uploaded.add(detail);
                } else {
                    VLog.w(TAG, "upload track detail failed: " + detail.gpxName);
                }
            }
            return uploaded;
        });
    }

    /** Hands the cloud the thumbnails made on the phone for uploaded tracks, on a worker thread. */
    public void updateServiceTrackThumb() {
        new VRunnable("update_service_track_thumb") {
            @Override
            public void vrun() {
                List<TrackDetailNewBean> details = detailDao().queryNeedUpdateThumbService();
                if (details == null || details.isEmpty()) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray();
                    for (TrackDetailNewBean d : details) {
                        array.put(new JSONObject().put("id", d.id).put("thumbUrl", d.localRemoteThumbUrl));
                    }
                    PostRequestParams params = NetRequestUtils.getPostParams(true).setParams("trackList", array);
                    BaseResponse<Object> rsp = HttpHelper.getInstance().postSyn(TAG, ServerApiV1.PI_RIDE_TRACK_UPDATE, params, Object.class);
                    if (rsp != null && rsp.isSuccess()) {
                        for (TrackDetailNewBean d : details) {
                            d.thumbUrl = d.localRemoteThumbUrl;
                        }
                        detailDao().updateAll(details);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        }.start();
    }

    /** The latest local drive as a story (its track set), or null when there is none. */
    public Resfrag getLastResFrags() {
        List<MotionTrack> tracks = trackDao.queryTracks();
        if (tracks == null || tracks.isEmpty()) {
            return null;
        }
        MotionTrack last = tracks.get(0);
        for (MotionTrack t : tracks) {
            if (t.createTime > last.createTime) {
                last = t;
            }
        }
        Resfrag resfrag = new Resfrag();
        resfrag.track = last;
        return resfrag;
    }

    /** How many drives the phone keeps (the settings show "my journey" when there are any). */
    public int queryUndeleteCount() {
        List<MotionTrack> tracks = trackDao.queryTracks();
        return tracks == null ? 0 : tracks.size();
    }

    /** The drives kept on the phone as stories, newest first, each with its key points. */
    public List<Resfrag> getLocalResFrags() {
        List<Resfrag> list = new ArrayList<>();
        List<MotionTrack> tracks = trackDao.queryTracks();
        if (tracks == null) {
            return list;
        }
        Collections.sort(tracks, (a, b) -> Long.compare(b.createTime, a.createTime));
        for (MotionTrack t : tracks) {
            t.trackPointDatas = pointDao.queryAll(t.devBssid, t.createTime, t.createTime + t.totalTime * 1000L);
            Resfrag resfrag = new Resfrag();
            resfrag.track = t;
            list.add(resfrag);
        }
        return list;
    }

    /** The journey list: the drives on the phone and the newest cloud drives read so far, newest first. */
    public List<Resfrag> getResFrags() {
        List<Resfrag> list = getLocalResFrags();
        List<Resfrag> newest = newestTenTrackList;
        if (newest != null) {
            synchronized (this) {
                for (Resfrag r : newest) {
                    if (!list.contains(r)) {
                        list.add(r);
                    }
                }
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(createTime(b), createTime(a)));
        return list;
    }

    private static long createTime(Resfrag r) {
        return r.track == null ? 0 : r.track.createTime;
    }

    /** A page of the user's cloud drives created before the time given. */
    public List<Resfrag> getRemoteResFrags(long beforeTime, int num) {
        return remoteTrackDao.queryTracks(beforeTime, num);
    }

    /**
     * On a worker thread: deletes on the cloud the drives still waiting for it, gives the finished
     * drives on the phone their start and end addresses, and saves those not yet on the cloud.
     */
    public void doTransAddrAndUploadTrack() {
        new VRunnable("trans_addr_upload_track") {
            @Override
            public void vrun() {
                List<Resfrag> pending = needDeleteTrackList;
                if (pending != null) {
                    synchronized (LocalStoryService.this) {
                        java.util.Iterator<Resfrag> it = pending.iterator();
                        while (it.hasNext()) {
                            if (remoteTrackDao.deleteTrack(it.next().id) == 0) {
                                it.remove();
                            }
                        }
                    }
                }
                List<MotionTrack> tracks = trackDao.queryTracks();
                if (tracks == null) {
                    return;
                }
                long userId = getUserId();
                for (MotionTrack t : tracks) {
                    if (!t.isDone) {
                        continue;
                    }
                    if (StringUtils.isEmpty(t.startPos) || StringUtils.isEmpty(t.endPos)) {
                        long end = t.createTime + t.totalTime * 1000L;
                        t.startPos = address(pointDao.queryGpsFirst(t.devBssid, t.createTime, end), t.startPos);
                        t.endPos = address(pointDao.queryGpsLast(t.devBssid, t.createTime, end), t.endPos);
                        trackDao.update(t);
                    }
                    if (t.userId == 0 && userId > 0 && remoteTrackDao.saveTrack(t) == 0) {
                        t.userId = userId;
                        trackDao.update(t);
                    }
                }
            }
        }.start();
    }

    private static String address(TrackPointData point, String old) {
        if (point == null) {
            return old;
        }
        VLocationInfo info = GpsUtils.transLocation(new VLatLng(point.latitude, point.longitude, point.gpsType));
        return info == null ? old : info.getAddress();
    }

    private long getUserId() {
        com.bririrex.app.sdk.bz.usermgr.model.account.User user =
                AppLib.getInstance().userMgr == null ? null : AppLib.getInstance().userMgr.getUser();
        return user == null ? 0 : user.id;
    }

    /**
     * Deletes a drive. One kept only on the phone is deleted at once: 0 done, 1 failed. One on the
     * cloud is deleted there on a worker thread: 2 is returned, and the outcome follows as
     * message 1052673 with a TrackOptResult.
     */
    public int doDelete(final Resfrag resfrag) {
        if (resfrag == null) {
            return 1;
        }
        if (resfrag.isLocalResFrag()) {
            int rows = resfrag.track == null ? 0 : trackDao.deleteTrack(resfrag.track);
            return rows > 0 ? 0 : 1;
        }
        new VRunnable("delete_remote_track") {
            @Override
            public void vrun() {
                int rst = remoteTrackDao.deleteTrack(resfrag.id);
                if (rst == 0 && resfrag.track != null) {
                    trackDao.deleteTrack(resfrag.track);
                }
                notifyMessage(1052673, new TrackOptResult(resfrag.track, rst == 0 ? 0 : 1));
            }
        }.start();
        return 2;
    }

    // ---- speed tests

    public void insertMeasureSpeedInfo(MeasureSpeedInfo info) {
        measureDao.insert(info);
    }

    public int updateMeasureSpeedInfo(MeasureSpeedInfo info) {
        return measureDao.update(info);
    }

    public int deleteInfo(MeasureSpeedInfo info) {
        return measureDao.deleteInfo(info);
    }

    public MeasureSpeedInfo queryByIdMeasureSpeedInfo(long id) {
        return measureDao.queryById(id);
    }

    public MeasureSpeedInfo queryBySlogNameMeasureSpeedInfo(String devBssid, String slogName) {
        return measureDao.queryBySlogName(devBssid, slogName);
    }

    public ArrayList<MeasureSpeedInfo> queryByDevBssidMeasureSpeedInfo(String devBssid, boolean isDesc) {
        return measureDao.queryByDevBssidInfo(devBssid, isDesc);
    }

    public ArrayList<MeasureSpeedInfo> queryByMeasureTypeMeasureSpeedInfo(int measureType, boolean isDesc) {
        return measureDao.queryByMeasureTypeInfo(measureType, isDesc);
    }

    public ArrayList<MeasureSpeedInfo> queryUnDeleteMeasureSpeedInfo(boolean isDesc) {
        return measureDao.queryUnDeleted(isDesc);
    }

    public MeasureSpeedInfo queryLastMeasureSpeedInfo() {
        return measureDao.queryLast();
    }



    // ---- likes, collections and story votes (the phone's record)

    public boolean isLikeByMe(Resfrag resfrag) {
        synchronized (recordLock) {
            return resfrag != null && record.liked.contains(key(resfrag.id));
        }
    }

    public boolean isCollectByMe(Resfrag resfrag) {
        synchronized (recordLock) {
            return resfrag != null && record.collected.contains(key(resfrag.id));
        }
    }

    /** Notes that the like of the story was turned over on the cloud. */
    public void handleLike(Resfrag resfrag) {
        if (resfrag != null) {
            handleLike(resfrag.id);
        }
    }

    public void handleLike(long fragId) {
        String key = key(fragId);
        synchronized (recordLock) {
            if (!record.liked.remove(key)) {
                record.liked.add(key);
            }
        }
        saveRecord();
    }

    /** Notes that the story was collected on the cloud, or taken out of the collection. */
    public void handleCollect(long fragId) {
        String key = key(fragId);
        synchronized (recordLock) {
            if (!record.collected.remove(key)) {
                record.collected.add(key);
            }
        }
        saveRecord();
    }

    /** The user's collection as the cloud lists it. */
    public void updateCollectList(List<Resfrag> collected) {
        if (collected == null) {
            return;
        }
        synchronized (recordLock) {
            for (Resfrag r : collected) {
                record.collected.add(key(r.id));
            }
        }
        saveRecord();
    }

    /** The vote item the user chose in a story, -1 when none. */
    public long getStoryVoteRecordId(long storyId) {
        synchronized (recordLock) {
            Long id = record.votes.get(key(storyId));
            return id == null ? -1 : id;
        }
    }

    public void saveStoryVoteFromCache(StoryVoteRecord vote) {
        if (vote == null) {
            return;
        }
        synchronized (recordLock) {
            record.votes.put(key(vote.stroyId), vote.voteId);
        }
        saveRecord();
    }

    private void saveRecord() {
        synchronized (recordLock) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mContext.getFilesDir(), STORY_CACHE)))) {
                out.writeObject(record);
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    }

    /** Reads the record kept by the calls above (at start, from SplashActivity). */
    public void readStoryCache() throws Exception {
        File file = new File(mContext.getFilesDir(), STORY_CACHE);
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            StoryRecord read = (StoryRecord) in.readObject();
            synchronized (recordLock) {
                record = read;
            }
        }
    }
}
