/*
 * Draws a rounded track with a thumb whose width and position mirror the horizontal scroll of one
 * RecyclerView. bindRecyclerView attaches a scroll listener that calls update, which turns the
 * RecyclerView's scroll range, extent and offset into two ratios and invalidates; onDraw then maps
 * those ratios onto the padded width. Without a bound RecyclerView the thumb fills the whole
 * track.
 */
package com.bririrex.app.ui.widget.onroadentrance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll indicator under the horizontal entrance strip: a short rounded track with a thumb that
 * moves as the bound RecyclerView scrolls; the thumb's share of the track is the visible share of
 * the strip.
 */
public class OnRoadEntranceIndicator extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The strip being followed, one at a time, kept so its listener can be removed on rebinding.
     */
    private RecyclerView recyclerView;
    /** 0..1, how far the strip is scrolled. */
    private float scrollRatio;
    /** 0..1, the visible share of the strip. */
    private float visibleRatio = 1f;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            update();
        }
    };

    public OnRoadEntranceIndicator(Context context) {
        this(context, null);
    }

    public OnRoadEntranceIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnRoadEntranceIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0xFFE5E5E5);
        thumbPaint.setColor(0xFF333333);
    }

    /** Follows this strip's scroll; a new binding replaces the old one. */
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            // The strip's extent is known only after its layout.
            recyclerView.post(this::update);
        }
        // Also updates at once, so binding null resets the thumb to the full track right away.
        update();
    }

    private void update() {
        if (recyclerView == null) {
            scrollRatio = 0f;
            visibleRatio = 1f;
        } else {
            int range = recyclerView.computeHorizontalScrollRange();
            int extent = recyclerView.computeHorizontalScrollExtent();
            int offset = recyclerView.computeHorizontalScrollOffset();
            // With range 1000, extent 400 and offset 300: visibleRatio 0.4, scrollable 600,
            // scrollRatio 0.5. When everything fits (range at most extent) the thumb fills the
            // track at the start.
            visibleRatio = range > 0 ? Math.min(1f, extent / (float) range) : 1f;
            int scrollable = range - extent;
            scrollRatio = scrollable > 0 ? Math.max(0f, Math.min(1f, offset / (float) scrollable)) : 0f;
        }
        invalidate();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 40dp by 4dp; resolveSize lets an exact or smaller parent limit override
        // that.
        setMeasuredDimension(resolveSize((int) dp(40), widthMeasureSpec), resolveSize((int) dp(4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = h / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The thumb is never narrower than the track height, so its round ends stay whole; on a
        // 100 by 10 px track at ratios 0.4 and 0.5 it is 40 px wide and starts 30 px in.
        float thumbW = Math.max(h, w * visibleRatio);
        float thumbLeft = left + (w - thumbW) * scrollRatio;
        rect.set(thumbLeft, top, thumbLeft + thumbW, top + h);
        canvas.drawRoundRect(rect, radius, radius, thumbPaint);
    }
}
