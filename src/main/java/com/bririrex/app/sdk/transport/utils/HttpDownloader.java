/*
 * Fetches one url into a file with a blocking HttpURLConnection on the calling thread, streaming
 * in 32 KB chunks and reporting each step to an optional listener. Outcomes go to the listener
 * instead of being thrown: onStart, then progress, then onFinish, onStopped or onDownError. A rate
 * limit picked by bandwidthMode sleeps between chunks, and the constructor can set a minimum
 * interval between progress reports.
 */
package com.bririrex.app.sdk.transport.utils;

import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into a file on the calling thread, reporting progress to a listener.
 * bandwidthMode limits the rate of a download whose device link is not unlimited:
 * 0 no limit, 1 at most 2 MB/s, 2 at most 512 KB/s.
 */
public class HttpDownloader {

    private static final String TAG = "HttpDownloader";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    /**
     * Bytes per second for each bandwidthMode, indexed by mode; 0 means no limit.
     */
    private static final long[] BANDWIDTH_LIMIT = {0, 2 * 1024 * 1024, 512 * 1024};

    /**
     * Read at each download; a value outside 0..2 means no limit.
     */
    public int bandwidthMode = 0;
    /** Whether progress is reported at most once per notifyInterval ms */
    private final boolean limitNotify;
    private final int notifyInterval;

    public HttpDownloader() {
        // Reports progress after every chunk.
        this(false, 0);
    }

    /**
     * @param limitNotify    report progress at most once per notifyInterval ms
     * @param notifyInterval ms between two progress reports
     */
    public HttpDownloader(boolean limitNotify, int notifyInterval) {
        this.limitNotify = limitNotify;
        this.notifyInterval = notifyInterval;
    }

    /**
     * @param unLimitBandwidth true when the link allows full speed (bandwidthMode is then ignored)
     */
    public void downloadFile(String url, File destFile, DownloadProgressListener listener, boolean unLimitBandwidth) throws IOException {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean stopped = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestProperty("Accept", "*/*");
            int code = conn.getResponseCode();
            // Only 200 counts. Any other code, including 206, ends with DOWN_SERVER_NO_RSP and no
            // onStart.
            if (code != HttpURLConnection.HTTP_OK) {
                VLog.e(TAG, "download " + url + " response code " + code);
                if (listener != null) {
                    listener.onDownError(new TransportException(ErrCode.DOWN_SERVER_NO_RSP));
                }
                return;
            }
            // -1 when the server sends no length, which also skips the size check at the end.
            long total = conn.getContentLength();
            if (listener != null) {
                listener.onStart(total);
            }
            File parent = destFile.getParentFile();
            // Missing parent directories are created; an existing file is overwritten from the
            // start.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(destFile);
            long limit = unLimitBandwidth || bandwidthMode < 0 || bandwidthMode >= BANDWIDTH_LIMIT.length
                    ? 0 : BANDWIDTH_LIMIT[bandwidthMode];
            byte[] buf = new byte[32 * 1024];
            long done = 0;
            long start = System.currentTimeMillis();
            long lastNotify = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                // Checked after each read and before writing, so the chunk just read is discarded
                // and the partial file stays on disk.
                if (listener != null && listener.isInterrupt()) {
                    stopped = true;
                    break;
                }
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                // lastNotify starts at 0, so the first chunk is reported even when throttled.
                if (listener != null && (!limitNotify || now - lastNotify >= notifyInterval)) {
                    lastNotify = now;
                    listener.onDownloadSize(done);
                }
                if (limit > 0) {
                    // Sleeps until the bytes done fit the allowed rate.
                    long due = done * 1000 / limit - (now - start);
                    if (due > 0) {
                        Thread.sleep(due);
                    }
                }
            }
            out.flush();
            if (stopped) {
                if (listener != null) {
                    listener.onStopped(destFile.getAbsolutePath());
                }
                return;
            }
            // A body shorter or longer than Content-Length gives DOWN_SIZE_INCORRECT; the file
            // already written is kept.
            if (total > 0 && done != total) {
                if (listener != null) {
                    listener.onDownError(new TransportException(ErrCode.DOWN_SIZE_INCORRECT));
                }
                return;
            }
            if (listener != null) {
                // A final report with the full count, since throttling may have skipped the last
                // chunk.
                listener.onDownloadSize(done);
                listener.onFinish(destFile.getAbsolutePath());
            }
        } catch (Exception e) {
            // Failures to connect or read, and an interrupted sleep, arrive here and reach
            // onDownError with the cause wrapped.
            VLog.e(TAG, "download " + url, e);
            if (listener != null) {
                listener.onDownError(new TransportException(e));
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }
}
