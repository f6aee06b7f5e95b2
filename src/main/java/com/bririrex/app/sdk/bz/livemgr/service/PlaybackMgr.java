/*
 * Keeps a time-ordered list of playback thumbnail images for one device at a time, and fills it by
 * downloading thumbnail packages or single images from the device on pool threads. Two start
 * methods launch one of three worker tasks and set the shared isThumbDowning and isStopDown flags.
 * Each task loops: it picks the next missing item near the current play time or near the item just
 * tried, downloads it through the device's file transport, collects finished folder names and
 * hands them in batches to addThumbFolderList. addThumbFolderList parses image timestamps into
 * thumbList under thumbListLock, sorts the list and notifies listeners. updateThumbPath must run
 * before path building, because most paths are built from PLAYBACK_THUMB_FOLDER.
 */
package com.bririrex.app.sdk.bz.livemgr.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.transport.ITransport;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class PlaybackMgr {
    private static final    String TAG                  = "PlaybackMgr";
    /**
     * Subfolder name used by PLAYBACK_THUMB_FOLDER until updateThumbPath points it at a device
     * folder; clearInexistentDeviceFolder also keeps an entry with this name.
     */
    private static final    String PLAYBACK_DFT_THUMB_FOLDER   = "temp";
    /**
     * Instance field that updateThumbPath reassigns to a device folder ending in "/"; callers
     * append folder and package names directly onto it, so they rely on that trailing separator.
     */
    public                  String PLAYBACK_THUMB_FOLDER = StorageMgr.CACHE_PATH_PB + PLAYBACK_DFT_THUMB_FOLDER;
    /**
     * Names spared when folders are deleted; index 0 is ".nomedia", the Android marker that keeps
     * media scanners out of the cache.
     */
    private static  final   String[] filterList         = {".nomedia"};
    /**
     * Number of collected folder names after which the tar and single-image tasks flush their
     * batch to addThumbFolderList.
     */
    private static final    int NOTIFY_DOWNLOAD_SIZE    = 10;
    /**
     * In scanNativeThumbData, how many existing folders are loaded between intermediate sorts of
     * thumbList.
     */
    private static final    int NOTIFY_SCAN_SIZE    = 50;

    /**
     * Sorted ascending by time after every batch add; the methods here that change it do so while
     * holding thumbListLock.
     */
    public                List<ThumbInfo> thumbList      = new LinkedList<>();
    public                Object thumbListLock      = new Object();
    /**
     * While true, deleteOnePlaybackFile calls with delete == false are queued instead of applied;
     * scanNativeThumbData resets it to false in its finally block.
     */
    public                boolean    isAllDownloading = false;

    /**
     * Registered listeners with no duplicates; the list is synchronized on itself when changed or
     * iterated.
     */
    private               ArrayList<UpdateThumbListener>    thumbListeners  = new ArrayList<UpdateThumbListener>();
    private List<PlaybackFileInfo> allDownloadingAddFileCache = new LinkedList<>();
    /**
     * Records whose thumbnail removal was deferred by deleteOnePlaybackFile while isAllDownloading
     * was set.
     */
    private List<PlaybackFileInfo> allDownloadingDelFileCache = new LinkedList<>();
    /**
     * Set when a task is launched and cleared in that task's onFinished; both start methods return
     * early while it is set, so a second start during a run is ignored.
     */
    private                             volatile boolean     isThumbDowning   = false;
    /**
     * Polled by every task loop and returned by each listener's isInterrupt; starting a task sets
     * it false and stopDownloadThumbTask sets it true.
     */
    private                             volatile boolean     isStopDown       =true;

    /**
     * Play position in seconds, the same scale as PlaybackFileInfo start and end times;
     * Long.MAX_VALUE means no position has been set.
     */
    private long playTime = Long.MAX_VALUE;

    /**
     * Orders thumbnails by ascending time; entries with equal times compare as 0, so
     * Collections.sort keeps their relative order.
     */
    private Comparator<ThumbInfo> thumbComparator = new Comparator<PlaybackMgr.ThumbInfo>() {

        @Override
        public int compare(ThumbInfo lhs, ThumbInfo rhs) {
            if(lhs.time > rhs.time){
                return 1;
            }else if(lhs.time < rhs.time){
                return -1;
            }else{
                return 0;
            }
        }
    };


    /**
     * One image path with its capture time in milliseconds since the epoch, parsed from the file
     * name as UTC by getThumbTime.
     */
    public static class ThumbInfo {
        public String  fullPath;
        public long    time;
        public boolean isLive = false;

        public ThumbInfo(String fullPath, long time) {
            this.fullPath = fullPath;
            this.time = time;
        }

        @Override
        public String toString() {
            return "ThumbInfo [fullPath=" + fullPath + ", time=" + time + ", isLive=" + isLive + "]";
        }
    }

    /** 后路设备的文件名改为“_A.tar”结尾*/
    private String changeRearCamFileName(Device dev, String fileName){
        // Appends "_A" for post-camera devices, for example "abc.tar" becomes "abc_A.tar". The
        // name is returned unchanged for a null device, a non-rear device, an empty name or a name
        // whose base part is empty.
        if(dev == null || !dev.isPostCamDev() || StringUtils.isEmpty(fileName)){
            return fileName;
        }
        String nameNoExt = FileUtils.getFileNameNoEx(fileName);
        if(StringUtils.isEmpty(nameNoExt)){
            return fileName;
        }
        String fileNameNew = nameNoExt+ "_A.tar";
        VLog.v(TAG, "fileName:"+fileName+"--->"+fileNameNew);
        return fileNameNew;
    }

    /**
     * Receives only the entries added by one batch, sorted by time; it is called on the thread
     * that adds them, while thumbListLock and the listener list lock are held.
     */
    public interface UpdateThumbListener {
        /**
         * @param addT 新增的记录
         * */
        void updateThumb( List<ThumbInfo> addT );
    }

    /**
     * 清楚所有不存在设备的回放文件夹
     */
    public static void clearInexistentDeviceFolder(final List<Device> devs) {
        // Runs on a pool thread, so the call returns before anything is deleted.
        VThreadPool.start(new VRunnable("clear_inexistent_device_folder") {
            @Override
            public void vrun() {
                // ".nomedia" and "temp" start the keep-list so that the later sweep of the cache
                // root keeps the shared temp folder.
                List<String> fListExcept = new ArrayList<>();
                fListExcept.add(PlaybackMgr.filterList[0]);
                fListExcept.add(PLAYBACK_DFT_THUMB_FOLDER);
                // The shared "temp" folder is emptied first, keeping only ".nomedia" and an entry
                // named "temp" itself; then every folder under the root that is not in the list is
                // removed, including folders for devices no longer in devs.
                FileUtils.DeleteFolder(StorageMgr.CACHE_PATH_PB + PLAYBACK_DFT_THUMB_FOLDER,
                        fListExcept.toArray(new String[fListExcept.size()]));

                // With null or empty devs, only ".nomedia" and "temp" survive the root sweep.
                if (devs != null && !devs.isEmpty()) {
                    for (Device d : devs) {
                        // Uses the same trimmed bssid that updateThumbPath turns into a folder
                        // name, so each listed device keeps its cache.
                        fListExcept.add(FileUtils.forceTrimFileName(d.bssid));
                    }
                }

                FileUtils.DeleteFolder(StorageMgr.CACHE_PATH_PB, fListExcept.toArray(new String[fListExcept.size()]));
            }
        });
    }


    public void deleteOldThumbGroup(final List<String> needExistList, final String rootThumbFolderFullPath ){
        // Folder names are yyyyMMddHHmmss strings, so comparing names compares times.
        VLog.v(TAG, "delete old thumb group begin. need exist list: "+(needExistList == null ? "null" : needExistList.size()));

        File rootHanleFile = new File(rootThumbFolderFullPath);
        File[] fList = rootHanleFile.listFiles();

        // A missing or unreadable root yields null and nothing is deleted.
        if(fList == null){
            return;
        }

        // With no list to keep, every subfolder except ".nomedia" is removed entirely.
        if(needExistList == null || needExistList.isEmpty()){
            for(File f : fList){
                if(f.exists() && f.isDirectory() && !filterList[0].equals(f.getName())){
                    FileUtils.DeleteFolder(f.getAbsolutePath(), null);
                }
            }
            return;
        }

        // The last entry of needExistList acts as the cut-off; folders whose names sort at or
        // after it are never touched.
        String minThumbName = needExistList.get(needExistList.size()-1);

        for(File f : fList){
            String fName = f.getName();
            if(!f.exists() || !f.isDirectory() || filterList[0].equals(fName)){
                continue;
            }
            // Only folders older than the cut-off are candidates, and any of those still named in
            // needExistList is kept.
            if(fName.compareTo(minThumbName) < 0){
                if(!needExistList.contains(fName)){
                    FileUtils.DeleteFolder(f.getAbsolutePath(), filterList);
                }
                // Pauses 1 ms after each folder older than the cut-off, whether or not it was
                // deleted.
                TimeUtils.sleep(1);
            }
        }
    }


    public PlaybackMgr() {

    }

    public void startDownloadThumbTask(final Device dev) {
        LogcatUtils.printStack(TAG, "startDownloadThumbTask");
        // Returns without starting when the device is null or its playback storage is
        // inaccessible, when thumbnails are unsupported, or when a task is already running.
        if(dev == null){
            VLog.v(TAG, "startDownloadThumbTask dev is null");
            return;
        }
        if(!dev.isPlaybackStorageAccessible() || !dev.capacity.isSupportThumb || this.isThumbDowning) {
            VLog.v(TAG, "startDownloadThumbTask dev.capacity.isSupportThumb："+dev.capacity.isSupportThumb+"  isThumbDowning："+ isThumbDowning+"  "+dev);
            return;
        }

        // Both flags are set before the thread is queued, so a repeated call returns at once and
        // the new loop does not see a stale stop request.
        this.isStopDown = false;
        this.isThumbDowning = true;

        // Devices in tar_download_mode 1 fetch one image per recording instead of tar packages.
        if(dev.params.tar_download_mode ==1){
            downOneThumbTast(dev);
            return;
        }

        // A post-camera device follows its parent's mode, so a rear camera under a mode-1 parent
        // also fetches single images.
        if(dev.isPostCamDev() && dev.getParentDev() != null && dev.getParentDev().params.tar_download_mode ==1){
            downOneThumbTast(dev);
            return;
        }

        // The default path downloads tar packages chosen around the current play time.
        VThreadPool.start(new DownloadThumbTask(this, "download_thumb_thread:" + dev.macAddr + "device is rear?:"+dev.isPostCamDev(), dev));
    }

    public void downOneThumbTaskS3(final Device dev){
        // Unlike startDownloadThumbTask, this path checks only the running flag before launching
        // the task that walks the device's video list.
        if(isThumbDowning){
            return;
        }
        this.isStopDown = false;
        this.isThumbDowning = true;

        VThreadPool.start(new S601DownloadThumbTask(this, "S601_download_thumb_thread:" + dev.macAddr, dev));
    }

    public void stopDownloadThumbTask() {
        // Only raises the flag: loops leave after their current download returns, and listeners
        // report it through isInterrupt. isThumbDowning stays set until the task's onFinished
        // runs.
        this.isStopDown = true;
    }

    private void downOneThumbTast(final Device dev){
        // Logs whether the device is a rear camera, then queues the single-image task.
        VLog.v(TAG, "当前下载设备缩略图是否后路设备:"+dev.isPostCamDev());
        VThreadPool.start(new DownloadOneThumbTask(this, "download_one_thumb_thread:" + dev.macAddr, dev));
    }


    /**
     * Handles results of tar package downloads for DownloadThumbTask: checks size, unpacks, and
     * records either the folder name or a failure.
     */
    private static class DownloadThumbListener implements DownloadProgressListener {
        final DownloadThumbTask task;
        DownloadThumbListener(DownloadThumbTask task) {
            this.task       = task;
        }

        @Override
        public void onStart(long totalLen) {
        }

        @Override
        public void onStopped(String time) {
        }

        @Override
        public void onFinish(String filePath) {
            // A file under 100 bytes is not accepted as a package; its text content is logged, it
            // is deleted and counted as a failure.
            boolean isValid = new File(filePath).length() >= 100;
            if(!isValid){
                task.playbackMgr.getContentErrorTar(filePath);
                FileUtils.deleteFile(filePath);
                onDownError(null);
                VLog.i(TAG, filePath+" untar error, please check.");
                return;
            }

            // Unpacks into the current device folder; only a successful unpack leads to the folder
            // check.
            if(CommonUtil.unTar(filePath, task.playbackMgr.PLAYBACK_THUMB_FOLDER, true)){
                // Removing "_A" maps a rear-camera package name made by changeRearCamFileName back
                // to the folder name used on disk.
                String  folderName = FileUtils.getUrlFileName(filePath).replace("_A", "");
                File folder = new File(task.playbackMgr.PLAYBACK_THUMB_FOLDER + folderName);
                // A name is queued only when its folder now exists; otherwise the package counts
                // as a failure, so it is skipped after three tries.
                if(folder.exists() && folder.isDirectory()) {
                    task.fileNameList.add(folderName);
                } else {
                    onDownError(null);
                }
                VLog.v(TAG, "thumb tar download  untar ok:"+filePath+"==="+task.fileNameList.size());
            }else{
                task.playbackMgr.getContentErrorTar(filePath);
                FileUtils.deleteFile(filePath);
                onDownError(null);
                VLog.i(TAG, filePath+" untar error, please check.");
            }

        }

        @Override
        public void onDownloadSize(long size) {

        }

        @Override
        public boolean isInterrupt() {
            return task.playbackMgr.isStopDown;
        }

        @Override
        public void onDownError(TransportException e) {
            VLog.i(TAG, "DownloadProgressListener onDownError:"+e+" "+task.downName);
            if (task.errorCountMap.containsKey(task.downName)) {
                task.errorCountMap.put(task.downName, task.errorCountMap.get(task.downName) + 1);
            } else {
                task.errorCountMap.put(task.downName, 1);
            }
            TimeUtils.sleep(333);
        }
    }

    /**
     * Loop state for tar downloads: downName is the package in flight, fileNameList holds unpacked
     * folders not yet flushed, and errorCountMap holds failure counts per package name.
     */
    private static class DownloadThumbTask extends VRunnable {
        final PlaybackMgr                     playbackMgr;
        final Device                          device;
        String                                downName;
        ArrayList<String>                fileNameList = new ArrayList<>();
        HashMap<String, Integer>       errorCountMap= new HashMap<>();

        DownloadThumbTask(PlaybackMgr playbackMgr, String threadName, Device device) {
            super(threadName);
            this.playbackMgr       = playbackMgr;
            this.device     = device;
        }

        private Set<String> getSkipSet() {
            // Rebuilt before each search, for example a name that failed on three passes has
            // counts 1, 2, 3 and is then excluded.
            Set<String> result = new HashSet<>();
            for (Map.Entry<String, Integer> entry : errorCountMap
                .entrySet()) {
                if (entry.getValue() >= 3) {
                    result.add(entry.getKey());
                }
            }

            return result;
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            playbackMgr.isThumbDowning = false;
        }

        @Override
        public void vrun() {
            TimeUtils.sleep(100);
            ITransport t;
            try {
                // The folder must point at this device before any name search, because both the
                // search and the listener build paths from PLAYBACK_THUMB_FOLDER.
                playbackMgr.updateThumbPath(device);
                t = device.getTransportLayer(Device.FILE_TP);
            } catch (TransportUnInitiallizedException e) {
                VLog.e(TAG, e);
                return;
            }
            DownloadProgressListener l = new DownloadThumbListener(this);

            // The target is recomputed after every download, so a change of play position between
            // downloads changes which package comes next.
            downName = playbackMgr.getNoDownThumbPackeNameByPlayTime(device, playbackMgr.getCurrentPlayTime(),
                getSkipSet());
            while (downName != null && !playbackMgr.isStopDown) {
                // Returns as soon as storage becomes inaccessible; the stop flag and an exhausted
                // search end the loop instead.
                if(!device.isPlaybackStorageAccessible()){
                    return;
                }
                // Saves the package under its own name in the device folder; the listener then
                // unpacks it.
                File temp = new File(playbackMgr.PLAYBACK_THUMB_FOLDER + downName);
                t.download(downName, temp, l, device.isUnLimitBrandWidth());
                downName = playbackMgr.getNoDownThumbPackeNameByPlayTime(device, playbackMgr.getCurrentPlayTime(), getSkipSet());
                // Flushes every 10 folders, and also flushes what is pending when the search ends
                // or a stop is seen. While thumbList is still empty it flushes after 2, so the
                // first thumbnails appear early; an empty batch still notifies listeners with an
                // empty list.
                if (fileNameList.size() >= NOTIFY_DOWNLOAD_SIZE) {
                    playbackMgr.addThumbFolderList(fileNameList);
                    fileNameList.clear();
                } else if (downName == null || playbackMgr.isStopDown || (playbackMgr.thumbList.size() == 0 && fileNameList.size() >= 2)) {
                    playbackMgr.addThumbFolderList(fileNameList);
                    fileNameList.clear();
                }
            }
        }
    }

    /**
     * 一次下载一个
     */
    private static class DownloadOneThumbListener implements DownloadProgressListener {
        /**
         * Result handler for single-image downloads, where each recording's image is saved into
         * its own folder.
         */
        final DownloadOneThumbTask task;

        DownloadOneThumbListener(DownloadOneThumbTask task) {
            this.task = task;
        }

        @Override
        public void onStart(long totalLen) {

        }

        @Override
        public void onStopped(String time) {
        }

        @Override
        public void onFinish(String filePath) {
            File tempFile = new File(filePath);
            // The same 100-byte threshold as for packages; a smaller file is logged, deleted and
            // counted as a failure.
            boolean isValid = tempFile.length() >= 100 ? true : false;
            VLog.v(TAG, "is Valid = " + isValid + ", file name = " + filePath);
            if (!isValid) {
                task.playbackMgr.getContentErrorTar(filePath);
                FileUtils.deleteFile(filePath);
                onDownError(null);
                VLog.i(TAG, filePath + "  error, please check.");
                return;
            }

            // 获取文件名称进行保存
            String folderName = FileUtils.getUrlFileName(filePath);
            // Accepted only if a directory of that name exists under the current folder, which
            // getNewFolderFilePath creates before the download.
            File folder = new File(task.playbackMgr.PLAYBACK_THUMB_FOLDER + folderName);

            if (folder.exists() && folder.isDirectory()) {
                task.fileNameList.add(folderName);
                VLog.v(TAG, "thumb  download name = " + folderName + task.fileNameList.size() + " bssid = " + task.device.bssid + " filePath = " + filePath + " folder = " + folder);
            } else {
                onDownError(null);
            }
        }

        @Override
        public void onDownloadSize(long size) {

        }

        @Override
        public boolean isInterrupt() {
            return task.playbackMgr.isStopDown;
        }

        @Override
        public void onDownError(TransportException e) {
            // Counts are keyed by task.downName; getPlaybackFileByName skips names with 3 or more
            // failures.
            if (task.errorCountMap.containsKey(task.downName)) {
                task.errorCountMap.put(task.downName, task.errorCountMap.get(task.downName) + 1);
            } else {
                task.errorCountMap.put(task.downName, 1);
            }
            TimeUtils.sleep(333);
        }
    }

    /**
     * 一次下载一个， 与下载一组处理方式不一样
     */
    private static class DownloadOneThumbTask extends VRunnable {
        /**
         * Loop state for single-image downloads: downName is the recording name being fetched,
         * plus the pending folder list and failure counts.
         */
        final PlaybackMgr                     playbackMgr;
        final Device                          device;
        String                                downName;
        ArrayList<String> fileNameList = new ArrayList<>();
        HashMap<String, Integer> errorCountMap= new HashMap<>();

        DownloadOneThumbTask(PlaybackMgr playbackMgr, String threadName, Device device) {
            super(threadName);
            this.playbackMgr       = playbackMgr;
            this.device     = device;
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            // Clears the running flag so that a later start call can launch a new task.
            playbackMgr.isThumbDowning = false;
        }

        @Override
        public void vrun() {
            TimeUtils.sleep(100);

            ITransport t;
            try {
                // Points PLAYBACK_THUMB_FOLDER at this device before getNewFolderFilePath is used.
                playbackMgr.updateThumbPath(device);
                t = device.getTransportLayer(Device.FILE_TP);
            } catch (TransportUnInitiallizedException e) {
                VLog.e(TAG, e);
                return;
            }
            DownloadProgressListener l = new DownloadOneThumbListener(this);

            // "fist" is the marker that getPlaybackFileByName answers with the last entry of the
            // device's video list.
            downName = playbackMgr.getPlaybackFileByName("fist", device, errorCountMap);
            while (downName != null && !playbackMgr.isStopDown) {
                if(!device.isPlaybackStorageAccessible()){
                    return;
                }

                // 缩略图名称：去掉扩展名后加“_T.jpg”
                String thumbName = FileUtils.getFileNameNoEx(downName);
                thumbName += "_T.jpg";
                // Passing true creates the target folder; the result has the form
                // folder/folder.jpg.
                String filePath = playbackMgr.getNewFolderFilePath(device, downName, true);
                VLog.v(TAG, " miniOne 1111 download downName:"+downName+" savePath:"+filePath);
                // Devices flagged by VerConstant as needing one-by-one downloads get an extra 100
                // ms gap between requests.
                if(VerConstant.isDeviceNeedDownloadOneByOne(device)){
                    TimeUtils.sleep(100);
                }
                // Requests the "_T.jpg" name from the device but stores it at the local folder
                // path.
                t.download(thumbName, new File(filePath), l, device.isUnLimitBrandWidth());
                String tempName = downName;
                // The next name is searched relative to the one just tried: older entries first,
                // then newer.
                downName = playbackMgr.getPlaybackFileByName(tempName, device, errorCountMap);
                // Same flush rules as the tar task: batches of 10, the final remainder, or 2 while
                // thumbList is empty.
                if (fileNameList.size() >= NOTIFY_DOWNLOAD_SIZE) {
                    playbackMgr.addThumbFolderList(fileNameList);
                    fileNameList.clear();
                } else if (downName == null || playbackMgr.isStopDown || (playbackMgr.thumbList.size() == 0 && fileNameList.size() >= 2)) {
                    playbackMgr.addThumbFolderList(fileNameList);
                    fileNameList.clear();
                }
            }
        }
    }

    /**
     * Result handler for S601 downloads; there is no folder check, so any file of at least 100
     * bytes is queued by its name.
     */
    private static class S601ThumbListener implements DownloadProgressListener {

        final S601DownloadThumbTask task;

        S601ThumbListener(S601DownloadThumbTask task) {
            this.task = task;
        }

        @Override
        public void onStart(long totalLen) {

        }

        @Override
        public void onStopped(String time) {
            VLog.v(TAG, "S601 thumb onStopped:" + time);
        }

        @Override
        public void onFinish(String filePath) {
            // Uses FileUtils.getFileSize rather than File.length, but applies the same 100-byte
            // threshold.
            long fileSize = FileUtils.getFileSize(new File(filePath));
            boolean isValid = fileSize >= 100;

            VLog.v(TAG, "S601 thumb onFinish, is Valid = " + isValid + ", file name = " + filePath);
            if (!isValid) {
                FileUtils.deleteFile(filePath);
                onDownError(null);
                VLog.i(TAG, "S601 thumb"+ filePath + "  error, please check.");
                return;
            }

            // 获取文件名称进行保存
            String folderName = FileUtils.getUrlFileName(filePath);
            task.fileNameList.add(folderName);
            VLog.v(TAG, "S601 thumb download name = " + folderName + " fileNameList.size = " + task.fileNameList.size() + " bssid = " + task.device.bssid + " filePath = " + filePath);
        }

        @Override
        public void onDownloadSize(long size) {

        }

        @Override
        public boolean isInterrupt() {
            return task.playbackMgr.isStopDown;
        }

        @Override
        public void onDownError(TransportException e) {
            VLog.v(TAG, "S601 thumb onDownError:" + e);
            // Failures are keyed by the current DevFileInfo name; nothing is counted when no file
            // is current.
            if(task.currentFile != null){
                if (task.errorCountMap.containsKey(task.currentFile.name)) {
                    task.errorCountMap.put(task.currentFile.name, task.errorCountMap.get(task.currentFile.name) + 1);
                } else {
                    task.errorCountMap.put(task.currentFile.name, 1);
                }
            }
            TimeUtils.sleep(333);
        }
    }

    /**
     * Walks DevFileInfo records rather than names; currentFile is the record in flight and is also
     * read by the listener for failure counting.
     */
    private static class S601DownloadThumbTask extends VRunnable {
        final PlaybackMgr playbackMgr;
        final Device device;
        DevFileInfo currentFile;
        final ArrayList<String> fileNameList = new ArrayList<>();
        final HashMap<String, Integer> errorCountMap = new HashMap<>();


        S601DownloadThumbTask(PlaybackMgr playbackMgr, String threadName, Device device) {
            super(threadName);
            this.playbackMgr = playbackMgr;
            this.device = device;
        }

        @Override
        protected void onFinished() {
            super.onFinished();
            playbackMgr.isThumbDowning = false;
        }

        @Override
        public void vrun() {
            TimeUtils.sleep(100);

            ITransport t;
            try {
                playbackMgr.updateThumbPath(device);
                t = device.getTransportLayer(Device.FILE_TP);
            } catch (TransportUnInitiallizedException e) {
                VLog.e(TAG, e);
                return;
            }
            DownloadProgressListener l = new S601ThumbListener(this);

            // A null argument makes the search start from the last record in the device's list.
            currentFile = playbackMgr.getPlaybackFileByNameMStar(null, device, errorCountMap);
            while (currentFile != null && !playbackMgr.isStopDown) {
                if (!device.isPlaybackStorageAccessible()) {
                    return;
                }
                // The remote path is the record's s3ThumbUrl with "/SD" replaced by "thumb", for
                // example "/SD/a.jpg" becomes "thumb/a.jpg".
                String thumbName = currentFile.s3ThumbUrl.replace("/SD", "thumb");

                String filePath = playbackMgr.getNewFolderFilePath(device, currentFile.name, true);
                VLog.v(TAG, "S601 thumb download downName:" + currentFile.name + " savePath:" + filePath);
                File temp = new File(filePath);
                // An existing local file is neither downloaded nor queued, because the listener is
                // not called for it.
                if (temp.exists()) {
                    VLog.v(TAG, "S601 thumb savePath exists");
                } else {
                    if (VerConstant.isDeviceNeedDownloadOneByOne(device)) {
                        TimeUtils.sleep(100);
                    }
                    VLog.d(TAG, "S601 thumb download, downPath:" + thumbName);
                    t.download(thumbName, temp, l, device.isUnLimitBrandWidth());
                }
                currentFile = playbackMgr.getPlaybackFileByNameMStar(currentFile, device, errorCountMap);
                // Flushes in batches of 4, or on exhaustion, a stop, or 2 ready while thumbList is
                // empty.
                if (currentFile == null || playbackMgr.isStopDown || (playbackMgr.thumbList.size() == 0 && fileNameList.size() >= 2) || fileNameList.size() >= 4) {
                    playbackMgr.addThumbFolderList(fileNameList);
                    fileNameList.clear();
                }
            }
        }
    }

    /**
     * Synchronized on the manager, not thumbListLock, and returns the live list rather than a
     * copy.
     */
    public synchronized List<ThumbInfo> getThumbList() {
        return thumbList;
    }

    public void addThumbFolderList(List<String> folderList) {
        // Two ThumbInfo objects are built per image, so the batch handed to listeners shares no
        // entries with thumbList. Entries are not de-duplicated if a folder is added twice.
        synchronized(thumbListLock){
            List<ThumbInfo>addT  = new ArrayList<ThumbInfo>();

            for(String f : folderList){
                File folder = new File(PLAYBACK_THUMB_FOLDER+f);
                if(folder.exists()&&folder.isDirectory()){
                    // Only direct children are read; a name that fails getThumbTime is skipped.
                    File[] fList = folder.listFiles();
                    if(fList != null){
                        // The try is per folder, so an exception skips only that folder's
                        // remaining files.
                        try{
                            for(int i=0;i<fList.length;i++){
                                long time = getThumbTime(fList[i].getName());
                                if(-1 != time){
                                    thumbList.add(new ThumbInfo(fList[i].getCanonicalPath(), time));
                                    addT.add(new ThumbInfo(fList[i].getCanonicalPath(), time));
                                }
                            }
                        }catch (Exception e) {
                            VLog.e(TAG, e);
                        }

                    }
                }
            }

            // Sorting the whole list after every batch keeps getThumbImgByTime's ascending scan
            // valid.
            Collections.sort(thumbList, thumbComparator);
            notifyThumbUpdate(addT);
        }
    }

    public void clearThumb(boolean clearFile) {
        // With clearFile, the current device folder is emptied except for ".nomedia"; the list is
        // cleared either way.
        synchronized(thumbListLock){
            if(clearFile){
                FileUtils.DeleteFolder(PLAYBACK_THUMB_FOLDER,filterList);
            }
            thumbList.clear();
        }
    }

    /**
     * 根据时间获得视频截图的全路径，为上个和下一个的中间值
     */
    public String getThumbImgByTime(long time) {
        // time is in milliseconds. The scan stops at the first entry at or after time and compares
        // it with the one before. preDelt actually holds the distance to next, and a tie goes to
        // pre. Example: entries at 1000 and 4000; 2000 gives pre (1000 against 2000), and 2500
        // ties at 1500 and also gives pre.
        synchronized(thumbListLock){
            if(this.thumbList == null || this.thumbList.isEmpty()){
                return null;
            }
            ThumbInfo pre = null;
            ThumbInfo next = null;
            for (ThumbInfo ti : this.thumbList) {
                if(time <= ti.time){
                    next = ti;
                    break;
                }else{
                    pre = ti;
                }
            }

            // Past the last entry the last one is returned; before the first entry, the first one
            // is.
            if(next == null){
                return pre.fullPath;
            }

            if(pre == null){
                return next.fullPath;
            }

            long preDelt = Math.abs(next.time-time);
            long nextDelt = Math.abs(pre.time-time);
            return preDelt < nextDelt ? next.fullPath : pre.fullPath;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private long getThumbTime(String fileName){
        try{
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            Date d =  mSimpleDateFormat.parse(FileUtils.getFileNameNoEx(fileName));
            return d.getTime();
        }catch (Exception ex) {
            return -1;
        }
    }

    public void registerUpdateThumbListener(UpdateThumbListener listener, boolean immediatelyNotify) {
        // A null listener is ignored, and a listener already registered is not added again.
        if(listener == null){
            return;
        }
        synchronized (thumbListeners) {
            if (!thumbListeners.contains(listener)) {
                thumbListeners.add(listener);
            }
        }
        // The immediate call gets a copy of the whole list on the caller's thread while
        // thumbListLock is held, and is skipped when the list is empty.
        if(immediatelyNotify){
            synchronized (thumbListLock){
                if(!thumbList.isEmpty()){
                    listener.updateThumb(new ArrayList<ThumbInfo>(thumbList));
                }
            }
        }
    }

    public void unRegisterUpdateThumbListener(UpdateThumbListener listener) {
        // Removing an unknown listener has no effect.
        synchronized (thumbListeners) {
            if (thumbListeners.contains(listener)) {
                thumbListeners.remove(listener);
            }
        }
    }

    public void notifyThumbUpdate( List<ThumbInfo> addT){
        // Sorts addT in place. Locks are taken thumbListLock first, then thumbListeners;
        // registerUpdateThumbListener takes them one after the other, never nested the other way.
        synchronized (thumbListLock){
            Collections.sort(addT, thumbComparator);
            VLog.v(TAG, "notify updateThumb ,size:"+addT.size());
            synchronized (thumbListeners) {
                for(UpdateThumbListener l : this.thumbListeners){
                    l.updateThumb(addT);
                }
            }

        }
    }


    private void getContentErrorTar(String tarPath){
        // Logs each text line of a rejected download for diagnosis; read errors are only printed.
        BufferedReader bis = null;
        try {
            bis = new BufferedReader(new FileReader(new File(tarPath)));
            String line;
            while((line = bis.readLine()) != null) {
                VLog.v(TAG, "contentErrorTar = "+line);
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally{
            if(bis != null){
                try {
                    bis.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }


    // --------------------- playback start
    /**
     * 切换到设备对应的缩略图缓存文件夹
     */
    public void updateThumbPath(Device dev){
        VLog.v(TAG, "updateThumbPath device.bssid:"+dev.bssid);
        // The trailing "/" lets callers append folder and package names directly; the folder is
        // created if missing.
        PLAYBACK_THUMB_FOLDER = StorageMgr.CACHE_PATH_PB + FileUtils.forceTrimFileName(dev.bssid)+"/";
        FileUtils.createIfNoExists(PLAYBACK_THUMB_FOLDER);
    }

    public boolean isThumblEmpty() {
        // Reads the list without taking thumbListLock.
        return thumbList.isEmpty();
    }

    /**
     * 扫描本地缓存的缩略图到列表中
     * 并启动删除旧缩略图文件夹的线程
     */
    @SuppressLint("SimpleDateFormat")
    public void scanNativeThumbData(final Device dev,   List<PlaybackFileInfo> devPlaybackList) {
        // Uses its own path built from the bssid and leaves PLAYBACK_THUMB_FOLDER unchanged.
        final String bbsId = FileUtils.forceTrimFileName(dev.bssid);

        final String path = StorageMgr.CACHE_PATH_PB + bbsId+"/";
        FileUtils.createIfNoExists(path);
        long startT = System.currentTimeMillis();
        synchronized (thumbListLock){
            this.thumbList.clear();
            int fileNum = 0;
            final List<String> needExistList  = new ArrayList<>();
            // Expected folder names come from each record's startTime and every split time, all in
            // seconds, converted by getFileNameByTime.
            for (PlaybackFileInfo playback: devPlaybackList){
                needExistList.add(getFileNameByTime(playback.startTime));
                if (playback.splitTimeList != null) {
                    for (long splitTime : playback.splitTimeList) {
                        needExistList.add(getFileNameByTime(splitTime));
                    }
                }
            }

            StringUtils.sort(needExistList, true);

            try {
                // Walks the sorted names from the end; names without a folder on disk are skipped
                // and do not advance fileNum.
                for(int i=needExistList.size()-1; i>=0; i--){
                    String fileName = needExistList.get(i);
                    File file = new File(path+fileName);
                    if(file.exists()&&file.isDirectory()){
                        File[] fList = file.listFiles();
                        if(fList != null){
                            for(int j=0;j<fList.length;j++){
                                File jpg = fList[j];
                                if(jpg.isFile()){
                                    long time = getThumbTime(jpg.getName());
                                    if(-1 != time){
                                        this.thumbList.add(new ThumbInfo(jpg.getCanonicalPath(), time));
                                    }
                                }
                            }
                        }
                        // fileNum counts loaded folders, so the first intermediate sort happens on
                        // the 51st folder and the counter then restarts.
                        if(fileNum >= NOTIFY_SCAN_SIZE){
                            Collections.sort(this.thumbList, thumbComparator);
                            fileNum = 0;
                        } else {
                            fileNum ++;
                        }
                    }
                }


                // A final sort runs only when folders were added since the last one; listeners are
                // not notified by this method.
                if(fileNum > 0){
                    Collections.sort(this.thumbList, thumbComparator);
                }

                // Pruning runs on another thread with the same needExistList, after the lock is
                // released.
                VThreadPool.start(new VRunnable("delete_old_thumb_folder_thread") {
                    @Override
                    public void vrun() {
                        deleteOldThumbGroup( needExistList ,  path );
                    }
                });


            } catch (Exception e) {
                VLog.e(TAG, e);
            }finally{
                this.isAllDownloading = false;
            }
        }

        VLog.v(TAG, "update thumb time cost:" + (System.currentTimeMillis() - startT));
    }

    /**
     * 获取缩略图保存路径，后路文件保存在对应设备的目录下
     *
     * @param withBinSuffix 为true时创建所在文件夹
     */
    public String getNewFolderFilePath(Device dev, String fileName,
                                boolean withBinSuffix) {
        // Example: a rear file whose folder name is "X_A" on an associated device is saved to
        // root/bssid/X/X.jpg, using the slave device's bssid for MStar devices. Other files go
        // under the current folder.
        String folderName = SportUtils.getVideoNameByName(fileName);
        String thumbSavePath;
        if(dev.isAssociated() && VBaseFile.isRearCamFile(fileName)){
            folderName = folderName.split("_A")[0];
            if(VerConstant.isMStarDevice(dev)){
                thumbSavePath = StorageMgr.CACHE_PATH_PB + FileUtils.forceTrimFileName(dev.getSlaveDev().bssid) + "/" + folderName;
            } else {
                thumbSavePath = StorageMgr.CACHE_PATH_PB + FileUtils.forceTrimFileName(dev.bssid) + "/" + folderName;
            }
        } else {
            thumbSavePath = this.PLAYBACK_THUMB_FOLDER + folderName;
        }
        // false is used by the search methods to test whether the image exists without creating
        // its folder.
        if(withBinSuffix){
            FileUtils.createIfNoExists(thumbSavePath);
        }
        return thumbSavePath + "/" + folderName +".jpg";
    }

    /**
     * 返回本地最新一组缩略图的路径，没有则返回空串
     */
    @WorkerThread
    public String getLastNativeThumb(final Device dev) {
        // Picks the greatest directory name ignoring case, which for timestamp names is the
        // latest. It returns folder/folder.jpg without checking that the image exists, and "" when
        // there is no folder.
        String rootPath = StorageMgr.CACHE_PATH_PB  + FileUtils.forceTrimFileName(dev.bssid)+"/";
        FileUtils.createIfNoExists(rootPath);
        File root = new File(rootPath);
        File[] list = root.listFiles();
        if (list == null || list.length == 0) {
            return "";
        }
        String name = "";
        for (File f : list) {
            // 只处理文件夹
            if (!f.isDirectory()) {
                continue;
            }
            String temp = f.getName();
            if (temp.compareToIgnoreCase(name) > 0) {
                name = temp;
            }
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return rootPath + name + "/" + name +".jpg";
    }

    /**
     * Converts seconds to a UTC yyyyMMddHHmmss name, for example 90 gives a name ending in
     * "000130"; this is the folder naming used throughout.
     */
    public static String getFileNameByTime(long time){
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return mSimpleDateFormat.format(new Date(time*1000));
    }

    public void setCurrentPlayTime(long playTime) {
        // Read by DownloadThumbTask between downloads to steer which package comes next.
        this.playTime = playTime;
    }

    public long getCurrentPlayTime() {
        return playTime;
    }

    /**
     * 从播放时间所在的回放文件开始，向前后两边查找未下载的缩略图包
     */
    private String getNoDownThumbPackeNameByPlayTime(Device device, long playTime, Set<String> skipSet) {
        // Any exception returns null, which ends the download loop.
        List<PlaybackFileInfo> list =  AppLib.getInstance().liveMgr.getDevPlaybackList(device);

        if (list == null || list.isEmpty()) {
            return null;
        }
        try {
            String result;
            int size = list.size();
            int i = size - 1;
            // With no play time set, tempFi and i stay at the last record.
            PlaybackFileInfo tempFi = list.get(size - 1);
            // Long.MAX_VALUE means no play time has been set, so the search centres on the last
            // file in the list and i stays at that file for the widening loop below.
            if (playTime != Long.MAX_VALUE) {
                for (i = 0; i < size; i++) {
                    tempFi = list.get(i);
                    if (playTime >= tempFi.startTime && playTime <= tempFi.endTime) {
                        break;
                    }
                }
                // 没有命中时以最后一个文件为中心
                if (i >= size) {
                    i = size - 1;
                }
            }

            // First tries the matched record at the play time itself.
            result = getFileNameByPlaybackAndTime(device, tempFi, playTime, skipSet);
            if (result != null) {
                return result;
            }

            // Widens around i: offset 0 checks i again on both sides, then i±1 and so on, using
            // endTime for the lower record and startTime for the upper one. Example: size 5 and i
            // 2 checks 2, then 1 and 3, then 0 and 4, and stops at offset 3.
            int offset = 0;
            while (true) {
                int low = i - offset;
                int hight = i + offset;
                if (low <= -1 && hight >= size) {
                    break;
                }

                String lowResult = null;
                String highResult = null;
                if (low > -1) {
                    tempFi = list.get(low);
                    lowResult = getFileNameByPlaybackAndTime(device,tempFi, tempFi.endTime, skipSet);
                }

                if (hight < size) {
                    tempFi = list.get(hight);
                    highResult = getFileNameByPlaybackAndTime(device,tempFi, tempFi.startTime, skipSet);
                }

                offset++;

                if (lowResult != null || highResult != null) {
                    if (lowResult == null) {
                        return highResult;
                    }

                    if (highResult == null) {
                        return lowResult;
                    }

                    // When both sides have a candidate, the upper one wins only if the compareTo
                    // gap from the lower name up to the play-time name is larger than the gap from
                    // there to the upper name; ties go to the lower one.
                    String lowTempName = getFileNameByTime(playTime);
                    if (lowTempName.compareTo(lowResult) > highResult.compareTo(lowTempName)) {
                        return highResult;
                    } else {
                        return lowResult;
                    }
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "getNoDownThumbPackeNameByPlayTime()", e);
            return null;
        }
        return null;
    }

    /**
     * 精度为秒
     * 缩略图文件夹不存在且不在跳过列表中时，返回对应的压缩包名
     */
    private String getFileNameByPlaybackAndTime(Device device, PlaybackFileInfo file, long time,
                                                Set<String> skipSets) {
        // Returns a ".tar" package name, with "_A" for rear devices, whose folder is missing and
        // which is not in skipSets; otherwise null.
        String path;
        File localFile;
        String fileName;

        if (file.splitTimeList != null && !file.splitTimeList.isEmpty()) {
            int size = file.splitTimeList.size();
            int hight = size - 1;
            long splitFileTime = 0;
            // Finds the first split time greater than time, or the last index when none is.
            // Example: splits 100, 200, 300 and time 250 give center 2.
            for (int i = 0; i < size; i++) {
                splitFileTime = file.splitTimeList.get(i);
                if (time >= splitFileTime) {
                    hight = i;
                    continue;
                }
                hight = i;
                break;
            }

            int center = hight;
            int low;
            int offset = 0;
            // Searches outward from center with the same pattern as the record search; offset 0
            // checks center twice.
            while (true) {
                low = center - offset;
                hight = center + offset;

                if (low <= -1 && hight >= size) {
                    break;
                }

                if (low > -1) {
                    splitFileTime = file.splitTimeList.get(low);
                    path = PLAYBACK_THUMB_FOLDER + getFileNameByTime(splitFileTime);
                    localFile = new File(path);

                    if (!localFile.exists()) {
                        fileName = changeRearCamFileName(device, localFile.getName()+".tar");
                        if (!skipSets.contains(fileName)) {
                            return fileName;
                        }
                    }
                }

                if (hight < size) {
                    splitFileTime = file.splitTimeList.get(hight);
                    path = PLAYBACK_THUMB_FOLDER + getFileNameByTime(splitFileTime);
                    localFile = new File(path);

                    if (!localFile.exists()) {
                        fileName = changeRearCamFileName(device, localFile.getName()+".tar");
                        if (!skipSets.contains(fileName)) {
                            return fileName;
                        }
                    }
                }

                offset++;
            }
        }

        // Without splits, or when every split folder is present or skipped, falls back to the
        // folder named by startTime.
        path = PLAYBACK_THUMB_FOLDER + getFileNameByTime(file.startTime);
        localFile = new File(path);

        if (!localFile.exists()) {
            fileName = changeRearCamFileName(device, localFile.getName()+".tar");
            if (!skipSets.contains(fileName)) {
                return fileName;
            }
        }
        return null;
    }

    /**
     * Reusable buffer, used only by getPlaybackFileByNameMStar and refilled on every call.
     */
    private final List<DevFileInfo> tempQueryList = new ArrayList<>();

    private DevFileInfo getPlaybackFileByNameMStar(DevFileInfo downloadedFile, Device device, HashMap<String, Integer> errorCountMap) {
        // A null downloadedFile returns the newest record. An empty list returns null, because no
        // match can be found.
        tempQueryList.clear();
        tempQueryList.addAll(AppLib.getInstance().liveMgr.getDevVideoFiles(device));
        if(downloadedFile == null && tempQueryList.size() > 0){
            return tempQueryList.get(tempQueryList.size() -1);
        }
        int size;
        int index = tempQueryList.size() - 1;
        int  tempIndex = -1;
        String name;
        // Scans the whole list downward and keeps overwriting tempIndex, so the match kept is the
        // lowest index whose name is equal ignoring case.
        while (index >= 0) {
            if (tempQueryList.get(index) != null && tempQueryList.get(index)
                    .name.equalsIgnoreCase(downloadedFile.name)) {
                tempIndex = index;
            }
            index--;
        }

        // If the last record tried is no longer in the list, null is returned and the S601 loop
        // ends.
        if (tempIndex == -1) {
            return null;
        }

        // Older records are searched first, then newer ones. Records are skipped when their image
        // exists, when they have 3 or more failures, or when startTime equals endTime.
        index = tempIndex - 1;
        while (index >= 0) {
            name = tempQueryList.get(index).name;
            if (!new File(getNewFolderFilePath(device, name, false)).exists()) {
                if (!errorCountMap.containsKey(name) || errorCountMap.get(name) < 3) {
                    if (tempQueryList.get(index).startTime !=
                            tempQueryList.get(index).endTime) {
                        return tempQueryList.get(index);
                    }
                }
            }

            index--;
        }

        index = tempIndex + 1;
        size = tempQueryList.size();

        while (index < size) {
            name = tempQueryList.get(index).name;
            if (!new File(getNewFolderFilePath(device, name, false)).exists()) {
                if (!errorCountMap.containsKey(name) || errorCountMap.get(name) < 3) {
                    if (tempQueryList.get(index).startTime !=
                            tempQueryList.get(index).endTime) {
                        return tempQueryList.get(index);
                    }
                }
            }

            index++;
        }

        return null;
    }

    private String getPlaybackFileByName(String downName, Device device,
                                         HashMap<String, Integer> errorCountMap) {

        // A null or empty name returns null; "fist" with an empty list also ends up returning
        // null.
        if (StringUtils.isEmpty(downName)) {
            return null;
        }
        int size;
        List<DevFileInfo> infoList = AppLib.getInstance().liveMgr.getDevVideoFiles(device);

        if ("fist".equals(downName) && infoList.size() > 0) {
            return infoList.get(infoList.size() - 1).name;
        }

        int index = infoList.size() - 1;
        int tempIndex;
        String name;
        // Every index whose name matches ignoring case is tried, from the highest down, and each
        // one searches older entries before newer ones.
        while (index >= 0) {
            if (infoList.get(index) != null && infoList.get(index)
                    .name.equalsIgnoreCase(downName)) {
                tempIndex = index - 1;
                while (tempIndex >= 0) {
                    name = infoList.get(tempIndex).name;
                    if (!new File(getNewFolderFilePath(device, name, false)).exists()) {
                        if (!errorCountMap.containsKey(name) || errorCountMap.get(name) < 3) {
                            if (infoList.get(tempIndex).startTime !=
                                    infoList.get(tempIndex).endTime) {
                                return name;
                            }
                        }
                    }

                    tempIndex--;
                }

                tempIndex = index + 1;
                size = infoList.size();

                while (tempIndex < size) {
                    name = infoList.get(tempIndex).name;
                    if (!new File(getNewFolderFilePath(device, name, false)).exists()) {
                        if (!errorCountMap.containsKey(name) || errorCountMap.get(name) < 3) {
                            if (infoList.get(tempIndex).startTime !=
                                    infoList.get(tempIndex).endTime) {
                                return name;
                            }
                        }
                    }

                    tempIndex++;
                }
            }
            index--;
        }

        return null;
    }
 // --------------------- playback end


    public void deleteOnePlaybackFile(PlaybackFileInfo info, boolean delete){
        // Shares the manager monitor with getThumbList; thumbListLock is taken inside it.
        synchronized(this){
            if(isAllDownloading && !delete){
                allDownloadingDelFileCache.add(info);
                return;
            }
            // Only the folder named after startTime is cleared, but list entries are dropped over
            // the whole range. Example: start 100 and end 160 remove entries from 100000 to 160000
            // ms inclusive.
            deleteThumbGroup(info.startTime);
            synchronized (thumbListLock) {
                Iterator<ThumbInfo> it = this.thumbList.iterator();
                while(it.hasNext()){
                    ThumbInfo ti =  it.next();
                    if(ti.time >= info.startTime*1000 && ti.time <= info.endTime * 1000){
                        it.remove();
                    }
                }
            }
        }
    }

    public void deletePlaybackFile(List<PlaybackFileInfo> infoList, boolean delete){
        // Each record is handled in turn, taking the locks separately for each one.
        for (PlaybackFileInfo info : infoList) {
            deleteOnePlaybackFile(info, delete);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void deleteThumbGroup(long fileStartTime){
        // Resolves against PLAYBACK_THUMB_FOLDER, so it acts on the device set by the last
        // updateThumbPath call, passing ".nomedia" as the name to keep.
        String folderName = getFileNameByTime(fileStartTime);
        FileUtils.DeleteFolder(PLAYBACK_THUMB_FOLDER+folderName, filterList);
    }

}
