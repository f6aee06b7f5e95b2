/*
 * Binds the exchange-coupon layout's views to typed fields. inflate turns the layout resource into
 * a view tree, optionally adds it to a parent, and hands the root to bind. bind looks up each
 * required child by id and fails fast if one is absent. The title-bar include is wrapped in its
 * own nested binding object, so its views are reached through includeTitleBack rather than
 * directly from this class.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityExchangeCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnExchange;

  @NonNull
  public final EditText etExchangeCode;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  private ActivityExchangeCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnExchange, @NonNull EditText etExchangeCode,
      @NonNull PartCommonTitleBackBinding includeTitleBack) {
    this.rootView = rootView;
    this.btnExchange = btnExchange;
    this.etExchangeCode = etExchangeCode;
    this.includeTitleBack = includeTitleBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangeCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a container and is not
    // attached anywhere; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root, which is what bind
    // needs; the parent, when given, still lets the inflater build matching layout params. Passing
    // attachToParent true with a null parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_exchange_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeCouponBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_exchange;
      TextView btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.et_exchange_code;
      EditText etExchangeCode = ViewBindings.findChildViewById(rootView, id);
      if (etExchangeCode == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The include is first found as a plain View and then bound on its own, so its inner views
      // are looked up beneath the include's root rather than from this layout's root.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      return new ActivityExchangeCouponBinding((ConstraintLayout) rootView, btnExchange,
          etExchangeCode, binding_includeTitleBack);
    }
    // Only the first missing id in lookup order reaches here; getResourceName turns it into
    // package:type/entry text, for example one ending in id/btn_exchange.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
