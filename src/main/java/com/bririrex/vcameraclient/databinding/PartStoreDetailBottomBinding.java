/*
 * Binds the part_store_detail_bottom layout, a ConstraintLayout with four TextViews for comment,
 * favorite, like and share, to typed fields. inflate feeds the root to bind, which finds every
 * child or throws naming the first missing id, so a returned binding always has all four views.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PartStoreDetailBottomBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvShare;

  /**
   * Only bind calls this, after each view passed its null check.
   */
  private PartStoreDetailBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvComment, @NonNull TextView tvFavorite, @NonNull TextView tvLike,
      @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.tvComment = tvComment;
    this.tvFavorite = tvFavorite;
    this.tvLike = tvLike;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartStoreDetailBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartStoreDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below, not by the inflater, so a true value needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.part_store_detail_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartStoreDetailBottomBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id still in "id".
    int id;
    // The four lookups run in field order; the first null breaks out with its id kept.
    missingId: {
      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new PartStoreDetailBottomBinding((ConstraintLayout) rootView, tvComment, tvFavorite,
          tvLike, tvShare);
    }
    // Example: a layout lacking tv_like but holding tv_comment and tv_favorite fails here with a
    // name of the form package:id/tv_like.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
