/*
 * Binds twenty-three descendant views of one layout into final public fields: text inputs, image
 * views, text views, a checkbox, layout containers and plain views. The root is kept private and
 * exposed through getRoot. Callers either inflate the layout through one of the two inflate
 * overloads or hand an existing root to bind, and every path reaches the private constructor
 * through bind. bind checks every view before it builds the instance. A returned binding therefore
 * never has a null field, and a layout that lacks any of the IDs fails at bind time, not on a
 * later field access.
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

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * The root is held as the concrete ConstraintLayout type so getRoot can return it without a
   * cast. The single cast happens in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClearEmail;

  @NonNull
  public final ImageView btnClearPassword;

  @NonNull
  public final ImageView btnClearPhoneNumber;

  /**
   * The lookup result is assigned to a TextView, so if the layout's view with this ID has another
   * class, bind throws ClassCastException at that assignment. The same rule holds for every typed
   * field here.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnConfirmTips;

  @NonNull
  public final TextView btnGetVerifyCode;

  @NonNull
  public final ImageView btnPasswordVisible;

  @NonNull
  public final CheckBox cbPrivacyPolicyRegister;

  /**
   * This field is typed as a plain View, so any view class in the layout satisfies the lookup for
   * this ID. The same holds for the three line fields further down.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final EditText etLoginEmail;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final EditText etLoginPhoneNumber;

  @NonNull
  public final EditText etPhoneCode;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView ivLogoRegister;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final View passwordLine;

  @NonNull
  public final View phoneNumberLine;

  /**
   * This field and rlRegisterPhone are both required. bind fails if either ID is absent from the
   * layout.
   */
  @NonNull
  public final RelativeLayout rlRegisterEmail;

  @NonNull
  public final RelativeLayout rlRegisterPhone;

  @NonNull
  public final TextView tvInputError;

  @NonNull
  public final TextView tvPrivacyPolicyRegister;

  @NonNull
  public final View verifyCodeLine;

  /**
   * Only bind calls this constructor, after every argument has passed its null check, so the
   * fields need no checks of their own. The argument order must match the order bind passes them
   * in.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClearEmail, @NonNull ImageView btnClearPassword,
      @NonNull ImageView btnClearPhoneNumber, @NonNull TextView btnConfirm,
      @NonNull TextView btnConfirmTips, @NonNull TextView btnGetVerifyCode,
      @NonNull ImageView btnPasswordVisible, @NonNull CheckBox cbPrivacyPolicyRegister,
      @NonNull View dividerLine, @NonNull EditText etLoginEmail, @NonNull EditText etLoginPassword,
      @NonNull EditText etLoginPhoneNumber, @NonNull EditText etPhoneCode,
      @NonNull EditText etVerifyCode, @NonNull ImageView ivLogoRegister,
      @NonNull LinearLayout llInput, @NonNull View passwordLine, @NonNull View phoneNumberLine,
      @NonNull RelativeLayout rlRegisterEmail, @NonNull RelativeLayout rlRegisterPhone,
      @NonNull TextView tvInputError, @NonNull TextView tvPrivacyPolicyRegister,
      @NonNull View verifyCodeLine) {
    this.rootView = rootView;
    this.btnClearEmail = btnClearEmail;
    this.btnClearPassword = btnClearPassword;
    this.btnClearPhoneNumber = btnClearPhoneNumber;
    this.btnConfirm = btnConfirm;
    this.btnConfirmTips = btnConfirmTips;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.btnPasswordVisible = btnPasswordVisible;
    this.cbPrivacyPolicyRegister = cbPrivacyPolicyRegister;
    this.dividerLine = dividerLine;
    this.etLoginEmail = etLoginEmail;
    this.etLoginPassword = etLoginPassword;
    this.etLoginPhoneNumber = etLoginPhoneNumber;
    this.etPhoneCode = etPhoneCode;
    this.etVerifyCode = etVerifyCode;
    this.ivLogoRegister = ivLogoRegister;
    this.llInput = llInput;
    this.passwordLine = passwordLine;
    this.phoneNumberLine = phoneNumberLine;
    this.rlRegisterEmail = rlRegisterEmail;
    this.rlRegisterPhone = rlRegisterPhone;
    this.tvInputError = tvInputError;
    this.tvPrivacyPolicyRegister = tvPrivacyPolicyRegister;
    this.verifyCodeLine = verifyCodeLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout parameters until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout parameters. Attachment is done separately below, so
    // a true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind throws, root is already a child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, and the first null one breaks out with id still set to its
    // ID. For example, if a layout lacks both verify_code_line and tv_input_error, the error names
    // tv_input_error, because that lookup comes first and the later one never runs.
    missingId: {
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

      id = R.id.cb_privacy_policy_register;
      // The lookup result is assigned to a CheckBox, so a view with this ID that is not a CheckBox
      // fails here with ClassCastException, not with the missing-view error.
      CheckBox cbPrivacyPolicyRegister = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacyPolicyRegister == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.et_login_email;
      EditText etLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (etLoginEmail == null) {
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

      id = R.id.et_verify_code;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_logo_register;
      ImageView ivLogoRegister = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoRegister == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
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

      id = R.id.rl_register_email;
      RelativeLayout rlRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlRegisterEmail == null) {
        break missingId;
      }

      id = R.id.rl_register_phone;
      RelativeLayout rlRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlRegisterPhone == null) {
        break missingId;
      }

      id = R.id.tv_input_error;
      TextView tvInputError = ViewBindings.findChildViewById(rootView, id);
      if (tvInputError == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy_register;
      TextView tvPrivacyPolicyRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyRegister == null) {
        break missingId;
      }

      id = R.id.verify_code_line;
      View verifyCodeLine = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeLine == null) {
        break missingId;
      }

      // This point is reached only when all twenty-three lookups returned non-null. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, btnClearEmail,
          btnClearPassword, btnClearPhoneNumber, btnConfirm, btnConfirmTips, btnGetVerifyCode,
          btnPasswordVisible, cbPrivacyPolicyRegister, dividerLine, etLoginEmail, etLoginPassword,
          etLoginPhoneNumber, etPhoneCode, etVerifyCode, ivLogoRegister, llInput, passwordLine,
          phoneNumberLine, rlRegisterEmail, rlRegisterPhone, tvInputError, tvPrivacyPolicyRegister,
          verifyCodeLine);
    }
    // getResourceName turns the ID of the failed lookup into its package:type/entry name, which is
    // appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that need to detect a layout missing one of these IDs must catch
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
