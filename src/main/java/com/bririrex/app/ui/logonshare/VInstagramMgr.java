/*
 * Runs Instagram login through an OAuth authorization-code flow in WebActivity, and shares text,
 * images or video by sending an ACTION_SEND intent to the Instagram app. doLogin fills in the
 * authorize URL, installs pageFinished as WebActivity's static page listener and starts that
 * activity. When a loaded URL holds the code marker, the listener cuts out the code and shows a
 * confirm view. Confirming finishes the activity and, 100 ms later on the global UI handler, calls
 * userConfirmLogin. That method exchanges the code at the token endpoint, reads the user object
 * from the JSON reply and logs onto the app server. isLogin links the steps, so each login attempt
 * exchanges at most one code.
 */
package com.bririrex.app.ui.logonshare;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.ThridAuthInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.WaitingFullDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconHandler;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VInstagramMgr {
        
	public static final String TAG = "VInstagramMgr";

	public static final String PACKAGE_NAME = "com.instagram.android";
	
	/**
	 * The placeholder words CLIENT_ID, REDIRECT_URI and RESPONSE_TYPE are replaced by literal text
	 * in doLogin.
	 */
	public static final String URL_FORMAT_GET_TOKEN = "https://api.instagram.com/oauth/authorize/?client_id=CLIENT_ID&redirect_uri=REDIRECT_URI&response_type=RESPONSE_TYPE";
	public static final String URL_FORMAT_OAUTH = "https://api.instagram.com/oauth/access_token";
	/**
	 * These three values are read from string resources when the singleton is built, so
	 * VApplication.getContext must already return a context.
	 */
	private final String CLIENT_ID = VApplication.getContext().getString(R.string.vyou_instagram_client_id);
	private final String CLIENT_SECRET = VApplication.getContext().getString(R.string.vyou_instagram_client_secret);
	private final String REDIRECT_URI = VApplication.getContext().getString(R.string.vyou_instagram_redirect_uri);

	/**
	 * Searched for in each loaded URL; everything after it is taken as the authorization code.
	 */
	public static final String FINISH_KEY = "/?code=";
	private static final String RESPONSE_TYPE = "code";
	
	private WaitingFullDialog waitingDialg;
	private static VInstagramMgr mgr;
	
	/**
	 * Set by doLogin; cleared when the web page is destroyed or when userConfirmLogin starts its
	 * exchange.
	 */
	boolean isLogin = false;
 
	 private VInstagramMgr() {
	        
	 }
	 
	public static VInstagramMgr getInstance(){
        if(mgr == null){
            synchronized (VInstagramMgr.class) {
                if(mgr == null){
                    mgr = new VInstagramMgr();
                }
            }
        }
        return mgr;
    }
    
    // Watches the OAuth redirect and shows a confirm view once the authorization code arrives
    private WebActivity.OnWebviewPageListener pageFinished = new WebActivity.OnWebviewPageListener() {
		@Override
		public void onPageStarted(WebActivity activity, WebView mWebView, RelativeLayout mWebViewLayout, String url) {
		}

		@Override
		public void onPageFinished(final WebActivity activity, WebView mWebView, RelativeLayout mWebViewLayout, String url) {
			// URLs without the marker are ignored, so the login pages before the redirect load
			// normally.
			if(!url.contains(VInstagramMgr.FINISH_KEY)){
				return;
			}
			mWebView.stopLoading();
			mWebView.setVisibility(View.GONE);
			mWebViewLayout.removeAllViews();
			final String code = url.substring(url.indexOf(VInstagramMgr.FINISH_KEY) + VInstagramMgr.FINISH_KEY.length());
			
			View confirmView = View.inflate(activity, R.layout.logon_third_instagram_confirm_dlg, null);
			mWebViewLayout.addView(confirmView);
			
			confirmView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					// The web activity is finished first, and userConfirmLogin is then posted 100
					// ms later on the global UI handler.
					activity.finish();
					
					VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
							@Override
							public void run() {
								userConfirmLogin(code);
							}
					}, 100);
				}
			});
		}

		@Override
		public void onPageDestroy() {
			 // Leaving the page without confirming clears isLogin, so a later userConfirmLogin
			 // call returns at once.
			 isLogin = false;
		}
	};
    
    
    /**
     * Same rule as the Facebook check, with the Instagram CDN host: the avatar is replaced only
     * when the saved URL is non-empty, from that host, and differs from the new one ignoring case.
     */
    private boolean isAvataImgNeedUpdate(String instagramImgurl, String saveImgUrl) {
        return !StringUtils.isEmpty(instagramImgurl) && !StringUtils.isEmpty(saveImgUrl)
                && !instagramImgurl.equalsIgnoreCase(saveImgUrl) 
                && saveImgUrl.startsWith("https://scontent.cdninstagram.com/");
    }


    public void doLogin() {
    	isLogin = true;
    	
    	String url = URL_FORMAT_GET_TOKEN
		.replace("CLIENT_ID", CLIENT_ID)
		.replace("REDIRECT_URI", REDIRECT_URI)
		.replace("RESPONSE_TYPE", RESPONSE_TYPE);
		
    	// A static field, so only one listener is active, and each doLogin overwrites it.
    	WebActivity.pageListener = pageFinished;
    	Intent intent = new Intent(VApplication.getApplication().curActivity, WebActivity.class);
		intent.putExtra("web_url",url);
		intent.putExtra("title","Instagram Login");
		intent.putExtra("hasRefeshBtn",false);
		intent.putExtra("isCanGoBack",false);
		VApplication.getApplication().curActivity.startActivity(intent);
    }
    
    public void userConfirmLogin(final String authCode){
    	if(isLogin == false) {
    		return;
    	}
    	
    	// Cleared before the task starts, so a second confirm cannot start a second code exchange.
    	isLogin = false;
    	SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Object>() {
			
			@Override
			protected void onPreExecute() {
				waitingDialg = new WaitingFullDialog(VApplication.getApplication().curActivity);
				waitingDialg.show(20000);
			}
			
			@Override
			protected Object doInBackground(Object... params) {
				final String infoUrl = URL_FORMAT_OAUTH;
				String code = authCode;

				VLog.v(TAG, "Instagram LoginResult Callback onSuccess " + infoUrl);
				// A form-encoded POST of the five authorization_code grant fields, sent to the
				// token endpoint.
				HttpRequest request = HttpRequest.post(infoUrl);
				request.contentType("application/x-www-form-urlencoded");
				Map<String,String> map = new HashMap<String, String>();
				map.put("client_id", CLIENT_ID);
				map.put("client_secret", CLIENT_SECRET);
				map.put("grant_type", "authorization_code");
				map.put("redirect_uri", REDIRECT_URI);
				map.put("code", code);
				request.form(map);
				int rcode = request.code();
				String result = request.body();

				// Any status other than 200 ends the task without a logon attempt.
				if(rcode != 200) {
					VLog.i(TAG, "rcode != 200");
					waitingDialg.dismiss();
					return null;
				}
				
				try {
					JSONObject json = new JSONObject(result);
					// If the reply has no user object, json becomes null, so the optString call
					// below throws and the catch logs it.
					json = json.optJSONObject("user");
					
					final ThridAuthInfo info = new ThridAuthInfo();
					info.nickName = json.optString("username");
					info.sex = 0;
					info.headImgUrl = json.optString("profile_picture");
					info.uid = json.optString("id");
					
					User user = new User();
					user.authType = 4;
					user.uid = info.uid;
					user.nickName = EmojiconHandler.phraseEmoji2Str(VApplication.getContext(), info.nickName);
					VLog.v(TAG, "Instagram LoginResult Callback onSuccess " + info);
	        		// Same handling as the Facebook path: 0 is success, 65538 gets the limit
	        		// toast, and any other value gets the failure toast.
	        		int logonState = AppLib.getInstance().userMgr.logonServer(user);
					if (logonState == 0){
						User saveUser = AppLib.getInstance().userMgr.getUser();
						VLog.v(TAG, "third logon success.");
						// A returning user with both nickname and cover only has the avatar
						// refreshed; otherwise every profile field is filled from the Instagram
						// reply.
						if(!StringUtils.isEmpty(saveUser.nickName) && !StringUtils.isEmpty(saveUser.coverPath)){
							if(isAvataImgNeedUpdate(info.headImgUrl, saveUser.coverPath)) {
								saveUser.coverPath = info.headImgUrl;
								AppLib.getInstance().userMgr.updateUserAvatar(saveUser,true);
								AppLib.getInstance().userMgr.updateUser(saveUser);
							}
						} else {
							saveUser.authType = 4;
							saveUser.uid = info.uid;
							saveUser.nickName = EmojiconHandler.phraseEmoji2Str(VApplication.getContext(), info.nickName);
							saveUser.sex = info.sex;
							saveUser.coverPath = info.headImgUrl;
							AppLib.getInstance().userMgr.updateUserAvatar(saveUser);
							AppLib.getInstance().userMgr.userDao.update(saveUser);
							AppLib.getInstance().userMgr.updateUser(saveUser);
						}
					} else if(65538 == logonState){
						VToast.makeLong(R.string.account_logon_limt_error);
					} else {//登陆失败
						VLog.v(TAG, "third logon failed.");
						VToast.makeLong(R.string.account_logon_failed);
					}
				} catch (Exception e) {
					VLog.e(TAG, "userConfirmLogin", e);
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				if(waitingDialg != null) waitingDialg.dismiss();
			}
		});
    }
    

    /**
     * Static, so it needs no instance. FLAG_ACTIVITY_NEW_TASK is required because the intent
     * starts from the application context. If Instagram is not installed, the
     * ActivityNotFoundException becomes a failure toast.
     */
    public static void doShare(String desc) {
    	try {
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			share.setPackage(PACKAGE_NAME);
			share.putExtra(Intent.EXTRA_TEXT, desc);
			VApplication.getContext().startActivity(share);
		} catch (final ActivityNotFoundException e) {
			VToast.makeLong(R.string.upload_failed);
		}
    }
    
    public static void doImageShare(String path) {
    	 try {
 			Intent share = new Intent(Intent.ACTION_SEND);
 			share.setType("image/*");
 			share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 			share.setPackage(PACKAGE_NAME);
 			// The file is exposed as a FileProvider content URI under TAKE_PHOTO_AUTHORITY. A path
 			// outside that provider's configured roots makes getUriForFile throw
 			// IllegalArgumentException, which this catch does not handle.
 			share.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(VApplication.getContext(), VYDdpContract.TAKE_PHOTO_AUTHORITY, new File(path)));
 			// The read grant lets Instagram open the content URI.
 			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
 			VApplication.getContext().startActivity(share);
 		} catch (final ActivityNotFoundException e) {
 			VToast.makeLong(R.string.upload_failed);
 		}
    }
    
    /**
     * Same as doImageShare except for the video MIME type.
     */
    public static void doVideoShare(String path) {
    	 try {
 			Intent share = new Intent(Intent.ACTION_SEND);
 			share.setType("video/*");
 			share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 			share.setPackage(PACKAGE_NAME);
 			share.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(VApplication.getContext(), VYDdpContract.TAKE_PHOTO_AUTHORITY, new File(path)));
 			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
 			VApplication.getContext().startActivity(share);
 		} catch (final ActivityNotFoundException e) {
 			VToast.makeLong(R.string.upload_failed);
 		}
    }

}
