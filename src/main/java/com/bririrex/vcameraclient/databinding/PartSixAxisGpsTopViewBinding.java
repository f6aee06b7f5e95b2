/*
 * Binds the part_six_axis_gps_top_view layout, a RoundConstraintLayout holding three ImageViews
 * and nine TextViews for the altitude, max speed and mileage groups, to typed fields. Both inflate
 * overloads end in bind, which looks up each child by id and only then calls the private
 * constructor, so every instance holds all twelve children plus the root. No state is shared
 * between instances and nothing here changes what the views show; callers keep the returned object
 * and write to its fields.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class PartSixAxisGpsTopViewBinding implements ViewBinding {
  /**
   * The layout's top-level view, handed out only through getRoot.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView ivAltitude;

  @NonNull
  public final ImageView ivMaxSpeed;

  @NonNull
  public final ImageView ivMileage;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvAltitudeTitle;

  @NonNull
  public final TextView tvAltitudeUnit;

  @NonNull
  public final TextView tvMaxSpeed;

  @NonNull
  public final TextView tvMaxSpeedTitle;

  @NonNull
  public final TextView tvMaxSpeedUnit;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvMileageTitle;

  @NonNull
  public final TextView tvMileageUnit;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already passed
   * its null check there.
   */
  private PartSixAxisGpsTopViewBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView ivAltitude, @NonNull ImageView ivMaxSpeed, @NonNull ImageView ivMileage,
      @NonNull TextView tvAltitude, @NonNull TextView tvAltitudeTitle,
      @NonNull TextView tvAltitudeUnit, @NonNull TextView tvMaxSpeed,
      @NonNull TextView tvMaxSpeedTitle, @NonNull TextView tvMaxSpeedUnit,
      @NonNull TextView tvMileage, @NonNull TextView tvMileageTitle,
      @NonNull TextView tvMileageUnit) {
    this.rootView = rootView;
    this.ivAltitude = ivAltitude;
    this.ivMaxSpeed = ivMaxSpeed;
    this.ivMileage = ivMileage;
    this.tvAltitude = tvAltitude;
    this.tvAltitudeTitle = tvAltitudeTitle;
    this.tvAltitudeUnit = tvAltitudeUnit;
    this.tvMaxSpeed = tvMaxSpeed;
    this.tvMaxSpeedTitle = tvMaxSpeedTitle;
    this.tvMaxSpeedUnit = tvMaxSpeedUnit;
    this.tvMileage = tvMileage;
    this.tvMileageTitle = tvMileageTitle;
    this.tvMileageUnit = tvMileageUnit;
  }

  /**
   * Narrows the ViewBinding return type to RoundConstraintLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSixAxisGpsTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root and attaches nothing,
    // so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSixAxisGpsTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it; the
    // attach is done below instead, so attachToParent true requires a non-null parent, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.part_six_axis_gps_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so if a child is missing the exception is thrown with the root
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static PartSixAxisGpsTopViewBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id still in "id".
    int id;
    // Lookups run in field order, and each break skips the constructor call and drops to the error
    // path after the block.
    missingId: {
      id = R.id.iv_altitude;
      ImageView ivAltitude = ViewBindings.findChildViewById(rootView, id);
      if (ivAltitude == null) {
        break missingId;
      }

      id = R.id.iv_max_speed;
      ImageView ivMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivMaxSpeed == null) {
        break missingId;
      }

      id = R.id.iv_mileage;
      ImageView ivMileage = ViewBindings.findChildViewById(rootView, id);
      if (ivMileage == null) {
        break missingId;
      }

      id = R.id.tv_altitude;
      TextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tv_altitude_title;
      TextView tvAltitudeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeTitle == null) {
        break missingId;
      }

      id = R.id.tv_altitude_unit;
      TextView tvAltitudeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeUnit == null) {
        break missingId;
      }

      id = R.id.tv_max_speed;
      TextView tvMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed == null) {
        break missingId;
      }

      id = R.id.tv_max_speed_title;
      TextView tvMaxSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tv_max_speed_unit;
      TextView tvMaxSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedUnit == null) {
        break missingId;
      }

      id = R.id.tv_mileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tv_mileage_title;
      TextView tvMileageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageTitle == null) {
        break missingId;
      }

      id = R.id.tv_mileage_unit;
      TextView tvMileageUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageUnit == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RoundConstraintLayout; any other root
      // type throws ClassCastException here, after all twelve lookups succeed.
      return new PartSixAxisGpsTopViewBinding((RoundConstraintLayout) rootView, ivAltitude,
          ivMaxSpeed, ivMileage, tvAltitude, tvAltitudeTitle, tvAltitudeUnit, tvMaxSpeed,
          tvMaxSpeedTitle, tvMaxSpeedUnit, tvMileage, tvMileageTitle, tvMileageUnit);
    }
    // Example: if iv_altitude and iv_max_speed are found but iv_mileage is not, id still holds
    // R.id.iv_mileage, getResourceName gives a name of the form package:id/iv_mileage, and that
    // name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
