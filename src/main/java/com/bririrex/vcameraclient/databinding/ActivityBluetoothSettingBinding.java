/*
 * Binds the six child views of the activity_bluetooth_setting layout, whose root is a
 * LinearLayout, to typed fields. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks the views up by id in declaration order and builds the binding only when all
 * six exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityBluetoothSettingBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAppNewVersion;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final RelativeLayout rlVersion;

  @NonNull
  public final TextView tvBleName;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so instances only come from bind after every lookup has succeeded.
   */
  private ActivityBluetoothSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAppNewVersion, @NonNull ImageView ivArrowRight,
      @NonNull RelativeLayout rlVersion, @NonNull TextView tvBleName,
      @NonNull TextView tvDeviceName, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivAppNewVersion = ivAppNewVersion;
    this.ivArrowRight = ivArrowRight;
    this.rlVersion = rlVersion;
    this.tvBleName = tvBleName;
    this.tvDeviceName = tvDeviceName;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is left detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is always false here; a requested attach happens through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bluetooth_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view raises the exception while the root can
    // already sit in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break out of this block leaves id set to the view that
    // was not found.
    missingId: {
      id = R.id.iv_app_new_version;
      ImageView ivAppNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (ivAppNewVersion == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.rl_version;
      RelativeLayout rlVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlVersion == null) {
        break missingId;
      }

      id = R.id.tv_ble_name;
      TextView tvBleName = ViewBindings.findChildViewById(rootView, id);
      if (tvBleName == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Only reached when all six views were found; a root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new ActivityBluetoothSettingBinding((LinearLayout) rootView, ivAppNewVersion,
          ivArrowRight, rlVersion, tvBleName, tvDeviceName, tvVersion);
    }
    // Converts the failing id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
