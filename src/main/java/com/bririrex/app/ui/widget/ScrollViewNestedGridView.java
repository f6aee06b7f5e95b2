package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bririrex.app.ui.widget.gridview.NoScrollGridView;

/** A grid inside a ScrollView: measured as tall as all its rows (see NoScrollGridView). */
public class ScrollViewNestedGridView extends NoScrollGridView {

    public ScrollViewNestedGridView(Context context) {
        super(context);
    }

    public ScrollViewNestedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewNestedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
