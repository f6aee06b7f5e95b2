/*
 * Formats share text and sends it to the Twitter app through a plain-text ACTION_SEND intent bound
 * to that app's activity. Failures are reported to the caller's OnShareListener as error codes.
 * The static doShare overloads need no instance: the longer one only builds the message and passes
 * it to the text form. A lazily created singleton handles login. It turns a Twitter user JSON into
 * a server logon, then fills in or refreshes the stored user's nickname and avatar.
 */
package com.bririrex.app.ui.logonshare;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.ThridAuthInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.ShareThirdPlatformHandler;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.WaitingFullDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconHandler;
import com.bririrex.vcameraclient.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Twitter 管理类
 * 
 */
public class VTwitterMgr {

    private static VTwitterMgr        mgr;
    public static final String TAG         = "VTwitterMgr";

    /** 包名 **/
    public static final String  PACKAGE_NAME  = "com.twitter.android";
    /**
     * Longest body text, in characters, that a share message keeps. A 150-character text is cut to
     * its first 100; the title is never shortened.
     */
    public static final int   MAX_LENGHT    = 100;
    private boolean isLogin = false;
    private WaitingFullDialog waitingDialg;

    /** Twitter 登陆创建 **/
    private VTwitterMgr() {
        VApplication application = VApplication.getApplication();
        application.getString(R.string.vyou_twitter_consumer_key);
        application.getString(R.string.vyou_twitter_consumer_secret);
    }

    /** 分享操作 **/
    public static void doShare(String title, String text, String pageUrl, final String imgPath,
            final ShareThirdPlatformHandler.OnShareListener onShareListener) {
        // Title, body and link go on separate lines. Title "A", text "B" and url "u" give
        // "A\nB\nu". If text equals title it is dropped, giving "A\nu". With both empty only the
        // url remains, and a null url is appended as the word "null".
        String shareText = "";
        int maxLenth = MAX_LENGHT;
        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(text)) {
            shareText += title + "\n";
            if(!title.equals(text)){// 如果title == text,就不要显示了
                shareText += (text.length() > maxLenth ? text.substring(0, maxLenth) : text) + "\n";
            }
        } else if (!StringUtils.isEmpty(title)) {
            shareText += title + "\n";
        } else if (!StringUtils.isEmpty(text)) {
            shareText += (text.length() > maxLenth ? text.substring(0, maxLenth) : text) + "\n";
        }
        shareText += pageUrl;

        doShare(shareText, onShareListener);
    }
    
    /** 分享操作 **/
    public static void doShare( String shareText, final ShareThirdPlatformHandler.OnShareListener onShareListener) {
        // The intent is resolved against every text/plain share handler, then bound to the first
        // whose package starts with PACKAGE_NAME, so no system chooser appears.
        try {
            boolean installed = false;
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");
            PackageManager pm = VApplication.getApplication().getPackageManager();
            List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.startsWith(PACKAGE_NAME)) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    installed = true;
                    break;
                }
            }
            // Code 2 means no Twitter share activity was found; code 0 comes with the exception
            // when the bound activity cannot start. A null listener gets no report.
            if (installed) {
                VApplication.getApplication().curActivity.startActivity(intent);
            } else {
                if (onShareListener != null) {
                    onShareListener.onError(2,null);
                }
            }
        } catch (ActivityNotFoundException e) {
            if (onShareListener != null) {
                onShareListener.onError(0,e);
            }
        }

    }

    /** 获取单例 **/
    public static VTwitterMgr getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from building two instances.
        if (mgr == null) {
            synchronized (VTwitterMgr.class) {
                if (mgr == null) {
                    mgr = new VTwitterMgr();
                }
            }
        }
        return mgr;
    }

    /** 是否要更新头像 **/
    private boolean isAvataImgNeedUpdate(String curAvatarUrl, String polAvatarUrl) {
        // True only when both URLs are non-empty and differ ignoring case, and the stored one (the
        // second argument) is an http or https Twitter profile image path. A stored avatar from
        // anywhere else is never replaced.
        if (!StringUtils.isEmpty(curAvatarUrl) && !StringUtils.isEmpty(polAvatarUrl)
                && !curAvatarUrl.equalsIgnoreCase(polAvatarUrl)
                && (polAvatarUrl.startsWith("http://pbs.twimg.com/profile_images/")||
                polAvatarUrl.startsWith("https://pbs.twimg.com/profile_images/"))) {

            return true;
        }
        return false;
    }

    private void onLoginSuccess(String user) {
        try {
            // optString yields an empty string for a missing name, profile_image_url or id_str.
            // Sex is fixed at 0.
            JSONObject jsonObject = new JSONObject(user);
            ThridAuthInfo authInfo = new ThridAuthInfo();
            authInfo.nickName = jsonObject.optString("name");
            authInfo.sex = 0;
            authInfo.headImgUrl = jsonObject.optString("profile_image_url");
            authInfo.uid = jsonObject.optString("id_str");
            User logonUser = new User();
            logonUser.authType = 5;
            logonUser.uid = authInfo.uid;
            logonUser.nickName = EmojiconHandler.phraseEmoji2Str(VApplication.getContext(),authInfo.nickName);

            VLog.v(TAG, "Twitter LoginResult Callback onLoginSuccess " + authInfo);
            // A result of 0 means the logon succeeded. A stored user missing a nickname or cover
            // then gets every field from Twitter, saved via the avatar, DAO and user updates. A
            // complete profile only has its cover swapped when the avatar check allows it.
            int code = AppLib.getInstance().userMgr.logonServer(logonUser);
            if (code == 0) {
                User curUser = AppLib.getInstance().userMgr.getUser();
                VLog.v(TAG, "third logon success.");
                if (StringUtils.isEmpty(curUser.nickName) || StringUtils.isEmpty(curUser.coverPath)) {
                    curUser.authType = 5;
                    curUser.uid = authInfo.uid;
                    curUser.nickName = EmojiconHandler.phraseEmoji2Str(VApplication.getContext(),authInfo.nickName);
                    curUser.sex = authInfo.sex;
                    curUser.coverPath = authInfo.headImgUrl;
                    AppLib.getInstance().userMgr.updateUserAvatar(curUser);
                    AppLib.getInstance().userMgr.userDao.update(curUser);
                    AppLib.getInstance().userMgr.updateUser(curUser);
                } else if (isAvataImgNeedUpdate(authInfo.headImgUrl, curUser.coverPath)) {
                    curUser.coverPath = authInfo.headImgUrl;
                    AppLib.getInstance().userMgr.updateUserAvatar(curUser,true);
                    AppLib.getInstance().userMgr.updateUser(curUser);
                }
            } else {
                // 65538 shows the logon-limit message; any other nonzero code shows the generic
                // failure toast.
                if(65538 == code){
                    VToast.makeLong(R.string.account_logon_limt_error);
                }else{
                    VLog.v(TAG, "third logon failed.");
                    VToast.makeLong(R.string.account_logon_failed);
                }
            }
        } catch (Exception e) {
            // Any exception, including malformed JSON, is logged and dropped with no toast.
            VLog.e(TAG, e);
        }
    }

    private void onLoginFailure() {
    }

    public void doLogin() {
        isLogin = true;
    }
}
