/*
 * Binds the preview interface setting layout, exposing its ConstraintLayout root, one plain View,
 * five ImageViews and two TextViews as final fields. Every instance comes from bind. bind looks
 * each child up by id in a fixed order and either returns a fully populated holder or throws,
 * naming the first id it could not find. The inflate overloads only create the view tree from the
 * layout resource and forward it to bind, attaching it to a parent first when asked. Holding the
 * references means later code reaches these eight views without searching the tree again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutPreviewInterfaceSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class at this id satisfies the lookup. The other seven fields
   * each require their declared subclass, and a mismatch throws ClassCastException during bind.
   */
  @NonNull
  public final View cameraPositionView;

  @NonNull
  public final ImageView ivCameraPositionSettingBack;

  @NonNull
  public final ImageView ivCameraSettingDown;

  @NonNull
  public final ImageView ivCameraSettingHand;

  @NonNull
  public final ImageView ivCameraSettingUp;

  @NonNull
  public final ImageView ivSwitchFrontBack;

  @NonNull
  public final TextView tvSwitchLeftRight;

  @NonNull
  public final TextView tvSwitchUpDown;

  private LayoutPreviewInterfaceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View cameraPositionView, @NonNull ImageView ivCameraPositionSettingBack,
      @NonNull ImageView ivCameraSettingDown, @NonNull ImageView ivCameraSettingHand,
      @NonNull ImageView ivCameraSettingUp, @NonNull ImageView ivSwitchFrontBack,
      @NonNull TextView tvSwitchLeftRight, @NonNull TextView tvSwitchUpDown) {
    this.rootView = rootView;
    this.cameraPositionView = cameraPositionView;
    this.ivCameraPositionSettingBack = ivCameraPositionSettingBack;
    this.ivCameraSettingDown = ivCameraSettingDown;
    this.ivCameraSettingHand = ivCameraSettingHand;
    this.ivCameraSettingUp = ivCameraSettingUp;
    this.ivSwitchFrontBack = ivSwitchFrontBack;
    this.tvSwitchLeftRight = tvSwitchLeftRight;
    this.tvSwitchUpDown = tvSwitchUpDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreviewInterfaceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPreviewInterfaceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater derive layout params from
    // that parent. The root returned is still the layout's own top view, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.layout_preview_interface_setting, parent, false);
    // Attaching happens only after inflation, so the same bind path runs whether or not a parent
    // is supplied.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPreviewInterfaceSettingBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in the order written here and stop at the first null. If both
      // iv_camera_setting_up and tv_switch_up_down are absent, the exception names
      // iv_camera_setting_up, and tv_switch_up_down is never searched.
      id = R.id.camera_position_view;
      View cameraPositionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPositionView == null) {
        break missingId;
      }

      id = R.id.iv_camera_position_setting_back;
      ImageView ivCameraPositionSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraPositionSettingBack == null) {
        break missingId;
      }

      id = R.id.iv_camera_setting_down;
      ImageView ivCameraSettingDown = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSettingDown == null) {
        break missingId;
      }

      id = R.id.iv_camera_setting_hand;
      ImageView ivCameraSettingHand = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSettingHand == null) {
        break missingId;
      }

      id = R.id.iv_camera_setting_up;
      ImageView ivCameraSettingUp = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSettingUp == null) {
        break missingId;
      }

      id = R.id.iv_switch_front_back;
      ImageView ivSwitchFrontBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchFrontBack == null) {
        break missingId;
      }

      id = R.id.tv_switch_left_right;
      TextView tvSwitchLeftRight = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchLeftRight == null) {
        break missingId;
      }

      id = R.id.tv_switch_up_down;
      TextView tvSwitchUpDown = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchUpDown == null) {
        break missingId;
      }

      // The constructor is reached only when all eight lookups succeeded. The cast requires the
      // layout's top element to be a ConstraintLayout, or ClassCastException follows.
      return new LayoutPreviewInterfaceSettingBinding((ConstraintLayout) rootView,
          cameraPositionView, ivCameraPositionSettingBack, ivCameraSettingDown, ivCameraSettingHand,
          ivCameraSettingUp, ivSwitchFrontBack, tvSwitchLeftRight, tvSwitchUpDown);
    }
    // This is reached only through a break, so id still holds the child that failed.
    // getResourceName turns that integer into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
