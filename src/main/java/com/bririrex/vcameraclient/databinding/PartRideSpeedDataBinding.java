/*
 * Binds the part_ride_speed_data layout, exposing its chart view, chart area and six text views as
 * typed final fields. An instance is built in one of two ways: inflate the layout and optionally
 * add it to a parent, or hand an existing root to bind. bind checks the eight children one by one.
 * It throws a NullPointerException for the first one it cannot find, and otherwise constructs the
 * object with all of them.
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

public final class PartRideSpeedDataBinding implements ViewBinding {
  /**
   * Hidden behind getRoot, which returns it as ConstraintLayout rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flLineChartArea;

  /**
   * Typed as SimpleLineChartShadowView, so chart-specific calls need no cast at the call site.
   */
  @NonNull
  public final SimpleLineChartShadowView speedChartView;

  @NonNull
  public final TextView tvSpeedAvg;

  @NonNull
  public final TextView tvSpeedAvgTitle;

  @NonNull
  public final TextView tvSpeedDescription;

  @NonNull
  public final TextView tvSpeedMax;

  @NonNull
  public final TextView tvSpeedMaxTitle;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Private, so only bind can create instances, and it does so only with a full set of found
   * views.
   */
  private PartRideSpeedDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flLineChartArea, @NonNull SimpleLineChartShadowView speedChartView,
      @NonNull TextView tvSpeedAvg, @NonNull TextView tvSpeedAvgTitle,
      @NonNull TextView tvSpeedDescription, @NonNull TextView tvSpeedMax,
      @NonNull TextView tvSpeedMaxTitle, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.flLineChartArea = flLineChartArea;
    this.speedChartView = speedChartView;
    this.tvSpeedAvg = tvSpeedAvg;
    this.tvSpeedAvgTitle = tvSpeedAvgTitle;
    this.tvSpeedDescription = tvSpeedDescription;
    this.tvSpeedMax = tvSpeedMax;
    this.tvSpeedMaxTitle = tvSpeedMaxTitle;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartRideSpeedDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent LayoutParams applied; attaching it is then up to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartRideSpeedDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView gives the same parent
    // LayoutParams as attaching directly. A true attachToParent needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.part_ride_speed_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before binding, so a failing bind leaves it attached.
    return bind(root);
  }

  @NonNull
  public static PartRideSpeedDataBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by resource name.
    int id;
    // Breaking out of this labeled block jumps straight to the error path with id still holding
    // the failed view's ID. Only that view is reported, even if later ones are also missing.
    missingId: {
      // The elevation layout uses the same fl_line_chart_area ID, but the search is confined to
      // this rootView, so the two layouts' views never get mixed up.
      id = R.id.fl_line_chart_area;
      FrameLayout flLineChartArea = ViewBindings.findChildViewById(rootView, id);
      if (flLineChartArea == null) {
        break missingId;
      }

      id = R.id.speed_chart_view;
      SimpleLineChartShadowView speedChartView = ViewBindings.findChildViewById(rootView, id);
      if (speedChartView == null) {
        break missingId;
      }

      id = R.id.tv_speed_avg;
      TextView tvSpeedAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedAvg == null) {
        break missingId;
      }

      id = R.id.tv_speed_avg_title;
      TextView tvSpeedAvgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedAvgTitle == null) {
        break missingId;
      }

      id = R.id.tv_speed_description;
      TextView tvSpeedDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedDescription == null) {
        break missingId;
      }

      id = R.id.tv_speed_max;
      TextView tvSpeedMax = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedMax == null) {
        break missingId;
      }

      id = R.id.tv_speed_max_title;
      TextView tvSpeedMaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedMaxTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new PartRideSpeedDataBinding((ConstraintLayout) rootView, flLineChartArea,
          speedChartView, tvSpeedAvg, tvSpeedAvgTitle, tvSpeedDescription, tvSpeedMax,
          tvSpeedMaxTitle, tvTotalTime);
    }
    // Reports the ID by resource name. A missing tv_speed_max, for instance, gives "Missing
    // required view with ID: package:id/tv_speed_max".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
