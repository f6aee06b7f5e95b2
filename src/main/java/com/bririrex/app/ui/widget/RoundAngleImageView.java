/*
 * Clips the drawn image to a rounded rectangle covering the whole view, with corner radii taken
 * from XML or set to 5dp.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bririrex.vcameraclient.R;

/** An ImageView with rounded corners (roundWidth x roundHeight, default 5dp). */
public class RoundAngleImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float roundWidth;
    private float roundHeight;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 5 * density turns 5dp into pixels, e.g. 15 px at density 3; XML values replace it.
        roundWidth = roundHeight = 5 * getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            roundWidth = ta.getDimension(R.styleable.RoundAngleImageView_roundWidth, roundWidth);
            roundHeight = ta.getDimension(R.styleable.RoundAngleImageView_roundHeight, roundHeight);
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so it follows resizes without a
        // size-change hook.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
        // Restoring to the saved count removes the clip before anything else is drawn on this
        // canvas.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
