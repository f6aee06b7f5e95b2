/*
 * Stacks a header row, the scrollable view and a footer row, and measures with negative padding so
 * both rows sit just outside the visible area. onInterceptTouchEvent watches each gesture and
 * claims a mainly vertical drag past the touch slop when that end is ready and the mode allows it.
 * onTouchEvent then scrolls the whole layout by half the drag. On release, a pull of at least a
 * row's height starts refreshing and notifies the listener; anything shorter scrolls back. The
 * Scroller, run from computeScroll, animates every scroll. The refreshing, dragging and
 * currentMode fields carry this state from one touch event to the next.
 */
package com.bririrex.app.ui.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.bririrex.vcameraclient.R;

/**
 * A vertical layout around a scrollable view (T): pulled down at its top or up at its bottom,
 * it shows a loading row and calls the refresh listener; onRefreshComplete() hides it again.
 * The ptrMode attribute (R.styleable.PullToRefresh) or setMode chooses the allowed directions.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * The finger's travel is divided by this, so a 120 px drag scrolls the layout 60 px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Duration in ms of each animated scroll, to the refresh position and back to 0.
     */
    private static final int SCROLL_DURATION = 250;

    public enum Mode {
        DISABLED(0), PULL_FROM_START(1), PULL_FROM_END(2), BOTH(3), MANUAL_REFRESH_ONLY(4);

        final int value;

        Mode(int value) {
            this.value = value;
        }

        /**
         * Any value not listed, for example 7, falls back to PULL_FROM_START.
         */
        static Mode fromValue(int value) {
            for (Mode m : values()) {
                if (m.value == value) {
                    return m;
                }
            }
            return PULL_FROM_START;
        }

        /**
         * DISABLED and MANUAL_REFRESH_ONLY allow a pull at neither end.
         */
        boolean showStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Splits the callback by direction; each setOnRefreshListener clears the other kind, so at
     * most one listener is ever set.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Assigned once in the constructor; subclasses read it directly.
     */
    protected T refreshableView;
    private final LoadingRow header;
    private final LoadingRow footer;
    private Mode mode = Mode.PULL_FROM_START;
    /** The direction of the pull in progress or of the running refresh. */
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean dragging;
    private float lastY;
    private float initialY;
    private float initialX;
    private final int touchSlop;
    private final Scroller scroller;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            if (ta.hasValue(R.styleable.PullToRefresh_ptrMode)) {
                // The fallback of 1 is never used, because hasValue has already been checked.
                mode = Mode.fromValue(ta.getInteger(R.styleable.PullToRefresh_ptrMode, 1));
            }
            ta.recycle();
        }
        header = new LoadingRow(context);
        footer = new LoadingRow(context);
        // Called from this constructor, so a subclass override runs before that subclass's own
        // fields are initialised and must not depend on them. The header and footer already exist
        // at this point.
        refreshableView = createRefreshableView(context, attrs);
        // super.addView skips the override below, which would otherwise send these rows into the
        // refreshable view.
        super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Sets the initial row visibility from the mode read above.
        updateRows();
    }

    /** Makes the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view is scrolled to its start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view is scrolled to its end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * AdapterView subclasses are left out because AdapterView rejects addView; such children are
     * added to this layout itself.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children declared in XML go into the refreshable view when it is a container.
        if (refreshableView instanceof ViewGroup && !(refreshableView instanceof android.widget.AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * An unchanged mode causes no relayout.
     */
    public void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateRows();
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing row at the start and calls the listener. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    public void setRefreshing(boolean doScroll) {
        // Ignored while a refresh is running, so the listener is not called twice.
        if (refreshing) {
            return;
        }
        // Uses the start row unless only the end is allowed; PULL_FROM_END gives the footer, while
        // DISABLED and MANUAL_REFRESH_ONLY give the header.
        currentMode = mode.showStart() || !mode.showEnd() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        // The listener is notified here too, just as for a refresh started by pulling.
        startRefreshing(doScroll, true);
    }

    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            header.setRefreshing(false);
            footer.setRefreshing(false);
        }
        // Scrolls back to 0 even when no refresh was running, so it also undoes a stray offset.
        smoothScrollTo(0);
    }

    private void updateRows() {
        // The header stays visible in MANUAL_REFRESH_ONLY, so setRefreshing has a row to show even
        // though pulling is off.
        header.setVisibility(mode.showStart() || mode == Mode.MANUAL_REFRESH_ONLY ? VISIBLE : GONE);
        footer.setVisibility(mode.showEnd() ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Header and footer sit outside the visible area: the layout is shifted by the header's
        // height, and scrolling reveals them. Set while measuring, as a layout asked for from
        // onLayout is dropped and left the view shifted by a row that a mode change had hidden.
        int hh = header.getVisibility() == VISIBLE ? header.getMeasuredHeight() : 0;
        int fh = footer.getVisibility() == VISIBLE ? footer.getMeasuredHeight() : 0;
        // With a visible 80 px header and a hidden footer the padding becomes -80 and 0. The
        // second measure runs only when the padding changes, so a steady layout is measured once.
        if (getPaddingTop() != -hh || getPaddingBottom() != -fh) {
            setPadding(getPaddingLeft(), -hh, getPaddingRight(), -fh);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs, or in a mode with no pulling, children keep every touch.
        if (mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // initialY stays the anchor for the whole gesture; the scroll is always computed
                // from it, not from the previous event.
                lastY = initialY = ev.getY();
                initialX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                float dx = ev.getX() - initialX;
                // Only a mainly vertical move past the slop counts; dy 30, dx 10 with slop 16
                // qualifies, while dy 30, dx 40 does not.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // Down means a pull at the start and needs the view at its top; up means a
                    // pull at the end and needs it at its bottom.
                    if (dy > 0 && mode.showStart() && isReadyForPullStart()) {
                        currentMode = Mode.PULL_FROM_START;
                        dragging = true;
                    } else if (dy < 0 && mode.showEnd() && isReadyForPullEnd()) {
                        currentMode = Mode.PULL_FROM_END;
                        dragging = true;
                    }
                    lastY = ev.getY();
                }
                break;
            default:
                // Once this returns true, later events go straight to onTouchEvent, so this branch
                // only clears the flag on up or cancel before any pull was claimed.
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the gesture coming here only when pulling is allowed and one end is ready.
                return mode != Mode.MANUAL_REFRESH_ONLY && (isReadyForPullStart() || isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                lastY = ev.getY();
                // From initialY 100 to a finger at 260: (100 - 260) / 2 = -80, which scrolls the
                // layout up 80 px and shows the header.
                int scroll = Math.round((initialY - lastY) / FRICTION);
                if (currentMode == Mode.PULL_FROM_START) {
                    // Clamped so a pull from the start can never scroll towards the footer; the
                    // end branch clamps the other way.
                    scroll = Math.min(0, scroll);
                    // The hint flips once the header is fully shown; with an 80 px header that is
                    // at scroll -80.
                    header.setReady(-scroll >= header.getHeight());
                } else {
                    scroll = Math.max(0, scroll);
                    footer.setReady(scroll >= footer.getHeight());
                }
                scrollTo(0, scroll);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                int size = currentMode == Mode.PULL_FROM_START ? header.getHeight() : footer.getHeight();
                // At scrollY -90 with an 80 px header this refreshes, while at -50 it scrolls
                // back. size > 0 stops a row of zero height from refreshing on every release.
                if (Math.abs(getScrollY()) >= size && size > 0) {
                    startRefreshing(true, true);
                } else {
                    smoothScrollTo(0);
                }
                return true;
            default:
                return false;
        }
    }

    private void startRefreshing(boolean doScroll, boolean notify) {
        // Set first so onInterceptTouchEvent and onTouchEvent ignore touches until
        // onRefreshComplete.
        refreshing = true;
        LoadingRow row = currentMode == Mode.PULL_FROM_START ? header : footer;
        row.setRefreshing(true);
        if (doScroll) {
            // Holds the layout where the whole row is shown: minus the header height above the
            // content, or plus the footer height below it.
            smoothScrollTo(currentMode == Mode.PULL_FROM_START ? -header.getHeight() : footer.getHeight());
        }
        // With notify false only the row and the scroll change, and no listener is called.
        if (!notify) {
            return;
        }
        // The single-callback listener is checked first; for OnRefreshListener2, currentMode picks
        // which method runs.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        // Stops any running animation, so the new one starts from the current scrollY and not from
        // a stale target.
        scroller.forceFinished(true);
        // The distance is relative: going from -80 to 0 is a scroll of +80 over SCROLL_DURATION.
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's position and asks for another frame, until
        // computeScrollOffset reports the animation has ended.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** The row shown while pulling: a spinner and a hint text. */
    private static final class LoadingRow extends LinearLayout {
        private final ProgressBar progress;
        private final TextView text;

        LoadingRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            // 12 dp in pixels; at density 2 this is 24 px on every side.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            // INVISIBLE rather than GONE keeps the spinner's space, so the row's height does not
            // change when the refresh starts.
            progress.setVisibility(INVISIBLE);
            text = new TextView(context);
            text.setPadding(pad, 0, 0, 0);
            addView(progress);
            addView(text);
            setReady(false);
        }

        void setReady(boolean ready) {
            // An up arrow once the pull is far enough to refresh on release, and a down arrow
            // before that.
            text.setText(ready ? "\u2191" : "\u2193");
        }

        void setRefreshing(boolean refreshing) {
            progress.setVisibility(refreshing ? VISIBLE : INVISIBLE);
            // The hint is removed while the spinner shows and comes back when the refresh ends.
            text.setVisibility(refreshing ? GONE : VISIBLE);
        }
    }
}
