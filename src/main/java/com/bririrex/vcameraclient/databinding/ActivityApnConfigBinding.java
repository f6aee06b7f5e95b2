/*
 * Wraps the activity_apn_config layout in a typed holder whose fields point straight at its
 * required child views. Callers get an instance either by inflating the layout through one of the
 * inflate overloads or by passing an already inflated root to bind, which both paths end in. bind
 * looks up each required id in a fixed order and fails on the first one it cannot find. As a
 * result, a returned binding never holds a null view, and the included APN detail layout is
 * reached through its own nested binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.switcher.Switch;
import com.bririrex.vcameraclient.R;

/**
 * The constructor is private, so instances come only from bind, after every lookup has succeeded.
 */
public final class ActivityApnConfigBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the inflated root to that class; getRoot returns
   * this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flFragmentApn;

  /**
   * A nested binding rather than a View: the views inside the included layout are reached through
   * this object's own fields.
   */
  @NonNull
  public final FragmentApnDetailBinding icFragmentApnDetail;

  @NonNull
  public final PullToRefreshAndSwipeMenu lvApn;

  @NonNull
  public final RelativeLayout rlApnAddLay;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final Switch toggleApnAuto;

  @NonNull
  public final TextView tvImei;

  @NonNull
  public final TextView tvImeiTitle;

  @NonNull
  public final TextView tvIntensity;

  @NonNull
  public final TextView tvNetHint;

  @NonNull
  public final TextView tvNetTest;

  @NonNull
  public final TextView tvNetTestHelp;

  @NonNull
  public final TextView tvNoApnInformation;

  @NonNull
  public final TextView tvPinErrorDetail;

  @NonNull
  public final TextView tvRecommended;

  private ActivityApnConfigBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flFragmentApn,
      @NonNull FragmentApnDetailBinding icFragmentApnDetail,
      @NonNull PullToRefreshAndSwipeMenu lvApn, @NonNull RelativeLayout rlApnAddLay,
      @NonNull TextView textView4, @NonNull Switch toggleApnAuto, @NonNull TextView tvImei,
      @NonNull TextView tvImeiTitle, @NonNull TextView tvIntensity, @NonNull TextView tvNetHint,
      @NonNull TextView tvNetTest, @NonNull TextView tvNetTestHelp,
      @NonNull TextView tvNoApnInformation, @NonNull TextView tvPinErrorDetail,
      @NonNull TextView tvRecommended) {
    this.rootView = rootView;
    this.flFragmentApn = flFragmentApn;
    this.icFragmentApnDetail = icFragmentApnDetail;
    this.lvApn = lvApn;
    this.rlApnAddLay = rlApnAddLay;
    this.textView4 = textView4;
    this.toggleApnAuto = toggleApnAuto;
    this.tvImei = tvImei;
    this.tvImeiTitle = tvImeiTitle;
    this.tvIntensity = tvIntensity;
    this.tvNetHint = tvNetHint;
    this.tvNetTest = tvNetTest;
    this.tvNetTestHelp = tvNetTestHelp;
    this.tvNoApnInformation = tvNoApnInformation;
    this.tvPinErrorDetail = tvPinErrorDetail;
    this.tvRecommended = tvRecommended;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view detached, so the caller must attach getRoot()
   * itself.
   */
  @NonNull
  public static ActivityApnConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApnConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false. The inflater can then use the parent for
    // layout params while still returning the layout's own root, which bind needs. Adding to the
    // parent happens only in the next step, when it is asked for.
    View root = inflater.inflate(R.layout.activity_apn_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApnConfigBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the error.
    int id;
    // Every null lookup breaks out of this labeled block and skips the return, so the code after
    // the block runs only when a required view is absent. Lookups run in field order, so the first
    // absent id is the one reported.
    missingId: {
      id = R.id.fl_fragment_apn;
      FrameLayout flFragmentApn = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentApn == null) {
        break missingId;
      }

      id = R.id.ic_fragment_apn_detail;
      View icFragmentApnDetail = ViewBindings.findChildViewById(rootView, id);
      if (icFragmentApnDetail == null) {
        break missingId;
      }
      // The included layout's root is bound on its own, so its children are looked up relative to
      // that root and not to the activity root.
      FragmentApnDetailBinding binding_icFragmentApnDetail = FragmentApnDetailBinding.bind(icFragmentApnDetail);

      id = R.id.lv_apn;
      PullToRefreshAndSwipeMenu lvApn = ViewBindings.findChildViewById(rootView, id);
      if (lvApn == null) {
        break missingId;
      }

      id = R.id.rl_apn_add_lay;
      RelativeLayout rlApnAddLay = ViewBindings.findChildViewById(rootView, id);
      if (rlApnAddLay == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.toggle_apn_auto;
      Switch toggleApnAuto = ViewBindings.findChildViewById(rootView, id);
      if (toggleApnAuto == null) {
        break missingId;
      }

      id = R.id.tv_imei;
      TextView tvImei = ViewBindings.findChildViewById(rootView, id);
      if (tvImei == null) {
        break missingId;
      }

      id = R.id.tv_imei_title;
      TextView tvImeiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImeiTitle == null) {
        break missingId;
      }

      id = R.id.tv_intensity;
      TextView tvIntensity = ViewBindings.findChildViewById(rootView, id);
      if (tvIntensity == null) {
        break missingId;
      }

      id = R.id.tv_net_hint;
      TextView tvNetHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNetHint == null) {
        break missingId;
      }

      id = R.id.tv_net_test;
      TextView tvNetTest = ViewBindings.findChildViewById(rootView, id);
      if (tvNetTest == null) {
        break missingId;
      }

      id = R.id.tv_net_test_help;
      TextView tvNetTestHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvNetTestHelp == null) {
        break missingId;
      }

      id = R.id.tv_no_apn_information;
      TextView tvNoApnInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvNoApnInformation == null) {
        break missingId;
      }

      id = R.id.tv_pin_error_detail;
      TextView tvPinErrorDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPinErrorDetail == null) {
        break missingId;
      }

      id = R.id.tv_recommended;
      TextView tvRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommended == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if the root
      // passed in is not a RelativeLayout.
      return new ActivityApnConfigBinding((RelativeLayout) rootView, flFragmentApn,
          binding_icFragmentApnDetail, lvApn, rlApnAddLay, textView4, toggleApnAuto, tvImei,
          tvImeiTitle, tvIntensity, tvNetHint, tvNetTest, tvNetTestHelp, tvNoApnInformation,
          tvPinErrorDetail, tvRecommended);
    }
    // Converts the numeric id into its full resource name, such as
    // com.bririrex.vcameraclient:id/tv_imei, so the error names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
