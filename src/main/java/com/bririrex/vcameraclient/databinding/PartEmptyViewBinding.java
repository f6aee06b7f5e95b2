/*
 * Binds the part_empty_view layout, where the ConstraintLayout root is itself the empty layout,
 * holding an image, a content text and a button text. inflate creates the views and calls bind.
 * bind takes the root as emptyLayout before finding the three children in order, and builds the
 * binding only if every lookup succeeds.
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

public final class PartEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so getRoot() and emptyLayout refer to one view.
   */
  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ImageView ivEmptyViewImage;

  @NonNull
  public final TextView tvEmptyViewBtn;

  @NonNull
  public final TextView tvEmptyViewContent;

  private PartEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyLayout, @NonNull ImageView ivEmptyViewImage,
      @NonNull TextView tvEmptyViewBtn, @NonNull TextView tvEmptyViewContent) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.ivEmptyViewImage = ivEmptyViewImage;
    this.tvEmptyViewBtn = tvEmptyViewBtn;
    this.tvEmptyViewContent = tvEmptyViewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflate with no parent; the caller adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false returns the layout root itself, and the parent only supplies layout params.
    View root = inflater.inflate(R.layout.part_empty_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartEmptyViewBinding bind(@NonNull View rootView) {
    // The root view itself is the empty layout.
    ConstraintLayout emptyLayout = (ConstraintLayout) rootView;

    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.iv_empty_view_image;
      ImageView ivEmptyViewImage = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyViewImage == null) {
        break missingId;
      }

      id = R.id.tv_empty_view_btn;
      TextView tvEmptyViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyViewBtn == null) {
        break missingId;
      }

      id = R.id.tv_empty_view_content;
      TextView tvEmptyViewContent = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyViewContent == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as emptyLayout; both casts succeed or fail
      // together.
      return new PartEmptyViewBinding((ConstraintLayout) rootView, emptyLayout, ivEmptyViewImage,
          tvEmptyViewBtn, tvEmptyViewContent);
    }
    // id holds the failing lookup. For example, a layout missing only tv_empty_view_content
    // reports that id after the first two lookups pass.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
