/*
 * Gives typed access to the views of setting_fragment_fm, whose root must be a LinearLayout: an
 * image, a SwitchButton, two labels and a ViewStub. inflate creates the tree and passes its root
 * to bind. bind finds the five children by id in order and throws on the first one that is absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class SettingFragmentFmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFmSettingToggleOff;

  @NonNull
  public final SwitchButton switchFmSetting;

  @NonNull
  public final TextView tvFmSettingToggle;

  @NonNull
  public final TextView tvFmSettingToggleOffTip;

  /**
   * Holds the stub itself. After the stub is inflated, it removes itself from the hierarchy, so
   * this field then points at a detached view, and the inflated content has to be reached through
   * the view that ViewStub.inflate returns.
   */
  @NonNull
  public final ViewStub viewstubFmSettingToggleOn;

  private SettingFragmentFmBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFmSettingToggleOff, @NonNull SwitchButton switchFmSetting,
      @NonNull TextView tvFmSettingToggle, @NonNull TextView tvFmSettingToggleOffTip,
      @NonNull ViewStub viewstubFmSettingToggleOn) {
    this.rootView = rootView;
    this.ivFmSettingToggleOff = ivFmSettingToggleOff;
    this.switchFmSetting = switchFmSetting;
    this.tvFmSettingToggle = tvFmSettingToggle;
    this.tvFmSettingToggleOffTip = tvFmSettingToggleOffTip;
    this.viewstubFmSettingToggleOn = viewstubFmSettingToggleOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentFmBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not turned into layout params at
    // inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentFmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching returns the layout's root, which bind needs,
    // while still giving the root layout params that suit the parent.
    View root = inflater.inflate(R.layout.setting_fragment_fm, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentFmBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the view that was missing.
    int id;
    // Each failed lookup breaks out of this block. The constructor call runs only if all five
    // children are present.
    missingId: {
      id = R.id.iv_fm_setting_toggle_off;
      ImageView ivFmSettingToggleOff = ViewBindings.findChildViewById(rootView, id);
      if (ivFmSettingToggleOff == null) {
        break missingId;
      }

      id = R.id.switch_fm_setting;
      SwitchButton switchFmSetting = ViewBindings.findChildViewById(rootView, id);
      if (switchFmSetting == null) {
        break missingId;
      }

      id = R.id.tv_fm_setting_toggle;
      TextView tvFmSettingToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvFmSettingToggle == null) {
        break missingId;
      }

      id = R.id.tv_fm_setting_toggle_off_tip;
      TextView tvFmSettingToggleOffTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFmSettingToggleOffTip == null) {
        break missingId;
      }

      id = R.id.viewstub_fm_setting_toggle_on;
      ViewStub viewstubFmSettingToggleOn = ViewBindings.findChildViewById(rootView, id);
      if (viewstubFmSettingToggleOn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws even when every child was found.
      return new SettingFragmentFmBinding((LinearLayout) rootView, ivFmSettingToggleOff,
          switchFmSetting, tvFmSettingToggle, tvFmSettingToggleOffTip, viewstubFmSettingToggleOn);
    }
    // Builds the message from the "package:id/name" resource name; for example, a missing
    // switch_fm_setting is reported ending in ":id/switch_fm_setting".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
