// Stand-in for the Shape library (not served): TextView drawn on the shape (GradientDrawable) that its layout attributes describe.
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.ShapeAttrs;

public class ShapeTextView extends AppCompatTextView {
    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShapeAttrs.apply(this, attrs);
        ColorStateList text = ShapeAttrs.textColor(context, attrs);
        if (text != null) setTextColor(text);
    }
}
