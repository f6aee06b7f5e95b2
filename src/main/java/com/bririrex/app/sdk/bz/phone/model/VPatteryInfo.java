/*
 * Holds one battery reading with value equality, so two readings with the same level, scale and
 * status compare equal and hash alike.
 */
package com.bririrex.app.sdk.bz.phone.model;

/**
 * The phone's battery, as the ACTION_BATTERY_CHANGED broadcast gives it.
 */
public class VPatteryInfo {
    public int level;
    public int scale = 100;
    public int status;

    public VPatteryInfo() {
    }

    public VPatteryInfo(int level, int scale, int status) {
        this.level = level;
        this.scale = scale;
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VPatteryInfo)) {
            return false;
        }
        VPatteryInfo p = (VPatteryInfo) o;
        return level == p.level && scale == p.scale && status == p.status;
    }

    @Override
    public int hashCode() {
        // With level 50, scale 100 and status 2 the hash is (50*31+100)*31+2 = 1650*31+2 = 51152.
        return (level * 31 + scale) * 31 + status;
    }

    @Override
    public String toString() {
        return "VPatteryInfo{level=" + level + ", scale=" + scale + ", status=" + status + "}";
    }
}
