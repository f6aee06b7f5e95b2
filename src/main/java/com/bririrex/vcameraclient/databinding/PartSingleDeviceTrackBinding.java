/*
 * Gives typed access to the ten required views of the part_single_device_track layout: a nested
 * ConstraintLayout, a RoundImageView and eight text views. Instances come from bind, either
 * directly on an existing root or through the inflate methods, which inflate the layout,
 * optionally add it to a parent, and then bind it. bind resolves each child by ID inside the root.
 * It throws a NullPointerException naming the first one that is absent, so a layout missing any of
 * them never yields a partly filled object.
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

import net.csdn.roundview.RoundImageView;

public final class PartSingleDeviceTrackBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ConstraintLayout, which is distinct from the nested
   * clDataContainer field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout below the root, captured as its own field; the other children are still
   * looked up from the root, not from this container.
   */
  @NonNull
  public final ConstraintLayout clDataContainer;

  /**
   * RoundImageView comes from the same rounded-view library as the root of the user binding.
   */
  @NonNull
  public final RoundImageView ivTrack;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationTitle;

  @NonNull
  public final TextView tvLogonCheckData;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvMileageTitle;

  @NonNull
  public final TextView tvPeekSpeed;

  @NonNull
  public final TextView tvPeekSpeedTitle;

  @NonNull
  public final TextView tvTrackTime;

  /**
   * Only bind reaches this, and only after all ten lookups returned non-null views.
   */
  private PartSingleDeviceTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDataContainer, @NonNull RoundImageView ivTrack,
      @NonNull TextView tvDuration, @NonNull TextView tvDurationTitle,
      @NonNull TextView tvLogonCheckData, @NonNull TextView tvMileage,
      @NonNull TextView tvMileageTitle, @NonNull TextView tvPeekSpeed,
      @NonNull TextView tvPeekSpeedTitle, @NonNull TextView tvTrackTime) {
    this.rootView = rootView;
    this.clDataContainer = clDataContainer;
    this.ivTrack = ivTrack;
    this.tvDuration = tvDuration;
    this.tvDurationTitle = tvDurationTitle;
    this.tvLogonCheckData = tvLogonCheckData;
    this.tvMileage = tvMileage;
    this.tvMileageTitle = tvMileageTitle;
    this.tvPeekSpeed = tvPeekSpeed;
    this.tvPeekSpeedTitle = tvPeekSpeedTitle;
    this.tvTrackTime = tvTrackTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSingleDeviceTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; since there is no parent, its layout_ attributes yield no
    // LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSingleDeviceTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here, and the addView below attaches, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.part_single_device_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after addView means a missing view throws while the root is already a child of
    // parent.
    return bind(root);
  }

  @NonNull
  public static PartSingleDeviceTrackBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by resource name.
    int id;
    // When a lookup finds nothing, the break leaves id on that view's ID and skips every later
    // lookup, so the error names only the first gap.
    missingId: {
      id = R.id.cl_data_container;
      ConstraintLayout clDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDataContainer == null) {
        break missingId;
      }

      id = R.id.iv_track;
      RoundImageView ivTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivTrack == null) {
        break missingId;
      }

      // The deflection angle layout also uses the tv_duration ID, but each binding searches only
      // its own rootView, so the same ID never pulls in the other layout's view.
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

      id = R.id.tv_logon_check_data;
      TextView tvLogonCheckData = ViewBindings.findChildViewById(rootView, id);
      if (tvLogonCheckData == null) {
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

      id = R.id.tv_peek_speed;
      TextView tvPeekSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvPeekSpeed == null) {
        break missingId;
      }

      id = R.id.tv_peek_speed_title;
      TextView tvPeekSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPeekSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tv_track_time;
      TextView tvTrackTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; otherwise ClassCastException is thrown
      // after all lookups succeeded.
      return new PartSingleDeviceTrackBinding((ConstraintLayout) rootView, clDataContainer, ivTrack,
          tvDuration, tvDurationTitle, tvLogonCheckData, tvMileage, tvMileageTitle, tvPeekSpeed,
          tvPeekSpeedTitle, tvTrackTime);
    }
    // The numeric ID becomes its resource name. A missing tv_peek_speed, for example, gives
    // "Missing required view with ID: package:id/tv_peek_speed".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
