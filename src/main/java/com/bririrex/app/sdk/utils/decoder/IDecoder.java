package com.bririrex.app.sdk.utils.decoder;

import android.view.Surface;

/** A video decoder fed with stream bytes that hands out decoded frames. */
public interface IDecoder {
    boolean isHwDecode();

    void init();

    void initData();

    void add2buffer(byte[] data, int length);

    void decode();

    void decodeFrame(int frameSize, byte[] data, int width, int height);

    void decodeEnd(int code);

    CacheBitmap getShowCacheBitmap();

    void resetBitmapBuff();

    void setSurface(Surface surface);

    void destory();
}
