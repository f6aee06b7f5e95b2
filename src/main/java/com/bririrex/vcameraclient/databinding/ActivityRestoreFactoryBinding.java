/*
 * Binds the restore-factory layout, which exposes no child views, only its root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class ActivityRestoreFactoryBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ActivityRestoreFactoryBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Unlike the other bindings here, the layout is always added straight into parent, and parent,
     * not a separately inflated view, becomes the binding root.
     */
    @NonNull
    public static ActivityRestoreFactoryBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null root attaches the inflated content to parent.
        inflater.inflate(R.layout.activity_restore_factory, parent);
        return bind(parent);
    }

    @NonNull
    public static ActivityRestoreFactoryBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityRestoreFactoryBinding(rootView);
    }
}
