/*
 * Binds the app setting parameter list item: a LinearLayout row with a CheckBox and a title
 * TextView. inflate creates the row unattached and hands it to bind. bind resolves cb_change_param
 * and then tv_param_title, and throws before construction if either is absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class AppSettingParamListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CheckBox, so callers can read or set its checked state without a cast.
   */
  @NonNull
  public final CheckBox cbChangeParam;

  @NonNull
  public final TextView tvParamTitle;

  private AppSettingParamListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbChangeParam, @NonNull TextView tvParamTitle) {
    this.rootView = rootView;
    this.cbChangeParam = cbChangeParam;
    this.tvParamTitle = tvParamTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSettingParamListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSettingParamListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams match it; attaching is separate, so bind receives
    // this row's root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.app_setting_param_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSettingParamListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.cb_change_param;
      // The generic lookup is cast to CheckBox at this assignment; a view of another class under
      // this id throws ClassCastException here.
      CheckBox cbChangeParam = ViewBindings.findChildViewById(rootView, id);
      if (cbChangeParam == null) {
        break missingId;
      }

      id = R.id.tv_param_title;
      TextView tvParamTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvParamTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after both children are found.
      return new AppSettingParamListItemBinding((LinearLayout) rootView, cbChangeParam,
          tvParamTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
