// Stand-in for the ad SDK's AdInfoBean (not served): one ad of an app recommendation.
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONObject;

public class AdInfoBean {
    private int ad_type;
    private String appid;
    private String ad_id;
    private String pkg_name;
    private String ad_down_url;
    private String ad_def_down_url;
    private String ad_url;
    private String ad_desc;
    private String logo;
    private String expand;

    static AdInfoBean from(JSONObject o) {
        AdInfoBean b = new AdInfoBean();
        b.ad_type = o.optInt("ad_type");
        b.appid = o.optString("appid");
        b.ad_id = o.optString("ad_id");
        b.pkg_name = o.optString("pkg_name");
        b.ad_down_url = o.optString("ad_down_url");
        b.ad_def_down_url = o.optString("ad_def_down_url");
        b.ad_url = o.optString("ad_url");
        b.ad_desc = o.optString("ad_desc");
        b.logo = o.optString("logo");
        b.expand = o.optString("expand", null);
        return b;
    }

    public int getAd_type() {
        return ad_type;
    }

    public String getAppid() {
        return appid;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public String getAd_down_url() {
        return ad_down_url;
    }

    public String getAd_def_down_url() {
        return ad_def_down_url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getAd_desc() {
        return ad_desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getExpand() {
        return expand;
    }
}
