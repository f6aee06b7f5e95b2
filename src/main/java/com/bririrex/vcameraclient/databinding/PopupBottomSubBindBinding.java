/*
 * Gives typed access to the popup_bottom_sub_bind layout, whose root is a RoundConstraintLayout.
 * An inflate overload builds the view tree and passes it to bind, which finds the six child views
 * by id in a fixed order and fails on the first one missing. The finished instance only holds
 * those references, and getRoot returns the root for display.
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
import net.csdn.roundview.RoundTextView;

/**
 * All fields are final and set only through bind, so an instance never holds a missing view.
 */
public final class PopupBottomSubBindBinding implements ViewBinding {
    @NonNull
    private final RoundConstraintLayout rootView;

    @NonNull
    public final RoundTextView btnAction;

    @NonNull
    public final ImageView ivCelebration;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvFooter;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances only come from bind after every lookup has succeeded.
     */
    private PopupBottomSubBindBinding(@NonNull RoundConstraintLayout rootView,
                                      @NonNull RoundTextView btnAction,
                                      @NonNull ImageView ivCelebration,
                                      @NonNull ImageView ivClose,
                                      @NonNull TextView tvDesc,
                                      @NonNull TextView tvFooter,
                                      @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.ivCelebration = ivCelebration;
        this.ivClose = ivClose;
        this.tvDesc = tvDesc;
        this.tvFooter = tvFooter;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RoundConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and attachToParent false; the caller attaches
     * the returned root itself.
     */
    @NonNull
    public static PopupBottomSubBindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupBottomSubBindBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // false keeps the inflater returning the layout root rather than the parent, while a
        // non-null parent is still used to build the root's layout parameters.
        View root = inflater.inflate(R.layout.popup_bottom_sub_bind, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupBottomSubBindBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the error at the end can name the view that was
        // missing.
        int id = R.id.btn_action;
        RoundTextView btnAction = ViewBindings.findChildViewById(rootView, id);
        if (btnAction != null) {
            id = R.id.iv_celebration;
            ImageView ivCelebration = ViewBindings.findChildViewById(rootView, id);
            if (ivCelebration != null) {
                id = R.id.iv_close;
                ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
                if (ivClose != null) {
                    id = R.id.tv_desc;
                    TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
                    if (tvDesc != null) {
                        id = R.id.tv_footer;
                        TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
                        if (tvFooter != null) {
                            id = R.id.tv_title;
                            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                            if (tvTitle != null) {
                                // Throws ClassCastException if rootView is not a
                                // RoundConstraintLayout, even when all six children were found.
                                return new PopupBottomSubBindBinding((RoundConstraintLayout) rootView,
                                        btnAction, ivCelebration, ivClose, tvDesc, tvFooter, tvTitle);
                            }
                        }
                    }
                }
            }
        }
        // Example: with btn_action present but iv_celebration missing, the chain stops with id
        // equal to R.id.iv_celebration and the message names it, whatever the state of the later
        // views.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
