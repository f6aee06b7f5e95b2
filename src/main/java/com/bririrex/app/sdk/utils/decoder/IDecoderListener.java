package com.bririrex.app.sdk.utils.decoder;

/** Events of a frame decoder. */
public interface IDecoderListener {
    void formatChanged(VMediaVideoFormater format);

    void onDecodeFristFrame(CacheBitmap bitmap);

    /** The decoder stopped; the code tells why (-1 or a decoder error). */
    void decodeEnd(int code);
}
