/*
 * Turns the fragment_player_sport_detail_layout resource into an object holding one typed,
 * non-null reference per view it needs: dials, icons, titles and value and unit text views.
 * Callers either inflate the layout through one of the two inflate overloads, which both end in
 * bind, or hand an already inflated root to bind directly. bind looks up every required id under
 * the root and stops at the first one that is absent by throwing, so a returned binding always has
 * every field filled. The root must be a RelativeLayout, and it is kept both as the private root
 * and as the public rootContentView.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.ddsport.view2.DDSportGsensorView;
import com.bririrex.app.ui.widget.dial.CompassDialView;
import com.bririrex.app.ui.widget.dial.DriveSpeedDialView;
import com.bririrex.vcameraclient.R;

/**
 * The constructor is private, so instances only come from bind; afterwards every field stays fixed
 * and points into the same inflated view tree.
 */
public final class FragmentPlayerSportDetailLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind passes the same object here and to
   * rootContentView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView averageSpeedIcon;

  @NonNull
  public final TextView averageSpeedTitle;

  @NonNull
  public final CompassDialView compassdialView;

  @NonNull
  public final DriveSpeedDialView driveSpeeddialView;

  @NonNull
  public final ImageView elevationIcon;

  @NonNull
  public final TextView elevationTitle;

  @NonNull
  public final TextView elevationValue;

  @NonNull
  public final TextView elevationValueUnit;

  @NonNull
  public final ImageView ivCloseDetail;

  @NonNull
  public final ImageView ivGpsStatus;

  @NonNull
  public final ImageView maxSpeedIcon;

  @NonNull
  public final TextView maxSpeedTitle;

  @NonNull
  public final ImageView mileageIcon;

  @NonNull
  public final TextView mileageTitle;

  /**
   * Not looked up by id: bind stores the root itself here, so it cannot be missing, though a root
   * that is not a RelativeLayout fails the cast.
   */
  @NonNull
  public final RelativeLayout rootContentView;

  @NonNull
  public final DDSportGsensorView sensorDialView;

  @NonNull
  public final TextView tvAverageSpeedValue;

  @NonNull
  public final TextView tvAverageSpeedValueUnit;

  @NonNull
  public final TextView tvMaxSpeedValuUnit;

  @NonNull
  public final TextView tvMaxSpeedValue;

  @NonNull
  public final TextView tvMileageValue;

  @NonNull
  public final TextView tvMileageValueUnit;

  /**
   * Only stores its arguments; bind has already checked each looked-up view for null before
   * calling.
   */
  private FragmentPlayerSportDetailLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView averageSpeedIcon, @NonNull TextView averageSpeedTitle,
      @NonNull CompassDialView compassdialView, @NonNull DriveSpeedDialView driveSpeeddialView,
      @NonNull ImageView elevationIcon, @NonNull TextView elevationTitle,
      @NonNull TextView elevationValue, @NonNull TextView elevationValueUnit,
      @NonNull ImageView ivCloseDetail, @NonNull ImageView ivGpsStatus,
      @NonNull ImageView maxSpeedIcon, @NonNull TextView maxSpeedTitle,
      @NonNull ImageView mileageIcon, @NonNull TextView mileageTitle,
      @NonNull RelativeLayout rootContentView, @NonNull DDSportGsensorView sensorDialView,
      @NonNull TextView tvAverageSpeedValue, @NonNull TextView tvAverageSpeedValueUnit,
      @NonNull TextView tvMaxSpeedValuUnit, @NonNull TextView tvMaxSpeedValue,
      @NonNull TextView tvMileageValue, @NonNull TextView tvMileageValueUnit) {
    this.rootView = rootView;
    this.averageSpeedIcon = averageSpeedIcon;
    this.averageSpeedTitle = averageSpeedTitle;
    this.compassdialView = compassdialView;
    this.driveSpeeddialView = driveSpeeddialView;
    this.elevationIcon = elevationIcon;
    this.elevationTitle = elevationTitle;
    this.elevationValue = elevationValue;
    this.elevationValueUnit = elevationValueUnit;
    this.ivCloseDetail = ivCloseDetail;
    this.ivGpsStatus = ivGpsStatus;
    this.maxSpeedIcon = maxSpeedIcon;
    this.maxSpeedTitle = maxSpeedTitle;
    this.mileageIcon = mileageIcon;
    this.mileageTitle = mileageTitle;
    this.rootContentView = rootContentView;
    this.sensorDialView = sensorDialView;
    this.tvAverageSpeedValue = tvAverageSpeedValue;
    this.tvAverageSpeedValueUnit = tvAverageSpeedValueUnit;
    this.tvMaxSpeedValuUnit = tvMaxSpeedValuUnit;
    this.tvMaxSpeedValue = tvMaxSpeedValue;
    this.tvMileageValue = tvMileageValue;
    this.tvMileageValueUnit = tvMileageValueUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentPlayerSportDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerSportDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off returns the layout's own root, which bind needs, while parent
    // still supplies the root's layout params; with attach on the inflater would return parent
    // instead. attachToParent true therefore needs a non-null parent, because addView is called on
    // it directly.
    View root = inflater.inflate(R.layout.fragment_player_sport_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root of this layout, whether inflated here or elsewhere. Throws
   * NullPointerException naming the first missing id, and ClassCastException if the root is not a
   * RelativeLayout.
   */
  @NonNull
  public static FragmentPlayerSportDetailLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id whose lookup failed.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; only a full pass
    // reaches the return inside it. Lookups run in a fixed order, so when several views are absent
    // the error names the earliest, e.g. with both elevation_title and mileage_icon gone it
    // reports elevation_title.
    missingId: {
      id = R.id.average_speed_icon;
      // Returns null when no view under the root has this id; a view of another type with this id
      // would fail the cast on assignment instead.
      ImageView averageSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (averageSpeedIcon == null) {
        break missingId;
      }

      id = R.id.average_speed_title;
      TextView averageSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (averageSpeedTitle == null) {
        break missingId;
      }

      id = R.id.compassdial_view;
      CompassDialView compassdialView = ViewBindings.findChildViewById(rootView, id);
      if (compassdialView == null) {
        break missingId;
      }

      id = R.id.driveSpeeddial_view;
      DriveSpeedDialView driveSpeeddialView = ViewBindings.findChildViewById(rootView, id);
      if (driveSpeeddialView == null) {
        break missingId;
      }

      id = R.id.elevation_icon;
      ImageView elevationIcon = ViewBindings.findChildViewById(rootView, id);
      if (elevationIcon == null) {
        break missingId;
      }

      id = R.id.elevation_title;
      TextView elevationTitle = ViewBindings.findChildViewById(rootView, id);
      if (elevationTitle == null) {
        break missingId;
      }

      id = R.id.elevation_value;
      TextView elevationValue = ViewBindings.findChildViewById(rootView, id);
      if (elevationValue == null) {
        break missingId;
      }

      id = R.id.elevation_value_unit;
      TextView elevationValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (elevationValueUnit == null) {
        break missingId;
      }

      id = R.id.iv_close_detail;
      ImageView ivCloseDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDetail == null) {
        break missingId;
      }

      id = R.id.iv_gps_status;
      ImageView ivGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsStatus == null) {
        break missingId;
      }

      id = R.id.max_speed_icon;
      ImageView maxSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedIcon == null) {
        break missingId;
      }

      id = R.id.max_speed_title;
      TextView maxSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTitle == null) {
        break missingId;
      }

      id = R.id.mileage_icon;
      ImageView mileageIcon = ViewBindings.findChildViewById(rootView, id);
      if (mileageIcon == null) {
        break missingId;
      }

      id = R.id.mileage_title;
      TextView mileageTitle = ViewBindings.findChildViewById(rootView, id);
      if (mileageTitle == null) {
        break missingId;
      }

      // No lookup here: the root itself becomes rootContentView, so a wrong root type shows up as
      // a ClassCastException rather than the missing-id error.
      RelativeLayout rootContentView = (RelativeLayout) rootView;

      id = R.id.sensorDial_view;
      DDSportGsensorView sensorDialView = ViewBindings.findChildViewById(rootView, id);
      if (sensorDialView == null) {
        break missingId;
      }

      id = R.id.tv_average_speed_value;
      TextView tvAverageSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeedValue == null) {
        break missingId;
      }

      id = R.id.tv_average_speed_value_unit;
      TextView tvAverageSpeedValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeedValueUnit == null) {
        break missingId;
      }

      id = R.id.tv_max_speed_valu_unit;
      TextView tvMaxSpeedValuUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedValuUnit == null) {
        break missingId;
      }

      id = R.id.tv_max_speed_value;
      TextView tvMaxSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedValue == null) {
        break missingId;
      }

      id = R.id.tv_mileage_value;
      TextView tvMileageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageValue == null) {
        break missingId;
      }

      id = R.id.tv_mileage_value_unit;
      TextView tvMileageValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageValueUnit == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view; the root is cast once more for the
      // rootView field.
      return new FragmentPlayerSportDetailLayoutBinding((RelativeLayout) rootView, averageSpeedIcon,
          averageSpeedTitle, compassdialView, driveSpeeddialView, elevationIcon, elevationTitle,
          elevationValue, elevationValueUnit, ivCloseDetail, ivGpsStatus, maxSpeedIcon,
          maxSpeedTitle, mileageIcon, mileageTitle, rootContentView, sensorDialView,
          tvAverageSpeedValue, tvAverageSpeedValueUnit, tvMaxSpeedValuUnit, tvMaxSpeedValue,
          tvMileageValue, tvMileageValueUnit);
    }
    // getResourceName turns the numeric id into its full resource name, in package:id/entry form,
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported with the message prefix plus that name, e.g. ending in
    // id/tv_mileage_value when that text view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
