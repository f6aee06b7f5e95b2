/*
 * Binds the progress dialog layout that has a close button, rooted in a LinearLayout, to a close
 * image view, a progress bar and title and description text views, plus the root again as the root
 * field. bind looks the four children up by id in order and throws, naming the id, at the first
 * absent one. Both inflate overloads inflate the layout and end in bind, so instances only come
 * from bind.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

@SuppressWarnings("unused")
public final class DialogProgressOperateLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView; bind casts the view found under btn_close_dialog, so a different view type
   * there throws ClassCastException.
   */
  @SuppressWarnings("unused")
  @NonNull
  public final ImageView btnCloseDialog;

  @SuppressWarnings("unused")
  @NonNull
  public final ProgressBar progressBar;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView progressDesc;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView progressTitle;

  /**
   * The same instance as rootView, since bind passes one cast root view for both.
   */
  @SuppressWarnings("unused")
  @NonNull
  public final LinearLayout root;

  private DialogProgressOperateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCloseDialog, @NonNull ProgressBar progressBar,
      @NonNull TextView progressDesc, @NonNull TextView progressTitle,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.btnCloseDialog = btnCloseDialog;
    this.progressBar = progressBar;
    this.progressDesc = progressDesc;
    this.progressTitle = progressTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressOperateLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The close button is looked up first, so if both btn_close_dialog and progress_title are
    // absent, the exception names btn_close_dialog.
    missingId: {
      id = R.id.btn_close_dialog;
      ImageView btnCloseDialog = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_desc;
      TextView progressDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressDesc == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      // The layout's root view is also exposed as the "root" field.
      LinearLayout root = (LinearLayout) rootView;
      // rootView and root both receive the single cast view; the cast above throws if the root is
      // not a LinearLayout.
      return new DialogProgressOperateLayoutBinding(root, btnCloseDialog, progressBar,
          progressDesc, progressTitle, root);
    }
    // id holds the failed lookup, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DialogProgressOperateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DialogProgressOperateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is done by the addView below.
    View root = inflater.inflate(R.layout.dialog_progress_operate_layout, parent, false);
    // Requires a non-null parent when true, and the view is added before bind verifies its
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
