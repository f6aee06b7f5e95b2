/*
 * Wraps the empty-list layout, whose LinearLayout root has no children bound by id, so the binding
 * holds only that root. The class is used alone through inflate, and also by
 * LayoutBleSearchBinding, which passes its ll_empty child to bind.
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

public final class LayoutBlelistEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutBlelistEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlelistEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlelistEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; if attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_blelist_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlelistEmptyBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException labelled "rootView" rather than one from the
    // cast. A non-null view that is not a LinearLayout fails with ClassCastException below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutBlelistEmptyBinding((LinearLayout) rootView);
  }
}
