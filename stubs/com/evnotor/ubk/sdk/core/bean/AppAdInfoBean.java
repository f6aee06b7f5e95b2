// Stand-in for the ad SDK's AppAdInfoBean (not served): a recommended app and its ads.
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppAdInfoBean {
    private String appname;
    private final List<AdInfoBean> adlist = new ArrayList<>();

    static AppAdInfoBean from(JSONObject o) {
        AppAdInfoBean b = new AppAdInfoBean();
        b.appname = o.optString("appname");
        JSONArray ads = o.optJSONArray("adlist");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null) b.adlist.add(AdInfoBean.from(ad));
        }
        return b;
    }

    public String getAppname() {
        return appname;
    }

    public List<AdInfoBean> getAdlist() {
        return adlist;
    }
}
