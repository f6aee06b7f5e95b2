/*
 * Draws an elevation profile of GPS points across the view, scaled between the lowest and highest
 * elevation. updateGpsData stores the elevations and their range; updateView moves the current
 * index; setMaxWScale sets the stroke and dot scale and enables drawing. Each frame draws a filled
 * area under the full line, the dim full line, the bright line up to the current point, and a dot
 * on that point.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The elevation profile of a recording's GPS points (海拔): the whole profile, filled below, with
 * the part up to the current point brighter and a dot on it. Nothing is drawn until setMaxWScale.
 */
public class AltitudeView extends View {
    private final Paint linePaint;
    private final Paint passPaint;
    private final Paint fillPaint;
    private final Paint pointPaint;
    private final float lineWidth;
    private final float pointRadius;
    /**
     * -1 means the scale is unset, and onDraw draws nothing. It multiplies the line width and the
     * dot radius.
     */
    private float maxWScale = -1;

    private final List<Double> elevations = new ArrayList<>();
    private double minElevation;
    private double maxElevation;
    private int curIndex;
    private final Path path = new Path();

    public AltitudeView(Context context) {
        this(context, null);
    }

    public AltitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineWidth = DisplayUtils.dip2pxReturnFloat(context, 1.5f);
        pointRadius = DisplayUtils.dip2pxReturnFloat(context, 3);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(Color.parseColor("#B3FFFFFF"));
        // The copy keeps linePaint's stroke style and round join; only the colour changes.
        passPaint = new Paint(linePaint);
        passPaint.setColor(getResources().getColor(R.color.color_sr_classic_primary));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#33FFFFFF"));
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(passPaint.getColor());
    }

    public void setMaxWScale(float maxWScale) {
        this.maxWScale = maxWScale;
        // A zero or negative scale leaves the previous stroke widths. postInvalidate allows this
        // call from a non-UI thread.
        if (maxWScale > 0) {
            linePaint.setStrokeWidth(lineWidth * maxWScale);
            passPaint.setStrokeWidth(lineWidth * maxWScale);
        }
        postInvalidate();
    }

    /** The recording's points; their elevations make the profile. */
    public void updateGpsData(List<GpsRmcInfo> gpsDataList) {
        elevations.clear();
        // New data restarts at the first point, and a null list leaves the profile empty.
        curIndex = 0;
        if (gpsDataList != null) {
            for (GpsRmcInfo info : gpsDataList) {
                elevations.add(info.elevation);
            }
        }
        if (!elevations.isEmpty()) {
            // The range is computed once per data set, so y() needs no rescan while drawing.
            minElevation = maxElevation = elevations.get(0);
            for (double e : elevations) {
                minElevation = Math.min(minElevation, e);
                maxElevation = Math.max(maxElevation, e);
            }
        }
        invalidate();
    }

    /** The point being played. */
    public void updateView(int index) {
        curIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = elevations.size();
        if (maxWScale == -1 || n == 0) {
            return;
        }
        // The padding leaves room for the dot at any scale of 1 or more, so a dot on the first or
        // last point is not clipped.
        float pad = pointRadius * Math.max(1, maxWScale);
        float w = getWidth() - pad * 2;
        float h = getHeight() - pad * 2;
        if (w <= 0 || h <= 0) {
            return;
        }
        // The index is clamped into the data; for example, 250 with 200 points gives 199, and a
        // negative value gives 0.
        int cur = Math.max(0, Math.min(curIndex, n - 1));
        path.reset();
        // The fill outline starts at the bottom under the first point, runs along every point,
        // drops to the bottom under the last point and closes.
        path.moveTo(x(0, n, pad, w), pad + h);
        for (int i = 0; i < n; i++) {
            path.lineTo(x(i, n, pad, w), y(i, pad, h));
        }
        path.lineTo(x(n - 1, n, pad, w), pad + h);
        path.close();
        canvas.drawPath(path, fillPaint);
        // The full line is drawn dim first; the passed part up to cur is then drawn over it in the
        // bright colour.
        drawLine(canvas, n - 1, n, pad, w, h, linePaint);
        drawLine(canvas, cur, n, pad, w, h, passPaint);
        canvas.drawCircle(x(cur, n, pad, w), y(cur, pad, h), pointRadius * maxWScale, pointPaint);
    }

    private void drawLine(Canvas canvas, int to, int n, float pad, float w, float h, Paint paint) {
        path.reset();
        for (int i = 0; i <= to; i++) {
            if (i == 0) {
                path.moveTo(x(i, n, pad, w), y(i, pad, h));
            } else {
                path.lineTo(x(i, n, pad, w), y(i, pad, h));
            }
        }
        canvas.drawPath(path, paint);
    }

    private float x(int i, int n, float pad, float w) {
        // Points are spaced evenly by index. For example, with n=5, pad=6 and w=400, i=2 lands at
        // 206. A single point sits in the middle.
        return n == 1 ? pad + w / 2 : pad + w * i / (n - 1);
    }

    /** A flat profile lies at mid height. */
    private float y(int i, float pad, float h) {
        double range = maxElevation - minElevation;
        // For example, with min 100, max 150 and elevation 125, f is 0.5 and y is pad + h/2. The
        // highest point reaches the top padding.
        double f = range == 0 ? 0.5 : (elevations.get(i) - minElevation) / range;
        return (float) (pad + h - f * h);
    }
}
