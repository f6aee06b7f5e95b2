/*
 * Holds direct references to six child views of the order screen layout, whose root is a
 * FrameLayout, so callers can reach them without repeated findViewById calls. Both inflate
 * overloads build the activity_order view tree and pass its root to bind. bind resolves every
 * required id in a fixed order and builds the object only when all six are found. Code that
 * already holds an inflated root can call bind directly. Every field is final, so an instance
 * never changes after bind returns it.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityOrderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addLocLayout;

  @NonNull
  public final LinearLayout addrLayout;

  @NonNull
  public final LinearLayout detailAddrLayout;

  @NonNull
  public final TextView exchangeOrderBtn;

  @NonNull
  public final ListView orderList;

  @NonNull
  public final TextView totalGolds;

  private ActivityOrderBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout addLocLayout,
      @NonNull LinearLayout addrLayout, @NonNull LinearLayout detailAddrLayout,
      @NonNull TextView exchangeOrderBtn, @NonNull ListView orderList,
      @NonNull TextView totalGolds) {
    this.rootView = rootView;
    this.addLocLayout = addLocLayout;
    this.addrLayout = addrLayout;
    this.detailAddrLayout = detailAddrLayout;
    this.exchangeOrderBtn = exchangeOrderBtn;
    this.orderList = orderList;
    this.totalGolds = totalGolds;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that bind received, already narrowed to FrameLayout by the cast in
    // bind.
    return rootView;
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false yields a detached root that has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params to the
    // root, while the add itself is left to the check below; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first view that was not found.
    int id;
    // Lookups run in this order: add_loc_layout, addr_layout, detail_addr_layout,
    // exchange_order_btn, order_list, total_golds. For example, if the first two are found but
    // detail_addr_layout is not, the block exits with id equal to R.id.detail_addr_layout, and the
    // later three are never searched.
    missingId: {
      id = R.id.add_loc_layout;
      LinearLayout addLocLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLocLayout == null) {
        break missingId;
      }

      id = R.id.addr_layout;
      LinearLayout addrLayout = ViewBindings.findChildViewById(rootView, id);
      if (addrLayout == null) {
        break missingId;
      }

      id = R.id.detail_addr_layout;
      LinearLayout detailAddrLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailAddrLayout == null) {
        break missingId;
      }

      id = R.id.exchange_order_btn;
      TextView exchangeOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (exchangeOrderBtn == null) {
        break missingId;
      }

      id = R.id.order_list;
      ListView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.total_golds;
      TextView totalGolds = ViewBindings.findChildViewById(rootView, id);
      if (totalGolds == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type raises
      // ClassCastException here.
      return new ActivityOrderBinding((FrameLayout) rootView, addLocLayout, addrLayout,
          detailAddrLayout, exchangeOrderBtn, orderList, totalGolds);
    }
    // Reached only through a break, so the numeric id is turned into its resource name to show
    // which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
