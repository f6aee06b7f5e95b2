/*
 * Binds the item_common_tab layout, a LinearLayout root with a single TextView title. Both inflate
 * overloads create the tree and return bind's result, and bind either finds the TextView and
 * builds the holder or throws, so no instance exists with a missing view.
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

public final class ItemCommonTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCommonTabTitle;

    private ItemCommonTabBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvCommonTabTitle) {
        this.rootView = rootView;
        this.tvCommonTabTitle = tvCommonTabTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommonTabBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller must add the returned root to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCommonTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.item_common_tab, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true; parent must then be non-null or this call
            // throws.
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ItemCommonTabBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its ID.
        int id;
        missingId: {
            // With one required child, a break always leaves id as R.id.tv_common_tab_title.
            id = R.id.tv_common_tab_title;
            TextView tvCommonTabTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonTabTitle == null) {
                break missingId;
            }

            // A root other than LinearLayout makes this cast throw ClassCastException.
            return new ItemCommonTabBinding((LinearLayout) rootView, tvCommonTabTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
