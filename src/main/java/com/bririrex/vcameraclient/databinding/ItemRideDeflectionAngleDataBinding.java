/*
 * Gives typed access to the deflection angle item layout: its custom angle view and the rounded
 * title text. Callers either inflate the layout through one of the inflate overloads or hand an
 * existing view to bind. Both paths end in bind, which finds each required child once and throws
 * if any is absent, so a returned binding never holds a null field.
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

import com.bririrex.app.ui.device.track.widget.RideDeflectionAngleView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ItemRideDeflectionAngleDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RideDeflectionAngleView rideDeflectionAngleView;

  @NonNull
  public final RoundTextView tvRideBendingAngleTitle;

  private ItemRideDeflectionAngleDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull RideDeflectionAngleView rideDeflectionAngleView,
      @NonNull RoundTextView tvRideBendingAngleTitle) {
    this.rootView = rootView;
    this.rideDeflectionAngleView = rideDeflectionAngleView;
    this.tvRideBendingAngleTitle = tvRideBendingAngleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRideDeflectionAngleDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the inflated root gets no layout params
    // from a parent and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRideDeflectionAngleDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ride_deflection_angle_data, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflating with attachToRoot false, because inflating with
      // attachToRoot true would return the parent and bind would then search the wrong view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRideDeflectionAngleDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, angle view first; if both children are missing, the error
      // reports this first id.
      id = R.id.ride_deflection_angle_view;
      RideDeflectionAngleView rideDeflectionAngleView = ViewBindings.findChildViewById(rootView, id);
      if (rideDeflectionAngleView == null) {
        break missingId;
      }

      id = R.id.tv_ride_bending_angle_title;
      RoundTextView tvRideBendingAngleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideBendingAngleTitle == null) {
        break missingId;
      }

      return new ItemRideDeflectionAngleDataBinding((ConstraintLayout) rootView,
          rideDeflectionAngleView, tvRideBendingAngleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
