package com.bririrex.app.ui.networkvideo.proxy;

import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.player.proxy.IHttpServer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.util.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpRequest;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHttpRequest;

public class HttpMultiThreadServer implements IHttpServer {
    /**
     * The constructor appends the URL's file name, so each instance logs under its own tag.
     */
    private String TAG = "HttpMultiThreadServer";
    /**
     * Still 0 when the ServerSocket is created, so the system picks a free port; the constructor
     * then stores the real port, which callers read through getPort.
     */
    private int port;
    /**
     * Set before the accept thread starts and cleared only by stop; the accept loop and every wait
     * and copy loop in the handlers poll it, so it is volatile.
     */
    public volatile boolean isRunning = false;
    private ServerSocket mServerSocket;
    private Thread listener = null;
    private HttpServer.HttpServerCallBack httpServerCallBack = null;
    /**
     * Set by stopAndSave and playStopAndSave just before they call stop, which passes it to the
     * loader together with stopDurtion and isPlayStopped.
     */
    private boolean isSaveTempFileWhenStop;
    private long stopDurtion = -1;
    public FileBlockDownloadMultiThreadLoader mLoader;
    /**
     * Set only by playStopAndSave; stop forwards it to the loader.
     */
    protected boolean isPlayStopped;
    private Socket socket;
    private HttpRequest httpRequest;
    private String url;
    private String filePath;
    private boolean isOneSocketRespones = false;
    private long write = 0;
    private int count = 0;
    /**
     * Poll interval in ms while a handler waits for the loader to start.
     */
    public static final int SOCKET_FILE_HAS_NOT_CREATE_WAIT_TIME = 25;
    /**
     * Poll interval in ms while ThreadSocketRespone waits for the next 8192-byte block to reach
     * the temp file.
     */
    private static final int SOCKET_FILE_BLOCK_HAS_NOT_DOWNLOAD_WAIT_TIME = 200;
    /**
     * Timeout of accept, so the loop wakes every 2 s and re-checks isRunning even when no player
     * connects.
     */
    private static final int SOCKET_SERVER_LINSTENER_TIME_OUT = 1000 * 2;
    /**
     * Exactly two worker threads. Up to 10 more connections wait in the queue. Any further one is
     * rejected, and the accept loop closes that socket without an answer.
     */
    private final ExecutorService executorService = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10));
    /** moov盒子是否已输出完毕 */
    private volatile boolean isLoadMoovEnd;
    /**
     * 构造方法
     *
     * @param httpServerCallBack 网络回调
     */
    @SuppressWarnings("deprecation")
    public HttpMultiThreadServer(String url, HttpServer.HttpServerCallBack httpServerCallBack, int installCount) {
        TAG += FileUtils.getUrlFileName(url);
        VLog.i(TAG, "create HttpServier from url : " + url);
        isRunning = true;
        this.url = url;
        this.httpServerCallBack = httpServerCallBack;
        // The same URL always maps to the same temp file, because the name is the MD5 of the URL.
        FileUtils.createIfNoExists(VPlayerConfig.getTempCachePath() + "tmp/");
        filePath = VPlayerConfig.getTempCachePath() + "tmp/" + MD5Utils.md5hash(url);
        mLoader = new FileBlockDownloadMultiThreadLoader(url, filePath, httpServerCallBack, installCount);

        try {
            // Bound to loopback only, so only the same device can connect; a backlog of 0 makes
            // ServerSocket use its default queue length.
            mServerSocket = new ServerSocket(port, 0, InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
            mServerSocket.setSoTimeout(SOCKET_SERVER_LINSTENER_TIME_OUT);
            port = mServerSocket.getLocalPort();
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
        }
        // The accept loop runs in vrun, which the start call launches, so the constructor returns
        // at once; the loop only dispatches and leaves all serving to the pool.
        new VRunnable("HttpServer") {

            @Override
            public void vrun() {
                while (isRunning) {
                    try {
                        // A timeout here is swallowed by the outer catch and the loop checks
                        // isRunning again; once stop closes the server socket, accept throws and
                        // the loop exits because isRunning is already false.
                        Socket socket = mServerSocket.accept();
                        if (socket != null) {
                            try {
                                // The handler type is chosen when the connection is accepted, so a
                                // connection taken before the moov box is done keeps the
                                // origin-relay handler even if the flag flips meanwhile.
                                if (isLoadMoovEnd) {
                                    ThreadSocketRespone socketEntity = new ThreadSocketRespone(socket);
                                    executorService.execute(socketEntity);
                                } else {
                                    ThreadSocketMoovBoxRespone socketEntity = new ThreadSocketMoovBoxRespone(socket);
                                    executorService.execute(socketEntity);
                                }
                            } catch (RejectedExecutionException e) {
                                // Thrown when both workers are busy and the 10-slot queue is full,
                                // or after stop has shut the pool down.
                                socket.close();
                            }
                        }
                    } catch (Exception ioe) {}
                }
            }
        }.start();
    }

    @Override
    public int getPort() {
        return this.port;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void stopAndSave(long duration) {
        // The flags must be set before stop, because stop reads them when it hands over to the
        // loader.
        this.isSaveTempFileWhenStop = true;
        this.stopDurtion = duration;
        stop();
    }

    @Override
    public void playStopAndSave(long duration) {
        this.isSaveTempFileWhenStop = true;
        // Differs from stopAndSave only by marking the stop as caused by the player.
        this.isPlayStopped = true;
        this.stopDurtion = duration;
        stop();
    }

    @Override
    public void addProxyDownListener(HttpServer.ProxyDownListener downloadProgressListener) {
        if (mLoader != null) {
            mLoader.setDownListener(downloadProgressListener);
        }
    }

    public void addProxyMultiThreadDownFinishListener(HttpServer.ProxyDownListener downMultiThreadListener) {
        if (mLoader != null) {
            mLoader.setDownMultiThreadListener(downMultiThreadListener);
        }
    }

    public void setOneSocketRespones() {
        this.isOneSocketRespones = true;
    }

    @Override
    public void setPlayStopSave(boolean isSave) {
        if (mLoader != null) {
            mLoader.setPlayStopSava(isSave);
        }
    }

    @Override
    public void stop() {
        VLog.v(TAG, "stop start   " + this);
        long time = System.currentTimeMillis();
        // Cleared first, so every handler's wait loop and copy loop leaves at its next check.
        isRunning = false;
        // Stopping the server closes the server socket, which ends the accept loop, and shuts
        // down the worker pool.
        try {
            if (mServerSocket != null) {
                mServerSocket.close();
            }
        } catch (IOException e) {
            VLog.e(TAG, e);
        }
        // shutdown lets running handlers finish instead of interrupting them; they end on their
        // own once they see isRunning false or a closed socket.
        executorService.shutdown();
        // The loader decides from these three values whether the temp file is kept.
        mLoader.stopAndSaveTempFile(isSaveTempFileWhenStop, stopDurtion, isPlayStopped);
        VLog.v(TAG, "stop use time : " + String.valueOf(System.currentTimeMillis() - time));
    }

    private void respond416(Socket socket) {
        String status = "HTTP/1.1 416 Range Not Satisfiable\n";
        String contentRange = "Content-Range: bytes */" + mLoader.getFileSize() + "\n";
        String contentLength = "Content-Length: 0\n";
        String connection = "Connection: keep-alive\n";
        String allHeaders = status + contentRange + contentLength + connection + "\n";
        try {
            // A socket that is already closed gets no reply; the caller closes the socket either
            // way.
            if (socket != null && !socket.isClosed()) {
                OutputStream output = socket.getOutputStream();
                output.write(allHeaders.getBytes());
                output.flush();
            }
        } catch (IOException e) {
            VLog.v(TAG, "respond416 IOException:" + e);
        }
    }

    /**
     * send data for player
     *
     */
    class ThreadSocketRespone implements Runnable {

        /**
         * Each handler keeps its own socket and counters, which shadow the outer fields of the
         * same names.
         */
        private Socket socket;
        private HttpRequest httpRequest;
        /**
         * Start offset taken from the Range header, or 0 when the request has none.
         */
        private long range = 0;
        /**
         * Bytes sent to the player so far, counted from range.
         */
        private long write = 0;

        public ThreadSocketRespone(Socket socket) {
            this.socket = socket;
        }

        /**
         * Reads the request line, then header lines until both Range and User-Agent are found, an
         * empty line or end of stream is reached, or no more input is buffered. Returns null on an
         * I/O error, an empty stream or a non-numeric range start. Header names match in any case
         * but need exactly one space after the colon.
         */
        private HttpRequest readRequest(Socket socket) {
            HttpRequest request = null;
            InputStream inputStream;
            String firstLine = null;
            String range = null;
            String userAgent = null;
            boolean hasRange = false;
            boolean hasUserAgent = false;
            try {
                inputStream = socket.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 1024);
                firstLine = reader.readLine();
                VLog.v(TAG, "=============readRequest start==============");
                for (;;) {
                    String line = reader.readLine();
                    VLog.v(TAG, line);
                    if (line != null && line.toLowerCase().startsWith("range: ")) {
                        range = line.substring("range: ".length());
                        hasRange = true;
                    }
                    if (line != null && line.toLowerCase().startsWith("user-agent: ")) {
                        userAgent = line.substring("user-agent: ".length());
                        hasUserAgent = true;
                    }
                    if (hasRange && hasUserAgent) {
                        break;
                    }
                    // Because of the ready check, only header lines already received are examined;
                    // reading stops instead of blocking for more.
                    if (TextUtils.isEmpty(line) || !reader.ready()) {
                        break;
                    }
                }
                VLog.v(TAG, "=============readRequest  end==============");
            } catch (IOException e) {
                return null;
            }

            if (firstLine == null) {
                return null;
            }

            // For "GET /video.mp4 HTTP/1.1" method is "GET" and uri is "/video.mp4"; with a
            // one-token line uri keeps its default " ".
            StringTokenizer st = new StringTokenizer(firstLine);
            String method = "";
            String uri = " ";
            if (st.hasMoreElements()) {
                method = st.nextToken();
            }
            if (st.hasMoreElements()) {
                uri = st.nextToken();
            }
            VLog.v(TAG, "readRequest method:" + method + " uri:" + uri + " firstLine:" + firstLine);
            // substring(1) drops the leading slash, so "/video.mp4" becomes "video.mp4", and the
            // default " " becomes "".
            BasicHttpRequest req = new BasicHttpRequest(method, uri.substring(1), new ProtocolVersion("HTTP", 1, 1));
            if (range != null) {
                req.addHeader("Range", range);
                // Parses the start offset of a header such as "bytes=1024-2047": substring(6)
                // skips "bytes=", giving 1024. A value with no '-' is parsed to the end. Anything
                // that isn't a number makes the request unreadable.
                try {
                    this.range = Long.parseLong(range.substring(6, range.contains("-") ? range.indexOf('-') : range.length()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if (userAgent != null) {
                req.addHeader("User-Agent", userAgent);
            }
            request = req;
            return request;
        }

        /** 给子播放器回写数据 **/
        private void writeDate(Socket socket) {
            // The loader's file size and recorded header are only used after it has started, so
            // the handler polls every 25 ms until then or until stop.
            while (isRunning && !mLoader.isStartLoader) {
                try {
                    VLog.v(TAG, "loader file is not create wait" + SOCKET_FILE_HAS_NOT_CREATE_WAIT_TIME);
                    Thread.sleep(SOCKET_FILE_HAS_NOT_CREATE_WAIT_TIME);
                } catch (InterruptedException e) {
                    VLog.e(TAG, e);
                }
            }
            // Only a start past the end is refused; a start equal to the file size goes on and
            // gets Content-Length 0.
            if (range > mLoader.getFileSize()) {
                VLog.w(TAG, "range(" + range + ") > fileSize(" + mLoader.getFileSize() + "), respond 416, url=" + getUrl());
                respond416(socket);
                IoUtils.closeSilently(socket);
                return;
            }

            StringBuffer respondHeadSb = new StringBuffer();
            // Example: with range 4000, an origin header "Content-Range: bytes 0-9999/10000"
            // becomes "bytes 4000-9999/10000", and Content-Length becomes "Content-Length:6000",
            // with no space after the colon. With range 0, only Connection is changed.
            for (String line : mLoader.buffer.toString().split("\n")) {
                if (range != 0) {
                    if (line.contains("Content-Range")) {
                        line = line.replace("0-", range + "-");
                    } else if (line.contains("Content-Length")) {
                        line = line.substring(0, "Content-Length:".length()).concat(String.valueOf((mLoader.getFileSize() - range)));
                    }
                }
                if (line.contains("Connection")) {
                    line = line.replace("close", "keep-alive").replace("Close", "keep-alive");
                }
                respondHeadSb.append(line);
                respondHeadSb.append("\n");
            }
            // The extra empty line ends the header block before the body.
            respondHeadSb.append("\n");
            String respondHeadString = respondHeadSb.toString();
            VLog.v(TAG, "=================respone header start========================");
            VLog.v(TAG, respondHeadString);
            VLog.v(TAG, "=================respone header end========================");
            // Passes the player's start offset to the loader before any body is sent.
            mLoader.updateDownloadIndex(range);

            OutputStream output = null;
            RandomAccessFile dataFile = null;
            try {
                if (socket.isClosed()) {
                    return;
                }
                output = socket.getOutputStream();
                byte[] header = respondHeadString.getBytes();
                output.write(header, 0, header.length);
                output.flush();

                byte[] buf = new byte[8192];
                // Opened separately by each handler, so two handlers read the same file through
                // their own file pointers.
                dataFile = new RandomAccessFile(filePath, "rw");
                dataFile.seek(range);
                // Each pass waits until the loader reports the 8192 bytes at range+write as
                // present, then reads up to 8192 bytes and writes them to the player. Ends on
                // stop, end of file or a socket closed by the player.
                while (isRunning) {
                    // 等待本地文件中对应数据块下载完成
                    while (isRunning && !mLoader.isExistLocalFileDate(range, write, 8192)) {
                        try {
                            VLog.v(TAG, "no data to read wait,range=" + range + ",write=" + write + ",end=" + (write + 8192)
                                    + "     " + HttpMultiThreadServer.this);
                            Thread.sleep(SOCKET_FILE_BLOCK_HAS_NOT_DOWNLOAD_WAIT_TIME);
                            output = socket.getOutputStream();
                        } catch (InterruptedException e) {
                            VLog.e(TAG, e);
                        }
                    }
                    // The file pointer started at range and advances with every read, so it always
                    // equals range+write; near the end of the file fewer than 8192 bytes may come
                    // back.
                    int readLen = dataFile.read(buf, 0, 8192);
                    if (!isRunning || readLen <= -1 || socket.isOutputShutdown() || socket.isClosed()) {
                        VLog.v(TAG, "client range : " + range + ",write file end : " + write);
                        break;
                    }
                    output.write(buf, 0, readLen);
                    output.flush();
                    write += readLen;
                }
            } catch (IOException e) {
                VLog.v(TAG, "IOException in socket range : " + range + ",write=" + write);
            } finally {
                // Every response closes the connection after its body, even though the header says
                // keep-alive, so the player opens a new connection for each range.
                try {
                    if (output != null) {
                        output.close();
                    }

                    if (socket != null) {
                        socket.close();
                    }
                    if (dataFile != null) {
                        dataFile.close();
                    }
                } catch (IOException e) {
                    VLog.e(TAG, e);
                }
            }
        }

        @Override
        public void run() {
            // A null request, meaning an unreadable header or range, closes the socket without a
            // reply.
            httpRequest = readRequest(socket);
            if (httpRequest != null) {
                writeDate(socket);
            } else {
                IoUtils.closeSilently(socket);
            }
        }
    }

    /**
     * Serves requests that arrive before the moov box has been fully sent by relaying the origin's
     * bytes directly, because the temp file may not hold them yet. As it relays, it looks for the
     * moov box header and counts bytes past its start. When the whole box has gone out, it sets
     * isLoadMoovEnd so that later connections are served from the temp file.
     */
    class ThreadSocketMoovBoxRespone implements Runnable {
        private Socket socket;
        private HttpRequest httpRequest;
        private long range = 0;
        private long write = 0;

        public ThreadSocketMoovBoxRespone(Socket socket) {
            this.socket = socket;
        }

        /**
         * Same parsing rules and results as ThreadSocketRespone.readRequest.
         */
        private HttpRequest readRequest(Socket socket) {
            HttpRequest request = null;
            InputStream inputStream;
            String firstLine = null;
            String range = null;
            String userAgent = null;
            boolean hasRange = false;
            boolean hasUserAgent = false;
            try {
                inputStream = socket.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 1024);
                firstLine = reader.readLine();
                VLog.v(TAG, "=============readRequest start==============");
                for (;;) {
                    String line = reader.readLine();
                    VLog.v(TAG, line);
                    if (line != null && line.toLowerCase().startsWith("range: ")) {
                        range = line.substring("range: ".length());
                        hasRange = true;
                    }
                    if (line != null && line.toLowerCase().startsWith("user-agent: ")) {
                        userAgent = line.substring("user-agent: ".length());
                        hasUserAgent = true;
                    }
                    if (hasRange && hasUserAgent) {
                        break;
                    }
                    if (TextUtils.isEmpty(line) || !reader.ready()) {
                        break;
                    }
                }
                VLog.v(TAG, "=============readRequest  end==============");
            } catch (IOException e) {
                return null;
            }

            if (firstLine == null) {
                return null;
            }

            StringTokenizer st = new StringTokenizer(firstLine);
            String method = "";
            String uri = " ";
            if (st.hasMoreElements()) {
                method = st.nextToken();
            }
            if (st.hasMoreElements()) {
                uri = st.nextToken();
            }
            VLog.v(TAG, "readRequest method:" + method + " uri:" + uri + " firstLine:" + firstLine);
            BasicHttpRequest req = new BasicHttpRequest(method, uri.substring(1), new ProtocolVersion("HTTP", 1, 1));
            if (range != null) {
                req.addHeader("Range", range);
                try {
                    this.range = Long.parseLong(range.substring(6, range.contains("-") ? range.indexOf('-') : range.length()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if (userAgent != null) {
                req.addHeader("User-Agent", userAgent);
            }
            request = req;
            return request;
        }

        /** 给子播放器回写数据 **/
        private void writeDate(Socket socket) {
            // Records whether the loader had not started yet when this request came in; that
            // decides below whose connection the body is read from.
            boolean waitLoaderStart = false;
            while (isRunning && !mLoader.isStartLoader) {
                waitLoaderStart = true;
                try {
                    VLog.v(TAG, "ThreadSocketMoovBoxRespone loader file is not create wait" + SOCKET_FILE_HAS_NOT_CREATE_WAIT_TIME);
                    Thread.sleep(SOCKET_FILE_HAS_NOT_CREATE_WAIT_TIME);
                } catch (InterruptedException e) {
                    VLog.e(TAG, e);
                }
            }
            // Same boundary rule as the file-based handler: only a start past the end gets 416.
            if (range > mLoader.getFileSize()) {
                VLog.w(TAG, "moov range(" + range + ") > fileSize(" + mLoader.getFileSize() + "), respond 416, url=" + getUrl());
                respond416(socket);
                IoUtils.closeSilently(socket);
                return;
            }

            StringBuffer respondHeadSb = new StringBuffer();
            String respondHeadString = mLoader.buffer.toString();
            // With no recorded origin header there is nothing to relay, so the socket is closed
            // without a reply.
            if (StringUtils.isEmpty(respondHeadString)) {
                IoUtils.closeSilently(socket);
                return;
            }
            // Same header rewrite as the file-based handler, e.g. range 4000 of 10000 bytes gives
            // "bytes 4000-9999/10000" and "Content-Length:6000".
            for (String line : respondHeadString.split("\n")) {
                if (range != 0) {
                    if (line.contains("Content-Range")) {
                        line = line.replace("0-", range + "-");
                    } else if (line.contains("Content-Length")) {
                        line = line.substring(0, "Content-Length:".length()).concat(String.valueOf((mLoader.getFileSize() - range)));
                    }
                }
                if (line.contains("Connection")) {
                    line = line.replace("close", "keep-alive").replace("Close", "keep-alive");
                }
                respondHeadSb.append(line);
                respondHeadSb.append("\n");
            }
            respondHeadSb.append("\n");
            respondHeadString = respondHeadSb.toString();
            VLog.v(TAG, "=================ThreadSocketMoovBoxRespone respone header start========================");
            VLog.v(TAG, respondHeadString);
            VLog.v(TAG, "=================ThreadSocketMoovBoxRespone respone header end========================");

            OutputStream output = null;
            HttpURLConnection httpConnection = null;
            InputStream input = null;
            try {
                if (socket.isClosed()) {
                    return;
                }
                output = socket.getOutputStream();
                byte[] header = respondHeadString.getBytes();
                output.write(header, 0, header.length);
                output.flush();

                // 2 MiB per read, so a moov box near the start usually fits in the chunk where it
                // is found.
                byte[] buf = new byte[1024 * 1024 * 2];
                URL Url = new URL(url);
                if (waitLoaderStart) {
                    // 等待过加载器启动时直接复用加载器的连接
                    httpConnection = mLoader.conn;
                } else {
                    httpConnection = (HttpURLConnection) Url.openConnection();
                    // Open-ended range from the requested start, e.g. "bytes=4000-" for range
                    // 4000.
                    httpConnection.setRequestProperty("Range", "bytes=" + range + "-");
                }
                input = httpConnection.getInputStream();
                int write_len = 0;
                long bytesWritten = 0;  // 已写出的MOOV数据字节数
                long moovSize = 0; // MOOV盒子总大小（从盒子头解析）
                boolean moovDetected = false;  // 是否检测到MOOV盒子
                // isLoadMoovEnd is shared, so the loop also ends when another connection has
                // finished the moov box.
                while (isRunning && !isLoadMoovEnd) {
                    write_len = input.read(buf, 0, 1024 * 1024 * 2);
                    // 检查读取结果与连接状态
                    if (write_len <= -1 || socket.isOutputShutdown() || socket.isClosed()) {
                        VLog.v(TAG, "ThreadSocketMoovBoxRespone client range : " + range + ",write file end : " + write);
                        break;
                    }
                    // 已检测到MOOV且未完全写出时，累计并检查是否完成
                    if (moovDetected && moovSize > 0) {
                        // The completion check runs before detection in each pass, so a box that
                        // ends inside the chunk where it was found is marked complete only after
                        // the next read.
                        bytesWritten += write_len;
                        if (bytesWritten >= moovSize) {
                            isLoadMoovEnd = true;
                            VLog.v(TAG, "MOOV fully transmitted (" + moovSize + " bytes)");
                            moovSize = 0; // 重置避免重复判断
                        }
                    }
                    // 检测并处理MOOV盒子
                    if (!moovDetected) {
                        // At each offset i, bytes i+4 to i+7 are compared with the box type, and
                        // bytes i to i+3 hold the box size. The bound write_len - 7 keeps i+7
                        // inside the bytes just read.
                        for (int i = 0; i < write_len - 7; i++) {
                            if (ByteBuffer.wrap(buf, i + 4, 4).getInt() == 0x6D6F6F76) { // "moov"的ASCII码
                                // Big-endian 32-bit size: bytes 00 00 12 34 give 0x1234 = 4660.
                                // The masks with 0xFFL keep negative bytes from sign-extending.
                                moovSize = ((buf[i] & 0xFFL) << 24) |
                                        ((buf[i + 1] & 0xFFL) << 16) |
                                        ((buf[i + 2] & 0xFFL) << 8) |
                                        (buf[i + 3] & 0xFFL);

                                VLog.v(TAG, "MOOV detected. Size: " + moovSize);
                                // Counts from the box start to the end of this chunk: a 1000-byte
                                // read with the box at i = 200 counts 800 bytes.
                                bytesWritten = write_len - i; // 当前块中已包含的MOOV数据
                                moovDetected = true;
                                break;
                            }
                        }
                    }
                    // 写出数据
                    output.write(buf, 0, write_len);
                    range = write += write_len;
                }
            } catch (IOException e) {
                VLog.v(TAG, "IOException in socket range : " + range + ",write=" + write);
            } finally {
                try {
                    // The connection is disconnected here even when it is the loader's own
                    // connection reused above; the player socket is also closed after each
                    // response.
                    if (input != null) {
                        input.close();
                    }
                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                    if (output != null) {
                        output.close();
                    }

                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    VLog.e(TAG, "资源关闭异常: " + e.getMessage());
                }
            }
        }

        @Override
        public void run() {
            // A null request, meaning an unreadable header or range, closes the socket without a
            // reply.
            httpRequest = readRequest(socket);
            if (httpRequest != null) {
                writeDate(socket);
            } else {
                IoUtils.closeSilently(socket);
            }
        }
    }
}
