package com.bririrex.app.sdk.utils.video.mc;

/** Decoder output that draws each frame with the overlay bitmap (watermark) on top. */
public class OutputSurfaceOverlay extends absOutputSurface {
}
