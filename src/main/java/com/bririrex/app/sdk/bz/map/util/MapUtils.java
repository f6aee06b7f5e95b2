/*
 * Static helpers with no shared mutable state; each call makes its own formatters. getRoutesByFlie
 * reads a camera GPS log line by line into GpsRmcInfo fixes, hanging altitude, sensor and
 * key-point lines on the last valid fix before them. getLatlngs turns those fixes into map points
 * and optional track totals, and getBDLatlng and getGGLatlng convert the points for each SDK.
 * Media positions move between EXIF, video metadata and signed NMEA-style strings through
 * degreeToNmea and nmeaToDegree, which must use matching digit counts: 2 for latitude and 3 for
 * longitude.
 */
package com.bririrex.app.sdk.bz.map.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.ElevationDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.JpegGpsInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.VTrackInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Map helpers: the camera's GPS files (NMEA $GPRMC/$GPGGA/$GSENSOR lines, key points as
 * "$SPORT,{json}") read into fixes and map points, the GPS position of the camera's pictures and
 * videos, the camera's time strings (yyyyMMddHHmmss), distances and view snapshots for markers.
 */
public class MapUtils {
    /**
     * Log tag for VLog.
     */
    private static final String TAG = "MapUtils";

    /**
     * Fourteen digits with no separators. Parsing and formatting use Locale.US so the digits stay
     * ASCII whatever the device locale.
     */
    private static final String CAMERA_TIME_FORMAT = "yyyyMMddHHmmss";
    /**
     * The WGS84 equatorial radius in meters, which getDistance treats as the radius of a sphere.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /** the position the camera writes into a video's metadata, e.g. "+22.5431+113.9342/" */
    private static final Pattern ISO6709 = Pattern.compile("([+-]\\d+(?:\\.\\d+)?)([+-]\\d+(?:\\.\\d+)?)");

    /** The camera's time string of the time (local, or UTC when isUtc). */
    public static String formatCameraTimeStr(long time, boolean isUtc) {
        // A new formatter on each call, so concurrent callers share no SimpleDateFormat, which is
        // not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(CAMERA_TIME_FORMAT, Locale.US);
        // Without isUtc, the device's default time zone applies.
        if (isUtc) {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return sdf.format(new Date(time));
    }

    /** The time of a camera time string in ms, 0 when it can't be read. */
    public static long parseCameraTimeStr(String timeStr, boolean isUtc) {
        // Null or empty input returns 0, the same value as a parse failure.
        if (StringUtils.isEmpty(timeStr)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(CAMERA_TIME_FORMAT, Locale.US);
        if (isUtc) {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            // parse(String) stops where the pattern ends, so trailing characters are ignored. The
            // default lenient mode rolls out-of-range fields over instead of failing.
            return sdf.parse(timeStr).getTime();
        } catch (ParseException e) {
            VLog.e(TAG, e);
            return 0;
        }
    }

    /** Meters per hour as "12.3" km/h; withUnit adds " km/h". */
    public static String formatSpeed(long speed) {
        // Narrows the long to int and never adds the unit.
        return formatSpeed((int) speed, false);
    }

    public static String formatSpeed(int speed, boolean withUnit) {
        // For example, 12345 m/h becomes 12.345 and then "12.3". DecimalFormat uses the default
        // locale's decimal separator, so some locales give "12,3".
        String s = new DecimalFormat("0.0").format(speed / 1000.0);
        return withUnit ? s + " km/h" : s;
    }

    /** Meters as "12.3" km. */
    public static String formatMileage(long mileage) {
        // For example, 1500 m becomes "1.5". The decimal separator follows the default locale.
        return new DecimalFormat("0.0").format(mileage / 1000.0);
    }

    /** "lat, lng" with six decimals. */
    public static String formatLocation(String latitude, String longitude) {
        try {
            // For example, "22.5431" and "113.9342" give "22.543100, 113.934200". A null or
            // unparsable value throws, and the two strings are then joined exactly as given.
            return String.format(Locale.US, "%.6f, %.6f", Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (Exception e) {
            return latitude + ", " + longitude;
        }
    }

    /** Great-circle distance of two fixes in meters. */
    public static double getDistance(GpsRmcInfo a, GpsRmcInfo b) {
        // A missing fix gives a distance of 0.
        if (a == null || b == null) {
            return 0;
        }
        return getDistance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle. For example, 0.001 degrees of latitude gives about 1.745e-5 rad,
        // or about 111 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * A fix may follow the last kept one: both valid, time moving forward, and no jump faster than
     * 300 km/h (200 km/h at level 1, 120 km/h at level 2 and above).
     */
    public static boolean isPointValid(GpsRmcInfo last, GpsRmcInfo cur) {
        return isPointValid(last, cur, 0);
    }

    public static boolean isPointValid(GpsRmcInfo last, GpsRmcInfo cur, int level) {
        // The current fix must exist and be valid. If there is no valid last fix, any valid
        // current fix is accepted as a first point.
        if (cur == null || !cur.isValid) {
            return false;
        }
        if (last == null || !last.isValid) {
            return true;
        }
        // Times are in ms. Equal or backward times are rejected, which also rules out dividing by
        // zero.
        long dt = cur.time - last.time;
        if (dt <= 0) {
            return false;
        }
        // Levels 0 and below allow 300 km/h, level 1 allows 200 km/h, and every higher level
        // allows 120 km/h.
        double maxKmh = level <= 0 ? 300 : (level == 1 ? 200 : 120);
        // For example, 100 m in 1000 ms gives 100 / 1.0 * 3.6 = 360 km/h, which is rejected at
        // level 0.
        double kmh = getDistance(last, cur) / (dt / 1000.0) * 3.6;
        return kmh <= maxKmh;
    }

    /** At most max fixes, taken evenly from the list (first and last kept). */
    public static ArrayList<GpsRmcInfo> compresGprmcs(ArrayList<GpsRmcInfo> list, int max) {
        // Returns the same list instance, not a copy, when no thinning is needed or max is below
        // 2.
        if (list == null || list.size() <= max || max < 2) {
            return list;
        }
        ArrayList<GpsRmcInfo> result = new ArrayList<>(max);
        // For example, 11 fixes with max 3 give a step of 5, so indexes 0, 5 and 10 are taken.
        // Rounding keeps the last pick on the last fix.
        double step = (list.size() - 1) / (double) (max - 1);
        for (int i = 0; i < max; i++) {
            result.add(list.get((int) Math.round(i * step)));
        }
        return result;
    }

    /**
     * No key-point list and no short-time reading.
     */
    public static ArrayList<GpsRmcInfo> getRoutesByFlie(Device device, File file) {
        return getRoutesByFlie(device, file, null, false);
    }

    /**
     * Collects key points but reads times normally.
     */
    public static ArrayList<GpsRmcInfo> getRoutesByFlie(Device device, File file, List pointDatas) {
        return getRoutesByFlie(device, file, pointDatas, false);
    }

    /**
     * The valid fixes of a camera GPS file in order. $GPGGA gives the altitude and $GSENSOR the
     * sensor data of the fix before it; "$SPORT,{json}" key points go into pointDatas (when given)
     * and onto the fix before them. fixTime reads the camera's short time fields.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<GpsRmcInfo> getRoutesByFlie(Device device, File file, List pointDatas, boolean fixTime) {
        ArrayList<GpsRmcInfo> routes = new ArrayList<>();
        // A null or missing file gives an empty list, never null.
        if (file == null || !file.exists()) {
            return routes;
        }
        // One date format serves every $GPRMC line of this call.
        SimpleDateFormat sdf = GpsRmcInfo.getDateFormat();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            GpsRmcInfo last = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming strips spaces and carriage returns so the prefix tests match.
                line = line.trim();
                // GPS-only and combined-GNSS sentences are both read. An invalid fix is dropped
                // and does not become last, so the lines after it attach to the last valid fix.
                if (line.startsWith("$GPRMC") || line.startsWith("$GNRMC")) {
                    GpsRmcInfo rmc = fixTime ? new GpsRmcInfo(line, sdf, true) : new GpsRmcInfo(line, sdf);
                    if (rmc.isValid) {
                        routes.add(rmc);
                        last = rmc;
                    }
                } else if (line.startsWith("$GPGGA") || line.startsWith("$GNGGA")) {
                    // Altitude lines that come before any valid fix are dropped. A GNSS line is
                    // rewritten to the $GPGGA prefix before it is parsed.
                    if (last != null) {
                        last.setElevation(ElevationDatas.build(line.replace("$GNGGA", "$GPGGA")));
                    }
                } else if (line.startsWith("$GSENSOR")) {
                    if (last != null) {
                        // A later $GSENSOR line for the same fix replaces the earlier sensor data.
                        last.sensorDatas = SensorDatas.build(line);
                    }
                } else if (line.startsWith("$SPORT,")) {
                    // The JSON after the prefix is parsed with the device. A null result is
                    // skipped entirely.
                    TrackPointData point = TrackPointData.build(line.substring("$SPORT,".length()), device);
                    if (point != null) {
                        // A key point read before any valid fix gets no GPS, and goes only into
                        // pointDatas.
                        if (last != null) {
                            point.setGps(last);
                            if (last.eventDatas == null) {
                                last.eventDatas = new ArrayList<>();
                            }
                            last.eventDatas.add(point);
                        }
                        // pointDatas is a raw List, which is why the method suppresses unchecked
                        // warnings.
                        if (pointDatas != null) {
                            pointDatas.add(point);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On a read or parse error, the fixes gathered so far are still returned.
            VLog.e(TAG, e);
        } finally {
            if (reader != null) {
                try {
                    // The reader is closed in finally whether or not reading failed.
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return routes;
    }

    public static List<VLatLng> getLatlngs(File file) {
        return getLatlngs(file, null);
    }

    /** The map points of a GPS file; info (when given) gets its time span, mileage and count. */
    public static List<VLatLng> getLatlngs(File file, VTrackInfo info) {
        // Reads the file without a device or key-point list.
        List<GpsRmcInfo> routes = getRoutesByFlie(null, file);
        // With no fixes, info is left untouched.
        if (info != null && !routes.isEmpty()) {
            info.startTime = routes.get(0).getTime();
            info.endTime = routes.get(routes.size() - 1).getTime();
            info.pointCount = routes.size();
            double mileage = 0;
            // Sums the distance of each consecutive pair, so 3 fixes give 2 segments. No speed
            // filter is applied.
            for (int i = 1; i < routes.size(); i++) {
                mileage += getDistance(routes.get(i - 1), routes.get(i));
            }
            info.mileage = mileage;
            // validStart is filled only while still null, so an info object reused across files
            // keeps its earlier start, while validEnd always moves to the last valid fix.
            for (GpsRmcInfo rmc : routes) {
                if (rmc.isValid) {
                    if (info.validStart == null) {
                        info.validStart = rmc;
                    }
                    info.validEnd = rmc;
                }
            }
        }
        // Only valid fixes become points.
        return getLatlngs(routes);
    }

    public static List<VLatLng> getLatlngs(List<GpsRmcInfo> routes) {
        List<VLatLng> latLngs = new ArrayList<>();
        if (routes != null) {
            for (GpsRmcInfo rmc : routes) {
                if (rmc.isValid) {
                    latLngs.add(rmc.getLatLng());
                }
            }
        }
        return latLngs;
    }

    /**
     * A null list gives an empty list; each point converts itself through getBaidu.
     */
    public static List<com.baidu.mapapi.model.LatLng> getBDLatlng(List<VLatLng> points) {
        List<com.baidu.mapapi.model.LatLng> list = new ArrayList<>();
        if (points != null) {
            for (VLatLng p : points) {
                list.add(p.getBaidu());
            }
        }
        return list;
    }

    /**
     * Same as the Baidu conversion, but through getGoogle.
     */
    public static List<com.google.android.gms.maps.model.LatLng> getGGLatlng(List<VLatLng> points) {
        List<com.google.android.gms.maps.model.LatLng> list = new ArrayList<>();
        if (points != null) {
            for (VLatLng p : points) {
                list.add(p.getGoogle());
            }
        }
        return list;
    }

    /** Same target, zoom, rotation and overlook. */
    public static boolean isMapStatusEquals(VMapStatus a, VMapStatus b) {
        // Two nulls count as equal; exactly one null does not.
        if (a == null || b == null) {
            return a == b;
        }
        VLatLng ta = a.getLatlng();
        VLatLng tb = b.getLatlng();
        // Targets are compared with VLatLng.equals, and zoom, rotation and overlook with exact ==,
        // so any tiny difference counts as a change.
        boolean sameTarget = ta == null ? tb == null : ta.equals(tb);
        return sameTarget && a.getZoom() == b.getZoom() && a.getRotate() == b.getRotate()
                && a.getOverlook() == b.getOverlook();
    }

    /** The view drawn into a bitmap at its own measured size. */
    public static Bitmap makeBitmapFromView(View view) {
        // A size of 0 means unspecified, so the view picks its own size.
        return makeBitmapFromView(view, 0, 0, null);
    }

    /**
     * The view measured (to width x height when given) and drawn into a bitmap; null when the
     * video job behind the listener was stopped or memory ran out.
     */
    public static Bitmap makeBitmapFromView(View view, int width, int height, VideoOperateListener listener) {
        // The listener is checked once, before measuring; a stop requested later does not abort
        // the drawing.
        if (listener != null && listener.interrupt()) {
            return null;
        }
        // A positive size forces that exact width or height; otherwise UNSPECIFIED lets the view
        // choose.
        int wSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(wSpec, hSpec);
        // At least 1 x 1, because Bitmap.createBitmap throws on a zero width or height.
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        // Layout gives the view its bounds, which it needs before draw can paint anything.
        view.layout(0, 0, w, h);
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            VLog.e(TAG, "makeBitmapFromView out of memory: " + w + "x" + h);
            return null;
        }
    }

    /** The GPS position of a picture (EXIF) or video (its location metadata). */
    public static MediaGpsInfo readGpsFromMediaFile(String path) {
        // A null or empty path gives null.
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        String lower = path.toLowerCase(Locale.US);
        // The extension check ignores case. Every other file, including other picture formats, is
        // read as a video.
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            JpegGpsInfo jpeg = readGpsByJpegFile(path);
            if (jpeg == null) {
                return null;
            }
            MediaGpsInfo info = new MediaGpsInfo(jpeg.latitude, jpeg.longitude, jpeg.time);
            info.gpsType = jpeg.gpsType;
            return info;
        }
        String[] gps = readGpsByVideoFile(path);
        if (gps == null) {
            return null;
        }
        // A video's time is the file's last-modified time.
        return new MediaGpsInfo(gps[0], gps[1], new File(path).lastModified());
    }

    /** The map point of a media file's position, null when it has none. */
    public static VLatLng getMapGpsFromMediaFile(File file) {
        // The MediaGpsInfo.isValid rules decide whether a position is usable.
        MediaGpsInfo info = file == null ? null : readGpsFromMediaFile(file.getAbsolutePath());
        if (info == null || !info.isValid()) {
            return null;
        }
        // Digit counts 2 and 3 match the ones degreeToNmea wrote.
        return new VLatLng(nmeaToDegree(info.latitude, 2), nmeaToDegree(info.longitude, 3), info.gpsType);
    }

    /** The EXIF position of a picture as NMEA strings ("-" for south and west), null when none. */
    public static JpegGpsInfo readGpsByJpegFile(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            float[] latLng = new float[2];
            // getLatLong returns false when the picture has no GPS tags.
            if (!exif.getLatLong(latLng)) {
                return null;
            }
            // getGpsDateTime returns -1 when the GPS date or time is missing, so the file time is
            // used instead.
            long time = exif.getGpsDateTime();
            if (time <= 0) {
                time = new File(path).lastModified();
            }
            return new JpegGpsInfo(degreeToNmea(latLng[0], 2), degreeToNmea(latLng[1], 3), time);
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        }
    }

    /** The position in a video's metadata as {latitude, longitude} NMEA strings, null when none. */
    public static String[] readGpsByVideoFile(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            if (StringUtils.isEmpty(location)) {
                return null;
            }
            // The first match gives the latitude and then the longitude. Anything after them, such
            // as an altitude, is ignored.
            Matcher m = ISO6709.matcher(location);
            if (!m.find()) {
                return null;
            }
            return new String[]{degreeToNmea(Double.parseDouble(m.group(1)), 2),
                    degreeToNmea(Double.parseDouble(m.group(2)), 3)};
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        } finally {
            try {
                // The retriever is released in finally, even after an error.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A null info does nothing; otherwise it is copied into a MediaGpsInfo with the same fields
     * and written.
     */
    public static void writeGpsInfoToJpeg(Context context, String path, JpegGpsInfo info) {
        if (info != null) {
            MediaGpsInfo media = new MediaGpsInfo(info.latitude, info.longitude, info.time);
            media.gpsType = info.gpsType;
            writeGpsInfoToJpeg(context, path, media);
        }
    }

    /** Writes the position (NMEA strings) into the picture's EXIF. */
    public static void writeGpsInfoToJpeg(Context context, String path, MediaGpsInfo info) {
        // Invalid info or an empty path writes nothing.
        if (info == null || !info.isValid() || StringUtils.isEmpty(path)) {
            return;
        }
        try {
            // Converts back to signed degrees. The REF tags carry the sign, and toExifDms uses
            // only the absolute value.
            double lat = nmeaToDegree(info.latitude, 2);
            double lng = nmeaToDegree(info.longitude, 3);
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifDms(lat));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat >= 0 ? "N" : "S");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifDms(lng));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lng >= 0 ? "E" : "W");
            SimpleDateFormat date = new SimpleDateFormat("yyyy:MM:dd", Locale.US);
            SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.US);
            // The EXIF GPS date and time stamps are written in UTC from info.time in ms.
            date.setTimeZone(TimeZone.getTimeZone("UTC"));
            time.setTimeZone(TimeZone.getTimeZone("UTC"));
            exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, date.format(new Date(info.time)));
            exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, time.format(new Date(info.time)));
            // Rewrites the file. Any failure is only logged.
            exif.saveAttributes();
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /** Degrees to NMEA (d)ddmm.mmmmm, "-" for south or west. */
    private static String degreeToNmea(double degree, int degDigits) {
        double abs = Math.abs(degree);
        int d = (int) abs;
        double minutes = (abs - d) * 60;
        // For example, 22.5431 with 2 digits gives d = 22 and minutes = 32.586, so "2232.58600".
        // The minutes always take 8 characters with 5 decimals.
        String s = String.format(Locale.US, "%0" + degDigits + "d%08.5f", d, minutes);
        return degree < 0 ? "-" + s : s;
    }

    private static double nmeaToDegree(String nmea, int degDigits) {
        boolean negative = nmea.startsWith("-");
        String s = negative ? nmea.substring(1) : nmea;
        // degDigits must match the value used when writing. For example, "-2232.58600" gives 22 +
        // 32.586 / 60 = 22.5431, returned as -22.5431.
        double value = Double.parseDouble(s.substring(0, degDigits)) + Double.parseDouble(s.substring(degDigits)) / 60;
        return negative ? -value : value;
    }

    private static String toExifDms(double degree) {
        double abs = Math.abs(degree);
        int d = (int) abs;
        double m = (abs - d) * 60;
        int mi = (int) m;
        // Seconds are written as thousandths. For example, 22.5431 gives d = 22, mi = 32 and sec =
        // round(0.586 * 60 * 1000) = 35160, so "22/1,32/1,35160/1000".
        int sec = (int) Math.round((m - mi) * 60 * 1000);
        return d + "/1," + mi + "/1," + sec + "/1000";
    }
}
