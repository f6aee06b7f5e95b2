/*
 * Gives typed access to the fragment_multi_device_storage layout: a MagicIndicator and a ViewPager
 * under a LinearLayout root. Inflating goes through the three-argument inflate, which inflates
 * without attaching, optionally adds the root to the parent, and then calls bind. bind searches
 * for mi_device_storage and then vp_multi_device_storage. It builds the binding only if both are
 * present and otherwise throws a NullPointerException naming the missing ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentMultiDeviceStorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator miDeviceStorage;

  @NonNull
  public final ViewPager vpMultiDeviceStorage;

  private FragmentMultiDeviceStorageBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator miDeviceStorage, @NonNull ViewPager vpMultiDeviceStorage) {
    this.rootView = rootView;
    this.miDeviceStorage = miDeviceStorage;
    this.vpMultiDeviceStorage = vpMultiDeviceStorage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiDeviceStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiDeviceStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root receive layout params suited to that container, while false
    // keeps the inflater from attaching; the branch below does the attaching and dereferences
    // parent, so it must not be null there.
    View root = inflater.inflate(R.layout.fragment_multi_device_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiDeviceStorageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label is left at the first null result, with id still set to that view's ID. For
    // example, when only the ViewPager is missing, the message names vp_multi_device_storage.
    missingId: {
      id = R.id.mi_device_storage;
      MagicIndicator miDeviceStorage = ViewBindings.findChildViewById(rootView, id);
      if (miDeviceStorage == null) {
        break missingId;
      }

      id = R.id.vp_multi_device_storage;
      ViewPager vpMultiDeviceStorage = ViewBindings.findChildViewById(rootView, id);
      if (vpMultiDeviceStorage == null) {
        break missingId;
      }

      // Runs only after both lookups succeeded; the root is cast to LinearLayout here, so a root
      // of another class throws a ClassCastException.
      return new FragmentMultiDeviceStorageBinding((LinearLayout) rootView, miDeviceStorage,
          vpMultiDeviceStorage);
    }
    // getResourceName gives the readable package:id/entry form of the failing ID for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
