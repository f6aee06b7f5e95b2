/*
 * Binds item_video_thumb_empty, a layout with no children looked up by id. The root
 * ConstraintLayout serves as both the root and the clVideoThumbEmpty field. Because bind performs
 * no id lookups, it can fail only on a null view or one that is not a ConstraintLayout.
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

public final class ItemVideoThumbEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clVideoThumbEmpty;

  private ItemVideoThumbEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clVideoThumbEmpty) {
    this.rootView = rootView;
    this.clVideoThumbEmpty = clVideoThumbEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoThumbEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoThumbEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_thumb_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoThumbEmptyBinding bind(@NonNull View rootView) {
    // No lookup follows that would reject a null view, so null is checked here explicitly. The
    // message is the parameter name rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same instance that getRoot returns.
    ConstraintLayout clVideoThumbEmpty = (ConstraintLayout) rootView;

    return new ItemVideoThumbEmptyBinding((ConstraintLayout) rootView, clVideoThumbEmpty);
  }
}
