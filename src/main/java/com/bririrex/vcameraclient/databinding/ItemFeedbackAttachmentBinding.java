/*
 * Gives typed access to the item_feedback_attachment layout: a ConstraintLayout holding a
 * RoundFrameLayout and three ImageViews. inflate builds the tree and hands it to bind. bind looks
 * up the four children in a set order and stops at the first missing one, throwing a
 * NullPointerException with that id's resource name. Setting images, visibility or click handling
 * on these views is left to the caller.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundFrameLayout;

public final class ItemFeedbackAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivVideoIcon;

  /**
   * Typed as RoundFrameLayout from net.csdn.roundview; the lookup result is cast to it without a
   * type check.
   */
  @NonNull
  public final RoundFrameLayout rflContainer;

  private ItemFeedbackAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivThumbnail, @NonNull ImageView ivVideoIcon,
      @NonNull RoundFrameLayout rflContainer) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivThumbnail = ivThumbnail;
    this.ivVideoIcon = ivVideoIcon;
    this.rflContainer = rflContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters. The addView below runs only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_feedback_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackAttachmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // The lookup order is iv_delete, iv_thumbnail, iv_video_icon, rfl_container. For example,
      // with both iv_thumbnail and rfl_container missing, the message names iv_thumbnail.
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_video_icon;
      ImageView ivVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoIcon == null) {
        break missingId;
      }

      id = R.id.rfl_container;
      RoundFrameLayout rflContainer = ViewBindings.findChildViewById(rootView, id);
      if (rflContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must also be a ConstraintLayout or
      // the cast throws.
      return new ItemFeedbackAttachmentBinding((ConstraintLayout) rootView, ivDelete, ivThumbnail,
          ivVideoIcon, rflContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
