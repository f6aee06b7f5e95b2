package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bririrex.app.ui.util.DisplayUtils;

/**
 * Background of a timeline list (the journey list): a thin vertical line through the items'
 * indicator points, from the top of the list to its bottom, in the colour given by setColor.
 */
public class ListViewDrawable extends Drawable {
    /** Left edge to the line, in dp: the centre of the items' indicator points. */
    private static final float LINE_X_DP = 24f;
    private static final float LINE_WIDTH_DP = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineX;

    public ListViewDrawable(Context context) {
        lineX = DisplayUtils.dip2px(context, LINE_X_DP);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, DisplayUtils.dip2px(context, LINE_WIDTH_DP)));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawLine(b.left + lineX, b.top, b.left + lineX, b.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
