/*
 * Binds the part_pi_store_point_and_price_tips layout, rooted in a ConstraintLayout, to an object
 * that holds its PiStoreSaleView and RoundTextView. inflate creates the tree and passes its root
 * to bind. bind resolves both children by id and throws, naming the first absent one, so neither
 * field is ever null.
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

import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class PartPiStorePointAndPriceTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PiStoreSaleView saleView;

  @NonNull
  public final RoundTextView tvSaleDesc;

  private PartPiStorePointAndPriceTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PiStoreSaleView saleView, @NonNull RoundTextView tvSaleDesc) {
    this.rootView = rootView;
    this.saleView = saleView;
    this.tvSaleDesc = tvSaleDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPiStorePointAndPriceTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPiStorePointAndPriceTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return the parent rather than the new root, so attaching is
    // done by hand below, and that branch needs a non-null parent.
    View root = inflater.inflate(R.layout.part_pi_store_point_and_price_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPiStorePointAndPriceTipsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.sale_view;
      // The generic lookup casts to PiStoreSaleView on assignment, so a view with this id of
      // another class throws ClassCastException instead of reaching the missing-id path.
      PiStoreSaleView saleView = ViewBindings.findChildViewById(rootView, id);
      if (saleView == null) {
        break missingId;
      }

      id = R.id.tv_sale_desc;
      RoundTextView tvSaleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleDesc == null) {
        break missingId;
      }

      return new PartPiStorePointAndPriceTipsBinding((ConstraintLayout) rootView, saleView,
          tvSaleDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
