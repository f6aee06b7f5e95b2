/*
 * Binds the activity_connect_help_oppo_vivo layout: an included title bar, a tip image, a confirm
 * ShapeTextView and two tip TextViews. The inflate overloads create the layout and pass its root
 * to bind. bind looks up five ids in a fixed order, wraps the include in a
 * PartCommonTitleBackBinding, and returns an immutable holder whose getRoot gives the
 * ConstraintLayout root. A lookup that finds nothing ends binding with a NullPointerException
 * naming that id.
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

import com.hjq.shape.view.ShapeTextView;
import com.bririrex.vcameraclient.R;

public final class ActivityConnectHelpOppoVivoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivConnectHelpOppoVivoTip;

  @NonNull
  public final ShapeTextView tvConnectHelpOppoVivoConfirm;

  @NonNull
  public final TextView tvConnectHelpOppoVivoTipContent;

  @NonNull
  public final TextView tvConnectHelpOppoVivoTipTitle;

  private ActivityConnectHelpOppoVivoBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull ImageView ivConnectHelpOppoVivoTip,
      @NonNull ShapeTextView tvConnectHelpOppoVivoConfirm,
      @NonNull TextView tvConnectHelpOppoVivoTipContent,
      @NonNull TextView tvConnectHelpOppoVivoTipTitle) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.ivConnectHelpOppoVivoTip = ivConnectHelpOppoVivoTip;
    this.tvConnectHelpOppoVivoConfirm = tvConnectHelpOppoVivoConfirm;
    this.tvConnectHelpOppoVivoTipContent = tvConnectHelpOppoVivoTipContent;
    this.tvConnectHelpOppoVivoTipTitle = tvConnectHelpOppoVivoTipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectHelpOppoVivoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectHelpOppoVivoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off, so the returned view is the layout root itself. When
    // attachToParent is true, the parent must be non-null, since the root is added to it by hand.
    View root = inflater.inflate(R.layout.activity_connect_help_oppo_vivo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectHelpOppoVivoBinding bind(@NonNull View rootView) {
    int id;
    // Suppose the layout had the title, image and confirm views but no
    // tv_connect_help_oppo_vivo_tip_content. The fourth assignment leaves id at that value, and
    // the break skips the title lookup and the constructor. The exception then names that id.
    missingId: {
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested binding is made right after the include's null check, so its own lookups finish
      // before the remaining views here are searched.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_connect_help_oppo_vivo_tip;
      ImageView ivConnectHelpOppoVivoTip = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectHelpOppoVivoTip == null) {
        break missingId;
      }

      id = R.id.tv_connect_help_oppo_vivo_confirm;
      // The generic lookup is cast to ShapeTextView at this assignment, so a view with this id of
      // another class would throw ClassCastException here rather than a missing-id error.
      ShapeTextView tvConnectHelpOppoVivoConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectHelpOppoVivoConfirm == null) {
        break missingId;
      }

      id = R.id.tv_connect_help_oppo_vivo_tip_content;
      TextView tvConnectHelpOppoVivoTipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectHelpOppoVivoTipContent == null) {
        break missingId;
      }

      id = R.id.tv_connect_help_oppo_vivo_tip_title;
      TextView tvConnectHelpOppoVivoTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectHelpOppoVivoTipTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views, so every field of the holder
      // is set.
      return new ActivityConnectHelpOppoVivoBinding((ConstraintLayout) rootView,
          binding_includeTitleBack, ivConnectHelpOppoVivoTip, tvConnectHelpOppoVivoConfirm,
          tvConnectHelpOppoVivoTipContent, tvConnectHelpOppoVivoTipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
