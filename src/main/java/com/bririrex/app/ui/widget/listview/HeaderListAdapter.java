package com.bririrex.app.ui.widget.listview;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.BaseAdapter;

/**
 * Adapter of a HeaderListView: tells the list when its data changed and how tall its rows are,
 * so the list can take only the height its content needs.
 */
public abstract class HeaderListAdapter extends BaseAdapter {
    OnDataChangedListener dataChangedListener;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (dataChangedListener != null) {
            dataChangedListener.onDataChange(this);
        }
    }

    /**
     * The list's height: the headers and footers (otherStuffHeight) plus every row measured at
     * its natural height, at most availableHeight.
     */
    public int getMeasuredHeight(int availableHeight, int otherStuffHeight) {
        int total = otherStuffHeight;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getCount() && total < availableHeight; i++) {
            View row = getView(i, null, null);
            row.measure(unspecified, unspecified);
            total += row.getMeasuredHeight();
        }
        return Math.min(total, availableHeight);
    }
}
