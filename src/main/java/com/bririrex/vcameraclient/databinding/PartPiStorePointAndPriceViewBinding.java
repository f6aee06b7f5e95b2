/*
 * Binds the part_pi_store_point_and_price_view layout, rooted in a ConstraintLayout, to an object
 * that exposes a LinearLayout and six text views as public final fields. inflate builds the tree
 * from the layout resource and hands its root to bind, and bind can also wrap a tree inflated
 * elsewhere. bind finds every child by id in a fixed order, stops at the first one absent and
 * throws, so a constructed binding holds no null view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PartPiStorePointAndPriceViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llSecondValue;

  @NonNull
  public final TextView tvOriginPrice;

  @NonNull
  public final TextView tvSecondValue;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvValueSecondUnit;

  @NonNull
  public final TextView tvValueTag;

  @NonNull
  public final TextView tvValueUnit;

  private PartPiStorePointAndPriceViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llSecondValue, @NonNull TextView tvOriginPrice,
      @NonNull TextView tvSecondValue, @NonNull TextView tvValue,
      @NonNull TextView tvValueSecondUnit, @NonNull TextView tvValueTag,
      @NonNull TextView tvValueUnit) {
    this.rootView = rootView;
    this.llSecondValue = llSecondValue;
    this.tvOriginPrice = tvOriginPrice;
    this.tvSecondValue = tvSecondValue;
    this.tvValue = tvValue;
    this.tvValueSecondUnit = tvValueSecondUnit;
    this.tvValueTag = tvValueTag;
    this.tvValueUnit = tvValueUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPiStorePointAndPriceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPiStorePointAndPriceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root's layout_ attributes become LayoutParams
    // while still returning the new root for bind. The addView below then needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.part_pi_store_point_and_price_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPiStorePointAndPriceViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure message can name the missing view.
    int id;
    // A break leaves id on the lookup that failed and skips the constructor. With ll_second_value
    // missing, id stays R.id.ll_second_value and none of the six later lookups run.
    missingId: {
      id = R.id.ll_second_value;
      LinearLayout llSecondValue = ViewBindings.findChildViewById(rootView, id);
      if (llSecondValue == null) {
        break missingId;
      }

      // The same id names appear in other layouts, such as tv_origin_price in the store bottom
      // view. The search only covers views under this root, so those do not interfere.
      id = R.id.tv_origin_price;
      TextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tv_second_value;
      TextView tvSecondValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondValue == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_value_second_unit;
      TextView tvValueSecondUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvValueSecondUnit == null) {
        break missingId;
      }

      id = R.id.tv_value_tag;
      TextView tvValueTag = ViewBindings.findChildViewById(rootView, id);
      if (tvValueTag == null) {
        break missingId;
      }

      id = R.id.tv_value_unit;
      TextView tvValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvValueUnit == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout, and it is
      // reached only when all seven lookups succeed.
      return new PartPiStorePointAndPriceViewBinding((ConstraintLayout) rootView, llSecondValue,
          tvOriginPrice, tvSecondValue, tvValue, tvValueSecondUnit, tvValueTag, tvValueUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
