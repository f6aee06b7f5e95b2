package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

/**
 * The player's frame: holds the video surface (frameSurface), the snapshot flash view and the
 * other frame views, swaps them on a double tap and sizes the surface for portrait.
 */
public class PlayerFrameLayout extends RelativeLayout {
    private static final String TAG = "PlayerFrameLayout";

    /** A frame view that moves when another frame is double tapped (frameNo 0: to the small corner). */
    public interface OnFrameSwapListener {
        void onFrameSwap(int frameWidth, int frameHeight, int frameNo);
    }

    /** Gives the video's height / width. */
    public interface VideoAspectRatioProvider {
        double getVideoAspectRatio();
    }

    /** Where the video sits in portrait; ctrlOverlay when it is too tall and the control bar lies over it. */
    public static class PortraitVideoRect {
        public int width;
        public int height;
        public int marginLeft;
        public int marginTop;
        public boolean ctrlOverlay;
    }

    public FrameSurfaceView frameSurface;
    public View surfaceSnapshotView;
    private VMediaController mediaCtrl;
    private boolean surfaceSizeExternallyManaged;
    private boolean portraitCtrlOverlayApplied;
    private VideoAspectRatioProvider aspectRatioProvider;

    public PlayerFrameLayout(Context context) {
        this(context, null);
    }

    public PlayerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findFrameViews();
    }

    private void findFrameViews() {
        if (frameSurface == null) frameSurface = findViewById(R.id.surface_view_lay);
        if (surfaceSnapshotView == null) surfaceSnapshotView = findViewById(R.id.surface_snapshot_lay);
    }

    public void setMediaCtrl(VMediaController mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
        findFrameViews();
        if (mediaCtrl != null) mediaCtrl.setPlayerFrameLayout(this);
        if (frameSurface != null) frameSurface.setMediaCtrl(mediaCtrl);
    }

    public void setVideoAspectRatioProvider(VideoAspectRatioProvider provider) {
        this.aspectRatioProvider = provider;
    }

    public boolean isSurfaceSizeExternallyManaged() {
        return surfaceSizeExternallyManaged;
    }

    /** While set, the caller sizes the surface and this layout leaves it alone. */
    public void setSurfaceSizeExternallyManaged(boolean managed) {
        this.surfaceSizeExternallyManaged = managed;
    }

    public boolean isPortraitCtrlOverlayApplied() {
        return portraitCtrlOverlayApplied;
    }

    /**
     * Full width at heightToWidth; a video taller than this layout is fitted to its height and
     * centred, with the control bar over it.
     */
    public PortraitVideoRect resolvePortraitVideoRect(double heightToWidth) {
        PortraitVideoRect rect = new PortraitVideoRect();
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int h = getHeight();
        rect.width = w;
        rect.height = (int) (w * heightToWidth);
        if (h > 0 && heightToWidth > 0 && rect.height > h) {
            rect.ctrlOverlay = true;
            rect.height = h;
            rect.width = (int) (h / heightToWidth);
            rect.marginLeft = (w - rect.width) / 2;
        }
        portraitCtrlOverlayApplied = rect.ctrlOverlay;
        return rect;
    }

    /** Gives the surface new layout params, e.g. when the map beside it shows or hides. */
    public void mapVisibleChangeLayout(ViewGroup.LayoutParams params) {
        if (frameSurface != null) frameSurface.setLayoutParams(params);
    }

    /** Sizes the surface for the orientation: full in landscape, by the video's ratio in portrait. */
    public void updateFrameViewsParams(int orientation) {
        findFrameViews();
        if (frameSurface == null || surfaceSizeExternallyManaged) return;
        ViewGroup.LayoutParams lp = frameSurface.getLayoutParams();
        if (lp == null) return;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || aspectRatioProvider == null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            portraitCtrlOverlayApplied = false;
            if (lp instanceof MarginLayoutParams) {
                ((MarginLayoutParams) lp).leftMargin = 0;
                ((MarginLayoutParams) lp).topMargin = 0;
            }
        } else {
            PortraitVideoRect rect = resolvePortraitVideoRect(aspectRatioProvider.getVideoAspectRatio());
            lp.width = rect.width;
            lp.height = rect.height;
            if (lp instanceof MarginLayoutParams) {
                ((MarginLayoutParams) lp).leftMargin = rect.marginLeft;
                ((MarginLayoutParams) lp).topMargin = rect.marginTop;
            }
        }
        frameSurface.setLayoutParams(lp);
    }

    public void updateByFigurationChanged(Configuration newConfig) {
        updateFrameViewsParams(newConfig.orientation);
        if (mediaCtrl != null) mediaCtrl.onConfigurationChanged(newConfig);
    }

    /** The double tapped frame is full size again; every other frame view moves to the corner. */
    public void onDoubleClick(View frame) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != frame && child instanceof OnFrameSwapListener && child.getVisibility() == VISIBLE) {
                ((OnFrameSwapListener) child).onFrameSwap(getWidth(), getHeight(), 0);
            }
        }
        VLog.v(TAG, "onDoubleClick " + frame);
    }

    public void onPause() {
        if (frameSurface != null) frameSurface.pause();
    }

    public void onResume() {
        if (frameSurface != null) frameSurface.resume();
    }

    public void onLowMemory() {
        if (frameSurface != null) frameSurface.onLowMemory();
    }

    public void destroy() {
        if (frameSurface != null) frameSurface.destroy();
        mediaCtrl = null;
    }
}
