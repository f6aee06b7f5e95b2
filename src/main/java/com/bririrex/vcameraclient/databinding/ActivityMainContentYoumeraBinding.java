/*
 * Binds activity_main_content_youmera, a RelativeLayout root holding two required ImageViews found
 * by id. inflate builds the tree and hands it to bind, which either returns a complete binding or
 * throws.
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

public final class ActivityMainContentYoumeraBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIntoDeviceAlbum;

  @NonNull
  public final ImageView ivIntoDeviceSetting;

  private ActivityMainContentYoumeraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIntoDeviceAlbum, @NonNull ImageView ivIntoDeviceSetting) {
    this.rootView = rootView;
    this.ivIntoDeviceAlbum = ivIntoDeviceAlbum;
    this.ivIntoDeviceSetting = ivIntoDeviceSetting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainContentYoumeraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainContentYoumeraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout params here. Attaching happens separately
    // below, so the binding always wraps the inflated root and not parent.
    View root = inflater.inflate(R.layout.activity_main_content_youmera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainContentYoumeraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order only matters for the error: if both images are missing, only the album id is
      // reported.
      id = R.id.iv_into_device_album;
      ImageView ivIntoDeviceAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivIntoDeviceAlbum == null) {
        break missingId;
      }

      id = R.id.iv_into_device_setting;
      // Like every lookup, this one searches the root's children, so the same id on the root
      // RelativeLayout would still count as missing.
      ImageView ivIntoDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivIntoDeviceSetting == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityMainContentYoumeraBinding((RelativeLayout) rootView, ivIntoDeviceAlbum,
          ivIntoDeviceSetting);
    }
    // id holds whichever lookup ran last, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
