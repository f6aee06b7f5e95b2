/*
 * Static helpers for map coordinates: converting between three systems identified by integer
 * codes, deciding whether a point lies in mainland China by polygon tests, measuring distances,
 * and converting between decimal degrees and degree-minute text. transfrom dispatches on the code
 * pair. It uses the Baidu SDK CoordinateConverter directly for conversions into Baidu, and the
 * private trans_ helpers, which estimate an offset from converter results, for the other
 * directions. outOfChina normalises a point to code 0 through transfrom before testing the
 * RegionPolygonChina polygons, and getGpsType builds on it. GlobalConfig flags switch several
 * methods between Google and Baidu behaviour.
 */
package com.bririrex.app.sdk.bz.map.util;

import android.location.Location;

import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.gms.maps.model.LatLng;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.map.modle.RegionPolygonChina;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.utils.VLog;

import java.util.Locale;

import static java.lang.Math.abs;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class PositionUtil {

    private static final String TAG = "PositionUtil";

    private static double semiMajorAxis      = 6378245.0;
    private static double eccentricitySquared = 0.00669342162296594323;
    private static double pi                = 3.14159265358979324;
    private static double x_pi              = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * 格式化位置信息为度分秒的格式
     */
    public static String format(VLatLng position){
        // The point is taken in code 0 via getByGpsType, then each axis is truncated, not rounded,
        // from its absolute value, with the sign shown as S/N or W/E. Example: latitude 39.9087
        // gives 39°, 0.9087*60 = 54.522 → 54′, (0.9087 - 0.9)*3600 ≈ 31.3 → 31″, so "39°54′31″ N".
        // Any exception gives an empty string.
        if(position == null || !position.isValid()){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        VLatLng gpsLatLng = position.getByGpsType(0);
        int du, fen, miao;
        double db,fb;
        try{
            du = (int) Math.abs(gpsLatLng.latitude);
            db = Math.abs(gpsLatLng.latitude) - du;
            fen = (int) (db * 60);
            fb = db - fen / 60f;
            miao = (int)(fb * 3600);
            builder.append(du + "°" + fen + "′" + miao + "″");
            if(gpsLatLng.latitude < 0){
                builder.append(" S");
            }else{
                builder.append(" N");
            }
            builder.append("  ");
            du = (int) Math.abs(gpsLatLng.longitude);
            db = Math.abs(gpsLatLng.longitude) - du;
            fen = (int) (db * 60);
            fb = db - fen / 60f;
            miao = (int)(fb * 3600);
            builder.append(du + "°" + fen + "′" + miao + "″");
            if(gpsLatLng.longitude < 0){
                builder.append(" W");
            }else{
                builder.append(" E");
            }
        }catch (Exception e){
            VLog.e(TAG, e);
            return "";
        }
        return builder.toString();
    }

    /**
     * 取得中国中心点位
     */
    public static VLatLng getChinaCenter(){
        return new VLatLng(28.328200000000002, 104.91935000000001, 0);
    }

    /**
     * 取得默认中心点位
     */
    public static VLatLng getDefaultLatLng(){
        // 北京天安门广场
        if (GlobalConfig.IS_GOOGLE_MAP) {
            // The two branches give different coordinates with third arguments 2 and 1, the same
            // codes transfrom uses for GCJ02 and Baidu.
            return new VLatLng(39.9087397478, 116.3975580499, 2);
        } else {
            return new VLatLng(39.915091, 116.403943, 1);
        }
    }

    /**
     * 计算两个点位的距离
     */
    public static double getDistance(VLatLng startLatLng, VLatLng endLatLng) {
        // With Google maps the distance comes from Location.distanceBetween, which writes metres
        // into results[0]. Otherwise Baidu's DistanceUtil computes it from the Baidu forms of both
        // points.
        if(startLatLng == null || endLatLng == null){
            return 0;
        }
        if(GlobalConfig.IS_GOOGLE_MAP){
            float[] results = new float[1];
            LatLng start = startLatLng.getGoogle();
            LatLng end = endLatLng.getGoogle();
            Location.distanceBetween(start.latitude, start.longitude, end.latitude,
                    end.longitude, results);
            return results[0];
        }else{
            return DistanceUtil.getDistance(startLatLng.getBaidu(), endLatLng.getBaidu());
        }
    }

    /********************************************************************************************
     * 地图坐标系转换
     */

    //百度GPS转GoogleGps
    private static double[] trans_GCJ02_From_Baidu(double[] wgLat_Lon,double[] gpsAry){
        // The converter only maps into Baidu coordinates, so the inverse is estimated. The input
        // is converted as if it were GCJ02 (COMMON), and the resulting shift is subtracted from
        // the input: 2*input - converted. Example: lat 40.000 converting to 40.006 gives 80.000 -
        // 40.006 = 39.994. A null gpsAry gets a new array; otherwise gpsAry is filled and
        // returned.
        if(gpsAry == null){
            gpsAry = new double[2];
        }
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        com.baidu.mapapi.model.LatLng localLatLng =
                new com.baidu.mapapi.model.LatLng(wgLat_Lon[0],wgLat_Lon[1]);
        com.baidu.mapapi.model.LatLng sourceLatLng = converter.coord(localLatLng).convert();

        gpsAry[0] = wgLat_Lon[0] * 2 - sourceLatLng.latitude;
        gpsAry[1] = wgLat_Lon[1] * 2 - sourceLatLng.longitude;

        return gpsAry;
    }

    //美国格式GPS转GoogleGps
    private static double[] trans_GCJ02_From_WGS84(double[] wgLat_Lon,double[] gpsAry){
        // The same point is converted into Baidu coordinates twice, once read as WGS84 (GPS) and
        // once as GCJ02 (COMMON). The difference between the two results is the shift added to the
        // input.
        if(gpsAry == null){
            gpsAry = new double[2];
        }
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        com.baidu.mapapi.model.LatLng localLatLng =
                new com.baidu.mapapi.model.LatLng(wgLat_Lon[0],wgLat_Lon[1]);
        com.baidu.mapapi.model.LatLng sourceLatLng = converter.coord(localLatLng).convert();

        CoordinateConverter converter2 = new CoordinateConverter();
        converter2.from(CoordinateConverter.CoordType.COMMON);
        com.baidu.mapapi.model.LatLng sourceLatLng2 = converter2.coord(localLatLng).convert();

        gpsAry[0] = wgLat_Lon[0] + (sourceLatLng.latitude - sourceLatLng2.latitude);
        gpsAry[1] = wgLat_Lon[1] + (sourceLatLng.longitude - sourceLatLng2.longitude);

        return gpsAry;
    }

    //百度GPS转美国格式GPS
    private static double[] trans_WGS84_From_Baidu(double[] wgLat_Lon,double[] gpsAry){
        // This is the same estimate as trans_GCJ02_From_Baidu, but the input is read as WGS84
        // (GPS), so the WGS84-to-Baidu shift is subtracted.
        if(gpsAry == null){
            gpsAry = new double[2];
        }
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        com.baidu.mapapi.model.LatLng localLatLng =
                new com.baidu.mapapi.model.LatLng(wgLat_Lon[0],wgLat_Lon[1]);
        com.baidu.mapapi.model.LatLng sourceLatLng = converter.coord(localLatLng).convert();

        gpsAry[0] = wgLat_Lon[0] * 2 - sourceLatLng.latitude;
        gpsAry[1] = wgLat_Lon[1] * 2 - sourceLatLng.longitude;

        return gpsAry;
    }

    //GoogleGps转美国格式GPS
    private static double[] trans_WGS84_From_GCJ02(double[] wgLat_Lon,double[] gpsAry){

        // This applies the two-conversion difference of trans_GCJ02_From_WGS84 with the opposite
        // sign. gpsAry is written without a null check, so callers must pass an array, as
        // transfrom does.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        com.baidu.mapapi.model.LatLng localLatLng =
                new com.baidu.mapapi.model.LatLng(wgLat_Lon[0],wgLat_Lon[1]);
        com.baidu.mapapi.model.LatLng sourceLatLng = converter.coord(localLatLng).convert();

        CoordinateConverter converter2 = new CoordinateConverter();
        converter2.from(CoordinateConverter.CoordType.COMMON);
        com.baidu.mapapi.model.LatLng sourceLatLng2 = converter2.coord(localLatLng).convert();

        gpsAry[0] = wgLat_Lon[0] - (sourceLatLng.latitude - sourceLatLng2.latitude);
        gpsAry[1] = wgLat_Lon[1] - (sourceLatLng.longitude - sourceLatLng2.longitude);

        return gpsAry;
    }

    private static double transformLat(double x, double y){
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x));
        ret += (20.0 * sin(6.0 * x * pi) + 20.0 * sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * sin(y * pi) + 40.0 * sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * sin(y / 12.0 * pi) + 320 * sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y){
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x));
        ret += (20.0 * sin(6.0 * x * pi) + 20.0 * sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * sin(x * pi) + 40.0 * sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * sin(x / 12.0 * pi) + 300.0 * sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 判断点位是否在中国
     *
     * @return true 表示不在中国 false 表示在中国
     */
    public static boolean outOfChina(double lat, double lng, int gpsType) {
        // The polygons are tested in code 0, so other systems are converted first. A point inside
        // the mainland polygon returns false immediately when a China-made map is configured.
        // Otherwise it returns true only if it also lies in the Hong Kong, Macau or Taiwan
        // polygon.
        if (gpsType != 0) {
            double[] wgs84LatLng = transfrom(lat, lng, gpsType, 0);
            lat = wgs84LatLng[0];
            lng = wgs84LatLng[1];
        }
        boolean result = !isInsidePolygon(lat,lng, RegionPolygonChina.latitudes, RegionPolygonChina.longitudes);
        if(result){
            return true;
        }

        if(GlobalConfig.isUseChinaMadeMap()){
            //使用国产地图，则直接按照中国来搜索地图
            return false;
        }

        //排除特殊地区（香港、台湾、澳门等）
        result = isInsidePolygon(lat, lng,RegionPolygonChina.HongKong.latitudes,RegionPolygonChina.HongKong.longitudes);
        if(result){
            return true;
        }
        result = result || isInsidePolygon(lat, lng, RegionPolygonChina.Macau.latitudes, RegionPolygonChina.Macau.longitudes);
        if(result){
            return true;
        }
        result = result || isInsidePolygon(lat, lng, RegionPolygonChina.TaiWan.latitudes, RegionPolygonChina.TaiWan.longitudes);
        return result;
    }

    public static boolean isInsidePolygon(double lat, double lng, double[] latPolygon,
            double[] lngPolygon) {
        int i,j;
        boolean result = false;
        // j trails i, so the first edge joins the last vertex to the first and the polygon is
        // closed. An edge counts only if one end is strictly below lng and the other at or above
        // it, so a vertex lying exactly on lng is not counted for both of its edges. Each crossing
        // below lat flips result, so an odd count means inside. Both arrays must be the same
        // length, and empty arrays give false.
        for (i = 0, j = latPolygon.length - 1; i < latPolygon.length; j = i++) {
            //射线法判断点是否在多边形内部
            if((lngPolygon[i] < lng && lngPolygon[j] >= lng)
                    || (lngPolygon[j] < lng && lngPolygon[i] >= lng)){
                if (latPolygon[i] > lat && latPolygon[j] > lat) {
                    //两个顶点的纬度都大于目标点，不可能相交
                    continue;
                }

                // This finds the latitude where the edge meets longitude lng by linear
                // interpolation. The divisor is non-zero because the span test requires two
                // different longitudes. Example: with corners (lat,lng)
                // (0,0),(0,10),(10,10),(10,0) and point (5,5), the edge (0,0)-(0,10) crosses at 0
                // < 5 and flips result to true. The edge (10,10)-(10,0) is skipped, and the other
                // two edges do not span lng 5, so the point is inside.
                double intersectant = latPolygon[i] + (lng - lngPolygon[i]) / (lngPolygon[j] - lngPolygon[i])
                            * (latPolygon[j] - latPolygon[i]);
                if(intersectant < lat){
                    result = !result;
                }
            }
        }
        return result;
    }

    /**
     * Always returns code 1, whatever the point.
     */
    public static int getGpsType(com.baidu.mapapi.model.LatLng baiduLatLng){
        return 1;
    }

    public static int getGpsType(LatLng googleLatLng){
        // The point is tested as code 0 without conversion. Outside China it returns 0, inside it
        // returns 2. With a China-made map configured, Hong Kong, Macau and Taiwan points give 2.
        boolean res = outOfChina(googleLatLng.latitude, googleLatLng.longitude, 0);
        if (res) {
            return 0;
        }
        return 2;
    }

    /**
     * 将经纬度字符串 转成 {纬度，经度}格式。该数组第一个元素是纬度，第二个元素是经度。
     */
    public static double[] format(String[] val, double[] lonlat) {
        // val[0] is read as ddmm.mmmm and val[1] as dddmm.mmmm. Zero-padding to a fixed width with
        // four decimals puts the degree digits at a known position, shifted one place by a minus
        // sign. Example: "3954.5220" gives 39 + 54.522/60 = 39.9087, and "-3954.5220" gives -39 -
        // 0.9087. A parse error or short array is logged, and lonlat is returned with whatever was
        // already written.
        if(lonlat == null){
            lonlat = new double[2];
        }

        try {
            double lon = Double.parseDouble(val[0]);
            double lat = Double.parseDouble(val[1]);
            String formatPattern1 = "%09.4f";
            String formatPattern2 = "%010.4f";
            if (lon < 0) {
                formatPattern1 = "%010.4f";
            }
            if (lat < 0) {
                formatPattern2 = "%011.4f";
            }
            String slon = String.format(Locale.US, formatPattern1, lon);
            String slat = String.format(Locale.US, formatPattern2, lat);
            if (slon.startsWith("-")) {
                lonlat[0] = Double.parseDouble(slon.substring(0, 3))
                        - (Double.parseDouble(slon.substring(3)) / 60);
            } else {
                lonlat[0] = Double.parseDouble(slon.substring(0, 2))
                        + (Double.parseDouble(slon.substring(2)) / 60);
            }
            if (slat.startsWith("-")) {
                lonlat[1] = Double.parseDouble(slat.substring(0, 4))
                        - (Double.parseDouble(slat.substring(4)) / 60);
            } else {
                lonlat[1] = Double.parseDouble(slat.substring(0, 3))
                        + (Double.parseDouble(slat.substring(3)) / 60);
            }
        } catch (Exception e) {
            VLog.e("PostionUtil", e);
        }
        return lonlat;
    }

    /***
     * 将格式为{纬度，经度}格式的值转成度分表示
     */
    public static String[] format(double[] val, String[] lonlat) {
        // This reverses the string parser. The integer part of String.valueOf(abs) is padded to 2
        // digits for val[0] and 3 for val[1] by taking the tail of "000"+digits. The fraction
        // times 60 gives minutes, padded to two integer digits and cut to 8 characters. Example:
        // 39.5 → "39" + "30.00000"; 0.1 → 6.000000000000001 → "06.00000". Negative inputs get a
        // leading "-".
        if (lonlat == null) {
            lonlat = new String[2];
        }
        // 真实的数值，不考虑南北纬或者东西经
        double[] newVal = new double[] {
                Math.abs(val[0]), Math.abs(val[1])
        };
        String[] str = String.valueOf(newVal[0]).split("[.]");
        // 0补齐
        str[0] = "000" + str[0];
        str[0] = str[0].substring(str[0].length() - 2, str[0].length());
        double d = Double.parseDouble("0." + str[1]) * 60;
        if (d < 10) {
            str[1] = String.valueOf("0" + d + "00000000").substring(0, 8);
        } else {
            str[1] = String.valueOf(d + "00000000").substring(0, 8);
        }
        lonlat[0] = str[0] + str[1];
        if (newVal[0] != val[0]) {
            lonlat[0] = "-" + str[0] + str[1];
        }
        str = String.valueOf(newVal[1]).split("[.]");
        // 0补齐
        str[0] = "000" + str[0];
        str[0] = str[0].substring(str[0].length() - 3, str[0].length());
        d = Double.parseDouble("0." + str[1]) * 60;
        if (d < 10) {
            str[1] = String.valueOf("0" + d + "00000000").substring(0, 8);
        } else {
            str[1] = String.valueOf(d + "00000000").substring(0, 8);
        }
        lonlat[1] = str[0] + str[1];
        if (newVal[1] != val[1]) {
            lonlat[1] = "-" + str[0] + str[1];
        }

        return lonlat;
    }

    public static double[] transfrom(String latitude,String longitude, int startgpsType, int endGpsType) {
        // Both strings must be in the degree-minute form read by format(String[], double[]), not
        // decimal degrees.
        double[] latlng = format(new String[]{latitude,longitude},null);

        return transfrom(latlng[0],latlng[1],startgpsType,endGpsType);
    }

    /**
     * 坐标系转换逻辑（0：WGS84，1：百度坐标，2：GCJ02）
     * @param startGpsType 起始坐标系
     * @param endGpsType 需要转换成的坐标系
     */
    public static double[] transfrom(double latitude,double longitude,int startGpsType,int endGpsType){
        // The result starts as zeros. An unsupported pair, including equal start and end codes or
        // an unknown code, writes nothing.
        double[] result = new double[2];
        switch (startGpsType){
            case 0:
                switch (endGpsType){
                    case 1:
                        // Conversions into Baidu (0→1 here, 2→1 below) call the converter
                        // directly; the other directions use the offset-estimating helpers.
                        CoordinateConverter converter = new CoordinateConverter();
                        converter.from(CoordinateConverter.CoordType.GPS);
                        com.baidu.mapapi.model.LatLng localLatLng =
                                new com.baidu.mapapi.model.LatLng(latitude,longitude);
                        com.baidu.mapapi.model.LatLng sourceLatLng = converter.coord(localLatLng).convert();
                        result[0] = sourceLatLng.latitude;
                        result[1] = sourceLatLng.longitude;
                        break;
                    case 2:
                        trans_GCJ02_From_WGS84(new double[]{latitude, longitude}, result);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (endGpsType){
                    case 0:
                        trans_WGS84_From_Baidu(new double[]{latitude,longitude},result);
                        break;
                    case 2:
                        trans_GCJ02_From_Baidu(new double[]{latitude,longitude}, result);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (endGpsType){
                    case 0:
                        trans_WGS84_From_GCJ02(new double[]{latitude, longitude}, result);
                        break;
                    case 1:
                        CoordinateConverter converter = new CoordinateConverter();
                        converter.from(CoordinateConverter.CoordType.COMMON);
                        com.baidu.mapapi.model.LatLng localLatLng =
                                new com.baidu.mapapi.model.LatLng(latitude,longitude);
                        com.baidu.mapapi.model.LatLng sourceLatLng = converter.coord(localLatLng).convert();
                        result[0] = sourceLatLng.latitude;
                        result[1] = sourceLatLng.longitude;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Both outputs still zero means no branch wrote them, so the input is returned unchanged.
        // For example, transfrom(30, 120, 1, 1) returns {30, 120}. A conversion whose real output
        // is (0, 0) takes this path too.
        if(result[0] == 0 && result[0] == result[1]){
            result[0] = latitude;
            result[1] = longitude;
        }
        return result;
    }
}
