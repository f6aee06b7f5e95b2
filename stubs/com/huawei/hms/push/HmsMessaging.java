// Stand-in for Huawei's HmsMessaging (not served): turning push on fails since there is no HMS push service.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        return Task.failed(new IllegalStateException("HMS push service not available"));
    }
}
