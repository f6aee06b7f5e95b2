/*
 * Wraps at most one DevicePiRideSingleView and forwards device updates and lifecycle calls to it.
 * The inner view is created lazily on the first updateDevice and then kept for the container's
 * lifetime. Every other forwarding method does nothing until that first call.
 */
package com.bririrex.app.ui.device.home.piride;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.ware.bean.WareInfoBean;
import com.bririrex.app.ui.handlerview.AbsHandlerView;

import java.util.List;

/**
 * 处理单个设备显示的容器
 */
public class DeviceSingleContainView extends AbsHandlerView {
    @Nullable
    private DevicePiRideSingleView realHandlerView;

    public DeviceSingleContainView(@NonNull Context context) {
        super(context);
    }

    public DeviceSingleContainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceSingleContainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns early once the inner view exists, so repeated updateDevice calls reuse one child
     * instead of stacking new ones. The child fills the container in both dimensions.
     */
    private void switchSingleViewByDevice() {
        if (realHandlerView != null) {
            return;
        }

        realHandlerView = new DevicePiRideSingleView(context);
        realHandlerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(realHandlerView);
    }

    /**
     * This is the only method that creates the inner view, so it must run before the other update
     * and lifecycle calls have any effect.
     */
    public void updateDevice(Device device) {
        switchSingleViewByDevice();

        if (realHandlerView != null) {
            realHandlerView.updateView(device);
        }
    }

    public void updatePromptArea() {
        if (realHandlerView != null) {
            realHandlerView.updatePromptArea();
        }
    }

    public void updateService() {
        if (realHandlerView != null) {
            realHandlerView.updateService();
        }
    }

    public void updateRecommendWare(List<WareInfoBean> beanList) {
        if (realHandlerView != null) {
            realHandlerView.updateRecommendWare(beanList);
        }
    }

    @Override
    public void refreshUI() {
        if (realHandlerView != null) {
            realHandlerView.refreshUI();
        }
    }

    public void checkAndShowSubBind4gAsk() {
        if (realHandlerView != null) {
            realHandlerView.checkAndShowSubBind4gAsk();
        }
    }

    @Override
    public void onResume() {
        if (realHandlerView != null) {
            realHandlerView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (realHandlerView != null) {
            realHandlerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (realHandlerView != null) {
            realHandlerView.onDestroy();
        }
    }

    /**
     * Defaults to true while no inner view exists, that is, before the first updateDevice.
     */
    public boolean isShowMaster() {
        if (realHandlerView != null) {
            return realHandlerView.isShowMaster();
        }
        return true;
    }
}
