/*
 * Polls the health of a camera's IOTC session about once a second until stopped. While the camera
 * has no session ID, it waits on the camera's SID lock in 100 ms steps. Once an ID exists, it
 * calls IOTC_Session_Check, passes any change of session mode back to the camera, and reports
 * failures to the camera's listeners. stopThread clears the volatile running flag and wakes the
 * one-second pause so the loop can end promptly.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.camera.InterfaceCtrl;

import java.util.List;

public class SessionCheckThread extends Thread {
    private volatile boolean running = true;
    private final Camera camera;
    /**
     * Used only for the pause between checks, so stopThread can wake it without touching the
     * camera's SID lock.
     */
    private final Object lock = new Object();

    public SessionCheckThread(Camera camera) {
        this.camera = camera;
    }

    public void stopThread() {
        TutkLog.info("ThreadSessionCheck", "stopThread", "");
        this.running = false;
        synchronized (this.lock) {
            this.lock.notify();
        }
    }

    @Override
    public void run() {
        TutkLog.info("ThreadSessionCheck", "run", "------------ " + "start thread" + " ------------");
        St_SInfo st_SInfo = new St_SInfo();
        while (running) {
            if (camera.getSID() < 0) {
                try {
                    Object sidLock = camera.getSidLock();
                    synchronized (sidLock) {
                        camera.getSidLock().wait(100L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }
            final int ret = IOTCAPIs.IOTC_Session_Check(camera.getSID(), st_SInfo);
            if (ret >= 0) {
                if (camera.getSessionMode() != st_SInfo.Mode) {
                    camera.updateSessionMode(st_SInfo.Mode);
                }
            } else {
                TutkLog.error("ThreadSessionCheck", "run", "[IOTCAPIs.IOTC_Session_Check] uid = " + camera.getDevUID() + " result = " + ret + " sid = " + camera.getSID());
                // -13 and -23 are reported as status 6 and every other failure as status 8; a
                // failure does not end the loop, so listeners are told again on each pass while
                // the ID stays valid and the check keeps failing.
                if (ret == -13 || ret == -23) {
                    notifySessionInfo(6, ret);
                } else {
                    notifySessionInfo(8, ret);
                }
            }
            synchronized (this.lock) {
                try {
                    lock.wait(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        TutkLog.info("ThreadSessionCheck", "run", "------------ " + "thread exit" + " ------------");
    }

    private void notifySessionInfo(int status, int tutkStatusCode) {
        List<InterfaceCtrl.IOTCListener> listenerSet = camera.getIOTCListeners();
        for (InterfaceCtrl.IOTCListener iotcListener : listenerSet) {
            iotcListener.receiveSessionInfo(camera, status, tutkStatusCode);
        }
    }
}
