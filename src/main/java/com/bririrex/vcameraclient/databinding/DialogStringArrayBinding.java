/*
 * Binds the dialog_string_array resource: a LinearLayout top view with two LinearLayouts, two text
 * views and one plain View, all required. Each inflate overload loads the layout and passes it to
 * bind. bind checks the five ids in a fixed order and either returns the filled object or throws a
 * NullPointerException naming the first absent id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogStringArrayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout layoutTitleTop;

    /**
     * Declared as a plain View, so a view of any class that carries the line_title id is accepted.
     */
    @NonNull
    public final View lineTitle;

    @NonNull
    public final TextView tvTitle;

    private DialogStringArrayBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
            @NonNull LinearLayout container, @NonNull LinearLayout layoutTitleTop,
            @NonNull View lineTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.container = container;
        this.layoutTitleTop = layoutTitleTop;
        this.lineTitle = lineTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): no parent, and nothing is attached.
     */
    @NonNull
    public static DialogStringArrayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogStringArrayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater read layout params for that parent
        // type. The addView below then attaches the view once, and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_string_array, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogStringArrayBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the error can name it.
        int id;
        // If container is missing, btn_cancel has already passed and id holds R.id.container at
        // the break, so the message names container.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.layout_title_top;
            LinearLayout layoutTitleTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitleTop == null) {
                break missingId;
            }

            id = R.id.line_title;
            // No cast narrower than View applies to this lookup, so it fails only when the id is
            // absent, never because of the view's class.
            View lineTitle = ViewBindings.findChildViewById(rootView, id);
            if (lineTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The top view is cast last, after all five lookups, so a top view that is not a
            // LinearLayout fails only here.
            return new DialogStringArrayBinding((LinearLayout) rootView, btnCancel, container,
                    layoutTitleTop, lineTitle, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
