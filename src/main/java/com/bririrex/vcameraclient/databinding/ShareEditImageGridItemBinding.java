/*
 * Wraps one inflated share_edit_image_grid_item layout, holding its RelativeLayout root and three
 * descendant views found by id. Callers either use an inflate overload, which creates the view
 * tree and ends in bind, or pass a view inflated elsewhere straight to bind. bind resolves the
 * children in a fixed order and throws on the first one it cannot find, so a returned instance has
 * every field set.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.RoundAngleImageView;
import com.bririrex.vcameraclient.R;

public final class ShareEditImageGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deleteImg;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RoundAngleImageView thumbImg;

  @NonNull
  public final ImageView wordImg;

  /**
   * Private, so instances come only from bind, which passes a view here only after finding it.
   */
  private ShareEditImageGridItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deleteImg, @NonNull RelativeLayout root, @NonNull RoundAngleImageView thumbImg,
      @NonNull ImageView wordImg) {
    this.rootView = rootView;
    this.deleteImg = deleteImg;
    this.root = root;
    this.thumbImg = thumbImg;
    this.wordImg = wordImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareEditImageGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareEditImageGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to false, parent can still supply layout parameters. Attaching is a
    // separate step below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.share_edit_image_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareEditImageGridItemBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      id = R.id.delete_img;
      ImageView deleteImg = ViewBindings.findChildViewById(rootView, id);
      if (deleteImg == null) {
        break missingId;
      }

      // The cast comes after the delete_img lookup. A root that is not a RelativeLayout therefore
      // raises ClassCastException only once that child has been found.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.thumb_img;
      RoundAngleImageView thumbImg = ViewBindings.findChildViewById(rootView, id);
      if (thumbImg == null) {
        break missingId;
      }

      id = R.id.word_img;
      ImageView wordImg = ViewBindings.findChildViewById(rootView, id);
      if (wordImg == null) {
        break missingId;
      }

      return new ShareEditImageGridItemBinding((RelativeLayout) rootView, deleteImg, root, thumbImg,
          wordImg);
    }
    // Turns the numeric id left by the break into its resource name. For example, if thumb_img is
    // the first absent child, the message names thumb_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
