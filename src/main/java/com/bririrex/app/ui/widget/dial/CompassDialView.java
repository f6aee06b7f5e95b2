/*
 * Draws a fixed outer ring and a fixed pointer at the top, with a tick ring and N/E/S/W letters
 * between them that are rotated by minus the heading, plus the rounded heading at the centre.
 * setRotate stores the heading, normalised into 0..360, and asks for a redraw; onDraw works out
 * all sizes from the smaller side of the view each time. letterPaint is shared by the letters and
 * the centre text, and its size is set through setTextScale, which subclasses can call.
 */
package com.bririrex.app.ui.widget.dial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Compass dial: a ring with a tick every 10° and the N/E/S/W letters that turns so the heading
 * (degrees clockwise from north) stands under the fixed pointer at the top.
 */
public class CompassDialView extends View {
    private static final String[] LETTERS = {"N", "E", "S", "W"};

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Protected and sized only through setTextScale, so subclasses can scale the text; onDraw
     * changes its colour and sets it back to white before the centre text.
     */
    protected final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();
    private float heading;

    public CompassDialView(Context context) {
        this(context, null);
    }

    public CompassDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x88FFFFFF);
        tickPaint.setColor(Color.WHITE);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setFakeBoldText(true);
        pointerPaint.setColor(0xFFFF5A36);
        setTextScale(1f);
    }

    protected void setTextScale(float scale) {
        // 11sp times the scale, e.g. scale 1.5 gives 16.5sp.
        letterPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()) * scale);
    }

    /** The heading in degrees clockwise from north. */
    public void setRotate(float direction) {
        // The double modulo maps any value into 0..360: -90 → 270, 725 → 5.
        heading = ((direction % 360) + 360) % 360;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        // The view is square, using the smaller side that the specs allow, with a default of
        // 100dp.
        int size = Math.min(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f * 0.9f;
        ringPaint.setStrokeWidth(size * 0.02f);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.save();
        // Turning the canvas back by the heading brings that bearing to the top; at heading 90 the
        // ring turns 90° anticlockwise so E sits under the pointer.
        canvas.rotate(-heading, cx, cy);
        tickPaint.setStrokeWidth(size * 0.01f);
        // Thirty-six ticks; the four at multiples of 90 are twice as long and carry a letter.
        for (int d = 0; d < 360; d += 10) {
            float len = d % 90 == 0 ? size * 0.08f : size * 0.04f;
            canvas.save();
            // Each tick and letter is drawn at 12 o'clock and rotated into place, so the letters
            // read along the radius, below their tick.
            canvas.rotate(d, cx, cy);
            canvas.drawLine(cx, cy - radius, cx, cy - radius + len, tickPaint);
            if (d % 90 == 0) {
                letterPaint.setColor(d == 0 ? 0xFFFF5A36 : Color.WHITE);
                // d / 90 gives 0..3 for the four cardinal ticks, matching the order of LETTERS.
                canvas.drawText(LETTERS[d / 90], cx, cy - radius + len + letterPaint.getTextSize() * 1.1f, letterPaint);
            }
            canvas.restore();
        }
        // Restoring before the pointer keeps the pointer fixed while the ring turns.
        canvas.restore();
        float half = size * 0.04f;
        pointer.reset();
        // A small triangle that sits above the ring and points down through it at the top.
        pointer.moveTo(cx - half, cy - radius - half * 1.5f);
        pointer.lineTo(cx + half, cy - radius - half * 1.5f);
        pointer.lineTo(cx, cy - radius + half);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
        letterPaint.setColor(Color.WHITE);
        // Math.round can show 360 for a heading of 359.5 or more; the /3 offset roughly centres
        // the text vertically.
        canvas.drawText(Math.round(heading) + "°", cx, cy + letterPaint.getTextSize() / 3, letterPaint);
    }
}
