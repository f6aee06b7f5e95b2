package com.bririrex.app.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list inside a pager: it keeps the drag while it can still scroll that way, and
 * hands it to the parent once it is at its end, so the parent can page on.
 */
public class NoScrollAtEndRecyclerView extends RecyclerView {
    private float downX;
    private float downY;

    public NoScrollAtEndRecyclerView(Context context) {
        super(context);
    }

    public NoScrollAtEndRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollAtEndRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > Math.abs(dx)) {
                    // A vertical drag belongs to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Dragging right scrolls towards the start (-1), left towards the end (1).
                    boolean canScroll = canScrollHorizontally(dx > 0 ? -1 : 1);
                    getParent().requestDisallowInterceptTouchEvent(canScroll);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
