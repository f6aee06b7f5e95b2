/*
 * Binds the car_owner_pay_foot_layout tree, a LinearLayout root holding four TextViews, to public
 * final fields. inflate builds the layout detached, attaches it on request and hands the root to
 * bind. bind looks up the four ids in order and either builds the binding with all of them or
 * throws NullPointerException for the first one absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class CarOwnerPayFootLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id pay_favorable_money; like every field here it is non-null in any binding that
   * bind returns.
   */
  @NonNull
  public final TextView payFavorableMoney;

  @NonNull
  public final TextView payOrderMoney;

  @NonNull
  public final TextView payTotalMoney;

  @NonNull
  public final TextView textView6;

  private CarOwnerPayFootLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView payFavorableMoney, @NonNull TextView payOrderMoney,
      @NonNull TextView payTotalMoney, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.payFavorableMoney = payFavorableMoney;
    this.payOrderMoney = payOrderMoney;
    this.payTotalMoney = payTotalMoney;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarOwnerPayFootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout params from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarOwnerPayFootLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here means inflate returns this layout's root rather than the parent; attaching,
    // when wanted, is left to the addView call below.
    View root = inflater.inflate(R.layout.car_owner_pay_foot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarOwnerPayFootLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so a missing view can be named in the exception.
    int id;
    // The block exits either by returning the binding or by a break that leaves id on the failed
    // lookup. If pay_total_money and textView6 are both missing, the loop stops at pay_total_money
    // and only that name is reported.
    missingId: {
      id = R.id.pay_favorable_money;
      TextView payFavorableMoney = ViewBindings.findChildViewById(rootView, id);
      if (payFavorableMoney == null) {
        break missingId;
      }

      id = R.id.pay_order_money;
      TextView payOrderMoney = ViewBindings.findChildViewById(rootView, id);
      if (payOrderMoney == null) {
        break missingId;
      }

      id = R.id.pay_total_money;
      TextView payTotalMoney = ViewBindings.findChildViewById(rootView, id);
      if (payTotalMoney == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // Requires the root passed to bind to be a LinearLayout, or the cast throws
      // ClassCastException.
      return new CarOwnerPayFootLayoutBinding((LinearLayout) rootView, payFavorableMoney,
          payOrderMoney, payTotalMoney, textView6);
    }
    // The id is turned into its resource name so the exception text identifies the view, such as
    // one ending in id/textView6.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
