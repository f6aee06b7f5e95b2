/*
 * Draws a page indicator as a rounded rectangle with centered current/total text, taking page data
 * from the base class's indicator options. onMeasure sizes the view to fit the longest label and
 * stores the same bounds in rectF. onDraw fills rectF with the background color and then draws the
 * text. The setters only store values for later measure and draw passes.
 */
package com.bririrex.app.ui.pistore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;
import com.zhpan.indicator.base.BaseIndicatorView;
import com.zhpan.indicator.option.IndicatorOptions;

public class RoundNumbersIndicatorView extends BaseIndicatorView {
    private final Paint mPaint;
    private final RectF rectF;
    private int backgroundColor;
    private int textColor;
    private int textSize;
    private int radius;

    public RoundNumbersIndicatorView(Context context) {
        this(context, null);
    }

    public RoundNumbersIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundNumbersIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundNumbersIndicatorView);

        backgroundColor = typedArray.getColor(R.styleable.RoundNumbersIndicatorView_riBgColor, Color.TRANSPARENT);
        textColor = typedArray.getColor(R.styleable.RoundNumbersIndicatorView_riTextColor, Color.BLACK);
        textSize = typedArray.getDimensionPixelSize(R.styleable.RoundNumbersIndicatorView_riTextSize, DisplayUtils.dip2px(context, 13f));
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundNumbersIndicatorView_riRadius, DisplayUtils.dip2px(context, 20f));

        typedArray.recycle();
        mPaint = new Paint();
        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(backgroundColor);
        canvas.drawRoundRect(rectF, radius, radius, mPaint);

        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);

        IndicatorOptions options = getMIndicatorOptions();

        // Positions are zero-based, so position 0 of 5 pages reads 1/5.
        String text = (options.getCurrentPosition() + 1) + "/" + options.getPageSize();

        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // Centers the text box vertically. With height 60, top -30 and bottom 8, the baseline is
        // (60 - 8 - 30) / 2 + 30 = 41, so the text spans 11 to 49 around the center at 30.
        int baseline = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;

        int measureText = (int) mPaint.measureText(text);
        canvas.drawText(text, (rectF.width() - measureText) / 2, baseline, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        IndicatorOptions options = getMIndicatorOptions();
        mPaint.setTextSize(textSize);
        // Measures pageSize/pageSize (for example 12/12) as the longest label, so the width stays
        // fixed while paging.
        int textWidth = (int) mPaint.measureText(options.getPageSize() + "/" + options.getPageSize()) + getPaddingLeft() + getPaddingRight();
        // Adds vertical padding on top of the height the base class measured.
        int textHeight = getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(textWidth, textHeight);
        // The background bounds match the measured size, so the rounded rectangle covers the whole
        // view.
        rectF.set(0, 0, textWidth, textHeight);
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // Does not call super, so the View's own background stays as it is and only the fill color
        // of the rounded rectangle changes.
        this.backgroundColor = backgroundColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
