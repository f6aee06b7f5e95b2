/*
 * Holds one item of a cloud travel collection. parseJson fills the server fields from a JSON
 * object, and the selection and download flags are left for the screen to set.
 */
package com.bririrex.app.sdk.bz.cloudalbum.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONObject;

import java.io.Serializable;

/** A picture or video of a cloud travel collection; isSelect and isDownload are the screen's state. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionsItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized items readable while the class stays compatible.
     */
    private static final long serialVersionUID = -702217693913325577L;

    public long itemId;
    public int resType;
    public String thumUrl;
    public String hdurl;
    public String localUrl;
    public long commitTime;
    public boolean isSelect;
    public boolean isDownload;

    /**
     * Missing numbers read as 0 and missing strings as empty. localUrl, isSelect and isDownload
     * keep their defaults of null and false.
     */
    public static CollectionsItem parseJson(JSONObject json) {
        CollectionsItem item = new CollectionsItem();
        item.itemId = json.optLong("itemId");
        item.resType = json.optInt("resType");
        item.thumUrl = json.optString("thumUrl");
        item.hdurl = json.optString("hdurl");
        item.commitTime = json.optLong("commitTime");
        return item;
    }
}
