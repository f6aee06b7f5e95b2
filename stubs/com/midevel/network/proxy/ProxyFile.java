// Stand-in for the local HTTP proxy library's ProxyFile (not served): a cache file filled from the front by its task
// and served to proxy requests as its bytes arrive.
package com.midevel.network.proxy;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ProxyFile {
    private static final String TAG = "ProxyFile";
    private final ProxyTask task;
    private final String path;
    private final FileInfo fileinfo = new FileInfo();

    /** Where a proxy request's bytes go. */
    public interface ReadCallback {
        void onRead(byte[] data, int length);

        void onHead(long offset, String headinfo);

        boolean isStop();

        boolean isKeeplive();

        boolean isRange();

        int getMetadata();
    }

    /** The source's size and content type and how much of it is cached. */
    public static class FileInfo {
        volatile long total = -1;
        volatile long cached;
        volatile String contentType = "application/octet-stream";

        public long getTotal() {
            return total;
        }

        public long getCached() {
            return cached;
        }
    }

    ProxyFile(ProxyTask task, String path) {
        this.task = task;
        this.path = path;
        java.io.File f = new java.io.File(path);
        if (f.exists()) fileinfo.cached = f.length();
    }

    public FileInfo getFileinfo() {
        return fileinfo;
    }

    String getPath() {
        return path;
    }

    synchronized void append(byte[] data, int length) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
            raf.seek(fileinfo.cached);
            raf.write(data, 0, length);
        }
        fileinfo.cached += length;
        notifyAll();
    }

    synchronized void wakeReaders() {
        notifyAll();
    }

    /** Sends the HTTP head, then start..end (end -1: to the end) from the cache, waiting for bytes still downloading. */
    public void readData(long start, long end, ReadCallback cb) {
        task.startTask();
        long written = 0;
        try {
            synchronized (this) {
                while (fileinfo.total < 0 && task.isRunning() && !cb.isStop()) wait(200);
            }
            long total = fileinfo.total;
            if (total < 0) return;
            long last = end < 0 || end >= total ? total - 1 : end;
            StringBuilder head = new StringBuilder();
            head.append(cb.isRange() ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
            head.append("Content-Type: ").append(fileinfo.contentType).append("\r\n");
            head.append("Accept-Ranges: bytes\r\n");
            head.append("Content-Length: ").append(last - start + 1).append("\r\n");
            if (cb.isRange()) head.append("Content-Range: bytes ").append(start).append('-').append(last).append('/').append(total).append("\r\n");
            head.append("Connection: ").append(cb.isKeeplive() ? "keep-alive" : "close").append("\r\n\r\n");
            cb.onHead(start, head.toString());
            byte[] buf = new byte[64 * 1024];
            long pos = start;
            try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
                while (pos <= last && !cb.isStop()) {
                    synchronized (this) {
                        if (pos >= fileinfo.cached) {
                            if (!task.isRunning()) break;
                            wait(200);
                            continue;
                        }
                    }
                    raf.seek(pos);
                    int n = raf.read(buf, 0, (int) Math.min(buf.length, Math.min(fileinfo.cached, last + 1) - pos));
                    if (n <= 0) break;
                    cb.onRead(buf, n);
                    pos += n;
                    written += n;
                }
            }
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "readData " + path + ": " + e.getMessage());
        } finally {
            task.onRequestStop(start, end, written);
        }
    }
}
