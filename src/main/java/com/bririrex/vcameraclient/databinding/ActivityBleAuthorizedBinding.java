/*
 * Binds the views of the activity_ble_authorized layout to typed fields, so callers can reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or hand an already inflated root straight to bind. bind looks
 * up all thirteen child views by id in a fixed order and builds an instance only once every one is
 * found, so every public field of a returned binding is non-null. The first id that cannot be
 * found stops the lookups and is reported by its resource name in a NullPointerException.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityBleAuthorizedBinding implements ViewBinding {
  /**
   * Root of the layout, held privately and exposed only through getRoot; it is the same view bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGuideContainer;

  @NonNull
  public final ImageView ivBleAuthorizedTip;

  @NonNull
  public final ImageView ivBleAuthorizedTipClick;

  @NonNull
  public final ImageView ivCloseBleAuthorized;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final TextView tvBleAuthorizedCountdown;

  /**
   * A separate view from the ImageView ivBleAuthorizedTip and from tvBleAuthorizedTips below; bind
   * resolves each of these names through its own id.
   */
  @NonNull
  public final TextView tvBleAuthorizedTip;

  @NonNull
  public final TextView tvBleAuthorizedTip2;

  @NonNull
  public final TextView tvBleAuthorizedTipClick;

  @NonNull
  public final TextView tvBleAuthorizedTips;

  @NonNull
  public final TextView tvBleReauthorized;

  @NonNull
  public final TextView tvConnectWifi;

  @NonNull
  public final TextView tvTitleBleAuthorized;

  /**
   * Private, so bind is the only way to build an instance, and every argument has therefore
   * already been found in the layout.
   */
  private ActivityBleAuthorizedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGuideContainer, @NonNull ImageView ivBleAuthorizedTip,
      @NonNull ImageView ivBleAuthorizedTipClick, @NonNull ImageView ivCloseBleAuthorized,
      @NonNull ImageView ivGuide, @NonNull TextView tvBleAuthorizedCountdown,
      @NonNull TextView tvBleAuthorizedTip, @NonNull TextView tvBleAuthorizedTip2,
      @NonNull TextView tvBleAuthorizedTipClick, @NonNull TextView tvBleAuthorizedTips,
      @NonNull TextView tvBleReauthorized, @NonNull TextView tvConnectWifi,
      @NonNull TextView tvTitleBleAuthorized) {
    this.rootView = rootView;
    this.clGuideContainer = clGuideContainer;
    this.ivBleAuthorizedTip = ivBleAuthorizedTip;
    this.ivBleAuthorizedTipClick = ivBleAuthorizedTipClick;
    this.ivCloseBleAuthorized = ivCloseBleAuthorized;
    this.ivGuide = ivGuide;
    this.tvBleAuthorizedCountdown = tvBleAuthorizedCountdown;
    this.tvBleAuthorizedTip = tvBleAuthorizedTip;
    this.tvBleAuthorizedTip2 = tvBleAuthorizedTip2;
    this.tvBleAuthorizedTipClick = tvBleAuthorizedTipClick;
    this.tvBleAuthorizedTips = tvBleAuthorizedTips;
    this.tvBleReauthorized = tvBleReauthorized;
    this.tvConnectWifi = tvConnectWifi;
    this.tvTitleBleAuthorized = tvTitleBleAuthorized;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleAuthorizedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleAuthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, whatever the caller asked for; when attachToParent is
    // true the root is added by addView below, after inflation has finished.
    View root = inflater.inflate(R.layout.activity_ble_authorized, parent, false);
    // attachToParent true needs a non-null parent, because parent.addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown when the root
    // may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBleAuthorizedBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of exactly the view that was not
    // found.
    int id;
    // Labelled block: a missing view breaks out to the error path below and skips the constructor
    // call.
    missingId: {
      id = R.id.cl_guide_container;
      ConstraintLayout clGuideContainer = ViewBindings.findChildViewById(rootView, id);
      if (clGuideContainer == null) {
        break missingId;
      }

      id = R.id.iv_ble_authorized_tip;
      ImageView ivBleAuthorizedTip = ViewBindings.findChildViewById(rootView, id);
      if (ivBleAuthorizedTip == null) {
        break missingId;
      }

      id = R.id.iv_ble_authorized_tip_click;
      ImageView ivBleAuthorizedTipClick = ViewBindings.findChildViewById(rootView, id);
      if (ivBleAuthorizedTipClick == null) {
        break missingId;
      }

      id = R.id.iv_close_ble_authorized;
      ImageView ivCloseBleAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseBleAuthorized == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.tv_ble_authorized_countdown;
      TextView tvBleAuthorizedCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvBleAuthorizedCountdown == null) {
        break missingId;
      }

      id = R.id.tv_ble_authorized_tip;
      TextView tvBleAuthorizedTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBleAuthorizedTip == null) {
        break missingId;
      }

      id = R.id.tv_ble_authorized_tip2;
      TextView tvBleAuthorizedTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBleAuthorizedTip2 == null) {
        break missingId;
      }

      id = R.id.tv_ble_authorized_tip_click;
      TextView tvBleAuthorizedTipClick = ViewBindings.findChildViewById(rootView, id);
      if (tvBleAuthorizedTipClick == null) {
        break missingId;
      }

      id = R.id.tv_ble_authorized_tips;
      TextView tvBleAuthorizedTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBleAuthorizedTips == null) {
        break missingId;
      }

      id = R.id.tv_ble_reauthorized;
      TextView tvBleReauthorized = ViewBindings.findChildViewById(rootView, id);
      if (tvBleReauthorized == null) {
        break missingId;
      }

      id = R.id.tv_connect_wifi;
      TextView tvConnectWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectWifi == null) {
        break missingId;
      }

      id = R.id.tv_title_ble_authorized;
      TextView tvTitleBleAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBleAuthorized == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // bind was given a root that is not a ConstraintLayout.
      return new ActivityBleAuthorizedBinding((ConstraintLayout) rootView, clGuideContainer,
          ivBleAuthorizedTip, ivBleAuthorizedTipClick, ivCloseBleAuthorized, ivGuide,
          tvBleAuthorizedCountdown, tvBleAuthorizedTip, tvBleAuthorizedTip2,
          tvBleAuthorizedTipClick, tvBleAuthorizedTips, tvBleReauthorized, tvConnectWifi,
          tvTitleBleAuthorized);
    }
    // getResourceName turns the failing int id into a readable name of the form package:id/entry,
    // so the message names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
