/*
 * Inflates the activity_warranty_order layout and keeps direct references to its views, so callers
 * reach them without repeated id lookups. Both inflate overloads end in bind, which looks up every
 * required child by id in a fixed order and builds the object only when all of them are present.
 * The first id that cannot be found abandons the whole binding with a NullPointerException naming
 * that id's resource name, so a returned binding never holds a null view. After construction the
 * object only exposes final references: getRoot for the root ConstraintLayout and one public field
 * per bound view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.app.ui.util.widget.ImageAndTextSwitcherView;
import com.bririrex.app.ui.widget.CountDownLayout;
import com.bririrex.vcameraclient.R;

/**
 * Implements ViewBinding so code written against that interface can call getRoot. Instances come
 * only from the static inflate and bind factories, because the constructor is private.
 */
public final class ActivityWarrantyOrderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. bind casts the view it
   * receives to ConstraintLayout, so a layout whose root has another type fails there with
   * ClassCastException before this field is ever set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, final and set once by the constructor. bind passes it only
   * after its own lookup returned non-null, so callers may dereference it without a null check.
   * bottom_view is the first id bind checks, so it is the one reported when several views are
   * absent.
   */
  @NonNull
  public final PiStoreBottomView bottomView;

  /**
   * Typed as CountDownLayout. findChildViewById infers its result type from the variable it is
   * assigned to, so an id attached to a view of another class would surface as a
   * ClassCastException inside bind, not as the missing-view error.
   */
  @NonNull
  public final CountDownLayout cdlWarrantyOrder;

  /**
   * Field names follow the layout ids in camel case, so cl_extend_warranty_application_process
   * becomes clExtendWarrantyApplicationProcess. Renaming an id means changing the field, the
   * constructor parameter, the assignment and the lookup in bind together.
   */
  @NonNull
  public final ConstraintLayout clExtendWarrantyApplicationProcess;

  @NonNull
  public final ConstraintLayout clExtendWarrantyHowToBuy;

  @NonNull
  public final ConstraintLayout clExtendWarrantyNotAService;

  @NonNull
  public final ConstraintLayout clExtendWarrantyReason;

  @NonNull
  public final ConstraintLayout clOrderDetail;

  @NonNull
  public final ConstraintLayout clWarrantyOrderTip;

  @NonNull
  public final FrameLayout flOrderDetail;

  /**
   * Held as ImageAndTextSwitcherView. This class only stores the reference; any behavior belongs
   * to that widget.
   */
  @NonNull
  public final ImageAndTextSwitcherView iatsOrderDetail;

  /**
   * Members are declared in alphabetical order of their layout ids: bottom, cdl, cl, fl, iats, iv,
   * sale, tv. bind looks them up in the same order and passes them to the constructor in that
   * order too.
   */
  @NonNull
  public final ImageView ivExtendTheGuaranteeForOneYear;

  @NonNull
  public final ImageView ivExtendWarrantyHowToBuy;

  @NonNull
  public final ImageView ivExtendWarrantyReason;

  @NonNull
  public final ImageView ivExtendWarrantyUseSafe;

  @NonNull
  public final ImageView ivExtendWarrantyWorryTipBg;

  @NonNull
  public final ImageView ivFreeOriginalRepair;

  @NonNull
  public final ImageView ivOrderDetailTipBgBottom;

  @NonNull
  public final ImageView ivOrderDetailTipBgTop;

  @NonNull
  public final ImageView ivSloganBg;

  @NonNull
  public final ImageView ivWarrantyOrderDevice;

  /**
   * Goes through the same null check as the plain views. A layout that drops sale_view fails bind
   * with that id, even though every image view before it was found.
   */
  @NonNull
  public final PiStoreSaleView saleView;

  /**
   * Text views come in Left/Right and Top/Bottom pairs named after their ids. Each half is its own
   * lookup, so a layout missing just one half of a pair still fails bind.
   */
  @NonNull
  public final TextView tvDeviceProblemDescriptionLeft;

  @NonNull
  public final TextView tvDeviceProblemDescriptionRight;

  @NonNull
  public final TextView tvExtendTheGuaranteeForOneYearBottom;

  @NonNull
  public final TextView tvExtendTheGuaranteeForOneYearTop;

  /**
   * The numbered application-process views run from 1 to 4. A Bottom view is bound only for
   * numbers 1 to 3, and number 4 has just Left and Right. Code that iterates over the numbers
   * cannot expect a fourth Bottom field.
   */
  @NonNull
  public final TextView tvExtendWarrantyApplicationProcess1Bottom;

  @NonNull
  public final TextView tvExtendWarrantyApplicationProcess1Left;

  @NonNull
  public final TextView tvExtendWarrantyApplicationProcess1Right;

  @NonNull
  public final TextView tvExtendWarrantyApplicationProcess2Bottom;

  @NonNull
  public final TextView tvExtendWarrantyApplicationProcess2Left;

  @NonNull
  public final TextView tvExtendWarrantyApplicationProcess2Right;

  @NonNull
  public final TextView tvExtendWarrantyApplicationProcess3Bottom;

  @NonNull
  public final TextView tvExtendWarrantyApplicationProcess3Left;

  @NonNull
  public final TextView tvExtendWarrantyApplicationProcess3Right;

  @NonNull
  public final TextView tvExtendWarrantyApplicationProcess4Left;

  @NonNull
  public final TextView tvExtendWarrantyApplicationProcess4Right;

  @NonNull
  public final TextView tvExtendWarrantyHowToBuy;

  @NonNull
  public final TextView tvExtendWarrantyHowToBuy2;

  /**
   * Digits separated by underscores in the id are joined in the field name.
   * tv_extend_warranty_not_a_service_1_1 maps to tvExtendWarrantyNotAService11, so 11 means 1 then
   * 1. It sits next to tvExtendWarrantyNotAService1, which comes from
   * tv_extend_warranty_not_a_service_1.
   */
  @NonNull
  public final TextView tvExtendWarrantyNotAService1;

  @NonNull
  public final TextView tvExtendWarrantyNotAService11;

  @NonNull
  public final TextView tvExtendWarrantyNotAService2;

  @NonNull
  public final TextView tvExtendWarrantyNotAService22;

  @NonNull
  public final TextView tvExtendWarrantyNotAService31;

  @NonNull
  public final TextView tvExtendWarrantyNotAService32;

  @NonNull
  public final TextView tvExtendWarrantyTip;

  @NonNull
  public final TextView tvExtendWarrantyUseSafeTop;

  @NonNull
  public final TextView tvFreeOriginalRepairBottom;

  @NonNull
  public final TextView tvFreeOriginalRepairTop;

  @NonNull
  public final TextView tvOrderDetailTip1;

  /**
   * Shares its id stem with ivOrderDetailTipBgBottom but is bound as a TextView.
   * tv_order_detail_tip_bg_bottom is a separate id with its own lookup.
   */
  @NonNull
  public final TextView tvOrderDetailTipBgBottom;

  @NonNull
  public final TextView tvRepairTimeRemaining;

  @NonNull
  public final TextView tvSloganSubTitle;

  @NonNull
  public final TextView tvSloganTitle;

  @NonNull
  public final TextView tvSoldOut;

  @NonNull
  public final TextView tvWarrantyOrderDeviceName;

  @NonNull
  public final TextView tvWarrantyOrderPriceTip;

  /**
   * Private, so only bind can call it, and only after every argument has passed its null check.
   * Many adjacent parameters share the type TextView, so swapping two arguments in bind would
   * still compile but wire the wrong views. The argument order in bind must mirror this parameter
   * list exactly.
   */
  private ActivityWarrantyOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull PiStoreBottomView bottomView, @NonNull CountDownLayout cdlWarrantyOrder,
      @NonNull ConstraintLayout clExtendWarrantyApplicationProcess,
      @NonNull ConstraintLayout clExtendWarrantyHowToBuy,
      @NonNull ConstraintLayout clExtendWarrantyNotAService,
      @NonNull ConstraintLayout clExtendWarrantyReason, @NonNull ConstraintLayout clOrderDetail,
      @NonNull ConstraintLayout clWarrantyOrderTip, @NonNull FrameLayout flOrderDetail,
      @NonNull ImageAndTextSwitcherView iatsOrderDetail,
      @NonNull ImageView ivExtendTheGuaranteeForOneYear,
      @NonNull ImageView ivExtendWarrantyHowToBuy, @NonNull ImageView ivExtendWarrantyReason,
      @NonNull ImageView ivExtendWarrantyUseSafe,
      @NonNull ImageView ivExtendWarrantyWorryTipBg, @NonNull ImageView ivFreeOriginalRepair,
      @NonNull ImageView ivOrderDetailTipBgBottom, @NonNull ImageView ivOrderDetailTipBgTop,
      @NonNull ImageView ivSloganBg, @NonNull ImageView ivWarrantyOrderDevice,
      @NonNull PiStoreSaleView saleView, @NonNull TextView tvDeviceProblemDescriptionLeft,
      @NonNull TextView tvDeviceProblemDescriptionRight,
      @NonNull TextView tvExtendTheGuaranteeForOneYearBottom,
      @NonNull TextView tvExtendTheGuaranteeForOneYearTop,
      @NonNull TextView tvExtendWarrantyApplicationProcess1Bottom,
      @NonNull TextView tvExtendWarrantyApplicationProcess1Left,
      @NonNull TextView tvExtendWarrantyApplicationProcess1Right,
      @NonNull TextView tvExtendWarrantyApplicationProcess2Bottom,
      @NonNull TextView tvExtendWarrantyApplicationProcess2Left,
      @NonNull TextView tvExtendWarrantyApplicationProcess2Right,
      @NonNull TextView tvExtendWarrantyApplicationProcess3Bottom,
      @NonNull TextView tvExtendWarrantyApplicationProcess3Left,
      @NonNull TextView tvExtendWarrantyApplicationProcess3Right,
      @NonNull TextView tvExtendWarrantyApplicationProcess4Left,
      @NonNull TextView tvExtendWarrantyApplicationProcess4Right,
      @NonNull TextView tvExtendWarrantyHowToBuy, @NonNull TextView tvExtendWarrantyHowToBuy2,
      @NonNull TextView tvExtendWarrantyNotAService1,
      @NonNull TextView tvExtendWarrantyNotAService11,
      @NonNull TextView tvExtendWarrantyNotAService2,
      @NonNull TextView tvExtendWarrantyNotAService22,
      @NonNull TextView tvExtendWarrantyNotAService31,
      @NonNull TextView tvExtendWarrantyNotAService32, @NonNull TextView tvExtendWarrantyTip,
      @NonNull TextView tvExtendWarrantyUseSafeTop,
      @NonNull TextView tvFreeOriginalRepairBottom, @NonNull TextView tvFreeOriginalRepairTop,
      @NonNull TextView tvOrderDetailTip1, @NonNull TextView tvOrderDetailTipBgBottom,
      @NonNull TextView tvRepairTimeRemaining, @NonNull TextView tvSloganSubTitle,
      @NonNull TextView tvSloganTitle, @NonNull TextView tvSoldOut,
      @NonNull TextView tvWarrantyOrderDeviceName, @NonNull TextView tvWarrantyOrderPriceTip) {
    // Plain assignments with no checks. The non-null guarantee on each field comes entirely from
    // bind having verified the value first.
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.cdlWarrantyOrder = cdlWarrantyOrder;
    this.clExtendWarrantyApplicationProcess = clExtendWarrantyApplicationProcess;
    this.clExtendWarrantyHowToBuy = clExtendWarrantyHowToBuy;
    this.clExtendWarrantyNotAService = clExtendWarrantyNotAService;
    this.clExtendWarrantyReason = clExtendWarrantyReason;
    this.clOrderDetail = clOrderDetail;
    this.clWarrantyOrderTip = clWarrantyOrderTip;
    this.flOrderDetail = flOrderDetail;
    this.iatsOrderDetail = iatsOrderDetail;
    this.ivExtendTheGuaranteeForOneYear = ivExtendTheGuaranteeForOneYear;
    this.ivExtendWarrantyHowToBuy = ivExtendWarrantyHowToBuy;
    this.ivExtendWarrantyReason = ivExtendWarrantyReason;
    this.ivExtendWarrantyUseSafe = ivExtendWarrantyUseSafe;
    this.ivExtendWarrantyWorryTipBg = ivExtendWarrantyWorryTipBg;
    this.ivFreeOriginalRepair = ivFreeOriginalRepair;
    this.ivOrderDetailTipBgBottom = ivOrderDetailTipBgBottom;
    this.ivOrderDetailTipBgTop = ivOrderDetailTipBgTop;
    this.ivSloganBg = ivSloganBg;
    this.ivWarrantyOrderDevice = ivWarrantyOrderDevice;
    this.saleView = saleView;
    this.tvDeviceProblemDescriptionLeft = tvDeviceProblemDescriptionLeft;
    this.tvDeviceProblemDescriptionRight = tvDeviceProblemDescriptionRight;
    this.tvExtendTheGuaranteeForOneYearBottom = tvExtendTheGuaranteeForOneYearBottom;
    this.tvExtendTheGuaranteeForOneYearTop = tvExtendTheGuaranteeForOneYearTop;
    this.tvExtendWarrantyApplicationProcess1Bottom = tvExtendWarrantyApplicationProcess1Bottom;
    this.tvExtendWarrantyApplicationProcess1Left = tvExtendWarrantyApplicationProcess1Left;
    this.tvExtendWarrantyApplicationProcess1Right = tvExtendWarrantyApplicationProcess1Right;
    this.tvExtendWarrantyApplicationProcess2Bottom = tvExtendWarrantyApplicationProcess2Bottom;
    this.tvExtendWarrantyApplicationProcess2Left = tvExtendWarrantyApplicationProcess2Left;
    this.tvExtendWarrantyApplicationProcess2Right = tvExtendWarrantyApplicationProcess2Right;
    this.tvExtendWarrantyApplicationProcess3Bottom = tvExtendWarrantyApplicationProcess3Bottom;
    this.tvExtendWarrantyApplicationProcess3Left = tvExtendWarrantyApplicationProcess3Left;
    this.tvExtendWarrantyApplicationProcess3Right = tvExtendWarrantyApplicationProcess3Right;
    this.tvExtendWarrantyApplicationProcess4Left = tvExtendWarrantyApplicationProcess4Left;
    this.tvExtendWarrantyApplicationProcess4Right = tvExtendWarrantyApplicationProcess4Right;
    this.tvExtendWarrantyHowToBuy = tvExtendWarrantyHowToBuy;
    this.tvExtendWarrantyHowToBuy2 = tvExtendWarrantyHowToBuy2;
    this.tvExtendWarrantyNotAService1 = tvExtendWarrantyNotAService1;
    this.tvExtendWarrantyNotAService11 = tvExtendWarrantyNotAService11;
    this.tvExtendWarrantyNotAService2 = tvExtendWarrantyNotAService2;
    this.tvExtendWarrantyNotAService22 = tvExtendWarrantyNotAService22;
    this.tvExtendWarrantyNotAService31 = tvExtendWarrantyNotAService31;
    this.tvExtendWarrantyNotAService32 = tvExtendWarrantyNotAService32;
    this.tvExtendWarrantyTip = tvExtendWarrantyTip;
    this.tvExtendWarrantyUseSafeTop = tvExtendWarrantyUseSafeTop;
    this.tvFreeOriginalRepairBottom = tvFreeOriginalRepairBottom;
    this.tvFreeOriginalRepairTop = tvFreeOriginalRepairTop;
    this.tvOrderDetailTip1 = tvOrderDetailTip1;
    this.tvOrderDetailTipBgBottom = tvOrderDetailTipBgBottom;
    this.tvRepairTimeRemaining = tvRepairTimeRemaining;
    this.tvSloganSubTitle = tvSloganSubTitle;
    this.tvSloganTitle = tvSloganTitle;
    this.tvSoldOut = tvSoldOut;
    this.tvWarrantyOrderDeviceName = tvWarrantyOrderDeviceName;
    this.tvWarrantyOrderPriceTip = tvWarrantyOrderPriceTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarrantyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarrantyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root. With true, LayoutInflater returns
    // the parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_warranty_order, parent, false);
    if (attachToParent) {
      // addView without an index appends the root as the parent's last child, carrying the layout
      // params produced against parent during inflation.
      parent.addView(root);
    }
    // Binding happens after any attach. If bind then throws, the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWarrantyOrderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Labeled block rather than a loop: each break jumps straight past the block to the error
    // path, and the only normal exit is the return at its end. The label and the String declared
    // after the block share a name without conflict, because Java keeps labels in their own
    // namespace.
    missingId: {
      // id is reassigned before every lookup, so at a break it holds exactly the id that failed.
      // For example, if bottom_view is found but cdl_warranty_order is not, id is
      // R.id.cdl_warranty_order when control leaves the block.
      id = R.id.bottom_view;
      // A null result means no view under rootView carries the id. The declared type of each local
      // sets the cast applied to that result.
      PiStoreBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // The order of these checks only decides which id an error reports when several are absent.
      // Every id in this block is required either way.
      id = R.id.cdl_warranty_order;
      CountDownLayout cdlWarrantyOrder = ViewBindings.findChildViewById(rootView, id);
      if (cdlWarrantyOrder == null) {
        break missingId;
      }

      id = R.id.cl_extend_warranty_application_process;
      ConstraintLayout clExtendWarrantyApplicationProcess = ViewBindings.findChildViewById(rootView, id);
      if (clExtendWarrantyApplicationProcess == null) {
        break missingId;
      }

      id = R.id.cl_extend_warranty_how_to_buy;
      ConstraintLayout clExtendWarrantyHowToBuy = ViewBindings.findChildViewById(rootView, id);
      if (clExtendWarrantyHowToBuy == null) {
        break missingId;
      }

      id = R.id.cl_extend_warranty_not_a_service;
      ConstraintLayout clExtendWarrantyNotAService = ViewBindings.findChildViewById(rootView, id);
      if (clExtendWarrantyNotAService == null) {
        break missingId;
      }

      id = R.id.cl_extend_warranty_reason;
      ConstraintLayout clExtendWarrantyReason = ViewBindings.findChildViewById(rootView, id);
      if (clExtendWarrantyReason == null) {
        break missingId;
      }

      id = R.id.cl_order_detail;
      ConstraintLayout clOrderDetail = ViewBindings.findChildViewById(rootView, id);
      if (clOrderDetail == null) {
        break missingId;
      }

      id = R.id.cl_warranty_order_tip;
      ConstraintLayout clWarrantyOrderTip = ViewBindings.findChildViewById(rootView, id);
      if (clWarrantyOrderTip == null) {
        break missingId;
      }

      // Bound as FrameLayout rather than ConstraintLayout. If the layout declares fl_order_detail
      // as a different class, the cast at this assignment throws ClassCastException instead of the
      // missing-view exception.
      id = R.id.fl_order_detail;
      FrameLayout flOrderDetail = ViewBindings.findChildViewById(rootView, id);
      if (flOrderDetail == null) {
        break missingId;
      }

      id = R.id.iats_order_detail;
      ImageAndTextSwitcherView iatsOrderDetail = ViewBindings.findChildViewById(rootView, id);
      if (iatsOrderDetail == null) {
        break missingId;
      }

      id = R.id.iv_extend_the_guarantee_for_one_year;
      ImageView ivExtendTheGuaranteeForOneYear = ViewBindings.findChildViewById(rootView, id);
      if (ivExtendTheGuaranteeForOneYear == null) {
        break missingId;
      }

      id = R.id.iv_extend_warranty_how_to_buy;
      ImageView ivExtendWarrantyHowToBuy = ViewBindings.findChildViewById(rootView, id);
      if (ivExtendWarrantyHowToBuy == null) {
        break missingId;
      }

      id = R.id.iv_extend_warranty_reason;
      ImageView ivExtendWarrantyReason = ViewBindings.findChildViewById(rootView, id);
      if (ivExtendWarrantyReason == null) {
        break missingId;
      }

      id = R.id.iv_extend_warranty_use_safe;
      ImageView ivExtendWarrantyUseSafe = ViewBindings.findChildViewById(rootView, id);
      if (ivExtendWarrantyUseSafe == null) {
        break missingId;
      }

      id = R.id.iv_extend_warranty_worry_tip_bg;
      ImageView ivExtendWarrantyWorryTipBg = ViewBindings.findChildViewById(rootView, id);
      if (ivExtendWarrantyWorryTipBg == null) {
        break missingId;
      }

      id = R.id.iv_free_original_repair;
      ImageView ivFreeOriginalRepair = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeOriginalRepair == null) {
        break missingId;
      }

      id = R.id.iv_order_detail_tip_bg_bottom;
      ImageView ivOrderDetailTipBgBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderDetailTipBgBottom == null) {
        break missingId;
      }

      id = R.id.iv_order_detail_tip_bg_top;
      ImageView ivOrderDetailTipBgTop = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderDetailTipBgTop == null) {
        break missingId;
      }

      id = R.id.iv_slogan_bg;
      ImageView ivSloganBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSloganBg == null) {
        break missingId;
      }

      id = R.id.iv_warranty_order_device;
      ImageView ivWarrantyOrderDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivWarrantyOrderDevice == null) {
        break missingId;
      }

      // Checked after all the image views, following the alphabetical order of ids. Moving a check
      // changes only which id is reported first, not which views are required.
      id = R.id.sale_view;
      PiStoreSaleView saleView = ViewBindings.findChildViewById(rootView, id);
      if (saleView == null) {
        break missingId;
      }

      id = R.id.tv_device_problem_description_left;
      TextView tvDeviceProblemDescriptionLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceProblemDescriptionLeft == null) {
        break missingId;
      }

      id = R.id.tv_device_problem_description_right;
      TextView tvDeviceProblemDescriptionRight = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceProblemDescriptionRight == null) {
        break missingId;
      }

      id = R.id.tv_extend_the_guarantee_for_one_year_bottom;
      TextView tvExtendTheGuaranteeForOneYearBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendTheGuaranteeForOneYearBottom == null) {
        break missingId;
      }

      id = R.id.tv_extend_the_guarantee_for_one_year_top;
      TextView tvExtendTheGuaranteeForOneYearTop = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendTheGuaranteeForOneYearTop == null) {
        break missingId;
      }

      // For each number, bottom is looked up before left and right because the checks follow
      // alphabetical order of the ids, with b before l before r.
      id = R.id.tv_extend_warranty_application_process_1_bottom;
      TextView tvExtendWarrantyApplicationProcess1Bottom = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyApplicationProcess1Bottom == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_application_process_1_left;
      TextView tvExtendWarrantyApplicationProcess1Left = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyApplicationProcess1Left == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_application_process_1_right;
      TextView tvExtendWarrantyApplicationProcess1Right = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyApplicationProcess1Right == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_application_process_2_bottom;
      TextView tvExtendWarrantyApplicationProcess2Bottom = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyApplicationProcess2Bottom == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_application_process_2_left;
      TextView tvExtendWarrantyApplicationProcess2Left = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyApplicationProcess2Left == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_application_process_2_right;
      TextView tvExtendWarrantyApplicationProcess2Right = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyApplicationProcess2Right == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_application_process_3_bottom;
      TextView tvExtendWarrantyApplicationProcess3Bottom = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyApplicationProcess3Bottom == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_application_process_3_left;
      TextView tvExtendWarrantyApplicationProcess3Left = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyApplicationProcess3Left == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_application_process_3_right;
      TextView tvExtendWarrantyApplicationProcess3Right = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyApplicationProcess3Right == null) {
        break missingId;
      }

      // Number 4 has only these two lookups. No process_4_bottom id is read anywhere in this
      // method.
      id = R.id.tv_extend_warranty_application_process_4_left;
      TextView tvExtendWarrantyApplicationProcess4Left = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyApplicationProcess4Left == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_application_process_4_right;
      TextView tvExtendWarrantyApplicationProcess4Right = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyApplicationProcess4Right == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_how_to_buy;
      TextView tvExtendWarrantyHowToBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyHowToBuy == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_how_to_buy_2;
      TextView tvExtendWarrantyHowToBuy2 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyHowToBuy2 == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_not_a_service_1;
      TextView tvExtendWarrantyNotAService1 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyNotAService1 == null) {
        break missingId;
      }

      // The _1_1 id is a separate resource from the _1 id above. Both must be present; a layout
      // with only one of them fails at whichever is absent.
      id = R.id.tv_extend_warranty_not_a_service_1_1;
      TextView tvExtendWarrantyNotAService11 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyNotAService11 == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_not_a_service_2;
      TextView tvExtendWarrantyNotAService2 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyNotAService2 == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_not_a_service_2_2;
      TextView tvExtendWarrantyNotAService22 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyNotAService22 == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_not_a_service_3_1;
      TextView tvExtendWarrantyNotAService31 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyNotAService31 == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_not_a_service_3_2;
      TextView tvExtendWarrantyNotAService32 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyNotAService32 == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_tip;
      TextView tvExtendWarrantyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyTip == null) {
        break missingId;
      }

      id = R.id.tv_extend_warranty_use_safe_top;
      TextView tvExtendWarrantyUseSafeTop = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendWarrantyUseSafeTop == null) {
        break missingId;
      }

      id = R.id.tv_free_original_repair_bottom;
      TextView tvFreeOriginalRepairBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeOriginalRepairBottom == null) {
        break missingId;
      }

      id = R.id.tv_free_original_repair_top;
      TextView tvFreeOriginalRepairTop = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeOriginalRepairTop == null) {
        break missingId;
      }

      id = R.id.tv_order_detail_tip_1;
      TextView tvOrderDetailTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDetailTip1 == null) {
        break missingId;
      }

      id = R.id.tv_order_detail_tip_bg_bottom;
      TextView tvOrderDetailTipBgBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDetailTipBgBottom == null) {
        break missingId;
      }

      id = R.id.tv_repair_time_remaining;
      TextView tvRepairTimeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairTimeRemaining == null) {
        break missingId;
      }

      id = R.id.tv_slogan_sub_title;
      TextView tvSloganSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSloganSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_slogan_title;
      TextView tvSloganTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSloganTitle == null) {
        break missingId;
      }

      id = R.id.tv_sold_out;
      TextView tvSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldOut == null) {
        break missingId;
      }

      id = R.id.tv_warranty_order_device_name;
      TextView tvWarrantyOrderDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyOrderDeviceName == null) {
        break missingId;
      }

      // Last lookup. Reaching the return after it means every id resolved to a view of the
      // expected type.
      id = R.id.tv_warranty_order_price_tip;
      TextView tvWarrantyOrderPriceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyOrderPriceTip == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only here, after all lookups. A root of
      // another type therefore still goes through the full search before failing, with
      // ClassCastException rather than the missing-view message.
      return new ActivityWarrantyOrderBinding((ConstraintLayout) rootView, bottomView,
          cdlWarrantyOrder, clExtendWarrantyApplicationProcess, clExtendWarrantyHowToBuy,
          clExtendWarrantyNotAService, clExtendWarrantyReason, clOrderDetail, clWarrantyOrderTip,
          flOrderDetail, iatsOrderDetail, ivExtendTheGuaranteeForOneYear,
          ivExtendWarrantyHowToBuy, ivExtendWarrantyReason, ivExtendWarrantyUseSafe,
          ivExtendWarrantyWorryTipBg, ivFreeOriginalRepair, ivOrderDetailTipBgBottom,
          ivOrderDetailTipBgTop, ivSloganBg, ivWarrantyOrderDevice, saleView,
          tvDeviceProblemDescriptionLeft, tvDeviceProblemDescriptionRight,
          tvExtendTheGuaranteeForOneYearBottom, tvExtendTheGuaranteeForOneYearTop,
          tvExtendWarrantyApplicationProcess1Bottom, tvExtendWarrantyApplicationProcess1Left,
          tvExtendWarrantyApplicationProcess1Right, tvExtendWarrantyApplicationProcess2Bottom,
          tvExtendWarrantyApplicationProcess2Left, tvExtendWarrantyApplicationProcess2Right,
          tvExtendWarrantyApplicationProcess3Bottom, tvExtendWarrantyApplicationProcess3Left,
          tvExtendWarrantyApplicationProcess3Right, tvExtendWarrantyApplicationProcess4Left,
          tvExtendWarrantyApplicationProcess4Right, tvExtendWarrantyHowToBuy,
          tvExtendWarrantyHowToBuy2, tvExtendWarrantyNotAService1,
          tvExtendWarrantyNotAService11, tvExtendWarrantyNotAService2,
          tvExtendWarrantyNotAService22, tvExtendWarrantyNotAService31,
          tvExtendWarrantyNotAService32, tvExtendWarrantyTip, tvExtendWarrantyUseSafeTop,
          tvFreeOriginalRepairBottom, tvFreeOriginalRepairTop, tvOrderDetailTip1,
          tvOrderDetailTipBgBottom, tvRepairTimeRemaining, tvSloganSubTitle, tvSloganTitle,
          tvSoldOut, tvWarrantyOrderDeviceName, tvWarrantyOrderPriceTip);
    }
    // Reached only through a break. getResourceName turns the int id into package:type/entry form,
    // so in the earlier example the message ends in id/cdl_warranty_order, which is easier to
    // trace back to the layout than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind and of both inflate
    // overloads. Callers never receive a partly filled binding, and a layout edit that drops a
    // required view fails on the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
