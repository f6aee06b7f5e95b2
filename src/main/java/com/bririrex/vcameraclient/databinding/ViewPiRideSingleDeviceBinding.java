/*
 * Holds typed references to the views of the view_pi_ride_single_device layout, so callers reach
 * them without repeated id lookups. The static inflate methods build the layout from resources and
 * pass its root to bind. bind looks up each required view by id, wraps the three included
 * sub-layouts in their own binding objects, and hands everything to the private constructor. A
 * missing view stops binding with a NullPointerException naming its id, so a returned instance has
 * every field set. The root is exposed through getRoot and has to be a NestedScrollView.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.handlerview.MasterSlaveView;
import com.bririrex.app.ui.widget.HelpRecyclerview;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

/**
 * Every field is final and set once by the constructor. The binding only refers to views owned by
 * the inflated hierarchy, so keeping a binding alive also keeps that hierarchy reachable.
 */
public final class ViewPiRideSingleDeviceBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, kept private and handed out only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clDeviceImage;

  @NonNull
  public final TextView connectStatus;

  @NonNull
  public final FrameLayout flSettingContain;

  @NonNull
  public final Guideline guidelineVertical;

  /**
   * These three fields are binding objects for included sub-layouts, not plain views. bind builds
   * each one from the include's root view, so the views inside an include are reached through this
   * object's own fields.
   */
  @NonNull
  public final ViewPiRideCommonFunctionBinding includeCommonFunction;

  @NonNull
  public final ViewGoodThingRecommendBinding includeGoodThingRecommend;

  @NonNull
  public final ViewPiRideRecordBinding includeRideRecord;

  @NonNull
  public final AppCompatImageView ivBgPiRideDevice;

  @NonNull
  public final ImageView ivConnectedTipBattery;

  @NonNull
  public final ImageView ivConnectedTipBle;

  @NonNull
  public final ImageView ivConnectedTipGps;

  @NonNull
  public final ImageView ivConnectedTipRadar;

  @NonNull
  public final ImageView ivConnectedTipTf;

  @NonNull
  public final ImageView ivConnectedTipWifi;

  @NonNull
  public final ImageView ivDeviceImage;

  @NonNull
  public final ImageView ivDevicePos;

  @NonNull
  public final ImageView ivRecordStatus;

  @NonNull
  public final ImageView ivSingleDeviceArrow;

  @NonNull
  public final LinearLayout llConnected;

  /**
   * Typed as ConstraintLayout, so the element with id ll_disconnect has to be that class or a
   * subclass. A different class makes the implicit cast in bind throw ClassCastException, not the
   * missing-view exception.
   */
  @NonNull
  public final ConstraintLayout llDisconnect;

  @NonNull
  public final MasterSlaveView masterSlaveView;

  @NonNull
  public final ConstraintLayout mlContainer;

  @NonNull
  public final RecyclerView rv4gExpand;

  @NonNull
  public final HelpRecyclerview rvHelp;

  @NonNull
  public final RecyclerView rvRideDeviceService;

  @NonNull
  public final RecyclerView rvSingleDeviceSetting;

  @NonNull
  public final TextView tv4gRemoteGuardian;

  /**
   * Held as an ImageView, not a TextView, so only ImageView methods are available on it; the
   * element with id tv_4g_test has to match that type.
   */
  @NonNull
  public final ImageView tv4gTest;

  @NonNull
  public final TextView tvBottomBtn;

  @NonNull
  public final TextView tvCarConnection;

  @NonNull
  public final TextView tvConnectedTipBattery;

  @NonNull
  public final TextView tvConnectedTipTf;

  @NonNull
  public final TextView tvDeviceException;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvIllegalDevice;

  @NonNull
  public final TextView tvIndividualitySettingTitle;

  @NonNull
  public final TextView tvNotConnected;

  @NonNull
  public final TextView tvRemoteConnection;

  @NonNull
  public final TextView tvServiceTitle;

  @NonNull
  public final RoundTextView tvUpgrade;

  /**
   * Private, so bind is the only way to create an instance; that is what guarantees every argument
   * was found non-null. The constructor itself does no lookup or validation.
   */
  private ViewPiRideSingleDeviceBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clDeviceImage, @NonNull TextView connectStatus,
      @NonNull FrameLayout flSettingContain, @NonNull Guideline guidelineVertical,
      @NonNull ViewPiRideCommonFunctionBinding includeCommonFunction,
      @NonNull ViewGoodThingRecommendBinding includeGoodThingRecommend,
      @NonNull ViewPiRideRecordBinding includeRideRecord,
      @NonNull AppCompatImageView ivBgPiRideDevice, @NonNull ImageView ivConnectedTipBattery,
      @NonNull ImageView ivConnectedTipBle, @NonNull ImageView ivConnectedTipGps,
      @NonNull ImageView ivConnectedTipRadar, @NonNull ImageView ivConnectedTipTf,
      @NonNull ImageView ivConnectedTipWifi, @NonNull ImageView ivDeviceImage,
      @NonNull ImageView ivDevicePos, @NonNull ImageView ivRecordStatus,
      @NonNull ImageView ivSingleDeviceArrow, @NonNull LinearLayout llConnected,
      @NonNull ConstraintLayout llDisconnect, @NonNull MasterSlaveView masterSlaveView,
      @NonNull ConstraintLayout mlContainer, @NonNull RecyclerView rv4gExpand,
      @NonNull HelpRecyclerview rvHelp, @NonNull RecyclerView rvRideDeviceService,
      @NonNull RecyclerView rvSingleDeviceSetting, @NonNull TextView tv4gRemoteGuardian,
      @NonNull ImageView tv4gTest, @NonNull TextView tvBottomBtn, @NonNull TextView tvCarConnection,
      @NonNull TextView tvConnectedTipBattery, @NonNull TextView tvConnectedTipTf,
      @NonNull TextView tvDeviceException, @NonNull TextView tvDeviceName,
      @NonNull TextView tvIllegalDevice, @NonNull TextView tvIndividualitySettingTitle,
      @NonNull TextView tvNotConnected, @NonNull TextView tvRemoteConnection,
      @NonNull TextView tvServiceTitle, @NonNull RoundTextView tvUpgrade) {
    // Plain reference copies in declaration order; no view is looked up or changed here.
    this.rootView = rootView;
    this.clDeviceImage = clDeviceImage;
    this.connectStatus = connectStatus;
    this.flSettingContain = flSettingContain;
    this.guidelineVertical = guidelineVertical;
    this.includeCommonFunction = includeCommonFunction;
    this.includeGoodThingRecommend = includeGoodThingRecommend;
    this.includeRideRecord = includeRideRecord;
    this.ivBgPiRideDevice = ivBgPiRideDevice;
    this.ivConnectedTipBattery = ivConnectedTipBattery;
    this.ivConnectedTipBle = ivConnectedTipBle;
    this.ivConnectedTipGps = ivConnectedTipGps;
    this.ivConnectedTipRadar = ivConnectedTipRadar;
    this.ivConnectedTipTf = ivConnectedTipTf;
    this.ivConnectedTipWifi = ivConnectedTipWifi;
    this.ivDeviceImage = ivDeviceImage;
    this.ivDevicePos = ivDevicePos;
    this.ivRecordStatus = ivRecordStatus;
    this.ivSingleDeviceArrow = ivSingleDeviceArrow;
    this.llConnected = llConnected;
    this.llDisconnect = llDisconnect;
    this.masterSlaveView = masterSlaveView;
    this.mlContainer = mlContainer;
    this.rv4gExpand = rv4gExpand;
    this.rvHelp = rvHelp;
    this.rvRideDeviceService = rvRideDeviceService;
    this.rvSingleDeviceSetting = rvSingleDeviceSetting;
    this.tv4gRemoteGuardian = tv4gRemoteGuardian;
    this.tv4gTest = tv4gTest;
    this.tvBottomBtn = tvBottomBtn;
    this.tvCarConnection = tvCarConnection;
    this.tvConnectedTipBattery = tvConnectedTipBattery;
    this.tvConnectedTipTf = tvConnectedTipTf;
    this.tvDeviceException = tvDeviceException;
    this.tvDeviceName = tvDeviceName;
    this.tvIllegalDevice = tvIllegalDevice;
    this.tvIndividualitySettingTitle = tvIndividualitySettingTitle;
    this.tvNotConnected = tvNotConnected;
    this.tvRemoteConnection = tvRemoteConnection;
    this.tvServiceTitle = tvServiceTitle;
    this.tvUpgrade = tvUpgrade;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPiRideSingleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPiRideSingleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become LayoutParams of the
    // parent's type. The inflater is always told not to attach; attaching happens below.
    View root = inflater.inflate(R.layout.view_pi_ride_single_device, parent, false);
    // When attachToParent is true, parent has to be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the root is already inside the parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ViewPiRideSingleDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The labeled block lets one failure path below serve every lookup. Leaving it by break skips
    // the return and reaches the exception.
    missingId: {
      // id is assigned before each lookup, so if this lookup breaks, the message names exactly
      // this view. Example: if cl_device_image exists but connect_status does not, id holds
      // R.id.connect_status when the block is left.
      id = R.id.cl_device_image;
      ConstraintLayout clDeviceImage = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view under rootView carries this id. Breaking here means no later
      // view is searched once one is missing.
      if (clDeviceImage == null) {
        break missingId;
      }

      id = R.id.connect_status;
      TextView connectStatus = ViewBindings.findChildViewById(rootView, id);
      if (connectStatus == null) {
        break missingId;
      }

      id = R.id.fl_setting_contain;
      FrameLayout flSettingContain = ViewBindings.findChildViewById(rootView, id);
      if (flSettingContain == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.include_common_function;
      // An include is found as a plain View and then given to the nested binding's bind.
      View includeCommonFunction = ViewBindings.findChildViewById(rootView, id);
      if (includeCommonFunction == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method unchanged. Because it
      // runs before the later lookups, a failure inside an include is reported ahead of later
      // missing ids.
      ViewPiRideCommonFunctionBinding binding_includeCommonFunction = ViewPiRideCommonFunctionBinding.bind(includeCommonFunction);

      id = R.id.include_good_thing_recommend;
      View includeGoodThingRecommend = ViewBindings.findChildViewById(rootView, id);
      if (includeGoodThingRecommend == null) {
        break missingId;
      }
      ViewGoodThingRecommendBinding binding_includeGoodThingRecommend = ViewGoodThingRecommendBinding.bind(includeGoodThingRecommend);

      id = R.id.include_ride_record;
      View includeRideRecord = ViewBindings.findChildViewById(rootView, id);
      if (includeRideRecord == null) {
        break missingId;
      }
      ViewPiRideRecordBinding binding_includeRideRecord = ViewPiRideRecordBinding.bind(includeRideRecord);

      id = R.id.iv_bg_pi_ride_device;
      AppCompatImageView ivBgPiRideDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivBgPiRideDevice == null) {
        break missingId;
      }

      id = R.id.iv_connected_tip_battery;
      ImageView ivConnectedTipBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectedTipBattery == null) {
        break missingId;
      }

      id = R.id.iv_connected_tip_ble;
      ImageView ivConnectedTipBle = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectedTipBle == null) {
        break missingId;
      }

      id = R.id.iv_connected_tip_gps;
      ImageView ivConnectedTipGps = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectedTipGps == null) {
        break missingId;
      }

      id = R.id.iv_connected_tip_radar;
      ImageView ivConnectedTipRadar = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectedTipRadar == null) {
        break missingId;
      }

      id = R.id.iv_connected_tip_tf;
      ImageView ivConnectedTipTf = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectedTipTf == null) {
        break missingId;
      }

      id = R.id.iv_connected_tip_wifi;
      ImageView ivConnectedTipWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectedTipWifi == null) {
        break missingId;
      }

      id = R.id.iv_device_image;
      ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.iv_device_pos;
      ImageView ivDevicePos = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePos == null) {
        break missingId;
      }

      id = R.id.iv_record_status;
      ImageView ivRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordStatus == null) {
        break missingId;
      }

      id = R.id.iv_single_device_arrow;
      ImageView ivSingleDeviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleDeviceArrow == null) {
        break missingId;
      }

      id = R.id.ll_connected;
      LinearLayout llConnected = ViewBindings.findChildViewById(rootView, id);
      if (llConnected == null) {
        break missingId;
      }

      id = R.id.ll_disconnect;
      ConstraintLayout llDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (llDisconnect == null) {
        break missingId;
      }

      id = R.id.master_slave_view;
      MasterSlaveView masterSlaveView = ViewBindings.findChildViewById(rootView, id);
      if (masterSlaveView == null) {
        break missingId;
      }

      id = R.id.ml_container;
      ConstraintLayout mlContainer = ViewBindings.findChildViewById(rootView, id);
      if (mlContainer == null) {
        break missingId;
      }

      id = R.id.rv_4g_expand;
      RecyclerView rv4gExpand = ViewBindings.findChildViewById(rootView, id);
      if (rv4gExpand == null) {
        break missingId;
      }

      id = R.id.rv_help;
      HelpRecyclerview rvHelp = ViewBindings.findChildViewById(rootView, id);
      if (rvHelp == null) {
        break missingId;
      }

      id = R.id.rv_ride_device_service;
      RecyclerView rvRideDeviceService = ViewBindings.findChildViewById(rootView, id);
      if (rvRideDeviceService == null) {
        break missingId;
      }

      id = R.id.rv_single_device_setting;
      RecyclerView rvSingleDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (rvSingleDeviceSetting == null) {
        break missingId;
      }

      id = R.id.tv_4g_remote_guardian;
      TextView tv4gRemoteGuardian = ViewBindings.findChildViewById(rootView, id);
      if (tv4gRemoteGuardian == null) {
        break missingId;
      }

      // Cast to ImageView through the generic return of findChildViewById; an element of another
      // class here throws ClassCastException.
      id = R.id.tv_4g_test;
      ImageView tv4gTest = ViewBindings.findChildViewById(rootView, id);
      if (tv4gTest == null) {
        break missingId;
      }

      id = R.id.tv_bottom_btn;
      TextView tvBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomBtn == null) {
        break missingId;
      }

      id = R.id.tv_car_connection;
      TextView tvCarConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvCarConnection == null) {
        break missingId;
      }

      id = R.id.tv_connected_tip_battery;
      TextView tvConnectedTipBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectedTipBattery == null) {
        break missingId;
      }

      id = R.id.tv_connected_tip_tf;
      TextView tvConnectedTipTf = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectedTipTf == null) {
        break missingId;
      }

      id = R.id.tv_device_exception;
      TextView tvDeviceException = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceException == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_illegal_device;
      TextView tvIllegalDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvIllegalDevice == null) {
        break missingId;
      }

      id = R.id.tv_individuality_setting_title;
      TextView tvIndividualitySettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIndividualitySettingTitle == null) {
        break missingId;
      }

      id = R.id.tv_not_connected;
      TextView tvNotConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvNotConnected == null) {
        break missingId;
      }

      id = R.id.tv_remote_connection;
      TextView tvRemoteConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteConnection == null) {
        break missingId;
      }

      id = R.id.tv_service_title;
      TextView tvServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTitle == null) {
        break missingId;
      }

      // This is the last lookup. Control reaches the return only when it succeeds, so every
      // constructor argument below is non-null.
      id = R.id.tv_upgrade;
      RoundTextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      // The cast depends on the layout's root element being a NestedScrollView; any other root
      // type throws ClassCastException here even though all children were found.
      return new ViewPiRideSingleDeviceBinding((NestedScrollView) rootView, clDeviceImage,
          connectStatus, flSettingContain, guidelineVertical, binding_includeCommonFunction,
          binding_includeGoodThingRecommend, binding_includeRideRecord, ivBgPiRideDevice,
          ivConnectedTipBattery, ivConnectedTipBle, ivConnectedTipGps, ivConnectedTipRadar,
          ivConnectedTipTf, ivConnectedTipWifi, ivDeviceImage, ivDevicePos, ivRecordStatus,
          ivSingleDeviceArrow, llConnected, llDisconnect, masterSlaveView, mlContainer,
          rv4gExpand, rvHelp, rvRideDeviceService, rvSingleDeviceSetting, tv4gRemoteGuardian,
          tv4gTest, tvBottomBtn, tvCarConnection, tvConnectedTipBattery, tvConnectedTipTf,
          tvDeviceException, tvDeviceName, tvIllegalDevice, tvIndividualitySettingTitle,
          tvNotConnected, tvRemoteConnection, tvServiceTitle, tvUpgrade);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message identifies the view, for example ending in
    // id/tv_upgrade.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
