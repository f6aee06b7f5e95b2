/*
 * Binds activity_measure_result, a FrameLayout root with twenty-seven required children: a video
 * view, a StoryMeasureDataListView, an image, a content LinearLayout, eighteen TextViews and five
 * plain Views. inflate builds the tree and hands it to bind, which finds every child by id inside
 * one labeled block. A complete set yields a holder whose references never change. The first
 * missing id ends the search and is reported through a NullPointerException.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.StoryMeasureDataListView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.vcameraclient.R;

public final class ActivityMeasureResultBinding implements ViewBinding {

  /**
   * This field is set from the view passed to bind, not from an id lookup, and is exposed only
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSlogan;

  @NonNull
  public final LinearLayout llContentContainer;

  @NonNull
  public final StoryMeasureDataListView smdlvMeasureResult;

  /**
   * Value and title views come in pairs for acceleration, altitude, distance, duration and
   * temperature. Each half is a separate required id, so removing either one from the layout makes
   * bind throw.
   */
  @NonNull
  public final TextView tvAcceleration;

  @NonNull
  public final TextView tvAccelerationTitle;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvAltitudeTitle;

  @NonNull
  public final TextView tvCarType;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceTitle;

  @NonNull
  public final TextView tvLongPicture;

  @NonNull
  public final TextView tvMeasureDuration;

  @NonNull
  public final TextView tvMeasureDurationTitle;

  @NonNull
  public final TextView tvMeasureTemperature;

  @NonNull
  public final TextView tvMeasureTemperatureTitle;

  @NonNull
  public final TextView tvMeasureType;

  /**
   * This field is required like every other child: bind fails if the layout omits it, whether or
   * not it is ever shown.
   */
  @NonNull
  public final TextView tvNotVideoPlaceholder;

  @NonNull
  public final TextView tvResultSlogan;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvVideoAddress;

  @NonNull
  public final TextView tvVideoTime;

  /**
   * These five are typed as plain View, so any view class carrying these ids satisfies bind, and
   * no ClassCastException can arise from their lookups.
   */
  @NonNull
  public final View vAccelerationVerLine;

  @NonNull
  public final View vDurationVerLine;

  @NonNull
  public final View vHorLine1;

  @NonNull
  public final View vHorLine2;

  @NonNull
  public final View vTemperatureVerLine;

  /**
   * This is the last lookup, so it runs only after all twenty-six other children were found.
   */
  @NonNull
  public final VVideoView videoView;

  /**
   * Arguments must match the order of the call in bind. Since eighteen of them share the type
   * TextView, swapping two would still compile but bind the wrong views to the fields.
   */
  private ActivityMeasureResultBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivSlogan,
      @NonNull LinearLayout llContentContainer,
      @NonNull StoryMeasureDataListView smdlvMeasureResult, @NonNull TextView tvAcceleration,
      @NonNull TextView tvAccelerationTitle, @NonNull TextView tvAltitude,
      @NonNull TextView tvAltitudeTitle, @NonNull TextView tvCarType, @NonNull TextView tvDistance,
      @NonNull TextView tvDistanceTitle, @NonNull TextView tvLongPicture,
      @NonNull TextView tvMeasureDuration, @NonNull TextView tvMeasureDurationTitle,
      @NonNull TextView tvMeasureTemperature, @NonNull TextView tvMeasureTemperatureTitle,
      @NonNull TextView tvMeasureType, @NonNull TextView tvNotVideoPlaceholder,
      @NonNull TextView tvResultSlogan, @NonNull TextView tvShare, @NonNull TextView tvVideoAddress,
      @NonNull TextView tvVideoTime, @NonNull View vAccelerationVerLine,
      @NonNull View vDurationVerLine, @NonNull View vHorLine1, @NonNull View vHorLine2,
      @NonNull View vTemperatureVerLine, @NonNull VVideoView videoView) {
    this.rootView = rootView;
    this.ivSlogan = ivSlogan;
    this.llContentContainer = llContentContainer;
    this.smdlvMeasureResult = smdlvMeasureResult;
    this.tvAcceleration = tvAcceleration;
    this.tvAccelerationTitle = tvAccelerationTitle;
    this.tvAltitude = tvAltitude;
    this.tvAltitudeTitle = tvAltitudeTitle;
    this.tvCarType = tvCarType;
    this.tvDistance = tvDistance;
    this.tvDistanceTitle = tvDistanceTitle;
    this.tvLongPicture = tvLongPicture;
    this.tvMeasureDuration = tvMeasureDuration;
    this.tvMeasureDurationTitle = tvMeasureDurationTitle;
    this.tvMeasureTemperature = tvMeasureTemperature;
    this.tvMeasureTemperatureTitle = tvMeasureTemperatureTitle;
    this.tvMeasureType = tvMeasureType;
    this.tvNotVideoPlaceholder = tvNotVideoPlaceholder;
    this.tvResultSlogan = tvResultSlogan;
    this.tvShare = tvShare;
    this.tvVideoAddress = tvVideoAddress;
    this.tvVideoTime = tvVideoTime;
    this.vAccelerationVerLine = vAccelerationVerLine;
    this.vDurationVerLine = vDurationVerLine;
    this.vHorLine1 = vHorLine1;
    this.vHorLine2 = vHorLine2;
    this.vTemperatureVerLine = vTemperatureVerLine;
    this.videoView = videoView;
  }

  /**
   * The return type narrows ViewBinding's View to FrameLayout, so callers can use FrameLayout
   * methods without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeasureResultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root gets no parent-based layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeasureResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added below if requested, so bind always receives the
    // layout root whether or not a parent exists. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_measure_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeasureResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every lookup records its id first, and every failure leaves by the labeled break. So when
      // control reaches the throw, id always names the resource whose lookup returned null.
      id = R.id.iv_slogan;
      ImageView ivSlogan = ViewBindings.findChildViewById(rootView, id);
      if (ivSlogan == null) {
        break missingId;
      }

      id = R.id.ll_content_container;
      LinearLayout llContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContentContainer == null) {
        break missingId;
      }

      id = R.id.smdlv_measure_result;
      // The result is cast to the declared type on assignment. A view with this id but a different
      // class throws ClassCastException instead of taking the missing-id path.
      StoryMeasureDataListView smdlvMeasureResult = ViewBindings.findChildViewById(rootView, id);
      if (smdlvMeasureResult == null) {
        break missingId;
      }

      id = R.id.tv_acceleration;
      TextView tvAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (tvAcceleration == null) {
        break missingId;
      }

      id = R.id.tv_acceleration_title;
      TextView tvAccelerationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccelerationTitle == null) {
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

      id = R.id.tv_car_type;
      TextView tvCarType = ViewBindings.findChildViewById(rootView, id);
      if (tvCarType == null) {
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

      id = R.id.tv_long_picture;
      TextView tvLongPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvLongPicture == null) {
        break missingId;
      }

      id = R.id.tv_measure_duration;
      TextView tvMeasureDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureDuration == null) {
        break missingId;
      }

      id = R.id.tv_measure_duration_title;
      TextView tvMeasureDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_measure_temperature;
      TextView tvMeasureTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureTemperature == null) {
        break missingId;
      }

      id = R.id.tv_measure_temperature_title;
      TextView tvMeasureTemperatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureTemperatureTitle == null) {
        break missingId;
      }

      id = R.id.tv_measure_type;
      TextView tvMeasureType = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureType == null) {
        break missingId;
      }

      id = R.id.tv_not_video_placeholder;
      TextView tvNotVideoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvNotVideoPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_result_slogan;
      TextView tvResultSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvResultSlogan == null) {
        break missingId;
      }

      // Example: with only tv_share missing, the eighteen lookups above succeed, this one returns
      // null, and the remaining eight below never run.
      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_video_address;
      TextView tvVideoAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoAddress == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      id = R.id.v_acceleration_ver_line;
      View vAccelerationVerLine = ViewBindings.findChildViewById(rootView, id);
      if (vAccelerationVerLine == null) {
        break missingId;
      }

      id = R.id.v_duration_ver_line;
      View vDurationVerLine = ViewBindings.findChildViewById(rootView, id);
      if (vDurationVerLine == null) {
        break missingId;
      }

      id = R.id.v_hor_line_1;
      View vHorLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vHorLine1 == null) {
        break missingId;
      }

      id = R.id.v_hor_line_2;
      View vHorLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vHorLine2 == null) {
        break missingId;
      }

      id = R.id.v_temperature_ver_line;
      View vTemperatureVerLine = ViewBindings.findChildViewById(rootView, id);
      if (vTemperatureVerLine == null) {
        break missingId;
      }

      id = R.id.video_view;
      VVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException, even though all
      // twenty-seven lookups succeeded.
      return new ActivityMeasureResultBinding((FrameLayout) rootView, ivSlogan, llContentContainer,
          smdlvMeasureResult, tvAcceleration, tvAccelerationTitle, tvAltitude, tvAltitudeTitle,
          tvCarType, tvDistance, tvDistanceTitle, tvLongPicture, tvMeasureDuration,
          tvMeasureDurationTitle, tvMeasureTemperature, tvMeasureTemperatureTitle, tvMeasureType,
          tvNotVideoPlaceholder, tvResultSlogan, tvShare, tvVideoAddress, tvVideoTime,
          vAccelerationVerLine, vDurationVerLine, vHorLine1, vHorLine2, vTemperatureVerLine,
          videoView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the missing child instead of printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
