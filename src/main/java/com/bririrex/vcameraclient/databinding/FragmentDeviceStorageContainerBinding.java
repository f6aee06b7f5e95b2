/*
 * Binds fragment_device_storage_container, whose only bound view is the root ConstraintLayout
 * itself, so no child lookup happens. The inflate overloads route to bind, which casts the given
 * view and stores it in both fields.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class FragmentDeviceStorageContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the very same object as rootView, not to a child of it.
   */
  @NonNull
  public final ConstraintLayout clDeviceStorageContainer;

  private FragmentDeviceStorageContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDeviceStorageContainer) {
    this.rootView = rootView;
    this.clDeviceStorageContainer = clDeviceStorageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceStorageContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceStorageContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_storage_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceStorageContainerBinding bind(@NonNull View rootView) {
    // Checked explicitly because @NonNull is not enforced at runtime. A null root fails here with
    // the message rootView rather than later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root isn't a ConstraintLayout.
    ConstraintLayout clDeviceStorageContainer = (ConstraintLayout) rootView;

    return new FragmentDeviceStorageContainerBinding((ConstraintLayout) rootView,
        clDeviceStorageContainer);
  }
}
