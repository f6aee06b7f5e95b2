/*
 * Draws one emoji image from a drawable resource inside text, as a square of the given pixel size.
 * The drawable is loaded on first request and cached, and drawing passes the superclass a line
 * band narrowed equally at top and bottom.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.bririrex.app.VApplication;

import java.lang.ref.WeakReference;

public class EmojiconSpan extends DynamicDrawableSpan {

    private final WeakReference<Context> weakContext;
    private final int mResourceId;
    private final int mSize;
    private Drawable mDrawable;

    public EmojiconSpan(Context context, int resourceId, int size) {
        super();
        weakContext = new WeakReference<Context>(context);
        mResourceId = resourceId;
        mSize = size;
    }

    /**
     * Example: a line with bottom - top = 60 and mSize 40 gives offset (60 - 40) / 2 - 4 = 6, so
     * the superclass sees top + 6 and bottom - 6.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        int offset = (bottom - top - mSize) / 2 - 4;
        super.draw(canvas, text, start, end, x, top + offset, y, bottom - offset, paint);
    }

    /**
     * Falls back to the application context once the weak reference is cleared. If loading throws,
     * mDrawable stays null, null is returned, and the next call tries again.
     */
    @Override
    public Drawable getDrawable() {
        if (mDrawable == null) {
            try {
                Context context = weakContext.get();
                if (context == null) {
                    context = VApplication.getContext();
                }
                mDrawable = context.getResources().getDrawable(mResourceId);
                mDrawable.setBounds(0, 0, mSize, mSize);
            } catch (Exception e) {
                // swallow
            }
        }
        return mDrawable;
    }

}
