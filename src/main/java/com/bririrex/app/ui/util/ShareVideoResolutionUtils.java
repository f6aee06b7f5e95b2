/*
 * Picks the width x height string used when sharing a video. It reads the file's resolution,
 * falling back to a checked default or 1920x1080. It either keeps that resolution or shrinks it to
 * fit a 1080p box, or a 1440p box for sources of UHD pixel count or more. Every side produced by
 * parsing or scaling is floored to an even number of at least 2.
 */
package com.bririrex.app.ui.util;

import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.utils.StringUtils;

public final class ShareVideoResolutionUtils {
    private static final int TARGET_1080P_LONG_EDGE = 1920;
    private static final int TARGET_1080P_SHORT_EDGE = 1080;
    private static final int TARGET_1440P_LONG_EDGE = 2560;
    private static final int TARGET_1440P_SHORT_EDGE = 1440;
    private static final long UHD_PIXELS = 3840L * 2160L;

    private ShareVideoResolutionUtils() {
    }

    /**
     * The box is turned to match the source, and scale is capped at 1 so smaller videos are never
     * enlarged. E.g. 3000x2000 scales by min(1920/3000, 1080/2000)=0.54 to about 1620x1080.
     */
    private static int[] fitSize(int width, int height, int maxLong, int maxShort) {
        // Square sources count as landscape.
        boolean landscape = width >= height;
        int limitLong = landscape ? maxLong : maxShort;
        int limitShort = landscape ? maxShort : maxLong;
        double scale = Math.min(1d, Math.min(limitLong / (double) width, limitShort / (double) height));
        return new int[]{toEvenFloor(width * scale), toEvenFloor(height * scale)};
    }

    private static boolean isValidResolution(String resolution) {
        return parseResolution(resolution) != null;
    }

    private static String normalizeResolution(String resolution) {
        int[] size = parseResolution(resolution);
        return size == null ? resolution : toEvenFloor(size[0]) + "x" + toEvenFloor(size[1]);
    }

    private static int[] parseResolution(String resolution) {
        if (StringUtils.isEmpty(resolution) || !resolution.contains("x")) {
            return null;
        }
        // Only the first two parts are used, so "1920x1080x30" still parses as 1920x1080.
        String[] parts = resolution.split("x");
        if (parts.length < 2) {
            return null;
        }
        try {
            int width = Integer.parseInt(parts[0]);
            int height = Integer.parseInt(parts[1]);
            // Zero or negative sides are rejected like non-numeric ones.
            return width > 0 && height > 0 ? new int[]{width, height} : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String resolveCompressedResolution(String sourceResolution) {
        int[] srcSize = parseResolution(sourceResolution);
        if (srcSize == null) {
            // Unparseable input gets a fixed landscape 1080p answer.
            return "1920x1080";
        }
        int width = srcSize[0];
        int height = srcSize[1];
        int[] outputSize;
        if (isUhdOrAbove(width, height)) {
            outputSize = fitSize(width, height, TARGET_1440P_LONG_EDGE, TARGET_1440P_SHORT_EDGE);
        } else {
            outputSize = fitSize(width, height, TARGET_1080P_LONG_EDGE, TARGET_1080P_SHORT_EDGE);
        }
        return outputSize[0] + "x" + outputSize[1];
    }

    public static String resolveOutputResolution(String fileName, String defaultResolution, boolean keepResolution) {
        String sourceResolution = resolveSourceResolution(fileName, defaultResolution);
        // With keepResolution true, the source size is kept, but already normalized to even sides.
        return keepResolution ? sourceResolution : resolveCompressedResolution(sourceResolution);
    }

    public static String resolveSourceResolution(String fileName, String defaultResolution) {
        String safeDefaultResolution = isValidResolution(defaultResolution) ? defaultResolution : "1920x1080";
        String sourceResolution = VideoOperateService.getVideoResolution(fileName, safeDefaultResolution);
        // E.g. a reported "1281x721" becomes "1280x720"; an unparseable result falls back to the
        // checked default.
        return isValidResolution(sourceResolution) ? normalizeResolution(sourceResolution) : safeDefaultResolution;
    }

    private static int toEvenFloor(double value) {
        // E.g. 1081.7 becomes 1080; 1 or 0.5 is raised to 2.
        int result = Math.max(2, (int) Math.floor(value));
        return result % 2 == 0 ? result : result - 1;
    }

    private static boolean isUhdOrAbove(int width, int height) {
        // Widening to long keeps the product from overflowing int. Exactly 3840x2160, 8,294,400
        // pixels, counts as UHD.
        return width * (long) height >= UHD_PIXELS;
    }
}
