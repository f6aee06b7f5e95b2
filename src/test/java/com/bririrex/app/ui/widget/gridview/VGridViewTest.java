/*
 * Exercises VGridView's drag-to-reorder by calling its long-click and touch handlers directly on a
 * one-row grid of four 100x100 cells. The Cells adapter holds the item list, swaps entries when
 * the grid reports a swap, and refuses a move for positions in its locked list. Each test then
 * checks the list order, and every touch aims at the centre of a target cell on screen.
 */
package com.bririrex.app.ui.widget.gridview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Drag to reorder in VGridView: a long-pressed cell swaps with the cells it is dragged over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VGridViewTest {

    /**
     * The adapter's item list is the test's record of the grid order, and onItemSwap is the only
     * place it changes.
     */
    private static class Cells extends VGridAdapter {
        final List<String> items = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
        /**
         * Holds positions, not items: isAllowMove checks the index, so a lock stays with its place
         * after swaps.
         */
        final List<Integer> locked = new ArrayList<>();

        @Override
        public View getView(int position, View convertView) {
            // Reuses a TextView when one is given; grid must be set before the first getView call.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(grid.getContext());
            // Fixed 100x100 cells, so four columns fill the 400 px wide grid in a single row.
            tv.setLayoutParams(new AbsListView.LayoutParams(100, 100));
            tv.setText(items.get(position));
            return tv;
        }

        VGridView grid;

        @Override
        public void onItemSwap(int fromPos, View fromView, int toPos, View toView) {
            Collections.swap(items, fromPos, toPos);
        }

        @Override
        public boolean isAllowMove(int position) {
            return !locked.contains(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
    }

    private VGridView grid(Activity activity, Cells cells) {
        VGridView grid = new VGridView(activity, null);
        // Set before setAdapter, since getView reads grid for its context.
        cells.grid = grid;
        grid.setNumColumns(4);
        grid.setAdapter(cells, true);
        FrameLayout root = new FrameLayout(activity);
        root.addView(grid, new FrameLayout.LayoutParams(400, 100));
        activity.setContentView(root);
        // Runs layout so the four children exist and have screen positions.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private static void touch(VGridView grid, int action, View over) {
        int[] loc = new int[2];
        over.getLocationOnScreen(loc);
        long now = SystemClock.uptimeMillis();
        // Screen coordinates of the target cell's centre, 50 px into each 100 px cell.
        MotionEvent e = MotionEvent.obtain(now, now, action, loc[0] + 50, loc[1] + 50, 0);
        // Calls onTouch directly instead of dispatching through the view tree.
        grid.onTouch(grid, e);
        e.recycle();
    }

    @Test
    public void draggedCellSwapsWithTheCellsItPasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Cells cells = new Cells();
        VGridView grid = grid(activity, cells);
        assertEquals(4, grid.getChildCount());

        // A long-press on position 0 starts a move.
        grid.onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertTrue(grid.isMoveing());
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        // Dragging A over the third cell swaps A and C in one step while B stays put, so the move
        // is a direct swap, not a shift.
        assertArrayEquals(new String[]{"C", "B", "A", "D"}, cells.items.toArray());

        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        // 300 ms of main-looper time lets the drop finish before the move flag is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(grid.isMoveing());
    }

    @Test
    public void lockedCellDoesNotStartAMove() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Cells cells = new Cells();
        // Locks position 3, the last cell.
        cells.locked.add(3);
        VGridView grid = grid(activity, cells);

        // A long-press on the locked position leaves the grid idle and the order unchanged.
        grid.onItemLongClick(grid, grid.getChildAt(3), 3, 3);
        assertFalse(grid.isMoveing());
        assertArrayEquals(new String[]{"A", "B", "C", "D"}, cells.items.toArray());
    }
}
