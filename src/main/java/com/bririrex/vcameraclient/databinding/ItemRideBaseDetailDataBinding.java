/*
 * Wraps the inflated ride base detail item so callers reach its two child views through typed
 * fields instead of repeated lookups. Both inflate overloads funnel into bind, which resolves each
 * child by id once and builds the instance, so every field is filled before the object exists.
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

import com.bririrex.app.ui.device.track.widget.RideBaseDataView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ItemRideBaseDetailDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RideBaseDataView rideBaseDataView;

  @NonNull
  public final RoundTextView tvRideDataTitle;

  private ItemRideBaseDetailDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull RideBaseDataView rideBaseDataView, @NonNull RoundTextView tvRideDataTitle) {
    this.rootView = rootView;
    this.rideBaseDataView = rideBaseDataView;
    this.tvRideDataTitle = tvRideDataTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRideBaseDetailDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRideBaseDetailDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so root is the item itself and
    // not the parent; the manual addView below does the attaching, and a true flag with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.item_ride_base_detail_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRideBaseDetailDataBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves the block it still holds the id
    // that was not found, which the exception then names.
    missingId: {
      id = R.id.ride_base_data_view;
      RideBaseDataView rideBaseDataView = ViewBindings.findChildViewById(rootView, id);
      if (rideBaseDataView == null) {
        break missingId;
      }

      id = R.id.tv_ride_data_title;
      RoundTextView tvRideDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideDataTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemRideBaseDetailDataBinding((ConstraintLayout) rootView, rideBaseDataView,
          tvRideDataTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
