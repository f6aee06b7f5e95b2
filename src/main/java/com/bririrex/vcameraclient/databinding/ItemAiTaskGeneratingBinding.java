/*
 * Binds the item_ai_task_generating layout, resolving six child views below a ConstraintLayout
 * root and exposing them as final public fields. Both inflate overloads create the view from the
 * layout and delegate to bind, which validates every id in declaration order before calling the
 * private constructor. If any view is absent, bind throws and reports the resource name of the
 * first one it failed to find.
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
 * 生成中任务项 Item 视图绑定类
 */
public final class ItemAiTaskGeneratingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final FrameLayout flThumbnail;

  /**
   * Kept distinct from ivThumbnail; each has its own id and both are required for the binding to
   * be built.
   */
  @NonNull
  public final ImageView ivCreatingIcon;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvTemplateName;

  @NonNull
  public final TextView tvWaitTime;

  private ItemAiTaskGeneratingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull FrameLayout flThumbnail,
      @NonNull ImageView ivCreatingIcon, @NonNull ImageView ivThumbnail,
      @NonNull TextView tvTemplateName, @NonNull TextView tvWaitTime) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.flThumbnail = flThumbnail;
    this.ivCreatingIcon = ivCreatingIcon;
    this.ivThumbnail = ivThumbnail;
    this.tvTemplateName = tvTemplateName;
    this.tvWaitTime = tvWaitTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTaskGeneratingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTaskGeneratingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for that
    // parent type; with attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_ai_task_generating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTaskGeneratingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // btn_cancel is checked first, so it is the id reported whenever it is absent, regardless of
      // the others.
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.fl_thumbnail;
      FrameLayout flThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (flThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_creating_icon;
      ImageView ivCreatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCreatingIcon == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_template_name;
      TextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      id = R.id.tv_wait_time;
      TextView tvWaitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitTime == null) {
        break missingId;
      }

      return new ItemAiTaskGeneratingBinding((ConstraintLayout) rootView, btnCancel, flThumbnail,
          ivCreatingIcon, ivThumbnail, tvTemplateName, tvWaitTime);
    }
    // Reached only through a break; id holds the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
