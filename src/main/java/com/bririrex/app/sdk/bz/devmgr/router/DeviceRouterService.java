/*
 * Process-wide singleton that locates a device on the network and picks the router for its API
 * type before connecting. connectDev first runs deviceDiscovery, which binds the process to the
 * right network, sets the shared default IP, probes for the device, and fixes dev.devApiType and
 * its address. getDeviceRouter then maps that type to a router held in the deviceRouter field,
 * which connectToDevWhenAdd also uses. USB devices are found by scanFirst, which probes every
 * other host sharing the phone's first three address parts in parallel and keeps the first that
 * answers. deviceRouter and foundIp are shared by all callers, so a later call replaces the value
 * an earlier one left.
 */
package com.bririrex.app.sdk.bz.devmgr.router;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.framework.ManufacturerEnum;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设备路由器管理服务
 */
public class DeviceRouterService {

    public static final String TAG = "DeviceRouterService";

    /**
     * Set only by getDeviceRouter, so connectToDevWhenAdd needs a prior connectDev or
     * getDeviceRouter call or it throws NullPointerException.
     */
    public IBaseDeviceRouter deviceRouter;



    /**
     * The instance is created when this holder is first loaded, which is on the first getInstance
     * call.
     */
    private static class DeviceRouterServiceInstance {
        public static DeviceRouterService mDeviceRouterService = new DeviceRouterService();
    }

    /**
     * 静态工厂方法
     */
    public static DeviceRouterService getInstance() {
        return DeviceRouterService.DeviceRouterServiceInstance.mDeviceRouterService;
    }

    private DeviceRouterService() {

    }

    public int connectDev(Device dev, int types, boolean isForcelyEnterConnectStage, boolean isShowConnectErrorPrompt, boolean isConnForOtherModule) {
        // On a discovery failure, 8198 is stored in dev.uCode and returned, and no router is
        // chosen.
        if (!getInstance().deviceDiscovery(dev)) {
            dev.uCode = 8198;
            return 8198;
        }
        // The router is picked only after discovery, because discovery can change dev.devApiType.
        getDeviceRouter(dev);
        return deviceRouter.connectDev(dev, types, isForcelyEnterConnectStage, isShowConnectErrorPrompt, isConnForOtherModule);
    }



    public void connectToDevWhenAdd(Device dev){
        deviceRouter.connectToDevWhenAdd(dev);
    }

    /**
     * 设备发现
     */
    public boolean deviceDiscovery(Device dev) {
        //绑定进程网络
        if (dev.isConnectByHicar() || dev.isUSBConnect) {
            // HiCar and USB links unbind the process from any particular network; all other
            // devices bind to WiFi so that probes go out over it.
            AppLib.getInstance().phoneMgr.netMgr.wifiHandler.bindProcessToNetwork(null);
        } else {
            AppLib.getInstance().phoneMgr.netMgr.wifiHandler.bindProcessToWifiNetwork();
        }

        // getSSID can return the name wrapped in quotes, which is why the IOV check below uses
        // contains.
        String ssid = ((WifiManager) AppLib.getInstance().appContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID().trim();
        // After this log, the shared default address is set. A stored StorageMgr.DEV_IP_ADDR wins;
        // otherwise an SSID starting with either of two fixed prefixes (case-insensitive) gets one
        // fixed address, and every other SSID gets another. dev.ssid must not be null.
        VLog.v(TAG, "deviceDiscovery dev.ssid:" + dev.ssid + ",connectSsid:" + ssid + ",isIOV:" + IOVWifiUtils.isIOV(dev) + ",isHicar:" + HicarServiceMgr.isHiCarMode);
        //路由器ip赋值
        NetworkContast.VYOU_DFT_IPADDR = StorageMgr.DEV_IP_ADDR != null ? StorageMgr.DEV_IP_ADDR : dev.ssid.toLowerCase().startsWith("hc_beltetix_") || dev.ssid.toLowerCase().startsWith("beltetix_hc_") ? "192.168.43.1" : "193.168.0.1";
        // An IOV device on its own WiFi network is decided by getThirdPartyWifi alone: status 0
        // passes and any other value fails, with no USB or ping probe.
        if (IOVWifiUtils.isIOV(dev) && ssid.contains(dev.ssid)) {
            int status = IOVWifiUtils.getThirdPartyWifi(dev);
            if (status != 0) {
                return false;
            }else {
                return true;
            }
        }


        // If the USB scan fails, discovery falls through to the ping probes below.
        if (dev.isUSBConnect) {
            if (checkAndSetUsbIp(dev)) {
                VLog.v(TAG, "USB device detected");
                return true;
            }
        }
        //非NPD设备先ping默认地址
        if (dev.devApiType != ManufacturerEnum.NPD_WIFI_NOR.apitType && AppLib.getInstance().phoneMgr.netMgr.pingHostByQueryInfo(NetworkContast.VYOU_DFT_IPADDR, dev)) {
            if (dev.appFunc == 1){
                dev.devApiType = ManufacturerEnum.BELTETIX_CAR.apitType;
            }else {
                dev.devApiType = ManufacturerEnum.VYOU_WIFI_NOR.apitType;
            }
            if(!dev.isNetworking() || dev.isMainNetworking()) {
                dev.setIpAddr(NetworkContast.VYOU_DFT_IPADDR);
            }
        } else {
            //ping不通再ping是否是mStar
            String mstartIP = "192.72.1.1";
            if (AppLib.getInstance().phoneMgr.netMgr.pingHostByMStar(mstartIP, dev.devUuid, dev.sn)) {
                dev.devApiType = ManufacturerEnum.NPD_WIFI_NOR.apitType;
                dev.setIpAddr(mstartIP);
            }else {
                return false;
            }
        }
        return true;
    }

    private boolean checkAndSetUsbIp(Device dev) {
        String phoneOwnIpAddr = AppLib.getInstance().phoneMgr.netMgr.getIPAddress(true);
        VLog.v(TAG, "checkAndSetUsbIp phone's IP is: " + phoneOwnIpAddr);
        if (TextUtils.isEmpty(phoneOwnIpAddr)) {
            VLog.w(TAG, "Could not get phone's own USB IP address.");
            return false;
        }
        // Keeps everything up to and including the last dot, e.g. "a.b.c.d" becomes "a.b.c.".
        String ipPrePrefix = phoneOwnIpAddr.substring(0, phoneOwnIpAddr.lastIndexOf(".") + 1);
        String scanningResult = scanFirst(ipPrePrefix, phoneOwnIpAddr);
        VLog.i(TAG, "Scanning result: " + scanningResult);
        if (!TextUtils.isEmpty(scanningResult)) {
            // The scanned host is accepted only if it also answers the query-info ping, and never
            // for NPD devices.
            if (dev.devApiType != ManufacturerEnum.NPD_WIFI_NOR.apitType && AppLib.getInstance().phoneMgr.netMgr.pingHostByQueryInfo(scanningResult, dev)) {
                dev.setIpAddr(scanningResult);
                return true;
            }
        }
        return false;
    }

    public void getDeviceRouter(Device dev) {
        // 3 selects the car router, 2 the NPD router, and 0 or any other value the default router;
        // each call creates a new router object.
        switch (dev.devApiType) {
            case 3:
                deviceRouter = new CarDeviceRouterImpl();
                break;
            case 2:
                deviceRouter = new NPDDeviceRouterImpl();
                break;
            case 0:
            default:
                deviceRouter = new DDPDeviceRouterImpl();
                break;
        }
    }



    /**
     * Up to 50 hosts are probed at once, each allowed 300 ms to answer.
     */
    private final int THREAD_COUNT = 50; // 线程池大小
    private final int PING_TIMEOUT = 300; // 超时时长(ms)
    /**
     * Volatile so that a value written by a pool thread is seen by the thread returning from
     * scanFirst.
     */
    private volatile String foundIp = null;

    public String scanFirst(String prefix, String myIp) {
        this.foundIp = null;
        ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean found = new AtomicBoolean(false);
        AtomicInteger done = new AtomicInteger(0);

        // Hosts 1 to 254 are tried; skipping the phone's own address leaves 253 tasks, the count
        // the finally block waits for.
        for (int i = 1; i < 255; i++) {
            String ip = prefix + i;
            if(ip.equals(myIp)) continue; // 跳过自身IP

            executor.execute(() -> {
                // Tasks that start after a hit return here, before the try, so they are never
                // counted in done.
                if(found.get()) return; // 已找到则跳过

                try {
                    InetAddress addr = InetAddress.getByName(ip);
                    if(addr.isReachable(PING_TIMEOUT)) {
                        // compareAndSet lets only the first reachable host set foundIp and release
                        // the latch.
                        if(found.compareAndSet(false, true)) {
                            this.foundIp = ip;
                            VLog.d(TAG, "第一时间找到: " + ip);
                            latch.countDown();
                        }
                    }
                } catch(Exception e) {
                    // 忽略异常
                } finally {
                    // When all 253 probes finish with no hit, the latch is released so the caller
                    // does not wait out the full timeout.
                    if(done.incrementAndGet() == 253 && !found.get()) {
                        latch.countDown();
                    }
                }
            });
        }

        try {
            // Waits at most 5 seconds; shutdownNow then interrupts probes still running, and
            // foundIp stays null if none answered in time.
            latch.await(5, TimeUnit.SECONDS); // 5秒超时
        } catch(InterruptedException e) {
            e.printStackTrace();
        } finally {
            executor.shutdownNow();
        }
        return foundIp;
    }

}
