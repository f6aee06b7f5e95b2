/*
 * Binds one record row from the item_measure_speed_record layout. inflate builds the view tree and
 * optionally adds it to a parent, then bind looks up each required child by id and hands all of
 * them to the private constructor. A caller either gets a binding whose eleven child fields are
 * all present views or gets an exception. The binding holds only view references, and the caller
 * reaches them through getRoot and the public fields.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemMeasureSpeedRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clItemView;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivNoFinish;

  @NonNull
  public final TextView tvAcceleration;

  @NonNull
  public final TextView tvAccelerationTitle;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvAltitudeTitle;

  @NonNull
  public final TextView tvMeasureDuration;

  @NonNull
  public final TextView tvMeasureDurationTitle;

  @NonNull
  public final TextView tvMeasureTime;

  @NonNull
  public final TextView tvMeasureType;

  /**
   * Private, so bind is the only way to get an instance, and every child argument has already
   * passed a null check there.
   */
  private ItemMeasureSpeedRecordBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clItemView, @NonNull ImageView ivArrowRight,
      @NonNull ImageView ivNoFinish, @NonNull TextView tvAcceleration,
      @NonNull TextView tvAccelerationTitle, @NonNull TextView tvAltitude,
      @NonNull TextView tvAltitudeTitle, @NonNull TextView tvMeasureDuration,
      @NonNull TextView tvMeasureDurationTitle, @NonNull TextView tvMeasureTime,
      @NonNull TextView tvMeasureType) {
    this.rootView = rootView;
    this.clItemView = clItemView;
    this.ivArrowRight = ivArrowRight;
    this.ivNoFinish = ivNoFinish;
    this.tvAcceleration = tvAcceleration;
    this.tvAccelerationTitle = tvAccelerationTitle;
    this.tvAltitude = tvAltitude;
    this.tvAltitudeTitle = tvAltitudeTitle;
    this.tvMeasureDuration = tvMeasureDuration;
    this.tvMeasureDurationTitle = tvMeasureDurationTitle;
    this.tvMeasureTime = tvMeasureTime;
    this.tvMeasureType = tvMeasureType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeasureSpeedRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for, so the root's
    // own layout attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeasureSpeedRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params of the parent's type.
    // Attaching is always false here and is handled by addView below.
    View root = inflater.inflate(R.layout.item_measure_speed_record, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeasureSpeedRecordBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Labelled block: a failed lookup breaks out to the error path after it, and reaching the
    // return means all eleven children were found.
    missingId: {
      id = R.id.cl_item_view;
      // findChildViewById searches only below rootView and returns null for a root that is not a
      // ViewGroup, so such a root fails on this first id.
      ConstraintLayout clItemView = ViewBindings.findChildViewById(rootView, id);
      if (clItemView == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_no_finish;
      ImageView ivNoFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivNoFinish == null) {
        break missingId;
      }

      // Lookups run in a fixed order. If tv_acceleration and tv_altitude are both absent, the
      // break comes at this fourth lookup and the error names only tv_acceleration.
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

      id = R.id.tv_measure_time;
      TextView tvMeasureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureTime == null) {
        break missingId;
      }

      id = R.id.tv_measure_type;
      TextView tvMeasureType = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureType == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other root type throws ClassCastException here
      // even after every child was found.
      return new ItemMeasureSpeedRecordBinding((FrameLayout) rootView, clItemView, ivArrowRight,
          ivNoFinish, tvAcceleration, tvAccelerationTitle, tvAltitude, tvAltitudeTitle,
          tvMeasureDuration, tvMeasureDurationTitle, tvMeasureTime, tvMeasureType);
    }
    // Reached only through a break. Turns the int id into its full package:id/entry name, for
    // example one ending in id/tv_measure_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
