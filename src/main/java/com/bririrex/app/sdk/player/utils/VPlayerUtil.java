package com.bririrex.app.sdk.player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Screen, bitmap and file helpers of the players.
 */
public class VPlayerUtil {

    private static final String TAG = "VPlayerUtil";

    /** Size of the screen without the navigation bar */
    public static DisplayMetrics getDisplaySizeNoHasVirtualKey(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Saves as JPEG (PNG for a .png path) */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            VLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Copies the frame that the surface view shows into bitmap (API 24+), waiting up to timeout ms
     * on a thread of its own; returns whether the copy succeeded.
     */
    public static boolean copySurfaceFrame(SurfaceView view, Bitmap bitmap, long timeout) {
        final boolean[] ok = new boolean[1];
        final CountDownLatch latch = new CountDownLatch(1);
        HandlerThread thread = new HandlerThread(TAG + "-snapshot");
        thread.start();
        try {
            PixelCopy.request(view, bitmap, result -> {
                ok[0] = result == PixelCopy.SUCCESS;
                latch.countDown();
            }, new Handler(thread.getLooper()));
            latch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | IllegalArgumentException e) {
            VLog.e(TAG, e);
        } finally {
            thread.quitSafely();
        }
        return ok[0];
    }

    /** Whether the phone can decode a frame of the local video (so native play works) */
    public static boolean isVideoThumbnailGet(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            return frame != null;
        } catch (Exception e) {
            VLog.e(TAG, e);
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
