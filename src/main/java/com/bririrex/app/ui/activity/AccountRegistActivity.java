/*
 * Runs a sign-up screen that registers either by email and password or by phone number, SMS code
 * and password, chosen by SdkConfig.useEmailAccount. In phone mode the retry button checks SMS
 * permissions, validates input and asks SMSSDK for a code; on success the SMSSDK handler starts a
 * 120-second countdown, and an SMS content observer copies a four-character code into the code
 * field. Submitting builds a User; phone mode first submits the code to SMSSDK, whose success
 * callback starts registration, while email mode registers at once. The registration result
 * re-enables the buttons and then finishes, opens LoginActivity or shows an error.
 */
package com.bririrex.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.beltetix.account.util.AccountValidator;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.system.lang.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.task.BaseAsyncTask;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.PhoneCodeEditText;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountRegistActivity extends AbsActionbarActivity{	
	private EditText accountEdit, passwordEdit, verifyCodeEdit;
	private PhoneCodeEditText countryCodeEdit;
	private ImageView passwordFlag, phoneFlag;
	private TextView commitButton, retryButton;
	/**
	 * Receives SMSSDK callbacks on a non-UI thread; registered in onCreate and unregistered in
	 * onDestroy so no callback reaches a destroyed screen.
	 */
	private EventHandler smsEventHandler;
    private LoadingDialog waitingDialog;
	private Context context;

	/**
	 * Seconds left before another code may be requested. The timer thread decrements it and the UI
	 * thread reads it, so zero or below means the retry button may be re-enabled.
	 */
	private int countdownSeconds;
	/**
	 * Non-null only while a countdown runs; stopCountdownTimer sets it back to null so a repeated
	 * stop does nothing.
	 */
	private Timer countdownTimer;
	private SmsContentObserver smsObserver;
    
	/**
	 * True when the caller passed "isJumpIntro"; after a successful email sign-up it chooses
	 * between opening LoginActivity and returning a result to the caller.
	 */
	private boolean jumpFromIntro =false;
	
	/**
	 * Holds the User built by doSignup between submitting the SMS code and the SMSSDK success
	 * callback, which reads it back to start registration.
	 */
	private User user;
	/**
	 * Bound to the main thread's looper, because it is created while the activity is constructed,
	 * so timer ticks posted through it update views on the UI thread.
	 */
	private Handler handler = new Handler();
	private TextWatcher passwordWatcher,accountWatcher;
	
	/**
	 * Posted once per timer tick. It only redraws the retry button from countdownSeconds and
	 * returns early once the activity is finishing, so late ticks touch no views.
	 */
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			if(isFinishing() || !isActivityAlive())
				return;
			// At zero the button becomes clickable again with the tips colour and the "get code"
			// label. Otherwise it shows the remaining seconds, e.g. "119" followed by the seconds
			// string.
			if(countdownSeconds <= 0){
				retryButton.setClickable(true);
				retryButton.setTextColor(getResources().getColor(R.color.comm_text_tips));
				retryButton.setText(getString(R.string.get_vcode));
			}else{
				retryButton.setText(countdownSeconds + getString(R.string.comm_second));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_signup);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    getSupportActionBar().setTitle(R.string.account_regist_title);
		context = this;
		// Read before any listener runs, so the registration result always sees the launch value.
		jumpFromIntro =getIntent().getBooleanExtra("isJumpIntro", false);
		
		passwordEdit = (EditText) findViewById(R.id.password);
		passwordFlag = (ImageView) findViewById(R.id.password_flag);
		// Caps the password at 20 characters while it is typed; validateInput enforces the lower
		// bound of 6.
		passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});
		countryCodeEdit = (PhoneCodeEditText)findViewById(R.id.country_code);
		accountEdit = (EditText) findViewById(R.id.account);
		phoneFlag = (ImageView) findViewById(R.id.phone_number_flag);
		accountEdit.requestFocus();
		retryButton = (TextView) findViewById(R.id.do_retry);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
		commitButton = (TextView) findViewById(R.id.commit_button);

		// Shows the code row by default; updateRegistMode right after hides it again when email
		// accounts are used.
		findViewById(R.id.verify_conde_layout).setVisibility(View.VISIBLE);
		
		// Listeners are bound before updateRegistMode so the watchers exist by the time the input
		// type and hint change.
		bindListeners();
		updateRegistMode();
		
        smsEventHandler = new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
            	Logger.debug("AccountRegistActivity","register verification afterEvent:"+event+" result:"+result+" data:"+data);
                // Events other than code submission and code sending are only logged.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
                    onVerificationCodeSubmitted(result, data);
				else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
					onVerificationCodeSent(result, data);
            }
        };        
        SMSSDK.registerEventHandler(smsEventHandler);


        // The observer's Handler is created on the UI thread, so onChange runs there and may set
        // the code field's text directly.
        smsObserver = new SmsContentObserver(new Handler(),this,verifyCodeEdit);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	protected boolean isActionBarShown() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Each listener is released only if it was created, so a failure partway through onCreate
		// does not lead to a second failure here.
		super.onDestroy();
		if(smsEventHandler != null)
			SMSSDK.unregisterEventHandler(smsEventHandler);
		if(accountEdit != null && accountWatcher != null)
			accountEdit.removeTextChangedListener(accountWatcher);
		if(passwordEdit != null && passwordWatcher != null)
			passwordEdit.removeTextChangedListener(passwordWatcher);
		// Stops the countdown thread so it no longer posts countdownRunnable after the screen is
		// gone.
		stopCountdownTimer();
		if (smsObserver!=null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	/**
	 * Switches the layout between email mode (text input, email icons and button rows shown,
	 * country code and code row hidden) and phone mode (phone keypad, country code and code row
	 * shown).
	 */
	private void updateRegistMode() {
		if (SdkConfig.useEmailAccount) {
	        accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			countryCodeEdit.setVisibility(View.GONE);
			accountEdit.setHint(R.string.account_logon_email_hint);
			findViewById(R.id.verify_conde_layout).setVisibility(View.GONE);
			findViewById(R.id.logon_email_img).setVisibility(View.VISIBLE);
			findViewById(R.id.logon_password_img).setVisibility(View.VISIBLE);
			findViewById(R.id.account_title).setVisibility(View.VISIBLE);
			findViewById(R.id.button_layout1).setVisibility(View.VISIBLE);
			findViewById(R.id.button_layout2).setVisibility(View.VISIBLE);
			findViewById(R.id.view_divider).setVisibility(View.GONE);
		}else{
	        accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			countryCodeEdit.setVisibility(View.VISIBLE);
			accountEdit.setHint(R.string.bind_contact_phone_hint);
			findViewById(R.id.verify_conde_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.logon_email_img).setVisibility(View.GONE);
			findViewById(R.id.logon_password_img).setVisibility(View.GONE);
			findViewById(R.id.account_title).setVisibility(View.INVISIBLE);
			findViewById(R.id.button_layout1).setVisibility(View.GONE);
			findViewById(R.id.button_layout2).setVisibility(View.GONE);
			findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
		}
		shrinkHintText(accountEdit);
	}

	/**缩小hint字体*/
	private void shrinkHintText(EditText editText){
		// Hints of 35 characters or fewer keep their default size; longer ones are set to 12sp so
		// they fit on one line.
		if(editText.getHint().length()<=35)return;
		Logger.debug("AccountRegistActivity", "SpannedString "+editText.getHint().length());
		SpannableString ss = new SpannableString(editText.getHint());//定义hint的值
        AbsoluteSizeSpan ass=new AbsoluteSizeSpan(12,true);//设置字体大小 true表示单位是sp
        // The span covers the whole hint, from 0 to its length.
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.setHint(new SpannedString(ss));
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
 		switch (item.getItemId()) {
 	    case android.R.id.home:
 	    	finish();
 	        return true;
 	    default:
 	        return super.onOptionsItemSelected(item);
 	    }
    }
    
	private void bindListeners() {
		commitButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				doSignup(v);
			}
		});
		//监听输入
		accountWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (SdkConfig.useEmailAccount) {
					phoneFlag.setVisibility(View.INVISIBLE);
				}else{
					// The check icon appears only when the number is valid for the current country
					// code; an invalid number clears any earlier error message instead of showing
					// a new one.
					if(AccountValidator.isPhoneNumberValid(countryCodeEdit.getPhoneNumber(false),accountEdit.getText().toString())){
						phoneFlag.setVisibility(View.VISIBLE);
					}else{
						phoneFlag.setVisibility(View.INVISIBLE);
						accountEdit.setError(null);
					}
				}
			}
		};
		accountEdit.addTextChangedListener(accountWatcher);
		//监听输入
		passwordWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Six characters is the same minimum that validateInput enforces, so the icon
				// shows exactly when the password passes that check.
				if(passwordEdit.getText().toString().length() >= 6)
					passwordFlag.setVisibility(View.VISIBLE);
				else{
					passwordFlag.setVisibility(View.INVISIBLE);
					passwordEdit.setError(null);
				}
			}
		};
		passwordEdit.addTextChangedListener(passwordWatcher);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is requested only after the SMS permissions are checked or requested;
				// see checkSmsPermissions.
				checkSmsPermissions();
			}
		});		
	}
    
	/**
	 * Checks fields in screen order and stops at the first failure, focusing that field and
	 * setting its error. An invalid country code only takes focus, with no error text.
	 */
	private boolean validateInput() {
		String msg = null;
		boolean isMatched = false;
		
		if (SdkConfig.useEmailAccount) {
			if(!AccountValidator.isEmailValid(accountEdit.getText().toString())){
				accountEdit.requestFocus();
				accountEdit.setError(getString(R.string.account_email_error));
				return false;
			}
		}else{
			if(!countryCodeEdit.isCountryCodeValid()){
				countryCodeEdit.requestFocus();
				return false;
			}
			if(!AccountValidator.isPhoneNumberValid(countryCodeEdit.getPhoneNumber(false),accountEdit.getText().toString())){
				accountEdit.requestFocus();
				accountEdit.setError(getString(R.string.account_phone_error));
				return false;
			}
		}
		
		if(passwordEdit.getText().toString().length() < 6){
			msg = getString(R.string.account_pwd_noblank);
            // Puts the number 6 into the resource pattern to fill the placeholder for the minimum
            // length.
            msg = MessageFormat.format(msg, 6);
			passwordEdit.requestFocus();
			passwordEdit.setError(msg);
		}
		else
			isMatched = true;
		return isMatched;
	}
	
	private void requestVerificationCode() {
		final boolean isValid = validateInput();
		if (!isValid) return;
		
		// Disables the button before the request is sent so repeated taps cannot request several
		// codes; onVerificationCodeSent re-enables it if sending fails.
		retryButton.setClickable(false);
		retryButton.setTextColor(getResources().getColor(R.color.comm_text_color_black));
		
		TaskUtils.execute(new AsyncTask() {
			// These fields are read on the UI thread when the task is built, so the background
			// method never touches views.
			String accountNumber = accountEdit.getText().toString().trim();
			String countryCode = countryCodeEdit.getPhoneNumber(false);
			
			@Override
			protected void onPostExecute(Object result) {
				onCodeResult((Integer)result);
			}
			
			@Override
			protected Object doInBackground(Object[] params) {
				return sendCode(params);
			}
			
			protected Integer sendCode(Object...params) {
				//网络请求，运行在Child线程中。发送验证码到手机
				Logger.debug("AccountRegistActivity","country:"+countryCode+" number:"+accountNumber);
				// The result of the send arrives later through smsEventHandler as
				// EVENT_GET_VERIFICATION_CODE, not through the value returned here.
				SMSSDK.getVerificationCode(countryCode, accountNumber);
				return Integer.valueOf(0);
			}
	        
	        protected void onCodeResult(Integer result) {
	        	//此处运行在UI线程中
				if(isFinishing() || !isActivityAlive())
					return;
					
				if(result!=0){
					countdownSeconds = 0;
					ToastUtils.show(R.string.account_vcode_falied);
				}
			}
		});	
	}
	
	/**
	 * Synchronized because both the timer thread (when the count reaches zero) and the UI thread
	 * (onDestroy) call it.
	 */
	private synchronized void stopCountdownTimer(){
		if(countdownTimer == null) return;
		countdownTimer.purge();
    	countdownTimer.cancel();	
    	countdownTimer = null;
	}
	
	private void startCountdown() {
		retryButton.setClickable(false);
		retryButton.setTextColor(getResources().getColor(R.color.comm_text_color_black));
		// Starts at 120 and, because the first delay is 0, the first tick runs at once: 120
		// becomes 119 and the button shows 119 right away.
		countdownSeconds = 120;
		countdownTimer=new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				countdownSeconds--;
				// The tick that brings the count to 0 cancels the timer and still posts the
				// runnable, which then restores the clickable "get code" label.
				if(countdownSeconds <= 0){
					stopCountdownTimer();
				}
				handler.post(countdownRunnable);
			}
        },0,1000);
	}
	
    public void doSignup(View v) {
    	final boolean isValid = validateInput();
    	if(!isValid) return;
    	
    	User user = new User();
    	// The dash separates country code and number in phoneNo; submitRegistration splits on it
    	// to get the bare number back, e.g. "<code>-5551234" gives "5551234".
    	String countryCode = countryCodeEdit.getPhoneNumber(true)+"-";
		if (SdkConfig.useEmailAccount) {
	    	user.email = accountEdit.getText().toString();
			user.loginName = user.email;
			user.nickName = user.email;
			user.phoneNo = "";
		}else{
	    	user.phoneNo = countryCode+accountEdit.getText().toString();
			user.loginName = user.phoneNo;
			user.nickName = user.phoneNo;
			user.email = "";
		}
    	user.plainPassword = passwordEdit.getText().toString();
    	user.language = LanguageUtils.getLanguageCode();
    	// Only phone mode needs a verification code, and it must be exactly four characters, the
    	// same length that the SMS observer extracts.
    	if (!SdkConfig.useEmailAccount) {
    		String vcodeString = verifyCodeEdit.getText().toString();
        	if(vcodeString.length() != 4){
        		verifyCodeEdit.requestFocus();
        		verifyCodeEdit.setError(getString(R.string.account_vcode_noblank));
        		return;
        	}
        	user.vcode = vcodeString;
		}
    	hideKeyboard();
  		submitRegistration(user);
	}

	private void submitRegistration(User user) {
		this.user = user;
		// Disables both buttons while a request is in progress; registerUser's result handler or a
		// failed code submission enables them again.
		commitButton.setEnabled(false);
		retryButton.setClickable(false);
		retryButton.setTextColor(getResources().getColor(R.color.comm_text_color_black));
		if(waitingDialog == null){
			waitingDialog = LoadingDialog.create(this, getString(R.string.comm_waiting));
		}
		// The dialog is created once and reused until a result handler dismisses it and clears the
		// field.
		waitingDialog.showWithTimeout(60);
		if (!SdkConfig.useEmailAccount) {
			// In phone mode registration waits for SMSSDK to confirm the code;
			// onVerificationCodeSubmitted then calls registerUser with the stored user.
			SMSSDK.submitVerificationCode(countryCodeEdit.getPhoneNumber(false),user.phoneNo.split("-")[1], user.vcode);
		}else{
			registerUser(user);
		}
	}

	private void registerUser(final User user) {
		// The task is built without a separate execute call here, so any start of the work must
		// happen inside BaseAsyncTask.
		new BaseAsyncTask(){
			@Override
			protected Object doInBackground(Object param) {
				return performRegistration(param);
			}
			
			protected Integer performRegistration(Object param) {
				Integer result = 0;
				if (SdkConfig.useEmailAccount) {
					result = SdkManager.getInstance().userManager.registerByEmail(user);
				}else{
					// In phone mode a result of 0 from registration leads straight to a logon with
					// the same User, and the logon result becomes the task result.
					result = SdkManager.getInstance().userManager.registerByPhone(user);
					if(result == 0){
						result = SdkManager.getInstance().userManager.logon(user);
					}
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				onRegisterResult((Integer) result);
			}
			
			protected void onRegisterResult(Integer msg){
				if(isFinishing() || !isActivityAlive())
					return;
				commitButton.setEnabled(true);
				// The retry button becomes clickable only if the countdown has ended, so a running
				// countdown keeps control of the button.
				retryButton.setClickable(!(countdownSeconds > 0));
				retryButton.setTextColor(getResources().getColor(countdownSeconds <= 0 ? R.color.comm_text_tips : R.color.comm_text_color_black));
				if(waitingDialog != null && waitingDialog.isShowing()){
					waitingDialog.dismiss();
					waitingDialog = null;
				}
				// 0 means success; each listed non-zero code picks its own message, and any other
				// value shows the general failure toast.
				if(0 == msg){//注册成功
					if (SdkConfig.useEmailAccount) {
						ToastUtils.show(R.string.account_email_to_active);
						if (jumpFromIntro) {
							//从引导页进入此页面，需要跳转登录页面
							Intent i = new Intent(AccountRegistActivity.this,LoginActivity.class);
							// CLEAR_TOP reuses an existing LoginActivity in the task. The email
							// and password are passed so the login screen can be filled in.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("regist_email", accountEdit.getText().toString());
							i.putExtra("regist_pwd", passwordEdit.getText().toString());
							i.putExtra("isJumpIntro", true);
							startActivity(i);
							finish();
						}else{
							// Returns the email and password to the caller through the launching
							// intent with RESULT_OK.
							Intent mIntent = getIntent();  
							mIntent.putExtra("regist_email", accountEdit.getText().toString());
							mIntent.putExtra("regist_pwd", passwordEdit.getText().toString());
							setResult(RESULT_OK, mIntent);
							finish();
						}
					}else{
						ToastUtils.showLong(R.string.account_logon_ok);
						finish();
					}
				}else if(65537 == msg){
					ToastUtils.showLong(R.string.account_register_exist);
				}else if(65539 == msg){
					verifyCodeEdit.requestFocus();
					verifyCodeEdit.setError(getString(R.string.account_vcode_noblank));
				}else if(65538 == msg){
					ToastUtils.show(R.string.account_logon_limt_error);
				}
				else{
					ToastUtils.show(R.string.account_regist_failed);
				}
			}
		};
	}  

    public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Hides the keyboard through each field's window token, so it closes no matter which field
		// has focus.
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(verifyCodeEdit.getWindowToken(), 0);	
    }
    
    private void onVerificationCodeSubmitted(final int resultCode, final Object data) {
		// SMSSDK calls back off the UI thread, so every view change is moved to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Success continues the flow begun in submitRegistration; the wait dialog stays
				// open until registerUser's result handler closes it.
				if (resultCode == SMSSDK.RESULT_COMPLETE) {
					//提交验证码成功
					registerUser(user);
				} else {
					//此处运行在UI线程中	
					commitButton.setEnabled(true);
					retryButton.setClickable(!(countdownSeconds > 0));
					retryButton.setTextColor(getResources().getColor(countdownSeconds <= 0 ? R.color.comm_text_tips : R.color.comm_text_color_black));
					if(waitingDialog != null){
						waitingDialog.dismiss();
						waitingDialog = null;
					}
		    		if(data != null && data instanceof Throwable){
		    			Logger.error("AccountRegistActivity",(Throwable)data);
		    		}
		    		else{
		    			Logger.debug("AccountRegistActivity","afterSubmit "+data);
		    		}
		    		ToastUtils.show(R.string.account_vcode_noblank);
				}
			}
		});
    }

    private void onVerificationCodeSent(final int resultCode, final Object data) {
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only a successful send starts the 120-second countdown; a failure re-enables the
				// retry button at once so the user can try again.
				if (resultCode == SMSSDK.RESULT_COMPLETE) {
					//验证码已发送
			    	startCountdown();
				} else {
					//此处运行在UI线程中		    		
			    	retryButton.setClickable(true);
					retryButton.setTextColor(getResources().getColor(R.color.comm_text_tips));
					ToastUtils.show(R.string.account_vcode_falied);
				}
			}
		});
    }
    
    
    private class SmsContentObserver extends ContentObserver {

         private EditText targetEdit;
         private Cursor cursor = null;
         private Activity activity;

         public SmsContentObserver(Handler handler,Activity activity, EditText targetEdit) {

               super(handler);
               this.activity = activity;
               this.targetEdit = targetEdit;

         }
         @Override
         public void onChange(boolean selfChange) {
               super.onChange(selfChange);
               Logger.debug("AccountRegistActivity","sms is change");
		           
               try {
				// Reads the inbox newest first (sorted by _id descending), so the first row is the
				// most recent message.
				cursor = activity.managedQuery(Uri.parse("content://sms/inbox"), new String[] { "_id","address", "body", "read" }, null, null, "_id desc");
            		//在用managedQuery的时候，不能主动调用close()方法， 否则在Android 4.0+的系统上， 会发生崩溃
            	if (cursor != null && cursor.getCount() > 0) {  
            		          	  
            		// These values are never written back; only the body column is used below.
            		ContentValues values = new ContentValues();  
            		values.put("read", "1");
            		// Moves from before-first to the first row, the newest message.
            		cursor.moveToNext();  
            		int nameColumn   = cursor.getColumnIndex("body");  
		            String smsBody   = cursor.getString(nameColumn);
		            
		            Log.v("AccountRegistActivity", "smsBody received");
	            	String verfyCode = extractVerifyCode(smsBody);
	            	// Does nothing when no four-character code is found, the activity is
	            	// finishing, or there is no field to fill.
	            	if (TextUtils.isEmpty(verfyCode)||isFinishing()||targetEdit==null) {
						return;
					}
	            	
            		//解析出验证码
            		targetEdit.setText(verfyCode);
            		targetEdit.setFocusable(true);
            		targetEdit.setFocusableInTouchMode(true);
            		targetEdit.requestFocus();	            		
            		// Puts the cursor after the inserted code so the user can keep typing.
            		targetEdit.setSelection(verfyCode.length());
            	}if (Build.VERSION.SDK_INT < 14) {  
            		cursor.close();  
            	}
			} catch (Exception e) {
				Logger.error("AccountRegistActivity",e);
			}
         }    
        
         /**
          * Returns the last run of digits and dots that is exactly four characters long, or "" if
          * there is none or the body is empty. For example, "A 12 B 5678" gives the runs "12" and
          * "5678" and returns "5678"; a dot counts as a character.
          */
         public String  extractVerifyCode(String smsBody) {
        	 String regex = "[0-9\\.]+";
 
            String verfyCode = "";			
			if (StringUtils.isEmpty(smsBody)) return verfyCode;
			
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(smsBody);
			
			while (m.find()) {			
				if (m.group().length() == 4) {
					verfyCode = m.group();
				}
			}
			
			return verfyCode;
         }
    }
    
    // 所需的全部权限
    private String[] permissions = { Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS };
    /**
     * Below API 23 permissions are granted at install time, so the code is requested at once;
     * otherwise only the missing permissions are requested with request code 1.
     */
    public void checkSmsPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                	permissionList.add(permission);
                }
            }
            if (permissionList.isEmpty()) {//未授予的权限为空，表示都授予了
    			requestVerificationCode();
            }else {//请求权限方法
                String []requestPermissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
                requestPermissions(requestPermissions, 1);
            }
        } else {
			requestVerificationCode();
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean hasPermissionGranted = false;
		// Any single granted permission is enough to request the code; if none is granted, or the
		// callback is not for request code 1, the user sees a hint toast.
		if (requestCode == 1 && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    hasPermissionGranted = true;
                }
            }
            //如果没有任何权限被允许
            if (!hasPermissionGranted) {
            	Toast.makeText(this, R.string.request_permissions_result_tip, Toast.LENGTH_LONG).show();
            } else {
    			requestVerificationCode();
            }
        }else {
        	Toast.makeText(this, R.string.request_permissions_result_tip, Toast.LENGTH_LONG).show();
        }
	}
}
