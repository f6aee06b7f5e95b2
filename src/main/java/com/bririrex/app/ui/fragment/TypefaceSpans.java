/*
 * Static factory that wraps a given Typeface in a new TypefaceSpan for styled text.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public abstract class TypefaceSpans {

    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
