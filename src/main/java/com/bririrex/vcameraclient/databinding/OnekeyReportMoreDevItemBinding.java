/*
 * Binds one device row holding a device name label and a switch. Its root LinearLayout is exposed
 * twice, as getRoot and as dateWatermarkLayout, because bind takes that field from the root
 * instead of looking it up. Only the two child views are resolved by id, and either one being
 * absent fails fast with that id's name.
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

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class OnekeyReportMoreDevItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dateWatermarkLayout;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final SwitchButton onekeyReportSwitch;

  private OnekeyReportMoreDevItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dateWatermarkLayout, @NonNull TextView deviceName,
      @NonNull SwitchButton onekeyReportSwitch) {
    this.rootView = rootView;
    this.dateWatermarkLayout = dateWatermarkLayout;
    this.deviceName = deviceName;
    this.onekeyReportSwitch = onekeyReportSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnekeyReportMoreDevItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the row detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnekeyReportMoreDevItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onekey_report_more_dev_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnekeyReportMoreDevItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting instead of searching makes this field the same object as getRoot, and no id is
      // recorded for it. A root that is not a LinearLayout throws ClassCastException here rather
      // than the missing-view error.
      LinearLayout dateWatermarkLayout = (LinearLayout) rootView;

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.onekey_report_switch;
      SwitchButton onekeyReportSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onekeyReportSwitch == null) {
        break missingId;
      }

      // rootView is cast a second time, to the same LinearLayout already held in
      // dateWatermarkLayout.
      return new OnekeyReportMoreDevItemBinding((LinearLayout) rootView, dateWatermarkLayout,
          deviceName, onekeyReportSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
