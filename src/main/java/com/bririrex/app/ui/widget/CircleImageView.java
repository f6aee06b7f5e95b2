/*
 * Draws the normal AppCompatImageView content clipped to the largest circle that fits inside the
 * border. The border width and colour come from border_width and border_color, falling back to
 * rStrokeWidth and rStrokeColor; without either they default to zero width and white. onDraw fills
 * the background circle, draws the image through a circular clip, and then strokes the ring in the
 * band between that circle and the view's edge.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bririrex.vcameraclient.R;

/**
 * An ImageView clipped to a circle, over an optional background colour and under an optional
 * border ring (border_color/border_width, or rStrokeColor/rStrokeWidth; background_color).
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderColor = Color.WHITE;
    private int borderWidth;
    private int backColor = Color.TRANSPARENT;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
            // The rStroke value serves only as the default of the outer lookup, so border_width
            // wins when both attributes are set.
            borderWidth = ta.getDimensionPixelSize(R.styleable.CircleImageView_border_width,
                    ta.getDimensionPixelSize(R.styleable.CircleImageView_rStrokeWidth, 0));
            borderColor = ta.getColor(R.styleable.CircleImageView_border_color,
                    ta.getColor(R.styleable.CircleImageView_rStrokeColor, borderColor));
            backColor = ta.getColor(R.styleable.CircleImageView_background_color, backColor);
            ta.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // r is the inner radius; for example, a 100x80 view with a 4px border gives a centre of
        // 50,40 and r of 36.
        float r = Math.min(cx, cy) - borderWidth;
        // When the border is at least half the smaller side, nothing is drawn at all, not even the
        // image.
        if (r <= 0) {
            return;
        }
        if (Color.alpha(backColor) != 0) {
            backPaint.setColor(backColor);
            canvas.drawCircle(cx, cy, r, backPaint);
        }
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        // Saving and restoring confines the clip to the image, so the border drawn afterwards is
        // not cut away.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its radius, so r plus half the width fills exactly the band
            // from r to the view edge: with r 36 and a 4px border, the ring is drawn at 38 and
            // covers 36 to 40.
            canvas.drawCircle(cx, cy, r + borderWidth / 2f, borderPaint);
        }
    }
}
