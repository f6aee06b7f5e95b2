/*
 * Binds the language settings layout, whose root view is itself a ListView, so the binding holds
 * that one view both as its root and as languageList. Both inflate overloads inflate the layout
 * and pass the root to bind, which only casts it, so no child lookup can fail here.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class SettingFragmentAppLanguageLayoutBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView languageList;

  private SettingFragmentAppLanguageLayoutBinding(@NonNull ListView rootView,
      @NonNull ListView languageList) {
    this.rootView = rootView;
    this.languageList = languageList;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentAppLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentAppLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_fragment_app_language_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentAppLanguageLayoutBinding bind(@NonNull View rootView) {
    // Needed because nothing below dereferences rootView: casting null succeeds in Java, so
    // without this check a null argument would yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a ListView.
    ListView languageList = (ListView) rootView;

    return new SettingFragmentAppLanguageLayoutBinding((ListView) rootView, languageList);
  }
}
