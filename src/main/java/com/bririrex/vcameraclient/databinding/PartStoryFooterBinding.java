/*
 * Holds typed references to the eleven child views of the part_story_footer layout, plus its
 * LinearLayout root, so callers can reach them without repeated lookups. A caller gets an instance
 * either through inflate, which builds the layout from XML and hands the new root to bind, or
 * through bind alone when the layout already exists inside a larger tree. bind checks every
 * required child and fails fast with the resource name of the missing ID. Because the constructor
 * is private and only bind calls it, any instance has all of its fields set. The root stays
 * private and is reached only via getRoot.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.story.SameModelView;
import com.bririrex.vcameraclient.R;

public final class PartStoryFooterBinding implements ViewBinding {
  /**
   * Root of the bound layout; it is private, so outside code reaches it only through getRoot,
   * which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStoryComment;

  @NonNull
  public final ImageView ivStoryLike;

  @NonNull
  public final ImageView ivStoryShare;

  @NonNull
  public final LinearLayout llCommentArea;

  @NonNull
  public final LinearLayout llFavArea;

  @NonNull
  public final LinearLayout llStoryArea;

  @NonNull
  public final LinearLayout llStoryFooterContainer;

  @NonNull
  public final SameModelView sameModelView;

  @NonNull
  public final TextView tvStoryComment;

  @NonNull
  public final TextView tvStoryLike;

  @NonNull
  public final TextView tvStoryShare;

  private PartStoryFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStoryComment, @NonNull ImageView ivStoryLike,
      @NonNull ImageView ivStoryShare, @NonNull LinearLayout llCommentArea,
      @NonNull LinearLayout llFavArea, @NonNull LinearLayout llStoryArea,
      @NonNull LinearLayout llStoryFooterContainer, @NonNull SameModelView sameModelView,
      @NonNull TextView tvStoryComment, @NonNull TextView tvStoryLike,
      @NonNull TextView tvStoryShare) {
    this.rootView = rootView;
    this.ivStoryComment = ivStoryComment;
    this.ivStoryLike = ivStoryLike;
    this.ivStoryShare = ivStoryShare;
    this.llCommentArea = llCommentArea;
    this.llFavArea = llFavArea;
    this.llStoryArea = llStoryArea;
    this.llStoryFooterContainer = llStoryFooterContainer;
    this.sameModelView = sameModelView;
    this.tvStoryComment = tvStoryComment;
    this.tvStoryLike = tvStoryLike;
    this.tvStoryShare = tvStoryShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartStoryFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and its layout_ attributes get no
    // layout params yet; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartStoryFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from its layout_
    // attributes. Attachment is always false here and is done by hand below, so bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.part_story_footer, parent, false);
    // With attachToParent true, parent must be non-null; a null parent makes addView throw
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child under rootView in a fixed order and wraps them. rootView must be the
   * LinearLayout root of part_story_footer, because the cast at the end throws ClassCastException
   * for any other root type.
   */
  @NonNull
  public static PartStoryFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the most recently tried ID. When a lookup returns null and control breaks
    // out of this block, the code after it can report exactly which view was missing. For example,
    // if iv_story_like is absent, ivStoryComment has already been found and the error names
    // iv_story_like.
    missingId: {
      id = R.id.iv_story_comment;
      // findChildViewById searches only the descendants of rootView, not rootView itself, and
      // returns null when nothing matches.
      ImageView ivStoryComment = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryComment == null) {
        break missingId;
      }

      id = R.id.iv_story_like;
      ImageView ivStoryLike = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryLike == null) {
        break missingId;
      }

      id = R.id.iv_story_share;
      ImageView ivStoryShare = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryShare == null) {
        break missingId;
      }

      id = R.id.ll_comment_area;
      LinearLayout llCommentArea = ViewBindings.findChildViewById(rootView, id);
      if (llCommentArea == null) {
        break missingId;
      }

      id = R.id.ll_fav_area;
      LinearLayout llFavArea = ViewBindings.findChildViewById(rootView, id);
      if (llFavArea == null) {
        break missingId;
      }

      id = R.id.ll_story_area;
      LinearLayout llStoryArea = ViewBindings.findChildViewById(rootView, id);
      if (llStoryArea == null) {
        break missingId;
      }

      id = R.id.ll_story_footer_container;
      LinearLayout llStoryFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llStoryFooterContainer == null) {
        break missingId;
      }

      id = R.id.same_model_view;
      SameModelView sameModelView = ViewBindings.findChildViewById(rootView, id);
      if (sameModelView == null) {
        break missingId;
      }

      id = R.id.tv_story_comment;
      TextView tvStoryComment = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryComment == null) {
        break missingId;
      }

      id = R.id.tv_story_like;
      TextView tvStoryLike = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryLike == null) {
        break missingId;
      }

      id = R.id.tv_story_share;
      TextView tvStoryShare = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryShare == null) {
        break missingId;
      }

      return new PartStoryFooterBinding((LinearLayout) rootView, ivStoryComment, ivStoryLike,
          ivStoryShare, llCommentArea, llFavArea, llStoryArea, llStoryFooterContainer, sameModelView,
          tvStoryComment, tvStoryLike, tvStoryShare);
    }
    // Reached only through a break. The numeric ID is turned into its package:type/entry resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
