/*
 * Builds a fixed-size edit dialog whose subclass receives the entered text through onConfirm and,
 * optionally, onCancel. The constructor inflates the layout and wires up the buttons, the password
 * toggle and a TextWatcher. dismiss detaches the watcher and show re-attaches it, so edits made
 * after a dismiss and before the next show bypass the ASCII check and hint restore. Optional
 * setters add a maximum length with space stripping, a minimum length checked on confirm,
 * ASCII-only input, number input and password masking. One hint line under the field shows either
 * the normal hint or red error text, and isEditHintShow records which one is up so the next edit
 * can bring the hint back.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

/**
 * Des : 一个简单的编辑框 <br/>
 * Project : vcameraclient <br/>
 */
public abstract class SimpleEditDlg extends VDialog {
    private TextView title;
    private TextView subtitle;
    private EditText editText;
    // 密码是否显示明文模式
    private boolean isPwdShow = false;
    private ImageView pwdShowMode;
    private TextView editHint;

    private String editHintText; // editHint的可显示文案， 当文案为null或者为TextUtils.isEmpty(editHintText)时隐藏

    // 是否正在显示editHint， 当editHintText为空时，强制为false
    private boolean isEditHintShow = false;
    // 是否只能输入ascall字符
    private boolean isAscall = false;
    private TextView cancel;
    private TextView confirm;
    private TextWatcher textWatcher;
    /**
     * Minimum length enforced on confirm. It stays 0 until setInputLengthBound is called, and the
     * check is skipped while lengthLessErrorHint is null.
     */
    private int lengthMin;
    private String lengthLessErrorHint;
    private DisplayMetrics dm;
    /**
     * 是否是密码输入框
     */
    private boolean isPwdMode = false;

    /**
     * 确认按键回调，需要用户实现，如果方法返回true，方法所在的dialog自动调用.dismisss接口
     *
     * @return boolean
     * @vpublic
     */
    public abstract boolean onConfirm(String text);

    /**
     * 取消回调，默认不做处理
     *
     * @param text
     * @vpublic
     */
    public void onCancel(String text) {}

    public SimpleEditDlg(Context context) {
        super(context, "waiting_cancel_dlg");
        dm = context.getResources().getDisplayMetrics();
        // The width is 80% of the shorter screen side, so it fits in both orientations: a 1080 x
        // 1920 screen gives 1080 * 8 / 10 = 864 px. The height is a fixed 220 dp.
        int dlgWidth = Math.min(dm.widthPixels, dm.heightPixels) * 8 / 10;
        int dlgHeight = DisplayUtils.dip2px(context, 220);

        setContentView(View.inflate(context, R.layout.dlg_simple_edit, null), new ViewGroup.LayoutParams(dlgWidth, dlgHeight));
        title = (TextView) findViewById(R.id.tv_title_text);
        subtitle = (TextView) findViewById(R.id.tv_subtitle_text);
        editText = (EditText) findViewById(R.id.et_edit_text);
        pwdShowMode = (ImageView) findViewById(R.id.iv_pwd_mode);
        editHint = (TextView) findViewById(R.id.tv_edit_hint);
        cancel = (TextView) findViewById(R.id.cancel_btn);
        confirm = (TextView) findViewById(R.id.confirm_btn);
        initListener();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setCancelBtnText(String text) {
        cancel.setText(text);
    }

    public void setConfirmBtnText(String text) {
        confirm.setText(text);
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel(editText.getText().toString());
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = editText.getText().toString();
                // Text that is too short keeps the dialog open and shows the red error instead of
                // calling onConfirm; with lengthMin 6, for example, "abc" (3 < 6) stops here.
                if (string.length() < lengthMin && lengthLessErrorHint != null) {
                    setErrorText(lengthLessErrorHint);
                    return;
                }
                // The subclass decides whether the dialog closes: returning false leaves it open,
                // for example so it can call setErrorText.
                if (onConfirm(string)) {
                    dismiss();
                }
            }
        });
        pwdShowMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag and reapplies it; see setPwdShowMode for which state masks
                // the text.
                isPwdShow = !isPwdShow;
                setPwdShowMode(isPwdShow);
            }
        });
        textWatcher = new TextWatcher() {
            // Last text accepted by the ASCII check, used to roll back a rejected edit.
            String lastStr = null;

            @Override
            public void afterTextChanged(Editable s) {
                if (lastStr == null) lastStr = "";
                // With ASCII-only mode on, an edit that fails StringUtils.isAscallChars is undone
                // by putting back the last accepted text with the cursor at its end. setText
                // re-enters this method, which then takes the else branch and records the same
                // text again. If lastStr itself fails the check, the edit is kept but not
                // recorded.
                if (isAscall && !StringUtils.isAscallChars(s.toString())) {
                    if (StringUtils.isAscallChars(lastStr)) {
                        editText.setText(lastStr);
                        editText.setSelection(lastStr.length());
                    }
                } else {
                    lastStr = s.toString();
                }

                // Once an error has replaced the hint (isEditHintShow false), the next edit
                // restores the stored hint, or hides the line if the stored hint is empty.
                if (!isEditHintShow) setEditHint(editHintText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (lastStr == null) editText.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * true masks the text and shows the widget_icon_pwd_show icon; false shows the text as typed
     * with the widget_icon_pwd_encrypt icon.
     */
    private void setPwdShowMode(boolean isPwdShow) {
        this.isPwdShow = isPwdShow;
        if (isPwdShow) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdShowMode.setImageResource(R.drawable.widget_icon_pwd_show);
        } else {
            pwdShowMode.setImageResource(R.drawable.widget_icon_pwd_encrypt);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor to the end after the switch, so typing continues after the existing
        // text.
        Editable etext = editText.getText();
        Selection.setSelection(etext, etext.length());
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the field's window token before the window goes away, and
        // the watcher is detached; show re-attaches it.
        hideInputMethod();
        editText.removeTextChangedListener(textWatcher);
        super.dismiss();
    }

    public void setEditHint(String editHint) {
        editHintText = editHint;
        // An empty or null hint hides the line. isEditHintShow is true only while the normal hint,
        // not an error, is on screen.
        if (TextUtils.isEmpty(editHint)) {
            this.editHint.setVisibility(View.GONE);
            isEditHintShow = false;
        } else {
            isEditHintShow = true;
            this.editHint.setVisibility(View.VISIBLE);
            this.editHint.setTextColor(getContext().getResources().getColor(R.color.comm_text_hint_color));
            this.editHint.setText(editHint);
        }
    }

    public void setEditText(String text) {
        // null becomes an empty string, so the field is cleared. The change still runs through the
        // watcher if it is attached.
        if (text == null) text = "";
        editText.setText(text);
    }

    public void setErrorText(String errorText) {
        // Empty error text is ignored and leaves the line as it was. Clearing isEditHintShow makes
        // the next edit swap the error back to the normal hint.
        if (!TextUtils.isEmpty(errorText)) {
            isEditHintShow = false;
            editHint.setVisibility(View.VISIBLE);
            editHint.setTextColor(getContext().getResources().getColor(R.color.comm_text_color_red));
            editHint.setText(errorText);
        }
    }

    /**
     * 是否输入只能是ascall字符
     *
     * @param is
     * @vpublic
     */
    public void setInputAscallBound(boolean is) {
        isAscall = is;
    }

    /**
     * 设置输入长度边界
     *
     * @param minLength 最小长度
     * @param maxLength 最大长度
     * @vpublic
     */
    public void setInputLengthBound(int minLength, int maxLength, String lengthLessErrorHint) {
        // setFilters replaces any filters set before, so calling this again drops the previous
        // maximum. The space filter drops an insertion only when its whole source is a single
        // space, so pasted text that contains spaces gets through.
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        InputFilter spaceFilter = new InputFilter() {
            // 空格的过滤
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }

        };
        editText.setFilters(new InputFilter[] {lengthFilter, spaceFilter});
        this.lengthMin = minLength;
        this.lengthLessErrorHint = lengthLessErrorHint;
    }

    public void setModeNumber() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Shows the toggle icon only in password mode. Passing true also masks the text; passing false
     * shows it plainly.
     */
    public void setModePwd(boolean isPwdMode) {
        this.isPwdMode = isPwdMode;
        pwdShowMode.setVisibility(isPwdMode ? View.VISIBLE : View.GONE);
        setPwdShowMode(this.isPwdMode);
    }

    public void setSubtitle(String text) {
        if (TextUtils.isEmpty(text)) subtitle.setVisibility(View.GONE);
        else {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(text);
        }
    }

    @Override
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) this.title.setVisibility(View.GONE);
        else {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
        }
    }

    @Override
    public void show() {
        // Removing before adding keeps exactly one watcher attached even when show runs twice
        // without a dismiss in between.
        editText.removeTextChangedListener(textWatcher);
        editText.addTextChangedListener(textWatcher);
        super.show();
        // Focus and cursor placement are posted 40 ms later on the application's UI handler, after
        // the window has been shown. Any exception there is swallowed.
        VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                } catch (Exception e) {}
            }
        }, 40);
    }

}
