/*
 * Sets up the watermark (logo, time pattern, timestamp, time scale and on/off flag) on views that
 * implement IFisheyeView, and on a WatermarkOverlayView for still images. It also keeps the global
 * enabled setting. The live methods let the view run its own clock at scale 1. The playback
 * methods turn that clock off and push a fixed time. That time comes from a file's creation time,
 * from a base time parsed from the path plus a scaled position, or from a device time converted to
 * epoch millis. Static fields cache the enabled flag and the decoded logo. They also cache the
 * base time and rate of a single parsed path, which ensureParsed refreshes whenever a different
 * path arrives.
 */
package com.bririrex.app.ui.widget.fisheye;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.vcameraclient.R;

import java.util.TimeZone;

/**
 * 视频水印状态统一管理。
 */
public final class VideoWatermarkHelper {
    /**
     * Key stored in VParams. When it is unset, the default of 1 makes the watermark enabled.
     */
    private static final String PARAM_WATERMARK_ENABLED = "preview_watermark_enabled";

    /**
     * Decoded once and then shared by every apply call. It stays null until a non-null context is
     * supplied.
     */
    private static Bitmap sLogoBitmap;
    /**
     * Null means the flag has not yet been read from VParams. setEnabled updates both this cache
     * and the stored value.
     */
    private static Boolean sEnabledCache;
    /**
     * Path whose base time and rate sit in the next two fields. Only one path is held, so
     * alternating between two paths reparses on every call.
     */
    private static String sParsedPath;
    private static long sParsedBaseTime;
    private static int sParsedRate;

    private VideoWatermarkHelper() {}

    public static boolean isEnabled() {
        if (sEnabledCache == null) {
            sEnabledCache = VParams.getParamInt(PARAM_WATERMARK_ENABLED, 1) == 1;
        }
        return sEnabledCache;
    }

    public static void setEnabled(boolean enabled) {
        sEnabledCache = enabled;
        VParams.putParamInt(PARAM_WATERMARK_ENABLED, enabled ? 1 : 0);
    }

    /**
     * Returns null when context is null and no logo has been decoded yet. Callers pass that null
     * straight to the view.
     */
    public static Bitmap getLogoBitmap(Context context) {
        if (sLogoBitmap == null && context != null) {
            sLogoBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_watermark_beltetix_logo);
        }
        return sLogoBitmap;
    }

    /**
     * Returns 0 for an empty path, or when the name's first underscore-separated part is not
     * exactly 14 digits. Callers treat 0 as no timestamp.
     */
    public static long getRecordTimeByPath(String path) {
        if (StringUtils.isEmpty(path)) {
            return 0;
        }
        if (!hasRecordTimeInName(path)) {
            return 0;
        }
        return SportUtils.getVideoCreateTimeByPath(path);
    }

    public static int getTimeLapseRate(String path) {
        ensureParsed(path);
        return sParsedRate;
    }

    /**
     * Negative positions are clamped to 0. For example, base 5000, rate 30 and position 10 give
     * 5000 + 10 * 30 = 5300. A base of 0 or less returns 0, which hides the timestamp.
     */
    public static long resolvePlaybackTime(String path, long timeLapseSec) {
        ensureParsed(path);
        if (sParsedBaseTime <= 0) {
            return 0;
        }
        return sParsedBaseTime + Math.max(timeLapseSec, 0) * sParsedRate;
    }

    /**
     * The input is a local wall-clock value read as if it were UTC, so the zone offset is
     * subtracted. The offset is looked up again at the first estimate, so near a daylight-saving
     * change the offset used is the one in force at the real instant. For example, 12:00 in a
     * UTC+8 zone becomes 04:00 UTC. Values of 0 or less pass through unchanged.
     */
    public static long deviceTimeToEpochMillis(long deviceTimeMillis) {
        if (deviceTimeMillis <= 0) {
            return deviceTimeMillis;
        }
        TimeZone timeZone = TimeZone.getDefault();
        long withoutOffset = deviceTimeMillis - timeZone.getOffset(deviceTimeMillis);
        return deviceTimeMillis - timeZone.getOffset(withoutOffset);
    }

    private static boolean hasRecordTimeInName(String path) {
        String nameNoEx = SportUtils.getVideoNameNoExByPath(path);
        if (StringUtils.isEmpty(nameNoEx)) {
            return false;
        }
        // A name without an underscore is checked as a whole.
        String timePart = nameNoEx.split("_")[0];
        return timePart.length() == 14 && StringUtils.isNumeric(timePart);
    }

    private static void ensureParsed(String path) {
        // A null path is never cached, so a null path reparses on every call.
        if (sParsedPath != null && TextUtils.equals(path, sParsedPath)) {
            return;
        }
        sParsedPath = path;
        sParsedBaseTime = getRecordTimeByPath(path);
        sParsedRate = SportUtils.getTimeLapseRate(path);
    }

    /**
     * When there is no current format, the view keeps its previous pattern.
     */
    private static void applyTimePattern(IFisheyeView iv) {
        VTimeFormat fmt = VTimeFormat.getCurrent();
        if (fmt != null) {
            iv.setWatermarkTimePattern(fmt.full);
        }
    }

    public static void applyLive(View view, boolean enabled) {
        if (!(view instanceof IFisheyeView)) {
            return;
        }
        IFisheyeView iv = (IFisheyeView) view;
        applyTimePattern(iv);
        iv.setWatermarkLogo(getLogoBitmap(view.getContext()));
        iv.setWatermarkTimeScale(1f);
        iv.setWatermarkAutoClock(true);
        iv.setWatermarkShowTimestamp(true);
        iv.setWatermarkEnabled(enabled);
    }

    /**
     * Same as applyLive, but the view's current logo is left unchanged.
     */
    public static void applyLiveClock(View view, boolean enabled) {
        if (!(view instanceof IFisheyeView)) {
            return;
        }
        IFisheyeView iv = (IFisheyeView) view;
        applyTimePattern(iv);
        iv.setWatermarkTimeScale(1f);
        iv.setWatermarkAutoClock(true);
        iv.setWatermarkShowTimestamp(true);
        iv.setWatermarkEnabled(enabled);
    }

    /**
     * Turns off the view's own clock so it shows only the time pushed here. A time of 0 or less
     * hides the timestamp and leaves the last pushed time in the view.
     */
    public static void applyPlayback(View view, boolean enabled, long recordTimeMs) {
        if (!(view instanceof IFisheyeView)) {
            return;
        }
        IFisheyeView iv = (IFisheyeView) view;
        applyTimePattern(iv);
        iv.setWatermarkLogo(getLogoBitmap(view.getContext()));
        iv.setWatermarkAutoClock(false);
        iv.setWatermarkShowTimestamp(recordTimeMs > 0);
        if (recordTimeMs > 0) {
            iv.setWatermarkTimeMillis(recordTimeMs);
        }
        iv.setWatermarkEnabled(enabled);
    }

    /**
     * A missing file, or one without a positive createTime, falls back to 0, which hides the
     * timestamp.
     */
    public static void applyPlayback(View view, boolean enabled, VBaseFile video) {
        applyPlayback(view, enabled, video != null && video.createTime > 0 ? video.createTime : 0L);
    }

    /**
     * getTimeLapseRate parses the path first, so resolvePlaybackTime then reads the cached base
     * time instead of parsing again.
     */
    public static void applyPlaybackByPath(View view, boolean enabled, String path, long positionSec) {
        applyTimeScale(view, getTimeLapseRate(path));
        applyPlayback(view, enabled, resolvePlaybackTime(path, positionSec));
    }

    /**
     * Same as applyPlayback, but leaves the logo untouched, which makes it cheap enough for
     * frequent time updates.
     */
    public static void applyPlaybackTime(View view, boolean enabled, long recordTimeMs) {
        if (!(view instanceof IFisheyeView)) {
            return;
        }
        IFisheyeView iv = (IFisheyeView) view;
        applyTimePattern(iv);
        iv.setWatermarkAutoClock(false);
        iv.setWatermarkShowTimestamp(recordTimeMs > 0);
        if (recordTimeMs > 0) {
            iv.setWatermarkTimeMillis(recordTimeMs);
        }
        iv.setWatermarkEnabled(enabled);
    }

    public static void applyPlaybackTimeByPath(View view, boolean enabled, String path, long positionSec) {
        applyTimeScale(view, getTimeLapseRate(path));
        applyPlaybackTime(view, enabled, resolvePlaybackTime(path, positionSec));
    }

    public static void applyTimeScale(View view, float timeLapseRate) {
        if (view instanceof IFisheyeView) {
            ((IFisheyeView) view).setWatermarkTimeScale(timeLapseRate);
        }
    }

    public static void applyEnabled(View view, boolean enabled) {
        if (view instanceof IFisheyeView) {
            ((IFisheyeView) view).setWatermarkEnabled(enabled);
        }
    }

    /**
     * Pushes only a positive time. It never changes timestamp visibility or the auto-clock
     * setting, so a playback mode must already be applied.
     */
    public static void updateTime(View view, long recordTimeMs) {
        if (view instanceof IFisheyeView && recordTimeMs > 0) {
            ((IFisheyeView) view).setWatermarkTimeMillis(recordTimeMs);
        }
    }

    public static void updateTimeByPath(View view, String path, long positionSec) {
        applyTimeScale(view, getTimeLapseRate(path));
        updateTime(view, resolvePlaybackTime(path, positionSec));
    }

    public static void applyDevicePlayback(View view, boolean enabled, long deviceTimeMillis) {
        applyPlayback(view, enabled, deviceTimeToEpochMillis(deviceTimeMillis));
    }

    public static void applyDevicePlaybackTime(View view, boolean enabled, long deviceTimeMillis) {
        applyPlaybackTime(view, enabled, deviceTimeToEpochMillis(deviceTimeMillis));
    }

    /**
     * The timestamp is 0 when the file has no positive createTime. When disabled, the overlay is
     * set to GONE, so it takes no layout space.
     */
    public static void applyStillOverlay(WatermarkOverlayView overlay, boolean enabled, VBaseFile file) {
        if (overlay == null) {
            return;
        }
        long recordTime = 0;
        if (file != null && file.createTime > 0) {
            recordTime = file.createTime;
        }

        overlay.setLogo(getLogoBitmap(overlay.getContext()));
        VTimeFormat fmt = VTimeFormat.getCurrent();
        if (fmt != null) {
            overlay.setTimePattern(fmt.full);
        }
        overlay.setTimeMillis(recordTime);
        overlay.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
