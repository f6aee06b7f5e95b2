/*
 * Wraps the pay-selection item layout. inflate builds the view tree from the layout resource and
 * hands it to bind, which looks up the icon and title children and stores them with the
 * LinearLayout root in final fields. Callers reach the children through the public fields and the
 * root through getRoot.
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

public final class ItemSelectPayDlgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPayIcon;

  @NonNull
  public final TextView tvTitle;

  private ItemSelectPayDlgLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPayIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPayIcon = ivPayIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectPayDlgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML layout params of the root are not applied, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectPayDlgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params. Attaching happens
    // below and only when asked, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_select_pay_dlg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectPayDlgLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_pay_icon;
      ImageView ivPayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPayIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemSelectPayDlgLayoutBinding((LinearLayout) rootView, ivPayIcon, tvTitle);
    }
    // Reached only after a break. id still holds the lookup that failed, so the message names that
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
