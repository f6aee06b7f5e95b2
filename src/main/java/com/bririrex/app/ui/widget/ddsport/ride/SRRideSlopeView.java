/*
 * Draws a slope gauge: a background bitmap stretched over the whole view, a hand bitmap rotated by
 * the current slope, the slope value with its degree unit, and a fixed label. onSizeChanged lays
 * out every rectangle and text anchor as a fraction of the view size. setSlope clamps and rounds
 * the incoming value, stores it for onDraw and invalidates.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.vcameraclient.R;

public class SRRideSlopeView extends View {
    private Bitmap bgLevel1;
    private final Rect bgSrcRect = new Rect();
    private final RectF bgDstRect = new RectF();
    private final Paint bgPaint = new Paint();

    private Bitmap handLevel1;
    private Bitmap handLevel2;
    private final Rect handSrcRect = new Rect();
    private final RectF handDstRect = new RectF();

    /**
     * Signed slope in degrees after clamping and rounding. Its sign picks the hand bitmap, and its
     * negation is the rotation angle.
     */
    private float currentSlope;
    /**
     * Upper bound only. setSlope applies no lower bound, so negative values pass through apart
     * from rounding.
     */
    private float maxSlope = 90;
    private String slope = "0";
    private String slopeUnit = "°";
    private final Paint slopePaint = new TextPaint();
    private final PointF slopeTextPoint = new PointF();

    private final Paint slopeLabelPaint = new TextPaint();
    private final PointF slopeLabelTextPoint = new PointF();
    private String slopeLabel;

    public SRRideSlopeView(Context context) {
        this(context, null);
    }

    public SRRideSlopeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRRideSlopeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        bgLevel1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_sr_ride_slope);
        bgSrcRect.set(0, 0, bgLevel1.getWidth(), bgLevel1.getHeight());

        handLevel1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_sr_ride_slope_hand_up);
        handLevel2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_sr_ride_slope_hand_down);
        handSrcRect.set(0, 0, handLevel1.getWidth(), handLevel1.getHeight());

        bgPaint.setAntiAlias(true);

        slopePaint.setAntiAlias(true);
        slopePaint.setTextAlign(Paint.Align.CENTER);
        slopePaint.setColor(Color.WHITE);

        slopeLabelPaint.setAntiAlias(true);
        slopeLabelPaint.setTextAlign(Paint.Align.CENTER);
        slopeLabelPaint.setColor(Color.WHITE);

        slopeLabel = context.getString(R.string.sr_slope);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bgLevel1, bgSrcRect, bgDstRect, bgPaint);

        // Save and restoreToCount confine the rotation to the hand, so the text drawn afterwards
        // stays upright.
        int saveId = canvas.save();
        // Canvas rotation is clockwise for positive degrees, so negating turns the hand
        // counter-clockwise for a positive slope. The pivot sits at 78.1% of the height, below the
        // hand, so the hand swings around it.
        float angle = -1 * currentSlope;
        canvas.rotate(angle, bgDstRect.centerX(), bgDstRect.bottom - bgDstRect.height() * 0.219f);
        // Zero counts as uphill and uses the up bitmap. Both bitmaps share handSrcRect, which is
        // sized from handLevel1.
        if(currentSlope >= 0) {
            canvas.drawBitmap(handLevel1, handSrcRect, handDstRect, bgPaint);
        } else {
            canvas.drawBitmap(handLevel2, handSrcRect, handDstRect, bgPaint);
        }
        canvas.restoreToCount(saveId);

        canvas.drawText(slope + slopeUnit, slopeTextPoint.x, slopeTextPoint.y, slopePaint);
        canvas.drawText(slopeLabel, slopeLabelTextPoint.x, slopeLabelTextPoint.y, slopeLabelPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bgDstRect.set(0, 0, w, h);

        // The hand is 18.2% by 14.9% of the view, centred horizontally with its top at 20.2% of
        // the height.
        handDstRect.set(0, 0, bgDstRect.width() * 0.182f,  bgDstRect.height() * 0.149f);
        float offset = bgDstRect.width() / 2 - handDstRect.width() / 2;
        handDstRect.offset(offset, bgDstRect.height() * 0.202f);

        Rect rect = new Rect();
        slopePaint.setTextSize(bgDstRect.width() * 0.114f);
        slopePaint.getTextBounds(slope, 0, slope.length(), rect);
        // The baseline centres the number's height on h/2, measured from the slope text at layout
        // time rather than from later values.
        slopeTextPoint.set(bgDstRect.width() / 2, bgDstRect.height() / 2 + rect.height() / 2f);
        slopePaint.getTextBounds(slopeUnit, 0, slopeUnit.length(), rect);
        // Shifting the anchor right by half the unit's width keeps the number itself centred. For
        // number width N and unit width U, the string's left edge is w/2 + U/2 − (N + U)/2 = w/2 −
        // N/2, and the unit hangs to the right.
        slopeTextPoint.offset(rect.width() / 2f, 0);

        slopeLabelPaint.setTextSize(bgDstRect.width() * 0.057f);
        slopeLabelPaint.getTextBounds(slopeLabel, 0, slopeLabel.length(), rect);
        // The label baseline sits at 69% of the height, independent of the measured bounds.
        slopeLabelTextPoint.set(bgDstRect.width() / 2, bgDstRect.bottom - bgDstRect.height() * 0.31f);
    }

    /**
     * Affects only later setSlope calls; the value already shown is not re-clamped.
     */
    public void setMaxSlope(float maxSlope) {
        this.maxSlope = maxSlope;
    }

    public void setSlope(float slope) {
        // Clamps from above to maxSlope and rounds to one decimal through NumberUtil; with the
        // default max, 95 becomes 90.
        currentSlope = (float) NumberUtil.roundDecimal(Math.min(maxSlope, slope), 1);
        // The text shows only the magnitude, because the hand bitmap shows the direction.
        // String.valueOf on a float keeps a decimal, so 90 becomes "90.0" and -12.5 becomes
        // "12.5".
        this.slope = String.valueOf(Math.abs(currentSlope));
        invalidate();
    }
}
