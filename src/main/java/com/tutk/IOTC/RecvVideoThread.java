/*
 * Receives video frames for one AV channel on its own thread, hands each to the camera's media
 * listeners and, in queued mode, paces them toward the decoder through the nested PeriodThread.
 * run waits until the session ID and AV index are valid, clears the local video buffer, optionally
 * sends a start-video command, and resets the channel's counters and queues. The receive loop
 * reports bitrate and counts once a second and reads frames until stopThread clears running. In
 * queued mode the first frame goes straight to videoDecodeFrameQueue; later frames go to
 * videoReceivedFrameQueue. PeriodThread moves them across at the averaged, clamped interval kept
 * in channel.videoTimestampDiff. Shutdown closes the dump, stops and joins PeriodThread, clears
 * both queues and optionally sends a stop-video command under a 3000 ms exit timer.
 */
package com.tutk.IOTC;

import android.os.SystemClock;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.IOTC.command.CommandStartVideo;
import com.tutk.IOTC.command.CommandStopVideo;
import com.tutk.utils.DebugUtils;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecvVideoThread extends Thread {
    private volatile boolean running = true;

    /**
     * When false, frames reach listeners only; when true, they also pass through the two queues
     * and PeriodThread.
     */
    private final boolean useFrameQueue;

    /**
     * Non-I-frames are dropped after the dump write, before listeners, counters and queues see
     * them.
     */
    private final boolean iFrameOnly;

    private final AVChannel channel;
    
    private final Camera camera;

    private final boolean sendStartCommand;

    /**
     * Defaults to true; set by stopThread and read by run only after the receive loop ends.
     */
    private boolean sendStopCommand = true;

    private final int timeoutMs = 3000;

    /**
     * Armed around the first stop-command send, with the delay timeoutMs; created and cancelled
     * only from run.
     */
    private Timer exitTimer = null;

    public RecvVideoThread(AVChannel channel, 
                           Camera camera, 
                           boolean useFrameQueue,
                           boolean iFrameOnly, 
                           boolean sendStartCommand) {
        this.channel = channel;
        this.camera = camera;
        this.useFrameQueue = useFrameQueue;
        this.iFrameOnly = iFrameOnly;
        this.sendStartCommand = sendStartCommand;
    }

    /**
     * 停止接收视频数据线程
     * 
     * @param sendStopCommand 是否要发送停止接收视频命令
     */
    public void stopThread(boolean sendStopCommand) {
        TutkLog.info(TAG, "stopThread", "");
        // Only raises the flag and does not wait; PeriodThread shutdown, queue clearing and the
        // stop command follow on this thread.
        running = false;
        this.sendStopCommand = sendStopCommand;
    }

    private static final String TAG = "ThreadRecvVideo";

    @Override
    public void run() {
        TutkLog.info(TAG, "run", "------------ start thread ------------");

        // Polls in 100 ms waits on the camera's sync object until both IDs are non-negative; if
        // stopped first, the index checks below skip the setup and stop steps.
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

        TutkLog.info(TAG,
                     "run",
                     "channel = " + channel.getChannel() + ", sid = " + camera.getSID()
                             + ", avIndex = " + channel.getAVIndex());

        // 准备好数据 清空IPCAM的broffer播放
        if (channel.getAVIndex() >= 0) {
            TutkLog.info(TAG,
                         "run",
                         "channel = " + channel.getChannel()
                                 + ", start [AVAPIs.avClientCleanLocalVideoBuf] avIndex = "
                                 + channel.getAVIndex());
            // Clears locally buffered video for this index, then waits 50 ms on the sync object
            // before the start command is sent.
            int ret = AVAPIs.avClientCleanLocalVideoBuf(channel.getAVIndex());
            TutkLog.info(TAG, "run", "channel = " + channel.getChannel()
                    + ", [AVAPIs.avClientCleanLocalVideoBuf] avIndex = " + channel.getAVIndex()
                    + " result = " + ret + "");

            try {
                synchronized (camera.getSyncObject()) {
                    camera.getSyncObject().wait(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sendStartCommand && channel.getAVIndex() >= 0) {
            CommandStartVideo commandStartVideo = new CommandStartVideo();
            // Nebula devices get the start command as JSON; others get a binary IOCtrl request
            // built for this channel number.
            if (camera.isNebulaDevice()) {
                String commandRequest = commandStartVideo.nebulaRequest();
                camera.TK_sendJsonCtrlToChannel(channel.getChannel(),
                                                commandRequest,
                                                2);
            } else {
                byte[] commandRequest = commandStartVideo.request(channel.getChannel());
                camera.TK_sendIOCtrlToChannel(channel.getChannel(),
                                              commandStartVideo.getRequestType(),
                                              commandRequest);
            }
        }

        // reset variables
        channel.videoBPS = 0;
        // Counters and both queues are reset here so rates and frames from an earlier thread on
        // this channel do not leak into this run.
        channel.videoFPS = 0;
        channel.videoAverageDuringTimeMs = 0L;
        channel.videoReceivedFrameQueue.clearFrames();
        channel.videoDecodeFrameQueue.clearFrames();

        // Buffers reused by every read: a 16384000-byte frame buffer, a 64-byte frame header and
        // one-element arrays that avRecvFrameData2 fills with sizes, index and timestamp.
        byte[] buffer = new byte[16384000];
        byte[] frameInfo = new byte[64];
        int[] actualFrameSize = new int[1];
        int[] expectedFrameSize = new int[1];
        int[] frameIndex = new int[1];
        int[] timestamp = new int[1];

        long lastReportTimeMs = System.currentTimeMillis();

        long timeMs = System.currentTimeMillis();
        FileOutputStream fos = null;
        PeriodThread pThread = null;
        // Sum of clamped intervals between queued frames; divided by recvFrameCount - 1 it gives
        // the average interval.
        int timeDiffAccumulate = 0;
        // Number of consecutive zero device-timestamp intervals; reaching 3 switches the channel
        // to local time.
        int identicalTimestampCount = 0;
        // Failed reads since the thread started; unlike the byte counters it is not reset each
        // second.
        int EMPTY_FRAME_COUNT = 0;
        byte onlineNumber = 0;
        int recvFrameCount = 0;
        // Receive time of the first delivered frame, -1 until then; the base for the average
        // arrival interval.
        long firstFrameRecvTimeMs = -1L;
        // Time of the previous queued frame in whichever clock the channel uses, -1 until the
        // first queued frame.
        long lastFrameTimestamp = -1L;
        while (running) {
            // After more than 1000 ms, listeners get audio plus video bytes converted to kilobits
            // (12800 bytes * 8 / 1024 = 100), videoFPS, the online count, recvFrameCount and
            // EMPTY_FRAME_COUNT. Then both byte counters and videoFPS are zeroed for the next
            // interval.
            if (System.currentTimeMillis() - lastReportTimeMs > 1000L) {
                lastReportTimeMs = System.currentTimeMillis();
                List<InterfaceCtrl.MediaDataListener> monitors = camera.getMediaDataListeners();
                for (InterfaceCtrl.MediaDataListener l : monitors) {
                    l.onRecvVideoInfo(camera,
                                      channel.getChannel(),
                                      (channel.audioBPS + channel.videoBPS) * 8L / 1024L,
                                      channel.videoFPS,
                                      onlineNumber,
                                      recvFrameCount,
                                      EMPTY_FRAME_COUNT);
                }

                // reset video speed
                channel.audioBPS = 0;
                channel.videoBPS = 0;
                channel.videoFPS = 0;
            }

            int readSize = AVAPIs.avRecvFrameData2(channel.getAVIndex(),
                                                   buffer,
                                                   buffer.length,
                                                   actualFrameSize,
                                                   expectedFrameSize,
                                                   frameInfo,
                                                   frameInfo.length,
                                                   frameIndex,
                                                   timestamp);

            // AV_ER_DATA_NOREADY is retried after 4 ms; any other non-positive result is counted
            // in EMPTY_FRAME_COUNT, logged and retried after 33 ms.
            if (readSize == AVAPIs.AV_ER_DATA_NOREADY) {
                SystemClock.sleep(4);
            } else if (readSize <= 0) {
                TutkLog.error(TAG, "run", "[avRecvFrameData2] readSize = " + readSize);
                EMPTY_FRAME_COUNT++;
                SystemClock.sleep(33);
            } else {
                // Copies exactly readSize bytes because buffer is overwritten by the next read
                // while listeners and queues may still hold the frame.
                byte[] data = new byte[readSize];
                System.arraycopy(buffer, 0, data, 0, readSize);

                AVFrame avFrame = new AVFrame(timestamp[0], (byte) 0, frameInfo, data, readSize);
                TutkLog.verbose(TAG,
                                "run",
                                "[avRecvFrameData2] channel = " + channel.getChannel()
                                        + " readSize = " + readSize + " timestamp = "
                                        + avFrame.getTimeStamp() + " frameNumber = "
                                        + avFrame.getFrmNo() + " isIFrame = "
                                        + avFrame.isIFrame());

                // The dump stream is opened at the first I-frame, so the file starts with an
                // I-frame; every later frame is written once it is open.
                if (avFrame.isIFrame()) {
                    if (fos == null) {
                        fos = DebugUtils.createDumpStream(camera.getDevUID() + "_"
                                + channel.getChannel() + "_video.avRecvFrameData2");
                    }
                }
                if (fos != null) {
                    try {
                        fos.write(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Frames skipped here are not counted in recvFrameCount or videoBPS and never
                // reach the queues.
                if (iFrameOnly && !avFrame.isIFrame())
                    continue;

                List<InterfaceCtrl.MediaDataListener> monitors = camera.getMediaDataListeners();
                for (InterfaceCtrl.MediaDataListener l : monitors) {
                    l.onRecvVideoFrame(camera, channel.getChannel(), avFrame);
                }

                // Incremented before the divisions below, so recvFrameCount is at least 1 there,
                // and at least 2 when the received-queue branch runs.
                recvFrameCount++;
                // 记录视频在线人数
                onlineNumber = avFrame.getOnlineNum();

                channel.videoCodec = avFrame.getCodecId();
                channel.videoBPS = channel.videoBPS + readSize;

                long currentRecvTimeMs = System.currentTimeMillis();
                firstFrameRecvTimeMs = firstFrameRecvTimeMs != -1L ? firstFrameRecvTimeMs
                        : currentRecvTimeMs;
                // Mean milliseconds per frame since the first one, clamped to 20..100: the first
                // frame gives 0 and becomes 20; 30 frames over 1500 ms give 50; 10 frames over
                // 2000 ms give 200 and become 100.
                channel.videoAverageDuringTimeMs = Math.max(20,
                                                            Math.min((currentRecvTimeMs - firstFrameRecvTimeMs)
                                                                             / recvFrameCount,
                                                                     100));

                if (useFrameQueue) {
                    // The first queued frame goes straight to the decode queue with no pacing; it
                    // also seeds lastFrameTimestamp below.
                    if (lastFrameTimestamp == -1L) {
                        channel.videoDecodeFrameQueue.addFrame(avFrame);
                    } else {
                        // 计算时间间隔
                        channel.videoReceivedFrameQueue.addFrame(avFrame);
                        // 通过时间戳更新时间间隔
                        long timestamp2 = channel.useLocalTimestamp ? System.currentTimeMillis()
                                : avFrame.getTimeStamp();
                        long timestampDiffMs = timestamp2 - lastFrameTimestamp;
                        // 设置最大播放间隔为100ms
                        long clampedDiffMs = timestampDiffMs > 100 ? 100 : timestampDiffMs;
                        // 选择最大帧率为每秒100帧
                        clampedDiffMs = clampedDiffMs < 10 ? 10 : clampedDiffMs;
                        // With clamped intervals 40, 100 and 10 for frames 2 to 4, the sum is 150
                        // and recvFrameCount - 1 is 3, so videoTimestampDiff becomes 50.
                        timeDiffAccumulate += clampedDiffMs;
                        channel.videoTimestampDiff = timeDiffAccumulate / (recvFrameCount - 1);

                        // PeriodThread starts on the second queued frame, at most once per run,
                        // once there is an interval to pace by.
                        if (pThread == null) {
                            pThread = new PeriodThread(channel);
                            pThread.start();
                        }

                        // Device timestamps that repeat three frames in a row switch the channel
                        // to local time; this thread does not switch it back.
                        if (!channel.useLocalTimestamp && timestampDiffMs == 0L) {
                            // 时间戳连续不变时，改为使用本地时间戳计算时间间隔
                            if (++identicalTimestampCount == 3) {
                                channel.useLocalTimestamp = true;
                                TutkLog.wtf(TAG, "run", "useLocalTimestamp to compute timeDiff");
                            }
                        } else {
                            identicalTimestampCount = 0;
                        }
                    }
                    // Saved in the clock the next comparison will use.
                    lastFrameTimestamp = channel.useLocalTimestamp ? System.currentTimeMillis()
                            : avFrame.getTimeStamp();
                }
            }

        }

        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // PeriodThread is stopped and joined before the queues are cleared, so it cannot move a
        // frame into the decode queue afterwards.
        if (pThread != null) {
            pThread.stopThread();
            try {
                pThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 清空缓冲区
        channel.videoReceivedFrameQueue.clearFrames();
        channel.videoDecodeFrameQueue.clearFrames();

        // 发送停止接收视频命令
        if (sendStopCommand && channel.getAVIndex() >= 0) {
            CommandStopVideo commandStopVideo = new CommandStopVideo();
            // Nebula devices get the stop command as a JSON request; the response and result are
            // only logged, with no exit timer.
            if (camera.isNebulaDevice()) {
                String commandRequest = commandStopVideo.nebulaRequest();
                String[] response = new String[1];
                TutkLog.warning(TAG, "run", "[AVAPIs.avSendJSONCtrlRequest] request = "
                        + commandRequest);
                int result = AVAPIs.avSendJSONCtrlRequest(channel.getAVIndex(),
                                                          commandRequest,
                                                          response,
                                                          1);
                TutkLog.warning(TAG, "run", "[AVAPIs.avSendJSONCtrlRequest] request = "
                        + commandRequest + " response = " + response[0] + " result = " + result);
            } else {
                byte[] request = commandStopVideo.request(channel.getChannel());
                // The timer aborts the first blocking send via avSendIOCtrlExit if it has not
                // returned within timeoutMs; it is disarmed right after the send returns.
                startExitTimer(channel.getAVIndex());
                int result = AVAPIs.avSendIOCtrl(channel.getAVIndex(),
                                                 commandStopVideo.getRequestType(),
                                                 request,
                                                 request.length);
                cancelExitTimer();
                // Same retry scheme as the audio thread but with a budget of 5 for -20021; each
                // retry first logs the previous result, then waits 200 ms or 100 ms and resends.
                int tryCount = 3;
                int tryCount2 = 5;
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
                    TutkLog.error(TAG,
                                  "run",
                                  "[AVAPIs.avSendIOCtrl](" + channel.getAVIndex() + ", 0x"
                                          + Integer.toHexString(commandStopVideo.getRequestType())
                                          + ", " + TutkLog.toHexDump(request, request.length)
                                          + ")  return " + result);
                    result = AVAPIs.avSendIOCtrl(channel.getAVIndex(),
                                                 commandStopVideo.getRequestType(),
                                                 request,
                                                 request.length);
                    if ((result == -20029 && --tryCount <= 0)
                            || (result == -20021 && --tryCount2 <= 0)) {
                        break;
                    }
                }
                // The outcome is only logged; run ends the same way either way.
                if (result >= 0) {
                    TutkLog.warning(TAG,
                                    "run",
                                    "[AVAPIs.avSendIOCtrl](" + channel.getAVIndex() + ", 0x"
                                            + Integer.toHexString(commandStopVideo.getRequestType())
                                            + ", " + TutkLog.toHexDump(request, request.length)
                                            + ")  return " + result);
                } else {
                    TutkLog.error(TAG,
                                  "run",
                                  "[AVAPIs.avSendIOCtrl](" + channel.getAVIndex() + ", 0x"
                                          + Integer.toHexString(commandStopVideo.getRequestType())
                                          + ", " + TutkLog.toHexDump(request, request.length)
                                          + ")  return " + result);
                }
            }
        }

        TutkLog.info(TAG, "run", "------------ thread exit ------------");
    }

    /**
     * One-shot task on a new Timer that calls avSendIOCtrlExit(avIndex) after timeoutMs unless
     * cancelExitTimer runs first.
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
     * Cancelling discards the task if it has not run; the null check makes a repeated call
     * harmless.
     */
    private void cancelExitTimer() {
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
    }

    /**
     * Moves one frame per cycle from videoReceivedFrameQueue to videoDecodeFrameQueue. Between
     * moves it waits about channel.videoTimestampDiff ms, minus the overshoot of the previous
     * wait, so the average spacing follows that interval. When channel.shouldSkipWait() is true it
     * loops again without waiting. stopThread clears running and notifies lock so a wait ends
     * early.
     */
    public static class PeriodThread extends Thread {

        public volatile boolean running = true;

        public final Object lock = new Object();

        public final AVChannel channel;

        public PeriodThread(AVChannel channel) {
            this.channel = channel;
        }

        public void stopThread() {
            running = false;
            synchronized (lock) {
                lock.notify();
            }
        }

        private static final String TAG = "PeriodThread";

        @Override
        public void run() {
            TutkLog.info(TAG, "run", "------------ start thread ------------");
            // Milliseconds the previous wait overran its target; subtracted from the next wait.
            long previousWaitTime = 0L;
            while (running) {
                long systemTimeMs = System.currentTimeMillis();
                AVFrame frame = channel.videoReceivedFrameQueue.pollFrame();
                if (frame != null) {
                    channel.videoDecodeFrameQueue.addFrame(frame);
                }

                if (channel.shouldSkipWait()) {
                    continue;
                }

                // For example, a videoTimestampDiff of 40 and a previous overshoot of 5 gives a 35
                // ms wait; the floor of 1 ms keeps a zero or negative result from becoming an
                // unbounded wait(0).
                long remainingTime = channel.videoTimestampDiff - previousWaitTime;
                remainingTime = Math.max(1L, remainingTime);
                try {
                    synchronized (lock) {
                        lock.wait(remainingTime);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Overshoot is measured from the top of the loop, so it includes the queue work:
                // 38 ms elapsed against a 35 ms target gives 3, and an early wake gives 0. A cycle
                // with no frame resets it to 0.
                if (frame != null) {
                    previousWaitTime = System.currentTimeMillis() - systemTimeMs;
                    previousWaitTime -= remainingTime;
                    previousWaitTime = Math.max(0L, previousWaitTime);
                } else {
                    previousWaitTime = 0L;
                }
            }

            TutkLog.info(TAG, "run", "------------ thread exit ------------");
        }
    }
}
