/*
 * Binds the player screen layout, exposing its VR, watermark and capture buttons, media control
 * line, map overlay, video surfaces, vertical view, snapshot and background views and a
 * sport-overlay stub as typed fields. Both inflate overloads funnel into bind, which looks up
 * fourteen children by resource ID in the order of the fields and throws as soon as one is
 * missing. The root RelativeLayout is reached both through getRoot and through the root field,
 * which hold the same object.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.player.FrameSurfaceView;
import com.bririrex.app.ui.player.FrameVerticalShowView;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.PlayerFrameLayout;
import com.bririrex.vcameraclient.R;

/** View binding for the player activity layout. */
public final class PlayerActivityLayoutBinding implements ViewBinding {
  /**
   * The same object as the public root field; kept separately so getRoot can satisfy ViewBinding
   * with a RelativeLayout return type.
   */
  @NonNull private final RelativeLayout rootView;

  /** Reset VR view button (portrait). */
  @NonNull
  public final ImageView btnResetVrViewPortrait;

  @NonNull
  public final ImageView btnVrRatio;

  @NonNull
  public final ImageView btnWatermarkPortrait;

  @NonNull
  public final ImageView captureImgId;

  /** Media control line layout for playback controls. */
  @NonNull
  public final MediaCtrlLineLayouter controlSurfaceView;

  /** Map view overlay. */
  @NonNull
  public final FrameMapView mapViewLay;

  @NonNull
  public final PlayerFrameLayout playerFramelayout;

  /** Reset VR view button container (portrait). */
  @NonNull
  public final RelativeLayout rlResetVrPortrait;

  @NonNull
  public final RelativeLayout root;

  /** Sport view overlay stub. */
  @NonNull
  public final ViewStub sportViewLayStub;

  /**
   * Typed as plain View, so the layout may use any view class under this ID without breaking the
   * lookup.
   */
  @NonNull
  public final View surfaceSnapshotLay;

  @NonNull
  public final FrameSurfaceView surfaceViewLay;

  @NonNull
  public final FrameVerticalShowView verticalShowView;

  @NonNull
  public final View viewBg;

  /**
   * Private; only bind calls it, after every child has been found, so no field is ever null.
   */
  private PlayerActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnResetVrViewPortrait, @NonNull ImageView btnVrRatio,
      @NonNull ImageView btnWatermarkPortrait, @NonNull ImageView captureImgId,
      @NonNull MediaCtrlLineLayouter controlSurfaceView, @NonNull FrameMapView mapViewLay,
      @NonNull PlayerFrameLayout playerFramelayout, @NonNull RelativeLayout rlResetVrPortrait,
      @NonNull RelativeLayout root, @NonNull ViewStub sportViewLayStub,
      @NonNull View surfaceSnapshotLay, @NonNull FrameSurfaceView surfaceViewLay,
      @NonNull FrameVerticalShowView verticalShowView, @NonNull View viewBg) {
    this.rootView = rootView;
    this.btnResetVrViewPortrait = btnResetVrViewPortrait;
    this.btnVrRatio = btnVrRatio;
    this.btnWatermarkPortrait = btnWatermarkPortrait;
    this.captureImgId = captureImgId;
    this.controlSurfaceView = controlSurfaceView;
    this.mapViewLay = mapViewLay;
    this.playerFramelayout = playerFramelayout;
    this.rlResetVrPortrait = rlResetVrPortrait;
    this.root = root;
    this.sportViewLayStub = sportViewLayStub;
    this.surfaceSnapshotLay = surfaceSnapshotLay;
    this.surfaceViewLay = surfaceViewLay;
    this.verticalShowView = verticalShowView;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the result has no layout params derived from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards, so bind always receives the layout's own
    // root rather than the parent that inflate would return on attaching. When attachToParent is
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.player_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerActivityLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so on a miss the error path reports
    // exactly the first absent view and skips every remaining one; for example, a missing
    // map_view_lay aborts after four successful lookups.
    missingId: {
      id = R.id.btn_reset_vr_view_portrait;
      ImageView btnResetVrViewPortrait = ViewBindings.findChildViewById(rootView, id);
      if (btnResetVrViewPortrait == null) {
        break missingId;
      }

      id = R.id.btn_vr_ratio;
      ImageView btnVrRatio = ViewBindings.findChildViewById(rootView, id);
      if (btnVrRatio == null) {
        break missingId;
      }

      id = R.id.btn_watermark_portrait;
      ImageView btnWatermarkPortrait = ViewBindings.findChildViewById(rootView, id);
      if (btnWatermarkPortrait == null) {
        break missingId;
      }

      id = R.id.capture_img_id;
      ImageView captureImgId = ViewBindings.findChildViewById(rootView, id);
      if (captureImgId == null) {
        break missingId;
      }

      id = R.id.control_surface_view;
      // The generic lookup casts to the declared type, so a view under this ID that is not a
      // MediaCtrlLineLayouter throws ClassCastException here rather than returning null; the other
      // custom player views behave the same way.
      MediaCtrlLineLayouter controlSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (controlSurfaceView == null) {
        break missingId;
      }

      id = R.id.map_view_lay;
      FrameMapView mapViewLay = ViewBindings.findChildViewById(rootView, id);
      if (mapViewLay == null) {
        break missingId;
      }

      id = R.id.playerFramelayout;
      PlayerFrameLayout playerFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (playerFramelayout == null) {
        break missingId;
      }

      id = R.id.rl_reset_vr_portrait;
      RelativeLayout rlResetVrPortrait = ViewBindings.findChildViewById(rootView, id);
      if (rlResetVrPortrait == null) {
        break missingId;
      }

      // Not a lookup: the root itself fills this slot, and a non-RelativeLayout root throws
      // ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.sport_view_lay_stub;
      // Must be bound before the stub is inflated, because afterwards the stub is gone from the
      // tree, the lookup returns null and bind throws for this ID.
      ViewStub sportViewLayStub = ViewBindings.findChildViewById(rootView, id);
      if (sportViewLayStub == null) {
        break missingId;
      }

      id = R.id.surface_snapshot_lay;
      View surfaceSnapshotLay = ViewBindings.findChildViewById(rootView, id);
      if (surfaceSnapshotLay == null) {
        break missingId;
      }

      id = R.id.surface_view_lay;
      FrameSurfaceView surfaceViewLay = ViewBindings.findChildViewById(rootView, id);
      if (surfaceViewLay == null) {
        break missingId;
      }

      id = R.id.vertical_show_view;
      FrameVerticalShowView verticalShowView = ViewBindings.findChildViewById(rootView, id);
      if (verticalShowView == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      return new PlayerActivityLayoutBinding((RelativeLayout) rootView, btnResetVrViewPortrait,
          btnVrRatio, btnWatermarkPortrait, captureImgId, controlSurfaceView, mapViewLay,
          playerFramelayout, rlResetVrPortrait, root, sportViewLayStub, surfaceSnapshotLay,
          surfaceViewLay, verticalShowView, viewBg);
    }
    // Resolves the ID to its full resource name for the message; the exception type is
    // NullPointerException even though nothing is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
