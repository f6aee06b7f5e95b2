/*
 * Receives IOCtrl messages for one AV channel on its own thread, handles two message types itself
 * and forwards every message to the camera's IOTC listeners. run loops until stopThread clears
 * running. While the session ID or AV index is negative it waits on the camera's sync object;
 * otherwise it calls avRecvIOCtrl with a 10000 ms timeout argument. A negative result backs off
 * for 100 ms on a class-wide lock, which stopThread notifies so a waiting thread can exit early.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.IOTC.command.CommandGetAudioOutFormat;
import com.tutk.utils.IOTCameraSpUtils;

import java.util.List;

public class RecvIOCtrlThread extends Thread {

    /**
     * Static, so every instance waits on and notifies the same monitor.
     */
    private static final Object lock = new Object();

    private volatile boolean running = true;

    private final AVChannel channel;
    
    private final Camera camera;

    public RecvIOCtrlThread(AVChannel channel, Camera camera) {
        this.channel = channel;
        this.camera = camera;
    }

    /**
     * 停止接收IOCtrl数据线程
     */
    public void stopThread() {
        TutkLog.info(TAG, "stopThread", "");
        running = false;
        // The notify only shortens a 100 ms back-off wait; a thread inside avRecvIOCtrl sees the
        // flag once that call returns.
        synchronized (lock) {
            lock.notify();
        }
    }

    private static final String TAG = "ThreadRecvIOCtrl";

    @Override
    public void run() {
        TutkLog.info(TAG, "run", "------------ start thread ------------");

        int[] ioType = new int[1];
        // 10 KB receive buffer reused by each read; each message is copied into a byteData array
        // of exactly size bytes before use.
        byte[] data = new byte[10 * 1024];
        while (running) {
            if (camera.getSID() < 0 || channel.getAVIndex() < 0) {
                try {
                    synchronized (camera.getSyncObject()) {
                        camera.getSyncObject().wait(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Goes back to the loop test so a stop request is noticed while the connection is
                // not ready.
                continue;
            }

            // A non-negative size is the message length in data and ioType[0] its type; any
            // negative value takes the back-off branch.
            int size = AVAPIs.avRecvIOCtrl(channel.getAVIndex(), ioType, data, data.length, 10000);
            if (size >= 0) {
                TutkLog.warning(TAG,
                                "run",
                                "[AVAPIs.avRecvIOCtrl](" + channel.getAVIndex() + ", 0x"
                                        + Integer.toHexString(ioType[0]) + ", "
                                        + TutkLog.toHexDump(data, size) + ")");
                byte[] byteData = new byte[size];
                System.arraycopy(data, 0, byteData, 0, size);
                switch (ioType[0]) {
                    // Stores AUTO as the security mode under a key built from the prefix, device
                    // UID and channel number joined with no separator.
                    case 32770:
                        // 安全模式恢复为自动
                        IOTCameraSpUtils.put("sp_security_mode" + camera.getDevUID()
                                                     + channel.getChannel(),
                                             Camera.SecurityMode.AUTO.getValue());
                        break;
                    // Parses the audio output format and applies it to the AVChannel whose number
                    // matches the response, which need not be this thread's channel.
                    case 811:
                        // 获取设备音频解码配置
                        CommandGetAudioOutFormat commandGetAudioOutFormat = new CommandGetAudioOutFormat();
                        commandGetAudioOutFormat.response(byteData);
                        TutkLog.info(TAG,
                                     "run",
                                     "Recv IOCtrl 0x032B "
                                             + " channel = " + commandGetAudioOutFormat.channel
                                             + " format = " + commandGetAudioOutFormat.format
                                             + " sample_rate = "
                                             + commandGetAudioOutFormat.sample_rate + " bitdata = "
                                             + commandGetAudioOutFormat.bitdata + " channels = "
                                             + commandGetAudioOutFormat.channels
                                             + " avservchannel = "
                                             + commandGetAudioOutFormat.avservchannel);

                        List<AVChannel> mChannels = camera.getAVChannels();
                        for (AVChannel ch : mChannels) {
                            if (ch.getChannel() == commandGetAudioOutFormat.channel) {
                                // Channels flagged audioCustomSoundToDevice keep their own codec
                                // and sample rate, but avServChannel is set either way; the search
                                // stops at the first matching channel.
                                if (!ch.audioCustomSoundToDevice) {
                                    ch.audioSoundToDeviceCodecId = commandGetAudioOutFormat.format;
                                    ch.audioAvFrameSampleRate = commandGetAudioOutFormat.sample_rate;
                                }
                                ch.setAvServChannel(commandGetAudioOutFormat.avservchannel);
                                break;
                            }
                        }
                        break;
                }
                // Listeners receive every message, including the two handled above, tagged with
                // this thread's channel number.
                List<InterfaceCtrl.IOTCListener> listeners = camera.getIOTCListeners();
                for (InterfaceCtrl.IOTCListener l : listeners) {
                    l.receiveIOCtrlData(camera, channel.getChannel(), ioType[0], byteData);
                }
            } else {
                synchronized (lock) {
                    try {
                        lock.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        TutkLog.info(TAG, "run", "------------ thread exit ------------");
    }

}
