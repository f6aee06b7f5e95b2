/*
 * Binds the twenty-one child views of an inflated ConstraintLayout to public fields: text views, a
 * LinearLayout, a RoundLinearLayout, two Group helpers and a Guideline. inflate creates the tree
 * and passes its root to bind, which looks up every child by id in a fixed order. bind calls the
 * constructor only when all of them are found; otherwise it throws with the resource name of the
 * first missing id. The binding keeps no state beyond these references.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundLinearLayout;

/**
 * Construction goes only through bind, so any instance guarantees that all twenty-one views were
 * found under one root.
 */
public final class LayoutServiceDetailStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView closeReason;

  @NonNull
  public final TextView closeReasonTitle;

  /**
   * Unlike its text neighbours, this is a container, typed as LinearLayout rather than TextView.
   */
  @NonNull
  public final LinearLayout containerCloseReason;

  @NonNull
  public final TextView expressCompany;

  @NonNull
  public final TextView expressCompanyTitle;

  @NonNull
  public final TextView expressNumber;

  @NonNull
  public final TextView expressNumberCopy;

  @NonNull
  public final TextView expressNumberTitle;

  @NonNull
  public final TextView expressTime;

  @NonNull
  public final TextView expressTimeTitle;

  /**
   * A ConstraintLayout Group: changing its visibility changes the visibility of every view it
   * references in the layout.
   */
  @NonNull
  public final Group groupExpress;

  /**
   * The same kind of helper as groupExpress, acting on its own set of referenced views.
   */
  @NonNull
  public final Group groupRefund;

  /**
   * A Guideline is a layout-only helper with no visible content, yet bind still requires it to be
   * present.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final TextView refundTime;

  @NonNull
  public final TextView refundTimeTitle;

  @NonNull
  public final TextView returnPoint;

  @NonNull
  public final TextView returnPointTitle;

  @NonNull
  public final RoundLinearLayout tvContactCustomerService;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Takes the root plus all twenty-one views, in the same order that bind looks them up, and
   * simply stores them.
   */
  private LayoutServiceDetailStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView closeReason, @NonNull TextView closeReasonTitle,
      @NonNull LinearLayout containerCloseReason, @NonNull TextView expressCompany,
      @NonNull TextView expressCompanyTitle, @NonNull TextView expressNumber,
      @NonNull TextView expressNumberCopy, @NonNull TextView expressNumberTitle,
      @NonNull TextView expressTime, @NonNull TextView expressTimeTitle,
      @NonNull Group groupExpress, @NonNull Group groupRefund, @NonNull Guideline guideline3,
      @NonNull TextView refundTime, @NonNull TextView refundTimeTitle,
      @NonNull TextView returnPoint, @NonNull TextView returnPointTitle,
      @NonNull RoundLinearLayout tvContactCustomerService, @NonNull TextView tvDesc,
      @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.closeReason = closeReason;
    this.closeReasonTitle = closeReasonTitle;
    this.containerCloseReason = containerCloseReason;
    this.expressCompany = expressCompany;
    this.expressCompanyTitle = expressCompanyTitle;
    this.expressNumber = expressNumber;
    this.expressNumberCopy = expressNumberCopy;
    this.expressNumberTitle = expressNumberTitle;
    this.expressTime = expressTime;
    this.expressTimeTitle = expressTimeTitle;
    this.groupExpress = groupExpress;
    this.groupRefund = groupRefund;
    this.guideline3 = guideline3;
    this.refundTime = refundTime;
    this.refundTimeTitle = refundTimeTitle;
    this.returnPoint = returnPoint;
    this.returnPointTitle = returnPointTitle;
    this.tvContactCustomerService = tvContactCustomerService;
    this.tvDesc = tvDesc;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind was given, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static LayoutServiceDetailStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to add the returned root
    // to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutServiceDetailStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach because it would then return the parent; attaching by
    // hand keeps root as the layout root that bind needs.
    View root = inflater.inflate(R.layout.layout_service_detail_status, parent, false);
    // Requires a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutServiceDetailStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // Twenty-one lookups share this one exit; each sets id before its search, so the value at the
    // break names the view that failed.
    missingId: {
      // Lookups run in the alphabetical order of the ids, which fixes which one is reported when
      // several are absent.
      id = R.id.close_reason;
      TextView closeReason = ViewBindings.findChildViewById(rootView, id);
      if (closeReason == null) {
        break missingId;
      }

      id = R.id.close_reason_title;
      TextView closeReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (closeReasonTitle == null) {
        break missingId;
      }

      id = R.id.container_close_reason;
      LinearLayout containerCloseReason = ViewBindings.findChildViewById(rootView, id);
      if (containerCloseReason == null) {
        break missingId;
      }

      id = R.id.express_company;
      TextView expressCompany = ViewBindings.findChildViewById(rootView, id);
      if (expressCompany == null) {
        break missingId;
      }

      id = R.id.express_company_title;
      TextView expressCompanyTitle = ViewBindings.findChildViewById(rootView, id);
      if (expressCompanyTitle == null) {
        break missingId;
      }

      id = R.id.express_number;
      TextView expressNumber = ViewBindings.findChildViewById(rootView, id);
      if (expressNumber == null) {
        break missingId;
      }

      id = R.id.express_number_copy;
      TextView expressNumberCopy = ViewBindings.findChildViewById(rootView, id);
      if (expressNumberCopy == null) {
        break missingId;
      }

      id = R.id.express_number_title;
      TextView expressNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (expressNumberTitle == null) {
        break missingId;
      }

      id = R.id.express_time;
      TextView expressTime = ViewBindings.findChildViewById(rootView, id);
      if (expressTime == null) {
        break missingId;
      }

      id = R.id.express_time_title;
      TextView expressTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (expressTimeTitle == null) {
        break missingId;
      }

      id = R.id.group_express;
      // findChildViewById is generic, so the Group comes back without an explicit cast; a view of
      // another type under this id fails with a ClassCastException at this assignment.
      Group groupExpress = ViewBindings.findChildViewById(rootView, id);
      if (groupExpress == null) {
        break missingId;
      }

      id = R.id.group_refund;
      Group groupRefund = ViewBindings.findChildViewById(rootView, id);
      if (groupRefund == null) {
        break missingId;
      }

      id = R.id.guideline3;
      // Looked up and required like any other view, so removing it from the layout makes bind
      // throw for guideline3.
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.refund_time;
      TextView refundTime = ViewBindings.findChildViewById(rootView, id);
      if (refundTime == null) {
        break missingId;
      }

      id = R.id.refund_time_title;
      TextView refundTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (refundTimeTitle == null) {
        break missingId;
      }

      id = R.id.return_point;
      TextView returnPoint = ViewBindings.findChildViewById(rootView, id);
      if (returnPoint == null) {
        break missingId;
      }

      id = R.id.return_point_title;
      TextView returnPointTitle = ViewBindings.findChildViewById(rootView, id);
      if (returnPointTitle == null) {
        break missingId;
      }

      id = R.id.tv_contact_customer_service;
      RoundLinearLayout tvContactCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvContactCustomerService == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and raises a ClassCastException for any other
      // root type.
      return new LayoutServiceDetailStatusBinding((ConstraintLayout) rootView, closeReason,
          closeReasonTitle, containerCloseReason, expressCompany, expressCompanyTitle, expressNumber,
          expressNumberCopy, expressNumberTitle, expressTime, expressTimeTitle, groupExpress,
          groupRefund, guideline3, refundTime, refundTimeTitle, returnPoint, returnPointTitle,
          tvContactCustomerService, tvDesc, tvStatus, tvTime);
    }
    // For example, a layout lacking group_refund and tv_time passes the first eleven lookups and
    // fails at the twelfth, so the message names group_refund in package:id/group_refund form.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported by throwing a NullPointerException rather than by returning null,
    // matching the NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
