package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Photo filter "Blue sea and sky": blues and cyans lifted, reds lowered.
 * Each row of the matrix gives one output channel (red, green, blue, alpha) from the input's.
 */
public class GRBianHaiLanTian extends GPUImageColorMatrixFilter {
    private static final float[] MATRIX = {
            1.0063f, -0.0966f, -0.0097f, 0f,
            -0.0325f, 1.0636f, -0.0110f, 0f,
            -0.0367f, -0.1234f, 1.3100f, 0f,
            0f, 0f, 0f, 1f
    };

    public GRBianHaiLanTian() {
        super(1.0f, MATRIX);
    }
}
