/*
 * Binds the dialog_bottom_search_ble_device layout: a ConstraintLayout root holding an inner
 * ConstraintLayout, a close ImageView, a RecyclerView and two TextViews. inflate builds the tree
 * and calls bind, which looks up the five ids in order and fails on the first missing one. The
 * resulting holder gives callers direct field access, so no further id lookups are needed.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogBottomSearchBleDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clContainer is a separate ConstraintLayout found under the root by id. It is not the same
   * object as rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivSearchBleDeviceClose;

  @NonNull
  public final RecyclerView rvSearchBleDevice;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  private DialogBottomSearchBleDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivSearchBleDeviceClose,
      @NonNull RecyclerView rvSearchBleDevice, @NonNull TextView tvHint,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivSearchBleDeviceClose = ivSearchBleDeviceClose;
    this.rvSearchBleDevice = rvSearchBleDevice;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSearchBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
    // container, if one is needed, after setting LayoutParams itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSearchBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_search_ble_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSearchBleDeviceBinding bind(@NonNull View rootView) {
    int id;
    // For example, if cl_container and iv_search_ble_device_close are found but
    // rv_search_ble_device is not, id still holds rv_search_ble_device when the break jumps to the
    // throw, so the message names the list.
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.iv_search_ble_device_close;
      ImageView ivSearchBleDeviceClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchBleDeviceClose == null) {
        break missingId;
      }

      id = R.id.rv_search_ble_device;
      RecyclerView rvSearchBleDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchBleDevice == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every argument passed here is non-null at this point, which matches the @NonNull contract
      // on the public fields.
      return new DialogBottomSearchBleDeviceBinding((ConstraintLayout) rootView, clContainer,
          ivSearchBleDeviceClose, rvSearchBleDevice, tvHint, tvTitle);
    }
    // The id is resolved through rootView's resources, so the name comes from the same resources
    // that inflated the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
