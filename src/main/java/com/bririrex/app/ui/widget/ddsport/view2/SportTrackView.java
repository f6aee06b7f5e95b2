/*
 * Draws a path of x/y points, scaled uniformly to fit the view and centred, with larger y drawn
 * higher on screen. setTrackData replaces the points and clears the car's place; updateLocation
 * moves the car's place; the eight set...Points methods fill one list of event dots per kind.
 * onDraw works out the points' bounding box on every draw, then draws the full line, the part up
 * to the point nearest the car, the event dots (summary mode only) and the car dot. Nothing is
 * drawn while maxWScale is still -1 or the track is empty.
 */
package com.bririrex.app.ui.widget.ddsport.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The path of the car worked out from the sensors (odometry x/y), fitted into the view, north up.
 * The live track draws the part already driven brighter and a dot where the car is; the summary
 * track (setTotalTrack) draws the whole path with a coloured dot at each event (turns, lane
 * shifts, speeding up or down, U-turns). Nothing is drawn until setMaxWScale is called.
 */
public class SportTrackView extends View {
    /**
     * Each colour's index is an event kind below, and the array's length (eight) sets how many
     * event lists exist.
     */
    private static final int[] EVENT_COLORS = {
            Color.parseColor("#FFB300"), Color.parseColor("#FF7043"), Color.parseColor("#26C6DA"), Color.parseColor("#42A5F5"),
            Color.parseColor("#66BB6A"), Color.parseColor("#EF5350"), Color.parseColor("#AB47BC"), Color.parseColor("#EC407A")};
    /**
     * These kinds are indices into both EVENT_COLORS and eventPoints, so they must stay 0..7 and
     * in the same order as the colours.
     */
    private static final int TURN_LEFT = 0, TURN_RIGHT = 1, SHIFT_LEFT = 2, SHIFT_RIGHT = 3, SPEED_UP = 4,
            SPEED_DOWN = 5, TURN_ROUND_LEFT = 6, TURN_ROUND_RIGHT = 7;

    private final Paint trackPaint;
    private final Paint passPaint;
    private final Paint pointPaint;
    private final Paint eventPaint;
    private final float lineWidth;
    private final float pointRadius;
    /**
     * Exactly -1 means not yet sized, and onDraw returns at once in that state; a positive value
     * also multiplies the stroke widths and dot radii.
     */
    private float maxWScale = -1;

    private final List<PointF> trackPoints = new ArrayList<>();
    /**
     * Every slot is given its own list in the constructor and is only cleared and refilled after
     * that, so a slot is never null.
     */
    @SuppressWarnings("unchecked")
    private final List<PointF>[] eventPoints = new List[EVENT_COLORS.length];
    /**
     * Set by updateLocation and reset to null by setTrackData, so a new track shows no car dot
     * until the next update.
     */
    private PointF location;
    /** true: the track follows the car (the driven part and its place drawn). */
    private boolean followLocation;
    private boolean totalTrack;
    /**
     * When false, only the two lines are hidden; event dots and the car dot are still drawn.
     */
    private boolean needShowTrack = true;

    /**
     * Rebuilt from trackPoints in each onDraw; x() and y() read it, so computeBounds must run
     * before any point is mapped.
     */
    private final RectF bounds = new RectF();
    private final Path path = new Path();

    public SportTrackView(Context context) {
        this(context, null);
    }

    public SportTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineWidth = DisplayUtils.dip2pxReturnFloat(context, 2);
        pointRadius = DisplayUtils.dip2pxReturnFloat(context, 3);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#80FFFFFF"));
        // The copy keeps trackPaint's stroke style, round join and cap; only the colour changes.
        passPaint = new Paint(trackPaint);
        passPaint.setColor(getResources().getColor(R.color.color_sr_classic_primary));
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Starts as the driven-part colour; setSrInfo changes both paints together so they stay
        // matched.
        pointPaint.setColor(passPaint.getColor());
        eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < eventPoints.length; i++) {
            eventPoints[i] = new ArrayList<>();
        }
    }

    /** The template: 4 (anime) draws in its yellow. */
    public void setSrInfo(int srInfo) {
        // Any other value leaves the current colours as they are, so once switched to yellow they
        // stay yellow.
        if (srInfo == 4) {
            int color = Color.parseColor("#FFFC13");
            passPaint.setColor(color);
            pointPaint.setColor(color);
        }
        invalidate();
    }

    public void setMaxWScale(float maxWScale) {
        this.maxWScale = maxWScale;
        // Line width follows the scale, e.g. a 2dp line at scale 1.5 is 3dp; a value of zero or
        // less leaves the widths unchanged. postInvalidate lets this be called from a thread other
        // than the UI thread.
        if (maxWScale > 0) {
            trackPaint.setStrokeWidth(lineWidth * maxWScale);
            passPaint.setStrokeWidth(lineWidth * maxWScale);
        }
        postInvalidate();
    }

    public void setTotalTrack(boolean totalTrack) {
        this.totalTrack = totalTrack;
        invalidate();
    }

    public void setNeedShowTrack(boolean needShowTrack) {
        this.needShowTrack = needShowTrack;
        invalidate();
    }

    /** The whole path; followLocation marks the live track, which draws the car's place on it. */
    public void setTrackData(List<PointF> points, boolean followLocation) {
        // The list's contents are copied into trackPoints, so later changes to the caller's list
        // don't reach the view, though the PointF objects themselves are shared.
        this.followLocation = followLocation;
        trackPoints.clear();
        if (points != null) {
            trackPoints.addAll(points);
        }
        location = null;
        invalidate();
    }

    public void updateLocation(PointF location) {
        this.location = location;
        // Only the live track repaints on a new place; on the summary track the car dot is never
        // drawn, because passed stays -1.
        if (followLocation) {
            invalidate();
        }
    }

    public void setTurnLeftPoints(List<PointF> points) {
        setEventPoints(TURN_LEFT, points);
    }

    public void setTurnRightPoints(List<PointF> points) {
        setEventPoints(TURN_RIGHT, points);
    }

    public void setShiftLeftPoints(List<PointF> points) {
        setEventPoints(SHIFT_LEFT, points);
    }

    public void setShiftRightPoints(List<PointF> points) {
        setEventPoints(SHIFT_RIGHT, points);
    }

    public void setSpeedUpPoints(List<PointF> points) {
        setEventPoints(SPEED_UP, points);
    }

    public void setSpeedDownPoints(List<PointF> points) {
        setEventPoints(SPEED_DOWN, points);
    }

    public void setTurnRoundLeftPoints(List<PointF> points) {
        setEventPoints(TURN_ROUND_LEFT, points);
    }

    public void setTurnRoundRightPoints(List<PointF> points) {
        setEventPoints(TURN_ROUND_RIGHT, points);
    }

    private void setEventPoints(int kind, List<PointF> points) {
        // Replaces that kind's dots rather than adding to them; a null list leaves the kind empty.
        eventPoints[kind].clear();
        if (points != null) {
            eventPoints[kind].addAll(points);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxWScale == -1 || trackPoints.isEmpty()) {
            return;
        }
        computeBounds();
        // The margin is twice the dot radius at a scale of at least 1, so dots at the edges aren't
        // cut. For example, with a 3dp radius and scale 1.5 the margin is 9dp, which is more than
        // the car dot's 6.75dp (3 × 1.5 × 1.5).
        float pad = pointRadius * Math.max(1, maxWScale) * 2;
        float w = getWidth() - pad * 2;
        float h = getHeight() - pad * 2;
        if (w <= 0 || h <= 0) {
            return;
        }
        // One scale for both axes keeps the shape; the track is centred.
        float span = Math.max(bounds.width(), bounds.height());
        // A span of 0 (all points the same) falls back to scale 1, which avoids dividing by zero.
        // Example: 200×100 px free, bounds 50×10 → scale 100/50 = 2, the track is 100×20 px, offX
        // = pad + 50 and offY = pad + 40.
        float scale = span == 0 ? 1 : Math.min(w, h) / span;
        float offX = pad + (w - bounds.width() * scale) / 2;
        float offY = pad + (h - bounds.height() * scale) / 2;

        // The index of the track point nearest the car, or -1 when this isn't the live track or no
        // place is known yet.
        int passed = followLocation && location != null ? nearestIndex(location) : -1;
        if (needShowTrack) {
            drawPath(canvas, 0, trackPoints.size() - 1, scale, offX, offY, trackPaint);
            // An index of 0 would be a single point, which draws no line.
            if (passed > 0) {
                drawPath(canvas, 0, passed, scale, offX, offY, passPaint);
            }
        }
        float r = pointRadius * maxWScale;
        // Kinds are drawn in index order, so a later kind's dot covers an earlier one at the same
        // place.
        if (totalTrack) {
            for (int i = 0; i < eventPoints.length; i++) {
                eventPaint.setColor(EVENT_COLORS[i]);
                for (PointF p : eventPoints[i]) {
                    canvas.drawCircle(x(p, scale, offX), y(p, scale, offY), r, eventPaint);
                }
            }
        }
        // The dot is drawn at the reported place, not snapped to the nearest track point, and is
        // drawn last so it sits on top.
        if (passed >= 0) {
            canvas.drawCircle(x(location, scale, offX), y(location, scale, offY), r * 1.5f, pointPaint);
        }
    }

    private void computeBounds() {
        PointF first = trackPoints.get(0);
        // Starting from the first point, not an empty rect, keeps (0,0) out of the bounds when the
        // track is far from the origin. Needs a non-empty list, which onDraw checks first.
        bounds.set(first.x, first.y, first.x, first.y);
        for (PointF p : trackPoints) {
            bounds.union(p.x, p.y);
        }
    }

    private float x(PointF p, float scale, float offX) {
        return offX + (p.x - bounds.left) * scale;
    }

    /** North (larger y) is up. */
    private float y(PointF p, float scale, float offY) {
        // Screen y grows downward, so y is measured down from bounds.bottom, the largest y. With
        // bounds 0..10, a point at y=10 lands at offY, the top of the drawing.
        return offY + (bounds.bottom - p.y) * scale;
    }

    /**
     * from and to are both inclusive, and the one shared Path is reset for each call; from == to
     * gives a moveTo only.
     */
    private void drawPath(Canvas canvas, int from, int to, float scale, float offX, float offY, Paint paint) {
        path.reset();
        for (int i = from; i <= to; i++) {
            PointF p = trackPoints.get(i);
            if (i == from) {
                path.moveTo(x(p, scale, offX), y(p, scale, offY));
            } else {
                path.lineTo(x(p, scale, offX), y(p, scale, offY));
            }
        }
        canvas.drawPath(path, paint);
    }

    /** The track point closest to where the car is. */
    private int nearestIndex(PointF p) {
        // Compares squared distances (same order as real distances, with no sqrt). The strict <
        // keeps the lowest index on a tie, and the list is scanned in full on every draw.
        int best = 0;
        float bestD = Float.MAX_VALUE;
        for (int i = 0; i < trackPoints.size(); i++) {
            PointF t = trackPoints.get(i);
            float d = (t.x - p.x) * (t.x - p.x) + (t.y - p.y) * (t.y - p.y);
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        return best;
    }
}
