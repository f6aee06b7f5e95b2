/*
 * Binds the views of a drive-score panel: an arc progress view, containers and dividers, and text
 * views for score, time, mileage, speed and start and end positions. The panel's content is
 * inflated into a caller-given parent, and bind then resolves all fourteen children under that
 * parent in the order written. Construction succeeds only when every id is found; the first absent
 * one stops the remaining lookups and is reported by resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CommonArcProgressView;
import com.bririrex.vcameraclient.R;

public final class OnRoadDriveScoreLayoutBinding implements ViewBinding {
  /**
   * Is the parent passed to inflate, or whatever view bind received; the binding never holds a
   * separate layout root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clDataContainer;

  /**
   * Typed as LinearLayout, so the view under R.id.divider must be one, or the assignment in bind
   * throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final RelativeLayout rlProgressContainer;

  @NonNull
  public final CommonArcProgressView tapvScore;

  @NonNull
  public final TextView tvAverageSpeedUnit;

  @NonNull
  public final TextView tvDriveScore;

  @NonNull
  public final TextView tvEndTimePosition;

  @NonNull
  public final TextView tvMaxSpeed;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvMileageUnit;

  @NonNull
  public final TextView tvStartTimePosition;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeDescription;

  /**
   * Declared as a plain View, so any view type under that id is accepted.
   */
  @NonNull
  public final View verticalDivider;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private OnRoadDriveScoreLayoutBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clDataContainer, @NonNull LinearLayout divider,
      @NonNull RelativeLayout rlProgressContainer, @NonNull CommonArcProgressView tapvScore,
      @NonNull TextView tvAverageSpeedUnit, @NonNull TextView tvDriveScore,
      @NonNull TextView tvEndTimePosition, @NonNull TextView tvMaxSpeed,
      @NonNull TextView tvMileage, @NonNull TextView tvMileageUnit,
      @NonNull TextView tvStartTimePosition, @NonNull TextView tvTime,
      @NonNull TextView tvTimeDescription, @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.clDataContainer = clDataContainer;
    this.divider = divider;
    this.rlProgressContainer = rlProgressContainer;
    this.tapvScore = tapvScore;
    this.tvAverageSpeedUnit = tvAverageSpeedUnit;
    this.tvDriveScore = tvDriveScore;
    this.tvEndTimePosition = tvEndTimePosition;
    this.tvMaxSpeed = tvMaxSpeed;
    this.tvMileage = tvMileage;
    this.tvMileageUnit = tvMileageUnit;
    this.tvStartTimePosition = tvStartTimePosition;
    this.tvTime = tvTime;
    this.tvTimeDescription = tvTimeDescription;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OnRoadDriveScoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the @NonNull parent at run time, since the panel cannot be inflated without a
    // container to receive it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, inflate adds the panel's views to parent; the
    // returned view is discarded because bind works on parent directly.
    inflater.inflate(R.layout.on_road_drive_score_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static OnRoadDriveScoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a single failure exit: every missing lookup breaks to the code
    // after it, carrying the id last assigned.
    missingId: {
      id = R.id.cl_data_container;
      ConstraintLayout clDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDataContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rl_progress_container;
      RelativeLayout rlProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlProgressContainer == null) {
        break missingId;
      }

      id = R.id.tapv_score;
      CommonArcProgressView tapvScore = ViewBindings.findChildViewById(rootView, id);
      if (tapvScore == null) {
        break missingId;
      }

      id = R.id.tv_average_speed_unit;
      TextView tvAverageSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeedUnit == null) {
        break missingId;
      }

      id = R.id.tv_drive_score;
      TextView tvDriveScore = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveScore == null) {
        break missingId;
      }

      id = R.id.tv_end_time_position;
      TextView tvEndTimePosition = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTimePosition == null) {
        break missingId;
      }

      id = R.id.tv_max_speed;
      TextView tvMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed == null) {
        break missingId;
      }

      // If tv_mileage and tv_time are both absent, only tv_mileage is reported, because the search
      // stops at the first null.
      id = R.id.tv_mileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tv_mileage_unit;
      TextView tvMileageUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageUnit == null) {
        break missingId;
      }

      id = R.id.tv_start_time_position;
      TextView tvStartTimePosition = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimePosition == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_description;
      TextView tvTimeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDescription == null) {
        break missingId;
      }

      id = R.id.vertical_divider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      // Every local is non-null by this point, since each null result broke out above.
      return new OnRoadDriveScoreLayoutBinding(rootView, clDataContainer, divider,
          rlProgressContainer, tapvScore, tvAverageSpeedUnit, tvDriveScore, tvEndTimePosition,
          tvMaxSpeed, tvMileage, tvMileageUnit, tvStartTimePosition, tvTime, tvTimeDescription,
          verticalDivider);
    }
    // getResourceName turns the numeric id into a package:type/name string, so the message ends in
    // something like id/tv_time rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
