/*
 * Binds a LinearLayout-rooted screen that pairs a custom view pager with a tab layout. bind checks
 * for the pager first, then the tab strip, and throws a NullPointerException naming whichever one
 * is absent. Otherwise it returns an unchanging holder whose two fields are both non-null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.vcameraclient.R;

public final class UserPointActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyViewPager pager;

  @NonNull
  public final TabLayout userPointTabTitle;

  private UserPointActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MyViewPager pager, @NonNull TabLayout userPointTabTitle) {
    this.rootView = rootView;
    this.pager = pager;
    this.userPointTabTitle = userPointTabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPointActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater generates no layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPointActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by addView below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_point_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPointActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager;
      MyViewPager pager = ViewBindings.findChildViewById(rootView, R.id.pager);
      if (pager == null) {
        break missingId;
      }

      id = R.id.user_point_tab_title;
      TabLayout userPointTabTitle = ViewBindings.findChildViewById(rootView, R.id.user_point_tab_title);
      if (userPointTabTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a LinearLayout
      // throws ClassCastException here, after both children were found.
      return new UserPointActivityLayoutBinding((LinearLayout) rootView, pager, userPointTabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
