/*
 * Base DialogFragment that inflates the layout from getLayoutId, then runs the initVariants,
 * initView and initListener hooks in that order, with loadData after the view is created. It holds
 * the host activity from attach until the view is destroyed. It dismisses with state loss allowed,
 * and a failed show is logged instead of thrown.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bririrex.app.sdk.utils.VLog;

abstract public class CommonBaseDialogFragment extends DialogFragment {
    public final String TAG = getClass().getSimpleName();
    protected FragmentActivity activity;

    @Override
    public void dismiss() {
        // Allowing state loss avoids an exception when dismissing after the host has saved its
        // state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws.
        this.activity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A zero or negative id falls back to the default view, and the init hooks are skipped.
        if (layoutId > 0) {
            View inflate = inflater.inflate(layoutId, container, false);
            initVariants();
            initView(inflate, savedInstanceState);
            initListener();
            return inflate;
        } else  {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here, so activity is null once the view is gone.
        this.activity = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    abstract protected int getLayoutId();

    protected void initListener() {
    }

    protected void initVariants() {
    }

    protected void initView(View contentView, Bundle savedInstanceState) {
    }

    protected void loadData() {
    }
}
