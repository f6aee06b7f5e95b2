/*
 * Binds the view_remote_live_tips layout to typed fields: two ImageViews, ivClose and ivWarn, and
 * the TextView tvTips, all under a RoundConstraintLayout root. inflate creates the views and
 * always routes through bind. bind checks each child by id before the private constructor stores
 * them. A missing child produces an exception naming its resource instead of an instance.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class ViewRemoteLiveTipsBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivWarn;

  @NonNull
  public final TextView tvTips;

  private ViewRemoteLiveTipsBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivWarn, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivWarn = ivWarn;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRemoteLiveTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRemoteLiveTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent's layout params; the root is added to parent only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_remote_live_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRemoteLiveTipsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order is iv_close, iv_warn, then tv_tips. The first null breaks out with id set to that
    // view, so a layout missing only tv_tips reports ":id/tv_tips" after both image views were
    // found.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_warn;
      ImageView ivWarn = ViewBindings.findChildViewById(rootView, id);
      if (ivWarn == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root must be a RoundConstraintLayout, or this cast throws ClassCastException.
      return new ViewRemoteLiveTipsBinding((RoundConstraintLayout) rootView, ivClose, ivWarn,
          tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
