/*
 * Gives typed access to every view of the activity_service_detail layout, including
 * ConstraintLayout helpers (a Barrier, two Groups and a Guideline) alongside text views, a plain
 * divider view and two included layouts. Either inflate overload produces the tree and calls bind.
 * bind looks up all required ids in a fixed order, binding each include when found, and constructs
 * the instance only after all have been found. The first absent id ends binding with a
 * NullPointerException carrying that id's resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityServiceDetailBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applyNumber;

  @NonNull
  public final TextView applyNumberTitle;

  @NonNull
  public final TextView applyReason;

  @NonNull
  public final TextView applyReasonTitle;

  @NonNull
  public final TextView applyTime;

  @NonNull
  public final TextView applyTimeTitle;

  /**
   * A ConstraintLayout Barrier is a helper that takes its position from the views it references
   * and is not drawn; it is exposed here so code can reach it like any other view.
   */
  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final LayoutServiceApplyGoodsBinding containerGoods;

  /**
   * Declared as a plain View, so the lookup accepts any view type under the divide id.
   */
  @NonNull
  public final View divide;

  /**
   * A ConstraintLayout Group: setting visibility or elevation on it applies that value to each
   * view it references, so toggling this group shows or hides those views together.
   */
  @NonNull
  public final Group groupReturnAmount;

  @NonNull
  public final Group groupReturnExpress;

  /**
   * Guideline is a zero-size positioning aid; changing its percent or offset moves every view
   * constrained to it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final TextView refundAmount;

  @NonNull
  public final TextView refundAmountTitle;

  @NonNull
  public final TextView refundPoint;

  @NonNull
  public final TextView refundPointTitle;

  @NonNull
  public final TextView returnExpressNumber;

  @NonNull
  public final TextView returnExpressNumberCopy;

  @NonNull
  public final TextView returnExpressNumberTitle;

  /**
   * Private constructor; bind is the only path to an instance, so all twenty fields are set and
   * non-null.
   */
  private ActivityServiceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView applyNumber, @NonNull TextView applyNumberTitle,
      @NonNull TextView applyReason, @NonNull TextView applyReasonTitle,
      @NonNull TextView applyTime, @NonNull TextView applyTimeTitle, @NonNull Barrier barrier2,
      @NonNull LayoutServiceApplyGoodsBinding containerGoods, @NonNull View divide,
      @NonNull Group groupReturnAmount, @NonNull Group groupReturnExpress,
      @NonNull Guideline guideline, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull TextView refundAmount, @NonNull TextView refundAmountTitle,
      @NonNull TextView refundPoint, @NonNull TextView refundPointTitle,
      @NonNull TextView returnExpressNumber, @NonNull TextView returnExpressNumberCopy,
      @NonNull TextView returnExpressNumberTitle) {
    this.rootView = rootView;
    this.applyNumber = applyNumber;
    this.applyNumberTitle = applyNumberTitle;
    this.applyReason = applyReason;
    this.applyReasonTitle = applyReasonTitle;
    this.applyTime = applyTime;
    this.applyTimeTitle = applyTimeTitle;
    this.barrier2 = barrier2;
    this.containerGoods = containerGoods;
    this.divide = divide;
    this.groupReturnAmount = groupReturnAmount;
    this.groupReturnExpress = groupReturnExpress;
    this.guideline = guideline;
    this.includeTitleBack = includeTitleBack;
    this.refundAmount = refundAmount;
    this.refundAmountTitle = refundAmountTitle;
    this.refundPoint = refundPoint;
    this.refundPointTitle = refundPointTitle;
    this.returnExpressNumber = returnExpressNumber;
    this.returnExpressNumberCopy = returnExpressNumberCopy;
    this.returnExpressNumberTitle = returnExpressNumberTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout params, and manual
    // adding below requires that parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_service_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups proceed in declaration order, and each sets id first, so a break exits with id
    // naming the first missing view, e.g. apply_time when every view before it was found.
    missingId: {
      id = R.id.apply_number;
      TextView applyNumber = ViewBindings.findChildViewById(rootView, id);
      if (applyNumber == null) {
        break missingId;
      }

      id = R.id.apply_number_title;
      TextView applyNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (applyNumberTitle == null) {
        break missingId;
      }

      id = R.id.apply_reason;
      TextView applyReason = ViewBindings.findChildViewById(rootView, id);
      if (applyReason == null) {
        break missingId;
      }

      id = R.id.apply_reason_title;
      TextView applyReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (applyReasonTitle == null) {
        break missingId;
      }

      id = R.id.apply_time;
      TextView applyTime = ViewBindings.findChildViewById(rootView, id);
      if (applyTime == null) {
        break missingId;
      }

      id = R.id.apply_time_title;
      TextView applyTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (applyTimeTitle == null) {
        break missingId;
      }

      id = R.id.barrier2;
      // The lookup's generic return type is cast to the declared type, so a view that exists under
      // this id but is not a Barrier raises ClassCastException rather than the missing-view error.
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.container_goods;
      View containerGoods = ViewBindings.findChildViewById(rootView, id);
      if (containerGoods == null) {
        break missingId;
      }
      // The goods binding is built as soon as its container is found, so any error from inside it
      // comes before divide and later ids are checked.
      LayoutServiceApplyGoodsBinding binding_containerGoods = LayoutServiceApplyGoodsBinding.bind(containerGoods);

      id = R.id.divide;
      View divide = ViewBindings.findChildViewById(rootView, id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.group_return_amount;
      // Same typed lookup rule: the view under this id must be a ConstraintLayout Group.
      Group groupReturnAmount = ViewBindings.findChildViewById(rootView, id);
      if (groupReturnAmount == null) {
        break missingId;
      }

      id = R.id.group_return_express;
      Group groupReturnExpress = ViewBindings.findChildViewById(rootView, id);
      if (groupReturnExpress == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The title bar binding is built from the included view's subtree; its internal ids are
      // checked by that binding, not here.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.refund_amount;
      TextView refundAmount = ViewBindings.findChildViewById(rootView, id);
      if (refundAmount == null) {
        break missingId;
      }

      id = R.id.refund_amount_title;
      TextView refundAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (refundAmountTitle == null) {
        break missingId;
      }

      id = R.id.refund_point;
      TextView refundPoint = ViewBindings.findChildViewById(rootView, id);
      if (refundPoint == null) {
        break missingId;
      }

      id = R.id.refund_point_title;
      TextView refundPointTitle = ViewBindings.findChildViewById(rootView, id);
      if (refundPointTitle == null) {
        break missingId;
      }

      id = R.id.return_express_number;
      TextView returnExpressNumber = ViewBindings.findChildViewById(rootView, id);
      if (returnExpressNumber == null) {
        break missingId;
      }

      id = R.id.return_express_number_copy;
      TextView returnExpressNumberCopy = ViewBindings.findChildViewById(rootView, id);
      if (returnExpressNumberCopy == null) {
        break missingId;
      }

      id = R.id.return_express_number_title;
      TextView returnExpressNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (returnExpressNumberTitle == null) {
        break missingId;
      }

      // Only reached after all eighteen lookups succeed; the root cast requires a LinearLayout at
      // the top of the layout.
      return new ActivityServiceDetailBinding((LinearLayout) rootView, applyNumber,
          applyNumberTitle, applyReason, applyReasonTitle, applyTime, applyTimeTitle, barrier2,
          binding_containerGoods, divide, groupReturnAmount, groupReturnExpress, guideline,
          binding_includeTitleBack, refundAmount, refundAmountTitle, refundPoint, refundPointTitle,
          returnExpressNumber, returnExpressNumberCopy, returnExpressNumberTitle);
    }
    // getResourceName turns the saved id into a readable name ending in the entry, such as
    // id/refund_point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
