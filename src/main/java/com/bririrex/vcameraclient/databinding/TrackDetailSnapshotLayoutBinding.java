/*
 * Binds the track_detail_snapshot_layout tree, whose root is a ScrollView, to typed final fields
 * for its six image views and two RelativeLayout containers. inflate inflates that layout and
 * passes the root to bind. bind looks up each child by ID, casts the root, and builds the binding
 * only when every lookup succeeded. The root is stored twice, privately for getRoot and in the
 * public rootView field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class TrackDetailSnapshotLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView_;

  /**
   * Typed as ImageView because bind looks up R.id.Rl_title_area as an ImageView. A different
   * widget under that ID fails the cast during bind.
   */
  @NonNull
  public final ImageView RlTitleArea;

  @NonNull
  public final ImageView ivDriveElevationBmp;

  @NonNull
  public final ImageView ivDrivePropertyBmp;

  @NonNull
  public final ImageView ivDriveScroeBmp;

  @NonNull
  public final ImageView ivDriveSpeedBmp;

  @NonNull
  public final ImageView ivTrackMapBmp;

  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final RelativeLayout rlDriveElevation;

  /**
   * Same object as rootView_. bind passes the cast root for both; it is not a child found by ID.
   */
  @NonNull
  public final ScrollView rootView;

  private TrackDetailSnapshotLayoutBinding(@NonNull ScrollView rootView_, @NonNull ImageView RlTitleArea,
      @NonNull ImageView ivDriveElevationBmp, @NonNull ImageView ivDrivePropertyBmp,
      @NonNull ImageView ivDriveScroeBmp, @NonNull ImageView ivDriveSpeedBmp,
      @NonNull ImageView ivTrackMapBmp, @NonNull RelativeLayout llContent,
      @NonNull RelativeLayout rlDriveElevation, @NonNull ScrollView rootView) {
    this.rootView_ = rootView_;
    this.RlTitleArea = RlTitleArea;
    this.ivDriveElevationBmp = ivDriveElevationBmp;
    this.ivDrivePropertyBmp = ivDrivePropertyBmp;
    this.ivDriveScroeBmp = ivDriveScroeBmp;
    this.ivDriveSpeedBmp = ivDriveSpeedBmp;
    this.ivTrackMapBmp = ivTrackMapBmp;
    this.llContent = llContent;
    this.rlDriveElevation = rlDriveElevation;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView_;
  }

  @NonNull
  public static TrackDetailSnapshotLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackDetailSnapshotLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. Attaching happens in the next step,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.track_detail_snapshot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackDetailSnapshotLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // After a break, id still holds the failed lookup. For example, a layout without
    // iv_drive_speed_bmp passes four lookups and leaves id at R.id.iv_drive_speed_bmp.
    missingId: {
      id = R.id.Rl_title_area;
      ImageView RlTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (RlTitleArea == null) {
        break missingId;
      }

      id = R.id.iv_drive_elevation_bmp;
      ImageView ivDriveElevationBmp = ViewBindings.findChildViewById(rootView, id);
      if (ivDriveElevationBmp == null) {
        break missingId;
      }

      id = R.id.iv_drive_property_bmp;
      ImageView ivDrivePropertyBmp = ViewBindings.findChildViewById(rootView, id);
      if (ivDrivePropertyBmp == null) {
        break missingId;
      }

      id = R.id.iv_drive_scroe_bmp;
      ImageView ivDriveScroeBmp = ViewBindings.findChildViewById(rootView, id);
      if (ivDriveScroeBmp == null) {
        break missingId;
      }

      id = R.id.iv_drive_speed_bmp;
      ImageView ivDriveSpeedBmp = ViewBindings.findChildViewById(rootView, id);
      if (ivDriveSpeedBmp == null) {
        break missingId;
      }

      id = R.id.iv_track_map_bmp;
      ImageView ivTrackMapBmp = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackMapBmp == null) {
        break missingId;
      }

      id = R.id.ll_content;
      RelativeLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_drive_elevation;
      RelativeLayout rlDriveElevation = ViewBindings.findChildViewById(rootView, id);
      if (rlDriveElevation == null) {
        break missingId;
      }

      // The cast comes only after all eight lookups succeed. A wrongly rooted layout that also
      // lacks a child therefore reports the missing ID, not a ClassCastException.
      ScrollView rootView_ = (ScrollView) rootView;

      return new TrackDetailSnapshotLayoutBinding((ScrollView) rootView, RlTitleArea,
          ivDriveElevationBmp, ivDrivePropertyBmp, ivDriveScroeBmp, ivDriveSpeedBmp, ivTrackMapBmp,
          llContent, rlDriveElevation, rootView_);
    }
    // Turns the numeric ID into its package:type/entry resource name for the message, for example
    // one ending in id/iv_drive_speed_bmp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
