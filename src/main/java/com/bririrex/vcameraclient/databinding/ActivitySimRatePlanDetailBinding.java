/*
 * Binds the rate-plan detail layout, whose root is a RelativeLayout, to typed references for its
 * pull-to-refresh list and its empty-state text. Both inflate overloads end in bind, and bind can
 * also take a view that is already inflated. bind resolves every required child before it builds
 * the object, so a returned binding never holds a null field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.VPullToRefreshListView;
import com.bririrex.vcameraclient.R;

public final class ActivitySimRatePlanDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VPullToRefreshListView curMonthFlow;

  @NonNull
  public final TextView tvEmpty;

  private ActivitySimRatePlanDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull VPullToRefreshListView curMonthFlow, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.curMonthFlow = curMonthFlow;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimRatePlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimRatePlanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout params from it. Attaching is left to
    // the addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_sim_rate_plan_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimRatePlanDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null check, so a break leaves id naming the first
    // missing view. For example, if cur_month_flow is found but tv_empty is not, the exception
    // names tv_empty.
    missingId: {
      id = R.id.cur_month_flow;
      VPullToRefreshListView curMonthFlow = ViewBindings.findChildViewById(rootView, id);
      if (curMonthFlow == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // If the layout's root is not a RelativeLayout, this cast throws ClassCastException.
      return new ActivitySimRatePlanDetailBinding((RelativeLayout) rootView, curMonthFlow,
          tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
