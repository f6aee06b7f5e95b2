/*
 * Binds the views of the account_sign_reset layout, whose root is a LinearLayout, to typed final
 * fields. The inflate methods build the layout and pass its root to bind. bind resolves each
 * required child by id in a fixed order, then either constructs the binding with all of them or
 * throws naming the first id not found. A binding obtained here therefore never has a null field.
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

/**
 * Instances come only from inflate or bind, since the constructor is private.
 */
public final class AccountSignResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText account;

  /**
   * Declared as plain View, so only View methods are available through it, and the layout may use
   * any view class for button_layout1.
   */
  @NonNull
  public final View buttonLayout1;

  @NonNull
  public final View buttonLayout2;

  @NonNull
  public final TextView commitButton;

  @NonNull
  public final EditText countryCode;

  @NonNull
  public final TextView doRetry;

  @NonNull
  public final ImageView ivClearPasswordNumber;

  @NonNull
  public final ImageView ivClearPhoneNumber;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivPasswordVisible;

  @NonNull
  public final EditText password;

  @NonNull
  public final View passwordLine;

  @NonNull
  public final View phoneNumberLine;

  @NonNull
  public final TextView tvInputError;

  @NonNull
  public final EditText verifyCode;

  @NonNull
  public final LinearLayout verifyCondeLayout;

  @NonNull
  public final View viewDivider;

  /**
   * Receives the views bind has already checked. Several parameters share the types EditText,
   * ImageView and View, so the argument order must match the fields exactly, which the compiler
   * cannot check.
   */
  private AccountSignResetBinding(@NonNull LinearLayout rootView, @NonNull EditText account,
      @NonNull View buttonLayout1, @NonNull View buttonLayout2, @NonNull TextView commitButton,
      @NonNull EditText countryCode, @NonNull TextView doRetry,
      @NonNull ImageView ivClearPasswordNumber, @NonNull ImageView ivClearPhoneNumber,
      @NonNull ImageView ivLogo, @NonNull ImageView ivPasswordVisible, @NonNull EditText password,
      @NonNull View passwordLine, @NonNull View phoneNumberLine, @NonNull TextView tvInputError,
      @NonNull EditText verifyCode, @NonNull LinearLayout verifyCondeLayout,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.account = account;
    this.buttonLayout1 = buttonLayout1;
    this.buttonLayout2 = buttonLayout2;
    this.commitButton = commitButton;
    this.countryCode = countryCode;
    this.doRetry = doRetry;
    this.ivClearPasswordNumber = ivClearPasswordNumber;
    this.ivClearPhoneNumber = ivClearPhoneNumber;
    this.ivLogo = ivLogo;
    this.ivPasswordVisible = ivPasswordVisible;
    this.password = password;
    this.passwordLine = passwordLine;
    this.phoneNumberLine = phoneNumberLine;
    this.tvInputError = tvInputError;
    this.verifyCode = verifyCode;
    this.verifyCondeLayout = verifyCondeLayout;
    this.viewDivider = viewDivider;
  }

  /**
   * Returns the LinearLayout that bind cast from the view it was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static AccountSignResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSignResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as the layout root; a non-null parent still
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.account_sign_reset, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout root and a LinearLayout. A different root type fails at the cast
   * in the return statement with a ClassCastException, after all the lookups have run.
   */
  @NonNull
  public static AccountSignResetBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so the failing id survives the break.
    int id;
    // Each step sets id, looks the child up beneath rootView and breaks on null; the lookups stop
    // at the first absent view.
    missingId: {
      id = R.id.account;
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.button_layout1;
      View buttonLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout1 == null) {
        break missingId;
      }

      id = R.id.button_layout2;
      View buttonLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout2 == null) {
        break missingId;
      }

      id = R.id.commit_button;
      TextView commitButton = ViewBindings.findChildViewById(rootView, id);
      if (commitButton == null) {
        break missingId;
      }

      id = R.id.country_code;
      EditText countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.do_retry;
      TextView doRetry = ViewBindings.findChildViewById(rootView, id);
      if (doRetry == null) {
        break missingId;
      }

      id = R.id.iv_clear_password_number;
      ImageView ivClearPasswordNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPasswordNumber == null) {
        break missingId;
      }

      id = R.id.iv_clear_phone_number;
      ImageView ivClearPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPhoneNumber == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_password_visible;
      ImageView ivPasswordVisible = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordVisible == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_line;
      View passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.phone_number_line;
      View phoneNumberLine = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLine == null) {
        break missingId;
      }

      id = R.id.tv_input_error;
      TextView tvInputError = ViewBindings.findChildViewById(rootView, id);
      if (tvInputError == null) {
        break missingId;
      }

      id = R.id.verify_code;
      EditText verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      // The id is spelled verify_conde_layout, and a layout that names this view differently makes
      // bind throw here.
      id = R.id.verify_conde_layout;
      LinearLayout verifyCondeLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyCondeLayout == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned views. The cast of rootView here is the
      // only type check made on the root.
      return new AccountSignResetBinding((LinearLayout) rootView, account, buttonLayout1,
          buttonLayout2, commitButton, countryCode, doRetry, ivClearPasswordNumber,
          ivClearPhoneNumber, ivLogo, ivPasswordVisible, password, passwordLine, phoneNumberLine,
          tvInputError, verifyCode, verifyCondeLayout, viewDivider);
    }
    // For example, if commit_button is absent, the three earlier lookups succeed and id holds
    // R.id.commit_button, so the message ends with that id's resource name, id/commit_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
