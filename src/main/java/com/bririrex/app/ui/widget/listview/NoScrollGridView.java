/*
 * Gives the full-height grid of the gridview package a second name in this package; each
 * constructor only passes its arguments to the matching parent constructor and adds nothing of its
 * own.
 */
package com.bririrex.app.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

/** The full-height grid (gridview.NoScrollGridView) under the name the list layouts use. */
public class NoScrollGridView extends com.bririrex.app.ui.widget.gridview.NoScrollGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
