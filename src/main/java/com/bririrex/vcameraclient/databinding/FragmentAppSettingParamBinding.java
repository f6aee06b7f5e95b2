/*
 * Binds the app settings parameter layout: a LinearLayout containing a RecyclerView and a
 * descriptive TextView. bind resolves both by id and fails on the first one missing; the inflate
 * overloads build the tree before binding it.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentAppSettingParamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the view reference is bound; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView appSettingRecyclerView;

  @NonNull
  public final TextView tvAppParamDes;

  private FragmentAppSettingParamBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView appSettingRecyclerView, @NonNull TextView tvAppParamDes) {
    this.rootView = rootView;
    this.appSettingRecyclerView = appSettingRecyclerView;
    this.tvAppParamDes = tvAppParamDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppSettingParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppSettingParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the LinearLayout root is returned; with attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_app_setting_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppSettingParamBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // With two lookups, a missing app_setting_recycler_view is reported even when tv_app_param_des
    // is also missing, since its break comes first.
    missingId: {
      id = R.id.app_setting_recycler_view;
      RecyclerView appSettingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appSettingRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_app_param_des;
      TextView tvAppParamDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAppParamDes == null) {
        break missingId;
      }

      return new FragmentAppSettingParamBinding((LinearLayout) rootView, appSettingRecyclerView,
          tvAppParamDes);
    }
    // Reached only through a break; turns the failing int id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
