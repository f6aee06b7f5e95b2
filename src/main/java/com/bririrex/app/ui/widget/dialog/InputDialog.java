/*
 * Shows a bottom-anchored text input with a send button, as a DialogFragment, and reports accepted
 * text through SendBackListener. The four-argument constructor supplies the hint, button text,
 * emoji setting and listener. onSaveInstanceState and onCreate carry the three plain values across
 * recreation, and onCreateDialog builds the window from them. Send accepts only non-empty input of
 * at most eight characters, then calls the listener and dismisses. On dismiss, the soft keyboard
 * is hidden after a short delay.
 */
package com.bririrex.app.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public class InputDialog extends DialogFragment {

    private String textHint;
    private String confirmStr;
    private EditText inputDlg;
    private boolean isSupportEmoji;

    private static final String KEY_TEXT_HINT = "textHint";
    private static final String KEY_CONFIRM_STR = "confirmStr";
    private static final String KEY_SUPPORT_EMOJI = "isSupportEmoji";

    /**
     * The no-argument constructor leaves the listener and texts null. If the system recreates this
     * dialog, the texts are restored from saved state but the listener stays null.
     */
    public InputDialog() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null and the constructor's values stay. On recreation,
        // any missing key falls back to the current field value.
        if (savedInstanceState != null) {
            textHint = savedInstanceState.getString(KEY_TEXT_HINT, textHint);
            confirmStr = savedInstanceState.getString(KEY_CONFIRM_STR, confirmStr);
            isSupportEmoji = savedInstanceState.getBoolean(KEY_SUPPORT_EMOJI, isSupportEmoji);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TEXT_HINT, textHint);
        outState.putString(KEY_CONFIRM_STR, confirmStr);
        outState.putBoolean(KEY_SUPPORT_EMOJI, isSupportEmoji);
    }

    @SuppressLint("ValidFragment")
    public InputDialog(String textHint, String confirmStr, boolean isSupportEmoji, SendBackListener sendBackListener) {
        super();
        this.textHint = textHint;
        this.confirmStr = confirmStr;
        this.isSupportEmoji = isSupportEmoji;
        this.sendBackListener = sendBackListener;
    }

    private void hideSoftKeyboard() {
        try {
            // requireNonNull throws when the fragment has no activity, and a null current focus
            // makes getWindowToken throw. Both NullPointerExceptions are caught, so the keyboard
            // is left as it is.
            InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View view = Objects.requireNonNull(getActivity()).getCurrentFocus();
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Context mContext = getContext();
        // Without a context, the superclass's default dialog is returned, with none of the layout,
        // filter or send handling below.
        if(mContext == null){
            return super.onCreateDialog(savedInstanceState);
        }
        final Dialog dlg = new Dialog(mContext, R.style.InputDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载dialog的布局
        View contentView = View.inflate(mContext, R.layout.dialog_input, null);
        dlg.setContentView(contentView);
        dlg.setCanceledOnTouchOutside(true);//点击外部可取消
        //获取Window
        Window dialogWindow = dlg.getWindow();
        //设置Window为底部
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity with MATCH_PARENT width makes the dialog span the full width at the
        // bottom edge. dimAmount 0.5 darkens the activity behind by half.
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        inputDlg = (EditText) contentView.findViewById(R.id.et_input_dialog_content);
        inputDlg.setHint(textHint);
        //禁止表情输入
        if (!isSupportEmoji) {
            // Rejects each inserted chunk as a whole if it contains any character that is not an
            // ASCII letter, digit, underscore or in the range U+4E00 to U+9FA5. Returning null
            // keeps the input unchanged, and returning an empty string drops it. For example,
            // typing a passes, while pasting ab! inserts nothing and shows the tip toast.
            InputFilter emojiFilter = new InputFilter() {
                Pattern emoji = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");  //筛选数字、汉字，加下划线"_"

                @Override
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {
                    Matcher emojiMatcher = emoji.matcher(source);
                    if (!emojiMatcher.find()) {
                        return null;
                    }
                    VToast.makeShort(getString(R.string.input_filter_tip));
                    return "";
                }
            };
            // setFilters replaces any filters the layout set on this EditText.
            inputDlg.setFilters(new InputFilter[]{emojiFilter});
        }

        TextView sendDlg = (TextView) contentView.findViewById(R.id.tv_input_dialog_send);
        sendDlg.setText(confirmStr);
        //监听器
        sendDlg.setOnClickListener(view -> {
            // Checks run in order: empty text shows one toast, and more than 8 UTF-16 chars shows
            // a length toast (abcdefghi, nine letters, fails). Otherwise the listener is called
            // and the dialog dismissed. Either toast leaves the dialog open.
            String inputText = inputDlg.getText().toString();
            if (TextUtils.isEmpty(inputText)) {
                VToast.makeShort("输入内容为空");
            }
            else if (inputText.length() > 8) {
                VToast.makeShort("文字长度不得大于" + 8);
            } else {
                // After recreation the listener is null, so valid text dismisses the dialog
                // without being delivered.
                if (sendBackListener != null) {
                    sendBackListener.sendBack(inputText);
                }
                dismiss();
            }

        });

        //弹出输入法
        inputDlg.setFocusable(true);
        inputDlg.setFocusableInTouchMode(true);
        // Focus is requested before the dialog is shown, so the EditText holds it when the window
        // appears.
        inputDlg.requestFocus();

        Handler mHandler = new Handler();
        // Hiding runs 200 ms after dismiss, on the Handler of the thread that built the dialog,
        // and uses whatever view has focus in the activity at that moment.
        dlg.setOnDismissListener(dialog -> mHandler.postDelayed(() -> hideSoftKeyboard(), 200));
        return dlg;
    }

    public interface SendBackListener {
        void sendBack(String msg);
    }

    /**
     * Read only when send is pressed, so it can be assigned any time before then.
     */
    public SendBackListener sendBackListener;
}
