/*
 * Draws an image clipped to a shape, then an optional border stroke on a path inset by half the
 * border width, then an optional decoration at its intrinsic size in one corner. buildPath
 * rewrites the shared path and rect from the current size on every draw: first with no inset for
 * the clip, then inset for the border. Shape, side count, radii and decoration are read from XML
 * only; border colour and width have setters that redraw.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bririrex.vcameraclient.R;

/**
 * An ImageView cut to a shape: shape 0 a rectangle with corners radius_x/radius_y, 1 a circle,
 * 2 a regular polygon of `sides` sides; with an optional border and a decoration drawable
 * (decorations_src) in the corner given by decorations_direction (0 top-left, 1 top-right,
 * 2 bottom-left, 3 bottom-right).
 */
public class EffectiveShapeView extends AppCompatImageView {
    public static final int SHAPE_RECT = 0;
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_POLYGON = 2;

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shape = SHAPE_RECT;
    private int sides = 6;
    private float radiusX;
    private float radiusY;
    private Drawable decoration;
    private int decorationDirection;
    private int borderColor = Color.WHITE;
    private int borderWidth;

    public EffectiveShapeView(Context context) {
        this(context, null);
    }

    public EffectiveShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectiveShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EffectiveShapeView);
            shape = ta.getInt(R.styleable.EffectiveShapeView_shape, shape);
            // At least 3 sides; the default is 6.
            sides = Math.max(3, ta.getInt(R.styleable.EffectiveShapeView_sides, sides));
            radiusX = ta.getDimension(R.styleable.EffectiveShapeView_radius_x, 0);
            // radius_y falls back to radius_x, so one attribute alone gives evenly rounded
            // corners.
            radiusY = ta.getDimension(R.styleable.EffectiveShapeView_radius_y, radiusX);
            decoration = ta.getDrawable(R.styleable.EffectiveShapeView_decorations_src);
            decorationDirection = ta.getInt(R.styleable.EffectiveShapeView_decorations_direction, 0);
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

    private void buildPath(float inset) {
        path.reset();
        // The inset shrinks the rect by the same amount on every side.
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (shape == SHAPE_CIRCLE) {
            // A circle whose diameter is the shorter side, centred in the rect.
            path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        } else if (shape == SHAPE_POLYGON) {
            float r = Math.min(rect.width(), rect.height()) / 2;
            for (int i = 0; i < sides; i++) {
                // The first vertex points straight up at -π/2, and each next one is 2π/sides
                // further clockwise on screen; a hexagon steps 60 degrees.
                double a = -Math.PI / 2 + 2 * Math.PI * i / sides;
                float x = (float) (rect.centerX() + r * Math.cos(a));
                float y = (float) (rect.centerY() + r * Math.sin(a));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // Joins the last vertex back to the first.
            path.close();
        } else {
            // Any shape value other than 1 or 2 gets the rounded rectangle.
            path.addRoundRect(rect, radiusX, radiusY, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the decoration, while the view has no size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        buildPath(0);
        int save = canvas.save();
        canvas.clipPath(path);
        // The image is drawn inside the clip.
        super.onDraw(canvas);
        // Restored before the border and the decoration, so neither is clipped to the shape.
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            // Half-width inset keeps the stroke inside the view: with a width of 4, the path lies
            // 2 px in and the stroke covers 0 to 4.
            buildPath(borderWidth / 2f);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(path, borderPaint);
        }
        if (decoration != null) {
            int w = decoration.getIntrinsicWidth();
            int h = decoration.getIntrinsicHeight();
            // Directions 1 and 3 put the decoration at the right edge, all others at the left.
            int left = decorationDirection == 1 || decorationDirection == 3 ? getWidth() - w : 0;
            // Any value of 2 or more goes to the bottom. Example: direction 3 with a 24x24
            // drawable on a 100x100 view gives bounds 76, 76, 100, 100.
            int top = decorationDirection >= 2 ? getHeight() - h : 0;
            decoration.setBounds(left, top, left + w, top + h);
            decoration.draw(canvas);
        }
    }
}
