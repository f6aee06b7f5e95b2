/*
 * Presents an editable text box capped at WORD_DESC characters, with a live remaining-count label,
 * a cancel button and a confirm button that is enabled only while the box holds text. Each
 * constructor inflates the layout, fills the box with the initial message and then calls
 * initListener, which wires the cancel click, the length filter and the text watcher. show,
 * show(int) and dismiss act directly on the main thread and otherwise post a message to uiHandler,
 * whose branches call the VDialog versions so the overrides are not re-entered. Callers read the
 * outcome through getText and isCancel.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 信息编辑对话框
 * 
 */
public class InfoEditDlg extends VDialog {

	/**
	 * Message codes for uiHandler; each selects one branch of handleMessage.
	 */
	private static final int UPATE_TEXT = 0;
	private static final int UPATE_BUTTON = 1;
	private static final int DISMISS_DLG = 2;
	private static final int SHOW_DLG = 3;
	private static final int SHOW_TIME_DLG = 4;
	/**
	 * Maximum character count, used both by the length filter and by the remaining-count label;
	 * for example, 12 characters shows 68/80.
	 */
	public static final int WORD_DESC = 80;

	private TextView title;
	private TextView cancel;
	private TextView confirm;
	private EmojiconEditText text;
	private TextView hint;

	private int dlgWidth;
	private int dlgHeight;

	private TextView textNum;
	private String wordHintFormat;
	private boolean isCancel;
	private DisplayMetrics dm;
	/**
	 * When true, each show path schedules the soft keyboard to open 200 ms after the dialog
	 * appears; only the six-argument constructor sets it.
	 */
	private boolean isAutoPopInputMethod = false;// 是否自动弹出键盘

	public InfoEditDlg(Context context, String msg, int width, int height) {
		super(context, "waiting_cancel_dlg");
		this.dlgWidth = width;
		this.dlgHeight = height;
		dm = context.getResources().getDisplayMetrics();
		View viewDialog = View.inflate(context, R.layout.info_edit_dialog, null);
		setContentView(viewDialog, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		cancel = (TextView) findViewById(R.id.cancel_btn);
		confirm = (TextView) findViewById(R.id.confirm_btn);
		text = (EmojiconEditText) findViewById(R.id.info_text);
		text.setString(msg);
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		textNum = (TextView) findViewById(R.id.info_word_num_text);
		wordHintFormat = getContext().getString(R.string.comm_word_num_hint);
		// The counter starts from the length of msg and is updated whenever
		// afterTextChanged fires.
		textNum.setText(MessageFormat.format(wordHintFormat, (WORD_DESC - text.length()) + "/" + WORD_DESC));
		initListener();
	}

	public InfoEditDlg(Context context, String msg, int width, int height, boolean confirmBtnIsClickable) {
		super(context, "waiting_cancel_dlg");
		this.dlgWidth = width;
		this.dlgHeight = height;
		dm = context.getResources().getDisplayMetrics();
		View viewDialog = View.inflate(context, R.layout.info_edit_dialog, null);
		setContentView(viewDialog, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		cancel = (TextView) findViewById(R.id.cancel_btn);
		confirm = (TextView) findViewById(R.id.confirm_btn);
		text = (EmojiconEditText) findViewById(R.id.info_text);
		// Sets the initial confirm state. The text watcher is added later in initListener, so this
		// state holds until the first edit, after which confirm is enabled exactly when the text
		// is non-empty.
		confirm.setEnabled(confirmBtnIsClickable);
		text.setString(msg);
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		textNum = (TextView) findViewById(R.id.info_word_num_text);
		wordHintFormat = getContext().getString(R.string.comm_word_num_hint);
		textNum.setText(MessageFormat.format(wordHintFormat, (WORD_DESC - text.length()) + "/" + WORD_DESC));
		initListener();
	}

	public InfoEditDlg(Context context, String msg, int width, int height, boolean confirmBtnIsClickable,boolean autoPopInputMethod) {
		super(context, "waiting_cancel_dlg");
		this.dlgWidth = width;
		this.dlgHeight = height;
		dm = context.getResources().getDisplayMetrics();
		View viewDialog = View.inflate(context, R.layout.info_edit_dialog, null);
		setContentView(viewDialog, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		cancel = (TextView) findViewById(R.id.cancel_btn);
		confirm = (TextView) findViewById(R.id.confirm_btn);
		text = (EmojiconEditText) findViewById(R.id.info_text);
		confirm.setEnabled(confirmBtnIsClickable);
		isAutoPopInputMethod = autoPopInputMethod;
		text.setString(msg);
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		textNum = (TextView) findViewById(R.id.info_word_num_text);
		wordHintFormat = getContext().getString(R.string.comm_word_num_hint);
		textNum.setText(MessageFormat.format(wordHintFormat, (WORD_DESC - text.length()) + "/" + WORD_DESC));
		initListener();
	}

	/**
	 * Runs after the initial text is set, so neither the length filter nor the watcher reacts to
	 * that first setString call.
	 */
	private void initListener(){
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before onCancel, so an onCancel override or a later caller of isCancel can
				// see the dialog was cancelled; any other dismissal leaves it false.
				isCancel = true;
				onCancel();
				dismiss();
			}
		});
		// Caps typed or pasted input at WORD_DESC characters.
		text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(WORD_DESC) });
		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				textNum.setText(MessageFormat.format(wordHintFormat, (WORD_DESC - s.length())
						+ "/" + WORD_DESC));
				// Empty text greys out and disables confirm; any character restores the theme
				// color and enables it.
				if (s.length() > 0) {
					confirm.setTextColor(context.getResources().getColor(R.color.comm_theme_color));
					confirm.setEnabled(true);
				} else {
					confirm.setTextColor(context.getResources().getColor(R.color.gray_80));
					confirm.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Empty hook that the cancel button runs before dismissing; subclasses override it to react to
	 * cancellation.
	 */
	public void onCancel(){};
	
	private void ShowInputMethod(){
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than forcing it open, so it opens the
		// keyboard when it is hidden.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void hideInputMethod() {
		InputMethodManager inputManager= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
	}
	
	/**
	 * Delays the keyboard request by 200 ms on a Timer thread, giving the window time to appear;
	 * the task cancels its own timer so the timer's thread ends after the single run.
	 */
	private void showInputMethodDelay(){
		final Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				ShowInputMethod();
				timer.cancel();
			}
		}, 200);
	}

	@SuppressWarnings("HandlerLeak")
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPATE_TEXT:
					text.setString((String)msg.obj);
					break;
				case UPATE_BUTTON:
					// Changes clickability only; the enabled state is left as it is.
					cancel.setClickable((Boolean) msg.obj);
					break;
				case DISMISS_DLG:
					hideInputMethod();
					// Calls VDialog's dismiss rather than the override, which would check the
					// thread again and could post this message a second time.
					InfoEditDlg.super.dismiss();
					break;
				case SHOW_DLG:
					// Calls VDialog.dismissDialog with the same tag string this dialog gave its
					// constructor, then shows itself.
					VDialog.dismissDialog("waiting_cancel_dlg");
					InfoEditDlg.super.show();
					if(isAutoPopInputMethod){
						showInputMethodDelay();
					}
					break;
				case SHOW_TIME_DLG:
					VDialog.dismissDialog("waiting_cancel_dlg");
					// arg1 carries the milliseconds value stored by show(int).
					InfoEditDlg.super.show(msg.arg1);
					break;
				}
			}catch (Exception e) {
				VLog.e("VDialog", e);
			}
		}
	};

	@Override
	public void dismiss() {
		// 非主线程时交给uiHandler处理
		if (Looper.myLooper() == Looper.getMainLooper()) {
			hideInputMethod();
			super.dismiss();
		} else {
			Message msg = uiHandler.obtainMessage(DISMISS_DLG);
			uiHandler.sendMessage(msg);
		}
	}

	public EmojiconEditText getEditTextView() {
		return text;
	}

    public String getText(){
    	return text.getString();
    }

	public boolean isCancel() {
		return isCancel;
	}

	public void setCancelBtnText(String text) {
		cancel.setText(text);
	}
	
	public void setCancelButtonEnable(boolean enable) {
		// The boolean is boxed into msg.obj and unboxed by the UPATE_BUTTON branch, so this method
		// can be called from any thread.
		Message msg = uiHandler.obtainMessage(UPATE_BUTTON, enable);
		uiHandler.sendMessage(msg);
	}

	public void setConfirmBtnText(String text) {
		confirm.setText(text);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirm.setOnClickListener(listener);
	}
	
	public void setHint(String hintText) {
		// An empty hint string is set whenever StringUtils.isEmpty reports hintText as empty.
		if (StringUtils.isEmpty(hintText)) {
			text.setHint("");
		} else {
			text.setHint(hintText);
		}
	}

	@Override
	public void show() {
		// Same main-thread split as dismiss; the SHOW_DLG branch repeats the keyboard auto-pop, so
		// posting keeps that behaviour.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			VDialog.dismissDialog("waiting_cancel_dlg");
			super.show();
			if(isAutoPopInputMethod){
				showInputMethodDelay();
			}
		} else {
			Message msg = uiHandler.obtainMessage(SHOW_DLG);
			uiHandler.sendMessage(msg);
		}
		// Puts the cursor after the last character: "abc" gives selection 3, and null or empty
		// text gives 0. An exception from setSelection is logged, not rethrown.
		int selection = 0;
		if(text.getString() != null && text.getString().length() > 0){
			selection = text.getString().length();
		}
		try {
			text.setSelection(selection);
		} catch (Exception e) {
			VLog.e("VDialog", e);
		}
	}
	
	public void updateContentText(String content){
		Message msg = uiHandler.obtainMessage(UPATE_TEXT, content);
		uiHandler.sendMessage(msg);
	}

	@Override
	public void show(int milliseconds) {
		// Timed variant; unlike show() it never pops the keyboard.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			VDialog.dismissDialog("waiting_cancel_dlg");
			super.show(milliseconds);
		} else {
			Message msg = uiHandler.obtainMessage(SHOW_TIME_DLG);
			msg.arg1 = milliseconds;
			uiHandler.sendMessage(msg);
		}
	}

}
