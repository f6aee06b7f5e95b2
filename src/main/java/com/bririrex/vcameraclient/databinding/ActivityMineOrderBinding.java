/*
 * Binds the activity_mine_order layout: an included title bar, a MagicIndicator, an ImageView and
 * a ViewPager under a ConstraintLayout root. inflate builds the tree, optionally adds it to a
 * parent and passes the root to bind. bind finds each view by id in a fixed order and stops at the
 * first one missing, reporting its resource name. The included title bar is exposed as its own
 * PartCommonTitleBackBinding, so its inner views are reached through includeTitleBack.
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
import androidx.viewpager.widget.ViewPager;

import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityMineOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding wrapping the view with id include_title_back, not the included view itself.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final MagicIndicator indicator;

  /**
   * The view with id iv_pi_store_home must be an ImageView or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ImageView ivPiStoreHome;

  @NonNull
  public final ViewPager viewpager;

  private ActivityMineOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull MagicIndicator indicator,
      @NonNull ImageView ivPiStoreHome, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.indicator = indicator;
    this.ivPiStoreHome = ivPiStoreHome;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; it only takes layout params from parent, and
    // attaching is done below so the layout's own root is returned.
    View root = inflater.inflate(R.layout.activity_mine_order, parent, false);
    // Precondition: parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineOrderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each step stores its id before the lookup, so after a break id names the missing view for
    // the message below.
    missingId: {
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // This nested bind runs before the remaining three lookups, so an exception from it leaves
      // this method before they are checked.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_pi_store_home;
      ImageView ivPiStoreHome = ViewBindings.findChildViewById(rootView, id);
      if (ivPiStoreHome == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout, or it throws ClassCastException after
      // all lookups have already succeeded.
      return new ActivityMineOrderBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          indicator, ivPiStoreHome, viewpager);
    }
    // getResourceName gives the readable package:type/entry name for the message, and throws
    // Resources.NotFoundException if id does not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
