/*
 * Binds the pay_buttom_dlg_layout layout: a LinearLayout root plus three LinearLayout children
 * looked up by ID. buttomLayout is not a separate view but the root itself. inflate builds the
 * layout and calls bind; bind alone works on an already inflated root. A missing child stops bind
 * with a NullPointerException naming its ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PayButtomDlgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private rootView; bind takes it from the root by a cast rather than by an
   * ID lookup.
   */
  @NonNull
  public final LinearLayout buttomLayout;

  @NonNull
  public final LinearLayout cancelDlgLayout;

  @NonNull
  public final LinearLayout payAlipay;

  @NonNull
  public final LinearLayout payWechat;

  private PayButtomDlgLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttomLayout, @NonNull LinearLayout cancelDlgLayout,
      @NonNull LinearLayout payAlipay, @NonNull LinearLayout payWechat) {
    this.rootView = rootView;
    this.buttomLayout = buttomLayout;
    this.cancelDlgLayout = cancelDlgLayout;
    this.payAlipay = payAlipay;
    this.payWechat = payWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayButtomDlgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayButtomDlgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_buttom_dlg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayButtomDlgLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast happens before any lookup and leaves id unassigned. It throws ClassCastException
      // for a root that is not a LinearLayout, and it cannot break out, so id is always set before
      // any break is reached.
      LinearLayout buttomLayout = (LinearLayout) rootView;

      id = R.id.cancel_dlg_layout;
      LinearLayout cancelDlgLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelDlgLayout == null) {
        break missingId;
      }

      id = R.id.pay_alipay;
      LinearLayout payAlipay = ViewBindings.findChildViewById(rootView, id);
      if (payAlipay == null) {
        break missingId;
      }

      id = R.id.pay_wechat;
      LinearLayout payWechat = ViewBindings.findChildViewById(rootView, id);
      if (payWechat == null) {
        break missingId;
      }

      // Reached only when cancel_dlg_layout and both pay_ rows were all found.
      return new PayButtomDlgLayoutBinding((LinearLayout) rootView, buttomLayout, cancelDlgLayout,
          payAlipay, payWechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
