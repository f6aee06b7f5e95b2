/*
 * Binds the score_record_layout view tree, a LinearLayout root holding drive and measure record
 * sections, to typed fields so callers reach each child without repeated lookups. Callers get an
 * instance from one of the two inflate methods, which both end in bind, or by passing an already
 * inflated root straight to bind. bind resolves every required child once and hands them all to
 * the private constructor, so an instance exists only when every lookup succeeded. After that the
 * fields are fixed references into the same view tree that getRoot returns.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class ScoreRecordLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final RoundConstraintLayout driveScoreLayout;

  @NonNull
  public final LinearLayout llRecordLayout;

  @NonNull
  public final ConstraintLayout measureRecordLayout;

  @NonNull
  public final TextView tvDriveMileage;

  @NonNull
  public final TextView tvDriveMileageTitle;

  @NonNull
  public final TextView tvDriveScoreTitle;

  @NonNull
  public final TextView tvDriveTime;

  @NonNull
  public final TextView tvDriveTimeTitle;

  @NonNull
  public final TextView tvDriveTimestamp;

  @NonNull
  public final TextView tvMaxSpeed;

  @NonNull
  public final TextView tvMaxSpeedTitle;

  @NonNull
  public final TextView tvMeasureAcceleration;

  @NonNull
  public final TextView tvMeasureDuration;

  @NonNull
  public final TextView tvMeasureDurationUnit;

  @NonNull
  public final TextView tvMeasureElevation;

  @NonNull
  public final TextView tvMeasureSpeedTitle;

  @NonNull
  public final TextView tvMeasureTimestamp;

  @NonNull
  public final TextView tvMeasureType;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, which is what
   * keeps the NonNull promises on the public fields true.
   */
  private ScoreRecordLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull RoundConstraintLayout driveScoreLayout,
      @NonNull LinearLayout llRecordLayout, @NonNull ConstraintLayout measureRecordLayout,
      @NonNull TextView tvDriveMileage, @NonNull TextView tvDriveMileageTitle,
      @NonNull TextView tvDriveScoreTitle, @NonNull TextView tvDriveTime,
      @NonNull TextView tvDriveTimeTitle, @NonNull TextView tvDriveTimestamp,
      @NonNull TextView tvMaxSpeed, @NonNull TextView tvMaxSpeedTitle,
      @NonNull TextView tvMeasureAcceleration, @NonNull TextView tvMeasureDuration,
      @NonNull TextView tvMeasureDurationUnit, @NonNull TextView tvMeasureElevation,
      @NonNull TextView tvMeasureSpeedTitle, @NonNull TextView tvMeasureTimestamp,
      @NonNull TextView tvMeasureType) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.driveScoreLayout = driveScoreLayout;
    this.llRecordLayout = llRecordLayout;
    this.measureRecordLayout = measureRecordLayout;
    this.tvDriveMileage = tvDriveMileage;
    this.tvDriveMileageTitle = tvDriveMileageTitle;
    this.tvDriveScoreTitle = tvDriveScoreTitle;
    this.tvDriveTime = tvDriveTime;
    this.tvDriveTimeTitle = tvDriveTimeTitle;
    this.tvDriveTimestamp = tvDriveTimestamp;
    this.tvMaxSpeed = tvMaxSpeed;
    this.tvMaxSpeedTitle = tvMaxSpeedTitle;
    this.tvMeasureAcceleration = tvMeasureAcceleration;
    this.tvMeasureDuration = tvMeasureDuration;
    this.tvMeasureDurationUnit = tvMeasureDurationUnit;
    this.tvMeasureElevation = tvMeasureElevation;
    this.tvMeasureSpeedTitle = tvMeasureSpeedTitle;
    this.tvMeasureTimestamp = tvMeasureTimestamp;
    this.tvMeasureType = tvMeasureType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that was passed to bind, not a freshly found view; adding it to a container
    // is the caller's job unless inflate attached it.
    return rootView;
  }

  @NonNull
  public static ScoreRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // parent; parent, when given, only supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.score_record_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null or addView
      // throws a NullPointerException; the root is added after inflation so bind still receives
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreRecordLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // id is declared outside this labeled block so that, after any break, it still holds the id
    // whose lookup failed; for example, if cl_title and drive_score_layout are found but
    // measure_record_layout is not, id equals R.id.measure_record_layout when the block is left.
    missingId: {
      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.drive_score_layout;
      RoundConstraintLayout driveScoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (driveScoreLayout == null) {
        break missingId;
      }

      // No lookup here: the root itself fills llRecordLayout, and the cast throws
      // ClassCastException rather than reaching the missing-id path if the root is not a
      // LinearLayout.
      LinearLayout llRecordLayout = (LinearLayout) rootView;

      id = R.id.measure_record_layout;
      ConstraintLayout measureRecordLayout = ViewBindings.findChildViewById(rootView, id);
      if (measureRecordLayout == null) {
        break missingId;
      }

      id = R.id.tv_drive_mileage;
      TextView tvDriveMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveMileage == null) {
        break missingId;
      }

      id = R.id.tv_drive_mileage_title;
      TextView tvDriveMileageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveMileageTitle == null) {
        break missingId;
      }

      id = R.id.tv_drive_score_title;
      TextView tvDriveScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveScoreTitle == null) {
        break missingId;
      }

      id = R.id.tv_drive_time;
      TextView tvDriveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveTime == null) {
        break missingId;
      }

      id = R.id.tv_drive_time_title;
      TextView tvDriveTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_drive_timestamp;
      TextView tvDriveTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveTimestamp == null) {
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

      id = R.id.tv_measure_acceleration;
      TextView tvMeasureAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureAcceleration == null) {
        break missingId;
      }

      id = R.id.tv_measure_duration;
      TextView tvMeasureDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureDuration == null) {
        break missingId;
      }

      id = R.id.tv_measure_duration_unit;
      TextView tvMeasureDurationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureDurationUnit == null) {
        break missingId;
      }

      id = R.id.tv_measure_elevation;
      TextView tvMeasureElevation = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureElevation == null) {
        break missingId;
      }

      id = R.id.tv_measure_speed_title;
      TextView tvMeasureSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tv_measure_timestamp;
      TextView tvMeasureTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_measure_type;
      TextView tvMeasureType = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureType == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views; the root is cast again for the
      // private rootView field.
      return new ScoreRecordLayoutBinding((LinearLayout) rootView, clTitle, driveScoreLayout,
          llRecordLayout, measureRecordLayout, tvDriveMileage, tvDriveMileageTitle,
          tvDriveScoreTitle, tvDriveTime, tvDriveTimeTitle, tvDriveTimestamp, tvMaxSpeed,
          tvMaxSpeedTitle, tvMeasureAcceleration, tvMeasureDuration, tvMeasureDurationUnit,
          tvMeasureElevation, tvMeasureSpeedTitle, tvMeasureTimestamp, tvMeasureType);
    }
    // getResourceName turns the saved int id into its full resource name, in package:type/entry
    // form, so the message names the view rather than a number; lookups after the failed one are
    // never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
