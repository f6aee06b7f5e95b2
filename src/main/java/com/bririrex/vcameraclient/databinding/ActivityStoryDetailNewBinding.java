/*
 * Binds activity_story_detail_new to typed references. inflate creates the tree and bind finds six
 * children; three of them are include containers that become their own generated bindings. Callers
 * can reach views inside each included part through nested binding fields of one object. A missing
 * child stops bind with a NullPointerException naming the first id not found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityStoryDetailNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerViewPager bvpContent;

  /**
   * Holds a nested binding built from the view under include_story_detail_bottom, not that View
   * itself.
   */
  @NonNull
  public final PartStoreDetailBottomBinding includeStoryDetailBottom;

  @NonNull
  public final PartStoryDetailHeaderBinding includeStoryDetailHeader;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final View vMarker;

  private ActivityStoryDetailNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager bvpContent,
      @NonNull PartStoreDetailBottomBinding includeStoryDetailBottom,
      @NonNull PartStoryDetailHeaderBinding includeStoryDetailHeader,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull AppCompatImageView ivMore,
      @NonNull View vMarker) {
    this.rootView = rootView;
    this.bvpContent = bvpContent;
    this.includeStoryDetailBottom = includeStoryDetailBottom;
    this.includeStoryDetailHeader = includeStoryDetailHeader;
    this.includeTitleBack = includeTitleBack;
    this.ivMore = ivMore;
    this.vMarker = vMarker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below when requested, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_story_detail_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryDetailNewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup, so a break reports the first absent id. With bvp_content
    // present and include_story_detail_bottom missing, the message names
    // include_story_detail_bottom and the header and title lookups never run.
    missingId: {
      id = R.id.bvp_content;
      BannerViewPager bvpContent = ViewBindings.findChildViewById(rootView, id);
      if (bvpContent == null) {
        break missingId;
      }

      id = R.id.include_story_detail_bottom;
      // Found as a plain View because only its subtree matters. It is wrapped in its binding right
      // after the null check.
      View includeStoryDetailBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeStoryDetailBottom == null) {
        break missingId;
      }
      // Built before the next lookup, so if a later id is missing, this nested binding is
      // discarded when the exception is thrown.
      PartStoreDetailBottomBinding binding_includeStoryDetailBottom = PartStoreDetailBottomBinding.bind(includeStoryDetailBottom);

      id = R.id.include_story_detail_header;
      View includeStoryDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeStoryDetailHeader == null) {
        break missingId;
      }
      PartStoryDetailHeaderBinding binding_includeStoryDetailHeader = PartStoryDetailHeaderBinding.bind(includeStoryDetailHeader);

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.v_marker;
      // Typed as View, so any view class carrying this id is accepted.
      View vMarker = ViewBindings.findChildViewById(rootView, id);
      if (vMarker == null) {
        break missingId;
      }

      // Stores the nested bindings rather than the include views. The root must be a
      // ConstraintLayout for the cast.
      return new ActivityStoryDetailNewBinding((ConstraintLayout) rootView, bvpContent,
          binding_includeStoryDetailBottom, binding_includeStoryDetailHeader,
          binding_includeTitleBack, ivMore, vMarker);
    }
    // Converts the numeric id to its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
