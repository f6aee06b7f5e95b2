/*
 * Holds typed references to the views of the popup_center_sub_playback_upgrade layout so callers
 * can reach them without their own lookups. Both inflate overloads inflate the layout unattached,
 * add it to the parent only when asked, and then hand the root to bind. bind finds each of the
 * fifteen required children by id and calls the private constructor only after every lookup has
 * succeeded, so every field of a returned instance is set. A missing child stops binding with a
 * NullPointerException that names that resource id, and a root that is not a RoundConstraintLayout
 * fails at the cast.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class PopupCenterSubPlaybackUpgradeBinding implements ViewBinding {
  /**
   * The inflated layout root, stored with its concrete RoundConstraintLayout type so getRoot can
   * return that type instead of a plain View.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final RoundTextView btnUnlock;

  @NonNull
  public final RoundConstraintLayout cardPlan;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvFeature1;

  @NonNull
  public final TextView tvFeature2;

  @NonNull
  public final TextView tvFeature3;

  @NonNull
  public final TextView tvOriginPrice;

  @NonNull
  public final RoundTextView tvPlanBadge;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewAll;

  /**
   * Private, so instances come only from bind, which passes in only views it has already checked
   * for null.
   */
  private PopupCenterSubPlaybackUpgradeBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull RoundTextView btnUnlock, @NonNull RoundConstraintLayout cardPlan,
      @NonNull ImageView ivClose, @NonNull TextView tvAgreement, @NonNull TextView tvDesc,
      @NonNull TextView tvDiscount, @NonNull TextView tvFeature1, @NonNull TextView tvFeature2,
      @NonNull TextView tvFeature3, @NonNull TextView tvOriginPrice,
      @NonNull RoundTextView tvPlanBadge, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceUnit, @NonNull TextView tvTitle, @NonNull TextView tvViewAll) {
    this.rootView = rootView;
    this.btnUnlock = btnUnlock;
    this.cardPlan = cardPlan;
    this.ivClose = ivClose;
    this.tvAgreement = tvAgreement;
    this.tvDesc = tvDesc;
    this.tvDiscount = tvDiscount;
    this.tvFeature1 = tvFeature1;
    this.tvFeature2 = tvFeature2;
    this.tvFeature3 = tvFeature3;
    this.tvOriginPrice = tvOriginPrice;
    this.tvPlanBadge = tvPlanBadge;
    this.tvPrice = tvPrice;
    this.tvPriceUnit = tvPriceUnit;
    this.tvTitle = tvTitle;
    this.tvViewAll = tvViewAll;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parent-less form: the root is returned detached, and the caller must add getRoot to a
   * container itself.
   */
  @NonNull
  public static PopupCenterSubPlaybackUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterSubPlaybackUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout root rather than the parent;
    // a non-null parent still lets the inflater build layout params for that root.
    View root = inflater.inflate(R.layout.popup_center_sub_playback_upgrade, parent, false);
    // Attaching by hand keeps the binding rooted at the layout itself; with attachToParent true
    // the parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree; rootView must be a RoundConstraintLayout that contains every
   * child listed below, or this method throws.
   */
  @NonNull
  public static PopupCenterSubPlaybackUpgradeBinding bind(@NonNull View rootView) {
    // Look up each required child; on a miss, break out with its id for the error.
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id still holds the
    // child that was missing. Checks run in the listed order, so if both tv_desc and tv_price are
    // absent, the error names tv_desc.
    missingId: {
      id = R.id.btn_unlock;
      RoundTextView btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.card_plan;
      RoundConstraintLayout cardPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardPlan == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_feature_1;
      TextView tvFeature1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature1 == null) {
        break missingId;
      }

      id = R.id.tv_feature_2;
      TextView tvFeature2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature2 == null) {
        break missingId;
      }

      id = R.id.tv_feature_3;
      TextView tvFeature3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature3 == null) {
        break missingId;
      }

      id = R.id.tv_origin_price;
      TextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tv_plan_badge;
      RoundTextView tvPlanBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanBadge == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_unit;
      TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceUnit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_all;
      TextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the cast throws ClassCastException if
      // rootView is some other view type.
      return new PopupCenterSubPlaybackUpgradeBinding((RoundConstraintLayout) rootView, btnUnlock,
          cardPlan, ivClose, tvAgreement, tvDesc, tvDiscount, tvFeature1, tvFeature2, tvFeature3,
          tvOriginPrice, tvPlanBadge, tvPrice, tvPriceUnit, tvTitle, tvViewAll);
    }
    // getResourceName turns the numeric id back into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
