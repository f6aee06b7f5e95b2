/*
 * Holds typed references to six views of the layout_track_sport_data_land layout: the ride mode
 * image, the chart, and the ride mileage and ride speed values with their titles. inflate inflates
 * the layout and passes its root to bind, and bind resolves each child by id. bind either returns
 * a fully populated instance or throws naming the first id it could not find. The references are
 * fixed at construction.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.TrackPlayLineChartView;
import com.bririrex.vcameraclient.R;

public final class LayoutTrackSportDataLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRideMode;

  @NonNull
  public final TrackPlayLineChartView lineChartView;

  @NonNull
  public final TextView tvRideMileage;

  @NonNull
  public final TextView tvRideMileageTitle;

  @NonNull
  public final TextView tvRideSpeed;

  @NonNull
  public final TextView tvRideSpeedTitle;

  /**
   * Private, so instances come only from bind after all six lookups have succeeded.
   */
  private LayoutTrackSportDataLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRideMode, @NonNull TrackPlayLineChartView lineChartView,
      @NonNull TextView tvRideMileage, @NonNull TextView tvRideMileageTitle,
      @NonNull TextView tvRideSpeed, @NonNull TextView tvRideSpeedTitle) {
    this.rootView = rootView;
    this.ivRideMode = ivRideMode;
    this.lineChartView = lineChartView;
    this.tvRideMileage = tvRideMileage;
    this.tvRideMileageTitle = tvRideMileageTitle;
    this.tvRideSpeed = tvRideSpeed;
    this.tvRideSpeedTitle = tvRideSpeedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrackSportDataLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it directly.
   */
  @NonNull
  public static LayoutTrackSportDataLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root rather than the parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.layout_track_sport_data_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrackSportDataLandBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in this order and stop at the first failure. id always holds the id being looked
    // up, so the exception below reports exactly that one.
    missingId: {
      id = R.id.iv_ride_mode;
      // Searches only below the root. These ids share names with the larger track sport data
      // binding, but here they are resolved within this layout's own tree.
      ImageView ivRideMode = ViewBindings.findChildViewById(rootView, id);
      if (ivRideMode == null) {
        break missingId;
      }

      id = R.id.line_chart_view;
      TrackPlayLineChartView lineChartView = ViewBindings.findChildViewById(rootView, id);
      if (lineChartView == null) {
        break missingId;
      }

      id = R.id.tv_ride_mileage;
      TextView tvRideMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvRideMileage == null) {
        break missingId;
      }

      id = R.id.tv_ride_mileage_title;
      TextView tvRideMileageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideMileageTitle == null) {
        break missingId;
      }

      id = R.id.tv_ride_speed;
      TextView tvRideSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRideSpeed == null) {
        break missingId;
      }

      id = R.id.tv_ride_speed_title;
      TextView tvRideSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideSpeedTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root tag to be a ConstraintLayout, otherwise
      // ClassCastException is thrown here.
      return new LayoutTrackSportDataLandBinding((ConstraintLayout) rootView, ivRideMode,
          lineChartView, tvRideMileage, tvRideMileageTitle, tvRideSpeed, tvRideSpeedTitle);
    }
    // Example: if tv_ride_speed is missing, the lookups before it succeed, id is
    // R.id.tv_ride_speed at the break, and the message carries that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
