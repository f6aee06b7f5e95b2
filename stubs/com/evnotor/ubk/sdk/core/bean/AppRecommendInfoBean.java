// Stand-in for the ad SDK's AppRecommendInfoBean (not served): the recommended apps of a reply and its timestamp.
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppRecommendInfoBean {
    private long timestamp;
    private List<AppAdInfoBean> applist;

    /** Reads {"timestamp":..,"applist":[..]}; false when it doesn't parse. */
    public boolean fetchFrom(String json) {
        try {
            JSONObject o = new JSONObject(json);
            timestamp = o.optLong("timestamp");
            JSONArray apps = o.optJSONArray("applist");
            applist = new ArrayList<>();
            for (int i = 0; apps != null && i < apps.length(); i++) {
                JSONObject app = apps.optJSONObject(i);
                if (app != null) applist.add(AppAdInfoBean.from(app));
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<AppAdInfoBean> getApplist() {
        return applist;
    }
}
