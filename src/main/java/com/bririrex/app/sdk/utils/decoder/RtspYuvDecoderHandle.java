package com.bririrex.app.sdk.utils.decoder;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.utils.VLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class RtspYuvDecoderHandle {
    private static final String TAG = "RtspYuvDecoderHandle";
    public static volatile boolean TRACE_FRAMES = true;

    public interface YuvFrameListener {
        void onYuvFrame(ByteBuffer data, int width, int height);

        void onDecodeEnd(int errCode);
    }

    private static class PendingFrame {
        ByteBuffer data;
        int length;
        int width;
        int height;
        int generation;
        long sequence;
        long queuedAtMs;
    }

    private RtspH264Decoder decoder;
    private RtspH264Decoder.NativeSession session;
    private RtspH264Decoder.JniDecoderListener nativeListener;
    private volatile YuvFrameListener frameListener;
    private volatile boolean inited;
    private volatile boolean decoding;
    private volatile boolean dispatching;
    private Thread dispatchThread;
    private final Object queueLock = new Object();
    private final Object sessionLock = new Object();
    private final ArrayDeque<PendingFrame> frameQueue = new ArrayDeque<>();
    private final ArrayDeque<PendingFrame> freeBuffers = new ArrayDeque<>();
    private volatile boolean stopped = true;
    private volatile boolean deliveryEnabled = true;
    private volatile int transport = 0;
    private volatile int activeTransport = 0;
    private volatile int expectedFrameRate = 30;
    /** 首次尝试中解码回调报错时置位，由 decode 循环决定是否切换传输方式重试。 */
    private volatile boolean decodeErrorPending;
    private volatile boolean initialAttempt = true;
    private boolean decodeEndNotified;
    private volatile String rtspUrl = "";
    private long dropCount;
    private int generation;
    private int bufferSize;
    private int allocatedBuffers;

    // 投递暂停后置位，恢复投递时重置采样窗口。
    private volatile boolean resyncPending;
    private volatile boolean reconnecting;
    private volatile int decodeLoadLevel;
    private long lastAdaptTime;
    private long settleUntil;
    private long sampleStartMs;
    private int sampleCount;
    private double baselineFps;
    private double estimatedLagMs;
    // 源帧率峰值，跳帧判定的基准。
    private double peakSourceFps;
    private int fallBehindCount;
    private int healthLogCounter;
    private long lastFrameTime;
    private double maxGapMs;
    private double stallExcessMs;
    private int stallCount;
    // 跳帧判定用的累计落后时间。
    private double skipLagMs;
    private long lastExtractTime;
    private int consecutiveSkips;
    private long skippedExtracts;
    private boolean skipping;
    private long frameSeq;

    private long lastCopyTime;

    public void init() {
        synchronized (sessionLock) {
            if (inited) {
                return;
            }
            if (session != null) {
                VLog.w(TAG, "ignore init while previous RTSP YUV session is exiting");
                return;
            }
            final RtspH264Decoder newDecoder = new RtspH264Decoder();
            decoder = newDecoder;
            nativeListener = new RtspH264Decoder.JniDecoderListener() {
                @Override
                public void onDecoded(float w, float h, int errCode) {
                    handleDecoded(newDecoder, (int) w, (int) h, errCode);
                }
            };
            initialAttempt = true;
            stopped = false;
            inited = true;
            startDispatchThread();
        }
    }

    public void decode() {
        RtspH264Decoder currentDecoder;
        RtspH264Decoder.JniDecoderListener currentListener;
        RtspH264Decoder.NativeSession currentSession;
        String url;
        int transport;
        synchronized (sessionLock) {
            if (!inited || stopped || TextUtils.isEmpty(rtspUrl) || nativeListener == null
                    || decoder == null) {
                return;
            }
            if (session != null) {
                VLog.w(TAG, "ignore duplicate RTSP YUV decode start while a session is starting or running");
                return;
            }
            currentDecoder = decoder;
            currentListener = nativeListener;
            url = rtspUrl;
            transport = this.transport;
            currentSession = currentDecoder.createSession();
            session = currentSession;
            decoding = true;
            initialAttempt = true;
            decodeErrorPending = false;
            reconnecting = false;
            decodeEndNotified = false;
            resetSessionState();
        }

        if (!currentSession.acquire()) {
            if (currentSession.isTimedOut() && !stopped) {
                notifyDecodeEnd(-1);
            }
            clearSession(currentSession);
            return;
        }
        try {
            while (!currentSession.isStopped()) {
                activeTransport = transport;
                decodeErrorPending = false;
                reconnecting = false;
                if (!configureSession(currentDecoder, currentSession, transport)) {
                    return;
                }
                if (currentSession.isStopped()) {
                    return;
                }
                int errCode = currentDecoder.decode(url, currentListener);
                if (currentSession.isStopped()) {
                    return;
                }
                if (reconnecting) {
                    VLog.w(TAG, "reconnect RTSP I420 to discard stale native/TCP packets, transport:"
                            + transportName(transport));
                    resetEstimates();
                    SystemClock.sleep(100);
                    continue;
                }
                // 返回值非 1 视为出错；仅首次尝试失败时切换传输方式重试
                if (errCode == 1 && !decodeErrorPending || !initialAttempt) {
                    if (errCode != 1) {
                        notifyDecodeEnd(errCode);
                    }
                    return;
                }
                if (!currentSession.stopIfActive()) {
                    return;
                }
                int nextTransport = transport == 1 ? 0 : transport;
                SystemClock.sleep(transport == 1 ? 200 : 2000);
                if (currentSession.isStopped()) {
                    return;
                }
                VLog.i(TAG, "RTSP I420 decode retry, errCode:" + errCode + ", transport:"
                        + transportName(transport) + " -> " + transportName(nextTransport));
                initialAttempt = false;
                resetEstimates();
                transport = nextTransport;
            }
        } finally {
            currentSession.release();
            clearSession(currentSession);
        }
    }

    private static String transportName(int transport) {
        return transport == 1 ? "udp" : "tcp";
    }

    public boolean isDecoding() {
        return decoding;
    }

    public boolean isInited() {
        return inited;
    }

    public void setYuvFrameListener(YuvFrameListener listener) {
        this.frameListener = listener;
    }

    public void setFrameDeliveryEnabled(boolean enabled) {
        deliveryEnabled = enabled;
        if (!enabled) {
            resyncPending = true;
        }
        synchronized (queueLock) {
            if (!enabled) {
                drainFrameQueue();
            }
            queueLock.notifyAll();
        }
    }

    public void setRtspTransport(int transport) {
        if (transport != 0 && transport != 1) {
            VLog.w(TAG, "ignore unsupported RTSP transport:" + transport);
            return;
        }
        this.transport = transport;
    }

    public void setRtspUrl(String rtspUrl) {
        this.rtspUrl = rtspUrl;
    }

    /** 设置期望帧率，作为解码健康统计中基准帧率的上限。 */
    public void setExpectedFrameRate(int fps) {
        if (fps <= 0) {
            VLog.w(TAG, "ignore invalid expected frame rate:" + fps);
            return;
        }
        this.expectedFrameRate = fps;
    }

    public void stop() {
        RtspH264Decoder.NativeSession currentSession;
        synchronized (sessionLock) {
            stopped = true;
            inited = false;
            deliveryEnabled = false;
            currentSession = session;
        }
        if (currentSession != null) {
            currentSession.requestStop();
        }
        Thread dispatch;
        synchronized (queueLock) {
            dispatching = false;
            drainFrameQueue();
            freeBuffers.clear();
            queueLock.notifyAll();
            dispatch = dispatchThread;
            dispatchThread = null;
        }
        if (dispatch != null && dispatch != Thread.currentThread()) {
            try {
                dispatch.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        frameListener = null;
    }

    private void startDispatchThread() {
        if (dispatching) {
            return;
        }
        dispatching = true;
        dispatchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                dispatchLoop();
            }
        }, "rtsp_yuv_dispatch");
        dispatchThread.setPriority(Thread.NORM_PRIORITY + 3);
        dispatchThread.start();
    }

    private void dispatchLoop() {
        while (dispatching) {
            PendingFrame frame;
            int dropped;
            synchronized (queueLock) {
                while (dispatching && (!deliveryEnabled || frameQueue.isEmpty())) {
                    try {
                        queueLock.wait();
                    } catch (InterruptedException e) {
                        // Shutdown and new frames are both signalled through queueLock.
                    }
                }
                if (!dispatching) {
                    return;
                }
                frame = frameQueue.removeLast();
                dropped = 0;
                while (!frameQueue.isEmpty()) {
                    returnBuffer(frameQueue.removeFirst());
                    countDroppedFrame();
                    dropped++;
                }
            }

            YuvFrameListener listener = frameListener;
            if (listener != null && !stopped && deliveryEnabled) {
                ByteBuffer data = frame.data.asReadOnlyBuffer();
                ((Buffer) data).position(0);
                ((Buffer) data).limit(frame.length);
                long start = SystemClock.elapsedRealtime();
                try {
                    listener.onYuvFrame(data, frame.width, frame.height);
                } catch (RuntimeException e) {
                    // Application callback failure must not stall the RTSP decode pipeline.
                    VLog.e(TAG, e);
                }
                if (TRACE_FRAMES) {
                    long end = SystemClock.elapsedRealtime();
                    VLog.v(TAG, "DELIVER seq:" + frame.sequence
                            + " queued:" + (start - frame.queuedAtMs)
                            + " render:" + (end - start) + " skipped:" + dropped);
                }
            }
            releaseBuffer(frame);
        }
    }

    private boolean configureSession(final RtspH264Decoder currentDecoder,
                                     RtspH264Decoder.NativeSession currentSession,
                                     final int transport) {
        return currentSession.runInitializer(new RtspH264Decoder.Initializer() {
            @Override
            public void configure(RtspH264Decoder target) {
                target.init(0, VPlayerConfig.IS_SHOW_DECODER_LOG);
                boolean udp = transport == 1;
                int threadCount = decodeThreadCount();
                int loadLevel = decodeLoadLevel;
                VLog.i(TAG, "init RTSP I420 decoder, transport:" + transportName(transport)
                        + ", decode threads:" + threadCount + ", decode load level:" + loadLevel);
                target.setOptions("threads", String.valueOf(threadCount), 0);
                target.setOptions("thread_type", "slice", 0);
                // 按负载等级调整解码选项。
                applyLoadLevelOptions(target, loadLevel);
                target.setOptions("fflags", udp
                        ? "nobuffer+discardcorrupt"
                        : "nobuffer", 0);
                target.setOptions("rtsp_transport", udp ? "udp" : "tcp", 0);
                target.setOptions("buffer_size", String.valueOf(256 * 1024), 0);
                target.setOptions("stimeout", "1000000", 0);
                // UDP 允许对少量乱序包做短缓冲。
                target.setOptions("max_delay", udp ? String.valueOf(100000) : "0", 0);
                target.setOptions("reorder_queue_size", udp ? String.valueOf(32) : "0", 0);
                target.setOptions("analyzeduration", "300000", 0);
                target.setOptions("probesize", "65536", 0);
            }
        });
    }

    private static int decodeThreadCount() {
        int cores = Runtime.getRuntime().availableProcessors();
        if (cores <= 2) {
            return 2;
        }
        return Math.min(cores - 1, 4);
    }

    /**
     * 按负载等级降低解码开销：0=不调整，1=对非参考帧跳过环路滤波，2=对所有帧跳过环路滤波，
     * 3 及以上=再跳过非参考帧的 IDCT 与整帧解码。
     */
    private static void applyLoadLevelOptions(RtspH264Decoder target, int loadLevel) {
        if (loadLevel <= 0) {
            return;
        }
        // flags2=fast 以放宽标准合规换取解码速度。
        target.setOptions("flags2", "fast", 0);
        switch (loadLevel) {
            case 1:
                target.setOptions("skip_loop_filter", "noref", 0);
                break;
            case 2:
                target.setOptions("skip_loop_filter", "all", 0);
                break;
            default:
                // 跳过非参考帧
                target.setOptions("skip_loop_filter", "all", 0);
                target.setOptions("skip_idct", "noref", 0);
                target.setOptions("skip_frame", "noref", 0);
                break;
        }
    }

    private void resetSessionState() {
        sampleStartMs = 0L;
        settleUntil = 0L;
        lastAdaptTime = 0L;
        sampleCount = 0;
        baselineFps = 0.0;
        estimatedLagMs = 0.0;
        peakSourceFps = 0.0;
        skipLagMs = 0.0;
        fallBehindCount = 0;
        healthLogCounter = 0;
        lastFrameTime = 0L;
        maxGapMs = 0.0;
        stallExcessMs = 0.0;
        stallCount = 0;
        resyncPending = false;
        decodeLoadLevel = 0;
        lastExtractTime = 0L;
        consecutiveSkips = 0;
        skippedExtracts = 0L;
        skipping = false;
    }

    private void resetEstimates() {
        estimatedLagMs = 0.0;
        skipLagMs = 0.0;
        resetSampleWindow(SystemClock.elapsedRealtime());
    }

    private void updateDecodeHealth() {
        if (activeTransport != 0 || reconnecting || stopped) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (!deliveryEnabled) {
            // 投递暂停期间不统计，恢复后重新开始采样窗口。
            resyncPending = true;
            resetSampleWindow(now);
            return;
        }
        if (resyncPending) {
            resyncPending = false;
            resetSampleWindow(now);
        }
        if (sampleStartMs == 0L) {
            resetSampleWindow(now);
            return;
        }
        sampleCount++;
        if (now < settleUntil) {
            sampleStartMs = now;
            sampleCount = 0;
            return;
        }
        // 卡顿诊断（仅用于日志）：记录最大帧间隔及超过两倍帧间隔的停顿，每 5 次健康日志清零一次。
        if (lastFrameTime != 0L && baselineFps >= 8.0) {
            double gapMs = now - lastFrameTime;
            if (gapMs > maxGapMs) {
                maxGapMs = gapMs;
            }
            double frameIntervalMs = 1000.0 / baselineFps;
            if (gapMs > frameIntervalMs * 2.0) {
                stallExcessMs += gapMs - frameIntervalMs;
                stallCount++;
            }
        }
        lastFrameTime = now;

        long duration = now - sampleStartMs;
        if (duration < 3000L) {
            return;
        }

        double decodedFps = sampleCount * 1000.0 / duration;
        sampleStartMs = now;
        sampleCount = 0;

        int configuredFps = expectedFrameRate;
        if (baselineFps <= 0.0) {
            baselineFps = Math.min(decodedFps, configuredFps);
        } else if (!skipping) {
            // 跳帧期间的解码帧率被主动压低，不用于更新 baseline。
            baselineFps += (decodedFps - baselineFps) * 0.05;
        }
        baselineFps = Math.min(baselineFps, configuredFps);
        if (baselineFps < 8.0) {
            return;
        }

        double lagDeltaMs;
        double lowerBound = baselineFps - 1.5;
        if (decodedFps < lowerBound) {
            lagDeltaMs = (lowerBound - decodedFps) * duration / baselineFps;
        } else if (decodedFps > baselineFps) {
            lagDeltaMs = -(decodedFps - baselineFps) * duration / baselineFps;
        } else {
            lagDeltaMs = 0.0;
        }
        estimatedLagMs = Math.max(0.0, Math.min(30000.0, estimatedLagMs + lagDeltaMs));
        if (estimatedLagMs <= 0.0) {
            fallBehindCount = 0;
        }
        // 更新跳帧用的 skip lag。
        updateSkipLag(decodedFps, configuredFps, duration);

        if (++healthLogCounter >= 5) {
            healthLogCounter = 0;
            VLog.i(TAG, "RTSP I420 decode health, decoded fps:" + decodedFps
                    + ", baseline fps:" + baselineFps
                    + ", estimated lag(ms):" + estimatedLagMs
                    + ", source fps peak:" + String.format("%.2f", peakSourceFps)
                    + ", skip lag(ms):" + (long) skipLagMs
                    + ", skipped extracts:" + skippedExtracts
                    + ", decode load level:" + decodeLoadLevel
                    + ", max gap(ms):" + (long) maxGapMs
                    + ", stall count:" + stallCount
                    + ", stall excess(ms):" + (long) stallExcessMs);
            // 诊断指标仅用于日志，输出后重新累积。
            maxGapMs = 0.0;
            stallExcessMs = 0.0;
            stallCount = 0;
        }

        if (estimatedLagMs < 2500.0) {
            return;
        }
        if (lastAdaptTime != 0L && now - lastAdaptTime < 15000L) {
            return;
        }
        if (fallBehindCount >= 3) {
            recoverBaseline(decodedFps, now);
            return;
        }
        handleFallBehind(now, estimatedLagMs, decodedFps);
    }

    /**
     * 更新跳帧用的源帧率峰值与 skip lag。
     *
     * <p>峰值只在非跳帧期间更新（否则缓慢衰减），并以配置帧率封顶。
     */
    private void updateSkipLag(double decodedFps, double configuredFps, long duration) {
        if (!skipping) {
            peakSourceFps = Math.max(decodedFps, peakSourceFps * 0.998);
        }
        if (configuredFps > 0.0) {
            peakSourceFps = Math.min(peakSourceFps, configuredFps);
        }
        if (peakSourceFps < 8.0) {
            skipLagMs = 0.0;
            return;
        }
        double skipStopFps = peakSourceFps - 0.5;
        double skipDelta;
        if (decodedFps < skipStopFps) {
            skipDelta = (skipStopFps - decodedFps) * duration / peakSourceFps;
        } else if (decodedFps > peakSourceFps) {
            skipDelta = -(decodedFps - peakSourceFps) * duration / peakSourceFps;
        } else {
            skipDelta = 0.0;
        }
        skipLagMs = Math.max(0.0, Math.min(30000.0, skipLagMs + skipDelta));
    }

    private void recoverBaseline(double decodedFps, long now) {
        double oldBaseline = baselineFps;
        double recovered = Math.max(8.0, decodedFps);
        VLog.w(TAG, "reconnect did not recover live edge, adapt baseline fps:"
                + oldBaseline + " -> " + recovered + ", configured fps:" + expectedFrameRate);
        baselineFps = recovered;
        fallBehindCount = 0;
        estimatedLagMs = 0.0;
        resetSampleWindow(now);
    }

    private void resetSampleWindow(long now) {
        sampleStartMs = now;
        sampleCount = 0;
        settleUntil = now + 8000L;
        lastFrameTime = 0L;
    }

    private void handleFallBehind(long now, double estimatedLagMs, double incomingFps) {
        RtspH264Decoder.NativeSession currentSession;
        synchronized (sessionLock) {
            if (stopped || reconnecting || activeTransport != 0
                    || session == null) {
                return;
            }
            reconnecting = true;
            currentSession = session;
        }
        if (!currentSession.stopIfActive()) {
            synchronized (sessionLock) {
                if (session == currentSession) {
                    reconnecting = false;
                }
            }
            return;
        }
        lastAdaptTime = now;
        fallBehindCount++;
        // 每次重连提高解码负载等级，最高为 3。
        int previousLevel = decodeLoadLevel;
        if (previousLevel < 3) {
            decodeLoadLevel = previousLevel + 1;
        }
        VLog.w(TAG, "TCP decode is falling behind live edge, estimated lag(ms):"
                + estimatedLagMs + ", decoded fps:" + incomingFps + ", baseline fps:"
                + baselineFps + ", decode load level:" + previousLevel
                + " -> " + decodeLoadLevel);
    }

    private void enqueueFrame(PendingFrame frame) {
        synchronized (queueLock) {
            if (!dispatching || !deliveryEnabled || frame.generation != generation) {
                returnBuffer(frame);
                return;
            }
            while (frameQueue.size() >= 2) {
                returnBuffer(frameQueue.removeFirst());
                countDroppedFrame();
            }
            frameQueue.addLast(frame);
            queueLock.notifyAll();
        }
    }

    private PendingFrame obtainBuffer(int length) {
        synchronized (queueLock) {
            if (bufferSize != length) {
                generation++;
                bufferSize = length;
                allocatedBuffers = 0;
                frameQueue.clear();
                freeBuffers.clear();
            }
            PendingFrame frame = freeBuffers.pollFirst();
            if (frame != null) {
                return frame;
            }
            if (allocatedBuffers < 3) {
                frame = new PendingFrame();
                frame.data = ByteBuffer.allocateDirect(length);
                frame.generation = generation;
                allocatedBuffers++;
                return frame;
            }
            frame = frameQueue.pollFirst();
            if (frame != null) {
                countDroppedFrame();
            }
            return frame;
        }
    }

    private void returnBuffer(PendingFrame frame) {
        if (frame == null || !dispatching || frame.generation != generation
                || frame.data.capacity() < bufferSize) {
            return;
        }
        ((Buffer) frame.data).clear();
        freeBuffers.addLast(frame);
    }

    private void releaseBuffer(PendingFrame frame) {
        synchronized (queueLock) {
            returnBuffer(frame);
        }
    }

    private void drainFrameQueue() {
        while (!frameQueue.isEmpty()) {
            returnBuffer(frameQueue.removeFirst());
        }
    }

    private void countDroppedFrame() {
        dropCount++;
        if (VPlayerConfig.IS_SHOW_DECODER_LOG && dropCount % 30L == 0L) {
            Log.v(TAG, "drop stale YUV frame count:" + dropCount);
        }
    }

    private void clearSession(RtspH264Decoder.NativeSession finishedSession) {
        synchronized (sessionLock) {
            if (session == finishedSession) {
                session = null;
                decoding = false;
            }
        }
    }

    private void notifyDecodeEnd(int reason) {
        synchronized (sessionLock) {
            if (stopped || decodeEndNotified) {
                return;
            }
            decodeEndNotified = true;
        }
        YuvFrameListener listener = frameListener;
        if (listener != null) {
            listener.onDecodeEnd(reason == 0 ? -1 : reason);
        }
    }

    private void handleDecoded(RtspH264Decoder currentDecoder, int w, int h, int errCode) {
        if (errCode != 0) {
            if (!stopped) {
                if (initialAttempt) {
                    decodeErrorPending = true;
                    VLog.w(TAG, "defer RTSP I420 decode error for retry, errCode:" + errCode
                            + ", transport:" + transportName(activeTransport));
                } else {
                    notifyDecodeEnd(errCode);
                }
            }
            return;
        }
        if (!inited || stopped) {
            return;
        }
        if (w <= 0 || h <= 0) {
            return;
        }

        updateDecodeHealth();
        int length = currentDecoder.getOutputByteSize();
        if (length <= 0) {
            return;
        }
        int expectedLength = expectedI420Size(w, h);
        if (length != expectedLength) {
            countDroppedFrame();
            if (VPlayerConfig.IS_SHOW_DECODER_LOG && (dropCount == 1 || dropCount % 30L == 0)) {
                VLog.e(TAG, "drop non-tightly-packed I420 frame, size:" + length
                        + ", expected:" + expectedLength
                        + ", resolution:" + w + "x" + h);
            }
            return;
        }
        long extractNow = SystemClock.elapsedRealtime();
        // 跳帧判定：skip lag ≥ 500ms 开始跳帧，降到 150ms 及以下停止。
        boolean wantSkip = skipping ? skipLagMs > 150.0 : skipLagMs >= 500.0;
        if (wantSkip != skipping) {
            VLog.i(TAG, "extract skip -> " + wantSkip + ", skip lag(ms):" + (long) skipLagMs
                    + ", source fps peak:" + String.format("%.2f", peakSourceFps)
                    + ", skipped extracts:" + skippedExtracts);
            skipping = wantSkip;
        }
        // 最多连续跳过 2 帧，且仅在距上次取帧不足 200ms 时跳过。
        if (skipping && consecutiveSkips < 2
                && lastExtractTime != 0L && (extractNow - lastExtractTime) < 200L) {
            consecutiveSkips++;
            skippedExtracts++;
            countDroppedFrame();
            if (TRACE_FRAMES) {
                VLog.v(TAG, "SKIP_EXTRACT consecutive:" + consecutiveSkips
                        + " total:" + skippedExtracts);
            }
            return;
        }
        PendingFrame frame = obtainBuffer(length);
        if (frame == null) {
            countDroppedFrame();
            return;
        }
        consecutiveSkips = 0;
        lastExtractTime = extractNow;
        ((Buffer) frame.data).clear();
        long copyStart = SystemClock.elapsedRealtime();
        if (currentDecoder.decodeFrameToDirectBuffer(frame.data) < 0) {
            releaseBuffer(frame);
            return;
        }
        long copyEnd = SystemClock.elapsedRealtime();
        frame.length = length;
        frame.width = w;
        frame.height = h;
        frame.sequence = ++frameSeq;
        frame.queuedAtMs = copyEnd;
        ((Buffer) frame.data).position(0);
        ((Buffer) frame.data).limit(length);
        if (TRACE_FRAMES) {
            long interval = lastCopyTime == 0L ? -1L : copyEnd - lastCopyTime;
            int pending;
            synchronized (queueLock) { pending = frameQueue.size(); }
            VLog.v(TAG, "FRAME seq:" + frame.sequence + " gap:" + interval
                    + " copy:" + (copyEnd - copyStart) + " pending:" + pending
                    + " drop:" + dropCount + " size:" + w + "x" + h);
        }
        lastCopyTime = copyEnd;
        enqueueFrame(frame);
    }

    private int expectedI420Size(int width, int height) {
        if (width <= 0 || height <= 0 || (width & 1) != 0 || (height & 1) != 0) {
            return -1;
        }
        long pixels = (long) width * height;
        long bytes = pixels + pixels / 2;
        return bytes > Integer.MAX_VALUE ? -1 : (int) bytes;
    }
}
