/*
 * Keeps typed references to the twelve children of the activity_tushang_setting layout under a
 * RelativeLayout root: a LinearLayout, four RadioButtons and the RadioGroup, a SwitchButton, four
 * text views and a plain View. The inflate overloads build the tree and hand its root to bind.
 * bind looks up the twelve ids one after another and builds the binding only when every one is
 * found. Fields are final, so after bind returns the references stay tied to that one view tree;
 * inflating again gives a new tree and a new binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class ActivityTushangSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llTushangAdvancedSettings;

  @NonNull
  public final RadioButton rbTushangAdvancedSettings0;

  @NonNull
  public final RadioButton rbTushangAdvancedSettings365;

  @NonNull
  public final RadioButton rbTushangAdvancedSettings60;

  @NonNull
  public final RadioButton rbTushangAdvancedSettingsTips;

  @NonNull
  public final RadioGroup rgTushangAdvancedSettings;

  /**
   * Typed as the project's SwitchButton, so bind fails with ClassCastException if the view at
   * sb_tushang_toggle is another class.
   */
  @NonNull
  public final SwitchButton sbTushangToggle;

  @NonNull
  public final TextView tvTushangAdvancedSettingsArrow;

  @NonNull
  public final TextView tvTushangBottomPrivacyTip;

  @NonNull
  public final TextView tvTushangToggle;

  @NonNull
  public final TextView tvTushangToggleTip;

  /**
   * Declared as plain View, so any view class at view_rv_tushang_setting passes the lookup.
   */
  @NonNull
  public final View viewRvTushangSetting;

  /**
   * Takes the root and the twelve views in the same order as the field list and the lookups in
   * bind; bind is the only caller.
   */
  private ActivityTushangSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llTushangAdvancedSettings,
      @NonNull RadioButton rbTushangAdvancedSettings0,
      @NonNull RadioButton rbTushangAdvancedSettings365,
      @NonNull RadioButton rbTushangAdvancedSettings60,
      @NonNull RadioButton rbTushangAdvancedSettingsTips,
      @NonNull RadioGroup rgTushangAdvancedSettings, @NonNull SwitchButton sbTushangToggle,
      @NonNull TextView tvTushangAdvancedSettingsArrow,
      @NonNull TextView tvTushangBottomPrivacyTip, @NonNull TextView tvTushangToggle,
      @NonNull TextView tvTushangToggleTip, @NonNull View viewRvTushangSetting) {
    this.rootView = rootView;
    this.llTushangAdvancedSettings = llTushangAdvancedSettings;
    this.rbTushangAdvancedSettings0 = rbTushangAdvancedSettings0;
    this.rbTushangAdvancedSettings365 = rbTushangAdvancedSettings365;
    this.rbTushangAdvancedSettings60 = rbTushangAdvancedSettings60;
    this.rbTushangAdvancedSettingsTips = rbTushangAdvancedSettingsTips;
    this.rgTushangAdvancedSettings = rgTushangAdvancedSettings;
    this.sbTushangToggle = sbTushangToggle;
    this.tvTushangAdvancedSettingsArrow = tvTushangAdvancedSettingsArrow;
    this.tvTushangBottomPrivacyTip = tvTushangBottomPrivacyTip;
    this.tvTushangToggle = tvTushangToggle;
    this.tvTushangToggleTip = tvTushangToggleTip;
    this.viewRvTushangSetting = viewRvTushangSetting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type is narrowed to RelativeLayout, so callers get the root as that class without
    // a cast.
    return rootView;
  }

  @NonNull
  public static ActivityTushangSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the root to a container or
    // set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTushangSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params. The root is attached by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tushang_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTushangSettingBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // The labeled block lets any lookup jump straight to the throw. id always holds the id last
    // searched, which on a break is the missing one.
    missingId: {
      id = R.id.ll_tushang_advanced_settings;
      LinearLayout llTushangAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (llTushangAdvancedSettings == null) {
        break missingId;
      }

      id = R.id.rb_tushang_advanced_settings_0;
      RadioButton rbTushangAdvancedSettings0 = ViewBindings.findChildViewById(rootView, id);
      if (rbTushangAdvancedSettings0 == null) {
        break missingId;
      }

      id = R.id.rb_tushang_advanced_settings_365;
      RadioButton rbTushangAdvancedSettings365 = ViewBindings.findChildViewById(rootView, id);
      if (rbTushangAdvancedSettings365 == null) {
        break missingId;
      }

      // If rb_tushang_advanced_settings_60 is the first absent view, the three ids before it were
      // found and the eight after it are never searched.
      id = R.id.rb_tushang_advanced_settings_60;
      RadioButton rbTushangAdvancedSettings60 = ViewBindings.findChildViewById(rootView, id);
      if (rbTushangAdvancedSettings60 == null) {
        break missingId;
      }

      id = R.id.rb_tushang_advanced_settings_tips;
      RadioButton rbTushangAdvancedSettingsTips = ViewBindings.findChildViewById(rootView, id);
      if (rbTushangAdvancedSettingsTips == null) {
        break missingId;
      }

      id = R.id.rg_tushang_advanced_settings;
      RadioGroup rgTushangAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (rgTushangAdvancedSettings == null) {
        break missingId;
      }

      id = R.id.sb_tushang_toggle;
      SwitchButton sbTushangToggle = ViewBindings.findChildViewById(rootView, id);
      if (sbTushangToggle == null) {
        break missingId;
      }

      id = R.id.tv_tushang_advanced_settings_arrow;
      TextView tvTushangAdvancedSettingsArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvTushangAdvancedSettingsArrow == null) {
        break missingId;
      }

      id = R.id.tv_tushang_bottom_privacy_tip;
      TextView tvTushangBottomPrivacyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTushangBottomPrivacyTip == null) {
        break missingId;
      }

      id = R.id.tv_tushang_toggle;
      TextView tvTushangToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvTushangToggle == null) {
        break missingId;
      }

      id = R.id.tv_tushang_toggle_tip;
      TextView tvTushangToggleTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTushangToggleTip == null) {
        break missingId;
      }

      id = R.id.view_rv_tushang_setting;
      // A null result here still means the view is absent, since the declared type is View and no
      // cast can fail.
      View viewRvTushangSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewRvTushangSetting == null) {
        break missingId;
      }

      // The RelativeLayout cast requires the layout root to be that class; otherwise
      // ClassCastException is thrown here.
      return new ActivityTushangSettingBinding((RelativeLayout) rootView,
          llTushangAdvancedSettings, rbTushangAdvancedSettings0, rbTushangAdvancedSettings365,
          rbTushangAdvancedSettings60, rbTushangAdvancedSettingsTips, rgTushangAdvancedSettings,
          sbTushangToggle, tvTushangAdvancedSettingsArrow, tvTushangBottomPrivacyTip,
          tvTushangToggle, tvTushangToggleTip, viewRvTushangSetting);
    }
    // getResourceName yields the package:type/entry name of the missing id, and the
    // NullPointerException message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
