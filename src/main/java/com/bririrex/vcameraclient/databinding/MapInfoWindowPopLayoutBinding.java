/*
 * Binds R.layout.map_info_window_pop_layout, a LinearLayout root holding three TextViews:
 * tvTrackDetail, tvTrackDetailDate and tvTrackDetailTime. The inflate overloads inflate the layout
 * and pass the new tree to bind. bind looks the three ids up in that order and throws a
 * NullPointerException naming the first one missing, so a returned binding has all three fields
 * set.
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

public final class MapInfoWindowPopLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTrackDetail;

    @NonNull
    public final TextView tvTrackDetailDate;

    @NonNull
    public final TextView tvTrackDetailTime;

    private MapInfoWindowPopLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvTrackDetail, @NonNull TextView tvTrackDetailDate,
            @NonNull TextView tvTrackDetailTime) {
        this.rootView = rootView;
        this.tvTrackDetail = tvTrackDetail;
        this.tvTrackDetailDate = tvTrackDetailDate;
        this.tvTrackDetailTime = tvTrackDetailTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapInfoWindowPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is returned detached and without layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapInfoWindowPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the inflated view itself; the parent, if
        // any, is joined only by the addView below, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.map_info_window_pop_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapInfoWindowPopLayoutBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id left in `id`.
        int id;
        // Example: if only tv_track_detail_date is missing, tv_track_detail is found, id moves to
        // R.id.tv_track_detail_date, the break fires, and tv_track_detail_time is never looked up.
        missingId: {
            id = R.id.tv_track_detail;
            TextView tvTrackDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvTrackDetail == null) {
                break missingId;
            }

            id = R.id.tv_track_detail_date;
            TextView tvTrackDetailDate = ViewBindings.findChildViewById(rootView, id);
            if (tvTrackDetailDate == null) {
                break missingId;
            }

            id = R.id.tv_track_detail_time;
            TextView tvTrackDetailTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTrackDetailTime == null) {
                break missingId;
            }

            // The root is cast rather than looked up; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new MapInfoWindowPopLayoutBinding((LinearLayout) rootView, tvTrackDetail,
                    tvTrackDetailDate, tvTrackDetailTime);
        }
        // Reached only through a break; id names the first view the tree lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
