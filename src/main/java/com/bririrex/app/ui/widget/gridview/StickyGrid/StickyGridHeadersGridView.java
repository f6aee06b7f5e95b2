/*
 * Wraps a sectioned adapter in an inner BaseAdapter that maps each grid slot to a header, an item
 * or a blank slot, so each section starts a row and its header spans that row. The grid itself
 * sees only slot positions; click, long-click, selection, scrolling and visible-position calls
 * translate between slots and the wrapped adapter's item positions. After the children are drawn,
 * dispatchDraw paints the top section's header over the top edge, pushed up by the next header,
 * and both touch methods turn taps on that painted area into header clicks. The slot table is
 * rebuilt whenever the wrapped data or the column count changes.
 */
package com.bririrex.app.ui.widget.gridview.StickyGrid;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView in sections: each section of a StickyGridHeadersSimpleAdapter starts on a new row
 * with its header across the full width, and the header of the section at the top stays pinned
 * there while it scrolls. Positions given to and taken from this view are the adapter's own.
 */
public class StickyGridHeadersGridView extends GridView {
    /**
     * Slot kinds kept in the first entry of each slot array; getItemViewType maps them to separate
     * view types for the grid.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FILLER = -2;

    public interface OnHeaderClickListener {
        /** headerIndex: the section's number, counted from 0. */
        void onHeaderClick(AdapterView<?> parent, View header, long headerIndex);
    }

    /**
     * Last count given to setNumColumns; 0 until that is called.
     */
    private int columns;
    private SectionAdapter sectionAdapter;
    private OnHeaderClickListener onHeaderClickListener;
    private View stickyHeader;
    /**
     * Section whose header stickyHeader now holds; -1 makes dispatchDraw fetch the header again.
     */
    private int stickySection = -1;
    /**
     * Zero or negative shift of the pinned header, set while drawing and read by both touch
     * methods so the tappable area matches what was drawn.
     */
    private int stickyOffset;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNumColumns(int numColumns) {
        columns = numColumns;
        super.setNumColumns(numColumns);
        if (sectionAdapter != null) {
            // Every row holds exactly this many slots, so the table must be rebuilt for a new
            // count.
            sectionAdapter.rebuild();
        }
    }

    private int columnCount() {
        // A count of 0 or less, such as GridView.AUTO_FIT, falls back to getNumColumns(), and at
        // least 1 is returned so the row padding and the modulo in getView always have a positive
        // count.
        int n = columns > 0 ? columns : getNumColumns();
        return Math.max(1, n);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
        // Header-cell taps reach onHeaderClickListener only through the wrapped item-click
        // listener, so a no-op one is installed when none is set.
        if (listener != null && getOnItemClickListener() == null) {
            setOnItemClickListener((parent, view, position, id) -> { });
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (sectionAdapter != null) {
            // Stops the old wrapped adapter from rebuilding the table after it has been replaced.
            sectionAdapter.inner.unregisterDataSetObserver(sectionAdapter.observer);
        }
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            sectionAdapter = new SectionAdapter((StickyGridHeadersSimpleAdapter) adapter);
            super.setAdapter(sectionAdapter);
        } else {
            sectionAdapter = null;
            super.setAdapter(adapter);
        }
        // The pinned header belonged to the old adapter's sections.
        stickyHeader = null;
        stickySection = -1;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener((parent, view, position, id) -> {
            if (sectionAdapter == null) {
                listener.onItemClick(parent, view, position, id);
                return;
            }
            // Translates a slot to an item position, e.g. with 3 columns slot 3 is item 0, so a
            // tap there reports position 0; taps on blank slots report nothing.
            int[] slot = sectionAdapter.slot(position);
            if (slot[0] == TYPE_ITEM) {
                listener.onItemClick(parent, view, slot[1], id);
            } else if (slot[0] == TYPE_HEADER && onHeaderClickListener != null) {
                onHeaderClickListener.onHeaderClick(parent, view, slot[1]);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        // Positions are translated only when a sectioned adapter is already set, so this must be
        // called after setAdapter.
        if (listener == null || sectionAdapter == null) {
            super.setOnItemLongClickListener(listener);
            return;
        }
        super.setOnItemLongClickListener((parent, view, position, id) -> {
            int[] slot = sectionAdapter.slot(position);
            return slot[0] == TYPE_ITEM && listener.onItemLongClick(parent, view, slot[1], id);
        });
    }

    @Override
    public int getFirstVisiblePosition() {
        int p = super.getFirstVisiblePosition();
        // A header or blank slot maps to the nearest item, e.g. slot 0 (a header) gives the first
        // item of that section.
        return sectionAdapter == null ? p : sectionAdapter.toItem(p, true);
    }

    @Override
    public int getLastVisiblePosition() {
        int p = super.getLastVisiblePosition();
        return sectionAdapter == null ? p : sectionAdapter.toItem(p, false);
    }

    @Override
    public void setSelection(int position) {
        // Takes an item position and scrolls to its slot, or to its header when the item opens a
        // section.
        super.setSelection(sectionAdapter == null ? position : sectionAdapter.toGrid(position));
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(sectionAdapter == null ? position : sectionAdapter.toGrid(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionAdapter == null || getChildCount() == 0) {
            return;
        }
        int first = super.getFirstVisiblePosition();
        // An empty table or an out-of-range slot gives -1, and nothing is pinned.
        int section = sectionAdapter.sectionOf(first);
        if (section < 0) {
            return;
        }
        if (section != stickySection || stickyHeader == null) {
            // The previous header view is passed back for reuse, the way a convertView would be.
            stickyHeader = sectionAdapter.inner.getHeaderView(sectionAdapter.sectionFirstItem(section), stickyHeader, this);
            stickySection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Width is the grid's content width; height is left free so the header decides it.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = stickyHeader.getMeasuredHeight();
        stickyHeader.layout(0, 0, width, h);
        // The next section's header pushes the pinned one up as it arrives.
        stickyOffset = 0;
        // Finds the first visible header of a later section; if its top is within the pinned
        // height it shifts the pinned one up, e.g. h = 40 and top = 25 give stickyOffset = -15.
        for (int i = 0; i < getChildCount(); i++) {
            int[] slot = sectionAdapter.slot(first + i);
            if (slot[0] == TYPE_HEADER && slot[1] > section) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < h) {
                    stickyOffset = top - h;
                }
                break;
            }
        }
        // The translate and clip apply to this header alone and are undone by restore.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + stickyOffset);
        canvas.clipRect(0, 0, width, h);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims the gesture at ACTION_DOWN when it starts over the pinned header, so the children
        // never see it and onTouchEvent gets the rest.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && stickyHeader != null && onHeaderClickListener != null
                && ev.getY() < getPaddingTop() + stickyOffset + stickyHeader.getHeight()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes each event over the pinned header and fires the click on ACTION_UP; with no
        // header-click listener, touches pass through to the grid.
        if (stickyHeader != null && onHeaderClickListener != null
                && ev.getY() < getPaddingTop() + stickyOffset + stickyHeader.getHeight()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                onHeaderClickListener.onHeaderClick(this, stickyHeader, stickySection);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A grid cell that is measured across the whole grid, holding a header view. */
    private final class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measured at least as wide as the grid's content, so the header overhangs the blank
            // slots that share its row.
            int width = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, MeasureSpec.getSize(widthMeasureSpec)),
                    MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** A blank slot, as tall as the first cell of its row: a grid row ends at its last cell's bottom. */
    private static final class FillerCell extends View {
        int column;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup row = (ViewGroup) getParent();
            // The view column places before this one in its parent is taken as the first cell of
            // the row; with none found, the height is 0.
            View first = row == null ? null : row.getChildAt(row.indexOfChild(this) - column);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), first != null && first != this ? first.getMeasuredHeight() : 0);
        }
    }

    /** Lays the sections out in grid slots: header row, items, blank slots ending the row. */
    private final class SectionAdapter extends BaseAdapter {
        final StickyGridHeadersSimpleAdapter inner;
        /** For each grid slot: {type, item position or section number, section}. */
        private final List<int[]> slots = new ArrayList<>();
        private final List<Integer> sectionFirst = new ArrayList<>();
        DataSetObserver observer;

        SectionAdapter(StickyGridHeadersSimpleAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                    notifyDataSetInvalidated();
                }
            });
            build();
        }

        /**
         * Example with 3 columns and header ids A, A, A, A, B: H0 F F, I0 I1 I2, I3 F F, H1 F F,
         * I4, so each row holds 3 slots and slot p sits in column p % 3.
         */
        private void build() {
            slots.clear();
            sectionFirst.clear();
            int cols = columnCount();
            int count = inner.getCount();
            int section = -1;
            // The first item always opens section 0, whatever its header id, because section
            // starts below 0.
            long lastId = 0;
            int inRow = 0;
            for (int i = 0; i < count; i++) {
                long id = inner.getHeaderId(i);
                if (section < 0 || id != lastId) {
                    // Pads the previous section's last row with blank slots; after a full row
                    // inRow is 0 and nothing is added.
                    for (; inRow > 0 && inRow < cols; inRow++) {
                        slots.add(new int[]{TYPE_FILLER, -1, section});
                    }
                    section++;
                    lastId = id;
                    sectionFirst.add(i);
                    slots.add(new int[]{TYPE_HEADER, section, section});
                    for (int c = 1; c < cols; c++) {
                        slots.add(new int[]{TYPE_FILLER, -1, section});
                    }
                    inRow = 0;
                }
                slots.add(new int[]{TYPE_ITEM, i, section});
                // Counts the items in the current row and wraps to 0 after cols items.
                inRow = (inRow + 1) % cols;
            }
        }

        void rebuild() {
            build();
            stickySection = -1; // the pinned header is taken anew from the changed data
            notifyDataSetChanged();
        }

        int[] slot(int position) {
            // Out-of-range positions read as a blank slot of section -1 instead of throwing.
            return position >= 0 && position < slots.size() ? slots.get(position) : new int[]{TYPE_FILLER, -1, -1};
        }

        int sectionOf(int gridPosition) {
            return slot(gridPosition)[2];
        }

        int sectionFirstItem(int section) {
            return sectionFirst.get(section);
        }

        /** The nearest item position to a grid slot (searching forward or back). */
        int toItem(int gridPosition, boolean forward) {
            // Walks slot by slot in the given direction until it meets an item.
            for (int p = gridPosition; p >= 0 && p < slots.size(); p += forward ? 1 : -1) {
                if (slots.get(p)[0] == TYPE_ITEM) {
                    return slots.get(p)[1];
                }
            }
            // With no item in that direction, the last item (searching forward) or item 0
            // (searching back) is returned.
            return forward ? inner.getCount() - 1 : 0;
        }

        int toGrid(int itemPosition) {
            for (int p = 0; p < slots.size(); p++) {
                int[] s = slots.get(p);
                if (s[0] == TYPE_ITEM && s[1] == itemPosition) {
                    // Scroll to the section header when it is the section's first item.
                    return sectionFirst.contains(itemPosition) ? p - columnCount() : p;
                }
            }
            // An unknown item position is clamped into the slot range and used as a slot position.
            return Math.max(0, Math.min(itemPosition, slots.size() - 1));
        }

        @Override
        public int getCount() {
            return slots.size();
        }

        @Override
        public Object getItem(int position) {
            int[] s = slot(position);
            return s[0] == TYPE_ITEM ? inner.getItem(s[1]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] s = slot(position);
            return s[0] == TYPE_ITEM ? inner.getItemId(s[1]) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int[] s = slot(position);
            // Headers stay enabled so the grid reports their clicks; blank slots are always
            // disabled, which is also why areAllItemsEnabled returns false.
            return s[0] == TYPE_HEADER || s[0] == TYPE_ITEM && inner.isEnabled(s[1]);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // The wrapped adapter's types are 0 to n - 1; n is the header cell and n + 1 is the
            // blank slot, so recycled views never mix kinds.
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] s = slot(position);
            if (s[0] == TYPE_HEADER) {
                return inner.getViewTypeCount();
            }
            if (s[0] == TYPE_FILLER) {
                return inner.getViewTypeCount() + 1;
            }
            return inner.getItemViewType(s[1]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] s = slot(position);
            if (s[0] == TYPE_ITEM) {
                return inner.getView(s[1], convertView, parent);
            }
            if (s[0] == TYPE_HEADER) {
                HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
                // The header view already in the cell is offered for reuse and replaced only when
                // a different view comes back.
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                View header = inner.getHeaderView(sectionFirst.get(s[1]), old, cell);
                if (header != old) {
                    cell.removeAllViews();
                    cell.addView(header);
                }
                return cell;
            }
            // A blank slot: the rest of a header's row or of a section's last row.
            FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
            // Each row starts at a multiple of the column count, so the remainder is this slot's
            // column.
            filler.column = position % columnCount();
            // INVISIBLE keeps the slot's space but draws nothing, so the header overhanging it
            // stays visible.
            filler.setVisibility(INVISIBLE);
            return filler;
        }
    }
}
