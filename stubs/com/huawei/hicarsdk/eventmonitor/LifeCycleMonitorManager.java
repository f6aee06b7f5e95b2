// Stand-in for the HiCar SDK's LifeCycleMonitorManager (not served): keeps the callback; with no car host, no start or stop event comes.
package com.huawei.hicarsdk.eventmonitor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class LifeCycleMonitorManager {
    public interface LifeCycleMonitorCallback {
        void onHicarStart(Intent intent);

        void onHicarStop(Intent intent);
    }

    private static final LifeCycleMonitorManager INSTANCE = new LifeCycleMonitorManager();

    private LifeCycleMonitorCallback callback;

    public static LifeCycleMonitorManager getInstance() {
        return INSTANCE;
    }

    public void registerLifeCycleListener(LifeCycleMonitorCallback callback, Context context, Handler handler) {
        this.callback = callback;
    }

    public void unregisterLifeCycleListener(Context context) {
        callback = null;
    }
}
