/*
 * Binds view_track_detail_elevation: a RelativeLayout root with a line chart, an indicator view,
 * container layouts and text fields. bind looks up twelve children by id and builds the binding
 * only if each is found, throwing a NullPointerException that names the first one missing. The
 * root is exposed twice. The private rootLayout, which getRoot returns, and the public rootView
 * field are both set to the same cast root object in bind. The inflate overloads inflate the
 * layout and pass its root to bind.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.SimpleLineChartView;
import com.bririrex.app.ui.widget.TrackPlayIndicatorView;
import com.bririrex.vcameraclient.R;

public final class ViewTrackDetailElevationBinding implements ViewBinding {
    /**
     * What getRoot returns. It is private, so the public name rootView stays free for the field
     * further down.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView averageSpeed;

    @NonNull
    public final TextView averageSpeedUnit;

    @NonNull
    public final TrackPlayIndicatorView elevationChartTranslateIndicator;

    @NonNull
    public final SimpleLineChartView elevationChartView;

    @NonNull
    public final LinearLayout firstContent;

    @NonNull
    public final FrameLayout lineChartArea;

    @NonNull
    public final TextView maxElevation;

    @NonNull
    public final TextView maxElevationUnit;

    /**
     * Not a child view: bind passes the same RelativeLayout as for rootLayout, so rootView ==
     * getRoot() always holds for a bound instance.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView tvElevationDescription;

    @NonNull
    public final TextView tvTotalElevation;

    @NonNull
    public final TextView tvTotalElevationUnit;

    @NonNull
    public final TextView tvTotalTime;

    /**
     * Takes the root twice, as the first and the tenth argument. Keep that order when adding
     * views, because both parameters share one type.
     */
    private ViewTrackDetailElevationBinding(@NonNull RelativeLayout rootLayout,
        @NonNull TextView averageSpeed, @NonNull TextView averageSpeedUnit,
        @NonNull TrackPlayIndicatorView elevationChartTranslateIndicator,
        @NonNull SimpleLineChartView elevationChartView, @NonNull LinearLayout firstContent,
        @NonNull FrameLayout lineChartArea, @NonNull TextView maxElevation,
        @NonNull TextView maxElevationUnit, @NonNull RelativeLayout rootView,
        @NonNull TextView tvElevationDescription, @NonNull TextView tvTotalElevation,
        @NonNull TextView tvTotalElevationUnit, @NonNull TextView tvTotalTime) {
        this.rootLayout = rootLayout;
        this.averageSpeed = averageSpeed;
        this.averageSpeedUnit = averageSpeedUnit;
        this.elevationChartTranslateIndicator = elevationChartTranslateIndicator;
        this.elevationChartView = elevationChartView;
        this.firstContent = firstContent;
        this.lineChartArea = lineChartArea;
        this.maxElevation = maxElevation;
        this.maxElevationUnit = maxElevationUnit;
        this.rootView = rootView;
        this.tvElevationDescription = tvElevationDescription;
        this.tvTotalElevation = tvTotalElevation;
        this.tvTotalElevationUnit = tvTotalElevationUnit;
        this.tvTotalTime = tvTotalTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * No parent is used, so the caller must place getRoot() in a container and give it layout
     * params.
     */
    @NonNull
    public static ViewTrackDetailElevationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTrackDetailElevationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps bind's input the RelativeLayout root itself.
        View root = inflater.inflate(R.layout.view_track_detail_elevation, parent, false);
        // Calls addView on parent, so a true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout. Its twelve children are found below it, while the root
     * itself is used directly for the rootView field.
     */
    @NonNull
    public static ViewTrackDetailElevationBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            // Each id is stored before its lookup, so after a break id names the view that was not
            // found.
            id = R.id.average_speed;
            TextView averageSpeed = ViewBindings.findChildViewById(rootView, id);
            if (averageSpeed == null) {
                break missingId;
            }

            id = R.id.average_speed_unit;
            TextView averageSpeedUnit = ViewBindings.findChildViewById(rootView, id);
            if (averageSpeedUnit == null) {
                break missingId;
            }

            id = R.id.elevation_chart_translate_indicator;
            TrackPlayIndicatorView elevationChartTranslateIndicator = ViewBindings.findChildViewById(rootView, id);
            if (elevationChartTranslateIndicator == null) {
                break missingId;
            }

            id = R.id.elevation_chart_view;
            SimpleLineChartView elevationChartView = ViewBindings.findChildViewById(rootView, id);
            if (elevationChartView == null) {
                break missingId;
            }

            id = R.id.first_content;
            LinearLayout firstContent = ViewBindings.findChildViewById(rootView, id);
            if (firstContent == null) {
                break missingId;
            }

            id = R.id.line_chart_area;
            FrameLayout lineChartArea = ViewBindings.findChildViewById(rootView, id);
            if (lineChartArea == null) {
                break missingId;
            }

            id = R.id.max_elevation;
            TextView maxElevation = ViewBindings.findChildViewById(rootView, id);
            if (maxElevation == null) {
                break missingId;
            }

            id = R.id.max_elevation_unit;
            TextView maxElevationUnit = ViewBindings.findChildViewById(rootView, id);
            if (maxElevationUnit == null) {
                break missingId;
            }

            // Taken from the root instead of searched for, because findChildViewById only looks
            // below rootView and would never match the root. This cast sits between lookups, so a
            // root of the wrong type fails here with a ClassCastException before the last four
            // lookups run.
            RelativeLayout rootView_ = (RelativeLayout) rootView;

            id = R.id.tv_elevation_description;
            TextView tvElevationDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvElevationDescription == null) {
                break missingId;
            }

            id = R.id.tv_total_elevation;
            TextView tvTotalElevation = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalElevation == null) {
                break missingId;
            }

            id = R.id.tv_total_elevation_unit;
            TextView tvTotalElevationUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalElevationUnit == null) {
                break missingId;
            }

            id = R.id.tv_total_time;
            TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTime == null) {
                break missingId;
            }

            // rootView is cast a second time for rootLayout while rootView_ fills the public
            // field. For example, a caller reading binding.rootView and binding.getRoot() gets the
            // same object.
            return new ViewTrackDetailElevationBinding((RelativeLayout) rootView, averageSpeed,
                averageSpeedUnit, elevationChartTranslateIndicator, elevationChartView,
                firstContent, lineChartArea, maxElevation, maxElevationUnit, rootView_,
                tvElevationDescription, tvTotalElevation, tvTotalElevationUnit, tvTotalTime);
        }
        // Only a break inside the block reaches this point, and id then holds one of the twelve
        // looked-up ids, never the root's.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
