package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The round play button over a video: a translucent disc with a white ring and a play triangle;
 * it shows pressed while touched.
 */
public class CircleLoadPlayView extends View {
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();

    public CircleLoadPlayView(Context context) {
        this(context, null);
    }

    public CircleLoadPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(0x66000000);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xFFFFFFFF);
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        trianglePaint.setColor(0xFFFFFFFF);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        int size = Math.min(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        discPaint.setAlpha(isPressed() ? 0xAA : 0x66);
        canvas.drawCircle(cx, cy, r, discPaint);
        canvas.drawCircle(cx, cy, r, ringPaint);
        float t = r * 0.45f;
        triangle.reset();
        triangle.moveTo(cx - t * 0.6f, cy - t);
        triangle.lineTo(cx + t, cy);
        triangle.lineTo(cx - t * 0.6f, cy + t);
        triangle.close();
        canvas.drawPath(triangle, trianglePaint);
    }
}
