/*
 * Binds the fragment_device_album_list layout, whose only named view is its own FrameLayout root.
 * bind does no child lookups, so it never fails with a missing-view error; it only checks its
 * argument and casts it.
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

public final class FragmentDeviceAlbumListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAlbumList;

  private FragmentDeviceAlbumListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flAlbumList) {
    this.rootView = rootView;
    this.flAlbumList = flAlbumList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceAlbumListBinding bind(@NonNull View rootView) {
    // A runtime check, because the @NonNull annotation alone does not stop a null argument at run
    // time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The named view is the root itself, so flAlbumList and getRoot return the same object, and a
    // root of another type throws ClassCastException here.
    FrameLayout flAlbumList = (FrameLayout) rootView;

    return new FragmentDeviceAlbumListBinding((FrameLayout) rootView, flAlbumList);
  }
}
