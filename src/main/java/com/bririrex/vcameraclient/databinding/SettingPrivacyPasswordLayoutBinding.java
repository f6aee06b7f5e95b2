/*
 * Binds the views of setting_privacy_password_layout, whose root must be a ConstraintLayout, to
 * typed final fields: two button texts, a title, a password input and its wrapping layout, an
 * error label and three divider views. inflate builds the tree and hands its root to bind. bind
 * resolves the children by id in order and throws on the first one that is missing. One field,
 * clVisitorContain, is taken from the root itself rather than looked up, so it always refers to
 * the same view as rootView.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bririrex.vcameraclient.R;

public final class SettingPrivacyPasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind assigns it from the root rather
   * than searching for it.
   */
  @NonNull
  public final ConstraintLayout clVisitorContain;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextInputEditText etVisitorPassword;

  /**
   * Declared as a plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View horLine;

  @NonNull
  public final View inputHorLine;

  @NonNull
  public final TextInputLayout tlVisitorLayout;

  @NonNull
  public final TextView tvEditInputError;

  @NonNull
  public final View verLine;

  private SettingPrivacyPasswordLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelBtn, @NonNull ConstraintLayout clVisitorContain,
      @NonNull TextView confirmBtn, @NonNull TextView dialogTitle,
      @NonNull TextInputEditText etVisitorPassword, @NonNull View horLine,
      @NonNull View inputHorLine, @NonNull TextInputLayout tlVisitorLayout,
      @NonNull TextView tvEditInputError, @NonNull View verLine) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.clVisitorContain = clVisitorContain;
    this.confirmBtn = confirmBtn;
    this.dialogTitle = dialogTitle;
    this.etVisitorPassword = etVisitorPassword;
    this.horLine = horLine;
    this.inputHorLine = inputHorLine;
    this.tlVisitorLayout = tlVisitorLayout;
    this.tvEditInputError = tvEditInputError;
    this.verLine = verLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingPrivacyPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from its XML until it is added
    // to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingPrivacyPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attachToRoot false gives the root suitable layout params
    // and still returns the inflated root, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.setting_privacy_password_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingPrivacyPasswordLayoutBinding bind(@NonNull View rootView) {
    // Always holds the id of the latest lookup, which is what the exception reports after a break.
    int id;
    // A null lookup breaks out of this block. The return is reached only when every looked-up
    // child exists.
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // Taken from the root rather than found with findChildViewById, which searches only the
      // views below rootView. This field therefore can never trigger the missing-view exception.
      ConstraintLayout clVisitorContain = (ConstraintLayout) rootView;

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.et_visitor_password;
      // The declared TextInputEditText type fixes the generic lookup's result, so a different view
      // class under this id throws a ClassCastException rather than breaking out.
      TextInputEditText etVisitorPassword = ViewBindings.findChildViewById(rootView, id);
      if (etVisitorPassword == null) {
        break missingId;
      }

      id = R.id.hor_line;
      View horLine = ViewBindings.findChildViewById(rootView, id);
      if (horLine == null) {
        break missingId;
      }

      id = R.id.input_hor_line;
      View inputHorLine = ViewBindings.findChildViewById(rootView, id);
      if (inputHorLine == null) {
        break missingId;
      }

      id = R.id.tl_visitor_layout;
      TextInputLayout tlVisitorLayout = ViewBindings.findChildViewById(rootView, id);
      if (tlVisitorLayout == null) {
        break missingId;
      }

      id = R.id.tv_edit_input_error;
      TextView tvEditInputError = ViewBindings.findChildViewById(rootView, id);
      if (tvEditInputError == null) {
        break missingId;
      }

      id = R.id.ver_line;
      View verLine = ViewBindings.findChildViewById(rootView, id);
      if (verLine == null) {
        break missingId;
      }

      // The same cast was already done for clVisitorContain, so a root that is not a
      // ConstraintLayout fails earlier, at that assignment.
      return new SettingPrivacyPasswordLayoutBinding((ConstraintLayout) rootView, cancelBtn,
          clVisitorContain, confirmBtn, dialogTitle, etVisitorPassword, horLine, inputHorLine,
          tlVisitorLayout, tvEditInputError, verLine);
    }
    // getResourceName returns "package:id/name", so for example a missing confirm_btn produces a
    // message ending in ":id/confirm_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
