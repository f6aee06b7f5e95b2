/*
 * Binds the device-select setting item: a LinearLayout root with a name TextView. bind exposes the
 * root twice, through getRoot and through deviceAboutLayout, because that field is the same object
 * cast from rootView. It also requires the name view to exist.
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

import com.bririrex.vcameraclient.R;

public final class ItemSettingDeviceSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final LinearLayout deviceAboutLayout;

  @NonNull
  public final TextView tvSettingDeviceSelectName;

  private ItemSettingDeviceSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceAboutLayout, @NonNull TextView tvSettingDeviceSelectName) {
    this.rootView = rootView;
    this.deviceAboutLayout = deviceAboutLayout;
    this.tvSettingDeviceSelectName = tvSettingDeviceSelectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens after inflation and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_setting_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingDeviceSelectBinding bind(@NonNull View rootView) {
    // The root view itself is the device about layout; the id tracks the first missing child.
    LinearLayout deviceAboutLayout = (LinearLayout) rootView;

    // The cast above runs before any lookup, so a root of another type fails with
    // ClassCastException even when the name view exists.
    int id;
    // Only one child is looked up, so a failure always reports the name view id.
    missingId: {
      id = R.id.tv_setting_device_select_name;
      TextView tvSettingDeviceSelectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingDeviceSelectName == null) {
        break missingId;
      }

      // rootView and deviceAboutLayout are passed as two arguments but refer to one LinearLayout.
      return new ItemSettingDeviceSelectBinding((LinearLayout) rootView, deviceAboutLayout,
          tvSettingDeviceSelectName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
