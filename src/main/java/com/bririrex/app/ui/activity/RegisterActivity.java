/*
 * Runs a phone-number sign-up form: fields for country code, number, password and SMS code, plus
 * an email mode hidden at start. Text watchers and focus-loss listeners validate each field. All
 * messages go to one shared error label, with the underline of the field at fault recoloured. The
 * get-code button starts VerifyCodeTask and a 60-tick countdown that keeps the button disabled.
 * Confirm validates all three fields, stores a User in mUser and either checks the code on the
 * server first (when a country code is set) or registers directly. The background tasks reach the
 * activity through getT() and report back in onHostResult on the host, sharing the error flags,
 * the waiting dialog and the countdown timer.
 */
package com.bririrex.app.ui.activity;

import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VAccountChecker;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.span.SpanKtUtils;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends AbsActionbarActivity implements View.OnClickListener {
    public static final int REGISTER = 0x01;
    public static final int RESET_PSW = 0x02;
    /**
     * Countdown start value; the counter decrements before it displays, so the first label shows
     * 59 and the button unlocks on the tick that reaches 0, about 59 seconds after the request.
     */
    private static final int VERIFY_CODE_COUNT = 60;
    /**
     * Separator between the prefix from VAccountChecker.getCodeStr(true) and the local number in
     * user.phoneNo; register() later splits on '-' and sends the second piece for code
     * verification.
     */
    private static final String PHONE_CODE_NUM_LINK = "-";
    private static final String TAG = "RegisterActivity";
    /**
     * SMS inbox read by the cursor loader; with SORT_ORDER the first row is the newest message.
     */
    private static final Uri URI = Uri.parse("content://sms/inbox");
    private static final String[] PROJECTION = new String[] { "_id", "address", "body", "read" };
    private static final String SORT_ORDER = "_id desc";
    /**
     * The same id is passed to initLoader in SmsContentObserver and to destroyLoader in onDestroy,
     * so both refer to one loader.
     */
    private static final int CURSOR_LOADER_ID = 0;

    /**
     * Non-null only while the resend countdown runs; startVerifyCodeTimer checks it to avoid a
     * second timer, and stopVerifyCodeTimer nulls it.
     */
    private VTimer mVerifyCodeCounterTimer;

    private View mPhoneNumberLine;
    private View mPasswordLine;
    private View mVerifyCodeLine;
    private EditText mEtPhoneCode;
    private EditText mEtPhoneNumber;
    private EditText mEtPassword;
    private EditText mEtVerifyCode;
    private ImageView mBtnClearPhoneNumber;
    private ImageView mBtnClearPassword;
    private ImageView mBtnPasswordVisible;
    private TextView mBtnGetVerifyCode;
    private TextView mBtnConfirm;
    /**
     * One label shared by the phone, email, password and code checks; the last setter to run
     * decides its text, which is why each focus-loss handler calls clearError before validating.
     */
    private TextView mTvInputError;
    private TextView tvConfirmTips;
    private ImageView ivClearEmail;
    private EditText etLoginEmail;
    private CheckBox cbPrivacyPolicy;
    private TextView tvPrivacyPolicy;

    /**
     * Each flag mirrors what its setter last showed; clearError reads them to reset only the
     * fields currently flagged.
     */
    private boolean mIsPhoneNumberError;
    private boolean isEmailError; //是否输入错误（邮箱为空、邮箱格式错误等）
    private boolean mIsPasswordError;
    private boolean mIsVerifyCodeError;

    /**
     * Created lazily by showConfirmDialog and nulled by dismissConfirmDialog, so at most one
     * waiting dialog is held at a time.
     */
    private WaitingDialog mWaitingDialog;
    /**
     * Set in register() before the server code check so VerificationCodeTask can hand the same
     * User to registerAndLogin once the code is accepted.
     */
    private User mUser;
    /**
     * Cached by onCreateLoader so a newly created callback hands back the same loader.
     */
    private CursorLoader mCursorLoader;


    /**
     * Validates the number live: an 11-character entry that VAccountChecker rejects shows the
     * error at once, while any other length clears an error shown before, e.g. deleting one digit
     * from a rejected 11-digit number hides the message.
     */
    private final TextWatcher mPhoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonEnable(isInputNoEmpty());

            if (s.length() == 11 && !VAccountChecker.checkIsPhoneNumber(s.toString())) {
                setPhoneNumberError(true);
            } else if (mIsPhoneNumberError){
                setPhoneNumberError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while the field has text; visibility is compared first
            // so it is set only when it changes.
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
     * Only toggles the email clear button; unlike the phone watcher it does no format check while
     * typing, which happens on focus loss through emailValid.
     */
    private final TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonEnable(isInputNoEmpty());
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                if (ivClearEmail.getVisibility() != View.VISIBLE) {
                    ivClearEmail.setVisibility(View.VISIBLE);
                }
            } else {
                if (ivClearEmail.getVisibility() != View.GONE) {
                    ivClearEmail.setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * On leaving the phone field every flagged error is reset before this field is checked, so the
     * shared label ends up showing only this field's problem, if any.
     */
    private final View.OnFocusChangeListener mPhoneNumberFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearError();
                phoneNumberValid();
            }
        }
    };

    private final View.OnFocusChangeListener mEmailFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearError();
                emailValid();
            }
        }
    };

    /**
     * Any edit hides a password error shown earlier; range checks wait for focus loss or
     * register().
     */
    private final TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonEnable(isInputNoEmpty());

            if (mIsPasswordError) {
                setPasswordError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The clear and show/hide buttons appear together with the first character and
            // disappear together when the field is emptied.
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

    private final View.OnFocusChangeListener mPasswordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearError();
                passwordValid();
            }
        }
    };

    /**
     * Editing the code removes a code error, including one raised by a server result of 65539 in
     * the register tasks.
     */
    private final TextWatcher mVerifyCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonEnable(isInputNoEmpty());
            if (mIsVerifyCodeError) {
                setVerifyCodeError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final View.OnFocusChangeListener mVerifyCodeFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearError();
                verifyCodeValid();
            }
        }
    };

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        // initViews must look up the widgets before initListener attaches handlers to them.
        initViews();
        initListener();
    }

    /**
     * Looks up every widget, sets the title and puts the form in phone mode.
     */
    private void initViews() {
        final ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setTitle(getString(R.string.account_regist_title));
        }

        mTvInputError = (TextView) findViewById(R.id.tv_input_error);
        mEtPhoneCode = (EditText) findViewById(R.id.et_phone_code);
        mEtPhoneNumber = (EditText) findViewById(R.id.et_login_phone_number);
        etLoginEmail = (EditText) findViewById(R.id.et_login_email);
        mBtnClearPhoneNumber = (ImageView) findViewById(R.id.btn_clear_phone_number);
        ivClearEmail = (ImageView) findViewById(R.id.btn_clear_email);
        mPhoneNumberLine = findViewById(R.id.phone_number_line);
        mEtPassword = (EditText) findViewById(R.id.et_login_password);
        mBtnClearPassword = (ImageView) findViewById(R.id.btn_clear_password);
        mBtnPasswordVisible = (ImageView) findViewById(R.id.btn_password_visible);
        mPasswordLine = findViewById(R.id.password_line);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = (TextView) findViewById(R.id.btn_get_verify_code);
        mVerifyCodeLine = findViewById(R.id.verify_code_line);
        mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
        tvConfirmTips = (TextView) findViewById(R.id.btn_confirm_tips);
        tvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy_register);
        cbPrivacyPolicy = (CheckBox) findViewById(R.id.cb_privacy_policy_register);

        SpanKtUtils.spanServiceAndPrivacy(this, tvPrivacyPolicy);

        // The tag holds the password visibility state that onClick reads and flips; it must start
        // as a Boolean because onClick unboxes it.
        mBtnPasswordVisible.setTag(Boolean.FALSE);
        //默认使用手机号码
        ViewUtils.fillVisibleOrGone(false, tvConfirmTips, findViewById(R.id.rl_register_email));
        // The email row and its help link are hidden just above while the phone row is shown;
        // initListener still wires the email field's watcher and focus listener.
        ViewUtils.fillVisibleOrGone(true, findViewById(R.id.rl_register_phone));
    }

    /**
     * This activity is the single click listener for every button; onClick dispatches on the view
     * id.
     */
    private void initListener() {
        mBtnClearPhoneNumber.setOnClickListener(this);
        ivClearEmail.setOnClickListener(this);
        mBtnClearPassword.setOnClickListener(this);
        mBtnPasswordVisible.setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        tvConfirmTips.setOnClickListener(this);

        mEtPhoneNumber.addTextChangedListener(mPhoneNumberTextWatcher);
        etLoginEmail.addTextChangedListener(emailTextWatcher);
        etLoginEmail.setOnFocusChangeListener(mEmailFocusListener);
        mEtPhoneNumber.setOnFocusChangeListener(mPhoneNumberFocusListener);
        mEtPassword.addTextChangedListener(mPasswordTextWatcher);
        mEtPassword.setOnFocusChangeListener(mPasswordFocusListener);
        mEtVerifyCode.addTextChangedListener(mVerifyCodeTextWatcher);
        mEtVerifyCode.setOnFocusChangeListener(mVerifyCodeFocusListener);
    }

    /**
     * Takes the country code returned for request code 0 and shows it with a leading '+', e.g. an
     * extra of "44" becomes "+44"; an empty extra clears the field, and null data leaves it
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String phoneCode;

                if (data != null) {
                    phoneCode = data.getStringExtra("key_phone_code");

                    phoneCode = StringUtils.isEmpty(phoneCode) ? "" : "+" + phoneCode;
                    mEtPhoneCode.setText(phoneCode);
                }
            }
        }
    }

    /**
     * Routes every click by view id. Getting a code and confirming need the network: when offline
     * a connect dialog is shown and a connect task started, and on success the same view's click
     * is replayed through a recursive onClick call.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();

        if (!netMgr.isInternetConnected() && (id == R.id.btn_get_verify_code || id == R.id.btn_confirm)) {
            WaitingDialog.createGeneralDialog(this, getString(R.string.comm_con_wait_internet_switch)).show(50);

            netMgr.startInternetConnectTask(new NetworkConnectListener() {
                @Override
                public boolean onPreConn(boolean running, boolean connected) {
                    return false;
                }

                @Override
                public boolean onConnecting() {
                    return true;
                }

                @Override
                public void onConnectResult(boolean connected, boolean failed) {
                    // Replaying the click re-runs the connectivity check, so the request goes
                    // ahead only if netMgr now reports a connection.
                    if (connected) {
                        onClick(v);
                    } else {
                        VToast.makeShort(R.string.svr_network_err);
                    }

                    // The connect dialog is closed whether or not the connection came up.
                    WaitingDialog.dismissGeneralDialog();
                }

                @Override
                public void onException(int exceptionId) {

                }
            });

            return;
        }

        if (id == R.id.btn_clear_phone_number) {
            mEtPhoneNumber.setText("");
        } else if (id == R.id.btn_clear_email) {
            etLoginEmail.setText("");
        } else if (id == R.id.btn_clear_password) {
            mEtPassword.setText("");
        } else if (id == R.id.btn_password_visible) {
            // Flips the stored state, e.g. FALSE becomes true: the text is shown in plain form,
            // the visible icon is set and the tag updated for the next tap.
            boolean isVisible = (boolean) mBtnPasswordVisible.getTag();
            isVisible = !isVisible;
            mEtPassword.setTransformationMethod(isVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            mBtnPasswordVisible.setBackgroundResource(isVisible ? R.drawable.ic_password_visible : R.drawable.ic_password_invisible);
            mBtnPasswordVisible.setTag(isVisible);
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            mEtPassword.setSelection(mEtPassword.getText().length());
        } else if (id == R.id.btn_get_verify_code) {
            // Both server actions require the privacy checkbox; when it is unchecked only a toast
            // is shown and nothing is sent.
            if (cbPrivacyPolicy != null && !cbPrivacyPolicy.isChecked()) {
                VToast.makeLong(getString(R.string.please_read_and_agree_privacy_policy));
                return;
            }
            verifyCode();
        } else if (id == R.id.btn_confirm_tips) {
            RouterHelper.emailHelp(this);
        } else if (id == R.id.btn_confirm) {
            if (!cbPrivacyPolicy.isChecked()) {
                VToast.makeLong(getString(R.string.please_read_and_agree_privacy_policy));
                return;
            }
            register();
        }
    }


    /**
     * Closes the keyboard and waiting dialog, removes the four text watchers, cancels the
     * countdown (which also resets the button) and destroys the SMS loader.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideSoftInput();

        dismissConfirmDialog();

        mEtPhoneNumber.removeTextChangedListener(mPhoneNumberTextWatcher);
        etLoginEmail.removeTextChangedListener(emailTextWatcher);
        mEtPassword.removeTextChangedListener(mPasswordTextWatcher);
        mEtVerifyCode.removeTextChangedListener(mVerifyCodeTextWatcher);
        stopVerifyCodeTimer();
        getLoaderManager().destroyLoader(CURSOR_LOADER_ID);
    }

    /**
     * Touches that reach the activity, not consumed by a child view, hide the keyboard when a view
     * has focus; the event still goes to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateButtonEnable(boolean isInputNoEmpty) {
    }

    //输入框为空判断
    private boolean isInputNoEmpty() {
        // True only when phone, password and code are all non-blank after trimming; the email
        // field is not considered. A phone of three spaces trims to "" and yields false.
        String phoneNumber = mEtPhoneNumber.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String verifyCode = mEtVerifyCode.getText().toString().trim();

        return !(phoneNumber.length() == 0 || password.length() == 0 || verifyCode.length() == 0);
    }

    /**
     * The flag is set first so every failure return leaves it true; setPhoneNumberError then shows
     * the default message.
     */
    private boolean phoneNumberValid() {
        String phoneNumber = mEtPhoneNumber.getText().toString().trim();
        mIsPhoneNumberError = true;

        // Below 11 characters fails, exactly 11 is checked by VAccountChecker, and longer input
        // passes without that check, e.g. 12 digits returns true.
        if (StringUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
            setPhoneNumberError(true);
            return false;
        } else if (phoneNumber.length() == 11 && !VAccountChecker.checkIsPhoneNumber(phoneNumber)) {
            setPhoneNumberError(true);
            return false;
        }

        mIsPhoneNumberError = false;
        return true;
    }

    /**
     * Does nothing if a dialog is already held, so register() and RegisterTask.onPreExecute can
     * both call it without stacking dialogs.
     */
    private void showConfirmDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_waiting));
            mWaitingDialog.show(60);
        }
    }

    private void dismissConfirmDialog() {
        // The reference is nulled whether or not the dialog is still showing, so a later
        // showConfirmDialog creates a new one.
        if (mWaitingDialog != null) {
            if (mWaitingDialog.isShowing()) {
                mWaitingDialog.dismiss();
            }
            mWaitingDialog = null;
        }
    }

    //手机号错误提示
    private void setPhoneNumberError(boolean isError) {
        setPhoneNumberError(isError, getString(R.string.login_phone_number_error));
    }

    //邮箱
    private void setEmailError(boolean isError){
        // Email errors go through the phone-number setter, so they recolour the phone underline,
        // set the phone flag and use the shared label.
        setPhoneNumberError(isError, getString(R.string.account_email_error));
    }

    /**
     * Used with several messages: the default invalid-number text, the email error, and server
     * results for an existing account or a code already sent. Hiding uses INVISIBLE so the label
     * keeps its space and the layout does not shift.
     */
    private void setPhoneNumberError(boolean isError, String errorMessage) {
        if (isError) {
            mIsPhoneNumberError = true;

            mPhoneNumberLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e60a14));
            mTvInputError.setText(errorMessage);
            mTvInputError.setVisibility(View.VISIBLE);
        } else {
            mIsPhoneNumberError = false;

            mPhoneNumberLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e2e2e2));
            mTvInputError.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same flag pattern as phoneNumberValid, with StringUtils.simpleCheckEmail on the trimmed text
     * as the only test.
     */
    private boolean emailValid() {
        String phoneNumber = etLoginEmail.getText().toString().trim();
        isEmailError = true;

        if (!StringUtils.simpleCheckEmail(phoneNumber)) {
            setEmailError(true);
            return false;
        }

        isEmailError = false;
        return true;
    }

    private boolean passwordValid() {
        String password = mEtPassword.getText().toString().trim();
        mIsPasswordError = true;

        // Trimmed lengths 6 to 16 inclusive pass: "abc12" (5) fails, "abc123" (6) passes, 17
        // characters fail.
        if (StringUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
            setPasswordError(true);
            return false;
        }
        mIsPasswordError = false;
        return true;
    }

    private void setPasswordError(boolean isError) {
        if (isError) {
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

    //验证码输入检查
    private boolean verifyCodeValid() {
        // Only an exact trimmed length of 6 passes, e.g. "12345" fails; the characters themselves
        // are not checked.
        String verifyCode = mEtVerifyCode.getText().toString().trim();
        mIsVerifyCodeError = true;

        if (StringUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            setVerifyCodeError(true);
            return false;
        }

        mIsVerifyCodeError = false;
        return true;
    }

    private void setVerifyCodeError(boolean isError) {
        if (isError) {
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
     * Asks the input method to close the keyboard for the window of each of the three main fields.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtPhoneNumber.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEtPassword.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEtVerifyCode.getWindowToken(), 0);
    }

    /**
     * Resets only flagged fields; because the email reset goes through the phone setter, it also
     * resets the phone underline and flag.
     */
    private void clearError() {
        if (mIsPhoneNumberError) {
            setPhoneNumberError(false);
        }
        if(isEmailError) {
            setEmailError(false);
        }
        if (mIsPasswordError) {
            setPasswordError(false);
        }
        if (mIsVerifyCodeError) {
            setVerifyCodeError(false);
        }
    }

    /**
     * Schedules the first tick at once and then one every 1000 ms; the null check keeps a second
     * request from starting another timer while one runs.
     */
    private void startVerifyCodeTimer() {
        if (mVerifyCodeCounterTimer == null) {
            mVerifyCodeCounterTimer = new VTimer("verify_code_counter_timer");
            mVerifyCodeCounterTimer.schedule(new VerifyCodeCounterTask(this), 0L, 1000L);
        }
    }

    /**
     * Cancels the countdown and re-enables the button with the resend label; the button is reset
     * only if a timer existed.
     */
    private void stopVerifyCodeTimer() {
        if (mVerifyCodeCounterTimer != null) {
            mVerifyCodeCounterTimer.cancel();
            mVerifyCodeCounterTimer = null;

            mBtnGetVerifyCode.setClickable(true);
            mBtnGetVerifyCode.setEnabled(true);
            mBtnGetVerifyCode.setTextColor(ContextCompat.getColor(this, R.color.black_full));
            mBtnGetVerifyCode.setText(getString(R.string.resend));
        }
    }

    //====================注册=====================
    private void register() {
        // Checks run in phone, password, code order and stop at the first failure, so only that
        // field's error is shown.
        hideSoftInput();

        if (!phoneNumberValid() || !passwordValid() || !verifyCodeValid()) {
            return;
        }
        String verificationCode = mEtVerifyCode.getText().toString().trim();
        // With a country code in the field the number becomes prefix, '-', local number, e.g.
        // prefix P and 5551234 give "P-5551234"; with no country code it is just the local number.
        String vcode = !StringUtils.isEmpty(mEtPhoneCode.getText().toString()) ? VAccountChecker.getCodeStr(true) + PHONE_CODE_NUM_LINK : "";
        User user = new User();
        user.phoneNo = vcode + mEtPhoneNumber.getText().toString().trim();
        user.loginName = user.phoneNo;
        user.nickName = user.phoneNo;
        user.email = "";
        // Stored trimmed, matching what passwordValid measured.
        user.plainPassword = mEtPassword.getText().toString().trim();
        user.language = LanguageUtils.getAppLanStr();
        user.vcode = verificationCode;
        //保存用户信息
        mUser = user;
        // The dialog covers the server code check; VerificationCodeTask dismisses it and
        // RegisterTask shows a new one.
        showConfirmDialog();
        // With a country code, split("-")[1] sends only the part after the first '-', "5551234" in
        // the example above, and registration waits for VerificationCodeTask; without one,
        // registration starts directly.
        if (!StringUtils.isEmpty(mEtPhoneCode.getText().toString())) {
            verificationCode(user.phoneNo.split("-")[1], user.vcode);
        } else {
            registerAndLogin(mUser);
        }
    }

    private void registerAndLogin(final User user) {
        SystemUtils.asyncTaskExec(new RegisterTask(this, user));
    }

    //邮箱注册
    private void registerAndLoginEmail(final User user) {
        SystemUtils.asyncTaskExec(new RegisterEmailTask(this, user));
    }

    /**
     * Static, so it reaches the activity only through getT(); runs registration and then login off
     * the UI thread.
     */
    private static final class RegisterTask extends WAysnTask<RegisterActivity> {
        private User user;

        RegisterTask(RegisterActivity t, User user) {
            super(t);
            this.user = user;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // Login runs only after a zero registration result, so the first non-zero code is what
            // gets returned.
            int result = AppLib.getInstance().userMgr.registerUser(user);
            if (result == 0) {
                result = AppLib.getInstance().userMgr.logonServer(user);
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getT() != null) {
                getT().showConfirmDialog();
            }
        }

        @Override
        protected void onHostResult(Object result) {
            // Dismisses the dialog, then: 0 toasts success and closes the screen, 65537 puts the
            // number-exists message under the phone field, 65539 flags the code field, any other
            // code toasts a failure, and a null or non-Integer result just returns.
            RegisterActivity mj = getT();
            mj.dismissConfirmDialog();

            if (result == null || !(result instanceof Integer)) {
                return;
            }

            if (((Integer) result).intValue() == 0) {
                VToast.makeShort(R.string.account_logon_ok);
                mj.finish();
            } else if (65537 == (Integer) result) {
                mj.setPhoneNumberError(true, mj.getString(R.string.login_phone_number_exist));
            } else if (65539 == (Integer) result) {
                mj.setVerifyCodeError(true);
            } else {
                VToast.makeLong(R.string.account_regist_failed);
            }
        }
    }

    //==========邮箱注册==========-
    private final class RegisterEmailTask extends WAysnTask<RegisterActivity> {
        /**
         * Inner class, so on success it opens LoginActivity through the enclosing
         * RegisterActivity.this; registration goes through registerUserByEmail with null as the
         * second argument.
         */
        private User user;

        RegisterEmailTask(RegisterActivity t, User user) {
            super(t);
            this.user = user;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return AppLib.getInstance().userMgr.registerUserByEmail(user, null);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getT() != null) {
                getT().showConfirmDialog();
            }
        }

        @Override
        protected void onHostResult(Object result) {
            RegisterActivity mj = getT();
            mj.dismissConfirmDialog();

            if (result == null || !(result instanceof Integer)) {
                return;
            }

            if (((Integer) result).intValue() == 0) {
                // CLEAR_TOP brings an existing LoginActivity in the task to the front and removes
                // activities above it before this screen finishes.
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                RegisterActivity.this.startActivity(intent);
                RegisterActivity.this.finish();
            } else if (65537 == (Integer) result) {
                mj.setPhoneNumberError(true, mj.getString(R.string.login_email_exist));
            } else if (65539 == (Integer) result) {
                mj.setVerifyCodeError(true);
            } else {
                VToast.makeLong(R.string.account_regist_failed);
            }
        }
    }

    //==================获取验证码==================
    private void verifyCode() {
        // Only a valid number greys out and disables the button; it stays disabled until
        // stopVerifyCodeTimer runs.
        if (phoneNumberValid()) {
            mBtnGetVerifyCode.setClickable(false);
            mBtnGetVerifyCode.setEnabled(false);
            mBtnGetVerifyCode.setTextColor(ContextCompat.getColor(this, R.color.color_afafaf));

            SystemUtils.asyncTaskExec(new VerifyCodeTask(this));
        }
    }

    /**
     * onPreExecute runs on the UI thread, starting the countdown and capturing the country code
     * and number there, so doInBackground only uses those captured strings.
     */
    private static final class VerifyCodeTask extends WAysnTask<RegisterActivity> {
        private String phoneCode;
        private String phoneNumber;

        VerifyCodeTask(RegisterActivity t) {
            super(t);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // A non-empty country code selects getRegisterVercode with 1 as the second argument;
            // otherwise requestVertifyCode is used.
            if (!StringUtils.isEmpty(phoneCode)) {
                return AppLib.getInstance().userMgr.getRegisterVercode(phoneNumber, 1);
            } else {
                return AppLib.getInstance().userMgr.requestVertifyCode(phoneNumber);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RegisterActivity mj = getT();

            if (mj != null) {
                mj.startVerifyCodeTimer();
                phoneCode = VAccountChecker.getCodeStr(false);
                phoneNumber = mj.mEtPhoneNumber.getText().toString().trim();
            }
        }

        @Override
        protected void onHostResult(Object result) {
            RegisterActivity mj = getT();

            if (result == null || !(result instanceof Integer)) {
                return;
            }
            int ret = ((Integer) result).intValue();
            // 65537 and 65555 put messages under the phone field but leave the countdown running;
            // any other non-zero result stops it so the button can be pressed again, and 0 lets it
            // continue.
            if (65537 == ret) {
                getT().setPhoneNumberError(true, getT().getString(R.string.login_phone_number_exist));
            } else if (65555 == ret) {
                getT().setPhoneNumberError(true, getT().getString(R.string.account_err_has_code));
            } else if (ret != 0) {
                mj.stopVerifyCodeTimer();
                VToast.makeLong(R.string.account_vcode_falied);
            }
        }
    }

    /**
     * Each timer tick posts to the UI thread before touching count or the button, so count is only
     * changed there.
     */
    private static final class VerifyCodeCounterTask extends WeakTimerTask<RegisterActivity> {
        private int count = VERIFY_CODE_COUNT;

        VerifyCodeCounterTask(final RegisterActivity t) {
            super(t);
        }

        @Override
        protected void onHostTick(final RegisterActivity t) {
            t.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Decrement comes before display: the first tick shows 59, and the tick that
                    // reaches 0 stops the timer and restores the button.
                    count--;

                    if (count > 0) {
                        t.mBtnGetVerifyCode.setText(MessageFormat.format(t.getString(R.string.verify_code_resend), count));
                    } else {
                        t.stopVerifyCodeTimer();
                    }
                }
            });
        }
    }

    /**
     * Mirrors the phone code request for an email address: captures the email and starts the
     * countdown in onPreExecute, and requests an email code with 1 as the second argument.
     */
    private static final class VerifyEmailCodeTask extends WAysnTask<RegisterActivity> {
        private String email;

        protected VerifyEmailCodeTask() {
            super(null);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return AppLib.getInstance().userMgr.requestEmailVertifyCode(email, 1);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RegisterActivity mj = getT();

            if (mj != null) {
                mj.startVerifyCodeTimer();
                email = mj.etLoginEmail.getText().toString().trim();
            }
        }

        @Override
        protected void onHostResult(Object result) {
            RegisterActivity mj = getT();

            if (result == null || !(result instanceof Integer)) {
                return;
            }

            // A non-zero result stops the countdown and shows the code-failure toast; 0 lets it
            // run.
            if (((Integer) result).intValue() != 0) {
                mj.stopVerifyCodeTimer();
                VToast.makeLong(R.string.account_vcode_falied);
            }
        }
    }

    //=================验证验证码=======================
    public void verificationCode(String phoneNum, String vcode) {
        // Called from register(); the code check runs off the UI thread.
        SystemUtils.asyncTaskExec(new VerificationCodeTask(this, phoneNum, vcode));
    }

    /**
     * Inner class, so it calls the activity's stopVerifyCodeTimer and registerAndLogin directly
     * and reads mUser, which register() set.
     */
    public class VerificationCodeTask extends WAysnTask<RegisterActivity> {
        public String phoneNum;
        public String vcode;

        public VerificationCodeTask(RegisterActivity t, String phoneNum, String vcode) {
            super(t);
            this.phoneNum = phoneNum;
            this.vcode = vcode;
        }

        @Override
        protected Integer doInBackground(Object[] params) {
            return AppLib.getInstance().userMgr.verificationCode(phoneNum, vcode);
        }

        @Override
        protected void onHostResult(Object result) {
            // Dismissing first is why RegisterTask.onPreExecute creates a fresh dialog:
            // dismissConfirmDialog has nulled the reference.
            getT().dismissConfirmDialog();

            // Only an Integer 0 counts as accepted: the countdown stops and registration begins.
            // Null, another type or a non-zero value shows a toast and leaves the countdown as is.
            if (result instanceof Integer && (Integer) result == 0) {
                stopVerifyCodeTimer();
                registerAndLogin(mUser);
            } else {
                VToast.makeLong(getString(R.string.account_vcode_noblank));
            }
        }
    }

    /**
     * With a null handler, onChange is delivered directly on the thread that dispatches the change
     * rather than through the main looper.
     */
    private final class SmsContentObserver extends ContentObserver {
        RegisterActivity activity;

        protected SmsContentObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // initLoader reuses an existing loader with this id and only swaps in the new
            // callbacks.
            activity.getLoaderManager().initLoader(CURSOR_LOADER_ID, null, activity.new LoaderCallback());
        }
    }

    private final class LoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {
        /**
         * Scans runs of digits and dots and keeps the last one of exactly four characters, e.g.
         * "code 1234 ref 98765 at 10.5" gives matches "1234", "98765" and "10.5", and "10.5" wins
         * as the last four-character run; an empty body or no such run gives "".
         */
        private String getDynamicPassword(String body) {
            if (StringUtils.isEmpty(body)) {
                return "";
            }

            String dynamicPassword = "";
            String regPhone = "[0-9\\.]+";
            Pattern pattern = Pattern.compile(regPhone);
            Matcher matcher = pattern.matcher(body);
            while (matcher.find()) {
                if (matcher.group().length() == 4) {
                    dynamicPassword = matcher.group();
                }
            }

            return dynamicPassword;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Built once and reused; it reads the PROJECTION columns of the inbox, newest first.
            if (mCursorLoader == null) {
                mCursorLoader = new CursorLoader(RegisterActivity.this, URI, PROJECTION, null, null, SORT_ORDER);
            }

            return mCursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A missing or empty cursor leaves the code field untouched.
            if ((null == data) || (data.getCount() <= 0))
                return;
            else {
                ContentValues mContentValues = new ContentValues();
                mContentValues.put("read", "1");
                // The cursor starts before the first row, so one moveToNext lands on the newest
                // message given the descending _id order.
                data.moveToNext();
                String body = data.getString(data.getColumnIndex("body"));
                String dynamicPassword = getDynamicPassword(body);
                VLog.v(TAG, "sms received");

                // Only a found code is written; the field is then focused with the cursor at its
                // end.
                if (StringUtils.isEmpty(dynamicPassword)) {
                    return;
                }
                mEtVerifyCode.setText(dynamicPassword);
                mEtVerifyCode.setFocusable(true);
                mEtVerifyCode.setFocusableInTouchMode(true);
                mEtVerifyCode.requestFocus();
                // If the field holds fewer characters than the code, setSelection throws, and
                // focus is cleared instead of placing the cursor.
                try {
                    mEtVerifyCode.setSelection(dynamicPassword.length());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    mEtVerifyCode.clearFocus();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
