package com.bririrex.app.sdk.utils.video.mc;

import android.graphics.Bitmap;

import com.bririrex.app.sdk.utils.VLog;

/** Decoder output for plain compression: frames are redrawn at the new size, no overlay. */
public class ZipOutputSurface extends absOutputSurface {

    @Override
    public void setOverlayBitamp(Bitmap bitmap) {
        VLog.w("ZipOutputSurface", "zip output draws no overlay");
    }
}
