/*
 * Binds the views of the track detail snapshot layout, whose root is a NestedScrollView, to typed
 * final fields so callers reach them without their own lookups. Callers either inflate the layout
 * through one of the two inflate methods, which both end in bind, or hand an already inflated root
 * straight to bind. bind resolves seventeen child ids in a fixed order and builds the object only
 * if every one is found. The first missing id stops the search and is reported by resource name in
 * a NullPointerException. The fields are final, so one binding instance stays tied to one inflated
 * view tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.device.track.widget.RideBaseDataView;
import com.bririrex.app.ui.device.track.widget.RideDeflectionAngleView;
import com.bririrex.app.ui.device.track.widget.RideElevationView;
import com.bririrex.app.ui.device.track.widget.RideSpeedView;
import com.bririrex.app.ui.device.track.widget.RideUserView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class TrackDetailSnapshotNewLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The four block views are held as plain View, so any more specific widget behind these ids
   * needs a cast by the caller.
   */
  @NonNull
  public final View baseDataBlock;

  @NonNull
  public final View baseDeflectionAngleBlock;

  @NonNull
  public final View baseElevationBlock;

  @NonNull
  public final View baseSpeedBlock;

  @NonNull
  public final RoundConstraintLayout clBaseData;

  @NonNull
  public final RoundConstraintLayout clDeflectionAngle;

  @NonNull
  public final RoundConstraintLayout clElevation;

  @NonNull
  public final RoundConstraintLayout clSpeed;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final ImageView ivMapThumb;

  @NonNull
  public final LinearLayout llQrcode;

  /**
   * The ride widgets are the layout's own view classes; nothing in this binding sets data on them
   * or calls their methods, it only finds and holds them.
   */
  @NonNull
  public final RideBaseDataView rideBaseDataView;

  @NonNull
  public final RideDeflectionAngleView rideDeflectionAngleView;

  @NonNull
  public final RideElevationView rideElevationView;

  @NonNull
  public final RideSpeedView rideSpeedView;

  @NonNull
  public final RideUserView rideUserView;

  @NonNull
  public final TextView tvRideDesc;

  /**
   * Private, so bind is the only way to create an instance; every argument has already passed a
   * null check there, which is what lets all fields be marked NonNull.
   */
  private TrackDetailSnapshotNewLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull View baseDataBlock, @NonNull View baseDeflectionAngleBlock,
      @NonNull View baseElevationBlock, @NonNull View baseSpeedBlock,
      @NonNull RoundConstraintLayout clBaseData, @NonNull RoundConstraintLayout clDeflectionAngle,
      @NonNull RoundConstraintLayout clElevation, @NonNull RoundConstraintLayout clSpeed,
      @NonNull ImageView ivAppLogo, @NonNull ImageView ivMapThumb, @NonNull LinearLayout llQrcode,
      @NonNull RideBaseDataView rideBaseDataView,
      @NonNull RideDeflectionAngleView rideDeflectionAngleView,
      @NonNull RideElevationView rideElevationView, @NonNull RideSpeedView rideSpeedView,
      @NonNull RideUserView rideUserView, @NonNull TextView tvRideDesc) {
    this.rootView = rootView;
    this.baseDataBlock = baseDataBlock;
    this.baseDeflectionAngleBlock = baseDeflectionAngleBlock;
    this.baseElevationBlock = baseElevationBlock;
    this.baseSpeedBlock = baseSpeedBlock;
    this.clBaseData = clBaseData;
    this.clDeflectionAngle = clDeflectionAngle;
    this.clElevation = clElevation;
    this.clSpeed = clSpeed;
    this.ivAppLogo = ivAppLogo;
    this.ivMapThumb = ivMapThumb;
    this.llQrcode = llQrcode;
    this.rideBaseDataView = rideBaseDataView;
    this.rideDeflectionAngleView = rideDeflectionAngleView;
    this.rideElevationView = rideElevationView;
    this.rideSpeedView = rideSpeedView;
    this.rideUserView = rideUserView;
    this.tvRideDesc = tvRideDesc;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static TrackDetailSnapshotNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackDetailSnapshotNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so the parent only supplies layout
    // params and the inflater returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.track_detail_snapshot_new_layout, parent, false);
    // With attachToParent true and a null parent, parent.addView throws NullPointerException, so a
    // parent is required whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackDetailSnapshotNewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error path with id
    // still holding the id that failed; lookups run in the order written, so only the first
    // missing view is reported even if several are absent.
    missingId: {
      id = R.id.base_data_block;
      View baseDataBlock = ViewBindings.findChildViewById(rootView, id);
      if (baseDataBlock == null) {
        break missingId;
      }

      id = R.id.base_deflection_angle_block;
      View baseDeflectionAngleBlock = ViewBindings.findChildViewById(rootView, id);
      if (baseDeflectionAngleBlock == null) {
        break missingId;
      }

      id = R.id.base_elevation_block;
      View baseElevationBlock = ViewBindings.findChildViewById(rootView, id);
      if (baseElevationBlock == null) {
        break missingId;
      }

      id = R.id.base_speed_block;
      View baseSpeedBlock = ViewBindings.findChildViewById(rootView, id);
      if (baseSpeedBlock == null) {
        break missingId;
      }

      id = R.id.cl_base_data;
      RoundConstraintLayout clBaseData = ViewBindings.findChildViewById(rootView, id);
      if (clBaseData == null) {
        break missingId;
      }

      id = R.id.cl_deflection_angle;
      RoundConstraintLayout clDeflectionAngle = ViewBindings.findChildViewById(rootView, id);
      if (clDeflectionAngle == null) {
        break missingId;
      }

      id = R.id.cl_elevation;
      RoundConstraintLayout clElevation = ViewBindings.findChildViewById(rootView, id);
      if (clElevation == null) {
        break missingId;
      }

      id = R.id.cl_speed;
      RoundConstraintLayout clSpeed = ViewBindings.findChildViewById(rootView, id);
      if (clSpeed == null) {
        break missingId;
      }

      id = R.id.iv_app_logo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.iv_map_thumb;
      ImageView ivMapThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivMapThumb == null) {
        break missingId;
      }

      id = R.id.ll_qrcode;
      LinearLayout llQrcode = ViewBindings.findChildViewById(rootView, id);
      if (llQrcode == null) {
        break missingId;
      }

      id = R.id.ride_base_data_view;
      RideBaseDataView rideBaseDataView = ViewBindings.findChildViewById(rootView, id);
      if (rideBaseDataView == null) {
        break missingId;
      }

      id = R.id.ride_deflection_angle_view;
      RideDeflectionAngleView rideDeflectionAngleView = ViewBindings.findChildViewById(rootView, id);
      if (rideDeflectionAngleView == null) {
        break missingId;
      }

      id = R.id.ride_elevation_view;
      RideElevationView rideElevationView = ViewBindings.findChildViewById(rootView, id);
      if (rideElevationView == null) {
        break missingId;
      }

      id = R.id.ride_speed_view;
      RideSpeedView rideSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (rideSpeedView == null) {
        break missingId;
      }

      id = R.id.ride_user_view;
      RideUserView rideUserView = ViewBindings.findChildViewById(rootView, id);
      if (rideUserView == null) {
        break missingId;
      }

      id = R.id.tv_ride_desc;
      TextView tvRideDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRideDesc == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The cast requires the root to
      // be a NestedScrollView; any other root type throws ClassCastException here even though
      // every child was found.
      return new TrackDetailSnapshotNewLayoutBinding((NestedScrollView) rootView, baseDataBlock,
          baseDeflectionAngleBlock, baseElevationBlock, baseSpeedBlock, clBaseData,
          clDeflectionAngle, clElevation, clSpeed, ivAppLogo, ivMapThumb, llQrcode,
          rideBaseDataView, rideDeflectionAngleView, rideElevationView, rideSpeedView,
          rideUserView, tvRideDesc);
    }
    // Example: if base_data_block is found but base_deflection_angle_block is not, id still holds
    // R.id.base_deflection_angle_block, and the message is "Missing required view with ID: "
    // followed by its full resource name ending in id/base_deflection_angle_block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
