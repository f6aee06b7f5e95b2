/*
 * Binds the views of the activity_pi_store_ware_detail layout to typed, final fields so callers
 * can reach them without their own lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind resolves every required child in a fixed order, wraps the three included
 * sub-layouts in their own binding classes, and only then calls the private constructor. Every
 * instance therefore holds a non-null reference in each field. A layout lacking any of them ends
 * with a NullPointerException naming the first absent id, and no partly filled object is returned.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.app.ui.pistore.widget.RoundNumbersIndicatorView;
import com.bririrex.app.ui.widget.PiStoreCouponFloatView;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityPiStoreWareDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout because
   * bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PiStoreBottomView bottomView;

  @NonNull
  public final BannerViewPager bvpBanner;

  @NonNull
  public final PiStoreCouponFloatView couponFloatView;

  /**
   * Holds the binding of an included layout rather than the included view itself, so that layout's
   * children are reached through this object.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final LayoutWareDetailContentBinding includeWareDetailContent;

  @NonNull
  public final LayoutWareDetailSpecificationBinding includeWareDetailSpecification;

  @NonNull
  public final ImageView ivFastUp;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final RoundNumbersIndicatorView rnIndicatorView;

  @NonNull
  public final RecyclerView rvWareImageList;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  /**
   * Private so that bind is the only way to build an instance; it stores views that bind has
   * already found, exactly as given.
   */
  private ActivityPiStoreWareDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull PiStoreBottomView bottomView, @NonNull BannerViewPager bvpBanner,
      @NonNull PiStoreCouponFloatView couponFloatView,
      @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull LayoutWareDetailContentBinding includeWareDetailContent,
      @NonNull LayoutWareDetailSpecificationBinding includeWareDetailSpecification,
      @NonNull ImageView ivFastUp, @NonNull NestedScrollView nestedScroll,
      @NonNull RoundNumbersIndicatorView rnIndicatorView, @NonNull RecyclerView rvWareImageList,
      @NonNull View vLine1, @NonNull View vLine2) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.bvpBanner = bvpBanner;
    this.couponFloatView = couponFloatView;
    this.includeTitleBack = includeTitleBack;
    this.includeWareDetailContent = includeWareDetailContent;
    this.includeWareDetailSpecification = includeWareDetailSpecification;
    this.ivFastUp = ivFastUp;
    this.nestedScroll = nestedScroll;
    this.rnIndicatorView = rnIndicatorView;
    this.rvWareImageList = rvWareImageList;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
  }

  /**
   * Satisfies ViewBinding and returns the same root instance on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPiStoreWareDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and the caller
    // must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPiStoreWareDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only supplies layout params for
    // the root. Attaching is done by hand below, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.activity_pi_store_ware_detail, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPiStoreWareDetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if several ids are absent the exception names the
      // earliest in the sequence; for example, with bottom_view and bvp_banner both gone, it
      // reports bottom_view.
      id = R.id.bottom_view;
      PiStoreBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.bvp_banner;
      BannerViewPager bvpBanner = ViewBindings.findChildViewById(rootView, id);
      if (bvpBanner == null) {
        break missingId;
      }

      id = R.id.coupon_float_view;
      PiStoreCouponFloatView couponFloatView = ViewBindings.findChildViewById(rootView, id);
      if (couponFloatView == null) {
        break missingId;
      }

      // An included layout is first found as a plain view, then wrapped by that layout's own
      // binding class; the field stores the wrapper, not this view.
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.include_ware_detail_content;
      View includeWareDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (includeWareDetailContent == null) {
        break missingId;
      }
      LayoutWareDetailContentBinding binding_includeWareDetailContent = LayoutWareDetailContentBinding.bind(includeWareDetailContent);

      id = R.id.include_ware_detail_specification;
      View includeWareDetailSpecification = ViewBindings.findChildViewById(rootView, id);
      if (includeWareDetailSpecification == null) {
        break missingId;
      }
      LayoutWareDetailSpecificationBinding binding_includeWareDetailSpecification = LayoutWareDetailSpecificationBinding.bind(includeWareDetailSpecification);

      id = R.id.iv_fast_up;
      ImageView ivFastUp = ViewBindings.findChildViewById(rootView, id);
      if (ivFastUp == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.rn_indicator_view;
      RoundNumbersIndicatorView rnIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (rnIndicatorView == null) {
        break missingId;
      }

      id = R.id.rv_ware_image_list;
      RecyclerView rvWareImageList = ViewBindings.findChildViewById(rootView, id);
      if (rvWareImageList == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.v_line2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      // Reached only when all twelve children were found; the cast assumes the inflated root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityPiStoreWareDetailBinding((ConstraintLayout) rootView, bottomView, bvpBanner,
          couponFloatView, binding_includeTitleBack, binding_includeWareDetailContent,
          binding_includeWareDetailSpecification, ivFastUp, nestedScroll, rnIndicatorView,
          rvWareImageList, vLine1, vLine2);
    }
    // Runs only after a break, when id still holds the failed lookup; getResourceName turns it
    // into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
