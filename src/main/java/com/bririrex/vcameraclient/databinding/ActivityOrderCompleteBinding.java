/*
 * Exposes five TextViews of the order-complete layout, rooted in a LinearLayout, as final fields
 * so callers can fill them or attach listeners directly. Either inflate overload inflates
 * activity_order_complete and hands the root to bind. bind looks up each required id in turn and
 * returns a fully populated instance, or throws a NullPointerException that names the first view
 * it could not find.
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

public final class ActivityOrderCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderCommitBtn;

  @NonNull
  public final TextView orderSerialcode;

  @NonNull
  public final TextView receiverLoc;

  @NonNull
  public final TextView receiverName;

  @NonNull
  public final TextView receiverPhone;

  private ActivityOrderCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView orderCommitBtn, @NonNull TextView orderSerialcode,
      @NonNull TextView receiverLoc, @NonNull TextView receiverName,
      @NonNull TextView receiverPhone) {
    this.rootView = rootView;
    this.orderCommitBtn = orderCommitBtn;
    this.orderSerialcode = orderSerialcode;
    this.receiverLoc = receiverLoc;
    this.receiverName = receiverName;
    this.receiverPhone = receiverPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, which gives a root view that is not attached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and done by hand below, so the parent only contributes layout
    // params during inflation; requesting attachment with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_order_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderCompleteBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first view that was not found.
    int id;
    // Order of lookup: order_commit_btn, order_serialcode, receiver_loc, receiver_name,
    // receiver_phone. If receiver_loc is absent, id still holds R.id.receiver_loc when the block
    // exits, and the last two views are never looked up.
    missingId: {
      id = R.id.order_commit_btn;
      TextView orderCommitBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderCommitBtn == null) {
        break missingId;
      }

      id = R.id.order_serialcode;
      TextView orderSerialcode = ViewBindings.findChildViewById(rootView, id);
      if (orderSerialcode == null) {
        break missingId;
      }

      id = R.id.receiver_loc;
      TextView receiverLoc = ViewBindings.findChildViewById(rootView, id);
      if (receiverLoc == null) {
        break missingId;
      }

      id = R.id.receiver_name;
      TextView receiverName = ViewBindings.findChildViewById(rootView, id);
      if (receiverName == null) {
        break missingId;
      }

      id = R.id.receiver_phone;
      TextView receiverPhone = ViewBindings.findChildViewById(rootView, id);
      if (receiverPhone == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a layout with a different root type fails here with
      // ClassCastException.
      return new ActivityOrderCompleteBinding((LinearLayout) rootView, orderCommitBtn,
          orderSerialcode, receiverLoc, receiverName, receiverPhone);
    }
    // The resource name, rather than the raw integer, goes into the message so the absent entry
    // can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
