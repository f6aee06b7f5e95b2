/*
 * Opens one AV channel on a camera's IOTC session in the background and reports progress to the
 * camera's listeners. run waits in 100 ms steps for a session ID, reports status 1, builds a start
 * config from the camera's credentials and the given auth type and security mode, and makes a
 * single avClientStartEx call. The result is stored on the AVChannel and reported as status 2 on
 * success, or 5, 6 or 8 on failure or stop. stopThread and run share stopLock, so a client that
 * opens while a stop is under way still gets stopped.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.utils.DebugUtils;
import com.tutk.utils.IOTCameraSpUtils;

import java.util.List;

public class StartDeviceThread extends Thread {
    private final String tag = "ThreadStartDev";
    private volatile boolean running = true;
    /**
     * Guards the running flag together with the channel's AV index, so a stop cannot interleave
     * with the end of a start.
     */
    private final Object stopLock = new Object();
    private final AVChannel avChannel;
    private final Camera camera;
    private final Camera.AuthType authType;
    private final Camera.SecurityMode securityMode;

    public StartDeviceThread(AVChannel channel, Camera camera, Camera.AuthType authType, Camera.SecurityMode securityMode) {
        this.avChannel = channel;
        this.camera = camera;
        this.authType = authType;
        this.securityMode = securityMode;
    }

    public void stopThread() {
        TutkLog.info("ThreadStartDev", "stopThread", "class id:" + getId());
        synchronized (stopLock) {
        this.running = false;
        // If a start has already stored a non-negative index, that client is stopped; otherwise
        // avClientExit is called for the session and channel, but only while the session ID is
        // valid.
        if (this.avChannel.getAVIndex() >= 0) {
            AVAPIs.avClientStop(this.avChannel.getAVIndex());
            TutkLog.warning("ThreadStartDev", "stopThread", "[AVAPIs.avClientStop] uid = " + camera.getDevUID() + " avIndex = " + this.avChannel.getAVIndex());
        } else {
            if (this.camera.getSID() >= 0) {
                AVAPIs.avClientExit(this.camera.getSID(), this.avChannel.getChannel());
                TutkLog.warning("ThreadStartDev", "stopThread", "[AVAPIs.avClientExit] uid = " + camera.getDevUID() + " sid = " + camera.getSID() + " avChannel = " + this.avChannel.getChannel());
            }
        }
        }
    }

    @Override
    public void run() {
        TutkLog.info("ThreadStartDev", "run", "------------ " + "start thread" + " ------------" + ", class id:" + getId());
        // The loop repeats only while the session ID is missing; once it is valid, every branch
        // below ends in break, so at most one start is tried.
        while (this.running) {
            if (this.camera.getSID() < 0) {
                try {
                    Object sidCheckObject = this.camera.getSidLock();
                    synchronized (sidCheckObject) {
                        this.camera.getSidLock().wait(100L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }
            notifyChannelInfo(1, -1);
            int[] resend = new int[1];
            int[] servType = new int[]{-1};
            TutkLog.info("ThreadStartDev", "run", "uid = " + this.camera.getDevUID() + " account = " + this.camera.getAuthAccount() + " password = ****** authType = " + this.authType + ", class id:" + getId());
            St_AVClientStartInConfig start_in = new St_AVClientStartInConfig();
            St_AVClientStartOutConfig start_out = new St_AVClientStartOutConfig();
            start_in.iotc_session_id = camera.getSID();
            start_in.iotc_channel_id = avChannel.getChannel();
            start_in.timeout_sec = 30;
            start_in.account_or_identity = camera.getAuthAccount();
            start_in.password_or_token = camera.getAuthPassword();
            start_in.resend = 1;
            start_in.security_mode = this.securityMode.getValue();
            start_in.auth_type = this.authType.getValue();
            // A stop that arrived during the SID wait or setup is reported as status 8 with the
            // session ID, before any start call is made.
            if (!running) {
                notifyChannelInfo(8, this.camera.getSID());
                break;
            }
            final int ret = AVAPIs.avClientStartEx(start_in, start_out);

            if (ret >= 0) {
                // On success, the security mode from the start output is saved under a key made
                // from the UID and channel; after a failure, the same key is reset to AUTO.
                IOTCameraSpUtils.put("sp_security_mode" + camera.getDevUID() + avChannel.getChannel(), start_out.security_mode);
            }
            long serverType = start_out.server_type;
            final boolean stoppedDuringStart;
            // This pairs with stopThread: a stop before this block shows up here as
            // stoppedDuringStart, and one after it finds the new index and stops the client
            // itself. A negative ret is stored as the index too, which stopThread treats as having
            // no client open.
            synchronized (stopLock) {
                this.avChannel.setAVIndex(ret);
                stoppedDuringStart = !this.running;
            }
            this.avChannel.setPassword(camera.getAuthPassword());
            this.avChannel.setServiceType(serverType);

            TutkLog.warning("ThreadStartDev", "run", "[AVAPIs.avClientStartEx] uid = " + camera.getDevUID() + " result = " + ret + " avChannel = " + this.avChannel.getChannel() + " sid = " + camera.getSID() + " servType = " + servType[0] + " resend = " + resend[0] + ", class id:" + getId());
            // The session was lost or a stop arrived while the channel was opening, so the new
            // client is stopped and reported as status 8.
            if ((camera.getSID() < 0 || stoppedDuringStart) && ret >= 0) {
                AVAPIs.avClientStop(ret);
                notifyChannelInfo(8, camera.getSID());
                break;
            }
            if (ret >= 0) {
                // The receive buffer limit is set before status 2 goes out, so listeners get an
                // index that is already configured.
                AVAPIs.avClientSetRecvBufMaxSize(ret, 10240);
                if (DebugUtils.connectTestEnabled)
                    TutkLog.info("ThreadStartDev", "TK_connect", "连线测试, 开通道成功, uid = " + camera.getDevUID() + ", ret = " + ret + ", channel = " + avChannel.getChannel() + ", spent = " + (System.currentTimeMillis() - this.camera.getConnectStartTime()));
                notifyChannelInfo(2, ret);
                break;
            }
            if (DebugUtils.connectTestEnabled) {
                TutkLog.error("ThreadStartDev", "TK_connect", "连线测试, 开通道失败, uid = " + camera.getDevUID() + ", ret = " + ret + ", channel = " + avChannel.getChannel() + ", spent = " + (System.currentTimeMillis() - this.camera.getConnectStartTime()));
            }
            IOTCameraSpUtils.put("sp_security_mode" + camera.getDevUID() + avChannel.getChannel(), Camera.SecurityMode.AUTO.getValue());
            if (ret == -20016 || ret == -20011) {
                notifyChannelInfo(6, ret);
            } else if (ret == -20009 || ret == -20040) {
                notifyChannelInfo(5, ret);
            } else {
                notifyChannelInfo(8, ret);
            }
            break;
        }
        TutkLog.info("ThreadStartDev", "run", "------------ " + "thread exit" + " ------------" + ", class id:" + getId());
    }

    /**
     * Gives each listener the camera, this channel's number, the status and a value that is the AV
     * index, an error code, the session ID, or -1 for status 1, depending on the caller.
     */
    private void notifyChannelInfo(int status, int ret) {
        List<InterfaceCtrl.IOTCListener> listenerSet = camera.getIOTCListeners();
        for (InterfaceCtrl.IOTCListener iotcListener : listenerSet)
            iotcListener.receiveChannelInfo(this.camera, this.avChannel.getChannel(), status, ret);
    }
}
