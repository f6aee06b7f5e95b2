/*
 * Holds typed references to the seven child views of the view_pi_ride_track_bending_angle layout,
 * whose root has to be a RoundConstraintLayout. inflate builds the layout and calls bind. bind
 * resolves each child by id in order and either passes them all to the private constructor or
 * throws a NullPointerException naming the first id not found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.DeflectionAngleView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class ViewPiRideTrackBendingAngleBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvAverageSpeed;

  @NonNull
  public final TextView tvAverageSpeedUnit;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationUnit;

  @NonNull
  public final TextView tvRideBendingAngleTitle;

  /**
   * A DeflectionAngleView, so the element with id v_bending_angle has to be that class or a
   * subclass; otherwise bind fails with ClassCastException at its lookup.
   */
  @NonNull
  public final DeflectionAngleView vBendingAngle;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private ViewPiRideTrackBendingAngleBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView tvAverageSpeed,
      @NonNull TextView tvAverageSpeedUnit, @NonNull TextView tvDuration,
      @NonNull TextView tvDurationUnit, @NonNull TextView tvRideBendingAngleTitle,
      @NonNull DeflectionAngleView vBendingAngle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvAverageSpeed = tvAverageSpeed;
    this.tvAverageSpeedUnit = tvAverageSpeedUnit;
    this.tvDuration = tvDuration;
    this.tvDurationUnit = tvDurationUnit;
    this.tvRideBendingAngleTitle = tvRideBendingAngleTitle;
    this.vBendingAngle = vBendingAngle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPiRideTrackBendingAngleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPiRideTrackBendingAngleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams during inflation, and attaching is done below by
    // addView. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.view_pi_ride_track_bending_angle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPiRideTrackBendingAngleBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order of the constructor's parameters, and id is set before each one.
      // Example: if the first three views exist but tv_duration does not, the block is left with
      // id equal to R.id.tv_duration.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_average_speed;
      TextView tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeed == null) {
        break missingId;
      }

      id = R.id.tv_average_speed_unit;
      TextView tvAverageSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeedUnit == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration_unit;
      TextView tvDurationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationUnit == null) {
        break missingId;
      }

      id = R.id.tv_ride_bending_angle_title;
      TextView tvRideBendingAngleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideBendingAngleTitle == null) {
        break missingId;
      }

      id = R.id.v_bending_angle;
      DeflectionAngleView vBendingAngle = ViewBindings.findChildViewById(rootView, id);
      if (vBendingAngle == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a RoundConstraintLayout, even when
      // all seven children were found.
      return new ViewPiRideTrackBendingAngleBinding((RoundConstraintLayout) rootView, guideline,
          tvAverageSpeed, tvAverageSpeedUnit, tvDuration, tvDurationUnit, tvRideBendingAngleTitle,
          vBendingAngle);
    }
    // Reached only through a break; getResourceName gives the full name of the missing id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
