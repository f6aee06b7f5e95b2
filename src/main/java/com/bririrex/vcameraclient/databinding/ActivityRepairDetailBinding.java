/*
 * Binds the repair detail layout: a FrameLayout root holding a pull-to-refresh list and a text
 * view, both required. The inflate overloads inflate that layout and hand the tree to bind. bind
 * looks up the two children by id and either builds the binding or throws, naming the first id it
 * could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

public final class ActivityRepairDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PullToRefreshListView ptrListView;

    @NonNull
    public final TextView tvNoRepairDetail;

    private ActivityRepairDetailBinding(@NonNull FrameLayout rootView,
            @NonNull PullToRefreshListView ptrListView, @NonNull TextView tvNoRepairDetail) {
        this.rootView = rootView;
        this.ptrListView = ptrListView;
        this.tvNoRepairDetail = tvNoRepairDetail;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRepairDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static ActivityRepairDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_repair_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects rootView to be a FrameLayout; the cast happens only after both children are found.
     */
    @NonNull
    public static ActivityRepairDetailBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; id then holds its resource id.
        int id;
        missingId: {
            // If ptr_list_view is absent the search stops here, so a missing tv_no_repair_detail
            // is not reported in the same call.
            id = R.id.ptr_list_view;
            PullToRefreshListView ptrListView = ViewBindings.findChildViewById(rootView, id);
            if (ptrListView == null) {
                break missingId;
            }

            id = R.id.tv_no_repair_detail;
            TextView tvNoRepairDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvNoRepairDetail == null) {
                break missingId;
            }

            return new ActivityRepairDetailBinding((FrameLayout) rootView, ptrListView, tvNoRepairDetail);
        }
        // id still holds the failing lookup's value, for example R.id.tv_no_repair_detail when
        // only that view is missing, and its resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
