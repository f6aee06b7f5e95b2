package com.bririrex.app.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * The row holder of a ListView adapter: inflate() makes the row from getLayoutId() and finds its
 * views (initViews); bindData fills it for one item.
 */
public abstract class AbsViewHolder<T> {
    protected View itemView;
    /** The row's root view, as a holder keeps it when finding its views. */
    protected View rootView;
    /** The list position of the item last bound. */
    protected int position;

    @LayoutRes
    protected abstract int getLayoutId();

    /** Finds the row's views; by default hands on to initView. */
    protected void initViews(View view) {
        initView(view);
    }

    /** The other name holders use for finding the row's views. */
    protected void initView(View view) {
    }

    public abstract void bindData(Context context, T data, T extra, int position);

    public View inflate(Context context, ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        initViews(itemView);
        return itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
