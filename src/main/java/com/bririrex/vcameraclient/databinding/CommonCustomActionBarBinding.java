/*
 * Binds common_custom_action_bar, a LinearLayout bar with two button text views and a title text
 * view. bind resolves btn_common_left, btn_common_right and tv_common_title in that order and
 * throws on the first one missing. The root LinearLayout is stored both privately for getRoot and
 * as the public actionBarRoot, so both give the same object.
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

public final class CommonCustomActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionBarRoot;

  @NonNull
  public final TextView btnCommonLeft;

  @NonNull
  public final TextView btnCommonRight;

  @NonNull
  public final TextView tvCommonTitle;

  private CommonCustomActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionBarRoot, @NonNull TextView btnCommonLeft,
      @NonNull TextView btnCommonRight, @NonNull TextView tvCommonTitle) {
    this.rootView = rootView;
    this.actionBarRoot = actionBarRoot;
    this.btnCommonLeft = btnCommonLeft;
    this.btnCommonRight = btnCommonRight;
    this.tvCommonTitle = tvCommonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonCustomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCustomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the result is the layout root, which bind casts and
    // searches. When attachToParent is true the caller must pass a non-null parent.
    View root = inflater.inflate(R.layout.common_custom_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonCustomActionBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // actionBarRoot is the root view itself, not a child, so it needs no lookup or null check; a
      // non-LinearLayout root throws ClassCastException here.
      LinearLayout actionBarRoot = (LinearLayout) rootView;

      // Each lookup stores its id first, so a break after any null result leaves id naming that
      // view. For example, a layout without btn_common_right reports that name.
      id = R.id.btn_common_left;
      TextView btnCommonLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnCommonLeft == null) {
        break missingId;
      }

      id = R.id.btn_common_right;
      TextView btnCommonRight = ViewBindings.findChildViewById(rootView, id);
      if (btnCommonRight == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      return new CommonCustomActionBarBinding((LinearLayout) rootView, actionBarRoot, btnCommonLeft,
          btnCommonRight, tvCommonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
