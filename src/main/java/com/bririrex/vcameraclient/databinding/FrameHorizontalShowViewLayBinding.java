/*
 * Binds the landscape dashboard layout frame_horizontal_show_view_lay to typed fields. inflate
 * builds the view tree and hands it to bind. bind looks up each required child by id, then either
 * returns a binding holding all of them or throws, naming the child it could not find. The
 * vod_area child is wrapped in FrameHorizontalVodAreaViewBinding, so that nested binding's own
 * checks run inside this one. The private constructor sets every field once, and no field is
 * reassigned afterwards, so a binding stays tied to the tree it was built from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VCompassView;
import com.bririrex.app.ui.widget.VMarkerView;
import com.bririrex.app.ui.widget.VSpeedDialView;
import com.bririrex.app.ui.widget.VTrackView;
import com.bririrex.app.ui.widget.ddsport.view2.SportGsensorView;
import com.bririrex.app.ui.widget.dial.LandscapeAverageSpeedCircleView;
import com.bririrex.app.ui.widget.dial.LandscapeCompassDialView;
import com.bririrex.app.ui.widget.dial.LandscapeDriveSpeedDialView;
import com.bririrex.app.ui.widget.dial.LandscapeMaxSpeedCircleView;
import com.bririrex.vcameraclient.R;

public final class FrameHorizontalShowViewLayBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; the public root field further down holds
   * the same object, cast from rootView in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout averageMaxSpedLayout;

  @NonNull
  public final LandscapeMaxSpeedCircleView averageMaxSpeedCircleView;

  @NonNull
  public final LandscapeAverageSpeedCircleView averageSpeedCircleView;

  @NonNull
  public final VCompassView bottomLeftView;

  @NonNull
  public final VSpeedDialView bottomRightView;

  @NonNull
  public final LandscapeCompassDialView compassDialView;

  @NonNull
  public final LandscapeDriveSpeedDialView driveSpeedView;

  @NonNull
  public final ImageView gpsStatusIv;

  @NonNull
  public final VMarkerView markerView;

  @NonNull
  public final ImageView mediaSwitchBtn;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final SportGsensorView sensorDialView;

  @NonNull
  public final FrameLayout topRightView;

  @NonNull
  public final VTrackView trackView;

  /**
   * A nested binding rather than a raw view, so callers reach the views inside the vod_area child
   * through its fields.
   */
  @NonNull
  public final FrameHorizontalVodAreaViewBinding vodArea;

  /**
   * Private, so instances come only from bind, which has already resolved every argument by the
   * time it calls this.
   */
  private FrameHorizontalShowViewLayBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout averageMaxSpedLayout,
      @NonNull LandscapeMaxSpeedCircleView averageMaxSpeedCircleView,
      @NonNull LandscapeAverageSpeedCircleView averageSpeedCircleView,
      @NonNull VCompassView bottomLeftView, @NonNull VSpeedDialView bottomRightView,
      @NonNull LandscapeCompassDialView compassDialView,
      @NonNull LandscapeDriveSpeedDialView driveSpeedView, @NonNull ImageView gpsStatusIv,
      @NonNull VMarkerView markerView, @NonNull ImageView mediaSwitchBtn,
      @NonNull RelativeLayout root, @NonNull SportGsensorView sensorDialView,
      @NonNull FrameLayout topRightView, @NonNull VTrackView trackView,
      @NonNull FrameHorizontalVodAreaViewBinding vodArea) {
    this.rootView = rootView;
    this.averageMaxSpedLayout = averageMaxSpedLayout;
    this.averageMaxSpeedCircleView = averageMaxSpeedCircleView;
    this.averageSpeedCircleView = averageSpeedCircleView;
    this.bottomLeftView = bottomLeftView;
    this.bottomRightView = bottomRightView;
    this.compassDialView = compassDialView;
    this.driveSpeedView = driveSpeedView;
    this.gpsStatusIv = gpsStatusIv;
    this.markerView = markerView;
    this.mediaSwitchBtn = mediaSwitchBtn;
    this.root = root;
    this.sensorDialView = sensorDialView;
    this.topRightView = topRightView;
    this.trackView = trackView;
    this.vodArea = vodArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHorizontalShowViewLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHorizontalShowViewLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed here so it can supply the root's layout params, while attaching
    // is left to the addView below. When attachToParent is true, parent must not be null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.frame_horizontal_show_view_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHorizontalShowViewLayBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each lookup stores its id in id before searching, and a null result breaks out of this
    // block. The break skips the return and falls through to the throw, which reads the last id
    // stored. Example: if gps_status_iv and track_view are both absent, gps_status_iv is checked
    // first, so the message names it.
    missingId: {
      id = R.id.average_max_sped_layout;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the id; the assignment then casts the result to the declared widget type.
      LinearLayout averageMaxSpedLayout = ViewBindings.findChildViewById(rootView, id);
      if (averageMaxSpedLayout == null) {
        break missingId;
      }

      id = R.id.average_max_speed_circle_view;
      LandscapeMaxSpeedCircleView averageMaxSpeedCircleView = ViewBindings.findChildViewById(rootView, id);
      if (averageMaxSpeedCircleView == null) {
        break missingId;
      }

      id = R.id.average_speed_circle_view;
      LandscapeAverageSpeedCircleView averageSpeedCircleView = ViewBindings.findChildViewById(rootView, id);
      if (averageSpeedCircleView == null) {
        break missingId;
      }

      id = R.id.bottom_left_view;
      VCompassView bottomLeftView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftView == null) {
        break missingId;
      }

      id = R.id.bottom_right_view;
      VSpeedDialView bottomRightView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightView == null) {
        break missingId;
      }

      id = R.id.compass_dial_view;
      LandscapeCompassDialView compassDialView = ViewBindings.findChildViewById(rootView, id);
      if (compassDialView == null) {
        break missingId;
      }

      id = R.id.drive_speed_view;
      LandscapeDriveSpeedDialView driveSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (driveSpeedView == null) {
        break missingId;
      }

      id = R.id.gps_status_iv;
      ImageView gpsStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (gpsStatusIv == null) {
        break missingId;
      }

      id = R.id.marker_view;
      VMarkerView markerView = ViewBindings.findChildViewById(rootView, id);
      if (markerView == null) {
        break missingId;
      }

      id = R.id.media_switch_btn;
      ImageView mediaSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaSwitchBtn == null) {
        break missingId;
      }

      // No lookup here, and id keeps its last value. If the layout's top element is not a
      // RelativeLayout, this cast throws ClassCastException instead of the missing-view exception.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.sensor_dial_view;
      SportGsensorView sensorDialView = ViewBindings.findChildViewById(rootView, id);
      if (sensorDialView == null) {
        break missingId;
      }

      id = R.id.top_right_view;
      FrameLayout topRightView = ViewBindings.findChildViewById(rootView, id);
      if (topRightView == null) {
        break missingId;
      }

      id = R.id.track_view;
      VTrackView trackView = ViewBindings.findChildViewById(rootView, id);
      if (trackView == null) {
        break missingId;
      }

      id = R.id.vod_area;
      View vodArea = ViewBindings.findChildViewById(rootView, id);
      if (vodArea == null) {
        break missingId;
      }
      // If vod_area lacks one of its own required children, this call throws with that child's id.
      // The error can therefore name an id from the nested layout rather than one checked in this
      // method.
      FrameHorizontalVodAreaViewBinding binding_vodArea = FrameHorizontalVodAreaViewBinding.bind(vodArea);

      return new FrameHorizontalShowViewLayBinding((RelativeLayout) rootView, averageMaxSpedLayout,
          averageMaxSpeedCircleView, averageSpeedCircleView, bottomLeftView, bottomRightView,
          compassDialView, driveSpeedView, gpsStatusIv, markerView, mediaSwitchBtn, root,
          sensorDialView, topRightView, trackView, binding_vodArea);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
