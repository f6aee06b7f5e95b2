/*
 * Binds a layout whose root view is itself the album list, so bind needs no child lookup and fails
 * only on a null or wrongly typed root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.vcameraclient.R;

public final class FragmentAlbumImageVideoBinding implements ViewBinding {
  @NonNull
  private final AlbumListDisplay rootView;

  /**
   * Same object as rootView; bind casts the one root view for both fields.
   */
  @NonNull
  public final AlbumListDisplay albumList;

  private FragmentAlbumImageVideoBinding(@NonNull AlbumListDisplay rootView,
      @NonNull AlbumListDisplay albumList) {
    this.rootView = rootView;
    this.albumList = albumList;
  }

  @Override
  @NonNull
  public AlbumListDisplay getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumImageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumImageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the album list itself is returned; addView attaches it only on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_album_image_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumImageVideoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not an AlbumListDisplay.
    AlbumListDisplay albumList = (AlbumListDisplay) rootView;

    return new FragmentAlbumImageVideoBinding((AlbumListDisplay) rootView, albumList);
  }
}
