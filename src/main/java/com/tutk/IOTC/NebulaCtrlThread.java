/*
 * Dispatches Nebula JSON commands for a camera. Callers enqueue requests on the queue returned by
 * getCommandQueue. The run loop dequeues each request, wraps it in a NebulaSendCommandTask and
 * hands it to TaskExecutor, so commands can run concurrently. A static task list lets stopThread
 * abort pending sends, and each task removes itself once its send returns. Each task reports the
 * request, response and result to the camera's IOTC listeners, and getCameraCapability replies
 * also update the matching AV channel's audio output settings.
 */
package com.tutk.IOTC;

import android.text.TextUtils;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.IOTC.command.CommandGetAudioOutFormat;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NebulaCtrlThread extends Thread {

    /**
     * Static, so it is shared by every instance. stopThread on any instance aborts and clears all
     * tracked tasks. All access synchronizes on the list.
     */
    private static final ArrayList tasks = new ArrayList();
    private final Camera camera;
    private final IoCtrlQueue commandQueue;
    /**
     * Used for the loop's 100 ms idle waits; stopThread notifies it so the loop exits without
     * waiting out the timeout.
     */
    private final Object lock = new Object();
    private volatile boolean running = true;

    public NebulaCtrlThread(Camera camera) {
        this.camera = camera;

        commandQueue = new IoCtrlQueue();
    }

    public IoCtrlQueue getCommandQueue() {
        return commandQueue;
    }

    public void stopThread() {
        TutkLog.info("ThreadNebulaCtrl", "stopThread", "");

        running = false;

        // Each tracked task's stopThread aborts an in-flight send and marks a task that has not
        // started to return immediately.
        com.tutk.utils.TaskExecutor.stopAll();
        synchronized (tasks) {
            for (int i = 0, size = tasks.size(); i < size; i++) {
                ((NebulaSendCommandTask) tasks.get(i)).stopThread();
            }
            tasks.clear();
        }

        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void run() {
        super.run();

        TutkLog.info("ThreadNebulaCtrl", "run", "------------ start thread ------------");

        while (running) {
            IoCtrlQueue.IoCtrlRequest request = commandQueue.dequeue();

            // The task is listed before it is executed so that a concurrent stopThread can still
            // reach and abort it.
            if (request != null) {
                NebulaSendCommandTask task = new NebulaSendCommandTask(camera, request);
                synchronized (tasks) {
                    tasks.add(task);
                }

                if (running) {
                    com.tutk.utils.TaskExecutor.execute(task);
                }
                // Loops straight back to drain the queue without idling.
                continue;
            }

            synchronized (lock) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        TutkLog.info("ThreadNebulaCtrl", "run", "------------ thread exit ------------");
    }

    public static class NebulaSendCommandTask implements Runnable {
        private final IoCtrlQueue.IoCtrlRequest request;
        private final Camera camera;
        private final NebulaAbort abortHandle = new NebulaAbort();
        /**
         * Set by stopThread and checked once, at the start of run.
         */
        private boolean aborted = false;

        public NebulaSendCommandTask(Camera camera, IoCtrlQueue.IoCtrlRequest request) {
            this.camera = camera;
            this.request = request;
        }

        public void stopThread() {
            abortHandle.abort();

            TutkLog.error("SendCommand", "abort", "stopSend with abort request = " + request.text);
            aborted = true;
        }

        @Override
        public void run() {
            if (aborted) {
                return;
            }

            TutkLog.warning("SendCommand", "run", "[NebulaAPIs.Nebula_Client_Send_Command] start request = " + request.text);
            // The response is read back from arguments[0] after this call returns.
            int result = NebulaAPIs.Nebula_Client_Send_Command(camera.getNebulaClient(), request.text, request.arguments, request.channel, abortHandle);

            // Removed after the send returns, so the list holds only tasks that have not finished.
            synchronized (tasks) {
                tasks.remove(this);
            }

            String response = request.arguments[0];

            TutkLog.warning("SendCommand", "run", "[NebulaAPIs.Nebula_Client_Send_Command] request = " + request.text +
                    " response = " + response +
                    " result = " + result);

            // A null or empty response skips parsing. Otherwise the request's "func" field picks
            // the handling, and request text that is not valid JSON yields "", which falls to the
            // default case.
            if (!TextUtils.isEmpty(response)) {
                String funcName;
                try {
                    JSONObject jsonRequest = new JSONObject(request.text);
                    funcName = jsonRequest.optString("func");
                } catch (JSONException e) {
                    e.printStackTrace();
                    funcName = "";
                }
                switch (funcName) {
                    case "getCameraCapability":
                        CommandGetAudioOutFormat audioOutFormat = new CommandGetAudioOutFormat();
                        // On a successful parse, only the first AV channel whose number matches is
                        // updated: its avServChannel is always set, and its codec and sample rate
                        // are set unless custom sound output is enabled.
                        if (audioOutFormat.nebulaResponse(response)) {
                            for (Object item : camera.getAVChannels()) {
                                AVChannel channel = (AVChannel) item;
                                if (channel.getChannel() == audioOutFormat.channel) {
                                    if (!channel.audioCustomSoundToDevice) {
                                        channel.audioSoundToDeviceCodecId = audioOutFormat.format;
                                        channel.audioAvFrameSampleRate = audioOutFormat.sample_rate;
                                    }
                                    channel.setAvServChannel(audioOutFormat.avservchannel);

                                    break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            notifyListeners(request.text, response, result);
        }

        private void notifyListeners(String request, String response, int ret) {
            for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
                // The AV index is always reported as 0 for Nebula commands.
                listener.sendJsonCtrlData(camera, 0, request, response, ret);
            }
        }
    }
}
