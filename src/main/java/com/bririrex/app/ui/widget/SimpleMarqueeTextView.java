/*
 * A TextView that always reports itself as focused, so a marquee can scroll without the view
 * holding real focus.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SimpleMarqueeTextView extends AppCompatTextView {
    public SimpleMarqueeTextView(Context context) {
        super(context);
    }

    public SimpleMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView runs a marquee only for a focused or selected view, so this is what starts the
     * scrolling.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
