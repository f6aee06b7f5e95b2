/*
 * Shows a one-time guide overlay for adding a device as one step of a task chain. The guide
 * appears only when its flag is unset and the filtered device list has at least one entry. execute
 * decides on the calling thread, then either reports success at once or posts showGuide to the UI
 * thread. showGuide races the "known" button against a countdown, and both paths end in dismiss,
 * which closes the overlay and reports success.
 */
package com.bririrex.app.ui.device.home.guide;

import android.app.Activity;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.async.ChainTask;
import com.bririrex.app.ui.widget.ShowcaseCoordinator;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 设备主页 添加设备引导页任务
 */
public class DeviceHomeAddDeviceGuideTask extends ChainTask {

    private final Activity activity;

    /**
     * Assigned in onSubscribe when the countdown starts. The button handler disposes it so that
     * onComplete cannot dismiss the overlay and report success a second time.
     */
    private Disposable disposable;

    public DeviceHomeAddDeviceGuideTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        boolean haveTag = (boolean)VParams.getParam("add_device_guide_tagboolean", false);
        // Example: with the flag false and two devices, the guide is shown. With the flag true, or
        // with zero devices, success is reported immediately.
        if (!haveTag && AppLib.getInstance().devMgr.getFilterPostDeviceList().size() >= 1) {
            // 有设备并且未显示过才显示
            VParams.putParam("add_device_guide_tagboolean", true);
            AsyncUtils.runOnUiThread(this::showGuide);
        } else {
            onTaskSuccess();
        }
    }

    private void showGuide() {
        ShowcaseCoordinator coordinator;

        if (GlobalConfig.isBeltetixCustom()) {
            coordinator = new ShowcaseCoordinator.Builder(activity, R.layout.guide_add_device)
                    .build();
        } else {
            coordinator = new ShowcaseCoordinator.Builder(activity, R.layout.guide_add_device_abroad)
                    .build();
        }

        View layout = coordinator.getShowcaseLayout();
        if (layout == null) {
            return;
        }

        layout.setOnClickListener(null);

        layout.findViewById(R.id.btn_guide_known).setOnClickListener(v -> {
            // 执行这里要取消倒计时
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            dismiss(coordinator);
        });

        Observable.interval(DeviceHomeGuideTaskChain.GUIDE_COUNT_DOWN_SECONDS, TimeUnit.SECONDS)
                .take(1)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // nothing
                    }

                    @Override
                    public void onComplete() {
                        AsyncUtils.runOnUiThread(() -> dismiss(coordinator));
                    }
                });
    }

    private void dismiss(ShowcaseCoordinator coordinator) {
        coordinator.dismiss();
        onTaskSuccess();
    }

}
