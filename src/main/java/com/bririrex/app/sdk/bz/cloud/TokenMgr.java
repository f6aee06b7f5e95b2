/*
 * Hands out upload credentials and bucket names for cloud uploads, all held in static state that
 * every caller shares. The public getQiniu returns a cached VTokenQiniu that matches the file kind
 * (video or other). When that token is missing or not ok, or when the caller forces a refresh, it
 * first fetches a new pair of tokens from the server with a blocking GET. getS3 builds a VTokenS3
 * from a bucket name looked up in s3bucketMap, so init() must run before getS3.
 */
package com.bririrex.app.sdk.bz.cloud;

import com.beltetix.cloudutils.VTokenQiniu;
import com.beltetix.cloudutils.VTokenS3;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.VSDK;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenMgr {
    private static String TAG        = "TokenMgr";
    /**
     * Set together with qiniuOther only by setQiniu; both stay null until the first successful
     * fetch.
     */
    private static VTokenQiniu qiniuVideo; // 视频
    private static VTokenQiniu qiniuOther; // 其他文件
    public static final int FILE_TYPE_QQCloud  = 1;   // 文件
    public static final int PHOTO_TYPE_QQCloud = 2;   // 图片
    public static final int AUDIO_TYPE_QQCloud = 3;   // 音频
    public static final int VIDEO_TYPE_QQCloud = 4;   // 视频
    public static final int OTHER_TYPE_QQCloud = 5;   // 其他
    /**
     * Keyed by UploadInfo.resType and filled only by init(); before that, or for an unmapped type,
     * getS3 receives a null bucket name.
     */
    public static  HashMap<Integer, String> s3bucketMap = new HashMap<Integer, String>();

    /**
     * Reuses the cached token unless it is null, not ok, or isNewTokens is true. Otherwise it
     * fetches both tokens with the user's cookie, stores them, and returns the one for this
     * upload's kind.
     */
    public static VTokenQiniu getQiniu(UploadInfo uploadInfo, boolean isNewTokens){
        VTokenQiniu vTokenQiniu = getQiniu(uploadInfo);
        if (vTokenQiniu != null && vTokenQiniu.isOk() && !isNewTokens) {
            return vTokenQiniu;
        }
        String strUrl = ServerApiV1.STO_UPTOKEN_QINIU;
        String strParam = "";
        HttpRequest request = HttpRequest.get(strUrl);
        request.contentType("application/json");
        request.header("Cookie", AppLib.getInstance().userMgr.cookie);
        // Reading the code waits for the response, so this method must not run where blocking is
        // disallowed.
        int rsp = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",strUrl,strParam,rsp,rbody));
        if(rsp == 200){
            try {
                JSONObject jsonObj = new JSONObject(rbody);
                String qiniu_other = StringUtils.removeNull(jsonObj.optString("other_uptoken"));
                String qiniu_video = StringUtils.removeNull(jsonObj.optString("video_uptoken"));
                long expireTime = jsonObj.optLong("expireTime");
                // Only the other token is checked; the video token is stored even when empty, so a
                // video upload can get a token built from an empty string.
                if(!StringUtils.isEmpty(qiniu_other)){
                    VTokenQiniu vOther, vVideo;
                    // optLong yields 0 when expireTime is absent, so a missing or non-positive
                    // expiry selects the constructors without an explicit expiry.
                    if(expireTime > 0){
                        vOther = new VTokenQiniu(qiniu_other, VSDK.QINIU_COLUD_DOWN_PRE_OTHER,expireTime);
                        vVideo = new VTokenQiniu(qiniu_video, VSDK.QINIU_COLUD_DOWN_PRE_VIDEO,expireTime);
                    }else{
                        vOther = new VTokenQiniu(qiniu_other, VSDK.QINIU_COLUD_DOWN_PRE_OTHER);
                        vVideo = new VTokenQiniu(qiniu_video, VSDK.QINIU_COLUD_DOWN_PRE_VIDEO);
                    }
                    setQiniu(vVideo, vOther);
                    return getQiniu(uploadInfo);
                }
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }
        // Reached on a non-200 status, a JSON parse failure, or an empty other token; the old
        // cached tokens are left in place.
        return null;
    }

    public static VTokenS3 getS3(UploadInfo uploadInfo, String keyName){
        // For example, resType 2 maps to the VIDEO bucket once init() has run.
        String bucketStr  = s3bucketMap.get(uploadInfo.resType);
        String relativePath = VTokenS3.doCreateCommRelativePath(UploadInfo.getTypePath(uploadInfo.resType), keyName);
        return new VTokenS3(bucketStr, VSDK.S3_UPLOAD_PRE_PATH, relativePath);
    }

    /**
     * Types 0 and 1 both map to the IMG bucket; the names come from the trimmed
     * VSDK.S3_BUCKET_NAMES passed to S3_BUCKET.init.
     */
    public static void init() {
        S3_BUCKET.init(VSDK.S3_BUCKET_NAMES.trim());
        s3bucketMap.put(0, S3_BUCKET.IMG.name);
        s3bucketMap.put(1, S3_BUCKET.IMG.name);
        s3bucketMap.put(2, S3_BUCKET.VIDEO.name);
        s3bucketMap.put(3, S3_BUCKET.GPS.name);
        s3bucketMap.put(4, S3_BUCKET.GIMG.name);
        s3bucketMap.put(5, S3_BUCKET.DRIVE.name);
        s3bucketMap.put(6, S3_BUCKET.AVATAR.name);
    }

    private static void setQiniu(VTokenQiniu video, VTokenQiniu other){
        qiniuVideo = video;
        qiniuOther = other;
    }

    /**
     * A null uploadInfo, or any non-video file, gets the other token.
     */
    private static VTokenQiniu getQiniu(UploadInfo uploadInfo){
        if (uploadInfo != null && uploadInfo.isVideoFile()) {
            return qiniuVideo;
        }
        return qiniuOther;
    }
}
