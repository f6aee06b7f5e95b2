/*
 * Holds typed references to the views of R.layout.activity_modify_password: three password
 * EditTexts with their clear ImageViews, visibility ImageViews and underline Views, plus confirm,
 * tips, forget-password and error TextViews and a logo ImageView. Callers either call inflate,
 * which creates the view tree and hands its root to bind, or call bind directly on a tree that is
 * already inflated. bind looks up every required id under the root in a fixed order. It then
 * either builds the binding through the private constructor or throws a NullPointerException
 * naming the first id it could not find. All fields are final, so a binding stays tied to one view
 * tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityModifyPasswordBinding implements ViewBinding {
  /**
   * The top view of the inflated tree, returned by getRoot. bind casts whatever root it receives
   * to ConstraintLayout, so binding a tree with a different root type fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClearConfirmPassword;

  @NonNull
  public final ImageView btnClearNewPassword;

  @NonNull
  public final ImageView btnClearOriginPassword;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView btnConfirmPasswordVisible;

  @NonNull
  public final TextView btnConfirmTips;

  @NonNull
  public final TextView btnForgetPassword;

  @NonNull
  public final ImageView btnNewPasswordVisible;

  @NonNull
  public final ImageView btnOriginPasswordVisible;

  @NonNull
  public final View confirmPasswordLine;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etOriginPassword;

  @NonNull
  public final ImageView ivLogoModifyPassword;

  @NonNull
  public final View newPasswordLine;

  @NonNull
  public final View originPasswordLine;

  @NonNull
  public final TextView tvInputError;

  private ActivityModifyPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClearConfirmPassword, @NonNull ImageView btnClearNewPassword,
      @NonNull ImageView btnClearOriginPassword, @NonNull TextView btnConfirm,
      @NonNull ImageView btnConfirmPasswordVisible, @NonNull TextView btnConfirmTips,
      @NonNull TextView btnForgetPassword, @NonNull ImageView btnNewPasswordVisible,
      @NonNull ImageView btnOriginPasswordVisible, @NonNull View confirmPasswordLine,
      @NonNull EditText etConfirmPassword, @NonNull EditText etNewPassword,
      @NonNull EditText etOriginPassword, @NonNull ImageView ivLogoModifyPassword,
      @NonNull View newPasswordLine, @NonNull View originPasswordLine,
      @NonNull TextView tvInputError) {
    this.rootView = rootView;
    this.btnClearConfirmPassword = btnClearConfirmPassword;
    this.btnClearNewPassword = btnClearNewPassword;
    this.btnClearOriginPassword = btnClearOriginPassword;
    this.btnConfirm = btnConfirm;
    this.btnConfirmPasswordVisible = btnConfirmPasswordVisible;
    this.btnConfirmTips = btnConfirmTips;
    this.btnForgetPassword = btnForgetPassword;
    this.btnNewPasswordVisible = btnNewPasswordVisible;
    this.btnOriginPasswordVisible = btnOriginPasswordVisible;
    this.confirmPasswordLine = confirmPasswordLine;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etOriginPassword = etOriginPassword;
    this.ivLogoModifyPassword = ivLogoModifyPassword;
    this.newPasswordLine = newPasswordLine;
    this.originPasswordLine = originPasswordLine;
    this.tvInputError = tvInputError;
  }

  /**
   * Returns the same ConstraintLayout given to bind, typed more narrowly than the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a tree with no parent: no container supplies LayoutParams and nothing is
   * attached.
   */
  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so it returns the layout's own top view rather
    // than parent. parent is still passed so the root can receive LayoutParams suited to it.
    // Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_modify_password, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing id throws only once the view has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order listed here, and the first null wins. For example, if the three
    // clear buttons are found but btn_confirm is absent, id still holds R.id.btn_confirm when the
    // break fires. That is the name reported, and later ids are never checked.
    missingId: {
      id = R.id.btn_clear_confirm_password;
      ImageView btnClearConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnClearConfirmPassword == null) {
        break missingId;
      }

      id = R.id.btn_clear_new_password;
      ImageView btnClearNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnClearNewPassword == null) {
        break missingId;
      }

      id = R.id.btn_clear_origin_password;
      ImageView btnClearOriginPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnClearOriginPassword == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_confirm_password_visible;
      ImageView btnConfirmPasswordVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPasswordVisible == null) {
        break missingId;
      }

      id = R.id.btn_confirm_tips;
      TextView btnConfirmTips = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmTips == null) {
        break missingId;
      }

      id = R.id.btn_forget_password;
      TextView btnForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgetPassword == null) {
        break missingId;
      }

      id = R.id.btn_new_password_visible;
      ImageView btnNewPasswordVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnNewPasswordVisible == null) {
        break missingId;
      }

      id = R.id.btn_origin_password_visible;
      ImageView btnOriginPasswordVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnOriginPasswordVisible == null) {
        break missingId;
      }

      id = R.id.confirm_password_line;
      View confirmPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLine == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_origin_password;
      EditText etOriginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOriginPassword == null) {
        break missingId;
      }

      id = R.id.iv_logo_modify_password;
      ImageView ivLogoModifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoModifyPassword == null) {
        break missingId;
      }

      id = R.id.new_password_line;
      View newPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLine == null) {
        break missingId;
      }

      id = R.id.origin_password_line;
      View originPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (originPasswordLine == null) {
        break missingId;
      }

      id = R.id.tv_input_error;
      TextView tvInputError = ViewBindings.findChildViewById(rootView, id);
      if (tvInputError == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups have succeeded. The views are passed in the exact
      // parameter order of the constructor.
      return new ActivityModifyPasswordBinding((ConstraintLayout) rootView,
          btnClearConfirmPassword, btnClearNewPassword, btnClearOriginPassword, btnConfirm,
          btnConfirmPasswordVisible, btnConfirmTips, btnForgetPassword, btnNewPasswordVisible,
          btnOriginPasswordVisible, confirmPasswordLine, etConfirmPassword, etNewPassword,
          etOriginPassword, ivLogoModifyPassword, newPasswordLine, originPasswordLine, tvInputError);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message names the view, for example with a name ending in id/btn_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
