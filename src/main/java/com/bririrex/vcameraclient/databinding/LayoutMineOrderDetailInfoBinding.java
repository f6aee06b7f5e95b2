/*
 * Binds the order-information layout to typed references for its eight text views, which form four
 * value fields, each paired with a title field. Both inflate overloads end in bind, and a caller
 * holding an already inflated view can call bind directly. bind resolves every id and throws on
 * the first one it cannot find; only after all lookups succeed does it call the private
 * constructor. The resulting object holds nothing beyond the root and these view references, all
 * fixed at construction.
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

/**
 * 订单详情-订单信息栏目
 */
public final class LayoutMineOrderDetailInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvOrderNumberTitle;

  @NonNull
  public final TextView tvOrderPayTime;

  @NonNull
  public final TextView tvOrderPayTimeTitle;

  @NonNull
  public final TextView tvOrderPayType;

  @NonNull
  public final TextView tvOrderPayTypeTitle;

  @NonNull
  public final TextView tvOrderTime;

  @NonNull
  public final TextView tvOrderTimeTitle;

  /**
   * Private, so an instance exists only once bind has found every view; each argument is stored
   * once into a final field.
   */
  private LayoutMineOrderDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvOrderNumber, @NonNull TextView tvOrderNumberTitle,
      @NonNull TextView tvOrderPayTime, @NonNull TextView tvOrderPayTimeTitle,
      @NonNull TextView tvOrderPayType, @NonNull TextView tvOrderPayTypeTitle,
      @NonNull TextView tvOrderTime, @NonNull TextView tvOrderTimeTitle) {
    this.rootView = rootView;
    this.tvOrderNumber = tvOrderNumber;
    this.tvOrderNumberTitle = tvOrderNumberTitle;
    this.tvOrderPayTime = tvOrderPayTime;
    this.tvOrderPayTimeTitle = tvOrderPayTimeTitle;
    this.tvOrderPayType = tvOrderPayType;
    this.tvOrderPayTypeTitle = tvOrderPayTypeTitle;
    this.tvOrderTime = tvOrderTime;
    this.tvOrderTimeTitle = tvOrderTimeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineOrderDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the inflated root gets no layout params from a
    // parent and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineOrderDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so a given parent only supplies layout params and
    // attaching happens separately below; attachToParent true therefore requires a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_mine_order_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMineOrderDetailInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step writes its id into id before searching, so a null result breaks out with id naming
    // that view; only the first absent view in this order is reported, and later ids are not
    // checked.
    missingId: {
      id = R.id.tv_order_number;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tv_order_number_title;
      TextView tvOrderNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumberTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_time;
      TextView tvOrderPayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayTime == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_time_title;
      TextView tvOrderPayTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_type;
      TextView tvOrderPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayType == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_type_title;
      TextView tvOrderPayTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_time;
      TextView tvOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTime == null) {
        break missingId;
      }

      id = R.id.tv_order_time_title;
      TextView tvOrderTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTimeTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root passed to bind must be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new LayoutMineOrderDetailInfoBinding((ConstraintLayout) rootView, tvOrderNumber,
          tvOrderNumberTitle, tvOrderPayTime, tvOrderPayTimeTitle, tvOrderPayType,
          tvOrderPayTypeTitle, tvOrderTime, tvOrderTimeTitle);
    }
    // Converts the id left by the failed lookup into its full resource name, so a root lacking
    // tv_order_pay_time produces a message ending in "package:id/tv_order_pay_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
