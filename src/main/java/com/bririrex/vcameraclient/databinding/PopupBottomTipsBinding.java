/*
 * Gives typed access to the popup_bottom_tips layout, whose root is a plain ConstraintLayout. An
 * inflate overload builds the tree and passes it to bind, which looks up check_box, tv_confirm,
 * tv_content and tv_title in that order and throws naming the first one missing. A complete set
 * yields an instance that simply holds the four references.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

/**
 * Fields are final and assigned once in the private constructor, reached only when bind found
 * every view.
 */
public final class PopupBottomTipsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Held as AppCompatCheckBox, so callers read and set its checked state without a cast.
     */
    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final RoundTextView tvConfirm;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    private PopupBottomTipsBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull AppCompatCheckBox checkBox,
                                   @NonNull RoundTextView tvConfirm,
                                   @NonNull TextView tvContent,
                                   @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupBottomTipsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupBottomTipsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind expects.
        View root = inflater.inflate(R.layout.popup_bottom_tips, parent, false);
        // Needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupBottomTipsBinding bind(@NonNull View rootView) {
        // id records each lookup before it runs, so the failure path can report it.
        int id = R.id.check_box;
        AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
        if (checkBox != null) {
            id = R.id.tv_confirm;
            RoundTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm != null) {
                id = R.id.tv_content;
                TextView tvContent = ViewBindings.findChildViewById(rootView, id);
                if (tvContent != null) {
                    id = R.id.tv_title;
                    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                    if (tvTitle != null) {
                        // Casts the root to ConstraintLayout; a root of another type throws
                        // ClassCastException.
                        return new PopupBottomTipsBinding(
                                (ConstraintLayout) rootView,
                                checkBox,
                                tvConfirm,
                                tvContent,
                                tvTitle
                        );
                    }
                }
            }
        }
        // Example: if check_box is found but tv_confirm is not, id is R.id.tv_confirm and the
        // message names tv_confirm.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
