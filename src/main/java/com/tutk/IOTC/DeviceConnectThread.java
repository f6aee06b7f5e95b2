/*
 * Runs on its own thread to open an IOTC session to the camera's device and publishes the outcome
 * to the camera's IOTC listeners. run() first reserves a session ID. It then connects with
 * IOTC_Connect_ByUIDEx when an auth key is present, or with IOTC_Connect_ByUID_Parallel otherwise.
 * It stores the result on the camera and wakes a waiter on the camera's connect lock. A failure is
 * mapped to a state type and ends the thread. stopConnect() may be called from another thread and
 * cancels a reserved but unfinished connect through the shared getSID field.
 */
package com.tutk.IOTC;

import android.text.TextUtils;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.utils.DebugUtils;


public class DeviceConnectThread extends Thread {

    private volatile boolean running = true;
    private final String region;
    private final String authKey;
    private final Camera camera;
    /**
     * Session ID reserved by run() and not yet handed to the camera, or -1 when there is none;
     * run() writes it and stopConnect() reads it on another thread, hence volatile.
     */
    private volatile int getSID = -1;

    public DeviceConnectThread(Camera camera, String region) {
        this.camera = camera;
        this.authKey = camera.getAuthKey();
        this.region = region;
    }

    /**
     * Clears running so the loop starts no further attempt, then cancels an in-flight connect; the
     * field is copied to a local first so the check and the stop call use the same value even if
     * run() resets it at the same moment.
     */
    public void stopConnect() {
        TutkLog.info("ThreadConnectDev", "stopThread", "class id:" + getId());
        running = false;
        final int pendingSID = getSID;
        if (pendingSID >= 0) {
            IOTCAPIs.IOTC_Connect_Stop_BySID(pendingSID);
            TutkLog.warning("ThreadConnectDev", "stopThread", "[IOTC_Connect_Stop_BySID] uid = " + camera.getDevUID() + " get_SID = " + pendingSID + ", class id:" + getId());
            getSID = -1;
        }
    }

    @Override
    public void run() {
        TutkLog.info("ThreadConnectDev", "run", "------------ start thread ------------, class id:" + getId());

        // Loops only while the camera has no valid session: a successful connect stores a
        // non-negative SID on the camera and continues, which fails this check next time; every
        // failure breaks out, so a failed attempt is not retried.
        while (running && camera.getSID() < 0) {
            final int sid = camera.getSID();
            notifyState(1, sid);

            getSID = IOTCAPIs.IOTC_Get_SessionID();
            // The auth key is printed only when it is empty; any non-empty key is logged as ***.
            TutkLog.warning("ThreadConnectDev", "run", "[IOTCAPIs.IOTC_Get_SessionID] uid = " + camera.getDevUID() + " result = " + getSID
                    + " authKey = " + (TextUtils.isEmpty(authKey) ? authKey : "***") + " region = " + region + ", class id:" + getId());

            // Stays -1 when no session ID could be reserved, so that case falls through to the
            // error mapping below; since -1 matches none of the listed codes, it is reported with
            // type 8.
            int connect_SID = -1;
            if (getSID >= 0) {
                if (!TextUtils.isEmpty(authKey)) {
                    St_IOTCConnectInput stConnInput = new St_IOTCConnectInput();
                    stConnInput.authenticationType = 0;
                    stConnInput.authKey = authKey;
                    stConnInput.timeout = 10;
                    // An empty region widens the lookup to "all".
                    if (TextUtils.isEmpty(region)) {
                        stConnInput.deviceRegion = "all";
                    } else {
                        stConnInput.deviceRegion = region;
                    }
                    connect_SID = IOTCAPIs.IOTC_Connect_ByUIDEx(camera.getConnectUID(), getSID, stConnInput);
                    TutkLog.warning("ThreadConnectDev", "run", "[IOTCAPIs.IOTC_Connect_ByUIDEx] uid = "
                            + camera.getDevUID() + " result = " + connect_SID + ", class id:" + getId());

                } else {
                    connect_SID = IOTCAPIs.IOTC_Connect_ByUID_Parallel(camera.getConnectUID(), getSID);
                    TutkLog.warning("ThreadConnectDev", "run", "[IOTCAPIs.IOTC_Connect_ByUID_Parallel] uid = "
                            + camera.getDevUID() + " result = " + connect_SID + ", class id:" + getId());
                }

                // The result is stored on the camera even when negative; a negative value keeps
                // the loop condition true, but the failure path below breaks out anyway.
                camera.setSID(connect_SID);
                // 清零，stopConnect 不再对其调用 IOTC_Connect_Stop_BySID
                getSID = -1;
            }

            if (connect_SID >= 0) {
                St_SInfoEx stSInfoEx = new St_SInfoEx();
                int nRet = IOTCAPIs.IOTC_Session_Check_Ex(connect_SID, stSInfoEx);
                TutkLog.warning("ThreadConnectDev", "run", "[IOTCAPIs.IOTC_Session_Check_Ex] uid = "
                        + camera.getDevUID() + " result = " + nRet + " St_SInfoEx.isUseAuthkey = "
                        + stSInfoEx.isUseAuthkey + ", class id:" + getId());
                // Records whether the established session actually used the auth key, as reported
                // by the session check.
                camera.setUseAuthKey(stSInfoEx.isUseAuthkey != 0);
                notifyState(2, connect_SID);
                // notify() wakes one thread blocked in wait() on the camera's connect lock, and
                // calling it requires holding that same monitor.
                synchronized (camera.getConnectLock()) {
                    camera.getConnectLock().notify();
                }
                continue;
            }

            if (DebugUtils.enabled) {
                TutkLog.error("ThreadConnectDev", "TK_connect", "连线测试, 连线失败, uid = "
                        + camera.getDevUID() + ", ret = " + connect_SID + ", spent = " + (System.currentTimeMillis() - camera.getConnectStartTime()));
            }

            // 将连接错误码映射为会话状态通知
            if (connect_SID == -27) {
                notifyState(14, connect_SID);
            } else if (connect_SID == -10) {
                notifyState(9, connect_SID);
            } else if (connect_SID == -13
                    || connect_SID == -23) {
                notifyState(6, connect_SID);
            } else if (connect_SID == -15) {
                notifyState(4, connect_SID);
            } else if (connect_SID == -40) {
                notifyState(7, connect_SID);
            } else if (connect_SID == -64
                    || connect_SID == -67) {
                notifyState(10, connect_SID);
            } else if (connect_SID == -48) {
                notifyState(11, connect_SID);
            } else if (connect_SID == -42
                    || connect_SID == -19) {
                notifyState(12, connect_SID);
            } else if (connect_SID == -46
                    || connect_SID == -68) {
                notifyState(13, connect_SID);
            } else {
                notifyState(8, connect_SID);
            }
            break;
        }
        TutkLog.info("ThreadConnectDev", "run", "------------ thread exit ------------, class id:" + getId());
    }

    /**
     * Delivers the state type and code to every listener the camera returns, running on this
     * connect thread.
     */
    private void notifyState(int type, int errorCode) {
        for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
            listener.receiveSessionInfo(camera, type, errorCode);
        }
    }
}
