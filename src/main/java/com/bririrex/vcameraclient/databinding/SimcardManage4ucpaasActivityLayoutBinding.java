/*
 * Binds the views of the simcard_manage_4ucpaas_activity_layout layout to typed final fields, so
 * callers can use them without id lookups or casts of their own. The inflate overloads build the
 * view tree, optionally attach it to a parent, and hand the root to bind. bind looks up each
 * required child by id and stops at the first one that is absent, throwing an exception that names
 * that id. When every child is found, bind passes them all to the private constructor, and getRoot
 * then returns the ScrollView at the top of the tree. Because every field is final, a binding
 * stays tied to the one tree it was built from; inflating again gives a new binding with new
 * views.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.WaveBallView;
import com.bririrex.vcameraclient.R;

/**
 * Holds one reference to the root plus 43 child references, and none of them changes after
 * construction. A caller that replaces a view in the tree at runtime leaves the matching field
 * pointing at the old view.
 */
public final class SimcardManage4ucpaasActivityLayoutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind casts the root to ScrollView, so the layout's
   * top-level element must be a ScrollView or binding fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The declared type must match the element at back_to_device in the layout. findChildViewById is
   * generic, so a mismatch surfaces as a ClassCastException inside bind rather than at compile
   * time.
   */
  @NonNull
  public final Button backToDevice;

  @NonNull
  public final LinearLayout bottomArea;

  /**
   * Typed as TextView, so only the TextView API is reachable through this field without a cast.
   */
  @NonNull
  public final TextView btnPrepaidPhoneImmediately;

  @NonNull
  public final FrameLayout flRechargeBtn;

  @NonNull
  public final RelativeLayout flowArea;

  /**
   * The only field typed with a project class rather than a platform widget, so the layout must
   * declare that exact class, or a subclass of it, at flow_statistic_wavaball_view.
   */
  @NonNull
  public final WaveBallView flowStatisticWavaballView;

  @NonNull
  public final ImageView ivBgNotSimCar;

  @NonNull
  public final ImageView ivPrepaidPhoneImmediately;

  @NonNull
  public final ImageView ivSimCardNotSupport;

  @NonNull
  public final ImageView ivSwitchPackage;

  @NonNull
  public final LinearLayout llAliFlow;

  @NonNull
  public final LinearLayout llFlowActivateOk;

  @NonNull
  public final LinearLayout llFlowNewCard;

  @NonNull
  public final LinearLayout llFlowNormal;

  @NonNull
  public final LinearLayout llFuelPackForThisMonth;

  @NonNull
  public final LinearLayout llInsertSimCardAlarm;

  @NonNull
  public final LinearLayout llPackageDesc;

  @NonNull
  public final RelativeLayout noNetworkTip;

  @NonNull
  public final RelativeLayout rlFlowTips;

  @NonNull
  public final RelativeLayout rlNostartPackage;

  /**
   * Typed as LinearLayout, so any click handling is attached to the container itself and not to a
   * Button.
   */
  @NonNull
  public final LinearLayout settingBtn;

  @NonNull
  public final Button simEnableBtn;

  @NonNull
  public final LinearLayout simFlowHandleLy;

  @NonNull
  public final LinearLayout simFlowUseDetailLy;

  @NonNull
  public final TextView simUsedDataflow;

  @NonNull
  public final TextView tvFlowActivateGive;

  @NonNull
  public final TextView tvFlowAlarm;

  @NonNull
  public final TextView tvFlowExpiryDate;

  @NonNull
  public final TextView tvFlowTips;

  @NonNull
  public final TextView tvFuelPackForThisMonth;

  @NonNull
  public final TextView tvNotSimCardDesc;

  @NonNull
  public final TextView tvPackageDetails;

  @NonNull
  public final TextView tvPackageOne;

  @NonNull
  public final TextView tvPackageTwo;

  @NonNull
  public final TextView tvPurchase;

  @NonNull
  public final TextView tvRemainDay;

  @NonNull
  public final TextView tvRemainDayValue;

  @NonNull
  public final TextView tvRemainFlow;

  @NonNull
  public final TextView tvRemainFlowValue;

  @NonNull
  public final TextView tvSimCardNumber;

  @NonNull
  public final TextView tvTitleSimCarDesc;

  @NonNull
  public final RelativeLayout viewNotSupportSimCard;

  /**
   * Listed last because the fields follow the alphabetical order of their ids, which is the same
   * order bind uses for its lookups and for the constructor arguments.
   */
  @NonNull
  public final RelativeLayout viewSupportSimCard;

  private SimcardManage4ucpaasActivityLayoutBinding(@NonNull ScrollView rootView,
      @NonNull Button backToDevice, @NonNull LinearLayout bottomArea,
      @NonNull TextView btnPrepaidPhoneImmediately, @NonNull FrameLayout flRechargeBtn,
      @NonNull RelativeLayout flowArea, @NonNull WaveBallView flowStatisticWavaballView,
      @NonNull ImageView ivBgNotSimCar, @NonNull ImageView ivPrepaidPhoneImmediately,
      @NonNull ImageView ivSimCardNotSupport, @NonNull ImageView ivSwitchPackage,
      @NonNull LinearLayout llAliFlow, @NonNull LinearLayout llFlowActivateOk,
      @NonNull LinearLayout llFlowNewCard, @NonNull LinearLayout llFlowNormal,
      @NonNull LinearLayout llFuelPackForThisMonth, @NonNull LinearLayout llInsertSimCardAlarm,
      @NonNull LinearLayout llPackageDesc, @NonNull RelativeLayout noNetworkTip,
      @NonNull RelativeLayout rlFlowTips, @NonNull RelativeLayout rlNostartPackage,
      @NonNull LinearLayout settingBtn, @NonNull Button simEnableBtn,
      @NonNull LinearLayout simFlowHandleLy, @NonNull LinearLayout simFlowUseDetailLy,
      @NonNull TextView simUsedDataflow, @NonNull TextView tvFlowActivateGive,
      @NonNull TextView tvFlowAlarm, @NonNull TextView tvFlowExpiryDate,
      @NonNull TextView tvFlowTips, @NonNull TextView tvFuelPackForThisMonth,
      @NonNull TextView tvNotSimCardDesc, @NonNull TextView tvPackageDetails,
      @NonNull TextView tvPackageOne, @NonNull TextView tvPackageTwo, @NonNull TextView tvPurchase,
      @NonNull TextView tvRemainDay, @NonNull TextView tvRemainDayValue,
      @NonNull TextView tvRemainFlow, @NonNull TextView tvRemainFlowValue,
      @NonNull TextView tvSimCardNumber, @NonNull TextView tvTitleSimCarDesc,
      @NonNull RelativeLayout viewNotSupportSimCard, @NonNull RelativeLayout viewSupportSimCard) {
    this.rootView = rootView;
    this.backToDevice = backToDevice;
    this.bottomArea = bottomArea;
    this.btnPrepaidPhoneImmediately = btnPrepaidPhoneImmediately;
    this.flRechargeBtn = flRechargeBtn;
    this.flowArea = flowArea;
    this.flowStatisticWavaballView = flowStatisticWavaballView;
    this.ivBgNotSimCar = ivBgNotSimCar;
    this.ivPrepaidPhoneImmediately = ivPrepaidPhoneImmediately;
    this.ivSimCardNotSupport = ivSimCardNotSupport;
    this.ivSwitchPackage = ivSwitchPackage;
    this.llAliFlow = llAliFlow;
    this.llFlowActivateOk = llFlowActivateOk;
    this.llFlowNewCard = llFlowNewCard;
    this.llFlowNormal = llFlowNormal;
    this.llFuelPackForThisMonth = llFuelPackForThisMonth;
    this.llInsertSimCardAlarm = llInsertSimCardAlarm;
    this.llPackageDesc = llPackageDesc;
    this.noNetworkTip = noNetworkTip;
    this.rlFlowTips = rlFlowTips;
    this.rlNostartPackage = rlNostartPackage;
    this.settingBtn = settingBtn;
    this.simEnableBtn = simEnableBtn;
    this.simFlowHandleLy = simFlowHandleLy;
    this.simFlowUseDetailLy = simFlowUseDetailLy;
    this.simUsedDataflow = simUsedDataflow;
    this.tvFlowActivateGive = tvFlowActivateGive;
    this.tvFlowAlarm = tvFlowAlarm;
    this.tvFlowExpiryDate = tvFlowExpiryDate;
    this.tvFlowTips = tvFlowTips;
    this.tvFuelPackForThisMonth = tvFuelPackForThisMonth;
    this.tvNotSimCardDesc = tvNotSimCardDesc;
    this.tvPackageDetails = tvPackageDetails;
    this.tvPackageOne = tvPackageOne;
    this.tvPackageTwo = tvPackageTwo;
    this.tvPurchase = tvPurchase;
    this.tvRemainDay = tvRemainDay;
    this.tvRemainDayValue = tvRemainDayValue;
    this.tvRemainFlow = tvRemainFlow;
    this.tvRemainFlowValue = tvRemainFlowValue;
    this.tvSimCardNumber = tvSimCardNumber;
    this.tvTitleSimCarDesc = tvTitleSimCarDesc;
    this.viewNotSupportSimCard = viewNotSupportSimCard;
    this.viewSupportSimCard = viewSupportSimCard;
  }

  /**
   * Returns the top-level ScrollView, which is the view to pass to setContentView or to add to a
   * container when the caller did not ask inflate to attach it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. With no parent, LayoutInflater cannot build
   * layout params for the root, so the root's layout_ attributes are ignored until the view is
   * added somewhere.
   */
  @NonNull
  public static SimcardManage4ucpaasActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the tree and then binds it. The result is the same as the one-argument form except for
   * how the root's layout params are resolved and whether the root is added to the parent.
   */
  @NonNull
  public static SimcardManage4ucpaasActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. attachToRoot is always
    // false here because LayoutInflater returns the parent, not the inflated view, when it
    // attaches, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.simcard_manage_4ucpaas_activity_layout, parent, false);
    // Attaching is done by hand instead. attachToParent set to true requires a non-null parent;
    // with a null parent, addView throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen after any attach, so a missing id still fails here even though the root is
    // already in the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds these ids, not only one produced by inflate here. The root
   * must still be a ScrollView, and every one of the 43 ids must be present somewhere below it.
   */
  @NonNull
  public static SimcardManage4ucpaasActivityLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id so the error can name it.
    int id;
    // The only way out of this block without returning is a break, so the code after the block
    // runs only when a view is missing, and id then holds the id that failed.
    missingId: {
      id = R.id.back_to_device;
      // ViewBindings.findChildViewById searches below rootView and returns null when no view has
      // the id. If the ids of both tv_purchase and tv_remain_day are absent, only tv_purchase is
      // reported, because its lookup comes first.
      Button backToDevice = ViewBindings.findChildViewById(rootView, id);
      if (backToDevice == null) {
        break missingId;
      }

      id = R.id.bottom_area;
      LinearLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.btn_prepaid_phone_immediately;
      TextView btnPrepaidPhoneImmediately = ViewBindings.findChildViewById(rootView, id);
      if (btnPrepaidPhoneImmediately == null) {
        break missingId;
      }

      id = R.id.fl_recharge_btn;
      FrameLayout flRechargeBtn = ViewBindings.findChildViewById(rootView, id);
      if (flRechargeBtn == null) {
        break missingId;
      }

      id = R.id.flow_area;
      RelativeLayout flowArea = ViewBindings.findChildViewById(rootView, id);
      if (flowArea == null) {
        break missingId;
      }

      // Besides the null check, the assignment to WaveBallView casts the found view, so a plain
      // View at this id fails with ClassCastException and not with the missing-view error.
      id = R.id.flow_statistic_wavaball_view;
      WaveBallView flowStatisticWavaballView = ViewBindings.findChildViewById(rootView, id);
      if (flowStatisticWavaballView == null) {
        break missingId;
      }

      id = R.id.iv_bg_not_sim_car;
      ImageView ivBgNotSimCar = ViewBindings.findChildViewById(rootView, id);
      if (ivBgNotSimCar == null) {
        break missingId;
      }

      id = R.id.iv_prepaid_phone_immediately;
      ImageView ivPrepaidPhoneImmediately = ViewBindings.findChildViewById(rootView, id);
      if (ivPrepaidPhoneImmediately == null) {
        break missingId;
      }

      id = R.id.iv_sim_card_not_support;
      ImageView ivSimCardNotSupport = ViewBindings.findChildViewById(rootView, id);
      if (ivSimCardNotSupport == null) {
        break missingId;
      }

      id = R.id.iv_switch_package;
      ImageView ivSwitchPackage = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchPackage == null) {
        break missingId;
      }

      id = R.id.ll_ali_flow;
      LinearLayout llAliFlow = ViewBindings.findChildViewById(rootView, id);
      if (llAliFlow == null) {
        break missingId;
      }

      id = R.id.ll_flow_activate_ok;
      LinearLayout llFlowActivateOk = ViewBindings.findChildViewById(rootView, id);
      if (llFlowActivateOk == null) {
        break missingId;
      }

      id = R.id.ll_flow_new_card;
      LinearLayout llFlowNewCard = ViewBindings.findChildViewById(rootView, id);
      if (llFlowNewCard == null) {
        break missingId;
      }

      id = R.id.ll_flow_normal;
      LinearLayout llFlowNormal = ViewBindings.findChildViewById(rootView, id);
      if (llFlowNormal == null) {
        break missingId;
      }

      id = R.id.ll_fuel_pack_for_this_month;
      LinearLayout llFuelPackForThisMonth = ViewBindings.findChildViewById(rootView, id);
      if (llFuelPackForThisMonth == null) {
        break missingId;
      }

      id = R.id.ll_insert_sim_card_alarm;
      LinearLayout llInsertSimCardAlarm = ViewBindings.findChildViewById(rootView, id);
      if (llInsertSimCardAlarm == null) {
        break missingId;
      }

      id = R.id.ll_package_desc;
      LinearLayout llPackageDesc = ViewBindings.findChildViewById(rootView, id);
      if (llPackageDesc == null) {
        break missingId;
      }

      id = R.id.no_network_tip;
      RelativeLayout noNetworkTip = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkTip == null) {
        break missingId;
      }

      id = R.id.rl_flow_tips;
      RelativeLayout rlFlowTips = ViewBindings.findChildViewById(rootView, id);
      if (rlFlowTips == null) {
        break missingId;
      }

      id = R.id.rl_nostart_package;
      RelativeLayout rlNostartPackage = ViewBindings.findChildViewById(rootView, id);
      if (rlNostartPackage == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      LinearLayout settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      // Two fields are declared as Button, this one and backToDevice, so both elements must be
      // Buttons or subclasses of Button in the layout.
      id = R.id.sim_enable_btn;
      Button simEnableBtn = ViewBindings.findChildViewById(rootView, id);
      if (simEnableBtn == null) {
        break missingId;
      }

      id = R.id.sim_flow_handle_ly;
      LinearLayout simFlowHandleLy = ViewBindings.findChildViewById(rootView, id);
      if (simFlowHandleLy == null) {
        break missingId;
      }

      id = R.id.sim_flow_use_detail_ly;
      LinearLayout simFlowUseDetailLy = ViewBindings.findChildViewById(rootView, id);
      if (simFlowUseDetailLy == null) {
        break missingId;
      }

      id = R.id.sim_used_dataflow;
      TextView simUsedDataflow = ViewBindings.findChildViewById(rootView, id);
      if (simUsedDataflow == null) {
        break missingId;
      }

      id = R.id.tv_flow_activate_give;
      TextView tvFlowActivateGive = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowActivateGive == null) {
        break missingId;
      }

      id = R.id.tv_flow_alarm;
      TextView tvFlowAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowAlarm == null) {
        break missingId;
      }

      id = R.id.tv_flow_expiry_date;
      TextView tvFlowExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowExpiryDate == null) {
        break missingId;
      }

      id = R.id.tv_flow_tips;
      TextView tvFlowTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowTips == null) {
        break missingId;
      }

      id = R.id.tv_fuel_pack_for_this_month;
      TextView tvFuelPackForThisMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvFuelPackForThisMonth == null) {
        break missingId;
      }

      // The lookups keep going in the same alphabetical order down to the end. Adding a view to
      // the layout with a new id means adding a field, a constructor parameter, a lookup here, and
      // an argument to the constructor call, all at the same position.
      id = R.id.tv_not_sim_card_desc;
      TextView tvNotSimCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNotSimCardDesc == null) {
        break missingId;
      }

      id = R.id.tv_package_details;
      TextView tvPackageDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageDetails == null) {
        break missingId;
      }

      id = R.id.tv_package_one;
      TextView tvPackageOne = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageOne == null) {
        break missingId;
      }

      id = R.id.tv_package_two;
      TextView tvPackageTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageTwo == null) {
        break missingId;
      }

      id = R.id.tv_purchase;
      TextView tvPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchase == null) {
        break missingId;
      }

      id = R.id.tv_remain_day;
      TextView tvRemainDay = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainDay == null) {
        break missingId;
      }

      id = R.id.tv_remain_day_value;
      TextView tvRemainDayValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainDayValue == null) {
        break missingId;
      }

      id = R.id.tv_remain_flow;
      TextView tvRemainFlow = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainFlow == null) {
        break missingId;
      }

      id = R.id.tv_remain_flow_value;
      TextView tvRemainFlowValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainFlowValue == null) {
        break missingId;
      }

      id = R.id.tv_sim_card_number;
      TextView tvSimCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSimCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_title_sim_car_desc;
      TextView tvTitleSimCarDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSimCarDesc == null) {
        break missingId;
      }

      id = R.id.view_not_support_sim_card;
      RelativeLayout viewNotSupportSimCard = ViewBindings.findChildViewById(rootView, id);
      if (viewNotSupportSimCard == null) {
        break missingId;
      }

      // This is the last check. Getting past it means all 43 children were found, so the
      // constructor never receives null.
      id = R.id.view_support_sim_card;
      RelativeLayout viewSupportSimCard = ViewBindings.findChildViewById(rootView, id);
      if (viewSupportSimCard == null) {
        break missingId;
      }

      // The cast needs the root to be a ScrollView. Passing the root of some other layout fails
      // here with ClassCastException only after all the lookups have succeeded.
      return new SimcardManage4ucpaasActivityLayoutBinding((ScrollView) rootView, backToDevice,
          bottomArea, btnPrepaidPhoneImmediately, flRechargeBtn, flowArea,
          flowStatisticWavaballView, ivBgNotSimCar, ivPrepaidPhoneImmediately, ivSimCardNotSupport,
          ivSwitchPackage, llAliFlow, llFlowActivateOk, llFlowNewCard, llFlowNormal,
          llFuelPackForThisMonth, llInsertSimCardAlarm, llPackageDesc, noNetworkTip, rlFlowTips,
          rlNostartPackage, settingBtn, simEnableBtn, simFlowHandleLy, simFlowUseDetailLy,
          simUsedDataflow, tvFlowActivateGive, tvFlowAlarm, tvFlowExpiryDate, tvFlowTips,
          tvFuelPackForThisMonth, tvNotSimCardDesc, tvPackageDetails, tvPackageOne, tvPackageTwo,
          tvPurchase, tvRemainDay, tvRemainDayValue, tvRemainFlow, tvRemainFlowValue,
          tvSimCardNumber, tvTitleSimCarDesc, viewNotSupportSimCard, viewSupportSimCard);
    }
    // getResourceName gives the full name in the form package:id/entry, so a missing
    // back_to_device is reported with a name ending in id/back_to_device and not as a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException rather than a checked exception, so
    // neither inflate nor bind declares it. A caller that wants to handle a broken layout must
    // catch it explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
