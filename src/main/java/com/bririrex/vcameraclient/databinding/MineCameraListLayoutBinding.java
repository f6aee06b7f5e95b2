/*
 * Binds the single ListView camera_list inside the mine_camera_list_layout LinearLayout root. Both
 * inflate overloads end in bind, which returns a holder only when camera_list is found and
 * otherwise throws a NullPointerException naming it.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class MineCameraListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView cameraList;

  private MineCameraListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ListView cameraList) {
    this.rootView = rootView;
    this.cameraList = cameraList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineCameraListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineCameraListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches with addView only when asked. A null parent with
    // attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.mine_camera_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineCameraListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.camera_list;
      ListView cameraList = ViewBindings.findChildViewById(rootView, id);
      if (cameraList == null) {
        break missingId;
      }

      // Only one ID is checked, so a missing view here always reports camera_list. A root that is
      // not a LinearLayout fails the cast instead.
      return new MineCameraListLayoutBinding((LinearLayout) rootView, cameraList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
