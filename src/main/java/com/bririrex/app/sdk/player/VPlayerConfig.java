package com.bririrex.app.sdk.player;

/**
 * Settings of the players and decoders: logs, decoding choices and cache folders.
 */
public class VPlayerConfig {

    public static boolean IS_DEV_MOD = false;
    public static boolean IS_SHOW_DECODER_LOG = false;
    public static boolean IS_SHOW_VLC_LOG = false;
    public static boolean IS_SHOW_IJK_LOG = false;
    /** Log the frames that the decoder drops */
    public static boolean isShowDropFrameNum = false;
    /** Save the live preview's H264 stream to a file */
    public static boolean isSavePriviewH264 = false;
    /** Drop every frame marked droppable, not only when the decoder lags */
    public static boolean isForceDropProfff3 = false;
    /** Playback decodes in software */
    public static boolean isPlaybackSoftDecode = false;
    /** MediaCodec usable on this phone: 1 yes, -1 no, 0 not known */
    public static int isSupportMdCodec = 0;
    /** Native player plays local files: -1 not known yet, 0 no, 1 yes */
    public static int isSupportNativePlay = -1;

    private static String tempCachePath = "";
    private static String videoTempPath = "";

    /** Log of the video library (decoders, VLC, ijk) on or off */
    public static void setVideoLibShowLog(boolean show) {
        IS_SHOW_DECODER_LOG = show;
        IS_SHOW_VLC_LOG = show;
        IS_SHOW_IJK_LOG = show;
    }

    /** Folder of the player's cached video blocks (ends with a separator) */
    public static String getTempCachePath() {
        return tempCachePath;
    }

    public static void setTempCachePath(String path) {
        tempCachePath = withSeparator(path);
    }

    /** Folder of the video library's work files */
    public static String getTemPath() {
        return videoTempPath;
    }

    public static void updateTemPath(String path) {
        videoTempPath = withSeparator(path);
    }

    private static String withSeparator(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.endsWith("/") ? path : path + "/";
    }
}
