/*
 * Wraps the caller's adapter so each row becomes a RowLayout: the adapter's view, with a
 * horizontal box of menu buttons laid just past its right edge and revealed by scrolling the row.
 * The list tracks the row under the current touch and the one row left open. A horizontal drag
 * switches the gesture from list scrolling to row scrolling, and on release the row snaps open or
 * shut. A touch on another row first closes the open menu, and rows whose adapter reports
 * isDisableDelete never start a swipe.
 */
package com.bririrex.app.ui.widget.swipemenulstview;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left to show a menu made by a SwipeMenuCreator; a tap on a menu
 * item calls the OnMenuItemClickListener with the row's position and the item's index.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * The row under the latest down event, or null when the touch hit no RowLayout.
     */
    private RowLayout touchRow;
    /**
     * The row shown open; cleared when it closes or is rebound by getView.
     */
    private RowLayout openRow;

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so getAdapter returns the MenuAdapter, which swipeEnabled
        // unwraps.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Closes the open menu, if any. */
    public void smoothCloseMenu() {
        if (openRow != null) {
            openRow.smoothClose();
            // Cleared at once, while the row animates shut afterward.
            openRow = null;
        }
    }

    private boolean swipeEnabled(int position) {
        ListAdapter a = getAdapter();
        if (a instanceof MenuAdapter) {
            a = ((MenuAdapter) a).getWrappedAdapter();
        }
        // Adapters that do not implement ISwipeAdapter allow swiping on every row.
        return !(a instanceof ISwipeAdapter) || !((ISwipeAdapter) a).isDisableDelete(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
            // pointToPosition gives an adapter position; subtracting the first visible one gives
            // the child index.
            View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
            touchRow = child instanceof RowLayout ? (RowLayout) child : null;
            // A touch away from the open row closes it, and returning true sends the rest of the
            // gesture to this list instead of the row's own views, such as its menu buttons.
            if (openRow != null && openRow != touchRow) {
                smoothCloseMenu();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Starts a swipe only past the slop and when horizontal movement is more than
                // twice the vertical: dx 30 with dy 10 qualifies, dx 30 with dy 20 does not.
                if (!swiping && touchRow != null && touchRow.hasMenu() && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(dy) * 2 && swipeEnabled(touchRow.position)) {
                    swiping = true;
                    touchRow.startDrag();
                    // The list gets a copy of the event as a cancel, so it drops its own scrolling
                    // and pressed state before the row takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // dx is measured from the down point, and drag adds it to the scroll the row
                    // had when the swipe began.
                    touchRow.drag(dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // A row that ends open becomes openRow; a row that was open and now closes
                    // clears it.
                    if (touchRow.settle()) {
                        openRow = touchRow;
                    } else if (openRow == touchRow) {
                        openRow = null;
                    }
                    // Consuming the release keeps the list from treating the swipe as an item
                    // click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the user's adapter into a RowLayout with its menu. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled RowLayout hands its inner view back to the caller's adapter for reuse.
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            // A new row with a freshly created menu is built when there is no row to reuse or the
            // adapter returned a view other than the one the row holds.
            if (row == null || row.content != content) {
                SwipeMenu menu = new SwipeMenu(getContext());
                // The menu learns the row's view type before the creator fills it.
                menu.setViewType(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new RowLayout(getContext(), content, menu);
            } else {
                // A reused row now shows another item, so it closes without animation and stops
                // counting as open.
                row.closeNow();
                if (openRow == row) {
                    openRow = null;
                }
            }
            // Updated on every bind; menu clicks and swipeEnabled read it.
            row.position = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Passing the view types through makes the list recycle rows only between items of the
            // same type, which keeps each row's menu matching its type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /** A row: the adapter's view with the menu buttons lying to its right. */
    private class RowLayout extends FrameLayout {
        final View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        final OverScroller scroller;
        int position;
        /**
         * The row's scroll offset when the current swipe began.
         */
        private int startScroll;

        RowLayout(Context context, View content, SwipeMenu menu) {
            super(context);
            this.content = content;
            this.menu = menu;
            scroller = new OverScroller(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(makeItemView(menu.getMenuItem(i), i));
            }
            ViewGroup.LayoutParams clp = content.getLayoutParams();
            // A fixed content height is kept; any other height wraps the content.
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                    clp != null && clp.height > 0 ? clp.height : LayoutParams.WRAP_CONTENT));
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        private View makeItemView(SwipeMenuItem item, final int index) {
            LinearLayout v = new LinearLayout(getContext());
            v.setOrientation(LinearLayout.VERTICAL);
            v.setGravity(Gravity.CENTER);
            v.setBackground(item.getBackground());
            v.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            if (item.getIcon() != null) {
                ImageView iv = new ImageView(getContext());
                iv.setImageDrawable(item.getIcon());
                v.addView(iv);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                TextView tv = new TextView(getContext());
                tv.setText(item.getTitle());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                tv.setTextColor(item.getTitleColor());
                v.addView(tv);
            }
            v.setOnClickListener(view -> {
                // Without a listener, or when it returns false, the list's open menu closes.
                boolean keepOpen = onMenuItemClickListener != null
                        && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                if (!keepOpen) {
                    smoothCloseMenu();
                }
            });
            return v;
        }

        boolean hasMenu() {
            return menuView.getChildCount() > 0;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = getMeasuredWidth();
            content.layout(0, 0, w, content.getMeasuredHeight());
            // The menu lies just past the row's right edge, as tall as the content, and comes into
            // view as the row scrolls right by up to its width.
            menuView.layout(w, 0, w + menuView.getMeasuredWidth(), content.getMeasuredHeight());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int h = content.getMeasuredHeight();
            // The menu takes the width of its buttons and exactly the content's height; the row's
            // height follows the content alone.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), h);
        }

        void startDrag() {
            // Stops any running open or close animation, so the drag continues from where that
            // animation left the row.
            scroller.forceFinished(true);
            startScroll = getScrollX();
        }

        void drag(float dx) {
            int x = (int) (startScroll - dx);
            // Clamps to 0..menu width: with a menu 200 wide and a start of 0, a drag of -250
            // scrolls to 200.
            scrollTo(Math.max(0, Math.min(menuView.getWidth(), x)), 0);
        }

        /** Opens or closes by how far it was dragged; returns true if it ends open. */
        boolean settle() {
            // Open when more than half the menu shows: with a menu 200 wide, a scroll of 120 opens
            // and animates the remaining 80 over 200 ms, while 90 closes.
            boolean open = getScrollX() > menuView.getWidth() / 2;
            scroller.startScroll(getScrollX(), 0, (open ? menuView.getWidth() : 0) - getScrollX(), 0, 200);
            postInvalidateOnAnimation();
            return open;
        }

        void smoothClose() {
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 200);
            postInvalidateOnAnimation();
        }

        void closeNow() {
            scroller.forceFinished(true);
            scrollTo(0, 0);
        }

        @Override
        public void computeScroll() {
            if (scroller.computeScrollOffset()) {
                // Each frame takes the scroller's next x and asks for another frame until the
                // animation ends.
                scrollTo(scroller.getCurrX(), 0);
                postInvalidateOnAnimation();
            }
        }
    }
}
