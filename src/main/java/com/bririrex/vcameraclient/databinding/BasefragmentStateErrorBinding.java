/*
 * Gives typed access to the views of the basefragment_state_error layout through a binding whose
 * root and llErrorRefresh field are the same LinearLayout. The inflate overloads build the tree
 * and delegate to bind, which does nothing beyond a null check and a cast.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

/**
 * 状态——出错
 */
@SuppressWarnings("ALL")
public final class BasefragmentStateErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not a child view: bind stores the root itself here, so this equals getRoot().
     */
    @NonNull
    public final LinearLayout llErrorRefresh;

    private BasefragmentStateErrorBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llErrorRefresh) {
        this.rootView = rootView;
        this.llErrorRefresh = llErrorRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BasefragmentStateErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BasefragmentStateErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached during inflation; attaching is done afterwards by addView.
        // That call needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.basefragment_state_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasefragmentStateErrorBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any class other than LinearLayout makes this cast throw ClassCastException
        // before the binding is built.
        LinearLayout llErrorRefresh = (LinearLayout) rootView;

        return new BasefragmentStateErrorBinding((LinearLayout) rootView, llErrorRefresh);
    }
}
