/*
 * Extends the list adapter so adapter positions run headers first, then data items, then footers.
 * Each position's view type is chosen by range. Header and footer positions get a FrameLayout
 * holder that the stored view is moved into on bind. Data positions are shifted down by the header
 * count before the base class binds them. setLayoutManager must be called with the list's layout
 * manager so grid headers and footers span the full row and staggered ones take full span.
 */
package com.bririrex.app.ui.widget.listview.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部和底部的RecyclerView Adapter
 *
 */
public abstract class HeaderAndFooterRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * Only TYPE_ITEM is told apart in onCreateViewHolder; headers and footers share the same
     * FrameLayout holder.
     */
    private static final int TYPE_HEADER = 11;
    private static final int TYPE_FOOTER = 12;
    private static final int TYPE_ITEM = 13;
    /**
     * bindHeaderFooter acts only on the staggered value; the grid case is handled by the span
     * lookup.
     */
    private static final int TYPE_MANAGER_OTHER = 0;
    private static final int TYPE_MANAGER_LINEAR = 1;
    private static final int TYPE_MANAGER_GRID = 2;
    private static final int TYPE_MANAGER_STAGGERED_GRID = 3;

    /**
     * List order is display order: a position below the header count indexes this list directly.
     */
    private List<View> mHeaders = new ArrayList<>();
    private List<View> mFooters = new ArrayList<>();
    
    private RecyclerView.LayoutManager mLayoutManager;
    private int mManagerType;

    public HeaderAndFooterRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    public void addFooterView(View view) {
        if (mFooters.contains(view)) {
            return;
        }
        mFooters.add(view);
        // The new footer is now the last adapter position, e.g. 1 header, 3 items and 2 footers
        // put it at 5.
        notifyItemInserted(getItemCount() - 1);
    }

    public void addHeaderView(View view) {
        if (mHeaders.contains(view)) {
            return;
        }
        mHeaders.add(view);
        // The new header sits just before the data, at index size minus 1.
        notifyItemInserted(mHeaders.size() - 1);
    }

    protected void bindHeaderFooter(HeaderFooterViewHolder helper, View view) {
        // 兼容瀑布流
        if (mManagerType == TYPE_MANAGER_STAGGERED_GRID) {
            // Full span makes a header or footer cross every staggered column.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            helper.itemView.setLayoutParams(layoutParams);
        }

        // 避免重复设置view
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        // A recycled holder may still hold another header or footer view.
        helper.container.removeAllViews();
        helper.container.addView(view);
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mData.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int type ;
        if (validHeader(position)) {
            type = TYPE_HEADER;
        } else if (validFooter(position)) {
            type = TYPE_FOOTER;
        } else {
            type = TYPE_ITEM;
        }
        return type;
    }
    
    /**
     * Maps an adapter position to a data index, e.g. 2 headers and position 5 give item 3.
     */
    public T getValidItem(int i) {
        return super.getItem(i-getHeaderCount());
    }

    public int getValidStart() {
        // The adapter position of the first footer, or the item count when there are no footers.
        return getHeaderCount()+mData.size();
    }

    public void onItemChanged(T t) {
        int position = mData.indexOf(t);
        if (position != -1) {
            // Shifts a data index past the headers to the adapter position.
            notifyItemChanged(getHeaderCount() + position);
        }
    }

    public void onItemChanged(int position) {
        if (position >= 0) {
            notifyItemChanged(getHeaderCount() + position);
        }
    }

    public void removeFooterView(View view) {
        if (mFooters.contains(view)) {
            // The position is computed before removal while the view is still listed, e.g. count 7
            // with 2 footers, removing footer 1 notifies 6.
            notifyItemRemoved(getItemCount() - mFooters.size() + mFooters.indexOf(view));
            mFooters.remove(view);
        }
    }

    public void removeHeaderView(View view) {
        if (mHeaders.contains(view)) {
            notifyItemRemoved(mHeaders.indexOf(view));
            mHeaders.remove(view);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // be treated as linear.
        if (layoutManager instanceof GridLayoutManager) {
            mManagerType = TYPE_MANAGER_GRID;
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(mSpanSizeLookup);
        } else if (layoutManager instanceof LinearLayoutManager) {
            mManagerType = TYPE_MANAGER_LINEAR;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            mManagerType = TYPE_MANAGER_STAGGERED_GRID;
            ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        } else {
            mManagerType = TYPE_MANAGER_OTHER;
        }
    }

    public boolean validFooter(int position) {
        // Any position at or past headers plus data counts as a footer, with no upper bound check.
        return position >= getHeaderCount() + mData.size();
    }

    public boolean validHeader(int position) {
        return position < getHeaderCount();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder helper, int position) {
        if (validHeader(position)) {
            View headerView = mHeaders.get(position);
            bindHeaderFooter((HeaderFooterViewHolder) helper, headerView);
        } else if (validFooter(position)) {
            // Footer index is the position minus headers and data, e.g. 2 headers, 3 items and
            // position 6 give footer 1.
            View footerView = mFooters.get(position - mData.size() - getHeaderCount());
            bindHeaderFooter((HeaderFooterViewHolder) helper, footerView);
        } else {
            // The base class binds with the data index, but its click listeners report
            // getAdapterPosition, which counts the headers.
            super.onBindViewHolder(helper, position - getHeaderCount());
        }
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The casts in onBindViewHolder rely on every non-item type getting this FrameLayout
        // holder.
        if(viewType == TYPE_ITEM) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderFooterViewHolder(frameLayout);
        }


    }

    private int getSpanCount() {
        // Linear and other managers count as a single span.
        int spanCount = 1;
        if (mLayoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) mLayoutManager).getSpanCount();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) mLayoutManager).getSpanCount();
        }
        return spanCount;
    }


    /**
     * In a grid, headers and footers take every span so each fills a row of its own, while data
     * items take one span each.
     */
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if(validHeader(position) || validFooter(position)) {
                return getSpanCount();
            }
            return 1;
        }
    };

    /**
     * The container is the item view itself, created in onCreateViewHolder.
     */
    class HeaderFooterViewHolder extends BaseRecyclerViewHolder {
         FrameLayout container;


        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;
        }

    }
}
