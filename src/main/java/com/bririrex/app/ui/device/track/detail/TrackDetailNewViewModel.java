/*
 * Holds the track bean and the live flag for the detail page, and publishes the map points and
 * data pages the activity observes. A file track is read on the IO scheduler, its GPX parsed into
 * points, speed and g-force series, and the results are set on the main thread. A live track
 * starts from the tracking manager's cached samples, then follows an observer that is registered
 * when the fetch starts and removed in onCleared. Banner pages come in three kinds: one default
 * page, the full file-based list, or a single live page rebuilt from each sample.
 */
package com.bririrex.app.ui.device.track.detail;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant;
import com.bririrex.app.sdk.bz.gpsmgr.model.RideGpsLiveTrack;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.file.FileUtils;
import com.bririrex.app.ui.device.track.adapter.TrackBannerData;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;

public class TrackDetailNewViewModel extends BaseViewModel {
    private TrackDetailNewBean trackDetailNewBean;
    public MutableLiveData<List<Pair<Long, Double>>> speedLatLngLiveData = new MutableLiveData<>();
    public MutableLiveData<List<VLatLng>> trackLatLngLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishLiveData = new MutableLiveData<>();
    public MutableLiveData<List<TrackBannerData>> trackDetailBannerLiveData = new MutableLiveData<>();
    public MutableLiveData<VLatLng> liveTrackPointLiveData = new MutableLiveData<>();
    /**
     * 快照图片的本地路径
     */
    private String snapshotLocalPath;
    /**
     * 实时骑行：数据来自轨迹服务（720898 携带 RideGpsLiveBean），不读轨迹文件
     */
    private boolean liveTrack;
    /**
     * Runs for every message the tracking manager delivers after fetchLiveTrackData registers it.
     * It uses postValue, so it can publish from a thread other than the main one.
     */
    private final IMsgObserver liveTrackObserver = (msgId, msgData) -> {
        // 720898 also carries GpsRmcInfo for other devices; only ride samples are taken.
        if (msgData instanceof RideGpsLiveTrack.RideGpsLiveBean) {
            RideGpsLiveTrack.RideGpsLiveBean liveBean = (RideGpsLiveTrack.RideGpsLiveBean) msgData;
            if (liveBean.getVLatLng() != null) liveTrackPointLiveData.postValue(liveBean.getVLatLng());
            // Each sample replaces the banner list with one live page, even when the sample has no
            // coordinate.
            trackDetailBannerLiveData.postValue(loadLiveBannerData(liveBean));
        }
        return false;
    };

    public boolean isLiveTrack() {
        return liveTrack;
    }

    public void setLiveTrack(boolean liveTrack) {
        this.liveTrack = liveTrack;
    }

    /**
     * Draws the ride so far from the service's cache, then follows the samples the service
     * delivers. Registered first, so a sample arriving meanwhile is not lost.
     */
    public void fetchLiveTrackData() {
        AppLib.getInstance().trackMgr.register(720898, liveTrackObserver);
        // The cache list is used as its own lock while it is copied, so it is read as one
        // consistent snapshot. Samples without a coordinate are skipped for the line but can still
        // be the last sample.
        List<RideGpsLiveTrack.RideGpsLiveBean> cacheList = AppLib.getInstance().trackMgr.getRideGpsLiveTrack().getGpsDataList();
        List<VLatLng> latLngList = new ArrayList<>();
        RideGpsLiveTrack.RideGpsLiveBean lastBean = null;
        synchronized (cacheList) {
            for (RideGpsLiveTrack.RideGpsLiveBean liveBean : cacheList) {
                if (liveBean.getVLatLng() != null) latLngList.add(liveBean.getVLatLng());
                lastBean = liveBean;
            }
        }
        // Points are only published when there are two or more. With one cached point, the first
        // observed sample draws the start instead.
        if (latLngList.size() > 1) trackLatLngLiveData.setValue(latLngList);
        if (lastBean != null) trackDetailBannerLiveData.setValue(loadLiveBannerData(lastBean));
    }

    /**
     * Builds a single page whose type follows the ride type, motorcycle or bicycle, and carries
     * the raw sample.
     */
    private List<TrackBannerData> loadLiveBannerData(RideGpsLiveTrack.RideGpsLiveBean liveBean) {
        List<TrackBannerData> data = new ArrayList<>();
        data.add(new TrackBannerData(trackDetailNewBean.type == TrackConstant.PiRideType.TYPE_MOTORCYCLE
                ? TrackBannerData.TYPE_MOTORCYCLE_LIVE : TrackBannerData.TYPE_BICYCLE_LIVE, liveBean));
        return data;
    }

    @Override
    protected void onCleared() {
        // Unregistering here stops the manager from calling a cleared view model.
        AppLib.getInstance().trackMgr.unRegister(liveTrackObserver);
        super.onCleared();
    }




    public String getSnapshotLocalPath() {
        return snapshotLocalPath;
    }

    public TrackDetailNewBean getTrackDetailNewBean() {
        return trackDetailNewBean;
    }

    public void initData(TrackDetailNewBean trackDetailNewBean) {
        this.trackDetailNewBean = trackDetailNewBean;
    }

    public void initData(TrackDetailNewBean trackDetailNewBean, String snapshotLocalPath) {
        this.trackDetailNewBean = trackDetailNewBean;
        this.snapshotLocalPath = snapshotLocalPath;
    }

    /**
     * @return 动画时长
     */
    public int animationTime() {
        // The duration is half a millisecond per distance unit, clamped to 5 to 30 seconds. For
        // example 20000 gives 10000 ms, 4000 gives 2000 which is raised to 5000, and 100000 gives
        // 50000 which is capped at 30000.
        return (int) Math.max(Math.min(((trackDetailNewBean.distance / 2000) * 1000), 30000), 5000);
    }

    public void fetchTrackFileData() {
        Observable.just(trackDetailNewBean)
                .map(bean -> {
                    String gpxName = bean.gpxName;
                    String fileUrl = bean.gpsDataPath;
                    // A named GPX file wins over the data URL. The URL maps to its cached network
                    // file, and with neither one the path is empty.
                    String filePath = !TextUtils.isEmpty(gpxName) ? GpxTrackMappingUtils.getLocalGpxPath(gpxName) : !TextUtils.isEmpty(fileUrl) ? VCacheUtil.cacheNetFile.getFilePath(fileUrl, fileUrl) : "";

                    // Only URL-based zip data is unpacked, into the zip's own folder, and the GPX
                    // inside is then read by the URL's file name.
                    if (TextUtils.isEmpty(gpxName) && !TextUtils.isEmpty(fileUrl) && fileUrl.endsWith("zip")) {
                        File file = new File(filePath);
                        String unZipFilePath = file.getParent();
                        CommonUtil.unZip(filePath, unZipFilePath, true);
                        filePath = unZipFilePath + "/" + FileUtils.getNameByPath(fileUrl, false) + ".gpx";//解压后默认为子文件名为.gpx
                    }
                    List<VLatLng> latLngList = new ArrayList<>();
                    List<Pair<Long, Double>> speedSpeedList = new ArrayList<>();
                    List<Pair<Long, Double>> gForceSpeedList = new ArrayList<>();
                    // The parser fills all three lists in place: coordinates, speed points and
                    // g-force points.
                    GpxTrackMappingUtils.handleTrackDetailData(filePath, latLngList, speedSpeedList, gForceSpeedList);
                    return new Triple<>(latLngList, speedSpeedList, gForceSpeedList);
                })
                .compose(new IoMainScheduler<>())
                .subscribe(new SafeObserver<Triple<List<VLatLng>, List<Pair<Long, Double>>, List<Pair<Long, Double>>>>(this) {
                    @Override
                    public void onNext(Triple<List<VLatLng>, List<Pair<Long, Double>>, List<Pair<Long, Double>>> triple) {
                        List<VLatLng> latLngList = triple.getFirst();
                        List<Pair<Long, Double>> speedSpeedList = triple.getSecond();
                        List<Pair<Long, Double>> gForceSpeedList = triple.getThird();
                        // As with live data, a track of fewer than two points is not drawn, but
                        // the banner pages are still built.
                        if (latLngList.size() > 1) trackLatLngLiveData.setValue(latLngList);
                        loadTrackDetailBannerData(speedSpeedList, gForceSpeedList);
                        speedLatLngLiveData.setValue(triple.getSecond());
                    }
                });
    }

    /**
     * 根据图表数据生成轮播数据
     */
    private void loadTrackDetailBannerData(List<Pair<Long, Double>> speedSpeedList, List<Pair<Long, Double>> gForceSpeedList) {
        // Builds pages 3, 4 and 5 for every file track, with the speed series on page 4 and the
        // g-force series on page 5, and adds page 6 only for a motorcycle ride. The list replaces
        // the default single page.
        List<TrackBannerData> data = new ArrayList<>();
        data.add(new TrackBannerData(3, trackDetailNewBean));
        data.add(new TrackBannerData(4, trackDetailNewBean)
                .setTrackChartList(speedSpeedList));
        data.add(new TrackBannerData(5, trackDetailNewBean)
                .setTrackChartList(gForceSpeedList));
        if (trackDetailNewBean.type == TrackConstant.PiRideType.TYPE_MOTORCYCLE) {
            data.add(new TrackBannerData(6, trackDetailNewBean));
        }
        trackDetailBannerLiveData.setValue(data);
    }

    public void loadDefaultBannerData() {
        // The live page needs a sample; it comes with the first one.
        if (liveTrack) return;
        // A single summary page for a file track, shown until the parsed file supplies the full
        // list.
        List<TrackBannerData> data = new ArrayList<>();
        data.add(new TrackBannerData(3, trackDetailNewBean));
        trackDetailBannerLiveData.setValue(data);
    }
}
