/*
 * Gives callers typed access to the ten child views of the account_signup layout: three EditText
 * inputs, an ImageView, three TextViews and three plain Views. Both inflate overloads build the
 * view tree and hand it to bind. bind looks up every required child under the root and builds the
 * binding only if all are present. The first absent child aborts with a NullPointerException that
 * names its resource. After construction the binding only returns the views it stored and keeps no
 * other state.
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

public final class AccountSignupBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final ImageView btnClearPhoneNumber;

  @NonNull
  public final TextView commitButton;

  @NonNull
  public final EditText countryCode;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView doRetry;

  @NonNull
  public final View phoneNumberLine;

  @NonNull
  public final TextView tvInputError;

  @NonNull
  public final EditText verifyCode;

  @NonNull
  public final View verifyCodeLine;

  /**
   * Private, so bind is the only way to create an instance, and it passes views only after
   * checking each one for null.
   */
  private AccountSignupBinding(@NonNull LinearLayout rootView, @NonNull EditText account,
      @NonNull ImageView btnClearPhoneNumber, @NonNull TextView commitButton,
      @NonNull EditText countryCode, @NonNull View dividerLine, @NonNull TextView doRetry,
      @NonNull View phoneNumberLine, @NonNull TextView tvInputError, @NonNull EditText verifyCode,
      @NonNull View verifyCodeLine) {
    this.rootView = rootView;
    this.account = account;
    this.btnClearPhoneNumber = btnClearPhoneNumber;
    this.commitButton = commitButton;
    this.countryCode = countryCode;
    this.dividerLine = dividerLine;
    this.doRetry = doRetry;
    this.phoneNumberLine = phoneNumberLine;
    this.tvInputError = tvInputError;
    this.verifyCode = verifyCode;
    this.verifyCodeLine = verifyCodeLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout parameters have no container to resolve
    // against, and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false, even when attaching, so parent only supplies layout parameters.
    // Passing true would make inflate return the parent instead of the layout root, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.account_signup, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSignupBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is then reported.
    int id;
    // The block ends in a return, so the code after it runs only when a lookup breaks out, and id
    // then holds the failing id. For example, if commit_button is absent, the lookups stop at the
    // third one and that id is reported.
    missingId: {
      id = R.id.account;
      // The generic return type is cast to the declared type at assignment. A child with this id
      // but a different view type therefore throws ClassCastException rather than breaking out.
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.btn_clear_phone_number;
      ImageView btnClearPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPhoneNumber == null) {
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

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.do_retry;
      TextView doRetry = ViewBindings.findChildViewById(rootView, id);
      if (doRetry == null) {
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

      id = R.id.verify_code_line;
      View verifyCodeLine = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeLine == null) {
        break missingId;
      }

      // All ten lookups succeeded. The root cast still throws ClassCastException if the root is
      // not a LinearLayout.
      return new AccountSignupBinding((LinearLayout) rootView, account, btnClearPhoneNumber,
          commitButton, countryCode, dividerLine, doRetry, phoneNumberLine, tvInputError,
          verifyCode, verifyCodeLine);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
