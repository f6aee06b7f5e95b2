/*
 * Binds the car_owner_pay_heed_layout tree, a LinearLayout root with a nested LinearLayout and
 * four TextViews, to public final fields. inflate creates the tree and delegates to bind, which
 * can also be used alone on an existing tree. bind resolves the five ids in a fixed order and
 * returns a binding only when all are found. Otherwise it throws NullPointerException naming the
 * first id that was missing.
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

public final class CarOwnerPayHeedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout inside the root found by id, distinct from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout payOwnerEditLayout;

  @NonNull
  public final TextView payOwnerName;

  @NonNull
  public final TextView payOwnerPhone;

  @NonNull
  public final TextView paySelectText;

  @NonNull
  public final TextView textView5;

  private CarOwnerPayHeedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout payOwnerEditLayout, @NonNull TextView payOwnerName,
      @NonNull TextView payOwnerPhone, @NonNull TextView paySelectText,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.payOwnerEditLayout = payOwnerEditLayout;
    this.payOwnerName = payOwnerName;
    this.payOwnerPhone = payOwnerPhone;
    this.paySelectText = paySelectText;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarOwnerPayHeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides later where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarOwnerPayHeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false guarantees the return value is this layout's root and not parent, which
    // is what bind expects to search and cast.
    View root = inflater.inflate(R.layout.car_owner_pay_heed_layout, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true with a null parent fails here before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarOwnerPayHeedLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so a missing view can be named in the exception.
    int id;
    // Lookups run in field order, and each stores its id first, so a break carries the missing
    // view's id to the throw. For example, with pay_owner_phone absent, the first two lookups
    // succeed and the exception names pay_owner_phone.
    missingId: {
      id = R.id.pay_owner_edit_layout;
      // The found view is typed by this variable. If the view with this id is not a LinearLayout,
      // ClassCastException is thrown here rather than a NullPointerException below.
      LinearLayout payOwnerEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (payOwnerEditLayout == null) {
        break missingId;
      }

      id = R.id.pay_owner_name;
      TextView payOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (payOwnerName == null) {
        break missingId;
      }

      id = R.id.pay_owner_phone;
      TextView payOwnerPhone = ViewBindings.findChildViewById(rootView, id);
      if (payOwnerPhone == null) {
        break missingId;
      }

      id = R.id.pay_select_text;
      TextView paySelectText = ViewBindings.findChildViewById(rootView, id);
      if (paySelectText == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new CarOwnerPayHeedLayoutBinding((LinearLayout) rootView, payOwnerEditLayout,
          payOwnerName, payOwnerPhone, paySelectText, textView5);
    }
    // Resolved to a readable name in package:type/entry form, and only on failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
