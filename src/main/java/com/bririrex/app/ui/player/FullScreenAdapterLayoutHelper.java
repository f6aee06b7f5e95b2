/*
 * Sizes the player's surface inside a host view to a video aspect ratio and gives the same size to
 * the media player. The viewport is the host's laid-out size. Before layout it falls back to the
 * display size, and in landscape the width also has the virtual bar height taken off.
 * resolveTargetSize chooses between filling the width and filling the height.
 * updateSurfaceViewLayout then writes that size onto the inner SurfaceView and centres the cover
 * overlays. Finally the player gets zero margins, the same parent size and a zoom-mode update.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;

public final class FullScreenAdapterLayoutHelper {

    /**
     * Used whenever the given scale is zero, negative, NaN or infinite.
     */
    private static final float DEFAULT_VIDEO_SCALE = 16.0f / 9.0f;

    private FullScreenAdapterLayoutHelper() {
    }

    static void applyFullScreenAdapter(Context context, View host, AbsMediaPlayerLib mediaPlayer,
            boolean isFitWidth, float videoScale, String tag) {
        // Without a context or player, nothing is resized.
        if (context == null || mediaPlayer == null) {
            return;
        }
        int viewportWidth = getViewportWidth(context, host);
        int viewportHeight = getViewportHeight(context, host);
        float safeVideoScale = getSafeVideoScale(videoScale);
        // Example: a 1920x1080 viewport, fit-width and scale 4/3 gives 1920x1440, because 1.33 is
        // below 1.78 and the width is filled.
        int[] size = resolveTargetSize(viewportWidth, viewportHeight, isFitWidth, safeVideoScale);
        int targetWidth = size[0];
        int targetHeight = size[1];

        VLog.v(tag, "applyFullScreenAdapter isFull:" + isFitWidth + " scale:" + safeVideoScale
                + " viewport:" + viewportWidth + "x" + viewportHeight
                + " target:" + targetWidth + "x" + targetHeight
                + " fitWidth:" + isFitWidth);
        updateSurfaceViewLayout(host, targetWidth, targetHeight);
        mediaPlayer.setMargin(0, 0, 0, 0);
        mediaPlayer.setSurfaceParentWidth(targetWidth);
        mediaPlayer.setSurfaceParentHeight(targetHeight);
        mediaPlayer.updateZoomMode();
    }

    static void applyFitWidthAdapter(Context context, View host, AbsMediaPlayerLib mediaPlayer,
            float videoScale, String tag) {
        if (context == null || mediaPlayer == null) {
            return;
        }
        int viewportWidth = getViewportWidth(context, host);
        int viewportHeight = getViewportHeight(context, host);
        float safeVideoScale = getSafeVideoScale(videoScale);
        // Always fills the width, whatever the viewport ratio. Example: width 1920 at 16:9 gives
        // height 1080.
        int targetWidth = Math.max(1, viewportWidth);
        int targetHeight = Math.max(1, Math.round(targetWidth / safeVideoScale));

        VLog.v(tag, "applyFitWidthAdapter scale:" + safeVideoScale
                + " viewport:" + viewportWidth + "x" + viewportHeight
                + " target:" + targetWidth + "x" + targetHeight);
        updateSurfaceViewLayout(host, targetWidth, targetHeight);
        mediaPlayer.setMargin(0, 0, 0, 0);
        mediaPlayer.setSurfaceParentWidth(targetWidth);
        mediaPlayer.setSurfaceParentHeight(targetHeight);
        mediaPlayer.updateZoomMode();
    }

    static boolean isViewWidthAlreadyFilled(Context context, View host, float videoScale) {
        if (context == null) {
            return false;
        }
        return isWidthAlreadyFilled(getViewportWidth(context, host), getViewportHeight(context, host),
                getSafeVideoScale(videoScale));
    }

    /**
     * Only a FrameSurfaceView or a PlayerFrameLayout's frameSurface can be resized. For any other
     * host the surface update does nothing.
     */
    private static FrameSurfaceView getFrameSurfaceView(View host) {
        if (host instanceof FrameSurfaceView) {
            return (FrameSurfaceView) host;
        }
        if (host instanceof PlayerFrameLayout) {
            return ((PlayerFrameLayout) host).frameSurface;
        }
        return null;
    }

    private static float getSafeVideoScale(float videoScale) {
        // NaN needs its own test because NaN <= 0 is false.
        if (videoScale <= 0 || Float.isNaN(videoScale) || Float.isInfinite(videoScale)) {
            return DEFAULT_VIDEO_SCALE;
        }
        return videoScale;
    }

    private static int getViewportHeight(Context context, View host) {
        // A host that has not been laid out yet reports 0, so the display size is used instead.
        if (host != null && host.getHeight() > 0) {
            return host.getHeight();
        }
        int screenHeight = DisplayUtils.getDisplaySize(context).heightPixels;
        return Math.max(1, screenHeight);
    }

    private static int getViewportWidth(Context context, View host) {
        if (host != null && host.getWidth() > 0) {
            return host.getWidth();
        }
        int screenWidth = DisplayUtils.getDisplaySize(context).widthPixels;
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            screenWidth -= DisplayUtils.getVirtualBarHeight(context, true);
        }
        return Math.max(1, screenWidth);
    }

    public static int[] resolveTargetSize(int viewportWidth, int viewportHeight, boolean fitWidth, float videoScale) {
        int safeWidth = Math.max(1, viewportWidth);
        int safeHeight = Math.max(1, viewportHeight);
        float safeScale = getSafeVideoScale(videoScale);
        int targetWidth;
        int targetHeight;
        // Fit-width applies only when the video is narrower than the viewport. Example: with scale
        // 2.0 and 1920x1080, the viewport ratio is 1.78, so the height branch gives 2160x1080.
        if (fitWidth && !isWidthAlreadyFilled(safeWidth, safeHeight, safeScale)) {
            // Fullscreen 主动放大时，宽度用满，高度只保留视频自然比例对应值。
            targetWidth = safeWidth;
            targetHeight = Math.max(1, Math.round(targetWidth / safeScale));
        } else {
            // 非全屏默认保持自然比例；若非全屏已填满宽度，则退化为普通正常填充。
            targetHeight = safeHeight;
            // Example: fitWidth false with 1920x1080 and scale 4/3 gives height 1080 and width
            // 1440.
            targetWidth = Math.max(1, Math.round(targetHeight * safeScale));
        }
        return new int[]{targetWidth, targetHeight};
    }

    private static void updateCenteredOverlayLayout(View overlay, int width, int height) {
        if (overlay == null) {
            return;
        }
        ViewGroup.LayoutParams params = overlay.getLayoutParams();
        if (params == null) {
            overlay.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            return;
        }
        params.width = width;
        params.height = height;
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        }
        overlay.setLayoutParams(params);
    }

    private static void updateSurfaceViewLayout(View host, int width, int height) {
        FrameSurfaceView surfaceView = getFrameSurfaceView(host);
        if (surfaceView == null || surfaceView.mSurfaceView == null) {
            return;
        }
        ViewGroup.LayoutParams surfaceParams = surfaceView.mSurfaceView.getLayoutParams();
        if (surfaceParams == null) {
            // Without existing params, new LinearLayout params are set and the covers are not
            // touched.
            surfaceView.mSurfaceView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            return;
        }
        surfaceParams.width = width;
        surfaceParams.height = height;
        // The margins are cleared so the surface is not shifted off the sized area.
        if (surfaceParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) surfaceParams;
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        surfaceView.mSurfaceView.setLayoutParams(surfaceParams);
        // Both cover views are given the surface's size so they overlay it exactly.
        updateCenteredOverlayLayout(surfaceView.videoCover, width, height);
        updateCenteredOverlayLayout(surfaceView.defaultVideoCover, width, height);
    }

    public static boolean isWidthAlreadyFilled(int viewportWidth, int viewportHeight, float videoScale) {
        // A non-positive size never counts as filled.
        if (viewportWidth <= 0 || viewportHeight <= 0) {
            return false;
        }
        float viewportScale = viewportWidth / (float) viewportHeight;
        // True when the video is at least as wide as the viewport relative to its height. Example:
        // 2.0 against 1920/1080 ≈ 1.78 gives true.
        return videoScale >= viewportScale;
    }
}
