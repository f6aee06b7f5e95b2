/*
 * Decides from an image file's pixel dimensions alone whether it is "plain sized", meaning not
 * square, which the log message describes as not having the panoramic original ratio, so it is
 * handled as a flat picture. isPlainSizedImage rejects empty paths and missing or empty files,
 * then looks up a key built from the path, length and modification time in a shared LRU map. On a
 * miss it calls decodeIsPlainSized, which reads only the bounds and applies isPlainSized, and the
 * answer is cached. A decode failure yields false, and that false is cached like any other answer.
 */
package com.bririrex.app.sdk.utils;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 鱼眼图片检测
 * 
 */
public final class FisheyeImgChecker {
    private static final String TAG = "FisheyeImgChecker";
    /** 宽高相差不超过该比例仍视为正方形 */
    private static final float SQUARE_TOLERANCE = 0.02f;
    private static final int CACHE_SIZE = 128;
    /**
     * The third constructor argument true makes the map access-ordered, so each get moves its
     * entry to the end, and removeEldestEntry then drops the least recently used entry once the
     * size passes 128. The synchronized wrapper serializes each single get or put.
     */
    private static final Map<String, Boolean> sSizeCache = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>(
            16, 0.75f, true) {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > CACHE_SIZE;
        }
    });

    private FisheyeImgChecker() {
        super();
    }

    private static boolean decodeIsPlainSized(String path) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without
            // allocating pixels. If the file cannot be decoded the sizes stay non-positive, so
            // isPlainSized returns false.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            boolean plainSized = isPlainSized(width, height);
            if (plainSized) {
                VLog.d(TAG, "不是全景原图比例，按平面图处理，size = " + width + "x" + height + "，path = " + path);
            }
            return plainSized;
        } catch (Throwable e) {
            VLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * 宽高不一致视为非原图比例
     * @param width
     *            宽
     * @param height
     *            高
     */
    public static boolean isPlainSized(int width, int height) {
        // For example, 4000x2000 gives a difference of 2000, which is more than 4000 * 0.02 = 80,
        // so the result is true. 2000x2010 gives 10, which is not more than 40.2, so it counts as
        // square and the result is false. Any non-positive side also gives false.
        return width > 0 && height > 0 && Math.abs(width - height) > Math.max(width, height) * SQUARE_TOLERANCE;
    }

    public static boolean isPlainSizedImage(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        if (!f.exists() || f.length() <= 0) {
            return false;
        }
        // Because the key includes the file length and lastModified, a different file written to
        // the same path is decoded again instead of reusing the stale answer.
        String key = path + "_" + f.length() + "_" + f.lastModified();
        Boolean plain = sSizeCache.get(key);
        if (plain != null) {
            return plain;
        }
        plain = decodeIsPlainSized(path);
        sSizeCache.put(key, plain);
        return plain;
    }
}
