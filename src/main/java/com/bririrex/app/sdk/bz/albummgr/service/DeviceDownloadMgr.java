/*
 * Keeps one device's remote files in per-kind download queues (images, ordinary videos, and crop
 * videos of type 3) and runs background threads that pass the head of each queue to a
 * DownloadHandler until the queues are empty. updateFiles merges file lists reported by the device
 * into the image and video DAOs and the deviceFiles set, then calls download. download rebuilds
 * the queues with add2DownloadList, sets the handler's stop flags from the device's auto-download
 * settings, and starts at most one round thread, which polls in doDownload and starts the image
 * and video workers. Files leave the queues through remove, called by onDownOk, onDownError,
 * cancellation and device deletion. Every set and list is changed under filesUpdateLock, and the
 * network and device-message callbacks registered in the constructor stay active until destory
 * runs.
 */
package com.bririrex.app.sdk.bz.albummgr.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 设备文件异步下载队列，管理图片、视频和剪辑视频的下载列表
 */
public class DeviceDownloadMgr implements IMsgObserver, NetworkSwitchListener {

    private static final String TAG = "DeviceDownloadMgr";
    /**
     * Owning service: supplies the image and video DAOs, message posting, folder refresh, and,
     * through downMgr, the managers of other devices that isNeedWaitOtherDeviceFinish scans.
     */
    private final LocalResService resSev;
    /** 一轮下载是否活动中 */
    protected boolean downloadRoundActive = false;
    /** 是否允许下载 */
    private boolean isEnableDownload = false;
    /** 正在下载video */
    private boolean isVideoDowning = false;
    /** 正在下载image */
    private boolean isImageDowning = false;
    private final boolean isFromCloud = true;
    /**
     * True while a lock-video download owns the device; updateFiles then skips its automatic
     * download. Cleared by onStopDownLoadingLockVideo and by both Wi-Fi callbacks.
     */
    private boolean isLockVideoDowning = false;
    /**
     * Receives the stop callbacks from worker onFinished hooks; null means those callbacks are
     * skipped.
     */
    private OnDownLoadStopLitener onDownLoadStopLitener;
    /**
     * onDownError drops a file from the queues once its downNum has reached this value.
     */
    private static final int MAX_DOWN_FAIL_NUM = 3;
    protected final Device device;
    /**
     * Album id used for the DAO queries in the sync methods; remove, msgArrival and updateFiles
     * instead derive the id with VAlbum.getIdByDevice.
     */
    protected final int albumId;
    /**
     * Does the actual transfers; this class cancels a transfer in progress by setting its
     * stopImageDown or stopVideoDown flag.
     */
    protected DownloadHandler downloadHandler;

    /**
     * Implemented by the caller of onStartDownLoadLockVideo: the image and video callbacks report
     * that a worker is idle, and onDownLoadStopComplete reports that no round is active and no
     * video worker is running.
     */
    public interface OnDownLoadStopLitener {
        void onVideoDownLoadStop();
        void onImageDownLoadStop();
        void onDownLoadStopComplete();
    }

    /**
     * The handler gets a back reference to this manager. The registrations below keep this object
     * reachable from AppLib until destory undoes them.
     */
    public DeviceDownloadMgr(LocalResService resSev, Device device, int albumId, FileDownloadListener downListener) {
        this.resSev = resSev;
        this.device = device;
        this.albumId = albumId;
        downloadHandler = new DownloadHandler(resSev, this, device, albumId, downListener);
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);
        // The three device message codes handled in msgArrival; destory must unregister the same
        // codes.
        AppLib.getInstance().devMgr.register(263169, this);
        AppLib.getInstance().devMgr.register(263170, this);
        AppLib.getInstance().devMgr.register(263171, this);
    }

    /**
     * Unregisters first so no new message or network callback starts work while stop is clearing
     * the queues.
     */
    public void destory() {
        AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(this);
        AppLib.getInstance().devMgr.unRegister(263169, this);
        AppLib.getInstance().devMgr.unRegister(263170, this);
        AppLib.getInstance().devMgr.unRegister(263171, this);
        // Clearing the listener before stop means workers still finishing their current file no
        // longer report to it.
        cancelDownLoadStopLitener();
        stop();
    }

    /**
     * With the listener null, every worker onFinished check skips its callbacks.
     */
    public void cancelDownLoadStopLitener() {
        onDownLoadStopLitener = null;
    }

    /**
     * 停止时会清空正在下载的任务列表，开始时自动添加列表
     */
    public void stop() {
        // Emptying the queues makes isNeedDownload false, so the round loop and each worker loop
        // exit after the file they are handling; the files stay in deviceFiles for a later start.
        removeAllFileFromDownloadList();
        setDownloadEnable(false);
        // The queues alone would let the current transfer finish; these flags ask the handler to
        // stop it.
        downloadHandler.stopImageDown = true;
        downloadHandler.stopVideoDown = true;
    }

    /**
     * Unlike stop, this forgets every known file and resets the stop flags to false, so a later
     * download is not blocked by an earlier stop. Only the urgent set is cleared; the snapshot and
     * radar sets keep their entries.
     */
    public void reInit() {
        synchronized (filesUpdateLock) {
            // The copy keeps the argument separate from deviceFiles, which remove empties. remove
            // takes filesUpdateLock again, which is allowed because Java monitors are reentrant;
            // it also recounts remoteFileNum and posts an update.
            remove(new ArrayList<>(deviceFiles), true);
            deviceUrgentFiles.clear();
            setDownloadEnable(false);
            // Stops the handler's thumbnail queue; the pending names are cleared below under their
            // own lock, the same one the handler uses for them.
            downloadHandler.thumbQueueActive = false;
            downloadHandler.stopImageDown = false;
            downloadHandler.stopVideoDown = false;
            synchronized (downloadHandler.pendingThumbNames) {
                downloadHandler.pendingThumbNames.clear();
            }
        }
    }

    /** 开始下载时，自动检测需要下载的文件，并添加到下载列表中 */
    public void start() {
        // Queues are cleared first, so the rebuild below starts from deviceFiles alone and drops
        // any queue entries left over from earlier calls.
        synchronized (filesUpdateLock) {
            videoList.clear();
            cropList.clear();
            imageList.clear();
        }
        setDownloadEnable(true);
        synchronized (filesUpdateLock) {
            // Files the user excluded are unchecked; every other known file gets its failure count
            // reset to 0, so files dropped by onDownError after repeated failures become eligible
            // again.
            for (VBaseFile vBaseFile : deviceFiles) {
                if (unDownList.contains(vBaseFile)) {
                    vBaseFile.isCheck = false;
                } else {
                    vBaseFile.downNum = 0;
                }
            }
        }
        // A null list with no delay means add2DownloadList applies the automatic rules to all of
        // deviceFiles.
        download(null, 0);
    }

    /**
     * Shorthand for the non-car path.
     */
    public void download (List<VBaseFile> delFiles, long timeout){
        download(delFiles, timeout, false);
    }
    /**
     * @Title: download
     * @Description: 启动下载线程
     */
    public void download(List<VBaseFile> delFiles, long timeout, boolean isCarVersion) {
        // Fills the queues before the round thread reads them; a null or empty list means "all
        // known files, automatic rules".
        add2DownloadList(delFiles);
        //根据设备的自动下载设置停止图片或视频下载
        if(this.device.canAutoDownVideo() && !this.device.canAutoDownImage()) {
            downloadHandler.stopVideoDown = false;
            downloadHandler.stopImageDown = true;
        } else if(!this.device.canAutoDownVideo() && this.device.canAutoDownImage()) {
            downloadHandler.stopVideoDown = true;
            downloadHandler.stopImageDown = false;
        } else {
            downloadHandler.stopVideoDown = false;
            downloadHandler.stopImageDown = false;
        }
        //下载剪辑视频时停止当前视频下载
        if(delFiles != null && !delFiles.isEmpty() && delFiles.get(0).isVideoFile() && delFiles.get(0).type == 3)
            downloadHandler.stopVideoDown = true;
        VLog.v(TAG, "auto down, videoListSize = " + videoList.size() + ", imageListSize = " + imageList.size());
        VLog.d(TAG, "startDownloadThread(final int delay):"+System.currentTimeMillis());
        //加锁后防止同时启动下载
        synchronized (downStartLock) {
            // A call made while a round is active returns here after only adding files; the
            // running loop sees them because it reads the same lists.
            if(downloadRoundActive || !isNeedDownload())
                return;
            downloadRoundActive = true;
            VLog.i(TAG, "start download remote file after delay " + timeout + " millisecond.");
            // The thread waits the requested delay, posts the start message, and runs doDownload
            // until the queues are empty. onFinished then clears the round flag, posts the finish
            // message and, if no video worker remains, reports completion.
            new VRunnable(device.bssid+"_download_thread") {
                @Override
                protected void onFinished() {
                    downloadRoundActive = false;
                    resSev.notifyMessage(197634, device);
                    VLog.i(TAG, "one round download is finish.");
					if(!isVideoDowning && onDownLoadStopLitener != null) {
						onDownLoadStopLitener.onDownLoadStopComplete();
					}
                }

                @Override
                public void vrun() {
                    TimeUtils.sleep(timeout);
                    //通知开始下载
                    resSev.notifyMessage(197633, device);
                    doDownload(isCarVersion);
                }
            }.start();
        }
    }

    /**
     * @Title: doDownload
     * @Description: 开始下载
     * @return: boolean
     */
    private boolean doDownload(boolean isCarVersion) {
        // Polls until no queue holds a file. Each pass either sleeps because work is already
        // running or starts the workers that are missing; the workers take files from the queues,
        // while other methods remove them.
        VLog.d(TAG, "doAutoDownload():" + System.currentTimeMillis());
        while(true) {
            if (!isNeedDownload())
                return false;

            // The pause throttles polling while a worker runs or a hardware-linked device is
            // downloading video; when nothing runs, the pass goes straight on to starting workers.
            if (isVideoDowning || isImageDowning || isNeedWaitOtherDeviceFinish()) {
                TimeUtils.sleep(500);
            }

            // For devices that need one transfer at a time, images go first and the video worker
            // is started from the image worker's onFinished. Other devices run the video and image
            // workers side by side.
            if (VerConstant.isDeviceNeedDownloadOneByOne(device)) {
                int waitDownThumbTime = 0;
                VLog.v(TAG, "miniOne start download img, isImageDowning = " + isImageDowning
                        + ", imageList.isEmpty() = " + imageList.isEmpty() + ", handler.isDownThumbing = " + downloadHandler.thumbTaskRunning);

                // Waits without a limit for the handler's thumbnail task to end; the accumulated
                // wait is only logged.
                while (downloadHandler != null && downloadHandler.thumbTaskRunning) {
                    TimeUtils.sleep(300);
                    waitDownThumbTime += 300;
                    VLog.v(TAG, "waitDownThumbTime = " + waitDownThumbTime);
                }

                //先下image，然后video
                if (!isImageDowning && !imageList.isEmpty()) {
                    isImageDowning = true;
                    new VRunnable("doAutoDownload_img_thread") {
                        @Override
                        protected void onFinished() {
                            isImageDowning = false;
                            super.onFinished();
                            if (!downloadRoundActive && !isVideoDowning && onDownLoadStopLitener != null) {
                                onDownLoadStopLitener.onDownLoadStopComplete();
                            }

                            if (onDownLoadStopLitener != null) {
                                onDownLoadStopLitener.onImageDownLoadStop();
                            }

                            VLog.v(TAG, "miniOne start download video 11111");
                            // tryStartVideoDowning checks and sets isVideoDowning under one lock,
                            // because this callback and the round loop can both try to start a
                            // video worker at the same moment.
                            if (tryStartVideoDowning()) {
                                new VRunnable("doAutoDownload_video_thread" ) {
                                    @Override
                                    protected void onFinished() {
                                        isVideoDowning = false;
                                        super.onFinished();
                                        if (!downloadRoundActive && onDownLoadStopLitener != null) {
                                            onDownLoadStopLitener.onDownLoadStopComplete();
                                        }

                                        if (onDownLoadStopLitener != null) {
                                            onDownLoadStopLitener.onVideoDownLoadStop();
                                        }
                                    }

                                    @Override
                                    public void vrun() {
                                        // Loops while any video or crop file is queued. The head
                                        // file is not removed here; it leaves only through
                                        // onDownOk, onDownError or remove, so a file still queued
                                        // after a pass is picked again.
                                        while ((!videoList.isEmpty() || !cropList.isEmpty()) && isNeedDownload()) {
                                            VBaseFile vbFile = null;
                                            synchronized (filesUpdateLock) {
                                                //优先下载剪辑视频
                                                if (!cropList.isEmpty()) {
                                                    // Crop files are served before any ordinary video.
                                                    vbFile = cropList.get(0);
                                                    // On this build a crop download first asks the
                                                    // device to enable super download. When the response
                                                    // carries that fault number, the live manager is
                                                    // notified and the crop file is dropped; continue
                                                    // releases the lock and skips the pause.
                                                    if (GlobalConfig.isVolvoVersion()) {
                                                        if (AppLib.getInstance().devMgr.setSuperDownloadEnable4RspMsg(device, true).faultNo == 1996488797) {
                                                            AppLib.getInstance().liveMgr.notifyMessage(265478, null);
                                                            cropList.remove(vbFile);
                                                            continue;
                                                        }
                                                    }
                                                }
                                                if (vbFile == null && !videoList.isEmpty())
                                                    vbFile = videoList.get(0);
                                            }
                                            // The cast holds because add2DownloadList only puts
                                            // video files into videoList and cropList.
                                            if (vbFile != null)
                                                downloadHandler.downloadVideo((VVideo) vbFile, isCarVersion);
                                            TimeUtils.sleep(300);
                                        }
                                    }
                                }.start();
                            }
                        }
                        @Override
                        public void vrun() {
                            // Same head-of-queue pattern as the video loop, with a shorter pause
                            // between files.
                            while(!imageList.isEmpty() && isNeedDownload()) {
                                VImage vImage = null;
                                synchronized (filesUpdateLock) {
                                    vImage = !imageList.isEmpty()?(VImage) imageList.get(0):null;
                                }
                                if(vImage != null)
                                    downloadHandler.downloadImage(vImage);
                                TimeUtils.sleep(100);
                            }
                        }
                    }.start();
                    // Restarts the outer loop, so its checks run again now that the image worker
                    // is marked active.
                    continue;
                }
                VLog.v(TAG, "miniOne start download video 22222");
                // Reached when no image worker needs starting, for example when the image queue is
                // empty, so the video worker starts directly.
                if (tryStartVideoDowning()) {
                    new VRunnable("doAutoDownload_video_thread" ) {
                        @Override
                        protected void onFinished() {
                            isVideoDowning = false;
                            super.onFinished();
                            if (!downloadRoundActive && onDownLoadStopLitener != null) {
                                onDownLoadStopLitener.onDownLoadStopComplete();
                            }

                            if (onDownLoadStopLitener != null) {
                                onDownLoadStopLitener.onVideoDownLoadStop();
                            }
                        }
                        @Override
                        public void vrun() {
                            while ((!videoList.isEmpty() || !cropList.isEmpty()) && isNeedDownload()) {
                                VBaseFile vbFile = null;
                                synchronized (filesUpdateLock) {
                                    //优先下载剪辑视频
                                    if (!cropList.isEmpty()) {
                                        vbFile = cropList.get(0);
                                        if (GlobalConfig.isVolvoVersion()) {
                                            if (AppLib.getInstance().devMgr.setSuperDownloadEnable4RspMsg(device, true).faultNo == 1996488797) {
                                                AppLib.getInstance().liveMgr.notifyMessage(265478, null);
                                                cropList.remove(vbFile);
                                                continue;
                                            }
                                        }
                                    }
                                    if (vbFile == null && !videoList.isEmpty())
                                        vbFile = videoList.get(0);
                                }
                                if (vbFile != null)
                                    downloadHandler.downloadVideo((VVideo) vbFile, isCarVersion);
                                TimeUtils.sleep(300);
                            }
                        }
                    }.start();
                }
            } else {
                // Starts the video worker when no linked device is busy, no video worker runs, and
                // a video or crop file is queued.
                if (!isNeedWaitOtherDeviceFinish() && !isVideoDowning && (!videoList.isEmpty() || !cropList.isEmpty())) {
                    isVideoDowning = true;
                    new VRunnable("doAutoDownload_video_thread" ) {
                        @Override
                        protected void onFinished() {
                            isVideoDowning = false;
                            super.onFinished();
                            if (!downloadRoundActive && onDownLoadStopLitener != null) {
                                onDownLoadStopLitener.onDownLoadStopComplete();
                            }

                            if (onDownLoadStopLitener != null) {
                                onDownLoadStopLitener.onVideoDownLoadStop();
                            }
                        }
                        @Override
                        public void vrun() {
                            while ((!videoList.isEmpty() || !cropList.isEmpty()) && isNeedDownload()) {
                                VBaseFile vbFile = null;
                                synchronized (filesUpdateLock) {
                                    //优先下载剪辑视频
                                    if (!cropList.isEmpty()) {
                                        vbFile = cropList.get(0);
                                        if (GlobalConfig.isVolvoVersion()) {
                                            if (AppLib.getInstance().devMgr.setSuperDownloadEnable4RspMsg(device, true).faultNo == 1996488797) {
                                                AppLib.getInstance().liveMgr.notifyMessage(265478, null);
                                                cropList.remove(vbFile);
                                                continue;
                                            }
                                        }
                                    }
                                    if (vbFile == null && !videoList.isEmpty())
                                        vbFile = videoList.get(0);
                                }
                                if (vbFile != null)
                                    downloadHandler.downloadVideo((VVideo) vbFile, isCarVersion);
                                TimeUtils.sleep(300);
                            }
                        }
                    }.start();
                }

                // The image worker runs alongside the video worker on these devices.
                if (!isImageDowning && !imageList.isEmpty()) {
                    isImageDowning = true;
                    new VRunnable("doAutoDownload_img_thread" ) {
                        @Override
                        protected void onFinished() {
                            isImageDowning = false;
                            super.onFinished();
                            if (!downloadRoundActive && !isVideoDowning && onDownLoadStopLitener != null) {
                                onDownLoadStopLitener.onDownLoadStopComplete();
                            }

                            if (onDownLoadStopLitener != null) {
                                onDownLoadStopLitener.onImageDownLoadStop();
                            }
                        }
                        @Override
                        public void vrun() {
                            while(!imageList.isEmpty() && isNeedDownload()) {
                                VImage vImage = null;
                                synchronized (filesUpdateLock) {
                                    vImage = !imageList.isEmpty()?(VImage) imageList.get(0):null;
                                }
                                if(vImage != null)
                                    downloadHandler.downloadImage(vImage);
                                TimeUtils.sleep(100);
                            }
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * @Title: isNeedDownload
     * @Description: 判断视频或者图片队列是否有待下载的文件
     * @return: boolean
     */
    private boolean isNeedDownload() {
        // Stop condition for the round loop and for every worker loop; the lists are read here
        // without taking filesUpdateLock.
        return !videoList.isEmpty() || !imageList.isEmpty() || !cropList.isEmpty();
    }

    /**
     * Synchronized on this manager, so the test and the set of isVideoDowning cannot interleave.
     * Returns false when a linked device is busy, a video worker already runs, or no video or crop
     * file is queued.
     */
    private synchronized boolean tryStartVideoDowning() {
        if (isNeedWaitOtherDeviceFinish() || isVideoDowning || (videoList.isEmpty() && cropList.isEmpty()))
            return false;
        isVideoDowning = true;
        return true;
    }

    /**
     * 与硬件关联的其他设备正在下载视频时，需要等待其完成
     */
    private boolean isNeedWaitOtherDeviceFinish() {
        // Applies only when this device is associated by hardware. It scans every manager held by
        // the owning service's downMgr.
        if(device != null && device.isAssociateByHard() && resSev != null && resSev.downMgr != null) {
            for(DeviceDownloadMgr tempDownloadMgr : resSev.downMgr.deviceDownloadMgrs.values()) {
                if(tempDownloadMgr != this && tempDownloadMgr != null) {
                    // Another manager for an equal device is not counted as a different device.
                    if(device.equals(tempDownloadMgr.device))
                        continue;
                    // One active video worker on another hardware-associated device is enough to
                    // hold back this device's video start.
                    if(tempDownloadMgr.device != null && tempDownloadMgr.device.isAssociateByHard() && tempDownloadMgr.isVideoDowning) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stores the listener and at once fires the callbacks for parts that are already idle. stop
     * then empties the queues, so any worker still running reports later from its onFinished. For
     * example, if only the video worker runs, onImageDownLoadStop fires here and
     * onVideoDownLoadStop fires when that worker ends.
     */
    public void onStartDownLoadLockVideo(OnDownLoadStopLitener onDownLoadStopLitener) {
        isLockVideoDowning = true;
        this.onDownLoadStopLitener = onDownLoadStopLitener;
        // Completion is reported now only when no round is active and no video worker runs.
        if(!downloadRoundActive && !isVideoDowning && onDownLoadStopLitener != null)
            onDownLoadStopLitener.onDownLoadStopComplete();
        if(!isVideoDowning && this.onDownLoadStopLitener != null) {
            this.onDownLoadStopLitener.onVideoDownLoadStop();
        }
        if(!isImageDowning && this.onDownLoadStopLitener != null) {
            this.onDownLoadStopLitener.onImageDownLoadStop();
        }
        // Clears the queues and sets both stop flags; the files stay in deviceFiles for
        // onStopDownLoadingLockVideo.
        stop();
    }

    /**
     * Clears the listener first, so the restart below does not fire stop callbacks at the old
     * listener.
     */
    public void onStopDownLoadingLockVideo() {
        cancelDownLoadStopLitener();
        isLockVideoDowning = false;
        // Resumes thumbnails with a null argument, as onCameraWifiConnected does.
        downloadHandler.downloadThumb(null);
        start();
    }


    /** 清空下载列表 */
    public void removeAllFileFromDownloadList(){
        // Unchecks every queued file before the lists are cleared; deviceFiles is kept, so start
        // can rebuild the queues from it.
        synchronized (filesUpdateLock) {
            VLog.v(TAG, "stop auto down, stop video and image");
            Iterator<VBaseFile> iterator = cropList.iterator();
            while (iterator.hasNext()) {
                VBaseFile file = iterator.next();
                file.isCheck = false;
            }
            Iterator<VBaseFile> iterator2 = videoList.iterator();
            while (iterator2.hasNext()) {
                VBaseFile file = iterator2.next();
                file.isCheck = false;
            }
            Iterator<VBaseFile> iterator3 = imageList.iterator();
            while (iterator3.hasNext()) {
                VBaseFile file = iterator3.next();
                file.isCheck = false;
            }
            cropList.clear();
            videoList.clear();
            imageList.clear();
        }
    }

    /** 从下载列表移除不再自动下载的抓拍文件，同时停止正在下载的任务 */
    public void removeAutoDownSnapshotOnWifi() {
        // Called after the snapshot auto-download settings change. Each snapshot file whose kind
        // is now turned off leaves its queue, and its transfer is stopped if it is the one in
        // progress; it stays in deviceFiles.
        synchronized (filesUpdateLock) {
            for(VBaseFile vbFile : deviceSnapShotFiles) {
                if(!AppLib.getInstance().configMgr.config.isAutoDownSnapshotVideoOnWifi
                        && vbFile.isVideoFile()) {
                    if(downloadHandler.isDownloading(vbFile))
                        downloadHandler.stopVideoDown = true;
                    videoList.remove(vbFile);
                }
                if(!AppLib.getInstance().configMgr.config.isAutoDownSnapshotPhotoOnWifi
                        && !vbFile.isVideoFile()) {
                    if(downloadHandler.isDownloading(vbFile))
                        downloadHandler.stopImageDown = true;
                    imageList.remove(vbFile);
                }
            }
        }
    }

    /** 从下载列表移除不再自动下载的紧急文件，同时停止正在下载的任务 */
    public void removeAutoDownUrgencyOnWifi() {
        // Same rule as the snapshot method, applied to urgent files and the urgent auto-download
        // settings.
        synchronized (filesUpdateLock) {
            for(VBaseFile vbFile : deviceUrgentFiles) {
                if(!AppLib.getInstance().configMgr.config.isAutoDownUrgencyVideoOnWifi
                        && vbFile.isVideoFile()) {
                    if(downloadHandler.isDownloading(vbFile))
                        downloadHandler.stopVideoDown = true;
                    videoList.remove(vbFile);
                }
                if(!AppLib.getInstance().configMgr.config.isAutoDownUrgencyPhotoOnWifi
                        && !vbFile.isVideoFile()) {
                    if(downloadHandler.isDownloading(vbFile))
                        downloadHandler.stopImageDown = true;
                    imageList.remove(vbFile);
                }
            }
        }
    }

    /** 从下载列表移除文件，并停止正在下载的任务 */
    public void remove(Collection<VBaseFile> delFiles, boolean isRemoveFromDeviceFileList) {
        // A null collection does nothing. Files are unchecked and dequeued under the lock; the DAO
        // recount and the message come after the lock is released.
        if(delFiles == null)
            return;
        synchronized (filesUpdateLock) {
            for(VBaseFile vbFile : delFiles) {
                vbFile.isCheck = false;
                // Only the stop flag matching the file's kind is set, so a transfer of the other
                // kind goes on.
                if(downloadHandler.isDownloading(vbFile)) {
                    if(vbFile.isVideoFile()) {
                        downloadHandler.stopVideoDown = true;
                    } else {
                        downloadHandler.stopImageDown = true;
                    }
                }
            }
            // True drops the files from deviceFiles too, so start and automatic downloads no
            // longer queue them; false only dequeues them.
            if(isRemoveFromDeviceFileList) {
                deviceFiles.removeAll(delFiles);
            }
            imageList.removeAll(delFiles);
            videoList.removeAll(delFiles);
            cropList.removeAll(delFiles);
        }
        Device remoteDev = this.device;
        // Pending count = images still to download + videos still to download for the device's
        // album, for example 4 + 2 = 6.
        remoteDev.remoteFileNum = resSev.imageDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(remoteDev))
                + resSev.videoDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(remoteDev));
        resSev.notifyMessage(197634, this.device);
    }

    /**
     * 添加当前设备未下载的文件到下载列表中
     * @param delFiles
     */
    private void add2DownloadList(List<VBaseFile> delFiles) {
        // Two modes. With no list, a copy of deviceFiles is used and isAutoDown filters by the
        // device settings, the storage check and isNeedAutoDownload. With an explicit list every
        // file is queued. Files in unDownList are unchecked and skipped in both modes, and every
        // other file joins deviceFiles.
        boolean isAutoDown = false;
        synchronized (filesUpdateLock) {
            if(delFiles == null || delFiles.size() == 0) {
                delFiles = new ArrayList<>(deviceFiles);
                isAutoDown = true;
            }
            // The normal branch runs unless the first file is a type-3 video; that crop case is
            // handled in the else branch.
            if(delFiles.isEmpty() || !delFiles.get(0).isVideoFile()
                    || delFiles.get(0).type != 3) {
                // Its boolean result gates automatic queuing: when false, no image or video is
                // queued in auto mode, though crop files still are.
                boolean updateSDCardSpaceAlarm = AppLib.getInstance().phoneMgr.storeMgr.updateSDCardSpaceAlarm();
                boolean canAutoDownImage = true;
                boolean canAutoDownVideo = true;
                // An explicit list keeps both flags true, so requested files are queued whatever
                // the device settings.
                if(isAutoDown) {
                    canAutoDownImage = device.canAutoDownImage()&&updateSDCardSpaceAlarm;
                    canAutoDownVideo = device.canAutoDownVideo()&&updateSDCardSpaceAlarm;
                }
                VLog.v(TAG, "add2DownloadList isDownImage = " + canAutoDownImage + ", isDownVideo = " + canAutoDownVideo);

                for(VBaseFile vbFile : delFiles) {
                    if(unDownList.contains(vbFile)) {
                        vbFile.isCheck = false;
                        continue;
                    }
                    deviceFiles.add(vbFile);
                    if(vbFile.isVideoFile()) {
                        // Crop files are queued without the auto-download checks; duplicates are
                        // avoided with contains.
                        if(vbFile.type == 3) {
                            if(!cropList.contains(vbFile))
                                cropList.add(vbFile);
                        } else {
                            if(!videoList.contains(vbFile) && canAutoDownVideo) {
                                if(isAutoDown) {
                                    if(isNeedAutoDownload(vbFile))
                                        videoList.add(vbFile);
                                } else {
                                    videoList.add(vbFile);
                                }
                            }
                        }
                    } else {
                        if(!imageList.contains(vbFile) && canAutoDownImage) {
                            if(isAutoDown) {
                                if(isNeedAutoDownload(vbFile))
                                    imageList.add(vbFile);
                            } else {
                                imageList.add(vbFile);
                            }
                        }
                    }
                }
                // Each queue is ordered by VBaseFile's natural ordering, which decides the head
                // file the workers take next.
                Collections.sort(videoList);
                Collections.sort(imageList);
                Collections.sort(cropList);
            } else {
                // Crop request: all listed files become known, but the queues are replaced by the
                // first file alone, so ordinary downloads wait until the next rebuild.
                deviceFiles.addAll(delFiles);
                videoList.clear();
                cropList.clear();
                imageList.clear();
                cropList.add(delFiles.get(0));
                Collections.sort(videoList);
            }
        }
    }

    /**
     * Type 0 follows the urgency settings, type 1 the snapshot settings, and any other type gives
     * false, so in auto mode a type-9 video, for example, is not queued.
     */
    private boolean isNeedAutoDownload(VBaseFile vbFile) {
        if(vbFile.type == 0) {
            if(vbFile.isVideoFile()) {
                return AppLib.getInstance().configMgr.config.isAutoDownUrgencyVideoOnWifi;
            } else {
                return AppLib.getInstance().configMgr.config.isAutoDownUrgencyPhotoOnWifi;
            }
        } else if(vbFile.type == 1) {
            if(vbFile.isVideoFile()) {
                return AppLib.getInstance().configMgr.config.isAutoDownSnapshotVideoOnWifi;
            } else {
                return AppLib.getInstance().configMgr.config.isAutoDownSnapshotPhotoOnWifi;
            }
        }
        return false;
    }

    /**
     * Dequeues the files but keeps them in deviceFiles, so a later start or automatic download can
     * queue them again.
     */
    public void canel(List<VBaseFile> cancleFiles) {
        remove(cancleFiles, false);
    }

    /**
     * Only type 1 files qualify: they are deleted from the device after a successful download, and
     * in syncData2Device when they were deleted locally.
     */
    private boolean isNeedDelRemoteFile(VBaseFile vbFile) {
        VLog.v(TAG, "is lite os platform, file type is " + vbFile.type);
        return vbFile.type == 1;
    }

    /** 同步设备端（不包括卡中的所有）文件到本地列表，如果有文件在本地表删除 */
    public void syncData2Device(Collection<VBaseFile> deviceAllFiles){
        // Skipped while a download round runs, so records are not deleted while the queues are
        // being served.
        if(downloadRoundActive)
            return;
        // A record counts as present if this manager knows it or the device just reported it.
        HashSet<VBaseFile> allFileSet = new HashSet<VBaseFile>();
        synchronized (filesUpdateLock) {
            allFileSet.addAll(deviceFiles);
            allFileSet.addAll(deviceAllFiles);
        }
        boolean hasRemove = false;
        //本地已删除的文件
        ArrayList<VBaseFile> removeFiles = new ArrayList<>();
        ArrayList<VBaseFile> localList = new ArrayList<>();
        localList.addAll(resSev.imageDao.queryDeletesByAlbumId(this.albumId));
        localList.addAll(resSev.videoDao.queryDeletesByAlbumId(this.albumId));
        for(VBaseFile vbFile : localList){
            // A locally deleted record still on the device is kept; only type-1 files are
            // collected for deletion on the device. A locally deleted record missing from the
            // device is removed from storage and the DAO.
            if(allFileSet.contains(vbFile)) {
                //删除设备端的文件
                if(isNeedDelRemoteFile(vbFile)) {
                    removeFiles.add(vbFile);
                }
                continue;
            }
            VLog.v(TAG, "localAlreadyDelFiles:"+vbFile.toString());
            vbFile.delete();
            if(vbFile.isVideoFile()){
                resSev.videoDao.deleteVideoByFilePath(vbFile.localUrl);
            } else {
                resSev.imageDao.deleteImageByFilePath(vbFile.localUrl);
            }
        }
        //本地未下载的文件
        localList.clear();
        localList.addAll(resSev.imageDao.queryUndownByAlbumId(this.albumId));
        localList.addAll(resSev.videoDao.queryUndownByAlbumId(this.albumId));
        // Records not yet downloaded that the device no longer has are removed; only this pass
        // sets hasRemove, so only it triggers the folder refresh and the recount.
        for(VBaseFile vbFile : localList){
            if(allFileSet.contains(vbFile))
                continue;
            VLog.v(TAG,"localUnDownFiles:"+vbFile.toString());
            vbFile.delete();
            if(vbFile.isVideoFile()){
                resSev.videoDao.deleteVideoByFilePath(vbFile.localUrl);
            } else {
                resSev.imageDao.deleteImageByFilePath(vbFile.localUrl);
            }
            hasRemove = true;
        }
        if(hasRemove) {
            resSev.photosModeHandler.updateFolderList();
            resSev.notifyMessage(197893, null);
            Device remoteDev = this.device;
            remoteDev.remoteFileNum = resSev.imageDao.queryNeedDownCountByAlbumId(this.albumId)
                    + resSev.videoDao.queryNeedDownCountByAlbumId(this.albumId);
            resSev.notifyMessage(197892, this.device);
        }
        // Runs even when the list is empty; deleteDeviceFiles then returns at once, and it also
        // returns when the device is disconnected.
        deleteDeviceFiles(removeFiles, true);
    }

    /** 只处理本地未下载的文件（传入远程文件和本地VBaseFile类型） */
    public void syncData2DeviceForMStar(Collection<VBaseFile> deviceAllFiles, Class<? extends VBaseFile> vBaseFileClass){
        // Handles only records of the given class; any class other than VImage or VVideo yields an
        // empty list, so nothing is deleted. Unlike syncData2Device, it runs even during a
        // download round.
        if(vBaseFileClass == null)
            return;
        HashSet<VBaseFile> allFileSet = new HashSet<VBaseFile>();
        synchronized (filesUpdateLock) {
            allFileSet.addAll(deviceFiles);
            allFileSet.addAll(deviceAllFiles);
        }
        int deleteNum = 0;
        //本地未下载的文件
        ArrayList<VBaseFile> localList = new ArrayList<>();
        // Class identity is compared, so a subclass of VImage or VVideo matches neither branch.
        if(vBaseFileClass == VImage.class) {
            localList.addAll(resSev.imageDao.queryUndownByAlbumId(this.albumId));
        } else if (vBaseFileClass == VVideo.class) {
            localList.addAll(resSev.videoDao.queryUndownByAlbumId(this.albumId));
        }
        for(VBaseFile vbFile : localList){
            if(allFileSet.contains(vbFile))
                continue;
            deleteNum ++;
            vbFile.delete();
            if(vbFile.isVideoFile()) {
                resSev.videoDao.deleteVideoByFilePath(vbFile.localUrl);
            } else {
                resSev.imageDao.deleteImageByFilePath(vbFile.localUrl);
            }
        }
        if(deleteNum > 0) {
            VLog.d(TAG, "syncData2DeviceForMStar delete " + deleteNum + " files");
            resSev.photosModeHandler.updateFolderList();
            resSev.notifyMessage(197893, null);
            Device remoteDev = this.device;
            remoteDev.remoteFileNum = resSev.imageDao.queryNeedDownCountByAlbumId(this.albumId)
                    + resSev.videoDao.queryNeedDownCountByAlbumId(this.albumId);
            resSev.notifyMessage(197892, this.device);
        }
    }

    /** 更新不下载的文件列表 */
    public void updateUndownList(boolean needUpdate, List<VBaseFile> unDownFiles) {
        // True adds the files to the exclusion set, false removes them. The queues are not touched
        // here; the change applies at the next start or queue rebuild, and the set is cleared on
        // Wi-Fi disconnect.
        if(unDownFiles == null)
            return;
        for(VBaseFile vbFile : unDownFiles) {
            if(needUpdate) {
                if(!unDownList.contains(vbFile))
                    unDownList.add(vbFile);
            } else {
                unDownList.remove(vbFile);
            }
        }
    }

    /**
     * 从下载列表移除文件，并删除设备端的文件
     * @param vbFiles
     */
    public void delete(List<VBaseFile> vbFiles, boolean needDelDb){
        // Dequeues the files, forgets them, and sends them all to the device for deletion. Local
        // DAO records are removed here only for files with no remote URL and a type other than 0.
        if(vbFiles == null || vbFiles.isEmpty())
            return;
        ArrayList<VBaseFile> removeFiles = new ArrayList<>();
        synchronized (filesUpdateLock) {
            // remove already set the matching stop flags; the loop below sets them again for a
            // file still reported as downloading.
            remove(vbFiles, true);
            for(VBaseFile vbFile : vbFiles) {
                removeFiles.add(vbFile);
                if(vbFile.isVideoFile()) {
                    //如果正在下载视频则取消下载进度
                    if(downloadHandler.isDownloading(vbFile))
                        downloadHandler.stopVideoDown = true;
                    // A file with a remote URL, or of type 0, keeps its DAO record at this point;
                    // the device delete path may still remove it after a successful command.
                    if (!StringUtils.isEmpty(vbFile.remoteUrl) || vbFile.type == 0) {
                        continue;
                    }
                    if(needDelDb) {
                        resSev.videoDao.deleteVideoByFilePath(vbFile.localUrl);
                    }
                } else {
                    //如果正在下载图片则取消下载进度
                    if(downloadHandler.isDownloading(vbFile))
                        downloadHandler.stopImageDown = true;
                    if(!StringUtils.isEmpty(vbFile.remoteUrl) || vbFile.type == 0) {
                        continue;
                    }
                    if(needDelDb) {
                        resSev.imageDao.deleteImageByFilePath(vbFile.localUrl);
                    }
                }
            }
        }
        // Called after the lock is released; the command itself is sent on a new thread.
        deleteDeviceFiles(removeFiles, needDelDb);
    }

    public void deleteDeviceFiles(final List<VBaseFile> vbBaseFiles, boolean needDelDb) {
        // Logs the call stack for every call, including the early returns below.
        LogcatUtils.printStack(TAG, "deleteDeviceFiles");
        if(vbBaseFiles == null || vbBaseFiles.isEmpty() || !device.isConnected)
            return;
        // The copy isolates the worker thread from later changes to the caller's list.
        final List<VBaseFile> delFiles = new ArrayList<>(vbBaseFiles);
        StringBuilder sb = new StringBuilder();
        for (VBaseFile vBaseFile : delFiles) {
            sb.append(vBaseFile.name).append(",");
        }
        VLog.i(TAG, "deleteDeviceFiles delFiles="+sb+" count="+delFiles.size());
        new VRunnable("deleteDeviceFiles") {
            @Override
            public void vrun() {
                // API type 0 deletes the whole batch in one command and reports success or
                // failure. API type 1 sends one command per file, and each success removes that
                // file from the queues.
                if (device.devApiType == 0) {
                    // Only a fault number of 0 counts as success; success and failure each post a
                    // message carrying the same list.
                    if(RemoteOptor.synSendCtrlCmd(device, AbsApi.RES_EVENT_DEL, delFiles).faultNo == 0) {
                        remove(delFiles, true);
                        if(needDelDb) {
                            for(VBaseFile vbFile : delFiles) {
                                if(vbFile.isVideoFile()){
                                    resSev.videoDao.deleteVideoByFilePath(vbFile.localUrl);
                                } else {
                                    resSev.imageDao.deleteImageByFilePath(vbFile.localUrl);
                                }
                            }
                        }
                        resSev.notifyMessage(198401, delFiles);
                    } else {
                        resSev.notifyMessage(198402, delFiles);
                    }
                } else if (device.devApiType == 1) {
                    for (VBaseFile vbFile : delFiles) {
                        // A file whose command fails stays queued and known, and no message is
                        // posted for it.
                        if (RemoteOptor.synSendCtrlCmd(device, AbsApi.RES_EVENT_DEL, vbFile).faultNo == 0) {
                            remove(Collections.singletonList(vbFile), true);
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    public boolean msgArrival(int what, Object data) {
        switch (what) {
            case 263169:
                reInit();
                // Recount uses the album id derived from the device, as remove does.
                device.remoteFileNum = resSev.imageDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(device))
                        + resSev.videoDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(device));
                resSev.notifyMessage(197892, this.device);
                break;
            case 263170:
            case 263171:
                new VRunnable("updateDownloadList") {
                    @Override
                    public void vrun() {
                        AppLib.getInstance().devMgr.getEventList(device);
                    }
                }.start();
                break;
             default:
                 break;
        }
        return false;
    }

    /**
     * The urgent set holds types 0 and 5; only type-0 videos are returned, in a new list built
     * under the lock.
     */
    public ArrayList<VVideo> getGsensorVideo() {
        ArrayList<VVideo> list = new ArrayList<>();
        synchronized (filesUpdateLock) {
            for(VBaseFile vb : deviceUrgentFiles) {
                if(vb.isVideoFile() && vb.type == 0)
                    list.add((VVideo)vb);
            }
        }
        return list;
    }

    /**
     * Returns the videos in the radar set, which updateFiles fills with type-9 files only.
     */
    public ArrayList<VVideo> getRadarVideo() {
        ArrayList<VVideo> list = new ArrayList<>();
        synchronized (filesUpdateLock) {
            for(VBaseFile vb : deviceRadarFiles) {
                if(vb.isVideoFile() && vb.type == 9)
                    list.add((VVideo)vb);
            }
        }
        return list;
    }

    /**
     * Checks the three queues only, so a file that is known but not queued returns false.
     */
    public boolean isOnDownList(VBaseFile vbFile) {
        if(vbFile == null)
            return false;
        synchronized (filesUpdateLock) {
            if(cropList.contains(vbFile) || imageList.contains(vbFile) || videoList.contains(vbFile))
                return true;
        }
        return false;
    }

    @Override
    public void onCameraWifiConnected(Device device) {
        isLockVideoDowning = false;
        if(device != null && device.isConnected) {
            this.download(null, 1000);
            downloadHandler.downloadThumb(null);
        }
    }

    @Override
    public void onCameraWifiDisconnected(boolean isNetworking) {
        isLockVideoDowning = false;
        setDownloadEnable(false);
        downloadHandler.thumbQueueActive = false;
        // Files the user excluded become eligible again after a reconnect.
        unDownList.clear();
    }

    @Override
    public void onInternetConnected(WifiHandler wifiHandler){
    }

    public void setDownloadEnable(boolean enable) {
        this.isEnableDownload = enable;
    }

    /**
     * Guards deviceFiles, the three queues, the type sets and the exclusion set wherever this
     * class changes them.
     */
    private final Object filesUpdateLock = new Object();
    /**
     * Guards only the check and set of downloadRoundActive in download.
     */
    private final Object downStartLock = new Object();
    /**
     * Every file known for this device that may be downloaded. updateFiles adds new files and
     * records that are neither deleted nor finished; remove with true takes files out.
     */
    private final HashSet<VBaseFile> deviceFiles = new HashSet<VBaseFile>();
    /** 待下载的图片列表 */ 
    private final ArrayList<VBaseFile> imageList = new ArrayList<VBaseFile>();
    /** 待下载的视频列表 */
    private final ArrayList<VBaseFile> videoList = new ArrayList<VBaseFile>();
    /**
     * Crop videos (type 3); video workers serve them before videoList.
     */
    private final ArrayList<VBaseFile> cropList = new ArrayList<VBaseFile>();
    /**
     * Kind sets filled by updateFiles: urgent (types 0 and 5), snapshot (type 1), radar (type 9).
     * Only the urgent set is cleared, in reInit.
     */
    private final HashSet<VBaseFile> deviceUrgentFiles = new HashSet<VBaseFile>();
    private final HashSet<VBaseFile> deviceSnapShotFiles = new HashSet<VBaseFile>();
    private final HashSet<VBaseFile> deviceRadarFiles = new HashSet<VBaseFile>();
    private final FileLoadInfo videoLoadInfo = new FileLoadInfo();
    //不下载的文件列表
    private final HashSet<VBaseFile> unDownList = new HashSet<VBaseFile>();

    /**
     * Merges a list reported by the device. For a file already known, the DAO record is refreshed;
     * a new file is inserted or its existing record is reused. Then thumbnails and an automatic
     * download start. The folder refresh, recount and addResSet come after the lock is released.
     */
    public void updateFiles(List<VBaseFile> files, boolean isFromCloud, boolean isCurrent){
        synchronized (filesUpdateLock) {
            for (VBaseFile vbFile : files) {
                // Kind sets are filled before the known check, so they include files that are
                // already known.
                if (vbFile.type == 0 || vbFile.type == 5) {
                    deviceUrgentFiles.add(vbFile);
                }
                if (vbFile.type == 1) {
                    deviceSnapShotFiles.add(vbFile);
                }
                if (vbFile.type == 9) {
                    deviceRadarFiles.add(vbFile);
                }
                // 检查是否已经跟新到全局表
                if (deviceFiles.contains(vbFile)) {
                    if (!vbFile.isVideoFile()) {
                        VImage vi = (VImage) vbFile;
                        // 关联视频地址变化时重新更新
                        if (!StringUtils.isEmpty(vi.attachVideoUrl)) {
                            VImage dbVI = resSev.imageDao.queryByFilePath(vbFile.localUrl, false);
                            if (dbVI != null && !vi.attachVideoUrl.equals(dbVI.attachVideoUrl)) {
                                dbVI.attachVideoUrl = vi.attachVideoUrl;
                                resSev.imageDao.update(dbVI);
                            }
                        }
                    }
                    // Refresh is skipped when the device is not networking or the file is deleted
                    // or finished; either way the loop continues, so a known file is never
                    // inserted again.
                    if (!device.isNetworking() || vbFile.isDeleted || vbFile.isDownFinish)
                        continue;
                    if (vbFile instanceof VVideo) {
                        VVideo dbVV = resSev.videoDao.queryByFilePath(vbFile.localUrl, false);
                        //数据库额外参数复制
                        dbVV.updateByDev(this.device);
                        resSev.videoDao.update(dbVV);
                    } else {
                        VImage dbVI = resSev.imageDao.queryByFilePath(vbFile.localUrl, false);
                        //数据库额外参数复制
                        dbVI.updateByDev(this.device);
                        resSev.imageDao.update(dbVI);
                    }
                    continue;
                }
                HashMap<String, VBaseFile> allVideoMap = AppLib.getInstance().localResMgr.allVideoMap;
                HashMap<String, VBaseFile> allImageMap = AppLib.getInstance().localResMgr.allImageMap;
                if (vbFile.isVideoFile()) {
                    VVideo vbVideo = (VVideo) vbFile;
                    VVideo dbVV = resSev.videoDao.queryByFilePath(vbFile.localUrl, false);
                    if (dbVV == null) {
                        // 标识已经下载到本地了
                        for (String videoUrl : allVideoMap.keySet()) {
                            // A new file whose name matches the file-name part of any entry in the
                            // local video map is marked finished before insert; it still joins
                            // deviceFiles.
                            if (FileUtils.getFileName(videoUrl).equals(vbFile.name)) {
                                vbVideo.isDownFinish = true;
                                break;
                            }
                        }
                        vbVideo.updateByDev(device);
                        resSev.videoDao.insert(vbVideo);
                        // A new video is added to deviceFiles after its insert; one message
                        // carries the device, and for type 0 another carries the file.
                        deviceFiles.add(vbFile);
                        resSev.notifyMessage(197895, this.device);
                        if (vbVideo.type == 0) {
                            resSev.notifyMessage(197896, vbFile);
                        }
                    } else {
                        // An existing record joins deviceFiles only if it is neither deleted nor
                        // finished; otherwise it is only logged.
                        if (!dbVV.isDeleted && !dbVV.isDownFinish) {
                            deviceFiles.add(vbFile);
                            dbVV.updateByDev(this.device);
                            resSev.videoDao.update(dbVV);
                        } else {
                            VLog.v(TAG, "dbVideo = " + dbVV.name + ", dbVideo.isDeleted = " + dbVV.isDeleted + ", dbVideo.isDownFinish = " + dbVV.isDownFinish);
                        }
                    }
                } else {
                    VImage vbImage = (VImage) vbFile;
                    VImage dbVI = resSev.imageDao.queryByFilePath(vbFile.localUrl, false);
                    // Images follow the same rules as videos, except that no device message is
                    // posted for a new image.
                    if (dbVI == null) {
                        // 标识已经下载到本地了
                        for (String imgUrl : allImageMap.keySet()) {
                            if (FileUtils.getFileName(imgUrl).equals(vbFile.name)) {
                                vbImage.isDownFinish = true;
                                break;
                            }
                        }
                        vbImage.updateByDev(device);
                        resSev.imageDao.insert(vbImage);
                        deviceFiles.add(vbFile);
                        if (vbImage.type == 0) {
                            resSev.notifyMessage(197896, vbFile);
                        }
                    } else {
                        // An existing image record takes the reported attached video URL when it
                        // differs, whether or not it will be queued.
                        if (!StringUtils.isEmpty(vbImage.attachVideoUrl)) {
                            if (!vbImage.attachVideoUrl.equals(dbVI.attachVideoUrl)) {
                                dbVI.attachVideoUrl = vbImage.attachVideoUrl;
                                resSev.imageDao.update(dbVI);
                            }
                        }
                        if (!dbVI.isDeleted && !dbVI.isDownFinish) {
                            deviceFiles.add(vbFile);
                            dbVI.updateByDev(this.device);
                            resSev.imageDao.update(dbVI);
                        } else {
                            VLog.v(TAG, "dbImg = " + dbVI.name + ", dbImg.isDeleted = " + dbVI.isDeleted + ", dbImg.isDownFinish = " + dbVI.isDownFinish);
                        }
                    }
                }
            }

            //下载缩略图
            if (isFromCloud) {
                // Uses the parameter, not the field of the same name; thumbnails are requested for
                // the whole known set.
                this.downloadHandler.downloadThumb(deviceFiles);
            }

            // 开始自动下载视频
            if (!isLockVideoDowning && AppLib.getInstance().trackMgr.trackDownMgr.isAutoDownTrack()) {
                // The round starts at once for the current device and after 5000 ms otherwise; it
                // is skipped entirely during a lock-video download or when automatic track
                // download is off.
                this.download(null, isCurrent ? 0 : 5000);
            } else {
                VLog.v(TAG, " don't download when isLockVideoDowning isLockVideoDowning:" + isLockVideoDowning + "  isAutoDownTrack():" + AppLib.getInstance().trackMgr.trackDownMgr.isAutoDownTrack());
            }
        }

        // Runs once per call after the lock is released, even when the list added nothing new.
        resSev.photosModeHandler.updateFolderList();
        resSev.notifyMessage(197893, null);
        Device remoteDev = this.device;
        remoteDev.remoteFileNum = resSev.imageDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(remoteDev))
                + resSev.videoDao.queryNeedDownCountByAlbumId(VAlbum.getIdByDevice(remoteDev));
        resSev.notifyMessage(197892, this.device);

        // Every reported file is passed on, including those skipped above.
        resSev.addResSet(files);
    }

    /**
     * The finished file is removed from deviceFiles too, so start and automatic downloads no
     * longer queue it.
     */
    public void onDownOk(VBaseFile downFile) {
        downFile.isCheck = false;
        ArrayList<VBaseFile> downList = new ArrayList<>();
        downList.add(downFile);
        //从下载列表删除
        remove(downList, true);
        // A type-1 file is deleted from the device after download, except on the car build;
        // needDelDb false keeps the local DAO record.
        if(isNeedDelRemoteFile(downFile) && !GlobalConfig.isCarVersion()) {
            deleteDeviceFiles(downList, false);
        }
        //剩余空间更新
        AppLib.getInstance().phoneMgr.storeMgr.updateSDCardSpaceAlarm();
    }

    /**
     * Below the limit the file stays at the head of its queue and is tried again on the worker's
     * next pass. For example, downNum 2 keeps it queued and 3 drops it.
     */
    public void onDownError(VBaseFile downFile) {
        if(downFile.downNum >= MAX_DOWN_FAIL_NUM) {
            //从正在下载列表删除
            downFile.isCheck = false;
            ArrayList<VBaseFile> downList = new ArrayList<>();
            downList.add(downFile);
            // False keeps the file in deviceFiles, so start, which resets downNum to 0, queues it
            // again.
            remove(downList, false);
        }
    }
}
