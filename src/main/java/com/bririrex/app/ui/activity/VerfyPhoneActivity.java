/*
 * Lets the user enter a phone number, request an SMS verification code, submit it and, once the
 * server accepts it, store the number on the current user before closing. The resend button calls
 * getVerifyCode, which asks the user manager for a code and starts a one-second countdown that
 * unlocks the button again. The submit button calls bindPhone, which checks the six-character code
 * and runs VerificationCodeTask; on success that task calls updateUserData. updateUserData writes
 * the number into phoneNo or temporaryContact depending on the bind type from the intent, rolls
 * the user back on failure, and otherwise finishes with a result chosen by the start flag. Text
 * watchers and focus listeners keep the submit button and the red error lines in step with the two
 * inputs.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VAccountChecker;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证手机Activity
 */
public class VerfyPhoneActivity extends AbsActionbarActivity {
	/**
	 * Set in onCreate and onStart and cleared in onStop; because it is static, every instance of
	 * this activity shares it.
	 */
	protected static boolean activityVisible = false;
	/**
	 * 手机号码区号和号码的分隔符
	 */
	private static final String PHONE_CODE_NUM_LINK = "-";
	private static final String TAG = "VerfyPhoneActivity";
	public static final String EXTRA_START_FLAG = "extra_start_flag";
	public static final String EXTRA_BIND_PHONE_TYPE_FLAG = "extra_bind_phone_type";
	//手机号重复，服务器code
	private static final int PHONE_EXSIT = 65544;
	/**
	 * Number of one-second timer ticks the resend button stays locked after a code request
	 * succeeds.
	 */
	private static final int RETRY_COUNT = 60;

	public static final String EXTRA_NUMBER = "extra_number";
	public static final String EXTRA_AREA_CODE = "extra_area_code";
	private EditText phoneEdt;
	private EditText verifyCodeEdt;
	private TextView retryButton;
	private TextView submitButton;
	private EditText phoneCodeET;
	private String phoneNum;
	private String code;
	private String areaCode;//区号
	/**
	 * Seconds left in the resend countdown. The Timer thread decrements it and worker reads it on
	 * the main thread; zero or less means resend is allowed.
	 */
	private int retryCount;
	private Timer localTimer;

	private View mPhoneNumberLine;
	private View mVerifyCodeLine;
	private TextView mTvInputError;

	public static final int FROM_ACTIVEMAIN_ACTIVITY = 0x2F;
	public static final int FROM_CREATEACTIVE_ACTIVITY = 0x30; // 发起活动
	public static final int FROM_EVENTDETAIL_ACTIVITY = 0x31; // 进入活动详情
	public static final int FROM_ONEKEYREPORTSETTING_ACTIVITY = 0x32;
	public static final int BIND_PHONE_TYPE_DEFUALT = 0;
	public static final int BIND_PHONE_TYPE_TEMP = 1;// 绑定临时联系人
	/**
	 * 强制绑定,注销，更换账号，
	 * 功能：更新user 的手机号
	 */
	public static final int BIND_PHONE_TYPE_FORCE = 2;
	public static final int BIND_PHONE_TYPE = 3; // 修改绑定；更新user的phoneNo
	/**
	 * Read from EXTRA_BIND_PHONE_TYPE_FLAG. BIND_PHONE_TYPE and BIND_PHONE_TYPE_FORCE make
	 * updateUserData write phoneNo, and BIND_PHONE_TYPE_TEMP makes it write temporaryContact.
	 * FORCE also turns the back key and the home arrow into a logout.
	 */
	private int bindUserPhoneType;
	/**
	 * Read from EXTRA_START_FLAG. activityFinsh switches on it; 0 or any value it does not list
	 * finishes without setting a result.
	 */
	private int start_flag = 0;

	/**
	 * Created on the main thread with the activity, so when the Timer thread posts worker, it runs
	 * on the UI thread, where views may be touched.
	 */
	private Handler myHandler = new Handler();

	private Runnable worker = new Runnable() {
		@Override
		public void run() {
			// Timer ticks can still arrive after the screen closes or is hidden, so updates are
			// dropped then.
			if (isFinishing() || !isActivityShow()) {
				return;
			}
			// Example: a successful request sets retryCount to 60. The first tick runs at once and
			// leaves 59, so the label counts 59, 58 and so on. The sixtieth tick reaches 0, and
			// the button switches to the resend text and becomes clickable again.
			if (retryCount <= 0) {
				/** 倒计时结束，开放按钮 */
				retryButton.setClickable(true);
				retryButton.setTextColor(ContextCompat.getColor(VerfyPhoneActivity.this,
						R.color.black_full));
				retryButton.setText(VerfyPhoneActivity.this.getString(R.string.resend));
			} else {
				retryButton.setText(MessageFormat.format(
						VerfyPhoneActivity.this.getString(R.string.verify_code_resend),
						retryCount));
			}
		}
	};
	private ImageView mBtnClearPhoneNumber;
	private View.OnClickListener clearPhoneNumberClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			phoneEdt.setText("");
			mBtnClearPhoneNumber.setVisibility(View.GONE);
		}
	};
	/**
	 * Both flags record whether a field currently shows its error, so the watchers and clearError
	 * redraw only when the state changes.
	 */
	private boolean mIsPhoneNumberError;
	private boolean mIsVerifyCodeError;

	/**
	 * Runs on the UI thread after a successful update. Create-event, event-detail and
	 * one-key-report starts get RESULT_OK with the number; FROM_ACTIVEMAIN calls
	 * jump2CreateEventActivity. Every path then finishes.
	 */
	private void activityFinsh() {
		switch (start_flag) {
			case FROM_CREATEACTIVE_ACTIVITY:
				activityResult(phoneNum);
				break;

			case FROM_ACTIVEMAIN_ACTIVITY:
				jump2CreateEventActivity();
				break;

			case FROM_ONEKEYREPORTSETTING_ACTIVITY:
			case FROM_EVENTDETAIL_ACTIVITY:
				activityResult(phoneNum);
				break;
		}

		finish();
	}

	/**
	 * Returns the bare number, with the area code taken from VAccountChecker rather than from the
	 * areaCode field or the country code box.
	 */
	private void activityResult(String phone) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_NUMBER, phone);
		intent.putExtra(EXTRA_AREA_CODE, VAccountChecker.getCodeStr(true));
		setResult(RESULT_OK, intent);
	}

	/**
	 * Only the code is validated here; the trimmed number is sent as typed. The code field is read
	 * untrimmed, although verifyCodeValid trims it when checking.
	 */
	private void bindPhone() {
		hideSoftInput();
		if (verifyCodeValid()) {
			phoneNum = phoneEdt.getText().toString().trim();
			code = verifyCodeEdt.getText().toString();
			verificationCode(phoneNum, code);
		}
	}

	/**
	 * Clears both error states before a focus-loss check, so the shared error label shows only the
	 * message for the field just checked.
	 */
	private void clearError() {
		if (mIsPhoneNumberError) {
			setPhoneNumberError(false);
		}
		if (mIsVerifyCodeError) {
			setVerifyCodeError(false);
		}
	}

	/**
	 * A request starts only after the number passes phoneNumberValid. The button is locked before
	 * the async call so repeated taps cannot send several requests.
	 */
	private void getVerifyCode() {
		if (!phoneNumberValid()) {
			return;
		}
		// 禁止再此次点击获取验证码
		retryButton.setClickable(false);
		phoneNum = phoneEdt.getText().toString().trim();
		String countryCode = VAccountChecker.getCodeStr(false);
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
			@Override
			protected Integer doInBackground(Object... params) {
				VLog.v(TAG, "country:" + countryCode + " number:" + phoneNum);
				// A result of 0 means the user manager accepted the request; the second argument
				// is passed as it stands.
				return AppLib.getInstance().userMgr
						.getRegisterVercode(phoneNum, 10);
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (isFinishing() || !isActivityShow()) {
					return;
				}
				// A non-zero result is a failure; retryCount goes to 0, a toast is shown and the
				// button that was set unclickable above is enabled again.
				if (result != 0) {
					// 获取验证码失败
					retryCount = 0;
					retryButton.setClickable(true);
					VToast.makeLong(R.string.account_vcode_falied);
				} else {
					gettingVCode();
				}
			}
		});
	}

	/**
	 * Greys and locks the resend button, then schedules a Timer at a fixed one-second rate with no
	 * initial delay. Each tick decrements retryCount and posts worker.
	 */
	private void gettingVCode() {
		retryButton.setClickable(false);
		retryButton.setTextColor(getResources().getColor(R.color.color_afafaf));
		retryCount = RETRY_COUNT;
		localTimer = new Timer();
		localTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				retryCount--;
				// When retryCount reaches zero, the tick cancels and clears the timer but still
				// posts worker once, so the final unlocked state gets drawn.
				if (localTimer != null) {
					if (retryCount <= 0) {
						localTimer.cancel();
						localTimer = null;
					}
					myHandler.post(worker);
				}
			}
		}, 0, 1000);
	}

	/**
	 * Hides the keyboard for both fields, since either one may hold focus when submit is pressed.
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneEdt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(verifyCodeEdt.getWindowToken(), 0);
	}

	private void initBundleData() {
		phoneNum = getIntent().getStringExtra(EXTRA_NUMBER);
		areaCode = getIntent().getStringExtra(EXTRA_AREA_CODE);
		start_flag = getIntent().getIntExtra(EXTRA_START_FLAG, 0);
		bindUserPhoneType = getIntent().getIntExtra(EXTRA_BIND_PHONE_TYPE_FLAG, 0);
		// Treats a literal "null" extra the same as a missing area code, so initData never shows
		// that text.
		if (StringUtils.isEmpty(areaCode) || "null".equals(areaCode)) {
			areaCode = "";
		}
	}

	/**
	 * Pre-fills the fields from the intent extras and asks for the submit button to be enabled
	 * whenever either value is present.
	 */
	private void initData() {
		if (!StringUtils.isEmpty(areaCode)) {
			phoneCodeET.setText(areaCode);
			updateButtonEnable(true);
		}
		if (!StringUtils.isEmpty(phoneNum)) {
			phoneEdt.setText(phoneNum);
			phoneEdt.setSelection(phoneNum.length());
			updateButtonEnable(true);
		}
	}

	private void initListener() {
		phoneEdt.addTextChangedListener(mPhoneNumberTextWatcher);
		phoneEdt.setOnFocusChangeListener(mPhoneNumberFocusListener);
		verifyCodeEdt.addTextChangedListener(mVerifyCodeTextWatcher);
		verifyCodeEdt.setOnFocusChangeListener(mVerifyCodeFocusListener);
		retryButton.setOnClickListener(v -> getVerifyCode());
		submitButton.setOnClickListener(v -> bindPhone());
		// Submit starts locked; the watchers enable it once both fields hold non-blank text.
		submitButton.setClickable(false);
		mBtnClearPhoneNumber.setOnClickListener(clearPhoneNumberClickListener);
	}

	private void initView() {
		mTvInputError = findViewById(R.id.tv_input_error);
		mBtnClearPhoneNumber = findViewById(R.id.btn_clear_phone_number);
		mPhoneNumberLine = findViewById(R.id.phone_number_line);
		mVerifyCodeLine = findViewById(R.id.verify_code_line);
		phoneEdt = (EditText) findViewById(R.id.account);
		verifyCodeEdt = (EditText) findViewById(R.id.verify_code);
		retryButton = (TextView) findViewById(R.id.do_retry);
		phoneCodeET = (EditText) findViewById(R.id.country_code);
		submitButton = (TextView) findViewById(R.id.commit_button);
		phoneEdt.requestFocus();
	}


	private void jump2CreateEventActivity() {
	}


	/**
	 * Both values are trimmed, so input made only of spaces counts as empty.
	 */
	private boolean isInputNoEmpty() {
		String phoneNum = phoneEdt.getText().toString().trim();
		String code = verifyCodeEdt.getText().toString().trim();
		if (phoneNum.length() == 0 || code.length() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Marks the cached user as logged out and notifies listeners at once. A background task then
	 * saves the user and calls the server logout while the UI moves to MainActivity.
	 */
	private void logout() {
		final User user = AppLib.getInstance().userMgr.getUser();
		if (user != null) {
			user.isLogon = false;
			user.isManualLogout = true;
			AppLib.getInstance().userMgr.notifyMessage(655362, null);
		}
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
			@Override
			protected Integer doInBackground(Object... params) {
				AppLib.getInstance().userMgr.userDao.update(user);       //更新用户注销状态
				return AppLib.getInstance().userMgr.logoutServer();        //登出
			}
		});

		Intent intent = new Intent(this, MainActivity.class);
		// SINGLE_TOP reuses MainActivity if it is already at the top of the task instead of
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);            //栈顶切换
		this.startActivity(intent);
		finish();
	}

	/**
	 * The error flag is set to true first, so any early return leaves it set. Example: a
	 * 10-character entry fails the length check, an 11-character entry must also pass
	 * checkIsPhoneNumber, and 12 or more characters skip that check and are accepted.
	 */
	private boolean phoneNumberValid() {
		String phoneNum = this.phoneEdt.getText().toString().trim();
		mIsPhoneNumberError = true;
		if (StringUtils.isEmpty(phoneNum) || phoneNum.length() < 11) {
			setPhoneNumberError(true);
			return false;
		}
		if (phoneNum.length() == 11 && !VAccountChecker.checkIsPhoneNumber(phoneNum)) {
			setPhoneNumberError(true);
			return false;
		}
		mIsPhoneNumberError = false;
		return true;
	}

	private void setPhoneNumberError(boolean isError) {
		setPhoneNumberError(isError, getString(R.string.login_phone_number_error));

	}

	/**
	 * Both fields share mTvInputError, so clearing either error hides the label.
	 */
	private void setPhoneNumberError(boolean isError, String tips) {
		if (isError) {
			mIsPhoneNumberError = true;
			mPhoneNumberLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e60a14));
			mTvInputError.setText(tips);
			mTvInputError.setVisibility(View.VISIBLE);

		} else {
			mIsPhoneNumberError = false;
			mPhoneNumberLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_e2e2e2));
			mTvInputError.setVisibility(View.INVISIBLE);
		}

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

	private final TextWatcher mPhoneNumberTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Recomputes the submit state on every edit. An 11-character value that fails
			// checkIsPhoneNumber shows the error right away; at any other length, a showing error
			// is cleared, and short numbers are flagged only when focus leaves the field.
			updateButtonEnable(isInputNoEmpty());
			if (s.length() == 11 && !VAccountChecker.checkIsPhoneNumber(s.toString())) {
				setPhoneNumberError(true);
			} else if (mIsPhoneNumberError) {
				setPhoneNumberError(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the clear button only while there is text; the visibility checks skip calls
			// that would change nothing.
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

	// 失去焦点时校验手机号
	private final View.OnFocusChangeListener mPhoneNumberFocusListener = (v, hasFocus) -> {
		// Runs the full number check only when focus leaves the field, so partial input is not
		// flagged while typing.
		if (!hasFocus) {
			clearError();
			phoneNumberValid();
		}
	};

	private final TextWatcher mVerifyCodeTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any edit removes the code error at once; the length is checked only on focus loss or
			// on submit.
			updateButtonEnable(isInputNoEmpty());
			if (mIsVerifyCodeError) {
				setVerifyCodeError(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	// 失去焦点时校验验证码
	private final View.OnFocusChangeListener mVerifyCodeFocusListener = (v, hasFocus) -> {
		if (!hasFocus) {
			clearError();
			verifyCodeValid();
		}
	};

	private void updateButtonEnable(boolean isEnable) {
		if (isEnable) {
			// Enabling is skipped if the button is already clickable or enabled, and disabling is
			// skipped if it is already unclickable or disabled. Only a real switch restyles the
			// text colour and background.
			if (submitButton.isClickable() || submitButton.isEnabled()) {
				return;
			}
			submitButton.setTextColor(getResources().getColorStateList(
					R.color.textcolor_sel_comm_btn));
			submitButton.setBackgroundResource(R.drawable.login_button_selector);
			submitButton.setClickable(true);
			submitButton.setEnabled(true);
		} else {
			if (!submitButton.isClickable() || !submitButton.isEnabled()) {
				return;
			}
			submitButton.setTextColor(ContextCompat.getColor(this, R.color.color_afafaf));
			submitButton.setBackgroundResource(R.drawable.login_button_unable);
			submitButton.setClickable(false);
			submitButton.setEnabled(false);
		}

	}

	/**
	 * 更新user的phoneNo或临时联系人
	 */
	private void updateUserData() {
		// Runs the update inside a VRunnable started with start(), and posts UI work back through
		// globalHandler and runOnUi. If the user is missing, it returns without finishing.
		new VRunnable("updateUserData") {
			@Override
			public void vrun() {
				User user = AppLib.getInstance().userMgr.getUser();
				if (user == null) {
					return;
				}
				int result = 0;
				if (StringUtils.isEmpty(phoneNum) || StringUtils.isEmpty(code)) {
				} else {
					// The stored value is the VAccountChecker country code, then
					// PHONE_CODE_NUM_LINK, then the number.
					final String countryCode = VAccountChecker.getCodeStr(true) + PHONE_CODE_NUM_LINK;
					// Holds the user's previous vcode so a failed update can restore it.
					String bakPhone = user.vcode;
					user.vcode = code;
					String oldPhone = "";
					switch (bindUserPhoneType) {
						case BIND_PHONE_TYPE_TEMP:
							oldPhone = user.temporaryContact;
							user.temporaryContact = countryCode + phoneNum;
							break;
						case BIND_PHONE_TYPE:
						case BIND_PHONE_TYPE_FORCE:
							oldPhone = user.phoneNo;
							user.phoneNo = countryCode + phoneNum;
							break;
					}
					// The shared user object is changed before updateUser runs. A non-zero result
					// is a failure, so vcode and the changed phone field are put back.
					result = AppLib.getInstance().userMgr.updateUser(user);
					if (result != 0) {
						user.vcode = bakPhone;
						if (bindUserPhoneType == BIND_PHONE_TYPE_FORCE || bindUserPhoneType == BIND_PHONE_TYPE) {
							user.phoneNo = oldPhone;
						}
						if (bindUserPhoneType == BIND_PHONE_TYPE_TEMP) {
							user.temporaryContact = oldPhone;
						}
						final int finResult = result;
						AppLib.getInstance().globalHandler.post(new VRunnable("") {
							@Override
							public void vrun() {
								// PHONE_EXSIT gets its own toast and any other failure gets a
								// generic one. Resend is unlocked only if the countdown has
								// already ended.
								if (finResult == PHONE_EXSIT) {
									VToast.makeLong(R.string.user_phone_has_been_register);
								} else {
									VToast.makeLong(R.string.user_phone_has_bind_faild);
								}
								submitButton.setEnabled(true);
								retryButton.setClickable(retryCount <= 0);
								retryButton.setTextColor(getResources().getColor(
										retryCount <= 0 ? R.color.comm_text_color_black
												: R.color.comm_text_tips));
							}
						});
						return;
					}
					VLog.v(TAG, "更新的user phone:" + countryCode + phoneNum);
				}
				// After a successful server update, the same values are written again and saved
				// locally through userDao. If the number or code is empty, the update is skipped
				// and the screen finishes directly.
				if (StringUtils.isEmpty(phoneNum) || StringUtils.isEmpty(code)) {
				} else {
					final String countryCode = VAccountChecker.getCodeStr(true) + PHONE_CODE_NUM_LINK;
					if (bindUserPhoneType == BIND_PHONE_TYPE_FORCE || bindUserPhoneType == BIND_PHONE_TYPE) {
						user.phoneNo = countryCode + phoneNum;
					} else {
						user.temporaryContact = countryCode + phoneNum;
					}
					user.vcode = code;
					VLog.v(TAG, "更新的user phone:" + countryCode + phoneNum);
					AppLib.getInstance().userMgr.userDao.update(user);
				}
				// activityFinsh touches views and calls setResult, so it is moved onto the UI
				// thread.
				runOnUi(() -> {
					activityFinsh();
				});

			}
		}.start();
	}

	/**
	 * The trimmed code must be exactly six characters; for example, "12345" and "1234567" both
	 * raise the error.
	 */
	private boolean verifyCodeValid() {
		String code = verifyCodeEdt.getText().toString().trim();
		mIsVerifyCodeError = true;
		if (StringUtils.isEmpty(code) || code.length() != 6) {
			setVerifyCodeError(true);
			return false;
		}
		mIsVerifyCodeError = false;
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 with RESULT_OK fills the country code box as "+" plus the returned code, or
		// clears the box when the code is empty.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			String code = data.getStringExtra("key_phone_code");
			phoneCodeET.setText(StringUtils.isEmpty(code) ? "" : "+" + code);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityVisible = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_signup);
		getSupportActionBar().setTitle(R.string.verfy_phone);

		// Views must be found before the listeners attach and initData writes to them.
		// initListener runs before initData, so the pre-filled number passes through the watcher
		// and shows the clear button.
		initView();
		initBundleData();
		initListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the text watchers from the field views when the activity is destroyed.
		phoneEdt.removeTextChangedListener(mPhoneNumberTextWatcher);
		verifyCodeEdt.removeTextChangedListener(mVerifyCodeTextWatcher);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// In FORCE mode the back key logs the user out and consumes the event; other modes use the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bindUserPhoneType == BIND_PHONE_TYPE_FORCE) {
				logout();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow logs out in FORCE mode; otherwise it returns RESULT_CANCELED with the
		// current number and area code. Every item, matched or not, reports true.
		switch (item.getItemId()) {
			case android.R.id.home: {
				if (bindUserPhoneType == BIND_PHONE_TYPE_FORCE) {
					logout();
				} else {
					Intent intent = new Intent();
					intent.putExtra(EXTRA_NUMBER, phoneNum);
					intent.putExtra(EXTRA_AREA_CODE, VAccountChecker.getCodeStr(true));
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			}
		}
		return true;
	}

	@Override
	protected void onStart() {
		activityVisible = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		activityVisible = false;
		super.onStop();
	}

	/************************************************* 异步任务 *******************************************************/
	public class VerificationCodeTask extends WAysnTask<VerfyPhoneActivity> {

		/**
		 * Copies of the values bindPhone read, used only for the background verification call.
		 */
		public String phoneNum;
		public String vcode;

		public VerificationCodeTask(VerfyPhoneActivity context, String phoneNum, String vcode) {
			super(context);
			this.phoneNum = phoneNum;
			this.vcode = vcode;
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// Asks the user manager to check the code for the number; 0 means accepted.
			return AppLib.getInstance().userMgr.verificationCode(phoneNum, vcode);
		}

		@Override
		protected void onPostResult(Object result) {
			// A result that is not an Integer, or is non-zero, counts as a rejection: the code
			// line turns red and a toast appears. On success, updateUserData reads the activity's
			// phoneNum and code fields, not this task's copies.
			if (result instanceof Integer && (int) result == 0) {
				updateUserData();
			} else {
				runOnUi(new Runnable() {
					@Override
					public void run() {
						setVerifyCodeError(true);
					}
				});
				VToast.makeLong(getString(R.string.account_vcode_noblank));
			}
		}
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	/**********************
	 * 与业务逻辑相关的
	 ****************************/

	public void verificationCode(String phoneNum, String vcode) {
		// Called from bindPhone; runs VerificationCodeTask through SystemUtils.asyncTaskExec.
		SystemUtils.asyncTaskExec(new VerificationCodeTask(this, phoneNum, vcode));
	}

}
