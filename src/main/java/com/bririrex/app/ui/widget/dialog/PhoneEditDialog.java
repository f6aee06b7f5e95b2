/*
 * Shows a dialog with a title, an edit field limited to WORD_DESC characters and an agreement
 * checkbox that gates the confirm button. A Handler carries show, dismiss, text and button updates
 * to its own thread when they are called from another thread. Showing first closes any dialog
 * registered under "waiting_cancel_dlg", then focuses the field with the cursor at the end and
 * opens the keyboard 200 ms later. Dismissing hides the keyboard before closing. The caller
 * supplies confirm behaviour through setConfirmListener; cancel runs the overridable onCancel
 * hook.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入对话框
 */
public class PhoneEditDialog extends VDialog {
    private TextView cancel,confirm,titleTv;
    private EditText text;
    private TextView textNum,hint;
    private String wordHintFormat;
    private boolean isCancel;
    private LinearLayout layoutAgreeNote;
    /**
     * 确认上传协议
     */
    private ImageView btnDutyConfirm;
    /**
     * Agreement state; it starts false, so confirm stays disabled until the user taps the
     * agreement row.
     */
    private boolean isCheck = false;
    /**
     * Message codes handled by uiHandler, one for each public method that can be called off the
     * main thread.
     */
    private final static int UPATE_TEXT    = 0;
    private final static int UPATE_BUTTON  = 1;
    private final static int DISMISS_DLG  = 2;
    private final static int SHOW_DLG  = 3;
    private final static int SHOW_TIME_DLG  = 4;

    /**
     * Maximum number of characters the edit field accepts, enforced by the LengthFilter installed
     * in initListener.
     */
    public static final int WORD_DESC = 15;

    private Context mContext;
    private DisplayMetrics dm;
    private int dlgWidth, dlgHeight;

    /**
     * The w argument sets the content width while the height wraps the content.
     */
    public PhoneEditDialog(final Context activity, String title, String message, int w, int h) {
        super(activity, "waiting_cancel_dlg");
        dlgWidth = w;
        dlgHeight = h;
        mContext = activity;
        dm = activity.getResources().getDisplayMetrics();
        setContentView(View.inflate(activity, R.layout.phone_edit_dialog, null),
                new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel = findViewById(R.id.cancel_btn);
        confirm = findViewById(R.id.confirm_btn);
        layoutAgreeNote = findViewById(R.id.layout_agree_note);
        btnDutyConfirm = findViewById(R.id.iv_duty_confirm);
        text = findViewById(R.id.info_text);
        titleTv = findViewById(R.id.tv_title);
        // Lets content longer than the field scroll inside it.
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (title != null) {
            titleTv.setText(title);
        }
        if (message != null) {
            text.setText(message);
        }
        initListener();
    }

    /**
     * toggleSoftInput flips the keyboard's current state rather than forcing it open.
     */
    private void ShowInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Uses the field's window token, so it only has an effect while the field is attached to a
     * window.
     */
    private void hideInputMethod(){
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
    }

    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                // onCancel runs before dismiss, so an override still sees the dialog showing.
                onCancel();
                dismiss();
            }
        });
        layoutAgreeNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches flip the flag and apply it, so each tap toggles between checked
                // and unchecked.
                if (isCheck) {
                    isCheck = !isCheck;
                    setCheck(isCheck);
                } else {
                    isCheck = !isCheck;
                    setCheck(isCheck);
                }

            }
        });
        // Later setText calls, such as the one from updateContentText, are cut to WORD_DESC
        // characters as well.
        text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(WORD_DESC) });
        // Applies the starting unchecked state, so confirm begins disabled and grey.
        setCheck(isCheck);
    }

    /**
     * Makes the field focusable and puts the cursor after the last character: with "1380" the
     * selection goes to 4, and an empty field uses 0.
     */
    private void setSelect() {
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();
        int len =0;
        if (text.getText()!=null && text.getText().length()>0) {
            len = text.getText().length();
        }
        try{
            text.setSelection(len);
        }catch (Exception e) {
            VLog.e("VDialog", e);
        }
    }

    /**
     * Runs on a Timer thread 200 ms after showing, which gives the newly shown window time to take
     * focus; the timer cancels itself after its single run.
     */
    private void showInputMethodDelay() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                ShowInputMethod();
                timer.cancel();
            }
        }, 200);
    }

    @Override
    public void dismiss() {
        // On the main thread the keyboard is hidden and the dialog closed directly; any other
        // thread posts DISMISS_DLG, which does the same steps.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideInputMethod();
            super.dismiss();
        }else {
            Message msg = uiHandler.obtainMessage(DISMISS_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    public String getText(){
        // Trimmed, so leading and trailing spaces are never returned.
        return text.getText().toString().trim();
    }

    public String getTitle(){
        return titleTv.getText().toString().trim();
    }

    public void onCancel(){}

    public void setCancelBtnText(String text) {
        cancel.setText(text);
    }

    /**
     * Only changes whether the cancel button is clickable, and always goes through the handler, so
     * the change lands asynchronously even on the main thread.
     */
    public void setCancelButtonEnable(boolean enable){
        Message msg = uiHandler.obtainMessage(UPATE_BUTTON,enable);
        uiHandler.sendMessage(msg);
    }

    /*
     * false 未选中 true 选中
     * */
    public void setCheck(boolean ischeck) {
        // Checked enables confirm in the theme colour; unchecked disables it and greys it, so the
        // caller's confirm listener can fire only after agreement.
        if (ischeck == true) {
            btnDutyConfirm.setImageResource(R.drawable.event_checked);
            confirm.setTextColor(mContext.getResources().getColor(R.color.comm_theme_color));
            confirm.setEnabled(true);
        } else {
            btnDutyConfirm.setImageResource(R.drawable.event_unchecked);
            confirm.setTextColor(mContext.getResources().getColor(R.color.gray_80));
            confirm.setEnabled(false);
        }

    }

    public void setConfirmBtnText(String text) {
        confirm.setText(text);
    }

    public void setConfirmListener(View.OnClickListener l) {
        confirm.setOnClickListener(l);
    }

    public void setHint(String word) {
        // A null or empty hint clears the hint to an empty string.
        if (StringUtils.isEmpty(word)) {
            text.setHint("");
        }else {
            text.setHint(word);
        }
    }

    @Override
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    @Override
    public void show() {
        // Closes the dialog tagged "waiting_cancel_dlg" before showing; other threads post
        // SHOW_DLG to do the same work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissDialog("waiting_cancel_dlg");
            super.show();
            setSelect();
            showInputMethodDelay();
        }else {
            Message msg = uiHandler.obtainMessage(SHOW_DLG);
            uiHandler.sendMessage(msg);
        }
    }

    public void updateContentText(String text) {
        Message msg = uiHandler.obtainMessage(UPATE_TEXT, text);
        uiHandler.sendMessage(msg);
    }

    /**
     * Timed variant; on the main thread it does not focus the field or open the keyboard, while
     * the handler path does both.
     */
    @Override
    public void show(int duration_time){
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissDialog("waiting_cancel_dlg");
            super.show(duration_time);
        }else {
            Message msg = uiHandler.obtainMessage(SHOW_TIME_DLG);
            msg.arg1 = duration_time;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Built with the no-argument Handler constructor, which binds to the looper of the thread that
     * creates the dialog, so messages reach the main thread only when the dialog is built there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception in these UI steps is caught and logged.
            try {
                // Each case repeats the main-thread branch of the matching method; the super calls
                // avoid re-entering the overrides and posting the message again.
                switch (msg.what) {
                    case UPATE_TEXT:
                        text.setText((String)msg.obj);
                        setSelect();
                        break;
                    case UPATE_BUTTON:
                        // msg.obj carries the boxed flag from setCancelButtonEnable.
                        cancel.setClickable((Boolean)msg.obj);
                        break;
                    case DISMISS_DLG:
                        hideInputMethod();
                        PhoneEditDialog.super.dismiss();
                        break;
                    case SHOW_DLG:
                        VDialog.dismissDialog("waiting_cancel_dlg");
                        PhoneEditDialog.super.show();
                        setSelect();
                        showInputMethodDelay();
                        break;
                    case SHOW_TIME_DLG:
                        VDialog.dismissDialog("waiting_cancel_dlg");
                        // arg1 holds the duration passed to show(int).
                        PhoneEditDialog.super.show(msg.arg1);
                        setSelect();
                        showInputMethodDelay();
                        break;

                }
            } catch (Exception e) {
                VLog.e("VDialog", e);
            }
        }
    };

}
