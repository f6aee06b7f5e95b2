/*
 * Binds the views of R.layout.sr_panorama_sr2_layout to typed final fields: a speed view, a
 * G-force view, a GPS track view, label, value and unit text plus an icon for altitude, max speed
 * and mileage, three ConstraintLayout Groups and a set of Guidelines. Both inflate overloads
 * inflate the layout without attaching it, add it to the parent on request, then call bind. bind
 * looks up all 31 child views by ID in a fixed order and hands them to the private constructor. A
 * binding object therefore exists only when every lookup succeeded; otherwise bind throws with the
 * resource name of the first ID it failed to find.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.ddsport.SRGPSTrackView;
import com.bririrex.app.ui.widget.ddsport.view3.SRAnimeGSensorTailView;
import com.bririrex.app.ui.widget.ddsport.view3.SrPanoramaSr2SpeedView;
import com.bririrex.vcameraclient.R;

public final class SrPanoramaSr2LayoutBinding implements ViewBinding {
  /**
   * The root passed to bind, cast there to ConstraintLayout. getRoot narrows the ViewBinding
   * return type to this concrete class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies visibility and elevation to all the views it references at
   * once; this class does not set which views those are.
   */
  @NonNull
  public final Group altitudeGroup;

  /**
   * Guidelines are invisible ConstraintLayout helpers that other views are constrained against.
   * They draw nothing but are still required by bind.
   */
  @NonNull
  public final Guideline altitudeTopGuideline;

  @NonNull
  public final Guideline dataIconLeftGuideline;

  @NonNull
  public final Guideline dataTextLeftGuideline;

  @NonNull
  public final Guideline gForceCenterGuideline;

  @NonNull
  public final Guideline gForceTopGuideline;

  /**
   * Custom view classes are bound by their declared type. If the layout holds a different class
   * under this ID, bind fails with ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final SRAnimeGSensorTailView gForceView;

  @NonNull
  public final SRGPSTrackView gpsTrackView;

  @NonNull
  public final ImageView ivAltitude;

  @NonNull
  public final ImageView ivMaxSpeed;

  @NonNull
  public final ImageView ivMileage;

  @NonNull
  public final Guideline leftDataEndGuideline;

  @NonNull
  public final Group maxSpeedGroup;

  @NonNull
  public final Guideline maxSpeedTopGuideline;

  @NonNull
  public final Group mileageGroup;

  @NonNull
  public final Guideline mileageTopGuideline;

  @NonNull
  public final Guideline panoramaSplitGuideline;

  @NonNull
  public final Guideline speedCenterGuideline;

  @NonNull
  public final Guideline speedTopGuideline;

  @NonNull
  public final SrPanoramaSr2SpeedView speedView;

  @NonNull
  public final Guideline trackCenterGuideline;

  @NonNull
  public final Guideline trackTopGuideline;

  /**
   * Each readout is split into label, value and unit TextViews. This class sets no text on them
   * and only exposes them.
   */
  @NonNull
  public final TextView tvAltitudeLabel;

  @NonNull
  public final TextView tvAltitudeUnit;

  @NonNull
  public final TextView tvAltitudeValue;

  @NonNull
  public final TextView tvMaxSpeedLabel;

  @NonNull
  public final TextView tvMaxSpeedUnit;

  @NonNull
  public final TextView tvMaxSpeedValue;

  @NonNull
  public final TextView tvMileageLabel;

  @NonNull
  public final TextView tvMileageUnit;

  @NonNull
  public final TextView tvMileageValue;

  private SrPanoramaSr2LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group altitudeGroup, @NonNull Guideline altitudeTopGuideline,
      @NonNull Guideline dataIconLeftGuideline, @NonNull Guideline dataTextLeftGuideline,
      @NonNull Guideline gForceCenterGuideline, @NonNull Guideline gForceTopGuideline,
      @NonNull SRAnimeGSensorTailView gForceView, @NonNull SRGPSTrackView gpsTrackView,
      @NonNull ImageView ivAltitude, @NonNull ImageView ivMaxSpeed, @NonNull ImageView ivMileage,
      @NonNull Guideline leftDataEndGuideline, @NonNull Group maxSpeedGroup,
      @NonNull Guideline maxSpeedTopGuideline, @NonNull Group mileageGroup,
      @NonNull Guideline mileageTopGuideline, @NonNull Guideline panoramaSplitGuideline,
      @NonNull Guideline speedCenterGuideline, @NonNull Guideline speedTopGuideline,
      @NonNull SrPanoramaSr2SpeedView speedView, @NonNull Guideline trackCenterGuideline,
      @NonNull Guideline trackTopGuideline, @NonNull TextView tvAltitudeLabel,
      @NonNull TextView tvAltitudeUnit, @NonNull TextView tvAltitudeValue,
      @NonNull TextView tvMaxSpeedLabel, @NonNull TextView tvMaxSpeedUnit,
      @NonNull TextView tvMaxSpeedValue, @NonNull TextView tvMileageLabel,
      @NonNull TextView tvMileageUnit, @NonNull TextView tvMileageValue) {
    this.rootView = rootView;
    this.altitudeGroup = altitudeGroup;
    this.altitudeTopGuideline = altitudeTopGuideline;
    this.dataIconLeftGuideline = dataIconLeftGuideline;
    this.dataTextLeftGuideline = dataTextLeftGuideline;
    this.gForceCenterGuideline = gForceCenterGuideline;
    this.gForceTopGuideline = gForceTopGuideline;
    this.gForceView = gForceView;
    this.gpsTrackView = gpsTrackView;
    this.ivAltitude = ivAltitude;
    this.ivMaxSpeed = ivMaxSpeed;
    this.ivMileage = ivMileage;
    this.leftDataEndGuideline = leftDataEndGuideline;
    this.maxSpeedGroup = maxSpeedGroup;
    this.maxSpeedTopGuideline = maxSpeedTopGuideline;
    this.mileageGroup = mileageGroup;
    this.mileageTopGuideline = mileageTopGuideline;
    this.panoramaSplitGuideline = panoramaSplitGuideline;
    this.speedCenterGuideline = speedCenterGuideline;
    this.speedTopGuideline = speedTopGuideline;
    this.speedView = speedView;
    this.trackCenterGuideline = trackCenterGuideline;
    this.trackTopGuideline = trackTopGuideline;
    this.tvAltitudeLabel = tvAltitudeLabel;
    this.tvAltitudeUnit = tvAltitudeUnit;
    this.tvAltitudeValue = tvAltitudeValue;
    this.tvMaxSpeedLabel = tvMaxSpeedLabel;
    this.tvMaxSpeedUnit = tvMaxSpeedUnit;
    this.tvMaxSpeedValue = tvMaxSpeedValue;
    this.tvMileageLabel = tvMileageLabel;
    this.tvMileageUnit = tvMileageUnit;
    this.tvMileageValue = tvMileageValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes get no LayoutParams from a container until the
   * view is added somewhere.
   */
  @NonNull
  public static SrPanoramaSr2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrPanoramaSr2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build LayoutParams because the flag is false. A true attachToParent
    // with a null parent throws NullPointerException on the addView line.
    View root = inflater.inflate(R.layout.sr_panorama_sr2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a failed lookup throws with the inflated view
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static SrPanoramaSr2LayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and names the view
    // that was not found.
    int id;
    // Each lookup that finds nothing breaks out of this block, skipping the return, so reaching
    // the code after the block always means a lookup failed.
    missingId: {
      id = R.id.altitude_group;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing matches. The declared variable type adds a cast, so a match of the wrong
      // class throws ClassCastException here.
      Group altitudeGroup = ViewBindings.findChildViewById(rootView, id);
      if (altitudeGroup == null) {
        break missingId;
      }

      // Lookups stop at the first null. If altitude_group is found but this guideline is not, id
      // holds R.id.altitude_top_guideline at the break, and none of the remaining 29 IDs are
      // tried.
      id = R.id.altitude_top_guideline;
      Guideline altitudeTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (altitudeTopGuideline == null) {
        break missingId;
      }

      id = R.id.data_icon_left_guideline;
      Guideline dataIconLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dataIconLeftGuideline == null) {
        break missingId;
      }

      id = R.id.data_text_left_guideline;
      Guideline dataTextLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dataTextLeftGuideline == null) {
        break missingId;
      }

      id = R.id.g_force_center_guideline;
      Guideline gForceCenterGuideline = ViewBindings.findChildViewById(rootView, id);
      if (gForceCenterGuideline == null) {
        break missingId;
      }

      id = R.id.g_force_top_guideline;
      Guideline gForceTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (gForceTopGuideline == null) {
        break missingId;
      }

      // This lookup and the next one find the two custom ddsport views the same way as the
      // platform widgets; bind calls none of their methods.
      id = R.id.g_force_view;
      SRAnimeGSensorTailView gForceView = ViewBindings.findChildViewById(rootView, id);
      if (gForceView == null) {
        break missingId;
      }

      id = R.id.gps_track_view;
      SRGPSTrackView gpsTrackView = ViewBindings.findChildViewById(rootView, id);
      if (gpsTrackView == null) {
        break missingId;
      }

      id = R.id.iv_altitude;
      ImageView ivAltitude = ViewBindings.findChildViewById(rootView, id);
      if (ivAltitude == null) {
        break missingId;
      }

      id = R.id.iv_max_speed;
      ImageView ivMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivMaxSpeed == null) {
        break missingId;
      }

      id = R.id.iv_mileage;
      ImageView ivMileage = ViewBindings.findChildViewById(rootView, id);
      if (ivMileage == null) {
        break missingId;
      }

      id = R.id.left_data_end_guideline;
      Guideline leftDataEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftDataEndGuideline == null) {
        break missingId;
      }

      // Groups are checked like any other child, so a layout without this Group fails bind just as
      // a missing TextView would.
      id = R.id.max_speed_group;
      Group maxSpeedGroup = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedGroup == null) {
        break missingId;
      }

      id = R.id.max_speed_top_guideline;
      Guideline maxSpeedTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTopGuideline == null) {
        break missingId;
      }

      id = R.id.mileage_group;
      Group mileageGroup = ViewBindings.findChildViewById(rootView, id);
      if (mileageGroup == null) {
        break missingId;
      }

      id = R.id.mileage_top_guideline;
      Guideline mileageTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (mileageTopGuideline == null) {
        break missingId;
      }

      // Each Guideline goes through the same required check, so removing one from the layout makes
      // every bind call throw.
      id = R.id.panorama_split_guideline;
      Guideline panoramaSplitGuideline = ViewBindings.findChildViewById(rootView, id);
      if (panoramaSplitGuideline == null) {
        break missingId;
      }

      id = R.id.speed_center_guideline;
      Guideline speedCenterGuideline = ViewBindings.findChildViewById(rootView, id);
      if (speedCenterGuideline == null) {
        break missingId;
      }

      id = R.id.speed_top_guideline;
      Guideline speedTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (speedTopGuideline == null) {
        break missingId;
      }

      id = R.id.speed_view;
      SrPanoramaSr2SpeedView speedView = ViewBindings.findChildViewById(rootView, id);
      if (speedView == null) {
        break missingId;
      }

      id = R.id.track_center_guideline;
      Guideline trackCenterGuideline = ViewBindings.findChildViewById(rootView, id);
      if (trackCenterGuideline == null) {
        break missingId;
      }

      id = R.id.track_top_guideline;
      Guideline trackTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (trackTopGuideline == null) {
        break missingId;
      }

      // The nine text views come last, in label, unit, value order for each readout. Reordering
      // these blocks changes only which ID is reported when several are missing.
      id = R.id.tv_altitude_label;
      TextView tvAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.tv_altitude_unit;
      TextView tvAltitudeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeUnit == null) {
        break missingId;
      }

      id = R.id.tv_altitude_value;
      TextView tvAltitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeValue == null) {
        break missingId;
      }

      id = R.id.tv_max_speed_label;
      TextView tvMaxSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedLabel == null) {
        break missingId;
      }

      id = R.id.tv_max_speed_unit;
      TextView tvMaxSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedUnit == null) {
        break missingId;
      }

      id = R.id.tv_max_speed_value;
      TextView tvMaxSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedValue == null) {
        break missingId;
      }

      id = R.id.tv_mileage_label;
      TextView tvMileageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageLabel == null) {
        break missingId;
      }

      id = R.id.tv_mileage_unit;
      TextView tvMileageUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageUnit == null) {
        break missingId;
      }

      // Last lookup; passing this check means all 31 children were found.
      id = R.id.tv_mileage_value;
      TextView tvMileageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageValue == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here even when every child exists.
      return new SrPanoramaSr2LayoutBinding((ConstraintLayout) rootView, altitudeGroup,
          altitudeTopGuideline, dataIconLeftGuideline, dataTextLeftGuideline, gForceCenterGuideline,
          gForceTopGuideline, gForceView, gpsTrackView, ivAltitude, ivMaxSpeed, ivMileage,
          leftDataEndGuideline, maxSpeedGroup, maxSpeedTopGuideline, mileageGroup,
          mileageTopGuideline, panoramaSplitGuideline, speedCenterGuideline, speedTopGuideline,
          speedView, trackCenterGuideline, trackTopGuideline, tvAltitudeLabel, tvAltitudeUnit,
          tvAltitudeValue, tvMaxSpeedLabel, tvMaxSpeedUnit, tvMaxSpeedValue, tvMileageLabel,
          tvMileageUnit, tvMileageValue);
    }
    // Converts the numeric ID to its resource name, such as com.bririrex.vcameraclient:id/speed_view,
    // so the message points at the layout entry. getResourceName throws
    // Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resolved resource name. No binding object is
    // returned on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
