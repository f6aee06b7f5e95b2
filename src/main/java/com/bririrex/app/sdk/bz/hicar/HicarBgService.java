/*
 * Runs as a sticky background service that drives automatic wifi connection and keeps the quick
 * TCP channel for adas data open. onCreate resets the counters, starts a first wifi scan when auto
 * connect is on, starts a 3-second timer and registers itself as the device state listener. The
 * timer task then retries scans and connection attempts until their counts reach SCAN_WIFI_TIMES
 * and CONNECT_TIMES, and it restarts the channel whenever the current wifi is connected but the
 * channel is down. Timer, channel and counters are static, so they are shared with other classes
 * through the package-level getters and setters. onUnbind and onDestroy close the channel and
 * cancel the timer.
 */
package com.bririrex.app.sdk.bz.hicar;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bririrex.app.sdk.bz.hicar.model.HicarWifiInfo;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.impl.tcp.TcpTransport;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;

import java.util.TimerTask;

/**
 * hicar后台服务
 */
public class HicarBgService extends Service implements IHicarStateListener {
    private static final String TAG = HicarBgService.class.getSimpleName();

    private ServiceConnection conn;
    /**
     * Created lazily by initDeviceQuickTransport; the bytes it receives are handed to
     * HicarAdasMgr.
     */
    private static TcpTransport quickTransport;// hicar快速通道，adas从此通道走

    //自动扫描wifi列表
    public static final int AUTO_CONNECTTIMEOUT = 20000; //自动的连接设备超时时间
    public static final int SCAN_WIFILISTTIMEOUT = 20000; // 扫描wifi列表超时时间
    private static int SCAN_WIFI_TIMES = 30; // 扫描wifi列表次数
    private static final int TIMER_PERIOD = 3000; // 定时器轮询周期，单位：毫秒
    public static int CONNECT_TIMES = 30;// 自动尝试连接次数

    private static VTimer vTimer;
    /**
     * Counted in milliseconds, in steps of TIMER_PERIOD. With 3000 ms steps, a 20000 ms timeout is
     * first reached on the seventh tick, at 21000.
     */
    private static int scanWifiListTimeOut;// 已扫描wifi列表超时时间
    private static int autoConnectTimeOut;// 已自动连接超时时间
    private static int scanWifiListTimes;// 已扫描wifi列表次数
    public static int autoConnectTimes;// 已自动尝试连接次数


    @Override
    public IBinder onBind(Intent intent) {
        VLog.v(TAG, "onBind");
        // Returns null, so binding gives clients no interface to call.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        VLog.v(TAG, "HicarBgService onCreate");
        if (conn == null) {
            conn = new KeepLiveConnection();
        }

        //开启定时器监控wifi列表
        scanWifiListTimeOut = 0;
        autoConnectTimeOut = 0;
        // Both attempt counters start at 1 because the scan made here is the first attempt.
        if (HicarServiceMgr.getInstance().hicarConfig.isAutoConnect) {
            scanWifiListTimes = 1;
            autoConnectTimes = 1;
            HicarServiceMgr.getInstance().scanWifiList(AUTO_CONNECTTIMEOUT, scanWifiListTimes);
        }
        startTimer();
        //注册hicar监听器
        HicarWifiMgr.getInstance().unRegisterDeviceStateListener();
        HicarWifiMgr.getInstance().registerDeviceStateListener(this);
        // Tries to open the channel right away; this has no effect while no current wifi info is
        // set.
        setQuickTransportEnable(true);
    }

    @Override
    public void onDestroy() {
        VLog.v(TAG, "onDestroy");
        super.onDestroy();
        HicarWifiMgr.getInstance().unRegisterDeviceStateListener();
        setQuickTransportEnable(false);
        stopTimer();
    }

    @Override
    public void disconnected(HicarWifiInfo wifiInfo) {
    }

    @Override
    public void connected(HicarWifiInfo wifiInfo) {
        VLog.v(TAG, "connected");
        // Reopening on each new connection stops any running channel first, so the channel always
        // targets the fresh link.
        setQuickTransportEnable(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        VLog.v(TAG, "onUnbind");
        setQuickTransportEnable(false);
        stopTimer();
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VLog.v(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    static String getTag() {
        return TAG;
    }

    static int getAutoConnectTimeOut() {
        return autoConnectTimeOut;
    }

    static TcpTransport getQuickTransport() {
        return quickTransport;
    }

    static int getScanWifiListTimeOut() {
        return scanWifiListTimeOut;
    }

    static int getScanWifiListTimes() {
        return scanWifiListTimes;
    }

    static void setAutoConnectTimeOut(int autoConnectTimeOut) {
        HicarBgService.autoConnectTimeOut = autoConnectTimeOut;
    }

    static void setScanWifiListTimeOut(int scanWifiListTimeOut) {
        HicarBgService.scanWifiListTimeOut = scanWifiListTimeOut;
    }

    static void setScanWifiListTimes(int scanWifiListTimes) {
        HicarBgService.scanWifiListTimes = scanWifiListTimes;
    }

    static int getScanWifiTimes() {
        return SCAN_WIFI_TIMES;
    }

    private static void initDeviceQuickTransport() {
        if (HicarBgService.quickTransport != null) {
            return;
        }
        HicarBgService.quickTransport = new TcpTransport();
        HicarBgService.quickTransport.setDataHandler(HicarAdasMgr.getInstance());// adas数据由HicarAdasMgr处理
        HicarBgService.quickTransport.enblaeUio(false);
    }

    public static void setEnable(final boolean enabled) {
        VLog.v(TAG, "setEnable:" + enabled);
        setQuickTransportEnable(enabled);
    }

    /**
     * synchronized so that start and stop calls from the timer thread, worker threads and
     * lifecycle callbacks run one at a time.
     */
    public static synchronized void setQuickTransportEnable(final boolean enable) {
        //通道未创建时无需关闭
        if (quickTransport == null && enable == false) {
            return;
        }
        //socket创建，需要在子线程做
        if (enable && SystemUtils.isInMainThread()) {
            new VRunnable("setQuickTransportEnable_hicar") {
                @Override
                public void vrun() {
                    setQuickTransportEnable(enable);
                }
            }.start();
            return;
        }

        //运行
        try {
            if (enable) {
                // Without current wifi info there is no device to reach, so enabling is skipped.
                if (HicarServiceMgr.getInstance().curHicarWifiInfo == null) {
                    return;
                }
                initDeviceQuickTransport();
                // A running channel is stopped first, so init and start always open a new
                // connection to the default device address and control port.
                if (quickTransport.isRunning()) {
                    quickTransport.stop(true);
                }
                ConnInfo connInfo = new ConnInfo();
                connInfo.ipAddr = NetworkContast.VYOU_DFT_IPADDR;
                connInfo.port = NetworkContast.ctrlPort;
                quickTransport.init(connInfo);
                quickTransport.start();
                VLog.v(TAG, "setQuickTransportEnable start");
            } else {
                if (quickTransport.isRunning()) {
                    quickTransport.stop(true);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    //开启定时器
    private void startTimer() {
        vTimer = new VTimer("startTimer");
        mTimerTask task = new mTimerTask("startTimer");//参数为任务名称
        // First run after 1 s, then every TIMER_PERIOD.
        vTimer.schedule(task, 1 * 1000, TIMER_PERIOD); // 每3秒钟执行一次，延迟1秒后执行
    }

    static class mTimerTask extends TimerTask {
        mTimerTask(String taskName) {
            VLog.v(TAG, taskName);
        }

        public void run() {
            // The task does nothing while auto connect is off or the wifi list is empty.
            if (!HicarServiceMgr.getInstance().hicarConfig.isAutoConnect
                    || HicarWifiMgr.getInstance().getDataHicarWifiList().isEmpty()) {
                return;
            }
            
            HicarWifiInfo curWifiInfo = HicarServiceMgr.getInstance().curHicarWifiInfo;
            if (curWifiInfo == null) {
                if (scanWifiListTimes < SCAN_WIFI_TIMES) {
                    scanWifiListTimeOut += TIMER_PERIOD;
                    VLog.v(TAG, "scanWifiListTimeOut:" + scanWifiListTimeOut);
                }
            }
            // When no wifi has been chosen after SCAN_WIFILISTTIMEOUT, a new scan starts and the
            // attempt count rises. With SCAN_WIFI_TIMES at 30, attempts go from 1 to 30; after
            // that, every tick returns here until a wifi is chosen.
            if (curWifiInfo == null && (scanWifiListTimeOut >= SCAN_WIFILISTTIMEOUT && scanWifiListTimes < SCAN_WIFI_TIMES)) {//超时未搜到wifi列表，重新搜索
                ++scanWifiListTimes;
                scanWifiListTimeOut = 0;
                HicarServiceMgr.getInstance().scanWifiList(AUTO_CONNECTTIMEOUT, scanWifiListTimes);
            } else if (curWifiInfo == null && scanWifiListTimes >= SCAN_WIFI_TIMES) {//扫描次数用完后，暂停
                return;
            }

            // A chosen but unconnected wifi is retried each time autoConnectTimeOut reaches
            // AUTO_CONNECTTIMEOUT. Once autoConnectTimes reaches CONNECT_TIMES, the timeout stops
            // growing and no further attempts are made.
            if (curWifiInfo != null && !curWifiInfo.isConnected) {
                if (autoConnectTimes < CONNECT_TIMES) {
                    autoConnectTimeOut += TIMER_PERIOD;
                    if (autoConnectTimeOut >= AUTO_CONNECTTIMEOUT) {//连接超时，重新尝试连接
                        ++autoConnectTimes;
                        autoConnectTimeOut = 0;
                        HicarServiceMgr.getInstance().autoConnectHicarWifi();
                    }
                }
            } else if (curWifiInfo != null && curWifiInfo.isConnected) {
                // Once connected, a missing or stopped channel is restarted on every tick, so the
                // channel recovers after a drop.
                if (quickTransport == null || (!quickTransport.isRunning())) {
                    HicarBgService.setQuickTransportEnable(true);
                }
            }
        };
    }

    // 停止定时器
    public static void stopTimer() {
        // Nulling vTimer makes a second call do nothing.
        if (vTimer != null) {
            vTimer.cancel();
            vTimer = null;
        }
    }

    /**
     * Only logs when the service connects or disconnects.
     */
    class KeepLiveConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VLog.i(TAG, "KeepLiveConnection live service connect success");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VLog.i(TAG, "KeepLiveConnection live service was killed");
        }
    }
}
