package com.bririrex.app.ui.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下一组连续打开的页面(选择视频流程), 流程结束时一起关闭
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void removeAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
