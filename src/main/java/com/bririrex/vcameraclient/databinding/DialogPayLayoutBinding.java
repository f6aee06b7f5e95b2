/*
 * Binds the payment dialog layout, rooted in a LinearLayout, to one close icon and four text views
 * held in final fields. bind finds each child by id in a fixed order and throws on the first
 * absent one, while both inflate overloads inflate the layout and end in bind.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogPayLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @SuppressWarnings("unused")
  @NonNull
  public final ImageView ivClose;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView tvPayDes;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView tvPayPrice;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView tvPayResult;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView tvPaystatus;

  /**
   * Reached only from bind, after all five lookups returned a view.
   */
  private DialogPayLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView tvPayDes, @NonNull TextView tvPayPrice, @NonNull TextView tvPayResult,
      @NonNull TextView tvPaystatus) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvPayDes = tvPayDes;
    this.tvPayPrice = tvPayPrice;
    this.tvPayResult = tvPayResult;
    this.tvPaystatus = tvPaystatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookup order is close icon, description, price, result, status; if tv_pay_price and
    // tv_paystatus are both absent, the exception names tv_pay_price because the block exits at
    // the first null.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_pay_des;
      TextView tvPayDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPayDes == null) {
        break missingId;
      }

      id = R.id.tv_pay_price;
      TextView tvPayPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPayPrice == null) {
        break missingId;
      }

      id = R.id.tv_pay_result;
      TextView tvPayResult = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPayResult == null) {
        break missingId;
      }

      id = R.id.tv_paystatus;
      TextView tvPaystatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPaystatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child was found; a different root type
      // throws ClassCastException.
      return new DialogPayLayoutBinding((LinearLayout) rootView, ivClose, tvPayDes, tvPayPrice,
          tvPayResult, tvPaystatus);
    }
    // id holds the failed lookup, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DialogPayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DialogPayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached by the addView below when
    // asked.
    View root = inflater.inflate(R.layout.dialog_pay_layout, parent, false);
    // A true attachToParent requires a non-null parent, and the view is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
