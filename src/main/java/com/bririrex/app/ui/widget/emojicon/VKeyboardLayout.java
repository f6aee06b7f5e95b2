/*
 * Compares each new height of the layout with the old one and reports keyboard changes to a single
 * listener. A shown flag makes sure each change is reported once.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A root layout that tells when the soft keyboard shows or hides, from its own height: it
 * shrinks by more than a quarter of the screen when the keyboard comes up.
 */
public class VKeyboardLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    public interface onKeyboardChangeListener {
        void onKeyBoardStateChange(int state);
    }

    private onKeyboardChangeListener listener;
    /**
     * Starts false, so the first shrink past the threshold is taken as the keyboard opening.
     */
    private boolean keyboardShown;

    public VKeyboardLayout(Context context) {
        super(context);
    }

    public VKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkeyBoardStateListener(onKeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 only on the first size pass, which reports INIT and is not compared.
        if (oldh == 0) {
            if (listener != null) {
                listener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            }
            return;
        }
        // Example: a 2400 px screen gives 600. A drop from 2200 to 1300 (900) reports SHOW, and a
        // later growth of more than 600 reports HIDE.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (!keyboardShown && oldh - h > threshold) {
            keyboardShown = true;
            if (listener != null) {
                listener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
            }
        } else if (keyboardShown && h - oldh > threshold) {
            keyboardShown = false;
            if (listener != null) {
                listener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
            }
        }
    }
}
