/*
 * Wraps three resource-update POST queries behind one shared callback path. Each public query
 * first checks its required arguments. If one is missing, it reports failure code -1 to the action
 * without sending anything. Otherwise it builds form parameters, logs them and hands them to
 * postWithEnvelope. That method sends the request through the NetworkBridge and turns the outcome
 * of each callback it overrides, and any JSON parse error, into one QueryResult for the action.
 * parsePkgFromJson is a separate helper that callers can apply to each element of a successful
 * data array.
 */
package com.bririrex.app.sdk.bz.resupdate.api;

import com.hjq.language.MultiLanguages;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.resupdate.model.DevResUpgradePkg;
import com.bririrex.app.sdk.bz.resupdate.model.DevResUpgradeType;
import com.bririrex.app.sdk.bz.resupdate.model.LangAbilityInfo;
import com.bririrex.app.sdk.bz.resupdate.net.NetworkBridge;
import com.bririrex.app.sdk.bz.resupdate.net.QueryResult;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultAction;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备资源更新 HTTP 接口集合：
 * <ul>
 *   <li>{@link #queryExtPackage} —— POST {@code /resource/query/device}（整包）</li>
 *   <li>{@link #queryLanguageAbility} —— POST {@code /resource/language/list/model}（多语言能力）</li>
 *   <li>{@link #queryLanguagePackage} —— POST {@code /resource/language/query/device}（语言包）</li>
 * </ul>
 * <p>
 * 所有方法：构造请求参数 → {@link RawStringCallback} 异步发送 →
 * 在回调里解析 envelope {@code {error_code, error_info:{data:[...]}}} →
 * 通过 {@code action} 把 {@link QueryResult} 回传。
 */
public class ResourceUpdateApi {

    /** 初始版本兜底值。 */
    private static final String INITIAL_VERSION = "0.0.0.0";

    /**
     * Holds the transport that every query sends through; it is fixed at construction.
     */
    private final NetworkBridge mBridge;

    /**
     * Builds the default NetworkBridge and delegates to the injecting constructor.
     */
    public ResourceUpdateApi() {
        this(new NetworkBridge());
    }

    public ResourceUpdateApi(NetworkBridge bridge) {
        mBridge = bridge;
    }

    /** 当前应用语言的国家码，用于 {@code countryCode} 参数。 */
    private static String getCountryCode() {
        // Any exception while resolving the app language yields an empty country code instead of
        // aborting request building.
        try {
            // getCountry returns only the region part, so a language-only locale such as "en" also
            // gives an empty string.
            Locale lang = MultiLanguages.getAppLanguage(AppLib.getInstance().appContext);
            return lang != null ? lang.getCountry() : "";
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * 发送 POST 并解析统一 envelope，成功时把 {@code error_info.data} 交给 {@code action}；
     * 失败（网络 / 请求失败 / envelope error_code 非 0 / 解析异常）时 {@code action} 收到 failure/error 状态。
     *
     * @param action 非空时接收结果；空时仍会执行请求但忽略回调。
     */
    private void postWithEnvelope(final String logTag,
                                  final String url,
                                  final PostRequestParams params,
                                  final ResultAction<QueryResult<JSONArray>> action) {
        mBridge.post(logTag, url, params, new RawStringCallback() {
            @Override
            public void onSuccess(String rawJson) {
                // With no action there is nobody to report to, so the body is not parsed at all.
                if (action == null) {
                    return;
                }
                try {
                    JSONObject envelope = new JSONObject(rawJson);
                    // A missing or non-numeric error_code counts as -1 and is treated as a
                    // failure; for example, {"error_code":5} is reported as failure(5, rawJson),
                    // with the whole body as the message.
                    int errorCode = envelope.optInt("error_code", -1);
                    if (errorCode != 0) {
                        VLog.i(logTag, "[Api] envelope error_code=" + errorCode);
                        action.invoke(QueryResult.failure(errorCode, rawJson));
                        return;
                    }
                    // Success requires error_info to be an object, so {"error_code":0} alone is
                    // reported as failure(-1, "errorInfo missing").
                    JSONObject errorInfo = envelope.optJSONObject("error_info");
                    if (errorInfo == null) {
                        VLog.i(logTag, "[Api] envelope errorInfo missing");
                        action.invoke(QueryResult.failure(-1, "errorInfo missing"));
                        return;
                    }
                    JSONArray data = errorInfo.optJSONArray("data");
                    // A reply like {"error_code":0,"error_info":{}} still succeeds with an empty
                    // array, so callers need not null-check the data.
                    if (data == null) {
                        data = new JSONArray();
                    }
                    action.invoke(QueryResult.success(data));
                } catch (JSONException ex) {
                    VLog.e(logTag, "[Api] envelope parse failed", ex);
                    action.invoke(QueryResult.parseError(ex.getMessage()));
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                // The superclass handler runs first, then the action gets the HTTP status code and
                // message as received.
                super.onFailure(statusCode, msg);
                if (action != null) {
                    action.invoke(QueryResult.failure(statusCode, msg));
                }
            }

            @Override
            public void onNetworkError(String msg) {
                // Transport-level errors carry no status code, so they map to networkError with
                // the message only.
                super.onNetworkError(msg);
                if (action != null) {
                    action.invoke(QueryResult.networkError(msg));
                }
            }

            @Override
            public void onParseError(String msg) {
                // Parse errors raised by the callback layer are reported the same way as the
                // JSONException branch in onSuccess.
                super.onParseError(msg);
                if (action != null) {
                    action.invoke(QueryResult.parseError(msg));
                }
            }
        });
    }

    // ==================== 公开接口 ====================

    /**
     * 查询整包升级（{@code /resource/query/device}）。
     *
     * @param device                 当前设备
     * @param type                   资源类型
     * @param curVersion             本地/当前生效版本号；发送时以小写 {@code v} 开头；空串或 null 按 {@code 0.0.0.0} 兜底
     * @param logTag                 请求日志 TAG
     * @param action                 结果回调
     */
    public void queryExtPackage(Device device, DevResUpgradeType type, String curVersion,
                                String logTag, ResultAction<QueryResult<JSONArray>> action) {
        // This guard runs before any field is read, because the parameter block dereferences both
        // device and type.
        if (device == null || type == null) {
            if (action != null) {
                action.invoke(QueryResult.failure(-1, "device or type is empty"));
            }
            return;
        }
        String url = ServerApiPre.SERVER_MICRO_URL_SSL_PRE + "/version/api/v1/resource/query/device";
        PostRequestParams params = NetRequestUtils.getPostParams(true)
                .setParams("model", device.model)
                .setParams("otaVersion", device.version)
                .setParams("floderType", type.getValue())
                .setParams("version", toServerVersion(curVersion))
                .setParams("sn", device.sn)
                .setParams("uuid", device.devUuid)
                .setParams("iccid", device.simCardParamInfo.simCcid)
                .setParams("devid", "")
                .setParams("countryCode", getCountryCode());
        // The log line recomputes the version and country code instead of reusing the values put
        // into params.
        VLog.i(logTag,
            "[Api] queryExtPackage: type=" + type + ", curVer=" + toServerVersion(curVersion)
                + " | params: model=" + device.model
                + ", otaVersion=" + device.version
                + ", floderType=" + type.getValue()
                + ", version=" + toServerVersion(curVersion)
                + ", sn=" + device.sn
                + ", uuid=" + device.devUuid
                + ", iccid=" + device.simCardParamInfo.simCcid
                + ", countryCode=" + getCountryCode()
                + " | url=" + url);
        // The result arrives later through the action, not when this method returns.
        postWithEnvelope(logTag, url, params, action);
    }

    /**
     * 查询多语言能力（{@code /resource/language/list/model}）。
     *
     * @param device             当前设备
     * @param bigLangPkgId       整包资源 id
     * @param logTag             请求日志 TAG
     * @param action             结果回调
     */
    public void queryLanguageAbility(Device device, String bigLangPkgId, String logTag,
                                     ResultAction<QueryResult<JSONArray>> action) {
        // An empty package id is rejected like a null one, since this query sends nothing else.
        if (device == null || bigLangPkgId == null || bigLangPkgId.isEmpty()) {
            if (action != null) {
                action.invoke(QueryResult.failure(-1, "device or bigLangPkgId is empty"));
            }
            return;
        }
        String url = ServerApiPre.SERVER_MICRO_URL_SSL_PRE + "/version/api/v1/resource/language/list/model";
        // Only packageId is sent; unlike the other two queries, no device fields are included.
        PostRequestParams params = NetRequestUtils.getPostParams(true)
                .setParams("packageId", bigLangPkgId);
        VLog.i(logTag, "[Api] queryLanguageAbility: " + url);
        postWithEnvelope(logTag, url, params, action);
    }

    /**
     * 查询语言包（{@code /resource/language/query/device}）。
     * <p>
     * 注意：{@code packageId} 原样发送，Api 不做 {@code v} 前缀处理。
     *
     * @param device             当前设备
     * @param info               语言能力条目（language / version / plateform）
     * @param bigLangPkgId       整包资源 id，{@code null} 时发送空串
     * @param logTag             请求日志 TAG
     * @param action             结果回调
     */
    public void queryLanguagePackage(Device device, LangAbilityInfo info, String bigLangPkgId,
                                     String logTag, ResultAction<QueryResult<JSONArray>> action) {
        if (device == null || info == null) {
            if (action != null) {
                action.invoke(QueryResult.failure(-1, "device or info is empty"));
            }
            return;
        }
        String url = ServerApiPre.SERVER_MICRO_URL_PRE + "/version/api/v1/resource/language/query/device";
        // A null package id is sent as "". version, language and plateformType come from the
        // ability entry as they are. The remaining device fields match those sent by
        // queryExtPackage.
        PostRequestParams params = NetRequestUtils.getPostParams(true)
                .setParams("packageId", bigLangPkgId != null ? bigLangPkgId : "")
                .setParams("version", info.version)
                .setParams("language", info.language)
                .setParams("plateformType", info.plateform)
                .setParams("sn", device.sn)
                .setParams("uuid", device.devUuid)
                .setParams("iccid", device.simCardParamInfo.simCcid)
                .setParams("devid", "")
                .setParams("countryCode", getCountryCode());
        VLog.i(logTag,"[Api] queryLanguagePackage: " + url);
        postWithEnvelope(logTag, url, params, action);
    }

    /**
     * 将客户端当前版本号转换为服务器要求的格式：<p>
     * <p>{@code 1.2.3.4} → {@code v1.2.3.4}；
     * <p>{@code V1.2.3.4} → {@code v1.2.3.4}（统一成小写）；
     * <p>空串 / null → {@code "v" + }{@link #INITIAL_VERSION}。
     */
    private static String toServerVersion(String raw) {
        if (raw == null || raw.isEmpty()) {
            return "v" + INITIAL_VERSION;
        }
        // Only the first character is examined and changed; the rest of the string passes through
        // without validation.
        char head = raw.charAt(0);
        if (head == 'v') {
            return raw;
        }
        if (head == 'V') {
            return "v" + raw.substring(1);
        }
        return "v" + raw;
    }

    /**
     * 从 envelope {@code error_info.data} 中单个 JSON 节点构造 {@link DevResUpgradePkg}。
     */
    public DevResUpgradePkg parsePkgFromJson(JSONObject j) {
        // Null input returns null rather than an empty package.
        if (j == null) {
            return null;
        }
        DevResUpgradePkg p = new DevResUpgradePkg();
        // Each absent field takes a default, "" for text and 0 for numbers, and the JSON key "id"
        // fills packageId; localPath and resType are not set here.
        p.packageId   = j.optString("id", "");
        p.name        = j.optString("name", "");
        p.version       = j.optString("version", "");
        p.downloadUrl = j.optString("downloadUrl", "");
        p.md5         = j.optString("md5", "");
        p.fileSize    = j.optLong("fileSize", 0L);
        p.createTime  = j.optString("createTime", "");
        p.publish     = j.optInt("publish", 0);
        p.floderType = j.optInt("floderType", 0);
        p.downloadTime = j.optInt("downloadTime", 0);
        p.language    = j.optString("language", "");
        return p;
    }
}
