/*
 * Holds typed references to the ten child views of the item_ai_task_completed layout, whose root
 * is a ConstraintLayout. Callers either inflate the layout through one of the two inflate
 * overloads or pass an existing view tree to bind; both paths end in bind, which resolves each
 * child by id in field order and only then builds the instance. A child that cannot be found
 * aborts the whole binding with an exception naming the first absent id, so every public field is
 * non-null once an instance exists. clForeground is a ConstraintLayout found under the root,
 * separate from rootView.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * 已完成任务项 Item 视图绑定类
 */
public final class ItemAiTaskCompletedBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout; bind casts the supplied root to this type before constructing the
   * binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnMore;

  /**
   * Found by id under the root, so it is a different view from rootView even though both are
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clForeground;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final LinearLayout llExportStatus;

  @NonNull
  public final TextView tvCompleteDate;

  @NonNull
  public final TextView tvExportStatus;

  @NonNull
  public final TextView tvExportType;

  @NonNull
  public final TextView tvTemplateName;

  /**
   * Typed as plain View, so any view class carrying the view_divider id satisfies the lookup.
   */
  @NonNull
  public final View viewDivider;

  private ItemAiTaskCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDelete, @NonNull ImageView btnMore,
      @NonNull ConstraintLayout clForeground, @NonNull ImageView ivThumbnail,
      @NonNull LinearLayout llExportStatus, @NonNull TextView tvCompleteDate,
      @NonNull TextView tvExportStatus, @NonNull TextView tvExportType,
      @NonNull TextView tvTemplateName, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnMore = btnMore;
    this.clForeground = clForeground;
    this.ivThumbnail = ivThumbnail;
    this.llExportStatus = llExportStatus;
    this.tvCompleteDate = tvCompleteDate;
    this.tvExportStatus = tvExportStatus;
    this.tvExportType = tvExportType;
    this.tvTemplateName = tvTemplateName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTaskCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root; attachToParent is false, so the null parent is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTaskCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps bind working on the item root itself
    // rather than on the parent, which the inflater would return if it did the attaching.
    View root = inflater.inflate(R.layout.item_ai_task_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTaskCompletedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.cl_foreground;
      ConstraintLayout clForeground = ViewBindings.findChildViewById(rootView, id);
      if (clForeground == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.ll_export_status;
      LinearLayout llExportStatus = ViewBindings.findChildViewById(rootView, id);
      if (llExportStatus == null) {
        break missingId;
      }

      id = R.id.tv_complete_date;
      TextView tvCompleteDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteDate == null) {
        break missingId;
      }

      id = R.id.tv_export_status;
      TextView tvExportStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvExportStatus == null) {
        break missingId;
      }

      id = R.id.tv_export_type;
      TextView tvExportType = ViewBindings.findChildViewById(rootView, id);
      if (tvExportType == null) {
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

      // All ten lookups succeeded here; the order of the checks above decides which id is reported
      // when several are absent.
      return new ItemAiTaskCompletedBinding((ConstraintLayout) rootView, btnDelete, btnMore,
          clForeground, ivThumbnail, llExportStatus, tvCompleteDate, tvExportStatus, tvExportType,
          tvTemplateName, viewDivider);
    }
    // getResourceName yields package:type/entry, so an absent btn_more gives a message ending in
    // id/btn_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
