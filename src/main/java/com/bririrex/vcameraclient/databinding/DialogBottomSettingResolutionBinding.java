/*
 * Binds the dialog_bottom_setting_resolution layout, which holds a close ImageView, a header
 * LinearLayout and a RidingResolutionView under a ConstraintLayout root. inflate creates the tree
 * and hands it to bind, which finds the three children in order before building the holder. A
 * missing child makes bind throw with that child's resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.RidingResolutionView;
import com.bririrex.vcameraclient.R;

public final class DialogBottomSettingResolutionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This id has the same name as the close icon in the BLE search dialog binding. Each bind
   * searches only its own rootView, so the shared name does not mix up the two dialogs.
   */
  @NonNull
  public final ImageView ivSearchBleDeviceClose;

  @NonNull
  public final LinearLayout llResolutionHeader;

  /**
   * RidingResolutionView is the app's own widget type. The assignment in bind casts to it, so the
   * layout must declare that class under rrv_ride_control.
   */
  @NonNull
  public final RidingResolutionView rrvRideControl;

  private DialogBottomSettingResolutionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSearchBleDeviceClose, @NonNull LinearLayout llResolutionHeader,
      @NonNull RidingResolutionView rrvRideControl) {
    this.rootView = rootView;
    this.ivSearchBleDeviceClose = ivSearchBleDeviceClose;
    this.llResolutionHeader = llResolutionHeader;
    this.rrvRideControl = rrvRideControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSettingResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSettingResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_setting_resolution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSettingResolutionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is close icon, header, then the resolution view. With the first two present
      // and rrv_ride_control absent, the exception names rrv_ride_control.
      id = R.id.iv_search_ble_device_close;
      ImageView ivSearchBleDeviceClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchBleDeviceClose == null) {
        break missingId;
      }

      id = R.id.ll_resolution_header;
      LinearLayout llResolutionHeader = ViewBindings.findChildViewById(rootView, id);
      if (llResolutionHeader == null) {
        break missingId;
      }

      id = R.id.rrv_ride_control;
      RidingResolutionView rrvRideControl = ViewBindings.findChildViewById(rootView, id);
      if (rrvRideControl == null) {
        break missingId;
      }

      // This cast is the last check bind makes. A root that is not a ConstraintLayout throws here
      // rather than in a lookup.
      return new DialogBottomSettingResolutionBinding((ConstraintLayout) rootView,
          ivSearchBleDeviceClose, llResolutionHeader, rrvRideControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
