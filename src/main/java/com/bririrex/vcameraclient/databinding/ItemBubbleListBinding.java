/*
 * Binds the item_bubble_list layout, a ConstraintLayout root with an ImageView and a TextView,
 * into one object whose final fields hold those views. Callers inflate through either overload or
 * hand an existing view to bind; every route checks the two children in bind before the holder is
 * created.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemBubbleListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvContent;

    private ItemBubbleListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
            @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBubbleListBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflated root gets no LayoutParams from any container and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBubbleListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.item_bubble_list, parent, false);
        if (attachToParent) {
            // Attachment is done here rather than by the inflater, so parent must be non-null when
            // attachToParent is true.
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ItemBubbleListBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its ID.
        int id;
        // If iv_icon is missing, the block exits with id still set to iv_icon, and tv_content is
        // never searched.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            return new ItemBubbleListBinding((ConstraintLayout) rootView, ivIcon, tvContent);
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
