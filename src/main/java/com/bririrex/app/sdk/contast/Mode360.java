/*
 * Maps four view modes to codes 1–4; fromValue scans them for a matching code and returns
 * FISHEYE_VIEW for any other, e.g. 0 or 5.
 */
package com.bririrex.app.sdk.contast;

public enum Mode360 {
    VR_VIEW(0x01),
    FISHEYE_VIEW(0x02),
    LR_STITCH_VIEW(0x03),
    FB_STITCH_VIEW(0x04);

    private final int value;


    Mode360(int value) {
        this.value = value;
    }

    public static Mode360 fromValue(int value) {
        for (Mode360 s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return FISHEYE_VIEW;
    }


    public int getValue() {
        return value;
    }
}
