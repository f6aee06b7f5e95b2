/*
 * Binds the dialog_simple_tip_layout resource, whose LinearLayout top view holds one required text
 * view. Each inflate overload loads the layout and passes it to bind, which casts the top view,
 * looks up tv_simple_tip_text, and then either builds the object or throws.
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

public final class DialogSimpleTipLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvSimpleTipText;

    private DialogSimpleTipLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout root, @NonNull TextView tvSimpleTipText) {
        this.rootView = rootView;
        this.root = root;
        this.tvSimpleTipText = tvSimpleTipText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves the view unattached; the caller adds getRoot() itself.
     */
    @NonNull
    public static DialogSimpleTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSimpleTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here. The manual addView below needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_simple_tip_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSimpleTipLayoutBinding bind(@NonNull View rootView) {
        // The cast runs before the lookup, so a wrong top view type fails with ClassCastException
        // even when the text view exists.
        LinearLayout root = (LinearLayout) rootView;

        int id = R.id.tv_simple_tip_text;
        TextView tvSimpleTipText = ViewBindings.findChildViewById(rootView, id);
        if (tvSimpleTipText == null) {
            // With only one required view, no labeled block is needed, and the id goes straight
            // into the NullPointerException message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new DialogSimpleTipLayoutBinding((LinearLayout) rootView, root, tvSimpleTipText);
    }
}
