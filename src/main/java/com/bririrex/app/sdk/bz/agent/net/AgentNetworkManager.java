package com.bririrex.app.sdk.bz.agent.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.utils.VLog;
import com.calvilor.android.CalviLorRuntime;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Agent 原生运行时网络管理器。
 *
 * <p>监控设备网络状态，在默认网络无互联网时通过本地 HTTP 代理将蜂窝网络供给 Agent HTTP 请求。
 *
 * <p>代理机制：
 * {@link CellularHttpProxy} 在 127.0.0.1 启动本地代理，并通过
 * {@code CalviLorRuntime.setNetworkProxy} 将代理地址交给 CalviLor 运行时。
 * 当代理报告 Network 失效时，{@link #onProxyUnhealthy()}
 * 通过 {@code ConnectivityManager.requestNetwork()} 显式请求新的蜂窝 Network，
 * 然后重启代理使用新 Network。
 */
public class AgentNetworkManager implements CellularHttpProxy.OnProxyUnhealthyListener {

    private static final String TAG = "AgentNetMgr";
    /**
     * Marks route-level diagnostic log lines and is also handed to the proxy through
     * startWithDiagTag.
     */
    private static final String DIAG_TAG = "AgentRuntime";
    /**
     * Delay before proxyRetryRunnable re-runs evaluation after a failed proxy start or a failed
     * requestNetwork call; scheduleProxyRetry replaces any pending retry, so at most one is
     * queued.
     */
    private static final long PROXY_RETRY_DELAY_MS = 3000;
    /** 通过 requestNetwork 等待新 Network 回调的超时时间 */
    private static final long FRESH_NETWORK_TIMEOUT_MS = 5000;
    /**
     * 网络事件抖动的静默窗口（毫秒）。
     */
    private static final long SETTLE_DELAY_MS = 2000;

    private final Context context;
    /**
     * May be null if the service lookup returns null; each use either checks for null first or
     * sits inside a try that catches Exception.
     */
    private final ConnectivityManager cm;

    /**
     * Replaced on every enableProxy call and set to null when it is stopped or fails to start.
     */
    private CellularHttpProxy proxy;
    /**
     * True only after the proxy started and the runtime accepted its URL; enableProxy reads it to
     * decide whether an existing proxy must be stopped before a new one is built.
     */
    private volatile boolean proxyActive = false;
    /**
     * Last applied route decision; evaluateAndApply returns early when the new decision equals it,
     * so any path that needs a forced re-apply sets it to UNKNOWN.
     */
    private volatile RouteState currentRoute = RouteState.UNKNOWN;
    /**
     * 上一次注册代理时使用的蜂窝 Network handle。用于检测 Network handle 变化。
     */
    private volatile Network lastCellularNetwork;
    /**
     * EPERM 自愈标志：当 FATAL EPERM 触发 requestNetwork 超时后置 true，
     * 下次 evaluateAndApply 的 Network 获取回退会跳过 WifiHandler 缓存，
     * 直接调用 {@link #findActiveCellularNetwork()} 从系统获取 Network。
     */
    private volatile boolean eprefRestartPending = false;

    /** 刚通过 requestNetwork 获取到的蜂窝 Network handle*/
    private volatile Network activeFreshCellular;

    /** 当前 requestNetwork 注册的回调 */
    private ConnectivityManager.NetworkCallback activeFreshNetworkCallback;
    /** 重试机制 */
    private final Handler retryHandler;
    /**
     * A single instance so that scheduleProxyRetry, enableProxy, disableCellularRouting and stop
     * can all cancel it with removeCallbacks; it resets currentRoute so the retried evaluation
     * applies CELLULAR again even though that was the last decision.
     */
    private final Runnable proxyRetryRunnable;

    /** requestNetwork 超时 Handler */
    private final Handler freshNetworkTimeoutHandler = new Handler(Looper.getMainLooper());

    /** 抖动静默 Handler：合并快速网络事件，SETTLE_DELAY_MS 后再评估一次 */
    private final Handler settleHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable, so removeCallbacks in onNetworkStateChanged and evaluateNow cancels
     * exactly the pending settle evaluation.
     */
    private final Runnable settleRunnable = this::evaluateAndApply;
    /**
     * Cleared as soon as the fresh request is registered, not when a Network arrives, so a later
     * trigger during the 5 s wait starts a new request that replaces the previous callback and
     * timeout.
     */
    private final AtomicBoolean restartInProgress = new AtomicBoolean(false);

    public AgentNetworkManager(Context context) {
        // The application context is kept so the manager does not hold on to the caller's Activity
        // or Service context.
        this.context = context.getApplicationContext();
        this.cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.retryHandler = new Handler(Looper.getMainLooper());
        this.proxyRetryRunnable = () -> {
            VLog.i(DIAG_TAG, "[NetRoute] Retry proxy start after failure");
            currentRoute = RouteState.UNKNOWN;
            evaluateAndApply();
        };
    }

    /**
     * Runs the evaluation synchronously on the caller's thread and drops any pending settle
     * evaluation, so the same state is not evaluated a second time 2 s later.
     */
    public void evaluateNow() {
        settleHandler.removeCallbacks(settleRunnable);
        evaluateAndApply();
    }

    @Override
    public void onProxyUnhealthy() {
        // compareAndSet lets only the first report through; duplicates arriving before the posted
        // request has run are logged and dropped.
        if (!restartInProgress.compareAndSet(false, true)) {
            VLog.w(TAG, "EPERM restart already in progress, skip duplicate trigger");
            return;
        }
        VLog.w(TAG, "Proxy unhealthy (EPERM), requesting fresh cellular Network");
        VLog.w(DIAG_TAG, "[NetRoute] Proxy EPERM-fatal, all cached Networks stale, requesting fresh via requestNetwork");
        // Posting moves the request onto the main looper, where the timeout, settle and retry work
        // also runs; the finally clears the guard even if registering the request throws.
        settleHandler.post(() -> {
            try {
                requestFreshCellularNetwork();
            } finally {
                restartInProgress.set(false);
            }
        });
    }

    /**
     * Registers a cellular, internet-capable NetworkRequest whose callback restarts the proxy on
     * each Network it delivers, and arms a 5 s timeout that withdraws the request and falls back
     * to evaluateAndApply. With cm null or a throwing requestNetwork, it only schedules the 3 s
     * retry.
     */
    private void requestFreshCellularNetwork() {
        if (cm == null) {
            VLog.e(TAG, "ConnectivityManager null, cannot request fresh network");
            scheduleProxyRetry();
            return;
        }
        // Dropping the previous callback and any pending timeout first keeps at most one request
        // outstanding, so an old timeout cannot unregister the new callback.
        unregisterFreshNetworkCallback();
        freshNetworkTimeoutHandler.removeCallbacksAndMessages(null);
        VLog.i(TAG, "Requesting fresh cellular Network via requestNetwork()");
        VLog.i(DIAG_TAG, "[NetRoute] requestNetwork() for fresh cellular Network (EPERM recovery)");

        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        // ConnectivityManager delivers these methods on its own thread rather than on
        // settleHandler, so each one posts the proxy restart to settleHandler instead of doing it
        // inline.
        activeFreshNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                VLog.i(TAG, "Fresh cellular Network received: " + network);
                VLog.i(DIAG_TAG, "[NetRoute] Fresh cellular Network via requestNetwork: " + network);
                // Cancelling the timeout here means the fallback evaluation never runs once a
                // Network has arrived.
                freshNetworkTimeoutHandler.removeCallbacksAndMessages(null);
                // Stored at once so evaluateAndApply treats it as the sticky first choice and
                // onCapabilitiesChanged can ignore later updates for the same Network.
                activeFreshCellular = network;
                settleHandler.post(() -> {
                    // The route is marked CELLULAR after the direct restart, so a later evaluation
                    // that picks CELLULAR with the same handle finds nothing to change.
                    currentRoute = RouteState.UNKNOWN;
                    enableProxy(network, "requestNetwork(fresh)");
                    currentRoute = RouteState.CELLULAR;
                });
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
                // Reacts only to a validated Network that differs from the stored one. For
                // example, onAvailable for N followed by a validated update for N does nothing,
                // while a validated update for a different Network M restarts the proxy on M.
                if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        && (activeFreshCellular == null || !activeFreshCellular.equals(network))) {
                    VLog.i(TAG, "Fresh cellular Network validated: " + network);
                    freshNetworkTimeoutHandler.removeCallbacksAndMessages(null);
                    activeFreshCellular = network;
                    settleHandler.post(() -> {
                        currentRoute = RouteState.UNKNOWN;
                        enableProxy(network, "requestNetwork(fresh, validated)");
                        currentRoute = RouteState.CELLULAR;
                    });
                }
            }

            @Override
            public void onLost(Network network) {
                VLog.w(TAG, "Fresh cellular Network lost: " + network);
                VLog.w(DIAG_TAG, "[NetRoute] Fresh cellular Network lost: " + network + ", clearing sticky ref");
                // Only the Network this manager is holding is cleared; the proxy is left running
                // and the next evaluation picks another source.
                if (network != null && network.equals(activeFreshCellular)) {
                    activeFreshCellular = null;
                }
            }
        };
        try {
            // The request stays registered after onAvailable, and keeps delivering updates, until
            // the next request, the timeout, disableCellularRouting or stop unregisters it.
            cm.requestNetwork(request, activeFreshNetworkCallback);
        } catch (Exception e) {
            VLog.e(TAG, "requestNetwork failed: " + e.getMessage());
            VLog.e(DIAG_TAG, "[NetRoute] requestNetwork failed: " + e.getMessage());
            // Cleared so that unregisterFreshNetworkCallback does not try to remove a request that
            // was never registered.
            activeFreshNetworkCallback = null;
            scheduleProxyRetry();
            return;
        }
        // Timeout path when no Network arrives in time. The request is withdrawn,
        // eprefRestartPending makes the next lookup query getAllNetworks before the WifiHandler
        // cache, and UNKNOWN forces the result to be applied.
        freshNetworkTimeoutHandler.postDelayed(() -> {
            VLog.w(TAG, "requestNetwork timeout (" + FRESH_NETWORK_TIMEOUT_MS + "ms), falling back to evaluateAndApply");
            VLog.w(DIAG_TAG, "[NetRoute] requestNetwork timeout, falling back to cached Networks");
            unregisterFreshNetworkCallback();
            currentRoute = RouteState.UNKNOWN;
            eprefRestartPending = true;
            evaluateAndApply();
        }, FRESH_NETWORK_TIMEOUT_MS);
    }

    /**
     * Swallows unregister failures and always clears the field, so calling it repeatedly or with
     * no request outstanding has no further effect.
     */
    private void unregisterFreshNetworkCallback() {
        if (activeFreshNetworkCallback != null) {
            try {
                cm.unregisterNetworkCallback(activeFreshNetworkCallback);
            } catch (Exception e) {
                VLog.d(TAG, "unregisterFreshNetworkCallback: " + e.getMessage());
            }
            activeFreshNetworkCallback = null;
        }
    }

    /**
     * Debounces bursts: each call cancels the pending evaluation and reschedules it, so events at
     * 0 s, 1 s and 1.5 s produce a single evaluation at 3.5 s.
     */
    public void onNetworkStateChanged() {
        settleHandler.removeCallbacks(settleRunnable);
        settleHandler.postDelayed(settleRunnable, SETTLE_DELAY_MS);
    }

    /**
     * Registers no callbacks itself; later changes reach this class only through
     * onNetworkStateChanged, evaluateNow or proxy health reports.
     */
    public void start() {
        VLog.i(TAG, "Starting network monitoring (no callback registration)");
        evaluateAndApply();
    }

    /**
     * Removes the tasks queued on its Handlers and withdraws the fresh-network request before
     * tearing the proxy down, so no queued evaluation, retry or timeout restarts it afterwards.
     */
    public void stop() {
        VLog.i(TAG, "Stopping network monitoring");
        settleHandler.removeCallbacksAndMessages(null);
        restartInProgress.set(false);
        retryHandler.removeCallbacks(proxyRetryRunnable);
        freshNetworkTimeoutHandler.removeCallbacksAndMessages(null);
        unregisterFreshNetworkCallback();
        disableProxy();
        currentRoute = RouteState.UNKNOWN;
    }

    /**
     * Decides whether the default path has validated internet, chooses a cellular candidate, maps
     * the two to DIRECT or CELLULAR, and applies the result only when it differs from
     * currentRoute. Any exception is logged, and state stays as it was at the point of failure.
     */
    private void evaluateAndApply() {
        try {
            if (cm == null) {
                VLog.w(TAG, "ConnectivityManager null, skip evaluation");
                return;
            }

            Network defaultNetwork = getActiveNetwork();

            Network boundNetwork = getBoundNetworkForProcess();
            // Validated means the system has confirmed internet access on that Network, not merely
            // that the Network exists.
            boolean layer2HasInternet = (boundNetwork != null) && isNetworkInternetCapable(boundNetwork);
            /*
             * 进程绑定的 Network 与默认 Network 不一致时，不以绑定 Network 的可用性判定直连。
             */
            boolean boundDiffersFromDefault = boundNetwork != null
                    && defaultNetwork != null
                    && !boundNetwork.equals(defaultNetwork);
            // When the process is bound, internet counts only if the bound Network is validated
            // and equals the default. For example, bound cellular C with default Wi-Fi W gives
            // false even when C is validated. When unbound, the result is the default Network's
            // validated flag.
            boolean hasInternet = (boundNetwork != null)
                    ? (layer2HasInternet && !boundDiffersFromDefault)
                    : (defaultNetwork != null && isNetworkInternetCapable(defaultNetwork));
            // Used only in the log line below; it does not affect the route decision.
            boolean isDefaultWifi = isActiveNetworkValidatedWifi();

            Network cellular = null;
            String cellularSource = null;

            // Source priority starts with the sticky requestNetwork result, which is dropped once
            // the system stops returning capabilities for it.
            if (activeFreshCellular != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeFreshCellular);
                if (caps != null) {
                    cellular = activeFreshCellular;
                    cellularSource = "requestNetwork(fresh, sticky)";
                } else {
                    VLog.w(TAG, "activeFreshCellular " + activeFreshCellular + " no longer valid, dropping sticky reference");
                    activeFreshCellular = null;
                }
            }

            // Normally the WifiHandler cache is tried before getAllNetworks. After a
            // requestNetwork timeout the order is swapped for one evaluation, and the flag is
            // cleared whichever source succeeds.
            if (cellular == null) {
                if (eprefRestartPending) {
                    /*
                     * EPERM 自愈：requestNetwork 超时未获新 Network 时，缓存的 Network 可能已失效，
                     * 先从系统 getAllNetworks 取 Network，找不到再回退到 WifiHandler 缓存。
                     */
                    VLog.i(TAG, "EPERM restart: skipping WifiHandler cache, querying getAllNetworks");
                    cellular = findActiveCellularNetwork();
                    cellularSource = "ConnectivityManager(getAllNetworks, EPERM-restart)";
                    if (cellular == null) {
                        cellular = getWifiHandlerMobileNetwork();
                        cellularSource = "WifiHandler(requestNetwork, fallback)";
                    }
                    eprefRestartPending = false;
                } else {
                    cellular = getWifiHandlerMobileNetwork();
                    cellularSource = "WifiHandler(requestNetwork)";
                    if (cellular == null) {
                        cellular = findActiveCellularNetwork();
                        cellularSource = "ConnectivityManager(getAllNetworks)";
                    }
                }
            }

            boolean hasCellular = cellular != null;

            VLog.i(TAG, "evaluate: defaultHasInternet=" + hasInternet
                    + " activeWifiInternet=" + isDefaultWifi
                    + " activeNetwork=" + defaultNetwork
                    + " boundNetwork=" + boundNetwork
                    + " boundHasInternet=" + layer2HasInternet
                    + " boundDiffersFromActive=" + boundDiffersFromDefault
                    + " cellularAvailable=" + hasCellular
                    + " cellular=" + cellular
                    + " source=" + cellularSource);

            RouteState newRoute;

            // Direct wins whenever the default path has internet. With neither internet nor a
            // cellular candidate the route is also DIRECT, which tears down any proxy.
            if (hasInternet) {
                newRoute = RouteState.DIRECT;
            } else if (hasCellular) {
                newRoute = RouteState.CELLULAR;
            } else {
                newRoute = RouteState.DIRECT;
            }

            // The decision is still CELLULAR but the handle differs from the one the proxy was
            // built on; resetting to UNKNOWN defeats the equality check below, so the proxy is
            // rebuilt on the new Network.
            if (newRoute == RouteState.CELLULAR && currentRoute == RouteState.CELLULAR
                    && cellular != null && !cellular.equals(lastCellularNetwork)) {
                VLog.i(TAG, "Cellular network handle changed: " + lastCellularNetwork + " -> " + cellular);
                VLog.i(DIAG_TAG, "[NetRoute] Cellular network handle changed: " + lastCellularNetwork + " -> " + cellular + ", re-binding");
                currentRoute = RouteState.UNKNOWN;
            }

            /*
             * 代理处于活动状态但报告 EPERM 致命错误时，说明蜂窝 Network handle 已在系统层失效，
             * 重置路由状态以强制用新查询到的 Network 重启代理。
             */
            if (newRoute == RouteState.CELLULAR && currentRoute == RouteState.CELLULAR
                    && cellularRoutingMode == CellularRoutingMode.HTTP_PROXY
                    && this.proxy != null && this.proxy.isEprefFatal()) {
                // The proxy reports a fatal EPERM while the decision stays CELLULAR, so the reset
                // makes the switch below rebuild the proxy on the cellular Network just looked up.
                VLog.w(TAG, "Proxy unhealthy (EPERM), forcing restart with fresh Network query");
                VLog.w(DIAG_TAG, "[NetRoute] Proxy EPERM-fatal, Network stale at OS level, forcing restart");
                currentRoute = RouteState.UNKNOWN;
            }

            // Nothing to apply when the decision is unchanged, for example DIRECT to DIRECT on a
            // repeated Wi-Fi event.
            if (newRoute == currentRoute) {
                return;
            }

            VLog.i(TAG, "Route change: " + currentRoute + " -> " + newRoute);
            VLog.i(DIAG_TAG, "[NetRoute] Route change: " + currentRoute + " -> " + newRoute);
            // Set before enabling; a failed proxy start goes through scheduleProxyRetry, which
            // sets it back to UNKNOWN.
            currentRoute = newRoute;

            switch (newRoute) {
                case DIRECT:
                    disableCellularRouting();
                    break;
                case CELLULAR:
                    enableCellularRouting(cellular, cellularSource);
                    break;
            }
        } catch (Exception e) {
            VLog.e(TAG, "evaluateAndApply error", e);
            VLog.e(DIAG_TAG, "[NetRoute] evaluateAndApply error: " + e.getMessage());
        }
    }

    /**
     * Makes two passes over getAllNetworks. The first returns a validated, internet-capable
     * cellular Network; the second accepts any internet-capable cellular one; otherwise it returns
     * null. With two cellular Networks where only the second is validated, the second is returned.
     */
    private Network findActiveCellularNetwork() {
        if (cm == null) return null;
        try {
            Network[] allNetworks = cm.getAllNetworks();
            if (allNetworks == null) return null;
            /*
             * 优先返回 NET_CAPABILITY_VALIDATED 的蜂窝 Network。
             */
            for (Network net : allNetworks) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    return net;
                }
            }
            /*
             * 退化到无 VALIDATED 但至少 INTERNET 的蜂窝。
             */
            for (Network net : allNetworks) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    return net;
                }
            }
        } catch (Exception e) {
            VLog.w(TAG, "findActiveCellularNetwork error: " + e.getMessage());
        }
        return null;
    }

    /**
     * No evaluation ever chooses UNKNOWN; it is only a reset value that forces the next decision
     * to be applied.
     */
    private enum RouteState {
        DIRECT,
        CELLULAR,
        UNKNOWN
    }

    /**
     * 蜂窝路由接入模式。
     */
    private enum CellularRoutingMode {
        /** 未启用蜂窝路由（直连或无可用网络）*/
        NONE,
        /** HTTP 代理：Agent 请求经本地代理走蜂窝 Network */
        HTTP_PROXY
    }

    /**
     * Becomes HTTP_PROXY only after the runtime accepts the proxy URL and goes back to NONE in
     * disableCellularRouting; evaluateAndApply checks it before asking the proxy about EPERM.
     */
    private volatile CellularRoutingMode cellularRoutingMode = CellularRoutingMode.NONE;

    private Network getActiveNetwork() {
        if (cm == null) return null;
        try {
            return cm.getActiveNetwork();
        } catch (Exception e) {
            VLog.d(TAG, "getActiveNetwork error: " + e.getMessage());
            return null;
        }
    }

    /**
     * 获取进程当前绑定的 Network。
     */
    private Network getBoundNetworkForProcess() {
        if (cm == null) return null;
        try {
            return cm.getBoundNetworkForProcess();
        } catch (Exception e) {
            VLog.d(TAG, "getBoundNetworkForProcess error: " + e.getMessage());
            return null;
        }
    }

    private boolean isActiveNetworkInternetCapable() {
        try {
            Network active = cm.getActiveNetwork();
            if (active == null) return false;
            NetworkCapabilities caps = cm.getNetworkCapabilities(active);
            if (caps == null) return false;
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            VLog.w(TAG, "isActiveNetworkInternetCapable error: " + e.getMessage());
            return false;
        }
    }

    /**
     * True only when the active Network has the Wi-Fi transport and is validated; a null cm ends
     * in the catch and yields false.
     */
    private boolean isActiveNetworkValidatedWifi() {
        try {
            Network active = cm.getActiveNetwork();
            if (active == null) return false;
            NetworkCapabilities caps = cm.getNetworkCapabilities(active);
            if (caps == null) return false;
            boolean isWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            boolean validated = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            VLog.d(TAG, "activeNetwork: isWifi=" + isWifi + " validated=" + validated);
            return isWifi && validated;
        } catch (Exception e) {
            VLog.w(TAG, "isActiveNetworkValidatedWifi error: " + e.getMessage());
            return false;
        }
    }

    /**
     * False for a null Network, a null cm, a Network without capabilities or any exception; true
     * only when NET_CAPABILITY_VALIDATED is present.
     */
    private boolean isNetworkInternetCapable(Network network) {
        if (cm == null || network == null) return false;
        try {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            VLog.w(TAG, "isNetworkInternetCapable error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Reads the mobileNetwork field of the app's WifiHandler by reflection, checking each step of
     * the AppLib chain for null. A handle for which the system no longer returns capabilities is
     * treated as gone, and a missing field or wrong type ends in the catch and yields null.
     */
    private Network getWifiHandlerMobileNetwork() {
        try {
            if (AppLib.getInstance() == null) return null;
            if (AppLib.getInstance().phoneMgr == null) return null;
            if (AppLib.getInstance().phoneMgr.netMgr == null) return null;
            if (AppLib.getInstance().phoneMgr.netMgr.wifiHandler == null) return null;
            WifiHandler wh =
                AppLib.getInstance().phoneMgr.netMgr.wifiHandler;
            Field field =
                WifiHandler.class.getDeclaredField("mobileNetwork");
            // getDeclaredField with setAccessible reads the field whatever its access modifier.
            field.setAccessible(true);
            Network network = (Network) field.get(wh);
            if (network != null && cm != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps == null) {
                    VLog.w(TAG, "WifiHandler.mobileNetwork " + network + " has null NetworkCapabilities, treating as stale");
                    return null;
                }
            }
            return network;
        } catch (Exception e) {
            VLog.d(TAG, "getWifiHandlerMobileNetwork fallback failed: " + e.getMessage());
            return null;
        }
    }

    private void enableCellularRouting(Network cellular, String source) {
        enableProxy(cellular, source);
    }

    /**
     * Always builds a new proxy on the given Network, first stopping a previous one that is marked
     * active and still running.
     */
    private void enableProxy(Network cellular, String source) {
        if (proxyActive && this.proxy != null && this.proxy.isRunning()) {
            VLog.i(TAG, "Proxy already running, restarting with new cellular network");
            this.proxy.stop();
            this.proxy = null;
            proxyActive = false;
        }

        VLog.i(TAG, "Using cellular network: " + cellular + " source=" + source);
        proxy = new CellularHttpProxy(cellular, cm);
        proxy.setOnProxyUnhealthyListener(this);

        // The value stays -1 if startWithDiagTag throws, and any non-positive port takes the
        // failure branch.
        int port = -1;
        try {
            port = proxy.startWithDiagTag(DIAG_TAG);
        } catch (Exception e) {
            VLog.e(TAG, "Proxy start threw exception", e);
        }

        if (port > 0) {
            String proxyUrl = "http://127.0.0.1:" + port;
            try {
                CalviLorRuntime.setNetworkProxy(proxyUrl);
                proxyActive = true;
                cellularRoutingMode = CellularRoutingMode.HTTP_PROXY;
                lastCellularNetwork = cellular;
                retryHandler.removeCallbacks(proxyRetryRunnable);
                VLog.i(TAG, "Cellular proxy enabled: " + proxyUrl);
                VLog.i(DIAG_TAG, "[NetRoute] HTTP proxy enabled (bindProcessToNetwork per-request): " + proxyUrl);
            } catch (UnsatisfiedLinkError e) {
                VLog.e(TAG, "setNetworkProxy JNI error", e);
                proxy.stop();
                proxy = null;
                scheduleProxyRetry();
            }
        } else {
            VLog.e(TAG, "Failed to start HTTP proxy, will retry");
            try {
                // A JNI failure here is only logged, so the retry below is still scheduled.
                CalviLorRuntime.setNetworkProxy("");
            } catch (UnsatisfiedLinkError e) {
                VLog.e(TAG, "setNetworkProxy JNI error", e);
            }
            proxy = null;
            scheduleProxyRetry();
        }
    }

    /**
     * Clears every cellular reference and the outstanding request before stopping the proxy, so
     * the next CELLULAR decision looks the Network up again from WifiHandler or getAllNetworks. A
     * native link failure when resetting the proxy URL is ignored so that the proxy is still
     * stopped.
     */
    private void disableCellularRouting() {
        retryHandler.removeCallbacks(proxyRetryRunnable);
        lastCellularNetwork = null;
        activeFreshCellular = null;
        unregisterFreshNetworkCallback();

        try {
            CalviLorRuntime.setNetworkProxy("");
        } catch (UnsatisfiedLinkError e) {
        }

        stopProxy();
        cellularRoutingMode = CellularRoutingMode.NONE;
    }

    private void disableProxy() {
        disableCellularRouting();
    }

    /**
     * Replaces any pending retry and sets UNKNOWN, so the retried evaluation applies its decision
     * even when it is CELLULAR again.
     */
    private void scheduleProxyRetry() {
        retryHandler.removeCallbacks(proxyRetryRunnable);
        retryHandler.postDelayed(proxyRetryRunnable, PROXY_RETRY_DELAY_MS);
        currentRoute = RouteState.UNKNOWN;
    }

    /**
     * Clears proxyActive even when there is no proxy, so the flag is false whenever the proxy has
     * been stopped here.
     */
    private void stopProxy() {
        if (proxy != null) {
            proxy.stop();
            proxy = null;
        }
        proxyActive = false;
    }

}
