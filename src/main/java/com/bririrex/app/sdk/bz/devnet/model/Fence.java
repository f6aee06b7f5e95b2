/*
 * Represents a remote geofence whose shape is stored as a JSON string in gpsData. makerCricle
 * builds that JSON for a circle, and analyze parses it back into a position, radius and location.
 * The getters load these lazily on first use.
 */
package com.bririrex.app.sdk.bz.devnet.model;

import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程电子栅栏
 */
public class Fence {
    public int          type;
    public long         id;
    public String       code;
    public int          isHide;
    public String       name;
    public long         startTime;
    public long         endTime;
    public String       gpsData;
    public String       tag;
    public VLatLng      occur;
    public int          triggerMode;
    public int          scope = 3;

    private VLatLng position;
    private int radius;
    private String location;

    /**
     * Produces content like type 1, radius 500, a location and data ["22.5,113.9,1"], where the
     * single data entry is a "lat,lng,gpsType" string. Exceptions, including a null position, are
     * logged and the JSON built so far is returned.
     */
    public static String makerCricle(String location, VLatLng position, int readius) {
        JSONObject result = new JSONObject();
        try {
            result.put("type", 1);//圆形
            result.put("radius", readius);
            result.put("location", location);
            JSONArray jsonArray = new JSONArray();
            String latLngStr = position.latitude + "," + position.longitude + "," + position.gpsType;
            jsonArray.put(latLngStr);
            result.put("data", jsonArray);
        } catch (Exception e) {
            VLog.e("Fence.makerCricle", e);
        }
        return result.toString();
    }

    public VLatLng getPosition() {
        weakAnalyze();
        return position;
    }

    public int getRadius() {
        weakAnalyze();
        return radius;
    }

    public String getLocation() {
        weakAnalyze();
        return location;
    }

    private void weakAnalyze() {
        // Parse errors are discarded, so on bad gpsData the getters return null or 0. Parsing is
        // retried on the next call because position stays null.
        try {
            analyze();
        } catch (Exception e) {
        }
    }

    public void analyze() throws JSONException {
        // A non-null position means an earlier parse succeeded, and its results are reused.
        if (position != null) {
            return;
        }
        JSONObject gpsObj = new JSONObject(gpsData);
        JSONArray latLngsArray = gpsObj.optJSONArray("data");
        // Only the first data entry is read, and it must hold at least three comma-separated
        // values.
        String[] param = latLngsArray.getString(0).split(",");
        position = new VLatLng(Double.parseDouble(param[0]), Double.parseDouble(param[1]), Integer.parseInt(param[2]));
        radius = gpsObj.optInt("radius");
        location = gpsObj.optString("location");
    }

}
