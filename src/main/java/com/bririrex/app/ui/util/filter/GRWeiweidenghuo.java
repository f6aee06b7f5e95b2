package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Photo filter "Faint lamplight": dimmer, with the warm tones of lamp light.
 * Each row of the matrix gives one output channel (red, green, blue, alpha) from the input's.
 */
public class GRWeiweidenghuo extends GPUImageColorMatrixFilter {
    private static final float[] MATRIX = {
            0.8936f, 0.0694f, 0.0070f, 0f,
            0.0174f, 0.7966f, 0.0059f, 0f,
            0.0132f, 0.0443f, 0.5625f, 0f,
            0f, 0f, 0f, 1f
    };

    public GRWeiweidenghuo() {
        super(1.0f, MATRIX);
    }
}
