/*
 * Runs the pre-share check and sends images or videos through the system share chooser. The static
 * check methods are aliases of checkShareAllowed, which hands the check to ShareUtils and reports
 * success to the callback when ShareUtils calls onLogon. Every share overload funnels into the
 * list-based share, which builds the send intent. Instances hold no state, so the lazily created
 * singleton only gives a shared entry point.
 */
package com.bririrex.app.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 分享前的检查(登录与分享间隔)与通过系统分享发送图片、视频
 */
public class ShareHelper {
    public static final int TYPE_IMAGE = ShareUtils.SHARE_TYPE_IMG;
    public static final int TYPE_VIDEO = ShareUtils.SHARE_TYPE_VIDEO;

    /**
     * volatile together with the double-checked lock in getInstance keeps two threads from seeing
     * a half-built or a second instance.
     */
    private static volatile ShareHelper instance;

    public static ShareHelper getInstance() {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 分享间隔未到时提示并返回 false; 否则检查登录, 登录后回调
     */
    public static boolean checkShareAllowed(Activity activity, CarCheckHelper.CarCheckCallback callback) {
        return ShareUtils.checkShareEnable(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean notLoggedInYet) {
                callback.onChecked(true);
            }
        });
    }

    public static boolean check(Activity activity, CarCheckHelper.CarCheckCallback callback) {
        return checkShareAllowed(activity, callback);
    }

    public static boolean checkShare(Activity activity, CarCheckHelper.CarCheckCallback callback) {
        return checkShareAllowed(activity, callback);
    }

    public static boolean checkBeforeShare(Activity activity, CarCheckHelper.CarCheckCallback callback) {
        return checkShareAllowed(activity, callback);
    }

    public void share(Activity activity, boolean withText, String text, Uri uri, int type) {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);
        share(activity, withText, text, uris, type);
    }

    public void share(Activity activity, boolean withText, String text, Uri uri, long duration, int type) {
        share(activity, withText, text, uri, type);
    }

    public void share(Activity activity, boolean withText, String text, ArrayList<Uri> uris, long[] durations, int type) {
        share(activity, withText, text, uris, type);
    }

    /**
     * 通过系统分享面板发送; 一个文件用 ACTION_SEND, 多个用 ACTION_SEND_MULTIPLE
     */
    public void share(Activity activity, boolean withText, String text, ArrayList<Uri> uris, int type) {
        // A null activity, or no files, ends without opening anything.
        if (activity == null || uris == null || uris.isEmpty()) {
            return;
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Any type other than TYPE_VIDEO gets the image MIME type.
        intent.setType(type == TYPE_VIDEO ? ShareUtils.SHARE_TYPE_VIDEO_DES : ShareUtils.SHARE_TYPE_IMG_DES);
        if (withText && !TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Grants the receiving app read access to the content URIs passed in the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the chooser with the system's default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
