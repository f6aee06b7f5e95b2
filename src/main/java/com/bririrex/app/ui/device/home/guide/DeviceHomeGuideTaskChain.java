/*
 * Builds the home-screen guide chain from two tasks that share one Activity, listing the album
 * guide before the add-device guide. It also holds the countdown length each task waits before
 * dismissing its overlay by itself.
 */
package com.bririrex.app.ui.device.home.guide;

import android.app.Activity;

import com.bririrex.app.sdk.utils.async.ChainTask;
import com.bririrex.app.sdk.utils.async.TaskChain;

import java.util.Arrays;
import java.util.List;

/**
 * 设备主页操作引导任务链
 */
public class DeviceHomeGuideTaskChain extends TaskChain {

    public static final int GUIDE_COUNT_DOWN_SECONDS = 10;

    private final Activity activity;

    public DeviceHomeGuideTaskChain(Activity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    protected List<ChainTask> buildTaskList() {
        return Arrays.asList(new ChainTask[]{new DeviceHomeAlbumGuideTask(activity),
                new DeviceHomeAddDeviceGuideTask(activity)});
    }

}
