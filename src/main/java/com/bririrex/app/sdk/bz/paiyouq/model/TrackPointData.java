package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VMarker;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A key point of a track: type 2 car performance (acceleration or braking test, carPropertyData),
 * 3 a picture or collision (imgName), 4 a sharp turn, 5 rapid acceleration, 6 hard braking, 7 start,
 * 8 end.
 */
public class TrackPointData implements Serializable {
    private static final String TAG = "TrackPointData";
    private static final long serialVersionUID = -3013851963264578133L;

    public long id;
    public int type;
    public long time;
    public double latitude;
    public double longitude;
    public int gpsType;
    public int speed;
    public double elevation;
    public String location;
    public String devBssid;
    public String imgName;
    public String imgRemotePath;
    public String averageColor;
    /** JSON of the performance measurement, for type 2 */
    public String carPropertyData;
    /** the camera's own key of the point, used to find it again while it is live */
    public String originalFlag;

    /**
     * Reads the camera's sport data ({"type":..,"time":..,"data":{..},"flag":..}); null when it
     * cannot be read.
     */
    public static TrackPointData build(String sportData, Device device) {
        if (StringUtils.isEmpty(sportData)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(sportData);
            TrackPointData data = new TrackPointData();
            data.type = obj.optInt("type");
            data.time = obj.optLong("time");
            data.originalFlag = obj.optString("flag", null);
            JSONObject property = obj.optJSONObject("data");
            if (property != null) {
                data.carPropertyData = property.toString();
            }
            data.imgName = obj.optString("img", null);
            if (device != null) {
                data.devBssid = device.bssid;
            }
            return data;
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        }
    }

    /** The map marker type of a point type. */
    public static int getVMakerType(int type) {
        switch (type) {
            case 2:
                return VMarker.MARKER_TYPE_CAPABILITY;
            case 3:
                return VMarker.MARKER_TYPE_CAPTURE;
            case 4:
                return VMarker.MARKER_TYPE_TURN_CORNER;
            case 5:
                return VMarker.MARKER_TYPE_SPEED_UP;
            case 6:
                return VMarker.MARKER_TYPE_BRAKE;
            default:
                return VMarker.MARKER_TYPE_NORMAL;
        }
    }

    /** Takes position, speed, elevation and (when unset) time of the GPS fix. */
    public void setGps(GpsRmcInfo gps) {
        if (gps == null || !gps.isValid) {
            return;
        }
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();
        gpsType = gps.gpsType;
        speed = gps.getSpeed();
        elevation = gps.elevation;
        if (time == 0) {
            time = gps.getTime();
        }
    }

    /** The stored address; with isShort only its short form, else the coordinates when none. */
    public String getLocation(boolean isShort) {
        if (!StringUtils.isEmpty(location)) {
            VLocationInfo info = new VLocationInfo(location);
            String addr = isShort ? info.getShortPosition() : info.getAddress();
            if (!StringUtils.isEmpty(addr)) {
                return addr;
            }
        }
        return PositionUtil.format(new VLatLng(latitude, longitude, gpsType));
    }

    /** A type 2 point whose measurement can be read. */
    public boolean isPropertyValid() {
        return type == 2 && parseCarPropertyData() != null;
    }

    public CarPropertyData parseCarPropertyData() {
        if (StringUtils.isEmpty(carPropertyData)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(carPropertyData);
            CarPropertyData p = new CarPropertyData();
            p.slot = obj.optInt("type");
            p.type = p.slot < 2 ? 0 : 1;
            p.duration = (float) obj.optDouble("duration", Float.MAX_VALUE);
            p.distance = (float) obj.optDouble("distance", 0);
            p.propertyDes = obj.optString("des");
            return p;
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A performance measurement: type 0 acceleration (e.g. 0-100 km/h), else braking. The camera's "type" is its slot on
     * the capability page (0 and 1 the two accelerations, 2 and 3 the two brakings), of which type is the kind.
     */
    public static class CarPropertyData implements Serializable {
        private static final long serialVersionUID = 4393007587526452170L;

        public int type;
        public int slot;
        /** seconds; Float.MAX_VALUE when not measured */
        public float duration = Float.MAX_VALUE;
        /** meters, for braking */
        public float distance;
        public String propertyDes;

        public String getDistanceStr() {
            return StringUtils.getOnePointNum(LengthUtils.getMeterOrFoot(distance)) + AppLib.getInstance().appContext.getString(LengthUtils.getMeterOrFootUnit());
        }
    }
}
