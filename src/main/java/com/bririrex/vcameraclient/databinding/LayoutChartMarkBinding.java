/*
 * Binds layout_chart_mark, whose root is a LinearLayout; no child views are referenced, so the
 * binding exposes only that root. inflate builds the tree, optionally attaches it to parent, and
 * passes it to bind, which wraps the root without any lookups.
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

public final class LayoutChartMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutChartMarkBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because the root is added to it on the
    // next line.
    View root = inflater.inflate(R.layout.layout_chart_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartMarkBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only null guard, and its message
    // is the parameter name. A non-null root of another class fails the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutChartMarkBinding((LinearLayout) rootView);
  }
}
