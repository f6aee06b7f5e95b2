/*
 * Binds the measure-speed layout, whose root is a ConstraintLayout, to one object that exposes
 * twenty-four child views plus the root. Callers either use an inflate overload, which builds the
 * view tree and passes it to bind, or call bind directly on an already inflated root. bind first
 * casts the root, then looks up each child by ID in declaration order. It returns the binding only
 * when all are found; otherwise it throws a NullPointerException naming the first missing ID. All
 * fields are final and set once in the private constructor.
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

import com.bririrex.app.ui.widget.ddsport.SRGPSTrackView;
import com.bririrex.app.ui.widget.ddsport.view2.SportTrackView;
import com.bririrex.app.ui.widget.ddsport.view3.SRCircleRotateView;
import com.bririrex.app.ui.widget.ddsport.view3.SRGSensorTailView;
import com.bririrex.app.ui.widget.ddsport.view3.SportMeasureAngleView;
import com.bririrex.app.ui.widget.ddsport.view3.SportMeasureSpeedView;
import com.bririrex.vcameraclient.R;

public final class SrSportMeasureSpeedLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind stores the same object here and in clSrSpeedRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias of the root, not a separate child. It is filled by casting rootView, so it never
   * triggers the missing-ID path.
   */
  @NonNull
  public final ConstraintLayout clSrSpeedRoot;

  @NonNull
  public final ImageView ivSrMeasureTurn;

  @NonNull
  public final SportMeasureAngleView sportPitchView;

  /**
   * Shares its type with srMeasureGsensorView, so the compiler cannot catch the two being swapped
   * in the constructor call. Each stays tied to its own ID only through the order of arguments in
   * bind.
   */
  @NonNull
  public final SRGSensorTailView sportTail;

  @NonNull
  public final SportTrackView sportTrackView;

  /**
   * Same type as srMeasureMaxSpeedView. The two are told apart only by their IDs and their
   * argument positions.
   */
  @NonNull
  public final SRCircleRotateView srMeasureAverageSpeedView;

  @NonNull
  public final SRGPSTrackView srMeasureGpsView;

  @NonNull
  public final SRGSensorTailView srMeasureGsensorView;

  @NonNull
  public final SRCircleRotateView srMeasureMaxSpeedView;

  @NonNull
  public final SportMeasureSpeedView srMeasureSpeedView;

  /**
   * Each TextView field from here on is bound to the tv_ ID that matches its name, and bind checks
   * them in this same order.
   */
  @NonNull
  public final TextView tvMeasureElevation;

  @NonNull
  public final TextView tvMeasureElevationDes;

  @NonNull
  public final TextView tvMeasureElevationDiff;

  @NonNull
  public final TextView tvMeasureMileage;

  @NonNull
  public final TextView tvMeasureMileageDes;

  @NonNull
  public final TextView tvMeasureTemperature;

  @NonNull
  public final TextView tvMeasureTime;

  @NonNull
  public final TextView tvMeasureTotalTime;

  @NonNull
  public final TextView tvMeasureTotalTimeDes;

  @NonNull
  public final TextView tvMeasureType;

  @NonNull
  public final TextView tvSlope;

  @NonNull
  public final TextView tvSlopeDes;

  @NonNull
  public final TextView tvSlopeDiff;

  @NonNull
  public final TextView tvSpeedNode;

  @NonNull
  public final TextView tvSpeedTime;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded. With 26 parameters,
   * several of them sharing a type, the argument order in bind is all that keeps each field on its
   * intended view.
   */
  private SrSportMeasureSpeedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSrSpeedRoot, @NonNull ImageView ivSrMeasureTurn,
      @NonNull SportMeasureAngleView sportPitchView, @NonNull SRGSensorTailView sportTail,
      @NonNull SportTrackView sportTrackView,
      @NonNull SRCircleRotateView srMeasureAverageSpeedView, @NonNull SRGPSTrackView srMeasureGpsView,
      @NonNull SRGSensorTailView srMeasureGsensorView,
      @NonNull SRCircleRotateView srMeasureMaxSpeedView,
      @NonNull SportMeasureSpeedView srMeasureSpeedView, @NonNull TextView tvMeasureElevation,
      @NonNull TextView tvMeasureElevationDes, @NonNull TextView tvMeasureElevationDiff,
      @NonNull TextView tvMeasureMileage, @NonNull TextView tvMeasureMileageDes,
      @NonNull TextView tvMeasureTemperature, @NonNull TextView tvMeasureTime,
      @NonNull TextView tvMeasureTotalTime, @NonNull TextView tvMeasureTotalTimeDes,
      @NonNull TextView tvMeasureType, @NonNull TextView tvSlope, @NonNull TextView tvSlopeDes,
      @NonNull TextView tvSlopeDiff, @NonNull TextView tvSpeedNode, @NonNull TextView tvSpeedTime) {
    this.rootView = rootView;
    this.clSrSpeedRoot = clSrSpeedRoot;
    this.ivSrMeasureTurn = ivSrMeasureTurn;
    this.sportPitchView = sportPitchView;
    this.sportTail = sportTail;
    this.sportTrackView = sportTrackView;
    this.srMeasureAverageSpeedView = srMeasureAverageSpeedView;
    this.srMeasureGpsView = srMeasureGpsView;
    this.srMeasureGsensorView = srMeasureGsensorView;
    this.srMeasureMaxSpeedView = srMeasureMaxSpeedView;
    this.srMeasureSpeedView = srMeasureSpeedView;
    this.tvMeasureElevation = tvMeasureElevation;
    this.tvMeasureElevationDes = tvMeasureElevationDes;
    this.tvMeasureElevationDiff = tvMeasureElevationDiff;
    this.tvMeasureMileage = tvMeasureMileage;
    this.tvMeasureMileageDes = tvMeasureMileageDes;
    this.tvMeasureTemperature = tvMeasureTemperature;
    this.tvMeasureTime = tvMeasureTime;
    this.tvMeasureTotalTime = tvMeasureTotalTime;
    this.tvMeasureTotalTimeDes = tvMeasureTotalTimeDes;
    this.tvMeasureType = tvMeasureType;
    this.tvSlope = tvSlope;
    this.tvSlopeDes = tvSlopeDes;
    this.tvSlopeDiff = tvSlopeDiff;
    this.tvSpeedNode = tvSpeedNode;
    this.tvSpeedTime = tvSpeedTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrSportMeasureSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, so the returned root has no parent
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrSportMeasureSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout root rather than parent, and parent only
    // provides layout params. If attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.sr_sport_measure_speed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static SrSportMeasureSpeedLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Label for the early exit: each step writes id before its lookup, so a break leaves id at the
    // missing view's ID.
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // ahead of every missing-ID check.
      ConstraintLayout clSrSpeedRoot = (ConstraintLayout) rootView;

      id = R.id.iv_sr_measure_turn;
      // The result type is inferred from the variable, so a view under this ID that is not an
      // ImageView throws ClassCastException on assignment instead of being reported as missing.
      ImageView ivSrMeasureTurn = ViewBindings.findChildViewById(rootView, id);
      if (ivSrMeasureTurn == null) {
        break missingId;
      }

      id = R.id.sport_pitch_view;
      SportMeasureAngleView sportPitchView = ViewBindings.findChildViewById(rootView, id);
      if (sportPitchView == null) {
        break missingId;
      }

      id = R.id.sport_tail;
      SRGSensorTailView sportTail = ViewBindings.findChildViewById(rootView, id);
      if (sportTail == null) {
        break missingId;
      }

      id = R.id.sport_track_view;
      SportTrackView sportTrackView = ViewBindings.findChildViewById(rootView, id);
      if (sportTrackView == null) {
        break missingId;
      }

      id = R.id.sr_measure_average_speed_view;
      SRCircleRotateView srMeasureAverageSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (srMeasureAverageSpeedView == null) {
        break missingId;
      }

      id = R.id.sr_measure_gps_view;
      SRGPSTrackView srMeasureGpsView = ViewBindings.findChildViewById(rootView, id);
      if (srMeasureGpsView == null) {
        break missingId;
      }

      id = R.id.sr_measure_gsensor_view;
      SRGSensorTailView srMeasureGsensorView = ViewBindings.findChildViewById(rootView, id);
      if (srMeasureGsensorView == null) {
        break missingId;
      }

      id = R.id.sr_measure_max_speed_view;
      SRCircleRotateView srMeasureMaxSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (srMeasureMaxSpeedView == null) {
        break missingId;
      }

      id = R.id.sr_measure_speed_view;
      SportMeasureSpeedView srMeasureSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (srMeasureSpeedView == null) {
        break missingId;
      }

      // The remaining fifteen lookups are all TextViews. Adding or removing one means changing the
      // field, the constructor parameter, the lookup and the constructor call together.
      id = R.id.tv_measure_elevation;
      TextView tvMeasureElevation = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureElevation == null) {
        break missingId;
      }

      id = R.id.tv_measure_elevation_des;
      TextView tvMeasureElevationDes = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureElevationDes == null) {
        break missingId;
      }

      id = R.id.tv_measure_elevation_diff;
      TextView tvMeasureElevationDiff = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureElevationDiff == null) {
        break missingId;
      }

      id = R.id.tv_measure_mileage;
      TextView tvMeasureMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureMileage == null) {
        break missingId;
      }

      id = R.id.tv_measure_mileage_des;
      TextView tvMeasureMileageDes = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureMileageDes == null) {
        break missingId;
      }

      id = R.id.tv_measure_temperature;
      TextView tvMeasureTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureTemperature == null) {
        break missingId;
      }

      id = R.id.tv_measure_time;
      TextView tvMeasureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureTime == null) {
        break missingId;
      }

      id = R.id.tv_measure_total_time;
      TextView tvMeasureTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_measure_total_time_des;
      TextView tvMeasureTotalTimeDes = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureTotalTimeDes == null) {
        break missingId;
      }

      id = R.id.tv_measure_type;
      TextView tvMeasureType = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureType == null) {
        break missingId;
      }

      id = R.id.tv_slope;
      TextView tvSlope = ViewBindings.findChildViewById(rootView, id);
      if (tvSlope == null) {
        break missingId;
      }

      id = R.id.tv_slope_des;
      TextView tvSlopeDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSlopeDes == null) {
        break missingId;
      }

      id = R.id.tv_slope_diff;
      TextView tvSlopeDiff = ViewBindings.findChildViewById(rootView, id);
      if (tvSlopeDiff == null) {
        break missingId;
      }

      id = R.id.tv_speed_node;
      TextView tvSpeedNode = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedNode == null) {
        break missingId;
      }

      id = R.id.tv_speed_time;
      TextView tvSpeedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTime == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, and it is the same object as
      // clSrSpeedRoot.
      return new SrSportMeasureSpeedLayoutBinding((ConstraintLayout) rootView, clSrSpeedRoot,
          ivSrMeasureTurn, sportPitchView, sportTail, sportTrackView, srMeasureAverageSpeedView,
          srMeasureGpsView, srMeasureGsensorView, srMeasureMaxSpeedView, srMeasureSpeedView,
          tvMeasureElevation, tvMeasureElevationDes, tvMeasureElevationDiff, tvMeasureMileage,
          tvMeasureMileageDes, tvMeasureTemperature, tvMeasureTime, tvMeasureTotalTime,
          tvMeasureTotalTimeDes, tvMeasureType, tvSlope, tvSlopeDes, tvSlopeDiff, tvSpeedNode,
          tvSpeedTime);
    }
    // Reached only after a break, with id holding the first missing ID in lookup order. For
    // example, if both tv_slope and tv_speed_time are absent, the message names tv_slope.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
