/*
 * Wraps the item_music_copyright layout, whose root is a single TextView, so the binding has no
 * child fields and getRoot returns that TextView.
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

public final class ItemMusicCopyrightBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemMusicCopyrightBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicCopyrightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicCopyrightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_music_copyright, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicCopyrightBinding bind(@NonNull View rootView) {
    // Since there are no child lookups that would fail on a null root, this explicit check is the
    // only null guard bind has.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must itself be a TextView, or this cast throws ClassCastException.
    return new ItemMusicCopyrightBinding((TextView) rootView);
  }
}
