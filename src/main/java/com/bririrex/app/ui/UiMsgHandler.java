/*
 * Routes main-looper messages to the activity the application records as current, but only if it
 * implements UiMsgId and is not finishing; any other message is only logged.
 */
package com.bririrex.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.VLog;

/**
 * UI 线程的消息处理: 把消息(what 为 {@link UiMsgId} 的 id, obj 为参数)交给当前实现了 UiMsgId 的页面
 */
public class UiMsgHandler extends Handler {
    private static final String TAG = "UiMsgHandler";
    private final Context context;

    public UiMsgHandler(Context context) {
        super(context.getMainLooper());
        // Holding the application context means this handler keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read at dispatch time, so a message reaches whichever page is current when it runs.
        Activity activity = VApplication.getApplication().curActivity;
        if (activity instanceof UiMsgId && !activity.isFinishing()) {
            ((UiMsgId) activity).onMsg(msg.what, msg.obj);
        } else {
            VLog.v(TAG, "no page takes ui msg " + msg.what);
        }
    }
}
