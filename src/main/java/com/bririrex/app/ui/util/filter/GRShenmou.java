package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Photo filter "Deep gaze": richer, slightly darker colour.
 * Each row of the matrix gives one output channel (red, green, blue, alpha) from the input's.
 */
public class GRShenmou extends GPUImageColorMatrixFilter {
    private static final float[] MATRIX = {
            1.1011f, -0.1645f, -0.0166f, 0f,
            -0.0489f, 0.9855f, -0.0166f, 0f,
            -0.0505f, -0.1699f, 1.1704f, 0f,
            0f, 0f, 0f, 1f
    };

    public GRShenmou() {
        super(1.0f, MATRIX);
    }
}
