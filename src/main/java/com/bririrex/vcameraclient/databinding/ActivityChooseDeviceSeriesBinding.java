/*
 * Maps the activity_choose_device_series layout onto fifteen typed fields under a ConstraintLayout
 * root: an included title bar wrapped in its own binding, plus image views, a RecyclerView, a
 * NestedScrollView, plain and rounded constraint layouts, a LinearLayout and text views. inflate
 * builds the tree and passes the root to bind, which looks up every child by ID, starting with the
 * include, and constructs the binding only when all fifteen resolve. Every view field is final and
 * checked for null before construction.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class ActivityChooseDeviceSeriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view; the title bar's root and children are reached through
   * this object.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivScanBleRescan;

  @NonNull
  public final ImageView ivScanBleRotateAnimation;

  @NonNull
  public final ImageView ivScanBleTips;

  @NonNull
  public final RoundConstraintLayout llScanBle;

  @NonNull
  public final RecyclerView rvDeviceSeries;

  @NonNull
  public final ConstraintLayout scanAction;

  @NonNull
  public final LinearLayout scanText;

  @NonNull
  public final ConstraintLayout scanTitle;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvBluetoothConnectionTitle;

  @NonNull
  public final TextView tvScanBle;

  @NonNull
  public final TextView tvWifiConnectionTitle;

  @NonNull
  public final TextView tvWifiFallback;

  @NonNull
  public final RoundConstraintLayout wifiCatalog;

  /**
   * Parameter order mirrors the lookup order in bind; swapping two arguments of the same type,
   * such as the TextViews, would still compile and attach views to the wrong fields.
   */
  private ActivityChooseDeviceSeriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivScanBleRescan,
      @NonNull ImageView ivScanBleRotateAnimation, @NonNull ImageView ivScanBleTips,
      @NonNull RoundConstraintLayout llScanBle, @NonNull RecyclerView rvDeviceSeries,
      @NonNull ConstraintLayout scanAction, @NonNull LinearLayout scanText,
      @NonNull ConstraintLayout scanTitle, @NonNull NestedScrollView scrollContent,
      @NonNull TextView tvBluetoothConnectionTitle, @NonNull TextView tvScanBle,
      @NonNull TextView tvWifiConnectionTitle, @NonNull TextView tvWifiFallback,
      @NonNull RoundConstraintLayout wifiCatalog) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.ivScanBleRescan = ivScanBleRescan;
    this.ivScanBleRotateAnimation = ivScanBleRotateAnimation;
    this.ivScanBleTips = ivScanBleTips;
    this.llScanBle = llScanBle;
    this.rvDeviceSeries = rvDeviceSeries;
    this.scanAction = scanAction;
    this.scanText = scanText;
    this.scanTitle = scanTitle;
    this.scrollContent = scrollContent;
    this.tvBluetoothConnectionTitle = tvBluetoothConnectionTitle;
    this.tvScanBle = tvScanBle;
    this.tvWifiConnectionTitle = tvWifiConnectionTitle;
    this.tvWifiFallback = tvWifiFallback;
    this.wifiCatalog = wifiCatalog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseDeviceSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseDeviceSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate yields the layout's root for bind; when attaching is asked
    // for, addView does it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_choose_device_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseDeviceSeriesBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.include_title_back;
      // The include is fetched as a plain View and then handed to PartCommonTitleBackBinding.bind
      // to build the nested binding; this happens before any other lookup, so a missing include is
      // reported first.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_scan_ble_rescan;
      ImageView ivScanBleRescan = ViewBindings.findChildViewById(rootView, id);
      if (ivScanBleRescan == null) {
        break missingId;
      }

      id = R.id.iv_scan_ble_rotate_animation;
      ImageView ivScanBleRotateAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivScanBleRotateAnimation == null) {
        break missingId;
      }

      id = R.id.iv_scan_ble_tips;
      ImageView ivScanBleTips = ViewBindings.findChildViewById(rootView, id);
      if (ivScanBleTips == null) {
        break missingId;
      }

      id = R.id.ll_scan_ble;
      // RoundConstraintLayout is cast at this assignment, so a view of another class under
      // ll_scan_ble throws ClassCastException here.
      RoundConstraintLayout llScanBle = ViewBindings.findChildViewById(rootView, id);
      if (llScanBle == null) {
        break missingId;
      }

      id = R.id.rv_device_series;
      RecyclerView rvDeviceSeries = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceSeries == null) {
        break missingId;
      }

      id = R.id.scan_action;
      ConstraintLayout scanAction = ViewBindings.findChildViewById(rootView, id);
      if (scanAction == null) {
        break missingId;
      }

      id = R.id.scan_text;
      LinearLayout scanText = ViewBindings.findChildViewById(rootView, id);
      if (scanText == null) {
        break missingId;
      }

      id = R.id.scan_title;
      ConstraintLayout scanTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanTitle == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      // findChildViewById searches each child's whole subtree, so views nested deep in the tree
      // are found, not only direct children of the root.
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_connection_title;
      TextView tvBluetoothConnectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothConnectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_scan_ble;
      TextView tvScanBle = ViewBindings.findChildViewById(rootView, id);
      if (tvScanBle == null) {
        break missingId;
      }

      id = R.id.tv_wifi_connection_title;
      TextView tvWifiConnectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiConnectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_wifi_fallback;
      TextView tvWifiFallback = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiFallback == null) {
        break missingId;
      }

      id = R.id.wifi_catalog;
      RoundConstraintLayout wifiCatalog = ViewBindings.findChildViewById(rootView, id);
      if (wifiCatalog == null) {
        break missingId;
      }

      // All fourteen lookups after the include succeeded; the cast needs a ConstraintLayout root.
      return new ActivityChooseDeviceSeriesBinding((ConstraintLayout) rootView,
          binding_includeTitleBack, ivScanBleRescan, ivScanBleRotateAnimation, ivScanBleTips,
          llScanBle, rvDeviceSeries, scanAction, scanText, scanTitle, scrollContent,
          tvBluetoothConnectionTitle, tvScanBle, tvWifiConnectionTitle, tvWifiFallback, wifiCatalog);
    }
    // E.g. if everything up to tv_wifi_fallback is present but wifi_catalog is absent, id is
    // R.id.wifi_catalog and the exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
