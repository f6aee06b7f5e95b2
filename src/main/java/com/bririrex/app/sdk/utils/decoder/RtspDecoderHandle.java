/*
 * Receives an RTSP H.264 stream through the native RtspH264Decoder and turns each decoded frame
 * into a Bitmap held in a fixed array of ten CacheBitmap slots. init builds the slots and the JNI
 * listener. decode then opens a native session, configures it and runs the native decode, and the
 * listener's onDecoded copies each frame through toImg into a free slot stamped with a synthetic
 * DTS. getShowCacheBitmap hands out the slot with the lowest DTS and may free the next one, while
 * destory stops the session, resets the slots and recycles their bitmaps. nativeSessionStateLock
 * guards start and stop state, and lockImg guards the slots against recycling during a copy.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.bririrex.app.sdk.player.RtspDirectMediaPlayer;
import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.videolan.libvlc.EventHandler;

public class RtspDecoderHandle extends AbsH264Decoder {
    private static final String TAG = "RtspDecoderHandle";

    public RtspH264Decoder rtspH264Decoder;
    /**
     * Guards isInited, activeNativeSession, rtspH264Decoder and decoderListener across init,
     * decode, destory and clearNativeSession.
     */
    private final Object nativeSessionStateLock = new Object();

    /**
     * Clears activeNativeSession only if it still points at the given session, so a finished
     * decode cannot wipe out a newer session's reference. It runs when acquiring fails and in
     * decode's finally block, and init refuses to run until then.
     */
    private void clearNativeSession(RtspH264Decoder.NativeSession session) {
        synchronized (nativeSessionStateLock) {
            if (activeNativeSession == session) {
                activeNativeSession = null;
            }
        }
    }

    public RtspDecoderHandle() {
    }

    /**
     * Keeps the player so decode failures can check its callbackError and isDestry fields.
     */
    public RtspDecoderHandle(RtspDirectMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    //接收rtsp流的解码回调
    private RtspH264Decoder.JniDecoderListener decoderListener;
    RtspDirectMediaPlayer mediaPlayer;
    /**
     * Set from decode's session creation until that decode finishes. While it is set, both init
     * and a second decode are refused.
     */
    private RtspH264Decoder.NativeSession activeNativeSession;
    private FileOutputStream fos;
    private File saveFile;
    /**
     * 一张Image需要Cache的DTS时间
     */
    public static final int DTS_DELAY = 50000;
    /**
     * 一帧时间(30帧)
     */
    public static final int FRAME_DATE = 33333;
    /**
     * 设置cache的大小，也就是累积多少张图片
     */
    public static final int CACHE_SIZE = 10;

    /**
     * 初始化完成标志
     */
    public volatile boolean isInited = false;

    public CacheBitmap[] cacheBitmapArray = new CacheBitmap[CACHE_SIZE];

    /**
     * Microsecond timestamp for the next frame. Zero means unset, so toImg seeds it from the wall
     * clock on the first frame after initData.
     */
    private long baseDTS = 0;

    /**
     * 缓存解码后的数据帧
     */
    private ByteBuffer frameBuffer = ByteBuffer.allocateDirect(1024 * 1024);

    /**
     * Volatile so a URL set from another thread is seen when decode takes its snapshot.
     */
    private volatile String rtspUrl = "";
    private long decodeTime = 0;
    public boolean isStartDecoder = false;
    private Object lockImg = new Object();
    /**
     * Allows one retry of a failed native decode start. It is cleared when the retry is taken and
     * set back to true by destory.
     */
    private boolean isTryDecode = true;
    /**
     * Index of the current preview dump file; getSaveFile advances it as files fill up.
     */
    private int fileNum = 1;
    private String fileName = "previewSaveFile";

    @Override
    public boolean isHwDecode() {
        return false;
    }

    @Override
    public void init() {
        // The whole setup runs under the session lock, so it cannot interleave with decode's start
        // or with destory.
        synchronized (nativeSessionStateLock) {
            if (isInited) {
                return;
            }
            // A previous decode keeps its session until its finally block clears it. Building
            // fresh state now would swap the decoder and listener while that decode is still using
            // them.
            if (activeNativeSession != null) {
                VLog.w(TAG, "ignore init while previous RTSP native session is exiting");
                return;
            }
            // The listener captures this local copy, so frames are read back from the decoder that
            // produced them even if the field is reassigned later.
            final RtspH264Decoder decoder = rtspH264Decoder = new RtspH264Decoder();
            for (int i = 0; i < cacheBitmapArray.length; i++) {
                CacheBitmap cacheBitmap = new CacheBitmap();
                cacheBitmapArray[i] = cacheBitmap;
            }
            // Frees every slot and resets DTS and counters before any frame can arrive.
            initData();
            decoderListener = new RtspH264Decoder.JniDecoderListener() {
                @Override
                public void onDecoded(float width, float height, int errCode) {
                    if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                        if (decodeTime == 0)
                            decodeTime = System.nanoTime();
                        Log.v(TAG, "onDecoded width:" + width + " height:" + height + " errCode:" +
                                errCode + " decodeTime:" + (System.nanoTime() - decodeTime));
                        decodeTime = System.nanoTime();
                    }

                    // A non-zero code ends decoding only when the player exists and has
                    // callbackError set. Otherwise the error is only logged and the frame is
                    // skipped.
                    if (errCode != 0) {
                        VLog.i(TAG, "onDecoded error:" + errCode);
                        if (mediaPlayer != null && mediaPlayer.callbackError != 0) {
                            decodeEnd(errCode == 0 ? -1 : errCode);
                            return;
                        }
                    } else {
                        // Zero dimensions raise an event but still fall through. toImg then
                        // rejects the frame because it needs positive width and height.
                        if (width == 0 || height == 0) {
                            VLog.i(TAG, "onDecoded error width&height：" + width);
                            EventHandler.getInstance().callback(275, null);
                        }

                        // destory clears isInited, so frames that arrive during shutdown are not
                        // converted.
                        if (isInited) {
                            notifyRecFramImg(toImg(decoder, width, height), 0);
                        }
                    }
                }
            };
            isInited = true;
        }
    }

    /**
     * Reports only the first decoded frame: it publishes the frame's size through formatChanged,
     * then passes the frame to onDecodeFristFrame. Setting isNeedDropImage makes the next
     * getShowCacheBitmap free one extra slot, and initData rearms the first-frame check.
     */
    private void notifyRecFramImg(CacheBitmap bmap) {
        if (bmap != null && mDecodeListener != null && !isFirstFrameDecoded) {
            isFirstFrameDecoded = true;
            isNeedDropImage = true;
            VMediaVideoFormater formater = new VMediaVideoFormater();
            formater.width = bmap.bitmap.getWidth();
            formater.height = bmap.bitmap.getHeight();
            mDecodeListener.formatChanged(formater);
            mDecodeListener.onDecodeFristFrame(bmap);
        }
    }

    private void notifyRecFramImg(CacheBitmap bmap, int frame_num) {
        if (null != bmap && !isFirstFrameDecoded) {
            VLog.i(TAG, "notifyRecFramImg first frame = " + frame_num);
        }
        notifyRecFramImg(bmap);
    }

    /**
     * Flips first, so the bytes from zero up to the current position are copied. After
     * copyPixelsFromBuffer, those are the pixel bytes the bitmap consumed.
     */
    public static byte[] conver(ByteBuffer buf) {
        ((Buffer) buf).flip();
        int len = buf.limit() - buf.position();
        byte[] bytes = new byte[len];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = buf.get();
        }
        return bytes;
    }

    /**
     * 用户将回调的byte[]转化为Bitmap
     *
     * @param rtspH264Decoder
     * @param width
     * @param height
     * @return 转化后的CacheBitmap，转化失败为null
     */
    private CacheBitmap toImg(RtspH264Decoder rtspH264Decoder, float width, float height) {
        Bitmap bitmap = null;
        // The native side reports how many bytes one converted frame needs. The direct buffer is
        // only reallocated when a frame needs more than its capacity, and later frames reuse it.
        int size = rtspH264Decoder.getOutputByteSize();
        if (size > frameBuffer.capacity()) {
            frameBuffer = ByteBuffer.allocateDirect(size);
        }
        ((Buffer) frameBuffer).rewind();
        if (-1 == rtspH264Decoder.decodeFrameToDirectBuffer(frameBuffer)) {
            if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                VLog.v(TAG, "toImg Buffer error.");
            return null;
        }
        if (width <= 0 || height <= 0) {
            VLog.v(TAG, "toImg width or height error.");
            return null;
        }
        // Seeded in microseconds to match DTS_DELAY and FRAME_DATE. Example: at a wall time of
        // 1,000 ms, baseDTS becomes 1,000,000, the first frame gets dts 1,050,000 and baseDTS
        // moves to 1,033,333, so the next frame gets 1,083,333.
        if (0 == baseDTS) {
            baseDTS = System.currentTimeMillis() * 1000;
        }
        CacheBitmap cacheBitmap = null;
        // destory holds this same lock while recycling bitmaps, and isInited is rechecked inside
        // it. A copy that starts here therefore finishes before any recycle.
        synchronized (lockImg) {
            if (isInited == false)
                return null;
            //先查找未使用的cachebitmap空间
            cacheBitmap = getFreeCacheBitmap();
            if (null != cacheBitmap) {
                // A slot's bitmap is created on its first use, at this frame's size, and is reused
                // for later frames until destory recycles it.
                if (null == cacheBitmap.bitmap) {
                    // pixel format 44 is RGB565
                    cacheBitmap.bitmap = Bitmap.createBitmap((int) width, (int) height, rgbToType != 44 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                }
                bitmap = cacheBitmap.bitmap;
                if (null == bitmap) {
                    if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                        Log.v(TAG, "get picture faild.");
                    return null;
                }
                if (bitmap.isRecycled()) {
                    if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                        Log.v(TAG, "bitmap is recycled");
                    return null;
                }
                cacheBitmap.bitmap.copyPixelsFromBuffer(frameBuffer);
                if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                    Log.v(TAG, "decode one picture.");
                    if (VPlayerConfig.isSavePriviewH264) {
                        byte[] data = conver(frameBuffer);
                        writeFile(data);
                    }
                }
                // Marking the slot used and counting it makes it visible to getShowCacheBitmap.
                cacheBitmap.isFree = false;
                validCacheBitmapNum++;
                cacheBitmap.dts = baseDTS + DTS_DELAY;
                if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                    Log.v(TAG, "cmap.dts=" + cacheBitmap.dts);
            }
        }
        // Advanced even when no slot was free, so a dropped frame still uses up its 33,333 µs
        // step.
        baseDTS += FRAME_DATE;
        return cacheBitmap;
    }

    /**
     * Rotates the dump file once it passes 100 MB: fileNum grows, and the file twenty steps back
     * is deleted, so at most twenty files remain. Example: moving to fileNum 21 deletes file 1 and
     * opens file 21.
     */
    private void getSaveFile() {
        if (saveFile == null) {
            newSaveFile(FileUtils.PREVIEW_SAVE_FILE + fileName + fileNum + ".h264");
        } else {
            if (saveFile.length() > 1024 * 1024 * 100) {
                fileNum++;
                if (fileNum > 20) {
                    String name = FileUtils.PREVIEW_SAVE_FILE + fileName + (fileNum - 20) + ".h264";
                    File file = new File(name);
                    file.delete();
                }
                newSaveFile(FileUtils.PREVIEW_SAVE_FILE + fileName + fileNum + ".h264");
            }
        }
    }

    /**
     * I/O errors are printed and swallowed, so a failed write does not interrupt frame conversion.
     */
    private void writeFile(byte[] data) {
        getSaveFile();
        long begin = System.currentTimeMillis();
        try {
            if (fos == null) {
                fos = new FileOutputStream(saveFile, true);
            }
            fos.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (VPlayerConfig.IS_SHOW_DECODER_LOG)
            Log.v(TAG, "write file cost = " + (System.currentTimeMillis() - begin));
    }

    /**
     * Closes the previous stream, deletes any existing file of that name and opens a fresh
     * non-appending stream, so each rotation starts empty.
     */
    private void newSaveFile(String filePath) {
        VLog.v(TAG, "newSaveFile:" + filePath);
        FileUtils.createIfNoExists(FileUtils.PREVIEW_SAVE_FILE);
        saveFile = new File(filePath);
        if (saveFile.exists()) {
            saveFile.delete();
        }
        saveFile = new File(filePath);
        closeSaveStream();
        try {
            fos = new FileOutputStream(saveFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void closeSaveStream() {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fos = null;
        }
    }

    /**
     * Returns the first free slot in array order. When none is free, it sets isNeedDrop and
     * isNeedDropImage, and the latter makes the next getShowCacheBitmap free one slot.
     */
    public CacheBitmap getFreeCacheBitmap() {
        CacheBitmap result = null;
        for (CacheBitmap cbmap : cacheBitmapArray) {
            if (null != cbmap && cbmap.isFree) {
                result = cbmap;
                return result;
            }
        }
        isNeedDrop = true;
        isNeedDropImage = true;
        if (VPlayerConfig.IS_SHOW_DECODER_LOG)
            Log.v(TAG, "getFree over cache.");
        return null;
    }

    @Override
    public void decode() {
        RtspH264Decoder.NativeSession session;
        RtspH264Decoder decoder;
        RtspH264Decoder.JniDecoderListener listener;
        String decodeRtspUrl;
        synchronized (nativeSessionStateLock) {
            if (!isInited || TextUtils.isEmpty(rtspUrl) || decoderListener == null || rtspH264Decoder == null) {
                return;
            }
            if (activeNativeSession != null) {
                VLog.w(TAG, "ignore duplicate RTSP decode start while a session is starting or running");
                return;
            }
            // Publishing the session before acquiring it lets destory find and stop it even while
            // acquire is still waiting.
            session = rtspH264Decoder.createSession();
            activeNativeSession = session;
            decoder = rtspH264Decoder;
            listener = decoderListener;
            decodeRtspUrl = rtspUrl;
        }
        // On failure the reference is dropped at once. Only a timeout, not a stop or an interrupt,
        // is reported as decode end, and only if destory has not already run.
        if (!session.acquire()) {
            clearNativeSession(session);
            if (session.isTimedOut() && isInited) {
                decodeEnd(-1);
            }
            return;
        }
        try {
            // initDecode fails if the session was stopped in the meantime. The finally block still
            // releases the gate.
            if (!initDecode(decoder, session)) {
                return;
            }
            VLog.v(TAG, "decode start,rtspUrl:" + decodeRtspUrl);
            isStartDecoder = true;
            int decode_limit = decoder.decode(decodeRtspUrl, listener);
            // any result other than 1 gets one retry
            if (decode_limit != 1 && isTryDecode && !session.isStopped()) {
                // The native decoder is stopped before the two-second pause. If destory stopped
                // the session first, stopIfActive returns false, and there is no retry and no
                // error report.
                if (!session.stopIfActive()) {
                    return;
                }
                SystemClock.sleep(2000L);
                if (!session.isStopped()) {
                    RtspDirectMediaPlayer player = mediaPlayer;
                    if (player != null && !player.isDestry) {
                        VLog.i(TAG, "decode start error tryAgan:" + decode_limit + " ,TryDecode");
                        // Cleared before retrying, so a second failure, or a later decode call,
                        // does not retry again until destory resets it.
                        isTryDecode = false;
                        if (initDecode(decoder, session)) {
                            decode_limit = decoder.decode(decodeRtspUrl, listener);
                        }
                    }
                }
            }
            // Errors are reported only when no stop was requested, so an exit caused by destory
            // ends without a report.
            if (decode_limit != 1 && !session.isStopped()) {
                VLog.i(TAG, "decode start error:" + decode_limit);
                decodeEnd(decode_limit);
            }
        } finally {
            // Release must run on this thread, which acquired the gate, and before
            // clearNativeSession; init stays blocked until the reference is cleared.
            isStartDecoder = false;
            session.release();
            clearNativeSession(session);
        }
    }

    /**
     * Copies rgbToType and transport before the initializer runs under the decoder's static state
     * lock. A transport of 1 selects udp and any other value tcp, and each option is passed to the
     * native side as a key and value string.
     */
    private boolean initDecode(final RtspH264Decoder rtspH264Decoder, RtspH264Decoder.NativeSession session) {
        final int pixelType = rgbToType;
        final int transportType = transport;
        return session.runInitializer(new RtspH264Decoder.Initializer() {
            @Override
            public void configure(RtspH264Decoder decoder) {
                decoder.init(pixelType, VPlayerConfig.IS_SHOW_DECODER_LOG);
                VLog.v(TAG, "start initDecode rtsp_transport：" + (transportType == 1 ? "udp" : "tcp"));
                decoder.setOptions("buffer_size", "1024000", 0);
                decoder.setOptions("rtsp_transport", transportType == 1 ? "udp" : "tcp", 0);
                decoder.setOptions("stimeout", "1000000", 0);
                decoder.setOptions("max_delay", "500000", 0);
                decoder.setOptions("analyzeduration", "2000000", 0);
                decoder.setOptions("pkt_size", "655360", 0);
            }
        });
    }

    @Override
    public CacheBitmap getShowCacheBitmap() {
        if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
            Log.v(TAG, "getShowCacheBitmap---" + System.currentTimeMillis());
        }
        CacheBitmap result = null;
        CacheBitmap tmpCbmap = null;
        for (CacheBitmap cbmap : cacheBitmapArray) {
            if (null == cbmap || cbmap.isFree) {
                continue;
            }
            if (null != tmpCbmap) {
                if (cbmap.dts < tmpCbmap.dts) {
                    result = tmpCbmap;
                    tmpCbmap = cbmap;
                } else if (null == result || cbmap.dts < result.dts) {
                    result = cbmap;
                }
            } else {
                tmpCbmap = cbmap;
            }
        }
        if (isNeedDropImage && null != result) {
            isNeedDropImage = false;
            result.isFree = true;
            validCacheBitmapNum--;
            if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                Log.v(TAG, "drop one image.");
        }
        // No used slot means there is nothing to show, so isNeedDrop is raised and null is
        // returned.
        if (null == tmpCbmap) {
            isNeedDrop = true;
            if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                dropFrameStatic++;
                Log.v(TAG, "null show，dropFrameStatic:" + dropFrameStatic);
            }
        } else {
            if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                Log.v(TAG, "one show.");
        }
        return tmpCbmap;
    }

    @Override
    public void destory() {
        RtspH264Decoder.NativeSession session;
        synchronized (nativeSessionStateLock) {
            VLog.v(TAG, "destory isInited：" + isInited);
            if (!isInited && activeNativeSession == null) {
                return;
            }
            isInited = false;
            isTryDecode = true;
            session = activeNativeSession;
        }
        super.destory();
        if (session != null) {
            VLog.v(TAG, "destory rtspH264Decoder stop：");
            // requestStop marks the session stopped even before it holds the gate, so a waiting
            // acquire gives up.
            session.requestStop();
        }
        initData();
        synchronized (lockImg) {
            closeSaveStream();
            for (CacheBitmap cmap : cacheBitmapArray) {
                if (cmap != null) {
                    synchronized (cmap) {
                        if (cmap.bitmap != null) {
                            cmap.bitmap.recycle();
                            cmap.bitmap = null;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
        baseDTS = 0;
        frame_length = 0;
        dropFrameStatic = 0;
        isFirstFrameDecoded = false;
        for (CacheBitmap cmap : cacheBitmapArray) {
            if (cmap == null)
                continue;
            cmap.isFree = true;
        }
        validCacheBitmapNum = 0;
    }

    @Override
    public void decodeFrame(int frameSize, byte[] data, int width, int height) {
    }


    @Override
    public void decodeEnd(int val) {
        if (isInited) {
            VLog.v(TAG, "rtsp decoder dstory errCode:" + val);
            destory();
            IDecoderListener listener = mDecodeListener;
            if (listener != null) {
                listener.decodeEnd(val);
                mDecodeListener = null;
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void resetBitmapBuff() {
        for (CacheBitmap cmap : cacheBitmapArray) {
            if (cmap == null)
                continue;
            cmap.isFree = true;
        }
    }

    public void setRtspUrl(String rtspUrl) {
        this.rtspUrl = rtspUrl;
    }

    /**
     * A type of 1 makes initDecode use udp, and every other value means tcp. The new value takes
     * effect at the next initDecode.
     */
    public void setRtspTransport(int type) {
        this.transport = type;
        if (type != 0) {
            VLog.v(TAG, "setRtspTransport type=" + type);
        }
    }
}
