/*
 * Binds the camera_guide_fragment_layout tree, a RelativeLayout root holding five ImageViews, to
 * public final fields. inflate inflates the layout without attaching it to parent, optionally adds
 * it to the parent, and then calls bind. bind checks the five ids one after another; it returns a
 * fully populated binding or throws NullPointerException naming the first id it could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class CameraGuideFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCameraGuide1Bg;

  @NonNull
  public final ImageView ivCameraGuide1BgBg;

  @NonNull
  public final ImageView ivCameraGuide1Camera;

  @NonNull
  public final ImageView ivCameraGuide1DottedLine;

  @NonNull
  public final ImageView ivCameraGuide1Line;

  private CameraGuideFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCameraGuide1Bg, @NonNull ImageView ivCameraGuide1BgBg,
      @NonNull ImageView ivCameraGuide1Camera, @NonNull ImageView ivCameraGuide1DottedLine,
      @NonNull ImageView ivCameraGuide1Line) {
    this.rootView = rootView;
    this.ivCameraGuide1Bg = ivCameraGuide1Bg;
    this.ivCameraGuide1BgBg = ivCameraGuide1BgBg;
    this.ivCameraGuide1Camera = ivCameraGuide1Camera;
    this.ivCameraGuide1DottedLine = ivCameraGuide1DottedLine;
    this.ivCameraGuide1Line = ivCameraGuide1Line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraGuideFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and attachToParent false; nothing is
    // added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraGuideFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from returning parent, so root is always this layout's top view.
    // Any parent still sizes the root's layout params.
    View root = inflater.inflate(R.layout.camera_guide_fragment_layout, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but this branch dereferences it, so a true flag
      // requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraGuideFragmentLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so a missing view can be named in the exception.
    int id;
    // Every required id is assigned to id before its search, so when a break exits the block, id
    // identifies exactly the view that was missing. For example, if only iv_camera_guide_1_line is
    // absent, the first four lookups succeed and the message names iv_camera_guide_1_line.
    missingId: {
      id = R.id.iv_camera_guide_1_bg;
      ImageView ivCameraGuide1Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraGuide1Bg == null) {
        break missingId;
      }

      id = R.id.iv_camera_guide_1_bg_bg;
      ImageView ivCameraGuide1BgBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraGuide1BgBg == null) {
        break missingId;
      }

      id = R.id.iv_camera_guide_1_camera;
      ImageView ivCameraGuide1Camera = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraGuide1Camera == null) {
        break missingId;
      }

      id = R.id.iv_camera_guide_1_dotted_line;
      ImageView ivCameraGuide1DottedLine = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraGuide1DottedLine == null) {
        break missingId;
      }

      id = R.id.iv_camera_guide_1_line;
      ImageView ivCameraGuide1Line = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraGuide1Line == null) {
        break missingId;
      }

      // All five images were found; the root cast throws ClassCastException if the layout root is
      // not a RelativeLayout.
      return new CameraGuideFragmentLayoutBinding((RelativeLayout) rootView, ivCameraGuide1Bg,
          ivCameraGuide1BgBg, ivCameraGuide1Camera, ivCameraGuide1DottedLine, ivCameraGuide1Line);
    }
    // Builds the message from the resource name of the failed id, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
