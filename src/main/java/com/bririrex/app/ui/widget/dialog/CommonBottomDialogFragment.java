package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.vcameraclient.R;

/**
 * A bottom sheet that hosts one CommonResultActionFragment and hands its result to the action
 * set with setResultAction.
 */
public abstract class CommonBottomDialogFragment<T> extends CommonBaseDialogFragment {
    private ResultAction<T> resultAction;

    /** The content fragment; by default the one createResultFragment gives. */
    CommonResultActionFragment createFragment() {
        return createResultFragment();
    }

    CommonResultActionFragment createResultFragment() {
        throw new IllegalStateException(TAG + " gives no content fragment");
    }

    /** True: back or an outside touch also reports a null result to the action. */
    boolean isActionEnabled() {
        return false;
    }

    /** True: the sheet spans the screen's width; else it wraps its content. */
    boolean isFullWidth() {
        return true;
    }

    /** True: the sheet closes by itself on any result. */
    boolean isAutoDismiss() {
        return false;
    }

    public void setResultAction(ResultAction<T> resultAction) {
        this.resultAction = resultAction;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_bottom_fragment;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return; // the child fragment is restored by the fragment manager
        }
        CommonResultActionFragment<T> fragment = createFragment();
        fragment.setResultAction((ResultAction<T>) this::onResult);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_common_bottom_container, fragment)
                .commitNowAllowingStateLoss();
    }

    private void onResult(@Nullable T result) {
        VLog.d(TAG, "result " + result);
        if (isAutoDismiss()) {
            dismiss();
        }
        if (resultAction != null) {
            resultAction.invoke(result);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (isActionEnabled() && resultAction != null) {
            resultAction.invoke(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        Window window = d == null ? null : d.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = isFullWidth() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.CommonBottomDialogAnimate);
    }
}
