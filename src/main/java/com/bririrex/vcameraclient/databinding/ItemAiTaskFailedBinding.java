/*
 * Binds the item_ai_task_failed layout, a ConstraintLayout root with five required children, into
 * one object with final typed fields. The flow matches the other item bindings: inflate produces
 * the tree from the layout resource, bind checks each child id in turn, and the private
 * constructor only receives views that were all found. A failed lookup throws instead of
 * returning, so no field is ever null on a constructed binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * 失败任务项 Item 视图绑定类
 */
public final class ItemAiTaskFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up independently of ivThumbnail; bind does not check that one contains the other, only
   * that both exist under the root.
   */
  @NonNull
  public final FrameLayout flThumbnail;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvFailureStatus;

  @NonNull
  public final TextView tvTemplateName;

  @NonNull
  public final View viewDivider;

  private ItemAiTaskFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flThumbnail, @NonNull ImageView ivThumbnail,
      @NonNull TextView tvFailureStatus, @NonNull TextView tvTemplateName,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.flThumbnail = flThumbnail;
    this.ivThumbnail = ivThumbnail;
    this.tvFailureStatus = tvFailureStatus;
    this.tvTemplateName = tvTemplateName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTaskFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTaskFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root, not the parent; attaching, when
    // asked, happens afterwards through addView.
    View root = inflater.inflate(R.layout.item_ai_task_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTaskFailedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_thumbnail;
      FrameLayout flThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (flThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_failure_status;
      TextView tvFailureStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFailureStatus == null) {
        break missingId;
      }

      id = R.id.tv_template_name;
      TextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Casting after the lookups means a root of another type fails with ClassCastException only
      // once every child is present.
      return new ItemAiTaskFailedBinding((ConstraintLayout) rootView, flThumbnail, ivThumbnail,
          tvFailureStatus, tvTemplateName, viewDivider);
    }
    // With fl_thumbnail absent, the break happens at the first check and the message names
    // fl_thumbnail even if later ids are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
