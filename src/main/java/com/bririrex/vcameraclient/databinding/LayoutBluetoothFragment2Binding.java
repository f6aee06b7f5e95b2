/*
 * Binds the second Bluetooth fragment layout, a RelativeLayout root holding one required
 * FrameLayout child. inflate creates the view tree and hands it to bind. bind finds the child by
 * id and builds the binding, or throws a NullPointerException naming the id when the child is
 * absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutBluetoothFragment2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout ivCameraGuide2Bg;

  private LayoutBluetoothFragment2Binding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout ivCameraGuide2Bg) {
    this.rootView = rootView;
    this.ivCameraGuide2Bg = ivCameraGuide2Bg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBluetoothFragment2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBluetoothFragment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, using the parent only for layout params; if attachToParent is
    // true, the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_bluetooth_fragment2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBluetoothFragment2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // With a single lookup, the only id a break can report is iv_camera_guide_2_bg.
    missingId: {
      id = R.id.iv_camera_guide_2_bg;
      FrameLayout ivCameraGuide2Bg = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraGuide2Bg == null) {
        break missingId;
      }

      return new LayoutBluetoothFragment2Binding((RelativeLayout) rootView, ivCameraGuide2Bg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
