package com.bririrex.app.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the player's OSD over the video. A tap on no control shows or hides the OSD; every touch
 * that no control takes goes on to the frame surface beneath (zoom, double tap).
 */
public class MediaCtrlLineLayouter extends RelativeLayout {
    private static final String TAG = "MediaCtrlLineLayouter";
    private VMediaController mediaCtrl;
    private View mFrameSurfaceView;
    private View mPortraitView;
    private View mLandscapeView;
    private final GestureDetector gestureDetector;

    public MediaCtrlLineLayouter(Context context) {
        this(context, null);
    }

    public MediaCtrlLineLayouter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaCtrlLineLayouter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleOsd();
                return true;
            }
        });
    }

    public void setMediaCtrl(VMediaController mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
    }

    /** The frame surface under the OSD and the portrait / landscape control views (either may be null). */
    public void setmFrameSurfaceView(View frameSurfaceView, View portraitView, View landscapeView) {
        this.mFrameSurfaceView = frameSurfaceView;
        this.mPortraitView = portraitView;
        this.mLandscapeView = landscapeView;
    }

    private void toggleOsd() {
        if (mediaCtrl == null) return;
        if (mediaCtrl.isShowing()) {
            if (mediaCtrl.isSupportHide()) mediaCtrl.hide(true);
        } else {
            mediaCtrl.show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (mFrameSurfaceView != null && mFrameSurfaceView.getVisibility() == VISIBLE) {
            mFrameSurfaceView.dispatchTouchEvent(event);
        }
        return true;
    }
}
