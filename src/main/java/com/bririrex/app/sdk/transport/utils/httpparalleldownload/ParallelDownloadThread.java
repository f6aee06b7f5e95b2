/*
 * Fetches one byte range of a remote file over HTTP and writes it at the same offset in the local
 * target file, so several threads can fill one file side by side. The range is worked out from the
 * block number, the block size and the bytes already held, so a block can resume where it stopped.
 * Each read is passed to the ParallelDownloader both as added bytes and as this block's progress.
 * Other threads poll the outcome through the volatile flags; stopDownload only sets a flag that
 * the read loop checks between reads.
 */
package com.bririrex.app.sdk.transport.utils.httpparalleldownload;

import android.net.Network;

import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one block of a file (a byte range) into its place in the target file, reporting each
 * read to the ParallelDownloader.
 */
public class ParallelDownloadThread extends Thread {

    private static final String TAG = "ParallelDownloadThread";

    private final ParallelDownloader downloader;
    private final URL url;
    private final File targetFile;
    private final long blockSize;
    /**
     * Bytes of this block written so far, counted from the block's start; it grows during run.
     */
    private long downloadedLength;
    private final int threadId;
    private final long fileSize;
    private Network network;

    private volatile boolean isFinish = false;
    public volatile boolean isStopped = false;
    public volatile boolean isErred = false;
    /** The thread has left its run method */
    public volatile boolean isAlreadyRunOut = false;

    /**
     * @param downloadedLength bytes of this block already downloaded before
     * @param threadId         block number, from 1
     */
    public ParallelDownloadThread(ParallelDownloader downloader, URL url, File targetFile, long blockSize,
                                  Long downloadedLength, int threadId, long fileSize) {
        this.downloader = downloader;
        this.url = url;
        this.targetFile = targetFile;
        this.blockSize = blockSize;
        // A null count means nothing of this block has been downloaded yet.
        this.downloadedLength = downloadedLength == null ? 0 : downloadedLength;
        this.threadId = threadId;
        this.fileSize = fileSize;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void stopDownload() {
        isStopped = true;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream is = null;
        RandomAccessFile out = null;
        try {
            // Block n covers [blockSize*(n-1), blockSize*n); e.g. blockSize 1000, thread 2, 300
            // bytes done gives start 1300 and end min(2000, fileSize)-1 = 1999, so the last block
            // is cut at fileSize.
            long start = blockSize * (threadId - 1) + downloadedLength;
            long end = Math.min(blockSize * threadId, fileSize) - 1;
            // The block is already complete, or lies past the end of the file, so nothing is
            // requested.
            if (start > end) {
                isFinish = true;
                return;
            }
            // With a Network set, the connection is bound to that network; otherwise the default
            // route is used.
            conn = network != null ? (HttpURLConnection) network.openConnection(url) : (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(ParallelDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT);
            conn.setReadTimeout(ParallelDownloader.DEFAULT_HTTP_READ_TIMEOUT);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            int code = conn.getResponseCode();
            // 206 is the normal answer to a Range request; 200 means the server ignored the range
            // and sends the whole file, which is handled below.
            if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
                VLog.e(TAG, "thread " + threadId + " response code " + code);
                isErred = true;
                return;
            }
            is = conn.getInputStream();
            if (code == HttpURLConnection.HTTP_OK) {
                // The body holds the whole file: move on to this block's start
                skipFully(is, start);
            }
            // remaining caps the bytes taken, which matters when a 200 body runs on past this
            // block.
            long remaining = end - start + 1;
            // Each thread opens its own handle and writes only its own range after seeking; "rwd"
            // writes content to the device synchronously.
            out = new RandomAccessFile(targetFile, "rwd");
            out.seek(start);
            byte[] buffer = new byte[64 * 1024];
            int len;
            while (!isStopped && remaining > 0
                    && (len = is.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                out.write(buffer, 0, len);
                remaining -= len;
                downloadedLength += len;
                downloader.addDownloadedSize(len);
                // Reports the block's total progress, which a later run can pass back as
                // downloadedLength.
                downloader.putBlockData(threadId, downloadedLength);
            }
            // A stopped thread is not marked finished, so its block counts as unfinished.
            if (!isStopped) {
                isFinish = true;
            }
        } catch (Exception e) {
            VLog.e(TAG, "thread " + threadId + " download error", e);
            isErred = true;
        } finally {
            closeQuietly(is);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            // Set in finally, so it becomes true on the early returns and on exceptions as well.
            isAlreadyRunOut = true;
        }
    }

    /**
     * skip may skip fewer bytes or none; when it returns 0, one byte is read to tell the end of
     * the stream (EOFException) from a stream that is just slow.
     */
    private static void skipFully(InputStream is, long n) throws java.io.IOException {
        while (n > 0) {
            long skipped = is.skip(n);
            if (skipped <= 0) {
                if (is.read() == -1) {
                    throw new java.io.EOFException();
                }
                skipped = 1;
            }
            n -= skipped;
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
