/*
 * Binds the layout_ware_detail_content layout: four TextViews plus an included sub-layout under a
 * ConstraintLayout root. The included part is found as a plain View and wrapped in its own
 * PartPiStorePointAndPriceTipsBinding, so callers reach its views through that nested field. Both
 * inflate overloads build the tree and go through bind. bind checks each id in order and throws
 * with the name of the first one absent.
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

import com.bririrex.vcameraclient.R;

public final class LayoutWareDetailContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included sub-layout, built inside bind from the view that carries the
   * include's id.
   */
  @NonNull
  public final PartPiStorePointAndPriceTipsBinding includePointAndPriceTips;

  @NonNull
  public final TextView tvBuyCount;

  @NonNull
  public final TextView tvCurrentPoints;

  @NonNull
  public final TextView tvWareDesc;

  @NonNull
  public final TextView tvWareTitle;

  private LayoutWareDetailContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartPiStorePointAndPriceTipsBinding includePointAndPriceTips,
      @NonNull TextView tvBuyCount, @NonNull TextView tvCurrentPoints,
      @NonNull TextView tvWareDesc, @NonNull TextView tvWareTitle) {
    this.rootView = rootView;
    this.includePointAndPriceTips = includePointAndPriceTips;
    this.tvBuyCount = tvBuyCount;
    this.tvCurrentPoints = tvCurrentPoints;
    this.tvWareDesc = tvWareDesc;
    this.tvWareTitle = tvWareTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWareDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWareDetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root for bind. A true
    // attachToParent requires a non-null parent for addView below.
    View root = inflater.inflate(R.layout.layout_ware_detail_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWareDetailContentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.include_point_and_price_tips;
      // The include is looked up as a plain View, because its concrete type is set by the included
      // layout, not this one.
      View includePointAndPriceTips = ViewBindings.findChildViewById(rootView, id);
      if (includePointAndPriceTips == null) {
        break missingId;
      }
      // The nested binding is built before the remaining four lookups run, so it is created even
      // when a later text view is missing and this method then throws.
      PartPiStorePointAndPriceTipsBinding binding_includePointAndPriceTips = PartPiStorePointAndPriceTipsBinding.bind(includePointAndPriceTips);

      id = R.id.tv_buy_count;
      TextView tvBuyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyCount == null) {
        break missingId;
      }

      id = R.id.tv_current_points;
      TextView tvCurrentPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPoints == null) {
        break missingId;
      }

      id = R.id.tv_ware_desc;
      TextView tvWareDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWareDesc == null) {
        break missingId;
      }

      id = R.id.tv_ware_title;
      TextView tvWareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWareTitle == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root. The nested binding is passed in place of the raw
      // included view.
      return new LayoutWareDetailContentBinding((ConstraintLayout) rootView,
          binding_includePointAndPriceTips, tvBuyCount, tvCurrentPoints, tvWareDesc, tvWareTitle);
    }
    // Reached only through a break, with id holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
