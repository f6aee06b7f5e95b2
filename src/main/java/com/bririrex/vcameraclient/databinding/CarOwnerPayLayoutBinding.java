/*
 * Binds the LinearLayout-rooted payment layout, which holds three TextViews, a LinearLayout and a
 * ListView. Callers either inflate R.layout.car_owner_pay_layout or hand an existing root to bind.
 * bind resolves each of the five ids in turn and builds the binding only if all five are present.
 * Otherwise it throws a NullPointerException naming the first id not found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class CarOwnerPayLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView payAllMoney;

  @NonNull
  public final TextView payAllPayfor;

  @NonNull
  public final TextView payAllTip;

  @NonNull
  public final LinearLayout payAllTipInfoLayout;

  @NonNull
  public final ListView payListview;

  private CarOwnerPayLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView payAllMoney,
      @NonNull TextView payAllPayfor, @NonNull TextView payAllTip,
      @NonNull LinearLayout payAllTipInfoLayout, @NonNull ListView payListview) {
    this.rootView = rootView;
    this.payAllMoney = payAllMoney;
    this.payAllPayfor = payAllPayfor;
    this.payAllTip = payAllTip;
    this.payAllTipInfoLayout = payAllTipInfoLayout;
    this.payListview = payListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarOwnerPayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarOwnerPayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root. A given parent still
    // supplies the layout params, and attaching happens only through the addView below.
    View root = inflater.inflate(R.layout.car_owner_pay_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarOwnerPayLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The break exits with id still set to the failing lookup. For example, if pay_all_money and
    // pay_all_payfor are found but pay_all_tip is not, the message names pay_all_tip.
    missingId: {
      id = R.id.pay_all_money;
      TextView payAllMoney = ViewBindings.findChildViewById(rootView, id);
      if (payAllMoney == null) {
        break missingId;
      }

      id = R.id.pay_all_payfor;
      TextView payAllPayfor = ViewBindings.findChildViewById(rootView, id);
      if (payAllPayfor == null) {
        break missingId;
      }

      id = R.id.pay_all_tip;
      TextView payAllTip = ViewBindings.findChildViewById(rootView, id);
      if (payAllTip == null) {
        break missingId;
      }

      id = R.id.pay_all_tip_info_layout;
      LinearLayout payAllTipInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (payAllTipInfoLayout == null) {
        break missingId;
      }

      id = R.id.pay_listview;
      ListView payListview = ViewBindings.findChildViewById(rootView, id);
      if (payListview == null) {
        break missingId;
      }

      // The five views are passed in the same order as the fields. The cast requires the bound
      // root to be a LinearLayout.
      return new CarOwnerPayLayoutBinding((LinearLayout) rootView, payAllMoney, payAllPayfor,
          payAllTip, payAllTipInfoLayout, payListview);
    }
    // Reached only when a lookup returned null. The resource name makes the error readable instead
    // of a raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
