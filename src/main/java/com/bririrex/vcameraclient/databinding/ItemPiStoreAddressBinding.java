/*
 * Wraps an inflated item_pi_store_address tree with a ConstraintLayout root and seven required
 * child views. inflate creates the tree, optionally adds it to a parent, and then calls bind. bind
 * resolves the IDs in a fixed sequence and constructs the binding only when every view is found;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ItemPiStoreAddressBinding implements ViewBinding {
  /**
   * Set from the view given to bind and cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelectDefault;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final TextView tvAddress;

  /**
   * Typed as RoundTextView, so the view with ID tv_modify must be that class or a subclass for the
   * typed lookup to succeed.
   */
  @NonNull
  public final RoundTextView tvModify;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  /**
   * A plain View, so any view class carrying the ID v_line is accepted.
   */
  @NonNull
  public final View vLine;

  private ItemPiStoreAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbSelectDefault, @NonNull ImageView ivArrowRight,
      @NonNull TextView tvAddress, @NonNull RoundTextView tvModify, @NonNull TextView tvName,
      @NonNull TextView tvPhone, @NonNull View vLine) {
    this.rootView = rootView;
    this.cbSelectDefault = cbSelectDefault;
    this.ivArrowRight = ivArrowRight;
    this.tvAddress = tvAddress;
    this.tvModify = tvModify;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPiStoreAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPiStoreAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a non-null parent contributes only layout parameters.
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_pi_store_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPiStoreAddressBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any step breaks out with id holding that step's ID. If tv_name is missing,
    // for instance, the four earlier views have been found and tv_phone and v_line are skipped.
    missingId: {
      id = R.id.cb_select_default;
      CheckBox cbSelectDefault = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectDefault == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      RoundTextView tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only with all seven views non-null; the root cast throws if the root is not a
      // ConstraintLayout.
      return new ItemPiStoreAddressBinding((ConstraintLayout) rootView, cbSelectDefault,
          ivArrowRight, tvAddress, tvModify, tvName, tvPhone, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps every field of a returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
