package com.bririrex.app.sdk.bz.agent.net;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import com.bririrex.app.sdk.bz.phone.handler.ProcessNetworkBinder;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 轻量 HTTP CONNECT 代理 — 在本地监听端口，将所有流量通过蜂窝网络转发。
 * <p>
 * 实际的 TCP 连接由本代理通过 {@link Network#getSocketFactory()} 在蜂窝网络上创建，
 * 若被拒绝（EPERM）则改用 bindProcessToNetwork 方式创建。
 * <p>
 * 使用方式：
 * <pre>
 *   CellularHttpProxy proxy = new CellularHttpProxy(cellularNetwork, cm);
 *   int port = proxy.start();
 *   // 客户端使用 Proxy.HTTP(InetSocketAddress("127.0.0.1", port))
 *   // 不再需要时，proxy.stop()
 * </pre>
 * <p>
 * 线程模型：
 * <ul>
 *   <li>ServerSocket.accept() 在独立线程运行</li>
 *   <li>每个客户端连接由 ExecutorService 并行处理</li>
 *   <li>双向中继 via 两个 pipe 线程</li>
 * </ul>
 */
public class CellularHttpProxy {

    /** DNS 解析超时（ms） */
    private static final long DNS_TIMEOUT_MS = 5000;

    /** 后端服务器连接超时（ms） */
    private static final int BACKEND_CONNECT_TIMEOUT_MS = 8000;

    private static final String TAG = "HttpProxy";

    /** 连续 EPERM 失败达到此阈值后，通知外部代理不健康（需重启，使用新 Network 对象） */
    private static final int EPERM_FATAL_THRESHOLD = 2;

    /** 连续 bindProcessToNetwork 失败达到此阈值后触发不健康通知。 */
    private static final int BIND_FAIL_FATAL_THRESHOLD = 1;

    /** bindProcessToNetwork 返回 false 时的 IOException 标记消息，用于识别此故障模式 */
    private static final String BIND_FAIL_MARKER = "bindProcessToNetwork returned false";

    /**
     * Read only by createSocketViaBindProcess; when null, that fallback throws, so once
     * factoryEprefMode is set every new upstream connection fails and the client gets 502.
     */
    private final ConnectivityManager cm; // 可能为 null — 用于 callWithNetwork
    /**
     * Used three ways: its socket factory for the first path, its resolver for DNS on Android Q
     * and later, and as the target of process binding in the fallback path.
     */
    private final Network cellularNetwork;
    /**
     * Set to true only after the ServerSocket is bound, so a failed start leaves it false. stop
     * uses getAndSet so that only one caller performs the teardown.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * A cached pool gives each client its own thread. handleClient stays blocked in relay for the
     * whole life of a connection, so the pool grows with the number of open connections. Daemon
     * threads do not keep the process alive.
     */
    private final ExecutorService relayPool = Executors.newCachedThreadPool(
            r -> {
                Thread t = new Thread(r, "httpproxy-relay");
                t.setDaemon(true);
                return t;
            });

    /**
     * Written by startWithDiagTag. stop closes the socket but does not reset port, so getPort
     * keeps returning the last bound value.
     */
    private ServerSocket serverSocket;
    private int port;
    private Thread acceptThread;

    /** 诊断日志 TAG；为 null 时不输出诊断日志 */
    private String diagTag;

    /** 当设备拒绝 Network.getSocketFactory() 时设为 true，后续全部走 bindProcessToNetwork */
    private volatile boolean factoryEprefMode = false;

    /** 连续 EPERM 失败计数，达到 EPERM_FATAL_THRESHOLD 后触发 unhealthy 通知 */
    private final AtomicInteger consecutiveEprefFailures = new AtomicInteger(0);

    /** 代理不可用时回调，通知外部重置缓存的代理对象 */
    private volatile OnProxyUnhealthyListener unhealthyListener;

    /**
     * 代理不 healthy 回调接口。
     * 当代理连续多次无法通过蜂窝网络创建 Socket 时触发，
     * 外部监听器应清除缓存的代理对象，下次请求时重新创建（用新 Network 对象）。
     */
    public interface OnProxyUnhealthyListener {
        /**
         * Invoked on a relay thread from recordEprefFailure. Exceptions thrown by the listener are
         * caught and logged there.
         */
        void onProxyUnhealthy();
    }

    /**
     * With no ConnectivityManager, the bindProcessToNetwork fallback always throws IOException.
     */
    public CellularHttpProxy(Network cellularNetwork) {
        this(cellularNetwork, null);
    }

    public CellularHttpProxy(Network cellularNetwork, ConnectivityManager cm) {
        this.cellularNetwork = cellularNetwork;
        this.cm = cm;
    }

    /**
     * The field is volatile and is read at the moment a failure is recorded, so a listener set
     * after start still receives later notifications.
     */
    public void setOnProxyUnhealthyListener(OnProxyUnhealthyListener listener) {
        this.unhealthyListener = listener;
    }

    /** 报告当前代理是否因 EPERM 问题已不可用，应丢弃重建 */
    public boolean isEprefFatal() {
        // Only failures containing "EPERM" or the bind marker raise the count. A single bind
        // failure already fires the listener (threshold 1), yet this method returns true only
        // after a second counted failure.
        return consecutiveEprefFailures.get() >= EPERM_FATAL_THRESHOLD;
    }

    // ─── 生命周期 ──────────────────────────────────────────────────────

    /**
     * 启动代理，绑定到 127.0.0.1 随机端口。
     *
     * @return 实际监听的端口号，已启动时返回同一端口；
     *         绑定失败返回 -1
     */
    public int start() {
        return startWithDiagTag(null);
    }

    /**
     * 启动代理，并使用独立诊断 TAG 记录最终绑定地址与端口。
     */
    public int startWithDiagTag(String diagTag) {
        // A repeated call returns the existing port and leaves the earlier diagTag in place.
        if (running.get()) {
            VLog.w(TAG, "Proxy already running on port " + port);
            return port;
        }
        this.diagTag = diagTag;

        try {
            // The address is built from literal bytes, so no lookup happens, and only local
            // clients can reach the socket. The 50 in the next line is the accept backlog.
            InetAddress bindAddr = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            // port=0: 由系统自动分配
            serverSocket = new ServerSocket(0, 50, bindAddr);
            port = serverSocket.getLocalPort();
            // Set only after a successful bind, so the accept loop never starts against a null
            // serverSocket.
            running.set(true);

            acceptThread = new Thread(this::acceptLoop, "httpproxy-accept");
            acceptThread.setDaemon(true);
            acceptThread.start();

            String boundAddress = bindAddr.getHostAddress() + ":" + port;
            VLog.i(TAG, "HTTP CONNECT proxy started on " + boundAddress);
            if (diagTag != null) {
                VLog.i(diagTag, "[NetRoute] Proxy bound to " + boundAddress);
            }
            return port;
        } catch (IOException e) {
            VLog.e(TAG, "Failed to start HTTP proxy", e);
            if (diagTag != null) {
                VLog.e(diagTag, "[NetRoute] Failed to start proxy: " + e.getClass().getSimpleName() + " - " + e.getMessage());
            }
            return -1;
        } catch (Exception e) {
            VLog.e(TAG, "Unexpected error starting HTTP proxy", e);
            if (diagTag != null) {
                VLog.e(diagTag, "[NetRoute] Unexpected proxy start error: " + e.getClass().getSimpleName() + " - " + e.getMessage());
            }
            return -1;
        }
    }

    /**
     * 停止代理。关闭 ServerSocket 和所有连接。
     */
    public void stop() {
        // Calls made before start, or a second stop, find running already false and return at
        // once.
        if (!running.getAndSet(false)) {
            return;
        }
        VLog.i(TAG, "Stopping HTTP proxy on port " + port);

        try {
            // Closing the socket unblocks the pending accept() with a SocketException. acceptLoop
            // does not log it because running is already false, and then its loop exits.
            if (serverSocket != null && !serverSocket.isClosed()) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // 忽略关闭异常
        }
        if (acceptThread != null) {
            // Interrupting does not unblock accept(); closing serverSocket above is what ends the
            // loop.
            acceptThread.interrupt();
            acceptThread = null;
        }

        // 关闭线程池，驱逐所有中继任务
        relayPool.shutdown();
        try {
            // shutdownNow interrupts pool threads blocked in relay's join; relay catches the
            // InterruptedException and closes both sockets in its finally block, which ends the
            // pipe threads too.
            if (!relayPool.awaitTermination(3, TimeUnit.SECONDS)) {
                relayPool.shutdownNow();
            }
        } catch (InterruptedException e) {
            // 忽略
        }

        VLog.i(TAG, "HTTP proxy stopped");
    }

    public int getPort() {
        return port;
    }

    public boolean isRunning() {
        return running.get();
    }

    // ─── 核心：Accept 循环 + 客户端处理 ─────────────────────────────────

    private void acceptLoop() {
        while (running.get()) {
            try {
                // Each accepted socket is handed off at once, so a slow client never delays the
                // next accept.
                Socket clientSocket = serverSocket.accept();
                relayPool.execute(() -> handleClient(clientSocket));
            } catch (SocketException e) {
                // A SocketException while still running is a real error; after stop it is the
                // expected result of closing serverSocket.
                if (running.get()) {
                    VLog.e(TAG, "Accept error", e);
                }
            } catch (IOException e) {
                // Other I/O errors are logged and the loop keeps accepting.
                VLog.e(TAG, "Accept error", e);
            }
        }
    }

    /**
     * 处理一个客户端连接（HTTP CONNECT 或普通转发请求）。
     * <p>
     * HTTP CONNECT 流程：
     * <pre>
     * client → proxy:  "CONNECT host:port HTTP/1.1\r\n\r\n"
     * proxy  → client: "HTTP/1.1 200 Connection Established\r\n\r\n"  (若→后端成功)
     * [双向转发 client ↔ host:port]
     * </pre>
     */
    private void handleClient(Socket clientSocket) {
        String clientAddr = "<unknown>";
        try {
            // This 30 s limit covers only reading the request line and headers; relay later sets
            // it to 0. A silent client surfaces as a SocketTimeoutException in the catch below.
            clientSocket.setSoTimeout(30000); // 30秒读取超时
            InputStream clientIn = clientSocket.getInputStream();
            OutputStream clientOut = clientSocket.getOutputStream();

            // ---- 1. 读取第一行判断请求类型 ----
            String firstLine = readLine(clientIn);
            // readLine returns null only when the client closed the connection before sending a
            // single byte.
            if (firstLine == null) {
                closeQuietly(clientSocket);
                return;
            }

            VLog.d(TAG, "Request: " + firstLine.trim());

            // Splits on single spaces: "CONNECT host.test:443 HTTP/1.1" gives three parts, while a
            // request line with fewer than three tokens is answered with 400.
            String[] parts = firstLine.split(" ");
            if (parts.length < 3) {
                // "METHOD /path HTTP/1.x" — CONNECT 需要 target，普通请求需要 URL
                clientOut.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                clientOut.flush();
                closeQuietly(clientSocket);
                return;
            }
            String method = parts[0].trim();

            if ("CONNECT".equalsIgnoreCase(method)) {
                // ---- HTTPS: CONNECT host:port ----
                String target = parts[1].trim();
                handleConnect(clientSocket, clientIn, clientOut, target);
            } else {
                // ---- HTTP: GET/POST 等带完整 URL ----
                String url = parts[1].trim();
                String httpVersion = parts[2].trim();
                handleForward(clientSocket, clientIn, clientOut, method, url, httpVersion);
            }

        } catch (Exception e) {
            // Every failure lands here, including parse errors, timeouts, and I/O exceptions
            // rethrown from handleConnect and handleForward.
            VLog.w(TAG, "Handle client error (" + clientAddr + "): " + e.getMessage());
            if (diagTag != null) {
                VLog.e(diagTag, "[NetRoute] Handle client error (" + clientAddr + "): " + e.getClass().getSimpleName() + " - " + e.getMessage());
            }
        } finally {
            // closeQuietly checks isClosed, so the earlier closes in the handlers make this call
            // harmless.
            closeQuietly(clientSocket);
        }
    }

    /**
     * 处理 HTTP CONNECT (HTTPS) 请求。
     */
    private void handleConnect(Socket clientSocket, InputStream clientIn,
                               OutputStream clientOut, String target) throws IOException {
        // 跳过剩余请求头（直到空行）
        String headerLine;
        // The loop consumes headers up to the blank line or end of stream and discards their
        // content; none of them is forwarded to the target.
        do {
            headerLine = readLine(clientIn);
        } while (headerLine != null && !headerLine.trim().isEmpty());

        // 解析 target = "host:port"
        int colon = target.lastIndexOf(':');
        // lastIndexOf splits "host.test:443" into "host.test" and 443. A missing colon (-1) or an
        // empty host such as ":443" (0) is rejected with 400.
        if (colon <= 0) {
            sendConnectError(clientOut, 400, "Bad Request");
            closeQuietly(clientSocket);
            return;
        }
        String host = target.substring(0, colon);
        int hostPort;
        try {
            // A non-numeric port such as "host.test:abc" produces 400.
            hostPort = Integer.parseInt(target.substring(colon + 1));
        } catch (NumberFormatException e) {
            sendConnectError(clientOut, 400, "Bad Request");
            closeQuietly(clientSocket);
            return;
        }

        VLog.i(TAG, "CONNECT → " + host + ":" + hostPort);
        // A local copy of diagTag is taken once and used for the rest of this request's logging.
        String ct = diagTag;
        if (ct != null) {
            VLog.i(ct, "[NetRoute] CONNECT → " + host + ":" + hostPort);
        }

        // 在蜂窝网络上创建 TCP 连接
        // DNS 预解析 + 8s 连接超时：支持 IP 和域名
        Socket remoteSocket;
        try {
            // DNS failure does not throw here; it returns an unresolved address. Only an
            // interrupted lookup throws.
            InetSocketAddress remoteAddr = resolveViaCellularWithTimeout(host, hostPort);
            // Even an unresolved address is still passed on to createCellularSocket unchanged.
            if (remoteAddr.isUnresolved()) {
                // 域名解析失败，交由蜂窝 socket 的 connect() 处理
                VLog.w(TAG, "DNS unresolved for " + host + ", cellular socket will resolve");
                if (diagTag != null) {
                    VLog.w(diagTag, "[NetRoute] DNS unresolved for " + host + ", cellular socket will resolve");
                }
            } else {
                InetAddress resolved = remoteAddr.getAddress();
                VLog.d(TAG, "DNS resolved: " + host + " → "
                        + (resolved != null ? resolved.getHostAddress() : "null"));
            }
            remoteSocket = createCellularSocket(remoteAddr);
            VLog.i(TAG, "Cellular connected to " + host + ":" + hostPort);
            if (ct != null) {
                VLog.i(ct, "[NetRoute] Cellular connected to " + host + ":" + hostPort);
            }
        } catch (IOException e) {
            // Only messages matching the EPERM or bind markers are counted; timeouts and refused
            // connections leave the count alone.
            recordEprefFailure(e.getMessage());
            VLog.w(TAG, "Cellular connect failed to " + host + ":" + hostPort + ": " + e.getMessage());
            if (ct != null) {
                VLog.w(ct, "[NetRoute] Cellular connect failed to " + host + ":" + hostPort + ": " + e.getMessage());
            }
            // The 502 is written before the client socket is closed, so the client sees a proper
            // status line.
            sendConnectError(clientOut, 502, "Bad Gateway");
            closeQuietly(clientSocket);
            return;
        }

        // 发送 200 确认
        try {
            // The 200 is sent only after the upstream socket is connected, so the client never
            // starts a tunnel to an endpoint that failed.
            byte[] okBytes = "HTTP/1.1 200 Connection Established\r\n\r\n".getBytes("UTF-8");
            clientOut.write(okBytes);
            clientOut.flush();
        } catch (IOException e) {
            // relay has not taken ownership yet, so the remote socket must be closed here. The
            // client socket is closed by handleClient's finally block.
            closeQuietly(remoteSocket);
            throw e;
        }

        // 双向中继（阻塞直到连接断开）
        relay(clientSocket, remoteSocket);
    }

    /**
     * 转发普通 HTTP 请求（非 CONNECT）。
     */
    private void handleForward(Socket clientSocket, InputStream clientIn,
                               OutputStream clientOut, String method, String url,
                               String httpVersion) throws IOException {
        // 解析 url → host + port + path
        // 代理请求应带绝对 URL（如 "http://example.com/path"）
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Only absolute URIs are accepted, because the target host must come from the URL
            // itself; a request line such as "GET /x HTTP/1.1" gets 400.
            VLog.w(TAG, "Non-absolute URI in forward request: " + url);
            clientOut.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
            clientOut.flush();
            closeQuietly(clientSocket);
            return;
        }
        // A malformed URL throws MalformedURLException, an IOException, which propagates to
        // handleClient's catch without a response being sent.
        URL parsedUrl = new URL(url);
        String host = parsedUrl.getHost();
        int port = parsedUrl.getPort();
        if (port == -1) {
            port = parsedUrl.getDefaultPort();
            if (port == -1) port = 80;
        }
        String path = parsedUrl.getFile(); // 仅 path + query，不含 host/port

        VLog.i(TAG, method + " → " + host + ":" + port + path);
        String ct = diagTag;
        if (ct != null) {
            VLog.i(ct, "[NetRoute] " + method + " → " + host + ":" + port + path);
        }

        // 收集所有剩余请求头（直到空行）
        StringBuilder headersBuilder = new StringBuilder();
        String line;
        // readLine strips the line terminator, so CRLF is appended again to every header. Headers
        // are forwarded verbatim, and the request body is left unread in clientIn.
        while ((line = readLine(clientIn)) != null && !line.trim().isEmpty()) {
            headersBuilder.append(line);
            if (!line.endsWith("\n")) {
                headersBuilder.append("\r\n");
            }
        }

        // 在蜂窝网络上创建 TCP 连接
        Socket remoteSocket;
        try {
            // The same lookup and fallback as in handleConnect; an unresolved address still goes
            // to createCellularSocket.
            InetSocketAddress remoteAddr = resolveViaCellularWithTimeout(host, port);
            remoteSocket = createCellularSocket(remoteAddr);
            VLog.i(TAG, "Cellular connected to " + host + ":" + port);
            if (ct != null) {
                VLog.i(ct, "[NetRoute] Cellular connected to " + host + ":" + port);
            }
        } catch (IOException e) {
            recordEprefFailure(e.getMessage());
            VLog.w(TAG, "Cellular connect failed to " + host + ":" + port + ": " + e.getMessage());
            if (ct != null) {
                VLog.w(ct, "[NetRoute] Cellular connect failed to " + host + ":" + port + ": " + e.getMessage());
            }
            sendConnectError(clientOut, 502, "Bad Gateway");
            closeQuietly(clientSocket);
            return;
        }

        // 发送修改后的请求行给远程（剥离 host/port，仅保留 path）
        try {
            OutputStream remoteOut = remoteSocket.getOutputStream();
            remoteOut.write((method + " " + path + " " + httpVersion + "\r\n").getBytes("UTF-8"));
            remoteOut.write(headersBuilder.toString().getBytes("UTF-8"));
            // The header loop consumed the blank line without keeping it, so the end-of-headers
            // marker is written here.
            remoteOut.write("\r\n".getBytes("UTF-8"));
            remoteOut.flush();
        } catch (IOException e) {
            // relay has not taken ownership of the remote socket yet, so it is closed here before
            // rethrowing.
            closeQuietly(remoteSocket);
            throw e;
        }

        // 双向中继
        relay(clientSocket, remoteSocket);
    }

    // ─── 双向数据中继 ──────────────────────────────────────────────────

    /**
     * 建立客户端 ↔ 远程的双向数据中继。
     * 两个线程各负责一个方向，任一侧断开则两端都关闭。
     */
    private void relay(Socket clientSocket, Socket remoteSocket) {
        try {
            // Timeouts are cleared so that idle tunnels are not cut off. The 30 s limit applied
            // only while headers were being parsed.
            clientSocket.setSoTimeout(0); // 中继期间不超时
            remoteSocket.setSoTimeout(0);

            InputStream clientIn = clientSocket.getInputStream();
            OutputStream clientOut = clientSocket.getOutputStream();
            InputStream remoteIn = remoteSocket.getInputStream();
            OutputStream remoteOut = remoteSocket.getOutputStream();

            // 客户端 → 远程
            Thread c2r = new Thread(() -> pipe(clientIn, remoteOut, clientSocket, remoteSocket),
                    "relay-c2b");
            // 远程 → 客户端
            Thread r2c = new Thread(() -> pipe(remoteIn, clientOut, clientSocket, remoteSocket),
                    "relay-b2c");
            // As daemon threads, the pipe threads do not keep the process alive.
            c2r.setDaemon(true);
            r2c.setDaemon(true);

            c2r.start();
            r2c.start();

            // Whichever pipe finishes first closes both sockets, so the other pipe's blocked read
            // fails and the second join returns soon after.
            c2r.join();

            r2c.join();
        } catch (Exception e) {
            // ignore
        } finally {
            // This also runs when join is interrupted by shutdownNow during stop.
            closeQuietly(clientSocket);
            closeQuietly(remoteSocket);
        }
    }

    /**
     * 单向管道：src → dst。任一方向流结束时关闭两端的 socket，
     * 以确保对端 read 阻塞的线程立即退出。
     */
    private void pipe(InputStream src, OutputStream dst,
                      Socket socketA, Socket socketB) {
        // Each chunk is flushed right away, so interactive traffic is not held back in a buffer.
        byte[] buf = new byte[8192];
        int len;
        try {
            // A read of -1 (the peer half-closed) closes both sockets entirely instead of shutting
            // down only output, so both directions end together.
            while ((len = src.read(buf)) != -1) {
                dst.write(buf, 0, len);
                dst.flush();
            }
        } catch (IOException e) {
            // 任一侧 → 关闭双方，中断对面 read
        } finally {
            closeQuietly(socketA);
            closeQuietly(socketB);
        }
    }

    // ─── 蜂窝 Socket 创建（带 EPERM 降级 + DNS 超时 + 连接超时） ─────

    /**
     * 在蜂窝网络上创建 Socket 并连接。
     * <p>
     * 策略：
     * <ol>
     *   <li>若未检测到 EPERM 问题 → 使用 {@code cellularNetwork.getSocketFactory()} 创建
     *       Socket 并以 8000ms 超时 {@code connect()}。</li>
     *   <li>{@code getSocketFactory()} 抛出 EPERM → 切换到 {@code bindProcessToNetwork} 模式。</li>
     *   <li>bindProcess 模式 → 绑定 → 创建普通 Socket → 8000ms 超时 connect() → 解绑。</li>
     * </ol>
     *
     * @param remoteAddr 目标地址（可能是域名解析后的 IP）
     * @return 已连接的 Socket
     * @throws IOException 连接失败
     */
    private Socket createCellularSocket(InetSocketAddress remoteAddr) throws IOException {
        // factoryEprefMode only ever changes from false to true for this instance; after the first
        // EPERM, every later connection goes straight to the bind path.
        if (!factoryEprefMode) {
            Socket socket = null;
            try {
                // createSocket() returns an unconnected socket tied to cellularNetwork; connect
                // then waits up to 8000 ms.
                socket = cellularNetwork.getSocketFactory().createSocket();
                socket.connect(remoteAddr, BACKEND_CONNECT_TIMEOUT_MS);
                resetEprefFailures();
                VLog.d(TAG, "Cellular socket via getSocketFactory OK");
                if (diagTag != null) {
                    VLog.d(diagTag, "[NetRoute] Cellular socket via getSocketFactory OK");
                }
                return socket;
            } catch (IOException e) {
                // socket is still null here if createSocket itself threw.
                closeQuietly(socket);
                // 仅 EPERM 问题才降级（切换 factoryEprefMode）
                if (!isEprefError(e)) {
                    throw e;
                }
                // The EPERM error itself is not rethrown; this same call falls through and retries
                // via the bind path, so the client can still get a connection.
                factoryEprefMode = true;
                VLog.w(TAG, "getSocketFactory EPERM, switching to bindProcessToNetwork mode");
                if (diagTag != null) {
                    VLog.w(diagTag, "[NetRoute] getSocketFactory EPERM, switching to bindProcessToNetwork");
                }
            }
        }
        // 降级路径：使用 bindProcessToNetwork
        return createSocketViaBindProcess(remoteAddr);
    }

    /**
     * 通过 {@link ProcessNetworkBinder#callWithNetwork} 在蜂窝网络上创建普通 Socket 并连接。
     * <p>
     * 由 {@link ProcessNetworkBinder#callWithNetwork} 处理 bind→execute→unbind，
     * connect 使用 {@code 8000ms} 超时。
     *
     * @param remoteAddr 目标地址
     * @return 已连接的普通 Socket（未绑定 Network）
     * @throws IOException 连接失败或 bind 失败
     */
    private Socket createSocketViaBindProcess(InetSocketAddress remoteAddr) throws IOException {
        if (cm == null) {
            throw new IOException("Cannot bind to cellular: ConnectivityManager is null");
        }
        try {
            // The lambda runs inside ProcessNetworkBinder.callWithNetwork with cm and
            // cellularNetwork. On a connect failure, socket2 is closed before rethrowing so that
            // it does not leak.
            Socket socket = ProcessNetworkBinder.callWithNetwork(cm, cellularNetwork, () -> {
                Socket socket2 = new Socket();
                try {
                    socket2.connect(remoteAddr, BACKEND_CONNECT_TIMEOUT_MS);
                } catch (IOException e) {
                    closeQuietly(socket2);
                    throw e;
                }
                return socket2;
            });
            resetEprefFailures();
            VLog.d(TAG, "Cellular socket via bindProcessToNetwork OK");
            if (diagTag != null) {
                VLog.d(diagTag, "[NetRoute] Cellular socket via bindProcessToNetwork OK");
            }
            return socket;
        } catch (IOException e) {
            // IOExceptions pass through with their original messages, so markers such as
            // BIND_FAIL_MARKER still reach recordEprefFailure. Wrapped exceptions carry a generic
            // message that matches neither marker and are not counted.
            throw e;
        } catch (Exception e) {
            throw new IOException("Cellular process binding failed", e);
        }
    }

    /**
     * 带超时的 DNS 解析：在独立线程中等待解析结果，超时或失败后退回不解析的地址。
     * <p>
     * 解析优先级：
     * <ol>
     *   <li>Android 10+ 使用 cellularNetwork.getAllByName()，更低版本使用 InetAddress.getAllByName()。
     *       失败则退回默认 DNS。</li>
     *   <li>全部失败 → 返回 {@code InetSocketAddress.createUnresolved(host, port)}。</li>
     * </ol>
     */
    private InetSocketAddress resolveViaCellularWithTimeout(String host, int port) throws IOException {
        // IP 字面量跳过 DNS 解析，立即返回
        if (isIpAddress(host)) {
            return new InetSocketAddress(host, port);
        }

        // ---- Step 1: cellular DNS resolve (Android 10+) ----
        final AtomicReference<InetAddress> cellularResult = new AtomicReference<>();
        final AtomicReference<Exception> cellularErr = new AtomicReference<>();
        // The lookup runs on its own thread so that the wait can be bounded. On timeout the thread
        // keeps running, and as a daemon it does not block shutdown.
        Thread cellularResolver = new Thread(() -> {
            try {
                // Android 10+：在蜂窝网络上做 DNS
                InetAddress[] addrs;
                // From Android Q (API 29) on, lookups go through cellularNetwork; below that,
                // InetAddress.getAllByName uses the process's default resolver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    addrs = cellularNetwork.getAllByName(host);
                } else {
                    addrs = InetAddress.getAllByName(host);
                }
                if (addrs != null && addrs.length > 0) {
                    // Only the first address is used; the other addresses are never tried if the
                    // connect fails.
                    cellularResult.set(addrs[0]);
                } else {
                    cellularErr.set(new IOException("Empty DNS result for " + host));
                }
            } catch (Exception e) {
                cellularErr.set(e);
            }
        }, "dns-resolve");
        cellularResolver.setDaemon(true);
        cellularResolver.start();
        try {
            // Waits at most DNS_TIMEOUT_MS (5000 ms) for the resolver thread.
            cellularResolver.join(DNS_TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("DNS resolution interrupted for " + host);
        }

        if (cellularResult.get() != null) {
            VLog.d(TAG, "Cellular DNS OK: " + host + " → "
                    + cellularResult.get().getHostAddress());
            if (diagTag != null) {
                VLog.d(diagTag, "[NetRoute] Cellular DNS OK: " + host + " → "
                        + cellularResult.get().getHostAddress());
            }
            return new InetSocketAddress(cellularResult.get(), port);
        } else if (cellularResolver.isAlive()) {
            VLog.w(TAG, "Cellular DNS timed out for " + host + " (>" + DNS_TIMEOUT_MS + "ms)");
            if (diagTag != null) {
                VLog.w(diagTag, "[NetRoute] Cellular DNS timed out for " + host);
            }
        } else if (cellularErr.get() != null) {
            VLog.w(TAG, "Cellular DNS failed for " + host + ": " + cellularErr.get().getMessage());
            if (diagTag != null) {
                VLog.w(diagTag, "[NetRoute] Cellular DNS failed for " + host + ": " + cellularErr.get().getMessage());
            }
        }

        // ---- Step 2: Default DNS fallback ----
        final AtomicReference<InetAddress> defaultResult = new AtomicReference<>();
        // Step 2 runs after either a timeout or an error. Worst case: 5000 ms here, 5000 ms in
        // step 2, then 8000 ms to connect, so about 18 s before a 502.
        Thread defaultResolver = new Thread(() -> {
            try {
                InetAddress[] addrs = InetAddress.getAllByName(host);
                if (addrs != null && addrs.length > 0) {
                    defaultResult.set(addrs[0]);
                }
            } catch (Exception ignored) {}
        }, "dns-fallback");
        defaultResolver.setDaemon(true);
        defaultResolver.start();
        try {
            // The interrupt flag is restored, but execution continues to use whatever result is
            // present.
            defaultResolver.join(DNS_TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        if (defaultResult.get() != null) {
            VLog.d(TAG, "Default DNS OK: " + host + " → "
                    + defaultResult.get().getHostAddress());
            if (diagTag != null) {
                VLog.d(diagTag, "[NetRoute] Default DNS OK: " + host + " → "
                        + defaultResult.get().getHostAddress());
            }
            return new InetSocketAddress(defaultResult.get(), port);
        }

        // ---- Step 3: DNS 失败，返回 unresolved 地址 ----
        // 不抛出异常 — 交由 cellular socket 的 connect() 处理
        VLog.w(TAG, "All DNS failed for " + host + ", using unresolved address");
        if (diagTag != null) {
            VLog.w(diagTag, "[NetRoute] All DNS failed for " + host + ", cellular socket will resolve");
        }
        // Returning an unresolved address lets the caller continue instead of failing on DNS
        // alone.
        return InetSocketAddress.createUnresolved(host, port);
    }

    /**
     * 检查主机是否为 IP 字面量（仅含数字、'.'、':'），避免不必要的 DNS 查询。
     */
    private static boolean isIpAddress(String host) {
        // Only digits, '.' and ':' pass, so IPv6 literals containing hex letters are treated as
        // host names.
        for (int i = 0, n = host.length(); i < n; i++) {
            char c = host.charAt(i);
            if (!Character.isDigit(c) && c != '.' && c != ':') {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查 IOException 的消息是否包含 EPERM。
     */
    private static boolean isEprefError(IOException e) {
        // The match is a case-sensitive substring check on the exception message; a null message
        // never matches.
        String msg = e.getMessage();
        return msg != null && msg.contains("EPERM");
    }

    /**
     * 连接成功后重置连续 EPERM 失败计数。
     */
    private void resetEprefFailures() {
        // Reading before setting skips the write in the common case where the count is already 0.
        if (consecutiveEprefFailures.get() > 0) {
            consecutiveEprefFailures.set(0);
        }
    }

    /**
     * 记录代理到蜂窝 Socket 创建失败。
     * <p>
     * 被 {@code handleConnect() / handleForward()} 的 catch 块调用。
     * 识别两类故障模式：
     * <ul>
     *   <li>EPERM：消息包含 {@code EPERM}。</li>
     *   <li>BIND_FAIL：消息包含 {@code bindProcessToNetwork returned false}。</li>
     * </ul>
     * 连续命中达阈值时触发 {@link OnProxyUnhealthyListener}，由调用方丢弃此代理、下次用
     * 新 Network 对象重建。
     *
     * @param failureMsg IOException.getMessage() 原文；可能为 null
     */
    private void recordEprefFailure(String failureMsg) {
        // Null messages are never counted.
        if (failureMsg == null) {
            return;
        }
        // The bind marker is checked first; if both markers appear, the bind threshold of 1
        // applies.
        final boolean isBindFail = failureMsg.contains(BIND_FAIL_MARKER);
        final boolean isEpref = failureMsg.contains("EPERM");
        if (!isBindFail && !isEpref) {
            return; // 非 Network 故障相关异常（例如 DNS 失败/连接拒绝），不计入
        }
        // One counter serves both kinds: EPERM then EPERM gives 2, which equals 2 and fires; EPERM
        // then a bind failure gives 2, which does not equal 1, so nothing fires.
        final int current = consecutiveEprefFailures.incrementAndGet();
        final String cause = isBindFail ? "bindProcessToNetwork=false" : "EPERM";
        VLog.e(TAG, "Cellular handle failure (" + cause + ") consecutive=" + current
                + ", proxy may need restart with fresh Network");
        if (diagTag != null) {
            VLog.e(diagTag, "[NetRoute] Cellular handle failure (" + cause + ") consecutive=" + current
                    + ", Network stale at OS level despite valid ConnectivityManager report");
        }
        // 依据故障模式选择触发阈值：EPERM 宽容 +1 次，BIND_FAIL 敏感单次
        final int threshold = isBindFail ? BIND_FAIL_FATAL_THRESHOLD : EPERM_FATAL_THRESHOLD;
        // Comparing with == fires the listener once per streak; later failures in the same streak
        // exceed the threshold and do not fire again until a success resets the count.
        if (current == threshold && unhealthyListener != null) {
            try {
                unhealthyListener.onProxyUnhealthy();
            } catch (Exception e) {
                VLog.e(TAG, "onProxyUnhealthy callback error", e);
            }
        }
    }

    // ─── 工具方法 ──────────────────────────────────────────────────────

    /**
     * 从 InputStream 读取一行（以 \r\n 或 \n 结尾）。返回不含换行符的内容。
     * 若流已结束且没有读到任何字符，返回 null。
     */
    private static String readLine(InputStream in) throws IOException {
        // Reading one byte at a time consumes nothing past the line terminator, so request bodies
        // stay in the stream for relay. Each byte is cast to char, so non-ASCII bytes map to
        // Latin-1 characters.
        StringBuilder sb = new StringBuilder();
        int ch;
        while ((ch = in.read()) != -1) {
            if (ch == '\r') {
                int next = in.read();
                // A CR at end of stream also ends the line.
                if (next == '\n' || next == -1) {
                    break;
                }
                // A CR that is not followed by LF is kept together with the byte after it, as part
                // of the line.
                sb.append((char) ch);
                sb.append((char) next);
            } else if (ch == '\n') {
                break;
            } else {
                sb.append((char) ch);
            }
        }
        // A blank line ("\r\n") returns "" rather than null; the header loops rely on this
        // difference to tell end of headers from end of stream.
        if (ch == -1 && sb.length() == 0) {
            return null;
        }
        return sb.toString();
    }

    private void sendConnectError(OutputStream out, int code, String message) throws IOException {
        // Used for both the 400 and 502 replies; Content-Length 0 tells the client that no body
        // follows.
        String response = "HTTP/1.1 " + code + " " + message + "\r\nContent-Length: 0\r\n\r\n";
        out.write(response.getBytes("UTF-8"));
        out.flush();
    }

    private static void closeQuietly(Socket socket) {
        try {
            // The isClosed check makes repeated closes on the same socket harmless.
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Calls made with a Socket argument bind to the Socket overload above at compile time.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
