/*
 * Captures the frame a SurfaceView is showing into a bitmap, trims its near-black border and
 * writes the result to a file path. captureViewToFile drives the sequence. captureView posts
 * requestPixelCopy to the main looper and blocks the calling background thread on a one-count
 * latch for up to two seconds. The PixelCopy callback stores the bitmap in a shared
 * AtomicReference and releases the latch. cropBlackBorder then scans rows and columns inward from
 * each edge using isBlackRow, isBlackColumn and isBlack; it keeps the original bitmap when the
 * frame is entirely dark or the remaining area is too small.
 */
package com.bririrex.app.ui.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 360 画面截图助手，只能对本地 SurfaceView 渲染出来的画面截图。
 */
public final class Mode360CaptureHelper {

    private static final String TAG = "Mode360CaptureHelper";
    /**
     * Upper bound on how long the background caller waits for the main-thread copy; once it
     * passes, captureView returns null.
     */
    private static final long CAPTURE_TIMEOUT_MS = 2000L;
    /**
     * Per-channel cutoff on the 0..255 scale used by isBlack: a pixel counts as dark when its
     * alpha is at most 8, or when red, green and blue are each at most 8.
     */
    private static final int BLACK_THRESHOLD = 8;
    /**
     * Minimum share of the original area the crop must keep; for a 1920x1080 frame that is 103680
     * pixels, and a smaller crop is dropped in favour of the full frame.
     */
    private static final float MIN_CONTENT_AREA_RATIO = 0.05f;

    private Mode360CaptureHelper() {
    }

    /**
     * 是否允许对当前 360 模式做本地渲染后的截图，鱼眼模式除外
     */
    public static boolean isRenderedCaptureMode(@Nullable Mode360 mode) {
        // Fisheye view is the only mode excluded; a null mode also yields false.
        return mode != null && mode != Mode360.FISHEYE_VIEW;
    }

    /**
     * 是否允许对当前 360 模式做本地渲染后的截图
     */
    public static boolean isLocalRenderedCaptureMode(@Nullable Mode360 mode) {
        // Unlike isRenderedCaptureMode, this accepts every non-null mode, fisheye included.
        return mode != null;
    }

    /**
     * 对 360 视口做截图并保存到指定路径。
     */
    public static boolean captureViewToFile(@Nullable SurfaceView viewRef, @Nullable String localFilePath) {
        // Rejecting a missing path first avoids the main-thread round trip and the bitmap
        // allocation for a call that cannot save anything.
        if (localFilePath == null || localFilePath.isEmpty()) {
            return false;
        }
        // Both steps pass null through, so a failed capture reaches the null check below and the
        // method returns false without writing.
        Bitmap bitmap = captureView(viewRef);
        bitmap = cropBlackBorder(bitmap);
        return bitmap != null && ImgUtils.saveBitmapToFile(bitmap, localFilePath);
    }

    /**
     * 通过 PixelCopy.request 获取 360 视口截图，该函数只能在后台线程调用，不可在主线程调用
     */
    @Nullable
    private static Bitmap captureView(@Nullable SurfaceView viewRef) {
        if (viewRef == null) {
            VLog.w(TAG, "captureView failed, 360 view is null");
            return null;
        }
        // Blocking the main looper here would stall the copy: the request is posted to that same
        // looper, so the latch could only time out.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            VLog.e(TAG, "captureView must be called from a background thread");
            return null;
        }
        // The latch and the atomic reference are the only state shared with the main-thread work;
        // the reference stays null unless the copy succeeds.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Bitmap> bitmapRef = new AtomicReference<>();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> requestPixelCopy(viewRef, bitmapRef, latch));
        try {
            // await returns false when the timeout elapses before countDown, and the caller then
            // gets null.
            if (!latch.await(CAPTURE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                VLog.e(TAG, "captureView timeout, view = " + viewRef.getClass().getSimpleName());
                return null;
            }
        } catch (InterruptedException e) {
            VLog.e(TAG, e.toString());
            // Restores the interrupt flag so code further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return null;
        }
        return bitmapRef.get();
    }

    /**
     * Runs on the main thread. Each handled branch ends in latch.countDown, either directly or
     * inside the PixelCopy callback, so the waiting thread does not sit until the timeout.
     */
    private static void requestPixelCopy(final SurfaceView viewRef, final AtomicReference<Bitmap> bitmapRef, final CountDownLatch latch) {
        int width = viewRef.getWidth();
        int height = viewRef.getHeight();
        Surface surface = viewRef.getHolder() == null ? null : viewRef.getHolder().getSurface();
        // A zero size or an invalid surface means there is nothing to copy, so the latch is
        // released at once and the caller gets null.
        if (width <= 0 || height <= 0 || surface == null || !surface.isValid()) {
            VLog.e(TAG, "requestPixelCopy failed, size = " + width + "x" + height + ", surfaceValid = " + (surface != null && surface.isValid()));
            latch.countDown();
            return;
        }
        final Bitmap targetBitmap;
        try {
            // The bitmap matches the view's current pixel size; catching Throwable also covers
            // OutOfMemoryError for large views.
            targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            VLog.e(TAG, e.toString());
            latch.countDown();
            return;
        }

        try {
            // The callback arrives on the main looper. Only a SUCCESS result hands the bitmap
            // over; otherwise it is recycled here, since nothing else holds it.
            PixelCopy.request(viewRef, targetBitmap, copyResult -> {
                if (copyResult == PixelCopy.SUCCESS) {
                    bitmapRef.set(targetBitmap);
                } else {
                    targetBitmap.recycle();
                    VLog.e(TAG, "PixelCopy failed, copyResult = " + copyResult);
                }
                latch.countDown();
            }, new Handler(Looper.getMainLooper()));
        } catch (IllegalArgumentException e) {
            targetBitmap.recycle();
            VLog.e(TAG, e.toString());
            latch.countDown();
        }
    }

    /**
     * 裁掉截图的纯黑边框
     */
    @Nullable
    private static Bitmap cropBlackBorder(@Nullable Bitmap bitmap) {
        // Null or recycled input is passed back unchanged, so captureViewToFile's null check still
        // decides the result.
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return bitmap;
        }

        int left = 0;
        int top = 0;
        int right = width - 1;
        int bottom = height - 1;
        // One buffer sized to the longer side serves both row reads (width pixels) and column
        // reads (at most height pixels).
        int[] rowBuffer = new int[Math.max(width, height)];

        // If every row is dark, the frame is returned uncropped rather than producing an empty
        // bitmap.
        while (top < height && isBlackRow(bitmap, rowBuffer, top, width)) {
            top++;
        }
        if (top >= height) {
            VLog.w(TAG, "cropBlackBorder skipped, frame is all black, size = " + width + "x" + height);
            return bitmap;
        }
        // bottom never passes top, and the column scans cover only rows top..bottom, which contain
        // a non-dark pixel, so the crop is at least 1x1.
        while (bottom > top && isBlackRow(bitmap, rowBuffer, bottom, width)) {
            bottom--;
        }
        while (left < width && isBlackColumn(bitmap, rowBuffer, left, top, bottom)) {
            left++;
        }
        while (right > left && isBlackColumn(bitmap, rowBuffer, right, top, bottom)) {
            right--;
        }

        // Example: take a 1000x800 frame with 100 dark rows at the top and bottom and 50 dark
        // columns at each side. That gives top=100, bottom=699, left=50 and right=949, so the crop
        // is 900x600.
        int croppedWidth = right - left + 1;
        int croppedHeight = bottom - top + 1;
        if (croppedWidth == width && croppedHeight == height) {
            return bitmap;
        }
        // For the 1000x800 example the threshold is 1000*800*0.05 = 40000, and the 540000-pixel
        // crop passes.
        if ((long) croppedWidth * croppedHeight < (long) (width * height * MIN_CONTENT_AREA_RATIO)) {
            VLog.w(TAG, "cropBlackBorder skipped, content too small = " + croppedWidth + "x" + croppedHeight);
            return bitmap;
        }

        try {
            Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, croppedWidth, croppedHeight);
            // createBitmap can return the source itself; recycling only when a new bitmap was made
            // keeps the returned one usable.
            if (cropped != bitmap) {
                bitmap.recycle();
            }
            VLog.d(TAG, "裁掉 360 视口黑边，" + width + "x" + height + " -> " + croppedWidth + "x" + croppedHeight);
            return cropped;
        } catch (Throwable e) {
            VLog.e(TAG, e.toString());
            return bitmap;
        }
    }

    private static boolean isBlackRow(Bitmap bitmap, int[] rowBuffer, int y, int width) {
        // Reads one row with stride width into the start of the shared buffer.
        bitmap.getPixels(rowBuffer, 0, width, 0, y, width, 1);
        return isBlack(rowBuffer, width);
    }

    private static boolean isBlackColumn(Bitmap bitmap, int[] columnBuffer, int x, int top, int bottom) {
        int length = bottom - top + 1;
        // Stride 1 places the column's pixels consecutively, from top to bottom, at the start of
        // the buffer.
        bitmap.getPixels(columnBuffer, 0, 1, x, top, 1, length);
        return isBlack(columnBuffer, length);
    }

    /**
     * Only the first length entries are checked, because the shared buffer may hold stale values
     * beyond them.
     */
    private static boolean isBlack(int[] pixels, int length) {
        for (int i = 0; i < length; i++) {
            int pixel = pixels[i];
            // Nearly transparent pixels count as black whatever their colour, so transparent edges
            // are trimmed too.
            int alpha = (pixel >>> 24) & 0xFF;
            if (alpha <= BLACK_THRESHOLD) {
                continue;
            }
            int red = (pixel >> 16) & 0xFF;
            int green = (pixel >> 8) & 0xFF;
            int blue = pixel & 0xFF;
            if (red > BLACK_THRESHOLD || green > BLACK_THRESHOLD || blue > BLACK_THRESHOLD) {
                return false;
            }
        }
        return true;
    }
}
