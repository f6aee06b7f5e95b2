/*
 * A dialog that asks for a six-character privacy password for a Device and runs voidAction only
 * after the device accepts it. The constructor inflates the layout, wires the two buttons and sets
 * the content at 80% of screen width. On confirm, the trimmed input is length-checked locally.
 * Valid input goes through AsyncUtils.execute: its first lambda sends the password via devMgr and
 * reads device.isPrivacyModePass(), and its second lambda acts on that boolean. A failure shows
 * the error text and a red underline, which the TextWatcher clears on the next edit.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.util.KeyboardUtils;
import com.bririrex.vcameraclient.R;

/**
 * 访客模式密码弹窗
 */
public class PrivacyPasswordDialog extends VDialog implements View.OnClickListener {
    /**
     * 访客模式密码长度
     */
    private static final int PRIVACY_PASSWORD_LENGTH = 6;
    private TextView tvConfirm;
    private TextView tvCancel;
    private TextInputEditText etPrivacyPassword;
    private TextView tvInputError;
    private View viewDialog;
    private final Device device;
    private final VoidAction voidAction;
    private View inputBottomLine;

    /**
     * initView must run first, because initListener and initViewLayoutParams both use the views it
     * creates.
     */
    public PrivacyPasswordDialog(Context context, Device device, VoidAction voidAction) {
        super(context, "PRIVACY_PASSWORD_DIALOG");
        isBackCancel = true;
        this.device = device;
        this.voidAction = voidAction;
        //初始化布局
        initView(context);
        //初始化监听事件
        initListener();
        //初始化控件的展示信息
        initViewLayoutParams(context);
    }

    /**
     * Any edit after an error hides the error text and resets the underline to its normal color.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (tvInputError.getVisibility() == View.VISIBLE) {
                showPasswordError(View.INVISIBLE, R.color.color_e2e2e2);
            }
        }
    };

    /**
     * 初始化监听事件
     */
    private void initListener() {
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        viewDialog = View.inflate(context, R.layout.setting_privacy_password_layout,
                null);
        tvConfirm = viewDialog.findViewById(R.id.confirm_btn);

        tvCancel = viewDialog.findViewById(R.id.cancel_btn);

        tvInputError = viewDialog.findViewById(R.id.tv_edit_input_error);

        inputBottomLine = viewDialog.findViewById(R.id.input_hor_line);

        etPrivacyPassword = viewDialog.findViewById(R.id.et_visitor_password);

        etPrivacyPassword.addTextChangedListener(textWatcher);
    }

    /**
     * 设置视图显示的尺寸
     */
    private void initViewLayoutParams(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, a screen 1080 px wide gives a dialog width of 864 px.
        int width = (int) ((float) displayMetrics.widthPixels * 0.8);
        ViewGroup.LayoutParams paramsDialog = new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(viewDialog, paramsDialog);
    }

    /**
     * 展示密码错误的状态
     */
    private void showPasswordError(int visibility, int colorResId) {
        tvInputError.setVisibility(visibility);
        inputBottomLine.setBackgroundColor(ContextCompat.getColor(inputBottomLine.getContext(), colorResId));
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard before the dialog goes away, for both cancel and success.
        KeyboardUtils.hideSoftInput(etPrivacyPassword.getContext(), etPrivacyPassword);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.confirm_btn) {
            String pswString = etPrivacyPassword.getEditableText().toString().trim();
            // Leading and trailing spaces are trimmed before the length check. "12345" fails
            // locally without contacting the device, while " 123456 " is sent as "123456".
            if (!TextUtils.isEmpty(pswString) && pswString.length() == PRIVACY_PASSWORD_LENGTH) {
                AsyncUtils.execute(() -> {
                    //发送查密码指令
                    VLog.v("VDialog", "sendPrivacyPassword " + AppLib.getInstance().devMgr.sendPrivacyPassword(device, pswString));
                    // The value of sendPrivacyPassword is only logged; success is decided by the
                    // device's isPrivacyModePass flag read after the send.
                    return device.isPrivacyModePass();
                }, passwordRight -> {
                    // On success, the dialog is dismissed before voidAction runs.
                    if (passwordRight) {
                        dismiss();
                        voidAction.invoke();
                    } else {
                        //输错了
                        showPasswordError(View.VISIBLE, R.color.color_E60A14);
                    }
                });
            } else {
                showPasswordError(View.VISIBLE, R.color.color_E60A14);
            }
        } else if (viewId == R.id.cancel_btn) {
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (etPrivacyPassword != null) {
            etPrivacyPassword.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void show() {
        // Removing the watcher before adding it keeps it registered only once when show is called
        // repeatedly.
        etPrivacyPassword.removeTextChangedListener(textWatcher);
        etPrivacyPassword.addTextChangedListener(textWatcher);
        super.show();
        // The keyboard is requested 800 ms after show, not immediately.
        etPrivacyPassword.postDelayed(() -> {
            KeyboardUtils.showSoftInput(etPrivacyPassword.getContext(),
                    etPrivacyPassword);
        }, 800);
    }
}
