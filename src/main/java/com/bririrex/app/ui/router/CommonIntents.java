/*
 * Static launchers that build an explicit Intent for a target screen, attach extras under
 * CommonExtras keys and start it from the given Context. The web helpers open WebActivity with
 * CLEAR_TOP, so an existing instance is brought forward and the screens above it are cleared
 * rather than a new copy stacked. The album route waits to launch until the storage permission
 * callback runs.
 */
package com.bririrex.app.ui.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.ui.activity.LocalAlbumActivity;
import com.bririrex.app.ui.activity.LoginActivity;
import com.bririrex.app.ui.activity.SlideAboutActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.vcameraclient.R;

/**
 * 功能：集中放一些页面之间跳转的封装方法
 */
public class CommonIntents {

    //WIFI连接教程
    public static void intentWifiHelp(Context context) {
        // Starts the internet connection task, with a null argument, before the help page opens.
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);
        toWeb(context, context.getString(R.string.device_connect_url), context.getString(R.string.wifi_connect_help));
    }

    //蓝牙连接教程
    public static void intentBleHelp(Context context) {
        toWeb(context, "https://cdn.static.example/appweb/faq/linkHelp-v2/index.html", context.getString(R.string.ble_connect_help));
    }

    public static void toAppLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // With SINGLE_TOP, a login screen already at the top of the stack receives this intent
        // instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toWeb(Context context, String url) {
        toWeb(context, url, null);
    }

    public static void toWeb(Context context, String url,@Nullable String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CommonExtras.KEY_WEB_URL, url);
        // The title extra is set only when the title is non-empty, so WebActivity gets no
        // KEY_TITLE at all for a null or empty title.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(CommonExtras.KEY_TITLE, title);
        }
        context.startActivity(intent);
    }


    public static void toWeb(Context context, String url,@Nullable String title, boolean isCanGoBack) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CommonExtras.KEY_WEB_URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(CommonExtras.KEY_TITLE, title);
        }
        // This literal key is not among the CommonExtras constants, so the receiver must read
        // exactly "isCanGoBack".
        intent.putExtra("isCanGoBack", isCanGoBack);
        context.startActivity(intent);
    }
    /**App关于页面
     */
    public static void toAppAbout(Context context){
        Intent intent = new Intent(context, SlideAboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void toAlbum(FragmentActivity fragmentActivity, Bundle bundle) {
        // The album starts only when the permission helper invokes this callback. The lambda
        // returns null only to satisfy its return type.
        PermissionUtils.requestStoragePermission(fragmentActivity, () -> {
            Intent intent = new Intent(fragmentActivity, LocalAlbumActivity.class);
            intent.putExtras(bundle);
            fragmentActivity.startActivity(intent);
            return null;
        });
    }
}
