/*
 * Binds the elevation item layout, holding its root ConstraintLayout, an elevation view and a
 * rounded title view as final fields set once in the private constructor. Instances come only from
 * bind, called directly or through inflate, which checks that every child is present before
 * constructing.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.device.track.widget.RideElevationView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ItemRideElevationDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null because bind refuses to construct the binding when this child cannot be found.
   */
  @NonNull
  public final RideElevationView rideElevationView;

  @NonNull
  public final RoundTextView tvRideElevationTitle;

  private ItemRideElevationDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull RideElevationView rideElevationView, @NonNull RoundTextView tvRideElevationTitle) {
    this.rootView = rootView;
    this.rideElevationView = rideElevationView;
    this.tvRideElevationTitle = tvRideElevationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRideElevationDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRideElevationDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ride_elevation_data, parent, false);
    // When true, parent must be non-null; a null parent here throws NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRideElevationDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ride_elevation_view;
      RideElevationView rideElevationView = ViewBindings.findChildViewById(rootView, id);
      if (rideElevationView == null) {
        break missingId;
      }

      id = R.id.tv_ride_elevation_title;
      RoundTextView tvRideElevationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideElevationTitle == null) {
        break missingId;
      }

      return new ItemRideElevationDataBinding((ConstraintLayout) rootView, rideElevationView,
          tvRideElevationTitle);
    }
    // Reached only by a break out of the labeled block; getResourceName turns the failing numeric
    // id into its resource name so the message says which child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
