/*
 * Binds part_adas_item_view, exposing a divider, arrow and icon images, and title and content text
 * views under a ConstraintLayout root. Inflation and binding are split: inflate creates the tree,
 * and bind checks the five children in ID order. bind builds an instance only when all five are
 * present; otherwise it throws a NullPointerException that names the first missing ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PartAdasItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view under this ID satisfies bind with no type cast failure.
   */
  @NonNull
  public final View adasItemDivider;

  @NonNull
  public final ImageView ivAdasArrow;

  @NonNull
  public final ImageView ivAdasIcon;

  @NonNull
  public final TextView tvAdasContent;

  @NonNull
  public final TextView tvAdasTitle;

  private PartAdasItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View adasItemDivider, @NonNull ImageView ivAdasArrow,
      @NonNull ImageView ivAdasIcon, @NonNull TextView tvAdasContent,
      @NonNull TextView tvAdasTitle) {
    this.rootView = rootView;
    this.adasItemDivider = adasItemDivider;
    this.ivAdasArrow = ivAdasArrow;
    this.ivAdasIcon = ivAdasIcon;
    this.tvAdasContent = tvAdasContent;
    this.tvAdasTitle = tvAdasTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartAdasItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are dropped; pass a parent through
    // the other overload to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartAdasItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching waits for the check below, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.part_adas_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartAdasItemViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress; for example, if tv_adas_content is missing, tv_adas_title
    // is not searched and the message names tv_adas_content.
    missingId: {
      id = R.id.adas_item_divider;
      View adasItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (adasItemDivider == null) {
        break missingId;
      }

      id = R.id.iv_adas_arrow;
      ImageView ivAdasArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAdasArrow == null) {
        break missingId;
      }

      id = R.id.iv_adas_icon;
      ImageView ivAdasIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAdasIcon == null) {
        break missingId;
      }

      id = R.id.tv_adas_content;
      TextView tvAdasContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAdasContent == null) {
        break missingId;
      }

      id = R.id.tv_adas_title;
      TextView tvAdasTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdasTitle == null) {
        break missingId;
      }

      // Reached only when all five children were found.
      return new PartAdasItemViewBinding((ConstraintLayout) rootView, adasItemDivider, ivAdasArrow,
          ivAdasIcon, tvAdasContent, tvAdasTitle);
    }
    // The message uses the resource name of whichever ID failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
