package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Photo filter "Ordinary world": muted colour with a light yellow-green cast.
 * Each row of the matrix gives one output channel (red, green, blue, alpha) from the input's.
 */
public class GRPingfanshijie extends GPUImageColorMatrixFilter {
    private static final float[] MATRIX = {
            0.8192f, 0.1824f, 0.0184f, 0f,
            0.0553f, 0.9660f, 0.0188f, 0f,
            0.0500f, 0.1681f, 0.7220f, 0f,
            0f, 0f, 0f, 1f
    };

    public GRPingfanshijie() {
        super(1.0f, MATRIX);
    }
}
