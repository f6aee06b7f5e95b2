/*
 * Binds the activity_mine_coupon layout: an included title bar, a MagicIndicator and a ViewPager
 * under a ConstraintLayout root. inflate builds the tree, optionally adds it to a parent and calls
 * bind. bind looks up each view by id and throws on the first one missing. The included title bar
 * is wrapped in its own PartCommonTitleBackBinding, so callers reach its views through
 * includeTitleBack.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityMineCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the view with id include_title_back, not the included view itself.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager viewpager;

  private ActivityMineCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull MagicIndicator indicator,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.indicator = indicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only reads layout params from parent; attaching happens below, so the returned
    // root is the layout's own root.
    View root = inflater.inflate(R.layout.activity_mine_coupon, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineCouponBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.include_title_back;
      // The include is found as a plain View and then passed to PartCommonTitleBackBinding.bind.
      // That call runs before indicator and viewpager are checked, so any exception it throws
      // leaves this method first.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. rootView must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new ActivityMineCouponBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          indicator, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
