/*
 * Shows a policy page in a WebView and lets the user accept it, reject it or withdraw consent,
 * with the visible controls and dialogs chosen from boolean extras in the launching intent.
 * onCreate reads those extras and patches the passed user with a separate uid and auth type.
 * initView then wires the click handlers and sets visibility, and loadWebview loads the URL and
 * sets the action bar title. Each server action runs in a VTask: doBackground calls the user
 * manager, and doPost closes the screen when the call returns 0 or shows a network error toast
 * otherwise. The overridden finish decides which result goes back to the caller and may show a
 * confirm dialog instead of closing.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.policy.bs.PolicyMgr;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

public class PolicyWebActivity extends AbsActionbarActivity {
	private static final String TAG = PolicyWebActivity.class.getSimpleName();
	/**
	 * web页URL
	 */
	private static final String WEB_URL = "web_url";
	/**
	 * web页标题
	 */
	private static final String TITLE = "title";

	/**
	 * 是否是从注册界面进来
	 */
	public static final String FROM_REGIST_ACTIVITY = "from_regist_activity";
	/**
	 * 是否是从登陆界面进来
	 */
	public static final String FROM_LOGON_ACTIVITY = "from_logon_activity";
	/**
	 * 是否是第三方平台登录
	 */
	public static final String IS_LOGON_FROM_THIRD_PLATFORM = "is_logon_from_third_platform";
	/**
	 * 如果不接受该协议，是否需要删除用户数据？
	 */
	public static final String IS_NEED_DELTCT_DATA_IF_NOT_ACCEPT = "is_need_delect_data_if_not_accept";
	/**
	 * 上一次登陆的用户
	 */
	public static final String LAST_LOGON_USER = "last_logon_user";
	/**
	 * 上一次登陆的用户uid
	 */
	public static final String LAST_LOGON_USER_UID = "last_logon_user_uid";
	/**
	 * 上一次登陆的用户authtype
	 */
	public static final String LAST_LOGON_USER_AUTHTYPE = "last_logon_user_authtype";
	private boolean isFromRegistActivity;
	private ImageView ivCanclePolicy;
	private View lyCanclePolicy;
	private View rlBottom;
	private TextView tvAcceptPolicy;
	private TextView tvNotAcceptPolicy;
	private WebView contentWebView;
	private String url;
	private String title;
	private boolean isFromLogonActivity;
	private InfoSimpleDlg confirmDlg;
	private boolean isDuringClick; // 防止用户点击频繁
	private boolean isAcceptPolicy;
	private boolean isLogonThirdPlatform;
	private boolean isNeedDelectDataIfNotAccept;
	private User user;
	private String uid;
	private int authType;
	private WaitingDialog waitDialog;

	/**
	 * Sets only the URL, title and registration flag; a caller that needs the login, third-party,
	 * delete-data or user extras must add them to the returned intent itself. With
	 * FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is reused and the activities above
	 * it are closed.
	 */
	public static Intent getIntent(Context context, String url, String title, boolean isFromRegistActivity) {
		Intent intent = new Intent(context, PolicyWebActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(WEB_URL, url);
		intent.putExtra(TITLE, title);
		intent.putExtra(FROM_REGIST_ACTIVITY, isFromRegistActivity);
		return intent;
	}

	/**
	 * Returning false turns off the base class's auto-restore hook for this screen.
	 */
	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	@Override
	public void finish() {
		// Acceptance is reported as RESULT_OK on the launching intent, with the boolean extra
		// "policy_author_resutl" set to true.
		if (isAcceptPolicy) {
			Intent data = getIntent();
			data.putExtra("policy_author_resutl", isAcceptPolicy);
			setResult(Activity.RESULT_OK, data);
			super.finish();
		} else if (isNeedDelectDataIfNotAccept) {
			if (confirmDlg != null && confirmDlg.isShowing())
				return;
			confirmDlg = DialogUitls.createConfirmDlg(this, getResources().getString(R.string.policy_delect_data));
			confirmDlg.setConfirmBtnText(getString(isFromLogonActivity ? R.string.policy_not_accept_text : R.string.policy_cancle_policy));
			confirmDlg.setCancelBtnText(getString(R.string.policy_see_again));
			confirmDlg.setCanceledOnTouchOutside(false);
			confirmDlg.setConfirmListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					new VTask<Object, Integer>() {

						@Override
						protected Integer doBackground(Object param) {
							try {
								// An exception is logged and turned into null, which doPost treats
								// the same as a nonzero failure code.
								return AppLib.getInstance().userMgr.cancleAuthorWithNotLogin(user);
							} catch (Exception e) {
								VLog.e("VTask", e.toString());
								return null;
							}
						}

						@Override
						protected void doPost(Integer ret) {
							if (ret != null && ret == 0) {
								Intent data = getIntent();
								setResult(Activity.RESULT_CANCELED, data);
								// Calling super.finish skips this override, so the delete-data
								// dialog is not shown again once the server call has succeeded.
								PolicyWebActivity.super.finish();
								finish();
							} else {
								// 网络异常
								VToast.makeLong(R.string.svr_network_err);
							}
						}

					};
				}
			});
			confirmDlg.setCancleCallBack(new VCallBack() {

				@Override
				public Object callBack(Object bean) {
					confirmDlg.dismiss();
					return null;
				}
			});
			confirmDlg.show();
		} else {
			// Only the registration caller gets an explicit RESULT_CANCELED here; for other
			// callers no result is set in this branch.
			if (isFromRegistActivity)
				setResult(Activity.RESULT_CANCELED, getIntent());
			super.finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This throwaway WebView is created and destroyed before super.onCreate and before
		// setContentView inflates the layout's own WebView.
		new WebView(this).destroy();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_policy_layout);
		isFromRegistActivity = getIntent().getBooleanExtra(FROM_REGIST_ACTIVITY, false);
		isFromLogonActivity = getIntent().getBooleanExtra(FROM_LOGON_ACTIVITY, false);
		isLogonThirdPlatform = getIntent().getBooleanExtra(IS_LOGON_FROM_THIRD_PLATFORM, false);
		isNeedDelectDataIfNotAccept = getIntent().getBooleanExtra(IS_NEED_DELTCT_DATA_IF_NOT_ACCEPT, false);
		url = getIntent().getStringExtra(WEB_URL);
		title = getIntent().getStringExtra(TITLE);
		user = getIntent().getParcelableExtra(LAST_LOGON_USER);
		uid = getIntent().getStringExtra(LAST_LOGON_USER_UID);
		// -1 marks "no auth type passed". The uid and authType overwrite the parceled user's
		// fields only when present, so an empty uid or -1 keeps the user's own values.
		authType = getIntent().getIntExtra(LAST_LOGON_USER_AUTHTYPE, -1);
		if (user != null) {
			if (!StringUtils.isEmpty(uid))
				user.uid = uid;
			if (authType != -1)
				user.authType = authType;
		}
		VLog.v(TAG, "isFromRegistActivity = " + this.isFromRegistActivity + ", isFromLogonActivity = " + this.isFromLogonActivity + ", isNeedDelectDataIfNotAccept = "
				+ isNeedDelectDataIfNotAccept + ", user = " + user + ", url = " + url);
		// initView must run first, because loadWebview uses the contentWebView it looks up.
		initView();
		loadWebview();
	}

	private void initView() {
		lyCanclePolicy = findViewById(R.id.ly_policy_for_cancle);
		ivCanclePolicy = (ImageView) findViewById(R.id.checkbox);
		ivCanclePolicy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A dialog that is already showing makes the tap return early, so only one confirm
				// dialog exists at a time.
				if (confirmDlg != null && confirmDlg.isShowing())
					return;
				confirmDlg = DialogUitls.createConfirmDlg(PolicyWebActivity.this, getResources().getString(R.string.policy_cancle_text));
				confirmDlg.setConfirmBtnText(getString(R.string.policy_cancle_policy));
				confirmDlg.setCancelBtnText(getString(R.string.policy_see_again));
				confirmDlg.setCanceledOnTouchOutside(false);
				confirmDlg.setConfirmListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// isDuringClick is shared by the withdraw, accept and reject flows, so
						// only one server request can be in flight. doPost clears it whether the
						// call succeeded or not.
						if (isDuringClick) {
							VLog.v(TAG, "ivCanclePolicy isDuringClick");
							return;
						}
						isDuringClick = true;
						new VTask<Object, Integer>() {

							@Override
							protected void doPre() {
								super.doPre();
								confirmDlg.dismiss();
								waitDialog = WaitingDialog.createGeneralDialog(PolicyWebActivity.this, getString(R.string.comm_con_waiting));
								waitDialog.show(10);
							}

							@Override
							protected Integer doBackground(Object param) {
								// Consent is withdrawn first, and logoutServer is called only if
								// that returned 0. A nonzero code from either step reaches doPost
								// and shows the error toast.
								int ret = AppLib.getInstance().userMgr.cancleAuthor();
								if (ret == 0) {
									return AppLib.getInstance().userMgr.logoutServer();
								}
								return ret;
							}

							@Override
							protected void doPost(Integer ret) {
								waitDialog.dismiss();
								if (ret == 0) {
									// super.finish closes the screen without going through the
									// overridden finish, so no result is set here.
									PolicyWebActivity.super.finish();
								} else {
									// 网络异常
									VToast.makeLong(R.string.svr_network_err);
								}
								isDuringClick = false;
							}

						};
					}
				});
				confirmDlg.setCancleCallBack(new VCallBack() {

					@Override
					public Object callBack(Object bean) {
						confirmDlg.dismiss();
						return null;
					}
				});
				confirmDlg.show();
			}
		});
		rlBottom = findViewById(R.id.ly_policy_bottom);
		tvAcceptPolicy = (TextView) findViewById(R.id.tv_accept_policy);
		tvNotAcceptPolicy = (TextView) findViewById(R.id.tv_not_accept_policy);
		contentWebView = (WebView) findViewById(R.id.web_view);
		tvAcceptPolicy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (isDuringClick) {
					VLog.v(TAG, "tvAcceptPolicy isDuringClick");
					return;
				}
				isDuringClick = true;
				// isAcceptPolicy is set before finish runs so the override reports RESULT_OK. The
				// registration flow closes immediately with no server call and then clears the
				// click guard.
				isAcceptPolicy = true;
				if (isFromRegistActivity) {
					finish();
					isDuringClick = false;
				} else {
					// This static PolicyMgr flag is set before the request starts and stays set
					// even if the request fails.
					PolicyMgr.isUserClickAuthor = true;
					// 更新session并登录
					new VTask<Object, Integer>() {
						@Override
						protected void doPre() {
							super.doPre();
							waitDialog = WaitingDialog.createGeneralDialog(PolicyWebActivity.this, getString(R.string.comm_con_waiting));
							waitDialog.show(10);
						}

						@Override
						protected Integer doBackground(Object param) {
							// Uses the user taken from the intent in onCreate, with the uid and
							// authType overrides already applied.
							return AppLib.getInstance().userMgr.requestUpdateSessionAndLogin(user);
						}

						@Override
						protected void doPost(Integer ret) {
							waitDialog.dismiss();
							if (ret == 0) {
								finish();
							} else {
								// The flag is reset on failure so a later back press does not
								// report acceptance.
								isAcceptPolicy = false;
								// 网络异常
								VToast.makeLong(R.string.svr_network_err);
							}
							isDuringClick = false;
						}

					};
				}
			}
		});
		tvNotAcceptPolicy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (confirmDlg != null && confirmDlg.isShowing())
					return;
				// Users who logged in through a third-party platform see policy_delect_data2; all
				// other users see policy_delect_data.
				confirmDlg = DialogUitls.createConfirmDlg(PolicyWebActivity.this,
						getResources().getString(isLogonThirdPlatform ? R.string.policy_delect_data2 : R.string.policy_delect_data));
				confirmDlg.setConfirmBtnText(getString(isFromLogonActivity ? R.string.policy_not_accept_text : R.string.policy_cancle_policy));
				confirmDlg.setCancelBtnText(getString(R.string.policy_see_again));
				confirmDlg.setCanceledOnTouchOutside(false);
				confirmDlg.setConfirmListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						if (isDuringClick) {
							VLog.v(TAG, "tvNotAcceptPolicy isDuringClick");
							return;
						}
						isDuringClick = true;
						new VTask<Object, Integer>() {
							@Override
							protected Integer doBackground(Object param) {
								try {
									return AppLib.getInstance().userMgr.cancleAuthorWithNotLogin(user);
								} catch (Exception e) {
									VLog.e("VTask", e.toString());
									return null;
								}
							}

							@Override
							protected void doPost(Integer ret) {
								if (ret != null && ret == 0) {
									// On success the screen closes through super.finish, bypassing
									// the override, so its delete-data dialog does not appear
									// again.
									PolicyWebActivity.super.finish();
								} else {
									// 网络异常
									VToast.makeLong(R.string.svr_network_err);
								}
								isDuringClick = false;
							}

						};
					}
				});
				confirmDlg.setCancleCallBack(new VCallBack() {
					@Override
					public Object callBack(Object bean) {
						confirmDlg.dismiss();
						return null;
					}
				});
				confirmDlg.show();
			}
		});
		// The registration caller sees only the accept button. The login caller sees accept and
		// reject. For any other caller, a logged-in user sees only the withdraw control and
		// everyone else has the whole policy area hidden.
		if (isFromRegistActivity) {
			rlBottom.setVisibility(View.VISIBLE);
			tvNotAcceptPolicy.setVisibility(View.GONE);
			lyCanclePolicy.setVisibility(View.GONE);
		} else {
			if (isFromLogonActivity) {
				rlBottom.setVisibility(View.VISIBLE);
				tvNotAcceptPolicy.setVisibility(View.VISIBLE);
				lyCanclePolicy.setVisibility(View.GONE);
				VLog.v(TAG, "setBtnExitVisible(false);");
			} else {
				// This local user shadows the field: it comes from the user manager's current
				// session, not from the intent.
				User user = AppLib.getInstance().userMgr.getUser();
				if (user != null && user.isLogon) {
					lyCanclePolicy.setVisibility(View.VISIBLE);
					rlBottom.setVisibility(View.GONE);
				} else {
					findViewById(R.id.ly_policy).setVisibility(View.GONE);
				}
			}
		}
	}

	private void loadWebview() {
		// Setting a WebViewClient keeps link navigation inside this WebView. The overrides only
		// call super and add no behaviour of their own.
		contentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});
		contentWebView.loadUrl(url);
		// getSupportActionBar is assumed non-null, which depends on the base activity providing an
		// action bar.
		getSupportActionBar().setTitle(title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button goes through the overridden finish, so it returns the same result, or
		// shows the same dialog, as a back press.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
