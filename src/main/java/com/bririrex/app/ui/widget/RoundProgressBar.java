/*
 * Draws a progress gauge from fields set in XML or by setMax and setProgress: a full ring in
 * roundColor, then an arc or a filled wedge in roundProgressColor starting at twelve o'clock,
 * then, for the ring style only, a centred percentage. One Paint serves all three parts, so each
 * part sets the style, width and colour it needs. The setters are synchronized and use
 * postInvalidate, so they can be called off the main thread.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.vcameraclient.R;

/**
 * A ring (style 0) or a filled pie (style 1) showing progress out of max, with the percentage
 * (and progressTextUnit) in the middle when textIsDisplayable.
 */
public class RoundProgressBar extends View {
    public static final int STROKE = 0;
    public static final int FILL = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int roundColor = 0xFFE0E0E0;
    private int roundProgressColor = 0xFF3F8CFF;
    private int textColor = 0xFF3F8CFF;
    private float textSize;
    private float roundWidth;
    private int max = 100;
    private int progress;
    private boolean textIsDisplayable = true;
    private int style = STROKE;
    private String textUnit = "%";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = getResources().getDisplayMetrics().density;
        // Text defaults to 15sp and the stroke to 5dp, both turned into pixels.
        textSize = 15 * getResources().getDisplayMetrics().scaledDensity;
        roundWidth = 5 * d;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
            roundColor = ta.getColor(R.styleable.RoundProgressBar_roundColor, roundColor);
            roundProgressColor = ta.getColor(R.styleable.RoundProgressBar_roundProgressColor, roundProgressColor);
            textColor = ta.getColor(R.styleable.RoundProgressBar_progressTextColor, textColor);
            textSize = ta.getDimension(R.styleable.RoundProgressBar_progressTextSize, textSize);
            roundWidth = ta.getDimension(R.styleable.RoundProgressBar_roundProgressWidth, roundWidth);
            max = ta.getInteger(R.styleable.RoundProgressBar_roundProgressMax, max);
            textIsDisplayable = ta.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, textIsDisplayable);
            // Any value other than FILL draws the ring style.
            style = ta.getInt(R.styleable.RoundProgressBar_style, style);
            String unit = ta.getString(R.styleable.RoundProgressBar_progressTextUnit);
            if (unit != null) {
                textUnit = unit;
            }
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is taken off so that the stroke, which is centred on the circle, stays
        // inside the view. Example: 100 x 80 px with a 10 px stroke gives radius 40 - 5 = 35.
        float radius = Math.min(cx, cy) - roundWidth / 2;
        // The view is too small to draw anything.
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(roundProgressColor);
        // Example: progress 25 of 100 sweeps 90 degrees clockwise from -90, the top; max 0 gives
        // no arc instead of a division by zero.
        float sweep = max > 0 ? 360f * progress / max : 0;
        if (style == FILL) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // At zero progress no wedge is drawn; useCenter true joins the arc ends to the centre.
            if (progress != 0) {
                canvas.drawArc(oval, -90, sweep, true, paint);
            }
        } else {
            // Round caps extend each end of the arc by half the stroke width.
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawArc(oval, -90, sweep, false, paint);
        }

        if (textIsDisplayable && style == STROKE) {
            // Truncated, not rounded: 2 of 3 shows 66.
            int percent = max > 0 ? (int) (progress * 100f / max) : 0;
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on cy.
            canvas.drawText(percent + textUnit, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** Sets the progress (clamped to 0..max); may be called from any thread. */
    public synchronized void setProgress(int progress) {
        // Clamped against the current max: with max 100, 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }
}
