/*
 * Runs an email registration screen: it collects an email and a password, enables the confirm
 * button only while both trimmed fields are non-empty and the policy box is checked, validates
 * each field when it loses focus and again on submit, then registers in the background and goes to
 * the login screen on success. Each field has an error flag, and all of them drive a single shared
 * error TextView. The static PolicyMgr.isUserClickAuthor flag is reset on create and later set by
 * the checkbox task or by an activity result. The views must be bound before data and listeners
 * are set up, and onDestroy detaches the text watchers.
 */
package com.bririrex.app.ui.activity;

import android.content.CursorLoader;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.policy.bs.PolicyMgr;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.span.SpanKtUtils;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

/**
 * 注册界面
 */
public class RegisterEmailActivity extends AbsActionbarActivity implements View.OnClickListener {

    private static final String TAG = "RegisterEmailActivity";

    private ImageView mBtnClearPhoneNumber, mBtnClearPassword, mBtnPasswordVisible;
    private EditText mEtPhoneNumber, mEtPassword;
    private View mPhoneNumberLine, mPasswordLine, mVerifyCodeLine;
    private TextView mTvInputError;
    private TextView mBtnConfirm, acceptPolicyTv;
    /**
     * Holds the last User built by register(), which is the one handed to the registration task.
     */
    private User mUser;
    private WaitingDialog mWaitingDialog; // 注册中的等待对话框

    private CheckBox policyCb;
    /**
     * Read from the "beta_code" intent extra and passed unchanged to registerUserByEmail; it is
     * null when the extra is absent.
     */
    private String betaCode;

    /**
     * Each flag is true while its field's error is shown, and clearError resets only the fields
     * whose flag is set.
     */
    private boolean mIsPhoneNumberError;
    private boolean mIsPasswordError;
    private boolean mIsVerifyCodeError;


    /**
     * initViews must run first because initData and initListener dereference the views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email);
        betaCode = getIntent().getStringExtra("beta_code");

        initViews();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the keyboard and the waiting dialog, then detaches the watchers so typing
        // callbacks stop reaching this activity.
        hideSoftInput();
        dismissConfirmDialog();

        mEtPhoneNumber.removeTextChangedListener(mPhoneNumberTextWatcher);
        mEtPassword.removeTextChangedListener(mPasswordTextWatcher);

        getLoaderManager().destroyLoader(CURSOR_LOADER_ID);
    }

    private void dismissConfirmDialog() {
        // The reference is cleared whether or not the dialog is still showing, so a later
        // showConfirmDialog creates a new one.
        if (mWaitingDialog != null) {
            if (mWaitingDialog.isShowing()) {
                mWaitingDialog.dismiss();
            }
            mWaitingDialog = null;
        }
    }

    /**
     * init views
     */
    private void initViews() {
        // init action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.account_regist_title));
        }

        mTvInputError = (TextView) findViewById(R.id.tv_input_error);
        mEtPhoneNumber = (EditText) findViewById(R.id.et_login_phone_number);
        mBtnClearPhoneNumber = (ImageView) findViewById(R.id.btn_clear_phone_number);
        mPhoneNumberLine = findViewById(R.id.phone_number_line);

        mEtPassword = (EditText) findViewById(R.id.et_login_password);
        mBtnClearPassword = (ImageView) findViewById(R.id.btn_clear_password);
        mBtnPasswordVisible = (ImageView) findViewById(R.id.btn_password_visible);
        mPasswordLine = findViewById(R.id.password_line);

        mVerifyCodeLine = findViewById(R.id.verify_code_line);
        mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
        policyCb = findViewById(R.id.checkbox_policy);
        acceptPolicyTv = findViewById(R.id.tv_policy);
        SpanKtUtils.spanServiceAndPrivacy(this, acceptPolicyTv);
        // The tag must start as a Boolean because onClick unboxes it with a cast, and a null tag
        // would throw a NullPointerException there.
        mBtnPasswordVisible.setTag(false);
    }

    private void initData() {
        mEtPhoneNumber.setHint(R.string.account_logon_email_hint);
        // Resets the shared static agreement flag, so each visit counts as not agreed until the
        // checkbox task or onActivityResult sets it.
        PolicyMgr.isUserClickAuthor = false;
    }

    private void initListener() {
        mBtnClearPhoneNumber.setOnClickListener(this);
        mBtnClearPassword.setOnClickListener(this);
        mBtnPasswordVisible.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        // 更新注册按钮状态
        mBtnConfirm.setClickable(false);

        mEtPhoneNumber.addTextChangedListener(mPhoneNumberTextWatcher);
        mEtPhoneNumber.setOnFocusChangeListener(mPhoneNumberFocusListener);
        mEtPassword.addTextChangedListener(mPasswordTextWatcher);
        mEtPassword.setOnFocusChangeListener(mPasswordFocusListener);
        // isInputNoEmpty reads the checkbox, so each toggle re-evaluates the button. When checked,
        // a VTask is built whose background step queries the policy through userMgr and whose post
        // step sets the agreement flag true. Unchecking leaves the flag as it is.
        policyCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 更新注册按钮状态
            updateButtonEnable(isInputNoEmpty());
            if (isChecked) {
                // 查询政策，完成后标记用户已同意
                new VTask<Object, Integer>() {
                    @Override
                    protected Integer doBackground(Object params) {
                        return AppLib.getInstance().userMgr.queryPolicy();
                    }

                    @Override
                    protected void doPost(Integer result) {
                        PolicyMgr.isUserClickAuthor = true;
                    }
                };
            }
        });
    }

    /**
     * Setting the checkbox fires the listener above whenever the state actually changes, which
     * also refreshes the confirm button.
     */
    private void updatePolicyView(boolean isUserClickAuthor) {
        if (isUserClickAuthor){
            policyCb.setChecked(true);
        }else{
            policyCb.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_clear_phone_number) {
            mEtPhoneNumber.setText("");
        } else if (i == R.id.btn_clear_password) {
            mEtPassword.setText("");
        } else if (i == R.id.btn_password_visible) {
            // The tag holds whether the password is currently shown. For example, with tag false
            // the field gets HideReturnsTransformationMethod (plain text), the visible icon, and
            // tag true. With tag true it gets PasswordTransformationMethod (masked), the invisible
            // icon, and tag false.
            boolean currState = (boolean) mBtnPasswordVisible.getTag();
            boolean nextState = !currState;
            TransformationMethod method = currState
                    ? PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance();
            mEtPassword.setTransformationMethod(method);
            mBtnPasswordVisible.setBackgroundResource(currState
                    ? R.drawable.ic_password_invisible
                    : R.drawable.ic_password_visible);
            mBtnPasswordVisible.setTag(nextState);
            // Puts the cursor back at the end of the text after the transformation changes.
            mEtPassword.setSelection(mEtPassword.getText().length());
        } else if (i == R.id.btn_confirm) {
            register();
        }
    }

    /**
     * Show Dialog
     */
    private void showConfirmDialog() {
        // A dialog is created only when none is held, so calling this from register() and again
        // from the task's onPreExecute still shows one dialog.
        if (mWaitingDialog == null) {
            mWaitingDialog = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_waiting));
            mWaitingDialog.show(60);
        }
    }

    /**
     * 同意协议
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data for this result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the result for request code 29. With no data the current flag is kept, but the
        // checkbox is still synced to it.
        if (requestCode == 29) {
            if (data != null) {
                PolicyMgr.isUserClickAuthor = data.getBooleanExtra("policy_author_resutl", false);
            }
            updatePolicyView(PolicyMgr.isUserClickAuthor);
        }
    }

    /**
     * Styling and clickability change only when the button is fully in the opposite state: it is
     * enabled only when both unclickable and disabled, and disabled only when both clickable and
     * enabled. A mixed state is left untouched.
     */
    private void updateButtonEnable(boolean enable) {
        if (enable) {
            if (!mBtnConfirm.isClickable() && !mBtnConfirm.isEnabled()) {
                mBtnConfirm.setTextColor(getResources().getColorStateList(R.color.textcolor_sel_comm_btn));
                mBtnConfirm.setBackgroundResource(R.drawable.login_button_selector);
                mBtnConfirm.setClickable(true);
                mBtnConfirm.setEnabled(true);
            }
        } else {
            if (mBtnConfirm.isClickable() && mBtnConfirm.isEnabled()) {
                mBtnConfirm.setTextColor(ContextCompat.getColor(this, R.color.color_afafaf));
                mBtnConfirm.setBackgroundResource(R.drawable.login_button_unable);
                mBtnConfirm.setClickable(false);
                mBtnConfirm.setEnabled(false);
            }
        }
    }

    /**
     * Uses the window token of each field so the keyboard closes whichever field owns it.
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEtPhoneNumber.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(mEtPassword.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles touches that no child view consumed, so tapping empty space closes the keyboard
        // while a field has focus.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * True only when both trimmed entries are non-empty and the policy box is checked. For
     * example, a password of three spaces trims to length 0 and gives false.
     */
    private boolean isInputNoEmpty() {
        String email = mEtPhoneNumber.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        return !(email.length() == 0 || password.length() == 0) && policyCb.isChecked();
    }


    /**
     * Checks the trimmed entry with StringUtils.simpleCheckEmail. The flag is set true first and
     * cleared only on a pass, so a failure leaves it set for clearError.
     */
    private boolean phoneNumberValid() {
        String email = mEtPhoneNumber.getText().toString().trim();
        mIsPhoneNumberError = true;
        if (!StringUtils.simpleCheckEmail(email)) {
            setPhoneNumberError(true, getString(R.string.account_email_error));
            return false;
        }
        mIsPhoneNumberError = false;
        return true;
    }

    private boolean passwordValid() {
        String password = mEtPassword.getText().toString().trim();
        mIsPasswordError = true;
        // The trimmed length must be within 6 to 16 inclusive. For example, "abc12" (5 characters)
        // fails, 16 characters pass and 17 fail.
        if (StringUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
            setPasswordError(true);
            return false;
        }
        mIsPasswordError = false;
        return true;
    }

    /**
     * The three setters share mTvInputError, so the last error shown supplies the message.
     * Clearing uses INVISIBLE, which keeps the row's space in the layout.
     */
    private void setPhoneNumberError(boolean enable, String desc) {
        if (enable) {
            mIsPhoneNumberError = true;
            mPhoneNumberLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e60a14));
            mTvInputError.setText(desc);
            mTvInputError.setVisibility(View.VISIBLE);
        } else {
            mIsPhoneNumberError = false;
            mPhoneNumberLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e2e2e2));
            mTvInputError.setVisibility(View.INVISIBLE);
        }
    }

    private void setPasswordError(boolean enable) {
        if (enable) {
            mIsPasswordError = true;
            mPasswordLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e60a14));
            mTvInputError.setText(getString(R.string.login_password_error));
            mTvInputError.setVisibility(View.VISIBLE);
        } else {
            mIsPasswordError = false;
            mPasswordLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e2e2e2));
            mTvInputError.setVisibility(View.INVISIBLE);
        }
    }

    private void setVerifyCodeError(boolean enable) {
        if (enable) {
            mIsVerifyCodeError = true;
            mVerifyCodeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e60a14));
            mTvInputError.setText(getString(R.string.login_verify_code_error));
            mTvInputError.setVisibility(View.VISIBLE);
        } else {
            mIsVerifyCodeError = false;
            mVerifyCodeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e2e2e2));
            mTvInputError.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resetting any flagged field hides the shared message, so only errors that are shown get
     * reset.
     */
    private void clearError() {
        if (mIsPhoneNumberError) {
            setPhoneNumberError(false, null);
        }
        if (mIsPasswordError) {
            setPasswordError(false);
        }
        if (mIsVerifyCodeError) {
            setVerifyCodeError(false);
        }
    }

    private final TextWatcher mPhoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Runs on every edit so the button tracks the field contents as they change.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 更新注册按钮状态
            updateButtonEnable(isInputNoEmpty());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is shown only while the field has text; the visibility checks avoid
            // redundant setVisibility calls.
            if (s.length() > 0) {
                if (mBtnClearPhoneNumber.getVisibility() != View.VISIBLE) {
                    mBtnClearPhoneNumber.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBtnClearPhoneNumber.getVisibility() != View.GONE) {
                    mBtnClearPhoneNumber.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * On focus loss, every shown error is cleared and then only this field is validated, so the
     * message shown belongs to the field just left.
     */
    private final View.OnFocusChangeListener mPhoneNumberFocusListener
            = (v, hasFocus) -> {
        if (!hasFocus) {
            clearError();
            phoneNumberValid();
        }
    };

    private final TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 更新注册按钮状态
            updateButtonEnable(isInputNoEmpty());

            // Typing in the password hides its error at once, while an email error stays until
            // that field loses focus again.
            if (mIsPasswordError) {
                setPasswordError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                if (mBtnClearPassword.getVisibility() != View.VISIBLE) {
                    mBtnClearPassword.setVisibility(View.VISIBLE);
                }
                if (mBtnPasswordVisible.getVisibility() != View.VISIBLE) {
                    mBtnPasswordVisible.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBtnClearPassword.getVisibility() != View.GONE) {
                    mBtnClearPassword.setVisibility(View.GONE);
                }
                if (mBtnPasswordVisible.getVisibility() != View.GONE) {
                    mBtnPasswordVisible.setVisibility(View.GONE);
                }
            }
        }
    };

    private final View.OnFocusChangeListener mPasswordFocusListener
            = (v, hasFocus) -> {
        if (!hasFocus) {
            clearError();
            passwordValid();
        }
    };

    private final TextWatcher mVerifyCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 更新注册按钮状态
            updateButtonEnable(isInputNoEmpty());

            if (mIsVerifyCodeError) {
                setVerifyCodeError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Validation runs on submit as well as on focus loss, since the button can be pressed without
     * either field having lost focus.
     */
    private void register() {
        hideSoftInput();

        // Because of short-circuit evaluation, an invalid email stops the check before the
        // password is validated, so only the email error shows.
        if (phoneNumberValid() && passwordValid()) {
            User user = new User();
            user.phoneNo = "";
            // The trimmed entry becomes both loginName and nickName, while phoneNo and email are
            // set to empty strings.
            user.loginName = user.nickName = mEtPhoneNumber.getText().toString().trim();
            user.email = "";
            user.plainPassword = mEtPassword.getText().toString().trim();

            user.language = LanguageUtils.getAppLanStr();
            mUser = user;
            // The dialog is shown before the task starts and is dismissed in onHostResult.
            showConfirmDialog();
            registerAndLogin(mUser);
        }
    }

    private void registerAndLogin(User user) {
        SystemUtils.asyncTaskExec(new RegisterTask(this, user));
    }


    //注册任务
    private final class RegisterTask extends WAysnTask<RegisterEmailActivity> {
        /**
         * Keeps its own reference to the submitted User for the background call.
         */
        private final User user;

        RegisterTask(RegisterEmailActivity context, User user) {
            super(context);
            this.user = user;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // The integer result code is handed to onHostResult on completion.
            return AppLib.getInstance().userMgr.registerUserByEmail(user, betaCode);
        }

        @Override
        protected void onHostResult(Object result) {
            // getT() returns the hosting activity, whose dialog is dismissed before any result is
            // handled.
            RegisterEmailActivity context = getT();
            context.dismissConfirmDialog();
            if (result != null && result instanceof Integer) {
                Integer resCode = (Integer) result;
                // A code of 0 shows the activation toast and opens login. 65537 marks the email
                // field with the email-exists message, 65539 marks the verify-code line, and any
                // other code shows a generic failure toast. A null or non-Integer result only
                // dismisses the dialog.
                if (resCode == 0) {
                    VToast.makeLong(R.string.account_email_to_active);
                    Intent intent = new Intent(RegisterEmailActivity.this, LoginActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing LoginActivity in the task and
                    // removes the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    RegisterEmailActivity.this.startActivity(intent);
                    RegisterEmailActivity.this.finish();
                } else if (65537 == resCode) {
                    context.setPhoneNumberError(true, context.getString(R.string.login_email_exist));
                } else if (65539 == resCode) {
                    context.setVerifyCodeError(true);
                } else {
                    VToast.makeLong(R.string.account_regist_failed);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Guards against the host being unavailable when the task starts.
            if (getT() != null) {
                getT().showConfirmDialog();
            }
        }
    }

    /*------------------------------------内容监听------------------------------------*/

    private static final int CURSOR_LOADER_ID = 0;

    // Content provider for SMS
    private static final Uri URI = Uri.parse("content://sms/inbox");
    // Column to use for sort order on cursor
    private static final String SORT_ORDER = Telephony.Sms._ID + " desc";
    // Projection for query to content provider
    private static final String[] PROJECTION = {
            Telephony.Sms._ID,
            Telephony.Sms.ADDRESS,
            Telephony.Sms.BODY,
            Telephony.Sms.READ
    };
    // Loader for async queries to content provider
    private CursorLoader mCursorLoader;

}
