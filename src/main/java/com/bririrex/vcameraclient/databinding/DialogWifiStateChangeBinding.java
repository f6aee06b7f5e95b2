/*
 * Wraps the dialog_wifi_state_change layout, a LinearLayout with one button and one text view, in
 * a binding with final typed fields. inflate builds the tree, and bind resolves the two children
 * by ID, throwing a NullPointerException that names the first missing one.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogWifiStateChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDialogWifiStaChange;

  @NonNull
  public final TextView tvDlgIov;

  private DialogWifiStateChangeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDialogWifiStaChange, @NonNull TextView tvDlgIov) {
    this.rootView = rootView;
    this.btnDialogWifiStaChange = btnDialogWifiStaChange;
    this.tvDlgIov = tvDlgIov;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiStateChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiStateChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself rather than the parent,
    // which is what bind needs; it is added to the parent by hand only when asked.
    View root = inflater.inflate(R.layout.dialog_wifi_state_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiStateChangeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id still holding that view's ID.
    int id;
    missingId: {
      id = R.id.btn_dialog_wifi_sta_change;
      Button btnDialogWifiStaChange = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogWifiStaChange == null) {
        break missingId;
      }

      // Checked second, so it is reported only when the button was found.
      id = R.id.tv_dlg_iov;
      TextView tvDlgIov = ViewBindings.findChildViewById(rootView, id);
      if (tvDlgIov == null) {
        break missingId;
      }

      // Reached only with both children found; the cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new DialogWifiStateChangeBinding((LinearLayout) rootView, btnDialogWifiStaChange,
          tvDlgIov);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
