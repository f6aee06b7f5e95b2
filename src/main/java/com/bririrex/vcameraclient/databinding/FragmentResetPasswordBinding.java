/*
 * Binds the views of the fragment_reset_password layout to typed final fields, so callers can
 * reach them without their own findViewById calls. Control enters through one of the inflate
 * overloads, which inflate the layout and pass its root to bind, or directly through bind when the
 * view tree already exists. bind looks up all thirty child views by id in field order. It calls
 * the private constructor only when every one is found, so a built instance never holds a null
 * view. If any lookup fails, it throws a NullPointerException naming the first missing id instead
 * of returning a partial binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentResetPasswordBinding implements ViewBinding {
  /**
   * Holds the same object that was passed to bind, so getRoot can return it. It is private while
   * the child views are public, so callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClearConfirmPassword;

  @NonNull
  public final ImageView btnClearEmail;

  @NonNull
  public final ImageView btnClearPassword;

  @NonNull
  public final ImageView btnClearPhoneNumber;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView btnConfirmPasswordVisible;

  @NonNull
  public final TextView btnConfirmTips;

  @NonNull
  public final TextView btnGetVerifyCode;

  @NonNull
  public final ImageView btnPasswordVisible;

  @NonNull
  public final CheckBox cbPrivacyPolicyReset;

  /**
   * This ConstraintLayout sits inside the layout and is found by id like any other child, unlike
   * rootView, which comes from the cast in bind.
   */
  @NonNull
  public final ConstraintLayout clPrivacyPolicy;

  @NonNull
  public final View confirmPasswordLine;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final EditText etLoginConfirmPassword;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final EditText etLoginPhoneNumber;

  @NonNull
  public final EditText etPhoneCode;

  @NonNull
  public final EditText etResetEmail;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView ivLogoResetPassword;

  @NonNull
  public final View passwordLine;

  @NonNull
  public final View phoneNumberLine;

  /**
   * The two step layouts are separate LinearLayouts held side by side; nothing in this class shows
   * or hides either of them, so that is left to callers.
   */
  @NonNull
  public final LinearLayout resetPasswordStep1Layout;

  @NonNull
  public final LinearLayout resetPasswordStep2Layout;

  @NonNull
  public final RelativeLayout rlResetEmail;

  @NonNull
  public final RelativeLayout rlResetPhone;

  @NonNull
  public final TextView tvPrivacyPolicyReset;

  @NonNull
  public final TextView tvStep1InputError;

  @NonNull
  public final TextView tvStep2InputError;

  @NonNull
  public final View verifyCodeLine;

  /**
   * Private so that instances come only from bind, which guarantees that every argument is a
   * found, non-null view. Parameter order must match the argument order of the call in bind: many
   * neighbouring parameters share a type, so a swap would still compile but put the wrong view in
   * a field.
   */
  private FragmentResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClearConfirmPassword, @NonNull ImageView btnClearEmail,
      @NonNull ImageView btnClearPassword, @NonNull ImageView btnClearPhoneNumber,
      @NonNull TextView btnConfirm, @NonNull ImageView btnConfirmPasswordVisible,
      @NonNull TextView btnConfirmTips, @NonNull TextView btnGetVerifyCode,
      @NonNull ImageView btnPasswordVisible, @NonNull CheckBox cbPrivacyPolicyReset,
      @NonNull ConstraintLayout clPrivacyPolicy, @NonNull View confirmPasswordLine,
      @NonNull View dividerLine, @NonNull EditText etLoginConfirmPassword,
      @NonNull EditText etLoginPassword, @NonNull EditText etLoginPhoneNumber,
      @NonNull EditText etPhoneCode, @NonNull EditText etResetEmail,
      @NonNull EditText etVerifyCode, @NonNull ImageView ivLogoResetPassword,
      @NonNull View passwordLine, @NonNull View phoneNumberLine,
      @NonNull LinearLayout resetPasswordStep1Layout,
      @NonNull LinearLayout resetPasswordStep2Layout, @NonNull RelativeLayout rlResetEmail,
      @NonNull RelativeLayout rlResetPhone, @NonNull TextView tvPrivacyPolicyReset,
      @NonNull TextView tvStep1InputError, @NonNull TextView tvStep2InputError,
      @NonNull View verifyCodeLine) {
    this.rootView = rootView;
    this.btnClearConfirmPassword = btnClearConfirmPassword;
    this.btnClearEmail = btnClearEmail;
    this.btnClearPassword = btnClearPassword;
    this.btnClearPhoneNumber = btnClearPhoneNumber;
    this.btnConfirm = btnConfirm;
    this.btnConfirmPasswordVisible = btnConfirmPasswordVisible;
    this.btnConfirmTips = btnConfirmTips;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.btnPasswordVisible = btnPasswordVisible;
    this.cbPrivacyPolicyReset = cbPrivacyPolicyReset;
    this.clPrivacyPolicy = clPrivacyPolicy;
    this.confirmPasswordLine = confirmPasswordLine;
    this.dividerLine = dividerLine;
    this.etLoginConfirmPassword = etLoginConfirmPassword;
    this.etLoginPassword = etLoginPassword;
    this.etLoginPhoneNumber = etLoginPhoneNumber;
    this.etPhoneCode = etPhoneCode;
    this.etResetEmail = etResetEmail;
    this.etVerifyCode = etVerifyCode;
    this.ivLogoResetPassword = ivLogoResetPassword;
    this.passwordLine = passwordLine;
    this.phoneNumberLine = phoneNumberLine;
    this.resetPasswordStep1Layout = resetPasswordStep1Layout;
    this.resetPasswordStep2Layout = resetPasswordStep2Layout;
    this.rlResetEmail = rlResetEmail;
    this.rlResetPhone = rlResetPhone;
    this.tvPrivacyPolicyReset = tvPrivacyPolicyReset;
    this.tvStep1InputError = tvStep1InputError;
    this.tvStep2InputError = tvStep2InputError;
    this.verifyCodeLine = verifyCodeLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top view of the layout, the same object that was given to bind, not a copy.
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no parent layout params and is not attached;
   * the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the method calls parent.addView
   * directly.
   */
  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout's own root rather than
    // parent, which is the view bind needs. parent is still passed so the root receives layout
    // params generated from it.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      // Adding the root by hand after inflation gives the same hierarchy as attaching during
      // inflation while still leaving root as the layout root for bind.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing, the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Use this when the tree was inflated elsewhere; rootView must be the root of a
   * fragment_reset_password layout and a ConstraintLayout, because it is cast to one.
   */
  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds the missing view's id.
    int id;
    // Lookups follow field order. In a layout lacking both btn_clear_email and et_verify_code, the
    // error names btn_clear_email, and et_verify_code is never searched.
    missingId: {
      id = R.id.btn_clear_confirm_password;
      // findChildViewById looks for the id among the views under rootView and returns null when
      // none matches. Its generic result is cast to the local's declared type at this assignment.
      ImageView btnClearConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnClearConfirmPassword == null) {
        break missingId;
      }

      id = R.id.btn_clear_email;
      ImageView btnClearEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnClearEmail == null) {
        break missingId;
      }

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

      id = R.id.btn_get_verify_code;
      TextView btnGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.btn_password_visible;
      ImageView btnPasswordVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordVisible == null) {
        break missingId;
      }

      id = R.id.cb_privacy_policy_reset;
      // If a view with this id exists but is not a CheckBox, the generic cast fails here with a
      // ClassCastException, not with the missing-view error below.
      CheckBox cbPrivacyPolicyReset = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacyPolicyReset == null) {
        break missingId;
      }

      id = R.id.cl_privacy_policy;
      ConstraintLayout clPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.confirm_password_line;
      View confirmPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLine == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.et_login_confirm_password;
      EditText etLoginConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginConfirmPassword == null) {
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

      id = R.id.et_reset_email;
      EditText etResetEmail = ViewBindings.findChildViewById(rootView, id);
      if (etResetEmail == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_logo_reset_password;
      ImageView ivLogoResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoResetPassword == null) {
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

      id = R.id.reset_password_step1_layout;
      LinearLayout resetPasswordStep1Layout = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordStep1Layout == null) {
        break missingId;
      }

      id = R.id.reset_password_step2_layout;
      LinearLayout resetPasswordStep2Layout = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordStep2Layout == null) {
        break missingId;
      }

      id = R.id.rl_reset_email;
      RelativeLayout rlResetEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlResetEmail == null) {
        break missingId;
      }

      id = R.id.rl_reset_phone;
      RelativeLayout rlResetPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlResetPhone == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy_reset;
      TextView tvPrivacyPolicyReset = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyReset == null) {
        break missingId;
      }

      id = R.id.tv_step1_input_error;
      TextView tvStep1InputError = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1InputError == null) {
        break missingId;
      }

      id = R.id.tv_step2_input_error;
      TextView tvStep2InputError = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2InputError == null) {
        break missingId;
      }

      id = R.id.verify_code_line;
      View verifyCodeLine = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeLine == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of another type passes every
      // lookup and then fails with a ClassCastException here.
      return new FragmentResetPasswordBinding((ConstraintLayout) rootView, btnClearConfirmPassword,
          btnClearEmail, btnClearPassword, btnClearPhoneNumber, btnConfirm,
          btnConfirmPasswordVisible, btnConfirmTips, btnGetVerifyCode, btnPasswordVisible,
          cbPrivacyPolicyReset, clPrivacyPolicy, confirmPasswordLine, dividerLine,
          etLoginConfirmPassword, etLoginPassword, etLoginPhoneNumber, etPhoneCode, etResetEmail,
          etVerifyCode, ivLogoResetPassword, passwordLine, phoneNumberLine,
          resetPasswordStep1Layout, resetPasswordStep2Layout, rlResetEmail, rlResetPhone,
          tvPrivacyPolicyReset, tvStep1InputError, tvStep2InputError, verifyCodeLine);
    }
    // This line is reached only through a break, so id is one of the ids above. getResourceName
    // turns it into its readable resource name, which ends in btn_clear_email when that view is
    // the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled by an exception rather than a null result, so callers of bind and of
    // both inflate overloads fail at binding time rather than on a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
