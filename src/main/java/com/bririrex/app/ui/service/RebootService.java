package com.bririrex.app.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.SplashActivity;

import java.io.Serializable;
import java.util.Map;

/**
 * 重新走启动流程: 清空当前任务栈, 从启动页重新初始化(可带上启动参数, 如推送消息)
 */
public class RebootService extends Service {
    private static final String TAG = "RebootService";

    public static Intent buildSplashIntent(Context context, int flags) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(flags);
        return intent;
    }

    /**
     * @param extraData 交给启动页的参数, 为 null 时不带参数
     */
    public static void reboot(Context context, Map<String, Object> extraData) {
        Intent intent = buildSplashIntent(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (extraData != null) {
            for (Map.Entry<String, Object> e : extraData.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Integer) {
                    intent.putExtra(e.getKey(), (Integer) v);
                } else if (v instanceof Long) {
                    intent.putExtra(e.getKey(), (Long) v);
                } else if (v instanceof Boolean) {
                    intent.putExtra(e.getKey(), (Boolean) v);
                } else if (v instanceof String) {
                    intent.putExtra(e.getKey(), (String) v);
                } else if (v instanceof Parcelable) {
                    intent.putExtra(e.getKey(), (Parcelable) v);
                } else if (v instanceof Serializable) {
                    intent.putExtra(e.getKey(), (Serializable) v);
                } else if (v != null) {
                    VLog.w(TAG, "extra not passed, type " + v.getClass().getName() + " key " + e.getKey());
                }
            }
        }
        VLog.i(TAG, "reboot to splash");
        context.startActivity(intent);
    }

    /** 从没有页面的上下文重新启动(经由本服务) */
    public static void startRebootService(Context context) {
        context.startService(new Intent(context, RebootService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reboot(this, null);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
