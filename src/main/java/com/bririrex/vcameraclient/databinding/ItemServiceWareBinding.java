/*
 * Binds the service ware card, whose root is a RoundConstraintLayout from the roundview library.
 * inflate produces the tree from the layout resource and passes it to bind. bind fetches eight
 * children by id in field order (arrow, cover, tag, sale view, buy button, buy count, description,
 * title) and stops at the first one that is absent. Either all eight fields are set on a new
 * binding, or a NullPointerException names the missing id, so a partly filled binding is never
 * returned.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundImageView;
import net.csdn.roundview.RoundTextView;

public final class ItemServiceWareBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView ivNaviArrowRight;

  @NonNull
  public final RoundImageView ivWareCover;

  @NonNull
  public final ImageView ivWareTag;

  /**
   * Holds the app's own PiStoreSaleView; the view with the sale_view id must be of that class.
   */
  @NonNull
  public final PiStoreSaleView saleView;

  /**
   * The buy button is declared as RoundTextView, and the lookup result is cast to that type when
   * bind assigns it.
   */
  @NonNull
  public final RoundTextView tvBuy;

  @NonNull
  public final TextView tvBuyCount;

  @NonNull
  public final TextView tvWareDesc;

  @NonNull
  public final TextView tvWareTitle;

  private ItemServiceWareBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView ivNaviArrowRight, @NonNull RoundImageView ivWareCover,
      @NonNull ImageView ivWareTag, @NonNull PiStoreSaleView saleView,
      @NonNull RoundTextView tvBuy, @NonNull TextView tvBuyCount, @NonNull TextView tvWareDesc,
      @NonNull TextView tvWareTitle) {
    this.rootView = rootView;
    this.ivNaviArrowRight = ivNaviArrowRight;
    this.ivWareCover = ivWareCover;
    this.ivWareTag = ivWareTag;
    this.saleView = saleView;
    this.tvBuy = tvBuy;
    this.tvBuyCount = tvBuyCount;
    this.tvWareDesc = tvWareDesc;
    this.tvWareTitle = tvWareTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceWareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceWareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call. A true attachToParent adds the root afterwards
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_service_ware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceWareBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id at the failing child. For example,
    // a layout missing only tv_ware_desc and tv_ware_title reports tv_ware_desc, the earlier of
    // the two.
    missingId: {
      id = R.id.iv_navi_arrow_right;
      ImageView ivNaviArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivNaviArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_ware_cover;
      RoundImageView ivWareCover = ViewBindings.findChildViewById(rootView, id);
      if (ivWareCover == null) {
        break missingId;
      }

      id = R.id.iv_ware_tag;
      ImageView ivWareTag = ViewBindings.findChildViewById(rootView, id);
      if (ivWareTag == null) {
        break missingId;
      }

      id = R.id.sale_view;
      // If a view exists under this id but has another class, this assignment throws
      // ClassCastException rather than taking the missing-id path.
      PiStoreSaleView saleView = ViewBindings.findChildViewById(rootView, id);
      if (saleView == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      RoundTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_buy_count;
      TextView tvBuyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyCount == null) {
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

      // The root cast needs the top element of the layout to be a RoundConstraintLayout.
      return new ItemServiceWareBinding((RoundConstraintLayout) rootView, ivNaviArrowRight,
          ivWareCover, ivWareTag, saleView, tvBuy, tvBuyCount, tvWareDesc, tvWareTitle);
    }
    // The stored id is converted to its resource name so the exception text identifies the missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
