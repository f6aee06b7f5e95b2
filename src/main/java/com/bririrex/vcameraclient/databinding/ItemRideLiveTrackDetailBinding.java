/*
 * Binds the live track detail item, whose ConstraintLayout root holds eight text views covering
 * calories, distance, duration, ride status and speed, plus title texts for calories, duration and
 * speed. bind looks up all eight children in a fixed sequence and constructs the binding only when
 * every one is found; inflate just produces the root and hands it to bind. Callers then write into
 * the public fields directly, since the class keeps no other state.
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

public final class ItemRideLiveTrackDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCalories;

  @NonNull
  public final TextView tvCaloriesTitle;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationTitle;

  @NonNull
  public final TextView tvRideStatus;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedTitle;

  /**
   * Parameters follow the alphabetical order of the fields, matching the order bind passes them; a
   * swapped pair would still compile, since all eight share the TextView type.
   */
  private ItemRideLiveTrackDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCalories, @NonNull TextView tvCaloriesTitle,
      @NonNull TextView tvDistance, @NonNull TextView tvDuration,
      @NonNull TextView tvDurationTitle, @NonNull TextView tvRideStatus, @NonNull TextView tvSpeed,
      @NonNull TextView tvSpeedTitle) {
    this.rootView = rootView;
    this.tvCalories = tvCalories;
    this.tvCaloriesTitle = tvCaloriesTitle;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvDurationTitle = tvDurationTitle;
    this.tvRideStatus = tvRideStatus;
    this.tvSpeed = tvSpeed;
    this.tvSpeedTitle = tvSpeedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRideLiveTrackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRideLiveTrackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the item itself, which is what bind expects;
    // attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.item_ride_live_track_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRideLiveTrackDetailBinding bind(@NonNull View rootView) {
    int id;
    // The eight checks stop at the first absent child, so when several views are missing, only the
    // earliest in this order, starting at tv_calories, appears in the exception.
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

      id = R.id.tv_ride_status;
      TextView tvRideStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRideStatus == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_title;
      TextView tvSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTitle == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout root is some
      // other ViewGroup.
      return new ItemRideLiveTrackDetailBinding((ConstraintLayout) rootView, tvCalories,
          tvCaloriesTitle, tvDistance, tvDuration, tvDurationTitle, tvRideStatus, tvSpeed,
          tvSpeedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces as NullPointerException whose message ends with the full resource
    // name of the id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
