package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Photo filter "Into the future": a cool teal grade.
 * Each row of the matrix gives one output channel (red, green, blue, alpha) from the input's.
 */
public class GRChuanyueweilai extends GPUImageColorMatrixFilter {
    private static final float[] MATRIX = {
            0.8630f, -0.0572f, -0.0058f, 0f,
            -0.0221f, 1.0696f, -0.0075f, 0f,
            -0.0238f, -0.0801f, 1.2239f, 0f,
            0f, 0f, 0f, 1f
    };

    public GRChuanyueweilai() {
        super(1.0f, MATRIX);
    }
}
