/*
 * Runs background downloads of per-device files into local cache paths and keeps the almanac cache
 * that AlmanacDownloadTask and AlmanacUploadTask read through package-private accessors. Each
 * public download method returns on a null device, then starts a named VRunnable that fetches one
 * remote file through the device's file transport layer. The equip, 4G and camera logs go to a
 * .tmp file first and are renamed to their final name only from the success path, so a failed
 * fetch does not overwrite the last good copy. The 4G log download uses one boolean guard shared
 * by all devices, while camera logs use a synchronized set keyed per camera. The constructor
 * registers this object for message type 131841, which msgArrival handles.
 */
package com.bririrex.app.sdk.bz.devmgr.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/****************************************
 * 功能说明:  设备机协助服务管理器。可提供下载设备记录数据的服务。
 ****************************************/
public class DeviceAssistMgr implements IMsgObserver {
    public static final String TAG                  = DeviceAssistMgr.class.getSimpleName();
    /** 是否支持星历表的上传和下载功能                                           */
    private final boolean      IS_SUPPORT_START_ALMANAC = false;
    /** 最新的星历表文件                                                     */
    private File               newestStarAlmanacFile;
    /** 设备同步的星历表文件文件名格式                                          */
    private static final String STAR_ALMANAC_NAME_PATTERN = "(GpsStarAlmanac)_([0-9]{14}).alp";
    /** 设备同步的星历表文件地址                                               */
    private static final String START_ALMANAC_REMOTE_PATH = "https://alp.u-blox.com/current_3d.alp";
    /**
     * One flag for all devices: while any device's 4G log job runs, download4GLog skips every
     * other call, whichever device it names.
     */
    private boolean isDownload4GLog = false;
    /**
     * Holds the forceTrimFileName(bssid) keys of cameras whose log download is running. It is
     * synchronized because keys are added on the calling thread and removed on the worker thread,
     * and add returning false is what rejects a duplicate request.
     */
    private final Set<String> downloadingCameraLogs = Collections.synchronizedSet(new HashSet<String>());
    public static final String IPS_DATA_URL = "IPSRecord.txt";
    /**
     * Remote names that the download methods ask the device's file transport for: the camera
     * record log, the 4G log and the equip log.
     */
    private static final String CAMERA_LOG_ADDR = "record.log";
    private static final String CAMERA_4G_LOG_ADDR = "log.bin";
    private static final String CAMER_EQUIP_LOG = "equiplog";
    /** 星历表检查任务是否已结束                                                    */
    private boolean isCheckFinish = true;

    public DeviceAssistMgr(){
        // Registration is needed for msgArrival to be called with type 131841.
        AppLib.getInstance().phoneMgr.register(131841, this);
    }

    /**
     * Read by the almanac tasks after refreshNewestStarAlmanac has run; it stays null until a
     * matching file is found or one is set.
     */
    File getNewestStarAlmanacFile() {
        return newestStarAlmanacFile;
    }

    /**
     * Set by AlmanacDownloadTask once a freshly downloaded file exists on disk.
     */
    void setNewestStarAlmanacFile(File file) {
        newestStarAlmanacFile = file;
    }

    /**
     * Set back to true by AlmanacDownloadTask when it finishes.
     */
    void setCheckFinish(boolean checkFinish) {
        isCheckFinish = checkFinish;
    }

    /** 取缓存目录中最新的星历表文件，并删除其余较旧的 */
    void refreshNewestStarAlmanac() {
        // listFiles gives null when the directory is missing or cannot be read; in that case, or
        // when it is empty, the current newestStarAlmanacFile is kept unchanged.
        File[] files = new File(StorageMgr.CACHE_PATH_TEMP).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        Pattern pattern = Pattern.compile(STAR_ALMANAC_NAME_PATTERN);
        List<File> almanacFiles = new ArrayList<File>();
        for (File file : files) {
            Matcher matcher = pattern.matcher(file.getName());
            // Only regular files whose whole name fits the almanac pattern are kept; other files
            // in the shared temp directory are left alone.
            if (file.isFile() && matcher.matches()) {
                almanacFiles.add(file);
            }
        }
        if (almanacFiles.isEmpty()) {
            return;
        }
        // 按修改时间从新到旧排序
        Collections.sort(almanacFiles, new Comparator<File>() {
            // Compares with explicit branches instead of subtracting the long timestamps, which
            // could overflow when cast to int; a newer file sorts first.
            @Override
            public int compare(File lhs, File rhs) {
                if (lhs.lastModified() > rhs.lastModified()) {
                    return -1;
                }
                if (lhs.lastModified() < rhs.lastModified()) {
                    return 1;
                }
                return 0;
            }
        });
        // Newest is chosen by modification time, not by the stamp in the name, so a file rewritten
        // later wins even if its stamp is older.
        newestStarAlmanacFile = almanacFiles.get(0);
        // Deletes every almanac file after the first, so at most one stays in the cache; failed
        // deletes are ignored and the file is found again on the next refresh.
        for (int i = 1; i < almanacFiles.size(); i++) {
            almanacFiles.get(i).delete();
        }
    }

    /**
     * 功能：下载设备维护信息
     * 参数：dev
     * 返回：void
     */
    public void downLoadEquipLogs(final Device device){
        // A null device starts no thread and leaves equipTime untouched.
        if(device == null){
            return;
        }
        new VRunnable("download_equip_logs") {
            @Override
            public void vrun() {
                String pathStr = StorageMgr.CACHE_PATH_TEMP_EQUIP_LOG;
                // The cache file name is the device bssid passed through forceTrimFileName, so
                // each device has its own .tmp and .txt pair.
                final String path = pathStr + FileUtils.forceTrimFileName(device.bssid);
                final File tmpFile = new File(path+".tmp");
                final File txtFile = new File(path+".txt");
                // Removes a stale .tmp so that, in onFinish, its presence means this download
                // wrote it.
                if(tmpFile.exists()){
                    tmpFile.delete();
                }
              
                DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
                    
                    @Override
                    public boolean isInterrupt() {
                        return false;
                    }
                    
                    @Override
                    public void onStopped(String reason) {
                    }
                    
                    @Override
                    public void onStart(long fileSize) {
                    }
                    
                    // Moves the fresh .tmp over the .txt, or creates an empty .txt if nothing came
                    // down, so the parsing step below always has a file to open.
                    @Override
                    public void onFinish(String path) {
                        FileInputStream inputStream = null;
                        BufferedReader reader = null;
                        try {
                            if (tmpFile.exists()) {
                                if (txtFile.exists())
                                    txtFile.delete();
                                tmpFile.renameTo(txtFile);
                            } else {
                                if (!txtFile.exists())
                                    txtFile.createNewFile();
                            }

                        } catch (Exception e) {
                            VLog.e(TAG, e);
                        }
                        // 解析文件,并更新数据
                        try {
                            inputStream = new FileInputStream(txtFile);
                            reader = new BufferedReader(new InputStreamReader(inputStream));
                            // Only the first line is read; all records are expected on that single
                            // line.
                            String text = reader.readLine();
                            VLog.d(TAG, "after read eqiuip log line:" + text);
                            // An empty file means there are no records, so equipTime is set to the
                            // current time to mark when the check ran.
                            if (StringUtils.isEmpty(text)) {
                                device.equipTime = System.currentTimeMillis();
                                AppLib.getInstance().devMgr.devDao.update(device);
                            } else {
                                // Records are treated as flat JSON objects written back to back:
                                // splitting on the closing brace and adding it back turns
                                // {"time":"a"}{"time":"b"} into two objects. Any object that then
                                // fails to parse sends control to the catch below.
                                String[] jsonStrs = text.split("\\}");
                                // Starts at 0 and keeps the largest parsed time, so if no entry
                                // gives a time above 0, equipTime ends up as 0.
                                long nowTime = 0;
                                for (int i = 0; i < jsonStrs.length; i++) {
                                    String data = jsonStrs[i]+"}";
                                    JSONObject obj = new JSONObject(data);
                                    String timeStr = obj.optString("time");
                                    long time = TimeUtils.getTimeFromTimeStr(timeStr);
                                    if(time > nowTime)
                                        nowTime= time;
                                }
                                device.equipTime = nowTime;
                                VLog.d(TAG, "after read eqiuip log dev.equipTime:" + device.equipTime);
                                AppLib.getInstance().devMgr.devDao.update(device);
                            }
                        } catch (Exception e) {
                            // Any read or parse failure falls back to the current time, the same
                            // as an empty log.
                            VLog.e(TAG, e);
                            device.equipTime = System.currentTimeMillis();
                            AppLib.getInstance().devMgr.devDao.update(device);
                        }finally{
                            // Both wrappers are closed quietly; closing the reader after the
                            // stream is harmless.
                            IoUtils.closeSilently(inputStream);
                            IoUtils.closeSilently(reader);
                          }
                    }
                    
                    @Override
                    public void onDownloadSize(long downLen) {
                    }
                    
                    // A failed download also stamps equipTime with the current time, so the device
                    // record shows a check was attempted.
                    @Override
                    public void onDownError(TransportException e) {
                        // 更新最后下载时间
                        device.equipTime = System.currentTimeMillis();
                        AppLib.getInstance().devMgr.devDao.update(device);
                        
                    }
                };

                
                try {
                    // An exception thrown by the transport is only logged; equipTime is then
                    // changed only if the listener was called.
                    device.getTransportLayer(Device.FILE_TP).download(CAMER_EQUIP_LOG, tmpFile,
                                                                      downloadProgressListener, device.isUnLimitBrandWidth());
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        }.start();
    }
    /**
     * 功能：下载4G移动网络Log
     * 参数：dev
     * 返回：void
     */
    public void download4GLog(final Device device){
        if(device == null){
            return;
        }
        // Checked and set on the calling thread before the worker starts, so a second call made
        // while the job runs returns here.
        if (isDownload4GLog) {
            VLog.d(TAG, "is downloading 4G Log from device");
            return;
        }
        isDownload4GLog = true;
        new VRunnable("download_4G_log") {

            // Clears the shared flag when the runnable finishes, which lets the next download4GLog
            // call through.
            @Override
            protected void onFinished() {
                super.onFinished();
                isDownload4GLog = false;
            }

            @Override
            public void vrun() {
                // Asks the device synchronously whether a 4G log is ready; only a JSON reply with
                // FileState 1 leads to a download, and any other reply ends the job quietly.
                RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_QUERY_UPLOAD_LOG_STATE, null);
                if(rspMsg instanceof JsonRspMsg){
                    JSONObject jsonObject = ((JsonRspMsg)rspMsg).jsonRstData;
                    int fileState = jsonObject.optInt("FileState");
                    if(fileState==1){
                        VLog.v(TAG, "[4G log]has 4G log:" + device);
                        // Unlike the other downloads, this path is keyed by devUuid rather than
                        // bssid.
                        String tmpPath = StorageMgr.CACHE_PATH_TEMP_CAMERAS_4G_LOG + FileUtils.forceTrimFileName(device.devUuid);
                        final File tmpFile = new File(tmpPath + ".tmp");
                        final File logFile = new File(tmpPath + ".log");
                        // Clears a leftover partial file so the download starts from an empty
                        // .tmp.
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                        try {
                            DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {

                                @Override
                                public boolean isInterrupt() {
                                    return false;
                                }

                                // A stopped transfer removes its partial .tmp and leaves the
                                // previous .log as it was.
                                @Override
                                public void onStopped(String reason) {
                                    VLog.e(TAG, "download_4G_log_onStopped:"+reason);
                                    if (tmpFile.exists()) {
                                        tmpFile.delete();
                                    }
                                }

                                @Override
                                public void onStart(long fileSize) {
                                }

                                @Override
                                public void onFinish(String path) {
                                    // The old .log is deleted before the rename; if the rename
                                    // then fails, the .tmp is also removed and no 4G log is left
                                    // for this device.
                                    if (logFile.exists()) {
                                        logFile.delete();
                                    }
                                    if (tmpFile.renameTo(logFile)) {
                                        VLog.v(TAG, "[4G log]download 4G log completed:" + device+", path:"+logFile.getAbsolutePath());
                                    } else {
                                        VLog.v(TAG, "[4G log]download 4G log rename is failed:" + device+", path:"+logFile.getAbsolutePath());
                                        tmpFile.delete();
                                    }
                                }

                                @Override
                                public void onDownloadSize(long downLen) {
                                }

                                // A transfer error removes the partial .tmp and leaves the
                                // previous .log in place.
                                @Override
                                public void onDownError(TransportException e) {
                                    VLog.e(TAG, "download_4G_log_onDownError", e);
                                    if (tmpFile.exists()) {
                                        tmpFile.delete();
                                    }
                                }
                            };
                            device.getTransportLayer(Device.FILE_TP).download(CAMERA_4G_LOG_ADDR, tmpFile, downloadProgressListener, device.isUnLimitBrandWidth());
                        } catch (Exception e) {
                            // An exception thrown by the call itself gets the same cleanup as a
                            // transfer error.
                            VLog.e(TAG, "download_4G_log_vrun", e);
                            if (tmpFile.exists()) {
                                tmpFile.delete();
                            }
                        }
                    }
                }
            }
        }.start();
    }
    /** 更新机芯的log日志 */
    public void downloadCameraLogs(Device dev){
        if (dev == null) {
            return;
        }
        // The trimmed bssid serves both as the duplicate-run key and as the cache file name.
        final String cameraKey = FileUtils.forceTrimFileName(dev.bssid);
        // Set.add returns false when the key is already there, so a second request for the same
        // camera is skipped while one is running.
        if (!downloadingCameraLogs.add(cameraKey)) {
            VLog.i(TAG, "downloadCameraLogs already running for " + cameraKey + ", skip");
            return;
        }
        final Device device = dev;
        new VRunnable("download_camera_logs") {
            @Override
            public void vrun() {
                try {
                    String logPath = StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG;
                    final String path = logPath + cameraKey;
                    final File tmpFile = new File(path + ".tmp");
                    final File logFile = new File(path + ".log");
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    
                    try {
                        device.getTransportLayer(Device.FILE_TP).download(CAMERA_LOG_ADDR, tmpFile, new DownloadProgressListener() {

                            // totalSize stays -1 until onStart reports the size; both fields are
                            // volatile so values written in one callback are visible to later
                            // callbacks on another thread.
                            private volatile long totalSize = -1;
                            private volatile int lastPercent = -1;

                            @Override
                            public boolean isInterrupt() {
                                return false;
                            }
                            
                            @Override
                            public void onStopped(String reason) {
                                VLog.i(TAG, "downloadCameraLogs stopped: " + reason);
                                if (tmpFile.exists()) {
                                    tmpFile.delete();
                                }
                            }
                            
                            @Override
                            public void onStart(long fileSize) {
                                totalSize = fileSize;
                                // Integer division gives whole megabytes for the log line only:
                                // 3,500,000 bytes shows as about 3 MB.
                                VLog.i(TAG, "downloadCameraLogs onStart: total=" + fileSize
                                        + " bytes (~" + (fileSize / 1024 / 1024) + " MB)");
                            }
                            
                            @Override
                            public void onFinish(String path) {
                                VLog.i(TAG, "downloadCameraLogs finish: " + path);
                            }
                            
                            @Override
                            public void onDownloadSize(long downLen) {
                                // Skipped while the size is unknown or 0, which also avoids
                                // dividing by zero.
                                if (totalSize > 0) {
                                    // The product is done in long before the cast: 524,288 of
                                    // 2,097,152 bytes gives 25. A line is logged only when the
                                    // percentage changes, so at most about 101 progress lines are
                                    // written.
                                    int percent = (int) (downLen * 100 / totalSize);
                                    if (percent != lastPercent) {
                                        lastPercent = percent;
                                        VLog.i(TAG, "downloadCameraLogs progress: " + downLen + "/" + totalSize + " (" + percent + "%)");
                                    }
                                }
                            }
                            
                            @Override
                            public void onDownError(TransportException e) {
                                VLog.e(TAG, "downloadCameraLogs error: " + e);
                                if (tmpFile.exists()) {
                                    tmpFile.delete();
                                }
                            }
                        }, device.isUnLimitBrandWidth());
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                    }
                    
                    // Runs after download returns whether it succeeded or failed. A failure removes
                    // its partial .tmp, so the old log is kept, and an empty .log is created when
                    // nothing came down.
                    try {
                        // When the .tmp is present it replaces the .log; an existing .log is
                        // deleted first so the rename has a free target.
                        if (tmpFile.exists()) {
                            if (logFile.exists())
                                logFile.delete();
                            tmpFile.renameTo(logFile);
                        } else {
                            if (!logFile.exists())
                                logFile.createNewFile();
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                } finally {
                    // Runs on every exit path, including a thrown exception, so the camera is
                    // never left marked as busy and later calls can start again.
                    downloadingCameraLogs.remove(cameraKey);
                }
            }
        }.start();
    }

    /**
     * 功能：下载ips数据log
     * 参数：dev
     * 返回：void
     */
    public void downloadIpsData(final Device device) {
        if (device == null) {
            return;
        }
        new VRunnable("download_ips_data") {

            @Override
            public void vrun() {
                // IPS data goes to its own storage path, named by the trimmed bssid with a .txt
                // suffix.
                String logPath = StorageMgr.IPS_DATA_FILE;
                final String path = logPath + FileUtils.forceTrimFileName(device.bssid) + ".txt";
                final File file = new File(path);
                // Removes the previous copy so that the existence check after the download shows
                // whether this run wrote the file.
                if (file.exists()) {
                    FileUtils.deleteFile(path);
                }

                try {
                    // No progress listener is passed, so success is judged only by whether the
                    // file exists afterwards.
                    device.getTransportLayer(Device.FILE_TP).download(IPS_DATA_URL,
                                                                      file,
                                                                      null,
                                                                      device.isUnLimitBrandWidth());
                } catch (Exception e) {
                    VLog.v(TAG, e.getMessage());
                }
                if (file.exists()) {
                    VLog.v(TAG, "download ipsFile success!");
                } else {
                    VLog.v(TAG, "download ipsFile fail!");
                }
                
            }
        }.start();
    }
    
    /**
     * Looks the key up exactly as given; the set stores forceTrimFileName(bssid) values, so the
     * argument must be in that trimmed form to match.
     */
    public boolean isDownloadingCameraLogs(String bssid) {
        return downloadingCameraLogs.contains(bssid);
    }

    public void uploadDeviceStarAlmanac(Device dev, String almanacName){
    }

    /**
     * Returns false for every message type, including the one it handles.
     */
    @Override
    public boolean msgArrival(int msgtype, Object data) {
        if (msgtype == 131841) {
            checkVerStarAlmanacDown();
            return false;
        }
        return false;
    }

    private void checkVerStarAlmanacDown() {
    }
}
