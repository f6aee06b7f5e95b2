package com.bririrex.app.sdk.bz.devnet.model;

/**
 * A server answer kept on the phone under a key, to be shown while offline.
 */
public class OfflineData {
    public String key;
    public String data;
    public long saveTime;

    public OfflineData(String key, String data) {
        this.key = key;
        this.data = data;
        this.saveTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "OfflineData{key=" + key + ", saveTime=" + saveTime + "}";
    }
}
