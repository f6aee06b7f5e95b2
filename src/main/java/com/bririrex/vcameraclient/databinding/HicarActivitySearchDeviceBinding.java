/*
 * Binds one inflated layout by locating five required descendant views under a LinearLayout root
 * and storing them in final fields. Inflate feeds the root to bind, and bind either builds the
 * instance through the private constructor or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class HicarActivitySearchDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnImg;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ListView lvDeviceWifi;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmpty2;

  private HicarActivitySearchDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnImg, @NonNull LinearLayout layoutEmpty, @NonNull ListView lvDeviceWifi,
      @NonNull TextView tvEmpty, @NonNull TextView tvEmpty2) {
    this.rootView = rootView;
    this.btnImg = btnImg;
    this.layoutEmpty = layoutEmpty;
    this.lvDeviceWifi = lvDeviceWifi;
    this.tvEmpty = tvEmpty;
    this.tvEmpty2 = tvEmpty2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here. Attaching is done by addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.hicar_activity_search_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarActivitySearchDeviceBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_img;
      ImageView btnImg = ViewBindings.findChildViewById(rootView, id);
      if (btnImg == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.lv_device_wifi;
      // Assigned as a ListView, so a view found under this id with another class makes this
      // assignment throw ClassCastException.
      ListView lvDeviceWifi = ViewBindings.findChildViewById(rootView, id);
      if (lvDeviceWifi == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty2;
      TextView tvEmpty2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty2 == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new HicarActivitySearchDeviceBinding((LinearLayout) rootView, btnImg, layoutEmpty,
          lvDeviceWifi, tvEmpty, tvEmpty2);
    }
    // Example: if only tv_empty2 is absent, the four lookups before it succeed, id stays at
    // R.id.tv_empty2, and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
