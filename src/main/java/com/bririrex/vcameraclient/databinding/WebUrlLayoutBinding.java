/*
 * Binds the web_url_layout tree, which has no child views to look up, so the binding only wraps
 * its LinearLayout root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class WebUrlLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WebUrlLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebUrlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebUrlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_url_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebUrlLayoutBinding bind(@NonNull View rootView) {
    // With no children to check, this null check and the cast below are bind's only validation. A
    // null root gives a NullPointerException with the message rootView; a root that is not a
    // LinearLayout gives a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WebUrlLayoutBinding((LinearLayout) rootView);
  }
}
