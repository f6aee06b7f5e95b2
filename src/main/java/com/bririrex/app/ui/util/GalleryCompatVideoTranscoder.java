package com.bririrex.app.ui.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.bririrex.app.sdk.utils.VLog;

/**
 * Decides whether a saved video can be played by the phone's gallery: its video track must have a
 * decoder on this phone that declares the track's size. No transcoder is part of this build, so a
 * video that fails the check is kept as it is (transcodeIfNeeded then answers false).
 */
public class GalleryCompatVideoTranscoder {
    private static final String TAG = "GalleryCompatVideoTranscoder";

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /** True when a gallery-compatible copy was written to dstPath; false when the source is kept. */
    public static boolean transcodeIfNeeded(String srcPath, String dstPath, ProgressListener listener) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(srcPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime == null || !mime.startsWith("video/")) continue;
                int w = f.getInteger(MediaFormat.KEY_WIDTH);
                int h = f.getInteger(MediaFormat.KEY_HEIGHT);
                if (!hasDecoder(mime, w, h)) {
                    VLog.w(TAG, "no decoder declares " + mime + " " + w + "x" + h + "; no transcoder, keeping " + srcPath);
                }
                break;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        } finally {
            extractor.release();
        }
        return false;
    }

    private static boolean hasDecoder(String mime, int w, int h) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder() && declaresSize(info, mime, w, h)) return true;
        }
        return false;
    }

    /** Whether the codec handles mimeType and declares support for width x height. */
    public static boolean declaresSize(MediaCodecInfo info, String mimeType, int width, int height) {
        for (String type : info.getSupportedTypes()) {
            if (!type.equalsIgnoreCase(mimeType)) continue;
            try {
                MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                return caps != null && caps.isSizeSupported(width, height);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return false;
    }
}
