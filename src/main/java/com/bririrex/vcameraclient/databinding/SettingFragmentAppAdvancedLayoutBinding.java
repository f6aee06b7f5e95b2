/*
 * Binds the views of the advanced app settings layout to typed public fields so callers do not
 * have to look each one up. Callers can start from either inflate overload, which inflates the
 * layout and passes its root to bind, or they can call bind directly on an already inflated root.
 * bind finds the twenty-eight child views by id in a fixed order. It stops at the first one not
 * found and throws a NullPointerException naming that id, so a binding it returns has every field
 * set. The root itself is held twice: as the private rootView returned by getRoot, and as the
 * public root field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.listview.NoScrollListView;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class SettingFragmentAppAdvancedLayoutBinding implements ViewBinding {
  /**
   * The inflated layout root that was handed to bind; getRoot returns it, and it is the same
   * object as the public root field.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the descendant whose id matches its name in camel case, for example
   * auto_wifi_ctrl_switch becomes autoWifiCtrlSwitch. No field is null on any instance, because
   * bind constructs one only after every lookup has succeeded.
   */
  @NonNull
  public final SwitchButton autoWifiCtrlSwitch;

  @NonNull
  public final RelativeLayout collectDataLayout;

  @NonNull
  public final SwitchButton collectDataSwitch;

  @NonNull
  public final SwitchButton communityAdsSwitch;

  @NonNull
  public final TextView debugModeExp;

  @NonNull
  public final SwitchButton debugModeSwitch;

  @NonNull
  public final RelativeLayout llReporter;

  @NonNull
  public final NoScrollListView moreDevLv;

  @NonNull
  public final SwitchButton onekeyReportSwitch;

  @NonNull
  public final LinearLayout originalContainerLayout;

  @NonNull
  public final RelativeLayout rlCommunityAds;

  @NonNull
  public final RelativeLayout rlIntelligentNetworkSwitching;

  @NonNull
  public final RelativeLayout rlSyncTimezone;

  @NonNull
  public final RelativeLayout rlTushang;

  /**
   * Not found by id: bind fills it by casting rootView, so it refers to the same RelativeLayout
   * that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout settingUnitLayout;

  @NonNull
  public final SwitchButton syncTimezoneSwitch;

  @NonNull
  public final NestedScrollView tableListScorll;

  @NonNull
  public final Spinner timeFormatSpinnerModel;

  @NonNull
  public final TextView tvAutoCollectData;

  @NonNull
  public final TextView tvAutoWifiCtrl;

  @NonNull
  public final TextView tvCommunityAdsTitle;

  @NonNull
  public final TextView tvLogReport;

  @NonNull
  public final TextView tvOnekeyReport;

  @NonNull
  public final TextView tvSyncTimezone;

  @NonNull
  public final TextView tvTushangArrow;

  @NonNull
  public final TextView tvTushangTitle;

  @NonNull
  public final Spinner unitSpinnerModel;

  @NonNull
  public final ProgressBar waitProgress;

  /**
   * Private so that bind is the only way to build an instance; it stores the references as given
   * and performs no checks of its own.
   */
  private SettingFragmentAppAdvancedLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchButton autoWifiCtrlSwitch, @NonNull RelativeLayout collectDataLayout,
      @NonNull SwitchButton collectDataSwitch, @NonNull SwitchButton communityAdsSwitch,
      @NonNull TextView debugModeExp, @NonNull SwitchButton debugModeSwitch,
      @NonNull RelativeLayout llReporter, @NonNull NoScrollListView moreDevLv,
      @NonNull SwitchButton onekeyReportSwitch, @NonNull LinearLayout originalContainerLayout,
      @NonNull RelativeLayout rlCommunityAds,
      @NonNull RelativeLayout rlIntelligentNetworkSwitching,
      @NonNull RelativeLayout rlSyncTimezone, @NonNull RelativeLayout rlTushang,
      @NonNull RelativeLayout root, @NonNull LinearLayout settingUnitLayout,
      @NonNull SwitchButton syncTimezoneSwitch, @NonNull NestedScrollView tableListScorll,
      @NonNull Spinner timeFormatSpinnerModel, @NonNull TextView tvAutoCollectData,
      @NonNull TextView tvAutoWifiCtrl, @NonNull TextView tvCommunityAdsTitle,
      @NonNull TextView tvLogReport, @NonNull TextView tvOnekeyReport,
      @NonNull TextView tvSyncTimezone, @NonNull TextView tvTushangArrow,
      @NonNull TextView tvTushangTitle, @NonNull Spinner unitSpinnerModel,
      @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.autoWifiCtrlSwitch = autoWifiCtrlSwitch;
    this.collectDataLayout = collectDataLayout;
    this.collectDataSwitch = collectDataSwitch;
    this.communityAdsSwitch = communityAdsSwitch;
    this.debugModeExp = debugModeExp;
    this.debugModeSwitch = debugModeSwitch;
    this.llReporter = llReporter;
    this.moreDevLv = moreDevLv;
    this.onekeyReportSwitch = onekeyReportSwitch;
    this.originalContainerLayout = originalContainerLayout;
    this.rlCommunityAds = rlCommunityAds;
    this.rlIntelligentNetworkSwitching = rlIntelligentNetworkSwitching;
    this.rlSyncTimezone = rlSyncTimezone;
    this.rlTushang = rlTushang;
    this.root = root;
    this.settingUnitLayout = settingUnitLayout;
    this.syncTimezoneSwitch = syncTimezoneSwitch;
    this.tableListScorll = tableListScorll;
    this.timeFormatSpinnerModel = timeFormatSpinnerModel;
    this.tvAutoCollectData = tvAutoCollectData;
    this.tvAutoWifiCtrl = tvAutoWifiCtrl;
    this.tvCommunityAdsTitle = tvCommunityAdsTitle;
    this.tvLogReport = tvLogReport;
    this.tvOnekeyReport = tvOnekeyReport;
    this.tvSyncTimezone = tvSyncTimezone;
    this.tvTushangArrow = tvTushangArrow;
    this.tvTushangTitle = tvTushangTitle;
    this.unitSpinnerModel = unitSpinnerModel;
    this.waitProgress = waitProgress;
  }

  /**
   * Returns the top view of the layout, which the host adds to its hierarchy; the narrowed return
   * type saves callers a cast to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root's layout params are not resolved against
   * any parent and the caller must attach the returned view itself.
   */
  @NonNull
  public static SettingFragmentAppAdvancedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentAppAdvancedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflating with true would
    // return the parent instead of the layout root, and bind would then search from the wrong
    // view. The parent is still passed so that the root's layout params are built for it.
    View root = inflater.inflate(R.layout.setting_fragment_app_advanced_layout, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry all the ids below, not only on a freshly inflated
   * layout; rootView must itself be a RelativeLayout for the casts to succeed.
   */
  @NonNull
  public static SettingFragmentAppAdvancedLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Every failed lookup breaks out of this block to the throw below; otherwise the only way out
    // of it is the return at its end.
    missingId: {
      id = R.id.auto_wifi_ctrl_switch;
      // findChildViewById searches below rootView and yields null when no such descendant exists,
      // which is the only failure signal checked after each lookup.
      SwitchButton autoWifiCtrlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoWifiCtrlSwitch == null) {
        break missingId;
      }

      // Lookups run in field order, so the first absent id in this sequence is the one reported:
      // if both collect_data_switch and wait_progress are absent, the message names
      // collect_data_switch.
      id = R.id.collect_data_layout;
      RelativeLayout collectDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectDataLayout == null) {
        break missingId;
      }

      id = R.id.collect_data_switch;
      SwitchButton collectDataSwitch = ViewBindings.findChildViewById(rootView, id);
      if (collectDataSwitch == null) {
        break missingId;
      }

      id = R.id.community_ads_switch;
      SwitchButton communityAdsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (communityAdsSwitch == null) {
        break missingId;
      }

      id = R.id.debug_mode_exp;
      TextView debugModeExp = ViewBindings.findChildViewById(rootView, id);
      if (debugModeExp == null) {
        break missingId;
      }

      id = R.id.debug_mode_switch;
      SwitchButton debugModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugModeSwitch == null) {
        break missingId;
      }

      id = R.id.ll_reporter;
      RelativeLayout llReporter = ViewBindings.findChildViewById(rootView, id);
      if (llReporter == null) {
        break missingId;
      }

      id = R.id.more_dev_lv;
      NoScrollListView moreDevLv = ViewBindings.findChildViewById(rootView, id);
      if (moreDevLv == null) {
        break missingId;
      }

      id = R.id.onekey_report_switch;
      SwitchButton onekeyReportSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onekeyReportSwitch == null) {
        break missingId;
      }

      id = R.id.original_container_layout;
      LinearLayout originalContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (originalContainerLayout == null) {
        break missingId;
      }

      id = R.id.rl_community_ads;
      RelativeLayout rlCommunityAds = ViewBindings.findChildViewById(rootView, id);
      if (rlCommunityAds == null) {
        break missingId;
      }

      id = R.id.rl_intelligent_network_switching;
      RelativeLayout rlIntelligentNetworkSwitching = ViewBindings.findChildViewById(rootView, id);
      if (rlIntelligentNetworkSwitching == null) {
        break missingId;
      }

      id = R.id.rl_sync_timezone;
      RelativeLayout rlSyncTimezone = ViewBindings.findChildViewById(rootView, id);
      if (rlSyncTimezone == null) {
        break missingId;
      }

      id = R.id.rl_tushang;
      RelativeLayout rlTushang = ViewBindings.findChildViewById(rootView, id);
      if (rlTushang == null) {
        break missingId;
      }

      // The root is not searched for; rootView itself is cast, which throws ClassCastException
      // rather than the missing-view error if it is not a RelativeLayout. id is left unchanged
      // here because this step cannot break out of the block.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.setting_unit_layout;
      LinearLayout settingUnitLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingUnitLayout == null) {
        break missingId;
      }

      id = R.id.sync_timezone_switch;
      SwitchButton syncTimezoneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (syncTimezoneSwitch == null) {
        break missingId;
      }

      id = R.id.table_list_scorll;
      NestedScrollView tableListScorll = ViewBindings.findChildViewById(rootView, id);
      if (tableListScorll == null) {
        break missingId;
      }

      id = R.id.time_format_spinner_model;
      Spinner timeFormatSpinnerModel = ViewBindings.findChildViewById(rootView, id);
      if (timeFormatSpinnerModel == null) {
        break missingId;
      }

      id = R.id.tv_auto_collect_data;
      TextView tvAutoCollectData = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCollectData == null) {
        break missingId;
      }

      id = R.id.tv_auto_wifi_ctrl;
      TextView tvAutoWifiCtrl = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoWifiCtrl == null) {
        break missingId;
      }

      id = R.id.tv_community_ads_title;
      TextView tvCommunityAdsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityAdsTitle == null) {
        break missingId;
      }

      id = R.id.tv_log_report;
      TextView tvLogReport = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReport == null) {
        break missingId;
      }

      id = R.id.tv_onekey_report;
      TextView tvOnekeyReport = ViewBindings.findChildViewById(rootView, id);
      if (tvOnekeyReport == null) {
        break missingId;
      }

      id = R.id.tv_sync_timezone;
      TextView tvSyncTimezone = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncTimezone == null) {
        break missingId;
      }

      id = R.id.tv_tushang_arrow;
      TextView tvTushangArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvTushangArrow == null) {
        break missingId;
      }

      id = R.id.tv_tushang_title;
      TextView tvTushangTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTushangTitle == null) {
        break missingId;
      }

      id = R.id.unit_spinner_model;
      Spinner unitSpinnerModel = ViewBindings.findChildViewById(rootView, id);
      if (unitSpinnerModel == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; rootView is passed both as the private root and,
      // through the cast above, as the public root field.
      return new SettingFragmentAppAdvancedLayoutBinding((RelativeLayout) rootView,
          autoWifiCtrlSwitch, collectDataLayout, collectDataSwitch, communityAdsSwitch, debugModeExp,
          debugModeSwitch, llReporter, moreDevLv, onekeyReportSwitch, originalContainerLayout,
          rlCommunityAds, rlIntelligentNetworkSwitching, rlSyncTimezone, rlTushang, root,
          settingUnitLayout, syncTimezoneSwitch, tableListScorll, timeFormatSpinnerModel,
          tvAutoCollectData, tvAutoWifiCtrl, tvCommunityAdsTitle, tvLogReport, tvOnekeyReport,
          tvSyncTimezone, tvTushangArrow, tvTushangTitle, unitSpinnerModel, waitProgress);
    }
    // id still holds the value from the lookup that failed; getResourceName turns it into a
    // readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals that a required view was absent, and the caller gets no
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
