/*
 * Builds a typed view holder for setting_fragment_device_bind_iov_layout, whose root must be a
 * ScrollView, and exposes three text inputs, two container layouts and three labels as final
 * fields. Either inflate overload creates the tree and hands its root to bind. bind resolves each
 * child id in turn and throws on the first view that is absent. Because the constructor is private
 * and runs only after all eight lookups succeed, every field of a returned binding refers to a
 * real view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class SettingFragmentDeviceBindIovLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etBindBanmaPsd;

  @NonNull
  public final EditText etBindBanmaSsid;

  @NonNull
  public final EditText etBindBanmaVerificationCode;

  @NonNull
  public final LinearLayout llSettingFragmentDeviceBindIovLayout;

  @NonNull
  public final RelativeLayout settingDeviceNameLayout;

  @NonNull
  public final TextView tvBanmaBindFirstStepTips;

  @NonNull
  public final TextView tvBanmaBindSecondStepTips;

  @NonNull
  public final TextView tvDeviceNamePrefix;

  /**
   * Runs only from bind, once every child has been resolved, so no field is left null.
   */
  private SettingFragmentDeviceBindIovLayoutBinding(@NonNull ScrollView rootView,
      @NonNull EditText etBindBanmaPsd, @NonNull EditText etBindBanmaSsid,
      @NonNull EditText etBindBanmaVerificationCode,
      @NonNull LinearLayout llSettingFragmentDeviceBindIovLayout,
      @NonNull RelativeLayout settingDeviceNameLayout,
      @NonNull TextView tvBanmaBindFirstStepTips, @NonNull TextView tvBanmaBindSecondStepTips,
      @NonNull TextView tvDeviceNamePrefix) {
    this.rootView = rootView;
    this.etBindBanmaPsd = etBindBanmaPsd;
    this.etBindBanmaSsid = etBindBanmaSsid;
    this.etBindBanmaVerificationCode = etBindBanmaVerificationCode;
    this.llSettingFragmentDeviceBindIovLayout = llSettingFragmentDeviceBindIovLayout;
    this.settingDeviceNameLayout = settingDeviceNameLayout;
    this.tvBanmaBindFirstStepTips = tvBanmaBindFirstStepTips;
    this.tvBanmaBindSecondStepTips = tvBanmaBindSecondStepTips;
    this.tvDeviceNamePrefix = tvDeviceNamePrefix;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentDeviceBindIovLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's layout_* attributes get no params until the view
    // is later added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentDeviceBindIovLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, not the parent; the
    // parent only supplies matching layout params.
    View root = inflater.inflate(R.layout.setting_fragment_device_bind_iov_layout, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentDeviceBindIovLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the exception below always reports the view that failed.
    int id;
    // A null from any lookup leaves this block early; reaching the return means all eight children
    // were found.
    missingId: {
      id = R.id.et_bind_banma_psd;
      EditText etBindBanmaPsd = ViewBindings.findChildViewById(rootView, id);
      if (etBindBanmaPsd == null) {
        break missingId;
      }

      id = R.id.et_bind_banma_ssid;
      EditText etBindBanmaSsid = ViewBindings.findChildViewById(rootView, id);
      if (etBindBanmaSsid == null) {
        break missingId;
      }

      id = R.id.et_bind_banma_verification_code;
      EditText etBindBanmaVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etBindBanmaVerificationCode == null) {
        break missingId;
      }

      id = R.id.ll_setting_fragment_device_bind_iov_layout;
      // Looked up like the other children, which means this id must sit below the root; if it were
      // the root's own id, this lookup would not find it.
      LinearLayout llSettingFragmentDeviceBindIovLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSettingFragmentDeviceBindIovLayout == null) {
        break missingId;
      }

      id = R.id.setting_device_name_layout;
      RelativeLayout settingDeviceNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingDeviceNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_banma_bind_first_step_tips;
      TextView tvBanmaBindFirstStepTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBanmaBindFirstStepTips == null) {
        break missingId;
      }

      id = R.id.tv_banma_bind_second_step_tips;
      TextView tvBanmaBindSecondStepTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBanmaBindSecondStepTips == null) {
        break missingId;
      }

      id = R.id.tv_device_name_prefix;
      TextView tvDeviceNamePrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNamePrefix == null) {
        break missingId;
      }

      // Throws a ClassCastException if the layout's root is not a ScrollView, even though all the
      // children resolved.
      return new SettingFragmentDeviceBindIovLayoutBinding((ScrollView) rootView, etBindBanmaPsd,
          etBindBanmaSsid, etBindBanmaVerificationCode, llSettingFragmentDeviceBindIovLayout,
          settingDeviceNameLayout, tvBanmaBindFirstStepTips, tvBanmaBindSecondStepTips,
          tvDeviceNamePrefix);
    }
    // The message carries the full "package:id/name" form, so for instance a missing
    // et_bind_banma_ssid shows up ending in ":id/et_bind_banma_ssid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
