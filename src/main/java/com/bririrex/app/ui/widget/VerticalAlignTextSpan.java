/*
 * A replacement span draws its text range, optionally at its own size in sp, centred vertically in
 * the line box instead of sitting on the shared baseline. Measuring and drawing both use the same
 * copied paint, so the reported width matches the drawn text.
 */
package com.bririrex.app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bririrex.app.VApplication;

import javax.annotation.Nullable;

/**
 * @Description 调整SpannableString 某一段的BaseLine Y轴
 */
public class VerticalAlignTextSpan extends ReplacementSpan {

    public VerticalAlignTextSpan() {
        super();
    }

    public VerticalAlignTextSpan(int fontSizeSp) {
        super();
        this.fontSizeSp = fontSizeSp;
    }

    /**
     * -1 keeps the text size of the paint supplied by the layout. Any other value is multiplied by
     * the app's scaledDensity, e.g. 12sp at 2.0 gives 24px.
     */
    private int fontSizeSp = -1;

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        // Copying means resizing does not change the paint used for the rest of the text.
        TextPaint paint = new TextPaint(srcPaint);
        if(fontSizeSp!=-1){
            DisplayMetrics metrics = VApplication.getContext().getResources().getDisplayMetrics();
            paint.setTextSize(fontSizeSp * metrics.scaledDensity);
        }
        return paint;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        TextPaint textPaint = getCustomTextPaint(paint);
        // fm is left untouched, so the line height still comes from the surrounding text.
        return (int) textPaint.measureText(text, start, end);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        TextPaint textPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // transY is the gap between the glyph centre ((ascent+descent)/2 + y) and the line centre
        // ((top+bottom)/2). Example: y=40, ascent=-20, descent=4, top=0, bottom=50 gives 32-25=7,
        // so the text is drawn at baseline 33.
        int transY = (fm.descent + fm.ascent +y +y) / 2 - (bottom + top) / 2;
        canvas.drawText(text, start, end, x, y - transY, textPaint);
    }
}
