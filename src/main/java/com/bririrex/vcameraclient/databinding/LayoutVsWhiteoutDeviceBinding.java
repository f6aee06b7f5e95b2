/*
 * Binds the layout_vs_whiteout_device layout and gives typed access to its CameraAnimatorView and
 * its ImageView under a LinearLayout root. Both inflate overloads end in bind. bind confirms that
 * both children exist before building the object, and otherwise throws with the resource name of
 * the first one missing.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CameraAnimatorView;
import com.bririrex.vcameraclient.R;

public final class LayoutVsWhiteoutDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CameraAnimatorView cav;

  @NonNull
  public final ImageView ivWhiteoutDeviceGoToDeviceSearch;

  private LayoutVsWhiteoutDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull CameraAnimatorView cav, @NonNull ImageView ivWhiteoutDeviceGoToDeviceSearch) {
    // All three references come from bind and never change afterwards.
    this.rootView = rootView;
    this.cav = cav;
    this.ivWhiteoutDeviceGoToDeviceSearch = ivWhiteoutDeviceGoToDeviceSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVsWhiteoutDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVsWhiteoutDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vs_whiteout_device, parent, false);
    // The one-argument overload can pass a null parent only because it also passes false; true
    // with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVsWhiteoutDeviceBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookup order is cav, then iv_whiteout_device_go_to_device_search. A break from the second
    // lookup means cav was found and only the image view is missing.
    missingId: {
      id = R.id.cav;
      CameraAnimatorView cav = ViewBindings.findChildViewById(rootView, id);
      if (cav == null) {
        break missingId;
      }

      id = R.id.iv_whiteout_device_go_to_device_search;
      ImageView ivWhiteoutDeviceGoToDeviceSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteoutDeviceGoToDeviceSearch == null) {
        break missingId;
      }

      // Views are passed in constructor-parameter order, so adding a view means extending both the
      // lookup chain and this call.
      return new LayoutVsWhiteoutDeviceBinding((LinearLayout) rootView, cav,
          ivWhiteoutDeviceGoToDeviceSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
