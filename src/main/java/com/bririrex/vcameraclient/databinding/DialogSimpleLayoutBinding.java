/*
 * Holds direct references to the views of the dialog_simple_layout resource, so callers can reach
 * them without looking each one up. Either inflate overload loads the layout and hands its top
 * view to bind. bind finds each required child by id and stops at the first one that is absent;
 * otherwise it passes every view to the private constructor. The finished object only stores these
 * references, and the caller does any wiring. The top view must be a LinearLayout, and that one
 * object is exposed both by getRoot() and by the root field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class DialogSimpleLayoutBinding implements ViewBinding {
    /**
     * Private top view that getRoot() returns; the public root field holds this same object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnSimpleDialogCancel;

    @NonNull
    public final ImageView btnSimpleDialogClose;

    @NonNull
    public final TextView btnSimpleDialogConfirm;

    @NonNull
    public final CheckBox cbDialogSimple;

    /**
     * Always the same object as rootView, because bind casts rootView once for this field and once
     * for the constructor's first argument.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RecyclerView rvUpdateContain;

    @NonNull
    public final EmojiconTextView tvSimpleDialogDes;

    @NonNull
    public final EmojiconTextView tvSimpleDialogHint;

    @NonNull
    public final EmojiconTextView tvSimpleDialogTitleBig;

    @NonNull
    public final EmojiconTextView tvSimpleDialogTitleSmall;

    /**
     * Private, so the only way to get an instance is bind, which has already checked that every
     * argument is non-null; the fields are final and are never reassigned.
     */
    private DialogSimpleLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnSimpleDialogCancel, @NonNull ImageView btnSimpleDialogClose,
            @NonNull TextView btnSimpleDialogConfirm, @NonNull CheckBox cbDialogSimple,
            @NonNull LinearLayout root, @NonNull RecyclerView rvUpdateContain,
            @NonNull EmojiconTextView tvSimpleDialogDes, @NonNull EmojiconTextView tvSimpleDialogHint,
            @NonNull EmojiconTextView tvSimpleDialogTitleBig,
            @NonNull EmojiconTextView tvSimpleDialogTitleSmall) {
        this.rootView = rootView;
        this.btnSimpleDialogCancel = btnSimpleDialogCancel;
        this.btnSimpleDialogClose = btnSimpleDialogClose;
        this.btnSimpleDialogConfirm = btnSimpleDialogConfirm;
        this.cbDialogSimple = cbDialogSimple;
        this.root = root;
        this.rvUpdateContain = rvUpdateContain;
        this.tvSimpleDialogDes = tvSimpleDialogDes;
        this.tvSimpleDialogHint = tvSimpleDialogHint;
        this.tvSimpleDialogTitleBig = tvSimpleDialogTitleBig;
        this.tvSimpleDialogTitleSmall = tvSimpleDialogTitleSmall;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the view gets no parent-based layout params and is not attached;
     * the caller must add getRoot() to a window or container itself.
     */
    @NonNull
    public static DialogSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, and the view is added by hand when attachToParent
     * is true. Passing parent still lets the inflater build layout params that suit it. When
     * attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static DialogSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_simple_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSimpleLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        // Each lookup sets id before it searches, so on a break id still names the view that
        // failed. For example, if only tv_simple_dialog_hint is absent, the six lookups before it
        // pass, and the message ends with <package>:id/tv_simple_dialog_hint.
        missingId: {
            id = R.id.btn_simple_dialog_cancel;
            // findChildViewById returns null when no view with this id sits below rootView. A view
            // of another class with this id fails the cast to TextView with ClassCastException
            // instead of being reported as missing.
            TextView btnSimpleDialogCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnSimpleDialogCancel == null) {
                break missingId;
            }

            id = R.id.btn_simple_dialog_close;
            ImageView btnSimpleDialogClose = ViewBindings.findChildViewById(rootView, id);
            if (btnSimpleDialogClose == null) {
                break missingId;
            }

            id = R.id.btn_simple_dialog_confirm;
            TextView btnSimpleDialogConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnSimpleDialogConfirm == null) {
                break missingId;
            }

            id = R.id.cb_dialog_simple;
            CheckBox cbDialogSimple = ViewBindings.findChildViewById(rootView, id);
            if (cbDialogSimple == null) {
                break missingId;
            }

            // This cast comes between lookups, so a top view that is not a LinearLayout throws
            // ClassCastException only after the first four views were found.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.rv_update_contain;
            RecyclerView rvUpdateContain = ViewBindings.findChildViewById(rootView, id);
            if (rvUpdateContain == null) {
                break missingId;
            }

            id = R.id.tv_simple_dialog_des;
            EmojiconTextView tvSimpleDialogDes = ViewBindings.findChildViewById(rootView, id);
            if (tvSimpleDialogDes == null) {
                break missingId;
            }

            id = R.id.tv_simple_dialog_hint;
            EmojiconTextView tvSimpleDialogHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSimpleDialogHint == null) {
                break missingId;
            }

            id = R.id.tv_simple_dialog_title_big;
            EmojiconTextView tvSimpleDialogTitleBig = ViewBindings.findChildViewById(rootView, id);
            if (tvSimpleDialogTitleBig == null) {
                break missingId;
            }

            id = R.id.tv_simple_dialog_title_small;
            EmojiconTextView tvSimpleDialogTitleSmall = ViewBindings.findChildViewById(rootView, id);
            if (tvSimpleDialogTitleSmall == null) {
                break missingId;
            }

            // rootView is cast again here; it is the same object as root, so the two fields end up
            // identical.
            return new DialogSimpleLayoutBinding((LinearLayout) rootView, btnSimpleDialogCancel,
                    btnSimpleDialogClose, btnSimpleDialogConfirm, cbDialogSimple, root,
                    rvUpdateContain, tvSimpleDialogDes, tvSimpleDialogHint, tvSimpleDialogTitleBig,
                    tvSimpleDialogTitleSmall);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full name,
        // and throws Resources.NotFoundException if these resources have no name for the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never receives a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
