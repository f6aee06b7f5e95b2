/*
 * Wraps the views of the item_single_device_help layout so callers can reach two image icons, a
 * title row, a rounded prompt background, a countdown description and a title as typed fields.
 * There is no repeated lookup. Both inflate overloads build the view tree and pass it to bind.
 * bind looks up each required child and reaches the private constructor only when all six are
 * found. So every instance holds a ConstraintLayout root and six non-null children.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CountDownTextView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class ItemSingleDeviceHelpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final RoundImageView rivBgPromptArea;

    @NonNull
    public final CountDownTextView tvDes;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so an instance can only come from bind, after each argument has passed its null
     * check.
     */
    private ItemSingleDeviceHelpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
            @NonNull ImageView ivImage, @NonNull LinearLayout llTitle, @NonNull RoundImageView rivBgPromptArea,
            @NonNull CountDownTextView tvDes, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivImage = ivImage;
        this.llTitle = llTitle;
        this.rivBgPromptArea = rivBgPromptArea;
        this.tvDes = tvDes;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSingleDeviceHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container until it is
        // added to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSingleDeviceHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater take layout params from the
        // parent without adding the view. The add is done by hand below, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_single_device_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSingleDeviceHelpBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out so its ID can be reported.
        int id;
        missingId: {
            id = R.id.iv_close;
            // The generic lookup casts to the variable's type, so a view of another class under
            // this ID throws ClassCastException here rather than reaching the missing-ID message.
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ll_title;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.riv_bg_prompt_area;
            RoundImageView rivBgPromptArea = ViewBindings.findChildViewById(rootView, id);
            if (rivBgPromptArea == null) {
                break missingId;
            }

            // The order of the lookups decides which name is reported. If tv_des and tv_title are
            // both absent, id still holds R.id.tv_des at the break, and tv_title is never checked.
            id = R.id.tv_des;
            CountDownTextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must really be a ConstraintLayout. Any other root type fails this cast even
            // after all six children were found.
            return new ItemSingleDeviceHelpBinding((ConstraintLayout) rootView, ivClose, ivImage, llTitle,
                    rivBgPromptArea, tvDes, tvTitle);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
