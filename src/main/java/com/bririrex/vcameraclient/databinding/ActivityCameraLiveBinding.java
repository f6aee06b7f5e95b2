/*
 * Maps the activity_camera_live layout onto eleven typed child fields under a LinearLayout root:
 * seven TextViews, an ImageView, a FrameLayout, a LinearLayout and a RelativeLayout. inflate turns
 * that layout into a view tree and passes its root to bind, which resolves every child by ID in a
 * fixed order and builds an instance only when all are found. Fields are final and filled once in
 * the private constructor, so a binding never changes which views it points to.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityCameraLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is a direct handle on one child of the inflated tree; it is set only after
   * bind found that child, so none is ever null.
   */
  @NonNull
  public final TextView btnBackConnectDevice;

  @NonNull
  public final TextView btnLiveMenu;

  @NonNull
  public final TextView btnLivePlayback;

  @NonNull
  public final TextView btnPlayliveVideoEvent;

  @NonNull
  public final TextView btnSnapshotEvent;

  @NonNull
  public final TextView btnUrgentEvent;

  @NonNull
  public final FrameLayout flCameraContainer;

  @NonNull
  public final ImageView ivHasNewUrgent;

  @NonNull
  public final LinearLayout llTabLayout;

  @NonNull
  public final RelativeLayout rlTitleLayout;

  @NonNull
  public final TextView tvLiveTitle;

  /**
   * Takes the views in the same order bind resolves them; bind is the only caller.
   */
  private ActivityCameraLiveBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBackConnectDevice, @NonNull TextView btnLiveMenu,
      @NonNull TextView btnLivePlayback, @NonNull TextView btnPlayliveVideoEvent,
      @NonNull TextView btnSnapshotEvent, @NonNull TextView btnUrgentEvent,
      @NonNull FrameLayout flCameraContainer, @NonNull ImageView ivHasNewUrgent,
      @NonNull LinearLayout llTabLayout, @NonNull RelativeLayout rlTitleLayout,
      @NonNull TextView tvLiveTitle) {
    this.rootView = rootView;
    this.btnBackConnectDevice = btnBackConnectDevice;
    this.btnLiveMenu = btnLiveMenu;
    this.btnLivePlayback = btnLivePlayback;
    this.btnPlayliveVideoEvent = btnPlayliveVideoEvent;
    this.btnSnapshotEvent = btnSnapshotEvent;
    this.btnUrgentEvent = btnUrgentEvent;
    this.flCameraContainer = flCameraContainer;
    this.ivHasNewUrgent = ivHasNewUrgent;
    this.llTabLayout = llTabLayout;
    this.rlTitleLayout = rlTitleLayout;
    this.tvLiveTitle = tvLiveTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root has no container to take layout params from and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own root rather than the
    // parent, which bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_camera_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraLiveBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_back_connect_device;
      // findChildViewById searches the root's descendants, so an ID set on the root itself would
      // not match, and a root that is not a ViewGroup fails on this first lookup.
      TextView btnBackConnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnBackConnectDevice == null) {
        break missingId;
      }

      id = R.id.btn_live_menu;
      TextView btnLiveMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnLiveMenu == null) {
        break missingId;
      }

      id = R.id.btn_live_playback;
      TextView btnLivePlayback = ViewBindings.findChildViewById(rootView, id);
      if (btnLivePlayback == null) {
        break missingId;
      }

      id = R.id.btn_playlive_video_event;
      TextView btnPlayliveVideoEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayliveVideoEvent == null) {
        break missingId;
      }

      id = R.id.btn_snapshot_event;
      TextView btnSnapshotEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnSnapshotEvent == null) {
        break missingId;
      }

      id = R.id.btn_urgent_event;
      TextView btnUrgentEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnUrgentEvent == null) {
        break missingId;
      }

      id = R.id.fl_camera_container;
      FrameLayout flCameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCameraContainer == null) {
        break missingId;
      }

      id = R.id.iv_has_new_urgent;
      ImageView ivHasNewUrgent = ViewBindings.findChildViewById(rootView, id);
      if (ivHasNewUrgent == null) {
        break missingId;
      }

      id = R.id.ll_tab_layout;
      LinearLayout llTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTabLayout == null) {
        break missingId;
      }

      id = R.id.rl_title_layout;
      RelativeLayout rlTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_live_title;
      TextView tvLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException even
      // after all children were found.
      return new ActivityCameraLiveBinding((LinearLayout) rootView, btnBackConnectDevice,
          btnLiveMenu, btnLivePlayback, btnPlayliveVideoEvent, btnSnapshotEvent, btnUrgentEvent,
          flCameraContainer, ivHasNewUrgent, llTabLayout, rlTitleLayout, tvLiveTitle);
    }
    // id holds whichever lookup failed; e.g. if the first five are found and btn_urgent_event is
    // absent, id is R.id.btn_urgent_event and its resource name, of the form
    // package:id/btn_urgent_event, ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
