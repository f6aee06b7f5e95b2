/*
 * Gives typed access to the views of the activity_onroad_video_detail_layout screen. This includes
 * a comment list, an expandable video view and the collect, star and share controls. Both inflate
 * overloads produce the tree and call bind. bind finds sixteen required children by id in a set
 * order and throws on the first one missing. The root FrameLayout is exposed twice: through
 * getRoot and as the public root field, both the same object. An instance is immutable once built.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.onroad.widget.StoryVideoExpandView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

public final class ActivityOnroadVideoDetailLayoutBinding implements ViewBinding {
  /**
   * The layout's top view, taken from the view passed to bind by a cast; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final ConstraintLayout commentFootView;

  @NonNull
  public final PullToRefreshListView commentListView;

  @NonNull
  public final StoryVideoExpandView expandView;

  @NonNull
  public final ImageView imageViewDetailCollect;

  @NonNull
  public final ImageView imageViewDetailShare;

  @NonNull
  public final ImageView imageViewDetailStar;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final LinearLayout layoutCollect;

  @NonNull
  public final LinearLayout layoutStar;

  @NonNull
  public final LinearLayout llShareArea;

  /**
   * The same FrameLayout object as rootView, because bind casts the view it was given instead of
   * looking up a child. Changes made through root or getRoot() affect one view.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView textViewDetailCollectNum;

  @NonNull
  public final TextView textViewDetailStarNum;

  @NonNull
  public final LinearLayout topArea;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvStoryShare;

  /**
   * Private so that only bind, after its null checks, can create instances; no field of a built
   * object is null.
   */
  private ActivityOnroadVideoDetailLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backBtn, @NonNull ConstraintLayout commentFootView,
      @NonNull PullToRefreshListView commentListView, @NonNull StoryVideoExpandView expandView,
      @NonNull ImageView imageViewDetailCollect, @NonNull ImageView imageViewDetailShare,
      @NonNull ImageView imageViewDetailStar, @NonNull ImageView ivComment,
      @NonNull LinearLayout layoutCollect, @NonNull LinearLayout layoutStar,
      @NonNull LinearLayout llShareArea, @NonNull FrameLayout root,
      @NonNull TextView textViewDetailCollectNum, @NonNull TextView textViewDetailStarNum,
      @NonNull LinearLayout topArea, @NonNull TextView tvComment, @NonNull TextView tvStoryShare) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.commentFootView = commentFootView;
    this.commentListView = commentListView;
    this.expandView = expandView;
    this.imageViewDetailCollect = imageViewDetailCollect;
    this.imageViewDetailShare = imageViewDetailShare;
    this.imageViewDetailStar = imageViewDetailStar;
    this.ivComment = ivComment;
    this.layoutCollect = layoutCollect;
    this.layoutStar = layoutStar;
    this.llShareArea = llShareArea;
    this.root = root;
    this.textViewDetailCollectNum = textViewDetailCollectNum;
    this.textViewDetailStarNum = textViewDetailStarNum;
    this.topArea = topArea;
    this.tvComment = tvComment;
    this.tvStoryShare = tvStoryShare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent, leaving the root without container layout params.
   */
  @NonNull
  public static ActivityOnroadVideoDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnroadVideoDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while using false lets the inflater derive layout params without
    // attaching. The following addView does the attaching, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_onroad_video_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnroadVideoDetailLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Sixteen lookups run in order, each setting id first so that a null breaks out with the
    // failing id still recorded. For example, if top_area is absent, the thirteen lookups before
    // it succeed, id equals R.id.top_area, and the thrown message names that resource.
    missingId: {
      id = R.id.back_btn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.comment_foot_view;
      ConstraintLayout commentFootView = ViewBindings.findChildViewById(rootView, id);
      if (commentFootView == null) {
        break missingId;
      }

      id = R.id.comment_list_view;
      // Project view types such as PullToRefreshListView and StoryVideoExpandView must match the
      // layout. The implicit cast from findChildViewById throws ClassCastException on a mismatch.
      PullToRefreshListView commentListView = ViewBindings.findChildViewById(rootView, id);
      if (commentListView == null) {
        break missingId;
      }

      id = R.id.expand_view;
      StoryVideoExpandView expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      id = R.id.image_view_detail_collect;
      ImageView imageViewDetailCollect = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDetailCollect == null) {
        break missingId;
      }

      id = R.id.image_view_detail_share;
      ImageView imageViewDetailShare = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDetailShare == null) {
        break missingId;
      }

      id = R.id.image_view_detail_star;
      ImageView imageViewDetailStar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDetailStar == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.layout_collect;
      LinearLayout layoutCollect = ViewBindings.findChildViewById(rootView, id);
      if (layoutCollect == null) {
        break missingId;
      }

      id = R.id.layout_star;
      LinearLayout layoutStar = ViewBindings.findChildViewById(rootView, id);
      if (layoutStar == null) {
        break missingId;
      }

      id = R.id.ll_share_area;
      LinearLayout llShareArea = ViewBindings.findChildViewById(rootView, id);
      if (llShareArea == null) {
        break missingId;
      }

      // No lookup and no change to id happen here: the root itself becomes the root field, so a
      // missing view before or after this step is still reported by its own id.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.text_view_detail_collect_num;
      TextView textViewDetailCollectNum = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetailCollectNum == null) {
        break missingId;
      }

      id = R.id.text_view_detail_star_num;
      TextView textViewDetailStarNum = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetailStarNum == null) {
        break missingId;
      }

      id = R.id.top_area;
      LinearLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_story_share;
      TextView tvStoryShare = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryShare == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; root is passed alongside the cast rootView, so
      // both parameters hold one object.
      return new ActivityOnroadVideoDetailLayoutBinding((FrameLayout) rootView, backBtn,
          commentFootView, commentListView, expandView, imageViewDetailCollect, imageViewDetailShare,
          imageViewDetailStar, ivComment, layoutCollect, layoutStar, llShareArea, root,
          textViewDetailCollectNum, textViewDetailStarNum, topArea, tvComment, tvStoryShare);
    }
    // getResourceName converts the recorded numeric id into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
