/*
 * Holds typed references to the views of the track sport data layout so callers can fill in ride
 * figures without searching the view tree themselves. A caller gets an instance from inflate,
 * which inflates the layout and hands its root to bind, or calls bind directly on a root that is
 * already inflated. bind looks up each child by id and either builds the instance or throws when
 * one is missing. Every reference is assigned once in the private constructor and never changes,
 * so one instance stays tied to one inflated view tree.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.app.ui.widget.TrackPlayLineChartView;
import com.bririrex.vcameraclient.R;

/**
 * Each public field matches one view id in the layout, and bind requires all 29 of them to be
 * present. Making another view reachable here means adding a field, a constructor parameter, an
 * assignment and a lookup in bind together.
 */
public final class LayoutTrackSportDataBinding implements ViewBinding {
  /**
   * The layout's outermost view, kept private and exposed through getRoot. bind casts the view it
   * is given to ConstraintLayout, so the layout's root tag must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found as a descendant of the root, not the root itself, so this id must sit below the
   * top-level ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clProcessData;

  @NonNull
  public final ConstraintLayout clSummaryData;

  /**
   * A ConstraintLayout Group, so changing its visibility changes the visibility of every view it
   * references and lets those views be shown or hidden with one call.
   */
  @NonNull
  public final Group groupBicycle;

  @NonNull
  public final Group groupMotorcycle;

  @NonNull
  public final ImageView ivRideMode;

  /**
   * bind finds this view by id only. The cast to this type happens at the assignment, so a
   * different view class under this id throws ClassCastException.
   */
  @NonNull
  public final TrackPlayLineChartView lineChartView;

  @NonNull
  public final AvatarView personalHeadImg;

  @NonNull
  public final TextView tvAddAltitude;

  @NonNull
  public final TextView tvAddAltitudeTitle;

  @NonNull
  public final TextView tvAddAltitudeUnit;

  @NonNull
  public final TextView tvAverageSpeed;

  @NonNull
  public final TextView tvAverageSpeedTitle;

  @NonNull
  public final TextView tvCalorieUnit;

  @NonNull
  public final TextView tvCalories;

  @NonNull
  public final TextView tvCaloriesTitle;

  @NonNull
  public final TextView tvMaxAngle;

  @NonNull
  public final TextView tvMaxAngleLeftRight;

  @NonNull
  public final TextView tvMaxAngleTitle;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvMileageTitle;

  @NonNull
  public final TextView tvMileageUnit;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvRideMileage;

  @NonNull
  public final TextView tvRideMileageTitle;

  @NonNull
  public final TextView tvRideSpeed;

  @NonNull
  public final TextView tvRideSpeedTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotalDuration;

  @NonNull
  public final TextView tvTotalDurationTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private LayoutTrackSportDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clProcessData, @NonNull ConstraintLayout clSummaryData,
      @NonNull Group groupBicycle, @NonNull Group groupMotorcycle, @NonNull ImageView ivRideMode,
      @NonNull TrackPlayLineChartView lineChartView, @NonNull AvatarView personalHeadImg,
      @NonNull TextView tvAddAltitude, @NonNull TextView tvAddAltitudeTitle,
      @NonNull TextView tvAddAltitudeUnit, @NonNull TextView tvAverageSpeed,
      @NonNull TextView tvAverageSpeedTitle, @NonNull TextView tvCalorieUnit,
      @NonNull TextView tvCalories, @NonNull TextView tvCaloriesTitle, @NonNull TextView tvMaxAngle,
      @NonNull TextView tvMaxAngleLeftRight, @NonNull TextView tvMaxAngleTitle,
      @NonNull TextView tvMileage, @NonNull TextView tvMileageTitle, @NonNull TextView tvMileageUnit,
      @NonNull TextView tvNickname, @NonNull TextView tvRideMileage,
      @NonNull TextView tvRideMileageTitle, @NonNull TextView tvRideSpeed,
      @NonNull TextView tvRideSpeedTitle, @NonNull TextView tvTime,
      @NonNull TextView tvTotalDuration, @NonNull TextView tvTotalDurationTitle) {
    this.rootView = rootView;
    this.clProcessData = clProcessData;
    this.clSummaryData = clSummaryData;
    this.groupBicycle = groupBicycle;
    this.groupMotorcycle = groupMotorcycle;
    this.ivRideMode = ivRideMode;
    this.lineChartView = lineChartView;
    this.personalHeadImg = personalHeadImg;
    this.tvAddAltitude = tvAddAltitude;
    this.tvAddAltitudeTitle = tvAddAltitudeTitle;
    this.tvAddAltitudeUnit = tvAddAltitudeUnit;
    this.tvAverageSpeed = tvAverageSpeed;
    this.tvAverageSpeedTitle = tvAverageSpeedTitle;
    this.tvCalorieUnit = tvCalorieUnit;
    this.tvCalories = tvCalories;
    this.tvCaloriesTitle = tvCaloriesTitle;
    this.tvMaxAngle = tvMaxAngle;
    this.tvMaxAngleLeftRight = tvMaxAngleLeftRight;
    this.tvMaxAngleTitle = tvMaxAngleTitle;
    this.tvMileage = tvMileage;
    this.tvMileageTitle = tvMileageTitle;
    this.tvMileageUnit = tvMileageUnit;
    this.tvNickname = tvNickname;
    this.tvRideMileage = tvRideMileage;
    this.tvRideMileageTitle = tvRideMileageTitle;
    this.tvRideSpeed = tvRideSpeed;
    this.tvRideSpeedTitle = tvRideSpeedTitle;
    this.tvTime = tvTime;
    this.tvTotalDuration = tvTotalDuration;
    this.tvTotalDurationTitle = tvTotalDurationTitle;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind; this is the view to set as content
   * or add to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout params declared on the root tag in XML are not resolved
   * against any container here.
   */
  @NonNull
  public static LayoutTrackSportDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is then called on it directly.
   */
  @NonNull
  public static LayoutTrackSportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for it
    // without attaching. With true, inflate would return the parent instead of the layout root,
    // and bind would receive the wrong view.
    View root = inflater.inflate(R.layout.layout_track_sport_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required id is missing this throws, even though the root has already been added to
    // parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Takes a root view that is already inflated and resolves the 29 child views in a fixed order.
   */
  @NonNull
  public static LayoutTrackSportDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any lookup that finds nothing breaks out of this labeled block, so reaching its end means
    // every view was found. id is set before each lookup, so after a break it still holds the id
    // that failed.
    missingId: {
      id = R.id.cl_process_data;
      // findChildViewById searches the root's children and their subtrees but not the root itself,
      // and returns null when nothing matches.
      ConstraintLayout clProcessData = ViewBindings.findChildViewById(rootView, id);
      if (clProcessData == null) {
        break missingId;
      }

      id = R.id.cl_summary_data;
      ConstraintLayout clSummaryData = ViewBindings.findChildViewById(rootView, id);
      if (clSummaryData == null) {
        break missingId;
      }

      id = R.id.group_bicycle;
      Group groupBicycle = ViewBindings.findChildViewById(rootView, id);
      if (groupBicycle == null) {
        break missingId;
      }

      id = R.id.group_motorcycle;
      Group groupMotorcycle = ViewBindings.findChildViewById(rootView, id);
      if (groupMotorcycle == null) {
        break missingId;
      }

      id = R.id.iv_ride_mode;
      ImageView ivRideMode = ViewBindings.findChildViewById(rootView, id);
      if (ivRideMode == null) {
        break missingId;
      }

      id = R.id.line_chart_view;
      TrackPlayLineChartView lineChartView = ViewBindings.findChildViewById(rootView, id);
      if (lineChartView == null) {
        break missingId;
      }

      id = R.id.personal_head_img;
      AvatarView personalHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (personalHeadImg == null) {
        break missingId;
      }

      id = R.id.tv_add_altitude;
      TextView tvAddAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAltitude == null) {
        break missingId;
      }

      id = R.id.tv_add_altitude_title;
      TextView tvAddAltitudeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAltitudeTitle == null) {
        break missingId;
      }

      id = R.id.tv_add_altitude_unit;
      TextView tvAddAltitudeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAltitudeUnit == null) {
        break missingId;
      }

      id = R.id.tv_average_speed;
      TextView tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeed == null) {
        break missingId;
      }

      id = R.id.tv_average_speed_title;
      TextView tvAverageSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tv_calorie_unit;
      TextView tvCalorieUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCalorieUnit == null) {
        break missingId;
      }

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

      id = R.id.tv_max_angle;
      TextView tvMaxAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAngle == null) {
        break missingId;
      }

      id = R.id.tv_max_angle_left_right;
      TextView tvMaxAngleLeftRight = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAngleLeftRight == null) {
        break missingId;
      }

      id = R.id.tv_max_angle_title;
      TextView tvMaxAngleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAngleTitle == null) {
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

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_ride_mileage;
      TextView tvRideMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvRideMileage == null) {
        break missingId;
      }

      id = R.id.tv_ride_mileage_title;
      TextView tvRideMileageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideMileageTitle == null) {
        break missingId;
      }

      id = R.id.tv_ride_speed;
      TextView tvRideSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRideSpeed == null) {
        break missingId;
      }

      id = R.id.tv_ride_speed_title;
      TextView tvRideSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_total_duration;
      TextView tvTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDuration == null) {
        break missingId;
      }

      id = R.id.tv_total_duration_title;
      TextView tvTotalDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDurationTitle == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded. The cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new LayoutTrackSportDataBinding((ConstraintLayout) rootView, clProcessData,
          clSummaryData, groupBicycle, groupMotorcycle, ivRideMode, lineChartView, personalHeadImg,
          tvAddAltitude, tvAddAltitudeTitle, tvAddAltitudeUnit, tvAverageSpeed, tvAverageSpeedTitle,
          tvCalorieUnit, tvCalories, tvCaloriesTitle, tvMaxAngle, tvMaxAngleLeftRight,
          tvMaxAngleTitle, tvMileage, tvMileageTitle, tvMileageUnit, tvNickname, tvRideMileage,
          tvRideMileageTitle, tvRideSpeed, tvRideSpeedTitle, tvTime, tvTotalDuration,
          tvTotalDurationTitle);
    }
    // Example: if tv_mileage_unit is absent, the twenty lookups before it succeed and id holds
    // R.id.tv_mileage_unit at the break, so the message names that resource. Only the first
    // missing id in lookup order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
