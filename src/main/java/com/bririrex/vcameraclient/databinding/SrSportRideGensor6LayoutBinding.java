/*
 * Wraps the sr_sport_ride_gensor6_layout resource in an object that holds its root
 * ConstraintLayout and nine children: one BendingAngleStyle2Dial, one SRRide2ProgressView, two
 * ImageViews and five TextViews, with the date split across month-day and year views. inflate
 * produces the tree and bind locates each child by id before calling the private constructor.
 * Several ids here, such as bending_angle_style_2_dial and srr2pv_accelerate, are the same R.id
 * constants bound by SrSportRide2LayoutBinding. Each binding searches only within the tree it is
 * given, so the two never pick up each other's views.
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
import com.bririrex.vcameraclient.R;

public final class SrSportRideGensor6LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BendingAngleStyle2Dial bendingAngleStyle2Dial;

  @NonNull
  public final ImageView shadowTopLeft;

  @NonNull
  public final ImageView shadowTopRight;

  @NonNull
  public final SRRide2ProgressView srr2pvAccelerate;

  @NonNull
  public final TextView tvAccelerateOrCalories;

  @NonNull
  public final TextView tvAccelerateOrCaloriesTitle;

  @NonNull
  public final TextView tvAccelerateOrCaloriesUnit;

  /**
   * The date is bound as two TextViews, tv_date_month_day and tv_date_year, rather than the single
   * tv_date used by the ride 2 layout.
   */
  @NonNull
  public final TextView tvDateMonthDay;

  @NonNull
  public final TextView tvDateYear;

  /**
   * Private; bind is the only caller and has already verified that each argument is non-null.
   */
  private SrSportRideGensor6LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BendingAngleStyle2Dial bendingAngleStyle2Dial, @NonNull ImageView shadowTopLeft,
      @NonNull ImageView shadowTopRight, @NonNull SRRide2ProgressView srr2pvAccelerate,
      @NonNull TextView tvAccelerateOrCalories, @NonNull TextView tvAccelerateOrCaloriesTitle,
      @NonNull TextView tvAccelerateOrCaloriesUnit, @NonNull TextView tvDateMonthDay,
      @NonNull TextView tvDateYear) {
    this.rootView = rootView;
    this.bendingAngleStyle2Dial = bendingAngleStyle2Dial;
    this.shadowTopLeft = shadowTopLeft;
    this.shadowTopRight = shadowTopRight;
    this.srr2pvAccelerate = srr2pvAccelerate;
    this.tvAccelerateOrCalories = tvAccelerateOrCalories;
    this.tvAccelerateOrCaloriesTitle = tvAccelerateOrCaloriesTitle;
    this.tvAccelerateOrCaloriesUnit = tvAccelerateOrCaloriesUnit;
    this.tvDateMonthDay = tvDateMonthDay;
    this.tvDateYear = tvDateYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrSportRideGensor6LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment leaves the returned root detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrSportRideGensor6LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value equal to the layout's root. Attachment, when
    // requested, happens through addView next.
    View root = inflater.inflate(R.layout.sr_sport_ride_gensor6_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrSportRideGensor6LayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id left in `id`.
    int id;
    // The lookup order fixes which id is reported. For example, with both shadow_top_right and
    // tv_date_year missing, the message names shadow_top_right.
    missingId: {
      id = R.id.bending_angle_style_2_dial;
      // The generic lookup casts on assignment, so a view with this id but a different class
      // throws ClassCastException instead of the missing-view error.
      BendingAngleStyle2Dial bendingAngleStyle2Dial = ViewBindings.findChildViewById(rootView, id);
      if (bendingAngleStyle2Dial == null) {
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

      id = R.id.srr2pv_accelerate;
      SRRide2ProgressView srr2pvAccelerate = ViewBindings.findChildViewById(rootView, id);
      if (srr2pvAccelerate == null) {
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

      id = R.id.tv_date_month_day;
      TextView tvDateMonthDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDateMonthDay == null) {
        break missingId;
      }

      id = R.id.tv_date_year;
      TextView tvDateYear = ViewBindings.findChildViewById(rootView, id);
      if (tvDateYear == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed. The root must be a ConstraintLayout, or the cast
      // throws.
      return new SrSportRideGensor6LayoutBinding((ConstraintLayout) rootView, bendingAngleStyle2Dial,
          shadowTopLeft, shadowTopRight, srr2pvAccelerate, tvAccelerateOrCalories,
          tvAccelerateOrCaloriesTitle, tvAccelerateOrCaloriesUnit, tvDateMonthDay, tvDateYear);
    }
    // Names the absent child by its resource name, so the thrown message points to the id rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
