/*
 * Keeps bitmaps as files in one folder, each named by the MD5 hex of its key, and uses a file's
 * last-modified time as its recency. get touches a file before decoding it. put writes raw bytes
 * or a PNG, then calls trim, which deletes the least recently touched files until the folder fits
 * within maxBytes.
 */
package com.beltetix.filecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmaps kept as files in one folder, one file per key (named by the key's MD5). When the folder
 * grows past its byte budget the least recently used files are deleted.
 */
public class DiskLruCache {
    private static final String TAG = "DiskLruCache";
    private final File cacheDir;
    private final long maxBytes;

    private DiskLruCache(File cacheDir, long maxBytes) {
        this.cacheDir = cacheDir;
        this.maxBytes = maxBytes;
    }

    /** The folder under the app's external cache (internal when there is none). */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache is used then.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }

    public static DiskLruCache openCache(Context context, File cacheDir, long maxBytes) {
        // A failure to create the folder is only logged; put's writes then fail inside its catch.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Log.e(TAG, "cannot create " + cacheDir);
        }
        return new DiskLruCache(cacheDir, maxBytes);
    }

    public Bitmap get(String key) {
        File file = fileOf(key);
        if (file == null || !file.exists()) {
            return null;
        }
        // Touching the file marks it as recently used, so trim deletes it after files that were
        // not touched.
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Stores the original bytes when given, else the bitmap as PNG. */
    public synchronized void put(String key, Bitmap bitmap, byte[] data) {
        File file = fileOf(key);
        if (file == null || (bitmap == null && data == null)) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Given bytes take priority, so the original encoding is stored instead of a PNG
            // re-encode.
            if (data != null) {
                out.write(data);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            Log.e(TAG, "put " + key + " failed", e);
            // Removes a partly written file so that a later get cannot decode a truncated image.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        trim();
    }

    public String getDiskPath(String key) {
        File file = fileOf(key);
        return file != null && file.exists() ? file.getAbsolutePath() : null;
    }

    private File fileOf(String key) {
        if (key == null) {
            return null;
        }
        return new File(cacheDir, md5(key));
    }

    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Example: with maxBytes at 10 MB and files totalling 12 MB, files are deleted oldest
        // first until the running total is 10 MB or less.
        if (total <= maxBytes) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxBytes) {
                break;
            }
            // The length is read before deleting, because a deleted file reports a length of 0.
            total -= f.length();
            f.delete();
        }
    }

    static String md5(String key) {
        try {
            // Each of the 16 digest bytes becomes two lowercase hex characters, which gives a
            // stable 32-character file name.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If the digest can't be made, the key's hashCode in decimal is used as the name.
            return String.valueOf(key.hashCode());
        }
    }
}
