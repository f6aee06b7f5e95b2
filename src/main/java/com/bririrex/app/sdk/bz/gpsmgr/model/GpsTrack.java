/*
 * Models one recorded GPS track as a folder under rootPath, named from its start time and length
 * in seconds. The folder holds a GPS_ text file whose name carries elapsed seconds, event count
 * and photo count, and the object keeps lists of related position and sensor files. scan reads the
 * folder, deletes files that match none of the known name patterns, rebuilds the position-file
 * list and copies the chosen GPS_ name into the already* counters. createTrack or scan creates the
 * folder and an empty GPS_ file when needed. addTrackFile sorts incoming files into the lists by
 * type and widens duration to cover them, and getNextDownloadFile walks those lists to pick the
 * next pending download.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一段GPS轨迹及其相关文件
 */
public class GpsTrack {
    public static final String TAG                       = "GpsTrack";

    public static final String TRACK_FOLDER_PATTERN     = "([0-9]{14})_([0-9]{1,8})";

    public static final String TRACK_FILE_TOTAL_PATTERN = "([0-9]{14})_([0-9]{1,8}).txt";

    /**
     * In a match, group 1 is the 14-digit start time and group 2 the elapsed seconds. Group 3 is
     * the whole optional suffix, so names without it leave groups 4 and 5 null, and scan treats
     * those as zero counts.
     */
    public static final String TRACK_FILE_FILTER_PATTERN = "GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt";
    /** 移动gps轨迹文件夹名字 yyyyMMddHHmmss_秒数 */
    public String               trackFolderName;
    /** 移动过程gps轨迹文件名 GPS_yyyyMMddHHmmss_秒数_事件数_拍照数.txt */
    public String               trackFileName;
    /** 上层传入,轨迹所在盘符根路径 */
    public String               rootPath;
    /** 移动全过程gps轨迹文件名 yyyyMMddHHmmss_秒数.txt */
    public String               trackTotalName;
    /** 压缩格式的过程轨迹位置文件 */
    public ArrayList<TrackFile> gpsTarNames    = new ArrayList<>();
    /** 过程轨迹位置文件名 */
    public ArrayList<TrackFile> gpsFileNames   = new ArrayList<>();
    /** 六轴文件 */
    public ArrayList<TrackFile> sensor6FileNames = new ArrayList<>();
    /** gdat文件 */
    public ArrayList<TrackFile> gdatFileNames = new ArrayList<>();
    /** 压缩格式的过程轨迹加速度文件 */
    public ArrayList<TrackFile> sensorTarNames = new ArrayList<>();
    /** 原始格式的过程轨迹加速度文件 */
    public ArrayList<TrackFile> sensorFileNames = new ArrayList<>();
    /** 是否需要插入数据库 */
    public boolean isNeedInsertDb = false;
    /** 传感器状态 */
    public int sensorStatus = 1;

    /** 平均速度 */
    public int          avgSpeed        = 0;
    /** 峰值速度 */
    public int          peakSpeed       = 0;
    /** 里程总计 */
    public int          totalMileage    = 0;
    /** 本次下载的首个与最后一个有效GPRMC点 */
    public GpsRmcInfo   pointStart;
    public GpsRmcInfo   pointEnd;

    public boolean isContainElevation = false;
    /** 移动gps轨迹开始时间毫秒数 */
    public long      start;
    /** 移动gps轨迹持续时间毫秒数 */
    public long      duration;
    
    /** 以下轨迹文件名相关信息通过当前已扫到的GPS轨迹文件进行过程记录 */
    public long                 alreadyTime     = 0;
    /**
     * alreadyTime is kept in milliseconds while the file name stores seconds: createTrackFileName
     * divides by 1000 and scan multiplies by 1000.
     */
    public int                  alreadyEvt      = 0;
    public int                  alreadyTake     = 0;
    
    public GpsTrack(String rootPath) {
        this.rootPath = rootPath;
    }

    /**
     * rootPath is joined to the folder name with no separator added, so it must already end with
     * one. start and duration are milliseconds and fix the folder name built later.
     */
    public GpsTrack(String rootPath, long start, long duration) {
        this.rootPath = rootPath;
        this.start = start;
        this.duration = duration;
    }

    
    /**
     * Rejects any name beginning with 1970; scan deletes .gpx files that fail this check.
     */
    public static boolean isFileNameValid(String fileName){
        return !fileName.startsWith("1970");
    }

    /**
     * Builds the folder name from start and duration in whole seconds, e.g. duration 125400 ms
     * gives the suffix _125. The three counters are reset before the file name is built, so a
     * track made here starts as GPS_<start>_0_0_0.txt. An IOException is only logged.
     */
    public void createTrack() {
        try {
            trackFolderName = MapUtils.formatCameraTimeStr(start, false) + "_" + (duration / 1000);
            FileUtils.createIfNoExists(getTrackFolderPath());
            
            alreadyTime     = 0;
            alreadyEvt      = 0;
            alreadyTake     = 0;
            trackFileName = createTrackFileName();
            new File(getTrackFilePath()).createNewFile();
            VLog.v(TAG, "createTrack() "+this);
        } catch (IOException e) {
            VLog.e("GpsTrack.createTrack()", e);
        }
    }

    /**
     * Example: alreadyTime 65000, alreadyEvt 2 and alreadyTake 1 give GPS_<start>_65_2_1.txt. The
     * seconds part truncates, so 65999 ms also gives 65.
     */
    public String createTrackFileName() {
        return "GPS_" + MapUtils.formatCameraTimeStr(start, false) + "_" + (alreadyTime / 1000) + "_" + alreadyEvt + "_" + alreadyTake + ".txt";
    }

    /**
     * With a null device the currently connected device is used, and if there is none the result
     * is null rather than an empty list. Points are queried by the device's bssid over the range
     * start to start + duration.
     */
    public List<TrackPointData> getEventDatas(Device dev) {
        if (dev == null) {
            dev = AppLib.getInstance().devMgr.getCurConnectDev();
        }
        if (dev == null) {
            return null;
        }
        List<TrackPointData> results = AppLib.getInstance().storyMgr.pointDao.queryAll(dev.bssid,start, start + duration);
        // 轨迹仍在进行中时去掉类型为8的点
        if (isLive()) {
            Iterator<TrackPointData> iterator = results.iterator();
            while (iterator.hasNext()) {
                TrackPointData point = iterator.next();
                if (point.type == 8) {
                    iterator.remove();
                }
            }
        }
        return results;
    }

    /**
     * Under the list lock, fills the list by scan when it is empty, then stops at the first file
     * whose end is not before timestamp. That file is returned only if it also starts at or before
     * timestamp. Example: files covering 0–10 and 20–30 with timestamp 15 skip the first and stop
     * at the second because 20 > 15, so the result is null.
     */
    public TrackFile getGpsFilesByTime(long timestamp) {
        TrackFile result = null;
        synchronized (gpsFileNames) {
            if (gpsFileNames.isEmpty()) {
                scan();
            } 
            for (TrackFile trackFile : gpsFileNames) {
                if(trackFile.start+trackFile.duration<timestamp){
                    continue;
                }
                if (trackFile.start <= timestamp) {
                    result = trackFile;
                }
                break;
            }
        }
        return result;
    }
    
    /**
     * 获取过程输入时间的GPS信息文件，包含GSX,GPX
     * @param timestamp
     * 输入时间
     * @return
     * 返回的文件对象
     */
    public TrackFile getGpsGitOrGpxFilesByTime(long timestamp){
        // Plain gps files are searched before tar files. The first file whose range covers
        // timestamp wins. The gps list is read under the same lock as getGpsFilesByTime.
        synchronized (gpsFileNames) {
            // This loop does not stop at a later file and does not scan an empty list, so a later
            // file whose range covers timestamp can still be found.
            for (TrackFile trackFile : gpsFileNames) {
                if(trackFile.start+trackFile.duration<timestamp){
                    continue;
                }
                if (trackFile.start <= timestamp) {
                    return trackFile;
                }
            }
        }
        for (TrackFile trackFile : gpsTarNames) {
            if(trackFile.start+trackFile.duration<timestamp){
                continue;
            }
            if (trackFile.start <= timestamp) {
                return trackFile;
            }
        }
        return null;
    }
    
    /**
     * 获取gps非tar格式的下载完成的文件列表
     */
    public ArrayList<TrackFile> getNeedFilterGpsFiles() {
        ArrayList<TrackFile> needFilterTratFiles = new ArrayList<TrackFile>();
        // The cutoff is start plus the milliseconds already recorded in the GPS_ name. E.g. start
        // 1000000 and alreadyTime 60000 keep only downloaded files starting at 1060000 or later.
        long total_alreadtTime = start+alreadyTime;
        synchronized (gpsFileNames) {
            for (TrackFile trackFile : gpsFileNames) {
                if(trackFile.isDownladOK && trackFile.start >= total_alreadtTime){
                    needFilterTratFiles.add(trackFile);
                }
            }
        }
        return needFilterTratFiles;
    }

    /**
     * 获取下载文件
     */
    public TrackFile getNextDownloadFile() {
        // Checks four lists in a fixed priority: position tar files, plain position files, sensor
        // tar files, then plain sensor files. It returns the first file not yet downloaded, or
        // null when all are done.
        TrackFile needFile = null;
        for (TrackFile trackFile : gpsTarNames) {
            if(!trackFile.isDownladOK){
                needFile = trackFile;
                break;
            }
        }
        if(needFile==null){
            synchronized (gpsFileNames) {
                for (TrackFile trackFile : gpsFileNames) {
                    if(!trackFile.isDownladOK){
                        // For plain files, a copy already in the track folder counts as
                        // downloaded: the flag is set and the search moves on. So this call also
                        // updates download state, which scan and isDownFinish depend on.
                        if (new File(getTrackFolderPath()+trackFile.name).exists()) {
                            trackFile.isDownladOK = true;
                        } else {
                            needFile = trackFile;
                            break;
                        }
                    }
                }
            }
        }
        if(needFile==null){
            for (TrackFile trackFile : sensorTarNames) {
                if(!trackFile.isDownladOK){
                    needFile = trackFile;
                    break;
                }
            }
        }
        if(needFile==null){
            for (TrackFile trackFile : sensorFileNames) {
                if(!trackFile.isDownladOK){
                    if (new File(getTrackFolderPath()+trackFile.name).exists()) {
                        trackFile.isDownladOK = true;
                    } else {
                        needFile = trackFile;
                        break;
                    }
                }
            }
        }
        return needFile;
    }

    public String getTrackFilePath() {
        return rootPath + trackFolderName + "/" + trackFileName;
    }

    public String getTrackFolderPath() {
        return rootPath + trackFolderName + "/";
    }

    /**
     * Because getNextDownloadFile marks plain files already on disk, this check also updates their
     * isDownladOK flags.
     */
    public boolean isDownFinish() {
        return getNextDownloadFile() == null;
    }

    public boolean isLive() {
        // TRACE_SPLIT_TIME is scaled by 1000 to compare with millisecond times. Because of the
        // absolute value, an end time that far before or after now both count as live.
        return Math.abs(start + duration - System.currentTimeMillis()) < TrackService.TRACE_SPLIT_TIME * 1000;
    }

    public void scan() {
        scan(true);
    }

    /**
     * Types 4 and 5 are stored without any time check and return false. Other types return false
     * when they start before start or later than the end plus the split window. A file in range
     * with duration below 1 ms, or of an unknown type, returns true without being stored. Types 0
     * to 3 go to the gps tar, gps plain, sensor tar and sensor plain lists, skipping entries a
     * list already contains.
     */
    public boolean addTrackFile(TrackFile file){
        if (file.type == 4) {
            if (!sensor6FileNames.contains(file)) {
                sensor6FileNames.add(file);
            }
            return false;
        }
        if (file.type == 5) {
            if (!gdatFileNames.contains(file)) {
                gdatFileNames.add(file);
            }
            return false;
        }
        if (file.start < start) {
            return false;
        }
        if (file.start > start+duration+TrackService.TRACE_SPLIT_TIME*1000) {
            return false;
        }
        if(file.duration < 1){
            VLog.v(TAG, "addTrackFile exception: " + file);
            return true;
        }
        switch (file.type) {
            case 0:{
                if(!gpsTarNames.contains(file)){
                    gpsTarNames.add(file);
                }
                break;
            }
            case 1:{
                if(!gpsFileNames.contains(file)){
                    gpsFileNames.add(file);
                }
                break;
            }
            case 2:{
                if(!sensorTarNames.contains(file)){
                    sensorTarNames.add(file);
                }
                break;
            }
            case 3:{
                if(!sensorFileNames.contains(file)){
                    sensorFileNames.add(file);
                }
                break;
            }
            default:
                return true;
        }
        // Stretches duration so the track covers the file's end. E.g. start 0, duration 60000 and
        // a file at 50000 lasting 30000 give 80000. A file ending inside the track leaves duration
        // unchanged.
        long newDuration = (file.start + file.duration - start);
        if (newDuration > duration) {
            duration = newDuration;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GpsTrack{" + "rootPath='" + rootPath + '\'' + ", trackFolderName='" + trackFolderName + '\'' + ", trackFileName='"
                + trackFileName + '\'' + ", trackTotalName='" + trackTotalName + '\'' + ", isNeedInsertDb=" + isNeedInsertDb + ", sensorStatus=" + sensorStatus + ", avgSpeed=" + avgSpeed + ", peakSpeed=" + peakSpeed
                + ", totalMileage=" + totalMileage + ", isContainElevation=" + isContainElevation + ", start=" + start + ", duration=" + duration + ", alreadyTime=" + alreadyTime + ", alreadyEvt=" + alreadyEvt + ", alreadyTake="
                + alreadyTake + '}';
    }

    public String toStringDetail() {
        return "GpsTrack{" + "trackFolderName='" + trackFolderName + '\'' + ", trackFileName='" + trackFileName + '\'' + ", rootPath='"
                + rootPath + '\'' + ", trackTotalName='" + trackTotalName + "', gpsTarNames=" + gpsTarNames + ", gpsFileNames="
                + gpsFileNames + ", sensorTarNames=" + sensorTarNames + ", sensorFileNames="
                + sensorFileNames + ", isNeedInsertDb=" + isNeedInsertDb+ ", sensorStatus=" + sensorStatus + ", avgSpeed=" + avgSpeed
                + ", peakSpeed=" + peakSpeed + ", totalMileage=" + totalMileage + ", isContainElevation="+isContainElevation +", start="
                + start + ", duration=" + duration + ", alreadyTime=" + alreadyTime + ", alreadyEvt=" + alreadyEvt + ", alreadyTake="
                + alreadyTake + '}';
    }

    /**
     * Takes the larger of alreadyTime and duration and rebuilds the folder name. When the name
     * differs, it renames the folder on disk, stores the new name and returns true. It returns
     * false when the name is unchanged or an exception is thrown. E.g. duration 90000 and
     * alreadyTime 125000 change the suffix from _90 to _125.
     */
    public boolean updateTrackFolderName(){
        try {
            duration = alreadyTime>duration?alreadyTime:duration;
            String curTrackFolderName = MapUtils.formatCameraTimeStr(start, false) + "_" + (duration/1000);
            if(!curTrackFolderName.equals(trackFolderName)){
                File oldFile = new File(rootPath + trackFolderName + "/");
                oldFile.renameTo(new File(rootPath + curTrackFolderName + "/"));
                trackFolderName = curTrackFolderName;
                return true;
            }
        } catch (Exception e) {
            VLog.e("GpsTrack.updateTrackFolderName", e);
        }
        return false;
    }
    
    public void scan(boolean creatIfNotExist) {
        File folder = new File(getTrackFolderPath());
        File[] files = folder.listFiles();
        // An empty or missing folder returns here, before the fallback that creates the GPS_ file,
        // so creatIfNotExist has no effect in that case.
        if (files == null || files.length == 0) {
            VLog.v("GpsTrack.scan", getTrackFolderPath() + " list files is null");
            return;
        }
        // Starts from the current list so entries added by addTrackFile survive the rebuild. The
        // set drops entries that TrackFile equality treats as the same.
        Set<TrackFile> newAddFiles = new HashSet<>();
        synchronized (gpsFileNames) {
            newAddFiles.addAll(gpsFileNames);
        }

        Pattern trackFilter = Pattern.compile(TRACK_FILE_FILTER_PATTERN);
        
        Pattern gpxPattern = Pattern.compile("([0-9]{14})_([0-9]{1,5}).gpx");
        Pattern gsxPattern = Pattern.compile("([0-9]{14})_([0-9]{1,4}).gsx");
        //扫描每个文件

        for (File file : files) {
            Matcher totalTrack = gpxPattern.matcher(file.getName());
            // .gpx files become type 1 entries marked downloaded, with the seconds in the name
            // converted to milliseconds.
            if(totalTrack.matches()){
                if(!isFileNameValid(file.getName())){
                    file.delete();
                    continue;
                }
                String name = file.getName();
                long totalTrackStartTime = MapUtils.parseCameraTimeStr(totalTrack.group(1), true);
                int totalTrackTime = Integer.parseInt(totalTrack.group(2)) * 1000;
                TrackFile trackFile = new TrackFile(1, name, totalTrackStartTime, totalTrackTime);
                trackFile.isDownladOK = true;
                newAddFiles.add(trackFile);
                continue;
            }
            Matcher matcher = trackFilter.matcher(file.getName());
            if (matcher.matches()) {
                long time = Integer.parseInt(matcher.group(2)) * 1000;
                int evtCount = matcher.group(4) == null ? 0 : Integer.parseInt(matcher.group(4));
                int takeCount = matcher.group(5) == null ? 0 : Integer.parseInt(matcher.group(5));
                // 记录扫描到的轨迹文件名及其时间、事件数、拍照数
                if (trackFileName == null || time >= alreadyTime || evtCount >= alreadyEvt || takeCount >= alreadyTake) {
                    trackFileName = file.getName();
                    alreadyTime = time;
                    alreadyEvt = evtCount;
                    alreadyTake = takeCount;
                }
                continue;
            }
            // gsx文件保留，其余文件删除
            Matcher gsxFile = gsxPattern.matcher(file.getName());
            if (gsxFile.matches()) {
                continue;
            }
            file.delete();
        }
        // Runs only when no GPS_ file was found in a non-empty folder. The folder name is
        // recomputed from start and duration and an empty file is created, but the counters are
        // not reset.
        if (trackFileName == null && creatIfNotExist) {
            // 重置gps轨迹信息
            trackFolderName = MapUtils.formatCameraTimeStr(start, false) + "_" + (duration / 1000);
            FileUtils.createIfNoExists(getTrackFolderPath());
            trackFileName = createTrackFileName();
            try {
                if(!new File(getTrackFilePath()).exists()){
                    new File(getTrackFilePath()).createNewFile();
                }
            } catch (IOException e) {
                VLog.e(TAG, "GpsTrack.scan().createFile", e);
            }
        }

        synchronized (gpsFileNames) {
            // Replaces the list contents under the lock and sorts them with TrackFile.sort.
            // getNextDownloadFile is then called only to mark files already on disk as downloaded.
            gpsFileNames.clear();
            gpsFileNames.addAll(newAddFiles);
            //更新排序
            TrackFile.sort(gpsFileNames);
            //刷新下载计数
            getNextDownloadFile();
        }
    }

    /**
     * Orders tracks by start, earliest first when ascending is true and latest first otherwise.
     * Equal starts compare as 0, so Collections.sort keeps them in input order. Example: starts
     * 300, 100, 200 sorted ascending give 100, 200, 300.
     */
    public static void sort(List<GpsTrack> tracks, final boolean ascending) {
        Collections.sort(tracks, new Comparator<GpsTrack>() {
            @Override
            public int compare(GpsTrack lhs, GpsTrack rhs) {
                int result = 0;
                if (lhs.start > rhs.start) {
                    result = ascending ? 1 : -1;
                } else if (lhs.start < rhs.start) {
                    result = !ascending ? 1 : -1;
                }
                return result;
            }
        });
    }
}
