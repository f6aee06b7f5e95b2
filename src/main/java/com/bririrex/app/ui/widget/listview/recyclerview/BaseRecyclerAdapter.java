/*
 * A generic RecyclerView adapter over a list of items, inflating one layout for every row and
 * handing binding to the subclass's convert. onBindViewHolder also attaches or clears click and
 * long-click listeners on each row, according to the clickable hook. The add, remove and change
 * helpers edit mData first, then send the matching notify call, so the RecyclerView's view of
 * positions stays in step with the list.
 */
package com.bririrex.app.ui.widget.listview.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 简化RecyclerView的Adapter
 *
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Never null after construction; every helper uses it directly without a null check.
     */
    protected List<T> mData;
    protected final int mLayoutResId;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutResId = layoutResId;
        mData = data;
        // A null list becomes an empty one, so later adds need no null check.
        if (mData == null)
            mData = new ArrayList<T>();
    }

    public BaseRecyclerAdapter(Context context, int layoutResId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutResId = layoutResId;
        if (mData == null)
            mData = new ArrayList<T>();
    }

    public void addListData(int position, List<T> data) {
        int toPosition = position;
        // Clamps the start, e.g. position 10 on 4 items inserts at 4 and notifies from 4.
        if (position > getDataSize()) {
            toPosition = getDataSize();
        }
        mData.addAll(toPosition, data);
        notifyItemRangeInserted(toPosition, data.size());
    }

    public void addData(T t) {
        addData(getDataSize(), t);
    }

    public void addData(int position, T t) {
        int dataSize = getDataSize();
        int index = Math.min(position, dataSize);
        mData.add(index, t);
        // Notifies the clamped index, so a position past the end is appended and notified there.
        notifyItemInserted(index);
        // Also marks rows from the insert point onward as changed, so rows shifted down rebind.
        notifyItemRangeChanged(index, getItemCount());
    }

    public void addListData(List<T> data) {
        addListData(getDataSize(), data);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder viewHolder, int i) {
        // getItem returns null past the end; convert is skipped for a null item, but the listeners
        // below are still set.
        T item = getItem(i);
        if (item != null) {
            convert(viewHolder, i, item);
        }
        // The listener reads getAdapterPosition at click time rather than the bound i, so the
        // position stays current after later inserts and removes.
        if (mOnItemClickListener != null && clickable(item)) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder, viewHolder.getAdapterPosition());
                }
            });
        } else if (mOnItemClickListener != null) {
            // A recycled holder may still carry a listener from an earlier item, so it is cleared
            // when this item is not clickable.
            viewHolder.itemView.setOnClickListener(null);
        }
        if (mOnItemLongClickListener != null && clickable(item)) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemLongClickListener.OnItemLongClick(viewHolder, viewHolder.getAdapterPosition());
                    return true;
                }
            });
        } else if (mOnItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(null);
        }
    }
    
    /**
     * Hook for subclasses; by default every item, null included, gets the click and long-click
     * listeners.
     */
    public boolean clickable(T item) {
        return true;
    }

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int i) {
        // Returns null for an index at or past the end; a negative index reaches List.get and
        // throws IndexOutOfBoundsException.
        return getDataSize() > i ? mData.get(i) : null;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(mInflater.inflate(mLayoutResId, parent, false));
    }

    public void itemChanged(T t) {
        // indexOf matches with equals and takes the first match only.
        int position = mData.indexOf(t);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    public void itemChanged(int position) {
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void itemRangeChanged(int positionStart, int itemCount) {
        // Only the start is checked; itemCount is passed through unchanged.
        if (positionStart > getDataSize() ||positionStart < 0 ) {
            return;
        }
        notifyItemRangeChanged(positionStart, itemCount);
    }

    public void removeAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void removeData() {
        // Removes the last item; on an empty list the index is -1 and the call does nothing.
        removeData(getDataSize() - 1);
    }

    public void removeData(int index) {
        if (index < 0 || index >= getDataSize()) {
            return;
        }
        mData.remove(index);
        notifyItemRemoved(index);

    }

    public void removeListData(int inex, int count) {
        // Only inex is range-checked; count is not compared with the items left.
        if (inex > getDataSize() ||inex < 0 ) {
            return;
        }
        // The loop runs count times, removing count items starting at inex.
        for (int i = 0 ;i<count;i++) {
            mData.remove(inex);
        }
        notifyItemRangeRemoved(inex, count);
    }
    
    public abstract void convert(BaseRecyclerViewHolder helper, int position, T item);

    private int getDataSize() {
        return mData.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(@Nullable List<T> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void updateData(int index, T t) {
        // Only the upper bound is checked here.
        if (index >= mData.size()) {
            return;
        }
        mData.set(index, t);
        notifyItemChanged(index);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerViewHolder holder, int postion);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(BaseRecyclerViewHolder holder, int postion);
    }
}
