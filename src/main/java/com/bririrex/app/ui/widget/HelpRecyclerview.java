/*
 * Keeps a mostly horizontal swipe on this list from being taken by the parent. The down event
 * records a reference point. Each move then asks the parent not to intercept while horizontal
 * travel dominates.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * 新手引导-我的tab推荐列表
 *
 */
public class HelpRecyclerview extends RecyclerView {

    public HelpRecyclerview(@NonNull @NotNull Context context) {
        super(context);
    }

    public HelpRecyclerview(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpRecyclerview(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int mLastX, mLastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // Only the down event sets the reference, so each move is measured from the first
                // touch, not from the previous move.
                mLastX = (int) ev.getX();
                mLastY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                getParent().requestDisallowInterceptTouchEvent(needInterceptEvent(ev));
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean needInterceptEvent(MotionEvent ev) {
        float dx = ev.getX() - mLastX;
        float dy = ev.getY() - mLastY;
        // True when horizontal travel exceeds a fifth of vertical travel: dx 10 with dy 40 gives
        // 10 > 8 and blocks the parent, while dx 5 with dy 40 lets it intercept.
        return Math.abs(dx) > Math.abs(dy) * 0.2F;
    }
}
