/*
 * Gives typed access to the item_device_function layout, whose RoundConstraintLayout root holds
 * two ImageViews and two TextViews. Both inflate overloads build the view tree and end in bind,
 * which finds the four children in order and constructs the holder only if every one is present.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class ItemDeviceFunctionBinding implements ViewBinding {
    @NonNull
    private final RoundConstraintLayout rootView;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final ImageView ivLock;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvTitle;

    private ItemDeviceFunctionBinding(@NonNull RoundConstraintLayout rootView,
            @NonNull ImageView ivBg, @NonNull ImageView ivLock, @NonNull TextView tvDes,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.ivLock = ivLock;
        this.tvDes = tvDes;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RoundConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceFunctionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root stays unattached and has no container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceFunctionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below, so parent must be non-null whenever attachToParent
        // is true.
        View v = inflater.inflate(R.layout.item_device_function, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ItemDeviceFunctionBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its ID.
        int id;
        // The order is iv_bg, iv_lock, tv_des, tv_title; with iv_bg and iv_lock present but tv_des
        // absent, id is R.id.tv_des at the break and tv_title is not checked.
        missingId: {
            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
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

            // The root must be a RoundConstraintLayout; a different root type throws
            // ClassCastException even when all four children exist.
            return new ItemDeviceFunctionBinding((RoundConstraintLayout) rootView, ivBg, ivLock,
                    tvDes, tvTitle);
        }
        // getResourceName maps the numeric ID to its full resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
