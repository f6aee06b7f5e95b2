/*
 * Binds the views of a car-list screen whose root is a RelativeLayout and exposes its required
 * children as typed final fields. inflate builds the tree and hands it to bind. bind resolves five
 * children in order and throws on the first absent one, so a returned instance never has a null
 * field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.vcameraclient.R;

public final class UserCarListActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullToRefreshAndSwipeMenu listView;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final CardView rlAddCar;

  /**
   * Typed as plain View, so any view class under this id is accepted; callers that need a subtype
   * must cast.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final ProgressBar waitProgress;

  private UserCarListActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull PullToRefreshAndSwipeMenu listView, @NonNull LinearLayout llTips,
      @NonNull CardView rlAddCar, @NonNull View viewDivider,
      @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.listView = listView;
    this.llTips = llTips;
    this.rlAddCar = rlAddCar;
    this.viewDivider = viewDivider;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCarListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCarListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields layout params suited to that parent;
    // addView then attaches only on request, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.user_car_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCarListActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listView;
      PullToRefreshAndSwipeMenu listView = ViewBindings.findChildViewById(rootView, R.id.listView);
      if (listView == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, R.id.ll_tips);
      if (llTips == null) {
        break missingId;
      }

      // The generic lookup is assigned to CardView here, so a different view class declared under
      // this id fails with ClassCastException rather than with the missing-view error.
      id = R.id.rl_add_car;
      CardView rlAddCar = ViewBindings.findChildViewById(rootView, R.id.rl_add_car);
      if (rlAddCar == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, R.id.view_divider);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, R.id.wait_progress);
      if (waitProgress == null) {
        break missingId;
      }

      return new UserCarListActivityBinding((RelativeLayout) rootView, listView, llTips, rlAddCar,
          viewDivider, waitProgress);
    }
    // id holds whichever lookup failed; for example, it is R.id.wait_progress when only the
    // progress bar is missing, and that id's resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
