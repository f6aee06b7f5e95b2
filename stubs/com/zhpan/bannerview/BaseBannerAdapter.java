// Stand-in for BannerViewPager (not served): RecyclerView adapter of banner pages; the subclass gives each page's layout and binds its data.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    protected List<T> mList = new ArrayList<>();
    private PageClickListener pageClickListener;

    interface PageClickListener {
        void onPageClick(View clickedView, int position);
    }

    void setPageClickListener(PageClickListener listener) {
        pageClickListener = listener;
    }

    public abstract int getLayoutId(int viewType);

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    /** The holder for a page; subclasses may return their own kinds. */
    public BaseViewHolder<T> createViewHolder(@NonNull ViewGroup parent, View itemView, int viewType) {
        return new BaseViewHolder<>(itemView);
    }

    protected int getViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public final BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(parent, itemView, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        bindData(holder, mList.get(position), position, mList.size());
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (pageClickListener != null && p != RecyclerView.NO_POSITION) pageClickListener.onPageClick(v, p);
        });
    }

    @Override
    public final int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        // Gives the plain list size, and each position indexes the list directly. The library's
        // own adapter, when looping is on and there is more than one page, gives a far larger
        // count and maps each position back into the list.
        return mList.size();
    }

    public List<T> getData() {
        return mList;
    }

    @SuppressWarnings("NotifyDataSetChanged")
    void setData(List<T> list) {
        mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
