/*
 * Binds the dialog_bottom_device_select layout: a RelativeLayout root with a RecyclerView, two tip
 * TextViews and a cancel TextView. inflate creates the tree and bind resolves the four ids in
 * order, then builds an immutable holder for callers to use. A missing id stops bind with an
 * exception naming that id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogBottomDeviceSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind sets no adapter on this RecyclerView, so callers supply one before it shows rows.
   */
  @NonNull
  public final RecyclerView rvDialogBottomDevice;

  @NonNull
  public final TextView tipNoDevice;

  @NonNull
  public final TextView tipNotInclude;

  @NonNull
  public final TextView tvCancel;

  private DialogBottomDeviceSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvDialogBottomDevice, @NonNull TextView tipNoDevice,
      @NonNull TextView tipNotInclude, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.rvDialogBottomDevice = rvDialogBottomDevice;
    this.tipNoDevice = tipNoDevice;
    this.tipNotInclude = tipNotInclude;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only to build the root's LayoutParams. Attaching happens in the separate
    // addView, so bind always receives the inflated RelativeLayout and not the parent.
    View root = inflater.inflate(R.layout.dialog_bottom_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomDeviceSelectBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in field order: the list, then the two tips, then cancel. Only the first
    // one missing is reported.
    missingId: {
      id = R.id.rv_dialog_bottom_device;
      RecyclerView rvDialogBottomDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDialogBottomDevice == null) {
        break missingId;
      }

      id = R.id.tip_no_device;
      TextView tipNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (tipNoDevice == null) {
        break missingId;
      }

      id = R.id.tip_not_include;
      TextView tipNotInclude = ViewBindings.findChildViewById(rootView, id);
      if (tipNotInclude == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all four children are found, and it throws if the
      // inflated root is another type.
      return new DialogBottomDeviceSelectBinding((RelativeLayout) rootView, rvDialogBottomDevice,
          tipNoDevice, tipNotInclude, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
