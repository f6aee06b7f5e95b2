/*
 * Wraps the native RTSP decoder library and lets only one NativeSession use it at a time across
 * the process, through a static fair lock. A session is created, acquired, configured through
 * runInitializer, used for decoding and then released on the same thread. requestStop may come
 * from any thread at any point, and it makes a waiting or running session give up. Only the
 * session that holds the gate may configure the native decoder or stop it.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class RtspH264Decoder {
    private static final String TAG = "RtspH264Decoder";
    private static final long NATIVE_SESSION_WAIT_TIMEOUT_MS = 5000L;
    private static final long NATIVE_SESSION_WAIT_SLICE_MS = 100L;
    /**
     * Static, so one native session runs at a time across all instances. Fairness hands the gate
     * to waiting threads in arrival order.
     */
    private static final ReentrantLock NATIVE_SESSION_GATE = new ReentrantLock(true);
    /**
     * Guards activeNativeSession and each session's owning and ownerThread fields.
     */
    private static final Object NATIVE_SESSION_STATE_LOCK = new Object();
    private static NativeSession activeNativeSession;

    interface Initializer {
        void configure(RtspH264Decoder decoder);
    }

    NativeSession createSession() {
        return new NativeSession(this);
    }

    final static class NativeSession {
        private final RtspH264Decoder decoder;
        private boolean owning;
        private Thread ownerThread;
        private volatile boolean stopped;
        private volatile boolean timedOut;

        private NativeSession(RtspH264Decoder decoder) {
            this.decoder = decoder;
        }

        private boolean isActiveOwner() {
            return owning && activeNativeSession == this;
        }

        /**
         * Polls the gate in slices of at most 100 ms, so a requestStop from another thread is
         * noticed between waits. After five seconds in total it gives up and marks the session as
         * both timed out and stopped.
         */
        boolean acquire() {
            long waitStartedNanos = System.nanoTime();
            long timeoutNanos = TimeUnit.MILLISECONDS.toNanos(NATIVE_SESSION_WAIT_TIMEOUT_MS);
            while (!stopped) {
                long remainingNanos = timeoutNanos - (System.nanoTime() - waitStartedNanos);
                if (remainingNanos <= 0L) {
                    timedOut = true;
                    stopped = true;
                    Log.e(TAG, "timed out waiting for previous RTSP native session cleanup");
                    return false;
                }
                boolean acquired;
                try {
                    acquired = NATIVE_SESSION_GATE.tryLock(
                            Math.min(remainingNanos, TimeUnit.MILLISECONDS.toNanos(NATIVE_SESSION_WAIT_SLICE_MS)),
                            TimeUnit.NANOSECONDS
                    );
                } catch (InterruptedException exception) {
                    // Restores the interrupt flag for the caller and abandons the session.
                    Thread.currentThread().interrupt();
                    stopped = true;
                    return false;
                }
                if (!acquired) {
                    continue;
                }
                synchronized (NATIVE_SESSION_STATE_LOCK) {
                    // A stop may have arrived while the gate was being taken. The gate is handed
                    // back so the next waiting session can proceed.
                    if (stopped) {
                        NATIVE_SESSION_GATE.unlock();
                        return false;
                    }
                    if (activeNativeSession != null) {
                        Log.e(TAG, "RTSP native session gate acquired with an active owner");
                        NATIVE_SESSION_GATE.unlock();
                        stopped = true;
                        return false;
                    }
                    activeNativeSession = this;
                    owning = true;
                    ownerThread = Thread.currentThread();
                    return true;
                }
            }
            return false;
        }

        boolean runInitializer(Initializer initializer) {
            synchronized (NATIVE_SESSION_STATE_LOCK) {
                // configure runs under the state lock, so requestStop's native stop waits until
                // configuration is finished.
                if (!isActiveOwner() || stopped) {
                    return false;
                }
                initializer.configure(decoder);
                return !stopped;
            }
        }

        boolean isTimedOut() {
            return timedOut;
        }

        boolean isStopped() {
            return stopped;
        }

        void release() {
            synchronized (NATIVE_SESSION_STATE_LOCK) {
                // ReentrantLock.unlock throws when called by a thread that does not hold the lock,
                // so release is refused from any other thread.
                if (!isActiveOwner() || ownerThread != Thread.currentThread()) {
                    Log.e(TAG, "ignore RTSP native session release from non-owner thread");
                    return;
                }
                activeNativeSession = null;
                owning = false;
                ownerThread = null;
            }
            NATIVE_SESSION_GATE.unlock();
        }

        void requestStop() {
            synchronized (NATIVE_SESSION_STATE_LOCK) {
                // Sets stopped even before acquire succeeds, so a pending acquire returns false.
                // The native stop is issued only if this session owns the decoder.
                stopped = true;
                if (isActiveOwner()) {
                    decoder.stop();
                }
            }
        }

        /**
         * Stops the native decode but leaves the session unstopped, so the same session can be
         * reconfigured for a retry. Returns false if the session no longer owns the decoder or was
         * already stopped.
         */
        boolean stopIfActive() {
            synchronized (NATIVE_SESSION_STATE_LOCK) {
                if (!isActiveOwner() || stopped) {
                    return false;
                }
                decoder.stop();
                return true;
            }
        }
    }

    /**
     * A load failure is only logged, and any native method called afterwards would throw
     * UnsatisfiedLinkError.
     */
    public RtspH264Decoder() {
        try {
            System.loadLibrary("vvediojni");
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // decode end handler
    public interface JniDecoderListener {
        void onDecoded(float width, float height, int decode_limit);
    }

    public native int decode(String url, JniDecoderListener listener);

    public native void stop();

    public native void init(int data_type, boolean IS_SHOW_DECODER_LOG);

    public native void setOptions(String key, String value, int video);

    public native int getOutputByteSize();

    public native long decodeFrameToDirectBuffer(ByteBuffer result);
}
