/*
 * Holds one cloud album record parsed from the server's JSON. Most fields come from the top level,
 * while location, resource type and image url come from a nested JSON string in content. After
 * parsing, resType decides whether the record is a video, and it selects the suffix that turns the
 * full-size url into a thumbnail url. toJson is not implemented and returns null.
 */
package com.bririrex.app.sdk.bz.cloudalbum.model;

import android.text.TextUtils;

import com.bririrex.app.sdk.utils.JsonAble;

import org.json.JSONObject;

public class CloudAlbumData extends JsonAble {

    /**
     * These constants are compared against resType; the video codes are 2, 4 and 6.
     */
    public static final int FRONT_IMG   = 1;
    public static final int FRONT_VIDEO = 2;
    public static final int REAR_IMG    = 3;
    public static final int REAR_VIDEO  = 4;
    public static final int INNER_IMG   = 5;
    public static final int INNER_VIDEO = 6;

    /** 摘要 */
    public int              DATA_TYPE; //数据类型 1：前图 2：前视 3：后图 4：后视 5：内图 6.内视
    /** 记录信息 */
    public long        id;
    /** 底部文案 */
    public String      location;
    /** 上报时间 */
    public long        reportTime;
    /** 云相册状态 */
    public int         subStatus;                             // subStatus=1 表示加锁 0：未加锁
    /**
     * ruleVersion and lockExpireTime default to 0 when absent from the JSON.
     */
    public int         ruleVersion;
    public long        lockExpireTime;
    /** latitude 纬度 */
    public double      latitude;
    /** longitude 经度*/
    public double      longitude;
    /**事件发生时间 */
    public long        eventTime;
    /** 图片地址 */
    public String      url;
    /** 自定义 缩略图 规则 */
    public String      thumUrl;
    /** 视频地址 */
    public String      videoUrl;
    /** 提交时间 */
    public long        commitDate;
    /** 高清图路径 */
    public String      hdurl;
    /** 本地是否下载 */
    public boolean     isDownload;
    public String      localUrl;
    /** 服务器的总页数*/
    public int         totalPage;
    public boolean     isVideo = false;
    /** 资源类型*/
    public int         resType;
    /** 合辑选择*/
    public boolean     isSelect;
    /**事件类型*/
    public int         alarmType;

    /** 返回 图片缩略图规则 */
    private String getImageThumPic(String url) {
        // An empty url yields null, which makes CloudAlbumDao skip the record.
        if (TextUtils.isEmpty(url)) return null;
        // For example, an image url becomes that url followed by ?imageView2/1/w/108/h/72.
        return url + "?imageView2/1/w/108/h/72";
    }

    /** 返回 视频缩略图规则 */
    private String getVideoThumPic(String url) {
        if (TextUtils.isEmpty(url)) return null;
        // The slashes in this suffix are already percent-encoded as %2f.
        return url + "?vframe%2fjpg%2foffset%2f1%2fw%2f84%2fh%2f84";
    }

    /*
     * subStatus=1 表示加锁
     * */
    public boolean isLocked() {
        return subStatus == 1;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        // A null object leaves every field at its default.
        if (jsonObject == null) return;
        try {
            commitDate = jsonObject.optLong("commitDate");
            reportTime = jsonObject.optLong("reportTime");
            id = jsonObject.optLong("id");
            subStatus = jsonObject.optInt("subStatus", 0);
            ruleVersion = jsonObject.optInt("ruleVersion", 0);
            lockExpireTime = jsonObject.optLong("lockExpireTime", 0);
            
            // content is a JSON string, not an object. If it is missing, parsing the empty string
            // throws and the exception is swallowed. The top-level fields set above are kept,
            // while hdurl, thumUrl and the coordinates stay unset.
            JSONObject contentObj =new JSONObject(jsonObject.optString("content"));
            // The server sends coordinates scaled by 100; for example, 3120 becomes 31.2. A
            // missing value is NaN, and NaN stays NaN after dividing by 100.
            latitude = contentObj.optDouble("latitude") / 100;// 数据转换
            longitude = contentObj.optDouble("longitude") / 100;
            hdurl = contentObj.optString("url");
            resType=contentObj.optInt("resType");
            //resType视频类型 image or video
            if (resType == FRONT_VIDEO || resType == REAR_VIDEO||resType==INNER_VIDEO) {
                thumUrl = getVideoThumPic(hdurl);
                isVideo = true;
            } else {
                thumUrl = getImageThumPic(hdurl);
                isVideo = false;
            }

        } catch (Exception e) {
        }
    }

    @Override
    public String toJson() {
        // Returns null; no JSON serialization is provided.
        return null;
    }
}
