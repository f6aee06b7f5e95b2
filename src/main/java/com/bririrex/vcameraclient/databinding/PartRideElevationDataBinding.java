/*
 * Holds typed references to the ten required views of the part_ride_elevation_data layout,
 * including a chart widget, its FrameLayout area and the text fields around them. The two-argument
 * inflate method and the one-argument inflate method both end in bind, which is also public for
 * roots inflated some other way. bind fetches each child by ID inside the given root and stops at
 * the first one it cannot find. In that case it reports the child by resource name instead of
 * returning a partial object. A successful bind yields an object whose fields never change.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.SimpleLineChartShadowView;
import com.bririrex.vcameraclient.R;

public final class PartRideElevationDataBinding implements ViewBinding {
  /**
   * Private, so callers go through getRoot, which returns the same instance typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView averageElevation;

  @NonNull
  public final TextView averageElevationUnit;

  /**
   * Typed as SimpleLineChartShadowView, so callers can use that widget's own methods without
   * casting.
   */
  @NonNull
  public final SimpleLineChartShadowView elevationChartView;

  /**
   * The FrameLayout area gets its own field, so callers can reach it as well as the chart view,
   * without a second lookup.
   */
  @NonNull
  public final FrameLayout flLineChartArea;

  @NonNull
  public final TextView maxElevation;

  @NonNull
  public final TextView maxElevationUnit;

  @NonNull
  public final TextView tvElevationDescription;

  @NonNull
  public final TextView tvTotalElevation;

  @NonNull
  public final TextView tvTotalElevationUnit;

  @NonNull
  public final TextView tvTotalTime;

  private PartRideElevationDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView averageElevation, @NonNull TextView averageElevationUnit,
      @NonNull SimpleLineChartShadowView elevationChartView, @NonNull FrameLayout flLineChartArea,
      @NonNull TextView maxElevation, @NonNull TextView maxElevationUnit,
      @NonNull TextView tvElevationDescription, @NonNull TextView tvTotalElevation,
      @NonNull TextView tvTotalElevationUnit, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.averageElevation = averageElevation;
    this.averageElevationUnit = averageElevationUnit;
    this.elevationChartView = elevationChartView;
    this.flLineChartArea = flLineChartArea;
    this.maxElevation = maxElevation;
    this.maxElevationUnit = maxElevationUnit;
    this.tvElevationDescription = tvElevationDescription;
    this.tvTotalElevation = tvTotalElevation;
    this.tvTotalElevationUnit = tvTotalElevationUnit;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartRideElevationDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is detached and its root layout_ attributes
    // are not turned into LayoutParams until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartRideElevationDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for attachToRoot so that addView below can do the attaching; parent
    // is only used for LayoutParams. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.part_ride_elevation_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind comes after addView, so on a missing view the root stays in parent when the exception
    // propagates.
    return bind(root);
  }

  @NonNull
  public static PartRideElevationDataBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by resource name.
    int id;
    // Every lookup below sets id before searching, so when a view is missing and control breaks
    // out, id is the first missing view's ID. The views listed after it are never looked up.
    missingId: {
      id = R.id.average_elevation;
      TextView averageElevation = ViewBindings.findChildViewById(rootView, id);
      if (averageElevation == null) {
        break missingId;
      }

      id = R.id.average_elevation_unit;
      TextView averageElevationUnit = ViewBindings.findChildViewById(rootView, id);
      if (averageElevationUnit == null) {
        break missingId;
      }

      id = R.id.elevation_chart_view;
      SimpleLineChartShadowView elevationChartView = ViewBindings.findChildViewById(rootView, id);
      if (elevationChartView == null) {
        break missingId;
      }

      id = R.id.fl_line_chart_area;
      FrameLayout flLineChartArea = ViewBindings.findChildViewById(rootView, id);
      if (flLineChartArea == null) {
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

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException even though
      // every child was found.
      return new PartRideElevationDataBinding((ConstraintLayout) rootView, averageElevation,
          averageElevationUnit, elevationChartView, flLineChartArea, maxElevation,
          maxElevationUnit, tvElevationDescription, tvTotalElevation, tvTotalElevationUnit,
          tvTotalTime);
    }
    // getResourceName turns the numeric ID into a readable package:id/name string. For example, a
    // missing max_elevation yields "Missing required view with ID: package:id/max_elevation".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
