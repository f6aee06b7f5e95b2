/*
 * Builds and maintains driving-track records in the database from GPS log files and recorder
 * sessions. createTrack stores a placeholder track with start and stop points. updateTrack later
 * merges a recorded segment's statistics into that stored track, copies its GPS file into the
 * device's trunk folder and pushes the merged figures back into the GpsTrack through
 * reversalBaseData. restoreNativeTrack rescans that trunk folder, rebuilding tracks for GPS files
 * the database does not know yet through restoreAndCreateTrack, and deleting files that match
 * neither naming scheme. All work goes through the shared LocTrackDao and TrackPointDao passed in
 * at construction.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.baidu.mapapi.utils.CoordinateConverter;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description:行车记录数据管理器
 */
public class TraceManager{
    private static final String TAG           = "TraceManager";
    public static final long    MAX_TIME      = 7 * 24 * 3600;
    public static final int     MAX_TRACK_CONUT = 20;
    public static final int     MIN_TRACK_DURATION   = 3 * 10;
    private LocTrackDao trackDao;
    private TrackPointDao pointDao;
    private LocalStoryService storySer;
    private String folderPath;
    /**
     * Group 1 is the 14-digit start time read by MapUtils.parseCameraTimeStr and group 2 is the
     * duration in seconds; the optional two trailing numbers are accepted but never read. For a
     * name whose group 2 is "0000043", the duration becomes 43 s, that is 43000 ms.
     */
    private Pattern cleanPattern = Pattern.compile("GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt");

    /**
     * folderPath stays null until restoreNativeTrack sets it.
     */
    public TraceManager(LocalStoryService storySer, LocTrackDao trackDao, TrackPointDao pointDao) {
        this.storySer = storySer;
        this.trackDao = trackDao;
        this.pointDao = pointDao;
    }

    /**
     * 老track是否比新trace时长更长
     * @param oldTrace:老畅行
     * @param newTrace:新畅行
     */
    private boolean isShorterDuplicateTrack(MotionTrack oldTrace, GpsTrack newTrace) {
        boolean result = false;
        if (oldTrace == null || newTrace == null) {
            return result;
        }

        long newTraceTime = newTrace.duration / 1000;
        if (newTraceTime > 0 && oldTrace.totalTime > newTraceTime) {
            result = true;
        }
        return result;
    }

    /**
     * 恢复行车文件与创建行车轨迹对象
     * @param device:执行行为的设备
     * @param file:轨迹文件
     * @param start:开始时间
     * @param finish:结束时间
     */
    private boolean restoreAndCreateTrack(Device device, File file, long start, long finish, String devBssid) {
        try {
            ArrayList<TrackPointData> pointDatas = new ArrayList<>();
            TrackPointData spointData = new TrackPointData();
            spointData.type = 0;
            spointData.time = start;
            spointData.devBssid = devBssid;
            pointDatas.add(spointData);
            TrackPointData fpointData = new TrackPointData();
            fpointData.type = 1;
            fpointData.time = finish;
            fpointData.devBssid = devBssid;
            pointDatas.add(fpointData);

            // 获取轨迹数据
            List<GpsRmcInfo> datas = MapUtils.getRoutesByFlie(device, file, pointDatas);
            MotionTrack track = new MotionTrack();
            if (datas.size() < 2) {
                VLog.v(TAG, "file is invalid" + file.getName() + " size: " + file.length());
                track.createTime = start;
                track.startPos = "0000.00000////00000.00000";
                track.endPos = "0000.00000////00000.00000";
                // Milliseconds are truncated to whole seconds, so a span of 59999 ms gives 59.
                track.totalTime = (finish - start) / 1000;
                track.gpsDataPath = file.getAbsolutePath();
                track.devBssid = devBssid;
            } else {
                GpsRmcInfo pre = datas.get(0);
                GpsRmcInfo cur;

                // The iterator starts again at the first fix, so on the first pass pre and cur are
                // the same fix: the distance is measured from that fix to itself, and no climb is
                // added.
                double maxSeed = pre.floorSpeed;
                double topElevation = pre.elevation;
                double totalElevation = 0;
                int elevationCount = 0;
                double addElevation = 0;
                double totalMileage = 0;

                Iterator<GpsRmcInfo> iterator = datas.iterator();
                new CoordinateConverter().from(CoordinateConverter.CoordType.GPS);
                while (iterator.hasNext()) {
                    cur = iterator.next();
                    /*
                     * 轨迹最快速度
                     */
                    maxSeed = Math.max(maxSeed, cur.floorSpeed);
                    /*
                     * 总里程
                     */
                    totalMileage += MapUtils.getDistance(pre, cur);
                    /*
                     * 海拔（剔除错误数据）
                     */
                    if(cur.elevation != 10000){
                        // An elevation of 10000 marks a fix that is skipped as invalid, and a
                        // first fix with that value is replaced by the first valid one. For
                        // example, elevations 10000, 50, 48, 53 give top 53, total 151 over 3
                        // fixes, and climb 5 (only 48 to 53 counts, since the step from 10000 is
                        // skipped).
                        topElevation = topElevation == 10000 ? cur.elevation : Math.max(topElevation, cur.elevation);
                        totalElevation += cur.elevation;
                        elevationCount++;
                        if(pre.elevation != 10000 && cur.elevation > pre.elevation){//上坡累积
                            addElevation += cur.elevation -  pre.elevation;
                        }
                    }

                    pre = cur;
                }

                /*
                 * 轨迹的起始位置
                 */
                track.createTime = start;
                track.startPos = datas.get(0).getLocaticonFlag("////");
                track.endPos = pre.getLocaticonFlag("////");
                // Adding 0.5 before the cast rounds to the nearest integer, so 42.6 becomes 43 and
                // 42.4 becomes 42.
                track.peakSpeed = (int) (maxSeed + 0.5);
                track.totalTime = (finish - start) / 1000;
                track.totalMileage = (int)totalMileage;
                if (track.totalTime > 0) {
                    // Distance per hour is computed with long arithmetic and integer division, for
                    // example 5000 * 3600 / 600 = 30000. The check above avoids dividing by zero
                    // for tracks shorter than a second.
                    track.avgSpeed = (int)((track.totalMileage *3600L)/track.totalTime);
                }
                track.gpsDataPath = file.getAbsolutePath();
                track.devBssid = devBssid;

                track.topElevation = topElevation;
                // The average divides by the valid fixes only, so fixes skipped as 10000 are not
                // counted.
                track.averageElevation =  elevationCount > 0 ? totalElevation / elevationCount : 0;
                track.addElevation = addElevation;
                // Keeps the raw "sum/count" pair, such as "151.0/3", so that updateTrack can merge
                // averages exactly instead of averaging two averages.
                track.totalElevationStr = totalElevation+"/"+elevationCount;
                track.isDone = true;
                /*
                 * 行车轨迹关键点信息
                 */
                TrackPointData startPointData = new TrackPointData();
                // The first and last fixes are stored as key points of types 7 and 8, alongside
                // the type 0 and 1 time points.
                startPointData.type = 7;
                startPointData.time = datas.get(0).time;
                startPointData.devBssid = devBssid;
                startPointData.latitude = datas.get(0).getLatitude();
                startPointData.longitude = datas.get(0).getLongitude();
                startPointData.speed = datas.get(0).getSpeed();
                startPointData.elevation = datas.get(0).elevation;
                pointDatas.add(startPointData);

                TrackPointData endPointData = new TrackPointData();
                endPointData.type = 8;
                endPointData.time = pre.time;
                endPointData.devBssid = devBssid;
                endPointData.latitude = pre.getLatitude();
                endPointData.longitude = pre.getLongitude();
                endPointData.speed = pre.getSpeed();
                endPointData.elevation = pre.elevation;
                pointDatas.add(endPointData);

                VLog.v(TAG, "restoreAndCreateTrack " + track.gpsDataPath);
            }

            // 插入对象
            Iterator<TrackPointData> iterator = pointDatas.iterator();
            TrackPointData temp;
            while (iterator.hasNext()) {
                temp = iterator.next();
                // Every point is keyed by the track's start time, with the duration rebuilt from
                // whole seconds, so any sub-second remainder of the span is lost here.
                pointDao.insertAndUpdate(temp, track.createTime, track.totalTime * 1000);
            }

            // Point rows are written for every model, but the track row is inserted only for
            // models where VerConstant.supportGitTargz is false.
            if(!VerConstant.supportGitTargz(device.model)){
                trackDao.insert(track);
            }

            return true;
        } catch (Exception e) {
            // Any failure is logged and the source file is kept so that a later restore can
            // try it again.
            VLog.e(TAG, "restoreAndCreateTrack failed " + file.getName() + " " + e);
            return true;
        }
    }

    //////////////////////////////////////////模块内重要方法块//////////////////////////////////////////////

    /**
     * 创建畅行轨迹
     * @param gpsTrack:创建的畅行对象
     * @param device:执行操作的设备
     */
    public MotionTrack createTrack(GpsTrack gpsTrack, Device device) {
        // Idempotent per device bssid and start time: a track that already exists is returned
        // without creating points again. The new track holds no GPS file path until updateTrack
        // copies one in.
        MotionTrack track = trackDao.queryByCreateTime(device.bssid, gpsTrack.start);
        if(track != null){
            return track;
        }
        // 创建MotionTrack对象
        track = new MotionTrack();
        track.createTime = gpsTrack.start;
        track.totalTime = gpsTrack.duration / 1000;
        track.gpsDataPath = "";
        track.devBssid = device.bssid;
        // 存储MotionTrack对象至数据库中
        trackDao.insert(track);
        // Trimming runs right after the insert, with the limit MAX_TRACK_CONUT (20).
        trackDao.cleanOldTrack(MAX_TRACK_CONUT);

        // 创建启动Pointer对象
        TrackPointData startPointData = new TrackPointData();
        startPointData.type = 0;
        startPointData.time = gpsTrack.start;
        startPointData.devBssid = device.bssid;
        pointDao.insertAndUpdate(startPointData, startPointData.time, gpsTrack.duration);

        // 创建停止Pointer对象
        TrackPointData endPointData = new TrackPointData();
        endPointData.type = 1;
        // The stop point's time is the start plus the duration in milliseconds; both points pass
        // the same start and duration to the DAO.
        endPointData.time = gpsTrack.start + gpsTrack.duration;
        endPointData.devBssid = device.bssid;
        pointDao.insertAndUpdate(endPointData, gpsTrack.start, gpsTrack.duration);

        return track;
    }

    /**
     * 恢复本地trace文件到数据库
     * @param device:绑定的设备
     */
    public void restoreNativeTrack(Device device) {
        VLog.v(TAG, "restoreNativeTrack " + device.bssid + " " + device.ssid);
        // Stored in the field, so the folder of the last device scanned is kept between calls.
        this.folderPath = StorageMgr.getTrunkPath(device, 2);
        FileUtils.createIfNoExists(folderPath);
        File fd = new File(folderPath);
        // 根目录非法
        if (!fd.exists() || !fd.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error even for an existing directory, so the scan stops
        // without touching any file.
        if (fd.listFiles() == null) {
            return;
        }
        boolean isNeedUpdate = false;
        Matcher matcher;
        File[] files = fd.listFiles();
        for (File f : files) {
            matcher = cleanPattern.matcher(f.getName());
            if (matcher.matches()) {
                // 路径存在，跳过
                if (trackDao.isContainPath(f.getAbsolutePath())) {
                    continue;
                }
                // 数据库包含记录
                MotionTrack old = trackDao.queryByFileName(device.bssid, f.getName());
                if (old != null) {
                    // 更新数据记录
                    trackDao.updateGpsDataFilePath(old.gpsDataPath, f.getAbsolutePath());
                    continue;
                }
                // 文件名形如: GPS_20160510140915_0000043_0000095_5619.txt
                // 按时间格式分析并修正数据库信息
                long start = MapUtils.parseCameraTimeStr(matcher.group(1), true);
                long finish = Integer.parseInt(matcher.group(2)) * 1000;
                // 检查是否已创建记录
                old = trackDao.queryByCreateTime(device.bssid, start);
                if (old != null) {
                    continue;
                }
                // 恢复本地轨迹文件
                if (!restoreAndCreateTrack(device, f, start, start + finish, device.bssid)) {
                    f.delete();
                } else {
                    isNeedUpdate = true;
                }
            } else {
                // 传感器和GPS混合命名的区分出来处理
                if (StorageService.isGpsAndSensorFileName(f) >= 0) {
                    continue;
                }

                f.delete();
            }

        }

        if (isNeedUpdate) {
            //更新管理器行车数据
            AppLib.getInstance().sportsTrackMgr.initData();
            AppLib.getInstance().sportsTrackMgr.notifyMessage(18874386, null);
        }
    }

    /**
     * 复原boot data
     * @param device:绑定的设备
     * @param gpsTrack:择行对象
     */
    public void reversalBaseData(Device device, GpsTrack gpsTrack, MotionTrack track) {
        // Looks the track up by bssid and start time only when none is passed. Its stored figures
        // then overwrite the session's, so callers see the database values even when no merge
        // happened.
        if(track == null){
            track = trackDao.queryByCreateTime(device.bssid, gpsTrack.start);
        }
        if (track == null) {
            return;
        }
        gpsTrack.sensorStatus = track.sensorStatus;
        gpsTrack.avgSpeed = track.avgSpeed;
        gpsTrack.peakSpeed = track.peakSpeed;
        gpsTrack.totalMileage = track.totalMileage;
        gpsTrack.isContainElevation = track.isElevationInvidlid();
        VLog.v(TAG, "track:" + gpsTrack);
    }

    /**
     * 用新的轨迹数据更新原先track的信息
     * @param track:新的轨迹数据
     * @param gpsTrack:boot启动创建track对象
     * @param device:持有的设备对象
     */
    public void updateTrack(MotionTrack track, GpsTrack gpsTrack, Device device, ArrayList<TrackPointData> datas) {
        VLog.v(TAG,"updateTrack");
        // 获取上一个Track对象
        MotionTrack oldTrack = trackDao.queryByCreateTime(device.bssid, gpsTrack.start);
        if (oldTrack == null) {
            return;
        }

        // 新Track状态非法，跳过
        if (track == null || "0000.00000////00000.00000".equals(track.endPos)) {
            VLog.v(TAG," if (newTrack == null || MotionTrack.POINT_INVAILD.equals(newTrack.endPos))");
            return;
        }

        // 老旧录制track存在包含关系，丢弃当前数据
        if (isShorterDuplicateTrack(oldTrack, gpsTrack)) {
            VLog.w(TAG, "updateTrack skip shorter duplicate. lastTrack:" + oldTrack + " track:" + gpsTrack);
            reversalBaseData(device, gpsTrack, oldTrack);
            return;
        }

        // 拷贝到根目录
        String newGpsDataPath = StorageMgr.getTrunkPath(device, 2) + gpsTrack.trackFileName;
        // 拷贝文件失败
        if (!FileUtils.copyFile(gpsTrack.getTrackFilePath(), newGpsDataPath)) {
            VLog.e(TAG, "updateTrack() copy gpsData to trunk folder failed."
                    + gpsTrack.trackFileName + " -> " + newGpsDataPath);
            reversalBaseData(device, gpsTrack, oldTrack);
            return;
        }

        // boot启动期间产生的pointer对象存入
        Iterator<TrackPointData> iterator = datas.iterator();
        TrackPointData temp;
        while (iterator.hasNext()) {
            temp = iterator.next();
            pointDao.insertAndUpdate(temp, gpsTrack.start, gpsTrack.duration);
        }

        // 更新Track对象内容
        oldTrack.thumbUrl = null;
        // The start position is set only once, from the first segment with a real position, while
        // the end position always follows the latest segment.
        if(StringUtils.isEmpty(oldTrack.startPos) || oldTrack.startPos.equals("0000.00000////00000.00000")){
            oldTrack.startPos = track.startPos;
        }
        oldTrack.endPos = track.endPos;
        // Once any segment reports sensor status 1 the track keeps it; later segments never clear
        // it.
        if (oldTrack.sensorStatus != 1 && gpsTrack.sensorStatus == 1) {
            oldTrack.sensorStatus = 1;
        }
        oldTrack.peakSpeed = Math.max(oldTrack.peakSpeed, track.peakSpeed);
        // Total time is replaced by the session's full duration, whereas mileage and climb are
        // summed across segments.
        oldTrack.totalTime = gpsTrack.duration / 1000;
        oldTrack.totalMileage += track.totalMileage;

        oldTrack.topElevation = Math.max(oldTrack.topElevation,  track.topElevation);
        oldTrack.addElevation += track.addElevation;

        // Both strings must hold exactly a sum and a count; otherwise the stored average and pair
        // stay unchanged. For example, "300.0/6" merged with "151.0/3" gives "451.0/9" and an
        // average of about 50.11.
        String[] eles1 = oldTrack.totalElevationStr.split("/");
        String[] eles2 = track.totalElevationStr.split("/");
        if(eles1.length == eles2.length && eles2.length == 2) {
            double totaleleval1 = Double.parseDouble( eles1[0]);
            int totalelecount1 = Integer.parseInt( eles1[1]);
            double totaleleval2 = Double.parseDouble( eles2[0]);
            int totalelecount2 = Integer.parseInt( eles2[1]);

            double totaleleval = totaleleval1 + totaleleval2;
            int totalelecount = totalelecount1 + totalelecount2;

            oldTrack.totalElevationStr = (totaleleval)+"/"+(totalelecount);
            oldTrack.averageElevation = totaleleval / totalelecount;
        }
       // Recomputed from the summed mileage and the replaced total time, so the average covers the
       // whole session.
       if (oldTrack.totalTime > 0) {
           oldTrack.avgSpeed = (int)((oldTrack.totalMileage *3600L)/oldTrack.totalTime);
       }
        // 记录原始GPS文件路径
        String orignGpsDataPath = oldTrack.gpsDataPath;
        oldTrack.gpsDataPath = newGpsDataPath;
        // 更新GPS记录路径
        trackDao.update(oldTrack);
        // 复原boot数据
        reversalBaseData(device, gpsTrack, oldTrack);
        // 删除原始GPS文件
        if (!newGpsDataPath.equals(orignGpsDataPath)) {
            FileUtils.deleteFile(orignGpsDataPath);
        }
    }
    
}
