/*
 * Binds the dialog_user_admin_opt resource: a ConstraintLayout top view with one LinearLayout and
 * four text views, all required. Either inflate overload loads the layout and hands it to bind.
 * bind checks container_opt, desc_opt, opt_cancel, opt_confirm and title_opt in that order, then
 * either returns the filled object or throws a NullPointerException naming the first absent id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogUserAdminOptBinding implements ViewBinding {
    /**
     * The layout's top element must be a ConstraintLayout, or a subclass of it, for the cast in
     * bind to pass.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout containerOpt;

    @NonNull
    public final TextView descOpt;

    @NonNull
    public final TextView optCancel;

    @NonNull
    public final TextView optConfirm;

    @NonNull
    public final TextView titleOpt;

    /**
     * Private, so every instance comes through bind with all five children already checked as
     * non-null.
     */
    private DialogUserAdminOptBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout containerOpt, @NonNull TextView descOpt,
            @NonNull TextView optCancel, @NonNull TextView optConfirm, @NonNull TextView titleOpt) {
        this.rootView = rootView;
        this.containerOpt = containerOpt;
        this.descOpt = descOpt;
        this.optCancel = optCancel;
        this.optConfirm = optConfirm;
        this.titleOpt = titleOpt;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): no parent, and the caller attaches getRoot() later.
     */
    @NonNull
    public static DialogUserAdminOptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUserAdminOptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching gives the view layout params fitted to parent. The
        // manual addView requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_user_admin_opt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUserAdminOptBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        // If only title_opt is missing, the first four lookups pass and id holds R.id.title_opt at
        // the break, so the message ends with <package>:id/title_opt.
        missingId: {
            id = R.id.container_opt;
            LinearLayout containerOpt = ViewBindings.findChildViewById(rootView, id);
            if (containerOpt == null) {
                break missingId;
            }

            id = R.id.desc_opt;
            TextView descOpt = ViewBindings.findChildViewById(rootView, id);
            if (descOpt == null) {
                break missingId;
            }

            id = R.id.opt_cancel;
            TextView optCancel = ViewBindings.findChildViewById(rootView, id);
            if (optCancel == null) {
                break missingId;
            }

            id = R.id.opt_confirm;
            TextView optConfirm = ViewBindings.findChildViewById(rootView, id);
            if (optConfirm == null) {
                break missingId;
            }

            id = R.id.title_opt;
            TextView titleOpt = ViewBindings.findChildViewById(rootView, id);
            if (titleOpt == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only after every lookup has passed, so missing
            // views are reported before a wrong top view type.
            return new DialogUserAdminOptBinding((ConstraintLayout) rootView, containerOpt, descOpt,
                    optCancel, optConfirm, titleOpt);
        }
        // getResourceName throws Resources.NotFoundException if the failing id has no name in
        // these resources, and that exception then replaces this message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
