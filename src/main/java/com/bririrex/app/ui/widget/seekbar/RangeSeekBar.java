/*
 * Keeps the chosen range as two fractions of the absolute span, normalizedMin and normalizedMax in
 * 0..1, and converts them to values with toValue and to pixels with toScreen. A press picks the
 * nearer handle within two thumb widths, and that handle moves only after the finger passes the
 * touch slop, clamped against the other handle plus minGap. The listener hears of the press, of
 * each drag step when notifyWhileDragging is set, and of the release or cancel, with the current
 * values, whether the last move hit a limit, and which handle was held. Drawing shades the strip
 * outside the handles and joins the handles with a top and a bottom bar.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The crop frame over a video's thumbnail strip: two handles pick a start and an end between the
 * absolute min and max (ms), at least min_cut_time apart; outside the range the strip is shaded.
 * The listener's moveKind is 0 on touch down, 2 while dragging, 1 on release.
 */
public class RangeSeekBar extends View {
    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue,
                                         int moveKind, boolean isMinEdge, Thumb pressedThumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF rect = new RectF();
    private final float thumbWidth;
    private final float lineWidth;
    private final int touchSlop;
    /**
     * The setters and moveTo clamp each fraction against the other one plus minGap().
     */
    private double normalizedMin = 0;
    private double normalizedMax = 1;
    private long minCutTime;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener listener;
    private Thumb pressedThumb;
    private float downX;
    private boolean dragging;
    /**
     * Set by moveTo when the proposed, unclamped position reached 0, 1 or the gap limit; handed to
     * the listener as isMinEdge.
     */
    private boolean atEdge;

    public RangeSeekBar(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        absoluteMin = absoluteMinValue;
        // Forces a span of at least 1 so toNormalized and minGap never divide by zero; min 5000
        // with max 5000 becomes a max of 5001.
        absoluteMax = Math.max(absoluteMaxValue, absoluteMinValue + 1);
        float d = getResources().getDisplayMetrics().density;
        thumbWidth = 12 * d;
        lineWidth = 2 * d;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        thumbPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener l) {
        listener = l;
    }

    public void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    /** The shortest range (ms) the handles may enclose. */
    public void setMin_cut_time(long ms) {
        // Not applied to the current selection; it only takes effect on the next setter call or
        // drag.
        minCutTime = ms;
    }

    public long getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public long getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setSelectedMinValue(long value) {
        // Clamps into 0..normalizedMax - minGap(): with the max at 0.8 and a gap of 0.1, anything
        // past 0.7 lands at 0.7, so set the max first when moving both handles to the right.
        normalizedMin = Math.max(0, Math.min(normalizedMax - minGap(), toNormalized(value)));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        // Clamps against the current min in the same way, so set the min first when moving both
        // handles to the left.
        normalizedMax = Math.min(1, Math.max(normalizedMin + minGap(), toNormalized(value)));
        invalidate();
    }

    public int getThumbWidth() {
        return (int) thumbWidth;
    }

    /** X of the inner (right) edge of the start handle. */
    public int getThumbImageLeftRightX() {
        return (int) (toScreen(normalizedMin) + thumbWidth);
    }

    /** X of the inner (left) edge of the end handle. */
    public int getThumbImageRightLeftX() {
        return (int) (toScreen(normalizedMax) + thumbWidth);
    }

    private double minGap() {
        // The shortest range as a fraction of the span, capped at 1: 3000 ms on a 60000 ms span
        // gives 0.05.
        return Math.min(1, (double) minCutTime / (absoluteMax - absoluteMin));
    }

    private long toValue(double normalized) {
        // Rounds to whole units: 0.5 of a 0..60000 span gives 30000.
        return Math.round(absoluteMin + normalized * (absoluteMax - absoluteMin));
    }

    private double toNormalized(long value) {
        return (double) (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    /** Track width between the handles' outer edges. */
    private float track() {
        // Both handle widths come off, so the end handle, drawn one thumb right of toScreen, still
        // fits at 1; the floor of 1 keeps divisions finite before layout.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbWidth);
    }

    /** Left x of the start handle at a normalized value (the end handle sits one thumb further right). */
    private float toScreen(double normalized) {
        return (float) (getPaddingLeft() + normalized * track());
    }

    private double screenToNormalized(float x) {
        return Math.max(0, Math.min(1, (x - getPaddingLeft()) / track()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (48 * getResources().getDisplayMetrics().density);
        // Width is the spec's size; the 48 dp height only applies when the parent's spec leaves it
        // free.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float minX = toScreen(normalizedMin);
        // The end handle's left edge, one thumb right of toScreen, matching thumbAt and moveTo.
        float maxX = toScreen(normalizedMax) + thumbWidth;
        canvas.drawRect(getPaddingLeft(), top, minX, bottom, shadePaint);
        // The right shade starts at the end handle's right edge.
        canvas.drawRect(maxX + thumbWidth, top, getWidth() - getPaddingRight(), bottom, shadePaint);
        float r = thumbWidth / 3;
        rect.set(minX, top, minX + thumbWidth, bottom);
        canvas.drawRoundRect(rect, r, r, thumbPaint);
        rect.set(maxX, top, maxX + thumbWidth, bottom);
        canvas.drawRoundRect(rect, r, r, thumbPaint);
        // The top and bottom bars span only the gap between the handles' inner edges.
        canvas.drawRect(minX + thumbWidth, top, maxX, top + lineWidth, thumbPaint);
        canvas.drawRect(minX + thumbWidth, bottom - lineWidth, maxX, bottom, thumbPaint);
    }

    private Thumb thumbAt(float x) {
        float minCenter = toScreen(normalizedMin) + thumbWidth / 2;
        // Each centre matches where onDraw puts that handle; on a tie or an overlap the start
        // handle wins.
        float maxCenter = toScreen(normalizedMax) + thumbWidth * 1.5f;
        float reach = thumbWidth * 2;
        float dMin = Math.abs(x - minCenter);
        float dMax = Math.abs(x - maxCenter);
        // A press farther than two thumb widths from both centres gives null, and onTouchEvent
        // then passes the press to the base View.
        if (dMin > reach && dMax > reach) {
            return null;
        }
        return dMin <= dMax ? Thumb.MIN : Thumb.MAX;
    }

    private void moveTo(float x) {
        if (pressedThumb == Thumb.MIN) {
            // Takes off half a thumb so the handle's centre follows the finger: with padding 0, a
            // thumb of 36 and a track of 300, x 168 gives 0.5.
            double v = screenToNormalized(x - thumbWidth / 2);
            double limit = normalizedMax - minGap();
            atEdge = v >= limit || v <= 0;
            normalizedMin = Math.max(0, Math.min(limit, v));
        } else if (pressedThumb == Thumb.MAX) {
            // The end handle sits a full thumb further right, hence 1.5 thumb widths.
            double v = screenToNormalized(x - thumbWidth * 1.5f);
            double limit = normalizedMin + minGap();
            atEdge = v <= limit || v >= 1;
            normalizedMax = Math.min(1, Math.max(limit, v));
        }
        invalidate();
    }

    private void notifyListener(int moveKind) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), moveKind, atEdge, pressedThumb);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(ev.getX());
                if (pressedThumb == null) {
                    return super.onTouchEvent(ev);
                }
                downX = ev.getX();
                dragging = false;
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                notifyListener(0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) {
                    return false;
                }
                // Movement under the touch slop counts as a tap: the handle stays put, and the
                // release still notifies with 1.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(ev.getX());
                    if (notifyWhileDragging) {
                        notifyListener(2);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb == null) {
                    return false;
                }
                if (dragging) {
                    // The final position, also taken from a cancel event's x.
                    moveTo(ev.getX());
                }
                dragging = false;
                setPressed(false);
                notifyListener(1);
                // Cleared only after notifying, so the release callback still names the handle.
                pressedThumb = null;
                return true;
            default:
                return true;
        }
    }
}
