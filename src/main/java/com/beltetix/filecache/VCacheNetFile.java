package com.beltetix.filecache;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Network files (e.g. shared track data) kept in one folder. getFilePath gives the local copy of a
 * url, downloading it on first use; the folder holds at most maxCount files, oldest used first out.
 * Call it off the main thread.
 */
public class VCacheNetFile {
    private static final String TAG = "VCacheNetFile";
    private final File folder;
    private final int maxCount;

    public VCacheNetFile(String folderPath, int maxCount) {
        this.folder = new File(folderPath);
        this.maxCount = maxCount;
    }

    /**
     * @param tokenName whose file it is (part of the cache key)
     * @param url the file's address; a path already on this phone is returned as it is
     * @return the local path, or null when it can't be had
     */
    public String getFilePath(String tokenName, String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new File(url).exists() ? url : null;
        }
        File file = new File(folder, DiskLruCache.md5(tokenName + "@" + url) + extensionOf(url));
        if (file.exists() && file.length() > 0) {
            file.setLastModified(System.currentTimeMillis());
            return file.getAbsolutePath();
        }
        synchronized (this) {
            if (!folder.exists() && !folder.mkdirs()) {
                Log.e(TAG, "cannot create " + folder);
                return null;
            }
            if (!download(url, file)) {
                return null;
            }
            trim();
        }
        return file.getAbsolutePath();
    }

    private boolean download(String url, File target) {
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "download " + url + " http " + conn.getResponseCode());
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            return tmp.renameTo(target);
        } catch (IOException e) {
            Log.e(TAG, "download " + url + " failed", e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
            tmp.delete();
        }
    }

    private void trim() {
        File[] files = folder.listFiles();
        if (files == null || files.length <= maxCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - maxCount; i++) {
            files[i].delete();
        }
    }

    private static String extensionOf(String url) {
        int q = url.indexOf('?');
        String path = q >= 0 ? url.substring(0, q) : url;
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash && path.length() - dot <= 6 ? path.substring(dot) : "";
    }
}
