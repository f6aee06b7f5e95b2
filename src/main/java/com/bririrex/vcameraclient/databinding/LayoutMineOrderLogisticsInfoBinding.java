/*
 * Binds the order logistics layout to typed references for ten views: value and title text pairs
 * for delivery message, delivery time, logistics info and logistics number, plus a check text and
 * a rounded copy button. The inflate overloads both funnel into bind, which can also take a view
 * inflated elsewhere. bind resolves ids in a fixed order, stops at the first missing one and
 * reports it by resource name; a complete set goes to the private constructor, which stores it in
 * final fields. No state is shared between instances or changed after construction.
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

import net.csdn.roundview.RoundTextView;

/**
 * 订单物流信息组件
 */
public final class LayoutMineOrderLogisticsInfoBinding implements ViewBinding {
  /**
   * Private root reference; getRoot returns it as a ConstraintLayout, matching the cast made in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCheckLogisticsInfo;

  /**
   * Declared as RoundTextView, not TextView; the view under this id in the layout must really be
   * of that type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundTextView tvCopyLogisticsNumber;

  @NonNull
  public final TextView tvDeliveryMessage;

  @NonNull
  public final TextView tvDeliveryMessageTitle;

  @NonNull
  public final TextView tvDeliveryTime;

  @NonNull
  public final TextView tvDeliveryTimeTitle;

  @NonNull
  public final TextView tvLogisticsInfo;

  @NonNull
  public final TextView tvLogisticsInfoTitle;

  @NonNull
  public final TextView tvLogisticsNumber;

  @NonNull
  public final TextView tvLogisticsNumberTitle;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so none of the fields
   * are ever null.
   */
  private LayoutMineOrderLogisticsInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCheckLogisticsInfo, @NonNull RoundTextView tvCopyLogisticsNumber,
      @NonNull TextView tvDeliveryMessage, @NonNull TextView tvDeliveryMessageTitle,
      @NonNull TextView tvDeliveryTime, @NonNull TextView tvDeliveryTimeTitle,
      @NonNull TextView tvLogisticsInfo, @NonNull TextView tvLogisticsInfoTitle,
      @NonNull TextView tvLogisticsNumber, @NonNull TextView tvLogisticsNumberTitle) {
    this.rootView = rootView;
    this.tvCheckLogisticsInfo = tvCheckLogisticsInfo;
    this.tvCopyLogisticsNumber = tvCopyLogisticsNumber;
    this.tvDeliveryMessage = tvDeliveryMessage;
    this.tvDeliveryMessageTitle = tvDeliveryMessageTitle;
    this.tvDeliveryTime = tvDeliveryTime;
    this.tvDeliveryTimeTitle = tvDeliveryTimeTitle;
    this.tvLogisticsInfo = tvLogisticsInfo;
    this.tvLogisticsInfoTitle = tvLogisticsInfoTitle;
    this.tvLogisticsNumber = tvLogisticsNumber;
    this.tvLogisticsNumberTitle = tvLogisticsNumberTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineOrderLogisticsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineOrderLogisticsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent says; the parent, if any, only shapes
    // the layout params, and attaching is done by the explicit addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_mine_order_logistics_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMineOrderLogisticsInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block acts as a single exit for all ten lookups: a null result breaks out while
    // id still holds the id that was being searched for.
    missingId: {
      id = R.id.tv_check_logistics_info;
      TextView tvCheckLogisticsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckLogisticsInfo == null) {
        break missingId;
      }

      id = R.id.tv_copy_logistics_number;
      // The search returns whatever view carries this id, cast to the declared RoundTextView type.
      RoundTextView tvCopyLogisticsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLogisticsNumber == null) {
        break missingId;
      }

      id = R.id.tv_delivery_message;
      TextView tvDeliveryMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryMessage == null) {
        break missingId;
      }

      id = R.id.tv_delivery_message_title;
      TextView tvDeliveryMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryMessageTitle == null) {
        break missingId;
      }

      id = R.id.tv_delivery_time;
      TextView tvDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTime == null) {
        break missingId;
      }

      id = R.id.tv_delivery_time_title;
      TextView tvDeliveryTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_logistics_info;
      TextView tvLogisticsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticsInfo == null) {
        break missingId;
      }

      id = R.id.tv_logistics_info_title;
      TextView tvLogisticsInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticsInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_logistics_number;
      TextView tvLogisticsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticsNumber == null) {
        break missingId;
      }

      id = R.id.tv_logistics_number_title;
      TextView tvLogisticsNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticsNumberTitle == null) {
        break missingId;
      }

      // Reached only when none of the ten lookups broke out; a root that is not a ConstraintLayout
      // fails this cast.
      return new LayoutMineOrderLogisticsInfoBinding((ConstraintLayout) rootView,
          tvCheckLogisticsInfo, tvCopyLogisticsNumber, tvDeliveryMessage, tvDeliveryMessageTitle,
          tvDeliveryTime, tvDeliveryTimeTitle, tvLogisticsInfo, tvLogisticsInfoTitle,
          tvLogisticsNumber, tvLogisticsNumberTitle);
    }
    // For example, if tv_delivery_time is absent, id still holds its value here, and the message
    // names "package:id/tv_delivery_time"; views after it in the order are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
