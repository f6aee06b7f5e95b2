/*
 * Receives audio frames for one AV channel on its own thread and passes each one to the camera's
 * media listeners. When queueFrames is set, each frame also goes into the channel's audio frame
 * queue. run first waits until the camera has a session ID and the channel an AV index, clears the
 * audio buffer and, if asked, sends a start-audio command; it then reads until stopThread clears
 * running. Afterwards it closes the debug dump, empties the queue and, if sendStopCommand is still
 * true, sends a stop-audio command. For non-Nebula devices that send is guarded by a timer that
 * calls avSendIOCtrlExit if it has not returned after timeoutMs.
 */
package com.tutk.IOTC;

import android.os.SystemClock;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.IOTC.command.CommandStartAudio;
import com.tutk.IOTC.command.CommandStopAudio;
import com.tutk.utils.DebugUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecvAudioThread extends Thread {
    
    /**
     * Volatile so the false written by stopThread from another thread ends whichever of the two
     * loops in run is active.
     */
    private volatile boolean running = true;

    private final AVChannel channel;
    
    private final Camera camera;

    /**
     * When true each received frame is also added to channel.audioFrameQueue; when false it
     * reaches listeners only.
     */
    private final boolean queueFrames;

    private boolean sendStartCommand;

    /**
     * Defaults to true; stopThread overwrites it, and run reads it only after the receive loop has
     * ended, so the value passed to stopThread decides whether the stop command is sent.
     */
    private boolean sendStopCommand = true;

    /**
     * Milliseconds the exit timer waits before aborting a stop-command send that has not returned.
     */
    private final int timeoutMs = 3000;

    /**
     * Set by startExitTimer and cleared by cancelExitTimer; both are called only from run.
     */
    private Timer exitTimer = null;

    public RecvAudioThread(AVChannel channel, 
                           Camera camera, 
                           boolean queueFrames, 
                           boolean sendStartCommand) {
        this.channel = channel;
        this.camera = camera;
        this.queueFrames = queueFrames;
        this.sendStartCommand = sendStartCommand;
    }

    /**
     * 停止接收音频数据线程
     * 
     * @param sendStopCommand 是否要发送停止接收音频命令
     */
    public void stopThread(boolean sendStopCommand) {
        TutkLog.info(TAG, "stopThread", "");
        // Only raises the flag and does not wait; cleanup and the optional stop command run on
        // this thread after the current avRecvAudioData call returns.
        running = false;
        this.sendStopCommand = sendStopCommand;
    }

    private static final String TAG = "ThreadRecvAudio";

    @Override
    public void run() {
        TutkLog.info(TAG, "run", "------------ start thread ------------");

        // Polls in 100 ms waits on the camera's sync object until both IDs are non-negative; if
        // stopped first, the loop ends with them still negative and the index checks below skip
        // the setup and stop steps.
        while (running) {
            if (camera.getSID() < 0 || channel.getAVIndex() < 0) {
                try {
                    synchronized (camera.getSyncObject()) {
                        camera.getSyncObject().wait(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        // reset param
        channel.audioBPS = 0;

        // Clears audio already buffered for this AV index before reading; the result is only
        // logged.
        if (channel.getAVIndex() >= 0) {
            int result = AVAPIs.avClientCleanAudioBuf(channel.getAVIndex());
            TutkLog.warning(TAG,
                            "run",
                            "[AVAPIs.avClientCleanAudioBuf] avIndex = " + channel.getAVIndex()
                                    + " result = " + result);
        }

        // 发送开始接收音频命令
        if (sendStartCommand && channel.getAVIndex() >= 0) {
            CommandStartAudio commandStartAudio = new CommandStartAudio();
            // Nebula devices take the start command as JSON text; others get a binary IOCtrl
            // request built for this channel number.
            if (camera.isNebulaDevice()) {
                String commandRequest = commandStartAudio.nebulaRequest();
                camera.TK_sendJsonCtrlToChannel(channel.getChannel(),
                                                commandRequest,
                                                2);
            } else {
                byte[] request = commandStartAudio.request(channel.getChannel());
                camera.TK_sendIOCtrlToChannel(channel.getChannel(),
                                              commandStartAudio.getRequestType(),
                                              request);
            }
        }

        // Buffers reused by every read: audioBuffer holds up to 1280 bytes of audio, frameInfo 64
        // bytes of frame header, timestamp[0] the frame time.
        byte[] audioBuffer = new byte[1280];
        byte[] frameInfo = new byte[64];
        int[] timestamp = new int[1];
        // Optional raw audio dump; every write and the final close check it for null first.
        FileOutputStream fos = DebugUtils.createDumpStream(camera.getDevUID() + "_"
                + channel.getChannel() + "_audio.avRecvAudioData");
        while (running) {
            int readSize = AVAPIs.avRecvAudioData(channel.getAVIndex(),
                                                  audioBuffer,
                                                  audioBuffer.length,
                                                  frameInfo,
                                                  frameInfo.length,
                                                  timestamp);

            // AV_ER_DATA_NOREADY is retried after 4 ms; any other non-positive result is logged
            // and retried after 33 ms.
            if (readSize == AVAPIs.AV_ER_DATA_NOREADY) {
                SystemClock.sleep(4);
            } else if (readSize <= 0) {
                TutkLog.error(TAG, "run", "[avRecvAudioData] readSize = " + readSize);
                SystemClock.sleep(33);
            } else {
                // Accumulates received bytes; the video thread reads and zeroes audioBPS once per
                // second when reporting bitrate.
                channel.audioBPS += readSize;
                // Copies exactly readSize bytes into a new array because audioBuffer is
                // overwritten by the next read while listeners or the queue may still hold the
                // frame.
                byte[] data = new byte[readSize];
                System.arraycopy(audioBuffer, 0, data, 0, readSize);
                if (fos != null) {
                    try {
                        fos.write(data, 0, readSize);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                AVFrame avFrame = new AVFrame(timestamp[0], (byte) 0, frameInfo, data, readSize);
                TutkLog.verbose(TAG,
                                "run",
                                "[avRecvAudioData] channel = " + channel.getChannel()
                                        + " readSize = " + readSize + " timestamp = "
                                        + avFrame.getTimeStamp() + " frameNumber = "
                                        + avFrame.getFrmNo());
                // Listeners run on this thread, so a slow listener delays the next read.
                List<InterfaceCtrl.MediaDataListener> monitors = camera.getMediaDataListeners();
                for (InterfaceCtrl.MediaDataListener l : monitors) {
                    l.onRecvAudioFrame(camera, channel.getChannel(), avFrame);
                }

                if (queueFrames) {
                    channel.audioFrameQueue.addFrame(avFrame);
                }
            }
        }

        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 清空接收到的音频数据缓冲区
        channel.audioFrameQueue.clearFrames();

        // 发送停止接收音频命令
        if (sendStopCommand && channel.getAVIndex() >= 0) {
            CommandStopAudio commandStopAudio = new CommandStopAudio();
            if (!camera.isNebulaDevice()) {
                byte[] request = commandStopAudio.request(channel.getChannel());
                // The timer is armed before the blocking send and disarmed right after it returns;
                // if the send is still blocked after timeoutMs, the timer calls avSendIOCtrlExit
                // for this index.
                startExitTimer(channel.getAVIndex());
                int result = AVAPIs.avSendIOCtrl(channel.getAVIndex(),
                                                 commandStopAudio.getRequestType(),
                                                 request,
                                                 request.length);
                cancelExitTimer();
                // Resends while the result is -20029 or -20021, waiting 200 ms or 100 ms first;
                // each code has its own budget, decremented only when a resend returns that code.
                // For example, after a first -20029, three more -20029 resends take tryCount from
                // 3 to 0 and end the loop.
                int tryCount = 3;
                int tryCount2 = 10;
                while (result == -20029
                        || result == -20021) {
                    try {
                        synchronized (camera.getSyncObject()) {
                            if (result == -20029) {
                                camera.getSyncObject().wait(200);
                            } else {
                                camera.getSyncObject().wait(100);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    result = AVAPIs.avSendIOCtrl(channel.getAVIndex(),
                                                 commandStopAudio.getRequestType(),
                                                 request,
                                                 request.length);

                    if ((result == -20029 && --tryCount <= 0)
                            || (result == -20021 && --tryCount2 <= 0)) {
                        break;
                    }
                }
                // The outcome is only logged; run finishes the same way whether the stop succeeded
                // or not.
                if (result >= 0) {
                    TutkLog.warning(TAG,
                                    "run",
                                    "[AVAPIs.avSendIOCtrl](" + channel.getAVIndex() + ", 0x"
                                            + Integer.toHexString(commandStopAudio.getRequestType())
                                            + ", " + TutkLog.toHexDump(request, request.length)
                                            + ")  return " + result);
                } else {
                    TutkLog.error(TAG,
                                  "run",
                                  "[AVAPIs.avSendIOCtrl](" + channel.getAVIndex() + ", 0x"
                                          + Integer.toHexString(commandStopAudio.getRequestType())
                                          + ", " + TutkLog.toHexDump(request, request.length)
                                          + ")  return " + result);
                }
            } else {
                // Nebula devices get the stop command as a JSON request; the response and result
                // are only logged, and no exit timer is used.
                String commandRequest = commandStopAudio.nebulaRequest();
                String[] response = new String[1];
                TutkLog.warning(TAG,
                                "run",
                                "[NebulaAPIs.Nebula_Client_Send_Command] request = "
                                        + commandRequest);
                int result = AVAPIs.avSendJSONCtrlRequest(channel.getAVIndex(),
                                                          commandRequest,
                                                          response,
                                                          1);
                TutkLog.warning(TAG, "run", "[NebulaAPIs.Nebula_Client_Send_Command] request = "
                        + commandRequest + " response = " + response[0] + " result = " + result);
            }
        }

        TutkLog.info(TAG, "run", "------------ thread exit ------------");
    }

    /**
     * Schedules a one-shot task on a new Timer that calls avSendIOCtrlExit(avIndex) after
     * timeoutMs; unless cancelExitTimer runs first, the task fires regardless of whether the
     * guarded call has finished.
     */
    private void startExitTimer(final int avIndex) {
        exitTimer = new Timer();
        exitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TutkLog.warning(TAG,
                                "startTimer",
                                "start [AVAPIs.avSendIOCtrlExit], avIndex = " + avIndex);
                int ret = AVAPIs.avSendIOCtrlExit(avIndex);
                TutkLog.warning(TAG, "startTimer",
                                "end [AVAPIs.avSendIOCtrlExit], avIndex = " + avIndex + ", ret = "
                                        + ret);
            }
        }, timeoutMs);
    }

    /**
     * Cancelling discards the task if it has not yet run; the null check makes a repeated call
     * harmless.
     */
    private void cancelExitTimer() {
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
    }
}
