/*
 * Binds the views of framelayout_device_setting_param, whose top view is a ScrollView, to typed
 * fields. inflate builds the tree and passes its top view to bind. bind checks seven required
 * child ids in a fixed order and throws on the first absent one. Otherwise it builds a holder of
 * fixed references, and getRoot on that holder returns the ScrollView.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class FramelayoutDeviceSettingParamBinding implements ViewBinding {
  /**
   * Outer ScrollView. bind casts the passed view to this type, so a different top element raises
   * ClassCastException there.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView deviceSettingRecyclerView;

  @NonNull
  public final RoundImageView ivImageTips;

  @NonNull
  public final TextView tvDeviceParamDes;

  @NonNull
  public final TextView tvFormatPeriodicallyTips;

  @NonNull
  public final TextView tvLowPowerVoltageValueTips;

  /**
   * Typed as plain View, so a view of any class that carries v_hor_line satisfies the lookup.
   */
  @NonNull
  public final View vHorLine;

  /**
   * Private: instances only come from bind, after every child has been found.
   */
  private FramelayoutDeviceSettingParamBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout content, @NonNull RecyclerView deviceSettingRecyclerView,
      @NonNull RoundImageView ivImageTips, @NonNull TextView tvDeviceParamDes,
      @NonNull TextView tvFormatPeriodicallyTips, @NonNull TextView tvLowPowerVoltageValueTips,
      @NonNull View vHorLine) {
    this.rootView = rootView;
    this.content = content;
    this.deviceSettingRecyclerView = deviceSettingRecyclerView;
    this.ivImageTips = ivImageTips;
    this.tvDeviceParamDes = tvDeviceParamDes;
    this.tvFormatPeriodicallyTips = tvFormatPeriodicallyTips;
    this.tvLowPowerVoltageValueTips = tvLowPowerVoltageValueTips;
    this.vHorLine = vHorLine;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FramelayoutDeviceSettingParamBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view stays detached and the root's layout_ attributes have
    // nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FramelayoutDeviceSettingParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but the inflater never attaches, so the returned view is always the
    // layout root that bind expects. Attaching happens next only when asked for, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.framelayout_device_setting_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FramelayoutDeviceSettingParamBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it holds the id that failed. If both
    // content and v_hor_line are absent, content is reported because it is checked first.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.device_setting_recycler_view;
      RecyclerView deviceSettingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_image_tips;
      RoundImageView ivImageTips = ViewBindings.findChildViewById(rootView, id);
      if (ivImageTips == null) {
        break missingId;
      }

      id = R.id.tv_device_param_des;
      TextView tvDeviceParamDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceParamDes == null) {
        break missingId;
      }

      id = R.id.tv_format_periodically_tips;
      TextView tvFormatPeriodicallyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatPeriodicallyTips == null) {
        break missingId;
      }

      id = R.id.tv_low_power_voltage_value_tips;
      TextView tvLowPowerVoltageValueTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLowPowerVoltageValueTips == null) {
        break missingId;
      }

      id = R.id.v_hor_line;
      View vHorLine = ViewBindings.findChildViewById(rootView, id);
      if (vHorLine == null) {
        break missingId;
      }

      // Reached only when all seven children are non-null.
      return new FramelayoutDeviceSettingParamBinding((ScrollView) rootView, content,
          deviceSettingRecyclerView, ivImageTips, tvDeviceParamDes, tvFormatPeriodicallyTips,
          tvLowPowerVoltageValueTips, vHorLine);
    }
    // getResourceName gives the full package:type/entry name of the failing id, which goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
