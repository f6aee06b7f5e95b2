/*
 * Runs a background loop that takes JSON control requests from one AV channel's queue and sends
 * each over that channel with AVAPIs.avSendJSONCtrlRequest. It then reports the request, response
 * and return code to every IOTC listener of the camera. The loop waits while the camera has no
 * session ID or the channel has no AV index, and sleeps 100 ms when the queue yields nothing.
 * stopThread clears the flag the loop checks on each pass, so the thread ends after its current
 * step.
 */
package com.tutk.IOTC;

import android.os.SystemClock;

import com.tutk.IOTC.camera.InterfaceCtrl;


public class JsonCtrlThread extends Thread {

    private final AVChannel avChannel;
    private final Camera camera;
    /**
     * Volatile so that the write from stopThread on another thread is seen by the run loop.
     */
    private volatile boolean running = true;

    public JsonCtrlThread(AVChannel channel, Camera camera) {
        this.avChannel = channel;
        this.camera = camera;
    }

    public void stopThread() {
        TutkLog.info("ThreadJsonCtrl", "stopThread", "");

        running = false;
    }

    @Override
    public void run() {
        TutkLog.info("ThreadJsonCtrl", "run", "------------ start thread ------------");

        while (running) {
            // A negative SID or AV index means there is no usable connection yet. The wait is
            // capped at 100 ms, and a notify on the session lock wakes it sooner.
            if (camera.getSID() < 0 || avChannel.getAVIndex() < 0) {
                try {
                    synchronized (camera.getSessionLock()) {
                        camera.getSessionLock().wait(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                continue;
            }

            // get request from queue
            IoCtrlQueue.IoCtrlRequest ioRequest = avChannel.getJsonCtrlQueue().dequeue();

            // running is checked again so that a request dequeued after stopThread is dropped
            // rather than sent.
            if (running && ioRequest != null) {
                int ret = AVAPIs.avSendJSONCtrlRequest(avChannel.getAVIndex(), ioRequest.text, ioRequest.arguments, ioRequest.channel);

                // The arguments array is passed into the native call, and element 0 is read back
                // afterwards as the response text.
                String response = ioRequest.arguments[0];

                notifyListeners(ioRequest.text, response, ret);

                if (ret >= 0) {
                    TutkLog.warning("ThreadJsonCtrl", "run",
                            "[AVAPIs.avSendJSONCtrlRequest] request = " + ioRequest.text
                                    + ", response = " + response + "  return = " + ret);
                } else {
                    TutkLog.error("ThreadJsonCtrl", "run",
                            "[AVAPIs.avSendJSONCtrlRequest] request = " + ioRequest.text
                                    + ", response = " + response + "  return = " + ret);
                }
            } else {
                SystemClock.sleep(100);
            }
        }

        TutkLog.info("ThreadJsonCtrl", "run", "------------ thread exit ------------");
    }

    private void notifyListeners(String request, String response, int ret) {
        for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
            listener.sendJsonCtrlData(camera, avChannel.getAVIndex(), request, response, ret);
        }
    }
}
