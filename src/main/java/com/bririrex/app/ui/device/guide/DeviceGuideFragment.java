/*
 * Shows one page of a device's beginner guide: a picture, subtitle, description and button, all
 * read from the DeviceGuideBean that newInstance puts in the arguments. On pages before the last,
 * the button posts "device_guide_next" so a listener can page forward. On the last page it ends
 * the guide directly when the novice task is already done; otherwise it submits the points task
 * through PointsViewModel. That result arrives in the observeSubmitTask callback. A non-zero award
 * first shows DeviceGuidePopupView, and every successful path ends in finishDeviceGuide, which
 * marks the device's guide done and closes the activity.
 */
package com.bririrex.app.ui.device.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.fragment.BaseAbsFragment;
import com.bririrex.app.ui.pistore.viewmodel.PointsViewModel;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

/**
 * Description: 设备引导页面
 */
public class DeviceGuideFragment extends BaseAbsFragment {
    private static final String TAG = "DeviceGuideFragment";
    private DeviceGuideBean deviceGuideBean;
    /**
     * Page index. Page 0 shows an intro tip instead of a counter.
     */
    private int position;
    private int size;
    private String uuid;

    /**
     * Only on the final page does the button end the guide instead of paging forward.
     */
    private boolean isLastPage;
    /**
     * True when the novice points task is already done, so the last page skips submitTask.
     */
    private boolean isFinishNoviceGuide;
    private PointsViewModel pointsViewModel;

    /**
     * Marks the beginners guide finished for the device found by uuid, with bssid left null, then
     * closes the host activity. It does nothing once the fragment is detached, because
     * getActivity() is then null.
     */
    private void finishDeviceGuide() {
        if (getActivity() != null) {
            AppLib.getInstance().devMgr.finishBeginnersGuide(AppLib.getInstance().devMgr.
                    getDevByUuidAndBssid(uuid, null));
            getActivity().finish();
        }
    }

    /**
     * All page state goes into the arguments Bundle so it survives fragment recreation. The keys
     * used here must match the ones read back in initView.
     */
    public static DeviceGuideFragment newInstance(DeviceGuideBean bean, int position, int pageCount, String uuid,
                                                  boolean isLastPage, boolean isFinishNoviceGuide) {
        DeviceGuideFragment fragment = new DeviceGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", bean);
        bundle.putInt("position", position);
        bundle.putInt("size", pageCount);
        bundle.putString("uuid", uuid);
        bundle.putBoolean("is_last_page", isLastPage);
        bundle.putBoolean("is_finish_novice_guide", isFinishNoviceGuide);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_guide;
    }

    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceGuideBean = (DeviceGuideBean) arguments.getSerializable("model");
            position = arguments.getInt("position");
            size = arguments.getInt("size");
            uuid = arguments.getString("uuid");
            isLastPage = arguments.getBoolean("is_last_page");
            isFinishNoviceGuide = arguments.getBoolean("is_finish_novice_guide");
        }
        RoundImageView ivPic = view.findViewById(R.id.iv_pic);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDes = view.findViewById(R.id.tv_des);
        TextView tvNext = view.findViewById(R.id.tv_next);
        TextView tvIndicator = view.findViewById(R.id.tv_indicator);

        pointsViewModel = ViewModelUtils.getViewModel(this, PointsViewModel.class);
        GlideUtils.loadImage(getContext(), deviceGuideBean.getFilePath(), ivPic);
        tvTitle.setText(deviceGuideBean.getSubtitle());
        tvDes.setText(deviceGuideBean.getDes());
        tvNext.setText(deviceGuideBean.getButton());
        tvNext.setOnClickListener(v -> {
            // On the last page, finishing is either immediate or deferred until the submitTask
            // result arrives in the observer below.
            if (isLastPage) {
                if (!isFinishNoviceGuide) {
                    // 新手引导未完成，提交任务
                    pointsViewModel.submitTask(uuid);
                } else {
                    finishDeviceGuide();
                }
            } else {
                // Other pages only announce the event; whatever listens to "device_guide_next"
                // changes the page.
                LiveEventBusUtils.post("device_guide_next");
            }
        });
        // Page 0 shows the intro tip. Later pages show position/size, so position 2 with size 5
        // reads "2/5".
        if (position == 0) {
            tvIndicator.setText(R.string.will_enter_the_installation_guide_tips);
        } else {
            tvIndicator.setText(position + "/" + size);
        }

        // -----------------------------------------------------
        // 盯豆交互点
        pointsViewModel.observeSubmitTask(this, taskBean -> {
            // The result may arrive after the fragment detaches. With no context nothing is shown
            // and the guide is not finished.
            Context context = getContext();
            if (context != null){
                // A null taskBean counts as a failed submission. The user stays on the page and
                // can tap the button again.
                if (taskBean == null) {
                    VLog.d(TAG, "盯豆任务提交失败");
                    VToast.makeShort("盯豆任务提交失败");
                } else {
                    int points = taskBean.getPoints();
                    // A zero award skips the popup and ends the guide at once.
                    if (points == 0) {
                        finishDeviceGuide();
                    } else {
                        DeviceGuidePopupView popupView = new DeviceGuidePopupView(context)
                                .setPoints(points)
                                .setIKnowAction(() -> {
                                    finishDeviceGuide();
                                });
                        new XPopup.Builder(getContext())
                                .asCustom(popupView).show();
                    }
                }
            }

        });
    }
}
