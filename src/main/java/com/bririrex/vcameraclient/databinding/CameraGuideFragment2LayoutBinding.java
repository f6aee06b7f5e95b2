/*
 * Binds the camera_guide_fragment_2_layout tree, a RelativeLayout root with one FrameLayout and
 * one ImageView, to final fields. inflate creates the tree and delegates to bind. bind looks up
 * both ids and throws on the first one not found, so a returned binding has neither field null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class CameraGuideFragment2LayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a FrameLayout, so the view with id iv_camera_guide_2_bg must be a FrameLayout or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout ivCameraGuide2Bg;

  @NonNull
  public final ImageView ivShapeCameraGuideClickConnect;

  private CameraGuideFragment2LayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout ivCameraGuide2Bg, @NonNull ImageView ivShapeCameraGuideClickConnect) {
    this.rootView = rootView;
    this.ivCameraGuide2Bg = ivCameraGuide2Bg;
    this.ivShapeCameraGuideClickConnect = ivShapeCameraGuideClickConnect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraGuideFragment2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraGuideFragment2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, not parent. Attaching, if
    // requested, is done by the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_guide_fragment_2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraGuideFragment2LayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so a missing view can be named in the exception.
    int id;
    // A lookup that returns null breaks here with id still holding the missing resource. For
    // example, if only iv_shape_camera_guide_click_connect is absent, the first lookup succeeds
    // and the message names that second id.
    missingId: {
      id = R.id.iv_camera_guide_2_bg;
      FrameLayout ivCameraGuide2Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraGuide2Bg == null) {
        break missingId;
      }

      id = R.id.iv_shape_camera_guide_click_connect;
      ImageView ivShapeCameraGuideClickConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivShapeCameraGuideClickConnect == null) {
        break missingId;
      }

      // The cast requires the root handed to bind to be a RelativeLayout.
      return new CameraGuideFragment2LayoutBinding((RelativeLayout) rootView, ivCameraGuide2Bg,
          ivShapeCameraGuideClickConnect);
    }
    // The resource name is resolved only on failure, so a successful bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
