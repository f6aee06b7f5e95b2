/*
 * Draws a square compass-style GPS panel: a filled background disc, a ring of four arcs, N/E/S/W
 * labels, the whole track as a polyline, the part already passed in the accent colour, and a dot
 * at the current fix. updateTrackData builds the lat/lng bounds, derives a degrees-per-pixel scale
 * and projects each fix into the shared points list. onMeasure and onSizeChanged fix the square
 * size, ring and text metrics, then reComputePoint re-projects the same Point objects in place.
 * updateIndex only moves currentIndex, and onDraw rebuilds both paths from points on every frame.
 */
package com.bririrex.app.ui.widget.ddsport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.contast.SRInfo;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class SRGPSTrackView extends View {

    private final int   bgColor   = Color.parseColor("#20000000");

    /**
     * Side length used when the parent does not force a size (100dp converted to pixels in init).
     */
    private int         defaultSize;

    private float       circleWidth;
    private float       trackWidth;
    private float       circleTextSize;
    private float       pointRadius;

    /**
     * Offset used to place the N/E/S/W baselines, set to currentSize / 7 in onSizeChanged;
     * unrelated to the local of the same name there.
     */
    private float       internal;

    private float       centerX;
    private float       centerY;
    /**
     * 当前视图实际的宽高
     */
    private int         currentSize;
    /**
     * Bounds of the fixes passed to updateTrackData; null until then and after clearTrackData,
     * which makes reComputePoint do nothing.
     */
    private VLatLngBounds bounds;

    private Paint       bgPaint;
    private Paint       circlePaint;
    private Paint       circleTextPaint;
    private Paint       trackPaint;
    private Paint       trackPassPaint;
    private Paint       pointPaint;

    private Path        trackPath;
    private Path        trackPassPath;

    private RectF       viewRectF;
    private RectF       circleRectF;

    /**
     * Projected pixel position of each fix, in the same order and count as gpsData; reComputePoint
     * relies on the two lists being the same length.
     */
    private final List<Point> points = new ArrayList<>();
    /**
     * Index into points of the current fix; it is not range-checked, so an out-of-range value
     * leaves the dot at the view centre.
     */
    private int         currentIndex;
    private List<GpsRmcInfo> gpsData;

    public SRGPSTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        defaultSize = DisplayUtils.dip2px(context, 100);

        circleWidth = DisplayUtils.dip2px(context, 1);
        trackWidth = DisplayUtils.dip2pxReturnFloat(context, 1.5f);

        Paint basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setColor(Color.WHITE);

        bgPaint = new Paint(basePaint);
        bgPaint.setColor(bgColor);

        circlePaint = new Paint(basePaint);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleWidth);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        circleTextPaint = new Paint(basePaint);
        circleTextPaint.setTextAlign(Paint.Align.CENTER);
        circleTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        trackPaint = new Paint(basePaint);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackWidth);

        trackPassPaint = new Paint(trackPaint);
        trackPassPaint.setColor(context.getResources().getColor(R.color.blue_azure));

        pointPaint = new Paint(basePaint);
        pointPaint.setColor(context.getResources().getColor(R.color.blue_4da3dc));

        trackPath = new Path();
        trackPassPath = new Path();
        viewRectF = new RectF();
        circleRectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides are measured and the smaller is used for both, so the view is always square;
        // e.g. with defaultSize 200, width EXACTLY 300 and height AT_MOST 500, the side is
        // min(300, min(200, 500)) = 200.
        int hvalue = measureSize(defaultSize, heightMeasureSpec);
        int wvalue = measureSize(defaultSize, widthMeasureSpec);
        int value = Math.min(wvalue, hvalue);
        setMeasuredDimension(value, value);
        if (value < circleWidth * 2) {
            return;
        }
        currentSize = value;
        // Insets the outer rect by half the stroke so a stroke drawn on it stays inside the view;
        // its centre is then exactly value / 2 on both axes.
        viewRectF.set(circleWidth / 2, circleWidth / 2, value - circleWidth / 2, value - circleWidth / 2);
        centerX = viewRectF.centerX();
        centerY = viewRectF.centerY();
    }

    private int measureSize(int defaultSize, int measureSpec) {
        // UNSPECIFIED keeps defaultSize, EXACTLY takes the parent size, and AT_MOST takes the
        // smaller of the two.
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All metrics scale with the side from onMeasure; e.g. a side of 360 gives text 30, dot
        // radius 22.5, ring inset 20 and label offset about 51.4.
        circleTextSize = currentSize / 12f;
        circleTextPaint.setTextSize(circleTextSize);
        pointRadius = currentSize / 16f;
        float internal = currentSize / 18f;
        circleRectF.set(viewRectF.left + internal, viewRectF.top + internal,
            viewRectF.right - internal, viewRectF.bottom - internal);
        this.internal = currentSize / 7f;
        // Points projected before the first layout used a zero size, so they are projected again
        // with the new centre and scale.
        reComputePoint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radius centerX equals half the side, so the disc fills the inscribed circle of the
        // square.
        canvas.drawCircle(centerX, centerY, centerX, bgPaint);
        drawArc(canvas);
        drawCircleText(canvas);
        drawTrack(canvas);
    }

    private void drawArc(Canvas canvas) {
        for (int i = 0; i < 4; i++) {
            // Arcs start at -80, 10, 100 and 190 degrees and each sweeps 70, leaving 20-degree
            // gaps centred on top, right, bottom and left, where the letters are drawn.
            drawArc(canvas, -80 + i * 90, 70);
        }
    }

    private void drawArc(Canvas canvas, float startAngle, float sweepAngle) {
        canvas.drawArc(circleRectF, startAngle, sweepAngle, false, circlePaint);
    }

    private void drawCircleText(Canvas canvas) {
        float tX = centerX;
        // The baseline sits just inside the top of the ring; e.g. with a side of 360 it is about
        // 7.3 px below circleRectF.top.
        float tY = circleRectF.top + internal / 7;
        canvas.save();
        canvas.drawText("N", tX, tY, circleTextPaint);
        // Each 90-degree turn about the centre moves the same text position clockwise to the next
        // gap, so the letters are rotated with it; restore undoes all four turns.
        canvas.rotate(90, centerX, centerY);
        canvas.drawText("E", tX, tY, circleTextPaint);
        canvas.rotate(90, centerX, centerY);
        canvas.drawText("S", tX, tY, circleTextPaint);
        canvas.rotate(90, centerX, centerY);
        canvas.drawText("W", tX, tY, circleTextPaint);
        canvas.rotate(90, centerX, centerY);
        canvas.restore();
    }

    private void drawTrack(Canvas canvas) {
        trackPath.reset();
        trackPassPath.reset();
        if (points.isEmpty()) {
            return;
        }
        int size = points.size();
        // The dot starts at the centre and only moves if some i equals currentIndex.
        float px = centerX;
        float py = centerY;
        for (int i = 0; i < size; i++) {
            Point point = points.get(i);
            int x = point.x;
            int y = point.y;
            if (i == 0) {
                trackPath.moveTo(x, y);
                trackPassPath.moveTo(x, y);
            } else {
                trackPath.lineTo(x, y);
                // The passed path follows the track up to and including currentIndex; e.g. with 5
                // points and index 2 it joins points 0, 1 and 2, and the dot sits on point 2.
                if (i <= currentIndex) {
                    trackPassPath.lineTo(x, y);
                }
            }
            if (i == currentIndex) {
                px = x;
                py = y;
            }
        }
        canvas.drawPath(trackPath, trackPaint);
        canvas.drawPath(trackPassPath, trackPassPaint);
        canvas.drawCircle(px, py, pointRadius, pointPaint);
    }

    private double getPixelSpan(VLatLngBounds bounds) {
        // The track is fitted into 60% of the side so it stays inside the ring.
        float w = currentSize * 0.6f;
        float h = currentSize * 0.6f;
        // A single point gives a zero span; every offset is then zero, so any non-zero pixelSpan
        // places the points at the center.
        double pixelSpan = Math.max(bounds.getLatitudeSpan() / w, bounds.getLongitudeSpan() / h);
        if (pixelSpan == 0) {
            return 1;
        }
        return pixelSpan;
    }

    public void clearTrackData() {
        gpsData = null;
        bounds = null;
        points.clear();
        currentIndex = 0;
        invalidate();
    }

    /**
     * The list must be non-null since it is iterated directly; its reference is kept so
     * reComputePoint can project it again after a resize, and currentIndex is left unchanged.
     */
    public void updateTrackData(List<GpsRmcInfo> rmcInfoList) {
        this.gpsData = rmcInfoList;

        bounds = new VLatLngBounds();
        points.clear();
        // Two passes are needed: the centre and scale depend on every fix, so bounds must be
        // complete before any point is projected.
        for (GpsRmcInfo info : rmcInfoList) {
            bounds.putLagLng(info.getLatLng());
        }
        VLatLng centerLagLng = bounds.getCenter();
        double pixelSpan = getPixelSpan(bounds);
        for (GpsRmcInfo info : rmcInfoList) {
            Point point = new Point();
            computePoint(centerLagLng, info.getLatLng(), point, pixelSpan);
            points.add(point);
        }
        invalidate();
    }

    public void reComputePoint(){
        // Re-projection is skipped unless both lists are present, non-empty and of equal length
        // and bounds exist, because it reuses the Point objects by index.
        if(CollectionUtils.isNullOrEmpty(gpsData)||CollectionUtils
                .isNullOrEmpty(points)||gpsData.size() != points.size() || bounds == null) {
            return;
        }
        VLatLng centerLagLng = bounds.getCenter();
        double pixelSpan = getPixelSpan(bounds);
        for (int i = 0; i < gpsData.size(); i++) {
            GpsRmcInfo gpsRmcInfo = gpsData.get(i);
            computePoint(centerLagLng, gpsRmcInfo.getLatLng(), points.get(i), pixelSpan);
        }
    }

    public void computePoint(VLatLng center, VLatLng point, Point pointOut, double pixelSpan) {
        if (point == null || pointOut == null || center == null)
            return;
        // Longitude maps to x growing eastwards; latitude is subtracted because screen y grows
        // downwards; e.g. centerX 250, a fix 0.001 east of centre and a scale of 0.00002 give x =
        // 250 + 50 = 300, truncated to an int.
        pointOut.x = (int) (centerX + (point.longitude - center.longitude) / pixelSpan);
        pointOut.y = (int) (centerY - (point.latitude - center.latitude) / pixelSpan);
    }

    public void updateIndex(int index) {
        currentIndex = index;
        invalidate();
    }

    public void setSRInfo(@SRInfo int srInfo) {
        // Only the value 4 changes the colours, and it does not invalidate, so the new colour
        // appears on the next redraw; any other value leaves the colours as they are.
        if (srInfo == 4) {
            int color = Color.parseColor("#FFFC13");
            trackPassPaint.setColor(color);
            pointPaint.setColor(color);
        }
    }

    public void setAccentColor(@ColorInt int color) {
        trackPassPaint.setColor(color);
        pointPaint.setColor(color);
        invalidate();
    }

}
