/*
 * Binds the activity_avatar layout. bind finds two ImageViews and an included title bar by id,
 * wrapping the included view in PartCommonTitleBackBinding, and only then casts the root to
 * ConstraintLayout. That one ConstraintLayout is stored twice: as the private rootView returned by
 * getRoot, and as the public root field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountImg;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivImgMenu;

  /**
   * The same object as rootView, reachable as a public field as well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  private ActivityAvatarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView accountImg,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivImgMenu,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.accountImg = accountImg;
    this.includeTitleBack = includeTitleBack;
    this.ivImgMenu = ivImgMenu;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView rather than by the inflater, so bind receives the layout
    // root. Passing true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.account_img;
      ImageView accountImg = ViewBindings.findChildViewById(rootView, id);
      if (accountImg == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The included title bar is wrapped in its own binding right after its null check, so its
      // own lookups run before iv_img_menu is searched. Any exception from that nested bind
      // propagates out of this method.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_img_menu;
      ImageView ivImgMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivImgMenu == null) {
        break missingId;
      }

      // This cast runs only after every lookup has succeeded, so a missing view is reported before
      // a wrong root type would be.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ActivityAvatarBinding((ConstraintLayout) rootView, accountImg,
          binding_includeTitleBack, ivImgMenu, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
