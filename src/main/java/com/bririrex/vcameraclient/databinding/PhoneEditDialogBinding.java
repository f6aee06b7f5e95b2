/*
 * Binds the phone_edit_dialog layout to a LinearLayout root and six typed children, among them an
 * EditText, an ImageView, a nested LinearLayout and three TextViews. Callers get an instance from
 * inflate or bind. inflate only builds the view tree and delegates to bind, which checks each
 * child in order and throws naming the first absent one. The fields then stay fixed to the views
 * of that one tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PhoneEditDialogBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout must have that type at its top or
   * ClassCastException is thrown.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText infoText;

  @NonNull
  public final ImageView ivDutyConfirm;

  @NonNull
  public final LinearLayout layoutAgreeNote;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; three arguments share the TextView type, so a reordered call would compile but would
   * store the wrong view in each field.
   */
  private PhoneEditDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull EditText infoText, @NonNull ImageView ivDutyConfirm,
      @NonNull LinearLayout layoutAgreeNote, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.infoText = infoText;
    this.ivDutyConfirm = ivDutyConfirm;
    this.layoutAgreeNote = layoutAgreeNote;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived layout params and no attachment; the caller
    // must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.phone_edit_dialog, parent, false);
    // Attaching is done here with addView rather than by the inflater so that inflate returns the
    // dialog root. A null parent with attachToParent true throws NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneEditDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.info_text;
      // A view with this ID that is not an EditText throws ClassCastException at this assignment
      // rather than the missing-ID exception below.
      EditText infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.iv_duty_confirm;
      ImageView ivDutyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivDutyConfirm == null) {
        break missingId;
      }

      id = R.id.layout_agree_note;
      LinearLayout layoutAgreeNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreeNote == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast follows all lookups, so a wrong root type shows up only when every child
      // exists.
      return new PhoneEditDialogBinding((LinearLayout) rootView, cancelBtn, confirmBtn, infoText,
          ivDutyConfirm, layoutAgreeNote, tvTitle);
    }
    // id holds the ID from the lookup that failed, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
