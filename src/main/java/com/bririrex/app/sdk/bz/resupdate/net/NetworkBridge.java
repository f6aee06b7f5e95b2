/*
 * Sends JSON POST requests over a network chosen per request. post() checks the callback, then
 * inside a VRunnable opens the connection, writes the body, reads the reply and reports through
 * parseResponse, postFailure or postNetworkError. openConnection tries WiFi when both WiFi checks
 * pass, then a live cellular lookup, then the cached cellular Network if marked ready, and
 * otherwise throws. Checked exceptions from openConnection reach the request's single catch
 * unwrapped.
 */
package com.bririrex.app.sdk.bz.resupdate.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.model.VNetworkConfig;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 网络路由层：WiFi 优先，失败后自动降级到蜂窝。
 *
 * <p><b>网络选择流程</b>：
 * <ol>
 *   <li>检查 WiFi 是否有外网（{@link com.bririrex.app.sdk.bz.phone.model.VNetworkConfig#isInternetWifi}）→ 有则走 WiFi。</li>
 *   <li>WiFi 无外网：通过 {@link ConnectivityManager#getAllNetworks()} 实时查询蜂窝 Network。</li>
 *   <li>实时查询未找到蜂窝：降级使用 netMgr 缓存的蜂窝 {@link Network}。</li>
 *   <li>两者均不可用：抛出 IOException，由调用方块捕获。</li>
 * </ol>
 * </p>
 *
 * <p><b>不能解决</b>：不处理 HTTP 响应解析、重试逻辑和业务错误码，这些由调用方处理。</p>
 */
public class NetworkBridge {

    private static final String TAG = "NetworkBridge";

    /**
     * 在后台线程发起 JSON POST 请求，结果通过 {@link RawStringCallback} 回调。
     * <p>仅支持 JSON POST 方式（Content-Type: application/json）。</p>
     * <ul>
     *   <li>2xx → {@link RawStringCallback#parseResponse(String)}。</li>
     *   <li>其他响应码 → postFailure(-3, 响应体)。</li>
     *   <li>网络/IO 异常 → {@link RawStringCallback#postNetworkError(String)}。</li>
     * </ul>
     *
     * @param tag      日志标签
     * @param url      完整请求 URL
     * @param params   请求参数
     * @param callback 回调（null 时直接丢弃请求）
     */
    public void post(final String tag, final String url, final PostRequestParams params,
                     final RawStringCallback callback) {
        // A null callback returns before any VRunnable is created, so nothing is sent.
        if (callback == null) {
            VLog.e(TAG, "post: callback 为空，拒绝请求");
            return;
        }
        new VRunnable("ResUpdatePost_" + tag) {
            @Override
            public void vrun() {
                HttpURLConnection connection = null;
                // Stays "unknown" in the error log if openConnection throws.
                String netChannel = "unknown";
                try {
                    URL requrl = new URL(url);
                    // Any failure here, including the IOException when no network is usable, lands
                    // in the catch below as postNetworkError.
                    connection = openConnectionUnchecked(NetworkBridge.this, requrl, tag);
                    netChannel = connection.toString();
                    VLog.w(tag, "网络通道: " + netChannel);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    // Connect and read each time out after 15000 ms, surfacing as
                    // postNetworkError.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    String cookie = params.optString("cookie", "");
                    if (!cookie.isEmpty()) {
                        connection.setRequestProperty("Cookie", cookie);
                    }
                    // The cookie is removed before params.toString() builds the body, so it
                    // travels only in the header; this changes the caller's params object.
                    params.remove("cookie");
                    String bodyStr = params.toString();
                    try (OutputStream os = connection.getOutputStream()) {
                        os.write(bodyStr.getBytes("UTF-8"));
                    }
                    int httpCode = connection.getResponseCode();
                    String response;
                    // Only 200 to 299 read the normal stream; others read the error stream, which
                    // may be null and then gives an empty body. Example: 404 calls postFailure(-3,
                    // errorBody).
                    try (InputStream is = (httpCode >= 200 && httpCode < 300)
                            ? connection.getInputStream()
                            : connection.getErrorStream()) {
                        response = readResponseBody(is);
                    }
                    VLog.i(tag, String.format("[%s] POST url:%s | 状态码:%s | 响应:%s", netChannel, url, httpCode, response));
                    if (httpCode >= 200 && httpCode < 300) {
                        callback.parseResponse(response);
                    } else {
                        callback.postFailure(-3, response);
                    }
                } catch (Exception e) {
                    // Exceptions thrown from parseResponse or postFailure also end here and are
                    // reported as postNetworkError.
                    VLog.e(tag, "["+netChannel+"] POST异常", e);
                    callback.postNetworkError(e.getMessage());
                } finally {
                    // Runs on every path once a connection exists.
                    if (connection != null) connection.disconnect();
                }
            }
        }.start();
    }

    /**
     * Rethrows whatever openConnection throws as the same object, not wrapped.
     */
    private static HttpURLConnection openConnectionUnchecked(NetworkBridge self, URL url, String tag) {
        try {
            return self.openConnection(url, tag);
        } catch (Exception e) {
            throw unchecked(e);
        }
    }

    /**
     * T is erased, so the cast does nothing at run time and a checked exception is thrown as is;
     * the RuntimeException return type only lets callers write throw unchecked(e), as it never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException unchecked(Throwable t) throws T {
        throw (T) t;
    }

    private static String readResponseBody(InputStream is) {
        if (is == null) return "";
        // \A matches only at the start of input, so next() returns the whole stream as one token;
        // an empty stream yields an empty string.
        Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /**
     * HTTP 连接建立（WiFi→蜂窝双模路由，供 post() 内部使用）。
     * <p>WiFi 可用时直接走 WiFi；WiFi 不可用时实时查询蜂窝 Network，
     * 实时未找到时降级使用 netMgr 缓存的蜂窝 Network；均不可用时抛 IOException。</p>
     */
    private HttpURLConnection openConnection(URL url, String tag) throws Exception {
        // Read on each call, so every request sees the current flags and cached cellular fields.
        VNetworkConfig networkConfig = AppLib.getInstance().phoneMgr.netMgr.networkConfig;
        //wifi是否外网可用
        boolean wifiPingOk  = networkConfig.isInternetWifi;
        boolean wifiSSIDOk = AppLib.getInstance().phoneMgr.netMgr.wifiHandler.isConnectedWifi2Intenet();
        // WiFi is used only when both checks pass; wifiPingOk true with wifiSSIDOk false goes on
        // to cellular.
        boolean wifiInternetOk = wifiPingOk&&wifiSSIDOk;
        VLog.w(tag, "openConnection: wifiPingOk=" + wifiPingOk + ", wifiSSIDOk=" + wifiSSIDOk + " -> wifiInternet=" + wifiInternetOk);
        if (wifiInternetOk) {
            VLog.w(tag, "openConnection: WiFi 外网可用，走 WiFi");
            return (HttpURLConnection) url.openConnection();
        }
        Network promptly = findCellularNetwork();
        if (promptly != null) {
            VLog.w(tag, "openConnection: WiFi 外网不可用，走蜂窝 (ConnectivityManager 实时查询)");
            return (HttpURLConnection) promptly.openConnection(url);
        }
        Network cellular = networkConfig.cellular;
        boolean _isCellularReady = networkConfig.isCellularReady;
        // The cached Network is used only when it is set and isCellularReady is true.
        if (cellular != null && _isCellularReady) {
            VLog.w(tag, "openConnection: 实时查询未果，降级使用缓存蜂窝 (isCellularReady=true)");
            return (HttpURLConnection) cellular.openConnection(url);
        }
        // This branch only logs; control still reaches the exception below.
        if (cellular != null && !_isCellularReady) {
            VLog.w(tag, "openConnection: 缓存蜂窝 Network 存在但 isCellularReady=false，等待就绪");
        }
        throw new IOException("WiFi 无外网且蜂窝不可用");
    }

    /**
     * 通过 {@link ConnectivityManager} 实时查询具有 NET_CAPABILITY_INTERNET 的蜂窝 Network。
     *
     * @return 可用的蜂窝 {@link Network}，未找到返回 null
     */
    private Network findCellularNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppLib.getInstance().appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return null;
            // Returns the first network in getAllNetworks order with cellular transport and the
            // INTERNET capability; null capabilities are skipped.
            for (Network net : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                if (caps != null
                        && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        ) {
                    VLog.w(TAG, "findCellularNetwork: 找到蜂窝网络 " + net);
                    return net;
                }
            }
        } catch (Exception e) {
            // A lookup error counts as no cellular network, so openConnection moves on to the
            // cached Network.
            VLog.e(TAG, "findCellularNetwork error", e);
        }
        return null;
    }
}
