/*
 * Binds the email login screen's layout to typed fields, so screen code can reach its views
 * without repeated id lookups. Callers use one of the two inflate overloads, which both end in
 * bind, or pass an already inflated root straight to bind. bind looks up eighteen descendants by
 * id in a fixed order and wraps the title-back include in its own binding. Only then does it call
 * the private constructor, so an instance exists only when every view was found. A missing view
 * stops the lookups and raises a NullPointerException naming that view's resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityLoginEmailBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. bind fills it with the very view it was
   * given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClearPassword;

  @NonNull
  public final ImageView btnClearPhoneNumber;

  @NonNull
  public final TextView btnForgetPassword;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnLoginRegister;

  @NonNull
  public final ImageView btnPasswordVisible;

  @NonNull
  public final CheckBox cbPrivacyPolicyLogin;

  @NonNull
  public final ConstraintLayout clPrivacyPolicy;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final EditText etLoginPhoneNumber;

  /**
   * This is a nested binding rather than a view. bind finds the included layout's root and passes
   * it to PartCommonTitleBackBinding.bind, so that layout's children are reached through this
   * object.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llInputContainer;

  @NonNull
  public final View passwordLine;

  @NonNull
  public final View phoneNumberLine;

  @NonNull
  public final LinearLayout registerLayout;

  @NonNull
  public final TextView tvInputError;

  @NonNull
  public final TextView tvPrivacyPolicyLogin;

  /**
   * Private, so bind is the only caller, and every argument has already passed a null check there.
   */
  private ActivityLoginEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClearPassword, @NonNull ImageView btnClearPhoneNumber,
      @NonNull TextView btnForgetPassword, @NonNull TextView btnLogin,
      @NonNull TextView btnLoginRegister, @NonNull ImageView btnPasswordVisible,
      @NonNull CheckBox cbPrivacyPolicyLogin, @NonNull ConstraintLayout clPrivacyPolicy,
      @NonNull EditText etLoginPassword, @NonNull EditText etLoginPhoneNumber,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llInputContainer, @NonNull View passwordLine,
      @NonNull View phoneNumberLine, @NonNull LinearLayout registerLayout,
      @NonNull TextView tvInputError, @NonNull TextView tvPrivacyPolicyLogin) {
    this.rootView = rootView;
    this.btnClearPassword = btnClearPassword;
    this.btnClearPhoneNumber = btnClearPhoneNumber;
    this.btnForgetPassword = btnForgetPassword;
    this.btnLogin = btnLogin;
    this.btnLoginRegister = btnLoginRegister;
    this.btnPasswordVisible = btnPasswordVisible;
    this.cbPrivacyPolicyLogin = cbPrivacyPolicyLogin;
    this.clPrivacyPolicy = clPrivacyPolicy;
    this.etLoginPassword = etLoginPassword;
    this.etLoginPhoneNumber = etLoginPhoneNumber;
    this.includeTitleBack = includeTitleBack;
    this.ivLogo = ivLogo;
    this.llInputContainer = llInputContainer;
    this.passwordLine = passwordLine;
    this.phoneNumberLine = phoneNumberLine;
    this.registerLayout = registerLayout;
    this.tvInputError = tvInputError;
    this.tvPrivacyPolicyLogin = tvPrivacyPolicyLogin;
  }

  /**
   * Returns the root view that bind received; every other field is one of its descendants.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false, so the call returns the layout's own root rather than the parent, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.activity_login_email, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    // Both overloads end here, so freshly inflated roots and roots passed in by callers go through
    // the same lookups.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order. findChildViewById searches the root's descendants and
      // yields null when no view carries the id.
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

      id = R.id.btn_forget_password;
      TextView btnForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgetPassword == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_login_register;
      TextView btnLoginRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginRegister == null) {
        break missingId;
      }

      id = R.id.btn_password_visible;
      ImageView btnPasswordVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordVisible == null) {
        break missingId;
      }

      id = R.id.cb_privacy_policy_login;
      CheckBox cbPrivacyPolicyLogin = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacyPolicyLogin == null) {
        break missingId;
      }

      id = R.id.cl_privacy_policy;
      ConstraintLayout clPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacyPolicy == null) {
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

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested binding is built from a view known to
      // exist. Any exception from here comes from that binding's own bind.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_input_container;
      LinearLayout llInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (llInputContainer == null) {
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

      id = R.id.register_layout;
      LinearLayout registerLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerLayout == null) {
        break missingId;
      }

      id = R.id.tv_input_error;
      TextView tvInputError = ViewBindings.findChildViewById(rootView, id);
      if (tvInputError == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy_login;
      TextView tvPrivacyPolicyLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyLogin == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast requires the root itself to be
      // a ConstraintLayout; any other root type throws ClassCastException here.
      return new ActivityLoginEmailBinding((ConstraintLayout) rootView, btnClearPassword,
          btnClearPhoneNumber, btnForgetPassword, btnLogin, btnLoginRegister, btnPasswordVisible,
          cbPrivacyPolicyLogin, clPrivacyPolicy, etLoginPassword, etLoginPhoneNumber,
          binding_includeTitleBack, ivLogo, llInputContainer, passwordLine, phoneNumberLine,
          registerLayout, tvInputError, tvPrivacyPolicyLogin);
    }
    // id still holds the value set just before the failing lookup. Example: if only tv_input_error
    // is absent, the sixteen lookups before it succeed and id is R.id.tv_input_error. The message
    // then ends with that id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
