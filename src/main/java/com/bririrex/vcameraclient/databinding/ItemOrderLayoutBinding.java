/*
 * Wraps one inflated item_order_layout tree and exposes six required child views as public final
 * fields. Both inflate overloads build the tree and pass its root to bind. bind looks up each
 * child by ID in a fixed order and calls the private constructor only after all six are found. If
 * any lookup returns null, bind stops at that ID and throws, so a returned binding never holds a
 * null field.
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
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.vcameraclient.R;

public final class ItemOrderLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, taken from the view handed to bind and returned by getRoot; bind casts
   * it, so the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView flagPrizeIv;

  @NonNull
  public final TextView goodsExpiryDate;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsPrize;

  @NonNull
  public final VNetworkImageView orderGoodIv;

  @NonNull
  public final EmojiconEditText orderRemarkEdit;

  private ItemOrderLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView flagPrizeIv,
      @NonNull TextView goodsExpiryDate, @NonNull TextView goodsName,
      @NonNull TextView goodsPrize, @NonNull VNetworkImageView orderGoodIv,
      @NonNull EmojiconEditText orderRemarkEdit) {
    this.rootView = rootView;
    this.flagPrizeIv = flagPrizeIv;
    this.goodsExpiryDate = goodsExpiryDate;
    this.goodsName = goodsName;
    this.goodsPrize = goodsPrize;
    this.orderGoodIv = orderGoodIv;
    this.orderRemarkEdit = orderRemarkEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and the caller must add it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so the parent only supplies
    // layout parameters. Attaching is done separately below, and when attachToParent is true the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_order_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemOrderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the ID that failed. For example, if goods_name is absent, flag_prize_iv and
    // goods_expiry_date have already been found, and id equals R.id.goods_name when the block
    // exits.
    missingId: {
      id = R.id.flag_prize_iv;
      // findChildViewById searches below the root rather than the root itself, and its generic
      // return is typed to the declared variable.
      ImageView flagPrizeIv = ViewBindings.findChildViewById(rootView, id);
      if (flagPrizeIv == null) {
        break missingId;
      }

      id = R.id.goods_expiry_date;
      TextView goodsExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (goodsExpiryDate == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_prize;
      TextView goodsPrize = ViewBindings.findChildViewById(rootView, id);
      if (goodsPrize == null) {
        break missingId;
      }

      id = R.id.order_good_iv;
      VNetworkImageView orderGoodIv = ViewBindings.findChildViewById(rootView, id);
      if (orderGoodIv == null) {
        break missingId;
      }

      id = R.id.order_remark_edit;
      EmojiconEditText orderRemarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (orderRemarkEdit == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast fails if the root view is not a
      // LinearLayout.
      return new ItemOrderLayoutBinding((LinearLayout) rootView, flagPrizeIv, goodsExpiryDate,
          goodsName, goodsPrize, orderGoodIv, orderRemarkEdit);
    }
    // The error names the resource, for example "com.bririrex.vcameraclient:id/goods_name", rather
    // than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers of inflate or bind never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
