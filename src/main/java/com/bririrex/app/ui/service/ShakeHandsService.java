/*
 * Keeps a session with one connected device alive in a foreground service. On start it resolves
 * the device from the intent's bssid and devUuid extras and builds quick TCP transports for it and
 * its related devices. It then starts a 3-second timer that sends a mail command as a heartbeat,
 * re-authenticates or ends the session on faults, and pings associated devices. The static
 * setEnable switch, flipped by network callbacks and manager messages, gates the heartbeat and
 * starts or stops the transports. The static quickTransports map is shared across threads and
 * guarded by synchronizing on the map itself; teardown stops the timers, stops and clears the
 * transports, and resets isALive.
 */
package com.bririrex.app.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.QuickMsgHandler;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.handler.FeatureSupportChecker;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.impl.tcp.TcpTransport;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShakeHandsService extends Service implements NetworkSwitchListener, IMsgObserver {
    private static final String TAG = "ShakeHandsService";
    /**
     * Static so setEnable can flip it without a service instance; while false, timer ticks still
     * check the connection but skip the heartbeat and transport work.
     */
    private static boolean shakeHandSwitch = false;
    /**
     * Reset to 0 on a successful reply and again after the fourth consecutive failure has
     * disconnected the device.
     */
    private HashMap<Device, Integer> aDevErrnums = new HashMap<>();//     关联设备连续失败次数
    //     快速传输通道
    private static HashMap<Device, TcpTransport> quickTransports = new HashMap<>();
    private boolean isUpdatingQuickTransports = false;

    public static boolean isDisconnect = false;
    /**
     * Consecutive mailbox failures of the main device; reset at timer start and on any successful
     * reply.
     */
    private int errNum = 0;
    /**
     * Period of the mailbox timer in milliseconds, also added to connDuration on each tick.
     */
    private static final int MAIL_CHECK_FRE = 3000;
    /**
     * Volatile because each timer tick writes true on the timer thread while stopTimer writes
     * false from whichever thread tears down.
     */
    public static volatile boolean isALive = false;
    private Device dev;

    private Timer mailBoxMsgTimer;
    private Timer ipcBtTimer;
    /**
     * Grows by 3000 per tick; at 300000 ms (100 ticks, five minutes) it triggers a resource update
     * and a track query and goes back to 0.
     */
    private long connDuration = 0;

    private String channelId;
    private String channelName ;
    private NotificationManager notifyMgr;

    public ShakeHandsService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VLog.v(TAG, "ShakeHandsService onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("all")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VLog.d(TAG, "onStartCommand " + channelId);

        // On Android 8.0 and later a notification channel has to exist before a notification can
        // be posted on it; the channel id is the package name plus a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = getPackageName() + "_shakehands";
            channelName = channelId ;
            notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notifyMgr.createNotificationChannel(notificationChannel);
            }

            Notification notification = new NotificationCompat.Builder(this, channelId).build();
            // Uses notification id 1; the notification is removed again by stopForeground in
            // onDestroy.
            startForeground(1, notification);
        }


        // Without an initialized app or a current device, nothing is set up: no timer, no
        // transports, no listeners.
        if (!VApplication.getApplication().isInited || AppLib.getInstance().devMgr == null || AppLib.getInstance().devMgr.getCurConnectDev() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String bssid = intent.getStringExtra("bssid");
        String devUuid = intent.getStringExtra("devUuid");
        // The device must match both extras; if none does, the service stops itself right away.
        dev = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
        if (dev == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // Transports are built before the timer starts, because its first tick runs at once and
        // calls setQuickTransportEnable(true) to start them.
        updateQuickTransports(dev);

        startMailMsgTimer();//启动邮箱检测

        // msgArrival handles these codes: the two phone manager codes re-enable the switch and
        // 265220 rebuilds the transport map.
        AppLib.getInstance().phoneMgr.register(131586, this);
        AppLib.getInstance().phoneMgr.register(131585, this);
        AppLib.getInstance().phoneMgr.netMgr.registerNetworkSwitchListener(this);

        AppLib.getInstance().devMgr.register(265220, this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCameraWifiConnected(Device connDev) {
        // Thumbnail download resumes for the newly connected device, and then heartbeats and
        // transports are enabled.
        AppLib.getInstance().liveMgr.starDownloadThumbTask(connDev);
        setEnable(true);
    }

    @Override
    public void onCameraWifiDisconnected(boolean connectedManual) {
        AppLib.getInstance().liveMgr.stopDownloadThumbTask(null);
        // Disabling happens only while the process is in the background; in the foreground the
        // switch stays as it was.
        if (AppLib.getInstance().phoneMgr.statusMgr.isProcessBgRunning()) {
            setEnable(false);
        }
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            case 131585:
            case 131586:
                setEnable(true);
                break;
            case 265220:
                updateQuickTransports(dev);
                break;
        }
        return false;
    }

    @Override
    public void onInternetConnected(WifiHandler wifiHandler) {
        // Once the phone has internet, heartbeats and transports are switched off until another
        // callback or message enables them.
        setEnable(false);
    }

    /**
     * Idempotent per device: adds an unstarted transport when the device is connected and supports
     * quick transport and has no entry yet, otherwise stops and removes any existing entry.
     * Callers hold the lock on quickTransports.
     */
    private void initDeviceQuickTransport(Device device) {
        if (device.isConnected && FeatureSupportChecker.isSupportQuickTransport(device)) {
            if (quickTransports.containsKey(device)) {
                return;
            }
            TcpTransport tcpTransport = new TcpTransport();
            QuickMsgHandler quickMsgHandler = new QuickMsgHandler(device);
            tcpTransport.setDataHandler(quickMsgHandler);
            tcpTransport.enblaeUio(false);
            quickTransports.put(device, tcpTransport);
        } else {
            if (!quickTransports.containsKey(device)) {
                return;
            }
            if (quickTransports.get(device).isRunning()) {
                quickTransports.get(device).stop(true);
            }
            quickTransports.remove(device);
        }
    }

    private void sendBeartheartBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.bririrex.intent.action.PROCESS_HEARTBEAT");
        sendBroadcast(intent);
        VLog.v(TAG, "sendBeartheartBroadcast ");
    }

    /**
     * Static entry point: stores the switch first, so the next timer tick sees it, then applies
     * the same state to every transport.
     */
    public static void setEnable(boolean enable) {
        VLog.v(TAG, "setEnable:" + enable);

        shakeHandSwitch = enable;
        setQuickTransportEnable(enable);
    }

    private static void setQuickTransportEnable(final boolean isEnable) {
        // When VerConstant.isEpboly is true for the current device, the transports are left
        // untouched in both directions.
        if (VerConstant.isEpboly(AppLib.getInstance().devMgr.getCurConnectDev())) {
            return;
        }
        // Enabling requested on the main thread is re-dispatched to a background VRunnable that
        // calls this method again, where the check fails and the loop runs. Disabling runs on the
        // calling thread.
        if (isEnable && SystemUtils.isInMainThread()) {
            new VRunnable("setQuickTransportEnable") {
                @Override
                public void vrun() {
                    setQuickTransportEnable(isEnable);
                }
            }.start();
            return;
        }
        try {
            if (quickTransports == null || quickTransports.isEmpty()) {
                return;
            }
            synchronized (quickTransports) {
            for (Device d : quickTransports.keySet()) {
                TcpTransport tcpTransport = quickTransports.get(d);
                if (tcpTransport == null) {
                    continue;
                }
                if (isEnable) {
                    // Devices that are not connected or already running are skipped, so the enable
                    // call made on every 3-second tick does not restart live transports.
                    if (!d.isConnected || tcpTransport.isRunning()) {
                        continue;
                    }
                    // Each transport connects to its own device's IP address on the shared control
                    // port.
                    ConnInfo connInfo = new ConnInfo();
                    connInfo.ipAddr = d.ipAddrStr;
                    connInfo.port = NetworkContast.ctrlPort;
                    tcpTransport.init(connInfo);
                    tcpTransport.start();
                } else {
                    if (tcpTransport.isRunning()) {
                        tcpTransport.stop(true);
                    }
                }
            }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * Marks the device disconnected, stops timers and transports, then stops the service.
     * onDestroy calls stopTimer again; the timers are null by then, so only the transport stop and
     * clear repeat.
     */
    private void shakeHandsInterrupt(boolean reLogin) {
        VLog.v(TAG, "-------------------------------------shakeHandsInterrupt ----------------------------");
        AppLib.getInstance().devMgr.deviceDisconnected(dev);//标记设备已断开连接
        stopTimer();//停止邮箱和ip beatheart 检测timer
        stopSelf();
    }

    private void startIPCBeatheartCheck() {
        ipcBtTimer = new VTimer("timer_ipc_bt");
        TimerTask mailBoxCheckTask = new TimerTask() {
            @Override
            public void run() {
                sendBeartheartBroadcast();
            }
        };
        // Broadcasts the heartbeat at once and then every 30 seconds until stopTimer cancels it.
        ipcBtTimer.schedule(mailBoxCheckTask, 0, 30000L);
    }

    /*
    * 开启邮箱检测
    * 检测间隔为3秒
    * */
    private void startMailMsgTimer() {
        // Enabled before the timer exists, so the first tick already runs a heartbeat. A previous
        // timer is cancelled so a repeated onStartCommand does not leave two timers running.
        setEnable(true);
        if (mailBoxMsgTimer != null) {
            mailBoxMsgTimer.cancel();
        }
        mailBoxMsgTimer = new VTimer("timer_mailbox");
        // Counters restart with each new timer.
        errNum = 0;
        connDuration = 0;
        TimerTask mailBoxCheckTask = new TimerTask() {
            @Override
            public void run() {
                isALive = true;
//                设备已断开连接则中断，不再检测
                if (!dev.isConnected) {
                    VLog.v(TAG, "dev.isConnected = false");
                    shakeHandsInterrupt(false);
                    return;
                }
                // Counted only while the device stays connected; a tick that finds it disconnected
                // ends the session before reaching this line.
                connDuration += MAIL_CHECK_FRE;
                if (shakeHandSwitch) {

                    checkMailBox();

                    // Called on every tick so any transport that stopped for a still-connected
                    // device is restarted.
                    setQuickTransportEnable(true);
                    if (connDuration >= 5 * 60 * 1000) {
                        connDuration = 0;
                        AppLib.getInstance().localResMgr.downMgr.update(dev);

//                        更新定位信息
                        AppLib.getInstance().devMgr.queryDeviceTrackInfo(dev);
                    }


                }

            }
        };
        // First run at delay 0, then every 3000 ms. All ticks run on this timer's single thread,
        // so checkMailBox calls never overlap.
        mailBoxMsgTimer.schedule(mailBoxCheckTask, 0, MAIL_CHECK_FRE);
        VLog.i(TAG, "start mail box check ");

    }

    /**
     * Synchronized because it is reached both from the timer thread, via shakeHandsInterrupt, and
     * from onDestroy on the main thread.
     */
    synchronized private void stopTimer() {

        if (mailBoxMsgTimer != null) {
            mailBoxMsgTimer.cancel();
            mailBoxMsgTimer = null;
            VLog.v(TAG, "stop mailBox Msg Timer .");
        }

        if (ipcBtTimer != null) {
            ipcBtTimer.cancel();
            ipcBtTimer = null;
            VLog.v(TAG, "stop ipc beatheart Timer .");
        }
        setQuickTransportEnable(false);//停止service,需要关闭quickTransport
        // Cleared so the next start rebuilds the map from the current device's relations.
        synchronized (quickTransports) {
            quickTransports.clear();
        }
        isALive = false;

    }

    private void unregisterDevMgr() {
        new VTask<Object, Integer>() {
            @Override
            protected Integer doBackground(Object arg) {
                AppLib.getInstance().devMgr.unRegister(ShakeHandsService.this);
                return null;
            }

            @Override
            protected void doPost(Integer result) {

            }
        };
    }

    /**
     * Adds transports for the current device, for its associated devices unless the association is
     * hard, and for its networking children. It then drops entries that are none of the current
     * device, an associated device, or a networking device whose bleMac is in sNetworkingBleMac.
     */
    private void updateQuickTransports(Device currentDev) {
        isUpdatingQuickTransports = true;
        synchronized (quickTransports) {
//        初始化当前连接设备
        initDeviceQuickTransport(currentDev);
//        根据关联情况初始化关联设备，硬关联时不初始化
        for (Device assDev : currentDev.getAssociationDevList()) {
            if (currentDev.associationType == Device.ASSOCIATION_TYPE_HARD) {
                break;
            }
            initDeviceQuickTransport(assDev);
        }
        if (currentDev.isNetworking()) {
            for (Device networkingDev : currentDev.networkingChildDevice()) {
                initDeviceQuickTransport(networkingDev);
            }
        }
//        不在当前设备关联列表中的设备   stop and remove
        List<Device> toDels = new LinkedList<Device>();
        for (Device device : quickTransports.keySet()) {
            if (device.equals(currentDev)) {
                continue;
            }
            if (currentDev.getAssociationDevList().contains(device)) {
                continue;
            }
            if (currentDev.isNetworking() && currentDev.sNetworkingBleMac.contains(device.bleMac)) {
                continue;
            }
            toDels.add(device);
        }
        for (Device delDev : toDels) {
            if (!quickTransports.containsKey(delDev)) {
                return;
            }
            if (quickTransports.get(delDev).isRunning()) {
                quickTransports.get(delDev).stop(true);
            }
            quickTransports.remove(delDev);
        }
        }
        isUpdatingQuickTransports = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            stopTimer();
            AppLib.getInstance().phoneMgr.unRegister(this);
            AppLib.getInstance().phoneMgr.netMgr.unRegisterNetworkSwitchListener(this);
            unregisterDevMgr();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                stopForeground(true);
            }

        } catch (Exception e) {
            VLog.v(TAG, "ShakeHandsService unregister exception");
        }
        ShakeHandsService.isDisconnect = false;
        VLog.i(TAG, "onDestroy");
    }

    /**
     * 邮箱检测（心跳）
     **/
    protected void checkMailBox() {
        try {
            RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.MAIL_CMD, null);
//            组网时也向子设备发送邮箱命令
            if (dev.isNetworking()) {
                for (Device networkingDev : dev.networkingChildDevice()) {
                    if (!StringUtils.isEmpty(networkingDev.ipAddrStr) && !networkingDev.ipAddrStr.equals(NetworkContast.VYOU_DFT_IPADDR)) {
                        RemoteOptor.synSendCtrlCmd(networkingDev, AbsApi.MAIL_CMD, null);
                    }
                }

            }
            // Any non-zero faultNo counts as a failure, even when a case below has already ended
            // the session.
            if (msg.faultNo != 0) {        //  邮箱检测异常
                errNum++;
                VLog.v(TAG, "continuation connect fail errNum rsp.errorCode: " + errNum + " " + msg.faultNo);

                switch (msg.faultNo) {
                    // If the camera Wi-Fi for this device is gone the session ends at once.
                    // Otherwise it re-authenticates, passing 1 when the app runs in the background
                    // and 0 otherwise; two result codes end the session, one of them after a
                    // login-rejected toast.
                    case 1996488765:
                        boolean bgRunning = AppLib.getInstance().phoneMgr.statusMgr.isBgRunning();
                        if (!AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(dev)) {
                            shakeHandsInterrupt(false);
                            return;
                        }

                        int ret = AppLib.getInstance().devMgr.reAuthOnSessionTimeOut(dev, bgRunning ? 1 : 0, false);
                        if (ret == 1996488784 || ret == 1996488789) {
                            if (ret == 1996488789) {
                                VToast.makeShort(R.string.device_msg_login_rejectee);
                            }
                            shakeHandsInterrupt(false);
                            return;
                        }
                        break;
                    // Ends the session and then notifies device manager listeners with code 264193
                    // about this device.
                    case 1996488770:
                        shakeHandsInterrupt(false);
                        AppLib.getInstance().devMgr.notifyMessage(264193, dev);
                        break;
                    case 1996488804:
                        shakeHandsInterrupt(false);
                        VToast.makeShort(getString(R.string.wifi_disconnect));
                        break;
                }

                // Example: four failing ticks in a row give errNum 1, 2, 3, 4; at 4 the check
                // passes, errNum goes back to 0 and the session ends.
                if (errNum > 3) {//MAXError=3
                    errNum = 0;
                    shakeHandsInterrupt(true);
                }
            } else {
                errNum = 0;
                // With a hard association, associated devices get no heartbeat of their own.
                if (dev.associationType == Device.ASSOCIATION_TYPE_HARD) {
                    return;
                }
                for (Device assdev : dev.getAssociationDevList()) {
                    VLog.v(TAG, "assdev.isConnected = " + assdev.isConnected + ", assdev.isOnLine = " + assdev.isOnline());
                    if (assdev.isConnected) {
                        RspMsg rsp2 = RemoteOptor.synSendCtrlCmd(assdev, AbsApi.MAIL_CMD, null);
                        if (rsp2.faultNo != 0) {
                            // After re-authentication the failure still counts toward the
                            // threshold below.
                            if (rsp2.faultNo == 1996488765) {//  关联设备会话超时，重新登录
                                boolean bgR = AppLib.getInstance().phoneMgr.statusMgr.isBgRunning();
                                AppLib.getInstance().devMgr.reAuthOnSessionTimeOut(assdev, bgR ? 1 : 0, true);
                            }
                            // Devices never seen before start from 0.
                            int i = aDevErrnums.containsKey(assdev) ? aDevErrnums.get(assdev) : 0;
                            i++;
                            aDevErrnums.put(assdev, i);
                            VLog.v(TAG, "i = " + i);
//                            连续失败超过3次则将关联设备置为断开
                            if (i > 3) {//maxError=3
                                assdev.isConnected = false;
                                assdev.disConnected();
                                AppLib.getInstance().devMgr.notifyMessage(265220, assdev.getParentDev());
                                // Compares references, not equals, so only the exact same Device
                                // instance counts.
                                if (dev.getCurOprDev() == assdev) {
                                    assdev.associatDevSwitchDev();
                                    AppLib.getInstance().devMgr.notifyMessage(262145, assdev);
                                }
                                aDevErrnums.put(assdev, 0);
                            }
                        } else {
                            aDevErrnums.put(assdev, 0);
                        }
                    } else {//未连接则尝试重新连接
                        // Online but unconnected devices are reconnected with the main device's
                        // login level; offline ones are skipped.
                        if (assdev.isOnline()) {
                            AppLib.getInstance().devMgr.connectToDev(assdev, dev.loginLevel, true);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            VLog.e(TAG, e);

        }
    }
}
