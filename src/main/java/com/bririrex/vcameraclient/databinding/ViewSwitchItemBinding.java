/*
 * Binds view_switch_item, a ConstraintLayout root holding a SwitchButton and two TextViews.
 * inflate creates the layout and bind looks up the three children in the order sc_switch, tv_des,
 * tv_title. bind builds the binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class ViewSwitchItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SwitchButton scSwitch;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind once all three views have been found.
     */
    private ViewSwitchItemBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchButton scSwitch,
        @NonNull TextView tvDes, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.scSwitch = scSwitch;
        this.tvDes = tvDes;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so bind always receives the ConstraintLayout root
        // and not the parent.
        View root = inflater.inflate(R.layout.view_switch_item, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout with the three ids below it. The cast at the end fails
     * for any other root type.
     */
    @NonNull
    public static ViewSwitchItemBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.sc_switch;
            SwitchButton scSwitch = ViewBindings.findChildViewById(rootView, id);
            if (scSwitch == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            // If only tv_title is missing, sc_switch and tv_des resolve, id is left at
            // R.id.tv_title, and the message names tv_title.
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ViewSwitchItemBinding((ConstraintLayout) rootView, scSwitch, tvDes,
                tvTitle);
        }
        // Builds the message from the resource name of whichever id the break left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
