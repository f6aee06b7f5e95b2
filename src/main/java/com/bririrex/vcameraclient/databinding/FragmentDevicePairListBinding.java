/*
 * Wraps the device pair list layout, whose root is itself a RecyclerView. The binding therefore
 * needs no child lookups, and bind only checks and casts the view it is given.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class FragmentDevicePairListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvDevicePair;

  private FragmentDevicePairListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvDevicePair) {
    this.rootView = rootView;
    this.rvDevicePair = rvDevicePair;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicePairListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicePairListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_pair_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicePairListBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would pass into the fields
    // unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rvDevicePair and rootView end up as the same object. A root of any other type throws
    // ClassCastException here.
    RecyclerView rvDevicePair = (RecyclerView) rootView;

    return new FragmentDevicePairListBinding((RecyclerView) rootView, rvDevicePair);
  }
}
