/*
 * Shows adapter items as child views of a horizontal LinearLayout inside a HorizontalScrollView.
 * setAdapter registers the observer and builds the row. A later notifyDataSetChanged rebuilds it
 * through populate, handing each old view back at the same index, while notifyDataSetInvalidated
 * rebuilds it without handing any back. Every item's view is created at once.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A short horizontal row of item views in a scroll view (listView), filled from an Adapter; the
 * adapter's notifyDataSetChanged rebuilds the row, giving each old view back as convertView.
 */
public class VHorizontalListView extends FrameLayout {
    public final HorizontalScrollView listView;
    private final LinearLayout row;
    private Adapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate(true);
        }

        @Override
        public void onInvalidated() {
            populate(false);
        }
    };

    /** The items of a VHorizontalListView. */
    public abstract static class Adapter {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract View getView(int position, View convertView);

        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        /** Drops the current views; the next change builds them anew. */
        public void notifyDataSetInvalidated() {
            observable.notifyInvalidated();
        }

        /**
         * DataSetObservable throws when one observer registers twice, so setAdapter unregisters
         * the old adapter before registering the new one.
         */
        void register(DataSetObserver o) {
            observable.registerObserver(o);
        }

        void unregister(DataSetObserver o) {
            observable.unregisterObserver(o);
        }
    }

    /** The adapter type under its older name. */
    public abstract static class HorizontalListAdapter extends Adapter {
    }

    public VHorizontalListView(Context context) {
        this(context, null);
    }

    public VHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow past the view, so the scroll view can scroll it.
        listView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter newAdapter) {
        // Unregistering stops the old adapter's notifications from rebuilding this row.
        if (adapter != null) {
            adapter.unregister(observer);
        }
        adapter = newAdapter;
        // Old views are removed here so none is offered as convertView to the new adapter.
        row.removeAllViews();
        if (adapter != null) {
            adapter.register(observer);
            populate(true);
        }
    }

    private void populate(boolean reuse) {
        if (adapter == null) {
            row.removeAllViews();
            return;
        }
        int count = adapter.getCount();
        // Old children are copied out before removeAllViews so they can be handed back by index.
        View[] old = new View[row.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = row.getChildAt(i);
        }
        row.removeAllViews();
        for (int i = 0; i < count; i++) {
            // With reuse, item i gets the view that was at index i, whatever item it showed
            // before; old views beyond count are dropped.
            View convert = reuse && i < old.length ? old[i] : null;
            View v = adapter.getView(i, convert);
            // A null view leaves no slot, so later items move left.
            if (v != null) {
                // A view still inside another LinearLayout is detached first, since addView
                // refuses a child that already has a parent.
                if (v.getParent() instanceof LinearLayout) {
                    ((LinearLayout) v.getParent()).removeView(v);
                }
                row.addView(v);
            }
        }
    }
}
