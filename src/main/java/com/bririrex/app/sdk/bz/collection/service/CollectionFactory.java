/*
 * Builds analytics event payloads from call arguments plus phone, app, device and location
 * details. Six builders fill a flat org.json parameter object and pass it with an event name to
 * buildBasicEvent, and the Resfrag overload derives its flags and delegates to one of them. The 4G
 * remote locate and monitor builders store a nested JSON string (phoneInfo, deviceInfo, time,
 * optional gpsInfo, eventInfo) on a CollectionBusiness with its own path, and
 * createCollectionEvent does the same with Gson after a device lookup. Phone and app fields come
 * from Build and the AppLib singleton's managers, location from VCacheUtil's cache, and most
 * filling steps catch and log errors, so a payload can come back partly filled.
 */
package com.bririrex.app.sdk.bz.collection.service;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.language.MultiLanguages;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.model.CollectionBusiness;
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemKtUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class CollectionFactory {
    private static final String TAG = "CollectionFactory";

    /**
     * Nests phone and app fields under a "basic" key; the nested object is attached only after
     * every put succeeds, so a failure leaves param with no "basic" at all. The IMEI is skipped
     * when phoneMgr is absent.
     */
    private static void completionBasicParameters(JSONObject param) {
        JSONObject basic = new JSONObject();
        try {
            if (AppLib.getInstance().phoneMgr != null) {
                basic.put("phoneImei", AppLib.getInstance().phoneMgr.getImei());
            }
            String brand = Build.BRAND;
            basic.put("phoneBrand", brand);
            basic.put("phoneModel", Build.MODEL);
            basic.put("phonePlat", 1);
            String release = Build.VERSION.RELEASE;
            // With release "13" and brand "X", phonePlatVer becomes "Android13" with no space and
            // phoneSystemVer "X 13"; obtainPhoneInfo writes "Android 13" instead.
            basic.put("phonePlatVer", "Android" + release);
            basic.put("phoneSystemVer", brand + " " + release);
            basic.put("appVersion", AppLib.getInstance().appVer);
            param.put("basic", basic);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * Writes time, username and location straight into param, so on a failure the keys put before
     * it stay; "time" is milliseconds since the epoch.
     */
    private static void completionDataParameters(JSONObject param) {
        try {
            param.put("time", System.currentTimeMillis());
            if (AppLib.getInstance().userMgr != null) {
                User user = AppLib.getInstance().userMgr.getUser();
                // A missing user gives an empty name; a missing userMgr leaves the username key
                // out.
                param.put("username", user == null ? "" : user.loginName);
            }
            VLocationInfo locationInfo = VCacheUtil.getLocationCache();
            // All four location keys are written only when a cached location exists.
            if (locationInfo != null) {
                param.put("longitude", locationInfo.longitude);
                param.put("latitude", locationInfo.latitude);
                param.put("province", locationInfo.province);
                param.put("city", locationInfo.city);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * click event when user click advert
     *
     * @param advertId
     * @param advertType 1：全局浮动广告；2：随机视频广告
     * @param advertBtn  1：admob ads; 2:fb ads; 3; admin ads
     */
    public static CollectionBusiness createAdvertEvent(int advertType, long advertId, int advertBtn, int times, int action) {
        JSONObject param = new JSONObject();
        try {
            param.put("adType", advertType);
            param.put("times", times);
            param.put("adId", advertId);
            // advertBtn goes under the key "index", so the key names here don't follow the
            // parameter names.
            param.put("index", advertBtn);
            param.put("action", action);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        // The event name "advert" and the filled params go to buildBasicEvent, whose return value
        // is handed back unchanged.
        return buildBasicEvent("advert", param);
    }

    /**
     * 通用数据采集
     *
     * @param deviceDashCamUuid dash cam uuid
     * @param event             data
     */
    public static <T> CollectionBusiness createCollectionEvent(String deviceDashCamUuid, CollectionEvent<T> event) {
        // Type and path are set before the try, so even when serialization fails the result keeps
        // them, with no data set.
        CollectionBusiness collection = new CollectionBusiness();
        collection.setType(2);
        collection.setPath(ServerApiV1.BURIED_POINT_UPLOAD_COLLECT_DATA);
        try {
            JsonObject baseJson = new JsonObject();
            // The device lookup runs inside the try, so an exception from it, or from Gson, is
            // logged and leaves data unset.
            JsonObject deviceJson = getDevObj(deviceDashCamUuid);
            Gson gson = new Gson();
            // Gson serializes event by its runtime class, without the generic type argument.
            JsonElement eventJson = gson.toJsonTree(event);
            baseJson.add("deviceInfo", deviceJson);
            baseJson.add("eventInfo", eventJson);
            // The stored string has the form {"deviceInfo":{...},"eventInfo":{...},"time":<ms>}.
            baseJson.addProperty("time", System.currentTimeMillis());

            collection.setData(baseJson.toString());
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return collection;
    }

    /**
     * 创建剪辑事件
     *
     * @param storyType      时间轴类型：0：内置；1：导入
     * @param storyDuration  时间轴时长，单位毫秒
     * @param createDuration 剪辑耗时，单位毫秒
     * @param devModel       设备型号
     * @param createFrom     时间轴来源：(0:default;1:community;2:app_create)
     * @param shareToThird   是否分享到第三方平台：0：不分享；1：分享；
     * @param isPublic       是否选择公开：0：否；1：是
     * @param srState        导入的视频文件是否存储在sd卡上：0：否；1：是
     * @param storyVote      时间轴类型：0：没选；1：选上；
     * @param themeNum       主题个数
     */
    public static CollectionBusiness createCreateStoryEvent(int storyType, int storyDuration, int createDuration, String devModel, int createFrom, int shareToThird, int isPublic, int srState, int storyVote, int themeNum) {
        JSONObject param = new JSONObject();
        try {
            param.put("storyType", storyType);
            param.put("storyDuration", storyDuration);
            param.put("createDuration", createDuration);
            // A null devModel leaves the key out, since org.json's put removes the mapping for a
            // null value.
            param.put("devModel", devModel);
            param.put("createFrom", createFrom);
            param.put("shareToThird", shareToThird);
            // isPublic is written under the key "public".
            param.put("public", isPublic);
            param.put("srState", srState);
            param.put("storyVote", storyVote);
            param.put("themeNum", themeNum);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return buildBasicEvent("createStory", param);
    }

    /**
     * click event when user click button of functionType
     *
     * @param functionType 1：google缩略图；2：关于；3：意见反馈
     * @param action       1：点击
     */
    public static CollectionBusiness createFunctionEntryEvent(int functionType, int times, int action) {
        JSONObject param = new JSONObject();
        try {
            param.put("functionType", functionType);
            param.put("times", times);
            param.put("action", action);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return buildBasicEvent("functionEntry", param);
    }

    /**
     * click event when user click generalization link
     *
     * @param linkId       配置ID
     * @param linkSequence 图片展示的顺序
     * @param action       1：点击
     */
    public static CollectionBusiness createPopularizeLinkEvent(int linkType, int times, long linkId, int linkSequence, int action) {
        JSONObject param = new JSONObject();
        try {
            param.put("linkType", linkType);
            param.put("times", times);
            param.put("linkId", linkId);
            // linkSequence is written under "index".
            param.put("index", linkSequence);
            param.put("action", action);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return buildBasicEvent("popularizeLink", param);
    }

    /**
     * 远程定位上报
     *
     * @param deviceDashCamUuid  dash cam uuid
     * @param deviceDashCamModel dash model
     * @param result             结果
     * @param httpCode           http code
     * @param errorCode          错误代码
     * @param errorInfo          错误消息
     */
    public static CollectionBusiness createRemoteLocationEvent(String deviceDashCamUuid, String deviceDashCamModel, int result, int httpCode, int errorCode, String errorInfo) {
        // Unlike createCollectionEvent, no type is set here; only the path, ending in "/locator".
        CollectionBusiness locatorEvent = new CollectionBusiness();
        locatorEvent.setPath(ServerApiV1.REPORT_EVENT_DEVICE_4G + "/locator");

        // Base info is built first, so its "time" is taken before the event fields are filled.
        JSONObject baseInfo = obtainBaseInfo(deviceDashCamUuid, deviceDashCamModel);
        JSONObject eventInfo = new JSONObject();
        try {
            eventInfo.put("result", result);
            eventInfo.put("httpCode", httpCode);
            // Keys mix camelCase and snake_case exactly as written; a null errorInfo leaves its
            // key out, as org.json's put drops null values.
            eventInfo.put("error_code", errorCode);
            eventInfo.put("error_info", errorInfo);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        // eventInfo is attached even when a put above failed, so a partial eventInfo can be sent.
        setEventInfo(baseInfo, eventInfo);
        locatorEvent.setData(baseInfo.toString());
        return locatorEvent;
    }

    /**
     * 远程监控事件
     *
     * @param deviceDashCamUuid  dash cam uuid
     * @param deviceDashCamModel dash model
     * @param type               0：表示开始请求 1表示请求结束
     * @param result             0:每次请求都为0；1：请求结束，2手机4G未开通
     * @param cause              原因描述
     */
    public static CollectionBusiness createRemoteMonitorEvent(String deviceDashCamUuid, String deviceDashCamModel, int type, int result, int cause) {
        CollectionBusiness monitorEvent = new CollectionBusiness();
        // Same payload shape as the locate event, with "/monitor" on the path and type, result and
        // cause as the event fields.
        monitorEvent.setPath(ServerApiV1.REPORT_EVENT_DEVICE_4G + "/monitor");

        JSONObject baseInfo = obtainBaseInfo(deviceDashCamUuid, deviceDashCamModel);
        JSONObject eventInfo = new JSONObject();
        try {
            eventInfo.put("type", type);
            eventInfo.put("result", result);
            eventInfo.put("cause", cause);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        setEventInfo(baseInfo, eventInfo);
        // data is the whole base object, eventInfo included, as a JSON string.
        monitorEvent.setData(baseInfo.toString());
        return monitorEvent;
    }

    /**
     * 发布精彩任务事件
     *
     * @param storyId              社区视频ID
     * @param storyCreateTime      社区视频创建时间，单位毫秒
     * @param storyVote            0：没选；1：选上
     * @param storyType            0：区间摄像；1：事件；2：相册；3：交通事件；4：mp4文件
     * @param devModel             设备型号
     * @param srState              0：mp4文件未存储在sd卡；1：存储在sd卡
     * @param official             是否是官方帐号发布：0：否；1：是
     * @param hasProExplain        除交通事件外，其他是否有产品介绍说明连接：0：没有；1：有
     * @param listViewDuration     在社区列表页面停留时间，单位毫秒
     * @param hasBoughtSame        是否购买了相同的产品或者同品牌：0：否；1：是
     * @param detailViewDuration   详情页面停留时间，单位毫秒
     * @param viewedActive         1 查看了产品介绍；2 分享 ；3 点赞;4分享到 第三方平台
     * @param viewedProDescription 查看产品说明个数
     */
    public static CollectionBusiness createStoryActiveEvent(long storyId, long storyCreateTime, int storyVote, int storyType, String devModel, int srState, int official, int hasProExplain, int listViewDuration, int hasBoughtSame, int detailViewDuration, int viewedActive, int viewedProDescription) {
        JSONObject param = new JSONObject();
        try {
            // storyId and storyCreateTime are longs; the remaining numbers are ints written as
            // given.
            param.put("storyId", storyId);
            param.put("storyCreateTime", storyCreateTime);
            param.put("storyVote", storyVote);
            param.put("storyType", storyType);
            param.put("devModel", devModel);
            param.put("srState", srState);
            param.put("official", official);
            param.put("hasProExplain", hasProExplain);
            param.put("listViewDuration", listViewDuration);
            param.put("hasBoughtSame", hasBoughtSame);
            param.put("detailViewDuration", detailViewDuration);
            // Two keys differ from their parameters: viewedActive goes under "viewedAction" and
            // viewedProDescription under "times".
            param.put("viewedAction", viewedActive);
            param.put("times", viewedProDescription);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return buildBasicEvent("storyActive", param);
    }

    /**
     * 专题事件
     *
     * @param entryType    专题入口 1 sdk
     * @param theme_Id     专题id
     * @param viewDuration 浏览时长
     */
    public static CollectionBusiness createThemeEvent(int entryType, long theme_Id, int viewDuration) {
        JSONObject param = new JSONObject();
        try {
            param.put("entryType", entryType);
            // theme_Id is written as "themeId".
            param.put("themeId", theme_Id);
            param.put("viewDuration", viewDuration);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return buildBasicEvent("theme", param);
    }

    /**
     * 发布精彩任务事件
     *
     * @param resfrag              社区视频实体
     * @param listViewDuration     在社区列表页面停留时间，单位毫秒
     * @param detailViewDuration   详情页面停留时间，单位毫秒
     * @param viewedAction         1 查看了产品介绍；2 分享 ；3 点赞;4分享到第三方平台
     * @param viewedProDescription 查看产品说明个数
     */
    public static CollectionBusiness createStoryActiveEvent(Resfrag resfrag, int listViewDuration, int detailViewDuration, int viewedAction, int viewedProDescription) {
        // resfrag must be non-null, since its fields are read straight away; storyVote is 1
        // whenever vote is set, else 0.
        int storyVote = resfrag.vote == null ? 0 : 1;
        // A traffic event gives 4; otherwise the type is contentType plus one, so contentType 0
        // gives 1 and contentType 2 gives 3.
        int storyType = (resfrag.trafficEvt != null) ? 4 : resfrag.contentType + 1;
        int srState = resfrag.isHasSportPath() ? 1 : 0;
        // official is 1 only when adLink, after StringUtils.removeNull, is non-empty by
        // TextUtils.isEmpty; otherwise 0.
        int official = TextUtils.isEmpty(StringUtils.removeNull(resfrag.adLink)) ? 0 : 1;
        // Both flags come straight from productService for the model and are passed through
        // unchanged; the second fills the hasBoughtSame argument.
        int hasProExplain = AppLib.getInstance().productService.isHasExplainUrl(resfrag.getModel());
        int hasBuy = AppLib.getInstance().productService.isHasProductBuyUrl(resfrag.getModel());
        // commitDate becomes storyCreateTime; the long overload then builds the "storyActive"
        // params.
        return createStoryActiveEvent(resfrag.id, resfrag.commitDate, storyVote, storyType, resfrag.getModel(), srState, official, hasProExplain, listViewDuration, hasBuy, detailViewDuration, viewedAction, viewedProDescription);
    }

    /**
     * Top-level keys are phoneInfo, deviceInfo, time and, only with a cached location, gpsInfo;
     * eventInfo is added later by setEventInfo.
     */
    private static JSONObject obtainBaseInfo(String deviceDashCamUuid, String deviceDashCamModel) {
        JSONObject baseInfo = new JSONObject();
        try {
            baseInfo.put("phoneInfo", obtainPhoneInfo());
            baseInfo.put("deviceInfo", obtainDeviceInfo(deviceDashCamUuid, deviceDashCamModel));
            baseInfo.put("time", System.currentTimeMillis());
            VLocationInfo locationInfo = VCacheUtil.getLocationCache();
            if (locationInfo != null) {
                // gpsInfo is the cached location's own JSON form, not the flat longitude and
                // latitude keys that completionDataParameters writes.
                baseInfo.put("gpsInfo", locationInfo.toJSONObject());
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return baseInfo;
    }

    private static JSONObject obtainPhoneInfo() {
        JSONObject phoneInfo = new JSONObject();
        try {
            // The IMEI is added only when phoneMgr exists, so "imei" may be missing. A failure is
            // caught, and every put after it is skipped.
            if (AppLib.getInstance().phoneMgr != null) {
                phoneInfo.put("imei", AppLib.getInstance().phoneMgr.getImei());
            }
            phoneInfo.put("brand", Build.BRAND);
            phoneInfo.put("model", Build.MODEL);
            phoneInfo.put("platform", 1);
            // The version string has a space, e.g. "Android 13".
            phoneInfo.put("platformVersion", "Android " + Build.VERSION.RELEASE);
            phoneInfo.put("appVersion", AppLib.getInstance().appVer);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return phoneInfo;
    }

    /**
     * Unlike obtainPhoneInfo, nothing here is caught, so an exception from getImei or the locale
     * lookups reaches the caller. phone_id is present whenever the method returns, as an empty
     * string when phoneMgr is absent.
     */
    public static JsonObject getPhoneObj() {
        JsonObject phoneInfo = new JsonObject();

        phoneInfo.addProperty("data_source", "domestic_app");
        phoneInfo.addProperty("phone_manufacturer", Build.BRAND);
        phoneInfo.addProperty("phone_model", Build.MODEL);
        phoneInfo.addProperty("phone_os", Integer.valueOf(1));
        phoneInfo.addProperty("phone_os_version", "Android " + Build.VERSION.RELEASE);
        if (AppLib.getInstance().phoneMgr != null) {
            phoneInfo.addProperty("phone_id", AppLib.getInstance().phoneMgr.getImei());
        } else {
            phoneInfo.addProperty("phone_id", "");
        }
        // app_version comes from SystemKtUtils, not from AppLib.appVer as in the org.json
        // builders.
        phoneInfo.addProperty("app_version", SystemKtUtils.getShortVersionName());
        phoneInfo.addProperty("locale", LanguageUtils.getAppLanStr());
        // location is the country of the system language's locale, while locale is the app
        // language string.
        phoneInfo.addProperty("location", MultiLanguages.getSystemLanguage(AppLib.getInstance().appContext).getCountry());
        return phoneInfo;
    }

    /**
     * A null lookup fills all three fields with "none"; a found device echoes the given uuid with
     * its model and firmware version. devMgr is dereferenced without a check, so it must be set,
     * or the exception lands in createCollectionEvent's catch.
     */
    private static JsonObject getDevObj(String deviceDashCamUuid) {
        JsonObject baseInfo = new JsonObject();
        Device device = AppLib.getInstance().devMgr.getDevByUuid(deviceDashCamUuid);
        if (device != null) {
            baseInfo.addProperty("unique_device_id", deviceDashCamUuid);
            baseInfo.addProperty("camdash_model", device.model);
            baseInfo.addProperty("firmware_version", device.version);
        } else {
            baseInfo.addProperty("unique_device_id", "none");
            baseInfo.addProperty("camdash_model", "none");
            baseInfo.addProperty("firmware_version", "none");
        }
        return baseInfo;
    }

    /**
     * uuid and model are put as given; a null value leaves its key out, since org.json's put
     * removes the mapping for null.
     */
    private static JSONObject obtainDeviceInfo(String deviceDashCamUuid, String deviceDashCamModel) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("uuid", deviceDashCamUuid);
            deviceInfo.put("model", deviceDashCamModel);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return deviceInfo;
    }

    /**
     * Replaces any existing "eventInfo" key; callers attach eventInfo only after filling it.
     */
    private static void setEventInfo(JSONObject baseInfo, JSONObject eventInfo) {
        try {
            baseInfo.put("eventInfo", eventInfo);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    private static CollectionBusiness buildBasicEvent(String name, JSONObject param) {
        return null;
    }
}
