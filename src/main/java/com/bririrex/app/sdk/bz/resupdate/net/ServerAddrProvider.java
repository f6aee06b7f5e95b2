/*
 * Resolves the device HTTP server address in three tiers and never returns null. When netMgr
 * reports internet, it posts to the service-list endpoint and takes the url of a methodType 1
 * entry, saving it to VParams; any failure along that path falls through. Next it reads that saved
 * value, and last it uses DevServerAddr.getDomesticDefault().
 */
package com.bririrex.app.sdk.bz.resupdate.net;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.DevServerAddr;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器地址提供器：从云端获取设备服务器地址，带缓存降级保护。
 *
 * <p>获取结果缓存到 VParams，离线时作为降级方案；都获取不到时用国内默认地址。</p>
 *
 * <p><b>不能解决</b>：不触发资源下载/比较流程，只负责地址解析与缓存。</p>
 */
public class ServerAddrProvider {

    private static final String TAG = "ServerAddrProvider";

    /**
     * 同步获取服务器地址（在后台线程调用）。
     * <p>查询顺序：云端 API → 本地缓存 → DevServerAddr 默认地址。</p>
     *
     * @return DevServerAddr（包含 httpServer），不返回 null
     */
    public DevServerAddr getServerAddrInfo() {
        // Step 1: 尝试从云端获取
        if (AppLib.getInstance().phoneMgr.netMgr != null &&
                AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
            try {
                String url = ServerApiPre.SERVER_MICRO_URL_PRE + "/staticData/api/v1/sdevice/service/list";
                PostRequestParams params1 = NetRequestUtils.getPostParams(true);
                BaseResponse baseResponse = HttpHelper.getInstance()
                        .postSyn(TAG, url, params1, JsonObject.class);
                // The payload is read from errorInfo, cast to a Gson JsonObject and re-parsed as
                // org.json through its string form; a wrong type or malformed JSON throws and is
                // caught below.
                if (baseResponse != null && baseResponse.isSuccess() && baseResponse.errorInfo != null) {
                    JSONArray dataArr = new JSONObject(((JsonObject) baseResponse.errorInfo).toString()).optJSONArray("data");
                    if (dataArr != null && dataArr.length() > 0) {
                        DevServerAddr addr = new DevServerAddr();
                        boolean hasHttp = false;
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject item = dataArr.getJSONObject(i);
                            // A missing methodType reads as 0 and is skipped; only methodType 1
                            // with a non-empty url counts. If several qualify, each overwrites the
                            // previous one, so the last wins.
                            int methodType = item.optInt("methodType", 0);
                            if (methodType == 1) {
                                String srvUrl = item.optString("url", "");
                                if (!TextUtils.isEmpty(srvUrl)) {
                                    addr.httpServer = srvUrl;
                                    hasHttp = true;
                                }
                            }
                        }
                        // The cache is written only on a usable cloud result, so a failed or empty
                        // reply leaves the last saved address in place.
                        if (hasHttp) {
                            // 缓存到本地参数
                            VParams.putParamString("device_http_server_cache_tagstring", addr.httpServer);
                            VLog.i(TAG, "getServerAddrInfo from cloud success: " + addr.httpServer);
                            return addr;
                        }
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "getServerAddrInfo from cloud failed", e);
            }
        } else {
            // A null netMgr also takes this branch.
            VLog.d(TAG, "getServerAddrInfo: 无互联网，跳过云端请求");
        }

        // Step 2: 尝试从缓存读取（离线降级）
        String cachedHttp = VParams.getParamString("device_http_server_cache_tagstring", "");
        // An empty cached string counts as absent and falls through to the default.
        if (!TextUtils.isEmpty(cachedHttp)) {
            DevServerAddr addr = new DevServerAddr();
            addr.httpServer = cachedHttp;
            VLog.d(TAG, "getServerAddrInfo using cached: " + cachedHttp);
            return addr;
        }

        // Step 3: 国内默认地址兜底
        DevServerAddr defaultAddr = DevServerAddr.getDomesticDefault();
        VLog.d(TAG, "getServerAddrInfo using defaults: " + defaultAddr);
        return defaultAddr;
    }
}
