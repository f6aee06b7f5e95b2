/*
 * Lets the user change the account password by typing the current password, a new one and the new
 * one again. Each of the three inputs has a clear button, a show/hide toggle and an underline, and
 * all three share one error label. Text watchers clear errors while the user types. Focus
 * listeners re-check a field when it loses focus. The confirm button runs every check in order
 * before starting ModifyPasswordTask, which calls the user manager and then either saves the new
 * password on the cached user and finishes, or turns the returned code into an error message.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

/**
 * 修改密码
 */

public class ModifyPasswordActivity extends AbsActionbarActivity implements View.OnClickListener {

    private static final String TAG = ModifyPasswordActivity.class.getSimpleName();

    /**
     * One error label shared by all three fields, so it shows the message of whichever field was
     * flagged last, and clearing any field's error hides it.
     */
    private TextView mTvInputError;

    private EditText mEtOriginPassword;
    private ImageView mBtnClearOriginPassword;
    /**
     * Show/hide toggle whose view tag holds a Boolean for whether the password is currently shown
     * as plain text; the same pattern is used for the other two toggles.
     */
    private ImageView mBtnOriginPasswordVisible;
    /**
     * Underline under the field, painted red on error and grey otherwise.
     */
    private View mOriginPasswordLine;

    private EditText mEtNewPassword;
    private ImageView mBtnClearNewPassword;
    private ImageView mBtnNewPasswordVisible;
    private View mNewPasswordLine;

    private EditText mEtConfirmPassword;
    private ImageView mBtnClearConfirmPassword;
    private ImageView mBtnConfirmPasswordVisible;
    private View mConfirmPasswordLine;

    private TextView mBtnForgetPassword;
    private TextView mBtnConfirm;
    private TextView tvConfirmTips;

    /**
     * Error flags, one per field, read by clearError and the text watchers to decide which rows
     * need resetting; the validators set them to true before checking and to false on success.
     */
    private boolean mIsOriginPasswordError;
    private boolean mIsNewPasswordError;
    private boolean mIsConfirmPasswordError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        initViews();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watchers registered in initListener when the screen is destroyed.
        mEtOriginPassword.removeTextChangedListener(mOriginPasswordTextWatcher);
        mEtNewPassword.removeTextChangedListener(mNewPasswordTextWatcher);
        mEtConfirmPassword.removeTextChangedListener(mConfirmPasswordTextWatcher);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach the activity, so tapping empty space
        // hides the keyboard.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow simply closes the screen without a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the forgot-password screen is started for a result here, and its request code is
        // not checked: if it reports RESULT_OK, this screen passes RESULT_OK on and closes too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_clear_origin_password) {
            // Clearing the text fires the text watcher, which hides this row's clear and toggle
            // buttons because the field is now empty.
            mEtOriginPassword.setText("");

        } else if (id == R.id.btn_origin_password_visible) {
            // The cast relies on initViews having set a Boolean tag; a null tag would throw on
            // unboxing.
            setPasswordVisible((boolean) mBtnOriginPasswordVisible.getTag(), mEtOriginPassword, mBtnOriginPasswordVisible);
        } else if (id == R.id.btn_clear_new_password) {
            mEtNewPassword.setText("");
        } else if (id == R.id.btn_new_password_visible) {
            setPasswordVisible((boolean) mBtnNewPasswordVisible.getTag(), mEtNewPassword, mBtnNewPasswordVisible);
        } else if (id == R.id.btn_clear_confirm_password) {
            mEtConfirmPassword.setText("");
        } else if (id == R.id.btn_confirm_password_visible) {
            setPasswordVisible((boolean) mBtnConfirmPasswordVisible.getTag(), mEtConfirmPassword, mBtnConfirmPasswordVisible);
        } else if (id == R.id.btn_forget_password) {
            Intent intent = new Intent(ModifyPasswordActivity.this, ResetPasswordActivity.class);
            startActivityForResult(intent, 0);
        } else if (id == R.id.btn_confirm) {
            // Validation and the server call happen only here; no other path starts
            // ModifyPasswordTask.
            modifyPassword();

        } else if (id == R.id.btn_confirm_tips) {
            RouterHelper.emailHelp(this);

        }
    }

    private void initViews() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.password));
        }

        mTvInputError = findViewById(R.id.tv_input_error);

        mEtOriginPassword = findViewById(R.id.et_origin_password);
        mBtnClearOriginPassword = findViewById(R.id.btn_clear_origin_password);
        mBtnOriginPasswordVisible = findViewById(R.id.btn_origin_password_visible);
        mOriginPasswordLine = findViewById(R.id.origin_password_line);

        mEtNewPassword = findViewById(R.id.et_new_password);
        mBtnClearNewPassword = findViewById(R.id.btn_clear_new_password);
        mBtnNewPasswordVisible = findViewById(R.id.btn_new_password_visible);
        mNewPasswordLine = findViewById(R.id.new_password_line);

        mEtConfirmPassword = findViewById(R.id.et_confirm_password);
        mBtnClearConfirmPassword = findViewById(R.id.btn_clear_confirm_password);
        mBtnConfirmPasswordVisible = findViewById(R.id.btn_confirm_password_visible);
        mConfirmPasswordLine = findViewById(R.id.confirm_password_line);

        mBtnForgetPassword = findViewById(R.id.btn_forget_password);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        tvConfirmTips = findViewById(R.id.btn_confirm_tips);

        // Seeds each toggle's tag with false (hidden) so the first tap in onClick can unbox it and
        // flip it to shown.
        mBtnOriginPasswordVisible.setTag(false);
        mBtnNewPasswordVisible.setTag(false);
        mBtnConfirmPasswordVisible.setTag(false);
    }

    private void initListener() {
        mBtnClearOriginPassword.setOnClickListener(this);
        mBtnOriginPasswordVisible.setOnClickListener(this);
        mBtnClearNewPassword.setOnClickListener(this);
        mBtnNewPasswordVisible.setOnClickListener(this);
        mBtnClearConfirmPassword.setOnClickListener(this);
        mBtnConfirmPasswordVisible.setOnClickListener(this);
        mBtnForgetPassword.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        tvConfirmTips.setOnClickListener(this);

        // Each field gets a watcher for typing and a focus listener for validating on blur;
        // onDestroy removes the watchers again.
        mEtOriginPassword.addTextChangedListener(mOriginPasswordTextWatcher);
        mEtOriginPassword.setOnFocusChangeListener(mOriginPasswordFocusListener);

        mEtNewPassword.addTextChangedListener(mNewPasswordTextWatcher);
        mEtNewPassword.setOnFocusChangeListener(mNewPasswordFocusListener);

        mEtConfirmPassword.addTextChangedListener(mConfirmPasswordTextWatcher);
        mEtConfirmPassword.setOnFocusChangeListener(mConfirmPasswordFocusListener);
    }

    private void updateButtonEnable(boolean isInputNoEmpty) {
    }

    private void modifyPassword() {
        // The && chain stops at the first failing check, so only that field is flagged. For
        // example, a 4-character current password marks only the first row, and passwordSame runs
        // only once both new fields are 6 to 16 characters.
        if (originPasswordValid() && newPasswordValid() && confirmPasswordValid() && passwordSame()) {
            hideSoftInput();

            // Both values are trimmed before sending, so "  abcdef " is sent as "abcdef", matching
            // the lengths the validators measured.
            final String originPassword = mEtOriginPassword.getText().toString().trim();
            final String newPassword = mEtNewPassword.getText().toString().trim();
            SystemUtils.asyncTaskExec(new ModifyPasswordTask(this, originPassword, newPassword));
        }
    }

    private void setOriginPasswordError(boolean isError) {
        // The single-argument overloads use the generic password error text; passwordSame and the
        // task pass their own messages to the two-argument forms.
        setOriginPasswordError(isError, getString(R.string.login_password_error));
    }

    private void setNewPasswordError(boolean isError) {
        setNewPasswordError(isError, getString(R.string.login_password_error));
    }

    private void setConfirmPasswordError(boolean isError) {
        setConfirmPasswordError(isError, getString(R.string.login_password_error));
    }

    /**
     * Sets this field's flag, underline colour and the shared label together, so the three always
     * agree for this field.
     */
    private void setOriginPasswordError(boolean isError, String msg) {
        if (isError) {
            mIsOriginPasswordError = true;
            mOriginPasswordLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e60a14));
            mTvInputError.setText(msg);
            mTvInputError.setVisibility(View.VISIBLE);
        } else {
            mIsOriginPasswordError = false;
            mOriginPasswordLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e2e2e2));
            // INVISIBLE rather than GONE keeps the label's space in the layout, so clearing an
            // error does not shift the fields.
            mTvInputError.setVisibility(View.INVISIBLE);
        }
    }

    private void setNewPasswordError(boolean isError, String msg) {
        if (isError) {
            mIsNewPasswordError = true;
            mNewPasswordLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e60a14));
            mTvInputError.setText(msg);
            mTvInputError.setVisibility(View.VISIBLE);
        } else {
            mIsNewPasswordError = false;
            mNewPasswordLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e2e2e2));
            mTvInputError.setVisibility(View.INVISIBLE);
        }
    }

    private void setConfirmPasswordError(boolean isError, String msg) {
        if (isError) {
            mIsConfirmPasswordError = true;
            mConfirmPasswordLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e60a14));
            mTvInputError.setText(msg);
            mTvInputError.setVisibility(View.VISIBLE);
        } else {
            mIsConfirmPasswordError = false;
            mConfirmPasswordLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e2e2e2));
            mTvInputError.setVisibility(View.INVISIBLE);
        }
    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard through each field's window token; all three belong to the same
        // window, so the calls overlap harmlessly.
        inputMethodManager.hideSoftInputFromWindow(mEtOriginPassword.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(mEtNewPassword.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(mEtConfirmPassword.getWindowToken(), 0);
    }

    private boolean newPasswordValid() {
        String newPassword = mEtNewPassword.getText().toString().trim();

        // Defaults to error so that only a passing check clears the flag. A failing check also
        // paints the row red via setNewPasswordError, while a passing one leaves the underline and
        // label as they were.
        mIsNewPasswordError = true;
        // Accepts 6 to 16 characters after trimming: "abcde" (5) fails, "abcdef" (6) passes, and a
        // 17-character entry fails.
        if (!StringUtils.isEmpty(newPassword) && newPassword.length() >= 6 && newPassword.length() <= 16) {
            mIsNewPasswordError = false;
        } else {
            setNewPasswordError(true);
        }

        return !mIsNewPasswordError;
    }

    private boolean confirmPasswordValid() {
        String confirmPassword = mEtConfirmPassword.getText().toString().trim();

        mIsConfirmPasswordError = true;
        // Same 6 to 16 character rule as the new password, so a length error shows on the confirm
        // row itself before the two values are compared.
        if (!StringUtils.isEmpty(confirmPassword) && confirmPassword.length() >= 6 && confirmPassword.length() <= 16) {
            mIsConfirmPasswordError = false;
        } else {
            setConfirmPasswordError(true);
        }

        return !mIsConfirmPasswordError;
    }

    private boolean originPasswordValid() {
        String originPassword = mEtOriginPassword.getText().toString().trim();

        mIsOriginPasswordError = true;
        // The current password has a minimum of 6 characters and no upper limit, unlike the new
        // password.
        if (!StringUtils.isEmpty(originPassword) && originPassword.length() >= 6) {
            mIsOriginPasswordError = false;
        } else {
            setOriginPasswordError(true);
        }

        return !mIsOriginPasswordError;
    }

    private boolean passwordSame() {
        String newPassword = mEtNewPassword.getText().toString().trim();
        String confirmPassword = mEtConfirmPassword.getText().toString().trim();

        mIsNewPasswordError = true;
        mIsConfirmPasswordError = true;

        // The comparison is case-sensitive and on trimmed text: "abcdef" versus "abcdeF" marks
        // both rows with the mismatch message. Both flags are then true, which is the state the
        // new and confirm text watchers check to clear both rows at once.
        if (!newPassword.equals(confirmPassword)) {
            setNewPasswordError(true, getString(R.string.login_password_non_same_error));
            setConfirmPasswordError(true, getString(R.string.login_password_non_same_error));
            return false;
        }

        mIsNewPasswordError = false;
        mIsConfirmPasswordError = false;
        return true;
    }

    private void setPasswordVisible(boolean isVisible, EditText editText, ImageView imageView) {
        // The argument is the state before the tap, so it is inverted first. A tag of false
        // becomes true, shows plain text through HideReturnsTransformationMethod, switches to the
        // visible icon, and stores true for the next tap.
        isVisible = !isVisible;
        editText.setTransformationMethod(isVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        imageView.setBackgroundResource(isVisible ? R.drawable.ic_password_visible : R.drawable.ic_password_invisible);
        imageView.setTag(isVisible);
        // Moves the cursor to the end of the text after the transformation is swapped, so the user
        // can keep typing at the end.
        editText.setSelection(editText.getText().length());
    }

    private boolean isInputNoEmpty() {
        String originPassword = mEtOriginPassword.getText().toString().trim();
        String newPassword = mEtNewPassword.getText().toString().trim();
        String confirmPassword = mEtConfirmPassword.getText().toString().trim();

        // True only when all three trimmed fields have at least one character; a field holding
        // only spaces counts as empty.
        return !(originPassword.length() == 0 || newPassword.length() == 0 || confirmPassword.length() == 0);
    }

    private void clearError() {
        // Resets every flagged row, not only the one losing focus, before that field is
        // re-validated.
        if (mIsOriginPasswordError) {
            setOriginPasswordError(false);
        }
        if (mIsNewPasswordError) {
            setNewPasswordError(false);
        }
        if (mIsConfirmPasswordError) {
            setConfirmPasswordError(false);
        }
    }

    private final View.OnFocusChangeListener mOriginPasswordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Validates only on losing focus. clearError runs first, so earlier errors on other
            // rows are removed and the label shows at most this field's result.
            if (!hasFocus) {
                clearError();
                originPasswordValid();
            }
        }
    };

    private final TextWatcher mOriginPasswordTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonEnable(isInputNoEmpty());

            // Any edit to the current password removes its error straight away rather than waiting
            // for the next check.
            if (mIsOriginPasswordError) {
                mIsOriginPasswordError = false;
                setOriginPasswordError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the clear and toggle buttons only while the field has text and removes them
            // with GONE when it is empty; the visibility checks skip setting a state that is
            // already in place.
            if (s.length() > 0) {
                if (mBtnClearOriginPassword.getVisibility() != View.VISIBLE) {
                    mBtnClearOriginPassword.setVisibility(View.VISIBLE);
                }

                if (mBtnOriginPasswordVisible.getVisibility() != View.VISIBLE) {
                    mBtnOriginPasswordVisible.setVisibility(View.VISIBLE);
                }

            } else {
                if (mBtnClearOriginPassword.getVisibility() != View.GONE) {
                    mBtnClearOriginPassword.setVisibility(View.GONE);
                }

                if (mBtnOriginPasswordVisible.getVisibility() != View.GONE) {
                    mBtnOriginPasswordVisible.setVisibility(View.GONE);
                }
            }
        }
    };

    private final View.OnFocusChangeListener mNewPasswordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearError();
                newPasswordValid();
            }
        }
    };

    private final TextWatcher mNewPasswordTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonEnable(isInputNoEmpty());

            // Both flags set together means passwordSame reported a mismatch, so editing either
            // field clears both rows. After a length error on the new field alone, only the second
            // check applies.
            if (mIsNewPasswordError && mIsConfirmPasswordError) {
                setNewPasswordError(false);
                setConfirmPasswordError(false);
            }

            if (mIsNewPasswordError) {
                setNewPasswordError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                if (mBtnClearNewPassword.getVisibility() != View.VISIBLE) {
                    mBtnClearNewPassword.setVisibility(View.VISIBLE);
                }

                if (mBtnNewPasswordVisible.getVisibility() != View.VISIBLE) {
                    mBtnNewPasswordVisible.setVisibility(View.VISIBLE);
                }

            } else {
                if (mBtnClearNewPassword.getVisibility() != View.GONE) {
                    mBtnClearNewPassword.setVisibility(View.GONE);
                }

                if (mBtnNewPasswordVisible.getVisibility() != View.GONE) {
                    mBtnNewPasswordVisible.setVisibility(View.GONE);
                }
            }
        }
    };

    private final View.OnFocusChangeListener mConfirmPasswordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearError();
                confirmPasswordValid();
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

            // Mirror of the new-password watcher: a mismatch flagged on both rows is cleared from
            // either side, and a length error only on this row is cleared on its own.
            if (mIsNewPasswordError && mIsConfirmPasswordError) {
                setNewPasswordError(false);
                setConfirmPasswordError(false);
            }

            if (mIsConfirmPasswordError) {
                setConfirmPasswordError(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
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

    /**
     * Static nested class, so it holds no implicit reference to the activity and reaches it only
     * through getT().
     */
    private static final class ModifyPasswordTask extends WAysnTask<ModifyPasswordActivity> {
        private WaitingDialog waitingDialog;
        /**
         * Inputs captured on the main thread in modifyPassword; newPassword is also what gets
         * written to the cached user on success.
         */
        private String originPassword;
        private String newPassword;

        ModifyPasswordTask(ModifyPasswordActivity modifyPasswordActivity, String originPassword, String newPassword) {
            super(modifyPasswordActivity);
            this.originPassword = originPassword;
            this.newPassword = newPassword;

        }


        @Override
        protected void onPostExecute(Object retValue) {

            // Dismisses the waiting dialog before handling the result; a null or non-Integer
            // result just closes the dialog and leaves the screen unchanged.
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
                waitingDialog = null;
            }

            if (retValue != null && retValue instanceof Integer) {
                int resultCode = (int) retValue;

                ModifyPasswordActivity modifyPasswordActivity = getT();

                // Result 0 stores the new password on the cached user and persists it through
                // userDao before closing the screen. If no cached user exists, the screen still
                // finishes.
                if (resultCode == 0) {
                    User user = AppLib.getInstance().userMgr.getUser();
                    if (user != null) {
                        user.plainPassword = newPassword;
                        AppLib.getInstance().userMgr.userDao.update(user);
                    }
                    modifyPasswordActivity.finish();
                } else if (resultCode == 65541) {
                    modifyPasswordActivity.setOriginPasswordError(true, modifyPasswordActivity.getString(R.string.login_origin_password_error));
                } else if (resultCode == -1){
                    modifyPasswordActivity.setOriginPasswordError(true, modifyPasswordActivity.getString(R.string.reset_password_too_easy));
                } else {
                    VToast.makeLong(R.string.account_reset_pwd_falied);
                }
            }
        }

        @Override
        protected Integer doInBackground(Object... params) {
            //修改密码
            Integer retValue = AppLib.getInstance().userMgr.modifyPwd(originPassword, newPassword);
            return retValue;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ModifyPasswordActivity modifyPasswordActivity = getT();
            // The dialog is created only when an activity is available; onPostExecute checks for a
            // null dialog for this reason.
            if (modifyPasswordActivity != null) {
                waitingDialog = WaitingDialog.createGeneralDialog(modifyPasswordActivity, modifyPasswordActivity.getString(R.string.comm_waiting));
                waitingDialog.show();
            }

        }
    }
}
