/*
 * Binds the item_search_ble_device layout: an image and two text views under a ConstraintLayout
 * root. bind resolves the three children in order, image first, and only then builds the binding.
 * inflate produces the root and defers to bind, so every route to an instance goes through the
 * same checks.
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

public final class ItemSearchBleDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSearchBleDevice;

  @NonNull
  public final TextView tvDeviceBleName;

  @NonNull
  public final TextView tvMate;

  private ItemSearchBleDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSearchBleDevice, @NonNull TextView tvDeviceBleName,
      @NonNull TextView tvMate) {
    this.rootView = rootView;
    this.ivSearchBleDevice = ivSearchBleDevice;
    this.tvDeviceBleName = tvDeviceBleName;
    this.tvMate = tvMate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): nothing is attached, and the caller must add
    // getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_ble_device, parent, false);
    // The flag is applied by hand after inflation, so bind always receives the item root rather
    // than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBleDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_search_ble_device;
      ImageView ivSearchBleDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchBleDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_ble_name;
      TextView tvDeviceBleName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBleName == null) {
        break missingId;
      }

      // This is the last of three lookups; if only this view is missing, the exception names
      // tv_mate even though the first two were found.
      id = R.id.tv_mate;
      TextView tvMate = ViewBindings.findChildViewById(rootView, id);
      if (tvMate == null) {
        break missingId;
      }

      return new ItemSearchBleDeviceBinding((ConstraintLayout) rootView, ivSearchBleDevice,
          tvDeviceBleName, tvMate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
