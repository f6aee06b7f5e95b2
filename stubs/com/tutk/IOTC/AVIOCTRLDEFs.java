// Stand-in for the Kalay SDK's AVIOCTRLDEFs (not served): the trace-library flag and the Nebula reply check.
package com.tutk.IOTC;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AVIOCTRLDEFs {

    /** Set when the SDK's trace library is loaded (TutkLog). */
    public static boolean LOAD_T_LIB = false;

    /** The reply as JSON when it parses and its statusCode (if any) is 200, else null. */
    public static JSONObject parseNebulaJson(String json) {
        if (json == null) return null;
        try {
            JSONObject object = new JSONObject(json);
            int status = object.optInt("statusCode", 200);
            if (status != 200) {
                Log.e("AVIOCTRLDEFs", "parseNebulaJson: statusCode = " + status);
                return null;
            }
            return object;
        } catch (JSONException e) {
            Log.e("AVIOCTRLDEFs", "parseNebulaJson: " + e.getMessage());
            return null;
        }
    }
}
