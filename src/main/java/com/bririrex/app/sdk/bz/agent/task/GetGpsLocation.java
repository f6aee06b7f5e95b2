/*
 * Answers a location query with a JSON result string. It prefers the RMC sentence last stored on
 * the resolved device and otherwise asks the phone's location manager. When neither source yields
 * data it returns a NO_GPS error instead.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * get_gps_location — queries GPS location (from device RMC or phone).
 */
public class GetGpsLocation extends AppTaskBase {
    private static final String TAG = "GetGpsLocation";

    @Override
    public String getName() {
        return "get_gps_location";
    }

    @Override
    public String execute(JSONObject params) {
        try {
            // resolveDevice may return null; the null check below then sends the query straight to
            // the phone source.
            Device device = resolveDevice();

            // Try device GPS first (RMC sentence)
            if (device != null && device.lastGpsRmc != null
                    && device.lastGpsRmc.length() > 0) {
                VLog.d(TAG, "get_gps_location: source=device");
                JSONObject data = new JSONObject();
                data.put("source", "device");
                data.put("gps_rmc", device.lastGpsRmc);
                // The timestamp is the time of the query in whole seconds, not the fix time; for
                // example 12,345 ms becomes 12.
                data.put("timestamp", System.currentTimeMillis() / 1000);

                return successJson(data);
            }

            // Fallback: phone GPS
            VLocationInfo loc = AppLib.getInstance().gpsMgr.getLocation(5);
            // A location is used only if it is non-null and its coordinates pass isValid();
            // otherwise control falls through to the NO_GPS error.
            if (loc != null && loc.getLatLng().isValid()) {
                VLog.d(TAG, "get_gps_location: source=phone");
                JSONObject data = new JSONObject();
                data.put("source", "phone");
                data.put("latitude", loc.getLatLng().latitude);
                data.put("longitude", loc.getLatLng().longitude);
                data.put("address", loc.getAddress());
                data.put("timestamp", System.currentTimeMillis() / 1000);

                return successJson(data);
            }

            VLog.w(TAG, "get_gps_location: no GPS data");
            return errorJson("NO_GPS", "No GPS data available from device or phone");

        } catch (Exception e) {
            VLog.e(TAG, "get_gps_location error", e);
            // Any exception, including JSON put failures, becomes a GPS_ERROR result, and its
            // message may be null.
            return errorJson("GPS_ERROR", e.getMessage());
        }
    }
}
