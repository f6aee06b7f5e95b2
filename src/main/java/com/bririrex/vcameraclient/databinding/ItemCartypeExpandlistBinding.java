/*
 * Wraps the item_cartype_expandlist layout, a LinearLayout whose only bound child is a TextView.
 * Inflation and binding both funnel into bind, which finds that single child or throws, so the
 * holder is built only when the layout matches.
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

public final class ItemCartypeExpandlistBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView childName;

    private ItemCartypeExpandlistBinding(@NonNull LinearLayout rootView,
            @NonNull TextView childName) {
        this.rootView = rootView;
        this.childName = childName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCartypeExpandlistBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the new root is neither attached nor given container
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCartypeExpandlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.item_cartype_expandlist, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent here throws
            // NullPointerException.
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ItemCartypeExpandlistBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its ID.
        int id;
        missingId: {
            // With one required child, id can only hold R.id.child_name when the block is left
            // early.
            id = R.id.child_name;
            TextView childName = ViewBindings.findChildViewById(rootView, id);
            if (childName == null) {
                break missingId;
            }

            return new ItemCartypeExpandlistBinding((LinearLayout) rootView, childName);
        }
        // The numeric ID is turned back into its resource name so the error text is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
