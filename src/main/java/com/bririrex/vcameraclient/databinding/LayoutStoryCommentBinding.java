/*
 * Turns the layout_story_comment layout, rooted in a FrameLayout, into typed references for its
 * list, buttons, text and containers, plus a nested binding for an included input area. bind walks
 * the required ids one by one and stops at the first missing one, turning it into a
 * NullPointerException carrying the resource name. Otherwise it builds the object through the
 * private constructor, so callers never see a partly bound instance. The included area is reached
 * only through its own LayoutBottomCommentBinding, not as a raw view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class LayoutStoryCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PullToRefreshListView commentListView;

  /**
   * Holds the binding of the included input layout rather than its root view, built from the view
   * found under include_input_comment.
   */
  @NonNull
  public final LayoutBottomCommentBinding includeInputComment;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RoundConstraintLayout rlContent;

  @NonNull
  public final TextView tvCommentNum;

  private LayoutStoryCommentBinding(@NonNull FrameLayout rootView,
      @NonNull PullToRefreshListView commentListView,
      @NonNull LayoutBottomCommentBinding includeInputComment, @NonNull ImageView ivClose,
      @NonNull LinearLayout llEmpty, @NonNull RoundConstraintLayout rlContent,
      @NonNull TextView tvCommentNum) {
    this.rootView = rootView;
    this.commentListView = commentListView;
    this.includeInputComment = includeInputComment;
    this.ivClose = ivClose;
    this.llEmpty = llEmpty;
    this.rlContent = rlContent;
    this.tvCommentNum = tvCommentNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStoryCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoryCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching separately lets the root take its layout params from the
    // parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_story_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStoryCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      PullToRefreshListView commentListView = ViewBindings.findChildViewById(rootView, R.id.comment_list_view);
      if (commentListView == null) {
        id = R.id.comment_list_view;
        break missingId;
      }

      // The included layout's root is fetched as a plain View and handed to
      // LayoutBottomCommentBinding.bind, which maps its own children; that nested bind runs before
      // iv_close and the later ids are checked.
      View includeInputComment = ViewBindings.findChildViewById(rootView, R.id.include_input_comment);
      if (includeInputComment == null) {
        id = R.id.include_input_comment;
        break missingId;
      }
      LayoutBottomCommentBinding binding_includeInputComment = LayoutBottomCommentBinding.bind(includeInputComment);

      ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
      if (ivClose == null) {
        id = R.id.iv_close;
        break missingId;
      }

      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, R.id.ll_empty);
      if (llEmpty == null) {
        id = R.id.ll_empty;
        break missingId;
      }

      RoundConstraintLayout rlContent = ViewBindings.findChildViewById(rootView, R.id.rl_content);
      if (rlContent == null) {
        id = R.id.rl_content;
        break missingId;
      }

      TextView tvCommentNum = ViewBindings.findChildViewById(rootView, R.id.tv_comment_num);
      if (tvCommentNum == null) {
        id = R.id.tv_comment_num;
        break missingId;
      }

      // Only reached when all six lookups succeeded; the root is cast to FrameLayout, so a layout
      // with another root type throws ClassCastException.
      return new LayoutStoryCommentBinding((FrameLayout) rootView, commentListView,
          binding_includeInputComment, ivClose, llEmpty, rlContent, tvCommentNum);
    }
    // id holds the first failed id; getResourceName turns it into a package:type/name string, so a
    // missing iv_close is reported by its full resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
