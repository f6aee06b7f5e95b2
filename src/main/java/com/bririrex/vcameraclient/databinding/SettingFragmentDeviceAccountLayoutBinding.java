/*
 * Wraps the setting_fragment_device_account_layout resource in typed final fields, so callers can
 * reach its three text inputs, two container layouts and five labels without looking them up by
 * id. Both inflate overloads build the view tree and pass its root to bind. bind looks up each
 * required child by resource id, in a fixed order, and stops at the first one it cannot find.
 * Instances come only from bind after every lookup succeeds, so no field of a returned binding is
 * null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class SettingFragmentDeviceAccountLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editConfirePassword;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editNewPassword;

  @NonNull
  public final RelativeLayout settingDeviceNameLayout;

  @NonNull
  public final LinearLayout settingDevicePasswordLayout;

  @NonNull
  public final TextView tvDeviceConfirmPasswordLimit;

  @NonNull
  public final TextView tvDeviceNameLimit;

  @NonNull
  public final TextView tvDeviceNamePrefix;

  @NonNull
  public final TextView tvDeviceNewPasswordLimit;

  @NonNull
  public final TextView tvModifyTips;

  /**
   * Private, so the only way to get an instance is through bind once all ten children have been
   * found.
   */
  private SettingFragmentDeviceAccountLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editConfirePassword, @NonNull EditText editName,
      @NonNull EditText editNewPassword, @NonNull RelativeLayout settingDeviceNameLayout,
      @NonNull LinearLayout settingDevicePasswordLayout,
      @NonNull TextView tvDeviceConfirmPasswordLimit, @NonNull TextView tvDeviceNameLimit,
      @NonNull TextView tvDeviceNamePrefix, @NonNull TextView tvDeviceNewPasswordLimit,
      @NonNull TextView tvModifyTips) {
    this.rootView = rootView;
    this.editConfirePassword = editConfirePassword;
    this.editName = editName;
    this.editNewPassword = editNewPassword;
    this.settingDeviceNameLayout = settingDeviceNameLayout;
    this.settingDevicePasswordLayout = settingDevicePasswordLayout;
    this.tvDeviceConfirmPasswordLimit = tvDeviceConfirmPasswordLimit;
    this.tvDeviceNameLimit = tvDeviceNameLimit;
    this.tvDeviceNamePrefix = tvDeviceNamePrefix;
    this.tvDeviceNewPasswordLimit = tvDeviceNewPasswordLimit;
    this.tvModifyTips = tvModifyTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentDeviceAccountLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, so its
    // layout_* attributes from the XML are not applied until some later parent supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentDeviceAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that suit it.
    // attachToRoot is false, so the call returns the inflated layout root rather than the parent,
    // and that root is what bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.setting_fragment_device_account_layout, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly. When it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentDeviceAccountLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was missing.
    int id;
    // Every null lookup breaks out of this labeled block. The return inside runs only when all
    // lookups succeed; otherwise control falls through to the exception below.
    missingId: {
      id = R.id.edit_confire_password;
      // The generic result takes the declared variable type, so a view of another class under this
      // id fails with a ClassCastException here instead of yielding null.
      EditText editConfirePassword = ViewBindings.findChildViewById(rootView, id);
      if (editConfirePassword == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_new_password;
      EditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.setting_device_name_layout;
      RelativeLayout settingDeviceNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingDeviceNameLayout == null) {
        break missingId;
      }

      id = R.id.setting_device_password_layout;
      LinearLayout settingDevicePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingDevicePasswordLayout == null) {
        break missingId;
      }

      id = R.id.tv_device_confirm_password_limit;
      TextView tvDeviceConfirmPasswordLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceConfirmPasswordLimit == null) {
        break missingId;
      }

      id = R.id.tv_device_name_limit;
      TextView tvDeviceNameLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNameLimit == null) {
        break missingId;
      }

      id = R.id.tv_device_name_prefix;
      TextView tvDeviceNamePrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNamePrefix == null) {
        break missingId;
      }

      id = R.id.tv_device_new_password_limit;
      TextView tvDeviceNewPasswordLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNewPasswordLimit == null) {
        break missingId;
      }

      id = R.id.tv_modify_tips;
      TextView tvModifyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyTips == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout. Any other root type throws a
      // ClassCastException here, even after every child was found.
      return new SettingFragmentDeviceAccountLayoutBinding((LinearLayout) rootView,
          editConfirePassword, editName, editNewPassword, settingDeviceNameLayout,
          settingDevicePasswordLayout, tvDeviceConfirmPasswordLimit, tvDeviceNameLimit,
          tvDeviceNamePrefix, tvDeviceNewPasswordLimit, tvModifyTips);
    }
    // getResourceName returns a "package:type/entry" string. For example, if edit_name were the
    // first absent view, the message would end in ":id/edit_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
