/*
 * Downloads GPS track data from a connected camera over its file transport, unpacks archived track
 * packages and merges new GPS sentences into one text file per track. Wi-Fi connection and three
 * device messages drive the automatic path. That path fetches the live cache file, splits
 * trackMgr.tracks into one live track and the rest, and downloads each group on its own background
 * task. After a track's files arrive, cleanTrack rescans the track, filterNewDownloadFiles appends
 * the kept points and renames the result, and filterCompres thins it to at most 9999 points. A
 * separate on-demand path (downloadTrack, downloadTrackList, then syncDownloadTrack) picks the
 * track and gdat files whose time ranges overlap a video's span and stores them in per-device
 * cache folders. The shared flags isEnableDown and isAutoDownTrack are read by the loops and by
 * the download listeners to stop transfers.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.TrackFile;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 轨迹文件下载管理
 */
public class TrackDownMgr implements IMsgObserver, NetworkSwitchListener {
    public static final String TAG = "TrackDownMgr";
    public static final int MAX_TRACK_THREAD = 2;
    /**
     * 单个文件最大下载错误次数
     */
    public static final int MAX_ALLOW_DOWN_ERRNUM = 3;
    /**
     * 系统换行符
     */
    public static final String LINE_SPLIT = System.getProperty("line.separator", "\n");

    /** ddp.osd文件名 */
    public static final String DDP_OSD = "ddp.osd";
    /** 实时缓存轨迹文件名 */
    public static final String LIVE_CACHE_GPX_NAME = "current.gpx";
    /** 是否正在下载 */
    private volatile boolean isDownloading = false;
    /** 是否正在下载 实况 */
    private volatile boolean isDownLiving = false;
    /**
     * TF卡轨迹调度
     */
    private TrackService trackMgr;
    /**
     * 是否使能下载
     */
    private boolean isEnableDown = false;
    /**
     * 是否自动下载所有未下载完成的轨迹 true:自动下载;false:不自动下载
     */
    private boolean isAutoDownTrack = true;
    private Object cleanLock = new Object();
    private int downThreadNum = 0;
    private Context mContext;
    /**
     * Guards downLiveCacheTrack so only one live-cache download runs at a time. It is checked and
     * set under synchronized(this) and cleared in that task's onFinished.
     */
    private volatile boolean isLiveCacheTrackDowning=false;
    /**
     * Callback for downloadTrack. notifyDownloadComplete calls it at most once per request,
     * passing whether syncDownloadTrack reported every matching track file ready.
     */
    @FunctionalInterface
    public interface DownloadCompleteListener {
        void onComplete(boolean success);
    }
    /**
     * The three ids registered here are exactly the cases msgArrival switches on, so a new case
     * there needs a matching register call here.
     */
    public TrackDownMgr(Context ct, TrackService trackMgr) {
        this.mContext = ct;
        this.trackMgr = trackMgr;
        AppLib.getInstance().devMgr.register(263169, this);
        AppLib.getInstance().devMgr.register(263170, this);
        AppLib.getInstance().devMgr.register(263171, this);
    }

    /**
     * Network switch callbacks (onCameraWifiConnected and onCameraWifiDisconnected) only arrive
     * after this call, so construct the object first and then call init.
     */
    public void init() {
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
    }

    @Override
    public boolean msgArrival(int msgId, Object obj) {
        // The first id stops the automatic loops and empties the pending download queue. The other
        // two ids re-query the device's tar list and cast obj to Device, so their payload must be
        // a Device. Every branch returns false.
        switch (msgId) {
            case 263169:
                stopDownloadTrack();
                // 清除轨迹文件下载队列
                trackMgr.cleanTrackNeedDownFiles();
                break;
            case 263170:
            case 263171:
                trackMgr.queryTrackTarList((Device) obj);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Turning this off makes the queue loop in downTrack stop and makes its listener interrupt
     * queue transfers. A single-file downTrack call and a downloadTrack request (isSync true) are
     * not interrupted. The change is logged with a stack trace.
     */
    public void setIsAutoDownTrack(boolean isAutoDown) {
        isAutoDownTrack = isAutoDown;
        LogcatUtils.printStack(TAG, "isAutoDown:" + isAutoDownTrack);
    }

    /**
     * Sets the global download gate. downOldTrack and downLive check it before starting work, the
     * loop in downTrack checks it before each file, and the base DownListener.isInterrupt reads it
     * during a transfer.
     */
    public void setEnableDown(boolean isEable) {
        isEnableDown = isEable;
    }

    public boolean isAutoDownTrack() {
        return isAutoDownTrack;
    }

    /**
     * The order is fixed: auto download is switched on first, then the live cache fetch starts on
     * its own task, then startDownloadTrack enables the gate and launches the live and ordinary
     * track tasks.
     */
    public void startAutoDownloadGPSTrack(Device device) {
        setIsAutoDownTrack(true);
        downLiveCacheTrack(device);
        startDownloadTrack(device);
    }

    /**
     * 开始下载TF轨迹信息
     */
    public void startDownloadTrack(Device device) {
        // The gate is set before the device check, so even a null or non-GPS device re-enables
        // downloading for later calls.
        isEnableDown = true;
        if (device == null || !device.isSupportGps) {
            VLog.v(TAG, "startDownloadTrack  " + device);
            return;
        }
        // Only the first live track found goes to downLive. Any further live track lands in the
        // ordinary list and is handled by downOldTrack like the others.
        ArrayList<GpsTrack> tracks = new ArrayList<>();//其他轨迹文件
        GpsTrack liveTrack = null;//实况轨迹文件
        for (GpsTrack track : trackMgr.tracks) {
            if(liveTrack==null&&track.isLive()){
                liveTrack = track;
            }else {
                tracks.add(track);
            }
        }
        //下载实况轨迹
        downLive(liveTrack,device);
        //非实况轨迹下载
        downOldTrack(tracks,device);
    }

    /**
     * 停止下载TF轨迹信息
     */
    public void stopDownloadTrack() {
        // Only clears the gate and does not wait. Running tasks notice it at their next loop
        // check, and automatic transfers that use the base listener notice it through isInterrupt.
        VLog.d(TAG, "stopDownloadTrack");
        isEnableDown = false;
    }

    private void downLive(GpsTrack liveTrack, Device device) {
        // The check-and-set runs under the lock so two callers cannot both start a live task. A
        // call that arrives while one is running is dropped, not queued.
        synchronized (this) {
            if (isDownLiving) {
                return;
            }
            isDownLiving = true;
        }
        new VRunnable("do_clean_and_download_live") {
            @Override
            protected void onFinished() {
                isDownLiving = false;
            }

            @Override
            public void vrun() {
                // These conditions are tested once when the task starts. A null liveTrack, which
                // means no live track exists, makes the task a no-op.
                if (device.isConnected && liveTrack != null && !liveTrack.isDownFinish() && isEnableDown) {
                    try {
                        downTrack(liveTrack, device);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                }
            }
        }.start();
    }

    private void downOldTrack(ArrayList<GpsTrack> tracks, Device device) {
        // Same single-runner guard as downLive, but with its own flag, so the live download and
        // the ordinary downloads can run at the same time.
        synchronized (this) {
            if (isDownloading) {
                return;
            }
            isDownloading = true;
        }
        new VRunnable("do_clean_and_download_tracks") {
            @Override
            protected void onFinished() {
                isDownloading = false;
            }

            @Override
            public void vrun() {
                for (GpsTrack tmpTrack : tracks) {
                    // A disconnect or a cleared gate ends the whole batch rather than skipping one
                    // track. The remaining tracks wait for the next startDownloadTrack.
                    if (!device.isConnected || !isEnableDown) {
                        break;
                    }
                    if (tmpTrack.isDownFinish()) {
                        continue;
                    }

                    try {
                        downTrack(tmpTrack, device);
                        // Runs whenever downTrack returns without throwing, including its early
                        // returns after a transport error or too many failures.
                        trackMgr.doSometingOnTrackDownloadFinish(tmpTrack, device);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                }
            }
        }.start();
    }

    /**
     * 下载轨迹文件
     */
    private void downTrack(GpsTrack track, Device device) {
        // A null third argument puts downTrack in queue mode, where it pulls files from
        // track.getNextDownloadFile until none are left.
        downTrack(track, device, null);
    }
    
    /**
     * Downloads either the track's whole pending queue (currentFile null) or only currentFile, and
     * then runs cleanTrack to merge the results. One listener is built and reused, with
     * curTrackFile swapped before each transfer.
     */
    public void downTrack(GpsTrack track, Device device, TrackFile currentFile) {
        DownListener listener = new DownListener() {
            // Overrides the base rule, so a transfer is interrupted only when auto download is off
            // in queue mode. isEnableDown is still honoured by the while condition between files.
            public boolean isInterrupt() {
                // 指定单个文件下载时不因关闭自动下载而中断
                return !isAutoDownTrack && currentFile==null;
            }

            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void onFinish(String downedFile) {
                // The file is marked done before unpacking. If extraction fails below, the loop
                // still counts it as downloaded and does not retry it.
                curTrackFile.isDownladOK = true;
                // 类型0和2为需要解压的轨迹包
                if (curTrackFile.type == 0 || curTrackFile.type == 2) {
                    // If the downloaded path does not exist, getgitDownPath may point to a sibling
                    // time folder that holds the file.
                    String downedGitFile = getgitDownPath(downedFile);//重新计算路径为后面转移做准备
                    File  dgFile = new File(downedGitFile);
                    // A package under 100 bytes is deleted and not unpacked, but isDownladOK stays
                    // true.
                    if (dgFile.length() < 100){
                        dgFile.delete();//文件长度异常 不存在gps文件或者gps文件是异常文件
                        VLog.e(TAG, downedGitFile + " file length exception.");
                        return;
                    }
                    // The gzip-first route applies only to type 0, a model other than the one
                    // hard-coded string, and a model for which supportGitTargz holds. For example,
                    // a type 2 package always takes the tar-first branch.
                    if (!device.model.equals("BelteTix Mini3_V2") && VerConstant.supportGitTargz(device.model) && curTrackFile.type == 0){
                        String tarGzNewName = FileUtils.getFileNameNoEx(downedGitFile) + ".tar.gz";
                        File tarGzFile = new File(tarGzNewName);
                        dgFile.renameTo(tarGzFile);
                        // The first extraction attempt passes false as its last argument. On
                        // failure the file is renamed to .tar and retried with true, in that
                        // order.
                        if (!CommonUtil.doUnTarGz(tarGzNewName, track.getTrackFolderPath(), false)) {
                            VLog.e(TAG, downedGitFile + " doUnTarGz fail");
                            String tarNewName = FileUtils.getFileNameNoEx(downedGitFile) + ".tar";
                            tarGzFile.renameTo(new File(tarNewName));
                            if (!CommonUtil.unTar(tarNewName, track.getTrackFolderPath(), true)) {
                                VLog.e(TAG, downedGitFile + " unTar fail. delete it.");
                                return;
                            }
                        }
                    } else {
                        // This is the mirror of the branch above: plain tar first, then a rename
                        // to .tar.gz and a gzip attempt.
                        String tarNewName = FileUtils.getFileNameNoEx(downedGitFile) + ".tar";
                        File tarFile = new File(tarNewName);
                        dgFile.renameTo(tarFile);
                        if (!CommonUtil.unTar(tarNewName, track.getTrackFolderPath(), false)) {
                            VLog.e(TAG, downedGitFile + " unTar fail.");
                            String tarGzNewName = FileUtils.getFileNameNoEx(downedGitFile) + ".tar.gz";
                            tarFile.renameTo(new File(tarGzNewName));
                            if (!CommonUtil.doUnTarGz(tarGzNewName, track.getTrackFolderPath(), true)) {
                                VLog.e(TAG, downedGitFile + " doUnTarGz fail, delete it.");
                            }
                            return;
                        }
                    }
                }
            }

            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void onDownError(TransportException e) {
                // The failure check in the loop compares this counter with MAX_ALLOW_DOWN_ERRNUM
                // to stop retrying a file.
                curTrackFile.downNum++;// 下载次数加一
                VLog.e(TAG, curTrackFile.name + " file download error num:" + curTrackFile.downNum, e);
            }
        };
        TrackFile file = null;
        // In queue mode the next file comes from the track. In single-file mode exactly the given
        // file is tried.
        if (currentFile == null) {
            file = track.getNextDownloadFile();
        } else {
            file = currentFile;
        }
        VLog.v(TAG, "isAutoDown:" + isAutoDownTrack  +"  currentFile:"+currentFile);
        // 设备连接正常才进行下载
        while (file != null && isEnableDown && device.isConnected && (isAutoDownTrack || currentFile != null)) {
            // file.name serves as the remote key below and is also appended to the track folder to
            // form the local path.
            File gloveDataFile = new File(track.getTrackFolderPath() + file.name);
            // A name whose canonical path leaves the track folder is never transferred. It is
            // marked done, and in single-file mode the loop then ends.
            if (!isInsideFolder(track.getTrackFolderPath(), gloveDataFile)) {
                VLog.e(TAG, "track file out of track folder: " + file.name);
                file.isDownladOK = true;
                file = currentFile == null ? track.getNextDownloadFile() : null;
                continue;
            }
            try {
                listener.setCurTrackFile(file);
                // The code reads file.isDownladOK right after this call, so it relies on download
                // having run onFinish or onDownError before returning.
                device.getTransportLayer(Device.FILE_TP).download(file.name, gloveDataFile, listener, device.isUnLimitBrandWidth());
            } catch (TransportUnInitiallizedException e1) {
                VLog.v(TAG, "download file transport error:" + gloveDataFile.getAbsolutePath());
                return;
            }
            // 判断下载失败次数
            if (!file.isDownladOK) {
                gloveDataFile.delete();
                VLog.v(TAG, file.downNum + " num downlown failed. " + gloveDataFile.getName());
                if (file.downNum >= MAX_ALLOW_DOWN_ERRNUM) {
                    file.isDownladOK = true;// 出错次数过多，停止下载
                    return;
                }
                TimeUtils.sleep(2000);
            }
            // In single-file mode one attempt ends the loop, whatever the outcome.
            if (currentFile == null) {
                file = track.getNextDownloadFile();
            } else {
                file = null;
            }
        }
        // 轨迹文件下载完毕
        cleanTrack(track, device);
    }

    /**
     * Base listener that records which TrackFile is being transferred so the callbacks can update
     * it. By default it interrupts when the gate is closed. Start and progress callbacks do
     * nothing.
     */
    abstract class DownListener implements DownloadProgressListener {
        TrackFile curTrackFile;
        @Override
        public boolean isInterrupt() {
            return !isEnableDown;
        }

        @Override
        public void onStopped(String downedPath) {
            VLog.d(TAG, "DownListener is stop, file is:" + curTrackFile);
        }

        public void setCurTrackFile(TrackFile file) {
            this.curTrackFile = file;
        }

        @Override
        public void onStart(long size) {

        }

        @Override
        public void onDownloadSize(long size) {

        }
    };

    /**
     * Runs after a track's files are downloaded. It rescans the track, merges the new files, and
     * only when alreadyTime is positive thins the file, updates the stored trip record and sends
     * notifications.
     */
    private void cleanTrack(GpsTrack track, Device device) {
        // 重新统计扫描过滤结果
        track.scan();
        ArrayList<TrackPointData> events = new ArrayList<TrackPointData>();
        MotionTrack mTrack = filterNewDownloadFiles(device, track, events);
        // A null result means there was nothing new to merge, or the merge, rename or data check
        // failed. In all of these cases no record is updated.
        if (mTrack == null) {
            return;
        }
        if (track.alreadyTime > 0) {
            //过滤行程坐标点数量
            this.filterCompres(device, track, null, 9999, 1);
            // 更新行程记录
            AppLib.getInstance().storyMgr.traceMgr.updateTrack(mTrack, track, device, events);
            // 通知行程有更新
            trackMgr.notifyMessage(721153, track);
            
            //通知实时缓存有更新
            if(track.isLive()){
                // For a live track, the live cache drops points between the merged track's end
                // point and start plus alreadyTime, so points already on disk are not shown twice
                // before the cache is broadcast.
                trackMgr.getLiveCacheTrack().clearByTime(track.pointEnd, track.start+track.alreadyTime);
                // The L suffix makes the product a long (2,147,483,647,000) instead of an int
                // overflow.
                trackMgr.findTrackByTime(Integer.MAX_VALUE * 1000L);
                trackMgr.notifyMessage(721155, trackMgr.getLiveCacheTrack());
            }
        }
    }

    /**
     * Builds a new track file in three steps. It copies the current file to a temp file, appends
     * the chosen points from each file that still needs filtering, and then renames the temp file
     * to a freshly built name. The track's counters are updated before the rename and rolled back
     * if it fails. It returns a MotionTrack summary and fills events.
     */
    public MotionTrack filterNewDownloadFiles(Device device, GpsTrack track, ArrayList<TrackPointData> events) {
        ArrayList<TrackFile> needScanFiles = track.getNeedFilterGpsFiles();
        VLog.v(TAG, "filterNewDownloadFiles() " + track.trackFolderName + " needFilterFiles " + needScanFiles.size());
        // No files to filter returns null before any file or track field is touched.
        if (needScanFiles.isEmpty()) {
            return null;
        }
        // The counters continue from the track's totals, so the values stored later accumulate
        // across calls.
        int lastTake = track.alreadyTake;
        int lastevt = track.alreadyEvt;
        String oldFilePath = track.getTrackFilePath();
        // 旧的已扫描部分缓存到临时文件
        String oldFileCache = track.getTrackFolderPath() + "GPS_" + MapUtils.formatCameraTimeStr(track.start, false) + "_temp.txt";
        // If no current track file exists, no copy is made and the appending FileWriter creates
        // the temp file.
        if (new File(oldFilePath).exists()) {
            if (!FileUtils.copyFile(oldFilePath, oldFileCache)) {
                VLog.e(TAG, "filterNewDownloadFiles() cache old track failed.");
                return null;
            }
        }

        File tempTrackFile = new File(oldFileCache);
        // 重新扫描新下载的文件提取有效数据
        FileWriter fw = null;
        // These statistics cover only the files scanned in this call. peakSpeed alone is later
        // merged with the track's stored value.
        double elevation = 0;// 海拔之和
        int elevNum = 0;// 海拔数量
        double addElevation = 0;
        double traffic = 0;// 里程
        double topElevation = 0;// 最高点
        float peakSpeed = 0;// 最高速度
        int booleanJy = 0;// 是否读取到有效数据

        // validPoint is the last point written and the reference for isPointValid. endPoint is the
        // last point processed, used for distance and climb.
        GpsRmcInfo validPoint = null;
        GpsRmcInfo startPoint = null;
        GpsRmcInfo endPoint = null;// 上一个时间范围内的点
        try {
            fw = new FileWriter(tempTrackFile, true);
            for (TrackFile file : needScanFiles) {
                File tmpSan = new File(track.getTrackFolderPath() + file.name);
                // Files whose path leaves the track folder are skipped here as well as in
                // downTrack.
                if (!isInsideFolder(track.getTrackFolderPath(), tmpSan)) {
                    continue;
                }
                // 分析读取GPS文件数据

                List<GpsRmcInfo> pointInfos = MapUtils.getRoutesByFlie(device, tmpSan);
                if (pointInfos.isEmpty()) {
                    continue;
                }

                // The first point of the first non-empty file is written unconditionally and seeds
                // all three references, even if its time lies outside that file's window.
                if (validPoint == null) {

                    // 写入第一个点
                    GpsRmcInfo rmc = pointInfos.get(0);
                    validPoint = rmc;
                    startPoint = rmc;
                    endPoint = rmc;
                    lastTake += 1;// 累加进度
                    fw.append(rmc.getRmc() + LINE_SPLIT);
                    if (rmc.getGpgga() != null) {
                        fw.append(rmc.getGpgga() + LINE_SPLIT);
                    }
                    if ( rmc.sensorDatas != null && rmc.sensorDatas.originalFlag != null) {
                        fw.append(rmc.sensorDatas.originalFlag + LINE_SPLIT);
                    }
                }

                for (GpsRmcInfo rmc : pointInfos) {
                    // Only points inside the file's window are used, bounds inclusive. For
                    // example, start 1000 and duration 500 keep times 1000 to 1500. Points outside
                    // affect neither the output nor the statistics.
                    if (rmc.time < file.start || rmc.time > file.start + file.duration) {
                        continue;
                    }

                    // 事件打标
                    if (rmc.eventDatas != null) {
                        events.addAll(rmc.eventDatas);
                        for (TrackPointData ed : rmc.eventDatas) {
                            lastevt += 1;
                            fw.append(ed.originalFlag + LINE_SPLIT);
                        }
                        validPoint = rmc;
                        lastTake += 1;
                        fw.append(rmc.getRmc() + LINE_SPLIT);
                        if (rmc.getGpgga() != null) {
                            fw.append(rmc.getGpgga() + LINE_SPLIT);
                        }
                        if ( rmc.sensorDatas != null && rmc.sensorDatas.originalFlag != null) {

                        fw.append(rmc.sensorDatas.originalFlag + LINE_SPLIT);
                        }
                    } else if (MapUtils.isPointValid(validPoint, rmc)) {
                        validPoint = rmc;
                        lastTake += 1;
                        fw.append(rmc.getRmc() + LINE_SPLIT);
                        if (rmc.getGpgga() != null) {
                            fw.append(rmc.getGpgga() + LINE_SPLIT);
                        }
                        if ( rmc.sensorDatas != null && rmc.sensorDatas.originalFlag != null) {
                            fw.append(rmc.sensorDatas.originalFlag + LINE_SPLIT);
                        }
                    }

                    // Peak speed and distance use every in-window point, not just the ones
                    // written.
                    peakSpeed = peakSpeed > rmc.floorSpeed ? peakSpeed : rmc.floorSpeed;
                    // 距离
                    traffic += MapUtils.getDistance(endPoint, rmc);

                    // 当前点传感器数据有效时记录传感器状态
                    if (track.sensorStatus != 1) {
                        if (rmc.sensorDatas != null && rmc.sensorDatas.isValid){
                            track.sensorStatus = 1;
                        }
                    }


                    // Only points with a GGA sentence count toward elevation. The climb adds
                    // positive steps only. For example, a previous 100 and a current 103 add 3,
                    // while a drop to 98 adds nothing.
                    if (rmc.getGpgga() != null) {
                        track.isContainElevation=true;
                        topElevation = Math.max(topElevation, rmc.elevation);
                        elevation += rmc.elevation;
                        elevNum += 1;
                        if (rmc.getGpgga() != null) {
                            double add = rmc.elevation - endPoint.elevation;
                            if (add > 0) {
                                addElevation += add;
                            }
                        }
                    }

                    endPoint = rmc;
                }
                // Set once any file with parsed points was processed, even if none of its points
                // fell inside the window.
                booleanJy = 1;

            }
            // 最后一个点数据添加到新文件

            if (endPoint != null && !endPoint.equals(validPoint)) {
                // 事件打标
                if (endPoint.eventDatas != null) {
                    // The last processed point is appended when it is not already the last written
                    // one, so the file ends at the final position seen.
                    for (TrackPointData ed : endPoint.eventDatas) {
                        lastevt += 1;
                        fw.append(ed.originalFlag + LINE_SPLIT);
                    }
                }
                lastTake += 1;
                fw.append(endPoint.getRmc() + LINE_SPLIT);
                if (endPoint.getGpgga() != null) {
                    fw.append(endPoint.getGpgga() + LINE_SPLIT);
                }
                if ( endPoint.sensorDatas != null && endPoint.sensorDatas.originalFlag != null) {
                    fw.append(endPoint.sensorDatas.originalFlag + LINE_SPLIT);
                }
            }

        } catch (Exception e) {
            // On a write error the temp file is removed and the method returns null before any
            // track field changes.
            VLog.e(TAG, "Write new track file falied.", e);
            IoUtils.closeSilently(fw);
            tempTrackFile.delete();
            return null;
        } finally {
            IoUtils.closeSilently(fw);
        }
        // The peak speed is truncated to int and kept as the maximum over all calls. It is not
        // part of the rollback below.
        track.peakSpeed = Math.max(track.peakSpeed, (int) peakSpeed);
        // alreadyTime is the end of the last scanned file minus the track start. For example,
        // start 10000 and a last file at 70000 lasting 30000 give 90000.
        TrackFile lastFile = needScanFiles.get(needScanFiles.size() - 1);
        // 备份防止重命名失败
        long lastTime = track.alreadyTime, astTake = track.alreadyTake;
        int lastEvtNum = track.alreadyEvt;
        track.alreadyTime = lastFile.start + lastFile.duration - track.start;
        track.alreadyTake = lastTake;
        track.alreadyEvt = lastevt;
        // The new name is built after the counters are set.
        File newTrackFile = new File(track.getTrackFolderPath() + track.createTrackFileName());
        if (!tempTrackFile.renameTo(newTrackFile)) {
            // 还原关键数据
            track.alreadyTime = lastTime;
            track.alreadyTake = (int) astTake;
            track.alreadyEvt = lastEvtNum;
            VLog.e(TAG, "filterNewDownloadFiles rename failed. " + newTrackFile);
            return null;
        }
        // The old file is deleted only after the rename succeeds.
        track.trackFileName = newTrackFile.getName();
        new File(oldFilePath).delete();

        // When no file yielded points, the new file and counters are already in place, but
        // returning null stops cleanTrack from updating the record.
        if (booleanJy == 0) {
            VLog.i(TAG, "filterNewDownloadFiles new download not find valid GPRMC data." + track);
            VLog.e(TAG, "摄像机传输的GPRMC文件无效，请让摄像机定位文件是否换行，或者格式错误。");
            return null;
        }
        // pointStart is set on the first successful merge only, while pointEnd moves forward on
        // every call.
        if (track.pointStart == null) {
            track.pointStart = startPoint;
        }
        track.pointEnd = endPoint;

        MotionTrack mTrack = new MotionTrack();
        mTrack.createTime = track.start;
        mTrack.startPos = startPoint.getLocaticonFlag("////");
        mTrack.endPos = endPoint.getLocaticonFlag("////");
        mTrack.sensorStatus = track.sensorStatus;
        mTrack.peakSpeed = track.peakSpeed;
        // The total time is the track duration divided by 1000. For example, 90500 gives 90.
        mTrack.totalTime = track.duration / 1000;
        mTrack.totalMileage = (int) traffic;
        // Stored as sum/count of elevations, for example "300.0/3", rather than as an average.
        mTrack.totalElevationStr = elevation + "/" + elevNum;
        mTrack.topElevation = topElevation;
        mTrack.addElevation = addElevation;

        // 起点
        TrackPointData evst = new TrackPointData();
        // These two entries are appended after any tagged events, so the list ends with the start
        // entry followed by the end entry.
        evst.type = 7;
        evst.time = startPoint.time;
        evst.devBssid = device.bssid;
        evst.latitude = startPoint.getLatitude();
        evst.longitude = startPoint.getLongitude();
        evst.speed = startPoint.getSpeed();
        evst.elevation = startPoint.elevation;
        events.add(evst);

        // 终点
        TrackPointData evend = new TrackPointData();
        evend.type = 8;
        evend.time = endPoint.time;
        evend.devBssid = device.bssid;
        evend.latitude = endPoint.getLatitude();
        evend.longitude = endPoint.getLongitude();
        evend.speed = endPoint.getSpeed();
        evend.elevation = endPoint.elevation;
        events.add(evend);

        VLog.v(TAG, "mTrack:" + mTrack);

        return mTrack;
    }

    /**
     * 计算生成轨迹有效坐标点
     */
    private void filterCompres(Device dev, GpsTrack trak, List<GpsRmcInfo> lips, int maxPoints, int compLevel) {
        // Recursively thins the track file until at most maxPoints remain, raising compLevel on
        // each pass. Only maxPoints from 2 to 9999 are accepted.
        if (maxPoints < 2 || maxPoints > 9999) {
            return;
        }

        FileWriter fw = null;
        try {
            // Group 5 is the last number in the file name. For example,
            // "GPS_11111111111111_600_3_12000.txt" gives 12000, which is at least 9999, so
            // thinning goes ahead.
            Pattern pattern = Pattern.compile("GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt");
            Matcher ma = pattern.matcher(trak.trackFileName);
            if (!ma.matches()) {
                VLog.v(TAG, "can not filter compres, because gps track file name no matches. " + trak);
                return;
            }
            String size = ma.group(5);
            // A name without the trailing pair, or whose last number is below maxPoints, needs no
            // thinning.
            if (StringUtils.isEmpty(size) || Integer.parseInt(size) < maxPoints) {
                VLog.v(TAG, "not need filter compres, gps line num tag condition down. " + trak);
                return;
            }
            List<GpsRmcInfo> routes = lips;
            // Only the first call parses the file. Deeper calls pass the already thinned list.
            if (routes == null) {
                routes = MapUtils.getRoutesByFlie(dev, new File(trak.getTrackFilePath()));
            }
            // Once the list fits, the file is rewritten under a name whose last number is the new
            // point count, with the other groups kept. The old file is deleted before the new one
            // is written, and the file ends with a $GPSENDTIME line.
            if (routes.size() <= maxPoints) {
                trak.alreadyTake = routes.size();
                String newFilePath = trak.getTrackFolderPath() + "GPS_" + ma.group(1) + "_" + ma.group(2) + "_" + ma.group(4) + "_"
                        + routes.size() + ".txt";
                new File(trak.getTrackFilePath()).delete();
                File newFile = new File(newFilePath);
                fw = new FileWriter(newFile, true);
                for (GpsRmcInfo rmc : routes) {
                    if (rmc.eventDatas != null) {
                        for (TrackPointData ed : rmc.eventDatas) {
                            fw.append(ed.originalFlag + LINE_SPLIT);
                        }
                    }
                    fw.append(rmc.getRmc() + LINE_SPLIT);
                    if (rmc.getGpgga() != null) {
                        fw.append(rmc.getGpgga() + LINE_SPLIT);
                    }
                    if (rmc.sensorDatas != null && rmc.sensorDatas.originalFlag != null) {
                        fw.append(rmc.sensorDatas.originalFlag + LINE_SPLIT);
                    }
                }
                fw.append("$GPSENDTIME" + LINE_SPLIT);
                trak.trackFileName = newFile.getName();
                VLog.i(TAG, "result ok end with compres level:" + compLevel + " size:" + routes.size() + " " + trak);
                return;
            }
            // 如果当前精度没有达到要求元素数量，继续过滤
            compLevel++;
            List<GpsRmcInfo> result = new ArrayList<GpsRmcInfo>();
            boolean isValid = false;
            GpsRmcInfo lastPoint = null;
            for (GpsRmcInfo rmc : routes) {

                if (lastPoint == null) {
                    isValid = true;
                } else {
                    // 事件点无条件保留
                    isValid = rmc.eventDatas == null ? MapUtils.isPointValid(lastPoint, rmc, compLevel) : true;
                }
                if (isValid) {
                    lastPoint = rmc;
                    result.add(rmc);
                }
            }
            lastPoint = routes.get(routes.size() - 1);
            // The reference check appends the route's final point only if the pass dropped it, so
            // the thinned track still ends where the original did.
            if (lastPoint != result.get(result.size() - 1)) {
                result.add(lastPoint);
            }
            VLog.i(TAG, "compres level:" + compLevel + " result:" + result.size() + " " + trak);
            filterCompres(dev, trak, result, maxPoints, compLevel);
        } catch (Exception e) {
            VLog.e(TAG, "compres level:" + compLevel + "\u3000" + trak, e);
        } finally {
            IoUtils.closeSilently(fw);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. The separator is
     * appended so that "/a/bc/x" does not count as inside "/a/b". An IOException counts as
     * outside.
     */
    private boolean isInsideFolder(String folderPath, File file) {
        try {
            String base = new File(folderPath).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 从路径中拆出时间目录之前的部分和时间目录的时间前缀
     */
    private String[] findFileDevMacPath(String folderPath) {
        // Any segment of at least 14 characters whose part before "_" is numeric becomes the time
        // prefix, and the last such segment wins. All other segments, including any after it,
        // build result[0]. For example, "/storage/tracks/12345678901234_60" gives
        // "/storage/tracks/" and "12345678901234".
        String[] parts = folderPath.split("/");
        String[] result = {"", ""};
        int timeIndex = -1;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() >= 14) {
                String timePrefix = parts[i].split("_")[0];
                if (StringUtils.isNumeric(timePrefix)) {
                    result[1] = timePrefix;
                    timeIndex = i;
                } else {
                    result[0] = result[0] + parts[i] + "/";
                }
            } else {
                result[0] = result[0] + parts[i] + "/";
            }
        }
        VLog.v(TAG, "findTimeIndex:" + timeIndex);
        // Returns null when no time segment was found or when the prefix path is 10 characters or
        // shorter.
        if (timeIndex != -1 && result[0].length() > 10) {
            return result;
        }
        return null;
    }

    /**
     * 下载文件不存在时，按时间前缀查找实际所在的轨迹目录
     */
    private String getgitDownPath(String downedPath) {
        // An existing path is returned unchanged. Otherwise the first folder under the parent, in
        // listFiles order, whose name contains the time prefix is used, with the same file name.
        // If nothing matches, the original path is returned.
        if (FileUtils.isFileExist(downedPath)) {
            return downedPath;
        }
        String folderPath = FileUtils.getFileUrlNoName(downedPath);
        if (!new File(downedPath).exists()) {
            String[] paths = findFileDevMacPath(folderPath);
            if (paths == null) {
                return downedPath;
            }
            VLog.v(TAG, paths[0] + " ---- " + paths[1]);
            File parentFolder = new File(paths[0]);
            if (parentFolder.exists() && parentFolder.isDirectory()) {
                File[] files = parentFolder.listFiles();
                for (File folder : files) {
                    String folderName = folder.getName();
                    if (folderName.contains(paths[1])) {
                        String foundPath = paths[0] + folderName + "/" + FileUtils.getFileName(downedPath);
                        VLog.v(TAG, "isFind:" + downedPath + " ---- " + foundPath);
                        return foundPath;
                    }
                }
                return downedPath;
            }
            VLog.v(TAG, "find folde unexists");
        }
        return downedPath;
    }

    /**
     * 扫描本地存储的轨迹信息
     * 
     * @return ArrayList<GpsTrack>
     */
    public ArrayList<GpsTrack> scanNativeTrack(Device dev, String trackLocalPath) {
        downLiveCacheTrack(dev);
        ArrayList<GpsTrack> trackList = new ArrayList<GpsTrack>();
        File[] trackFolders = new File(trackLocalPath).listFiles();
        if (trackFolders != null && trackFolders.length > 0) {
            Pattern patterTrackFolder = Pattern.compile("([0-9]{14})_([0-9]{1,8})");
            for (File file : trackFolders) {
                Matcher matcherTrackFolder = patterTrackFolder.matcher(file.getName());
                if (!file.isDirectory() || !matcherTrackFolder.matches()) {
                    continue;
                }
                GpsTrack track = new GpsTrack(trackLocalPath);
                track.trackFolderName = file.getName();
                track.start = MapUtils.parseCameraTimeStr(matcherTrackFolder.group(1), true);
                // The folder's second number is taken as seconds. For example, "..._600" gives a
                // duration of 600000.
                track.duration = Integer.parseInt(matcherTrackFolder.group(2)) * 1000;
                trackList.add(track);
            }
        }
        // 轨迹按时间排序
        GpsTrack.sort(trackList, false);
        return trackList;
    }

    /**
     * Needs a connected device and allows only one run at a time. The local copy is deleted first,
     * so the parse afterwards reads only what this download wrote.
     */
    public void downLiveCacheTrack(final Device device) {
        if(device == null || !device.isConnected)
            return;
        synchronized (this) {
            if(isLiveCacheTrackDowning){
                return;
            }
            isLiveCacheTrackDowning = true;
        }
        new VRunnable("do_download_live_cache"+LIVE_CACHE_GPX_NAME) {
            @Override
            protected void onFinished() {
                super.onFinished();
                isLiveCacheTrackDowning = false;
            }

            @Override
            public void vrun() {
                File file = new File(trackMgr.getRouteFileFolder() + LIVE_CACHE_GPX_NAME);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    // No listener is passed, so this transfer reports no progress and cannot be
                    // interrupted by the flags.
                    device.getTransportLayer(Device.FILE_TP).download(LIVE_CACHE_GPX_NAME, file, null, device.isUnLimitBrandWidth());
                    List<TrackPointData> events = new ArrayList<TrackPointData>();
                    List<GpsRmcInfo> pointInfos = MapUtils.getRoutesByFlie(device, file, events);
                    trackMgr.getLiveCacheTrack().updateCache(pointInfos, events);
                    trackMgr.findTrackByTime(Integer.MAX_VALUE * 1000L);
                    trackMgr.notifyMessage(721155, trackMgr.getLiveCacheTrack());
                } catch (TransportUnInitiallizedException e1) {
                    VLog.v(TAG, "download file transport error:" + file.getAbsolutePath());
                }
            }

            ;
        }.start();
    }


    /**
     * 同步下载指定时间段内的轨迹文件
     * 
     * @param currentDevice 请求下载轨迹的设备
     * @param videoBeginTimeMillSec 开始时间-毫秒
     * @param videoDurationMillSec 结束时间-毫秒
     * @param isSync
     * @return 轨迹文件是否都已就绪
     */
    private boolean syncDownloadTrack(Device currentDevice, final long videoBeginTimeMillSec, final long videoDurationMillSec, boolean isSync) {
        if (currentDevice == null || StringUtils.isEmpty(currentDevice.bssid) || trackMgr == null) {
            VLog.e(TAG, "syncDownloadTrack invalid state, dev = " + currentDevice);
            return false;
        }

        VLog.v(TAG, "startTimestamp:" + videoBeginTimeMillSec+ "   endTimestamp:" + videoDurationMillSec+ "   isAutoDown:"+isAutoDownTrack);

        List<String> downloadTrackNameList = getDownloadTrackNameList(currentDevice, videoBeginTimeMillSec, videoDurationMillSec);
        VLog.v(TAG, "downloadTrackNameList:" + downloadTrackNameList.toString());
        boolean isDownladOk = true;
        // An empty match list reports false even though nothing failed.
        if(downloadTrackNameList.isEmpty()){
            isDownladOk = false;
        }
        for (String downloadTrackName : downloadTrackNameList) {
            if (!isTrackDataReady(currentDevice, downloadTrackName)) {
                VLog.v(TAG, "getGsensor6Path not exists:" + downloadTrackName);
                downloadTrackOne(currentDevice, downloadTrackName, isSync);
            }
            // Readiness is checked again after the attempt, so one missing file makes the whole
            // result false.
            isDownladOk &= isTrackDataReady(currentDevice, downloadTrackName);
        }

        List<String> downloadGdatNameList = new ArrayList<>();
        // gdat metadata is looked up by the device's bssid. A missing map or entry skips the gdat
        // step.
        GpsTrack trackGdatGsensor = trackMgr.gdatGsensorMap == null ? null : trackMgr.gdatGsensorMap.get(currentDevice.bssid);
        if (trackGdatGsensor != null && trackGdatGsensor.gdatFileNames != null) {
            for (int i = 0; i < trackGdatGsensor.gdatFileNames.size(); i++) {
                TrackFile file = trackGdatGsensor.gdatFileNames.get(i);
                // A gdat file matches when it contains the span start, contains the span end, or
                // lies wholly inside the span. For example, a file covering 1000 to 1500 matches a
                // span from 1200 to 2000.
                if (file.start <= videoBeginTimeMillSec && videoBeginTimeMillSec <= file.start + file.duration) {
                    downloadGdatNameListAddData(trackGdatGsensor, downloadGdatNameList, i);
                } else if (file.start <= videoDurationMillSec && videoDurationMillSec <= file.start + file.duration) {
                    downloadGdatNameListAddData(trackGdatGsensor, downloadGdatNameList, i);
                } else if (videoBeginTimeMillSec <= file.start && file.start + file.duration <= videoDurationMillSec) {
                    downloadGdatNameListAddData(trackGdatGsensor, downloadGdatNameList, i);
                }
            }
        }
        VLog.v(TAG, "downloadGdatNameList:" + downloadGdatNameList.toString());
        for (String gdatName : downloadGdatNameList) {
            File gdatFile = new File(getGdatPath(currentDevice) + gdatName);
            if (!gdatFile.exists()) {
                VLog.v(TAG, "getGdatPath not exists:" + gdatName);
                downloadGdatOne(currentDevice, gdatName);
            } else if (!isUsableFile(gdatFile)) {
                gdatFile.delete();
                downloadGdatOne(currentDevice, gdatName);
            }
        }

        return isDownladOk;
    }

    /**
     * Downloads one track file into its per-key folder. Plain gpx files are checked, gsn files are
     * renamed to gpx, and anything else is treated as a package to unpack. It returns true only
     * when the listener reported success and isTrackDataReady agrees.
     */
    private boolean downloadTrackOne(final Device device, String key, final boolean needDownload) {
        boolean result = true;
        if (device == null || StringUtils.isEmpty(key)) {
            return false;
        }
        final File file = new File(getGesensor6Path(device, key) + "/" + key);
        // The target must resolve inside this device's track cache root, or nothing is downloaded.
        if (!isInsideFolder(StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(device.bssid), file)) {
            VLog.e(TAG, "track file out of track folder: " + key);
            return false;
        }
        // A one-element array lets the anonymous listener report a result back to this method.
        final boolean[] isSuccess = new boolean[1];
        DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
            @Override
            public void onStart(long totalSize) {

            }

            @Override
            public void onDownloadSize(long downSize) {

            }

            @Override
            public boolean isInterrupt() {
                // When needDownload is true, as from downloadTrack, the transfer ignores the
                // auto-download setting.
                return !isAutoDownTrack && !needDownload;
            }

            @Override
            public void onFinish(String downedPath) {
                VLog.v(TAG, "onFinish downedFile:" + downedPath);
                if (downedPath.endsWith(".gpx")) {
                    isSuccess[0] = isUsableFile(new File(downedPath));
                } else if (downedPath.endsWith(".gsn")) {
                    // replace changes every ".gsn" in the path. For example, "abc.gsn" becomes
                    // "abc.gpx". A stale gpx is deleted first, and a failed delete leaves the
                    // result false.
                    File gpxFile = new File(downedPath.replace(".gsn", ".gpx"));
                    if (gpxFile.exists() && !gpxFile.delete()) {
                        VLog.e(TAG, "delete invalid gpx failed: " + gpxFile);
                        return;
                    }
                    isSuccess[0] = new File(downedPath).renameTo(gpxFile) && isUsableFile(gpxFile);
                } else {
                    String downedGitFile = getgitDownPath(downedPath);//重新计算路径为后面转移做准备
                    File  dgFile = new File(downedGitFile);
                    // A package that is missing or smaller than 100 bytes is deleted and the
                    // result stays false.
                    if (!dgFile.isFile() || dgFile.length() < 100){
                        dgFile.delete();//文件长度异常 不存在gps文件或者gps文件是异常文件
                        VLog.e(TAG, downedGitFile + " file length exception.");
                        return;
                    }
                    Device curDev = device.getCurConnectDev();
                    // The hard-coded model list is checked against the currently connected device
                    // when one exists. supportGitTargz still uses device.model.
                    String model = curDev == null?device.model:curDev.model;
                    boolean isYs = "BelteTix Mini3_V2".equals(model);
                    boolean isYs4k = "BelteTix Mini3Pro_V2".equals(model);
                    boolean isMini3_4k = "BelteTix Mini3Pro_V4".equals(model);
                    if (!isYs && !isYs4k && !isMini3_4k && VerConstant.supportGitTargz(device.model)){
                        String tarGzNewName = FileUtils.getFileNameNoEx(downedGitFile) + ".tar.gz";
                        File tarGzFile = new File(tarGzNewName);
                        boolean isMoved = dgFile.renameTo(tarGzFile);
                        if (!isMoved) {
                            VLog.e(TAG, downedGitFile + " rename tar.gz fail");
                            return;
                        }
                        if (CommonUtil.doUnTarGz(tarGzNewName, getGesensor6Path(device, key), false)) {
                            isSuccess[0] = true;
                        } else {
                            VLog.e(TAG, downedGitFile + " doUnTarGz fail");
                            String tarNewName = FileUtils.getFileNameNoEx(downedGitFile) + ".tar";
                            File tarFile = new File(tarNewName);
                            if (tarGzFile.renameTo(tarFile)) {
                                if (!CommonUtil.unTar(tarNewName, getGesensor6Path(device, key), true)) {
                                    VLog.e(TAG, downedGitFile + " unTar fail. delete it.");
                                }else {
                                    isSuccess[0] = true;
                                }
                            }else {
                                VLog.e(TAG, downedGitFile + " rename tar fail");
                            }
                        }
                    } else {
                        String tarNewName = FileUtils.getFileNameNoEx(downedGitFile) + ".tar";
                        File tarFile = new File(tarNewName);
                        boolean isMoved = dgFile.renameTo(tarFile);
                        if (!isMoved) {
                            VLog.e(TAG, downedGitFile + " rename tar fail");
                            return;
                        }
                        if (CommonUtil.unTar(tarNewName, getGesensor6Path(device, key), false)) {
                            isSuccess[0] = true;
                        } else {
                            VLog.e(TAG, downedGitFile + " unTar fail.");
                            String tarGzNewName = FileUtils.getFileNameNoEx(downedGitFile) + ".tar.gz";
                            File gzFile = new File(tarGzNewName);
                            if (tarFile.renameTo(gzFile)) {
                                if (!CommonUtil.doUnTarGz(tarGzNewName,getGesensor6Path(device, key), true)) {
                                    VLog.e(TAG, downedGitFile + " doUnTarGz fail, delete it.");
                                } else {
                                    isSuccess[0] = true;
                                }
                            } else {
                                VLog.e(TAG, downedGitFile + " rename tar.gz fail");
                            }
                        }
                    }
                }
            }

            @Override
            public void onDownError(TransportException e) {
                file.delete();
                VLog.e(TAG, "download track failed: " + key, e);
            }

            @Override
            public void onStopped(String downedPath) {
                file.delete();
                VLog.v(TAG, "download track stopped: " + key);
            }
        };
        try {
            device.getTransportLayer(Device.FILE_TP).download(key, file, downloadProgressListener, device.isUnLimitBrandWidth());
        } catch (TransportUnInitiallizedException e) {
            VLog.v(TAG, "download file transport error:" + file.getAbsolutePath());
            file.delete();
            return false;
        } catch (Exception e) {
            VLog.e(TAG, "download track exception: " + file.getAbsolutePath(), e);
            file.delete();
            return false;
        }
        // On failure the target file is deleted so a later readiness check does not pick it up.
        result = isSuccess[0] && isTrackDataReady(device, key);
        if (!result) {
            file.delete();
        }

        return result;
    }

    /**
     * Downloads one gdat file into the device's gdat folder. The transfer is never interrupted,
     * and the result is true only when the file ends up non-empty.
     */
    private boolean downloadGdatOne(final Device device, final String key) {
        boolean result = false;
        if (device == null || StringUtils.isEmpty(key)) {
            return false;
        }
        final File file = new File(getGdatPath(device) + key);
        if (!isInsideFolder(getGdatPath(device), file)) {
            VLog.e(TAG, "gdat file out of gdat folder: " + key);
            return false;
        }
        final boolean[] isSuccess = new boolean[1];
        DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
            @Override
            public void onStart(long totalSize) {

            }

            @Override
            public void onDownloadSize(long downSize) {

            }

            @Override
            public boolean isInterrupt() {
                return false;
            }

            @Override
            public void onFinish(String downedPath) {
                isSuccess[0] = isUsableFile(new File(downedPath));
            }

            @Override
            public void onDownError(TransportException e) {
                file.delete();
                VLog.e(TAG, "download gdat failed: " + key, e);
            }

            @Override
            public void onStopped(String downedPath) {
                file.delete();
                VLog.v(TAG, "download gdat stopped: " + key);
            }

        };
        try {
            device.getTransportLayer(Device.FILE_TP).download(key, file, downloadProgressListener, device.isUnLimitBrandWidth());
        } catch (TransportUnInitiallizedException e) {
            VLog.v(TAG, "download file transport error:" + file.getAbsolutePath());
            file.delete();
            return false;
        } catch (Exception e) {
            VLog.e(TAG, "download gdat exception: " + file.getAbsolutePath(), e);
            file.delete();
            return false;
        }
        result = isSuccess[0] && isUsableFile(file);
        if (!result) {
            file.delete();
        }
        return result;
    }

    /**
     * A .gpx key needs that file in its folder, and a .gsn key needs the matching .gpx. For
     * example, "abc.gsn" needs "abc.gpx". Any other key counts as ready when the folder holds any
     * non-empty .gpx file.
     */
    private boolean isTrackDataReady(Device device, String trackFileName) {
        File trackFolder = new File(getGesensor6Path(device, trackFileName));
        //gps文件校验
        if (trackFileName.endsWith(".gpx")) {
            return isUsableFile(new File(trackFolder, trackFileName));
        } else if (trackFileName.endsWith(".gsn")) {
            String gpxFileName = trackFileName.substring(0, trackFileName.length() - 4) + ".gpx";
            return isUsableFile(new File(trackFolder, gpxFileName));
        } else {
            return hasUsableGpsFile(trackFolder);
        }
    }

    private boolean hasUsableGpsFile(@Nullable File trackFolder) {
        if (trackFolder != null && trackFolder.isDirectory()) {
            File[] files = trackFolder.listFiles();
            if (files == null) {
                return false;
            }
            for (File file : files) {
                if (file.getName().endsWith(".gpx") && isUsableFile(file)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only a regular, non-empty file counts as usable.
     */
    private boolean isUsableFile(@Nullable File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    @Override
    public void onCameraWifiConnected(Device dev) {
        // Each camera Wi-Fi connection restarts the full automatic sequence.
        startAutoDownloadGPSTrack(dev);
    }

    @Override
    public void onCameraWifiDisconnected(boolean shouldSwitchNetwork) {
        // A disconnect only closes the gate. Tasks that are running stop at their next check.
        stopDownloadTrack();
    }

    @Override
    public void onInternetConnected(WifiHandler wifiHandler) {}

    public String getBELTETIXOsdPath(Device device) {
        if (device == null) {
            return null;
        }
        // Returns null for a null device.
        return StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(device.bssid) + "/" + DDP_OSD;
    }

    public String getGesensor6Path(Device device, String key) {
        if (isGsensor6Track(device)) {
            // The folder is named after the key up to its first dot. For example, "abc.tar.gz"
            // uses "abc". The "/gsn/" level is added when isGsensor6Track holds at call time.
            String name[] = key.split("\\.");
            return StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(device.bssid) + "/gsn/" + name[0];
        } else {
            String name[] = key.split("\\.");
            return StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(device.bssid) + "/" + name[0];
        }
    }

    /**
     * 获取所有设备在指定时间段内需要下载的轨迹文件名
     */
    public List<String> getDownloadTrackNameList(long videoBeginTimeMillSec, long videoDurationMillSec) {
        // A null device makes every track count as owned, so names from all devices are collected.
        return getDownloadTrackNameList(null, videoBeginTimeMillSec, videoDurationMillSec);
    }

    public String getGdatPath(Device device) {
            // device must be non-null, because its bssid is read directly. The path ends with a
            // separator, so callers append the key directly.
            return StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(device.bssid) + "/gdat/";
    }

    private boolean isGsensor6Track(@Nullable Device device) {
        // With a null device the ownership test passes, so only a non-empty sensor6 list is
        // required.
        return trackMgr != null && trackMgr.trackGsensor != null && isTrackOwnedByDevice(trackMgr.trackGsensor, device)
                && !trackMgr.trackGsensor.sensor6FileNames.isEmpty();
    }

    /**
     * A track belongs to a device when its rootPath resolves to the same absolute path as that
     * device's cache folder. A null track is never owned, a null device matches any track, and an
     * empty bssid or rootPath matches none.
     */
    private boolean isTrackOwnedByDevice(@Nullable GpsTrack gpsTrack, @Nullable Device device) {
        if (gpsTrack == null) {
            return false;
        }
        if (device == null) {
            return true;
        }

        if (StringUtils.isEmpty(device.bssid) || StringUtils.isEmpty(gpsTrack.rootPath)) {
            return false;
        }

        String currentTrackPath = new File(StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(device.bssid) + "/").getAbsolutePath();
        return currentTrackPath.equals(new File(gpsTrack.rootPath).getAbsolutePath());
    }

    private List<String> getDownloadTrackNameList(@Nullable Device device, long videoBeginTimeMillSec, long videoDurationMillSec) {
        List<String> downloadTrackNameList = new ArrayList<>();
        if (trackMgr == null) {
            return downloadTrackNameList;
        }
        // In gsensor6 mode only the trackGsensor lists are used, and the per-track lists are
        // ignored.
        if (isGsensor6Track(device)) {
            addGsensorTrackNames(downloadTrackNameList, trackMgr.trackGsensor.sensor6FileNames, videoBeginTimeMillSec, videoDurationMillSec, false);
            addGsensorTrackNames(downloadTrackNameList, trackMgr.trackGsensor.gpsTarNames, videoBeginTimeMillSec, videoDurationMillSec, true);
            return downloadTrackNameList;
        }
        List<GpsTrack> trackList = trackMgr.tracks;
        if (trackList == null) {
            return downloadTrackNameList;
        }
        for (GpsTrack gpsTrack : trackList) {
            if (!isTrackOwnedByDevice(gpsTrack, device)) {
                continue;
            }
            addGsensorTrackNames(downloadTrackNameList, gpsTrack.gpsFileNames, videoBeginTimeMillSec, videoDurationMillSec, false);
            addGsensorTrackNames(downloadTrackNameList, gpsTrack.gpsTarNames, videoBeginTimeMillSec, videoDurationMillSec, true);
        }

        return downloadTrackNameList;
    }

    /**
     * Adds the names of files whose time range overlaps the span, skipping duplicates. Tar lists
     * (isTag) use strict bounds. Plain files accept a start equal to the file start and an end
     * equal to the file end. For example, a file covering 1000 to 1500 is not matched by a span
     * from 1500 to 2000.
     */
    private void addGsensorTrackNames(List<String> list, @Nullable List<TrackFile> trackFiles, long videoBeginTimeMillSec,
                                      long videoDurationMillSec, boolean isTag) {
        if (trackFiles == null) {
            return;
        }
        for (TrackFile file : trackFiles) {

            boolean isBeginTime;
            if (isTag) {
                isBeginTime = file.start < videoBeginTimeMillSec && videoBeginTimeMillSec < file.start + file.duration;
            } else {
                isBeginTime = file.start <= videoBeginTimeMillSec && videoBeginTimeMillSec < file.start + file.duration;
            }

            boolean isEndTime;
            if (isTag) {
                isEndTime = file.start < videoDurationMillSec && videoDurationMillSec < file.start + file.duration;
            } else {
                isEndTime = file.start < videoDurationMillSec && videoDurationMillSec <= file.start + file.duration;
            }
            // This case catches a file that lies strictly inside the span.
            boolean isMiddle = videoBeginTimeMillSec < file.start && file.start + file.duration < videoDurationMillSec;
            if (isBeginTime || isEndTime || isMiddle) {
                if (list.contains(file.name)) {
                    continue;
                }
                list.add(file.name);
            }
        }
    }

    /**
     * Adds the name at index unless it is already present, using a linear scan.
     */
    private void downloadGdatNameListAddData(GpsTrack trackGdatGsensor, List<String> downloadGdatNameList, int index) {
        boolean isExists = false;
        String name = trackGdatGsensor.gdatFileNames.get(index).name;
        for (String items : downloadGdatNameList) {
            if (name.equals(items)) {
                isExists = true;
            }
        }
        if (!isExists) {
            downloadGdatNameList.add(name);
        }
    }

    /**
     * Runs synchronously on the caller's thread. Every event parsed from the downloaded total file
     * is stored with the track's start and duration, and an uninitialised transport makes it
     * return quietly.
     */
    public void downTotalTrackFile(final GpsTrack tempTrack, final Device device) {
        try {
            File trackFile = new File(tempTrack.getTrackFolderPath() + tempTrack.trackTotalName);
            if (!isInsideFolder(tempTrack.getTrackFolderPath(), trackFile)) {
                VLog.e(TAG, "track file out of track folder: " + tempTrack.trackTotalName);
                return;
            }

            device.getTransportLayer(Device.FILE_TP).download(tempTrack.trackTotalName, trackFile, null, device.isUnLimitBrandWidth());
            List<TrackPointData> events = new ArrayList<TrackPointData>();
            MapUtils.getRoutesByFlie(device, trackFile, events);
            for (TrackPointData event : events) {
                AppLib.getInstance().storyMgr.pointDao.insertAndUpdate(event, tempTrack.start, tempTrack.duration);
            }
        } catch (TransportUnInitiallizedException e) {
            return;
        }
    }

    public void downMeasureSpeedTrackFile(final Device device,final MeasureSpeedTrack mTrack ) {
        try {
            File trackFile = new File(mTrack.getLocalTrackFilePathTemp());
            // A non-empty local file counts as finished without downloading. Otherwise the finish
            // flag reflects whether the download left a non-empty file.
            if (!trackFile.exists() || trackFile.length() <= 0) {
                device.getTransportLayer(Device.FILE_TP).download(mTrack.getRemoteSlogName(), trackFile, null, device.isUnLimitBrandWidth());
            } else {
                mTrack.setDownFinish(true);
                return;
            }
            mTrack.setDownFinish(trackFile.exists()&&trackFile.length() > 0);
        } catch (TransportUnInitiallizedException e) {
            return;
        }
    }

    public void doDownloadGdatOne(Device device, String key) {
        // Runs on the caller's thread and discards the result.
        downloadGdatOne(device, key);
    }

    public void doDownloadTrackOne(Device device, String key, boolean isSync) {
        // Runs on the caller's thread and discards the result. isSync decides whether turning off
        // auto download can interrupt the transfer.
        downloadTrackOne(device, key, isSync);
    }

    public void downloadBELTETIXOsd(final Device device) {
        new VRunnable("download_ddp_osd") {
            @Override
            public void vrun() {
                // The download goes to a .tmp file that is renamed only in onFinish, so the final
                // path appears only after a finished transfer. Nothing is downloaded if the final
                // file already exists.
                final File tempFile = new File(getBELTETIXOsdPath(device) + ".tmp");
                final File osdFile = new File(getBELTETIXOsdPath(device));
                if (!osdFile.exists()) {
                    try {
                        device.getTransportLayer(Device.FILE_TP).download(DDP_OSD, tempFile, new DownloadProgressListener() {
                            @Override
                            public void onStart(long totalSize) {

                            }

                            @Override
                            public boolean isInterrupt() {
                                return false;
                            }

                            @Override
                            public void onFinish(String downedPath) {
                                tempFile.renameTo(osdFile);
                            }

                            @Override
                            public void onDownError(TransportException e) {

                            }

                            @Override
                            public void onStopped(String downedPath) {

                            }

                            @Override
                            public void onDownloadSize(long downSize) {

                            }
                        }, device.isUnLimitBrandWidth());
                    } catch (TransportUnInitiallizedException e) {
                        VLog.v(TAG, "download file transport error:" + tempFile.getAbsolutePath());
                    }
                }
            }
        }.start();

    }
    /**
     *
     * @param currentDevice 请求下载轨迹的设备
     * @param videoBeginTimeMillSec 视频文件创建时间-毫秒
     * @param videoDurationMillSec 视频文件结束时间-毫秒
     */
    public void downloadTrack(Device currentDevice, long videoBeginTimeMillSec, long videoDurationMillSec) {
        // Same as the four-argument form without a completion callback.
        downloadTrack(currentDevice, videoBeginTimeMillSec, videoDurationMillSec, null);
    }

    public void downloadTrack(Device currentDevice, long start, long endTime, @Nullable DownloadCompleteListener listener) {
        // Shared between the pool task and the catch below so the listener fires once, even if
        // both paths report.
        final AtomicBoolean callbackTriggered = new AtomicBoolean(false);
        try {
            VThreadPool.start(new VRunnable("Gsensor6gpx_download_track") {
                @Override
                public void vrun() {
                    boolean success;
                    try {
                        // isSync is true, so the transfers ignore the auto-download setting.
                        success = syncDownloadTrack(currentDevice, start, endTime, true);
                    } catch (Exception e) {
                        VLog.e(TAG, "downloadTrack failed", e);
                        success = false;
                    }
                    notifyDownloadComplete(listener, callbackTriggered, success);
                }
            });
        } catch (Exception e) {
            VLog.e(TAG, "start downloadTrack task failed", e);
            notifyDownloadComplete(listener, callbackTriggered, false);
        }
    }

    /**
     * compareAndSet lets only the first caller through. An exception thrown by the listener is
     * logged, not passed on.
     */
    private void notifyDownloadComplete(@Nullable DownloadCompleteListener listener, AtomicBoolean callbackTriggered, boolean success) {
        if (listener == null || !callbackTriggered.compareAndSet(false, true)) {
            return;
        }
        try {
            listener.onComplete(success);
        } catch (Exception e) {
            VLog.e(TAG, "track download callback failed", e);
        }
    }

    /**
     * A single pool task handles the videos in order, each spanning createTime to createTime plus
     * duration. isSync is false, so turning auto download off interrupts these transfers.
     */
    public void downloadTrackList(final Device currentDevice, final List<VVideo> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        VThreadPool.start(new VRunnable("Gsensor6gpx_downloadTrackList") {
            @Override
            public void vrun() {
                for (VVideo video : videos) {
                    syncDownloadTrack(currentDevice, video.createTime, video.createTime + video.duration, false);
                }

            }
        });
    }
}
