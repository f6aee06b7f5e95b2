/*
 * Reads GPX tracks through GpxAssemblyLine and turns them into what the track screens use:
 * time-cut sampled sub-tracks, lat/lng lists, speed and elevation series, and a TrackDetailNewBean
 * summary. The readers work on the first track's points from findFirstTrackPoints. Several of them
 * skip points whose latitude or longitude is exactly 0. splitGpx finds the time window with a
 * nearest-index binary search, which needs the points ordered by time, and then writes the sampled
 * copy with GPXWrite. Helpers also build cache paths for track videos, thumbnails and custom map
 * files, and estimate calories from average speed.
 */
package com.bririrex.app.sdk.bz.gpsmgr.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.GpxAssemblyLine;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.GPXWrite;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Extensions;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Point;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Track;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.TrackSegment;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.model.GpxResult;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

/**
 * 将gpx的信息映射或转换到其他属性的工具类
 */

public class GpxTrackMappingUtils {
    private static final String TAG = "GpxTrackMappingUtils";
    /**
     * Shared by both video path builders, so every track video in the cache starts with this name.
     */
    public static final String VIDEO_PREFIX = "track_record_"; //轨迹视频文件前缀
    /**
     * 二分查找时间戳对应的点位下标，未精确命中时返回最后一次比较的下标
     */
    private static int binarySearch(List<TrackPoint> sourceList, long timestamp) {
        int min = 0;
        int max = sourceList.size() - 1;
        int mid = -1;
        // The list must be non-empty, because get(max) on an empty list throws; splitGpx checks
        // this before calling.
        Point minPoint = sourceList.get(min);
        Point maxPoint = sourceList.get(max);
        if (minPoint.getMillis() > timestamp || maxPoint.getMillis() < timestamp) {
            return -1;
        }

        // Without an exact hit the result can be the neighbour on either side, e.g. millis
        // [0,10,20] with timestamp 15 compares index 1 then 2 and returns 2, while timestamp 5
        // compares 1 then 0 and returns 0.
        while (min <= max) {
            mid = (min + max) / 2;
            Point midPoint = sourceList.get(mid);
            if (midPoint.getMillis() > timestamp) {
                max = mid - 1;
            } else if (midPoint.getMillis() < timestamp) {
                min = mid + 1;
            } else {
                return mid;
            }
        }
        return mid;
    }

    /**
     * 根据gpx的seg点位，将某个时间段内的信息切割出来
     */
    @Nullable
    public static Gpx splitGpx(Gpx waitSplitGpx, long startTime, long endTime, int sampling) {

        List<TrackPoint> sourcePntList = waitSplitGpx.findFirstTrackPoints();
        if (sourcePntList.isEmpty()) return null;

        // 需要截取的gpx开始结束下标
        int start = binarySearch(sourcePntList, startTime);
        // A start time outside the track's time range falls back to the first point, and an end
        // time outside it falls back to the last point.
        start = start < 0 ? 0 : start;
        int end = binarySearch(sourcePntList, endTime);
        end = end < 0 ? sourcePntList.size() - 1 : end;
        // An inverted window, such as a startTime later than endTime, gives no sub-track.
        if (start > end) return null;

        try {
            List<TrackPoint> splitPntList = new ArrayList<>();
            int size = end - start + 1;
            // A step of 0 would keep i * sampling at 0, so the loop would never end; 0 and
            // negative steps become 1.
            sampling = sampling <= 0 ? 1 : sampling;
            // The loop steps by sampling from start and stops at end. With start 0, end 3 and
            // sampling 2, indexes 0 and 2 are kept.
            for (int i = 0; i * sampling < size; i++) {
                int index = i * sampling + start;
                if (index < sourcePntList.size()) {
                    splitPntList.add(sourcePntList.get(index));
                }
            }
            // 构建新的gpx
            Gpx newGpx = (Gpx) waitSplitGpx.clone();
            Track track = (Track) waitSplitGpx.getTracks().get(0).clone();
            track.setTrackSegments(Collections.singletonList(new TrackSegment.Builder().setTrackPoints(splitPntList).build()));
            newGpx.setTracks(Collections.singletonList(track));
            return newGpx;
        } catch (Exception e) {
            VLog.e(TAG, "splitGpx", e);
        }
        return null;
    }

    /**
     * A sampling of 1 keeps every point in the window.
     */
    public static Gpx splitGpx(String src, String dest, long startTime, long endTime) {
        return splitGpx(src, dest, startTime, endTime, 1);
    }

    /**
     * 把产生的分割gpx文件写入文件中
     */
    public static Gpx splitGpx(String src, String dest, long startTime, long endTime, int sampling) {
        //Start slice track!
        Gpx waitSplitGpx = CollectionUtils.getOrNull(GpxAssemblyLine.getInstance().execute(null, Collections.singletonList(src)).getResult(), 0);
        // Only the first Gpx parsed from src is used; null when parsing yields nothing.
        if (waitSplitGpx == null) return null;
        Gpx newGpx = splitGpx(waitSplitGpx, startTime, endTime, sampling);
        if (newGpx == null) return null;
        // The name is set before writing, so the written file carries dest's file name as its GPX
        // name.
        newGpx.setGpxName(FileUtils.getFileName(dest));
        try {
            // On a write failure the caller gets null even though the split itself succeeded.
            new GPXWrite().write(new File(dest), newGpx);
        } catch (IOException e) {
            VLog.e(TAG, "splitGpx", e);
            return null;
        }
        return newGpx;
    }


    /**
     * IOException is only logged, so callers cannot tell whether the file was written.
     */
    public static void writeGpx(Gpx newGpx, String savePath) {
        try {
            new GPXWrite().write(new File(savePath), newGpx);
        } catch (IOException e) {
            VLog.e(TAG, "writeGpx", e);
        }
    }

    /**
     * The key is the start time formatted as yyyyMMddHHmmss. isEmpty inserts "empty_" after the
     * prefix, so empty and normal recordings of the same start time get different files.
     */
    public static String getTrackRecordPath(long startTime, boolean isEmpty) {
        String recordKey = TimeUtils.format(startTime, "yyyyMMddHHmmss", true);
        return StorageMgr.CACHE_VIDEO_FILE + VIDEO_PREFIX + (isEmpty ? "empty_" : "") + recordKey + ".mp4";
    }

    //横屏轨迹视频路径
    public static String getTrackLandRecordPath(long startTime, boolean isMerge) {
        // With isMerge false this gives the same path as getTrackRecordPath(startTime, false) for
        // the same start time.
        String recordKey = TimeUtils.format(startTime, "yyyyMMddHHmmss", true);
        return StorageMgr.CACHE_VIDEO_FILE + VIDEO_PREFIX + (isMerge ? "land_" : "") + recordKey + ".mp4";
    }

    public static String getLocalGpxPath(String path) {
        return GpxAssemblyLine.getInstance().getFilePath(path);
    }

    /**
     * 解析轨迹gpx文件获取经纬度
     */
    public static List<VLatLng> getLatLngList(Gpx gpx) {
        List<VLatLng> result = new ArrayList<>();
        List<TrackPoint> sourcePntList = gpx.findFirstTrackPoints();
        for (int i = 0; i < sourcePntList.size(); i++) {
            Point point = sourcePntList.get(i);
            // 暂时过滤0数据，后续获取不到过滤
            if (point.getLongitude() != 0 && point.getLatitude() != 0) {
                result.add(new VLatLng(point.getLatitude(), point.getLongitude(), 0));
            }
        }
        return result;
    }

    @Nullable
    public static Gpx getGpxByPath(String gpxPath) {
        // Null when the parser returns no Gpx for the path.
        return CollectionUtils.getOrNull(GpxAssemblyLine.getInstance().execute(null, Collections.singletonList(gpxPath)).getResult(), 0);
    }

    /**
     * 获取转换后轨迹道的列表
     */
    public static List<VLatLng> getLatLngList(String gpxPath) {
        // An empty path, a missing file and an empty parse all return Collections.emptyList(),
        // which is immutable, unlike the ArrayList of the normal case.
        if (TextUtils.isEmpty(gpxPath)) return java.util.Collections.emptyList();
        File pathFile = new File(gpxPath);
        if (!pathFile.exists()) return Collections.emptyList();

        GpxResult gpxResult = GpxAssemblyLine.getInstance().execute(null, Collections.singletonList(gpxPath));
        if (CollectionUtils.isNullOrEmpty(gpxResult.getResult())) return Collections.emptyList();

        return getLatLngList(gpxResult.getResult().get(0));
    }

    /**
     * 获取轨迹序列化后的信息
     */
    public static void getTrackDetailNewBeanByPath(String gpxPath) {
        Gpx gpx = getGpxByPath(gpxPath);
        if (gpx != null) {
            // The result is only logged. convertTrackDetailByGpx also stores the summary on the
            // parsed Gpx.
            VLog.d(TAG, "getTrackBeanByPath -> " + convertTrackDetailByGpx("", gpx));
        }
    }


    public static double limitRideAngle(double optimumFormatBendingAngle) {
        // Zero counts as positive. Beyond ±90 the sign is kept, so -120 becomes -90, while 45 is
        // returned unchanged.
        int formatBendingAngle = optimumFormatBendingAngle >= 0 ? 1 : -1;
        // 角度超过90度，自动默认取90
        if (Math.abs(optimumFormatBendingAngle) > 90) {
            optimumFormatBendingAngle = 90 * formatBendingAngle;
        }
        return optimumFormatBendingAngle;
    }

    /**
     * 从gpx文件中读取信息，进行数据整合
     */
    public static void handleTrackDetailData(String gpxPath, List<VLatLng> latLngList, List<Pair<Long, Double>> speedList, List<Pair<Long, Double>> elevationList) {
        // The caller's lists are appended to, never cleared, and are left untouched when the path,
        // file or parse result is missing.
        if (TextUtils.isEmpty(gpxPath)) return;
        File pathFile = new File(gpxPath);
        if (!pathFile.exists()) return;

        GpxResult gpxResult = GpxAssemblyLine.getInstance().execute(null, Collections.singletonList(gpxPath));
        if (CollectionUtils.isNullOrEmpty(gpxResult.getResult())) return;

        Gpx gpx = gpxResult.getResult().get(0);
        List<TrackPoint> sourcePntList = gpx.findFirstTrackPoints();
        for (int i = 0; i < sourcePntList.size(); i++) {
            // Each point with non-zero coordinates adds one entry to each of the three lists, so
            // they stay index-aligned with each other.
            Point point = sourcePntList.get(i);
            // 暂时过滤0数据，后续获取不到过滤
            if (!(point.getLongitude() != 0 && point.getLatitude() != 0)) continue;
            // 增加经纬度
            latLngList.add(new VLatLng(point.getLatitude(), point.getLongitude(), 0));

            // 速度
            double speed = NumberUtil.str2Double(point.getExtensionValue(Extensions.INDEX_SPEED));
            speedList.add(new Pair<>(point.getMillis(), LengthUtils.getKmOrMile(speed)));

            // 海拔高度
            elevationList.add(new Pair<>(point.getMillis(), point.getElevation() == null ? 0 : point.getElevation()));
        }
    }

    /**
     * 将gpx中的运动热量信息写入，重新构建一个gpx
     */
    public static void updateGpxCalories(Gpx gpx, double weight, String filePath) {
        // The calories are set on a clone's first track, so the passed Gpx keeps its values. A
        // missing track or any other error is rethrown unchecked, but write failures are swallowed
        // inside writeGpx.
        try {
            Gpx newGpx = (Gpx) gpx.clone();
            Track newTrack = newGpx.getTracks().get(0);
            newTrack.updateCalories(weight);
            writeGpx(newGpx, filePath);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据gpx统计轨迹详情数据
     */
    public static TrackDetailNewBean convertTrackDetailByGpx(String uuid, Gpx gpx) {
        TrackDetailNewBean track = new TrackDetailNewBean();
        double speedPeak = 0; //最大速度
        // Keeps the signed angle with the largest magnitude, e.g. 30, -45, 40 gives -45; no
        // 90-degree limit is applied here.
        double optimumBendingAngle = 0; //最佳滚转角
        long startTime = 0;
        long endTime = 0;
        // These sentinels never reach the bean for an empty track, because the lowest and highest
        // are then set to 0.
        double elevationLowest = Double.MAX_VALUE;
        // elevationHighest starts from the most negative double, so it can be negative when every
        // elevation is negative. Because missing elevation counts as 0, the lowest
        // value is at most 0 whenever any point lacks one.
        double elevationHighest = -Double.MAX_VALUE;
        double sumElevationClimb = 0;
        double totalElevation = 0;
        // 起点和终点
        VLatLng startPoint = null;
        VLatLng endPoint = null;
        double elevationAvg = 0;

        List<TrackPoint> pointList = gpx.findFirstTrackPoints();
        // The average divides the elevation total of points with non-zero coordinates by the
        // count of those points.
        int legalSize = CollectionUtils.filter(pointList, pnt -> pnt.getLatitude() != 0 && pnt.getLongitude() != 0).size();
        for (int i = 0; i < pointList.size(); i++) {
            TrackPoint trackPoint = pointList.get(i);
            TrackPoint preTrackPnt = CollectionUtils.getOrNull(pointList, i - 1);
            // endTime is set from the last index, which for a single-point track is also the first.
            if (i == 0) {
                startTime = trackPoint.getMillis();
            }
            if (i == pointList.size() - 1) {
                endTime = trackPoint.getMillis();
            }

            // The start point is the first point with non-zero coordinates and the end point is
            // the last such point, while startTime and endTime come from the first and last points
            // regardless.
            if (trackPoint.getLongitude() != 0 && trackPoint.getLatitude() != 0) {
                endPoint = new VLatLng(trackPoint.getLatitude(), trackPoint.getLongitude(), 0);
                if (startPoint == null) {
                    startPoint = endPoint;
                }
            }

            // Kept in the extension's own unit here; the bean later stores it times 1000,
            // truncated, e.g. 23.4567 becomes 23456.
            speedPeak = Math.max(speedPeak, NumberUtil.str2Double(trackPoint.getExtensionValue(Extensions.INDEX_SPEED)));

            double optimumFormatBendingAngle = NumberUtil.str2Double(trackPoint.getExtensionValue(Extensions.INDEX_DIP_ANGLE));
            if (Math.abs(optimumFormatBendingAngle) > Math.abs(optimumBendingAngle)) {
                optimumBendingAngle = optimumFormatBendingAngle;
            }

            // 海拔高度
            double elevation = trackPoint.getElevation() != null ? trackPoint.getElevation() : 0;
            // Unlike the average, the extremes include zero-coordinate points, and a missing
            // elevation enters as 0. The later int casts truncate toward zero, so -3.7 becomes -3.
            elevationLowest = Math.min(elevationLowest, elevation);
            elevationHighest = Math.max(elevationHighest, elevation);
            if (trackPoint.getLongitude() != 0 && trackPoint.getLatitude() != 0) {
                totalElevation += elevation;
            }
            // 相邻点海拔变化进行显示
            if (preTrackPnt != null && preTrackPnt.getLatitude() != 0 && preTrackPnt.getLongitude() != 0) {
                Double preElevation = preTrackPnt.getElevation();
                // 上升才增加高度，下降不做处理
                if (preElevation != null && elevation > preElevation) {
                    sumElevationClimb += elevation - preElevation;
                }
            }
        }

        // 终点里程减去起点里程，就是总公里数
        double totalDistance = 0;
        // Distance comes from the mileage extension of the first and last points, whatever their
        // coordinates. BigDecimal.valueOf uses each double's shortest decimal form, so 15.75 minus
        // 12.5 gives exactly 3.25 km, which is 3250 m.
        TrackPoint startPnt = CollectionUtils.first(pointList);
        TrackPoint endPnt = CollectionUtils.last(pointList);
        if (startPnt != null && endPnt != null) {
            BigDecimal startKM = BigDecimal.valueOf(NumberUtil.str2Double(startPnt.getExtensionValue(Extensions.INDEX_MILEAGE)));
            BigDecimal endKM = BigDecimal.valueOf(NumberUtil.str2Double(endPnt.getExtensionValue(Extensions.INDEX_MILEAGE)));
            totalDistance = endKM.subtract(startKM).doubleValue() * 1000; //转成米处理
            VLog.d(TAG, "startPoint = " + startPnt + "，endPoint = " + endPnt + "，totalDistance = " + totalDistance);
        }

        track.gpxName = gpx.getGpxName();
        track.uuid = uuid;
        //轨迹开始时间
        track.startTime = startTime;
        //轨迹开始时经度
        track.startLng = startPoint != null ? startPoint.longitude : 0;
        //轨迹开始时纬度
        track.startLat = startPoint != null ? startPoint.latitude : 0;

        //轨迹结束时间
        track.endTime = endTime;
        //轨迹结束时经度
        track.endLng = endPoint != null ? endPoint.longitude : 0;
        //轨迹结束时纬度
        track.endLat = endPoint != null ? endPoint.latitude : 0;

        // 轨迹最低海拔
        track.elevationLowest = pointList.isEmpty() ? 0 : (int) elevationLowest;
        // 轨迹最高海拔
        track.elevationHighest = pointList.isEmpty() ? 0 : (int) elevationHighest;
        // 轨迹爬升高度
        track.elevationClimb = (int) sumElevationClimb;
        // 轨迹平均海拔
        elevationAvg = NumUtil.saveDiv(totalElevation, legalSize);
        // The average is rounded to whole units before the int cast, e.g. 1234.6 becomes 1235.
        track.elevationAvg = (int) NumUtil.roundDecimal(elevationAvg, 0);
        VLog.d(TAG, "totalElevation = " + totalElevation + ", legalSize = " + legalSize + ", track.elevationAvg = " + track.elevationAvg);
        //单段轨迹的最佳滚转角
        track.optimumBendingAngle = optimumBendingAngle;
        //轨迹持续-时长
        track.duration = endTime - startTime;
        //轨迹距离
        track.distance = (long) totalDistance;
        //轨迹最大速度
        track.speedPeak = (int) (speedPeak * 1000);
        // 平均速度
        double hour = (float) track.duration / (1000f * 60f * 60f);
        // duration is in milliseconds and hour is computed in float precision. For example, 3250 m
        // over 1800000 ms gives 0.5 h and a speedAvg of 6500 per hour, in distance units.
        track.speedAvg = (int) NumUtil.saveDiv(track.distance, hour);
        VLog.d(TAG, "计算平均速度，hour = " + hour + "，speedAvg" + track.speedAvg);
        track.type = gpx.getRideModel();

        // 设置数据汇总信息进去
        gpx.setSummarizeData(track);

        return track;
    }

    /**
     * The cover sits in the thumbnail directory derived from the gpx's local path, named
     * MotionTrack_ plus the formatted time plus _thumb.JPG.
     */
    public static String getTrackThumbPath(String gpxPath, long millis) {
        String finalCoverName = MapUtils.formatCameraTimeStr(millis, false);
        // 构建封面地址
        String localGpxPath = getLocalGpxPath(gpxPath);
        String thumbDir = StorageMgr.getThumbPathByGpsDataPath(localGpxPath);
        return thumbDir + "MotionTrack_" + finalCoverName + "_thumb.JPG";
    }

    /**
     * The callers pass the average speed in m/h (TrackDetailNewBean.speedAvg) as distance, so it is
     * divided by 1000 and used directly as km/h.
     * Below 5 the result is 0. Otherwise the speed is clamped to [14.4, 32], so 20 km/h for 1 h at
     * 60 kg gives 60*0.625*12 = 450.
     */
    public static double getCalories(double weight, int distance, long duration) {
        if (weight <= 0 || duration <= 0) return 0;
        // Duration is in milliseconds, e.g. 5400000 ms gives 1.5 h.
        double hour = ((double) duration) / (1000 * 60 * 60);
        // 公式 weight*0.625*(speed-8)*h
        double speedKmh = distance / 1000d;
        // Values from 5 up to 14.4 are raised to 14.4. For example, 10000 m/h for 1 h at 60 kg
        // gives 60*0.625*6.4 = 240.
        if (speedKmh < 5) {
            return 0;
        }

        // 最低为14.4
        speedKmh = speedKmh < 14.4 ? 14.4 : speedKmh;

        // 最高为32
        speedKmh = speedKmh > 32 ? 32 : speedKmh;

        return weight * 0.625d * (speedKmh - 8) * hour;
    }

    public static String getAssetsMapCustomFolder(String filename) {
        // A path relative to the assets root; getAppInnerFileMapCustomPath reuses it under the
        // files directory.
        return "customMap/" + filename;
    }

    public static String getAppInnerFileMapCustomPath(String name) {
        String fileSave = AppLib.getInstance().appContext.getFilesDir().getAbsolutePath() + "/" + getAssetsMapCustomFolder(name);
        // 创建对应父文件夹
        File saveFile = new File(fileSave);
        File fileParent = saveFile.getParentFile();
        // For a plain name the parent is customMap directly under the existing files directory,
        // which mkdir can create; its result is only logged, and the path is returned either way.
        if (fileParent != null && !fileParent.exists()) {
            boolean result = fileParent.mkdir();
            VLog.d(TAG, "getAppInnerFileMapCustomPath " + result);
        }
        return fileSave;
    }
}
