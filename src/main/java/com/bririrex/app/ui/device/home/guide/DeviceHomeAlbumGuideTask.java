/*
 * Shows the album-entrance guide overlay once, as a step of the guide task chain. execute checks
 * and sets the flag, then posts showGuide to the UI thread. showGuide positions an anchor view,
 * points the hollow view at it, and races the "known" button against a countdown of
 * GUIDE_COUNT_DOWN_SECONDS. Each path dismisses the overlay and reports success, and the button
 * disposes the countdown first.
 */
package com.bririrex.app.ui.device.home.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.async.ChainTask;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.GuideHollowView;
import com.bririrex.app.ui.widget.ShowcaseCoordinator;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 设备主页 相册引导页任务
 */
public class DeviceHomeAlbumGuideTask extends ChainTask {

    private final Activity activity;
    private Disposable disposable;

    public DeviceHomeAlbumGuideTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        boolean haveTag = (boolean)VParams.getParam("album_entrance_guide_tagboolean", false);
        if (haveTag) {
            onTaskSuccess();
            return;
        }

        VParams.putParam("album_entrance_guide_tagboolean", true);

        AsyncUtils.runOnUiThread(this::showGuide);
    }

    private void showGuide() {
        ShowcaseCoordinator coordinator = new ShowcaseCoordinator.Builder(activity, R.layout.guide_album_entrance)
                .build();

        View layout = coordinator.getShowcaseLayout();
        GuideHollowView hollowView = layout.findViewById(R.id.guide_hollow);

        View anchorView = layout.findViewById(R.id.v_anchor);
        // The cast requires the anchor's layout params to be ConstraintLayout.LayoutParams; any
        // other parent type throws ClassCastException here.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) anchorView.getLayoutParams();
        // The top margin equals the status bar height and the right margin is 86 dp converted to
        // pixels, which places the anchor that the hollow view outlines.
        params.setMargins(0, DisplayUtils.getStatusBarHeight(activity), DisplayUtils.dip2px(activity, 86.0F), 0);
        anchorView.setLayoutParams(params);
        hollowView.setTargetView(anchorView);

        // Passing null still marks the overlay clickable in Android, so taps outside the button
        // are absorbed without any action.
        layout.setOnClickListener(null);

        layout.findViewById(R.id.btn_guide_known).setOnClickListener(v -> {
            // 执行这里要取消倒计时
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            coordinator.dismiss();
            // The button path reports success to the chain here.
            onTaskSuccess();
        });

        // interval emits first after the delay, and take(1) completes right after it, so
        // onComplete runs once, 10 seconds after subscribing, unless the subscription is disposed.
        // interval runs on RxJava's computation scheduler by default, which is why onComplete
        // posts back to the UI thread.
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
                        // Timeout dismisses the view and reports success so the next task starts.
                        AsyncUtils.runOnUiThread(() -> {
                            coordinator.dismiss();
                            onTaskSuccess();
                        });
                    }
                });
    }
}
