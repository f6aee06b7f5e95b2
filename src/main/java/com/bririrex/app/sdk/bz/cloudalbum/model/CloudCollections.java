/*
 * Holds one collection entry parsed from the server's JSON: its story id, cover and video urls,
 * end coordinates, and the urls of its member images. Parsing does more than read fields. It
 * resolves a location string from the end coordinates through GpsUtils, and it downloads and
 * decodes the cover image. Both happen synchronously inside parseJson, so it should not run where
 * blocking I/O is disallowed. totoalPage and isSelect are not parsed here; the DAO or UI sets
 * them.
 */
package com.bririrex.app.sdk.bz.cloudalbum.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.JsonAble;
import com.bririrex.app.sdk.utils.VLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudCollections extends JsonAble {

    public long                 reportTime;                              //上报时间
    public long                 startTime;                               //事件开始时间
    public long                 storyId;                                 //视频故事
    public double               endlatitue;
    public double               endLongitude;
    /**
     * Set by CloudCollectionsDao to the server's page count, not by parseJson.
     */
    public int                  totoalPage;
    /** coverUrl 封面 */
    public String               coverUrl;                                //封面
    public String               videoUrl;                                //故事视频
    /** addr 拍摄地点 */
    public String               addr;                                    //拍摄地点   需要根据经纬度解析出来
    /** lastImageShowList 其他图片列表显示（合辑模块显示三幅图片用） */
    public ArrayList<String>    lastImageShowList = new ArrayList<String>();
    public boolean              isLastItem        = false;
    public boolean              isSelect;
    /**
     * Null when the cover url is empty or malformed, when the download fails, or when the data
     * cannot be decoded.
     */
    public Bitmap               coverBitmap;

    private final String TAG = this.getClass().getSimpleName();

    
    @Override
    public String toJson() {
        return null;
    }

    /**
     * Opens the url and decodes the whole stream on the calling thread. It returns null for a
     * malformed url or an IO error, and BitmapFactory also returns null for data it cannot decode.
     */
    private Bitmap decodeBitmap(String url) {

        URL fileUrl = null;
        Bitmap bitmap = null;

        try {
            fileUrl = new URL(url);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (fileUrl == null) {
            return null;
        }

        // try-with-resources closes the stream even when decoding fails.
        try (InputStream in = fileUrl.openStream()) {
            bitmap = BitmapFactory.decodeStream(in);

        } catch (IOException e) {
            VLog.e(TAG, e.getMessage());
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Returns null for null input and an empty string when GpsUtils cannot resolve the point.
     * Otherwise it returns the city and district joined with no separator.
     */
    public String getLocation(VLatLng mDistrictLatLng){
        if (mDistrictLatLng == null){
            return null;
        }
        VLocationInfo vLocationInfo = GpsUtils.transLocation(mDistrictLatLng);
        if (null != vLocationInfo){
            return vLocationInfo.city+vLocationInfo.district;
        }else {
            return "";
        }
    }

    @Override
    public void parseJson(JSONObject jsonObject){
        if (jsonObject == null) return;
        JSONObject content = null;

        // Each item carries its own content as a JSON string whose url is added to
        // lastImageShowList.
        JSONArray itemArray = jsonObject.optJSONArray("item");
        if(itemArray != null)
        try {
            String str = null;
            for (int i = 0; i < itemArray.length(); i++) {
                str = itemArray.optJSONObject(i).optString("content");
                content = new JSONObject(str);
                lastImageShowList.add(content.optString("url"));
                VLog.v(TAG, "url" + content.optString("url"));
            }

        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }

        // Parsed whether or not the item array was present or valid.
        storyId = jsonObject.optLong("storyId");
        coverUrl = jsonObject.optString("thumbUrl");
        videoUrl = jsonObject.optString("videoUrl");
        // optDouble yields NaN for a missing coordinate, and NaN is then passed on to getLocation.
        endlatitue = jsonObject.optDouble("endLatitude");
        endLongitude = jsonObject.optDouble("endLongitude");
        startTime = jsonObject.optLong("startTime");

        addr = getLocation(new VLatLng(endlatitue, endLongitude,0));
        // Called after coverUrl is set. An empty thumbUrl gives a MalformedURLException, and the
        // bitmap stays null.
        coverBitmap = decodeBitmap(coverUrl);
    }
}
