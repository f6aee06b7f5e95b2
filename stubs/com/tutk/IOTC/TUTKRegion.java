// Stand-in for the Kalay SDK's TUTKRegion (not served): the P2P server regions.
package com.tutk.IOTC;

public enum TUTKRegion {
    REGION_RESERVED(0), REGION_ALL(1), REGION_CN(2), REGION_EU(3), REGION_US(4);

    private final int value;

    TUTKRegion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The region with this value; REGION_RESERVED when none has it. */
    public static TUTKRegion toRegion(int value) {
        for (TUTKRegion r : values()) if (r.value == value) return r;
        return REGION_RESERVED;
    }
}
