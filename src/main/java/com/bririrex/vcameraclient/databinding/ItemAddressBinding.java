/*
 * Inflates item_address and binds its LinearLayout root with an ImageView and two TextViews as
 * final fields. Both inflate overloads funnel into bind, which looks each child up by ID in a
 * fixed order. It either builds the binding or throws with the first missing ID.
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

public final class ItemAddressBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout. bind casts the given view to that class, so a root of
   * another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemAddressImg;

  @NonNull
  public final TextView itemAddressTv;

  @NonNull
  public final TextView itemFirstLetter;

  private ItemAddressBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemAddressImg,
      @NonNull TextView itemAddressTv, @NonNull TextView itemFirstLetter) {
    this.rootView = rootView;
    this.itemAddressImg = itemAddressImg;
    this.itemAddressTv = itemAddressTv;
    this.itemFirstLetter = itemFirstLetter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_address, parent, false);
    // A true flag with a null parent ends in NullPointerException at addView rather than in an
    // unattached view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Each lookup sets id first, then breaks on null. For example, with item_address_tv missing,
    // the block exits holding R.id.item_address_tv and item_first_letter is never searched.
    missingId: {
      id = R.id.item_address_img;
      ImageView itemAddressImg = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressImg == null) {
        break missingId;
      }

      id = R.id.item_address_tv;
      TextView itemAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressTv == null) {
        break missingId;
      }

      id = R.id.item_first_letter;
      TextView itemFirstLetter = ViewBindings.findChildViewById(rootView, id);
      if (itemFirstLetter == null) {
        break missingId;
      }

      return new ItemAddressBinding((LinearLayout) rootView, itemAddressImg, itemAddressTv,
          itemFirstLetter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
