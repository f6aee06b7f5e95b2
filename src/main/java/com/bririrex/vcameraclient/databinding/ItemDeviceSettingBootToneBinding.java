/*
 * Holds typed references to the views of the item_device_setting_boot_tone layout, so callers
 * reach its checkbox and two text views without their own lookups. inflate builds the view tree
 * and hands it to bind, which finds each required child by id. If a child is absent, bind throws a
 * NullPointerException naming the first one it could not find. The root RelativeLayout is kept
 * twice, as rootView and as bootToneIndividuation, because bind gives both fields the same object.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemDeviceSettingBootToneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root by cast, not by a child lookup.
   */
  @NonNull
  public final RelativeLayout bootToneIndividuation;

  @NonNull
  public final CheckBox cbChangeParam;

  @NonNull
  public final TextView tvBootToneDivider;

  @NonNull
  public final TextView tvParamTitle;

  private ItemDeviceSettingBootToneBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bootToneIndividuation, @NonNull CheckBox cbChangeParam,
      @NonNull TextView tvBootToneDivider, @NonNull TextView tvParamTitle) {
    this.rootView = rootView;
    this.bootToneIndividuation = bootToneIndividuation;
    this.cbChangeParam = cbChangeParam;
    this.tvBootToneDivider = tvBootToneDivider;
    this.tvParamTitle = tvParamTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the root have no parent to apply against
   * until the caller adds it to a container.
   */
  @NonNull
  public static ItemDeviceSettingBootToneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceSettingBootToneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters for the
    // parent's type, while the add happens only in the next step. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_device_setting_boot_tone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceSettingBootToneBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // rootView must be a RelativeLayout, or this cast throws ClassCastException before any child
      // is looked up.
      RelativeLayout bootToneIndividuation = (RelativeLayout) rootView;

      id = R.id.cb_change_param;
      CheckBox cbChangeParam = ViewBindings.findChildViewById(rootView, id);
      if (cbChangeParam == null) {
        break missingId;
      }

      id = R.id.tv_boot_tone_divider;
      TextView tvBootToneDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvBootToneDivider == null) {
        break missingId;
      }

      id = R.id.tv_param_title;
      TextView tvParamTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvParamTitle == null) {
        break missingId;
      }

      return new ItemDeviceSettingBootToneBinding((RelativeLayout) rootView, bootToneIndividuation,
          cbChangeParam, tvBootToneDivider, tvParamTitle);
    }
    // Only the first missing view is reported. For example, with tv_boot_tone_divider absent, the
    // lookups stop before tv_param_title and the message ends in id/tv_boot_tone_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
