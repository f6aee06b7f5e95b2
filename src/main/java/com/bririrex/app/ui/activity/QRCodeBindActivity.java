/*
 * Collects a phone number, a car series and a six-digit SMS code, then binds or rebinds a QR code
 * through the AppLib user manager. Text watchers and a focus listener re-run phone validation and
 * updateButtonEnable, so the confirm button is enabled only while isInputNoEmpty holds. Requesting
 * a code runs VerifyCodeTask, which starts a one-second countdown that keeps the request button
 * disabled until it reaches zero or the request fails. Confirming shows a waiting dialog and runs
 * VerificationCodeTask; if the code is accepted, qrcodeBindOrRebind binds with the check-code
 * extra when present, otherwise rebinds with the list-bean extra, and opens QRCodeListActivity on
 * success.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.report.model.CarSeries;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeCheckCode;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeListBean;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VAccountChecker;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.util.widget.WeakTimerTask;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;

/**
 * A single onClick handles all four clickable views by comparing view ids; the nested task classes
 * reach private state through the static helpers at the end of the class.
 */
public class QRCodeBindActivity extends AbsActionbarActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for the car picker and matched again in
     * onActivityResult.
     */
    public static final int SELECT_CAR_TYPE = 0x30;
    public static final String TAG = "QRCodeBindActivity";
    private LinearLayout llQrCodeBindSelectCarType;
    private TextView tvQrCodeBindSelectCarType;
    private TextView tvConfirm;
    private TextView tvQrCodeBindInputError;
    private EditText etPhoneNumber, etVerifyCode;
    private ActionBar actionBar;
    private ImageView ivClearPhoneNumber;
    private TextView mBtnGetVerifyCode;
    /**
     * 验证码计时器（60s）
     */
    private static final int VERIFY_CODE_COUNT = 60;
    /**
     * Non-null only while a countdown runs; start and stop both test this field, so at most one
     * timer exists at a time.
     */
    private VTimer mVerifyCodeCounterTimer;
    /**
     * Read from the intent in initData; when non-null it decides that a fresh bind is done, even
     * if a list bean was also passed.
     */
    private QRCodeCheckCode mQRCodeCheckCode;
    /** 手机号输入框监听 */
    private final TextWatcher mPhoneNumberTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit of the phone number re-evaluates whether the confirm button can be
            // enabled.
            updateButtonEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is shown only while the field has text; the visibility checks skip
            // redundant setVisibility calls.
            if (s.length() > 0) {
                if (ivClearPhoneNumber.getVisibility() != View.VISIBLE) {
                    ivClearPhoneNumber.setVisibility(View.VISIBLE);
                }
            } else {
                if (ivClearPhoneNumber.getVisibility() != View.GONE) {
                    ivClearPhoneNumber.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * When passed in, it prefills the phone and car series and is used for a rebind, but only if
     * no check code was passed.
     */
    private QRCodeListBean mCurrentClickMoreQRCodeListBean;
    private WaitingDialog waitingDialog;
    /**
     * Set from the list bean or the car picker; isInputNoEmpty requires it non-empty, though the
     * bind call sends the text view's text rather than this field.
     */
    private String carSeriesName;

    /** 验证码输入框监听 */
    private final TextWatcher mVerifyCodeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing the code also validates the phone, so the error label appears once the user
            // has moved on with a bad number.
            checkPhoneNumberError();
            updateButtonEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /** 输入框焦点变化监听  */
    private final View.OnFocusChangeListener mPhoneNumberFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Validation runs only when focus leaves the field, so the error label doesn't flicker
            // while the number is being typed.
            if (!hasFocus) {
                checkPhoneNumberError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_bind);
        // initView must run before initData: initData writes into the views, and because the
        // watchers are already attached, its setText on the phone field also shows the clear icon
        // and re-runs updateButtonEnable.
        initActionBar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the watchers and stopping the timer keeps the countdown from touching this
        // activity's button after destruction.
        etPhoneNumber.removeTextChangedListener(mPhoneNumberTextWatcher);
        etVerifyCode.removeTextChangedListener(mVerifyCodeTextWatcher);
        stopVerifyCodeTimer();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow asks for confirmation instead of finishing at once, matching
            // onBackPressed.
            case android.R.id.home:
                showAddToBlackListDialog();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        // Either extra may be absent; a null list bean leaves the fields empty and carSeriesName
        // null.
        mQRCodeCheckCode = getIntent().getParcelableExtra("extra_qrcode_check_code");
        mCurrentClickMoreQRCodeListBean = getIntent().getParcelableExtra("extra_qrcodelistbean");
        if (mCurrentClickMoreQRCodeListBean != null) {
            etPhoneNumber.setText(mCurrentClickMoreQRCodeListBean.getPhoneNo());
            tvQrCodeBindSelectCarType.setText(mCurrentClickMoreQRCodeListBean.getCarSeries());
            carSeriesName = mCurrentClickMoreQRCodeListBean.getCarSeries();
        }
    }

    private void initView() {
        llQrCodeBindSelectCarType = findViewById(R.id.ll_qr_code_bind_select_car_type);
        tvQrCodeBindSelectCarType = findViewById(R.id.tv_qr_code_bind_select_car_type);
        tvConfirm = findViewById(R.id.btn_confirm);
        tvQrCodeBindInputError = findViewById(R.id.tv_qr_code_bind_input_error);
        etPhoneNumber = findViewById(R.id.et_login_phone_number);
        etVerifyCode = findViewById(R.id.et_qr_code_bind_check_code);
        ivClearPhoneNumber = findViewById(R.id.iv_clear_phone_number);
        mBtnGetVerifyCode = findViewById(R.id.btn_get_verify_code);

        llQrCodeBindSelectCarType.setOnClickListener(this);
        ivClearPhoneNumber.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);
        etPhoneNumber.addTextChangedListener(mPhoneNumberTextWatcher);
        etPhoneNumber.setOnFocusChangeListener(mPhoneNumberFocusListener);
        etVerifyCode.addTextChangedListener(mVerifyCodeTextWatcher);
    }

    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_qr_code_bind));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果回传的activity是不成功，则不进行任何的操作。
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_CAR_TYPE:
                // The picker returns a Serializable CarSeries; its name is shown, the text colour
                // changes from the placeholder colour, and the button state is recomputed.
                CarSeries carSeries = (CarSeries) data.getSerializableExtra("extra_car_series");
                tvQrCodeBindSelectCarType.setText(carSeries.name);
                tvQrCodeBindSelectCarType.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                carSeriesName = carSeries.name;
                updateButtonEnable();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_qr_code_bind_select_car_type) {
            doSelectCarType();
        } else if (id == R.id.iv_clear_phone_number) {
            etPhoneNumber.setText("");
        } else if (id == R.id.btn_confirm) {
            // The waiting dialog is shown before the verification task starts;
            // VerificationCodeTask dismisses it when the result arrives. With invalid input only
            // the phone error label is refreshed.
            if (isInputNoEmpty()) {
                showConfirmDialog();
                verificationCode(etPhoneNumber.getText().toString().trim(), etVerifyCode.getText().toString().trim());
            } else {
                checkPhoneNumberError();
            }
        } else if (id == R.id.btn_get_verify_code) {
            verifyCode();
        }
    }

    private void doSelectCarType() {
        Intent intent = new Intent(QRCodeBindActivity.this, CarTypeSelectedActivity.class);
        // SINGLE_TOP keeps a picker already on top from being started again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, SELECT_CAR_TYPE);
    }

    private void checkPhoneNumberError() {
        //手机号校验处理
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the form doesn't
        // shift when the error toggles.
        if (VAccountChecker.checkIsPhoneNumber(phoneNumber)) {
            tvQrCodeBindInputError.setVisibility(View.INVISIBLE);
        } else {
            tvQrCodeBindInputError.setText(getResources().getString(R.string.login_phone_number_error));
            tvQrCodeBindInputError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断输入框是否都输入了
     * @return 是否输入了
     */
    private boolean isInputNoEmpty() {
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String verifyCode = etVerifyCode.getText().toString().trim();
        // All three must hold: a non-empty car series, a valid phone number and exactly six
        // trimmed code characters. For example "12345" gives false and "123456" gives true, as
        // long as the other two checks pass.
        return !StringUtils.isEmpty(carSeriesName)&&VAccountChecker.checkIsPhoneNumber(phoneNumber) && verifyCode.length() == 6;
    }
    /** 更新按钮可用状态 */
    private void updateButtonEnable() {
        if (isInputNoEmpty()) {
            // Enabled and disabled states differ in text colour, background, clickable and enabled
            // flags, all set together so the look matches the behaviour.
            tvConfirm.setTextColor(getResources().getColorStateList(R.color.textcolor_sel_comm_btn));
            tvConfirm.setBackgroundResource(R.drawable.login_button_selector);
            tvConfirm.setClickable(true);
            tvConfirm.setEnabled(true);
        } else {
            tvConfirm.setTextColor(ContextCompat.getColor(QRCodeBindActivity.this, R.color.color_afafaf));
            tvConfirm.setBackgroundResource(R.drawable.login_button_unable);
            tvConfirm.setClickable(false);
            tvConfirm.setEnabled(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击屏幕隐藏输入法
        View view = getCurrentFocus();
        if (view != null) {
            hideSoftInput();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etVerifyCode.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etPhoneNumber.getWindowToken(), 0);
    }
    /**
     * 获取验证码
     */
    private void verifyCode() {
        // An invalid number shows both the label and a toast; a valid one disables the request
        // button at once, so repeated taps cannot queue more requests before the countdown starts.
        checkPhoneNumberError();
        if (!VAccountChecker.checkIsPhoneNumber(etPhoneNumber.getText().toString().trim())) {
            VToast.makeShort(R.string.login_phone_number_error);
        } else {
            mBtnGetVerifyCode.setClickable(false);
            mBtnGetVerifyCode.setEnabled(false);
            mBtnGetVerifyCode.setTextColor(ContextCompat.getColor(QRCodeBindActivity.this, R.color.color_afafaf));
            SystemUtils.asyncTaskExec(new VerifyCodeTask(this));
        }
    }

    /**
     * The phone number is copied on the UI thread in onPreExecute, before doInBackground reads it,
     * and the countdown starts at the same moment.
     */
    private static final class VerifyCodeTask extends WAysnTask<QRCodeBindActivity> {
        private String phoneNumber;

        VerifyCodeTask(QRCodeBindActivity activity) {
            super(activity);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // Returns the user manager's integer status; onHostResult treats any non-zero Integer
            // as failure.
            return AppLib.getInstance().userMgr.getRegisterVercode(phoneNumber, 9);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            QRCodeBindActivity activity = getT();
            if (activity != null) {
                invokeStartVerifyCodeTimer(activity);
                phoneNumber = getEtPhoneNumber(activity).getText().toString().trim();
            }
        }

        @Override
        protected void onHostResult(Object result) {
            // On failure the timer is stopped, which re-enables the request button; a zero status
            // leaves the countdown running, and a null result is ignored.
            if (result != null && result instanceof Integer && ((Integer) result).intValue() != 0) {
                invokeStopVerifyCodeTimer(getT());
                VToast.makeLong(R.string.account_vcode_falied);
            }
        }
    }

    /**
     * 更新验证码按钮文本
     */
    private static final class VerifyCodeCounterTask extends WeakTimerTask<QRCodeBindActivity> {
        /**
         * Starts at 60. The first tick comes at once, so the button reads 59, then counts down one
         * per second to 1; the tick that takes it to 0 stops the timer and the button resets to
         * the resend text.
         */
        private int count = VERIFY_CODE_COUNT;

        VerifyCodeCounterTask(QRCodeBindActivity activity) {
            super(activity);
        }

        @Override
        protected void onHostTick(final QRCodeBindActivity activity) {
            // The decrement and the button update both run on the UI thread, so count is changed
            // only there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    count--;
                    if (count > 0) {
                        getMBtnGetVerifyCode(activity).setText(MessageFormat.format(activity.getString(R.string.verify_code_resend), count));
                    } else {
                        invokeStopVerifyCodeTimer(activity);
                    }
                }
            });
        }
    }
    /**
     * A non-static inner class, so it can use QRCodeBindActivity.this directly; a status of zero
     * from verificationCode means the code was accepted.
     */
    public class VerificationCodeTask extends WAysnTask<QRCodeBindActivity> {

        public String phoneNum;
        public String vcode;


        public VerificationCodeTask(QRCodeBindActivity activity, String phoneNum, String vcode) {
            super(activity);
            this.phoneNum = phoneNum;
            this.vcode = vcode;
        }

        @Override
        protected Integer doInBackground(Object[] objects) {
            return AppLib.getInstance().userMgr.verificationCode(phoneNum, vcode);
        }


        @Override
        protected void onHostResult(Object o) {
            // The waiting dialog is dismissed first in every case; dismissConfirmDialog clears the
            // field, so the bind's onPreExecute can show a fresh dialog.
            invokeDismissConfirmDialog(getT());
            if (o instanceof Integer && ((Integer) o).intValue() == 0) {
                // Stopping the countdown on success restores the request button before the bind
                // starts.
                invokeStopVerifyCodeTimer(QRCodeBindActivity.this);
                //绑定时
                invokeQrcodeBindOrRebind(QRCodeBindActivity.this);
            } else {
                VToast.makeLong(QRCodeBindActivity.this.getString(R.string.account_vcode_noblank));
            }
        }
    }

    /**
     * 开始验证码定时器
     */
    private void startVerifyCodeTimer() {
        // The first tick runs with no delay, then one each 1000 ms; a second call while a timer
        // exists does nothing.
        if (mVerifyCodeCounterTimer == null) {
            mVerifyCodeCounterTimer = new VTimer("verify_code_counter_timer");
            mVerifyCodeCounterTimer.schedule(new VerifyCodeCounterTask(this), 0L, 1000L);
        }
    }

    /**
     * 停止验证码定时器
     */
    private void stopVerifyCodeTimer() {
        if (mVerifyCodeCounterTimer != null) {
            // After cancelling, the field is cleared and the request button goes back to enabled,
            // black, with the resend text. Nothing changes when no timer is running.
            mVerifyCodeCounterTimer.cancel();
            mVerifyCodeCounterTimer = null;
            mBtnGetVerifyCode.setClickable(true);
            mBtnGetVerifyCode.setEnabled(true);
            mBtnGetVerifyCode.setTextColor(ContextCompat.getColor(QRCodeBindActivity.this, R.color.black_full));
            mBtnGetVerifyCode.setText(getString(R.string.resend));
        }
    }

    /**
     * 校验验证码
     * @param phoneNum 手机号
     * @param vcode 验证码
     */
    public void verificationCode(String phoneNum, String vcode) {
        // Starts asynchronously and returns at once; the result arrives in
        // VerificationCodeTask.onHostResult.
        SystemUtils.asyncTaskExec(new VerificationCodeTask(QRCodeBindActivity.this, phoneNum, vcode));
    }

    /**
     * 绑定或重新绑定
     */
    private void qrcodeBindOrRebind() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... objects) {
                // Bind uses the check code, and rebind uses the list bean; both send the trimmed
                // phone number and the car series text view's text. With neither extra the result
                // is -1, which shows the failure toast.
                if (mQRCodeCheckCode != null) {
                    return AppLib.getInstance().userMgr.qrCodeNao.qrcodeBind(mQRCodeCheckCode, getEtPhoneNumber(QRCodeBindActivity.this).getText().toString().trim(), getTvQrCodeBindSelectCarType(QRCodeBindActivity.this).getText().toString());
                }
                if (mCurrentClickMoreQRCodeListBean != null) {
                    return AppLib.getInstance().userMgr.qrCodeNao.qrcodeReBind(mCurrentClickMoreQRCodeListBean, getEtPhoneNumber(QRCodeBindActivity.this).getText().toString().trim(), getTvQrCodeBindSelectCarType(QRCodeBindActivity.this).getText().toString());
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer o) {
                invokeDismissConfirmDialog(QRCodeBindActivity.this);
                // Zero means success: this activity finishes and the QR code list opens; any other
                // status keeps the form open with a toast.
                if (o != 0) {
                    VToast.makeLong(R.string.user_third_bind_failed);
                } else {
                    QRCodeBindActivity.this.finish();
                    QRCodeBindActivity.this.startActivity(new Intent(QRCodeBindActivity.this, QRCodeListActivity.class));
                }
            }

            @Override
            protected void onPreExecute() {
                invokeShowConfirmDialog(QRCodeBindActivity.this);
            }
        });
    }
    /**
     * 检查是否后退的弹窗
     */
    private void showAddToBlackListDialog() {
        // Despite its name, this only asks whether to leave the bind screen; confirming finishes
        // the activity, and cancelling keeps the form as it is.
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setSimpleDes(getString(R.string.qr_code_bind_finish_tips));
        dialog.setSimpleConfirmTxt(R.string.exit_filter_dialog_confirm_txt);
        dialog.setSimpleCancelTxt(R.string.exit_filter_dialog_cancel_txt);
        dialog.isBackCancel = true;
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                QRCodeBindActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same exit confirmation as the up arrow.
        showAddToBlackListDialog();
    }

    private void showConfirmDialog() {
        // A dialog is created only when none is held, so repeated calls before a dismiss don't
        // stack dialogs.
        if (waitingDialog == null) {
            waitingDialog = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_waiting));
            waitingDialog.show(60);
        }
    }

    private void dismissConfirmDialog() {
        // The field is cleared even if the dialog was already closed some other way, so a later
        // showConfirmDialog creates a new one.
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
    }
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * From here down, static package-level helpers each forward directly to the given activity's
     * private field or method, letting nested and inner task classes reach them.
     */
    static EditText getEtPhoneNumber(QRCodeBindActivity activity) {
        return activity.etPhoneNumber;
    }

    static TextView getMBtnGetVerifyCode(QRCodeBindActivity activity) {
        return activity.mBtnGetVerifyCode;
    }

    static void invokeStartVerifyCodeTimer(QRCodeBindActivity activity) {
        activity.startVerifyCodeTimer();
    }

    static void invokeStopVerifyCodeTimer(QRCodeBindActivity activity) {
        activity.stopVerifyCodeTimer();
    }

    static QRCodeCheckCode getMQRCodeCheckCode(QRCodeBindActivity activity) {
        return activity.mQRCodeCheckCode;
    }

    static TextView getTvQrCodeBindSelectCarType(QRCodeBindActivity activity) {
        return activity.tvQrCodeBindSelectCarType;
    }

    static void invokeDismissConfirmDialog(QRCodeBindActivity activity) {
        activity.dismissConfirmDialog();
    }

    static void invokeQrcodeBindOrRebind(QRCodeBindActivity activity) {
        activity.qrcodeBindOrRebind();
    }

    static void invokeShowConfirmDialog(QRCodeBindActivity activity) {
        activity.showConfirmDialog();
    }

    static void invokeCheckPhoneNumberError(QRCodeBindActivity activity) {
        activity.checkPhoneNumberError();
    }

    static QRCodeListBean getMCurrentClickMoreQRCodeListBean(QRCodeBindActivity activity) {
        return activity.mCurrentClickMoreQRCodeListBean;
    }

    static ImageView getIvClearPhoneNumber(QRCodeBindActivity activity) {
        return activity.ivClearPhoneNumber;
    }

    static void invokeUpdateButtonEnable(QRCodeBindActivity activity) {
        activity.updateButtonEnable();
    }

}
