/*
 * Draws a one-row calorie gauge for the HUD. It has six progress segments with a motorcycle image
 * over the first, a kcal readout in the middle and a square icon on the right edge. A caller sets
 * the total with setTotalCalorie and may mark the ride complete with updateFull. It then feeds
 * distance through setCurrentCalorie, which derives the calorie figure, the lit segment count and
 * the text, then redraws.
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

import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.vcameraclient.R;

/**
 *  v2 HUD 卡路里的布局 view
 */
public class SRRideCalorieView extends View {

    private Bitmap icon;
    private final Rect iconSrc = new Rect();
    private final RectF iconDst = new RectF();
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
     * Lit segment count, from the current value divided by one sixth of totalCalorie; segment i is
     * lit when progress > i.
     */
    private int progress;
    private double totalCalorie;
    private Bitmap iconVehicle;
    private final Rect vehicleSrc = new Rect();
    private final RectF vehicleDst = new RectF();
    /**
     * An empty string marks missing data and makes onDraw show -- instead of a number.
     */
    private String value = "0";
    private final String unit = "kcal";
    /**
     * When set, setCurrentCalorie reports the full total regardless of distance.
     */
    private boolean isFull = false;
    private final Paint textPaint = new Paint();
    private final PointF textPoint = new PointF();

    public SRRideCalorieView(Context context) {
        this(context, null);
    }

    public SRRideCalorieView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRRideCalorieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_calorie);
        iconSrc.set(0, 0, icon.getWidth(), icon.getHeight());

        progress0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_progress0);
        progress1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_progress1);
        progress2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_progress2);
        progress3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_progress3);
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
        // The unit is dropped too, so the readout is just --.
        if(value.isEmpty()){
            src = "--";
        }
        canvas.drawText(src, textPoint.x, textPoint.y, textPaint);

        canvas.drawBitmap(getProgressBitmap(0), progressSrc, progressDst1, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(1), progressSrc, progressDst2, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(2), progressSrc, progressDst3, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(3), progressSrc, progressDst4, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(4), progressSrc, progressDst5, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(5), progressSrc, progressDst6, bitmapPaint);

        canvas.drawBitmap(iconVehicle, vehicleSrc, vehicleDst, bitmapPaint);
    }

    /**
     * Segment 0 uses progress1, segment 1 progress2 and segments 2 to 5 progress3 when lit; unlit
     * segments use progress0.
     */
    private Bitmap getProgressBitmap(int index) {
        return (progress > index)
                ? (index == 0) ? progress1 : (index == 1) ? progress2 : progress3
                : progress0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float iconWidth=w * 0.080f;
        iconDst.set(0f, 0f, iconWidth, iconWidth);
        //右对齐
        iconDst.offset(w- iconDst.width(), (h - iconDst.height()) / 2.0f);

        // Segments are 8.3% wide but step only 7.1%, so neighbours overlap. At w = 1000 the first
        // spans 0 to 83 and the sixth 355 to 438, while the icon spans 920 to 1000.
        float progressOffset = w * 0.071f;
        progressDst1.set(0f, 0f, w * 0.083f, w * 0.0376f);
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

        textPaint.setTextSize(w * 0.1f);
        Rect textRect = new Rect();
        String src = value + unit;
        textPaint.getTextBounds(src, 0, src.length(), textRect);
        // Text centers in the gap between the sixth segment and the icon, x = (920 - 438) / 2 +
        // 438 = 679 at w = 1000, with the baseline lowered by half the measured height.
        textPoint.set((iconDst.left - progressDst6.right) / 2f + progressDst6.right, h / 2f + textRect.height() / 2f);
    }

    public void updateFull(boolean full) {
        // No redraw here; the flag only takes effect on the next setCurrentCalorie call.
        isFull = full;
    }

    /**
     * 设置最大卡路里
     * @param totalCalorie 最大卡路里
     */
    public void setTotalCalorie(double totalCalorie) {
        // No redraw here; a value of 0 or less makes the next setCurrentCalorie show --.
        this.totalCalorie = totalCalorie;
    }

    /**
     * kilometer is multiplied by 1000 before dividing by totalDistance, so totalDistance is read
     * in thousandths of kilometer's unit. Example: total 600, kilometer 10 and totalDistance 20000
     * give range 0.5 and current 300. Then 300 / (600 / 6) = 3 lit segments.
     */
    public void setCurrentCalorie(int kilometer, long totalDistance) {
        // Bad input clears the text to -- but leaves progress untouched, so the segments keep
        // their last state.
        if(totalDistance <= 0 || totalCalorie <= 0){
            value = "";
            invalidate();
            return;
        }
        double current;
        if (isFull) {
            current = totalCalorie;
        } else {
            // The ratio is not capped, so a distance past totalDistance gives more than
            // totalCalorie and a progress above 6, which still lights all six segments.
            double range = kilometer * 1000.0f / totalDistance;
            current = totalCalorie * range; //按距离比例计算当前卡路里
        }
        // With isFull the quotient is exactly 6, so every segment is lit.
        progress = (int) NumUtil.roundDecimal(current / (totalCalorie / 6d), 0);
        value = String.valueOf(NumUtil.roundDecimal(current, 1));
        invalidate();
    }

}
