/*
 * Exposes the single title TextView of the item_square_tab layout, which has a LinearLayout root.
 * inflate creates the views and passes them to bind. bind must find tv_square_tab_title before it
 * builds the binding.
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

public final class ItemSquareTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSquareTabTitle;

    private ItemSquareTabBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSquareTabTitle) {
        this.rootView = rootView;
        this.tvSquareTabTitle = tvSquareTabTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSquareTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSquareTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches. When attachToParent is true, the view is added by hand, so
        // parent must not be null then.
        View root = inflater.inflate(R.layout.item_square_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSquareTabBinding bind(@NonNull View rootView) {
        // A missing child view breaks out so its ID can be reported.
        int id;
        missingId: {
            id = R.id.tv_square_tab_title;
            // With just one lookup, the failure message can only ever name tv_square_tab_title.
            TextView tvSquareTabTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSquareTabTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root given to bind is not a LinearLayout.
            return new ItemSquareTabBinding((LinearLayout) rootView, tvSquareTabTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
