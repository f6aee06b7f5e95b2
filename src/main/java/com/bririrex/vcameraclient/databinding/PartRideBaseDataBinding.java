/*
 * Binds the part_ride_base_data layout, rooted in a ConstraintLayout, to an object with twelve
 * TextView fields, two RoundTextView fields and two plain View fields, all public and final.
 * inflate creates the tree from the layout resource and passes the root to bind, which can also
 * wrap a tree inflated elsewhere. bind resolves all sixteen children by id in field order and
 * throws on the first absent one, so any constructed instance has every field set. The type only
 * holds references and sets no text or state on the views.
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

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class PartRideBaseDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCalories;

  @NonNull
  public final TextView tvCaloriesTitle;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceTitle;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationTitle;

  @NonNull
  public final TextView tvEndLocation;

  @NonNull
  public final RoundTextView tvEndPoint;

  @NonNull
  public final TextView tvMaxSpeed;

  @NonNull
  public final TextView tvMaxSpeedTitle;

  @NonNull
  public final TextView tvSpeedAvg;

  @NonNull
  public final TextView tvSpeedAvgTitle;

  @NonNull
  public final TextView tvStartLocation;

  @NonNull
  public final RoundTextView tvStartPoint;

  /**
   * Typed only as View, so a widget of any class with this id satisfies the lookup. Nothing beyond
   * View methods can be used through this field without a cast.
   */
  @NonNull
  public final View vHorLine;

  @NonNull
  public final View vVerLine;

  private PartRideBaseDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCalories, @NonNull TextView tvCaloriesTitle,
      @NonNull TextView tvDistance, @NonNull TextView tvDistanceTitle,
      @NonNull TextView tvDuration, @NonNull TextView tvDurationTitle,
      @NonNull TextView tvEndLocation, @NonNull RoundTextView tvEndPoint,
      @NonNull TextView tvMaxSpeed, @NonNull TextView tvMaxSpeedTitle,
      @NonNull TextView tvSpeedAvg, @NonNull TextView tvSpeedAvgTitle,
      @NonNull TextView tvStartLocation, @NonNull RoundTextView tvStartPoint, @NonNull View vHorLine,
      @NonNull View vVerLine) {
    this.rootView = rootView;
    this.tvCalories = tvCalories;
    this.tvCaloriesTitle = tvCaloriesTitle;
    this.tvDistance = tvDistance;
    this.tvDistanceTitle = tvDistanceTitle;
    this.tvDuration = tvDuration;
    this.tvDurationTitle = tvDurationTitle;
    this.tvEndLocation = tvEndLocation;
    this.tvEndPoint = tvEndPoint;
    this.tvMaxSpeed = tvMaxSpeed;
    this.tvMaxSpeedTitle = tvMaxSpeedTitle;
    this.tvSpeedAvg = tvSpeedAvg;
    this.tvSpeedAvgTitle = tvSpeedAvgTitle;
    this.tvStartLocation = tvStartLocation;
    this.tvStartPoint = tvStartPoint;
    this.vHorLine = vHorLine;
    this.vVerLine = vVerLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartRideBaseDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes yield no LayoutParams, and the returned
    // root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartRideBaseDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false because inflating with attach true returns the parent, not the root
    // that bind needs. The manual addView below requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.part_ride_base_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartRideBaseDataBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure message can name the missing view.
    int id;
    // Every failed check breaks here with id naming that lookup, and the constructor is skipped.
    // For instance, a tree lacking tv_end_point and v_ver_line reports tv_end_point, the eighth
    // lookup, and the remaining eight are never tried.
    missingId: {
      id = R.id.tv_calories;
      TextView tvCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tv_calories_title;
      TextView tvCaloriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesTitle == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_title;
      TextView tvDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceTitle == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration_title;
      TextView tvDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_end_location;
      TextView tvEndLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvEndLocation == null) {
        break missingId;
      }

      id = R.id.tv_end_point;
      // The generic lookup casts to RoundTextView on assignment, so a view with this id of another
      // class throws ClassCastException rather than the missing-view exception.
      RoundTextView tvEndPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvEndPoint == null) {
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

      id = R.id.tv_speed_avg;
      TextView tvSpeedAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedAvg == null) {
        break missingId;
      }

      id = R.id.tv_speed_avg_title;
      TextView tvSpeedAvgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedAvgTitle == null) {
        break missingId;
      }

      id = R.id.tv_start_location;
      TextView tvStartLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLocation == null) {
        break missingId;
      }

      id = R.id.tv_start_point;
      RoundTextView tvStartPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvStartPoint == null) {
        break missingId;
      }

      id = R.id.v_hor_line;
      // Plain View needs no narrower cast, so only absence of the id, not a change of widget class
      // in the layout, can fail this lookup.
      View vHorLine = ViewBindings.findChildViewById(rootView, id);
      if (vHorLine == null) {
        break missingId;
      }

      id = R.id.v_ver_line;
      View vVerLine = ViewBindings.findChildViewById(rootView, id);
      if (vVerLine == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout, and it runs only
      // after all sixteen lookups succeed.
      return new PartRideBaseDataBinding((ConstraintLayout) rootView, tvCalories, tvCaloriesTitle,
          tvDistance, tvDistanceTitle, tvDuration, tvDurationTitle, tvEndLocation, tvEndPoint,
          tvMaxSpeed, tvMaxSpeedTitle, tvSpeedAvg, tvSpeedAvgTitle, tvStartLocation, tvStartPoint,
          vHorLine, vVerLine);
    }
    // getResourceName turns the stored integer into a qualified package:id/entry name. An id
    // unknown to these resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
