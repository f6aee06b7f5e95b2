/*
 * Gives typed access to the views of the popup_bottom_pi_link_internet layout, whose root is a
 * RoundConstraintLayout. Either inflate overload builds the view tree and passes it to bind, or a
 * caller passes an already-inflated tree straight to bind. bind looks up fourteen child views by
 * id in a fixed order and stops at the first one it cannot find, throwing with that view's
 * resource name. Only when all fourteen are present does it build the object, which then just
 * holds the references, while getRoot returns the root for placing in a window or parent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

/**
 * Every field is final and set only by the private constructor, which only bind calls, so each
 * reference is non-null for the whole life of an instance.
 */
public final class PopupBottomPiLinkInternetBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot, which returns it as a RoundConstraintLayout rather than
     * a plain View.
     */
    @NonNull
    private final RoundConstraintLayout rootView;

    /**
     * A ConstraintLayout Group draws nothing itself; it applies its visibility to the views it
     * references, so setting this Group's visibility shows or hides that whole set of views in one
     * call.
     */
    @NonNull
    public final Group groupInternetInit;

    /**
     * Same mechanism as groupInternetInit, so the two Groups can switch between two sets of views
     * in the same popup.
     */
    @NonNull
    public final Group groupInternetPre;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivGuide;

    @NonNull
    public final ImageView ivLeftDev;

    @NonNull
    public final ImageView ivMiddle;

    @NonNull
    public final ImageView ivRightDev;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvGuideDes;

    /**
     * Held as RoundTextView rather than TextView, so callers reach that class's methods without
     * casting.
     */
    @NonNull
    public final RoundTextView tvInternet;

    @NonNull
    public final TextView tvLeftDev;

    @NonNull
    public final TextView tvRightDev;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so the only way to get an instance is through bind, which checks every view before
     * calling it.
     */
    private PopupBottomPiLinkInternetBinding(@NonNull RoundConstraintLayout rootView,
                                             @NonNull Group groupInternetInit,
                                             @NonNull Group groupInternetPre,
                                             @NonNull ImageView ivClose,
                                             @NonNull ImageView ivGuide,
                                             @NonNull ImageView ivLeftDev,
                                             @NonNull ImageView ivMiddle,
                                             @NonNull ImageView ivRightDev,
                                             @NonNull TextView tvDes,
                                             @NonNull TextView tvGuideDes,
                                             @NonNull RoundTextView tvInternet,
                                             @NonNull TextView tvLeftDev,
                                             @NonNull TextView tvRightDev,
                                             @NonNull TextView tvTime,
                                             @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.groupInternetInit = groupInternetInit;
        this.groupInternetPre = groupInternetPre;
        this.ivClose = ivClose;
        this.ivGuide = ivGuide;
        this.ivLeftDev = ivLeftDev;
        this.ivMiddle = ivMiddle;
        this.ivRightDev = ivRightDev;
        this.tvDes = tvDes;
        this.tvGuideDes = tvGuideDes;
        this.tvInternet = tvInternet;
        this.tvLeftDev = tvLeftDev;
        this.tvRightDev = tvRightDev;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the same root on every call; this is the view a caller adds to a parent or window.
     */
    @Override
    @NonNull
    public RoundConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root's layout parameters from the XML are
     * not resolved against any parent and the caller must attach the returned root itself.
     */
    @NonNull
    public static PopupBottomPiLinkInternetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is used by the inflater only to build the root's layout parameters for
     * that parent type; attaching is a separate step below.
     */
    @NonNull
    public static PopupBottomPiLinkInternetBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here, because with true the inflater would return the
        // parent instead of the layout root, and bind needs the layout root.
        View root = inflater.inflate(R.layout.popup_bottom_pi_link_internet, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any tree built from this layout, including one inflated elsewhere; the root must be
     * a RoundConstraintLayout, or the cast in the constructor call throws ClassCastException.
     */
    @NonNull
    public static PopupBottomPiLinkInternetBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so when the chain falls through it
        // names the first view that was not found.
        int id = R.id.group_internet_init;
        // findChildViewById searches the views below rootView, not rootView itself, and returns
        // null when no child has the id.
        Group groupInternetInit = ViewBindings.findChildViewById(rootView, id);
        if (groupInternetInit != null) {
            id = R.id.group_internet_pre;
            Group groupInternetPre = ViewBindings.findChildViewById(rootView, id);
            if (groupInternetPre != null) {
                id = R.id.iv_close;
                ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
                if (ivClose != null) {
                    id = R.id.iv_guide;
                    ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
                    if (ivGuide != null) {
                        id = R.id.iv_left_dev;
                        ImageView ivLeftDev = ViewBindings.findChildViewById(rootView, id);
                        if (ivLeftDev != null) {
                            id = R.id.iv_middle;
                            ImageView ivMiddle = ViewBindings.findChildViewById(rootView, id);
                            if (ivMiddle != null) {
                                id = R.id.iv_right_dev;
                                ImageView ivRightDev = ViewBindings.findChildViewById(rootView, id);
                                if (ivRightDev != null) {
                                    id = R.id.tv_des;
                                    TextView tvDes = ViewBindings.findChildViewById(rootView, id);
                                    if (tvDes != null) {
                                        id = R.id.tv_guide_des;
                                        TextView tvGuideDes = ViewBindings.findChildViewById(rootView, id);
                                        if (tvGuideDes != null) {
                                            id = R.id.tv_internet;
                                            RoundTextView tvInternet = ViewBindings.findChildViewById(rootView, id);
                                            if (tvInternet != null) {
                                                id = R.id.tv_left_dev;
                                                TextView tvLeftDev = ViewBindings.findChildViewById(rootView, id);
                                                if (tvLeftDev != null) {
                                                    id = R.id.tv_right_dev;
                                                    TextView tvRightDev = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvRightDev != null) {
                                                        id = R.id.tv_time;
                                                        TextView tvTime = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvTime != null) {
                                                            id = R.id.tv_title;
                                                            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                                            // Reached only when all fourteen lookups returned a
                                                            // view.
                                                            if (tvTitle != null) {
                                                                return new PopupBottomPiLinkInternetBinding(
                                                                        (RoundConstraintLayout) rootView,
                                                                        groupInternetInit,
                                                                        groupInternetPre,
                                                                        ivClose,
                                                                        ivGuide,
                                                                        ivLeftDev,
                                                                        ivMiddle,
                                                                        ivRightDev,
                                                                        tvDes,
                                                                        tvGuideDes,
                                                                        tvInternet,
                                                                        tvLeftDev,
                                                                        tvRightDev,
                                                                        tvTime,
                                                                        tvTitle
                                                                );
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if only iv_middle is absent, the first five lookups succeed, id is left at
        // R.id.iv_middle, and the message names iv_middle in the package:type/entry form that
        // getResourceName returns; if tv_time were also missing, it would not be reported because
        // the chain already stopped.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as this exception rather than as null fields, so a caller never
        // receives a partly bound object.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
