/*
 * Finds out once per process whether the phone has a hardware H.264 decoder, and keeps the answer
 * in a static flag. init scans the regular codec list, skips encoders and software codecs, and
 * stops at the first decoder that lists video/avc. isSupportMdCodec returns the kept flag and runs
 * the scan first if it has not run yet.
 */
package com.bririrex.app.sdk.bz.phone.model;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.bririrex.app.sdk.utils.VLog;

/**
 * What the phone's make can do for the players: whether it has a hardware H.264 decoder
 * (MediaCodec) to play the camera's stream with.
 */
public class VPhoneBrand {
    private static final String TAG = "VPhoneBrand";
    private static final String AVC = "video/avc";
    private static Boolean hasHwAvcDecoder;

    public static synchronized void init(Context context) {
        // Later calls return at once; synchronized keeps two threads from scanning at the same
        // time.
        if (hasHwAvcDecoder != null) {
            return;
        }
        boolean found = false;
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder() || !isHardware(info)) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (AVC.equalsIgnoreCase(type)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
        } catch (Throwable e) {
            // Any failure while listing codecs leaves found false, so the kept answer is that
            // there is no hardware decoder.
            VLog.e(TAG, "MediaCodecList", e);
        }
        hasHwAvcDecoder = found;
        VLog.i(TAG, Build.BRAND + " " + Build.MODEL + " hardware avc decoder: " + found);
    }

    private static boolean isHardware(MediaCodecInfo info) {
        // From Android Q the platform reports hardware acceleration itself. Before Q, codec names
        // starting with omx.google. or c2.android. count as software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return info.isHardwareAccelerated();
        }
        String name = info.getName().toLowerCase();
        return !name.startsWith("omx.google.") && !name.startsWith("c2.android.");
    }

    public static boolean isSupportMdCodec(String brand, String model) {
        if (hasHwAvcDecoder == null) {
            // init never reads its context, so null is accepted, and the result depends only on
            // the scan, not on brand or model.
            init(null);
        }
        return hasHwAvcDecoder;
    }
}
