/*
 * Overlays a bitmap on a YUV 4:2:0 semi-planar frame in place: overlayFrame reads the bitmap's
 * pixels into static fields shared by all callers, recycles the bitmap, and then encodeYUV420SP
 * alpha-blends each pixel's Y, U and V into the frame. Pixels equal to the key color are skipped,
 * so the frame shows through there. readUint32 separately decodes a big-endian unsigned 32-bit
 * value.
 */
package com.bririrex.app.sdk.utils.video.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.util.Log;

import com.bririrex.app.sdk.utils.VLog;

public class VideoUtil {

    /**
     * Pixel cache shared by every overlayFrame call and reused until a re-read is needed.
     */
    private static int keyColor;

    private static int frameWidth;

    private static int frameHeight;

    private static int[] pixels;

    public static final boolean isPcmTrackRemove = true;

    private static boolean isFrameReady() {
        return (keyColor >= 0 && frameWidth > 0 && frameHeight > 0 && pixels != null
                && pixels.length > 0);
    }

    /**
     * 编码YUV 420SP
     */
    public static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int keyColor, int width,
            int height) {
        // yuv420sp needs width*height*3/2 bytes: the Y plane first, then interleaved U,V pairs
        // starting at frameSize.
        final int frameSize = width * height;

        int yIndex = 0;
        int uvIndex = frameSize;

        int y, u, v;
        int a, r, g, b;

        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // Key-colored pixels keep the frame's bytes but still advance both write
                // positions, so later pixels stay aligned.
                if (argb[index] == keyColor) {
                    yIndex++;
                    // Chroma is written once per 2x2 block, only on even rows at even pixel
                    // indices.
                    if (j % 2 == 0 && index % 2 == 0) {
                        uvIndex += 2;
                    }
                } else {
                    a = (argb[index] & 0xff000000) >>> 24;
                    r = (argb[index] & 0xff0000) >> 16;
                    g = (argb[index] & 0xff00) >> 8;
                    b = (argb[index] & 0xff) >> 0;

                    // fixed-point RGB to YUV, blended with the existing frame by alpha
                    y = (((r << 6) + (r << 1) + (g << 7) + g + (b << 4) + (b << 3) + b + 128) >> 8);
                    // Luma is 66R+129G+25B. For opaque white, (56100+128)>>8 = 219, then
                    // 219*255>>8 = 218, and adding 16 gives 234.
                    y = ((y * a) + ((yuv420sp[yIndex] & 0xff) - 16) * (255 - a)) >> 8;
                    y = y + 16;
                    y = (y < 0) ? 0 : ((y > 255) ? 255 : y);
                    yuv420sp[yIndex++] = (byte) y;

                    if (j % 2 == 0 && index % 2 == 0) {
                        // U is -38R-74G+112B and V is 112R-94G-18B, each blended around 128 with
                        // the stored pair; U is written first.
                        u = ((-((r << 2) + (r << 5) + (r << 1)) - ((g << 6) + (g << 3) + (g << 1))
                                + ((b << 6) + (b << 5) + (b << 4)) + 128) >> 8);
                        u = (((u * a) + ((yuv420sp[uvIndex] & 0xFF) - 128) * (255 - a)) >> 8) + 128;

                        v = (((r << 6) + (r << 5) + (r << 4) - ((g << 6) + (g << 4) + (g << 3)
                                + (g << 2) + (g << 1)) - ((b << 4) + (b << 1)) + 128) >> 8);
                        v = (((v * a) + ((yuv420sp[uvIndex + 1] & 0xFF) - 128) * (255 - a)) >> 8)
                                + 128;

                        yuv420sp[uvIndex++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                        v = (v < 0) ? 0 : ((v > 255) ? 255 : v);
                        yuv420sp[uvIndex++] = (byte) v;
                    }
                }

                index++;
            }
        }
    }

    /**
     * 叠加输出Frame
     */
    public static void overlayFrame(byte[] inData, Bitmap bitmap, boolean isRegetScreenShotImg) {
        try {
            long time = System.currentTimeMillis();
            // The bitmap is read only when a re-read is asked for or no frame is cached yet.
            if (isRegetScreenShotImg || !isFrameReady()) {
                // RGB_565 pixels are always opaque, so opaque black is the key; other configs key
                // on fully transparent black.
                if (bitmap.getConfig() == Config.RGB_565) {
                    keyColor = Color.BLACK;
                } else {
                    keyColor = 0;
                }

                frameWidth = bitmap.getWidth();
                frameHeight = bitmap.getHeight();

                try {
                    // The buffer is reallocated only when the pixel count changes.
                    if (pixels == null || pixels.length != (frameWidth * frameHeight)) {
                        pixels = new int[frameWidth * frameHeight];
                    }
                    bitmap.getPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
                } catch (OutOfMemoryError ex) {
                    // The read is retried once after a collection; a second OutOfMemoryError is an
                    // Error, so it escapes both handlers.
                    System.gc();
                    VLog.e("VideoUtil", "OutOfMemoryError");
                    if (pixels == null || pixels.length != (frameWidth * frameHeight)) {
                        pixels = new int[frameWidth * frameHeight];
                    }
                    bitmap.getPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
                } catch (Exception ex) {
                    VLog.e("VideoUtil", "overlayFrame error:" + ex);
                }
            }
            Log.v("VideoUtil", "showFrame__1:" + (System.currentTimeMillis() - time));

            // The bitmap is recycled on every call, even when cached pixels are used, so the
            // caller must not use it afterwards.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            encodeYUV420SP(inData, pixels, keyColor, frameWidth, frameHeight);

            Log.v("VideoUtil", "showFrame__2:" + (System.currentTimeMillis() - time));
        } catch (Exception e) {
            VLog.e("VideoUtil", "encodeYUV420SP error:" + e);
        }
    }

    /** 读取4字节 */
    public static long readUint32(byte[] a, int off) {
        // Reads big-endian; the long mask drops sign extension, so bytes FF 00 00 01 give
        // 4278190081. off+3 must be in range.
        long l = (a[off] << 24) & 0xFF000000L;
        l |= (a[off + 1] << 16) & 0x00FF0000;
        l |= (a[off + 2] << 8) & 0x0000FF00;
        l |= (a[off + 3]) & 0x000000FF;
        return l;
    }
}
