/*
 * Defers a fragment's view setup until it is visible: subclasses inflate a layout in
 * onLazyCreateView, and onLazyViewCreated runs once, at the first moment the view exists and the
 * user-visible hint is true. onViewCreated covers a fragment that is already visible when created,
 * and setUserVisibleHint covers one that becomes visible later, as a pager page does.
 */
package com.bririrex.app.ui.fragment.lazy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.ui.fragment.AbsFragment;

public abstract class LazyFragment extends AbsFragment {
    /**
     * Holds the inflated layout; it is null until onCreateView, and setUserVisibleHint uses that
     * to tell whether the view exists yet.
     */
    private   View    rootView;
    private   boolean isFirstInit = true;
    private   boolean hasCreateView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasCreateView = false;
    }

    /**
     * 如果要使用LazyFragment,需要实现该方法，且在该方法中不要做耗时或影响使用ui的操作,最好只inflater 布局
     * 耗时操作请在onLazyViewCreated中进行
     */
    public abstract View onLazyCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * 在Fragment.OnCreateView中调用 {@link #onLazyCreateView(LayoutInflater, ViewGroup)}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = onLazyCreateView(inflater, container);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only before setUserVisibleHint has seen the view; after that, setUserVisibleHint
        // sets hasCreateView and makes the later calls.
        if (!hasCreateView) {
            if (getUserVisibleHint()) {
                onLazyViewCreated();
                isFirstInit = false;
            }
        }
    }

    /**
     * 不能使用 {@link #onLazyCreateView(LayoutInflater, ViewGroup)} 该方法中findViewById,
     * 在该方法中初始化控件或者相关绑定操作
     */
    public abstract void onLazyViewCreated();

    /*
     * @param isVisibleToUser true if this fragment's UI is currently visible to
     * the user (default), false if it is not.
     * 1.for ViewPager: 由于该方法可能会在View 创建前或后被调用，所以再使用该方法时需要加保护
     * 'rootView == null return'
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        hasCreateView = true;
        // isFirstInit is never reset, so onLazyViewCreated runs at most once per instance and
        // hiding then showing the fragment does not repeat the setup.
        if (isVisibleToUser && isFirstInit) {
            onLazyViewCreated();
            isFirstInit = false;
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
