/*
 * Binds the views of the fragment_setting_device_bind_amap layout, whose root is a ScrollView, to
 * typed final fields. Callers inflate the layout through either inflate overload, both of which
 * end in bind, or pass an existing root straight to bind. bind looks up seven child views by id in
 * a fixed order and stops at the first one that is absent, throwing with that id's resource name.
 * Only when all seven are found does it reach the private constructor, so no public field of a
 * returned instance is null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentSettingDeviceBindAmapBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etBindAmapPwd;

  @NonNull
  public final EditText etBindAmapSsid;

  @NonNull
  public final ImageView ivScanCode;

  @NonNull
  public final LinearLayout llSettingFragmentDeviceBindAmapLayout;

  @NonNull
  public final TextView tvDeviceNamePrefix;

  @NonNull
  public final TextView tvHotspotDetailMsg;

  @NonNull
  public final TextView tvManualPairing;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentSettingDeviceBindAmapBinding(@NonNull ScrollView rootView,
      @NonNull EditText etBindAmapPwd, @NonNull EditText etBindAmapSsid,
      @NonNull ImageView ivScanCode, @NonNull LinearLayout llSettingFragmentDeviceBindAmapLayout,
      @NonNull TextView tvDeviceNamePrefix, @NonNull TextView tvHotspotDetailMsg,
      @NonNull TextView tvManualPairing) {
    this.rootView = rootView;
    this.etBindAmapPwd = etBindAmapPwd;
    this.etBindAmapSsid = etBindAmapSsid;
    this.ivScanCode = ivScanCode;
    this.llSettingFragmentDeviceBindAmapLayout = llSettingFragmentDeviceBindAmapLayout;
    this.tvDeviceNamePrefix = tvDeviceNamePrefix;
    this.tvHotspotDetailMsg = tvHotspotDetailMsg;
    this.tvManualPairing = tvManualPairing;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no container layout params
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentSettingDeviceBindAmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingDeviceBindAmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params from it. Attaching is done by
    // hand below, and that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setting_device_bind_amap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingDeviceBindAmapBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so its resource name can be reported.
    int id;
    // The labeled block lets any failed lookup jump to the error path with id still set to the
    // failing id. For example, if et_bind_amap_pwd and et_bind_amap_ssid exist but iv_scan_code
    // does not, id equals R.id.iv_scan_code on exit.
    missingId: {
      id = R.id.et_bind_amap_pwd;
      EditText etBindAmapPwd = ViewBindings.findChildViewById(rootView, id);
      if (etBindAmapPwd == null) {
        break missingId;
      }

      id = R.id.et_bind_amap_ssid;
      EditText etBindAmapSsid = ViewBindings.findChildViewById(rootView, id);
      if (etBindAmapSsid == null) {
        break missingId;
      }

      id = R.id.iv_scan_code;
      ImageView ivScanCode = ViewBindings.findChildViewById(rootView, id);
      if (ivScanCode == null) {
        break missingId;
      }

      id = R.id.ll_setting_fragment_device_bind_amap_layout;
      LinearLayout llSettingFragmentDeviceBindAmapLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSettingFragmentDeviceBindAmapLayout == null) {
        break missingId;
      }

      id = R.id.tv_device_name_prefix;
      TextView tvDeviceNamePrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNamePrefix == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_detail_msg;
      TextView tvHotspotDetailMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotDetailMsg == null) {
        break missingId;
      }

      id = R.id.tv_manual_pairing;
      TextView tvManualPairing = ViewBindings.findChildViewById(rootView, id);
      if (tvManualPairing == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ScrollView.
      return new FragmentSettingDeviceBindAmapBinding((ScrollView) rootView, etBindAmapPwd,
          etBindAmapSsid, ivScanCode, llSettingFragmentDeviceBindAmapLayout, tvDeviceNamePrefix,
          tvHotspotDetailMsg, tvManualPairing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
