/*
 * Gives typed access to the views of the progress dialog layout, so callers do not have to look up
 * ids themselves. Both inflate methods build R.layout.hicar_dialog_progress_operate_layout and
 * pass its root to bind. bind finds each required child by id and then calls the private
 * constructor. If a child is not found, it throws with that child's resource name. getRoot returns
 * the same RelativeLayout that is also exposed as root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class HicarDialogProgressOperateLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCloseDialog;

  @NonNull
  public final TextView btnDialogCancel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressDesc;

  @NonNull
  public final TextView progressTitle;

  @NonNull
  public final RelativeLayout root;

  private HicarDialogProgressOperateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCloseDialog, @NonNull TextView btnDialogCancel,
      @NonNull ProgressBar progressBar, @NonNull TextView progressDesc,
      @NonNull TextView progressTitle, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.btnCloseDialog = btnCloseDialog;
    this.btnDialogCancel = btnDialogCancel;
    this.progressBar = progressBar;
    this.progressDesc = progressDesc;
    this.progressTitle = progressTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarDialogProgressOperateLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the inflated root's layout_ attributes are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarDialogProgressOperateLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so parent only supplies layout params. The returned view is
    // then the inflated root; attaching would instead return the parent.
    View root = inflater.inflate(R.layout.hicar_dialog_progress_operate_layout, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarDialogProgressOperateLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Lookups stop at the first null, so only one missing id is reported. For example, if
    // btn_close_dialog is found but btn_dialog_cancel is absent, id still holds
    // R.id.btn_dialog_cancel when the block is left.
    missingId: {
      id = R.id.btn_close_dialog;
      ImageView btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.btn_dialog_cancel;
      TextView btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_desc;
      TextView progressDesc = ViewBindings.findChildViewById(rootView, id);
      if (progressDesc == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      RelativeLayout root = (RelativeLayout) rootView;

      return new HicarDialogProgressOperateLayoutBinding((RelativeLayout) rootView, btnCloseDialog,
          btnDialogCancel, progressBar, progressDesc, progressTitle, root);
    }
    // getResourceName gives the package:type/entry name, so in that example the message ends in
    // id/btn_dialog_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
