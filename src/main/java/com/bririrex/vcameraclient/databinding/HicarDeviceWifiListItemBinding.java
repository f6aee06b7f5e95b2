/*
 * Binds the hicar_device_wifi_list_item layout: a RelativeLayout root holding a tvDeviceName text,
 * a wifiFlg image, a btnConnectDevice text and a connectLayout. It also holds an etDevicePwd field
 * of DrawableClickEditText type and a deviceWifiPwdLine view. The two inflate overloads inflate
 * the layout and pass the root to bind. bind resolves the six ids in order and calls the private
 * constructor. The first id not found ends binding with a NullPointerException carrying its
 * resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.DrawableClickEditText;
import com.bririrex.vcameraclient.R;

/**
 * Each call to bind creates a new instance. Its fields are final, so an instance keeps pointing at
 * the views it was built from.
 */
public final class HicarDeviceWifiListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnConnectDevice;

  @NonNull
  public final RelativeLayout connectLayout;

  @NonNull
  public final View deviceWifiPwdLine;

  /**
   * Declared as DrawableClickEditText, so the view under et_device_pwd must be that class or a
   * subclass. Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final DrawableClickEditText etDevicePwd;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final ImageView wifiFlg;

  private HicarDeviceWifiListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnConnectDevice, @NonNull RelativeLayout connectLayout,
      @NonNull View deviceWifiPwdLine, @NonNull DrawableClickEditText etDevicePwd,
      @NonNull TextView tvDeviceName, @NonNull ImageView wifiFlg) {
    this.rootView = rootView;
    this.btnConnectDevice = btnConnectDevice;
    this.connectLayout = connectLayout;
    this.deviceWifiPwdLine = deviceWifiPwdLine;
    this.etDevicePwd = etDevicePwd;
    this.tvDeviceName = tvDeviceName;
    this.wifiFlg = wifiFlg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarDeviceWifiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarDeviceWifiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.hicar_device_wifi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarDeviceWifiListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups go btn_connect_device, connect_layout, device_wifi_pwd_line, et_device_pwd,
      // tv_device_name, wifi_flg. If both et_device_pwd and wifi_flg are missing, binding stops at
      // et_device_pwd, and only that name appears in the message.
      id = R.id.btn_connect_device;
      TextView btnConnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectDevice == null) {
        break missingId;
      }

      id = R.id.connect_layout;
      RelativeLayout connectLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectLayout == null) {
        break missingId;
      }

      id = R.id.device_wifi_pwd_line;
      View deviceWifiPwdLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifiPwdLine == null) {
        break missingId;
      }

      id = R.id.et_device_pwd;
      DrawableClickEditText etDevicePwd = ViewBindings.findChildViewById(rootView, id);
      if (etDevicePwd == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.wifi_flg;
      ImageView wifiFlg = ViewBindings.findChildViewById(rootView, id);
      if (wifiFlg == null) {
        break missingId;
      }

      // The cast requires the supplied view to be a RelativeLayout. By this point all six children
      // are non-null, as the constructor's annotations expect.
      return new HicarDeviceWifiListItemBinding((RelativeLayout) rootView, btnConnectDevice,
          connectLayout, deviceWifiPwdLine, etDevicePwd, tvDeviceName, wifiFlg);
    }
    // getResourceName gives the full package:type/entry name for the id that failed, which the
    // message then reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
