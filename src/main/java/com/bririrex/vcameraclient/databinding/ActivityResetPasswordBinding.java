/*
 * Binds the reset-password layout, whose root FrameLayout is itself the only exposed view, so bind
 * does no child lookups.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class ActivityResetPasswordBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Refers to the same object as rootView, since bind passes the root for both.
     */
    @NonNull
    public final FrameLayout flResetPasswordContainer;

    private ActivityResetPasswordBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout flResetPasswordContainer) {
        this.rootView = rootView;
        this.flResetPasswordContainer = flResetPasswordContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must not be null, as addView is called on it.
     */
    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
        // Rejects a null root explicitly, since casting null would succeed and leave both fields
        // null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a FrameLayout.
        FrameLayout flResetPasswordContainer = (FrameLayout) rootView;

        return new ActivityResetPasswordBinding((FrameLayout) rootView,
                flResetPasswordContainer);
    }
}
