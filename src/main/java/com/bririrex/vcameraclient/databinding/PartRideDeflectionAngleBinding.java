/*
 * Gives typed access to the views of the part_ride_deflection_angle layout, so callers can fill in
 * text and drive the angle widget without doing their own lookups. Both inflate methods inflate
 * that layout and pass the root to bind. Callers can also call bind directly on a root they
 * inflated elsewhere. bind looks up seven required children in a fixed order. It either builds the
 * object or throws a NullPointerException naming the first child it could not find, and the object
 * then only holds those final references.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.DeflectionAngleView;
import com.bririrex.vcameraclient.R;

public final class PartRideDeflectionAngleBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose ConstraintLayout return type narrows the plain
   * View that ViewBinding asks for.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBendingAngleDesc;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationUnit;

  @NonNull
  public final TextView tvSpeedAvg;

  @NonNull
  public final TextView tvTvSpeedAvgUnit;

  @NonNull
  public final DeflectionAngleView vBendingAngle;

  @NonNull
  public final View vHorLine;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is left null.
   */
  private PartRideDeflectionAngleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvBendingAngleDesc, @NonNull TextView tvDuration,
      @NonNull TextView tvDurationUnit, @NonNull TextView tvSpeedAvg,
      @NonNull TextView tvTvSpeedAvgUnit, @NonNull DeflectionAngleView vBendingAngle,
      @NonNull View vHorLine) {
    this.rootView = rootView;
    this.tvBendingAngleDesc = tvBendingAngleDesc;
    this.tvDuration = tvDuration;
    this.tvDurationUnit = tvDurationUnit;
    this.tvSpeedAvg = tvSpeedAvg;
    this.tvTvSpeedAvgUnit = tvTvSpeedAvgUnit;
    this.vBendingAngle = vBendingAngle;
    this.vHorLine = vHorLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartRideDeflectionAngleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no container LayoutParams, and the caller
    // must add the root to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartRideDeflectionAngleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching: parent only supplies LayoutParams and
    // addView below does the attaching, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.part_ride_deflection_angle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView, so if a required view is missing the exception is thrown while
    // the root already sits inside parent.
    return bind(root);
  }

  @NonNull
  public static PartRideDeflectionAngleBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out with id still set to that view's ID and skips the rest, so only
    // the first missing view is named.
    missingId: {
      id = R.id.tv_bending_angle_desc;
      TextView tvBendingAngleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBendingAngleDesc == null) {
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

      id = R.id.tv_speed_avg;
      TextView tvSpeedAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedAvg == null) {
        break missingId;
      }

      id = R.id.tv_tv_speed_avg_unit;
      TextView tvTvSpeedAvgUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTvSpeedAvgUnit == null) {
        break missingId;
      }

      id = R.id.v_bending_angle;
      DeflectionAngleView vBendingAngle = ViewBindings.findChildViewById(rootView, id);
      if (vBendingAngle == null) {
        break missingId;
      }

      id = R.id.v_hor_line;
      View vHorLine = ViewBindings.findChildViewById(rootView, id);
      if (vHorLine == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a layout whose root is another type fails here with
      // ClassCastException.
      return new PartRideDeflectionAngleBinding((ConstraintLayout) rootView, tvBendingAngleDesc,
          tvDuration, tvDurationUnit, tvSpeedAvg, tvTvSpeedAvgUnit, vBendingAngle, vHorLine);
    }
    // If tv_duration is absent, this gives a name of the form package:id/tv_duration, and the
    // message reads "Missing required view with ID: package:id/tv_duration".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
