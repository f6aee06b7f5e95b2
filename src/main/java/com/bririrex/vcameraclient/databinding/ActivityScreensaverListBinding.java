/*
 * Binds the screensaver list layout by finding eight required children under its ConstraintLayout
 * root and storing them in final fields. The inflate overloads build the view tree, and each ends
 * in bind. bind checks the views in a fixed order and throws with the name of the first missing
 * one. Its include_title_back entry becomes a nested PartCommonTitleBackBinding rather than a
 * plain view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

/**
 * Holds direct references to the list screen's views, so callers skip repeated id lookups.
 */
public final class ActivityScreensaverListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundConstraintLayout clContainer;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final RecyclerView rvScreensaver;

  @NonNull
  public final SwitchButton switchScreensaver;

  @NonNull
  public final RoundTextView tvFilter;

  @NonNull
  public final TextView tvSwitchDes;

  @NonNull
  public final TextView tvSwitchTitle;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only once every lookup
   * has returned non-null.
   */
  private ActivityScreensaverListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundConstraintLayout clContainer, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull ImageView ivBg, @NonNull RecyclerView rvScreensaver,
      @NonNull SwitchButton switchScreensaver, @NonNull RoundTextView tvFilter,
      @NonNull TextView tvSwitchDes, @NonNull TextView tvSwitchTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.includeTitleBack = includeTitleBack;
    this.ivBg = ivBg;
    this.rvScreensaver = rvScreensaver;
    this.switchScreensaver = switchScreensaver;
    this.tvFilter = tvFilter;
    this.tvSwitchDes = tvSwitchDes;
    this.tvSwitchTitle = tvSwitchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreensaverListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreensaverListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root; the optional attach is done
    // separately with addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_screensaver_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreensaverListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break out of this block means a lookup returned null, and id then still names that lookup;
    // reaching the end means every view was found and the block returns.
    missingId: {
      id = R.id.cl_container;
      RoundConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The included title bar is wrapped in its own binding before the remaining lookups run, and
      // that binding is what the includeTitleBack field stores.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.rv_screensaver;
      RecyclerView rvScreensaver = ViewBindings.findChildViewById(rootView, id);
      if (rvScreensaver == null) {
        break missingId;
      }

      id = R.id.switch_screensaver;
      SwitchButton switchScreensaver = ViewBindings.findChildViewById(rootView, id);
      if (switchScreensaver == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      RoundTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_switch_des;
      TextView tvSwitchDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchDes == null) {
        break missingId;
      }

      id = R.id.tv_switch_title;
      TextView tvSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the inflated layout's outer element must be one
      // for binding to succeed.
      return new ActivityScreensaverListBinding((ConstraintLayout) rootView, clContainer,
          binding_includeTitleBack, ivBg, rvScreensaver, switchScreensaver, tvFilter, tvSwitchDes,
          tvSwitchTitle);
    }
    // Resolves the last id tried to its resource name, so the exception message shows a readable
    // entry such as the one for switch_screensaver.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
