package com.bririrex.app.ui.widget.gridview.StickyGrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a StickyGridHeadersGridView: items next to each other with the same header id form
 * a section under one header view.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
