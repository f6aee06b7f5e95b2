package com.bririrex.app.sdk.bz.phone.model;

/**
 * Whether the phone's screen is on and whether it is locked.
 */
public class VScreenLockInfo {
    public boolean isScrrenOn = true;
    public boolean isScreenLocking;

    public VScreenLockInfo() {
    }

    public VScreenLockInfo(boolean isScrrenOn, boolean isScreenLocking) {
        this.isScrrenOn = isScrrenOn;
        this.isScreenLocking = isScreenLocking;
    }

    @Override
    public String toString() {
        return "VScreenLockInfo{isScrrenOn=" + isScrrenOn + ", isScreenLocking=" + isScreenLocking + "}";
    }
}
