/*
 * Defers a fragment's data loading until it is visible, calling lazyLoadData at the first visible
 * moment after the view exists and again whenever data has been marked dirty. The first load comes
 * from onViewCreated when the fragment is already visible, or from setUserVisibleHint once the
 * inherited rootView is set. onResume reloads a visible fragment marked dirty through
 * setDirtyData.
 */
package com.bririrex.app.ui.fragment.lazy;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.ui.fragment.BaseAbsFragment;

public abstract class BaseLazyFragment extends BaseAbsFragment {
    private boolean   hasCreateView;
    /**
     * Set by setDirtyData and cleared after each load, so one mark triggers one reload.
     */
    private boolean   isDirtyData;
    private boolean   isFirstInit = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasCreateView = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isDirtyData && getUserVisibleHint()) {
            lazyLoadData();
            isDirtyData = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!hasCreateView) {
            if (getUserVisibleHint()) {
                lazyLoadData();
                isFirstInit = false;
                isDirtyData = false;
            }
        }
    }

    public void setDirtyData(boolean dirty) {
        isDirtyData = dirty;
    }

    /*
     * @param isVisibleToUser true if this fragment's UI is currently visible to
     * the user (default), false if it is not.
     * 1.for ViewPager: 由于该方法可能会在View 创建前或后被调用，所以再使用该方法时需要加保护
     * 'rootView == null return'
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the view exists; returning here leaves isFirstInit true so a
        // later visible event still loads.
        if (rootView == null) {
            return;
        }
        hasCreateView = true;
        // A visible fragment loads the first time, and again only if it was marked dirty
        // meanwhile.
        if (isVisibleToUser && (isFirstInit || isDirtyData)) {
            lazyLoadData();
            isFirstInit = false;
            isDirtyData = false;
        }
    }

    public abstract void lazyLoadData();
}
