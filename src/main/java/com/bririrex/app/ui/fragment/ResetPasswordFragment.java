/*
 * Runs a two-step password reset by phone. The host activity must implement
 * OnResetPasswordStepListener. In step one the user enters a phone number and a six-character
 * code. VerifyCodeTask requests the code while VerifyCodeCounterTask counts down on the resend
 * button. The entered code is then either checked on the server by VerificationCodeTask or passed
 * straight to the host through onStep. A bundle given to setParameters selects step two, which
 * carries the phone code, number and code forward; there two matching passwords are checked and
 * ResetPasswordTask resets the password and logs in again before calling onResetFinish. Error
 * flags, the two shared error labels, the timer and the waiting dialog are fragment state that the
 * watchers, focus listeners, click handler and tasks read and change.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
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

/**
 * View fields are bound in onCreateView. Listeners and step-specific setup wait for
 * onActivityCreated, so they only run once every view lookup has been done.
 */
public class ResetPasswordFragment extends AbsTabFragment implements View.OnClickListener {

    private static final String TAG = "ResetPasswordFragment";

    /**
     * Id of the loader destroyed in onDestroyView.
     */
    private static final int CURSOR_LOADER_ID = 0;
    /**
     * Step values are read back from KEY_RESET_STEP. initViews and isInputNoEmpty test only for
     * STEP1, so any other value is handled as step two. That includes the 0 that Bundle.getInt
     * returns for a missing key.
     */
    public static final int RESET_PASSWORD_STEP1 = 2;
    public static final int RESET_PASSWORD_STEP2 = 4;
    /**
     * These keys are shared by setParameters and by the bundles built for onStep. onActivityResult
     * also reads KEY_PHONE_CODE as an Intent extra.
     */
    public static final String KEY_RESET_STEP = "key_reset_step";
    public static final String KEY_PHONE_CODE = "key_phone_code";
    public static final String KEY_PHONE_NUMBER = "key_phone_number";
    public static final String KEY_VERIFY_CODE = "key_verify_code";
    /**
     * Separator between the country code and the local number. confirm appends it to the phone
     * code sent to step two, and initViews splits user.phoneNo on it.
     */
    private static final String PHONE_CODE_NUM_LINK = "-";

    /**
     * Number of countdown ticks. At one tick per second the button shows 59 down to 1, and the
     * timer stops on the sixtieth tick.
     */
    private static final int VERIFY_CODE_COUNT = 60;
    /**
     * Non-null only while a countdown runs. startVerifyCodeTimer and stopVerifyCodeTimer use null
     * as the not-running flag.
     */
    private VTimer mVerifyCodeCounterTimer;
    private View mRootView;
    private ViewGroup mResetPasswordStep1Layout;
    private TextView mTvStep1InputError;
    private EditText mEtPhoneCode;
    private EditText mEtPhoneNumber;
    private EditText etResetEmail;
    private ImageView mBtnClearPhoneNumber;
    private View btnClearEmail;
    private View mPhoneNumberLine;
    private EditText mEtVerifyCode;
    private TextView mBtnGetVerifyCode;
    private View mVerifyCodeLine;

    private TextView tvConfirTips;
    private View clPrivacyPolicy;
    private CheckBox cbPrivacyPolicy;
    private TextView tvPrivacyPolicy;

    private ViewGroup mResetPasswordStep2Layout;
    private TextView mTvStep2InputError;
    private EditText mEtPassword;
    private ImageView mBtnClearPassword;
    private ImageView mBtnPasswordVisible;
    private View mPasswordLine;
    private EditText mEtConfirmPassword;
    private ImageView mBtnClearConfirmPassword;
    private ImageView mBtnConfirmPasswordVisible;
    private View mConfirmPasswordLine;

    private TextView mBtnConfirm;

    /**
     * Stays step one unless setParameters overrides it. It must be set before onActivityCreated,
     * because initViews reads it only once to choose the layout.
     */
    private int mCurrentStep = RESET_PASSWORD_STEP1;
    private boolean mIsButtonClickable;
    /**
     * Each flag mirrors whether that field's red underline and message are shown, so watchers can
     * clear an error as soon as the user edits. mIsPhoneNumberError serves both the phone and the
     * email field.
     */
    private boolean mIsPhoneNumberError;
    private boolean mIsVerifyCodeError;
    private boolean mIsPasswordError;
    private boolean mIsConfirmPasswordError;

    /**
     * Step-two values taken from setParameters. confirm refuses to start a reset while any of them
     * is empty.
     */
    private String mPhoneCode;
    private String mPhoneNumber;
    private String mVerifyCode;

    /**
     * Created lazily by showConfirmDialog and set back to null by dismissConfirmDialog.
     */
    private WaitingDialog mWaitingDialog;
    private OnResetPasswordStepListener mOnResetPasswordStepListener;

    @Override
    public void onAttach(Context context) {
        // Only a host that implements the listener is accepted; any other context throws here,
        // before the base attach runs.
        if (context instanceof OnResetPasswordStepListener) {
            mOnResetPasswordStepListener = (OnResetPasswordStepListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "must implements OnResetPasswordStepListener");
        }
        super.onAttach(context);
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.login_reset_password_title);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void setParameters(Object parameters) {
        // Parameters that are not a Bundle are ignored, leaving the current values. A Bundle
        // replaces all four values, so a missing key gives 0 for the step and null for each
        // string.
        if (parameters instanceof Bundle) {
            Bundle bundle = (Bundle) parameters;
            mCurrentStep = bundle.getInt(KEY_RESET_STEP);
            mPhoneCode = bundle.getString(KEY_PHONE_CODE);
            mPhoneNumber = bundle.getString(KEY_PHONE_NUMBER);
            mVerifyCode = bundle.getString(KEY_VERIFY_CODE);
        }
    }

    @Override
    public void tabFragmentAppear(boolean isShow) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_reset_password, container, false);

        // Step1
        mResetPasswordStep1Layout = mRootView.findViewById(R.id.reset_password_step1_layout);
        mTvStep1InputError = mRootView.findViewById(R.id.tv_step1_input_error);
        mEtPhoneCode = mRootView.findViewById(R.id.et_phone_code);
        mEtPhoneNumber = mRootView.findViewById(R.id.et_login_phone_number);
        mBtnClearPhoneNumber = mRootView.findViewById(R.id.btn_clear_phone_number);
        etResetEmail = mRootView.findViewById(R.id.et_reset_email);
        btnClearEmail = mRootView.findViewById(R.id.btn_clear_email);
        mPhoneNumberLine = mRootView.findViewById(R.id.phone_number_line);
        mEtVerifyCode = mRootView.findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = mRootView.findViewById(R.id.btn_get_verify_code);
        mVerifyCodeLine = mRootView.findViewById(R.id.verify_code_line);

        // Step1  privacy policy
        clPrivacyPolicy = mRootView.findViewById(R.id.cl_privacy_policy);
        cbPrivacyPolicy = mRootView.findViewById(R.id.cb_privacy_policy_reset);
        tvPrivacyPolicy = mRootView.findViewById(R.id.tv_privacy_policy_reset);

        // Step2
        mResetPasswordStep2Layout = mRootView.findViewById(R.id.reset_password_step2_layout);
        mTvStep2InputError = mRootView.findViewById(R.id.tv_step2_input_error);
        mEtPassword = mRootView.findViewById(R.id.et_login_password);
        mBtnClearPassword = mRootView.findViewById(R.id.btn_clear_password);
        mBtnPasswordVisible = mRootView.findViewById(R.id.btn_password_visible);
        mPasswordLine = mRootView.findViewById(R.id.password_line);
        mEtConfirmPassword = mRootView.findViewById(R.id.et_login_confirm_password);
        mBtnClearConfirmPassword = mRootView.findViewById(R.id.btn_clear_confirm_password);
        mBtnConfirmPasswordVisible = mRootView.findViewById(R.id.btn_confirm_password_visible);
        mConfirmPasswordLine = mRootView.findViewById(R.id.confirm_password_line);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);
        tvConfirTips = mRootView.findViewById(R.id.btn_confirm_tips);

        // The confirm tips link and the email row start hidden, leaving only the phone number row
        // visible for step one.
        ViewUtils.fillVisibleOrGone(false, tvConfirTips);

        // 控制手机号和邮箱的显示
        ViewUtils.fillVisibleOrGone(false, mRootView.findViewById(R.id.rl_reset_email));
        ViewUtils.fillVisibleOrGone(true, mRootView.findViewById(R.id.rl_reset_phone));

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs before initListener, so the prefilled phone number is set before the text
        // watchers are attached and does not trigger them.
        initViews();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard and drops any waiting dialog. Then it detaches each watcher added in
        // initListener and stops the countdown, which also resets the resend button.
        hideSoftInput();
        dismissConfirmDialog();
        mEtPhoneNumber.removeTextChangedListener(mPhoneNumberTextWatcher);
        etResetEmail.removeTextChangedListener(mEmailTextWatcher);
        mEtVerifyCode.removeTextChangedListener(mVerifyCodeTextWatcher);
        mEtPassword.removeTextChangedListener(mPasswordTextWatcher);
        mEtConfirmPassword.removeTextChangedListener(mConfirmPasswordTextWatcher);
        stopVerifyCodeTimer();
        getLoaderManager().destroyLoader(CURSOR_LOADER_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with an OK result and data is handled. It fills the country code
        // field with a "+" prefix, or clears the field when the extra is empty or missing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            String phoneCode = data.getStringExtra(KEY_PHONE_CODE);
            mEtPhoneCode.setText(StringUtils.isEmpty(phoneCode) ? "" : "+" + phoneCode);
        }
    }



    private void initViews() {
        // Step one shows the phone form and the privacy checkbox and labels the button as next.
        // Every other step value shows the password form instead.
        if (mCurrentStep == RESET_PASSWORD_STEP1) {
            mResetPasswordStep1Layout.setVisibility(View.VISIBLE);
            clPrivacyPolicy.setVisibility(View.VISIBLE);
            mResetPasswordStep2Layout.setVisibility(View.GONE);
            mBtnConfirm.setText(getStrings(R.string.do_next));

            // Prefills from the current user. This is skipped when there is no user, when phoneNo
            // is empty, or when phoneNo starts with one of the listed social-login prefixes.
            User user = AppLib.getInstance().userMgr.getUser();
            if (user != null) {
                String phoneNo = user.phoneNo;
                if (!StringUtils.isEmpty(phoneNo)
                        && !phoneNo.startsWith("wechat-")
                        && !phoneNo.startsWith("weibo-")
                        && !phoneNo.startsWith("twitter-")
                        && !phoneNo.startsWith("instagram-")
                        && !phoneNo.startsWith("facebook-")) {

                    String phoneNumStr;
                    // When phoneNo contains a dash, the number field takes the second
                    // dash-separated piece of loginName: "A-B" gives "B", and a loginName with no
                    // dash gives "". Without a dash, phoneNo is used whole.
                    if (phoneNo.contains("-")) {
                        phoneNumStr = user.loginName.split("-").length >= 2 ? user.loginName.split("-")[1] : "";
                    } else {
                        phoneNumStr = phoneNo;
                    }
                    mEtPhoneNumber.setText(phoneNumStr);
                    if (user.phoneNo != null) {
                        // The code field is filled only when phoneNo splits into exactly two
                        // pieces: "A-B" gives "A", while "A-B-C" leaves the field unchanged.
                        String[] split = user.phoneNo.split(PHONE_CODE_NUM_LINK);
                        if (split.length == 2) {
                            mEtPhoneCode.setText(split[0]);
                        }
                    }
                    mIsButtonClickable = true;
                    updateButtonEnable(true);
                }
            }

            // Service and privacy text is styled only while the fragment still has a context.
            Context context = getContext();
            if (context != null) {
                SpanKtUtils.spanServiceAndPrivacy(context, tvPrivacyPolicy);
            }
        } else {
            mResetPasswordStep1Layout.setVisibility(View.GONE);
            clPrivacyPolicy.setVisibility(View.GONE);
            mResetPasswordStep2Layout.setVisibility(View.VISIBLE);
            mBtnConfirm.setText(getStrings(R.string.comm_ok));
            // onClick casts these tags to boolean, so they must hold a value before either eye
            // button is tapped. false means the text starts masked.
            mBtnPasswordVisible.setTag(false);
            mBtnConfirmPasswordVisible.setTag(false);
        }
    }

    private void initListener() {
        // A touch on the root area hides the keyboard when something has focus. Returning false
        // lets the touch continue through normal handling.
        mRootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity().getCurrentFocus() != null) {
                    hideSoftInput();
                }
                return false;
            }
        });
        mBtnClearPhoneNumber.setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);
        mBtnClearPassword.setOnClickListener(this);
        mBtnPasswordVisible.setOnClickListener(this);
        mBtnClearConfirmPassword.setOnClickListener(this);
        mBtnConfirmPasswordVisible.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        tvConfirTips.setOnClickListener(this);

        mEtPhoneNumber.addTextChangedListener(mPhoneNumberTextWatcher);
        etResetEmail.addTextChangedListener(mEmailTextWatcher);
        mEtPhoneNumber.setOnFocusChangeListener(mPhoneNumberFocusListener);
        etResetEmail.setOnFocusChangeListener(mEmailFocusListener);
        mEtVerifyCode.addTextChangedListener(mVerifyCodeTextWatcher);
        mEtVerifyCode.setOnFocusChangeListener(mVerifyCodeFocusListener);
        mEtPassword.addTextChangedListener(mPasswordTextWatcher);
        mEtPassword.setOnFocusChangeListener(mPasswordFocusListener);
        mEtConfirmPassword.addTextChangedListener(mConfirmPasswordTextWatcher);
        mEtConfirmPassword.setOnFocusChangeListener(mConfirmPasswordFocusListener);

        // Clearing the email text also runs the email watcher, which hides this clear button
        // again.
        btnClearEmail.setOnClickListener(view -> {
            etResetEmail.setText("");
        });
    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEtPhoneNumber.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(mEtVerifyCode.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(mEtPassword.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(mEtConfirmPassword.getWindowToken(), 0);
    }

    // The confirm button state is left unchanged.
    private void updateButtonEnable(boolean isButtonEnable) {
    }

    /**
     * Flags an error as soon as non-empty text fails simpleCheckEmail, and clears a flagged error
     * once the text is empty or valid. It shares mIsPhoneNumberError and the phone underline with
     * the phone field.
     */
    private final TextWatcher mEmailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonEnable(isInputNoEmpty());
            if (s.length() > 0 && !StringUtils.simpleCheckEmail(s.toString())) {
                setPhoneNumberOrEmailError(true);
            } else if (mIsPhoneNumberError) {
                setPhoneNumberOrEmailError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear button is shown only while there is text. The visibility checks skip
            // setVisibility calls that would change nothing.
            if (editable.length() > 0) {
                if (btnClearEmail.getVisibility() != View.VISIBLE) {
                    btnClearEmail.setVisibility(View.VISIBLE);
                }
            } else {
                if (btnClearEmail.getVisibility() != View.GONE) {
                    btnClearEmail.setVisibility(View.GONE);
                }
            }
        }
    };

    private final TextWatcher mPhoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonEnable(isInputNoEmpty());
            // While typing, an error is flagged only at exactly 11 characters that fail the
            // checker; for example, 10 characters never flag here. Other lengths only clear an
            // existing flag, and the full length rule waits for phoneNumberValid on blur or
            // confirm.
            if (s.length() == 11 && !VAccountChecker.checkIsPhoneNumber(s.toString())) {
                setPhoneNumberOrEmailError(true);
            } else if (mIsPhoneNumberError) {
                setPhoneNumberOrEmailError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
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
     * Validates only when focus leaves. All step-one errors are cleared first, so the shared label
     * shows just the result for the field being left.
     */
    private final View.OnFocusChangeListener mPhoneNumberFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                clearStep1Error();
                phoneNumberValid();
            }
        }
    };

    private final View.OnFocusChangeListener mEmailFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                clearStep1Error();
                emailValid();
            }
        }
    };

    private final TextWatcher mVerifyCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonEnable(isInputNoEmpty());
            // Any edit to the code clears its error at once. The six-character rule is checked
            // again on blur or confirm.
            if (mIsVerifyCodeError) {
                setVerifyCodeError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private final View.OnFocusChangeListener mVerifyCodeFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                clearStep1Error();
                verifyCodeValid();
            }
        }
    };

    private final TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonEnable(isInputNoEmpty());
            // After a mismatch, passwordSame flags both fields, so an edit here clears both.
            // Otherwise only this field's own error is cleared.
            if (mIsPasswordError && mIsConfirmPasswordError) {
                setPasswordError(false);
                setConfirmPasswordError(false);
            }
            if (mIsPasswordError) {
                setPasswordError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear and eye buttons appear together when there is text and disappear together
            // when it is empty.
            if (editable.length() > 0) {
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
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                clearStep2Error();
                passwordValid();
            }
        }
    };

    private final TextWatcher mConfirmPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonEnable(isInputNoEmpty());
            // Mirrors the password watcher: a mismatch flagged on both fields is cleared by
            // editing either one.
            if (mIsPasswordError && mIsConfirmPasswordError) {
                setPasswordError(false);
                setConfirmPasswordError(false);
            }
            if (mIsConfirmPasswordError) {
                setConfirmPasswordError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                if (mBtnClearConfirmPassword.getVisibility() != View.VISIBLE) {
                    mBtnClearConfirmPassword.setVisibility(View.VISIBLE);
                }
                if (mBtnConfirmPasswordVisible.getVisibility() != View.VISIBLE) {
                    mBtnConfirmPasswordVisible.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBtnClearConfirmPassword.getVisibility() != View.GONE) {
                    mBtnClearConfirmPassword.setVisibility(View.GONE);
                }
                if (mBtnConfirmPasswordVisible.getVisibility() != View.GONE) {
                    mBtnConfirmPasswordVisible.setVisibility(View.GONE);
                }
            }
        }
    };

    private final View.OnFocusChangeListener mConfirmPasswordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                clearStep2Error();
                confirmPasswordValid();
            }
        }
    };

    /**
     * Resets each flagged step-one error. Both setters hide the shared mTvStep1InputError, so the
     * label ends up hidden whenever either flag was set.
     */
    private void clearStep1Error() {
        if (mIsPhoneNumberError) {
            setPhoneNumberOrEmailError(false);
        }
        if (mIsVerifyCodeError) {
            setVerifyCodeError(false);
        }
    }

    /**
     * Same pattern as the step-one reset, for the two password fields and mTvStep2InputError.
     */
    private void clearStep2Error() {
        if (mIsPasswordError) {
            setPasswordError(false);
        }
        if (mIsConfirmPasswordError) {
            setConfirmPasswordError(false);
        }
    }

    /**
     * Looks only at the two fields of the current step, after trimming, so whitespace-only input
     * counts as empty. The result is passed to updateButtonEnable.
     */
    private boolean isInputNoEmpty() {
        if (mCurrentStep == RESET_PASSWORD_STEP1) {
            String phoneNumber = mEtPhoneNumber.getText().toString().trim();
            String verifyCode = mEtVerifyCode.getText().toString().trim();
            if (phoneNumber.length() == 0 || verifyCode.length() == 0) {
                return false;
            }
        } else {
            String password = mEtPassword.getText().toString().trim();
            String confirmPassword = mEtConfirmPassword.getText().toString().trim();
            if (password.length() == 0 || confirmPassword.length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The flag is set first and cleared only on success, so a false return always leaves it set.
     * Input shorter than 11 fails, exactly 11 must also pass VAccountChecker.checkIsPhoneNumber,
     * and longer input skips that check: 12 digits returns true.
     */
    private boolean phoneNumberValid() {
        String phoneNumber = mEtPhoneNumber.getText().toString().trim();
        mIsPhoneNumberError = true;
        if (StringUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
            setPhoneNumberOrEmailError(true);
            return false;
        }
        if (phoneNumber.length() == 11 && !VAccountChecker.checkIsPhoneNumber(phoneNumber)) {
            setPhoneNumberOrEmailError(true);
            return false;
        }

        mIsPhoneNumberError = false;
        return true;
    }

    private boolean emailValid() {
        String phoneNumber = etResetEmail.getText().toString().trim();
        // Empty or malformed text shows the phone error message, since this field shares the phone
        // error setter.
        if (StringUtils.isEmpty(phoneNumber) || !StringUtils.simpleCheckEmail(phoneNumber)) {
            setPhoneNumberOrEmailError(true);
            return false;
        }

        mIsPhoneNumberError = false;
        return true;
    }

    private boolean verifyCodeValid() {
        String verifyCode = mEtVerifyCode.getText().toString().trim();
        mIsVerifyCodeError = true;
        // Accepts exactly six characters after trimming: "12345" and "1234567" both fail.
        if (StringUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            setVerifyCodeError(true);
            return false;
        }

        mIsVerifyCodeError = false;
        return true;
    }

    private boolean passwordValid() {
        String password = mEtPassword.getText().toString().trim();
        mIsPasswordError = true;
        // Length after trimming must be 6 to 16 inclusive: 5 characters fail, while 6 and 16 pass.
        if (StringUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
            setPasswordError(true);
            return false;
        }

        mIsPasswordError = false;
        return true;
    }

    private boolean confirmPasswordValid() {
        String confirmPassword = mEtConfirmPassword.getText().toString().trim();
        mIsConfirmPasswordError = true;
        // Applies the same 6 to 16 rule to the confirmation field on its own; whether the two
        // match is left to passwordSame.
        if (StringUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6 || confirmPassword.length() > 16) {
            setConfirmPasswordError(true);
            return false;
        }

        mIsConfirmPasswordError = false;
        return true;
    }

    /**
     * Compares trimmed text, so "abc123 " and "abc123" count as equal. On a mismatch both
     * underlines turn red with the non-same message, and both flags stay set for the watchers to
     * clear.
     */
    private boolean passwordSame() {
        mIsPasswordError = true;
        mIsConfirmPasswordError = true;

        if (!mEtPassword.getText().toString().trim().equals(mEtConfirmPassword.getText().toString().trim())) {
            setPasswordError(true, getStrings(R.string.login_password_non_same_error));
            setConfirmPasswordError(true, getStrings(R.string.login_password_non_same_error));
            return false;
        }

        mIsPasswordError = false;
        mIsConfirmPasswordError = false;
        return true;
    }

    private void setConfirmPasswordError(boolean error) {
        // Single-argument setters use the general password message; passwordSame passes its own
        // mismatch text.
        setConfirmPasswordError(error, getStrings(R.string.login_password_error));
    }

    private void setPasswordError(boolean error) {
        setPasswordError(error, getStrings(R.string.login_password_error));
    }

    private void setPhoneNumberOrEmailError(boolean error) {
        setPhoneNumberOrEmailError(error, getString(R.string.login_phone_number_error));
    }

    /**
     * An error colours the phone underline red and shows the text in the step-one label. Clearing
     * restores the grey underline and makes the label INVISIBLE, so it keeps its layout space.
     */
    private void setPhoneNumberOrEmailError(boolean error, String errorString) {
        if (error) {
            mIsPhoneNumberError = true;
            mPhoneNumberLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_e60a14));
            mTvStep1InputError.setText(errorString);
            mTvStep1InputError.setVisibility(View.VISIBLE);
        } else {
            mIsPhoneNumberError = false;
            mPhoneNumberLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_e2e2e2));
            mTvStep1InputError.setVisibility(View.INVISIBLE);
        }
    }

    private void setVerifyCodeError(boolean error) {
        // Writes to the same mTvStep1InputError as the phone setter, so whichever call runs last
        // decides the label's text and visibility.
        if (error) {
            mIsVerifyCodeError = true;
            mVerifyCodeLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_e60a14));
            mTvStep1InputError.setText(getStrings(R.string.login_verify_code_error));
            mTvStep1InputError.setVisibility(View.VISIBLE);
        } else {
            mIsVerifyCodeError = false;
            mVerifyCodeLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_e2e2e2));
            mTvStep1InputError.setVisibility(View.INVISIBLE);
        }
    }

    private void setConfirmPasswordError(boolean error, String errorString) {
        // Shares mTvStep2InputError with setPasswordError in the same way, with the latest call
        // deciding what the label shows.
        if (error) {
            mIsConfirmPasswordError = true;
            mConfirmPasswordLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_e60a14));
            mTvStep2InputError.setText(errorString);
            mTvStep2InputError.setVisibility(View.VISIBLE);
        } else {
            mIsConfirmPasswordError = false;
            mConfirmPasswordLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_e2e2e2));
            mTvStep2InputError.setVisibility(View.INVISIBLE);
        }
    }

    private void setPasswordError(boolean error, String errorString) {
        if (error) {
            mIsPasswordError = true;
            mPasswordLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_e60a14));
            mTvStep2InputError.setText(errorString);
            mTvStep2InputError.setVisibility(View.VISIBLE);
        } else {
            mIsPasswordError = false;
            mPasswordLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_e2e2e2));
            mTvStep2InputError.setVisibility(View.INVISIBLE);
        }
    }

    private void startVerifyCodeTimer() {
        // The null check keeps a second request from starting another timer while one is counting.
        // The first tick fires at once, then one follows every 1000 ms.
        if (mVerifyCodeCounterTimer == null) {
            mVerifyCodeCounterTimer = new VTimer("verify_code_counter_timer");
            mVerifyCodeCounterTimer.schedule(new VerifyCodeCounterTask(this), 0L, 1000L);
        }
    }

    private void stopVerifyCodeTimer() {
        // Stopping re-enables the resend button in black with the resend label. When no timer
        // runs, nothing changes, including the button.
        if (mVerifyCodeCounterTimer != null) {
            mVerifyCodeCounterTimer.cancel();
            mVerifyCodeCounterTimer = null;
            mBtnGetVerifyCode.setClickable(true);
            mBtnGetVerifyCode.setEnabled(true);
            mBtnGetVerifyCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_full));
            mBtnGetVerifyCode.setText(getStrings(R.string.resend));
        }
    }

    private void showConfirmDialog() {
        // Keeps at most one waiting dialog. confirm and ResetPasswordTask.onPreExecute both call
        // this, and the null check stops the second call from opening another.
        if (mWaitingDialog == null) {
            mWaitingDialog = WaitingDialog.createGeneralDialog(getActivity(), getStrings(R.string.comm_waiting));
            mWaitingDialog.show(60);
        }
    }

    private void dismissConfirmDialog() {
        // Setting the field to null after dismissing lets the next showConfirmDialog create a
        // fresh dialog.
        if (mWaitingDialog != null) {
            if (mWaitingDialog.isShowing()) {
                mWaitingDialog.dismiss();
            }
            mWaitingDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Only the two server-bound buttons are gated on connectivity. Offline, a waiting dialog
        // is shown and a connect task starts. On success onClick runs again with the same view so
        // the original action continues; on failure a network toast appears. The dialog is
        // dismissed either way, and this click returns early.
        if(!AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()
                && (id == R.id.btn_get_verify_code || id == R.id.btn_confirm)) {
            String msg = getString(R.string.comm_con_wait_internet_switch);
            WaitingDialog.createGeneralDialog(getActivity(), msg).show(50);
            AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
                @Override
                public boolean onPreConn(boolean connected, boolean checkAlive) {
                    return false;
                }

                @Override
                public void onException(int errorCode) {

                }

                @Override
                public boolean onConnecting() {
                    return true;
                }

                @Override
                public void onConnectResult(boolean connected, boolean checkAlive) {
                    if(connected) {
                        ResetPasswordFragment.this.onClick(view);
                    } else {
                        VToast.makeShort(R.string.svr_network_err);
                    }
                    WaitingDialog.dismissGeneralDialog();
                }
            });
            return;
        }

        if (id == R.id.btn_clear_phone_number) {
            mEtPhoneNumber.setText("");
        } else if (id == R.id.btn_get_verify_code) {
            // Requesting a code and the step-one confirm both require the privacy checkbox. Step
            // two skips the check because the checkbox area is hidden there.
            if (cbPrivacyPolicy != null && !cbPrivacyPolicy.isChecked()) {
                VToast.makeLong(R.string.please_read_and_agree_privacy_policy);
                return;
            }
            verifyCode();
        } else if (id == R.id.btn_clear_password) {
            mEtPassword.setText("");
        } else if (id == R.id.btn_password_visible) {
            // The tag holds the current visibility, and setPasswordVisible flips it.
            setPasswordVisible((boolean) mBtnPasswordVisible.getTag(), mEtPassword, mBtnPasswordVisible);
        } else if (id == R.id.btn_clear_confirm_password) {
            mEtConfirmPassword.setText("");
        } else if (id == R.id.btn_confirm_password_visible) {
            setPasswordVisible((boolean) mBtnConfirmPasswordVisible.getTag(), mEtConfirmPassword, mBtnConfirmPasswordVisible);
        } else if (id == R.id.btn_confirm) {
            if (mCurrentStep == RESET_PASSWORD_STEP2) {
                confirm();
            } else {
                if (cbPrivacyPolicy != null && !cbPrivacyPolicy.isChecked()) {
                    VToast.makeLong(R.string.please_read_and_agree_privacy_policy);
                    return;
                }
                confirm();
            }
        } else if (id == R.id.btn_confirm_tips) {
            RouterHelper.emailHelp(getActivity());
        }
    }

    private void confirm() {
        if (mCurrentStep == RESET_PASSWORD_STEP1) {
            // && short-circuits, so an invalid phone number leaves the code unchecked and its
            // error unshown.
            if (phoneNumberValid() && verifyCodeValid()) {
                if (mOnResetPasswordStepListener != null) {
                    // A non-empty string from VAccountChecker.getCodeStr(false) sends the code to
                    // the server first; otherwise the values go straight to the host. The phone
                    // code entry is getCodeStr(true) plus "-", or "" when the code field is empty.
                    String codeStr = VAccountChecker.getCodeStr(false);
                    String phoneNumber = mEtPhoneNumber.getText().toString().trim();
                    String verifyCode = mEtVerifyCode.getText().toString().trim();

                    if (!StringUtils.isEmpty(codeStr)) {
                        verificationCode(phoneNumber, verifyCode);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_PHONE_CODE, StringUtils.isEmpty(mEtPhoneCode.getText().toString()) ? "" : VAccountChecker.getCodeStr(true) + PHONE_CODE_NUM_LINK);
                        bundle.putString(KEY_PHONE_NUMBER, mEtPhoneNumber.getText().toString().trim());
                        bundle.putString(KEY_VERIFY_CODE, mEtVerifyCode.getText().toString().trim());
                        mOnResetPasswordStepListener.onStep(bundle);
                    }
                }
            }
        } else {
            // The checks run in order and stop at the first failure, so a mismatch is reported
            // only after both lengths pass.
            if (passwordValid() && confirmPasswordValid() && passwordSame()) {
                VLog.v(TAG, "mPhoneCode:" + mPhoneCode + "   mPhoneNumber:" + mPhoneNumber);
                if (StringUtils.isEmpty(mPhoneCode) || StringUtils.isEmpty(mPhoneNumber) || StringUtils.isEmpty(mVerifyCode)) {
                    VLog.v(TAG, "phoneCode or phoneNumber or verifyCode is empty");
                    return;
                }
                showConfirmDialog();
                String password = mEtPassword.getText().toString().trim();
                User user= new User();
                // phoneNo is a plain concatenation: step one's phone code "X-" and number "N" give
                // "X-N".
                user.phoneNo = mPhoneCode + mPhoneNumber;
                user.email = "";
                user.plainPassword = password;
                user.vcode = mVerifyCode;
                resetPassword(user);
            }
        }
    }

    private void resetPassword(final User user) {
        SystemUtils.asyncTaskExec(new ResetPasswordTask(this, user));
    }

    private void verifyCode() {
        // Only a valid number disables and greys the button. The countdown starts in
        // VerifyCodeTask.onPreExecute, and the button is re-enabled when the countdown ends or the
        // request fails.
        if (phoneNumberValid()) {
            mBtnGetVerifyCode.setClickable(false);
            mBtnGetVerifyCode.setEnabled(false);
            mBtnGetVerifyCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_afafaf));
            SystemUtils.asyncTaskExec(new VerifyCodeTask(this));
        }
    }

    private void setPasswordVisible(boolean visible, EditText editText, ImageView visibleView) {
        // The argument is the current state and the inverse is applied.
        // HideReturnsTransformationMethod shows plain text and PasswordTransformationMethod masks
        // it. The cursor is moved back to the end after the swap.
        visible = !visible;
        editText.setTransformationMethod(visible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        visibleView.setBackgroundResource(visible
                ? R.drawable.ic_password_visible
                : R.drawable.ic_password_invisible);
        visibleView.setTag(visible);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Reads its inputs in onPreExecute and sends the code request in doInBackground; onPostResult
     * only reacts to failures.
     */
    private static final class VerifyCodeTask extends WAysnTask<ResetPasswordFragment> {
        private String phoneCode;
        private String phoneNumber;

        VerifyCodeTask(ResetPasswordFragment cls) {
            super(cls);
        }

        @Override
        protected void onPostResult(Object result) {
            if (result != null && result instanceof Integer) {
                Integer status = (Integer) result;
                // Status 0 needs no action, since the countdown keeps running. One specific status
                // shows its own toast and also leaves the countdown running. Any other non-zero
                // status stops the countdown, which re-enables resend, and shows a failure toast.
                // A result that is not an Integer is ignored.
                if (status == 65555){
                    VToast.makeLong(R.string.account_err_has_code);
                } else if (status != 0) {
                    getT().stopVerifyCodeTimer();
                    VToast.makeLong(R.string.account_vcode_falied);
                }
            }
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // A non-empty code string selects getRegisterVercode with a fixed type argument;
            // otherwise requestVertifyCode is called with the number alone.
            if(!StringUtils.isEmpty(phoneCode)){
                return AppLib.getInstance().userMgr.getRegisterVercode(phoneNumber, 0x00000002);
            } else {
                return AppLib.getInstance().userMgr.requestVertifyCode(phoneNumber);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The timer starts and the inputs are captured before the background work, so the
            // countdown begins at once. If the fragment is null, phoneCode and phoneNumber stay
            // null.
            ResetPasswordFragment activity = getT();
            if (activity != null) {
                activity.startVerifyCodeTimer();
                phoneCode = VAccountChecker.getCodeStr(false);
                phoneNumber = activity.mEtPhoneNumber.getText().toString().trim();
            }
        }
    }


    /**
     * An inner class, unlike the other tasks, so its result handler reaches the fragment's fields
     * and methods directly.
     */
    public class VerificationCodeTask extends WAysnTask<ResetPasswordFragment> {
        public String phoneNum;
        public String vcode;

        public VerificationCodeTask(ResetPasswordFragment cls, String phoneNum, String vcode) {
            super(cls);
            this.phoneNum = phoneNum;
            this.vcode = vcode;
        }

        @Override
        protected Integer doInBackground(Object[] params) {
            return AppLib.getInstance().userMgr.verificationCode(phoneNum, vcode);
        }

        @Override
        protected void onPostResult(Object result) {
            // Status 0 ends the countdown and, while still on step one, sends the checked number
            // and code to the host. The phone code entry is built as in confirm. Any other status,
            // or a result that is not an Integer, shows the code error toast.
            if (result instanceof Integer && (int) result == 0) {
                stopVerifyCodeTimer();
                if (mCurrentStep == RESET_PASSWORD_STEP1) {
                    if (mOnResetPasswordStepListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_PHONE_CODE, StringUtils.isEmpty(mEtPhoneCode.getText().toString()) ? "" : VAccountChecker.getCodeStr(true) + PHONE_CODE_NUM_LINK);
                        bundle.putString(KEY_PHONE_NUMBER, phoneNum);
                        bundle.putString(KEY_VERIFY_CODE, vcode);
                        mOnResetPasswordStepListener.onStep(bundle);
                    }
                }
            } else {
                VToast.makeLong(getString(R.string.account_vcode_noblank));
            }
        }
    }

    public void verificationCode(String phoneNumber, String verifyCode) {
        SystemUtils.asyncTaskExec(new ResetPasswordFragment.VerificationCodeTask(this, phoneNumber, verifyCode));
    }

    private static final class VerifyEmailCodeTask extends WAysnTask<ResetPasswordFragment> {
        private String email;

        protected VerifyEmailCodeTask() {
            super(null);
        }

        @Override
        protected void onPostResult(Object result) {
            if (result != null && result instanceof Integer) {
                Integer status = (Integer) result;
                if (status == 65555){
                    VToast.makeLong(R.string.account_err_has_code);
                } else if (status != 0) {
                    getT().stopVerifyCodeTimer();
                    VToast.makeLong(R.string.account_vcode_falied);
                }
            }
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return AppLib.getInstance().userMgr.requestEmailVertifyCode(email, 1);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ResetPasswordFragment activity = getT();
            if (activity != null) {
                activity.startVerifyCodeTimer();
                email = activity.etResetEmail.getText().toString().trim();
            }
        }
    }

    private static final class VerifyCodeCounterTask extends WeakTimerTask<ResetPasswordFragment> {
        /**
         * count starts at 60 and drops by one before each display. The first tick shows 59 and the
         * 59th shows 1; the 60th reaches 0 and stops the timer.
         */
        private int count = VERIFY_CODE_COUNT;

        VerifyCodeCounterTask(ResetPasswordFragment cls) {
            super(cls);
        }

        @Override
        protected void onTick(final ResetPasswordFragment cls) {
            // runOnUiThread runs the counter update and the button changes on the UI thread,
            // whatever thread delivers the tick.
            cls.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    count--;
                    if (count > 0) {
                        cls.mBtnGetVerifyCode.setText(MessageFormat.format(cls.getString(R.string.verify_code_resend), count));
                    } else {
                        cls.stopVerifyCodeTimer();
                    }
                }
            });
        }
    }

    /**
     * Sends the reset for a User built by confirm, then logs in again with the new password.
     */
    private static final class ResetPasswordTask extends WAysnTask<ResetPasswordFragment> {
        private User user;

        ResetPasswordTask(ResetPasswordFragment activity, User user) {
            super(activity);
            this.user = user;
        }

        @Override
        protected void onPostResult(Object result) {
            // The waiting dialog is dismissed first for every result. Status 0 tells the host the
            // reset is finished, two specific statuses each show their own toast, and anything
            // else shows the general failure toast.
            ResetPasswordFragment fragment = getT();
            fragment.dismissConfirmDialog();
            if (result != null && result instanceof Integer) {
                Integer status = (Integer) result;
                if (status == 0) {
                    if (fragment.mOnResetPasswordStepListener != null) {
                        fragment.mOnResetPasswordStepListener.onResetFinish();
                    }
                } else if (status == 65540) {
                    VToast.makeLong(R.string.tips_account_incorrect_or_not_registered);
                } else if (status == 65538) {
                    VToast.makeLong(R.string.third_party_login_password_modification);
                } else {
                    VToast.makeLong(R.string.account_reset_pwd_falied);
                }
            }
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // Only after a successful reset is loginName set to phoneNo and
            // requestUpdateSessionAndLogin called. Its status becomes the result, so a reset
            // followed by a failed login is reported through the failure branches.
            int resetUserPwd = AppLib.getInstance().userMgr.resetUserPwd(user.phoneNo,user.plainPassword, user.vcode);
            if(resetUserPwd == 0) {
                user.loginName = user.phoneNo;
                resetUserPwd = AppLib.getInstance().userMgr.requestUpdateSessionAndLogin(user);
            }

            return resetUserPwd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Goes through the same null-guarded showConfirmDialog as confirm, so only one dialog
            // appears.
            if (getT() != null) {
                getT().showConfirmDialog();
            }
        }
    }

    /**
     * onStep receives the step-one bundle keyed by KEY_PHONE_CODE, KEY_PHONE_NUMBER and
     * KEY_VERIFY_CODE. onResetFinish follows a reset and login that both return status 0.
     */
    public interface OnResetPasswordStepListener {
        void onStep(Bundle data);
        void onResetFinish();
    }
}
