package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Photo filter "Old times": a faded sepia over the original.
 * Each row of the matrix gives one output channel (red, green, blue, alpha) from the input's.
 */
public class GRWangxishiguang extends GPUImageColorMatrixFilter {
    private static final float[] MATRIX = {
            0.3588f, 0.7044f, 0.1368f, 0f,
            0.2990f, 0.5870f, 0.1140f, 0f,
            0.2392f, 0.4696f, 0.0912f, 0f,
            0f, 0f, 0f, 1f
    };

    public GRWangxishiguang() {
        super(0.7f, MATRIX);
    }
}
