/*
 * Declares native entry points from the DDPFlow library, which is loaded when the class
 * initialises. It also provides Java helpers: fixed-value and pass-through substitutes for the
 * output-size and frame calls, an NV21 preview renderer for a SurfaceView, and a one-time dump of
 * a byte range to a file.
 */
package com.bririrex.app.sdk.utils.video.mc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DDPFlow_JNI {
    static {
        // If the library cannot be loaded, class initialisation fails with UnsatisfiedLinkError
        // and none of these methods can be used.
        System.loadLibrary("DDPFlow");
    }

    public static native int CreateTask(String inputFile, String outputFile, int width, int height, String paramFile, StringBuilder supportInfo);

    public static native int ReleaseStableTask(int taskId);

    public static native int StableFrame(StableFrames frames);

    public static native int CheckStableInfo(String inputFile, String paramFile);

    public static native int GetOutputWidth(int taskId);

    public static native int GetOutputHeight(int taskId);

    public static int GetOutputWidth2(int task) {
        return 2880;
    }

    public static int GetOutputHeight2(int task) {
        return 1632;
    }

    public static int StableFrame2(StableFrames frames) {
        // Passes the first input frame through unchanged as the result and always returns 0, so
        // frames must hold at least one entry.
        frames.resultFrame = frames.frames.get(0);
        return 0;
    }

    private static boolean fileWritten = false;

    public static void showSurfaceView(byte[] yuv, SurfaceView surfaceView, int surfaceWidth, int surfaceHeight, int scale) {
        Canvas canvas = surfaceView.getHolder().lockCanvas();
        if (canvas == null) return;

        // NV21 data is compressed to a JPEG at quality 100 and then decoded, which turns it into a
        // Bitmap. The yuv array must hold surfaceWidth by surfaceHeight NV21 data.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        YuvImage yuvImage = new YuvImage(yuv, ImageFormat.NV21, surfaceWidth, surfaceHeight, null);
        Rect rect = new Rect(0, 0, surfaceWidth, surfaceHeight);
        yuvImage.compressToJpeg(rect, 100, out);
        byte[] imageBytes = out.toByteArray();
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        // 按 scale 创建缩放后的 Bitmap
        int scaledWidth = surfaceWidth / scale;
        int scaledHeight = surfaceHeight / scale;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);

        canvas.drawBitmap(scaledBitmap, 0, 0, null);
        surfaceView.getHolder().unlockCanvasAndPost(canvas);
        scaledBitmap.recycle();
        originalBitmap.recycle();
        try {
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void writeFile(byte[] data, int offset, int length) {
        if (fileWritten) return; // If the file has already been written, do not write it again
        try (FileOutputStream fos = new FileOutputStream("/storage/emulated/0/DCIM/beltetix/videoFrme.txt")) {
            fos.write(data, offset, length);
            // The flag is set only after a successful write, so a failed attempt lets a later call
            // try again.
            fileWritten = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
