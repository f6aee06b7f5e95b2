/*
 * Binds the item_ai_date_header layout, whose root is itself the TextView, so the root and tvDate
 * are the same object.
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

public final class ItemAiDateHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, so text set through either reference shows on the one view.
   */
  @NonNull
  public final TextView tvDate;

  private ItemAiDateHeaderBinding(@NonNull TextView rootView, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the TextView as the returned view, and it is attached below only on request.
    View root = inflater.inflate(R.layout.item_ai_date_header, parent, false);
    // A null parent throws here when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiDateHeaderBinding bind(@NonNull View rootView) {
    // This binding has no child lookups, so this explicit null check is its only validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The single view fills both fields, and a root that is not a TextView throws
    // ClassCastException.
    return new ItemAiDateHeaderBinding((TextView) rootView, (TextView) rootView);
  }
}
