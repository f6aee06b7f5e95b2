/*
 * Gives typed access to the views of the basefragment_state_empty layout. Both inflate overloads
 * create the view tree and pass it to bind. bind only checks for null and casts the root, so the
 * binding's root and its rlEmpty field are one RelativeLayout.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

/**
 * 状态——空数据
 */
@SuppressWarnings("ALL")
public final class BasefragmentStateEmptyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Points to the same RelativeLayout object as rootView and getRoot, so a change made through
     * either reference affects the one view.
     */
    @NonNull
    public final RelativeLayout rlEmpty;

    private BasefragmentStateEmptyBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rlEmpty) {
        this.rootView = rootView;
        this.rlEmpty = rlEmpty;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BasefragmentStateEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BasefragmentStateEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies layout params. When
        // attachToParent is true the parent must be non-null, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.basefragment_state_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasefragmentStateEmptyBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup happens; the cast throws ClassCastException if the given view is not a
        // RelativeLayout.
        RelativeLayout rlEmpty = (RelativeLayout) rootView;

        return new BasefragmentStateEmptyBinding((RelativeLayout) rootView, rlEmpty);
    }
}
