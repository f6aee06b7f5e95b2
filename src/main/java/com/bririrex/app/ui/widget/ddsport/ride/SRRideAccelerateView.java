/*
 * Draws a one-row HUD gauge. It has six progress segments from the left edge, a motorcycle image
 * over the first segment, a text readout in the middle and an icon on the right edge. Bitmaps are
 * decoded once in init, and onSizeChanged sizes every destination rectangle as a fraction of the
 * width. setCurrentAccelerate advances a counter, and onDraw picks each segment's bitmap from it.
 */
package com.bririrex.app.ui.widget.ddsport.ride;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.vcameraclient.R;

/**
 *  v2 HUD 加速度的布局view
 */
public class SRRideAccelerateView extends View {

    private Bitmap icon;
    private final Rect iconSrc = new Rect();
    private final RectF iconDst = new RectF();
    /**
     * progress0 is the unlit segment; progress1, progress2 and progress3 are the lit images for
     * the first, second and all later segments.
     */
    private Bitmap progress0, progress1, progress2, progress3;
    private final Rect progressSrc = new Rect();
    private final RectF progressDst1 = new RectF();
    private final RectF progressDst2 = new RectF();
    private final RectF progressDst3 = new RectF();
    private final RectF progressDst4 = new RectF();
    private final RectF progressDst5 = new RectF();
    private final RectF progressDst6 = new RectF();
    private final Paint bitmapPaint = new Paint();
    /**
     * Count of consecutive setCurrentAccelerate calls with positive inputs; it has no upper limit,
     * and from 6 upward all six segments are lit.
     */
    private int progress;
    private Bitmap iconVehicle;
    private final Rect vehicleSrc = new Rect();
    private final RectF vehicleDst = new RectF();
    private String value = "0";
    private String unit = "s";
    private final Paint textPaint = new Paint();
    private final PointF textPoint = new PointF();

    public SRRideAccelerateView(Context context) {
        this(context, null);
    }

    public SRRideAccelerateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRRideAccelerateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_accelerate);
        iconSrc.set(0, 0, icon.getWidth(), icon.getHeight());

        progress0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_progress0);
        progress1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_progress1);
        progress2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_progress2);
        progress3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_progress3);
        // The source rect taken from progress0 is reused when drawing all four segment bitmaps.
        progressSrc.set(0, 0, progress0.getWidth(), progress0.getHeight());

        iconVehicle = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_sr_ride_motorcycle);
        vehicleSrc.set(0, 0, iconVehicle.getWidth(), iconVehicle.getHeight());

        bitmapPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(icon, iconSrc, iconDst, bitmapPaint);
        String src = value + unit;
        canvas.drawText(src, textPoint.x, textPoint.y, textPaint);

        // Each segment asks getProgressBitmap with its own index, lit left to right as progress
        // grows.
        canvas.drawBitmap(getProgressBitmap(0), progressSrc, progressDst1, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(1), progressSrc, progressDst2, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(2), progressSrc, progressDst3, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(3), progressSrc, progressDst4, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(4), progressSrc, progressDst5, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(5), progressSrc, progressDst6, bitmapPaint);

        // Drawn last so the vehicle sits over the first segment.
        canvas.drawBitmap(iconVehicle, vehicleSrc, vehicleDst, bitmapPaint);
    }

    /**
     * Example with progress 3: segments 0, 1 and 2 get progress1, progress2 and progress3, and
     * segments 3 to 5 get progress0.
     */
    private Bitmap getProgressBitmap(int index) {
        return (progress > index)
                ? (index == 0) ? progress1 : (index == 1) ? progress2 : progress3
                : progress0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        iconDst.set(0f, 0f, w * 0.138f, w * 0.07f);
        // Flush with the right edge and vertically centered; at w = 1000 and h = 100 it spans x
        // 862 to 1000 and y 15 to 85.
        iconDst.offset(w - iconDst.width(), (h - iconDst.height()) / 2.0f);

        // Segments are 10.4% wide but step only 9.1%, so neighbours overlap; at w = 1000 the first
        // spans 0 to 104 and the sixth 455 to 559.
        float progressOffset = w * 0.091f;
        progressDst1.set(0f, 0f, w * 0.104f, w * 0.0471f);
        progressDst1.offset(0f, (h - progressDst1.height()) / 2.0f);
        progressDst2.set(progressDst1);
        progressDst2.offset(progressOffset, 0f);
        progressDst3.set(progressDst2);
        progressDst3.offset(progressOffset, 0f);
        progressDst4.set(progressDst3);
        progressDst4.offset(progressOffset, 0f);
        progressDst5.set(progressDst4);
        progressDst5.offset(progressOffset, 0f);
        progressDst6.set(progressDst5);
        progressDst6.offset(progressOffset, 0f);

        float vehicleHeight = progressDst1.height();
        // Same height as a segment, with the width keeping the image's aspect ratio, anchored at
        // the first segment's top-left.
        vehicleDst.set(0f, 0f, vehicleHeight * vehicleSrc.width() / (float) vehicleSrc.height(), vehicleHeight);
        vehicleDst.offset(progressDst1.left, progressDst1.top);

        textPaint.setTextSize(w * 0.125f);
        Rect textRect = new Rect();
        String src = value + unit;
        textPaint.getTextBounds(src, 0, src.length(), textRect);
        // Text centers in the gap between the sixth segment and the icon, x = (862 - 559) / 2 +
        // 559 = 710.5 at w = 1000. The baseline drops by half the measured text height to center
        // it vertically. Only the height of the text measured at resize is used.
        textPoint.set((iconDst.left - progressDst6.right) / 2f + progressDst6.right, h / 2f + textRect.height() / 2f);
    }

    /**
     * Each call with both values positive adds one to progress, and any zero or negative value
     * resets it. The number shown is that count, not current or max, so three positive calls show
     * 3s and light three segments.
     */
    public void setCurrentAccelerate(float current, float max) {
        if (current > 0 && max > 0) {
            progress++;
        } else {
            progress = 0;
        }
        value = String.valueOf(progress);
        invalidate();
    }

}
