/*
 * Binds the item_sub_bind_device layout, a ConstraintLayout row with a CheckBox and a TextView for
 * a device name. inflate creates the tree and hands it to bind, which resolves both children by ID
 * in that order. bind throws a NullPointerException naming the first one absent, and a binding is
 * only constructed when both are found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemSubBindDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbDevice;

  @NonNull
  public final TextView tvDeviceName;

  private ItemSubBindDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbDevice,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.cbDevice = cbDevice;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubBindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubBindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attachment happens below so the inflater returns
    // this layout's root, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_sub_bind_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubBindDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If cb_device is missing, the block exits with id still set to R.id.cb_device, and
    // tv_device_name is not searched.
    missingId: {
      id = R.id.cb_device;
      CheckBox cbDevice = ViewBindings.findChildViewById(rootView, id);
      if (cbDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemSubBindDeviceBinding((ConstraintLayout) rootView, cbDevice, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
