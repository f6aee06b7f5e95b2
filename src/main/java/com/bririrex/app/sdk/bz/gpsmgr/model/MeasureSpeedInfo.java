/*
 * Holds the result of one timed speed or distance measurement, and builds that result from a track
 * of GPS fixes. build takes the start, end and type from the track's last fix and renames the
 * temporary track file. It then walks the fixes once to total distance and find peak speed,
 * acceleration and elevation, while filing each fix into nested sections by speed or running
 * distance. buildDetailMeasureData turns those sections into one MeasureDataBean per section and
 * pads gaps with averaged entries. Location, weather and section data convert to and from JSON
 * strings, so a stored record can be rebuilt through the update methods.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.constant.MeasureFinishStatus;
import com.bririrex.app.sdk.bz.gpsmgr.constant.MeasureSpeedType;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MeasureSpeedInfo implements Serializable {
    private static final String TAG = "MeasureSpeedInfo";
    /**
     * Static and shared by every instance; when true, renameSlogFile returns at once, so no final
     * file name is set and no file is moved.
     */
    public static boolean debug = false;
    /**
     * Starts at -1 and keeps that value until setDbId is called.
     */
    private long dbId = -1;
    @MeasureFinishStatus
    private int finishType;
    @MeasureSpeedType
    private int measureType;
    private long measureStartTime;
    private long measureEndTime;
    private double maxAcceleration;
    private double distance;
    private double maxElevation;
    private double maxSpeed;
    private double slope;
    private String devBSSID;
    private String devModel;
    private String remoteSlogName;
    private String gpsFilePath;
    private boolean isDeleted;
    private String baseFilePath;
    private String carType;
    private Extra extra;

    private VLocationInfo locationInfo;
    private WeatherInfo weatherInfo;

    /**
     * The field is final and is only refilled in place by updateDataBeans; getDataBeans hands out
     * this same list, so a caller's edits show up here.
     */
    private final List<MeasureDataBean> dataBeans = new ArrayList<>();

    public List<MeasureDataBean> getDataBeans() {
        return dataBeans;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }
    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getBaseFilePath() {
        return baseFilePath;
    }

    public void setBaseFilePath(String baseFilePath) {
        this.baseFilePath = baseFilePath;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getGpsFilePath() {
        return gpsFilePath;
    }

    public void setGpsFilePath(String gpsFilePath) {
        this.gpsFilePath = gpsFilePath;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public int getMeasureType() {
        return measureType;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public long getMeasureStartTime() {
        return measureStartTime;
    }

    public void setMeasureStartTime(long measureStartTime) {
        this.measureStartTime = measureStartTime;
    }

    public long getMeasureEndTime() {
        return measureEndTime;
    }

    public void setMeasureEndTime(long measureEndTime) {
        this.measureEndTime = measureEndTime;
    }

    public double getMaxAcceleration() {
        return maxAcceleration;
    }

    public void setMaxAcceleration(double maxAcceleration) {
        this.maxAcceleration = maxAcceleration;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getMaxElevation() {
        return maxElevation;
    }

    public void setMaxElevation(double maxElevation) {
        this.maxElevation = maxElevation;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getSlope() {
        return slope;
    }

    public void setSlope(double slope) {
        this.slope = slope;
    }

    public String getDevBSSID() {
        return devBSSID;
    }

    public void setDevBSSID(String devBSSID) {
        this.devBSSID = devBSSID;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getRemoteSlogName() {
        return remoteSlogName;
    }

    public void setRemoteSlogName(String remoteSlogName) {
        this.remoteSlogName = remoteSlogName;
    }

    public VLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    /**
     * Returns null when no weather is set, so callers must accept null.
     */
    public String getWeatherInfoJsonStr() {
        WeatherInfo weatherInfo = this.weatherInfo;
        if (weatherInfo == null) {
            return null;
        }
        return JsonUtils.toString(weatherInfo);
    }

    public void updateWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    /**
     * A null or empty string keeps the current weather; any other string replaces it with whatever
     * JsonUtils.toObject returns.
     */
    public void updateWeatherInfo(String weatherInfoJson) {
        if (TextUtils.isEmpty(weatherInfoJson)) {
            return;
        }
        this.weatherInfo = JsonUtils.toObject(WeatherInfo.class, weatherInfoJson);
    }

    /**
     * A null list is ignored; otherwise the elements are copied into the owned list, so later
     * changes to the argument list itself do not reach this object.
     */
    public void updateDataBeans(List<MeasureDataBean> value) {
        if (value == null) {
            return;
        }
        this.dataBeans.clear();
        this.dataBeans.addAll(value);
    }

    /**
     * Parses a JSON array into MeasureDataBean items, the reverse of getDataBeansJsonStr; when the
     * parse yields null, the current items are kept.
     */
    public void updateDataBeans(String value) {
        ObjectMapper mapper = JsonUtils.getObjectMapper();
        @SuppressWarnings("unchecked")
        List<MeasureDataBean> ret = JsonUtils.toObjectList(mapper, value, ArrayList.class, MeasureDataBean.class);
        if (ret == null) {
            return;
        }
        this.dataBeans.clear();
        this.dataBeans.addAll(ret);
    }

    public String getDataBeansJsonStr() {
        return JsonUtils.toString(this.dataBeans);
    }

    public void updateLatLng(VLocationInfo valueInfo) {
        this.locationInfo = valueInfo;
    }

    /**
     * Reads the same four keys that getLatLngJsonStr writes. A missing key falls back to 0 or an
     * empty address, and a parse error is logged and leaves the current location unchanged.
     */
    public void updateLatLng(String valueJson) {
        if (TextUtils.isEmpty(valueJson)) {
            return;
        }
        try {
            VLocationInfo valueInfo = new VLocationInfo();
            JSONObject object = new JSONObject(valueJson);
            valueInfo.latitude = object.optDouble("latitude", 0f);
            valueInfo.longitude = object.optDouble("longitude", 0f);
            valueInfo.gpsType = object.optInt("gpsType", 0);
            valueInfo.address = object.optString("address", "");
            this.locationInfo = valueInfo;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * Returns null when there is no location or when building the JSON throws.
     */
    public String getLatLngJsonStr() {
        if (this.locationInfo == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("latitude", this.locationInfo.latitude);
            object.put("longitude", this.locationInfo.longitude);
            object.put("gpsType", this.locationInfo.gpsType);
            object.put("address", this.locationInfo.getAddress());
            return object.toString();
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A zero start or an end not after the start gives 0; for example, start 1000 and end 4500
     * give 3500, in the same unit as the stored times.
     */
    public long getMeasureDuration() {
        return measureStartTime == 0
                || measureEndTime <= measureStartTime
                ? 0L : measureEndTime - measureStartTime;
    }

    @Override
    public String toString() {
        return "MeasureSpeedInfo{" +
                "dbId=" + dbId +
                ", finishType=" + finishType +
                ", measureType=" + measureType +
                ", measureStartTime=" + measureStartTime +
                ", measureEndTime=" + measureEndTime +
                ", maxAcceleration=" + maxAcceleration +
                ", distance=" + distance +
                ", maxElevation=" + maxElevation +
                ", slope=" + slope +
                ", devBSSID='" + devBSSID + '\'' +
                ", devModel='" + devModel + '\'' +
                ", remoteSlogName='" + remoteSlogName + '\'' +
                ", gpsFilePath='" + gpsFilePath + '\'' +
                ", isDeleted=" + isDeleted +
                ", baseFilePath='" + baseFilePath + '\'' +
                ", carType='" + carType + '\'' +
                ", locationInfo=" + locationInfo +
                ", weatherInfo=" + weatherInfo +
                ", dataBeans=" + dataBeans +
                '}';
    }

    /**
     * Returns null when the track has no fixes, when the last fix has no usable start/end pair, or
     * when any later step throws. The file rename runs before the fixes are walked, so a failure
     * after it still leaves the file renamed.
     */
    public static MeasureSpeedInfo build(Device dev, MeasureSpeedTrack track) {
        final List<GpsRmcInfo> rmcInfoList = track.getGpsRmcInfoList();
        if (rmcInfoList.isEmpty()) {
            VLog.e(TAG, "rmcInfoList.isEmpty();没有GPRMC定位点");

            return null;
        }
        try {
            // Start, end and type come only from the last fix, so that fix must carry the final
            // timing.
            final GpsRmcInfo rmcBean = rmcInfoList.get(rmcInfoList.size() - 1);
            final long measureStartTime = rmcBean.measureStartTime;   //计时开始
            final long measureEndTime = rmcBean.measureEndTime;       //计时结束
            final int measureType = rmcBean.measureType;              //计时类型

            if (measureStartTime == 0
                    || measureEndTime <= measureStartTime) {
                VLog.e(TAG, "measureStartTime == 0 || measureEndTime <= measureStartTime");
                return null;
            }

            // Besides moving the file, this sets the track's final file name, which setGpsFilePath
            // reads below.
            renameSlogFile(track, measureStartTime, measureEndTime);

            double maxAcceleration = 0d, maxSpeed = 0d, distance = 0d;
            double maxElevation = 0d;
            VLatLng latLng = null;
            // Holds the previous kept fix, so each distance step joins two kept fixes; it is null
            // for the first kept fix.
            GpsRmcInfo lastRmcInfo = null;
            int keptCount = 0;
            // Maps a section index to the fixes filed in it. LinkedHashMap keeps the order in
            // which each section first got a fix, and buildDetailMeasureData walks sections in
            // that order.
            Map<Integer, List<GpsRmcInfo>> sectionGpsRmcMap = new LinkedHashMap<>();
            for (GpsRmcInfo rmcInfo : rmcInfoList) {
                //过滤掉开始时间之前的数据
                if (rmcInfo.getTime() < track.getStart()) {
                    continue;
                }
                keptCount++;

                // Only valid fixes move the reported position, so it ends as the last valid fix,
                // or null if there is none.
                if (rmcInfo.isValid) {
                    latLng = rmcInfo.getLatLng();
                }
                distance += MapUtils.getDistance(lastRmcInfo, rmcInfo);
                maxSpeed = Math.max(maxSpeed, rmcInfo.floorSpeed);
                // Files this fix into every section whose threshold it is under; for example, with
                // type 0 a speed of 30 goes into sections 1 and 2 but not 0. The distance passed
                // already includes this fix's step.
                getIntervalDistance(measureType, distance, rmcInfo.floorSpeed, rmcInfo, sectionGpsRmcMap);
                if (rmcInfo.sensorDatas != null) {
                    if (rmcInfo.sensorDatas.isValid) {
                        maxAcceleration = Math.max(maxAcceleration, rmcInfo.sensorDatas.getDescValue());
                    }
                }
                // Elevation counts only for fixes with a getGpgga() result, and never for the
                // first kept fix, because lastRmcInfo is still null then.
                if (rmcInfo.getGpgga() != null && lastRmcInfo != null) {
                    //当前有高度校准 当前高度大于最大高度 取更大
                    maxElevation = Math.max(maxElevation, rmcInfo.elevation);
                }

                lastRmcInfo = rmcInfo;
            }

            // Passes the number of kept fixes, excluding the skipped early fixes, as the
            // length that marks a section holding every fix.
            List<MeasureDataBean> dataList = buildDetailMeasureData(measureType, keptCount, sectionGpsRmcMap);

            MeasureSpeedInfo measureSpeedInfo = new MeasureSpeedInfo();
            measureSpeedInfo.setFinishType(0);
            measureSpeedInfo.setMeasureType(measureType);
            measureSpeedInfo.setMaxElevation(maxElevation);
            measureSpeedInfo.setMaxSpeed(maxSpeed);
            measureSpeedInfo.setMaxAcceleration(maxAcceleration);
            measureSpeedInfo.setDistance(distance);
            measureSpeedInfo.setMeasureStartTime(measureStartTime);
            measureSpeedInfo.setMeasureEndTime(measureEndTime);
            // The location is set even when no fix was valid and latLng is still null.
            measureSpeedInfo.updateLatLng(new VLocationInfo(latLng));
            measureSpeedInfo.updateDataBeans(dataList);
            measureSpeedInfo.setGpsFilePath(track.getLocalTrackFilePath());
            measureSpeedInfo.setRemoteSlogName(track.getRemoteSlogName());
            measureSpeedInfo.setDevBSSID(dev.bssid);
            measureSpeedInfo.setDevModel(dev.model);
            VLog.v(TAG,"build MeasureSpeedInfo:" + measureSpeedInfo);

            return measureSpeedInfo;
        } catch (Exception e) {
            VLog.e(TAG, "Write new track file falied.", e);
        }
        return null;
    }

    /**
     * Sets only type, times and device fields, with finishType -1. No stats, sections or file
     * paths are filled, and no file is renamed.
     */
    public static MeasureSpeedInfo buildUnDoneInfo(@MeasureSpeedType int type, long start, long end, Device device) {
        MeasureSpeedInfo measureSpeedInfo = new MeasureSpeedInfo();
        measureSpeedInfo.setMeasureType(type);
        measureSpeedInfo.setFinishType(-1);
        measureSpeedInfo.setMeasureStartTime(start);
        measureSpeedInfo.setMeasureEndTime(end);
        measureSpeedInfo.setDevBSSID(device.bssid);
        measureSpeedInfo.setDevModel(device.model);
        return measureSpeedInfo;
    }

    /**
     * Makes one bean per section: average speed over its fixes, average acceleration over fixes
     * with valid sensor data, summed step distance, and time span divided by 1000. size is the
     * number of kept fixes, so a section of that size holds every fix. When such a section is
     * found before the last entry, the list is padded to count and the loop stops.
     */
    private static List<MeasureDataBean> buildDetailMeasureData(int measureType, int size, Map<Integer, List<GpsRmcInfo>> sectionGpsRmcMap) {
        List<MeasureDataBean> dataList = new ArrayList<>();
        // count equals the number of sections that getIntervalDistance uses for each type: 3, 4, 8
        // or 5 for types 0 to 3.
        int count = 3;
        if (measureType == 1) {
            count = 4;
        }
        if (measureType == 2) {
            count = 8;
        }
        if (measureType == 3) {
            count = 5;
        }

        int index = 0;
        for (Map.Entry<Integer, List<GpsRmcInfo>> entry : sectionGpsRmcMap.entrySet()) {
            // index counts entries from 1, so index < map size means this is not the last entry.
            index++;
            List<GpsRmcInfo> infoList = entry.getValue();
            Integer sectionValue = entry.getKey();
            if (sectionValue == null || infoList == null || infoList.isEmpty()) {
                continue;
            }

            float acceleration = 0f;
            double distance = 0d;
            // Start and end begin at the first fix's time and are widened by min and max, so the
            // order within the list does not matter.
            long mmStart = infoList.get(0).getTime();
            long mmEnd = infoList.get(0).getTime();
            GpsRmcInfo lastRmcInfo = null;
            int size_ = 0;
            //速度求出平均值
            float speed = 0; int size1 = 0;
            for (GpsRmcInfo rmcInfo : infoList) {
                size_++;
                speed += rmcInfo.floorSpeed;
                if (rmcInfo.sensorDatas != null) {
                    if (rmcInfo.sensorDatas.isValid) {
                        size1 ++;
                        acceleration += rmcInfo.sensorDatas.getDescValue();
                    }
                }
                distance += MapUtils.getDistance(lastRmcInfo, rmcInfo);
                mmStart = Math.min(mmStart, rmcInfo.getTime());
                mmEnd = Math.max(mmEnd, rmcInfo.getTime());

                lastRmcInfo = rmcInfo;
            }
            // Divides by 1000, so a span of 2500 becomes 2.5.
            double duration = (mmEnd - mmStart) / 1000d;
            // Empty counts give 0 instead of a division by zero; the first field receives the
            // average speed although it is named sectionValue.
            MeasureDataBean dataBean = new MeasureDataBean(size_ == 0 ? 0D : speed / size_, size1 == 0 ? 0D : acceleration / size1, distance, duration);

            // When sections were skipped, pads the list so this bean lands at its section index.
            // For example, key 2 with an empty list adds an all-zero bean, then a bean at half of
            // this one, and this one then goes at index 2.
            if (sectionValue > dataList.size()) {
                int index_ = dataList.size();
                for(int i = 0; i < sectionValue - index_; i++) {
                    fillFakeData(dataList, dataBean);
                }
            }

            // For example, type 0 (count 3) with every fix in section 0 adds an all-zero bean,
            // then a bean at half of this one, then this bean, giving 3 entries. It stops before
            // sections 1 and 2, which would hold the same fixes.
            if (index < sectionGpsRmcMap.size()
                    && infoList.size() == size) {
                for(int i = 0; i < count - sectionValue - 1; i++){
                    fillFakeData(dataList, dataBean);
                }

                dataList.add(dataBean);

                break;
            }

            dataList.add(dataBean);
        }

        return dataList;
    }

    /**
     *
     * 1、dataList无元素时填充空数据；
     * 2、有元素时最后一条数据 和 当前dataBean计算算数平均值 填充至list；
     */
    private static void fillFakeData(List<MeasureDataBean> dataList, MeasureDataBean dataBean) {
        MeasureDataBean dataBean1;
        if (dataList.size() != 0) {
            MeasureDataBean lastBean = dataList.get(dataList.size() - 1);
            // Each field is the mean of the new bean and the last list entry; for example, speeds
            // 10 and 30 give 20.
            dataBean1 = new MeasureDataBean((dataBean.sectionValue + lastBean.sectionValue) / 2D,
                    (dataBean.acceleration + lastBean.acceleration) / 2D,
                    (dataBean.distance + lastBean.distance) / 2D,
                    (dataBean.duration + lastBean.duration) / 2D);
        } else {
            dataBean1 = new MeasureDataBean();
        }
        dataList.add(dataBean1);
    }

    /**
     * One section's figures as filled by buildDetailMeasureData: sectionValue carries the average
     * speed, acceleration the average sensor value, distance the summed step distance, and
     * duration the span divided by 1000.
     */
    public static class MeasureDataBean implements Serializable {
        public double sectionValue;
        public double acceleration;
        public double distance;
        public double duration;

        /**
         * All four fields stay 0; fillFakeData uses this bean as padding when the list is still
         * empty.
         */
        public MeasureDataBean() {
        }

        public MeasureDataBean(double sectionValue, double acceleration, double distance, double duration) {
            this.sectionValue = sectionValue;
            this.acceleration = acceleration;
            this.distance = distance;
            this.duration = duration;
        }

        @Override
        public String toString() {
            return "MeasureDataBean{" +
                    "sectionValue=" + sectionValue +
                    ", acceleration=" + acceleration +
                    ", distance=" + distance +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * Sections are nested: each one takes every fix below its threshold, and the last one takes
     * every fix with a non-negative value, so a later section holds at least the fixes of an
     * earlier one. Types 0 and 3 step speed by 20, and types 1 and 2 step running distance by 25.
     * A negative value, or any other type, files nothing.
     */
    private static void getIntervalDistance(int measureType, double distance, double speed, GpsRmcInfo rmcInfo, Map<Integer, List<GpsRmcInfo>> sectionGpsRmcMap) {
        switch (measureType) {
            case 0:
                if (speed >= 0D && speed < 20D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 0);
                }
                if (speed >= 0D && speed < 40D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 1);
                }
                if (speed >= 0D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 2);
                }
                break;
            // For example, at a running distance of 60 the fix goes into sections 2 and 3 only.
            case 1:
                if (distance >= 0D && distance < 25D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 0);
                }
                if (distance >= 0D && distance < 50D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 1);
                }
                if (distance >= 0D && distance < 75D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 2);
                }
                if (distance >= 0D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 3);
                }
                break;
            case 2:
                if (distance >= 0D && distance < 25D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 0);
                }
                if (distance >= 0D && distance < 50D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 1);
                }
                if (distance >= 0D && distance < 75D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 2);
                }
                if (distance >= 0D && distance < 100D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 3);
                }
                if (distance >= 0D && distance < 125D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 4);
                }
                if (distance >= 0D && distance < 150D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 5);
                }
                if (distance >= 0D && distance < 175D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 6);
                }
                if (distance >= 0D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 7);
                }
                break;
            case 3:
                if (speed >= 0D && speed < 20D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 0);
                }
                if (speed >= 0D && speed < 40D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 1);
                }
                if (speed >= 0D && speed < 60D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 2);
                }
                if (speed >= 0D && speed < 80D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 3);
                }
                if (speed >= 0D) {
                    insertInterval(rmcInfo, sectionGpsRmcMap, 4);
                }
                break;
        }
    }

    /**
     * Creates the section's list on first use, which is when the LinkedHashMap fixes that
     * section's place in iteration order.
     */
    private static void insertInterval(GpsRmcInfo rmcInfo, Map<Integer, List<GpsRmcInfo>> sectionGpsRmcMap, Integer key) {
        List<GpsRmcInfo> rmcInfoList = sectionGpsRmcMap.get(key);
        if (rmcInfoList == null) {
            rmcInfoList = new ArrayList<>();
            sectionGpsRmcMap.put(key, rmcInfoList);
        }
        rmcInfoList.add(rmcInfo);
    }

    /**
     * Moves the temp file to the final name. If the first rename fails, an existing destination is
     * deleted and the rename is tried once more. The result is only logged, so a failed move does
     * not stop build.
     */
    private static void renameSlogFile(MeasureSpeedTrack track, long measureStartTime, long measureEndTime) {
        if (debug) {
            return;
        }
        //有记录产生端开始记录重命名文件
        track.setLocalTrackFileName(measureStartTime, measureEndTime - measureStartTime);
        File temp = new File(track.getLocalTrackFilePathTemp());
        File dest = new File(track.getLocalTrackFilePath());
        boolean copyOk = temp.renameTo(dest);
        if (!copyOk) {
            if (dest.exists()) { //dst先删除
                dest.delete();
            }
            copyOk = temp.renameTo(dest);
        }
        VLog.d(TAG, "isCopyOk " + copyOk);
    }

    /**
     * Holds one immutable start offset; nothing in build sets it.
     */
    public static class Extra implements Serializable {
        private final double startOffset;

        public Extra(double startOffset) {
            this.startOffset = startOffset;
        }

        public double getStartOffset() {
            return startOffset;
        }
    }
}
