/*
 * Draws a thin stroked arc that starts at the top and grows clockwise with progress, closing into
 * a full circle at 100. setProgress turns a percentage into a sweep angle and requests a redraw,
 * and onDraw draws that arc inside the view bounds inset by one pixel.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

/**
 * Description:自定义圆形进度条
 */

public class VideoSaveProgressView extends View {
    private Context context;
    /**
     * Field initializers run before the constructor body, so the colour is resolved before
     * initPaint uses it.
     */
    private int circleColor = getResources().getColor(R.color.color_E60A14);
    //圆弧画笔
    private Paint circlePaint;
    private final float MAX_SWEEPANGLE = 360F;
    private float sweepAngle = 0F;


    public VideoSaveProgressView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public VideoSaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(DisplayUtils.dip2px(context, 1F));
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 1;
        float right = getWidth() - 1;
        float top = 1;
        float buttom = getHeight() - 1;
        RectF oval = new RectF(left, top, right, buttom);
        // Starting at -90 degrees puts the arc's start at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(oval, -90F, sweepAngle, false, circlePaint);
    }

    /**
     * 设置当前进度
     * @param progress 当前进度
     *
     */
    public void setProgress(int progress){
        // Example: progress 25 gives 0.25*360 = 90 degrees, a quarter ring. The 1f factor forces
        // float math so values under 100 do not truncate to 0. Values outside 0–100 are not
        // clamped. postInvalidate allows this method to be called from a non-UI thread.
        sweepAngle = 1f*progress/100*MAX_SWEEPANGLE;
        postInvalidate();
    }

}
