/*
 * Receives broadcasts whose action names are the ACTION_ constants, with HICAR_PERMISSION kept
 * alongside them. onReceive logs and then compares the action only with ACTION_START, which has an
 * empty branch. Every action therefore ends in logging alone.
 */
package com.bririrex.app.sdk.bz.hicar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.utils.VLog;

/**
 * hicar广播接收器
 */
public class HicarBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = HicarBroadcastReceiver.class.getSimpleName();

    /**
     * The defined permission of receiver
     */
    public static final String HICAR_PERMISSION = "com.huawei.hicar.HICAR_PERMISSION";

    /**
     * cardService启动广播动作
     */
    public static final String ACTION_START = "com.huawei.hicar.ACTION_HICAR_STARTED";

    /**
     * cardService停止广播动作
     */
    public static final String ACTION_STOP = "com.huawei.hicar.ACTION_HICAR_STOPPED";

    /**
     * 卡片更新广播
     */
    public static final String ACTION_UPDATE = "com.huawei.hicar.ACTION_CARD_UPDATE";

    /**
     * 卡片删除广播
     */
    public static final String ACTION_REMOVE = "com.huawei.hicar.ACTION_CARD_REMOVE";

    /**
     * 卡片暂停广播
     */
    public static final String ACTION_PAUSE = "com.huawei.hicar.ACTION_CARD_PAUSE";

    /**
     * 卡片恢复广播
     */
    public static final String ACTION_RESUME = "com.huawei.hicar.ACTION_CARD_RESUME";

    /**
     * A public no-argument constructor lets the system create the receiver from a manifest
     * declaration.
     */
    public HicarBroadcastReceiver() {
        super();
        VLog.v(TAG, "HicarBroadcastReceiver");
    }

    /**
     * 接收hicar广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The log line always names ACTION_START, whatever action was received.
        VLog.i(TAG, "onReceive(), Do thing!" + ACTION_START);

        String action = intent.getAction();

        if (action.equals(ACTION_START)) {
            // 启动广播暂不处理
        }
    }
}
