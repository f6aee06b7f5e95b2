/*
 * Draws a ride track as a polyline fitted into the square view, with a rotated location icon at
 * one of its points. updateTrackData takes the coordinates, builds their bounds and projects each
 * one onto viewRectF through SportUtils, then rebuilds the path. onSizeChanged resizes the icon
 * and the inset track area and re-projects the same Point objects in place. updateIndex picks the
 * point that carries the icon and sets its rotation, and onDraw strokes the path with the icon on
 * top.
 */
package com.bririrex.app.ui.widget.ddsport.ride;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class SRRideTrackView extends View {

    private final Rect locationSrc = new Rect();
    private final RectF locationDst = new RectF();

    private Bitmap locationBitmap;
    private Paint pointPaint;

    private Paint trackPaint;
    private Path trackPath;
    private RectF viewRectF;

    private VLatLngBounds bounds;
    private List<VLatLng> latLngList;
    private float locationDirection;
    /**
     * Projected pixel points, one per coordinate in latLngList and in the same order;
     * reComputePoint relies on this.
     */
    private final List<Point> points = new ArrayList<>();
    /**
     * Index into points for the icon; a value out of range draws the track alone.
     */
    private int currentIndex;

    public SRRideTrackView(Context context) {
        this(context, null);
    }

    public SRRideTrackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRRideTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
    }

    private void drawTrack(Canvas canvas) {
        canvas.drawPath(trackPath, trackPaint);
        if (currentIndex < 0 || currentIndex >= points.size()) {
            return;
        }

        Point point = points.get(currentIndex);
        int saveCount = canvas.save();
        // Translating then rotating turns the icon, which locationDst centres on the origin, about
        // the track point by locationDirection degrees.
        canvas.translate(point.x, point.y);
        canvas.rotate(locationDirection, 0, 0);
        canvas.drawBitmap(locationBitmap, locationSrc, locationDst, pointPaint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = measureSize(widthMeasureSpec);
        int heightSize = measureSize(heightMeasureSpec);
        // The view is square on its smaller side; an UNSPECIFIED dimension measures 0, giving a 0
        // by 0 view.
        int size = Math.min(widthSize, heightSize);
        setMeasuredDimension(size, size);
    }

    private int measureSize(int measureSpec) {
        int size;
        int mode = MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                size = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
                // Under AT_MOST the view takes the full size it is allowed.
                size = MeasureSpec.getSize(measureSpec);
                break;
            default:
                size = 0;
                break;
        }
        return size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The icon side is 19.2% of the width, and locationDst is centred on the origin so the
        // icon can be drawn at any translated point.
        float locationWidth = w * 0.192f;
        float halfLocationWidth = locationWidth / 2;
        locationDst.set(0, 0, locationWidth, locationWidth);
        locationDst.offset(-halfLocationWidth, -halfLocationWidth);

        float trackOriginX = halfLocationWidth;
        float trackOriginY = halfLocationWidth;
        // The track area is inset by half the icon on each side, so an icon on an edge point stays
        // inside the view.
        viewRectF.set(trackOriginX, trackOriginY, w - trackOriginX, h - trackOriginY);

        trackPaint.setStrokeWidth(w * 0.03f);

        // Points projected before the first layout used an empty viewRectF, so they are projected
        // again for the new size.
        reComputePoint();
    }

    private void generateTrackPath() {
        trackPath.reset();
        // An empty list leaves the path empty, and no icon index can then be in range.
        if (points.isEmpty()) {
            return;
        }

        int size = points.size();
        for (int i=0; i<size; i++) {
            Point point = points.get(i);
            int x = point.x;
            int y = point.y;
            if (i == 0) {
                trackPath.moveTo(x, y);
            } else {
                trackPath.lineTo(x, y);
            }
        }
    }

    private void init(Context context) {
        locationBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sr_ride_location);
        locationSrc.set(0, 0, locationBitmap.getWidth(), locationBitmap.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        trackPaint = new Paint(paint);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#0DD7FF"));
        pointPaint = new Paint(paint);

        trackPath = new Path();
        viewRectF = new RectF();
    }

    public void updateIndex(int index, float direction) {
        // A change in index or direction triggers a redraw.
        if (currentIndex != index || locationDirection != direction) {
            currentIndex = index;
            locationDirection = direction;
            invalidate();
        }
    }

    public void updateTrackData(List<VLatLng> addLatLngList) {
        // The list is kept for reComputePoint, while the bounds and points are rebuilt from
        // scratch on each call.
        this.latLngList = addLatLngList;
        bounds = new VLatLngBounds();
        points.clear();
        for (VLatLng latLng : addLatLngList) {
            bounds.putLagLng(latLng);
        }

        VLatLng boundsCenter = bounds.getCenter();
        // The span and the centre come from viewRectF, which stays empty until onSizeChanged has
        // run.
        double pixelSpan = SportUtils.getPixelSpan(bounds, viewRectF);
        PointF viewCenter = new PointF(viewRectF.centerX(), viewRectF.centerY());
        //计算每个点与中心点偏移量
        for (VLatLng latLng : addLatLngList) {
            Point point = new Point();
            SportUtils.computePoint(boundsCenter, latLng, point, pixelSpan, viewCenter);
            points.add(point);
        }
        generateTrackPath();

        invalidate();
    }

    private void reComputePoint() {
        if (CollectionUtils.isNullOrEmpty(latLngList)) {
            return;
        }

        // Re-projection updates the existing Point objects in place, so it runs only when there is
        // one per coordinate.
        if (CollectionUtils.isNullOrEmpty(points) || latLngList.size() != points.size()) {
            return;
        }

        if (bounds == null) {
            return;
        }

        VLatLng boundsCenter = bounds.getCenter();
        double pixelSpan = SportUtils.getPixelSpan(bounds, viewRectF);
        PointF viewCenter = new PointF(viewRectF.centerX(), viewRectF.centerY());
        //计算每个点与中心点偏移量
        for (int i=0; i<latLngList.size(); i++) {
            Point point = points.get(i);
            VLatLng latLng = latLngList.get(i);
            SportUtils.computePoint(boundsCenter, latLng, point, pixelSpan, viewCenter);
        }
        generateTrackPath();
    }
}
