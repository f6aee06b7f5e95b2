/*
 * Maps the fence-detail layout to ten typed view fields plus its LinearLayout root. Callers either
 * use inflate to build the tree from the layout resource or bind to wrap a tree inflated
 * elsewhere; both paths end in bind, which resolves each child by id in a fixed order and passes
 * them all to the private constructor. A binding is only returned whole: if any child is absent no
 * object is built, and a NullPointerException names the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class ActivityFenceDetailBinding implements ViewBinding {
  /**
   * Held as the already-cast LinearLayout and returned by getRoot, so callers get the concrete
   * type without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddressDetail;

  @NonNull
  public final TextView tvAddressRange;

  @NonNull
  public final TextView tvLableAddress;

  @NonNull
  public final TextView tvLableDevice;

  @NonNull
  public final TextView tvLableTime;

  @NonNull
  public final TextView tvLableType;

  @NonNull
  public final TextView tvValueDevice;

  @NonNull
  public final TextView tvValueTime;

  @NonNull
  public final TextView tvValueType;

  /**
   * Typed as the app's VMapView, so the layout entry with this id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VMapView vmapview;

  private ActivityFenceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAddressDetail, @NonNull TextView tvAddressRange,
      @NonNull TextView tvLableAddress, @NonNull TextView tvLableDevice,
      @NonNull TextView tvLableTime, @NonNull TextView tvLableType,
      @NonNull TextView tvValueDevice, @NonNull TextView tvValueTime, @NonNull TextView tvValueType,
      @NonNull VMapView vmapview) {
    // Every field is final and set once here, so a binding's view references never change after
    // bind returns.
    this.rootView = rootView;
    this.tvAddressDetail = tvAddressDetail;
    this.tvAddressRange = tvAddressRange;
    this.tvLableAddress = tvLableAddress;
    this.tvLableDevice = tvLableDevice;
    this.tvLableTime = tvLableTime;
    this.tvLableType = tvLableType;
    this.tvValueDevice = tvValueDevice;
    this.tvValueTime = tvValueTime;
    this.tvValueType = tvValueType;
    this.vmapview = vmapview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFenceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFenceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only after inflation, and only when attachToParent is set,
    // so bind always receives the layout's own top view whichever overload is used.
    View root = inflater.inflate(R.layout.activity_fence_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFenceDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The lookups run in the order below. If both tv_lable_time and vmapview are missing, the
    // break happens at tv_lable_time, so id still holds that value and its name is the one in the
    // message.
    missingId: {
      id = R.id.tv_address_detail;
      TextView tvAddressDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressDetail == null) {
        break missingId;
      }

      id = R.id.tv_address_range;
      TextView tvAddressRange = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressRange == null) {
        break missingId;
      }

      id = R.id.tv_lable_address;
      TextView tvLableAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvLableAddress == null) {
        break missingId;
      }

      id = R.id.tv_lable_device;
      TextView tvLableDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvLableDevice == null) {
        break missingId;
      }

      id = R.id.tv_lable_time;
      TextView tvLableTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLableTime == null) {
        break missingId;
      }

      id = R.id.tv_lable_type;
      TextView tvLableType = ViewBindings.findChildViewById(rootView, id);
      if (tvLableType == null) {
        break missingId;
      }

      id = R.id.tv_value_device;
      TextView tvValueDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvValueDevice == null) {
        break missingId;
      }

      id = R.id.tv_value_time;
      TextView tvValueTime = ViewBindings.findChildViewById(rootView, id);
      if (tvValueTime == null) {
        break missingId;
      }

      id = R.id.tv_value_type;
      TextView tvValueType = ViewBindings.findChildViewById(rootView, id);
      if (tvValueType == null) {
        break missingId;
      }

      id = R.id.vmapview;
      // findChildViewById's result is generic, so the VMapView type is checked only when it is
      // assigned here, not by the lookup itself.
      VMapView vmapview = ViewBindings.findChildViewById(rootView, id);
      if (vmapview == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here, after all child lookups have already passed.
      return new ActivityFenceDetailBinding((LinearLayout) rootView, tvAddressDetail,
          tvAddressRange, tvLableAddress, tvLableDevice, tvLableTime, tvLableType, tvValueDevice,
          tvValueTime, tvValueType, vmapview);
    }
    // The message is built from the resource name rather than the raw int, so it stays readable
    // across builds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
