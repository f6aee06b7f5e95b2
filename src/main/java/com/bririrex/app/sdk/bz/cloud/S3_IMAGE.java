package com.bririrex.app.sdk.bz.cloud;

/**
 * The copies of an image put on S3: the original, and scaled copies (fitting inside width x high)
 * whose keys carry imgName before the extension.
 */
public enum S3_IMAGE {
    ORIGINAL(0, 0, ""),
    HIGH(1280, 1280, "_h"),
    MIDDLE(640, 640, "_m"),
    LOW(320, 320, "_l");

    public final int with;
    public final int high;
    public final String imgName;

    S3_IMAGE(int with, int high, String imgName) {
        this.with = with;
        this.high = high;
        this.imgName = imgName;
    }
}
