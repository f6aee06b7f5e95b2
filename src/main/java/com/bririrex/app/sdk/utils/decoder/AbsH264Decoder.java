/*
 * Splits an incoming byte stream into frames, each led by an 8-byte header (0x0a 0x0b 0x0c, a type
 * byte, then a 4-byte big-endian payload length), and passes chosen payloads to decodeFrame. A
 * producer thread calls add2buffer, which appends to recvBuf under lock and waits while it is
 * full. decode/decodeBytes moves recvBuf onto the tail of decodeBuf under the same lock, wakes the
 * producer, then scans decodeBuf outside the lock and keeps any incomplete frame for the next
 * pass. dropFrameType, isFirstIFrameCome and isNeedDrop together decide whether each non-I frame
 * is decoded or skipped. A one-second timer tallies decoded and dropped frames and, with
 * isNeedLowCoderate, posts code 277 with a "poor_value" count; destory resets the parse state,
 * cancels the timer and closes the save file.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.os.Bundle;
import android.util.Log;

import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

/**
 * h264/hevc 码流解码基类：接收码流数据，按帧头（0x0a 0x0b 0x0c + 帧类型 + 4字节长度）切分成帧后交给子类解码。
 */
public abstract class AbsH264Decoder implements IDecoder {

    private static final String TAG = "AbsH264Decoder";
    protected IDecoderListener mDecodeListener;
    /**
     * Upper bound for a header's payload length (anything above MAX_BUFFER - HEAD_LENGTH is
     * treated as a false header) and for buffer growth in calcBufferSize; static, so shared by
     * every instance.
     */
    private static int MAX_BUFFER = 5 * 1024 * 1024;

    /**
     * Lookup table used by bytesToHexFun2, indexed by a 4-bit value.
     */
    private static final char[] HEX_CHAR =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Of these pixel format codes, only AV_PIX_FMT_RGB565LE is referenced here, as the default of
     * rgbToType.
     */
    public static final int AV_PIX_FMT_YUV420P = 0;
    public static final int AV_PIX_FMT_YUYV422 = 1;
    public static final int AV_PIX_FMT_NV12 = 25;
    public static final int AV_PIX_FMT_NV21 = 26;
    public static final int AV_PIX_FMT_BGRA = 30;
    public static final int AV_PIX_FMT_RGBA = 28;
    public static final int AV_PIX_FMT_RGB565LE = 44;


    /**
     * Compared with the header's type byte (offset 3); frames of this type are decoded in every
     * drop mode.
     */
    public static final int FRAME_TYPE_I = 0;
    public static final int TRANSPORT_TCP = 0;
    public static final int TRANSPORT_UDP = 1;
    public static final int ENC_H264 = 0;
    public static final int ENC_HEVC = 1;

    /**
     * Header layout: bytes 0-2 are the marker, byte 3 the type, bytes 4-7 the payload length,
     * hence a length offset of 4 and a total of 8.
     */
    public static final int HEAD_LENGTH = 8;
    public static final int HEAD_DATA_LEGTH_OFFSET = 4;

    /**
     * decodeBuf[0, decodePos) holds bytes not yet parsed, and recvBuf[0, recvPos) holds bytes
     * received but not yet moved; decodeBytes may replace both arrays with larger ones.
     */
    private byte[] decodeBuf = new byte[1 * 1024 * 1024];
    private byte[] recvBuf = new byte[1 * 1024 * 1024];

    /**
     * Backlog limit: after a non-I frame is decoded, more waiting bytes than this sets isNeedDrop;
     * calcBufferSize raises it to an oversized frame's length and destory puts it back to 128 KB.
     */
    public int iframeMaxSize = 128 * 1024;
    protected int decodePos = 0;// * decodeBuf的空闲区的起始位置；
    /**
     * Volatile because decode() reads it without holding lock.
     */
    protected volatile int recvPos = 0;
    /**
     * Set when recvBuf passes two thirds, fills, or the backlog exceeds iframeMaxSize; cleared
     * each time a frame is dropped, so one request drops one flagged frame.
     */
    protected boolean isNeedDrop = false; // 需要丢帧；
    public boolean isNeedDropImage = false;
    public int refrshBitmapSlowNum = 0;

    /**
     * Guards recvBuf and recvPos, and is the monitor the producer waits on and decodeBytes
     * notifies.
     */
    private Object lock = new Object();
    /** 每帧数据的有效数据长度（不包含帧头） */
    protected int frame_length = 0;
    /**
     * Kept for a partial frame across passes, so the early exit in decodeBytes knows how many
     * bytes the pending frame still needs.
     */
    private long cameraFrameTime = -1;
    private long curTime = -1;
    public boolean isInited = false;
    protected int dropFrameStatic = 0;


    protected boolean isFirstFrameDecoded = false;
    protected boolean isFirstIFrameCome = false;

    public int validCacheBitmapNum = -1;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss.SSS", Locale.getDefault());

    private File saveFile; // 保存码流的文件
    private int fileNum = 1;
    private String fileName = "previewSaveFile";
    private FileOutputStream fos;

    private VTimer countDropFrameTimer;
    /**
     * Counts for the current second; the timer task logs them and then zeroes them.
     */
    private int decodeNum, dropNum;

    public int encodeType = -1;// 默认编码格式；
    public int transport = TRANSPORT_TCP; // 默认传输协议，0 tcp; 1 udp;
    public int decodeType = 0; // 默认解码方式
    public int rgbToType = AV_PIX_FMT_RGB565LE; // 默认原rgb 转bitmap
    public int dropFrameType = 0; // 默认的丢帧模式；0:按缓存大小丢帧;1:不丢帧;2:丢带0x02标记的帧;3：缓存满时重新等待I帧；
    public int tcpPort = 0;
    // 是否启用低码率检测；
    public boolean isNeedLowCoderate = false;
    // add2buffer() 堵塞超时判断器；
    protected DecodeInfo decodeInfo = new DecodeInfo();

    // 每秒输出一次解码数和丢帧数
    private void startDropNumTimer() {
        // Called at the end of every decodeBytes pass, but creates the timer only once and only
        // when isShowDropFrameNum is set; the task first runs after 1000 ms and then every 1000
        // ms.
        if (VPlayerConfig.isShowDropFrameNum && countDropFrameTimer == null) {
            countDropFrameTimer = new VTimer("log_decode_and_drop_num");
            countDropFrameTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                        Log.e(TAG,
                              "decode num:" + decodeNum + ", drop num:" + dropNum + ",validCacheBitmapNum:" + validCacheBitmapNum
                                      + ",port:" + tcpPort);
                    }
                    if (isNeedLowCoderate) {
                        // * 无丢帧解码数少于15帧，累计3次，判定为低码率
                        updateDecodePoorState();
                    }
                    // Zeroing after each run makes the next run see exactly one second of counts.
                    decodeNum = 0;
                    dropNum = 0;
                }
            }, 1000, 1000);
        }
    }

    // 每一秒解码数(非丢帧)少于15帧，累计3次，判定为低码率
    private void updateDecodePoorState() {
        // Stops counting once capacityPoorNum reaches DecodeInfo.POORNUM. Example: decodeNum
        // values 10, 12, 9 in three successive seconds raise decodePoorNum to 1, 2, 3, which then
        // resets to 0, bumps capacityPoorNum and posts the event; any second with 15 or more
        // breaks the streak.
        if (decodeInfo.capacityPoorNum < DecodeInfo.POORNUM) {
            if (decodeNum < 15) {
                decodeInfo.decodePoorNum++;
            } else {
                decodeInfo.decodePoorNum = 0;
            }
            if (decodeInfo.decodePoorNum >= 3) {
                decodeInfo.decodePoorNum = 0;
                decodeInfo.capacityPoorNum++;

                Bundle arg = new Bundle();
                arg.putInt("poor_value", decodeInfo.capacityPoorNum);
                EventHandler.getInstance().callback(277, arg);
                Log.v(TAG, "decodeFrame Kartun  decodeNum port:" + tcpPort);
            }
        }
    }

    /**
     * Big-endian, reading the first four bytes: {0, 0, 1, 2} gives 258.
     */
    public static int byteToInt(byte[] b) {
        return (b[3] & 0xFF) | ((b[2] & 0xFF) << 8) | ((b[1] & 0xFF) << 16) | ((b[0] & 0xFF) << 24);
    }

    /**
     * Writes the highest byte first (shift 56 for i = 0), so 258 becomes {0, 0, 0, 0, 0, 0, 1, 2}.
     */
    public static byte[] longToBytes(long x) {
        byte[] buffer = new byte[8];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) (x >> (64 - (i + 1) * 8) & 0xFF);
        }
        return buffer;
    }

    /**
     * Inverse of longToBytes: reads the first eight bytes, high byte first.
     */
    public static long bytesToLong(byte[] buffer) {
        long values = 0;
        for (int i = 0; i < 8; i++) {
            values <<= 8;
            values |= (buffer[i] & 0xFF);
        }
        return values;
    }

    /**
     * Gives two lowercase hex characters per byte.
     */
    public static String bytesToHexFun2(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        int a = 0;
        int index = 0;
        for (byte b : bytes) { // 使用除与取余进行转换
            a = 0x00;
            // Adding 128 to the low 7 bits turns a negative byte into its unsigned value: -1
            // becomes 127 + 128 = 255, written "ff".
            if (b < 0) {
                a = 128;
            }
            int value = (b & 0x7F) + a;

            int high = value / 16;
            int low = value % 16;

            buf[index++] = HEX_CHAR[high];
            buf[index++] = HEX_CHAR[low];
        }
        return new String(buf);
    }

    private void getSaveFile() {
        // Files are named PREVIEW_SAVE_FILE + "previewSaveFile" + n + ".h264". After 100 MB, the
        // next number opens, and past 20 the file 20 numbers back is deleted (fileNum 21 deletes
        // file 1), so at most 20 files stay.
        if (saveFile == null) {
            newSaveFile(FileUtils.PREVIEW_SAVE_FILE + fileName + fileNum + ".h264");
        } else if (saveFile.length() > (100 * 1024 * 1024)) {
            fileNum++;
            if (fileNum > 20) {
                String path = FileUtils.PREVIEW_SAVE_FILE + fileName + (fileNum - 20) + ".h264";
                File oldFile = new File(path);
                oldFile.delete();
            }
            newSaveFile(FileUtils.PREVIEW_SAVE_FILE + fileName + fileNum + ".h264");
        }
    }

    private void newSaveFile(String path) {
        VLog.v(TAG, "newSaveFile:" + path);
        // Closes the previous stream before the new file opens; an existing file of the same name
        // is deleted, so writing starts empty.
        if (null != fos) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fos = null;
        }
        FileUtils.createIfNoExists(FileUtils.PREVIEW_SAVE_FILE);
        saveFile = new File(path);
        if (saveFile.exists()) {
            saveFile.delete();
        }
        saveFile = new File(path);
        try {
            // If this fails, fos stays null, and saveFrameToFile retries by opening the file in
            // append mode.
            fos = new FileOutputStream(saveFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将接收到的码流数据放入接收缓存，缓存已满时等待解码线程取走数据。
     * 
     * @param data
     * @param length
     */
    @Override
    public void add2buffer(byte[] data, int length) {
        if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
        	Log.v(TAG, "add2buffer begin--wait lock port--> " + tcpPort);
        }
        if (isNeedLowCoderate) {
            // Runs before taking lock, so it measures the gap between calls, including time
            // blocked in the previous call.
            handleAddbufferTimeOut();
        }
        synchronized (lock) {

            // Soft limit: at two thirds (699050 bytes of the initial 1 MB buffer), drops are
            // requested before the producer ever blocks.
            if (recvPos + length >= (recvBuf.length * 2 / 3)) {
                isNeedDrop = true;
                if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                	Log.v(TAG, "add2buffer is full，isNeedDrop: port:" + tcpPort);
                }
            }

            // When the data would not fit, the producer waits on lock until decodeBytes drains
            // recvBuf and calls notify, and checks the space again after each wake.
            while (recvPos + length >= recvBuf.length) {
                if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                	Log.v(TAG, "sectmpBuf is full，isNeedDrop:" + (recvPos + length) + " port:" + tcpPort);
                }
                try {
                    isNeedDrop = true;
                    if (dropFrameType == 3) {// * 缓存满时重新等待I帧；
                        if (isFirstIFrameCome) {
                            isFirstIFrameCome = false;
                        }
                    }
                    lock.wait();
                } catch (InterruptedException e) {
                	if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                		VLog.v(TAG, "add2buffer--own lock....InterruptedException:" + e);
                	}
                    // Restores the interrupt flag and returns without copying, so this chunk is
                    // lost.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            System.arraycopy(data, 0, recvBuf, recvPos, length);
            recvPos += length;
        }
        if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
        	Log.v(TAG, "add2buffer--own lock....recvPos：" + recvPos + " port:" + tcpPort);
        }
    }

    @Override
    public void decode() {
        // Reads recvPos without the lock and skips the pass when nothing is pending; null keeps
        // the current listener.
        if (recvPos > 0) {
            decodeBytes(null);
        }
    }

    /**
     * Synchronized on this, so only one parse pass runs at a time, while lock stays free for
     * add2buffer during parsing.
     */
    public synchronized void decodeBytes(IDecoderListener mDecodeListener) {
        if (null != mDecodeListener) {
            this.mDecodeListener = mDecodeListener;
        }
        if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
            Log.v(TAG, "decodeBytes begin--wait lock -->");
        }

        int tmpPos;
        synchronized (lock) {
            // If the leftover plus new data would overflow decodeBuf, both buffers and the
            // partial-frame length are discarded and the producer is woken; parsing resumes at the
            // next header found.
            if (decodePos + recvPos > decodeBuf.length) {
                if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                	Log.v(TAG, "decodeBytes is full:" + decodePos + " " + recvPos);
                }
                decodePos = 0;
                recvPos = 0;
                frame_length = 0;
                lock.notify();
                return;
            }
            // Appends after the leftover tail; tmpPos is the total valid length, and the notify
            // wakes a producer blocked in add2buffer.
            System.arraycopy(recvBuf, 0, decodeBuf, decodePos, recvPos);
            tmpPos = decodePos + recvPos;
            recvPos = 0;
            lock.notify();
        }
        if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
        	Log.v(TAG, "decodeBytes--own lock....");
        }
        int startPos = 0;
        // Fast exit while the pending frame is still incomplete: with frame_length 5000 and tmpPos
        // 3000, all bytes are kept; with frame_length 0 it only needs a full header.
        if (tmpPos < (frame_length + HEAD_LENGTH)) {
            decodePos = tmpPos;
            if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
            	Log.v(TAG, "data destitute,cur:" + tmpPos + ",need:" + (frame_length + HEAD_LENGTH));
            }
            return;
        }
        // Stopping at tmpPos - HEAD_LENGTH keeps all 8 header bytes in range: for tmpPos 20,
        // headers are tried at i = 0 to 11.
        for (int i = 0; i < tmpPos - HEAD_LENGTH && i >= 0; ) {
            if (decodeBuf[i] == 0x0a && decodeBuf[i + 1] == 0x0b && decodeBuf[i + 2] == 0x0c) {
                // Big-endian from bytes 4-7: 00 00 10 00 gives 4096.
                frame_length =
                        ((decodeBuf[i + HEAD_DATA_LEGTH_OFFSET] << 24) & 0xff000000) | ((decodeBuf[i + HEAD_DATA_LEGTH_OFFSET
                                + 1] << 16) & 0x00ff0000) | ((decodeBuf[i + HEAD_DATA_LEGTH_OFFSET + 2] << 8) & 0x0000ff00)
                                | (decodeBuf[i + HEAD_DATA_LEGTH_OFFSET + 3] & 0x000000ff);

                // A negative length or one above MAX_BUFFER - 8 marks a false marker match, so the
                // scan moves on one byte.
                if (frame_length < 0 || frame_length > MAX_BUFFER - HEAD_LENGTH) {
                    // 帧长度不合法，不是有效帧头，继续向后查找
                    frame_length = 0;
                    i++;
                    continue;
                }

                int profile = decodeBuf[i + 3] & 0xFF;
                // Decodes or drops only when the full payload is present; otherwise the else
                // branch keeps the data from startPos.
                if (i + HEAD_LENGTH + frame_length <= tmpPos) {
                    // The first decoded frame here sets isFirstIFrameCome, which lets the later
                    // branches decode non-I frames.
                    if (profile == FRAME_TYPE_I || dropFrameType == 1) {// I帧，或不丢帧模式
                        if (!isFirstIFrameCome) {
                            isFirstIFrameCome = true;
                            VLog.i(TAG, "isFirstIFrameCome = true;");
                        }
                        decodeNum++;
                        if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                        	Log.w(TAG, "decodeFrame profff--0, decodeBuf.length=" + (frame_length + HEAD_LENGTH) + " port:" + tcpPort);
                        	saveFrameToFile(decodeBuf, i + HEAD_LENGTH, frame_length);
                        }

                        decodeFrame(profile, decodeBuf, i + HEAD_LENGTH, i + HEAD_LENGTH + frame_length);
                    } else {// 丢弃逻辑
                        if (!isFirstIFrameCome) {
                            if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                                Log.e(TAG, "drop --,profff:" + profile + " isFirstIFrameCome=false port:" + tcpPort);
                            }
                            dropNum++;
                            isNeedDrop = false;
                        } else if (dropFrameType == 2 && ((decodeBuf[i + 3] & 0x02) != 0)) {
                            if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                                Log.e(TAG, "drop --,profff:" + profile + "  dropFrameType=2 port:" + tcpPort);
                            }
                        	dropNum++;
                        	isNeedDrop = false;
                        }else if(isFirstIFrameCome && (((decodeBuf[i + 3] & 0x02) != 0) && (isNeedDrop || VPlayerConfig.isForceDropProfff3))) {
                        	if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                            	Log.e(TAG, "drop --,profff:" + profile + "isNeedDrop=true port:" + tcpPort);
                            }
                            dropNum++;
                            isNeedDrop = false;
                        } else {
                            if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                            	Log.e(TAG, "decodeFrame profff:" + profile + " length=" + (frame_length + HEAD_LENGTH) + " port:" + tcpPort);
                                saveFrameToFile(decodeBuf, i + HEAD_LENGTH, frame_length);
                            }
                            decodeNum++;
                            decodeFrame(profile, decodeBuf, i + HEAD_LENGTH, i + HEAD_LENGTH + frame_length);
                            // Backlog is the bytes after this frame plus recvPos: with 100000 left
                            // and recvPos 40000 against 131072, isNeedDrop is set, so the next
                            // flagged frame is dropped.
                            if (recvPos + (tmpPos - HEAD_LENGTH - i - frame_length) > iframeMaxSize) {
                                // * 累计超过要发送的数据设置，就丢他一帧；
                                isNeedDrop = true;
                                if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                                	Log.e(TAG, "decodeFrame isNeedDrop profff:" + profile + " port:" + tcpPort);
                                }
                            }
                        }
                    }
                    if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                    	Log.v(TAG, "profff:" + profile + ",tmpPos:" + decodePos + ",sectmpPos:" + recvPos + ",startPos:"
                                + startPos + ",tmpbufLeng:" + tmpPos + " port:" + tcpPort);
                    }
                    // startPos marks the end of consumed data, and resetting frame_length means a
                    // later early exit waits only for a header.
                    i += (HEAD_LENGTH + frame_length);
                    startPos = i;
                    frame_length = 0;
                    
                } else {
                    if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                    	Log.v(TAG, "i:" + i + "，tmpbufLeng：" + tmpPos + ",i + frame_length:" + (i + frame_length));
                    }
                    // Grows the buffers only when the frame cannot fit in recvBuf; otherwise the
                    // partial frame waits, with frame_length kept for the next pass.
                    if ((frame_length) + HEAD_LENGTH > recvBuf.length) {
                        // ~ 扩展当前的解码区和缓存区；
                        int size = calcBufferSize(frame_length + HEAD_LENGTH, 128 * 1024);
                        byte[] sectmp = new byte[size * 2];
                        
                        byte[] tmp = new byte[size * 4];
                        System.arraycopy(decodeBuf, 0, tmp, 0, decodeBuf.length);
                        decodeBuf = tmp;
                        if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                        	Log.v(TAG, "decodeBuf is full，add decodeBuf:" + decodeBuf.length);
                        }
                        
                        // Swapped under lock because add2buffer writes recvBuf under it; copying
                        // the old array keeps the pending bytes at [0, recvPos).
                        synchronized (lock) {
                            System.arraycopy(recvBuf, 0, sectmp, 0, recvBuf.length);
                            recvBuf = sectmp;
                        }
                        if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                        	Log.v(TAG, "recvBuf is full，add recvBuf:" + recvBuf.length);
                        }
                    }
                    // Stops scanning; everything from startPos on is kept for the next pass.
                    break;
                }
            } else {
                // No marker at i, so it slides one byte.
                i++;
                if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
                	Log.e(TAG, "@@@@@@@@ i：" + i);
                }
            }
        }
        // Moves the unconsumed tail to the front: with tmpPos 10000 and startPos 9000, 1000 bytes
        // move to index 0 and decodePos becomes 1000.
        decodePos = tmpPos - startPos;
        if (startPos != 0) {
            System.arraycopy(decodeBuf, startPos, decodeBuf, 0, decodePos);
        }
        startDropNumTimer();
    }

    private void saveFrameToFile(byte[] buf, int offset, int length) {
        // Only called from decodeBytes when IS_SHOW_DECODER_LOG is set; it writes the payload
        // without the header, after getSaveFile has rotated files as needed.
        if (VPlayerConfig.isSavePriviewH264) {
            getSaveFile();
            long time = System.currentTimeMillis();
            try {
                if (fos == null) {
                    // Appends, so bytes already written to the current file are kept.
                    fos = new FileOutputStream(saveFile, true);
                }
                fos.write(buf, offset, length);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
            	Log.v(TAG, "write file cost = " + (System.currentTimeMillis() - time));
            }
        }
    }

    @Override
    public void destory() {
        // Resets positions, frame length and flags so the next stream parses from scratch; the
        // timer is cancelled only when isShowDropFrameNum is set, and the save stream is flushed
        // and closed.
        decodePos = 0;
        recvPos = 0;
        isNeedDrop = false;
        frame_length = 0;
        dropFrameStatic = 0;
        iframeMaxSize = 128 * 1024;
        isInited = false;
        isFirstFrameDecoded = false;
        if (VPlayerConfig.isShowDropFrameNum && countDropFrameTimer != null) {
        	VLog.v(TAG, "destory countDropFrameTimer.cancel() ");
            countDropFrameTimer.cancel();
            countDropFrameTimer = null;
        }
        if (null != fos) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fos = null;
        }
    }

    public void handleAddbufferTimeOut() {
        if (decodeInfo.capacityPoorNum < DecodeInfo.POORNUM) {
            // Each call stores its time in ms; the time since the previous call (none on the first)
            // is compared with 200 ms.
            long now = System.currentTimeMillis();
            long overTime = decodeInfo.add2BufferFullOverTime == 0 ? 0 : now - decodeInfo.add2BufferFullOverTime;
            decodeInfo.add2BufferFullOverTime = now;
            // 阻塞时长超过阈值，就累计阻塞次数，超过10次，就改善码率；
            decodeInfo.add2BufferFullNum = overTime > 200 ? ++decodeInfo.add2BufferFullNum : 0;
            // add2BufferFullNum is not reset here, so once more than 10 slow gaps in a row have
            // passed (for example 11 gaps of 250 ms), each further slow gap posts again until
            // POORNUM is reached.
            if (decodeInfo.add2BufferFullNum > 10) {
                decodeInfo.capacityPoorNum++;
                Bundle arg = new Bundle();
                arg.putInt("poor_value", decodeInfo.capacityPoorNum);
                EventHandler.getInstance().callback(277, arg);
                Log.v(TAG, "decodeFrame Kartun  add2BufferFullNum port:" + tcpPort);
            }
        }
    }

    public void setDecoderListener(IDecoderListener listener) {
        // Same field that decodeBytes sets when it is given a non-null listener.
        mDecodeListener = listener;
    }

    @Override
    public abstract boolean isHwDecode();

    @Override
    public abstract void init();

    /**
     * No-op by default; subclasses may override it.
     */
    public void initData() {
    }

    /**
     * No-op by default; subclasses may override it.
     */
    public void resetBitmapBuff() {
    }

    /**
     * Doubles from dataBufferSize until it reaches frame_length or size * 4 reaches MAX_BUFFER, so
     * starting from 128 KB the result is at most 2 MB; it also sets iframeMaxSize to frame_length.
     */
    private int calcBufferSize(int frame_length, int dataBufferSize) {
        iframeMaxSize = frame_length;
        int size = dataBufferSize;
        while (size < frame_length && size * 4 < MAX_BUFFER) {
            size = size << 1;
        }
        return size;
    }

}
