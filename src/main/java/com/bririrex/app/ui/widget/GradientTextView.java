/*
 * Fills the text of an AppCompat text view with a two-color linear gradient aimed by an angle
 * attribute. The constructor reads both colors (transparent by default) and the angle from XML.
 * onSizeChanged turns the angle into endpoints across the current bounds and keeps the resulting
 * shader, which onDraw puts on the text paint. Angles turn counterclockwise: 0 runs left to right
 * and 90 runs bottom to top.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bririrex.vcameraclient.R;

/**
 * 渐变色
 */
public class GradientTextView extends AppCompatTextView {
    private int startColor;
    private int endColor;
    /**
     * Degrees in [0, 360); any value read outside that range is reset to 0.
     */
    private int angle;
    private LinearGradient linearGradient;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        startColor = typedArray.getColor(R.styleable.GradientTextView_gtv_startColor, Color.TRANSPARENT);
        endColor = typedArray.getColor(R.styleable.GradientTextView_gtv_endColor, Color.TRANSPARENT);
        angle = typedArray.getInt(R.styleable.GradientTextView_gtv_angle, 0);
        if (angle < 0 || angle >= 360) {
            angle = 0;
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set before super.onDraw so the glyphs are filled with the gradient; before the first
        // size change the field is null and the paint gets no shader.
        getPaint().setShader(linearGradient);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Angle of the view's diagonal in degrees (w=200, h=100 gives about 26.6); it decides
        // whether the gradient line leaves through the side edges or through the top and bottom.
        double k1 = Math.atan((double) h / w) * 180 / Math.PI;
        float startY = h / 2f;
        float startX = w / 2f;
        float endX = 0;
        float endY = 0;

        // Angles of 180 and up reuse the endpoints of angle minus 180 and swap them, so 180 is 0's
        // gradient reversed.
        int tempAngle = angle % 180;
        boolean temp = angle != tempAngle;//true表示第三象限 false 表示第一象限

        if (tempAngle < k1 && tempAngle >= 0) {
            // Shallow angle, left edge to right edge through the center: w=200, h=100 at 20
            // degrees gives detX about 36, so (0,86) to (200,14).
            float detX = (float) (w / 2f * Math.tan(tempAngle * Math.PI / 180));
            startY += detX;
            endY = h / 2f - detX;
            startX = 0;
            endX = w;
        } else if (tempAngle >= k1 && tempAngle < 90f) {
            // Steep angle, bottom edge to top edge through the center: w=200, h=100 at 45 degrees
            // gives detX 50, so (50,100) to (150,0).
            float detX = (float) (h / 2f / Math.tan(tempAngle * Math.PI / 180));
            startY = h;
            endY = 0;
            startX -= detX;
            endX = w / 2f + detX;
        } else if (tempAngle == 90f) {
            startY = h;
            endY = 0;
            endX = startX;
        } else if (90f < tempAngle && tempAngle < 180f - k1) {
            float detX = (float) (h / 2f / Math.tan((180f - tempAngle) * Math.PI / 180));
            startY = h;
            endY = 0;
            startX += detX;
            endX = w / 2f - detX;
        } else if (tempAngle >= 180f - k1) {
            float detX = (float) (w / 2f * Math.tan((180f - tempAngle) * Math.PI / 180));
            startY += detX;
            endY = h / 2f - detX;
            startX = w;
            endX = 0;
        } else {
            startY = 0;
            endY = 0;
            startX = 0;
            endX = 0;
        }
        if (temp) {
            linearGradient = new LinearGradient(endX, endY, startX, startY, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        } else {
            linearGradient = new LinearGradient(startX, startY, endX, endY, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        }
    }
}
