/*
 * Gives typed access to the icon, description and title of the item_single_device_setting layout,
 * which has a LinearLayout root. Either inflate overload creates the views and defers to bind.
 * bind confirms all three children exist before the private constructor stores them, so the fields
 * are never null on a built instance.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemSingleDeviceSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvTitle;

    private ItemSingleDeviceSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
            @NonNull TextView tvDes, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvDes = tvDes;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSingleDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root carries no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSingleDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Here the parent only supplies layout params. The view is added by hand below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_single_device_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSingleDeviceSettingBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out so its ID can be reported.
        int id;
        missingId: {
            id = R.id.iv_icon;
            // The lookups run icon, then description, then title. If only the title is missing,
            // the first two succeed and id is R.id.tv_title when control leaves the block.
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Fails with ClassCastException if the root passed in is not a LinearLayout.
            return new ItemSingleDeviceSettingBinding((LinearLayout) rootView, ivIcon, tvDes, tvTitle);
        }
        // Reached only through a break, so id always names the child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
