/*
 * Keeps the app's service settings in public static fields that any code reads directly. Fields
 * tied to resources get their value once, when the class is first initialized, through appString,
 * and the rest start empty. Each init method then overwrites one group of fields in a single call
 * and passes its strings through nonNull, so the values it stores are trimmed and not null. There
 * is no locking, so readers see whatever the last init call wrote.
 */
package com.bririrex.app.sdk;

import android.content.Context;

import com.bririrex.vcameraclient.R;

/**
 * Keys and addresses of the outside services the app uses (server, cloud storage, maps,
 * translation), set from the app's resources at start (SplashActivity.initVSDK). Empty until set:
 * a service whose address is empty is not configured. The server addresses start from the same
 * resources, since ServerApiPre copies them when it is first used, which may come before initVSDK.
 */
public class VSDK {

    // Server
    public static String SERVER_API_PRE_RELEASE_HTTP = appString(R.string.vyou_server_api_pre_release_http);
    /**
     * These are read from resources during class initialization. If the application context is not
     * set yet at that moment, they stay empty until initServerApi replaces them.
     */
    public static String SERVER_API_PRE_RELEASE_HTTPS = appString(R.string.vyou_server_api_pre_release_https);
    public static String SERVER_MICOR_API_PRE_RELEASE_HTTP = appString(R.string.server_micor_api_pre_release_http);
    public static String SERVER_MICOR_API_PRE_RELEASE_HTTPS = appString(R.string.server_micor_api_pre_release_https);
    public static String SERVER_API_SHARE_RELEASE_HTTP = appString(R.string.vyou_server_api_share_release_https);
    public static String SERVER_API_SHOPPING_RELEASE_HTTP = appString(R.string.vyou_server_api_shopping_release_http);
    /**
     * This is not read from resources: it stays false until initServerApi passes its abroad flag.
     */
    public static boolean SERVER_API_PRE_RELEASE_ABROAD = false;
    /**
     * The update addresses stay empty until initServerUpdate supplies them.
     */
    public static String SERVER_UPDATE_PRE_RELEASE = "";
    public static String SERVER_UPDATE_PRE_BETA = "";

    // Maps and translation
    public static String BAIDU_GEOCODING_AK = "";
    public static String BAIDU_TRANS_APP_ID = "";
    public static String BAIDU_TRANS_SECRET = "";
    public static String GOOGLE_GEOCODING_AK = "";

    // Amazon S3
    public static String S3_COGNITO_POOL_ID = "";
    public static String S3_UPLOAD_PRE_PATH = "";
    public static String S3_BUCKET_NAMES = "";
    public static String S3_REGION = "";

    // QQ cloud
    public static String QQ_CLOUD_APP_ID = "";

    // Qiniu
    public static String QINIU_COLUD_DOWN_PRE_VIDEO = "";
    public static String QINIU_COLUD_DOWN_PRE_OTHER = "";

    // Aliyun OSS: endpoints, buckets and CDN addresses of each product line (the abroad and Youmera lines start as the
    // home line's, from the resources; an empty bucket keeps the client's own name)
    public static String ALIYUN_CLOUD_ENDPOINT = appString(R.string.vyou_aliyun_cloud_endpoint);
    /**
     * This copies the endpoint's value once, at class initialization, so a later assignment to
     * ALIYUN_CLOUD_ENDPOINT does not change this field. It relies on ALIYUN_CLOUD_ENDPOINT being
     * declared above it.
     */
    public static String ALIYUN_CLOUD_ENDPOINT_VIDEO = ALIYUN_CLOUD_ENDPOINT;
    /**
     * No init method in this class sets the buckets, so they keep their empty value unless code
     * elsewhere assigns them.
     */
    public static String BUCKET_IMG = "";
    public static String BUCKET_VIDEO = "";
    public static String BUCKET_DATA = "";
    public static String BUCKET_IMG_HW = "";
    public static String BUCKET_VIDEO_HW = "";
    public static String BUCKET_DATA_HW = "";
    public static String BUCKET_IMG_YOUMERA = "";
    public static String BUCKET_VIDEO_YOUMERA = "";
    public static String BUCKET_DATA_YOUMERA = "";
    public static String ALI_OSS_IMG_CDNURL = appString(R.string.vyou_ali_oss_img_cdnurl);
    public static String ALI_OSS_VIDEO_CDNURL = appString(R.string.vyou_ali_oss_video_cdnurl);
    public static String ALI_OSS_DATA_CDNURL = appString(R.string.vyou_ali_oss_data_cdnurl);
    /**
     * Like the video endpoint, these take the home-line CDN values once at class load and do not
     * follow later changes to those fields.
     */
    public static String ALI_OSS_IMG_CDNURL_HW = ALI_OSS_IMG_CDNURL;
    public static String ALI_OSS_VIDEO_CDNURL_HW = ALI_OSS_VIDEO_CDNURL;
    public static String ALI_OSS_DATA_CDNURL_HW = ALI_OSS_DATA_CDNURL;
    public static String ALI_OSS_IMG_CDNURL_YOUMERA = ALI_OSS_IMG_CDNURL;
    public static String ALI_OSS_VIDEO_CDNURL_YOUMERA = ALI_OSS_VIDEO_CDNURL;
    public static String ALI_OSS_DATA_CDNURL_YOUMERA = ALI_OSS_DATA_CDNURL;

    /**
     * Each init method replaces its whole group, so a null or blank argument clears that field to
     * an empty string; for example, initQiniu(" v ", null) stores "v" and "".
     */
    public static void initBaiduAK(String geocodingAk, String transAppId, String transSecret) {
        BAIDU_GEOCODING_AK = nonNull(geocodingAk);
        BAIDU_TRANS_APP_ID = nonNull(transAppId);
        BAIDU_TRANS_SECRET = nonNull(transSecret);
    }

    public static void initS3(String cognitoPoolId, String uploadPrePath, String bucketNames, String region) {
        S3_COGNITO_POOL_ID = nonNull(cognitoPoolId);
        S3_UPLOAD_PRE_PATH = nonNull(uploadPrePath);
        S3_BUCKET_NAMES = nonNull(bucketNames);
        S3_REGION = nonNull(region);
    }

    public static void initQQ(String appId) {
        QQ_CLOUD_APP_ID = nonNull(appId);
    }

    public static void initQiniu(String downPreVideo, String downPreOther) {
        QINIU_COLUD_DOWN_PRE_VIDEO = nonNull(downPreVideo);
        QINIU_COLUD_DOWN_PRE_OTHER = nonNull(downPreOther);
    }

    public static void initServerUpdate(String release, String beta) {
        SERVER_UPDATE_PRE_RELEASE = nonNull(release);
        SERVER_UPDATE_PRE_BETA = nonNull(beta);
    }

    /**
     * This replaces the resource-seeded server addresses. The micro-service pair comes last among
     * the parameters but is assigned into the two fields declared right after the main pair.
     */
    public static void initServerApi(String http, String https, String share, String shopping, boolean abroad,
                                     String microHttp, String microHttps) {
        SERVER_API_PRE_RELEASE_HTTP = nonNull(http);
        SERVER_API_PRE_RELEASE_HTTPS = nonNull(https);
        SERVER_API_SHARE_RELEASE_HTTP = nonNull(share);
        SERVER_API_SHOPPING_RELEASE_HTTP = nonNull(shopping);
        SERVER_API_PRE_RELEASE_ABROAD = abroad;
        SERVER_MICOR_API_PRE_RELEASE_HTTP = nonNull(microHttp);
        SERVER_MICOR_API_PRE_RELEASE_HTTPS = nonNull(microHttps);
    }

    /**
     * Returns an empty string instead of failing when AppLib has no application context yet, which
     * can happen when VSDK is loaded early.
     */
    private static String appString(int id) {
        Context context = AppLib.getInstance().appContext;
        return context == null ? "" : nonNull(context.getString(id));
    }

    /**
     * Trims as well as guarding against null, so surrounding spaces are dropped: " abc " becomes
     * "abc".
     */
    private static String nonNull(String s) {
        return s == null ? "" : s.trim();
    }
}
