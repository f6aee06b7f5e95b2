/*
 * Binds the avatar screen layout: a RelativeLayout root with a network image view, a
 * ConstraintLayout title bar, back and menu icons, and a title TextView. bind resolves five
 * children by id from the root and takes the root itself by cast as the root field. It constructs
 * the binding only when all five lookups succeed. getRoot and the root field return the same
 * object.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.vcameraclient.R;

public final class AvatarActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VNetworkImageView accountImg;

  /**
   * Bound by its own id; ivBack, ivImgMenu and tvImgTitle are looked up from rootView, not from
   * this view.
   */
  @NonNull
  public final ConstraintLayout includeTitleBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImgMenu;

  /**
   * Same object as rootView, passed in both positions by bind.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvImgTitle;

  private AvatarActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull VNetworkImageView accountImg, @NonNull ConstraintLayout includeTitleBack,
      @NonNull ImageView ivBack, @NonNull ImageView ivImgMenu, @NonNull RelativeLayout root,
      @NonNull TextView tvImgTitle) {
    this.rootView = rootView;
    this.accountImg = accountImg;
    this.includeTitleBack = includeTitleBack;
    this.ivBack = ivBack;
    this.ivImgMenu = ivImgMenu;
    this.root = root;
    this.tvImgTitle = tvImgTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the RelativeLayout root, not the parent;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.avatar_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarActivityLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.account_img;
      VNetworkImageView accountImg = ViewBindings.findChildViewById(rootView, id);
      if (accountImg == null) {
        break missingId;
      }

      // Resolved as a ConstraintLayout at this assignment; a view of another class under
      // include_title_back throws ClassCastException here.
      id = R.id.include_title_back;
      ConstraintLayout includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_img_menu;
      ImageView ivImgMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivImgMenu == null) {
        break missingId;
      }

      // This cast sits between lookups but does not touch id; a root that is not a RelativeLayout
      // throws ClassCastException here, before tv_img_title is checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_img_title;
      TextView tvImgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImgTitle == null) {
        break missingId;
      }

      // rootView is cast again here; it and root are the same instance in two argument positions.
      return new AvatarActivityLayoutBinding((RelativeLayout) rootView, accountImg,
          includeTitleBack, ivBack, ivImgMenu, root, tvImgTitle);
    }
    // id holds the last id assigned, which is the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
