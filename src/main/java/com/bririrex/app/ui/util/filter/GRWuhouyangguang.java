package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Photo filter "Afternoon sun": warmer reds and yellows, blues held back.
 * Each row of the matrix gives one output channel (red, green, blue, alpha) from the input's.
 */
public class GRWuhouyangguang extends GPUImageColorMatrixFilter {
    private static final float[] MATRIX = {
            1.1866f, -0.0787f, -0.0079f, 0f,
            -0.0219f, 1.0593f, -0.0074f, 0f,
            -0.0181f, -0.0608f, 0.9289f, 0f,
            0f, 0f, 0f, 1f
    };

    public GRWuhouyangguang() {
        super(1.0f, MATRIX);
    }
}
