/*
 * Routing helpers that choose a destination and fill its extras: web pages through WebActivity or
 * CommonIntents.toWeb, and feedback, preview settings and on-road reports through their own
 * activities. openUrl is the branching entry point. URLs with the custom scheme checked there go
 * to an ACTION_VIEW Intent, and every other URL goes to routeToWebActivity. The overloads of
 * routeToFeedBackSubmit, routeToReportActivity and routeToWebActivity fill in defaults and end in
 * the fullest form.
 */
package com.bririrex.app.ui.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.activity.FeedbackSubmitActivity;
import com.bririrex.app.ui.activity.OnRoadReportActivity;
import com.bririrex.app.ui.activity.PreviewInterfaceSettingActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.router.device.DeviceExtras;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.vcameraclient.R;

/**
 * 路由助手
 */
public class RouterHelper {

    public static void contactCustomerService(@NonNull Context context) {
        String faqUrl = context.getString(R.string.app_online_service_store_url);
        CommonIntents.toWeb(context, faqUrl, context.getString(R.string.online_service));
    }


    public static void openUrl(@NonNull Context context, String url) {
        // A null or empty URL is ignored silently, so no activity starts.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("beltetix://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no current task to join.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        } else {
            routeToWebActivity(context, url);
        }

    }

    public static void emailHelp(@NonNull Context context) {
        String faqUrl = context.getString(R.string.app_do_not_receive_email_url);
        CommonIntents.toWeb(context, faqUrl, context.getString(R.string.do_not_receive_email));
    }


    public static void routeToFeedBackSubmit(Context context) {
        routeToFeedBackSubmit(context, null);
    }

    public static void routeToFeedBackSubmit(Context context, String deviceUuid) {
        Intent intent = new Intent(context, FeedbackSubmitActivity.class);
        // A null uuid leaves DEV_UUID absent. This is how the one-argument overload asks for
        // feedback that is not tied to a device.
        if (deviceUuid != null) {
            intent.putExtra(DeviceExtras.DEV_UUID, deviceUuid);
        }
        context.startActivity(intent);
    }

    public static void routeToPreviewInterfaceSetting(Context context, Device dev) {
        Intent intent = new Intent(context, PreviewInterfaceSettingActivity.class);
        // dev must be non-null, because its devUuid and bssid are read directly.
        intent.putExtra(DeviceExtras.DEV_UUID, dev.devUuid);
        intent.putExtra(DeviceExtras.BSSID, dev.bssid);
        context.startActivity(intent);
    }

    public static void routeToReportActivity(Context context, long storyId) {
        routeToReportActivity(context, storyId, null, null);
    }

    public static void routeToReportActivity(Context context, long storyId, Long cityCode, String reportDes) {
        Intent intent = new Intent(context, OnRoadReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("story_id", storyId);
        // Optional extras are left out when null, so the receiver must treat a missing key as
        // unset.
        if (cityCode != null) {
            intent.putExtra("city_code", cityCode);
        }
        if (reportDes != null) {
            intent.putExtra("report_des", reportDes);
        }
        context.startActivity(intent);
    }

    public static void routeToWebActivity(@Nullable Context context, @Nullable String url) {
        // An empty title is passed, so this path still writes a KEY_TITLE extra, unlike
        // CommonIntents.toWeb, which skips empty titles.
        routeToWebActivity(context, url, "");
    }

    public static void routeToWebActivity(@Nullable Context context, @Nullable String url, String title) {
        routeToWebActivity(context, url, title, false);
    }

    public static void routeToWebActivity(@Nullable Context context, @Nullable String url, String title, boolean isLocal) {
        // A null context or an empty URL ends the call with no side effects.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CommonExtras.KEY_WEB_URL, url);
        intent.putExtra(CommonExtras.KEY_TITLE, title);
        intent.putExtra(CommonExtras.KEY_IS_LOCAL, isLocal);
        context.startActivity(intent);
    }

    public static void openSystemBrowser(Context context, String url) {
        // The system picks the app that handles this URL, for example an installed browser for a
        // web address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }


}
