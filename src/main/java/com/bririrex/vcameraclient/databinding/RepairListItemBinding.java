/*
 * Gives typed access to the child views of the repair_list_item layout, so callers look each view
 * up once instead of searching by id every time. Both inflate overloads build the layout and pass
 * its root to bind. bind finds each required child by id in a fixed order. It then either builds a
 * binding through the private constructor or throws with the resource name of the first id it
 * could not find. Because bind is the only caller of the constructor and rejects any null lookup,
 * every field of a returned instance holds a view, and none of them is reassigned afterwards.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CountDownLayout;
import com.bririrex.app.ui.widget.CountDownTextView;
import com.bririrex.vcameraclient.R;

/**
 * Each instance belongs to one inflated or bound view tree. Reusing it after binding a different
 * root would leave its fields pointing at the first tree's views.
 */
public final class RepairListItemBinding implements ViewBinding {
  /**
   * The root view is cast to ConstraintLayout by bind and is reached only through getRoot. A
   * layout whose root is a different class fails inside bind, not here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout applyTimeLayout;

  @NonNull
  public final TextView btnApplyRepair;

  /**
   * Declared as the custom CountDownLayout type, so the widget's own methods can be called without
   * a cast.
   */
  @NonNull
  public final CountDownLayout cdlRepair;

  @NonNull
  public final ConstraintLayout clBugExtendWarranty;

  @NonNull
  public final ImageView ivExtendWarrantyHaveToBuyBadge;

  @NonNull
  public final ImageView ivExtendWarrantyHaveToBuyBg;

  @NonNull
  public final ImageView ivIllegalTag;

  @NonNull
  public final ImageView ivRepair;

  @NonNull
  public final ImageView ivRepairStatus;

  @NonNull
  public final LinearLayout llAfterSaleApplicationStatus;

  @NonNull
  public final LinearLayout llBuyExtendedWarrantyBig;

  /**
   * Declared as ConstraintLayout despite the ll prefix. Code that assigns it to a LinearLayout
   * will not compile, and casting it to one fails at run time.
   */
  @NonNull
  public final ConstraintLayout llDeviceDetail;

  @NonNull
  public final LinearLayout logisticCompanyLayout;

  @NonNull
  public final LinearLayout logisticNumberLayout;

  @NonNull
  public final LinearLayout oddNumberLayout;

  /**
   * Typed as plain View, so only View methods such as visibility and background are available
   * without a cast.
   */
  @NonNull
  public final View statusBottomLine;

  @NonNull
  public final View statusTopLine;

  @NonNull
  public final TextView tvApplyTime;

  @NonNull
  public final TextView tvApplyTimeTitle;

  @NonNull
  public final TextView tvBugExtendWarrantyTitle;

  @NonNull
  public final TextView tvBuyExtendedWarrantyBig;

  /**
   * Typed as the custom CountDownTextView, unlike the other text fields, which are plain TextView.
   */
  @NonNull
  public final CountDownTextView tvBuyExtendedWarrantyTime;

  @NonNull
  public final TextView tvFreeOriginalRepair;

  @NonNull
  public final TextView tvLogisticCompany;

  @NonNull
  public final TextView tvLogisticNumber;

  @NonNull
  public final TextView tvLogisticNumberCopy;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvOddNumber;

  @NonNull
  public final TextView tvOddNumberLeft;

  @NonNull
  public final TextView tvProcessRemainTime;

  @NonNull
  public final TextView tvRefuseReason;

  @NonNull
  public final TextView tvRepairDescription;

  @NonNull
  public final TextView tvRepairDetail;

  @NonNull
  public final TextView tvRepairInfo;

  @NonNull
  public final TextView tvRepairStatus;

  @NonNull
  public final TextView tvSn;

  /**
   * Another plain View, used here only as a typed reference to an element of the layout.
   */
  @NonNull
  public final View viewBgRepairDeviceDetail;

  /**
   * Private so that instances come only from bind, after every lookup has passed. Many parameters
   * share the TextView type, so swapping two of them in bind's call would still compile but would
   * wire a field to the wrong view. The parameter order must match bind's argument list exactly.
   */
  private RepairListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout applyTimeLayout, @NonNull TextView btnApplyRepair,
      @NonNull CountDownLayout cdlRepair, @NonNull ConstraintLayout clBugExtendWarranty,
      @NonNull ImageView ivExtendWarrantyHaveToBuyBadge,
      @NonNull ImageView ivExtendWarrantyHaveToBuyBg, @NonNull ImageView ivIllegalTag,
      @NonNull ImageView ivRepair, @NonNull ImageView ivRepairStatus,
      @NonNull LinearLayout llAfterSaleApplicationStatus,
      @NonNull LinearLayout llBuyExtendedWarrantyBig,
      @NonNull ConstraintLayout llDeviceDetail, @NonNull LinearLayout logisticCompanyLayout,
      @NonNull LinearLayout logisticNumberLayout, @NonNull LinearLayout oddNumberLayout,
      @NonNull View statusBottomLine, @NonNull View statusTopLine, @NonNull TextView tvApplyTime,
      @NonNull TextView tvApplyTimeTitle, @NonNull TextView tvBugExtendWarrantyTitle,
      @NonNull TextView tvBuyExtendedWarrantyBig,
      @NonNull CountDownTextView tvBuyExtendedWarrantyTime,
      @NonNull TextView tvFreeOriginalRepair, @NonNull TextView tvLogisticCompany,
      @NonNull TextView tvLogisticNumber, @NonNull TextView tvLogisticNumberCopy,
      @NonNull TextView tvModel, @NonNull TextView tvOddNumber,
      @NonNull TextView tvOddNumberLeft, @NonNull TextView tvProcessRemainTime,
      @NonNull TextView tvRefuseReason, @NonNull TextView tvRepairDescription,
      @NonNull TextView tvRepairDetail, @NonNull TextView tvRepairInfo,
      @NonNull TextView tvRepairStatus, @NonNull TextView tvSn,
      @NonNull View viewBgRepairDeviceDetail) {
    // Plain stores with no checks. bind has already rejected nulls, so the NonNull annotations
    // hold for every field.
    this.rootView = rootView;
    this.applyTimeLayout = applyTimeLayout;
    this.btnApplyRepair = btnApplyRepair;
    this.cdlRepair = cdlRepair;
    this.clBugExtendWarranty = clBugExtendWarranty;
    this.ivExtendWarrantyHaveToBuyBadge = ivExtendWarrantyHaveToBuyBadge;
    this.ivExtendWarrantyHaveToBuyBg = ivExtendWarrantyHaveToBuyBg;
    this.ivIllegalTag = ivIllegalTag;
    this.ivRepair = ivRepair;
    this.ivRepairStatus = ivRepairStatus;
    this.llAfterSaleApplicationStatus = llAfterSaleApplicationStatus;
    this.llBuyExtendedWarrantyBig = llBuyExtendedWarrantyBig;
    this.llDeviceDetail = llDeviceDetail;
    this.logisticCompanyLayout = logisticCompanyLayout;
    this.logisticNumberLayout = logisticNumberLayout;
    this.oddNumberLayout = oddNumberLayout;
    this.statusBottomLine = statusBottomLine;
    this.statusTopLine = statusTopLine;
    this.tvApplyTime = tvApplyTime;
    this.tvApplyTimeTitle = tvApplyTimeTitle;
    this.tvBugExtendWarrantyTitle = tvBugExtendWarrantyTitle;
    this.tvBuyExtendedWarrantyBig = tvBuyExtendedWarrantyBig;
    this.tvBuyExtendedWarrantyTime = tvBuyExtendedWarrantyTime;
    this.tvFreeOriginalRepair = tvFreeOriginalRepair;
    this.tvLogisticCompany = tvLogisticCompany;
    this.tvLogisticNumber = tvLogisticNumber;
    this.tvLogisticNumberCopy = tvLogisticNumberCopy;
    this.tvModel = tvModel;
    this.tvOddNumber = tvOddNumber;
    this.tvOddNumberLeft = tvOddNumberLeft;
    this.tvProcessRemainTime = tvProcessRemainTime;
    this.tvRefuseReason = tvRefuseReason;
    this.tvRepairDescription = tvRepairDescription;
    this.tvRepairDetail = tvRepairDetail;
    this.tvRepairInfo = tvRepairInfo;
    this.tvRepairStatus = tvRepairStatus;
    this.tvSn = tvSn;
    this.viewBgRepairDeviceDetail = viewBgRepairDeviceDetail;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the root's own class
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with no parent and no attaching. With a null parent,
   * LayoutInflater does not apply the layout_ attributes on the root element, so the caller must
   * set layout parameters if it needs them.
   */
  @NonNull
  public static RepairListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, its layout parameters shape the root even if attachToParent is false.
   * This is the usual form inside adapters, where the list adds the row itself.
   */
  @NonNull
  public static RepairListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so that inflate returns the item root rather than
    // the parent. That keeps bind working on the right view, and any attaching happens explicitly
    // below.
    View root = inflater.inflate(R.layout.repair_list_item, parent, false);
    // attachToParent true with a null parent reaches addView on null and throws. A non-null parent
    // is needed whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated tree passes through the same checks as an externally supplied view, so both
    // routes fail the same way on a missing id.
    return bind(root);
  }

  /**
   * Accepts a view that is already inflated, for example one recycled by a list. The view must be
   * the layout's root ConstraintLayout holding all the listed ids.
   */
  @NonNull
  public static RepairListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id for the error message.
    int id;
    // A break from this labeled block skips the return and falls through to the error code below
    // it. A successful pass returns from inside the block, so the code after it runs only when
    // some lookup came back null.
    missingId: {
      // id is updated before each lookup. When several views are missing, only the first in this
      // order is reported, which here would be apply_time_layout.
      id = R.id.apply_time_layout;
      // The generic return type takes the declared variable type. A view with this id but an
      // unrelated class fails with ClassCastException at this assignment, not with the
      // missing-view error.
      LinearLayout applyTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyTimeLayout == null) {
        break missingId;
      }

      id = R.id.btn_apply_repair;
      TextView btnApplyRepair = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyRepair == null) {
        break missingId;
      }

      id = R.id.cdl_repair;
      // The view must be a CountDownLayout or a subclass of it, or the assignment throws.
      CountDownLayout cdlRepair = ViewBindings.findChildViewById(rootView, id);
      if (cdlRepair == null) {
        break missingId;
      }

      id = R.id.cl_bug_extend_warranty;
      ConstraintLayout clBugExtendWarranty = ViewBindings.findChildViewById(rootView, id);
      if (clBugExtendWarranty == null) {
        break missingId;
      }

      id = R.id.iv_extend_warranty_have_to_buy_badge;
      ImageView ivExtendWarrantyHaveToBuyBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivExtendWarrantyHaveToBuyBadge == null) {
        break missingId;
      }

      id = R.id.iv_extend_warranty_have_to_buy_bg;
      ImageView ivExtendWarrantyHaveToBuyBg = ViewBindings.findChildViewById(rootView, id);
      if (ivExtendWarrantyHaveToBuyBg == null) {
        break missingId;
      }

      id = R.id.iv_illegal_tag;
      ImageView ivIllegalTag = ViewBindings.findChildViewById(rootView, id);
      if (ivIllegalTag == null) {
        break missingId;
      }

      id = R.id.iv_repair;
      ImageView ivRepair = ViewBindings.findChildViewById(rootView, id);
      if (ivRepair == null) {
        break missingId;
      }

      id = R.id.iv_repair_status;
      ImageView ivRepairStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRepairStatus == null) {
        break missingId;
      }

      id = R.id.ll_after_sale_application_status;
      LinearLayout llAfterSaleApplicationStatus = ViewBindings.findChildViewById(rootView, id);
      if (llAfterSaleApplicationStatus == null) {
        break missingId;
      }

      id = R.id.ll_buy_extended_warranty_big;
      LinearLayout llBuyExtendedWarrantyBig = ViewBindings.findChildViewById(rootView, id);
      if (llBuyExtendedWarrantyBig == null) {
        break missingId;
      }

      id = R.id.ll_device_detail;
      // The layout must declare this id on a ConstraintLayout to match the field type.
      ConstraintLayout llDeviceDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceDetail == null) {
        break missingId;
      }

      id = R.id.logistic_company_layout;
      LinearLayout logisticCompanyLayout = ViewBindings.findChildViewById(rootView, id);
      if (logisticCompanyLayout == null) {
        break missingId;
      }

      id = R.id.logistic_number_layout;
      LinearLayout logisticNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (logisticNumberLayout == null) {
        break missingId;
      }

      id = R.id.odd_number_layout;
      LinearLayout oddNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (oddNumberLayout == null) {
        break missingId;
      }

      id = R.id.status_bottom_line;
      // A plain View target accepts any widget class, so for this id only its absence can fail
      // bind.
      View statusBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (statusBottomLine == null) {
        break missingId;
      }

      id = R.id.status_top_line;
      View statusTopLine = ViewBindings.findChildViewById(rootView, id);
      if (statusTopLine == null) {
        break missingId;
      }

      id = R.id.tv_apply_time;
      TextView tvApplyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyTime == null) {
        break missingId;
      }

      id = R.id.tv_apply_time_title;
      TextView tvApplyTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_bug_extend_warranty_title;
      TextView tvBugExtendWarrantyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBugExtendWarrantyTitle == null) {
        break missingId;
      }

      id = R.id.tv_buy_extended_warranty_big;
      TextView tvBuyExtendedWarrantyBig = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyExtendedWarrantyBig == null) {
        break missingId;
      }

      id = R.id.tv_buy_extended_warranty_time;
      // The view must be a CountDownTextView or a subclass, not just any TextView.
      CountDownTextView tvBuyExtendedWarrantyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyExtendedWarrantyTime == null) {
        break missingId;
      }

      id = R.id.tv_free_original_repair;
      TextView tvFreeOriginalRepair = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeOriginalRepair == null) {
        break missingId;
      }

      id = R.id.tv_logistic_company;
      TextView tvLogisticCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticCompany == null) {
        break missingId;
      }

      id = R.id.tv_logistic_number;
      TextView tvLogisticNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticNumber == null) {
        break missingId;
      }

      id = R.id.tv_logistic_number_copy;
      TextView tvLogisticNumberCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticNumberCopy == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_odd_number;
      TextView tvOddNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOddNumber == null) {
        break missingId;
      }

      id = R.id.tv_odd_number_left;
      TextView tvOddNumberLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvOddNumberLeft == null) {
        break missingId;
      }

      id = R.id.tv_process_remain_time;
      TextView tvProcessRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessRemainTime == null) {
        break missingId;
      }

      id = R.id.tv_refuse_reason;
      TextView tvRefuseReason = ViewBindings.findChildViewById(rootView, id);
      if (tvRefuseReason == null) {
        break missingId;
      }

      id = R.id.tv_repair_description;
      TextView tvRepairDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairDescription == null) {
        break missingId;
      }

      id = R.id.tv_repair_detail;
      TextView tvRepairDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairDetail == null) {
        break missingId;
      }

      id = R.id.tv_repair_info;
      TextView tvRepairInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairInfo == null) {
        break missingId;
      }

      id = R.id.tv_repair_status;
      TextView tvRepairStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairStatus == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      // Last lookup in the order. Reaching the return below means all 37 child lookups found a
      // view.
      id = R.id.view_bg_repair_device_detail;
      View viewBgRepairDeviceDetail = ViewBindings.findChildViewById(rootView, id);
      if (viewBgRepairDeviceDetail == null) {
        break missingId;
      }

      // The root cast happens only after every child is found. A root that is not a
      // ConstraintLayout throws ClassCastException here, even though every child view was present.
      return new RepairListItemBinding((ConstraintLayout) rootView, applyTimeLayout, btnApplyRepair,
          cdlRepair, clBugExtendWarranty, ivExtendWarrantyHaveToBuyBadge,
          ivExtendWarrantyHaveToBuyBg, ivIllegalTag, ivRepair, ivRepairStatus,
          llAfterSaleApplicationStatus, llBuyExtendedWarrantyBig, llDeviceDetail,
          logisticCompanyLayout, logisticNumberLayout, oddNumberLayout, statusBottomLine,
          statusTopLine, tvApplyTime, tvApplyTimeTitle, tvBugExtendWarrantyTitle,
          tvBuyExtendedWarrantyBig, tvBuyExtendedWarrantyTime, tvFreeOriginalRepair,
          tvLogisticCompany, tvLogisticNumber, tvLogisticNumberCopy, tvModel, tvOddNumber,
          tvOddNumberLeft, tvProcessRemainTime, tvRefuseReason, tvRepairDescription, tvRepairDetail,
          tvRepairInfo, tvRepairStatus, tvSn, viewBgRepairDeviceDetail);
    }
    // id still holds the value assigned just before the failing lookup. getResourceName turns it
    // into the package:type/entry form, so the message names the missing view by its layout id
    // instead of by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means callers never receive a partly filled binding. They get a complete instance
    // or an exception that names the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
