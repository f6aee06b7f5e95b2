// Stand-in for the local HTTP proxy library's ProxyTask (not served): caches one remote file (downloaded from the
// front, resumed from what is cached) and names it on the local proxy.
package com.midevel.network.proxy;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProxyTask {
    private static final String TAG = "ProxyTask";
    private static final Map<String, ProxyTask> TASKS = new ConcurrentHashMap<>();
    private static volatile String cacheDir;
    private static volatile int proxyPort = -1;

    public final String url;
    public final String proxyName;
    public final String proxyUrl;
    public final String proxyFilePath;
    private final ProxyFile proxyFile;
    private volatile ProxyCallback callback = new ProxyCallback();
    private volatile boolean enable = true;
    private volatile Thread worker;
    private int fixedThreadNum;
    private int priorityThreshold;

    /** Set by HttpProxyServer when it starts: the cache folder and the loopback port. */
    static void configure(String dir, int port) {
        cacheDir = dir;
        proxyPort = port;
    }

    static Map<String, ProxyTask> tasks() {
        return TASKS;
    }

    private ProxyTask(String url, String name) {
        this.url = url;
        this.proxyName = name;
        this.proxyUrl = "http://127.0.0.1:" + proxyPort + "/" + name;
        this.proxyFilePath = new File(cacheDir, name).getAbsolutePath();
        this.proxyFile = new ProxyFile(this, proxyFilePath);
    }

    /** The task of a URL (made on first use); null while the proxy isn't running or the URL has no file name. */
    public static ProxyTask obtain(String url) {
        if (url == null || cacheDir == null || proxyPort < 0) return null;
        ProxyTask t = TASKS.get(url);
        if (t != null) return t;
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) return null;
        name = name.toLowerCase().replaceAll("[^a-z0-9._-]", "_");
        synchronized (TASKS) {
            t = TASKS.get(url);
            if (t == null) {
                t = new ProxyTask(url, name);
                TASKS.put(url, t);
            }
        }
        return t;
    }

    public static ProxyTask obtainByProxyname(String name) {
        for (ProxyTask t : TASKS.values()) if (t.proxyName.equals(name)) return t;
        return null;
    }

    public ProxyFile getProxyFile() {
        return proxyFile;
    }

    public void setCallback(ProxyCallback callback) {
        this.callback = callback == null ? new ProxyCallback() : callback;
    }

    public void setFixedThreadNum(int num) {
        fixedThreadNum = num;
    }

    /** Bytes a request must still need before the task's download takes priority for it. */
    public void setPriorityThreshold(int bytes) {
        priorityThreshold = bytes;
    }

    /** Disabling stops the download; bytes already cached stay. */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (!enable && worker != null) worker.interrupt();
        proxyFile.wakeReaders();
    }

    public boolean isRunning() {
        return worker != null;
    }

    /** Starts (or resumes) caching the file, unless it is complete or already running. */
    public synchronized void startTask() {
        ProxyFile.FileInfo info = proxyFile.getFileinfo();
        if (worker != null || (info.total >= 0 && info.cached >= info.total)) return;
        enable = true;
        worker = new Thread(this::download, "proxy_task_" + proxyName);
        worker.start();
    }

    void onRequestStop(long start, long end, long written) {
        callback.onNativeRequestStop(this, start, end, written, 0);
    }

    private void download() {
        ProxyFile.FileInfo info = proxyFile.getFileinfo();
        ArrayList<ProxyPart> newParts = new ArrayList<>();
        long partStart = info.cached;
        boolean completed = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (info.cached > 0) conn.setRequestProperty("Range", "bytes=" + info.cached + "-");
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                Log.e(TAG, proxyName + ": HTTP " + code);
                callback.onTaskInvalid(this);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK && info.cached > 0) {
                new File(proxyFilePath).delete();
                info.cached = 0;
                partStart = 0;
            }
            long length = conn.getContentLengthLong();
            if (length >= 0) info.total = info.cached + length;
            if (conn.getContentType() != null) info.contentType = conn.getContentType();
            proxyFile.wakeReaders();
            byte[] buf = new byte[32 * 1024];
            try (InputStream in = conn.getInputStream()) {
                int n;
                long reported = info.cached;
                while (enable && !Thread.currentThread().isInterrupted() && (n = in.read(buf)) > 0) {
                    proxyFile.append(buf, n);
                    if (info.cached - reported >= 512 * 1024) {
                        ProxyPart part = new ProxyPart(reported, info.cached - 1);
                        newParts.add(part);
                        callback.onTaskProgress(this, new ArrayList<>(newParts), part);
                        reported = info.cached;
                    }
                }
            }
            if (info.total < 0 && enable) info.total = info.cached;
            completed = info.total >= 0 && info.cached >= info.total;
        } catch (Exception e) {
            Log.e(TAG, proxyName + ": " + e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
            worker = null;
            proxyFile.wakeReaders();
            ArrayList<ProxyPart> canceled = new ArrayList<>();
            if (!completed && info.total > info.cached) canceled.add(new ProxyPart(info.cached, info.total - 1));
            callback.onTaskStop(this, canceled, completed);
            Log.v(TAG, proxyName + " cached " + (info.cached - partStart) + " bytes, threads " + fixedThreadNum + ", threshold " + priorityThreshold);
        }
    }
}
