package com.bririrex.app.sdk.bz.ddsport.model;

/**
 * A watermark template the server offers: where its package is.
 */
public class WatermarkRes {
    public String path;

    @Override
    public String toString() {
        return "WatermarkRes{path=" + path + "}";
    }
}
