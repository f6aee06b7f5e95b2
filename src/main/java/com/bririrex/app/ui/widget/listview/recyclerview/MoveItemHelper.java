/*
 * Wires an ItemTouchHelper to a RecyclerView with its own long-press detection: a GestureDetector
 * fed from an item-touch listener spots the long press, asks the listener whether that item may
 * move, and only then starts the drag by hand. During the drag the callback passes each step to
 * onItemMove; swiping is off.
 */
package com.bririrex.app.ui.widget.listview.recyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder a RecyclerView's items: a long press on an item starts the drag when the
 * listener accepts it, and each step of the drag is reported as a move.
 */
public class MoveItemHelper {

    public interface IItemTouchHelperListener {
        void onItemMove(int fromPosition, int toPosition);

        /** True to start dragging the pressed item. */
        boolean onItemLongClick(RecyclerView.ViewHolder holder);
    }

    private final ItemTouchHelper itemTouchHelper;

    public MoveItemHelper(RecyclerView recyclerView, IItemTouchHelperListener listener) {
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder) {
                // Grids may be dragged in four directions, other layouts only up and down; the
                // swipe flags are zero.
                int drag = rv.getLayoutManager() instanceof GridLayoutManager
                        ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                        : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(drag, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                // Returning true tells ItemTouchHelper the item now sits at the target position,
                // so the listener is expected to move it in its data and notify the adapter of the
                // move.
                listener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
                // no swipe flags are given
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false; // the listener decides on each long press
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Only a press on an item starts anything; empty space between items is ignored.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    return;
                }
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder != null && listener.onItemLongClick(holder)) {
                    itemTouchHelper.startDrag(holder);
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Sees every touch before the RecyclerView handles it, yet returning false leaves
                // scrolling and item clicks to the RecyclerView.
                detector.onTouchEvent(e);
                return false;
            }
        });
    }
}
