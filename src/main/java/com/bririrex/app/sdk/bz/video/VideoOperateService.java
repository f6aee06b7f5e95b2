/*
 * Runs video jobs and serves the file-naming and probing helpers those jobs need. The jobs are
 * compress, mute, replace or mix audio, keep quality, transcode, frame thumbnails and cover
 * capture. Each public job method records status 0 in the results map and stores the caller's
 * listener in the listeners map. Both maps are keyed by the output path, except getVideoThum,
 * which keys by input path. The method then starts a VThreadPool worker. The worker picks
 * VideoMcLib when isSuportMcLib, the device model list and the decode-mode check all allow it, and
 * otherwise VideoLib. It sets status 1, 2 or 3 and calls the listener. When MCLib accepts a job,
 * completion is left to MCVResamplerListener. The maps are created only in preInit, so it must run
 * before any job or listener method is called. The static helpers build temp crop directories and
 * name output files inside them, and probe resolution and duration through MCLib, VideoLib and
 * MediaStore in turn.
 */
package com.bririrex.app.sdk.bz.video;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeKtUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.utils.video.VideoMcLib;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;
import com.bririrex.app.sdk.utils.video.mc.VideoComplexData;
import com.bririrex.app.sdk.utils.video.mc.VideoResampler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 视频操作管理类
 */
public class VideoOperateService extends AbsService{
    /**
     * Fallback resolution that extractImgFromVideo and getVideoResolution hand to VideoLib when
     * nothing better is known. Its value is the same string as RESOLUTION_1080P.
     */
    public static final String RESOLUTION_SD = "1920x1080";
    public static final String RESOLUTION_720P = "1280x720";
    public static final String RESOLUTION_1080P = "1920x1080";
    public static final String RESOLUTION_1440P = "2560x1440";
    /**
     * Assigned by the constructor as well as by getinstance, so it always holds the most recently
     * constructed service. The static extractImgsFromVideo reads its listeners map to find a
     * progress listener.
     */
    private static VideoOperateService instance;
    /**
     * Maps a job key to its progress listener. Workers re-read this map after each long library
     * call, so a listener that registOprListener replaced or unRegistOprListener removed in the
     * meantime is the one notified. It stays null until preInit runs.
     */
    private Map<String,VideoOperateListener> listeners;
    /**
     * Job status by key. The code here writes 0 when a job is queued, 1 when its worker starts, 2
     * when it finishes and 3 when it fails or is interrupted. getOperateResult also reports 0 for
     * keys never seen.
     */
    private Map<String,Integer> results;
    private boolean isZipVideoEnd = false;

    /**
     * File-name prefix for the seven frame images, giving crop_00.jpeg through crop_06.jpeg inside
     * a crop directory.
     */
    public static final String CROP_PRE = "crop_";
    /**
     * Appended to a video's file name to form its temp crop directory. Helpers also test a path
     * with contains() for this suffix to tell that the path already lies inside such a directory.
     */
    public static final String CROP_SUF = "_vyoucrop_temp";
    /**正在被裁剪视频引用的目录名集合*/
    private static final Set<String> ACTIVE_CROP_DIRS = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Cover images get this suffix. Frame listings skip any name that contains it. COVER_SUF0 to
     * COVER_SUF2 end with the same text, so their files are skipped as well.
     */
    public static final String COVER_SUF = "_temp_cover.jpeg";
    public static final String COVER_SUF0 = "0_temp_cover.jpeg";
    public static final String COVER_SUF1 = "1_temp_cover.jpeg";
    public static final String COVER_SUF2 = "2_temp_cover.jpeg";
    /**视频截帧失败时的返回值*/
    public static final int UNUSUAL_VIDEO = 0x111111;

    /**
     * Log tag shared by every log call here and in MCVResamplerListener.
     */
    private static String TAG = VideoOperateService.class.getSimpleName();
    /**
     * Cached answer from MediaHelper.isSupport. It only counts once isCheckSuportMcLib is true.
     */
    private static boolean isSuportMcLib = false;
    /**
     * Set after the first probe in isSuportMcLib; reSetTempData clears it to force a new probe.
     */
    private static boolean isCheckSuportMcLib = false;
    /**
     * Raised when MCLib frame capture returns -3 and cleared by reSetTempData. It is public so
     * callers can read it after a capture.
     */
    public static boolean isMclicGetThumbParaFaild = false;
    /**
     * Frame lists that the Bitmap overload of extractImgsFromVideo caches by video path. preInit
     * creates it and replaces it each time preInit runs.
     */
    private static Map<String,List<Bitmap>> tempBitmaps;
    /**
     * Exact Build.MODEL values checked by isMcLibConpressGreenOnIOS together with a Build.BRAND
     * match. A match sends every job on that device to the VideoLib path.
     */
    private static String[] ALL_PHONE_CONPRESS_GREEN_MODELS = {"HUAWEI NXT-DL00",
            "HUAWEI NXT-AL10",
            "HUAWEI NXT-CL00",
            "HUAWEI NXT-TL00"};
    /**
     * Turns a level from getVideoQualityByRelution into a label. For example, "2304x1296" gives
     * level 5 and then "1296P". Levels 0 and 1, and any other value, give an empty string.
     */
    public static String getResolutionString(int videoQuality){
        String result = "";
        switch (videoQuality) {
            case 2:
                result = "720P";
                break;
            case 3:
                result = "1080P";
                break;
            case 4:
                result = "2K";
                break;
            case 5:
                result = "1296P";
                break;
            case 6:
                result = "2K+";
                break;
            case 7:
                result = "4K";
                break;
            default:
                break;
        };

        return result;
    }
    /**
     * 用MCLib截取视频指定时间的图片
     */
    public static Bitmap extractImgFromVideo(String path, float timeMs) {
        // Divides by 1000 because VideoMcLib takes seconds here: 2500 ms becomes 2.5 s.
        return VideoMcLib.getInstance().extractImgFromVideo(path, timeMs / 1000);
    }
    /**
     * Synchronized lazy creation. Because the constructor also writes instance, a service built
     * elsewhere is returned instead of a new one.
     */
    public synchronized static  VideoOperateService getinstance(Context context){
        if (instance == null){
            instance = new VideoOperateService(context);
        }
        return instance;
    }
    /**
     * Returns null both before preInit has created the cache and when the path has no entry.
     * Either way the caller must extract frames itself.
     */
    public static List<Bitmap> getTempBitmap(String name) {
        if (tempBitmaps != null) {
            return tempBitmaps.get(name);
        }
        return null;
    }

    /**
     * Empties the frame cache and clears both MCLib flags. The next isSuportMcLib call therefore
     * probes MediaHelper again rather than reusing the cached answer.
     */
    public static void reSetTempData() {
        if (tempBitmaps != null) {
            tempBitmaps.clear();
        }
        isCheckSuportMcLib = false;
        isMclicGetThumbParaFaild = false;

    }

    /**
     * 从视频提取图片，先用MCLib，失败后用视频库
     * @param inputVideo 输入视频
     * @param outputImg 输出图片
     * @param timeMs 提取位置，单位ms
     * @return true:成功.
     */
    public static boolean extractImgFromVideo(String inputVideo, String outputImg, long timeMs) {
        try {
            // The old output is deleted first, so the exists() checks below can only see an image
            // written by this call.
            FileUtils.deleteFile(outputImg);
            // MCLib takes microseconds, hence timeMs * 1000: 1500 ms becomes 1,500,000. Success is
            // judged by whether the file now exists, not by a return value.
            if(isSuportMcLib(inputVideo)){
                VideoMcLib.getImgFromVideo(inputVideo, outputImg, timeMs * 1000);
                File of = new File(outputImg);
                if(of.exists()){
                    return true;
                }
            }
            // Reached when MCLib is unsupported or produced no file. A missing input stops here
            // with false instead of reaching VideoLib.
            if(!FileUtils.isFileExist(inputVideo)){
                VLog.v(TAG,"isSuportMcLib url unexist:"+inputVideo);
                return false;
            }
            // VideoLib needs an explicit output size, so the source resolution is probed.
            // RESOLUTION_SD is used when probing finds nothing.
            String relution = getVideoResolution(inputVideo,RESOLUTION_SD);
            // VideoLib takes seconds as a float, so the fraction is kept. For example, 1999 ms
            // becomes 1.999 s.
            VideoLib.getInstance().extractImgFromVideo(inputVideo, outputImg, relution, timeMs / 1000.0F);
            File of = new File(outputImg);
            return of.exists();
        }catch (Throwable e) {
            VLog.e(TAG, "从视频提取图片出错", e);
            return false;
        }
    }
    /**
     * 截取视频图片的多帧画面放在一个缩列图上
     * @param videoFile 视频数据
     * @param l 提取图片事件监听
     * @return 提取的图片
     */
    public static List<Bitmap> extractImgsFromVideo(final float interval, final String videoFile, final VideoOperateListener l) {
        // Builds a Bitmap frame list through MCLib and caches it per path, so repeat calls for the
        // same video skip decoding.
        VLog.v(TAG,"extractImgsFromVideo by VideoMcLib:");

        List<Bitmap> bitmaps = new ArrayList<>();
        // A null or empty path, a non-video name or a missing file all return an empty list, never
        // null.
        if (videoFile != null && !videoFile.isEmpty()) {
            if (!FileUtils.isVideo(videoFile)) return bitmaps;//不是视频不做处理
            if (!new File(videoFile).exists()) {
                return bitmaps;
            }
            // On a cache hit the listener gets one progress call of 100 that carries the whole
            // list, and the same cached list object is returned.
            List<Bitmap> bitmap = getTempBitmap(videoFile);
            if (bitmap != null) {

                if(l!=null){
                    l.onProgressChanged(videoFile, 100,bitmap);
                }

                VLog.v(TAG,"VideoMcLib:temp bitmap exsit:" + videoFile);
                return bitmap;
            }
            bitmaps = new ArrayList<>();
            VLog.v(TAG,"VideoMcLib:extractImgsFromVideo:" + videoFile);
            long startMs = System.currentTimeMillis();
            VLog.v(TAG,"VideoMcLib:extractImgsFromVideo start: " + startMs);
            // interval and the true flag go straight to VideoMcLib. Each decoded frame is
            // forwarded at once with progress 100, so the listener may see 100 many times.
            bitmaps.addAll(VideoMcLib.getInstance().extractImgsFromVideo(interval, videoFile, true, new VideoMcLib.OnExtractImgListener() {
                @Override
                public void onExtractImg(Bitmap bitmap) {
                    if(l!=null){
                        l.onProgressChanged(videoFile, 100,bitmap);
                    }
                }
            }));
            // The list is cached even when it is empty, so a later call for this path returns the
            // empty list without retrying. The put relies on preInit having created tempBitmaps.
            tempBitmaps.put(videoFile, bitmaps);
            VLog.v(TAG,"VideoMcLib extractImgsFromVideo end:cost-" + (System.currentTimeMillis() - startMs));
        }
        return  bitmaps;
    }

    /**
     * 用视频库截取视频的多帧图片保存到裁剪目录
     * @param interval 截图间隔
     * @param videoFile 视频文件
     * @param outPutDir 输出目录，为空时使用默认裁剪目录
     * @param l 提取图片事件监听
     * @return 图片文件列表，null：没有图片
     */
    public static String[] extractImgsFromVideo(float interval, String videoFile, String outPutDir, VideoOperateListener l) throws Exception {
        // Writes exactly seven JPEG frames through VideoLib and returns every non-cover JPEG path
        // in the crop directory. Cancellation surfaces as a thrown Exception, not as a null
        // result.
        if (videoFile != null && !videoFile.isEmpty() && FileUtils.isVideo(videoFile)) {
            if (!new File(videoFile).exists()) {
                return null;
            }
            // Raised before the loop so stopExtractImges, called from another thread, knows a run
            // is in progress.
            isExtractingImags = true;
            long startMs = System.currentTimeMillis();
            VideoOperateListener vl = l;
            VLog.v(TAG, "extractImgsFromVideo:" + videoFile + ", l = " + l);
            VLog.v(TAG, "extractImgsFromVideo start: " + startMs);
            String cropDir;
            if (outPutDir != null && !outPutDir.isEmpty()) {
                cropDir = outPutDir + "/" + FileUtils.getUrlFileName(videoFile) + CROP_SUF;
            } else {
                cropDir = getDefualtCropDir(videoFile);
            }
            FileUtils.createIfNoExists(cropDir);
            String imgPrefix = cropDir + "/" + CROP_PRE;
            // Frame i is taken at i * interval seconds, so seven frames cover 0 to 6 * interval.
            for (int i = 0; i < 7; i++) {
                if (vl == null) {
                    // When no listener was passed in, the service's map is checked again on every
                    // pass, so a listener registered mid-run starts getting progress. This needs
                    // instance to have been constructed.
                    vl = instance.listeners.get(videoFile);
                }
                // Every exit from the loop clears both static flags before throwing. Otherwise a
                // stale force-stop would abort the next run at once.
                if (vl != null && vl.interrupt()) {
                    isExtractingImags = false;
                    isForceStopExtractingImgs = false;
                    throw new Exception("extractImgsFromVideo end failed.");
                }
                // Two-digit names crop_00.jpeg to crop_06.jpeg; an earlier run's files with the
                // same names are overwritten.
                String imgFile = imgPrefix + "0" + i + ".jpeg";
                VLog.v(TAG, "VideoLib.getInstance().isOprating = " + VideoLib.getInstance().isOprating
                        + ", isForceStopExtractingImgs = " + isForceStopExtractingImgs);
                // Gives up if VideoLib is busy with another operation or a force stop was
                // requested, because the library serves one job at a time here.
                if (VideoLib.getInstance().isOprating || isForceStopExtractingImgs) {
                    VLog.e(TAG, "VideoLib.getInstance().isOprating, stop.");
                    isExtractingImags = false;
                    isForceStopExtractingImgs = false;
                    throw new Exception("extractImgsFromVideo end failed.");
                }
                // Frames are 96x54 thumbnails. With interval 2.5 the frame at i = 3 is taken at
                // 7.5 s.
                int rst = VideoLib.getInstance().extractImgFromVideo(videoFile, imgFile, "96x54", i * interval);
                VLog.v(TAG, "l != null : " + (vl != null));
                if (vl != null) {
                    // Progress rises 10, 20 … 70 across the seven frames. The loop never reports
                    // 100; getVideoThum reports completion separately.
                    vl.onProgressChanged(videoFile, (i + 1) * 10, imgFile);
                }
                // Pauses 100 ms per frame, which adds about 0.7 s per run.
                TimeUtils.sleep(100L);
                // A result of -5, or a busy or stop signal raised during the frame, aborts the
                // run. Any other nonzero result is ignored, which just leaves that frame missing.
                if (rst == -5 || VideoLib.getInstance().isOprating || isForceStopExtractingImgs) {
                    VLog.v(TAG, "rst = " + rst + ", isOprating = " + VideoLib.getInstance().isOprating
                            + ", isForceStopExtractingImgs = " + isForceStopExtractingImgs);
                    isExtractingImags = false;
                    isForceStopExtractingImgs = false;
                    throw new Exception("extractImgsFromVideo end failed.");
                }
            }
            isExtractingImags = false;
            isForceStopExtractingImgs = false;
            VLog.v(TAG, "extractImgsFromVideo end:cost-" + (System.currentTimeMillis() - startMs));
            File dir = new File(cropDir);
            if (dir.exists() && dir.isDirectory()) {
                // The listing may include frames left over from an earlier run. Only entries that
                // are JPEG and not covers are returned, as full paths.
                String[] files = dir.list();
                boolean hasImg = false;
                List<String> imgs = new ArrayList<>();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (!files[i].contains(COVER_SUF) && files[i].endsWith(".jpeg")) {
                            imgs.add(cropDir + "/" + files[i]);
                            hasImg = true;
                        }
                    }
                }
                if (hasImg) {
                    return imgs.toArray(new String[0]);
                }
                // The directory exists but holds no eligible JPEG.
                return null;
            }
        }
        return null;
    }

    /**
     * 获取视频裁剪目录中已截取的图片
     * @param videoFile 视频文件
     * @return 图片文件列表，null：没有图片
     */
    public static String[] extractVideoLocalImg(String videoFile) {
        // Only lists frames already on disk. getDefualtCropDir still creates the crop directory,
        // the marker file and the in-use mark as a side effect.
        if (videoFile != null && !videoFile.isEmpty() && FileUtils.isVideo(videoFile)) {
            if (!new File(videoFile).exists()) {
                return null;
            }
            String cropDir = getDefualtCropDir(videoFile);
            File dir = new File(cropDir);
            if (dir.exists() && dir.isDirectory()) {
                String[] files = dir.list();
                boolean hasImg = false;
                List<String> imgs = new ArrayList<>();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (!files[i].contains(COVER_SUF) && files[i].endsWith(".jpeg")) {
                            imgs.add(cropDir + "/" + files[i]);
                            hasImg = true;
                        }
                    }
                }
                if (hasImg) {
                    return imgs.toArray(new String[0]);
                }
            }
        }
        return null;
    }

    /**
     * 移除指定视频的所有裁剪暂存文件
     *
     * @param videoFile 视频
     */
    public void deleteVideoAllTempFile(String videoFile) {
        // Expects a path inside a crop directory and cuts it just after the suffix, so
        // "X_vyoucrop_temp/crop_00.jpeg" becomes "X_vyoucrop_temp". A path without the suffix is
        // ignored.
        if (videoFile == null) return;
        int index = videoFile.indexOf(CROP_SUF);
        if (index < 0) return;
        String path = videoFile.substring(0, index + CROP_SUF.length());
        // The in-use mark is dropped before the folder is deleted, so isCropDirInUse reports false
        // for this directory from then on.
        releaseCropDirInUse(path);
        FileUtils.DeleteFolder(path, null);
    }

    /**
     * 标记裁剪目录正在被视频引用
     *
     * @param cropDir 裁剪目录路径
     */
    private static void markCropDirInUse(String cropDir) {
        // Only directories under StorageMgr.CACHE_PATH_TEMP are tracked. For any other path,
        // getTopLevelCropDirName returns null and nothing is recorded.
        String name = getTopLevelCropDirName(cropDir);
        if (name != null) {
            ACTIVE_CROP_DIRS.add(name);
        }
    }

    /**
     * 移除裁剪目录的引用标记
     *
     * @param cropDir 裁剪目录路径
     */
    private static void releaseCropDirInUse(String cropDir) {
        // Removes the same top-level name that markCropDirInUse stored. Several videos sharing one
        // top-level directory share one entry, so the first release clears it for all of them.
        String name = getTopLevelCropDirName(cropDir);
        if (name != null) {
            ACTIVE_CROP_DIRS.remove(name);
        }
    }

    /**
     * 判断裁剪目录是否正被视频引用
     *
     * @param cropDir 裁剪目录名
     * @return true：正在被引用
     */
    public static boolean isCropDirInUse(String cropDir) {
        // The set stores top-level names, not full paths. So pass a name such as
        // "v_vyoucrop_temp", the form getTopLevelCropDirName produces.
        return cropDir != null && ACTIVE_CROP_DIRS.contains(cropDir);
    }

    /**
     * 提取缓存根目录下一级的裁剪目录名
     *
     * @param path 裁剪目录路径
     * @return 可能为null，非CACHE_PATH_TEMP下的路径不处理
     */
    private static String getTopLevelCropDirName(String path) {
        if (StringUtils.isEmpty(path) || !path.startsWith(StorageMgr.CACHE_PATH_TEMP)) {
            return null;
        }
        // Drops the cache root and keeps the text up to the first '/'. CACHE_PATH_TEMP +
        // "v_vyoucrop_temp/crop_00.jpeg" gives "v_vyoucrop_temp". If the remainder starts with
        // '/', idx is 0 and the whole remainder is kept.
        String rel = path.substring(StorageMgr.CACHE_PATH_TEMP.length());
        int idx = rel.indexOf('/');
        if (idx > 0) rel = rel.substring(0, idx);
        return StringUtils.isEmpty(rel) ? null : rel;
    }
    /**
     * Queues a VideoLib-only compression into a new crop-dir file and returns that path at once,
     * before the work runs. Callers use the path to poll getOperateResult or attach listeners.
     */
    public String zipVideo(String inputVideoFile, VideoOperateListener l) {

        if (inputVideoFile != null && !inputVideoFile.isEmpty()) {

            final String outPutFile = VideoOperateService.getDefualtVideoTargetName(inputVideoFile,false);
            if(l != null){
                this.listeners.put(outPutFile, l);
            }
            // Status 0 is written before the worker starts, so a poll made right after the return
            // already sees the job.
            this.results.put(outPutFile, 0);
            VThreadPool.start(new VRunnable("zipVideo:"+FileUtils.getFileName(inputVideoFile)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile);
                    VideoOperateService.this.results.put(outPutFile, 1);
                    if(vl !=null){
                        // An interrupt requested before work starts marks the job as failed
                        // without calling onStart or onError. The listener stays registered.
                        if(vl.interrupt()){
                            VideoOperateService.this.results.put(outPutFile, 3);
                            return;
                        }
                        vl.onStart(outPutFile);
                    }
                    int rst = -1;
                    try {
                        VLog.v(TAG,"VideoLib.getInstance().zipVideo 3333 ");
                        // The VideoLib call blocks this worker thread; its result code is the only
                        // success signal used here.
                        rst = VideoLib.getInstance().zipVideo(inputVideoFile, outPutFile);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        VideoOperateService.this.results.put(outPutFile, 3);
                        vl = VideoOperateService.this.listeners.get(outPutFile);
                        if(vl != null){
                            vl.onError(outPutFile);
                            VideoOperateService.this.listeners.remove(outPutFile);
                        }
                        return;
                    }
                    // Re-read because the listener may have been replaced or unregistered while
                    // compression ran.
                    vl = VideoOperateService.this.listeners.get(outPutFile);
                    if(rst == 0){
                        VideoOperateService.this.results.put(outPutFile, 2);
                        if(vl != null){
                            vl.onFinish(outPutFile);
                        }
                    }else{
                        VideoOperateService.this.results.put(outPutFile, 3);
                        if(vl != null){
                            vl.onError(outPutFile);
                        }
                    }
                    // The listener is removed once the final callback has gone out. The status
                    // entry stays for later polling.
                    VideoOperateService.this.listeners.remove(outPutFile);
                }
            });
            return outPutFile;
        }
        return null;
    }
    /**
     * 精简视频大小/同时增加水印
     *
     * @param inputVideoFile  原始视频路径
     * @param outPutFile    输出的视频路径
     * @param addOverlay true：增加水印；false：不加水印
     * @param l    回调接口
     */
    private void zipVideo(final String inputVideoFile, final String outPutFile, final boolean addOverlay, final VideoOperateListener l) {
        // Compression with an optional overlay. Only MCLib can add the overlay, so when overlay is
        // requested and MCLib is unavailable or fails, the job ends in error rather than falling
        // back.
        if (inputVideoFile != null && !inputVideoFile.isEmpty() && outPutFile != null && !outPutFile.isEmpty()) {
            if(l != null){
                this.listeners.put(outPutFile, l);
            }
            this.results.put(outPutFile, 0);
            VThreadPool.start(new VRunnable("zipVideo:"+FileUtils.getFileName(inputVideoFile)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile);
                    int rst = 0;
                    VideoOperateService.this.results.put(outPutFile, 1);
                    if(vl !=null){
                        if(vl.interrupt()){
                            VideoOperateService.this.results.put(outPutFile, 3);
                            return;
                        }
                        vl.onStart(outPutFile);
                    }

                    boolean isMclib = false;
                    try {
                        // MCLib is tried only if it supports this path, the device model is not on
                        // the list, and the decode-mode check in isMclibConpreessVideo passes.
                        if (isSuportMcLib(inputVideoFile)  && !isMcLibConpressGreenOnIOS() && isMclibConpreessVideo(inputVideoFile)) {
                            // This call uses zipAndMuteVideo, so the MCLib route writes the output
                            // without its audio track. The MCVResamplerListener reports MCLib's
                            // own progress and completion.
                            rst =  VideoMcLib.getInstance().zipAndMuteVideo(inputVideoFile, outPutFile, addOverlay, new MCVResamplerListener(outPutFile, vl,addOverlay));
                            // Results other than 0 and -5 count as MCLib failure. Without an
                            // overlay, VideoLib retries the whole compression.
                            if(rst != 0 && rst != -5){
                                if(!addOverlay){
                                    rst = VideoLib.getInstance().zipVideo(inputVideoFile, outPutFile);
                                }else{
                                    VideoOperateService.this.results.put(outPutFile, 3);
                                    VLog.e(TAG,"isAddOverlay = true, rst = " + rst +" onError return.");
                                    vl.onError(outPutFile);
                                    return;
                                }
                            }else{
                                // With 0 or -5 the MCLib result stands. For -5, isMclib is true
                                // but rst is not 0, so the code below marks status 3 and calls
                                // onError.
                                isMclib = true;
                            }
                            VLog.v(TAG, "VideoMcLib.getInstance().zipVideo 111 rst = " + rst);
                        }else{
                            // VideoLib cannot add an overlay, so overlay requests fail here.
                            if(!addOverlay){
                                rst = VideoLib.getInstance().zipVideo(inputVideoFile, outPutFile);
                            }else{
                                VideoOperateService.this.results.put(outPutFile, 3);
                                vl.onError(outPutFile);
                                VLog.e(TAG,"isAddOverlay = true, onError return.");
                                return;
                            }
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        VideoOperateService.this.results.put(outPutFile, 3);
                        vl = VideoOperateService.this.listeners.get(outPutFile);
                        if(vl != null){
                            vl.onError(outPutFile);
                            VideoOperateService.this.listeners.remove(outPutFile);
                        }
                        return;
                    }
                    vl = VideoOperateService.this.listeners.get(outPutFile);
                    VLog.v(TAG, "zipVideo rst = " + rst + ", isMclib = " + isMclib + ", listener = " + vl);
                    if(rst == 0){
                        // The MCLib job completes through MCVResamplerListener.onFinish, which
                        // sets status 2 and removes the listener. So this worker returns without
                        // touching either.
                        if(isMclib){
                            return;
                        }
                        VideoOperateService.this.results.put(outPutFile, 2);
                        if(vl != null){
                            vl.onFinish(outPutFile);
                        }
                    }else{
                        VideoOperateService.this.results.put(outPutFile, 3);
                        if(vl != null){
                            vl.onError(outPutFile);
                        }
                    }
                    VideoOperateService.this.listeners.remove(outPutFile);
                }
            });
        }
    }

    /**
     * 精简视频大小/同时增加水印/添加音乐封面图片等
     *
     * @param isKeepQuality  是否保持原画质
     * @param isAddOverlay   是否添加水印
     * @param inputVideoFile  原始视频路径
     * @param mixAudioFile    需要合成的音频路径
     * @param outPutFile    输出的视频路径
     * @param l    回调接口
     */
    public void zipVideo(String inputVideoFile, String outPutFile, boolean isKeepQuality,boolean isAddOverlay, boolean mute, String mixAudioFile, long duration, String resolution, VideoOperateListener l) {

        VLog.d(TAG, "inputFile:" +inputVideoFile);
        VLog.d(TAG, "zipOutputFile:" +outPutFile);
        VLog.d(TAG, "isKeepQuality:" +isKeepQuality);
        VLog.d(TAG, "isAddOverlay:" +isAddOverlay);
        VLog.d(TAG, "mute:" +mute);
        VLog.d(TAG, "mixAudioFile:" +mixAudioFile);

        // Picks one of eight routes from mute, whether an audio file was given, and isKeepQuality.
        // For example, mute with audio and no keep-quality goes to zipAndReplaceAudio. Plain
        // mixing with keep-quality ignores isAddOverlay and resolution. Null or empty paths do
        // nothing, with no callback.
        if (inputVideoFile != null && !inputVideoFile.isEmpty() && outPutFile != null && !outPutFile.isEmpty()) {
            boolean mixAudio = mixAudioFile != null && !mixAudioFile.isEmpty();
            VLog.d("SaveAndShareVideo", "zipVideo, mute = " + mute + " mixAudio = " + mixAudio + " isKeepQuality = " + isKeepQuality);
            if (mute) {
                if (mixAudio) {
                    if (isKeepQuality) {
                        this.replaceAudio(inputVideoFile, outPutFile, mixAudioFile, isAddOverlay, duration,resolution, l);
                    } else
                        this.zipAndReplaceAudio(inputVideoFile, outPutFile, mixAudioFile, isAddOverlay, duration,l);
                } else {
                    if (isKeepQuality) {
                        this.muteVideo(inputVideoFile, outPutFile, isAddOverlay,resolution, l);
                    } else
                        this.zipAndMuteVideo(inputVideoFile, outPutFile, isAddOverlay,l);
                }
            } else {
                if (mixAudio) {
                    if (isKeepQuality) {
                        this.mixAudio(inputVideoFile, outPutFile, mixAudioFile, duration, l);
                    } else
                        this.zipAndMixAudio(inputVideoFile, outPutFile, mixAudioFile, isAddOverlay, duration,l);
                } else {
                    if (isKeepQuality) {
                        this.keepVideoMaxQuality(inputVideoFile, outPutFile, isAddOverlay,resolution, l);
                    } else
                        this.zipVideo(inputVideoFile, outPutFile, isAddOverlay,l);
                }
            }
        }
    }

    public void zipVideo(VideoComplexData data) {
        // Runs synchronously on the caller's thread and does no listener or status tracking here.
        VideoMcLib.getInstance().zipVideoAndAudioByAdapter(data);
    }

    /**
     * 保持原画质/增加水印
     *
     * @param inputVideoFile  原始视频路径
     * @param outPutFile    输出的视频路径
     * @param addOverlay true：增加水印；false：不加水印
     * @param l    回调接口
     */
    private void keepVideoMaxQuality(String inputVideoFile, String outPutFile, boolean addOverlay, final String relution, VideoOperateListener l) {
        if (inputVideoFile != null && !inputVideoFile.isEmpty() && outPutFile != null && !outPutFile.isEmpty()) {
            // Same input and output means there is nothing to do. The job is reported finished at
            // once, on the caller's thread, with no worker started.
            if (inputVideoFile.equals(outPutFile)) {
                this.setOperateResult(outPutFile, 2);
                if (l != null) l.onFinish(outPutFile);
                return;
            }
            // MCLib is used only for sources of level 3 or above (at least 1920x1080 either way
            // round) or when an overlay is needed. For example, "1280x720" without overlay gives
            // level 2, so the file is just copied.
            if(isSuportMcLib(inputVideoFile) && !isMcLibConpressGreenOnIOS() && isMclibConpreessVideo(inputVideoFile) && (VideoOperateService.getVideoQualityByRelution(relution) >= 3 || addOverlay)){
                if(l != null){
                    this.listeners.put(outPutFile, l);
                }
                this.results.put(outPutFile, 0);
                VThreadPool.start(new VRunnable("keepVideoMaxQuality:"+FileUtils.getFileName(inputVideoFile)) {

                    @Override
                    public void vrun() {
                        VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile);
                        VideoOperateService.this.results.put(outPutFile, 1);
                        if(vl !=null){
                            if(vl.interrupt()){
                                VideoOperateService.this.results.put(outPutFile, 3);
                                return;
                            }
                            vl.onStart(outPutFile);
                        }
                        boolean isMclib = true;
                        int rst = -1;
                        try {
                            try {
                                // An exception from MCLib becomes -6, so it takes the same
                                // fallback path as a failure code.
                                rst = VideoMcLib.getInstance().keepVideo(inputVideoFile, outPutFile, addOverlay, new MCVResamplerListener(outPutFile, vl,addOverlay));
                            } catch (Exception e) {
                                VLog.e(TAG, e.toString());
                                rst = -6;
                            }
                            // Without an overlay, a failed re-encode falls back to copying the
                            // source unchanged. A -5 result gets no copy and is reported as an
                            // error below.
                            if(rst != 0 && rst != -5){
                                if(!addOverlay){
                                    if (FileUtils.copyFile(inputVideoFile, outPutFile)) {
                                        rst = 0;
                                    } else {
                                        VLog.i(TAG,"COPY inputVideoFile :"+inputVideoFile+" to outPutFile:"+outPutFile +"faild");
                                        rst = -1;
                                    }
                                    // After a copy the worker reports completion itself, because
                                    // MCLib will not call back.
                                    isMclib = false;
                                }else{
                                    VideoOperateService.this.results.put(outPutFile, 3);

                                    vl.onError(outPutFile);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                            VideoOperateService.this.results.put(outPutFile, 3);
                            vl = VideoOperateService.this.listeners.get(outPutFile);
                            if(vl != null){
                                vl.onError(outPutFile);
                                VideoOperateService.this.listeners.remove(outPutFile);
                            }
                            return;
                        }
                        vl = VideoOperateService.this.listeners.get(outPutFile);
                        if(rst == 0){
                            if(isMclib){
                                return;
                            }
                            VideoOperateService.this.results.put(outPutFile, 2);
                            if(vl != null){
                                vl.onFinish(outPutFile);
                            }
                        }else{
                            VideoOperateService.this.results.put(outPutFile, 3);
                            if(vl != null){
                                vl.onError(outPutFile);
                            }
                        }
                        VideoOperateService.this.listeners.remove(outPutFile);
                    }
                });
            }else{
                // This branch runs on the caller's thread. onFinish is called when the copy
                // succeeded and onError when it failed.
                if(!FileUtils.copyFile(inputVideoFile, outPutFile)){
                    // The copy branch writes status and calls back before this method returns.
                    this.setOperateResult(outPutFile, 3);
                    if (l != null) l.onError(outPutFile);
                }else{
                    this.setOperateResult(outPutFile, 2);
                    if (l != null) l.onFinish(outPutFile);
                }
            }
        }
    }

    /**
     * 静音/增加水印
     *
     * @param inputVideoFile  原始视频路径
     * @param outPutFile    输出的视频路径
     * @param addOverlay true：增加水印；false：不加水印
     * @param l    回调接口
     */
    private void muteVideo(String inputVideoFile, String outPutFile,boolean addOverlay,final String relution, VideoOperateListener l) {
        // Mute with optional overlay. Inside the worker, MCLib is used only when an overlay is
        // wanted or the source is level 3 or higher; otherwise VideoLib mutes directly even on
        // supported devices.
        if (inputVideoFile != null && !inputVideoFile.isEmpty() && outPutFile != null && !outPutFile.isEmpty()) {
            if(l != null){
                this.listeners.put(outPutFile, l);
            }
            this.results.put(outPutFile, 0);
            VThreadPool.start(new VRunnable("MuteVideo:"+FileUtils.getFileName(inputVideoFile)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile);
                    VideoOperateService.this.results.put(outPutFile, 1);
                    if(vl !=null){
                        if(vl.interrupt()){
                            VideoOperateService.this.results.put(outPutFile, 3);
                            return;
                        }
                        vl.onStart(outPutFile);
                    }
                    boolean isMclib = false;
                    int rst = -1;
                    try {
                        if (isSuportMcLib(inputVideoFile) && !isMcLibConpressGreenOnIOS() && isMclibConpreessVideo(inputVideoFile)) {
                            isMclib = true;
                            // relution is the resolution the caller passed to zipVideo, not one
                            // probed here. An empty or unparsable value gives level 0, so without
                            // an overlay VideoLib is chosen.
                            if(addOverlay || VideoOperateService.getVideoQualityByRelution(relution) >= 3){
                                try {
                                    rst = VideoMcLib.getInstance().muteVideo(inputVideoFile, outPutFile, addOverlay, new MCVResamplerListener(outPutFile, vl,addOverlay));
                                } catch (Exception e) {
                                    VLog.e(TAG,e.toString());
                                    rst = -6;
                                }

                                if(rst != 0 && rst != -5){
                                    if(!addOverlay){
                                        // Same fallback rule as the other jobs: VideoLib retries
                                        // when there is no overlay, and the job fails when the
                                        // overlay was required.
                                        rst = VideoLib.getInstance().muteVideo(inputVideoFile, outPutFile);
                                        isMclib = false;
                                    }else{
                                        VideoOperateService.this.results.put(outPutFile, 3);
                                        vl.onError(outPutFile);
                                        return;
                                    }
                                }

                            }else{
                                rst = VideoLib.getInstance().muteVideo(inputVideoFile, outPutFile);
                                isMclib = false;
                            }
                        }else{
                            if(!addOverlay){
                                rst = VideoLib.getInstance().muteVideo(inputVideoFile, outPutFile);
                            }else{
                                VideoOperateService.this.results.put(outPutFile, 3);
                                vl.onError(outPutFile);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        VideoOperateService.this.results.put(outPutFile, 3);
                        vl = VideoOperateService.this.listeners.get(outPutFile);
                        if(vl != null){
                            vl.onError(outPutFile);
                            VideoOperateService.this.listeners.remove(outPutFile);
                        }
                        return;
                    }
                    vl = VideoOperateService.this.listeners.get(outPutFile);
                    if(rst == 0){
                        if(isMclib){
                            return;
                        }
                        VideoOperateService.this.results.put(outPutFile, 2);
                        if(vl != null){
                            vl.onFinish(outPutFile);
                        }
                    }else{
                        VideoOperateService.this.results.put(outPutFile, 3);
                        if(vl != null){
                            vl.onError(outPutFile);
                        }
                    }
                    VideoOperateService.this.listeners.remove(outPutFile);
                }
            });
        }
    }

    /**
     * 压缩/静音/增加水印
     *
     * @param inputVideoFile  原始视频路径
     * @param outPutFile    输出的视频路径
     * @param addOverlay true：增加水印；false：不加水印
     * @param l    回调接口
     */
    private void zipAndMuteVideo(String inputVideoFile, String outPutFile, boolean addOverlay,VideoOperateListener l) {
        // Compress and mute. Unlike muteVideo there is no resolution gate, so MCLib is used
        // whenever the support checks pass.
        if (inputVideoFile != null && !inputVideoFile.isEmpty() && outPutFile != null && !outPutFile.isEmpty()) {
            if(l != null){
                this.listeners.put(outPutFile, l);
            }
            this.results.put(outPutFile, 0);
            VThreadPool.start(new VRunnable("zipAndMuteVideo:"+FileUtils.getFileName(inputVideoFile)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile);
                    VideoOperateService.this.results.put(outPutFile, 1);
                    if(vl !=null){
                        if(vl.interrupt()){
                            VideoOperateService.this.results.put(outPutFile, 3);
                            return;
                        }
                        vl.onStart(outPutFile);
                    }
                    boolean isMclib = false;
                    int rst = -1;
                    try {
                        if (isSuportMcLib(inputVideoFile) && !isMcLibConpressGreenOnIOS() && isMclibConpreessVideo(inputVideoFile)) {
                            isMclib = true;
                            rst = VideoMcLib.getInstance().zipAndMuteVideo(inputVideoFile, outPutFile, addOverlay, new MCVResamplerListener(outPutFile, vl,addOverlay));
                            if(rst != 0 && rst != -5){
                                if(!addOverlay){
                                    rst = VideoLib.getInstance().zipAndMuteVideo(inputVideoFile, outPutFile);
                                    isMclib = false;
                                }else{
                                    VideoOperateService.this.results.put(outPutFile, 3);
                                    vl.onError(outPutFile);
                                    return;
                                }
                            }
                        }else{
                            if(!addOverlay){
                                rst = VideoLib.getInstance().zipAndMuteVideo(inputVideoFile, outPutFile);
                            }else{
                                VideoOperateService.this.results.put(outPutFile, 3);
                                vl.onError(outPutFile);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        VideoOperateService.this.results.put(outPutFile, 3);
                        vl = VideoOperateService.this.listeners.get(outPutFile);
                        if(vl != null){
                            vl.onError(outPutFile);
                            VideoOperateService.this.listeners.remove(outPutFile);
                        }
                        return;
                    }
                    vl = VideoOperateService.this.listeners.get(outPutFile);
                    if(rst == 0){
                        if(isMclib){
                            return;
                        }
                        VideoOperateService.this.results.put(outPutFile, 2);
                        if(vl != null){
                            vl.onFinish(outPutFile);
                        }
                    }else{
                        VideoOperateService.this.results.put(outPutFile, 3);
                        if(vl != null){
                            vl.onError(outPutFile);
                        }
                    }
                    VideoOperateService.this.listeners.remove(outPutFile);
                }
            });
        }
    }

    /**
     * Returns 0 for unknown keys, which looks the same as a queued job. An exception, such as
     * results still being null before preInit, is logged and also gives 0.
     */
    public int getOperateResult(String inputFile) {
        try{
            if(this.results.get(inputFile) == null){
                return 0;
            }
            return this.results.get(inputFile);
        }catch(Exception e){
            VLog.e(TAG, e);
        }
        return 0;
    }

    /**
     * Used by the synchronous branches of keepVideoMaxQuality; any caller can overwrite a job's
     * status through it.
     */
    public void setOperateResult(String outPutFile, int result) {
        this.results.put(outPutFile, result);
    }

    /**
     * Lets outside code fire a listener by status: 1 gives progress 0 with no payload, 2 gives
     * onFinish and 3 gives onError. Other values, and paths with no listener, do nothing. The
     * results map is not updated and the listener is not removed.
     */
    public void noticeStatusChanged(String videoPath, int stauts){
        VideoOperateListener l = this.listeners.get(videoPath);
        if(l != null){
            switch (stauts) {
                case 1:
                    l.onProgressChanged(videoPath, 0, null);
                    break;
                case 2:
                    l.onFinish(videoPath);
                    break;
                case 3:
                    l.onError(videoPath);
                    break;
            };
        }
    }

    public void registOprListener(String videoPath, VideoOperateListener l) {
        // A null listener or empty path is ignored. Registering twice for one path replaces the
        // earlier listener.
        if (videoPath != null && !videoPath.isEmpty() && l != null) {
            this.listeners.put(videoPath, l);
        }
    }

    public void unRegistOprListener(String videoPath) {
        if (videoPath != null && !videoPath.isEmpty()) {
            this.listeners.remove(videoPath);
        }
    }


    /**
     * Frame extraction is keyed by the input path, not an output file, so polling and listeners
     * must use the video path.
     */
    public void getVideoThum(final float interval, final String inputFile, final String outPutDir,final VideoOperateListener l) {
        if (inputFile != null && !inputFile.isEmpty()) {
            if(l != null){
                this.listeners.put(inputFile, l);
            }
            this.results.put(inputFile, 0);
            VThreadPool.start(new VRunnable("getVideoThum:"+FileUtils.getFileName(inputFile)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(inputFile);
                    if(vl !=null){
                        // Unlike the compression jobs, an interrupt here returns with status still
                        // 0, and onStart is not called.
                        if(vl.interrupt()){
                            return;
                        }
                        vl.onStart(inputFile);
                    }
                    VideoOperateService.this.results.put(inputFile, 1);
                    try{
                       // The returned frame list is discarded. A run that produced no frames still
                       // ends in status 2 and onFinish; only a thrown exception counts as failure.
                       VideoOperateService.extractImgsFromVideo(interval, inputFile, outPutDir, vl);
                    }catch(Exception e){
                        VLog.e(TAG, e);
                        VideoOperateService.this.results.put(inputFile, 3);
                        vl = VideoOperateService.this.listeners.get(inputFile);
                        if(vl != null){
                            vl.onError(inputFile);
                            VideoOperateService.this.listeners.remove(inputFile);
                        }
                        return;
                    }
                    VideoOperateService.this.results.put(inputFile, 2);
                    vl = VideoOperateService.this.listeners.get(inputFile);
                    if(vl != null){
                        vl.onFinish(inputFile);
                        VideoOperateService.this.listeners.remove(inputFile);
                    }
                }
            });
        }
    }

    /**
     * @param outPutFile 输出的封面图片路径
     * @param l 回调接口
     */
    public void getVideoCover(final String inputVideo, final String outPutFile,final int width, final int height,final VideoOperateListener l) {
        // Captures the first frame at width x height into outPutFile. There is no interrupt check,
        // so onStart always fires when a listener is registered.
        if (inputVideo != null && !inputVideo.isEmpty() && outPutFile != null&& !outPutFile.isEmpty()) {
            if(l != null){
                this.listeners.put(outPutFile, l);
            }
            this.results.put(outPutFile, 0);
            VThreadPool.start(new VRunnable("getVideoCover:"+FileUtils.getFileName(inputVideo)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile);
                    int rst = -1;
                    VideoOperateService.this.results.put(outPutFile, 1);
                    if(vl != null){
                        vl.onStart(outPutFile);
                    }
                    try{
                        // Time 0 stays 0 even when the 5 to 20 scaling in extractImgFromVideo
                        // applies. Only a result of exactly 0 counts as success; UNUSUAL_VIDEO
                        // leads to onError.
                        rst = VideoOperateService.extractImgFromVideo(inputVideo, outPutFile, width, height, 0L);
                    }catch(Exception e){
                        VLog.e(TAG, e);
                        VideoOperateService.this.results.put(outPutFile, 3);
                        vl = VideoOperateService.this.listeners.get(outPutFile);
                        if(vl != null){
                            vl.onError(outPutFile);
                            VideoOperateService.this.listeners.remove(outPutFile);
                        }
                        return;
                    }
                    vl = VideoOperateService.this.listeners.get(outPutFile);
                    if(rst == 0){
                        VideoOperateService.this.results.put(outPutFile, 2);
                        if(vl != null){
                            vl.onFinish(outPutFile);
                        }
                    }else{
                        VideoOperateService.this.results.put(outPutFile, 3);
                        if(vl != null){
                            vl.onError(outPutFile);
                        }
                    }
                    VideoOperateService.this.listeners.remove(outPutFile);
                }
            });
        }
    }

    /**
     * 替换音轨
     *
     * @param inputVideoFile  原始视频路径
     * @param mixAudioFile    需要合成的音频路径
     * @param outPutFile    输出的视频路径
     * @param addOverlay true：增加水印；false：不加水印
     * @param l    回调接口
     */
    private void replaceAudio(String inputVideoFile, String outPutFile,String mixAudioFile,boolean addOverlay, final long videoDation,final String relution,VideoOperateListener l) {
        // Replaces the audio track while keeping quality. It follows muteVideo's rule: MCLib runs
        // only for overlay or level 3 and above, and VideoLib is used otherwise.
        if (inputVideoFile != null && !inputVideoFile.isEmpty() && outPutFile != null && !outPutFile.isEmpty()) {
            if(l != null){
                this.listeners.put(outPutFile, l);
            }
            this.results.put(outPutFile, 0);
            VThreadPool.start(new VRunnable("replaceAudio:"+FileUtils.getFileName(inputVideoFile)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile);
                    VideoOperateService.this.results.put(outPutFile, 1);
                    if(vl !=null){
                        if(vl.interrupt()){
                            VideoOperateService.this.results.put(outPutFile, 3);
                            return;
                        }
                        vl.onStart(outPutFile);
                    }
                    boolean isMclib = false;
                    int rst = -1;
                    try {
                        if (isSuportMcLib(inputVideoFile) && !isMcLibConpressGreenOnIOS() && isMclibConpreessVideo(inputVideoFile)) {
                            isMclib = true;
                            if(addOverlay || VideoOperateService.getVideoQualityByRelution(relution) >= 3){
                                try {
                                    // videoDation is in milliseconds and both libraries get
                                    // seconds, so 15300 ms becomes 15.3.
                                    rst = VideoMcLib.getInstance().replaceAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation / 1000.0F, addOverlay, new MCVResamplerListener(outPutFile, vl,addOverlay));
                                } catch (Exception e) {
                                    VLog.e(TAG,e.toString());
                                    rst = -6;
                                }
                                if(rst != 0 && rst != -5){
                                    if(!addOverlay){
                                        rst = VideoLib.getInstance().replaceAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation / 1000.0F);
                                        isMclib = false;
                                    }else{
                                        VideoOperateService.this.results.put(outPutFile, 3);
                                        vl.onError(outPutFile);
                                        return;
                                    }
                                }
                            }else{
                                rst = VideoLib.getInstance().replaceAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation / 1000.0F);
                                isMclib = false;
                            }
                        }else{
                            if(!addOverlay){
                                rst = VideoLib.getInstance().replaceAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation / 1000.0F);
                            }else{
                                VideoOperateService.this.results.put(outPutFile, 3);
                                vl.onError(outPutFile);
                                return;
                            }
                        }

                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        VideoOperateService.this.results.put(outPutFile, 3);
                        vl = VideoOperateService.this.listeners.get(outPutFile);
                        if(vl != null){
                            vl.onError(outPutFile);
                            VideoOperateService.this.listeners.remove(outPutFile);
                        }
                        return;
                    }
                    vl = VideoOperateService.this.listeners.get(outPutFile);
                    if(rst == 0){
                        if(isMclib){
                            return;
                        }
                        VideoOperateService.this.results.put(outPutFile, 2);
                        if(vl != null){
                            vl.onFinish(outPutFile);
                        }
                    }else{
                        VideoOperateService.this.results.put(outPutFile, 3);
                        if(vl != null){
                            vl.onError(outPutFile);
                        }
                    }
                    VideoOperateService.this.listeners.remove(outPutFile);
                }
            });
        }
    }

    /**
     * 裁剪视频目标文件
     *
     * @param videoUrl 原文件路径
     * @param startMs  合成开始时间
     * @param endMs 合成结束时间
     * @return 新路径
     */
    public static String getCropVideoTargetName(String videoUrl, long startMs, long endMs) {
        // Builds prefix + time + "_" + seconds, then "_H" for H265 and the time-lapse tag, inside
        // the crop dir with the source extension. The time part formats the create time plus
        // timeLapseRate * startMs.
        VLog.v(TAG,"getCropVideoTargetName input:" + videoUrl);
        long[] createTimeAndDuration = SportUtils.getVideoCreateTimeAndDuration(videoUrl);
        int timeLapseRate = SportUtils.getTimeLapseRate(videoUrl);
        // The start offset is scaled by the time-lapse rate before being added to the create time,
        // so the name's timestamp follows the rate-adjusted start.
        String timeStr = TimeKtUtils.getPureTimeFormat("yyyyMMddHHmmss", createTimeAndDuration[0] + timeLapseRate * startMs);
        String videoPrefix = "";
        if (FileUtils.getFileName(videoUrl).contains("f_sport_"))
            videoPrefix = "f_sport_";
        else
            videoPrefix = "f_share_";
        // Integer seconds: startMs 4000 and endMs 14500 give 10. If the reported duration is
        // positive and shorter, it is used instead, so a duration of 8 turns 10 into 8.
        long interval = (int) ((endMs - startMs) / 1000);
        long videoDuration = createTimeAndDuration[1];
        if (videoDuration > 0 && interval > videoDuration) {
            interval = videoDuration;
        }
        String fileName = videoPrefix + timeStr + "_" + interval;
        if (SportUtils.isH265VideoFile(FileUtils.getFileName(videoUrl))) {
            //H265后缀
            fileName += "_H";
        }
        fileName = SportUtils.appendTimeLapseRateTag(fileName, timeLapseRate);
        String targetName = getDefualtCropDir(videoUrl) + "/" + fileName
                + "." + FileUtils.getFileExtension(videoUrl);
        VLog.v(TAG,"getCropVideoTargetName new:" + targetName);
        return targetName;
    }

    /**
     * For a path already inside a crop dir, the cover sits beside it: getFileNameNoEx of the path
     * plus "_temp_cover.jpeg". Otherwise the cover goes in the video's own crop dir under its file
     * name. Null gives null.
     */
    public static String getDefualtCoverfile(String videoUrl) {
        if (videoUrl == null) return null;
        if (videoUrl.contains(CROP_SUF)) {
            return FileUtils.getFileNameNoEx(videoUrl) + COVER_SUF;
        }
        return getDefualtCropDir(videoUrl) + "/" + FileUtils.getUrlFileName(videoUrl) + COVER_SUF;
    }

    /**
     * Same rule as getDefualtCoverfile, with suffix COVER_SUF0.
     */
    public static String getDefualtCoverfile0(String videoUrl) {
        if (videoUrl == null) return null;
        if (videoUrl.contains(CROP_SUF)) {
            return FileUtils.getFileNameNoEx(videoUrl) + COVER_SUF0;
        }
        return getDefualtCropDir(videoUrl) + "/" + FileUtils.getUrlFileName(videoUrl) + COVER_SUF0;
    }

    /**
     * Same rule as getDefualtCoverfile, with suffix COVER_SUF1.
     */
    public static String getDefualtCoverfile1(String videoUrl) {
        if (videoUrl == null) return null;
        if (videoUrl.contains(CROP_SUF)) {
            return FileUtils.getFileNameNoEx(videoUrl) + COVER_SUF1;
        }
        return getDefualtCropDir(videoUrl) + "/" + FileUtils.getUrlFileName(videoUrl) + COVER_SUF1;
    }

    /**
     * Same rule as getDefualtCoverfile, with suffix COVER_SUF2.
     */
    public static String getDefualtCoverfile2(String videoUrl) {
        if (videoUrl == null) return null;
        if (videoUrl.contains(CROP_SUF)) {
            return FileUtils.getFileNameNoEx(videoUrl) + COVER_SUF2;
        }
        return getDefualtCropDir(videoUrl) + "/" + FileUtils.getUrlFileName(videoUrl) + COVER_SUF2;
    }

    /**
     * 获得视频裁剪暂存目录
     *
     * @return 目录名称
     */
    public static String getDefualtCropDir(String videoUrl) {
        // Besides returning the directory, this creates it, marks it in use and tries to add a
        // .nomedia file. So every name helper that calls it has these effects too.
        if (videoUrl == null) return null;
        String cropDir = StorageMgr.CACHE_PATH_TEMP + FileUtils.getUrlFileName(videoUrl) + CROP_SUF;
        // A video already inside a crop dir gets a nested directory named from its own path
        // without extension plus the suffix, instead of one under the cache root.
        if (videoUrl.contains(CROP_SUF)) {//本来就在裁剪暂存目录
            cropDir = FileUtils.getFileNameNoEx(videoUrl) + CROP_SUF;
        }
        FileUtils.createIfNoExists(cropDir);

        //标记裁剪目录正被视频使用
        markCropDirInUse(cropDir);
        //每个裁剪目录增加nomedia，避免误添加到媒体库中
        File nomedia = new File(cropDir + ".nomedia");
        if (!nomedia.exists()) {
            try {
                // createNewFile returns false when the file already exists, so repeat calls leave
                // an existing marker as it is.
                new File(cropDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                // Failing to create the marker is only logged; the directory path is still
                // returned.
                VLog.e(TAG, e);
            }
        }
        return cropDir;
    }

    /**
     * 获得裁剪视频的默认目标文件名称
     *
     * @param srcVideoFile    来源视频文件名称
     * @param localVideos 是使用本地目录，true：使用，false：使用裁剪暂存目录
     * @return 裁剪视频文件名称
     */
    public static String getDefualtVideoTargetName(String srcVideoFile, boolean localVideos) {
        // The file name is the current milliseconds plus the source extension, for example
        // <millis>.mp4. localVideos places it beside the source, otherwise it goes in the crop
        // dir.
        String newVideoFile = null;
        if (localVideos) {
            newVideoFile = FileUtils.getFileUrlNoName(srcVideoFile) + "/" + System.currentTimeMillis()
                    + "." + FileUtils.getFileExtension(srcVideoFile);
        } else
            newVideoFile = getDefualtCropDir(srcVideoFile) + "/" + System.currentTimeMillis()
                    + "." + FileUtils.getFileExtension(srcVideoFile);

        return newVideoFile;
    }

    /**
     * 获得裁剪视频源文件的备份名称
     */
    public static String getSrcVideoTargetName(String videoUrl, boolean isSport, long duration) {
        // An empty path returns null before any directory is created.
        if (StringUtils.isEmpty(videoUrl)) {
            return null;
        }
        long[] srcVDInfo = SportUtils.getVideoNameAndDuration(videoUrl);
        // Formats the value from getVideoNameAndDuration with the default locale, then appends
        // whole seconds of duration: 65999 ms gives "_65".
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(srcVDInfo[0]) + "_" + duration/1000;
        String videoPrefix = "";
        // The sport prefix is used when isSport is set or the file name already carries it;
        // everything else gets "f_video_".
        if (isSport || FileUtils.getFileName(videoUrl).contains("f_sport_")) {
            videoPrefix = "f_sport_";
        } else {
            videoPrefix = "f_video_";
        }

        int shotType = SportUtils.getTimeLapseRate(videoUrl);
        if (SportUtils.isH265VideoFile(FileUtils.getFileName(videoUrl))) {
            //H265后缀
            fileName += "_H";
        }
        fileName = SportUtils.appendTimeLapseRateTag(fileName, shotType);
        String newName = getDefualtCropDir(videoUrl) + "/" + videoPrefix + fileName + "." + FileUtils.getFileExtension(videoUrl);
        VLog.v(TAG, "getSrcVideoTargetName newName:" + newName);
        return newName;

    }

    /**
     * 获得叠加h264视频目标文件
     */
    public static String getTempH264VideoTargetName(String videoUrl, boolean isLocal) {
        // Takes the source name without extension, adds "_H264" and the time-lapse tag, and places
        // the result in the crop dir.
        String videoName = SportUtils.getVideoNameNoExByPath(videoUrl);

        String videoPrefix = "";
        // isLocal selects the sport prefix here, in the same way isSport does in
        // getSrcVideoTargetName.
        if (isLocal || FileUtils.getFileName(videoUrl).contains("f_sport_")) {
            videoPrefix = "f_sport_";
        } else {
            videoPrefix = "f_video_";
        }

        videoName = videoName + "_H264";

        int shotType = SportUtils.getTimeLapseRate(videoUrl);
        videoName = SportUtils.appendTimeLapseRateTag(videoName, shotType);
        String newName = getDefualtCropDir(videoUrl) + "/" + videoPrefix + videoName
                + "." + FileUtils.getFileExtension(videoUrl);

        VLog.v(TAG, "getTempH264VideoTargetName newName:" + newName);
        return newName;
    }

    /**
     * Transcoding through MCLib only. When MCLib is unsupported, rst stays -1 and the job fails
     * with no fallback.
     */
    public void transcodingVideo(final String inputVideoFile, final String outPutFile, final VideoOperateListener l){
        if (inputVideoFile != null && !inputVideoFile.isEmpty() && outPutFile != null&& !outPutFile.isEmpty()) {
            if(l != null){
                this.listeners.put(outPutFile, l);
            }
            this.results.put(outPutFile, 0);
            VThreadPool.start(new VRunnable("transcodingVideo:"+FileUtils.getFileName(inputVideoFile)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile);
                    int rst = -1;
                    VideoOperateService.this.results.put(outPutFile, 1);
                    if(vl !=null){
                        if(vl.interrupt()){
                            VideoOperateService.this.results.put(outPutFile, 3);
                            return;
                        }
                        vl.onStart(outPutFile);
                    }
                    boolean isMclib = false;
                    try {
                        if (isSuportMcLib(inputVideoFile) && !isMcLibConpressGreenOnIOS() && isMclibConpreessVideo(inputVideoFile)) {
                            isMclib = true;
                            // The resampler listener is built with addOverlay false. Its onError
                            // then only logs, so a failure MCLib reports later through that
                            // callback does not reach the caller.
                            rst = VideoMcLib.getInstance().transcodingVideoInner(inputVideoFile, outPutFile, new MCVResamplerListener(outPutFile, vl,false));
                            VLog.v(TAG, "VideoMcLib.getInstance().zipVideo 111 rst = " + rst);
                        }else{
                            rst = -1;
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        VideoOperateService.this.results.put(outPutFile, 3);
                        vl = VideoOperateService.this.listeners.get(outPutFile);
                        if(vl != null){
                            vl.onError(outPutFile);
                            VideoOperateService.this.listeners.remove(outPutFile);
                        }
                        return;
                    }
                    vl = VideoOperateService.this.listeners.get(outPutFile);
                    VLog.v(TAG, "zipVideo rst = " + rst + ", isMclib = " + isMclib + ", listener = " + vl);
                    if(rst == 0){
                        if(isMclib){
                            return;
                        }
                        VideoOperateService.this.results.put(outPutFile, 2);
                        if(vl != null){
                            vl.onFinish(outPutFile);
                        }
                    }else{
                        VideoOperateService.this.results.put(outPutFile, 3);
                        if(vl != null){
                            vl.onError(outPutFile);
                        }
                    }
                    VideoOperateService.this.listeners.remove(outPutFile);
                }
            });
        }
    }
    /**
     * 压缩并替换音轨/增加水印
     *
     * @param inputVideoFile  原始视频路径
     * @param mixAudioFile    需要合成的音频路径
     * @param outPutFile    输出的视频路径
     * @param addOverlay true：增加水印；false：不加水印
     * @param l    回调接口
     */
    private void zipAndReplaceAudio(String inputVideoFile, String outPutFile, String mixAudioFile, boolean addOverlay, final long videoDation, final VideoOperateListener l) {

        // Compress and replace audio. The MCLib call receives videoDation as raw milliseconds,
        // while the VideoLib calls receive seconds (videoDation / 1000).
        if (inputVideoFile != null && !inputVideoFile.isEmpty() && outPutFile != null && !outPutFile.isEmpty()) {
            if(l != null){
                this.listeners.put(outPutFile, l);
            }
            this.results.put(outPutFile, 0);
            VThreadPool.start(new VRunnable("zipAndReplaceAudio:"+FileUtils.getFileName(inputVideoFile)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile);
                    VideoOperateService.this.results.put(outPutFile, 1);
                    if(vl !=null){
                        if(vl.interrupt()){
                            VideoOperateService.this.results.put(outPutFile, 3);
                            return;
                        }
                        vl.onStart(outPutFile);
                    }
                    boolean isMclib = false;
                    int rst = -1;
                    try {
                        if (isSuportMcLib(inputVideoFile)  && !isMcLibConpressGreenOnIOS() && isMclibConpreessVideo(inputVideoFile)) {
                            isMclib = true;
                            rst = VideoMcLib.getInstance().zipAndReplaceAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation, addOverlay, new MCVResamplerListener(outPutFile, vl,addOverlay));
                            if(rst != 0 && rst != -5){
                                if(!addOverlay){
                                    rst = VideoLib.getInstance().zipAndReplaceAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation / 1000.0F);
                                    isMclib = false;
                                }else{
                                    VideoOperateService.this.results.put(outPutFile, 3);
                                    vl.onError(outPutFile);
                                    return;
                                }
                            }
                        }else{
                            if(!addOverlay){
                                rst = VideoLib.getInstance().zipAndReplaceAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation / 1000.0F);
                            }else{
                                VideoOperateService.this.results.put(outPutFile, 3);
                                vl.onError(outPutFile);
                                return;
                            }
                        }

                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        VideoOperateService.this.results.put(outPutFile, 3);
                        vl = VideoOperateService.this.listeners.get(outPutFile);
                        if(vl != null){
                            vl.onError(outPutFile);
                            VideoOperateService.this.listeners.remove(outPutFile);
                        }
                        return;
                    }
                    vl = VideoOperateService.this.listeners.get(outPutFile);
                    if(rst == 0){
                        if(isMclib){
                            return;
                        }
                        VideoOperateService.this.results.put(outPutFile, 2);
                        if(vl != null){
                            vl.onFinish(outPutFile);
                        }
                    }else{
                        VideoOperateService.this.results.put(outPutFile, 3);
                        if(vl != null){
                            vl.onError(outPutFile);
                        }
                    }
                    VideoOperateService.this.listeners.remove(outPutFile);
                }
            });
        }
    }

    /**
     * 压缩/合成声音/增加水印
     *
     * @param inputVideoFile  原始视频路径
     * @param outPutFile    输出的视频路径
     * @param mixAudioFile    需要合成的音频路径
     * @param addOverlay true：增加水印；false：不加水印
     * @param l    回调接口
     */
    public void zipAndMixAudio(String inputVideoFile, String outPutFile, String mixAudioFile, boolean addOverlay, final long videoDation, VideoOperateListener l) {

        // Compress and mix audio. It uses the same MCLib-first, VideoLib-fallback and
        // overlay-only-through-MCLib rules as zipAndReplaceAudio, and passes the duration in the
        // same mixed units.
        if (inputVideoFile != null && !inputVideoFile.isEmpty() && outPutFile != null && !outPutFile.isEmpty()) {
            if(l != null){
                this.listeners.put(outPutFile, l);
            }
            Log.d("SaveAndShareVideo", "inputVideoFile（原视频） = " + inputVideoFile + " outPutFile（有音乐的视频） = " + outPutFile);
            this.results.put(outPutFile, 0);
            VThreadPool.start(new VRunnable("zipAndMixAudio:"+FileUtils.getFileName(inputVideoFile)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile);
                    VideoOperateService.this.results.put(outPutFile, 1);
                    if(vl !=null){
                        if(vl.interrupt()){
                            VideoOperateService.this.results.put(outPutFile, 3);
                            return;
                        }
                        vl.onStart(outPutFile);
                    }
                    boolean isMclib = false;
                    int rst = -1;
                    try {
                        if (isSuportMcLib(inputVideoFile)  && !isMcLibConpressGreenOnIOS() && isMclibConpreessVideo(inputVideoFile)) {
                            isMclib = true;
                            rst = VideoMcLib.getInstance().zipAndMixAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation, addOverlay, new MCVResamplerListener(outPutFile, vl,addOverlay));
                            if(rst != 0 && rst != -5){
                                if(!addOverlay){
                                    rst = VideoLib.getInstance().zipAndMixAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation / 1000.0F);
                                    isMclib = false;
                                }else{
                                    VideoOperateService.this.results.put(outPutFile, 3);
                                    vl.onError(outPutFile);
                                    return;
                                }
                            }
                        }else{
                            if(!addOverlay){
                                rst = VideoLib.getInstance().zipAndMixAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation / 1000.0F);
                            }else{
                                VideoOperateService.this.results.put(outPutFile, 3);
                                vl.onError(outPutFile);
                                return;
                            }
                        }

                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        VideoOperateService.this.results.put(outPutFile, 3);
                        vl = VideoOperateService.this.listeners.get(outPutFile);
                        if(vl != null){
                            vl.onError(outPutFile);
                            VideoOperateService.this.listeners.remove(outPutFile);
                        }
                        return;
                    }
                    vl = VideoOperateService.this.listeners.get(outPutFile);
                    if(rst == 0){
                        if(isMclib){
                            return;
                        }
                        VideoOperateService.this.results.put(outPutFile, 2);
                        if(vl != null){
                            vl.onFinish(outPutFile);
                        }
                    }else{
                        VideoOperateService.this.results.put(outPutFile, 3);
                        if(vl != null){
                            vl.onError(outPutFile);
                        }
                    }
                    VideoOperateService.this.listeners.remove(outPutFile);
                }
            });
        }
    }

    /**
     * 保持原画质/合成声音
     *
     * @param inputVideoFile  原始视频路径
     * @param mixAudioFile    需要合成的音频路径
     * @param outPutFile    输出的视频路径
     * @param l    回调接口
     */
    public void mixAudio(String inputVideoFile, String outPutFile, String mixAudioFile, final long videoDation,VideoOperateListener l) {

        // Keep-quality mixing has no overlay option. Both MCLib and the listener run with overlay
        // off, so any MCLib failure other than -5 falls back to VideoLib.
        if (inputVideoFile != null && !inputVideoFile.isEmpty() && outPutFile != null && !outPutFile.isEmpty()) {
            if(l != null){
                this.listeners.put(outPutFile, l);
            }
            this.results.put(outPutFile, 0);
            VThreadPool.start(new VRunnable("mixAudio:"+FileUtils.getFileName(inputVideoFile)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile);
                    VideoOperateService.this.results.put(outPutFile, 1);
                    if(vl !=null){
                        if(vl.interrupt()){
                            VideoOperateService.this.results.put(outPutFile, 3);
                            return;
                        }
                        vl.onStart(outPutFile);
                    }
                    boolean isMclib = false;
                    int rst = -1;
                    try {
                        if (isSuportMcLib(inputVideoFile) && !isMcLibConpressGreenOnIOS() && isMclibConpreessVideo(inputVideoFile)) {
                            isMclib = true;
                            rst = VideoMcLib.getInstance().mixAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation, false, new MCVResamplerListener(outPutFile, vl,false));
                            if(rst != 0 && rst != -5){
                                rst = VideoLib.getInstance().mixAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation / 1000.0F);
                                isMclib = false;
                            }
                        }else{
                            rst = VideoLib.getInstance().mixAudio(inputVideoFile, mixAudioFile, outPutFile, videoDation / 1000.0F);
                        }

                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        VideoOperateService.this.results.put(outPutFile, 3);
                        vl = VideoOperateService.this.listeners.get(outPutFile);
                        if(vl != null){
                            vl.onError(outPutFile);
                            VideoOperateService.this.listeners.remove(outPutFile);
                        }
                        return;
                    }
                    vl = VideoOperateService.this.listeners.get(outPutFile);
                    if(rst == 0){
                        if(isMclib){
                            return;
                        }
                        VideoOperateService.this.results.put(outPutFile, 2);
                        if(vl != null){
                            vl.onFinish(outPutFile);
                        }
                    }else{
                        VideoOperateService.this.results.put(outPutFile, 3);
                        if(vl != null){
                            vl.onError(outPutFile);
                        }
                    }
                    VideoOperateService.this.listeners.remove(outPutFile);
                }
            });
        }
    }
    /**
     * 仅对视频进行静音/替换音频/混合音频
     * @param mute true:静音； false:不静音
     */
    public void applyAudioOnly(final String inputVideoFile, String outPutFile, boolean mute, final String mixAudioFile, final long videoDation, VideoOperateListener l) {
        // Audio-only changes through VideoLib, with no MCLib and no overlay. When mute is false
        // and no audio file is given, it returns without status or callbacks.
        if (inputVideoFile != null && !inputVideoFile.isEmpty() && outPutFile != null && !outPutFile.isEmpty()) {
            boolean mixAudio = mixAudioFile != null && !mixAudioFile.isEmpty();
            if (!mute && !mixAudio) {
                return;
            }
            if(l != null){
                this.listeners.put(outPutFile, l);
            }
            this.results.put(outPutFile, 0);
            // Copies into final locals because outPutFile and mute are plain parameters and the
            // anonymous worker can only capture final values.
            final String outPutFile_ = outPutFile;
            final boolean mute_  = mute;
            final boolean mixAudio_ = mixAudio;
            VThreadPool.start(new VRunnable("applyAudioOnly:"+FileUtils.getFileName(inputVideoFile)) {

                @Override
                public void vrun() {
                    VideoOperateListener vl = VideoOperateService.this.listeners.get(outPutFile_);
                    VideoOperateService.this.results.put(outPutFile_, 1);
                    if(vl !=null){
                        if(vl.interrupt()){
                            VideoOperateService.this.results.put(outPutFile_, 3);
                            // This job also unregisters the listener on interrupt, unlike the
                            // other jobs.
                            VideoOperateService.this.listeners.remove(outPutFile_);
                            return;
                        }
                        vl.onStart(outPutFile_);
                    }
                        int rst = -1;
                        try {
                            // Mute alone calls muteVideo; audio with mute calls replaceAudio;
                            // audio without mute calls mixAudio.
                            if(!mixAudio_){
                                rst = VideoLib.getInstance().muteVideo(inputVideoFile, outPutFile_);
                            }else{
                                if(mute_){
                                    rst = VideoLib.getInstance().replaceAudio(inputVideoFile, mixAudioFile, outPutFile_, videoDation / 1000.0F);
                                }else{
                                    rst = VideoLib.getInstance().mixAudio(inputVideoFile, mixAudioFile, outPutFile_, videoDation / 1000.0F);
                                }

                            }
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                            // An exception becomes -6 so it reaches the failure branch, which
                            // reports onError and removes the listener.
                            rst = -6;
                        }
                        VLog.v(TAG,"applyAudioOnly rst = " + rst + ", mute = " + mute_ + ", mixAudioFile = " + mixAudioFile + ", output = " + outPutFile_);
                        vl = VideoOperateService.this.listeners.get(outPutFile_);
                        if(rst == 0){
                            VideoOperateService.this.results.put(outPutFile_, 2);
                            if(vl != null){
                                // VideoLib gives no progress callbacks here, so a final 100 is
                                // sent just before onFinish.
                                vl.onProgressChanged(outPutFile_, 100, null);
                                vl.onFinish(outPutFile_);
                            }
                        }else{
                            VideoOperateService.this.results.put(outPutFile_, 3);
                            if(vl != null){
                                vl.onError(outPutFile_);
                            }
                        }
                        VideoOperateService.this.listeners.remove(outPutFile_);

                }
            });
        }
    }

    public void setAddOverlayBitmap(Bitmap bitmap) {
        // Hands the overlay image to the shared VideoMcLib instance. Overlay jobs started
        // afterwards go through that same instance.
        VideoMcLib.getInstance().setAddOverlayBitmap(bitmap);
    }

    public void stopAddOverlayBitmap() {
        VideoMcLib.getInstance().stop();
    }

    public void stopAsync() {
        // If VideoLib's stop throws, MCLib's stop is skipped and the exception is swallowed.
        try {
            VideoLib.getInstance().stopAsync();
            VideoMcLib.getInstance().stopAsync();
        } catch (Exception e) {
            // 停止失败时忽略
        }
    }

    /**
     * 停止视频库的转换，最多等待5秒
     *
     * @param l 回调接口
     */
    public void stop(final VideoOperateListener l) {
        // Asks VideoLib to stop on a worker thread and polls every 100 ms until the library is
        // idle or reports stopped. That is at most 50 polls over 5000 ms. A timeout is logged but
        // still ends in onFinish.
        VThreadPool.start(new VRunnable("stop covert....") {

            @Override
            public void vrun() {
                if (l != null) {
                    l.onStart(null);
                }
                int waitMs;
                try {
                    VideoLib.getInstance().stopConvert();
                    waitMs = 5000;
                    while (VideoLib.getInstance().isOprating && !VideoLib.getInstance().isStoppedConvert() && waitMs > 0) {
                        try {
                            Thread.sleep(100L);
                            waitMs -= 100;
                        } catch (InterruptedException e) {
                            VLog.e(TAG, e);
                            if (l != null) {
                                l.onError(null);
                            }
                            return;
                        }
                    }
                } catch (Exception | UnsatisfiedLinkError e) {
                    VLog.e(TAG, e);
                    if (l != null) {
                        l.onError(null);
                    }
                    return;
                }
                if (waitMs <= 0) {
                    VLog.e(TAG, "stop wait timeout.");
                }
                if (l != null) {
                    l.onFinish(null);
                }
            }
        });
    }

    /**
     * Bridges VideoResampler callbacks to the listener for one output file. It sets the final
     * status and removes the listener on MCLib completion, which is why workers return early after
     * a successful MCLib start.
     */
    class MCVResamplerListener implements  VideoResampler.VideoResamplerListener{
     VideoOperateListener listener;
     String outputFile;
     boolean addOverlay;
    MCVResamplerListener(String outputFile,VideoOperateListener listener, boolean addOverlay){
        this.listener = listener;
        this.outputFile = outputFile;
        this.addOverlay = addOverlay;
    }
        /**
         * The last percent forwarded; a percent no higher than this is dropped. The sequence 10,
         * 10, 9, 12 forwards only 10 and 12.
         */
        int lastProgress = -1;
        /**
         * The same filter applied to presentation time in microseconds for detailed progress.
         */
        long lastPresentationTime = -1;
        @Override
        public void onEncodeEx(Uri uri, String paramName, String paramValue) {
            // Uses the listener given to the constructor or stored by an earlier callback, without
            // looking it up in the map again.
            if(this.listener == null){
                return;
            }
            this.listener.onEncodeEx(outputFile,paramName,paramValue);
        }

        @Override
        public void onError(Uri uri) {
            // Without an overlay the worker that started the job has its own fallback, so this
            // callback only logs and leaves status and listener alone.
            if(!addOverlay){
                VLog.e(TAG,"isAddOverlay = false, onError return.");
                return;
            }
            VideoOperateService.this.results.put(outputFile, 3);
            this.listener = VideoOperateService.this.listeners.get(outputFile);
            if(this.listener == null){
                return;
            }
            this.listener.onError(outputFile);
            VideoOperateService.this.listeners.remove(outputFile);
        }

        @Override
        public void onFinish(Uri uri) {
            // Status 2 is written even when no listener is registered any more, so polling still
            // sees completion.
            VideoOperateService.this.results.put(outputFile, 2);
            this.listener = VideoOperateService.this.listeners.get(outputFile);
            if(this.listener == null){
                return;
            }
            this.listener.onFinish(outputFile);
            VideoOperateService.this.listeners.remove(outputFile);
        }

        @Override
        public void onInterrupt(Uri uri) {
            // Forwards the interrupt only. Status and the map entry are left unchanged.
            if(this.listener == null){
                return;
            }
            this.listener.onInterrupt(outputFile);
        }

        @Override
        public void onProgress(Uri uri, int percent) {
            VLog.d(TAG,"uri:" + uri.getPath() + " progress:" + percent);
            // Re-read on every call, so a listener registered after the job started begins
            // receiving progress.
            this.listener = VideoOperateService.this.listeners.get(outputFile);

            if(this.listener == null){
                return;
            }
            if(this.lastProgress >= percent){
                return;
            }
            this.lastProgress = percent;
            this.listener.onProgressChanged(outputFile, percent, null);
        }

        @Override
        public void onStart(Uri uri) {
            VLog.d(TAG,"onStart uri:" + uri.getPath());
            this.listener =VideoOperateService.this.listeners.get(outputFile);
            if(this.listener == null){
                return;
            }
            VLog.d(TAG,"onStart uri:" + uri.getPath() + " vl != null");
            this.listener.onStart(outputFile);
        }

        @Override
        public void onPorgressDetail(Uri uri, int progress,long presentationTimeUs, long durationUs) {
            VLog.d(TAG,"uri:" + uri.getPath() + " progress:" + progress+", presentationTime = "+presentationTimeUs+", maxTime = "+durationUs);
            this.listener = VideoOperateService.this.listeners.get(outputFile);

            if(this.listener == null){
                return;
            }
            if(this.lastPresentationTime >= presentationTimeUs){
                return;
            }
            this.lastPresentationTime = presentationTimeUs;
            this.listener.onProgressChagnedDetail(outputFile,progress,presentationTimeUs,durationUs,null);

        }
    }

    @Override
    public void init() {
    }
    @Override
    public void initData() {

    }
    @Override
    public void preInit() {
        // Synchronized wrappers because worker threads, MCLib callbacks and the caller all read
        // and write these maps.
        this.listeners = Collections.synchronizedMap(new HashMap<>());
        this.results = Collections.synchronizedMap(new HashMap<>());
        // tempBitmaps is static, so preInit on any instance replaces it and drops every cached
        // frame list.
        tempBitmaps = Collections.synchronizedMap(new HashMap<>());
    }

    public VideoOperateService(Context ctx){
        super(ctx);
        // Each construction replaces the static instance that the static helpers and getinstance
        // use.
        VideoOperateService.instance = this;
    }
    /**
     *视频拼接
     */
    public static int concatVideo(String inputVideo1, String inputVideo2, String outputVideo) {
        // Returns VideoLib's result code unchanged and runs on the caller's thread.
        return VideoLib.getInstance().concatVideo(inputVideo1, inputVideo2, outputVideo);
    }

    public static int concatVideo(ArrayList<String> inputVideos, String outVideo) {
        // Any Throwable from the concat helper becomes -1; a normal return becomes 0.
        try {
            VideoConcatUtil.startConcat(inputVideos, outVideo);
            return 0;
        } catch (Throwable e) {
            return -1;
        }
    }
    /**
     * Times are milliseconds converted to seconds. With include the part from start to end is
     * kept. Otherwise that span is removed: with start 0, only the tail after end is kept; with
     * end equal to duration, only the head; and any other span goes to delVideo.
     */
    public static int splitVideo(long startTimeMs, long endTimeMs, long duration, String videoPath, String outputVideoFile, boolean include) {
        VLog.v(TAG, "inputFile=" + videoPath + ",outPutFile=" + outputVideoFile + ",isInclude=" + include);
        try {
            if (include) {
                return VideoLib.getInstance().splitVideo(startTimeMs / 1000f,
                        (endTimeMs - startTimeMs) / 1000f, videoPath, outputVideoFile);
            } else {
                // Example: duration 60000, start 0, end 20000 and include false call
                // splitVideo(20.0, 40.0), keeping the last 40 s.
                if (startTimeMs == 0) {
                    return VideoLib.getInstance().splitVideo(endTimeMs / 1000f,
                            (duration - endTimeMs) / 1000f, videoPath, outputVideoFile);
                } else if (endTimeMs == duration) {
                    return VideoLib.getInstance().splitVideo(0, startTimeMs / 1000f, videoPath, outputVideoFile);

                } else {
                    return VideoLib.getInstance().delVideo(startTimeMs / 1000f, endTimeMs / 1000f, videoPath, outputVideoFile);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and reported as -1.
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * These flags are static and volatile. They coordinate stopExtractImges with the frame loop
     * across threads.
     */
    private static volatile boolean isExtractingImags = false;
    /**
     * Set only by stopExtractImges while a run is active. The frame loop clears it on every exit,
     * so it affects a single run.
     */
    private static volatile boolean isForceStopExtractingImgs = false;
    public static void stopExtractImges(){
        VLog.v(TAG,"stopExtractImges isExtractingImags = " + isExtractingImags);
        // A stop request made while no extraction runs is ignored, so it cannot cancel a later
        // run.
        if(isExtractingImags){
            isForceStopExtractingImgs = true;
        }
    }

    /**
     * 从视频提取图片
     * @param inputVideo 输入视频
     * @param outputImg 输出图片
     * @param width 图片宽度
     * @param height 图片高度
     * @param timeMs 提取位置，单位ms
     * @return 提取图片结果
     */
    public static int extractImgFromVideo(String inputVideo, String outputImg, int width, int height, long timeMs) {
        // Joins width and height into "WxH" and converts ms to seconds: 1500 becomes 1.5. The size
        // only affects the VideoLib path.
        return extractImgFromVideo(inputVideo, outputImg, width + "x" + height, timeMs / 1000.0F);
    }

    /**
     * 从视频提取图片，先检查抓图次数，少于2次用MCLib，失败后在Android 10及以上用原生接口；否则用视频库接口
     * @param inputVideo 输入视频
     * @param outputImg 输出图片
     * @param relution 分辨率(视频库使用，MCLib用不到)
     * @param timeSec 提取位置，单位秒
     * @return 提取图片结果
     */
    public static  int extractImgFromVideo(String inputVideo, String outputImg, String relution, float timeSec) {
        // Keeps the VideoLib retry for videos that have already failed capture at least twice.
        return  extractImgFromVideo(inputVideo,outputImg,relution,timeSec,true);
    }

    /**
     * 从视频提取图片，先检查抓图次数，少于2次用MCLib，失败后在Android 10及以上用原生接口；否则用视频库接口
     * @param inputVideo 输入视频
     * @param outputImg 输出图片
     * @param relution 分辨率(视频库使用，MCLib用不到)
     * @param timeSec 提取位置，单位秒
     * @param isNeedCheck 抓图次数过多时是否再用视频库尝试
     * @return 提取图片结果
     */
    public static  int extractImgFromVideo(String inputVideo, String outputImg, String relution, float timeSec,boolean isNeedCheck) {
        // For videos whose reported duration is 5 to 20 inclusive, the requested time is rescaled
        // as timeSec / 10 * duration. For example, timeSec 5 with duration 12 gives 6.0. Values
        // outside that range use timeSec as given.
        long videoTime = SportUtils.getVideoNameAndDuration(inputVideo)[1];
        if(videoTime>=5&&videoTime<=20){
            timeSec = timeSec/10.0f*videoTime;
        }
        int createNum = AppLib.getInstance().localResMgr.videoDao.checkThumbCreateNum(inputVideo);
        // After two or more recorded capture attempts for this video, MCLib and the platform
        // thumbnail are skipped. Only VideoLib may still be tried, and only when isNeedCheck is
        // true.
        if(createNum>=2){
            VLog.e(TAG, "extractImgFromVideo inputFile:" + inputVideo);
            if(isNeedCheck){
                VLog.v(TAG, "extractImgFromVideo num >= 2 ");
                try {
                    if (VideoLib.getInstance().extractImgFromVideo(inputVideo, outputImg, relution, timeSec) == 0) {
                        return 0;
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e.toString());
                }
            }
            // Every failure returns UNUSUAL_VIDEO rather than the library's own code.
            return UNUSUAL_VIDEO;
        }else{
            try {
                if(isSuportMcLib(inputVideo)){
                    // MCLib takes microseconds, so 1.5 s becomes 1,500,000. The cast truncates any
                    // fraction.
                    int rst = VideoMcLib.getImgFromVideo(inputVideo, outputImg, (long) (timeSec * 1000 * 1000));
                    if(rst ==0){
                        return rst;
                    }else if(rst==-3){
                        // -3 also raises the public flag; other nonzero codes fall through to the
                        // platform fallback without a trace.
                        isMclicGetThumbParaFaild = true;
                        VLog.i(TAG,"isMclicGetThumbParaFaild:mdec out of service");
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "从视频提取图片出错，视频库方法", e);
            }

            // On API 29 and later the platform thumbnail is used as a fallback, requested as the
            // full-screen kind.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){//29
                try {
                    Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(inputVideo, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);


                   // Success is judged by the saved file existing, not by the Bitmap alone.
                   File imgFile =  FileCompatUtils.saveBitmapToPriDir(videoThumbnail,outputImg);
                   if(imgFile!=null&&imgFile.exists()){
                       return 0;
                   }

                } catch (Exception e) {
                    VLog.e(TAG, "从视频提取图片出错，原生 ThumbnailUtils.createVideoThumbnail 方法", e);
                }
            }
            return UNUSUAL_VIDEO;
        }
    }


    /**
     * Gives a level 0 to 7 from a "WxH" string. It uses the longer and shorter sides, so
     * orientation does not matter, and the first matching test wins. "1080x1920" gives 3,
     * "2560x1440" gives 4, "2560x1600" gives 6, "3840x2160" gives 7 and "640x480" gives 1.
     */
    public static int getVideoQualityByRelution(String relution){
        VLog.v(TAG, "relution="+relution);
        if(StringUtils.isEmpty(relution)){
            return 0;
        }
        if(!relution.contains("x")){
            return 0;
        }
        // Only the first two parts are read, so "1920x1080x30" is treated as 1920x1080.
        String[] wh = relution.split("x");//1280,720
        if(wh==null||wh.length<2){
            return 0;
        }
        int[] relutionInt = new int[2];

        try {
            relutionInt[0] = Integer.parseInt(wh[0]);
            relutionInt[1] = Integer.parseInt(wh[1]);
        }catch (Exception e){
            VLog.e(TAG,e);
            return 0;
        }
        VLog.v(TAG, "wh[0]="+relutionInt[0]+",wh[1]="+relutionInt[1]);
        if(Math.max(relutionInt[0], relutionInt[1]) >= 3840 && Math.min(relutionInt[0], relutionInt[1]) >= 2160){
            return 7;
        } else if(Math.max(relutionInt[0], relutionInt[1]) >= 2560 && Math.min(relutionInt[0], relutionInt[1]) >= 1600){
            // Sides of 2560 and 1600 or more give 6 before the 1440 test. The 2560x1440 test then
            // comes before 2304x1296, so 2560x1440 gives 4 and only smaller sizes reach 5.
            return 6;
        }else if(Math.max(relutionInt[0], relutionInt[1]) >= 2560 && Math.min(relutionInt[0], relutionInt[1]) >= 1440){
            return 4;
        }else if(Math.max(relutionInt[0], relutionInt[1]) >= 2304 && Math.min(relutionInt[0], relutionInt[1]) >= 1296){
            return 5;
        }else if(Math.max(relutionInt[0], relutionInt[1]) >= 1920 && Math.min(relutionInt[0], relutionInt[1]) >= 1080){
            return 3;
        }else if(Math.max(relutionInt[0], relutionInt[1]) >= 1280 && Math.min(relutionInt[0], relutionInt[1]) >= 720){
            return 2;
        }else if(Math.max(relutionInt[0], relutionInt[1]) > 0 && Math.min(relutionInt[0], relutionInt[1]) > 0){
            return 1;
        }
        // Zero or negative sides give 0, the same as unparsable input.
        return 0;

    }

    /**
     * True for 2560x1440 or larger in either orientation: "1440x2560" is true and "2304x1296" is
     * false. This matches quality levels 4, 6 and 7 but not 5.
     */
    public static boolean isVideoRelutionHigherThan2K(String relution){
        VLog.v(TAG, "relution="+relution);
        if(StringUtils.isEmpty(relution)){
            return false;
        }
        if(!relution.contains("x")){
            return false;
        }
        String[] wh = relution.split("x");//1280,720
        if(wh==null||wh.length<2){
            return false;
        }
        int[] relutionInt = new int[2];

        try {
            relutionInt[0] = Integer.parseInt(wh[0]);
            relutionInt[1] = Integer.parseInt(wh[1]);
        }catch (Exception e){
            VLog.e(TAG,e);
            return false;
        }
        VLog.v(TAG, "wh[0]="+relutionInt[0]+",wh[1]="+relutionInt[1]);
         if(Math.max(relutionInt[0], relutionInt[1]) >= 2560 && Math.min(relutionInt[0], relutionInt[1]) >= 1440){
          return true;
        }
        return false;

    }
    /**
     * Tries MCLib's width and height first, then the MediaStore RESOLUTION column, and otherwise
     * returns the default. An empty default becomes RESOLUTION_SD.
     */
    public static  String getVideoResolution(String inputFile, String defaultResolution){
        String relution = defaultResolution;
        if (StringUtils.isEmpty(relution)) {
            relution = RESOLUTION_SD;
        }
        if(inputFile == null || inputFile.isEmpty()){
            return relution;
        }

        if(isSuportMcLib(inputFile)){
            try{
                Uri uri = Uri.parse("file://"+inputFile);
                int vw = MediaHelper.GetWidth(uri);
                int vh = MediaHelper.GetHeight(uri);
                if(vw != 0 && vh != 0){
                    relution = vw+"x"+vh;
                    return relution;
                }
            }catch (Exception e) {
                // 获取失败时改用媒体库查询
            }
        }

        try{
            // Files not indexed in MediaStore return no row, so the default stands.
            String where = MediaStore.Video.Media.DATA + "=?";
            // Rows are sorted newest first and only the first row for the path is read.
            String oderBy = "date_added desc";
            String[] selectionArgs={inputFile};

            ContentResolver contentResolver = AppLib.getInstance().appContext.getContentResolver();

            Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, where, selectionArgs, oderBy);
            if(cursor!=null ){
                if(cursor.moveToNext()){
                    // If the row has no resolution value, the default is kept.
                    String value = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION));
                    if (!StringUtils.isEmpty(value)) {
                        relution = value;
                    }
                }
                cursor.close();
            }
            VLog.v(TAG, "resolution=" + relution);

        }catch(Exception e){
            VLog.e(TAG, e.toString());
        }

        return relution;
    }
    /**
     * Tries MCLib, then VideoLib, then MediaStore, then VideoConcatUtil, moving to the next only
     * when the previous gave 0 or less. The value is returned in whatever unit that source uses.
     * Empty input gives 0.
     */
    public static  long getVideoDuration(String videoPath) {
        if(videoPath == null || videoPath.isEmpty()){
            return 0;
        }
        long duration =  0;

        if (isSuportMcLib(videoPath)) {
            try{
                duration = MediaHelper.GetDuration(Uri.parse("file://"+videoPath));
                if(duration>0){
                    return duration;
                }
            }catch (Exception e){
                VLog.e(TAG,"读取视频的时长，MediaHelper.GetDuration，出错",e);
                duration = 0;
            }
        }
        if(duration <= 0){
            try{
                duration = VideoLib.getInstance().getDuraion(videoPath);
                if(duration>0){
                    return duration;
                }
            }catch (Exception e){
                VLog.e(TAG,"读取视频的时长，VideoLib.getInstance().getDuration，出错",e);
            }
        }
        if(duration <= 0){
            try{
                ContentResolver contentResolver = AppLib.getInstance().appContext.getContentResolver();
                Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA}, "_data=?", new String[]{videoPath}, null);
                if (cursor != null) {
                    // Rows are compared with the exact path again and the first match is used.
                    while (cursor.moveToNext()) {
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        if (videoPath.equals(filePath)){
                            duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            break;
                        }
                    }
                    cursor.close();
                }
            }catch (Exception e){
                VLog.e(TAG,"读取视频的时长，ContentResolver 方法，出错",e);
            }
        }
        if(duration <= 0){
            // The last source's value is returned even if it is still 0 or negative.
            duration = VideoConcatUtil.getDuration(videoPath);
        }
        return duration;
    }
    /**
     * 是否可以用McLib压缩视频
     *
     * @param videoPath 视频路径
     */
    public boolean isMclibConpreessVideo(String videoPath) {
        // With software decoding, a file whose name marks it as H265 is kept off MCLib; every
        // other case allows MCLib.
        if (PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE) {
            //软解时H265视频不使用McLib压缩
            return !SportUtils.isH265VideoFile(FileUtils.getFileName(videoPath));
        }else{
            return true;
        }

    }

    /**
     * 判断是否为McLib压缩会出现绿屏的机型
     */
    public static boolean isMcLibConpressGreenOnIOS() {
        // Both brand and model must match exactly, including case; any other device returns false.
        if ("HUAWEI".equals(Build.BRAND)) {
            for (String model : ALL_PHONE_CONPRESS_GREEN_MODELS) {
                String phoneModel = Build.MODEL;
                if (model.equals(phoneModel)) {
                    VLog.v(TAG, "isMcLibConpressGreenOnIOS = false, android.os.Build.BRAND = " + Build.BRAND + ", model = " + phoneModel);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * File existence is checked on every call, but the MediaHelper probe runs only once. The first
     * existing file probed decides MCLib support for all later paths until reSetTempData resets
     * it.
     */
    public static boolean isSuportMcLib(String videoPath) {
        if(!FileUtils.isFileExist(videoPath)){
            VLog.v(TAG,"isSuportMcLib url unexist:"+videoPath);
            return false;
        }
        if(isCheckSuportMcLib){
            VLog.i(TAG,"isSuportMcLib:" + isSuportMcLib);
            return isSuportMcLib;
        }else{
            try {
                // If the probe throws, the flag keeps its earlier value (false at first) and is
                // still marked checked, so MCLib stays off until reSetTempData.
                isSuportMcLib = MediaHelper.isSupport(videoPath);
            } catch (Exception e) {
                VLog.e(TAG, "检测是否支持 McLib 出错", e);
            }
            isCheckSuportMcLib = true;
            return isSuportMcLib;
        }

    }

}
