/*
 * Draws a filled circular pie for download progress: a wedge starting at 12 o'clock covers the
 * completed fraction in the progress paint, and the rest of the circle is filled with the
 * background paint. setProgress stores the value, turns it into a sweep angle and asks for a
 * redraw with postInvalidate. onDraw reads only the sweep angle. Every constructor stores the
 * context before init, because init reads both colors from resources through it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.vcameraclient.R;

public class MusicDownloadProgressView extends View {
    private Paint bgPaint;
    private Paint progressPaint;
    private Context context;
    /**
     * Degrees of the completed wedge, set only by setProgress; progress 0 gives an all-background
     * circle.
     */
    private float sweepAngle = 0;

    private int bgColor;
    private int progressColor;

    private int pogress;
    private int progress;// 进度
    private boolean isDownload;
    public MusicDownloadProgressView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MusicDownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MusicDownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        bgColor = context.getResources().getColor(R.color.color_323F59_70);
        progressColor = context.getResources().getColor(R.color.comm_transparent_00);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Both arcs use the full view bounds as the oval and start at -90 degrees (the top).
        // useCenter true makes them pie slices, and the second arc begins where the first ends, so
        // the two together always span 360 degrees.
        canvas.drawArc(0,0,getWidth(),getHeight(),-90,sweepAngle,true,progressPaint );
        canvas.drawArc(0,0,getWidth(),getHeight(),-90+sweepAngle,360-sweepAngle,true,bgPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        isDownload = true;
        // Percent to degrees, for example progress 25 gives 25 / 100 * 360 = 90 degrees, a quarter
        // circle.
        sweepAngle = ((progress * 1.0f) / 100 * 360);
        postInvalidate();
    }
}
