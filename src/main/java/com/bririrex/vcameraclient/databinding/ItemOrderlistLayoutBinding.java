/*
 * Wraps an inflated item_orderlist_layout tree with a LinearLayout root and ten required child
 * views. Both inflate overloads funnel into bind. bind resolves the ten IDs one after another and
 * calls the private constructor only when none is null. A missing ID aborts the chain at that
 * point and surfaces as a NullPointerException carrying the resource name. Fields are assigned
 * once in the constructor and never change, so a binding stays tied to the one tree it was built
 * from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.vcameraclient.R;

public final class ItemOrderlistLayoutBinding implements ViewBinding {
  /**
   * The same object passed to bind, cast to LinearLayout; getRoot hands it back so callers can add
   * or recycle the whole row.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsPrizeTv;

  @NonNull
  public final TextView orderAvailableDate;

  @NonNull
  public final TextView orderCode;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderEms;

  /**
   * Typed as VNetworkImageView, so the view with ID order_goods_iv must be that class or a
   * subclass, or the assignment from findChildViewById fails with a ClassCastException.
   */
  @NonNull
  public final VNetworkImageView orderGoodsIv;

  @NonNull
  public final TextView orderLoc;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final ImageView prizeFlag;

  private ItemOrderlistLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView goodsName,
      @NonNull TextView goodsPrizeTv, @NonNull TextView orderAvailableDate,
      @NonNull TextView orderCode, @NonNull TextView orderDate, @NonNull TextView orderEms,
      @NonNull VNetworkImageView orderGoodsIv, @NonNull TextView orderLoc,
      @NonNull TextView orderStatus, @NonNull ImageView prizeFlag) {
    this.rootView = rootView;
    this.goodsName = goodsName;
    this.goodsPrizeTv = goodsPrizeTv;
    this.orderAvailableDate = orderAvailableDate;
    this.orderCode = orderCode;
    this.orderDate = orderDate;
    this.orderEms = orderEms;
    this.orderGoodsIv = orderGoodsIv;
    this.orderLoc = orderLoc;
    this.orderStatus = orderStatus;
    this.prizeFlag = prizeFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderlistLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate: null parent, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderlistLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the root itself. The optional attach
    // below is the only place the root joins parent, which therefore must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_orderlist_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a bind failure leaves the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemOrderlistLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and the first null jumps out of this block. For example, if
    // order_loc is missing, the seven lookups before it have succeeded, id equals R.id.order_loc,
    // and order_status and prize_flag are never searched.
    missingId: {
      id = R.id.goods_name;
      // findChildViewById looks only below the root, so a root whose own ID is goods_name would
      // not satisfy this lookup.
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_prize_tv;
      TextView goodsPrizeTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsPrizeTv == null) {
        break missingId;
      }

      id = R.id.order_available_date;
      TextView orderAvailableDate = ViewBindings.findChildViewById(rootView, id);
      if (orderAvailableDate == null) {
        break missingId;
      }

      id = R.id.order_code;
      TextView orderCode = ViewBindings.findChildViewById(rootView, id);
      if (orderCode == null) {
        break missingId;
      }

      id = R.id.order_date;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_ems;
      TextView orderEms = ViewBindings.findChildViewById(rootView, id);
      if (orderEms == null) {
        break missingId;
      }

      id = R.id.order_goods_iv;
      VNetworkImageView orderGoodsIv = ViewBindings.findChildViewById(rootView, id);
      if (orderGoodsIv == null) {
        break missingId;
      }

      id = R.id.order_loc;
      TextView orderLoc = ViewBindings.findChildViewById(rootView, id);
      if (orderLoc == null) {
        break missingId;
      }

      id = R.id.order_status;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.prize_flag;
      ImageView prizeFlag = ViewBindings.findChildViewById(rootView, id);
      if (prizeFlag == null) {
        break missingId;
      }

      // Every argument here has passed its null check, so the resulting binding has no null view
      // fields.
      return new ItemOrderlistLayoutBinding((LinearLayout) rootView, goodsName, goodsPrizeTv,
          orderAvailableDate, orderCode, orderDate, orderEms, orderGoodsIv, orderLoc, orderStatus,
          prizeFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the resource name of the failed ID, making it clear which of the ten views
    // the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
