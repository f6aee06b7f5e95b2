/*
 * Parses one NMEA RMC sentence into a track point. It holds the UTC timestamp, fix status, speed
 * converted from knots to km/h, course, and raw ddmm.mmmm latitude and dddmm.mmmm longitude
 * strings with hemisphere flags. The parsing constructors split on commas and read fields by
 * position; an exception leaves isValid false but keeps any fields set before it. Coordinates
 * become signed degrees on demand through parseLatitude, parseLongitude and getLatLng. Elevation
 * is attached afterwards from GGA data, and equality compares only the two coordinate strings.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import android.text.TextUtils;

import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.gpsmgr.constant.MeasureSpeedType;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class GpsRmcInfo {
    public static final String  TAG                = "GpsRmcInfo";
    public int                  gpsType            = 0;
    /**
     * Milliseconds since the epoch, parsed as UTC from the date and time fields; getTime shifts it
     * by the local raw offset.
     */
    public long                 time               = 0;                                                 // 轨迹时间
    public String               utcTime;
    public String               utcDate;
    public boolean              isValid            = false;
    public boolean              isValidSpeed       = false;                                             // 速度是否合法
    public boolean              isValidDirec       = false;                                             // 方向是否合法
    public boolean              isNorthLatitude    = false;                                             // 是北纬
    public boolean              isEastLongitude    = false;                                             // 是东经
    public float                floorSpeed;                                                             // 速度 km/h
    public float                floorDirec;                                                             // 方向 角度
    public String               latitude;                                                               // ddmm.mmmmmm
    public String               longitude;                                                              // dddmm.mmmmmm
    public String               latitudeDes;
    public String               longitudeDes;
    public long                 measureStartTime   = 0;
    public long                 measureEndTime     = 0;
    @MeasureSpeedType
    public int                  measureType        = 0;
    public String               locaticon         = "////";
    public SensorDatas          sensorDatas;                                                            // 附加传感器数据
    public ArrayList<TrackPointData>    eventDatas;//自定义轨迹点数据
    private String              gpsrmc;                                                                 // gpsrmc协议

    public static final int     ELEVATION_INVAILD  = 10000;                                             // 海拔高度非法值
    public double               elevation          = 0;
    private String              gpgga;                                                                  // gpgga协议

    /**
     * The pattern reads the date then the time, the same order in which the constructors join
     * utcDate and utcTime.
     */
    public static final String  GPSRMC_DATE_FORMATE = "ddMMyyHHmmss.SSS";                                  //UTC date
    public static final String  GPSRMC_TIME_FORMATE = "HHmmss.SSS";                                        //UTC timer
    public static final int SPLIT_SIZE= 0xd;
    


    public GpsRmcInfo() {
    }

    public GpsRmcInfo(String str) {
        // A fresh UTC formatter is built for each call; callers parsing many sentences can pass
        // one to the two-argument form instead.
        this(str, getDateFormat());
    }

    public GpsRmcInfo(String str, SimpleDateFormat sdf) {
        gpsrmc = str;
        try {
            // Positions follow RMC: 1 time, 2 status, 3 and 4 latitude with N/S, 5 and 6 longitude
            // with E/W, 7 speed in knots, 8 course, 9 date. A sentence with too few fields throws
            // out of bounds and is caught below.
            String[] civil = str.split(",");
            utcTime = civil[1];
            utcDate = civil[9];
            time = sdf.parse(utcDate + utcTime).getTime();
            isValid = isValid(civil[2]);
            if (!TextUtils.isEmpty(civil[7])) {
                // For example, 10 knots becomes 18.52 km/h; an empty field leaves the speed at 0
                // and isValidSpeed false.
                floorSpeed = Float.parseFloat(civil[7]) * 1.852f; // 节->km/h
                isValidSpeed = true;
            }
            if (!TextUtils.isEmpty(civil[8])) {
                floorDirec = Float.parseFloat(civil[8]);
                isValidDirec = true;
            }
            latitude = civil[3];
            isNorthLatitude = isNorth(civil[4]);
            longitude = civil[5];
            isEastLongitude = isEast(civil[6]);

            // Degrees and whole minutes come from fixed character positions, and the fractional
            // minutes are scaled to seconds: "3150.7821" gives 31°50′ and about 46.93″, then the
            // hemisphere letter.
            latitudeDes = Integer.parseInt(latitude.substring(0, 2)) + "°" + Integer.parseInt(latitude.substring(2, 4)) + "′"
                    + Float.parseFloat("0" + latitude.substring(4)) * 60 + "″ " + civil[4];
            // Longitude uses three degree digits: "12135.1234" gives 121°35′ and about 7.40″.
            longitudeDes = Integer.parseInt(longitude.substring(0, 3)) + "°" + Integer.parseInt(longitude.substring(3, 5)) + "′"
                    + Float.parseFloat("0" + longitude.substring(5)) * 60 + "″ " + civil[6];
        } catch (Exception e) {
            isValid = false;
        }
    }


    /**
     * Works like the two-argument constructor but pads the time and date before parsing, and does
     * not build latitudeDes or longitudeDes.
     */
    public GpsRmcInfo(String str, SimpleDateFormat sdf, boolean fix) {
        gpsrmc = str;
        try {
            String[] civil = str.split(",");
            utcTime = civil[1];
            // The time is padded to six digits before the dot and to exactly three fractional
            // digits, so "91530.123" becomes "091530.123" and "91530.12" becomes "091530.120".
            String[] check = utcTime.split("\\.");
            if (check[0].length() < 6) {
                check[0] = "0" + check[0];
            }
            // If the time has no dot, check[1] throws and the catch marks the point invalid.
            utcTime = check[0] + "." + (check[1] + "00").substring(0, 3);

            utcDate = civil[9];
            check = utcDate.split("\\.");
            // A date shorter than six digits gets one leading zero and loses any part after a dot;
            // a six-digit date is kept unchanged.
            if (check[0].length() < 6) {
                utcDate = "0" + check[0];
            }

            time = sdf.parse(utcDate + utcTime).getTime();
            isValid = isValid(civil[2]);
            if (!TextUtils.isEmpty(civil[7])) {
                floorSpeed = Float.parseFloat(civil[7]) * 1.852f; // 节->km/h
                isValidSpeed = true;
            }
            if (!TextUtils.isEmpty(civil[8])) {
                floorDirec = Float.parseFloat(civil[8]);
                isValidDirec = true;
            }
            latitude = civil[3];
            isNorthLatitude = isNorth(civil[4]);
            longitude = civil[5];
            isEastLongitude = isEast(civil[6]);
        } catch (Exception e) {
            isValid = false;
        }
    }

    /**
     * Anything other than "S", including an empty or null field, counts as north; isEast treats
     * everything but "W" as east in the same way.
     */
    public static boolean isNorth(String str) {
        return !"S".equals(str);
    }

    public static boolean isEast(String str) {
        return !"W".equals(str);
    }

    /**
     * Only status "A" marks the fix valid.
     */
    private boolean isValid(String str) {
        return "A".equals(str);
    }

    /** 从gpgga协议中解析海拔高度，失败返回ELEVATION_INVAILD */
    public static double parseElevation(String str) {
        try {
            // Field 9 of a GGA sentence holds altitude. An empty field returns ELEVATION_INVAILD
            // directly; too few fields or a bad number logs the error first.
            String high = str.split(",")[9];
            if (!high.equals("")) {
                return Double.parseDouble(high);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return ELEVATION_INVAILD;
    }

    public static double parseLatitude(String str, boolean isNorth) {
        // Converts ddmm.mmmm to decimal degrees: "3150.7821" gives 31 + 50.7821 / 60 ≈ 31.84637,
        // negated for south. Unlike parseLongitude, bad input throws here.
        double ret = Double.parseDouble(str.substring(0, 2)) + (Double.parseDouble(str.substring(2))) / 60;
        return isNorth ? ret : -ret;
    }

    public double getLatitude() {
        return parseLatitude(latitude, isNorthLatitude);
    }

    public static double parseLongitude(String str, boolean isEast) {
        double ret = 0;
        try {
            // "12135.1234" gives 121 + 35.1234 / 60 ≈ 121.58539; on failure the error is logged
            // and 0 is used.
            ret = Double.parseDouble(str.substring(0, 3)) + (Double.parseDouble(str.substring(3))) / 60;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return isEast ? ret : -ret;
    }

    public double getLongitude() {
        return parseLongitude(longitude, isEastLongitude);
    }

    public VLatLng getLatLng() {
        // An invalid fix yields a default-constructed VLatLng rather than null.
        if (!isValid) {
            return new VLatLng();
        }
        // In SportUtils.isTest mode the stored strings are parsed directly as decimal numbers,
        // with no ddmm conversion and no hemisphere sign.
        if (SportUtils.isTest) {
            return new VLatLng(Double.valueOf(latitude).doubleValue(), Double.valueOf(longitude).doubleValue(), gpsType);
        }
        // Otherwise a minus prefix marks south or west, and PositionUtil.format returns latitude
        // at index 0 and longitude at index 1.
        double[] latLng = PositionUtil.format(new String[]{isNorthLatitude ? latitude : "-" + latitude,
                isEastLongitude ? longitude : "-" + longitude}, null);
        return new VLatLng(latLng[0], latLng[1], gpsType);
    }

    public static SimpleDateFormat getDateFormat() {
        // A new instance per call, since SimpleDateFormat is not thread-safe and is not shared
        // here.
        SimpleDateFormat sdf = new SimpleDateFormat(GPSRMC_DATE_FORMATE);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    public static SimpleDateFormat getTimeFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat(GPSRMC_TIME_FORMATE);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    /** km -> m */
    public static int speed(float speed) {
        // The cast applies before the multiplication, so 12.7 becomes 13 * 1000 = 13000, and
        // speed() then returns 13.
        return (int) (speed + 0.5) * 1000;
    }

    public int speed() {
        return getSpeed() / 1000;
    }

    public int getSpeed() {
        return speed(floorSpeed);
    }

    public long getTime() {
        // Adds the default zone's raw offset, which leaves out daylight saving; in a zone eight
        // hours ahead of UTC that adds 28,800,000 ms.
        long offset = TimeZone.getDefault().getRawOffset();
        return time + offset;
    }

    public String getRmc() {
        return gpsrmc;
    }


    public void setElevation(ElevationDatas datas) {
        // Null or invalid elevation data leaves elevation and gpgga unchanged.
        if (datas == null || !datas.isValid) {
            return;
        }
        this.elevation = datas.high;
        this.gpgga = datas.originalFlag;
    }


    public String getGpgga() {
        return gpgga;
    }


    @Override
    public String toString() {
        return "[GpsRmcInfo: " + "time:" + time + " floorSpeed:" + speed() + " " +sensorDatas+ " floorDirec:"
                + floorDirec + " gpsrmc:" +
                gpsrmc + " gpgga:" +
                gpgga +"]";
    }

    @Override
    public boolean equals(Object o) {
        if(this==o){
            return true;
        }
        if(!(o instanceof GpsRmcInfo)){
            return false;
        }
        if(o==null){
            return false;
        }
        if(getClass()!=o.getClass()){
            return false;
        }
        GpsRmcInfo other = (GpsRmcInfo)o;
        // Two points are equal when their latitude and longitude strings match exactly, whatever
        // their time, speed or validity.
        if(TextUtils.equals(latitude, other.latitude)&&TextUtils.equals(longitude, other.longitude)){
            return true;
        }
        return false;
    }

    public String getLocaticonFlag(String splitFlag){
        // South and west are marked by a leading minus, so with "," a southern point gives
        // "-3150.7821,12135.1234".
        return (isNorthLatitude ? latitude : "-" + latitude) + splitFlag + (isEastLongitude ? longitude : "-" + longitude);
    }
}
