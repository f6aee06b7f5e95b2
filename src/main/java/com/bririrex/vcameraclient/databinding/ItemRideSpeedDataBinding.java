/*
 * Provides typed access to the speed data item: the root ConstraintLayout, a RideSpeedView and a
 * rounded title text. Both inflate overloads end in bind, which looks up each child by id and
 * fails with a NullPointerException naming the first id it could not find.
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

import com.bririrex.app.ui.device.track.widget.RideSpeedView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ItemRideSpeedDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RideSpeedView rideSpeedView;

  /**
   * Like the speed view, this is never null in a constructed binding, because bind checks it
   * before calling the constructor.
   */
  @NonNull
  public final RoundTextView tvRideSpeedTitle;

  private ItemRideSpeedDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull RideSpeedView rideSpeedView, @NonNull RoundTextView tvRideSpeedTitle) {
    this.rootView = rootView;
    this.rideSpeedView = rideSpeedView;
    this.tvRideSpeedTitle = tvRideSpeedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRideSpeedDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRideSpeedDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent may be null here; it is only consulted for layout params, because attachToRoot is
    // false.
    View root = inflater.inflate(R.layout.item_ride_speed_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRideSpeedDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ride_speed_view;
      RideSpeedView rideSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (rideSpeedView == null) {
        break missingId;
      }

      // Only reached when the speed view was found; id now holds the title's id, so a failure here
      // reports the title's name.
      id = R.id.tv_ride_speed_title;
      RoundTextView tvRideSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideSpeedTitle == null) {
        break missingId;
      }

      return new ItemRideSpeedDataBinding((ConstraintLayout) rootView, rideSpeedView,
          tvRideSpeedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
