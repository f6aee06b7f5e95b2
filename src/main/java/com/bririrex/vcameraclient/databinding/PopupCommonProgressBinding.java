/*
 * Binds the popup_common_progress layout: a LinearLayout root holding an icon, content and
 * progress texts, a ProgressBar and a close icon. inflate builds the tree and passes it to bind,
 * which resolves the five children by id in a set order. It returns a binding only when every
 * lookup succeeds, and otherwise throws, naming the first absent view. The same id, such as
 * iv_close or tv_content, is looked up under this binding's own root, so it does not clash with
 * other layouts that use it.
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

/**
 * Binds R.layout.popup_common_progress.
 */
public final class PopupCommonProgressBinding implements ViewBinding {
  /**
   * Returned from getRoot as a LinearLayout, the type bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProgress;

  /**
   * Holds the layout's ProgressBar; the lookup result is assigned to this type directly, so the
   * element must be a ProgressBar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView ivClose;

  private PopupCommonProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvContent, @NonNull TextView tvProgress, @NonNull ProgressBar progressBar, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvContent = tvContent;
    this.tvProgress = tvProgress;
    this.progressBar = progressBar;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommonProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attaching, so the root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCommonProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; it only decides whether addView runs below,
    // and parent still shapes the root's params.
    View root = inflater.inflate(R.layout.popup_common_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommonProgressBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      // Lookups run icon, content, progress text, bar, close. If only progress_bar is absent, id
      // is R.id.progress_bar at the break, and iv_close is never checked.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The constructor runs only after all five views are found; a root other than LinearLayout
      // throws ClassCastException here.
      return new PopupCommonProgressBinding((LinearLayout) rootView, ivIcon, tvContent, tvProgress, progressBar, ivClose);
    }
    // The id from the failed step becomes a resource name for the message; an unresolvable id
    // throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
