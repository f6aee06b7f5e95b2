/*
 * Holds typed references to the views of the item_violation_orderlist_layout layout, whose root is
 * a LinearLayout. Callers either call inflate, which builds the hierarchy, optionally adds it to a
 * parent and passes the root to bind, or call bind on a view that is already inflated. bind looks
 * up the twelve child views by id in a fixed order. It builds an instance only when every lookup
 * succeeds and otherwise throws, naming the first id it could not find. All fields are final and
 * set once in the private constructor.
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

import com.bririrex.vcameraclient.R;

public final class ItemViolationOrderlistLayoutBinding implements ViewBinding {
  /**
   * The layout's root, kept private and reached through getRoot, which returns it typed as
   * LinearLayout rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOrderType;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateTxt;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvOrderIdTxt;

  @NonNull
  public final TextView tvOrderPlate;

  @NonNull
  public final TextView tvOrderRefundStatus;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvOrderType;

  /**
   * Private, so the only way to get an instance is bind, which has already checked every argument
   * for null before calling this.
   */
  private ItemViolationOrderlistLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOrderType, @NonNull LinearLayout llAccount, @NonNull LinearLayout llOrder,
      @NonNull TextView tvAccount, @NonNull TextView tvDate, @NonNull TextView tvDateTxt,
      @NonNull TextView tvOrderId, @NonNull TextView tvOrderIdTxt, @NonNull TextView tvOrderPlate,
      @NonNull TextView tvOrderRefundStatus, @NonNull TextView tvOrderStatus,
      @NonNull TextView tvOrderType) {
    this.rootView = rootView;
    this.ivOrderType = ivOrderType;
    this.llAccount = llAccount;
    this.llOrder = llOrder;
    this.tvAccount = tvAccount;
    this.tvDate = tvDate;
    this.tvDateTxt = tvDateTxt;
    this.tvOrderId = tvOrderId;
    this.tvOrderIdTxt = tvOrderIdTxt;
    this.tvOrderPlate = tvOrderPlate;
    this.tvOrderRefundStatus = tvOrderRefundStatus;
    this.tvOrderStatus = tvOrderStatus;
    this.tvOrderType = tvOrderType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViolationOrderlistLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes in the XML get no container to become
    // LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViolationOrderlistLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so parent only supplies LayoutParams here. Adding the view
    // separately below keeps the returned value as the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_violation_orderlist_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViolationOrderlistLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the id that failed.
    // Because the lookups run in order, if both tv_date and tv_order_id are absent the error names
    // tv_date, and tv_order_id is never searched.
    missingId: {
      id = R.id.iv_order_type;
      ImageView ivOrderType = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderType == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_order;
      LinearLayout llOrder = ViewBindings.findChildViewById(rootView, id);
      if (llOrder == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_date_txt;
      TextView tvDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTxt == null) {
        break missingId;
      }

      id = R.id.tv_order_id;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tv_order_id_txt;
      TextView tvOrderIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderIdTxt == null) {
        break missingId;
      }

      id = R.id.tv_order_plate;
      TextView tvOrderPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPlate == null) {
        break missingId;
      }

      id = R.id.tv_order_refund_status;
      TextView tvOrderRefundStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderRefundStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_type;
      TextView tvOrderType = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderType == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ItemViolationOrderlistLayoutBinding((LinearLayout) rootView, ivOrderType,
          llAccount, llOrder, tvAccount, tvDate, tvDateTxt, tvOrderId, tvOrderIdTxt, tvOrderPlate,
          tvOrderRefundStatus, tvOrderStatus, tvOrderType);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:id/entry name, so the message ends with something like id/tv_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
