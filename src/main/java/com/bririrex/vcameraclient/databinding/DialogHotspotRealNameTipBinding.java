/*
 * Wraps the dialog_hotspot_real_name_tip layout in a typed holder with six TextView fields under a
 * ConstraintLayout root. The inflate overloads inflate the layout and hand the root to bind. bind
 * searches for the six children in a fixed order. It returns a holder only when every one is
 * found; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogHotspotRealNameTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView realNameAuth;

  @NonNull
  public final TextView realNameCancel;

  @NonNull
  public final TextView realNameDesc;

  @NonNull
  public final TextView realNameIccid;

  @NonNull
  public final TextView realNameTip;

  @NonNull
  public final TextView realNameTitle;

  /**
   * This constructor is private, so bind is the only way to create an instance, and bind passes
   * only non-null views.
   */
  private DialogHotspotRealNameTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView realNameAuth, @NonNull TextView realNameCancel,
      @NonNull TextView realNameDesc, @NonNull TextView realNameIccid, @NonNull TextView realNameTip,
      @NonNull TextView realNameTitle) {
    this.rootView = rootView;
    this.realNameAuth = realNameAuth;
    this.realNameCancel = realNameCancel;
    this.realNameDesc = realNameDesc;
    this.realNameIccid = realNameIccid;
    this.realNameTip = realNameTip;
    this.realNameTitle = realNameTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHotspotRealNameTipBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHotspotRealNameTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false lets the parent's layout params apply without attaching. The
    // separate addView is what attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_hotspot_real_name_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHotspotRealNameTipBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, and a break carries it to the error path. For example, if
    // real_name_iccid is absent, the three lookups before it have succeeded, id equals
    // R.id.real_name_iccid, and real_name_tip and real_name_title are never searched.
    missingId: {
      id = R.id.real_name_auth;
      TextView realNameAuth = ViewBindings.findChildViewById(rootView, id);
      if (realNameAuth == null) {
        break missingId;
      }

      id = R.id.real_name_cancel;
      TextView realNameCancel = ViewBindings.findChildViewById(rootView, id);
      if (realNameCancel == null) {
        break missingId;
      }

      id = R.id.real_name_desc;
      TextView realNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (realNameDesc == null) {
        break missingId;
      }

      id = R.id.real_name_iccid;
      TextView realNameIccid = ViewBindings.findChildViewById(rootView, id);
      if (realNameIccid == null) {
        break missingId;
      }

      id = R.id.real_name_tip;
      TextView realNameTip = ViewBindings.findChildViewById(rootView, id);
      if (realNameTip == null) {
        break missingId;
      }

      id = R.id.real_name_title;
      TextView realNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (realNameTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout as the layout's top element; any other root type
      // throws ClassCastException here.
      return new DialogHotspotRealNameTipBinding((ConstraintLayout) rootView, realNameAuth,
          realNameCancel, realNameDesc, realNameIccid, realNameTip, realNameTitle);
    }
    // Reached only through a break, and converts id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
