/*
 * Wraps the item_empty_placeholder layout, whose root FrameLayout is the only view exposed.
 * inflate builds the tree, and bind does no child lookups; it only checks the root for null and
 * casts it.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class ItemEmptyPlaceholderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, exposed under the layout's id name.
   */
  @NonNull
  public final FrameLayout flEmptyContain;

  private ItemEmptyPlaceholderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flEmptyContain) {
    this.rootView = rootView;
    this.flEmptyContain = flEmptyContain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_empty_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyPlaceholderBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at runtime, so this check turns a null into a
    // NullPointerException whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout flEmptyContain = (FrameLayout) rootView;

    return new ItemEmptyPlaceholderBinding((FrameLayout) rootView, flEmptyContain);
  }
}
