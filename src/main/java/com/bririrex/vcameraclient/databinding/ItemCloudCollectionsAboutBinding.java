/*
 * Gives typed access to the item_cloud_collections_about layout: a LinearLayout root and a single
 * TextView. The inflate overloads create the tree and pass it to bind, which looks up the TextView
 * once and keeps it in a final field next to the root.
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

public final class ItemCloudCollectionsAboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCollectionsAbout;

    private ItemCloudCollectionsAboutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvCollectionsAbout) {
        this.rootView = rootView;
        this.tvCollectionsAbout = tvCollectionsAbout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCloudCollectionsAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCloudCollectionsAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root LayoutParams suited to that
        // parent; addView below then attaches it only on request.
        View v = inflater.inflate(R.layout.item_cloud_collections_about, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ItemCloudCollectionsAboutBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its ID.
        int id;
        missingId: {
            // Only one lookup is made, so a break always leaves id as R.id.tv_collections_about.
            id = R.id.tv_collections_about;
            TextView tvCollectionsAbout = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectionsAbout == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; any other root type throws
            // ClassCastException.
            return new ItemCloudCollectionsAboutBinding((LinearLayout) rootView, tvCollectionsAbout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is raised as a NullPointerException whose text carries the full resource
        // name rather than the bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
