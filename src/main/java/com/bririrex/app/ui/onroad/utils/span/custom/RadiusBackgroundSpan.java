/*
 * Replaces the covered text with a rounded rectangle in bgColor and draws the same text over it in
 * textColor, optionally at its own fontSize. Setters return this and ignore null, so callers can
 * chain optional values. getSize reserves the width and draw paints into it, and both measure with
 * a TextPaint copy sized by getCustomTextPaint.
 */
package com.bririrex.app.ui.onroad.utils.span.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {

    /**
     * -1 means keep the text size of the paint passed in by the layout.
     */
    private int fontSize = -1;
    private int textColor;
    private int bgColor;
    private int margin;
    private int padding;
    private int radius;

    public RadiusBackgroundSpan() {
        // 默认构造函数
    }

    public RadiusBackgroundSpan(int fontSize, int margin, int radius, int textColor, int bgColor) {
        this.fontSize = fontSize;
        this.margin = margin;
        this.radius = radius;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    public RadiusBackgroundSpan setFontSize(Integer fontSize) {
        if (fontSize != null) {
            this.fontSize = fontSize;
        }
        return this;
    }

    public RadiusBackgroundSpan setMargin(Integer margin) {
        if (margin != null) {
            this.margin = margin;
        }
        return this;
    }

    public RadiusBackgroundSpan setPadding(Integer padding) {
        if (padding != null) {
            this.padding = padding;
        }
        return this;
    }

    public RadiusBackgroundSpan setTextColor(Integer textColor) {
        if (textColor != null) {
            this.textColor = textColor;
        }
        return this;
    }

    public RadiusBackgroundSpan setBgColor(Integer bgColor) {
        if (bgColor != null) {
            this.bgColor = bgColor;
        }
        return this;
    }

    public RadiusBackgroundSpan setRadius(Integer radius) {
        if (radius != null) {
            this.radius = radius;
        }
        return this;
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        TextPaint textPaint = getCustomTextPaint(paint);
        float textPaintWidth = textPaint.measureText(text, start, end);
        // Reserved width is the measured text plus a margin on each side: 40 px of text with
        // margin 8 gives 56 px.
        return (int) textPaintWidth + margin * 2;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        TextPaint textPaint = getCustomTextPaint(paint);
        float textPaintWidth = textPaint.measureText(text, start, end);
        int textWidth = (int) textPaintWidth;
        RectF rect = new RectF();
        // The background is inset by margin from the line's top and bottom, and starts margin to
        // the right of x.
        rect.top = top + margin;
        rect.bottom = bottom - margin;
        rect.left = (int) (x + margin);
        rect.right = rect.left + textWidth + margin;

        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        textPaint.setColor(textColor);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.ascent + fontMetrics.descent;
        // offY shifts the baseline so the text's vertical center sits at the line's middle: with
        // top 0, bottom 40, ascent -20 and descent 5, fontTotalHeight is -15 and the text is drawn
        // at baseline 20 + 7.5 = 27.5.
        int offY = (int) (y + fontTotalHeight / 2 - (top + bottom) / 2);
        // Horizontally the text is centered in the rectangle, which is textWidth + margin wide:
        // with margin 8 the rectangle spans x + 8 to x + 16 + textWidth, and the text starts at x
        // + 4 + 8 = x + 12, leaving 4 px on each side.
        canvas.drawText(text, start, end, x + ((int) ((rect.right - rect.left - textWidth) / 2) + margin), y - offY, textPaint);
    }



    private TextPaint getCustomTextPaint(Paint srcPaint) {
        // Working on a copy lets fontSize and textColor apply to this span's text only.
        TextPaint paint = new TextPaint(srcPaint);
        if (fontSize != -1) {
            paint.setTextSize(fontSize);
        }
        return paint;
    }
}
