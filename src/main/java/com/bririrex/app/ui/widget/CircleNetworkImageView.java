/*
 * Extends VNetworkImageView with circle styling at two levels. decorate() adds circleCrop to the
 * Glide request passed to it, so the loaded image is already round. onDraw also clips whatever the
 * base class draws to a circle inside the border, over an optional filled background, and then
 * strokes the border ring. Unlike the plain circle view, the border and background attributes here
 * have no fallback names.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bririrex.vcameraclient.R;
import com.bumptech.glide.RequestBuilder;

/**
 * Round network image (an avatar): the picture is clipped to a circle over an optional
 * background colour, with an optional border ring (cn_background_color, cn_border_color,
 * cn_border_width).
 */
public class CircleNetworkImageView extends VNetworkImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderColor = Color.WHITE;
    private int borderWidth;
    private int backgroundColor = Color.TRANSPARENT;

    public CircleNetworkImageView(Context context) {
        this(context, null);
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleNetworkImageView, defStyleAttr, 0);
            borderWidth = ta.getDimensionPixelSize(R.styleable.CircleNetworkImageView_cn_border_width, 0);
            borderColor = ta.getColor(R.styleable.CircleNetworkImageView_cn_border_color, borderColor);
            backgroundColor = ta.getColor(R.styleable.CircleNetworkImageView_cn_background_color, backgroundColor);
            ta.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStyle(Paint.Style.FILL);
        // Centre-crop fills the whole square, so the circular clip trims only the corners and
        // leaves no empty bands.
        setScaleType(ScaleType.CENTER_CROP);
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
    protected RequestBuilder<Drawable> decorate(RequestBuilder<Drawable> request) {
        return request.circleCrop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Here radius is the outer edge, and the picture circle is radius minus the border: an
        // 80x80 view with a 6px border clips the picture to radius 34.
        float radius = Math.min(cx, cy);
        // A view with no size draws nothing.
        if (radius <= 0) {
            return;
        }
        if (Color.alpha(backgroundColor) != 0) {
            backPaint.setColor(backgroundColor);
            canvas.drawCircle(cx, cy, radius - borderWidth, backPaint);
        }
        clip.reset();
        clip.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        int save = canvas.save();
        // The clip is restored before the border is drawn, so the ring is not cut by it.
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // Centring the stroke at radius minus half its width fills the band from the picture's
            // edge to the view's edge: with radius 40 and a 6px border, the ring is drawn at 37
            // and covers 34 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
