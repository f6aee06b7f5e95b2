/*
 * Binds the subscription screen layout to typed view references. inflate builds the layout and
 * passes its root to bind, which looks up each required child by id, wraps the included title bar
 * in its own binding, and only then builds the holder. Callers use the public final fields for the
 * children and getRoot for the ConstraintLayout root. If any looked-up child is absent, bind
 * throws a NullPointerException naming that id, so a half-filled binding is never returned.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.DisplayItemView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

/**
 * Every field is set once in the constructor and never reassigned, so one instance stays tied to
 * one inflated view tree.
 */
public final class ActivitySubMySubscriptionBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the root to that type; callers
   * reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierBenefitsBottom;

  @NonNull
  public final RoundTextView btnRestore;

  @NonNull
  public final RoundTextView btnViewPlan;

  @NonNull
  public final DisplayItemView divLinkedDevices;

  @NonNull
  public final DisplayItemView divManageSubscription;

  @NonNull
  public final DisplayItemView divSubscriptionHistory;

  @NonNull
  public final View dividerLinkedDevices;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so toggling this
   * field shows or hides those views together.
   */
  @NonNull
  public final Group groupBenefits;

  /**
   * Holds the binding of the included title layout rather than a plain View, so its inner views
   * are reached through that binding's own fields.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivCardBg;

  @NonNull
  public final ImageView ivCardDiamond;

  @NonNull
  public final RecyclerView rvBenefits;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final TextView tvBenefitsTitle;

  @NonNull
  public final TextView tvCardBillingDate;

  @NonNull
  public final TextView tvCardNextPlanHint;

  @NonNull
  public final TextView tvCardPlanName;

  @NonNull
  public final TextView tvManageTitle;

  @NonNull
  public final RoundTextView tvStatusBadge;

  private ActivitySubMySubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBenefitsBottom, @NonNull RoundTextView btnRestore,
      @NonNull RoundTextView btnViewPlan, @NonNull DisplayItemView divLinkedDevices,
      @NonNull DisplayItemView divManageSubscription,
      @NonNull DisplayItemView divSubscriptionHistory, @NonNull View dividerLinkedDevices,
      @NonNull Group groupBenefits, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull ImageView ivCardBg, @NonNull ImageView ivCardDiamond,
      @NonNull RecyclerView rvBenefits, @NonNull ScrollView scrollContent,
      @NonNull TextView tvBenefitsTitle, @NonNull TextView tvCardBillingDate,
      @NonNull TextView tvCardNextPlanHint, @NonNull TextView tvCardPlanName,
      @NonNull TextView tvManageTitle, @NonNull RoundTextView tvStatusBadge) {
    this.rootView = rootView;
    this.barrierBenefitsBottom = barrierBenefitsBottom;
    this.btnRestore = btnRestore;
    this.btnViewPlan = btnViewPlan;
    this.divLinkedDevices = divLinkedDevices;
    this.divManageSubscription = divManageSubscription;
    this.divSubscriptionHistory = divSubscriptionHistory;
    this.dividerLinkedDevices = dividerLinkedDevices;
    this.groupBenefits = groupBenefits;
    this.includeTitleBack = includeTitleBack;
    this.ivCardBg = ivCardBg;
    this.ivCardDiamond = ivCardDiamond;
    this.rvBenefits = rvBenefits;
    this.scrollContent = scrollContent;
    this.tvBenefitsTitle = tvBenefitsTitle;
    this.tvCardBillingDate = tvCardBillingDate;
    this.tvCardNextPlanHint = tvCardNextPlanHint;
    this.tvCardPlanName = tvCardPlanName;
    this.tvManageTitle = tvManageTitle;
    this.tvStatusBadge = tvStatusBadge;
  }

  /**
   * Returns the ConstraintLayout type instead of View, so callers can use layout-specific methods
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated on its own and left for the caller to attach, for example
   * through setContentView.
   */
  @NonNull
  public static ActivitySubMySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubMySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because inflating with attach true returns the
    // parent instead of the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_sub_my_subscription, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and id is reassigned before each one, so after a break it still
   * holds the id that was not found.
   */
  @NonNull
  public static ActivitySubMySubscriptionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block lets any failed lookup jump past the return to the shared throw at the
    // end, so each check needs only a single break.
    missingId: {
      id = R.id.barrier_benefits_bottom;
      Barrier barrierBenefitsBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBenefitsBottom == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      RoundTextView btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btn_view_plan;
      RoundTextView btnViewPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPlan == null) {
        break missingId;
      }

      id = R.id.div_linked_devices;
      DisplayItemView divLinkedDevices = ViewBindings.findChildViewById(rootView, id);
      if (divLinkedDevices == null) {
        break missingId;
      }

      id = R.id.div_manage_subscription;
      DisplayItemView divManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (divManageSubscription == null) {
        break missingId;
      }

      id = R.id.div_subscription_history;
      DisplayItemView divSubscriptionHistory = ViewBindings.findChildViewById(rootView, id);
      if (divSubscriptionHistory == null) {
        break missingId;
      }

      id = R.id.divider_linked_devices;
      View dividerLinkedDevices = ViewBindings.findChildViewById(rootView, id);
      if (dividerLinkedDevices == null) {
        break missingId;
      }

      id = R.id.group_benefits;
      Group groupBenefits = ViewBindings.findChildViewById(rootView, id);
      if (groupBenefits == null) {
        break missingId;
      }

      // Only the root of the included layout is looked up here; its own children are checked by
      // the nested bind call below.
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested bind can throw for views missing inside the included layout, before any later
      // lookups in this method run.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_card_bg;
      ImageView ivCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBg == null) {
        break missingId;
      }

      id = R.id.iv_card_diamond;
      ImageView ivCardDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivCardDiamond == null) {
        break missingId;
      }

      id = R.id.rv_benefits;
      RecyclerView rvBenefits = ViewBindings.findChildViewById(rootView, id);
      if (rvBenefits == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_benefits_title;
      TextView tvBenefitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitsTitle == null) {
        break missingId;
      }

      id = R.id.tv_card_billing_date;
      TextView tvCardBillingDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCardBillingDate == null) {
        break missingId;
      }

      id = R.id.tv_card_next_plan_hint;
      TextView tvCardNextPlanHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNextPlanHint == null) {
        break missingId;
      }

      id = R.id.tv_card_plan_name;
      TextView tvCardPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvCardPlanName == null) {
        break missingId;
      }

      id = R.id.tv_manage_title;
      TextView tvManageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvManageTitle == null) {
        break missingId;
      }

      id = R.id.tv_status_badge;
      RoundTextView tvStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBadge == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; a root that is not a ConstraintLayout fails
      // here with a ClassCastException instead of the missing-view error.
      return new ActivitySubMySubscriptionBinding((ConstraintLayout) rootView,
          barrierBenefitsBottom, btnRestore, btnViewPlan, divLinkedDevices, divManageSubscription,
          divSubscriptionHistory, dividerLinkedDevices, groupBenefits, binding_includeTitleBack,
          ivCardBg, ivCardDiamond, rvBenefits, scrollContent, tvBenefitsTitle, tvCardBillingDate,
          tvCardNextPlanHint, tvCardPlanName, tvManageTitle, tvStatusBadge);
    }
    // getResourceName turns the numeric id into package:type/entry form. If btn_restore were
    // missing, id would hold R.id.btn_restore, and the message would end in the app package
    // followed by :id/btn_restore.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown on purpose, so callers see a missing view as soon as they
    // bind rather than later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
