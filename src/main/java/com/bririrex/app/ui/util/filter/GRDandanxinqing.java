package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Photo filter "Faint mood": half the colour taken out, as in a washed-out print.
 * Each row of the matrix gives one output channel (red, green, blue, alpha) from the input's.
 */
public class GRDandanxinqing extends GPUImageColorMatrixFilter {
    private static final float[] MATRIX = {
            0.6063f, 0.3576f, 0.0361f, 0f,
            0.1063f, 0.8576f, 0.0361f, 0f,
            0.1063f, 0.3576f, 0.5361f, 0f,
            0f, 0f, 0f, 1f
    };

    public GRDandanxinqing() {
        super(1.0f, MATRIX);
    }
}
