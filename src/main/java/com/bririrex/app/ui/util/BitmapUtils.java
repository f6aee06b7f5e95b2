package com.bririrex.app.ui.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 画面帧与图片的转换
 */
public class BitmapUtils {

    /**
     * YUV420P(I420: Y 平面, 随后 U、V 各 1/4)转 ARGB 位图; 数据不足一帧时返回 null
     */
    public static Bitmap yuv420pToBitmap(byte[] data, int width, int height) {
        int frameSize = width * height;
        if (data == null || width <= 0 || height <= 0 || data.length < frameSize * 3 / 2) {
            return null;
        }
        int[] argb = new int[frameSize];
        int uOffset = frameSize;
        int vOffset = frameSize + frameSize / 4;
        int halfWidth = width / 2;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (data[j * width + i] & 0xff) - 16;
                int uvIndex = (j / 2) * halfWidth + i / 2;
                int u = (data[uOffset + uvIndex] & 0xff) - 128;
                int v = (data[vOffset + uvIndex] & 0xff) - 128;
                if (y < 0) {
                    y = 0;
                }
                // BT.601
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 262143);
    }

    /**
     * 缩放到给定宽高(像素)
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || newWidth <= 0 || newHeight <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(newWidth / bitmap.getWidth(), newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
