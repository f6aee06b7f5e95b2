/*
 * Shares photos, videos, text and files from the app through a singleton that `init` must set up
 * with a context first. `init` starts a background scan for installed activities that accept
 * ACTION_SEND for image and video MIME types, and keeps ranked lists of them. Shares go out as
 * intents, either to a named app component or through the system chooser. The public paths
 * `shareFile`, `showShares` and `shareThirdPlatform` first show a confirm dialog over
 * `curActivity` and send only on confirm, or send at once when no activity is current. Video
 * shares can offer the full file or a smaller thumb video, and files flagged by
 * `SportUtils.isH265VideoFile` are transcoded before being handed to a target app.
 */
package com.bririrex.app.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.logonshare.Platform;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Registered with `LanguageMgr` in `init` as an observer, so the square entry's icon and label can
 * be reloaded when the language changes. `videoDuration`, `flag` and `progressDlg` are shared
 * between calls, so a caller sets them just before the call that reads them.
 */
public class ShareUtils implements IMsgObserver {
    private static final String DETAIL_TEXT = "详情:";
    private static final String TAG = "ShareUtils";
    /**
     * Public non-final resource type codes that every resType branch compares against. A value
     * matching none of them sends an intent with no type and no extras.
     */
    public static int SHARE_TYPE_VIDEO = 1;
    public static int SHARE_TYPE_IMG = 0;
    public static int SHARE_TYPE_TEXT = 2;
    /**
     * These MIME strings also act as keys in `getShareAppList`, which uses them to decide which of
     * the all-apps lists a scanned entry joins.
     */
    public static String SHARE_TYPE_VIDEO_DES = "video/*";
    public static String SHARE_TYPE_IMG_DES = "image/*";
    private static final String SHAREWXMOMENTS = "WechatMoments";
    private static final String SHAREWX = "Wechat";
    private static final String SHARESINAWEIBO = "SinaWeibo";

    /**
     * The topic and mention are prefixed to the share message only when `GlobalConfig.appMode` is
     * BelteTix (see `showShare` and `showNewShare`).
     */
    private static final String SINAWEIBO_TOPIC = " #ExampleCam行车记录仪#";
    private static final String SINAWEIBO_AT_OBJ = " [来自@ExampleCam] ";
    private static final int SINAWEIBO_CONTENT_SIZE = 140;//140字
    /**
     * Created lazily by `getInstance`. Its `mContext` stays null until `init` runs.
     */
    private static ShareUtils instance;

    private Context mContext;
    /**
     * Filtered lists with every `customShares` package removed. `init`'s background task replaces
     * them wholesale, so they are empty until the scan ends.
     */
    private List<AppInfo> nativeImgShares = new ArrayList<>();
    private List<AppInfo> nativeVideoShares = new ArrayList<>();
    /**
     * `getShareAppList` appends to this list on each call without clearing it first.
     * `doSingleShareForNative` and `isSupportSingleShareForNative` look up target packages in the
     * video list.
     */
    private List<AppInfo> nativeAllImgShares = new ArrayList<>();//所有能接受图片分享的列表
    private List<AppInfo> nativeAllVideoShares = new ArrayList<>();//所有能接受视频分享的列表
    /**
     * Held for the whole of `getShareAppList`, so two scans never interleave. Reads of the list
     * fields elsewhere do not take this lock.
     */
    private Object listLock = new Object();
    /**
     * Package names kept out of the filtered lists and matched case-insensitively. They are added
     * inside `init`'s background task, before the scans run.
     */
    private List<String> customShares = new ArrayList<>();
    private List<AppInfo> otherShareList = new ArrayList<>();
    /**
     * Created in `init` with the same context as `mContext`.
     */
    public SquareListener ddpSquareListener;//广场图标

    private AppInfo lastUsedImgInfo;
    private AppInfo lastUsedVideoInfo;
    /**
     * Holds `MAX_SORT_INDEX`, so a descending sort puts it ahead of scanned apps. `msgArrival`
     * refreshes its icon and label on a language change.
     */
    private AppInfo ddpSquareInfo;
    /**
     * Created by the transcode start callback and dismissed on done, fail or stop. It stays null
     * until the first transcode, which is why each use is null-checked.
     */
    private WaitingDialog progressDlg = null;

    /**
     * -1 means no duration. The six-argument `showShare` sets it, and it is reset to -1 once the
     * share has been handed on.
     */
    private long videoDuration = -1;

    /**
     * Far above the package bonuses `sortNativeApps` adds. Because `compareTo` orders higher
     * values first, an entry holding this value sorts ahead of scanned apps.
     */
    public static int MAX_SORT_INDEX = 999999;

    private int flag = 1;

    /**
     * The caller fills the public fields `uris`, `resType` and `videoDurations` before a click. A
     * click runs the cooldown and login gate, then routes the files into the app's share-edit or
     * video-filter screens.
     */
    public static class SquareListener implements View.OnClickListener{

        public Context mContext;
        public long[] videoDurations;
        public ArrayList<Uri> uris;
        public int resType;

        public SquareListener(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // `checkShareEnable` shows a toast and returns false during the cooldown, so nothing
            // happens then. The callback calls `onViewClick` whatever `isLogon` value it receives.
            checkShareEnable(VApplication.getApplication().curActivity, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean isLogon) {
                    onViewClick(v);
                }
            });
        }

        public void onViewClick(View v){
            // Caps the selection at 9. For example, 12 uris give a toast and keep uris 0–8. The
            // sublist is copied into a new `ArrayList` because `subList` is only a view over the
            // old list.
            if(uris.size()>9){
                VToast.makeShort(MessageFormat.format(mContext.getString(R.string.svr_sync_max_img), 9));
                List<Uri> subList = uris.subList(0, 9);
                uris = new ArrayList<>();
                uris.addAll(subList);
            }
            // Each uri contributes only its path component to the string array handed to the
            // router.
            String[] files = new String[uris.size()];
            for (int i = 0; i < uris.size(); i++) {
                files[i] = uris.get(i).getPath();
            }
            IntentBean intentBean = new IntentBean();
            intentBean.intentFrom = 103;
            intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
            // The image branch passes every path. The video branch uses only `files[0]` and
            // `videoDurations[0]`, so it needs at least one uri and one duration. `files[0]` is
            // null when that uri has no path.
            if (resType == SHARE_TYPE_IMG) {

                OnRoadIntents.routeToShareEditWithResultList(mContext, files, intentBean);

            } else if (resType == SHARE_TYPE_VIDEO) {

                // The statistic event is logged before the null check, so it counts attempts,
                // including ones that end in the empty-address toast.
                AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_ONROAD_BEFORE));
                if (files[0] != null) {
                    OnRoadKtIntents.routeToVideoFilter(mContext, files[0], videoDurations[0], intentBean);
                } else {
                    VToast.makeLong("视频地址为空，请检查");
                }
            }
        }
    }

    /**
     * Describes one share target. `compareTo` orders by descending `sortIndex`, and ties return 0.
     * `Collections.sort` is stable, so apps with equal scores keep their query order.
     */
    public static class AppInfo implements Comparable<AppInfo> {

        public String appPkgName;
        public String appLauncherClassName;
        public String appShowName;
        public Drawable appShowIcon;
        /**
         * Scanned entries start at -1 and receive package bonuses in `sortNativeApps`.
         */
        public int sortIndex = -1;//排序数值，数值越大排序越前
        /**
         * Set only by `getPlatformAppInfo`. Toasts use it as the client name and fall back to
         * `appShowName` in `shareThirdPlatformActual`.
         */
        public String platformName;

        @Override
        public String toString() {
            return "AppInfo [appPkgName=" + appPkgName + ", appLauncherClassName=" + appLauncherClassName
                    + ", appShowName="
                    + appShowName + ", appShowIcon=" + appShowIcon + ",platformName=" + platformName + "]";
        }

        @Override
        public int compareTo(AppInfo another) {
            if (sortIndex > another.sortIndex)
                return -1;
            else if (sortIndex < another.sortIndex)
                return 1;

            return 0;
        }
    }

    /**
     * Cooldown gate, then login gate. For example, a last share 100 s ago with a 300 s span shows
     * a toast with 200 000 ms formatted as the remaining time and returns false. Otherwise the
     * result comes from `ServerUiUtils.checkLogonAndDoSomething`. The default 0 for the stored
     * time makes the elapsed span huge, so a first share passes.
     */
    public static boolean checkShareEnable(Activity activity, ServerUiUtils.OnLogonCallback onLogonCallback) {
        long last_time = (long) VParams.getParam("onroad_share_last_time_taglong", 0L);
        // Integer division truncates to whole seconds, so 299.9 s counts as 299.
        long span_sec = (System.currentTimeMillis() - last_time) / 1000;
        long timeSpan = AppLib.getInstance().userMgr.getShareToOnroadTimeSpan();
        if(span_sec < timeSpan){
            VToast.makeShort(String.format(VApplication.getContext().getString(R.string.onroad_msg_share_timespan_hint), TimeUtils.formatDurationTime((timeSpan - span_sec) * 1000)));
            return false;
        }
        return ServerUiUtils.checkLogonAndDoSomething(activity, onLogonCallback);
    }

    /**
     * With a current activity, the send runs only when the user confirms, and cancel does nothing.
     * Without one, it sends at once without asking.
     */
    private void doSharesForNative(AppInfo appInfo, int resType, ArrayList<Uri> fileUrl, String message) {
        Context context = VApplication.getApplication().curActivity;
        if (context != null) {
            XPopupCommonUtils.showConfirm(context, context.getString(R.string.share_confirm_dialog_title), context.getString(R.string.share_confirm_dialog_message), context.getString(R.string.comm_btn_confirm), context.getString(R.string.comm_btn_cancel), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    doSharesForNativeActual(appInfo, resType, fileUrl, message);
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return null;
                }
            });
        } else {
            doSharesForNativeActual(appInfo, resType, fileUrl, message);
        }
    }

    private void doSharesForNativeActual(AppInfo appInfo, int resType, ArrayList<Uri> fileUrl, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ComponentName comp = new ComponentName(appInfo.appPkgName, appInfo.appLauncherClassName);
        intent.setComponent(comp);

        if (resType == SHARE_TYPE_IMG) {
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUrl);
        } else if (resType == SHARE_TYPE_VIDEO) {
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUrl);
        } else if (resType == SHARE_TYPE_TEXT) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Double-checked lazy creation of the single instance. Callers still need `init` on it before
     * anything that uses `mContext`.
     */
    public static ShareUtils getInstance() {
        if (instance == null) {
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Under `listLock`, builds an `AppInfo` with label and icon for each matching activity and
     * appends it to the all-apps list for that type. It is also added to the returned list unless
     * its package is in `customShares`. For example, with `com.tencent.mm` in `customShares`, that
     * package's activities reach `nativeAllImgShares` but not the result. Null is returned only
     * when the query returns null.
     */
    private List<AppInfo> getShareAppList(String type) {
        synchronized (listLock) {
            List<AppInfo> shares = new ArrayList<>();
            PackageManager pm = mContext.getPackageManager();
            List<ResolveInfo> shareInfos = getShareApps(mContext, type);
            if (shareInfos != null) {
                for (ResolveInfo info : shareInfos) {
                    String pkg = info.activityInfo.packageName;
                    AppInfo appInfo = new AppInfo();
                    appInfo.appPkgName = pkg;
                    appInfo.appLauncherClassName = info.activityInfo.name;
                    appInfo.appShowName = info.loadLabel(pm).toString();
                    appInfo.appShowIcon = info.loadIcon(pm);

                    // The same `AppInfo` object goes into both the all-apps list and `shares`.
                    // Each of the two sorts below therefore adds its bonus to it: `com.tencent.mm`
                    // goes -1 → 899 → 1799, while relative order is kept.
                    if (type.equals(SHARE_TYPE_IMG_DES)) {
                        nativeAllImgShares.add(appInfo);
                    } else if (type.equals(SHARE_TYPE_VIDEO_DES)) {
                        nativeAllVideoShares.add(appInfo);
                    }

                    boolean match = false;
                    for (String customShare : customShares) {
                        if (customShare.equalsIgnoreCase(pkg)) {
                            match = true;
                            break;
                        }
                    }
                    if (match)
                        continue;
                    shares.add(appInfo);
                }

                if (type.equals(SHARE_TYPE_IMG_DES)) {
                    sortNativeApps(nativeAllImgShares);
                } else if (type.equals(SHARE_TYPE_VIDEO_DES)) {
                    sortNativeApps(nativeAllVideoShares);
                }
                sortNativeApps(shares);
                return shares;
            }
            return null;
        }
    }

    /**
     * Implicit `ACTION_SEND` with `CATEGORY_DEFAULT` and the given MIME type. Flags 0 lists every
     * matching activity without further filtering.
     */
    private List<ResolveInfo> getShareApps(Context context, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(type);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * The cover file name is fixed, so each call returns the same cache path, and a new cover
     * overwrites the last.
     */
    public static String getVideoCoverTempPath() {
        return StorageMgr.CACHE_VIDEO_FILE + "track_play_video_cover.jpg";
    }

    /**
     * Same cooldown check and toast as `checkShareEnable`, but the login check reads the user
     * directly. With no user or a logged-out one, it shows a toast, opens login with the
     * singleton's `mContext`, and returns false. It returns true only when both checks pass.
     */
    public static boolean isAllowShare2OnroadByTime() {
        long last_time = (long) VParams.getParam("onroad_share_last_time_taglong", 0L);
        long span_sec = (System.currentTimeMillis() - last_time) / 1000;
        long timeSpan = AppLib.getInstance().userMgr.getShareToOnroadTimeSpan();
        if(span_sec < timeSpan){
            VToast.makeShort(String.format(VApplication.getContext().getString(R.string.onroad_msg_share_timespan_hint), TimeUtils.formatDurationTime((timeSpan - span_sec) * 1000)));
            return false;
        }else {
            User user = AppLib.getInstance().userMgr.getUser();
            if (user == null || !user.isLogon) {
                VToast.makeShort(R.string.user_need_logon);
                CommonIntents.toAppLogin(getInstance().mContext);
                return false;
            }
        }

        return true;
    }

    /**
     * Hands off to `shareThirdPlatform` without checking that the target client is installed.
     */
    public void doShareForNative(AppInfo appInfo, int resType, Uri fileUrl, String message) {
        shareThirdPlatform(appInfo, resType, fileUrl, message);
    }

    /**
     * Proceeds only if the target package appears in `nativeAllVideoShares`, for any `resType`.
     * Otherwise it shows the no-client toast. `path` drives the file checks, and `fileUrl` is what
     * gets shared when no conversion is used.
     */
    public void doSingleShareForNative(AppInfo appInfo, int resType, Uri fileUrl, String path, String message) {
        for (AppInfo info : nativeAllVideoShares) {
            if (info.appPkgName.equals(appInfo.appPkgName)) {
                // The check looks only at the file name taken from `path`.
                if (SportUtils.isH265VideoFile(FileUtils.getFileName(path))) {
                    String targetPath = VideoOperateService.getTempH264VideoTargetName(path, false);
                    // A converted copy left at `targetPath` by an earlier call is reused, which
                    // skips transcoding.
                    if (new File(targetPath).exists()) {
                        Uri vidoUri = Uri.parse(VVideo.makeFileUrl(targetPath));
                        shareThirdPlatform(appInfo, resType, vidoUri, message);
                    } else {
                        // Each transcode callback posts its dialog and share work to `AppLib`'s
                        // `globalHandler` rather than doing it inside the callback.
                        VideoOperateService.getinstance(mContext).transcodingVideo(path, targetPath, new OperationListener() {

                            @Override
                            public void onStart() {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        VLog.v(TAG, "onStart");
                                        progressDlg = WaitingDialog.createGeneralDialog(VApplication.getApplication().curActivity, String.format(VApplication.getApplication().curActivity.getString(R.string.share_video_compressing), ""));
                                        progressDlg.show(600);
                                    }
                                };

                                AppLib.getInstance().globalHandler.post(runnable);
                            }

                            @Override
                            public void onProgressChanged(int progress, int total) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        VLog.v(TAG, "onProgressChanged progress = " + progress);
                                        if (progressDlg != null) {
                                            // `total` is ignored and the progress value is
                                            // clamped, so a reported 130 shows as "100%".
                                            progressDlg.updateText(String.format(VApplication.getApplication().curActivity.getString(R.string.share_video_compressing), (progress > 100 ? 100 : progress) + "%"));
                                        }
                                    }
                                };

                                AppLib.getInstance().globalHandler.post(runnable);
                            }

                            @Override
                            public void onDone(Object o) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDlg != null)
                                            progressDlg.dismiss();
                                        // On success, the converted file at `targetPath` is shared
                                        // instead of the original uri.
                                        Uri vidoUri = Uri.parse(VVideo.makeFileUrl(targetPath));
                                        shareThirdPlatform(appInfo, resType, vidoUri, message);
                                    }
                                };

                                AppLib.getInstance().globalHandler.post(runnable);
                            }

                            @Override
                            public void onFail(Object o, int i) {
                                VLog.v(TAG, "onFail o = " + o);
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDlg != null)
                                            progressDlg.dismiss();
                                        // On failure the original `fileUrl` is shared, so the user
                                        // still gets a share, just without conversion. `onStop`
                                        // does the same.
                                        shareThirdPlatform(appInfo, resType, fileUrl, message);
                                    }
                                };

                                AppLib.getInstance().globalHandler.post(runnable);
                            }

                            @Override
                            public void onStop(Object o) {
                                VLog.v(TAG, "onStop o = " + o);
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDlg != null)
                                            progressDlg.dismiss();
                                        shareThirdPlatform(appInfo, resType, fileUrl, message);
                                    }
                                };

                                AppLib.getInstance().globalHandler.post(runnable);
                            }

                        });
                    }
                } else {
                    shareThirdPlatform(appInfo, resType, fileUrl, message);
                }
                return;
            }
        }
        // Reached only when no entry in the all-video list has the target's package.
        VToast.makeShort(String.format(mContext.getString(R.string.share_no_platform_client), appInfo.platformName));
    }

    /**
     * Maps each `Platform` to a fixed package, an explicit share activity and a display name,
     * which `shareThirdPlatformActual` uses as the intent component. Enum values not listed get an
     * `AppInfo` whose fields are all null.
     */
    public AppInfo getPlatformAppInfo(Platform platform) {
        AppInfo appInfo = new AppInfo();
        switch (platform) {
            case Facebook:
                appInfo.appPkgName = "com.facebook.katana";
                appInfo.appLauncherClassName = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
                appInfo.platformName = "FaceBook";
                break;
            case Twitter:
                appInfo.appPkgName = "com.twitter.android";
                appInfo.appLauncherClassName = "com.twitter.composer.ComposerShareActivity";
                appInfo.platformName = "Twitter";
                break;
            case Instagram:
                appInfo.appPkgName = "com.instagram.android";
                appInfo.appLauncherClassName = "com.instagram.share.common.ShareHandlerActivity";
                appInfo.platformName = "Instagram";
                break;
            case WeChat_Friend:
                appInfo.appPkgName = "com.tencent.mm";
                appInfo.appLauncherClassName = "com.tencent.mm.ui.tools.ShareImgUI";
                appInfo.platformName = "微信";
                break;
            case WeChat:
                appInfo.appPkgName = "com.tencent.mm";
                appInfo.appLauncherClassName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
                appInfo.platformName = "微信";
                break;
            case WeiBo:
                appInfo.appPkgName = "com.sina.weibo";
                appInfo.appLauncherClassName = "com.sina.weibo.composerinde.ComposerDispatchActivity";
                appInfo.platformName = "新浪微博";
                break;
            case QQ:
                appInfo.appPkgName = "com.tencent.mobileqq";
                appInfo.appLauncherClassName = "com.tencent.mobileqq.activity.JumpActivity";
                appInfo.platformName = "QQ";
                break;
            case QQZone:
                appInfo.appPkgName = "com.qzone";
                appInfo.appLauncherClassName = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";
                appInfo.platformName = "QQ";
                // If the QQZone package is missing from the video list, the QQ package and
                // activity are used instead. `isSupportSingleShareForNative` also shows its
                // no-client toast in that case.
                if (!isSupportSingleShareForNative(appInfo)) {
                    appInfo.appPkgName = "com.tencent.mobileqq";
                    appInfo.appLauncherClassName = "com.tencent.mobileqq.activity.JumpActivity";
                }
            default:
                break;
        }
        return appInfo;
    }

    /**
     * Sets `mContext`, creates the square listener, starts the background scan, builds the square
     * entry, and subscribes to language changes. The filtered and all-apps lists fill only when
     * the scan finishes, so right after `init` they may still be empty.
     */
    public void init(Context context) {
        mContext = context;
        ddpSquareListener = new SquareListener(mContext);
        // VTask's no-argument constructor starts this scan at once.
        new VTask<Object, Integer>() {

            @Override
            protected Integer doBackground(Object arg0) {
                // `customShares` is filled here, before both scans, so the filtering in
                // `getShareAppList` already sees these packages.
                if (GlobalConfig.isSupportShareTencentMm()) {
                    customShares.add("com.tencent.mm");
                }
                if (GlobalConfig.isSupportShareSinaWeibo()) {
                    customShares.add("com.sina.weibo");
                }
                // Both scans run one after the other on the task's thread. Each holds `listLock`
                // for its own duration only.
                nativeImgShares = getShareAppList(SHARE_TYPE_IMG_DES);
                nativeVideoShares = getShareAppList(SHARE_TYPE_VIDEO_DES);

                return null;
            }

            @Override
            protected void doPost(Integer result) {
            }

        };
        // The square entry is built synchronously, so it is ready as soon as `init` returns,
        // unlike the scanned lists.
        ddpSquareInfo = new AppInfo();
        ddpSquareInfo.appShowIcon = context.getResources().getDrawable(R.drawable.ic_launcher);
        ddpSquareInfo.appShowName = context.getString(R.string.upload_icon_name_square);
        ddpSquareInfo.sortIndex = MAX_SORT_INDEX;

        // 65537: language change message
        LanguageMgr.getInstance().register(GlobalMsgID.LANGUAGE_CHANGE, this);

    }

    /**
     * Linear search by package in the all-video list, with a toast when it is missing. Before
     * `init`'s scan finishes, the list can be empty and this returns false.
     */
    public boolean isSupportSingleShareForNative(AppInfo appInfo) {
        boolean hasVideo = false;
        for (AppInfo info : nativeAllVideoShares) {
            if (info.appPkgName.equals(appInfo.appPkgName)) {
                hasVideo = true;
                break;
            }
        }
        if (!hasVideo) {
            VToast.makeShort(String.format(mContext.getString(R.string.share_no_platform_client), appInfo.platformName));
        }
        return hasVideo;
    }

    @Override
    public boolean msgArrival(int msgType, Object arg1) {
        if (msgType == GlobalMsgID.LANGUAGE_CHANGE) {
            if (ddpSquareInfo != null) {
                ddpSquareInfo.appShowIcon = mContext.getResources().getDrawable(R.drawable.ic_launcher);
                ddpSquareInfo.appShowName = mContext.getString(R.string.upload_icon_name_square);
            }
        }

        return false;
    }

    private void shareFileActual(Context context, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri = FileProvider.getUriForFile(context, VYDdpContract.TAKE_PHOTO_AUTHORITY, file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            String type = FileUtils.getMimeType(filePath);
            shareIntent.setType(android.text.TextUtils.isEmpty(type) ? "*/*" : type);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(Intent.createChooser(shareIntent, "分享文件"));
        } else {
            VToast.makeLong(context.getString(R.string.share_file_not_exist));
        }
    }

    /**
     * The confirm dialog is shown on `curActivity`, but the share is started with the passed
     * `context`. Without a current activity, the share starts at once without asking.
     */
    public void shareFile(Context context, String filePath) {
        Context activity = VApplication.getApplication().curActivity;
        if (activity != null) {
            XPopupCommonUtils.showConfirm(activity, activity.getString(R.string.share_confirm_dialog_title), activity.getString(R.string.share_confirm_dialog_message), activity.getString(R.string.comm_btn_confirm), activity.getString(R.string.comm_btn_cancel), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    shareFileActual(context, filePath);
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return null;
                }
            });
        } else {
            shareFileActual(context, filePath);
        }
    }

    /**
     * With a current activity the share waits for the user to confirm, and cancel does nothing.
     * Otherwise `shareThirdPlatformActual` runs directly.
     */
    private void shareThirdPlatform(AppInfo appInfo, int resType, Uri fileUrl, String message) {
        Context context = VApplication.getApplication().curActivity;
        if (context != null) {
            XPopupCommonUtils.showConfirm(context, context.getString(R.string.share_confirm_dialog_title), context.getString(R.string.share_confirm_dialog_message), context.getString(R.string.comm_btn_confirm), context.getString(R.string.comm_btn_cancel), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    shareThirdPlatformActual(appInfo, resType, fileUrl, message);
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return null;
                }
            });
        } else {
            shareThirdPlatformActual(appInfo, resType, fileUrl, message);
        }
    }

    /**
     * Every exception is caught and logged, and a toast tells the user the share could not be
     * made, so a missing target app or a bad uri does not throw to the caller.
     */
    private void shareThirdPlatformActual(AppInfo appInfo, int resType, Uri fileUrl, String message) {
        VLog.v(TAG, "shareThirdPlatform appInfo=" + appInfo + ",resType = " + resType + ",fileUri = " + fileUrl + ",content = " + message);
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            ComponentName comp = new ComponentName(appInfo.appPkgName, appInfo.appLauncherClassName);
            intent.setComponent(comp);

            if (resType == SHARE_TYPE_IMG) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, message);
                // From API 31 on, the incoming uri's path is turned into a `FileProvider` content
                // uri before being attached. Below that, the uri is passed as given.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    fileUrl = FileProvider.getUriForFile(mContext, VYDdpContract.TAKE_PHOTO_AUTHORITY, new File(fileUrl.getPath()));
                    VLog.v(TAG, "shareThirdPlatform new fileUri=" + fileUrl);
                }
                intent.putExtra(Intent.EXTRA_STREAM, fileUrl);
            } else if (resType == SHARE_TYPE_VIDEO) {
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_TEXT, message);
                //Android 12 分享文件兼容处理
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Video shares add a read grant so the target app can open the content uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fileUrl = FileProvider.getUriForFile(mContext, VYDdpContract.TAKE_PHOTO_AUTHORITY, new File(fileUrl.getPath()));
                    VLog.v(TAG, "shareThirdPlatform new fileUri=" + fileUrl);
                }
                intent.putExtra(Intent.EXTRA_STREAM, fileUrl);
            } else if (resType == SHARE_TYPE_TEXT) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TEXT, message);
            }

            // `setFlags` replaces all earlier flags, including the read grant added in the video
            // branch. `NEW_TASK` is needed because `mContext` may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            VLog.e(TAG, "分享出现问题", ex);
            VToast.makeShort(String.format(mContext.getString(R.string.share_no_platform_client), appInfo.platformName != null ? appInfo.platformName : appInfo.appShowName));
        }
    }

    /**
     * A null `fileUrl` gives an empty list, which `showShares` treats as nothing to share.
     */
    private void showNewShareInner(Context context, String message, Uri fileUrl, int resType) {
        ArrayList<Uri> urls = new ArrayList<>();
        if (fileUrl != null) {
            urls.add(fileUrl);
        }

        showShares(context, false, message, urls, resType);
    }

    /**
     * For video with a thumb version, the user picks between item 0, the original, and item 1, the
     * thumb, each shown with its file size. Without a thumb, the original is shared directly.
     * Video shares always send an empty message. This needs a non-null `fileUrl`, since `toString`
     * is called on it.
     */
    public void showNewShare(final Context context, final Uri fileUrl, final int resType) {
        if (resType == SHARE_TYPE_VIDEO) {
            String path = VVideo.getThumbVideo(fileUrl.toString());
            if (path != null) {

                final String finalPath = path;
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                showNewShareInner(context, "", fileUrl, resType);
                                videoDuration = -1l;
                                break;
                            case 1:
                                Uri uri = Uri.parse(VVideo.makeFileUrl(finalPath));
                                showNewShareInner(context, "", uri, resType);
                                videoDuration = -1l;
                                break;
                        }
                    }
                };

                String[] items = new String[2];
                items[0] = String.format(context.getString(R.string.share_video_fhd),
                        FileUtils.showFileSize(new File(fileUrl.toString().replace("file://", "")).length())
                        );
                items[1] = String.format(context.getString(R.string.share_video_nd),
                        FileUtils.showFileSize(new File(path).length())
                        );
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setItems(items, clickListener);
                alertBuilder.show();
            } else {
                showNewShareInner(context, "", fileUrl, resType);
                videoDuration = -1l;
            }
        } else {
            // For non-video resources, the message is the topic plus mention in BelteTix mode and
            // empty otherwise.
            String ddpTopic = "";
            if (GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix)
                ddpTopic = SINAWEIBO_TOPIC;
            showNewShareInner(context, ddpTopic + (GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix ? SINAWEIBO_AT_OBJ : "") + "",
                    fileUrl, resType);
        }

    }

    /**
     * Wraps the single uri in a list, leaving the list empty when the uri is null, and hands it to
     * `showShares`.
     */
    private void showShareInner(Context context, boolean isVisible, String message, Uri fileUrl, int resType) {
        ArrayList<Uri> urls = new ArrayList<>();
        if (fileUrl != null) {
            urls.add(fileUrl);
        }
        showShares(context, isVisible, message, urls, resType);
    }

    /**
     * The duration is accepted but not forwarded. Only the five-argument overload runs.
     */
    private void showShareInner(Context context, boolean isVisible, String message, Uri fileUrl, long duration, int resType) {
        showShareInner(context, isVisible, message, fileUrl, resType);
    }

    /**
     * Stores the duration first, because the five-argument `showShare` reads `videoDuration` and
     * resets it to -1 after handing the share on.
     */
    public void showShare(final Context context, final boolean isVisible, final String message, final Uri fileUrl, long duration, final int resType) {
        videoDuration = duration;
        showShare(context, isVisible, message, fileUrl, resType);
    }

    /**
     * Like the six-argument `showShare`, and it also keeps `flag` on the singleton.
     */
    public void showShareOther(final Context context, final boolean isVisible, final String message, final Uri fileUrl, long duration, final int resType, int flag){
        videoDuration = duration;
        this.flag = flag;
        showShare(context, isVisible, message, fileUrl, resType);
    }

    /**
     * Does nothing for a null or empty list. File-scheme entries are swapped for content uris
     * inside the caller's own list, so the caller sees the converted uris afterwards. The intent
     * always goes through a chooser titled with `share_to`.
     */
    public void showShares(Context context, final boolean isVisible, String message, ArrayList<Uri> fileUrls, final int resType) {
        if (fileUrls != null && !fileUrls.isEmpty()) {
            // Another app reads each local file through the FileProvider, as a file uri is refused.
            for (int i = 0; i < fileUrls.size(); i++) {
                if ("file".equals(fileUrls.get(i).getScheme())) {
                    fileUrls.set(i, FileProvider.getUriForFile(context, VYDdpContract.TAKE_PHOTO_AUTHORITY, new File(fileUrls.get(i).getPath())));
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            if (resType == SHARE_TYPE_IMG) {
                intent.setType("image/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUrls);
            } else if (resType == SHARE_TYPE_VIDEO) {
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUrls);
            } else if (resType == SHARE_TYPE_TEXT) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TEXT, message);
            }
            // `setFlags` comes before `addFlags`. The reverse order would wipe the read grant, and
            // receivers could not open the content uris.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final Context finalContext = context;
            Context activity = VApplication.getApplication().curActivity;
            if (activity != null) {
                XPopupCommonUtils.showConfirm(activity, activity.getString(R.string.share_confirm_dialog_title), activity.getString(R.string.share_confirm_dialog_message), activity.getString(R.string.comm_btn_confirm), activity.getString(R.string.comm_btn_cancel), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // The chooser is launched from the caller's context, not from the activity
                        // that showed the dialog.
                        finalContext.startActivity(Intent.createChooser(intent, finalContext.getString(R.string.share_to)));
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
            } else {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
            }

        }
    }

    /**
     * Same two-file choice as `showNewShare`, but it passes the caller's message and `isVisible`.
     * It also uses the stored `videoDuration` and resets it to -1 once the share is handed on. For
     * non-video resources in BelteTix mode, message "m" becomes the topic, then the mention, then
     * "m".
     */
    public void showShare(final Context context, final boolean isVisible, final String message, final Uri fileUrl, final int resType) {
        if (resType == SHARE_TYPE_VIDEO) {
            String path = VVideo.getThumbVideo(fileUrl.toString());
            if (path != null) {

                final String finalPath = path;
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                showShareInner(context, isVisible, message, fileUrl, videoDuration, resType);
                                videoDuration = -1l;
                                break;
                            case 1:
                                Uri uri = Uri.parse(VVideo.makeFileUrl(finalPath));
                                showShareInner(context, isVisible, message, uri, videoDuration, resType);
                                videoDuration = -1l;
                                break;
                        }
                    }
                };

                String[] items = new String[2];
                items[0] = String.format(context.getString(R.string.share_video_fhd),
                        FileUtils.showFileSize(new File(fileUrl.toString().replace("file://", "")).length())
                        );
                items[1] = String.format(context.getString(R.string.share_video_nd),
                        FileUtils.showFileSize(new File(path).length())
                        );
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setItems(items, clickListener);
                alertBuilder.show();
            } else {
                showShareInner(context, isVisible, message, fileUrl, videoDuration, resType);
                videoDuration = -1l;
            }
        } else {
            String ddpTopic = "";
            if (GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix)
                ddpTopic = SINAWEIBO_TOPIC;
            showShareInner(context, isVisible, ddpTopic + (GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix ? SINAWEIBO_AT_OBJ : "") + message,
                    fileUrl, videoDuration, resType);
        }
    }

    /**
     * Adds a bonus by package prefix, then sorts with higher scores first. Starting from -1, a
     * `com.tencent.mm` package gets 899, another `com.tencent` package gets 599, and an unlisted
     * one stays at -1. Sorting a list again adds the bonuses again to entries already in it.
     */
    private void sortNativeApps(List<AppInfo> sortList){
        for(AppInfo info : sortList){
            if(info.appPkgName.startsWith("com.youku"))
                info.sortIndex += 1000;
            // `com.tencent.mm` is tested before the broader `com.tencent` prefix, so it gets 900
            // instead of 600. Only the first matching branch in this chain applies.
            if(info.appPkgName.startsWith("com.tencent.mm"))
                info.sortIndex += 900;
            else if(info.appPkgName.startsWith("com.sina.weibo"))
                info.sortIndex += 800;
            else if(info.appPkgName.startsWith("com.qzone"))
                info.sortIndex += 700;
            else if(info.appPkgName.startsWith("com.tencent"))
                info.sortIndex += 600;
            else if(info.appPkgName.startsWith("com.alibaba"))
                info.sortIndex += 500;
            else if(info.appPkgName.startsWith("im.yixin"))
                info.sortIndex += 400;
        }

        Collections.sort(sortList);
    }


}
