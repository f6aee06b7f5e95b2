/*
 * Binds the item_qr_code_my_qr_code layout, a CardView root with two ImageViews and three
 * TextViews, into one holder object. inflate builds the views and calls bind. bind finds the five
 * children by id in declaration order and stops at the first absent one, throwing a
 * NullPointerException with its resource name. videoCoverLayout is not looked up: bind sets it to
 * the root CardView, so it refers to the same view as getRoot.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemQrCodeMyQrCodeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ImageView ivQrCodeMore;

  @NonNull
  public final TextView tvQrCodeBindPhoneNumber;

  @NonNull
  public final TextView tvQrCodeBindPhoneNumberTip;

  @NonNull
  public final TextView tvQrCodeCarType;

  @NonNull
  public final CardView videoCoverLayout;

  private ItemQrCodeMyQrCodeBinding(@NonNull CardView rootView, @NonNull ImageView ivQrCode,
      @NonNull ImageView ivQrCodeMore, @NonNull TextView tvQrCodeBindPhoneNumber,
      @NonNull TextView tvQrCodeBindPhoneNumberTip, @NonNull TextView tvQrCodeCarType,
      @NonNull CardView videoCoverLayout) {
    this.rootView = rootView;
    this.ivQrCode = ivQrCode;
    this.ivQrCodeMore = ivQrCodeMore;
    this.tvQrCodeBindPhoneNumber = tvQrCodeBindPhoneNumber;
    this.tvQrCodeBindPhoneNumberTip = tvQrCodeBindPhoneNumberTip;
    this.tvQrCodeCarType = tvQrCodeCarType;
    this.videoCoverLayout = videoCoverLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQrCodeMyQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the card comes back detached with no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQrCodeMyQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_qr_code_my_qr_code, parent, false);
    // The root is attached only here. A null parent with this flag set throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQrCodeMyQrCodeBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    // Example: if iv_qr_code and iv_qr_code_more are found but tv_qr_code_bind_phone_number is
    // not, id is left at that id. The two later lookups are skipped, and the exception names it.
    missingId: {
      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_qr_code_more;
      ImageView ivQrCodeMore = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCodeMore == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_bind_phone_number;
      TextView tvQrCodeBindPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeBindPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_bind_phone_number_tip;
      TextView tvQrCodeBindPhoneNumberTip = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeBindPhoneNumberTip == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_car_type;
      TextView tvQrCodeCarType = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeCarType == null) {
        break missingId;
      }

      // Unlike the children above, this needs no id and cannot trigger the missing-view exception.
      // It runs only after all five lookups succeed, and the cast throws ClassCastException if the
      // root is not a CardView.
      CardView videoCoverLayout = (CardView) rootView;

      return new ItemQrCodeMyQrCodeBinding((CardView) rootView, ivQrCode, ivQrCodeMore,
          tvQrCodeBindPhoneNumber, tvQrCodeBindPhoneNumberTip, tvQrCodeCarType, videoCoverLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
