/*
 * Binds the view_delete_device_pop_layout layout, a ConstraintLayout root with three TextViews for
 * connect help, delete device and device product, plus a plain View named pop_line. inflate
 * creates the tree and passes it to bind. bind finds all four children by id in a fixed order and
 * constructs the binding only when each one exists, throwing with the first missing view's
 * resource name otherwise.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ViewDeleteDevicePopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPopConnectHelp;

  @NonNull
  public final TextView btnPopDeleteDevice;

  @NonNull
  public final TextView btnPopDeviceProduct;

  /**
   * Typed as plain View, so any view type carrying the pop_line id satisfies the lookup and no
   * narrower type is assumed.
   */
  @NonNull
  public final View popLine;

  private ViewDeleteDevicePopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPopConnectHelp, @NonNull TextView btnPopDeleteDevice,
      @NonNull TextView btnPopDeviceProduct, @NonNull View popLine) {
    this.rootView = rootView;
    this.btnPopConnectHelp = btnPopConnectHelp;
    this.btnPopDeleteDevice = btnPopDeleteDevice;
    this.btnPopDeviceProduct = btnPopDeviceProduct;
    this.popLine = popLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeleteDevicePopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeleteDevicePopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater, so attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_delete_device_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeleteDevicePopLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Order is btn_pop_connect_help, btn_pop_delete_device, btn_pop_device_product, pop_line. For
    // example, if the delete button is missing, the search stops at the second lookup and the
    // exception names btn_pop_delete_device.
    missingId: {
      id = R.id.btn_pop_connect_help;
      TextView btnPopConnectHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnPopConnectHelp == null) {
        break missingId;
      }

      id = R.id.btn_pop_delete_device;
      TextView btnPopDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnPopDeleteDevice == null) {
        break missingId;
      }

      id = R.id.btn_pop_device_product;
      TextView btnPopDeviceProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnPopDeviceProduct == null) {
        break missingId;
      }

      id = R.id.pop_line;
      View popLine = ViewBindings.findChildViewById(rootView, id);
      if (popLine == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new ViewDeleteDevicePopLayoutBinding((ConstraintLayout) rootView, btnPopConnectHelp,
          btnPopDeleteDevice, btnPopDeviceProduct, popLine);
    }
    // Resolves the id left by the early break into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
