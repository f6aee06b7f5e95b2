/*
 * Binds the item_ware_parameter_text layout, whose root is itself a RoundTextView, so there are no
 * children to look up. bind checks the root for null and casts it, and inflate supplies a freshly
 * inflated root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ItemWareParameterTextBinding implements ViewBinding {
  @NonNull
  private final RoundTextView rootView;

  /**
   * Refers to the same object as rootView, so getRoot() and tvTitle reach the same view.
   */
  @NonNull
  public final RoundTextView tvTitle;

  private ItemWareParameterTextBinding(@NonNull RoundTextView rootView,
      @NonNull RoundTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWareParameterTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWareParameterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ware_parameter_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWareParameterTextBinding bind(@NonNull View rootView) {
    // Apart from the casts, this is bind's only failure path. The message is the parameter name,
    // not a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a RoundTextView.
    RoundTextView tvTitle = (RoundTextView) rootView;

    return new ItemWareParameterTextBinding((RoundTextView) rootView, tvTitle);
  }
}
