/*
 * Holds direct references to the seventeen views of the layout_ddsport_view layout, so callers can
 * reach them without their own id lookups. Either inflate overload builds the view tree from that
 * layout resource and hands its root to bind. bind looks up each id under that root in a fixed
 * order and builds the instance only when every lookup succeeds. The first missing id stops the
 * lookup and raises a NullPointerException naming that id, so any instance that exists has all its
 * fields set. The instance keeps only these final references, and getRoot returns the root
 * RelativeLayout for the caller to place on screen.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.ddsport.view2.DDSportGsensorView;
import com.bririrex.app.ui.widget.dial.LandscapeAverageSpeedCircleView;
import com.bririrex.app.ui.widget.dial.LandscapeCompassDialView;
import com.bririrex.app.ui.widget.dial.LandscapeDriveSpeedDialView;
import com.bririrex.app.ui.widget.dial.LandscapeMaxSpeedCircleView;
import com.bririrex.vcameraclient.R;

/**
 * Every public field is final and non-null once built, because the only constructor is private and
 * bind calls it only after checking each lookup result.
 */
public final class LayoutDdsportViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as RelativeLayout because bind casts the view it receives to
   * that type; callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field maps to one id in the layout, named as the id's snake_case entry in camel
   * case, for example ddsport_average_max_speed_circle_view becomes
   * ddsportAverageMaxSpeedCircleView.
   */
  @NonNull
  public final LandscapeMaxSpeedCircleView ddsportAverageMaxSpeedCircleView;

  @NonNull
  public final LandscapeAverageSpeedCircleView ddsportAverageSpeedCircleView;

  @NonNull
  public final LandscapeCompassDialView ddsportCompassDialView;

  @NonNull
  public final LandscapeDriveSpeedDialView ddsportDriveSpeedView;

  @NonNull
  public final ImageView ddsportGpsStatusIv;

  @NonNull
  public final DDSportGsensorView ddsportSensorDialView;

  @NonNull
  public final TextView ddsportTvMileage;

  @NonNull
  public final TextView ddsportTvMileageUnit;

  @NonNull
  public final ImageView ivDdsportTime;

  @NonNull
  public final ImageView ivDdsportTvMileage;

  @NonNull
  public final ImageView ivElevation;

  @NonNull
  public final LinearLayout llDdsportTvMileage;

  @NonNull
  public final LinearLayout llElevation;

  @NonNull
  public final LinearLayout sportElevationLayout;

  @NonNull
  public final TextView tvElevation;

  @NonNull
  public final TextView tvElevationUnit;

  @NonNull
  public final TextView tvTime;

  /**
   * Stores the references exactly as given and checks nothing itself; the non-null guarantee rests
   * on bind, its only caller.
   */
  private LayoutDdsportViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LandscapeMaxSpeedCircleView ddsportAverageMaxSpeedCircleView,
      @NonNull LandscapeAverageSpeedCircleView ddsportAverageSpeedCircleView,
      @NonNull LandscapeCompassDialView ddsportCompassDialView,
      @NonNull LandscapeDriveSpeedDialView ddsportDriveSpeedView, @NonNull ImageView ddsportGpsStatusIv,
      @NonNull DDSportGsensorView ddsportSensorDialView, @NonNull TextView ddsportTvMileage,
      @NonNull TextView ddsportTvMileageUnit, @NonNull ImageView ivDdsportTime,
      @NonNull ImageView ivDdsportTvMileage, @NonNull ImageView ivElevation,
      @NonNull LinearLayout llDdsportTvMileage, @NonNull LinearLayout llElevation,
      @NonNull LinearLayout sportElevationLayout, @NonNull TextView tvElevation,
      @NonNull TextView tvElevationUnit, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ddsportAverageMaxSpeedCircleView = ddsportAverageMaxSpeedCircleView;
    this.ddsportAverageSpeedCircleView = ddsportAverageSpeedCircleView;
    this.ddsportCompassDialView = ddsportCompassDialView;
    this.ddsportDriveSpeedView = ddsportDriveSpeedView;
    this.ddsportGpsStatusIv = ddsportGpsStatusIv;
    this.ddsportSensorDialView = ddsportSensorDialView;
    this.ddsportTvMileage = ddsportTvMileage;
    this.ddsportTvMileageUnit = ddsportTvMileageUnit;
    this.ivDdsportTime = ivDdsportTime;
    this.ivDdsportTvMileage = ivDdsportTvMileage;
    this.ivElevation = ivElevation;
    this.llDdsportTvMileage = llDdsportTvMileage;
    this.llElevation = llElevation;
    this.sportElevationLayout = sportElevationLayout;
    this.tvElevation = tvElevation;
    this.tvElevationUnit = tvElevationUnit;
    this.tvTime = tvTime;
  }

  /**
   * Returns the same view that was passed to bind, so callers add this object, not a new one, to
   * their hierarchy; the return type is narrowed from View to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the tree is built detached, and the caller must attach getRoot() itself
   * wherever it is needed.
   */
  @NonNull
  public static LayoutDdsportViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since parent.addView is then called
   * on it.
   */
  @NonNull
  public static LayoutDdsportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the parent only supplies the layout params
    // for the root; attaching by hand below keeps root equal to the layout's own root, whereas
    // LayoutInflater with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.layout_ddsport_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also binds a tree inflated elsewhere from the same layout; rootView must be a RelativeLayout
   * whose descendants carry all seventeen ids, or the call throws.
   */
  @NonNull
  public static LayoutDdsportViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break out of this block it still holds the id that
    // failed; lookups stop at the first miss, so only one absent id is reported per call even when
    // several are missing.
    missingId: {
      id = R.id.ddsport_average_max_speed_circle_view;
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup and otherwise
      // searches the subtree of each child, so the root itself never matches; a view of the wrong
      // class under this id fails with ClassCastException on assignment.
      LandscapeMaxSpeedCircleView ddsportAverageMaxSpeedCircleView = ViewBindings.findChildViewById(rootView, id);
      if (ddsportAverageMaxSpeedCircleView == null) {
        break missingId;
      }

      id = R.id.ddsport_average_speed_circle_view;
      LandscapeAverageSpeedCircleView ddsportAverageSpeedCircleView = ViewBindings.findChildViewById(rootView, id);
      if (ddsportAverageSpeedCircleView == null) {
        break missingId;
      }

      id = R.id.ddsport_compass_dial_view;
      LandscapeCompassDialView ddsportCompassDialView = ViewBindings.findChildViewById(rootView, id);
      if (ddsportCompassDialView == null) {
        break missingId;
      }

      id = R.id.ddsport_drive_speed_view;
      LandscapeDriveSpeedDialView ddsportDriveSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (ddsportDriveSpeedView == null) {
        break missingId;
      }

      id = R.id.ddsport_gps_status_iv;
      ImageView ddsportGpsStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (ddsportGpsStatusIv == null) {
        break missingId;
      }

      id = R.id.ddsport_sensor_dial_view;
      DDSportGsensorView ddsportSensorDialView = ViewBindings.findChildViewById(rootView, id);
      if (ddsportSensorDialView == null) {
        break missingId;
      }

      id = R.id.ddsport_tv_mileage;
      TextView ddsportTvMileage = ViewBindings.findChildViewById(rootView, id);
      if (ddsportTvMileage == null) {
        break missingId;
      }

      id = R.id.ddsport_tv_mileage_unit;
      TextView ddsportTvMileageUnit = ViewBindings.findChildViewById(rootView, id);
      if (ddsportTvMileageUnit == null) {
        break missingId;
      }

      id = R.id.iv_ddsport_time;
      ImageView ivDdsportTime = ViewBindings.findChildViewById(rootView, id);
      if (ivDdsportTime == null) {
        break missingId;
      }

      id = R.id.iv_ddsport_tv_mileage;
      ImageView ivDdsportTvMileage = ViewBindings.findChildViewById(rootView, id);
      if (ivDdsportTvMileage == null) {
        break missingId;
      }

      id = R.id.iv_elevation;
      ImageView ivElevation = ViewBindings.findChildViewById(rootView, id);
      if (ivElevation == null) {
        break missingId;
      }

      id = R.id.ll_ddsport_tv_mileage;
      LinearLayout llDdsportTvMileage = ViewBindings.findChildViewById(rootView, id);
      if (llDdsportTvMileage == null) {
        break missingId;
      }

      id = R.id.ll_elevation;
      LinearLayout llElevation = ViewBindings.findChildViewById(rootView, id);
      if (llElevation == null) {
        break missingId;
      }

      id = R.id.sport_elevation_layout;
      LinearLayout sportElevationLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportElevationLayout == null) {
        break missingId;
      }

      id = R.id.tv_elevation;
      TextView tvElevation = ViewBindings.findChildViewById(rootView, id);
      if (tvElevation == null) {
        break missingId;
      }

      id = R.id.tv_elevation_unit;
      TextView tvElevationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvElevationUnit == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view; the cast throws ClassCastException
      // if rootView is a ViewGroup of another type.
      return new LayoutDdsportViewBinding((RelativeLayout) rootView,
          ddsportAverageMaxSpeedCircleView, ddsportAverageSpeedCircleView, ddsportCompassDialView,
          ddsportDriveSpeedView, ddsportGpsStatusIv, ddsportSensorDialView, ddsportTvMileage,
          ddsportTvMileageUnit, ivDdsportTime, ivDdsportTvMileage, ivElevation, llDdsportTvMileage,
          llElevation, sportElevationLayout, tvElevation, tvElevationUnit, tvTime);
    }
    // Example: if only tv_time is absent, the first sixteen lookups pass, id still holds
    // R.id.tv_time, and the message ends with its full resource name in the package:id/tv_time
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
