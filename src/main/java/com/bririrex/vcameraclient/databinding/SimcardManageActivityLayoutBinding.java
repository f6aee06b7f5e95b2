/*
 * Holds typed references to the views of the SIM card management screen layout, so callers look
 * each view up once instead of calling findViewById repeatedly. The inflate overloads turn the
 * layout resource into a view tree and pass its root to bind. bind resolves twenty-four child ids
 * one after another and either builds the binding through the private constructor or throws,
 * naming the first id it could not find. The root and every field are final, so an instance always
 * reflects the tree it was built from, and a new tree needs a new bind call.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.WaveBallView;
import com.bririrex.vcameraclient.R;

public final class SimcardManageActivityLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), which is how the ViewBinding contract hands
   * the whole tree to setContentView or to a parent container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomArea;

  @NonNull
  public final TextView firstRateplanDetail;

  @NonNull
  public final RelativeLayout flowArea;

  /**
   * bind only checks that some view carries this id; the generic lookup result is cast to
   * WaveBallView on assignment, so a view of another class under this id throws ClassCastException
   * instead of yielding null.
   */
  @NonNull
  public final WaveBallView flowStatisticWavaballView;

  @NonNull
  public final TextView noAvailableRateplanTip;

  @NonNull
  public final RelativeLayout noNetworkTip;

  @NonNull
  public final LinearLayout ratePlanMoreLayout;

  @NonNull
  public final TextView rateplanExpirydate;

  @NonNull
  public final TextView rateplanSpareDays;

  @NonNull
  public final TextView secondRateplanDetail;

  @NonNull
  public final LinearLayout settingBtn;

  @NonNull
  public final Button simEnableBtn;

  @NonNull
  public final TextView simEnableTip;

  @NonNull
  public final LinearLayout simFlowHandleLy;

  @NonNull
  public final LinearLayout simFlowUseDetailLy;

  @NonNull
  public final TextView simTotalDataflow;

  @NonNull
  public final TextView simUsedDataflow;

  @NonNull
  public final LinearLayout storageLastCurUsed;

  @NonNull
  public final TextView storageLastUsedTip;

  @NonNull
  public final TextView thirdRateplanDetail;

  @NonNull
  public final RelativeLayout thirdRateplanLayout;

  @NonNull
  public final LinearLayout threeRateplanMonth;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView todayUseFlow;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor only stores them.
   */
  private SimcardManageActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomArea, @NonNull TextView firstRateplanDetail,
      @NonNull RelativeLayout flowArea, @NonNull WaveBallView flowStatisticWavaballView,
      @NonNull TextView noAvailableRateplanTip, @NonNull RelativeLayout noNetworkTip,
      @NonNull LinearLayout ratePlanMoreLayout, @NonNull TextView rateplanExpirydate,
      @NonNull TextView rateplanSpareDays, @NonNull TextView secondRateplanDetail,
      @NonNull LinearLayout settingBtn, @NonNull Button simEnableBtn,
      @NonNull TextView simEnableTip, @NonNull LinearLayout simFlowHandleLy,
      @NonNull LinearLayout simFlowUseDetailLy, @NonNull TextView simTotalDataflow,
      @NonNull TextView simUsedDataflow, @NonNull LinearLayout storageLastCurUsed,
      @NonNull TextView storageLastUsedTip, @NonNull TextView thirdRateplanDetail,
      @NonNull RelativeLayout thirdRateplanLayout, @NonNull LinearLayout threeRateplanMonth,
      @NonNull ImageView titleIcon, @NonNull TextView todayUseFlow) {
    this.rootView = rootView;
    this.bottomArea = bottomArea;
    this.firstRateplanDetail = firstRateplanDetail;
    this.flowArea = flowArea;
    this.flowStatisticWavaballView = flowStatisticWavaballView;
    this.noAvailableRateplanTip = noAvailableRateplanTip;
    this.noNetworkTip = noNetworkTip;
    this.ratePlanMoreLayout = ratePlanMoreLayout;
    this.rateplanExpirydate = rateplanExpirydate;
    this.rateplanSpareDays = rateplanSpareDays;
    this.secondRateplanDetail = secondRateplanDetail;
    this.settingBtn = settingBtn;
    this.simEnableBtn = simEnableBtn;
    this.simEnableTip = simEnableTip;
    this.simFlowHandleLy = simFlowHandleLy;
    this.simFlowUseDetailLy = simFlowUseDetailLy;
    this.simTotalDataflow = simTotalDataflow;
    this.simUsedDataflow = simUsedDataflow;
    this.storageLastCurUsed = storageLastCurUsed;
    this.storageLastUsedTip = storageLastUsedTip;
    this.thirdRateplanDetail = thirdRateplanDetail;
    this.thirdRateplanLayout = thirdRateplanLayout;
    this.threeRateplanMonth = threeRateplanMonth;
    this.titleIcon = titleIcon;
    this.todayUseFlow = todayUseFlow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static SimcardManageActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for an activity's content view: with no parent, the root gets no layout
    // params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimcardManageActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent; the parent is still passed so the root's layout params are
    // generated from it.
    View root = inflater.inflate(R.layout.simcard_manage_activity_layout, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimcardManageActivityLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error path below needs.
    int id;
    // Each step sets id first, then searches the root's descendants, and the first null breaks out
    // of the block, skipping construction. Because the order is fixed, only the earliest missing
    // view is reported: if bottom_area is found but first_rateplan_detail is not, the break leaves
    // id at R.id.first_rateplan_detail even if later views are also missing.
    missingId: {
      id = R.id.bottom_area;
      LinearLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.first_rateplan_detail;
      TextView firstRateplanDetail = ViewBindings.findChildViewById(rootView, id);
      if (firstRateplanDetail == null) {
        break missingId;
      }

      id = R.id.flow_area;
      RelativeLayout flowArea = ViewBindings.findChildViewById(rootView, id);
      if (flowArea == null) {
        break missingId;
      }

      id = R.id.flow_statistic_wavaball_view;
      WaveBallView flowStatisticWavaballView = ViewBindings.findChildViewById(rootView, id);
      if (flowStatisticWavaballView == null) {
        break missingId;
      }

      id = R.id.no_available_rateplan_tip;
      TextView noAvailableRateplanTip = ViewBindings.findChildViewById(rootView, id);
      if (noAvailableRateplanTip == null) {
        break missingId;
      }

      id = R.id.no_network_tip;
      RelativeLayout noNetworkTip = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkTip == null) {
        break missingId;
      }

      id = R.id.ratePlan_more_layout;
      LinearLayout ratePlanMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratePlanMoreLayout == null) {
        break missingId;
      }

      id = R.id.rateplan_expirydate;
      TextView rateplanExpirydate = ViewBindings.findChildViewById(rootView, id);
      if (rateplanExpirydate == null) {
        break missingId;
      }

      id = R.id.rateplan_spare_days;
      TextView rateplanSpareDays = ViewBindings.findChildViewById(rootView, id);
      if (rateplanSpareDays == null) {
        break missingId;
      }

      id = R.id.second_rateplan_detail;
      TextView secondRateplanDetail = ViewBindings.findChildViewById(rootView, id);
      if (secondRateplanDetail == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      LinearLayout settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.sim_enable_btn;
      Button simEnableBtn = ViewBindings.findChildViewById(rootView, id);
      if (simEnableBtn == null) {
        break missingId;
      }

      id = R.id.sim_enable_tip;
      TextView simEnableTip = ViewBindings.findChildViewById(rootView, id);
      if (simEnableTip == null) {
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

      id = R.id.sim_total_dataflow;
      TextView simTotalDataflow = ViewBindings.findChildViewById(rootView, id);
      if (simTotalDataflow == null) {
        break missingId;
      }

      id = R.id.sim_used_dataflow;
      TextView simUsedDataflow = ViewBindings.findChildViewById(rootView, id);
      if (simUsedDataflow == null) {
        break missingId;
      }

      id = R.id.storage_last_cur_used;
      LinearLayout storageLastCurUsed = ViewBindings.findChildViewById(rootView, id);
      if (storageLastCurUsed == null) {
        break missingId;
      }

      id = R.id.storage_last_used_tip;
      TextView storageLastUsedTip = ViewBindings.findChildViewById(rootView, id);
      if (storageLastUsedTip == null) {
        break missingId;
      }

      id = R.id.third_rateplan_detail;
      TextView thirdRateplanDetail = ViewBindings.findChildViewById(rootView, id);
      if (thirdRateplanDetail == null) {
        break missingId;
      }

      id = R.id.third_rateplan_layout;
      RelativeLayout thirdRateplanLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdRateplanLayout == null) {
        break missingId;
      }

      id = R.id.three_rateplan_month;
      LinearLayout threeRateplanMonth = ViewBindings.findChildViewById(rootView, id);
      if (threeRateplanMonth == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.today_use_flow;
      TextView todayUseFlow = ViewBindings.findChildViewById(rootView, id);
      if (todayUseFlow == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded; the cast requires the layout's root
      // to be a RelativeLayout and throws ClassCastException otherwise.
      return new SimcardManageActivityLayoutBinding((RelativeLayout) rootView, bottomArea,
          firstRateplanDetail, flowArea, flowStatisticWavaballView, noAvailableRateplanTip,
          noNetworkTip, ratePlanMoreLayout, rateplanExpirydate, rateplanSpareDays,
          secondRateplanDetail, settingBtn, simEnableBtn, simEnableTip, simFlowHandleLy,
          simFlowUseDetailLy, simTotalDataflow, simUsedDataflow, storageLastCurUsed,
          storageLastUsedTip, thirdRateplanDetail, thirdRateplanLayout, threeRateplanMonth,
          titleIcon, todayUseFlow);
    }
    // getResourceName turns the numeric id into its package:id/entry form, so the message names
    // the view, for example ending in id/flow_area, rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that no longer matches this binding, such as an id renamed or removed in
    // the XML; it propagates out of bind and so out of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
