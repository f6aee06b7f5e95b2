/*
 * Binds the dialog_sr3_style_change_tips resource: a RelativeLayout top view with three required
 * image views. Either inflate overload loads the layout and hands it to bind. bind looks up the
 * three ids in a fixed order, throws a NullPointerException naming the first absent one, and
 * otherwise builds the object. There is no separate root field, so the top view is reached only
 * through getRoot().
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogSr3StyleChangeTipsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivDialogSr3StyleChangeTipsBg;

    @NonNull
    public final ImageView ivDialogSr3StyleChangeTipsCancel;

    @NonNull
    public final ImageView ivDialogSr3StyleChangeTipsConfirm;

    private DialogSr3StyleChangeTipsBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivDialogSr3StyleChangeTipsBg,
            @NonNull ImageView ivDialogSr3StyleChangeTipsCancel,
            @NonNull ImageView ivDialogSr3StyleChangeTipsConfirm) {
        this.rootView = rootView;
        this.ivDialogSr3StyleChangeTipsBg = ivDialogSr3StyleChangeTipsBg;
        this.ivDialogSr3StyleChangeTipsCancel = ivDialogSr3StyleChangeTipsCancel;
        this.ivDialogSr3StyleChangeTipsConfirm = ivDialogSr3StyleChangeTipsConfirm;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the view with no parent, so it is neither attached nor given parent-based layout
     * params.
     */
    @NonNull
    public static DialogSr3StyleChangeTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches. When attachToParent is true the view is added by hand, which
     * requires a non-null parent.
     */
    @NonNull
    public static DialogSr3StyleChangeTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_sr3_style_change_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSr3StyleChangeTipsBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        // The lookup order is bg, cancel, confirm. If both cancel and confirm are absent, id holds
        // the cancel id at the break, so only that one is reported.
        missingId: {
            id = R.id.iv_dialog_sr3_style_change_tips_bg;
            // A view with this id that is not an ImageView throws ClassCastException here rather
            // than being reported as missing.
            ImageView ivDialogSr3StyleChangeTipsBg = ViewBindings.findChildViewById(rootView, id);
            if (ivDialogSr3StyleChangeTipsBg == null) {
                break missingId;
            }

            id = R.id.iv_dialog_sr3_style_change_tips_cancel;
            ImageView ivDialogSr3StyleChangeTipsCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivDialogSr3StyleChangeTipsCancel == null) {
                break missingId;
            }

            id = R.id.iv_dialog_sr3_style_change_tips_confirm;
            ImageView ivDialogSr3StyleChangeTipsConfirm = ViewBindings.findChildViewById(rootView, id);
            if (ivDialogSr3StyleChangeTipsConfirm == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only after all three lookups succeed, so a missing
            // view is reported before a wrong top view type would be.
            return new DialogSr3StyleChangeTipsBinding((RelativeLayout) rootView,
                    ivDialogSr3StyleChangeTipsBg, ivDialogSr3StyleChangeTipsCancel,
                    ivDialogSr3StyleChangeTipsConfirm);
        }
        // getResourceName expands the failing id to its full name, of the form
        // <package>:id/<entry>. An id unknown to these resources makes it throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
