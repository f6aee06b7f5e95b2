/*
 * Binds the purchase form layout, whose root is a NestedScrollView, to twelve views. The form has
 * four EditTexts for name, phone, city and address, a TextView label for each of them, a city
 * FrameLayout, an address-select ImageView, an address container LinearLayout and a purchase
 * TextView. inflate creates activity_pay_buy and passes the root to bind. bind resolves every id
 * in a fixed order and throws at the first one it cannot find. The instance keeps final references
 * to exactly the views it found, so an activity reads and writes the form through these fields.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityPayBuyBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The EditText fields and their TextView counterparts are looked up under distinct ids, such as
   * et_user_addr and tv_user_addr, so replacing one in the layout does not affect the other.
   */
  @NonNull
  public final EditText etUserAddr;

  @NonNull
  public final EditText etUserCity;

  @NonNull
  public final EditText etUserPhonenum;

  @NonNull
  public final EditText etUsername;

  /**
   * Typed as FrameLayout, so the view at fl_user_city must be a FrameLayout or a subclass of it
   * for bind to succeed.
   */
  @NonNull
  public final FrameLayout flUserCity;

  @NonNull
  public final ImageView ivSelectAddr;

  @NonNull
  public final LinearLayout llAddressContain;

  @NonNull
  public final TextView tvPurchase;

  @NonNull
  public final TextView tvUserAddr;

  @NonNull
  public final TextView tvUserCity;

  @NonNull
  public final TextView tvUserPhonenum;

  @NonNull
  public final TextView tvUsername;

  /**
   * Reachable only from bind, which passes each view only after checking that it is non-null.
   */
  private ActivityPayBuyBinding(@NonNull NestedScrollView rootView, @NonNull EditText etUserAddr,
      @NonNull EditText etUserCity, @NonNull EditText etUserPhonenum,
      @NonNull EditText etUsername, @NonNull FrameLayout flUserCity,
      @NonNull ImageView ivSelectAddr, @NonNull LinearLayout llAddressContain,
      @NonNull TextView tvPurchase, @NonNull TextView tvUserAddr, @NonNull TextView tvUserCity,
      @NonNull TextView tvUserPhonenum, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.etUserAddr = etUserAddr;
    this.etUserCity = etUserCity;
    this.etUserPhonenum = etUserPhonenum;
    this.etUsername = etUsername;
    this.flUserCity = flUserCity;
    this.ivSelectAddr = ivSelectAddr;
    this.llAddressContain = llAddressContain;
    this.tvPurchase = tvPurchase;
    this.tvUserAddr = tvUserAddr;
    this.tvUserCity = tvUserCity;
    this.tvUserPhonenum = tvUserPhonenum;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the root as a NestedScrollView, the type it was cast to in bind.
    return rootView;
  }

  @NonNull
  public static ActivityPayBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the explicit addView below runs only when attachToParent is true
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_pay_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBuyBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first view that was not found.
    int id;
    // Lookup sequence: the four EditTexts, fl_user_city, iv_select_addr, ll_address_contain,
    // tv_purchase, then the four TextViews. For example, if every EditText is found but
    // fl_user_city is not, the block exits with id at R.id.fl_user_city after four successful
    // lookups, and the remaining seven ids are never searched.
    missingId: {
      id = R.id.et_user_addr;
      EditText etUserAddr = ViewBindings.findChildViewById(rootView, id);
      if (etUserAddr == null) {
        break missingId;
      }

      id = R.id.et_user_city;
      EditText etUserCity = ViewBindings.findChildViewById(rootView, id);
      if (etUserCity == null) {
        break missingId;
      }

      id = R.id.et_user_phonenum;
      EditText etUserPhonenum = ViewBindings.findChildViewById(rootView, id);
      if (etUserPhonenum == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.fl_user_city;
      // As with the other lookups, the cast to the declared type happens at assignment, so a view
      // of another type under this id throws ClassCastException instead of being treated as
      // absent.
      FrameLayout flUserCity = ViewBindings.findChildViewById(rootView, id);
      if (flUserCity == null) {
        break missingId;
      }

      id = R.id.iv_select_addr;
      ImageView ivSelectAddr = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAddr == null) {
        break missingId;
      }

      id = R.id.ll_address_contain;
      LinearLayout llAddressContain = ViewBindings.findChildViewById(rootView, id);
      if (llAddressContain == null) {
        break missingId;
      }

      id = R.id.tv_purchase;
      TextView tvPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchase == null) {
        break missingId;
      }

      id = R.id.tv_user_addr;
      TextView tvUserAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAddr == null) {
        break missingId;
      }

      id = R.id.tv_user_city;
      TextView tvUserCity = ViewBindings.findChildViewById(rootView, id);
      if (tvUserCity == null) {
        break missingId;
      }

      id = R.id.tv_user_phonenum;
      TextView tvUserPhonenum = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhonenum == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Requires the layout root to be a NestedScrollView for this cast to succeed.
      return new ActivityPayBuyBinding((NestedScrollView) rootView, etUserAddr, etUserCity,
          etUserPhonenum, etUsername, flUserCity, ivSelectAddr, llAddressContain, tvPurchase,
          tvUserAddr, tvUserCity, tvUserPhonenum, tvUsername);
    }
    // Maps the id kept at the break to its resource name, so the error message names the absent
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
