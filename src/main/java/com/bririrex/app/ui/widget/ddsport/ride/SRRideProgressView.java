/*
 * Draws a horizontal ride-progress strip: a track icon at the left, a distance label, six segment
 * bitmaps on the right that light up as progress grows, and an optional vehicle bitmap that slides
 * above the segments. onSizeChanged lays out every rectangle as a fraction of the view width.
 * updateIndex turns elapsed and total time into a progress fraction and a lit-segment count, then
 * moves the vehicle and redraws. onDraw only reads these shared fields.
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

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.vcameraclient.R;

import java.math.RoundingMode;

public class SRRideProgressView extends View {
    private Bitmap icon;
    private Bitmap iconVehicle;
    private boolean isShowMotorcycle;
    private final Rect iconSrc = new Rect();
    private final RectF iconDst = new RectF();
    private Bitmap progress0;
    private Bitmap progress1;
    private Bitmap progress2;
    private Bitmap progress3;
    /**
     * One source rect serves all four segment bitmaps, and it is sized from progress0 only.
     */
    private final Rect progressSrc = new Rect();
    private final RectF progressDst1 = new RectF();
    private final RectF progressDst2 = new RectF();
    private final RectF progressDst3 = new RectF();
    private final RectF progressDst4 = new RectF();
    private final RectF progressDst5 = new RectF();
    private final RectF progressDst6 = new RectF();
    private final Paint bitmapPaint = new Paint();

    private final Rect vehicleSrc = new Rect();
    private final RectF vehicleDst = new RectF();

    private String value = "0.0";
    private String unit = "km";
    private final Paint textPaint = new Paint();
    private final PointF textPoint = new PointF();
    /**
     * Number of lit segments, 0 to 6 as progress goes from 0 to 1; segment i is lit when this
     * value exceeds i.
     */
    private int progressIndex;
    /**
     * Fraction of total time elapsed. It is not clamped and feeds the vehicle offset directly.
     */
    private float progress;
    public SRRideProgressView(Context context) {
        this(context, null);
    }

    public SRRideProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRRideProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_track);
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

        // Replaces the "km" default with the unit string chosen by LengthUtils, so the label
        // matches the converted value set in updateIndex.
        unit = getContext().getString(LengthUtils.getKmOrMileUnit());
    }

    /**
     * Segment i is lit when progressIndex > i. Segment 0 then uses progress1, segment 1 uses
     * progress2 and segments 2 to 5 use progress3; unlit segments use progress0. With
     * progressIndex 3, segments 0 to 2 are lit.
     */
    private Bitmap getProgressBitmap(int i){
        if(progressIndex > i){
            if(i == 0){
                return progress1;
            }
            if(i == 1){
                return progress2;
            }
            return progress3;
        }
        return progress0;
    }

    /**
     * Sizes the vehicle from the view width and places it above the first segment with a 0.024w
     * gap. It then slides right by progress times the travel span, so at progress 1 its right edge
     * meets the last segment's right edge. For w = 1000 the span is 981 − 138 − 543 = 300, so
     * progress 0.5 moves it 150 px. It reads progressDst1 and progressDst6, so it needs the layout
     * from onSizeChanged.
     */
    private void updateVehicleBound(){
        int width = getWidth();
        vehicleDst.set(0, 0, 0.138F * width, 0.092F * width);
        vehicleDst.offset(progressDst1.left, progressDst1.top - vehicleDst.height() - width * 0.024F);
        float maxOffset = progressDst6.right - vehicleDst.width() - progressDst1.left;
        vehicleDst.offset(maxOffset * progress, 0);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(icon, iconSrc, iconDst, bitmapPaint);
        canvas.drawText(value + unit, textPoint.x, textPoint.y, textPaint);

        canvas.drawBitmap(getProgressBitmap(0), progressSrc, progressDst1, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(1), progressSrc, progressDst2, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(2), progressSrc, progressDst3, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(3), progressSrc, progressDst4, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(4), progressSrc, progressDst5, bitmapPaint);
        canvas.drawBitmap(getProgressBitmap(5), progressSrc, progressDst6, bitmapPaint);

        // Drawn last so it sits above the segments. The flag is read only here and
        // setShowMotorcycle does not invalidate, so a change appears at the next redraw.
        if(isShowMotorcycle) {
            canvas.drawBitmap(iconVehicle, vehicleSrc, vehicleDst, bitmapPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float iconWidth = 0.08f * w;
        iconDst.set(0, 0, iconWidth, iconWidth);
        iconDst.offset(0, (h - iconWidth) / 2);

        // Segments are 0.083w wide but start every 0.071w, so neighbours overlap slightly. For w =
        // 1000 the lefts are 543, 614, 685, 756, 827 and 898, and the last right edge is 981.
        float space = 0.071f * w ;
        progressDst1.set(0, 0, 0.083f * w , 0.0376f * w );
        progressDst1.offset(0.543f * w , (h - progressDst1.height()) / 2);

        progressDst2.set(progressDst1);
        progressDst2.offset(space, 0);

        progressDst3.set(progressDst2);
        progressDst3.offset(space, 0);

        progressDst4.set(progressDst3);
        progressDst4.offset(space, 0);

        progressDst5.set(progressDst4);
        progressDst5.offset(space, 0);

        progressDst6.set(progressDst5);
        progressDst6.offset(space, 0);

        textPaint.setTextSize(w * 0.1f);
        Rect rect = new Rect();
        String s= value + unit;
        textPaint.getTextBounds(s, 0, s.length(), rect);
        // The label is centred horizontally in the gap between the icon and the first segment; for
        // w = 1000 that is (543 − 80)/2 + 80 = 311.5. Its baseline centres the measured text
        // height on h/2, and that height is measured once here from the text at layout time.
        textPoint.set((progressDst1.left - iconDst.right) / 2 + iconDst.right, h / 2f + rect.height() / 2f);

        // Re-run because the vehicle bounds derive from the segment rects just recomputed.
        updateVehicleBound();
    }

    public void setShowMotorcycle(boolean showMotorcycle) {
        isShowMotorcycle = showMotorcycle;
    }

    /**
     * Updates the progress segments, vehicle position and distance text.
     *
     * @param timeSec  elapsed time
     * @param timTotal total time; nothing is updated when it is not positive
     * @param km       distance in km, shown in the current length unit
     */
    public void updateIndex(int timeSec, long timTotal, double km){
        // A non-positive total leaves all state unchanged and guards the division below.
        if(timTotal <=  0 ){
            return;
        }
        // timeSec is scaled by 1000 before dividing, e.g. timeSec 30 with timTotal 60000 gives
        // 0.5.
        progress = (float) timeSec * 1000 / timTotal;
        // Multiplies progress by six and rounds it to zero decimals with NumUtil to get the
        // lit-segment count; progress 0.5 gives 3.
        progressIndex = (int) NumUtil.roundDecimal(progress / (1.0f/6), 0);
        // Converts km to the display unit through LengthUtils and formats it with at most one
        // decimal, rounding down.
        value = LatinNumberUtils.formatDecimal("#0.#", LengthUtils.getKmOrMile(km),
                RoundingMode.DOWN);
        // textPoint is not recomputed here; the new text still stays centred because textPaint
        // aligns to the centre.
        updateVehicleBound();
        invalidate();
    }
}
