// Stand-in for the ad SDK's UBKH5JsBridge (not served): what an ad page asks of the app: install state, package
// downloads (through DownloadManager), impressions and closing the ad activity.
package com.evnotor.ubk.sdk.ui.component;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evnotor.ubk.sdk.config.DownloadDirs;
import com.evnotor.ubk.sdk.core.AdContext;
import com.evnotor.ubk.sdk.core.bean.AdInfoBean;
import com.evnotor.ubk.sdk.ui.component.api.AdRequest;
import com.evnotor.ubk.sdk.util.FileIoUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UBKH5JsBridge {
    private static final String TAG = "UBKH5JsBridge";
    public static final int TYPE_BUTTON = 1;
    private static final Map<String, Long> DOWNLOADS = new ConcurrentHashMap<>();

    private final AdContext adContext;
    private final Context context;
    private final AdRequest request;

    public UBKH5JsBridge(AdContext adContext, Context context, AdRequest request) {
        this.adContext = adContext;
        this.context = context;
        this.request = request;
    }

    public boolean isInstallPackage(String pkg) {
        if (TextUtils.isEmpty(pkg)) return false;
        try {
            adContext.getAppContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String apkUrl(AdInfoBean ad) {
        return !TextUtils.isEmpty(ad.getAd_down_url()) ? ad.getAd_down_url() : ad.getAd_def_down_url();
    }

    public boolean isApkExist(AdInfoBean ad) {
        String url = apkUrl(ad);
        return !TextUtils.isEmpty(url) && new File(DownloadDirs.getDownloadDir(), FileIoUtils.getFileName(url)).isFile();
    }

    /** Whether a download of the package started here is still pending or running. */
    public boolean isPackageDownloading(String pkg) {
        Long id = pkg == null ? null : DOWNLOADS.get(pkg);
        if (id == null) return false;
        DownloadManager dm = (DownloadManager) adContext.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        try (android.database.Cursor c = dm.query(new DownloadManager.Query().setFilterById(id))) {
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED)
                    return true;
            }
        }
        DOWNLOADS.remove(pkg);
        return false;
    }

    public void callToDownload(String appId, String adId, String pkg, String url, String defUrl) {
        String src = !TextUtils.isEmpty(url) ? url : defUrl;
        if (TextUtils.isEmpty(src) || isPackageDownloading(pkg)) return;
        DownloadManager dm = (DownloadManager) adContext.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(src))
                .setDestinationUri(Uri.fromFile(new File(DownloadDirs.getDownloadDir(), FileIoUtils.getFileName(src))))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DOWNLOADS.put(pkg == null ? src : pkg, dm.enqueue(r));
        Log.i(TAG, "download app " + appId + " ad " + adId + ": " + src);
    }

    /** An ad was shown; there is no ad server to report to, so it is only logged. */
    public void callToPresent(String adId, String appId) {
        Log.i(TAG, "present ad " + adId + " of app " + appId);
    }

    public void closeUBKActivity(int type) {
        Log.i(TAG, "close by " + type);
        if (context instanceof Activity) ((Activity) context).finish();
    }
}
