/*
 * Shows a logon form that switches between phone-number and email input, checks the fields and the
 * consent box, then runs LogonTask to call userMgr.logonServer. The task's result comes back to
 * onLogonResult; on 0 it reports the logon through ServerUiUtils with the caller's callback key
 * and closes. isCallbackDone records that a logon or a decline was reported, so onDestroy sends
 * the cancel only when neither was.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VAccountChecker;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.ActivityLoginBinding;

/**
 * Logs on with a phone number (or an email) and a password. Opened by
 * ServerUiUtils.checkLogonAndDoSomething with extras_login_call_back_key, whose callback runs once
 * the user logs on, declines ("not logged in yet") or leaves.
 */
public class LoginActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    /**
     * Joins the country code and the number in the login name.
     */
    private static final String PHONE_CODE_NUM_LINK = "-";
    private static final String EXTRA_CALLBACK_KEY = "extras_login_call_back_key";
    private static final String EXTRA_NOT_LOGGED_IN_YET = "extras_login_not_logged_in_yet";

    private ActivityLoginBinding binding;
    private String callbackKey;
    private boolean isEmailMode = false;
    private boolean isPasswordVisible = false;
    /**
     * Set just before finish on a logon or a decline, so onDestroy does not also report a cancel.
     */
    private boolean isCallbackDone = false;
    private WaitingDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class already finished the screen in its onCreate, nothing here is set up
        // and binding stays null.
        if (isFinishing()) {
            return;
        }
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // May be null when the extra is missing; it is passed on to ServerUiUtils as it is.
        callbackKey = getIntent().getStringExtra(EXTRA_CALLBACK_KEY);
        boolean allowNotLoggedIn = getIntent().getBooleanExtra(EXTRA_NOT_LOGGED_IN_YET, false);
        // The decline link is shown only when the caller allows leaving without logging on.
        binding.tvNotLoggedInYet.setVisibility(allowNotLoggedIn ? View.VISIBLE : View.GONE);
        binding.includeTitleBack.commonBack.setOnClickListener(this);
        binding.btnLogin.setOnClickListener(this);
        binding.btnLoginRegister.setOnClickListener(this);
        binding.btnForgetPassword.setOnClickListener(this);
        binding.btnPasswordVisible.setOnClickListener(this);
        binding.btnClearPhoneNumber.setOnClickListener(this);
        binding.btnClearEmail.setOnClickListener(this);
        binding.btnClearPassword.setOnClickListener(this);
        binding.tvEmailLogin.setOnClickListener(this);
        binding.tvNotLoggedInYet.setOnClickListener(this);
        binding.tvPrivacyPolicyLogin.setOnClickListener(this);
        // Applies the starting phone-number mode and hides any error text.
        updateLoginMode();
    }

    private void updateLoginMode() {
        binding.rlLoginNumber.setVisibility(isEmailMode ? View.GONE : View.VISIBLE);
        binding.rlLoginEmail.setVisibility(isEmailMode ? View.VISIBLE : View.GONE);
        binding.tvInputError.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back) {
            backAction();
        } else if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.btn_login_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (id == R.id.btn_forget_password) {
            // The request code is not checked in onActivityResult, so any RESULT_OK that comes
            // back counts as a logon.
            startActivityForResult(new Intent(this, ResetPasswordActivity.class), 0);
        } else if (id == R.id.btn_password_visible) {
            isPasswordVisible = !isPasswordVisible;
            binding.etLoginPassword.setTransformationMethod(isPasswordVisible
                    ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Keeps the cursor at the end of the password after the display mode changes.
            binding.etLoginPassword.setSelection(binding.etLoginPassword.getText().length());
            binding.btnPasswordVisible.setImageResource(isPasswordVisible ? R.drawable.ic_password_visible : R.drawable.ic_password_invisible);
        } else if (id == R.id.btn_clear_phone_number) {
            binding.etLoginPhoneNumber.setText("");
        } else if (id == R.id.btn_clear_email) {
            binding.etLoginEmail.setText("");
        } else if (id == R.id.btn_clear_password) {
            binding.etLoginPassword.setText("");
        } else if (id == R.id.tv_email_login) {
            isEmailMode = !isEmailMode;
            updateLoginMode();
        } else if (id == R.id.tv_not_logged_in_yet) {
            // Marked before finish so onDestroy does not send a cancel on top of the decline.
            isCallbackDone = true;
            ServerUiUtils.onNotLoggedInYet(callbackKey);
            finish();
        } else if (id == R.id.tv_privacy_policy_login) {
            binding.cbPrivacyPolicyLogin.toggle();
        }
    }

    /** The reset logs on with the new password: the login ends as after a logon. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Goes through the success path with code 0: the toast, onLogonDo with the callback
            // key, and finish.
            onLogonResult(0);
        }
    }

    private void showInputError(int resId) {
        binding.tvInputError.setText(resId);
        binding.tvInputError.setVisibility(View.VISIBLE);
    }

    private void login() {
        String name;
        if (isEmailMode) {
            // Only emptiness is checked here; the email's format is left to the server.
            name = binding.etLoginEmail.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                showInputError(R.string.account_email_error);
                return;
            }
        } else {
            String number = binding.etLoginPhoneNumber.getText().toString().trim();
            if (StringUtils.isEmpty(number)) {
                showInputError(R.string.login_phone_number_error);
                return;
            }
            // Numbers with a country code are stored as "<code>-<number>", as at registration.
            name = StringUtils.isEmpty(binding.etPhoneCode.getText().toString())
                    ? number : VAccountChecker.getCodeStr(true) + PHONE_CODE_NUM_LINK + number;
        }
        // The password is trimmed too, so "  abc " is sent as "abc".
        String password = binding.etLoginPassword.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            showInputError(R.string.login_password_error);
            return;
        }
        // Consent is checked last, so an empty field is reported before the missing agreement.
        if (!binding.cbPrivacyPolicyLogin.isChecked()) {
            VToast.makeShort(R.string.i_already_read_and_agree_privacy_policy);
            return;
        }
        // Any error from an earlier try is hidden before the request goes out.
        binding.tvInputError.setVisibility(View.GONE);
        User user = new User();
        user.loginName = name;
        user.plainPassword = password;
        user.authType = -1;
        user.language = LanguageUtils.getAppLanStr();
        SystemUtils.asyncTaskExec(new LogonTask(this, user));
    }

    /**
     * Closes the dialog shown in onPreExecute. Code 0 is a logon; any other code, including the -1
     * from onHostResult, shows the failure text and keeps the form for another try.
     */
    private void onLogonResult(int result) {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        VLog.v(TAG, "logon result " + result);
        if (result == 0) {
            VToast.makeShort(R.string.account_logon_ok);
            isCallbackDone = true;
            ServerUiUtils.onLogonDo(callbackKey);
            finish();
        } else {
            showInputError(R.string.account_logon_failed);
        }
    }

    /**
     * Static, so it holds no hidden reference to the screen; it reaches the activity through
     * getT(), which onPreExecute checks for null.
     */
    private static final class LogonTask extends WAysnTask<LoginActivity> {
        private final User user;

        LogonTask(LoginActivity activity, User user) {
            super(activity);
            this.user = user;
        }

        @Override
        protected void onPreExecute() {
            LoginActivity activity = getT();
            if (activity != null) {
                activity.waitingDialog = WaitingDialog.createGeneralDialog(activity, activity.getString(R.string.comm_waiting));
                activity.waitingDialog.show();
            }
        }

        @Override
        protected Object doInBackground(Object... objects) {
            // The server call; whatever it returns is handed to onHostResult.
            return AppLib.getInstance().userMgr.logonServer(user);
        }

        @Override
        protected void onHostResult(Object result) {
            // A result that is not an Integer, null included, becomes -1, which counts as a
            // failure.
            getT().onLogonResult(result instanceof Integer ? (Integer) result : -1);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving by any other way, such as back, tells the caller the logon was cancelled.
        if (!isCallbackDone) {
            ServerUiUtils.onLogonCancel(callbackKey);
        }
        // The dialog is closed so it does not outlive the screen's window.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
