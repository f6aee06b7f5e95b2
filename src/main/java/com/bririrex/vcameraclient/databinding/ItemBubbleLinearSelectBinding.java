/*
 * Gives typed access to the views of the item_bubble_linear_select layout: a LinearLayout root
 * holding an ImageView and a TextView. Both inflate overloads end in bind, which resolves each
 * child once and stores it in a final field, so later code reads fields instead of searching the
 * view tree.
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

public final class ItemBubbleLinearSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final TextView tvBubbleItemName;

    private ItemBubbleLinearSelectBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivSelect, @NonNull TextView tvBubbleItemName) {
        this.rootView = rootView;
        this.ivSelect = ivSelect;
        this.tvBubbleItemName = tvBubbleItemName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBubbleLinearSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBubbleLinearSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build LayoutParams for that container, while attaching
        // happens separately below; attachToParent true with a null parent fails at addView.
        View v = inflater.inflate(R.layout.item_bubble_linear_select, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ItemBubbleLinearSelectBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its ID.
        int id;
        missingId: {
            // id is updated before each lookup, so after a break it names the view that failed: if
            // iv_select exists but tv_bubble_item_name does not, the message reports
            // tv_bubble_item_name.
            id = R.id.iv_select;
            ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.tv_bubble_item_name;
            TextView tvBubbleItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvBubbleItemName == null) {
                break missingId;
            }

            // The root must be a LinearLayout, otherwise the cast throws ClassCastException
            // instead of the missing-view exception.
            return new ItemBubbleLinearSelectBinding((LinearLayout) rootView, ivSelect,
                    tvBubbleItemName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
