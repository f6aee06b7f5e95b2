package com.bririrex.app.sdk.utils.video.mc;

import android.graphics.Bitmap;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.bririrex.app.sdk.utils.VLog;

/**
 * Facts about a local video file, read with MediaMetadataRetriever and MediaExtractor:
 * size, bit rate, frame rate, duration (ms), rotation and the tracks' codecs.
 * Each getter returns 0 (or null/false) when the file can't be read.
 */
public class MediaHelper {
    private static final String TAG = "MediaHelper";

    private static Uri toUri(String path) {
        return path.startsWith("file://") || path.startsWith("content://") ? Uri.parse(path) : Uri.parse("file://" + path);
    }

    private static int metadataInt(Uri uri, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.getPath());
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : (int) Float.parseFloat(value);
        } catch (Exception e) {
            VLog.e(TAG, "read metadata " + key + " of " + uri + " failed: " + e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The format of the first track whose mime starts with the prefix, or null. */
    private static MediaFormat trackFormat(Uri uri, String mimePrefix) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(uri.getPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(mimePrefix)) {
                    return format;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "read tracks of " + uri + " failed: " + e);
        } finally {
            extractor.release();
        }
        return null;
    }

    public static int GetWidth(Uri uri) {
        return metadataInt(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public static int GetWidth(String path) {
        return GetWidth(toUri(path));
    }

    public static int GetHeight(Uri uri) {
        return metadataInt(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public static int GetHeight(String path) {
        return GetHeight(toUri(path));
    }

    public static int GetBitRate(Uri uri) {
        return metadataInt(uri, MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    public static int GetBitRate(String path) {
        return GetBitRate(toUri(path));
    }

    /** Milliseconds. */
    public static int GetDuration(Uri uri) {
        return metadataInt(uri, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public static int GetDuration(String path) {
        return GetDuration(toUri(path));
    }

    public static int GetRotation(Uri uri) {
        return metadataInt(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    }

    /** The video track's frame rate; when the container gives none, frames / duration. */
    public static int GetFrameRate(Uri uri) {
        MediaFormat format = trackFormat(uri, "video/");
        if (format != null && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            try {
                return format.getInteger(MediaFormat.KEY_FRAME_RATE);
            } catch (ClassCastException e) {
                return (int) format.getFloat(MediaFormat.KEY_FRAME_RATE);
            }
        }
        int frames = metadataInt(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
        int duration = GetDuration(uri);
        return frames > 0 && duration > 0 ? Math.round(frames * 1000f / duration) : 0;
    }

    public static int GetFrameRate(String path) {
        return GetFrameRate(toUri(path));
    }

    /** The video track's mime, e.g. video/avc or video/hevc. */
    public static String GetFrameMine(Uri uri) {
        MediaFormat format = trackFormat(uri, "video/");
        return format == null ? null : format.getString(MediaFormat.KEY_MIME);
    }

    public static boolean isAudio(String path) {
        return trackFormat(toUri(path), "audio/") != null;
    }

    /** True when the audio track is raw PCM (including the A-law / mu-law kinds), which the encoder path can't carry. */
    public static boolean isAudioPcm(String path) {
        MediaFormat format = trackFormat(toUri(path), "audio/");
        if (format == null) {
            return false;
        }
        String mime = format.getString(MediaFormat.KEY_MIME);
        return mime != null && (mime.equals("audio/raw") || mime.contains("g711") || mime.contains("pcm"));
    }

    /** Whether this phone has a decoder for the video's format and an H.264 encoder, so MediaCodec can process it. */
    public static boolean isSupport(String path) {
        MediaFormat format = trackFormat(toUri(path), "video/");
        if (format == null) {
            return false;
        }
        MediaCodecList codecs = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        String decoder = codecs.findDecoderForFormat(format);
        MediaFormat avc = MediaFormat.createVideoFormat("video/avc",
                format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
        String encoder = codecs.findEncoderForFormat(avc);
        VLog.v(TAG, "isSupport " + path + " decoder:" + decoder + " encoder:" + encoder);
        return decoder != null && encoder != null;
    }

    /** The frame nearest before timeUs (microseconds). */
    public static Bitmap getThumbnailFromVideo(Uri uri, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.getPath());
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        } catch (Exception e) {
            VLog.e(TAG, "frame at " + timeUs + " of " + uri + " failed: " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
