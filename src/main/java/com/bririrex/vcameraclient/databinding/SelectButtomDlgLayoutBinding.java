/*
 * Binds the select_buttom_dlg_layout tree, a LinearLayout root with a cancel area, a RecyclerView
 * and a title text, to typed fields; the inflate methods produce the root and pass it to bind,
 * which builds an instance only once all three children are found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class SelectButtomDlgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cancelDlgLayout;

  @NonNull
  public final RecyclerView rvContain;

  @NonNull
  public final TextView tvTitle;

  private SelectButtomDlgLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cancelDlgLayout, @NonNull RecyclerView rvContain,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cancelDlgLayout = cancelDlgLayout;
    this.rvContain = rvContain;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectButtomDlgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectButtomDlgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root that bind needs; attaching
    // happens on the next line, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.select_buttom_dlg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectButtomDlgLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // id stays set to the last id tried, so a break leaves it naming the child that was absent;
    // with cancel_dlg_layout present but rv_contain absent, the message names rv_contain and
    // tv_title is never looked up.
    missingId: {
      id = R.id.cancel_dlg_layout;
      LinearLayout cancelDlgLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelDlgLayout == null) {
        break missingId;
      }

      id = R.id.rv_contain;
      RecyclerView rvContain = ViewBindings.findChildViewById(rootView, id);
      if (rvContain == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is not looked up but cast, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new SelectButtomDlgLayoutBinding((LinearLayout) rootView, cancelDlgLayout, rvContain,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
