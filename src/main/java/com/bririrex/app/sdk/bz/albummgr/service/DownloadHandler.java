/*
 * Downloads photos, videos, small preview videos and thumbnail images from one device into local
 * storage, keeps the image and video database rows in step, and reports progress to a UI listener
 * and to the download manager. downloadImage and downloadVideo each build a
 * DownloadProgressListener whose callbacks do the real work: onStart writes the row,
 * onDownloadSize reports progress, and onFinish checks the size, copies the temp file to its final
 * path and completes the row. onDownError and onStopped delete the temp file instead.
 * downloadThumb feeds a queue drained by one background worker. isDownloading reads the
 * imageLoadInfo and videoLoadInfo objects that the two download methods replace and flag.
 */
package com.bririrex.app.sdk.bz.albummgr.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpsDataOwnerResolver;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.transport.utils.HttpDownloaderMultiThreaded;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.utils.file.FilePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Coordinates photo, video and thumbnail downloads for one device and album, keeps the database
 * rows in step, and reports progress through the listener. Photo and video downloads each run one
 * at a time under their own lock, while the stop flags are plain fields read across threads
 * without locking and the thumbnail queue is guarded by the queue list itself.
 */
public class DownloadHandler {
    private static final String TAG = "DownloadHandler";
    /**
     * Supplies the image and video DAOs, the notifyMessage channel and the bitmap-merging helper,
     * and through resSev.downMgr it also supplies the locks that make image and video downloads
     * run one at a time.
     */
    private LocalResService resSev;
    /**
     * Told of every finished item through onDownOk and every failed one through onDownError, and
     * asked to empty its list when an API type 1 device starts recording.
     */
    private DeviceDownloadMgr mgr;
    /**
     * Receives start, progress, finish, error and cancel events, each carrying the current
     * FileLoadInfo.
     */
    private FileDownloadListener mListener;

    private final Device mDev;
    private final int albumId;
    /**
     * Replaced at the start of each downloadVideo call after the lock is taken; isDownloading
     * compares its localPath and isLoading.
     */
    public FileLoadInfo videoLoadInfo = new FileLoadInfo();
    /**
     * Replaced at the start of each downloadImage call; like videoLoadInfo, it is cleared of
     * isLoading when the download call returns.
     */
    public FileLoadInfo imageLoadInfo = new FileLoadInfo();
    public static final String THUMB_SUFFIX = "_T.jpg";
    /**
     * Reset to false when downloadImage enters its lock; the image listener's isInterrupt returns
     * it, so setting it true asks the transport to stop mid-transfer.
     */
    protected boolean stopImageDown = false;
    /**
     * Returned by isInterrupt of both the preview-video and main-video listeners; it also ends the
     * preview retry loop and aborts downloadVideo before the main transfer.
     */
    protected boolean stopVideoDown = false;
    /**
     * Names waiting for a thumbnail download, taken from the front by the worker; the list is also
     * the monitor that guards thumbQueueActive and thumbTaskRunning.
     */
    protected ArrayList<String> pendingThumbNames = new ArrayList<>();
    /**
     * The worker exits as soon as it reads this as false; downloadThumb sets it to true each time
     * it has queued names.
     */
    protected boolean thumbQueueActive = false;
    /**
     * Keeps the worker count at one: set under the queue lock before a worker is started, and
     * cleared by the worker under the same lock when it exits.
     */
    protected boolean thumbTaskRunning = false;

    public DownloadHandler(LocalResService resSev, DeviceDownloadMgr downMgr, Device dev, int albumId, FileDownloadListener listener) {
        this.resSev = resSev;
        this.mgr = downMgr;
        this.mDev = dev;
        this.albumId = albumId;
        this.mListener = listener;
    }

    /**
     * Pairs a type 1 photo with the photo that has the same createTime from the other camera, and
     * builds a merged picture from them. The pair is linked only when the partner row has no
     * attachImgUrl yet, so the merge is done once per pair. Both rows are written before decoding,
     * so the link stays stored even if every decode fails.
     */
    private void compoundTowBitmap(VImage image, MediaGpsInfo gps) {
        if (image.type != 1) {
            return;
        }
        if(!VerConstant.isSuportOverlayPictrue(mDev.model)){
            return;
        }
        String posFlag;
        String nameStr = FileUtils.getFileName(image.localUrl);
        // The prefix before the first underscore picks the partner: "R_0012.jpg" searches for "N",
        // and any other prefix searches for "R". A name with no underscore yields the whole name
        // as typeStr[0], so it searches for "R".
        String[] typeStr = nameStr.split("_");
        if (typeStr[0].equals("R")) {
            posFlag = "N";
        } else {
            posFlag = "R";
        }
        VImage tmpImage = resSev.queryAttachImgUrl(image.createTime, posFlag);
        if (tmpImage != null && tmpImage.attachImgUrl == null) {
            image.attachImgUrl = tmpImage.localUrl;
            VLog.v(TAG, "attachImgUrl=" + tmpImage.localUrl);
            // attachImgUrl now holds the partner's localUrl, so this is false only when that path
            // is null.
            if (image.attachImgUrl != null) {
                // 更新配对图片的 attachImgUrl
                tmpImage.attachImgUrl = image.localUrl;
                resSev.imageDao.update(tmpImage);

                // 更新当前图片的 attachImgUrl
                resSev.imageDao.update(image);

                Bitmap destImgBitmap, srcImgBitmap;
                String destImgUrl, srcImgUrl;

                // The "R"-prefixed picture always becomes the source and the other picture the
                // destination. For example, if the current image is "N_5.jpg", posFlag is "R", so
                // the current image is the destination and its R partner is the source. If the
                // current image is "R_5.jpg", posFlag is "N", so the partner is the destination
                // and the current image is the source.
                if (posFlag.equals("R")) {
                    destImgUrl = image.localUrl;
                    srcImgUrl = tmpImage.localUrl;
                } else {
                    destImgUrl = tmpImage.localUrl;
                    srcImgUrl = image.localUrl;
                }
                try {
                    destImgBitmap = BitmapFactory.decodeFile(destImgUrl);
                    srcImgBitmap = BitmapFactory.decodeFile(srcImgUrl);
                    Bitmap compBitmap = resSev.maskingAndCompoundBitmap(srcImgBitmap, destImgBitmap);
                    if (compBitmap != null && !compBitmap.isRecycled()) {
                        // 保存合并后图片
                        String saveImgUrl = getSaveImgUrl(destImgUrl);
                        // The merged file sits in the destination's folder. setJpegExInfo then
                        // links the destination, the merged file and gps, and gps is null when the
                        // photo had no location.
                        ImgUtils.saveBitmapToFile(compBitmap, saveImgUrl);
                        // 保存合并记录
                        resSev.setJpegExInfo(destImgUrl, saveImgUrl, gps);
                    }
                } catch (OutOfMemoryError e1) {
                    VLog.e(TAG, "attachImgUrl error:" + e1);
                    System.gc();
                    try {
                        destImgBitmap = BitmapFactory.decodeFile(destImgUrl);
                        srcImgBitmap = BitmapFactory.decodeFile(srcImgUrl);
                        Bitmap compBitmap = resSev.maskingAndCompoundBitmap(srcImgBitmap, destImgBitmap);
                        if (compBitmap != null && !compBitmap.isRecycled()) {
                            // 保存合并后图片
                            String saveImgUrl = getSaveImgUrl(destImgUrl);
                            ImgUtils.saveBitmapToFile(compBitmap, saveImgUrl);
                            // 保存合并记录
                            resSev.setJpegExInfo(destImgUrl, saveImgUrl, gps);
                        }
                    } catch (OutOfMemoryError e2) {
                        VLog.e(TAG, "attachImgUrl error2:" + e2);
                    }
                }
            }
        }
    }

    /**
     * Fetches the device's small preview video for a clip before the main file. It is skipped for
     * API type 1 devices, for devices without a small stream and for locked videos.
     */
    private void downThumnailVideo(final VVideo video) {
        if (mDev.devApiType == 1 || !mDev.isSuportSmallStream()) {
            return;
        }
        // 锁定文件 不下载
        if (video.isLocked) {
            return;
        }
        final File thumbVideo = new File(video.getThubmVideoPath());
        DownloadProgressListener listener = new DownloadProgressListener() {

            @Override
            public void onStart(long fileSize) {
                VLog.v(TAG, video.name + ":onStart thumnailVideo");
            }

            @Override
            public void onFinish(String downedFilePath) {
                // A result under 1000 bytes counts as a failure; onDownError deletes it, so the
                // next loop pass sees no file and tries again.
                if (thumbVideo.length() < 1000) {
                    if (GlobalConfig.IS_DEBUG_MODE) {
                        // 保存错误文件
                        String saveDirPath = StorageMgr.getExtPrivateRootDir() + "errorFile/";
                        FileUtils.createIfNoExists(saveDirPath);
                        FileUtils.copyFile(downedFilePath, saveDirPath + FileUtils.getFileName(downedFilePath));
                    }
                    onDownError(null);
                    return;
                }
                VLog.v(TAG, video.name + " download thumnailVideo finish, downSize = " + thumbVideo.length());

            }

            @Override
            public void onDownError(TransportException e) {
                VLog.w(TAG, video.getThubmVideoName() + " download thumnailVideo error, downSize = " + thumbVideo.length());
                thumbVideo.delete();
            }

            @Override
            public boolean isInterrupt() {
                return stopVideoDown;
            }

            @Override
            public void onDownloadSize(long downloadSize) {

            }

            @Override
            public void onStopped(String downedFilePath) {
                VLog.w(TAG, video.getThubmVideoName() + " download thumnailVideo stopped, downSize = " + thumbVideo.length());
                thumbVideo.delete();
            }
        };
        // Makes at most three passes. Each pass downloads only while the preview file is missing,
        // because both failure callbacks delete the partial file; once the file exists, the
        // remaining passes only log. A stop request ends the loop.
        for (int try_agin_num = 0; try_agin_num < 3; try_agin_num++) {
            if (!stopVideoDown) {
                if (!thumbVideo.exists()) {
                    try {
                        mDev.getTransportLayer(Device.FILE_TP).download(video.getThubmVideoName(), thumbVideo, listener, mDev.isUnLimitBrandWidth());
                    } catch (Exception e) {
                        // 网络异常
                        VLog.e(TAG, e);
                        // Routing transport exceptions through onDownError removes any partial
                        // file before the next pass.
                        listener.onDownError(new TransportException(e));
                    }
                } else {
                    VLog.v(TAG, "file " + video.getThubmVideoName() + " has exist.");
                }
            } else {
                break;
            }
        }

    }

    /**
     * Builds the merged-image path next to the given file from the current time in milliseconds;
     * "/a/b/N_5.jpg" at time 12345 gives "/a/b/f_img_12345.jpg". Two calls in the same millisecond
     * get the same name.
     */
    private String getSaveImgUrl(String imageUrl) {
        VLog.v(TAG, "imageUrl = " + imageUrl);
        String saveImgUrl = null;
        File file = new File(imageUrl);
        saveImgUrl = file.getParent() + File.separator + "f_img_" + System.currentTimeMillis() + ".jpg";
        VLog.v(TAG, "saveImgUrl = " + saveImgUrl);
        return saveImgUrl;
    }

    /**
     * Returns true only for a non-null video that is locked, or any non-null video while the app
     * runs in Custom_NE mode; null returns false.
     */
    private boolean isNeedSuperDownload(VVideo video) {
        if (video != null) {
            if (video.isLocked) {
                return true;
            }
            if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE) {
                return true;
            }
        }
        return false;
    }

    /**
     * updateByDev can overwrite the sensor fields from the device, so the fisheye state is
     * captured first (either the flag or sensorType 3) and restored afterwards. A file already
     * known as fisheye therefore stays fisheye, and other files take whatever the device sets.
     */
    private void updateByDevicePreservingFishEye(VBaseFile file) {
        boolean isFishEye = file.isFishEye || file.sensorType == 3;
        file.updateByDev(mDev);
        if (isFishEye) {
            file.sensorType = 3;
            file.isFishEye = true;
        }
    }

    /**
     * Downloads one image into a temp file named after the local file, and onFinish copies it to
     * localUrl. The whole call holds downImageLock, so it waits for any image download already
     * holding that lock. If localUrl already exists, the call reports success without a transfer.
     */
    public void downloadImage(final VImage image) {
        synchronized (resSev.downMgr.downImageLock) {
            // The call returns without any listener event while an API type 1 device is recording.
            if (mDev.devApiType == 1 && mDev.recordInfo.isStarted) {
                // 设备录像中时忽略图片下载
                return;
            }
            // Clears any earlier stop request; only a stop set after this point interrupts this
            // transfer.
            stopImageDown = false;
            final String localUrl = image.localUrl;
            final File localFile = new File(localUrl);
            final File tempFile = new File(FilePathUtils.getTemp() + FileUtils.getFileName(localUrl));
            imageLoadInfo = new FileLoadInfo(localUrl, image.name);
            imageLoadInfo.isLoading = true;
            final DownloadProgressListener listener = new DownloadProgressListener() {
                // The database row for this file, set in onStart and used in onFinish, so onFinish
                // depends on onStart having run first.
                private VImage info = null;

                @Override
                public void onStart(long fileSize) {
                    image.fileSize = fileSize;
                    updateByDevicePreservingFishEye(image);
                    imageLoadInfo.fileSize = fileSize;
                    // An existing row keeps its stored fields and gets only the new fileSize; if
                    // no row exists, the image itself is inserted and becomes info.
                    info = resSev.imageDao.queryByFilePath(localUrl, false);
                    if (info == null) {
                        info = image;
                        resSev.imageDao.insert(image);
                    } else {
                        info.fileSize = image.fileSize;
                        resSev.imageDao.update(info);
                    }
                    mListener.onStart(imageLoadInfo);
                }

                @Override
                public void onFinish(String downedFilePath) {
                    File tmpFile = new File(downedFilePath);
                    // The file is accepted only if it is at least 1000 bytes and no smaller than
                    // the size reported in onStart. For example, 249000 bytes against a reported
                    // 250000 goes to the error path.
                    if (tmpFile.length() >= 1000 && tmpFile.length() >= image.fileSize) {
                        FileCompatUtils.copyToDCIMSpecified(tempFile.getPath(), localUrl);
                        MediaGpsInfo gps = MapUtils.readGpsFromMediaFile(localFile.getAbsolutePath());
                        if (gps != null) {
                            info.latitude = gps.latitude;
                            info.longitude = gps.longitude;
                        }
                        compoundTowBitmap(info, gps);
                        // Type 7 images are retyped only after compoundTowBitmap has run, which
                        // handles type 1 alone: urgent files become 0 and others become 1.
                        if (image.type == 7) {
                            if (image.isUrgentFile) {
                                info.type = 0;
                            } else {
                                info.type = 1;
                            }
                        }
                        info.isDownFinish = true;
                        info.isDeleted = false;
                        // The row is matched by local path and written as finished and not deleted
                        // before the UI is told.
                        resSev.imageDao.updateByLocalUrl(info);
                        // 更新系统图库
                        resSev.imageDao.scanFileByPath(new String[]{info.localUrl});
                        VLog.w(TAG, image.name + " download finish, downSize = " + localFile.length()+" "+info.createTime + " " + info.albumsId + " " + info.type+"image localurl"+info.localUrl);
                        mgr.onDownOk(image);
                        mListener.onFinish(imageLoadInfo);
                    } else {
                        if (GlobalConfig.IS_DEBUG_MODE) {
                            // 保存错误文件
                            String saveDirPath = StorageMgr.getExtPrivateRootDir() + "errorFile/";
                            FileUtils.createIfNoExists(saveDirPath);
                            FileUtils.copyFile(downedFilePath, saveDirPath + FileUtils.getFileName(downedFilePath));
                        }
                        onDownError(null);
                    }
                }

                @Override
                public void onDownError(TransportException e) {
                    // downNum counts failed attempts on the in-memory image passed to mgr.
                    image.downNum += 1;
                    mgr.onDownError(image);
                    VLog.w(TAG, image.name + " download error, downSize = " + tempFile.length());
                    tempFile.delete();
                    mListener.onDownError(imageLoadInfo);
                }

                @Override
                public boolean isInterrupt() {
                    // While an API type 1 device is recording, each poll also empties the
                    // manager's whole download list before interrupting.
                    if (mDev.devApiType == 1 && mDev.recordInfo.isStarted) {
                        // 设备录像中时，停止下载 图片文件
                        mgr.removeAllFileFromDownloadList();
                        return true;
                    }
                    return stopImageDown;
                }

                @Override
                public void onDownloadSize(long downloadSize) {
                    imageLoadInfo.loadSize = downloadSize;
                    mListener.onDownloadSizeChanged(imageLoadInfo);
                }

                @Override
                public void onStopped(String downedFilePath) {
                    VLog.w(TAG, image.name + " download stopped, downSize = " + tempFile.length());
                    tempFile.delete();
                    mListener.onCanceled(imageLoadInfo);
                }
            };
            // Type 7 images are fetched from remoteUrl over HTTP, and an exception there reaches
            // no listener callback. All other types go through the device router, where an
            // exception is reported as a download error.
            if (!localFile.exists()) {
                if (image.type == 7) {
                    try {
                        HttpDownloader loader = new HttpDownloader();
                        loader.downloadFile(image.remoteUrl, tempFile, listener, false);
                    } catch (Exception e) {
                    }

                } else {
                    try {
                        DeviceRouterService.getInstance()
                                .deviceRouter
                                .downloadImage(mDev, image, listener);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        listener.onDownError(new TransportException(e));
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    }
                }
            } else {
                // For an existing file both sizes are set to its length, so the UI shows it as
                // fully loaded.
                imageLoadInfo.fileSize = imageLoadInfo.loadSize = localFile.length();
                mgr.onDownOk(image);
                // 通知界面显示
                mListener.onFinish(imageLoadInfo);
                VLog.v(TAG, "file " + image.name + " has exist.");
            }
            // The two notifications are sent whenever the final file exists after the attempt,
            // whether it was just copied or was already there.
            if (localFile.exists()) {
                resSev.notifyMessage(198145, localUrl);
                resSev.notifyMessage(196611, null);
            }
            // Cleared when the download call returns, whatever the outcome, which ends
            // isDownloading's true result for this image.
            imageLoadInfo.isLoading = false;

        }
    }

    /**
     * Queues the thumbnail names of the given files and starts a worker unless one is already
     * running. A null collection adds nothing but can still restart work on names already queued.
     * An empty queue returns without starting a worker.
     */
    public void downloadThumb(Collection<VBaseFile> files) {
        synchronized (pendingThumbNames) {
            if (files != null) {
                for (VBaseFile f : files) {
                    pendingThumbNames.add(FileUtils.getUrlFileName(f.localUrl));
                }
            }

            if (pendingThumbNames.isEmpty()) {
                return;
            }
            thumbQueueActive = true;
            // A running worker re-reads the queue on every pass, so it also picks up the names
            // just added.
            if (thumbTaskRunning) {
                return;
            }
            thumbTaskRunning = true;
        }
        VRunnable task = new VRunnable("res_down_thumb") {
            // Filled by onStart and compared with the downloaded length after each transfer.
            long thumbSize;
            DownloadProgressListener thumbListener = new DownloadProgressListener() {

                @Override
                public void onStart(long fileSize) {
                    thumbSize = fileSize;
                }

                @Override
                public void onFinish(String downedFilePath) {

                    VLog.v(TAG, "onFinish " + downedFilePath);

                }

                @Override
                public void onStopped(String downedFilePath) {

                }

                @Override
                public void onDownError(TransportException e) {
                    VLog.e(TAG, e);
                }

                @Override
                public boolean isInterrupt() {
                    // Thumbnail transfers never ask to be interrupted; the worker stops only
                    // between items.
                    return false;
                }

                @Override
                public void onDownloadSize(long downloadSize) {

                }

            };

            @Override
            public void vrun() {
                // Each pass removes one name under the lock but downloads outside it, so callers
                // can keep queueing while a transfer runs.
                while (true) {
                    String thumbName;
                    synchronized (pendingThumbNames) {
                        if (pendingThumbNames.isEmpty() || !thumbQueueActive) {
                            thumbTaskRunning = false;
                            break;
                        }
                        thumbName = pendingThumbNames.remove(0);
                    }
                    // The cache name is the queued name plus "_thumb.JPG", so "abc" maps to the
                    // cache path followed by "abc_thumb.JPG".
                    String logoPath = StorageMgr.getCachePath(mDev, 0) + thumbName + "_thumb.JPG";
                    File thumnailLogoFile = new File(logoPath);
                    // files is the collection given to the call that started this worker, so names
                    // queued by later calls are also resolved against it.
                    String remoteName = DeviceRouterService.getInstance().deviceRouter.getRemoteName(thumbName, files);
                    boolean isExist = false;
                    if (thumnailLogoFile.exists()) {
                        isExist = true;
                    }
                    if (!isExist) {
                        try {
                            // For devices that need one-by-one transfers, a 200 ms pause comes
                            // before each thumbnail.
                            if(VerConstant.isDeviceNeedDownloadOneByOne(mDev)){
                                VLog.v(TAG, "miniOne down res thumb.  sleep 200");
                                TimeUtils.sleep(200);
                            }
                            mDev.getTransportLayer(Device.FILE_TP).download(remoteName, thumnailLogoFile, thumbListener, mDev.isUnLimitBrandWidth());
                            // A thumbnail is kept only if it is at least 1000 bytes and exactly
                            // the size onStart reported. For example, 15000 bytes against 15000 is
                            // kept, and 14000 is deleted.
                            if (thumnailLogoFile.length() >= 1000 && thumnailLogoFile.length() == thumbSize) {
                                isExist = true;
                            } else {
                                thumnailLogoFile.delete();
                            }
                        } catch (Exception e) {
                            thumnailLogoFile.delete();
                            VLog.e(TAG, e);
                        }
                    }
                }
                // The flag is cleared under the queue lock when the loop ends, before the
                // notification, so that a call arriving during the notification starts a new worker.
                resSev.notifyMessage(197635, null);
            }
        };
        task.start();
    }

    /**
     * Downloads one video, first fetching its small preview, then the main file into a temp file
     * that onFinish copies to localUrl. The stop flag is cleared before waiting on downVideoLock,
     * and a stop set while the call waits is caught by the check after the lock is taken.
     */
    public void downloadVideo(final VVideo video, final boolean isFormSync) {
        stopVideoDown = false;
        synchronized (resSev.downMgr.downVideoLock) {
            if (mDev.devApiType == 1 && mDev.recordInfo.isStarted) {
                // 设备录像中时忽略视频下载
                return;
            }
            // Fast transfer mode is switched on for locked videos and in Custom_NE mode before the
            // stop check, so it is enabled even when the call then returns.
            if (isNeedSuperDownload(video)) {
                AppLib.getInstance().devMgr.setSuperDownloadEnable(mDev, true); // 打开快速下载模式
            }
            if (stopVideoDown) {
                VLog.v(TAG, "downloadVideo isStopVideoDown true");
                return;
            }
            final String localUrl = video.localUrl;
            final File localFile = new File(localUrl);
            final File tempFile = new File(FilePathUtils.getTemp() + FileUtils.getFileName(localUrl));
            videoLoadInfo = new FileLoadInfo(localUrl, video.name);
            videoLoadInfo.isLoading = true;

            final DownloadProgressListener listener = new DownloadProgressListener() {
                private VVideo info = null;

                @Override
                public void onStart(long fileSize) {
                    videoLoadInfo.fileSize = fileSize;
                    video.fileSize = fileSize;
                    updateByDevicePreservingFishEye(video);
                    // Mirrors the image path: the row is inserted if missing, and otherwise only
                    // its fileSize is updated.
                    info = resSev.videoDao.queryByFilePath(localUrl, false);   // 获取数据库中的视频记录信息
                    if (info == null) {
                        info = video;
                        info.fileSize = fileSize;
                        resSev.videoDao.insert(info);
                        VLog.v(TAG, "数据库中不存在该 Video，插入 localPath = " + localUrl);
                    } else {
                        info.fileSize = fileSize;
                        resSev.videoDao.update(info);
                        VLog.v(TAG, "数据库中存在该 Video，更新 localPath = " + localUrl);
                    }
                    mListener.onStart(videoLoadInfo);
                    // Looks up the track point at the clip's start time when the video has a
                    // device and that device supports GPS.
                    if (video.getDevice() != null && mDev.isSupportGps) {
                        AppLib.getInstance().trackMgr.findPointByTime(video.createTime);
                    }
                }

                @Override
                public void onFinish(final String downedFilePath) {
                    VLog.v(TAG, "下载完成，onFinish 调用，downedFilePath = " + downedFilePath);
                    File tmpFile = new File(downedFilePath);
                    if (tmpFile.length() >= 1000 && tmpFile.length() >= video.fileSize) {
                        // When isFormSync is true, the temp file is not copied; the duration and
                        // GPS reads below use localUrl directly.
                        if (!isFormSync) {
                            FileCompatUtils.copyToDCIMSpecified(tempFile.getPath(), localUrl);
                        }
                        // Type 7 videos are retyped (urgent to 0, others to 1), and their duration
                        // is read from the local file.
                        if (video.type == 7) {
                            if (video.isUrgentFile) {
                                info.type = 0;
                            } else {
                                info.type = 1;
                            }
                            info.duration = VideoOperateService.getVideoDuration(localUrl);
                            info.isDeleted = false;
                        }
                        // The returned array holds latitude at index 0 and longitude at index 1.
                        String[] gps = MapUtils.readGpsByVideoFile(localUrl);
                        if (gps != null) {
                            info.latitude = gps[0];
                            info.longitude = gps[1];
                        }
                        info.isDownFinish = true;
                        updateByDevicePreservingFishEye(info);
                        VVideo tmpVideo;
                        // onStart has normally written the row already, so this usually takes the
                        // update path. That path copies srInfo from the stored row so the
                        // in-memory value does not overwrite it. A database error is only logged,
                        // and the steps below still run.
                        tmpVideo = resSev.videoDao.queryByFilePath(localUrl);
                        VLog.v(TAG, "onFinish tmpVideo = " + tmpVideo+"video duration"+info.duration);
                        try {
                            if (tmpVideo == null) {
                                resSev.videoDao.insert(info);
                                VLog.v(TAG, "下载完成，数据库中不存在该 Video，插入 localPath = " + localUrl);
                            } else {
                                info.srInfo = tmpVideo.srInfo;
                                resSev.videoDao.updateByLocalUrl(info);
                                VLog.v(TAG, "下载完成，数据库中存在该 Video，更新 localPath = " + localUrl);
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "onFinish database video = " + info, e);
                        }
                        // 更新系统图库
                        resSev.videoDao.scanFileByPath(new String[]{info.localUrl});
                        if (AppLib.getInstance().localResMgr.thumbUtil != null) {
                            AppLib.getInstance().localResMgr.thumbUtil.addJob(info);
                        }
                        VLog.v(TAG, video.name + " download finish, downSize = " + tempFile.length()+"video type"+info.type+"video localurl"+info.localUrl);
                        mgr.onDownOk(video);
                        mListener.onFinish(videoLoadInfo);
                        // 更新轨迹点的位置(运动轨迹)
                        AppLib.getInstance().sportsTrackMgr.updateMotionTrack();
                        Device gpsOwner = GpsDataOwnerResolver.resolve(mDev, video);
                        // Requests the GPS track from the resolved owner for the clip's span;
                        // createTime 1000 and duration 60 ask for 1000 to 1060 in the units
                        // stored. Listeners are notified only on success.
                        AppLib.getInstance().trackMgr.trackDownMgr.downloadTrack(gpsOwner, video.createTime, video.createTime + video.duration, result -> {
                            if (result) {
                                AppLib.getInstance().sportsTrackMgr.notifyMessage(18874387, localUrl);
                            }
                        });
                    } else {
                        if (GlobalConfig.IS_DEBUG_MODE) {
                            // 保存错误文件
                            String saveDirPath = StorageMgr.getExtPrivateRootDir() + "errorFile/";
                            FileUtils.createIfNoExists(saveDirPath);
                            FileUtils.copyFile(downedFilePath, saveDirPath + FileUtils.getFileName(downedFilePath));
                        }
                        onDownError(null);
                    }
                }

                @Override
                public void onDownError(TransportException e) {
                    // Counts the failure on the video, deletes the temp file, then informs the
                    // manager and the UI.
                    video.downNum++;
                    VLog.w(TAG, video.name + " download error, downSize = " + tempFile.length());
                    tempFile.delete();
                    mgr.onDownError(video);
                    mListener.onDownError(videoLoadInfo);
                }

                @Override
                public boolean isInterrupt() {
                    if (mDev.devApiType == 1 && mDev.recordInfo.isStarted) {
                        // 设备录像中时，停止下载 视频文件
                        mgr.removeAllFileFromDownloadList();
                        return true;
                    }
                    return stopVideoDown;
                }

                @Override
                public void onDownloadSize(long downloadSize) {
                    videoLoadInfo.loadSize = downloadSize;
                    mListener.onDownloadSizeChanged(videoLoadInfo);
                }

                @Override
                public void onStopped(String downedFilePath) {
                    VLog.w(TAG, video.name + " download stopped, downSize = " + tempFile.length() + " downedFile = " + downedFilePath);
                    tempFile.delete();
                    mListener.onCanceled(videoLoadInfo);
                    // Removes the per-thread part files the multi-threaded downloader may leave.
                    // With THREAD_NUM 3 these would end in ".0.tmp", ".1.tmp" and ".2.tmp".
                    for (int j = 0; j < HttpDownloaderMultiThreaded.THREAD_NUM; j++) {
                        FileUtils.deleteFile(VPlayerConfig.getTempCachePath() + "tmp" + downedFilePath + "." + j + ".tmp");
                    }

                }
            };
            // The preview is fetched under the same lock and before the main file, and a stop
            // during it cancels the whole call.
            downThumnailVideo(video);
            if (stopVideoDown) {
                mListener.onCanceled(videoLoadInfo);
                videoLoadInfo.isLoading = false;
                return;
            }
            // Source choice follows downloadImage: type 7 videos use HTTP from remoteUrl, and
            // others use the device router.
            if (!localFile.exists()) {
                if (video.type == 7) {
                    try {
                        HttpDownloader loader = new HttpDownloader();
                        loader.downloadFile(video.remoteUrl, tempFile, listener, false);
                    } catch (Exception e) {
                    }

                } else {
                    try {
                        DeviceRouterService.getInstance().deviceRouter.downloadVideo(mDev, video, listener);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        listener.onDownError(new TransportException(e));
                    }
                }
            } else {
                videoLoadInfo.fileSize = videoLoadInfo.loadSize = localFile.length();
                VLog.v(TAG, "file " + video.name + " has exist.");
                mgr.onDownOk(video);
                // 通知界面显示
                mListener.onFinish(videoLoadInfo);
            }
            // Unlike the image path, only the general 196611 notification is sent.
            if (localFile.exists()) {
                resSev.notifyMessage(196611, null);
            }
            videoLoadInfo.isLoading = false;

        }
    }

    /**
     * A file counts as downloading only if it is the current image or video and that item's
     * isLoading is set. Each flag is cleared when its download call ends.
     */
    public boolean isDownloading(VBaseFile file) {
        // A null file is never treated as downloading.
        if (file == null) {
            return false;
        }
        // Video files are checked against videoLoadInfo and all other files against imageLoadInfo,
        // so a queued thumbnail never counts as downloading.
        if (file.isVideoFile()) {
            if (videoLoadInfo.isLoading && videoLoadInfo.localPath.equals(file.localUrl)) {
                return true;
            }
        } else {
            if (imageLoadInfo.isLoading && imageLoadInfo.localPath.equals(file.localUrl)) {
                return true;
            }
        }
        return false;
    }

}
