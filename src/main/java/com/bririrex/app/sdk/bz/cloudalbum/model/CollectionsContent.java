package com.bririrex.app.sdk.bz.cloudalbum.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A cloud travel collection: its story, cover, composed video and items. */
public class CollectionsContent {

    public long storyId;
    public long startTime;
    public String coverUrl;
    public String videoUrl;
    public ArrayList<CollectionsItem> list = new ArrayList<>();

    /** Fills this from the server's error_info object; nothing happens for null. */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        storyId = json.optLong("storyId");
        startTime = json.optLong("startTime");
        coverUrl = json.optString("coverUrl");
        videoUrl = json.optString("videoUrl");
        list = new ArrayList<>();
        JSONArray items = json.optJSONArray("list");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    list.add(CollectionsItem.parseJson(item));
                }
            }
        }
    }
}
