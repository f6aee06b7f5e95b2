/*
 * Wraps HorizontalScrollView so an owner can follow its scrolling and block dragging. The scroll
 * and over-scroll callbacks from the framework are passed on to one optional OnScrollListener,
 * after the base class has handled them. Touch handling is short-circuited by the scrollEnable
 * flag. onLayout sets the layouting flag for as long as the base layout runs, so a listener can
 * call isLayouting() to tell scroll changes caused by layout from those caused by the user.
 */
package com.bririrex.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scroll position (also while over-scrolling at an
 * edge), can have dragging turned off, and tells whether it is in the middle of a layout pass.
 */
public class VHorizontalScrollView extends HorizontalScrollView {
    private OnScrollListener onScrollListener;
    /**
     * Starts true. When false, both touch entry points return false without calling the base
     * class, so touch gestures neither scroll the view nor get taken from its children.
     */
    private boolean scrollEnable = true;
    private boolean layouting;

    public interface OnScrollListener {
        void onScrollChange(VHorizontalScrollView scrollView, int scrollX, int scrollY);

        void onOverScrolled(VHorizontalScrollView scrollView, int scrollX, boolean clampedX);
    }

    public VHorizontalScrollView(Context context) {
        super(context);
    }

    public VHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setScrollEnable(boolean enable) {
        scrollEnable = enable;
    }

    /** True while onLayout runs: scroll changes then come from the layout, not the user. */
    public boolean isLayouting() {
        return layouting;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Set before the base layout so that any onScrollChanged fired inside it sees true. The
        // finally clears it even if the layout throws, so it cannot stay stuck at true.
        layouting = true;
        try {
            super.onLayout(changed, l, t, r, b);
        } finally {
            layouting = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChange(this, l, t);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedX is true when the requested x lay past the scroll range and was held at the
        // edge. Only x is handed on, since the view scrolls sideways.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (onScrollListener != null) {
            onScrollListener.onOverScrolled(this, scrollX, clampedX);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with scrolling off the base method is never called for the
        // event.
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }
}
