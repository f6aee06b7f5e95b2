/*
 * Binds the screensaver detail layout by inflating it, or by taking an already inflated root, and
 * looking up each required child by id. Both inflate overloads end in bind. bind fills sixteen
 * public fields plus the private root, in a fixed order, and throws as soon as one id is absent.
 * Callers keep the returned object and reach views through its fields. getRoot gives the outer
 * ConstraintLayout to pass to setContentView or to add to a parent.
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

import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.app.ui.widget.DividerView;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;

import net.csdn.roundview.RoundTextView;

/**
 * An instance exists only after every required view was found, so none of its fields is null.
 */
public final class ActivityScreensaverDetailBinding implements ViewBinding {
  /**
   * The layout's outer view; it is private, so callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PiStoreBottomView bottomView;

  @NonNull
  public final BannerViewPager bvpScreensaver;

  @NonNull
  public final DividerView divider;

  /**
   * Unlike its neighbours this field holds a nested binding rather than a view; the included
   * layout's own views are reached through it.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final RecyclerView rvFunc;

  @NonNull
  public final RecyclerView rvScreensaver;

  @NonNull
  public final TextView tvBannerDes;

  @NonNull
  public final TextView tvBannerPos;

  @NonNull
  public final TextView tvCurrentPoints;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final RoundTextView tvFilter;

  @NonNull
  public final TextView tvFuncDes;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPointsAndPrice;

  private ActivityScreensaverDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull PiStoreBottomView bottomView, @NonNull BannerViewPager bvpScreensaver,
      @NonNull DividerView divider, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull ImageView ivBg, @NonNull RecyclerView rvFunc, @NonNull RecyclerView rvScreensaver,
      @NonNull TextView tvBannerDes, @NonNull TextView tvBannerPos, @NonNull TextView tvCurrentPoints,
      @NonNull TextView tvDes, @NonNull RoundTextView tvFilter, @NonNull TextView tvFuncDes,
      @NonNull TextView tvMore, @NonNull TextView tvName, @NonNull TextView tvPointsAndPrice) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.bvpScreensaver = bvpScreensaver;
    this.divider = divider;
    this.includeTitleBack = includeTitleBack;
    this.ivBg = ivBg;
    this.rvFunc = rvFunc;
    this.rvScreensaver = rvScreensaver;
    this.tvBannerDes = tvBannerDes;
    this.tvBannerPos = tvBannerPos;
    this.tvCurrentPoints = tvCurrentPoints;
    this.tvDes = tvDes;
    this.tvFilter = tvFilter;
    this.tvFuncDes = tvFuncDes;
    this.tvMore = tvMore;
    this.tvName = tvName;
    this.tvPointsAndPrice = tvPointsAndPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityScreensaverDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreensaverDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root and not the
    // parent, and bind gets the view it expects; the parent is used only to build layout params.
    View root = inflater.inflate(R.layout.activity_screensaver_detail, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws when a required child is missing, so either inflate overload can end in that
    // exception.
    return bind(root);
  }

  @NonNull
  public static ActivityScreensaverDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Every path that finds all views returns inside this labeled block; a break skips the return
    // and falls through to the throw. Lookups run top to bottom, so if several ids are absent the
    // first one is reported: with both divider and tv_name missing, id still holds R.id.divider
    // when the break runs.
    missingId: {
      id = R.id.bottom_view;
      // findChildViewById searches rootView's descendants for the id, and the result is cast to
      // the declared type of the local it is assigned to.
      PiStoreBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.bvp_screensaver;
      BannerViewPager bvpScreensaver = ViewBindings.findChildViewById(rootView, id);
      if (bvpScreensaver == null) {
        break missingId;
      }

      id = R.id.divider;
      DividerView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      // Fetched as a plain View because it is the root of an included layout, which gets its own
      // binding next.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested binding is built at once, before the later lookups, from the included root just
      // found.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.rv_func;
      RecyclerView rvFunc = ViewBindings.findChildViewById(rootView, id);
      if (rvFunc == null) {
        break missingId;
      }

      id = R.id.rv_screensaver;
      RecyclerView rvScreensaver = ViewBindings.findChildViewById(rootView, id);
      if (rvScreensaver == null) {
        break missingId;
      }

      id = R.id.tv_banner_des;
      TextView tvBannerDes = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerDes == null) {
        break missingId;
      }

      id = R.id.tv_banner_pos;
      TextView tvBannerPos = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerPos == null) {
        break missingId;
      }

      id = R.id.tv_current_points;
      TextView tvCurrentPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPoints == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      RoundTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_func_des;
      TextView tvFuncDes = ViewBindings.findChildViewById(rootView, id);
      if (tvFuncDes == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_points_and_price;
      TextView tvPointsAndPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsAndPrice == null) {
        break missingId;
      }

      // The cast requires the layout's outer view to be a ConstraintLayout; otherwise it fails
      // here with a ClassCastException.
      return new ActivityScreensaverDetailBinding((ConstraintLayout) rootView, bottomView,
          bvpScreensaver, divider, binding_includeTitleBack, ivBg, rvFunc, rvScreensaver,
          tvBannerDes, tvBannerPos, tvCurrentPoints, tvDes, tvFilter, tvFuncDes, tvMore, tvName,
          tvPointsAndPrice);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable resource
    // name, so a missing tv_filter is reported by that entry name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
