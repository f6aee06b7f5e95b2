/*
 * Turns the left and right compound drawables of an edit field into tap targets. onTouchEvent
 * checks only the finger-up event. If its x falls within the left padding plus the left drawable's
 * width, or within the right drawable's width plus the right padding from the right edge, it calls
 * the listener and consumes the event. Other touches get the normal EditText handling.
 */
package com.bririrex.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose left and right compound drawables are buttons (for example "show password"
 * and "clear"): a tap that ends on one calls the listener.
 */
public class DrawableClickEditText extends AppCompatEditText {
    private OnDrawableListener listener;

    public interface OnDrawableListener {
        void onDrawableLeftClick(View v);

        void onDrawableRightClick(View v);
    }

    public DrawableClickEditText(Context context) {
        super(context);
    }

    public DrawableClickEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableClickEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDrawableClickListener(OnDrawableListener l) {
        listener = l;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Holds the drawables in the order left, top, right, bottom, so index 0 is left and 2
            // is right.
            Drawable[] d = getCompoundDrawables();
            float x = event.getX();
            // Example: a 10 px padding and a 40 px drawable make x at or below 50 a left tap. Only
            // x is checked, and the left side is tested first.
            if (d[0] != null && x <= getPaddingLeft() + d[0].getBounds().width()) {
                listener.onDrawableLeftClick(this);
                // Returning true keeps this up event from reaching the EditText's own handling.
                return true;
            }
            if (d[2] != null && x >= getWidth() - getPaddingRight() - d[2].getBounds().width()) {
                listener.onDrawableRightClick(this);
                return true;
            }
        }
        // Without a listener, or for any event other than an up, touches behave as in a plain
        // EditText.
        return super.onTouchEvent(event);
    }
}
