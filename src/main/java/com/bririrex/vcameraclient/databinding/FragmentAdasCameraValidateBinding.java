/*
 * Wraps the views of the ADAS camera validation layout so callers reach each one through a typed
 * final field instead of repeated lookups. Either inflate overload builds the view tree and hands
 * it to bind. bind resolves thirteen required children by id, reuses the root itself as clRoot,
 * and builds the instance only when every lookup succeeds. The private constructor sets every
 * field once, so a binding stays tied to the tree it was built from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class FragmentAdasCameraValidateBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind passes the same object again as clRoot, so both refer to one
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMediaLayout;

  /**
   * Not found by id: bind casts the root view to fill it, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flMediaOsdBar;

  @NonNull
  public final ImageView ivBackAction;

  @NonNull
  public final ImageView ivInstallGuide;

  @NonNull
  public final ImageView ivScreenSwitch;

  @NonNull
  public final LoadingView lvPlaybackBuffer;

  @NonNull
  public final ImageView mediaSwitchBtn;

  @NonNull
  public final Guideline playerGuideLine;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvBottomTips;

  @NonNull
  public final TextView tvInstallDesc;

  @NonNull
  public final TextView tvInstallationLocation;

  @NonNull
  public final RoundTextView tvValidateFinish;

  /**
   * Only bind calls this, after every view has been found, so no field ever holds null.
   */
  private FragmentAdasCameraValidateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMediaLayout, @NonNull ConstraintLayout clRoot,
      @NonNull FrameLayout flMediaOsdBar, @NonNull ImageView ivBackAction,
      @NonNull ImageView ivInstallGuide, @NonNull ImageView ivScreenSwitch,
      @NonNull LoadingView lvPlaybackBuffer, @NonNull ImageView mediaSwitchBtn,
      @NonNull Guideline playerGuideLine, @NonNull SurfaceView surfaceView,
      @NonNull TextView tvBottomTips, @NonNull TextView tvInstallDesc,
      @NonNull TextView tvInstallationLocation, @NonNull RoundTextView tvValidateFinish) {
    this.rootView = rootView;
    this.clMediaLayout = clMediaLayout;
    this.clRoot = clRoot;
    this.flMediaOsdBar = flMediaOsdBar;
    this.ivBackAction = ivBackAction;
    this.ivInstallGuide = ivInstallGuide;
    this.ivScreenSwitch = ivScreenSwitch;
    this.lvPlaybackBuffer = lvPlaybackBuffer;
    this.mediaSwitchBtn = mediaSwitchBtn;
    this.playerGuideLine = playerGuideLine;
    this.surfaceView = surfaceView;
    this.tvBottomTips = tvBottomTips;
    this.tvInstallDesc = tvInstallDesc;
    this.tvInstallationLocation = tvInstallationLocation;
    this.tvValidateFinish = tvValidateFinish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdasCameraValidateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdasCameraValidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, so inflate returns the
    // layout's own root rather than the parent; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_adas_camera_validate, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdasCameraValidateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // Each step writes its resource id to id before searching, so a break leaves id naming the
    // view that failed.
    missingId: {
      id = R.id.cl_media_layout;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself.
      ConstraintLayout clMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (clMediaLayout == null) {
        break missingId;
      }

      // The root doubles as clRoot; a layout whose root is not a ConstraintLayout fails here with
      // ClassCastException, but only after the first lookup succeeds.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.fl_media_osd_bar;
      FrameLayout flMediaOsdBar = ViewBindings.findChildViewById(rootView, id);
      if (flMediaOsdBar == null) {
        break missingId;
      }

      id = R.id.iv_back_action;
      ImageView ivBackAction = ViewBindings.findChildViewById(rootView, id);
      if (ivBackAction == null) {
        break missingId;
      }

      id = R.id.iv_install_guide;
      ImageView ivInstallGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivInstallGuide == null) {
        break missingId;
      }

      id = R.id.iv_screen_switch;
      ImageView ivScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenSwitch == null) {
        break missingId;
      }

      id = R.id.lv_playback_buffer;
      LoadingView lvPlaybackBuffer = ViewBindings.findChildViewById(rootView, id);
      if (lvPlaybackBuffer == null) {
        break missingId;
      }

      id = R.id.media_switch_btn;
      ImageView mediaSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaSwitchBtn == null) {
        break missingId;
      }

      id = R.id.player_guide_line;
      Guideline playerGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (playerGuideLine == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tips;
      TextView tvBottomTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTips == null) {
        break missingId;
      }

      id = R.id.tv_install_desc;
      TextView tvInstallDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallDesc == null) {
        break missingId;
      }

      id = R.id.tv_installation_location;
      TextView tvInstallationLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallationLocation == null) {
        break missingId;
      }

      id = R.id.tv_validate_finish;
      RoundTextView tvValidateFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvValidateFinish == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new FragmentAdasCameraValidateBinding((ConstraintLayout) rootView, clMediaLayout,
          clRoot, flMediaOsdBar, ivBackAction, ivInstallGuide, ivScreenSwitch, lvPlaybackBuffer,
          mediaSwitchBtn, playerGuideLine, surfaceView, tvBottomTips, tvInstallDesc,
          tvInstallationLocation, tvValidateFinish);
    }
    // Example: if tv_bottom_tips is absent, the nine lookups before it succeed, id holds
    // R.id.tv_bottom_tips, and the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
