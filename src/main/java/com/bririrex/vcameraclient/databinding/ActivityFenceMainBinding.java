/*
 * Wraps the fence-main layout, whose LinearLayout root holds two required TextViews, tvAddFence
 * and tvBindWeixin. inflate builds and optionally attaches the tree, then defers to bind. bind
 * fetches both views by id and throws, naming the id, if either is absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityFenceMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddFence;

  @NonNull
  public final TextView tvBindWeixin;

  private ActivityFenceMainBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAddFence,
      @NonNull TextView tvBindWeixin) {
    this.rootView = rootView;
    this.tvAddFence = tvAddFence;
    this.tvBindWeixin = tvBindWeixin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFenceMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFenceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false whatever the caller asks, so the returned view is this layout's
    // root; attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_fence_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFenceMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // tv_add_fence is checked first, so when both views are missing the message names it rather
      // than tv_bind_weixin.
      id = R.id.tv_add_fence;
      TextView tvAddFence = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFence == null) {
        break missingId;
      }

      id = R.id.tv_bind_weixin;
      TextView tvBindWeixin = ViewBindings.findChildViewById(rootView, id);
      if (tvBindWeixin == null) {
        break missingId;
      }

      return new ActivityFenceMainBinding((LinearLayout) rootView, tvAddFence, tvBindWeixin);
    }
    // getResourceName yields package:type/entry text, so the message ends in id/ and the entry
    // name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
