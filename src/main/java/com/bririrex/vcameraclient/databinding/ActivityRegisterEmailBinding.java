/*
 * Binds seventeen descendant views of one layout, whose root must be a LinearLayout, into final
 * public fields. The views include password and phone inputs, clear and visibility toggles, a
 * checkbox, several text views and plain line views. Both inflate overloads delegate to bind,
 * which checks every ID in a fixed order and calls the private constructor only when all of them
 * resolve. Any missing view ends in a NullPointerException that names its resource.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityRegisterEmailBinding implements ViewBinding {
  /**
   * The root is kept as a LinearLayout so getRoot returns the concrete type. bind supplies it by
   * casting the view it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClearPassword;

  @NonNull
  public final ImageView btnClearPhoneNumber;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView btnPasswordVisible;

  /**
   * The lookup result is assigned to a CheckBox, so a view with this ID of another class makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final CheckBox checkboxPolicy;

  /**
   * Typed as a plain View, so any view class in the layout satisfies this lookup. passwordLine,
   * phoneNumberLine and verifyCodeLine work the same way.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final EditText etLoginPhoneNumber;

  @NonNull
  public final EditText etPhoneCode;

  @NonNull
  public final ImageView ivPsw;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final View passwordLine;

  @NonNull
  public final View phoneNumberLine;

  @NonNull
  public final TextView tvInputError;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvPolicyHint;

  @NonNull
  public final View verifyCodeLine;

  /**
   * Only bind reaches this constructor, and only with seventeen non-null views, so every public
   * field is non-null for the lifetime of the instance.
   */
  private ActivityRegisterEmailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClearPassword, @NonNull ImageView btnClearPhoneNumber,
      @NonNull TextView btnConfirm, @NonNull ImageView btnPasswordVisible,
      @NonNull CheckBox checkboxPolicy, @NonNull View dividerLine,
      @NonNull EditText etLoginPassword, @NonNull EditText etLoginPhoneNumber,
      @NonNull EditText etPhoneCode, @NonNull ImageView ivPsw, @NonNull ImageView ivUser,
      @NonNull View passwordLine, @NonNull View phoneNumberLine, @NonNull TextView tvInputError,
      @NonNull TextView tvPolicy, @NonNull TextView tvPolicyHint, @NonNull View verifyCodeLine) {
    this.rootView = rootView;
    this.btnClearPassword = btnClearPassword;
    this.btnClearPhoneNumber = btnClearPhoneNumber;
    this.btnConfirm = btnConfirm;
    this.btnPasswordVisible = btnPasswordVisible;
    this.checkboxPolicy = checkboxPolicy;
    this.dividerLine = dividerLine;
    this.etLoginPassword = etLoginPassword;
    this.etLoginPhoneNumber = etLoginPhoneNumber;
    this.etPhoneCode = etPhoneCode;
    this.ivPsw = ivPsw;
    this.ivUser = ivUser;
    this.passwordLine = passwordLine;
    this.phoneNumberLine = phoneNumberLine;
    this.tvInputError = tvInputError;
    this.tvPolicy = tvPolicy;
    this.tvPolicyHint = tvPolicyHint;
    this.verifyCodeLine = verifyCodeLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout parameters until a caller adds it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching happens in the next step. If
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_register_email, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so a bind failure leaves it already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterEmailBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id still holding its ID. For example, if both
    // iv_user and tv_policy are absent, only iv_user is reported, because its check runs earlier
    // and the break skips everything after it.
    missingId: {
      id = R.id.btn_clear_password;
      ImageView btnClearPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPassword == null) {
        break missingId;
      }

      id = R.id.btn_clear_phone_number;
      ImageView btnClearPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPhoneNumber == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_password_visible;
      ImageView btnPasswordVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordVisible == null) {
        break missingId;
      }

      id = R.id.checkbox_policy;
      // A view with this ID that is not a CheckBox fails at this assignment with
      // ClassCastException, before the null check.
      CheckBox checkboxPolicy = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPolicy == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.et_login_phone_number;
      EditText etLoginPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPhoneNumber == null) {
        break missingId;
      }

      id = R.id.et_phone_code;
      EditText etPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneCode == null) {
        break missingId;
      }

      id = R.id.iv_psw;
      ImageView ivPsw = ViewBindings.findChildViewById(rootView, id);
      if (ivPsw == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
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

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_policy_hint;
      TextView tvPolicyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyHint == null) {
        break missingId;
      }

      id = R.id.verify_code_line;
      View verifyCodeLine = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeLine == null) {
        break missingId;
      }

      // All seventeen lookups succeeded by this point. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityRegisterEmailBinding((LinearLayout) rootView, btnClearPassword,
          btnClearPhoneNumber, btnConfirm, btnPasswordVisible, checkboxPolicy, dividerLine,
          etLoginPassword, etLoginPhoneNumber, etPhoneCode, ivPsw, ivUser, passwordLine,
          phoneNumberLine, tvInputError, tvPolicy, tvPolicyHint, verifyCodeLine);
    }
    // id holds the first ID that was not found. getResourceName expands it to the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
