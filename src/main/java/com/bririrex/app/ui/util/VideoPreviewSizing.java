/*
 * Works out preview heights for local videos from their width and height, caching valid sizes per
 * path in a concurrent map. Plain paths are read through VideoConcatUtil. Asset URIs are opened
 * from the app's assets and read with MediaMetadataRetriever, with width and height swapped for 90
 * or 270 degree rotation. resolveHeightWidthRatio turns a size into height divided by width and
 * falls back to a given ratio when no size is found; resolvePreviewHeight scales a width by that
 * ratio. Failed reads are never cached, so they are retried on each call.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.video.VideoConcatUtil;
import com.bririrex.app.sdk.utils.VLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地视频列表预览区尺寸计算：
 * 内部第一次访问某个路径的时候，会同步访问文件元数据，所以，功能上要求，首次调用尽量安排到后台线程。
 */
public final class VideoPreviewSizing {

    /**
     * Height over width of a 16:9 frame (9 / 16 = 0.5625), used when a video's size can't be read.
     */
    public static final double FALLBACK_HEIGHT_WIDTH_RATIO = 0.5625;

    private static final String TAG = "VideoPreviewSizing";
    private static final String ANDROID_ASSET_URI_PREFIX = "file:///android_asset/";
    /**
     * Keyed by the exact path or asset URI string and holding only sizes that passed isValid;
     * entries stay until clearCache removes them.
     */
    private static final ConcurrentHashMap<String, Pair<Integer, Integer>> SIZE_CACHE = new ConcurrentHashMap<>();

    private VideoPreviewSizing() {

    }

    /**
     * Drops one cached size so the next lookup reads the file again; empty paths are ignored.
     */
    public static void clearCache(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        SIZE_CACHE.remove(videoPath);
    }

    /**
     * 路径为空或无法读取有效尺寸时返回null
     * */
    @Nullable
    public static Pair<Integer, Integer> getVideoWidthAndHeight(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        // A cache hit returns without touching the file; a miss reads metadata synchronously on
        // the calling thread.
        Pair<Integer, Integer> size = SIZE_CACHE.get(videoPath);
        if (isValid(size)) {
            return size;
        }
        size = VideoConcatUtil.getVideoWidthAndHeight(videoPath);
        if (isValid(size)) {
            SIZE_CACHE.put(videoPath, size);
            return size;
        }
        // The failed size is not cached, so the next call for this path reads the file again.
        VLog.w(TAG, "read video size failed, videoPath = " + videoPath + ", size = " + size);
        return null;
    }

    /**
     * Both sides must be present and positive; for example (1920, 0) fails and counts as
     * unreadable.
     */
    private static boolean isValid(@Nullable Pair<Integer, Integer> size) {
        return size != null && size.first != null && size.second != null
                && size.first > 0 && size.second > 0;
    }

    /**
     * Null, empty or non-numeric metadata becomes 0. isValid then rejects a width or height of 0,
     * and a rotation of 0 leaves the sides unswapped.
     */
    private static int parseMetadata(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double resolveHeightWidthRatio(String videoPath, double fallbackRatio) {
        Pair<Integer, Integer> size = getVideoWidthAndHeight(videoPath);
        if (isValid(size)) {
            // Height over width: a 1920x1080 video gives 1080 / 1920 = 0.5625, and a 1080x1920
            // video gives 1920 / 1080 ≈ 1.78.
            return size.second.doubleValue() / size.first.doubleValue();
        }
        return fallbackRatio;
    }

    public static int resolvePreviewHeight(String videoPath, int previewWidth, double fallbackRatio) {
        // A width of zero or less returns 0 without reading the file.
        if (previewWidth <= 0) {
            return 0;
        }
        // The result is rounded and kept at least 1. For example, width 360 at ratio 0.5625 gives
        // 202.5, which rounds to 203, and width 1 at ratio 0.1 rounds to 0 and is raised to 1.
        return Math.max(1, (int) Math.round(previewWidth * resolveHeightWidthRatio(videoPath, fallbackRatio)));
    }

    public static int resolvePreviewHeight(String videoPath, int previewWidth) {
        return resolvePreviewHeight(videoPath, previewWidth, FALLBACK_HEIGHT_WIDTH_RATIO);
    }

    /**
     * 兼容调用方传入 {@code file:///android_asset/...} 的情况，其余路径按普通视频文件处理。
     * @return {@link Pair#first} 为宽，{@link Pair#second} 为高（已按旋转角度调整）；读取失败返回null
     */
    @Nullable
    public static Pair<Integer, Integer> getVideoWidthAndHeight(Context context, String videoPathOrAssetUri) {
        // Only values with the asset prefix take this branch; anything else, including empty or
        // null, goes to the path lookup at the end.
        if (!TextUtils.isEmpty(videoPathOrAssetUri) && videoPathOrAssetUri.startsWith(ANDROID_ASSET_URI_PREFIX)) {
            // Without a context the assets can't be opened, so null is returned instead of trying
            // the plain-path lookup.
            if (context == null) {
                return null;
            }
            Pair<Integer, Integer> size = SIZE_CACHE.get(videoPathOrAssetUri);
            if (isValid(size)) {
                return size;
            }
            // The text after the prefix is the asset-relative path; if nothing follows the prefix,
            // the URI names no file.
            String relativePath = videoPathOrAssetUri.substring(ANDROID_ASSET_URI_PREFIX.length());
            if (TextUtils.isEmpty(relativePath)) {
                return null;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // openFd gives a descriptor with an offset and length into the APK, so the retriever
            // reads just this asset; it fails for assets stored compressed, and that exception is
            // caught below.
            try (AssetFileDescriptor afd = context.getAssets().openFd(relativePath)) {
                retriever.setDataSource(
                        afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength());
                int width = parseMetadata(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = parseMetadata(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int rotation = parseMetadata(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                // A rotation of 90 or 270 swaps the displayed sides, so a stored 1920x1080 frame
                // with rotation 90 yields 1080x1920; 0 and 180 keep the stored order.
                if (rotation == 90 || rotation == 270) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
                size = Pair.create(width, height);
                if (isValid(size)) {
                    SIZE_CACHE.put(videoPathOrAssetUri, size);
                    return size;
                }
                VLog.w(TAG, "read asset video size failed, videoPath = " + videoPathOrAssetUri);
                return null;
            } catch (Exception e) {
                VLog.w(TAG, "read asset video size failed, videoPath = " + videoPathOrAssetUri, e);
                return null;
            } finally {
                // Release runs on every outcome, and its own exceptions are ignored so they can't
                // replace the value being returned.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return getVideoWidthAndHeight(videoPathOrAssetUri);
    }
}
