/*
 * Gives typed access to the dlg_simple_edit layout: a RelativeLayout root holding title and
 * subtitle text, an edit field with a hint text and an image view, three LinearLayout groups, and
 * cancel and confirm text views. inflate creates the tree, bind resolves all ten children by ID in
 * a fixed order, and the private constructor stores them in final fields, so the binding never
 * changes after creation.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DlgSimpleEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText etEditText;

  @NonNull
  public final ImageView ivPwdMode;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvEditHint;

  @NonNull
  public final TextView tvSubtitleText;

  @NonNull
  public final TextView tvTitleText;

  private DlgSimpleEditBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull EditText etEditText, @NonNull ImageView ivPwdMode,
      @NonNull LinearLayout llBtn, @NonNull LinearLayout llEdit, @NonNull LinearLayout llTitle,
      @NonNull TextView tvEditHint, @NonNull TextView tvSubtitleText,
      @NonNull TextView tvTitleText) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.etEditText = etEditText;
    this.ivPwdMode = ivPwdMode;
    this.llBtn = llBtn;
    this.llEdit = llEdit;
    this.llTitle = llTitle;
    this.tvEditHint = tvEditHint;
    this.tvSubtitleText = tvSubtitleText;
    this.tvTitleText = tvTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgSimpleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgSimpleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching so bind receives the RelativeLayout itself; with
    // attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.dlg_simple_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgSimpleEditBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id still holding that view's ID.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure, so later views are not searched
      // once one is missing.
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

      id = R.id.et_edit_text;
      // Assigning the lookup result to EditText casts it, so a view of another class under
      // et_edit_text throws ClassCastException rather than the missing-view error.
      EditText etEditText = ViewBindings.findChildViewById(rootView, id);
      if (etEditText == null) {
        break missingId;
      }

      id = R.id.iv_pwd_mode;
      ImageView ivPwdMode = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdMode == null) {
        break missingId;
      }

      // The three LinearLayout groups are looked up like any leaf view; finding a group says
      // nothing about its children, as each child is still checked on its own.
      id = R.id.ll_btn;
      LinearLayout llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_hint;
      TextView tvEditHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEditHint == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_text;
      TextView tvSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleText == null) {
        break missingId;
      }

      id = R.id.tv_title_text;
      TextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleText == null) {
        break missingId;
      }

      // All ten lookups succeeded by here; the cast throws ClassCastException rather than the
      // missing-view error if the root is not a RelativeLayout.
      return new DlgSimpleEditBinding((RelativeLayout) rootView, cancelBtn, confirmBtn, etEditText,
          ivPwdMode, llBtn, llEdit, llTitle, tvEditHint, tvSubtitleText, tvTitleText);
    }
    // With several views missing only the earliest in order is named, so cancel_btn is reported
    // ahead of tv_title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
