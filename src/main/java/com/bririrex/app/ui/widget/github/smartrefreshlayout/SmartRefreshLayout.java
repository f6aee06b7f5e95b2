/*
 * Moves its children by one shared offset, spinner. The touch handlers turn a vertical drag,
 * scaled by dragRate, into spinner through moveSpinner. On release the spinner either settles at
 * the header or footer height and starts a refresh or load with its listener, or animates back to
 * 0. While a job runs, state blocks new drags until finishRefresh or finishLoadMore animates
 * spinner to 0. Header and footer sit outside the content's bounds and come into view with the
 * same offset.
 */
package com.bririrex.app.ui.widget.github.smartrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshComponent;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshFooter;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshHeader;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.footer.DDPFooter;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.header.DDPHeader;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.listener.OnLoadMoreListener;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.listener.OnRefreshListener;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.bririrex.vcameraclient.R;

/**
 * Wraps one content view: pulled down where the content is at its top, it shows the header and
 * refreshes; pulled up at its end, it shows the footer and loads more. The job's end is told
 * with finishRefresh/finishLoadMore, which hide the header or footer again.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableOverScrollBounce = true;
    private boolean enableScrollContentWhenLoaded = true;
    private boolean noMoreData;
    /**
     * Share of finger travel that moves the content, e.g. 0.5 turns 100 px into 50 px.
     */
    private float dragRate = 0.5f;
    /**
     * Duration in ms of every spinner animation.
     */
    private int reboundDuration = 250;
    /**
     * Only one job runs at a time; any value other than STATE_NONE makes both touch handlers
     * ignore events.
     */
    private int state = STATE_NONE;
    /** Current offset of the content: > 0 shows the header, < 0 the footer. */
    private int spinner;
    private float downX;
    private float downY;
    /**
     * Finger Y at the last applied move; downX and downY stay at the touch-down point for the
     * scroll checks.
     */
    private float lastY;
    /**
     * Set once a move passes the slop in an allowed direction; cleared on release and on each new
     * touch.
     */
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartRefreshLayout);
            enableRefresh = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableRefresh, enableRefresh);
            enableLoadMore = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableLoadMore, enableLoadMore);
            enableOverScrollBounce = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableOverScrollBounce, enableOverScrollBounce);
            enableScrollContentWhenLoaded = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableScrollContentWhenLoaded, enableScrollContentWhenLoaded);
            dragRate = ta.getFloat(R.styleable.SmartRefreshLayout_srlDragRate, dragRate);
            reboundDuration = ta.getInt(R.styleable.SmartRefreshLayout_srlReboundDuration, reboundDuration);
            ta.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first header-type child, the first footer-type child and the first other child are
        // taken. Any further children are laid out like content but are never chosen.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        // A default header and footer are added when the layout declares none.
        if (header == null) {
            setRefreshHeader(new DDPHeader(getContext()));
        }
        if (footer == null) {
            // The default footer alone asks for no loading more (the layout's attribute or the code does).
            boolean loadMore = enableLoadMore;
            setRefreshFooter(new DDPFooter(getContext()));
            enableLoadMore = loadMore;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // While both components are null, as during inflation, children are left to
        // onFinishInflate. After that, a view added in code becomes content if none was found.
        if (content == null && !(child instanceof RefreshComponent) && isLaidOutOrInflated()) {
            content = child;
        }
    }

    private boolean isLaidOutOrInflated() {
        return header != null || footer != null;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            // The old header's view is removed so only one header is laid out above the content.
            removeView(header.getView());
        }
        header = newHeader;
        // WRAP_CONTENT lets the header's own measured height decide the pull distance that starts
        // a refresh.
        addView(newHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(newFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The new footer starts in the layout's current no-more-data state.
        newFooter.setNoMoreData(noMoreData);
        // A footer that is set means loading more is wanted.
        enableLoadMore = true;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        enableScrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // A listener can turn loading more on, but a null one does not turn it off.
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // Only an active refresh is ended and reported. The spinner goes back to 0 in any case, so
        // a call while idle also retracts any leftover offset.
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            if (header != null) {
                header.onFinished(success);
            }
        }
        animateSpinner(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        boolean wasLoading = state == STATE_LOADING;
        if (wasLoading) {
            state = STATE_NONE;
            if (footer != null) {
                footer.onFinished(success);
            }
        }
        // Read before the spinner moves; e.g. a 150 px footer in view gives 150.
        int shown = -spinner;
        animateSpinner(0);
        // The content scrolls by as much as the footer slides away, but only after a successful
        // load and only if it can still scroll down.
        if (wasLoading && success && enableScrollContentWhenLoaded && content != null && shown > 0
                && content.canScrollVertically(1)) {
            // Moves the newly loaded items into the place the footer took.
            content.scrollBy(0, shown);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        // The load is finished first; the flag then stops release from starting another load until
        // resetNoMoreData.
        finishLoadMore(true);
        noMoreData = true;
        if (footer != null) {
            footer.setNoMoreData(true);
        }
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        if (footer != null) {
            footer.setNoMoreData(false);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getView().getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Header and footer get the exact inner width and an unspecified height, so they
            // measure to their natural height. They add nothing to this layout's height, which is
            // the tallest other child plus padding.
            boolean component = header != null && child == header.getView() || footer != null && child == footer.getView();
            if (component) {
                child.measure(MeasureSpec.makeMeasureSpec(w - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                LayoutParams lp = child.getLayoutParams();
                int cw = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                int ch = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
                child.measure(cw, ch);
                h = Math.max(h, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                // Example with spinner 120 and a 150 px header: the header spans top - 30 to top +
                // 120 and the content starts at top + 120. At spinner 0 the header sits just above
                // the padding and the footer just below it.
                child.layout(left, top - ch + spinner, left + cw, top + spinner);
            } else if (footer != null && child == footer.getView()) {
                child.layout(left, bottom + spinner, left + cw, bottom + ch + spinner);
            } else {
                child.layout(left, top + spinner, left + cw, top + ch + spinner);
            }
        }
    }

    /**
     * Children are shifted by the change instead of laid out again. onLayout reads the same
     * spinner, so a later layout keeps them where they are.
     */
    private void moveSpinner(int value) {
        int delta = value - spinner;
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        // Progress is reported only while idle: spinner 75 on a 150 px header gives 0.5, and a
        // zero height gives 0 rather than dividing by 0.
        if (value > 0 && header != null && state == STATE_NONE) {
            header.onMoving(headerHeight() == 0 ? 0 : value / (float) headerHeight());
        } else if (value < 0 && footer != null && state == STATE_NONE) {
            footer.onMoving(footerHeight() == 0 ? 0 : -value / (float) footerHeight());
        }
        invalidate();
    }

    private void animateSpinner(int to) {
        // A running animation is cancelled first so two animators never drive spinner at once. The
        // target check comes after, so a call already at the target still stops an older
        // animation.
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == to) {
            return;
        }
        animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(reboundDuration);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private boolean canPullDown() {
        // downX and downY are turned into the content's own coordinates so the nested check can
        // find the view under the finger.
        return (enableRefresh || enableOverScrollBounce) && content != null
                && !canScrollUp(content, downX - content.getLeft(), downY - content.getTop());
    }

    /** Whether the view, or the view under the finger (x, y in the view's own place) within it, can scroll up. */
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched from last to first, so the topmost drawn one comes first. Only
            // the first visible child containing the point is checked, with the point shifted by
            // the group's scroll and the child's position.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft(), cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScrollUp(child, cx, cy);
                }
            }
        }
        return false;
    }

    private boolean canPullUp() {
        // Only the content itself is asked about scrolling down; unlike the pull-down check,
        // nested children are not searched.
        return (enableLoadMore || enableOverScrollBounce) && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a job runs or the layout is disabled, no event is intercepted.
        if (state != STATE_NONE || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // dy is measured from the down point. Once the slop is passed in an allowed
                // direction the drag starts, and lastY is reset here so the slop distance itself
                // does not move the content.
                if (dy > touchSlop && canPullDown() || dy < -touchSlop && canPullUp()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture so that later moves arrive here when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Touches that reached here without interception repeat the slop check; a move
                    // that fails it is declined.
                    float startDy = ev.getY() - downY;
                    if (startDy > touchSlop && canPullDown() || startDy < -touchSlop && canPullUp()) {
                        dragging = true;
                        lastY = ev.getY();
                    } else {
                        return false;
                    }
                }
                float dy = (ev.getY() - lastY) * dragRate;
                lastY = ev.getY();
                int next = (int) (spinner + dy);
                // Example: a 150 px header and a 1000 px height give max(450, 500) = 500, so
                // spinner stays within -500..500.
                int max = Math.max(headerHeight() * 3, getHeight() / 2);
                next = Math.max(-max, Math.min(max, next));
                // A drag that crosses into a side that is not allowed stops at 0, e.g. pushing
                // back past 0 when the content cannot be pulled up.
                if (next > 0 && !canPullDown() || next < 0 && !canPullUp()) {
                    next = 0;
                }
                moveSpinner(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                release();
                return true;
            default:
                return false;
        }
    }

    private void release() {
        // Example with a 150 px header: a release at 160 starts a refresh and settles at 150,
        // while a release at 100 springs back to 0. With refresh off but bounce on, the drag is
        // allowed but always springs back.
        if (spinner > 0 && enableRefresh && spinner >= headerHeight() && headerHeight() > 0) {
            state = STATE_REFRESHING;
            animateSpinner(headerHeight());
            header.onStarted();
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (spinner < 0 && enableLoadMore && !noMoreData && -spinner >= footerHeight() && footerHeight() > 0) {
            state = STATE_LOADING;
            animateSpinner(-footerHeight());
            footer.onStarted();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        } else {
            animateSpinner(0);
        }
    }
}
