/*
 * Robolectric tests for BaseRecyclerAdapter. An anonymous subclass binds each string into the
 * platform one-line row, and a RecyclerView is measured and laid out by hand so that rows exist.
 * The asserts check the bound text, the position a click reports after an insert, and what
 * setData(null) and an out-of-range getItem give.
 */
package com.bririrex.app.ui.widget.listview.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerAdapterTest {

    /**
     * Rows are only created by a layout pass. Measuring at exactly 480 by 800 and then laying out
     * creates the child views, so getChildAt(0) and the view holders exist without a drawn frame.
     */
    private static RecyclerView layOut(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    @Test
    public void rowsAreBoundAndClicksReportTheCurrentPosition() {
        // setup() takes the activity through create, start and resume, so it has a window for
        // setContentView.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("b", "c"))) {
            @Override
            public void convert(BaseRecyclerViewHolder helper, int position, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((holder, position) -> clicked.add(position));
        RecyclerView rv = layOut(activity, adapter);
        // Child 0 is the first row, which convert bound to item 0, "b".
        assertEquals("b", ((TextView) rv.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        // An insert before the row moves it; the click reads the position at click time.
        adapter.addData(0, "a");
        // A second layout applies the pending insert, so the holder found for adapter position 1
        // is the row already showing "b".
        rv.layout(0, 0, 480, 800);
        View rowOfB = rv.findViewHolderForAdapterPosition(1).itemView;
        rowOfB.performClick();
        // Worked case: "b" was bound at position 0, and inserting "a" at 0 moves it to 1. The
        // listener gets 1, not the 0 it had when it was bound.
        assertEquals(Arrays.asList(1), clicked);
        // The same view still shows "b", so the row was moved rather than rebound with "a".
        assertEquals("b", ((TextView) rowOfB.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void setDataWithNullKeepsTheRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(BaseRecyclerViewHolder helper, int position, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        adapter.setData(Arrays.asList("x", "y"));
        // The test expects a null list to be ignored, so the two rows from the previous call stay.
        adapter.setData(null);
        assertEquals(2, adapter.getItemCount());
        // Position 5 is past the two items, and the test expects null rather than an exception.
        assertEquals(null, adapter.getItem(5));
    }
}
