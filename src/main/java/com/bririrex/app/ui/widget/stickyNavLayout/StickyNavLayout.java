/*
 * Scrolls this layout itself between 0 and the header's height, so a scroll of topHeight hides the
 * header and leaves the bar at the top. onInterceptTouchEvent takes a vertical gesture past the
 * touch slop when it goes up while the header is not fully hidden, or down while the layout is
 * scrolled and the inner scrolling view is at its top. onTouchEvent then moves by each finger step
 * and flings on release. scrollTo clamps every offset and updates topHidden for drags, flings and
 * setCloudColsHeight alike.
 */
package com.bririrex.app.ui.widget.stickyNavLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.vcameraclient.R;

/**
 * A page with a header (id_stickynavlayout_topview), a bar (id_stickynavlayout_indicator) and
 * content (id_stickynavlayout_viewpager or id_stickynavlayout_innerscrollview): scrolling up
 * first slides the header away until the bar sticks at the top, then scrolls the content;
 * scrolling down at the content's top brings the header back.
 */
public class StickyNavLayout extends LinearLayout {
    private View top;
    private View nav;
    private View content;
    /**
     * The scroll range, taken from the header's measured height on a size change or from
     * setCloudColsHeight.
     */
    private int topHeight;
    /**
     * True once the scroll has reached topHeight; kept up to date by scrollTo.
     */
    private boolean topHidden;
    private boolean isOnroadDetail;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int maxFling;
    private final int minFling;
    private VelocityTracker velocity;
    private float lastY;
    private float downY;
    private boolean dragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        maxFling = vc.getScaledMaximumFlingVelocity();
        minFling = vc.getScaledMinimumFlingVelocity();
    }

    /** On the story detail page the content is a pager of lists: its current list decides. */
    public void setIsOnroadDetail(boolean onroadDetail) {
        isOnroadDetail = onroadDetail;
    }

    /**
     * The cloud album sets its header's height (px) as its collections row shows or hides; the
     * header's scroll range follows at once.
     */
    public void setCloudColsHeight(int height) {
        if (top == null) {
            return;
        }
        ViewGroup.LayoutParams lp = top.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            top.setLayoutParams(lp);
        }
        // Set here because onSizeChanged only runs when this layout's own size changes, not the
        // header's.
        topHeight = height;
        // Keeps the current scroll inside the new range.
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        top = findViewById(R.id.id_stickynavlayout_topview);
        nav = findViewById(R.id.id_stickynavlayout_indicator);
        content = findViewById(R.id.id_stickynavlayout_viewpager);
        if (content == null) {
            content = findViewById(R.id.id_stickynavlayout_innerscrollview);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (content != null) {
            // The content fills the page below the stuck bar.
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int h = getMeasuredHeight() - (nav != null ? nav.getMeasuredHeight() : 0);
            if (h > 0 && lp.height != h) {
                lp.height = h;
                // Measures again so the changed height applies in this pass; the height check
                // above skips this once it matches.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Read after measuring; a header that resizes without this layout resizing needs
        // setCloudColsHeight to update the range.
        topHeight = top != null ? top.getMeasuredHeight() : 0;
    }

    /** The view inside the content that scrolls, if any. */
    private View scrollingChild(View v) {
        if (v == null || v.getVisibility() != VISIBLE) {
            return null;
        }
        // Pull-to-refresh wrappers are unwrapped to the view they hold.
        if (v instanceof PullToRefreshBase) {
            return ((PullToRefreshBase<?>) v).getRefreshableView();
        }
        // A leaf that cannot scroll is still returned, and contentAtTop then counts it as at its
        // top.
        if (v.canScrollVertically(1) || v.canScrollVertically(-1) || !(v instanceof ViewGroup)) {
            return v;
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = scrollingChild(g.getChildAt(i));
            // On the detail page only a shown child counts, so the visible page of the pager
            // decides rather than the first one found.
            if (c != null && (isOnroadDetail ? c.isShown() : true) && (c.canScrollVertically(1) || c.canScrollVertically(-1))) {
                return c;
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        View c = scrollingChild(content);
        return c == null || !c.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = ev.getY();
                dragging = false;
                // A new touch stops a running fling so the header does not keep moving under the
                // finger.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Measured from the down point, so slow moves add up until they pass the slop.
                if (Math.abs(dy) > touchSlop) {
                    // Up while the header shows, or down with the header hidden and the content at its top.
                    if (!topHidden && dy < 0 || getScrollY() > 0 && dy > 0 && contentAtTop()) {
                        dragging = true;
                        // Restarting from here keeps the first scrollBy from jumping by the slop
                        // distance.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Returning true on down keeps the rest of a gesture that no child took.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // A finger moving up gives a negative dy and a larger scroll, which hides the
                // header; scrollTo clamps the result.
                scrollBy(0, (int) -dy);
                return true;
            case MotionEvent.ACTION_UP:
                velocity.computeCurrentVelocity(1000, maxFling);
                int vy = (int) velocity.getYVelocity();
                if (Math.abs(vy) > minFling) {
                    // Velocity is negated because the scroll grows as the finger moves up; the
                    // fling is bounded to 0..topHeight, and computeScroll applies it frame by
                    // frame.
                    scroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, topHeight);
                    postInvalidateOnAnimation();
                }
                recycleVelocity();
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocity();
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void recycleVelocity() {
        if (velocity != null) {
            velocity.recycle();
            velocity = null;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(topHeight, y));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // Updated even when the offset is unchanged, so a smaller topHeight is reflected at once.
        topHidden = getScrollY() >= topHeight;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
