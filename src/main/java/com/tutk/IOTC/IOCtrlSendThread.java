/*
 * Drains a channel's IO-control queue on a background thread, sends each packet with
 * AVAPIs.avSendIOCtrl, then reports the packet type, result and payload to every IOTC listener of
 * the camera. run waits in 100 ms steps until both the camera session id and the channel's AV
 * index are non-negative, then polls the queue and sleeps on a static lock when it is empty. Some
 * results make run resend the same packet after a wait, up to a per-code limit. stopThread clears
 * the running flag, wakes a waiter on that lock and, if the AV index is valid, calls
 * avSendIOCtrlExit for it.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.camera.InterfaceCtrl;


public class IOCtrlSendThread extends Thread {
    private final AVChannel avChannel;
    private final Camera camera;
    /**
     * Volatile so the loop in run sees stopThread's write without locking; the flag is tested at
     * the top of each pass and again after polling.
     */
    private volatile boolean running = true;

    /**
     * Static, so one monitor is shared by every instance; it paces the empty-queue wait and the
     * retry backoff, and stopThread notifies it to cut a wait short.
     */
    private static final Object lock = new Object();

    public IOCtrlSendThread(AVChannel avChannel, Camera camera) {
        this.avChannel = avChannel;
        this.camera = camera;
    }

    public void stopThread() {
        TutkLog.info("ThreadSendIOCtrl", "stopThread", "");
        this.running = false;
        // notify wakes a single thread waiting on the shared lock; any other waiter returns at its
        // own timeout.
        synchronized (lock) {
            lock.notify();
        }
        if (avChannel.getAVIndex() >= 0) {
            AVAPIs.avSendIOCtrlExit(avChannel.getAVIndex());
            TutkLog.warning("ThreadSendIOCtrl", "stopThread", "[AVAPIs.avSendIOCtrlExit] avIndex = " + avChannel.getAVIndex());
        }
    }

    @Override
    public void run() {
        TutkLog.info("ThreadSendIOCtrl", "run", "------------ start thread ------------");
        while (running) {
            if (camera.getSID() < 0 || avChannel.getAVIndex() < 0) {
                //sid 无效或者avIndex无效
                try {
                    // Waits on the camera's lock rather than the static one, so stopThread's
                    // notify does not shorten this wait; running is retested after at most 100 ms.
                    synchronized (camera.getLock()) {
                        camera.getLock().wait(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }
            PacketQueue.Packet2 packet2 = avChannel.getIOCtrlQueue().poll();
            // Re-checks running after the poll, so a packet taken after stopThread is not sent.
            if (!running || packet2 == null) {
                synchronized (lock) {
                    try {
                        lock.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }

            TutkLog.warning("ThreadSendIOCtrl", "run", "[AVAPIs.avSendIOCtrl](" + avChannel.getAVIndex() + ", 0x" + Integer.toHexString(packet2.timestamp) + ") sending...");
            int result = AVAPIs.avSendIOCtrl(avChannel.getAVIndex(), packet2.timestamp, packet2.data, packet2.data.length);

            // Separate budgets per result code: -20029 waits 1000 ms before each resend and gives
            // up once three resends still return it, -20021 waits 100 ms and allows ten. For
            // example, four straight -20029 results mean the first send plus three resends, then
            // the loop breaks with -20029 in result; any other code ends the loop at once.
            int retry = 3;
            int sendRetry = 10;
            while (result == -20029 || result == -20021) {
                try {
                    synchronized (lock) {
                        if (result == -20029)
                            lock.wait(1000);
                        else lock.wait(100);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = AVAPIs.avSendIOCtrl(avChannel.getAVIndex(), packet2.timestamp, packet2.data, packet2.data.length);
                if (result == -20029 && --retry <= 0) break;
                if (result == -20021 && --sendRetry <= 0) break;

            }

            if (result >= 0)
                TutkLog.warning("ThreadSendIOCtrl", "run", "[AVAPIs.avSendIOCtrl](" + avChannel.getAVIndex() + ", 0x" + Integer.toHexString(packet2.timestamp) + ", " + TutkLog.toHexDump(packet2.data, packet2.data.length) + ")  return " + result);
            else
                TutkLog.error("ThreadSendIOCtrl", "run", "[AVAPIs.avSendIOCtrl](" + avChannel.getAVIndex() + ", 0x" + Integer.toHexString(packet2.timestamp) + ", " + TutkLog.toHexDump(packet2.data, packet2.data.length) + ")  return " + result);

            // Listeners hear about every packet taken from the queue, whether the send finally
            // succeeded or failed.
            notifyIOCtrlSent(packet2.timestamp, result, packet2.data);

        }
        TutkLog.info("ThreadSendIOCtrl", "run", "------------ thread exit ------------");
    }

    /**
     * The parameter named avIndex receives the send result from run, while the index handed to the
     * listener is read fresh from avChannel.
     */
    private void notifyIOCtrlSent(int type, int avIndex, byte[] data) {
        for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
            listener.sendIOCtrlData(camera, avChannel.getAVIndex(), type, avIndex, data);
        }
    }
}
