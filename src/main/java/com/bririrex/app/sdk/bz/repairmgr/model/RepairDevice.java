package com.bririrex.app.sdk.bz.repairmgr.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/** One device of a repair application: its identity, the fault described and the pictures of it. */
public class RepairDevice implements Serializable {
    private static final long serialVersionUID = 2741188593016620L;
    public String sn;
    public String uuid;
    public String model;
    public String faultDes;
    public List<Img> faultImg;

    /** The device as the repair application's "qualityDevice" entry. */
    public JSONObject encoding() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("sn", sn);
        object.put("uuid", uuid);
        object.put("model", model);
        object.put("faultDes", faultDes);
        if (faultImg != null && !faultImg.isEmpty()) {
            JSONArray imgs = new JSONArray();
            for (Img img : faultImg) {
                JSONObject o = new JSONObject();
                o.put("url", img.url);
                imgs.put(o);
            }
            object.put("faultImg", imgs);
        }
        return object;
    }
}
