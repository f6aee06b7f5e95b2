/*
 * Draws a ride route as a square HUD widget. A list of coordinates is projected into pixel points
 * inside an inset square. The whole route is stroked as a faint background line, and the part up
 * to the current index is stroked over it in orange with a white dot on the current point.
 * updateTrackData builds the points and the background path, onSizeChanged reprojects them into
 * the new rectangle, and updateIndex moves the marker.
 */
package com.bririrex.app.ui.widget.ddsport.ride;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  HUD 轨迹布局view
 */
public class SRRide2TrackView extends View {

    private Path trackPath;
    private Paint trackPaint;
    private Paint pointPaint;
    private RectF viewRectF;
    /**
     * Pixel positions, one per entry of latLngList in the same order; reComputePoint updates these
     * Point objects in place instead of replacing them.
     */
    private final List<Point> points = new ArrayList<>();
    private List<VLatLng> latLngList;
    private VLatLngBounds bounds;
    /**
     * Last point included in the orange path and position of the dot. It starts at 0, so the dot
     * sits on the first point once points exist; a value past the end draws the whole route with
     * no dot.
     */
    private int currentIndex;
    /**
     * Only compared in updateIndex to decide on a redraw; drawing never reads it.
     */
    private float locationDirection;
    private Path trackBgPath;
    private Paint trackBgPaint;


    public SRRide2TrackView(Context context) {
        this(context, null);
    }

    public SRRide2TrackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRRide2TrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        trackPaint = new Paint(paint);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#FF7C00"));

        trackBgPaint = new Paint(paint);
        trackBgPaint.setStyle(Paint.Style.STROKE);
        trackBgPaint.setColor(Color.parseColor("#66FFFFFF"));

        pointPaint = new Paint(paint);
        pointPaint.setColor(Color.WHITE);

        trackPath = new Path();
        trackBgPath = new Path();
        viewRectF = new RectF();
    }

    /**
     * UNSPECIFIED falls to the default branch and yields 0, which collapses the square to 0 in
     * onMeasure.
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int spaceSize = MeasureSpec.getSize(measureSpec);

        int defaultSize = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                defaultSize = spaceSize;
                break;
            case MeasureSpec.AT_MOST:
                defaultSize = spaceSize;
                break;
            default:
                break;

        }

        return defaultSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = measureSize(heightMeasureSpec);
        int w = measureSize(widthMeasureSpec);
        // The smaller side wins so the view stays square, for example 600 by 400 becomes 400 by
        // 400.
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        /*四周留白*/
        float r = w * 0.192f / 2f;
        // Each side is inset by 9.6% of the width, so for w = 500 that is 48 px and the track area
        // runs from 48 to 452.
        viewRectF.set(r, r, w-r, h-r);
        trackPaint.setStrokeWidth(w * 0.04f);
        trackBgPaint.setStrokeWidth(w * 0.04f);
        // Points built before the first layout were projected into an empty rectangle, so they are
        // reprojected here once the real size is known.
        reComputePoint();
    }

    private void reComputePoint() {
        // The loop below indexes both lists together, so it only runs when they match one to one
        // and bounds exist.
        if ( CollectionUtils.isNullOrEmpty(latLngList) ||  CollectionUtils.isNullOrEmpty(points)
                ||latLngList.size() != points.size() || bounds == null) {
            return;
        }

        VLatLng center = bounds.getCenter();
        // Center and scale are computed once from the whole route and shared by every point.
        double pixelSpan = SportUtils.getPixelSpan(bounds, viewRectF);
        PointF viewCenter = new PointF(viewRectF.centerX(), viewRectF.centerY());

        for (int i = 0; i < latLngList.size(); i++) {
            VLatLng latLng = latLngList.get(i);
            Point point = points.get(i);
            SportUtils.computePoint(center, latLng, point, pixelSpan, viewCenter);
        }
        generateTrackPath();
    }


    /**
     * Replaces the route: bounds are rebuilt from every coordinate, points is refilled in list
     * order, and the background path is regenerated. The caller's list is kept and read again by
     * reComputePoint on resize.
     */
    public void updateTrackData(List<VLatLng> latLngList) {
        this.latLngList = latLngList;
        bounds = new VLatLngBounds();
        points.clear();
        for (VLatLng latLng : latLngList) {
            bounds.putLagLng(latLng);
        }
        VLatLng center = bounds.getCenter();
        double pixelSpan = SportUtils.getPixelSpan(bounds, viewRectF);
        PointF viewCenter = new PointF(viewRectF.centerX(), viewRectF.centerY());
        for (VLatLng latLng : latLngList) {
            Point point = new Point();
            SportUtils.computePoint(center, latLng, point, pixelSpan, viewCenter);
            points.add(point);
        }
        generateTrackPath();
        invalidate();
    }

    /**
     * A change of index or direction triggers a redraw.
     */
    public void updateIndex(int currentIndex, float locationDirection) {
        // Exact float comparison, so repeated identical calls skip the redraw.
        if (this.currentIndex != currentIndex || this.locationDirection != locationDirection) {
            this.currentIndex = currentIndex;
            this.locationDirection = locationDirection;
            invalidate();
        }
    }


    /**
     * Example: with 10 points and currentIndex 3, the orange path runs through points 0 to 3 and
     * the dot sits on point 3.
     */
    private void drawTrack(Canvas canvas) {
        // 背景轨迹 white 40%
        canvas.drawPath(trackBgPath, trackBgPaint);

        // 轨迹
        trackPath.reset();
        // The orange path is rebuilt on every draw, so it always follows the current index.
        if (!points.isEmpty()) {
            int pos = 0;
            Point point;
            for (int size = points.size(); pos  < size; pos++) {
                point = points.get(pos);
                int x = point.x;
                int y = point.y;
                if (pos == 0) {
                    trackPath.moveTo(x, y);
                } else if (pos <= currentIndex){
                    trackPath.lineTo(x, y);
                }
            }
        }
        canvas.drawPath(trackPath, trackPaint);
        // 圆
        if (currentIndex >= 0 && currentIndex < points.size()) {
            Point point = points.get(currentIndex);
            // Dot radius is a fifteenth of the width, about 33 px at w = 500.
            canvas.drawCircle(point.x, point.y, getWidth() / 15f, pointPaint);
        }
    }

    /**
     * Joins every point in order; with no points the path stays reset and draws nothing.
     */
    private void generateTrackPath() {
        trackBgPath.reset();
        if (points.isEmpty()) {
            return;
        }
        int pos = 0;
        Point point;
        for (int size = points.size(); pos  < size; pos++) {
            point = points.get(pos);
            int x = point.x;
            int y = point.y;
            if (pos == 0) {
                trackBgPath.moveTo(x, y);
            }  else{
                trackBgPath.lineTo(x, y);
            }
        }
    }
}
