/*
 * Holds direct references to the views of the item_sub_history layout, so callers reach its
 * ImageView and five TextViews without repeated lookups. Either inflate overload creates the view
 * tree and hands its root to bind, which looks up each required child by id and builds the holder.
 * bind can also wrap a root that was inflated elsewhere. All fields are final and set once, and a
 * missing child stops construction with a NullPointerException.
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

public final class ItemSubHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: bind takes it from the cast root rather than from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout clHistoryItemRoot;

  @NonNull
  public final ImageView ivClock;

  @NonNull
  public final TextView tvDetailsTips;

  @NonNull
  public final TextView tvPaidDate;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStatus;

  private ItemSubHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHistoryItemRoot, @NonNull ImageView ivClock,
      @NonNull TextView tvDetailsTips, @NonNull TextView tvPaidDate, @NonNull TextView tvPlanName,
      @NonNull TextView tvPrice, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.clHistoryItemRoot = clHistoryItemRoot;
    this.ivClock = ivClock;
    this.tvDetailsTips = tvDetailsTips;
    this.tvPaidDate = tvPaidDate;
    this.tvPlanName = tvPlanName;
    this.tvPrice = tvPrice;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the same ConstraintLayout as clHistoryItemRoot, so either one can serve as the
    // item view.
    return rootView;
  }

  @NonNull
  public static ItemSubHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to turn the root's layout_ attributes into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but always false lets the inflater build LayoutParams from the parent while
    // still returning the inflated root, not the parent. Attaching, when asked for, happens just
    // after through addView.
    View root = inflater.inflate(R.layout.item_sub_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubHistoryBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child
      // lookup.
      ConstraintLayout clHistoryItemRoot = (ConstraintLayout) rootView;

      // The lookups run in this fixed order and the first miss wins. With both iv_clock and
      // tv_price absent, id still holds R.id.iv_clock when the block exits, so only that name is
      // reported.
      id = R.id.iv_clock;
      ImageView ivClock = ViewBindings.findChildViewById(rootView, id);
      if (ivClock == null) {
        break missingId;
      }

      id = R.id.tv_details_tips;
      TextView tvDetailsTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailsTips == null) {
        break missingId;
      }

      id = R.id.tv_paid_date;
      TextView tvPaidDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidDate == null) {
        break missingId;
      }

      id = R.id.tv_plan_name;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // This is reached only when all six lookups returned non-null, which is what lets every
      // field carry @NonNull.
      return new ItemSubHistoryBinding((ConstraintLayout) rootView, clHistoryItemRoot, ivClock,
          tvDetailsTips, tvPaidDate, tvPlanName, tvPrice, tvStatus);
    }
    // The name comes in full form, such as "com.bririrex.vcameraclient:id/iv_clock".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
