/*
 * An MPAndroidChart MarkerView that shows the highlighted entry's Y value with one decimal and a
 * "V" suffix, placed so that its bottom centre sits on the point. The constructor takes the first
 * TextView found depth-first in the inflated layout. If there is none, it builds a styled one and
 * adds it to the first child when that child is a ViewGroup, else to the marker itself.
 * refreshContent sets the text before calling super, which measures and lays out the marker, so
 * getOffset works with the size of the new text.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Locale;

/**
 * The voltage chart's marker: the selected point's voltage ("12.3V"), drawn centred above the
 * point. The text goes in the layout's first TextView, or in one added here when it has none.
 */
public class ChartMarkView extends MarkerView {
    private final TextView tvContent;

    public ChartMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
        TextView found = findTextView(this);
        if (found == null) {
            found = new TextView(context);
            found.setTextColor(Color.WHITE);
            found.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            found.setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            found.setPadding(pad * 2, pad, pad * 2, pad);
            found.setBackgroundColor(0xCC333333);
            ViewGroup host = getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : this;
            host.addView(found, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        tvContent = found;
    }

    /**
     * A depth-first, pre-order search that returns the first match; the root view itself counts as
     * a match.
     */
    private static TextView findTextView(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findTextView(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Locale.US keeps a dot as the decimal mark whatever the device's locale, so 12.34 shows
        // as "12.3V".
        tvContent.setText(String.format(Locale.US, "%.1fV", e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        MPPointF offset = new MPPointF();
        // Moves the marker left by half its width and up by its full height, so it stands centred
        // above the point.
        offset.x = -getWidth() / 2f;
        offset.y = -getHeight();
        return offset;
    }
}
