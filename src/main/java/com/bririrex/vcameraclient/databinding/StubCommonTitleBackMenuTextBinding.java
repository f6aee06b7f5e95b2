/*
 * Binds a layout whose root is itself the single TextView. getRoot() and commonMenuText return the
 * same object, and bind makes no id lookup.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class StubCommonTitleBackMenuTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same reference as rootView; no separate view is looked up for it.
   */
  @NonNull
  public final TextView commonMenuText;

  private StubCommonTitleBackMenuTextBinding(@NonNull TextView rootView,
      @NonNull TextView commonMenuText) {
    this.rootView = rootView;
    this.commonMenuText = commonMenuText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StubCommonTitleBackMenuTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubCommonTitleBackMenuTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.stub_common_title_back_menu_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubCommonTitleBackMenuTextBinding bind(@NonNull View rootView) {
    // A cast of null would pass, so this explicit check is the only guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView commonMenuText = (TextView) rootView;

    return new StubCommonTitleBackMenuTextBinding((TextView) rootView, commonMenuText);
  }
}
