package com.bririrex.app.sdk.bz.paiyouq.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.db.MeasureSpeedLocalDao;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.RemoteTrackNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResEnshrineDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResFavDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.StoryVoteRecord;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackMonthInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackOptResult;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackTotalInfo;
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
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The phone's own store of the user's drives and stories: the local tracks and their points
 * (trackDao, pointDao, traceMgr), the track details of the camera's GPX files, the speed tests, and
 * the user's likes, collections and story votes.
 * Messages: 1052673 the track list changed, 1052674 the drive score should be read again,
 * 17825810 a story's collection state changed. A deleted drive is reported with 1052673 and a
 * TrackOptResult.
 */
public class LocalStoryService extends AbsService {

    private static final String VOTE_CACHE = "story_vote.cache";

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
    private ResFavDao favDao;
    private ResEnshrineDao enshrineDao;

    /** Story ids the user liked or collected in this session, so lists show the change at once. */
    private final Set<Long> likedIds = Collections.synchronizedSet(new HashSet<Long>());
    private final Set<Long> unlikedIds = Collections.synchronizedSet(new HashSet<Long>());
    private final Set<Long> collectIds = Collections.synchronizedSet(new HashSet<Long>());
    private final Set<Long> uncollectIds = Collections.synchronizedSet(new HashSet<Long>());
    /** story id -> the vote item the user chose. */
    private final Map<Long, Long> voteRecords = new HashMap<>();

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
        favDao = new ResFavDao();
        enshrineDao = new ResEnshrineDao();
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

    /** The drives kept on the phone as stories, newest first. */
    public List<Resfrag> getLocalResFrags() {
        List<Resfrag> list = new ArrayList<>();
        List<MotionTrack> tracks = trackDao.queryTracks();
        if (tracks == null) {
            return list;
        }
        Collections.sort(tracks, (a, b) -> Long.compare(b.createTime, a.createTime));
        for (MotionTrack t : tracks) {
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

    public int queryUndeleteCount() {
        List<MeasureSpeedInfo> list = measureDao.queryUnDeleted(false);
        return list == null ? 0 : list.size();
    }

    // ---- likes and collections

    public boolean isLikeByMe(Resfrag resfrag) {
        if (resfrag == null) {
            return false;
        }
        if (unlikedIds.contains(resfrag.id)) {
            return false;
        }
        return resfrag.favByMe || likedIds.contains(resfrag.id);
    }

    public boolean isCollectByMe(Resfrag resfrag) {
        if (resfrag == null) {
            return false;
        }
        if (uncollectIds.contains(resfrag.id)) {
            return false;
        }
        return resfrag.enshrineByMe || collectIds.contains(resfrag.id);
    }

    /** Turns the like of a story over on the cloud; the count and flag follow on success. */
    public int handleLike(Resfrag resfrag) {
        boolean liked = isLikeByMe(resfrag);
        int rst = handleLike(resfrag.id, liked);
        if (rst == 0) {
            resfrag.favByMe = !liked;
            resfrag.favCount = Math.max(0, resfrag.favCount + (liked ? -1 : 1));
        }
        return rst;
    }

    public int handleLike(long fragId) {
        return handleLike(fragId, likedIds.contains(fragId) && !unlikedIds.contains(fragId));
    }

    private int handleLike(long fragId, boolean liked) {
        int rst;
        if (liked) {
            rst = favDao.deleteResFav(fragId);
        } else {
            ResFav fav = new ResFav();
            fav.fragId = fragId;
            fav.createTime = System.currentTimeMillis();
            rst = favDao.addResFav(fav);
        }
        if (rst == 0) {
            (liked ? likedIds : unlikedIds).remove(fragId);
            (liked ? unlikedIds : likedIds).add(fragId);
        }
        VLog.v(TAG, "handleLike " + fragId + " liked:" + liked + " rst:" + rst);
        return rst;
    }

    /** Collects a story, or takes it out of the collection when it is in. */
    public int handleCollect(long fragId) {
        boolean collected = collectIds.contains(fragId) && !uncollectIds.contains(fragId);
        int rst;
        if (collected) {
            rst = enshrineDao.deleteResEnshrine(fragId);
        } else {
            ResEnshrine enshrine = new ResEnshrine();
            enshrine.fragId = fragId;
            enshrine.createTime = System.currentTimeMillis();
            rst = enshrineDao.addResEnshrine(enshrine);
        }
        if (rst == 0) {
            (collected ? collectIds : uncollectIds).remove(fragId);
            (collected ? uncollectIds : collectIds).add(fragId);
            notifyMessage(17825810, fragId);
        }
        return rst;
    }

    /** The user's collection as the cloud lists it. */
    public void updateCollectList(List<Resfrag> collected) {
        if (collected == null) {
            return;
        }
        for (Resfrag r : collected) {
            collectIds.add(r.id);
            uncollectIds.remove(r.id);
        }
    }

    // ---- story votes

    /** The vote item the user chose in a story, 0 when none. */
    public long getStoryVoteRecordId(long storyId) {
        synchronized (voteRecords) {
            Long id = voteRecords.get(storyId);
            return id == null ? 0 : id;
        }
    }

    public void saveStoryVoteFromCache(StoryVoteRecord record) {
        if (record == null) {
            return;
        }
        ArrayList<StoryVoteRecord> all = new ArrayList<>();
        synchronized (voteRecords) {
            voteRecords.put(record.stroyId, record.voteId);
            for (Map.Entry<Long, Long> e : voteRecords.entrySet()) {
                StoryVoteRecord r = new StoryVoteRecord();
                r.stroyId = e.getKey();
                r.voteId = e.getValue();
                all.add(r);
            }
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mContext.getFilesDir(), VOTE_CACHE)))) {
            out.writeObject(all);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /** Reads the votes kept by saveStoryVoteFromCache. */
    @SuppressWarnings("unchecked")
    public void readStoryCache() throws Exception {
        File file = new File(mContext.getFilesDir(), VOTE_CACHE);
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            List<StoryVoteRecord> all = (List<StoryVoteRecord>) in.readObject();
            synchronized (voteRecords) {
                for (StoryVoteRecord r : all) {
                    voteRecords.put(r.stroyId, r.voteId);
                }
            }
        }
    }
}
