/*
 * Detects single taps on a RecyclerView that land on no item view and calls the listener with the
 * RecyclerView itself. A GestureDetector watches each event that reaches the item touch listener;
 * since that listener never intercepts, items still get their own touches.
 */
package com.bririrex.app.ui.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 点击 RecyclerView 中没有条目的空白处时回调(例如收起条目上展开的操作)
 */
public class RecyclerMarginClickHelper {

    public static void setOnMarginClickListener(RecyclerView recyclerView, View.OnClickListener listener) {
        GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                    listener.onClick(recyclerView);
                    return true;
                }
                return false;
            }
        });
        // Each call adds another touch listener, so calling this twice on one RecyclerView runs
        // both callbacks.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }
}
