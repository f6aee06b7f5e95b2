/*
 * Binds the activity_search_car_kt layout, which has a FrameLayout container and an included title
 * bar under a ConstraintLayout root. Only two ids are looked up. The third public field, root, is
 * the root view itself rather than a found child. The inflate overloads build the tree and pass it
 * to bind, which throws if either lookup fails.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivitySearchCarKtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  /**
   * Refers to the same object as rootView: bind sets both from one cast of the root, so getRoot()
   * and root give the same view.
   */
  @NonNull
  public final ConstraintLayout root;

  private ActivitySearchCarKtBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.includeTitleBack = includeTitleBack;
    // Both root-typed parameters receive the same view from bind, so no separate lookup backs this
    // field.
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchCarKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCarKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_car_kt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCarKtBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Only fl_container and include_title_back can fail here; a break leaves id at the failing
    // one, and falling through to the return means both were found.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      // The root is the layout's outer view itself, so it needs no lookup and cannot be missing.
      // The cast fails if that view is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The same cast root is passed twice, once as rootView and once as root.
      return new ActivitySearchCarKtBinding((ConstraintLayout) rootView, flContainer,
          binding_includeTitleBack, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
