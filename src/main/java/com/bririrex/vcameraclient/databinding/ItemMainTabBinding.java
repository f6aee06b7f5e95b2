/*
 * Binds the item_main_tab layout, a ConstraintLayout root with a Lottie animation icon and a title
 * TextView. inflate creates the tree and passes it to bind, which requires both children before it
 * builds the binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bririrex.vcameraclient.R;

public final class ItemMainTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lavMainTabIcon;

  @NonNull
  public final TextView tvMainTabTitle;

  private ItemMainTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lavMainTabIcon, @NonNull TextView tvMainTabTitle) {
    this.rootView = rootView;
    this.lavMainTabIcon = lavMainTabIcon;
    this.tvMainTabTitle = tvMainTabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainTabBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is a shorthand for a null parent with no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. addView below runs only when asked, and it needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_main_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainTabBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.lav_main_tab_icon;
      // The result is cast to LottieAnimationView on assignment, so a different view class under
      // this id throws a ClassCastException here.
      LottieAnimationView lavMainTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (lavMainTabIcon == null) {
        break missingId;
      }

      id = R.id.tv_main_tab_title;
      TextView tvMainTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTabTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after both children have been found.
      return new ItemMainTabBinding((ConstraintLayout) rootView, lavMainTabIcon, tvMainTabTitle);
    }
    // If the icon is missing, id still holds R.id.lav_main_tab_icon, and the title is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
