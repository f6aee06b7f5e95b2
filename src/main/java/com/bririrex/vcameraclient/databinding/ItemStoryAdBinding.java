/*
 * Binds the item_story_ad layout, whose root FrameLayout is itself the container exposed as
 * expressAdContainer. bind does no child lookup, so a missing child can never make it fail. A null
 * root is its only failure.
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

public final class ItemStoryAdBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout expressAdContainer;

    private ItemStoryAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout expressAdContainer) {
        this.rootView = rootView;
        this.expressAdContainer = expressAdContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStoryAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStoryAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. A true attachToParent needs a non-null parent
        // for the addView below.
        View root = inflater.inflate(R.layout.item_story_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStoryAdBinding bind(@NonNull View rootView) {
        // There are no child IDs to look up, so instead of a missing-ID message, a null root is
        // reported by name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // expressAdContainer is the root itself, so getRoot() and expressAdContainer return the
        // same FrameLayout. Views added through either appear in both.
        FrameLayout expressAdContainer = (FrameLayout) rootView;

        return new ItemStoryAdBinding((FrameLayout) rootView, expressAdContainer);
    }
}
