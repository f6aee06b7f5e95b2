/*
 * Binds the fragment_sim_main_flow_handle layout, rooted at a ScrollView, to twenty-four typed
 * child views: ImageViews, TextViews, LinearLayouts, RelativeLayouts and one NoScrollGridView.
 * Both inflate overloads inflate the layout and hand the root to bind, and bind can also be called
 * on a root inflated elsewhere. bind resolves the twenty-four ids one by one in the same order as
 * the fields. It abandons at the first absent view and throws a NullPointerException naming it;
 * otherwise it passes every view to the private constructor in that same order. The fields are
 * final and set once there, so a binding stays tied to the one view tree it was built from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.gridview.NoScrollGridView;
import com.bririrex.vcameraclient.R;

public final class FragmentSimMainFlowHandleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView alipayCheckIcon;

  /**
   * The check layouts are RelativeLayouts while their check icons are separate ImageViews with
   * their own ids, and bind requires both of each pair.
   */
  @NonNull
  public final RelativeLayout alipayCheckLayout;

  @NonNull
  public final ImageView alipayIcon;

  @NonNull
  public final ImageView buyMonthAdd;

  @NonNull
  public final ImageView buyMonthSub;

  @NonNull
  public final LinearLayout firstContent;

  @NonNull
  public final TextView payAttention;

  @NonNull
  public final TextView payRules;

  @NonNull
  public final TextView payTotalPrice;

  @NonNull
  public final TextView pointDeductionPrice;

  @NonNull
  public final TextView pointDeductionTip;

  @NonNull
  public final TextView pointTip;

  @NonNull
  public final TextView purchaseMonth;

  @NonNull
  public final LinearLayout purchaseMonthLayout;

  @NonNull
  public final TextView purchaseMonthTip;

  @NonNull
  public final RelativeLayout purchaseRulesLayout;

  @NonNull
  public final TextView purchaseTotalPrice;

  @NonNull
  public final NoScrollGridView rateplanGrid;

  @NonNull
  public final TextView rateplanPurchaseDetailRules;

  @NonNull
  public final RelativeLayout usePointCheck;

  @NonNull
  public final ImageView usePointCheckIv;

  @NonNull
  public final ImageView wxpayCheckIcon;

  @NonNull
  public final RelativeLayout wxpayCheckLayout;

  @NonNull
  public final ImageView wxpayIcon;

  /**
   * The parameter order matches both the field order and the argument order in bind. Many
   * neighbours share a type, such as the TextViews from payAttention to pointTip, so swapping two
   * arguments would still compile but bind the wrong views.
   */
  private FragmentSimMainFlowHandleBinding(@NonNull ScrollView rootView,
      @NonNull ImageView alipayCheckIcon, @NonNull RelativeLayout alipayCheckLayout,
      @NonNull ImageView alipayIcon, @NonNull ImageView buyMonthAdd,
      @NonNull ImageView buyMonthSub, @NonNull LinearLayout firstContent,
      @NonNull TextView payAttention, @NonNull TextView payRules, @NonNull TextView payTotalPrice,
      @NonNull TextView pointDeductionPrice, @NonNull TextView pointDeductionTip,
      @NonNull TextView pointTip, @NonNull TextView purchaseMonth,
      @NonNull LinearLayout purchaseMonthLayout, @NonNull TextView purchaseMonthTip,
      @NonNull RelativeLayout purchaseRulesLayout, @NonNull TextView purchaseTotalPrice,
      @NonNull NoScrollGridView rateplanGrid, @NonNull TextView rateplanPurchaseDetailRules,
      @NonNull RelativeLayout usePointCheck, @NonNull ImageView usePointCheckIv,
      @NonNull ImageView wxpayCheckIcon, @NonNull RelativeLayout wxpayCheckLayout,
      @NonNull ImageView wxpayIcon) {
    this.rootView = rootView;
    this.alipayCheckIcon = alipayCheckIcon;
    this.alipayCheckLayout = alipayCheckLayout;
    this.alipayIcon = alipayIcon;
    this.buyMonthAdd = buyMonthAdd;
    this.buyMonthSub = buyMonthSub;
    this.firstContent = firstContent;
    this.payAttention = payAttention;
    this.payRules = payRules;
    this.payTotalPrice = payTotalPrice;
    this.pointDeductionPrice = pointDeductionPrice;
    this.pointDeductionTip = pointDeductionTip;
    this.pointTip = pointTip;
    this.purchaseMonth = purchaseMonth;
    this.purchaseMonthLayout = purchaseMonthLayout;
    this.purchaseMonthTip = purchaseMonthTip;
    this.purchaseRulesLayout = purchaseRulesLayout;
    this.purchaseTotalPrice = purchaseTotalPrice;
    this.rateplanGrid = rateplanGrid;
    this.rateplanPurchaseDetailRules = rateplanPurchaseDetailRules;
    this.usePointCheck = usePointCheck;
    this.usePointCheckIv = usePointCheckIv;
    this.wxpayCheckIcon = wxpayCheckIcon;
    this.wxpayCheckLayout = wxpayCheckLayout;
    this.wxpayIcon = wxpayIcon;
  }

  /**
   * Returns the ScrollView root, which is also what the inflate overload adds to parent when
   * asked.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; the caller then adds getRoot()
   * wherever it is needed.
   */
  @NonNull
  public static FragmentSimMainFlowHandleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimMainFlowHandleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching happens in the addView below, so
    // attachToParent true with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_sim_main_flow_handle, parent, false);
    if (attachToParent) {
      // The root is attached before bind checks its children, so if bind then throws, parent is
      // left holding the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimMainFlowHandleBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so its resource name can be reported.
    int id;
    // Every lookup writes id before calling findChildViewById, so when a null breaks the block, id
    // holds exactly the failing id. For example, if the layout lacks point_tip, the first eleven
    // lookups pass and the message reports point_tip.
    missingId: {
      id = R.id.alipay_check_icon;
      ImageView alipayCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (alipayCheckIcon == null) {
        break missingId;
      }

      id = R.id.alipay_check_layout;
      RelativeLayout alipayCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (alipayCheckLayout == null) {
        break missingId;
      }

      id = R.id.alipay_icon;
      ImageView alipayIcon = ViewBindings.findChildViewById(rootView, id);
      if (alipayIcon == null) {
        break missingId;
      }

      id = R.id.buy_month_add;
      ImageView buyMonthAdd = ViewBindings.findChildViewById(rootView, id);
      if (buyMonthAdd == null) {
        break missingId;
      }

      id = R.id.buy_month_sub;
      ImageView buyMonthSub = ViewBindings.findChildViewById(rootView, id);
      if (buyMonthSub == null) {
        break missingId;
      }

      id = R.id.first_content;
      LinearLayout firstContent = ViewBindings.findChildViewById(rootView, id);
      if (firstContent == null) {
        break missingId;
      }

      id = R.id.pay_attention;
      TextView payAttention = ViewBindings.findChildViewById(rootView, id);
      if (payAttention == null) {
        break missingId;
      }

      id = R.id.pay_rules;
      TextView payRules = ViewBindings.findChildViewById(rootView, id);
      if (payRules == null) {
        break missingId;
      }

      id = R.id.pay_total_price;
      TextView payTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (payTotalPrice == null) {
        break missingId;
      }

      id = R.id.point_deduction_price;
      TextView pointDeductionPrice = ViewBindings.findChildViewById(rootView, id);
      if (pointDeductionPrice == null) {
        break missingId;
      }

      id = R.id.point_deduction_tip;
      TextView pointDeductionTip = ViewBindings.findChildViewById(rootView, id);
      if (pointDeductionTip == null) {
        break missingId;
      }

      id = R.id.point_tip;
      TextView pointTip = ViewBindings.findChildViewById(rootView, id);
      if (pointTip == null) {
        break missingId;
      }

      id = R.id.purchase_month;
      TextView purchaseMonth = ViewBindings.findChildViewById(rootView, id);
      if (purchaseMonth == null) {
        break missingId;
      }

      id = R.id.purchase_month_layout;
      LinearLayout purchaseMonthLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseMonthLayout == null) {
        break missingId;
      }

      id = R.id.purchase_month_tip;
      TextView purchaseMonthTip = ViewBindings.findChildViewById(rootView, id);
      if (purchaseMonthTip == null) {
        break missingId;
      }

      id = R.id.purchase_rules_layout;
      RelativeLayout purchaseRulesLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseRulesLayout == null) {
        break missingId;
      }

      id = R.id.purchase_total_price;
      TextView purchaseTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTotalPrice == null) {
        break missingId;
      }

      id = R.id.rateplan_grid;
      // findChildViewById is generic, so the NoScrollGridView type comes from this declaration. A
      // view with this id but of another class throws ClassCastException at this assignment rather
      // than being treated as missing.
      NoScrollGridView rateplanGrid = ViewBindings.findChildViewById(rootView, id);
      if (rateplanGrid == null) {
        break missingId;
      }

      id = R.id.rateplan_purchase_detail_rules;
      TextView rateplanPurchaseDetailRules = ViewBindings.findChildViewById(rootView, id);
      if (rateplanPurchaseDetailRules == null) {
        break missingId;
      }

      // use_point_check and use_point_check_iv are separate ids of different types, a
      // RelativeLayout and an ImageView, and each is checked on its own.
      id = R.id.use_point_check;
      RelativeLayout usePointCheck = ViewBindings.findChildViewById(rootView, id);
      if (usePointCheck == null) {
        break missingId;
      }

      id = R.id.use_point_check_iv;
      ImageView usePointCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (usePointCheckIv == null) {
        break missingId;
      }

      id = R.id.wxpay_check_icon;
      ImageView wxpayCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (wxpayCheckIcon == null) {
        break missingId;
      }

      id = R.id.wxpay_check_layout;
      RelativeLayout wxpayCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxpayCheckLayout == null) {
        break missingId;
      }

      id = R.id.wxpay_icon;
      ImageView wxpayIcon = ViewBindings.findChildViewById(rootView, id);
      if (wxpayIcon == null) {
        break missingId;
      }

      // Arguments follow the constructor's order exactly; the ScrollView cast throws
      // ClassCastException if the root has a different type.
      return new FragmentSimMainFlowHandleBinding((ScrollView) rootView, alipayCheckIcon,
          alipayCheckLayout, alipayIcon, buyMonthAdd, buyMonthSub, firstContent, payAttention,
          payRules, payTotalPrice, pointDeductionPrice, pointDeductionTip, pointTip, purchaseMonth,
          purchaseMonthLayout, purchaseMonthTip, purchaseRulesLayout, purchaseTotalPrice,
          rateplanGrid, rateplanPurchaseDetailRules, usePointCheck, usePointCheckIv,
          wxpayCheckIcon, wxpayCheckLayout, wxpayIcon);
    }
    // Resolves the id that stopped the block to its full name in package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers can tell this failure apart from other null
    // failures only by the message prefix, not by type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
