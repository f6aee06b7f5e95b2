/*
 * Holds the views of the item_camera_switch layout: a LinearLayout root, a divider kept as a plain
 * View, and a TextView. inflate creates the view tree and bind checks both children before
 * building the holder, so a constructed instance never has a null field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemCameraSwitchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as a plain View, so the lookup accepts any widget class under the divider ID.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView tvCameraName;

    private ItemCameraSwitchBinding(@NonNull LinearLayout rootView, @NonNull View divider,
            @NonNull TextView tvCameraName) {
        this.rootView = rootView;
        this.divider = divider;
        this.tvCameraName = tvCameraName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCameraSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCameraSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument false stops the inflater from attaching; the optional addView below
        // does that instead and requires a non-null parent.
        View v = inflater.inflate(R.layout.item_camera_switch, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ItemCameraSwitchBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its ID.
        int id;
        missingId: {
            // divider is searched first; if it is absent, id keeps R.id.divider and the exception
            // names it without tv_camera_name being checked.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.tv_camera_name;
            TextView tvCameraName = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraName == null) {
                break missingId;
            }

            // A root that is not a LinearLayout makes this cast throw ClassCastException.
            return new ItemCameraSwitchBinding((LinearLayout) rootView, divider, tvCameraName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
