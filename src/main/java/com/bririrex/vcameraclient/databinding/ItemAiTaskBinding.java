/*
 * Wraps an inflated item_ai_task layout whose root is a LinearLayout, holding direct references to
 * nine child views so callers need no repeated findViewById calls. inflate creates the view tree
 * from the layout resource and hands it to bind. bind looks up every child by id in a fixed order,
 * casts the root and builds the instance through the private constructor. A binding exists only
 * when all nine views are found; otherwise bind throws and no partial object is produced. The
 * fields are final, so a binding stays tied to the one view tree it was built from.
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

import com.bririrex.vcameraclient.R;

/**
 * 任务项 Item 视图绑定类
 */
public final class ItemAiTaskBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied root to this type, so a layout with another root
   * class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancelOrExport;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final FrameLayout flGeneratingOverlay;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvCompleteDate;

  @NonNull
  public final TextView tvExportStatus;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTemplateName;

  @NonNull
  public final TextView tvWaitTime;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemAiTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancelOrExport,
      @NonNull TextView btnDelete, @NonNull FrameLayout flGeneratingOverlay,
      @NonNull ImageView ivThumbnail, @NonNull TextView tvCompleteDate,
      @NonNull TextView tvExportStatus, @NonNull TextView tvStatus,
      @NonNull TextView tvTemplateName, @NonNull TextView tvWaitTime) {
    this.rootView = rootView;
    this.btnCancelOrExport = btnCancelOrExport;
    this.btnDelete = btnDelete;
    this.flGeneratingOverlay = flGeneratingOverlay;
    this.ivThumbnail = ivThumbnail;
    this.tvCompleteDate = tvCompleteDate;
    this.tvExportStatus = tvExportStatus;
    this.tvStatus = tvStatus;
    this.tvTemplateName = tvTemplateName;
    this.tvWaitTime = tvWaitTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from any container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching; a given parent still supplies matching layout
    // params, and attaching is done by hand below. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_ai_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTaskBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel_or_export;
      TextView btnCancelOrExport = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelOrExport == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.fl_generating_overlay;
      FrameLayout flGeneratingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flGeneratingOverlay == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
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

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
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

      // Reached only when all nine lookups returned a view; the root cast comes after the lookups,
      // so an absent child is reported before a wrong root type.
      return new ItemAiTaskBinding((LinearLayout) rootView, btnCancelOrExport, btnDelete,
          flGeneratingOverlay, ivThumbnail, tvCompleteDate, tvExportStatus, tvStatus,
          tvTemplateName, tvWaitTime);
    }
    // Example: if btn_cancel_or_export is found but btn_delete is not, id still holds
    // R.id.btn_delete and the message ends with its name in package:id/btn_delete form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
