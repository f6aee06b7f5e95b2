package com.bririrex.app.ui.widget.gridview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The adapter of a VGridView whose cells can be dragged to new places: while a cell is dragged
 * its place stays empty (invisible), and each time it passes over another cell the two items
 * swap (onItemSwap, which must swap the backing list) and the grid is redrawn.
 */
public abstract class VGridAdapter extends BaseAdapter {
    private ViewGroup grid;
    private boolean dragging;
    /** The place of the dragged item, drawn empty; -1 when nothing is dragged. */
    private int hiddenPos = -1;

    /** The cell view of position, as getView(position, convertView, parent). */
    public abstract View getView(int position, View convertView);

    /** Swap the items of the two positions in the backing list. */
    public abstract void onItemSwap(int fromPos, View fromView, int toPos, View toView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        grid = parent;
        View view = getView(position, convertView);
        view.setVisibility(position == hiddenPos ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isAllowMove(int position) {
        return true;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void onDragStart() {
        dragging = true;
    }

    public void onDragFinish() {
        dragging = false;
    }

    void onMoveStart(View moveView) {
        hiddenPos = positionOf(moveView);
        moveView.setVisibility(View.INVISIBLE);
        onDragStart();
    }

    void onMoveEnd(View moveView) {
        hiddenPos = -1;
        if (moveView != null) {
            moveView.setVisibility(View.VISIBLE);
        }
        onDragFinish();
    }

    /** The cell under the screen point, or null. */
    View findViewAt(int rawX, int rawY) {
        if (grid == null) {
            return null;
        }
        Rect rect = new Rect();
        int[] loc = new int[2];
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            child.getLocationOnScreen(loc);
            rect.set(loc[0], loc[1], loc[0] + child.getWidth(), loc[1] + child.getHeight());
            if (rect.contains(rawX, rawY)) {
                return child;
            }
        }
        return null;
    }

    /** The dragged cell moved over target: swap their items; the target's place is now empty. */
    void swapView(View target, View moveView) {
        int toPos = positionOf(target);
        int fromPos = positionOf(moveView);
        if (toPos < 0 || fromPos < 0 || !isAllowMove(toPos)) {
            return;
        }
        onItemSwap(fromPos, moveView, toPos, target);
        hiddenPos = toPos;
        notifyDataSetChanged();
        moveView.setVisibility(View.VISIBLE);
        target.setVisibility(View.INVISIBLE);
    }

    private int positionOf(View child) {
        if (grid instanceof android.widget.AdapterView) {
            return ((android.widget.AdapterView<?>) grid).getPositionForView(child);
        }
        return grid == null ? -1 : grid.indexOfChild(child);
    }
}
