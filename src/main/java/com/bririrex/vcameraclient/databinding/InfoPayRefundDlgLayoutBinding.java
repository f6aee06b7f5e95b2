/*
 * Inflates the info_pay_refund_dlg_layout resource and wraps its view tree in a binding that holds
 * the root plus twelve child views as final fields. Both inflate overloads end in bind, which is
 * also the entry point when the tree was inflated elsewhere. bind looks the children up one at a
 * time in a fixed order. If any child is absent it throws before an object exists, so a returned
 * binding always has every field set.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class InfoPayRefundDlgLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so a layout whose root is a
   * different class fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final View horLine;

  @NonNull
  public final LinearLayout infoOrderBackLayout;

  @NonNull
  public final LinearLayout infoOrderBackMoneyLayout;

  @NonNull
  public final TextView infoOrderBackMoneyText;

  @NonNull
  public final TextView infoOrderBackText;

  @NonNull
  public final LinearLayout infoOrderIdLayout;

  @NonNull
  public final TextView infoOrderIdText;

  @NonNull
  public final LinearLayout infoOrderNubLayout;

  @NonNull
  public final TextView infoOrderNubText;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only once all twelve
   * lookups have succeeded.
   */
  private InfoPayRefundDlgLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull View horLine,
      @NonNull LinearLayout infoOrderBackLayout, @NonNull LinearLayout infoOrderBackMoneyLayout,
      @NonNull TextView infoOrderBackMoneyText, @NonNull TextView infoOrderBackText,
      @NonNull LinearLayout infoOrderIdLayout, @NonNull TextView infoOrderIdText,
      @NonNull LinearLayout infoOrderNubLayout, @NonNull TextView infoOrderNubText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.horLine = horLine;
    this.infoOrderBackLayout = infoOrderBackLayout;
    this.infoOrderBackMoneyLayout = infoOrderBackMoneyLayout;
    this.infoOrderBackMoneyText = infoOrderBackMoneyText;
    this.infoOrderBackText = infoOrderBackText;
    this.infoOrderIdLayout = infoOrderIdLayout;
    this.infoOrderIdText = infoOrderIdText;
    this.infoOrderNubLayout = infoOrderNubLayout;
    this.infoOrderNubText = infoOrderNubText;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  @NonNull
  public static InfoPayRefundDlgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoPayRefundDlgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent only supplies layout params, and attaching is done
    // by hand below, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.info_pay_refund_dlg_layout, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPayRefundDlgLayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return; control reaches
    // the constructor only when all twelve views are found.
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.hor_line;
      View horLine = ViewBindings.findChildViewById(rootView, id);
      if (horLine == null) {
        break missingId;
      }

      id = R.id.info_order_back_layout;
      LinearLayout infoOrderBackLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderBackLayout == null) {
        break missingId;
      }

      id = R.id.info_order_back_money_layout;
      LinearLayout infoOrderBackMoneyLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderBackMoneyLayout == null) {
        break missingId;
      }

      id = R.id.info_order_back_money_text;
      TextView infoOrderBackMoneyText = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderBackMoneyText == null) {
        break missingId;
      }

      id = R.id.info_order_back_text;
      TextView infoOrderBackText = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderBackText == null) {
        break missingId;
      }

      id = R.id.info_order_id_layout;
      LinearLayout infoOrderIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderIdLayout == null) {
        break missingId;
      }

      id = R.id.info_order_id_text;
      TextView infoOrderIdText = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderIdText == null) {
        break missingId;
      }

      id = R.id.info_order_nub_layout;
      LinearLayout infoOrderNubLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderNubLayout == null) {
        break missingId;
      }

      id = R.id.info_order_nub_text;
      TextView infoOrderNubText = ViewBindings.findChildViewById(rootView, id);
      if (infoOrderNubText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting here means bind also rejects a tree whose root is not a RelativeLayout, even when
      // every child was found.
      return new InfoPayRefundDlgLayoutBinding((RelativeLayout) rootView, cancelBtn, confirmBtn,
          horLine, infoOrderBackLayout, infoOrderBackMoneyLayout, infoOrderBackMoneyText,
          infoOrderBackText, infoOrderIdLayout, infoOrderIdText, infoOrderNubLayout,
          infoOrderNubText, title);
    }
    // id still holds the last attempted lookup. If cancel_btn is found but confirm_btn is not, id
    // is R.id.confirm_btn and the message ends with its full resource name in
    // package:id/confirm_btn form.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
