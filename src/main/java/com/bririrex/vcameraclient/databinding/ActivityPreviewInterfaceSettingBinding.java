/*
 * Binds the activity_preview_interface_setting layout's SurfaceView and its
 * PreviewInterfaceSettingView to final fields under a ConstraintLayout root. inflate creates the
 * tree and passes its root to bind, which requires both ids and throws naming the first one it
 * cannot find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.PreviewInterfaceSettingView;
import com.bririrex.vcameraclient.R;

public final class ActivityPreviewInterfaceSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewInterfaceSettingView cameraPreviewInterfaceSettingView;

  /**
   * Only the SurfaceView reference is held; this class does nothing with its drawing surface.
   */
  @NonNull
  public final SurfaceView svCameraPreviewInterface;

  private ActivityPreviewInterfaceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewInterfaceSettingView cameraPreviewInterfaceSettingView,
      @NonNull SurfaceView svCameraPreviewInterface) {
    this.rootView = rootView;
    this.cameraPreviewInterfaceSettingView = cameraPreviewInterfaceSettingView;
    this.svCameraPreviewInterface = svCameraPreviewInterface;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewInterfaceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewInterfaceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here; the layout root, not the parent, goes to
    // bind.
    View root = inflater.inflate(R.layout.activity_preview_interface_setting, parent, false);
    // parent is dereferenced when attachToParent is true, so a null parent is only valid with
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewInterfaceSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // camera_preview_interface_setting_view is checked first, so if both views are missing the
    // exception names that id.
    missingId: {
      id = R.id.camera_preview_interface_setting_view;
      PreviewInterfaceSettingView cameraPreviewInterfaceSettingView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewInterfaceSettingView == null) {
        break missingId;
      }

      id = R.id.sv_camera_preview_interface;
      SurfaceView svCameraPreviewInterface = ViewBindings.findChildViewById(rootView, id);
      if (svCameraPreviewInterface == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's ConstraintLayout root; nothing checks its
      // type before this point.
      return new ActivityPreviewInterfaceSettingBinding((ConstraintLayout) rootView,
          cameraPreviewInterfaceSettingView, svCameraPreviewInterface);
    }
    // getResourceName gives the readable name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
