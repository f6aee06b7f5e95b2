/*
 * Wraps an inflated item_order_service tree whose root is a RoundConstraintLayout, exposing six
 * direct views and one nested binding. inflate builds the tree and hands its root to bind. bind
 * resolves each ID in order and wraps the included goods container in its own binding. The private
 * constructor runs only once every lookup has succeeded; the first missing ID ends the search with
 * a NullPointerException that names it.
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

import net.csdn.roundview.RoundConstraintLayout;

public final class ItemOrderServiceBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root view to RoundConstraintLayout, so any other
   * root type fails there.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  /**
   * Holds a binding for the container_goods subtree rather than the raw view, so that subtree's
   * children are reached through this object.
   */
  @NonNull
  public final LayoutServiceApplyGoodsBinding containerGoods;

  @NonNull
  public final LinearLayout containerWaitExpress;

  @NonNull
  public final ImageView ivApplyArrow;

  @NonNull
  public final ImageView ivApplyType;

  @NonNull
  public final TextView tvApplyStatus;

  @NonNull
  public final TextView tvApplyTime;

  @NonNull
  public final TextView tvApplyType;

  private ItemOrderServiceBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull LayoutServiceApplyGoodsBinding containerGoods,
      @NonNull LinearLayout containerWaitExpress, @NonNull ImageView ivApplyArrow,
      @NonNull ImageView ivApplyType, @NonNull TextView tvApplyStatus,
      @NonNull TextView tvApplyTime, @NonNull TextView tvApplyType) {
    this.rootView = rootView;
    this.containerGoods = containerGoods;
    this.containerWaitExpress = containerWaitExpress;
    this.ivApplyArrow = ivApplyArrow;
    this.ivApplyType = ivApplyType;
    this.tvApplyStatus = tvApplyStatus;
    this.tvApplyTime = tvApplyTime;
    this.tvApplyType = tvApplyType;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, so nothing is attached and layout parameters come only
    // from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters here. Attaching happens in the next
    // step and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_order_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderServiceBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that failed, which is then turned into a resource
    // name for the error message.
    missingId: {
      id = R.id.container_goods;
      View containerGoods = ViewBindings.findChildViewById(rootView, id);
      if (containerGoods == null) {
        break missingId;
      }
      // The included view is bound at once, before the later IDs are checked. An exception from
      // LayoutServiceApplyGoodsBinding.bind therefore leaves this method directly, and the
      // remaining views are never looked up.
      LayoutServiceApplyGoodsBinding binding_containerGoods = LayoutServiceApplyGoodsBinding.bind(containerGoods);

      id = R.id.container_wait_express;
      LinearLayout containerWaitExpress = ViewBindings.findChildViewById(rootView, id);
      if (containerWaitExpress == null) {
        break missingId;
      }

      id = R.id.iv_apply_arrow;
      ImageView ivApplyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivApplyArrow == null) {
        break missingId;
      }

      id = R.id.iv_apply_type;
      ImageView ivApplyType = ViewBindings.findChildViewById(rootView, id);
      if (ivApplyType == null) {
        break missingId;
      }

      id = R.id.tv_apply_status;
      TextView tvApplyStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyStatus == null) {
        break missingId;
      }

      id = R.id.tv_apply_time;
      TextView tvApplyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyTime == null) {
        break missingId;
      }

      id = R.id.tv_apply_type;
      TextView tvApplyType = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyType == null) {
        break missingId;
      }

      // Only reached after all seven lookups returned non-null, so every field of the new binding
      // is set.
      return new ItemOrderServiceBinding((RoundConstraintLayout) rootView, binding_containerGoods,
          containerWaitExpress, ivApplyArrow, ivApplyType, tvApplyStatus, tvApplyTime, tvApplyType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the first missing ID in lookup order; for example, a layout lacking both
    // iv_apply_type and tv_apply_time reports iv_apply_type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
