package com.bririrex.app.ui.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * An implementation of {@link com.bririrex.app.ui.util.SystemUiHiderBase} that
 * utilizes Android 3.0's low profile mode.
 *
 * @see android.view.View#setSystemUiVisibility(int)
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemUiHiderHoneycomb extends SystemUiHiderBase {
    private boolean mVisible = true;
    /**
     * Keeps mVisible in step with what the system reports, because the user or the system can show
     * the bars without going through show().
     */
    private View.OnSystemUiVisibilityChangeListener mSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int flags) {
            // If any of the test flags is set, the system UI is hidden;
            // otherwise re-apply the show flags and report it visible.
            if ((flags & mTestFlags) != 0) {
                mOnVisibilityChangeListener.onVisibilityChange(false);
                mVisible = false;
            } else {
                // The show flags are applied again so that the layout flags stay set after the
                // system clears the hide flags.
                mAnchorView.setSystemUiVisibility(mShowFlags);
                mOnVisibilityChangeListener.onVisibilityChange(true);
                mVisible = true;
            }
        }
    };

    /**
     * Flags for {@link View#setSystemUiVisibility(int)} to use when showing the
     * system UI.
     */
    private int mShowFlags = 0;

    /**
     * Flags for {@link View#setSystemUiVisibility(int)} to use when hiding the
     * system UI.
     */
    private int mHideFlags =  View.SYSTEM_UI_FLAG_LOW_PROFILE;

    /**
     * Flags to test against the first parameter in
     * {@link android.view.View.OnSystemUiVisibilityChangeListener#onSystemUiVisibilityChange(int)}
     * to determine the system UI visibility state.
     */
    private int mTestFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    /**
     * Constructor not intended to be called by clients.
     */
    protected SystemUiHiderHoneycomb(Activity activity, View anchorView, int flags) {
        super(activity, anchorView, flags);
        int m_flags = mFlags;
        // Flag bit 2 asks for fullscreen: the layout always extends under the status bar so
        // content does not jump when it hides.
        if ((m_flags & 2) != 0) {
            mShowFlags =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            mHideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // The mask 6 also matches bit 2, so the fullscreen flag on its own turns on navigation
        // hiding as well.
        if ((m_flags & 6) != 0) {
            mShowFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            mHideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // With navigation hidden, a hidden navigation bar also counts as the UI being hidden.
            mTestFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public void setup() {
        // Must be called before hide() and show() so that visibility callbacks reach the listener.
        mAnchorView.setOnSystemUiVisibilityChangeListener(mSystemUiVisibilityChangeListener);
    }

    @Override
    public void hide() {
        mAnchorView.setSystemUiVisibility(mHideFlags);
    }

    @Override
    public void show() {
        mAnchorView.setSystemUiVisibility(mShowFlags);
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }
}
