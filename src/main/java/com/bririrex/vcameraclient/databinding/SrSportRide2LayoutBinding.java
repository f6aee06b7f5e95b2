/*
 * Wraps the sr_sport_ride_2_layout resource in an object that holds its root ConstraintLayout and
 * sixteen typed children: six custom dial, track and progress views from the ride widget package,
 * two ImageViews and eight TextViews. The inflate overloads build the view tree and hand its root
 * to bind. bind finds each child by id in a fixed order and constructs the binding only after
 * every one is present. Callers then read the public final fields directly, and no child is looked
 * up again.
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

import com.bririrex.app.ui.widget.ddsport.ride.BendingAngleStyle2Dial;
import com.bririrex.app.ui.widget.ddsport.ride.SRRide2ProgressView;
import com.bririrex.app.ui.widget.ddsport.ride.SRRide2TrackView;
import com.bririrex.app.ui.widget.ddsport.ride.SlopeDial;
import com.bririrex.app.ui.widget.ddsport.ride.SpeedDial;
import com.bririrex.vcameraclient.R;

public final class SrSportRide2LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BendingAngleStyle2Dial bendingAngleStyle2Dial;

  @NonNull
  public final SRRide2TrackView rideTrackView;

  @NonNull
  public final ImageView shadowTopLeft;

  @NonNull
  public final ImageView shadowTopRight;

  @NonNull
  public final SlopeDial slopeDial;

  @NonNull
  public final SpeedDial speedDial;

  /**
   * Both progress fields share the SRRide2ProgressView type. Only their ids, srr2pv_accelerate and
   * srr2pv_mileage, tell bind which is which.
   */
  @NonNull
  public final SRRide2ProgressView srr2pvAccelerate;

  @NonNull
  public final SRRide2ProgressView srr2pvMileage;

  /**
   * This field and the next two are separate TextViews bound from one id and its _title and _unit
   * variants. The mileage group below follows the same pattern.
   */
  @NonNull
  public final TextView tvAccelerateOrCalories;

  @NonNull
  public final TextView tvAccelerateOrCaloriesTitle;

  @NonNull
  public final TextView tvAccelerateOrCaloriesUnit;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvMileageTitle;

  @NonNull
  public final TextView tvMileageUnit;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private SrSportRide2LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BendingAngleStyle2Dial bendingAngleStyle2Dial,
      @NonNull SRRide2TrackView rideTrackView, @NonNull ImageView shadowTopLeft,
      @NonNull ImageView shadowTopRight, @NonNull SlopeDial slopeDial,
      @NonNull SpeedDial speedDial, @NonNull SRRide2ProgressView srr2pvAccelerate,
      @NonNull SRRide2ProgressView srr2pvMileage, @NonNull TextView tvAccelerateOrCalories,
      @NonNull TextView tvAccelerateOrCaloriesTitle, @NonNull TextView tvAccelerateOrCaloriesUnit,
      @NonNull TextView tvAltitude, @NonNull TextView tvDate, @NonNull TextView tvMileage,
      @NonNull TextView tvMileageTitle, @NonNull TextView tvMileageUnit) {
    this.rootView = rootView;
    this.bendingAngleStyle2Dial = bendingAngleStyle2Dial;
    this.rideTrackView = rideTrackView;
    this.shadowTopLeft = shadowTopLeft;
    this.shadowTopRight = shadowTopRight;
    this.slopeDial = slopeDial;
    this.speedDial = speedDial;
    this.srr2pvAccelerate = srr2pvAccelerate;
    this.srr2pvMileage = srr2pvMileage;
    this.tvAccelerateOrCalories = tvAccelerateOrCalories;
    this.tvAccelerateOrCaloriesTitle = tvAccelerateOrCaloriesTitle;
    this.tvAccelerateOrCaloriesUnit = tvAccelerateOrCaloriesUnit;
    this.tvAltitude = tvAltitude;
    this.tvDate = tvDate;
    this.tvMileage = tvMileage;
    this.tvMileageTitle = tvMileageTitle;
    this.tvMileageUnit = tvMileageUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrSportRide2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root is returned detached, and no parent supplies layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrSportRide2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's root. When a parent is
    // passed, it only provides layout params; attachment is done by addView below, so bind still
    // gets the layout's own root.
    View root = inflater.inflate(R.layout.sr_sport_ride_2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrSportRide2LayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id left in `id`.
    int id;
    // If several ids are absent, the first in this lookup order is reported. For example, with
    // both slope_dial and tv_date missing, the message names slope_dial.
    missingId: {
      id = R.id.bending_angle_style_2_dial;
      // findChildViewById is generic, so its result is cast on assignment. A view that carries
      // this id but is not a BendingAngleStyle2Dial throws ClassCastException here rather than
      // being reported as missing; the same holds for each typed lookup below.
      BendingAngleStyle2Dial bendingAngleStyle2Dial = ViewBindings.findChildViewById(rootView, id);
      if (bendingAngleStyle2Dial == null) {
        break missingId;
      }

      id = R.id.ride_track_view;
      SRRide2TrackView rideTrackView = ViewBindings.findChildViewById(rootView, id);
      if (rideTrackView == null) {
        break missingId;
      }

      id = R.id.shadow_top_left;
      ImageView shadowTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (shadowTopLeft == null) {
        break missingId;
      }

      id = R.id.shadow_top_right;
      ImageView shadowTopRight = ViewBindings.findChildViewById(rootView, id);
      if (shadowTopRight == null) {
        break missingId;
      }

      id = R.id.slope_dial;
      SlopeDial slopeDial = ViewBindings.findChildViewById(rootView, id);
      if (slopeDial == null) {
        break missingId;
      }

      id = R.id.speed_dial;
      SpeedDial speedDial = ViewBindings.findChildViewById(rootView, id);
      if (speedDial == null) {
        break missingId;
      }

      id = R.id.srr2pv_accelerate;
      // The same SRRide2ProgressView type is requested for two ids, so swapping these ids in the
      // layout would bind each view to the other field without any error.
      SRRide2ProgressView srr2pvAccelerate = ViewBindings.findChildViewById(rootView, id);
      if (srr2pvAccelerate == null) {
        break missingId;
      }

      id = R.id.srr2pv_mileage;
      SRRide2ProgressView srr2pvMileage = ViewBindings.findChildViewById(rootView, id);
      if (srr2pvMileage == null) {
        break missingId;
      }

      id = R.id.tv_accelerate_or_calories;
      TextView tvAccelerateOrCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvAccelerateOrCalories == null) {
        break missingId;
      }

      id = R.id.tv_accelerate_or_calories_title;
      TextView tvAccelerateOrCaloriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccelerateOrCaloriesTitle == null) {
        break missingId;
      }

      id = R.id.tv_accelerate_or_calories_unit;
      TextView tvAccelerateOrCaloriesUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAccelerateOrCaloriesUnit == null) {
        break missingId;
      }

      id = R.id.tv_altitude;
      TextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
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

      // Reached only when all sixteen lookups succeed. The cast requires the given view to be a
      // ConstraintLayout, or ClassCastException is thrown after the searches.
      return new SrSportRide2LayoutBinding((ConstraintLayout) rootView, bendingAngleStyle2Dial,
          rideTrackView, shadowTopLeft, shadowTopRight, slopeDial, speedDial, srr2pvAccelerate,
          srr2pvMileage, tvAccelerateOrCalories, tvAccelerateOrCaloriesTitle,
          tvAccelerateOrCaloriesUnit, tvAltitude, tvDate, tvMileage, tvMileageTitle,
          tvMileageUnit);
    }
    // Resolves the id left by the break to its resource name, so the NullPointerException message
    // identifies the absent child instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
