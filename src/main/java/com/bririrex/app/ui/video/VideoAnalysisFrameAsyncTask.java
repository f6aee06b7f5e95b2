/*
 * Builds a strip of video thumbnails for the slots between two positions. extractThumbs opens the
 * video with MediaMetadataRetriever and picks evenly spaced times. For each one, analysisFrame
 * grabs the nearest sync frame, may unwrap it with FisheyeThumb, scales it, and saves it as a JPEG
 * in a temp cache folder. sendThumb then posts the file path to a Handler, keyed by slot index.
 * Slots are decoded from the prioritized index forward to the end, then backward to the start. The
 * volatile stop flag, set by cancel() or by an OutOfMemoryError, ends the loop before the next
 * frame.
 */
package com.bririrex.app.ui.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.FisheyeThumb;

/**
 * thumbnail strip
 */
public class VideoAnalysisFrameAsyncTask {
    private final String TAG = "VideoAnalysisFrameAsyncTask";

    // upper bound for either edge of a scaled thumbnail
    private static final int MAX_THUMB_EDGE_PX = 1080;
    /**
     * Message what code that marks a thumbnail result; arg1 holds the slot index and obj a
     * VideoThumbItem.
     */
    public static final int SEEK_BAR_ANALYSIS_THUMB = 16;
    private final String TEMP_THUMB_DIR = StorageMgr.CACHE_TEMP_CACHE + "video_analysis_thumb/";

    /**
     * Volatile so that a write from cancel() on another thread is seen by the loop in
     * extractThumbs, which checks it once per slot.
     */
    private volatile boolean stop;
    private final Mode360 unwrapMode;
    private final int fishEyeInstallSite;

    /**
     * Target thumbnail width in pixels; zero or less makes scaleImage return the frame unscaled.
     */
    private int extractW;
    private int extractH;

    VideoAnalysisFrameAsyncTask(int width, int height, Mode360 unwrapMode, int fishEyeInstallSite) {
        this.extractW = width;
        this.extractH = height;
        this.unwrapMode = unwrapMode;
        this.fishEyeInstallSite = fishEyeInstallSite;
    }

    /**
     * analysis frame by timeMillis
     *
     * @param timeMillis millisecond
     */
    private String analysisFrame(MediaMetadataRetriever retriever, long timeMillis) {
        Bitmap source = null;
        try {
            // The retriever takes microseconds, so milliseconds are multiplied by 1000.
            long startTime = timeMillis * 1000;
            source = retriever.getFrameAtTime(startTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (source != null) {
                String absolutePath = null;
                Bitmap unwrapped = unwrap(source);
                // A bitmap other than source means it was unwrapped, so scaleImage also honours
                // extractH; scaleImage recycles its input.
                Bitmap frame = scaleImage(unwrapped, unwrapped != source);
                if (FileUtils.createIfNoExists(TEMP_THUMB_DIR)) {
                    // The wall-clock prefix keeps file names distinct across runs that sample the
                    // same time; if the folder can't be created the path stays null and a null
                    // path is still sent.
                    absolutePath = TEMP_THUMB_DIR + System.currentTimeMillis() + "_" + timeMillis + ".jpeg";
                    ImgUtils.saveBitmapToFile(frame, absolutePath);
                }
                if (frame != null && !frame.isRecycled()) {
                    frame.recycle();
                }
                return absolutePath;
            }
        } catch (OutOfMemoryError e) {
            VLog.e(TAG, "抽帧内存不足，停止本次缩略图解析，time = " + timeMillis, e);
            // Only this frame fails with null; setting stop skips all remaining slots.
            stop = true;
        } catch (Throwable e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Maps the read order to slot indexes, starting at the clamped target. E.g. thumbsNum 5,
     * target 2: forwardCount 3, so reads 0,1,2 give 2,3,4 and reads 3,4 give 1,0, visiting each
     * slot once.
     */
    private static int frameIndexAt(int readIndex, int thumbsNum, int targetIndex) {
        int safeTarget = Math.max(0, Math.min(targetIndex, thumbsNum - 1));
        int forwardCount = thumbsNum - safeTarget;
        if (readIndex < forwardCount) {
            return safeTarget + readIndex;
        }
        return safeTarget - 1 - (readIndex - forwardCount);
    }

    /**
     * Scales to width extractW; for unwrapped frames the larger of the width and height ratios is
     * used so both targets are covered. The scale is capped so neither edge exceeds 1080. E.g.
     * 1920x1080 with extractW 200 gives 0.104, under the cap of min(0.5625, 1).
     */
    private Bitmap scaleImage(Bitmap bitmap, boolean fisheyeMode) {
        if (bitmap == null) return null;
        int oldW = bitmap.getWidth();
        int oldH = bitmap.getHeight();
        if (oldW > 0 && oldH > 0 && extractW > 0) {
            float fScale = (extractW * 1.0f) / oldW;
            if (fisheyeMode && extractH > 0) {
                fScale = Math.max(fScale, (extractH * 1.0f) / oldH);
            }
            float maxScale = Math.min((MAX_THUMB_EDGE_PX * 1.0f) / oldW, (MAX_THUMB_EDGE_PX * 1.0f) / oldH);
            if (fScale > maxScale) {
                VLog.w(TAG, "缩略图目标尺寸异常，按上限收敛，extractW = " + extractW + "，extractH = " + extractH + "，src = " + oldW + "x" + oldH);
                fScale = maxScale;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(fScale, fScale);
            // The input bitmap is recycled after the scaled copy is made, so callers must use only
            // the returned bitmap.
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, oldW, oldH, matrix, true);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return result;
        }
        return bitmap;
    }

    private void sendThumb(Handler handler, int index, String path, long time) {
        VideoThumbAdapter.VideoThumbItem newItem = new VideoThumbAdapter.VideoThumbItem();
        newItem.thumbPath = path;
        Message msg = Message.obtain();
        msg.obj = newItem;
        msg.arg1 = index;
        msg.what = SEEK_BAR_ANALYSIS_THUMB;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * A null mode or FISHEYE_VIEW keeps the raw frame. Otherwise the source is recycled only when
     * render returns a new bitmap, so a null or same result leaves it usable.
     */
    private Bitmap unwrap(Bitmap bitmap) {
        if (unwrapMode == null || unwrapMode == Mode360.FISHEYE_VIEW) return bitmap;
        Bitmap unwrapped = FisheyeThumb.render(bitmap, unwrapMode, fishEyeInstallSite);
        if (unwrapped != null && unwrapped != bitmap) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return unwrapped;
        }
        return bitmap;
    }


    void extractThumbs(Context context, final String videoUriStr, final Handler handler, final long startPosition, final long endPosition, final int thumbsNum, int prioritizeThumbIndex) {
        VLog.d(TAG, "处理视频缩略图，videoUriStr = " + videoUriStr +
                "，startPosition = " + startPosition +
                "，endPosition = " + endPosition +
                "，priorityIndex = " + prioritizeThumbIndex);
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.parse(videoUriStr));
            // thumbsNum must be at least 2; with 1 the integer division throws, the catch below
            // takes it, and no thumbnail is sent. E.g. 0 to 10000 ms with 5 slots gives step 2500
            // and times 0, 2500, 5000, 7500.
            long step = (endPosition - startPosition) / (thumbsNum - 1);
            for (int i = 0; i < thumbsNum; i++) {
                int decodeIndex = frameIndexAt(i, thumbsNum, prioritizeThumbIndex);
                if (stop) {
                    VLog.v(TAG, "-------ok-stop-stop-->>>>>>>>>");
                    // Nulling after release stops the code after the loop and the finally block
                    // from releasing it again.
                    retriever.release();
                    retriever = null;
                    break;
                } else {
                    long time = startPosition + decodeIndex * step;
                    if (decodeIndex == thumbsNum - 1) {
                        // E.g. end 10000 and step 2500 gives 9200. With a step of 1000 ms or less,
                        // endPosition itself is used.
                        if (step > 1000) {
                            // last thumb: step back 800ms from the end
                            time = endPosition - 800;
                            String path = analysisFrame(retriever, time);
                            sendThumb(handler, decodeIndex, path, time);
                        } else {
                            String path = analysisFrame(retriever, endPosition);
                            sendThumb(handler, decodeIndex, path, endPosition);
                        }
                    } else {
                        String path = analysisFrame(retriever, time);
                        sendThumb(handler, decodeIndex, path, time);
                    }
                }
            }
            if (retriever != null) {
                retriever.release();
            }
            retriever = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    VLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Only sets the flag; a frame already being decoded finishes and is still posted.
     */
    void cancel() {
        this.stop = true;
    }

}
