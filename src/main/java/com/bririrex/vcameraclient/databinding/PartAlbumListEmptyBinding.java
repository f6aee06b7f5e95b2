/*
 * Wraps the part_album_list_empty layout so callers reach its image and three text views through
 * fields instead of repeated lookups. Both inflate overloads inflate the layout and pass the new
 * root to bind, which finds every required child and builds the binding. bind can also be called
 * on a root inflated elsewhere. Every field is set once in the private constructor.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PartAlbumListEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final TextView tvEmptyBottomDes;

  @NonNull
  public final TextView tvEmptyDes;

  @NonNull
  public final TextView tvEmptyTitle;

  private PartAlbumListEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivEmpty,
      @NonNull TextView tvEmptyBottomDes, @NonNull TextView tvEmptyDes,
      @NonNull TextView tvEmptyTitle) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.tvEmptyBottomDes = tvEmptyBottomDes;
    this.tvEmptyDes = tvEmptyDes;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartAlbumListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartAlbumListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the returned view is the layout's own root and not the
    // parent; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.part_album_list_empty, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartAlbumListEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_bottom_des;
      TextView tvEmptyBottomDes = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyBottomDes == null) {
        break missingId;
      }

      id = R.id.tv_empty_des;
      TextView tvEmptyDes = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDes == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast requires the layout's root to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown.
      return new PartAlbumListEmptyBinding((ConstraintLayout) rootView, ivEmpty, tvEmptyBottomDes,
          tvEmptyDes, tvEmptyTitle);
    }
    // id still holds the value set just before the failed lookup. For example, if iv_empty is
    // found but tv_empty_bottom_des is not, the message names tv_empty_bottom_des.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
