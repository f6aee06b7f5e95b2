/*
 * Receives HiCar lifecycle and card callbacks through AbstractCarOperationService and drives the
 * app's HiCar managers from them. hiCarStarted marks the session live, initializes the managers
 * and clears cards. hiCarStopped and onDestroy both tear down through clearRes. Card presses
 * arrive in callBackApp: when the ADAS link status is 5 they toggle ADAS on the device inside a
 * VRunnable, and otherwise they refresh the ongoing card. The public static flag
 * isHicarConnectService is shared state that other code can read to tell whether a HiCar session
 * is active.
 */
package com.bririrex.app.ui.hicar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.huawei.hicarsdk.controller.AbstractCarOperationService;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.hicar.HicarAdasMgr;
import com.bririrex.app.sdk.bz.hicar.HicarBgService;
import com.bririrex.app.sdk.bz.hicar.HicarCtrlCmd;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.hicar.HicarWifiMgr;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

public class HicarConnectService extends AbstractCarOperationService {
    private static final String TAG = "HicarConnectService";

    /**
     * True from hiCarStarted until clearRes runs; it is static, so it does not belong to any one
     * service instance.
     */
    public static boolean isHicarConnectService = false;

    /**
     * 车机卡片事件回调
     */
    @Override
    public void callBackApp(Bundle bundle) {
        docallBackApp(bundle);
    }

    /**
     * 媒体销毁
     */
    @Override
    public Bundle callMediaDestroy(Bundle bundle) {
        VLog.v(TAG,"callMediaDestroy:"+bundle);
        // Media callbacks are only logged, and returning null gives the SDK no result bundle.
        return null;
    }

    /**
     * 媒体重启
     */
    @Override
    public Bundle callMediaRestart(Bundle bundle) {
        VLog.v(TAG,"callMediaRestart:"+bundle);
        return null;
    }

    /**
     * 媒体启动
     */
    @Override
    public Bundle callMediaStart(Bundle bundle) {
        VLog.v(TAG,"callMediaStart:"+bundle);
        return null;
    }

    /**
     * hiCar连接 -- 初始化
     */
    @Override
    public void hiCarStarted(Bundle bundle) {
        VLog.v(TAG,"hiCarStarted:"+bundle);
        isHicarConnectService = true;
        HicarUtils.initMgr(VApplication.getContext(), true);
        // Existing cards are removed at session start, the same step clearRes takes on teardown.
        HicarCardMgr.getInstance().removeCards();
    }

    /**
     * hiCar断开 -- 释放资源
     */
    @Override
    public void hiCarStopped(Bundle bundle) {
        VLog.v(TAG,"hiCarStopped:"+bundle);

        clearRes();
    }

    @Override
    public boolean isKeepConnect() {
        VLog.v(TAG,"isKeepConnect");
        // Returns true on every call.
        return true;
    }

    /**
     * 移除卡片通知
     */
    @Override
    public void removeCard(int cardId) {
        VLog.v(TAG,"removeCard:"+cardId);
    }



    @Override
    public IBinder onBind(Intent intent) {
        VLog.v(TAG,"onBind:"+intent);
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VLog.v(TAG,"onCreate -> "+TAG );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.v(TAG,"onDestroy");

        // Cleanup also runs here, so a destroyed service resets the static flag and wifi state
        // even when hiCarStopped was not received.
        clearRes();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VLog.v(TAG,"onStartCommand:"+intent);
        return super.onStartCommand(intent, flags, startId);
    }


    private void clearRes(){
        isHicarConnectService = false;
        HicarCardMgr.getInstance().removeCards();
        HicarWifiMgr.getInstance().unRegisterWifiReceiver();
        HicarBgService.stopTimer();
        // The shared wifi info is marked disconnected before the reference is dropped, so any
        // other holder of the same object sees it as not connected.
        if(HicarServiceMgr.getInstance().curHicarWifiInfo!=null){
            HicarServiceMgr.getInstance().curHicarWifiInfo.isConnected = false;
            HicarServiceMgr.getInstance().curHicarWifiInfo = null;
        }
    }
    /**
     * 处理车机回调
     */
    private void docallBackApp(Bundle bundle) {
        // A null bundle throws NullPointerException here, and a missing key reads as 0, which
        // falls into the handled range.
        int action = bundle.getInt("card_action");
        VLog.v(TAG, "callBackApp:" + bundle + " action:" + action);

        switch (action) {
            // Actions 0 to 5 all take the same path, and any other value is ignored.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Only connect status 5 sends the ADAS command; any other status just refreshes
                // the ongoing card.
                if(HicarAdasMgr.getInstance().adasConnectStatus==5){
                    sendAdasOpen();
                } else {
                    HicarServiceMgr.getInstance().updateOngoingCard(false);
                }
                break;
        }
    }

    /**
     * 发送指令--adas开关
     */
    private void sendAdasOpen() {
        // The command runs in a VRunnable started here rather than directly in the card callback.
        new VRunnable("") {

            @Override
            public void vrun() {
                // The request inverts the stored switch: a value of 1 asks to close, and any other
                // value asks to open.
                boolean adasOpen = HicarAdasMgr.getInstance().adasSwitch!= 1;
                if (HicarCtrlCmd.switchAdasOpen(adasOpen).faultNo == 0) {
                    // Stores the requested state after the device accepts the command: open
                    // becomes 1, and closed becomes 2.
                    HicarAdasMgr.getInstance().adasSwitch = adasOpen ? 1 : 2;
                    HicarCardMgr.getInstance().updateOngoingCard(false);
                } else {
                    // On a nonzero faultNo, adasSwitch is left unchanged and a long toast reports
                    // the outcome, with its text chosen by whether the switch is 1.
                    VToast.makeLong(getString(HicarAdasMgr.getInstance().adasSwitch == 1 ? R.string.hicar_device_to_open_adas_fail : R.string.hicar_device_to_open_adas_ok));
                }
            }
        }.start();
    }

    /**
     * 启动后台服务
     */
    public static void startBgService(Context ctx){
        VLog.v(TAG,"startBgService");
        Intent intent = new Intent();
        // The explicit component intent targets only HicarBgService, and stopBgService builds the
        // same intent to stop it.
        intent.setClass(ctx, HicarBgService.class);

        ctx.startService(intent);
    }

    /**
     * 停止后台服务
     */
    public static void stopBgService(Context ctx){
        VLog.v(TAG,"stopBgService");
        Intent intent = new Intent();
        intent.setClass(ctx, HicarBgService.class);

        ctx.stopService(intent);
    }



}
