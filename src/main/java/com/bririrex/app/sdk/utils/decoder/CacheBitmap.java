package com.bririrex.app.sdk.utils.decoder;

import android.graphics.Bitmap;

/** One slot of a decoder's frame ring: the decoded image, its show time and whether it is free. */
public class CacheBitmap {
    public Bitmap bitmap;
    /** Display timestamp of the frame. */
    public long dts;
    /** True while the slot holds no frame waiting to be shown. */
    public boolean isFree = true;
}
