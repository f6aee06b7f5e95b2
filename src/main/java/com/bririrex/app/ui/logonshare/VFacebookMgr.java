/*
 * Wraps Facebook SDK login and link sharing in one lazily created singleton. The constructor
 * initializes the SDK, creates a CallbackManager and registers the login callback with
 * LoginManager, so getInstance must run before doLogin or doShare. After a successful login, the
 * login callback builds a ThridAuthInfo from the Profile or token, logs the user onto the app
 * server in an AsyncTask, and then fills or refreshes the stored user's nickname and avatar.
 * doShare either shows a ShareDialog or posts through ShareApi. The isLogin and isShare flags gate
 * onActivityResult, so SDK results reach callbackManager only while a login or share is pending.
 */
package com.bririrex.app.ui.logonshare;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.ThridAuthInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.ShareThirdPlatformHandler;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.WaitingFullDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconHandler;
import com.bririrex.vcameraclient.R;

import java.util.Arrays;
import java.util.List;

public class VFacebookMgr {
	private static String TAG = "VFacebookMgr";
	private static VFacebookMgr mgr;
	private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> loginCallBack;
    private FacebookCallback<Sharer.Result> shareCallback;
    private ShareDialog shareDialog;
    /**
     * Both canPresent flags are computed once in the constructor and never recomputed.
     */
    private boolean canPresentShareDialog;
    private boolean canPresentShareDialogWithPhotos;
    
    private WaitingFullDialog waitingDialg;
    
    /**
     * Set by doLogin and cleared in every login callback outcome; together with isShare it decides
     * whether onActivityResult forwards results.
     */
    private boolean isLogin = false;
    private boolean isShare = false;
    /**
     * Replaced on each doShare call, so only the latest caller hears the share result.
     */
    private ShareThirdPlatformHandler.OnShareListener onShareListener;

    private VFacebookMgr(){
    	FacebookSdk.sdkInitialize(VApplication.getContext());
    	callbackManager = CallbackManager.Factory.create();
    	
    	initListener();
    	
    	// Must follow initListener, because loginCallBack is still null before it runs.
    	LoginManager.getInstance().registerCallback(callbackManager, loginCallBack);
    	
        canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
        canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);
    }
    
    public static VFacebookMgr getInstance(){
        // The lock is taken only while mgr is still null; the inner check stops two racing callers
        // from both constructing.
        if(mgr == null){
            synchronized (VFacebookMgr.class) {
                if(mgr == null){
                    mgr = new VFacebookMgr();
                }
            }
        }
        return mgr;
    }
    
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // True only when a current token exists and its granted permissions include
        // publish_actions; doShare uses it for the ShareApi fallback.
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }
    
    private void initListener() {
    	loginCallBack = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            	isLogin = false;
            	Profile profile = Profile.getCurrentProfile();
            	AccessToken token = AccessToken.getCurrentAccessToken();
            	
            	final ThridAuthInfo authInfo = new ThridAuthInfo();
            	// With no Profile loaded, the token's user id is used for both nickname and uid,
            	// and headImgUrl stays unset.
            	if(profile == null) {
            		authInfo.nickName = token.getUserId();
            		authInfo.uid = token.getUserId();
            	} else {
            		authInfo.nickName = profile.getName();
            		// Requests the 640 by 640 profile picture URI and stores it as a string.
            		authInfo.headImgUrl = profile.getProfilePictureUri(640,640).toString();
            		authInfo.uid = profile.getId();
            	}
            	authInfo.sex = 0;
            	
            	VLog.v(TAG, "Facebook LoginResult Callback onSuccess " + authInfo);
            	// An empty uid returns here, before the waiting dialog is shown or any server call
            	// is made.
            	if(StringUtils.isEmpty(authInfo.uid)) {
            		VLog.i(TAG, "StringUtils.isEmpty(info.uid)");
            		return;
            	}
            	
            	// onPreExecute shows the waiting dialog on the UI thread, doInBackground does the
            	// server logon, and onPostExecute dismisses the dialog.
            	SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Object>() {
					@Override
					protected void onPreExecute() {
						waitingDialg = new WaitingFullDialog(VApplication.getApplication().curActivity);
						waitingDialg.show(20000);
					}
					
					@Override
					protected Object doInBackground(Object... params) {
						try {
							User user = new User();
							user.authType = 3;
							user.uid = authInfo.uid;
							
							// A result of 0 means success; 65538 gets the limit-error toast, and
							// any other value gets the generic failure toast.
							int logonState = AppLib.getInstance().userMgr.logonServer(user);
							if (logonState == 0){
								User saveUser = AppLib.getInstance().userMgr.getUser();
								VLog.v(TAG, "third logon success.");
								
								if(!StringUtils.isEmpty(saveUser.nickName) && !StringUtils.isEmpty(saveUser.coverPath)){ //不是第一次第三方登录
									// For a returning user, the stored avatar is replaced only
									// when isAvataImgNeedUpdate says the saved picture came from
									// Facebook and differs.
									if(isAvataImgNeedUpdate(authInfo.headImgUrl, saveUser.coverPath)) {
										saveUser.coverPath = authInfo.headImgUrl;
										AppLib.getInstance().userMgr.updateUserAvatar(saveUser,true);
										AppLib.getInstance().userMgr.updateUser(saveUser);
									}
								} else {
									saveUser.authType = 3;
									saveUser.uid = authInfo.uid;
									// The nickname goes through EmojiconHandler before it is
									// stored.
									saveUser.nickName = EmojiconHandler.phraseEmoji2Str(VApplication.getContext(), authInfo.nickName);
									saveUser.sex = authInfo.sex;
									saveUser.coverPath = authInfo.headImgUrl;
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
							// Exceptions are logged and swallowed; doInBackground still returns
							// null, so onPostExecute dismisses the dialog.
							VLog.e(TAG, e);
						}
						return null;
					}
					@Override
					protected void onPostExecute(Object result) {
						if(waitingDialg != null) {
							waitingDialg.dismiss();
						}
					}
				});
            }
            
            @Override
            public void onCancel() {
            	isLogin = false;
            	VLog.v(TAG, "FacebookCallback<LoginResult> onCancel");
            }

            @Override
            public void onError(FacebookException error) {
            	isLogin = false;
            	VLog.e(TAG, "FacebookCallback<LoginResult> onError", error);
            }
        };
        
        // Each outcome clears isShare; onShareListener is told about errors and successes but not
        // about a cancel.
        shareCallback = new FacebookCallback<Sharer.Result>() {

			@Override
			public void onCancel() {
				isShare = false;
				VLog.e(TAG, "FacebookCallback<Sharer.Result> onCancel");
			}

			@Override
			public void onError(FacebookException error) {
				isShare = false;
				if(onShareListener != null) {
					VLog.e("onError",error);
					onShareListener.onError(0, error);
				}
				VLog.e(TAG, "FacebookCallback<Sharer.Result> onError",error);
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				isShare = false;
				if(onShareListener != null) {
					onShareListener.onComplete();
				}
			}
			
		};
    }
    
    private boolean isAvataImgNeedUpdate(String facebookImgurl, String saveImgUrl) {
     
    	return !StringUtils.isEmpty(facebookImgurl) && !StringUtils.isEmpty(saveImgUrl)
    			&& !facebookImgurl.equalsIgnoreCase(saveImgUrl) 
    			&& saveImgUrl.startsWith("https://graph.facebook.com/");
    }
    
    public void doLogin() {
    	isLogin = true;
    	// Only read permissions are requested; none of them is publish_actions.
    	List<String> permissions = Arrays.asList("email", "public_profile", "user_friends");
    	LoginManager.getInstance().logInWithReadPermissions(VApplication.getApplication().curActivity, permissions);
    }
    
    public void doShare(String title, String desc, String postUrl, String picUrl, ShareThirdPlatformHandler.OnShareListener listener) {
    	isShare = true;
    	onShareListener = listener;
    	// Only postUrl goes into the content; an empty postUrl builds content with no URL.
    	ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
    	if(!StringUtils.isEmpty(postUrl)) {	
    		builder.setContentUrl(Uri.parse(postUrl));
    	}
    	
    	ShareLinkContent content = builder.build();
    	
    	if (canPresentShareDialog) {
    		shareDialog = new ShareDialog(VApplication.getApplication().curActivity);
    		// A new dialog is made per share and registered on the shared callbackManager, so its
    		// result returns through onActivityResult.
    		shareDialog.registerCallback(callbackManager, shareCallback);
    		shareDialog.show(content);
    	} else if (Profile.getCurrentProfile() == null || !hasPublishPermission()) {
        	isShare = false;
        	VToast.makeLong(R.string.upload_failed);
        } else {
        	// ShareApi posts directly, without a dialog, and reports to the same shareCallback.
        	ShareApi.share(content, shareCallback);
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Results that arrive when neither flag is set are dropped.
    	if(isLogin || isShare) {
    		callbackManager.onActivityResult(requestCode, resultCode, data);
    	}
    }

}
